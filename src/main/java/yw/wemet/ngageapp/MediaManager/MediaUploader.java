/*
 * Uploads chat media and handles the server's reply. getUploadedFileUrlv2 builds the form fields
 * and the file part and hands them to ApiDictionary. The reply is parsed either by getUrl, which
 * reads upload_content_path and passes it with the chat to DownloadService, or by
 * fetch_media_path, which only returns that path. The shared instance also holds the HTTP post and
 * client that cancel() aborts, and uploadChat, whose flag cancel resets and which the progress
 * listener broadcasts. uploadOnNkoza prepares a plain copy of a gallery file and checks its
 * folders against the synced set before calling startUploadService.
 */
package yw.wemet.ngageapp.MediaManager;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.owncloud.android.authentication.AccountUtils;
import com.owncloud.android.utils.FileStorageUtils;
import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.FileManager.FileUtil;
import yw.wemet.ngageapp.NgageGallery.GallerySyncManger;
import yw.wemet.ngageapp.apiservice.api_encryption_handling.ApiDictionary;
import yw.wemet.ngageapp.chat_util.Chat_DataSource;
import yw.wemet.ngageapp.chat_util.Chat_Db_Helper;
import yw.wemet.ngageapp.chat_util.CustomMultiPartEntity;
import yw.wemet.ngageapp.chats.ChatMessages;
import yw.wemet.ngageapp.chats.ProgressReceiver;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class MediaUploader {
    public Context context;
    static MediaUploader uploader;
    protected HttpClient client;
    private HttpEntity entity;
    private HttpPost httpPost;
    private HttpResponse response;
    private String url;
    public ChatMessages chat;
    public Activity activity;
    public int id;
    public int lastProgress = 0;
    private CustomMultiPartEntity cmpe;
    private FileBody fb;
    private File file;
    public static volatile boolean cancel;
    long lenghtofFile;
    public Chat_Db_Helper dbHelper;
    public ChatMessages uploadChat;

    /**
     * Creates an instance outside the shared one, with context left null.
     */
    public MediaUploader() {
    }

    private MediaUploader(Context c) {
        this.context = c;
    }

    /**
     * Not synchronized. The first caller's Context is kept for the life of the instance, and later
     * Context arguments are ignored.
     */
    public static MediaUploader getInstance(Context c) {
        if (uploader == null) {
            uploader = new MediaUploader(c);
            return uploader;
        } else {
            return uploader;
        }
    }


    /**
     * Aborts the post, shuts down the client's connection manager and resets uploadChat's flag to
     * 0. Any exception is printed rather than thrown, so the flag reset is skipped if an earlier
     * step throws.
     */
    public void cancel() {
        try {
            if (httpPost != null) {
                httpPost.abort();
            }
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
            uploadChat.setFlag(0);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }


    /**
     * Byte count that the progress listener divides by; it must be set before transfer callbacks
     * arrive.
     */
    long totalSize;

    /**
     * Returns without sending a request when the file does not exist. The log JSON is fetched and
     * URL-encoded inside its own try, so a failure there is printed and the upload goes on.
     */
    public void getUploadedFileUrlv2(String filePath, String sendmedia, ChatMessages logobj) {
        String uploadurl = "";
        try {
            file = new File(filePath);
            if (!file.exists()) {
                return;
            }

            String logJason = "";
            try {
                Chat_DataSource chatDataSource = new Chat_DataSource(context);
                logJason = chatDataSource.getLogJson(logobj);
                logJason = URLEncoder.encode(logJason, "UTF-8");


            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
            }

            uploadurl = UtilFunctions.getInstance().getUploadMediaLink(context);

            // The form fields are app_id, s_id from the session key, and user_id; the file is sent
            // under the part name "uploaded".
            List<NameValuePair> keyValuePairs = new ArrayList<NameValuePair>();
            String userId = UtilFunctions.getInstance().getUserId(context);
            String selfjid = UtilFunctions.getSelfXMPPID();
            BasicNameValuePair bas = new BasicNameValuePair("app_id", "YOUR_APP_ID");
            keyValuePairs.add(bas);
            BasicNameValuePair basSessionKey = new BasicNameValuePair("s_id", UtilFunctions.getInstance().getSessionKey(context));
            keyValuePairs.add(basSessionKey);
            BasicNameValuePair basuserId = new BasicNameValuePair("user_id", userId);
            keyValuePairs.add(basuserId);

            HashMap<String, File> fileToBeUploaded = new HashMap<String, File>();
            fileToBeUploaded.put("uploaded", file);
            ApiDictionary.getIntance().callMediaUploadApiV2(keyValuePairs, selfjid, uploadurl, sendmedia, logobj, fileToBeUploaded, context);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts bytes sent into a whole percent and broadcasts it on MEDIASTATUS together with
     * uploadChat. Because && binds tighter than ||, a broadcast goes out when progress passes
     * lastProgress by more than 5, or is exactly 0 or 100. With totalSize 2000 and lastProgress
     * 20, 500 bytes gives 25 and is skipped, while 520 gives 26 and is sent.
     */
    CustomMultiPartEntity.ProgressListener progressListener = new CustomMultiPartEntity.ProgressListener() {
        @Override
        public void transferred(long num) {
            int progress = (int) ((num / (float) totalSize) * 100);
            if (progress > lastProgress + 5 && lastProgress != progress || progress == 100 || progress == 0) {
                System.out.println("Progress = " + progress);
                Intent i = new Intent(context, ProgressReceiver.class);
                Bundle b = new Bundle();
                b.putInt("progress", progress);
                i.putExtra("type", "upload");
                i.putExtra("chatObj", uploadChat);
                i.putExtra("progress", progress);
                i.putExtra("totalSize",totalSize);
                i.setAction(Constants.MEDIASTATUS);
                context.sendBroadcast(i);
                lastProgress = progress;
            }
        }
    };


/**
 * Both callbacks are empty, so binding with this connection changes nothing in this class.
 */
public ServiceConnection connection =new ServiceConnection() {
    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
    }
};

        /**
         * Parses the upload reply. A request_type of "success" first triggers
         * UtilFunctions.uploadOnNkoza for the saved path. upload_content_path is then read
         * whatever the type, with escaped slashes turned into plain ones, so a\/b becomes a/b. A
         * missing key throws before the service is started, and the error is printed.
         */
        public void getUrl(String response, String savtPath, ChatMessages logObj){
            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject jsonResponseHeader = jsonObject.getJSONObject("ResponseHeader");
                    String responseType = jsonResponseHeader.getString("request_type");
                    JSONObject jsonResponseDetail = jsonObject.getJSONObject("ResponseDetail");
                    if(responseType.equalsIgnoreCase("success")){
                        UtilFunctions.getInstance().uploadOnNkoza(savtPath, logObj);
                    }
                    String url=jsonResponseDetail.getJSONObject("upload_content").getString("upload_content_path");
                    if(url!=null) {
                     url=url.replace("\\/", "/");
                     }

                    // The service receives isGetUrl set to true, the url and the chat as extras.
                    Intent downloadservice = new Intent(context, DownloadService.class);
                    downloadservice.putExtra("isGetUrl", true);
                    downloadservice.putExtra("url", url);
                    downloadservice.putExtra("chat", logObj);

                    if (!UtilFunctions.getInstance().isMyServiceRunning(DownloadService.class,MainApp.getInstance())) {
                        context.startService(downloadservice);
                    } else {
                        // When the service is already running, starting it again delivers the
                        // extras to onStartCommand.
                        context.startService(downloadservice);
                    }

                    PrintUtil.systemPrint("UPLOADEDMEDIARESPONSE " + url);
                } catch (JSONException e) {
                    PrintUtil.printStackTrace(e);
                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);
                }
            }
        }

    /**
     * Makes a readable copy of a gallery file in a temp path and, if its folders are selected for
     * sync, passes it on. The path must start with the save path plus NgageGallery/, and one
     * further character is skipped. With that prefix followed by "/Album/a.jpg", fileNamee is
     * "Album/a.jpg" and folderName is "Album". Without a later slash, substring throws, and
     * because these lines come before the try, the exception reaches the caller.
     */
    private void uploadOnNkoza(String path, ChatMessages chatMessage) {
        String encryptFileName = "";

        List<String> selectedFolderPaths = new ArrayList<>();
        String fileNamee = path.substring((FileStorageUtils.getSavePath() + "NgageGallery/").length() + 1);
        final String folderName = fileNamee.substring(0, fileNamee.indexOf("/"));

        try {
            String original_file_path = path;
            if (original_file_path.length() > 0) {
                String temp_path = CryptoHelper.getTempFilePath(path, folderName);
                // encrypted files are decrypted into the temp directory, others are copied there
                if (chatMessage.getCryptKey() != null && chatMessage.getIsEncrypted() == 1) {
                    // path is reassigned before encryptFileName, so both name the decrypted file.
                    // In the copy branch, encryptFileName keeps the source and path becomes the
                    // copy; if copying fails, both stay on the source.
                    path = CryptoHelper.decryptMyFile(path, chatMessage.getCryptKey(), temp_path);
                    encryptFileName = path;
                } else if (FileUtil.copyFile(new File(path), new File(temp_path))) {
                    encryptFileName = path;
                    path = temp_path;
                } else {
                    encryptFileName = path;
                }

                if (!new File(path).exists()) {
                    return;
                }
                // Walks up from encryptFileName. For /g/Group/Images/Album/a.jpg, dataType is
                // /g/Group/Images and groupType is /g/Group.
                File sourceFile = new File(encryptFileName);
                File enclosedFolder2 = new File(sourceFile.getParent());
                File enclosedFolder1 = new File(enclosedFolder2.getParent());
                File enclosedFolder0 = new File(enclosedFolder1.getParent());
                String dataType = enclosedFolder1.getAbsolutePath();
                String groupType = enclosedFolder0.getAbsolutePath();

                selectedFolderPaths.addAll(GallerySyncManger.getInstance(context));
                // A match on either the data type folder or its parent group folder makes the same
                // call, passing dataType.
                if (selectedFolderPaths.contains(dataType)) {
                    startUploadService(path, dataType, chatMessage);
                } else if (selectedFolderPaths.contains(groupType)) {
                    startUploadService(path, dataType, chatMessage);
                }

            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Splits dataType on "/" and takes its last two segments, so "/g/Group/Images" gives "Group"
     * and "Images". It also calls AccountUtils for the current account and reads the name of the
     * file field set by getUploadedFileUrlv2.
     */
    private void startUploadService(String path, String dataType, ChatMessages chatObj) {
        String[] folders = dataType.split("/");
        AccountUtils.getCurrentOwnCloudAccount(MainApp.getInstance());
        String dataTypeToInsert = folders[folders.length - 2];
        String fileNameToInsert = folders[folders.length - 1];
        file.getName();
    }

    /**
     * Returns upload_content_path from ResponseDetail.upload_content, or null when result is null
     * or any parsing step throws; ResponseHeader must also be present.
     */
    public String fetch_media_path(String result) {
        String fileName = null;
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                System.out.println(" json media upload "+jsonObject.toString());
                JSONObject jsonResponseHeader = jsonObject.getJSONObject("ResponseHeader");
                JSONObject jsonResponseDetail = jsonObject.getJSONObject("ResponseDetail");
                JSONObject c = jsonResponseDetail.getJSONObject("upload_content");
                fileName = c.getString("upload_content_path");
                System.out.println("fetch_media_path"+fileName);
            } catch (JSONException e) {
                PrintUtil.printStackTrace(e);
            } catch (Exception ex) {
                PrintUtil.printStackTrace(ex);
            }
        }
        return fileName;
    }

}
