/*
 * Runs the screen for a one-to-one audio or video call, and reopens it when the user returns from
 * the floating call window. onCreate reads the launch intent, and init copies the call type, peer
 * and session into the shared app object. The activity then builds its views and either shows the
 * incoming or outgoing call window through initCall, or, after a float, restarts the call timer.
 * The service connection is set up once, bound in onResume and unbound in onPause. The static
 * container holding the video views is passed between this screen and the float through the app
 * object. Call progress arrives in callReceiver as typed broadcasts. Accepting goes through
 * sendCall, then a permission check, then proceedWithCall, and every exit ends in leave, which
 * stops the service and finishes the task.
 */
package fm.android.conference.webrtc;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.provider.Settings;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;

import yw.wemet.ngageapp.Dexter.MultiplePermissionsReport;
import yw.wemet.ngageapp.Dexter.PermissionHelper;
import yw.wemet.ngageapp.Dexter.PermissionToken;
import yw.wemet.ngageapp.Dexter.listener.PermissionListener;
import yw.wemet.ngageapp.Dexter.model.PermissionResponse;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.AppConstants;
import yw.wemet.ngageapp.callfloat.services.CallService;
import yw.wemet.ngageapp.callfloat.services.ConferenceService;
import yw.wemet.ngageapp.friends.ContactDatabase;
import yw.wemet.ngageapp.call.CallStatus;
import yw.wemet.ngageapp.database.MessageStore;
import yw.wemet.ngageapp.events.popup.VideoCallPopUpEvent;
import yw.wemet.ngageapp.recent_section.dialog.DialogCallback;
import yw.wemet.ngageapp.service.CallActions;
import yw.wemet.ngageapp.chats.executor.ExecutorModule;
import yw.wemet.ngageapp.util.AppUtils;
import yw.wemet.ngageapp.util.HelperUtil;
import yw.wemet.ngageapp.util.DialogHelper;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.TimeUtils;
import yw.wemet.ngageapp.util.ToastUtil;
import yw.wemet.ngageapp.util.NgageRequestCode;

/**
 * Implements the callbacks of the incoming and outgoing call windows, the participant fragment,
 * the call broadcast receiver and the permission helper, so all of these report back into this one
 * activity.
 */
public class VideoActivity extends BaseCallActivity implements View.OnClickListener, Chronometer.OnChronometerTickListener, CallReceiverListener, IncomingCallWindow.Communication, OutgoingCallWindow.Communication, ParticipantFragment.communication, PermissionListener {

	/**
	 * Status text put on the outgoing call window when a "Ring" broadcast arrives.
	 */
	public static final String RING="Ringing";
	Button btnMuteAudio;
	Button btnMuteVideo;
	Button btnSwitchCam;
	Button btnFloat;
	Button btnAddParticipant;
	private Button leaveButton;
	Button btnRemoveParticipant;
	Button btnToggleSpeaker;
	Button btnMenu;
	private RelativeLayout layout;
	private LinearLayout bottomBar;
	public IncomingCallWindow callWindow;
	OutgoingCallWindow outgoingCallWindow;
	ParticipantFragment participantFragment;
	Intent conferenceIntent;
	ConferenceService conferenceService;
    boolean permissionRequested = false;
	/**
	 * Set once the remote side has accepted, or by the "timer" or "AddControl" broadcasts, or when
	 * reopened from the float; addViews reads it to decide whether the bottom bar is shown.
	 */
	boolean callAccepted = false;

	FragmentManager fragmentManager;
	private LinearLayout menuContainer;
	/**
	 * Static, so the layout holding the video views outlives one activity instance; it is also
	 * stored in the app object, and leave clears it so the next call screen starts from its own
	 * layout.
	 */
	private static RelativeLayout container;
	private GestureDetector gestureDetector;
	public static String ADDFRAG="AddFragment";
	public static String REMOVEFRAG="RemoveFragment";
	LinearLayout llMenuHolder;
	/**
	 * Parties of this call; addParticipant and removeParticipant publish the whole list to the
	 * application after each change.
	 */
	List<Participant> participants=new ArrayList<Participant>();
	ToneGenerator dtmfGenerator;
	public boolean makeCall;
	ProgressBar progressBar;

	private LinearLayout mutevideoLayout;
	private LinearLayout switchCamLayout;
	RelativeLayout progressConatainer;
	/**
	 * Set by stopProgress once the remote video control is in place for an incoming video call;
	 * proceedWithCall adds the local control only when this is true.
	 */
	boolean isRemoteControlAdded = false;
	int minute;
	int seconds;


	Chronometer chronometer;
	/**
	 * Compared on every chronometer tick with the displayed text, so it must use the same text
	 * format as the chronometer.
	 */
	String timeOut;
	Timer timer;
	Dialog callDialog;
	TextView timerValue;
	ImageView imvCallScreenBackground;
	public Context context;
	/**
	 * Chooses which request code checkSystemAlertPermission uses, which decides what
	 * onActivityResult does on refusal.
	 */
	boolean goIntoBackground=false;

