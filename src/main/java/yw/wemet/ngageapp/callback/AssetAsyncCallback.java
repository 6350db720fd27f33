/*
 * Receives AssetsDbOperationsAsyncTask results on the main thread, either as a raw string or as a
 * category-details JSONObject.
 */
package yw.wemet.ngageapp.callback;

import org.json.JSONObject;

public interface AssetAsyncCallback {

    void getAssetDbAsyncResponse(String operation, String response);


    void getDetailsResponse(String operation, JSONObject categoryDetailObject);
}
