/*
 * Processes one incoming XMPP message stanza from start to finish, and all the work runs inside
 * the constructor. hasReceived copies the stanza fields into instance fields and works out
 * group-chat direction and ownership (isMine). It then unwraps the per-message key for the privacy
 * payload, checks the master-id gate, and switches on the subject to a handler. Most handlers
 * change shared fields such as message, isdeleted, blinkInterval or recentLabel, then call
 * processIncomingChatMessage. That method builds a ReceiveMessageConfiguration from those fields
 * and passes it to StoreChatMessage, so any change made after that call is not stored.
 * getActualMessage decrypts the body on demand with cryptKey or myCryptKey and, for version 2, the
 * IV fields, all set during hasReceived.
 */
package yw.wemet.ngageapp.service;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;

import calling.CallReceiveService;

import com.cloud.operations.remote.NextCloudOperation;
import com.fsck.k9.Account;
import com.fsck.k9.Preferences;
import com.fsck.k9.mailstore.LocalNgageChatMessage;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.owncloud.android.datamodel.FileDataStorageManager;
import com.owncloud.android.datamodel.OCFile;
import com.owncloud.android.utils.FileStorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.MessageBuilder;
import org.jivesoftware.smack.packet.StanzaBuilder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.sqlite.database.SQLException;
import org.sqlite.database.sqlite.SQLiteDatabase;

import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.ContactSyncing;
import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.DownloadMagazine;
import yw.wemet.ngageapp.MyJavaScriptInterface;
import yw.wemet.ngageapp.SplashActivity;
import yw.wemet.ngageapp.apiservice.api_encryption_handling.ApiDictionary;
import yw.wemet.ngageapp.bridges.JavaScriptResponseHandler;
import yw.wemet.ngageapp.chat_util.Chat_DataSource;
import yw.wemet.ngageapp.chats.ChatMessages;
import yw.wemet.ngageapp.chats.CreateChatMessage;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.databse.DbQueries;
import yw.wemet.ngageapp.doodleplus.LocalAssets;
import yw.wemet.ngageapp.doodleplus.SVGStructureHelper;
import yw.wemet.ngageapp.eventbus.UIEventBus.SendCallAcceptedMessage;
import yw.wemet.ngageapp.eventbus.UIEventBus.SendCallRejectMessage;
import yw.wemet.ngageapp.eventbus.UIEventBus.SendMessageForUIChangeEvent;
import yw.wemet.ngageapp.eventbus.chat.UpdateContactTypeEvent;
import yw.wemet.ngageapp.eventbus.chat.UpdateEmailList;
import yw.wemet.ngageapp.eventbus.chat.UpdateLastSeen;
import yw.wemet.ngageapp.friends.ContactInfo;
import yw.wemet.ngageapp.friends.DatabaseHandler;
import yw.wemet.ngageapp.friends.Phone;
import yw.wemet.ngageapp.groupChat.GroupChat_DataSource;
import yw.wemet.ngageapp.know.KnowJSONHandler;
import yw.wemet.ngageapp.notification.utility.NotificationItem;
import yw.wemet.ngageapp.notification.utility.NotificationUtil;
import yw.wemet.ngageapp.options.AppLanguages.LanguageData;
import yw.wemet.ngageapp.options.GeoFence;
import yw.wemet.ngageapp.options.MarketingMsgHelper;
import yw.wemet.ngageapp.options.hideApp.SafeAppHelper;
import yw.wemet.ngageapp.pinbasedregistration.PinLoginThread;
import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.sms.SmsAccountDatabaseHelper;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.sms.SmsMessage;
import yw.wemet.ngageapp.sms.pojo.NotificationManager;
import yw.wemet.ngageapp.sms.pojo.SmsInboxData;
import yw.wemet.ngageapp.util.ChatPatner;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageSharePreferences;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.TimeUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.message_creator.AbstractMessageStore;
import yw.wemet.ngageapp.xmpp_handler.message_creator.MarketingStoreMessage;
import yw.wemet.ngageapp.xmpp_handler.message_creator.ReceiveMessageConfiguration;
import yw.wemet.ngageapp.xmpp_handler.message_creator.StoreChatMessage;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.MessageStatus;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;
import yw.wemet.ngageapp.xmppsmack.OutgoingMessage;

public class ReceiveMessage extends OutgoingMessage {
    /**
     * Deletion flag handed to the store for messages from others. The stanza supplies the starting
     * value. Handlers set "1" to store a system or hidden message, and hasReceived sets "2" when
     * the sender marked its own copy deleted. For own messages processIncomingChatMessage sends
     * isdeletedym instead.
     */
    public String isdeleted="0";
    private Context context;
    /**
     * All of these are filled in hasReceived from the stanza. message starts as the raw body, but
     * handlers may replace it: the blink prefix is stripped, encryptOldMessages encrypts it, or a
     * decrypted or extracted value is put in its place. The store therefore sees whatever value it
     * holds when processIncomingChatMessage runs.
     */
    private String senderJid,receiverJid, senderResource, subject, packetId, message, thumbnail, fileSize, isoTime,time, extra,email,amendid,modified_time;
    String version="0",metaData,co_owner;
    /**
     * f_privacy holds the decrypted privacy payload, or the raw payload when it was already plain
     * JSON. The other public fields are filled by the email-log handlers from the "imei" and
     * "updatePid" keys.
     */
    public String f_privacy="",s_privacy="",imeiNo,mypacketid,upacketId;
    /**
     * Millisecond value parsed from the "ercvtime" string of an email-log body. A non-numeric
     * value throws NumberFormatException, which the JSONException catch there does not handle.
     */
    long emailReceiveTime;
    /**
     * Always 0 in this class, and handed to the builder unchanged.
     */
    int chatFlag = 0;
    String mediaPath;
    private boolean isCarbonCopy;
    SQLiteDatabase acc_db = null;
    String deliveryStatus = null;

