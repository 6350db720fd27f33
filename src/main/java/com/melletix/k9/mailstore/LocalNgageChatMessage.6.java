package com.melletix.k9.mailstore;

import android.content.ContentValues;
import android.database.Cursor;
import com.melletix.k9.helper.Utility;
import com.melletix.k9.mail.MessagingException;
import com.brivivel.android.datamodel.FileDataStorageManager;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.sqlite.database.sqlite.SQLiteDatabase;

import yw.wemet.crypto.metadata.SiccuraFileMetaData;
import yw.wemet.ngageapp.bridges.helper.PrivacyFeaturesHelper;
import yw.wemet.ngageapp.chats.ChatMessages;
import yw.wemet.ngageapp.databse.DbQueries;
import yw.wemet.ngageapp.friends.DatabaseHandler;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;
import yw.wemet.ngageapp.xmppsmack.OutgoingMessage;

public class LocalNgageChatMessage extends OutgoingMessage {


    private LocalStore localStore;

    SmsDatabaseHelper smsDatabaseHelper;

    private SQLiteDatabase smsDb;


    private void processupdateXmppIdInDb(SQLiteDatabase db, String oldXmppId, String newXmppId){
        try {
            ContentValues name_values = new ContentValues();
            name_values.put("sender", newXmppId);
            db.update("chats", name_values, " sender=?", new String[]{oldXmppId});

            ContentValues image_values = new ContentValues();
            image_values.put("reciever", newXmppId);
            db.update("chats", image_values, " reciever=?", new String[]{oldXmppId});
        } catch (Exception e){
            PrintUtil.printStackTrace(e);
        }

        try {
            ContentValues values = new ContentValues();
            values.put("jid", newXmppId);
            db.update("premium_feature", values, "jid=?", new String[]{oldXmppId});
        } catch (Exception e){
            PrintUtil.printStackTrace(e);
        }


        try {
            ContentValues values = new ContentValues();
            values.put("jid", newXmppId);
            db.update("premium_feature_mine", values, "jid=?", new String[]{oldXmppId});
        } catch (Exception e){
            PrintUtil.printStackTrace(e);
        }


        try {
            ContentValues values = new ContentValues();
            values.put("jid", newXmppId);
            db.update("content_feature", values, "jid=?", new String[]{oldXmppId});
        } catch (Exception e){
            PrintUtil.printStackTrace(e);
        }

        try {

            ContentValues name_values = new ContentValues();
            name_values.put("sender", newXmppId);
            db.update("recent", name_values, " sender=?", new String[]{oldXmppId});

            ContentValues image_values = new ContentValues();
            image_values.put("reciever", newXmppId);
            db.update("recent", image_values, " reciever=?", new String[]{oldXmppId});
        } catch (Exception e){
            PrintUtil.printStackTrace(e);
        }
    }

    /*  sender_jid ->  sender jid
        featureId  --> privacy status ids
        recipient_jid --> recipient jid
        storageType  --> determines which database is queried
        sms Db helper instance
    */

    public JSONArray getPrivacyFeatureStatus(String sender_jid, String featureId, String recipient_jid, String storageType, SmsDatabaseHelper dbman) {
        JSONArray premiumFeaturesJarry = new JSONArray();
        Cursor premiumFtrcursor = null;
        Cursor contentCursor = null;
        try {

            String premium_feature_sourceTable = DbQueries.getAllDatabyFeatureId_Master_Premium_featureTable(featureId);

            final String content_feature_sourceTable =  DbQueries.getUserPrivacyStatus(StringUtils.parseName(sender_jid),StringUtils.parseName(recipient_jid));

            SQLiteDatabase db = dbman.getReadableDatabase();
            premiumFtrcursor = db.rawQuery(premium_feature_sourceTable, null);

            if (storageType.equalsIgnoreCase("1")) {
                contentCursor = localStore.database.execute(false, new LockableDatabase.DbCallback<Cursor>() {
                    @Override
                    public Cursor doDbWork(final SQLiteDatabase db) throws LockableDatabase.WrappedException, MessagingException {
                        return db.rawQuery(content_feature_sourceTable, null);
                    }
                });
            } else if (storageType.equalsIgnoreCase("2")) {
                if (smsDb != null) {
                    contentCursor = smsDb.rawQuery(content_feature_sourceTable, null);
                }
            }
        }catch(Exception e){
            PrintUtil.printStackTrace(e);
        }finally {
            try {
                if (premiumFtrcursor != null)
                    premiumFtrcursor.close();
                if (contentCursor!=null)
                    contentCursor.close();
            }catch(Exception e){
                PrintUtil.printStackTrace(e);
            }
        }
        return premiumFeaturesJarry;
    }

