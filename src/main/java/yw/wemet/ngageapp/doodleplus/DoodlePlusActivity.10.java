package yw.wemet.ngageapp.doodleplus;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.NgageCamera.cwac_camera.DemoCameraFragment;
import yw.wemet.ngageapp.NgageCamera.cwac_camera.camera.CameraView;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.doodleplus.EffectsFilter.gpuimage.GPUImageView;
import yw.wemet.ngageapp.doodleplus.fragment.EffectsFragment;
import yw.wemet.ngageapp.personalizesticker.AutoResizeEditText;
import yw.wemet.ngageapp.personalizesticker.SingleFingerView;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.GeneralLoaderDialog;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.TimeUtil;

public class DoodlePlusActivity extends NgageBaseFragmentActivity implements ColorPicker.OnColorChangedListener, 
GLSurfaceView.Renderer , View.OnClickListener , GPUImageView.OnPictureSavedListener, SingleFingerView.CustomTouchListner, AdapterView.OnItemClickListener, View.OnTouchListener, EffectsFragment.EffectsListner
{
	DemoCameraFragment current;
	private  MediaRecorder recorder;
	private  MediaPlayer mp;
	int level;
	List<String> detail_list,material_list;
	private String mod_id;
	public static boolean isKlippyActiveted=false;
	private  String modulename;
	private boolean isFlashOn;
	private TextView flashBtn;
	private boolean isFront;
	private boolean clicked = false; 
	private boolean changeModeInProcess;
	private ViewPager effectsViewPager;
	public HashMap<Integer, EffectsFragment> hmEffectsFragment;
	private boolean isGallery;
    private boolean actionCanvas;

    private Handler handler;

    private int framecountTemp;
    
    private boolean isTextTemplateFontColorSize;
	private boolean isRecordingStarted;

	private AutoResizeEditText aretTextTemplate;
	
	Timer t;
	
	
	private SVGStructureHelper.MODULE module;

	private LinearLayout DoodlePlusActivity_rlTextTopControl;

	private LinearLayout linearFont;

	private boolean isFontSlected;

	private LinearLayout llTextcolorfontBottomControl;

	private RelativeLayout rlTextSizeBottomControl, rlGifCaptureBottomControl;

	private RelativeLayout rlGifSpeedBottomControl;

	private RelativeLayout rlGifSpeedTopControl;

	private LinearLayout llGifSpeedOk;

	private TextView tvAdjustSpeed;

	private LinearLayout llGifSpeedProgressBar;

	private LinearLayout llTextSizeMenu;

	private LinearLayout llTextAlignMenu;

	private RelativeLayout rlTextAlignBottomControl;

	private LinearLayout llsbGifSpeed;

	private LinearLayout llGifSpeedMenu;
	private RelativeLayout rlFrameCountBottomControl;

	private RelativeLayout rlFrameCountTopControl;

	private TextView tvFrameCount1;

	private TextView tvFrameCount3;

	private TextView tvFrameCount5;

	private TextView tvFrameCount7;

	private TextView tvFrameCount10;

	private TextView tvFrameCount1Selected;

	private TextView tvFrameCount3Selected;

	private TextView tvFrameCount5Selected;

	private TextView tvFrameCount7Selected;

	private TextView tvFrameCount10Selected;

	private String filePath;

	private boolean isCamera;

	private LinearLayout llAudioEdit;

	private TextView tvRecord;

	private RelativeLayout rlAudioTopControl;

	private LinearLayout llplayRecorded;

	private LinearLayout llCancelRecorded;

	private LinearLayout llSendRecorded;

	private String audioPath;

	private TextView tvTimeAndRecordAgain;

	private TimerTask mTimerTask;

	private int seconds=0;
	private int minute=0;

	private boolean isFrontCurrent;
	
	private boolean isGifSpeed;
	private boolean isFrameCount;
	private boolean isAudio;
	private boolean isTextAlignOpen;
	private boolean isTextSize;
	private boolean isBrushControlOpen;

	private boolean animating;

	boolean activateCutoutImg=false;

	private boolean isPhotoActive;
	
	private ArrayList<String> details_send;

	private GeneralLoaderDialog dialog1;

	private String details_bg_id;
	private JSONObject parent;
	private boolean isCutout;

	
	enum TextAlign {
		LEFT, CENTER, RIGHT
	}
	
    private void flashOnOff() {
    	if (isFlashOn) {
    		if (CameraView.isFlashAvailable ){
        		// When the device reports flash support, this toggles between torch and off
        		// whatever camera faces the user. Without that support, only the back camera is
        		// toggled.
        		current.setFlashMode(current.getFlashMode().equals( Camera.Parameters.FLASH_MODE_TORCH ) ? Camera.Parameters.FLASH_MODE_OFF :  Camera.Parameters.FLASH_MODE_TORCH);
        	}
        	else {
        		if(!isFront)
        			current.setFlashMode(current.getFlashMode().equals( Camera.Parameters.FLASH_MODE_TORCH ) ? Camera.Parameters.FLASH_MODE_OFF :  Camera.Parameters.FLASH_MODE_TORCH);
        	}
    	} else {
    		// Forces the flash off on the back camera when the flash is disabled. The front camera
    		// is left untouched.
    		if(!isFlashOn && !isFront){
				current.setFlashMode(  Camera.Parameters.FLASH_MODE_OFF);
    		}
    	}
	}
    @SuppressWarnings("deprecation")
	private void captureImageFromCWACCamrera() {
		clicked = true;
		// Skips the shot while a previous single shot is still processing, so repeated taps never
		// start overlapping captures. clicked is set even when the shot is skipped.
		if( current != null && ! current.isSingleShotProcessing() ) {
			current.takePicture(filePath);
		}    	
    }
	
	public Bitmap convetBitmapFromPath(String filePath)
	{
		Bitmap bitmapFrom=BitmapFactory.decodeFile(filePath);
		return bitmapFrom;
	}

	public void changModeCWACCamera()
	{
		changeModeInProcess = true;
		// Switching only happens with at least two cameras. On a single-camera device, only
		// changeModeInProcess is toggled.
		if(Camera.getNumberOfCameras()>=2){
			// Going to the back camera re-enables the flash button. Going to the front camera
			// hides it and clears isFlashOn, since flashOnOff never drives the front camera's
			// flash in that case.
			if(isFront)
			{
				isFront=false;
				flashBtn.setVisibility(View.VISIBLE);
				isFlashOn=true;
				flashBtn.setTextColor(Color.parseColor("#FFFFFF"));
				isFrontCurrent = true;
			}
			else {
				isFront=true;
				flashBtn.setVisibility(View.GONE);
				isFlashOn=false;	
				flashBtn.setTextColor(Color.parseColor("#FFFFFF"));
				isFrontCurrent = false;
			}
			initCWACCamera();
		}
		changeModeInProcess = false;
	}
	
	public long getTime() {
		return TimeUtil.getTime();
			}
	
	private void onSendClick() {
		isKlippyActiveted=false;
		// Maps mod_id values 1 to 4 to module names. Any other value keeps the previous
		// modulename, which may still be null, and JSONObject.put with a null value removes the
		// key.
		if("1".equals(mod_id)) {
			modulename = "broadcast";
		} else if("2".equals(mod_id)) {
			modulename = "groupChat";
		} else if("3".equals(mod_id)){
			modulename = "one";
		} else if("4".equals(mod_id)){
			modulename = "n-plus";
		}
		// The background id is appended to both lists at send time. Sending more than once on the
		// same lists adds it again as a duplicate.
		if (details_bg_id != null) {
			detail_list.add(details_bg_id);
			material_list.add("background");			
		}
		try {
			parent = new JSONObject();
			JSONArray array = new JSONArray();
			JSONObject object = new JSONObject();
			JSONArray assetUsedArray = new JSONArray();
			// This loop runs exactly once, so asset_info always holds a single object. Every
			// detail_list entry goes into that object's assetused array.
			for(int i=0; i < 1; i++){
				object = new JSONObject();
				JSONObject asstUsed=null;
				// detail_list and material_list are read in parallel by index, so they must always
				// grow together with equal length. A shorter material_list throws
				// IndexOutOfBoundsException here.
				for (int j=0;j<detail_list.size(); j++) {
					asstUsed = new JSONObject();
					asstUsed.put("materialid", detail_list.get(j));
					asstUsed.put("materialtype", material_list.get(j));
					assetUsedArray.put(asstUsed);	
				}
				object.put("assetused", assetUsedArray);
				object.put("asset_type", "DoodlePlus");
				object.put("asset_type_id", "0");
				object.put("asset_id", "0");
				object.put("platform", "n-gage");	
			}
			array.put(object);
			parent.put("asset_info", array);
			parent.put("modulename", modulename);
			parent.put("moduleid", mod_id);
			Log.d("output", parent.toString());
			details_send.add(parent.toString());
		} catch (JSONException e) {
			PrintUtil.printStackTrace(e);
		}
		if(isPhotoActive)
		{
			// When the effects page currently shown has a fragment, the image is captured through
			// that fragment and the filter is recorded as recent. Otherwise the content is sent
			// directly.
			if(hmEffectsFragment != null && hmEffectsFragment.containsKey(effectsViewPager.getCurrentItem()) )
			{
				int currentItem = effectsViewPager.getCurrentItem();
				(hmEffectsFragment.get(currentItem)).captureImage();
				setRecentFilterType(currentItem);
			}
			else {
				send();
			}
		}
		else if(isCamera || isGallery)
		{
			// Camera and gallery sends show a non-cancelable loader first. Its label depends on
			// actionCanvas.
			dialog1 =  new GeneralLoaderDialog();
			dialog1.createDialog(DoodlePlusActivity.this);
			if (actionCanvas) {
				dialog1.configureDialog("Loading...");
			} else {
				dialog1.configureDialog("Sending...");
			}
			dialog1.setCancelable(false);
			dialog1.showDialog();
			if(hmEffectsFragment != null && hmEffectsFragment.containsKey(effectsViewPager.getCurrentItem()) )
			{
				int currentItem = effectsViewPager.getCurrentItem();
				(hmEffectsFragment.get(currentItem)).captureImage();
				setRecentFilterType(currentItem);
			}
			else {
				send();
			}
		}
		else
		{
			send();
		}
	}
	
    private void openTextTemplateFontColorSize() {
    	isTextTemplateFontColorSize = true;
    	llTextcolorfontBottomControl.setVisibility(View.VISIBLE);
		DoodlePlusActivity_rlTextTopControl.setVisibility(View.VISIBLE);
		llTextSizeMenu.setVisibility(View.VISIBLE);
		llTextAlignMenu.setVisibility(View.VISIBLE);
		closeTopBottomMenu();
	}

	/**
	 * Back closes the innermost open text panel first: size, then align, font, brush, and finally
	 * the whole text editor, which restores the main menus and resets level to 0.
	 */
	private void onBackTextTemplateFontColorSize() {
    	if(isTextSize) {
    		closeTextSize();
    	} else if(isTextAlignOpen) {
    		closeTextAlign();
    	} else if (isFontSlected) {
			handleFontBack();
		} else if(isBrushControlOpen) {
			isBrushControlOpen = false;
			linearFont.setVisibility(View.GONE);
			llTextcolorfontBottomControl.setVisibility(View.VISIBLE);
		} else if (isTextTemplateFontColorSize) {
			level = 0;
			isTextTemplateFontColorSize = false;
			llTextcolorfontBottomControl.setVisibility(View.GONE);
			llTextSizeMenu.setVisibility(View.GONE);
			llTextAlignMenu.setVisibility(View.GONE);
			DoodlePlusActivity_rlTextTopControl.setVisibility(View.GONE);
			openTopBottomMenu();
		}
	}

	private void openTextAlign() {
		isTextAlignOpen = true;
		llTextcolorfontBottomControl.setVisibility(View.GONE);
		rlTextAlignBottomControl.setVisibility(View.VISIBLE);
	}

	private void onTextAlignClicked(TextAlign textAlign) {
		switch (textAlign) {
			case LEFT:
				aretTextTemplate.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				break;
			case CENTER:
				aretTextTemplate.setGravity(Gravity.CENTER);
				break;
			case RIGHT:
				aretTextTemplate.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				break;
			default:
				break;
		}
		closeTextAlign();
	}

	private void closeTextAlign() {
		isTextAlignOpen = false;
		llTextcolorfontBottomControl.setVisibility(View.VISIBLE);
		rlTextAlignBottomControl.setVisibility(View.GONE);
	}

	private void openTextSize() {
		isTextSize = true;
		llTextcolorfontBottomControl.setVisibility(View.GONE);
		rlTextSizeBottomControl.setVisibility(View.VISIBLE);
	}

	private void closeTextSize() {
		isTextSize = false;
		llTextcolorfontBottomControl.setVisibility(View.VISIBLE);
		rlTextSizeBottomControl.setVisibility(View.GONE);
	}

	private void onGifSpeedOkClicked() {
        isGifSpeed = false;
        rlGifSpeedTopControl.setVisibility(View.GONE);
        rlGifSpeedBottomControl.setVisibility(View.GONE);
        openTopBottomMenu();
    }

    private void onGifSpeedBackClicked() {
        // Back discards the speed change by restoring the value saved in openGifSpeed. OK keeps
        // the new value.
        GIF_SPEED = GIF_SPEED_TEMP;
        isGifSpeed = false;
        if (isCutout) {
	        if ( !activateCutoutImg) {
	        	llsbGifSpeed.setVisibility(View.VISIBLE);
	        	tvAdjustSpeed.setVisibility(View.VISIBLE);
	        	llGifSpeedProgressBar.setVisibility(View.GONE);
	        	llGifSpeedOk.setVisibility(View.VISIBLE);
	        }
		}
        rlGifSpeedTopControl.setVisibility(View.GONE);
        rlGifSpeedBottomControl.setVisibility(View.GONE);
        openTopBottomMenu();
    }

    private void openGifSpeed() {
    	// Saves the current speed so that back can revert to it.
    	GIF_SPEED_TEMP = GIF_SPEED;
        isGifSpeed = true;
        if (isCutout) {
	        if ( !activateCutoutImg) {
	        	llsbGifSpeed.setVisibility(View.GONE);
	        	llGifSpeedProgressBar.setVisibility(View.VISIBLE);
	        	llGifSpeedOk.setVisibility(View.GONE);
	        	tvAdjustSpeed.setVisibility(View.GONE);
	        }
		}
        rlGifSpeedTopControl.setVisibility(View.VISIBLE);
        rlGifSpeedBottomControl.setVisibility(View.VISIBLE);
        closeTopBottomMenu();
    }

    private void openFrameCount() {
    	isFrameCount = true;
    	closeTopBottomMenu();
		rlFrameCountTopControl.setVisibility(View.VISIBLE);
        rlFrameCountBottomControl.setVisibility(View.VISIBLE);
        rlGifCaptureBottomControl.setVisibility(View.VISIBLE);
        initFrameCounter();
	}
    
	/**
	 * Calling this again rebinds the views and resets the tracked selection to 5, even if another
	 * count was chosen earlier.
	 */
	private void initFrameCounter() {
		tvFrameCount1 = (TextView) findViewById(R.id.DoodlePlusActivity_tvFrameCount1);
		tvFrameCount3 = (TextView) findViewById(R.id.DoodlePlusActivity_tvFrameCount3);
		tvFrameCount5 = (TextView) findViewById(R.id.DoodlePlusActivity_tvFrameCount5);
		tvFrameCount7 = (TextView) findViewById(R.id.DoodlePlusActivity_tvFrameCount7);
		tvFrameCount10 = (TextView) findViewById(R.id.DoodlePlusActivity_tvFrameCount10);
		tvFrameCount1Selected = (TextView) findViewById(R.id.DoodlePlusActivity_tvFrameCount1Selected);
		tvFrameCount3Selected = (TextView) findViewById(R.id.DoodlePlusActivity_tvFrameCount3Selected);
		tvFrameCount5Selected = (TextView) findViewById(R.id.DoodlePlusActivity_tvFrameCount5Selected);
		tvFrameCount7Selected = (TextView) findViewById(R.id.DoodlePlusActivity_tvFrameCount7Selected);
		tvFrameCount10Selected = (TextView) findViewById(R.id.DoodlePlusActivity_tvFrameCount10Selected);
		// A one-element array is used so the anonymous listeners can reassign the selected view.
		// It starts at 5, matching the visible default highlight.
		final TextView[] selectedTv = new TextView[1];
		selectedTv[0] = tvFrameCount5Selected;
		tvFrameCount1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only framecountTemp changes here. Each handler hides the previous highlight,
				// shows its own selected view, and restores the plain views of the other counts.
				framecountTemp = 1;
				selectedTv[0].setVisibility(View.GONE);
				tvFrameCount1.setVisibility(View.GONE);
				tvFrameCount1Selected.setVisibility(View.VISIBLE);
				tvFrameCount3.setVisibility(View.VISIBLE);
				tvFrameCount5.setVisibility(View.VISIBLE);
				tvFrameCount7.setVisibility(View.VISIBLE);
				tvFrameCount10.setVisibility(View.VISIBLE);
				selectedTv[0] = tvFrameCount1Selected;
			}
		});
		tvFrameCount3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				framecountTemp = 3;
				selectedTv[0].setVisibility(View.GONE);
				tvFrameCount3.setVisibility(View.GONE);
				tvFrameCount3Selected.setVisibility(View.VISIBLE);
				tvFrameCount1.setVisibility(View.VISIBLE);
				tvFrameCount5.setVisibility(View.VISIBLE);
				tvFrameCount7.setVisibility(View.VISIBLE);
				tvFrameCount10.setVisibility(View.VISIBLE);
				selectedTv[0] = tvFrameCount3Selected;
			}
		});
		tvFrameCount5.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				framecountTemp = 5;
				selectedTv[0].setVisibility(View.GONE);
				tvFrameCount5.setVisibility(View.GONE);
				tvFrameCount5Selected.setVisibility(View.VISIBLE);
				tvFrameCount3.setVisibility(View.VISIBLE);
				tvFrameCount1.setVisibility(View.VISIBLE);
				tvFrameCount7.setVisibility(View.VISIBLE);
				tvFrameCount10.setVisibility(View.VISIBLE);
				selectedTv[0] = tvFrameCount5Selected;
			}
		});
		tvFrameCount7.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				framecountTemp = 7;
				selectedTv[0].setVisibility(View.GONE);
				tvFrameCount7.setVisibility(View.GONE);
				tvFrameCount7Selected.setVisibility(View.VISIBLE);
				tvFrameCount3.setVisibility(View.VISIBLE);
				tvFrameCount5.setVisibility(View.VISIBLE);
				tvFrameCount1.setVisibility(View.VISIBLE);
				tvFrameCount10.setVisibility(View.VISIBLE);
				selectedTv[0] = tvFrameCount7Selected;
			}
		});
		tvFrameCount10.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				framecountTemp = 10;
				selectedTv[0].setVisibility(View.GONE);
				tvFrameCount10.setVisibility(View.GONE);
				tvFrameCount10Selected.setVisibility(View.VISIBLE);
				tvFrameCount3.setVisibility(View.VISIBLE);
				tvFrameCount5.setVisibility(View.VISIBLE);
				tvFrameCount7.setVisibility(View.VISIBLE);
				tvFrameCount1.setVisibility(View.VISIBLE);
				selectedTv[0] = tvFrameCount10Selected;
			}
		});
	}
	
	private void onFrameCountBackClick() {
		// When not animating, back takes the general back path. When animating, it closes only the
		// frame-count panels and returns to the speed menu.
		if(!animating) {
			clickBackButton();
		} else {
			isFrameCount = false;
			rlFrameCountTopControl.setVisibility(View.GONE);
			rlFrameCountBottomControl.setVisibility(View.GONE);
			rlGifCaptureBottomControl.setVisibility(View.GONE);
			llGifSpeedMenu.setVisibility(View.VISIBLE);
			openTopBottomMenu();
		}
	}

	private void openAudioView() {
		isAudio = true;
		closeTopBottomMenu();
		rlAudioTopControl.setVisibility(View.VISIBLE);
		llAudioEdit.setVisibility(View.VISIBLE);
		onAudioRecordClicked();
	}
	
	private void onAudioRecordClicked() {
		AudioManager am  = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// One control toggles recording. The isRecordingStarted flag decides whether this tap
		// starts or stops it.
		if (!isRecordingStarted) {
			// Start Recording
			am.isMusicActive();
			toggleNativePlayer(this);
			closeUserSelection();
			startRecording();
		} else {
			// Stop Recording
			stopRecording();
		}
	}
	
	private void startRecording() {
		try {
			llplayRecorded.setVisibility(View.GONE);
			llCancelRecorded.setVisibility(View.GONE);
			llSendRecorded.setVisibility(View.GONE);
			mp = null;
			mp = new MediaPlayer();
			recorder = new MediaRecorder();
			String state = Environment.getExternalStorageState();
			// The elapsed-time ticker starts before the storage check. It therefore runs even when
			// external storage is not mounted and nothing is recorded.
			doTimerTask();
			// A recording is only set up when external storage is mounted. Otherwise
			// isRecordingStarted stays false, so the next tap on record tries to start again
			// instead of stopping.
			if (state.equals(Environment.MEDIA_MOUNTED)) {
				audioPath = FolderDirectories.get_NGAGE_FOLDER_SENT(module) + "/Audio_"
						+ System.currentTimeMillis() + ".mp3";
				recorder = new MediaRecorder();
				recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
				recorder.setOutputFile(audioPath);
				recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				// If prepare or start fails, the error is only logged. isRecordingStarted is still
				// set to true below, so the next tap takes the stop path.
				try {
					recorder.prepare();
					recorder.start();
					tvRecord.setBackground(getResources().getDrawable(R.drawable.circular_stop));
				} catch (IllegalStateException e) {
					PrintUtil.printStackTrace(e);
				} catch (IOException e) {
					PrintUtil.printStackTrace(e);
				}
				isRecordingStarted = true;
			}
		} catch (Exception e) {
			// Cleanup for any other exception thrown in the block. stop() on a recorder that was
			// never started itself throws IllegalStateException, which escapes this handler.
			if (recorder != null) {
				recorder.stop();
				recorder.release();	
			}
			if (mp != null) {
				mp.stop();
				mp.release();
			}
			PrintUtil.printStackTrace(e);
		}
	}

	private void doTimerTask() {

		mTimerTask = new TimerTask() {

			@Override
		public void run() {
				// TimerTask runs on the timer's own thread, so the counter and label update are
				// posted through the handler to touch the view from the thread that owns it.
				handler.post(new Runnable() {

					@Override
					public void run() {
						seconds++;
						// Seconds wrap at 60 into the minute counter. For example, after 75 ticks
						// the label reads 01 : 15. Both counters keep their values between
						// recordings unless they are reset elsewhere.
						if (seconds == 60) {
							seconds = 0;
							minute++;
						}
						tvTimeAndRecordAgain.setVisibility(View.VISIBLE);
						// Pads single digits with a leading zero, so 3 minutes and 7 seconds shows
						// as 03 : 07. Minutes past 99 simply show three digits.
						tvTimeAndRecordAgain.setText("" + ((minute > 9 ? minute : "0" + minute) + " : "
								+ (seconds > 9 ? seconds : "0" + seconds)));
					}
				});
			}
		};

		// Schedules a tick every 1000 ms starting at once, so the first tick fires without delay
		// and the label shows 00 : 01 almost immediately. The timer and handler must already exist
		// before recording starts, or this throws and the outer catch in startRecording runs.
		t.schedule(mTimerTask, 0, 1000);
	}
		
}
