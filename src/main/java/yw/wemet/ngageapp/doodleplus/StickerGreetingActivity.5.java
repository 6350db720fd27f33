package yw.wemet.ngageapp.doodleplus;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.HashMap;

import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.chats.DownloadGallery;
import yw.wemet.ngageapp.personalizesticker.AutoResizeEditText;
import yw.wemet.ngageapp.personalizesticker.SingleFingerView;
import yw.wemet.ngageapp.recent_section.Dialog.OnDialogClicked;
import yw.wemet.ngageapp.util.GeneralDialogIcon;
import yw.wemet.ngageapp.util.HorizontalListView;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.UtilFunctions;

// This file is an excerpt of a larger class. It holds the fields and the methods that handle
// frame count selection, the text and font editing flow, the exit dialog and theme styling.
// Members from other parts used here:
//   public void resetFontLongCliked()
//   private SingleFingerView getLastAddOnImage()
//   private void openUserSelection()
//   private void startRecording()
//   private void stopRecording()
//   public SingleFingerView getSingleFingerView()
public class StickerGreetingActivity extends NgageBaseFragmentActivity implements View.OnTouchListener, View.OnClickListener, SingleFingerView.CustomTouchListner, AudioManager.OnAudioFocusChangeListener {

	private int framecountTemp;
	private boolean animating;
	private GridView gridFont;
	private AutoResizeEditText editText;
	private EditText edtBubbleClickNew;
	private RelativeLayout mainMenuTop;
	private LinearLayout mainMenuBottom;

	private RelativeLayout rlGifCaptureBottomControl;
	private RelativeLayout relativeBubbleClick;

	private RelativeLayout rlFrameCountTopControl;
	private RelativeLayout rlFrameCountBottomControl;

	private LinearLayout llGifSpeedMenu;
	private RelativeLayout rlTextTopControl;
	private RelativeLayout rlTextcolorfontBottomControl;

	private RelativeLayout linearTransparency;
	private RelativeLayout rlEditDefaultTextTopControl;
	private LinearLayout lldeletetext;
	private LinearLayout lldownloadfont;

    private ColorSpectrumAdapter colorSpectrumAdapter;

	private boolean isRecordingStarted;
	private boolean isFontSlected;
	private boolean isBrushControlOpen;
	private boolean isText;

	private LinearLayout linearFont;
	private TextView tvColorInnerfont;

	private HorizontalListView lsvSubMenuOptions;

	private boolean isTextOn;

	// header labels from lang db

	private String yesLbl;

	private String noLbl;

	private String conLbl;

	String netwrkisuLbl;

	String networkMsg;

	private FrameLayout fmAddonImage;

	private boolean isGif;

	private  boolean isCutout;

    // frame counter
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


