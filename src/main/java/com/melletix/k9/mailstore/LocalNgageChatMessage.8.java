package com.melletix.k9.mailstore;

import a_vcard.android.text.TextUtils;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import com.melletix.k9.mail.MessagingException;
import com.brivivel.android.datamodel.OCFile;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.StanzaBuilder;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;
import org.json.JSONArray;
import org.json.JSONObject;
import org.sqlite.database.sqlite.SQLiteDatabase;
import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.ContactSyncing;
import yw.wemet.ngageapp.InApp.util.Base64;
import yw.wemet.ngageapp.chats.ChatMessages;
import yw.wemet.ngageapp.chats.CreateChatMessage;
import yw.wemet.ngageapp.cloud.NkozaCloud;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.databse.DbQueries;
import yw.wemet.ngageapp.remider.ReminderWork;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.TimeUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.XmppConfigureFile;
import yw.wemet.ngageapp.xmppsmack.OutgoingMessage;

public class LocalNgageChatMessage extends OutgoingMessage {
    private LocalStore localStore;
    private SQLiteDatabase smsDb;
    SmsDatabaseHelper smsDatabaseHelper;

    /**
     * Returns the preview stored in the mail db's messages table for the given message id.
     *
     * @param message_id packet id for particular message
     * @return the preview, or null if not found or failed
     */
    public String getpreviewFromMessageId(final String message_id) {
        String preview = null;
        try {
            Cursor cursor = this.localStore.database.execute(false, new LockableDatabase.DbCallback<Cursor>() {
                @Override
                public Cursor doDbWork(SQLiteDatabase db) throws LockableDatabase.WrappedException, MessagingException {
                    String get_sent_query = DbQueries.getpreviewFromMessageId_messagesTable(message_id);
                    return db.rawQuery(get_sent_query, null);
                }
            });
            while (cursor != null && cursor.moveToNext()) {
                preview = cursor.getString(cursor.getColumnIndex("preview"));
            }
        } catch (Exception e) {
        }
        return preview;
    }

