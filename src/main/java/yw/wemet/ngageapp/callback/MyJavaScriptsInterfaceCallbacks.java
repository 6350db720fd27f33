/*
 * Handles one request from the web page bridge: invoke turns the named method and its JSON payload
 * into a local database task, a thumbnail file write, or a category lookup. Every outcome goes
 * back through UtilFunctions.bridgeResponse under the page's success or error callback name. For
 * categories and category details the local database is read first, and the AssetAsyncCallback
 * methods take that result. When the local result is empty, they ask the server, parse its reply
 * on a background thread, answer the page and then cache the rows with another insert task. Values
 * that invoke copies into fields are read later by those callbacks, so one instance serves one
 * request and invoke must run first.
 */
package yw.wemet.ngageapp.callback;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.RestMethods;
import yw.wemet.ngageapp.apiservice.api_encryption_handling.ApiDictionary;
import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * Implements AssetAsyncCallback so the database tasks started by invoke can hand their results
 * back to this same instance.
 */
public class MyJavaScriptsInterfaceCallbacks implements AssetAsyncCallback {
    private static String TAG = MyJavaScriptsInterfaceCallbacks.class.getSimpleName();
    Activity activity;
    WebView webView;
    /**
     * State shared between invoke and the callbacks. sucess and error are the page's callback
     * names. invoke copies type, cat_id, offset and limit from the payload. catName, cat_icon_path
     * and catDescription are overwritten per category while server replies are parsed.
     */
    String method, json, sucess, error, cat_id, type, catName, cat_icon_path, catDescription,offset,limit;


    public MyJavaScriptsInterfaceCallbacks(Activity activity, WebView webView, String method, String json, String sucess, String error) {
        this.activity = activity;
        this.webView = webView;
        this.method = method;
        this.json = json;
        this.sucess = sucess;
        this.error = error;
    }