    /**
     * initialize frame counter view
     */
    private void initFrameCounter(){
        tvFrameCount1 = (TextView) findViewById(R.id.StickerGreeting_tvFrameCount1);
        tvFrameCount3 = (TextView) findViewById(R.id.StickerGreeting_tvFrameCount3);
        tvFrameCount5 = (TextView) findViewById(R.id.StickerGreeting_tvFrameCount5);
        tvFrameCount7 = (TextView) findViewById(R.id.StickerGreeting_tvFrameCount7);
        tvFrameCount10 = (TextView) findViewById(R.id.StickerGreeting_tvFrameCount10);

        tvFrameCount1Selected = (TextView) findViewById(R.id.StickerGreeting_tvFrameCount1Selected);
        tvFrameCount3Selected = (TextView) findViewById(R.id.StickerGreeting_tvFrameCount3Selected);
        tvFrameCount5Selected = (TextView) findViewById(R.id.StickerGreeting_tvFrameCount5Selected);
        tvFrameCount7Selected = (TextView) findViewById(R.id.StickerGreeting_tvFrameCount7Selected);
        tvFrameCount10Selected = (TextView) findViewById(R.id.StickerGreeting_tvFrameCount10Selected);

        // One-element array so the click listeners below can reassign the currently shown
        // "selected" view; a plain local would have to be final. It starts at the 5-frame label,
        // so the layout is expected to show 5 as selected initially, and its plain twin as hidden.
        final TextView[] selectedTv = { tvFrameCount5Selected };
        tvFrameCount1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each handler sets only framecountTemp. At any time exactly one "Selected" label
                // is visible and the other four plain labels are visible.
                framecountTemp = 1;
                // Hide the previous selection before showing the new one. If the same count is
                // tapped twice, the plain label is already gone, so that tap cannot fire again.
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


    /**
     * back button click
     */
    private void onFrameCountBackClick(){
        // When no animation is running, back leaves the screen through the exit confirmation.
        // Otherwise it only closes the frame-count controls and returns to the main menu.
        if (!animating) {
            clickBackButton();
        } else {
            rlFrameCountTopControl.setVisibility(View.GONE);
            rlFrameCountBottomControl.setVisibility(View.GONE);
            mainMenuTop.setVisibility(View.VISIBLE);
            mainMenuBottom.setVisibility(View.VISIBLE);
            rlGifCaptureBottomControl.setVisibility(View.GONE);
            // The GIF speed menu is restored only outside cutout mode.
            if (!isCutout) {
                llGifSpeedMenu.setVisibility(View.VISIBLE);
            }
        }
    }

    private boolean isEditGreetingDefaultText;

    private void openEditDefaultText(){
        // Set the flag first, so code that checks it sees edit mode while the views switch.
        isEditGreetingDefaultText = true;
        mainMenuBottom.setVisibility(View.GONE);
        mainMenuTop.setVisibility(View.GONE);
        rlEditDefaultTextTopControl.setVisibility(View.VISIBLE);
        // The field must hold focus before showSoftInput, or the keyboard request has no target.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        editText.setCursorVisible(true);
        editText.setFocusableInTouchMode(true);
        editText.setEnabled(true);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        // Put the cursor after the existing text, e.g. at index 5 for "Hello", so typing appends.
        editText.setSelection(editText.getText().length());
    }

    private void closeEditDefaultText(){
        isEditGreetingDefaultText = false;
        mainMenuBottom.setVisibility(View.VISIBLE);
        mainMenuTop.setVisibility(View.VISIBLE);
        rlEditDefaultTextTopControl.setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hide the keyboard before disabling the field, while its window token is still attached
        // to the focused view.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        editText.setCursorVisible(false);
        // Disabling and removing touch focus keeps the default text from being edited until
        // openEditDefaultText runs again.
        editText.setEnabled(false);
        editText.setFocusableInTouchMode(false);
    }

    /**
     * record voice start button
     */
    private void onAudioRecordClicked(){

        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // isRecordingStarted decides whether this tap starts or stops recording; startRecording
        // and stopRecording are expected to keep it current.
        if (!isRecordingStarted) {
            am.isMusicActive();
            // The native player is toggled before recording starts, so playback and the recorder
            // are not active together.
            toggleNativePlayer(this);
            startRecording();
        } else {
            stopRecording();
        }
    }
    /**
     * open store for font
     */
    private void openDoodlePlusStoreFont() {

        if (UtilFunctions.getInstance().isNetworkAvailable(this)) {

            Intent intent = new Intent(this, DownloadGallery.class);
            // Opens the download gallery for category "11", passing the current GIF and cutout
            // modes. Request code 33 identifies this result when it returns.
            intent.putExtra("catid", "11");
            intent.putExtra("33", "33");
            intent.putExtra("isGif", isGif);
            intent.putExtra("isCutout", isCutout);
            startActivityForResult(intent, 33);

        } else {
            // With no network, only an alert is shown and no activity starts.
            UtilFunctions.getInstance().showModAlert(this, netwrkisuLbl,
                    networkMsg, "\ue960");
        }
    }


    private boolean isTextchange;
    /**
     * text ok click
     */
    private void TextOkhandle() {


        // isTextchange means the keyboard may still be open from typing, so close it before any
        // branch runs.
        if (isTextchange) {
            closeKeypad();
        }
        // Empty text goes to the last branch, which drops the text overlay and returns to the main
        // menu.
        if (edtBubbleClickNew.getText().length() > 0) {
            // First OK after typing: show the colour and font bar, and paint the colour preview
            // circle with the text's current colour.
            if (rlTextcolorfontBottomControl.getVisibility() == View.GONE && isTextchange) {
                closeKeypad();
                isTextchange = false;
                rlTextcolorfontBottomControl.setVisibility(View.VISIBLE);
                rlTextTopControl.setVisibility(View.VISIBLE);
                lldeletetext.setVisibility(View.GONE);
                linearTransparency.setVisibility(View.GONE);
                int defaultTxtColor = edtBubbleClickNew.getCurrentTextColor();
                LayerDrawable shape = (LayerDrawable) tvColorInnerfont.getBackground();
                GradientDrawable innergradientDrawable = (GradientDrawable) shape.findDrawableByLayerId(R.id.Doodle_circularbg_inner);
                innergradientDrawable.setColor(defaultTxtColor);
            } else if (rlTextcolorfontBottomControl.getVisibility() == View.VISIBLE && isTextchange) {
                closeKeypad();
                if (isFontSlected) {
                    handleFontBack();
                }
                isTextchange = false;
            } else if (rlTextcolorfontBottomControl.getVisibility() == View.VISIBLE && !isTextchange && isFontSlected) {

                handleFontBack();

            } else if (rlTextcolorfontBottomControl.getVisibility() == View.VISIBLE && !isTextchange) {
                // on text ok click
                TextOk();
                if (isFontSlected) {
                    rlTextcolorfontBottomControl.setVisibility(View.GONE);
                    handleFontBack();
                }
                isBrushControlOpen = false;
            } else {
                // The colour spectrum is open, so OK closes it and returns to the colour and font
                // bar.
                if (isBrushControlOpen) {
                    // {if color span is visible
                    rlTextcolorfontBottomControl.setVisibility(View.VISIBLE);
                    linearFont.setVisibility(View.GONE);
                    lsvSubMenuOptions.setVisibility(View.GONE);

                    isBrushControlOpen = false;
                } else {
                    if (isFontSlected) {
                        // if font hs been select
                        handleFontBack();

                    } else {
                        // on add text ok clicked

                        TextOk();
                        if (isFontSlected) {
                            // if font has been select
                            handleFontBack();

                        }
                        // isText is cleared once the text has been committed as an image.
                        isText = false;
                    }
                }
            }
        } else {

            // if text not inserted then hide the text menu
            relativeBubbleClick.setVisibility(View.GONE);
            mainMenuBottom.setVisibility(View.VISIBLE);
            mainMenuTop.setVisibility(View.VISIBLE);


            rlTextTopControl.setVisibility(View.GONE);
            rlTextcolorfontBottomControl.setVisibility(View.GONE);
            isText = false;
        }

    }

    /**
     * on font back click
     */
    private void handleFontBack(){
        // Acts only while the font grid is visible, so calling it a second time does nothing.
        if (gridFont.getVisibility() == View.VISIBLE) {
            // Clears the top bar's background, which is set while the font grid is open.
            rlTextTopControl.setBackgroundColor(0);
            gridFont.setVisibility(View.GONE);
            lldownloadfont.setVisibility(View.GONE);
            resetFontLongCliked();
            rlTextcolorfontBottomControl.setVisibility(View.VISIBLE);
            isFontSlected = false;

        }
    }
    /**
     * add text ok clicked
     */
    private void TextOk() {

        final SingleFingerView singleFingerView = getSingleFingerView();
        // Runs only while a text session is active; onTextOkClicked clears isTextOn.
        if (isTextOn) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(edtBubbleClickNew.getWindowToken(), 0);
            // The first OK renders the bubble's EditText into a bitmap and adds it as a movable
            // SingleFingerView. Later calls, with the bubble hidden, go straight to finishing.
            if (relativeBubbleClick.getVisibility() == View.VISIBLE) {

                edtBubbleClickNew.requestFocus();
                // The background is cleared before the snapshot, so only the text is captured in
                // the bitmap.
                edtBubbleClickNew.setBackground(null);
                relativeBubbleClick.setVisibility(View.GONE);
                lldeletetext.setVisibility(View.VISIBLE);
                rlTextcolorfontBottomControl.setVisibility(View.GONE);
                Bitmap b = UtilFunctions.getInstance().getBitmapFromViewForDoodlePlus(edtBubbleClickNew);
                edtBubbleClickNew.setBackground(null);
                singleFingerView.setImageBitmap(b, b.getWidth(), b.getHeight());
                singleFingerView.setScaleTypeFitCenterInside();
                // The sticker's own OK control finishes the text session the same way as the
                // button.
                singleFingerView.setOnOkClickListner(new SingleFingerView.EventListner() {
                    @Override
                    public void onOkClicked() {
                        onTextOkClicked(singleFingerView);
                    }
                });
                fmAddonImage.setVisibility(View.VISIBLE);
                // Adding the same SingleFingerView to fmAddonImage twice would fail because it
                // already has a parent. The bubble-visibility check prevents that for one session.
                fmAddonImage.addView(singleFingerView);

            } else {
                onTextOkClicked(singleFingerView);
            }
        }
    }

