package yw.wemet.ngageapp;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import com.google.gson.Gson;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;
import yw.wemet.ngageapp.FileManager.FileUtil;
import yw.wemet.ngageapp.NgageCamera.ImageVideoCamera;
import yw.wemet.ngageapp.Sharing.NgageSharingHelper;
import yw.wemet.ngageapp.Sharing.SocialPlatform;
import yw.wemet.ngageapp.chat_util.Chat_DataSource;
import yw.wemet.ngageapp.chat_util.Chat_Db_Helper;
import yw.wemet.ngageapp.chats.ChatMessages;
import yw.wemet.ngageapp.chats.CreateChatMessage;
import yw.wemet.ngageapp.chats.executor.ExecutorModule;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.deletemodel.DeleteManager;
import yw.wemet.ngageapp.eventbus.chat.RcvDoubleTick;
import yw.wemet.ngageapp.eventbus.chat.RcvReadTickEvent;
import yw.wemet.ngageapp.eventbus.chat.SingleTickEvent;
import yw.wemet.ngageapp.n_gallery.fileHelper.FileQueries;
import yw.wemet.ngageapp.n_gallery.ui.pojo.FileItem;
import yw.wemet.ngageapp.notification.utility.NotificationUtil;
import yw.wemet.ngageapp.notification.utility.SafeAppNotificationUtil;
import yw.wemet.ngageapp.recent_section.Dialog.OnDialogClicked;
import yw.wemet.ngageapp.recent_section.recent_updater.UpdateManager;
import yw.wemet.ngageapp.stealthmode.StealthMode;
import yw.wemet.ngageapp.stealthmode.StealthUIHelper;
import yw.wemet.ngageapp.util.ChatPatner;
import yw.wemet.ngageapp.util.ChatType;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.GeneralDialogIcon;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.util.network_util.NetworkChangeListener;

public class NavigationActivity extends NgageBaseFragmentActivity implements NetworkChangeListener, AdapterView.OnItemClickListener {
    public static CreateChatMessage chatme;

    public static String jid;
    String cType;
    boolean isGroup;
    public Chat_DataSource dataSource;
    public boolean stealthON;

    private RelativeLayout rootLayout;
    private boolean keyboardListenersAttached;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;
    /*Stealth mode*/
    StealthMode stealth;
    StealthUIHelper stealthHelper;
    public boolean stealthCheck;
    String mediaPath;

