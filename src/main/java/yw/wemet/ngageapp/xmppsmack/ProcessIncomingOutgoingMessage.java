/*
 * Connects one account's XMPP connection to its local chat database. Filters sort incoming stanzas
 * into acks, plain chat, calls, group chat, conference invitations, last-activity results and
 * carbon copies, and each kind goes to its own handler. Messages are checked against stored packet
 * ids before they reach ReceiveMessage or the call handler. Missed history is pulled page by page
 * from the server archive. Queued outgoing messages and receipts are read from the database as
 * JSON and resent, driven by a background task that repeats every minute. registerFilters must run
 * before registerListerners, because the listeners are attached using the filter fields it fills
 * in.
 */
package yw.wemet.ngageapp.xmppsmack;

import android.content.Context;
import android.database.Cursor;
import org.sqlite.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import calling.ProcessCallMessage;

import com.fsck.k9.helper.Utility;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.ack.Ack;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.FlexibleStanzaTypeFilter;
import org.jivesoftware.smack.filter.NotFilter;
import org.jivesoftware.smack.filter.StanzaExtensionFilter;
import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.PresenceBuilder;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.packet.StanzaBuilder;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.carbons.CarbonCopyReceivedListener;
import org.jivesoftware.smackx.carbons.CarbonManager;
import org.jivesoftware.smackx.carbons.packet.CarbonExtension;
import org.jivesoftware.smackx.iqlast.packet.LastActivity;
import org.jivesoftware.smackx.mam.MamManager;
import org.jivesoftware.smackx.muc.packet.MUCUser;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.jivesoftware.smackx.time.packet.Time;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jxmpp.jid.Jid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.impl.LocalDomainAndResourcepartJid;

import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.NavigationActivity;
import yw.wemet.ngageapp.apiservice.api_encryption_handling.ApiDictionary;
import yw.wemet.ngageapp.background_detecter.ForegroundDetector;
import yw.wemet.ngageapp.background_listener.AppForegroundStateManager;
import yw.wemet.ngageapp.callfloat.receivers.CallStateManager;
import yw.wemet.ngageapp.callfloat.receivers.OnCallListener;
import yw.wemet.ngageapp.chats.ChatMessages;
import yw.wemet.ngageapp.chats.CreateChatMessage;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.databse.DbQueries;
import yw.wemet.ngageapp.eventbus.chat.SingleTickEvent;
import yw.wemet.ngageapp.eventbus.chat.UpdateLastSeen;
import yw.wemet.ngageapp.groupChat.GroupChat_DataSource;
import yw.wemet.ngageapp.service.ReceiveMessage;
import yw.wemet.ngageapp.service.SmackUtil;
import yw.wemet.ngageapp.service.Subject;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.stealthmode.StealthMode;
import yw.wemet.ngageapp.util.Callback;
import yw.wemet.ngageapp.util.ChatPatner;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageSharePreferences;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.TimeUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.muc.MucCreator;
import yw.wemet.ngageapp.xmpp_handler.xmpp_msg_center.TimePacketListener;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.XmppConfigureFile;

/**
 * Each instance serves the single account named by xmppId. The constructor adds it to
 * AppForegroundStateManager, so every instance built also gets foreground-change callbacks and
 * reruns the archive fetch from them.
 */
public class ProcessIncomingOutgoingMessage extends IncomingMessageListner implements AppForegroundStateManager.OnAppForegroundStateChangeListener {

    Context context;
    /**
     * Account key: it selects the per-account database and is passed into every query, handler and
     * preference call below.
     */
    private final String xmppId;
    GroupChat_DataSource groupChat_dataSource;
    FlexibleStanzaTypeFilter<LastActivity> lastSeenFilter;
    /**
     * Per-account database resolved from xmppId; every read and write in this class goes through
     * it.
     */
    SmsDatabaseHelper databaseHelper;
    XMPPConnection connection;
    StanzaTypeFilter ackFilter;
    StanzaFilter groupFilter;
    StanzaFilter invitationFilter;
    /**
     * Starts idle and is overwritten by the call-state listener added in registerFilters; within
     * this file it is only written, never read.
     */
    String callState = CallStateManager.CALL_STATE_IDLE;
    StanzaFilter callFilter;
    String TAG = this.getClass().getSimpleName();
    /**
     * Matches chat-type messages that have a subject, minus any whose subject is one of the call
     * subjects; assigned in registerFilters.
     */
    AndFilter andMessageFilter;
    /**
     * Created lazily on the first fetchArchive call, so it stays null until the archive is first
     * fetched.
     */
    SmackUtil smackUtil = null;

    public ProcessIncomingOutgoingMessage(Context context, String xmppId, XMPPConnection connection) {
        this.context = context;
        this.connection = connection;
        this.xmppId = xmppId;
        // The database must be resolved first, because the group data source on the next line is
        // built on top of it.
        databaseHelper = UtilFunctions.getInstance().getDatabaseFromXmppId(xmppId);
        groupChat_dataSource = new GroupChat_DataSource(xmppId, databaseHelper);
        AppForegroundStateManager.getInstance().addListener(this);
    }

