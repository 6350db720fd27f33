/*
 * Gathers one or more images from the camera or the gallery, shows the latest one, and returns
 * their original paths to the caller. Each image loaded by imageFromCamera or imageFromGallery is
 * appended to cameraPlusParams, and SaveDoodleBitmap writes a small PNG thumbnail for it into the
 * temp folder. When that write finishes, showCameraPlusImages rebuilds the horizontal strip from
 * the folder. Tapping a thumbnail or the edit button opens DoodlePlusActivity; its result replaces
 * the shown image and rewrites a thumbnail. The strip position of a thumbnail must match its index
 * in cameraPlusParams, and onDestroy deletes the thumbnail folder.
 */
package yw.wemet.ngageapp.doodleplus;

import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.devsmart.android.ui.HorizontalListView;
import com.owncloud.android.utils.FileStorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.SvgFont;
import yw.wemet.ngageapp.recent_section.MainActivity;
import yw.wemet.ngageapp.util.BitmapScaler;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class CameraPlusActivity extends NgageBaseFragmentActivity implements View.OnClickListener {
	TextView addImage, backbtnCa, tvSend,tvOk,tvClose;
	TextView tvtextEdit;
	ImageView imvDoodlePlusImage;

	/**
	 * Path of the most recently loaded image; the edit button sends it to the editor.
	 */
	private String backgroundImagePath;
	private Uri camCapfileUri;

	private String camCaptureImageName;

	/**
	 * Request codes 1, 3 and 4 tell onActivityResult which of camera capture, editor or gallery
	 * picker is returning.
	 */
	private int CAMERA_CAPTURE_FOR_BACKGROUND = 1;
	
	/**
	 * Thumbnails are written here, each named by its creation time in milliseconds with no
	 * extension.
	 */
	private String cameraPlusPath =FolderDirectories.NGAGE_FOLDER_TEMP_CAMERAPLUS;
 
	private int CALL_DOODLEPLUS = 3;

	Bitmap bitmap;

	private int width, height;

	private int REQUEST_PICK_IMAGE_FOR_BACKGROUND = 4;
	/**
	 * Thumbnail path of the most recently added image; the edit button sends it as camerapath.
	 */
	private String tempPath;

	/**
	 * One entry per added image, in the order added; strip position N maps to entry N.
	 */
	ArrayList<CameraPlusParameters> cameraPlusParams;
	int screenWidth;
	/**
	 * Sent to the editor and replaced by the list the editor returns.
	 */
	ArrayList<String>imageForDoodle;
	String type;
	public static String TYPE_GALLERY="gallery";
	public static String TYPE_CAMERA="camera";
	private HorizontalListView lsvSaveOptions;
	String chatMode;
	boolean timeChat;
	/**
	 * The launching intent, reused by sendCameraPlusImage to carry the result back.
	 */
	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_plus_activity);
		init();
		imageForDoodle = new ArrayList<String>();
		cameraPlusParams = new ArrayList<CameraPlusParameters>();

		intent = getIntent();
		
		// chatMode and timeChat are only read here and echoed back unchanged on send.
		if(intent.hasExtra("chatMode")){
			chatMode = intent.getStringExtra("chatMode");
			timeChat = intent.getBooleanExtra("timeChat",false);
		}
		
		screenWidth = UtilFunctions.getInstance().getScreenWidth(
				getApplicationContext());
		// Creating NGAGE_FOLDER_TEMP_CAMERAPLUS
		FolderDirectories.get_NGAGE_FOLDER_TEMP_CAMERAPLUS();

		// From the message screen, the image path comes from a static field on MainActivity rather
		// than from the intent.
		if(getIntent().hasExtra("isFromMessageActivity")){
			if(getIntent().getBooleanExtra("isFromMessageActivity", false)){
				backgroundImagePath = MainActivity.cameraImagePopup;
				imageFromCamera(backgroundImagePath);
			}
		}
		else if(getIntent().hasExtra("attachMessageActivity")){
			if(getIntent().getBooleanExtra("attachMessageActivity", false)){
				ArrayList<String> imagePathFromGallery = getIntent().getStringArrayListExtra("imagePath");
				type = TYPE_GALLERY;
				// Swapping the glyph switches the add button from camera to gallery, because
				// onClick compares against the camera glyph.
				addImage.setText("\ue602");
				if(imagePathFromGallery!=null && imagePathFromGallery.size()>0){
					for (String path : imagePathFromGallery) {
						if(path!=null){
							imageFromGallery(path);
						}
					}
				}
				else{
					// Fallback when no path list is present: the same key is read as one URI
					// string and resolved to a file path.
					String uri = getIntent().getStringExtra("imagePath");
					backgroundImagePath = UtilFunctions.getRealPathFromURI(getApplicationContext(), Uri.parse(uri));
					type = TYPE_GALLERY;
					addImage.setText("\ue602");
					if(backgroundImagePath!=null){
						imageFromGallery(backgroundImagePath);
					}
				}
			}
		}
	}

	/**
	 * Binds every view field used later, so it must run before any image is loaded.
	 */
	private void init() {
		SvgFont.initFont(this);
		addImage = (TextView) findViewById(R.id.addImage);
		tvSend = (TextView) findViewById(R.id.tvSend);
		tvSend.setTypeface(SvgFont.getTypeFace(this));
		tvSend.setText("\ue628");
		addImage.setTypeface(SvgFont.getTypeFace(this));
		addImage.setText("\ue619");

		backbtnCa = (TextView) findViewById(R.id.backbtnCa);
		backbtnCa.setTypeface(SvgFont.getTypeFace(this));
		backbtnCa.setText("\ue6ce");

		tvtextEdit = (TextView) findViewById(R.id.tvtextEdit);
		
		tvSend.setOnClickListener(this);

		backbtnCa.setOnClickListener(this);

		addImage.setOnClickListener(this);

		tvtextEdit.setOnClickListener(this);

		imvDoodlePlusImage = (ImageView) findViewById(R.id.imvDoodlePlusImage);

		lsvSaveOptions = (HorizontalListView) findViewById(R.id.lsvSaveOptions);
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		// width is the target width that BitmapScaler scales images to.
		width = display.getWidth(); // deprecated
		height = display.getHeight(); // deprecated
		// Allocates width*height*4 bytes; for example, 1080 by 1920 is about 8.3 MB.
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backbtnCa:
			finish();
			break;

		case R.id.addImage:
			// The glyph on the button selects the source: the initial camera glyph starts a
			// capture, and any other glyph opens the picker.
			if (addImage.getText().equals("\ue619")) {

				startCameraForBackGround();

			} else {

				openGalleryBackground();

			}

			break;
		case R.id.tvSend:
			
			sendCameraPlusImage();
			
			break;
		case R.id.tvtextEdit:
			// Nothing to edit until an image has been loaded, because getDrawable() is then null.
			if (imvDoodlePlusImage.getDrawable() == null) {
				break;
			}
			// The editor receives the intrinsic size of the image as it is currently displayed.
			int imageWidth = imvDoodlePlusImage.getDrawable().getIntrinsicWidth();
			int imageHeight = imvDoodlePlusImage.getDrawable().getIntrinsicHeight();
			Intent intent = new Intent(CameraPlusActivity.this, DoodlePlusActivity.class);
			intent.putExtra("ImagePath", backgroundImagePath);
			intent.putExtra("height", imageHeight);
			intent.putExtra("width", imageWidth);
			intent.putExtra("camerapath", tempPath);
			intent.putExtra("Arraylist", imageForDoodle);
			intent.putExtra("fromCameraPlus", true);
			intent.putExtra("type", type);
			startActivityForResult(intent, CALL_DOODLEPLUS);

			break;
		}
	}

	/**
	 * Opens the editor for a tapped thumbnail. The original is rescaled to screen width only to
	 * measure the size the editor gets, and that entry's own tempPath goes as camerapath.
	 */
	private void callDoodlePlus(CameraPlusParameters params) {

		BitmapScaler scaler = null;
		try {
			scaler = new BitmapScaler(new File(params.getActualPath()), width);
		} catch (IOException e) {
			PrintUtil.printStackTrace(e);
			// If the file can't be read, no editor is opened.
			return;
		}
		// Reached only when the BitmapScaler constructor succeeded.
		Drawable d = new BitmapDrawable(getResources(), scaler.getScaled());
		int imageWidth = d.getIntrinsicWidth();
		int imageHeight = d.getIntrinsicHeight();

		Intent intent = new Intent(CameraPlusActivity.this, DoodlePlusActivity.class);
		intent.putExtra("ImagePath", params.getActualPath());
		intent.putExtra("height", imageHeight);
		intent.putExtra("width", imageWidth);
		intent.putExtra("camerapath", params.getTempPath());
		intent.putExtra("Arraylist", imageForDoodle);
		intent.putExtra("fromCameraPlus", true);
		intent.putExtra("type", type);
		startActivityForResult(intent, CALL_DOODLEPLUS);
	
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == CAMERA_CAPTURE_FOR_BACKGROUND && resultCode == RESULT_OK) {

			// The path is rebuilt from the name that startCameraForBackGround stored in
			// NgageApplication.
			backgroundImagePath = FolderDirectories.NGAGE_EXTERNAL_OR_INTERNAL_SDCARD+ "/"+ NgageApplication.getInstance().getCamCaptureImageName();
			imageFromCamera(backgroundImagePath);

		} else if (requestCode == CALL_DOODLEPLUS && resultCode == RESULT_OK) {
			// Editor result: the edited file replaces the shown image, and a thumbnail is written
			// to the editor's cameraFolder path, replacing any file there.
			if (intent.hasExtra("responseDoodle")) {

				try {
					Bitmap bmp = BitmapFactory.decodeFile(intent.getStringExtra("responseDoodle"));
					// Measured before setImageBitmap below, so the ratio comes from the image
					// shown before the edit.
					int imageWidth = imvDoodlePlusImage.getDrawable().getIntrinsicWidth();
					int imageHeight = imvDoodlePlusImage.getDrawable().getIntrinsicHeight();

					int scaleBitmapWidth = 30;
					// imageWidth/30 is integer division; a 1080 by 1920 image gives 1080/30=36,
					// then 1920/36=53.3, cast to 53, so the thumbnail is 30 by 53.
					int scaleBitmapHeight = (int) ((float) imageHeight / (imageWidth / scaleBitmapWidth));
					String doodlePlusPath = intent.getStringExtra("cameraFolder");
					imageForDoodle =intent.getStringArrayListExtra("Arraylist");
					
					imvDoodlePlusImage.setImageBitmap(bmp);
					
					Bitmap scaleBitmap = Bitmap.createScaledBitmap(bmp, scaleBitmapWidth, scaleBitmapHeight, true);
					
					new SaveDoodleBitmap().execute(doodlePlusPath,scaleBitmap);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			} 

		} else if (requestCode == REQUEST_PICK_IMAGE_FOR_BACKGROUND
				&& resultCode == RESULT_OK) {
			ArrayList<String> imagePathFromGallery = new ArrayList<String>();

			/***************** code for multiple gallery selection ***************************/
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2
					|| intent.getData() != null) {
				Uri selectedImageUri = intent.getData();
				backgroundImagePath = UtilFunctions.getRealPathFromURI(getApplicationContext(), selectedImageUri);
				imageFromGallery(backgroundImagePath);

			} else {
				ClipData cd = intent.getClipData();
				// An item whose path can't be resolved is logged and skipped; the others still
				// load.
				for (int i = 0; i < cd.getItemCount(); i++) {
					try {
						Uri selectedImageUri = Uri.parse(cd.getItemAt(i).getUri().toString());
						String imageFilePath = UtilFunctions.getRealPathFromURI(this, selectedImageUri);
						imagePathFromGallery.add(imageFilePath);
					} catch (Exception e) {

						PrintUtil.printStackTrace(e);
					}
				}
				// A null path is skipped.
				for (String path : imagePathFromGallery) {
					if(path!=null){
						// Each path is loaded in turn, adding an entry and a thumbnail for each;
						// the last one stays displayed.
						backgroundImagePath = path;
						imageFromGallery(backgroundImagePath);
					}
				}
			}
		}
	}

	/**
	 * Shows an image scaled to screen width and sizes the view exactly to the scaled drawable. If
	 * url is not an existing file, it is treated as a content URI and resolved to a path first. On
	 * an IOException the view is left unchanged.
	 */
	protected void sendBgImage(String url) {

		try {

			File imgFile = new File(url);
			if (!imgFile.exists()) {
				Uri selectedImageUri = Uri.parse(url);
				imgFile = new File(UtilFunctions.getRealPathFromURI(this,
						selectedImageUri));
			}
			BitmapScaler scaler = new BitmapScaler(imgFile, width); // screen
																	// width

			Drawable d = new BitmapDrawable(getResources(), scaler.getScaled());

			int imageHeight = d.getIntrinsicHeight();
			int imageWidth = d.getIntrinsicWidth();

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageWidth,
					imageHeight);
			imvDoodlePlusImage.setLayoutParams(params);
			imvDoodlePlusImage.setImageDrawable(d);
		} catch (IOException e) {
			PrintUtil.printStackTrace(e);
		}

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		return super.onCreateDialog(id);
	}

	/**
	 * The file name is the current time in milliseconds plus .jpeg, saved in NgageApplication so
	 * onActivityResult can rebuild the path.
	 */
	private void startCameraForBackGround() {

		Intent takePictureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);

		camCaptureImageName = System.currentTimeMillis() + ".jpeg";
		NgageApplication.getInstance().setCamCaptureImageName(
				camCaptureImageName);
		// The capture goes to the storage root, not the thumbnail folder, so onDestroy does not
		// delete it.
		camCapfileUri = Uri.fromFile(new File(FolderDirectories.NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/"+ camCaptureImageName));

		takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, camCapfileUri);
		startActivityForResult(takePictureIntent,CAMERA_CAPTURE_FOR_BACKGROUND);

	}

	/**
	 * Writes a bitmap as PNG to a path off the UI thread while the loader shows. Params must be
	 * the String path then the Bitmap, in that order. It always returns null; onPostExecute
	 * refreshes the strip.
	 */
	class SaveDoodleBitmap extends AsyncTask<Object, Void, InputStream> {
		private String doodlePlusPath;
		private Bitmap bitmap;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			UtilFunctions.showLoader(CameraPlusActivity.this);
		}

		@Override
		protected InputStream doInBackground(Object... params) {

			try {
				
				doodlePlusPath = (String) params[0];
				bitmap = (Bitmap) params[1];
				
				File cameraFolderName = new File(doodlePlusPath);
				// Anything already at the path is deleted first, so an editor result replaces the
				// earlier thumbnail.
				if (cameraFolderName.exists()) {
					FileStorageUtils.deleteRecursively(cameraFolderName);
				}
				
				try {

					FileOutputStream out = new FileOutputStream(cameraFolderName);
					// PNG is lossless, so the quality value 100 has no effect.
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.flush();
					out.close();

					bitmap = null;
					UtilFunctions.closeLoader();

				} catch(Exception e){
					PrintUtil.printStackTrace(e);
					UtilFunctions.closeLoader();

				}

			}catch (Exception e) {

				PrintUtil.printStackTrace(e);
				UtilFunctions.closeLoader();

			}

			return null;

		}

		@Override
		protected void onPostExecute(InputStream result) {
			super.onPostExecute(result);
			UtilFunctions.closeLoader();
			// Runs once per saved thumbnail, so the strip is rebuilt after every image added or
			// edited.
			showCameraPlusImages();
			
		}

	}
	
	/**
	 * Lists the thumbnail files sorted by their timestamp names, which is the order images were
	 * added. Clicks index cameraPlusParams by position.
	 */
	private void showCameraPlusImages() {
		 List<String> filesList = new ArrayList<String>();
		 File cameraFolderDeatails = new File(cameraPlusPath);
		 if (cameraFolderDeatails.exists()) {
				// listFiles returns null on an I/O error; the sort then throws, and the
				// catch yields an empty strip.
				File[] imageFiles = cameraFolderDeatails.listFiles();
				try {
					// File sorts by path text; every name is a millisecond time with the same
					// number of digits, so text order equals time order.
					Arrays.sort(imageFiles);
					for (File file : imageFiles) {
						String recentImage = cameraPlusPath+ "/" + file.getName();
						File cameraFolderName = new File(recentImage);
						if (cameraFolderName.exists()) {
							filesList.add(recentImage);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		
		// If no thumbnails are found, the strip keeps whatever adapter it already had.
		if(filesList.size()>0){
			CameraPLusAdap cameraPlusAdap = new CameraPLusAdap(getApplicationContext(), filesList);
			lsvSaveOptions.setAdapter(cameraPlusAdap);
			lsvSaveOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
		
					CameraPlusParameters params = cameraPlusParams.get(position);
					callDoodlePlus(params);
				}
			});
		}
	
	}
	
	/**
	 * Returns the original image paths, not thumbnails, for entries whose files still exist, in
	 * the order added. With none, it finishes without setting a result.
	 */
	private void sendCameraPlusImage() {
		ArrayList<String> resultImage = new ArrayList<>();
		
		 File cameraFolderDeatails = new File(cameraPlusPath);
		 try {
			// If the thumbnail folder is missing, no paths are returned even though the originals
			// live elsewhere.
			if (cameraFolderDeatails.exists()) {
				for (int i = 0; i < cameraPlusParams.size(); i++) {
					CameraPlusParameters params = cameraPlusParams.get(i);
						String recentImage = params.getActualPath();
						File cameraFolderName = new File(recentImage);
						if (cameraFolderName.exists()) {
							resultImage.add(recentImage);
						}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		 
		 if(resultImage.size()>0){
			 intent.putExtra("chatMode", chatMode);
			 intent.putExtra("timeChat", timeChat);
             intent.putExtra("cameraPlus",resultImage);
             setResult(RESULT_OK, intent);
		 }
			
		finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		 // Only the thumbnail folder is deleted; the original images are left on disk.
		 File cameraFolderDeatails = new File(cameraPlusPath);
		 if(cameraFolderDeatails.exists())
		 UtilFunctions.getInstance().deletePack(cameraFolderDeatails);
	}
	private void openGalleryBackground() {

		// On 4.3 and later, content picking allows several images; earlier releases use a
		// single-image pick.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(Intent.createChooser(intent, "Select Picture"), REQUEST_PICK_IMAGE_FOR_BACKGROUND);
		} else {

			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, REQUEST_PICK_IMAGE_FOR_BACKGROUND);

		}

	}

	/**
	 * Shows a gallery image, records an entry and writes its thumbnail. The thumbnail ratio is
	 * read from the drawable that sendBgImage has just set, so that call must come first.
	 */
	private void imageFromGallery(String backgroundImagePath) {

		try {

			this.backgroundImagePath = backgroundImagePath;
			type = TYPE_GALLERY;
			addImage.setText("\ue602");
			if(this.backgroundImagePath!=null){
			sendBgImage(this.backgroundImagePath);
			}

			Bitmap galleryBitmap = BitmapFactory.decodeFile(backgroundImagePath);
			
			int imageWidth = imvDoodlePlusImage.getDrawable().getIntrinsicWidth();
			int imageHeight = imvDoodlePlusImage.getDrawable().getIntrinsicHeight();
			int scaleBitmapWidth = 30;
			int scaleBitmapHeight = (int) ((float) imageHeight / (imageWidth / scaleBitmapWidth));
			// The thumbnail is named by the current millisecond time, which keeps the sorted strip
			// in the order added.
			tempPath = cameraPlusPath+"/"+System.currentTimeMillis();
			Bitmap scaleBitmap = Bitmap.createScaledBitmap(galleryBitmap, scaleBitmapWidth, scaleBitmapHeight, true);
			
			// The entry is added only after the thumbnail bitmap is built, so any earlier failure
			// adds no entry and no thumbnail.
			CameraPlusParameters params = new CameraPlusParameters();
			params.setActualPath(this.backgroundImagePath);
			params.setWidth(imageWidth);
			params.setHeight(imageHeight);
			params.setTempPath(tempPath);
			cameraPlusParams.add(params);
			
			new SaveDoodleBitmap().execute(tempPath,scaleBitmap);
		} catch (Exception e) {
			e.printStackTrace();
			
		}

	}

	/**
	 * Shows a captured image at its full, orientation-corrected pixel size, unscaled, then records
	 * an entry and writes a 30-pixel-wide thumbnail.
	 */
	private void imageFromCamera(String imagePath) {

		try {
			Bitmap cameraBitmap = BitmapFactory.decodeFile(imagePath);
			this.backgroundImagePath = imagePath;
			cameraBitmap = UtilFunctions.getInstance().imageOreintationValidator(
					cameraBitmap, imagePath);

			Drawable d = new BitmapDrawable(getResources(), cameraBitmap);

			int cameraImageHeight = d.getIntrinsicHeight();
			int cameraImageWidth = d.getIntrinsicWidth();

			type = TYPE_CAMERA;
			RelativeLayout.LayoutParams cameraImageParams = new RelativeLayout.LayoutParams(
					cameraImageWidth, cameraImageHeight);
			imvDoodlePlusImage.setLayoutParams(cameraImageParams);
			imvDoodlePlusImage.setImageBitmap(cameraBitmap);

			tempPath = cameraPlusPath+"/"+System.currentTimeMillis();
			CameraPlusParameters params = new CameraPlusParameters();
			params.setActualPath(imagePath);
			params.setWidth(cameraImageWidth);
			params.setHeight(cameraImageHeight);
			params.setTempPath(tempPath);
			cameraPlusParams.add(params);

			int imageWidth = cameraImageWidth;
			int imageHeight = cameraImageHeight;
			int scaleBitmapWidth = 30;
			int scaleBitmapHeight = (int) ((float) imageHeight / (imageWidth / scaleBitmapWidth));
			
			Bitmap scaleBitmap = Bitmap.createScaledBitmap(cameraBitmap, scaleBitmapWidth, scaleBitmapHeight, true);

			new SaveDoodleBitmap().execute(tempPath,scaleBitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
