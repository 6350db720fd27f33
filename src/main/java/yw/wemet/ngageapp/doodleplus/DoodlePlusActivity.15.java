package yw.wemet.ngageapp.doodleplus;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.brivivel.android.utils.FileStorageUtils;

import java.io.File;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.Sharing.SocialPlatform;
import yw.wemet.ngageapp.collage.GifHelper;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.doodleplus.EffectsFilter.gpuimage.GPUImageView;
import yw.wemet.ngageapp.doodleplus.fragment.EffectsFragment;
import yw.wemet.ngageapp.personalizesticker.AutoResizeEditText;
import yw.wemet.ngageapp.personalizesticker.SingleFingerView;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.GeneralLoaderDialog;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

public class DoodlePlusActivity extends NgageBaseFragmentActivity implements
		ColorPicker.OnColorChangedListener, GLSurfaceView.Renderer, View.OnClickListener,
		GPUImageView.OnPictureSavedListener, SingleFingerView.CustomTouchListner,
		AdapterView.OnItemClickListener, View.OnTouchListener, EffectsFragment.EffectsListner {

	private LinearLayout DoodlePlusActivity_rlTextTopControl;

	private boolean isImageFaceDetection = false;

	private int komimeWidthOri;
	private int komimeHeightOri;

	private GeneralLoaderDialog dialog1;

	private String audioPath = "";
	private boolean isAudioAdded = false;

	private JSONObject parent;

	private String[] gifWidth_Height;

	RelativeLayout linearDoodlePlusContainer;
	private ImageView personalizedLogo;
	BitmapDrawable drawable;
	Bitmap bitmap;

	private boolean isFontSlected = false;

	private TextView tvdownloadfontCaption, tvdownloadfont;
	
	private SocialPlatform socialObj;

	private boolean isDoodle;
	private boolean isKomime;
	private boolean isGif;
	private boolean isPhotoActive;
	private boolean fromOutsideNgage;
	int qualityWidth;
	private DoodleFontsGridAdapter doodleFontsAdapter;

	private boolean fontLongClicked = false;
	private boolean isTextTemplate;
	private String doodleFontsFolderPath;

	private ArrayList<FontData> listFontPath;
	private ArrayList<String> listDeleteFontItemsPath;
	private boolean fromChat;
	private Handler handler;
	private boolean animating;
	private int framecount;
	boolean activateCutoutImg;
	private boolean isCutout;
	private int screenWidth, screenHeight;
	LinearLayout linearbgview;

	private AutoResizeEditText aretTextTemplate;
	EditText edtBubbleClickNew;
	private GridView gridDecorations;
	private GridView gridFont;
	private LinearLayout llFontStoreContainerAll;
	private LinearLayout llTextcolorfontBottomControl;
	private LinearLayout lldeletetext;
	private LinearLayout lldownloadfont;
	private RelativeLayout relativeDoodleContainer;
	private RelativeLayout rlgridViewItems;
	private TextView textback;
	private TextView tvFontEmpty;
	TextView tvOk;
	private View vTempbg;
	int storevalue;
	private SVGStructureHelper.MODULE module;

	BroadcastReceiver PicturePreview;

	private void sendDoodleImage(boolean fromPlus) {

		String path;
		Bitmap bitmap;

		// Results from the plus flow go to the sharing folder and carry the overlay logo. Other
		// results go to the sent-temp folder without it.
		if (fromPlus) {
			path = FolderDirectories.get_NGAGE_FOLDER_SHARING() + "/N_Doodle_plus" + System.currentTimeMillis() + ".jpeg";
			// The on-screen logo is hidden before capture so that it does not appear twice once
			// the overlay logo is added.
			personalizedLogo.setVisibility(View.GONE);

			bitmap = UtilFunctions.getInstance()
					.getBitmapFromViewForDoodlePlus(linearDoodlePlusContainer);

			Bitmap b1 = BitmapFactory.decodeResource(getResources(), R.drawable.xpression);

			bitmap = UtilFunctions.getInstance().Overlaylogo(bitmap, b1);
		} else {
			path = FolderDirectories.get_NGAGE_FOLDER_IMAGE_SENT_TMP() + "/N_Doodle_plus" + System.currentTimeMillis() + ".jpeg";
			bitmap = UtilFunctions.getInstance()
					.getBitmapFromViewForDoodlePlus(linearDoodlePlusContainer);
		}

		UtilFunctions.getInstance().saveBitmap(path, bitmap);

		// The launching intent is reused as the result, so the extras it already holds are
		// returned together with the new ones.
		Intent iSent = getIntent();

		iSent.putExtra("doodlePlusImagePath", path);

		if (fromOutsideNgage) {
			socialObj.setImgPath(path);
			iSent.putExtra("SOCIAL", socialObj);
		}
		iSent.putExtra("FromOutSideNgage", fromOutsideNgage);
		iSent.putExtra("doodle_logJson", parent.toString());
		iSent.putExtra("fromPlus",fromPlus);
		setResult(RESULT_OK, iSent);
		if(dialog1 != null)
			dialog1.closeDialog();
		else
			UtilFunctions.closeLoader();
		finish();
	}

	private void sendDoodleGif(boolean fromPlus ,String path) {

		Intent iSent = getIntent();
		
		iSent.putExtra("doodlePlusImagePath", path);
		
		if (fromOutsideNgage) {
			socialObj.setImgPath(path);
			iSent.putExtra("SOCIAL", socialObj);
		}
		iSent.putExtra("FromOutSideNgage", fromOutsideNgage);
		iSent.putExtra("doodle_logJson", parent.toString());
		iSent.putExtra("fromPlus",fromPlus);
		setResult(RESULT_OK, iSent);

		finish();

	}

	// -----------------------------------------------------

	private void sendTextTemplate() {

		String path;
		boolean fromPlus;
		Bitmap bitmap;
		// From chat the template is saved without a logo and marked fromPlus false. Otherwise it
		// is saved to the sharing folder with the logo.
		if(fromChat){
			path = FolderDirectories.get_NGAGE_FOLDER_IMAGE_SENT_TMP() + "/N_Text_Template_" + System.currentTimeMillis()
					+ ".jpeg";
			bitmap = UtilFunctions.getInstance()
					.getBitmapFromViewForDoodlePlus(aretTextTemplate);
			fromPlus = false;
		} else{
			path = FolderDirectories.get_NGAGE_FOLDER_SHARING()  + "/N_Text_Template_" + System.currentTimeMillis() + ".jpeg";
			personalizedLogo.setVisibility(View.GONE);

			bitmap = UtilFunctions.getInstance()
					.getBitmapFromViewForDoodlePlus(aretTextTemplate);

			Bitmap b1 = BitmapFactory.decodeResource(getResources(), R.drawable.xpression);

			bitmap = UtilFunctions.getInstance().Overlaylogo(bitmap, b1);
			fromPlus = true;
		}

		UtilFunctions.getInstance().saveBitmap(path, bitmap);
		// ---------------------------------------------

		Intent iSent = new Intent();
		iSent.putExtra("doodlePlusImagePath", path);
		if (fromOutsideNgage) {
			socialObj.setImgPath(path);
			iSent.putExtra("SOCIAL", socialObj);
		}
		iSent.putExtra("FromOutSideNgage", fromOutsideNgage);
		iSent.putExtra("doodle_logJson", parent.toString());
		iSent.putExtra("fromPlus",fromPlus);
		setResult(RESULT_OK, iSent);

		finish();
	}

	// ----------------------------------------------------------------------------

	private void sendImageFaceDetection() {

		String path;
		boolean fromPlus;
		Bitmap bitmap;

		if(fromChat){
			path = FolderDirectories.get_NGAGE_FOLDER_IMAGE_SENT_TMP() + "/N_Image_faceDetect_"
					+ System.currentTimeMillis() + ".jpeg";
			bitmap = UtilFunctions.getInstance()
					.getBitmapFromViewForDoodlePlus(relativeDoodleContainer);
			fromPlus = false;
		} else{
			path = FolderDirectories.get_NGAGE_FOLDER_SHARING()  + "/N_Image_faceDetect_"
					+ System.currentTimeMillis() + ".jpeg";

			personalizedLogo.setVisibility(View.GONE);
			bitmap = UtilFunctions.getInstance()
					.getBitmapFromViewForDoodlePlus(relativeDoodleContainer);
			Bitmap b1 = BitmapFactory.decodeResource(getResources(), R.drawable.xpression);
			bitmap = UtilFunctions.getInstance().Overlaylogo(bitmap, b1);
			fromPlus = true;
		}
		UtilFunctions.getInstance().saveBitmap(path, bitmap);

		Intent iSent = new Intent();

		// Face-detection results use the "ImageFaceDetectionPath" key instead of
		// "doodlePlusImagePath".
		iSent.putExtra("ImageFaceDetectionPath", path);
		if (fromOutsideNgage) {
			socialObj.setImgPath(path);
			iSent.putExtra("SOCIAL", socialObj);
		}
		iSent.putExtra("FromOutSideNgage", fromOutsideNgage);
		iSent.putExtra("doodle_logJson", parent.toString());
		iSent.putExtra("fromPlus",fromPlus);
		setResult(RESULT_OK, iSent);

		finish();
	}


	private void sendKomime() {
		try {
			// The temporary background is hidden and the container made transparent before
			// capture, so the PNG keeps an alpha background.
			vTempbg.setVisibility(View.GONE);
			relativeDoodleContainer.setBackgroundColor(Color.TRANSPARENT);
			// The image and the audio are encrypted with this same key, and the key is returned
			// next to the JSON.
			String cryptKey = CryptoHelper.generateCryptKey();

			// The logo view is hidden before the capture. Outside chat, the xpression logo is then
			// drawn onto the bitmap instead.
			personalizedLogo.setVisibility(View.GONE);
			Bitmap bitmap = UtilFunctions.getInstance()
					.getBitmapFromViewForDoodlePlus(relativeDoodleContainer);
			if(!fromChat) {
				Bitmap b1 = BitmapFactory.decodeResource(getResources(), R.drawable.xpression);
				bitmap = UtilFunctions.getInstance().Overlaylogo(bitmap, b1);
			}


			String pathKomime = FolderDirectories.get_NGAGE_FOLDER_SENT(module) + "/N_Komime_"
					+ System.currentTimeMillis() + ".png";
			UtilFunctions.getInstance().createPNGFileFormBitmap(bitmap, pathKomime);

			// The PNG is encrypted only if it was actually written. Otherwise the plain path goes
			// into the JSON.
			if (new File(pathKomime).exists())
				pathKomime = CryptoHelper.encryptMyFile(pathKomime, cryptKey,
						CryptoHelper.setSiccuraExtension(pathKomime));
			if (isAudioAdded) {

				if (new File(audioPath).exists()) {
					audioPath = CryptoHelper.encryptMyFile(audioPath, cryptKey,
							CryptoHelper.setSiccuraExtension(audioPath));
				}
			} else {
				// Without added audio the path is cleared, so "audiourl" is sent as an empty
				// string rather than an old path.
				audioPath = "";
			}

			JSONObject iSent = new JSONObject();
			iSent.put("imageurl", pathKomime);
			iSent.put("audiourl", audioPath);
			iSent.put("gifurl", "");
			iSent.put("width_height", komimeWidthOri + "_" + komimeHeightOri);
			Intent i = getIntent();
			i.putExtra("json", iSent.toString());
			i.putExtra("crypt_key", cryptKey);
			setResult(RESULT_OK, i);
			finish();
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}

	}



	private void onSendPicActive() {
		UtilFunctions.showLoader(this, false);
		GifHelper.makeGif = true;
	}

	private void onSendGif() {
		hideAudioIcon();

		// If no animation has been captured, nothing is encoded and the user only sees an alert.
		if (animating) {

			UtilFunctions.showLoader(this, false);
			// In cutout mode the gif must not start before the cutout image is ready. This thread
			// checks the flag once a second and only then sets makeGif.
			if(isCutout){
			// Wait until the cutout image is ready before the gif is made.
			new Thread(){
				public void run() {
					super.run();
					do {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							PrintUtil.printStackTrace(e);
						}
					} while(!activateCutoutImg);
					GifHelper.makeGif = true;

				}

			}.start();

		}else{
			GifHelper.makeGif = true;
		}
		} else {
			UtilFunctions.getInstance().showAlert(this, "Gif not captured");
		}
	}

	private void onSendKomimeGif() {
		hideAudioIcon();
		if (animating) {
			UtilFunctions.showLoader(this, false);
			GifHelper.makeGif = true;

		} else {
			UtilFunctions.getInstance().showAlert(this, "Gif not captured");
		}
	}



	private void onGifOkCliked() {
		// This local shadows the field. It keeps 0 unless one of the listed modes is active, and
		// only then takes the configured quality width.
		int qualityWidth = 0;
		if (isGif || isPhotoActive || isImageFaceDetection || isKomime || isDoodle) {
			qualityWidth = this.qualityWidth;
		}

		// A gif with a single captured frame skips encoding. When the output folder holds exactly
		// one file, that file is handed straight to onSendKlippy and the preview receiver is
		// unregistered.
		if(framecount == 1 && isGif){
			File[] captureFiles = new File(FolderDirectories.get_NGAGE_FOLDER_GIF_OUTPUT()).listFiles();
			if(captureFiles!= null && captureFiles.length == 1) {
				UtilFunctions.closeLoader();

				onSendKlippy(captureFiles[0]);
				unregisterReceiver(PicturePreview);
			}
		} else {

		GifHelper.with(DoodlePlusActivity.this)
				.setDelay(GIF_SPEED)
				.setWidth(qualityWidth)
				.createGif(
						FolderDirectories.get_NGAGE_FOLDER_GIF_OUTPUT(),
						FolderDirectories.get_NGAGE_FOLDER_SENT(module) + "/N_Gif_"
								+ System.currentTimeMillis() + ".gif",
						new GifHelper.GifEncodeListner() {
							@Override
							public void onGifCreated(final String gifPath) {
								// The loader is closed through dialog1 when that exists, otherwise
								// through the shared loader.
								if (dialog1 != null)
									dialog1.closeDialog();
								else
									UtilFunctions.closeLoader();
								try {
									sendGif("", gifPath);
								} catch (Exception e) {
									PrintUtil.printStackTrace(e);
								}
							}

						});
		}

	}

	private void sendGif(String imagePath, String gifPath) throws JSONException {
		// One key encrypts the gif, the audio and the image together, so the receiver needs only
		// the single "crypt_key" extra to open all three.
		final String cryptKey = CryptoHelper.generateCryptKey();

		personalizedLogo.setVisibility(View.GONE);

		DoodlePlusActivity.this.runOnUiThread(() -> UtilFunctions.showLoader(DoodlePlusActivity.this));

		// The encryption runs 100 ms later on the handler, while the URLs below are built right
		// away. Their existence checks therefore see the plain files still in place, and each URL
		// points at the encrypted copy that the delayed task will write.
		handler.postDelayed(() -> {
			if (new File(gifPath).exists()) {
				CryptoHelper.encryptMyFile(gifPath, cryptKey, CryptoHelper.setSiccuraExtension(gifPath));
				FileStorageUtils.deleteRecursively(new File(gifPath));
			}
			// Start crypt audio file.
			if (isAudioAdded && new File(audioPath).exists()) {
				CryptoHelper.encryptMyFile(audioPath, cryptKey, CryptoHelper.setSiccuraExtension(audioPath));
				FileStorageUtils.deleteRecursively(new File(audioPath));
			}
			// Start crypto image.
			if (new File(imagePath).exists()) {
				CryptoHelper.encryptMyFile(imagePath, cryptKey, CryptoHelper.setSiccuraExtension(imagePath));
				FileStorageUtils.deleteRecursively(new File(imagePath));
			}

		}, 100);

		String strGifUrl = "";
		if (!StringUtils.isNullOrEmpty(gifPath) && new File(gifPath).exists()) {
			strGifUrl = (new File(CryptoHelper.setSiccuraExtension(gifPath))).getAbsolutePath();
		}
		String strAudioUrl = "";
		if (!StringUtils.isNullOrEmpty(audioPath)) {
			if (new File(audioPath).exists()) {
				strAudioUrl = (new File(CryptoHelper.setSiccuraExtension(audioPath)))
						.getAbsolutePath();
			}
		}

		String strImgUrl = "";
		if (!StringUtils.isNullOrEmpty(imagePath)) {
			if (new File(imagePath).exists()) {
				strImgUrl = (new File(CryptoHelper.setSiccuraExtension(imagePath)))
						.getAbsolutePath();
			}
		}
		
		DoodlePlusActivity.this.runOnUiThread(() -> UtilFunctions.closeLoader());
		JSONObject iSent = new JSONObject();
		iSent.put("imageurl", strImgUrl);
		iSent.put("audiourl", strAudioUrl);
		iSent.put("gifurl", strGifUrl);

		if (isGif) {
			// A plain gif reports its own captured size. The photo, face-detection and doodle
			// modes report a fixed width of 200 with a height scaled to the screen. Any other mode
			// leaves "width_height" out.
			iSent.put("width_height", gifWidth_Height[0] + "_" + gifWidth_Height[1]);
		} else if (isPhotoActive) {
			iSent.put("width_height", "200" + "_" + getResizedHeight(200));
		}else if (isImageFaceDetection) {
			iSent.put("width_height", "200" + "_" + getResizedHeight(200));
		}else if (isDoodle) {
			iSent.put("width_height", "200" + "_" + getResizedHeight(200));
		}
		Intent i = new Intent();
		// Doodle results go under "doodlegifjson" and every other mode under "json", so the caller
		// must read the key that matches the mode.
		if (isDoodle)
			i.putExtra("doodlegifjson", iSent.toString());
		else
			i.putExtra("json", iSent.toString());
		i.putExtra("crypt_key", cryptKey);
		setResult(RESULT_OK, i);
		finish();
	}

	public int getResizedHeight(int width) {
		// The height keeps the screen's aspect ratio. For a 1080 x 1920 screen the ratio is
		// 0.5625, so a width of 200 gives a height of 355 after truncation.
		float ratio = (float) screenWidth / (float) screenHeight;
		float height;
		// If screenWidth is zero the ratio is not positive, and the width comes back unchanged,
		// giving a square size.
		if (ratio > 0) {
			height = width / ratio;
			return (int) height;
		}
		return width;
	}

	/**
	 * The encrypted file's path is returned even when the source file does not exist, in which
	 * case nothing is written.
	 */
	private File encryptFile(String path) {
		File file = new File(path);
		File encryptedFile = new File(CryptoHelper.setSiccuraExtension(path));
		if (file.exists()) {
			UtilFunctions.getInstance().EncryptionProcess(file, true, encryptedFile);
		}
		return encryptedFile;
	}

	/**
	 * This leaves delete mode: the download button and its caption are restored and the pending
	 * delete list is cleared.
	 */
	public void resetFontLongCliked() {
		fontLongClicked = false;
		tvdownloadfont.setBackgroundResource(R.drawable.icon_download_more);
		tvdownloadfontCaption.setText("Download More");
		if (listDeleteFontItemsPath != null)
			listDeleteFontItemsPath.clear();
	}

	private void showFonts(){
		DoodlePlusActivity_rlTextTopControl.setBackgroundColor(Color.parseColor("#99000000"));
		linearbgview.setVisibility(View.VISIBLE);

		gridDecorations.setVisibility(View.GONE);
		rlgridViewItems.setVisibility(View.GONE);
		gridFont.setVisibility(View.VISIBLE);
		lldownloadfont.setVisibility(View.VISIBLE);
		lldeletetext.setVisibility(View.GONE);
		llFontStoreContainerAll.setVisibility(View.GONE);
		llTextcolorfontBottomControl.setVisibility(View.GONE);

		loadFonts();

		if (listFontPath.size() > 0) {
			doodleFontsAdapter = new DoodleFontsGridAdapter(this, listFontPath);

			gridFont.setAdapter(doodleFontsAdapter);
		} else {
			tvFontEmpty.setVisibility(View.VISIBLE);
		}

		lldownloadfont.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// In delete mode the button deletes the checked fonts and reloads the list.
				// Otherwise it opens the font store.
				if (fontLongClicked) {
					SVGStructureHelper.getinstance().deleteFontAsset(listDeleteFontItemsPath);
					loadFonts();
					resetFontLongCliked();
					doodleFontsAdapter.showDeleteIcon = false;
					if (listFontPath.size() == 0) {
						tvFontEmpty.setVisibility(View.VISIBLE);
					}

					doodleFontsAdapter.notifyDataSetChanged();
				} else {
					storevalue=0;
					openDoodlePlusStoreFont();
				}
			}

		});

		// Click handlers are attached only when an adapter was created, that is, when at least one
		// font was found.
		if (doodleFontsAdapter != null) {

			doodleFontsAdapter.setOnViewClickListner(new OnViewClickListner() {

				@Override
				public void onLongClick(int position) {
					// A long press toggles delete mode. Turning it on checks the pressed font and
					// queues its path for deletion, while turning it off clears all checks.
					if (doodleFontsAdapter.showDeleteIcon) {
						doodleFontsAdapter.showDeleteIcon = false;
						resetFontLongCliked();
						doodleFontsAdapter.resetCheckedData();

					} else {
						doodleFontsAdapter.showDeleteIcon = true;
						onFontLongClicked();

						FontData data = doodleFontsAdapter.getItem(position);
						data.setChecked(true);
						listDeleteFontItemsPath.add(data.getFontpath());
					}

					doodleFontsAdapter.notifyDataSetChanged();
				}

				@Override
				public void onClick(int position) {

					try {

						// In delete mode a tap toggles whether the font is queued. Outside it, the
						// font is applied to the template or to the bubble text, and the picker
						// closes.
						if (doodleFontsAdapter.showDeleteIcon) {

							FontData data = doodleFontsAdapter.getItem(position);

							if (data.isChecked()) {
								data.setChecked(false);
								listDeleteFontItemsPath.remove(data.getFontpath());
							} else {
								data.setChecked(true);
								listDeleteFontItemsPath.add(data.getFontpath());
							}

							doodleFontsAdapter.notifyDataSetChanged();

						} else{
							// This reads the font file directly, so a missing or unreadable file
							// throws and is only logged.
							Typeface tf = Typeface.createFromFile(listFontPath.get(position).getFontpath());
							isFontSlected = false;
							textback.setText("Ok");
							DoodlePlusActivity_rlTextTopControl.setBackgroundColor(Color.TRANSPARENT);
							tvOk.setBackgroundResource(R.drawable.icon_ok);
							llTextcolorfontBottomControl.setVisibility(View.VISIBLE);

							if(isTextTemplate)
								aretTextTemplate.setTypeface(tf);
							else
								edtBubbleClickNew.setTypeface(tf);


							linearbgview.setVisibility(View.GONE);
							lldownloadfont.setVisibility(View.GONE);
							llFontStoreContainerAll.setVisibility(View.GONE);
						}
					} catch (Exception e) {
						PrintUtil.printStackTrace(e);
					}

				}
			});

		}
		
	}


	/**
	 * Each readable subfolder is expected to hold a font named after it. For example, folder "Abc"
	 * gives the path "<fonts>/Abc/Abc.ttf", and the file itself is not checked here.
	 */
	public void loadFonts() {
		listFontPath.clear();

		for (File eachDirectoryPath : new File(doodleFontsFolderPath).listFiles()) {

			if (eachDirectoryPath.canRead() && eachDirectoryPath.exists()) {
				String _path = doodleFontsFolderPath + "/" + eachDirectoryPath.getName() + "/"
						+ eachDirectoryPath.getName() + ".ttf";

				FontData data = new FontData();
				data.setFontpath(_path);
				listFontPath.add(data);

			}
		}

	}

}
