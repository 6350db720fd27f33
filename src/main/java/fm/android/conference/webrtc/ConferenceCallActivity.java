/*
 * Runs one audio or video call screen on top of the shared App instance. onCreate picks audio or
 * video mode from the intent action, stores the session id and starts signalling. initViews then
 * starts local media, and the success callback of local media starts the conference. The static
 * flags and the static container outlive a single activity instance, so a recreated screen skips
 * steps already running and reattaches the same video view. Call state arrives as local broadcasts
 * handled by CallReceiver between onResume and onPause, and leave() stops whatever is running,
 * clears the conference and media flags and closes the screen.
 */
package fm.android.conference.webrtc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import fm.SingleAction;
import fm.icelink.webrtc.DefaultProviders;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.service.CallActions;
import yw.wemet.ngageapp.service.Connection_Service;
import yw.wemet.ngageapp.util.AppUtils;

public class ConferenceCallActivity extends
		NgageBaseFragmentActivity implements View.OnClickListener {
	
	/**
	 * Values put under "type" in the bundle handed to ParticipantFragment; only ADDFRAG is used
	 * here.
	 */
	public static String ADDFRAG = "AddFragment";
	public static String REMOVEFRAG = "RemoveFragment";
	private RelativeLayout layout;
	private LinearLayout menuContainer;
	private GestureDetector gestureDetector;

	/**
	 * Static so the video view survives activity recreation; initViews stores the first one it
	 * finds and leave() clears it.
	 */
	private static RelativeLayout container;
	private App app;

	/**
	 * Shared by all instances. Each flag is set to true before its asynchronous start reports
	 * back, so a second onCreate or callback does not start the step again. leave() resets
	 * localMediaStarted and conferenceStarted but not signallingStarted.
	 */
	static boolean localMediaStarted;
	static boolean signallingStarted;
	static boolean conferenceStarted;
	public String jid;
	public Context context;
	public String action;
	public Intent incomingIntent;
	public String session;
	public boolean makeCall;
	Button btnAddParticipant,btnRemoveParticipant,btnSwitchCam,
					btnMenu,btnMuteAudio,btnMuteVideo,btnToggleSpeaker;
	LinearLayout bottomBar,llMenuHolder;
	ImageView imvProfile;
	private Button leaveButton;
	public String name;
	public IncomingCallWindow callWindow;
	ParticipantFragment participantFragment;
	FragmentManager fragmentManager;
	List<Participant> participants = new ArrayList<Participant>();
	TextView timerValue;
	Timer timer;
	TimerTask mTimerTask;
	int minute,seconds;
	Dialog callDialog;
	/**
	 * Handles "Audio_Video_Call" broadcasts while registered from onResume to onPause. The "type"
	 * extra selects the branch, compared ignoring case, so a sender must use the same spelling,
	 * including "CallAccpted".
	 */
	BroadcastReceiver CallReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String type = intent.getExtras().getString("type");
			if (type.equalsIgnoreCase("CallAccpted")) {
				dismissCallDialog();

			} else if (type.equalsIgnoreCase("CallRejected")) {
				// show proper message
				// dismiss dialog
				try {
					AppUtils.getInstance().showAlert(
							ConferenceCallActivity.this,
							"Call Cancelled");

				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// Unlike the busy case, a rejection also tears the call down and finishes the
				// screen through leave().
				dismissCallDialog();
				leave();
			} 
			else if (type.equalsIgnoreCase("CallBusy")) {
				System.out.println("Call_Busy");
				// Busy clears the shared busy flag and dismisses the dialog but does not call
				// leave(), so the call screen stays open.
				Connection_Service.callBusy = false;
				AppUtils.getInstance().showAlert(
						ConferenceCallActivity.this,
						"Call Busy");
				dismissCallDialog();
			}

		}
	};
	



	/**
	 * The flag is set before the asynchronous start, so the media callback cannot start a second
	 * conference; errors go to alert and success is only logged.
	 */
	private void startConference() throws Exception {
		conferenceStarted = true;
		app.startConference(new SingleAction<String>() {

			@Override
			public void invoke(String error) {
				if (error != null) {
					alert(error);
					return;
				}
				System.out.println(" link conference success ");
			}
		});
	}

	/**
	 * The icelink providers get the Android context before media starts. Media renders into the
	 * shared container, and the last argument passes the video mode chosen in onCreate. On success
	 * the conference starts only if it is not already running.
	 */
	private void startLocalMedia() throws Exception {
		DefaultProviders.setAndroidContext(ConferenceCallActivity.this);
		localMediaStarted = true;
		app.startLocalMedia(container, new SingleAction<String>() {

			@Override
			public void invoke(String error) {
				if (error != null) {
					alert(error);
					return;
				} else {
					try {
						if (!conferenceStarted) {
							startConference();
							
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}, app.isVideoCall());
	}
	/**
	 * Errors from the signalling callback are shown in an alert, and success needs no action here.
	 */
	private void startSignalling() {
		try {
			signallingStarted = true;
			app.startSignalling(new SingleAction<String>() {

				@Override
				public void invoke(String error) {
					if (error != null) {
						try {
							alert(error);
						} catch (Exception e) {
							e.printStackTrace();
						}
						return;
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Only leave() calls this, and leave() clears conferenceStarted whatever the callback later
	 * reports.
	 */
	private void stopConference() throws Exception {
		app.stopConference(new SingleAction<String>() {

			@Override
			public void invoke(String error) {
				if (error != null) {
					alert(error);
					return;
				}

			}
		});
	}
	private void stopLocalMedia() throws Exception {
		app.stopLocalMedia(new SingleAction<String>() {

			@Override
			public void invoke(String error) {
				if (error != null) {
					alert(error);
					return;
				}

			}
		});
	}
	/**
	 * Only stores the session id on App; audio calls use it as well as video calls.
	 */
	private void switchToVideoChat(String sessionId) {
		app.setSessionId(sessionId);
	}

	/**
	 * The message is a String.format pattern filled with args, e.g. alert("%s failed", "link")
	 * shows "link failed". Dialog work is posted with runOnUiThread so callers on any thread can
	 * use it.
	 */
	public void alert(String message, final Object... args) {
		final String text = String.format(message, args);
		final Activity self = this;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder dialog = new AlertDialog.Builder(self);
				dialog.setMessage(text);
				// The empty listener still gives the dialog an OK button, and AlertDialog closes
				// itself when the button is clicked.
				dialog.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
				try {
					// show() can throw once the activity window is gone, for example after leave()
					// has finished it, so the exception is only logged.
					dialog.show();
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Called when a call is answered, busy or rejected. It reveals the main layout and the leave
	 * button, cancels the one-minute timer from initTimer and undoes the mute that initCall
	 * applied.
	 */
	public void dismissCallDialog() {
		if (layout != null) {
			layout.setVisibility(View.VISIBLE);
		}
		if (callDialog != null)
			callDialog.dismiss();
		if (timer != null)
			timer.cancel();
		leaveButton.setVisibility(View.VISIBLE);
		app.unMuteAudio();
	}
	/**
	 * Counts down 60 seconds in 1-second ticks and shows elapsed time, and onFinish does nothing.
	 * The local CountDownTimer is a separate object from the timer field, so dismissCallDialog
	 * does not cancel it.
	 */
	public void doTimerTask(final TextView timerValue)
	{
		CountDownTimer timer = new CountDownTimer(60000, 1000) {

		     public void onTick(long millisUntilFinished) {

		    	 timerValue.setText(formatTime(millisUntilFinished));
		     }

		     public void onFinish() {

		    	 
		     }

		  }.start();
	}
	
	
	
	/**
	 * Turns the remaining milliseconds of the 60-second countdown into elapsed "00:ss". For 45000
	 * ms, 60-45 = 15 gives "00:15"; for 55500 ms, integer division gives 55, so 60-55 = 5 is
	 * padded to "00:05".
	 */
	public String formatTime(long millis)
	{
		int output=(int) (60-millis/1000);
		String seconds=String.valueOf(output);
		
		if(output<10)
		{
			seconds="0"+seconds;
		}
		
		return "00:"+seconds;
	}
    
	
	/**
	 * Starts the call with the microphone muted until dismissCallDialog unmutes it. Audio-only
	 * calls also switch routing with toMic, which onDestroy reverses with toSpeaker.
	 */
	public void initCall() {
		app.muteAudio();
		if (!app.isVideoCall()) {
			app.toMic();
		}
	}
	/**
	 * After 1*60*1000 = 60000 ms the task leaves the call and finishes on the Timer's background
	 * thread, unless dismissCallDialog cancels it first.
	 */
	public void initTimer()
	{
		timer = new Timer();
		 timer.schedule(new TimerTask() {
		     @Override
		     public void run() {
		    	 
		    	 leave();
		    	 finish();
		    
		         
		     }
		}, 1*60*1000);
	}
	public void initViews() {
		layout = (RelativeLayout) findViewById(R.id.layout);
		leaveButton = (Button) findViewById(R.id.leaveButton);
		menuContainer=(LinearLayout) findViewById(R.id.menuContainer);
		btnMenu=(Button) findViewById(R.id.btnMenu);
		llMenuHolder=(LinearLayout) findViewById(R.id.llMenuHolder);
		btnAddParticipant=(Button) findViewById(R.id.btnAddParticipant);
		btnMuteAudio=(Button) findViewById(R.id.btnMuteAudio);
		btnMuteVideo=(Button) findViewById(R.id.btnMuteVideo);
		bottomBar=(LinearLayout) findViewById(R.id.bottomBar);
		btnSwitchCam=(Button) findViewById(R.id.btnSwitchCam);
		btnSwitchCam.setOnClickListener(this);
		leaveButton.setOnClickListener(this);
		btnMenu.setOnClickListener(this);
		btnAddParticipant.setOnClickListener(this);
		// btnRemoveParticipant and btnToggleSpeaker are never assigned in this class, so these
		// null checks skip them.
		if (btnRemoveParticipant != null)
			btnRemoveParticipant.setOnClickListener(this);
		btnMuteAudio.setOnClickListener(this);
		btnMuteVideo.setOnClickListener(this);
		if (btnToggleSpeaker != null)
			btnToggleSpeaker.setOnClickListener(this);
		participantFragment=new ParticipantFragment();
		callWindow=new IncomingCallWindow();
		
		try {
			// A double-tap switches to the next camera; onTouchEvent forwards the activity's touch
			// events here.
			gestureDetector = new GestureDetector(ConferenceCallActivity.this,
					new GestureDetector.SimpleOnGestureListener() {
						public boolean onDoubleTap(MotionEvent event) {
							app.useNextVideoDevice();
							return true;
						}
					});
			RelativeLayout v = (RelativeLayout) findViewById(R.id.container);
			// Only the first instance keeps its container and shows the hint. Later instances
			// reuse the stored view, so rendering carries across recreation.
			if (ConferenceCallActivity.container == null) {
				ConferenceCallActivity.container = v;
				Toast.makeText(ConferenceCallActivity.this,
						"Double-tap to switch camera.", Toast.LENGTH_SHORT)
						.show();
			}
			// Views are detached so onResume can add them back, because adding a view that still
			// has a parent throws IllegalStateException.
			layout.removeView(v);
			layout.removeView(menuContainer);
			layout.removeView(bottomBar);
			if (!localMediaStarted) {
				startLocalMedia();
			
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even if setup above threw, so the microphone starts muted either way.
		initCall();
	}
	/**
	 * Stops the conference before local media, each in its own try, so a failure in one still
	 * clears its flag and the other still runs. Clearing container lets the next call's activity
	 * store its own view. signallingStarted stays true, so signalling is not restarted.
	 */
	public void leave() {
		try {
			if (conferenceStarted) {
				try {
					stopConference();
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				conferenceStarted = false;
			}
			if (localMediaStarted) {
				try {
					stopLocalMedia();
				} catch (Exception e) {
					e.printStackTrace();
				}
				localMediaStarted = false;
			}
			container = null;
			Connection_Service.callBusy=false;
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		
		try {
			switch (v.getId()) {
			case R.id.leaveButton:
				leave();
				break;
			case R.id.btnMenu:
				if (llMenuHolder.getVisibility()==View.GONE) {
					llMenuHolder.setVisibility(View.VISIBLE);
				}
				else
				{
					llMenuHolder.setVisibility(View.GONE);
				}
				
				break;
			case R.id.btnAddParticipant:
				
				
				
				// Passes the first participant's jid, the participant count and the caller name
				// under type ADDFRAG, then places the fragment over the activity content.
				FragmentTransaction ft=fragmentManager.beginTransaction();
				if(participants!=null)
				{
				
					Bundle b=new Bundle();
					b.putString("type", ADDFRAG);
					String jid=participants.get(0).getJid();
					int total=participants.size();
					b.putString("jid",jid );
					b.putInt("total_participant",total);
					b.putString("name",name );
					participantFragment.setArguments(b);
				}
				ft.add(android.R.id.content, participantFragment);
				ft.commit();
				break;
				
			case R.id.btnMuteAudio:
				// The button drawable is swapped after each toggle to match the new mute state.
				if (app.isAudioMuted()) {
					app.unMuteAudio();
					btnMuteAudio.setBackgroundResource(R.drawable.mute_audio);
				} else {
					app.muteAudio();
					btnMuteAudio.setBackgroundResource(R.drawable.unmuteaudio);
				}
				
				break;
			case R.id.btnMuteVideo:
				if (app.isVideoMuted()) {
					app.unMuteVideo();
					btnMuteVideo.setBackgroundResource(R.drawable.mute_video);
				} else {
					app.muteVideo();
					btnMuteVideo.setBackgroundResource(R.drawable.unmute_video);
				}
				
				break;
			default:
				break;
			}
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = ConferenceCallActivity.this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.video);
		incomingIntent = getIntent();
		action = incomingIntent.getAction();
		session = incomingIntent.getExtras().getString("sessionId");
		name=incomingIntent.getExtras().getString("name");
		try {
			app = App.getInstance(context);
			// Any action other than AUDIO_CALL or VIDEO_CALL leaves App's previous mode unchanged.
			if (action.equalsIgnoreCase(CallActions.AUDIO_CALL)) {
				app.setVideoCall(false);
			} else if (action.equalsIgnoreCase(CallActions.VIDEO_CALL)) {
				app.setVideoCall(true);
			}
			switchToVideoChat(session);
			if (!signallingStarted) {
				startSignalling();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even if the block above threw, so the views and local media are still set up.
		initViews();
	}

	/**
	 * Resets Connection_Service's static busy flag and instance, and switches back to speaker if
	 * audio was routed with toMic.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Connection_Service.callBusy=false;
		Connection_Service.instance=null;
		if(app.isOnMic())
		{
			app.toSpeaker();
		}
	}

	/**
	 * For video calls, local video is paused and the shared container is detached so onResume or a
	 * new instance can add it again. Unregistering here means call broadcasts reach only a visible
	 * screen.
	 */
	@Override
	protected void onPause() {
		if (app.isVideoCall()) {
			if (localMediaStarted) {
					app.pauseLocalVideo();
			}
			if (container != null) {
				layout.removeView(container);
			}
		}
		layout.removeView(menuContainer);
		layout.removeView(bottomBar);
		super.onPause();
		LocalBroadcastManager.getInstance(getApplicationContext())
				.unregisterReceiver(CallReceiver);
	}

	/**
	 * Reattaches what onPause or initViews detached. In video mode the menu and bottom bar are
	 * added only when a container exists.
	 */
	@Override
	protected void onResume() {
		try {
			super.onResume();
			LocalBroadcastManager.getInstance(getApplicationContext())
			.registerReceiver(CallReceiver,
					new IntentFilter("Audio_Video_Call"));
			if (app.isVideoCall()) {

				if (container != null) {
					layout.addView(container);
					layout.addView(menuContainer);
					layout.addView(bottomBar);
				}

			}
			else
			{
				layout.addView(menuContainer);
				layout.addView(bottomBar);
			}
			if (localMediaStarted) {
				app.resumeLocalVideo();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean retval = gestureDetector != null
				&& gestureDetector.onTouchEvent(event);
		// A consumed double-tap stops here, and other events fall through to the default handling.
		return retval ? true : super.onTouchEvent(event);
	}

	/**
	 * The part of the jid before '@' names the thumbnail in "userprofiles", so "user1@server"
	 * loads "user1". The "man" drawable is used when no bitmap comes back.
	 */
	public void setPic(RelativeLayout layout, String jid) {
		imvProfile = (ImageView) findViewById(R.id.imvProfile);
		imvProfile.setVisibility(View.VISIBLE);
		Bitmap thumbNailBitmap;
		try {
			thumbNailBitmap = AppUtils.getThumbNailBitmap(context,
					"userprofiles", jid.split("@")[0], AppUtils.getInstance()
							.getScreenWidth(this));
			if (thumbNailBitmap != null) {
				imvProfile.setImageBitmap(thumbNailBitmap);
			} else {
				imvProfile.setImageResource(R.drawable.man);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
