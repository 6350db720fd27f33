package yw.wemet.ngageapp;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.webkit.WebView;
import android.widget.AdapterView;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.DownloadTask.DownloadServiceTask;
import yw.wemet.ngageapp.InApp.util.IabHelper;
import yw.wemet.ngageapp.chats.ChatMessages;
import yw.wemet.ngageapp.chats.CreateChatMessage;
import yw.wemet.ngageapp.chats.FileSelectionUtility;
import yw.wemet.ngageapp.chats.FullGalleryView;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.databse.DbQueries;
import yw.wemet.ngageapp.doodleplus.DoodlePlusActivity;
import yw.wemet.ngageapp.doodleplus.SVGStructureHelper;
import yw.wemet.ngageapp.eventbus.chat.PresenceEvent;
import yw.wemet.ngageapp.location.Location;
import yw.wemet.ngageapp.notification.utility.NotificationUtil;
import yw.wemet.ngageapp.recent_section.recent_updater.UpdateManager;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.TimeUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.util.network_util.NetworkChangeListener;
import yw.wemet.ngageapp.util.network_util.NetworkManager;
import yw.wemet.ngageapp.xmppsmack.PresenceHandler;
import yw.wemet.ngageapp.xmppsmack.SmackConfig;

/**
 * Activity that contains a WebView which loads the app in it.
 */
public class NavigationActivity extends NgageBaseFragmentActivity implements NetworkChangeListener, AdapterView.OnItemClickListener {
    public static final String CAMERA = "camera";
    public static WebView webview = null;
    public static CreateChatMessage chatme;
    private final String LIFIE;
    public static boolean isStoragePermissionGrant = false;
    private int REQUEST_DOODLE_PLUS,
            REQUEST_CAMERA_IMAGE;
    private Uri fileUri;
    public static String public_Key_RSA = null;
    Message.Type chatType;

    String fjid, grp_id, chatMode, selfXmppId;
    boolean timeChat;
    private String doodle_logJson;
    String path;
    public static int MAP_REQUEST_CODE = 101;
    boolean isReady;
    MyJavaScriptInterface javascriptInterface;
    String chatThemeId;
    String shareArticalJson;
    String json;
    IabHelper mHelper;
    String SKU_ID,
            purchase_error;
    String TAG;

    /**
     * Runs on a new cached thread pool so the preference read, the database query and the XMPP
     * presence call stay off the UI thread.
     */
    private void sendPresence(final int presenceType) {
        ExecutorService es = Executors.newCachedThreadPool();
        es.submit(new Runnable() {
            @Override
            public void run() {
                // Presence is only handled for one-to-one chats; other chat types do nothing.
                if (chatType.equals(Message.Type.chat)) {
                    // "lastseenpr" defaults to "1". "0" skips presence entirely. "1" sends it only
                    // if the contact has a row in the ngage contact table. Any other value sends
                    // it without that check.
                    String lastSeen = PreferenceManager.getDefaultSharedPreferences(MainApp.getInstance()).getString("lastseenpr", "1");
                    if (lastSeen.equals("0")) {
                        return;
                    } else if (lastSeen.equals("1")) {
                        SmsDatabaseHelper databaseHelper = UtilFunctions.getInstance().getDatabaseFromXmppId(selfXmppId);
                        String selectQuery = DbQueries.isNgageUser_ngageconTable(fjid);
                        SQLiteDatabase database = databaseHelper.getWritableDatabase();
                        Cursor cursor = database.rawQuery(selectQuery, null);
                        if (cursor != null && cursor.getCount() == 0) {
                            return;
                        }
                    }
                    // If there is no connection map, nothing is registered or unregistered. Only
                    // REGISTER and UNREGISTER are acted on; other presence types are ignored.
                    XMPPTCPConnection connection = null;
                    if (SmackConfig.connectionMap != null) {
                        connection = (XMPPTCPConnection) SmackConfig.connectionMap.get(selfXmppId);
                        PresenceHandler presenceHandler = new PresenceHandler(connection, fjid);
                        if (presenceType == PresenceEvent.REGISTER) {
                            presenceHandler.registerPresenceForSpecific();
                        } else if (presenceType == PresenceEvent.UNREGISTER) {
                            presenceHandler.unregisterPresenceForSpecific();
                        }
                    }
                }
            }
        });
    }

