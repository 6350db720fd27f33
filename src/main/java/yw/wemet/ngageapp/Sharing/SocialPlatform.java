package yw.wemet.ngageapp.Sharing;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.jivesoftware.smack.packet.Message;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.sqlite.database.sqlite.SQLiteDatabase;

import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.FileManager.FileUtil;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.RecentChat;
import yw.wemet.ngageapp.RestMethods;
import yw.wemet.ngageapp.SplashActivity;
import yw.wemet.ngageapp.apiservice.api_encryption_handling.ApiDictionary;
import yw.wemet.ngageapp.chat_util.Chat_DataSource;
import yw.wemet.ngageapp.chat_util.Chat_Db_Helper;
import yw.wemet.ngageapp.chats.ChatMessages;
import yw.wemet.ngageapp.chats.executor.ExecutorModule;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.dialog.BaseDialog;
import yw.wemet.ngageapp.doodleplus.StickerGreetingActivity;
import yw.wemet.ngageapp.friends.BaseNGageContacts;
import yw.wemet.ngageapp.friends.Contact;
import yw.wemet.ngageapp.friends.DatabaseHandler;
import yw.wemet.ngageapp.friends.NonngageUserContactsadap;
import yw.wemet.ngageapp.friends.TemplateAdapter;
import yw.wemet.ngageapp.notification.utility.PermissionNotification;
import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.service.Subject;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.NgageSharePreferences;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.TimeUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

/**
 * Mutable holder for one share request. Only the fields written in writeToParcel survive being
 * passed through an Intent or Bundle. Activity, context, json, password, the decryption
 * parameters, the callbacks and the sticker JSON all come back as defaults, so a receiver that
 * unparcels it must set them again before sharing.
 */
public class SocialPlatform implements Parcelable {
    public static final String TYPE_CROSS_PLATFORM = "crossplatform";
    private List<String> list;
    /**
     * The context is used for FileProvider URIs and for starting intents with
     * FLAG_ACTIVITY_NEW_TASK when no activity is available or the share runs outside the app. The
     * activity is used for alerts, dialogs, preferences, database helpers and
     * startActivityForResult with request code 102.
     */
    private Context context;
    private Activity activity;
    /**
     * Created only in shareOnNgage, and only when flag is true and the platform is not the app's
     * own package. Every type branch there except komime writes extras into this intent and starts
     * it, so those branches depend on that creation step having run in the same or an earlier
     * call.
     */
    private Intent forwardIntet;
    /**
     * Maps a template key such as "sms", "email" or "all" to the invite templates for that key.
     * The key comes from getTemplatePlatform, and the invite paths fall back to the "all" list
     * when the platform's list is missing or empty.
     */
    private HashMap<String, List<TemplateInvite>> hmTemplate;
    /**
     * Called by showListDialog with the template the user tapped; each implementation builds and
     * starts the invite intent for that template.
     */
    public interface IInviteFriends {
        void onSelectMessage(TemplateInvite templateMessage);
    }
    /**
     * Receives either the string "Done" once invite templates are ready (updateIplusData) or a
     * ChatMessages object (setServerPathIplus), so an implementation must check the runtime type
     * of the argument.
     */
    public interface IPlus {
        void update(Object serverPath);
    }
    /**
     * Shared by setIPlusCallback and setIPlusCallbackForMedia; whichever setter runs last replaces
     * the other's callback.
     */
    private IPlus IPlusCallback;
    String description;
    /**
     * Exposed through a getter and setter only; nothing in this class reads it while sharing.
     */
    String forwardEnvelopePath;
    String platform;
    String type;
    String data;
    /**
     * Sent as the "pwd" parameter by creatShortCode and appended as the p= query value of the
     * video call link built in share.
     */
    String passwordShare;
    /**
     * Last file written or chosen during a share: a re-encoded PNG, a decrypted temp file or
     * imgPath itself. Each branch reassigns it before reading it, so a value left from an earlier
     * call is not relied on.
     */
    private String filePath;
    private boolean isUploaded;
    private String json;
    private String stype;
    private Dialog dialog;
    private String subject;
    private int position;
    /**
     * These four values are passed to CryptoHelper.decryptMyFileData when an encrypted image or
     * video recording is shared. They are not parcelled, so they must be set on the instance that
     * calls share.
     */
    private int enc_version;
    private String iv_parameter;
    private String packet_id;
    private String selfXmppId;

    public void setEnc_version(int enc_version) {
        this.enc_version = enc_version;
    }

    public void setIv_parameter(String iv_parameter) {
        this.iv_parameter = iv_parameter;
    }

    public void setSelfXmppId(String selfXmppId) {
        this.selfXmppId = selfXmppId;
    }

    public void setPacket_id(String packet_id) {
        this.packet_id = packet_id;
    }

    public String getPasswordShare() {
        return passwordShare;
    }

    public void setPasswordShare(String passwordShare) {
        this.passwordShare = passwordShare;
    }

    public boolean isFromNgageVideoInv() {
        return isFromNgageVideoInv;
    }

