/*
 * Shows a dialog that records a voice message from the microphone into the file path given at
 * construction, then runs the callback when recording ends cleanly. The constructor loads the
 * language maps for pages 22 and 59 and the theme, and processRecording builds and shows the
 * dialog. The OK footer starts recording on its first press and stops it on the next. Cancel or
 * Back releases the recorder and player and closes the dialog. A TimerTask posts through the
 * Handler to count seconds into the label until stopTask cancels it, while three boolean flags
 * decide which step each press may take.
 */
package yw.wemet.ngageapp.chats;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.sql.Time;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.AppThemeConstansts;
import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.SvgFont;
import yw.wemet.ngageapp.dialog.BaseDialog;
import yw.wemet.ngageapp.util.AppLanguageContainer;
import yw.wemet.ngageapp.util.Callback;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.TimeUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class AudioRecorder {

	Activity activity;
	private final String AUDIO_RECORDER_FILE_EXT_MP3 =".mp3";
	String file_exts[] = {AUDIO_RECORDER_FILE_EXT_MP3};
	private int currentFormat = 0;

	/**
	 * Elapsed-time counters advanced by the timer task; stopTask puts both back to zero.
	 */
	int seconds=0,minute=0;
	MediaRecorder recorder;
	MediaPlayer mPlayer;
	/**
	 * processRecording resets isAlreadyStopped to false, and it becomes true once recording begins
	 * or the timer stops, so the OK button cannot start a second recording in the same dialog.
	 */
	boolean isRecordingStarted=false,isAlreadyStopped;
	boolean isRecordingStopped=false;
	Dialog dialogRecordAudioSelfie;
	AudioManager audioManager;
	TextView btnRecord,btnRecord_ok;
	TextView suggestText1;
	String jid,username=null,filePath;
	TextView textHeader;
	DBOpenHelper helper;
	int langcode;
	Callback callback;
	AppThemeClass appThemeContainer;
	HashMap<String, String> language_22;
	HashMap<String, String> language_59;
	/**
	 * One Timer serves every task; stopTask cancels only the current task, not this Timer.
	 */
	Timer t=new Timer();
	/**
	 * Built with the object, so its posts run on the looper of the thread that constructed this
	 * AudioRecorder; the label updates in doTimerTask need that to be the UI thread.
	 */
	Handler handler = new Handler();
	TimerTask  mTimerTask;
	private LinearLayout llfotterCancel;
	private LinearLayout llfotterOk;



	public AudioRecorder(Activity activity,String username,String jid2,String filePath,Callback callback){
		this.activity=activity;
		this.username=username;
		this.jid=jid2;
		this.filePath=filePath;
		this.callback=callback;

		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
		// With no stored preference the language code is 0, and that value is passed to both page
		// lookups.
		langcode = pref.getInt("LangCode", 0);

		helper=new DBOpenHelper(activity);
		language_22 = helper.getLanguageForPage("22",langcode);
		language_59= helper.getLanguageForPage("59",langcode);



		// appThemeContainer stays null when the application has no theme class.
		if(NgageApplication.getInstance().getThemeClass() != null)
			appThemeContainer = NgageApplication.getInstance().getThemeClass();



	}

	public void processRecording() {

		audioManager=(AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
		UtilFunctions.getInstance().createActivityLogFile(activity,165, null, null, null, null, null);
		// startRecording builds its own MediaRecorder before use, so this recorder matters only if
		// Cancel releases it first.
		mPlayer = new MediaPlayer();
		recorder = new MediaRecorder();
		isAlreadyStopped=false;
		dialogRecordAudioSelfie = new BaseDialog(activity);
		dialogRecordAudioSelfie.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogRecordAudioSelfie.setContentView(R.layout.audio_record_panel_mod);
		dialogRecordAudioSelfie.setCanceledOnTouchOutside(false);

		Window window = dialogRecordAudioSelfie.getWindow();
		float width1 = UtilFunctions.getInstance().getScreenWidth(activity);;
		float width2 = (width1/100);
		// The dialog is 70 percent of the screen width: 1080 px gives 10.8, then 756 px.
		float final_width = (width2) * 70;

		dialogRecordAudioSelfie.getWindow().setLayout((int)final_width, WindowManager.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);
		dialogRecordAudioSelfie.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialogRecordAudioSelfie.setCanceledOnTouchOutside(false);

		LinearLayout linearLayout=(LinearLayout)dialogRecordAudioSelfie.findViewById(R.id.layoutAudio);

		btnRecord=(TextView)dialogRecordAudioSelfie.findViewById(R.id.buttonRecord);
		btnRecord_ok=(TextView)dialogRecordAudioSelfie.findViewById(R.id.buttonRecord_ok);
		llfotterCancel = (LinearLayout)dialogRecordAudioSelfie.findViewById(R.id.llfotterCancel);
		llfotterOk = (LinearLayout)dialogRecordAudioSelfie.findViewById(R.id.llfotterOk);
		dialogRecordAudioSelfie.findViewById(R.id.llfotterOk).setVisibility(View.VISIBLE);

		if(language_59 !=null && language_59.containsKey("cancelLbl")){
			btnRecord.setText(language_59.get("cancelLbl"));
		}
		if(language_59 !=null && language_59.containsKey("startLbl")){
			btnRecord_ok.setText(language_59.get("startLbl"));
		}
		suggestText1 = (TextView)dialogRecordAudioSelfie.findViewById(R.id.suggestText1);
		textHeader = (TextView)dialogRecordAudioSelfie.findViewById(R.id.textHeader);
		Button imageView1=(Button)dialogRecordAudioSelfie.findViewById(R.id.imageButton1);
		imageView1.setTypeface(SvgFont.getTypeFace(activity));
		imageView1.setText("\ue616");

		TextView textTimeInterval=(TextView)dialogRecordAudioSelfie.findViewById(R.id.texttimeinterval);
		if(language_22.containsKey("chat_dialog_rec_header")) {
			textHeader.setText(language_22.get("chat_dialog_rec_header"));
		}else{
			textHeader.setText("Voice Message");
		}
		llfotterCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// stop() throws a RuntimeException when the recorder never started or captured
				// nothing; it is only logged so that release still runs.
				if(recorder!=null){
					try{
						recorder.stop();
					}catch(RuntimeException e){
						PrintUtil.printStackTrace(e);
					}
					recorder.release();
					recorder=null;
				}
				if(mPlayer!=null){
					mPlayer.release();
					mPlayer=null;
				}
				// The timer is cancelled before dismiss so the label stops updating.
				stopTask();
				dialogRecordAudioSelfie.dismiss();
			}
		});

		llfotterOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first press starts recording only if this dialog has not recorded or stopped
				// yet; a press while recording calls stopRecording and then dismisses the dialog,
				// even when stopping failed.
				if(!isRecordingStarted){
					if(isAlreadyStopped==false){
						startRecording();
					}
				}else{
					if(isRecordingStarted){
						stopRecording();
						dialogRecordAudioSelfie.dismiss();
					}
				}
			}
		});

		dialogRecordAudioSelfie.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {

			}
		});

		// Back closes the dialog the way Cancel does, so the recording stops there too.
		dialogRecordAudioSelfie.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				llfotterCancel.callOnClick();
			}
		});

		if(!TextUtils.isEmpty(AppThemeConstansts.getInstance().getCOLOUR_1())) {
			textHeader.setTextColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
			btnRecord.setTextColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
			imageView1.setTextColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
			suggestText1.setTextColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
			btnRecord_ok.setBackgroundColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
			UtilFunctions.getInstance().setDrawableColorButtonDr(dialogRecordAudioSelfie.findViewById(R.id.llfotterOk),  AppThemeConstansts.getInstance().getCOLOUR_1());


		}

		if(!TextUtils.isEmpty(AppThemeConstansts.getInstance().getCOLOUR_4())) {
			btnRecord.setBackgroundColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_4()));
			UtilFunctions.getInstance().setDrawableColorButtonDr(dialogRecordAudioSelfie.findViewById(R.id.llfotterCancel), AppThemeConstansts.getInstance().getCOLOUR_4());
			btnRecord_ok.setTextColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_4()));
		}


		dialogRecordAudioSelfie.show();

	}
	/**
	 * Works in two phases: it first stops and releases the recorder and sets isRecordingStopped,
	 * then runs the callback only when that flag is set, showing a toast for each phase that
	 * cannot proceed.
	 */
	private void stopRecording() {
		if(isRecordingStarted){
			try{
				if (recorder == null){

				}else{
					// If stop fails, the recorder is released and the exception rethrown to the
					// outer catch. That catch logs it and leaves isRecordingStopped false, so the
					// callback does not run and the "Stop recording first" toast appears.
					try{
						recorder.stop();
					}catch(RuntimeException e){
						recorder.release();
						recorder=null;
						throw e;
					}
					recorder.release();
					recorder=null;
					isRecordingStarted=false;
					isRecordingStopped=true;
					btnRecord.setVisibility(View.GONE);
					textHeader.setText("Recorded");
					stopTask();
					if(mPlayer !=null){
						try{
							// Logs the player's duration as a java.sql.Time; the finally releases
							// the player even if the logging throws.
							UtilFunctions.getInstance().createActivityLogFile(activity,166, null, null, null, null,""+new Time(mPlayer.getDuration()).toString());
						}finally{
							mPlayer.release();
							mPlayer=null;
						}
					}

				}
			}catch(Exception e){
				PrintUtil.printStackTrace(e);
			}
		}else{
			if(language_22.containsKey("msg_startRecordingToast")) {
				UtilFunctions.showToast(activity, language_22.get("msg_startRecordingToast"));
			}else{
				UtilFunctions.showToast(activity, "Please start recording first.");
			}
		}

		// After a clean first phase the recorder is already null, so this goes straight to the
		// callback. Any exception here dismisses the dialog and shows the failure alert instead.
		if(isRecordingStopped){
			try{
				dialogRecordAudioSelfie.dismiss();
				if(recorder==null){
				}else{
					recorder.stop();
					recorder.reset();
					recorder.release();
					mPlayer.stop();
					mPlayer.release();
					recorder=null;
					mPlayer=null;
				}

				TimeUtil.UTCfromLocalTime();
				callback.invoke();
			}catch(Exception e){
				dialogRecordAudioSelfie.dismiss();

				if(language_22.containsKey("failaudioAlert")) {
					UtilFunctions.getInstance().showModAlert1(activity, language_22.get("failaudioAlert"));
				}else{
					UtilFunctions.getInstance().showModAlert1(activity, "Ooops!!\nFailed to send audio!");
				}
				PrintUtil.printStackTrace(e);
			}
		}else{
			UtilFunctions.showToast(activity, "Stop recording first");
		}
		
	}

	public void stopTask(){
		if(mTimerTask!=null){
			// Writes the final time with zero padding: 3 minutes and 7 seconds shows "03 : 07".
			suggestText1.setText(""+(minute>9?minute:"0"+minute)+" : "+(seconds>9?seconds:"0"+seconds));
			Log.d("TIMER","timer canceled");
			mTimerTask.cancel();
			isAlreadyStopped = true;
			minute = 0;
			seconds = 0;
		}
	}
	
	

	private void startRecording() {

		audioManager.isMusicActive();
		toggleNativePlayer(activity);

		new AppLanguageContainer(activity);
		try{
			// Recording proceeds only when external storage is mounted. Otherwise an alert shows
			// and no flag changes.
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){      
				// Set before the recorder is prepared so that a repeat press cannot enter
				// startRecording again.
				isAlreadyStopped = true;
				if(language_59 !=null && language_59.containsKey("sendLbl")){
					btnRecord_ok.setText(language_59.get("sendLbl"));
				}else{
					btnRecord_ok.setText("Send");
				}
				// The timer starts before prepare, so counting begins even if the recorder then
				// fails.
				doTimerTask();
				
				// Setter order follows MediaRecorder's state rules: audio source, then output
				// format, then the encoder and its settings, then the output file, then prepare
				// and start. The result is an MPEG-4 container with AAC, 16 kHz mono at 16 kbit/s.
				recorder=new MediaRecorder();
				recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
				recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
				recorder.setAudioSamplingRate(16000);
				recorder.setAudioChannels(1);
				recorder.setAudioEncodingBitRate(16000);
				
	            recorder.setOutputFile(filePath);

				try {
					recorder.prepare();
					recorder.start();
					if(language_22 != null && language_22.containsKey("chat_dialog_rec_header2")){
						textHeader.setText(language_22.get("chat_dialog_rec_header2"));
					}else{
						textHeader.setText("Recording");
					}

				} catch (IllegalStateException e) {
					PrintUtil.printStackTrace(e);
				} catch (IOException e) {
					PrintUtil.printStackTrace(e);
				}
				
				// With this set, the next OK press goes to stopRecording.
				isRecordingStarted=true;
			}
			else{

				UtilFunctions.getInstance().showAlert(activity,"Not enoough memory!");
			}
		}catch(Exception e){

			// Any other exception releases whichever recorder and player exist, so the microphone
			// is not held.
			if(recorder!=null){
				try{
					recorder.stop();
				}catch(RuntimeException e1){
					PrintUtil.printStackTrace(e1);
				}
				recorder.release();
				recorder=null;
			}
			if(mPlayer!=null){
				mPlayer.stop();
				mPlayer.release();
				mPlayer=null;
			}
			PrintUtil.printStackTrace(e);
		}
	}

	// Updates the elapsed time label once per second on the UI thread
	private void doTimerTask(){
		mTimerTask = new TimerTask() {
			
			@Override
			public void run() {
				
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						// The first run comes at delay 0, so the label shows "00 : 01" at once. At
						// rollover, seconds 59 becomes 60, is reset to 0 and minute goes up by
						// one, showing "01 : 00".
						seconds++;
						if(seconds==60){
							seconds = 0;
							minute++;
						}
						suggestText1.setText(""+(minute>9?minute:"0"+minute)+" : "+(seconds>9?seconds:"0"+seconds));
					}
				});
				
			}
		};
		
		// Delay 0 and period 1000 ms, with fixed-delay scheduling, so late runs push later ones
		// back rather than catching up.
		t.schedule(mTimerTask, 0, 1000);
	}

	// Asks the stock music player to pause playback
	protected void toggleNativePlayer(Context context) {
		// Sent as a broadcast with no target package, so only receivers registered for this action
		// react; nothing here confirms that playback paused.
		Intent i = new Intent("com.android.music.musicservicecommand");
		i.putExtra("command", "pause");
		context.sendBroadcast(i);      
	}

}
