/*
 * Sends chat messages and copies them to an HTTP content API, as one shared instance. sendMessage
 * first sets xmppidDomain, which getFinalMessage and processMessageToApi then use to build JIDs.
 * Depending on the message's storage type, the message goes over the account's XMPP connection, to
 * the API, or both. sendXmppToApiServer decides which messages the API receives. sendMessageToApi
 * builds the payload, and callApi logs each request in the api_update table before sending it and
 * marks the row once the server reports success. The Smack chat listener callbacks feed messages
 * into the same API path.
 */
package yw.wemet.ngageapp.xmppsmack;

import android.content.ContentValues;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.chat2.Chat;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.MessageBuilder;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smackx.hints.element.StoreHint;
import org.jivesoftware.smackx.iqlast.packet.LastActivity;
import org.jivesoftware.smackx.muclight.MultiUserChatLight;
import org.jivesoftware.smackx.muclight.MultiUserChatLightManager;
import org.json.JSONObject;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.EntityJid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.stringprep.XmppStringprepException;
import org.sqlite.database.sqlite.SQLiteDatabase;

import yw.wemet.ngageapp.apiservice.api_encryption_handling.APIRequestHandler;
import yw.wemet.ngageapp.databse.DbQueries;
import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.service.ReceiveMessage;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.XmppValidate;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

public class OutgoingMessage implements OutgoingMessageListener {

    String TAG = OutgoingMessage.class.getSimpleName();
    /**
     * The chat-content API a copy of each message goes to when the settings give no content
     * domain. Property "ngage.content.url" (the service's base, like ngage.server.url), default
     * this machine.
     */
    static final String CONTENT_URL = System.getProperty("ngage.content.url", "http://localhost/index.php")
            + "/Cloudfile/add_update_xmpp_content_v1";
    /**
     * The suffix added to a bare user name to form a JID. It is "@" plus the server for one-to-one
     * chats and the group server value as returned for groupchat. It lives on the shared instance,
     * so it always holds the result of the most recent setXmppDomain call.
     */
    String xmppidDomain;


    public static OutgoingMessage instance;

    public static OutgoingMessage getInstance() {
        if (instance == null) {
            instance = new OutgoingMessage();
        }
        return instance;
    }

    /**
     * Group chats use the group server value as it is, with no "@" added. Everything else, IQs
     * included, gets "@" plus the server resolved for xmppId. So "alice" with server "host"
     * becomes "alice@host".
     */
    public void setXmppDomain(String xmppId, Stanza stanza) {
        if (stanza instanceof Message) {
            xmppidDomain = ((Message) stanza).getType().equals(Message.Type.groupchat) ? UtilFunctions.getInstance().getGroupServerIP(MainApp.getInstance()) : "@" + UtilFunctions.getInstance().getServerIP(MainApp.getInstance(), xmppId);
        } else {
            xmppidDomain = "@" + UtilFunctions.getInstance().getServerIP(MainApp.getInstance(), xmppId);
        }
    }

