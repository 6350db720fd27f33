package yw.wemet.ngageapp.doodleplus;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import yw.wemet.ngageapp.DownloadTask.DownloadServiceTask;
import yw.wemet.ngageapp.FileManager.FileUtil;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.chats.FileSelectionUtility;
import yw.wemet.ngageapp.collage.CollageMakerHelper;
import yw.wemet.ngageapp.collage.widget.PhotoSortrView;
import yw.wemet.ngageapp.doodleplus.EffectsFilter.gpuimage.GPUImageView;
import yw.wemet.ngageapp.doodleplus.fragment.EffectsFragment;
import yw.wemet.ngageapp.doodleplus.zoom.way1.ZoomView;
import yw.wemet.ngageapp.personalizesticker.AutoResizeEditText;
import yw.wemet.ngageapp.personalizesticker.GifListner;
import yw.wemet.ngageapp.personalizesticker.SingleFingerView;
import yw.wemet.ngageapp.util.BitmapScaler;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

public class DoodlePlusActivity extends NgageBaseFragmentActivity implements ColorPicker.OnColorChangedListener,
        GLSurfaceView.Renderer, View.OnClickListener, GPUImageView.OnPictureSavedListener, SingleFingerView.CustomTouchListner, AdapterView.OnItemClickListener, View.OnTouchListener, EffectsFragment.EffectsListner {
    public static int REQUEST_CODE_INSERT_CAMERA_CAPTURE = 3;
    Bitmap bitmap;
    BitmapDrawable drawable;
    private String filePath;
    RelativeLayout linearDoodlePlusContainer;
    /**
     * Request code for Collage
     */
    public int COLLAGE_CAMERA_CAPTURE_REQUEST_CODE;
    com.devsmart.android.ui.HorizontalListView lsvSubMenuOptions;
    private boolean fontLongClicked;
    LinearLayout linearMainHorizontal;
    RelativeLayout relativeBubbleClick;
    AutoResizeEditText edtBubbleClick;
    TextView tvTextFont;

    public FrameLayout frameAddOnImage;
    SingleFingerView imvAddOnImage;
    ImageView imvDoodlePlusImage;
    FrameLayout fmTextColor;
    RelativeLayout linearSubMenu;
    LinearLayout linearAddOnImage;
    private TextView tvStore;

    public void onFontLongClicked() {
        fontLongClicked = true;
        tvdownloadfont.setBackgroundResource(R.drawable.icon_delete);
        tvdownloadfontCaption.setText("Delete");
        listDeleteFontItemsPath = new ArrayList<>();
    }

    private TextView tvInsertBack;
    private LinearLayout linearFont;
    private ArrayList<String> listDeleteFontItemsPath;
    private ImageView imgpro;
    private TextView tvdownloadfont;
    private TextView tvdownloadfontCaption;
    private PhotoSortrView pSelected;
    private ImageView ivSelected;
    private int collageIndex;
    private String camCaptureImageName;
    private ImageView fSelectedFace;
    private SingleFingerView fSelectedFaceSfv;
    private int height;
    private int width;
    private boolean isFaceDetectionGif;
    private boolean isGifAdded;
    private boolean isImage;
    boolean isPaintOn;
    boolean isTextOn;
    private RelativeLayout rlCollageFilterTopControl;
    private RelativeLayout rlInsertBottomControl;
    private RelativeLayout rlInsertTopControl;
    private ZoomView zvParent;


    /**
     * Temp URIs of the collage parts, keyed by part index
     */
    private HashMap<Integer, Uri> hmUri;

    public int REQUEST_CODE_TEXTTEMPLATE_CAMERA_CAPTURE;
    public int REQUEST_CODE_TEXTTEMPLATE_PICK_IMAGE;
    public int REQUEST_CODE_CROP_IMAGE;
    private int DOODLE_BG_IMAGE;
    private int REQUEST_CODE_INSERT_PICK_IMAGE;
    private int REQUEST_PICK_IMAGE_FOR_BACKGROUND;
    private int CAMERA_CAPTURE_FOR_BACKGROUND;
    private int REQUEST_CODE_FACE_DETECTION_IMAGE_SELECTED;
    private ArrayList<FontData> listFontPath;
    private boolean isCollage;
    private boolean isCollageFilter;


    private void pickFromGallery(int requestCode) {
        Intent intentPick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intentPick, requestCode);
    }


    private void closeOkHideShowViews() {
        tvStore.setVisibility(View.GONE);
        lsvSubMenuOptions.setVisibility(View.GONE);
        linearSubMenu.setVisibility(View.GONE);
        relativeBubbleClick.setVisibility(View.GONE);
        edtBubbleClick.setText("");
        imgpro.setVisibility(View.GONE);
        linearFont.setVisibility(View.GONE);
        openTopMenu();
        if (isCollageFilter) {
            rlCollageFilterTopControl.setVisibility(View.VISIBLE);
        } else {
            openBottomMenu();
        }
        isTextOn = false;
        isPaintOn = false;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**
         * CODE FOR GETTING NEW FONTS
         */
        if (requestCode == 33) {
            if (data != null) {
                listFontPath = new ArrayList<>();
                showFonts();
            }
        } else if (requestCode == 500 && resultCode == RESULT_OK && data != null) {
            // This repeats the enclosing condition and is always true here.
            if (requestCode == 500 && resultCode == RESULT_OK && data != null) {

                Uri selectedUri = null;
                String Uripath = null;
                selectedUri = data.getData();
                // Only content and file schemes are resolved. A file URI whose file is missing, or
                // any other scheme, leaves the path null, and nothing is copied.
                if ("content".equalsIgnoreCase(selectedUri.getScheme())) {
                    Uripath = UtilFunctions.getInstance().getRealPathFromURI(getApplicationContext(), selectedUri);
                } else if ("file".equalsIgnoreCase(selectedUri.getScheme())) {
                    {
                        File tmp = new File(selectedUri.getPath());
                        if (tmp.exists()) {
                            Uripath = selectedUri.getPath();
                        }
                    }
                }
                if (Uripath != null) {
                    // The pick is copied over filePath. The gallery OK step runs only when the
                    // copy reports success.
                    boolean status = FileUtil.copyFile(new File(Uripath), new File(filePath));
                    if (status) {
                        onOkClikcked(SVGStructureHelper.MODULE.GALLERY);
                    }
                }
            }
        }
        // This chain is separate from the one above, so a code matched there is checked again
        // here. Request codes kept in int fields that are never set all stay 0, and the first
        // matching branch wins, so such codes must be given distinct values before use.
        if (requestCode == DOODLE_BG_IMAGE && resultCode == RESULT_OK) {
            String selectedDoodleBg = data.getStringExtra("doodleBgPath");
            try {
                BitmapScaler scaler = new BitmapScaler(new File(selectedDoodleBg), width);
                Drawable d = new BitmapDrawable(getResources(), scaler.getScaled());
                linearDoodlePlusContainer.setBackground(d);
            } catch (IOException e) {
                PrintUtil.printStackTrace(e);
            }
        } else if (requestCode == CAMERA_CAPTURE_FOR_BACKGROUND && resultCode == RESULT_OK) {
            openTopMenu();
            linearMainHorizontal.setVisibility(View.GONE);
            // The capture name is rebuilt from the folder, the fixed prefix and the
            // application-wide stored capture name. It must match the name used when the camera
            // was launched.
            camCaptureImageName = FolderDirectories.get_NGAGE_FOLDER_IMAGE() + "/Ngage_img"
                    + NgageApplication.getInstance().getCamCaptureImageName();
            sendBgImage(camCaptureImageName);
        } else if (requestCode == REQUEST_PICK_IMAGE_FOR_BACKGROUND && resultCode == RESULT_OK) {
            openBottomMenu();
            linearMainHorizontal.setVisibility(View.GONE);
            // These bounds-only options are never passed to decodeStream, so the stream is fully
            // decoded and the result is thrown away. Its remaining effect is to report a
            // FileNotFoundException for an unreadable URI, after which the path lookup still runs.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            Uri selectedImageUri = data.getData();
            try {
                BitmapFactory.decodeStream(getContentResolver()
                        .openInputStream(selectedImageUri), null, null);
            } catch (FileNotFoundException e) {
                PrintUtil.printStackTrace(e);
            }
            String Uripath = getRealPathFromURI(getApplicationContext(), selectedImageUri);
            sendBgImage(Uripath);
        } else if (requestCode == REQUEST_CODE_INSERT_PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            openInsertView();
            Uri uri = data.getData();
            ArrayList<String> pathList = new ArrayList<>();
            // Only a single pick is handled. A result with ClipData, as from a multi-select, is
            // ignored after the insert view has already been opened.
            if (data.getData() != null
                    && data.getClipData() == null) {
                FileSelectionUtility.getPath(this, uri, initGalleryServiceTask(pathList));
            }
        } else if (requestCode == REQUEST_CODE_INSERT_CAMERA_CAPTURE && resultCode == RESULT_OK) {
            openInsertView();
            SingleFingerView imv = getSingleFingerView();
            try {
                linearAddOnImage.setVisibility(View.VISIBLE);
                // This if guards only the next line. The add-on image view is hidden in every
                // case.
                if (isCollage)
                    imvDoodlePlusImage.setVisibility(View.GONE);
                imvAddOnImage.setVisibility(View.GONE);

                // Camera inserts are scaled to half the activity width, and the scaled bitmap's
                // intrinsic size becomes the initial size of the sticker view.
                BitmapScaler scaler = new BitmapScaler(new File(camCaptureImageName), width / 2);
                Drawable d = new BitmapDrawable(getResources(), scaler.getScaled());
                int heightForPickedBitmap = d.getIntrinsicHeight();
                int widthForPickedBitmap = d.getIntrinsicWidth();
                Bitmap bitmap = scaler.getScaled();
                tvInsertBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
                imv.setOnOkClickListner(new SingleFingerView.EventListner() {
                    @Override
                    public void onOkClicked() {
                        onInsertOkClick();
                    }
                });
                imv.setImageBitmap(bitmap, widthForPickedBitmap, heightForPickedBitmap);
                frameAddOnImage.addView(imv);
                isImage = true;
                fmTextColor.setVisibility(View.GONE);
                tvTextFont.setVisibility(View.GONE);
                closeTopMenu();
                linearSubMenu.setVisibility(View.GONE);
                openTransperency(imv);
            } catch (IOException e) {
                PrintUtil.printStackTrace(e);
            }
            zvParent.reset();
            loadPrivacyFeatureWebview();
        } else if ((requestCode == 99 || requestCode == COLLAGE_CAMERA_CAPTURE_REQUEST_CODE) && resultCode == RESULT_OK) {
            if (pSelected != null) {
                String path = null;
                if (requestCode == 99 && data != null) {
                    path = CollageMakerHelper.getinstance().getPath(this, data.getData());
                } else if (requestCode == COLLAGE_CAMERA_CAPTURE_REQUEST_CODE) {
                    loadPrivacyFeatureWebview();
                    path = camCaptureImageName;
                }

                if (path != null) {
                    ivSelected.setVisibility(View.VISIBLE);
                    // Old images are cleared before the new file is known to copy, so a failed
                    // copy leaves the cell empty but visible.
                    pSelected.removeAllImages();
                    Bitmap decodeFileFromUri = null;
                    boolean isfilecpy = false;
                    File img = new File(path);
                    if (img.exists()) {


                        String pathTmp = FolderDirectories.get_NGAGE_FOLDER_IMAGE_SENT_TMP() + File.separator + Uri.parse(path).getLastPathSegment();
                        if (!path.equals(pathTmp)) {
                            isfilecpy = FileUtil.copyFile(new File(path), new File(pathTmp));
                        } else {
                            isfilecpy = true;
                        }
                        if (isfilecpy) {
                            Uri uri = Uri.parse(pathTmp);
                            // The tmp URI is recorded under the current collage index, so a
                            // repeated pick for the same cell replaces the earlier entry.
                            hmUri.put(collageIndex, uri);
                            decodeFileFromUri = CollageMakerHelper.getinstance().decodeFileFromUri(this, uri, false);
                            pSelected.loadImages(this, decodeFileFromUri);
                        }
                    }
                }
            }
        } else if (requestCode == 101 && resultCode == RESULT_OK) {
            DecorationInfo decorationInfo = null;
            if (data != null && data.hasExtra("imagepath")) {
                String svgPath = data.getStringExtra("imagepath");
                String thumbPath = data.getStringExtra("thumbpath");
                String typeId = data.getStringExtra("typeid");
                if (svgPath != null) {
                    // The folder is the path up to the last slash. A path without a slash gives an
                    // index of -1, and substring then throws. A JSON parse failure leaves
                    // decorationInfo null, and the sticker is still sent.
                    String svgFolder = svgPath.substring(0, svgPath.lastIndexOf("/"));
                    try {
                        decorationInfo = SVGStructureHelper.getinstance().parseSvgInfoJson(svgFolder);
                    } catch (Exception e) {
                        PrintUtil.printStackTrace(e);
                    }
                    DeleteModel_background modelForSendingBgImageSticker = new DeleteModel_background();
                    modelForSendingBgImageSticker.setTypeId(typeId);
                    // Here the thumb path goes into the image field and the SVG path into the
                    // thumb field, the reverse of the face-detection branch below.
                    modelForSendingBgImageSticker.setImagePath(thumbPath);
                    modelForSendingBgImageSticker.setThumbPath(svgPath);
                    modelForSendingBgImageSticker.setDecorationInfo(decorationInfo);
                    try {
                        sendBgImageSticker(modelForSendingBgImageSticker);
                    } catch (Exception e) {
                        PrintUtil.printStackTrace(e);
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_TEXTTEMPLATE_CAMERA_CAPTURE && resultCode == RESULT_OK) {
            if (camCaptureImageName != null) {
                startCropImage(camCaptureImageName);
            }
            loadPrivacyFeatureWebview();
        } else if (requestCode == REQUEST_CODE_TEXTTEMPLATE_PICK_IMAGE && resultCode == RESULT_OK) {
            Uri selectedUri = data.getData();
            String Uripath = null;
            if (selectedUri != null && "content".equalsIgnoreCase(selectedUri.getScheme())) {
                Uripath = getRealPathFromURI(getApplicationContext(), selectedUri);
            } else if (selectedUri != null && "file".equalsIgnoreCase(selectedUri.getScheme())) {
                {
                    File tmp = new File(selectedUri.getPath());
                    if (tmp.exists()) {
                        Uripath = selectedUri.getPath();
                    }
                }
            }
            if (Uripath != null) {
                startCropImage(Uripath);
            }
        } else if (requestCode == REQUEST_CODE_CROP_IMAGE) {
            // A crop result is handled whatever the result code, and only a missing intent is
            // reported. A successful crop is not consumed here.
            if (data == null) {
                UtilFunctions.getInstance().showAlert(this, "Error Occured");
            }
        } else if (requestCode == REQUEST_CODE_FACE_DETECTION_IMAGE_SELECTED && resultCode == RESULT_OK) {
            if (data != null && data.hasExtra("imagepath")) {
                String svgPath = data.getStringExtra("imagepath");
                String thumbPath = data.getStringExtra("thumbpath");
                String typeId = data.getStringExtra("typeid");
                if (svgPath != null) {
                    String svgFolder = svgPath.substring(0, svgPath.lastIndexOf("/"));
                    DecorationInfo decorationInfo = null;
                    // This parse is not wrapped in the try/catch used in the 101 branch, so a
                    // throw from it propagates out of onActivityResult.
                    decorationInfo = SVGStructureHelper.getinstance().parseSvgInfoJson(svgFolder);
                    DeleteModel_background modelForSendingBgImageSticker = new DeleteModel_background();
                    modelForSendingBgImageSticker.setTypeId(typeId);
                    modelForSendingBgImageSticker.setImagePath(svgPath);
                    modelForSendingBgImageSticker.setThumbPath(thumbPath);
                    modelForSendingBgImageSticker.setDecorationInfo(decorationInfo);
                    if (fSelectedFace != null) {
                        // A ".gif" anywhere in the path switches to animated playback over the
                        // face image, sized to the face ImageView. The frame delay defaults to 0
                        // when the decoration info or its delay is missing. A delay that is not
                        // numeric throws NumberFormatException.
                        if (svgPath.contains(".gif")) {
                            int frameDelay = 0;
                            DecorationInfo info = modelForSendingBgImageSticker.getDecorationInfo();
                            if (info != null) {
                                String delay = info.getGif_delay_frame();
                                if (delay != null)
                                    frameDelay = Integer.parseInt(delay);
                            }
                            fSelectedFace.setVisibility(View.GONE);
                            fSelectedFaceSfv.setVisibility(View.VISIBLE);
                            fSelectedFaceSfv.disableImageTouch();
                            fSelectedFaceSfv.setControllerVisibility(false);
                            fSelectedFaceSfv.setGif(svgPath, fSelectedFace.getWidth(), fSelectedFace.getHeight(), new GifListner() {
                                @Override
                                public void onGifCycleComplete(int gifSpeed) {
                                    // When a full GIF cycle completes, the measured speed is
                                    // stored in GIF_SPEED and the GIF is committed.
                                    GIF_SPEED = gifSpeed;
                                    onGifOkCliked();
                                }

                                @Override
                                public void onGifFrameChange(int currentPos, int totalFrames) {

                                }

                                @Override
                                public void onCaptureFrameChange(int index, int width, int height) {
                                    onCaptureGifView(index);
                                }

                                @Override
                                public void onStartPlaying() {
                                    isGifAdded = true;
                                }

                                @Override
                                public void onBitmapChange(Bitmap bitmap) {

                                }
                            }, frameDelay, isGifAdded);
                            // This flag is set before playback starts. It marks the face slot as
                            // holding a GIF even if playback never begins.
                            isFaceDetectionGif = true;
                        } else {
                            fSelectedFace.setVisibility(View.VISIBLE);
                            fSelectedFaceSfv.setVisibility(View.GONE);
                            // A static face image is decoded at full size straight from the file.
                            fSelectedFace.setImageBitmap(UtilFunctions.getInstance().getBitmapFromFile(new File(svgPath)));
                        }
                    }
                }
            }
        } else if (requestCode == 506 && resultCode == RESULT_OK) {
            onBackPressed();
        } else if (requestCode == 512 && resultCode == RESULT_OK) {
            if (data != null && data.hasExtra("imagepath")) {
                sendBgImage(data.getStringExtra("imagepath"));
            }
        }
    }

    /**
     * Builds the callback that receives the resolved path of a gallery pick for the insert flow.
     * The path list argument is accepted but never read here. getEncryptedFile and
     * getThumbnailFile return their input unchanged, so processResult sees the plain path.
     */
    private DownloadServiceTask.DownloadServiceCallback initGalleryServiceTask(final List<String> pathList) {
        return new DownloadServiceTask.DownloadServiceCallback(this, false) {

            @Override
            public void processResult(Object result) {
                String selectedImageUri = String.valueOf(result);
                final SingleFingerView imv = getSingleFingerView();
                Bitmap pathBitmap = null;
                Drawable drawable = null;
                if (!StringUtils.isNullOrEmpty(selectedImageUri)) {
                    openInsertView();
                    try {
                        pathBitmap = null;
                        drawable = null;
                        File selectedPath = new File(selectedImageUri);
                        if (selectedPath.exists()) {

                            // The picked file is copied into the sent-tmp folder under its last
                            // path segment before decoding. When the source already is that tmp
                            // path, the copy is skipped and counted as a success. Two picks with
                            // the same file name from different folders share one tmp path, so the
                            // later copy replaces the earlier.
                            String pathTmp = FolderDirectories.get_NGAGE_FOLDER_IMAGE_SENT_TMP() + File.separator + Uri.parse(selectedImageUri).getLastPathSegment();
                            boolean isfilecpy = false;
                            if (!selectedImageUri.equals(pathTmp)) {
                                isfilecpy = FileUtil.copyFile(new File(selectedImageUri), new File(pathTmp));
                            } else {
                                isfilecpy = true;
                            }
                            if (isfilecpy) {
                                Uri uri = Uri.parse(pathTmp);
                                pathBitmap = CollageMakerHelper.getinstance().decodeFileFromUri(DoodlePlusActivity.this, uri, false);

                            }

                        }
                        // Fallback when the tmp copy failed or did not decode: the drawable comes
                        // from a scaled decode to the activity width, while the bitmap handed to
                        // the view is a full-size decode of the original path.
                        if (pathBitmap == null) {
                            BitmapScaler scaled = new BitmapScaler(new File(selectedImageUri), DoodlePlusActivity.this.width);
                            drawable = new BitmapDrawable(DoodlePlusActivity.this.getResources(), scaled.getScaled());

                            pathBitmap = BitmapFactory.decodeFile(selectedImageUri);
                        } else {
                            drawable = new BitmapDrawable(DoodlePlusActivity.this.getResources(), pathBitmap);

                        }

                    } catch (Exception e) {
                        PrintUtil.printStackTrace(e);

                    }

                    // A failed decode leaves drawable null, so the size falls back to 0 by 0
                    // rather than throwing.
                    int height = drawable != null ? drawable.getIntrinsicHeight() : 0;
                    int width = drawable != null ? drawable.getIntrinsicWidth() : 0;

                    if (isCollage)
                        imvDoodlePlusImage.setVisibility(View.GONE);
                    linearAddOnImage.setVisibility(View.VISIBLE);
                    imvAddOnImage.setVisibility(View.GONE);

                    int widthPix = getWindowManager().getDefaultDisplay().getWidth();
                    int heightPix = getWindowManager().getDefaultDisplay().getHeight();
                    if (pathBitmap != null) {
                        int show_img_height = pathBitmap.getHeight();
                        int show_img_width = pathBitmap.getWidth();
                        // Both branches do the same thing, so an image larger than the screen is
                        // still shown at half its drawable size and stretched with fit-XY. For a
                        // 1080 by 720 drawable the view gets 540 by 360.
                        if (show_img_width > widthPix || show_img_height > heightPix) {
                            imv.setImageBitmap(pathBitmap, width / 2, height / 2);
                            imv.setScaleTypeFitXY();
                            frameAddOnImage.addView(imv);
                        } else {
                            imv.setImageBitmap(pathBitmap, width / 2, height / 2);
                            imv.setScaleTypeFitXY();
                            frameAddOnImage.addView(imv);
                        }
                        fmTextColor.setVisibility(View.GONE);
                        tvTextFont.setVisibility(View.GONE);
                        closeTopBottomMenu();
                        linearSubMenu.setVisibility(View.GONE);
                        openTransperency(imv);
                    } else {
                        rlInsertTopControl.setVisibility(View.GONE);
                        rlInsertBottomControl.setVisibility(View.GONE);
                        openTopBottomMenu();
                        UtilFunctions.getInstance().showModAlert(DoodlePlusActivity.this, "Error", "File Corrupted", "\uE960");
                    }
                    // The back and OK listeners are set in both branches, including the error
                    // branch.
                    tvInsertBack.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onInsertBackClicked(imv);
                            rlInsertBottomControl.setVisibility(View.GONE);
                        }
                    });
                    imv.setOnOkClickListner(new SingleFingerView.EventListner() {
                        @Override
                        public void onOkClicked() {
                            onInsertOkClick();
                        }
                    });

                } else {
                    UtilFunctions.getInstance().showAlert(DoodlePlusActivity.this, "Media could not be attached..");
                    rlInsertBottomControl.setVisibility(View.GONE);
                    onInsertBackClicked(imv);
                }
                // The zoom is reset on every outcome, including failures, so an inserted image is
                // placed against an unzoomed canvas.
                zvParent.reset();
            }

            @Override
            public Object getEncryptedFile(Object result, DownloadServiceTask.DownloadServiceCallback serviceTask) {
                return result;
            }

            @Override
            public Object getThumbnailFile(Object result, DownloadServiceTask.DownloadServiceCallback serviceTask) {
                return result;
            }
        };
    }
}
