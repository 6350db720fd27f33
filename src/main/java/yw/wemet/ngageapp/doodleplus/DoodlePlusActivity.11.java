package yw.wemet.ngageapp.doodleplus;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.brivivel.android.utils.FileStorageUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.doodleplus.EffectsFilter.gpuimage.GPUImageView;
import yw.wemet.ngageapp.doodleplus.fragment.EffectsFragment;
import yw.wemet.ngageapp.personalizesticker.AutoResizeEditText;
import yw.wemet.ngageapp.personalizesticker.SingleFingerView;
import yw.wemet.ngageapp.util.BitmapScaler;
import yw.wemet.ngageapp.util.HorizontalListView;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class DoodlePlusActivity extends NgageBaseFragmentActivity implements ColorPicker.OnColorChangedListener,
		GLSurfaceView.Renderer, View.OnClickListener, GPUImageView.OnPictureSavedListener,
		SingleFingerView.CustomTouchListner, AdapterView.OnItemClickListener, View.OnTouchListener,
		EffectsFragment.EffectsListner {

	private HorizontalListView hlvColorPanel;
	private LinearLayout llTextcolorfontBottomControl;
	private RelativeLayout rlDecorationBottomControl;
	com.devsmart.android.ui.HorizontalListView lsvSubMenuOptions;
	private LinearLayout linearFont;
	private TextView tvColorInnerfont;
	private boolean isUserDefinedColorActive;
	private boolean isImage;
	LinearLayout linearbgview;
	private GridView gridFont;
	TextView tvOk;
	SingleFingerView imvAddOnImage;
	LinearLayout linearAddOnImage;
	EditText edtBubbleClickNew;
	private RelativeLayout rledtBubbleClickNew;
	private int screenWidth;
	private FrameLayout rleditbubble;
	AutoResizeEditText edtBubbleClick;
	TextView tvTextFont;
	FrameLayout fmTextColor;
	RelativeLayout linearSubMenu;
	protected String strokeColorfont;
	private boolean isFontSlected;
	private ImageView imgpro;
	private TextView tvFontEmpty;
	private boolean isCollageFilter;
	private RelativeLayout rlCollageFilterTopControl;
	private GridView gridDecorations;
	private boolean isDecoration;
	private LinearLayout llDecorationStoreContainer;
	private LinearLayout llDecorationStoreContainerAll;
	private LinearLayout llCategoryHlv;
	private RelativeLayout rlgridViewItems;
	private PagerSlidingThumbTabStrip pagerSlidingThumbTabStripDecoration;
	private RelativeLayout rlDecorationtTopControl;
	private LinearLayout decoartionScroll;
	public List<String> doodleFolderName;
	boolean isBubbleTextAdded;
	boolean isDecorationCategoryOpen;
	String doodleBgFolderPath;
	private ColorSpectrumAdapter colorSpectrumAdapter;
	private RelativeLayout linearTransparency;
	private LinearLayout llTransparencyoneicon;
	boolean decorationTransperencyOpen;
	boolean decorationColorPanelOpen;
	boolean isPaintOn;
	String okLbl;
	String pauseLbl;
	String playLbl1;
	String recordAgainLbl1;
	enum MENU {
		SKETCH, TEXT, DECORATION, INSERT, BGCOLOR, CANVAS, AUDIO, GIFSPEED, NONE
	}

	private LinearLayout lldeletetext;
	private boolean decorationLongClicked;
	private LinearLayout llFontStoreContainerAll;
	private TextView tvRecord;
	private LinearLayout llSendRecorded;
	private LinearLayout llCancelRecorded;
	private LinearLayout llplayRecorded;
	private TextView tvUserSelectionPlayAudio;
	private ImageView tvPlay;
	private LinearLayout llUserSelectionPlayAudio;
	private boolean isAudioAdded;
	private boolean isRecordingStarted;
	private MediaRecorder recorder;
	private TextView tvTimeAndRecordAgain;
	private TextView tvPlayState;
	private RelativeLayout rlAudioTopControl;
	private LinearLayout llAudioEdit;
	private TimerTask mTimerTask;
	private boolean isAudio;
	private String audioPath;
	private boolean isPlaying;
	private MediaPlayer mp;
	private int seconds;
	private int minute;
	private TextView textback;
	private LinearLayout DoodlePlusActivity_rlTextTopControl;
	private boolean isCanvas;
	private String name;
	private LinearLayout lldownloadfont;
	boolean isTextOn;
	int level;
	private boolean isTextchange;
	private boolean isCollage;
	private boolean isText;
	ImageView imvBubbleClick;
	RelativeLayout relativeBubbleClick;
	RelativeLayout linearDoodlePlusContainer;
	RelativeLayout relativeDoodlePlusContainer;
	BitmapDrawable drawable;
	ImageView imvDoodlePlusImage;
	private boolean isBrushControlOpen;
	List<DeleteModel_background> listDoodleBgPaths;

	/*
	 * code for identify current sub edit of sub menu, e.g. 3 for text color and 6 for canvas color
	 */
	int subEditCode;

	private void stopRecording() {

		// Calling MediaRecorder.stop() when no valid recording exists throws a RuntimeException.
		// The outer guard and the catch keep that from ending the activity, but if it happens the
		// recorder is neither released nor nulled.
		if (isRecordingStarted) {

			try {
				if (recorder != null) {
					recorder.stop();
					recorder.release();
					recorder = null;
					// The flag is cleared only after a successful stop and release. If stop
					// throws, isRecordingStarted stays true.
					isRecordingStarted = false;
					llplayRecorded.setVisibility(View.VISIBLE);
					llCancelRecorded.setVisibility(View.VISIBLE);
					llSendRecorded.setVisibility(View.VISIBLE);
					tvRecord.setBackground(getResources().getDrawable(R.drawable.icon_audio));
					tvTimeAndRecordAgain.setVisibility(View.VISIBLE);
					if(recordAgainLbl1 !=null){
						tvTimeAndRecordAgain.setText(recordAgainLbl1);
					}else{
						tvTimeAndRecordAgain.setText("Record Again");
					}
					
					// stopTask resets the elapsed counters only when a task exists, so the timer
					// starts again from 00:00 on the next recording.
					stopTask();
				}

			} catch (Exception e) {
				PrintUtil.printStackTrace(e);
			}
		}

	}

	public void stopTask() {
		if (mTimerTask != null) {
			mTimerTask.cancel();
			minute = 0;
			seconds = 0;
		}

	}

	private void playOrStopAudio() {

		try {

			// mp is created only on the first play. After that, one button toggles between pause
			// and a full restart. Resuming from pause does not continue from the paused position:
			// it resets, re-sets the source and starts again from the beginning.
			if (mp == null) {
				mp = new MediaPlayer();
				mp.reset();
				
				 // Playback always uses the path with the encryption extension removed. The result
				 // is stored back into audioPath, so later calls, including clearAudio, work on
				 // the stripped path. Stripping runs again on each replay.
				 audioPath = CryptoHelper.stripSiccuraExtension(audioPath);
				
				mp.setDataSource(getApplicationContext(), Uri.fromFile(new File(audioPath)));
				mp.prepare();
				mp.start();
				isPlaying = true;
				tvPlay.setImageResource(R.drawable.icon_pause);
				tvUserSelectionPlayAudio.setBackground(getResources().getDrawable(R.drawable.icon_pause));
				
				if(pauseLbl !=null){
					tvPlayState.setText(pauseLbl);
				}else{
					tvPlayState.setText("Pause");
				}
			} else if (mp != null) {
				if (isPlaying == true) {
					isPlaying = false;
					mp.pause();
					tvPlay.setImageResource(R.drawable.icon_play);
					tvUserSelectionPlayAudio.setBackground(getResources().getDrawable(R.drawable.icon_play));
					if(playLbl1 !=null){
						tvPlayState.setText(playLbl1);
					}else{
						tvPlayState.setText("Play");
					}
				} else {
					isPlaying = true;

					// reset() returns the player to its idle state. That is required before
					// setDataSource can be called again on a player that was already prepared or
					// paused.
					mp.reset();

					audioPath = CryptoHelper.stripSiccuraExtension(audioPath);
					
					mp.setDataSource(getApplicationContext(), Uri.fromFile(new File(audioPath)));
					mp.prepare();
					mp.start();
					tvPlay.setImageResource(R.drawable.icon_pause);
					tvUserSelectionPlayAudio.setBackground(getResources().getDrawable(R.drawable.icon_pause));
					if(pauseLbl !=null){
						tvPlayState.setText(pauseLbl);
					}else{
						tvPlayState.setText("Pause");
					}
				}
			}

			// The completion listener is set again on every toggle. It only flips the UI back to
			// the play state; the player is not released, so the next press takes the replay
			// branch.
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer recorder) {
					isPlaying = false;
					tvPlay.setImageResource(R.drawable.icon_play);
					tvUserSelectionPlayAudio.setBackground(getResources().getDrawable(R.drawable.icon_play));
					if(playLbl1 !=null){
						tvPlayState.setText(playLbl1);
					}else{
						tvPlayState.setText("Play");
					}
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

	private void clearAudio() {

		// Deletes whatever is at the current audioPath. After playback this is the stripped path,
		// not the path that was recorded.
		if (audioPath != null) {
			File ff = new File(audioPath);
			if (ff.exists()) {
				FileStorageUtils.deleteRecursively(ff);
			}
		}
	}

	private void closeAudio() {
		// The player is released only while it is actually playing. A paused player keeps mp
		// non-null, so reopening the audio screen resumes the toggle logic on that same instance.
		if (isPlaying == true && mp != null && mp.isPlaying()) {

			mp.stop();
			mp.release();
			mp = null;
			isPlaying = false;
		} else if (isRecordingStarted == true && mp != null) {
			stopRecording();
		}
		openUserSelection();
		rlAudioTopControl.setVisibility(View.GONE);
		llAudioEdit.setVisibility(View.GONE);
		openTopBottomMenu();
		llCancelRecorded.setVisibility(View.GONE);
		llSendRecorded.setVisibility(View.GONE);
		llplayRecorded.setVisibility(View.GONE);
		// The label is reset to the literal zero time rather than to a localized string.
		tvTimeAndRecordAgain.setText("00:00");
		tvRecord.setBackground(getResources().getDrawable(R.drawable.circular_textview));
		isAudio = false;
	}

	private void closeUserSelection() {
		llUserSelectionPlayAudio.setVisibility(View.GONE);

	}

	private void openUserSelection() {
		// The played-audio control is shown again only when a recording has been kept.
		if (isAudioAdded == true) {
			llUserSelectionPlayAudio.setVisibility(View.VISIBLE);
		}
	}

	private void openCanvasColor() {

		if (colorSpectrumAdapter == null)
			colorSpectrumAdapter = new ColorSpectrumAdapter(getApplicationContext(), UtilFunctions.getInstance()
					.getIndexColors());
		linearFont.setVisibility(View.VISIBLE);
		lsvSubMenuOptions.setVisibility(View.VISIBLE);
		lsvSubMenuOptions.setAdapter(colorSpectrumAdapter);
		colorSpectrumAdapter.notifyDataSetChanged();
		// subEditCode 6 tells the shared color list that a pick applies to the canvas.
		subEditCode = 6;

	}

	private void addPicInGallery(String photoPath) {
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File f = new File(photoPath);
		Uri contentUri = Uri.fromFile(f);
		mediaScanIntent.setData(contentUri);
		sendBroadcast(mediaScanIntent);
	}

	private void closeCanvas() {
		linearbgview.setVisibility(View.GONE);
		linearFont.setVisibility(View.GONE);
		openTopBottomMenu();
		level = 0;
		isCanvas = false;

	}

	/**
	 * Rebuilds the shared listDoodleBgPaths in place and returns that same list, so any adapter
	 * holding it sees the new contents. An unreadable or missing folder gives an empty list.
	 */
	private List<DeleteModel_background> checkCanvasList(String canvasFolder) {
		listDoodleBgPaths.clear();
		String imagePath, thumbPath;

		File list[] = new File(canvasFolder).listFiles();
		if (list != null)
			for (File f : list) {
				if (f.canRead() && f.exists() && f.isDirectory()) {
					// These defaults are used when no matching file exists. Lookup order is png,
					// then jpg, jpeg, svg, so png wins when several exist. For example, a folder
					// holding thumb.jpg and background.png yields thumb.jpg and background.png.
					imagePath = canvasFolder + "/" + f.getName() + "/background.jpg";
					thumbPath = canvasFolder + "/" + f.getName() + "/thumb.png";
					if (new File(canvasFolder + "/" + f.getName() + "/thumb.png").exists()) {
						thumbPath = canvasFolder + "/" + f.getName() + "/thumb.png";
					} else if (new File(canvasFolder + "/" + f.getName() + "/thumb.jpg").exists()) {
						thumbPath = canvasFolder + "/" + f.getName() + "/thumb.jpg";
					} else if (new File(canvasFolder + "/" + f.getName() + "/thumb.jpeg").exists()) {
						thumbPath = canvasFolder + "/" + f.getName() + "/thumb.jpeg";
					} else if (new File(canvasFolder + "/" + f.getName() + "/thumb.svg").exists()) {
						thumbPath = canvasFolder + "/" + f.getName() + "/thumb.svg";
					}

					if (new File(canvasFolder + "/" + f.getName() + "/background.png").exists()) {
						imagePath = canvasFolder + "/" + f.getName() + "/background.png";
					} else if (new File(canvasFolder + "/" + f.getName() + "/background.jpg").exists()) {
						imagePath = canvasFolder + "/" + f.getName() + "/background.jpg";
					} else if (new File(canvasFolder + "/" + f.getName() + "/background.jpeg").exists()) {
						imagePath = canvasFolder + "/" + f.getName() + "/background.jpeg";
					} else if (new File(canvasFolder + "/" + f.getName() + "/background.svg").exists()) {
						imagePath = canvasFolder + "/" + f.getName() + "/background.svg";
					}

					File thumFile = new File(thumbPath);
					DeleteModel_background deleteModel_background = new DeleteModel_background();
					deleteModel_background.setImagePath(imagePath);
					deleteModel_background.setThumbPath(thumbPath);
					try {
						// only entries whose thumbnail can be read are added
						new BitmapScaler(thumFile, 100);
						listDoodleBgPaths.add(deleteModel_background);
					} catch (IOException e) {
						PrintUtil.printStackTrace(e);
					}

				}// if
			}

		return listDoodleBgPaths;
	}

	/**
	 * Load background folder path for particular category folder
	 */
	private void loadBgFolder() {
		// The list is replaced on each load, so earlier entries are dropped. A folder that cannot
		// be listed makes list null; the resulting exception is caught and leaves the list empty.
		doodleFolderName = new ArrayList<String>();
		File canvasImageFolder = new File(doodleBgFolderPath);

		File list[] = canvasImageFolder.listFiles();
		try {

			for (final File f : list) {
				if (f.canRead() && f.exists() && f.isDirectory()) {
					String name = f.getName();
					doodleFolderName.add(doodleBgFolderPath + "/" + name);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Handles back press in case of decoration control is active
	 */
	private void onDecorationBackClicked() {

		// While a decoration long-click is active, back does nothing here. Otherwise exactly one
		// layer closes per press, in the order: category items, bubble text, color panel,
		// transparency, decoration mode, and finally the menu itself.
		if (decorationLongClicked == false) {

			/*
			 * active item menu list is selected then click back will by default close active list and open categories
			 * view
			 */
			if (isDecorationCategoryOpen) {
				rlgridViewItems.setVisibility(View.GONE);
				pagerSlidingThumbTabStripDecoration.setVisibility(View.GONE);
				llDecorationStoreContainer.setVisibility(View.GONE);
				llDecorationStoreContainerAll.setVisibility(View.GONE);
				rlDecorationtTopControl.setVisibility(View.VISIBLE);
				gridDecorations.setVisibility(View.VISIBLE);
				llCategoryHlv.setVisibility(View.GONE);
				linearTransparency.setVisibility(View.GONE);

				isDecorationCategoryOpen = false;

			} else if (isBubbleTextAdded) {
				handleBubble();
			} else if (decorationColorPanelOpen) {
				linearTransparency.setVisibility(View.GONE);
				rlDecorationBottomControl.setVisibility(View.VISIBLE);
				hlvColorPanel.setVisibility(View.GONE);
				decoartionScroll.setVisibility(View.GONE);
				decorationColorPanelOpen = false;
			} else if (decorationTransperencyOpen) {
				linearTransparency.setVisibility(View.GONE);
				if (isUserDefinedColorActive) {
					rlDecorationBottomControl.setVisibility(View.VISIBLE);
				} else {
					// Without a user-defined color, the single transparency icon row is restored
					// instead of the bottom decoration controls.
					llTransparencyoneicon.setVisibility(View.VISIBLE);
				}
				decorationTransperencyOpen = false;
			} else if (isDecoration) {

				rlDecorationtTopControl.setVisibility(View.GONE);
				gridDecorations.setVisibility(View.GONE);
				llCategoryHlv.setVisibility(View.GONE);
				gridDecorations.setVisibility(View.GONE);
				linearTransparency.setVisibility(View.GONE);
				openTopMenu();
				// In collage-filter mode the collage top bar stands in for the bottom menu, as it
				// does elsewhere in the text flow.
				if (isCollageFilter) {
					rlCollageFilterTopControl.setVisibility(View.VISIBLE);
				} else {
					openBottomMenu();
				}
				linearbgview.setVisibility(View.GONE);
				isDecoration = false;
				openEffectsController();
			} else {
				onMenuClosed(MENU.DECORATION);
			}

		}
	}

	/**
	 * Handle click event for image ok click and closed all control
	 */
	private void onImageOkClick() {
		// Controller handles are hidden while the container is rendered to a bitmap, so they are
		// not baked into the image, and then shown again.
		imvAddOnImage.setControllerVisibility(false);
		BitmapDrawable drawable = new BitmapDrawable(getResources(), UtilFunctions.getInstance()
				.getBitmapFromViewForDoodlePlus(relativeDoodlePlusContainer));
		imvDoodlePlusImage.setBackground(drawable);
		imvAddOnImage.setControllerVisibility(true);

		linearAddOnImage.setVisibility(View.GONE);
		openBottomMenu();
		closeOkHideShowViews();
		isImage = false;
	}

	@SuppressWarnings({ "deprecation", "static-access" })
	private void OpenText() {
		if (isCollage) {
			imvDoodlePlusImage.setVisibility(View.GONE);
		}
		if (isCollageFilter == true) {
			onCollageFilterSubmenuClicked();
		}
		isText = true;
		// SHOW_FORCED keeps the keyboard open until it is closed explicitly, which TextOkhandle
		// does through closeKeypad.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

		closeBottomMenu();
		lldeletetext.setVisibility(View.GONE);
		linearDoodlePlusContainer.setVisibility(View.VISIBLE);
		DoodlePlusActivity_rlTextTopControl.setVisibility(View.VISIBLE);
		llTextcolorfontBottomControl.setVisibility(View.GONE);
		isTextOn = true;
		isPaintOn = false;
		if(okLbl !=null){
			textback.setText(okLbl);
		}else{
			textback.setText("Ok");
		}
		UtilFunctions.getInstance().setDoodleBgDrawableColorInner(tvColorInnerfont, "#0A0A0A");
		relativeBubbleClick.setVisibility(View.VISIBLE);
		rleditbubble.setVisibility(View.VISIBLE);
		imvBubbleClick.setVisibility(View.GONE);
		linearAddOnImage.setVisibility(View.VISIBLE);
		imvAddOnImage.setVisibility(View.GONE);

		edtBubbleClick.setVisibility(View.GONE);
		edtBubbleClickNew.setText("");
		edtBubbleClickNew.requestFocus();

		edtBubbleClickNew.setVisibility(View.VISIBLE);
		edtBubbleClickNew.setTypeface(Typeface.DEFAULT);

		// New text starts with the first spectrum color, while the swatch shows the fixed dark
		// color set above.
		edtBubbleClickNew.setTextColor(Color.parseColor(UtilFunctions.getInstance().getIndexColors()[0]));

		linearSubMenu.setVisibility(View.GONE);
		tvTextFont.setVisibility(View.VISIBLE);
		fmTextColor.setVisibility(View.VISIBLE);
		closeTopMenu();
		imgpro.setVisibility(View.GONE);

		// The text box is at least half the screen width wide and a quarter of it tall; for
		// example, a width of 1080 gives 540 by 270.
		rledtBubbleClickNew.setMinimumWidth(screenWidth / 2);
		rledtBubbleClickNew.setMinimumHeight(screenWidth / 4);

		// A new watcher is added on every OpenText call and never removed, so watchers build up.
		// They all write the same flag, so the result stays the same.
		edtBubbleClickNew.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// s is a CharSequence, so equals("") is true only when it is a String. For
				// Editable content this means any change sets isTextchange to true, even when the
				// text becomes empty.
				if (s != null && !s.equals("")) {
					isTextchange = true;

				} else if (s != null && s.equals("")) {
					isTextchange = false;
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		tvOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TextOkhandle();
			}

		});
		closeEffectsController();

	}

	private void TextOkhandle() {
		if (isTextchange) {
			closeKeypad();
		}

		// Empty text closes text mode entirely. Otherwise the branches are tried in order: an open
		// font list closes first, then a pending edit reveals the color and font controls, and
		// only an unchanged text with the controls visible commits through TextOk.
		if (edtBubbleClickNew.getText().length() > 0) {
			// ok button in text screen closes the font list when it is visible
			if (isFontSlected) {
				handleFontBack();
			} else if (llTextcolorfontBottomControl.getVisibility() == View.GONE && isTextchange) {
				closeKeypad();
				isTextchange = false;
				llTextcolorfontBottomControl.setVisibility(View.VISIBLE);
				DoodlePlusActivity_rlTextTopControl.setVisibility(View.VISIBLE);
				lldeletetext.setVisibility(View.GONE);
				linearTransparency.setVisibility(View.GONE);

			} else if (llTextcolorfontBottomControl.getVisibility() == View.VISIBLE && isTextchange) {
				closeKeypad();
				if (isFontSlected) {
					handleFontBack();
				}
				isTextchange = false;
			} else if (llTextcolorfontBottomControl.getVisibility() == View.VISIBLE && !isTextchange && isFontSlected) {
				handleFontBack();

			} else if (llTextcolorfontBottomControl.getVisibility() == View.VISIBLE && !isTextchange) {

				TextOk();

				if (isFontSlected) {
					handleFontBack();
				}

			} else {
				TextOk();
				if (isFontSlected) {
					handleFontBack();
				}
			}

		} else {
			closeKeypad();
			relativeBubbleClick.setVisibility(View.GONE);
			linearSubMenu.setVisibility(View.GONE);
			openTopMenu();
			if (isCollageFilter) {
				rlCollageFilterTopControl.setVisibility(View.VISIBLE);
			} else {
				openBottomMenu();
			}

			DoodlePlusActivity_rlTextTopControl.setVisibility(View.GONE);
			llTextcolorfontBottomControl.setVisibility(View.GONE);
			openEffectsController();
			if (isCollage) {
				imvDoodlePlusImage.setVisibility(View.VISIBLE);
				linearAddOnImage.setVisibility(View.GONE);
			}

			isText = false;
			// level 0 marks that no submenu is open, matching closeCanvas.
			level = 0;
		}
	}

	/**
	 * Method to handle back press of font list
	 */
	private void handleFontBack() {
		// This acts only while the font grid is visible, so it is safe to call after the grid has
		// already closed.
		if (gridFont.getVisibility() == View.VISIBLE) {

			gridFont.setVisibility(View.GONE);
			lldownloadfont.setVisibility(View.GONE);
			llFontStoreContainerAll.setVisibility(View.GONE);
			linearbgview.setVisibility(View.GONE);
			resetFontLongCliked();
			llTextcolorfontBottomControl.setVisibility(View.VISIBLE);
			if(okLbl !=null){
				textback.setText(okLbl);
			}else{
				textback.setText("Ok");
			}
			
			
			DoodlePlusActivity_rlTextTopControl.setBackgroundColor(Color.TRANSPARENT);
			tvOk.setBackgroundResource(R.drawable.icon_ok);

			isFontSlected = false;

			if (tvFontEmpty.getVisibility() == View.VISIBLE) {
				tvFontEmpty.setVisibility(View.GONE);
			}
		}
	}

	/** Method to set color spectrum in List for text color */
	private void openTextColor() {
		isBrushControlOpen = true;
		if (colorSpectrumAdapter == null)
			colorSpectrumAdapter = new ColorSpectrumAdapter(getApplicationContext(), UtilFunctions.getInstance()
					.getIndexColors());

		linearFont.setVisibility(View.VISIBLE);
		lsvSubMenuOptions.setVisibility(View.VISIBLE);
		lsvSubMenuOptions.setAdapter(colorSpectrumAdapter);
		colorSpectrumAdapter.notifyDataSetChanged();
		UtilFunctions.getInstance().setDoodleBgDrawableColorInner(tvColorInnerfont, strokeColorfont);
		// subEditCode 3 routes the picks from the same adapter to the text color. Both panels
		// share one adapter instance.
		subEditCode = 3;

	}

}
