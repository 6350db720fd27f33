/*
 * Blocks or unblocks one contact by asking the server API first and then applying the result
 * locally and over XMPP. execute sends the request through ApiDictionary and, on a background
 * thread, parses the JSON reply. It then writes the returned status to DatabaseHandler, reports it
 * through the caller's Callback and UpdateManager, and mirrors it into a BlockUtil privacy list
 * and, when the MUC preference flag is off, through MucLightHelper. Builder gathers the fields and
 * build(context) passes them to the constructor. execute rewrites the receiver and status fields,
 * so their changed values stay on the instance after a call.
 */
package yw.wemet.ngageapp.xmpp_handler.block_handler;

import android.content.Context;

import java.util.concurrent.Executors;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.apiservice.api_encryption_handling.ApiDictionary;
import yw.wemet.ngageapp.chat_util.Chat_Db_Helper;
import yw.wemet.ngageapp.friends.DatabaseHandler;
import yw.wemet.ngageapp.mucLight.MucLightHelper;
import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.recent_section.recent_updater.UpdateManager;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageSharePreferences;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;
import yw.wemet.ngageapp.xmppsmack.SmackConfig;

public class BlockHelper {

    private String id;
    private String receiver;
    private String mobile_no;
    private String mediaPath;
    private String my_id;
    private String ava;
    /**
     * Used for the API call and for looking up the server IP inside the worker thread.
     */
    Context context;
    private DatabaseHandler db2;
    private String line;
    private JSONObject jsonObject;
    private Chat_Db_Helper db1;
    /**
     * Sent to the API as the requested state, then overwritten with the status the server returns
     * for the contact.
     */
    String status;
    /**
     * The caller's listener: it gets the returned status on success and a message string on the
     * reported failures.
     */
    private Callback callback;

    /**
     * Copies every builder field; the builder's callback must be set, because every outcome path
     * calls it.
     */
    public BlockHelper(Builder builder, Context context) {
        this.context = context;
        this.id = builder.id;
        this.receiver = builder.receiver;
        this.mobile_no = builder.mobile_no;
        this.mediaPath = builder.mediaPath;
        this.my_id = builder.my_id;
        this.ava = builder.ava;
        this.status = builder.status;
        this.callback = builder.callback;
    }

