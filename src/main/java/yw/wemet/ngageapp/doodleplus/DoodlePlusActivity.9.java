package yw.wemet.ngageapp.doodleplus;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import java.util.HashMap;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.NgageCamera.cwac_camera.DemoCameraFragment;
import yw.wemet.ngageapp.NgageCamera.cwac_camera.camera.CameraView;
import yw.wemet.ngageapp.PrivacyFeatureDialogPopUp.PrivacyFeaturePopUp;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.doodleplus.EffectsFilter.gpuimage.GPUImageView;
import yw.wemet.ngageapp.doodleplus.fragment.EffectsFragment;
import yw.wemet.ngageapp.personalizesticker.AutoResizeEditText;
import yw.wemet.ngageapp.personalizesticker.SingleFingerView;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.HorizontalListView;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * Host screen for the doodle editor. It handles clicks, touches, list item picks, colour changes,
 * GL rendering, picture-saved callbacks and effect callbacks. Most state lives in the boolean mode
 * flags and the subEditCode and level fields that onClick sets.
 */
public class DoodlePlusActivity extends NgageBaseFragmentActivity implements ColorPicker.OnColorChangedListener, GLSurfaceView.Renderer, View.OnClickListener, GPUImageView.OnPictureSavedListener, SingleFingerView.CustomTouchListner, AdapterView.OnItemClickListener, View.OnTouchListener, EffectsFragment.EffectsListner {

    private AutoResizeEditText aretTextTemplate;
    String backLbl;
    private boolean clicked;
    private Bitmap collageimvpersonalizeBitmap;
    private ColorSpectrumAdapter colorSpectrumAdapter;
    DemoCameraFragment current;
    BitmapDrawable drawable;
    private TextView editok;
    AutoResizeEditText edtBubbleClick;
    EditText edtBubbleClickNew;
    FrameLayout fmTextColor;
    public FrameLayout frameAddOnImage;
    TextView gallery_btn;
    private HorizontalListView hlvColorPanel;
    private HorizontalScrollView hsvTransperencyScrollContainer;
    private String imgSavdAlrt;
    SingleFingerView imvAddOnImage;
    TextView imvBack;
    ImageView imvDoodlePlusImage;
    private boolean isAudioAdded;
    private boolean isBrushSizeOpen;
    private boolean isFlashOn;
    private boolean isImage;
    boolean isPaintOn;
    boolean isTextOn;
    LinearLayout linearAddOnImage;
    private LinearLayout linearFont;
    RelativeLayout linearSubMenu;
    private RelativeLayout linearTransparency;
    private LinearLayout llAudioEdit;
    private LinearLayout llTextcolorfontBottomControl;
    private LinearLayout llTransparencyoneicon;
    private LinearLayout lldeleteInsert;
    private LinearLayout lldeletetext;
    private com.devsmart.android.ui.HorizontalListView lsvCategoryThumbsub;
    com.devsmart.android.ui.HorizontalListView lsvSubMenuOptions;
    RelativeLayout relativeBubbleClick;
    private RelativeLayout relativeDoodleContainer;
    RelativeLayout relativeDoodlePlusContainer;
    private RelativeLayout rlDecorationBottomControl;
    private RelativeLayout rlInsertBottomControl;
    private RelativeLayout rlInsertTopControl;
    private RelativeLayout rlgridViewItems;
    private RecyclerView rvBrushSize;
    int subEditCode;
    private TextView textback;
    TextView tvClose;
    TextView tvCloseHorizontal;
    TextView tvOk;
    private TextView tvOkDecoration;
    private TextView tvScrollLeftHLVDecoration;
    private TextView tvScrollLeftTransparency;
    private TextView tvScrollRighTransparency;
    private TextView tvScrollRightHLVDecoration;
    private TextView tvStore;
    TextView tvTextFont;
    private TextView tvbackcanvasbackground;
    private TextView tvdeleteText;
    public HashMap<Integer, EffectsFragment> hmEffectsFragment;
    int level;
    boolean decorationTransperencyOpen;
    private boolean isFromGallery;
    private SVGStructureHelper.MODULE module;
    private boolean isTextTemplate;
    private boolean isFrame;
    private boolean insertTransperencyOpen;
    private boolean isFontSlected;
    private boolean isSingleTransperency;
    private boolean isWebviewVisible;
    private boolean fromChat;
    private boolean isFront;
    private boolean changeModeInProcess;

