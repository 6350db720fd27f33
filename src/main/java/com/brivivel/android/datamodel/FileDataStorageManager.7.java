package com.brivivel.android.datamodel;

import android.accounts.Account;
import android.content.ContentValues;
import android.database.Cursor;
import android.util.Base64;
import com.google.gson.GsonBuilder;
import com.brivivel.android.db.ProviderMeta;
import com.brivivel.android.providers.FileContentProviderV2;
import com.brivivel.android.utils.FileStorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.jivesoftware.smack.packet.Message;
import org.json.JSONArray;
import org.json.JSONObject;
import org.jxmpp.jid.impl.JidCreate;
import org.sqlite.database.sqlite.SQLiteDatabase;

import yw.wemet.ngageapp.chat_util.Chat_Db_Helper;
import yw.wemet.ngageapp.chat_util.PrivacyFeature;
import yw.wemet.ngageapp.chats.ChatMessages;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.databse.DbQueries;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

public class FileDataStorageManager {

    @SuppressWarnings("unused")
    private static final String TAG = FileDataStorageManager.class.getSimpleName()+ " : ";
    private SmsDatabaseHelper dbHelper;

    @Deprecated
    private Account mAccount;
    @Deprecated
    private FileContentProviderV2 fileContentProvider;
    @Deprecated
    private String accountAddress;

    @Deprecated
    public void saveMessage(OCFile ocFile, String myEmail, String reciever, String extra,
                            String SENDER_XMPP_ID, String sChatID, String subject, long reminder_time) {
        try {
            ContentValues cv = new ContentValues();

            PrivacyFeature privacyFeature = new PrivacyFeature();

            boolean is_folder = ocFile.isFolder();
            String crypt_key = ocFile.getEncryptFileKey();
            String chatId = "NKOZA";
            if (sChatID == null) {
                sChatID = chatId;
            } else {
                chatId = sChatID;
            }

            if (crypt_key == null && (is_folder || subject.equalsIgnoreCase("3") || subject.equalsIgnoreCase("6"))) {
                ocFile.setEncryptFileKey(CryptoHelper.generateCryptKey());
                crypt_key = ocFile.getEncryptFileKey();
            }
            boolean isPublicGallery = sChatID.equalsIgnoreCase("DEVICEGALLERY") && is_folder;

            if (crypt_key != null || isPublicGallery) {
                Vector<OCFile> children = new Vector<OCFile>();
                children.add(ocFile);
                if (!sChatID.equalsIgnoreCase("LOCALSTORAGE")) {
                    children = getFolderContent(ocFile, true);
                }
                children.add(0, ocFile);

                if (myEmail.endsWith("@chat.example") && UtilFunctions.mapAndGetEmailAddress(myEmail.substring(0, myEmail.lastIndexOf("@"))) == null) {
                    return;
                }

                String realMyEmail = StringUtils.parseName(sChatID.equalsIgnoreCase("DEVICEGALLERY")
                        ||  chatId.equalsIgnoreCase("PASSWORDSTORAGE")
                        ||  chatId.equalsIgnoreCase("LOCALSTORAGE") ? UtilFunctions.getSelfXMPPID()
                        : UtilFunctions.getSelfXMPPID(SENDER_XMPP_ID));

                for (OCFile childFile : children) {
                    if (childFile.getEncryptFileKey()!= null) {
                        Message msg = new Message();
                        boolean self_publish = realMyEmail.equals(StringUtils.parseName(reciever));

                        msg.setTo(JidCreate.from(StringUtils.parseName(reciever)));
                        if (!StringUtils.isNullOrEmpty(childFile.getPacketId()) && self_publish) {
                            msg.setStanzaId(childFile.getPacketId());
                        } else {
                            if (!StringUtils.isNullOrEmpty(childFile.getPacketId())) {
                                File file = new File(FileStorageUtils.getDefaultSavePathFor(SENDER_XMPP_ID, childFile));
                                boolean fileDownloaded = file.exists() && file.length() > 0;
                                String uid = UtilFunctions.getUserNgageId(null, StringUtils.parseName(reciever));

                                if (childFile.getPacketId().contains("_#_")) {
                                    msg.setStanzaId(UtilFunctions.buildPacketIdFromUid(childFile.getPacketId(), uid));
                                } else if (fileDownloaded && !StringUtils.isNullOrEmpty(uid)) {
                                    msg.setStanzaId(UtilFunctions.getAndBuildPacketIdFromFile(file, uid));
                                }
                            } else {
                                msg.setStanzaId(new Message().getStanzaId());
                            }

                        }

                        PrintUtil.printCloudLogFile("FILE XMPP MSG: " + msg.toXML());

                        if (ocFile != null) {
                            String ocFileJson = new GsonBuilder().create().toJson(ocFile);
                            PrintUtil.printCloudLogFile("FILE XMPP MSG: " + SENDER_XMPP_ID + " -- " + sChatID + " -- OCFILE: " + ocFileJson);
                        }
                    }
                }
            }
        } catch (Exception e) {
            PrintUtil.printCloudLogFile(TAG +" : saveMessage Exception : "+e.toString());
        }

    }