	private ContactDatabase dbFriends;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Relaunched from the recent apps list while no call link is up: close right away
		boolean resumed = (getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY;
		if (resumed) {
			if (!app.linkUp) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					finishAndRemoveTask();
				} else {
					finish();
				}
				return;
			}
		}
        this.context=this;
		this.timeOut=HelperUtil.videoTimeOut();
		setContentView(R.layout.video);
		fragmentManager = getSupportFragmentManager();
		this.incomingIntent=getIntent();
		this.action = incomingIntent.getAction();
		if(this.action != null){
			// Both float actions mean the call was already accepted before the float; only the
			// second also cancels the ongoing call notification.
			if (action.equalsIgnoreCase("FromFloat")) {
				fromFloat = true;
				callAccepted = true;
			}

			if (action.equalsIgnoreCase("comingFromFloat")) {
				fromFloat = true;
				callAccepted = true;
				((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(AppConstants.CALL_NOTIFICATION_ID);
			}
		}
    	// Only builds the intent and the connection; binding happens in onResume, so this must run
    	// before the first resume.
    	registerCallService();
		// Any failure while reading the launch data is broadcast as a call failure and closes the
		// screen before any view is set up.
		try {
			app.setCallBack(this);
			init();
			// Coming back from the float keeps the audio or video flag already held by the app;
			// otherwise the intent action decides it.
			if (!fromFloat) {
				if (action.equalsIgnoreCase(CallActions.AUDIO_CALL)) {
					app.setVideoCall(false);
				} else if (action.equalsIgnoreCase(CallActions.VIDEO_CALL)) {
					app.setVideoCall(true);
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
			Intent intent=new Intent("Audio_Video_Call");
			intent.putExtra("type","failure");
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				finishAndRemoveTask();
			}
			else
				finish();
			return;
		}
		// Must follow init, because view visibility depends on the call type and video flag that
		// init stores in the app.
		initViews();

		// A fresh call starts muted, and audio is unmuted on acceptance; a reopened call only
		// resumes its timer from the shared start time.
		if (!fromFloat) {
			muteAudio();
		} else {
			startTimer();
		}

		// Only the CALL type gets a participant entry and a ringing window; other types skip
		// straight to the views.
		if (!fromFloat) {
			if (app.getCallType()==Conference.Type.CALL) {
				createParticipantObject();
				initCall();
			}
		}

		// An audio-only call shows the peer's picture and listens to the device sensor; onPause
		// unregisters that listener for audio calls.
		if (app.getCallType() == Conference.Type.CALL && !app.isVideoCall()) {
			initPic(jid);
			accessDeviceSensor();
		}

		// Paired with the removal in onDestroy, so broadcasts stop reaching a destroyed screen.
		CallUpdateManager.getManager().addListener(this);
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		CallUpdateManager.getManager().removeListener(this);
	}

	/**
	 * Adds the single remote party as already on call and selected with CALLING status, so a later
	 * addParticipant with the same party does not dial it again.
	 */
	public void createParticipantObject(){
		Participant participant=new Participant();
		participant.setOnCall(true);
		participant.setSelected(true);
		participant.setJid(jid);
		participant.setName(name);
		participant.setProfilePic("");
		participant.setCallStatus(CallStatus.CALLING);
		participants.add(participant);
	}

	/**
	 * Does not call super, so the activity writes nothing into the saved state bundle.
	 */
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches go to the gesture detector first when one is set, then fall back to the default
		// handling.
		return (gestureDetector != null && gestureDetector.onTouchEvent(event)) || super.onTouchEvent(event);
	}

	/**
	 * Re-attaches the views that onPause and initViews detach, and is called from each onResume.
	 * For a video call the bottom bar stays hidden while ringing. For example, an incoming video
	 * call not yet accepted hides the bar, and it is shown again once incomingCallAccepted or
	 * callAccepted is set. A screen reopened from the float instead re-adds the local and remote
	 * video controls.
	 */
	public void addViews() {
		if(app.isVideoCall()) {
			if(container!=null){
					layout.addView(container);
					// ViewGroup.addView throws if a child already has a parent, so failures here
					// are printed instead of ending the resume.
					try{
						layout.addView(bottomBar);
						layout.addView(chronometer);
						layout.addView(progressConatainer);
					}catch(Exception e){
						e.printStackTrace();
					}
					if(!fromFloat&&App.incomingCall){
						bottomBar.setVisibility(View.GONE);
					}else if(!fromFloat){
						if(type!=Conference.Type.ARRANGECALL)
						bottomBar.setVisibility(View.GONE);
					}else{
						app.addLocalVideoControl();
						app.addRemoteVideoControl();
					}
					if(!fromFloat){
						if((incomingCallAccepted||callAccepted)&&app.isVideoCall()){
							bottomBar.setVisibility(View.VISIBLE);
						}
					}
			}
		}else {
			imvCallScreenBackground.setVisibility(View.VISIBLE);
			initAppTheme(imvCallScreenBackground);
			mutevideoLayout.setVisibility(View.GONE);
			switchCamLayout.setVisibility(View.GONE);
			layout.addView(bottomBar);
			layout.addView(chronometer);
			layout.addView(progressConatainer);
			layout.addView(menuContainer);
		}

	}

	/**
	 * Requires the launch extras and a non-null "jid"; the jid keeps only the part before '@', so
	 * "alice@host" becomes "alice". The initiator flag is read only for ARRANGECALL, so other
	 * types keep the inherited callInitiator value.
	 */
	public void init() {
		Bundle extras = incomingIntent.getExtras();
		type = extras.getInt("Type");
		if (extras.getBoolean("fromNotification")) {
			CallUpdateManager.getManager().notifyFloatingViewListener();
		}
		if (type == Conference.Type.ARRANGECALL) {
			callInitiator = extras.getBoolean("Initiator");
		}
		app.setCallType(type);
		app.setInitiator(callInitiator);
		makeCall = extras.getBoolean("calling");
		session = extras.getString("sessionId");
		name = extras.getString("name");
		jid = extras.getString("jid");
		jid = jid.split("@")[0];
		grpSender = extras.getString("grpSender");
	}

	/**
	 * The caller hears the connecting tone and sees the outgoing window with the leave button
	 * hidden, while the callee hears the incoming tone and gets the accept or reject window. Both
	 * windows are placed over the whole content with commitAllowingStateLoss.
	 */
	public void initCall(){
        muteAudio();
        if (makeCall) {
            app.playConnectingtone(null);
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			Bundle bundle = new Bundle();
			bundle.putString("name", name);
			bundle.putString("jid", jid);
			bundle.putString("sessionId", session);
			outgoingCallWindow.setArguments(bundle);
			transaction.add(android.R.id.content, outgoingCallWindow);
			transaction.commitAllowingStateLoss();
			leaveButton.setVisibility(View.GONE);
        } else {
			app.playIncomingTone(null,true);
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			Bundle bundle=new Bundle();
			bundle.putString("name", name);
			bundle.putString("jid", jid);
			bundle.putString("sessionId", session);
			callWindow.setArguments(bundle);
			transaction.add(android.R.id.content, callWindow);
			transaction.commitAllowingStateLoss();
        }
	}

	/**
	 * The first screen with no stored container saves its own container layout in the app, and
	 * later screens reuse the stored one, which keeps the live video views. The screen's own
	 * container, the bottom bar, the chronometer and the progress view are then removed from the
	 * root, so addViews in onResume can add them back without a duplicate-parent error.
	 */
	public void initViews() {
		layout=(RelativeLayout) findViewById(R.id.layout);
		progressConatainer=(RelativeLayout)findViewById(R.id.progressContainer);
		progressBar=(ProgressBar)findViewById(R.id.progressBar);
		leaveButton = (Button) findViewById(R.id.leaveButton);
		leaveButton.setTypeface(custom_font);
		leaveButton.setText("\ue99b");
		bottomBar = (LinearLayout) findViewById(R.id.bottomBar);
		menuContainer=(LinearLayout)findViewById(R.id.menuContainer);
		imvCallScreenBackground=(ImageView)findViewById(R.id.imvImageCallScreen);
		mutevideoLayout = (LinearLayout) findViewById(R.id.mutevideolayout);
		switchCamLayout = (LinearLayout) findViewById(R.id.switchcamlayout);
		btnMuteAudio = (Button) findViewById(R.id.btnMuteAudio);
		btnMuteAudio.setTypeface(custom_font);
		btnMuteAudio.setText("\ue99e");

		btnMuteVideo = (Button) findViewById(R.id.btnMuteVideo);
		btnMuteVideo.setTypeface(custom_font);
		btnMuteVideo.setText("\ue9a0");

		btnFloat = (Button) findViewById(R.id.btnFloat);
		btnFloat.setTypeface(custom_font);
		btnFloat.setText("\ue99d");

		btnSwitchCam = (Button) findViewById(R.id.btnSwitchCam);
		btnSwitchCam.setTypeface(custom_font);
		btnSwitchCam.setText("\ue99c");
		btnSwitchCam.setOnClickListener(this);

		leaveButton.setOnClickListener(this);
		btnMuteAudio.setOnClickListener(this);
		btnMuteVideo.setOnClickListener(this);
		btnFloat.setOnClickListener(this);
		participantFragment = new ParticipantFragment();
		callWindow = new IncomingCallWindow();
		outgoingCallWindow = new OutgoingCallWindow();
		 chronometer=(Chronometer)findViewById(R.id.chronometer);
		chronometer.setOnChronometerTickListener(this);


		if(!app.isVideoCall())
		{
			switchCamLayout.setVisibility(View.GONE);
			mutevideoLayout.setVisibility(View.GONE);
		}
		hideViewVisibility();
		try{
			RelativeLayout layout=(RelativeLayout)findViewById(R.id.container);
			if(container==null && app.getContainer()==null){
				container=layout;
				app.setContainer(container);
			}else{
				container=app.getContainer();
			}
			this.layout.removeView(layout);
			this.layout.removeView(bottomBar);
			this.layout.removeView(chronometer);
			this.layout.removeView(progressConatainer);
			imvCallScreenBackground.setVisibility(View.GONE);
		}catch(Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * The float and leave buttons stay hidden while a fresh non-ARRANGECALL call rings. Both
	 * branches below hide the video buttons whenever the call is audio-only.
	 */
	public void hideViewVisibility(){

		if (!fromFloat) {
			if (app.getCallType() != Conference.Type.ARRANGECALL) {
				btnFloat.setVisibility(View.GONE);
				leaveButton.setVisibility(View.GONE);
			}
		}
		if (App.incomingCall && !app.isVideoCall()) {
			btnMuteVideo.setVisibility(View.GONE);
			btnSwitchCam.setVisibility(View.GONE);
		}else{
			if(!app.isVideoCall()){
				btnMuteVideo.setVisibility(View.GONE);
				btnSwitchCam.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Formats the message with String.format and shows it on the UI thread; the OK button only
	 * dismisses it, and any error from show is printed.
	 */
	public void alert(final String fmt, Object... $args) {
		final String message = String.format(fmt, $args);
		final VideoActivity temp=this;
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(temp);
				builder.setMessage(message);
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				try{
					builder.show();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Settings.canDrawOverlays exists from API 23, which is why onClick calls this only from that
	 * level on. Without overlay rights it asks first, and Ok opens the system settings, whose
	 * result comes back in onActivityResult.
	 */
	public void checkForPermission(){
		if (!Settings.canDrawOverlays(this)) {
			final DialogHelper dialog=DialogHelper.getInstance();
			dialog.createDialog(this);
			dialog.configureDialog("Permission", "Please enable permission to go into Float", "Cancel", "Ok",3,"\ue960", new DialogCallback() {
				@Override
				public void onCancel() {
					dialog.closeDialog();
				}

				@Override
				public void onOk() {
					checkSystemAlertPermission();
					dialog.closeDialog();

				}
			});
			dialog.showDialog();

		}else {
			goToFloat();
		}

	}

	// The background request code marks a request made while going into the background, the other
	// one a request from the float button
	public void checkSystemAlertPermission(){
	   // Marks that the overlay settings screen was opened from this screen.
	   permissionRequested = true;
	   // Checked again because the permission may have been granted while the dialog was open.
	   if (!Settings.canDrawOverlays(this)) {
		   Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
				   Uri.parse("package:" + getPackageName()));
		   if(goIntoBackground){
		   	startActivityForResult(intent, NgageRequestCode.OVERLAY_PERMISSION_REQ_CODE_CALLING_BACKGROUND);
		   }else{
		   	startActivityForResult(intent, NgageRequestCode.OVERLAY_PERMISSION_REQ_CODE_CALLING);
		   }
	   }
   }

	/**
	 * After the base class handles it, the spinner is hidden and, for an accepted call, the
	 * controls and timer are shown through stopProgress.
	 */
	@Override
	public void invoke(){

		super.invoke();
		stopProgress();
	}

	/**
	 * Stops the call service only if it has been bound, and clears the shared container before
	 * finishing the task. Any error is printed and the screen may then stay open.
	 */
	public void leave() {
		try {
			if (conferenceService != null) {
				conferenceService.stop();
			}
			container = null;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				finishAndRemoveTask();
			}
			else
				finish();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends a chat message whose subject marks a video or audio call by the app flag, and whose
	 * body carries the current session id, a UTC sent time and the sequence id for this sender and
	 * receiver pair. JidCreate.fromOrThrowUnchecked throws on a malformed address.
	 */
	public void makeCall(String jid) {
		Message msg = new Message(org.jxmpp.jid.impl.JidCreate.fromOrThrowUnchecked(jid), Message.Type.chat);
		if (app.isVideoCall()) {
			msg.setSubject(CallActions.VIDEO_CALL);
		} else {
			msg.setSubject(CallActions.AUDIO_CALL);
		}

		msg.setBody(app.getSessionId());
		String sentTime = TimeUtils.UTCfromLocalTime();
		msg.setChat_Sent(sentTime);
		msg.setSequence(AppUtils.getInstance().getSeqid(this,AppUtils.getSelfXMPPID(context), jid));
		connectionService.makeCall(msg);
	}

	/**
	 * Same message shape as makeCall, with the reject subject.
	 */
	public void makeRejectCall(String jid) {
		Message msg = new Message(org.jxmpp.jid.impl.JidCreate.fromOrThrowUnchecked(jid), Message.Type.chat);
		msg.setSubject(CallActions.REJECT_CALL);

		msg.setBody(app.getSessionId());
		String sentTime = TimeUtils.UTCfromLocalTime();
		msg.setChat_Sent(sentTime);
		msg.setSequence(AppUtils.getInstance().getSeqid(this,AppUtils.getSelfXMPPID(context), jid));
		connectionService.makeCall(msg);
	}

	/**
	 * Adds only parties not yet in the list, as judged by Participant.equals, and dials each one
	 * not yet on call. It marks them on call right away, so a repeated request does not dial them
	 * twice.
	 */
	@Override
	public void addParticipant(List<Participant> participant) {
		for (Participant p : participant) {
			if (!participants.contains(p)) {
				participants.add(p);
			}
			if (!p.isOnCall()) {
				makeCall(p.getJid());
				p.setOnCall(true);
			}
		}
		NgageApplication.getInstance().setCallParticipant(participants);
	}

	@Override
	public void removeParticipant(List<Participant> participant) {
		for (Participant p : participant) {
			participants.remove(p);
		}
		NgageApplication.getInstance().setCallParticipant(participants);
	}

	/**
	 * Uses commit rather than commitAllowingStateLoss, so it expects the activity state not to be
	 * saved yet.
	 */
	@Override
	public void removeFragment() {
		fragmentManager.beginTransaction().remove(participantFragment).commit();
	}

	/**
	 * Once bound, the service is kept for leave and proceedWithCall. Outgoing calls start media in
	 * the shared container at once, while incoming calls start local media later in
	 * proceedWithCall.
	 */
	protected void registerCallService(){
		this.conferenceIntent = new Intent(this, CallService.class);
		this.conferenceConnection = new ServiceConnection() {

			@Override
			public void onServiceConnected(ComponentName className, IBinder service) {
				ConferenceService.LocalBinder binder = (ConferenceService.LocalBinder) service;
				conferenceService = binder.getInstance();
				if(conferenceService!=null) {
					if (!App.incomingCall) {
						conferenceService.startMedia(container);
					}
				}
			}
			@Override
			public void onServiceDisconnected(ComponentName name) {

			}
		};

	}

	/**
	 * Back only works once the leave button is visible, meaning the call is under way. It finishes
	 * the screen, stops the tone, pauses local video and hands the container to the app before
	 * broadcasting "Float". While ringing, back does nothing.
	 */
	@Override
	public void onBackPressed(){
		this.toBckNotification=true;
		if(leaveButton!=null&&leaveButton.getVisibility()==View.VISIBLE){
			super.onBackPressed();
			app.stopTone();
			app.pauseLocalVideo();
			layout.removeView(container);
			app.setContainer(container);
			imvCallScreenBackground.setVisibility(View.GONE);
			LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("Float"));
			this.toFloat=true;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Bound on every resume because onPause always unbinds.
		bindService(conferenceIntent, conferenceConnection, Context.BIND_AUTO_CREATE);
		try{
			addViews();
			// Local video is resumed only if media was already started, since pausing before that
			// has nothing to act on.
			if(ConferenceService.localMediaStarted){
				app.resumeLocalVideo();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		// Marks that leaving now counts as going to the background or float, so endCall and the
		// "Finish" broadcast skip the popup event.
		this.toBckNotification = true;
		this.toFloat=true;
		if(!app.isVideoCall()){
			mSensorManager.unregisterListener(sensorEventListener);
		}
		// Detaches the video container and the controls so that addViews can attach them again on
		// resume; errors from views not attached are printed.
		if (app.isVideoCall()) {
			if(ConferenceService.localMediaStarted) {
				app.pauseLocalVideo();
			}

			if(container!=null){
				layout.removeView(container);
			}
			try{
				layout.removeView(menuContainer);
				layout.removeView(bottomBar);
				layout.removeView(chronometer);
				layout.removeView(progressConatainer);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		super.onPause();
		// Unbinds after super, pairing the bind in onResume.
		unbindService(conferenceConnection);
	}

	@Override
	public void onChronometerTick(Chronometer chronometer) {
	// Only the initiator times out: when the shown text exactly equals timeOut, a reject is sent
	// and the screen closes. This is a plain string match, so no tick is skipped and no range is
	// checked.
	if(app.isInitiator()&&timeOut.equals(chronometer.getText())){
		if (connectionService != null) {
			connectionService.sendCall(IncomingCallWindow.Type.REJECT, jid,app.getSessionId(), grpSender);
		}
		leave();
	}
	}

	/**
	 * Uses the shared static start time on the elapsedRealtime clock, so the float and this screen
	 * show the same duration; a start set 90 seconds ago shows 01:30. Nothing starts before the
	 * link is up.
	 */
	public void startTimer(){
		if(app.linkUp){
			chronometer.setVisibility(View.VISIBLE);
			chronometer.setBase(ConferenceService.lastUpdateTime);
			chronometer.start();
		}
	}

	/**
	 * Sends the reject with this screen's own session, not the app's. The popup event is posted
	 * only when the screen did not go to the float and the conference flag asks for it.
	 */
	@Override
	public void endCall() {
		try {
			if (connectionService != null) {
				connectionService.sendCall(IncomingCallWindow.Type.REJECT, jid,session, grpSender);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		app.stopTone();
		if(!toFloat){
			if(Conference.getInstance().shouldSendPopupEvent) {
				sendPopUpEvent();
			}
		}
		leave();
	}

	//------------ Call Actions ------------//
	@Override
	public void destroy() {
		// Unmutes before leaving so the shared audio state is not left muted for the next call.
		app.unMuteAudio();
		app.stopTone();
		leave();
	}

	@Override
	public void conferenceCallActionListener(Intent intent) {
	}

	@Override
	public void onClick(View v) {
    try{
	switch(v.getId()) {
		case R.id.btnSwitchCam:
			app.useNextVideoDevice();
			break;
		case R.id.leaveButton:
			if (connectionService != null) {
				connectionService.sendCall(IncomingCallWindow.Type.REJECT, jid,app.getSessionId(), grpSender);
			}
			 leave();
			// Cleared so this exit counts as neither backgrounding nor floating.
			this.toBckNotification=false;
			this.toFloat=false;
			break;

		case R.id.btnMuteVideo:
			// Each toggle changes the shared media state first and then swaps the button glyph to
			// match it.
			if(app.isVideoMuted()){
				app.unMuteVideo();
				btnMuteVideo.setText("\ue9a0");
			}else{
				app.muteVideo();
				btnMuteVideo.setText("\ue9a1");
			}
			break;
		case R.id.btnMuteAudio:
			if(app.isAudioMuted()){
				app.unMuteAudio();
				btnMuteAudio.setText("\ue99e");
			}else{
				app.muteAudio();
				btnMuteAudio.setText("\ue99f");
			}
			break;
		case R.id.btnFloat:
			// Overlay rights can only be checked from API 23 on; older versions go straight to the
			// float.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
				checkForPermission();
			}
			else{
				goToFloat();
			}
			break;
	default:
		}
	}catch(Exception e){
		e.printStackTrace();
	}
	}

	/**
	 * Does nothing until the link is up; otherwise it pauses local video, hands the detached
	 * container to the app for the floating window and broadcasts "Float". The activity itself is
	 * not finished here.
	 */
	public void goToFloat(){

		if(app.getLinkStatus()){
			app.pauseLocalVideo();
			layout.removeView(container);
			app.setContainer(container);
			LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("Float"));
			this.toFloat=true;
		}

	}

	//------------------ Accept / Reject Interface ----------------------//
	@Override
	public void sendCall(IncomingCallWindow.Type type, String jid, final String sessionId) {
		app.stopTone();
		try {
			connectionService.sendCall(type, jid,sessionId, grpSender);
		}catch (Exception e) {
			e.printStackTrace();
		}
		if(!app.linkUp){
            startProgress();
        }
		if(type == IncomingCallWindow.Type.ACCEPT){
			app.sendMessage(App.ACCEPTED);
			if(app.isVideoCall()){
				checkVideoCallPermission();
			}else{
				checkAudioCallPermission();
			}
		}else if(type == IncomingCallWindow.Type.REJECT){
			app.sendMessage(App.REJECTED);
			leave();
		}
	}

	/**
	 * Posted as a sticky event, so a subscriber that registers later still receives it.
	 */
	public void sendPopUpEvent(){
		AppUtils.postStickyOnUIEventBus(new VideoCallPopUpEvent(app.isVideoCall()));
	}

	/**
	 * Appends the XMPP domain when the jid lacks it, so "alice" becomes "alice@" followed by the
	 * domain. The field itself is changed, so later sends use the full form. The text is stored in
	 * the message and recent tables before sending, so it is saved even when no service is bound.
	 */
	@Override
	public void sendRejectText(String msg){

		String sentTime = TimeUtils.UTCfromLocalTime();

		String sender=AppUtils.getSelfXMPPID(this);
		long time=System.currentTimeMillis();
		String msgId="";

		if(!jid.contains(AppConstants.XMPP_DOMAIN))
		{
			jid=jid+"@"+AppConstants.XMPP_DOMAIN;
		
		}

		Message chat = new Message(org.jxmpp.jid.impl.JidCreate.fromOrThrowUnchecked(jid), Message.Type.chat);
		chat.setSubject("text");
		chat.setBody(msg);
		chat.setChat_Sent(sentTime);

		chat.setSequence(AppUtils.getInstance().getSeqid(this,sender, jid));
		// Requests a delivery receipt before the packet id is read, so the stored row and the sent
		// packet share that id.
		DeliveryReceiptManager.addDeliveryReceiptRequest(chat);
		msgId=chat.getPacketID();
		MessageStore msgStore = new MessageStore(this);
		msgStore.createMessage(Integer.parseInt("0"), time,sender,
				jid, msg, "text", "", "0", "1", msgId, "",grpSender,"","","0",chat.getSequence());

		msgStore.createrecent(Integer.parseInt("0"), time, sender,
				jid, msg, "text", name, "0", "1", null,jid,msgId,grpSender);

		if (connectionService != null) {
			connectionService.sendMessage(chat);
		}

	}

	public void onResponseTimeOut() {
		if(this.app!=null)
		this.app.onFailure(101);
		PrintUtil.systemPrint("Link Up Time Out");
	}

	/**
	 * A refusal from the float button only shows a toast. A refusal while going into the
	 * background ends the call, because the call cannot continue off-screen without the overlay.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == NgageRequestCode.OVERLAY_PERMISSION_REQ_CODE_CALLING) {
			if (Settings.canDrawOverlays(this)) {
				goToFloat();
				ToastUtil.showTempShortToast("SystemAlert permission granted");
			} else {
				ToastUtil.showTempShortToast("SystemAlert permission not granted");
			}
		}else if (requestCode == NgageRequestCode.OVERLAY_PERMISSION_REQ_CODE_CALLING_BACKGROUND) {
			if (Settings.canDrawOverlays(this)) {
				goToFloat();
				ToastUtil.showTempShortToast("SystemAlert permission granted");
			} else {
				dismissCallDialog();
				leave();
				showCallDisconnectPopup();
				ToastUtil.showTempShortToast("SystemAlert permission not granted");
			}
		}
	}

	/**
	 * Dispatches on the "type" extra, ignoring case; unknown types do nothing, and a missing extra
	 * or type throws.
	 */
	@Override
	public void callReceiver(Intent data) {
		String args = data.getExtras().getString("type");
		// The remote side accepted: audio is unmuted and routed to the speaker for video or the
		// microphone for audio. Controls are added now if the link is up, otherwise the spinner
		// waits for it. The timer restarts from now, so it reads 00:00.
		if (args.equalsIgnoreCase("CallAccpted")) {
			callAccepted = true;
			app.unMuteAudio();
			app.stopTone();
			if (app.isVideoCall()) {
				app.toSpeaker();
			} else {
				app.toMic();
			}
			if (app.linkUp) {
				app.addVideoControl();
			}
			dismissCallDialog();
			if (!app.linkUp) {
				startProgress();
			}
			bottomBar.setVisibility(View.VISIBLE);
			ConferenceService.lastUpdateTime = SystemClock.elapsedRealtime();
			startTimer();
		}else if(args.equalsIgnoreCase("CallRejected")){
					app.stopTone();
					dismissCallDialog();
					leave();
		}else if(args.equalsIgnoreCase("timer")){

			ConferenceService.lastUpdateTime= SystemClock.elapsedRealtime();
			startTimer();
			callAccepted=true;
		}else if(args.equalsIgnoreCase("CallBusy")){
				// Failures while updating the outgoing window are ignored.
				try {
					outgoingCallWindow.setCallStatus("is on another call");
				} catch (Exception e) {
				}
		}else if(args.equalsIgnoreCase("Finish")){
			// The popup is posted only for outgoing screens that did not go to the float.
			if(!App.incomingCall&&!toFloat) {
              if(Conference.getInstance().shouldSendPopupEvent) {
				  sendPopUpEvent();
			  }
			}
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				finishAndRemoveTask();
			}
			else
			finish();
		}else if(args.equalsIgnoreCase("Ring")){
			app.playRingingTone(null);
			outgoingCallWindow.setCallStatus(RING);
		}else if(args.equalsIgnoreCase("AddControl")){
			app.addVideoControl();
			callAccepted=true;
		}
	}

	/**
	 * Reveals the in-call buttons and removes the outgoing window; the timer is cancelled only
	 * when one exists.
	 */
	public void dismissCallDialog(){
		if(layout!=null) {
			layout.setVisibility(View.VISIBLE);
		}
        btnFloat.setVisibility(View.VISIBLE);
		fragmentManager.beginTransaction().remove(outgoingCallWindow).commitAllowingStateLoss();
		if(timer!=null){
			timer.cancel();
		}
		leaveButton.setVisibility(View.VISIBLE);
	}

	public void startProgress(){
		try{
			progressConatainer.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		}catch(Exception e){
			PrintUtil.printStackTrace(e);
		}
	}
	/**
	 * Posted to the UI thread through the executor module, so it may be called from any thread.
	 */
	public void stopProgress(){
		ExecutorModule.provideExecutor().runOnUiThread(new Runnable()
		{
			@Override
			public void run() {
				try {
					progressConatainer.setVisibility(View.GONE);
					progressBar.setVisibility(View.GONE);
					// Two orders are handled. If the link comes up first, the remote control is
					// added here and proceedWithCall later adds the local one. If
					// incomingCallAccepted is already set, this method adds the local control and
					// starts the timer itself.
					if (app.isVideoCall() && App.incomingCall) {
						app.addRemoteVideoControl();
						isRemoteControlAdded = true;
					}
					PrintUtil.systemPrint("link up first");
					if (incomingCallAccepted) {
						btnFloat.setVisibility(View.VISIBLE);
						leaveButton.setVisibility(View.VISIBLE);
						ConferenceService.lastUpdateTime = SystemClock.elapsedRealtime();
						startTimer();
						if (app.isVideoCall() && App.incomingCall) {
							bottomBar.setVisibility(View.VISIBLE);
							app.addLocalVideoControl();
						}
					}
				} catch (Exception e) {
					PrintUtil.printStackTrace(e);
				}
			}
		});
	}

	@Override 
	public void onPermissionFinalResult (int responseCode, MultiplePermissionsReport multiplePermissionReports, List<PermissionResponse> responseList,PermissionToken token){
		// A non-empty response list means the rationale is shown with the token, so the request
		// can continue.
		if(responseList!=null && responseList.size()>0){
			PermissionHelper.showPermissionRationale(VideoActivity.this,token,responseCode);
		}
		
		if(multiplePermissionReports!=null){
			// With nothing denied, request code 88 or 99 continues the call, and other codes do
			// nothing.
			if(multiplePermissionReports.getDeniedPermissionResponses().size()==0){
				switch(multiplePermissionReports.getPermissionRequestCode()){

					case 88:
						proceedWithCall();
						break;
					case 99:
						proceedWithCall();
						break;

					default:
						break;
				}
			}else if ( multiplePermissionReports.getDeniedPermissionResponses().size()> 0 && !multiplePermissionReports.isAnyPermissionPermanentlyDenied()){
				if(multiplePermissionReports.getPermissionRequestCode()==88){	

					if (connectionService != null) {
						connectionService.sendCall(IncomingCallWindow.Type.REJECT, jid,app.getSessionId(), grpSender);
					}
						leave();
				}else if(multiplePermissionReports.getPermissionRequestCode()==99){
						
					if (connectionService != null) {
						connectionService.sendCall(IncomingCallWindow.Type.REJECT, jid,app.getSessionId(), grpSender);
					}
						leave();
					}
			} else if(multiplePermissionReports.isAnyPermissionPermanentlyDenied()){
				PermissionHelper.goToSettings(VideoActivity.this);
			}
		}
	}

	/**
	 * Starts local media at most once by way of the static flag; a start failure is reported to
	 * the app as failure 105 and the accept still goes on. Timer and buttons appear now only if
	 * the link is up, otherwise stopProgress shows them later. For an incoming video call, the
	 * local control is added only after the remote one exists; other video calls add the controls
	 * together.
	 */
	public void proceedWithCall(){
		if(!ConferenceService.localMediaStarted){
			try{
				conferenceService.startLocalMedia();	
			}
			catch(Exception e){
				PrintUtil.printStackTrace(e);
				app.onFailure(105);
			}			
		}
		app.unMuteAudio();
		if(app.linkUp){
			ConferenceService.lastUpdateTime= SystemClock.elapsedRealtime();
			startTimer();
		}
		btnFloat.setVisibility(View.VISIBLE);
		leaveButton.setVisibility(View.VISIBLE);
		if (app.isVideoCall()) {
			app.toSpeaker();
		} else {
			app.toMic();
		}
		app.sendMessage(App.ACCEPTED);
		// Uses commit rather than commitAllowingStateLoss, so it runs while the activity state is
		// not yet saved.
		fragmentManager.beginTransaction().remove(callWindow).commit();
		if (app.isVideoCall()) {
			runOnUiThread(new Runnable(){
				@Override
				public void run() {
					PrintUtil.systemPrint("link accepted first");
					if (app.isVideoCall() && App.incomingCall) {
						bottomBar.setVisibility(View.VISIBLE);
						if (isRemoteControlAdded) {
								app.addLocalVideoControl();
						}
					} else {
						app.addControl();
					}
				}
			});
		} else {
			if (app.linkUp) {
				btnFloat.setVisibility(View.VISIBLE);
				leaveButton.setVisibility(View.VISIBLE);
				ConferenceService.lastUpdateTime = SystemClock.elapsedRealtime();
				startTimer();
			}
		}
		// Set last, after audio routing and the controls, so addViews on a later resume shows the
		// bottom bar.
		callAccepted = true;
	}
}