    /**
     * Returns at once; the outcome arrives later through callback, and after a successful API call
     * it comes from a pool thread, not the calling thread. receiver must be non-null, or contains
     * throws here.
     */
    public void execute() {
        // Turns a bare id into a JID, e.g. "9876" becomes "9876@" followed by the server IP; a
        // receiver that already contains the IP anywhere is left as it is.
        if (!receiver.contains(UtilFunctions.getInstance().getServerIP(MainApp.getInstance()))) {
            receiver += "@" + UtilFunctions.getInstance().getServerIP(MainApp.getInstance());
        }

        ApiDictionary.getIntance().callBlockUSerApi(context, receiver, new Callback() {
            @Override
            public void onSuccess(final Object result) {
                // A new cached pool is created for each response, so the database write and the
                // XMPP round trips run off the thread that delivered the API result.
                Executors.newCachedThreadPool().submit(new Runnable() {
                    @Override
                    public void run() {
                        // A null API result is reported as the fixed text "No response" and
                        // nothing else runs.
                        if (result != null) {

                            try {


                                String serverIP = UtilFunctions.getInstance().getServerIP(context);

                                XMPPTCPConnection connection = null;
                                // The connection stays null when there is no map or no entry for
                                // the local part of our own JID; the privacy-list step is then
                                // skipped, but MucLightHelper is still called with the null
                                // connection.
                                if (SmackConfig.connectionMap != null) {
                                    String selfXMPPID = UtilFunctions.getSelfXMPPID();
                                    connection = (XMPPTCPConnection) SmackConfig.connectionMap.get(StringUtils.parseName(selfXMPPID));

                                }


                                // Expected shape: ResponseHeader.request_type plus
                                // ResponseDetail.contact.status; a reply without ResponseHeader,
                                // request_type or contact reaches neither onSuccess nor onError.
                                jsonObject = new JSONObject(result.toString());
                                if (jsonObject.has("ResponseHeader")) {
                                    JSONObject response_json = jsonObject
                                            .getJSONObject("ResponseHeader");
                                    // This is read before ResponseDetail is checked. A header
                                    // without a detail throws JSONException, which is logged
                                    // and reported through the callback's onError.
                                    JSONObject response_data_detail = jsonObject
                                            .getJSONObject("ResponseDetail");

                                    if (response_json.has("request_type")) {
                                        String eventType = response_json
                                                .getString("request_type");

                                        // A substring test, so any request_type containing
                                        // "success" counts; other values are passed to onError
                                        // unchanged.
                                        if (eventType.contains("success")) {

                                            if (response_data_detail
                                                    .has("contact")) {
                                                JSONObject contactObj = response_data_detail
                                                        .getJSONObject("contact");

                                                status = contactObj
                                                        .getString("status");
                                                // Keeps only the part before the first "@", e.g.
                                                // "9876@host" becomes "9876"; this bare id is what
                                                // the database, UpdateManager and the privacy item
                                                // receive.
                                                receiver = receiver.split("@")[0];
                                                // Only "1" means blocked. Every other value is
                                                // treated as unblock and is still parsed as an int,
                                                // so a non-numeric status throws and is reported
                                                // through the callback's onError.
                                                if (status
                                                        .equalsIgnoreCase("1")) {

                                                    db2 = new DatabaseHandler();
                                                    db2.block_unblock_user(
                                                            id, receiver,
                                                            mobile_no, mediaPath,
                                                            ava,
                                                            Integer.parseInt(status));

                                                    // Reported before the XMPP steps run, so a later
                                                    // failure in the privacy list or MUC light update is
                                                    // only logged and the caller still sees success.
                                                    callback.onSuccess(status);
                                                    UpdateManager.getInstance().blockUser(receiver);
                                                    try {
                                                        if (connection != null) {
                                                            // Privacy lists belong to the logged-in user, so the
                                                            // update is attempted only on an authenticated
                                                            // session.
                                                            if (connection.isAuthenticated()) {
                                                                try {
                                                                    // ALL with JID produces one deny item for the bare
                                                                    // id that filters IQ, messages and presence in both
                                                                    // directions.
                                                                    BlockUtil block_des = new BlockUtil(connection);
                                                                    block_des
                                                                            .block(BlockUtil.Action.ALL,
                                                                                    BlockUtil.Type.JID,
                                                                                    receiver);
                                                                } catch (Exception e) {
                                                                    PrintUtil.printStackTrace(e);
                                                                }
                                                            }


                                                        }

                                                        // The MUC light path gets a full JID rebuilt from
                                                        // the bare id and the server IP read from context.
                                                        if (!NgageSharePreferences.getInstance().isMucKey()) {
                                                            MucLightHelper.blockUser(receiver + "@" + serverIP, connection);

                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                } else {

                                                    // Reached for any status other than "1", e.g. "0";
                                                    // it performs the same steps as the block branch,
                                                    // but calls unblockUser on UpdateManager and unblock
                                                    // on BlockUtil.
                                                    db2 = new DatabaseHandler();
                                                    db2.block_unblock_user(
                                                            id, receiver,
                                                            mobile_no, mediaPath,
                                                            ava,
                                                            Integer.parseInt(status));
                                                    callback.onSuccess(status);
                                                    UpdateManager.getInstance().unblockUser(receiver);
                                                    try {
                                                        if (connection != null) {
                                                            if (connection.isAuthenticated()) {
                                                                try {
                                                                    // Removes every item in the privacy list whose value
                                                                    // matches the bare id, ignoring case.
                                                                    BlockUtil block_des = new BlockUtil(connection);
                                                                    block_des
                                                                            .unblock(BlockUtil.Action.ALL,
                                                                                    BlockUtil.Type.JID,
                                                                                    receiver);
                                                                } catch (Exception e) {
                                                                    PrintUtil.printStackTrace(e);
                                                                }
                                                            }
                                                        }
                                                        if (!NgageSharePreferences.getInstance().isMucKey()) {
                                                            MucLightHelper.unblockUser(receiver + "@" + serverIP, connection);
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }


                                                }

                                            }

                                        } else {

                                            callback.onError(eventType);

                                        }

                                    }

                                }

                            } catch (JSONException | NumberFormatException e) {
                                // Parse errors and a non-numeric status are both reported as the
                                // exception's text.
                                PrintUtil.printStackTrace(e);
                                callback.onError(e.toString());
                            } catch (Exception e) {
                                // Any other exception is only logged, so the caller's callback is
                                // not invoked at all.
                                PrintUtil.printStackTrace(e);

                            }
                        } else {
                            callback.onError("No response");
                        }


                    }
                });


            }

            @Override
            public void onError(Object o) {
                // Forwards the API failure as text; a null argument would make toString throw
                // here.
                callback.onError(o.toString());
            }
        }, status);

    }

    /**
     * Each getX method is a chained setter that returns this; only the callback is required up
     * front.
     */
    public static class Builder {
        private String id;
        private String receiver;
        private String mobile_no;
        private String mediaPath;
        private String my_id;
        private String ava;
        private String status;
        private Callback callback;

        public Builder(Callback callback) {
            this.callback = callback;
        }

        public Builder getId(String id) {
            this.id = id;
            return this;
        }

        public Builder getReceiever(String receiver) {
            this.receiver = receiver;
            return this;
        }

        public Builder getMobileNo(String mobile_no) {
            this.mobile_no = mobile_no;
            return this;
        }

        public Builder getMediaPath(String mediaPath) {
            this.mediaPath = mediaPath;
            return this;
        }

        public Builder getMyId(String my_id) {
            this.my_id = my_id;
            return this;
        }

        public Builder getAva(String ava) {
            this.ava = ava;
            return this;
        }

        /**
         * The state sent with the API request; the stored status is later replaced by the server's
         * answer.
         */
        public Builder getStatus(String status) {
            this.status = status;
            return this;
        }


        /**
         * The context is given here, not through a setter, and is passed to the constructor with
         * this builder.
         */
        public BlockHelper build(Context context) {
            return new BlockHelper(this, context);
        }


    }
}
