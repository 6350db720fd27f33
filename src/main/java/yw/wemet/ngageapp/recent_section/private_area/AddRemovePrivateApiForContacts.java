/*
 * Builds the default request parameters, adds engage_id, private_area and status, and sends them
 * through ApiDictionary's one-to-one private-area call. On success, the reply is parsed and stored
 * before anything is posted, then the caller is told on the UI thread. A failed parse or a server
 * error shows the same toast instead. The instance holds no state, so separate calls share nothing
 * through it.
 */
package yw.wemet.ngageapp.recent_section.private_area;

import android.app.Activity;
import android.widget.Toast;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.RestMethods;
import yw.wemet.ngageapp.apiservice.api_encryption_handling.ApiDictionary;
import yw.wemet.ngageapp.chat_util.Chat_Db_Helper;
import yw.wemet.ngageapp.friends.BaseNGageContacts;
import yw.wemet.ngageapp.friends.DatabaseHandler;
import yw.wemet.ngageapp.util.Callback;
import yw.wemet.ngageapp.util.PrintUtil;

/**
 * Marks a contact that has no recent chat as private or public on the server (the same
 * Account/add_remove_private request as {@link AddRemovePrivateApiForOneToOne}), then stores the
 * server's answer for the contact and its recent row and tells the caller.
 */
public class AddRemovePrivateApiForContacts {

    /**
     * Created eagerly; it holds no fields, so every caller can use the one object.
     */
    private static final AddRemovePrivateApiForContacts instance = new AddRemovePrivateApiForContacts();

    private AddRemovePrivateApiForContacts() {
    }

    public static AddRemovePrivateApiForContacts getIntance() {
        return instance;
    }

    /**
     * @param engageid the contact's ngage id; null takes it from the contact's jid (the part
     *                 before "@")
     * @param pvtArea  number of the private area
     * @param status   "0" makes the contact public again, "1" private
     * @param callback told on the UI thread once the server answered with success
     */
    public void addRemovePrivateApiForContacts(String userid, String engageid, final String pvtArea,
                                               final String status, final BaseNGageContacts contact,
                                               final Callback callback, final Activity context) {
        // A jid of "abc@host" gives "abc"; a jid with no "@" is used whole.
        final String ngageId = engageid != null ? engageid : contact.getJid().split("@")[0];
        // The common parameters come first, then the three parameters specific to this request.
        List<NameValuePair> nameValuePairs = RestMethods.getinstance().getDefaultRequestParameters(context);
        nameValuePairs.add(new BasicNameValuePair("engage_id", ngageId));
        nameValuePairs.add(new BasicNameValuePair("private_area", pvtArea));
        nameValuePairs.add(new BasicNameValuePair("status", status));
        ApiDictionary.getIntance().addOrRemovePrivateAreaOneToOne(nameValuePairs, new yw.wemet.ngageapp.presenter.result.Callback() {
            @Override
            public void onSuccess(Object response) {
                // Parsing and the database writes run on whichever thread delivers onSuccess,
                // before the UI post; the posted Runnable only reads the outcome.
                final boolean stored = receiveRequest(String.valueOf(response), contact);
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A reply that parsed but was not a success, or that lacked a field, gets
                        // the same toast as a network error. The callback is told only of success.
                        if (!stored) {
                            Toast.makeText(context, "Error occured from server...", Toast.LENGTH_SHORT).show();
                        } else if (callback != null) {
                            // The callback can be null; the stored result then goes unannounced.
                            callback.invoke();
                        }
                    }
                });
            }

            @Override
            public void onError(Object error) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "Error occured from server...", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Stores a reply of the form {"ResponseHeader":{"request_type":"success"},
     * "ResponseDetail":{"contact":{"isprivate":..,"private_token":..,"jid":..}}}; "{}" stands for an
     * empty value. Returns false (storing nothing) for any other reply.
     */
    boolean receiveRequest(String result, BaseNGageContacts contact) {
        try {
            JSONObject reply = new JSONObject(result);
            // getJSONObject and getString throw JSONException when a key is missing, so a reply
            // without a header or detail ends in the catch and returns false.
            if (!"success".equals(reply.getJSONObject("ResponseHeader").getString("request_type"))) {
                return false;
            }
            JSONObject details = reply.getJSONObject("ResponseDetail").getJSONObject("contact");
            // getString turns an empty JSON object into the text "{}", which emptyAs replaces with
            // the default. For example, "isprivate":{} stores "0", and an empty private_token
            // stores "".
            String isPrivate = emptyAs(details.getString("isprivate"), "0");
            String privateToken = emptyAs(details.getString("private_token"), "");
            String jid = emptyAs(details.getString("jid"), "");
            // The contact table is updated before the recent-chat row; both are keyed by the jid
            // from the reply, not the one on the contact passed in.
            new DatabaseHandler().update_privatearea_ngagecon(isPrivate, privateToken, jid);
            new Chat_Db_Helper().updateRecentPrivateContact(isPrivate, jid);
            // The contact in memory gets only the token; its private flag is not changed here.
            contact.setPrivate_token(privateToken);
            return true;
        } catch (JSONException e) {
            PrintUtil.printStackTrace(e);
            return false;
        } catch (RuntimeException e) {
            PrintUtil.printStackTrace(e);
            return false;
        }
    }

    private static String emptyAs(String value, String empty) {
        // Only the exact text "{}" is replaced; every other value passes through unchanged.
        return "{}".equals(value) ? empty : value;
    }
}
