/*
 * Parses a share-creation response shaped as ocs.meta.statuscode with the share in ocs.data. It
 * adds the share URL and the file's encryption keys to cloud.jsonObject. The result goes to
 * cloud.callback when that is set, otherwise to the web view's success handler. Every failure also
 * goes to one of two places. These are an unexpected JSON shape, a non-success status, an
 * exception from parsing, lookup or decryption, and a failed request. When cloud.callback is set
 * it gets onError with an "error" field; otherwise the web view gets an exception.
 */
package yw.wemet.ngageapp.cloud;

import android.util.Base64;

import com.cloud.nextcloudApi.Share;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.owncloud.android.datamodel.FileDataStorageManager;
import com.owncloud.android.datamodel.OCFile;

import org.json.JSONObject;

import yw.wemet.ngageapp.chats.ChatMessages;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

class ShareLinkCallback implements Callback {
    final NkozaCloud cloud;
    final String xmppId;
    final OCFile ocFile;

    ShareLinkCallback(NkozaCloud cloud, String xmppId, OCFile ocFile) {
        this.cloud = cloud;
        this.xmppId = xmppId;
        this.ocFile = ocFile;
    }

    @Override
    public void onSuccess(Object o) {
        try {
            String result = (String) o;
            JSONObject jsonMain = new JSONObject(result);
            // Set when ocs, meta, statuscode or data is missing. It is checked once, after the
            // nested checks.
            boolean shareErrorExist = false;
            if (jsonMain.has("ocs")) {
                JSONObject jsonResult = jsonMain.getJSONObject("ocs");
                if (jsonResult.has("meta")) {
                    JSONObject jsonMeta = jsonResult.getJSONObject("meta");
                    if (jsonMeta.has("statuscode")) {
                        String status_code = jsonMeta.getString("statuscode");
                        // Both "100" and "200" count as success. For example, "100" with data
                        // present continues, while any other code reports meta.message and
                        // returns.
                        if (status_code.equals("200") || status_code.equals("100")) {
                            if (jsonResult.has("data")) {
                                Gson gson = new GsonBuilder().create();
                                // Gson maps the data object onto Share only to read its URL.
                                Share share = gson.fromJson(jsonResult.getString("data"), Share.class);
                                cloud.jsonObject.put("shareable_link", share.getUrl());

                                FileDataStorageManager storageManager = new FileDataStorageManager(UtilFunctions.getInstance().getDatabaseFromXmppId(xmppId));
                                String file_key = "";
                                String encrypted_file_key = "";
                                String iv_key = "";
                                String encrypted_iv_key = "";
                                // When no chat record matches, the empty keys and version 1 are
                                // still written to the JSON.
                                int enc_version = 1;
                                // The stored chat record, found by remote id and cloud version,
                                // holds this file's encrypted key material.
                                ChatMessages msg = storageManager.getChatsDataByRemoteId(ocFile.getRemoteId(), ocFile.getCloudVersion());
                                if (msg != null) {
                                    encrypted_file_key = msg.getCryptKey();
                                    enc_version = msg.getEnc_version();
                                    encrypted_iv_key = msg.getIv_parameter();
                                    // The stored file key (and IV for version 2) are RSA-encrypted with the user's key
                                    if (!StringUtils.isNullOrEmpty(encrypted_file_key)) {
                                        String privateKey = UtilFunctions.getInstance().getPrivateKeyFromXmppId(xmppId);
                                        // Keys are stored as Base64 without line wrapping and are
                                        // decoded before RSA decryption with the private key of
                                        // this XMPP account.
                                        byte[] keyDataDecoded = Base64.decode(encrypted_file_key, Base64.NO_WRAP);
                                        file_key = CryptoHelper.decryptWithRSA(keyDataDecoded, privateKey);
                                        // Only version 2 also decrypts the IV; for version 1,
                                        // iv_key stays empty while encrypted_iv_key still carries
                                        // the stored value.
                                        if (enc_version == 2) {
                                            byte[] ivDecoded = Base64.decode(encrypted_iv_key, Base64.NO_WRAP);
                                            iv_key = CryptoHelper.decryptWithRSA(ivDecoded, privateKey);
                                        }
                                    }
                                }
                                // Both the decrypted values and the stored encrypted values are
                                // put into the outgoing JSON.
                                cloud.jsonObject.put("file_key", file_key);
                                cloud.jsonObject.put("encrypted_file_key", encrypted_file_key);
                                cloud.jsonObject.put("enc_version", enc_version);
                                cloud.jsonObject.put("iv_key", iv_key);
                                cloud.jsonObject.put("encrypted_iv_key", encrypted_iv_key);

                                // When set, cloud.callback takes precedence over the web view
                                // bridge, here and on every error path.
                                if (cloud.callback != null) {
                                    cloud.callback.onSuccess(cloud.jsonObject);
                                } else {
                                    UtilFunctions.bridgeResponse(cloud.success, cloud.jsonObject.toString());
                                }
                            } else {
                                shareErrorExist = true;
                            }
                        } else {
                            // A non-success status reports the server's own meta message, and the
                            // method then returns directly.
                            String message = "Error in cloud server response : " + jsonMeta.getString("message");
                            if (cloud.callback != null) {
                                // The callback receives cloud.jsonObject, which may already hold
                                // fields added earlier. The web view instead gets the original
                                // cloud.jsonString.
                                cloud.jsonObject.put("error", message);
                                cloud.callback.onError(cloud.jsonObject);
                            } else {
                                UtilFunctions.sendExceptionToWebview(cloud.jsonString, cloud.error, message, null);
                            }
                            return;
                        }
                    } else
                        shareErrorExist = true;
                } else
                    shareErrorExist = true;
            } else
                shareErrorExist = true;

            if (shareErrorExist) {
                // The message embeds the whole raw response text.
                String message = "Error from cloud server : " + result;
                if (cloud.callback != null) {
                    cloud.jsonObject.put("error", message);
                    cloud.callback.onError(cloud.jsonObject);
                } else {
                    UtilFunctions.sendExceptionToWebview(cloud.jsonString, cloud.error, message, null);
                }
            }

        } catch (Exception e) {
            // Covers a non-String o, malformed JSON, and any failure in the storage lookup or
            // decryption, even after shareable_link was already added.
            String message = "Response from cloud server : " + o + " : " + e.toString();
            if (cloud.callback != null) {
                // A failure to add the error field is only logged, and the callback is still
                // invoked with the object.
                try {
                    cloud.jsonObject.put("error", message);
                } catch (Exception e1) {
                    PrintUtil.printCloudLogFile(NkozaCloud.TAG + "getShareLinkCloudFile Exception : " + e1.toString());
                }
                cloud.callback.onError(cloud.jsonObject);
            } else {
                UtilFunctions.sendExceptionToWebview(cloud.jsonString, cloud.error, message, null);
            }
        }
    }

    @Override
    public void onError(Object o) {
        if (cloud.callback != null) {
            try {
                // The toString call needs o to be non-null. Its text becomes either the "error"
                // field or the web view message.
                cloud.jsonObject.put("error", o.toString());
            } catch (Exception e) {
                PrintUtil.printCloudLogFile(NkozaCloud.TAG + "getShareLinkCloudFile Exception : " + e.toString());
            }
            cloud.callback.onError(cloud.jsonObject);
        } else {
            UtilFunctions.sendExceptionToWebview(cloud.jsonString, cloud.error, o.toString(), null);
        }
    }
}