    int blockStatus = 0;
    int muteStatus = 0;
    String groupName;
    String key;
    /**
     * Encrypted IVs for the recipient copy and the own copy, chosen with isMine in the same way as
     * cryptKey and myCryptKey. They are only RSA-decrypted when encVersion is 2. oldpacketid is
     * not assigned in this class.
     */
    private String my_iv_parameter,iv_parameter,oldpacketid;
    /**
     * isEncrypted starts at 1. encryptOldMessages and the marketing path set it to 0 once the body
     * has been re-encrypted locally. processBlinkInterval then does nothing, so the ciphertext is
     * not split on '#'. The value also reaches the store through setEncryption.
     */
    int stealthStatus = 0,isEncrypted = 1;
    /**
     * True only when the stanza type is groupchat. It selects the group key in the call handlers,
     * the chat-partner id in isOpen, and the name query in extractAll.
     */
    boolean isGroupChat = false;
    private String TAG = ReceiveMessage.class.getSimpleName();
    Account account;
    /**
     * Bare name of the group member who sent a group message, taken from the stanza resource. It
     * stays empty for one-to-one chats, which makes extractAll filter by sender only.
     */
    private String groupSender = "";
    /**
     * Default preferences, read once per instance. Only the theme handler reads the "Themepr" key
     * from this field; other handlers open their own preference objects.
     */
    private SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MainApp.getInstance());
    /**
     * cryptKey is the RSA-wrapped message key meant for this device as recipient, and myCryptKey
     * is the sender's own wrapped copy. isMine picks between them whenever the body is decrypted
     * or stored. cryptKeyForMail only keeps the original cryptKey. recentLabel, when set, goes to
     * setRecentMessage.
     */
    String cryptKey = null,cryptKeyForMail = null,myCryptKey=null,recentLabel=null,selfXmpp;
    /**
     * Created only for groupchat stanzas and inside the group_joined handler. The group_* handlers
     * dereference it, so they depend on the stanza having been a group message.
     */
    GroupChat_DataSource groupChatDataSource;
    /**
     * Text before the first '#' of a blink body, filled by processBlinkInterval. The
     * expire_nGageMail paths read it as epoch milliseconds; if the split fails it falls back to
     * "10".
     */
    String blinkInterval = "";
    private String refid = null;
    /**
     * True when the sender's bare id equals selfXmpp, or when a group echo is swapped round in
     * hasReceived. It decides which key, IV and deletion flag are used and makes several handlers
     * return early.
     */
    private boolean isMine = false;
    public String f_email_id,latitude,longitude,IPaddress,emailofLog;
    private String appId;
    /**
     * Set by sms_ex when extra holds a request id; that id then becomes amendid.
     */
    String request_message_id=null;
    public String messageId;
    /**
     * Taken from the stanza with Integer.parseInt. A value of 2 means an RSA-wrapped IV must also
     * be unwrapped before decryptString.
     */
    private int encVersion = 1;
    boolean repairedMessage=false;
    /**
     * Raw body captured in the constructor before hasReceived runs. The geo_fence handler
     * therefore always gets the unchanged stanza text, whatever later steps do to message.
     */
    private String GeoFenceMsg;
    /**
     * Set when the group extra lists this user in exclude_f_xmpp_id_list. The extract handlers
     * then skip their effects, and the message is stored with isdeleted "1".
     */
    private boolean memberExcluded = false;
    /**
     * Deletion flag for the sender's own copy. When the message comes from someone else, a value
     * of "1" here makes hasReceived store it with isdeleted "2".
     */
    String isdeletedym;
    private String cloud_version,storageType;
    /**
     * Field initializers such as sharedPreferences run before this body. hasReceived runs inside
     * the constructor, so building an instance stores the message and performs all of its side
     * effects at once.
     */
    public ReceiveMessage(Context context, Message message,String selfXmpp) {
        this.context = context;
        // selfXmpp is kept as a bare name, so later comparisons with parsed sender and receiver
        // ids match exactly.
        this.selfXmpp = StringUtils.parseName(selfXmpp);
        this.GeoFenceMsg = message.getBody();
        hasReceived(message);
    }


    /**
     * Runs in this order: copy the stanza fields, publish ids for notifications, resolve group
     * direction, set ownership and deletion flags, encrypt legacy plain bodies, unwrap the privacy
     * payload, apply the master-id gate, then dispatch on the subject. The subject switch reads
     * message.getSubject(), while other steps read the field this.subject, and both come from the
     * same stanza.
     */
    public void hasReceived(Message message) {

        senderJid = StringUtils.parseName(message.getFrom().asUnescapedString());
        receiverJid = StringUtils.parseName(message.getTo().asUnescapedString());
        version = message.getVersion();
        senderResource = StringUtils.parseResource(message.getFrom());
        subject = message.getSubject();

        amendid = message.getAmendId();

        packetId = message.getStanzaId();

        this.message = message.getBody();
        thumbnail = message.getThumbdata();

        this.fileSize = message.getSize();
        // isoTime must be set before getTime is called, because getTime converts that UTC string
        // into the local timestamp kept in time.
        this.isoTime = getIsoTime(message);
        this.time = getTime();
        this.extra = message.getExtra();

        email = message.getEmail();
        metaData = message.getHash();
        co_owner = message.getCo_owner();
        s_privacy = message.getsPrivacy();
        modified_time = message.getModified_time();
        // parseInt throws on a null or non-numeric enc_version, and nothing here catches it, so
        // the exception leaves the constructor.
        encVersion = Integer.parseInt(message.getEnc_version());
        iv_parameter = message.getIv_parameter();
        my_iv_parameter = message.getIv_paramemet_ym();

        isdeleted = message.getIsdeletedv1();
        isdeletedym = message.getIsdeletedym();

        cloud_version = message.getCloud_version();
        storageType = message.getStorage_type();

        appId = message.getAppId();
        // Values held statically in UtilFunctions for notifications. A single space is stored
        // instead of an empty value when the stanza lacks a stanza id, template id or subject.
        if (StringUtils.isNullOrEmpty(message.getStanzaId())) {
            UtilFunctions.setM_id(" ");
        } else {
            UtilFunctions.setM_id(message.getStanzaId());
        }
        if (StringUtils.isNullOrEmpty(message.getT_id())) {
            UtilFunctions.setTemplate_id(" ");
        } else {
            UtilFunctions.setTemplate_id(message.getT_id());
        }
        if (StringUtils.isNullOrEmpty(subject)) {
            UtilFunctions.setSubject_notification(" ");
        } else {
            UtilFunctions.setSubject_notification(subject);
        }
        // In a group stanza the bare from-address is the room and the resource is the member who
        // wrote it. When the member equals the receiver, the message is this user's own echo. The
        // swap then makes senderJid the user and receiverJid the room. Example: from room "g1"
        // with resource "u1", to "u1", gives senderJid "u1", receiverJid "g1" and isMine true.
        if (message.getType() == Message.Type.groupchat) {

            senderJid = StringUtils.parseName(senderJid);
            senderResource = StringUtils.parseName(senderResource);
            groupChatDataSource = new GroupChat_DataSource(selfXmpp);
            receiverJid = StringUtils.parseName(receiverJid);
            groupName = senderJid;
            if (receiverJid.equalsIgnoreCase(StringUtils.parseName(senderResource))) {
                String tempReceiverJid = senderJid;
                senderJid = receiverJid;
                receiverJid = tempReceiverJid;
                isMine = true;
            }
            groupSender = StringUtils.parseName(senderResource);
            isGroupChat = true;

            // Only messages from others are checked. If selfXmpp appears in
            // exclude_f_xmpp_id_list, the message is still stored but hidden ("1"), and
            // memberExcluded stops the extract handlers. Bad JSON in extra only prints the stack
            // trace.
            if(extra!=null && extra.startsWith("{") && !isMine){
                try {
                    JSONObject jsonObject=new JSONObject(extra);
                    if(jsonObject.has("exclude_f_xmpp_id_list")){
                        JSONArray excludeMembers = jsonObject.getJSONArray("exclude_f_xmpp_id_list");
                        for(int i =0;i<excludeMembers.length();i++){
                            if(excludeMembers.get(i).equals(selfXmpp)) {
                                memberExcluded = true;
                                isdeleted = "1";
                                break;

                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }


        // Own messages are recognised by sender id. For a message from someone else, a sender-side
        // deletion flag of "1" turns into the stored flag "2".
        if (selfXmpp.equals(senderJid)) {
            isMine = true;
        }else if(isdeletedym.equals("1")){
            isdeleted = "2";
        }

        cryptKey = message.getKey();
        cryptKeyForMail = cryptKey;
        myCryptKey = message.getMyKey();

        // A message with no wrapped key, apart from the listed subjects that are meant to arrive
        // that way, is encrypted locally by encryptOldMessages. Every later decryption path then
        // works the same way. Any failure is only logged, and processing carries on with the plain
        // body.
        try {
            if (StringUtils.isNullOrEmpty(cryptKey) && !this.subject.equalsIgnoreCase("marketing_text") && !this.subject.equalsIgnoreCase("r_key_pr") && !this.subject.equalsIgnoreCase("html_notify") && !this.subject.equalsIgnoreCase("ocfile_instant")) {
                encryptOldMessages();
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }

        String privateKey = UtilFunctions.getInstance().getPrivateKeyFromXmppId(selfXmpp);
        String encryptedCryptKey = null;
        String ivym = null;
        try {
            // The wrapped key is chosen by ownership. Any failure, such as a missing key or no
            // private key, leaves encryptedCryptKey and ivym null without a log line. ivym is also
            // used later by the change_page handler.
            encryptedCryptKey = CryptoHelper.decryptWithRSA(Base64.decode(isMine ? myCryptKey : cryptKey, Base64.NO_WRAP), privateKey);
            if(encVersion==2){
                ivym = CryptoHelper.decryptWithRSA(Base64.decode(isMine ? my_iv_parameter : iv_parameter, Base64.NO_WRAP), privateKey);

            }


        } catch (Exception e) {

        }

        String privacy = message.getF_privacy();
        String privacy_sub = CryptoHelper.decryptString(privacy, encryptedCryptKey,encVersion,ivym);

        // When decryption gives nothing and the raw privacy field already starts with "{", the raw
        // value is used as plain JSON. Otherwise f_privacy stays as the empty or null result.
        if (StringUtils.isNullOrEmpty(privacy_sub) && !StringUtils.isNullOrEmpty(message.getF_privacy())) {

            if (message.getF_privacy().startsWith("{")) {
                privacy_sub = message.getF_privacy();

            }

        }
        f_privacy = privacy_sub;
        // A false result means the extra names a different master id. The message is then neither
        // stored nor dispatched.
        if (!ucpPrivacyModOnMasterPin(message))
            return;


        if (message.getSubject() != null) {
            switch (message.getSubject()) {

                // Only acts once the archive-done preference is set for the own id. It stores the
                // message, then asks ContactSyncing to refresh contacts from the server. Without
                // that preference the subject is dropped without being stored.
                case "c_rsync":
                    if(UtilFunctions.getInstance().getArchiveDonePreference(UtilFunctions.getSelfXMPPID())) {
                        mediaPath = message.getMediaPath();
                        processIncomingChatMessage();
                        try {
                            ContactSyncing.getInstance().callMyServerContact(MainApp.getInstance(), true, UtilFunctions.getSelfEmail(selfXmpp), "1", null);
                        } catch (Exception e) {
                            Log.e("C_RSYNC", "Download Failed in exception " + mediaPath);
                            PrintUtil.printStackTrace(e);
                        }

                    }
                    break;

                // An amend that carries an email applies the privacy change to the original
                // message through processPrivacyAmendMessage. One without an email is stored
                // hidden. Both are stored afterwards, so the store sees any flag
                // processPrivacyAmendMessage set, such as "2" for an expired mail.
                case "amend": {
                    if (this.email != null)
                        processPrivacyAmendMessage(message);
                    else {
                        isdeleted = "1";
                    }
                    this.processIncomingChatMessage();
                }
                break;
                // The account id is split at its comma, with index 0 as prefix and index 1 as
                // suffix. Example: "a,b" gives prefix "a" and suffix "b". An id without a comma
                // throws here, and the catch only prints it after the message has already been
                // stored.
                case "remind_me":
                    try {
                        processIncomingChatMessage();
                        String actualMessage = getActualMessage(UtilFunctions.getInstance().getPrivateKeyFromXmppId(selfXmpp));
                        String accountID = UtilFunctions.getAccountID(selfXmpp);
                        String accountIdSuffix = accountID.split("\\,")[1];
                        String accountIdPrefix = accountID.split("\\,")[0];
                        UtilFunctions.getInstance().autoSyncDownloadFile(selfXmpp, accountIdSuffix, accountIdPrefix, "Reminder", packetId, this.extra, actualMessage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Blink subjects carry "interval#text". The prefix is moved into blinkInterval
                // before storing, so the stored body is only the text.
                case "blink-text":
                case "blink-image":
                case "blink-video":
                case "blink-audio":
                case "blink_email":
                case "blink_attach_audio":
                case "blink-collage":
                case "blink-photo_active":
                case "blink-discover_me":
                case "blink-komime": {
                    processBlinkInterval();
                    processIncomingChatMessage();
                }
                break;
                // Same as the other blink subjects, but the recent-list entry shows a fixed label
                // instead of the content.
                case "blink-personal_stickers_other":
                case "blink-personal_greetings_other": {
                    recentLabel = "You have received a blink message";
                    processBlinkInterval();
                    processIncomingChatMessage();
                }
                break;
                // Blink SMS bodies are only stripped and shown through the SMS notification path.
                // They do not go through processIncomingChatMessage.
                case "blink_sms_ex":
                case "blink_sms": {
                    processBlinkInterval();
                    processSMSMessage();
                }
                break;
                // blinkInterval is read as an absolute expiry time in epoch milliseconds. Example:
                // an interval of 5000 is long past, so the mail is stored hidden. A future value
                // stores the mail normally and updates its blink status in the matching mail
                // account store, or in the SMS database when no account matches.
                case "expire_nGageMail": {
                    processBlinkInterval();
                    try {
                        Calendar currentTime = Calendar.getInstance();
                        Calendar expireTime = Calendar.getInstance();
                        expireTime.setTimeInMillis(Long.parseLong(blinkInterval));
                        if (currentTime.getTimeInMillis() > Long.parseLong(blinkInterval)) {
                            isdeleted = "1";
                            processIncomingChatMessage();
                        } else {
                            processIncomingChatMessage();
                            String useremail = UtilFunctions.getInstance().getSelfMobileNo(MainApp.getInstance(), selfXmpp);
                            Account account = null;
                            String accountSender = "";
                            Account[] accountArray = Preferences.getPreferences(MainApp.getInstance()).getAccounts().toArray(new Account[0]);
                            // accountSender becomes "2" for each address that does not match and
                            // "1" on the first match, where the loop stops. With no accounts it
                            // stays empty, which also leads to the SMS branch.
                            for (int i = 0; i < accountArray.length; i++) {
                                if (accountArray[i].getEmail().equals(useremail)) {
                                    accountSender = "1";
                                    account = accountArray[i];
                                    break;
                                } else {
                                    accountSender = "2";
                                }
                            }
                            if (accountSender.equalsIgnoreCase("1")) {

                                LocalNgageChatMessage localNgageChatMessage = new LocalNgageChatMessage(account.getLocalStore());
                                String uid = localNgageChatMessage.getUidFromMessageId(this.message);
                                localNgageChatMessage.getFreindBlinkStatusBlink(receiverJid, context, email, this.message, uid, true, this.extra);

                            } else {
                                // A bare receiver id gets the server suffix so giveMeSmsDbName
                                // gets a full address. This also changes receiverJid for the rest
                                // of this instance.
                                if(!receiverJid.contains("@")){
                                    receiverJid = receiverJid+"@"+Constants.SERVER_IP;
                                }
                                String db_name = SmsAccountDatabaseHelper.giveMeSmsDbName(receiverJid);
                                SmsDatabaseHelper databaseHelper = SmsDatabaseHelper.getInstance(context,db_name);
                                LocalNgageChatMessage localNgageChatMessage = new LocalNgageChatMessage(databaseHelper.getWritableDatabase());
                                localNgageChatMessage.getFreindBlinkStatusBlink(receiverJid,context, email, this.message, null,true, null);
                            }
                        }
                    } catch (Exception e) {
                        PrintUtil.printStackTrace(e);
                    }
                    break;
                }
                // ref_id is read from the body as plain JSON. A parse failure leaves refid null,
                // but the message is stored anyway.
                case "ca_res_update": {
                    try {
                        refid = new JSONObject(this.message).getString("ref_id");
                        System.out.println("refid:" + refid);

                    } catch (JSONException e) {
                        PrintUtil.printStackTrace(e);
                    }
                    this.processIncomingChatMessage();
                }
                break;
                // Single extract: own messages and excluded members do nothing. Otherwise the
                // notice is stored and the target row named by message_id in extra is marked
                // deleted with processExtractSingleV1.
                case "extract":
                case "extract_ocfile":{
                    if (isMine || memberExcluded ) {
                        return;
                    }
                    this.processIncomingChatMessage();
                    processExtractSingleV1(this.extra);
                }break;
                // The notice is always stored visible. When this user is not excluded, every older
                // message from the sender is wiped by extractAll, and a reply is sent back
                // referencing this packet id with the complete or failure subject, depending on
                // whether any rows changed.
                case "extract-all": {
                    if (isMine) {
                        return;
                    }
                    isdeleted = "0";
                    this.processIncomingChatMessage();
                    if(!memberExcluded) {
                        JSONObject objects = new JSONObject();
                        ChatMessages extract_all_messages = new ChatMessages();
                        try {
                            objects.put("ref_packet_id", packetId);
                            extract_all_messages.setSender(selfXmpp);
                            extract_all_messages.setReciever(senderJid);
                            extract_all_messages.setXmpp_is_enc("0");
                            extract_all_messages.setBody("0");

                            extract_all_messages.setExtra(objects.toString());
                            boolean extract_all_status = extractAll(senderJid, this.time, groupSender);
                            if (extract_all_status) {
                                extract_all_messages.setSubject(Subject.EXTRACTALL_COMPLETE);
                            } else {
                                extract_all_messages.setSubject(Subject.EXTRACTALLFAILURE);
                            }

                            CreateChatMessage chatmessage = new CreateChatMessage(this.isGroupChat, selfXmpp, senderJid);
                            chatmessage.sendChatMessage(extract_all_messages, true, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
                // The body is decrypted with the personal key in direct chats, or with the group
                // key from groupChatDataSource in groups. An empty result falls back to the raw
                // body. The ringing service is stopped before the reject event is posted with the
                // sender id.
                case "callrejected": {
                    this.processIncomingChatMessage();
                    String privateKey1;
                    if (!isGroupChat) {
                        String privateKey2 = UtilFunctions.getInstance().getPrivateKeyFromXmppId(selfXmpp);
                        privateKey1 = getActualMessage(privateKey2);
                    } else {
                        privateKey1 = getActualMessage(groupChatDataSource.getPrivateKey(groupName));
                    }
                    if (StringUtils.isNullOrEmpty(privateKey1)) {
                        privateKey1 = this.message;
                    }
                    String privateKey2 = privateKey1;
                    Intent intent = new Intent(context, CallReceiveService.class);
                    context.stopService(intent);
                    UtilFunctions.postOnUIEventBus(new SendCallRejectMessage(privateKey2,true, this.senderJid));
                }
                break;

                // When the accept comes from this user's own account, the local ringing service is
                // stopped. An accept from the peer posts the accept event with the decrypted body
                // instead.
                case "callaccepted": {
                    this.processIncomingChatMessage();
                    String privateKey1;
                    if (!isGroupChat) {
                        String privateKey2 = UtilFunctions.getInstance().getPrivateKeyFromXmppId(selfXmpp);
                        privateKey1 = getActualMessage(privateKey2);
                    } else {
                        privateKey1 = getActualMessage(groupChatDataSource.getPrivateKey(groupName));
                    }
                    if (StringUtils.isNullOrEmpty(privateKey1)) {
                        privateKey1 = this.message;
                    }
                    if (isMine) {
                        Intent intent = new Intent(context, CallReceiveService.class);
                        context.stopService(intent);
                    } else {
                        UtilFunctions.postOnUIEventBus(new SendCallAcceptedMessage(privateKey1));
                    }
                }
                break;
                // Theme preference "2" accepts every theme, "1" (the default) only themes from
                // friends, and "0" none. Rejected themes are stored hidden, and any other
                // preference value drops the message without storing it.
                case "theme": {
                    String themePref = sharedPreferences.getString("Themepr", "1");
                    if (themePref.equals("2")) {
                        processTheme();
                    } else if (themePref.equals("1")) {
                        if (new DatabaseHandler().isMyFriend(senderJid)) {
                            processTheme();
                        } else {
                            isdeleted = "1";
                            processIncomingChatMessage();
                        }
                    } else if (themePref.equals("0")) {
                        isdeleted = "1";
                        processIncomingChatMessage();
                    }
                }
                break;
                // The group handlers store the notice first and then apply the change with the
                // group's own private key. They only work when the stanza was a groupchat, because
                // groupChatDataSource is created only then.
                case "group_avatar_changed": {
                    processIncomingChatMessage();
                    String groupPrivateKey = groupChatDataSource.getPrivateKey(groupName);
                    String groupId = groupChatDataSource.getGroupIdFromThreadName(groupName);
                    groupChatDataSource.updateGroupAvatar(getActualMessage(groupPrivateKey), groupId);
                }
                break;
                case "group_subject_changed": {
                    processIncomingChatMessage();
                    String groupPrivateKey = groupChatDataSource.getPrivateKey(groupName);
                    groupChatDataSource.updategrp_name(getActualMessage(groupPrivateKey), groupName);
                }
                break;
                // The member who left is groupSender, the stanza resource, so the body is not
                // decrypted.
                case "group_exit": {
                    processIncomingChatMessage();
                    groupChatDataSource.delete_user_by_xmpp_id(groupName, groupSender, selfXmpp);
                }
                break;
                // The block state is applied only when this user sent the block from one of their
                // own sessions; blocks from others are only stored.
                case "block_group": {
                    processIncomingChatMessage();
                    String blockStatusMessage = getActualMessage(groupChatDataSource.getPrivateKey(groupName));
                    String groupId = groupChatDataSource.getGroupIdFromThreadName(groupName);
                    if (senderJid.equalsIgnoreCase(selfXmpp)) {
                        groupChatDataSource.updateBlockStatusOfGroup(groupId, blockStatusMessage, context);
                    }
                }
                break;
                // As with block_group, only the user's own mute is applied. The decrypted body is
                // the new mute value.
                case "mute_group": {
                    processIncomingChatMessage();
                    String groupId = groupChatDataSource.getGroupIdFromThreadName(groupName);
                    if (senderJid.equalsIgnoreCase(selfXmpp)) {
                        groupChatDataSource.updateMuteStatusOfGroup(groupId, getActualMessage(groupChatDataSource.getPrivateKey(groupName)));
                    }
                }
                break;
                case "group_user_added": {
                    processIncomingChatMessage();
                    // The decrypted body is the added member's JID, and only the part before '@'
                    // is kept. Example: "u2@host" gives "u2", which is also used to look up the
                    // display name.
                    String addedUser = getActualMessage(groupChatDataSource.getPrivateKey(groupName)).split("@")[0];
                    String grpSenderName = UtilFunctions.getInstance().getGrpSenderName(context, addedUser);
                    String groupId = groupChatDataSource.getGroupIdFromThreadName(groupName);
                    groupChatDataSource.creategroupname(groupId, grpSenderName, null, null, addedUser, "0");
                }
                break;
                // The decrypted body is JSON with xmppId and is_added. A missing key passes null
                // to addRemoveAdmin instead of failing.
                case "add_remove_admin": {
                    processIncomingChatMessage();
                    try {
                        JSONObject adminJson = new JSONObject(getActualMessage(groupChatDataSource.getPrivateKey(groupName)));
                        String adminXmppId = adminJson.has("xmppId") ? adminJson.getString("xmppId") : null;
                        String isAdded = adminJson.has("is_added") ? adminJson.getString("is_added") : null;
                        groupChatDataSource.addRemoveAdmin(groupName, isAdded, adminXmppId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
                // If the removed member is this user, the whole group and its name row are deleted
                // locally. Otherwise only that member is removed.
                case "group_user_removed": {
                    processIncomingChatMessage();
                    try {
                        String removedUser = getActualMessage(groupChatDataSource.getPrivateKey(groupName));
                        if (removedUser.equalsIgnoreCase(selfXmpp)) {
                            String groupId = groupChatDataSource.getGroupIdFromThreadName(groupName);
                            groupChatDataSource.delete_grp(groupId, selfXmpp);
                            groupChatDataSource.deleteGroupName(groupId, selfXmpp);
                        } else {
                            groupChatDataSource.delete_user_by_xmpp_id(groupName, removedUser, selfXmpp);
                        }
                    } catch (Exception e) {
                        PrintUtil.printStackTrace(e);
                    }
                }
                break;
                // The group JSON is parsed before the notice is stored. A new data source is made
                // here because this stanza may not be of type groupchat. Parse errors are logged,
                // and the notice is stored anyway.
                case "group_joined": {
                    String actualMessage = getActualMessage(UtilFunctions.getInstance().getPrivateKeyFromXmppId(selfXmpp));
                    try {
                        groupChatDataSource = new GroupChat_DataSource(selfXmpp);
                        JSONObject contactJson = new JSONObject(actualMessage).getJSONObject("ResponseDetail")
                                .getJSONObject("contacts").getJSONObject("contact");
                        groupChatDataSource.parseGroupResponse(contactJson, selfXmpp, null);
                    } catch (Exception e) {
                        PrintUtil.printXmppLogFile("GROUP_JOINED :: Error in parsing group_joined xmpp " + e.getMessage());
                    }
                    processIncomingChatMessage();
                }
                break;
                // The article push goes to the KnowJSONHandler constructor with the raw body and
                // is not stored as a chat message.
                case "know_article_push":
                    new KnowJSONHandler(this.message, packetId);
                    break;
                // Uses the body captured in the constructor, not message, which earlier steps may
                // have replaced.
                case "geo_fence": {
                    new GeoFence(context).getFenceData(context, GeoFenceMsg);
                    processIncomingChatMessage();
                }
                break;
                case "chat_theme_edit":
                case "chat_theme_delete":
                case "app_theme_edit":
                case "app_theme_delete": {
                    UtilFunctions.getInstance().appThemeChange(this.subject, this.message, context);
                    processIncomingChatMessage();
                }
                break;
                // The body is the language id. When online, the language rows are deleted and
                // downloaded again; when offline, only its status is updated.
                case "app_lang_edit": {
                    String langId = this.message;
                    DBOpenHelper mydb = new DBOpenHelper(context);
                    if (UtilFunctions.getInstance().isNetworkAvailable(context)) {
                        mydb.deleteForParticularAppLang(langId, context);
                        MainApp mainApp = (MainApp) context.getApplicationContext();
                        UtilFunctions.getInstance().dwnloadAppLanguage(langId, null, mainApp, context);
                    } else {
                        mydb.updateAppLangStatus(langId, context);
                    }
                    processIncomingChatMessage();
                }
                break;
                // Only a body of "go" is handled, by clearing the go_section flag in MyPref. Any
                // other module name is neither stored nor acted on.
                case "module_activation":
                case "module_deactivation":
                    if (this.message.equalsIgnoreCase("go")) {
                        SharedPreferences.Editor editor = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
                        editor.putBoolean("go_section", false);
                        editor.commit();
                        processIncomingChatMessage();
                    }
                    break;
                // Clears the stored URL preferences and flags the sender id as changed before
                // storing the notice.
                case "app_settings_change": {
                    UtilFunctions.getInstance().clearSharePrefURL(context);
                    UtilFunctions.getInstance().setSenderIdChanged(context, true);
                    processIncomingChatMessage();
                }
                break;
                // Shows a friend-request notification only; nothing is stored.
                case "friend_req_rec": {
                    UtilFunctions.getInstance().friendRequestNotification(this.message, context);
                    System.out.println(this.message);
                }
                break;
                // The body is the id of the contact to delete from the contact table.
                case "delete_ngage": {
                    new DatabaseHandler().deleteNgageContactUsingID(this.message);
                    processIncomingChatMessage();
                }
                break;
                case "svg_structure_change": {
                    UtilFunctions.getInstance().deleteSVGStructureTempFile(FolderDirectories.get_NGAGE_FOLDER_TEMP());
                    processIncomingChatMessage();
                }
                break;
                case "svg_decoration_change": {
                    processSVGDecoration();
                    processIncomingChatMessage();
                }
                break;
                case "local_asset_add": {
                    UtilFunctions.getInstance().removeLattitudeSP(context);
                    UtilFunctions.getInstance().removeLongitudeSP(context);
                    processIncomingChatMessage();
                }
                break;
                // The body is expected to be wrapped in one character on each side, which is
                // removed before parsing. Example: "[x]" becomes "x". The saved latitude and
                // longitude are cleared before the local mask asset is downloaded as an update.
                case "local_asset_update": {
                    String assetMessage = this.message;
                    if (assetMessage != null) {
                        this.message = assetMessage.substring(1, assetMessage.length() - 1);
                        UtilFunctions.getInstance().removeLattitudeSP(context);
                        UtilFunctions.getInstance().removeLongitudeSP(context);
                        LocalAssets assets = SVGStructureHelper.getinstance().showResultLocalMask(this.message);
                        SVGStructureHelper.getinstance().downloadLocalMaskAsset(context, assets, SVGStructureHelper.LocalMaskType.UPDATE);
                        processIncomingChatMessage();
                    }
                }
                break;
                // Same unwrapping and clearing as local_asset_update, but the asset is handled as
                // a delete.
                case "local_asset_delete": {
                    String assetMessage = this.message;
                    if (assetMessage != null) {
                        this.message = assetMessage.substring(1, assetMessage.length() - 1);
                        UtilFunctions.getInstance().removeLattitudeSP(context);
                        UtilFunctions.getInstance().removeLongitudeSP(context);
                        LocalAssets assets = SVGStructureHelper.getinstance().showResultLocalMask(this.message);
                        SVGStructureHelper.getinstance().downloadLocalMaskAsset(context, assets, SVGStructureHelper.LocalMaskType.DELETE);
                        processIncomingChatMessage();
                    }
                }
                break;
                // Refreshes premium features and stores the notice hidden.
                case "feature_change": {
                    UtilFunctions.getInstance().updatePremiumFeature(context);
                    isdeleted = "1";
                    processIncomingChatMessage();
                }
                break;
                case "lang_change":
                    processChangeInLanguage();
                    break;
                case "safe_discover_me": {
                    recentLabel = "You have recieved a safe message";
                    processIncomingChatMessage();
                }
                break;
                // The plain body is saved as the usage value of the translate feature. Nothing is
                // stored as chat.
                case "translate_usage":
                    if (this.message != null) {
                        new DatabaseHandler().updatePremiumFeature(Constants.TRANSLATE_CHAT_FEATURE_ID, this.message, null, null, null);
                    }
                    break;
                // The body goes to the contact-sync handler for the own account address, and the
                // notice is stored hidden. Errors in syncing do not stop the store step.
                case "join_ngage":
                case "friend_req_acc":
                case "e2e_ngage": {
                    try {
                        ContactSyncing contactSyncing = ContactSyncing.getInstance();
                        contactSyncing.handleNgageContactsResponse(UtilFunctions.getInstance().getSelfMobileNo(MainApp.getInstance(), selfXmpp), this.message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    isdeleted = "1";
                    processIncomingChatMessage();
                }
                break;
                // Does nothing. This subject is also exempt from encryptOldMessages in
                // hasReceived.
                case "r_key_pr": {

                }
                break;
                // A peer asks for an earlier message to be resent. The request is stored hidden,
                // and own echoes stop there. The plain body gives the requester's publicKey and
                // the packetId of the wanted message, which is read from the local database.
                case "e2e_stop":
                case "e2e_accept":
                case "request_message": {
                    isdeleted = "1";
                    this.processIncomingChatMessage();
                    if(isMine){
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(this.message);
                        String publicKey = jsonObject.getString("publicKey");
                        String packetId = jsonObject.getString("packetId");
                        String STMT_SELECT_REQUEST_MESSAGE = DbQueries.getRequestMessageQuery(selfXmpp, packetId);
                        SmsDatabaseHelper myDbHelper = UtilFunctions.getInstance().getDatabaseFromXmppId(selfXmpp);
                        SQLiteDatabase myDb = myDbHelper.getReadableDatabase();
                        String requestedMessage = null;
                        Cursor cursor = myDb.rawQuery(STMT_SELECT_REQUEST_MESSAGE, null);
                        if (cursor.moveToNext()) {
                            requestedMessage  = cursor.getString(0);
                        }
                        // The stored message is JSON whose datalist[0] maps to ChatMessages. Its
                        // wrapped key, and its IV for version 2, are unwrapped with this user's
                        // private key. If the body does not decrypt, it is sent as unencrypted
                        // plain text. The requester's public key is attached before sending back
                        // to the original receiver.
                        if (!StringUtils.isNullOrEmpty(requestedMessage)) {
                            JSONObject jsonObjectCompelte = new JSONObject(requestedMessage);
                            JSONArray dataArray = jsonObjectCompelte.getJSONArray("datalist");
                            JSONObject compelteObject = dataArray.getJSONObject(0);
                            Gson gson = new GsonBuilder().create();
                            ChatMessages message1 = gson.fromJson(compelteObject.toString(), ChatMessages.class);
                            String privateKey1 = UtilFunctions.getInstance().getPrivateKeyFromXmppId(selfXmpp);
                            String enc_crypt_key = CryptoHelper.decryptWithRSA(
                                    Base64.decode(message1.getEncKey(),Base64.NO_WRAP), privateKey1);
                            String iv_paramter = null;
                            if(message1.getEnc_version()==CryptoHelper.ENC_V2){
                                iv_paramter =  CryptoHelper.decryptWithRSA(
                                        Base64.decode(message1.getIv_parameter(),Base64.NO_WRAP), privateKey1);
                            }
                            String decryptedBody = CryptoHelper.decryptString(message1.getBody(), enc_crypt_key,message1.getEnc_version(),iv_paramter);
                            if (StringUtils.isNullOrEmpty(decryptedBody)) {
                                message1.setEncBody(false);
                                decryptedBody = message1.getBody();
                            }
                            message1.setBody(decryptedBody);
                            message1.setIv_parameter_ym(iv_paramter);
                            message1.setCryptKey(enc_crypt_key);
                            message1.setPublic_key_RSA(publicKey);
                            CreateChatMessage chatmessage = new CreateChatMessage(false, selfXmpp, message1.getReciever());
                            chatmessage.sendChatMessage(message1,false,false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }



                }
                break;
                // The body holds the imei of the device that started the session. The device that
                // sent it ignores its own echo. Other devices store the sessionId as the body; if
                // parsing fails, the raw body is stored.
                case "e2e_activate": {
                    PrintUtil.systemPrint("E2E_START");
                    try {
                        JSONObject jsonObject = new JSONObject(this.message);
                        String imeiNo = jsonObject.getString("imei");
                        if(imeiNo.equalsIgnoreCase(UtilFunctions.getDeviceId(context))){
                            return;
                        } else {
                            this.message = jsonObject.getString("sessionId");
                        }
                    } catch (Exception e) {
                        PrintUtil.printStackTrace(e);
                    }
                    this.processIncomingChatMessage();
                }
                break;
                // The body is read as plain JSON, not decrypted. The first owner in
                // group_details.owner_details becomes the group owner in the local data.
                case "group_owner_changed": {
                    processIncomingChatMessage();
                    try {
                        JSONObject ownerJson = new JSONObject(this.message);
                        if (ownerJson.has("group_details")) {
                            String groupId = ownerJson.getJSONObject("group_details").getString("group_id");
                            String groupOwnerJid = ownerJson.getJSONObject("group_details").getJSONArray("owner_details")
                                    .getJSONObject(0).getString("groupOwner_jid");
                            groupChatDataSource.updateGroupOwners(groupId, groupOwnerJid);
                        }
                    } catch (Exception e) {
                        PrintUtil.printStackTrace(e);
                    }
                }
                break;
                // message is set back to the raw stanza body, dropping any change made earlier,
                // before the notice is stored hidden and the theme is applied.
                case "app_theme_change": {
                    this.message = message.getBody();
                    isdeleted = "1";
                    processIncomingChatMessage();
                    processDefaultthemes(this.message, context);
                }
                break;
                // The body is decrypted before message is blanked, so the stored hidden notice has
                // no content. A download starts only when mod_id and zip_path are both present and
                // non-empty.
                case "update_webview":
                    try {
                        String actualMessage = getActualMessage(UtilFunctions.getInstance().getPrivateKeyFromXmppId(selfXmpp));
                        this.message = "";
                        isdeleted = "1";
                        processIncomingChatMessage();
                        JSONObject webviewJson = new JSONObject(actualMessage);
                        String modId = null;
                        if (webviewJson.has("mod_id")) {
                            modId = webviewJson.get("mod_id").toString();
                        }
                        String zipPath = null;
                        if (webviewJson.has("zip_path")) {
                            zipPath = webviewJson.get("zip_path").toString();
                        }
                        if (modId != null && zipPath != null && !zipPath.equalsIgnoreCase("") && !modId.equalsIgnoreCase("")) {
                            new DownloadMagazine(modId, zipPath).execute(new String[0]);
                        }
                    } catch (Exception e) {
                        PrintUtil.printStackTrace(e);
                    }
                    break;
                // In the hidden-app mode, a disabled launcher activity is turned back on and the
                // splash screen is started. In the visible-app mode, redirect pager 1 moves to 2
                // and posts the old value "1" to the UI. Any other state only stores the notice
                // hidden.
                case "password_access": {
                    isdeleted = "1";
                    processIncomingChatMessage();
                    SafeAppHelper safeAppHelper = new SafeAppHelper(MainApp.getInstance());
                    if (safeAppHelper.isSafeInvisibleAppFeatureActivated()) {
                        if (context.getPackageManager().getComponentEnabledSetting(new ComponentName(context, SplashActivity.class))
                                == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                            safeAppHelper.setBlockMyApp(false);
                            safeAppHelper.hideUnHideMyApp(false);
                            Intent intent = new Intent(context, SplashActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    } else if (safeAppHelper.isSafeVisibleAppFeatureActivated()) {
                        int redirectPager = safeAppHelper.getRedirectPagerForSafeAppVisible();
                        if (redirectPager == 1) {
                            safeAppHelper.setSafeVisibleAppFeatureActivated("1");
                            safeAppHelper.setRedirectPagerForSafeAppVisible(2);
                            UtilFunctions.postOnUIEventBus(new SendMessageForUIChangeEvent(String.valueOf(redirectPager)));
                        }
                    }
                }
                break;
                // Asks for fresh dynamic URLs for the bare receiver name. Nothing is stored.
                case "app_setting":
                    UtilFunctions.getInstance().getUrlDynamic(context, false, null, new String[]{receiverJid.split("@")[0]});
                    break;
                case "f_sync":
                    ContactSyncing.getInstance().startAccountContactSyncing(MainApp.getInstance(), true, null);
                    break;
                // SMS accounts and mail accounts update the uninstalled contacts through different
                // helpers. Each returned contact posts its new account type on the message bus,
                // and the notice is stored hidden.
                case "uninstall_user": {
                    ArrayList<ContactInfo> contactList = new ArrayList<>();
                    if (UtilFunctions.getInstance().isSMSAccountType(receiverJid)) {
                        contactList = UtilFunctions.getInstance().newUserJoinedUsingAPIC(this.message, context,
                                UtilFunctions.getInstance().UNINSTALLED_CONTACT, null);
                    } else {
                        Account accountByEmail = UtilFunctions.getAccountByEmail(UtilFunctions.getSelfEmail(selfXmpp), context);
                        contactList = UtilFunctions.getInstance().updatePublickeyNageCon(this.message, context,
                                UtilFunctions.getInstance().UNINSTALLED_CONTACT, accountByEmail);
                    }
                    if (contactList != null) {
                        for (int i = 0; i < contactList.size(); i++) {
                            String jid = contactList.get(i).getJid();
                            String account_type = contactList.get(i).getAccount_type();
                            UtilFunctions.postOnMessageBus(new UpdateContactTypeEvent(jid, account_type));
                        }
                    }
                    isdeleted = "1";
                    processIncomingChatMessage();
                }
                break;
                case "res_key_biz":
                    processResponseBiz();
                    break;

                // Replies with this user's last seen time, unless the request is older than the
                // delay window or is the user's own echo. sendLastSeenToJid adds the privacy
                // checks.
                case "ls_request": {
                    if (!is10SecsDelay() && !isMine) {
                        sendLastSeenToJid();
                    }
                }
                break;

                // The last seen value is posted only when the sender is the chat partner currently
                // open. Stale or own responses are ignored, and nothing is stored.
                case "ls_response": {
                    if (!is10SecsDelay() && !isMine)
                        if (senderJid.equalsIgnoreCase(ChatPatner.getChatPatner()))
                            UtilFunctions.postOnMessageBus(new UpdateLastSeen(this.message));
                }
                break;
                // The file share is always stored. For shares from others, extra is added to with
                // the packet id, account type (taken from extra or a built-in default), receiver,
                // sharing flag and remote id (the body). This becomes the notification payload. An
                // empty sharee name stops before the notification, and hide_notification "1"
                // suppresses it.
                case "ocfile": {
                    mediaPath = message.getMediaPath();
                    PrintUtil.printSiccuraLogFile("Shared File xmmpp recieved line 1224");
                    processIncomingChatMessage();
                    if (!selfXmpp.equals(senderJid)) {
                        try {
                            JSONObject shareJson = new JSONObject(message.getExtra());
                            PrintUtil.printSiccuraLogFile("Shared File xmmpp recieved line 1231 - " + shareJson.toString());
                            String shareeUserName = "";
                            if (shareJson.has("sharee_user_name")) {
                                shareeUserName = shareJson.getString("sharee_user_name");
                            }
                            if (StringUtils.isNullOrEmpty(shareeUserName)) {
                                return;
                            }
                            String notificationText = shareeUserName + " shared a File/Folder";
                            String cloudAccountType = shareJson.has("cloud_account_type") ? shareJson.getString("cloud_account_type") : "NKOZA";
                            shareJson.put("packet_id", packetId);
                            shareJson.put("account_type", cloudAccountType);
                            shareJson.put("account_xmpp_id", receiverJid);
                            shareJson.put("is_sharing", "1");
                            shareJson.put("remote_id", this.message);
                            boolean hideNotification = shareJson.has("hide_notification") && shareJson.getString("hide_notification").equals("1");
                            PrintUtil.printSiccuraLogFile("Shared File xmmpp recieved line 1255 - hideNotification - " + hideNotification);
                            if (!hideNotification) {
                                new NotificationManager().getInstance().createCloudShareNotification(shareJson.toString(), context, "File Shared", notificationText);
                            }
                        } catch (Exception e) {
                            PrintUtil.printSiccuraLogFile("Shared File xmmpp recieved line 1260 - Exception - " + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                }
                break;
                // message is replaced by the decrypted body. Inside change_page_data, "hd" is
                // decrypted with key "k" after RSA-unwrapping with the own private key, using the
                // IV unwrapped earlier in hasReceived. If that fails, the still-encrypted content
                // is passed on. This subject is not stored.
                case "change_page": {
                    String actualMessage = this.message = getActualMessage(UtilFunctions.getInstance().getPrivateKeyFromXmppId(selfXmpp));
                    try {
                        JSONObject pageJson = new JSONObject(actualMessage);
                        if (pageJson.has("change_page_data")) {
                            JSONObject pageData = new JSONObject(String.valueOf(pageJson.getJSONObject("change_page_data")));
                            String pageKey = pageData.has("k") ? pageData.getString("k") : null;
                            String pageContent = pageData.has("hd") ? pageData.getString("hd") : null;
                            String pageMid = pageData.has("mid") ? pageData.getString("mid") : null;
                            try {
                                pageContent = CryptoHelper.decryptString(pageContent,
                                        CryptoHelper.decryptWithRSA(yw.wemet.ngageapp.InApp.util.Base64.decode(pageKey),
                                                CryptoHelper.getPrivateKey(selfXmpp)), encVersion,
                                        ivym);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            UtilFunctions.getInstance().switchActivityForMarketingMsg(pageMid, pageContent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
                case "admin_positivelist":
                    try {
                        processIncomingChatMessage();
                        processPositiveListMessage();
                    } catch (Exception e) {
                        PrintUtil.printXmppLogFile(TAG + " Exception occure in parsing admin_positivelist");
                    }
                    break;

                // After storing, the decrypted JSON can set the admin email preference, the admin
                // pin and SMS account usernames. With several sms entries each username overwrites
                // the last, so the final one remains. The check for new accounts runs even if
                // parsing fails.
                case "admin_otp": {
                    this.processIncomingChatMessage();
                    String privateKey1 = UtilFunctions.getInstance().getPrivateKeyFromXmppId(selfXmpp);
                    String actualMessage = getActualMessage(privateKey1);
                    try {
                        JSONObject adminotpJson = new JSONObject(actualMessage);

                        if (adminotpJson.has("admin_email") && !StringUtils.isNullOrEmpty(adminotpJson.getString("admin_email"))) {
                            String adminEmail = adminotpJson.getString("admin_email");
                            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MainApp.getInstance());
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("admin_email", adminEmail);
                            editor.commit();
                        }

                        if (adminotpJson.has("admin_password") && !StringUtils.isNullOrEmpty(adminotpJson.getString("admin_password"))) {
                            String adminPassword = adminotpJson.getString("admin_password");
                            SafeAppHelper safeAppHelper = new SafeAppHelper(MainApp.getInstance());
                            safeAppHelper.setAdminSafeVisibleAppPin(adminPassword);
                        }

                        if(adminotpJson.has("sms"))
                        {
                            JSONArray smsArr = adminotpJson.getJSONArray("sms");
                            for(int i = 0; i<smsArr.length(); i++)
                            {
                                JSONObject smsObj = smsArr.getJSONObject(i);
                                if(smsObj.has("user_name")) {
                                    String smsUsername = smsObj.getString("user_name");
                                    NgageSharePreferences.getInstance().setAccountUsername(MainApp.getInstance(), smsUsername);
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    final JavaScriptResponseHandler javaScriptResponseAdaptor = new JavaScriptResponseHandler(null, null, null);
                    javaScriptResponseAdaptor.setActivity(MainApp.get_currActivity());
                    javaScriptResponseAdaptor.checkIfNewAccountAdded();
                }
                break;
                // The settings apply only when the packet id equals EMAIL_SERVER_SETTINGS followed
                // by the own bare id. The decrypted body must be a JSON array, which is handed to
                // setupEmail.
                case "admin_settings":
                    try {
                        processIncomingChatMessage();
                        if ((Constants.EMAIL_SERVER_SETTINGS + UtilFunctions.getSelfXMPPID().split("@")[0]).equals(packetId)) {
                            String actualMessage = getActualMessage(UtilFunctions.getInstance().getPrivateKeyFromXmppId(selfXmpp));
                            JSONArray settingsArray = new JSONArray(actualMessage);
                            new PinLoginThread(MainApp.getInstance(), 0).setupEmail(MainApp.getInstance(), settingsArray);
                        }
                    } catch (Exception e) {
                        PrintUtil.printSiccuraLogFile("Email in parsing admin_settings xmpp message " + e.getMessage());
                    }
                    break;
                // The notice is always stored, but the link is updated only for the user's own
                // messages, on a background thread.
                case "collaborationlink": {
                    processIncomingChatMessage();
                    if (isMine) {
                        processXmppForCollaborationLink(message);
                    }
                }
                break;
                case "collaborationdelete": {
                    processIncomingChatMessage();
                    if (isMine) {
                        processXmppForDeleteCollaboration(message);
                    }
                }
                break;
                // Stores the notice, then saves the decrypted offline mode value.
                case "offline_mode": {
                    processIncomingChatMessage();
                    processOfflineMode();
                }
                break;
                // Stores the notice, then writes the per-type auto-encrypt status rows.
                case "admin_emailautoencryptstatus": {
                    processIncomingChatMessage();
                    emailAutoEncryptionProcess();
                }
                break;
                case "admin_emailencryptpositivelist": {
                    processIncomingChatMessage();
                    emailAutoEncryptionPositiveList();
                }
                break;
                // Acts only when the stanza's to-address has the same bare name as the own id;
                // other stanzas are neither stored nor acted on. A non-empty app_password marks
                // the password as changed and not yet notified, turns the visible-app mode on if
                // needed, saves the pin and restarts at the splash screen.
                case "emppasswordchange":
                    try {
                        if (message.getTo().toString().split("@")[0].equalsIgnoreCase(UtilFunctions.getSelfXMPPID().split("@")[0])) {
                            processIncomingChatMessage();
                            String actualMessage = getActualMessage(UtilFunctions.getInstance().getPrivateKeyFromXmppId(selfXmpp));
                            String appPassword = new JSONObject(actualMessage).getString("app_password");
                            if (!StringUtils.isNullOrEmpty(appPassword)) {
                                SafeAppHelper safeAppHelper = new SafeAppHelper(MainApp.getInstance());
                                safeAppHelper.setIfPasswordChanged(true);
                                safeAppHelper.setIfPasswordChangeNotified(false);
                                if (safeAppHelper.isSafeVisibleAppFeatureActivated()) {
                                    safeAppHelper.setSafeVisibleAppPin(appPassword);
                                } else {
                                    safeAppHelper.setSafeVisibleAppFeatureActivated("1");
                                    safeAppHelper.setSafeVisibleAppPin(appPassword);
                                }
                                Intent intent = new Intent(MainApp.getInstance(), SplashActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                MainApp.get_currActivity().startActivity(intent);
                            } else {
                                PrintUtil.printXmppLogFile(TAG + " emppasswordchange :: app_password is null or empty ");
                            }
                        }
                    } catch (Exception e) {
                        PrintUtil.printXmppLogFile(TAG + " emppasswordchange :: Error in parsing emppasswordchange xmpp message " + e.getMessage());
                    }
                    break;
                // Needs both admin_email and admin_password. Like emppasswordchange, it flags the
                // change, turns the visible mode on if it is off, saves the admin pin and restarts
                // at the splash screen.
                case "adminpasswordchange":
                    try {
                        processIncomingChatMessage();
                        String actualMessage = getActualMessage(UtilFunctions.getInstance().getPrivateKeyFromXmppId(selfXmpp));
                        JSONObject passwordJson = new JSONObject(actualMessage);
                        String adminEmail = passwordJson.getString("admin_email");
                        String adminPassword = passwordJson.getString("admin_password");
                        if (!StringUtils.isNullOrEmpty(adminEmail) && !StringUtils.isNullOrEmpty(adminPassword)) {
                            SafeAppHelper safeAppHelper = new SafeAppHelper(MainApp.getInstance());
                            safeAppHelper.setIfPasswordChanged(true);
                            safeAppHelper.setIfPasswordChangeNotified(false);
                            if (!safeAppHelper.isSafeVisibleAppFeatureActivated()) {
                                safeAppHelper.setSafeVisibleAppFeatureActivated("1");
                            }
                            safeAppHelper.setAdminSafeVisibleAppPin(adminPassword);
                            Intent intent = new Intent(MainApp.getInstance(), SplashActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            MainApp.get_currActivity().startActivity(intent);
                        } else {
                            PrintUtil.printXmppLogFile("adminpasswordchange :: app_password is null or empty ");
                        }
                    } catch (Exception e) {
                        PrintUtil.printXmppLogFile("adminpasswordchange :: Error in parsing adminpasswordchange xmpp message " + e.getMessage());
                    }
                    break;
                // auditlog_mode "1" sends the audit log. Any other mode clears last_audit_time. A
                // missing key throws JSONException and only prints it.
                case "admin_auditlog": {
                    processIncomingChatMessage();
                    String actualMessage = getActualMessage(UtilFunctions.getInstance().getPrivateKeyFromXmppId(selfXmpp));
                    try {
                        if (new JSONObject(actualMessage).getString("auditlog_mode").equals("1")) {
                            new LocalNgageChatMessage().sendAuditLogToAdmin(actualMessage);
                        } else {
                            PreferenceManager.getDefaultSharedPreferences(MainApp.getInstance()).edit()
                                    .putString("last_audit_time", "").commit();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
                // The decrypted result is not used. The IP list comes from UtilFunctions and is
                // checked only when it is non-empty.
                case "ipblockappaccess": {
                    processIncomingChatMessage();
                    getActualMessage(UtilFunctions.getInstance().getPrivateKeyFromXmppId(selfXmpp));
                    try {
                        JSONArray ipList = UtilFunctions.getInstance().getIpList();
                        if (ipList.length() > 0) {
                            UtilFunctions.getInstance().checkIpForBlock(ipList);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                // Only the user's own add_contact messages, from another of their sessions, are
                // applied. When no contact with f_xmppid exists yet, a contact is created with the
                // address as a type "2" phone entry. The friend's key is then fetched, and success
                // reports makeFriendByNative to the web layer.
                case "add_contact": {
                    processIncomingChatMessage();
                    if (isMine) {
                        try {
                            String privateKey1 = UtilFunctions.getInstance().getPrivateKeyFromXmppId(selfXmpp);
                            String actualMessage = getActualMessage(privateKey1);
                            JSONObject jsonObject = new JSONObject(actualMessage);

                            String f_xmppid = jsonObject.getString("f_xmppid");
                            int count = ContactSyncing.getInstance().chkifUserExists(f_xmppid);
                            if (count == 0) {
                                String name = jsonObject.getString("f_name");
                                String address = jsonObject.getString("f_address");
                                ArrayList<Phone> numbers = new ArrayList<>();
                                Phone phone = new Phone();
                                phone.setPhone(address);
                                phone.setType("2");
                                numbers.add(phone);


                                SmsDatabaseHelper.insertNewContact(name, numbers);
                                ApiDictionary.getIntance().callfetchKey(MainApp.getInstance(), null, UtilFunctions.getInstance().getSelfMobileNo(MainApp.getInstance(), selfXmpp), ContactSyncing.IM_TYPE, f_xmppid, new Callback() {


                                    @Override
                                    public void onSuccess(Object object) {
                                        try {

                                            JSONObject object1 = new JSONObject();
                                            object1.put("f_xmppid", f_xmppid);
                                            object1.put("f_name", name);
                                            UtilFunctions.bridgeResponse("makeFriendByNative", object1.toString());
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onError(Object object) {
                                        PrintUtil.printXmppLogFile("xmpp subject : contact :: " + object.toString());
                                    }
                                }, false, "0",name,null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
                break;
                // The notice is stored hidden unless the stanza's app id list contains this app's
                // id; see isFromMyApp.
                case "html_notify": {
                    if (!isFromMyApp()) {
                        isdeleted = "1";
                    }
                    processIncomingChatMessage();
                }
                break;

                // The email-log subjects update their tables only and are not stored as chat.
                case "email_log": {
                    processEmailLogTable();
                }
                break;

                case "email_log_update": {
                    processEmailLogUpdateTable();
                }
                break;

                case "safe_email": {
                    processIncomingChatMessage();
                    break;
                }
                // If extra holds a request_message_id that already exists locally, the message is
                // stored hidden and processing stops. Otherwise that id becomes amendid and the
                // message counts as a repair. Extra that is not JSON skips this block.
                case "sms_ex":
                    try {
                        JSONObject jsonObjectFirst = new JSONObject(extra);
                        if (jsonObjectFirst.has("request_message_id") && !StringUtils.isNullOrEmpty(jsonObjectFirst.getString("request_message_id"))) {
                            request_message_id = jsonObjectFirst.getString("request_message_id");
                            Chat_DataSource chatDataSource = new Chat_DataSource(context);
                            boolean isAvailable = chatDataSource.checkIfRequestMessageExist(request_message_id);
                            if (isAvailable) {
                                isdeleted = "1";
                                processIncomingChatMessage();
                                return;
                            } else {
                                amendid = request_message_id;
                                repairedMessage = true;
                            }
                        }
                    } catch (Exception e) {
                        PrintUtil.printStackTrace(e);
                    }
                    // The text check works even when the JSON above failed. On this path the SMS
                    // row is looked up by the request id, not by packetId, and the web layer gets
                    // its thread id and row id. Errors here are ignored without a log line.
                    if (!StringUtils.isNullOrEmpty(extra) && extra.contains("request_message_id")) {
                        try {
                            processSMSMessage();
                            String smsDbName = SmsAccountDatabaseHelper.giveMeSmsDbName(receiverJid);
                            String smsQuery = "select * from sms where packetid ='" + escapeSqlLiteral(request_message_id) + "'";
                            List specificSms = SmsDatabaseHelper.getInstance(MainApp.getInstance(), smsDbName)
                                    .getSpecificSms(smsQuery, request_message_id);
                            if (specificSms != null) {
                                JSONObject smsJson = new JSONObject();
                                smsJson.put("account_address", UtilFunctions.getInstance()
                                        .getSelfMobileNo(MainApp.getInstance(), StringUtils.parseName(receiverJid)));
                                smsJson.put("account_type", "SMS");
                                smsJson.put("sms_uid", ((SmsInboxData) specificSms.get(0)).getThread_id());
                                smsJson.put("message_id", ((SmsInboxData) specificSms.get(0)).getId());
                                UtilFunctions.bridgeResponse("getCryptKeyFromServer_success", smsJson.toString());
                            }
                        } catch (Exception e) {
                        }
                        break;
                    }
                    // Normal SMS relay: notify, then report the SMS row stored under this packet
                    // id to the web layer.
                    try {
                        processSMSMessage();
                        String smsDbName = SmsAccountDatabaseHelper.giveMeSmsDbName(receiverJid);
                        String smsQuery = "select * from sms where packetid ='" + escapeSqlLiteral(packetId) + "'";
                        List specificSms = SmsDatabaseHelper.getInstance(MainApp.getInstance(), smsDbName)
                                .getSpecificSms(smsQuery, packetId);
                        if (specificSms != null) {
                            JSONObject smsJson = new JSONObject();
                            smsJson.put("account_address", UtilFunctions.getInstance()
                                    .getSelfMobileNo(MainApp.getInstance(), StringUtils.parseName(receiverJid)));
                            smsJson.put("account_type", "SMS");
                            smsJson.put("sms_uid", ((SmsInboxData) specificSms.get(0)).getThread_id());
                            smsJson.put("message_id", ((SmsInboxData) specificSms.get(0)).getId());
                            UtilFunctions.bridgeResponse("getCryptKeyFromServer_success", smsJson.toString());
                        }
                    } catch (Exception e) {
                        PrintUtil.printStackTrace(e);
                    }
                    break;
                // Stores the mail notice, then finds the mail account for the own address. For
                // matching subjects the key status is reported to the web layer and the local
                // encrypted flag is updated. An extra of "email" also answers a key request from
                // the server. Failures, including a missing account, are only logged.
                case "nGageMail": {
                    try {
                        processIncomingChatMessage();
                        account = getAccountByEmail();
                        LocalNgageChatMessage localNgageChatMessage = new LocalNgageChatMessage(account.getLocalStore());
                        if(!StringUtils.isNullOrEmpty(this.subject) &&
                                (this.subject.equalsIgnoreCase("nGageMail")
                                        || this.subject.equalsIgnoreCase("nGageMail")
                                        || this.subject.equalsIgnoreCase("safe_email")
                                        && this.subject.equalsIgnoreCase("blink_email")
                                        || this.subject.equalsIgnoreCase("expire_nGageMail"))){

                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("account_address",email);
                            jsonObject.put("account_type", "email");
                            jsonObject.put("message_id",this.message);
                            jsonObject.put("f_xmpp_id",this.senderJid);
                            jsonObject.put("xmpp_id", receiverJid);
                            UtilFunctions.bridgeResponse("updateCryptKeyStatus",jsonObject.toString());
                            localNgageChatMessage.updateEncStatus(this.message);
                        }

                        //Process getCryptKey request from server.
                        if(!StringUtils.isNullOrEmpty(message.getExtra())) {
                            if(message.getExtra().equalsIgnoreCase("email"))
                                try {
                                UtilFunctions.requestKeyResponse(message, account, "getCryptKeyFromServer_success");
                            } catch (Exception e) {
                                PrintUtil.printStackTrace(e);
                            }
                        }

                    } catch (Exception e) {
                        PrintUtil.printStackTrace(e);
                    }
                }
                break;
                // Any other subject is stored as an ordinary chat message.
                default: {
                    processIncomingChatMessage();
                }
            }
        }
    }


    /**
     * Hides every message from the sender up to the given time by setting deleted to "1" and
     * clearing yek. It returns false when no row changed or the update failed, and in that case
     * clears no notification.
     */
    public boolean extractAll(String sender, String time, String grpSender) {
        int extract_all_count = 0;
        boolean extract_all_flag = true;
        SQLiteDatabase localDB;
        try {
            SmsDatabaseHelper smsDbHelper = UtilFunctions.getInstance().getDatabaseFromXmppId(selfXmpp);
            localDB = smsDbHelper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("deleted", "1");
            cv.put("yek", "");
            // The CASE picks the filter. A non-empty grpSender matches both grp_sender and sender,
            // and an empty one matches sender only. Example: grpSender "" and sender "u1" give
            // "sender='u1' and time <= time". The time value is written into the SQL text through
            // CAST.
            extract_all_count = localDB.update("chats",
                    cv,
                    "(case when ? <> '' then grp_sender=? and sender=? " +
                            " when ? = '' then  sender=? end) " +
                            "and time <= " + "CAST ( '" + time + "' AS INT ) " +
                            "", new String[]{grpSender, grpSender, sender, grpSender, sender});
            if (extract_all_count <= 0) {
                return false;
            }
        } catch (Exception data) {
            data.printStackTrace();
            return false;
        }
        try {
            Cursor namecursor;
            if (isGroupChat) {
                namecursor = localDB.rawQuery(DbQueries
                        .getGroupActualNameAndRoomId_ByGroupName_grouplistTable(senderJid), null);
            } else {
                namecursor = localDB.rawQuery(DbQueries
                        .getContactNameAndUid(senderJid), null);
            }
            String name = "";
            if (namecursor != null) {
                if (namecursor.moveToNext()) {
                    // The notification is cleared by contact or group name, taken from column 1,
                    // but only when the name query returns exactly two columns. Otherwise the
                    // empty name is used.
                    if (namecursor.getColumnCount() == 2) {
                        name = namecursor.getString(1);
                    }
                }
            }
            NotificationUtil.clearNotificationByNotificationId(name, MainApp.getAppContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return extract_all_flag;
    }

    /**
     * Opens the SMS database named from receiverJid and asks LocalNgageChatMessage to extract
     * every message between sender and receiver. Errors are only logged.
     */
    private void processExtractAllSms() {
        try {
            String sms_db_name = SmsAccountDatabaseHelper.giveMeSmsDbName(receiverJid);
            SQLiteDatabase acc_db = SmsDatabaseHelper.getInstance(context,sms_db_name).getWritableDatabase();
            LocalNgageChatMessage localNgageChatMessage = new LocalNgageChatMessage(acc_db);
            localNgageChatMessage.extractAllSmsMail(senderJid,receiverJid);

        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Marks one row deleted and read, clears yek and sets its subject to extract, matching
     * packetID to the message_id in extra. A missing key matches on an empty id. It returns true
     * only when at least one row changed.
     */
    private boolean processExtractSingleV1(String extraJson) {
        int extract_single_count = 0;
        String uid = null;
        boolean extract_single_flag = true;
        try {
            JSONObject object = new JSONObject(extraJson);
            uid = object.has("message_id") ? object.getString("message_id") : "";
            SmsDatabaseHelper smsDbHelper = UtilFunctions.getInstance().getDatabaseFromXmppId(selfXmpp);
            SQLiteDatabase localDB = smsDbHelper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("deleted", "1");
            cv.put("read_status", "1");
            cv.put("yek", "");
            cv.put("subject","extract");
            extract_single_count = localDB.update(
                    "chats", cv, "packetID =?", new String[]{uid});
        } catch (Exception ex) {
            PrintUtil.printStackTrace(ex);
        }
        if (extract_single_count > 0) {
            return extract_single_flag;
        }
        return false;
    }

    private boolean is10SecsDelay() {
        // Delegates to SmackUtil with the stanza's UTC sent time.
        return SmackUtil.is10SecsDelay(isoTime);
    }

    private void processDefaultthemes(String theme, Context context) {
        UtilFunctions.getInstance().setDefaultApptheme(theme, context);
    }

    /**
     * The plain body is JSON with lang_id. When lang_id is present and any languages were
     * downloaded, every downloaded language is deleted. The current LangCode preference (0 if
     * unset) is then downloaded again. The notice is stored hidden only when the JSON parses.
     */
    private void processChangeInLanguage() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(message);
            if (jsonObject instanceof JSONObject) {
                String lang_id = null;

                if (jsonObject.has("lang_id")) {
                    lang_id = jsonObject.getString("lang_id");
                }
                if (jsonObject.has("version")) {
                    jsonObject.getString("version");
                }


                if (lang_id != null) {
                    DBOpenHelper mydb = new DBOpenHelper(context);
                    ArrayList<String> listOfDwnloadedLang = mydb.getListOfDwnloadedLang();

                    //first delete previous downloaded lang
                    if (listOfDwnloadedLang != null && listOfDwnloadedLang.size() > 0) {
                        for (String lstId : listOfDwnloadedLang
                        ) {
                            mydb.deleteAppLanguage(lstId);
                        }
                        SharedPreferences staticIpPref = PreferenceManager.getDefaultSharedPreferences(context);
                        int languageCode = staticIpPref.getInt("LangCode", 0);

                        new LanguageData(context, MainApp.getInstance(), String.valueOf(languageCode), false, "", true).execute();
                    }
                }
            }

            isdeleted = "1";
            processIncomingChatMessage();
        } catch (JSONException e) {
            PrintUtil.printStackTrace(e);
        }
    }


    //used to create notification
    public void createPrismNotification(String subject, String message, String pid) {
        // Builds a NotificationItem from subject, message and packet id and hands it to the
        // notification utility's singleton manager.
        yw.wemet.ngageapp.notification.utility.NotificationItem item = new NotificationItem();
        item.setMessage(message);
        item.setSubject(subject);
        item.setPacketId(pid);
        yw.wemet.ngageapp.notification.utility.NotificationManager notificationManager =
                yw.wemet.ngageapp.notification.utility.NotificationManager.getInstance();
        notificationManager.createNotification(item);
    }

    public boolean isOpen() {
        // Group chats are opened under the room id plus GROUP_ADDRESS, so the suffix is added
        // before comparing with the current chat partner.
        if (isGroupChat)
            return ChatPatner.isChatPatner(senderJid + Constants.GROUP_ADDRESS);
        else
            return ChatPatner.isChatPatner(senderJid);
    }



    ReceiveMessageConfiguration.Builder getBuilder() {
        // The builder gets the core fields in a set order from the current instance state, plus
        // the database for the own account. It returns null if that lookup or the builder throws.
        ReceiveMessageConfiguration.Builder builder=null;
        try {
            SmsDatabaseHelper helper = UtilFunctions.getInstance().getDatabaseFromXmppId(selfXmpp);
            builder = new ReceiveMessageConfiguration.Builder(isMine,senderJid,receiverJid,message,subject,
                    packetId,time,helper,email,metaData,version,s_privacy,f_privacy,extra,co_owner)
                    .setChatFlag(chatFlag)
                    .setChatMediaPath(mediaPath)
                    .setDeliveryStatus(deliveryStatus)
                    .setDeleted(isdeleted);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        return builder;
    }

    public String getTime(){
        // Converts the stanza's UTC sent time into a local timestamp string. When that fails, for
        // example because isoTime is null, it uses the current time in milliseconds.
        try{
            return TimeUtil.getTimestamp(
                    TimeUtil.getLocalTimeFromUtc(isoTime));
        }catch (Exception e){
            PrintUtil.printStackTrace(e);
        }
        return String.valueOf(System.currentTimeMillis());
    }

    public String getIsoTime(Message message){
        String temp=null;
        try {
            // chat_sent is preferred and STIME is the fallback when it is empty. Only an
            // exception, not a missing value, leads to the current UTC time.
            temp=message.getChat_sent();
            if(StringUtils.isNullOrEmpty(temp))
                temp=message.getSTIME();
        }catch (Exception e){
            PrintUtil.printStackTrace(e);
            temp=TimeUtil.UTCfromLocalTime();
        }
        return temp;
    }

    public void processBlinkInterval() {
        // Splits "interval#text". The part before the first '#', trimmed, becomes blinkInterval,
        // and everything after the last '#' becomes the body. Example: "30 #hi" gives "30" and
        // "hi". A body without '#' leaves the body unchanged and makes the whole body the
        // interval. It is skipped once isEncrypted is 0, because the body is then ciphertext.
        if (this.message == null)
            return;
        if(isEncrypted==0)
        return;
        try {
            blinkInterval = message.split("#")[0].trim();
            this.message =this.message.substring(this.message.lastIndexOf("#") + 1);
        } catch (Exception ex) {
            PrintUtil.printStackTrace(ex);
            blinkInterval = "10";
        }
    }

    public AbstractMessageStore getMessageStore(ReceiveMessageConfiguration.Builder builder) {
        // Ordinary chats always use StoreChatMessage. The marketing path builds
        // MarketingStoreMessage itself instead.
        return new StoreChatMessage(MainApp.getInstance(),builder.build());
    }


    // Returns the decrypted body, or the stored body when the keys cannot be decrypted.
    private String getActualMessage(String privateKey) {
        String actualMessage = this.message;
        String  iv_paramter = null;
        try {
            // The same ownership rule as storage applies: own messages unwrap myCryptKey and
            // my_iv_parameter, others use cryptKey and iv_parameter. Any failure is logged and the
            // body is returned as stored.
            String decryptKey = CryptoHelper.decryptWithRSA(Base64.decode(isMine ? myCryptKey : cryptKey, Base64.NO_WRAP), privateKey);
            if(encVersion==2){
                iv_paramter =  CryptoHelper.decryptWithRSA(
                        Base64.decode(isMine ? my_iv_parameter : iv_parameter,Base64.NO_WRAP), privateKey);
            }
            actualMessage = CryptoHelper.decryptString(this.message, decryptKey,encVersion,iv_paramter);
        } catch (Exception e) {
            PrintUtil.printXmppLogFile("getActualMessage : "+e.toString());
        }
        return actualMessage;
    }

    private boolean isFromMyApp(){
        // appId is a comma-separated list. The result is true only when one entry equals this
        // app's hard-coded id, ignoring case; a null list gives false.
        if(appId!=null){
            String appIds[] = appId.split(",");
            for (String appId:appIds
            ) {
                if(appId.equalsIgnoreCase("6016"))
                    return true;

            }
        }
        return false;
    }

    public void processMarketingMsg(Message message) {
        // Duplicates by packet id and version are dropped. A platform list that does not include
        // android is ignored. A listed app id set must contain this app's id, unless the database
        // path is centralised. Otherwise the message is stored hidden.
        Chat_DataSource chat_dataSource = new Chat_DataSource(MainApp.getInstance());
        if(chat_dataSource.isDuplicatePacket(packetId,MainApp.getInstance(),message.getVersion()))
            return;
        boolean isPlatformAndroid = true;
        boolean isAppIdExist = true;
        if (message.getPlatform()!=null) {
            isPlatformAndroid = false;
            String[] platformArray = message.getPlatform().split(",");
            for (String platform : platformArray
            ) {
                if (platform.equalsIgnoreCase("android")) {
                    isPlatformAndroid = true;
                    break;
                }
            }
        }
        if(!isPlatformAndroid)
            return;
        if(message.getAppId()!=null) {
            isAppIdExist = false;
            String[] appIdArray = message.getAppId().split(",");
            for (String appId : appIdArray
            ) {
                if(appId.equalsIgnoreCase("6016")){
                    isAppIdExist = true;
                    break;
                }
            }
        }

        if(SmsDatabaseHelper.isDbPathCentralize())
            processMarketingMsg();
        else if(isAppIdExist)
            processMarketingMsg();
        else{
            isdeleted = "1";
            processIncomingChatMessage();
        }
    }

    public void processMarketingMsg() {
        DatabaseHandler dbHandler = new DatabaseHandler();
        // When the sender's marketing show flag is not "1", the notification data is prepared. The
        // name comes from the contact table or the first ten characters of the id (example:
        // "12345678901234" gives "1234567890"). The decrypted body replaces message and is saved
        // as the pending marketing entry with its JSON notify extras.
        boolean isStatusOn = dbHandler.getMarketingShowStatusFlag(context,senderJid).equalsIgnoreCase("1");
        String xmppId = senderJid;
        String extras = null;
        String xmppName = null;
        Cursor cr = null;
        if (!isStatusOn) {
            try {
                String sender_query = "SELECT contact_username FROM ngagecon where xmpp_jid = ?";
                cr = dbHandler.getDatabaseHandlerDB().getReadableDatabase().rawQuery(sender_query, new String[]{senderJid});
                if (cr.moveToFirst()) {
                    xmppName = cr.getString(cr.getColumnIndex("contact_username"));
                } else{
                    xmppName = xmppId.substring(0,Math.min(xmppId.length(),10));
                }


            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
            } finally {
                if (cr != null) {
                    cr.close();
                    cr = null;
                }
            }
            message = getActualMessage(UtilFunctions.getInstance().getPrivateKeyFromXmppId(selfXmpp));
            ArrayList<String> pendingList = new ArrayList<>();
            pendingList.add(subject);
            pendingList.add(message);
            pendingList.add(senderJid);
            pendingList.add(xmppName);
            pendingList.add(packetId);
            UtilFunctions.getInstance().setPending_marketing_msg_list(pendingList);
            MarketingMsgHelper marketingMsgHelper = new MarketingMsgHelper(subject, message, context, senderJid, xmppName, packetId);
            extras = marketingMsgHelper.getJsonNotify();
        }
        try {
            // The body must hold msg_body. A bodycontent that parses to an empty JSON object turns
            // on the notification-only flag. With dbinsert "1" the marketing subjects are stored
            // under their plain names, text or image.
            JSONObject actualMsgJson = new JSONObject(message);
            JSONObject msgCoreBody = actualMsgJson.getJSONObject("msg_body");
            String bodycontent = null;
            if (msgCoreBody.has("bodycontent")) {
                bodycontent = msgCoreBody.getString("bodycontent");
                try{
                    JSONObject emptyCheck = new JSONObject(bodycontent);
                    if(emptyCheck.length()<=0){
                        UtilFunctions.setForNotification(true);
                    }
                }catch (Exception e){}
            }

            String dbinsert = null;
            if (msgCoreBody.has("dbinsert")) {
                dbinsert = msgCoreBody.getString("dbinsert");
            }

            if (msgCoreBody.has("popup")) {
                msgCoreBody.getString("popup");
            }

            if (dbinsert.equalsIgnoreCase("1") ) {
                if(subject.equalsIgnoreCase("marketing_text")){
                    subject = "text";
                }
                else if(subject.equalsIgnoreCase("marketing_image")){
                    subject = "image";
                }
            }

            //Encryption start
            String cryptKey = CryptoHelper.generateCryptKey();
            // The content is encrypted with a fresh key that is passed raw to the builder, not
            // RSA-wrapped. isEncrypted 0 marks it as locally encrypted.
            bodycontent = CryptoHelper.encryptStringWithBase64(bodycontent, cryptKey);
            isEncrypted = 0;

            ReceiveMessageConfiguration.Builder temConfigBuilder = null;
            try {
                temConfigBuilder = new ReceiveMessageConfiguration.Builder(false,
                        xmppId, receiverJid, bodycontent, subject, packetId,
                        time, null, email, null, "0",
                        "", "",
                        extra, null)
                        .setBlinkInterval(blinkInterval)
                        .doYouWantToUpdateCounter(stringToBool(dbinsert))
                        .doYouWantToUpdateRecent(stringToBool(dbinsert))
                        .isGroupChat(isGroupChat)
                        .setGrpSender(groupSender)
                        .setExtras(extras)
                        .setThumbnail(thumbnail)
                        .setKeyForCryptography(cryptKey)
                        .setEncryption(isEncrypted);
                // Read status is set only when the message goes into the database. It is read when
                // the sender's chat is open, otherwise unread.
                if(stringToBool(dbinsert)){
                    temConfigBuilder.setReadStatus(isOpen() ? MessageStatus.READ : MessageStatus.UNREAD);
                }
            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
            }
            ReceiveMessageConfiguration configuration = temConfigBuilder.build();

            AbstractMessageStore mMarketingStoreMessage = new MarketingStoreMessage(
                    MainApp.getInstance(),configuration,stringToBool(dbinsert));
            mMarketingStoreMessage.processIncomingMessage();
        } catch (JSONException | NullPointerException e) {
            PrintUtil.printStackTrace(e);
        }
    }

    public boolean stringToBool(String string){
        // Only the exact strings "1" and "0" are accepted; anything else, including a null that
        // fails on equals, throws.
        if(string.equals("1"))
        return true;
        else if(string.equals("0"))
            return false;
        else
            throw new IllegalArgumentException(string+" is not a bool. Only 1 and 0 are.");
    }



    public void processTheme() {

        String pktAvatar = getActualMessage(UtilFunctions.getInstance().getPrivateKeyFromXmppId(selfXmpp));

        if (pktAvatar.contains("zipurl")) {
            JSONObject json_theme = null;
            try {
                json_theme = new JSONObject(pktAvatar);
                String themeid = json_theme.getString("id");
                String zipurl = json_theme.getString("zipurl");

                String chattheme_cat_id="";
                if (json_theme.has("chattheme_cat_id")) {
                    chattheme_cat_id = json_theme.getString("chattheme_cat_id");
                }else{
                    // Without an explicit category, the url segment after "theme/" is used.
                    // Example: ".../theme/42/pack.zip" gives "42".
                    chattheme_cat_id = zipurl.split("theme/")[1].split("/")[0];
                }
                /*
                dirs for themes and there asso image
                * */
                String path_theme = FolderDirectories.get_NGAGE_FOLDER_THEMES()+"/"+chattheme_cat_id;
                String path_asso_theme = FolderDirectories.get_NGAGE_FOLDER_ASSO_THEMES()+"/"+chattheme_cat_id;

                // When the pack is in neither the theme folder nor the associated-theme folder, it
                // is downloaded into the associated folder. If it is already present in either, an
                // ASSETUPDATE broadcast is sent instead.
                if (themeid != null && !UtilFunctions.getInstance().checkPackExist(path_theme, zipurl)) {
                    if (themeid != null && !UtilFunctions.getInstance().checkPackExist(path_asso_theme, zipurl)) {
                        if (zipurl != null)
                            UtilFunctions.getInstance().downloadStickerSingleZip(context, zipurl, path_asso_theme, false);
                    } else {
                        Intent intent = new Intent(Constants.ASSETUPDATE);
                        context.sendBroadcast(intent);
                    }
                } else {
                    Intent intent = new Intent(Constants.ASSETUPDATE);
                    context.sendBroadcast(intent);
                }
            } catch (JSONException e) {
                PrintUtil.printStackTrace(e);
            }

            processIncomingChatMessage();


        } else if (pktAvatar.contains("^^")) {

        }
    }


    public void processSVGDecoration() {
        // The plain body gives type_id, decoration_name and zip; cat_id and decoration_id are read
        // but not used. The target path is the SVG structure folder, then type, then name.
        JSONObject json_theme = null;
        String zip = null;
        try {
            json_theme = new JSONObject(message);
            String type_id = null;
            if (json_theme.has("type_id")) {
                type_id = json_theme.getString("type_id");
            }
            if (json_theme.has("cat_id")) {
                json_theme.getString("cat_id");
            }
            if (json_theme.has("decoration_id")) {
                json_theme.getString("decoration_id");
            }
            String decoration_name = null;
            if (json_theme.has("decoration_name")) {
                decoration_name = json_theme.getString("decoration_name");
            }

            if (json_theme.has("zip")) {
                zip = json_theme.getString("zip");
            }

            if (type_id != null && decoration_name != null) {
                String path_SVGDecoration = FolderDirectories.get_NGAGE_FOLDER_SVG_STRUCTURE() + "/" + type_id + "/" + decoration_name;
                // An existing pack is removed first, so the check after it is normally false and a
                // fresh copy is always downloaded.
                if (UtilFunctions.getInstance().checkPackExist(path_SVGDecoration, zip))
                    UtilFunctions.getInstance().removeSvgStructureZip(path_SVGDecoration, zip);

                if (!UtilFunctions.getInstance().checkPackExist(path_SVGDecoration, zip)) {
                    UtilFunctions.getInstance().downloadSvgStructureZip(context, zip, path_SVGDecoration);
                }

            }

        } catch (JSONException e) {
            PrintUtil.printStackTrace(e);
        }

    }

    // runs a base64 encoded query from the message and logs the outcome
    private void processExecuteQuery(String query_encripted, boolean is_copy, int index, String packet_id) {
        // With is_copy, the statement runs on every database ContactSyncing returns, otherwise
        // only on the own account's database. Each run writes a result row to error_log_detail in
        // that same database. Only SQLException is caught, so other failures end the loop.
        byte[] decode = Base64.decode(query_encripted, Base64.NO_WRAP);
        String decoded = new String(decode);

        if (is_copy) {
            for (SQLiteDatabase sql_result : ContactSyncing.getInstance().getAllDatabase()) {
                try {
                    sql_result.execSQL(decoded);
                    insertQueryLogs(sql_result, 1, packet_id, index, "");
                } catch (SQLException ex) {
                    PrintUtil.printStackTrace(ex);
                    insertQueryLogs(sql_result, 0, packet_id, index, ex.getMessage());
                }
            }
        } else {
            SQLiteDatabase localDB =
                    UtilFunctions.getInstance().getDatabaseFromXmppId(selfXmpp).
                            getWritableDatabase();
            try {
                localDB.execSQL(decoded);
                insertQueryLogs(localDB, 1, packet_id, index, "");
            } catch (SQLException ex) {
                PrintUtil.printStackTrace(ex);
                insertQueryLogs(localDB, 0, packet_id, index, ex.getMessage());
            }

        }
    }

    private void insertQueryLogs(SQLiteDatabase sqlite, int success, String packet_id, int index, String error_msg) {
        // Status 1 means success and 0 means failure. The packet id and the query's index in the
        // batch identify it, and error_text holds the exception message or is empty.
        ContentValues contentValues = new ContentValues();
        contentValues.put("status", success);
        contentValues.put("packet_id", packet_id);
        contentValues.put("index_id", index);
        contentValues.put("error_text", error_msg);
        sqlite.insert("error_log_detail", null, contentValues);
    }

    private void processXmppForCollaborationLink(Message message) {
        // Runs on a new thread pool. The decrypted body, or the raw body if decryption gives
        // nothing, must be JSON with mRemotePath, mRemoteId, account_type and mPublicLink. The
        // file is looked up locally or in the cloud before anything is changed.
        ExecutorService executor = Executors.newCachedThreadPool();

        executor.submit(() -> {
            try {
                String privateKey = UtilFunctions.getInstance().getPrivateKeyFromXmppId(selfXmpp);
                String actualMsg = getActualMessage(privateKey);
                String strJson = message.getBody();

                if (!StringUtils.isNullOrEmpty(actualMsg)) {
                    strJson = actualMsg;
                }

                JSONObject jsonObject = new JSONObject(strJson);

                String imAccountName = UtilFunctions.getSelfEmail(selfXmpp);
                FileDataStorageManager fileDataStorageManager = new FileDataStorageManager(UtilFunctions.getInstance().getDatabaseFromXmppId(selfXmpp));

                NextCloudOperation nextCloudOperation = new NextCloudOperation(imAccountName);

                OCFile existingFile = nextCloudOperation.getFileFromDbOrCloud(jsonObject.getString("mRemotePath"), new FileDataStorageManager(imAccountName), selfXmpp, jsonObject.getString("account_type"));

                if (existingFile != null) {
                    ChatMessages chatMessage = fileDataStorageManager.getLatestXmppSubjectForCollaboration(jsonObject.getString("mRemoteId"));

                    String xmppSubject = null;

                    if (chatMessage != null) {
                        xmppSubject = chatMessage.getSubject();
                    }

                    // Only a file whose newest stored message for that remote id has the subject
                    // collaborationlink is updated. When that stored message is a different
                    // packet, its decrypted body replaces the JSON, so the newest stored link wins
                    // over this stanza.
                    if (!StringUtils.isNullOrEmpty(xmppSubject) && xmppSubject.equalsIgnoreCase("collaborationlink")) {
                        if (!message.getStanzaId().equals(chatMessage.getPacketID())) {
                            String chatMessageBody = chatMessage.getMessage();

                            try {
                                String key = CryptoHelper.decryptWithRSA(Base64.decode(chatMessage.getCryptKey(), Base64.NO_WRAP), privateKey);
                                String iv_paramter = null;

                                if (chatMessage.getEnc_version() == CryptoHelper.ENC_V2) {
                                    iv_paramter = CryptoHelper.decryptWithRSA(Base64.decode(chatMessage.getIv_parameter(), Base64.NO_WRAP), privateKey);
                                }

                                chatMessageBody = CryptoHelper.decryptString(chatMessageBody, key, chatMessage.getEnc_version(), iv_paramter);
                            } catch (Exception e) {
                                PrintUtil.printCloudLogFile("CollaborationLink : " + e.toString());
                            }

                            String decryptedMessage = StringUtils.isNullOrEmpty(chatMessageBody) ? chatMessage.getMessage() : chatMessageBody;
                            jsonObject = new JSONObject(decryptedMessage);
                        }

                        existingFile.setmIsCollab(1);
                        existingFile.setPublicLink(jsonObject.getString("mPublicLink"));

                        // Zero updated rows counts as a failure and is thrown, only to be logged
                        // by the catch below.
                        if (fileDataStorageManager.updateCollaborationLink(existingFile.getRemoteId(), existingFile.getmIsCollab(), existingFile.getPublicLink()) <= 0) {
                            throw new Exception("Database failed. Data not updated for " + existingFile.toString());
                        }
                    }
                }
            } catch (Exception e) {
                PrintUtil.printCloudLogFile("CollaborationLink : " + e.toString());
            }
        });
    }

    private void processXmppForDeleteCollaboration(Message message) {
        ExecutorService executor = Executors.newCachedThreadPool();

        executor.submit(() -> {
            // Runs on a new thread pool. Only is_deleted "1" clears collaboration, setting the
            // flag to 0 and the link to null, on the file with mRemoteId.
            try {
                String privateKey = UtilFunctions.getInstance().getPrivateKeyFromXmppId(selfXmpp);
                String actualMsg = getActualMessage(privateKey);
                String strJson = message.getBody();

                if (!StringUtils.isNullOrEmpty(actualMsg)) {
                    strJson = actualMsg;
                }

                JSONObject jsonObject = new JSONObject(strJson);
                String isDeleted = null;

                if (jsonObject.has("is_deleted")) {
                    isDeleted = jsonObject.getString("is_deleted");
                }

                if (!StringUtils.isNullOrEmpty(isDeleted) && isDeleted.equals("1")) {
                    FileDataStorageManager fileDataStorageManager = new FileDataStorageManager(UtilFunctions.getInstance().getDatabaseFromXmppId(selfXmpp));
                    OCFile ocFile = fileDataStorageManager.getCloudFile(jsonObject.getString("mRemoteId"));

                    if (ocFile != null) {
                        ocFile.setmIsCollab(0);
                        ocFile.setPublicLink(null);

                        if (fileDataStorageManager.updateCollaborationLink(ocFile.getRemoteId(), ocFile.getmIsCollab(), ocFile.getPublicLink()) <= 0) {
                            throw new Exception("Database failed. Data not updated for " + ocFile.toString());
                        }
                        String email = UtilFunctions.getSelfEmail(selfXmpp);
                        // If a local copy exists at the account's save path plus the remote path,
                        // it is downloaded again to replace it.
                        File file = new File(FileStorageUtils.getSavePath(UtilFunctions.getInstance().getNkozaUserName(email) + "@files.example") + ocFile.getRemotePath());
                        if (file.exists()) {
                            new NextCloudOperation(email).downloadCloudFile(ocFile.getRemotePath(), file.getAbsolutePath(), null);
                        }
                    }
                }
            } catch (Exception e) {
                PrintUtil.printCloudLogFile("DeleteCollaboration : " + e.toString());
            }
        });
    }

    /**
     * Gives plain bodies the same shape as end-to-end ones. The body is encrypted with a fresh
     * key, and that key is wrapped with this user's own public key. It is stored as both cryptKey
     * and myCryptKey, so getActualMessage can decrypt it whatever the isMine value.
     */
    private void encryptOldMessages() {

        if(CryptoHelper.doNotEncrypt(subject))
            return;
        String cryptKey = CryptoHelper.generateCryptKey();
        // Blink bodies are split first because the split cannot work on ciphertext. Setting
        // isEncrypted to 0 afterwards stops later processBlinkInterval calls from splitting again.
        if(subject!=null && subject.contains("blink"))
            processBlinkInterval();

        message = CryptoHelper.encryptStringWithBase64(message, cryptKey);
        try {
            String publicKey = UtilFunctions.getInstance().getPublicKeyFromXmppId(selfXmpp);
            // If wrapping fails, the body is already ciphertext but the keys stay unchanged.
            this.cryptKey = CryptoHelper.encryptWithRSA(cryptKey, publicKey);
            myCryptKey = this.cryptKey;
        } catch (Exception e) {
            e.printStackTrace();
        }
        isEncrypted = 0;
    }

    private void sendLastSeenToJid(){
        // The last seen preference decides who gets a reply: "0" nobody, "1" (the default) only
        // senders found in the contact table, any other value everyone. The reply is an
        // ls_response chat stanza sent with the inherited sendMessage.
        try{
            if(!isMine){
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainApp.getInstance());
                String lastSeenPref = prefs.getString("lastseenpr", "1");
                if (lastSeenPref.equals("0")) {
                    return;
                }
                else if (lastSeenPref.equals("1")) {
                    SmsDatabaseHelper smsDbHelper = UtilFunctions.getInstance().getDatabaseFromXmppId(selfXmpp);
                    SQLiteDatabase localDb = smsDbHelper.getWritableDatabase();
                    String query = DbQueries.isNgageUser_ngageconTable(senderJid);
                    Cursor cursor = localDb.rawQuery(query,null);
                    if(cursor!=null && cursor.getCount()==0){
                        return;
                    }
                }
                MessageBuilder messageBuilder = StanzaBuilder.buildMessage()
                        .ofType(Message.Type.chat)
                        .setSubject("ls_response")
                        .setBody(MainApp.getInstance().getLastSeen())
                        .setChat_sent(TimeUtil.UTCfromLocalTime());
                sendMessage(selfXmpp,senderJid,messageBuilder.build());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public ChatMessages processIncomingChatMessage() {
        // Central storage step used by almost every handler. The builder is set up from the
        // current fields, choosing key, IV and deletion flag by isMine, and passed to the store.
        // The body is then decrypted again to run any embedded query batch and to revoke keys for
        // extract notices.
        ReceiveMessageConfiguration.Builder builder = null;
        try {
            builder = getBuilder()
                    .doYouWantToUpdateCounter(true)
                    .doYouWantToUpdateRecent(true)
                    .setBlinkInterval(blinkInterval)
                    .setReadStatus(MessageStatus.UNREAD)
                    .isGroupChat(isGroupChat)
                    .setGrpSender(groupSender)
                    .setRecentMessage(recentLabel)
                    .setAmendid(amendid)
                    .setKeyForCryptography(isMine?myCryptKey:cryptKey)
                    .setThumbnail(StringUtils.isNullOrEmpty(thumbnail)?null:thumbnail)
                    .setEncryption(isEncrypted)
                    .setModified_time(StringUtils.isNullOrEmpty(modified_time)?null:modified_time)
                    .setSelfXmpp(selfXmpp)
                    .setGroupName(groupName)
                    .setEncVersion(encVersion)
                    .setIv_Parameter(isMine?my_iv_parameter:iv_parameter)
                    .setDeleted(isMine?isdeletedym:isdeleted)
                    .setCloudVersion(cloud_version)
                    .setStorageType(storageType);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        AbstractMessageStore storageMessageObject = getMessageStore(builder);
        storageMessageObject.processIncomingMessage();

        try {
            String privateKey = UtilFunctions.getInstance().getPrivateKeyFromXmppId(selfXmpp);
            // A decrypted JSON body with is_query "1" runs every entry of query_execute in order.
            // is_copy "1" runs each one on all databases instead of only the own one.
            String strMessage = getActualMessage(privateKey);
            if (strMessage != null && strMessage.startsWith("{")) {
                JSONObject queryMessageObject = new JSONObject(strMessage);
                if (queryMessageObject.has("is_query") && queryMessageObject.getString("is_query").equalsIgnoreCase("1")) {
                    boolean is_copy = queryMessageObject.has("is_copy") && queryMessageObject.getString("is_copy").equals("1");
                    JSONArray queryExecuteArray = queryMessageObject.getJSONArray("query_execute");
                    for (int index = 0; index < queryExecuteArray.length(); index++) {
                        processExecuteQuery(queryExecuteArray.getString(index), is_copy, index, packetId);
                    }
                }
            }
            // An extract notice in extra revokes the key unless its packet_id is on the remind-me
            // interval list. account_xmpp_id is set to the receiver when it is missing or
            // different, before deleting the key locally and on the server and writing an audit
            // entry.
            if (UtilFunctions.getInstance().isJSONValid(extra)) {
                JSONObject extrajson = new JSONObject(extra);
                if (extrajson.has("subject") && extrajson.getString("subject").equals("extract") && extrajson.has("packet_id")) {
                    String packet_id = extrajson.getString("packet_id");
                    if (!UtilFunctions.getInstance().get_PacketId_forRemindmeInterval().contains(packet_id)) {
                        extrajson.put("revoke_data", true);
                        String accountUsername = "";
                        if (extrajson.has("account_xmpp_id")) {
                            accountUsername = extrajson.getString("account_xmpp_id");
                        }

                        if (StringUtils.isNullOrEmpty(accountUsername) || !accountUsername.equals(receiverJid)) {
                            extrajson.put("account_xmpp_id", receiverJid);
                        }
                        UtilFunctions.getInstance().deleteKeyFromLocalAndAPI(extrajson.toString());
                        UtilFunctions.getInstance().sendAuditLog(extrajson.toString());
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return storageMessageObject.getChat();
    }
    private Account getAccountByEmail(){
        // Overwrites the email field with the own address, then returns the first configured mail
        // account with exactly that address, or null.
        email = UtilFunctions.getInstance().getSelfMobileNo(MainApp.getInstance(), selfXmpp);
        if (email != null) {
            Account[] accountArray = Preferences.getPreferences(context).getAccounts().toArray(new Account[0]);
            for (int i = 0; i < accountArray.length; i++) {
                if (accountArray[i].getEmail().equals(email)) {
                    return accountArray[i];
                }
            }
        }
        return null;
    }


    private void processSMSMessage() {
        try {
            // Uses the SMS database named from the own id and acts only when it holds details for
            // this packet id. Index 1 of those details becomes the notification title, and the
            // decrypted body goes to the notification and the web layer.
            SmsDatabaseHelper databaseHelper = SmsDatabaseHelper.getInstance(context, SmsAccountDatabaseHelper.giveMeSmsDbName(selfXmpp));
            SQLiteDatabase db = databaseHelper.getWritableDatabase();
            String[] sms_xmpp_details = databaseHelper.getSmsData(packetId, db);
            if (sms_xmpp_details != null) {
                SmsMessage smsMessage = new SmsMessage();
                smsMessage.setBody(getActualMessage(UtilFunctions.getInstance().getPrivateKeyFromXmppId(selfXmpp)));
                yw.wemet.ngageapp.sms.pojo.NotificationItem notificationItem = new yw.wemet.ngageapp.sms.pojo.NotificationItem();
                notificationItem.setMessage(smsMessage.getBody());
                notificationItem.setTitle(sms_xmpp_details[1]);
                new NotificationManager().getInstance().createSMSNotification(notificationItem, smsMessage.getBody(), selfXmpp);
                final MyJavaScriptInterface myJavaScriptInterface = new MyJavaScriptInterface(context);
                myJavaScriptInterface.newSmsReceived(smsMessage.getBody(), selfXmpp);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void processEmailLogTable() {
        // The plain body must hold message_body with mid, lat, long, imei, eid, ip, ercvtime and
        // updatePid. Any missing key ends the method through the catch. A present
        // encryptionkeyrequestedTime updates an existing log row; otherwise a new row is added.
        try {
            JSONObject body_jsonObject1 = new JSONObject(message);
            JSONObject emaillogjsonObject = body_jsonObject1.getJSONObject("message_body");
            if (emaillogjsonObject.has("encryptionkeyrequestedTime")) {
                String encryptionkeyrequestedTime = emaillogjsonObject.getString("encryptionkeyrequestedTime");
                messageId = emaillogjsonObject.getString("mid");
                latitude = emaillogjsonObject.getString("lat");
                longitude = emaillogjsonObject.getString("long");
                imeiNo = emaillogjsonObject.getString("imei");
                f_email_id = emaillogjsonObject.getString("eid");
                IPaddress = emaillogjsonObject.getString("ip");
                emailReceiveTime = Long.parseLong(emaillogjsonObject.getString("ercvtime"));
                mypacketid = emaillogjsonObject.getString("updatePid");
                String rcvtime = isoTime;
                DatabaseHandler dbhandler = new DatabaseHandler();
                dbhandler.updateEmailLogencryptionkeyrequestedTime(mypacketid, f_email_id, imeiNo, latitude, longitude, IPaddress, rcvtime, null, emailReceiveTime, messageId, senderJid, receiverJid, encryptionkeyrequestedTime, emailofLog);
            } else {
                messageId = emaillogjsonObject.getString("mid");
                latitude = emaillogjsonObject.getString("lat");
                longitude = emaillogjsonObject.getString("long");
                imeiNo = emaillogjsonObject.getString("imei");
                f_email_id = emaillogjsonObject.getString("eid");
                IPaddress = emaillogjsonObject.getString("ip");
                emailReceiveTime = Long.parseLong(emaillogjsonObject.getString("ercvtime"));
                mypacketid = emaillogjsonObject.getString("updatePid");
                String rcvtime = isoTime;
                DatabaseHandler dbhandler = new DatabaseHandler();
                dbhandler.addtoEmailLogTable(mypacketid, f_email_id, imeiNo, latitude, longitude, IPaddress, rcvtime, null, emailReceiveTime, messageId, senderJid, receiverJid, emailofLog);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void processEmailLogUpdateTable() {

        try{
            JSONObject body_jsonObject2 = new JSONObject(message);
            JSONObject emaillogupdatejsonObject = body_jsonObject2.getJSONObject("message_body");
            if (emaillogupdatejsonObject.has("emailType")) {
                if (emaillogupdatejsonObject.getString("emailType").equals("3")) {
                    String replyorforward = emaillogupdatejsonObject.getString("TO_CC_BCC");
                    String messageId = emaillogupdatejsonObject.getString("mid");
                    upacketId = emaillogupdatejsonObject.getString("updatePid");
                    DatabaseHandler dbhandler = new DatabaseHandler();
                    dbhandler.updateEmailLogForward(messageId, replyorforward, emailofLog, senderJid, upacketId);
                } else {
                    String replyorforward = emaillogupdatejsonObject.getString("TO_CC_BCC");
                    String messageId = emaillogupdatejsonObject.getString("mid");
                    upacketId = emaillogupdatejsonObject.getString("updatePid");
                    DatabaseHandler dbhandler = new DatabaseHandler();
                    dbhandler.updateEmailLogReply(messageId, replyorforward, emailofLog, senderJid, upacketId);
                }
            } else if (emaillogupdatejsonObject.has("attachmentInfo")) {
                //AttachmentViewTime
                String attachmentInfo = emaillogupdatejsonObject.getString("attachmentInfo");
                String messageId = emaillogupdatejsonObject.getString("mid");
                upacketId = emaillogupdatejsonObject.getString("updatePid");
                DatabaseHandler dbhandler = new DatabaseHandler();
                dbhandler.updateEmailLogAttachmentViewTime(messageId, attachmentInfo, emailofLog, senderJid, upacketId);
            } else if (emaillogupdatejsonObject.has("deleteMail")) {
                String dmail = emaillogupdatejsonObject.getString("deleteMail");
                String messageId = emaillogupdatejsonObject.getString("mid");
                upacketId = emaillogupdatejsonObject.getString("updatePid");
                DatabaseHandler dbhandler = new DatabaseHandler();
                dbhandler.updateEmailLogDeleteMail(messageId, dmail, emailofLog, senderJid, upacketId);
            } else if (emaillogupdatejsonObject.has("encryptionkeyrequestedTime")) {
                emaillogupdatejsonObject.getString("encryptionkeyrequestedTime");
                emaillogupdatejsonObject.getString("mid");
                upacketId = emaillogupdatejsonObject.getString("updatePid");
                new DatabaseHandler();
            } else if (emaillogupdatejsonObject.has("encryptionKeyRequestReceived")) {
                String encryptkeyrequestReceived = emaillogupdatejsonObject.getString("encryptionKeyRequestReceived");
                if (emaillogupdatejsonObject.has("mid")) {
                    String messageId = emaillogupdatejsonObject.getString("mid");
                    upacketId = emaillogupdatejsonObject.getString("updatePid");
                    DatabaseHandler dbhandler = new DatabaseHandler();
                    dbhandler.updateEmailLogencryptionKeyRequestReceived(messageId, encryptkeyrequestReceived, emailofLog, senderJid, upacketId);
                }
            } else {
                messageId = emaillogupdatejsonObject.getString("mid");
                upacketId = emaillogupdatejsonObject.getString("updatePid");
                String rcvtime = isoTime;
                DatabaseHandler dbhandler = new DatabaseHandler();
                dbhandler.updateEmailLogTable(messageId, upacketId, rcvtime, emailofLog);
            }
        }catch (Exception e){
            PrintUtil.printStackTrace(e);
        }
    }





    private void sendPrivacyStatusTowebview(String jsfunction, String  packet_id){
        // Reports only when the web view exists. account_type is "email" when the own address
        // matches a configured mail account, otherwise "IM", and account_address comes from the
        // username preference named by the own id.
        try {
            if (MyJavaScriptInterface.webView != null) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("f_xmpp_id", senderJid);
                jsonObject.put("f_address", "");
                jsonObject.put("account_address", MainApp.getInstance().getSharedPreferences(selfXmpp, Context.MODE_PRIVATE).getString("username", null));
                String useremail = UtilFunctions.getInstance().getSelfMobileNo(MainApp.getInstance(), selfXmpp);
                String accountSender = "IM";
                Account[] accountArray = Preferences.getPreferences(MainApp.getInstance()).getAccounts().toArray(new Account[0]);
                for (int i = 0; i < accountArray.length; i++) {
                    if (accountArray[i].getEmail().equals(useremail)) {
                        accountSender = "email";
                        break;
                    }
                }
                jsonObject.put("account_type", accountSender);
                jsonObject.put("message_id", packet_id);
                UtilFunctions.bridgeResponse(jsfunction, jsonObject.toString());
            }
        }catch (Exception e){
            PrintUtil.printStackTrace(e);
        }
    }

    public void processPrivacyAmendMessage(Message mMessage) {
        // isEncrypted is set to 1 so the interval prefix is split off. The remaining body names
        // the privacy kind. Example: "5000#blink_email" gives blinkInterval "5000" and body
        // "blink_email". Any other kind changes nothing.
        try {
            isEncrypted = 1;
            processBlinkInterval();
            LocalNgageChatMessage localNgageChatMessage = new LocalNgageChatMessage(UtilFunctions.getInstance().getDatabaseFromXmppId(selfXmpp));
            switch (this.message){
                case "expire_nGageMail":
                    Calendar currentTime = Calendar.getInstance();
                    Calendar expireTime = Calendar.getInstance();
                    expireTime.setTimeInMillis(Long.parseLong(blinkInterval));
                    // The amend status is written with the isdeleted value before an expired mail
                    // turns it into "2". That new value reaches the store through the amend
                    // handler's later processIncomingChatMessage call.
                    localNgageChatMessage.updateAmendPrivacyStatus(mMessage.getAmendId(), this.message, blinkInterval, isdeleted);
                    if (currentTime.getTimeInMillis() > Long.parseLong(blinkInterval)) {
                        isdeleted = "2";
                    } else {
                        // An expiry still in the future refreshes the blink status of the original
                        // message named by the amend id.
                        String message = localNgageChatMessage.getMessageFromPacketID(mMessage.getAmendId());
                        localNgageChatMessage.getFreindBlinkStatusBlink(receiverJid,context, email, message,"",true, null);
                    }
                    break;
                case "blink_email":
                    localNgageChatMessage.updateAmendPrivacyStatus(mMessage.getAmendId(), this.message, blinkInterval, isdeleted);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }


    public void processResponseBiz() {
        // The body is decrypted with the first element of the temporary key pair, not the account
        // key. Each entry in the email list saves its "pr" and "pb" values through CryptoHelper
        // and records the address under preferences named by the device pin.
        try {
            String msgKey = "";
            String key = NgageSharePreferences.getTempKeyPair(MainApp.getInstance())[0];
            msgKey = getActualMessage(key);
            JSONObject jsonObject = new JSONObject(msgKey);
            if (jsonObject.has("email")) {
                String[] emails;
                JSONArray emailList = jsonObject.getJSONArray("email");
                emails = new String[emailList.length()];
                for (int index = 0; index < emailList.length(); index++) {
                    JSONObject emailDetailObject = emailList.getJSONObject(index);
                    String email  = emailDetailObject.getString("name");
                    CryptoHelper.setPrivateKey(email, emailDetailObject.getString("pr"));
                    CryptoHelper.setPublicKey(email, emailDetailObject.getString("pb"));
                    emails[index] = email;
                    UtilFunctions.saveEmail(MainApp.getInstance().getSharedPreferences(NgageSharePreferences.getInstance().getD2DPin(MainApp.getInstance()), Context.MODE_PRIVATE), email);
                }
                // The key request state moves to "2", and the address list is posted to the UI
                // only when at least one email was received.
                if(emailList.length()>0) {
                    NgageSharePreferences.setKeyRequestBiz(MainApp.getInstance(), "2");
                    UtilFunctions.postOnUIEventBus(new UpdateEmailList(emails));
                }
            }

        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    private void processMsgForAdminBuz() {
        // Uses the account field, which only the nGageMail handler's getAccountByEmail sets. An
        // empty result is logged instead of being sent to the web layer.
        try {
            LocalNgageChatMessage localNgageChatMessage = new LocalNgageChatMessage(account.getLocalStore());
            String empJSON = localNgageChatMessage.getEmpJSONForAdmin(packetId,senderJid);
            if(empJSON.equalsIgnoreCase("")){
                PrintUtil.systemPrint("In processMsgForAdminBuz error....No Data Found");
            }else {
                UtilFunctions.bridgeResponse("registrationrequestModal", empJSON);
            }

        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    public void processPositiveListMessage() {
        // The decrypted body is a JSON object keyed by positive type. Each value holds content_id,
        // is_positive and a contact_list string containing a JSON array. One master row is kept
        // per type, and its child rows are replaced by the new list.
        try {
            SmsDatabaseHelper htmlDbHelper = UtilFunctions.getInstance().getDatabaseFromXmppId(selfXmpp);
            SQLiteDatabase htmlDb = htmlDbHelper.getWritableDatabase();

            String actualMessage = getActualMessage(UtilFunctions.getInstance().getPrivateKeyFromXmppId(selfXmpp));
            JSONObject jsonPositive = new JSONObject(actualMessage);
            Iterator<String> iterator = jsonPositive.keys();
            String positive_type, contentId;
            while (iterator.hasNext()) {
                positive_type = iterator.next();
                JSONObject privacyJson = jsonPositive.getJSONObject(positive_type);
                contentId = privacyJson.getString("content_id");

                long insertPositive;
                ContentValues cv_master = new ContentValues();
                cv_master.put("user_xmpp", selfXmpp);
                cv_master.put("positive_type", positive_type);
                cv_master.put("content_id", contentId);
                cv_master.put("privacy_json", privacyJson.toString());
                cv_master.put("status", privacyJson.getString("is_positive"));
                Cursor cursor = htmlDb.query("content_share_master",
                        new String[]{"id"},
                        "positive_type=?",
                        new String[]{positive_type},
                        null,
                        null,
                        null,
                        null);
                // When rows exist for the type, the id of the last one read becomes the master id,
                // and the update matches type and content_id together. Otherwise the insert's new
                // row id is used, where -1 means failure.
                if (cursor.getCount() > 0) {
                    int master_id = 0;
                    while (cursor != null && cursor.moveToNext()) {
                        master_id = cursor.getInt(0);
                    }
                    insertPositive = master_id;
                    htmlDb.update("content_share_master",
                            cv_master,
                            "positive_type=? AND content_id=?",
                            new String[]{positive_type, contentId});
                } else {
                    insertPositive = htmlDb.insert("content_share_master", null, cv_master);
                }
                // The master id must be positive. Old child rows are deleted before the list is
                // inserted, so the children always mirror the latest list. Example: contact_list
                // "[\"a\",\"b\"]" leaves exactly two child rows.
                if (insertPositive > 0) {
                    htmlDb.execSQL("delete from content_share_child where master_id = " + insertPositive);
                    String allPositives = privacyJson.getString("contact_list");
                    JSONArray jsonArray = new JSONArray(allPositives);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        htmlDb.execSQL("INSERT OR REPLACE INTO content_share_child(master_id,positive_type,positive_list) VALUES (?, ?, ?)",
                                new Object[]{insertPositive, positive_type, jsonArray.getString(i)});

                    }
                } else {
                    PrintUtil.printXmppLogFile(TAG + " PositiveContactList :: Error in content_share_master table entry :: ");
                }
            }
        } catch (Exception e) {
            PrintUtil.printXmppLogFile(TAG + " PositiveContactList :: Exception in processing Positive Contact List xmpp message :: ");
        }
    }

    public void emailAutoEncryptionProcess() {
        // Each key of the decrypted JSON is a type whose value becomes the status. The existing
        // row for that type is updated, and a row is inserted only when no row changed.
        try {
            SmsDatabaseHelper htmlDbHelper = UtilFunctions.getInstance().getDatabaseFromXmppId(selfXmpp);
            SQLiteDatabase htmlDb = htmlDbHelper.getWritableDatabase();

            String actualMessage = getActualMessage(UtilFunctions.getInstance().getPrivateKeyFromXmppId(selfXmpp));
            JSONObject jsonEmailAuto = new JSONObject(actualMessage);
            Iterator<String> iterator = jsonEmailAuto.keys();
            ContentValues cv = null;
            String positive_type;

            while (iterator.hasNext()) {
                positive_type = iterator.next();

                cv = new ContentValues();
                cv.put("user_xmpp", selfXmpp);
                cv.put("status", jsonEmailAuto.getString(positive_type));

                long insertEmailAutoencryptionmaster = -1;
                insertEmailAutoencryptionmaster = htmlDb.update("autoenc_master", cv, "positive_type=?",
                        new String[]{positive_type});
                if (insertEmailAutoencryptionmaster < 1) {
                    cv.put("positive_type", positive_type);
                    insertEmailAutoencryptionmaster = htmlDb.insert("autoenc_master", null, cv);
                }

                // The logged number is the update's row count, or the new row id when the insert
                // path ran.
                PrintUtil.printXmppLogFile(TAG + " EmailAutoEncrypt_master :: data inserted in chat table >> row count " + insertEmailAutoencryptionmaster);
            }
        } catch (Exception e) {
            PrintUtil.printXmppLogFile(TAG + " EmailAutoEncrypt_master :: Exception in processing EmailAutoEncrypt xmpp message :: " +
                    e.getMessage());
        }
    }

    public void emailAutoEncryptionPositiveList() {
        // For each type in the decrypted JSON, the old child rows are deleted and one row is
        // inserted per contact_list entry. A type missing from the message keeps its earlier rows.
        try {
            String actualMessage = getActualMessage(UtilFunctions.getInstance().getPrivateKeyFromXmppId(selfXmpp));
            SmsDatabaseHelper htmlDbHelper = UtilFunctions.getInstance().getDatabaseFromXmppId(selfXmpp);
            SQLiteDatabase htmlDb = htmlDbHelper.getWritableDatabase();
            JSONObject jsonEmailPostiveList = new JSONObject(actualMessage);
            Iterator<String> iterator = jsonEmailPostiveList.keys();
            String positive_type;

            while (iterator.hasNext()) {
                positive_type = iterator.next();
                htmlDb.delete("autoenc_child", "positive_type=?", new String[]{positive_type});
                JSONArray jsonArray = jsonEmailPostiveList.getJSONObject(positive_type).getJSONArray("contact_list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    ContentValues positivelist_value = new ContentValues();
                    positivelist_value.put("positive_type", positive_type);
                    positivelist_value.put("positive_list", jsonArray.getString(i));
                    htmlDb.insert("autoenc_child", null, positivelist_value);
                }
            }
        } catch (Exception e) {
            PrintUtil.printXmppLogFile(TAG + " EmailAutoEncrypt_child :: Exception in EmailAutoEncrypt_child xmpp message :: admin_emailencryptpositivelist");
        }

    }

    public void processOfflineMode() {
        // A non-empty decrypted value is saved as isOfflineBlocked and also passed to
        // setOfflineMode.
        try {
            String privateKey = UtilFunctions.getInstance().getPrivateKeyFromXmppId(selfXmpp);
            String strMessage = getActualMessage(privateKey);
            if (!StringUtils.isNullOrEmpty(strMessage)) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainApp.getInstance());
                prefs.edit().putString("isOfflineBlocked", strMessage).commit();
                UtilFunctions.setOfflineMode("offline_mode", strMessage);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private boolean ucpPrivacyModOnMasterPin(Message message){
        // Returns false only when extra is a non-empty value other than "{}" or "0", contains
        // master_xmpp_id, and that id differs from the own bare id. Example: extra
        // {"master_xmpp_id":"u9"} on account "u1" stops the message. Any parse error returns true,
        // so the message is processed.
        try {
            String xmpp_id = UtilFunctions.getSelfXMPPID();
            xmpp_id = StringUtils.parseName(xmpp_id);
            String extra = message.getExtra();
            boolean doWeHaveToExecuteMessage = true;

            PrintUtil.printXmppLogFile("extra msg of xmpp :::" + extra);

            if (!StringUtils.isNullOrEmpty(extra) && !extra.equals("{}")) {
                if ( !extra.equals("0") ) {
                    if (extra.contains("master_xmpp_id") ){
                        JSONObject jsonObject = new JSONObject(extra);
                        String masterXmppId = jsonObject.getString("master_xmpp_id");
                        if (!masterXmppId.equals(xmpp_id)) {
                            doWeHaveToExecuteMessage = false;
                            PrintUtil.printXmppLogFile("extra msg of xmpp :::" +extra +":::" +" stopping execution ");
                        }else{
                            PrintUtil.printXmppLogFile("extra msg of xmpp :::" + extra + ":::" + " letting the execution go as usual");
                        }
                    }else{
                        PrintUtil.printXmppLogFile("extra msg of xmpp :::" +extra +":::" +" letting the execution go as usual");
                    }

                }else{
                    PrintUtil.printXmppLogFile("extra msg of xmpp :::" +extra +":::" +" letting the execution go as usual");
                }

            }else{
                PrintUtil.printXmppLogFile("extra msg of xmpp :::"+extra+":::"+" letting the execution go as usual");
            }
            return doWeHaveToExecuteMessage;
        }catch (Exception e){
            PrintUtil.printXmppLogFile("ucpPrivacyModOnMasterPin ::: "+e.getStackTrace());
            return true;
        }
    }

    // doubles single quotes so the value stays inside an SQL string literal
    private static String escapeSqlLiteral(String value) {
        // Example: o'k becomes o''k. A null value stays null, so the concatenated query contains
        // the text null inside the quotes.
        return value == null ? null : value.replace("'", "''");
    }


}
