package yw.wemet.ngageapp.doodleplus;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.NgageCamera.cwac_camera.DemoCameraFragment;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.collage.CollageMakerHelper;
import yw.wemet.ngageapp.collage.model.CollageData;
import yw.wemet.ngageapp.collage.model.Master;
import yw.wemet.ngageapp.collage.widget.SquareFrameLayout;
import yw.wemet.ngageapp.personalizesticker.AutoResizeEditText;
import yw.wemet.ngageapp.personalizesticker.SingleFingerView;
import yw.wemet.ngageapp.util.BitmapScaler;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.HorizontalListView;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * Sticker greeting screen: decoration and bubble add-ons, the colour panel,
 * the collage sticker container and the activity lifecycle hooks.
 */
public class StickerGreetingActivity extends NgageBaseFragmentActivity implements View.OnTouchListener,
		View.OnClickListener, SingleFingerView.CustomTouchListner, AudioManager.OnAudioFocusChangeListener{

	private RelativeLayout mainMenuTop;
	private LinearLayout mainMenuBottom;
	private int screenWidth;
	private RelativeLayout rlDecorationContainer;

	private Intent picturePreviewIn;

	//Decoration features
	private LinearLayout llDecoration_color;
	private LinearLayout rlDecorationBottomControl;
	private LinearLayout llTransparencyoneicon;
	private LinearLayout ll_swipe;
	private HorizontalListView hlvColorPanel;
	private RelativeLayout rlTextTopControl;
	private boolean decorationTransperencyOpen,isDecorationItemSelected,isDecorationOpen,decorationColorPanelOpen,isDecoration,isGifAdded;
	private boolean isDecorationCategoryOpen,isImageAdded;

	//Transparency
	private LinearLayout llTransperency;
	private RelativeLayout linearTransparency;
	private SeekBar sbOpacity;

	//Deletin feature
	private RelativeLayout rlDeleteAddonTopControl,rlDeleteAddonBottomControl;
	private boolean isDeleteAddonOpen;
	private FrameLayout fmAddonImage;

	//Bubble feature
	private boolean isBubbleSelected,isBubbleSingleViewAdded;
	private AutoResizeEditText edtBubbleClick;
	private RelativeLayout relativeBubbleClick,relativeBubs;

	//User Selection color
	private boolean isUserDefinedColorActive,isText;
	private int level;
	private ColorSpectrumAdapter colorSpectrumAdapter;

	//Show Fonts
	private TextView tvDecorationColorInner;
	private ArrayList<FontData> listFontPath;

	private String userDefinedColor;

	/**
	 * Confirms the current decoration add-on and restores the main menus.
	 */
	private void onDecorationOtherOkClicked(){

		// The last add-on is locked so later touches no longer move or resize it.
		SingleFingerView img=getLastAddOnImage();
		if(img!=null){
			img.setControllerVisibility(false);
			img.disableImageTouch();
		}

		// The id and material type are stored in step, keeping both lists the same length.
		detail_list.add(details_id);
		material_list.add(material_type);

		isImageAdded=false;
		llTransperency.setVisibility(View.GONE);
		linearTransparency.setVisibility(View.GONE);
		rlDecorationBottomControl.setVisibility(View.GONE);
		llTransparencyoneicon.setVisibility(View.GONE);
		rlDecorationContainer.setVisibility(View.GONE);

		mainMenuBottom.setVisibility(View.VISIBLE);
		openDefaultEditText();
		mainMenuTop.setVisibility(View.VISIBLE);
		closeColorPanel();

		// Level is reset before openUserSelection so the selection opens at its first level.
		level=0;
		openUserSelection();

		isDecorationItemSelected=false;
		isDecorationCategoryOpen=false;
		isDecoration=false;
		isDecorationOpen=false;

	}


	/************************~~~~~~~~~~~~~~~~~~~~~~`Handle Bubble addon~~~~~~~~~~~~~~~~~~~~~~~~~~***************************/
	/**
	 * To initiate Bubble addon
	 */
	private void handleBubble() {
		// The first call adds the bubble as an add-on; once one is pending, a further call
		// confirms it.
		if (!isBubbleSingleViewAdded) {
			UtilFunctions.getInstance().closeKeyboard(this,edtBubbleClick);
			edtBubbleClick.setCursorVisible(false);
			fmAddonImage.setVisibility(View.VISIBLE);
			relativeBubbleClick.setVisibility(View.GONE);
			sbOpacity.setVisibility(View.INVISIBLE);
			if(edtBubbleClick.getText().toString().length()<=0){
				edtBubbleClick.setHint("");
			}
			// The placeholder text is cleared so it does not end up in the captured bubble bitmap.
			if(edtBubbleClick.getText().toString().compareTo("Type here")==0){
				edtBubbleClick.setText("");
			}
			// The edit box background is removed before the bubble is captured, so only its text
			// and the bubble layout are drawn.
			edtBubbleClick.setBackground(null);
			Bitmap bm = UtilFunctions.getInstance()
					.getBitmapFromViewForDoodlePlus(relativeBubs);
			final SingleFingerView singleFingerViewImage = getSingleFingerView();
			// The bubble starts at half the screen width in both dimensions.
			singleFingerViewImage.setImageBitmap(bm, (screenWidth / 2), (screenWidth / 2));
			singleFingerViewImage.setScaleTypeFitXY();

			singleFingerViewImage.setOnOkClickListner(new SingleFingerView.EventListner() {
				@Override
				public void onOkClicked() {
					onDecorationBubbleOkClick();
				}
			});

			fmAddonImage.addView(singleFingerViewImage);

			// The flag makes a second call confirm the bubble instead of adding another view.
			isBubbleSingleViewAdded = true;
			initTransparency(singleFingerViewImage);
		} else {
			onDecorationBubbleOkClick();
		}

	}

	public void onDecorationBubbleOkClick(){

		mainMenuBottom.setVisibility(View.VISIBLE);
		mainMenuTop.setVisibility(View.VISIBLE);
		rlDecorationContainer.setVisibility(View.GONE);
		llTransperency.setVisibility(View.GONE);

		isBubbleSingleViewAdded=false;
		sbOpacity.setVisibility(View.VISIBLE);
		SingleFingerView img=getLastAddOnImage();

		if(img!=null){
			img.setControllerVisibility(false);
			img.disableImageTouch();
		}
		openDefaultEditText();
		openUserSelection();

		rlDecorationBottomControl.setVisibility(View.GONE);
		llTransparencyoneicon.setVisibility(View.GONE);
		edtBubbleClick.setCursorVisible(true);
		isBubbleSelected=false;
	}

	private Bitmap getBitmapFromSvg(String path) throws IOException, SVGParseException {
		File file = new File(path);

		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		try {
			// This decode only fills the options; its result is discarded, and a missing file is
			// logged here but still makes the SVG read below throw.
			BitmapFactory.decodeStream(new FileInputStream(file), null, options);
		} catch (FileNotFoundException e) {
			PrintUtil.printStackTrace(e);
		}

		SVG svg = SVG.getFromInputStream(new FileInputStream(file));
		Bitmap bitmap = null;
		// The library reports -1 when the SVG root has no usable width; the bitmap then stays null
		// and callers get null back.
		if (!(svg.getDocumentWidth()==-1)) {
			// Sizes are rounded up, so a document 100.2 by 50.5 units gives a 101 by 51 bitmap,
			// keeping the right and bottom edges from being cut off.
			bitmap = Bitmap.createBitmap((int) Math.ceil(svg.getDocumentWidth()), (int) Math.ceil(svg.getDocumentHeight()), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			// Painting white first makes transparent areas of the SVG come out white instead of
			// clear in the ARGB_8888 bitmap.
			canvas.drawRGB(255, 255, 255);
			svg.renderToCanvas(canvas);
		}
		return bitmap;
	}

	private Bitmap getBitmapFromFile(String path) throws IOException {
		BitmapScaler scaler = new BitmapScaler(new File(path), screenWidth);
		BitmapDrawable drawable = new BitmapDrawable(getResources(), scaler.getScaled());
		return drawable.getBitmap();
	}


	public void openColorPanel(String category, List<SVGStructureInfo> mListStructure) {
		if (SVGStructureHelper.getinstance().isFrameCategory(category, mListStructure)) {
			ll_swipe.setVisibility(View.VISIBLE);
			llDecoration_color.setVisibility(View.VISIBLE);
			hlvColorPanel.setVisibility(View.VISIBLE);

			// The adapter is built once and reused for both category kinds.
			if(colorSpectrumAdapter==null){
				colorSpectrumAdapter=new ColorSpectrumAdapter(getApplicationContext(),indexColors);
			}
			hlvColorPanel.setAdapter(colorSpectrumAdapter);

			ll_swipe.setVisibility(View.VISIBLE);
			hlvColorPanel.setVisibility(View.VISIBLE);
			hlvColorPanel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
					// For frame categories a pick only stores the colour; nothing is applied to an
					// add-on here.
					userDefinedColor=indexColors[position];
					decorationColorPanelOpen = false;
				}
			});
		} else if (SVGStructureHelper.getinstance().isOtherCategory(category, mListStructure)) {

			ll_swipe.setVisibility(View.VISIBLE);
			llDecoration_color.setVisibility(View.VISIBLE);
			hlvColorPanel.setVisibility(View.VISIBLE);

			if(colorSpectrumAdapter==null){
				colorSpectrumAdapter=new ColorSpectrumAdapter(getApplicationContext(),indexColors);
			}
			hlvColorPanel.setAdapter(colorSpectrumAdapter);

			ll_swipe.setVisibility(View.VISIBLE);
			hlvColorPanel.setVisibility(View.VISIBLE);
			hlvColorPanel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

					userDefinedColor=indexColors[position];

					SingleFingerView img=getLastAddOnImage();
					if(img!=null){
						// The colour is applied only when an add-on exists; otherwise the pick is
						// stored and the panel stays open.
						img.setColorFilter(Color.parseColor(userDefinedColor));
						UtilFunctions.getInstance().setDoodleBgDrawableColorInner(tvDecorationColorInner, userDefinedColor);
						decorationColorPanelOpen = false;
						llDecoration_color.setVisibility(View.GONE);
						rlDecorationBottomControl.setVisibility(View.VISIBLE);
					}
				}
			});
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// For request 33 any non-null result resets the font list before fonts are shown; the
		// result code is not checked.
		if (requestCode == 33) {

			if (data != null) {
				listFontPath = new ArrayList<>();
				showFonts();
			}
		}else if (requestCode == 101 && resultCode == -1 && data != null && data.hasExtra("imagepath")) {
			String imagePath = data.getStringExtra("imagepath");
			String thumbPath = data.getStringExtra("thumbpath");
			String typeId = data.getStringExtra("typeid");

			if (imagePath != null) {
				// The folder is everything before the last slash; a path without a slash makes
				// lastIndexOf return -1 and substring throws.
				String folderpath = imagePath.substring(0, imagePath.lastIndexOf("/"));

				DecorationInfo dinfo = SVGStructureHelper.getinstance().parseSvgInfoJson(folderpath);

				// Create DeleteModel_background
				DeleteModel_background model_background = new DeleteModel_background();
				model_background.setTypeId(typeId);
				// The thumb path goes into the image path field and the image path into the thumb
				// path field, exactly as set here.
				model_background.setImagePath(thumbPath);
				model_background.setThumbPath(imagePath);
				model_background.setDecorationInfo(dinfo);
				try {
					sendBgImageSticker(model_background);
				} catch (Exception e) {
					PrintUtil.printStackTrace(e);
				}
			}
		}

	}

	public void closeColorPanel(){
		ll_swipe.setVisibility(View.GONE);
		hlvColorPanel.setVisibility(View.GONE);
	}

	/**********************~~~~~~~~~~~~~~~~~~~~~~~~~~~Delete extra addon from layout~~~~~~~~~~~~~~~~~~~~~~~~~~~~********************************/

	@Override
	public void onActionDown() {
		// Text mode wins over decoration mode when both flags are set.
		if(isText){
			collapseAnimationTextMenu();
		}else if(isDecorationOpen){
			collapseAnimationDecorationMenu();
		}


	}

	@Override
	public void onActionUp() {
		if(isText){
			expandAnimationTextMenu();
		}else if(isDecorationOpen){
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

	private void openDeleteAddOn(){

		isDeleteAddonOpen=true;

		rlDeleteAddonTopControl.setVisibility(View.VISIBLE);
		rlDeleteAddonBottomControl.setVisibility(View.VISIBLE);
		mainMenuBottom.setVisibility(View.GONE);
		mainMenuTop.setVisibility(View.GONE);
	}

	private void closeDeleteAddOn(){

		SingleFingerView img=getLastAddOnImage();
		if(img!=null){
			img.setControllerVisibility(false);
			img.disableImageTouch();
		}
		isDeleteAddonOpen=false;

		rlDeleteAddonTopControl.setVisibility(View.GONE);
		rlDeleteAddonBottomControl.setVisibility(View.GONE);
		mainMenuBottom.setVisibility(View.VISIBLE);
		mainMenuTop.setVisibility(View.VISIBLE);
	}

    /*Delete last addon image*/

	private void deleteAddon(){

		// With no children there is nothing to remove, but the delete controls are still closed
		// below.
		if(fmAddonImage.getChildCount()>0){

			SingleFingerView img=getLastAddOnImage();

			if(img!=null&&img.isGif())
				isGifAdded=false;

			// Only the topmost child is removed; the GIF flag is cleared first because the view is
			// read before it leaves the layout.
			fmAddonImage.removeViewAt(fmAddonImage.getChildCount()-1);
		}

		closeDeleteAddOn();
	}

	/***************************~~~~~~~~~~~~~~~~~~~~~Animation slide up and down~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~******************************/

	public void collapseAnimationDecorationMenu(){

		rlDecorationContainer.setVisibility(View.GONE);
		// Only one decoration sub-panel is hidden, chosen in this priority order; expand uses the
		// same order so the same panel comes back.
		if(decorationColorPanelOpen){
			llDecoration_color.setVisibility(View.GONE);
		}else if(decorationTransperencyOpen){
			linearTransparency.setVisibility(View.GONE);
		}else if(isUserDefinedColorActive){
			rlDecorationBottomControl.setVisibility(View.GONE);
		}else{
			llTransparencyoneicon.setVisibility(View.GONE);
		}

	}

	public void expandAnimationDecorationMenu(){

		rlDecorationContainer.setVisibility(View.VISIBLE);
		if(decorationColorPanelOpen){
			llDecoration_color.setVisibility(View.VISIBLE);
		}else if(decorationTransperencyOpen){
			linearTransparency.setVisibility(View.VISIBLE);
		}else if(isUserDefinedColorActive){
			rlDecorationBottomControl.setVisibility(View.VISIBLE);
		}else{
			llTransparencyoneicon.setVisibility(View.VISIBLE);
		}

	}

	public void collapseAnimationTextMenu(){

		rlTextTopControl.setVisibility(View.GONE);

	}

	public void expandAnimationTextMenu(){

		rlTextTopControl.setVisibility(View.VISIBLE);

	}


	/**************************~~~~~~~~~~~~~~~~~~~~~~~Activity life cycle methods*~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~**************************/

	private boolean isForground=false;

	@Override
	protected void onResume() {
		super.onResume();
		// The flag follows the resumed state, true only between onResume and onPause.
		isForground=true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		isForground=false;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The status bar is hidden on every focus change, whether focus is gained or lost, and the
		// superclass method is not called.
		hideStatusBar();
	}

	List<String> detail_list,material_list;
	private String details_id,material_type;
	BroadcastReceiver PicturePreview;

	/**************************Declare Variable For Gif Section *******************************************/
	private ImageView pSelectedGifPreview,pSelectedCaptureBtn;
	private TextView pSelectedtextStatus;
	private FrameLayout pSelectedCameraContainer;
	private RelativeLayout pSelectedrlGifView;
	private DemoCameraFragment pSelectedCamera;

	private SquareFrameLayout sflCollage;
	private FrameLayout fmContainerCollage;

	private float sizeChangePer;

	private void addViewSticker(Object jsonarray) {
		Master collageMaster = null;
		try {
			collageMaster = CollageMakerHelper.getinstance().showStickerResult(jsonarray);
		} catch (JSONException e) {
			PrintUtil.printStackTrace(e);
		}
		// A JSON error or empty result leaves nothing to add.
		if(collageMaster==null)
			return;

		List<CollageData> listCollagedata = collageMaster.getListCollagedata();

		for (int i = 0; i < listCollagedata.size(); i++) {
			RelativeLayout gifview = inflateGifView(i, listCollagedata.get(i),sizeChangePer);
			fmContainerCollage.addView(gifview);
		}

	}
	public void initCollageContainer(Object jsonarray) throws JSONException {

		//Camera stickers are only added when the camera permission is granted
		if (sflCollage != null && (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)) {
			addViewSticker(jsonarray);
		}

		UtilFunctions.getInstance().deletePack(new File(FolderDirectories.NGAGE_FOLDER_GIF_INPUT));
		UtilFunctions.getInstance().deletePack(new File(FolderDirectories.NGAGE_FOLDER_GIF_OUTPUT));

		// The receiver listens for the picture-taken broadcast; registering again without
		// unregistering adds another registration.
		picturePreviewIn=registerReceiver( PicturePreview, new IntentFilter("yw.wemet.ngageapp.PICTURE_TAKEN"));
		openFrameCount();

	}


	public RelativeLayout inflateGifView(int index, CollageData test,float sizechangeper) {

		DemoCameraFragment mCamera1;
		RelativeLayout rlGifView=null;

		ImageView ivGifPreview, ivGifCapture;
		int width=0, height=0, left=0, top=0;
		float rotate=0;

		FrameLayout mCameraContainer;
		TextView textView;

		String jsonWidth = test.getWidth();
		String jsonHeight = test.getHeight();
		String jsonLeft = test.getLeft();
		String jsonTop = test.getTop();

		String jsonRotate = test.getRotate();

		// Values are parsed as floats and truncated toward zero, so "120.9" becomes 120; a
		// non-numeric string throws NumberFormatException out of this method.
		width = (int) Float.parseFloat(jsonWidth);
		height = (int) Float.parseFloat(jsonHeight);
		left = (int) Float.parseFloat(jsonLeft);
		top =(int) Float.parseFloat(jsonTop);
		rotate = Float.parseFloat(jsonRotate);

		// JSON geometry is divided by sizeChangePer, so a width of 600 with sizeChangePer 1.5
		// becomes 400 pixels; a zero sizeChangePer gives an infinite float that casts to
		// Integer.MAX_VALUE.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int)(width/sizechangeper), (int)(height/sizechangeper));
		layoutParams.setMargins((int)(left/sizechangeper),(int)(top/sizechangeper),0,0);

		rlGifView = (RelativeLayout) getLayoutInflater().inflate(R.layout.gif_item_one, null);
		if(rlGifView!=null){

			mCamera1 = DemoCameraFragment.newInstance(true,true,true,false,false);
			// The camera fragment goes into the container with id R.id.container inside the
			// current activity view, not into the item just inflated, and commitAllowingStateLoss
			// lets this run after state is saved.
			getFragmentManager().beginTransaction().replace(R.id.container,mCamera1).commitAllowingStateLoss();

			mCameraContainer =  rlGifView.findViewById(R.id.container);
			ivGifPreview=rlGifView.findViewById(R.id.ivGifPreview);
			textView =rlGifView.findViewById(R.id.tvStatus);
			ivGifCapture = rlGifView.findViewById(R.id.ivStart);

			// Each inflated item overwrites the pSelected fields, so after a loop over several
			// items they refer to the last one only.
			pSelectedrlGifView=rlGifView;
			pSelectedCameraContainer = mCameraContainer;
			pSelectedCaptureBtn = ivGifCapture;
			pSelectedtextStatus = textView;
			pSelectedCamera=mCamera1;
			pSelectedGifPreview=ivGifPreview;


		}
		rlGifView.setLayoutParams(layoutParams);
		rlGifView.setRotation(rotate);
		return rlGifView;
	}



}
