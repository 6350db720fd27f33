/*
 * Builds, encrypts, stores and sends outgoing chat messages over XMPP for one conversation,
 * one-to-one or group, and prepares media, voice notes and file picks so they follow the same
 * route. Text goes through sendChatMessage, which wraps the keys with RSA, asks getXmppMessage for
 * the stanza, saves a copy through processOutgoingMessage and then sends it, or hands it to
 * callFetchKey when the recipient key is missing. Media goes through sendCompressedMedia, which
 * encrypts the file, calls sendChatMessage with reloadWebView set so nothing is sent yet, and
 * passes a clone to upload. The sender_jid and receiver_jid fields are rewritten by each send and
 * read by sendMessage and callFetchKey, so calls on one instance depend on the last send. The
 * static mode and schedule fields are shared by every instance, and results reach the web layer
 * through UtilFunctions.bridgeResponse.
 */
package yw.wemet.ngageapp.chats;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.Date;
import java.sql.Time;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.MessageBuilder;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.packet.StanzaBuilder;
import org.jivesoftware.smackx.iqlast.packet.LastActivity;
import org.jivesoftware.smackx.mam.MamManager;
import org.jivesoftware.smackx.receipts.DeliveryReceiptRequest;
import org.jivesoftware.smackx.xdata.FormField;
import org.jivesoftware.smackx.xdata.TextSingleFormField;
import org.json.JSONException;
import org.json.JSONObject;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.stringprep.XmppStringprepException;
import org.sqlite.database.SQLException;
import org.sqlite.database.sqlite.SQLiteDatabase;

import yw.wemet.crypto.metadata.SiccuraFileMetaData;
import yw.wemet.ngageapp.AppThemeConstansts;
import yw.wemet.ngageapp.ContactSyncing;
import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.FileExplorer.FileArrayAdapter;
import yw.wemet.ngageapp.FileExplorer.Item;
import yw.wemet.ngageapp.FileManager.FileUtil;
import yw.wemet.ngageapp.NavigationActivity;
import yw.wemet.ngageapp.PrivacyFeatureDialogPopUp.PrivacyFeaturePopUp;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.apiservice.api_encryption_handling.ApiDictionary;
import yw.wemet.ngageapp.chat_util.Chat_DataSource;
import yw.wemet.ngageapp.chat_util.Chat_Db_Helper;
import yw.wemet.ngageapp.chats.executor.ExecutorModule;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.databse.DbQueries;
import yw.wemet.ngageapp.dialog.AlertDialog;
import yw.wemet.ngageapp.dialog.BaseDialog;
import yw.wemet.ngageapp.doodleplus.MessageType;
import yw.wemet.ngageapp.friends.ContactInfo;
import yw.wemet.ngageapp.friends.DatabaseHandler;
import yw.wemet.ngageapp.friends.Phone;
import yw.wemet.ngageapp.groupChat.GroupChat_DataSource;
import yw.wemet.ngageapp.options.AutoBurnWork;
import yw.wemet.ngageapp.options.PremiumFeatureHelper;
import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.progressbar.Progress;
import yw.wemet.ngageapp.recent_section.Dialog.OnDialogClicked;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.util.BitmapScaler;
import yw.wemet.ngageapp.util.ChatPatner;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.TimeUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.message_creator.AbstractMessageStore;
import yw.wemet.ngageapp.xmpp_handler.message_creator.SentMessageConfiguration;
import yw.wemet.ngageapp.xmpp_handler.message_creator.StoreChatMessage;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;
import yw.wemet.ngageapp.xmppsmack.OutgoingMessage;
import yw.wemet.ngageapp.xmppsmack.SmackConfig;

/**
 * An instance is bound to a sender, a receiver and a chat type, and several methods read those
 * fields rather than their arguments. The public static mode, timer and schedule fields belong to
 * the class, so a change made through one instance is seen by all of them.
 */
public class CreateChatMessage extends OutgoingMessage {

    private int width;

    private Button btncloseFileSend;


    public Chat_DataSource dataSource;

    /**
     * These are the parts of a scheduled time; setMessageType copies them, with chatMode and
     * blinkTimer, into the app-wide MessageType, so the last writer from any instance decides what
     * is copied.
     */
    public static int mHour;
    public static int mMinute;
    public static int mYear;
    public static int mMonth;
    public static int mDay;
    String username;
    /**
     * This is the writable database of the sender's account, opened in the constructor;
     * callFetchKey uses it to mark a message's delivery status when finishing the key fetch fails.
     */
    SQLiteDatabase db;
    /**
     * This is set to the self jid only for group chats. A non-empty value makes the send paths
     * store the group sender as the part before '@' and pick the group key store for pubKey.
     */
    String grpSender = "";
    boolean groupChat;

    /**
     * Together with autoSafe, this decides which chatMode resetChatTypes falls back to and whether
     * it keeps blinkChat or safeChat.
     */
    public static boolean autoBlink;
    View view;

    public static boolean autoSafe;

    /**
     * This is the shared mode name, for example "Normal", "Blink", "Safe Chat" or "Translate";
     * setMessageType publishes it.
     */
    public static String chatMode;

    public static boolean timeChat;
    public static boolean blinkChat;
    public static boolean safeChat;
    public static boolean schduleChat;
    String public_Key_RSA = null;
    /**
     * This is the blink interval as a string, passed unchanged to MessageType by setMessageType.
     */
    public static String blinkTimer = "5";


    private TextView sendFileHeader;

    // Play media
    MediaPlayer sentSound, mPlayer;
    MediaRecorder recorder;

    /**
     * This is the folder the file chooser lists now; fileSendPopUp resets it to /sdcard/, folder
     * taps move it, and the sendDirect action builds the chosen file's path from it.
     */
    File currentFile = new File("/sdcard/");
    FileArrayAdapter adapterFileSend;
    ListView listViewFileSend;
    private int currentFormat = 0;
    private final String AUDIO_RECORDER_FILE_EXT_MP3 = ".mp3";
    /**
     * getFilename indexes this array with currentFormat, which is 0 everywhere in this class, so
     * voice-note file names get this extension.
     */
    private String[] file_exts = {AUDIO_RECORDER_FILE_EXT_MP3};

    private float startedDraggingX = -1;
    private boolean isalreadyTranslated = false;
    /**
     * This is the path of the current voice note. ACTION_DOWN sets it, stopRecording sets it to
     * null when recorder.stop fails, and onLeftSwipe reports it, or reports an error when it is
     * null.
     */
    String filePath2 = "";
    /**
     * When this is true on ACTION_UP, onLeftSwipe is skipped and the flag goes back to false, so
     * it affects a single release.
     */
    boolean sendFile = false;
    /**
     * The constructor sets these, and each sendChatMessage call replaces them with the chat's own
     * sender and receiver. sendMessage(Stanza), callFetchKey and the media paths read whatever
     * values are current.
     */
    String receiver_jid, sender_jid;
    Context context;
    /**
     * The recording clock: doTimerTask advances it once a second on the handler thread and
     * stopTask zeroes it. The single Timer t runs every task this instance schedules.
     */
    int seconds = 0;
    int minute = 0;
    Timer t = new Timer();

    /**
     * This is created on ACTION_DOWN, so it binds to the looper of the thread calling
     * startAudioRecording; doTimerTask posts to it and would fail if it were still null.
     */
    Handler handler = null;
    /**
     * The constructor sets this from the group flag, and getXmppMessage sets it again;
     * sendCompressedMedia and autoBurnHandling read its string form.
     */
    Message.Type chatType;
    GroupChat_DataSource groupChatDataSource;
    boolean isAlreadyStopped;

    Activity activity;
    /**
     * The dialog is kept in a field so its own button callbacks can close it.
     */
    AlertDialog finalAlertDialog = null;
    TimerTask mTimerTask;

    public CreateChatMessage() {
    }

    /**
     * A null jid of either kind throws NullPointerException before any state is set. In a group,
     * messages use the groupchat type and grpSender holds selfJid. The database helper is looked
     * up by selfJid, and getWritableDatabase is called on it at once.
     */
    public CreateChatMessage(boolean isGroup, String selfJid, String receiverJid) throws XmppStringprepException {
        if(selfJid == null || receiverJid == null) {
            throw new NullPointerException("selfJid or receiverJid cannot be null or empty");
        }

        sender_jid = selfJid;
        receiver_jid = receiverJid;
        // btnScheduleList uses this username when it reads schedule rows.
        username = StringUtils.parseName(sender_jid);
        dataSource = new Chat_DataSource(MainApp.getInstance());

        groupChat = isGroup;

        if (groupChat) {
            chatType = Message.Type.groupchat;
            grpSender = selfJid;
            // Only group instances get a group data source. One-to-one instances leave it null.
            groupChatDataSource = new GroupChat_DataSource(sender_jid);
        } else {
            chatType = Message.Type.chat;
        }
        UtilFunctions utilFunctions = UtilFunctions.getInstance();
        SmsDatabaseHelper databaseHelper = utilFunctions.getDatabaseFromXmppId(selfJid);
        db = databaseHelper.getWritableDatabase();
    }

    public void setView(View view) {
        this.view = view;
    }

    /**
     * The context is cast to Activity, so a non-activity context throws ClassCastException. The
     * dialogs, the recorder, vibration and the gallery launch all use this activity.
     */
    public CreateChatMessage(Context context, boolean isGroup, String selfJid, String receiverJid) throws XmppStringprepException {
        this(isGroup, selfJid, receiverJid);
        this.activity = (Activity) context;
        this.context = context;
    }

    /**
     * The chat's subject and body go out unencrypted in a new stanza stamped with the current UTC
     * time. Nothing is stored and no delivery receipt is requested.
     */
    public void sendLastSeen(ChatMessages chat) {
        MessageBuilder stanzaBuilder = StanzaBuilder.buildMessage(chat.getNewStanzaId()).ofType(chatType).setSubject(chat.getSubject()).setBody(chat.getMessage())
                .setChat_sent(TimeUtil.UTCfromLocalTime());
        Message message = stanzaBuilder.build();
        sendMessage(message);
    }

