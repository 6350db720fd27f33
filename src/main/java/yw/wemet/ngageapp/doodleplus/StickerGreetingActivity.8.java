package yw.wemet.ngageapp.doodleplus;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.brivivel.android.utils.FileStorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONException;
import org.json.JSONObject;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.Sharing.NgageSharingHelper;
import yw.wemet.ngageapp.Sharing.SocialPlatform;
import yw.wemet.ngageapp.SplashActivity;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.model.helper.ProductManagerHelper;
import yw.wemet.ngageapp.personalizesticker.AutoResizeEditText;
import yw.wemet.ngageapp.personalizesticker.SingleFingerView;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * Screen that personalizes a sticker or greeting with text, a GIF and a recorded voice clip, then
 * writes the result and hands it back through the starting intent or shares it directly.
 */
public class StickerGreetingActivity extends NgageBaseFragmentActivity implements View.OnTouchListener,
		View.OnClickListener, SingleFingerView.CustomTouchListner,
		AudioManager.OnAudioFocusChangeListener {

	/**
	 * Static, so one player is shared by every instance of this screen; startRecording and
	 * closeAudio replace or release it.
	 */
	private static MediaPlayer mp;
	private LinearLayout mainMenuBottom;
	private RelativeLayout mainMenuTop;
	private RelativeLayout rlAudioTopControl;
	private TextView tvRecord, tvPlayState;
	List<AutoResizeEditText> listAutoResize;
	private ImageView tvPlay;

	private TextView tvTimeAndRecordAgain;

	private int minute = 0, seconds = 0;
	private MediaRecorder recorder;

	private TimerTask mTimerTask;
	Timer t;
	private Handler handler;
	private boolean isRecordingStarted = false;

	private boolean isPlaying = false;
	int counter = 0;
	private String personalizePath;
	private String audioPath;
	private String audioId;
	private String audioUrl;
	private String videoPath;
	private String thumb;
	JSONObject jsonVideoData;
	private String gifPath;
	private String gifId;
	private String gifUrl;
	private String category;
	private String envelopePath;
	private String forwardEnvelopePath;
	private String stickerOrGreetingPath;

	private boolean iswebSticker;
	private boolean isSticker;
	private boolean isGreeting;
	private boolean isCutout;
	private boolean fromOutsideNgage;
	private boolean isPlus;
	private boolean isGifAdded;
	private boolean isGif;
	private boolean isFixedTextPersonalization;
	private boolean isAudioPersonalize;

	private AutoResizeEditText editText;
	private TextView tvUserSelectionPlayAudio;
	private LinearLayout llUserSelectionPlayAudio;
	private LinearLayout llUserSelectionReset;
	private boolean isAudioAdded;
	private FrameLayout fmImageContainer;
	private JSONObject parent;
	private SocialPlatform socialObj;
	private String recordAgainLbl;
	private String pauseLbl1;
	private String playLbl2;
	private LinearLayout llAudioEdit, llplayRecorded;
	private LinearLayout llCancelRecorded, llSendRecorded;
	private int editCode;
	private FrameLayout fmAddonImage;
	private AudioManager audioManager;

	/**
	 * Toggles playback. With no player it builds one and starts; otherwise it pauses if playing,
	 * or resets and reloads the file from the start, so a resume always restarts the clip.
	 */
	private void playOrStopAudio() {

		try {
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

			if (mp == null) {
				mp = new MediaPlayer();
				mp.reset();
				// Playback reads the plain file, so any encrypted-file extension is removed from
				// the path before loading it.
				audioPath = CryptoHelper.stripSiccuraExtension(audioPath);
				try {
					// A refused or failing focus request is only logged; playback goes ahead
					// anyway.
					audioManager
							.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
									AudioManager.AUDIOFOCUS_GAIN);
				} catch (Exception e) {
					PrintUtil.printStackTrace(e);
				}
				mp.setDataSource(getApplicationContext(),
						Uri.fromFile(new File(audioPath)));
				mp.prepare();
				mp.start();
				tvPlay.setImageResource(R.drawable.icon_pause);
				tvUserSelectionPlayAudio.setBackground(getResources()
						.getDrawable(R.drawable.icon_pause));
				if (pauseLbl1 != null) {
					tvPlayState.setText(pauseLbl1);
				} else
					tvPlayState.setText("Pause");

			} else {
				if (mp != null) {

					if (isPlaying) {
						isPlaying = false;
						mp.pause();
						tvPlay.setImageResource(R.drawable.icon_play);
						tvUserSelectionPlayAudio.setBackground(getResources()
								.getDrawable(R.drawable.icon_play));
						if (playLbl2 != null) {
							tvPlayState.setText(playLbl2);
						} else
							tvPlayState.setText("Play");
					} else {
						isPlaying = true;
						// reset() puts the player back into the idle state, which setDataSource
						// requires before it can be called again.
						mp.reset();
						audioPath = CryptoHelper.stripSiccuraExtension(audioPath);
						try {
							audioManager
									.requestAudioFocus(
											this,
											AudioManager.STREAM_MUSIC,
											AudioManager.AUDIOFOCUS_GAIN);
						} catch (Exception e) {
							PrintUtil.printStackTrace(e);
						}
						mp.setDataSource(getApplicationContext(),
								Uri.fromFile(new File(audioPath)));
						mp.prepare();
						mp.start();
						tvPlay.setImageResource(R.drawable.icon_pause);
						tvUserSelectionPlayAudio.setBackground(getResources()
								.getDrawable(R.drawable.icon_pause));
						if (pauseLbl1 != null) {
							tvPlayState.setText(pauseLbl1);
						} else
							tvPlayState.setText("Pause");
					}
				}
			}

			// Set after every toggle, so the icon and label go back to play once the clip ends on
			// its own.
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					isPlaying = false;
					tvPlay.setImageResource(R.drawable.icon_play);
					tvUserSelectionPlayAudio.setBackground(getResources()
							.getDrawable(R.drawable.icon_play));
					if (playLbl2 != null) {
						tvPlayState.setText(playLbl2);
					} else
						tvPlayState.setText("Play");
				}
			});

		} catch (IllegalArgumentException e) {
			PrintUtil.printStackTrace(e);
		} catch (SecurityException e) {
			PrintUtil.printStackTrace(e);
		} catch (IllegalStateException e) {
			PrintUtil.printStackTrace(e);
		} catch (IOException e) {
			PrintUtil.printStackTrace(e);
		}

	}

	private void clearSticker() {
		if (stickerOrGreetingPath != null) {
			File f = new File(stickerOrGreetingPath);
			if (f.exists()) {
				System.out.println("sticker file exist");
			}
		}

		clickBackButton();
	}

	private void clearAudio() {
		if (audioPath != null) {
			File f = new File(audioPath);
			if (f.exists()) {
				FileStorageUtils.deleteRecursively(f);
			}
		}
	}

	/**
	 * Stops whichever of playback or recording is active, then restores the main menus and resets
	 * the timer text.
	 */
	private void closeAudio() {
		if (isPlaying && mp != null && mp.isPlaying()) {
			mp.stop();
			mp.release();
		} else if (isRecordingStarted && mp != null) {
			stopRecording();
		}
		openUserSelection();
		rlAudioTopControl.setVisibility(View.GONE);
		llAudioEdit.setVisibility(View.GONE);
		mainMenuBottom.setVisibility(View.VISIBLE);
		mainMenuTop.setVisibility(View.VISIBLE);
		llCancelRecorded.setVisibility(View.GONE);
		llSendRecorded.setVisibility(View.GONE);
		llplayRecorded.setVisibility(View.GONE);
		tvTimeAndRecordAgain.setText("00:00");
		tvRecord.setBackground(getResources().getDrawable(
				R.drawable.circular_textview));

	}

	private void closeUserSelection() {
		llUserSelectionReset.setVisibility(View.GONE);
		llUserSelectionPlayAudio.setVisibility(View.GONE);
	}

	private void openUserSelection() {
		if (isAudioAdded) {
			llUserSelectionPlayAudio.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Records mono AAC at 16 kHz into audioPath, clearing audioId because the new clip replaces
	 * any chosen audio.
	 */
	private void startRecording() {

		try {
			audioId = "";
			llplayRecorded.setVisibility(View.GONE);
			llCancelRecorded.setVisibility(View.GONE);
			llSendRecorded.setVisibility(View.GONE);
			mp = null;
			mp = new MediaPlayer();

			recorder = new MediaRecorder();

			String state = Environment.getExternalStorageState();
			// The timer starts before the storage check, so the clock runs even when no recording
			// begins.
			doTimerTask();
			// Recording is set up only when external storage is mounted; otherwise nothing is
			// written.
			if (state.equals(Environment.MEDIA_MOUNTED)) {
				recorder = new MediaRecorder();
				recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
				recorder.setOutputFile(audioPath);
				recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
				recorder.setAudioSamplingRate(16000);
				recorder.setAudioChannels(1);
				recorder.setAudioEncodingBitRate(16);
				try {
					recorder.prepare();

					recorder.start();
					tvRecord.setBackground(getResources().getDrawable(
							R.drawable.circular_stop));

				} catch (IllegalStateException e) {
					PrintUtil.printStackTrace(e);
				} catch (IOException e) {
					PrintUtil.printStackTrace(e);
				}
				// Set even when prepare or start threw, so a later stopRecording may call stop on
				// an unstarted recorder, which throws and is logged there.
				isRecordingStarted = true;

			}
		} catch (Exception e) {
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



	/**
	 * Posts a tick to the UI thread once a second. For example, 65 ticks show "01 : 05". t and
	 * handler must be set before this runs.
	 */
	private void doTimerTask() {
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						seconds++;
						// Seconds roll over into minutes at 60.
						if (seconds == 60) {
							seconds = 0;
							minute++;
						}
						tvTimeAndRecordAgain.setVisibility(View.VISIBLE);
						tvTimeAndRecordAgain.setText(""
								+ (minute > 9 ? minute : ("0" + minute))
								+ " : "
								+ (seconds > 9 ? seconds : ("0" + seconds)));
					}

				});
			}
		};
		t.schedule(mTimerTask, 0, 1000);
	}

	/**
	 * Finishes a recording, releases the recorder, shows play, cancel and send, and stops the
	 * clock.
	 */
	private void stopRecording() {
		if (isRecordingStarted) {
			try {
				if (recorder != null) {
					recorder.stop();
					recorder.release();
					recorder = null;
					isRecordingStarted = false;
					llplayRecorded.setVisibility(View.VISIBLE);
					llCancelRecorded.setVisibility(View.VISIBLE);
					llSendRecorded.setVisibility(View.VISIBLE);
					tvRecord.setBackground(getResources().getDrawable(
							R.drawable.icon_audio));
					tvTimeAndRecordAgain.setVisibility(View.VISIBLE);
					if (recordAgainLbl != null) {
						tvTimeAndRecordAgain.setText(recordAgainLbl);
					} else
						tvTimeAndRecordAgain.setText("Record Again");
					stopTask();
				}

			} catch (Exception e) {
				PrintUtil.printStackTrace(e);
			}
		}
	}

	/**
	 * Cancels the tick task and zeroes the clock, so the next recording starts counting from zero.
	 */
	public void stopTask() {
		if (mTimerTask != null) {
			mTimerTask.cancel();
			minute = 0;
			seconds = 0;
		}
	}

	/**
	 * Runs only when editCode is 1 and the category is Stickers or the item is a greeting. It
	 * hides the edit chrome before capture so it is not drawn into the image.
	 */
	private void handleSave() {
		if (editCode == 1) {
			if (category.equalsIgnoreCase("Stickers") || isGreeting) {
				if (editText != null) {
					editText.setBackground(null);
					editText.setCursorVisible(false);

				}
				disableSingleFingerViewControl();
				closeUserSelection();
				// Any animated content goes through GIF quality selection instead of a still
				// capture.
				if (isGif || isCutout || isGifAdded) {
					selectGifQuality();
				} else {
					if (isPlus) {
						SaveImage task = new SaveImage(
								getApplicationContext());
						task.execute();
					} else {

						sendStickerGreetring(saveFinalImage(UtilFunctions
								.getInstance().getBitmapFromViewForDoodlePlus(
										fmImageContainer)));
					}
				}

			}
		}
	}

	private void handleNextSequence() {
		if (isFixedTextPersonalization) {
			isFixedTextPersonalization = false;
			for (int i = 0; i < listAutoResize.size(); i++) {
				listAutoResize.get(i).setVisibility(View.VISIBLE);
			}
		}

	}





	/**
	 * Captures the bitmap, writes the encrypted copy and encrypts any recorded audio under one new
	 * key, then deletes the plain files. Returns that key even if a step failed.
	 */
	private String saveFinalImage(Bitmap finalBitmap) {
		String cryptKey = CryptoHelper.generateCryptKey();
		FileOutputStream fos = null;
		File file = new File(personalizePath);
		if (file.exists()) {
			FileStorageUtils.deleteRecursively(file);
		}

		try {
			// Non-greeting stickers are scaled to exactly 220 by 250, ignoring the aspect ratio.
			// Greetings keep the captured size.
			if (!isGreeting) {
				finalBitmap = Bitmap.createScaledBitmap(finalBitmap, 220, 250,
						false);
			}

			fos = new FileOutputStream(file);
			finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

			fos.flush();
			fos.close();
			createEncFile(finalBitmap, cryptKey);
			File temp1 = null;
			if (isAudioPersonalize && audioPath != null) {
				temp1 = new File(audioPath);
				File tempEnc = new File(CryptoHelper.setSiccuraExtension(audioPath));
				if (temp1.exists()) {
					CryptoHelper.encryptMyFile(temp1.getAbsolutePath(),
							cryptKey, tempEnc.getAbsolutePath());
				}
			}
			// Only the encrypted copies are meant to remain; the plain PNG and audio are removed.
			if (file.exists()) {
				FileStorageUtils.deleteRecursively(file);
			}
			if (temp1 != null && temp1.exists()) {
				FileStorageUtils.deleteRecursively(temp1);
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
		return cryptKey;
	}

	/**
	 * Encrypts the GIF and any recorded audio under one new key and removes the plain files.
	 */
	private String saveFinalGif(String filePath) {
		String cryptKey = CryptoHelper.generateCryptKey();

		try {

			File temp = new File(filePath);
			if (temp.exists()) {
				CryptoHelper.encryptMyFile(filePath, cryptKey,
						CryptoHelper.setSiccuraExtension(filePath));
				FileStorageUtils.deleteRecursively(new File(filePath));
			}

			File temp1 = null;
			if (isAudioPersonalize && audioPath != null) {
				temp1 = new File(audioPath);
				File tempEnc = new File(CryptoHelper.setSiccuraExtension(audioPath));
				if (temp1.exists()) {
					CryptoHelper.encryptMyFile(temp1.getAbsolutePath(),
							cryptKey, tempEnc.getAbsolutePath());
				}
			}

			if (temp1 != null && temp1.exists()) {
				FileStorageUtils.deleteRecursively(temp1);
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
		return cryptKey;
	}

	/**
	 * Fills the starting intent with paths, ids, key and layout data. It then shares directly when
	 * launched from outside the app, opens the share popup for web stickers, or returns RESULT_OK.
	 */
	private void sendStickerGreetring(String cryptKey) {
		Intent resultIntent = getIntent();

		// Animated items carry no still image path.
		if (!isGif && !isGifAdded)
			resultIntent.putExtra("realPath",
					CryptoHelper.setSiccuraExtension(personalizePath));
		else
			resultIntent.putExtra("realPath", "");
		resultIntent.putExtra("category", category);

		resultIntent.putExtra("gifId", gifId);
		resultIntent.putExtra("gifUrl", gifUrl);

		// gifPath must be non-null here; an empty path is passed through unchanged.
		if (gifPath.length() > 0)
			resultIntent.putExtra("gifPath", CryptoHelper.setSiccuraExtension(gifPath));
		else
			resultIntent.putExtra("gifPath", gifPath);

		resultIntent.putExtra("gifPostion", "0");

		// The audio path is sent only if the encrypted audio file exists, which tells a real clip
		// apart from a missing one.
		if ((new File(CryptoHelper.setSiccuraExtension(audioPath))).exists())
			resultIntent.putExtra("audioPath",
					CryptoHelper.setSiccuraExtension(audioPath));
		else
			resultIntent.putExtra("audioPath", "");
		resultIntent.putExtra("audioId", audioId);
		resultIntent.putExtra("audioUrl", audioUrl);

		resultIntent.putExtra("videoId", "");
		resultIntent.putExtra("videoUrl", "");
		resultIntent.putExtra("videoPath", videoPath);
		resultIntent.putExtra("thumb", thumb);
		resultIntent.putExtra("crypt_key", cryptKey);
		// When there is no video data, a placeholder with empty width, height and position is
		// sent, so the receiver always gets the same keys.
		if (jsonVideoData == null) {
			jsonVideoData = new JSONObject();
			try {
				jsonVideoData.put("width", "");
				jsonVideoData.put("height", "");
				jsonVideoData.put("position_x", "");
				jsonVideoData.put("position_y", "");
			} catch (JSONException e) {
				PrintUtil.printStackTrace(e);
			}

		}

		resultIntent.putExtra("videoData", jsonVideoData.toString());
		resultIntent.putExtra("envelopePath", envelopePath);
		resultIntent.putExtra("LogJson", parent.toString());
		if (fromOutsideNgage) {
			List<String> list = UtilFunctions.getInstance().getFormatedMessage(resultIntent);
			try {
				final String rootMessage = list.get(0);
				// Index 10 must exist in the formatted list, or the outer catch logs it and
				// nothing is shared.
				final String stickerCollection = list.get(10);
				try {

					if (isSticker)
						socialObj.setImgPath(list.get(0));
					else if (isGreeting) {
						socialObj.setImgPath(envelopePath);
						socialObj.setForwardEnvelopePath(forwardEnvelopePath);
					}
					socialObj.setList(list);
					socialObj.setContext(this);
					(new NgageSharingHelper.NgageSharing(socialObj)).executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR);
					// After sharing starts, this goes back to the splash screen with an exit flag
					// and clears the stack above it.
					Intent intent = new Intent(this, SplashActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("exit", true);
					startActivity(intent);
					finish();
				} catch (Exception ex) {
					PrintUtil.printStackTrace(ex);
				}

			} catch (Exception e) {
				PrintUtil.printStackTrace(e);
			}
		} else {
			if (iswebSticker) {
				new SocialPlatform();
				List<String> list = UtilFunctions.getInstance().getFormatedMessage(
						resultIntent);
				ProductManagerHelper.getinstance().openSharePopup(list, this,
						this);
			} else {
				setResult(RESULT_OK, resultIntent);
				finish();
			}
		}
	}

	/**
	 * Also builds the base64 thumbnail. It writes the PNG to the encrypted-extension path and then
	 * encrypts that file in place.
	 */
	private void createEncFile(Bitmap btm, String cryptKey) {
		thumb = UtilFunctions.getInstance().createBase64Thumbnail(btm);
		File file = new File(CryptoHelper.setSiccuraExtension(personalizePath));

		try {
			FileOutputStream fos = new FileOutputStream(file);
			btm.compress(Bitmap.CompressFormat.PNG, 100, fos);

			fos.flush();
			fos.close();
			CryptoHelper.encryptMyFile(file.getAbsolutePath(), cryptKey,
					file.getAbsolutePath());
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
	}

	/**
	 * Each new view gets a rising numeric tag from counter, so views on one screen carry distinct
	 * tags.
	 */
	public SingleFingerView getSingleFingerView() {
		SingleFingerView singleFingerView = (SingleFingerView) getLayoutInflater()
				.inflate(R.layout.template_singlefingerview, null);

		singleFingerView.registerCustomTouchListner(this);
		singleFingerView.setTag(counter++);
		singleFingerView.setContainer(fmAddonImage);
		return singleFingerView;
	}

}
