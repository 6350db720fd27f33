package yw.wemet.ngageapp.doodleplus;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.location.LocationListener;
import android.location.LocationManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.brivivel.android.utils.FileStorageUtils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.FileManager.FileUtil;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.doodleplus.EffectsFilter.gpuimage.GPUImageView;
import yw.wemet.ngageapp.doodleplus.adapter.EffectsFragmentPagerAdapter;
import yw.wemet.ngageapp.doodleplus.fragment.EffectsFragment;
import yw.wemet.ngageapp.personalizesticker.AutoResizeEditText;
import yw.wemet.ngageapp.personalizesticker.SingleFingerView;
import yw.wemet.ngageapp.util.DistanceCalculator;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.ObjectSerializer;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class DoodlePlusActivity extends NgageBaseFragmentActivity implements ColorPicker.OnColorChangedListener,
        GLSurfaceView.Renderer, View.OnClickListener, GPUImageView.OnPictureSavedListener,
        SingleFingerView.CustomTouchListner, AdapterView.OnItemClickListener, View.OnTouchListener,
        EffectsFragment.EffectsListner {
    private boolean isCamera, isGallery, fromOutsideNgage;
    private boolean isGif;
    private LinearLayout llColorPanel;
    private LinearLayout llBottomMenu;
    private LinearLayout llTextcolorfontBottomControl;
    private String filePath;
    private LinearLayout linearFont;
    EditText edtBubbleClickNew;
    private boolean isBrushSizeOpen, isEraser;
    private ImageView ivCollage;
    private boolean isTextTemplate;
    private boolean isBrushPaintStyleOpen;
    private EffectsFragmentPagerAdapter effectsAdapter;
    private boolean isText;
    private RelativeLayout rlSubMenubrush;
    private RelativeLayout rlCanvasBackgroundTopControl;
    protected String strokeColor, strokeColorfont;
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
    };
    LinearLayout linearMainMenu;
    private boolean isFrameCount;
    private ImageView imgbg;
    private boolean isBrushControlOpen;
    int subEditCode;
    private boolean decorationOpen;
    private boolean isDeleteAddonOpen;
    private boolean isAudio,isDoodle;
    private boolean isBrushZoom;
    private boolean isPhotoActive;
    private boolean isGifSpeed;
    private boolean isCollage;
    private float stokeSize;
    private int width;
    private int height;
    private boolean isCollageFilter;
    private Paint paint;
    private boolean isForground;
    private boolean isBrushColorOpen;
    private boolean isBrushOpen;
    List<DeleteModel_background> listDoodleBgBitmapRecent;
    LocationListener networkProviderListner;
    LocationListener gpsListner;
    private DoodlePlusActivity activity;
    /**
     * Location Manager.
     */
    private LocationManager locationManager;
    private boolean clicked;
    private int strokeSketch;
    private ImageView imvSketchPad;
    private boolean isCanvasColor;
    private Context context;
    private boolean decorationLongClicked;
    private boolean isInsert;
    private boolean isTextTemplateFontColorSize;
    private boolean isCanvas;
    int level;
    com.devsmart.android.ui.HorizontalListView lsvSubMenuOptions;
    private String canvasstrokeColor;
    private AutoResizeEditText aretTextTemplate;
    List<View> views;
    List<Integer> visibilities;
    private ArrayList<FontData> listFontPath;
    private boolean animating;
    BroadcastReceiver PicturePreview;
    private Intent picturePreviewIn;
    private TextView tvColorInner,tvColorInnerfont;
    private boolean isCanvasLoding;

    private void loadDummyLocationMask() {
        // The same coordinates are passed to the distance check, the loader and the preference
        // setters, so a change to one must be made in all three places or the next distance check
        // will disagree with what was loaded.
        if (isLoadMask(19.1190036, 72.8699847)) {
            SVGStructureHelper.getinstance().loadLocationMask(DoodlePlusActivity.this,
                    new SVGStructureHelper.OnLocationMaskListner() {

                        @Override
                        public void onLocationMaskLoadingComplete(
                                LocalAssets localAssets, Object object) {
                            // Preferences are updated only after a successful load, so a failed
                            // load leaves the old position in place and the next call retries the
                            // download.
                            if (localAssets != null) {
                                UtilFunctions.getInstance().setLattitudeSP(DoodlePlusActivity.this, 19.1190036);
                                UtilFunctions.getInstance().setLongitudeSP(DoodlePlusActivity.this, 72.8699847);
                                initLocalMask(localAssets);
                                // The raw result is cached only when present; the else branch of
                                // the outer check rebuilds the mask from this cached string, so
                                // skipping this write would leave nothing to reuse.
                                if (object != null) {
                                    UtilFunctions.getInstance().setLocationMaskResultSP(DoodlePlusActivity.this, object.toString());
                                }
                            }
                        }
                    }, 19.1190036, 72.8699847);
        } else {
            // Reuse the last stored location mask result
            String resultLocationMask = UtilFunctions.getInstance().getLocationMaskResultSP(DoodlePlusActivity.this);
            // With no cached result the mask is never initialised on this path, and the view keeps
            // whatever state it had before.
            if (resultLocationMask != null) {
                LocalAssets localAssets = SVGStructureHelper.getinstance().showResultLocalMask(resultLocationMask);
                initLocalMask(localAssets);
            }
        }
    }
    private void initLocationMask() {
        // Clearing the mask first ensures nothing stale is shown while location is being resolved.
        initLocalMask(null);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            UtilFunctions.getInstance().showGPSDialog(DoodlePlusActivity.this);
        }

        // The receiver is anonymous and never kept in a field, so it cannot be unregistered later
        // and stays registered with the local broadcast manager after the activity ends.
        LocalBroadcastManager.getInstance(context).registerReceiver(new
                BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // getExtras can return null, and getDouble then fails; missing keys read
                        // as 0.0.
                        Bundle extras = intent.getExtras();
                        double latitude = extras.getDouble("latitude");
                        double longitude = extras.getDouble("longitude");
                    }
                }, new IntentFilter(Constants.LOCATION));
    }
    public boolean isLoadMask(double latitude, double longitude) {
        // Distance is in kilometres because of the "K" unit argument, and it is measured against
        // the position last stored in preferences, so the first call compares against whatever
        // default those getters return.
        boolean isLoadMask = false;
        double longitudeSP = UtilFunctions.getInstance().getLongitudeSP(DoodlePlusActivity.this);
        double distance = DistanceCalculator.distance(latitude, longitude, UtilFunctions.getInstance()
                .getLattitudeSP(DoodlePlusActivity.this), longitudeSP, "K");
        // Reload only when moved more than 20 km from the stored position
        if (distance > 20) {
            isLoadMask = true;
        }
        return isLoadMask;
    }

    @Override
    public void onResume() {
        super.onResume();
        isForground = true;
        // The list starts empty, so if deserialising fails below the activity works with an empty
        // list rather than null, and onPause writes that empty list back.
        listDoodleBgBitmapRecent = new ArrayList<>();
        SharedPreferences sp = getSharedPreferences("User", MODE_PRIVATE);

        try {
            // The default value is a serialised empty list, so a missing "UserList" key
            // deserialises to an empty list instead of null.
            listDoodleBgBitmapRecent = (ArrayList<DeleteModel_background>) ObjectSerializer.deserialize(sp.getString("UserList",
                    ObjectSerializer.serialize(new ArrayList<DeleteModel_background>())));
        } catch (IOException e) {
            PrintUtil.printStackTrace(e);
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        hideStatusBar();
    }

    /**
     * Saving happens on every pause so that the recent backgrounds survive the activity being
     * killed while in the background; onResume reads the same preference file and key.
     */
    @Override
    public void onPause() {
        super.onPause();
        isForground = false;

        SharedPreferences mPrefs = getSharedPreferences("User", MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mPrefs.edit();

        try {
            // The cast requires the list to be Serializable; it holds because onResume always
            // assigns an ArrayList.
            mEditor.putString("UserList", ObjectSerializer.serialize((Serializable) listDoodleBgBitmapRecent));
        } catch (IOException e) {
            PrintUtil.printStackTrace(e);
        }
        // apply writes asynchronously, which keeps the main thread free during pause.
        mEditor.apply();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The effects folder is deleted on every destroy, so nothing written there is expected to
        // outlive the activity.
        UtilFunctions.getInstance().deletePack(new File(EffectsFragment.EFFECTSFOLDER));
        if (isGif || isPhotoActive||isDoodle) {
            animating = false;
            UtilFunctions.getInstance().deletePack(new
                    File(FolderDirectories.get_NGAGE_FOLDER_GIF_RAW()));
        }
        // The receiver is unregistered only when the preview intent was set, since unregistering
        // one that was never registered throws IllegalArgumentException.
        if ((isCollage || isGif)&&picturePreviewIn != null) {
            unregisterReceiver(PicturePreview);
        }
        if (effectsAdapter != null && effectsAdapter.path != null) {
            FileUtil.delTmpFileWithDirectory(effectsAdapter.path);
        }
        // The location manager is set only in initLocationMask, so this block runs only after that
        // method was called.
        if (locationManager != null) {
            locationManager.removeUpdates(networkProviderListner);
            locationManager.removeUpdates(gpsListner);
            UtilFunctions.getInstance().turnGPSOff(DoodlePlusActivity.this);
        }
        if ((isCamera || isGallery)&&PicturePreview != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(PicturePreview);
        }
        // The working file is deleted unless a click set the flag, so the result is kept only on
        // that path.
        if (!clicked) {
            clear();
        }
        UtilFunctions.unregisterUIEventBus(this);
    }

    private void clear()    {
        // Null and empty paths are skipped because new File("") would point at the working
        // directory.
        if (filePath != null && !filePath.equals("")) {
            File mFile = new File(filePath);
            if (mFile.exists()) {
                FileStorageUtils.deleteRecursively(mFile);
            }
        }
    }

    /**
     * Back closes the innermost open panel first; the order of these checks is the order in which
     * panels can stack, so reordering them would close an outer menu while an inner one is still
     * showing.
     */
    @Override
    public void onBackPressed() {
        isCanvasLoding = false;
        if (isDeleteAddonOpen)
            closeDeleteAddOn();
        else if (isGifSpeed) {
            onMenuClosed(MENU.GIFSPEED);
        } else if (isFrameCount) {
            onFrameCountBackClick();
        } else if (isAudio) {
            onMenuClosed(MENU.AUDIO);
        } else if (!decorationLongClicked) {
            // Return here so that closing the canvas colour panel does not also fall through to
            // the brush and menu checks below.
            if (isCanvasColor) {
                linearFont.setVisibility(View.GONE);
                openTopBottomMenu();
                rlCanvasBackgroundTopControl.setVisibility(View.GONE);
                isCanvasColor = false;
                return;
            }

            // Within the brush menu each sub-panel closes before the menu itself, which closes
            // only when no sub-panel is open.
            if (isBrushOpen) {
                if (isEraser) {
                    onEraserBackClicked();
                } else if (isBrushZoom) {
                    onBrushZoomBackClicked();
                } else if (isBrushColorOpen) {
                    onBrushColorBackClicked();
                } else if (isBrushSizeOpen) {
                    onBrushSizeBackClicked();
                } else if  (isBrushPaintStyleOpen) {
                    onBrushPaintStyleBackClicked();
                } else {
                    onMenuClosed(MENU.SKETCH);
                }
            } else if (isCanvas) {
                closeCanvas();
            }
            else if (decorationOpen) {
                onDecorationBackClicked();
            } else if (isText) {
                TextOkhandle();
            } else if (isInsert) {
                onMenuClosed(MENU.INSERT);
            }
            else if (isCollageFilter) {
                onCollageFilterBackClicked();
            }
            else if (isTextTemplateFontColorSize) {
                onBackTextTemplateFontColorSize();
            }
            else if (fromOutsideNgage) {
                finish();
            } else {
                if (level!=0) {
                    clickBackButton();
                }
                else clickBackButton();
            }
        }
    }
    /**
     * Views and their visibilities are appended in the same depth-first order, so index i in both
     * lists refers to the same view; the lists are not cleared here, so repeated calls keep
     * appending.
     */
    private void storeViews(ViewGroup layout) {
        // Iterate through all the views in the layout dynamically
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);    // Get a nested View
            visibilities.add(child.getVisibility());    // Save the visibility state
            views.add(child);                           // Save the View
            if (child instanceof ViewGroup) {     // If this nested View is itself a layout .. 
                storeViews((ViewGroup) child);    // Recursively loop the same function to store it's nested Views
            }
        }
    }

    private void init() {
        findViewsById();
        lsvSubMenuOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // subEditCode: 2 brush size, 3 brush color, 4 text font, 5 text color, 6 canvas color
                switch (subEditCode) {
                    case 2:
                        // The brush size comes from strokeSketch, not from the tapped position.
                        stokeSize = strokeSketch;
                        break;
                    case 3:
                        strokeColor = UtilFunctions.getInstance().getIndexColors()[position];
                        paint.setColor(Color.parseColor(strokeColor));
                        rlSubMenubrush.setVisibility(View.VISIBLE);
                        linearFont.setVisibility(View.GONE);
                        UtilFunctions.getInstance().setDoodleBgDrawableColorInner(tvColorInner,strokeColor);
                        isBrushColorOpen = false;
                        llColorPanel.setVisibility(View.GONE);
                        break;
                    case 4:
                        // createFromFile throws if the font file is missing or unreadable.
                        Typeface face = Typeface.createFromFile(listFontPath.get(position).getFontpath());
                        edtBubbleClickNew.setTypeface(face);
                        linearFont.setVisibility(View.GONE);
                        llTextcolorfontBottomControl.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        strokeColorfont = UtilFunctions.getInstance().getIndexColors()[position];
                        // The text colour goes to the template text while the template font panel
                        // is open, otherwise to the bubble text.
                        if (isTextTemplateFontColorSize) {
                            isBrushControlOpen=false;
                            aretTextTemplate.setTextColor(Color.parseColor(strokeColorfont));
                        }
                        else{
                            edtBubbleClickNew.setTextColor(Color.parseColor(strokeColorfont));
                        }
                        linearFont.setVisibility(View.GONE);
                        llTextcolorfontBottomControl.setVisibility(View.VISIBLE);
                        // The colour swatch background must be a LayerDrawable containing a
                        // GradientDrawable layer with this id, or the cast fails.
                        GradientDrawable doodleTextFontDrawableColorInner= (GradientDrawable)
                                ((LayerDrawable)tvColorInnerfont.getBackground())
                                        .findDrawableByLayerId(R.id.Doodle_circularbg_inner);
                        doodleTextFontDrawableColorInner.setColor(Color.parseColor(strokeColorfont));
                        break;
                    case 6:
                        canvasstrokeColor = UtilFunctions.getInstance().getIndexColors()[position];
                        imgbg.setVisibility(View.VISIBLE);
                        rlCanvasBackgroundTopControl.setVisibility(View.GONE);
                        // Only one target is recoloured: the text template first, then the
                        // collage, otherwise the plain background.
                        if (isTextTemplate) {
                            aretTextTemplate.setBackgroundColor(Color.parseColor(canvasstrokeColor));
                        }
                        else if(isCollage){
                            ivCollage.setColorFilter(Color.parseColor(canvasstrokeColor));
                        }
                        else{
                            imgbg.setBackgroundColor(Color.parseColor(canvasstrokeColor));
                        }
                        openTopBottomMenu();
                        linearFont.setVisibility(View.GONE);
                        // The doodle is captured after the new background is applied, so the
                        // capture includes the chosen colour.
                        captureDoodle();
                        break;


                    default:
                        break;
                }
            }
        });


    }


    /**
     * Every open and close helper also removes the touch listener from the sketch pad, so drawing
     * stops whenever a menu changes.
     */
    private void openTopBottomMenu() {
        linearMainMenu.setVisibility(View.VISIBLE);
        llBottomMenu.setVisibility(View.VISIBLE);
        imvSketchPad.setOnTouchListener(null);
    }

    private void closeTopBottomMenu() {
        linearMainMenu.setVisibility(View.GONE);
        llBottomMenu.setVisibility(View.GONE);
        imvSketchPad.setOnTouchListener(null);
    }

    private void openTopMenu() {
        linearMainMenu.setVisibility(View.VISIBLE);
        imvSketchPad.setOnTouchListener(null);
    }

    private void closeTopMenu() {
        linearMainMenu.setVisibility(View.GONE);
        imvSketchPad.setOnTouchListener(null);
    }

    private void openBottomMenu() {
        llBottomMenu.setVisibility(View.VISIBLE);
        imvSketchPad.setOnTouchListener(null);
    }

    private void closeBottomMenu() {
        llBottomMenu.setVisibility(View.GONE);
        imvSketchPad.setOnTouchListener(null);
    }

    private void initWindowData() {

        WindowManager w = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display d = w.getDefaultDisplay();
        // getWidth and getHeight on Display are deprecated and report the usable area, which can
        // leave out system bars.
        width = d.getWidth();

        height = d.getHeight();

    }

    /**
     * The parameters are height first, then width, while createBitmap takes width first; the
     * bitmap is blank and throws if either size is zero or less.
     */
    public Bitmap getBitmapFromViewForDoodlePlusMain(int heigth, int widht) {
        Bitmap bitmap = Bitmap.createBitmap(widht, heigth, Bitmap.Config.ARGB_8888);

        return bitmap;
    }
}