    /**
     * Sends a last-activity query through sendMessage to the current jid fields. Failures are only
     * logged.
     */
    public void getLastActivity() {
        try {
            LastActivity lastActivity = new LastActivity();
            sendMessage(lastActivity);
        }catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Encrypts the message if needed, stores it and sends it over XMPP.
     */
    public ChatMessages sendChatMessage(ChatMessages chat, boolean isSave, boolean reloadWebView) throws Exception{
        // This one timestamp becomes the chat time and the UTC time below. isXmpp_is_enc must be
        // non-null, and when the chat is saved it is also parsed as an integer, so it must be
        // numeric.
        long chatTime       = getTime();
        boolean isEncrypted = chat.isXmpp_is_enc().equals("1");

        MessageBuilder message = null;

        // The instance fields now point at this chat's parties, so the stanza, a pending key fetch
        // and later sendMessage calls all target them.
        receiver_jid = chat.getReciever();
        sender_jid = chat.getSender();
        // The plain IV is captured here because the encrypted branch replaces the chat's IV with a
        // wrapped copy, while getXmppMessage still needs the plain one to encrypt a copy-protected
        // f_privacy.
        String iv_parameter_ym = chat.getIv_parameter_ym();

        // Null privacy values become empty strings, so the later builders and the contains check
        // in getXmppMessage never see null.
        if (chat.getfPrivacy() == null) {
            chat.setfPrivacy("");
        }

        if (chat.getsPrivacy() == null) {
            chat.setsPrivacy("");
        }

        // This is true only for an encrypted chat with no recipient RSA key. Such a chat gets no
        // recipient-wrapped key here, and its stanza is held for callFetchKey.
        boolean isPublicKeyNULL = StringUtils.isNullOrEmpty(chat.getPublic_Key_RSA()) && isEncrypted;

        if (chat.getSender().equals(chat.getReciever())) {
            chat.setMine(true);
        }

        int newVersion = 0;
        // The packet lookup uses the database chosen by the receiver jid. A missing helper skips
        // the bump, and any exception is only logged and leaves the version as it was.
        if (!StringUtils.isNullOrEmpty(receiver_jid)) {
            try {
                SmsDatabaseHelper smsdb = UtilFunctions.getInstance().getDatabaseFromXmppId(receiver_jid);
                PrintUtil.printXmppLogFile("method sendChatMessage  xmpp_id -" + receiver_jid + " FilesLogs");
                boolean isPacketidMatched = smsdb != null && smsdb.ifPacketidExist(chat.getPacketID());

                if (isPacketidMatched) {
                    PrintUtil.printXmppLogFile("method sendChatMessage id exist - true FilesLogs");
                    // a resent packet gets the stored version plus one
                    int versionInDb = smsdb.getVersionByPacketid(chat.getPacketID());
                    // For example, a stored version of 2 makes this send version 3, kept on the
                    // chat as the string "3".
                    newVersion = versionInDb + 1;
                    chat.setVersion(newVersion + "");
                }
            } catch (Exception e) {
                e.printStackTrace();
                PrintUtil.printXmppLogFile("method sendChatMessage Exception - " + e.getMessage());
            }
        }

        PrintUtil.printXmppLogFile("method sendChatMessage chat.getVersion() - "+chat.getVersion() + " and versionindb -- "+newVersion);
        // A chat that is neither resent nor versioned starts at "0".
        if (chat.getVersion()==null){
            chat.setVersion("0");
        }

        // Every send, resends included, resets the delivery status to "0" and restamps the chat
        // time and the UTC time from the time taken at the start.
        chat.setDeliveryStatus("0");
        chat.setchatTime(chatTime);
        chat.setUtcTime(TimeUtil.getUtcFromTimestamp(Long.valueOf(chat.getChatTime())));

        if (grpSender.length() > 0) {
            // For example, a grpSender of "team@host" stores "team" as the group sender.
            chat.setGrpSender(grpSender.split("@")[0]);
        }

        // provide co-owner information
        if (StringUtils.isNullOrEmpty(chat.getCo_owner_json())) {
            // The co-owner details are looked up only when the chat has none, so a chat that
            // carries its own co-owner JSON keeps it.
            chat.setCo_owner_json(UtilFunctions.getInstance().getCo_ownerDetails(sender_jid));
        }

        String crypt_Key = chat.getCryptKey();
        // In a group this is the group's key for the receiver, taken from the sender's group
        // store; otherwise it is the sender's own public key. It wraps the copies of the key and
        // IV kept for the sending side.
        String pubKey = !StringUtils.isNullOrEmpty(grpSender) ? new GroupChat_DataSource(sender_jid).getPublicKey(receiver_jid) : UtilFunctions.getInstance().getPublicKeyFromXmppId(sender_jid);
        // Encryption needs both the flag and a crypt key: the flag without a key throws below, and
        // an unencrypted chat sends its plain body as the message.
        if (isEncrypted && !StringUtils.isNullOrEmpty(crypt_Key)) {
            String enc_Key = CryptoHelper.encryptWithRSA(crypt_Key, pubKey);
            String IV_parameter_enc = null;
            String IV_parameter_dec = null;

            // ENC_V2 needs an IV and wraps it twice, once with pubKey for the sender side and once
            // with the recipient key. With no recipient key, the recipient copy stays the plain IV
            // until callFetchKey wraps it.
            if (chat.getEnc_version() == CryptoHelper.ENC_V2) {
                if (StringUtils.isNullOrEmpty(chat.getIv_parameter_ym())) {
                    throw new Exception("IV parameter can not be null");
                }

                IV_parameter_dec = CryptoHelper.encryptWithRSA(chat.getIv_parameter_ym(), pubKey);
                if (!isPublicKeyNULL) {
                    IV_parameter_enc = CryptoHelper.encryptWithRSA(chat.getIv_parameter_ym(), chat.getPublic_Key_RSA());
                } else {
                    IV_parameter_enc = chat.getIv_parameter_ym();
                }
            }

            // isEncBody decides whether the body itself is encrypted with the crypt key and IV.
            // Otherwise only the keys are wrapped, and the body is sent as given.
            String enc_body = chat.isEncBody() ? CryptoHelper.encryptStringWithBase64(chat.getBody(), crypt_Key, chat.getEnc_version(), chat.getIv_parameter_ym()) : chat.getBody();
            // This recipient-wrapped copy of the key is null when the recipient key is missing;
            // callFetchKey supplies it on the stanza later.
            String dec_Key = !isPublicKeyNULL ? CryptoHelper.encryptWithRSA(crypt_Key, chat.getPublic_Key_RSA()) : null;

            // Flag 0 is what sendCompressedMedia sets for media, so a media thumbnail is encrypted
            // with the same key and IV as the body.
            if (chat.getFlag()==0){
                if (chat.getThumbnail()!=null)
                chat.setThumbnail(CryptoHelper.encryptStringWithBase64(chat.getThumbnail(),crypt_Key, chat.getEnc_version(), chat.getIv_parameter_ym()));
            }

            chat.setMessage(enc_body);

            // The sender-side key and IV are written only while IsDeletedYm is "0", and the
            // recipient-side ones only while IsDeleted is "0"; otherwise the chat keeps its
            // earlier values. Both getters must be non-null.
            if (chat.getIsDeletedYm().equals("0")) {
                chat.setEncKey(enc_Key);
                chat.setIv_parameter_ym(IV_parameter_dec);
            }

            if (chat.getIsDeleted().equals("0")) {
                chat.setYek(dec_Key);
                chat.setIv_parameter(IV_parameter_enc);
            }
        } else if (isEncrypted) {
            throw new Exception("Crypt key can not be null");
        } else {
            chat.setMessage(chat.getBody());
        }

        // When reloadWebView is set, no stanza is built or sent. sendCompressedMedia uses this to
        // store and show a media chat before its upload.
        if (!reloadWebView) {
            message = getXmppMessage(chat, isEncrypted, iv_parameter_ym);
            // The stanza id becomes the packet id, so the stored row and the sent message share
            // one id.
            chat.setPacketID(message.getStanzaId());
        }

        // Without a stanza, a chat with no packet id still gets a fresh one, so the stored row is
        // never without an id.
        if (StringUtils.isNullOrEmpty(chat.getPacketID())) {
            chat.setPacketID(chat.getNewStanzaId());
        }

        ChatMessages chat2 = null;
        // The save goes through StoreChatMessage, and recent-list updates are asked for only in
        // one-to-one chats. The stored copy gives its row id back to the chat and takes the chat's
        // UTC time.
        if (isSave) {
            SentMessageConfiguration.Builder sentMessageConfigurationBuilder = getBuilder(chat).setChatFlag(chat.getFlag())
                    .setChatMediaPath(chat.getMediaPath())
                    .setBlinkInterval("")
                    .setThumbnail(chat.getThumbnail())
                    .setKeyForCryptography(isEncrypted ? chat.getEncKey() : null)
                    .setTrack(chat.getTrack())
                    .setS_privacy(chat.getsPrivacy())
                    .setF_privacy(chat.getfPrivacy())
                    .setEncryption(Integer.parseInt(chat.isXmpp_is_enc()))
                    .setGrpSender(groupChat ? grpSender : "")
                    .setVersion(chat.getVersion())
                    .setEncVersion(chat.getEnc_version())
                    .setIv_Parameter(chat.getIv_parameter_ym())
                    .setDeleted(chat.getIsDeletedYm())
                    .setStorageType(chat.getStorageType())
                    .setCloudVersion(chat.getCloud_version())
                    .doYouWantToUpdateRecent(!groupChat);
            chat2 = processOutgoingMessage(sentMessageConfigurationBuilder);
            if (chat2 != null) {
                chat.setId(chat2.getId());
                chat2.setUtcTime(chat.getUtcTime());
            }
        }

        if (!reloadWebView) {
            // With a recipient key the stanza goes out now. Without one, callFetchKey fetches the
            // key and sends it later, after the save above.
            if (!isPublicKeyNULL) {
                sendMessage(message.build());
            } else {
                callFetchKey(chat, message);
            }
        }

        String is_onmessage = chat.getIs_onmessage();

        // The web UI is told only when is_onmessage is "1" or the receiver is a chat partner, so
        // is_onmessage must be non-null. With isSave it gets the stored copy, which can be null.
        if (is_onmessage.equals("1") || ChatPatner.isChatPatner(chat.getReciever())) {
            sendMessageToWebUI(isSave ? chat2 : chat);
        }

        PrintUtil.printXmppLogFile("method sendMessage encversion - "+chat.getEnc_version());
        PrintUtil.printXmppLogFile("method sendMessage last line save -- "+isSave);
        // The input chat is returned when reloadWebView is set, otherwise the stored copy, which
        // is null when isSave is false.
        return reloadWebView ? chat : chat2;
    }

    /**
     * Builds, without sending, a message stanza with a delivery receipt request and the chat's
     * body and metadata. Encrypted chats also carry both wrapped keys and, for ENC_V2, both IV
     * copies. The iv_parameter_ym argument is used only to encrypt a copy-protected f_privacy.
     */
    public MessageBuilder getXmppMessage(ChatMessages chat, boolean isEncrypted, String iv_parameter_ym) {
        // This resets chatType from this instance's groupChat flag, set by its constructor.
        if (groupChat) {
            chatType = Message.Type.groupchat;
        } else {
            chatType = Message.Type.chat;
        }

        String f_privacy = chat.getfPrivacy();

        // An f_privacy containing "copy_s" is encrypted with the chat's crypt key and the plain
        // IV; other values go out as they are. Only the stanza gets the encrypted form, and the
        // chat keeps its own value.
        if (!StringUtils.isNullOrEmpty(f_privacy) && f_privacy.contains("copy_s") ) {
            f_privacy = CryptoHelper.encryptStringWithBase64(f_privacy, chat.getCryptKey(), chat.getEnc_version(), iv_parameter_ym);
        }

        // The chat's packet id is reused when it has one, so a resend keeps its stanza id and
        // matches the stored row.
        String packetId = !StringUtils.isNullOrEmpty(chat.getPacketID()) ? chat.getPacketID() : chat.getNewStanzaId();
        MessageBuilder messageBuilder = StanzaBuilder.buildMessage(packetId).ofType(chatType);
        DeliveryReceiptRequest.addTo(messageBuilder);
        // chat_sent and STIME both carry the chat's UTC time; the deleted flags tell the receiver
        // which key copies are present.
        messageBuilder.setBody(chat.getMessage()).setSubject(chat.getSubject()).setChat_sent(chat.getUtcTime())
                .setF_privacy(f_privacy).setS_privacy(chat.getsPrivacy()).setCo_owner(chat.getCo_owner_json()).setVersion(chat.getVersion())
                .setSTIME(chat.getUtcTime()).setVersion(chat.getVersion())
                .setEnc_version(chat.getEnc_version()+"").setIsdeletedv1(chat.getIsDeleted()).setIsdeletedym(chat.getIsDeletedYm()).setAppId("6016");

        // The optional fields are added only when they are non-empty, so receivers see them as
        // absent rather than empty.
        if (!StringUtils.isNullOrEmpty(chat.getThumbnail())) {
            messageBuilder.setThumbdata(chat.getThumbnail());
        }

        if (!StringUtils.isNullOrEmpty(chat.getModified_time())) {
            messageBuilder.setModified_time(chat.getModified_time());
        }

        if (!StringUtils.isNullOrEmpty(chat.getExtra())) {
            messageBuilder.setExtra(chat.getExtra());
        }

        if (!StringUtils.isNullOrEmpty(chat.getCo_owner())) {
            messageBuilder.setCo_owner(chat.getCo_owner());
        }

        if (!StringUtils.isNullOrEmpty(chat.getHash())) {
            messageBuilder.setHash(chat.getHash());
        }

        if(!StringUtils.isNullOrEmpty(chat.getCloud_version())) {
            messageBuilder.setCloud_version(chat.getCloud_version());
        }

        if(!StringUtils.isNullOrEmpty(chat.getStorageType())) {
            messageBuilder.setStorage_type(chat.getStorageType());
        }

        if (isEncrypted) {
            // setKey carries the recipient-wrapped key and setMyKey the sender-wrapped one. When
            // the recipient key was missing, the first is null here and callFetchKey sets it
            // before sending.
            messageBuilder.setKey(chat.getYek());
            messageBuilder.setMyKey(chat.getEncKey());

            if (chat.getEnc_version() == CryptoHelper.ENC_V2) {
                messageBuilder.setIv_paramemet_ym(chat.getIv_parameter_ym());
                messageBuilder.setIv_parameter(chat.getIv_parameter());
            }
        }

        return messageBuilder;
    }

    /**
     * Runs for an encrypted chat that has no recipient key. It asks the server for the receiver's
     * contact data and key, then completes the stanza and sends it. The chat and the builder are
     * captured, so the callback works on the objects sendChatMessage left, already saved.
     */
    private void callFetchKey(final ChatMessages chat, final MessageBuilder message) {
        ApiDictionary apiDictionary = ApiDictionary.getIntance();

        Context context = MainApp.getInstance();
        String selfEmail = UtilFunctions.getSelfEmail(sender_jid);

        // The callback can run after this method returns, and it reads sender_jid and receiver_jid
        // from the fields as they are then.
        apiDictionary.callfetchKey(context, null, selfEmail, ContactSyncing.IM_TYPE, receiver_jid, new Callback() {



            @Override
            public void onSuccess(Object object) {
                try {
                        // The result is cast to a list of ContactInfo and its first entry is used.
                        // An empty list or a wrong type throws and lands in the catch, which marks
                        // the stored packet.
                        ArrayList<ContactInfo> contactInfoArrayList = (ArrayList<ContactInfo>) object;
                        ContactInfo contactInfo = contactInfoArrayList.get(0);
                        String address = contactInfo.getReff_code();
                        String name = contactInfo.getName();

                        JSONObject jsonObject = new JSONObject();
                        String receiverXmppId = contactInfo.getJid();
                        jsonObject.put("f_xmppid", receiverXmppId);
                        jsonObject.put("nid", contactInfo.getUid());
                        jsonObject.put("f_name", name);

                        // The web layer is asked to add the contact as a friend before the fetched
                        // key is used.
                        UtilFunctions.bridgeResponse("makeFriendByNative", jsonObject.toString());

                        // From the navigation screen, the contact is also saved locally and an
                        // encrypted add_contact note is sent to the sender's own jid. That nested
                        // send overwrites receiver_jid, so it is set back to the chat's receiver
                        // right after.
                        if (activity != null && activity instanceof NavigationActivity) {
                            ArrayList<Phone> listPhones = new ArrayList<>();
                            Phone phone = new Phone();

                            phone.setPhone(address);
                            phone.setType("2");

                            listPhones.add(phone);
                            SmsDatabaseHelper.insertNewContact(name,listPhones);

                            jsonObject = new JSONObject();
                            jsonObject.put("f_xmppid", receiverXmppId);
                            jsonObject.put("f_name",name);
                            jsonObject.put("f_address",address);

                            ChatMessages contactMessage = new ChatMessages();
                            contactMessage.setSubject("add_contact");
                            contactMessage.setBody(jsonObject.toString());

                            // The note gets its own fresh key and IV at version 2 and the sender's
                            // own public key, so its nested sendChatMessage never needs a key
                            // fetch.
                            contactMessage.setEnc_version(2);
                            contactMessage.setIv_parameter_ym(CryptoHelper.generateIVKey());
                            contactMessage.setCryptKey(CryptoHelper.generateCryptKey());
                            contactMessage.setSender(sender_jid);
                            contactMessage.setReciever(sender_jid);
                            String sender_jid_public_Key = UtilFunctions.getInstance().getPublicKeyFromXmppId(sender_jid);
                            contactMessage.setPublic_key_RSA(sender_jid_public_Key);

                            sendChatMessage(contactMessage, true, false);
                            receiver_jid = chat.getReciever();
                        }

                        String fetchPublicKey = contactInfo.getPk();

                        // The fetched key is kept on this instance, and sendCompressedMedia later
                        // uses it for chats that carry no key.
                        setPublicKey(fetchPublicKey);

                        // The crypt key is wrapped with the fetched key. For ENC_V2, so is the
                        // recipient IV copy, which sendChatMessage left plain.
                        message.setKey(CryptoHelper.encryptWithRSA(chat.getCryptKey(), fetchPublicKey));

                        if (chat.getEnc_version() == CryptoHelper.ENC_V2) {
                            message.setIv_parameter(CryptoHelper.encryptWithRSA(chat.getIv_parameter(), fetchPublicKey));
                        }

                        Message mess = message.build();
                        // The packet id and the stanza id are aligned, keeping the chat's id when
                        // it has one, so the sent stanza matches the stored row.
                        if (StringUtils.isNullOrEmpty(chat.getPacketID())) {
                            chat.setPacketID(mess.getStanzaId());
                        } else {
                            mess.setStanzaId(chat.getPacketID());
                        }

                        sendMessage(mess);
                        sendMessageToWebUI(chat);

                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);

                    try {

                        // Any failure above marks the stored row, by packet id, with the query
                        // from updateChatsTableToDeliveryStatusFive and still refreshes the web
                        // UI; errors here are only logged.
                        db.execSQL(DbQueries.updateChatsTableToDeliveryStatusFive(chat.getPacketID()));
                        PrintUtil.printStackTrace("Exception in sendMessage ->> callFetchKey API on success parsing "+e.getMessage());
                        sendMessageToWebUI(chat);
                    } catch (SQLException sq) {
                        sq.printStackTrace();
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Object object) {
                PrintUtil.printStackTrace(object.toString());

                // On an API error the stanza is still sent as built, without a recipient-wrapped
                // key, and the web UI is refreshed.
                sendMessage(message.build());
                sendMessageToWebUI(chat);
            }
        },false,"0","",null);
    }


    public void setPublicKey(String public_Key_RSA) {
        this.public_Key_RSA = public_Key_RSA;
    }

    public String getPublicKey() {
        return public_Key_RSA;
    }

    public String getReceiver_jid() {
        return receiver_jid;
    }

    public void setReceiver_jid(String receiver_jid) {
        this.receiver_jid = receiver_jid;
    }

    public String getSender_jid() {
        return sender_jid;
    }

    public void setSender_jid(String sender_jid) {
        this.sender_jid = sender_jid;
    }

    /**
     * Builds the configuration, lets a fresh store process it and returns that store's chat, which
     * callers treat as possibly null.
     */
    public ChatMessages processOutgoingMessage(SentMessageConfiguration.Builder sentMessageConfigurationBuilder) {
        AbstractMessageStore messageStore = getMessageStore(sentMessageConfigurationBuilder);
        messageStore.processOutgoingMessage();
        return messageStore.getChat();
    }

    /**
     * Each call creates a new StoreChatMessage with this instance's context; the context is null
     * when the constructor without a context was used.
     */
    public AbstractMessageStore getMessageStore(SentMessageConfiguration.Builder sentMessageConfigurationBuilder) {
        return new StoreChatMessage(context, sentMessageConfigurationBuilder.build());
    }

    public SentMessageConfiguration.Builder getBuilder(ChatMessages chat) {
        // The receiver_jid field is passed as the target, and the chat's amend id is added.
        return getBuilder(chat, receiver_jid).setAmendid(chat.getAmendId());
    }

    /**
     * A dummyTime of 0 returns the chat unchanged. Any other value sets both the dummy timestamp
     * and the date section derived from it.
     */
    public ChatMessages addChatMessege(ChatMessages cm, long dummyTime) {
        if(dummyTime == 0L) {
            return cm;
        }

        cm.setDummyTimestamp(dummyTime);
        cm.setDateSection(TimeUtil.getDate(dummyTime));
        return cm;
    }

    public void sendMessage(Stanza message) {
        // The inherited three-argument send gets the current jid fields, so it targets whatever
        // the last sendChatMessage or setter left.
        sendMessage(sender_jid, receiver_jid, message);
    }

    /**
     * Resets the chat mode flags to the auto blink / auto safe defaults.
     */
    public void resetChatTypes() {
        schduleChat = false;
        timeChat = false;

        // The later checks win: with both autoBlink and autoSafe set, the mode ends as "Safe
        // Chat". With autoBlink alone the mode is "Blink", blinkChat is kept and safeChat is
        // cleared.
        if (!autoBlink && !autoSafe) {
            chatMode = "Normal";
        }

        if (autoBlink) {
            chatMode = "Blink";
        }

        if (autoSafe) {
            chatMode = "Safe Chat";
        }

        if (!autoBlink) {
            blinkChat = false;
        }

        if (!autoSafe) {
            safeChat = false;
        }
    }

    public long getTime() {
        return TimeUtil.getTime();
    }

    /**
     * Both jid and receiver_jid go to the builder, and the one-argument overload passes
     * receiver_jid as both. The database helper is looked up by the sender jid, and the chat time
     * is passed as a string.
     */
    public SentMessageConfiguration.Builder getBuilder(ChatMessages chat, String jid) {
        String body = chat.getMessage();
        String subject = chat.getSubject();
        String packetID = chat.getPacketID();
        String chatTime = String.valueOf(chat.getChatTime());
        String co_owner_json = chat.getCo_owner_json();
        String username = StringUtils.parseName(sender_jid);
        SmsDatabaseHelper helper = UtilFunctions.getInstance().getDatabaseFromXmppId(sender_jid);

        return new SentMessageConfiguration.Builder(username, jid, body, subject, packetID, chatTime, helper, co_owner_json, sender_jid, receiver_jid, chat.getHash()).setDeliveryStatus("0").setPublicStatus("0").isGroupChat(groupChat).setExtra(chat.getExtra());
    }

    public void upload(ChatMessages chat) {

        // With a network the chat joins the app media queue. Without one, a local MediaError
        // broadcast carries the row id under "packetId", the flag and the whole chat, so a
        // listener can show the failure.
        boolean net = UtilFunctions.getInstance().isNetworkAvailable(MainApp.getInstance());

        if (net) {
            NgageApplication.getInstance().putInMediaQueue(chat, "upload");
        } else {
            Intent feedBackActivity = new Intent(activity, MediaReceiver.class);
            feedBackActivity.putExtra("type", "MediaError");
            feedBackActivity.putExtra("packetId", chat.getId());
            feedBackActivity.putExtra("chat_flag", chat.getFlag());
            feedBackActivity.putExtra("packetId", chat.getId());
            feedBackActivity.putExtra("chatObj", chat);

            // Send broadcast
            LocalBroadcastManager.getInstance(MainApp.getInstance()).sendBroadcast(feedBackActivity);
        }
    }

    public void compressAndSendImage(Uri uri, String imagePath) {
        try {
            // An explicit path wins over resolving the URI. An image outside the app image folder,
            // or one on the doodle path, is compressed into the temp folder first; any other image
            // is sent as is. Errors are only logged.
            String path = imagePath != null ? imagePath : UtilFunctions.getRealPathFromURI(context, uri);
            String compressedPath = !path.contains(FolderDirectories.NGAGE_FOLDER_IMAGE) || path.contains("N_Doodle_plus") ? tmpCompressProfilePicture(path) : path;
            ChatMessages msg = new ChatMessages();
            msg.setSubject("image");
            sendCompressedMedia(path, compressedPath, msg);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * The source is decoded only to read its width; the bitmap result is not kept. That width sets
     * the target size, and the scaled image is written to the sent temp folder under a time-based
     * name, whose path is returned.
     */
    private String tmpCompressProfilePicture(String path) throws IOException {
        String fname = "Ngage_img" + getTime() + ".jpeg";
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inDither = true;

        BitmapFactory.decodeFile(path, options);

        int scaledWidth = 50;

        if (path.contains("N_Doodle_plus")) {
            // For example, a 4000-pixel-wide source becomes 1600 pixels wide on the doodle path
            // and 2000 pixels otherwise.
            scaledWidth = (options.outWidth * 40) / 100;
        } else {
            scaledWidth = (options.outWidth * 50) / 100;
        }

        File _tmpFile = new File(path);
        Bitmap scaledBitmap = new BitmapScaler(_tmpFile, scaledWidth).getScaled();
        UtilFunctions.storeImage(scaledBitmap, FolderDirectories.get_NGAGE_FOLDER_IMAGE_SENT_TMP() + "/", fname);
        path = FolderDirectories.get_NGAGE_FOLDER_IMAGE_SENT_TMP() + "/" + fname;

        File file = new File(path);

        return path;
    }



    public void setChatMode(String mode) {
        chatMode = mode;
        // "Translate" also marks this instance as translated, and no code in this class clears
        // that mark.
        if(mode.equals("Translate")) {
            isalreadyTranslated = true;
        }
    }

    public String generatePacketId() {
        return CryptoHelper.generatePacketId();
    }

    /**
     * Months count from 0, as in Calendar, and seconds and milliseconds keep the current time's
     * values. For example, (y, 0, 15, 9, 30) gives 09:30 local time on the 15th of January of year
     * y, as epoch milliseconds in a string.
     */
    public String getScheduleTime(int year, int month, int day, int hour, int min) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DAY_OF_MONTH, day);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, min);
        return String.valueOf(c.getTimeInMillis());
    }

    public void registerCompression(ChatMessages msg, String imagePath, String subject) {
        try {
            // A null msg is replaced by a new chat. The file goes on with the given subject, and
            // imagePath serves as both the original and the compressed path.
            ChatMessages chat = msg == null ? new ChatMessages() : msg;
            Progress progress = new Progress();
            progress.setFileSize(100);
            progress.setDownloadState(Progress.STATE.DOWNLOADING);
            progress.setProgress(0);

            if (imagePath != null) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    // A path the retriever cannot open is only logged, and the extract calls below
                    // still run.
                    retriever.setDataSource(imagePath);
                } catch (IllegalArgumentException ex) {
                    PrintUtil.printStackTrace(ex);
                }
                if (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO) != null) {
                    String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                    String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);

                } else if (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO) != null) {
                    // For audio, a missing or non-numeric bitrate throws here; the catch below
                    // closes the compression loader and nothing is sent.
                    Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
                }

            }

            chat.setSubject(subject);
            sendCompressedMedia(imagePath, imagePath, chat);
        } catch (Exception e) {
            UtilFunctions.closeCompressionLaoder();
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Encrypts a media file and records it. A fresh key, IV and packet id are generated, the file
     * is encrypted into the sent temp folder, and the chat is stored and shown through
     * sendChatMessage without an XMPP send. A clone carrying the stored row id then goes to
     * upload. A missing compressed file throws FileNotFoundException, and encryption errors are
     * rethrown.
     */
    public void sendCompressedMedia(String filePath, String compressedVideoPath, ChatMessages chatMessage) throws Exception {
        File file = new File(compressedVideoPath);
        if (file.exists()) {
            String cryptKey = CryptoHelper.generateCryptKey();
            String ivKey = CryptoHelper.generateIVKey();

            chatMessage.setEnc_version(2);
            String packetId = generatePacketId();

            // A thumbnail is made only when the chat has none and the extension supports one, and
            // only for the "image" and "video" subjects. Videos take it from the compressed file.
            if(chatMessage.getThumbnail()==null){
                if (checkforThambnail(filePath)) {
                    if (chatMessage.getSubject().equals("image")) {
                        chatMessage.setThumbnail(UtilFunctions.getInstance().createThumbnail(filePath));
                    } else if (chatMessage.getSubject().equals("video")) {
                        chatMessage.setThumbnail(UtilFunctions.getInstance().createBase64VideoThumbnail(compressedVideoPath));
                    }
                }
            }
            // An original inside the app image folder is deleted when a separate compressed copy
            // exists, so only the compressed file stays on disk.
            if (filePath !=null && !filePath.equals(compressedVideoPath) && filePath.contains(FolderDirectories.NGAGE_FOLDER_IMAGE)){
                FileUtil.delTmpFileWithDirectory(filePath);
            }

            // From here on, only the compressed file is encrypted and named.
            filePath = compressedVideoPath;

            String encryptedFilePath = null;
            // The target name joins the current milliseconds with the source name from its last
            // '/' onward, after CryptoHelper.setSiccuraExtension has adjusted it.
            String folderName = FolderDirectories.get_NGAGE_FOLDER_IMAGE_SENT_TMP() + File.separator + System.currentTimeMillis()+CryptoHelper.setSiccuraExtension(filePath.substring(filePath.lastIndexOf("/")),true);

            try {
                SiccuraFileMetaData metaData = CryptoHelper.encryptMyFileData(filePath, cryptKey, chatMessage.getEnc_version(), ivKey, folderName, true, "IM", sender_jid, null, packetId, 1);
                encryptedFilePath = metaData.getEncryptedPath();
                org.codehaus.jettison.json.JSONObject jsonObject = metaData.getNewhashjson();

                if (jsonObject != null) {
                    // The hash JSON from the encryption metadata rides on the chat and becomes the
                    // stanza's hash field.
                    chatMessage.setHash(jsonObject.toString());
                }
            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
                throw e;
            }

            // The body and the media path both hold the encrypted file's path; sendChatMessage
            // encrypts that path string when isEncBody is set.
            chatMessage.setBody(encryptedFilePath);

            chatMessage.setDeliveryStatus("0");
            chatMessage.setMediaPath(encryptedFilePath);
            chatMessage.setPacketID(packetId);
            chatMessage.setCryptKey(cryptKey);
            chatMessage.setIv_parameter_ym(ivKey);
            // Flag 0 makes sendChatMessage encrypt the thumbnail along with the body, and version
            // "0" starts a fresh message.
            chatMessage.setFlag(0);
            chatMessage.setVersion("0");

            // Missing keys and jids are filled from this instance: the key callFetchKey stored,
            // and the current sender and receiver fields.
            if (chatMessage.getPublic_Key_RSA() == null) {
                chatMessage.setPublic_key_RSA(getPublicKey());
            }

            if (chatMessage.getSender() == null) {
                chatMessage.setSender(getSender_jid());
            }

            if (chatMessage.getReciever() == null) {
                chatMessage.setReciever(getReceiver_jid());
            }

            chatMessage.setChatType(chatType.toString());

            if (chatMessage.getPublic_Key_RSA() == null && this.getPublicKey() != null) {
                chatMessage.setPublic_key_RSA(this.getPublicKey());
            }

            // The clone is taken before sendChatMessage rewrites the chat's message, keys and
            // thumbnail. upload receives the clone, tagged with the stored row id.
            ChatMessages cl = (ChatMessages) chatMessage.clone();
            ChatMessages chat = sendChatMessage(chatMessage, true, true);

            // A null result means nothing was stored, so no upload is queued.
            if (chat != null) {
                cl.setId(chat.getId());
                upload(cl);
            }
        } else {
            throw new FileNotFoundException("File not found");
        }
    }

    public void sendVideo(String selectedImagePath) throws Exception{
        String timestamp = String.valueOf(System.currentTimeMillis());
        // Whole megabytes are counted by integer division, so 100.9 MB counts as 100 and passes,
        // while 101 MB or more gets an alert instead.
        long fileSize = new File(selectedImagePath).length() / (1024 * 1024);
        if (fileSize <= 100) {
            // A video outside the app video folder is first copied into the temp video folder
            // under a timestamped name and sent from that copy; one already inside is sent
            // directly.
            if (!selectedImagePath.contains(FolderDirectories.get_NGAGE_FDLDER_VIDEO())) {
                String filePath = FolderDirectories.get_NGAGE_FOLDER_VIDEO_SENT_TMP() + "/Ngage_vid_" + timestamp + ".mp4";
                File folder = new File(FolderDirectories.get_NGAGE_FOLDER_VIDEO_SENT_TMP());

                File source = new File(selectedImagePath);
                File tmpfile = new File(filePath);
                FileUtil.copyFile(source, tmpfile);

                registerCompression(null, filePath, "video");
            } else {
                ChatMessages msg = new ChatMessages();
                msg.setSubject("video");
                sendCompressedMedia(selectedImagePath, selectedImagePath, msg);
            }
        } else {
            UtilFunctions.getInstance().showAlert(activity, "Video size must be less than 100MB");
        }
    }

    public void sendFileThroughNgage(final Uri imageUri, final String file) {
        // Files are sent without compression. sendCompressedMedia generates its own crypt key and
        // replaces the one set here. Errors are only logged.
        String cryptKey = CryptoHelper.generateCryptKey();
        try {
            String path = null;
            ChatMessages msg = new ChatMessages();
            msg.setSubject("file");
            msg.setCryptKey(cryptKey);
            path = file != null ? file : UtilFunctions.getRealPathFromURI(MainApp.getInstance(), imageUri);
            sendCompressedMedia(path, path, msg);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    public void processDeviceGalleryMedia(List<String> filePaths) throws Exception{
        for (String uri : filePaths) {
            // Only local paths are handled. The type comes from the text after the last '.', and
            // types other than image, video and audio are skipped. Video failures propagate, while
            // image failures are logged inside.
            if (FileSelectionUtility.isLocal(uri)) {
                UtilFunctions utilFunctions = UtilFunctions.getInstance();
                String filetype = utilFunctions.checkFiletype(uri.substring(uri.lastIndexOf(".") + 1), context);

                if (filetype.equalsIgnoreCase("IMAGE")) {
                    compressAndSendImage(Uri.parse(uri), uri);
                } else if (filetype.equalsIgnoreCase("VIDEO")) {
                    sendVideo(uri);
                } else if (filetype.equalsIgnoreCase("AUDIO")) {
                    sendAudio(uri);
                }
            }
        }
    }

    private void sendAudio(String uri) {
        // The audio file goes through registerCompression unchanged with the "attach_audio"
        // subject.
        TimeUtil.UTCfromLocalTime();
        registerCompression(null, uri, "attach_audio");
    }

    public void openDeviceGallery() {
        Intent intent = FileSelectionUtility.createGetContentIntent();
        // From KITKAT on, the filter is a MIME list with a wildcard type. Older versions get one
        // combined type string. Multiple selection is requested from JELLY_BEAN_MR2 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*", "audio/*"});
        } else {
            intent.setType("image/*, video/*, audio/*");
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }

        // Expecting result for Image and video selected
        activity.startActivityForResult(intent, 120);
    }

    /**
     * Publishes the shared mode, the blink interval and the schedule parts as the app-wide message
     * type, so they should be set before this is called.
     */
    public void setMessageType() {
        MessageType msgType = new MessageType();
        msgType.setType(chatMode);
        msgType.setInterval(blinkTimer);
        msgType.setmDay(mDay);
        msgType.setmMonth(mMonth);
        msgType.setmYear(mYear);
        msgType.setmHour(mHour);
        msgType.setmMinute(mMinute);
        MainApp.getInstance().setMsgType(msgType);
    }

    public void showPremiumFeatureDialog(String featureName, String featureId) {
        SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(activity);
        int langCode = setting.getInt("LangCode", 0);
        DBOpenHelper dbOpenHelper = new DBOpenHelper(activity);
        // The subheader comes from language page 49 when it has preFeatureLbl; otherwise an
        // English default is used. OK closes the dialog and asks for the feature's details online,
        // and Cancel only closes.
        HashMap<String, String> hashMap = dbOpenHelper.getLanguageForPage("49", langCode);
        String subheader_value = featureName+" is a premium feature...";

        if (hashMap != null && hashMap.containsKey("preFeatureLbl")) {
            subheader_value = featureName+ hashMap.get("preFeatureLbl");
        }

        String okTxt = activity.getResources().getString(R.string.okLbl);
        String cancelTxt = activity.getResources().getString(R.string.cancelLbl);

        finalAlertDialog = new AlertDialog.Builder(activity)
                .setHeader(featureName)
                .setSubHeader(subheader_value)
                .setPositiveText(okTxt)
                .setNegativeText(cancelTxt)
                .setSVG("\ue960")
                .setCallback(new OnDialogClicked() {
                    @Override
                    public void onOk() {
                        finalAlertDialog.closeDialog();
                        PremiumFeatureHelper premiumFeatureHelper = new PremiumFeatureHelper();
                        premiumFeatureHelper.callFeatureDetailOnline(featureId, "", activity);
                    }

                    @Override
                    public void onCancel() {
                        finalAlertDialog.closeDialog();
                    }
                }).build();

        finalAlertDialog.showDialog();
    }

    /**
     * The work runs on a new thread. It reads the auto burn setting from the group or the
     * one-to-one store and, when the first entry is a non-zero count of seconds, schedules
     * AutoBurnWork after that delay. For example, ["30", "all"] enqueues the work 30 seconds
     * later. An empty first entry ends the thread, and other errors are only logged.
     */
    public void autoBurnHandling(final Activity activity, final String selfxmppId, final String chat_id_jid) {
        Thread t = new Thread() {
            @Override
            public void run() {
                try {
                    DatabaseHandler databaseHandler = new DatabaseHandler();
                    String[] autoburnfeatureStatus = null;

                    if (groupChat) {
                        autoburnfeatureStatus = databaseHandler.getAutoburnFeatureGroup(selfxmppId);
                    } else {
                        autoburnfeatureStatus = databaseHandler.getAutoburnFeature(selfxmppId);
                    }

                    if (autoburnfeatureStatus[0].equalsIgnoreCase("") || autoburnfeatureStatus.length == 0) {
                        return;
                    }

                    int timetoDelete = Integer.parseInt(autoburnfeatureStatus[0].toString());

                    if (timetoDelete != 0) {
                        String usersSelection = autoburnfeatureStatus[1];

                        try {
                            // The worker receives the chat type, the jid, the current time, the
                            // user's selection and the self jid, with the "im" flag set.
                            Data userInput = new Data.Builder().putString("chatmode", chatType.toString()).putString("jid", selfxmppId)
                                    .putString("timer", String.valueOf(System.currentTimeMillis())).putString("selection", usersSelection)
                                    .putString("self_jid", UtilFunctions.getSelfXMPPID()).putBoolean("im", true).build();

                            Constraints myConstraints = new Constraints.Builder().setRequiresCharging(false).build();

                            OneTimeWorkRequest myRequest = new OneTimeWorkRequest.Builder(AutoBurnWork.class)
                                    .setInputData(userInput).setConstraints(myConstraints)
                                    .setInitialDelay(timetoDelete, TimeUnit.SECONDS)
                                    .addTag("AutoBurn").build();

                            WorkManager.getInstance().enqueue(myRequest);

                            String workRequestId = String.valueOf(myRequest.getId());

                        } catch (Exception e) {
                            PrintUtil.systemPrint((e.getMessage()));
                        }
                    }
                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);
                }
            }
        };
        t.start();
    }

    public void fileSendPopUp(Activity activity) {
        final Dialog filesendPop = new BaseDialog(activity);
        filesendPop.requestWindowFeature(Window.FEATURE_NO_TITLE);
        filesendPop.setContentView(R.layout.new_file_chooser);
        filesendPop.setCancelable(false);
        filesendPop.setCanceledOnTouchOutside(false);

        // The dialog takes 90% of the screen width; for example, 1080 pixels gives 972.
        double popupWidth = (((float) UtilFunctions.getInstance().getScreenWidth(activity) / 100) * 90);
        filesendPop.getWindow().setLayout((int) popupWidth, LinearLayout.LayoutParams.WRAP_CONTENT);

        listViewFileSend = (ListView) filesendPop.findViewById(R.id.listViewFile);
        btncloseFileSend = (Button) filesendPop.findViewById(R.id.btnClose);
        sendFileHeader = filesendPop.findViewById(R.id.sendFileHeader);

        // Every opening starts at /sdcard/, and fill also sets the adapter that the item listener
        // reads.
        currentFile = new File("/sdcard/");
        fill(currentFile, activity);
        btncloseFileSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                filesendPop.dismiss();
            }
        });
        listViewFileSend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final Item o = adapterFileSend.getItem(position);
                // Folder and parent entries refill the list in place, while file entries move on
                // to sending.
                if (o.getImage().equalsIgnoreCase("directory_icon")
                        || o.getImage().equalsIgnoreCase("directory_up")) {
                    currentFile = new File(o.getPath());
                    fill(currentFile, activity);
                } else {
                    // Outside NavigationActivity a file tap does nothing. Inside it, the chooser
                    // closes and the privacy pop-up decides whether to send.
                    if (activity instanceof NavigationActivity) {
                        filesendPop.dismiss();
                        final PrivacyFeaturePopUp privacyFeaturePopUp = PrivacyFeaturePopUp.getInstance(activity);
                        privacyFeaturePopUp.setCallBack(new PrivacyFeaturePopUp.CallBack() {
                            @Override
                            public void invoke(String action, String successCallBack, String failureCallBack, String chatid) {
                                try {
                                    if (action.equalsIgnoreCase("sendDirect")) {

                                        ((NavigationActivity) activity).loadWebview();

                                        String fileName = (currentFile.toString() + "/" + o.getName());

                                        // The extension is the text after the last '.', and a name
                                        // with no dot yields the whole path and goes to the
                                        // generic file send. Matching is case-sensitive except for
                                        // jpeg, so "JPG" is sent as a plain file.
                                        String images[] = fileName.split("\\.");
                                        String ext = images[images.length - 1];

                                        if (fileName != null) {
                                            Uri uri = Uri.parse(fileName);
                                            if (ext.equals("jpg")
                                                    || ext.equals("png")
                                                    || ext.equals("gif")
                                                    || ext.equalsIgnoreCase("jpeg")) {
                                                compressAndSendImage(null, fileName);
                                            } else if (ext.equals("mp4")) {
                                                sendVideo(fileName);
                                            } else if (ext.equals("aac") || ext.equals("mp3")) {
                                                sendAudio(fileName);
                                            } else {
                                                sendFileThroughNgage(uri, fileName);
                                            }

                                            filesendPop.dismiss();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // Failures go back to the web layer through the pop-up's
                                    // success and failure callbacks.
                                    UtilFunctions.sendExceptionToWebview(successCallBack, failureCallBack, e.getMessage(), e);
                                }

                            }

                            @Override
                            public void invokeDialog() {
                                // No action need to perform here
                            }
                        });
                    }
                }
            }
        });

        filesendPop.show();
    }

    /**
     * Lists the folder with sub-folders first, then files, each sorted by Item's ordering. Folders
     * named _Tmp or _Temp and files with the encrypted-file extension are hidden. A folder that
     * cannot be listed gives null, which throws inside the try and leaves only the parent entry.
     */
    private void fill(File f, Activity activity) {
        File[] dirs = f.listFiles();

        List<Item> dir = new ArrayList<Item>();
        List<Item> fls = new ArrayList<Item>();

        try {
            for (File ff : dirs) {
                Date lastModDate = new Date(ff.lastModified());
                DateFormat formater = DateFormat.getDateTimeInstance();
                String date_modify = formater.format(lastModDate);
                if (ff.isDirectory()) {
                    if(ff.getName().equalsIgnoreCase("_Tmp") || ff.getName().equalsIgnoreCase("_Temp"))
                        continue;
                    dir.add(new Item(ff.getName(), "", date_modify, ff.getAbsolutePath(),
                            "directory_icon"));
                } else {
                    if (!CryptoHelper.isSiccuraExtension(ff.getName())) {
                        fls.add(new Item(ff.getName(), ff.length() + " Byte", date_modify,
                                ff.getAbsolutePath(), "file_icon"));
                    }
                }
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }

        Collections.sort(dir);
        Collections.sort(fls);
        dir.addAll(fls);
        // Every folder except one named sdcard gets a ".." entry at the top, pointing at its
        // parent.
        if (!f.getName().equalsIgnoreCase("sdcard"))
            dir.add(0, new Item("..", "Parent Directory", "", f.getParent(), "directory_up"));

        adapterFileSend = new FileArrayAdapter(activity, R.layout.file_view, dir);
        this.listViewFileSend.setAdapter(adapterFileSend);
        try {
            ThemeContainer themecontainer = NgageApplication.getInstance().getThemecontainer();
            // A null theme colour falls back to white text on #333333. An empty one keeps the
            // layout's colour. A colour Color.parseColor rejects is caught and only logged.
            if (themecontainer != null) {
                if (themecontainer.getPopup_head_txtclr() != null) {
                    if (!themecontainer.getPopup_head_txtclr().equalsIgnoreCase("")) {
                        sendFileHeader.setTextColor(Color.parseColor(themecontainer.getPopup_head_txtclr()));
                    }
                } else {
                    sendFileHeader.setTextColor(Color.parseColor("#ffffff"));
                }
                if (themecontainer.getPopup_head_bgclr() != null) {
                    if (!themecontainer.getPopup_head_bgclr().equalsIgnoreCase("")) {
                        sendFileHeader.setBackgroundColor(Color.parseColor(themecontainer.getPopup_head_bgclr()));
                    }
                } else {
                    sendFileHeader.setBackgroundColor(Color.parseColor("#333333"));
                }

                if (themecontainer.getPopup_fullcncl_btn_txtclr() != null) {
                    if (!themecontainer.getPopup_fullcncl_btn_txtclr().equalsIgnoreCase("")) {
                        btncloseFileSend.setTextColor(Color.parseColor(themecontainer.getPopup_fullcncl_btn_txtclr()));
                    }
                } else {
                    btncloseFileSend.setTextColor(Color.parseColor("#ffffff"));
                }
                if (themecontainer.getPopup_fullcncl_btn_bgclr() != null) {
                    if (!themecontainer.getPopup_fullcncl_btn_bgclr().equalsIgnoreCase("")) {
                        btncloseFileSend.setBackgroundColor(Color.parseColor(themecontainer.getPopup_fullcncl_btn_bgclr()));
                    }
                } else {
                    btncloseFileSend.setBackgroundColor(Color.parseColor("#333333"));
                }


            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Recording follows the press: ACTION_DOWN picks a new file name, creates the handler and
     * starts recording. ACTION_UP stops, then reports through onLeftSwipe unless sendFile is set.
     * Any other action string is ignored.
     */
    public void startAudioRecording(String actionType, String successCallback, String errorCallback) {
        if (actionType.equalsIgnoreCase("ACTION_DOWN")) {
            filePath2 = getFilename();
            handler = new Handler();

            startedDraggingX = -1;

            voiceRecord();

        } else if (actionType.equalsIgnoreCase("ACTION_UP")) {
            startedDraggingX = -1;

            stopRecording();

            if (!sendFile) {
                onLeftSwipe(successCallback, errorCallback);
            } else {
                sendFile = false;

            }
        }
    }

    public String getFilename() {
        return getFilename(false);
    }

    public String getFilename(boolean sharing) {
        File directory = new File(sharing ? FolderDirectories.get_NGAGE_FOLDER_SHARING(): FolderDirectories.get_NGAGE_FOLDER_AUDIO_SENT_TMP());
        // A time value T gives "<audio temp folder>/T.mp3", or the same under the sharing folder
        // when sharing is true.
        return directory.getAbsolutePath() + "/" + (TimeUtil.getTime()) + file_exts[currentFormat];
    }

    private void stopRecording() {
        try {
            if (recorder != null) {
                // The timer is stopped before the recorder. Afterwards recorder is null, so a
                // following onLeftSwipe only reports filePath2.
                stopTask();
                try {
                    recorder.stop();
                } catch (RuntimeException e) {
                    // No audio was recorded, so onLeftSwipe reports the failure, not a file.
                    PrintUtil.printStackTrace(e);
                    filePath2 = null;
                }
                recorder.release();
                recorder = null;
                if (mPlayer != null) {
                    try {
                        // The player's duration in milliseconds is turned into a Time for its
                        // string form in the activity log. The finally block releases the player
                        // even when logging fails.
                        Time time = new Time(mPlayer.getDuration());
                        UtilFunctions.getInstance().createActivityLogFile(activity, 166, null, null, null, null, "" + time.toString());
                    } finally {
                        mPlayer.release();
                        mPlayer = null;
                    }
                }
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Only the current task is cancelled; the shared Timer stays alive for later tasks. The
     * counters are zeroed only when a task existed.
     */
    public void stopTask(){
        if (mTimerTask != null) {
            Log.d("TIMER", "timer canceled");
            mTimerTask.cancel();
            minute = 0;
            seconds = 0;
        }
    }

    /**
     * Pauses other music, starts the seconds timer and records into filePath2 when external
     * storage is mounted. If prepare or start fails, that is only logged, and recorder stays set
     * without recording, so the later stop fails and clears filePath2. Other failures stop and
     * release both the recorder and the player.
     */
    private void voiceRecord() {
        AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        mPlayer = new MediaPlayer();
        isAlreadyStopped = false;
        boolean mAudioPlaying = am.isMusicActive();
        toggleNativePlayer(activity);

        try {
            String extState = Environment.getExternalStorageState();

            // The timer starts before the storage check, so the counter also runs when no
            // recording begins, until stopTask.
            doTimerTask();
            // check whether external or internal memory
            if (extState.equals(Environment.MEDIA_MOUNTED)) {
                recorder = new MediaRecorder();
                // The settings are mono sound, a 44100 Hz sample rate and 64000 bits per second,
                // with AAC in an MPEG-4 container. MediaRecorder needs the source before the
                // format, and the format before the encoder.
                recorder.setAudioChannels(1);
                recorder.setAudioSamplingRate(44100);
                recorder.setAudioEncodingBitRate(64000);
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                recorder.setOutputFile(filePath2);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                try {
                    vibrate();
                    // prepare must come before start, and the short vibration marks the moment
                    // recording begins.
                    recorder.prepare();
                    recorder.start();
                } catch (IllegalStateException e) {
                    PrintUtil.printStackTrace(e);
                } catch (IOException e) {
                    PrintUtil.printStackTrace(e);
                }


            } else {
                // show normal alert
                UtilFunctions.getInstance().showAlert(activity, "Not enough memory!");
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
            if (recorder != null) {
                recorder.stop();
                recorder.release();

            }

            if (mPlayer != null) {
                mPlayer.stop();
                mPlayer.release();
            }
            PrintUtil.printStackTrace(e);

        }
    }


    /**
     * Every 1000 ms the task posts an increment to handler, so the counters change on the
     * handler's thread. At 60 seconds they wrap to 0 and the minute goes up; for example, 125
     * ticks leave minute 2 and seconds 5.
     */
    private void doTimerTask() {

        mTimerTask = new TimerTask() {
            public void run() {
                handler.post(new Runnable() {
                    public void run() {

                        seconds++;
                        if (seconds == 60) {

                            seconds = 00;
                            minute++;

                        }

                    }
                });
            }
        };
        t.schedule(mTimerTask, 0, 1000); // execute every second
    }

    public void toggleNativePlayer(Context context) {
        // The pause command goes out as a broadcast to the platform music service.
        String cmd = "pause";
        Intent i = new Intent("com.android.music.musicservicecommand");
        i.putExtra("command", cmd);
        context.sendBroadcast(i);
    }

    private void vibrate() {
        try {
            // The vibration lasts 100 milliseconds, and a missing vibrator service is only logged.
            long milliseconds = 100;
            Vibrator v = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(milliseconds);
        } catch (Exception e) {

            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Reports the voice note to the web layer. Success sends audio_path and subject "Normal" to
     * successCallback unless it is empty. Any failure calls errorCallback, unless it is empty,
     * with an empty payload and shows the localized failaudioAlert from page 22 or an English
     * default.
     */
    public void onLeftSwipe(String successCallback, String errorCallback) {
        SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(activity);

        int langCode = setting.getInt("LangCode", 0);
        DBOpenHelper dbOpenHelper = new DBOpenHelper(activity);
        HashMap<String, String> hashMap = dbOpenHelper.getLanguageForPage("22", langCode);

        Log.i("motion", "LeftToRightSwipe!");

        try {
            // The recorder is only stopped and released if it is still set. After stopRecording it
            // is null, and only the callback runs.
            if (recorder != null) {
                if (sentSound != null) {
                    sentSound.release();
                    sentSound = null;
                }
                sentSound = MediaPlayer.create(activity, R.raw.sent_sound);
                sentSound.start();
                System.out.println("Audio STOP REC onleftswipe 17669");
                recorder.stop();
                recorder.reset();
                recorder.release();
                mPlayer.stop();
                mPlayer.release();
                recorder = null;
                mPlayer = null;
                sentSound = null;

            }

            // A null path means recording failed, so this throw sends control to the failure
            // branch.
            if (filePath2 == null)
                throw new IllegalStateException("No audio was recorded");
            if (!successCallback.equalsIgnoreCase("")) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("audio_path", filePath2);
                jsonObject.put("audio_subject", "Normal");
                UtilFunctions.bridgeResponse(successCallback, jsonObject.toString());
            }
        } catch (Exception e) {

            if (!errorCallback.equalsIgnoreCase("")) {
                UtilFunctions.bridgeResponse(errorCallback, "");
            }

            if (hashMap.containsKey("failaudioAlert")) {
                UtilFunctions.getInstance().showModAlert1(activity,hashMap.get("failaudioAlert"));
            }else {
                UtilFunctions.getInstance().showModAlert1(activity, "Unsuccessful!!\nYour voice message did not record. Try again by pressing on the record button as you speak.!");
            }

            PrintUtil.printStackTrace(e);
        }
    }

    public void getGroupMemberInfo(String grpJID, final int block_status) {
        String grpJIDfirst = grpJID;
        // The self account database is chosen by the local part of the self jid, the text before
        // '@'.
        SQLiteDatabase database = UtilFunctions.getInstance().getDatabaseFromXmppId(UtilFunctions.getSelfXMPPID().split("@")[0]).getReadableDatabase();
        final JSONObject featureobj = new JSONObject();
        Cursor cursor = database.rawQuery(DbQueries.getRecentGroupChatQuery_group_premium_feature_mine_recentTables(grpJIDfirst), null);
        String scramble_status = null, autoBurn_status = null, cf_status = null, chatLock_status = null, autoSafe_status = null, autoBlink_status = null;

        // Each null column is reported as "0". With several rows, the values from the last row
        // win.
        while (cursor != null && cursor.moveToNext()) {
            try {
                scramble_status = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_SCRAMBLECHAT_STATUS));
                autoBurn_status = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_AUTOBURN));
                cf_status = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_CF_STATUS));
                autoBlink_status = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_AUTOBLINK));
                chatLock_status = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_CHAT_LOCK));
                autoSafe_status = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_AUTOSAFE));

                if (scramble_status != null) {
                    featureobj.put("scramble_status", scramble_status);
                } else {
                    featureobj.put("scramble_status", "0");
                }

                if (autoBurn_status != null) {
                    featureobj.put("autoBurnStatus", autoBurn_status);
                } else {
                    featureobj.put("autoBurnStatus", "0");
                }

                if (cf_status != null) {
                    featureobj.put("cf_status", cf_status);
                } else {
                    featureobj.put("cf_status", "0");
                }

                if (autoBlink_status != null) {
                    featureobj.put("auto_blink", autoBlink_status);
                } else {
                    featureobj.put("auto_blink", "0");
                }

                if (chatLock_status != null) {
                    featureobj.put("chatLockStatus", chatLock_status);
                } else {
                    featureobj.put("chatLockStatus", "0");
                }

                if (autoSafe_status != null) {
                    featureobj.put("autoSafeStatus", autoSafe_status);
                } else {
                    featureobj.put("autoSafeStatus", "0");
                }

            } catch (JSONException e) {
                PrintUtil.printStackTrace(e);
            }
        }
        // A block_status of 210 is reported as "1", and any other value as "0".
        if (block_status == 210) {
            try {
                featureobj.put("block_status", "1");
            } catch (JSONException e) {
                PrintUtil.printStackTrace(e);
            }
        } else {
            try {
                featureobj.put("block_status", "0");
            } catch (JSONException e) {
                PrintUtil.printStackTrace(e);
            }
        }

        // The bridge call runs on the UI thread through the executor's runOnUiThread.
        ExecutorModule.provideExecutor().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UtilFunctions.bridgeResponse("chatSetting_success", featureobj.toString());
            }
        });
    }

    public void btnScheduleList(View view, Activity activity, String jid) {
        // One-to-one chats with a contact flagged by the non-user check get an alert and no
        // dialog. Groups always get the dialog.
        if (!groupChat && UtilFunctions.getInstance().isNonNgageUser(activity, jid)) {
            UtilFunctions.getInstance().showAlert(activity, "This functionality is not availbale for Non-Ngage users");
            return;
        }
        final Dialog dialog = new BaseDialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_shedule_chat_new);
        width = UtilFunctions.getInstance().getScreenWidth(activity);

        // The dialog takes 70% of the screen width; for example, 1080 pixels gives 756.
        int dialogWidth = (int) (((float) width / 100) * 70);
        dialog.getWindow().setLayout(dialogWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setGravity(Gravity.CENTER);

        TextView tvScheduleChat = dialog.findViewById(R.id.tvScheduleChat);
        ListView lsvScheduleChat = dialog.findViewById(R.id.lsvScheduleChats);

        TextView btnOk = dialog.findViewById(R.id.btnOK);

        String no_records = "No Records Found";

        SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(activity);

        int langCode = setting.getInt("LangCode", 0);
        DBOpenHelper dbOpenHelper = new DBOpenHelper(activity);
        HashMap<String, String> hashMap = dbOpenHelper.getLanguageForPage("22", langCode);

        // Labels from language page 22 replace the title and the no-records text when they are
        // present.
        for (String key : hashMap.keySet()) {
            String value = hashMap.get(key);
            if (key.equalsIgnoreCase("chat_schedule_chat_lbl")) {
                tvScheduleChat.setText(value);
            } else if (key.equalsIgnoreCase("chat_schedule_chat_error")) {
                no_records = hashMap.get("chat_schedule_chat_error");
            }
        }

        HashMap<String, String> language_hashMap = dbOpenHelper.getLanguageForPage("59", langCode);
        if (language_hashMap != null) {

            // The button label comes from page 59's cancelLbl when that page has it.
            if (language_hashMap.containsKey("cancelLbl")) {
                btnOk.setText(language_hashMap.get("cancelLbl"));
            }
        }

        if (!TextUtils.isEmpty(AppThemeConstansts.getInstance().getCOLOUR_4())) {
            btnOk.setTextColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_4()));
        }


        if (!TextUtils.isEmpty(AppThemeConstansts.getInstance().getCOLOUR_1())) {
            tvScheduleChat.setTextColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
            btnOk.setBackgroundColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));

            UtilFunctions.getInstance().setDrawableColorButtonDr(dialog.findViewById(R.id.footer_layout), AppThemeConstansts.getInstance().getCOLOUR_1());

        }

        final ArrayList<Schedule> rosters = new ArrayList<>();

        // Schedule rows are read by username, jid and the group flag. An empty list shows a
        // no-data adapter with the no-records text instead.
        ArrayList<Schedule> messageList = dataSource.getScheduleData(username, jid, groupChat);

        if (messageList.size() > 0) {
            lsvScheduleChat.setAdapter(new AdapterfrSchedule(activity, R.layout.n_row_schedule_chat_message, messageList, groupChat));

            lsvScheduleChat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                }
            });
        } else {
            lsvScheduleChat.setAdapter(UtilFunctions.getNoDataFoundAdapter(activity, no_records, 5));
        }

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * The one-to-one version of getGroupMemberInfo: it reads the contact's stealth, scramble,
     * screenshot, public, contact-type and cf columns, defaults nulls to "0", and maps
     * block_status "remove" to "1".
     */
    public void getMemberInfo(String user, String block_status) {
        SQLiteDatabase database = new Chat_Db_Helper().getChatDb().getReadableDatabase();
        final JSONObject featureobj = new JSONObject();
        Cursor cursor = database.rawQuery(DbQueries.getRecentChatQuery_chats_premium_feature_StealthMode_ngageconTables(user), null);
        String StealthMode_status = null, scramble_status = null, screenshot_status = null, public_status = null, cf_status = null;
        while (cursor != null && cursor.moveToNext()) {
            try {
                StealthMode_status = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COLUMN_STEALTH));
                scramble_status = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_SCRAMBLECHAT_STATUS));
                screenshot_status = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_SCREENSHOT_STATUS));
                public_status = cursor.getString(cursor.getColumnIndex("public_status"));
                String contactSyncStatus = cursor.getString(cursor.getColumnIndex("contact_type"));
                cf_status = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_CF_STATUS));

                if (contactSyncStatus != null) {
                    featureobj.put("marketingContact", contactSyncStatus);
                } else {
                    featureobj.put("marketingContact", "0");
                }
                if (StealthMode_status != null) {
                    featureobj.put("StealthMode", StealthMode_status);
                } else {
                    featureobj.put("StealthMode", "0");
                }

                if (scramble_status != null) {
                    featureobj.put("scramble_status", scramble_status);
                } else {
                    featureobj.put("scramble_status", "0");
                }

                if (screenshot_status != null) {
                    featureobj.put("screenshot_status", screenshot_status);
                } else {
                    featureobj.put("screenshot_status", "0");
                }
                if (public_status != null) {
                    featureobj.put("public_status", public_status);
                } else {
                    featureobj.put("public_status", "0");
                }

                if (cf_status != null) {
                    featureobj.put("cf_status", cf_status);
                } else {
                    featureobj.put("cf_status", "0");
                }

            } catch (JSONException e) {
                PrintUtil.printStackTrace(e);
            }
        }

        if (block_status.equals("remove")) {
            try {
                featureobj.put("block_status", "1");
            } catch (JSONException e) {
                PrintUtil.printStackTrace(e);
            }
        } else {
            try {
                featureobj.put("block_status", "0");
            } catch (JSONException e) {
                PrintUtil.printStackTrace(e);
            }
        }

        ExecutorModule.provideExecutor().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UtilFunctions.bridgeResponse("chatSetting_success", featureobj.toString());
            }
        });
    }


    /**
     * Removes the encrypted-file extension and a trailing ".si", then compares the last extension
     * without regard to case. For example, a path ending in "clip.MP4" gives ".MP4" and true,
     * "notes.txt" gives false, and a name whose only dot is at index 0 has no extension.
     */
    public boolean checkforThambnail(String path){
        boolean flag=false;
        path = CryptoHelper.stripSiccuraExtension(path);
        if (path.endsWith(".si")) {
            path = path.substring(0, path.lastIndexOf(".si"));
        }
        int position = path.lastIndexOf('.');
        String extension = "";
        if (position > 0){
            extension = path.substring(position);
        }

        if (extension.compareToIgnoreCase(".png") == 0||extension.compareToIgnoreCase(".jpeg") == 0||extension.compareToIgnoreCase(".jpg") == 0||
                extension.compareToIgnoreCase(".gif") == 0||extension.compareToIgnoreCase(".mp4") == 0) {
            flag=true;
        } else if(extension.compareToIgnoreCase(".mkv") == 0||
                extension.compareToIgnoreCase(".AVI") == 0||extension.compareToIgnoreCase(".FLV") == 0||
                extension.compareToIgnoreCase(".3GP") == 0||extension.compareToIgnoreCase(".WMV") == 0) {
            flag=true;
        }

        return flag;
    }

    public void sendMessageToWebUI(ChatMessages object) {
        // Only fields marked with Gson's Expose annotation are serialized, and a null chat becomes
        // the JSON text "null" on the onMessage bridge.
        Gson gson = (new GsonBuilder()).excludeFieldsWithoutExposeAnnotation().create();
        String chatMessageJson = gson.toJson(object);
        UtilFunctions.bridgeResponse("onMessage", chatMessageJson);
    }

    /**
     * Looks up the connection for xmppId and, if it is connected, queries its message archive for
     * messageBody with a full-text-search field and a page size of 1. A jid without '@' gets the
     * server address appended. Failures are only logged.
     */
    public static void getSingleMessageFromArchive(String xmppId, String messageBody) {
        try {
            if (SmackConfig.connectionMap != null && SmackConfig.connectionMap.size() > 0) {
                XMPPConnection xmppConnection = SmackConfig.connectionMap.get(xmppId);
                if (xmppConnection != null && xmppConnection.isConnected()) {
                    MamManager mamManager = MamManager.getInstanceFor(xmppConnection
                            , xmppId.contains("@") ? JidCreate.from(xmppId) :
                                    JidCreate.from(xmppId
                                    + "@" + UtilFunctions.getInstance().getServerIP(MainApp.getInstance())));

                    TextSingleFormField withTextFormFieldOptional = FormField.builder("full-text-search").setValue(messageBody).build();
                    MamManager.MamQueryArgs mamQueryArgs = MamManager.MamQueryArgs.builder().withAdditionalFormField(withTextFormFieldOptional).setResultPageSize(1).build();

                    mamManager.queryArchive(mamQueryArgs);
                }
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }
    /**
     * A file variant of sendChatMessage: publicKey is passed in rather than looked up, no resend
     * version bump happens, and the saved configuration does not call doYouWantToUpdateRecent. The
     * stanza comes from getXmppMessageForFile, and the save, send and web UI steps follow the same
     * order.
     */
    public ChatMessages sendChatMessageForFile(ChatMessages chat, boolean isSave, boolean reloadWebView,
                                               String publicKey) throws Exception{
        long chatTime       = getTime();
        boolean isEncrypted = chat.isXmpp_is_enc().equals("1");

        MessageBuilder message = null;

        receiver_jid = chat.getReciever();
        sender_jid = chat.getSender();
        String iv_parameter_ym = chat.getIv_parameter_ym();

        if (chat.getfPrivacy() == null) {
            chat.setfPrivacy("");
        }

        if (chat.getsPrivacy() == null) {
            chat.setsPrivacy("");
        }

        boolean isPublicKeyNULL = StringUtils.isNullOrEmpty(chat.getPublic_Key_RSA()) && isEncrypted;

        if (chat.getSender().equals(chat.getReciever())) {
            chat.setMine(true);
        }

        if (chat.getVersion()==null){
            chat.setVersion("0");
        }

        chat.setDeliveryStatus("0");
        chat.setchatTime(chatTime);
        chat.setUtcTime(TimeUtil.getUtcFromTimestamp(Long.valueOf(chat.getChatTime())));

        if (grpSender.length() > 0) {
            chat.setGrpSender(grpSender.split("@")[0]);
        }

        // provide co-owner information
        if (StringUtils.isNullOrEmpty(chat.getCo_owner_json())) {
            chat.setCo_owner_json(UtilFunctions.getInstance().getCo_ownerDetails(sender_jid));
        }

        String crypt_Key = chat.getCryptKey();

        if (isEncrypted && !StringUtils.isNullOrEmpty(crypt_Key)) {
            // Here the copy wrapped with publicKey goes to Yek and to the IV parameter field,
            // while the copies wrapped with the chat's own public key go to EncKey and IV
            // parameter ym.
            String enc_Key = CryptoHelper.encryptWithRSA(crypt_Key, publicKey);
            String IV_parameter_enc = null;
            String IV_parameter_dec = null;

            if (chat.getEnc_version() == CryptoHelper.ENC_V2) {
                if (StringUtils.isNullOrEmpty(chat.getIv_parameter_ym())) {
                    throw new Exception("IV parameter can not be null");
                }
                IV_parameter_dec = CryptoHelper.encryptWithRSA(chat.getIv_parameter_ym(), publicKey);
                if (!isPublicKeyNULL) {
                    IV_parameter_enc = CryptoHelper.encryptWithRSA(chat.getIv_parameter_ym(), chat.getPublic_Key_RSA());
                } else {
                    IV_parameter_enc = chat.getIv_parameter_ym();
                }
            }

            String enc_body = chat.isEncBody() ? CryptoHelper.encryptStringWithBase64(chat.getBody(), crypt_Key, chat.getEnc_version(), chat.getIv_parameter_ym()) : chat.getBody();
            String dec_Key = !isPublicKeyNULL ? CryptoHelper.encryptWithRSA(crypt_Key, chat.getPublic_Key_RSA()) : null;

            // As in sendChatMessage, a media chat with flag 0 has its thumbnail encrypted with the
            // body's key and IV.
            if (chat.getFlag()==0){
                if (chat.getThumbnail()!=null)
                    chat.setThumbnail(CryptoHelper.encryptStringWithBase64(chat.getThumbnail(),crypt_Key, chat.getEnc_version(), chat.getIv_parameter_ym()));
            }

            chat.setMessage(enc_body);

            if (chat.getIsDeletedYm().equals("0")) {
                chat.setEncKey(dec_Key);
                chat.setIv_parameter_ym(IV_parameter_enc);

            }

            if (chat.getIsDeleted().equals("0")) {
                chat.setYek(enc_Key);
                chat.setIv_parameter(IV_parameter_dec);

            }
        } else if (isEncrypted) {
            throw new Exception("Crypt key can not be null");
        } else {
            chat.setMessage(chat.getBody());
        }

        // reloadWebView again skips building and sending the stanza, and the stanza id becomes the
        // packet id.
        if (!reloadWebView) {
            message = getXmppMessageForFile(chat, isEncrypted, iv_parameter_ym);
            chat.setPacketID(message.getStanzaId());
        }

        if (StringUtils.isNullOrEmpty(chat.getPacketID())) {
            chat.setPacketID(chat.getNewStanzaId());
        }

        ChatMessages chat2 = null;
        if (isSave) {
            SentMessageConfiguration.Builder sentMessageConfigurationBuilder = getBuilder(chat).setChatFlag(chat.getFlag())
                    .setChatMediaPath(chat.getMediaPath())
                    .setBlinkInterval("")
                    .setThumbnail(chat.getThumbnail())
                    .setKeyForCryptography(isEncrypted ? chat.getEncKey() : null)
                    .setTrack(chat.getTrack())
                    .setS_privacy(chat.getsPrivacy())
                    .setF_privacy(chat.getfPrivacy())
                    .setEncryption(Integer.parseInt(chat.isXmpp_is_enc()))
                    .setGrpSender(groupChat ? grpSender : "")
                    .setVersion(chat.getVersion())
                    .setEncVersion(chat.getEnc_version())
                    .setIv_Parameter(chat.getIv_parameter_ym())
                    .setDeleted(chat.getIsDeletedYm())
                    .setStorageType(chat.getStorageType())
                    .setCloudVersion(chat.getCloud_version());
            chat2 = processOutgoingMessage(sentMessageConfigurationBuilder);
            if (chat2 != null) {
                chat.setId(chat2.getId());
                chat2.setUtcTime(chat.getUtcTime());
            }
        }

        if (!reloadWebView) {
            // A missing chat key still defers the send to callFetchKey, which wraps the crypt key
            // and the IV parameter field with the fetched key.
            if (!isPublicKeyNULL) {
                sendMessage(message.build());
            } else {
                callFetchKey(chat, message);
            }
        }

        String is_onmessage = chat.getIs_onmessage();

        if (is_onmessage.equals("1") || ChatPatner.isChatPatner(chat.getReciever())) {
            sendMessageToWebUI(isSave ? chat2 : chat);
        }

        return reloadWebView ? chat : chat2;
    }

    /**
     * Builds the same stanza as getXmppMessage, except that f_privacy is sent exactly as stored,
     * without the copy_s encryption.
     */
    public MessageBuilder getXmppMessageForFile(ChatMessages chat, boolean isEncrypted, String iv_parameter_ym) {
        if (groupChat) {
            chatType = Message.Type.groupchat;
        } else {
            chatType = Message.Type.chat;
        }

        String f_privacy = chat.getfPrivacy();

        String packetId = !StringUtils.isNullOrEmpty(chat.getPacketID()) ? chat.getPacketID() : chat.getNewStanzaId();
        MessageBuilder messageBuilder = StanzaBuilder.buildMessage(packetId).ofType(chatType);
        DeliveryReceiptRequest.addTo(messageBuilder);
        messageBuilder.setBody(chat.getMessage()).setSubject(chat.getSubject()).setChat_sent(chat.getUtcTime())
                .setF_privacy(f_privacy).setS_privacy(chat.getsPrivacy()).setCo_owner(chat.getCo_owner_json()).setVersion(chat.getVersion())
                .setSTIME(chat.getUtcTime()).setVersion(chat.getVersion())
                .setEnc_version(chat.getEnc_version()+"").setIsdeletedv1(chat.getIsDeleted()).setIsdeletedym(chat.getIsDeletedYm()).setAppId("6016");

        if (!StringUtils.isNullOrEmpty(chat.getThumbnail())) {
            messageBuilder.setThumbdata(chat.getThumbnail());
        }

        if (!StringUtils.isNullOrEmpty(chat.getModified_time())) {
            messageBuilder.setModified_time(chat.getModified_time());
        }

        if (!StringUtils.isNullOrEmpty(chat.getExtra())) {
            messageBuilder.setExtra(chat.getExtra());
        }

        if (!StringUtils.isNullOrEmpty(chat.getCo_owner())) {
            messageBuilder.setCo_owner(chat.getCo_owner());
        }

        if (!StringUtils.isNullOrEmpty(chat.getHash())) {
            messageBuilder.setHash(chat.getHash());
        }

        if(!StringUtils.isNullOrEmpty(chat.getCloud_version())) {
            messageBuilder.setCloud_version(chat.getCloud_version());
        }

        if(!StringUtils.isNullOrEmpty(chat.getStorageType())) {
            messageBuilder.setStorage_type(chat.getStorageType());
        }

        if (isEncrypted) {
            messageBuilder.setKey(chat.getYek());
            messageBuilder.setMyKey(chat.getEncKey());

            if (chat.getEnc_version() == CryptoHelper.ENC_V2) {
                messageBuilder.setIv_paramemet_ym(chat.getIv_parameter_ym());
                messageBuilder.setIv_parameter(chat.getIv_parameter());
            }
        }

        return messageBuilder;
    }

}
