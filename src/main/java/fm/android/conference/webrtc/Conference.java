/*
 * Singleton holding the one active call. An AtomicBoolean lock lets only one of arrangeCall,
 * createConference, joinCallConference or joinConference start a call. Each of them stores the
 * call details, starts CallService and, except joinConference, opens a call screen. A caller that
 * loses the lock gets false and nothing changes. destroyConference releases the lock and drops the
 * static instance, so the next getInstance builds a fresh one with empty group fields and type 0.
 * The start methods read the stored fields, so they work only after an entry point has set
 * context.
 */
package fm.android.conference.webrtc;

import android.content.Context;
import android.content.Intent;

import fm.android.conference.webrtc.audioconference.AudioConferenceCallActivity;

import java.util.concurrent.atomic.AtomicBoolean;

import org.jivesoftware.smack.packet.Message;

import yw.wemet.ngageapp.callfloat.services.CallService;
import yw.wemet.ngageapp.service.CallActions;

public class Conference{
    public String jid;
    String name;
    /**
     * Static instance, created lazily again by getInstance after destroyConference sets it to
     * null.
     */
    public static Conference conference;
    String grpSender = "";
    String grpName = "";
    String[] callParticipant;
    String sessionId;
    String subject;
    Context context;
    boolean onConference=false;
    /**
     * Set true by the first entry point to win compareAndSet, and set false again only in
     * destroyConference.
     */
    AtomicBoolean lock;
    Message msg = null;
    public boolean shouldSendPopupEvent = false;

    /**
     * Call kind from Type; only setType writes it, which arrangeCall does with ARRANGECALL.
     */
    int type;
    String packetId;

    /**
     * Values sent as the Type extra and compared through getType, for example when onPause checks
     * for ARRANGECALL.
     */
    public static class Type{
       public static int ARRANGECALL =1;
       public static int CALL =2;
    }

    private Conference(){
        lock = new AtomicBoolean();
    }

    public static Conference getInstance(){
        if(conference == null)
            conference = new Conference();
        return conference;
    }

    /**
     * Returns false and starts nothing, leaving the active call's fields as they are, when a call
     * is already active.
     */
    public boolean arrangeCall(Context context, String jid, String name, String session,String subject,boolean initiator,String grpSender,String grpName){
        // compareAndSet makes the check and the set one atomic step, so two threads arranging at
        // once cannot both proceed.
        if(lock.compareAndSet(false,true)) {
            this.context=context;
            this.jid=jid;
            this.name=name;
            this.sessionId =session;
            this.subject = subject;
            // Only arrangeCall sets the group fields; the other entry points send whatever the
            // instance holds.
            this.grpSender = grpSender;
            this.grpName = grpName;
            onConference = true;
            startCallService(false,initiator);
            setType(Conference.Type.ARRANGECALL);
            setSubject(subject);
            // Any subject other than the video action, ignoring case, opens the audio conference
            // screen.
            if(subject.equalsIgnoreCase(CallActions.VIDEO_CALL))
                startArrangeCall(initiator);
            else
                startArrangeAudioCall(initiator);
        }
        else
            return false;
        return true;
    }

    /**
     * Outgoing call: the service starts with incomingCall false and the video screen opens with
     * calling true.
     */
    public boolean createConference(Context context,String jid, String name, String session,String subject){
        if(lock.compareAndSet(false,true)) {
            this.context=context;
            this.jid=jid;
            this.name=name;
            this.sessionId =session;
            this.subject = subject;
            onConference = true;
            startCallService(false);
            startVideoActivity(true);
        }
        else
            return false;
        return true;
    }

    /**
     * Resets this instance before dropping the static reference, so code still holding the old
     * instance sees it unlocked and off the conference.
     */
    public void destroyConference(){
        onConference=false;
        lock.set(false);
        conference=null;
    }

    public Message getMsg() {
        return msg;
    }

    public String getSubject(){return subject;}

    public int getType(){return type;}

    public boolean isOnConference(){
        return onConference;
    }

    /**
     * Incoming call that opens the video screen with calling false.
     */
    public boolean joinCallConference(Context context,String jid, String name, String session,String subject){
        if(lock.compareAndSet(false,true)) {
            this.context=context;
            this.jid=jid;
            this.name=name;
            this.sessionId =session;
            this.subject = subject;
            onConference = true;
            startCallService(true);
            startVideoActivity(false);
        }
        else
            return false;
        return true;
    }