    /**
     * Update Encrypted status (is_enrypted in chats table) for incoming email
     *
     * @param attid : Packet id of email
     * @return : Return true if update sucessfully
     */
    public boolean updateEncStatus(String attid) {
        JSONObject attobj;
        LocalMessage localMessage = null;

        try {
            attobj = generateJsonForBridge(attid);

            if (attobj != null && attobj.has("folder_name") && attobj.has("mail_uid")) {
                String fname = attobj.getString("folder_name");
                String uid = attobj.getString("mail_uid");

                LocalFolder lFolder = localStore.getFolder(fname);
                lFolder.open(0);
                localMessage = lFolder.getMessage(uid);
            } else {
                return true;
            }
        } catch (Exception e) {
            return true;
        }

        try {
            String attachment = localMessage.getPreview();
            JSONObject pronoJson = new JSONObject(attachment);

            JSONObject mJsonObject = localMessage.getJsonObject();
            if (mJsonObject != null) {
                String body = pronoJson.getString("b");
                String etag = mJsonObject.getString("ech");
                updateEncStatus(attid, body, etag);
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public void updateEncStatus(String packet_id, String body, String attachmentHash) throws Exception {
        if (null ==  packet_id || null ==  body || null ==  attachmentHash ||
                StringUtils.isNullOrEmpty(packet_id))
            return;
        String localhash = CryptoHelper.generateHashString(body);

        // A hash mismatch means the email changed; mark its encryption status as "2"
        if (!localhash.equalsIgnoreCase(attachmentHash)) {
            String updateString = "2";

            int up = updateEncStatusInChat(packet_id, updateString);
            PrintUtil.systemPrint("Update : " + up);
        }
    }


    /**
     * Updates is_encrypted in the chats table of the sms db if available,
     * otherwise encrypted in the messages table of the mail db.
     *
     * @param packet_id
     * @param is_verified
     * @return number of updated rows, 0 if it failed
     */
    public int updateEncStatusInChat(final String packet_id, final String is_verified) {
        try {
            final ContentValues cv = new ContentValues();
            cv.put("is_encrypted", is_verified);

            int rows = 0;
            if(this.smsDatabaseHelper != null){
                smsDb = this.smsDatabaseHelper.getWritableDatabase();
                rows = smsDb.update("chats", cv, "packetID=?", new String[]{packet_id});
            } else {
                rows = this.localStore.database.execute(false, new LockableDatabase.DbCallback<Integer>() {
                    @Override
                    public Integer doDbWork(SQLiteDatabase db) throws LockableDatabase.WrappedException, MessagingException {
                        cv.clear();
                        cv.put("encrypted", is_verified);
                        return db.update("messages", cv, "message_id=?", new String[]{packet_id});
                    }
                });
            }
            return (int) rows;
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }

        return 0;
    }

    /**
     * This method is used to retrieve data from chats table for given packet id
     * and the column from which is need to fetch whether it is email or chat message
     *
     * @param missingColoumn coloumn from which data needs to be fetched
     * @param conversationID
     * @return return the value of the coloumn from table
     */
    public String getChatsTableValue(final String missingColoumn, final String conversationID, final String account_type,final String contactJid) {
        String value = null;
        try {

            final String selectQuery = DbQueries.getvalue_ByPacketId_chatsTable(missingColoumn, conversationID);
            Cursor cursor=null;
            if (account_type.equalsIgnoreCase("email") || account_type.equalsIgnoreCase("GDRIVE")) {
                try {
                    cursor = this.localStore.database.execute(false, new LockableDatabase.DbCallback<Cursor>() {
                        @Override
                        public Cursor doDbWork(SQLiteDatabase db) throws LockableDatabase.WrappedException, MessagingException {
                            return db.rawQuery(selectQuery, null);
                        }
                    });
                } catch (MessagingException e) {
                    e.printStackTrace();
                }

            } else {
                if(account_type.equalsIgnoreCase("NKOZA")){
                    try {
                        //checking contact jid in contact table so that we can locate db by query
                        String email_id = UtilFunctions.mapAndGetEmailAddress(contactJid);

                        if(!StringUtils.isNullOrEmpty(email_id) && email_id.equalsIgnoreCase(UtilFunctions.getInstance().getSelfMobileNo(MainApp.getInstance(),StringUtils.parseName(UtilFunctions.getSelfXMPPID())))) {
                            smsDb = smsDatabaseHelper.getReadableDatabase();
                            cursor = smsDb.rawQuery(selectQuery, null);
                        }else{

                            cursor = this.localStore.database.execute(false, new LockableDatabase.DbCallback<Cursor>() {
                                @Override
                                public Cursor doDbWork(SQLiteDatabase db) throws LockableDatabase.WrappedException, MessagingException {
                                    return db.rawQuery(selectQuery, null);
                                }
                            });
                        }
                    } catch (Exception e) {
                        PrintUtil.printStackTrace(e);
                    }
                }else {
                    try {
                        smsDb = smsDatabaseHelper.getReadableDatabase();
                        cursor = smsDb.rawQuery(selectQuery, null);
                    } catch (Exception e) {
                        PrintUtil.printStackTrace(e);
                    }
                }

            }

                        /*checking if the cursor is having atleast one row and after moving to first row
                        if it is not null return the value of the coloumn from table
                         */
            if (cursor != null && cursor.moveToFirst()) {
                if(!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(missingColoumn)))){
                    value = cursor.getString(cursor.getColumnIndex(missingColoumn));
                }
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        return value;
    }

    /**
     * Checks the ngagecon table for a record with the given xmpp id.
     *
     * @param xmpp_jid xmpp_id to look up
     * @return return true if record found for provide xmppid
     */
    public boolean getXmpp_JidFrom_ngagecon(final String xmpp_jid) {
        try {

            final String selectQuery = DbQueries.getAllDataByXmppId_ngageconTable(xmpp_jid);
            Cursor cursor=null;
            try {
                smsDb = smsDatabaseHelper.getReadableDatabase();
                cursor = smsDb.rawQuery(selectQuery, null);
            } catch (Exception e) {
                e.printStackTrace();
            }

            /*checking if the cursor is having atleast one row and after moving to first row
            if it is not null return the value of the coloumn from table
             */
            if (cursor != null && cursor.moveToFirst()) {
                if(!StringUtils.isNullOrEmpty(!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("xmpp_jid")))?cursor.getString(cursor.getColumnIndex("xmpp_jid")):null)){
                    return  true;
                }else
                {
                    return false;
                }
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        return false;
    }



    public String getDataByPacketId(final String packetId, boolean isToDownload) {
        String originalContent = null;
        Cursor cursor;
        try {
            String localXmppId = StringUtils.parseName(UtilFunctions.getSelfXMPPID());
            SQLiteDatabase db = UtilFunctions.getInstance().getDatabaseFromXmppId(localXmppId).getReadableDatabase();
            cursor = db.rawQuery(DbQueries.getAllData_ByPacketId(packetId), null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    originalContent = cursor.getString(cursor.getColumnIndex("message"));
                    String aesKey = cursor.getString(cursor.getColumnIndex("yek"));
                    String iv_parameter = cursor.getString(cursor.getColumnIndex("iv_parameter"));
                    int packk = Integer.parseInt(cursor.getString(cursor.getColumnIndex("enc_version")));
                    if (!StringUtils.isNullOrEmpty(aesKey) && !StringUtils.isNullOrEmpty(originalContent)) {
                        try {
                            originalContent = CryptoHelper.decryptString(originalContent, CryptoHelper.decryptWithRSA(Base64.decode(aesKey), UtilFunctions.getInstance().getPrivateKeyFromXmppId(UtilFunctions.getSelfXMPPID().split("@")[0])), packk, packk == 2 ? CryptoHelper.decryptWithRSA(Base64.decode(iv_parameter), UtilFunctions.getInstance().getPrivateKeyFromXmppId(UtilFunctions.getSelfXMPPID().split("@")[0])) : null);
                        } catch (Exception e) {
                            PrintUtil.printStackTrace(e);
                        }
                    }
                }
            } else if (isToDownload) {
                Constants.isXmppRequested = true;
                CreateChatMessage chatMessage = new CreateChatMessage();
                chatMessage.getSingleMessageFromArchive(StringUtils.parseName(UtilFunctions.getSelfXMPPID()), packetId);
            }


        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }

        return originalContent;
    }


    //Handle Chat amending feature
    public long insert_chatAmentForPrivacy(String packetId, String amendId, String d_status, String selfPrivacy,
                                           String partnerPrivacy) {
        try {
            ContentValues cv = new ContentValues();

            if (!StringUtils.isNullOrEmpty(packetId))
                cv.put("packet_id", packetId);
            if (!StringUtils.isNullOrEmpty(d_status))
                cv.put("delivery_status", d_status);
            if (!StringUtils.isNullOrEmpty(amendId))
                cv.put("amend_id", amendId);
            if (!StringUtils.isNullOrEmpty(selfPrivacy))
                cv.put("self_privacy", selfPrivacy);
            if (!StringUtils.isNullOrEmpty(partnerPrivacy))
                cv.put("partner_privacy", partnerPrivacy);

            long rowId = smsDb.insert("chat_amend", null, cv);
            return rowId;
        } catch (Exception e) {
            return 0;
        }
    }

    public void sendAuditLogToAdmin(final String msgBody) {
        Executors.newSingleThreadExecutor().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    String msg = msgBody;
                    if (StringUtils.isNullOrEmpty(msg)) {
                        String selfXmppid = UtilFunctions.getSelfXMPPID();
                        smsDb = UtilFunctions.getInstance().getDatabaseFromXmppId(selfXmppid).getReadableDatabase();
                        String packetId = Constants.ADMIN_AUDIT_LOG + selfXmppid;
                        msg = getDataByPacketId(packetId, false);
                    }
                    if (checkForAuditLog(msg)) {
                        String absPath = null;
                        JSONObject object = new JSONObject(msg);
                        if (object.getString("auditlog_mode").equals("1")) {
                            //START: auditlog_enabled
                            long timeInterval = Long.parseLong(object.getString("auditlog_interval")) * 60 * 1000;
                            String toPath = object.getString("employee_mRemotePath");
                            String fromPath = object.getString("admin_mRemotePath");

                            String selfXmppid = UtilFunctions.getSelfXMPPID();
                            String last_audit_time = "" + System.currentTimeMillis();
                            for (SQLiteDatabase db : ContactSyncing.getInstance().getAllDatabase()) {
                                Cursor cursor = db.rawQuery(DbQueries.emailAuditLog(), null);
                                String query = null;
                                if (cursor.moveToNext())
                                    query = cursor.getString(0);
                                if (!StringUtils.isNullOrEmpty(query)) {
                                    cursor = db.rawQuery(query, null);
                                    String auditlog = null;
                                    if (cursor.moveToNext())
                                        auditlog = cursor.getString(0);
                                    if (!StringUtils.isNullOrEmpty(auditlog)) {
                                        String accno = UtilFunctions.getDeviceId(MainApp.getInstance());
                                        String path = last_audit_time + "_" + accno + ".txt";
                                        String filePath = FolderDirectories.get_NGAGE_FOLDER_TEMP() + "/" + path;
                                        absPath = filePath;
                                        File file = new File(filePath);
                                        if (file.exists())
                                            file.delete();
                                        if (file.createNewFile()) {
                                            FileWriter writer = new FileWriter(file);
                                            BufferedWriter bWriter = new BufferedWriter(writer);
                                            bWriter.write(auditlog);
                                            bWriter.close();
                                        }

                                        if (file.length() > 0) {
                                            ContentValues cv = new ContentValues();
                                            cv.put("start_date", last_audit_time);
                                            long updateCount = db.update("log_counter", cv, " log_type=?",
                                                    new String[]{"email"});
                                            if (updateCount == 0) {
                                                cv = new ContentValues();
                                                cv.put("start_date", last_audit_time);
                                                cv.put("log_type", "email");
                                                cv.put("status", 1);
                                                db.insert("log_counter", null, cv);
                                            }

                                            final OCFile ocFile = new OCFile(toPath);
                                            JSONObject object1 = new JSONObject();
                                            object1.put("subject", "admin_auditlog");
                                            object1.put("mRemotePath",fromPath+CryptoHelper.setSiccuraExtension(file.getName()));
                                            ocFile.setExtra(object1.toString());
                                            toPath = CryptoHelper.setSiccuraExtension(toPath + file.getName());

                                            JSONObject jsonObject = new JSONObject();
                                            jsonObject.put("xmpp_id", selfXmppid);
                                            jsonObject.put("account_xmpp_id", selfXmppid);
                                            jsonObject.put("account_type", "NKOZA");
                                            jsonObject.put("account_address", UtilFunctions.getInstance().getSelfMobileNo(MainApp.getInstance(), selfXmppid));
                                            jsonObject.put("delete_source_file", "1");
                                            final JSONObject finalJsonObject = jsonObject;
                                            final String finalToPath = toPath;
                                            final String finalAbsPath = absPath;
                                            MainApp.get_currActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    new NkozaCloud(finalJsonObject, MainApp.get_currActivity()).startFileUpload(ocFile, new String[]{finalAbsPath}, new String[]{finalToPath});
                                                }
                                            });

                                        }
                                    }
                                }
                            }
                            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MainApp.getInstance());
                            preferences.edit().putString("last_audit_time", last_audit_time).commit();
                            String reminderId = Constants.ADMIN_AUDIT_LOG + selfXmppid;
                            Data.Builder builder = new Data.Builder();
                            builder.putString("reminder_type", "admin_auditlog");
                            builder.putString("reminderId", reminderId);
                            OneTimeWorkRequest oneTimeWorkRequest = new OneTimeWorkRequest.Builder(ReminderWork.class).setInputData(builder.build()).setInitialDelay(timeInterval, TimeUnit.MILLISECONDS).build();
                            WorkManager.getInstance(MainApp.getInstance()).enqueueUniqueWork(Constants.ADMIN_AUDIT_LOG, ExistingWorkPolicy.REPLACE, oneTimeWorkRequest);
                        } else {
                            //START: audit_logs set to disable
                            String selfXmppId = UtilFunctions.getSelfXMPPID();
                            WorkManager.getInstance(MainApp.getInstance()).cancelAllWorkByTag(Constants.ADMIN_AUDIT_LOG + selfXmppId);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public boolean checkForAuditLog(String auditLogPreference) {
        try {
            if (StringUtils.isNullOrEmpty(auditLogPreference))
                return false;
            JSONObject object = new JSONObject(auditLogPreference);
            String auditlog_mode = object.getString("auditlog_mode");
            if (auditlog_mode.equals("0"))
                return false;
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MainApp.getInstance());
            String last_audit_time = preferences.getString("last_audit_time", "");
            if (StringUtils.isNullOrEmpty(last_audit_time) && auditlog_mode.equals("1"))
                return true;
            long timeInterval = Long.parseLong(object.getString("auditlog_interval")) * 60 * 1000;
            long currTime = System.currentTimeMillis();
            long adminLogTime = Long.parseLong(last_audit_time);
            if ((currTime - adminLogTime) > timeInterval)
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void sendBlueTickInNative(final String msg, final String successCallBack, final String failCallBack) {
        Executors.newCachedThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject msgObj = new JSONObject(msg);
                    String selfJid = msgObj.getString("account_xmpp_id");
                    boolean canSendBlueTicks = UtilFunctions.getInstance().shouldSentTicks(selfJid);
                    if (!canSendBlueTicks && !UtilFunctions.getIsRegistered(MainApp.getInstance()))
                        return;
                    String friendJid = msgObj.getString("f_xmpp_id");
                    if (StringUtils.isNullOrEmpty(selfJid) || StringUtils.isNullOrEmpty(friendJid)) {
                        if(failCallBack == null) {
                            throw new NullPointerException("SelfJid or friendJid cannot be null or empty");
                        } else{
                            UtilFunctions.getInstance().sendErrorToWebView("SelfJid or friendJid cannot be null or empty", msg, failCallBack);
                            return;
                        }
                    }
                    UtilFunctions instance = UtilFunctions.getInstance();
                    SQLiteDatabase db = instance.getDatabaseFromXmppId(selfJid).getWritableDatabase();
                    Cursor cursor = db.rawQuery(DbQueries.isNgageUser_ngageconTable(friendJid), null);
                    boolean isNgageUser = false;
                    if (cursor != null && cursor.getCount() > 0) {
                        isNgageUser = true;
                    }
                    JSONArray array = msgObj.getJSONArray("packetid_list");
                    for (int i = 0; i < array.length(); i++) {
                        try {
                            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MainApp.getInstance());
                            String readStatusSetting = preferences.getString("readStatuspr", "2");
                            String packetID = (String) array.get(i);
                            String eventType = null;
                            if (readStatusSetting.equalsIgnoreCase("2")) {
                                eventType = XmppConfigureFile.DISPLAYED;
                            } else if (readStatusSetting.equalsIgnoreCase("1") && isNgageUser) {
                                eventType = XmppConfigureFile.DISPLAYED;
                            }
                            ChatMessages chatMessages = new ChatMessages();

                            //Create StanzaBuilder for delivery receipt
                            DeliveryReceipt receipt = new DeliveryReceipt(packetID);

                            if (eventType != null)
                                receipt.setStatus(eventType);

                            String stanza_packet_id = chatMessages.getNewStanzaId();
                            Message mStanza = StanzaBuilder.buildMessage(stanza_packet_id).ofType(Message.Type.normal).setBody(packetID).addExtension(receipt).setChat_sent(TimeUtil.UTCfromLocalTime()).build();
                            ContentValues cv = new ContentValues();
                            cv.put("messageId", mStanza.getStanzaId());
                            cv.put("receipt_id", packetID);
                            cv.put("tojid", friendJid);
                            cv.put("type", "3");
                            long rowId = db.update("Receipt", cv, "receipt_id=?", new String[]{packetID});
                            if (rowId == 0) {
                                rowId = db.insert("Receipt", null, cv);
                            }

                            if (rowId > 0) {
                                sendMessage(selfJid, friendJid, mStanza);
                                db.execSQL("UPDATE chats set read_status = '1' where packetID = ?", new Object[]{packetID});
                            }
                        } catch (Exception e) {
                            PrintUtil.printXmppLogFile("sendBlueTickInNative :: Error occured for packetID " + e.getMessage());
                        }
                    }
                    if(successCallBack != null){
                        UtilFunctions.bridgeResponse(successCallBack, msg);
                    }
                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);
                    if(failCallBack != null){
                        UtilFunctions.getInstance().sendExceptionToWebview(e.getMessage(), msg, failCallBack, null);
                    }
                }
            }
        });
    }
}