    public static JSONObject getPrivacyStatusUsingMetaData(String sender_jid, String featureId,String receiver_jid, SiccuraFileMetaData mFileMetaData) throws JSONException {
        JSONObject featuredata = new JSONObject();
        switch(mFileMetaData.getVersion()){
            case "":
                if(StringUtils.isNullOrEmpty(mFileMetaData.getAccountAddress())) {
                    if (!StringUtils.isNullOrEmpty(mFileMetaData.getOwner()))
                    featuredata = getPrivacyStatusV2(sender_jid, featureId, receiver_jid, mFileMetaData);
                }
                break;
            case "2":
                featuredata = getPrivacyStatusV2(sender_jid, featureId, receiver_jid, mFileMetaData);
                break;
        }
        return featuredata;
    }

    private static JSONObject getPrivacyStatusV2(String senderJid, String featureId, String receiverJid, SiccuraFileMetaData mFileMetaData) throws JSONException{
        JSONObject featuredata = new JSONObject();
        if(mFileMetaData.getOwner().equals(receiverJid)){
            featuredata.put(DatabaseHandler.COL_FEATURE_CF_STATUS, "1");
            featuredata.put(DatabaseHandler.COL_FEATURE_SCREENSHOT_STATUS, "1");
        } else {
            String chatJid = "";
            if(mFileMetaData.getCreator().equals(receiverJid)){
                chatJid = mFileMetaData.getOwner();
            } else {
                chatJid = mFileMetaData.getCreator();
            }
            featuredata = getPrivacyStatusOfFile(featureId, receiverJid, chatJid, FileDataStorageManager.getEmailDb(senderJid));
        }

        return featuredata;
    }

    private static JSONObject getPrivacyStatusOfFile(String featureId, String senderJid, String receiverJid, SQLiteDatabase db){
        Cursor premiumFtrcursor = null;
        JSONObject privacyFeatures = new JSONObject();
        senderJid = StringUtils.parseName(senderJid);
        receiverJid = StringUtils.parseName(receiverJid);
        try{
            premiumFtrcursor = db.rawQuery(DbQueries.getPrivacyStatusOfFile(featureId,senderJid, receiverJid), null);
            if(premiumFtrcursor.moveToFirst()){
                do{
                    String cfStatus = premiumFtrcursor.getString(premiumFtrcursor.getColumnIndex(DatabaseHandler.COL_FEATURE_CF_STATUS));
                    if(StringUtils.isNullOrEmpty(cfStatus)){
                        cfStatus = "0";
                    }
                    privacyFeatures.put(DatabaseHandler.COL_FEATURE_CF_STATUS, cfStatus);
                    String screenshotStaus = premiumFtrcursor.getString(premiumFtrcursor.getColumnIndex(DatabaseHandler.COL_FEATURE_SCREENSHOT_STATUS));
                    if(StringUtils.isNullOrEmpty(screenshotStaus)){
                        screenshotStaus = "0";
                    }
                    privacyFeatures.put(DatabaseHandler.COL_FEATURE_SCREENSHOT_STATUS, screenshotStaus);
                    String scrambleChat = premiumFtrcursor.getString(premiumFtrcursor.getColumnIndex(DatabaseHandler.COL_FEATURE_SCRAMBLECHAT_STATUS));
                    if(StringUtils.isNullOrEmpty(scrambleChat)){
                        scrambleChat = "0";
                    }
                    privacyFeatures.put(DatabaseHandler.COL_FEATURE_SCRAMBLECHAT_STATUS, scrambleChat);
                    String chatLock = premiumFtrcursor.getString(premiumFtrcursor.getColumnIndex(DatabaseHandler.COL_FEATURE_CHAT_LOCK));
                    if(StringUtils.isNullOrEmpty(chatLock)){
                        chatLock = "0";
                    }
                    privacyFeatures.put(DatabaseHandler.COL_FEATURE_CHAT_LOCK, chatLock);
                } while (premiumFtrcursor.moveToNext());
            }
        } catch (Exception e){
            PrintUtil.printStackTrace(e);
        } finally {
            try {
                if (premiumFtrcursor != null)
                    premiumFtrcursor.close();
            } catch (Exception e){
                PrintUtil.printStackTrace(e);
            }
        }

        return privacyFeatures;
    }

