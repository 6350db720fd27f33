/*
 * Shared base for the call screens. It sets up a full-screen window that can show over the lock
 * screen, loads the App call engine, and keeps a binding to Connection_Service that opens in
 * onResume and drops in onPause. For audio calls, onResume registers a proximity listener that
 * needs accessDeviceSensor to have run first; the listener turns the screen off through a wake
 * lock while something covers the sensor. setPic fills in the caller's name, initial and avatar.
 * Pausing with the link up notifies CallUpdateManager's background listeners, and destroying
 * broadcasts a rejection, stops the tone and clears the call notifications and static flags.
 */
package fm.android.conference.webrtc;

import android.Manifest;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;

import com.meg7.widget.CircleImageView;

import yw.wemet.ngageapp.Dexter.PermissionRequestManager;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.AppConstants;
import yw.wemet.ngageapp.chats.adapter.ImageLoader;
import yw.wemet.ngageapp.friends.ContactDatabase;
import yw.wemet.ngageapp.recent_section.dialog.DialogCallback;
import yw.wemet.ngageapp.server.callback.ImageLoadCallback;
import yw.wemet.ngageapp.service.Connection_Service;
import yw.wemet.ngageapp.service.CallActions;
import yw.wemet.ngageapp.util.Callback;
import yw.wemet.ngageapp.util.DialogHelper;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.FolderPaths;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.AppUtils;
import yw.wemet.ngageapp.util.ToastUtil;
import yw.wemet.ngageapp.util.ui_util.GUIUtils;
import yw.wemet.ngageapp.util.view.ViewUtil;

public class BaseCallActivity extends NgageBaseFragmentActivity implements Callback {

	/**
	 * Set true by each onCreate and false by each onDestroy.
	 */
	public static boolean isActive=false;
	/**
	 * Reset to false by onDestroy, together with isActive.
	 */
	public static boolean incomingCallAccepted=false;
	public TextView callStatus;
	public TextView tvInitial;
	public TextView forName;
	protected String Avatar;
	protected App app;
	CircleImageView imvProfile;
	protected ContactDatabase dbFriends;
	public String action;
	public String jid;
	public String name;
	public String grpSender = "";
	public String grpName = "";
	public String session;
	Context context;
	Intent serviceIntent;
	ServiceConnection serviceConnection;
	public Typeface custom_font;
	public int type;
	protected SensorManager mSensorManager;
	protected Sensor mSensor;
	protected PowerManager powerManager;
	protected PowerManager.WakeLock wakeLock;

	public ImageView imvAvatarMask;

	public boolean callInitiator;

	protected Connection_Service connectionService;
	protected ServiceConnection conferenceConnection;
	public Intent incomingIntent;
	/**
	 * fromFloat is set by onNewIntent and toNotification by onPause; toFloat and toBckNotification
	 * decide which cleanup steps onDestroy runs.
	 */
	public boolean fromFloat = false;
	public boolean toFloat =false;

	public boolean toNotification =false;
	public boolean toBckNotification =false;

