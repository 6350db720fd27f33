package yw.wemet.ngageapp.doodleplus;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.opengl.GLSurfaceView;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.util.HashMap;
import java.util.List;
import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.NgageCamera.ImageVideoCamera;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.SvgFont;
import yw.wemet.ngageapp.chats.DownloadGalleryWebview;
import yw.wemet.ngageapp.collage.GifHelper;
import yw.wemet.ngageapp.dialog.BaseDialog;
import yw.wemet.ngageapp.doodleplus.EffectsFilter.gpuimage.GPUImageView;
import yw.wemet.ngageapp.doodleplus.fragment.EffectsFragment;
import yw.wemet.ngageapp.doodleplus.sketch.event.BitmapEvent;
import yw.wemet.ngageapp.doodleplus.zoom.way1.ZoomView;
import yw.wemet.ngageapp.personalizesticker.SingleFingerView;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.UtilFunctions;

public class DoodlePlusActivity extends NgageBaseFragmentActivity implements
		ColorPicker.OnColorChangedListener, GLSurfaceView.Renderer,
		View.OnClickListener, GPUImageView.OnPictureSavedListener,
		SingleFingerView.CustomTouchListner, AdapterView.OnItemClickListener,
		EffectsFragment.EffectsListner, View.OnTouchListener {

	public static int REQUEST_CODE_INSERT_CAMERA_CAPTURE = 3;

	private DoodlePlusActivity activity;

	private int alpha;

	private String camCaptureImageName;// to keep a reference on captured
										// image name
	private BitmapEvent bitmapEvent;
	private LinearLayout lldeletetext;
	private boolean isImage;

	private LinearLayout linearFont;

	private boolean isFromAttachFromCamera;
	public int REQUEST_CODE_TEXTTEMPLATE_CAMERA_CAPTURE,
			REQUEST_CODE_TEXTTEMPLATE_PICK_IMAGE;

	protected String strokeColor;
	int level;
	List<CloneablePath> listPaths;
	private float stokeSize;
	BroadcastReceiver PicturePreview;
	private int REQUEST_CODE_INSERT_PICK_IMAGE;
	private boolean isBubbleSelected;
	private ImageView imvSketchPad;
	private LinearLayout DoodlePlusActivity_rlTextTopControl;
	private LinearLayout llTextcolorfontBottomControl;
	ImageView imvDoodlePlusImage;
	SingleFingerView imvAddOnImage;
	private FrameLayout fmViewPagerController;
	private LinearLayout llCategoryHlv;
	private FrameLayout fmHLVContainer;
	private FrameLayout fmGridViewContainer;

	boolean isPaintOn;
	boolean isTextOn;

	private TextView tvStore;
	TextView tvTextFont;
	com.devsmart.android.ui.HorizontalListView lsvSubMenuOptions;

	TextView tvSend;
	RelativeLayout relativeBubbleClick;
	EditText edtBubbleClickNew;
	BitmapDrawable drawable;
	private boolean isBrushOpen;
	private SVGStructureHelper.MODULE module;
	
	private boolean isCanvas;
	private boolean isCanvasColor;
	private boolean decorationOpen;
	private boolean isText;
	private boolean isDoodle;
	private boolean isCollage;
	FrameLayout fmTextColor;

	private boolean isTextTemplate;

	private boolean isCollageFilter;

	private boolean isCameraFirstTime;

	private boolean isInsert;

	private boolean isCamera;

	private boolean isPhotoActive;

	RelativeLayout relativeDoodlePlusContainer;

	public FrameLayout frameAddOnImage;
	LinearLayout linearAddOnImage;

	private ZoomView zvParent;
	private boolean isBrushControlOpen;

	/**
	 * Commits whatever mode is active. In text mode, a bubble still being edited is first
	 * rasterised into a new SingleFingerView with its own OK handler, and otherwise the text is
	 * finished at once. In image or paint mode, the whole container is flattened into the
	 * background of imvDoodlePlusImage.
	 */
	private void TextOk() {
		final SingleFingerView singleFingerView = getSingleFingerView();
		linearFont.setVisibility(View.GONE);
		llTextcolorfontBottomControl.setVisibility(View.GONE);
		if (isTextOn) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

			// The keyboard is hidden before edtBubbleClickNew is captured as a bitmap, so the
			// capture is taken after editing has ended.
			imm.hideSoftInputFromWindow(edtBubbleClickNew.getWindowToken(), 0);

			if (relativeBubbleClick.getVisibility() == View.VISIBLE) {
				// The background is cleared before the snapshot so that only the text is captured
				// into the bitmap, not the edit box frame.
				edtBubbleClickNew.setBackground(null);
				relativeBubbleClick.setVisibility(View.GONE);
				lldeletetext.setVisibility(View.VISIBLE);
				linearFont.setVisibility(View.GONE);
				tvStore.setVisibility(View.GONE);
				lsvSubMenuOptions.setVisibility(View.GONE);
				llTextcolorfontBottomControl.setVisibility(View.GONE);
				linearAddOnImage.setVisibility(View.VISIBLE);
				edtBubbleClickNew.setBackground(null);
				imvAddOnImage.setVisibility(View.GONE);
				// The bitmap's own width and height are passed to the sticker, which keeps the
				// text at its rendered size.
				Bitmap bitmapFromViewForDoodlePlus = UtilFunctions.getInstance().getBitmapFromViewForDoodlePlus(edtBubbleClickNew);
				singleFingerView.setImageBitmap(bitmapFromViewForDoodlePlus,
						bitmapFromViewForDoodlePlus.getWidth(),
						bitmapFromViewForDoodlePlus.getHeight());
				singleFingerView.setScaleTypeFitCenterInside();
				singleFingerView
						.setOnOkClickListner(new yw.wemet.ngageapp.personalizesticker.SingleFingerView.EventListner() {

							@Override
							public void onOkClicked() {
								onTextOkClicked(singleFingerView);
							}
						});
				frameAddOnImage.addView(singleFingerView);
			} else {
				onTextOkClicked(singleFingerView);
			}
		} else {
			if (isImage) {
				// The sticker controls are hidden while the container is captured, so the handles
				// do not end up baked into the background, and then shown again afterwards.
				imvAddOnImage.setControllerVisibility(false);
				BitmapDrawable d = new BitmapDrawable(getResources(),
						UtilFunctions.getInstance()
								.getBitmapFromViewForDoodlePlus(
										relativeDoodlePlusContainer));
				imvDoodlePlusImage.setBackground(d);
				imvAddOnImage.setControllerVisibility(true);
				linearAddOnImage.setVisibility(View.GONE);
				closeOkHideShowViews();

				isImage = false;
			} else if (isPaintOn) {
				BitmapDrawable d = new BitmapDrawable(getResources(),
						UtilFunctions.getInstance()
								.getBitmapFromViewForDoodlePlus(
										relativeDoodlePlusContainer));
				imvDoodlePlusImage.setBackground(d);
				closeOkHideShowViews();
			}
		}
	}

	/**
	 * Finishes text editing. The top sticker is locked by hiding its controls and disabling touch,
	 * the text box is emptied, the doodle is captured, and the activity returns to level 0. The
	 * bottom menu is skipped in collage-filter mode.
	 */
	private void onTextOkClicked(final SingleFingerView singleFingerView) {
		DoodlePlusActivity_rlTextTopControl.setVisibility(View.GONE);
		llTextcolorfontBottomControl.setVisibility(View.GONE);
		edtBubbleClickNew.setBackground(null);
		SingleFingerView lastAddOnImage = getLastAddOnImage();
		if (lastAddOnImage != null) {
			lastAddOnImage.setControllerVisibility(false);
			lastAddOnImage.disableImageTouch();
		}
		if(!isCollageFilter){
		openBottomMenu();
		}
		edtBubbleClickNew.setText("");
		isText = false;
		closeOkHideShowViews();
		
		openEffectsController();
		
		captureDoodle();
		isTextOn = false;
		
		isBrushControlOpen = false;
		level = 0;
	}

	private void setBackgroundDrawable() {

		linearAddOnImage.setVisibility(View.VISIBLE);
		addSketchAddon();
		imvAddOnImage.setVisibility(View.GONE);
	}

	/**
	 * Does nothing when no sketch bitmap exists. Otherwise the sketch is added as a new locked
	 * layer, with no controls and touch disabled, on top of frameAddOnImage.
	 */
	private void addSketchAddon() {
		if (bitmapEvent != null) {
			SingleFingerView singleFingerView = getSingleFingerView();
			singleFingerView.setBackground(new BitmapDrawable(bitmapEvent
					.getBitmap()));
			singleFingerView.setControllerVisibility(false);
			singleFingerView.disableImageTouch();
			frameAddOnImage.addView(singleFingerView);
		}
	}

	private void closeKeypad() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		imm.hideSoftInputFromWindow(edtBubbleClickNew.getWindowToken(), 0);
		hideStatusBar();
	}

	/**
	 * Leaves brush mode. The current sketch is kept as a layer before listPaths is cleared, and
	 * the zoom view is reset; it is re-enabled only for doodles.
	 */
	private void onBackBrush() {
		closeOkHideShowViews();
		openEffectsController();
		
		setBackgroundDrawable();
		listPaths.clear();
		linearFont.setVisibility(View.GONE);
		if(isDoodle)
			zvParent.setEnabled(true);
		zvParent.reset();
		isBrushOpen = false;
		GifHelper.makeGif = false;
	}
	
	/**
	 * The effects pager is hidden only in camera, photo or collage-filter mode. In any other mode
	 * its visibility is left as it is. openEffectsController mirrors this rule.
	 */
	private void closeEffectsController() {
		if(isCamera||isPhotoActive){
			fmViewPagerController.setVisibility(View.GONE);
		}
		else {
			if(isCollageFilter){
				fmViewPagerController.setVisibility(View.GONE);
			}
		}
	}

	private void openEffectsController() {
		if(isCamera||isPhotoActive){
			fmViewPagerController.setVisibility(View.VISIBLE);
		}
		else {
			if(isCollageFilter){
				fmViewPagerController.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Enters brush mode at level 6 with a default stroke of #0A0A0A and size 5. Any paths left
	 * from an earlier brush session are first turned into a sketch layer and then cleared, so
	 * strokes from earlier sessions are not drawn twice.
	 */
	private void openBrush() {
		isBrushOpen = true;
		isText = false;
		decorationOpen = false;
		isCanvas = false;
		isCanvasColor = false;
		isInsert = false;
		strokeColor = "#0A0A0A";
		stokeSize =  5.0f;

		level = 6;
		if (isCollage)
			imvDoodlePlusImage.setVisibility(View.GONE);
		if(isCollageFilter){
			onCollageFilterSubmenuClicked();
		}
		linearAddOnImage.setVisibility(View.VISIBLE);
		imvAddOnImage.setVisibility(View.GONE);
		
		closeTopBottomMenu();
		if (listPaths.size() > 0) {
			getSketchBitmap();
			addSketchAddon();
			listPaths.clear();
		}
		isPaintOn = true;
		isTextOn = false;
		fmTextColor.setVisibility(View.GONE);
		tvTextFont.setVisibility(View.GONE);
		imvSketchPad.setVisibility(View.VISIBLE);
		closeEffectsController();
		initSketchCanvas();
		initBrush();
		hideStatusBar();
	}

	/**
	 * Starts the gallery pick at level 8. The rest of the method then flattens the current image
	 * or paint state right away, without waiting for the pick result.
	 */
	private void openGallery() {
		level = 8;
		pickFromGallery(REQUEST_CODE_INSERT_PICK_IMAGE);

		if (isImage) {
			imvAddOnImage.setControllerVisibility(false);

			closeBottomMenu();
			BitmapDrawable d = new BitmapDrawable(getResources(),
					UtilFunctions.getInstance().getBitmapFromViewForDoodlePlus(
							relativeDoodlePlusContainer));
			imvDoodlePlusImage.setBackground(d);
			imvAddOnImage.setControllerVisibility(true);
			linearAddOnImage.setVisibility(View.GONE);
			closeOkHideShowViews();

			isImage = false;
		} else if (isPaintOn) {
			closeBottomMenu();
			BitmapDrawable d = new BitmapDrawable(getResources(),
					getBitmapFromViewForDoodlePlus(relativeDoodlePlusContainer));
			imvDoodlePlusImage.setBackground(d);
			closeOkHideShowViews();
		}
	}

	/**
	 * Shows the camera, gallery and selfie chooser. The labels come from the local database for
	 * page "62" in the stored language, and the layout text is kept when a key is missing. Every
	 * choice clears the other mode flags and sets isInsert.
	 */
	private void openInsertDialog() {
		final Dialog dialogselect = new BaseDialog(this);
		dialogselect.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogselect.setContentView(R.layout.popup_insert);
		dialogselect.setCanceledOnTouchOutside(true);
		Window window = dialogselect.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		LinearLayout llCamera = (LinearLayout) dialogselect
				.findViewById(R.id.llCamera);
		LinearLayout llGallery = (LinearLayout) dialogselect
				.findViewById(R.id.llGallery);
		LinearLayout llSelfie = (LinearLayout) dialogselect
				.findViewById(R.id.llSelfie);

		TextView tvCameraIcon = (TextView) dialogselect
				.findViewById(R.id.tvCamera);
		TextView tvGalleryIcon = (TextView) dialogselect
				.findViewById(R.id.tvGallery);
		TextView tvSelfieIcon = (TextView) dialogselect
				.findViewById(R.id.tvSelfie);

		tvCameraIcon.setTypeface(SvgFont.getTypeFace(this));
		tvCameraIcon.setText("\uE683");

		tvGalleryIcon.setTypeface(SvgFont.getTypeFace(this));
		tvGalleryIcon.setText("\uE602");

		tvSelfieIcon.setTypeface(SvgFont.getTypeFace(this));
		tvSelfieIcon.setText("\uE91B");

		// Local database
		TextView tvCameraLabel = (TextView) dialogselect
				.findViewById(R.id.tv_camera);
		TextView tvGalleryLabel = (TextView) dialogselect
				.findViewById(R.id.tv_gallery);
		TextView tvSelfieLabel = (TextView) dialogselect
				.findViewById(R.id.tv_selfie);

		int langid = PreferenceManager.getDefaultSharedPreferences(this)
				.getInt("LangCode", 0);
		HashMap<String, String> labels = new DBOpenHelper(this)
				.getLanguageForPage("62", langid);

		if (labels != null && labels.containsKey("ddle_camera_lbl")) {
			tvCameraLabel.setText(labels.get("ddle_camera_lbl"));
		}

		if (labels != null && labels.containsKey("ddle_gallery_lbl")) {
			tvGalleryLabel.setText(labels.get("ddle_gallery_lbl"));
		}

		if (labels != null && labels.containsKey("ddle_selfie_lbl")) {
			tvSelfieLabel.setText(labels.get("ddle_selfie_lbl"));
		}

		dialogselect.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				hideStatusBar();
			}
		});
		/*
		 * Camera
		 */
		llCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogselect.dismiss();
				isText = false;
				decorationOpen = false;
				isCanvas = false;
				isCanvasColor = false;
				isBrushOpen = false;
				isInsert = true;
				if (isTextTemplate) {
					openCamera(false, REQUEST_CODE_TEXTTEMPLATE_CAMERA_CAPTURE);
				} else {
					// On the first camera use, the PicturePreview receiver is unregistered exactly
					// once and the flag is cleared, so a second unregisterReceiver call, which
					// would throw, never happens.
					if (isCameraFirstTime) {
						unregisterReceiver(PicturePreview);
						isCameraFirstTime = false;
						openCamera(false, REQUEST_CODE_INSERT_CAMERA_CAPTURE);
						isFromAttachFromCamera = true;
					} else {
						openCamera(false, REQUEST_CODE_INSERT_CAMERA_CAPTURE);
						isFromAttachFromCamera = true;
					}
				}
			}

		});
		/*
		 * Gallery
		 */
		llGallery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogselect.dismiss();
				isText = false;
				decorationOpen = false;
				isCanvas = false;
				isCanvasColor = false;
				isBrushOpen = false;
				isInsert = true;
				if (isTextTemplate) {
					pickFromGallery(REQUEST_CODE_TEXTTEMPLATE_PICK_IMAGE);
				} else
					onCollageGalleryClicked(REQUEST_CODE_INSERT_PICK_IMAGE);
			}
		});
		/*
		 * Self Camera
		 */
		llSelfie.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogselect.dismiss();
				isText = false;
				decorationOpen = false;
				isCanvas = false;
				isCanvasColor = false;
				isBrushOpen = false;
				isInsert = true;
				if (isTextTemplate) {
					openCamera(true, REQUEST_CODE_TEXTTEMPLATE_CAMERA_CAPTURE);
				} else {
					if (isCameraFirstTime) {
						unregisterReceiver(PicturePreview);
						isCameraFirstTime = false;
						openCamera(true, REQUEST_CODE_INSERT_CAMERA_CAPTURE);
					} else {
						openCamera(true, REQUEST_CODE_INSERT_CAMERA_CAPTURE);
					}
				}
			}

		});
		dialogselect.show();
	}

	/**
	 * Each capture gets a timestamp-based file name in the temporary sent-images folder. The name
	 * is kept in camCaptureImageName so the result can be found when the camera returns.
	 */
	private void openCamera(boolean isFromFront, int requestCode) {
		
		camCaptureImageName = FolderDirectories
				.get_NGAGE_FOLDER_IMAGE_SENT_TMP()
				+ "/Ngage_img"+ System.currentTimeMillis() + ".jpeg";
		Intent i = new Intent(this, ImageVideoCamera.class);
		i.putExtra("isFront", isFromFront);
		i.putExtra("isImage", true);
		i.putExtra("filepath", camCaptureImageName);
		startActivityForResult(i, requestCode);

	}

	/**
	 * The children of frameAddOnImage are treated as SingleFingerView, and the last child added
	 * counts as the top-most layer. Returns null when the frame is empty.
	 */
	public SingleFingerView getLastAddOnImage() {
		if (frameAddOnImage.getChildCount() > 0)
			return (SingleFingerView) frameAddOnImage.getChildAt(frameAddOnImage
					.getChildCount() - 1);
		else
			return null;
	}

	/**
	 * Keeps calling handleBubble while isBubbleSelected is true, so handleBubble must clear that
	 * flag at some point or this loop never ends.
	 */
	private void closeCategory() {
		closeBubbleCategory();
		while (isBubbleSelected) {
			handleBubble();
		}
	}

	/**
	 * Pops one level of the category views, the last horizontal list and the last grid. Only when
	 * no horizontal list is left are the top and bottom menus restored.
	 */
	private void closeBubbleCategory() {
		if (fmHLVContainer.getChildCount() > 0) {
			fmHLVContainer.removeViewAt(fmHLVContainer.getChildCount() - 1);
		}
		if (fmGridViewContainer.getChildCount() > 0) {
			fmGridViewContainer
					.removeViewAt(fmGridViewContainer.getChildCount() - 1);
		}
		if (fmHLVContainer.getChildCount() == 0) {
			llCategoryHlv.setVisibility(View.GONE);
			tvSend.setVisibility(View.VISIBLE);
			openTopBottomMenu();
		}
	}

	private void initDecoration(int requestCode) {
		Intent intent = new Intent(this, DecorationFragmentActivity.class);
		intent.putExtra("moduleid", SVGStructureHelper
				.getinstance().getModuleId(module));
		startActivityForResult(intent, requestCode);
	}

	private void openCanvas() {
		 Intent intent = new Intent(this, DownloadGalleryWebview.class);
		 intent.putExtra("catid", "8");
		 intent.putExtra("key", "dbng");
		 intent.putExtra("isFromDoodle", "1");
		 intent.putExtra("fromChat", false);
		 // This request code is written as a literal, unlike the other request codes, which are
		 // kept in fields.
		 startActivityForResult(intent, 512);
	}

	/**
	 * Renders the view and its background into a new ARGB_8888 bitmap of the view's current size.
	 * The view must already be laid out, because a width or height of zero makes
	 * Bitmap.createBitmap throw.
	 */
	public Bitmap getBitmapFromViewForDoodlePlus(View view) {

		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Drawable bgDrawable = view.getBackground();

		if (bgDrawable != null)
			bgDrawable.draw(canvas);
		else
			canvas.drawColor(Color.TRANSPARENT);
		view.draw(canvas);
		return bitmap;
	}

	/**
	 * Rebuilds the bitmap with each pixel's HSV saturation multiplied by level and clamped to
	 * 0..1; hue and value are kept. With level 0 every pixel turns grey, with level 1 the image is
	 * unchanged, and with level 2 a saturation of 0.3 becomes 0.6 while 0.7 is clamped to 1.0.
	 * Only whole-number factors are possible because level is an int.
	 */
	public Bitmap applySaturationFilter(Bitmap source, int level) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        float[] hsv = new float[3];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            Color.colorToHSV(pixels[i], hsv);
            hsv[1] *= level;
            // The clamp is needed because HSVToColor expects saturation within 0..1; a factor
            // above 1 would otherwise push it out of range.
            hsv[1] = (float) Math.max(0.0, Math.min(hsv[1], 1.0));
            pixels[i] = Color.HSVToColor(hsv);
        }
        // The output is always ARGB_8888 whatever the source config, so the pixel array written
        // back matches that format.
        Bitmap bmOut = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bmOut.setPixels(pixels, 0, width, 0, 0, width, height);
        return bmOut;
    }
	
	/**
	 * Adds value to each of R, G and B and clamps each to 0..255, keeping alpha. For example, with
	 * value 40 a pixel (200, 230, 10) becomes (240, 255, 50), and with value -40 it becomes (160,
	 * 190, 0). Pixels are read and written one by one, so the cost grows with width times height.
	 */
	private Bitmap doBrightness(Bitmap src, int value) {
		// image size
		int width = src.getWidth();
		int height = src.getHeight();
		// create output bitmap
		Bitmap bmOut = Bitmap.createBitmap(width, height, src.getConfig());
		// color information
		int A, R, G, B;
		int pixel;

		// scan through all pixels
		for (int x = 0; x < width; ++x) {
			for (int y = 0; y < height; ++y) {
				// get pixel color
				pixel = src.getPixel(x, y);
				A = Color.alpha(pixel);
				R = Color.red(pixel);
				G = Color.green(pixel);
				B = Color.blue(pixel);

				// increase/decrease each channel
				R += value;
				if (R > 255) {
					R = 255;
				} else if (R < 0) {
					R = 0;
				}

				G += value;
				if (G > 255) {
					G = 255;
				} else if (G < 0) {
					G = 0;
				}

				B += value;
				if (B > 255) {
					B = 255;
				} else if (B < 0) {
					B = 0;
				}

				// apply new pixel color to output bitmap
				bmOut.setPixel(x, y, Color.argb(A, R, G, B));
			}
		}

		// return final image
		return bmOut;
	}

	/**
	 * Hides the grid currently on top before adding the new one, so that only the newest grid is
	 * visible. closeBubbleCategory removes grids again from the top.
	 */
	private void addGridView(GridView gridview) {

		if (fmGridViewContainer.getChildCount() > 0) {
			fmGridViewContainer.getChildAt(fmGridViewContainer.getChildCount() - 1)
					.setVisibility(View.GONE);
		}
		fmGridViewContainer.addView(gridview);
	}

}