    /**
     * Serialises the object with toString and passes it as payload to the page callback named by
     * sucess. The work is posted with runOnUiThread, so background threads can call it.
     */
    public static void sendSuccessRespose(final Activity activity, final WebView webView, final JSONObject sucessResult, final String sucess) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UtilFunctions.bridgeResponse(sucess, sucessResult.toString());
            }
        });
    }

    public static void sendSuccessResult(final Activity activity, final WebView webView, final String sucessResult, final String sucess) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UtilFunctions.bridgeResponse(sucess, sucessResult);
            }
        });
    }

    /**
     * Error is the payload text and errorMsg is the callback name given to bridgeResponse, so
     * callers pass the message first and the callback name second.
     */
    public static void sendErrorResult(final Activity activity, final WebView webView, final String Error, final String errorMsg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UtilFunctions.bridgeResponse(errorMsg, Error);
            }
        });
    }

    /**
     * An unrecognised method name leaves curString at -1, which matches no case below, so the call
     * returns without replying to the page.
     */
    public void invoke() {
        int curString = -1;

        switch (method) {
            case "insertAssetIntoLocalDatabase":
                curString = 0;
                break;
            case "selectQueryAssetDatabase":
                curString = 1;
                break;
            case "getCategory":
                curString = 2;
                break;
            case "getCategoryDetails":
                curString = 3;
                break;
            case "saveAssetThumbnail":
                curString = 4;
                break;
        }
        switch (curString) {
            case 0:
                try {
                    // query[0] holds the SQL and query[1] tags the operation for the task. The
                    // rows to bind come from the payload's data array.
                    String[] query = new String[2];
                    JSONObject jsonObject = new JSONObject(json);
                    query[0] = jsonObject.getString("query");
                    query[1] = "insertAssetIntoLocalDatabase";
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    if (!TextUtils.isEmpty(query[0])) {
                        if (jsonArray.length() > 0) {
                            // The task is given this instance as its AssetAsyncCallback;
                            // getAssetDbAsyncResponse handles the insert outcome under the
                            // insertAssetIntoLocalDatabase case.
                            new AssetsDbOperationsAsyncTask(query, jsonArray, MyJavaScriptsInterfaceCallbacks.this)
                                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            sendErrorResult(activity, webView, "json array empty", error);
                        }
                    } else {
                        sendErrorResult(activity, webView, "", "insert/update query is empty");
                    }
                } catch (JSONException e) {
                    // A payload that is not valid JSON, or that lacks query or data, ends here
                    // with an empty callback name and payload.
                    e.printStackTrace();
                    sendErrorResult(activity, webView, "", "");
                }
                break;
            case 1:

                try {
                    JSONObject jsonObject = new JSONObject(json);
                    JSONArray jsonArray = new JSONArray();
                    // The select SQL comes straight from the page, and the task is started without
                    // a data array.
                    String[] query = {jsonObject.getString("query"), "selectQueryAssetDatabase"};
                    if (!TextUtils.isEmpty(query[0])) {
                        new AssetsDbOperationsAsyncTask(query, MyJavaScriptsInterfaceCallbacks.this)
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        jsonObject.put("responce", "query is empty");
                        sendErrorResult(activity, webView, "", jsonArray.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    sendErrorResult(activity, webView, "", "");
                }
                break;
            case 2:

                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Slot layout for the category read: [0] is the marker SELECT_CATEGORY_TYPE,
                    // [1] the operation tag, [2] type, [3] offset and [4] limit. Absent keys give
                    // offset "0" and limit "", while a missing type leaves slot 2 null.
                    String[] query = new String[5];
                    // An empty object such as {} is answered with an error rather than a default
                    // query.
                    if (jsonObject.length() > 0) {
                        query[0] = "SELECT_CATEGORY_TYPE";
                        query[1] = "getCategory";
                        if (jsonObject.has("type")) {
                            query[2] = jsonObject.getString("type");
                            // Copies are kept in fields because getAssetDbAsyncResponse compares
                            // offset with "0" and sends type to the server when the local table
                            // has no rows.
                            type = jsonObject.getString("type");
                        }
                        if (jsonObject.has("offset")) {
                            query[3] = jsonObject.getString("offset");
                            offset = jsonObject.getString("offset");
                        } else {
                            query[3] = "0";
                            offset = "0";
                        }
                        if (jsonObject.has("limit")) {
                            query[4] = jsonObject.getString("limit");
                            limit = jsonObject.getString("limit");
                        } else {
                            query[4] = "";
                            limit = "";
                        }
                        new AssetsDbOperationsAsyncTask(query, MyJavaScriptsInterfaceCallbacks.this)
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        sendErrorResult(activity, webView, "json is empty", "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    sendErrorResult(activity, webView, "", "");
                }
                break;
            case 3:

                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Same layout as the category read, without paging: [2] is type and [3] is
                    // cat_id, with cat_id defaulting to "0".
                    String[] getDetailsRequest = new String[4];

                    if (jsonObject.length() > 0) {
                        getDetailsRequest[0] = "SELECT_ASSET_TYPE";
                        getDetailsRequest[1] = "getCategoryDetails";
                        if (jsonObject.has("type")) {
                            getDetailsRequest[2] = jsonObject.getString("type");
                            // type and cat_id are saved for getDetailsResponse and
                            // performParsingForCategoryDetails. They use them for the server
                            // request, the endpoint and SQL choice, and the cached row. Both call
                            // equalsIgnoreCase on type, so the payload must carry it.
                            type = jsonObject.getString("type");
                        }
                        if (jsonObject.has("cat_id")) {
                            getDetailsRequest[3] = jsonObject.getString("cat_id");
                            cat_id = jsonObject.getString("cat_id");
                        } else {
                            getDetailsRequest[3] = "0";
                            cat_id = "0";
                        }
                        new AssetsDbOperationsAsyncTask(getDetailsRequest, MyJavaScriptsInterfaceCallbacks.this)
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        sendErrorResult(activity, webView, "json is empty", "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    sendErrorResult(activity, webView, "", "");
                }
                break;
            case 4:
                performSaveAssetThumbnail(json);
                break;
        }
    }



    /**
     * Runs on a plain thread so decoding and file writing stay off the caller's thread. Both
     * base64 and filePath are needed: when either key is absent, nothing is sent back to the page.
     */
    private void performSaveAssetThumbnail(final String json) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    final String filePath = jsonObject.has("filePath") ? jsonObject.getString("filePath") : null;
                    String base64 = null;
                    base64 = jsonObject.has("base64") ? jsonObject.getString("base64") : null;
                    if (base64 != null) {
                        // Flag 0 is Base64.DEFAULT. If the bytes are not a decodable image,
                        // decodeByteArray returns null and the compress call throws, which the
                        // catch turns into an error reply.
                        final byte[] decodedString = Base64.decode(base64, 0);
                        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        decodedByte.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                        if (filePath != null) {
                            JSONObject successObject = new JSONObject();
                            successObject.put("path", getImagePath(decodedByte, filePath));
                            // The reply shape is {"path": absolute file path}.
                            sendSuccessRespose(activity, webView, successObject, sucess);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    sendErrorResult(activity, webView, "", error);
                }
            }
        }).start();
    }

    // Writes the bitmap as PNG into the temp folder and returns its absolute path
    private String getImagePath(Bitmap bitmap, String filePath) throws IOException {
        // A name containing .png anywhere is kept as given; otherwise the extension is appended.
        // For example, thumb becomes <temp>/thumb.png, and icons/a.png stays <temp>/icons/a.png,
        // with missing parent folders created.
        if (filePath.contains(".png")) {
            filePath = FolderDirectories.get_NGAGE_FOLDER_TEMP() + "/" + filePath;
        } else {
            filePath = FolderDirectories.get_NGAGE_FOLDER_TEMP() + "/" + filePath + ".png";
        }
        File file = new File(filePath);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream fopt = null;
        // Write and close failures send an error reply here, but the absolute path is still
        // returned to the caller either way.
        try {
            fopt = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fopt);
        } catch (Exception e) {
            e.printStackTrace();
            sendErrorResult(activity, webView, "", error);
        } finally {
            try {
                if (fopt != null) {
                    fopt.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                sendErrorResult(activity, webView, "", error);
            }
        }
        return file.getAbsolutePath();
    }

    /**
     * Handles the server reply for category details on a background thread. A success header leads
     * to one reply to the page and one cached row; any other request_type sends the error
     * callback.
     */
    private void performParsingForCategoryDetails(final String result) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject details = new JSONObject();
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    // An empty reply answers {} but does not return, so the ResponseHeader lookup
                    // below throws JSONException, which is only logged.
                    if (jsonObject.length() == 0) {
                        sendSuccessResult(activity, webView, "{}", sucess);
                    }

                    String request_type = jsonObject.getJSONObject("ResponseHeader").getString("request_type");
                    if (request_type.equalsIgnoreCase("success")) {
                        JSONObject responseDetail = jsonObject.getJSONObject("ResponseDetail");
                        // An empty ResponseDetail sends nothing to the page and caches nothing.
                        if (responseDetail.length() > 0) {
                            // jsonArray is one positional row for the insert: type, cat_id, then
                            // asset_info, price_details and language in that order, each only if
                            // present. jsonArray1 wraps it as the list of rows. A missing key
                            // shifts the later values onto earlier placeholders.
                            JSONArray jsonArray = new JSONArray();
                            JSONObject catDetails = new JSONObject();
                            JSONArray assets_details_json = new JSONArray();
                            JSONArray jsonArray1 = new JSONArray();
                            jsonArray.put(type);
                            jsonArray.put(cat_id);
                            catDetails.put("cat_id",cat_id);
                            if (responseDetail.has("asset_info"))
                            {
                                jsonArray.put(responseDetail.getJSONArray("asset_info"));
                                catDetails.put("assets_details_json",responseDetail.getJSONArray("asset_info"));
                            }
                            if (responseDetail.has("price_details"))
                            {
                                jsonArray.put(responseDetail.getJSONArray("price_details"));
                                catDetails.put("price_details",responseDetail.getJSONArray("price_details"));

                            }
                            if (responseDetail.has("language"))
                            {
                                jsonArray.put(responseDetail.getJSONArray("language"));
                                catDetails.put("language",responseDetail.getJSONArray("language"));
                            }

                            jsonArray1.put(jsonArray);
                            String[] query = new String[2];
                            // For chatt the SQL has four placeholders, without language. Every
                            // other type uses five, matching a row that includes language.
                            if (type.equalsIgnoreCase("chatt")) {
                                query[0] = "INSERT OR REPLACE INTO assets_master (assets_type,cat_id,assets_details_json,price_details) VALUES (?,?,?,?)";
                            } else {
                                query[0] = "INSERT OR REPLACE  INTO assets_master (assets_type,cat_id,assets_details_json,price_details,language) VALUES (?,?,?,?,?)";
                            }
                            query[1] = "insertAssetIntoLocalDatabase";

                            assets_details_json.put(catDetails);
                            // The page receives {"responce":[{cat_id, assets_details_json,
                            // price_details, language}]}, the same wrapper getDetailsResponse
                            // builds around a cached row.
                            details.put("responce", assets_details_json);
                            // The reply goes out before caching starts. The insert task is created
                            // without this instance as callback.
                            sendSuccessResult(activity, webView, details.toString(), sucess);

                            new AssetsDbOperationsAsyncTask(query, jsonArray1)
                                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    } else {
                        sendErrorResult(activity, webView, "", error);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Parses the server category list on a background thread, answers the page, then caches every
     * category in category_master.
     */
    private void performJsonParsingForGetCategory(final String result) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    JSONObject responseDetail = jsonObject.getJSONObject("ResponseDetail");
                    JSONArray category_array = responseDetail.getJSONArray("category");
                    JSONArray jsonArray = new JSONArray();
                    long lastUsedDate = System.currentTimeMillis();

                    JSONArray assetJsonArray = new JSONArray();

                    JSONObject jsonObjectMalform;
                    // Walks the array backwards while adding 1 to lastUsedDate each step, so
                    // earlier server entries get later timestamps. With three categories and start
                    // time T, index 2 gets T, index 1 gets T+1 and index 0 gets T+2.
                    for (int i = category_array.length() - 1; i >= 0; i--) {
                        JSONObject category_object = category_array.getJSONObject(i);
                        JSONArray categoryresult = new JSONArray();
                        // These fields are overwritten for each category and keep the values of
                        // index 0 after the loop.
                        cat_id = category_object.getString("cat_id");
                        catName = category_object.getString("cat_name");
                        cat_icon_path = category_object.getString("cat_icon_path");
                        catDescription = category_object.getString("description");

                        // Row values follow the placeholder order of the category_master insert:
                        // type, cat_id, name, description, last used date, then the full category
                        // object.
                        categoryresult.put(type);
                        categoryresult.put(cat_id);
                        categoryresult.put(catName);
                        categoryresult.put(catDescription);
                        categoryresult.put(lastUsedDate);
                        categoryresult.put(category_object);


                        jsonArray.put(categoryresult);

                        lastUsedDate = lastUsedDate + 1;
                        // Each page entry is {"category_json": string}, where the string is the
                        // JSON text of the four category fields rather than a nested object.
                        // Entries come out in reversed server order.
                        jsonObjectMalform = new JSONObject();
                        JSONObject jsonObjectMalform2 = new JSONObject();
                        jsonObjectMalform.put("cat_id",cat_id);
                        jsonObjectMalform.put("cat_name",catName);
                        jsonObjectMalform.put("cat_icon_path",cat_icon_path);
                        jsonObjectMalform.put("description",catDescription);
                        jsonObjectMalform2.put("category_json",jsonObjectMalform.toString());


                        assetJsonArray.put(jsonObjectMalform2);
                    }
                    // An empty category list sends nothing to the page and stores nothing.
                    if (category_array.length()>0){
                        sendSuccessResult(activity, webView, assetJsonArray.toString(), sucess);

                        String query[] = {" INSERT OR REPLACE  INTO category_master (category_type, " +
                                "cat_id,category_name,category_description,category_last_used_date," +
                                "category_json) VALUES (?,?,?,?,?,?)", "insertAssetIntoLocalDatabase"};

                        new AssetsDbOperationsAsyncTask(query, jsonArray)
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }


                } catch (JSONException e) {
                    // A missing ResponseDetail, category array or any of the four category keys
                    // lands here and sends the error callback.
                    e.printStackTrace();
                    sendErrorResult(activity, webView, "", error);
                }
            }
        }).start();
    }

    @Override
    public void getAssetDbAsyncResponse(String result, String responce) {
        JSONObject details = new JSONObject();
        switch (method) {
            case "insertAssetIntoLocalDatabase":
                // Only a response equal to success, ignoring case, counts as success. Empty or any
                // other text sends the error callback.
                if (!TextUtils.isEmpty(responce)) {
                    if (responce.equalsIgnoreCase("success"))
                        sendSuccessResult(activity, webView, "", sucess);
                    else
                        sendErrorResult(activity, webView, "", error);
                } else {
                    sendErrorResult(activity, webView, "", error);
                }
                break;
            case "selectQueryAssetDatabase":
                // The select result text is passed through unchanged.
                sendSuccessResult(activity, webView, responce, sucess);
                break;
            case "getCategory":
                try {
                    JSONArray category_db_array = new JSONArray(responce);
                    // The server is asked only for the first page (offset "0") and only when the
                    // local table returned no rows. Later pages, or any local rows, are returned
                    // from the database as is. offset is set by invoke, so invoke must have run.
                    if (offset.equalsIgnoreCase("0") && category_db_array.length() == 0) {
                        if (UtilFunctions.isNetworkAvailableMethodForStaticRef(activity)) {
                            // The request body is the common payload plus platform, key set to
                            // type, tab 1 and offset.
                            List<NameValuePair> nameValuePairs = RestMethods.getinstance().commonpaylod(activity, UtilFunctions.getInstance().getUserId(MainApp.getInstance()));
                            nameValuePairs.add(new BasicNameValuePair("platform", "android"));
                            nameValuePairs.add(new BasicNameValuePair("key", type));
                            nameValuePairs.add(new BasicNameValuePair("tab", "1"));
                            nameValuePairs.add(new BasicNameValuePair("offset", offset));

                            ApiDictionary.getIntance().getCategory(nameValuePairs, "WebAsset/asset_categoryv1", new Callback() {
                                @Override
                                public void onSuccess(Object result) {
                                    if (result != null) {
                                        // performJsonParsingForGetCategory parses on its own
                                        // thread and also caches the rows. A null result gets no
                                        // reply.
                                        performJsonParsingForGetCategory(result.toString());
                                    }
                                }

                                @Override
                                public void onError(Object errorMessage) {
                                    sendErrorResult(activity, webView, "" + errorMessage.toString(), error);
                                }
                            });
                        } else {
                            // No network and no cached rows yields an error reply.
                            sendErrorResult(activity, webView, "", error);
                        }
                    } else {
                        sendSuccessResult(activity, webView, category_db_array.toString(), sucess);
                    }
                } catch (JSONException e) {
                    // A response that is not a JSON array is only logged, and the page gets no
                    // reply.
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void getDetailsResponse(String method, JSONObject responseResult) {
        JSONObject details = new JSONObject();
        JSONArray responseArray = new JSONArray();
        // The reply for a cached row is {"responce":[responseResult]}.
        responseArray.put(responseResult);
        try {
            details.put("responce", responseArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (responseResult.length() == 0) {
            if (UtilFunctions.isNetworkAvailableMethodForStaticRef(activity)) {
                String urlMetthod = "";
                // chatt and appt use the v3 asset endpoint and all other types use v2; type comes
                // from invoke.
                if (type.equalsIgnoreCase("chatt") || type.equalsIgnoreCase("appt"))
                    urlMetthod = "WebAsset/asset_masterv3";
                else
                    urlMetthod = "WebAsset/asset_masterv2";

                // The request body is the common payload plus platform, key set to type, cat_id,
                // and the width and height values UtilFunctions returns for the app context.
                List<NameValuePair> nameValuePairs = RestMethods.getinstance().commonpaylod(activity, UtilFunctions.getInstance().getUserId(MainApp.getInstance()));
                nameValuePairs.add(new BasicNameValuePair("platform", "android"));
                nameValuePairs.add(new BasicNameValuePair("key", type));
                nameValuePairs.add(new BasicNameValuePair("cat_id", cat_id));
                int height = UtilFunctions.getInstance().getScreenHeightDensity(MainApp.getInstance());
                int width = UtilFunctions.getInstance().getScreenWidthDensity(MainApp.getInstance());
                nameValuePairs.add(new BasicNameValuePair("width", String.valueOf(width)));
                nameValuePairs.add(new BasicNameValuePair("height", String.valueOf(height)));
                ApiDictionary.getIntance().getDetailResponse(nameValuePairs, urlMetthod, new Callback() {
                    @Override
                    public void onSuccess(Object result) {
                        if (result != null) {
                            // performParsingForCategoryDetails parses the server reply, sends it
                            // to the page and caches it.
                            performParsingForCategoryDetails(result.toString());
                        }
                    }

                    @Override
                    public void onError(Object errorMessage) {
                        sendErrorResult(activity, webView, "" + errorMessage.toString(), error);
                    }
                });
            } else {
                sendErrorResult(activity, webView, "", error);
            }
        } else {
            sendSuccessResult(activity, webView, details.toString(), sucess);
        }
    }
}
