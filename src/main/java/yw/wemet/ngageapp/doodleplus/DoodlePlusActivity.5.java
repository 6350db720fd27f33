package yw.wemet.ngageapp.doodleplus;
import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.FaceDetector;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONObject;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.collage.GifHelper;
import yw.wemet.ngageapp.collage.model.Master;
import yw.wemet.ngageapp.doodleplus.EffectsFilter.gpuimage.GPUImageView;
import yw.wemet.ngageapp.doodleplus.fragment.EffectsFragment;
import yw.wemet.ngageapp.doodleplus.zoom.way1.ZoomView;
import yw.wemet.ngageapp.komime.KomimeHelper;
import yw.wemet.ngageapp.komime.model.ImageData;
import yw.wemet.ngageapp.komime.model.Komime;
import yw.wemet.ngageapp.komime.model.TextAreaData;
import yw.wemet.ngageapp.personalizesticker.AutoResizeEditText;
import yw.wemet.ngageapp.personalizesticker.SingleFingerView;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class DoodlePlusActivity extends NgageBaseFragmentActivity implements
        ColorPicker.OnColorChangedListener, GLSurfaceView.Renderer, View.OnClickListener,
        GPUImageView.OnPictureSavedListener, SingleFingerView.CustomTouchListner, AdapterView.OnItemClickListener,
        View.OnTouchListener, EffectsFragment.EffectsListner {
    public static boolean isKlippyActiveted = false;
    String imageFromCameraPlus = null;
    Bitmap bitmap;
    private JSONObject parent;
    /**
     * flags for the active module, e.g. isCollage is true when the module is collage
     */
    private boolean isKomime, isCollage, isCamera, isGallery, isDoodle, isPhotoActive, isGif, isTextTemplate, isImageFaceDetection, isAudio,
            isKomimeGif, isDiscoverMe;
    private SeekBar sbTextSize;
    private int REQUEST_CODE_FACE_DETECTION_IMAGE_SELECTED;
    private SVGStructureHelper.MODULE module = null;
    private DoodlePlusActivity activity;
    private View vTempbg;
    private RelativeLayout rlImageFaceDetectionEditor;
    private LinearLayout llBackgroundMenu;
    private FrameLayout fmKomimeFaceContainer, fmContainerImageFaceDetection;
    private String imageFaceDetectionFilepath;
    private ImageView ivImageFaceDetection, fSelectedFace;
    private SingleFingerView fSelectedFaceSfv;
    private ImageView ivKomime;
    private ImageView imgbg;
    private RelativeLayout rlKomimeEditor;
    private RelativeLayout relativeDoodleContainer, relativeDoodlePlusParent;
    private ZoomView zvParent;
    private String komimeImagePath, facePath, enteredText;
    private int komimeHeightOri, komimeWidthOri, komimeWidth, komimeHeight;
    private int width, height, screenWidth, screenHeight;
    private RelativeLayout rlDiscoverMeEditor;
    private ImageView ivDiscoverMe;
    private HashMap<Integer, DeleteModel_background> hmDiscMe;
    private String textTemplateMessage;
    private AutoResizeEditText aretTextTemplate;

    public List<LocalAssetsData> getLocalAssets(LocalAssets assets) {
        List<LocalAssetsData> localAssetsDataList = new ArrayList<>();
        List<String> savedLocalAssetId = new ArrayList<>();
        // Collects the IDs already stored in assets as strings, so they can be compared against
        // folder names on disk.
        for (LocalAssetsData data : assets.getListLocalAssetData()) {
            savedLocalAssetId.add(String.valueOf(data.getLocalasset_id()));
        }
        String pathFolder = null;
        LocationAssetData locationAssetData = assets.getLocationData();
        if (locationAssetData != null) {
            CountryData countryData = locationAssetData.getCountryData();
            StateData stateData = locationAssetData.getStateData();
            CityData cityData = locationAssetData.getCityData();
            // Only the most specific location present is used: city before state, before country.
            // The city and state paths also read the country and state IDs, which must therefore
            // be non-null.
            if (cityData != null) {
                String cityId = cityData.getCity_id();
                cityData.getCity_name();
                // "{}" is treated the same as a missing ID.
                if (cityId != null && !cityId.equals("{}")) {
                    pathFolder = FolderDirectories.get_NGAGE_FOLDER_LOCAL_MASK() + "/" + "Country_" +
                            countryData.getCountry_id() + "/" + "State_" + stateData.getState_id() + "/" +
                            "City_" + cityData.getCity_id();
                }
            } else if (stateData != null) {
                String stateId = stateData.getState_id();
                stateData.getState_name();
                if (stateId != null && !stateId.equals("{}")) {
                    pathFolder = FolderDirectories.get_NGAGE_FOLDER_LOCAL_MASK() + "/" + "Country_" +
                            countryData.getCountry_id() + "/" + "State_" + stateData.getState_id();
                }

            } else if (countryData != null) {
                String countryId = countryData.getCountry_id();
                countryData.getCountry_name();
                if (countryId != null && !countryId.equals("{}")) {
                    pathFolder = FolderDirectories.get_NGAGE_FOLDER_LOCAL_MASK() + "/" + "Country_" +
                            countryData.getCountry_id();
                }
            }
        }
        // no location folder to scan
        if (pathFolder == null) {
            return localAssetsDataList;
        }
        File localFolder = new File(pathFolder);
        if (localFolder.exists()) {
            // listFiles returns null if the path is not a readable directory.
            for (File assetsFolder : localFolder.listFiles()) {
                if (assetsFolder != null && assetsFolder.isDirectory()) {
                    String folderPath = assetsFolder.getAbsolutePath();
                    String localAssetId = Uri.parse(folderPath).getLastPathSegment();
                    // Only folders whose name is not already a saved asset ID are added. Each such
                    // folder must contain a .png, .jpg or .jpeg file named after the folder.
                    if (!savedLocalAssetId.contains(localAssetId)) {
                        String imagePathWithoutExt = folderPath + File.separator + localAssetId;
                        File imageFile = null;
                        if (new File(imagePathWithoutExt + ".png").exists())
                            imageFile = new File(imagePathWithoutExt + ".png");
                        else if (new File(imagePathWithoutExt + ".jpg").exists())
                            imageFile = new File(imagePathWithoutExt + ".jpg");
                        else if (new File(imagePathWithoutExt + ".jpeg").exists())
                            imageFile = new File(imagePathWithoutExt + ".jpeg");

                        LocalAssetsData localAssetsData = new LocalAssetsData();
                        // If none of the three extensions exists, imageFile is still null here.
                        // Folder names must also be integers for parseInt.
                        localAssetsData.setLocalasset_path(imageFile.getAbsolutePath());
                        localAssetsData.setLocalasset_id(Integer.parseInt(localAssetId));
                        localAssetsDataList.add(localAssetsData);
                    }
                }
            }
        }

        return localAssetsDataList;
    }

    private void setImage(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        bitmap = UtilFunctions.getInstance().imageOreintationValidator(bitmap, path);
        Drawable d = new BitmapDrawable(getResources(), bitmap);
        int heightSlot = d.getIntrinsicHeight();
        int widthSlot = d.getIntrinsicWidth();
        // The image view is sized to the decoded bitmap's intrinsic size after orientation
        // correction.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthSlot, heightSlot);
        imgbg.setLayoutParams(params);
        imgbg.setImageBitmap(bitmap);
    }


    @Override
    public boolean hasPermissions(Context context, String... permissions) {
        // A null context or null permission list counts as granted.
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    private void initDynamicCategory() {
        // Checking for module
        if (module == SVGStructureHelper.MODULE.CAMERA) {
            isCamera = true;
            llBackgroundMenu.setVisibility(View.GONE);
            initEffects(imageFromCameraPlus, this);
        } else if (module == SVGStructureHelper.MODULE.GALLERY) {
            isGallery = true;
            llBackgroundMenu.setVisibility(View.GONE);
            initEffects(imageFromCameraPlus, this);
        } else if (module == SVGStructureHelper.MODULE.COLLAGE) {
            isCollage = true;
            initCollageView();
        } else if (module == SVGStructureHelper.MODULE.KLIPPY) {
            isGif = true;
            // This static flag stays set after the activity ends, since nothing shown here resets
            // it.
            isKlippyActiveted = true;
            initCollageView();

            // KLIPPY opens the camera when CAMERA is already granted. Otherwise it does so only if
            // CAMERA and both storage permissions are all granted, and if they are not, no camera
            // is opened.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                initCWACCamera(R.id.container, true, true, false, false);
            } else if (hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                initCWACCamera(R.id.container, true, true, false, false);

            }
        } else if (module == SVGStructureHelper.MODULE.LIFIE) {
            isPhotoActive = true;
            llBackgroundMenu.setVisibility(View.GONE);
            initEffects(imageFromCameraPlus, this);
        } else if (module == SVGStructureHelper.MODULE.TEXT_TEMPLATE) {
            isTextTemplate = true;
            initTextTemplate();
        } else if (module == SVGStructureHelper.MODULE.IMAGE_FACE_DETECTION) {
            isImageFaceDetection = true;
            initImageFaceDetection();
        } else if (module == SVGStructureHelper.MODULE.DISCOVER_ME) {
            isDiscoverMe = true;
            initDiscoverMe();
        } else if (module == SVGStructureHelper.MODULE.KOMIME) {
            isKomime = true;
            initKomime();
        } else if (module == SVGStructureHelper.MODULE.DOODLE) {
            isDoodle = true;
            initDoodle();
        }
    }

    private void initDoodle() {
        initSketchCanvas();
        zvParent.setEnabled(true);
        // The raw GIF folder is cleared when a doodle session starts.
        UtilFunctions.getInstance().deletePack(new File(FolderDirectories.get_NGAGE_FOLDER_GIF_RAW()));
    }

    private void initKomime() {
        relativeDoodlePlusParent.setBackgroundColor(Color.parseColor("#ffffff"));
        vTempbg.setBackgroundColor(Color.parseColor("#D3D3D3"));
        relativeDoodleContainer.setBackgroundColor(Color.TRANSPARENT);

        rlKomimeEditor.setVisibility(View.VISIBLE);
        // Only a file name containing ".gif" takes the animated path. Its folder must hold an
        // image and a JSON file named after the folder itself.
        String imagePathFromUri = Uri.parse(komimeImagePath).getLastPathSegment();
        if (imagePathFromUri.contains(".gif")) {
            isKomimeGif = true;
            File file = new File(komimeImagePath);
            String localPathFolder = file.getParent();
            String fileName = Uri.parse(localPathFolder).getLastPathSegment();
            String imagePathWithoutExt = localPathFolder + File.separator + fileName;
            String imagePath = UtilFunctions.getInstance().getImagePathFromExtension(imagePathWithoutExt);
            String jsonPath = imagePathWithoutExt + ".json";

            String data = UtilFunctions.getInstance().readFile(jsonPath);
            Komime komime = KomimeHelper.getinstance().showResultMaster(data);
            if (komime != null) {
                for (Master master : komime.getCategory().getListMaster()) {
                    master.setCollage_image_localpath(imagePath);
                    master.setCollage_folder_path(localPathFolder);
                    String size = master.getImage_width_height();
                    String sizes[] = null;
                    if (size != null && size.length() > 0) {
                        // The expected format is "width,height". A value with no comma leaves
                        // sizes[1] out of range, and non-numeric parts make parseInt throw.
                        sizes = size.split(",");
                    } else {
                        // Fallback design size of 220 wide by 250 high, used when the master
                        // carries no "width,height" string.
                        sizes = new String[]{"220", "250"};
                    }

                    // Scale factor from the asset's design width to the screen width, taken before
                    // screenWidth is reduced below. For a 220x250 asset on a 1080 screen,
                    // noOfTimes is about 0.2037 and komimeH is 250 / 0.2037, truncated to 1227.
                    float noOfTimes = ((float) Integer.parseInt(sizes[0])) / screenWidth;
                    int komimeH = (int) (Integer.parseInt(sizes[1]) / noOfTimes);
                    komimeWidthOri = Integer.parseInt(sizes[0]);
                    komimeHeightOri = Integer.parseInt(sizes[1]);
                    // Compound assignment: screenWidth itself shrinks by 50 on every master in the
                    // loop, and komimeWidth takes the reduced value. With two masters on a
                    // 1080-wide screen, the widths become 1030 and then 980.
                    komimeWidth = screenWidth -= 50;
                    komimeHeight = komimeH;

                    if (facePath != null) {
                        List<ImageData> imageDataList = master.getImage_data();
                        String faceColor = master.getFace_color();
                        // The text view is added once per image entry, so a master with three
                        // faces and a text area gets three text views.
                        for (int i = 0; i < imageDataList.size(); i++) {
                            View faceView = KomimeHelper.getinstance().inflateFaceView(this, imageDataList.get(i), noOfTimes, facePath, faceColor);
                            fmKomimeFaceContainer.addView(faceView);
                            TextAreaData textAreaData = master.getTextAreaData();
                            if (textAreaData != null) {
                                View textView = KomimeHelper.getinstance().inflateTextView(this, textAreaData, noOfTimes, enteredText);
                                fmKomimeFaceContainer.addView(textView);
                            }
                        }
                    }
                    initGifAsset(master);
                }
            }

        } else {
            Bitmap bitmap = BitmapFactory.decodeFile(komimeImagePath);
            komimeWidthOri = bitmap.getWidth();
            komimeHeightOri = bitmap.getHeight();
            // Here screenWidth is also permanently reduced by 50, so any later code that reads it
            // sees the narrower value.
            screenWidth = screenWidth - 50;
            bitmap = GifHelper.with(this).getResizedBitmap(bitmap, screenWidth);
            komimeWidth = bitmap.getWidth();
            komimeHeight = bitmap.getHeight();

            ivKomime.setImageBitmap(bitmap);
        }
        // The same width and height are applied to the image, the doodle container and the grey
        // backing view, which keeps the three layers aligned.
        ivKomime.getLayoutParams().width = komimeWidth;
        ivKomime.getLayoutParams().height = komimeHeight;

        relativeDoodleContainer.getLayoutParams().width = komimeWidth;
        relativeDoodleContainer.getLayoutParams().height = komimeHeight;

        vTempbg.getLayoutParams().width = komimeWidth;
        vTempbg.getLayoutParams().height = komimeHeight;
    }

    public void initGifAsset(final Master master) {
        String gifDelay = master.getGif_delay_frame();
        // The frame delay defaults to 250 when it is null or empty. Any other non-numeric string
        // throws NumberFormatException.
        GIF_SPEED = Integer.parseInt(gifDelay == null || gifDelay.equals("") ? "250" : gifDelay);
        String collageLocalPath = master.getCollage_image_localpath();
        // Clears the input and output frame folders before decoding, so frames from an earlier GIF
        // are not mixed into this one.
        UtilFunctions.getInstance().deletePack(new File(FolderDirectories.NGAGE_FOLDER_GIF_INPUT));
        UtilFunctions.getInstance().deletePack(new File(FolderDirectories.NGAGE_FOLDER_GIF_OUTPUT));
        GifHelper.with(this).decodeGifLibrary(this, collageLocalPath,
                FolderDirectories.get_NGAGE_FOLDER_GIF_INPUT(), new GifHelper.GifDecodeListner() {
            @Override
            public void onGifDecode(int totaltime, int decodePercentage, String gifFramePath) {
                // Runs for every decode callback, whatever the percentage or path reported.
                onCaptureCompleteForGif();
            }
        });
    }

    private void initImageFaceDetection() {
        rlImageFaceDetectionEditor.setVisibility(View.VISIBLE);
        BitmapFactory.Options bitmapFatoryOptions = new BitmapFactory.Options();
        // RGB_565 is the bitmap format that android.media.FaceDetector accepts for findFaces.
        bitmapFatoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;

        Bitmap myBitmap = BitmapFactory.decodeFile(imageFaceDetectionFilepath,
                bitmapFatoryOptions);

        PrintUtil.logVerbose("face_detection", "Screenwidth = " + screenWidth);

        // The image is resized to the screen width before detection, so the face rectangles are
        // already in view coordinates and need no further scaling.
        myBitmap = GifHelper.with(this).getResizedBitmap(myBitmap, screenWidth);

        ivImageFaceDetection.setImageBitmap(myBitmap);

        int width = myBitmap.getWidth();
        int height = myBitmap.getHeight();


        // These size reads may still report the old or zero values, because the new layout params
        // are not applied until the next layout pass.
        PrintUtil.logVerbose("face_detection", "ImageView width = " + ivImageFaceDetection.getWidth() + " & height = " + ivImageFaceDetection.getHeight());

        PrintUtil.logVerbose("face_detection", "Bitmap width = " + width + " & height = " + height);

        int maxFaceCount = 10;
        FaceDetector.Face[] faces = new FaceDetector.Face[maxFaceCount];
        // The width and height passed here must match the bitmap given to findFaces, so the
        // detector is built from the resized bitmap. At most 10 faces are reported, and only the
        // first faceCount array slots are filled.
        FaceDetector faceDetector = new FaceDetector(width, height, maxFaceCount);
        int faceCount = faceDetector.findFaces(myBitmap, faces);
        PrintUtil.logVerbose("face_detection", "face count = " + faceCount);


        for (int index = 0; index < faceCount; index++) {
            FaceDetector.Face face = faces[index];
            PointF pointF = new PointF();
            face.getMidPoint(pointF);
            // The box half-size is 1.5 times the eye distance. An eye distance of 40 px around a
            // midpoint of (200, 300) gives the rect (140, 240) to (260, 360).
            float size = 1.5f * faces[index].eyesDistance();
            PrintUtil.logVerbose("face_detection", "Face = " + face.toString());

            Rect rect = new Rect();
            // Edges near the image border can go negative or past the bitmap size. They are used
            // as-is as layout margins.
            rect.set((int) (pointF.x - size), (int) (pointF.y - size),
                    (int) (pointF.x + size), (int) (pointF.y + size));
            PrintUtil.logVerbose("face_detection", "Rect = " + rect.toString());

            RelativeLayout faceRelativeLayout = inflateImageFaceDetectionView(index, rect);
            fmContainerImageFaceDetection.addView(faceRelativeLayout);

        }

        // The container and image are sized to the resized bitmap so that the margin-positioned
        // face overlays line up with the picture.
        fmContainerImageFaceDetection.getLayoutParams().width = width;
        fmContainerImageFaceDetection.getLayoutParams().height = height;

        ivImageFaceDetection.getLayoutParams().width = width;
        ivImageFaceDetection.getLayoutParams().height = height;

        PrintUtil.logVerbose("face_detection", "ImageView width = " + ivImageFaceDetection.getWidth() + " & height = " + ivImageFaceDetection.getHeight());


        PrintUtil.logVerbose("face_detection", "ImageView width = " + ivImageFaceDetection.getWidth() + " & height = " + ivImageFaceDetection.getHeight());

        PrintUtil.logVerbose("face_detection", "FrameLayout width = " + fmContainerImageFaceDetection.getWidth() + " & height = " + fmContainerImageFaceDetection.getHeight());

    }

    private void initImageFaceDetectionOriginal() {
        rlImageFaceDetectionEditor.setVisibility(View.VISIBLE);
        BitmapFactory.Options bitmapFatoryOptions = new BitmapFactory.Options();
        bitmapFatoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;

        Bitmap myBitmap = BitmapFactory.decodeFile(imageFaceDetectionFilepath, bitmapFatoryOptions);

        ivImageFaceDetection.setImageBitmap(myBitmap);

        int width = myBitmap.getWidth();
        int height = myBitmap.getHeight();

        int maxFaceCount = 10;
        // Creating the FaceDetector
        FaceDetector.Face[] faces = new FaceDetector.Face[maxFaceCount];
        FaceDetector faceDetector = new FaceDetector(width, height, maxFaceCount);

        int faceCount = faceDetector.findFaces(myBitmap, faces);

        // Creating a bitmap from the original bitmap, for drawing
        // on top of the original picture
        Bitmap bitmap = Bitmap.createBitmap(myBitmap);
        // Copied into a mutable ARGB_8888 bitmap because a Canvas can only draw into a mutable
        // bitmap.
        bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);

        // Loading the image, that will be drawn on top
        //  of each detected face
        Bitmap faceIcon  = BitmapFactory.decodeResource(getResources(), R.drawable.icon_back);
        for (int index = 0; index < faceCount; index++) {
            // Getting the approximate position of the eye midpoint,
            // as well as the distance between the eyes
            FaceDetector.Face face = faces[index];

            PointF pointF = new PointF();
            face.getMidPoint(pointF);
            // Unlike initImageFaceDetection, this box uses a half-size of one eye distance.
            float size = faces[index].eyesDistance();

            Rect rect = new Rect();
            rect.set((int) (pointF.x - size), (int) (pointF.y - size),
                    (int) (pointF.x + size), (int) (pointF.y + size));

            canvas.drawBitmap(faceIcon, null, rect, null);
        }

        ivImageFaceDetection.setImageBitmap(bitmap);
    }

    private void initDiscoverMe() {
        rlDiscoverMeEditor.setVisibility(View.VISIBLE);
        BitmapFactory.Options bitmapFatoryOptions = new BitmapFactory.Options();
        bitmapFatoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;

        Bitmap myBitmap = BitmapFactory.decodeFile(imageFaceDetectionFilepath,
                bitmapFatoryOptions);

        PrintUtil.logVerbose("DiscoverMe", "Screenwidth = " + screenWidth);

        // The screen-sized params are replaced straight away by the bitmap's own pixel size below.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
        ivDiscoverMe.setLayoutParams(params);

        ivDiscoverMe.setImageBitmap(myBitmap);

        PrintUtil.logVerbose("DiscoverMe", "ImageView width = " + ivImageFaceDetection.getWidth() + " & height = " + ivImageFaceDetection.getHeight());


        int width = myBitmap.getWidth();
        int height = myBitmap.getHeight();

        PrintUtil.logVerbose("DiscoverMe", "Bitmap width = " + width + " & height = " + height);


        ivDiscoverMe.getLayoutParams().width = width;
        ivDiscoverMe.getLayoutParams().height = height;

        // A fresh map is created for each Discover Me session.
        hmDiscMe = new HashMap<>();
    }


    /**
     * Inflates the overlay placed over one detected face, positioned by the given rect.
     */
    public RelativeLayout inflateImageFaceDetectionView(int count, Rect rect) {

        RelativeLayout faceRelativeLayout = (RelativeLayout) getLayoutInflater().inflate(
                R.layout.image_facedetection_item_one, null);


        // Setting the bitmap picture layout parameters
        int width = rect.width();
        int height = rect.height();
        // The overlay is placed with the rect's left and top as margins inside a FrameLayout, and
        // sized to the rect's width and height.
        int leftMargin = rect.left;
        int topMargin = rect.top;
        int rightMargin = 0;
        int bottomMargin = 0;
        PrintUtil.logVerbose("face_detection", "Rect data : width " + width + " , height = " + height
                + ", left = " + leftMargin + " , top = " + topMargin);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                width,
                height
        );
        layoutParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);

        if (faceRelativeLayout != null) {
            final SingleFingerView sfvGif = (SingleFingerView) faceRelativeLayout.findViewById(R.id.ImageFaceDetectionItemOne_sfvGif);
            final ImageView ivFace = (ImageView) faceRelativeLayout.findViewById(R.id.ImageFaceDetectionItemOne_ivFace);
            ImageView ivAdd = (ImageView) faceRelativeLayout.findViewById(R.id.ImageFaceDetectionItemOne_ivAdd);
            ivAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Adding a decoration is ignored while audio mode is active.
                    if (isAudio)
                        return;
                    // Remembers which face overlay was tapped, so the result for
                    // REQUEST_CODE_FACE_DETECTION_IMAGE_SELECTED can be applied to that face.
                    fSelectedFace = ivFace;
                    fSelectedFaceSfv = sfvGif;
                    initDecoration(REQUEST_CODE_FACE_DETECTION_IMAGE_SELECTED);
                }
            });
        }

        faceRelativeLayout.setLayoutParams(layoutParams);


        return faceRelativeLayout;
    }

    private void initTextTemplate() {
        aretTextTemplate.setVisibility(View.VISIBLE);
        // The text template is a square the width of the screen, centred, with a 10 px margin.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        layoutParams.setMargins(10, 10, 10, 10);
        aretTextTemplate.setLayoutParams(layoutParams);

        aretTextTemplate.setText(textTemplateMessage);


        // The seek bar's range and its starting value both equal the view's maximum text size, so
        // it opens at the largest size.
        int maxTextSize = (int) (aretTextTemplate.getMaxTextSize());
        sbTextSize.setMax(maxTextSize);
        sbTextSize.setProgress(maxTextSize);


    }





}