    /**
     * Group chats never count as stealth, and neither do jids without stealth mode. For a stealth
     * jid the dialog is posted to the UI thread. The method returns the current stealthON field
     * without waiting for that runnable to refresh it.
     */
    public boolean isStealth(String jid) {
        if (!isGroup) {
            if (stealth.isStealthModeActivate(StealthMode.TYPE.jid, jid)) {
                ExecutorModule.provideExecutor().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stealthHelper.showStealthDialog(jid);
                        stealthON = stealth.isStealthModeActivate(StealthMode.TYPE.jid, jid);
                    }
                });
                return stealthON;
            }
            return false;
        }
        return false;
    }

    /**
     * Same checks as isStealth, but it shows no dialog. It only re-reads the flag on the UI thread
     * and returns the field's current value.
     */
    public boolean stealthCheck(String jid) {
        if (!isGroup) {
            if (stealth.isStealthModeActivate(StealthMode.TYPE.jid, jid)) {
                ExecutorModule.provideExecutor().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stealthON = stealth.isStealthModeActivate(StealthMode.TYPE.jid, jid);
                    }
                });
                return stealthON;
            }
            return false;
        }
        return false;
    }

    /*For sticker and greeting*/
    public void sendPersonalisedStickerGreeting(Intent temp) throws JSONException {
        UtilFunctions.getInstance().getFormatedMessage(temp);
    }

    /**
     * The image path is built before the camera starts, under the temp sent folder, named
     * Ngage_img plus getTime(), with a .jpeg extension.
     */
    private void openCameraForImage(int CMR_RQST) {
        String imgPath = FolderDirectories.get_NGAGE_FOLDER_IMAGE_SENT_TMP()
                + "/Ngage_img" + getTime() + ".jpeg";
        Intent temp = new Intent(this, ImageVideoCamera.class);
        temp.putExtra("isFront", true);
        temp.putExtra("isImage", true);
        temp.putExtra("filepath", imgPath);
        startActivityForResult(temp, CMR_RQST);
    }

    /*Re-encrypts the sticker or greeting into its sent folder and builds the chat field list*/
    private List<String> generateListFromFileItemForSticker(FileItem fileItem) {
        List<String> list = new ArrayList<>();
        String path = FileQueries.retrieveMediaPathFromJson(fileItem);
        // The stored file is decrypted to a temp file first, so it can be encrypted again under a
        // new name in the sent folder with the same crypt key.
        path = CryptoHelper.decryptMyFile(path, fileItem.getCryptKey(),
                CryptoHelper.getTempFilePath(path, "file"));
        String pathForChat = null;
        // Only the two "other" sticker and greeting subjects get a target path. Any other subject
        // leaves pathForChat null when it reaches encryptMyFile.
        switch (fileItem.getSubject()) {
            case "personal_greetings_other":
                pathForChat = "N_Greeting_" + System.currentTimeMillis()
                        + ".png";
                pathForChat = FolderDirectories.get_NGAGE_FOLDER_GREETING_SENT()
                        + "/" + CryptoHelper.setSiccuraExtension(pathForChat);
                break;
            case "personal_stickers_other":
                pathForChat = "N_Sticker_" + System.currentTimeMillis()
                        + ".png";
                pathForChat = FolderDirectories.get_NGAGE_FOLDER_STICKER_SENT()
                        + "/" + CryptoHelper.setSiccuraExtension(pathForChat);
                break;
        }
        // The plain temp copy is deleted right after this, so only the encrypted sent copy stays
        // on disk.
        String encryptedPath = CryptoHelper.encryptMyFile(path, fileItem.getCryptKey(),
                pathForChat);
        FileUtil.deleteFile(path);
        list.add(encryptedPath);
        // Any subject other than "personal_stickers_other" is labelled "Greetings", even when no
        // path was built above.
        list.add(fileItem.getSubject().equalsIgnoreCase("personal_stickers_other")
                ? "Stickers" : "Greetings");
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        try {
            // Position and size are sent as empty strings, not left out, so the receiver always
            // finds all four keys.
            JSONObject j = new JSONObject();
            j.put("position_y", "");
            j.put("position_x", "");
            j.put("height", "");
            j.put("width", "");
            list.add(j.toString());
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
            list.add("");
        }
        String envelope = "";
        // Only greetings carry an envelope. If the file JSON is missing or has no "envelope" key,
        // the field stays empty and the message is still built.
        if (fileItem.getSubject().equals("personal_greetings_other")) {
            try {
                envelope = new JSONObject(fileItem.getFile()).getString("envelope");
            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
            }
        }
        list.add(envelope);
        list.add(String.valueOf(0));
        list.add(fileItem.getThumnail());
        list.add(fileItem.getCryptKey());
        return list;
    }

    /**
     * The view and context are unused. Only the value is sent, as a string, to the
     * "keyboardOpened" bridge call on the UI thread.
     */
    public void openKeyboard(WebView view, Context mContext, final int value) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UtilFunctions.bridgeResponse("keyboardOpened", String.valueOf(value));
            }
        });

    }

    /**
     * The counter is only changed when this jid has unread messages. Zero or negative counts leave
     * it alone.
     */
    public void clearRecent(String jid) {
        int cntr = dataSource.getUnreadCounter(jid);
        if (cntr > 0) UpdateManager.getInstance().changeChatCounter(cntr);
    }

    /**
     * Each tick event forwards only the packet id, quoted, to the matching bridge function on the
     * UI thread.
     */
    public void onEvent(final SingleTickEvent ack) {
        final String result = ack.getPacketId();
        final String finalJson;
        finalJson = result;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UtilFunctions.bridgeResponse("updateSingleTick", "'" + finalJson + "'");
            }
        });
    }

    public void onEvent(final RcvDoubleTick ack) {
        final String result2 = ack.getPacketId();
        final String finalJson2;
        finalJson2 = result2;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UtilFunctions.bridgeResponse("updateDoubleTick", "'" + finalJson2 + "'");
                System.out.println("DeliveryStatus of packet id : " + finalJson2 + " updated to green tick");
            }
        });

    }

    public void onEvent(final RcvReadTickEvent ack) {
        final String resultread = ack.getPacketId();
        final String finalJson3;
        finalJson3 = resultread;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UtilFunctions.bridgeResponse("updateBlueTick", "'" + finalJson3 + "'");
                System.out.println("DeliveryStatus of packet id : " + finalJson3 + " updated to blue tick ");
            }
        });

    }

    /**
     * Clears both notification helpers, resets the stored "countmsg" to 0, and registers this
     * activity with UtilFunctions. It then cancels notification ids 0 and 1.
     */
    private void setDafaultSettings() {
        NotificationUtil.getInstance(this).clearNotification();
        SafeAppNotificationUtil.getInstance(this).clearNotification();
        SaveInt("countmsg", 0);
        UtilFunctions.getInstance().setActivity(this);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(0);
        notificationManager.cancel(1);

    }

    public void SaveInt(String key, int value) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor edit = pref.edit();
        edit.putInt(key, value);
        // commit writes synchronously, so the value is on disk before the call returns.
        edit.commit();
    }

    @Override
    protected void attachKeyboardListeners() {
        // The flag stops the same layout listener from being added more than once on repeated
        // calls.
        if (keyboardListenersAttached) {
            return;
        }
        rootLayout = (RelativeLayout) findViewById(R.id.navigation_root);
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
        keyboardListenersAttached = true;
    }

    @Override
    public void checkLocationPermission() {
        PackageManager pkm = getPackageManager();
        // Anything other than PERMISSION_DENIED counts as granted. Both coarse and fine location
        // must be held, or both are requested with request code 66.
        boolean granted1 = pkm.checkPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION, getPackageName()) != PackageManager.PERMISSION_DENIED;
        boolean granted2 = pkm.checkPermission(android.Manifest.permission.ACCESS_FINE_LOCATION, getPackageName()) != PackageManager.PERMISSION_DENIED;
        if (!(granted1 && granted2)) {
            UtilFunctions.getInstance().showPermissionDesc(this, new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION}, 66, null);
        }
    }

    /**
     * Parsing and queueing run on a new thread, off the UI thread. Malformed JSON is only printed,
     * and nothing is queued.
     */
    public void downloadMedia(final String json) {
        Thread download_thread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    JSONObject obj = new JSONObject(json);
                    ChatMessages object = UtilFunctions.getInstance().getChatObjectfrimjson(obj);
                    NgageApplication.getInstance().putInMediaQueue(object, "download");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };
        download_thread.start();
    }

    /**
     * isUpload must be non-null, because it is unboxed on the worker thread. True cancels the
     * upload queue entry, false the download.
     */
    public void cancelMedia(final String json, final Boolean isUpload) {
        Thread download_thread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    JSONObject obj = new JSONObject(json);
                    ChatMessages object = UtilFunctions.getInstance().getChatObjectfrimjson(obj);
                    NgageApplication.getInstance().cancelDownloading(object, isUpload ? "upload" : "download");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };
        download_thread.start();
    }

    /**
     * Needs "subject", "packetid" and "isLast" in the JSON. If any is missing, the whole delete is
     * skipped and only the stack trace is printed. "mediapath" is optional.
     */
    public void deleteMessage(String json, final String callback) {
        try {
            JSONObject obj = new JSONObject(json);
            String subject = obj.getString("subject");
            final String packetId = obj.getString("packetid");
            String isLast = obj.getString("isLast");
            String mediaFilePath;
            if (obj.has("mediapath")) {
                mediaFilePath = obj.getString("mediapath");
            } else {
                mediaFilePath = null;
            }
            Chat_DataSource source = new Chat_DataSource(this);
            // Broadcast rows go through their own delete and never fire the web callback. Only the
            // non-broadcast path reports back.
            if (cType.equalsIgnoreCase(ChatType.BROADCAST)) {
                source.deleteBroadcastChat(packetId);
            } else {
                Chat_Db_Helper helper = new Chat_Db_Helper();
                // Media files are removed before the row, while subject and path are still at
                // hand. Text subjects or a missing path skip file removal.
                if (UtilFunctions.isMedia(subject) && mediaFilePath != null) {
                    DeleteManager.getInstance().deleteMediafiles(subject, mediaFilePath);
                }
                helper.deleteRow(packetId, true);
                // When the deleted message was the last in the chat, the recent entry for the
                // current partner is rebuilt from the remaining messages.
                if (isLast.equalsIgnoreCase("true")) {
                    source.deleteAndReplaceMsgsFromRecent(ChatPatner.getChatPatner());
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The packet id is wrapped in single quotes so the bridge receives it as a
                        // JavaScript string literal.
                        UtilFunctions.bridgeResponse(callback, "'" + packetId + "'");
                    }
                });
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * This method is used to share chat object in other social platforms
     *
     * @param msgObj chat object used to get data for sharing
     */
    private void shareChatObject(ChatMessages msgObj) {

        try {
            SocialPlatform socialPlatform = getSubjectSharing(msgObj);
            NgageSharingHelper.NgageSharing ngageSharing = new NgageSharingHelper.NgageSharing(socialPlatform);
            ngageSharing.allowSaveInApplication(false);
            ngageSharing.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception ex) {
            PrintUtil.printStackTrace(ex);
        }
    }

    /**
     * This method create social platform object regarding to chat message object
     *
     * @param message object from which social platform object is created
     * @return SocialPlatform object with relevant information
     */
    private SocialPlatform getSubjectSharing(ChatMessages message) {
        String type = "";
        SocialPlatform socialPlatform = new SocialPlatform();
        try {
            String data = "";
            if (message.getSubject() != null && !message.getSubject().equalsIgnoreCase("text")) {
                if (!FolderDirectories.isPrivateStoragePath(message.getMediaPath())) {
                    data = message.getMediaPath();
                } else {
                    String destPath = FolderDirectories.get_NGAGE_FOLDER_SHARING() + File.separator + "Share_" + System.currentTimeMillis() +"." + FileUtil.fileExt(message.getMediaPath());
                    if (FileUtil.copyFile(new File(message.getMediaPath()), new File(destPath))) {
                        data = destPath;
                    }
                }
            }
            // A null subject throws here. Any exception is caught, and the object comes back with
            // only the fields set so far and no type, context or activity.
            switch (message.getSubject()) {
                case "audio":
                    socialPlatform.setData(data);
                    socialPlatform.setCryptKey(message.getCryptKey());
                    type = "audio_Recording";
                    break;
                // Images go through setImgPath rather than setData and use the result key and IV.
                // Audio uses getCryptKey instead.
                case "image":
                    socialPlatform.setEnc_version(message.getEnc_version());
                    socialPlatform.setIv_parameter(message.getIv_parameter_result());
                    // The self id is the sender for our own messages and the receiver for incoming
                    // ones.
                    socialPlatform.setSelfXmppId(message.isMine ? message.getSender() : message.getReciever());
                    socialPlatform.setPacket_id(message.getPacketID());
                    socialPlatform.setImgPath(data);
                    socialPlatform.setCryptKey(message.getEnc_key_result());
                    type = "images";
                    break;
                case "video":
                    socialPlatform.setData(data);
                    socialPlatform.setCryptKey(message.getEnc_key_result());
                    socialPlatform.setEnc_version(message.getEnc_version());
                    socialPlatform.setIv_parameter(message.getIv_parameter_result());
                    socialPlatform.setSelfXmppId(message.isMine ? message.getSender() : message.getReciever());
                    socialPlatform.setPacket_id(message.getPacketID());
                    type = "video_Recording";
                    break;
                case "text":
                    socialPlatform.setData(message.getMessage());
                    socialPlatform.setShortCodeActivate(false);
                    type = "text/Emojicon";
                    break;
                case "conference_video_call":
                    // Call invites must hold "topic", "local_date_time" and "session_id" in the
                    // message JSON. The topic doubles as the description.
                    JSONObject object = new JSONObject(message.getMessage());
                    socialPlatform.setTopicName(object.getString("topic"));
                    socialPlatform.setDateTimeOfCallInISO(message.getUtcTime());
                    socialPlatform.setDateTimeOfCallLocal(object.getString("local_date_time"));
                    socialPlatform.setCallTime(message.getChatTime());
                    socialPlatform.setDescription(object.getString("topic"));
                    socialPlatform.setSession(object.getString("session_id"));
                    socialPlatform.setData(data);
                    socialPlatform.setIsFromNgageVideoInv(true);
                    socialPlatform.setCryptKey(message.getCryptKey());
                    type = "Video_Call";
                    break;
                case "conference_audio_call":
                    socialPlatform.setData(data);
                    JSONObject objAudio = new JSONObject(message.getMessage());
                    socialPlatform.setTopicName(objAudio.getString("topic"));
                    socialPlatform.setDateTimeOfCallInISO(message.getUtcTime());
                    socialPlatform.setDateTimeOfCallLocal(objAudio.getString("local_date_time"));
                    socialPlatform.setCallTime(message.getChatTime());
                    socialPlatform.setDescription(objAudio.getString("topic"));
                    socialPlatform.setSession(objAudio.getString("session_id"));
                    socialPlatform.setData(data);
                    socialPlatform.setIsFromNgageVideoInv(true);
                    socialPlatform.setCryptKey(message.getCryptKey());
                    type = "Audio_Call";
                    break;
            }
            socialPlatform.setType(type);
            socialPlatform.setContext(this);
            socialPlatform.setActivity(this);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        return socialPlatform;
    }

    /**
     * objst is parsed twice. The JSONObject parse acts as a strict check that throws
     * JSONException, which this method catches. Gson then builds the message object.
     */
    public void markAsSafeMessage(final String objst, final String jid, String cType) {
        try {
            SharedPreferences sf = PreferenceManager.getDefaultSharedPreferences(this);
            int langCode = sf.getInt("LangCode", 0);
            DBOpenHelper dbOpenHelper = new DBOpenHelper(this);
            // Labels come from language page "49" for the saved LangCode, default 0. When a label
            // is missing, the built-in English text is used.
            HashMap<String, String> labels = dbOpenHelper.getLanguageForPage("49", langCode);
            // throws JSONException on malformed input
            new JSONObject(objst);
            final ChatMessages msgObj = new Gson().fromJson(objst, ChatMessages.class);
            if (UtilFunctions.getInstance().isFeatureActivated(this, Constants.MARK_AS_SAFE_FEATURE_ID)) {
                final GeneralDialogIcon dialogSafe = GeneralDialogIcon.getInstance();
                dialogSafe.createDialog(this);
                String title;
                String description;
                // A subject that already contains "safe" means the dialog offers to mark it
                // unsafe. Otherwise it offers to mark it safe.
                if (msgObj.getSubject().contains("safe")) {
                    title = MainApp.getInstance().getString(R.string.Mrk_UnSafe_Lbl);
                    description = labels != null && labels.containsKey("unsafeMsgLbl") ? labels.get("unsafeMsgLbl") : "Are you sure you would like to mark this message as unsafe ?";
                } else {
                    title = MainApp.getInstance().getString(R.string.Mrk_Safe_Lbl);
                    description = labels != null && labels.containsKey("safeMsgLbl") ? labels.get("safeMsgLbl") : "Are you sure you would like to mark this message as safe ?";
                }
                dialogSafe.configureDialog(title,
                        description,
                        MainApp.getInstance().getString(R.string.cancelLbl), MainApp.getInstance().getString(R.string.okLbl), 0, "\ue960", new OnDialogClicked() {
                            @Override
                            public void onOk() {
                                dialogSafe.closeDialog();
                                Chat_Db_Helper helper = new Chat_Db_Helper();
                                // The subject is swapped only after the database update succeeds.
                                // The web UI and success alert follow only when the new subject is
                                // a safe one, so unmarking updates neither.
                                if (helper.updateMessageAsSafe(msgObj.getPacketID(), msgObj.getSubject())) {
                                    msgObj.setSubject(helper.findSafeSubject(msgObj.getSubject()));
                                    if (msgObj.getSubject().contains("safe")) {
                                        sendMessageToWebUI(msgObj);
                                        UtilFunctions.getInstance().showSuccessAlert(NavigationActivity.this, MainApp.getInstance().getString(R.string.Mrk_Safe_Lbl));
                                    }
                                }

                            }

                            @Override
                            public void onCancel() {
                                dialogSafe.closeDialog();
                            }
                        });
                dialogSafe.showDialog();
            } else {
                chatme.showPremiumFeatureDialog(MainApp.getInstance().getString(R.string.Mrk_Safe_Lbl),
                        Constants.MARK_AS_SAFE_FEATURE_ID);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