	/**
	 * BIND_AUTO_CREATE starts Connection_Service if it is not running. serviceIntent and
	 * serviceConnection must already exist, which registerXMPPService in onCreate ensures.
	 */
	private void bindXMPPService() {
		bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	private void unbindXMPPService() {
		// unbindService throws IllegalArgumentException when the connection is not bound, for
		// example when onResume failed before binding; that case is only logged.
		try {
			unbindService(serviceConnection);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requests microphone and storage access with request code 88, while the video variant uses 99
	 * for microphone and camera, so the results can be told apart. While another
	 * PermissionRequestManager request is running, a toast is shown instead of requesting.
	 */
	public void checkAudioCallPermission() {
		if (PermissionRequestManager.isRequestOngoing()) {
			ToastUtil.showTempShortToast("messageactivity request running");
		} else {
			String[] manifest1= new String[]{Manifest.permission.RECORD_AUDIO,Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

			checkPermissions(this,88, manifest1);
		}
	}

	public void checkVideoCallPermission() {
		if (PermissionRequestManager.isRequestOngoing()) {
			ToastUtil.showTempShortToast("messageactivity request running");
		} else {
			String[] manifest = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
			checkPermissions(this,99, manifest);
		}
	}

	/**
	 * Must run before onResume for audio calls, because onResume registers the listener on
	 * mSensorManager and mSensor. The wake lock is tagged with the activity's local class name.
	 */
	public void accessDeviceSensor() {
		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		try {
			// Reflective lookup of the wake lock level; on any Throwable, field keeps its initial
			// PROXIMITY_SCREEN_OFF_WAKE_LOCK value.
			Field f = PowerManager.class.getClass().getField("PROXIMITY_SCREEN_OFF_WAKE_LOCK");
			field = f.getInt(null);
		}
		catch (Throwable t) {
		}
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(field, getLocalClassName());
	}

	/**
	 * Wake lock level used by accessDeviceSensor, initialised when the instance is created, before
	 * onCreate.
	 */
	protected int field=PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK;
	protected SensorEventListener sensorEventListener =
			new SensorEventListener() {
				@Override
				public void onSensorChanged(SensorEvent event) {
					float distance = event.values[0];
					System.out.println(" sensor distance is "+distance);
					// A reading of exactly 0 acquires the wake lock; any other distance releases
					// it. The isHeld checks keep the lock from being acquired twice or released
					// while not held.
					if (event.values[0] == 0) {
						System.out.println(" sensor accessed 0");
						if (!wakeLock.isHeld()) {
							wakeLock.acquire();
						}
					} else {
						System.out.println(" sensor accessed 1");
						if (wakeLock.isHeld()) {
							wakeLock.release();
						}
					}}

				@Override
				public void onAccuracyChanged(Sensor sensor, int accuracy) {

				}
			};

	/**
	 * Must run before any content view is set, because requestWindowFeature fails after content is
	 * added.
	 */
	public void getFlagsForWindow(){
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Below Jelly Bean only the fullscreen window flag is used. From Jelly Bean on, system UI
		// flags hide the navigation bar and lay the content out under the bars in immersive mode.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			View decorView = getWindow().getDecorView();
			int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_IMMERSIVE;

			decorView.setSystemUiVisibility(uiOptions);
			GUIUtils.makeTheStatusbarTranslucent(this);
		}

		// These flags let the call screen appear over the keyguard, switch the screen on and keep
		// it on while the window is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	public void initAppTheme(ImageView view){
		ViewUtil.setBackgroundImageResource(view,R.drawable.ngage_girl_black_bg);
	}

	/**
	 * Wraps setPic so that any exception it throws is printed rather than propagated.
	 */
	public void initPic(String jid){
		try {
			setPic(jid);
		}catch(Exception e){
			PrintUtil.printStackTrace(e);
		}
	}

	/**
	 * Posts an empty Runnable to the UI thread, so invoking this callback changes no state.
	 */
	@Override
	public void invoke() {
		updateView(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	public void muteAudio(){
		app.muteAudio();
	}

	/**
	 * Later lifecycle methods read app, so they rely on App.getInstance succeeding here.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		getFlagsForWindow();
		try {
			app = App.getInstance(context);
		} catch(Exception e){
			e.printStackTrace();
		}

		custom_font = Typeface.createFromAsset(getAssets(), "fonts/icomoon.ttf");
		// Prepares the service intent and connection that onResume binds with.
		registerXMPPService();
		BaseCallActivity.isActive=true;
	}

	protected void onDestroy() {
		super.onDestroy();

		// The rejection broadcast and tone stop are skipped only when both toFloat and
		// toBckNotification are true; if either is false, they run.
		if(!this.toFloat || !this.toBckNotification) {
			Intent intent = new Intent("Audio_Video_Call");
			intent.putExtra("type", "CallRejected");
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
			app.stopTone();
		}

		// Audio goes back to the speaker when the microphone route is active, unless the call is
		// moving to the floating view.
		if (app.isOnMic() && !this.toFloat) {
			app.toSpeaker();
		}
		NotificationManager mNotifyMgr = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
		mNotifyMgr.cancel(AppConstants.CALL_NOTIFICATION_ID);
		mNotifyMgr.cancel(AppConstants.ONGOING_CALL_NOTIFICATION_ID);

		// The static flags are cleared last, after the broadcast and notification cleanup.
		BaseCallActivity.isActive=false;
		BaseCallActivity.incomingCallAccepted=false;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		PrintUtil.systemPrint("InsideOnNEwIntent");
		// Only an action equal to FromFloat, ignoring case, sets fromFloat; nothing here clears it
		// again.
		if (intent.getAction()!= null && intent.getAction().equalsIgnoreCase("FromFloat")) {
			this.fromFloat= true;
		}
	}

	protected void onPause(){
		super.onPause();
		// Proximity listening and the wake lock are dropped on pause, so the screen is not held
		// off while the activity is not in front; onResume registers the listener again.
		if (mSensorManager != null) {
			mSensorManager.unregisterListener(sensorEventListener);
		}
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
		unbindXMPPService();
		// With the link up, background listeners get type 1 for an arranged audio call and 2 for
		// anything else, and toNotification records that the call went to the background.
		if(app.linkUp) {

			this.toNotification =true;
			if(Conference.getInstance().getType() == Conference.Type.ARRANGECALL
					&& Conference.getInstance().getSubject().equalsIgnoreCase(CallActions.AUDIO_CALL) ) {
				CallUpdateManager.getManager().notifyAppBackgroundListener(1);
			}else
				CallUpdateManager.getManager().notifyAppBackgroundListener(2);
		}
	}

	protected void onResume(){
		super.onResume();
		try {
			// Video calls skip the proximity sensor. Any exception, such as a null mSensorManager
			// because accessDeviceSensor never ran, is printed and also skips bindXMPPService.
			if (!app.isVideoCall())
				mSensorManager.registerListener(sensorEventListener, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
			bindXMPPService();
		}catch(Exception e){
			PrintUtil.printStackTrace(e);
		}
	}

	protected void registerXMPPService() {
		serviceIntent = new Intent(BaseCallActivity.this, Connection_Service.class);
		serviceConnection = new ServiceConnection() {

			@Override
			public void onServiceDisconnected(ComponentName name) {

			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// Keeps the service instance from the local binder; onServiceDisconnected does not
				// clear it.
				Connection_Service.LocalBinder binder = (Connection_Service.LocalBinder) service;
				connectionService = binder.getInstance();
			}
		};
	}

	/**
	 * The display name is this.name when set, otherwise the jid, and the initial is its first
	 * character upper-cased, so "alice" shows A. An empty name makes substring throw, and the
	 * outer catch leaves the views partly filled.
	 */
	public void setPic(String jid) {
		try {
			imvProfile = (CircleImageView) findViewById(R.id.imvProfile);
			tvInitial = (TextView) findViewById(R.id.Video_tvInitial);
			forName = (TextView) findViewById(R.id.forName);
			callStatus = (TextView) findViewById(R.id.callStatus);
			dbFriends= new ContactDatabase(context);
			if(dbFriends!= null) {
				Avatar=dbFriends.getNgageUserpic(jid);
			}

			// This local shadows the name field and holds the user type from checkUserType.
			String name=AppUtils.getInstance().checkUserType(context,jid);

			String displayName=jid;
			String characterForProfile;

			if(this.name!= null) {
				displayName = this.name;
				characterForProfile=this.name.substring(0,1).toUpperCase();
			} else {
				characterForProfile=displayName.substring(0,1).toUpperCase();
			}

			tvInitial.setVisibility(View.VISIBLE);
			tvInitial.setText(characterForProfile);

			forName.setVisibility(View.VISIBLE);
			forName.setText(displayName);

			callStatus.setVisibility(View.VISIBLE);
			callStatus.setText(MainApp.getInstance().getString(R.string.callstatus));

			// The avatar is shown only when the stored picture URL exists, does not contain
			// "undefined" and the user type equals "0"; otherwise only the initial stays visible.
			if(Avatar!=null && !Avatar.contains("undefined") && name.equalsIgnoreCase("0")){
				// Use the cached thumbnail if present, otherwise load the avatar and cache it
				Bitmap profile =  AppUtils.getThumbNailBitmap(this,"userprofiles",jid,50);

				if(profile != null){
					imvProfile.setImageBitmap(profile);
					imvProfile.setVisibility(View.VISIBLE);
					tvInitial.setVisibility(View.INVISIBLE);
				}else{
					ImageLoader.getInstance().loadImageCallback(imvProfile, Avatar, new ImageLoadCallback() {
						@Override
						public void onError(Object o) {
							imvProfile.setVisibility(View.INVISIBLE);
							tvInitial.setVisibility(View.VISIBLE);
						}

						@Override
						public void onSuccess(Object o) {
							imvProfile.setVisibility(View.VISIBLE);
							tvInitial.setVisibility(View.INVISIBLE);
							forName.setVisibility(View.VISIBLE);
							// Saves the loaded bitmap as the jid plus .jpg in the profile
							// thumbnail folder under the app's files directory.
							AppUtils.storeImage(((BitmapDrawable) imvProfile.getDrawable()).getBitmap(),getFilesDir()+FolderPaths.get_NGAGE_THUMB_USERPROFILES(),jid+".jpg");
						}
					});
				}

			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Both buttons only close the dialog; the call itself is not touched here.
	 */
	protected void showCallDisconnectPopup() {
		final DialogHelper dialog = DialogHelper.getInstance();
		dialog.createDialog(BaseCallActivity.this);
		dialog.configureDialog("Permission", "Call disconnected due to permission denial", "Cancel", "Ok", 3, "\ue960", new DialogCallback() {
			@Override
			public void onCancel() {
				dialog.closeDialog();
			}

			@Override
			public void onOk() {
				dialog.closeDialog();
			}
		});
		dialog.showDialog();
	}

	/**
	 * runOnUiThread runs the Runnable at once when already on the UI thread and posts it
	 * otherwise.
	 */
	public void updateView(Runnable run){
		runOnUiThread(run);
	}
}