    /**
     * Maps a media-picker key to the XMPP subject of the outgoing message. "devicegallery" and
     * "camera" both map to "image". Any unknown key throws instead of returning null.
     */
    private String getSubjectOfMedia(String mediaType) throws Exception {
        String subject = null;
        switch (mediaType) {
            case "devicegallery":
            case "camera":
                subject = "image";
                break;
            case "sharecon":
                subject = "contact";
                break;
            case "currentloc":
                subject = "current_location";
                break;
            case "senddoc":
                subject = "file";
                break;
            case "videonote":
                subject = "video";
                break;
            default:
                throw new Exception("Unable to identify xmpp subject");
        }

        return subject;
    }

    /**
     * The JSON is kept in shareArticalJson so the share can be retried once the storage permission
     * request completes.
     */
    public void handldeArticalShare(String json) {
        shareArticalJson = json;
        if (isStoragePermissionGrant) {
            new ShareTask(json).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            checkFileReadWritePermissions();
        }
    }

    @Override
    protected void onResume() {
        // onResume registers both event buses and onStop unregisters them, so events only arrive
        // while the activity is visible.
        super.onResume();
        UtilFunctions.registerStickyUIEventBus(this);
        UtilFunctions.registerMessageBus(this);
        NotificationUtil.dismissNotificationFromChannel(NotificationUtil.NOTIFICATION_CHANNEL_IM, this);
        isReady = true;
        // Constant-first comparison, so a null chatType skips presence here instead of throwing.
        if (Message.Type.chat.equals(chatType)) {
            MainApp.getInstance().setLastSeen(null);
            sendPresence(PresenceEvent.REGISTER);
        }

        FullGalleryView.setCallBack(new yw.wemet.ngageapp.util.BooleanCallback() {

            @Override
            public void invoke(boolean bo) {
            }

            @Override
            public void invoke(final String methodType, final String ref, final String ref2, final String ref3) {
                // Only "deleteRefress" is acted on. ref holds JSON carrying "packetId", and ref2
                // names the JavaScript callback that receives it.
                if (methodType.equalsIgnoreCase("deleteRefress")) {
                    Runnable run = new Runnable() {
                        @Override
                        public void run() {
                            // If the JSON cannot be parsed, packetId stays null and the callback
                            // receives the quoted text 'null'.
                            String packetId = null;
                            try {
                                packetId = new JSONObject(ref).getString(
                                        "packetId");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            UtilFunctions.bridgeResponse(ref2, "'" + packetId
                                    + "'");
                        }
                    };
                    // The bridge call is posted to the UI thread because it reaches the WebView.
                    runOnUiThread(run);
                }
            }
        });

        // Tells the web page the view is active again, then points the JavaScript interface and
        // MainApp at the current static WebView.
        UtilFunctions.bridgeResponse("handleViewActive", "");
        MyJavaScriptInterface.webView = NavigationActivity.webview;
        // The MainApp WebView is replaced only when both views exist and differ; a null on either
        // side leaves it unchanged.
        if (MainApp.getWebview() != null && NavigationActivity.webview != null && !MainApp.getWebview().equals(NavigationActivity.webview)) {
            MainApp.setWebview(NavigationActivity.webview);
        }

    }

    @Override
    public void onBackPressed() {
        // super runs first, then the chat for this contact or group is closed.
        super.onBackPressed();
        closeMessageActivity(fjid, grp_id);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetworkManager.getInstance().unregisterNetworkChangeListener(this);
        UtilFunctions.unregisterUIEventBus(this);

    }

    @Override
    public void onStart() {
        super.onStart();
        isReady = true;
        if (NavigationActivity.webview != null) {
            MyJavaScriptInterface.webView = NavigationActivity.webview;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        UtilFunctions.unRegisterMessageBus(this);
        UtilFunctions.unregisterUIEventBus(this);
        // isReady is true between onStart/onResume and onStop.
        isReady = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Branches are tested in order. The generic RESULT_CANCELED branch comes after the
        // specific request codes, so a cancel for 511 is logged inside its own branch. Request
        // code 6 and the map result are only reached when the result is not a cancel.
        if (requestCode == 333) {
            javascriptInterface.getGeoLocationLatLong(null, MyJavaScriptInterface.callBackGeo, MyJavaScriptInterface.callBackerr);
        } else if (requestCode == 100) {// device camera after capturing one pic
            if (resultCode == RESULT_OK) {
                // Called before the image is read; its return value is not used.
                FolderDirectories.get_NGAGE_FOLDER_TEMP_CAMERAPLUS();
                String filePath = null;
                if (intent.hasExtra("filepath")) {
                    filePath = intent.getStringExtra("filepath");
                }
                // The decoded image is corrected for orientation and written back to the same path
                // before it is handed to the doodle screen.
                Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                Bitmap realBitmap = UtilFunctions.getInstance().imageOreintationValidator(bitmap, filePath);
                UtilFunctions.getInstance().saveBitmap(filePath, realBitmap);
                Intent doodleIntent = new Intent(this, DoodlePlusActivity.class);
                doodleIntent.putExtra("Uri", filePath);
                doodleIntent.putExtra("moduleid", SVGStructureHelper.getinstance().getModuleId(SVGStructureHelper.MODULE.CAMERA));
                doodleIntent.putExtra("fromChat", true);
                startActivityForResult(doodleIntent, REQUEST_DOODLE_PLUS);
                overridePendingTransition(0, 0);
            }
        } else if (requestCode == 511) {// record video
            if (resultCode == RESULT_OK) {
                String filePath;
                if (fileUri != null) {
                    filePath = fileUri.getPath();
                } else {
                    Bundle extras = intent.getExtras();
                    filePath = extras.getString("videoPath");
                }
                File file = new File(filePath);
                long fileSize = file.length();
                // Integer division floors the size to whole megabytes. For example, 314,572,800
                // bytes gives 300 and passes, and a file just under 301 MB also floors to 300 and
                // passes.
                fileSize = fileSize / (1024 * 1024);
                if (fileSize <= 300) {
                    TimeUtil.UTCfromLocalTime();
                    chatme.registerCompression(null, filePath, "video");
                } else {
                    UtilFunctions.getInstance().showAlert(this, "Video size cannot be more than 100MB");
                }
            } else if (resultCode == RESULT_CANCELED) {
                // User cancelled the video capture
                UtilFunctions.getInstance().createActivityLogFile(getApplicationContext(), 147, null, null, null, null, null);
            }
        } else if (requestCode == 120 && resultCode == RESULT_OK) {// native gallery
            final List<String> xx = new ArrayList<>();
            if (intent != null) {
                // A single pick arrives as getData without ClipData. A multi-select arrives as
                // ClipData. Other pickers return a "uris" or "pick-result-data" extra.
                if (intent.getData() != null && intent.getClipData() == null) {
                    FileSelectionUtility.getPath(this, intent.getData(),
                            initGalleryServiceTask(xx, javascriptInterface));
                } else if (intent.getClipData() != null) {
                    ClipData c = intent.getClipData();
                    int itemCount = c.getItemCount();
                    // One callback is shared by all items; it clears the list before each path, so
                    // each item is sent on its own.
                    DownloadServiceTask.DownloadServiceCallback call = initGalleryServiceTask(xx, javascriptInterface);
                    for (int i = 0; i < itemCount; i++) {
                        ClipData.Item item = c.getItemAt(i);
                        System.out.println(" Item [" + i + "]: "
                                + item.getUri().toString());
                        FileSelectionUtility.getPath(this, item.getUri(),
                                call);
                    }
                } else if (intent.hasExtra("uris")) {
                    // Get selected file(s)
                    ArrayList<Uri> uris = intent.getParcelableArrayListExtra("uris");
                    DownloadServiceTask.DownloadServiceCallback call = initGalleryServiceTask(xx, javascriptInterface);
                    for (int i = 0; i < uris.size(); i++) {
                        Uri uri = uris.get(i);
                        FileSelectionUtility.getPath(this, uri,
                                call);
                    }
                } else if (xx.size() == 0) {
                    if (intent.hasExtra("pick-result-data")) {
                        // Get selected file(s)
                        ArrayList<Uri> uris = intent.getParcelableArrayListExtra("pick-result-data");
                        DownloadServiceTask.DownloadServiceCallback call = initGalleryServiceTask(xx, javascriptInterface);
                        for (int i = 0; i < uris.size(); i++) {
                            Uri uri = uris.get(i);
                            FileSelectionUtility.getPath(this, uri,
                                    call);
                        }
                    }
                }
            }
        } else if (requestCode == 501 && resultCode == RESULT_OK) {// discover me camera result
            // The discover-me image goes through the doodle screen, and its result comes back
            // under request code 502.
            if (intent != null) {
                String filePath = null;
                if (intent.hasExtra("filepath")) {
                    filePath = intent.getStringExtra("filepath");
                }
                Intent doodleIntent = new Intent(this, DoodlePlusActivity.class);
                doodleIntent.putExtra("moduleid", SVGStructureHelper.getinstance().getModuleId(SVGStructureHelper.MODULE.DISCOVER_ME));
                doodleIntent.putExtra("fromChat", true);
                doodleIntent.putExtra("imagepath", filePath);
                startActivityForResult(doodleIntent, 502);
            }
        } else if (requestCode == 510) {// internal gallery
            // Request 510 uses custom result codes: 6 for video, 5 for audio, 7 for a document, 4
            // for an image and 9 for a doodle.
            if (resultCode == 6) {// record video
                String videoFilePath = intent.getExtras().getString("filePath");
                File file = new File(videoFilePath);
                long fileSize = file.length();
                fileSize = fileSize / (1024 * 1024);
                if (fileSize <= 300) {
                    TimeUtil.UTCfromLocalTime();
                    chatme.registerCompression(null, videoFilePath, "video");
                } else {
                    UtilFunctions.getInstance().showAlert(this, "Video size cannot be more than 100MB");
                }
            }
            if (resultCode == 5) {// record audio
                String audioFilePath = intent.getExtras().getString("filePath");
                TimeUtil.UTCfromLocalTime();
                chatme.registerCompression(null, audioFilePath, "audio");
            }
            if (resultCode == 7 || resultCode == 4 || resultCode == 9) {
                String file_path = null;
                if (resultCode == 7) {// send document
                    file_path = intent.getExtras().getString("filePath");
                    // The extension is the text after the last dot. "jpeg" is matched
                    // case-insensitively; the other extensions must be lower case to match.
                    String type[] = file_path.split("\\.");
                    String fileExtension = type[type.length - 1];
                    if (file_path != null) {
                        Uri uri = Uri.parse(file_path);
                        if (fileExtension.equals("jpg")
                                || fileExtension.equals("png")
                                || fileExtension.equals("gif") || fileExtension.equalsIgnoreCase("jpeg")) {
                            chatme.compressAndSendImage(null, file_path);
                        } else if (fileExtension.equals("mp4")) {
                            try {
                                chatme.sendVideo(file_path);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (fileExtension.equals("aac")
                                || fileExtension.equals("mp3")) {
                            chatme.registerCompression(null, file_path, "audio");
                        } else {
                            // Anything that is not a recognised image, mp4 or audio extension is
                            // sent as a plain file.
                            chatme.sendFileThroughNgage(uri, file_path);
                        }
                    }
                } else if (resultCode == 4) {// send image
                    file_path = intent.getStringExtra("filePath");
                    chatme.compressAndSendImage(null, file_path);
                } else if (resultCode == 9) {// send doodle
                    ChatMessages chatMessages = (ChatMessages) intent.getParcelableExtra("chatMessage");
                    if (chatMessages != null) {
                        sendMessageToWebUI(chatMessages);
                    }
                }
            }
        } else if (requestCode == 513) {// ngage screen result
            if (resultCode == RESULT_OK) {
                try {
                    // No message is sent when there is no active chat screen.
                    if (chatme == null) {
                        return;
                    }
                    sendPersonalisedStickerGreeting(intent);
                } catch (JSONException e) {
                    PrintUtil.printStackTrace(e);
                }

            }
        } else if (requestCode == 108 && resultCode == RESULT_OK) {
            if (chatme == null) {
                return;
            }
            if (intent == null) {
                return;
            }
            if (intent.hasExtra("doodle_logJson")) {
                doodle_logJson = intent.getStringExtra("doodle_logJson");
            }
            if (intent.hasExtra("chatMode")) {
                chatMode = intent.getStringExtra("chatMode");
                chatme.setChatMode(chatMode);
            }
            String doodlePlusImagePath = null;
            ArrayList<String> cameraPlusImages;
            // tempTimeChat remembers a true timeChat so each camera-plus image is sent with the
            // timed-chat flag.
            boolean tempTimeChat = false;
            if (intent.hasExtra("timeChat")) {
                timeChat = intent.getBooleanExtra("timeChat", false);
                if (timeChat) {
                    tempTimeChat = true;
                }
            }
            if (intent.hasExtra("doodlePlusImagePath")) {
                doodlePlusImagePath = intent.getExtras().getString("doodlePlusImagePath");
            }
            // Read after doodlePlusImagePath, so a face-detection path overrides the doodle path
            // when both are present.
            if (intent.hasExtra("ImageFaceDetectionPath")) {
                doodlePlusImagePath = intent.getExtras().getString("ImageFaceDetectionPath");
            }
            if (intent.hasExtra("cameraPlus")) {
                cameraPlusImages = intent.getStringArrayListExtra("cameraPlus");
            } else {
                cameraPlusImages = null;
            }
            // A single edited image takes priority over the camera-plus list, and the temp folder
            // is only deleted after the list has been sent.
            if (doodlePlusImagePath != null) {
                chatme.compressAndSendImage(null, doodlePlusImagePath);
            } else if (cameraPlusImages != null && cameraPlusImages.size() > 0) {
                for (String filePath : cameraPlusImages) {
                    if (tempTimeChat) {
                        timeChat = tempTimeChat;
                    }
                    chatme.compressAndSendImage(null, filePath);
                }
                File f = new File(FolderDirectories.NGAGE_FOLDER_TEMP_CAMERAPLUS);
                if (f.exists()) {
                    UtilFunctions.getInstance().deletePack(f);
                }
            }
        } else if (requestCode == REQUEST_CAMERA_IMAGE && resultCode == RESULT_OK) {// camera
            if (chatme == null) {
                return;
            }
            String cameraImage = null;
            // fileUri is set before the camera intent is launched; the capture is written to that
            // location rather than returned in the intent.
            cameraImage = fileUri.getPath();
            ArrayList<String> cameraPlusImages;
            if (intent != null && intent.hasExtra("cameraPlus")) {
                cameraPlusImages = intent.getStringArrayListExtra("cameraPlus");
            } else {
                cameraPlusImages = null;
            }
            if (cameraImage != null) {
                chatme.compressAndSendImage(null, cameraImage);
            } else if (cameraPlusImages != null && cameraPlusImages.size() > 0) {
                for (String filePath : cameraPlusImages) {
                    chatme.compressAndSendImage(null, filePath);
                }
                File f = new File(FolderDirectories.NGAGE_FOLDER_TEMP_CAMERAPLUS);
                if (f.exists()) {
                    UtilFunctions.getInstance().deletePack(f);
                }
            }
        } else if (requestCode == 121 && resultCode == RESULT_OK) {// Lifie Direct
            String filePath = null;
            if (intent.hasExtra("filepath")) {
                filePath = intent.getStringExtra("filepath");
            }
            if (filePath != null && !filePath.equalsIgnoreCase("")) {
                if (new File(filePath).exists()) {
                    Intent lifieintent = new Intent(this, DoodlePlusActivity.class);
                    lifieintent.putExtra("Uri", filePath);
                    lifieintent.putExtra("fromChat", true);
                    lifieintent.putExtra("moduleid", SVGStructureHelper.getinstance().getModuleId(SVGStructureHelper.MODULE.LIFIE));
                    startActivityForResult(lifieintent, 122);
                }
            }
        } else if (requestCode == 111) {// Theme creator
            if (intent != null) {
                String id = intent.getStringExtra("id");
                String themePath = intent.getStringExtra("path");
                String cat = intent.getStringExtra("cat");
                // The theme id must be numeric; otherwise parseInt throws NumberFormatException.
                int idx = Integer.parseInt(id);
                UtilFunctions.getInstance().setAppTheme(this, idx, themePath);
                try {
                    chatThemeId = UtilFunctions.getInstance().getChatThemeIdFromAppThemeId2(themePath);
                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);
                }
                // The chat theme is only changed when the app theme maps to one; the path is the
                // associated-themes folder, then the category, then the chat theme id.
                if (chatThemeId != null) {
                    String chatthemePath = FolderDirectories.get_NGAGE_FOLDER_ASSO_THEMES() + "/" + cat + "/" + chatThemeId;
                    UtilFunctions.getInstance().setChatTheme(this, Integer.parseInt(chatThemeId), chatthemePath);
                }
                UpdateManager.getInstance().updateAppTheme();
            }
        } else if (resultCode == RESULT_CANCELED) {// cancelled result of any other request
            UtilFunctions.getInstance().createActivityLogFile(getApplicationContext(), 147, null, null, null, null, null);
        } else if (requestCode == 6) {
            try {
                syncAddedUser(intent);
            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
            }
        } else if (requestCode == MAP_REQUEST_CODE && resultCode == 8) {
            //is Ok location
            try {

                // The map screen reports a chosen location with result code 8. The address becomes
                // the message body and the location type its subject, with a fresh IV and key for
                // each message.
                Location location = intent.getParcelableExtra("location");
                String locationType = intent.getStringExtra("locationType");
                ChatMessages messages = new ChatMessages();
                messages.setSubject(locationType);
                messages.setBody(location.getAddress());
                messages.setEnc_version(2);
                messages.setIv_parameter_ym(CryptoHelper.generateIVKey());
                messages.setCryptKey(CryptoHelper.generateCryptKey());
                messages.setSender(selfXmppId);
                messages.setReciever(fjid);
                messages.setPublic_key_RSA(public_Key_RSA);

                chatme.sendChatMessage(messages, true, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Every result, including those handled above, is also offered to the in-app billing
        // helper when one exists.
        if (mHelper != null) {
            // Pass on the activity result to the helper for handling
            if (!mHelper.handleActivityResult(requestCode, resultCode, intent, new yw.wemet.ngageapp.presenter.result.Callback() {
                @Override
                public void onSuccess(Object data) {

                }

                @Override
                public void onError(Object error) {
                    // A failed purchase reports the SKU id to the JavaScript callback named by
                    // purchase_error.
                    UtilFunctions.bridgeResponse(purchase_error, "'" + SKU_ID + "'");
                }
            })) {
                // not handled by the helper, so pass it on to super
                super.onActivityResult(requestCode, resultCode, intent);
            } else {
                Log.d(TAG, "onActivityResult handled by IABUtil.");
            }
        }
    }

    /**
     * Builds the callback used for gallery picks. Thumbnails pass the path through unchanged, and
     * the "encrypted file" step actually sends the picked path to the chat.
     */
    private DownloadServiceTask.DownloadServiceCallback initGalleryServiceTask
            (final List<String> xx, final MyJavaScriptInterface javascriptInterface) {
        DownloadServiceTask.DownloadServiceCallback call = new DownloadServiceTask.DownloadServiceCallback(this, true) {

            @Override
            public void processResult(Object data) {
            }

            @Override
            public Object getThumbnailFile(Object filePathIn, DownloadServiceTask.DownloadServiceCallback callback) {
                return filePathIn;
            }

            @Override
            public Object getEncryptedFile(Object filePath, DownloadServiceTask.DownloadServiceCallback callback) {

                try {

                    String filePathIn = String.valueOf(filePath);
                    if (filePathIn != null && !filePathIn.equalsIgnoreCase("")) {
                        // The list is cleared first so it only ever holds the current path, and
                        // earlier picks are not sent again.
                        xx.clear();
                        xx.add(filePathIn);
                        chatme.processDeviceGalleryMedia(xx);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        return call;
    }
}
