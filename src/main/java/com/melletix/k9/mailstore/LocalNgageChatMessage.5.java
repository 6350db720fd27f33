package com.melletix.k9.mailstore;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import com.melletix.k9.helper.Utility;
import com.melletix.k9.mail.MessagingException;
import com.melletix.k9.mail.XmppData;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.sqlite.database.sqlite.SQLiteDatabase;
import yw.wemet.ngageapp.MyJavaScriptInterface;
import yw.wemet.ngageapp.chat_util.Chat_Db_Helper;
import yw.wemet.ngageapp.chats.blink.WebwievBroadcast;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.databse.DbQueries;
import yw.wemet.ngageapp.deletemodel.DeleteManager;
import yw.wemet.ngageapp.friends.Contact;
import yw.wemet.ngageapp.friends.DatabaseHandler;
import yw.wemet.ngageapp.sms.SmsAccountDatabaseHelper;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.sms.pojo.SmsInboxData;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;
import yw.wemet.ngageapp.xmppsmack.OutgoingMessage;

public class LocalNgageChatMessage extends OutgoingMessage {

    private LocalStore localStore;
    int deletedSuccess = 0;

    public List<XmppData> getNgageConXmppData(String identifier , boolean isUid){
        List<XmppData> list = new ArrayList<>();
        if (StringUtils.isNullOrEmpty(identifier))
            return list;

        String query = "";

        if (isUid){
            // the uid is the part after the last underscore
            int length = identifier.length();
            int lastIndexOf = identifier.lastIndexOf("_");
            String newChatUid = identifier.substring(lastIndexOf + 1, length);
            query = DbQueries.getAllData_byUid_ngageconTable(newChatUid);
        }else{
            query = DbQueries.getAllData_byEmail_ngageconTable(identifier);
        }

        Cursor query1 = null;
        try {
            LocalStore elStore = UtilFunctions.getAccountByEmail(getAccount().getEmail(), MainApp.getInstance()).getLocalStore();
            SQLiteDatabase database = UtilFunctions.getDbOfEmailAcc(elStore);
            query1 = database.rawQuery(query, null);
            while (query1 != null && query1.moveToNext()) {
                XmppData xmppData = new XmppData();
                xmppData.setContactUserName(query1.getString(query1.getColumnIndex("contact_username")));
                xmppData.setUid(query1.getString(query1.getColumnIndex("uid")));
                xmppData.setEmail(query1.getString(query1.getColumnIndex(Chat_Db_Helper.EMP_EMAIL)));
                xmppData.setXmpp_id(query1.getString(query1.getColumnIndex("xmpp_jid")));
                xmppData.setPublic_key(query1.getString(query1.getColumnIndex("public_key")));
                list.add(xmppData);
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            Utility.closeQuietly(query1);
        }
        return list;
    }

    public List<XmppData> getNgageConXmppDataForSms (String[] mobileNoArray ){
        List<XmppData> list = new ArrayList<>();
        if (mobileNoArray== null || mobileNoArray.length <= 0)
            return list;

        Cursor query1 = null;
        for (String contact_no: mobileNoArray){
            String query =  DbQueries.getAllDataByContact_no_ngageconTable(contact_no);
            try {
                query1 = smsDb.rawQuery(query, null);
                // only the first match per number is used
                if (query1 != null && query1.moveToNext()) {
                    XmppData xmppData = new XmppData();
                    xmppData.setEmail(query1.getString(query1.getColumnIndex("contact_no")));
                    xmppData.setXmpp_id(query1.getString(query1.getColumnIndex("xmpp_jid")));
                    xmppData.setPublic_key(query1.getString(query1.getColumnIndex("public_key")));
                    list.add(xmppData);
                }
            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
            } finally {
                Utility.closeQuietly(query1);
            }
        }
        return list;
    }

    public String getUidFromMessageId (final String message_id) {
        String uid = null;
        try {
            Cursor query1 = localStore.database.execute(false, new LockableDatabase.DbCallback<Cursor>() {
                @Override
                public Cursor doDbWork(SQLiteDatabase db) throws LockableDatabase.WrappedException, MessagingException {
                    Cursor cursor = db.rawQuery( DbQueries.getUidFromMessageId_messagesTable(message_id), null);
                    return cursor;
                }
            });

            while (query1 != null && query1.moveToNext()) {
                uid = query1.getString( query1.getColumnIndex("uid"));
            }

        } catch (Exception e) {}
            return uid;
    }

    public JSONObject generateJsonForBridge (final String message_id){
        JSONObject tempPushData = new JSONObject();
        try {
            Cursor query1 = localStore.database.execute(false, new LockableDatabase.DbCallback<Cursor>() {
                @Override
                public Cursor doDbWork(SQLiteDatabase db) throws LockableDatabase.WrappedException, MessagingException {
                    String query = DbQueries.getdata_generateJsonForBridge_messages_folders_chatsTablesJoin(message_id);
                    Cursor cursor = db.rawQuery(query, null);
                    return cursor;
                }
            });
            while (query1 != null && query1.moveToNext()) {

                tempPushData.put("mail_uid",  query1.getString( query1.getColumnIndex("uid")));
                tempPushData.put("message_id", query1.getString( query1.getColumnIndex("message_id")));
                tempPushData.put("folder_id", query1.getString( query1.getColumnIndex("folder_id")));
                tempPushData.put("f_xmpp_id", query1.getString( query1.getColumnIndex("f_xmpp_id")));
                tempPushData.put("f_email_id", query1.getString( query1.getColumnIndex("sender_list")));
                tempPushData.put("offset", "0");
                tempPushData.put("limit", "1");
                tempPushData.put("account_type", "EMAIL");

                String folderName = query1.getString(query1.getColumnIndex("name"));
                tempPushData.put("folder_server_name",folderName);

                // folder_name is the part after the first slash, or the whole name if there is none
                try {
                    String[] split = folderName.split("\\/");
                    if (split.length > 0) {
                        tempPushData.put("folder_name", split[1]);
                    } else {
                        tempPushData.put("folder_name", folderName);
                    }
                } catch (Exception e) {
                    tempPushData.put("folder_name", folderName);
                }
            }
        } catch (Exception e) {
        }

        return tempPushData;
    }
    public int  delete(final String table , final String whereClause , final String[] whereArgs){
        try {
            Cursor query1 = localStore.database.execute(false, new LockableDatabase.DbCallback<Cursor>() {
                @Override
                public Cursor doDbWork(SQLiteDatabase db) throws LockableDatabase.WrappedException, MessagingException {
                    deletedSuccess = db.delete(table ,whereClause,whereArgs );
                    return null;
                }
            });
        } catch (MessagingException e) {
            e.printStackTrace();
        }
        return deletedSuccess;
    }
    public  String getdeviceContactId(String ContactId){
        final String countQuery =DbQueries.getParentIdfromContact_device_detailTable(ContactId);
        String ContactName=null;
        Cursor cursor=null;


        try {

            cursor= localStore.database.execute(false, new LockableDatabase.DbCallback<Cursor>() {
                @Override
                public Cursor doDbWork(SQLiteDatabase db) throws LockableDatabase.WrappedException, MessagingException {
                    Cursor cur=db.rawQuery(countQuery, null);
                    return cur;
                }
            });
            while (cursor.moveToNext()) {
                ContactName= cursor.getString(0);
                System.out.println("Name not in engage " + ContactName);
            }

        } catch (MessagingException e) {
            e.printStackTrace();
        }

        return ContactName;
    }
    public void insertngage(final ArrayList<Contact> contacts_new) {
        try {

            Cursor query1 = localStore.database.execute(false, new LockableDatabase.DbCallback<Cursor>() {
                @Override
                public Cursor doDbWork(SQLiteDatabase db) throws LockableDatabase.WrappedException, MessagingException {
                    for (int i=0;i<contacts_new.size();i++){
                        Contact contact=contacts_new.get(i);
                        String xmppJid=contact.getXMPP_JID();

                        String where="xmpp_jid= ?";
                        ContentValues values = new ContentValues();

                        values.put("uid", contact.getUID());
                        values.put("contact_no", contact.getCONTACTNO());
                        values.put("contact_username", contact.getCONTACT_USERNAME());
                        values.put("avatar", "");
                        values.put("online_status", contact.getONLINE_STATUS());
                        values.put("contact_type", contact.getCONTACT_TYPE());
                        values.put("isFriend", contact.getIS_FRIEND());
                        values.put("contact_description", contact.getCON_DESC());
                        values.put("contact_status_msg", contact.getCONTACT_STATUS_MSG());
                        values.put("public_privat_status", contact.getPUBLIC_PRIVAT_STATUS());
                        values.put("chat_theme", contact.getCHAT_THEME());
                        values.put("social_presence", contact.getSOCIAL_PRESENCE());
                        values.put("private_token", contact.getFLAG());
                        if (contact.getSeqIdSent() != null) {
                            values.put("sequence_sent", contact.getSeqIdSent());
                        } else {
                            values.put("sequence_sent", "0");
                        }
                        if (contact.getSeqIdReceived() != null) {
                            values.put("sequence_received", contact.getSeqIdReceived());
                        } else {
                            values.put("sequence_received", "0");
                        }

                        if (contact.getContact_replyable() != null) {
                            values.put("contact_replyable", contact.getContact_replyable());
                        } else {
                            values.put("contact_replyable", "0");
                        }

                        if (contact.getBlockStatus() != null) {
                            values.put(DatabaseHandler.BLOCK_STATUS, contact.getBlockStatus());
                        } else
                            values.put(DatabaseHandler.BLOCK_STATUS, "0");

                        if (contact.getStealthMode() != null) {
                            values.put(DatabaseHandler.TABLE_STEALTH, contact.getStealthMode());
                        } else
                            values.put(DatabaseHandler.TABLE_STEALTH, "0");

                        if (contact.getNgageContactType() != null) {
                            values.put("ngagecontact_type", contact.getNgageContactType());
                        } else
                            values.put("ngagecontact_type", "0");

                        String contact_id = contact.getContactId();
                        if (contact_id != null && !contact_id.equalsIgnoreCase("")) {
                            values.put("contact_id", contact_id);
                        } else {
                            values.put("contact_id", "0");
                        }

                        String phonecode = contact.getPhonecode();
                        if (phonecode != null && !phonecode.equalsIgnoreCase("")) {
                            values.put("phonecode", phonecode);
                        } else {
                            values.put("phonecode", "0");
                        }

                        if (contact.getApp_version() != null && !contact.getApp_version().equalsIgnoreCase("")) {
                            values.put("app_version", contact.getApp_version());
                        } else {
                            values.put("app_version", "0");
                        }
                        values.put("hash", StringUtils.isNullOrEmpty(contact.hash_data) ? "" : contact.hash_data);


                        if (contact.getPublic_key() != null && !contact.getPublic_key().equalsIgnoreCase("") && !contact.getPublic_key().equalsIgnoreCase("0"))
                            values.put("public_key", contact.getPublic_key());
                        else
                            values.put("public_key", "null");

                        db.update("ngagecon", values, where, new String[]{String.valueOf(xmppJid)});
                    }
                    return null;
                }
            });
        } catch (MessagingException e) {
            e.printStackTrace();
        }

    }

    public List<XmppData> getNgageConEmailReportData(final String email_id){

        List<XmppData> list = new ArrayList<>();
        if (StringUtils.isNullOrEmpty(email_id))
            return list;

        final String query = DbQueries.getAllData_byEmail_ngageconTable(email_id);

        Cursor query1 = null;
        try {
            query1 = localStore.database.execute(false, new LockableDatabase.DbCallback<Cursor>() {
                @Override
                public Cursor doDbWork(SQLiteDatabase db) throws LockableDatabase.WrappedException, MessagingException {
                    Cursor cursor = db.rawQuery(query, null);

                    return cursor;
                }
            });

            while (query1 != null && query1.moveToNext()) {
                XmppData xmppData = new XmppData();
                xmppData.setEmail(query1.getString(query1.getColumnIndex(Chat_Db_Helper.EMP_EMAIL)));
                xmppData.setXmpp_id(query1.getString(query1.getColumnIndex("xmpp_jid")));
                xmppData.setUid(query1.getString(query1.getColumnIndex("uid")));
                xmppData.setContactUserName(query1.getString(query1.getColumnIndex("contact_username")));

                list.add(xmppData);
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            Utility.closeQuietly(query1);
        }
        return list;
    }

    public String getProfileData(String xmppJid, String accountType) throws Exception {

        JSONObject profile_data = new JSONObject();
        String query = DbQueries.getAllDataByXmppId_ngageconTable(xmppJid);
        Cursor cursor = null;
        if (accountType.equalsIgnoreCase("SMS")){
            cursor = smsDb.rawQuery(query, null);
        } else {
            cursor = localStore.database.execute(false, new LockableDatabase.DbCallback<Cursor>() {
                @Override
                public Cursor doDbWork(SQLiteDatabase db) throws LockableDatabase.WrappedException, MessagingException {
                    Cursor query1 = db.rawQuery(query, null);
                    return query1;
                }
            });
        }

        while ( cursor != null && cursor.moveToNext()){
            profile_data.put("user_account_id", cursor.getString(cursor.getColumnIndex("uid")));
            profile_data.put("contact_number",cursor.getString(cursor.getColumnIndex("contact_no")));
            profile_data.put("contact_username",cursor.getString(cursor.getColumnIndex("contact_username")));
            profile_data.put("contact_email",cursor.getString(cursor.getColumnIndex("email")));
            profile_data.put("contact_avatar",cursor.getString(cursor.getColumnIndex("avatar")));
            profile_data.put("online_status",cursor.getString(cursor.getColumnIndex("online_status")));
            profile_data.put("contact_type",cursor.getString(cursor.getColumnIndex("contact_type")));
            profile_data.put("isFriend",cursor.getString(cursor.getColumnIndex("isFriend")));
            profile_data.put("contact_description",cursor.getString(cursor.getColumnIndex("contact_description")));
            profile_data.put("isFriend",cursor.getString(cursor.getColumnIndex("isFriend")));
            profile_data.put("contact_status_msg",cursor.getString(cursor.getColumnIndex("contact_status_msg")));
            profile_data.put("public_privat_status",cursor.getString(cursor.getColumnIndex("public_privat_status")));
            profile_data.put("chat_theme",cursor.getString(cursor.getColumnIndex("chat_theme")));
            profile_data.put("social_presence",cursor.getString(cursor.getColumnIndex("social_presence")));
            profile_data.put("xmpp_jid",cursor.getString(cursor.getColumnIndex("xmpp_jid")));
            profile_data.put("private_token",cursor.getString(cursor.getColumnIndex("Private_token")));
            profile_data.put("block_status",cursor.getString(cursor.getColumnIndex("block_status")));
            profile_data.put("stealth_mode",cursor.getString(cursor.getColumnIndex("StealthMode")));
            profile_data.put("sequence_sent",cursor.getString(cursor.getColumnIndex("sequence_sent")));
            profile_data.put("sequence_received",cursor.getString(cursor.getColumnIndex("sequence_received")));
            profile_data.put("contact_replyable",cursor.getString(cursor.getColumnIndex("contact_replyable")));
            profile_data.put("contact_id",cursor.getString(cursor.getColumnIndex("contact_id")));
            profile_data.put("ngagecontact_type",cursor.getString(cursor.getColumnIndex("ngagecontact_type")));
            profile_data.put("showstatus",cursor.getString(cursor.getColumnIndex("showstatus")));
            profile_data.put("app_version", cursor.getString(cursor.getColumnIndex("app_version")));
            profile_data.put("public_key", cursor.getString(cursor.getColumnIndex("public_key")));
            profile_data.put("theme_id",cursor.getString(cursor.getColumnIndex("theme_id")));
        }
        return profile_data.toString();
    }

    public int deleteReceipt (String accType, String table , String whereClause , String[] whereArgs){
        int deletedSuccess = 0;
        try {
            if (accType.equalsIgnoreCase("1")) {
                deletedSuccess = localStore.database.execute(false, new LockableDatabase.DbCallback<Integer>() {
                    @Override
                    public Integer doDbWork(SQLiteDatabase db) throws LockableDatabase.WrappedException, MessagingException {
                        return db.delete(table, null, null);
                    }
                });
            } else if (accType.equalsIgnoreCase("2")){
                if (smsDb != null){
                    deletedSuccess = smsDb.delete(table, null, null);
                }
            }
        } catch (MessagingException e) {
            PrintUtil.printStackTrace(e);
        }
        return deletedSuccess;
    }


    public void extractSingleSmsMail(String from_xmppId, String caller_account_display_name, String threadId , String extractSmsKey  ) {
        try {
            String decrptKey = CryptoHelper.decryptString(threadId, extractSmsKey);

            SmsDatabaseHelper smsDatabaseHelper1 = SmsDatabaseHelper.getInstance(MainApp.getInstance(), SmsAccountDatabaseHelper.giveMeSmsDbName(caller_account_display_name));
            SQLiteDatabase dbInstance1 = UtilFunctions.getSqliteInstance(smsDatabaseHelper1, smsDatabaseHelper1.getDatabaseName());

            boolean entryFromChats = DeleteManager.getInstance().deleteEntryFromChats(decrptKey, dbInstance1, "2");
            String q1 = DbQueries.getSpecificSms_smsTable(decrptKey);

            List<SmsInboxData> specificSms = smsDatabaseHelper1.getSpecificSms(q1, decrptKey);
            String addressComma_separated = "";
            String sms_account_display_name = "";
            String message_id = "";
            String sms_uid = "";
            // the last matching sms wins
            for (int k = 0; k < specificSms.size(); k++) {
                addressComma_separated = specificSms.get(k).getAddress();
                sms_account_display_name = specificSms.get(k).getAccount_display_name();
                message_id = specificSms.get(k).getId();
                sms_uid = specificSms.get(k).getThread_id();
            }

            if (entryFromChats  && MyJavaScriptInterface.webView != null){
                JSONObject object = new JSONObject();
                object.put("extract_sms", "");
                object.put("f_xmpp_id", from_xmppId);
                object.put("f_number", addressComma_separated);
                object.put("f_name", sms_account_display_name);
                object.put("message_id", message_id);
                object.put("sms_uid", sms_uid);
                object.put("account_address", UtilFunctions.getDefaultMobileNo(MainApp.getInstance()));
                object.put("account_type", "sms");

                //perform webview method
                Intent callJs = new Intent(WebwievBroadcast.WEBVIEW_CALL);
                callJs.putExtra("methodName", "extractSmsInWebview");
                callJs.putExtra("data", object.toString());
                callJs.putExtra("type", "extract");
                MainApp.getInstance().sendBroadcast(callJs);
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    SmsDatabaseHelper smsDatabaseHelper;
    private SQLiteDatabase smsDb;

    public void updateXmppIdInDb(String oldJid, String newJid , String accountType) {

        if (StringUtils.isNullOrEmpty(accountType))
            return;

        try {
            if (accountType.equalsIgnoreCase("1")) {
                localStore.database.execute(false, new LockableDatabase.DbCallback<Long>() {
                    @Override
                    public Long doDbWork(SQLiteDatabase db) throws LockableDatabase.WrappedException, MessagingException {
                        processupdateXmppIdInDb(db, oldJid, newJid);
                        return 0L;
                    }
                });
            } else if (accountType.equalsIgnoreCase("2")){
                smsDb = smsDatabaseHelper.getWritableDatabase();
                processupdateXmppIdInDb(smsDb, oldJid, newJid);
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

}
