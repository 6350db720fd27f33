/*
 * Shares a cloud file with every user that a content API lists for it, and keeps a table of
 * pending sends to replay later. sendXmppForFilesToAllUser packs the file's path, IV, encryption
 * version, key and hash into a ChatMessages and calls callGetDataByContentApi. That method keeps
 * the newest entry per packet id in the static userIdValidate map, inserts new or newer ones into
 * the xmpp_update table, and passes each map entry to sendPendinXmppToAll to build and send the
 * chat message. getPendingXmppToSend resends stored rows and deleteXmppDataByPacketid drops them.
 * fetchKeysIfNotExistXmpp and checkIfHashIsPresentForTheFile separately start cloud fetches for
 * files whose metadata lacks a version key.
 */
package yw.wemet.ngageapp.xmpp_handler;

import android.content.ContentValues;

import com.cloud.CloudUtil;
import com.fsck.k9.Account;
import com.fsck.k9.Preferences;
import com.owncloud.android.datamodel.OCFile;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.util.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.sqlite.database.sqlite.SQLiteDatabase;

import yw.wemet.ngageapp.apiservice.api_encryption_handling.ApiDictionary;
import yw.wemet.ngageapp.chats.ChatMessages;
import yw.wemet.ngageapp.chats.CreateChatMessage;
import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.sms.SmsAccountDatabaseHelper;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.TimeUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class XmppValidate {

    private static XmppValidate xmppValidate;
    // Latest known entry per packet id, collected from the content API response
    public static HashMap<String, JSONObject> userIdValidate = new HashMap<String, JSONObject>();

    /**
     * Creates the single shared instance lazily on the first call and returns that same instance
     * afterward.
     */
    public static XmppValidate getInstance() {
        if (xmppValidate == null) {
            xmppValidate = new XmppValidate();
        }
        return xmppValidate;
    }

    /**
     * Builds per-recipient send requests for one content id. The API response lists entries with
     * user_id, packet_id, an optional content_id and a required version. The chat supplies the
     * file path, key, encryption version, IV and hash, which are copied into every entry before it
     * is stored and sent, and xmppId becomes the sender. The outer catch only covers starting the
     * request; failures while handling the response are caught inside onSuccess.
     */
    public void callGetDataByContentApi(final String contentid, final ChatMessages chat, final String xmppId) {
        try {
            ApiDictionary.getIntance().sendFileXmppToAll(contentid, new Callback() {
                @Override
                public void onSuccess(Object result) {

                    try {
                        // The response must parse as a JSON object. A missing or empty
                        // ResponseDetail array skips all storage and sending, and the shared map
                        // is then left as it was.
                        JSONObject jsonObject = new JSONObject(result.toString());
                        PrintUtil.printXmppLogFile("method callGetDataByContentApi jsonObject -- " + jsonObject.toString());
                        if (jsonObject.has("ResponseDetail") && jsonObject.getJSONArray("ResponseDetail").length() > 0) {
                            JSONArray jsonArray = jsonObject.getJSONArray("ResponseDetail");
                            SmsDatabaseHelper settingsDbHelper = SmsDatabaseHelper.getInstance(MainApp.getInstance(),
                                    SmsDatabaseHelper.ALL_SETTINGS_DB_NAME, "2");
                            SQLiteDatabase db = settingsDbHelper.getWritableDatabase();

                            // Highest version over all entries, starting from 0: versions 1, 4 and
                            // 2 give 4. It feeds the log line below.
                            int finalversion = 0;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // A missing or non-integer version throws JSONException. The catch
                                // below then ends handling of the whole response, skipping the
                                // send loop and the map reset.
                                int temp_version = jsonArray.getJSONObject(i).getInt("version");
                                if (temp_version > finalversion) {
                                    finalversion = temp_version;
                                }
                            }
                            PrintUtil.printXmppLogFile("method callGetDataByContentApi finalversion -- " + finalversion);
                            PrintUtil.printXmppLogFile("method callGetDataByContentApi chat.getMediaPath() -- " + chat.getMediaPath());
                            PrintUtil.printXmppLogFile("method callGetDataByContentApi chat.getEnc_version() -- " + chat.getEnc_version() + " and chat.getIv_parameter_ym() == " + chat.getIv_parameter_ym());

                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject jsonObjectr = jsonArray.getJSONObject(i);
                                String userId = "";
                                if (jsonObjectr.has("user_id")) {
                                    userId = jsonObjectr.getString("user_id");
                                }
                                String packetId = "";
                                if (jsonObjectr.has("packet_id")) {
                                    packetId = jsonObjectr.getString("packet_id");
                                }

                                // Entries without their own content_id fall back to the id the
                                // request was made for.
                                String content_id = "";
                                if (jsonObjectr.has("content_id")) {
                                    content_id = jsonObjectr.getString("content_id");
                                } else {
                                    content_id = contentid;
                                }

                                int newversion = jsonObjectr.getInt("version");

                                // Only a strictly newer version replaces a known packet id. With
                                // version 3 stored, an entry with version 2 or 3 is ignored, while
                                // version 5 replaces it and adds a new xmpp_update row.
                                if (userIdValidate.get(packetId) != null) {
                                    JSONObject jsobj = userIdValidate.get(packetId);
                                    int versiont = jsobj != null ? jsobj.getInt("version") : 0;
                                    if (newversion > versiont) {
                                        // The map holds a reference to jsonObjectr, so the fields
                                        // put below also appear in the stored entry.
                                        userIdValidate.put(packetId, jsonObjectr);
                                        PrintUtil.printXmppLogFile("userIdValidate Map " + userIdValidate.keySet());

                                        jsonObjectr.put("packet_id", packetId);
                                        jsonObjectr.put("file_encryption_path", chat.getMediaPath());
                                        jsonObjectr.put("crypt_key", chat.getCryptKey());
                                        jsonObjectr.put("enc_version", chat.getEnc_version());
                                        jsonObjectr.put("iv_parameter", chat.getIv_parameter_ym());
                                        jsonObjectr.put("hash", chat.getHash());
                                        jsonObjectr.put("self_xmpp_id", xmppId);
                                        jsonObjectr.put("c_id", content_id);

                                        // Each stored row starts with call_count "0", which
                                        // getPendingXmppToSend raises on every resend. An insert
                                        // failure is printed and the loop goes on, so the entry is
                                        // still sent below.
                                        try {
                                            ContentValues cv = new ContentValues();
                                            cv.put("packet_id", packetId);
                                            cv.put("xmpp_json", jsonObjectr.toString());
                                            cv.put("timestamp", TimeUtil.getTime());
                                            cv.put("call_count", "0");
                                            long id = db.insert("xmpp_update", null, cv);
                                            PrintUtil.printXmppLogFile("sendFileXmppToAll Api call Insert data packetid= " + packetId + "update Status= " + id);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                } else if (userIdValidate.get(packetId) == null || !userIdValidate.get(packetId).equals(packetId)) {
                                    userIdValidate.put(packetId, jsonObjectr);
                                    PrintUtil.printXmppLogFile("userIdValidate Map " + userIdValidate.keySet());
                                    jsonObjectr.put("packet_id", packetId);
                                    jsonObjectr.put("file_encryption_path", chat.getMediaPath());
                                    jsonObjectr.put("crypt_key", chat.getCryptKey());
                                    jsonObjectr.put("enc_version", chat.getEnc_version());
                                    jsonObjectr.put("iv_parameter", chat.getIv_parameter_ym());
                                    jsonObjectr.put("hash", chat.getHash());
                                    jsonObjectr.put("self_xmpp_id", xmppId);
                                    jsonObjectr.put("c_id", content_id);

                                    try {
                                        ContentValues cv = new ContentValues();
                                        cv.put("packet_id", packetId);
                                        cv.put("xmpp_json", jsonObjectr.toString());
                                        cv.put("timestamp", TimeUtil.getTime());
                                        cv.put("call_count", "0");
                                        long id = db.insert("xmpp_update", null, cv);
                                        PrintUtil.printXmppLogFile("sendFileXmppToAll Api call Insert data packetid= " + packetId + "update Status= " + id);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            // Sends each entry held in the shared map, including an older entry
                            // kept when this response's version did not beat it. The file fields
                            // are set again so every entry carries this chat's path, key, IV and
                            // hash.
                            Iterator iterator = userIdValidate.entrySet().iterator();
                            while (iterator.hasNext()) {

                                Map.Entry pairs = (Map.Entry) iterator.next();
                                PrintUtil.printXmppLogFile("userIdValidate Map entry.getValue() " + pairs.getValue());
                                JSONObject jsonObjectch = (JSONObject) pairs.getValue();
                                String userId = "";
                                if (jsonObjectch.has("user_id")) {
                                    userId = jsonObjectch.getString("user_id");
                                }
                                String packetId = "";
                                if (jsonObjectch.has("packet_id")) {
                                    packetId = jsonObjectch.getString("packet_id");
                                }

                                String content_id = "";
                                if (jsonObjectch.has("content_id")) {
                                    content_id = jsonObjectch.getString("content_id");
                                } else {
                                    content_id = contentid;
                                }

                                jsonObjectch.put("packet_id", packetId);
                                jsonObjectch.put("file_encryption_path", chat.getMediaPath());
                                jsonObjectch.put("crypt_key", chat.getCryptKey());
                                jsonObjectch.put("enc_version", chat.getEnc_version());
                                jsonObjectch.put("iv_parameter", chat.getIv_parameter_ym());
                                jsonObjectch.put("hash", chat.getHash());
                                jsonObjectch.put("self_xmpp_id", xmppId);
                                jsonObjectch.put("c_id", content_id);
                                // optString gives an empty value when co_owner_json is absent.
                                jsonObjectch.put("co_owner_json", jsonObjectch.optString("co_owner_json"));
                                sendPendinXmppToAll(jsonObjectch.toString());
                            }

                            // Clearing the map means the next response is compared only against
                            // entries it adds itself. This reset is skipped when an exception
                            // ended the loops above.
                            userIdValidate = new HashMap<String, JSONObject>();
                            userIdValidate = new HashMap<String, JSONObject>();

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        PrintUtil.printXmppLogFile("method callGetDataByContentApi exception -- " + e.getMessage());
                    }
                }

                @Override
                public void onError(Object error) {
                    // API errors are only logged; nothing is stored or sent.
                    PrintUtil.printXmppLogFile("method callGetDataByContentApi onError -- " + error.toString());
                }


            });

        } catch (Exception e) {
            PrintUtil.printXmppLogFile("callGetDataByContentApi Exception :: " + e.getMessage());
        }


    }

    /**
     * Turns one stored or freshly built entry into a file chat message. The keys packet_id,
     * crypt_key, iv_parameter, hash, self_xmpp_id and c_id must be present, and receiver too when
     * sending. A missing key, an empty or non-numeric enc_version, or a non-numeric version throws
     * and is logged, so nothing is sent.
     */
    private void sendPendinXmppToAll(String jsonObject) {
        try {

            org.codehaus.jettison.json.JSONObject jsObj = new org.codehaus.jettison.json.JSONObject(jsonObject);
            String reciever_packetid = jsObj.getString("packet_id");
            String file_encryption_path = "";
            if (jsObj.has("file_encryption_path")) {
                file_encryption_path = jsObj.getString("file_encryption_path");
            }

            String final_crypt_key = jsObj.getString("crypt_key");
            String enc_version = "";
            if (jsObj.has("enc_version")) {
                enc_version = jsObj.getString("enc_version");
            }
            String iv_parameter = jsObj.getString("iv_parameter");
            String hash = jsObj.getString("hash");
            String xmpp_id = jsObj.getString("self_xmpp_id");
            String content_id = jsObj.getString("c_id");
            String reciever_userid = "";
            if (jsObj.has("user_id")) {
                reciever_userid = jsObj.getString("user_id");
            }

            String s_privacy = "";
            if (jsObj.has("s_privacy")) {
                s_privacy = jsObj.getString("s_privacy");
            }

            String f_privacy = "";
            if (jsObj.has("f_privacy")) {
                f_privacy = jsObj.getString("f_privacy");
            }

            // Filled from the entry's public_id rather than its co_owner_json key, and empty when
            // public_id is absent; it becomes the last argument of sendChatMessageForFile.
            String co_owner_json = "";
            if (jsObj.has("public_id")) {
                co_owner_json = jsObj.getString("public_id");

            }

            // The outgoing version is one above the entry's: "3" becomes "4", and a missing
            // version counts as "0" and becomes "1".
            String outputversion = "";
            if (jsObj.has("version")) {
                outputversion = jsObj.getString("version");
            } else {
                outputversion = "0";
            }
            PrintUtil.printXmppLogFile("method callGetDataByContentApi outputversion -- " + outputversion);
            int versioninInt = Integer.parseInt(outputversion) + 1;
            String updated_version = "" + versioninInt;

            PrintUtil.printXmppLogFile("method callGetDataByContentApi updated_version -- " + updated_version + " and reciever_packetid - " + reciever_packetid);
            // Sends only to a non-empty user_id that differs from the sender's own xmpp id, so the
            // sender's own entry produces no message.
            if (!StringUtils.isNullOrEmpty(reciever_userid) && !reciever_userid.equals(xmpp_id)) {
                PrintUtil.printXmppLogFile("method sendFileXmppToAll reciever_userid -- " + reciever_userid + " FilesLogs");
                String tempreciever = jsObj.getString("receiver");
                if (hash == null) {
                    hash = null;
                }

                // The message marks a file share. It has flag 2, subject ocfile_instant, the
                // content id as body and the sender's public key looked up from its xmpp id. The
                // body-encryption flag is false, the storage type is "2", and the privacy and
                // cloud-version fields are empty.
                ChatMessages chatMessages = new ChatMessages();
                chatMessages.setFlag(2);
                chatMessages.setReciever(tempreciever);
                chatMessages.setSender(xmpp_id);
                chatMessages.setPacketID(reciever_packetid);
                chatMessages.setSubject("ocfile_instant");
                chatMessages.setBody(content_id);
                chatMessages.setCryptKey(final_crypt_key);
                chatMessages.setEnc_version(Integer.parseInt(enc_version));
                chatMessages.setIv_parameter_ym(iv_parameter);
                chatMessages.setMediaPath(file_encryption_path);
                chatMessages.setHash(hash);
                chatMessages.setVersion(updated_version);
                chatMessages.setPublic_key_RSA(UtilFunctions.getInstance().getPublicKeyFromXmppId(xmpp_id));
                chatMessages.setEncBody(false);
                chatMessages.setExtra("");
                chatMessages.setStorageType("2");
                chatMessages.setCloud_version("");
                chatMessages.setsPrivacy("");
                chatMessages.setfPrivacy("");

                new CreateChatMessage(false, xmpp_id, tempreciever).sendChatMessageForFile(chatMessages, true, false, co_owner_json);
            }

        } catch (Exception e) {
            PrintUtil.printXmppLogFile("sendPendinXmppToAll Exception::" + e.getMessage());
        }
    }

    /**
     * Removes every xmpp_update row for the packet id using a bound parameter. An id with no rows
     * changes nothing, and database errors are logged.
     */
    public void deleteXmppDataByPacketid(String packetId) {
        try {

            SmsDatabaseHelper.getInstance(MainApp.getInstance(), SmsDatabaseHelper.ALL_SETTINGS_DB_NAME, "2")
                    .getWritableDatabase().execSQL(
                    "delete " +
                            "from xmpp_update" +
                            " where packet_id = ?", new Object[]{packetId});
        } catch (Exception e) {
            e.printStackTrace();
            PrintUtil.printXmppLogFile("deleteXmppDataByPacketid Exception::" + e.getMessage());
        }
    }


    /**
     * Replays every entry returned by getXmppJson. Each row's call_count is read, raised by one (0
     * becomes 1) and written back before the send, so a send that fails still counts. Rows are not
     * removed here. An exception on one row ends the loop for all later rows.
     */
    public void getPendingXmppToSend() {
        try {
            SmsDatabaseHelper settingsDbHelper = SmsDatabaseHelper.getInstance(MainApp.getInstance(),
                    SmsDatabaseHelper.ALL_SETTINGS_DB_NAME, "2");
            SQLiteDatabase db = settingsDbHelper.getWritableDatabase();
            JSONArray jsonArray = settingsDbHelper.getXmppJson();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String packet_id = jsonObject.getString("packet_id");
                int count = settingsDbHelper.getCallCountByPacketid(packet_id);
                count = count + 1;
                // This updates the xmpp_update table, where rows are inserted.
                db.execSQL("update xmpp_update set call_count = ? where packet_id = ?",
                        new Object[]{String.valueOf(count), packet_id});
                sendPendinXmppToAll(jsonObject.toString());
            }
        } catch (Exception e) {
            PrintUtil.printXmppLogFile("getPendingXmppToSend exception ::" + e.getMessage());
        }
    }


    /**
     * Asks CloudUtil to fetch file data when local metadata lacks this file's version key, first
     * in the self account's database and then in each mail account's database. The packet id is
     * rebuilt from the part before its first underscore plus "_#_" and the account's user id:
     * "abc_xyz" with user id 42 gives "abc_#_42". An id without an underscore, or a null id,
     * throws at the substring and is logged, skipping every account.
     */
    public void fetchKeysIfNotExistXmpp(String packetId, JSONObject jsonObjectData) {
        try {
            String packet_id_for_fetching_data_of_file = "";
            String xmpp_id_for_fetching_xmmp = UtilFunctions.getSelfXMPPID();

            SmsDatabaseHelper smsdb = SmsDatabaseHelper.getInstance(MainApp.getInstance(),
                    SmsAccountDatabaseHelper.giveMeSmsDbName(UtilFunctions.getSelfXMPPID()));
            String part1 = packetId.substring(0, packetId.indexOf("_"));
            packet_id_for_fetching_data_of_file = part1 + "_" + "#" + "_" + UtilFunctions.getInstance().getUserId(MainApp.getInstance());
            // The existence check and the metadata read both use the rebuilt id.
            if (yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils.isNullOrEmpty(packetId) || smsdb.ifPacketidExist(packet_id_for_fetching_data_of_file)) {
                String metaData = null;
                if (smsdb != null) {
                    metaData = smsdb.getMetadataByPacketid(packet_id_for_fetching_data_of_file);
                }
                if (!StringUtils.isNullOrEmpty(metaData) && !checkIfHashIsPresentForTheFile(metaData, jsonObjectData)) {
                    CloudUtil.getInstance().fetchXmppDataForFile(packet_id_for_fetching_data_of_file, xmpp_id_for_fetching_xmmp, smsdb);
                }
            } else {
                PrintUtil.printXmppLogFile("Method - getMetaDataOfFileInNative, xmpp_id for fetching xmmp -- " + xmpp_id_for_fetching_xmmp);
                CloudUtil.getInstance().fetchXmppDataForFile(packet_id_for_fetching_data_of_file, xmpp_id_for_fetching_xmmp, smsdb);
            }


            // Applies the same check per account. The xmpp id is the part of that account's self
            // id before "@", its database is named after the account uuid, and the user id comes
            // from getUserIdSP. An exception in one account stops the remaining accounts.
            List<Account> accounts = Preferences.getPreferences(MainApp.getAppContext()).getAccounts();
            for (int i = 0; i < accounts.size(); i++) {
                String s_1 = UtilFunctions.getSelfXMPPID(accounts.get(i).getEmail());
                String xmpp_id_for_fetching_xmmp_1 = s_1.split("@")[0];

                SmsDatabaseHelper smsdb_1 = SmsDatabaseHelper.getInstance(MainApp.getInstance(), accounts.get(i).getUuid() + ".db");
                String part1_1 = packetId.substring(0, packetId.indexOf("_"));
                String packet_id_for_fetching_data_of_file_1 = part1_1 + "_" + "#" + "_" + UtilFunctions.getInstance().getUserIdSP(xmpp_id_for_fetching_xmmp_1);

                if (StringUtils.isNullOrEmpty(packet_id_for_fetching_data_of_file_1) ||
                        smsdb_1.ifPacketidExist(packet_id_for_fetching_data_of_file_1)) {
                    String metaData = null;
                    if (smsdb_1 != null) {
                        metaData = smsdb_1.getMetadataByPacketid(packet_id_for_fetching_data_of_file_1);
                    }
                    if (!StringUtils.isNullOrEmpty(metaData) && !checkIfHashIsPresentForTheFile(metaData, jsonObjectData)) {
                        CloudUtil.getInstance().fetchXmppDataForFile(packet_id_for_fetching_data_of_file_1, xmpp_id_for_fetching_xmmp_1, smsdb_1);
                    }
                } else {
                    PrintUtil.printXmppLogFile("Method - getMetaDataOfFileInNative, xmpp_id for fetching xmmp -- " + xmpp_id_for_fetching_xmmp_1);
                    CloudUtil.getInstance().fetchXmppDataForFile(packet_id_for_fetching_data_of_file_1, xmpp_id_for_fetching_xmmp_1, smsdb_1);
                }
            }
        } catch (Exception e) {
            PrintUtil.printXmppLogFile("Method - getMetaDataOfFileInNative, Exception while fetching xmmp -- " + e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * Reports whether the metadata JSON has a top-level key made of "vid_" plus the entry's
     * modified_time; modified_time 1700 gives "vid_1700". Unparsable metadata or a missing
     * modified_time returns false, which leads fetchKeysIfNotExistXmpp to fetch when the metadata
     * is non-empty.
     */
    public boolean checkIfHashIsPresentForTheFile(String metaData, JSONObject jsobj) {
        boolean status = false;
        try {

            String key = "vid_" + jsobj.getString("modified_time");
            JSONObject metaDataObject = new JSONObject(metaData);
            Iterator<?> keys = metaDataObject.keys();
            while (keys.hasNext()) {
                String keyString = (String) keys.next();
                if (keyString.equals(key)) {
                    status = true;
                    break;
                }
            }
        } catch (Exception e) {
            PrintUtil.printSiccuraLogFile("checkIfHashIsPresentForTheFile ::" + e.getMessage());
        }
        return status;
    }


    /**
     * Starts the send for one cloud file, using the file's remote id as the content id; nothing
     * happens when that id is null or empty. The chat carries the file's storage path, IV,
     * encryption version and hash plus the caller's encrypted key. A null file hash throws out of
     * this method, since it catches nothing itself.
     */
    public void sendXmppForFilesToAllUser(OCFile ocFile, String encrytedPrivateKeyOfOwnRsa, String xmpp_id) {

        PrintUtil.printXmppLogFile("method encryptData sending ocFile.getRemoteId()  -- " + ocFile.getRemoteId() + " FilesLogs");
        String channelIdToSend = "";
        if (!StringUtils.isNullOrEmpty(ocFile.getRemoteId())) {
            channelIdToSend = ocFile.getRemoteId();
        }
        if (!StringUtils.isNullOrEmpty(channelIdToSend)) {
            PrintUtil.printXmppLogFile("method encryptData sending xmppid to content_id -- " + channelIdToSend + " FilesLogs");
            PrintUtil.printXmppLogFile("method encryptData sending account_xmpp_id  -- " + xmpp_id + " FilesLogs");
            ChatMessages chat = new ChatMessages();
            chat.setMediaPath(ocFile.getStoragePath());
            chat.setIv_parameter_ym(ocFile.getEncryptIVKey());
            chat.setEnc_version(ocFile.getEncVersion());
            chat.setCryptKey(encrytedPrivateKeyOfOwnRsa);
            chat.setHash(ocFile.getFileHash().toString());
            callGetDataByContentApi(channelIdToSend, chat, xmpp_id);
        }
    }
}