    // sends messages over XMPP and/or to the API server depending on storage type; LastActivity IQs go over XMPP
    public void sendMessage(String xmppId, String to, Stanza packet) {
        try {
            // This must run first, because getFinalMessage and the LastActivity branch both append
            // xmppidDomain to build the recipient JID.
            setXmppDomain(xmppId, packet);
            if (packet instanceof Message) {
                Message message = (Message) packet;
                message = getFinalMessage(xmppId, to, message, true);
                // An "admin_coowner" message is also fed into ReceiveMessage with the sender set
                // to the local user, so it is handled locally as well as sent.
                if ("admin_coowner".equals(message.getSubject())) {
                    message.setFrom(JidCreate.from(UtilFunctions.getSelfXMPPID()));
                    new ReceiveMessage(MainApp.getInstance(), message, UtilFunctions.getSelfXMPPID());
                }
                // Storage type "1" goes to the API only. Any other type goes over XMPP, and type
                // "2" also goes to the API. If the connection is missing, disconnected or not
                // authenticated, the XMPP send is skipped without an error, and the API copy for
                // type "2" still goes out.
                if (!StringUtils.equals(message.getStorage_type(), "1")) {
                    XMPPConnection connection = getConnection(xmppId);
                    if (connection != null && connection.isConnected() && connection.isAuthenticated()) {
                        if (message.getType().equals(Message.Type.groupchat)) {
                            // Group messages are sent through the MUC Light room for the
                            // recipient's bare JID; all other types go out as a plain stanza.
                            MultiUserChatLight userChatLight = MultiUserChatLightManager.getInstanceFor(connection).getMultiUserChatLight(message.getTo().asEntityBareJidIfPossible());
                            userChatLight.sendMessage(message);
                        } else {
                            connection.sendStanza(message);
                        }
                    }

                    if (StringUtils.equals(message.getStorage_type(), "2")) {
                        processMessageToApi(message, xmppId, true);
                    }

                } else {
                    processMessageToApi(message, xmppId, true);
                }
            } else if (packet instanceof IQ) {
                if (packet instanceof LastActivity) {
                    // Only LastActivity IQs are sent, addressed to the bare name plus the domain.
                    // Any other IQ is ignored. A missing connection raises an exception here,
                    // which the general catch below logs.
                    packet.setTo(JidCreate.from(to + xmppidDomain));
                    XMPPConnection connection = getConnection(xmppId);
                    connection.sendStanza(packet);
                }
            }
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
            PrintUtil.printXmppLogFile("sendMessage :: SmackException.NotConnectedException :: " + e.getMessage());
        } catch (InterruptedException e) {
            e.printStackTrace();
            PrintUtil.printXmppLogFile("sendMessage :: InterruptedException :: " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            PrintUtil.printXmppLogFile("sendMessage :: Exception :: " + e.getMessage());
        }
    }


    private XMPPConnection getConnection(String xmppId) {
        return SmackConfig.connectionMap.get(xmppId);
    }

    /**
     * Forwards the message to the API only when sendXmppToApiServer approves it. A missing From is
     * filled in from xmppId and the current domain, so incoming messages keep the From they
     * already have.
     */
    private void processMessageToApi(Message message, String xmppId, boolean isOutgoing) throws XmppStringprepException {
        boolean isSendXmpprToApiServerShouldBeCall = sendXmppToApiServer(message);
        if (isSendXmpprToApiServerShouldBeCall) {
            if (message.getFrom() == null)
                message.setFrom(JidCreate.from(xmppId + xmppidDomain));
            sendMessageToApi(message, isOutgoing);
        }
    }

    /**
     * Finishes the message in place and returns the same object. It sets To from the bare name
     * plus xmppidDomain and copies chat_sent into STIME. A version that is set and not "0" marks
     * an amended message: amendId becomes the old message id, and a store hint is added so the
     * server keeps it. From is set only for messages that are not outgoing.
     */
    private Message getFinalMessage(String xmppId, String to, Message message, boolean isOutgoing) throws XmppStringprepException {

        message.setTo((EntityBareJid) JidCreate.from(to + xmppidDomain));

        message.setSTIME(message.getChat_sent());

        if (!StringUtils.isNullOrEmpty(message.getVersion()) && !message.getVersion().equalsIgnoreCase("0")) {
            message.setOldMessageId(message.getAmendId());
            message.addExtension(StoreHint.INSTANCE);
        }

        if (!isOutgoing)
            message.setFrom(JidCreate.from(xmppId + xmppidDomain));
        return message;

    }


    @Override
    public void sendFCMMessage(String xmppId, String to, Message message, final Callback callback) {
        String Server;
        try {
            if (message.getType().equals(Message.Type.groupchat)) {
                Server = UtilFunctions.getInstance().getGroupServerIP(MainApp.getInstance());
            } else {
                Server = UtilFunctions.getInstance().getServerIP(MainApp.getInstance(), xmppId);
            }
            message = getFinalMessage(xmppId, to, message, true);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("from", xmppId));
            params.add(new BasicNameValuePair("to", to));
            params.add(new BasicNameValuePair("body", message.getBody()));
            params.add(new BasicNameValuePair("type", "chat"));
            params.add(new BasicNameValuePair("chat_sent", message.getChat_sent()));
            params.add(new BasicNameValuePair("subject", message.getSubject()));
            params.add(new BasicNameValuePair("message_id", message.getStanzaId()));
            params.add(new BasicNameValuePair("xml", message.toXML().toString()));
            params.add(new BasicNameValuePair("App_id", "YOUR_APP_ID"));
            new APIRequestHandler(params, "Apipushtest/sendpush", UtilFunctions.getSelfXMPPID(), callback).executeXmppRequest();
        } catch (XmppStringprepException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void sendXmppRecStatus(String fromXmppId, Message message, Callback cb) {
        try {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("to_xmpp_id", fromXmppId));
            params.add(new BasicNameValuePair("body", message.toXML().toString().trim()));
            params.add(new BasicNameValuePair("subject", message.getSubject()));
            params.add(new BasicNameValuePair("App_id", "YOUR_APP_ID"));
            new APIRequestHandler(params, "Apipushtest/sendpush", UtilFunctions.getSelfXMPPID(), cb).executeRequest();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when all of these hold: the type is not normal or error, the subject is
     * not empty, the storage type is "1" or "2", and the subject is not one of the listed text,
     * location, request or group-event subjects. For example, a chat message with storage "2" and
     * subject "image" returns true, and the same message with subject "text" returns false.
     */
    public boolean sendXmppToApiServer(Message message) {
        if (!(message.getType() == Message.Type.normal || message.getType() == Message.Type.error || StringUtils.isNullOrEmpty(message.getSubject()))) {
            if (StringUtils.equals(message.getStorage_type(), "1") || StringUtils.equals(message.getStorage_type(), "2")) {
                switch (message.getSubject()) {
                    case "text":
                    case "poke":
                    case "ls_request":
                    case "ls_response":
                    case "request_message":
                    case "group_created":
                    case "group_avatar_changed":
                    case "group_exit":
                    case "group_joined":
                    case "group_owner_changed":
                    case "group_subject_changed":
                    case "group_user_added":
                        break;
                    default:
                        return true;
                }
            }
        }
        return false;
    }

    @Override
    public void newIncomingMessage(EntityBareJid from, Message message, Chat chat) {
        PrintUtil.printLogFile("newIncomingMessage", "Incoming_XMP_API_Called");
        try {
            // Only chat-type and headline-type incoming messages reach the API path. It is called
            // with a null xmppId, so the message's own From is kept.
            if (!(message.getType() == Message.Type.normal || message.getType() == Message.Type.error || message.getType() == Message.Type.groupchat)) {
                if (message.getTo().asBareJid() != from) {
                    processMessageToApi(message, null, false);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void newOutgoingMessage(EntityBareJid to, MessageBuilder messageBuilder, Chat chat) {
        PrintUtil.printLogFile("newOutgoingMessage", "Incoming_XMP_API_Called");
        try{
            Message message = messageBuilder.build();
            // Only chat-type outgoing messages are forwarded; the message is built from the
            // builder just to read it.
            if (message.getType() == Message.Type.chat) {
                processMessageToApi(message, null, true);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void sendMessageToApi(final Message xmppMsg, final boolean isOutgoing){
        try{
            // The "extract" subject is sent as is_delete 1, and every other subject as 0.
            boolean is_delete = "extract".equals(xmppMsg.getSubject());
            // The stanza id serves as the API's packet_id, so a message without one fails here and
            // is only logged.
            if(StringUtils.isNullOrEmpty(xmppMsg.getStanzaId()))
                throw new Exception("packet_id is null or empty");
            String sender = StringUtils.parseName(xmppMsg.getFrom().toString());
            String receiver = StringUtils.parseName(xmppMsg.getTo().toString());
            // The local user's mobile number is taken from the sender for outgoing messages and
            // from the receiver for incoming ones. If no number is found, nothing is sent.
            String self_mobile_no = UtilFunctions.getInstance().getSelfMobileNo(MainApp.getInstance(), isOutgoing ? sender : receiver);
            String metaData = StringUtils.parseName(xmppMsg.getHash());
            if(self_mobile_no == null)
                return;
            String db_name = SmsDatabaseHelper.ALL_SETTINGS_DB_NAME;
            final SQLiteDatabase db = SmsDatabaseHelper.getInstance(MainApp.getInstance(), db_name, "2").getWritableDatabase();
            final String body = xmppMsg.toXML().toString();
            final String user_id_sp = UtilFunctions.getInstance().getUserIdSP(self_mobile_no);
            // The same six fields go out twice: as an encoded JSON string, which callApi stores in
            // api_update, and as form parameters for the HTTP request.
            JSONObject encJsonObj = new JSONObject();
            encJsonObj.put("packet_id", xmppMsg.getStanzaId());
            encJsonObj.put("sender", sender);
            encJsonObj.put("receiver", receiver);
            encJsonObj.put("body", body);
            encJsonObj.put("is_delete", String.valueOf(is_delete?1:0));
            encJsonObj.put("metadata", metaData);
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("packet_id", xmppMsg.getStanzaId()));
            params.add(new BasicNameValuePair("sender", sender));
            params.add(new BasicNameValuePair("receiver", receiver));
            params.add(new BasicNameValuePair("body", body));
            params.add(new BasicNameValuePair("is_delete", String.valueOf(is_delete?1:0)));
            params.add(new BasicNameValuePair("metadata", metaData));
            String content_domain = UtilFunctions.getInstance().getAd_content_key_domain();
            // Posts to the configured content domain's endpoint when one is set, and to
            // CONTENT_URL otherwise.
            String url = org.jivesoftware.smack.util.StringUtils.isNullOrEmpty(content_domain) ? CONTENT_URL : content_domain+"/Cloudfile/add_update_xmpp_content_v1";
            callApi(self_mobile_no, params, url, encJsonObj.toString(), null, new Callback() {

                @Override
                public void onSuccess(Object response) {
                    try {
                        JSONObject jsonObject = new JSONObject(String.valueOf(response));
                        JSONObject respHeader = jsonObject.getJSONObject("ResponseHeader");
                        String request_status = respHeader.getString("request_type");
                        // On a success header, a storage type "1" message has its delivery status
                        // set to 2 in the sender's database, because it never went over XMPP. Then
                        // its stored XMPP data is deleted by packet id. Any other header is turned
                        // into an exception and logged.
                        if (StringUtils.equals(request_status, "success")) {
                            String packetId = xmppMsg.getStanzaId();
                            if (xmppMsg.getStorage_type().equals("1")) {
                                SmsDatabaseHelper databaseHelper = UtilFunctions.getInstance().getDatabaseFromXmppId(UtilFunctions.getSelfXMPPID(self_mobile_no));
                                databaseHelper.getWritableDatabase().execSQL(DbQueries.updateDeliveryStatus(packetId,"2"));
                            }
                            XmppValidate.getInstance().deleteXmppDataByPacketid(xmppMsg.getStanzaId());
                        }else{
                            throw new Exception("Something went wrong");
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        PrintUtil.printXmppLogFile(TAG+"sendXmppToApiServer Exception : xmppMsg : "+xmppMsg.toString()+", onSuccess : "+response+", Exception : "+e.toString());
                    }
                }
                @Override
                public void onError(Object errorMsg) {
                    PrintUtil.printXmppLogFile(TAG+"sendXmppToApiServer : xmppMsg : "+xmppMsg.toString()+", onError : "+errorMsg);
                }
            });

        }catch (Exception e){
            e.printStackTrace();
            PrintUtil.printXmppLogFile(TAG+"sendXmppToApiServer : xmppMsg : "+xmppMsg.toString()+", Exception : "+e.toString());
        }
    }


    /**
     * Stores each request in api_update with status 0 before sending it, so there is a local
     * record even if the call fails. Only a success response updates that row, and every outcome
     * reaches callback when one is given.
     */
    public void callApi(String mobileNo, List<NameValuePair> params, String url, String serverDataEncJsonStr, HashMap<String, File> multiPartParam, final Callback callback) {

        try {
            String db_name = SmsDatabaseHelper.ALL_SETTINGS_DB_NAME;
            final SQLiteDatabase db = SmsDatabaseHelper.getInstance(MainApp.getInstance(), db_name, "2").getWritableDatabase();
            String user_id_sp = UtilFunctions.getInstance().getUserIdSP(mobileNo);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("server_user_id", user_id_sp);
            jsonObject.put("server_data", serverDataEncJsonStr);

            ContentValues cv = new ContentValues();
            cv.put("url", CONTENT_URL);
            cv.put("request", jsonObject.toString());
            cv.put("html_success", "");
            cv.put("html_error", "");
            cv.put("status", 0);
            // insert returns -1 on failure, which is why the success handler below checks finalId
            // > 0 before marking the row.
            final long finalId = db.insert("api_update", null, cv);

            APIRequestHandler requestHandler = new APIRequestHandler(params, url, UtilFunctions.getSelfXMPPID(mobileNo), new Callback() {

                @Override
                public void onSuccess(Object response) {
                    try {
                        JSONObject jsonObject = new JSONObject(String.valueOf(response));
                        JSONObject respHeader = jsonObject.getJSONObject("ResponseHeader");
                        // The status is read from request_type, or from response_type when the
                        // header has no request_type. Only "success" sets the row to status 1 with
                        // the raw response; anything else goes to callback.onError.
                        String request_status = respHeader.getString(!respHeader.has("request_type") ? "response_type" : "request_type");
                        if (StringUtils.equals(request_status, "success")) {
                            if(finalId>0)
                                db.execSQL("update api_update set status = 1, response = ? where id = ?", new Object[]{response.toString(), finalId});

                            if(callback!=null)
                                callback.onSuccess(response);
                        }else{
                            throw new Exception("Something went wrong");
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                        if(callback!=null)
                            callback.onError(e.getMessage());
                    }
                }

                @Override
                public void onError(Object errorMsg) {
                    if(callback!=null)
                        callback.onError(errorMsg);
                }
            });
            // When multipart files are given, they are sent with the request; otherwise a plain
            // request is made.
            if (multiPartParam != null)
                requestHandler.executeRequest(multiPartParam);
            else
                requestHandler.executeRequest();
        } catch (Exception e) {
            e.printStackTrace();
            if(callback!=null)
                callback.onError(e.getMessage());
        }
    }
}