    private void onTextOkClicked(SingleFingerView singleFingerView) {
        rlTextTopControl.setVisibility(View.GONE);
        edtBubbleClickNew.setBackground(null);
        // The last added sticker is locked: its controls are hidden and touch is disabled, so it
        // stays fixed after committing.
        SingleFingerView fd = getLastAddOnImage();
        if (fd != null) {
            fd.setControllerVisibility(false);
            fd.disableImageTouch();
        }

        mainMenuBottom.setVisibility(View.VISIBLE);
        mainMenuTop.setVisibility(View.VISIBLE);
        // Clearing the text makes the next text session start empty.
        edtBubbleClickNew.setText("");
        openUserSelection();
        isText = false;
        isTextOn = false;


    }

    /**
     * close key pad
     */
    private void closeKeypad() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edtBubbleClickNew.getWindowToken(), 0);

    }

    /**
     * open text color
     */
    private void openTextColor() {
        isBrushControlOpen = true;
        rlTextcolorfontBottomControl.setVisibility(View.GONE);
        linearFont.setVisibility(View.VISIBLE);
        lsvSubMenuOptions.setVisibility(View.VISIBLE);

        // The adapter is created once and reused on later openings.
        if(colorSpectrumAdapter == null){
            colorSpectrumAdapter = new ColorSpectrumAdapter(getApplicationContext(), indexColors);
        }
        lsvSubMenuOptions.setAdapter(colorSpectrumAdapter);
        colorSpectrumAdapter.notifyDataSetChanged();
        // DEFCOLOR is the fallback colour. It is replaced by the bubble's colour only while text
        // is being edited.
        int defaultTxtColor =Color.parseColor(DEFCOLOR);
        if (isText) {
            defaultTxtColor = edtBubbleClickNew.getCurrentTextColor();
        }
        LayerDrawable shape = (LayerDrawable) tvColorInnerfont.getBackground();
        GradientDrawable innergradientDrawable = (GradientDrawable) shape.findDrawableByLayerId(R.id.Doodle_circularbg_inner);
        innergradientDrawable.setColor(defaultTxtColor);

        // subEditCode 5 marks the colour sub-editor as the active mode.
        subEditCode = 5;

    }

    private int subEditCode;

    private void addPicInGallery(String path) {
        // Ask the media scanner to index the saved file so it appears in the gallery.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(path);
        Uri contentUri = Uri.fromFile(f);
        intent.setData(contentUri);
        this.sendBroadcast(intent);
    }

    private boolean isExitPopupOpen;
    /**
     * click on back button
     */
    private void clickBackButton() {

        // While isExitPopupOpen is true, repeated back presses show no second dialog.
        if (!isExitPopupOpen) {

            // user language from shared preferences

		/* users current page code */
            String crntPageCode = "6";
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            int language = prefs.getInt("LangCode", 0);

            DBOpenHelper dbOpenHelper = new DBOpenHelper(this);
            HashMap<String, String> labelhp = dbOpenHelper
                    .getLanguageForPage(crntPageCode, language);

            String headerheadr = "Exit";

            // Falls back to "Exit" when the table has no footer_exit entry.
            if (labelhp != null && labelhp.containsKey("footer_exit")) {
                headerheadr = labelhp.get("footer_exit");
            }

            // Labels not loaded from the language table get English defaults. These are stored in
            // the fields, so they are reused next time.
            if (conLbl == null) {
                conLbl = "Are you sure want to cancel?";
            }
            if (yesLbl == null) {
                yesLbl = "Yes";
            }
            if (noLbl == null) {
                noLbl = "No";

            }

            final GeneralDialogIcon dialog = GeneralDialogIcon.getInstance();
            dialog.createDialog(this);
            dialog.configureDialog(headerheadr, conLbl, noLbl, yesLbl,
                    0, "\ue960",
                    new OnDialogClicked() {

                        @Override
                        public void onOk() {
                            isExitPopupOpen = false;
                            dialog.closeDialog();
                            // Only the confirm button finishes the activity; cancel just closes
                            // the dialog.
                            finish();
                        }

                        @Override
                        public void onCancel() {

                            isExitPopupOpen = false;
                            dialog.closeDialog();
                        }
                    });

            dialog.showDialog();
        }

    }


    protected void initThemePopUp(Dialog dialog) {
        // apply theme popup>>
        AppThemeClass appThemeClass = NgageApplication.getInstance()
                .getThemeClass();
        // With no theme set, the dialog keeps its layout colours.
        if (appThemeClass != null) {

            // header
            TextView tvpopHeaderHome = (TextView) dialog
                    .findViewById(R.id.header_clearconversation);
            // Each colour is applied only when present and non-empty. Color.parseColor throws
            // IllegalArgumentException on a malformed value, such as one missing '#'.
            if (appThemeClass.getPopdet_head_bgclr() != null
                    && !appThemeClass.getPopdet_head_bgclr().equalsIgnoreCase("")) {
                tvpopHeaderHome.setBackgroundColor(Color.parseColor(appThemeClass.getPopdet_head_bgclr()));
            }
            if (appThemeClass.getPopdet_head_txtclr() != null
                    && !appThemeClass.getPopdet_head_txtclr()
                    .equalsIgnoreCase("")) {
                tvpopHeaderHome.setTextColor(Color.parseColor(appThemeClass
                        .getPopdet_head_txtclr()));
            }

            // body
            TextView tvpopContentHome = (TextView) dialog
                    .findViewById(R.id.clearconversation_content);
            if (appThemeClass.getPopdet_body_bgclr() != null
                    && !appThemeClass.getPopdet_body_bgclr().equalsIgnoreCase("")) {
                tvpopContentHome.setBackgroundColor(Color.parseColor(appThemeClass
                        .getPopdet_body_bgclr()));
            }
            if (appThemeClass.getPopdet_body_para_txtclr() != null
                    && !appThemeClass.getPopdet_body_para_txtclr()
                    .equalsIgnoreCase("")) {
                tvpopContentHome.setTextColor(Color.parseColor(appThemeClass
                        .getPopdet_body_para_txtclr()));
            }

            // footer
            // halfcancel
            Button btnpopCancelHome = (Button) dialog
                    .findViewById(R.id.button_clearconversation_cancel);

            if (appThemeClass.getPopdet_hlfcncl_btn_bgclr() != null
                    && !appThemeClass.getPopdet_hlfcncl_btn_bgclr()
                    .equalsIgnoreCase("")) {
                btnpopCancelHome.setBackgroundColor(Color.parseColor(appThemeClass
                        .getPopdet_hlfcncl_btn_bgclr()));
            }
            if (appThemeClass.getPopdet_hlfcncl_btn_txtclr() != null
                    && !appThemeClass.getPopdet_hlfcncl_btn_txtclr()
                    .equalsIgnoreCase("")) {
                btnpopCancelHome.setTextColor(Color.parseColor(appThemeClass
                        .getPopdet_hlfcncl_btn_txtclr()));
            }

            // halfsubmit
            Button btnpopSubmitHome = (Button) dialog
                    .findViewById(R.id.button_clearconversation_ok);

            if (appThemeClass.getPopdet_hlfsbt_btn_bgclr() != null
                    && !appThemeClass.getPopdet_hlfsbt_btn_bgclr()
                    .equalsIgnoreCase("")) {
                btnpopSubmitHome.setBackgroundColor(Color.parseColor(appThemeClass
                        .getPopdet_hlfsbt_btn_bgclr()));
            }
            if (appThemeClass.getPopdet_hlfsbt_btn_txtclr() != null
                    && !appThemeClass.getPopdet_hlfsbt_btn_txtclr()
                    .equalsIgnoreCase("")) {
                btnpopSubmitHome.setTextColor(Color.parseColor(appThemeClass
                        .getPopdet_hlfsbt_btn_txtclr()));
            }

            // footer
            if (appThemeClass.getPopdet_foot_div_colr() != null
                    && !appThemeClass.getPopdet_foot_div_colr()
                    .equalsIgnoreCase("")) {
                // The footer divider uses view id view1 in the dialog layout.
                dialog.findViewById(R.id.view1).setBackgroundColor(
                        Color.parseColor(appThemeClass.getPopdet_foot_div_colr()));
            }

        }

        // apply theme popup <<

    }

}