    public String getMessage_id(final String s_id) {
        Cursor cursor;
        String mesage_id = "";
        if (s_id.equals("")) {
            return "";
        }
        try {

            cursor = localStore.database.execute(false, new LockableDatabase.DbCallback<Cursor>() {
                @Override
                public Cursor doDbWork(final SQLiteDatabase db) throws LockableDatabase.WrappedException, MessagingException {
                    return db.rawQuery(DbQueries.getScreenshot_status_content_feature(s_id), null);
                }
            });

            while (cursor != null && cursor.moveToNext()) {
                mesage_id = cursor.getString(cursor.getColumnIndex("screenshot_status"));
            }
        } catch (Exception e) {
        }
        return mesage_id;
    }

    public String getPrivacyStatus(final String sender_jid, String featureId, String storageType) {
        String screenshotStatus = "";
        Cursor cursor = null;
        try {
           final String feature = PrivacyFeaturesHelper.getFeatureNameById(featureId);
            if (storageType.equalsIgnoreCase("2")) {
                cursor = localStore.database.execute(false, new LockableDatabase.DbCallback<Cursor>() {
                    @Override
                    public Cursor doDbWork(final SQLiteDatabase db) throws LockableDatabase.WrappedException, MessagingException {
                       try {
                           String selection = DatabaseHandler.COL_FEATURE_JID + "=?";
                           return db.query(DatabaseHandler.TABLE_PREMIUM_FEATURE_MINE,
                                   new String[]{feature},
                                   selection, new String[]{sender_jid},
                                   null, null, null);
                       }catch(Exception e){
                           PrintUtil.printStackTrace(e);
                       }
                        return null;
                    }
                });
            } else if (storageType.equalsIgnoreCase("1")) {
                String selection = DatabaseHandler.COL_FEATURE_JID + "=?";
                cursor = smsDb.query(DatabaseHandler.TABLE_PREMIUM_FEATURE_MINE,
                        new String[]{feature},
                        selection, new String[]{sender_jid},
                        null, null, null);
            }
            if (cursor != null && cursor.moveToNext()) {
                screenshotStatus = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_SCREENSHOT_STATUS));
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            Utility.closeQuietly(cursor);
        }
        return screenshotStatus;
    }

    public String getfolderName(final String messageId) {
        String folderName = "";
        Cursor cursor;

        try {
            cursor = localStore.database.execute(false, new LockableDatabase.DbCallback<Cursor>() {
                @Override
                public Cursor doDbWork(final SQLiteDatabase db) throws LockableDatabase.WrappedException, MessagingException {
                    return db.rawQuery(DbQueries.getFolderNameIdBymessageId_messagesTable(messageId), null);
                }
            });

            while (cursor != null && cursor.moveToNext()) {
                folderName = cursor.getString(cursor.getColumnIndex("name"));
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        return folderName;
    }

    public String getChatPacketid(String message_id,String storageType){
        String query = DbQueries.getPacketIdByMsgId_chatsTable(message_id);
        Cursor cursor =null;
        String packet_id = null;
        try {
            if (storageType.equalsIgnoreCase("2")) {
                smsDb = smsDatabaseHelper.getReadableDatabase();
                cursor = smsDb.rawQuery(query, null);
            }else if(storageType.equalsIgnoreCase("1")){
                final String querys = query;
                cursor = localStore.database.execute(false, new LockableDatabase.DbCallback<Cursor>() {
                    @Override
                    public Cursor doDbWork(final SQLiteDatabase db) throws LockableDatabase.WrappedException, MessagingException {
                        return db.rawQuery(querys, null);
                    }
                });
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }

        while (cursor != null && cursor.moveToNext()) {
            packet_id = cursor.getString(cursor.getColumnIndex("packetID"));
        }
        return packet_id;
    }

    public boolean updateAmendPrivacyStatus(String packet_id, String sub, String blinkInterval, String deleted) {
        long rows = 0;
        boolean success = true;
        try{
            ContentValues chatvalues = new ContentValues();
            chatvalues.put("subject", sub);
            chatvalues.put("blink_interval", blinkInterval);
            chatvalues.put("deleted", deleted);

            if(deleted!=null
                    &&(deleted.equalsIgnoreCase("1")||deleted.equalsIgnoreCase("2"))) {
                chatvalues.put("yek", "");
            }
            smsDb = smsDatabaseHelper.getWritableDatabase();
            rows = smsDb.update("chats", chatvalues, "packetID =?", new String[]{packet_id});
        }catch(Exception e) {
            PrintUtil.printStackTrace(e);
        }
        if(rows <=0){
            success = false;
        }
        return success;
    }


    public String getMessageFromPacketID(String message_id) {
        String message = null;
        Cursor cursor;

        try {
            cursor = localStore.database.execute(false, new LockableDatabase.DbCallback<Cursor>() {
                @Override
                public Cursor doDbWork(final SQLiteDatabase db) throws LockableDatabase.WrappedException, MessagingException {
                    return db.rawQuery(DbQueries.getMessageByPacketId_and_subject_chatsTable(message_id), null);
                }
            });

            while (cursor != null && cursor.moveToNext()) {
                message = cursor.getString(cursor.getColumnIndex("message"));
            }
        } catch (Exception e) {

        }
        return message;
    }

    public String getMessageId(final String mailUid) {
        String messageId = "";
        Cursor cursor;

        try {
            cursor = localStore.database.execute(false, new LockableDatabase.DbCallback<Cursor>() {
                @Override
                public Cursor doDbWork(final SQLiteDatabase db) throws LockableDatabase.WrappedException, MessagingException {
                    return db.rawQuery(DbQueries.getMessageId_ByUid_messagesTables(mailUid), null);
                }
            });

            while (cursor != null && cursor.moveToNext()) {
                messageId = cursor.getString(cursor.getColumnIndex("message_id"));
            }
        } catch (Exception e) {
           PrintUtil.printStackTrace(e);
        }
        return messageId;
    }

    public JSONArray getFeatureIdByStatus(String status) {
        JSONArray array = new JSONArray();
        Cursor cursor = null;
        try {
            smsDb = smsDatabaseHelper.getReadableDatabase();
            String query = DbQueries.getFeatureId_ByActiveStatus_activeStatusTable(status);
            cursor = smsDb.rawQuery(query, null);

            while (cursor != null && cursor.moveToNext()) {
                array.put(cursor.getString(cursor.getColumnIndex("feature_id")));
            }
        } catch (Exception e) {

        }finally {
            if(cursor!=null)
                cursor.close();
        }
        return array;
    }



    public List<ChatMessages> collectDeletedMessagesList(String email, String uid) {

        List<ChatMessages> messagesList = new ArrayList<>();
        final String EXTRACT_KEYWORD_GROUP="'extract-all','extract','sms_extract-all','extract_complete','extract-complete','extract_all_complete','extract_failure','extract_all_failure','broken_message'";
        String chatQuery="";
        if(!StringUtils.isNullOrEmpty(uid)){
            chatQuery = DbQueries.getSingleExtractImorEmailOrSms_chatsTable(email,uid,EXTRACT_KEYWORD_GROUP);

        } else if(!StringUtils.isNullOrEmpty(email)){
            chatQuery= DbQueries.getAllExtractImorEmailOrSms_chatsTable(email,EXTRACT_KEYWORD_GROUP);
        }else{
            chatQuery= DbQueries.getAllMessagesWhoseDeletedis2_chatsTable(EXTRACT_KEYWORD_GROUP);
        }
        try {
            smsDb = smsDatabaseHelper.getReadableDatabase();
            Cursor cursor = smsDb.rawQuery(chatQuery,null);

            boolean hasCursor = cursor != null;
            boolean hasRows = cursor.getCount() > 0;

            if (hasCursor & hasRows) {
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    try {
                        ChatMessages msg = new ChatMessages();
                        msg.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
                        msg.setSender(cursor.getString(cursor.getColumnIndex("sender")));
                        msg.setReciever(cursor.getString(cursor.getColumnIndex("reciever")));
                        msg.setTime(cursor.getString(cursor.getColumnIndex("time")));
                        msg.setMessage(cursor.getString(cursor.getColumnIndex("message")));
                        msg.setSubject(cursor.getString(cursor.getColumnIndex("subject")));

                        msg.setPacketID(cursor.getString(cursor.getColumnIndex("packetID")));

                        msg.setChatSequence(cursor.getString(cursor.getColumnIndex("sequence_id")));
                        msg.setBlinkinterval(cursor.getString(cursor.getColumnIndex("blink_interval")));
                        msg.setGrpSender(cursor.getString(cursor.getColumnIndex("grp_sender")));

                        msg.setFilesize(cursor.getString(cursor.getColumnIndex("file_size")));
                        msg.setMetaData(cursor.getString(cursor.getColumnIndex("metadata")));
                        msg.setTrack(cursor.getString(cursor.getColumnIndex("track")));
                        msg.setHash(cursor.getString(cursor.getColumnIndex("metadata")));
                        msg.setMediaPath(cursor.getString(cursor.getColumnIndex("mediaLocalPath")));
                        msg.setId(cursor.getInt(cursor.getColumnIndex("id")));
                        msg.setIsEncrypted(cursor.getInt(cursor.getColumnIndex("is_encrypted")));
                        msg.setCryptKey(cursor.getString(cursor.getColumnIndex("yek")));
                        messagesList.add(msg);
                    } catch (Exception e) {
                        PrintUtil.printStackTrace(e);
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        return messagesList;
    }
    public String getEmpJSONForAdmin(String packetId, final String toJid) {
        String message = null;

        try {
            final String query = DbQueries.getAllDataByPacketId_chatsTable(packetId);

            Cursor cursor = localStore.database.execute(false, new LockableDatabase.DbCallback<Cursor>() {
                @Override
                public Cursor doDbWork(final SQLiteDatabase db) throws LockableDatabase.WrappedException, MessagingException {
                    try {
                        return db.rawQuery(query, null, null);
                    } catch (Exception e) {
                       PrintUtil.printStackTrace(e);
                    }

                    return null;
                }
            });
            String datetime ="";
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String rawMessage = cursor.getString(cursor.getColumnIndex("message"));
                    JSONObject mainObject = new JSONObject(rawMessage);
                    datetime = cursor.getString(cursor.getColumnIndex("time"));
                    mainObject.put("t_dt", datetime);
                    mainObject.put("packet_id", packetId);
                    message = mainObject.toString();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (MessagingException e) {
            e.printStackTrace();
        }

        if (message == null)
            message = "";

        return  message;
    }


}
