package yw.wemet.ngageapp.doodleplus;

import android.Manifest;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import calling.Conference;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.SvgFont;
import yw.wemet.ngageapp.doodleplus.EffectsFilter.gpuimage.GPUImageView;
import yw.wemet.ngageapp.doodleplus.fragment.EffectsFragment;
import yw.wemet.ngageapp.doodleplus.zoom.way1.ZoomView;
import yw.wemet.ngageapp.personalizesticker.SingleFingerView;
import yw.wemet.ngageapp.util.HorizontalListView;
import yw.wemet.ngageapp.util.UtilFunctions;

public class DoodlePlusActivity extends NgageBaseFragmentActivity
        implements ColorPicker.OnColorChangedListener, GLSurfaceView.Renderer, View.OnClickListener, GPUImageView.OnPictureSavedListener, SingleFingerView.CustomTouchListner, AdapterView.OnItemClickListener, View.OnTouchListener, EffectsFragment.EffectsListner {
    private ZoomView zvParent;

    //Brush
    private boolean isBrushOpen;
    private RelativeLayout rlBrushTopControl, rlSubMenubrush, rlBrushZoomTopControl;
    private LinearLayout llBrushBackMenu, llBrushSizeScrollContainer, llColorMenu, llBrushSize, llBrushSizeMenu, llBrushZoomMenu;
    private TextView tvScrollLeftSize, tvScrollRighSize, tvScrollLeftHLV, tvScrollRightHLV;
    private LinearLayout llEraserMenu, llEraserBack, llBrushSelectMenu;
    private LinearLayout llColorPanel;
    private TextView tvColorOuter, tvColorInner;
    private com.devsmart.android.ui.HorizontalListView lsvSubMenuOptionsSketch;
    private RecyclerView rvBrushSize;
    private RelativeLayout rlEraserTopControl;
    private LinearLayout llBrushZoomBack, llBrushUndoMenu, llBrushPaintStyleMenu;



    String backLbl;

    public FrameLayout frameAddOnImage;
    private LinearLayout lldeleteDecoration;
    private RelativeLayout linearTransparency;
    private LinearLayout llTransparencyoneicon;
    LinearLayout linearMainMenu, linearbgview;
    private LinearLayout llBottomMenu;
    private TextView tvDecorationText, tvOkDecoration;
    private RelativeLayout rlDecorationtTopControl, rlDecorationBottomControl, rlInsertBottomControl, rlCanvasBackgroundTopControl, rlCollageFilterTopControl;

    int level;
    boolean firstTime;
    private boolean isTextTemplate;
    private boolean isText;
    private boolean decorationOpen;
    private boolean isCanvas;
    private boolean isDecorationSelected;
    private boolean isCanvasColor;
    private boolean isDecorationDeletedClicked;
    private boolean isInsert;
    private boolean isCollageFilter;

    enum MENU {
        SKETCH,TEXT,DECORATION,INSERT,BGCOLOR,CANVAS, AUDIO, GIFSPEED,NONE
    }


    public void initFindViewById() {
        zvParent = (ZoomView) findViewById(R.id.ActivitySketch_zvParent);

        // Brush
        rlBrushTopControl = (RelativeLayout) findViewById(R.id.ActivitySketch_rlBrushTopControl);
        rlSubMenubrush = (RelativeLayout) findViewById(R.id.ActivitySketch_rlSubMenubrush);
        llBrushBackMenu = (LinearLayout) findViewById(R.id.ActivitySketch_llBrushBackMenu);
        llBrushBackMenu.setOnClickListener(this);
        llColorMenu = (LinearLayout) findViewById(R.id.inner_llBrushColorMenu);
        llColorMenu.setOnClickListener(this);
        tvColorOuter = (TextView) findViewById(R.id.ActivitySketch_tvColorOuter);
        tvColorInner = (TextView) findViewById(R.id.ActivitySketch_tvColorInner);
        llColorPanel = (LinearLayout) findViewById(R.id.ActivitySketch_llColorPanel);
        tvScrollLeftHLV = (TextView) findViewById(R.id.ActivitySketch_tvScrollLeftHLV);
        tvScrollLeftHLV.setOnClickListener(this);
        tvScrollRightHLV = (TextView) findViewById(R.id.ActivitySketch_tvScrollRightHLV);
        tvScrollRightHLV.setOnClickListener(this);
        lsvSubMenuOptionsSketch = (com.devsmart.android.ui.HorizontalListView) findViewById(R.id.ActivitySketch_lsvSubMenuOptions);
        lsvSubMenuOptionsSketch.setOnItemClickListener(this);
        llBrushSize = (LinearLayout) findViewById(R.id.ActivitySketch_llBrushSize);
        llBrushSizeMenu = (LinearLayout) findViewById(R.id.inner_llBrushSizeMenu);
        rvBrushSize = (RecyclerView) findViewById(R.id.ActivitySketch_rvBrushSize);
        llBrushSizeMenu.setOnClickListener(this);
        tvScrollLeftSize = (TextView) findViewById(R.id.ActivitySketch_tvScrollLeftSize);
        tvScrollLeftSize.setOnClickListener(this);
        tvScrollRighSize = (TextView) findViewById(R.id.ActivitySketch_tvScrollRighSize);
        tvScrollRighSize.setOnClickListener(this);
        llBrushSizeScrollContainer = (LinearLayout) findViewById(R.id.ActivitySketch_llBrushScrollContainer);
        llEraserMenu = (LinearLayout) findViewById(R.id.ActivitySketch_llEraserMenu);
        llEraserMenu.setOnClickListener(this);
        rlEraserTopControl = (RelativeLayout) findViewById(R.id.ActivitySketch_rlEraserTopControl);
        llEraserBack = (LinearLayout) findViewById(R.id.ActivitySketch_llEraserBack);
        llEraserBack.setOnClickListener(this);
        llBrushZoomMenu = (LinearLayout) findViewById(R.id.ActivitySketch_llBrushZoomMenu);
        llBrushZoomMenu.setOnClickListener(this);
        llBrushSelectMenu = (LinearLayout) findViewById(R.id.ActivitySketch_llBrushSelectMenu);
        llBrushSelectMenu.setOnClickListener(this);
        rlBrushZoomTopControl = (RelativeLayout) findViewById(R.id.ActivitySketch_rlBrushZoomTopControl);
        llBrushZoomBack = (LinearLayout) findViewById(R.id.ActivitySketch_llBrushZoomBack);
        llBrushZoomBack.setOnClickListener(this);
        llBrushUndoMenu = (LinearLayout) findViewById(R.id.ActivitySketch_llBrushUndoMenu);
        llBrushUndoMenu.setOnClickListener(this);
        llBrushPaintStyleMenu = (LinearLayout) findViewById(R.id.ActivitySketch_llBrushPaintStyleMenu);
        llBrushPaintStyleMenu.setOnClickListener(this);

        SvgFont.initFont(this);

    }


    /**
     * Runs the entry action for a menu. The first call of any kind captures the doodle once before
     * the menu opens, so later menus start from a saved copy; firstTime is never reset here, so
     * this capture happens only once per activity instance.
     */
    public void onMenuClicked(MENU menu){
        if (!firstTime) {
            captureDoodle();
            firstTime = true;
        }
        switch (menu){
            case SKETCH:
                openBrush();
                break;

            case TEXT:
                // When a text template is active, the text menu edits the template's font, colour
                // and size instead of opening free text, and the mode flags are left as they are.
                if (isTextTemplate){
                    openTextTemplateFontColorSize();
                }else {
                    // Each branch clears the flags of the other menus before opening its own, so
                    // at most one of isText, decorationOpen, isCanvas, isCanvasColor and
                    // isBrushOpen is true after these branches. SKETCH, INSERT, AUDIO and GIFSPEED
                    // do not touch the flags here.
                    isText = true;
                    decorationOpen = false;
                    isCanvas = false;
                    isCanvasColor = false;
                    isBrushOpen = false;
                    OpenText();
                }
                break;

            case DECORATION:

                decorationOpen = true;
                isText = false;
                isBrushOpen = false;
                isCanvasColor = false;
                isCanvas = false;
                isInsert = false;
                isDecorationSelected = false;
                // A fresh decoration session starts with nothing selected, so the delete control
                // is hidden until a decoration is picked.
                lldeleteDecoration.setVisibility(View.GONE);
                isCanvasColor = false;
                // backLbl is optional; when it is null the label falls back to the fixed text.
                if (backLbl != null){
                    tvDecorationText.setText(backLbl);
                }else {
                    tvDecorationText.setText("Back");
                }
                tvOkDecoration.setBackgroundResource(R.drawable.icon_back);
                // Semi-transparent black, with alpha 0x99 (about 60% opaque), so the canvas stays
                // visible under the top bar.
                rlDecorationtTopControl.setBackgroundColor(Color.parseColor("#99000000"));
                initDecoration(101);
                break;

            case INSERT:
                openInsertDialog();
                break;
            case BGCOLOR:
                // The canvas-colour picker takes over the screen: both bottom menus are hidden and
                // its own top control is shown before the picker opens.
                isCanvasColor = true;
                isText = false;
                decorationOpen = false;
                isCanvas = false;
                isInsert = false;
                isBrushOpen = false;
                llBottomMenu.setVisibility(View.GONE);
                linearMainMenu.setVisibility(View.GONE);
                rlCanvasBackgroundTopControl.setVisibility(View.VISIBLE);
                openCanvasColor();
                break;
            case CANVAS:
                isText = false;
                decorationOpen = false;
                // CANVAS clears isCanvas along with the other flags; openCanvas runs with every
                // mode flag false.
                isCanvas = false;
                isCanvasColor = false;
                isBrushOpen = false;
                isInsert = false;
                openCanvas();
                break;
            case AUDIO:
                // Audio recording is refused during a conference. Otherwise the RECORD_AUDIO
                // permission is checked first, and when it is missing an explanation is shown with
                // request code 44; the audio view is not opened in that case.
                if(!Conference.getInstance().isOnConference() ){
                    if (hasPermissions(this, Manifest.permission.RECORD_AUDIO)){
                        openAudioView();
                    }else {
                        UtilFunctions.getInstance().showPermissionDesc(this, new String[]{Manifest.permission.RECORD_AUDIO}, 44, null);
                    }
                }else {
                    UtilFunctions.getInstance().showAlert(this,"Cant't Record Audio");
                }
                break;

            case GIFSPEED:
                openGifSpeed();
                break;
        }
    }

    /**
     * Reverses onMenuClicked for the given menu. TEXT, BGCOLOR and CANVAS have no close action
     * here.
     */
    public void onMenuClosed(MENU menu){
        switch (menu){
            case SKETCH:
                onBackBrushMenu();
                break;

            case DECORATION:
                decorationOpen = false;
                // Closing decoration always resets the nesting level to 0, so the next open starts
                // at the top level.
                level = 0;
                // More than one child in frameAddOnImage means at least one add-on was placed
                // beyond the first child, so closing commits it through the OK path, unless the
                // user has just pressed delete. With one child or fewer, the decoration controls
                // are torn down by hand.
                if (frameAddOnImage.getChildCount()>1 && !isDecorationDeletedClicked){
                    onDecorationOkClick();
                }else {
                    rlDecorationtTopControl.setVisibility(View.GONE);
                    rlDecorationBottomControl.setVisibility(View.GONE);
                    llTransparencyoneicon.setVisibility(View.GONE);
                    openTopMenu();
                    // With the collage filter active, its top control replaces the bottom menu
                    // when returning from decoration.
                    if (isCollageFilter){
                        rlCollageFilterTopControl.setVisibility(View.VISIBLE);
                    }else {
                        openBottomMenu();
                    }
                    linearbgview.setVisibility(View.GONE);
                    // The delete click is consumed by this close, so the next close goes through
                    // the normal commit check again.
                    isDecorationDeletedClicked = false;
                    lldeleteDecoration.setVisibility(View.GONE);
                }
                // Runs on both paths, so the effects controller is restored however decoration was
                // closed.
                openEffectsController();
                break;

            case INSERT:
                // The most recent add-on is fetched before the controls change and is handed to
                // the insert back handler.
                SingleFingerView imageView = getLastAddOnImage();
                // The insert bottom bar is hidden only when the transparency panel is not showing,
                // so an open transparency panel keeps its bar.
                if (linearTransparency.getVisibility() == View.GONE){
                    rlInsertBottomControl.setVisibility(View.GONE);
                }
                onInsertBackClicked(imageView);
                break;
            case AUDIO:
                closeAudio();
                break;
            case GIFSPEED:
                onGifSpeedBackClicked();
                break;
        }
    }

}