    @Deprecated
    public void removeOldDownloadedFile(OCFile ocFile) {
        try {
            OCFile localOCFile = getFileByPath(ocFile.getRemotePath());
            if (localOCFile != null && !StringUtils.isNullOrEmpty(localOCFile.getRemoteId()) && !localOCFile.getRemoteId().equals(ocFile.getRemoteId())) {
                File file = new File(FileStorageUtils.getDefaultSavePathFor(mAccount.name, ocFile));
                if (file.exists()) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    @Deprecated
    public OCFile setReminderStatusData(String myEmail, SQLiteDatabase db, OCFile file) {
        if (myEmail.endsWith("@chat.example") && !myEmail.endsWith("@Dropbox") && !myEmail.endsWith("@Box")
                && !myEmail.endsWith("@Onedrive")
                && UtilFunctions.mapAndGetEmailAddress(myEmail.substring(0, myEmail.lastIndexOf("@"))) == null) {
            return null;
        }

        if (file.isFolder() && !file.isSharedWithMe()) {
            file.setIs_KeyAvailable(1);
            file.setChat_subject("ocfile");
        }

        if (StringUtils.isNullOrEmpty(file.getRemoteId())) {
            file.setChat_subject("ocfile");
            file.setIs_KeyAvailable(1);
            file.setIs_Deleted(0);
            return file;
        }

        String content_id, reminder_status;

        Cursor cursor = null;
        try {
            if (db != null) {
                cursor = db.rawQuery(DbQueries.getContentId_reminderStatus_BycontentId_reminderTable
                        (file.getRemoteId()), null);
                if (cursor.moveToFirst()) {
                    do {
                        content_id = cursor.getString(cursor.getColumnIndex("content_id"));
                        reminder_status = cursor.getString(cursor.getColumnIndex("reminder_status"));
                        if (!StringUtils.isNullOrEmpty(content_id) && !StringUtils.isNullOrEmpty(reminder_status)) {
                            file.setIs_reminder(reminder_status);
                        }
                    } while (cursor.moveToNext());
                }
            }

            if (file.isFolder()) {
                file.setIs_KeyAvailable(1);
            }
            file.setChat_subject("ocfile");

        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }finally {
            if(cursor!=null)
                cursor.close();
        }
        return file;
    }

    @Deprecated
    public int updateCollaborationLink(OCFile file) {
        ContentValues cv = new ContentValues();
        cv.put("public_link", file.getPublicLink());
        cv.put("is_collab", file.getmIsCollab());
        return fileContentProvider.update(ProviderMeta.ProviderTableMeta.CONTENT_URI_FILE, cv,
                "remote_id=?", new String[]{file.getRemoteId()});
    }

    public int updateCollaborationLink(String collab_remoteId, int isCollab, String link) {
        ContentValues cv = new ContentValues();
        cv.put("public_link", link);
        cv.put("is_collab", isCollab);

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        return update ("filelist", cv, "remote_id=?", new String[]{collab_remoteId }, db);
    }

    @Deprecated
    private JSONObject createChatsJSON(Cursor cursor) throws Exception {
        JSONObject json = new JSONObject();
        if (cursor != null && cursor.moveToFirst()) {
            json.put("sender", cursor.getString(cursor.getColumnIndex("sender")));
            json.put("reciever", cursor.getString(cursor.getColumnIndex("reciever")));
            json.put("message", cursor.getString(cursor.getColumnIndex("message")));
            json.put("subject", cursor.getString(cursor.getColumnIndex("subject")));
            json.put("packetID", cursor.getString(cursor.getColumnIndex("packetID")));
            json.put("yek", cursor.getString(cursor.getColumnIndex("yek")));
            json.put("deleted", cursor.getString(cursor.getColumnIndex("deleted")));
            json.put("blink_interval", cursor.getString(cursor.getColumnIndex("blink_interval")));
            json.put("mediaLocalPath", cursor.getString(cursor.getColumnIndex("mediaLocalPath")));
            json.put("metadata", cursor.getString(cursor.getColumnIndex("metadata")));
        }
        return json;
    }

    @Deprecated
    public JSONObject getChatsDataByKey(String key, String value, String email) {
        JSONObject json = new JSONObject();
        Cursor cursor = null;
        SQLiteDatabase db = getEmailDb(email);
        try {
            if (db != null) {
                cursor = db.rawQuery(DbQueries.getChatsData(key, value), null);
                json = createChatsJSON(cursor);
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return json;
    }

    @Deprecated
    public JSONObject getChatsDataByKey(String key, String value, String packetId, String nkozaId) {
        JSONObject json = new JSONObject();
        Cursor cursor = null;
        try {
            UtilFunctions functions = UtilFunctions.getInstance();
            SQLiteDatabase db = functions.getDatabaseFromXmppId(packetId).getReadableDatabase();
            cursor = query(DbQueries.getChatsData(key, value), db);
            json = createChatsJSON(cursor);
        } catch (Exception e) {
            PrintUtil.printCloudLogFile(TAG + " : getChatsDataByKey : key = " + key +
                    ", value = " + value + ", Exception : " + e.toString());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return json;
    }

    @Deprecated
    public String getEncryptedFileKey(String key, String value, String packetId, String nkozaId) {
        String encrypted_key = null;
        try {
            JSONObject json = getChatsDataByKey(key, value, packetId, nkozaId);
            if (json.has("yek")) {
                encrypted_key = json.getString("yek");
            }
        } catch (Exception e) {
            PrintUtil.printCloudLogFile(TAG + " : getEncryptedFileKey : key = " + key +
                    ", value = " + value + ", Exception : " + e.toString());
        }
        return encrypted_key;
    }

    @Deprecated
    public String getFileKey(String key, String value, String packetId, String nkozaId) {
        String file_key = null;
        try {
            String encrypted_file_key = getEncryptedFileKey(key, value, packetId, nkozaId);
            if (!StringUtils.isNullOrEmpty(encrypted_file_key)) {
                UtilFunctions functions = UtilFunctions.getInstance();
                String privateKey = functions.getPrivateKeyFromXmppId(packetId);
                file_key = CryptoHelper.decryptWithRSA(Base64.decode(encrypted_file_key, Base64.NO_WRAP), privateKey);
            }
        } catch (Exception e) {
            PrintUtil.printCloudLogFile(TAG + " : getFileKey : key = " + key + ", value = " + value
                    + ", Exception : " + e.toString());
        }
        return file_key;
    }

    @Deprecated
    public JSONArray getAllCollaborationData(String packetId) {
        JSONArray jsonArray = new JSONArray();
        Cursor cursor = null;
        SQLiteDatabase db = getEmailDb(accountAddress);
        try {
            if (db != null) {
                cursor = db.rawQuery(DbQueries.getAllCollaborationData(packetId), null);
                while (cursor.moveToNext()) {
                    JSONObject json = new JSONObject();
                    json.put("message_id", cursor.getString(cursor.getColumnIndex("message_id")));
                    json.put("json_data", cursor.getString(cursor.getColumnIndex("json_data")));
                    json.put("yek", cursor.getString(cursor.getColumnIndex("yek")));
                    jsonArray.put(json);
                }
            }
        } catch (Exception e) {
            PrintUtil.printCloudLogFile("getAllCollaborationData : " + e.toString());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return jsonArray;
    }

    private ChatMessages createChatsInstance(Cursor cursor) {
        ChatMessages chatMessages = new ChatMessages();

        chatMessages.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
        chatMessages.setSender(cursor.getString(cursor.getColumnIndex("sender")));
        chatMessages.setReciever(cursor.getString(cursor.getColumnIndex("reciever")));
        chatMessages.setTime(cursor.getString(cursor.getColumnIndex("time")));
        chatMessages.setMessage(cursor.getString(cursor.getColumnIndex("message")));
        chatMessages.setSubject(cursor.getString(cursor.getColumnIndex("subject")));
        chatMessages.setSenderName(cursor.getString(cursor.getColumnIndex(Chat_Db_Helper.COLUMN_SENDERNAME)));
        chatMessages.setReceiverName(cursor.getString(cursor.getColumnIndex(Chat_Db_Helper.COLUMN_RECEIVERNAME)));
        chatMessages.setMediaPath(cursor.getString(cursor.getColumnIndex("mediaLocalPath")));
        chatMessages.setReadStatus(cursor.getString(cursor.getColumnIndex("read_status")));
        chatMessages.setDeliveryStatus(cursor.getString(cursor.getColumnIndex("delivery_status")));
        chatMessages.setPacketID(cursor.getString(cursor.getColumnIndex("packetID")));
        chatMessages.setBlinkInterval(cursor.getInt(cursor.getColumnIndex("blink_interval")));
        chatMessages.setChatID(cursor.getString(cursor.getColumnIndex("chatId")));
        chatMessages.setGrpSender(cursor.getString(cursor.getColumnIndex("grp_sender")));
        chatMessages.setPublicStatus(cursor.getString(cursor.getColumnIndex("public_status")));
        chatMessages.setSeen(cursor.getString(cursor.getColumnIndex("greet_seen")));
        chatMessages.setTranslated(cursor.getInt(cursor.getColumnIndex("IsTranslated")) == 1);
        chatMessages.setChatSequence(cursor.getString(cursor.getColumnIndex("sequence_id")));
        chatMessages.setShow(cursor.getString(cursor.getColumnIndex("show")));
        chatMessages.setIsDeleted(cursor.getString(cursor.getColumnIndex("deleted")));
        chatMessages.setScheduleStatus(cursor.getString(cursor.getColumnIndex("schedule_status")));
        chatMessages.setExtractStatus(cursor.getInt(cursor.getColumnIndex("extract")));
        chatMessages.setFilesize(cursor.getString(cursor.getColumnIndex("file_size")));
        chatMessages.setCryptKey(cursor.getString(cursor.getColumnIndex("yek")));
        chatMessages.setIsEncrypted(cursor.getInt(cursor.getColumnIndex("is_encrypted")));
        chatMessages.setMetaData(cursor.getString(cursor.getColumnIndex("metadata")));
        // Process TRACK attribute
        String track = cursor.getString(cursor.getColumnIndex("track"));
        chatMessages.setTrack(track);
        String sPrivacy = cursor.getString(cursor.getColumnIndex("self_privacy"));
        chatMessages.setsPrivacy(sPrivacy);

        String fPrivacy = cursor.getString(cursor.getColumnIndex("partner_privacy"));
        chatMessages.setfPrivacy(fPrivacy);
        chatMessages.setVersion(cursor.getString(cursor.getColumnIndex("version")));

        chatMessages.setExtra(cursor.getString(cursor.getColumnIndex("extra")));
        chatMessages.setCo_owner_json(cursor.getString(cursor.getColumnIndex("co_owner_json")));
        chatMessages.setModified_time(cursor.getString(cursor.getColumnIndex("modified_time")));
        chatMessages.setEnc_version(cursor.getInt(cursor.getColumnIndex("enc_version")));
        chatMessages.setIv_parameter(cursor.getString(cursor.getColumnIndex("iv_parameter")));
        chatMessages.setStorageType(cursor.getString(cursor.getColumnIndex("storage_type")));
        chatMessages.setCloud_version(cursor.getString(cursor.getColumnIndex("cloud_version")));
        return chatMessages;
    }

    public List<ChatMessages> getChatsDataList(String query) {
        List<ChatMessages> chatMessages = new ArrayList<>();
        try(Cursor cursor = query(query, dbHelper.getReadableDatabase())) {
            while (cursor != null && cursor.moveToNext()) {
               chatMessages.add(createChatsInstance(cursor));
            }
        } catch (Exception e) {
            PrintUtil.printCloudLogFile(TAG + "getChatsDataList Exception : query : "+query+", Exception : " + e.toString());
        }
        return chatMessages;
    }

    private ChatMessages getChatsData(String query){
        List<ChatMessages> chatMessages = getChatsDataList(query);
        if(chatMessages.isEmpty()){
            return null;
        } else {
            return chatMessages.get(0);
        }
    }


    public ChatMessages getChatsDataByPacketId(String packetId, boolean cloud_version_check) {
        return getChatsData(DbQueries.getChatsData("packetID", packetId, cloud_version_check));
    }

    public ChatMessages getChatsDataByPacketId(String packetId){
        return getChatsDataByPacketId(packetId, true);
    }

    private ChatMessages getChatsDataByRemoteId(String ocFile_remoteId, String packetId, boolean cloud_version_check) {
        return getChatsData(DbQueries.getChatsDataByRemoteId(ocFile_remoteId, packetId, cloud_version_check));
    }

    public ChatMessages getChatsDataByRemoteId(String ocFile_remoteId, String packetId){
        return getChatsDataByRemoteId(ocFile_remoteId, packetId, true);
    }

    private ChatMessages getChatsDataByRemoteId(String ocFile_remoteId, String packetId, String sender_packetId, boolean cloud_version_check) {
        return getChatsData(DbQueries.getChatsDataByRemoteId(ocFile_remoteId, packetId, sender_packetId, cloud_version_check));
    }

    public ChatMessages getChatsDataByRemoteId(String ocFile_remoteId, String packetId, String sender_packetId){
        return getChatsDataByRemoteId(ocFile_remoteId, packetId, sender_packetId, true);
    }

    public List<ChatMessages> getChatDataListByRemoteId(String ocFile_remoteId, boolean cloud_version_check) {
        return getChatsDataList(DbQueries.getChatDataListByRemoteId(ocFile_remoteId, cloud_version_check));
    }

    public List<ChatMessages> getChatDataListByRemoteId(String ocFile_remoteId){
        return getChatDataListByRemoteId(ocFile_remoteId, true);
    }

    public List<ChatMessages> getChatDataListByRemoteId(String ocFile_remoteId, String packetId, boolean cloud_version_check) {
        return getChatsDataList(DbQueries.getChatDataListByRemoteId(ocFile_remoteId, packetId, cloud_version_check));
    }

    public List<ChatMessages> getChatDataListByRemoteId(String ocFile_remoteId, String packetId){
        return getChatDataListByRemoteId(ocFile_remoteId, packetId, true);
    }

    public ChatMessages getChatDataByRemoteId(String ocFile_remoteId, String packetId, boolean cloud_version_check) {
        return getChatsData(DbQueries.getChatDataListByRemoteId(ocFile_remoteId, packetId, cloud_version_check));
    }

    public ChatMessages getLatestXmppSubjectForCollaboration(String collaboration_link){
        try {
            String query = DbQueries.getChatsDataForCollaborationLink(collaboration_link);
            try (Cursor c = query(query, dbHelper.getReadableDatabase()) ){
                if (c != null && c.moveToFirst()) {
                    return createChatsInstance(c);
                }
            }
        } catch (Exception e) {
            PrintUtil.printCloudLogFile(TAG + "getLatestXmppSubjectForCollaboration Exception : remoteId : "
                    +collaboration_link+", Exception : " + e.toString());
        }
        return null;
    }

    public ChatMessages getThumbnailData(String packetId) {
        ChatMessages chatMessages = null;
        try {
            String query = DbQueries.getChatThumbData(packetId);
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            try(Cursor cursor = query(query, db)){
                if (cursor != null && cursor.moveToFirst()) {
                    chatMessages = new ChatMessages();
                    chatMessages.setPacketID(cursor.getString(cursor.getColumnIndex("packet_id")));
                    chatMessages.setSender(cursor.getString(cursor.getColumnIndex("sender_Jid")));
                    chatMessages.setReciever(cursor.getString(cursor.getColumnIndex("receiver_Jid")));
                    chatMessages.setThumbnail(cursor.getString(cursor.getColumnIndex("thumbData")));
                }
            }
        } catch (Exception e) {
            PrintUtil.printCloudLogFile(TAG + "getThumbnailData Exception : packetId : "+packetId+", Exception : " + e.toString());
        }
        return chatMessages;
    }
}
