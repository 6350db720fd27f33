package yw.wemet.ngageapp.doodleplus;

import android.Manifest;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.opengl.GLSurfaceView;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import java.util.HashMap;
import java.util.List;
import yw.wemet.ngageapp.CustomeTextview;
import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.MyJavaScriptInterface;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.RecyclerItemClickListener;
import yw.wemet.ngageapp.collage.GifHelper;
import yw.wemet.ngageapp.dialog.BaseDialog;
import yw.wemet.ngageapp.doodleplus.EffectsFilter.FiltersHelper;
import yw.wemet.ngageapp.doodleplus.EffectsFilter.gpuimage.GPUImageView;
import yw.wemet.ngageapp.doodleplus.adapter.SizeAdapter;
import yw.wemet.ngageapp.doodleplus.fragment.EffectsFragment;
import yw.wemet.ngageapp.doodleplus.model.SizeData;
import yw.wemet.ngageapp.doodleplus.paint.BrushSetingData;
import yw.wemet.ngageapp.doodleplus.paint.CurvedBitmapDrawer;
import yw.wemet.ngageapp.doodleplus.zoom.way1.ZoomView;
import yw.wemet.ngageapp.options.MyCheckBox;
import yw.wemet.ngageapp.personalizesticker.SingleFingerView;
import yw.wemet.ngageapp.util.BooleanCallback;
import yw.wemet.ngageapp.util.GeneralLoaderDialog;
import yw.wemet.ngageapp.util.HorizontalListView;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class DoodlePlusActivity extends NgageBaseFragmentActivity implements ColorPicker.OnColorChangedListener, GLSurfaceView.Renderer, View.OnClickListener,
        GPUImageView.OnPictureSavedListener, SingleFingerView.CustomTouchListner,
        AdapterView.OnItemClickListener, View.OnTouchListener, EffectsFragment.EffectsListner {

    private ZoomView zvParent;
    public FrameLayout frameAddOnImage;
    private RelativeLayout linearTransparency;
    private RelativeLayout rlDecorationtTopControl;
    private HorizontalListView hlvColorPanel;
    private RelativeLayout rlDecorationBottomControl;
    private LinearLayout llColorPanel;
    private LinearLayout llTransparencyoneicon;
    private LinearLayout decoartionScroll;
    private DoodlePlusActivity activity;
    private TextView tvColorInner;
    private ImageView imvSketchPad;
    private ColorSpectrumAdapter colorSpectrumAdapter;
    com.devsmart.android.ui.HorizontalListView lsvSubMenuOptions;
    private RelativeLayout rlSubMenubrush;
    private RelativeLayout rlBrushTopControl;
    private LinearLayout llEraserMenu;
    private LinearLayout llBrushSize;
    private RecyclerView rvBrushSize;
    private Paint paint;
    private Path path;
    private int screenWidth;
    private int width;
    private int height;
    private int newHeight;
    public Float x1, y1;
    private Canvas canvas;
    private Bitmap bmSketch;
    private boolean isEraser;
    private boolean isBrushOpen, isBrushColorOpen, isBrushSizeOpen;
    private GeneralLoaderDialog dialog1;
    protected String strokeColor;
    int subEditCode;
    HashMap<String, String> stringHashMap;
    private boolean isGifAdded;
    private boolean isKomimeGif;
    private int komimeWidth;
    private int komimeHeight;
    private CurvedBitmapDrawer cBdrawer;
    BrushSetingData brushSetingData;

    String qualityhr;
    private LinearLayout DoodlePlusActivity_rlTextTopControl;

    String lowLbl, mediumLbl, highLbl;

    public void collapseAnimationTextMenu() {
        DoodlePlusActivity_rlTextTopControl.setVisibility(View.GONE);
    }

    public void expandAnimationTextMenu() {
        DoodlePlusActivity_rlTextTopControl.setVisibility(View.VISIBLE);
    }

    boolean decorationTransperencyOpen;
    boolean decorationColorPanelOpen;

    /**
     * Only the first matching sub-panel is hidden, in the order color panel, transparency,
     * user-defined color, then the single transparency icon. expandAnimationDecorationMenu must
     * keep the same order so the same panel comes back.
     */
    public void collapseAnimationDecorationMenu() {
        rlDecorationtTopControl.setVisibility(View.GONE);
        if (decorationColorPanelOpen) {
            hlvColorPanel.setVisibility(View.GONE);
            decoartionScroll.setVisibility(View.GONE);
        } else if (decorationTransperencyOpen) {
            linearTransparency.setVisibility(View.GONE);
        } else if (isUserDefinedColorActive) {
            rlDecorationBottomControl.setVisibility(View.GONE);
        } else
            llTransparencyoneicon.setVisibility(View.GONE);

    }

    public void expandAnimationDecorationMenu() {
        rlDecorationtTopControl.setVisibility(View.VISIBLE);
        if (decorationColorPanelOpen) {
            hlvColorPanel.setVisibility(View.VISIBLE);
            decoartionScroll.setVisibility(View.VISIBLE);
        } else if (decorationTransperencyOpen) {
            linearTransparency.setVisibility(View.VISIBLE);
        } else if (isUserDefinedColorActive) {
            rlDecorationBottomControl.setVisibility(View.VISIBLE);
        } else
            llTransparencyoneicon.setVisibility(View.VISIBLE);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        System.out.println("onTouch");
        if (!isBrushOpen) {

            System.out.println("onTouch issketch");
            // While the brush menu is closed and the view is zoomed in, touches are swallowed so a
            // stroke never lands on a scaled view. With the brush menu open, drawing goes ahead at
            // any zoom.
            if (zvParent.getZoom() != 1) {
                System.out.println("onTouch zoom = " + zvParent.getZoom());
                return true;
            }
        }
        // Only the sketch pad is handled; touches on any other view are still consumed, because
        // the method always returns true.
        switch (v.getId()) {
            case R.id.DoodleplusActivity_imvSketchPad:
                float x, y;
                x = event.getX();
                y = event.getY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Each stroke gets its own map, which the curved drawer fills during
                        // ACTION_MOVE.
                        stringHashMap = new HashMap<>();
                        x1 = x;
                        y1 = y;
                        path.reset();
                        path.moveTo(x, y);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The previous touch point is the control point of a quadratic segment,
                        // which smooths the line between move events.
                        path.quadTo(x1, y1, x, y);
                        x1 = x;
                        y1 = y;
                        // With a plain brush each segment is drawn straight away, then the path is
                        // moved to the new point. This keeps the next quadTo starting from the
                        // latest point.
                        if (isPaintStyleBrush) {
                            canvas.drawPath(path, paint);
                            path.moveTo(x1, y1);
                        } else
                            cBdrawer.draw(canvas, stringHashMap);
                        break;
                    case MotionEvent.ACTION_UP:
                        // A tap with no movement would make lineTo end on its own start point,
                        // which leaves no visible mark. Moving the end down by one pixel turns a
                        // tap into a dot.
                        if (x == x1 && y == y1) {
                            y1 = y1 + 1;
                        }
                        path.lineTo(x1, y1);
                        // Each finished stroke is kept as a record holding the path, paint, brush
                        // style and, for the curved brush, the brush settings. The record goes
                        // into listPaths, and captureDoodle runs only if clone succeeds.
                        CloneablePath cp = new CloneablePath();
                        if (isPaintStyleBrush)
                            canvas.drawPath(path, paint);
                        else {
                            cp.setBrushSetingData(brushSetingData);
                        }
                        try {
                            cp.setPath(path);
                            cp.setPaint(paint);
                            cp.setPaintActive(isPaintStyleBrush);
                            cp.setBrushDrawable(mBrushStyleDrawable);
                            listPaths.add(cp.clone());
                            captureDoodle();
                        } catch (CloneNotSupportedException e) {
                            PrintUtil.printStackTrace(e);
                        }
                        // start a fresh path for the next stroke
                        if (isPaintStyleBrush)
                            path = new Path();
                        else
                            path = cBdrawer.resetPath();
                        break;
                }

                // The bitmap is set again after every event so the image view shows the strokes
                // drawn so far.
                imvSketchPad.setImageBitmap(bmSketch);
                break;
        }
        return true;
    }

    /**
     * Removes only the newest add-on, the last child of the frame. If that add-on is a GIF, the
     * flag is cleared so another GIF can be added. The delete control is closed even when the
     * frame is empty.
     */
    private void deleteAddon() {
        if (frameAddOnImage.getChildCount() > 0) {
            SingleFingerView singleFingerView = getLastAddOnImage();
            if (singleFingerView != null && singleFingerView.isGif())
                isGifAdded = false;
            frameAddOnImage.removeViewAt(frameAddOnImage.getChildCount() - 1);
        }
        closeDeleteAddOn();
    }

    /**
     * Returns null when no filter has been saved yet, or when reading the preferences throws.
     */
    public String getRecentFilterType() {
        try {
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            String _filter = defaultSharedPreferences.getString("filter_type", null);
            return _filter;
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
            return null;
        }
    }

    /**
     * The filter is stored by its enum name, not its position, so the saved value does not depend
     * on array order. An out-of-range position is caught and nothing is saved.
     */
    public void setRecentFilterType(int pos) {
        try {
            FiltersHelper.Filters filters = FiltersHelper.getFilters()[pos];
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            defaultSharedPreferences.edit().putString("filter_type", filters.name()).commit();
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Opening the brush disables the zoom view, so touches reach the sketch pad instead of
     * panning. The color adapter is built once and reused afterwards.
     */
    private void initBrush() {
        isBrushOpen = true;
        rlSubMenubrush.setVisibility(View.VISIBLE);
        rlBrushTopControl.setVisibility(View.VISIBLE);
        UtilFunctions.getInstance().setDoodleBgDrawableColorInner(tvColorInner, "#0A0A0A");
        llEraserMenu.setVisibility(View.VISIBLE);
        if (colorSpectrumAdapter == null) {
            UtilFunctions utilFunctions = UtilFunctions.getInstance();
            int[] colorArray = utilFunctions.getIndexColors();
            colorSpectrumAdapter = new ColorSpectrumAdapter(getApplicationContext(), colorArray);
        }
        lsvSubMenuOptionsSketch.setAdapter(colorSpectrumAdapter);
        colorSpectrumAdapter.notifyDataSetChanged();
        zvParent.setEnabled(false);
    }

    private void openBrushColor() {
        isBrushColorOpen = true;
        rlSubMenubrush.setVisibility(View.GONE);
        llColorPanel.setVisibility(View.VISIBLE);
        lsvSubMenuOptions.setVisibility(View.VISIBLE);
        subEditCode = 3;
    }

    private void onBrushColorBackClicked() {
        isBrushColorOpen = false;
        rlSubMenubrush.setVisibility(View.VISIBLE);
        llColorPanel.setVisibility(View.GONE);
        lsvSubMenuOptions.setVisibility(View.GONE);
    }

    /**
     * The size currently stored for the active tool is applied before the size list opens. The
     * eraser and the sketch brush keep separate widths.
     */
    private void openBrushSize() {
        if (!isEraser) {
            isBrushSizeOpen = true;
            paint.setStrokeWidth(strokeSketch);
        } else {
            paint.setStrokeWidth(strokeEraser);
        }
        rlSubMenubrush.setVisibility(View.GONE);
        llBrushSize.setVisibility(View.VISIBLE);
        final List<SizeData> listSize = loadSize();
        final SizeAdapter adapter = new SizeAdapter(this, listSize);
        LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvBrushSize.setLayoutManager(horizontalLayoutManagaer);
        rvBrushSize.setItemAnimator(new DefaultItemAnimator());
        rvBrushSize.setAdapter(adapter);
        rvBrushSize.addOnItemTouchListener(new RecyclerItemClickListener(this, rvBrushSize, new RecyclerItemClickListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                int strokeWidth = adapter.getItem(position).getSize();
                // The eraser and the plain brush only change width. The curved bitmap brush is
                // rebuilt with a new Paint, path, scaled bitmap, color filter and settings. Its
                // width never drops below 50, and it uses strokeSketch, the value from before this
                // tap.
                if (isEraser || isPaintStyleBrush)
                    paint.setStrokeWidth(strokeWidth);
                else {
                    paint = new Paint();
                    if (strokeSketch < 50)
                        paint.setStrokeWidth(50);
                    else paint.setStrokeWidth(strokeSketch);
                    cBdrawer.setPaint(paint);
                    path = cBdrawer.resetPath();
                    cBdrawer.setResourceId(mBrushStyleDrawable);
                    cBdrawer.setScaledBitmap();
                    cBdrawer.setColorFilter(Color.parseColor(strokeColor));
                    cBdrawer.setBrushSetingData(MainApp.getInstance().getbrushSettingInstance());
                }
                // The chosen width is stored for the active tool. In eraser mode the size list is
                // rebuilt and stays open. Otherwise the panel closes.
                if (isEraser)
                    strokeEraser = strokeWidth;
                else
                    strokeSketch = strokeWidth;
                if (isEraser)
                    openBrushSize();
                else
                    onBrushSizeBackClicked();
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

    }

    /**
     * The order of checks matters. A collage filter uses the full width and height even though it
     * is also a collage. Collage and GIF use the screen width minus the collage margin, with
     * newHeight. Komime uses its own size, and anything else falls back to width by height. A new
     * bitmap is made on every call, so strokes on the old bitmap are dropped.
     */
    public Bitmap initSketchCanvas() {
        int width1;
        int height1;
        if (isCollageFilter) {
            width1 = width;
            height1 = height;
        } else if (isCollage || isGif) {
            width1 = screenWidth - collagemargin;
            height1 = newHeight;
        } else if (isKomime) {
            width1 = komimeWidth;
            height1 = komimeHeight;
        } else {
            width1 = width;
            height1 = height;
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width1, height1);
        imvSketchPad.setLayoutParams(layoutParams);
        imvSketchPad.setOnTouchListener(this);
        imvSketchPad.setVisibility(View.VISIBLE);
        bmSketch = Bitmap.createBitmap(width1, height1, Bitmap.Config.ARGB_8888);
        reInitBrush();
        imvSketchPad.setImageBitmap(bmSketch);
        return bmSketch;
    }

    public void selectGifQuality() {
        MyJavaScriptInterface.CLICK_COUNT = 0;
        final Dialog dialog1 = new BaseDialog(this);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflaterCust = getLayoutInflater();
        View vCust = inflaterCust.inflate(R.layout.layoutstatus, null);
        dialog1.setContentView(vCust);
        // The dialog is 60 percent of the screen width. For example, 1080 pixels wide gives 10.8 *
        // 60 = 648.
        float val = screenWidth / 100.0f;
        val = val * 60.0f;
        int dialogWidth = (int) val;
        dialog1.getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog1.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog1.setCanceledOnTouchOutside(false);
        LinearLayout everyone = dialog1.findViewById(R.id.statuseveryone);
        LinearLayout myFriends = dialog1.findViewById(R.id.statusmyfriends);
        LinearLayout nobody = dialog1.findViewById(R.id.statusnobody);
        TextView textHeading1 = dialog1.findViewById(R.id.GridView_Ok);
        final MyCheckBox readradioButton1 = dialog1.findViewById(R.id.radioButton1);
        final MyCheckBox readradioButton2 = dialog1.findViewById(R.id.radioButton2);
        final MyCheckBox readradioButton3 = dialog1.findViewById(R.id.radioButton3);

        // Labels come from the language table for the saved language code, which defaults to 0.
        // Any key that is missing keeps the English fallback set below.
        int langCode = PreferenceManager.getDefaultSharedPreferences(this).getInt("LangCode", 0);
        DBOpenHelper dbHelperPage = new DBOpenHelper(this);
        HashMap<String, String> pageAttributes = dbHelperPage.getLanguageForPage("62", langCode);
        HashMap<String, String> buttonAttributes = dbHelperPage.getLanguageForPage("49", langCode);
        {
            if (buttonAttributes != null && buttonAttributes.containsKey("chatLongPressHeader"))
                textHeading1.setText(buttonAttributes.get("chatLongPressHeader"));
            if (pageAttributes != null && pageAttributes.containsKey("qualtyAlrt"))
                qualityhr = pageAttributes.get("qualtyAlrt");
            if (pageAttributes != null && pageAttributes.containsKey("qualtyAlrtHgh"))
                highLbl = pageAttributes.get("qualtyAlrtHgh");
            if (pageAttributes != null && pageAttributes.containsKey("qualtyAlrtMdm"))
                mediumLbl = pageAttributes.get("qualtyAlrtMdm");
            if (pageAttributes != null && pageAttributes.containsKey("qualtyAlrtLw"))
                lowLbl = pageAttributes.get("qualtyAlrtLw");
        }

        TextView heading = dialog1.findViewById(R.id.textHeader);
        if (qualityhr != null)
            heading.setText(qualityhr);
        else
            heading.setText("Quality");

        // The low-quality option starts checked.
        readradioButton3.setChecked(true);

        CustomeTextview everyoneText = dialog1.findViewById(R.id.ideveryone);
        if (highLbl != null)
            everyoneText.setText(highLbl);
        else
            everyoneText.setText("High");

        CustomeTextview myFriendsText = dialog1.findViewById(R.id.idmyfriends);
        if (mediumLbl != null)
            myFriendsText.setText(mediumLbl);
        else
            myFriendsText.setText("Medium");

        CustomeTextview nobodyText = dialog1.findViewById(R.id.idnobody);
        if (lowLbl != null)
            nobodyText.setText(lowLbl);
        else
            nobodyText.setText("Low");

        final TextView textHeading = dialog1.findViewById(R.id.GridView_Cancel);
        initThemeForPopup(dialog1);

        everyone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // High, medium and low set the output width to 600, 400 and 200. Only one of the
                // three boxes is checked at a time.
                qualityWidth = 600;
                readradioButton1.setChecked(true);
                readradioButton2.setChecked(false);
                readradioButton3.setChecked(false);

            }
        });
        myFriends.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             qualityWidth = 400;

                                             readradioButton1.setChecked(false);
                                             readradioButton2.setChecked(true);
                                             readradioButton3.setChecked(false);

                                         }
                                     }
        );

        nobody.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          qualityWidth = 200;

                                          readradioButton1.setChecked(false);
                                          readradioButton2.setChecked(false);
                                          readradioButton3.setChecked(true);

                                      }
                                  }
        );

        textHeading.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View v) {
                                               // Cancel puts the width back to 200 before the
                                               // dialog closes.
                                               qualityWidth = 200;
                                               dialog1.dismiss();
                                           }
                                       }
        );

        textHeading1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before sending starts, so it cannot be tapped twice during the
                // send.
                dialog1.dismiss();
                onSelectGifOkClicked();
            }
        });
        dialog1.show();
    }

    /**
     * Only the first true mode is sent, in this order: GIF, active photo, face detection, komime
     * GIF, then doodle. If no mode is set, nothing is sent.
     */
    private void onSelectGifOkClicked() {
        if (isGif)
            onSendGif();
        else if (isPhotoActive)
            onSendPicActive();
        else if (isImageFaceDetection)
            onSendFaceDetectionGif();
        else if (isKomimeGif)
            onSendKomimeGif();
        else if (isDoodle)
            onSendDoodleGif();
    }

    /**
     * GIF_SPEED is set to 700 before frames are gathered. The loader cannot be cancelled while the
     * worker thread waits.
     */
    private void onSendDoodleGif() {
        GIF_SPEED = 700;
        dialog1 = new GeneralLoaderDialog();
        dialog1.createDialog(this);
        dialog1.configureDialog("Creating Gif..");
        dialog1.setCancelable(false);
        dialog1.showDialog();
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The thread checks once a second until cCount equals completeCount, then calls
                // onGifOkCliked on this background thread, not on the UI thread.
                while (cCount != completeCount) {
                    try {
                        sleep(1000);
                    } catch (InterruptedException e) {
                        PrintUtil.printStackTrace(e);
                    }
                }
                onGifOkCliked();
            }
        }.start();
    }

    /**
     * Face-detection GIFs are only flagged here; building the GIF starts elsewhere once GifHelper
     * sees makeGif.
     */
    private void onSendFaceDetectionGif() {
        UtilFunctions.showLoader(this, false);
        GifHelper.makeGif = true;
    }

    /**
     * The description is shown if any of the three permissions is missing, and all three are
     * requested together under code 44, which onRequestPermissionsResult handles.
     */
    private void checkAudioCallPermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            UtilFunctions.getInstance().showPermissionDesc(DoodlePlusActivity.this,
                    new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            android.Manifest.permission.RECORD_AUDIO},
                    44, null);
        }
    }

    @Override
    public void checkLocationPermission() {
        // Both location permissions are requested under code 66. When granted, the result handler
        // calls initLocationMask.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            UtilFunctions.getInstance().showPermissionDesc(DoodlePlusActivity.this, new String[]{
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION},
                    66, null);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, so a request counts as granted when its first listed
        // permission is granted. An empty result, such as a cancelled request, counts as denied.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        switch (requestCode) {
            case 44:
                if (granted)
                    booleanCallback.invoke(true);
                break;
            case 55:
                if (granted) {
                    booleanCallback.invoke(true);
                    Log.d("camera_permission", "granted");
                }
                break;
            case 66:
                if (granted)
                    initLocationMask();
                break;
            case 77:
                if (granted) {
                    // For code 77 the grant is recorded before startDoodleActivity runs, so that
                    // call sees the flag already set.
                    isStoragePermissionGrant = true;
                    startDoodleActivity();
                }
                break;
        }
    }


    /**
     * Output width for the GIF, picked in the quality dialog: 600, 400 or 200.
     */
    int qualityWidth;
    List<CloneablePath> listPaths;
    int cCount;
    int completeCount;
    private boolean isDoodle;
    private boolean isCollage;
    private boolean isKomime;
    private boolean isPhotoActive;
    private BooleanCallback booleanCallback;
    private boolean isGif;
    private boolean isUserDefinedColorActive;

    private int strokeEraser, strokeSketch;
    private boolean isPaintStyleBrush;
    private int mBrushStyleDrawable;
    private boolean isCollageFilter;
    private com.devsmart.android.ui.HorizontalListView lsvSubMenuOptionsSketch;
    private boolean isStoragePermissionGrant;
    private boolean isImageFaceDetection;
    private int collagemargin;

}
