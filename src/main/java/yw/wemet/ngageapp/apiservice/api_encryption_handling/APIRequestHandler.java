/*
 * Runs one API call from a list of name-value pairs. On a worker thread it copies the pairs into
 * values, builds the call on a Retrofit client from APIClient, enqueues it, and reports through
 * the Callback given to the constructor. POST calls deliver the body text, and downloads stream
 * the body to a file and deliver the File. Non-200 responses and transport failures go to
 * ApiDictionary's email call and the API log before the callback gets an error.
 */
package yw.wemet.ngageapp.apiservice.api_encryption_handling;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.TimeUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class APIRequestHandler {

    public static final String TYPE_GET = "GET";
    public static final String TYPE_POST = "POST";
    String apiParameters;
    String apiResponse;
    String t_dt;
    String s_id;
    String platform;
    String user_id;
    String app_id;
    String nameOfApi;
    /**
     * Form fields for the request. Each execute call adds to this map and nothing clears it, so a
     * reused instance also sends the earlier parameters.
     */
    HashMap<String, String> values = new HashMap<>();
    List<NameValuePair> nameValuePair;
    String apiname;
    String xmpp_id;
    Callback callback;

    public APIRequestHandler(List<NameValuePair> nameValuePair, String apiname, String xmpp_id, Callback callback) {
        this.nameValuePair = nameValuePair;
        this.apiname = apiname;
        this.xmpp_id = xmpp_id;
        this.callback = callback;
    }


    /**
     * Copies each pair into values, with null values becoming ""; for duplicate names the later
     * pair wins. The raw list is then logged under "Request".
     */
    private void parseRequestParameters() {
        JSONObject jsonObject = new JSONObject();
        for (int i = 0; i < nameValuePair.size(); i++) {
            values.put(nameValuePair.get(i).getName(), nameValuePair.get(i).getValue() == null ? "" : nameValuePair.get(i).getValue());
            try {
                jsonObject.put(nameValuePair.get(i).getName(), nameValuePair.get(i).getValue() == null ? "" : nameValuePair.get(i).getValue());
            } catch (Exception e) {
                PrintUtil.printApiLogFile(e.toString(), "Exception", apiname);
            }
        }

        PrintUtil.printApiLogFile(nameValuePair.toString(), "Request", apiname);
    }

    /**
     * A null map does nothing at all, and the callback is never called. Each file becomes a part
     * named by its map key with the file's own name, typed text/plain whatever its contents.
     */
    public void executeRequest(HashMap<String, File> filehashmap) {
        if (filehashmap != null) {
            if (UtilFunctions.getInstance().isNetworkAvailable(MainApp.getInstance())) {
                ExecutorService executor = Executors.newCachedThreadPool();
                executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        parseRequestParameters();
                        // The client is chosen by apiname, so asset endpoint names get the asset
                        // base URL.
                        APIInterface apiInterface = APIClient.getRetrofitClient(apiname).create(APIInterface.class);
                        List<MultipartBody.Part> list = new ArrayList<>();
                        for (Map.Entry<String, File> entry : filehashmap.entrySet()) {
                            RequestBody requestBody = RequestBody.create(entry.getValue(), MediaType.parse("text/plain"));
                            list.add(MultipartBody.Part.createFormData(entry.getKey(), entry.getValue().getName(), requestBody));
                        }

                        Call<ResponseBody> call = apiInterface.fileUploadRequest(apiname, values, list);
                        parseDataForApi(call, TYPE_POST, null);
                    }
                });
            } else {
                callback.onError("No Network Connectivity");
            }
        }
    }

    /**
     * Without network the error is reported at once on the caller's thread; otherwise the work
     * runs on a new executor thread.
     */
    public void executeRequest() {
        if (UtilFunctions.getInstance().isNetworkAvailable(MainApp.getInstance())) {
            ExecutorService executor = Executors.newCachedThreadPool();
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    parseRequestParameters();
                    parseRequestParameters();
                    APIInterface apiInterface = APIClient.getRetrofitClient(apiname).create(APIInterface.class);
                    Call<ResponseBody> call = apiInterface.sendRequest(apiname, values);
                    parseDataForApi(call, TYPE_POST, null);
                }
            });

        } else {
            callback.onError("No Network Connectivity");
        }
    }

    /**
     * Same flow as executeRequest, but against the fixed chat base URL.
     */
    public void executeXmppRequest() {
        if (UtilFunctions.getInstance().isNetworkAvailable(MainApp.getInstance())) {
            ExecutorService executor = Executors.newCachedThreadPool();
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    parseRequestParameters();
                    parseRequestParameters();
                    APIInterface apiInterface = APIClient.getRetrofitXmppClient(apiname).create(APIInterface.class);
                    Call<ResponseBody> call = apiInterface.sendRequest(apiname, values);
                    parseDataForApi(call, TYPE_POST, null);
                }
            });

        } else {
            callback.onError("No Network Connectivity");
        }
    }

    /**
     * sendingTime is taken before enqueueing and reported with any failure. If the network is gone
     * by now, only the no-internet modal opens and the callback is never called. Only status 200
     * counts as success, so a 201 goes to the error branch.
     */
    private void parseDataForApi(Call<ResponseBody> call, String methodType, File outputfile) {

        String sendingTime = String.valueOf(TimeUtil.getTime());
        if (UtilFunctions.getInstance().isNetworkAvailable(MainApp.getInstance())) {
            call.enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (response != null && response.code() == 200) {
                            if (response.isSuccessful()) {
                                // TYPE_POST returns the body as text; TYPE_GET, used by downloads,
                                // copies it into outputfile.
                                if (methodType.equals(TYPE_POST)) {
                                    // string() reads the whole body and closes it, so it can be
                                    // read only once.
                                    String jsonres = response.body().string();
                                    PrintUtil.printApiLogFile(jsonres, "Response", apiname);
                                    callback.onSuccess(jsonres);
                                } else {
                                    copyStreatIntoFile(outputfile, response.body(), callback);
                                }
                            } else {
                                ApiDictionary.getIntance().callsend_email_API(sendingTime, apiname, values.toString(), response.body().string());
                                callback.onError(response);
                            }
                        } else {
                            // Non-2xx responses carry their content in the error body
                            String errorres = response.errorBody() != null ? response.errorBody().string() : "";
                            ApiDictionary.getIntance().callsend_email_API(sendingTime, apiname, values.toString(), errorres);
                            callback.onError(response);
                            PrintUtil.printApiLogFile(errorres, "Exception", apiname);
                        }
                    } catch (Exception e) {
                        PrintUtil.printApiLogFile(e.toString(), "Exception", apiname);
                        // A failure while reading or handing off passes the Response object itself
                        // to onError.
                        callback.onError(response);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    ApiDictionary.getIntance().callsend_email_API(sendingTime, apiname, values.toString(), t.toString());
                    PrintUtil.printApiLogFile(t.toString(), "Exception", apiname);
                    // An unknown host is detected from the exception text: it opens the
                    // no-internet modal and reports "", while any other failure reports "Error".
                    if (t.toString().contains("UnknownHostException")) {
                        UtilFunctions.bridgeResponse("openNoInternetConnectionModal", "");
                        callback.onError("");
                    } else {
                        callback.onError("Error");
                    }
                }
            });
        } else {
            UtilFunctions.bridgeResponse("openNoInternetConnectionModal", "");

        }
    }


    /**
     * The empty tag selects the asset base URL in getRetrofitClient, but that base only matters if
     * downloadableurl is relative.
     */
    public void executeDownloadRequest(File destinationFile, String downloadableurl) {

        if (UtilFunctions.getInstance().isNetworkAvailable(MainApp.getInstance())) {
            ExecutorService executor = Executors.newCachedThreadPool();
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    APIInterface apiInterface = APIClient.getRetrofitClient("").create(APIInterface.class);
                    Call<ResponseBody> call = apiInterface.downloadFileRequest(downloadableurl);
                    parseDataForApi(call, TYPE_GET, destinationFile);
                }
            });
        } else {
            callback.onError("No Network Connectivity");
        }
    }


    /**
     * Copies on a new executor thread. The stream and file are closed by try-with-resources before
     * onSuccess gets the File. On failure any partial file is deleted and the exception message is
     * reported.
     */
    private void copyStreatIntoFile(File outputfile, ResponseBody responseBody, Callback callback) {
        ExecutorService executor = Executors.newCachedThreadPool();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {

                    // getParentFile() is null for a bare file name; the resulting exception goes
                    // to the catch below.
                    if (!outputfile.getParentFile().exists()) {
                        outputfile.getParentFile().mkdirs();
                        outputfile.createNewFile();
                    } else {
                        if (!outputfile.exists()) {
                            outputfile.createNewFile();
                        }
                    }

                    byte[] fileReader = new byte[4096];
                    int read;
                    try (InputStream inputStream = responseBody.byteStream();
                         OutputStream outputStream = new FileOutputStream(outputfile)) {

                        // read returns -1 at the end of the stream, and only the bytes actually
                        // read are written from the 4096-byte buffer.
                        while ((read = inputStream.read(fileReader)) != -1) {
                            outputStream.write(fileReader, 0, read);
                        }
                        outputStream.flush();
                    }
                    callback.onSuccess(outputfile);
                } catch (Exception ex) {
                    // Deleting here leaves no truncated file behind after a failed copy.
                    if (outputfile.exists())
                        outputfile.delete();
                    PrintUtil.printApiLogFile("copyStreatIntoFile :: Error ::   " + ex.getMessage());
                    callback.onError(ex.getMessage());
                }
            }
        });
    }
}
