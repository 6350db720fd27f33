package yw.wemet.ngageapp.doodleplus;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import java.util.HashMap;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.Sharing.SocialPlatform;
import yw.wemet.ngageapp.chat_util.CanvasBackground;
import yw.wemet.ngageapp.chats.MessageActivity;
import yw.wemet.ngageapp.personalizesticker.SingleFingerView;
import yw.wemet.ngageapp.util.AppLanguageContainer;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.HorizontalListView;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class StickerGreetingActivity extends NgageBaseFragmentActivity implements View.OnTouchListener,
        View.OnClickListener, SingleFingerView.CustomTouchListner, AudioManager.OnAudioFocusChangeListener {

    private boolean isText, isGreeting, isCutout, isFontSlected, isDecorationOpen;
    private boolean fromOutsideNgage;
    private boolean isDecorationItemSelected;
    private boolean isDecorationSticker;
    private boolean iswebSticker ;


    private String type;

    private SocialPlatform socialObj;

    private String assetName;

    private String asset_type_id, asset_type, folderName, ROOT_FOLDER_PATH, jsonpath, catid;
    private String subfolderName;
    private String mod_id;
    private int level, subEditCode;

    private String modulename;
    private boolean isPlus;

    private int asset_id;
    private JSONObject parent;
    List<String> detail_list, material_list;
    private Bundle bundle;
    private EditText  edtBubbleClickNew;
    private HorizontalListView hlvColorPanel;
    private FrameLayout fmTextColor;
    private LinearLayout llTransperency;
    private RelativeLayout  mainMenuTop;
    private LinearLayout  mainMenuBottom;
    private LinearLayout lldeletetext;
    private FrameLayout fmImageContainer;
    private TextView   tvdeleteText;
    private TextView tvUserSelectionPlayAudio;
    /**
     * Static, so one player is shared by all instances. initVariable replaces it on each start.
     */
    private static MediaPlayer mp;
    private boolean changeModeInProcess;

    private LinearLayout llsbGifSpeed, llGifSpeedProgressBar;
    String netwrkisuLbl;
    private String yesLbl, noLbl, conLbl, playLbl2, recordAgainLbl, noAssetLbl1, typeLbl, pauseLbl1,
            stickermsg, imgSavdAlrt;
    private TextView tvTextFont, tvOkText, tvAdjustSpeed,editok;
    private HorizontalScrollView hsvTransperencyScrollContainer;
    boolean activateCutoutImg;
    private TextView tvScrollRighTransparency;
    private TextView tvScrollLeftTransparency;
    private ImageView ivPoweredByLogo;
    private LinearLayout llAudioEdit, llGifSpeedOk;
    private RelativeLayout rlGifCaptureBottomControl;
    private RelativeLayout rlGifSpeedTopControl, rlGifSpeedBottomControl;
    private boolean isAudioAdded, isGifSpeed, isFrameCount, isPlaying, isAudioPermissionGrant;
    private RelativeLayout rlFrameCountTopControl;
    private RelativeLayout rlFrameCountBottomControl;
    private SeekBar sbGifSpeed;
    private AudioManager audioManager;

    private void initLanguage() {
        AppLanguageContainer container = new AppLanguageContainer(this);

        yesLbl = container.yesLbl;
        noLbl = container.noLbl;
        conLbl = container.conLbl;
        playLbl2 = container.playLbl2;
        recordAgainLbl = container.recordAgainLbl;
        noAssetLbl1 = container.noAssetLbl1;
        typeLbl = container.typeLbl;
        pauseLbl1 = container.pauseLbl1;
        stickermsg = container.stickermsg;
        imgSavdAlrt = container.imgSavdAlrt;



        // Language code 0 is used when none has been stored.
        int defaultLangCode = PreferenceManager.getDefaultSharedPreferences(this)
                .getInt("LangCode", 0);
        DBOpenHelper db = new DBOpenHelper(this);

        HashMap<String, String> msgMap = db.getLanguageForPage("25", defaultLangCode);
        // Falls back to English text when the language table has no entry for this page or key, or
        // returns no map at all.
        if (msgMap != null && msgMap.containsKey("netwrkisuLbl"))
            netwrkisuLbl = msgMap.get("netwrkisuLbl");
        else
            netwrkisuLbl = "Network Issue";


        if (msgMap != null && msgMap.containsKey("nointrntcontyLbl"))
            networkMsg = msgMap.get("nointrntcontyLbl");
        else
            networkMsg = "No internet connectivity.";
    }

    String networkMsg;

    private void initVariable() {
        // Reset so that MessageActivity does not see a sticker as sent until this screen sends
        // one.
        MessageActivity.isStickerSent = false;
        Intent intent = getIntent();
        bundle = intent.getExtras();
        if (intent != null && intent.hasExtra("isDecorationSticker"))
        {
            isDecorationSticker = intent.getBooleanExtra("isDecorationSticker", false);
        }
        catid = bundle.getString("catid");
        if (bundle.containsKey("folderName"))
            subfolderName = bundle.getString("folderName");
        jsonpath = bundle.getString("jsonpath");
        mod_id = bundle.getString("mod_id");
        if (mod_id == null)
            mod_id = "3";
        ROOT_FOLDER_PATH = FolderDirectories.get_NGAGE_FOLDER_STICKER();
        this.folderName = "stickers";

        if (getIntent().hasExtra("type"))
            type = getIntent().getStringExtra("type");

        mp = new MediaPlayer();

        // Plus mode depends only on whether the extra is present, not on its value.
        isPlus = getIntent().hasExtra("PLUSDIALOG");
        if (isPlus) {
            changeBackground(CanvasBackground.getInstance().getBackgroundForDefault(this));


            // Outside-app launches also carry the social platform object used when saving.
            if (getIntent().hasExtra("FromOutsideNgage")) {
                fromOutsideNgage = getIntent().getBooleanExtra("FromOutsideNgage", false);
                socialObj = getIntent().getParcelableExtra("SOCIAL");

            }
            if(getIntent().hasExtra("iswebSticker")){
                iswebSticker = getIntent().getBooleanExtra("iswebSticker", false);
            }
            if (type.equalsIgnoreCase("greeting")) {
                ivPoweredByLogo.setImageResource(R.drawable.personalizedgreeting);

            } else if (type.equalsIgnoreCase("sticker"))
                ivPoweredByLogo.setImageResource(R.drawable.personalizedcards);
        } else {
            changeBackground(CanvasBackground.getInstance().getBackground());
        }
    }




    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.SteekerGreeting_tvCloseRecording:
                // level is reduced only when the audio panel was actually open, so closing an
                // audio panel that was never opened leaves the menu depth unchanged.
                if (llAudioEdit.getVisibility() == View.VISIBLE) {
                    level--;
                    closeAudio();
                    clearAudio();

                }
                MainApp.getInstance().clearTrackinfo();
                break;
            case R.id.SteekerGreeting_tvDecorationContainerback:
                onBackPressed();
                break;
            case R.id.SteekerGreeting_tvGreetingPersonalizeClose:
                closeGreetingText();
                break;
            case R.id.SteekerGreeting_tvGreetingPersonalizeColor:
                showColorPallets();
                break;
            case R.id.SteekerGreeting_tvGreetingPersonalizeFont:
                showFonts();
                break;
            case R.id.SteekerGreeting_tvGreetingPersonalizeOk:
                handleText();
                break;
            case R.id.SteekerGreeting_tvHLVback:
                onDecorationBackClick();

                break;
            case R.id.SteekerGreeting_tvMainCategoryAudio:
                if (isAudioPermissionGrant)
                    startAudioRecording();
                break;
            case R.id.SteekerGreeting_tvMainCategoryDecoration:
                // level counts how many category panels are open. Every opening path increments
                // it, and the back paths decrement it.
                ++level;
                isDecorationOpen = true;
                initDynamicCategory();
                break;
            case R.id.SteekerGreeting_tvMainCategoryEditDefaultText:
                openEditDefaultText();
                break;
            case R.id.SteekerGreeting_tvMainCategoryText:
                ++level;
                isText = true;
                openGreetingText();
                break;
            // Back order: a selected decoration is confirmed first. Then one menu level is closed,
            // and audio is reset along with it. Only at level 0 does the screen itself go back.
            case R.id.SteekerGreeting_tvMainCategoryback:
                if (isDecorationItemSelected)
                    onDecorationOtherOkClicked();
                else if(level > 0){
                    level--;
                    closeAudio();
                    clearAudio();
                    closeCategory();
                }
                else
                    clickBackButton();
                break;
            case R.id.SteekerGreeting_tvPlay:
                playOrStopAudio();
                break;
            case R.id.SteekerGreeting_tvRecord:
                try {
                    // Audio focus is requested before recording starts. A failure is only logged,
                    // and recording still proceeds.
                    audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);
                }
                onAudioRecordClicked();
                break;
            case R.id.SteekerGreeting_tvSendRecording:
                // Sending the recording leaves the audio level and marks the clip as attached and
                // stopped, so the play control starts in the play state.
                level--;
                tvUserSelectionPlayAudio.setVisibility(View.VISIBLE);
                tvUserSelectionPlayAudio.setBackground(getResources().getDrawable(R.drawable.icon_play));
                isAudioAdded = true;
                isPlaying = false;
                closeAudio();
                break;
            case R.id.SteekerGreeting_tvTransperencyBack:
                llTransperency.setVisibility(View.GONE);
                openUserSelection();
                disableSingleFingerViewControl();
                break;
            case R.id.SteekerGreeting_tvUserSelectionPlayAudio:
                playOrStopAudio();
                break;
            case R.id.SteekerGreeting_tvUserSelectionReset:
                resetAllView();
                break;
            case R.id.SteekerGreeting_tvUserSelectionSend:
                try {
                    if (isGreeting) {
                        asset_id = 2;
                        asset_type = "greetings";
                    } else {
                        asset_id = 3;
                        asset_type = "sticker";
                    }
                    if(assetName!=null) {
                        // asset_type_id is the asset name up to its first dot, e.g. "12.png" gives
                        // "12". With no dot, or a null name, it keeps its previous value.
                        int dotIndex = assetName.indexOf(".");
                        if(dotIndex != -1)
                            asset_type_id = assetName.substring(0, dotIndex);
                    }
                    // mod_id defaults to "3" in initVariable, giving "onetoone". Any value outside
                    // 1 to 4 leaves modulename as it was before.
                    if (mod_id.equalsIgnoreCase("1")) {
                        modulename = "broadcast";
                    } else if (mod_id.equalsIgnoreCase("2")) {
                        modulename = "groupChat";
                    } else if (mod_id.equalsIgnoreCase("3")) {
                        modulename = "onetoone";
                    } else if (mod_id.equalsIgnoreCase("4")) {
                        modulename = "n-plus";
                    }

                    parent = new JSONObject();

                    JSONArray jsonarray = new JSONArray();

                    JSONObject json = new JSONObject();
                    JSONArray arr = new JSONArray();

                    // This loop runs exactly once, so asset_info always holds a single object.
                    // Every detail_list entry is paired with the material_list entry at the same
                    // index, so both lists must be at least that long.
                    for (int i = 0; i < 1; i++) {
                        json = new JSONObject();

                        for (int j = 0; j < detail_list.size(); j++) {
                            JSONObject json1 = new JSONObject();

                            json1.put("materialid", detail_list.get(j));
                            json1.put("materialtype", material_list.get(j));
                            arr.put(json1);
                        }

                        json.put("assetused", arr);
                        json.put("asset_type", asset_type);
                        json.put("asset_id", asset_id);
                        json.put("platform", "n-gage");
                        json.put("asset_type_id", asset_type_id);

                    }

                    jsonarray.put(json);
                    parent.put("asset_info", jsonarray);

                    parent.put("modulename", modulename);
                    parent.put("moduleid", mod_id);

                    // The activity log receives the built JSON with all numeric identifiers passed
                    // as zero.
                    UtilFunctions.getInstance().createActivityLogFile(getApplicationContext(),
                            0, "0", "0", "0",
                            "0", parent.toString());
                    Log.d("output", parent.toString());
                } catch (JSONException e) {
                    PrintUtil.printStackTrace(e);
                }

                // Only the plus-dialog and outside-app flows save here. Otherwise this click only
                // logs the usage JSON.
                if(isPlus || fromOutsideNgage){
                    handleSave();
                }
                break;
            case R.id.StickerGreeting_llDeleteAddonMenu:
                deleteAddon();
                break;
            case R.id.StickerGreeting_llDeleteAddonOkMenu:
                onBackPressed();
                break;
            case R.id.StickerGreeting_llFlashMenu:
                setFlashSetting();
                break;
            case R.id.StickerGreeting_llFrameCountBack:
                onFrameCountBackClick();
                break;
            case R.id.StickerGreeting_llGifCapture:
                startGifCapture();
                break;
            case R.id.StickerGreeting_llGifCaptureOk:
                onFrameCountBackClick();

                // After frame capture, the speed panel is opened only for non-cutout images.
                if (!isCutout)

                    openGifSpeed();

                break;
            case R.id.StickerGreeting_llGifSpeedBack:
                onGifSpeedBackClicked();
                break;
            case R.id.StickerGreeting_llGifSpeedMenu:
                openGifSpeed();
                break;
            case R.id.StickerGreeting_llGifSpeedOk:
                onGifSpeedOkClicked();
                break;
            case R.id.StickerGreeting_llSwitchCameraMenu:
                // The camera mode switch is posted to run after the current click has been
                // handled. changeModeInProcess skips it while a previous switch is still running.
                new Handler().post(new Runnable() {

                    @Override
                    public void run() {
                        if (!changeModeInProcess)
                            changModeCWACCamera();
                    }
                });
                break;
            case R.id.StickerGreeting_tvOkEditDefaultText:
                closeEditDefaultText();
                break;

            case R.id.StickerGreeting_tvSave:
                // Using the current time in milliseconds as the file name keeps repeated saves
                // from overwriting each other.
                String filePath = FolderDirectories.NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + FolderDirectories.APP_NAME + "/" + System.currentTimeMillis() + ".jpeg";
                UtilFunctions.getInstance().saveBitmap(filePath,
                        UtilFunctions.getInstance().getBitmapFromViewForDoodlePlus(fmImageContainer));
                addPicInGallery(filePath);
                // The translated alert is used when it is present, and an English default
                // otherwise.
                if (imgSavdAlrt != null)
                    Toast.makeText(this, imgSavdAlrt, Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(this, "Image saved!!!", Toast.LENGTH_SHORT).show();
                break;

            case R.id.StrickerGreeingActivity_tvScrollLeftHLV:
                // Each arrow press moves the colour panel by a fixed 500 in that direction.
                hlvColorPanel.scrollTo(-500);
                break;
            case R.id.StrickerGreeingActivity_tvScrollRightHLV:
                hlvColorPanel.scrollTo(500);

                break;
            case R.id.editok:

                TextOkhandle();
                break;
            case R.id.fmTextColor:

                openTextColor();

                break;
            // Same order as the main category back button, except that an open text edit is
            // confirmed before a menu level is closed.
            case R.id.tvOkText:
                if (isDecorationItemSelected)
                    onDecorationOtherOkClicked();
                else if (isText)
                    TextOkhandle();
                else if(level > 0){
                    level--;
                    closeAudio();
                    clearAudio();
                    closeCategory();
                }
                else
                    clickBackButton();

                break;
            case R.id.tvScrollLeftTransparency:
                // The transparency strip scrolls by 30 pixels per press, and the vertical offset
                // is kept.
                hsvTransperencyScrollContainer.scrollTo(hsvTransperencyScrollContainer.getScrollX() - 30, hsvTransperencyScrollContainer.getScrollY());
                break;
            case R.id.tvScrollRighTransparency:
                hsvTransperencyScrollContainer.scrollTo(hsvTransperencyScrollContainer.getScrollX() + 30, hsvTransperencyScrollContainer.getScrollY());
                break;
            case R.id.tvTextFont:
                isFontSlected = true;
                showFonts();
                // subEditCode is set only after showFonts returns, so showFonts sees the previous
                // code.
                subEditCode = 4;
                break;
            case R.id.tvdeleteText:

                lldeletetext.setVisibility(View.GONE);
                isText = true;
                // Deleting text clears the last added view's children and touch handling. The
                // empty edit box is then reopened so new text can be entered.
                SingleFingerView singleFingerView = getLastAddOnImage();
                if (singleFingerView != null) {
                    singleFingerView.setControllerVisibility(false);
                    singleFingerView.disableImageTouch();
                    singleFingerView.removeAllViews();
                }
                edtBubbleClickNew.setText("");
                openGreetingText();
                break;
        }
    }

    private void onGifSpeedOkClicked() {
        isGifSpeed = false;
        rlGifSpeedTopControl.setVisibility(View.GONE);
        rlGifSpeedBottomControl.setVisibility(View.GONE);
        mainMenuTop.setVisibility(View.VISIBLE);
        mainMenuBottom.setVisibility(View.VISIBLE);
    }

    private void onGifSpeedBackClicked() {
        // Back discards any seek bar changes made since openGifSpeed by restoring the snapshot.
        // The OK path keeps GIF_SPEED as the seek bar last set it.
        GIF_SPEED = GIF_SPEED_TEMP;
        isGifSpeed = false;

        // Restores the seek bar layout that openGifSpeed replaced with the progress bar for a
        // cutout that is not yet active.
        if (isCutout && !activateCutoutImg) {

            llsbGifSpeed.setVisibility(View.VISIBLE);
            tvAdjustSpeed.setVisibility(View.VISIBLE);
            llGifSpeedProgressBar.setVisibility(View.GONE);
            llGifSpeedOk.setVisibility(View.VISIBLE);

        }
        rlGifSpeedTopControl.setVisibility(View.GONE);
        rlGifSpeedBottomControl.setVisibility(View.GONE);
        mainMenuTop.setVisibility(View.VISIBLE);
        mainMenuBottom.setVisibility(View.VISIBLE);
    }

    private void openGifSpeed() {
        // Snapshot of the current speed, so that onGifSpeedBackClicked can restore it when the
        // user leaves without confirming.
        GIF_SPEED_TEMP = GIF_SPEED;
        isGifSpeed = true;

        // For a cutout whose image is not yet active, the speed panel shows a progress bar instead
        // of the seek bar, and hides OK and the label. onGifSpeedBackClicked restores exactly
        // these four views.
        if (isCutout && !activateCutoutImg) {

            llsbGifSpeed.setVisibility(View.GONE);
            llGifSpeedProgressBar.setVisibility(View.VISIBLE);
            llGifSpeedOk.setVisibility(View.GONE);
            tvAdjustSpeed.setVisibility(View.GONE);


        }
        rlGifSpeedTopControl.setVisibility(View.VISIBLE);
        rlGifSpeedBottomControl.setVisibility(View.VISIBLE);
        mainMenuTop.setVisibility(View.GONE);
        mainMenuBottom.setVisibility(View.GONE);
        // The listener is installed again on every open and replaces the previous one. Progress
        // changes from code as well as from the user also rewrite GIF_SPEED.
        sbGifSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Maps seek bar progress to a frame delay by 10 ms per step from 1000 down, e.g.
                // progress 30 gives 700 and progress 75 gives 250. Higher progress means a shorter
                // delay and a faster GIF.
                GIF_SPEED = 1000 - progress * 10;
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {

            }

        });
    }

    /**
     * Hides the main menus while the frame count controls are shown.
     */
    private void openFrameCount() {
        isFrameCount = true;
        mainMenuTop.setVisibility(View.GONE);
        mainMenuBottom.setVisibility(View.GONE);
        rlFrameCountTopControl.setVisibility(View.VISIBLE);
        rlFrameCountBottomControl.setVisibility(View.VISIBLE);
        rlGifCaptureBottomControl.setVisibility(View.VISIBLE);
        initFrameCounter();
    }

}
