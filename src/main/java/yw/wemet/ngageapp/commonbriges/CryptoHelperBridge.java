/*
 * Runs crypto and file-inspection requests that arrive as one JSON string, together with success
 * and error identifiers that are handed back to UtilFunctions when replying. Every public method
 * parses the JSON and checks the request-level fields, then walks each object in data_list. For
 * every field named in input_keys_name it writes "<field>_result" or "<field>_error" into that
 * same object, so one bad field never stops the others. The whole request object, with its
 * enriched data_list, goes back through UtilFunctions.bridgeResponse. Request-level failures go
 * through sendExceptionToWebview instead. Methods that touch files check storage permissions
 * first; when a permission is missing they copy the three fields into static slots on
 * NgageBaseFragmentActivity, ask for the permission and return without replying.
 */
package yw.wemet.ngageapp.commonbriges;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.owncloud.android.utils.FileStorageUtils;

import java.io.File;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import yw.wemet.crypto.SiccuraCrypto;
import yw.wemet.crypto.metadata.SiccuraFileMetaData;
import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.InApp.util.Base64;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.groupChat.GroupChat_DataSource;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.XmppValidate;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

/**
 * One instance carries a single request; the three fields are set once in the constructor and only
 * read afterwards, so each method can be called on the same instance without side effects on them.
 */
public class CryptoHelperBridge {
    /**
     * Raw request text; each method parses it again with new JSONObject, so a malformed string
     * only fails when a method runs, and it is reported through the error path.
     */
    private String json;
    /**
     * Passed unchanged as the first argument of UtilFunctions.bridgeResponse when a request
     * completes, even if some fields carry _error entries.
     */
    private String success;
    /**
     * Passed unchanged to UtilFunctions.sendExceptionToWebview on any request-level failure,
     * alongside the original json.
     */
    private String error;

    /**
     * Stores the request only; no parsing or validation happens here.
     */
    public CryptoHelperBridge(String json, String success, String error) {
        this.json = json;
        this.success = success;
        this.error = error;
    }

    /**
     * Chooses one public key for the request: an explicit rsa_public_key wins; otherwise
     * account_xmpp_id is reduced with StringUtils.parseName and the key is looked up for that
     * name. If neither field exists, publicKey stays null and the check below rejects the request.
     */
    public void encryptRSAContent() {
        String xmppId, publicKey = null;
        String accountXmppId;
        String senderName = null;
        JSONArray inputKeysName, dataList;
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("rsa_public_key")) {
                publicKey = jsonObject.getString("rsa_public_key");
            } else {
                if (jsonObject.has("account_xmpp_id")) {
                    accountXmppId = jsonObject.getString("account_xmpp_id");
                    if (StringUtils.isNullOrEmpty(accountXmppId)) {
                        UtilFunctions.sendExceptionToWebview(json, error, "account_xmpp_id is empty", null);
                        return;
                    }
                    // senderName is kept because the per-item group lookup below opens
                    // GroupChat_DataSource with this same parsed name.
                    senderName = StringUtils.parseName(accountXmppId);
                    publicKey = UtilFunctions.getInstance().getPublicKeyFromXmppId(senderName);
                }

            }
            // Also catches the case where neither rsa_public_key nor account_xmpp_id was sent,
            // since publicKey is still null then.
            if (StringUtils.isNullOrEmpty(publicKey)) {
                UtilFunctions.sendExceptionToWebview(json, error, "Public key is empty.", null);
                return;
            }
            // A missing key makes get throw a JSONException, and a non-array value makes the cast
            // throw; both land in the outer catch and go to the error callback.
            inputKeysName = (JSONArray) jsonObject.get("input_keys_name");
            if (inputKeysName.length() <= 0) {
                UtilFunctions.sendExceptionToWebview(json, error, "input_keys_name is empty.", null);
                return;
            }
            dataList = (JSONArray) jsonObject.get("data_list");
            if (dataList.length() <= 0) {
                UtilFunctions.sendExceptionToWebview(json, error, "data_list is empty.", null);
                return;
            }