    /**
     * Fills in the filter fields and hooks the call-state listener. Calling registerListerners
     * before this would pass null filters to the connection.
     */
    public void registerFilters() {
        ackFilter = new StanzaTypeFilter(Ack.class);
        CallStateManager.getInstance().registerCallStateListener(new OnCallListener() {
            @Override
            public void callCurrentState(String currentState) {
                callState = currentState;
                System.out.println(" CallState is " + currentState);
            }
        });
        callFilter = new StanzaFilter() {
            @Override
            public boolean accept(Stanza packet) {
                if (packet instanceof Message) {
                    Message msg = (Message) packet;
                    // A message counts as a call message only when its subject equals one of these
                    // entries exactly. The list is rebuilt on every stanza tested.
                    List<String> subject = Arrays.asList(new String[]{Subject.VIDEOCALL, Subject.AUDIOCALL, "screenshare", "callaccepted", Subject.CALLREJECTED, Subject.CALLBUSY, "missedcall", "missedaudiocall"});
                    if (subject.contains(msg.getSubject())) {
                        return true;
                    }
                }
                return false;
            }
        };
        StanzaFilter otherFilter = new StanzaFilter() {
            @Override
            public boolean accept(Stanza packet) {
                if (packet instanceof Message) {
                    Message message = (Message) packet;
                    // Both conditions are needed: a chat message without a subject never reaches
                    // this file's plain-chat listener.
                    if (message.getType() == Message.Type.chat && message.getSubject() != null) {
                        return true;
                    }
                }
                return false;
            }
        };
        NotFilter notCallFilter = new NotFilter(callFilter);
        // Example: a chat message with subject "callaccepted" passes otherFilter but is removed by
        // notCallFilter, so only the call listener sees it. A chat message whose subject is not in
        // the call list goes to handleReceivedMessage instead.
        andMessageFilter = new AndFilter(otherFilter, notCallFilter);
        groupFilter = new StanzaFilter() {
            @Override
            public boolean accept(Stanza packet) {
                if (packet instanceof Message) {
                    // Accepts any groupchat message whatever its subject. callFilter checks only
                    // the subject, so a groupchat message with a call subject matches both filters
                    // and reaches both listeners.
                    if (((Message) packet).getType() == Message.Type.groupchat) {
                        return true;
                    }
                }
                return false;
            }
        };
        // Matches any stanza that carries an x child in the jabber:x:conference namespace.
        invitationFilter = new StanzaExtensionFilter("x", "jabber:x:conference");
        lastSeenFilter = new FlexibleStanzaTypeFilter<LastActivity>() {
            @Override
            protected boolean acceptSpecific(LastActivity last) {
                // Only result-type LastActivity IQs pass, so errors and requests are ignored by
                // handlePacket.
                return last.getType().equals(IQ.Type.result);
            }
        };
    }

