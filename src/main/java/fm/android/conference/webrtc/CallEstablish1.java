/*
 * Runnable that, when run, starts CallService for an incoming call, passing the jid, name and
 * session id as extras and the subject as the intent action. videoCall is false only when the
 * subject equals the audio call action, ignoring case.
 */
package fm.android.conference.webrtc;

import android.content.Context;
import android.content.Intent;

import yw.wemet.ngageapp.callfloat.services.CallService;
import yw.wemet.ngageapp.service.CallActions;

public class CallEstablish1 implements Runnable {

	Context context;
	String jid;
    String sessionId;
    String name;
    boolean videoCall = true;
    App app;
    String subject;

	/**
	 * subject must not be null, since it is compared here.
	 */
	public CallEstablish1(Context context, String jid, String name, String session,String subject) {
		this.context=context;
		this.jid=jid;
        this.name=name;
		this.sessionId=session;
		this.subject = subject;
		if(subject.equalsIgnoreCase(CallActions.AUDIO_CALL))
			videoCall = false;
	}

	private void startCallService(){
		// Failures to start the service are printed, not thrown to whatever runs this.
		try {

			Intent intentService = new Intent(context, CallService.class);
			intentService.putExtra("jid", jid);
			intentService.putExtra("name",name);
			intentService.putExtra("sessionId", sessionId);
			intentService.putExtra("incomingCall", true);
			intentService.setAction(subject);
			intentService.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startService(intentService);
		} catch(Exception e){
			e.printStackTrace();
		}
	}

    private void switchToVideoChat(String sessionId){
		app.setSessionId(sessionId);
    }

	public void run(){
		startCallService();
	}
}