            for (int i = 0; i < dataList.length(); i++) {
                JSONObject dataItem = (JSONObject) dataList.get(i);
                // Reset from the request key on every item, so a group key picked for one item
                // never carries over to the next.
                String itemPublicKey = publicKey;
                boolean isNeedToChange_grpInvite = false;
                // Group key switching needs both account_xmpp_id on the request and grpSender on
                // the item; grpSender's value is never read, only its presence.
                if (jsonObject.has("account_xmpp_id")
                        && (dataItem.has("grpSender"))) {
                    isNeedToChange_grpInvite = true;
                }
                if (isNeedToChange_grpInvite) {
                    // An item marked grpSender but with no or empty groupServerName keeps the
                    // request-level public key.
                    if (dataItem.has("groupServerName") && !StringUtils.isNullOrEmpty(dataItem.getString("groupServerName"))) {
                        xmppId = dataItem.getString("groupServerName");
                        itemPublicKey = new GroupChat_DataSource(senderName).getPublicKey(xmppId);
                        // A failed group lookup puts one item-level "error" entry and skips every
                        // field of that item; the object is still the one held inside dataList, so
                        // the entry appears in the reply.
                        if (StringUtils.isNullOrEmpty(itemPublicKey)) {
                            dataItem.put("error", "Invalid groupServerName.");
                            continue;

                        }

                    }
                }

                // For input_keys_name ["msg"] and item {"msg":"hi"}, this adds "msg_result"
                // holding the RSA ciphertext of "hi"; a missing or empty "msg" adds "msg_error"
                // instead, and an exception from encryptWithRSA is stored as its message.
                for (int j = 0; j < inputKeysName.length(); j++) {
                    if (!dataItem.has(inputKeysName.getString(j)) || StringUtils.isNullOrEmpty(dataItem.getString(inputKeysName.getString(j)))) {
                        dataItem.put(inputKeysName.getString(j) + "_error", "key not found or empty.");
                    } else {
                        try {
                            dataItem.put(inputKeysName.getString(j) + "_result", CryptoHelper.encryptWithRSA(dataItem.getString(inputKeysName.getString(j)), itemPublicKey));

                        } catch (Exception e) {
                            dataItem.put(inputKeysName.getString(j) + "_error", e.getMessage());
                        }
                    }
                }
                // dataItem is the same object taken from dataList, so this put only writes it back
                // to its own index.
                dataList.put(i, dataItem);
            }
            jsonObject.put("data_list", dataList);
            // All other request fields are echoed back unchanged, because the reply is the full
            // parsed request, not just the list.
            UtilFunctions.bridgeResponse(success, jsonObject.toString());
        } catch (Exception e) {
            UtilFunctions.sendExceptionToWebview(json, error, e.getMessage(), null);

        }
    }

    /**
     * Unlike encryption, account_xmpp_id is mandatory here: getString throws when it is missing,
     * which reaches the outer catch. The private key comes from the parsed name and is replaced
     * per item by a group key when the item asks for one.
     */
    public void decryptRSAContent() {
        String xmppId, privatekey = null;
        String senderName;
        JSONArray inputKeysName, dataList;
        try {
            JSONObject jsonObject = new JSONObject(json);

            senderName = jsonObject.getString("account_xmpp_id");
            if (StringUtils.isNullOrEmpty(senderName)) {
                UtilFunctions.sendExceptionToWebview(json, error, "account_xmpp_id is empty.", null);

                return;
            }
            // The same parsed name is used for the private key lookup and for any
            // GroupChat_DataSource opened below.
            senderName = StringUtils.parseName(senderName);
            privatekey = UtilFunctions.getInstance().getPrivateKeyFromXmppId(senderName);
            if (StringUtils.isNullOrEmpty(privatekey)) {
                UtilFunctions.sendExceptionToWebview(json, error, "Invalid account_xmpp_id.", null);
                return;
            }
            inputKeysName = (JSONArray) jsonObject.get("input_keys_name");
            if (inputKeysName.length() <= 0) {
                UtilFunctions.sendExceptionToWebview(json, error, "input_keys_name is empty.", null);
                return;
            }
            dataList = (JSONArray) jsonObject.get("data_list");
            if (dataList.length() <= 0) {
                UtilFunctions.sendExceptionToWebview(json, error, "data_list is empty.", null);
                return;
            }

            for (int i = 0; i < dataList.length(); i++) {
                JSONObject dataItem = (JSONObject) dataList.get(i);
                String itemPrivateKey = privatekey;
                boolean isNeedToChange_grpInvite = false;
                // Here grpSender on the item is enough to switch keys; the request-level
                // account_xmpp_id is already guaranteed by the checks above.
                if ((dataItem.has("grpSender"))) {
                    isNeedToChange_grpInvite = true;
                }
                if (isNeedToChange_grpInvite) {
                    if (dataItem.has("groupServerName") && !StringUtils.isNullOrEmpty(dataItem.getString("groupServerName"))) {
                        xmppId = dataItem.getString("groupServerName");
                        // Group private keys are looked up under the account's parsed name and the
                        // item's groupServerName.
                        itemPrivateKey = new GroupChat_DataSource(senderName).getPrivateKey(xmppId);
                        if (StringUtils.isNullOrEmpty(itemPrivateKey)) {
                            dataItem.put("error", "Invalid groupServerName.");
                            continue;

                        }
                    }
                }
                for (int j = 0; j < inputKeysName.length(); j++) {
                    if (!dataItem.has(inputKeysName.getString(j)) || StringUtils.isNullOrEmpty(dataItem.getString(inputKeysName.getString(j)))) {
                        dataItem.put(inputKeysName.getString(j) + "_error", "key not found or empty.");
                    } else {
                        try {
                            // Field values are Base64 text: they are decoded to bytes before
                            // decryptWithRSA, and a decode failure is caught and stored as that
                            // field's _error.
                            dataItem.put(inputKeysName.getString(j) + "_result", CryptoHelper.decryptWithRSA(Base64.decode(dataItem.getString(inputKeysName.getString(j))), itemPrivateKey));
                        } catch (Exception e) {
                            dataItem.put(inputKeysName.getString(j) + "_error", e.getMessage());
                        }
                    }
                }
                dataList.put(i, dataItem);
            }
            jsonObject.put("data_list", dataList);
            UtilFunctions.bridgeResponse(success, jsonObject.toString());
        } catch (Exception e) {
            UtilFunctions.sendExceptionToWebview(json, error, e.getMessage(), null);
        }
    }

    /**
     * request_type "0" encrypts string values to Base64 text; "1" treats each value as a file path
     * and writes an encrypted copy. enc_key_name must name the field in each item that holds that
     * item's key; enc_version_name and iv_parameter_name are optional, but an empty value for
     * either fails the request. packet_key_name is optional, and an empty value is tolerated.
     */
    public void encryptAESContent(Context context) {
        String request_type;
        String encKeyName, encVersionName = null, ivParameterName = null, packetKeyName = null;
        String accountStr;
        String accountType;
        int encVersion;
        String ivKey;
        String packetId;
        boolean isHtmlWrapper = false;
        String encKey;
        JSONArray inputKeysName;
        JSONArray dataList;
        try {
            JSONObject jsonObject = new JSONObject(json);
            request_type = jsonObject.getString("request_type");
            if (StringUtils.isNullOrEmpty(request_type)) {
                UtilFunctions.sendExceptionToWebview(json, error, "request_type is not present.", null);
                return;
            }
            // The permission check runs before any other validation, so a file request lacking
            // permission ends with the permission prompt and no reply of any kind.
            if (request_type.equals("1")) {
                String[] permission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                if (!hasPermissions(context, permission)) {
                    // The request is parked in static fields on NgageBaseFragmentActivity,
                    // overwriting any request parked there earlier.
                    NgageBaseFragmentActivity.common_json = json;
                    NgageBaseFragmentActivity.common_success = success;
                    NgageBaseFragmentActivity.common_error = error;
                    // context must be an Activity here; any other Context makes the cast throw,
                    // which the outer catch reports through the error callback.
                    UtilFunctions.getInstance().showPermissionDesc((Activity) context, permission, 10001, null);
                    return;
                }
            }
            inputKeysName = (JSONArray) jsonObject.get("input_keys_name");
            if (inputKeysName.length() <= 0) {
                UtilFunctions.sendExceptionToWebview(json, error, "input_keys_name is empty.", null);
                return;
            }
            encKeyName = jsonObject.getString("enc_key_name");
            if (StringUtils.isNullOrEmpty(encKeyName)) {
                // Thrown exceptions like this one reach the outer catch and are reported with
                // their message, the same as a direct sendExceptionToWebview call.
                throw new Exception("enc_key_name is empty.");
            }
            if (jsonObject.has("enc_version_name")) {
                encVersionName = jsonObject.getString("enc_version_name");
                if (StringUtils.isNullOrEmpty(encVersionName))
                    throw new Exception("enc_version_name is empty.");
            }
            if (jsonObject.has("iv_parameter_name")) {
                ivParameterName = jsonObject.getString("iv_parameter_name");
                if (StringUtils.isNullOrEmpty(ivParameterName))
                    throw new Exception("iv_parameter_name is empty.");

            }
            if (jsonObject.has("packet_key_name")) {
                packetKeyName = jsonObject.getString("packet_key_name");
            }
            // data_list is read as a string and parsed again, so the reply carries this new array,
            // which replaces the request's original data_list.
            dataList = new JSONArray(jsonObject.getString("data_list"));
            if (dataList.length() <= 0) {
                UtilFunctions.sendExceptionToWebview(json, error, "data_list is empty.", null);
                return;
            }
            String accountXmppId = null;
            if (jsonObject.has("account_xmpp_id")) {
                accountXmppId = jsonObject.getString("account_xmpp_id");
            }
            accountType = null;
            if (jsonObject.has("account_type")) {
                accountType = jsonObject.getString("account_type");
            }

            // With no account_xmpp_id the device's own XMPP id is used; the parsed name then gives
            // the email, and the email gives the senderID appended to generated packet ids.
            accountStr = StringUtils.isNullOrEmpty(accountXmppId) ? UtilFunctions.getSelfXMPPID() : accountXmppId;
            accountStr = StringUtils.parseName(accountStr);
            String emailId = UtilFunctions.getSelfEmail(accountStr);
            String senderID = UtilFunctions.getInstance().getUserIdSP(emailId);
            if (StringUtils.isNullOrEmpty(accountType)) {
                accountType = "LOCALSTORAGE";
            }
            for (int i = 0; i < dataList.length(); i++) {
                JSONObject dataItem = (JSONObject) dataList.get(i);
                // Only the presence of the key field is checked here; an empty key value is
                // allowed and replaced by the default key further down.
                boolean isKeyExist = dataItem.has(encKeyName);

                // An item without the key field gets one _error entry and none of its fields are
                // processed.
                if (!isKeyExist) {
                    dataItem.put(encKeyName + "_error", "key not found or empty.");

                } else {

                    if (!StringUtils.isNullOrEmpty(encVersionName) && dataItem.has(encVersionName)) {
                        encVersion = dataItem.getInt(encVersionName);
                    } else {
                        // Encryption defaults to version 2 when the item gives no version.
                        encVersion = 2;
                    }

                    if (!StringUtils.isNullOrEmpty(ivParameterName) && dataItem.has(ivParameterName)) {
                        ivKey = dataItem.getString(ivParameterName);
                    } else {
                        ivKey = null;
                    }
                    encKey = dataItem.getString(encKeyName);
                    // An item with neither key nor IV gets the default IV here and the default key
                    // at the next step. Example: {"k":"","msg":"hi"} with no IV field encrypts
                    // "hi" with CryptoHelper.cryptkey, CryptoHelper.IV_KEY and version 2.
                    if (StringUtils.isNullOrEmpty(encKey) && StringUtils.isNullOrEmpty(ivKey)) {
                        ivKey = CryptoHelper.IV_KEY;
                    }
                    // So version 2 fails only when the item supplies its own non-empty key but no
                    // IV; the item then gets one error entry and all of its fields are skipped.
                    if (encVersion == 2 && StringUtils.isNullOrEmpty(ivKey)) {
                        dataItem.put(ivParameterName + "_error", "key is null or empty.");

                    } else {
                        if (StringUtils.isNullOrEmpty(encKey)) {
                            encKey = CryptoHelper.cryptkey;
                        }

                        if (!StringUtils.isNullOrEmpty(packetKeyName) && dataItem.has(packetKeyName)) {
                            packetId = dataItem.getString(packetKeyName);
                        } else {
                            packetId = null;
                        }
                        // A generated id combines CryptoHelper.generatePacketId with "_#_" and the
                        // senderID, and is made once per item, so all files of one item share it.
                        if (StringUtils.isNullOrEmpty(packetId)) {
                            packetId = CryptoHelper.generatePacketId() + "_#_" + senderID;
                        }

                        // Read from the request, not the item, and only the exact string "1" turns
                        // it on; it is passed on to setSiccuraExtension.
                        String status = jsonObject.optString("is_html_wrapper", "");
                        if (status.equals("1")) {
                            isHtmlWrapper = true;
                        } else {
                            isHtmlWrapper = false;
                        }
                        for (int j = 0; j < inputKeysName.length(); j++) {
                            if (!dataItem.has(inputKeysName.getString(j))) {
                                dataItem.put(inputKeysName.getString(j) + "_error", "key not found.");
                            } else {
                                String plainData = dataItem.getString(inputKeysName.getString(j));
                                if (StringUtils.isNullOrEmpty(plainData)) {
                                    dataItem.put(inputKeysName.getString(j) + "_error", "key is empty.");
                                } else {
                                    try {
                                        // An unknown request_type is only noticed when the first
                                        // non-empty field reaches this switch; that branch reports
                                        // the error and returns from the whole method, dropping
                                        // any results gathered so far.
                                        switch (request_type) {
                                            case "0":
                                                // Both a null and an empty return are treated as a
                                                // failure for this field.
                                                String encryptedData = CryptoHelper.encryptStringWithBase64(plainData, encKey, encVersion, ivKey);
                                                if (StringUtils.isNullOrEmpty(encryptedData)) {
                                                    dataItem.put(inputKeysName.getString(j) + "_error", "Encryption Error.");
                                                } else {
                                                    dataItem.put(inputKeysName.getString(j) + "_result", encryptedData);
                                                }
                                                break;
                                            case "1":
                                                plainData = plainData.replace("file://", "");
                                                File file = new File(plainData);
                                                if (!file.exists()) {
                                                    dataItem.put(inputKeysName.getString(j) + "_error", "File does not exists.");
                                                } else {
                                                    String name = file.getName();
                                                    // Each file gets a new directory under
                                                    // Constants.HTML_FILE_PATH named by the current time
                                                    // in milliseconds, then its original name;
                                                    // setSiccuraExtension then adjusts that name.
                                                    String path = Constants.HTML_FILE_PATH + new Date().getTime() + File.separator + name;

                                                    String outputPath = CryptoHelper.setSiccuraExtension(path, isHtmlWrapper);
                                                    SiccuraFileMetaData siccouraMetaData;
                                                    siccouraMetaData = CryptoHelper.encryptMyFileData(file.getAbsolutePath(), encKey, encVersion, ivKey, outputPath, true, accountType, accountStr, null, packetId, 1);

                                                    // Retry once when the written file does not validate
                                                    if (!CryptoHelper.isValidEncrypted(new File(outputPath))) {
                                                        // The second attempt's metadata replaces the first;
                                                        // its output is not checked again.
                                                        siccouraMetaData = CryptoHelper.encryptMyFileData(file.getAbsolutePath(), encKey, encVersion, ivKey, outputPath, true, accountType, accountStr, null, packetId, 1);
                                                    }
                                                    String filepath = "file://" + siccouraMetaData.getEncryptedPath();
                                                    // Static flag set after every successful file
                                                    // encryption; nothing in this method clears it.
                                                    Constants.isCRMAttach = true;
                                                    dataItem.put(inputKeysName.getString(j) + "_result", filepath);
                                                    // The hash JSON is returned beside the file path;
                                                    // decryptAESContent can take such a JSON through
                                                    // input_hash_key_name and reads its "eh" member.
                                                    dataItem.put(inputKeysName.getString(j) + "_result_hash", siccouraMetaData.getNewhashjson());
                                                }
                                                break;
                                            default:
                                                UtilFunctions.sendExceptionToWebview(json, error, "Invalid request_type.", null);
                                                return;
                                        }
                                    } catch (Exception e) {
                                        dataItem.put(inputKeysName.getString(j) + "_error", e.getMessage());
                                    }
                                }
                            }
                        }

                        // The packet id, given or generated, is echoed back so the caller can keep
                        // the generated one; with no packet_key_name nothing is added.
                        if (!StringUtils.isNullOrEmpty(packetKeyName)) {
                            dataItem.put(packetKeyName + "_result", packetId);
                        }
                        dataList.put(i, dataItem);
                    }
                }
            }
            jsonObject.put("data_list", dataList);
            UtilFunctions.bridgeResponse(success, jsonObject.toString());
        } catch (Exception e) {
            UtilFunctions.sendExceptionToWebview(json, error, e.getMessage(), null);
        }
    }

    /**
     * Mirrors encryptAESContent with the same request fields and per-item key and IV defaults. It
     * adds an optional input_hash_key_name whose JSON value may supply an "eh" string for the
     * decrypt call. It never generates packet ids; for files it takes the id from the decrypted
     * metadata when none was given.
     */
    public void decryptAESContent(Context context) {
        String request_type;
        String encKeyName, encVersionName = null, ivParameterName = null, inputHashKeyName = null, packetKeyName = null;
        String inputHashValue = null;
        String ehValue;
        String accountStr;
        String accountType;
        int encVersion;
        String ivKey;
        String packetId;

        String encKey;
        JSONArray inputKeysName;
        JSONArray dataList;
        try {
            JSONObject jsonObject = new JSONObject(json);
            request_type = jsonObject.getString("request_type");
            if (StringUtils.isNullOrEmpty(request_type)) {
                UtilFunctions.sendExceptionToWebview(json, error, "request_type is not present", null);
                return;
            }
            if (request_type.equals("1")) {
                String[] permission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                if (!hasPermissions(context, permission)) {
                    NgageBaseFragmentActivity.common_json = json;
                    NgageBaseFragmentActivity.common_success = success;
                    NgageBaseFragmentActivity.common_error = error;
                    // Each method passes its own code to showPermissionDesc, and the parked static
                    // fields hold this request.
                    UtilFunctions.getInstance().showPermissionDesc((Activity) context, permission, 10002, null);
                    return;
                }
            }
            inputKeysName = (JSONArray) jsonObject.get("input_keys_name");
            if (inputKeysName.length() <= 0) {
                UtilFunctions.sendExceptionToWebview(json, error, "input_keys_name is empty.", null);
                return;
            }
            encKeyName = jsonObject.getString("enc_key_name");
            if (StringUtils.isNullOrEmpty(encKeyName)) {
                throw new Exception("enc_key_name is empty.");
            }
            if (jsonObject.has("enc_version_name")) {
                encVersionName = jsonObject.getString("enc_version_name");
                if (StringUtils.isNullOrEmpty(encVersionName))
                    throw new Exception("enc_version_name is empty.");
            }
            if (jsonObject.has("input_hash_key_name")) {
                inputHashKeyName = jsonObject.getString("input_hash_key_name");
                StringUtils.isNullOrEmpty(inputHashKeyName);
            }
            if (jsonObject.has("iv_parameter_name")) {
                ivParameterName = jsonObject.getString("iv_parameter_name");
                if (StringUtils.isNullOrEmpty(ivParameterName))
                    throw new Exception("iv_parameter_name is empty.");
            }
            if (jsonObject.has("packet_key_name")) {
                packetKeyName = jsonObject.getString("packet_key_name");
            }
            dataList = new JSONArray(jsonObject.getString("data_list"));
            if (dataList.length() <= 0) {
                UtilFunctions.sendExceptionToWebview(json, error, "data_list is empty.", null);
                return;
            }
            String accountXmppId = null;
            if (jsonObject.has("account_xmpp_id")) {
                accountXmppId = jsonObject.getString("account_xmpp_id");
            }
            accountType = null;
            if (jsonObject.has("account_type")) {
                accountType = jsonObject.getString("account_type");
            }

            // Same account fallback as encryption, but no email or senderID is derived, since no
            // packet id is generated here.
            accountStr = StringUtils.isNullOrEmpty(accountXmppId) ? UtilFunctions.getSelfXMPPID() : accountXmppId;

            accountStr = StringUtils.parseName(accountStr);
            if (StringUtils.isNullOrEmpty(accountType)) {
                accountType = "LOCALSTORAGE";
            }
            for (int i = 0; i < dataList.length(); i++) {
                JSONObject dataItem = (JSONObject) dataList.get(i);
                boolean isKeyExist = dataItem.has(encKeyName);

                if (!isKeyExist) {
                    dataItem.put(encKeyName + "_error", "key not found or empty.");

                } else {
                    if (!StringUtils.isNullOrEmpty(encVersionName) && dataItem.has(encVersionName)) {
                        encVersion = dataItem.getInt(encVersionName);
                    } else {
                        // Decryption defaults to version 1 when the item gives no version, unlike
                        // the default of 2 on the encryption side.
                        encVersion = 1;
                    }

                    if (!StringUtils.isNullOrEmpty(ivParameterName) && dataItem.has(ivParameterName)) {
                        ivKey = dataItem.getString(ivParameterName);
                    } else {
                        ivKey = null;
                    }
                    encKey = dataItem.getString(encKeyName);
                    if (StringUtils.isNullOrEmpty(encKey) && StringUtils.isNullOrEmpty(ivKey)) {
                        ivKey = CryptoHelper.IV_KEY;
                    }
                    // With the version defaulting to 1, this error only appears when the item
                    // states version 2 and has its own key but no IV.
                    if (encVersion == 2 && StringUtils.isNullOrEmpty(ivKey)) {
                        dataItem.put(ivParameterName + "_error", "key is null or empty.");

                    } else {
                        if (StringUtils.isNullOrEmpty(encKey)) {
                            encKey = CryptoHelper.cryptkey;
                        }

                        // Without a given packet id, packetId stays null until a file decryption
                        // supplies one from its metadata.
                        if (!StringUtils.isNullOrEmpty(packetKeyName) && dataItem.has(packetKeyName)) {
                            packetId = dataItem.getString(packetKeyName);
                        } else {
                            packetId = null;
                        }

                        for (int j = 0; j < inputKeysName.length(); j++) {
                            if (!dataItem.has(inputKeysName.getString(j))) {
                                dataItem.put(inputKeysName.getString(j) + "_error", "key not found.");
                            } else {
                                String encryptedData = dataItem.getString(inputKeysName.getString(j));
                                if (StringUtils.isNullOrEmpty(encryptedData)) {
                                    dataItem.put(inputKeysName.getString(j) + "_error", "key is empty.");
                                } else {
                                    // When input_hash_key_name is set, every field of the item
                                    // needs that hash field holding valid JSON; otherwise an
                                    // _error is added for the hash field and only the current
                                    // field is skipped.
                                    if (!StringUtils.isNullOrEmpty(inputHashKeyName)) {
                                        if (dataItem.has(inputHashKeyName) && UtilFunctions.getInstance().isJSONValid(dataItem.getString(inputHashKeyName))) {
                                            inputHashValue = dataItem.getString(inputHashKeyName);
                                        } else {
                                            dataItem.put(inputHashKeyName + "_error", "key's value is not a json Data.");
                                            continue;
                                        }

                                    }
                                    // eh defaults to the empty string when there is no hash JSON
                                    // or it has no "eh" member; the value is passed to both string
                                    // and file decryption.
                                    ehValue = "";
                                    if (!StringUtils.isNullOrEmpty(inputHashValue)) {
                                        JSONObject hashValueJson = new JSONObject(inputHashValue);
                                        if (hashValueJson.has("eh")) {
                                            ehValue = hashValueJson.getString("eh");
                                        }

                                    }
                                    try {
                                        switch (request_type) {
                                            case "0":
                                                // Only a null return counts as failure here; an
                                                // empty decrypted string is returned as a result.
                                                String decryptedData = CryptoHelper.decryptString(encryptedData, encKey, encVersion, ivKey, ehValue);
                                                if (decryptedData == null) {
                                                    dataItem.put(inputKeysName.getString(j) + "_error", "Decryption Error.");
                                                } else {
                                                    dataItem.put(inputKeysName.getString(j) + "_result", decryptedData);
                                                }
                                                break;
                                            case "1":

                                                encryptedData = encryptedData.replace("file://", "");
                                                File file = new File(encryptedData);
                                                if (!file.exists()) {
                                                    dataItem.put(inputKeysName.getString(j) + "_error", "File does not exists.");
                                                } else {
                                                    // Output goes to a new directory under
                                                    // FolderDirectories.NGAGE_FOLDER_TEMP named by the
                                                    // current time in milliseconds, so repeated
                                                    // decryptions of the same file never overwrite each
                                                    // other.
                                                    String path = FolderDirectories.NGAGE_FOLDER_TEMP + File.separator + new Date().getTime() + File.separator;
                                                    String name = file.getName();
                                                    // The encrypted suffix is dropped to recover the
                                                    // plain name; for example "report.pdf.encr" becomes
                                                    // "report.pdf". Names without either suffix are kept
                                                    // as they are.
                                                    if (CryptoHelper.isSiccuraExtension(name)) {
                                                        name = CryptoHelper.stripSiccuraExtension(name);
                                                    } else if (name.endsWith(".encr")) {
                                                        name = FileStorageUtils.stripExtension(name);
                                                    }
                                                    // Keep only the first whitespace-separated token of the extension
                                                    String ext = FileStorageUtils.getFileExtension(name);
                                                    if (!StringUtils.isNullOrEmpty(ext)) {
                                                        // If the extension comes back as "pdf 2", the split
                                                        // keeps "pdf", and the name is rebuilt as its stem
                                                        // plus ".pdf".
                                                        String[] mySplit_ext = ext.trim().split("\\s+");
                                                        if (mySplit_ext.length > 1) {
                                                            ext = mySplit_ext[0];
                                                        }
                                                        name = FileStorageUtils.stripExtension(name) + "." + ext.trim();
                                                    }

                                                    path += name;

                                                    // The decrypted file is written to path; the
                                                    // returned metadata is only used for its packet id,
                                                    // and the reply path is the one computed above.
                                                    SiccuraFileMetaData siccouraMetaData = CryptoHelper.decryptMyFileData(file.getAbsolutePath(), encKey, encVersion, ivKey, path, accountStr, accountType, packetId, ehValue);
                                                    // The first file decrypted without a given id fixes
                                                    // packetId for the rest of the item's fields and for
                                                    // the echo below.
                                                    if (StringUtils.isNullOrEmpty(packetId))
                                                        packetId = siccouraMetaData.getPacketId();

                                                    String filepath = "file://" + path;
                                                    dataItem.put(inputKeysName.getString(j) + "_result", filepath);
                                                }
                                                break;
                                            default:
                                                UtilFunctions.sendExceptionToWebview(json, error, "Invalid request_type.", null);
                                                return;

                                        }
                                    } catch (Exception e) {
                                        dataItem.put(inputKeysName.getString(j) + "_error", e.getMessage());
                                    }
                                }
                            }
                        }

                        // When packet_key_name is set this always adds the entry, and its value
                        // may be null if no id was given and no file supplied one.
                        if (!StringUtils.isNullOrEmpty(packetKeyName)) {
                            dataItem.put(packetKeyName + "_result", packetId);
                        }

                        dataList.put(i, dataItem);
                    }
                }
            }
            jsonObject.put("data_list", dataList);
            UtilFunctions.bridgeResponse(success, jsonObject.toString());
        } catch (Exception e) {
            UtilFunctions.sendExceptionToWebview(json, error, e.getMessage(), null);
        }
    }

    /**
     * Reports a hash string for each file path field. It needs only read permission and checks it
     * before parsing the request. Request-level errors are thrown and passed to
     * sendExceptionToWebview along with the exception object, unlike the crypto methods above.
     */
    public void getHashValueOfFileInNative(Context context) {
        try {
            String[] permission = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
            if (!hasPermissions(context, permission)) {
                NgageBaseFragmentActivity.common_json = json;
                NgageBaseFragmentActivity.common_success = success;
                NgageBaseFragmentActivity.common_error = error;
                UtilFunctions.getInstance().showPermissionDesc((Activity) context, permission, 10005, null);
                return;
            }
            JSONObject jsonObject = new JSONObject(json);

            // getJSONArray throws when the field is missing or not an array, and that lands in the
            // outer catch.
            JSONArray inputKeysName = jsonObject.getJSONArray("input_keys_name");
            if (inputKeysName.length() <= 0) {
                throw new Exception("input_keys_name is empty.");
            }
            JSONArray dataList = jsonObject.getJSONArray("data_list");
            if (dataList.length() <= 0) {
                throw new Exception("data_list is empty.");
            }

            for (int i = 0; i < dataList.length(); i++) {
                JSONObject dataItem = dataList.getJSONObject(i);
                for (int j = 0; j < inputKeysName.length(); j++) {
                    if (!dataItem.has(inputKeysName.getString(j))) {
                        dataItem.put(inputKeysName.getString(j) + "_error", "key not found.");
                    } else {
                        String filePath = dataItem.getString(inputKeysName.getString(j));
                        if (StringUtils.isNullOrEmpty(filePath)) {
                            dataItem.put(inputKeysName.getString(j) + "_error", "key is empty.");
                        } else {
                            try {
                                filePath = filePath.replace("file://", "");
                                File file = new File(filePath);

                                // A path that exists but is a directory gets its own error, so
                                // generateHashString only ever receives regular files.
                                if (!file.exists()) {
                                    dataItem.put(inputKeysName.getString(j) + "_error", "File does not exists.");
                                } else if (!file.isFile()) {
                                    dataItem.put(inputKeysName.getString(j) + "_error", "This is a not file.");
                                } else {
                                    String hashValue = CryptoHelper.generateHashString(file);
                                    // A null or empty hash is reported as a failure instead of
                                    // being returned.
                                    if (StringUtils.isNullOrEmpty(hashValue)) {
                                        dataItem.put(inputKeysName.getString(j) + "_error", "Hash generation failed.");
                                    } else {
                                        dataItem.put(inputKeysName.getString(j) + "_result", hashValue);
                                    }
                                }
                            } catch (Exception e) {
                                // Per-field failures here are reported with e.toString(), which
                                // includes the exception class, not only its message.
                                dataItem.put(inputKeysName.getString(j) + "_error", e.toString());
                            }
                        }
                    }
                }
                dataList.put(i, dataItem);
            }
            jsonObject.put("data_list", dataList);
            UtilFunctions.bridgeResponse(success, jsonObject.toString());
        } catch (Exception e) {
            UtilFunctions.sendExceptionToWebview(json, error, e.getMessage(), e);
        }
    }

    /**
     * For each file path field, reads the metadata string stored with the file through
     * SiccuraCrypto.getFileMetaDataStr, parses it, and makes sure keys for its packet_id exist
     * through XmppValidate before returning the raw string.
     */
    public void getMetaDataOfFileInNative(Context context) {
        try {
            String[] permission = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
            if (!hasPermissions(context, permission)) {
                NgageBaseFragmentActivity.common_json = json;
                NgageBaseFragmentActivity.common_success = success;
                NgageBaseFragmentActivity.common_error = error;
                UtilFunctions.getInstance().showPermissionDesc((Activity) context, permission, 10006, null);
                return;
            }
            JSONObject jsonObject = new JSONObject(json);
            JSONArray inputKeysName = jsonObject.getJSONArray("input_keys_name");
            if (inputKeysName.length() <= 0) {
                throw new Exception("input_keys_name is empty.");
            }
            JSONArray dataList = jsonObject.getJSONArray("data_list");
            if (dataList.length() <= 0) {
                throw new Exception("data_list is empty.");
            }

            for (int i = 0; i < dataList.length(); i++) {
                JSONObject dataItem = dataList.getJSONObject(i);
                for (int j = 0; j < inputKeysName.length(); j++) {
                    if (!dataItem.has(inputKeysName.getString(j))) {
                        dataItem.put(inputKeysName.getString(j) + "_error", "key not found.");
                    } else {
                        String filePath = dataItem.getString(inputKeysName.getString(j));
                        if (StringUtils.isNullOrEmpty(filePath)) {
                            dataItem.put(inputKeysName.getString(j) + "_error", "key is empty.");
                        } else {
                            try {
                                filePath = filePath.replace("file://", "");
                                File file = new File(filePath);

                                if (!file.exists()) {
                                    dataItem.put(inputKeysName.getString(j) + "_error", "File does not exists.");
                                } else if (!file.isFile()) {
                                    dataItem.put(inputKeysName.getString(j) + "_error", "This is a not file.");
                                } else {
                                    // A file without readable metadata yields an empty or null
                                    // string and gets "MetaData not found." rather than an
                                    // exception.
                                    String fileStr = SiccuraCrypto.getFileMetaDataStr(file);
                                    if (StringUtils.isNullOrEmpty(fileStr)) {
                                        dataItem.put(inputKeysName.getString(j) + "_error", "MetaData not found.");
                                    } else {
                                        JSONObject fileJson = new JSONObject(fileStr);
                                        // getString throws when the metadata has no packet_id; the
                                        // inner catch turns that into this field's _error, and no
                                        // result is stored.
                                        String packetId = fileJson.getString("packet_id");
                                        // Runs before the result is stored, so if it throws, the
                                        // field gets only an _error entry.
                                        XmppValidate.getInstance().fetchKeysIfNotExistXmpp(packetId, fileJson);
                                        // The unparsed metadata string is returned, so the caller
                                        // receives the same text that was read from the file.
                                        dataItem.put(inputKeysName.getString(j) + "_result", fileStr);
                                    }
                                }
                            } catch (Exception e) {
                                dataItem.put(inputKeysName.getString(j) + "_error", e.toString());
                            }
                        }
                    }
                }
                dataList.put(i, dataItem);
            }
            jsonObject.put("data_list", dataList);
            UtilFunctions.bridgeResponse(success, jsonObject.toString());
        } catch (Exception e) {
            UtilFunctions.sendExceptionToWebview(json, error, e.getMessage(), e);
        }
    }

    /**
     * Returns false as soon as one permission is not granted. A null context or a null array skips
     * the check and yields true, and so does an empty array.
     */
    private boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }
}
