/*
 * Process-wide holder for the current call: peer jid, name, subject, session id and related flags.
 * One instance is created lazily by getInstance and dropped by destroyConference, and the next
 * getInstance then starts fresh. joinCallConference stores the call details and launches
 * CallHandler. createConference only stores them from a chat message. onConference is a public
 * flag that other classes set and clear.
 */
package calling;

import android.content.Context;
import android.content.Intent;

import java.util.concurrent.atomic.AtomicBoolean;

import org.jivesoftware.smack.packet.Message;

import yw.wemet.ngageapp.chats.ChatMessages;

public class Conference {
    public String jid;
    public boolean shouldSendPopupEvent = false;
    String subject;
    String name;
    int type;
    Message msg = null;
    String grpSender = "";
    String grpName = "";
    String sessionId;
    String packetId;
    String[] callParticipant;
    AtomicBoolean lock = new AtomicBoolean();
    public boolean onConference = false;
    Context context;
    /**
     * Public static and created without synchronization, so the single instance depends on all
     * access happening on one thread.
     */
    public static Conference conference;

    private Conference(){

    }

    public static Conference getInstance(){

        if(conference == null){
            conference = new Conference();
        }
        return conference;
    }
    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public static class Mode {
        static int CALL = 1;
        static int TOFLOAT = 2;
        static int FROMFLOAT = 3;

    }

    public static class Type {
        public static int CALL = 2;
        public static int ARRANGECALL = 1;
    }

    /**
     * Starts CallHandler with the stored session, name, jid and subject plus the incoming flag and
     * own jid. It uses the context saved by joinCallConference or createConference, so one of them
     * must run first or the context is null.
     */
    public void startVideoActivity(boolean hasVideo,String selfJid, boolean incomingCall) {
        Intent intent = new Intent(context, CallHandler.class);
        intent.putExtra("sessionId", sessionId);
        intent.putExtra("name", name);
        intent.putExtra("jid", jid);
        intent.putExtra("subject", subject);
        intent.putExtra("incomingCall",incomingCall);
        intent.putExtra("Type",Type.CALL);
        intent.putExtra("selfJid", selfJid);
        // NEW_TASK lets a non-activity context start the screen; CLEAR_TOP reuses an existing
        // CallHandler in the task and closes the activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);

    }

    public boolean joinCallConference(Context baseContext, String jid, String name, String sessionId, String subject, String selfJid) {
        context = baseContext;
        this.jid = jid;
        this.name = name;
        this.sessionId = sessionId;
        this.subject = subject;
        setName(name);
        setJid(jid);
        startVideoActivity(false,selfJid, true);
        return true;
    }

    public Message getMsg() {
        return msg;
    }

    public void setMsg(Message msg) {
        this.msg = msg;
    }


    /**
     * Records the call from a chat message without launching anything. The session id is taken
     * from the message text and the jid from its receiver.
     */
    public boolean createConference(ChatMessages model, Context baseContext) {
        context = baseContext;
        this.jid = model.getReciever();
        this.name = model.getReceiverName();
        this.sessionId = model.getMessage();
        this.subject = model.getSubject();

        setName(name);
        setJid(jid);

        return true;
    }

    public boolean isOnConference() {
        return onConference;
    }

    /**
     * Clears the flags and drops the shared instance; references held elsewhere still point to the
     * old object.
     */
    public void destroyConference(){
        onConference = false;
        lock.set(false);
        conference = null;
    }

}
