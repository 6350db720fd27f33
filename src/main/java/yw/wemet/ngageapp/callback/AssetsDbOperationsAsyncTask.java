/*
 * Runs one AssetsDatabase operation off the main thread and hands its result to an optional
 * AssetAsyncCallback. The constructor's params array drives everything: index 1 names the
 * operation, index 0 carries SQL text, and indexes 2 to 4 carry query arguments, while the varargs
 * given to execute are ignored. doInBackground fills response or jsonObjectResponse, and
 * onPostExecute picks which one to deliver.
 */
package yw.wemet.ngageapp.callback;

import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

import yw.wemet.ngageapp.databse.AssetsDatabase;
import yw.wemet.ngageapp.util.MainApp;

public class AssetsDbOperationsAsyncTask extends AsyncTask<String, Void, String> {

    private String[] params;
    private JSONArray jsonArray;
    JSONObject jsonObjectResponse;
    String response;
    AssetAsyncCallback assetAsyncCallback;

    public AssetsDbOperationsAsyncTask(String[] params, JSONArray jsonArray) {
        this.params = params;
        this.jsonArray = jsonArray;
    }

    public AssetsDbOperationsAsyncTask(String[] params, JSONArray jsonArray, AssetAsyncCallback assetAsyncCallback) {
        this.params = params;
        this.jsonArray = jsonArray;
        this.assetAsyncCallback = assetAsyncCallback;
    }

    /**
     * Leaves jsonArray null, which only the insert and update branches pass on.
     */
    public AssetsDbOperationsAsyncTask(String[] params, AssetAsyncCallback assetAsyncCallback) {
        this.params = params;
        this.assetAsyncCallback = assetAsyncCallback;
    }

    @Override
    protected String doInBackground(String... params) {

        // If params[1] matches no branch here or below, response stays null and null is delivered.
        if (this.params[1].equalsIgnoreCase("getCategory")) {
            response = AssetsDatabase.getInstance().getCategoryQuery(MainApp.getAppContext(), this.params[2], this.params[3], this.params[4]);

        } else if (this.params[1].equalsIgnoreCase("getCategoryDetails")) {
            jsonObjectResponse = AssetsDatabase.getInstance().getCategoryDetails(MainApp.getAppContext(), this.params[2], this.params[3]);

        } else if (this.params[1].contains("selectQueryAssetDatabase")) {
            response = AssetsDatabase.getInstance().selectQuery(MainApp.getAppContext(), this.params[0]);
        }


        if (this.params[1].equalsIgnoreCase("insertAssetIntoLocalDatabase")) {
            // Table and statement kind come from case-sensitive substring tests on the SQL, e.g.
            // "INSERT INTO assets_master ..." goes to bulkInsertIntoAssetsTable, and text
            // containing both INSERT and UPDATE takes the INSERT branch.
            if (this.params[0].contains("category_master")) {
                if (this.params[0].contains("INSERT")) {
                    response = AssetsDatabase.getInstance().bulkInsertIntoCategory(MainApp.getAppContext(), this.params[0], jsonArray);

                } else if (this.params[0].contains("UPDATE")) {
                    response = AssetsDatabase.getInstance().updateCategoryTable(MainApp.getAppContext(), this.params[0], jsonArray);
                }
            } else if (this.params[0].contains("assets_master")) {
                if (this.params[0].contains("INSERT")) {
                    response = AssetsDatabase.getInstance().bulkInsertIntoAssetsTable(MainApp.getInstance(), this.params[0], jsonArray);
                } else if (this.params[0].contains("UPDATE")) {
                    response = AssetsDatabase.getInstance().updateAssetstTable(MainApp.getInstance(), this.params[0], jsonArray);
                }
            }

        }

        return response;

    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        if (assetAsyncCallback != null) {
            // getCategoryDetails leaves response null, so its JSONObject is delivered instead of
            // s.
            if (params[1].equalsIgnoreCase("getCategoryDetails")) {
                assetAsyncCallback.getDetailsResponse(params[1], jsonObjectResponse);
            } else {
                assetAsyncCallback.getAssetDbAsyncResponse(params[1], s);
            }

        }
    }
}
