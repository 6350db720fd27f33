package yw.wemet.ngageapp.doodleplus;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.MyJavaScriptInterface;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.chats.DownloadGalleryWebview;
import yw.wemet.ngageapp.collage.CollageMakerHelper;
import yw.wemet.ngageapp.collage.widget.PhotoSortrView;
import yw.wemet.ngageapp.collage.widget.SquareFrameLayout;
import yw.wemet.ngageapp.doodleplus.EffectsFilter.gpuimage.GPUImageView;
import yw.wemet.ngageapp.doodleplus.fragment.EffectsFragment;
import yw.wemet.ngageapp.personalizesticker.SingleFingerView;
import yw.wemet.ngageapp.recent_section.Dialog.OnDialogClicked;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.GeneralDialogIcon;
import yw.wemet.ngageapp.util.HorizontalListView;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class DoodlePlusActivity extends NgageBaseFragmentActivity implements ColorPicker.OnColorChangedListener,GLSurfaceView.Renderer, View.OnClickListener,GPUImageView.OnPictureSavedListener,SingleFingerView.CustomTouchListner,AdapterView.OnItemClickListener, View.OnTouchListener,EffectsFragment.EffectsListner {
	
	public static boolean isKlippyActiveted;
	boolean decorationColorPanelOpen;
	private boolean isSingleTransperency;
	private boolean insertTransperencyOpen;
	
	private boolean isCollage;
	private SquareFrameLayout sflCollage;
	private ViewPager effectsViewPager;
	private LinearLayout llSwipeFilter, llSwipeMask;
	private FrameLayout fmViewPagerController;
	private RelativeLayout rlCollageFilterTopControl;
	private PhotoSortrView pSelected;
	private int collageIndex;
	private HashMap<Integer, Uri> hmUri;
	
	private RelativeLayout linearTransparency;
	private HorizontalListView hlvColorPanel;
	private LinearLayout llBottomMenu, llDecorationColorMenu, llTransperencyContainer;
	private RelativeLayout rlInsertTopControl, rlInsertBottomControl,	rlDecorationBottomControl, rlDeleteAddonTopControl, rlDeleteAddonBottomControl;
	private RelativeLayout relativeDoodleContainer;
	private TextView tvDecorationColorInner;
	
	private FrameLayout fmGridViewContainer;
	private ImageView ivTempEffects;
	private ColorSpectrumAdapter colorSpectrumAdapter;
	private String userDefinedColor;
	private boolean isDeleteAddonOpen;
	Timer t;
	/**
	 * Binds a click listener to every row of the transparency panel so that picking row i sets the
	 * add-on's opacity. Each call replaces the listeners, so the last view passed in is the one
	 * the rows act on.
	 */
	private void openTransperency(final SingleFingerView singleFingerView) {
		for (int i = 0; i < llTransperencyContainer.getChildCount(); i++) {
			LinearLayout linearLayoutTransper = (LinearLayout) llTransperencyContainer
					.getChildAt(i);
			final int index = i;
			linearLayoutTransper.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					int alphaValue = 0;
					// Row index maps to an alpha out of 255. Row 0 is not listed and keeps 0,
					// which makes the view fully transparent. Rows 1 to 9 step by 25, and row 10
					// jumps to 255 so the last row is fully opaque. Any index above 10 also falls
					// through to 0.
					switch (index) {
					case 1:
						alphaValue = 25;
						break;
					case 2:
						alphaValue = 50;
						break;
					case 3:
						alphaValue = 75;
						break;
					case 4:
						alphaValue = 100;
						break;
					case 5:
						alphaValue = 125;
						break;
					case 6:
						alphaValue = 150;
						break;
					case 7:
						alphaValue = 175;
						break;
					case 8:
						alphaValue = 200;
						break;
					case 9:
						alphaValue = 225;
						break;
					case 10:
						alphaValue = 255;
						break;
					}
					// View alpha is a float from 0 to 1, so the 0–255 value is scaled down. For
					// example, row 4 gives 100 / 255, about 0.39.
					singleFingerView
							.setAlpha((float) alphaValue / (float) 255);
					// Closing depends on which panel opened the picker. In insert mode the back
					// handler closes it, and since insertTransperencyOpen is true that only
					// restores the insert bottom bar. In decoration mode the decoration bar, or
					// the single-icon bar, comes back instead.
					if (insertTransperencyOpen) {
						onInsertBackClicked(singleFingerView);
					} else if (decorationTransperencyOpen) {
						linearTransparency.setVisibility(View.GONE);
						decorationTransperencyOpen = false;
						if (!isSingleTransperency) {

							rlDecorationBottomControl.setVisibility(View.VISIBLE);
							llTransparencyoneicon.setVisibility(View.GONE);
						} else {
							llTransparencyoneicon.setVisibility(View.VISIBLE);
							rlDecorationBottomControl.setVisibility(View.GONE);
						}
					} 
					// The panel is hidden in every case, including when neither flag is set.
					linearTransparency.setVisibility(View.GONE);
					
				}
			});
		}
	}

	/**
	 * Same mapping as the SingleFingerView overload, but for a plain ImageView. Only the
	 * decoration bars are restored here, whatever flag is set.
	 */
	private void openTransperency(final ImageView singleFingerView) {
		for (int i = 0; i < llTransperencyContainer.getChildCount(); i++) {
			LinearLayout linearLayoutTransper = (LinearLayout) llTransperencyContainer
					.getChildAt(i);
			final int index = i;
			linearLayoutTransper.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					int alphaValue = 0;
					switch (index) {
					case 1:
						alphaValue = 25;
						break;
					case 2:
						alphaValue = 50;
						break;
					case 3:
						alphaValue = 75;
						break;
					case 4:
						alphaValue = 100;
						break;
					case 5:
						alphaValue = 125;
						break;
					case 6:
						alphaValue = 150;
						break;
					case 7:
						alphaValue = 175;
						break;
					case 8:
						alphaValue = 200;
						break;
					case 9:
						alphaValue = 225;
						break;
					case 10:
						alphaValue = 255;
						break;
					}
					singleFingerView
							.setAlpha((float) alphaValue / (float) 255);
					
					linearTransparency.setVisibility(View.GONE);
					if (!isSingleTransperency) {

						rlDecorationBottomControl.setVisibility(View.VISIBLE);
						llTransparencyoneicon.setVisibility(View.GONE);
					} else {
						llTransparencyoneicon.setVisibility(View.VISIBLE);
						rlDecorationBottomControl.setVisibility(View.GONE);
					}
					
					
				}
			});
		}
	}
	
	private void openInsertView() {

		closeTopBottomMenu();
		rlInsertTopControl.setVisibility(View.VISIBLE);
		rlInsertBottomControl.setVisibility(View.VISIBLE);
		closeEffectsController();

	}
	/**
	 * Back from insert mode has two levels. If the transparency picker is open, it returns to the
	 * insert controls. Otherwise it discards the pending image and leaves insert mode.
	 */
	private void onInsertBackClicked(SingleFingerView vFingerView) {
		if (insertTransperencyOpen) {
			rlInsertBottomControl.setVisibility(View.VISIBLE);
			linearTransparency.setVisibility(View.GONE);
			insertTransperencyOpen = false;
		} else {
			rlInsertTopControl.setVisibility(View.GONE);
			linearTransparency.setVisibility(View.GONE);

			// The image is removed before the menus reopen, so nothing half-placed stays on the
			// canvas.
			if (vFingerView != null) {
				vFingerView.removeImage();
				vFingerView.setControllerVisibility(false);
			}
			openTopBottomMenu();
			openEffectsController();
			isInsert = false;
			// In collage mode the add-on layer was shown in place of the main image, so the main
			// image is swapped back.
			if(isCollage)
			{
				linearAddOnImage.setVisibility(View.GONE);
				imvDoodlePlusImage.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Commits the inserted image. Its controls are hidden and touch is disabled before
	 * captureDoodle runs, so handles are not captured and the image can no longer move. Nothing is
	 * captured when there is no add-on.
	 */
	private void onInsertOkClick() {
		rlInsertBottomControl.setVisibility(View.GONE);
		rlInsertTopControl.setVisibility(View.GONE);
		linearTransparency.setVisibility(View.GONE);

		relativeDoodlePlusContainer.setVisibility(View.VISIBLE);
		linearSubMenu.setVisibility(View.GONE);
		SingleFingerView vFingerView = getLastAddOnImage();
		if (vFingerView != null) {
			vFingerView.setControllerVisibility(false);
			vFingerView.disableImageTouch();
			captureDoodle();
		}
		openTopBottomMenu();
		closeOkHideShowViews();

		isImage = false;
		isInsert = false;
	}

	/**
	 * Returns a new bitmap rotated by the given angle in degrees, with bilinear filtering. The
	 * source bitmap is left as it is.
	 */
	private Bitmap rotateImage(Bitmap source, int angle) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(),
				source.getHeight(), matrix, true);
	}

	/**
	 * Resolves a content Uri to a file path through the MediaStore DATA column. Any failure, such
	 * as a null cursor or a missing column, is logged and gives null. The cursor is always closed.
	 */
	public String getRealPathFromURI(Context context, Uri contentUri) {
		Cursor cursor = null;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			cursor = context.getContentResolver().query(contentUri, proj, null,
					null, null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			// The result of moveToFirst is not checked. On an empty cursor getString throws, and
			// the catch turns that into a null result.
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	private void openDoodlePlusStoreFont() {

		Intent intent = new Intent(this, DownloadGalleryWebview.class);
		intent.putExtra("catid", "11");
		intent.putExtra("type_id", "26");
		intent.putExtra("key", "font");
		// Request code 33 identifies this result in onActivityResult.
		startActivityForResult(intent, 33);
		
	}


	/**
	 * Returns the topmost grid, which is the child added last, or null when the container is
	 * empty.
	 */
	private GridView getLastGridView() {
		if (fmGridViewContainer.getChildCount() > 0) {
			return (GridView) fmGridViewContainer.getChildAt(fmGridViewContainer
					.getChildCount() - 1);
		}
		return null;
	}

	/**
	 * This is never assigned here, so it keeps the int default of 0. That is the request code the
	 * camera result will come back with.
	 */
	private int CAMERA_CAPTURE_FOR_BACKGROUND;
	private String camCaptureImageName;
	private Uri camCapfileUri;
	
	private void startCameraForBackGround() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The timestamp name keeps each capture unique. It is also stored on the application
		// object so it is still available if the activity is recreated while the camera is open.
		camCaptureImageName = System.currentTimeMillis() + ".jpeg";
		NgageApplication.getInstance().setCamCaptureImageName(camCaptureImageName);
		// The camera writes straight to this file through EXTRA_OUTPUT, so the result intent may
		// carry no data.
		camCapfileUri = Uri.fromFile(new File(FolderDirectories.get_NGAGE_FOLDER_IMAGE()+"/Ngage_img"+camCaptureImageName));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, camCapfileUri);
		startActivityForResult(intent, CAMERA_CAPTURE_FOR_BACKGROUND);
	}
	
	private LocalAssets localAssets;
	SingleFingerView imvAddOnImage;
	public FrameLayout frameAddOnImage;
	private LinearLayout decoartionScroll;
	
	/**
	 * Asks for confirmation before leaving. The dialog texts come from the language tables for the
	 * saved LangCode, falling back to the English defaults when a key is missing.
	 */
	private void clickBackButton() {
		isKlippyActiveted=false;
		final SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		int clang = mPrefs.getInt("LangCode", 0);
		
		String cancel_text="Are you sure you want to cancel?";
		String yes_tex="Yes";
		String no_tex="No";
		
		DBOpenHelper openHelper=new DBOpenHelper(getApplicationContext());
		// This lookup is used without a null check, unlike the page "6" lookup below.
		HashMap<String, String> hmData=openHelper.getLanguageForPage("22", clang);
		if(hmData.containsKey("doodlePls_cancel_alert"))
		{
			cancel_text=hmData.get("doodlePls_cancel_alert");
		}
		
		if(hmData.containsKey("option_privacy_setting_save_changes_yes"))
		{
			yes_tex=hmData.get("option_privacy_setting_save_changes_yes");
		}
		
		if(hmData.containsKey("option_privacy_setting_save_changes_no"))
		{
			no_tex=hmData.get("option_privacy_setting_save_changes_no");
		}
		
		hmData=openHelper.getLanguageForPage("6", clang);
		String exit_text="Exit";
		if(hmData!=null)
		{
			if(hmData.containsKey("footer_exit"))
			{
				exit_text=hmData.get("footer_exit");
			}
		}
		
		final GeneralDialogIcon dialog = GeneralDialogIcon.getInstance();
		dialog.createDialog(this);
		dialog.configureDialog(exit_text, cancel_text, no_tex, yes_tex, 0, "\ue960", new OnDialogClicked() {

			@Override
			public void onOk() {
				// The click counter is reset before finishing, so the next screen starts counting
				// from zero.
				MyJavaScriptInterface.CLICK_COUNT=0;
				dialog.closeDialog();
				DoodlePlusActivity.this.finish();
			}

			@Override
			public void onCancel() {
				dialog.closeDialog();
			}
		});
		dialog.showDialog();
	}

	
	@Override
	public void colorChanged(String key, int color) {
		linearDoodlePlusContainer.setBackgroundColor(color);
		edtBubbleClickNew.setTextColor(color);
	}

	int counter;
	RelativeLayout linearSubMenu;
	/**
	 * Builds a new add-on view. Each one gets an increasing integer tag from counter, so views can
	 * be told apart. Each also reports touches back to this activity.
	 */
	public SingleFingerView getSingleFingerView() {
		SingleFingerView singleFingerView = (SingleFingerView) getLayoutInflater()
				.inflate(R.layout.template_singlefingerview, null);
		singleFingerView.registerCustomTouchListner(this);
		singleFingerView.setTag(counter++);
		singleFingerView.setContainer(frameAddOnImage);
		return singleFingerView;
	}

	public void openColorPanel(String categoryName,
			List<SVGStructureInfo> arrLocalAssets) {
		decorationColorPanelOpen=true;
		// Frame categories tint the main image. Other categories tint the last add-on. Both
		// branches share one lazily built adapter, and each one resets the item listener.
		if (SVGStructureHelper.getinstance().isFrameCategory(categoryName,
				arrLocalAssets)) {
			decoartionScroll.setVisibility(View.VISIBLE);
			hlvColorPanel.setVisibility(View.VISIBLE);
			if (colorSpectrumAdapter == null) {
				colorSpectrumAdapter = new ColorSpectrumAdapter(getApplicationContext(),
						UtilFunctions.getInstance().getIndexColors());
			}
			hlvColorPanel.setAdapter(colorSpectrumAdapter);
			hlvColorPanel.setVisibility(View.VISIBLE);
			decoartionScroll.setVisibility(View.VISIBLE);

			hlvColorPanel.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					userDefinedColor = UtilFunctions.getInstance()
							.getIndexColors()[position];
					if (imvDoodlePlusImage != null) {
						
						// Tints the image and sets the same colour on the outer ring of the colour
						// button's layered background, so the button shows the current choice.
						int color = Color.parseColor(userDefinedColor);
						imvDoodlePlusImage.setColorFilter(color);
						LayerDrawable layerDrawable = (LayerDrawable) tvDecorationColorInner.getBackground();
						((GradientDrawable) ((LayerDrawable) layerDrawable).findDrawableByLayerId(R.id.Doodle_circularbg_outer)).setColor(color);
					}
					
					
					decoartionScroll.setVisibility(View.GONE);				
					rlDecorationBottomControl.setVisibility(View.VISIBLE);		
					decorationColorPanelOpen=false;
				}
			});

		}
		if (SVGStructureHelper.getinstance().isOtherCategory(categoryName,
				arrLocalAssets)) {
			if (colorSpectrumAdapter == null) {
				colorSpectrumAdapter = new ColorSpectrumAdapter(getApplicationContext(),
						UtilFunctions.getInstance().getIndexColors());
			}
			hlvColorPanel.setAdapter(colorSpectrumAdapter);
			hlvColorPanel.setVisibility(View.VISIBLE);
			decoartionScroll.setVisibility(View.VISIBLE);

			hlvColorPanel.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					userDefinedColor = UtilFunctions.getInstance()
							.getIndexColors()[position];
					SingleFingerView singleFingerView = getLastAddOnImage();
					if (singleFingerView != null) {
								
						int color = Color.parseColor(userDefinedColor);
						singleFingerView.setColorFilter(color);
						LayerDrawable layerDrawable = (LayerDrawable) tvDecorationColorInner.getBackground();
						((GradientDrawable) ((LayerDrawable) layerDrawable).findDrawableByLayerId(R.id.Doodle_circularbg_outer)).setColor(color);
					}
					decoartionScroll.setVisibility(View.GONE);				
					rlDecorationBottomControl.setVisibility(View.VISIBLE);	
					llDecorationColorMenu.setVisibility(View.VISIBLE);
					decorationColorPanelOpen=false;
				}
			});

		}

	}

	public void closeColorPanel() {
		decoartionScroll.setVisibility(View.GONE);
	}
	

	/**
	 * The argument is a colour resource id, not a resolved colour value.
	 */
	private void clearColor() {
		if (imvAddOnImage != null) {
			imvAddOnImage.setColorFilter(R.color.transparent);
		}
	}

	public LocalAssets getLocalAssets() {
		return localAssets;
	}

	public void setLocalAssets(LocalAssets localAssets) {
		this.localAssets = localAssets;
	}

	/**
	 * Called when the GPU filter has written its result to gputemppath. In single-image mode the
	 * result becomes the canvas background and is sent. In collage mode it replaces the selected
	 * cell's image.
	 */
	@Override
	public void onPictureSaved(Uri uri) {
		if(!isCollage)
		{
		ivTempEffects.setVisibility(View.VISIBLE);
		Bitmap bitmapCollor = UtilFunctions.getInstance().getBitmapFromFile(new File(gputemppath));
		linearDoodlePlusContainer.setBackground(new BitmapDrawable(bitmapCollor));
		effectsViewPager.setVisibility(View.GONE);
		send();
		}
		else
		{
			if(pSelected!=null)
			{
				effectsViewPager.setVisibility(View.GONE);
				sflCollage.setVisibility(View.GONE);
				rlCollageFilterTopControl.setVisibility(View.GONE);
				fmViewPagerController.setVisibility(View.GONE);
				// The filtered bitmap is drawn behind the container and the container is
				// snapshotted back into the same file. The background is then cleared to 0, which
				// is transparent, so it does not leak into later captures.
				Bitmap bitmapCollor = UtilFunctions.getInstance().getBitmapFromFile(new File(gputemppath));
				relativeDoodleContainer.setBackground(new BitmapDrawable(bitmapCollor));
				Bitmap b = UtilFunctions.getInstance().getBitmapFromViewForDoodlePlus(relativeDoodleContainer);
				UtilFunctions.getInstance().saveBitmap(gputemppath, b);
				relativeDoodleContainer.setBackgroundColor(0);
				Uri imgUri1 = Uri.parse(gputemppath);
				// The Uri is kept per cell index, so a later reload of the collage uses the
				// filtered file.
				hmUri.put(collageIndex, imgUri1);
				pSelected.reloadImages(
						DoodlePlusActivity.this,
						CollageMakerHelper.getinstance().decodeFileFromUri(
								DoodlePlusActivity.this,
								imgUri1, false));
			}
			
			
			onCollageFilterBackClicked();
		}
	}
	
	public void collapseAnimationMainMenu() {

		closeTopBottomMenu();
		if (llSwipeFilter.getVisibility() == View.VISIBLE) {
			llSwipeFilter.setVisibility(View.GONE);
		}
		
		if (llSwipeMask.getVisibility() == View.VISIBLE) {
			llSwipeMask.setVisibility(View.GONE);
		}
		
	}

	public void expandAnimationMainMenu() {

		openTopBottomMenu();
	}

	/**
	 * In the insert controls the transparency picker replaces the bottom bar. Only whichever of
	 * the two is showing is hidden.
	 */
	public void collapseAnimationInsertMenu() {

		rlInsertTopControl.setVisibility(View.GONE);
		if (insertTransperencyOpen) {
			linearTransparency.setVisibility(View.GONE);
		} else {
			rlInsertBottomControl.setVisibility(View.GONE);
		}
	}

	public void expandAnimationInsertMenu() {

		rlInsertTopControl.setVisibility(View.VISIBLE);
		if (insertTransperencyOpen) {
			linearTransparency.setVisibility(View.VISIBLE);
		} else {
			rlInsertBottomControl.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A touch on an add-on hides the active mode's menus so they do not cover the canvas. The
	 * checks run in priority order: insert, then text, then decoration.
	 */
	@Override
	public void onActionDown() {
		
		System.out.println("Singlefingerview touch DOodleplusactivity action download");
		if (isInsert) {
			collapseAnimationInsertMenu();
		} else if (isText) {
			collapseAnimationTextMenu();
		} else if (decorationOpen) {
			collapseAnimationDecorationMenu();
		} 
	}

	/**
	 * Mirrors onActionDown and restores the same mode's menus when the finger lifts.
	 */
	@Override
	public void onActionUp() {
		System.out.println("Singlefingerview touch DOodleplusactivity action up");
		if (isInsert) {
			expandAnimationInsertMenu();
		} else if (isText) {
			expandAnimationTextMenu();
		} else if (decorationOpen) {
			expandAnimationDecorationMenu();
		} 
	}
	
	@Override
	public void onActionDeleteOn() {

		openDeleteAddOn();
	}

	@Override
	public void onActionDeleteOff() {
		closeDeleteAddOn();
	}

	private void openDeleteAddOn() {
		isDeleteAddonOpen = true;
		rlDeleteAddonTopControl.setVisibility(View.VISIBLE);
		rlDeleteAddonBottomControl.setVisibility(View.VISIBLE);
		linearMainMenu.setVisibility(View.GONE);
		llBottomMenu.setVisibility(View.GONE);
	}

	/**
	 * Leaving delete mode commits the last add-on, with its controls hidden, touch disabled and
	 * the doodle captured, before the main menus return.
	 */
	private void closeDeleteAddOn() {
		SingleFingerView vFingerView = getLastAddOnImage();
		if (vFingerView != null) {
			vFingerView.setControllerVisibility(false);
			vFingerView.disableImageTouch();
			captureDoodle();
		}
		isDeleteAddonOpen = false;
		rlDeleteAddonTopControl.setVisibility(View.GONE);
		rlDeleteAddonBottomControl.setVisibility(View.GONE);
		openTopBottomMenu();
	}
	
	private boolean isImage,isText,decorationOpen,isInsert;
	LinearLayout linearMainMenu;
	ImageView imvDoodlePlusImage;
	RelativeLayout relativeDoodlePlusContainer;
	RelativeLayout linearDoodlePlusContainer;
	public String gputemppath;
	LinearLayout linearAddOnImage;
	EditText edtBubbleClickNew;
	boolean decorationTransperencyOpen;
	private LinearLayout llTransparencyoneicon;
}