    /**
     * Incoming call that only starts the service and opens no screen.
     */
    public boolean joinConference(Context context,String jid, String name, String session,String subject){
        if(lock.compareAndSet(false,true)) {
            this.context=context;
            this.jid=jid;
            this.name=name;
            this.sessionId =session;
            this.subject = subject;
            onConference = true;
            startCallService(true);
        }
        else
            return false;
        return true;
    }

    /**
     * getMsg returns null until this is called on the current instance.
     */
    public void setMsg(Message msg) {
        this.msg = msg;
    }

    public void setSubject(String subject){
        this.subject = subject;
    }

    public void setType(int type){
        this.type = type;
    }

    public void startArrangeAudioCall(boolean initiator){

        Intent intent = new Intent(context,AudioConferenceCallActivity.class);

        // NEW_TASK is required when context is not an Activity; CLEAR_TOP removes any activities
        // above an existing AudioConferenceCallActivity in its task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK) ;
        intent.putExtra("sessionId", sessionId);
        intent.putExtra("grpSender",grpSender);
        intent.putExtra("grpName",grpName);
        intent.putExtra("name",name);
        intent.putExtra("jid",jid);
        intent.putExtra("calling",true);
        intent.putExtra("arrange",true);
        intent.putExtra("Initiator",initiator);
        intent.setAction(subject);
        intent.putExtra("Type", Conference.Type.ARRANGECALL);
        context.startActivity(intent);
    }

    public void startArrangeCall(boolean initiator){
        Intent intent = new Intent(context,VideoActivity.class);
        intent.putExtra("sessionId", sessionId);
        intent.putExtra("grpSender",grpSender);
        intent.putExtra("name",name);
        intent.putExtra("jid",jid);
        intent.putExtra("calling",true);
        intent.putExtra("arrange",true);
        intent.putExtra("Initiator",initiator);
        intent.setAction(subject);
        intent.putExtra("Type", Conference.Type.ARRANGECALL);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Service start for a plain call, tagged CALL; unlike the two-flag overload, it sends no
     * initiator or group name.
     */
    public void startCallService(boolean incomingCall){
        Intent intentService = new Intent(context,CallService.class);
        intentService.putExtra("jid",jid);
        intentService.putExtra("grpSender",grpSender);
        intentService.putExtra("name",name);
        intentService.putExtra("sessionId",sessionId);
        intentService.putExtra("incomingCall",incomingCall);
        intentService.putExtra("Type", Conference.Type.CALL);
        intentService.setAction(subject);
        intentService.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startService(intentService);
    }

    /**
     * Arranged-call variant, tagged ARRANGECALL, that adds the initiator flag and group name. The
     * subject travels as the intent action.
     */
    public void startCallService(boolean incomingCall,boolean initiator){
        Intent intentService = new Intent(context,CallService.class);
        intentService.putExtra("jid",jid);
        intentService.putExtra("grpSender",grpSender);
        intentService.putExtra("name",name);
        intentService.putExtra("sessionId",sessionId);
        intentService.putExtra("incomingCall",incomingCall);

        intentService.putExtra("Type", Conference.Type.ARRANGECALL);
        intentService.putExtra("Initiator",initiator);
        intentService.putExtra("grpName",grpName);
        intentService.setAction(subject);
        intentService.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startService(intentService);
    }

    /**
     * calling is true from createConference and false from joinCallConference.
     */
    public void startVideoActivity(boolean calling){
        Intent intent = new Intent(context,VideoActivity.class);
        intent.putExtra("sessionId", sessionId);
        intent.putExtra("grpSender",grpSender);
        intent.putExtra("name",name);
        intent.putExtra("jid",jid);
        intent.putExtra("calling",calling);
        intent.putExtra("Type", Conference.Type.CALL);
        intent.setAction(subject);
        intent.putExtra("grpName", grpName);
        intent.putExtra("grpSender", grpSender);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static class Mode{
        static int CALL=1;
        static int TOFLOAT=2;
        static int FROMFLOAT=3;
    }
}
