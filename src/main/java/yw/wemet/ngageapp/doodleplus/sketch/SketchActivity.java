/*
 * Hosts a full-screen drawing pad with brush, eraser, move and zoom modes. onCreate reads the pad
 * size, binds the views and opens the brush, and from then on clicks on the menus swap which
 * control panel is visible and which PaintView tool is selected. The mode flags and the saved
 * brush colour and width are shared by these handlers. onBackPressed uses the flags to either
 * leave the current mode, restoring the brush, or, from plain brush mode, post the drawing as a
 * BitmapEvent and finish with RESULT_OK.
 */
package yw.wemet.ngageapp.doodleplus.sketch;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.devsmart.android.ui.HorizontalListView;

import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.SvgFont;
import yw.wemet.ngageapp.doodleplus.ColorSpectrumAdapter;
import yw.wemet.ngageapp.doodleplus.sketch.event.BitmapEvent;
import yw.wemet.ngageapp.doodleplus.sketch.ui.PaintView;
import yw.wemet.ngageapp.doodleplus.sketch.ui.PaintView.Tool;
import yw.wemet.ngageapp.util.AppLanguageContainer;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class SketchActivity extends NgageBaseFragmentActivity
		implements
			OnClickListener,
			OnItemClickListener,
			OnTouchListener,
			OnLongClickListener {

	/**
	 * Intent extra keys for the pad size in pixels; when present they override the measured screen
	 * size in initVariables.
	 */
	public static final String KEY_WIDTH = "width";
	public static final String KEY_HEIGHT = "height";
	
	/**
	 * Every menu handler below changes the tool, colour or width on this view, and toggles the
	 * visibility of the panels that follow.
	 */
	private PaintView pvSketchPad;
	private RelativeLayout rlSubMenubrush, rlBrushTopControl, rlZoomControl,
			rlBrushMoveTopControl, rlBrushZoomTopControl,
			rlEraserTopControl;
	private LinearLayout llBrushSize, llColorMenu, llBrushSizeMenu,
			llColorPanel, llBrushBackMenu, llEraserMenu, llEraserBack,
			llBrushZoomMenu, llBrushZoomBack, 
			llBrushMoveMenu, llBrushMoveBack, llMoveControl,
			llZoomOut, llZoomIn;
	private HorizontalScrollView hsvSizeScrollContainer;
	private LinearLayout llBrushSizeScrollContainer;
	private TextView tvColorInner, tvColorOuter, tvScrollLeftHLV,
			tvScrollRightHLV, tvScrollRighSize, tvScrollLeftSize,
			tvMoveRight, tvMoveLeft, tvMoveUp, tvMoveDown, activitySketch_tvSize,
			activitySketch_tvCircle;
	private HorizontalListView lsvSubMenuOptions;
	private ColorSpectrumAdapter colorSpectrumAdapter;
	private int screenWidth, screenHeight;
	/**
	 * onBackPressed checks isEraser, then isBrushMove, then isBrushZoom, so these flags decide
	 * which mode a back press leaves.
	 */
	private boolean isBrushOpen, isBrushColorOpen, isBrushSizeOpen, isEraser,
			isBrushMove, isBrushZoom;
	/**
	 * Brush colour restored whenever eraser, move or zoom mode ends; it must be a string that
	 * Color.parseColor accepts, or parsing throws IllegalArgumentException.
	 */
	protected String strokeColor = DEFCOLOR;
	/**
	 * Brush width restored after eraser, move or zoom mode; eraser size picks never overwrite it.
	 */
	private int stroke = 10;
	/**
	 * The size entry whose label text equals get_highlighted_textview gets the highlighted circle
	 * when the size list opens; the initial 10 matches a label of "10".
	 */
	private int get_highlighted_textview = 10, get_previous_highlighted_textview = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Below Jelly Bean the fullscreen window flag hides the status bar; on newer versions
		// hideStatusBar in onWindowFocusChanged does this instead.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		setContentView(R.layout.activity_sketch);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		new AppLanguageContainer(SketchActivity.this);

		// The order matters: openBrush needs the sizes from initVariables and the views bound by
		// initFindViewById.
		initVariables();
		initFindViewById();
		openBrush();

	}

	private void initVariables() {
		// Start from the real screen size, then let intent extras replace either side on its own.
		screenWidth = UtilFunctions.getInstance().getScreenWidth(
				getApplicationContext());
		screenHeight = UtilFunctions.getInstance().getScreenHeight(
				getApplicationContext());

		Intent intent = getIntent();
		if (intent != null) {
			// hasExtra is checked first so a missing key keeps the measured value rather than
			// taking the default.
			if (intent.hasExtra(KEY_WIDTH)) {
				screenWidth = intent.getIntExtra(KEY_WIDTH, screenWidth);
			}

			if (intent.hasExtra(KEY_HEIGHT)) {
				screenHeight = intent.getIntExtra(KEY_HEIGHT, screenHeight);
			}
		}
	}

	/**
	 * Binds every view once and registers this activity as their listener, so all taps route
	 * through onClick, onTouch and onLongClick by view id.
	 */
	public void initFindViewById() {

		pvSketchPad = (PaintView) findViewById(R.id.ActivitySketch_pvSketchPad);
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
		lsvSubMenuOptions = (HorizontalListView) findViewById(R.id.ActivitySketch_lsvSubMenuOptions);
		lsvSubMenuOptions.setOnItemClickListener(this);

		llBrushSize = (LinearLayout) findViewById(R.id.ActivitySketch_llBrushSize);

		llBrushSizeMenu = (LinearLayout) findViewById(R.id.inner_llBrushSizeMenu);
		llBrushSizeMenu.setOnClickListener(this);

		hsvSizeScrollContainer = (HorizontalScrollView) findViewById(R.id.ActivitySketch_hsvSizeScrollContainer);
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
		rlBrushZoomTopControl = (RelativeLayout) findViewById(R.id.ActivitySketch_rlBrushZoomTopControl);
		llBrushZoomBack = (LinearLayout) findViewById(R.id.ActivitySketch_llBrushZoomBack);
		llBrushZoomBack.setOnClickListener(this);
		rlZoomControl = (RelativeLayout) findViewById(R.id.ActivitySketch_rlZoomControl);
		llZoomIn = (LinearLayout) findViewById(R.id.ActivitySketch_llZoomIn);
		llZoomIn.setOnClickListener(this);
		// The zoom and move buttons also get touch and long-click listeners; both return false, so
		// the tap still reaches onClick.
		llZoomIn.setOnTouchListener(this);
		llZoomIn.setOnLongClickListener(this);
		llZoomIn= (LinearLayout) findViewById(R.id.ActivitySketch_llZoomOut);
		llZoomIn.setOnClickListener(this);
		llZoomIn.setOnTouchListener(this);
		llZoomIn.setOnLongClickListener(this);
		
		llBrushMoveMenu = (LinearLayout) findViewById(R.id.ActivitySketch_llBrushMoveMenu);
		llBrushMoveMenu.setOnClickListener(this);
		rlBrushMoveTopControl = (RelativeLayout) findViewById(R.id.ActivitySketch_rlBrushMoveTopControl);
		llBrushMoveBack = (LinearLayout) findViewById(R.id.ActivitySketch_llBrushMoveBack);
		llBrushMoveBack.setOnClickListener(this);
		llMoveControl = (LinearLayout) findViewById(R.id.ActivitySketch_llMoveControl);
		tvMoveUp= (TextView)findViewById(R.id.ActivitySketch_tvMoveUp);
		tvMoveUp.setOnClickListener(this);
		tvMoveUp.setOnTouchListener(this);
		tvMoveUp.setOnLongClickListener(this);
		tvMoveRight= (TextView)findViewById(R.id.ActivitySketch_tvMoveRight);
		tvMoveRight.setOnClickListener(this);
		tvMoveRight.setOnTouchListener(this);
		tvMoveRight.setOnLongClickListener(this);
		tvMoveLeft= (TextView)findViewById(R.id.ActivitySketch_tvMoveLeft);
		tvMoveLeft.setOnClickListener(this);
		tvMoveLeft.setOnTouchListener(this);
		tvMoveLeft.setOnLongClickListener(this);
		
		tvMoveDown= (TextView)findViewById(R.id.ActivitySketch_tvMoveDown);
		tvMoveDown.setOnClickListener(this);
		tvMoveDown.setOnTouchListener(this);
		tvMoveDown.setOnLongClickListener(this);
		
		SvgFont.initFont(SketchActivity.this);
	}

	/**
	 * Sizes the pad to exactly screenWidth by screenHeight, centred in its parent, then shows the
	 * brush menu with the colour swatch reset to DEFCOLOR.
	 */
	private void openBrush() {
		isBrushOpen = true;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth,
				screenHeight);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		pvSketchPad.setLayoutParams(params);

		rlSubMenubrush.setVisibility(View.VISIBLE);
		rlBrushTopControl.setVisibility(View.VISIBLE);
		UtilFunctions.getInstance()
				.setDoodleBgDrawableColorInner(tvColorInner, DEFCOLOR);
		llEraserMenu.setVisibility(View.VISIBLE);

		// The adapter is created once and reused if openBrush runs again.
		if (colorSpectrumAdapter == null) {
			colorSpectrumAdapter = new ColorSpectrumAdapter(
					getApplicationContext(), indexColors);
		}
		lsvSubMenuOptions.setAdapter(colorSpectrumAdapter);
		colorSpectrumAdapter.notifyDataSetChanged();
	}

	/**
	 * Replaces the brush submenu with the colour strip; onItemClick closes it again.
	 */
	private void openBrushColor() {
		isBrushColorOpen = true;
		rlSubMenubrush.setVisibility(View.GONE);
		llColorPanel.setVisibility(View.VISIBLE);
		lsvSubMenuOptions.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the size list and, on each call, restyles each entry and sets its click listener
	 * again, which replaces any listener set before. In eraser mode isBrushSizeOpen stays false.
	 */
	@SuppressLint("NewApi")
	private void openBrushSize() {
		if (!isEraser) {
			isBrushSizeOpen = true;
		}
		rlSubMenubrush.setVisibility(View.GONE);
		llBrushSize.setVisibility(View.VISIBLE);
		LinearLayout ll;
		for (int index = 0; index < llBrushSizeScrollContainer
				.getChildCount(); index++) {
			// each size entry sets a stroke of ten times its 1-based position
			 int temp_stroke = index + 1;
			ll = (LinearLayout) llBrushSizeScrollContainer.getChildAt(index);
			
			activitySketch_tvCircle = (TextView) ll
					.findViewById(R.id.ActivitySketch_tvCircle);
			activitySketch_tvSize = (TextView) ll.findViewById(R.id.ActivitySketch_tvSize);

			
			// The label text is compared case-insensitively with the remembered number to decide
			// which circle is highlighted.
			String get_tv_strokewidth=activitySketch_tvSize.getText().toString();
			
			if(get_tv_strokewidth.equalsIgnoreCase((String.valueOf(get_highlighted_textview))))
			{
				PrintUtil.logError("set new red TV", String.valueOf(get_highlighted_textview));
				get_previous_highlighted_textview=get_highlighted_textview;
				activitySketch_tvCircle.setBackgroundResource(R.drawable.doodle_circular_bg_colorchange);
			}
		
			else
			{
				activitySketch_tvCircle.setBackgroundResource(R.drawable.doodle_circular_bg);
			}
		

			ll.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// For the third entry, index 2, temp_stroke is 3, so the width is 30 and
					// get_highlighted_textview becomes 20.
					int strokeWidth = temp_stroke*10;
					pvSketchPad.setStrokeWidth(strokeWidth);
					
					get_highlighted_textview=strokeWidth-10;
					PrintUtil.logError("stroke/size", String.valueOf(strokeWidth));
					// Only brush widths are saved in stroke, so an eraser width is never restored
					// as the brush width.
					if (!isEraser) {
						stroke = strokeWidth;
					}

					// In eraser mode the list stays open and is re-run to move the highlight; in
					// brush mode the list closes and the submenu returns.
					if (isEraser) {
						openBrushSize();
					} else {
						rlSubMenubrush.setVisibility(View.VISIBLE);
						llBrushSize.setVisibility(View.GONE);
						isBrushSizeOpen = false;
					}
				}
			});
		}
	}

	/**
	 * Switches to the erase tool with a transparent paint colour, hides the brush controls and
	 * opens the size list straight away for picking the eraser width.
	 */
	@SuppressLint("NewApi")
	private void openEraser() {
		isEraser = true;
		pvSketchPad.selectTool(Tool.ERASE);
		pvSketchPad.setPaintColor(Color.TRANSPARENT);
		rlEraserTopControl.setVisibility(View.VISIBLE);
		rlSubMenubrush.setVisibility(View.GONE);
		rlBrushTopControl.setVisibility(View.GONE);
		openBrushSize();
	}

	/**
	 * Undoes openEraser: reselects the brush and restores strokeColor and stroke, since the eraser
	 * changed both on the pad.
	 */
	private void onEraserBackClicked() {
		isEraser = false;
		pvSketchPad.selectTool(Tool.BRUSH);
		pvSketchPad.setPaintColor(Color.parseColor(strokeColor));
		pvSketchPad.setStrokeWidth(stroke);
		rlSubMenubrush.setVisibility(View.VISIBLE);
		rlBrushTopControl.setVisibility(View.VISIBLE);
		rlEraserTopControl.setVisibility(View.GONE);
		llBrushSize.setVisibility(View.GONE);
	}

	/**
	 * Selects the move tool and shows the arrow buttons, which call the pad's move methods through
	 * onClick.
	 */
	private void openBrushMoveClicked() {
		isBrushMove = true;
		pvSketchPad.selectTool(Tool.MOVE);
		rlBrushMoveTopControl.setVisibility(View.VISIBLE);
		rlSubMenubrush.setVisibility(View.GONE);
		rlBrushTopControl.setVisibility(View.GONE);
		llMoveControl.setVisibility(View.VISIBLE);
	}

	/**
	 * Restores the brush tool, colour and width and hides the arrows, returning to the brush
	 * submenu.
	 */
	private void onBrushMoveBackClicked() {
		isBrushMove = false;
		pvSketchPad.selectTool(Tool.BRUSH);
		pvSketchPad.setPaintColor(Color.parseColor(strokeColor));
		pvSketchPad.setStrokeWidth(stroke);
		rlSubMenubrush.setVisibility(View.VISIBLE);
		rlBrushTopControl.setVisibility(View.VISIBLE);
		rlBrushMoveTopControl.setVisibility(View.GONE);
		llBrushSize.setVisibility(View.GONE);
		llMoveControl.setVisibility(View.GONE);
	}

	/**
	 * Selects the zoom tool and shows the zoom buttons handled in onClick.
	 */
	private void openBrushZoomClicked() {
		isBrushZoom = true;
		pvSketchPad.selectTool(Tool.ZOOM);
		rlBrushZoomTopControl.setVisibility(View.VISIBLE);
		rlSubMenubrush.setVisibility(View.GONE);
		rlBrushTopControl.setVisibility(View.GONE);
		rlZoomControl.setVisibility(View.VISIBLE);
	}

	/**
	 * Restores the brush tool, colour and width and hides the zoom controls.
	 */
	private void onBrushZoomBackClicked() {
		isBrushZoom = false;
		pvSketchPad.selectTool(Tool.BRUSH);
		pvSketchPad.setPaintColor(Color.parseColor(strokeColor));
		pvSketchPad.setStrokeWidth(stroke);
		rlSubMenubrush.setVisibility(View.VISIBLE);
		rlBrushTopControl.setVisibility(View.VISIBLE);
		rlBrushZoomTopControl.setVisibility(View.GONE);
		llBrushSize.setVisibility(View.GONE);
		rlZoomControl.setVisibility(View.GONE);
	}

	/**
	 * Leaves the screen; a drawing is posted only if the pad reports something drawn, otherwise
	 * the activity finishes without posting a bitmap.
	 */
	private void onBackBrush() {
		if (pvSketchPad.isDrawn()) {
			Bitmap b = pvSketchPad.getBitmap();
			// Calls createScaledBitmap with the source's own width and height, so the posted
			// bitmap keeps the pad's size.
			Bitmap rz_bm = Bitmap.createScaledBitmap(b, b.getWidth(),
					b.getHeight(), false);

			UtilFunctions.postOnUIEventBus(new BitmapEvent(rz_bm));
		}

		rlSubMenubrush.setVisibility(View.GONE);
		rlBrushTopControl.setVisibility(View.GONE);
		llColorPanel.setVisibility(View.GONE);
		llBrushSize.setVisibility(View.GONE);

		// The pad's paint thread is stopped before finishing.
		pvSketchPad.stopPaintThread();

		isBrushOpen = false;
		isBrushSizeOpen = false;
		isBrushColorOpen = false;
		// RESULT_OK is set whether or not a bitmap was posted.
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * The back buttons of the eraser, move and zoom panels also call this, so a hardware back
	 * press and those buttons leave a mode the same way, and only plain brush mode exits.
	 */
	@Override
	public void onBackPressed() {
		if (isEraser) {
			onEraserBackClicked();
		} else if (isBrushMove) {
			onBrushMoveBackClicked();
		} else if (isBrushZoom) {
			onBrushZoomBackClicked();
		} else {
			onBackBrush();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.ActivitySketch_llBrushBackMenu:
			onBackBrush();
			break;
		case R.id.inner_llBrushSizeMenu:
			openBrushSize();
			break;
	case R.id.inner_llBrushColorMenu:
			
			isBrushSizeOpen = false;
			openBrushColor();
			break;
	case R.id.ActivitySketch_tvScrollLeftSize:
		// Each arrow tap scrolls the size list 30 pixels; HorizontalScrollView.scrollTo clamps the
		// position to the content bounds.
		hsvSizeScrollContainer.scrollTo(hsvSizeScrollContainer.getScrollX()-30, hsvSizeScrollContainer.getScrollY());
		break;

	case R.id.ActivitySketch_tvScrollRighSize:
		hsvSizeScrollContainer.scrollTo(hsvSizeScrollContainer.getScrollX()+30, hsvSizeScrollContainer.getScrollY());	break;	
		case R.id.ActivitySketch_tvScrollLeftHLV:
			// The colour strip arrows pass fixed offsets of -500 and 500 to the list's scrollTo.
			lsvSubMenuOptions.scrollTo(-500);
			break;

		case R.id.ActivitySketch_tvScrollRightHLV:
			lsvSubMenuOptions.scrollTo(500);
			break;

		case R.id.ActivitySketch_llEraserMenu:
			openEraser();
			break;

		case R.id.ActivitySketch_llEraserBack:
			onBackPressed();
			break;

		case R.id.ActivitySketch_llBrushMoveMenu:
			openBrushMoveClicked();
			break;

		case R.id.ActivitySketch_llBrushMoveBack:
			onBackPressed();
			break;

		case R.id.ActivitySketch_llBrushZoomMenu:
			openBrushZoomClicked();
			break;

		case R.id.ActivitySketch_llBrushZoomBack:
			onBackPressed();
			break;
		case R.id.ActivitySketch_tvMoveUp:
			pvSketchPad.moveUp();
			break;
		case R.id.ActivitySketch_tvMoveRight:
			pvSketchPad.moveRight();
			break;
		case R.id.ActivitySketch_tvMoveLeft:
			pvSketchPad.moveLeft();
			break;	
		case R.id.ActivitySketch_tvMoveDown:
			pvSketchPad.moveDown();
			break;	
		case R.id.ActivitySketch_llZoomOut:
			pvSketchPad.zoomOut();
			break;
		case R.id.ActivitySketch_llZoomIn:
			pvSketchPad.zoomIn();
			break;		
		default:
			break;
		}
	}

	/**
	 * The position indexes the same colour array given to the adapter, so the tapped swatch and
	 * the applied colour line up; the choice is kept in strokeColor for later restores and also
	 * shown on the inner swatch.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		strokeColor = indexColors[position];
		pvSketchPad.setPaintColor(Color.parseColor(strokeColor));
		rlSubMenubrush.setVisibility(View.VISIBLE);
		llColorPanel.setVisibility(View.GONE);

		UtilFunctions.getInstance().setDoodleBgDrawableColorInner(tvColorInner,
				strokeColor);
		isBrushColorOpen = false;
	}

	/**
	 * Runs on each focus change, hiding the status bar again and setting a new visibility
	 * listener, which replaces the previous one.
	 */
	@TargetApi(19)
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		hideStatusBar();

		// The sketch pad becomes ready once the status bar is hidden
		final View decorView = getWindow().getDecorView();
		decorView
				.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
					@Override
					public void onSystemUiVisibilityChange(int visibility) {
						// Tests the SYSTEM_UI_FLAG_FULLSCREEN bit: zero means the status bar is
						// showing, nonzero means it is hidden.
						if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
							PrintUtil.systemPrint("System Bar Visible");
						} else {
							PrintUtil.systemPrint("System Bar not Visible");
							pvSketchPad.setReady(true);
						}
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Every case only breaks, and returning false leaves the event unconsumed, so click and
	 * long-click handling still run.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		System.out.println("onTouch");
	switch (v.getId()) {
	case R.id.ActivitySketch_tvMoveDown:
		break;
	case R.id.ActivitySketch_tvMoveRight:
		break;
	case R.id.ActivitySketch_tvMoveLeft:
		break;
	case R.id.ActivitySketch_tvMoveUp:
		break;
	default:
		break;
	}
	return false;
	}
	/**
	 * Returning false lets onClick still fire when a long press ends, so holding a move or zoom
	 * button gives one step.
	 */
	@Override
	public boolean onLongClick(View v) {
		System.out.println("onlongclick");
		return false;
	}

}