    enum TextAlign {
        LEFT,
        CENTER,
        RIGHT
    }

    enum MENU {
        SKETCH,
        TEXT,
        DECORATION,
        INSERT,
        BGCOLOR,
        CANVAS,
        AUDIO,
        GIFSPEED,
        NONE
    }

    // Routes each clicked view id to the matching editor action.
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.DoodlePlusActivity_tvDecorationTransperency:
                decorationTransperencyOpen = true;
                // Opened from the general decoration button, so the single-item mode is turned
                // off.
                isSingleTransperency = false;
                linearTransparency.setVisibility(View.VISIBLE);
                rlDecorationBottomControl.setVisibility(View.GONE);
                break;
            case R.id.DoodlePlusActivity_tvInsertTransperency:
                insertTransperencyOpen = true;
                linearTransparency.setVisibility(View.VISIBLE);
                rlInsertBottomControl.setVisibility(View.GONE);
                break;
            case R.id.tvdeleteText:
                lldeletetext.setVisibility(View.GONE);
                closeOkHideShowViews();
                deleteLastAddedSingleFingerView();
                OpenText();
                break;
            case R.id.editok:
                TextOkhandle();
                break;
            case R.id.DoodlePlusActivity_llAudioMenu:
                onMenuClicked(MENU.AUDIO);
                break;
            case R.id.ActivitySketch_tvScrollLeftHLV:
                lsvSubMenuOptions.scrollTo(-500);
                break;
            case R.id.tvScrollLeftTransparency:
                hsvTransperencyScrollContainer.scrollTo(hsvTransperencyScrollContainer.getScrollY() + 30, (int) hsvTransperencyScrollContainer.getScaleX());
                break;
            case R.id.tvScrollRighTransparency:
                hsvTransperencyScrollContainer.scrollTo(hsvTransperencyScrollContainer.getScrollX() + 30, hsvTransperencyScrollContainer.getScrollY());
                break;
            case R.id.ActivitySketch_tvScrollRightHLV:
                lsvSubMenuOptions.scrollTo(500);
                break;
            case R.id.tvScrollLeftHLVDecoration:
                hlvColorPanel.scrollTo(-500);
                break;
            case R.id.tvScrollRightHLVDecoration:
                lsvSubMenuOptions.scrollTo(500);
                break;
            case R.id.ActivitySketch_tvScrollLeftSize:
                rvBrushSize.scrollTo(rvBrushSize.getScrollY() + 30, (int) rvBrushSize.getScaleX());
                break;
            case R.id.ActivitySketch_tvScrollRighSize:
                rvBrushSize.scrollTo(rvBrushSize.getScrollX() + 30, rvBrushSize.getScrollY());
                break;
            case R.id.tvOk:
                if (isTextTemplate) {
                    onBackTextTemplateFontColorSize();
                } else {
                    linearFont.setVisibility(View.GONE);
                    SingleFingerView sfv = getSingleFingerView();
                    if (isTextOn) {
                        // Hides the soft keyboard that was opened for the text bubble before the
                        // views change.
                        InputMethodManager imm1 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm1.hideSoftInputFromWindow(edtBubbleClickNew.getWindowToken(), 0);
                        if (relativeBubbleClick.getVisibility() == View.VISIBLE) {
                            // Empty text adds no sticker. The bubble is just hidden and the top
                            // menu comes back.
                            if (edtBubbleClickNew.getText().length() > 0) {
                                // The edit box background is cleared before the bubble is
                                // captured, so its border does not show in the sticker bitmap.
                                edtBubbleClickNew.setBackground(null);
                                relativeBubbleClick.setVisibility(View.GONE);
                                linearFont.setVisibility(View.GONE);
                                tvStore.setVisibility(View.GONE);
                                lsvSubMenuOptions.setVisibility(View.GONE);
                                linearAddOnImage.setVisibility(View.VISIBLE);

                                edtBubbleClickNew.setBackground(null);

                                imvAddOnImage.setVisibility(View.GONE);
                                // The sticker is a snapshot of the bubble layout taken at this
                                // moment. Later edits to the EditText do not change the sticker.
                                Bitmap bitmap = UtilFunctions.getInstance().getBitmapFromViewForDoodlePlus(relativeBubbleClick);
                                // The bitmap's own width and height are passed, so the sticker
                                // starts at the bubble's captured size.
                                sfv.setImageBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight());
                                sfv.setScaleTypeFitCenterInside();
                                frameAddOnImage.addView(sfv);
                            } else {
                                relativeBubbleClick.setVisibility(View.GONE);
                                linearSubMenu.setVisibility(View.GONE);
                                openTopMenu();

                            }
                        } else {
                            edtBubbleClickNew.setBackground(null);
                            // When the bubble is not showing, the last added-on image is frozen.
                            // Its controller is hidden and touch is turned off, which ends text
                            // mode.
                            SingleFingerView imageLast = getLastAddOnImage();
                            if (imageLast != null) {
                                imageLast.setControllerVisibility(false);
                                imageLast.disableImageTouch();
                            }

                            if (imageLast != null) {
                                imageLast.setControllerVisibility(false);
                            }
                            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), getBitmapFromViewForDoodlePlus(relativeDoodlePlusContainer));
                            openBottomMenu();
                            edtBubbleClickNew.setText("");
                            closeOkHideShowViews();
                            isTextOn = false;
                        }
                    } else if (isImage) {
                        // Controllers are hidden while the container is captured, so their handles
                        // are not baked into the background image. They are shown again
                        // afterwards.
                        imvAddOnImage.setControllerVisibility(false);
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), UtilFunctions.getInstance().getBitmapFromViewForDoodlePlus(relativeDoodlePlusContainer));
                        // The flattened container becomes the background of the main image. Later
                        // edits draw on top of this snapshot.
                        imvDoodlePlusImage.setBackground(bitmapDrawable);

                        imvAddOnImage.setControllerVisibility(true);

                        linearAddOnImage.setVisibility(View.GONE);
                        closeOkHideShowViews();
                        isImage = false;
                    } else if (isPaintOn) {
                        // Paint strokes are flattened into the background in the same way as
                        // images.
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), UtilFunctions.getInstance().getBitmapFromViewForDoodlePlus(relativeDoodlePlusContainer));
                        imvDoodlePlusImage.setBackground(bitmapDrawable);
                        closeOkHideShowViews();

                    }
                }
                break;

            case R.id.fmTextColor:
                // level records how deep the text editing menus are: 2 for the font list and 3 for
                // text colour. Back handling can use it to unwind one step at a time.
                level = 3;
                llTextcolorfontBottomControl.setVisibility(View.GONE);
                openTextColor();
                closeTopBottomMenu();
                // The colour adapter is built once, on first use, and reused on later visits to
                // the text colour panel.
                if (colorSpectrumAdapter == null)
                    colorSpectrumAdapter = new ColorSpectrumAdapter(getApplicationContext(), UtilFunctions.getInstance().getIndexColors());
                linearSubMenu.setVisibility(View.GONE);
                linearTransparency.setVisibility(View.GONE);
                lsvSubMenuOptions.setAdapter(colorSpectrumAdapter);
                lsvSubMenuOptions.setVisibility(View.VISIBLE);
                // subEditCode tells later list item clicks which panel is active. This branch uses
                // 5 for text colour, and the other branches use 2 for brush size and 4 for fonts.
                subEditCode = 5;
                break;
            case R.id.DoodlePlusActivity_llTextTemplateBGImageMenu:
                onMenuClicked(MENU.INSERT);
                break;
            case R.id.DoodlePlusActivity_llTextMenu:
                onMenuClicked(MENU.TEXT);
                if (isWebviewVisible) {
                    PrivacyFeaturePopUp.getInstance(DoodlePlusActivity.this).setWebviewVisibility(!isWebviewVisible);
                }
                break;
            case R.id.DoodlePlusActivity_llSendMenu:
                // From chat, the send button does nothing. The return leaves onClick at once, so
                // no later code in this method runs.
                if (fromChat)
                    return;
                onSendClick();
                break;
            case R.id.DoodlePlusActivity_llBrushMenu:
                onMenuClicked(MENU.SKETCH);
                break;
            case R.id.DoodlePlusActivity_llCancelRecorded:
                // Audio is cleared only when the edit panel is visible. A cancel from any other
                // state is ignored.
                if (llAudioEdit.getVisibility() == View.VISIBLE) {
                    closeAudio();
                    clearAudio();
                }
                break;
            case R.id.DoodlePlusActivity_llRecordOwn:
                onAudioRecordClicked();
                break;
            case R.id.DoodlePlusActivity_llFontStoreContainerAll:
                openDoodlePlusStoreFont();
                break;
            case R.id.DoodlePlusActivity_llPlayRecorded:
                playOrStopAudio();
                break;
            case R.id.DoodlePlusActivity_llSendRecorded:
                // Marks the recording as kept before the audio panel closes.
                isAudioAdded = true;
                closeAudio();
                break;
            case R.id.DoodlePlusActivity_llBackgroundcolor:
                onMenuClicked(MENU.BGCOLOR);
                break;
            case R.id.DoodlePlusActivity_llBackgroundMenu:
                onMenuClicked(MENU.CANVAS);
                break;
            case R.id.DoodlePlusActivity_llTextSizeMenu:
                openTextSize();
                break;
            case R.id.DoodlePlusActivity_llTextAlignMenu:
                openTextAlign();
                break;
            case R.id.DoodlePlusActivity_llTextAlignLeft:
                onTextAlignClicked(TextAlign.LEFT);
                break;
            case R.id.DoodlePlusActivity_llTextAlignCenter:
                onTextAlignClicked(TextAlign.CENTER);
                break;
            case R.id.DoodlePlusActivity_llTextAlignRight:
                onTextAlignClicked(TextAlign.RIGHT);
                break;
            case R.id.imvBack:
                finish();
                break;
            case R.id.DoodlePlusActivity_llBackMenu:
                clickBackButton();
                break;
            case R.id.DoodlePlusActivity_llSaveMenu:
                // The file name is the current time in milliseconds. Two saves in the same
                // millisecond would write to the same path.
                String path = FolderDirectories.NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/" + FolderDirectories.APP_NAME + "/" + System.currentTimeMillis() + ".jpeg";
                // Text templates save only the template text view. Other modes save the whole
                // doodle container.
                if (isTextTemplate) {
                    UtilFunctions.getInstance().saveBitmap(path, UtilFunctions.getInstance().getBitmapFromViewForDoodlePlus(aretTextTemplate));
                } else {
                    UtilFunctions.getInstance().saveBitmap(path, UtilFunctions.getInstance().getBitmapFromViewForDoodlePlus(relativeDoodleContainer));
                }
                // Registers the saved file so it can show up in the device gallery.
                addPicInGallery(path);
                // Uses the loaded alert text when there is one, otherwise a fixed English message.
                if (imgSavdAlrt != null)
                    Toast.makeText(this, imgSavdAlrt, Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(this, "Image saved!!!", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tvBrushSize:
                linearFont.setVisibility(View.VISIBLE);
                lsvSubMenuOptions.setVisibility(View.VISIBLE);
                subEditCode = 2;
                break;
            case R.id.inner_llBrushColorMenu:
                isBrushSizeOpen = false;
                openBrushColor();
                break;
            case R.id.inner_llBrushSizeMenu:
                openBrushSize();
                break;
            case R.id.tvSendTransparency:
                linearTransparency.setVisibility(View.GONE);
                openTopMenu();
                lsvCategoryThumbsub.setVisibility(View.GONE);
                if (isTextOn) {
                    if (relativeBubbleClick.getVisibility() == View.VISIBLE) {
                        relativeBubbleClick.setVisibility(View.GONE);
                        tvTextFont.setVisibility(View.GONE);
                        fmTextColor.setVisibility(View.GONE);
                        linearFont.setVisibility(View.GONE);
                        tvStore.setVisibility(View.GONE);
                        lsvSubMenuOptions.setVisibility(View.GONE);
                        linearAddOnImage.setVisibility(View.VISIBLE);
                        edtBubbleClick.setBackground(null);
                        // Here the bubble snapshot replaces the bitmap of the shared
                        // imvAddOnImage. No new view is created, unlike the tvOk path.
                        imvAddOnImage.setImageBitmap(UtilFunctions.getInstance().getBitmapFromViewForDoodlePlus(relativeBubbleClick));
                        openBottomMenu();
                    } else {
                        // Same capture pattern: hide the controller, snapshot, then restore it.
                        imvAddOnImage.setControllerVisibility(false);
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), UtilFunctions.getInstance().getBitmapFromViewForDoodlePlus(relativeDoodlePlusContainer));
                        // The border is put back and the text cleared, so the next text entry
                        // starts from a blank bordered box.
                        edtBubbleClick.setBackground(getResources().getDrawable(R.drawable.border_bg));
                        edtBubbleClick.setText("");
                        imvAddOnImage.setControllerVisibility(true);
                        openBottomMenu();
                        closeOkHideShowViews();
                        isTextOn = false;
                    }
                } else if (isImage) {
                    onImageOkClick();
                } else if (isPaintOn) {
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), UtilFunctions.getInstance().getBitmapFromViewForDoodlePlus(relativeDoodlePlusContainer));
                    imvDoodlePlusImage.setBackground(bitmapDrawable);
                    openBottomMenu();
                    closeOkHideShowViews();
                } else if (isFrame) {
                    // In frame mode, confirming the transparency only clears the frame flag.
                    isFrame = false;
                }
                break;
            case R.id.ActivitySketch_llBrushUndoMenu:
                openBrushUndoClicked();
                break;
            case R.id.tvClose:
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edtBubbleClickNew.getWindowToken(), 0);
                closeOkHideShowViews();
                break;
            case R.id.ActivitySketch_llBrushMoveMenu:
                openBrushPaintStyle();
                break;
            case R.id.ActivitySketch_llBrushSelectMenu:
                openBrushSelectionDialog();
                break;
            case R.id.ActivitySketch_llEraserMenu:
                openEraser();
                break;
            case R.id.ActivitySketch_llEraserBack:
                onBackPressed();
                break;
            case R.id.ActivitySketch_llBrushZoomMenu:
                openBrushZoomClicked();
                break;
            case R.id.ActivitySketch_llBrushBackMenu:
                onBackPressed();
                break;
            case R.id.ActivitySketch_llBrushZoomBack:
                onBackPressed();
                break;
            case R.id.tvOkDecoration:
                onDecorationBackClicked();
                break;
            case R.id.DoodlePlusActivity_llDecorateMenu:
                onMenuClicked(MENU.DECORATION);
                break;
            case R.id.DoodlePlusActivity_llGifCapture:
                startGifCapture();
                break;
            case R.id.DoodlePlusActivity_llDeleteAddonMenu:
                deleteAddon();
                break;
            case R.id.DoodlePlusActivity_llFilterCollageBack:
                // Discards every effect fragment and, when an original bitmap was kept, restores
                // it before the collage filter screen closes.
                hmEffectsFragment.clear();
                if (collageimvpersonalizeBitmap != null) {
                    imvDoodlePlusImage.setImageBitmap(collageimvpersonalizeBitmap);
                }
                onCollageFilterBackClicked();
                break;
            case R.id.DoodlePlusActivity_llFilterCollageOk:
                onCollageFilterOkClicked();
                break;
            case R.id.DoodlePlusActivity_llGifSpeedOk:
                onGifSpeedOkClicked();
                break;
            case R.id.DoodlePlusActivity_llGifSpeedMenu:
                onMenuClicked(MENU.GIFSPEED);
                break;
            case R.id.DoodlePlusActivity_llGifCaptureOk:
                // Confirming the GIF capture closes the frame count panel first, then opens the
                // speed panel.
                onFrameCountBackClick();
                openGifSpeed();
                break;
            case R.id.DoodlePlusActivity_llFrameCountBack:
                onFrameCountBackClick();
                break;
            case R.id.DoodlePlusActivity_llGifSpeedBack:
                onGifSpeedBackClicked();
                break;
            case R.id.DoodlePlusActivity_llDeleteAddonOkMenu:
                onBackPressed();
                break;
            case R.id.DoodlePlusActivity_llInsertMenu:
                onMenuClicked(MENU.INSERT);
                break;
            case R.id.DoodlePlusActivity_tvHLVback:
                rlgridViewItems.setVisibility(View.GONE);
                closeCategory();
                break;
            case R.id.lldeleteInsert:
                // There may be no added-on image yet, so each use of sfv is null-checked.
                SingleFingerView sfv = getLastAddOnImage();
                if (sfv != null) {
                    sfv.setControllerVisibility(false);
                    sfv.disableImageTouch();
                    // The child views are removed before the image itself, and the controller is
                    // hidden at both points.
                    sfv.removeAllViews();
                }
                rlInsertTopControl.setVisibility(View.GONE);
                linearTransparency.setVisibility(View.GONE);
                if (sfv != null) {
                    sfv.removeImage();
                    sfv.setControllerVisibility(false);
                }

                openTopBottomMenu();
                openEffectsController();
                rlInsertBottomControl.setVisibility(View.GONE);
                linearTransparency.setVisibility(View.GONE);
                // Clearing this flag keeps later back handling from treating the insert
                // transparency panel as open.
                insertTransperencyOpen = false;

                break;

            case R.id.tvTextFont:
                level = 2;
                // Marks that the font list is open. The Ok button then shows a back icon and the
                // back label.
                isFontSlected = true;
                // Falls back to the literal "Back" when no localised label was loaded.
                if(backLbl!=null)
                {
                    textback.setText(backLbl);
                }
                else {
                    textback.setText("Back");

                }
                tvOk.setBackgroundResource(R.drawable.icon_back);
                showFonts();
                subEditCode = 4;
                break;
            case R.id.tvCloseHorizontal:
                closeCanvas();
                break;
            case R.id.StickerGreeting_tvDecorationTransperencyone:
                decorationTransperencyOpen = true;
                // isSingleTransperency marks that the transparency panel was opened from the
                // single-item icon rather than the general decoration button.
                isSingleTransperency = true;
                linearTransparency.setVisibility(View.VISIBLE);
                rlDecorationBottomControl.setVisibility(View.GONE);
                llTransparencyoneicon.setVisibility(View.GONE);
                break;
            case R.id.tvbackcanvasbackground:
                onBackPressed();
                break;

            case R.id.DoodlePlusActivity_llSwitchCameraMenu:
                // Posting to a Handler moves the camera mode change onto a later pass of the main
                // looper, after this click has been fully handled.
                Handler h = new Handler();
                h.post(new Runnable() {
                    public void run() {
                        // The flag is read when the posted runnable runs, not when the click
                        // happens. A switch that starts between the click and the run is still
                        // respected.
                        if (!changeModeInProcess) {
                            changModeCWACCamera(R.id.container);

                        }
                    }
                });
                break;
            case R.id.DoodlePlusActivity_llFlashMenu:
                setFlashSetting();
                break;
            case R.id.capture_camera:
                // While a capture is marked as in progress, more taps on the capture button are
                // ignored.
                if (clicked) {
                } else {
                    captureImageFromCWACCamrera();
                }
                break;
            case R.id.gallery_btn:
                isFromGallery = true;

                // The module is set before the picker opens, so the result is treated as a gallery
                // image.
                DoodlePlusActivity.this.module = SVGStructureHelper.MODULE.GALLERY;

                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Request code 500 must match the value that the result handler checks for a
                // gallery pick.
                startActivityForResult(intent, 500);
                break;
            case R.id.DoodlePlusActivity_llUserSelectionPlayAudio:
                playOrStopAudio();
                break;
            case R.id.flash_btn:
                setFlashSettingImageVideoCamera();
                flashOnOff();
                break;
            case R.id.reverse_camera:
                Handler h1 = new Handler();
                h1.post(new Runnable() {
                    public void run() {
                        if (!changeModeInProcess) {
                            // Flash is marked on after every switch, so the next reverse click
                            // will toggle the flash mode.
                            changModeCWACCamera();
                            isFlashOn = true;
                        }
                    }
                });
                // This reads isFlashOn straight away, before the posted runnable sets it to true.
                // On this click the branch sees the value from before the camera switch.
                if (isFlashOn) {
                    if (CameraView.isFlashAvailable) {

                        // Toggles between "torch" and "off". Any other current mode, such as
                        // "auto", becomes "torch".
                        current.setFlashMode(current.getFlashMode().equals("torch") ? "off" : "torch");
                    } else if (!isFront) {
                        current.setFlashMode(current.getFlashMode().equals("torch") ? "off" : "torch");
                    }
                }
                break;
            default:
                break;
        }

    }

}