    /**
     * Attaches the synchronous listeners, optionally joins stored group rooms, then registers
     * carbons and invitations. Everything sits in one try block, so if any step throws, every
     * registration after it is skipped and the exception is only printed.
     */
    public void registerListerners() {
        try {
            connection.addSyncStanzaListener(new StanzaListener() {
                @Override
                public void processStanza(Stanza packet) throws SmackException.NotConnectedException, InterruptedException, SmackException.NotLoggedInException {
                    // Every Ack stanza goes straight to handleAckMessage; no duplicate check
                    // applies to acks.
                    handleAckMessage(packet);
                }
            }, ackFilter);
            connection.addSyncStanzaListener(new StanzaListener() {
                @Override
                public void processStanza(Stanza packet) throws SmackException.NotConnectedException, InterruptedException, SmackException.NotLoggedInException {
                    Message msg = (Message) packet;
                    // Duplicate or error messages are dropped here, before any database write or
                    // UI work happens.
                    if (isValidMessage(msg)) {
                        handleReceivedMessage(msg);
                    }
                }
            }, andMessageFilter);
            connection.addSyncStanzaListener(new StanzaListener() {
                @Override
                public void processStanza(Stanza packet) throws SmackException.NotConnectedException {
                    Message msg = (Message) packet;
                    if (isValidMessage(msg)) {
                        // A fresh ProcessCallMessage is created for every call stanza, so no call
                        // state is carried between stanzas through this object.
                        ProcessCallMessage processCallMessage = new ProcessCallMessage();
                        processCallMessage.handleCallMessage(msg, xmppId, context);
                    }
                }
            }, callFilter);
            connection.addSyncStanzaListener(new StanzaListener() {
                @Override
                public void processStanza(Stanza stanza) throws SmackException.NotConnectedException {
                    Message msg = (Message) stanza;
                    if (isValidMessage(msg)) {
                        registerGroupMessageListener(stanza);
                    } else if (msg.getType() != Message.Type.error) {
                        // The sender is cast to a JID with a resource part, and parseName of its
                        // bare form gives the key used in the delivery table.
                        String fromJid = StringUtils.parseName(((LocalDomainAndResourcepartJid) stanza.getFrom()).asEntityBareJidString());
                        SQLiteDatabase db = databaseHelper.getWritableDatabase();
                        db.execSQL(DbQueries.updateSingleTickForDelivarTable(fromJid, stanza.getStanzaId(), xmppId, "" + TimeUtil.getTime(), 1));
                    }
                }
            }, groupFilter);
            // Rejoining every stored group thread happens only when the MUC preference is set. It
            // needs the connection to be an XMPPTCPConnection.
            if (NgageSharePreferences.getInstance().isMucKey()) {
                MucCreator.getInstance((XMPPTCPConnection) connection).joinAllGroup(UtilFunctions.getInstance().getSelfXMPPID(context), UtilFunctions.getInstance().getAllGroupThreadList(context), context, connection, null);
            }
            connection.addSyncStanzaListener(new StanzaListener() {
                @Override
                public void processStanza(Stanza packet) throws SmackException.NotConnectedException, InterruptedException, SmackException.NotLoggedInException {
                    handlePacket(packet);
                }
            }, lastSeenFilter);
            // Carbons and invitations are set up last; an exception in any earlier registration
            // stops them from running.
            registerCarbonCopyListener();
            registerInvitationListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Incoming delivery receipts for this account are handled by a DeliveryReceiptListner bound to
     * this connection and xmppId.
     */
    public void registerDeliveryListner() {
        DeliveryReceiptListner deliveryReceiptListner = new DeliveryReceiptListner(connection, xmppId);
        //Listen for incoming receipts
        DeliveryReceiptManager.getInstanceFor(connection).addReceiptReceivedListener(deliveryReceiptListner);
    }

    /**
     * Announces availability with priority 24. The mode is fg or bg depending on whether
     * ForegroundDetector reports the app in the foreground at call time. Nothing is sent when
     * connection is null, and send failures are only logged.
     */
    public void sendPresence()
    {
        PresenceBuilder presenceBuilder = PresenceBuilder.buildPresence().ofType(Presence.Type.available).setPriority(24);
        if(ForegroundDetector.get(MainApp.getInstance()).isForeground())
        {
            presenceBuilder.setMode(Presence.Mode.fg);
        }
        else
        {
            presenceBuilder.setMode(Presence.Mode.bg);
        }

        Presence presence = presenceBuilder.build();
        if (connection != null)
        {
            try
            {
                connection.sendStanza(new Presence(presence));
            }
            catch (SmackException.NotConnectedException nce)
            {
                PrintUtil.printStackTrace(nce);
            }
            catch (InterruptedException ie)
            {
                PrintUtil.printStackTrace(ie);
            }
        }
    }

    /**
     * Pulls missed messages from the server archive in pages of 30. When a stored last message id
     * exists, it resumes paging after that id. Otherwise it queries everything since the last
     * login time and pages forward from there if the first result is incomplete. The last id of
     * each page is saved as soon as the page arrives, so an interrupted fetch resumes at the next
     * call.
     */
    public void fetchArchive() {
        if (smackUtil == null) {
            smackUtil = new SmackUtil(context);
        }
        MamManager archive = MamManager.getInstanceFor(connection);
        // The stored last login is read as epoch milliseconds and used as the lower bound of the
        // time-based query.
        Date lastLogin = new Date(smackUtil.getLastLogin(xmppId));
        String lastMessageId = smackUtil.getLastMessageID(xmppId);
        // Marks the sync manager entry as state "1" before any query runs. Only the time-based
        // branch sets it to "2" when it completes.
        UtilFunctions.getInstance().insertOrUpdateSyncManager("im", "xmpp", "1", xmppId);
        // An empty stored id means no paging was left unfinished; completion below writes "" back
        // to restore this state.
        if(!lastMessageId.equalsIgnoreCase("")) {
            // Resume paging after the last stored archive id
            boolean finishArchivation = true;
            while (finishArchivation) {
                MamManager.MamQuery aftermamQuery;
                try {
                    // Each page asks for up to 30 results after the last id already processed.
                    MamManager.MamQueryArgs mamQueryArgs = MamManager.MamQueryArgs.builder().afterUid(lastMessageId).setResultPageSizeTo(30).build();
                    aftermamQuery = archive.queryArchive(mamQueryArgs);
                    lastMessageId = aftermamQuery.getPage().getMamFinIq().getRSMSet().getLast();
                    // The id is saved before checking completion, so a failure on the next page
                    // restarts from here rather than from the beginning.
                    smackUtil.registerLastMessageId(xmppId, lastMessageId);
                    // On completion: login time becomes now, the stored id is cleared and ticks
                    // are enabled. In this resume branch the archive-done preference and sync
                    // state "2" are not set.
                    if (aftermamQuery.isComplete()) {
                        smackUtil.registerLoginTime(xmppId, System.currentTimeMillis());
                        smackUtil.registerLastMessageId(xmppId, "");
                        UtilFunctions.getInstance().setShouldSentTicks(xmppId, true);
                        SQLiteDatabase db = databaseHelper.getWritableDatabase();
                        db.execSQL(DbQueries.updateLastLogin("" + smackUtil.getLastLogin(xmppId)));
                        finishArchivation = false;
                    }
                } catch (InterruptedException e) {
                    PrintUtil.printXmppLogFile("InterruptedException fetchArchieve --> MAM :  " + e.getMessage());
                    e.printStackTrace();
                    break;
                } catch (Exception e) {
                    PrintUtil.printXmppLogFile("SmackException.NotLoggedInException fetchArchieve --> MAM :  " + e.getMessage());
                    e.printStackTrace();
                    break;
                }
            }
    }else {
            MamManager.MamQuery mamQueryBeforeTime;

            try {
                // First query: up to 30 messages archived since the last login. Example: with 75
                // such messages, this page holds 30 and is incomplete, the next holds 30, and the
                // third holds 15 and reports complete.
                MamManager.MamQueryArgs mamQueryArgs = MamManager.MamQueryArgs.builder().limitResultsSince(lastLogin).setResultPageSizeTo(30).build();
                mamQueryBeforeTime = archive.queryArchive(mamQueryArgs);
                // Everything fit in one page, so finalisation happens at once without the paging
                // loop.
                if (mamQueryBeforeTime.isComplete()) {
                    Log.e(TAG, "SMACK getComplete === true");

                    smackUtil.registerLoginTime(xmppId, System.currentTimeMillis());
                    UtilFunctions.getInstance().setArchiveDonePreference(xmppId, true);
                    UtilFunctions.getInstance().setShouldSentTicks(xmppId, true);
                    SQLiteDatabase db = databaseHelper.getWritableDatabase();
                    db.execSQL(DbQueries.updateLastLogin("" + smackUtil.getLastLogin(xmppId)));
                    UtilFunctions.getInstance().insertOrUpdateSyncManager("im", "xmpp", "2", xmppId);
                } else {
                    Log.e(TAG, "SMACK getComplete === false");
                    boolean finishArchivation = true;
                    // The last id of the first page seeds the afterUid paging loop and is saved in
                    // case the loop is interrupted.
                    lastMessageId = mamQueryBeforeTime.getPage().getMamFinIq().getRSMSet().getLast();
                    smackUtil.registerLastMessageId(xmppId, lastMessageId);
                    // This loop has no catch of its own; a checked failure jumps to the outer
                    // catches and ends the fetch, leaving the saved id for a later resume.
                    while (finishArchivation) {
                        MamManager.MamQuery aftermamQuery;
                        MamManager.MamQueryArgs afterQueryArg = MamManager.MamQueryArgs.builder().afterUid(lastMessageId).setResultPageSizeTo(30).build();
                        aftermamQuery = archive.queryArchive(afterQueryArg);
                        lastMessageId = aftermamQuery.getPage().getMamFinIq().getRSMSet().getLast();
                        smackUtil.registerLastMessageId(xmppId, lastMessageId);
                        if (aftermamQuery.isComplete()) {
                            // Same finalisation as the single-page case, and it also clears the
                            // stored id so the next fetch starts time-based again.
                            smackUtil.registerLoginTime(xmppId, System.currentTimeMillis());
                            smackUtil.registerLastMessageId(xmppId, "");
                            UtilFunctions.getInstance().setArchiveDonePreference(xmppId, true);
                            UtilFunctions.getInstance().setShouldSentTicks(xmppId, true);
                            SQLiteDatabase db = databaseHelper.getWritableDatabase();
                            db.execSQL(DbQueries.updateLastLogin("" + smackUtil.getLastLogin(xmppId)));
                            UtilFunctions.getInstance().insertOrUpdateSyncManager("im", "xmpp", "2", xmppId);
                            finishArchivation = false;
                        }
                    }
                }
            } catch (InterruptedException e) {
                PrintUtil.printXmppLogFile("InterruptedException fetchArchieve --> MAM :  " + e.getMessage());
                e.printStackTrace();
            } catch (SmackException.NotLoggedInException e) {
                PrintUtil.printXmppLogFile("SmackException.NotLoggedInException fetchArchieve --> MAM :  " + e.getMessage());
                e.printStackTrace();
            } catch (SmackException.NoResponseException e) {
                e.printStackTrace();
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
            } catch (XMPPException.XMPPErrorException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs only for the self account. It attaches a TimePacketListener for Time stanzas and sends
     * a Time request to the configured server address. Each call adds another listener, and
     * failures are only logged.
     */
    public void sendTimeRequest() {
        if (xmppId.equals(UtilFunctions.getSelfXMPPID())) {
            try {
                StanzaTypeFilter filter = new StanzaTypeFilter(Time.class);
                connection.addSyncStanzaListener(new TimePacketListener(), filter);
                Time time = new Time();
                Jid jid = JidCreate.from(Constants.SERVER_IP);
                time.setTo(jid);
                connection.sendStanza(time);
            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
            }
        }
    }

    /**
     * Handles one group message that passed isValidMessage; messages without a body are ignored.
     * It asks the group fetch API for group details when the group is not stored, drops blocked
     * subjects, and hands the rest to ReceiveMessage.
     */
    private void registerGroupMessageListener(Stanza stanza) {
        try {
            Message msg = (Message) stanza;
            if (msg.getBody() != null) {

                // isValidMessage already sets a missing version to "0"; repeating it here keeps
                // the version set for any direct caller.
                if (msg.getVersion() == null)
                    msg.setVersion("0");
                String groupJid = StringUtils.parseName(((LocalDomainAndResourcepartJid) msg.getFrom()).asEntityBareJidString());
                if(!StringUtils.isNullOrEmpty(groupJid)){
                    SQLiteDatabase database = databaseHelper.getReadableDatabase();
                    Cursor cursor = database.rawQuery(DbQueries.checkIfGroupExists(groupJid), null);
                    int count = cursor.getCount();
                    // An unknown group triggers a group fetch, but the message is still processed
                    // below without waiting for the result.
                    if (count < 1) {
                        String selfNumber = UtilFunctions.getInstance().getUserIdSP(UtilFunctions.getInstance().getSelfMobileNo(context, xmppId));
                        ApiDictionary.getIntance().callGroupFetchApi(xmppId, selfNumber, "0", null, groupJid, null);
                    }
                }
                // Block status is looked up by the parsed name of the unescaped sender string for
                // this account.
                int blockStatus = groupChat_dataSource.getGroupBlockStatus(StringUtils.parseName(msg.getFrom().asUnescapedString()), xmppId);
                // A blocked group drops only messages whose subject is in blockSubjectsList;
                // messages with other subjects still get through.
                if (blockStatus == 1) {
                    if (Constants.blockSubjectsList.contains(msg.getSubject())) {
                        return;
                    }
                }
                new ReceiveMessage(context, msg, xmppId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Has a side effect: a missing version is set to "0" on the message itself. A message is valid
     * when no stored row has its id and version, and it is not an error stanza. Example: a
     * redelivered stanza whose id is already stored with version "0" returns false.
     */
    boolean isValidMessage(Message message) {
        if (message.getVersion() == null)
            message.setVersion("0");
        return !isDuplicatePacket(message.getStanzaId(), message.getVersion()) && message.getType() != Message.Type.error;
    }

    /**
     * Delivers a plain-chat or carbon-copied message to ReceiveMessage unless a stealth check
     * hides the sender. Nothing happens when xmppId is null.
     */
    private void handleReceivedMessage(Message message) {
        if (xmppId != null) {
            PrintUtil.systemPrint("register message listener " + message.toString());
            String from = message.getFrom().asUnescapedString();
            String jid = StringUtils.parseName(from);
            String subject = message.getSubject();
            // Stealth checks apply only when a subject is present and is not "e2e_ngage"
            // (case-insensitive). Messages with a null or that subject skip both checks.
            if (subject != null && !subject.equalsIgnoreCase("e2e_ngage")) {
                if (new StealthMode(context).isStealthModeActivate(StealthMode.TYPE.jid, jid)) {
                    return;
                } else if (new StealthMode(context).isStealth(jid)) {
                    return;
                }
            }

            // Messages without a body are dropped silently, even after passing every check above.
            if (message.getBody() != null) {
                new ReceiveMessage(context, message, xmppId);
            }
        }
    }

    /**
     * Clears pending receipts for the acknowledged id, marks the chat row with a single tick and
     * posts a SingleTickEvent. Acks with no id are ignored, and database failures are logged
     * rather than rethrown.
     */
    public void handleAckMessage(Stanza packet) {
        String ackId = ((Ack) packet).getAckId();
        if (ackId != null) {
            try {
                SQLiteDatabase meetmeReceiptHelper = databaseHelper.getWritableDatabase();
                // Deletes every Receipt row with this message id; the count is zero when none was
                // pending.
                int deleted = meetmeReceiptHelper.delete("Receipt", "messageId=?", new String[]{ackId});
                PrintUtil.systemPrint("receipt deleted count = " + deleted);
                meetmeReceiptHelper.execSQL(DbQueries.updateSingleTickforIm_chatsTable(ackId));
                UtilFunctions.postOnMessageBus(new SingleTickEvent(ackId));
            } catch (Exception e) {
                PrintUtil.systemPrint("receipt error  " + e.getMessage());
                PrintUtil.printXmppLogFile("DeliveryStatus update from registerAckListener failed for packetid " + ackId + " -- >> " + e.getMessage());
            }
        }
    }

    /**
     * Turns a LastActivity result into a last-seen value: the current time minus the reported idle
     * time. It posts that value only when the sender's parsed name matches the open chat partner.
     */
    public void handlePacket(Stanza stanza) {
        IQ iq = null;
        try {
            // Any cast or parse failure is caught and printed, so a bad stanza never reaches the
            // connection's listener thread.
            iq = (IQ) stanza;
            if (stanza instanceof LastActivity) {
                LastActivity lastActivity = (LastActivity) stanza;
                Long lastSeenTime = System.currentTimeMillis() - lastActivity.getIdleTime();
                String lastSeenTimeFrom = StringUtils.parseName(iq.getFrom().asUnescapedString());
                if (lastSeenTimeFrom.equalsIgnoreCase(ChatPatner.getChatPatner())) {
                    UtilFunctions.postOnMessageBus(new UpdateLastSeen("" + lastSeenTime));
                }
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Returns true when the chats table already holds a row for this packet id and version. A
     * failed query is treated as not a duplicate, and the cursor is closed in every case.
     */
    public boolean isDuplicatePacket(String packetId, String version) {
        boolean duplication = false;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = databaseHelper.getReadableDatabase();
            String query = DbQueries.getId_ByPacketId_chatsTable(packetId, version);
            cursor = db.rawQuery(query, null);
            if (cursor != null && cursor.getCount() > 0) {
                duplication = true;
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            Utility.closeQuietly(cursor);
        }
        return duplication;
    }

    /**
     * Resends queued messages. The first column of the query result is a JSON object whose
     * "datalist" array holds objects keyed by receiver, each mapping to an array of stored
     * messages. Encrypted entries are decrypted before being passed to sendChatMessage.
     */
    public void sendOfflineMessages() {
        try {
            SQLiteDatabase database = databaseHelper.getReadableDatabase();
            Cursor cursor = database.rawQuery(DbQueries.getofflineMsgQuery(xmppId), null);
            String offlineMsgArray = null;
            if (cursor.moveToNext()) {
                offlineMsgArray = cursor.getString(0);
            }
            // When the query returns no row the string stays null, this constructor throws, and
            // the outer catch logs it, so nothing is sent.
            JSONObject jsonObject = new JSONObject(offlineMsgArray);
            JSONArray jsonArray = jsonObject.getJSONArray("datalist");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject offlineObject = jsonArray.getJSONObject(i);
                Iterator<String> iterator = offlineObject.keys();
                // Only the first key of each datalist object is used as the receiver.
                String receiver = iterator.next();
                CreateChatMessage chatme;
                boolean groupChat = false;
                // While a chat is open, only that partner's queue is sent, through the activity's
                // existing chatme. With no open chat every queue is sent. Other receivers are
                // skipped until no chat is open.
                if (ChatPatner.getChatPatner() != null && ChatPatner.getChatPatner().equals(receiver) || ChatPatner.getChatPatner() == null) {
                    if (ChatPatner.getChatPatner() != null && ChatPatner.getChatPatner().equals(receiver)) {
                        chatme = NavigationActivity.chatme;
                    } else {
                        // A receiver with a stored group room id is sent as a group chat.
                        if (!StringUtils.isNullOrEmpty(groupChat_dataSource.getGroupRoomId(receiver))) {
                            groupChat = true;
                        }
                        chatme = new CreateChatMessage(groupChat, xmppId, receiver);
                    }

                    JSONArray jArray = offlineObject.getJSONArray(receiver);
                    for (int j = 0; j < jArray.length(); j++) {
                        try {
                            JSONObject innerObject = jArray.getJSONObject(j);
                            // Only fields annotated with Expose are read from each stored entry.
                            Gson builder = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

                            ChatMessages chatMessages = builder.fromJson(innerObject.toString(), ChatMessages.class);
                            // Only entries flagged "1" are decrypted; all others go out as stored.
                            if (chatMessages.isXmpp_is_enc().equals("1")) {
                                String decryptedBody = "";
                                String publicKey = "";
                                if (groupChat) {
                                    publicKey = groupChat_dataSource.getPublicKey(receiver);
                                    chatMessages.setPublic_key_RSA(publicKey);
                                } else {
                                    // Public key choice for one-to-one chats: the account's own
                                    // key when sender equals receiver, then a key stored in the
                                    // entry, then the key looked up for the receiver. Groups
                                    // always use the group's key.
                                    if (chatMessages.getSender().equals(chatMessages.getReciever())) {
                                        publicKey = UtilFunctions.getInstance().getPublicKeyFromXmppId(xmppId);
                                        chatMessages.setPublic_key_RSA(publicKey);
                                    } else if (!org.jivesoftware.smack.util.StringUtils.isNullOrEmpty(innerObject.getString("public_key_RSA"))) {
                                        publicKey = innerObject.getString("public_key_RSA");
                                        chatMessages.setPublic_key_RSA(publicKey);
                                    } else {
                                        publicKey = UtilFunctions.getInstance().getPublicKeyBYJid(chatMessages.getReciever());
                                        chatMessages.setPublic_key_RSA(publicKey);
                                    }
                                }

                                String privateKey = "";
                                if (groupChat) {
                                    privateKey = groupChat_dataSource.getPrivateKey(receiver);
                                } else {
                                    privateKey = UtilFunctions.getInstance().getPrivateKeyFromXmppId(xmppId);
                                }
                                // The symmetric key is stored as Base64 (NO_WRAP) RSA ciphertext
                                // and is unwrapped with the group's or the account's private key.
                                String ymKey = CryptoHelper.decryptWithRSA(android.util.Base64.decode(chatMessages.getEncKey(), android.util.Base64.NO_WRAP), privateKey);
                                String ym_iv_parameter = null;
                                // Only ENC_V2 entries carry an encrypted IV; for other versions
                                // null is passed to decryptString.
                                if (chatMessages.getEnc_version() == CryptoHelper.ENC_V2)
                                    ym_iv_parameter = CryptoHelper.decryptWithRSA(android.util.Base64.decode(chatMessages.getIv_parameter(), android.util.Base64.NO_WRAP), privateKey);
                                decryptedBody = CryptoHelper.decryptString(chatMessages.getBody(), ymKey, chatMessages.getEnc_version(), ym_iv_parameter);
                                // When decryption yields nothing, the original body is kept and
                                // the entry is marked as not encrypted.
                                if (org.jivesoftware.smack.util.StringUtils.isNullOrEmpty(decryptedBody)) {
                                    chatMessages.setEncBody(false);
                                    decryptedBody = chatMessages.getBody();
                                }
                                chatMessages.setBody(decryptedBody);
                                chatMessages.setCryptKey(ymKey);
                                chatMessages.setIv_parameter_ym(ym_iv_parameter);
                            }
                            chatme.sendChatMessage(chatMessages, false, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                            PrintUtil.printXmppLogFile("Offline Message :: Error in sending offline Message Query Result parsing " + e.getMessage());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            PrintUtil.printXmppLogFile("Offline Message :: Error in sending offline Message Query " + e.getMessage());
        }
    }

    /**
     * Resends stored receipts. It parses the same datalist layout as sendOfflineMessages, and each
     * entry becomes a normal-type message addressed to receiver plus "@" plus the account's server
     * IP. The stanza id is packetid, the body is amendid, and a DeliveryReceipt for amendid is
     * attached.
     */
    public void sendOfflineReceipt() {
        try {
            SQLiteDatabase database = databaseHelper.getReadableDatabase();
            Cursor cursor = database.rawQuery(DbQueries.getUnsentReceiptQuery(), null);
            String receiptJsonArray = null;
            if (cursor.moveToNext()) {
                receiptJsonArray = cursor.getString(0);
            }
            JSONObject jsonObject = new JSONObject(receiptJsonArray);
            JSONArray jsonArray = jsonObject.getJSONArray("datalist");
            String serverIp = "@" + UtilFunctions.getInstance().getServerIP(MainApp.getInstance(), xmppId);
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject offlineObject = jsonArray.getJSONObject(i);
                    Iterator<String> iterator = offlineObject.keys();
                    String receiver = iterator.next();
                    Jid jid = JidCreate.from(receiver + serverIp);
                    JSONArray jArray = offlineObject.getJSONArray(receiver);
                    for (int j = 0; j < jArray.length(); j++) {
                        JSONObject innerObject = jArray.getJSONObject(j);
                        String amendId = innerObject.getString("amendid");
                        String packetId = innerObject.getString("packetid");
                        String status = innerObject.getString("stype");
                        // A status of "3" is sent as XmppConfigureFile.DISPLAYED; any other status
                        // is sent unchanged.
                        if(status.equals("3"))
                            status = XmppConfigureFile.DISPLAYED;

                        DeliveryReceipt receipt = new DeliveryReceipt(amendId);
                        if (status != null)
                            receipt.setStatus(status);
                        Message mesg = StanzaBuilder.buildMessage(packetId)
                                .ofType(Message.Type.normal)
                                .setBody(amendId)
                                .to(jid)
                                .addExtension(receipt)
                                .setChat_sent(TimeUtil.UTCfromLocalTime()).build();
                        connection.sendStanza(mesg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    PrintUtil.printXmppLogFile("Offline Send Receipt :: Error in sending receipt " + e.getMessage());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            PrintUtil.printXmppLogFile("Offline Send Receipt :: Error in sending receipt " + e.getMessage());
        }
    }

    /**
     * Enables carbons, then routes every carbon copy through the same validation and handling as
     * direct chat messages. The direction is ignored, so copies of sent and received messages are
     * treated alike.
     */
    private void registerCarbonCopyListener() {
        try {
            CarbonManager carbonManager = CarbonManager.getInstanceFor(connection);
            carbonManager.enableCarbons();
            carbonManager.addCarbonCopyReceivedListener(new CarbonCopyReceivedListener() {
                @Override
                public void onCarbonCopyReceived(CarbonExtension.Direction direction, Message msg, Message wrapper) {
                    if (isValidMessage(msg)) {
                        handleReceivedMessage(msg);
                    }
                }
            });
        } catch (XMPPException e) {
            PrintUtil.printXmppLogFile("Exception in registerCarbonCopyListener() : XMPPException Carbon copy :  " + e.getMessage());
            e.printStackTrace();
        } catch (SmackException e) {
            PrintUtil.printXmppLogFile("Exception in registerCarbonCopyListener() : XSmackException Carbon copy :  " + e.getMessage());
            e.printStackTrace();
        } catch (InterruptedException e) {
            PrintUtil.printXmppLogFile("Exception in registerCarbonCopyListener() : XSmackException Carbon copy :  " + e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            PrintUtil.printXmppLogFile("Exception in registerCarbonCopyListener() : XSmackException Carbon copy :  " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Each call starts its own HandlerThread and a task that first runs after one minute and then
     * reschedules itself every minute. Calling this twice gives two independent loops.
     */
    public void checkPendingMessages() {
        HandlerThread thread = new HandlerThread("missingKeysThread");
        thread.start();
        final Handler pHandler = new Handler(thread.getLooper());
        pHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    SQLiteDatabase database = databaseHelper.getReadableDatabase();
                    Cursor cursor = database.rawQuery(DbQueries.checkChatsNonDeliveredStatus(xmppId), null);
                    int count = 0;
                    // The first column is read as a count of non-delivered chats; an unparsable
                    // value throws and is logged by the catch below.
                    if (cursor != null && cursor.moveToNext())
                        count = Integer.parseInt(cursor.getString(0));
                    if (count > 0) {
                        JSONObject stockObject = new JSONObject();
                        stockObject.put("app_id", "6016");
                        UtilFunctions.bridgeResponse("missingKeysAlertInWebview", stockObject.toString());
                        // The resend only happens while connected; otherwise the queues wait for a
                        // later run.
                        if(connection.isConnected()) {
                            sendOfflineMessages();
                            sendOfflineReceipt();
                        }
                    }
                    // A disconnected connection is reported to SmackConfig so it can check the
                    // connection status.
                    if(!connection.isConnected())
                    {
                        SmackConfig.getInstance().checkConnectionStatus();
                    }
                } catch (Exception e) {
                    PrintUtil.printDbLog("Error in Delivery Status zero count" + e.getMessage());
                }
                // Rescheduling comes after the try block, so the loop keeps running even when a
                // run fails. The delay 1000 * 60 * 1 is 60000 ms.
                pHandler.postDelayed(this, 1000 * 60 * 1);
            }
        }, 1000 * 60 * 1);
    }


    /**
     * Handles conference invitations asynchronously. It joins the room named by the sender, then,
     * when the invite reason is non-empty, parses it as JSON group data. Once parsing calls back,
     * the original invitation stanza is sent out on the connection again.
     */
    public void registerInvitationListener() {
        connection.addAsyncStanzaListener(new StanzaListener() {
            @Override
            public void processStanza(Stanza stanza) throws SmackException.NotConnectedException {


                Message msg = (Message) stanza;
                // The join happens before the reason is checked, so rooms are joined even when the
                // invite carries no reason.
                MucCreator.getInstance((XMPPTCPConnection) connection).joinGrp(msg.getFrom().asUnescapedString(), xmppId);
                GroupChat_DataSource groupChat_DataSource = new GroupChat_DataSource(xmppId);
                Collection<ExtensionElement> extensionElements = msg.getExtensions();
                Iterator<ExtensionElement> iterator = extensionElements.iterator();
                MUCUser mucUser = (MUCUser) msg.getExtension("http://jabber.org/protocol/muc#user");
                MUCUser.Invite invite = mucUser.getInvite();
                // A null or empty reason skips both group parsing and the resend.
                if (invite.getReason() != null && !invite.getReason().equals("")) {
                    try {
                        JSONObject object = new JSONObject(invite.getReason());
                        groupChat_DataSource.parseGroupResponse(object, xmppId, new Callback() {
                            @Override
                            public void invoke() {
                                try {
                                    connection.sendStanza(msg);
                                } catch (SmackException.NotConnectedException e) {
                                    e.printStackTrace();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (JSONException e) {
                        // A reason that is not valid JSON is only printed; the join above has
                        // already happened.
                        e.printStackTrace();
                    }
                }
            }
        }, invitationFilter);
    }

    /**
     * Only the foreground transition triggers an archive fetch. fetchArchive blocks on server
     * queries, so a call on the main looper is moved to a new cached thread pool. Calls from other
     * threads run inline.
     */
    @Override
    public void onAppForegroundStateChange(AppForegroundStateManager.AppForegroundState newState) {
        if(AppForegroundStateManager.AppForegroundState.IN_FOREGROUND == newState)
        {
            {
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    ExecutorService executorService = Executors.newCachedThreadPool();
                    executorService.submit(new Runnable() {
                        @Override
                        public void run() {
                            fetchArchive();
                        }
                    });

                } else {
                    fetchArchive();
                }
            }
        }
    }

}