    public void setIsFromNgageVideoInv(boolean isFromNgageVideoInv) {
        this.isFromNgageVideoInv = isFromNgageVideoInv;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public boolean getIsUploaded() {
        return isUploaded;
    }

    public void setIsUploaded(boolean uploaded) {
        isUploaded = uploaded;
    }


    /**
     * Rebuilds an instance through the Parcel constructor, which must read the fields in exactly
     * the order writeToParcel writes them.
     */
    public static final Creator<SocialPlatform> CREATOR = new Creator<SocialPlatform>() {
        @Override
        public SocialPlatform createFromParcel(Parcel in) {
            return new SocialPlatform(in);
        }

        @Override
        public SocialPlatform[] newArray(int size) {
            // Returns an array of the requested size.
            return new SocialPlatform[size];
        }
    };
    /**
     * Appended to the share message, or put in place of the "##" placeholder, in share.
     * creatShortCode sends only the text after the first "=" when the value contains one.
     */
    String shortCode;
    String imgPath;
    /**
     * When true, shareOnOtherPlatform stores its context argument and share starts the intent
     * through that context with FLAG_ACTIVITY_NEW_TASK. It also suppresses the "Something went
     * wrong" alert when an image file is missing, since no activity may be on screen.
     */
    boolean OutsideNgage = false;
    String topicName;
    /**
     * Call details written to the sharing log for Video_Call and Audio_Call and sent as extras by
     * shareOnNgage.
     */
    String dateTimeOfCallInISO;
    String dateTimeOfCallLocal;
    String session;
    Long callTime;
    /**
     * Appended as the ti= value of the video call link in share.
     */
    private String nowAsISO;
    boolean isFromNgageVideoInv = false;
    boolean shortCodeActivate = true;
    boolean errorOccured = false;
    public boolean isShortCodeActivate() {
        return shortCodeActivate;
    }
    public void setShortCodeActivate(boolean shortCodeActivate) {
        this.shortCodeActivate = shortCodeActivate;
    }
    /**
     * JSON for a sticker or greeting. shareOnNgage may rewrite its "envelope" key to a copied PNG
     * before sending it as the mediapath extra and as the ChatMessages media path.
     */
    String stickerGreetingJson = null;
    public String getStickerGreetingJson() {
        return stickerGreetingJson;
    }

    public void setStickerGreetingJson(String stickerGreetingJson) {
        this.stickerGreetingJson = stickerGreetingJson;
    }

    /**
     * Capability flags copied from SharingConstant. share and shareImagesOnError use them to
     * choose between a file attachment and plain text, and share rewrites isGifSharing and
     * isImageSharing from the actual file it is about to send.
     */
    boolean isFileSharing=false;
    boolean isGifSharing=false;
    boolean isImageSharing=false;
    boolean isAudioSharing=false;
    boolean isVideoSharing=false;
    boolean istextSharing=false;
    /**
     * Key passed to CryptoHelper.decryptMyFile and stored in every ChatMessages built here and in
     * the cryptKey extras.
     */
    String cryptKey;
    /**
     * In the invite paths it chooses startActivityForResult with code 102 (true) or startActivity
     * (false). In loadInviteFriendsTemplate it chooses the IPlus callback (true) or the
     * TemplateMsg callback (false) for reporting loaded templates.
     */
    boolean isPlus = true;


    int count = 20;
    int finalCount;
    private String finalName;
    List<String> templateIdList = new ArrayList<>();
    List<Contact> newContactlist = null;
    /**
     * Set to true by Dialogclosure when it processes collected template ids.
     */
    boolean isSet = false;
    private boolean outsidePlus = true;

    public boolean isPlus() {
        return isPlus;
    }

    public void setPlus(boolean plus) {
        isPlus = plus;
    }

    /**
     * Ids of templates tapped in showListDialog. Dialogclosure turns them into a JSON array and
     * clears the list, so ids accumulate across selections until that broadcast arrives.
     */
    ArrayList<String> tempId = new ArrayList<>();

    public String getNowAsISO() {
        return nowAsISO;
    }

    public void setNowAsISO(String nowAsISO) {
        this.nowAsISO = nowAsISO;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getShortCode() {
        return shortCode;
    }

    public void setShortCode(String shortCode) {
        this.shortCode = shortCode;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getForwardEnvelopePath() {
        return forwardEnvelopePath;
    }

    public void setForwardEnvelopePath(String forwardEnvelopePath) {
        this.forwardEnvelopePath = forwardEnvelopePath;
    }

    public boolean isOutsideNgage() {
        return OutsideNgage;
    }

    public void setOutsideNgage(boolean outsideNgage) {
        OutsideNgage = outsideNgage;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long getCallTime() {
        return callTime;
    }

    public void setCallTime(Long callTime) {
        this.callTime = callTime;
    }

    public String getDateTimeOfCallLocal() {
        return dateTimeOfCallLocal;
    }

    public void setDateTimeOfCallLocal(String dateTimeOfCallLocal) {
        this.dateTimeOfCallLocal = dateTimeOfCallLocal;
    }

    public String getDateTimeOfCallInISO() {
        return dateTimeOfCallInISO;
    }

    public void setDateTimeOfCallInISO(String dateTimeOfCallInISO) {
        this.dateTimeOfCallInISO = dateTimeOfCallInISO;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    public HashMap<String, List<TemplateInvite>> getFriendTemplate() {
        return hmTemplate;
    }

    public void setFriendTemplate(HashMap<String, List<TemplateInvite>> template) {
        this.hmTemplate = template;
    }

    public boolean isErrorOccured() {
        return errorOccured;
    }

    public void setErrorOccured(boolean errorOccured) {
        this.errorOccured = errorOccured;
    }

    boolean alreadyShared = false;

    public boolean isAlreadyShared() {
        return alreadyShared;
    }

    public void setAlreadyShared(boolean alreadyShared) {
        this.alreadyShared = alreadyShared;
    }

    public String getCryptKey() {
        return cryptKey;
    }

    public void setCryptKey(String cryptKey) {
        this.cryptKey = cryptKey;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them: five strings, the outside flag
     * byte, five strings, six capability bytes, then cryptKey. Any non-zero byte reads as true.
     * Fields not in the parcel keep their declared defaults, for example isPlus true and
     * shortCodeActivate true.
     */
    public SocialPlatform(Parcel in) {
        platform = in.readString();
        type = in.readString();
        data = in.readString();
        shortCode = in.readString();
        imgPath = in.readString();
        OutsideNgage = in.readByte() != 0;
        topicName=in.readString();
        dateTimeOfCallInISO=in.readString();
        dateTimeOfCallLocal=in.readString();
        session=in.readString();
        nowAsISO=in.readString();
        isFileSharing=in.readByte() != 0;
        isGifSharing=in.readByte() != 0;
        isImageSharing=in.readByte() !=0;
        istextSharing=in.readByte() !=0;
        isAudioSharing=in.readByte() !=0;
        isVideoSharing=in.readByte() !=0;
        cryptKey=in.readString();
    }

    /**
     * Leaves every field at its default; type, platform and an activity or context must be set
     * before any share method runs, since those methods call equalsIgnoreCase on type and platform
     * directly.
     */
    public SocialPlatform(){
    }

    /**
     * Copies the platform name and the six capability flags, the same values initializeVariable
     * sets on an existing instance.
     */
    public SocialPlatform(SharingConstant sharingConstant){
        this.platform=sharingConstant.platformName;
        this.istextSharing=sharingConstant.TEXT_SHARING;
        this.isFileSharing=sharingConstant.FILE_SHARING;
        this.isGifSharing=sharingConstant.GIF_SHARING;
        this.isImageSharing=sharingConstant.IMAGE_SHARING;
        this.isAudioSharing=sharingConstant.AUDIO_SHARING;
        this.isVideoSharing=sharingConstant.VIDEO_SHARING;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(platform);
        dest.writeString(type);
        dest.writeString(data);
        dest.writeString(shortCode);
        dest.writeString(imgPath);
        // Booleans go in as a single byte, 1 for true and 0 for false.
        dest.writeByte((byte) (OutsideNgage ? 1 : 0));
        dest.writeString(topicName);
        dest.writeString(dateTimeOfCallInISO);
        dest.writeString(dateTimeOfCallLocal);
        dest.writeString(session);
        dest.writeString(nowAsISO);
        dest.writeByte((byte) (isFileSharing ? 1 : 0));
        dest.writeByte((byte) (isGifSharing ? 1 : 0));
        dest.writeByte((byte) (isImageSharing ? 1 : 0));
        dest.writeByte((byte) (istextSharing ? 1 : 0));
        dest.writeByte((byte) (isAudioSharing ? 1 : 0));
        dest.writeByte((byte) (isVideoSharing ? 1 : 0));
        dest.writeString(cryptKey);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Resets the capability flags and the platform so one instance can be reused for another
     * target; the content fields stay as they were.
     */
    public void initializeVariable(SharingConstant sharingConstant){

        this.istextSharing=sharingConstant.TEXT_SHARING;
        this.isFileSharing=sharingConstant.FILE_SHARING;
        this.isGifSharing=sharingConstant.GIF_SHARING;
        this.isAudioSharing=sharingConstant.AUDIO_SHARING;
        this.isVideoSharing=sharingConstant.VIDEO_SHARING;
        this.isImageSharing=sharingConstant.IMAGE_SHARING;
        this.platform=sharingConstant.platformName;
    }

    /**
     * Forwards content to an in-app chat screen. When flag is set and platform is not the app's
     * own package, it first builds the forward intent and, for a sticker JSON with an envelope,
     * copies the envelope image into the sharing folder. It then dispatches on type, ignoring
     * case, to fill ChatMessages and extras and launch with request code 102; startActivity picks
     * a plain launch only for the images, gif and file branches. Any exception is printed and the
     * share silently stops.
     */
    public void shareOnNgage(String platform, boolean startActivity, boolean flag){

        try {
            // The loader is closed before any work, so a failure caught below still leaves no
            // progress indicator on screen.
            UtilFunctions.closeLoader();

            // The own-package comparison keeps the forward intent from being rebuilt when the
            // target is this app itself.
            if(flag && !platform.equals("yw.wemet.ngageapp")) {
                forwardIntet = new Intent();
                forwardIntet.setPackage(platform);
                forwardIntet.setAction(Intent.ACTION_SEND);
                if (stickerGreetingJson != null) {
                    // A malformed sticker JSON throws here and is caught by the outer handler, so
                    // nothing is shared for that call.
                    JSONObject jsonObject = new JSONObject(stickerGreetingJson);


                    // Only JSON that contains an envelope path is rewritten; other sticker JSON is
                    // forwarded unchanged.
                    if(jsonObject.has("envelope")) {

                        File imgFile = new File(jsonObject.getString("envelope"));
                        Bitmap bitmap = UtilFunctions.getInstance().getBitmapFromFile(imgFile);
                        // The copy is named after the current time in milliseconds, giving a path
                        // of the form <sharing folder>/<millis>.png, so two shares in the same
                        // millisecond would use the same name.
                        filePath = FolderDirectories.get_NGAGE_FOLDER_SHARING() + File.separator + System.currentTimeMillis() + ".png";
                        File savedFile = new File(filePath);

                        // Save the bitmap only when the file does not exist yet.
                        if (!savedFile.exists()) {
                            UtilFunctions.getInstance().saveBitmap(filePath, bitmap);
                        }

                        // Point the envelope to the saved copy.
                        jsonObject.put("envelope", filePath);
                        stickerGreetingJson = null;
                        // Serialized again so every mediapath extra and ChatMessages below carries
                        // the rewritten envelope path instead of the original one.
                        stickerGreetingJson = jsonObject.toString();
                    }
                }
            }

            // Stickers and greetings share one branch: a ChatMessages with the matching subject is
            // parcelled into the intent and stored in the UtilFunctions singleton, and the launch
            // then goes through the context when no activity is set, or through the activity
            // otherwise.
            if (type.equalsIgnoreCase("sticker") || type.equalsIgnoreCase("greeting")) {
                ChatMessages chatMsg = new ChatMessages();
                chatMsg.setCryptKey(cryptKey);

                chatMsg.setSender(UtilFunctions.getInstance().getSelfXMPPID(activity));
                if (type.equalsIgnoreCase("greeting")) {
                    chatMsg.setSubject("personal_greetings_other");
                    chatMsg.setMediaPath(stickerGreetingJson);
                } else {
                    chatMsg.setSubject("personal_stickers_other");
                    chatMsg.setMediaPath(stickerGreetingJson);
                }
                chatMsg.setTrack(MainApp.getInstance().retriveJsonFromObject());
                // Stored in the singleton as well as in the extra, so the receiving screen can
                // read it either way.
                UtilFunctions.getInstance().setChatMessage(chatMsg);

                forwardIntet.putExtra("chatMessageParcelable", chatMsg);
                // Without an activity the intent is started from the context with
                // FLAG_ACTIVITY_NEW_TASK, which Android requires for a launch from a non-activity
                // context, and no result comes back.
                if (activity == null) {
                    // A StickerGreetingActivity passed as context is finished before the forward
                    // screen opens.
                    if (context instanceof StickerGreetingActivity) {
                        ((StickerGreetingActivity) context).finish();
                    }

                    forwardIntet.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    forwardIntet.setAction(Intent.ACTION_SEND);
                    if (type.equalsIgnoreCase("greeting")) {
                        forwardIntet.setType("greeting/*");
                        forwardIntet.putExtra("type", "greeting");
                        forwardIntet.putExtra("subject", "personal_greetings_other");
                        forwardIntet.putExtra("mediapath", stickerGreetingJson);


                        // Greetings get a copy of imgPath in the sent-greetings folder, named
                        // <millis>.<extension of imgPath>; the forwardEnvelopePath extra is added
                        // only when FileUtil.copyFile reports success.
                        String path = FolderDirectories.NGAGE_FOLDER_GREETING_SENT + "/" + System.currentTimeMillis() + "." + FileUtil.fileExt(getImgPath());
                        if (FileUtil.copyFile(new File(getImgPath()), new File(path))) {
                            forwardIntet.putExtra("forwardEnvelopePath", path);
                        }
                    } else {
                        forwardIntet.setType("sticker/*");
                        forwardIntet.putExtra("type", "sticker");
                        forwardIntet.putExtra("subject", "personal_stickers_other");
                        forwardIntet.putExtra("mediapath", stickerGreetingJson);
                    }
                    forwardIntet.putExtra("sender", UtilFunctions.getInstance().getSelfXMPPID(activity));
                    forwardIntet.putExtra("message", "");
                    // Carries doodlePlusPath, which starts as an empty string unless some other
                    // code changes it.
                    forwardIntet.putExtra("JsonSvrPathSticker", doodlePlusPath);
                    forwardIntet.putExtra("FROMPLUS", true);
                    forwardIntet.putExtra("Flag", true);
                    forwardIntet.putExtra("cryptKey", cryptKey);
                    context.startActivity(forwardIntet);

                } else {
                    // With an activity the same extras are sent, but the launch uses
                    // startActivityForResult so the caller receives the outcome under request code
                    // 102.
                    if (activity instanceof StickerGreetingActivity) {
                        activity.finish();
                    }


                    forwardIntet.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    forwardIntet.setAction(Intent.ACTION_SEND);
                    if (type.equalsIgnoreCase("greeting")) {
                        forwardIntet.setType("greeting/*");
                        forwardIntet.putExtra("type", "greeting");
                        forwardIntet.putExtra("subject", "personal_greetings_other");
                        forwardIntet.putExtra("mediapath", stickerGreetingJson);
                    } else {
                        forwardIntet.setType("sticker/*");
                        forwardIntet.putExtra("type", "sticker");
                        forwardIntet.putExtra("subject", "personal_stickers_other");
                        forwardIntet.putExtra("mediapath", stickerGreetingJson);
                    }
                    forwardIntet.putExtra("sender", UtilFunctions.getInstance().getSelfXMPPID(activity));
                    forwardIntet.putExtra("message", "");
                    forwardIntet.putExtra("cryptKey", cryptKey);
                    forwardIntet.putExtra("JsonSvrPathSticker", doodlePlusPath);
                    forwardIntet.putExtra("FROMPLUS", true);
                    forwardIntet.putExtra("Flag", true);
                    activity.startActivityForResult(forwardIntet, 102);
                }

            } else if (type.equalsIgnoreCase("collage")) {
                ChatMessages chatMsg = new ChatMessages();
                chatMsg.setCryptKey(cryptKey);
                chatMsg.setSender(UtilFunctions.getInstance().getSelfXMPPID(activity));
                chatMsg.setSubject("collage");
                // The message text is left empty because the collage content travels entirely in
                // the json media path.
                chatMsg.setMediaPath(json);
                chatMsg.setMessage("");
                chatMsg.setTrack(MainApp.getInstance().retriveJsonFromObject());
                UtilFunctions.getInstance().setChatMessage(chatMsg);

                forwardIntet.putExtra("chatMessageParcelable", chatMsg);
                forwardIntet.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                forwardIntet.setAction(Intent.ACTION_SEND);
                forwardIntet.setType("collage/*");
                forwardIntet.putExtra("subject", "collage");
                forwardIntet.putExtra("mediapath", json);
                forwardIntet.putExtra("sender", UtilFunctions.getInstance().getSelfXMPPID(activity));
                forwardIntet.putExtra("message", "");
                forwardIntet.putExtra("JsonSvrPathSticker", doodlePlusPath);
                forwardIntet.putExtra("type", "collage");
                forwardIntet.putExtra("FROMPLUS", true);
                forwardIntet.putExtra("Flag", true);
                activity.startActivityForResult(forwardIntet, 102);

            } else if (type.equalsIgnoreCase("photo_active")) {
                ChatMessages chatMsg = new ChatMessages();
                chatMsg.setCryptKey(cryptKey);
                chatMsg.setSender(UtilFunctions.getInstance().getSelfXMPPID(activity));
                chatMsg.setTrack(MainApp.getInstance().retriveJsonFromObject());
                chatMsg.setSubject("photo_active");
                chatMsg.setMediaPath(json);
                chatMsg.setMessage("");
                UtilFunctions.getInstance().setChatMessage(chatMsg);

                forwardIntet.putExtra("chatMessageParcelable", chatMsg);
                forwardIntet.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                forwardIntet.setAction(Intent.ACTION_SEND);
                forwardIntet.setType("photo_active/*");
                forwardIntet.putExtra("subject", "photo_active");
                forwardIntet.putExtra("mediapath", json);
                forwardIntet.putExtra("sender", UtilFunctions.getInstance().getSelfXMPPID(activity));
                forwardIntet.putExtra("message", "");
                forwardIntet.putExtra("JsonSvrPathSticker", doodlePlusPath);
                forwardIntet.putExtra("type", "photo_active");
                forwardIntet.putExtra("FROMPLUS", true);
                forwardIntet.putExtra("Flag", true);
                activity.startActivityForResult(forwardIntet, 102);
            } else if (type.equalsIgnoreCase("discover_me")) {
                ChatMessages chatMsg = new ChatMessages();
                chatMsg.setCryptKey(cryptKey);
                chatMsg.setSender(UtilFunctions.getInstance().getSelfXMPPID(activity));
                chatMsg.setSubject("discover_me");
                chatMsg.setMediaPath(json);
                chatMsg.setMessage("");
                chatMsg.setTrack(MainApp.getInstance().retriveJsonFromObject());
                UtilFunctions.getInstance().setChatMessage(chatMsg);

                forwardIntet.putExtra("chatMessageParcelable", chatMsg);
                forwardIntet.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                forwardIntet.setAction(Intent.ACTION_SEND);
                forwardIntet.setType("discover_me/*");
                forwardIntet.putExtra("subject", "discover_me");
                forwardIntet.putExtra("mediapath", json);
                forwardIntet.putExtra("sender", UtilFunctions.getInstance().getSelfXMPPID(activity));
                forwardIntet.putExtra("message", "");
                forwardIntet.putExtra("JsonSvrPathSticker", doodlePlusPath);
                forwardIntet.putExtra("type", "discover_me");
                forwardIntet.putExtra("FROMPLUS", true);
                forwardIntet.putExtra("Flag", true);
                activity.startActivityForResult(forwardIntet, 102);
            } else if (type.equalsIgnoreCase("komime")) {
                ChatMessages chatMsg = new ChatMessages();
                chatMsg.setTrack(MainApp.getInstance().retriveJsonFromObject());
                chatMsg.setCryptKey(cryptKey);
                chatMsg.setSender(UtilFunctions.getInstance().getSelfXMPPID(activity));
                chatMsg.setSubject("komime");
                chatMsg.setMediaPath(json);
                chatMsg.setMessage("");
                UtilFunctions.getInstance().setChatMessage(chatMsg);

            } else if (type.equalsIgnoreCase("Video_Call")) {
                // isFromNgageVideoInv is not parcelled, so it must be set on this instance before
                // the call.
                forwardIntet.putExtra("fromVideoCallInvitation", isFromNgageVideoInv);
                forwardIntet.putExtra("TopicName", topicName);
                forwardIntet.putExtra("dateTimeOfCallInISO", dateTimeOfCallInISO);
                forwardIntet.putExtra("dateTimeOfCallLocal", dateTimeOfCallLocal);
                forwardIntet.putExtra("Calltime", callTime);
                forwardIntet.putExtra("Description", description);
                forwardIntet.putExtra("SessionId", session);
                forwardIntet.setType("Video_Call/*");
                activity.startActivityForResult(forwardIntet, 102);
            } else if (type.equalsIgnoreCase("Audio_Call")) {
                forwardIntet.putExtra("TopicName", topicName);
                forwardIntet.putExtra("dateTimeOfCallInISO", dateTimeOfCallInISO);
                forwardIntet.putExtra("dateTimeOfCallLocal", dateTimeOfCallLocal);
                forwardIntet.putExtra("Calltime", callTime);
                forwardIntet.putExtra("Description", description);
                forwardIntet.putExtra("SessionId", session);
                forwardIntet.setType("Audio_Call/*");
                activity.startActivityForResult(forwardIntet, 102);
            } else if (type.equalsIgnoreCase("audio_Recording")) {
                forwardIntet.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                forwardIntet.setAction(Intent.ACTION_SEND);
                // Repeats the outer test, so it is always true inside this branch.
                if (type.equalsIgnoreCase("audio_Recording")) {
                    forwardIntet.setType("audio/mp3");
                    File audio = new File(data);
                    if (audio.exists()) {
                        forwardIntet.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(audio));
                        activity.startActivityForResult(forwardIntet, 102);
                    } else {
                        UtilFunctions.getInstance().showAlert(activity, "Something went wrong..");
                    }
                }
            } else if (type.equalsIgnoreCase("video_Recording")) {
                forwardIntet.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                forwardIntet.setAction(Intent.ACTION_SEND);
                forwardIntet.setType("video/");
                // Uri.parse does not check that the target exists.
                forwardIntet.putExtra(Intent.EXTRA_STREAM, Uri.parse(data));
                activity.startActivityForResult(forwardIntet, 102);
            }else if(type.equalsIgnoreCase("text/Emojicon")) {
                ChatMessages chatMsg = new ChatMessages();
                chatMsg.setCryptKey(cryptKey);
                chatMsg.setSender(UtilFunctions.getInstance().getSelfXMPPID(activity));
                chatMsg.setSubject("text");
                chatMsg.setMessage(data);
                forwardIntet.putExtra("FROMPLUS", true);
                forwardIntet.setType("text/plain");
                forwardIntet.putExtra("subject", "text");
                forwardIntet.putExtra("mediapath", "");
                forwardIntet.putExtra("sender", UtilFunctions.getInstance().getSelfXMPPID(activity));
                forwardIntet.putExtra("message",data);
                forwardIntet.putExtra("chatMessageParcelable", chatMsg);
                UtilFunctions.getInstance().setChatMessage(chatMsg);
                activity.startActivityForResult(forwardIntet, 102);

            }else if (type.equalsIgnoreCase("images") || type.equalsIgnoreCase("gif")) {

                ChatMessages chatMsg = new ChatMessages();
                chatMsg.setCryptKey(cryptKey);
                chatMsg.setSender(UtilFunctions.getInstance().getSelfXMPPID(activity));
                chatMsg.setTrack(MainApp.getInstance().retriveJsonFromObject());
                UtilFunctions.getInstance().setChatMessage(chatMsg);

                forwardIntet.putExtra("chatMessageParcelable", chatMsg);
                forwardIntet.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                forwardIntet.setAction(Intent.ACTION_SEND);
                forwardIntet.putExtra("FROMPLUS", true);
                forwardIntet.putExtra("Flag", true);
                // "gif" and "image/" are the literal MIME strings the receiving screen gets for
                // this branch.
                if (type.equalsIgnoreCase("gif")) {
                    forwardIntet.setType("gif");
                } else {
                    forwardIntet.setType("image/");
                }
                File imageUri = new File(imgPath);
                if (imageUri.exists()) {
                    forwardIntet.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageUri));
                }
                // The startActivity argument decides whether a result comes back under request
                // code 102.
                if (startActivity) {
                    activity.startActivity(forwardIntet);
                } else {
                    activity.startActivityForResult(forwardIntet, 102);
                }

            } else if (type.equalsIgnoreCase("myEvents")) {
                forwardIntet.putExtra("MY_EVENT_VALUE", data);
                activity.startActivityForResult(forwardIntet, 102);
            } else if (type.equalsIgnoreCase("file") || type.equalsIgnoreCase("application/*") ||type.startsWith("text")) {
                ChatMessages chatMsg = new ChatMessages();
                chatMsg.setCryptKey(cryptKey);
                UtilFunctions.getInstance().setChatMessage(chatMsg);
                forwardIntet.putExtra("chatMessageParcelable", chatMsg);
                forwardIntet.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                forwardIntet.setAction(Intent.ACTION_SEND);
                forwardIntet.setType("file");
                String imageUri;
                // data is preferred over imgPath; for example data "/x/doc.pdf" with imgPath
                // "/x/img.png" sends "/x/doc.pdf".
                if (data != null)
                    imageUri = data;
                else
                    imageUri = imgPath;
                forwardIntet.putExtra("type", "file");
                forwardIntet.putExtra("subject", "file");
                forwardIntet.putExtra("mediapath", imageUri);
                forwardIntet.putExtra("sender", UtilFunctions.getInstance().getSelfXMPPID(activity));
                forwardIntet.putExtra("message", "");
                forwardIntet.putExtra("FROMPLUS", true);
                forwardIntet.putExtra("Flag", true);
                forwardIntet.putExtra("cryptKey", cryptKey);
                // The alert appears only when both data and imgPath are null; an existing path
                // that points at no file still launches, just without EXTRA_STREAM.
                if (imageUri != null) {
                    File f = new File(imageUri);
                    if (f.exists()) {
                        forwardIntet.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
                    }
                    if (startActivity) {
                        activity.startActivity(forwardIntet);
                    } else {
                        activity.startActivityForResult(forwardIntet, 102);
                    }

                } else {
                    UtilFunctions.getInstance().showModAlert1(activity, "Something went wrong!");
                }
            }
        }
        catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }

    }

    /**
     * Entry point for sharing to another app: writes a sharing-log row, adopts mcontext as the
     * context when the share is outside the app, stores the tracking JSON in UtilFunctions and
     * then calls share. Exceptions are printed and the share stops.
     */
    public void shareOnOtherPlatform(Context mcontext,boolean isSharingServices){
        try {

            Chat_DataSource cds=new Chat_DataSource(mcontext);
            // Call types log the topic, session, description and both call times; every other type
            // logs only the type and the short code, with empty strings in the other columns.
            if(type.equalsIgnoreCase("Video_Call") ||type.equalsIgnoreCase("Audio_Call") ){
                cds.insert_non_ngage_sharing_log(type,topicName,shortCode,"",session,description,dateTimeOfCallInISO,dateTimeOfCallLocal);
            }else{
                cds.insert_non_ngage_sharing_log(type,"",shortCode,"","","","","");
            }

            // The context is replaced only for outside shares; inside the app the previously set
            // context stays, and share still needs it for FileProvider URIs.
            if(isOutsideNgage())
                this.context=mcontext;

            // The tracking string is stored before share runs, so it is in place while the intent
            // is being built.
            UtilFunctions.getInstance().setTrackString(MainApp.getInstance().retriveJsonFromObject());
            share(isSharingServices);

        }catch(Exception e){
            PrintUtil.printStackTrace(e);
        }
    }


    /**
     * Sent as the JsonSvrPathSticker extra by shareOnNgage; it starts empty.
     */
    String doodlePlusPath="";
    String doodlePlusPathNgage="";

    /**
     * Builds and starts an ACTION_SEND intent aimed at the platform package. Steps: close the
     * loader, choose a message template for the type from language page "60", place the short code
     * into it as tempSharingshortCode, then set the MIME type, text and stream for the type,
     * decrypting or re-encoding files when needed. Invite_Friends starts its intent from the
     * dialog callback instead of at the end. Exceptions are printed and the share stops.
     */
    public void share(boolean isSharingServices) {
        Chat_DataSource cds=new Chat_DataSource(activity);
        try {
            UtilFunctions.closeLoader();
            Intent shareIntent = new Intent();
            // setPackage restricts the intent to the chosen app, so no chooser appears.
            shareIntent.setPackage(platform);
            shareIntent.setAction(Intent.ACTION_SEND);

            String messageString=null;


            // The selected language is the int stored under "LangCode" in default preferences, 0
            // when absent.
            String languageCode = "LangCode";
            int selectedLangCode = 0;
            DBOpenHelper dbh = new DBOpenHelper(activity);

            SharedPreferences sh = PreferenceManager.getDefaultSharedPreferences(activity);

            selectedLangCode = sh.getInt(languageCode, selectedLangCode);
            // A null map skips the whole switch, so messageString stays null and
            // tempSharingshortCode keeps any earlier value.
            HashMap<String, String> languageLst = dbh.getLanguageForPage("60", selectedLangCode);

            if (languageLst != null) {
                // The String switch compares case-sensitively, while the type branches further
                // down use equalsIgnoreCase, so a type written in other casing gets no message
                // here but still reaches its branch below.
                switch (type) {
                    case "Video_Call":
                        if(languageLst.containsKey("Conference Call Invitation_LbL")) {
                            messageString = languageLst.get("Conference Call Invitation_LbL");
                        } else {
                            // Fallback text with two placeholders: "$$" marks the password
                            // position and "##" the link position.
                            messageString = "Hi, join me on a conference call by clicking on the link and enter a password.Password: $$ ,Click here :##";
                        }

                        break;
                    case "Audio_Call":
                        if(languageLst.containsKey("Voice_Message_Lbl")){
                            messageString =languageLst.get("Voice_Message_Lbl") ;
                        } else {
                            messageString = "Hi, you've received a Voice message from me, click on the link : ##";
                        }
                        break;
                    case "video_Recording":
                        if(languageLst.containsKey("Vidmssg_Lbl")){
                            messageString = languageLst.get("Vidmssg_Lbl") ;
                        } else {
                            messageString = "Hi, you've received a Video message from me to view it, click on the link ##";
                        }
                        break;
                    case "sticker":
                        if(languageLst.containsKey("Stickers- Personlised_Lbl")) {
                            messageString = languageLst.get("Stickers- Personlised_Lbl");
                        } else {
                            messageString = "Hi, here's something that will put a smile on your face. I found it on "
                                    +Constants.APP_NAME+". To view, click on the link ##";
                        }
                        break;
                    case "images":
                        if(languageLst.containsKey("Doodle_New_Lbl")){
                            messageString = languageLst.get("Doodle_New_Lbl");
                        } else {
                            messageString = "Hi, here's something I drew on "+Constants.APP_NAME+". Click here on the link : ##";
                        }
                        break;

                    case "greeting":
                        if(languageLst.containsKey("Doodle_New_Lbl")){
                            messageString = languageLst.get("Doodle_New_Lbl");
                        } else {
                            messageString = "Hi, here's something I drew on "+Constants.APP_NAME+". Click here on the link : ##";
                        }
                        break;
                    case "collage":
                        if(languageLst.containsKey("Kollage_New_Lbl")) {
                            messageString = languageLst.get("Kollage_New_Lbl");
                        }else {
                            messageString = "Hi, I've framed a memory for us using "+Constants.APP_NAME+". Click here on the link   ##";
                        }
                        break;
                    case "photo_active":
                        if(languageLst.containsKey("Lifie_New_Lbl")){
                            messageString = languageLst.get("Lifie_New_Lbl");
                        } else {
                            messageString = "Hi, I thought I'd bring a memory to life with Lifie on "+Constants.APP_NAME+". To view, click on the link  : ##";
                        }
                        break;
                    case "discover_me":
                        // Discover_me always uses this fixed text; no language key is looked up.
                        messageString = "Hi, I thought I'd bring a memory to life with Lifie on "+Constants.APP_NAME+". To view, click on the link  : ##";
                        break;
                    case "komime":
                        if(languageLst.containsKey("Stickers- Personlised_Lbl")) {
                            messageString = languageLst.get("Stickers- Personlised_Lbl");
                        } else {
                            messageString = "Hi, here's something that will put a smile on your face. I found it on n-gage Messenger. To view, click on the link ##";
                        }
                        break;
                    // Invites take their text from the template the user picks, so no message is
                    // set here.
                    case "Invite_Friends":
                        break;

                }
            }

            // Holds the short code only when the message carries both placeholders.
            String password = null;
            // Example with messageString "Pass: $$ ,link :##" and shortCode "abc": removing "$$"
            // gives "Pass:  ,link :##", then "##" becomes "abc", so tempSharingshortCode is "Pass:
            // ,link :abc" and password is "abc".
            if (messageString != null) {
                // Both placeholders must be present; a text with only "##", such as "Click: ##",
                // goes to the else branch and becomes "Click: ##\nabc", with the placeholder left
                // in the text.
                if (messageString.contains("$$") && messageString.contains("##")) {
                    password = messageString.replace("$$", "");
                    if (password.contains("##")) {
                        password = password.replace("##", shortCode);
                        tempSharingshortCode =  password;

                        password =shortCode;
                    } else {
                        password = password + "\n" + shortCode;
                        tempSharingshortCode=password;

                        password=shortCode;

                    }

                } else {
                    // Texts without "$$" get the short code on a new line after the whole message.
                    messageString = messageString + "\n" + shortCode;
                    tempSharingshortCode=messageString;
                }

            }
            // Video call links gain query values: with the text "T", session "s1", password share
            // "pw" and nowAsISO "N", the result is "T&t=video&si=s1&p=pw&ti=N".
            if(type.equalsIgnoreCase("Video_Call")) {
                // The p parameter carries the password of the video call.
                tempSharingshortCode = tempSharingshortCode + "&t=video&si=" + session + "&p=" +getPasswordShare() + "&ti=" + nowAsISO;


                // The log row gets the short code (held in password) plus the same query values;
                // password is set only when the message had both placeholders, otherwise null is
                // concatenated into the stored string.
                cds.update_non_ngage_sharing_log(password + "&t=video&si=" + session + "&p=" +getPasswordShare() + "&ti=" + nowAsISO);



            }
            // An image is attached when imgPath is set and file sharing is allowed, or when image
            // sharing is allowed; otherwise only the message text is sent.
            if (type.equalsIgnoreCase("images")) {
                if ((imgPath!=null && isFileSharing) ||isImageSharing) {
                    // The last path segment decides GIF or still image: for "/a/b/pic.gif.siccura"
                    // it is "pic.gif.siccura", which contains ".gif".
                    String lastSegment = Uri.parse(imgPath).getLastPathSegment();
                    if(lastSegment.contains(".gif")){
                        isGifSharing=true;
                        isImageSharing=false;

                        // Encrypted GIFs are decrypted with decryptMyFile into a temp path, and
                        // imgPath is replaced by the path it returns.
                        if (CryptoHelper.isSiccuraExtension(imgPath)) {

                            imgPath = CryptoHelper.decryptMyFile(imgPath, cryptKey, CryptoHelper.getTempCrossPlatFormFilePath(imgPath,"gif"));
                        }

                    }else{
                        isGifSharing=false;
                        isImageSharing=true;
                        // Encrypted still images are decrypted with the instance's enc_version,
                        // iv_parameter, selfXmppId and packet_id into a temp path.
                        if (CryptoHelper.isSiccuraExtension(imgPath)) {
                            String path = CryptoHelper.getTempCrossPlatFormFilePath(imgPath, "image");
                            try {
                                CryptoHelper.decryptMyFileData(imgPath, cryptKey, enc_version, iv_parameter, path, selfXmppId, "IM", packet_id, "");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // imgPath moves to the temp path even if decryption threw, so the
                            // exists check below decides whether anything is attached.
                            imgPath = path;
                        }

                    }



                    // When neither flag is true no MIME type is set in this block.
                    if (isGifSharing) {
                        shareIntent.setType("image/gif");
                    }
                    else if(isImageSharing) {
                        shareIntent.setType("image/*");
                    }
                    File myGifImage = new File(imgPath);

                    if (myGifImage.exists()) {
                        Uri imageUri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            imageUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", myGifImage);
                        } else {
                            imageUri = Uri.fromFile(myGifImage);
                        }
                        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                        // The text goes with the image only for the one package named here; other
                        // apps get the image alone.
                        if(platform.equalsIgnoreCase("com.whatsapp")) {

                            shareIntent.putExtra(Intent.EXTRA_TEXT, tempSharingshortCode);
                        }
                    }
                    else{
                        // Inside the app a missing file produces an alert; the intent is still
                        // started afterwards, carrying only whatever type was set.
                        if(!isOutsideNgage()) {
                            UtilFunctions.getInstance().showAlert(activity, "Something went wrong..");
                        }
                    }

                }else{
                    // Text-only shares send the composed message with the short code.
                    messageString = tempSharingshortCode;
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, messageString);
                }
            }else if(type.equalsIgnoreCase("discover_me")) {
                if (isFileSharing) {

                    if (CryptoHelper.isSiccuraExtension(imgPath)) {

                        imgPath = CryptoHelper.decryptMyFile(imgPath, cryptKey, CryptoHelper.getTempCrossPlatFormFilePath(imgPath,"file"));
                    }

                    File myGifImage = new File(imgPath);
                    shareIntent.setType("image/*");
                    if (myGifImage.exists()) {
                        Uri imageUri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            imageUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", myGifImage);
                        } else {
                            imageUri = Uri.fromFile(myGifImage);
                        }
                        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                        if(platform.equalsIgnoreCase("com.whatsapp")) {

                            shareIntent.putExtra(Intent.EXTRA_TEXT, tempSharingshortCode);
                        }
                    }else {
                        if(!isOutsideNgage()){
                            UtilFunctions.getInstance().showAlert(activity, "Something went wrong..");
                        }
                    }
                }
                else{
                    messageString = tempSharingshortCode;
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, messageString);
                }
            }

            else if (type.equalsIgnoreCase("Video_Call") || type.equalsIgnoreCase("sticker") || type.equalsIgnoreCase("greeting") || type.equalsIgnoreCase("Audio_Call") || type.equalsIgnoreCase("collage") || type.equalsIgnoreCase("photo_active") || type.equalsIgnoreCase("discover_me") || type.equalsIgnoreCase("komime")) {
                if (platform.equalsIgnoreCase("com.whatsapp")) {
                    File myImage;
                    if (type.equalsIgnoreCase("discover_me") || type.equalsIgnoreCase("Video_Call") || type.equalsIgnoreCase("Audio_Call") || type.equalsIgnoreCase("sticker") || type.equalsIgnoreCase("greeting") || type.equalsIgnoreCase("collage") || type.equalsIgnoreCase("photo_active") || type.equalsIgnoreCase("komime")) {

                        // imgPath must exist; if it does not, only the text is sent.
                        myImage = new File(imgPath);
                        if (myImage.exists()) {
                            // Greetings are decoded and saved again as a PNG in the sharing
                            // folder, and that copy is attached instead of the source file.
                            if (type.equalsIgnoreCase("greeting")) {

                                Bitmap imageBitmap = UtilFunctions.getInstance().getBitmapFromFile(myImage);
                                // The PNG path is <sharing folder>/<millis>.png, so each share
                                // writes a new file.
                                filePath = FolderDirectories.get_NGAGE_FOLDER_SHARING() + File.separator + System.currentTimeMillis() + ".png";
                                File savedFile = new File(filePath);
                                if (!savedFile.exists()) {
                                    isSaved = true;
                                    UtilFunctions.getInstance().saveBitmap(filePath, imageBitmap);
                                }

                                // If saving failed the new file does not exist and the share falls
                                // back to text.
                                myImage = new File(filePath);
                                if (myImage.exists()) {
                                    shareIntent.setType("image/*");
                                    Uri imageUri;
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        imageUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", myImage);
                                    } else {
                                        imageUri = Uri.fromFile(myImage);
                                    }
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                                }
                                else {
                                    shareIntent.setType("text/plain");
                                }
                                // The text goes with the image for greetings, whichever MIME type
                                // was chosen.
                                shareIntent.putExtra(Intent.EXTRA_TEXT, tempSharingshortCode);

                            } else if (type.equalsIgnoreCase("sticker")) {

                                // Encrypted stickers are decrypted first: GIFs straight to a temp
                                // GIF, still images decoded to a bitmap and saved as a PNG.
                                if(CryptoHelper.isSiccuraExtension(imgPath)){

                                    //Check if gif file needs to be decrypted.
                                    if (imgPath.contains(".gif.siccura")) {
                                        isGifSharing = true;
                                        isImageSharing = false;

                                        String sharedFilePath = imgPath.replace(".gif.siccura", "");
                                        String lastSegment = Uri.parse(sharedFilePath).getLastPathSegment();
                                        String gifLocalPath = CryptoHelper.getTempCrossPlatFormFilePath(imgPath, "gif");
                                        // decryptMyFile returns the path of the decrypted GIF,
                                        // which becomes the file to attach.
                                        filePath = CryptoHelper.decryptMyFile(imgPath, cryptKey, gifLocalPath);

                                    }else {
                                        isGifSharing=false;
                                        isImageSharing=true;

                                        // The still image is decrypted to a temp file and then
                                        // decoded, so two files are written: the temp copy and the
                                        // PNG below.
                                        Bitmap imageBitmap = UtilFunctions.getInstance().getBitmapFromFile(new File(CryptoHelper.decryptMyFile(imgPath, cryptKey, CryptoHelper.getTempCrossPlatFormFilePath(imgPath, "image"))));
                                        filePath = FolderDirectories.get_NGAGE_FOLDER_SHARING() + File.separator + System.currentTimeMillis() + ".png";
                                        File savedFile = new File(filePath);

                                        // Save the bitmap only when the file does not exist yet.
                                        if (!savedFile.exists()) {
                                            isSaved = true;
                                            UtilFunctions.getInstance().saveBitmap(filePath, imageBitmap);
                                        }
                                    }
                                }else{
                                    // Unencrypted stickers are attached from imgPath as they are,
                                    // and the flags keep their values from SharingConstant.
                                    filePath = imgPath;
                                }



                                myImage = new File(filePath);
                                if (myImage.exists()) {
                                    //Check if gif file needs to be sent.
                                    if(isGifSharing){
                                        shareIntent.setType("image/gif");
                                    }
                                    else if(isImageSharing) {
                                        shareIntent.setType("image/*");
                                    }
                                    Uri imageUri;
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        imageUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", myImage);
                                    } else {
                                        imageUri = Uri.fromFile(myImage);
                                    }
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                                }
                                else {
                                    shareIntent.setType("text/plain");
                                }
                                shareIntent.putExtra(Intent.EXTRA_TEXT, tempSharingshortCode);
                            } else if (type.equalsIgnoreCase("collage") || type.equalsIgnoreCase("photo_active") || type.equalsIgnoreCase("discover_me")) {

                                // Collage, photo_active and discover_me use the same decrypt,
                                // re-encode and attach steps as stickers.
                                if(CryptoHelper.isSiccuraExtension(imgPath)){

                                    //Check if gif file needs to be decrypted.
                                    if (imgPath.contains(".gif.siccura")) {
                                        isGifSharing = true;
                                        isImageSharing = false;

                                        String sharedFilePath = imgPath.replace(".gif.siccura", "");
                                        String lastSegment = Uri.parse(sharedFilePath).getLastPathSegment();
                                        String gifLocalPath = CryptoHelper.getTempCrossPlatFormFilePath(imgPath, "gif");
                                        filePath = CryptoHelper.decryptMyFile(imgPath, cryptKey, gifLocalPath);

                                    }else {
                                        isGifSharing=false;
                                        isImageSharing=true;

                                        Bitmap imageBitmap = UtilFunctions.getInstance().getBitmapFromFile(new File(CryptoHelper.decryptMyFile(imgPath, cryptKey, CryptoHelper.getTempCrossPlatFormFilePath(imgPath, "image"))));
                                        filePath = FolderDirectories.get_NGAGE_FOLDER_SHARING() + File.separator + System.currentTimeMillis() + ".png";
                                        File savedFile = new File(filePath);

                                        // Save the bitmap only when the file does not exist yet.
                                        if (!savedFile.exists()) {
                                            isSaved = true;
                                            UtilFunctions.getInstance().saveBitmap(filePath, imageBitmap);
                                        }
                                    }
                                }else{
                                    filePath = imgPath;
                                }



                                myImage = new File(filePath);
                                if (myImage.exists()) {
                                    //Check if gif file needs to be sent.
                                    if(isGifSharing){
                                        shareIntent.setType("image/gif");
                                    }
                                    else if(isImageSharing) {
                                        shareIntent.setType("image/*");
                                    }
                                    Uri imageUri;
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        imageUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", myImage);
                                    } else {
                                        imageUri = Uri.fromFile(myImage);
                                    }
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                                }
                                else {
                                    shareIntent.setType("text/plain");
                                }
                                shareIntent.putExtra(Intent.EXTRA_TEXT, tempSharingshortCode);
                            } else if (type.equalsIgnoreCase("Video_Call") || type.equalsIgnoreCase("Audio_Call")) {
                                shareIntent.putExtra(Intent.EXTRA_TEXT, tempSharingshortCode);
                                // myImage is the imgPath file already confirmed to exist above, so
                                // no copy or decryption is made.
                                if ((isFileSharing || isImageSharing)) {
                                    shareIntent.setType("image/*");
                                    Uri imageUri;
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        File file = myImage;
                                        imageUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
                                    } else {
                                        imageUri = Uri.fromFile(myImage);
                                    }
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                                } else {
                                    shareIntent.setType("text/plain");
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, tempSharingshortCode);
                                }
                            } else if (type.equalsIgnoreCase("komime")) {

                                // Komime follows the sticker steps, except that a GIF is treated
                                // as a still image when audio sharing is enabled.
                                if (CryptoHelper.isSiccuraExtension(imgPath)) {

                                    //Check if gif file needs to be decrypted.
                                    if(imgPath.contains(".gif.siccura") && !isAudioSharing) {
                                        isGifSharing = true;
                                        isImageSharing = false;
                                        String gifLocalPath = CryptoHelper.getTempCrossPlatFormFilePath(imgPath, "gif");
                                        filePath = CryptoHelper.decryptMyFile(imgPath, cryptKey, gifLocalPath);

                                    }
                                    else {
                                        isGifSharing = false;
                                        isImageSharing = true;

                                        Bitmap imageBitmap = UtilFunctions.getInstance().getBitmapFromFile(new File(CryptoHelper.decryptMyFile(imgPath, cryptKey, CryptoHelper.getTempCrossPlatFormFilePath(imgPath, "image"))));
                                        filePath = FolderDirectories.get_NGAGE_FOLDER_SHARING() + File.separator + System.currentTimeMillis() + ".png";
                                        File savedFile = new File(filePath);

                                        // Save the bitmap only when the file does not exist yet.
                                        if (!savedFile.exists()) {
                                            isSaved = true;
                                            UtilFunctions.getInstance().saveBitmap(filePath, imageBitmap);
                                        }
                                    }
                                } else {
                                    filePath = imgPath;
                                }




                                myImage = new File(filePath);
                                if (myImage.exists()) {
                                    //Check if gif file needs to be sent.
                                    if (isGifSharing) {
                                        shareIntent.setType("image/gif");
                                    } else if (isImageSharing) {
                                        shareIntent.setType("image/*");
                                    }
                                    Uri imageUri;
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        File file = myImage;
                                        imageUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
                                    } else {
                                        imageUri = Uri.fromFile(myImage);
                                    }
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                                } else {
                                    shareIntent.setType("text/plain");
                                }
                                shareIntent.putExtra(Intent.EXTRA_TEXT, tempSharingshortCode);

                            }
                        } else {

                            // Reached when imgPath does not exist: text only.
                            shareIntent.setType("text/plain");


                            shareIntent.putExtra(Intent.EXTRA_TEXT, tempSharingshortCode);
                        }
                    }

                }else{
                    // Platforms other than the one checked above never receive a media attachment
                    // for these types.
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, tempSharingshortCode);

                }
            }
            else if(type.equalsIgnoreCase("text/Emojicon")){
                // Emoji text is sent as data, unchanged, with no short code.
                messageString = data;
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT,messageString);
            }
            else if (type.equalsIgnoreCase("audio_Recording")) {
                // An encrypted recording is decrypted to a temp file and data is replaced by that
                // path, so a later call on this instance reads the decrypted copy.
                if(CryptoHelper.isSiccuraExtension(data))
                {
                    // decryptMyFile returns the path of the decrypted audio file.
                    data = CryptoHelper.decryptMyFile(data, cryptKey, CryptoHelper.getTempCrossPlatFormFilePath(data,"audio"));
                }
                File audio = new File(data);
                if (audio.exists()) {
                    shareIntent.setType("audio/mp3");
                    Uri imageUri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        File file = audio;
                        imageUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
                    } else {
                        imageUri = Uri.fromFile(audio);
                    }
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                } else {
                    shareIntent.setType("text/plain");
                }

                shareIntent.putExtra(Intent.EXTRA_TEXT, tempSharingshortCode);

            } else if (type.equalsIgnoreCase("video_Recording")) {
                // An encrypted video is decrypted with the instance's decryption parameters into a
                // temp path that then replaces imgPath; an unencrypted recording is read from
                // imgPath, not from data.
                if(CryptoHelper.isSiccuraExtension(data)){
                    String path = CryptoHelper.getTempCrossPlatFormFilePath(data, "video");
                    try {
                        CryptoHelper .decryptMyFileData(data, cryptKey,enc_version,iv_parameter,path,selfXmppId,"IM",packet_id,"");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // imgPath takes the temp path even if decryption threw; the exists check below
                    // then decides between video and text.
                    imgPath=path;
                }

                // Every doubled slash is collapsed: "/a//b//c.mp4" becomes "/a/b/c.mp4".
                if (imgPath.contains("//")) {

                    imgPath = imgPath.replace("//","/");

                }
                // A missing video turns the share into text only, still carrying the link.
                File video = new File(imgPath);
                if (video.exists()) {
                    shareIntent.setType("video/*");
                    Uri imageUri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        File file = video;
                        imageUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
                    } else {
                        imageUri = Uri.fromFile(video);
                    }
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                } else {
                    shareIntent.setType("text/plain");
                }
                shareIntent.putExtra(Intent.EXTRA_TEXT, tempSharingshortCode);
            }
            else if (type.equalsIgnoreCase("myEvents")) {
                // Events read "messagecontent" from the JSON in data; a parse failure leaves
                // messageString null, which is then sent as the text.
                if (data != null) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(data);
                        messageString = jsonObject.getString("messagecontent");
                    } catch (JSONException e) {
                        PrintUtil.printStackTrace(e);
                    }
                    // Only the one package named here gets the event image from imgPath; other
                    // platforms get the text alone.
                    if (platform.equalsIgnoreCase("com.whatsapp")) {
                        File myImage = new File(imgPath);
                        if (myImage.exists()) {
                            shareIntent.setType("image/*");
                            Uri imageUri;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                imageUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", myImage);
                            } else {
                                imageUri = Uri.fromFile(myImage);
                            }
                            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                        }
                        else {
                            shareIntent.setType("text/plain");
                        }

                        shareIntent.putExtra(Intent.EXTRA_TEXT, messageString);

                    } else {

                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, messageString);

                    }
                }
            }
            else if(type.equalsIgnoreCase("Invite_Friends")) {
                // Templates are chosen by the key from getTemplatePlatform, falling back to the
                // "all" list when that key has none.
                String tempPlatform = getTemplatePlatform(platform);
                List<TemplateInvite> templatelist = hmTemplate.get(tempPlatform);


                // hmTemplate must be loaded before this point, since get is called on it directly.
                if (templatelist == null || templatelist.size() < 1){
                    templatelist = hmTemplate.get("all");
                }
                // The intent is started inside the selection callback; the launch step at the end
                // of share skips Invite_Friends for that reason.
                showListDialog(activity, new IInviteFriends() {
                    @Override
                    public void onSelectMessage(final TemplateInvite templateMessage) {

                        String sms_msg = null;
                        // A template with no message falls back to "Welcome to <app name>".
                        if (templateMessage.getTemplateMessage() == null) {
                            sms_msg = ("Welcome to "+Constants.APP_NAME);
                        } else {
                            sms_msg = templateMessage.getTemplateMessage();
                        }
                        String subject = templateMessage.getTemplateDescription();
                        if (platform.equalsIgnoreCase("com.google.android.gm") || platform.equalsIgnoreCase("com.htc.android.mail") || platform.equalsIgnoreCase("com.android.email")) {
                            // Mail packages get an ACTION_SENDTO mailto intent. The subject is
                            // first set to the message and then replaced by the template
                            // description, or by "Welcome To <app name>" when there is none.
                            Intent mailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "", null));

                            mailIntent.putExtra(Intent.EXTRA_SUBJECT, sms_msg);
                            if (subject != null) {

                                mailIntent.putExtra(Intent.EXTRA_TEXT, sms_msg);
                                mailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                            } else {
                                mailIntent.putExtra(Intent.EXTRA_TEXT, sms_msg);
                                mailIntent.putExtra(Intent.EXTRA_SUBJECT, "Welcome To "+Constants.APP_NAME);
                            }
                            activity.startActivityForResult(mailIntent, 102);
                        } else if (!platform.equalsIgnoreCase("com.facebook.katana")) {
                            // The text becomes message + " " + referral link + "=" + referrer code
                            // + "&t=" + template id; with message "Hi", link "L", code "C" and id
                            // "7" it reads "Hi L=C&t=7".
                            sms_msg = sms_msg + " " + UtilFunctions.getInstance().getRefferelLink(activity) + "=" + UtilFunctions.getInstance().getReffererCode(activity) + "&t=" + templateMessage.getTemplateId();
                            shareIntent.setType("text/plain");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, sms_msg);
                            // isPlus decides whether a result comes back under request code 102.
                            if (isPlus) {
                                activity.startActivityForResult(shareIntent, 102);
                            } else {
                                activity.startActivity(shareIntent);
                            }
                        }




                        // Dialogclosure is registered after each selection and waits for the local
                        // "close_Invite_Dialog" broadcast to collect the chosen template ids.
                        IntentFilter intentFilter = new IntentFilter("close_Invite_Dialog");
                        LocalBroadcastManager.getInstance(activity).registerReceiver(Dialogclosure,
                                intentFilter);



                    }
                },templatelist);
            }
            // Non-invite intents are started here. Outside the app the context is used with
            // FLAG_ACTIVITY_NEW_TASK; inside, the activity is used when it is set, otherwise the
            // context with the same flag.
            if ((!this.type.equalsIgnoreCase("Invite_Friends"))) {

                // isOutsideNgage takes priority over whether an activity is set.
                if (isOutsideNgage()) {
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(shareIntent);
                } else {
                    if(activity!=null)
                        activity.startActivity(shareIntent);
                    else{
                        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(shareIntent);
                    }
                }

            }



        }
        catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }

    }



    /**
     * Matches device contacts against contactlist by mobile number and returns name-plus-email
     * copies. Data rows that have a phone number and an email or phone MIME type are read in
     * contact-id order. The first row for each raw contact id is stored in a map; a later row with
     * the same id updates that entry's mobile (digits only) and name and adds it to lstEmail. Each
     * lstEmail entry whose mobile equals a contactlist mobile yields a new Contact, but only when
     * it has a non-empty email. Failures are printed and the list built so far is returned.
     */
    private List<Contact> getAllContactUsers(List<Contact> contactlist) {
        List<Contact> contaclist = new ArrayList<>();
        try {
            // Email.DATA and the phone number both live in the shared DATA1 column, so the value
            // read below is an address for email rows and a number for phone rows.
            Cursor emails = activity.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null, ContactsContract.Contacts.HAS_PHONE_NUMBER + "!=0 AND (" + ContactsContract.Data.MIMETYPE + "=? OR " + ContactsContract.Data.MIMETYPE + "=?)", new String[]{ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE}, ContactsContract.Data.CONTACT_ID);

            HashMap<String, Contact> hmEmail = new HashMap<>();
            List<Contact> lstEmail = new ArrayList<>();
            while (emails.moveToNext()) {

                String name = emails.getString(emails.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                String email = emails.getString(emails.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                String contactId = emails.getString(emails.getColumnIndex(ContactsContract.Contacts.Data.RAW_CONTACT_ID));

                // The map is empty on the first row, so that row always goes to the else branch
                // and only creates an entry.
                if (hmEmail != null && hmEmail.size() > 0) {
                    if (hmEmail.containsKey(contactId)) {
                        Contact contact = hmEmail.get(contactId);
                        // Non-digits are stripped before matching: "+1 (555) 010-2000" becomes
                        // "15550102000".
                        contact.setmobile1(email.replaceAll("[^0-9]", ""));
                        contact.setname(name);
                        lstEmail.add(contact);
                    } else {
                        Contact contact = new Contact();
                        // An "@" decides whether the first value for a contact is stored as email
                        // or as mobile.
                        if (email.contains("@")) {
                            contact.setemail1(email);
                        } else {
                            contact.setmobile1(email);
                        }
                        hmEmail.put(contactId, contact);
                    }

                } else {

                    Contact contact = new Contact();
                    if (email.contains("@")) {
                        contact.setemail1(email);
                    } else {
                        contact.setmobile1(email);
                    }
                    hmEmail.put(contactId, contact);

                }

            }

            // Only contacts seen on two or more rows can match, since lstEmail is filled only from
            // repeated ids.
            if (lstEmail != null && lstEmail.size() > 0) {

                for (Contact mobile : lstEmail) {
                    String mob1 = mobile.getmobile1();
                    for (Contact contact1 : contactlist) {
                        String mob2 = contact1.getmobile1();
                        if (mob1.equals(mob2)) {
                            PrintUtil.logError("", " mobile no ==== " + mob1);
                            Contact cn = new Contact();
                            cn.setname(mobile.getname());
                            // A match without an email is skipped, and one number that matches
                            // several entries in contactlist adds one copy per match.
                            if (mobile.getemail1() != null && !mobile.getemail1().equalsIgnoreCase("")) {
                                cn.setemail1(mobile.getemail1());
                                PrintUtil.logError("", " Email no ==== " + mobile.getemail1());

                                contaclist.add(cn);
                            }
                        }
                    }
                }
            }
        } catch (Exception E) {
            PrintUtil.printStackTrace(E);
        }


        return contaclist;
    }

    private List<Contact> duplicationRemoval(List<Contact> contactlist,String platform) {

        List<Contact> dupli = new ArrayList<>();
       // The platform string selects which field is compared; any value other than "Email"
       // compares mobiles.
       if(platform.equalsIgnoreCase("Email")){
           for (int i = 0; i < contactlist.size(); i++) {
               Contact contact = contactlist.get(i);
               if (i == 0) {
                   Contact cn = new Contact();
                   cn.setname(contact.getname());
                   cn.setemail1(contact.getemail1());

                   dupli.add(cn);

               } else {
                   String keptEmails = "";
                   for (Contact contct : dupli) {
                       keptEmails = keptEmails + contct.getemail1() + ",";
                   }


                   // The joined string is rebuilt for every contact, so the cost grows with the
                   // square of the list size.
                   if (!keptEmails.contains(contact.getemail1())) {
                       Contact cn = new Contact();
                       cn.setname(contact.getname());

                       cn.setemail1(contact.getemail1());

                       dupli.add(cn);


                   }
               }

           }
       }else{
           // Same steps as the email loop, comparing mobile numbers and logging the index and the
           // list on each pass.
           for (int i = 0; i < contactlist.size(); i++) {
               Contact contact = contactlist.get(i);
               PrintUtil.logError("Count",":"+i);
               if (i == 0) {
                   Contact cn = new Contact();
                   cn.setname(contact.getname());
                   cn.setmobile1(contact.getmobile1());

                   dupli.add(cn);

               } else {
                   String keptMobiles = "";
                   for (Contact contct : dupli) {
                       keptMobiles = keptMobiles + contct.getmobile1() + ",";
                   }


                   // A null mobile makes contains throw, which escapes this method since it has no
                   // catch.
                   if (!keptMobiles.contains(contact.getmobile1())) {
                       Contact cn = new Contact();
                       cn.setname(contact.getname());

                       cn.setmobile1(contact.getmobile1());

                       dupli.add(cn);

                     }
                   PrintUtil.logError("Array",":"+dupli);
               }

           }
       }

        return dupli;

    }

    /**
     * Maps a package name to a template key. The three SMS packages listed give "sms", the mail
     * packages give "email", four other named packages get their own keys, and anything else gets
     * "all". The initial "email" is always overwritten by one of the branches.
     */
    private String getTemplatePlatform(String platform) {
        String tempPlatform = "email";
        if (platform.equalsIgnoreCase("com.android.mms") || platform.equalsIgnoreCase("com.sonyericsson.conversations") || platform.equalsIgnoreCase("com.htc.sense.mms")) {
            tempPlatform = "sms";
        } else if (platform.equalsIgnoreCase("com.android.email")) {
            tempPlatform = "email";
        } else if (platform.equalsIgnoreCase("com.whatsapp")) {
            tempPlatform = "whatsapp";
        } else if (platform.equalsIgnoreCase("com.facebook.katana")) {
            tempPlatform = "facebook";
        } else if (platform.equalsIgnoreCase("com.bsb.hike")) {
            tempPlatform = "hike";
        } else if (platform.equalsIgnoreCase("com.imo.android.imoim")) {
            tempPlatform = "imo";
        } else if (platform.equalsIgnoreCase("com.facebook.orca")) {
            tempPlatform = "facebook messenger";
        } else if (platform.equalsIgnoreCase("com.google.android.gm") || platform.equalsIgnoreCase("com.htc.android.mail")) {
            tempPlatform = "email";
        } else {
            // "all" is also the key the invite paths fall back to when a platform's list is empty.
            tempPlatform = "all";//default template
        }
        return tempPlatform;
    }



    /**
     * Normalises a message subject: the PLUSDATA subjects and their plain names map to "image",
     * "audio" or "video", compared ignoring case; any other subject returns null.
     */
    public String getSubject(ChatMessages chatMsgSend)
    {
        String subject = null;
        if (chatMsgSend.getSubject().equalsIgnoreCase(Subject.PLUSDATAIMAGE) || chatMsgSend.getSubject().equalsIgnoreCase("image")) {
            subject = "image";
        }
        else if (chatMsgSend.getSubject().equalsIgnoreCase(Subject.PLUSDATAAUDIO) || chatMsgSend.getSubject().equalsIgnoreCase("audio")) {
            subject = "audio";
        }
        else if (chatMsgSend.getSubject().equalsIgnoreCase(Subject.PLUSDATAVIDEO) || chatMsgSend.getSubject().equalsIgnoreCase("video")) {
            subject = "video";
        }
        return subject;
    }
    /**
     * Runs on the UI thread through the executor. It serialises the stanza to XML, Base64-encodes
     * its UTF-8 bytes without line breaks, adds the default request parameters plus pwd, package
     * and shortcode, and posts to "Subscriptionmodule/share_fromngagev1". On success an
     * "app_theme" message marks delivery through updateStatus; any other message goes to
     * showResult. A null result or an error shows "Error occured !".
     */
    public void creatShortCode(SocialPlatform socialPlatform, final Context activity, Message message) {
        ExecutorModule.provideExecutor().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The stanza id is captured first so updateStatus can mark that packet delivered
                // when the response arrives.
                final String packetId = message.getStanzaId();
                String encodedString = null;
                try {
                    // The XML form of the message is what the server receives, encoded below.
                    String xml = message.toXML().toString();
                    byte[] encodedBytes = xml.getBytes("UTF-8");
                    // NO_WRAP keeps the Base64 text on one line, so no newline characters end up
                    // in the posted value.
                    encodedString = Base64.encodeToString(encodedBytes, Base64.NO_WRAP);
                } catch (UnsupportedEncodingException e) {
                    PrintUtil.printStackTrace(e);
                }

                // If encoding failed no request is sent and nothing is shown to the user.
                if (encodedString != null && !encodedString.equalsIgnoreCase("")) {

                    // pwd and package are added only when set; shortcode is always added, possibly
                    // null.
                    List<NameValuePair> lst = RestMethods.getinstance().getDefaultRequestParameters(activity);
                    lst.add(new BasicNameValuePair("data", encodedString));
                    if (passwordShare != null)
                        lst.add(new BasicNameValuePair("pwd", passwordShare));
                    if (SocialPlatform.this.platform != null)
                        lst.add(new BasicNameValuePair("package", SocialPlatform.this.platform));
                    String scode = SocialPlatform.this.shortCode;
                    // Only the part after the first "=" is sent: "key=AB12" gives "AB12", and
                    // "a=b=c" gives "b".
                    if (scode != null && scode.contains("="))
                        scode = SocialPlatform.this.getShortCode().split("=")[1];
                    lst.add(new BasicNameValuePair("shortcode", scode));

                    ApiDictionary.getIntance().createShortCode(lst, "Subscriptionmodule/share_fromngagev1", new Callback() {
                        @Override
                        public void onSuccess(Object object) {


                            try {
                                if (object != null) {


                                    // The callback reads the captured message and packet id, not
                                    // fields of this instance.
                                    if(message.getSubject()!=null && message.getSubject().equalsIgnoreCase("app_theme")){
                                        updateStatus(String.valueOf(object),packetId);
                                    }

                                    else {
                                        showResult(String.valueOf(object), platform,activity);
                                    }
                                } else {
                                    UtilFunctions.getInstance().showAlert(activity, "Error occured !");
                                }
                            } catch (Exception e) {
                                PrintUtil.printStackTrace(e);
                            }

                        }

                        @Override
                        public void onError(Object object) {
                            // Errors only show an alert; no database row changes.
                            UtilFunctions.getInstance().showAlert(activity, "Error occured !");
                        }
                    });


                }
            }

        });
    }

    /**
     * Set to true whenever updateStatus or showResult receives a non-null result.
     */
    private boolean uploadDone = false;
    /**
     * Marks the packet delivered (status "1") when the response has ResponseHeader.request_type
     * equal to "success", ignoring case. A missing key throws JSONException, which is caught and
     * printed.
     */
    private void updateStatus(String result, String packetId) {
        if (result != null) {
            uploadDone = true;
            try {
                JSONObject json = new JSONObject(result);
                if (json.has("ResponseHeader")) {
                    JSONObject jsonObject = json.getJSONObject("ResponseHeader");
                    if (jsonObject != null) {
                        // getString throws when request_type is missing, which ends the update
                        // without changing the database.
                        String annotationStatus = jsonObject.getString("request_type");
                        if (annotationStatus.equalsIgnoreCase("success")) {

                            Chat_DataSource cds=new Chat_DataSource(MainApp.getInstance());
                            // The data source is built on the application instance, so the update
                            // does not depend on the caller's context still being alive.
                            cds.updateDeliveryStatus(packetId,"1");

                        }
                    }
                }
            } catch (Exception E) {
                PrintUtil.printStackTrace(E);
            }

        }
    }

    /**
     * Logs the raw response, then stores ResponseDetail.shortcode through updateShortCodeStatus; a
     * response without ResponseDetail changes nothing, and parse errors are printed.
     */
    private void showResult(String result, String platformName,final Context activity) {

            if (result != null) {

                try {

                    Log.e("SHORTCODE",result);
                uploadDone = true;
                try {
                    // A response that is not JSON throws JSONException, which the inner catch
                    // prints.
                    JSONObject json = new JSONObject(result);
                    if (json.has("ResponseDetail")) {
                            JSONObject jsonObject = json.getJSONObject("ResponseDetail");
                            if (jsonObject != null) {

                                String shortcode=jsonObject.getString("shortcode");

                                Chat_DataSource cds=new Chat_DataSource(activity);
                                // The short code goes to the database through the context passed
                                // in, not through this instance's context.
                                cds.updateShortCodeStatus(activity,shortcode);



                            }
                        }
                    } catch (JSONException e) {
                        PrintUtil.printStackTrace(e);
                    }
                } catch (Exception E) {
                    PrintUtil.printStackTrace(E);
                }
            }

    }




    /**
     * The composed share text, which is the message with the short code and, for video calls, the
     * query values. It is a field, so it keeps its value between calls and is reused when a later
     * call builds no new message.
     */
    String tempSharingshortCode;
    public Context getContext() {
        return context;
    }

    public void setContext(final Context context) {
        this.context = context;
    }
    public Activity getActivity() {
        return activity;
    }

    public void setActivity(final Activity activity) {
        this.activity = activity;
    }

    public void setTemplate(HashMap<String, List<TemplateInvite>> hmTemplate) {
        this.hmTemplate = hmTemplate;
    }

    /**
     * Notified with the loaded template map when isPlus is false.
     */
    public interface TemplateMsg {
        void UpdateTemplate(HashMap<String, List<TemplateInvite>> hmTemplateObj);
    }
    /**
     * Builds one JSON object per template id with the user id, referral code, template id, a fixed
     * invite_from value and the given source. A null or empty list gives an empty array, and a
     * JSONException on one id skips only that id.
     */
    private JSONArray jsonPattern(List<String> tempId, Context context, String ForwardInviation) {

        JSONArray jsarr = new JSONArray();
        // Both a null list and an empty list leave the array empty.
        if(tempId!=null && tempId.size()>0) {


            for (String id : tempId) {

                try {
                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put("user_id", UtilFunctions.getInstance().getUserId(context));
                    jsonObject1.put("refferal_code", UtilFunctions.getInstance().getReffererCode(context));
                    jsonObject1.put("template_id", id);
                    jsonObject1.put("invite_from", "Facebook");
                    jsonObject1.put("sourcefrom", ForwardInviation);
                    jsarr.put(jsonObject1);
                } catch (JSONException e) {
                    PrintUtil.printStackTrace(e);
                }
            }


        }

            return jsarr;

    }
    /**
     * Uses cached templates when LoadInvitationJson.loadData returns them: it builds hmTemplate,
     * starts a silent refresh that only saves the response for next time, and notifies the
     * listener at once. Without a cache it fetches with a loader when the network is up and builds
     * the map in the callback; without network it shows an alert. isPlus chooses between the IPlus
     * callback and the TemplateMsg callback.
     */
    public void loadInviteFriendsTemplate()
    {
        final LoadInvitationJson loadInvitationJson = new LoadInvitationJson();
        // loadData returns null when nothing is cached, which selects the network path below.
        InviteTemplate loadedData = loadInvitationJson.loadData();
        if (loadedData != null) {
            hmTemplate = loadInvitationJson.createHashMapOfTemplateInvites(loadedData.getInviteTemplate().getTemplatedetail());

            // The refresh passes no callback, so this call keeps the cached map and the new data
            // is used only on a later load.
            requestTemplateForInvite(false, null);
            if (isPlus) {
                updateIplusData("Done");
            } else {
                updateTemplate(hmTemplate);
            }

        }
        else {
            // The network check uses activity, while the alerts below use context, so both need to
            // be set.
            if (UtilFunctions.getInstance().isNetworkAvailable(activity)) {
                requestTemplateForInvite(true, new Callback() {
                    @Override
                    public void onSuccess(Object object) {
                        if (object != null) {
                            hmTemplate = loadInvitationJson.createHashMapOfTemplateInvites(((InviteTemplate)object).getInviteTemplate().getTemplatedetail());
                            if (isPlus) {
                                updateIplusData("Done");

                            } else {
                                updateTemplate(hmTemplate);
                            }
                        }
                    }

                    @Override
                    public void onError(Object object) {
                        UtilFunctions.getInstance().showModAlert1(context, "Something went wrong");
                    }
                });
            } else {
                UtilFunctions.getInstance().showModAlert1(context,MainApp.getInstance().getString(R.string.nonetwork_articleComment));
            }
        }
    }

    /**
     * Delegates with no ResolveInfo, which sends an empty socialplatform parameter.
     */
    public void requestTemplateForInvite(final boolean showLoader, final Callback callback) {
        requestTemplateForInvite(showLoader,callback,null);

    }
    /**
     * Posts the template request to "Common/sharing_messaging_templatev1". Both branches send the
     * same parameters; they differ only in socialplatform, which is the target app's label when
     * inviteType is given and empty otherwise. On success the loader closes if it was shown, the
     * response is saved through LoadInvitationJson, and the callback gets the raw object. On error
     * the loader always closes and the callback gets the error.
     */
    public void requestTemplateForInvite(final boolean showLoader, final Callback callback,ResolveInfo inviteType){

        List<NameValuePair> lst = new ArrayList<>();
        // The label comes from the ResolveInfo's activity, loaded through the activity's
        // PackageManager.
        if(inviteType!=null){
            lst.add(new BasicNameValuePair("user_id", UtilFunctions.getInstance().getUserId(activity)));
            lst.add(new BasicNameValuePair("s_id", UtilFunctions.getInstance().getSessionKey(activity)));
            lst.add(new BasicNameValuePair("app_id", "6016"));
            lst.add(new BasicNameValuePair("platform", "android"));
            lst.add(new BasicNameValuePair("version", UtilFunctions.getInstance().getApplicationVersionName(activity)));
            lst.add(new BasicNameValuePair("lang_id", UtilFunctions.getInstance().getLanguageCode(activity) + ""));
            lst.add(new BasicNameValuePair("socialplatform", inviteType.activityInfo.loadLabel(activity.getPackageManager()).toString()));
            // t_dt is the current UTC time encrypted with CryptoHelper.encryptWithRSAPrivateKey.
            lst.add(new BasicNameValuePair("t_dt", CryptoHelper.encryptWithRSAPrivateKey(TimeUtil.UTCfromLocalTime())));
            // type is "1" for partner invites and "0" otherwise, read from the static
            // SharingConstant.partner_invite.
            if(SharingConstant.partner_invite){
                lst.add(new BasicNameValuePair("type", "1"));

            } else {
                lst.add(new BasicNameValuePair("type", "0"));
            }
        }else {
            lst.add(new BasicNameValuePair("user_id", UtilFunctions.getInstance().getUserId(activity)));
            lst.add(new BasicNameValuePair("s_id", UtilFunctions.getInstance().getSessionKey(activity)));
            lst.add(new BasicNameValuePair("app_id", "6016"));
            lst.add(new BasicNameValuePair("platform", "android"));
            lst.add(new BasicNameValuePair("version", UtilFunctions.getInstance().getApplicationVersionName(activity)));
            lst.add(new BasicNameValuePair("lang_id", UtilFunctions.getInstance().getLanguageCode(activity) + ""));
            lst.add(new BasicNameValuePair("socialplatform", ""));
            lst.add(new BasicNameValuePair("t_dt", CryptoHelper.encryptWithRSAPrivateKey(TimeUtil.UTCfromLocalTime())));
            if(SharingConstant.partner_invite){
                lst.add(new BasicNameValuePair("type", "1"));

            } else {
                lst.add(new BasicNameValuePair("type", "0"));
            }
        }

        // The request runs asynchronously; the loader is shown afterwards by the block at the end
        // of this method.
        ApiDictionary.getIntance().inviteTemplates(
                lst,
                "Common/sharing_messaging_templatev1", new Callback() {

            @Override
            public void onSuccess(final Object object) {
                // Loader changes are posted to the UI thread because the callback may arrive on a
                // worker thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(showLoader) {
                            UtilFunctions.closeLoader();
                        }
                    }
                });
                // The raw response is saved before the callback runs, so loadData can return it on
                // the next load.
                new LoadInvitationJson().saveData(String.valueOf(object));
                if (callback != null) {
                    callback.onSuccess(object);
                }
            }

            @Override
            public void onError(final Object error) {
                // The loader closes on error whatever showLoader was.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UtilFunctions.closeLoader();
                    }
                });
                if(callback != null) {
                    callback.onError(error);
                }
            }
        });

        // Posted to the UI thread after the request has been issued.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(showLoader) {
                    UtilFunctions.showLoader(activity);
                }
            }
        });
    }

    /**
     * Does nothing when no IPlus callback is set.
     */
    public void updateIplusData(Object object)
    {
        if(IPlusCallback != null) {
            IPlusCallback.update(object);
        }
    }
    /**
     * Passes the field hmTemplate to the listener, not the argument, so the argument has no effect
     * on what the listener receives.
     */
    public void updateTemplate(HashMap<String, List<TemplateInvite>> hmTemplateObj) {
        if (tempMsgClBck != null) {
            tempMsgClBck.UpdateTemplate(hmTemplate);
        }
    }
    /**
     * Writes the same field as setIPlusCallback.
     */
    public void setIPlusCallbackForMedia(IPlus IPlusCallback1) {
        this.IPlusCallback = IPlusCallback1;
    }
    public void setServerPathIplus(ChatMessages serverPath) {
        if(IPlusCallback != null){
            IPlusCallback.update(serverPath);
        }
    }

    public void setIPlusCallback(IPlus iPlusCallback) {
        this.IPlusCallback = iPlusCallback;
    }
    private TemplateMsg tempMsgClBck;
    public void setTemplateCallBack(TemplateMsg templateMessage) {
        this.tempMsgClBck = templateMessage;
    }
    private ListView listlayout;
    private NonngageUserContactsadap inviteadap;
    /**
     * Shows a dialog listing templatelist and calls callback with the tapped entry; a null or
     * empty list only shows the toast "No data available". The dialog is 90% of the screen width,
     * centred, cannot be closed by touching outside, and is themed by initThemeTemplate. Over
     * SplashActivity its window type is raised to an overlay type. The header and cancel labels
     * come from language page "59", with English fallbacks.
     */
    public void showListDialog(final Context context, final IInviteFriends callback, final List<TemplateInvite> templatelist) {

        // Empty and null lists are treated the same way.
        if (templatelist != null && templatelist.size() > 0) {
            final Dialog dialog = new BaseDialog(context, R.style.NgageAppTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.template_dialog);
            Window dialogWindow = dialog.getWindow();


            int width = UtilFunctions.getInstance().getScreenWidth(context);


            //handle sharing dialog in splash screen
            try {
                // Over SplashActivity the window is an application overlay from Android 8.0 on, or
                // a system alert window before it; if setting the type throws, a permission
                // notification is shown and the dialog is still built and shown.
                if(context instanceof SplashActivity) {
                    dialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                            ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                }
            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
                new PermissionNotification().showPermissionNotification(context,true);
            }

            // Width is the screen width times 0.9: 1080 px gives 972.0, cast to 972.
            double dialogWidth = width / 100.0F * 90.0F;
            dialog.getWindow().setLayout((int) dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

            dialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
            // Touches outside are ignored, so the dialog closes only through a row tap or the
            // cancel button.
            dialog.setCanceledOnTouchOutside(false);
            dialogWindow.setGravity(Gravity.CENTER);
            initThemeTemplate(dialog);
            final ListView listlayout = dialog.findViewById(R.id.listView1);
            final TextView btnclose = dialog.findViewById(R.id.btnClose);
            TextView HeaderView = dialog.findViewById(R.id.shareHeader);


            // Each row is rendered by TemplateAdapter with the template_view layout.
            listlayout.setAdapter(new TemplateAdapter(context, R.layout.template_view, templatelist));

            String languageCode = "LangCode";
            int selectedLangCode = 0;
            DBOpenHelper dbh = new DBOpenHelper(context);

            SharedPreferences sh = PreferenceManager.getDefaultSharedPreferences(context);

            selectedLangCode = sh.getInt(languageCode, selectedLangCode);
            // The label lookup uses the "LangCode" preference, 0 when absent; a null map or a
            // missing key falls back to the English text.
            HashMap<String, String> languageLst = dbh.getLanguageForPage("59", selectedLangCode);

            if (languageLst != null && languageLst.containsKey("selctmplteLbl")) {
                HeaderView.setText(languageLst.get("selctmplteLbl"));

            } else {
                HeaderView.setText("Select Template");
            }
            if (languageLst != null && languageLst.containsKey("cancelLbl")) {
                btnclose.setText(languageLst.get("cancelLbl"));

            } else {
                btnclose.setText("Cancel");
            }
            // A row tap records the template id, calls back, and then cancels the dialog; over
            // SplashActivity the dialog is dismissed before the callback runs.
            listlayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Over SplashActivity the dialog closes before the callback, so the started
                    // intent is not covered by the overlay window.
                    if (context instanceof SplashActivity) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                    TemplateInvite templateInv = (TemplateInvite) listlayout.getAdapter().getItem(position);
                    String msgbody = templateInv.getTemplateMessage();
                    String templateid = templateInv.getTemplateId();
                    // The id is kept in tempId until Dialogclosure handles it.
                    tempId.add(templateInv.getTemplateId());
                    callback.onSelectMessage(templateInv);
                    if (dialog != null) {
                        dialog.cancel();
                    }

                }
            });
            // Cancel only dismisses; no callback runs and no id is recorded.
            btnclose.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();

                }
            });
            dialog.show();
        } else {
            // The toast is the only feedback for an empty template list.
            Toast.makeText(context, "No data available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Applies colours from the app theme to the dialog. The header gets the Popdet_head_bgclr
     * value as its text colour. The btn_bgclr value colours the close button text, the half close
     * background, the cancel footer and the send text; the btn_txtclr value colours the close
     * button background, the footer, the half close text, the send background and the send footer.
     * Each is applied only when non-empty, and nothing is applied without a theme.
     */
    public void initThemeTemplate(final Dialog dialog){
         AppThemeClass themeClass=NgageApplication.getInstance().getThemeClass();
         if(themeClass!=null){
             TextView HeaderView = dialog.findViewById(R.id.shareHeader);
             // Color.parseColor throws IllegalArgumentException for a string it cannot parse, and
             // nothing here catches it.
             if(themeClass.getPopdet_head_bgclr()!=null && !themeClass.getPopdet_head_bgclr().equalsIgnoreCase("")){
                 HeaderView.setTextColor(Color.parseColor(themeClass.getPopdet_head_bgclr()));

             }
             TextView textoneview = dialog.findViewById(R.id.btnClose);
             TextView txthalfbtnclose=dialog.findViewById(R.id.imagecloseinvite);
             TextView txthalfbtnSend=dialog.findViewById(R.id.Sendemailorsms);
           // The button colours are applied only when the btnClose view exists in the inflated
           // layout.
           if(textoneview!=null){
               if(themeClass.getPopdet_hlfsbt_btn_bgclr()!=null && !themeClass.getPopdet_hlfsbt_btn_bgclr().equalsIgnoreCase("")){
                   textoneview.setTextColor(Color.parseColor(themeClass.getPopdet_hlfsbt_btn_bgclr()));
                   txthalfbtnclose.setBackgroundColor(Color.parseColor(themeClass.getPopdet_hlfsbt_btn_bgclr()));
                   UtilFunctions.getInstance().setDrawableColorButtonDr(dialog.findViewById(R.id.llfotterCancel),themeClass.getPopdet_hlfsbt_btn_bgclr());
                   txthalfbtnSend.setTextColor(Color.parseColor(themeClass.getPopdet_hlfsbt_btn_bgclr()));
               }
               // The second theme value is applied after the first, so views coloured by both end
               // up with its colours.
               if(themeClass.getPopdet_hlfsbt_btn_txtclr()!=null && !themeClass.getPopdet_hlfsbt_btn_txtclr().equalsIgnoreCase("")){
                   textoneview.setBackgroundColor(Color.parseColor(themeClass.getPopdet_hlfsbt_btn_txtclr()));
                   UtilFunctions.getInstance().setDrawableColorButtonDr(dialog.findViewById(R.id.rrfooterlayout),themeClass.getPopdet_hlfsbt_btn_txtclr());
                   txthalfbtnclose.setTextColor(Color.parseColor(themeClass.getPopdet_hlfsbt_btn_txtclr()));
                   txthalfbtnSend.setBackgroundColor(Color.parseColor(themeClass.getPopdet_hlfsbt_btn_txtclr()));
                   UtilFunctions.getInstance().setDrawableColorButton(dialog.findViewById(R.id.llfotterSend),themeClass.getPopdet_hlfsbt_btn_txtclr());
               }
           }
         }
    }

    public void shareImagesOnError() {

            Intent shareIntent = new Intent();
            shareIntent.setPackage(platform);
            shareIntent.setAction(Intent.ACTION_SEND);
            // isShared starts true and each branch clears it when it has nothing to send; only
            // when it is still true does the launch block at the end run.
            boolean isShared = true;
            if (type.equalsIgnoreCase("images")) {

                // Images need file or image sharing; the image is attached only when the file
                // exists, but the launch still happens without it.
                if ((isFileSharing || isImageSharing)) {
                    File myImage = new File(imgPath);
                    shareIntent.setType("image/*");
                    if (myImage.exists()) {
                        Uri imageUri = Uri.fromFile(myImage);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    }
                }
                else {
                    isShared = false;
                    UtilFunctions.getInstance().showAlert(activity, "Cannot be Shared");
                }

            } else if (type.equalsIgnoreCase("Video_Call") || type.equalsIgnoreCase("sticker") || type.equalsIgnoreCase("greeting") || type.equalsIgnoreCase("Audio_Call") ) {
                // Call, sticker and greeting types attach media only for the one package named
                // here; every other platform is refused with an alert.
                if (platform.equalsIgnoreCase("com.whatsapp")) {
                    File myImage;
                    if (type.equalsIgnoreCase("Video_Call") || type.equalsIgnoreCase("Audio_Call") || type.equalsIgnoreCase("sticker") || type.equalsIgnoreCase("greeting") ) {
                        myImage = new File(imgPath);
                        if (myImage.exists()) {
                            if (type.equalsIgnoreCase("greeting")) {

                                Bitmap imageBitmap = UtilFunctions.getInstance().getBitmapFromFile(myImage);
                                filePath = FolderDirectories.get_NGAGE_FOLDER_SHARING() + File.separator + System.currentTimeMillis() + ".png";
                                File savedFile = new File(filePath);
                                if (!savedFile.exists()) {
                                    isSaved = true;
                                    UtilFunctions.getInstance().saveBitmap(filePath, imageBitmap);
                                }

                                myImage = new File(filePath);
                                if (myImage.exists()) {
                                    shareIntent.setType("image/*");
                                    // Uri.parse of an absolute path gives a URI without a scheme,
                                    // unlike Uri.fromFile used in other branches.
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(myImage.getAbsolutePath()));
                                } else {
                                    isShared = false;
                                }
                            } else if (type.equalsIgnoreCase("sticker")) {

                                // Stickers are decrypted to a bitmap and saved as a new PNG in the
                                // sharing folder before being attached.
                                Bitmap imageBitmap = UtilFunctions.getInstance().Decryption(imgPath);
                                filePath = FolderDirectories.get_NGAGE_FOLDER_SHARING() + File.separator + System.currentTimeMillis() + ".png";
                                File savedFile = new File(filePath);

                                // Save the bitmap only when the file does not exist yet.
                                if (!savedFile.exists()) {
                                    isSaved = true;
                                    UtilFunctions.getInstance().saveBitmap(filePath, imageBitmap);
                                }
                                myImage = new File(filePath);
                                if (myImage.exists()) {
                                    shareIntent.setType("image/*");
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(myImage.getAbsolutePath()));
                                } else {
                                    isShared = false;
                                }
                            } else if ((type.equalsIgnoreCase("Video_Call") || type.equalsIgnoreCase("Audio_Call")) && (isFileSharing || isImageSharing)) {
                                shareIntent.setType("image/*");
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(myImage));
                            } else {
                                isShared = false;
                            }
                        } else {
                            isShared = false;
                            UtilFunctions.getInstance().showAlert(activity, "Cannot be Shared");
                        }
                    } else {
                        isShared = false;
                    }

                }else {
                    isShared = false;
                    UtilFunctions.getInstance().showAlert(activity, "Cannot be Shared");
                }

            }
            else if(type.equalsIgnoreCase("text/Emojicon")) {
                // Emoji text needs text sharing and is sent as data unchanged.
                if(istextSharing){
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT,data);
                }
                else {
                    isShared = false;
                    UtilFunctions.getInstance().showAlert(activity, "Cannot be Shared");
                }

            }
            else if (type.equalsIgnoreCase("audio_Recording")) {
                // Audio recordings need audio sharing and an existing file at data; a missing file
                // stops the share without an alert.
                if(isAudioSharing){
                    File audio = new File(data);
                    if (audio.exists()) {
                        shareIntent.setType("audio/mp3");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(audio));
                    } else {
                        isShared = false;
                    }
                }
                else {
                    isShared = false;
                    UtilFunctions.getInstance().showAlert(activity, "Cannot be Shared");
                }

            } else if (type.equalsIgnoreCase("video_Recording")) {
                if(isVideoSharing){
                    File video = new File(data);
                    if (video.exists()) {
                        shareIntent.setType("video/*");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(video));
                    }
                    else {
                        isShared = false;
                    }
                }
                else {
                    isShared = false;
                    UtilFunctions.getInstance().showAlert(activity, "Cannot be Shared");
                }
            } else if (type.equalsIgnoreCase("myEvents")) {
                String messageString = null;
                if (data != null) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(data);
                        messageString = jsonObject.getString("messagecontent");
                    } catch (JSONException e) {
                        PrintUtil.printStackTrace(e);
                    }
                    // Events read "messagecontent" from data; the one named package gets the image
                    // from imgPath plus the text.
                    if (platform.equalsIgnoreCase("com.whatsapp")) {
                        File myImage = new File(imgPath);
                        if (myImage.exists()) {
                            shareIntent.setType("image/*");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(myImage));
                        }
                        else {
                            shareIntent.setType("text/plain");
                        }

                        shareIntent.putExtra(Intent.EXTRA_TEXT, messageString);

                    } else {
                        // Other platforms get the text set on the intent, but isShared is false,
                        // so the launch block skips it.
                        isShared = false;
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, messageString);
                    }
                }else {
                    isShared = false;
                    UtilFunctions.getInstance().showAlert(activity, "Cannot be Shared");
                }
            }  else if(type.equalsIgnoreCase("Invite_Friends")) {

                // Invites read the template map from UtilFunctions, replacing this instance's
                // hmTemplate, then fall back to "all" as share does.
                String tempPlatform = getTemplatePlatform(platform);
                // This assignment also changes the map later returned by getFriendTemplate.
                hmTemplate = UtilFunctions.getInstance().getTemplate();
                List<TemplateInvite> templatelist = hmTemplate.get(tempPlatform);

                if (templatelist == null || templatelist.size() < 1){
                    templatelist = hmTemplate.get("all");
                }
                showListDialog(activity, new IInviteFriends() {
                    @Override
                    public void onSelectMessage(final TemplateInvite templateMessage) {

                        String sms_msg = null;
                        if (templateMessage.getTemplateMessage() == null) {
                            sms_msg = ("Welcome to "+Constants.APP_NAME);
                        } else {
                            sms_msg = templateMessage.getTemplateMessage();
                        }
                        String subject = templateMessage.getTemplateDescription();

                        if (platform.equalsIgnoreCase("com.google.android.gm") || platform.equalsIgnoreCase("com.htc.android.mail") || platform.equalsIgnoreCase("com.android.email")) {
                            // Unlike share, the referral link here has no "&t=" template id, and
                            // mail invites carry the link too.
                            sms_msg = sms_msg + " " + UtilFunctions.getInstance().getRefferelLink(activity) + "=" + UtilFunctions.getInstance().getReffererCode(activity);
                            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "", null));

                            intent.putExtra(Intent.EXTRA_SUBJECT, sms_msg);
                            if (subject != null) {

                                intent.putExtra(Intent.EXTRA_TEXT, sms_msg);
                                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                            } else {
                                intent.putExtra(Intent.EXTRA_TEXT, sms_msg);
                                intent.putExtra(Intent.EXTRA_SUBJECT, "Welcome To "+Constants.APP_NAME);
                            }
                            activity.startActivityForResult(intent, 102);
                        } else {
                            // Non-mail packages, including the one share skips, get the text
                            // intent with request code 102.
                            sms_msg = sms_msg + " " + UtilFunctions.getInstance().getRefferelLink(activity) + "=" + UtilFunctions.getInstance().getReffererCode(activity);
                            shareIntent.setType("text/plain");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, sms_msg);
                            activity.startActivityForResult(shareIntent, 102);
                        }


                    }
                },templatelist);
                // Cleared because the invite intent starts from the dialog callback, not from the
                // launch block below.
                isShared = false;
            }
            else {
                isShared = false;
            }



            // Outside the app the context starts the intent with FLAG_ACTIVITY_NEW_TASK; inside,
            // the activity starts it for result 102, and a SplashActivity context also starts it
            // through the context first, so it is launched twice in that case.
            if (!this.type.equalsIgnoreCase("Invite_Friends") && isShared) {
                if(isOutsideNgage()){
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(shareIntent);
                } else {
                    // Two launches happen for a SplashActivity context: one through the context
                    // and one through startActivityForResult.
                    if(context instanceof SplashActivity) {
                        context.startActivity(shareIntent);
                    }
                    activity.startActivityForResult(shareIntent, 102);
                }

            }

    }

    /**
     * Exports the chat between the RecentChat's sender and receiver, oldest first, as lines
     * "<date>:<name>:<text>". It writes them to a text file and opens an email chooser, with image
     * and video attachments added when isAttachmentFound is non-zero. With no matching rows it
     * shows alert instead. The cursor is closed in finally, and any exception is printed.
     */
    public void getEmailChatInfo(final Context context, final int isAttachmentFound, final String from, final RecentChat chatmessage, final String alert) {
        Cursor c = null;
        try {
            SQLiteDatabase sd;
            sd = new Chat_Db_Helper().getChatDb().getReadableDatabase();
            ArrayList<String> filePath = null;
            ArrayList<Uri> uri = null;
            // The attachment lists exist only when isAttachmentFound is non-zero; any other value
            // leaves them null.
            if(isAttachmentFound != 0) {
                filePath = new ArrayList<>();
                uri = new ArrayList<>();
            }
            // The query skips BLINKED messages, deleted rows and subjects containing "safe" or
            // "extract", and matches both directions of the conversation; the two ids are bound as
            // arguments while the BLINKED subject is concatenated into the SQL.
            c = sd.rawQuery("SELECT sender,time,subject,message,mediaLocalPath from chats where (subject != '" + Subject.BLINKED + "' and deleted = '0' and (subject not like '%safe%') and " + "(subject not like '%extract%') and ((" +
                    "sender=? and " +

                    "reciever=?) or (" +

                    "sender=? " +
                    "and reciever=?) ) ) order by time Asc",
                    new String[]{String.valueOf(chatmessage.getSender()), String.valueOf(chatmessage.getReciever()),
                            String.valueOf(chatmessage.getReciever()), String.valueOf(chatmessage.getSender())});
            String finalValue = "";
            // Each row adds exactly one line to finalValue, in time order.
            while (c != null && c.moveToNext()) {
                String sender = c.getString(c.getColumnIndex("sender"));
                String time = c.getString(c.getColumnIndex("time"));
                String subject = c.getString(c.getColumnIndex("subject"));
                String strmsg = "";
                // The media test runs first, so a subject containing "image", "video", "audio" or
                // "poke" becomes "<media Omitted>" even if it also contains "text"; "attach_audio"
                // already matches "audio".
                if (subject.contains("image") || subject.contains("video") || subject.contains("audio") || subject.contains("attach_audio")||  subject.contains("poke")) {

                    strmsg = "<media Omitted>";

                } else if (subject.contains("contact")) {
                    // Contact cards are decrypted, and the line shows "<name>.vcf", or
                    // "<number>.vcf" when no name is present; if neither is found, the decrypted
                    // card text stays as the line.
                    strmsg = c.getString(c.getColumnIndex("message"));
                    strmsg = UtilFunctions.getInstance().getSecurityAndoid().decrypt(strmsg);
                    HashMap<String, String> contactDetails = UtilFunctions.getInstance().readVCardForString(strmsg);
                    if (contactDetails != null && contactDetails.size() > 0) {
                        if (contactDetails.containsKey("name")) {
                            String name = contactDetails.get("name");
                            strmsg = name + ".vcf";
                        } else {
                            if (contactDetails.containsKey("number")) {
                                String number = contactDetails.get("number");
                                strmsg = number + ".vcf";
                            }
                        }
                    }


                } else if (subject.contains("text")) {
                    // Text and blink messages are decrypted with the app's security helper before
                    // being written.
                    strmsg = c.getString(c.getColumnIndex("message"));
                    strmsg = UtilFunctions.getInstance().getSecurityAndoid().decrypt(strmsg);
                } else if (subject.contains(Subject.BLINK)) {
                    strmsg = c.getString(c.getColumnIndex("message"));
                    strmsg = UtilFunctions.getInstance().getSecurityAndoid().decrypt(strmsg);
                }
                DatabaseHandler handler = new DatabaseHandler();
                String rname = "";
                // Own messages are labelled "You"; others use the stored user name for the sender
                // id.
                if (sender.equalsIgnoreCase(UtilFunctions.getInstance().getSelfXMPPID(context))) {

                    rname = "You";

                } else {

                    rname = handler.getNgageUserName(sender);
                }
                // The time column is parsed as milliseconds; a non-numeric value throws, which
                // ends the whole export through the outer catch.
                String line = TimeUtil.getDateTimeFromMiliSeconds(Long.parseLong(time)) + ":" + rname + ":" + strmsg;
                finalValue = finalValue + line + "\n";

                // Only rows whose subject is exactly "image" or "video" and that have a local
                // media path become attachments.
                if(isAttachmentFound != 0) {
                    String filepath = c.getString(c.getColumnIndex("mediaLocalPath"));
                    // Encrypted images are decrypted to a bitmap, and their path is recorded only
                    // when a URI is obtained.
                    if (filepath != null && !filepath.equalsIgnoreCase("") && subject.equalsIgnoreCase("image")) {
                        // isSiccuraExtension decides whether the file must be decrypted before
                        // getImageUri can use it.
                        if(CryptoHelper.isSiccuraExtension(filepath)) {
                            Bitmap bmp = UtilFunctions.getInstance().Decryption(filepath);
                            Uri url = UtilFunctions.getInstance().getImageUri(context, bmp);
                            if (url != null) {
                                filePath.add(filepath);
                                uri.add(url);
                            }
                        }else {
                            // Plain images are decoded from the path, and the path is recorded
                            // whether or not a URI comes back.
                            Bitmap bmp = BitmapFactory.decodeFile(filepath);
                            Uri url = UtilFunctions.getInstance().getImageUri(context,bmp);
                            filePath.add(filepath);
                            if (url != null) {
                                uri.add(url);
                            }
                        }
                    }
                    else if (filepath != null && !filepath.equalsIgnoreCase("") && subject.equalsIgnoreCase("video")) {

                        try {
                            // Videos are copied through writeToFile, and the copy is exposed
                            // through FileProvider from Android 7.0 on or as a file URI before it.
                            String str=UtilFunctions.getInstance().writeToFile(filepath);
                            File file = new File(str);
                            Uri url = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file) : Uri.fromFile(file);
                            if (url != null) {
                                uri.add(url);
                            }
                        } catch (IOException e) {
                            PrintUtil.printStackTrace(e);
                        }
                    }
                }
            }
            // getCount counts all rows, so a conversation whose rows all exist exports even if
            // every line is "<media Omitted>".
            if (c != null && c.getCount() > 0) {
                // The peer name in the file name comes from the RecentChat's media path field,
                // giving "Ngage Chats with <that value>.txt".
                String exportFileName = "Ngage Chats with " + chatmessage.getMediaPath() + ".txt";
                generateNoteOnSD(context, exportFileName, chatmessage.getMediaPath(), finalValue, isAttachmentFound, uri);
                sendEmail(context, isAttachmentFound, uri, exportFileName);

            } else {
                // The alert text is whatever the caller passed in as alert.
                UtilFunctions.getInstance().showAlert(context, alert);
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            // The cursor is closed on every path, including after an exception.
            if(c!= null) {
                c.close();
            }
        }
    }

    /**
     * Same export as the RecentChat version, but the two parties are this user's own XMPP id and
     * the contact's jid. The file is named after the contact's user name, and an empty chat shows
     * "No Message Found..".
     */
    public void getEmailChatInfo(final Context context, final int isAttachmentFound, final BaseNGageContacts contactlist) {
        Cursor c = null;
        try {
            SQLiteDatabase sd;
            sd = new Chat_Db_Helper().getChatDb().getReadableDatabase();
            ArrayList<String> filePath = null;
            ArrayList<Uri> uri = null;
            if(isAttachmentFound != 0) {
                filePath = new ArrayList<>();
                uri = new ArrayList<>();
            }
            // The own id is read without a context here, while the "You" check below uses the
            // context-based lookup.
            String selfXmppId = UtilFunctions.getInstance().getSelfXMPPID();
            String jid = contactlist.getJid();
            // Both directions are bound: own id to jid, and jid to own id.
            c = sd.rawQuery("SELECT sender,time,subject,message,mediaLocalPath from chats where (subject != '" + Subject.BLINKED + "' and deleted = '0' and (subject not like '%safe%') and " + "(subject not like '%extract%')" + " and ((" +
                    "sender=? and " +

                    "reciever=?) or (" +

                    "sender=? " +
                    "and reciever=?) ) ) order by time Asc",
                    new String[]{String.valueOf(selfXmppId), String.valueOf(jid), String.valueOf(jid),
                            String.valueOf(UtilFunctions.getInstance().getSelfXMPPID())});
            String finalValue = "";
            while (c != null && c.moveToNext()) {
                String sender = c.getString(c.getColumnIndex("sender"));
                String time = c.getString(c.getColumnIndex("time"));
                String subject = c.getString(c.getColumnIndex("subject"));
                String strmsg = "";
                if (subject.contains("image") || subject.contains("video") || subject.contains("audio") || subject.contains("attach_audio")||  subject.contains("poke")) {

                    strmsg = "<media Omitted>";

                } else if (subject.contains("contact")) {
                    strmsg = c.getString(c.getColumnIndex("message"));
                    strmsg = UtilFunctions.getInstance().getSecurityAndoid().decrypt(strmsg);
                    HashMap<String, String> contactDetails = UtilFunctions.getInstance().readVCardForString(strmsg);
                    if (contactDetails != null && contactDetails.size() > 0) {
                        if (contactDetails.containsKey("name")) {
                            String name = contactDetails.get("name");
                            strmsg = name + ".vcf";
                        } else {
                            if (contactDetails.containsKey("number")) {
                                String number = contactDetails.get("number");
                                strmsg = number + ".vcf";
                            }
                        }
                    }


                } else if (subject.contains("text")) {
                    strmsg = c.getString(c.getColumnIndex("message"));
                    strmsg = UtilFunctions.getInstance().getSecurityAndoid().decrypt(strmsg);
                } else if (subject.contains(Subject.BLINK)) {
                    strmsg = c.getString(c.getColumnIndex("message"));
                    strmsg = UtilFunctions.getInstance().getSecurityAndoid().decrypt(strmsg);
                }
                DatabaseHandler handler = new DatabaseHandler();
                String rname = "";
                if (sender.equalsIgnoreCase(UtilFunctions.getInstance().getSelfXMPPID(context))) {

                    rname = "You";

                } else {

                    rname = handler.getNgageUserName(sender);
                }
                String line = TimeUtil.getDateTimeFromMiliSeconds(Long.parseLong(time)) + ":" + rname + ":" + strmsg;
                finalValue = finalValue + line + "\n";
                if(isAttachmentFound != 0) {
                    String filepath = c.getString(c.getColumnIndex("mediaLocalPath"));
                    if (filepath != null && !filepath.equalsIgnoreCase("") && subject.equalsIgnoreCase("image")) {

                        if(CryptoHelper.isSiccuraExtension(filepath)) {
                            Bitmap bmp = UtilFunctions.getInstance().Decryption(filepath);
                            Uri url = UtilFunctions.getInstance().getImageUri(context, bmp);
                            if (url != null) {
                                filePath.add(filepath);
                                uri.add(url);
                            }
                        }else {
                            Bitmap bmp = BitmapFactory.decodeFile(filepath);
                            Uri url = UtilFunctions.getInstance().getImageUri(context,bmp);
                            filePath.add(filepath);
                            if (url != null) {
                                uri.add(url);
                            }
                        }
                    }
                    else if (filepath != null && !filepath.equalsIgnoreCase("") && subject.equalsIgnoreCase("video")) {

                        try {
                            String str=UtilFunctions.getInstance().writeToFile(filepath);
                            File file = new File(str);
                            Uri url = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file) : Uri.fromFile(file);
                            if (url != null) {
                                uri.add(url);
                            }
                        } catch (IOException e) {
                            PrintUtil.printStackTrace(e);
                        }
                    }
                }
            }
            if (c != null && c.getCount() > 0) {
                // Both export methods write to the same folder, so exporting the same contact
                // twice overwrites the earlier file.
                String exportFileName = "Ngage Chats with " + contactlist.getUserName() + ".txt";
                generateNoteOnSD(context, exportFileName, contactlist.getUserName(), finalValue, isAttachmentFound, uri);
                sendEmail(context, isAttachmentFound, uri, exportFileName);
            } else {
                UtilFunctions.getInstance().showAlert(context, "No Message Found..");
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            if(c!= null) {
                c.close();
            }
        }
    }

    /**
     * Opens a chooser for an email intent with subject "Chat Info" and the exported text file.
     * ACTION_SEND_MULTIPLE is used when attachments were requested, otherwise ACTION_SEND.
     */
    private void sendEmail(Context context, int isAttachmentFound, ArrayList<Uri> uri, String exportFileName) {
        Intent emailIntent;
        // The action must match the extras: SEND_MULTIPLE expects a list in EXTRA_STREAM, SEND a
        // single URI.
        if(isAttachmentFound != 0) {
            emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        } else {
            emailIntent = new Intent(
                    Intent.ACTION_SEND);
        }
        // The file generateNoteOnSD writes.
        String path=FolderDirectories.NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + FolderDirectories.APP_NAME + "/Log/" + exportFileName;

        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Chat Info");
        File file=new File(path);
        Uri logUri;
        // Read permission is granted only on the FileProvider path, since content URIs need it and
        // file URIs do not.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            logUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
            emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            logUri = Uri.fromFile(file);
        }
        // For a single send this URI is the attachment; for a multiple send the list below
        // replaces it under the same key.
        emailIntent.putExtra(Intent.EXTRA_STREAM, logUri);
        // The log file is added last, after the image and video URIs collected during the export.
        if(isAttachmentFound != 0) {
            uri.add(logUri);
            emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uri);
        }
        // message/rfc822 limits the chooser to apps that handle email.
        emailIntent.setType("message/rfc822");
        context.startActivity(Intent.createChooser(emailIntent, "Select Sender"));
    }

    /**
     * Writes txtmsg to <storage root>/<app name>/Log/<exportFileName>, creating the folder if
     * needed and overwriting any earlier file. A write failure is only printed, so sendEmail still
     * points at that path afterwards.
     */
    private void generateNoteOnSD(Context context, String exportFileName, String from, String txtmsg, int isAttachmentFound, ArrayList<Uri> uri) {
        String file_path = FolderDirectories.NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + FolderDirectories.APP_NAME + "/Log";
        File dir = new File(file_path);
        // mkdirs also creates missing parent folders; its result is not checked.
        if (!dir.exists())
            dir.mkdirs();
        File file = new File(dir, exportFileName);
        try {
            // FileWriter without an append flag truncates the file, so append here writes the
            // whole text into an empty file.
            FileWriter f = new FileWriter(file);
            f.append(txtmsg);
            f.flush();
            f.close();
        } catch (IOException e) {
           PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Formats milliseconds with "dd/MM/yyyy hh:mm:ss" in the default time zone; hh is the 12-hour
     * clock and no AM/PM marker is printed, so 13:05 and 01:05 look the same.
     */
    private String getDateFromTimeStamp(long millis) {

        String date = "";
        // SimpleDateFormat is created per call, so no instance is shared between threads.
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        date = formatter.format(calendar.getTime());


        return date;

    }

    /**
     * Returns the MediaStore DATA column of the first row for the URI. A null cursor throws
     * NullPointerException, and an empty cursor makes getString throw because moveToFirst found no
     * row; the finally block closes any cursor that was opened.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {

        Cursor cursor = null;

        try

        {

            String[] proj = {MediaStore.Images.Media.DATA};

            // The projection asks only for the DATA column, which getColumnIndexOrThrow then
            // requires.
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);

            int column_index = cursor

                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

            // The result of moveToFirst is not checked, so the read below assumes at least one
            // row.
            cursor.moveToFirst();

            return cursor.getString(column_index);

        }

        finally

        {

            if (cursor != null)

            {

                cursor.close();

            }

        }

    }

    /**
     * Stores the value in stype, which nothing else in this class reads.
     */
    public void setStype(String laststype) {
        stype = laststype;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Builds a new path in the sharing folder that keeps the middle extension of a double-extended
     * name: "/a/photo.jpg.siccura" gives "<sharing folder>/FILE_<millis>.jpg". No file is created,
     * only the path.
     */
    public String getTempFilePath(String filePath){

         // split takes a regular expression, so the leading "." matches any character; for
         // "/a/photo.jpg.siccura" the first part is "/a/photo.jpg".
         String[] temppath=filePath.split("." + filePath.substring(filePath.lastIndexOf(".") + 1, filePath.length()));

        // The text after the last dot of that first part is the extension, here "jpg"; with a
        // single-extension input there is no dot left, and the whole remaining path is taken
        // instead.
        String fileextension=temppath[0].substring(temppath[0].lastIndexOf(".") + 1, temppath[0].length());

        // The millisecond timestamp keeps successive temp names apart.
        String filepathtemp = FolderDirectories.get_NGAGE_FOLDER_SHARING() + File.separator + "FILE_" + System.currentTimeMillis() + "." + fileextension;

        File tempfile=new File(filepathtemp);

        return tempfile.getAbsolutePath();
    }

    /**
     * Invites through the app chosen in a ResolveInfo. An empty template list goes to
     * inviteWithoutTemplate; otherwise the template dialog opens, and the chosen template becomes
     * an email or a text share. Partner invites link with the partner code; normal invites use the
     * stored invitation URL, building the referral link only when that URL is empty. The close
     * receiver is registered after each selection.
     */
    public void inviteTemplate(final ResolveInfo launchable, final Activity activity, final List<TemplateInvite> templatelist,final SocialPlatform socialPlatform){

                String PackageNames = launchable.activityInfo.packageName;


                final Intent shareIntent = new Intent();

                shareIntent.setPackage(PackageNames);
                shareIntent.setAction(Intent.ACTION_SEND);

                getTemplatePlatform(PackageNames);


                    // templatelist must not be null, since size is called on it directly.
                    if (templatelist.size() <= 0) {

                        inviteWithoutTemplate(launchable, activity, socialPlatform);

                } else {
                            // The callback runs once per tap and starts the intent itself.
                            showListDialog(activity, new IInviteFriends() {
                                @Override
                                public void onSelectMessage(final TemplateInvite templateMessage) {

                                    String sms_msg = null;
                                    if (templateMessage.getTemplateMessage() == null) {
                                        sms_msg = ("Welcome to "+Constants.APP_NAME);
                                    } else {
                                        sms_msg = templateMessage.getTemplateMessage();
                                    }
                                    String subject = templateMessage.getTemplateDescription();
                                    // The partner link is message + " " + referral link + "=" +
                                    // partner code + "&t=" + template id.
                                    if (SharingConstant.partner_invite) {
                                        sms_msg = sms_msg + " " + UtilFunctions.getInstance().getRefferelLink(activity) + "=" + UtilFunctions.getInstance().getPartnerCode(activity) + "&t=" + templateMessage.getTemplateId();
                                    } else {
                                        // For normal invites the template message is replaced by
                                        // the stored invitation URL, so the template text is not
                                        // part of the sent text.
                                        sms_msg = NgageSharePreferences.getInstance().getInvitationUrl();
                                        // Only an empty stored URL leads to the referral link,
                                        // appended after a space: with link "L", code "C" and id
                                        // "7" the text is " L=C&t=7".
                                        if (StringUtils.isNullOrEmpty(sms_msg)) {
                                            sms_msg = sms_msg + " " + UtilFunctions.getInstance().getRefferelLink(activity) + "=" + UtilFunctions.getInstance().getReffererCode(activity) + "&t=" + templateMessage.getTemplateId();
                                        }

                                    }

                                    // Mail packages get a mailto intent whose subject ends up as
                                    // the template description, or the welcome line when that is
                                    // empty.
                                    if (PackageNames.equalsIgnoreCase("com.google.android.gm") || PackageNames.equalsIgnoreCase("com.htc.android.mail") || PackageNames.equalsIgnoreCase("com.android.email")) {
                                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "", null));

                                        intent.putExtra(Intent.EXTRA_SUBJECT, sms_msg);
                                        if (!StringUtils.isNullOrEmpty(subject)) {

                                            intent.putExtra(Intent.EXTRA_TEXT, sms_msg);
                                            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                                        } else {
                                            intent.putExtra(Intent.EXTRA_TEXT, sms_msg);
                                            intent.putExtra(Intent.EXTRA_SUBJECT, "Welcome To "+Constants.APP_NAME);
                                        }
                                        activity.startActivityForResult(intent, 102);
                                    } else {

                                        // Other apps get one text: the description, a blank line
                                        // and the message, or "Welcome To <app name>" in place of
                                        // an empty description.
                                        shareIntent.setType("text/plain");
                                        if (!StringUtils.isNullOrEmpty(subject)) {
                                            shareIntent.putExtra(Intent.EXTRA_TEXT, subject + "\n\n" + sms_msg);
                                        } else {

                                            shareIntent.putExtra(Intent.EXTRA_TEXT, "Welcome To "+Constants.APP_NAME + "\n\n" + sms_msg);
                                        }
                                        // isPlus decides between a result-returning launch with
                                        // code 102 and a plain launch.
                                        if(isPlus){
                                            activity.startActivityForResult(shareIntent, 102);
                                        }
                                        else {
                                            activity.startActivity(shareIntent);
                                        }
                                    }


                                    // The receiver is registered after each selection, waiting for
                                    // the local close broadcast.
                                    IntentFilter intentFilter = new IntentFilter("close_Invite_Dialog");
                                    LocalBroadcastManager.getInstance(activity).registerReceiver(Dialogclosure,
                                            intentFilter);


                                }
                            }, templatelist);

            }
    }

    /**
     * Invites without templates: "Welcome to <app name> <referral link>=<code>", using the partner
     * code when SharingConstant.partner_invite is set and the referrer code otherwise. Mail
     * packages get a mailto intent with the instance's description field as subject, or the
     * welcome line when it is null; other packages get a text share. The close receiver is
     * registered afterwards.
     */
    public void inviteWithoutTemplate(ResolveInfo launchable,  final Activity activity,SocialPlatform socialPlatform){
        String PackageNames = launchable.activityInfo.packageName;
        final Intent shareIntent = new Intent();


        shareIntent.setPackage(PackageNames);
        shareIntent.setAction(Intent.ACTION_SEND);

        String templatemsg=null;
        // The partner flag is static, so it applies to every instance at once.
        if (SharingConstant.partner_invite) {
            templatemsg = "Welcome to " + Constants.APP_NAME + " " + UtilFunctions.getInstance().getRefferelLink(activity) + "=" + UtilFunctions.getInstance().getPartnerCode(activity);

        } else {
            templatemsg = "Welcome to " + Constants.APP_NAME + " " + UtilFunctions.getInstance().getRefferelLink(activity) + "=" + UtilFunctions.getInstance().getReffererCode(activity);
        }

        // Only the three mail package names listed get a mailto intent; matching ignores case.
        if (PackageNames.equalsIgnoreCase("com.google.android.gm") || PackageNames.equalsIgnoreCase("com.htc.android.mail") || PackageNames.equalsIgnoreCase("com.android.email")) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "", null));

            intent.putExtra(Intent.EXTRA_SUBJECT, templatemsg);
            // The subject comes from the description field of this instance, not from any
            // template.
            if (description != null) {

                intent.putExtra(Intent.EXTRA_TEXT, templatemsg);
                intent.putExtra(Intent.EXTRA_SUBJECT, description);
            } else {
                intent.putExtra(Intent.EXTRA_TEXT, templatemsg);
                intent.putExtra(Intent.EXTRA_SUBJECT, "Welcome To "+Constants.APP_NAME);
            }
            activity.startActivityForResult(intent, 102);
        } else {
            // The text share carries only the welcome line with the link.
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, templatemsg);
            if(isPlus){
                activity.startActivityForResult(shareIntent, 102);
            }
            else {
                activity.startActivity(shareIntent);
            }
        }
        // Registered even though no template dialog was shown, so a later close broadcast still
        // unregisters it.
        IntentFilter intentFilter = new IntentFilter("close_Invite_Dialog");
        LocalBroadcastManager.getInstance(activity).registerReceiver(Dialogclosure,
                intentFilter);

    }
    /**
     * Handles the local "close_Invite_Dialog" broadcast. It unregisters itself, dismisses the
     * dialog field when one is set, and in finally turns any collected template ids into a JSON
     * array with source "plusbutton", marks isSet and clears the ids. Exceptions before finally
     * are printed.
     */
    BroadcastReceiver Dialogclosure = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                PrintUtil.logError("Dialog", "Done");
                // Unregistering first means one broadcast is handled once per registration made in
                // the invite flows.
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(Dialogclosure);


                // The dialog field is separate from the local dialog in showListDialog, so only a
                // dialog stored in the field is dismissed here.
                if (dialog != null)
                    dialog.dismiss();
            } catch (Exception E) {
                E.printStackTrace();
            }
            finally {
                // The finally block runs even if unregistering throws, so the ids are still
                // cleared.
                if (tempId != null && tempId.size() > 0) {
                    isSet = true;
                    jsonPattern(tempId, context, "plusbutton");
                    tempId.clear();
                }

            }

        }
    };

    /**
     * Copies a template into hmTemplateObj under its lowercased platform key. An existing
     * non-empty list for the key gets the copy appended; an existing key with a null or empty list
     * sends the copy to the "all" list instead; a missing key gets a new one-element list. Unknown
     * platforms go to "all". A non-numeric default value throws NumberFormatException from
     * Integer.parseInt.
     */
    public void parseTemplateDetail(TemplateInvite temapltemsg,ResolveInfo inviteType,HashMap<String, List<TemplateInvite>> hmTemplateObj) throws JSONException {
        String platform = temapltemsg.getPlatform();

        // The platform is lowercased before matching, so "WhatsApp" or "SMS" in the data match the
        // lowercase cases.
        switch (platform.toLowerCase()) {
            case "email":
                // Each case repeats the same three outcomes for its own key; only the key differs.
                if (hmTemplateObj.containsKey("email")) {
                    List<TemplateInvite> temlp = hmTemplateObj.get("email");
                    // An empty list under the key sends the template to "all" rather than filling
                    // that empty list.
                    if (temlp == null || temlp.size() <= 0) {
                        temlp = hmTemplateObj.get("all");
                    }
                    TemplateInvite tp = new TemplateInvite();
                    tp.setTemplateMessage(temapltemsg.getTemplateMessage());
                    tp.setTemplateDescription(temapltemsg.getTemplateDescription());
                    tp.setTemplateId(temapltemsg.getTemplateId());
                    tp.setSeedCount(temapltemsg.getSeedCount());
                    tp.setShareCount(temapltemsg.getShareCount());
                    tp.setPlatform(temapltemsg.getPlatform());
                    // The default value goes through String.valueOf and back to int, so it must
                    // print as a plain integer.
                    tp.setDefaultValue(Integer.parseInt(String.valueOf(temapltemsg.getDefaultValue())));
                    temlp.add(tp);
                } else {
                    TemplateInvite tp = new TemplateInvite();
                    tp.setTemplateMessage(temapltemsg.getTemplateMessage());
                    tp.setTemplateDescription(temapltemsg.getTemplateDescription());
                    tp.setTemplateId(temapltemsg.getTemplateId());
                    tp.setSeedCount(temapltemsg.getSeedCount());
                    tp.setShareCount(temapltemsg.getShareCount());
                    tp.setPlatform(temapltemsg.getPlatform());
                    tp.setDefaultValue(Integer.parseInt(String.valueOf(temapltemsg.getDefaultValue())));
                    // The new list holds just this one copy; later templates with the same key are
                    // appended to it.
                    List<TemplateInvite> templatelist = new ArrayList<>();
                    templatelist.add(tp);
                    hmTemplateObj.put("email", templatelist);
                }
                break;
            // Uses "gmail" as its own key, apart from "email", so the two keep separate lists.
            case "gmail":
                if (hmTemplateObj.containsKey("gmail")) {
                    List<TemplateInvite> temlp = hmTemplateObj.get("gmail");
                    if (temlp == null || temlp.size() <= 0) {
                        temlp = hmTemplateObj.get("all");
                    }
                    TemplateInvite tp = new TemplateInvite();
                    tp.setTemplateMessage(temapltemsg.getTemplateMessage());
                    tp.setTemplateDescription(temapltemsg.getTemplateDescription());
                    tp.setTemplateId(temapltemsg.getTemplateId());
                    tp.setSeedCount(temapltemsg.getSeedCount());
                    tp.setShareCount(temapltemsg.getShareCount());
                    tp.setPlatform(temapltemsg.getPlatform());
                    tp.setDefaultValue(Integer.parseInt(String.valueOf(temapltemsg.getDefaultValue())));
                    temlp.add(tp);
                } else {
                    TemplateInvite tp = new TemplateInvite();
                    tp.setTemplateMessage(temapltemsg.getTemplateMessage());
                    tp.setTemplateDescription(temapltemsg.getTemplateDescription());
                    tp.setTemplateId(temapltemsg.getTemplateId());
                    tp.setSeedCount(temapltemsg.getSeedCount());
                    tp.setShareCount(temapltemsg.getShareCount());
                    tp.setPlatform(temapltemsg.getPlatform());
                    tp.setDefaultValue(Integer.parseInt(String.valueOf(temapltemsg.getDefaultValue())));
                    List<TemplateInvite> templatelist = new ArrayList<>();
                    templatelist.add(tp);
                    hmTemplateObj.put("gmail", templatelist);
                }
                break;
            case "whatsapp":
                if (hmTemplateObj.containsKey("whatsapp")) {
                    List<TemplateInvite> temlp = hmTemplateObj.get("whatsapp");
                    if (temlp == null || temlp.size() <= 0) {
                        temlp = hmTemplateObj.get("all");
                    }
                    TemplateInvite tp = new TemplateInvite();
                    tp.setTemplateMessage(temapltemsg.getTemplateMessage());
                    tp.setTemplateDescription(temapltemsg.getTemplateDescription());
                    tp.setTemplateId(temapltemsg.getTemplateId());
                    tp.setSeedCount(temapltemsg.getSeedCount());
                    tp.setShareCount(temapltemsg.getShareCount());
                    tp.setPlatform(temapltemsg.getPlatform());
                    tp.setDefaultValue(Integer.parseInt(String.valueOf(temapltemsg.getDefaultValue())));
                    temlp.add(tp);
                } else {
                    TemplateInvite tp = new TemplateInvite();
                    tp.setTemplateMessage(temapltemsg.getTemplateMessage());
                    tp.setTemplateDescription(temapltemsg.getTemplateDescription());
                    tp.setTemplateId(temapltemsg.getTemplateId());
                    tp.setSeedCount(temapltemsg.getSeedCount());
                    tp.setShareCount(temapltemsg.getShareCount());
                    tp.setPlatform(temapltemsg.getPlatform());
                    tp.setDefaultValue(Integer.parseInt(String.valueOf(temapltemsg.getDefaultValue())));
                    List<TemplateInvite> templatelist = new ArrayList<>();
                    templatelist.add(tp);
                    hmTemplateObj.put("whatsapp", templatelist);
                }
                break;
            case "facebook":
                if (hmTemplateObj.containsKey("facebook")) {
                    List<TemplateInvite> temlp = hmTemplateObj.get("facebook");
                    if (temlp == null || temlp.size() <= 0) {
                        temlp = hmTemplateObj.get("all");
                    }
                    TemplateInvite tp = new TemplateInvite();
                    tp.setTemplateMessage(temapltemsg.getTemplateMessage());
                    tp.setTemplateDescription(temapltemsg.getTemplateDescription());
                    tp.setTemplateId(temapltemsg.getTemplateId());
                    tp.setSeedCount(temapltemsg.getSeedCount());
                    tp.setShareCount(temapltemsg.getShareCount());
                    tp.setPlatform(temapltemsg.getPlatform());
                    tp.setDefaultValue(Integer.parseInt(String.valueOf(temapltemsg.getDefaultValue())));
                    temlp.add(tp);
                } else {
                    TemplateInvite tp = new TemplateInvite();
                    tp.setTemplateMessage(temapltemsg.getTemplateMessage());
                    tp.setTemplateDescription(temapltemsg.getTemplateDescription());
                    tp.setTemplateId(temapltemsg.getTemplateId());
                    tp.setSeedCount(temapltemsg.getSeedCount());
                    tp.setShareCount(temapltemsg.getShareCount());
                    tp.setPlatform(temapltemsg.getPlatform());
                    tp.setDefaultValue(Integer.parseInt(String.valueOf(temapltemsg.getDefaultValue())));
                    List<TemplateInvite> templatelist = new ArrayList<>();
                    templatelist.add(tp);
                    hmTemplateObj.put("facebook", templatelist);
                }
                break;
            case "hike":
                if (hmTemplateObj.containsKey("hike")) {
                    List<TemplateInvite> temlp = hmTemplateObj.get("hike");
                    if (temlp == null || temlp.size() <= 0) {
                        temlp = hmTemplateObj.get("all");
                    }
                    TemplateInvite tp = new TemplateInvite();
                    tp.setTemplateMessage(temapltemsg.getTemplateMessage());
                    tp.setTemplateDescription(temapltemsg.getTemplateDescription());
                    tp.setTemplateId(temapltemsg.getTemplateId());
                    tp.setSeedCount(temapltemsg.getSeedCount());
                    tp.setShareCount(temapltemsg.getShareCount());
                    tp.setPlatform(temapltemsg.getPlatform());
                    tp.setDefaultValue(Integer.parseInt(String.valueOf(temapltemsg.getDefaultValue())));
                    temlp.add(tp);
                } else {
                    TemplateInvite tp = new TemplateInvite();
                    tp.setTemplateMessage(temapltemsg.getTemplateMessage());
                    tp.setTemplateDescription(temapltemsg.getTemplateDescription());
                    tp.setTemplateId(temapltemsg.getTemplateId());
                    tp.setSeedCount(temapltemsg.getSeedCount());
                    tp.setShareCount(temapltemsg.getShareCount());
                    tp.setPlatform(temapltemsg.getPlatform());
                    tp.setDefaultValue(Integer.parseInt(String.valueOf(temapltemsg.getDefaultValue())));
                    List<TemplateInvite> templatelist = new ArrayList<>();
                    templatelist.add(tp);
                    hmTemplateObj.put("hike", templatelist);
                }
                break;
            case "sms":
                if (hmTemplateObj.containsKey("sms")) {
                    List<TemplateInvite> temlp = hmTemplateObj.get("sms");
                    if (temlp == null || temlp.size() <= 0) {
                        temlp = hmTemplateObj.get("all");
                    }
                    TemplateInvite tp = new TemplateInvite();
                    tp.setTemplateMessage(temapltemsg.getTemplateMessage());
                    tp.setTemplateDescription(temapltemsg.getTemplateDescription());
                    tp.setTemplateId(temapltemsg.getTemplateId());
                    tp.setSeedCount(temapltemsg.getSeedCount());
                    tp.setShareCount(temapltemsg.getShareCount());
                    tp.setPlatform(temapltemsg.getPlatform());
                    tp.setDefaultValue(Integer.parseInt(String.valueOf(temapltemsg.getDefaultValue())));
                    temlp.add(tp);
                } else {
                    TemplateInvite tp = new TemplateInvite();
                    tp.setTemplateMessage(temapltemsg.getTemplateMessage());
                    tp.setTemplateDescription(temapltemsg.getTemplateDescription());
                    tp.setTemplateId(temapltemsg.getTemplateId());
                    tp.setSeedCount(temapltemsg.getSeedCount());
                    tp.setShareCount(temapltemsg.getShareCount());
                    tp.setPlatform(temapltemsg.getPlatform());
                    tp.setDefaultValue(Integer.parseInt(String.valueOf(temapltemsg.getDefaultValue())));
                    List<TemplateInvite> templatelist = new ArrayList<>();
                    templatelist.add(tp);
                    hmTemplateObj.put("sms", templatelist);
                }
                break;
            case "googleplus":
                if (hmTemplateObj.containsKey("googleplus")) {
                    List<TemplateInvite> temlp = hmTemplateObj.get("googleplus");
                    if (temlp == null || temlp.size() <= 0) {
                        temlp = hmTemplateObj.get("all");
                    }
                    TemplateInvite tp = new TemplateInvite();
                    tp.setTemplateMessage(temapltemsg.getTemplateMessage());
                    tp.setTemplateDescription(temapltemsg.getTemplateDescription());
                    tp.setTemplateId(temapltemsg.getTemplateId());
                    tp.setSeedCount(temapltemsg.getSeedCount());
                    tp.setShareCount(temapltemsg.getShareCount());
                    tp.setPlatform(temapltemsg.getPlatform());
                    tp.setDefaultValue(Integer.parseInt(String.valueOf(temapltemsg.getDefaultValue())));
                    temlp.add(tp);
                } else {
                    TemplateInvite tp = new TemplateInvite();
                    tp.setTemplateMessage(temapltemsg.getTemplateMessage());
                    tp.setTemplateDescription(temapltemsg.getTemplateDescription());
                    tp.setTemplateId(temapltemsg.getTemplateId());
                    tp.setSeedCount(temapltemsg.getSeedCount());
                    tp.setShareCount(temapltemsg.getShareCount());
                    tp.setPlatform(temapltemsg.getPlatform());
                    tp.setDefaultValue(Integer.parseInt(String.valueOf(temapltemsg.getDefaultValue())));
                    List<TemplateInvite> templatelist = new ArrayList<>();
                    templatelist.add(tp);
                    hmTemplateObj.put("googleplus", templatelist);
                }
                break;
            case "twitter":
                if (hmTemplateObj.containsKey("twitter")) {
                    List<TemplateInvite> temlp = hmTemplateObj.get("twitter");
                    if (temlp == null || temlp.size() <= 0) {
                        temlp = hmTemplateObj.get("all");
                    }
                    TemplateInvite tp = new TemplateInvite();
                    tp.setTemplateMessage(temapltemsg.getTemplateMessage());
                    tp.setTemplateDescription(temapltemsg.getTemplateDescription());
                    tp.setTemplateId(temapltemsg.getTemplateId());
                    tp.setSeedCount(temapltemsg.getSeedCount());
                    tp.setShareCount(temapltemsg.getShareCount());
                    tp.setPlatform(temapltemsg.getPlatform());
                    tp.setDefaultValue(Integer.parseInt(String.valueOf(temapltemsg.getDefaultValue())));
                    temlp.add(tp);
                } else {
                    TemplateInvite tp = new TemplateInvite();
                    tp.setTemplateMessage(temapltemsg.getTemplateMessage());
                    tp.setTemplateDescription(temapltemsg.getTemplateDescription());
                    tp.setTemplateId(temapltemsg.getTemplateId());
                    tp.setSeedCount(temapltemsg.getSeedCount());
                    tp.setShareCount(temapltemsg.getShareCount());
                    tp.setPlatform(temapltemsg.getPlatform());
                    tp.setDefaultValue(Integer.parseInt(String.valueOf(temapltemsg.getDefaultValue())));
                    List<TemplateInvite> templatelist = new ArrayList<>();
                    templatelist.add(tp);
                    hmTemplateObj.put("twitter", templatelist);
                }
                break;
            case "linkedin":
                if (hmTemplateObj.containsKey("linkedin")) {
                    List<TemplateInvite> temlp = hmTemplateObj.get("linkedin");
                    if (temlp == null || temlp.size() <= 0) {
                        temlp = hmTemplateObj.get("all");
                    }
                    TemplateInvite tp = new TemplateInvite();
                    tp.setTemplateMessage(temapltemsg.getTemplateMessage());
                    tp.setTemplateDescription(temapltemsg.getTemplateDescription());
                    tp.setTemplateId(temapltemsg.getTemplateId());
                    tp.setSeedCount(temapltemsg.getSeedCount());
                    tp.setShareCount(temapltemsg.getShareCount());
                    tp.setPlatform(temapltemsg.getPlatform());
                    tp.setDefaultValue(Integer.parseInt(String.valueOf(temapltemsg.getDefaultValue())));
                    temlp.add(tp);
                } else {
                    TemplateInvite tp = new TemplateInvite();
                    tp.setTemplateMessage(temapltemsg.getTemplateMessage());
                    tp.setTemplateDescription(temapltemsg.getTemplateDescription());
                    tp.setTemplateId(temapltemsg.getTemplateId());
                    tp.setSeedCount(temapltemsg.getSeedCount());
                    tp.setShareCount(temapltemsg.getShareCount());
                    tp.setPlatform(temapltemsg.getPlatform());
                    tp.setDefaultValue(Integer.parseInt(String.valueOf(temapltemsg.getDefaultValue())));
                    List<TemplateInvite> templatelist = new ArrayList<>();
                    templatelist.add(tp);
                    hmTemplateObj.put("linkedin", templatelist);
                }
                break;
            case "imo":
                if (hmTemplateObj.containsKey("imo")) {
                    List<TemplateInvite> temlp = hmTemplateObj.get("imo");
                    if (temlp == null || temlp.size() <= 0) {
                        temlp = hmTemplateObj.get("all");
                    }
                    TemplateInvite tp = new TemplateInvite();
                    tp.setTemplateMessage(temapltemsg.getTemplateMessage());
                    tp.setTemplateDescription(temapltemsg.getTemplateDescription());
                    tp.setTemplateId(temapltemsg.getTemplateId());
                    tp.setSeedCount(temapltemsg.getSeedCount());
                    tp.setShareCount(temapltemsg.getShareCount());
                    tp.setPlatform(temapltemsg.getPlatform());
                    tp.setDefaultValue(Integer.parseInt(String.valueOf(temapltemsg.getDefaultValue())));
                    temlp.add(tp);
                } else {
                    TemplateInvite tp = new TemplateInvite();
                    tp.setTemplateMessage(temapltemsg.getTemplateMessage());
                    tp.setTemplateDescription(temapltemsg.getTemplateDescription());
                    tp.setTemplateId(temapltemsg.getTemplateId());
                    tp.setSeedCount(temapltemsg.getSeedCount());
                    tp.setShareCount(temapltemsg.getShareCount());
                    tp.setPlatform(temapltemsg.getPlatform());
                    tp.setDefaultValue(Integer.parseInt(String.valueOf(temapltemsg.getDefaultValue())));
                    List<TemplateInvite> templatelist = new ArrayList<>();
                    templatelist.add(tp);
                    hmTemplateObj.put("imo", templatelist);
                }
                break;
            case "facebook messenger":
                if (hmTemplateObj.containsKey("facebook messenger")) {
                    List<TemplateInvite> temlp = hmTemplateObj.get("facebook messenger");
                    if (temlp == null || temlp.size() <= 0) {
                        temlp = hmTemplateObj.get("all");
                    }
                    TemplateInvite tp = new TemplateInvite();
                    tp.setTemplateMessage(temapltemsg.getTemplateMessage());
                    tp.setTemplateDescription(temapltemsg.getTemplateDescription());
                    tp.setTemplateId(temapltemsg.getTemplateId());
                    tp.setSeedCount(temapltemsg.getSeedCount());
                    tp.setShareCount(temapltemsg.getShareCount());
                    tp.setPlatform(temapltemsg.getPlatform());
                    tp.setDefaultValue(Integer.parseInt(String.valueOf(temapltemsg.getDefaultValue())));
                    temlp.add(tp);
                } else {
                    TemplateInvite tp = new TemplateInvite();
                    tp.setTemplateMessage(temapltemsg.getTemplateMessage());
                    tp.setTemplateDescription(temapltemsg.getTemplateDescription());
                    tp.setTemplateId(temapltemsg.getTemplateId());
                    tp.setSeedCount(temapltemsg.getSeedCount());
                    tp.setShareCount(temapltemsg.getShareCount());
                    tp.setPlatform(temapltemsg.getPlatform());
                    tp.setDefaultValue(Integer.parseInt(String.valueOf(temapltemsg.getDefaultValue())));
                    List<TemplateInvite> templatelist = new ArrayList<>();
                    templatelist.add(tp);
                    hmTemplateObj.put("facebook messenger", templatelist);
                }
                break;
            // "general" is a key of its own and is not merged into "all".
            case "general":
            if (hmTemplateObj.containsKey("general")) {
                    List<TemplateInvite> temlp = hmTemplateObj.get("general");
                    if (temlp == null || temlp.size() <= 0) {
                        temlp = hmTemplateObj.get("all");
                    }
                    TemplateInvite tp = new TemplateInvite();
                    tp.setTemplateMessage(temapltemsg.getTemplateMessage());
                    tp.setTemplateDescription(temapltemsg.getTemplateDescription());
                    tp.setTemplateId(temapltemsg.getTemplateId());
                    tp.setSeedCount(temapltemsg.getSeedCount());
                    tp.setShareCount(temapltemsg.getShareCount());
                    tp.setPlatform(temapltemsg.getPlatform());
                    tp.setDefaultValue(Integer.parseInt(String.valueOf(temapltemsg.getDefaultValue())));
                    temlp.add(tp);
                } else {
                    TemplateInvite tp = new TemplateInvite();
                    tp.setTemplateMessage(temapltemsg.getTemplateMessage());
                    tp.setTemplateDescription(temapltemsg.getTemplateDescription());
                    tp.setTemplateId(temapltemsg.getTemplateId());
                    tp.setSeedCount(temapltemsg.getSeedCount());
                    tp.setShareCount(temapltemsg.getShareCount());
                    tp.setPlatform(temapltemsg.getPlatform());
                    tp.setDefaultValue(Integer.parseInt(String.valueOf(temapltemsg.getDefaultValue())));
                    List<TemplateInvite> templatelist = new ArrayList<>();
                    templatelist.add(tp);
                    hmTemplateObj.put("general", templatelist);
                }

                break;
            // Any platform not listed above, for example "telegram", is stored under "all".
            default:
                // The default case appends directly to the "all" list, with no empty-list
                // fallback.
                if (hmTemplateObj.containsKey("all")) {
                    List<TemplateInvite> temlp = hmTemplateObj.get("all");
                    TemplateInvite tp = new TemplateInvite();
                    tp.setTemplateMessage(temapltemsg.getTemplateMessage());
                    tp.setTemplateDescription(temapltemsg.getTemplateDescription());
                    tp.setTemplateId(temapltemsg.getTemplateId());
                    tp.setSeedCount(temapltemsg.getSeedCount());
                    tp.setShareCount(temapltemsg.getShareCount());
                    tp.setPlatform(temapltemsg.getPlatform());
                    tp.setDefaultValue(Integer.parseInt(String.valueOf(temapltemsg.getDefaultValue())));
                    temlp.add(tp);
                } else {
                    TemplateInvite tp = new TemplateInvite();
                    tp.setTemplateMessage(temapltemsg.getTemplateMessage());
                    tp.setTemplateDescription(temapltemsg.getTemplateDescription());
                    tp.setTemplateId(temapltemsg.getTemplateId());
                    tp.setSeedCount(temapltemsg.getSeedCount());
                    tp.setShareCount(temapltemsg.getShareCount());
                    tp.setPlatform(temapltemsg.getPlatform());
                    tp.setDefaultValue(Integer.parseInt(String.valueOf(temapltemsg.getDefaultValue())));
                    List<TemplateInvite> templatelist = new ArrayList<>();
                    templatelist.add(tp);
                    hmTemplateObj.put("all", templatelist);
                }

                break;
        }
    }

    /**
     * Set to true whenever share or shareImagesOnError writes a re-encoded PNG into the sharing
     * folder.
     */
    private boolean isSaved = false;

    private void showShortCodeResult(final String result, final Context activity) {


    }

}
