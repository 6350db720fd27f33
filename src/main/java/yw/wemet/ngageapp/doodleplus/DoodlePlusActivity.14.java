package yw.wemet.ngageapp.doodleplus;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.opengl.GLSurfaceView;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;
import com.brivivel.android.utils.FileStorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import yw.wemet.ngageapp.CustomeTextview;
import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.FileManager.FileUtil;
import yw.wemet.ngageapp.MyJavaScriptInterface;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.dialog.BaseDialog;
import yw.wemet.ngageapp.doodleplus.EffectsFilter.gpuimage.GPUImageView;
import yw.wemet.ngageapp.doodleplus.fragment.EffectsFragment;
import yw.wemet.ngageapp.options.MyCheckBox;
import yw.wemet.ngageapp.personalizesticker.AutoResizeEditText;
import yw.wemet.ngageapp.personalizesticker.SingleFingerView;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public	 class DoodlePlusActivity extends NgageBaseFragmentActivity implements ColorPicker.OnColorChangedListener,GLSurfaceView.Renderer,View.OnClickListener,GPUImageView.OnPictureSavedListener,SingleFingerView.CustomTouchListner,AdapterView.OnItemClickListener,View.OnTouchListener,EffectsFragment.EffectsListner
{
	LinearLayout linearAddOnImage;

	com.devsmart.android.ui.HorizontalListView lsvSubMenuOptions;
	RelativeLayout linearSubMenu,linearDoodlePlusContainer,relativeBubbleClick;
	SingleFingerView imvAddOnImage;
	public FrameLayout frameAddOnImage;
	
	Bitmap bitmap;
	boolean isPaintOn;
	boolean isTextOn;
	boolean isBubbleSingleViewAdded;
	boolean isBubbleTextAdded;
	int cCount;
	AutoResizeEditText edtBubbleClick;

	private Canvas canvas;
	private TextView editokbubble;
	private int width;
	private int height;
	private int screenWidth;
	private int screenHeight;

	private String activity_value;
	private SVGStructureHelper.MODULE module;
	private boolean fromChat;
	private boolean isGif;
	private boolean isPhotoActive;
	private boolean isTextTemplate;
	private boolean isCollage;
	private boolean isImageFaceDetection;
	private boolean isDiscoverMe;
	private boolean isKomime;

	private boolean isPhotoActiveGif;
	private boolean isFaceDetectionGif;
	private boolean isKomimeGif;

	private boolean isDecoration;
	private boolean decorationOpen;
	private boolean isCollageFilter;
	
	private LinearLayout lldeleteDecoration;
	private LinearLayout llTransparencyoneicon;
    private RelativeLayout rlCollageFilterTopControl;
	private RelativeLayout rlDecorationtTopControl;
	private RelativeLayout rlDecorationBottomControl;
	
	private RelativeLayout relativeDoodleContainer;
	private ImageView personalizedLogo;	
	
	private String[] gifWidth_Height;
	private HashMap<Integer, DeleteModel_background> hmDiscMe;
	private boolean isAudioAdded;
	private String audioPath;

	private AutoResizeEditText aretTextTemplate;
	
	/**
	 * Toggles the speech bubble. The first call snapshots the bubble layout into a movable
	 * SingleFingerView. A later call, once that view is added, confirms it.
	 */
	private void handleBubble() 
	{
        isBubbleTextAdded=false;
        editokbubble.setVisibility(View.GONE);
        lldeleteDecoration.setVisibility(View.VISIBLE);

        if (!isBubbleSingleViewAdded)
		{
            UtilFunctions.getInstance().closeKeyboard(this,edtBubbleClick);
            edtBubbleClick.setCursorVisible(false);
            // The snapshot is taken before the placeholder text is cleared and the bubble hidden.
            // Hiding it first would capture an empty view.
            Bitmap bitmap = UtilFunctions.getInstance().getBitmapFromViewForDoodlePlus(relativeBubbleClick);
			if(edtBubbleClick.getText().toString().length()<=0)
			{
				edtBubbleClick.setHint("");
			}
			if(edtBubbleClick.getText().toString().compareTo("Type here")==0)
			{
				edtBubbleClick.setText("");
			}

            relativeBubbleClick.setVisibility(View.GONE);
            linearAddOnImage.setVisibility(View.VISIBLE);

            SingleFingerView singleFingerView = getSingleFingerView();
            // The bubble bitmap is placed at half the screen width in both dimensions, making it
            // square.
            singleFingerView.setImageBitmap(bitmap, screenWidth / 2, screenWidth / 2);
            singleFingerView.setScaleTypeFitXY();
            singleFingerView.setOnOkClickListner(new SingleFingerView.EventListner() {
                @Override
                public void onOkClicked() {
                    onBubbleOkClick();
                }
            });

			LinearLayout.LayoutParams   param = new LinearLayout.LayoutParams(linearDoodlePlusContainer.getWidth(), linearDoodlePlusContainer.getHeight());
			param.weight = 1;
			param.gravity = Gravity.CENTER;
			
			frameAddOnImage.addView(singleFingerView);

			imvAddOnImage.setVisibility(View.GONE);
			imvAddOnImage.setControllerVisibility(false);
			openTransperency(singleFingerView);
            isBubbleSingleViewAdded =true;
		}
		
		else
		{
			onBubbleOkClick();		
		}
	}
	
	/**
	 * Locks the last added overlay and returns to the main menus. It also clears every editing
	 * mode flag so the next tap starts fresh.
	 */
	private void onBubbleOkClick() 
	{
        SingleFingerView singleFingerView = getLastAddOnImage();
        if (singleFingerView != null)
        {
            singleFingerView.setControllerVisibility(false);
            singleFingerView.disableImageTouch();
        }

        openTopBottomMenu();
		rlDecorationtTopControl.setVisibility(View.GONE);
		rlDecorationBottomControl.setVisibility(View.GONE);
		llTransparencyoneicon.setVisibility(View.GONE);
		lsvSubMenuOptions.setVisibility(View.GONE);
		linearSubMenu.setVisibility(View.GONE);

		relativeBubbleClick.setVisibility(View.GONE);
        // The collage filter controls come back only when both collage and collage filter are
        // active.
        if (isCollage && isCollageFilter)
        {
            rlCollageFilterTopControl.setVisibility(View.VISIBLE);
        }

        edtBubbleClick.setText("");

        isBubbleSingleViewAdded=true;

        decorationOpen =false;
		isDecoration=false;	
		isTextOn=false;
		isPaintOn=false;
	}

    /**
     * Renders the SVG onto a white background at its document size, rounded up. For example, 120.2
     * × 80.5 gives 121 × 81. It then adds the result as a new overlay. The added view is the real
     * output, and the return value is always null.
     */
    private ImageView getBitmapFromSvg(String filePath) throws SVGParseException,
            IOException
    {
        File imgFile = new File(filePath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        InputStream inputStream;
        try {
            inputStream = new FileInputStream(imgFile);
            BitmapFactory.decodeStream(inputStream, null,options);
        } catch (FileNotFoundException e) {
            PrintUtil.printStackTrace(e);
        }

        // Convert SVG into a Bitmap.
        SVG svg = SVG.getFromInputStream(new FileInputStream(imgFile));

        // A document width of -1 means the SVG declares no intrinsic size. In that case nothing is
        // rendered or added.
        if (svg.getDocumentWidth() != -1)
        {
            // Create a new bitmap to render the SVG onto.
            Bitmap newBM = Bitmap.createBitmap(
                    (int) Math.ceil(svg.getDocumentWidth()),
                    (int) Math.ceil(svg.getDocumentHeight()),
                    Bitmap.Config.ARGB_8888);

            // Clear background to white.
            Canvas bmpCanvas = new Canvas(newBM);
            bmpCanvas.drawRGB(255, 255, 255);

            // Render our document onto our canvas.
            svg.renderToCanvas(bmpCanvas);
            SingleFingerView singleFingerView = getSingleFingerView();
            // The overlay is shown at a third of the screen height on each side.
            singleFingerView.setImageBitmap(newBM,screenHeight/3,screenHeight/3);
            singleFingerView.setScaleTypeFitXY();
            frameAddOnImage.addView(singleFingerView);
        }

        return null;
    }

    /**
     * Chooses one send path by checking the flags in a fixed priority order. Only the first match
     * runs. activity_value "0" wins over every module flag. The plain doodle path is used only
     * when no flag is set. Reordering the branches changes which path runs when several flags are
     * true.
     */
    private void send()
	{
        if (activity_value != null && activity_value.equalsIgnoreCase("0"))
        {
            sendDoodle(true);
        }
		else if(isCollage)
		{
			try {
				// Collage icons are hidden before onSendCollage, which snapshots the container.
				// Otherwise they would appear in the saved image.
				hideCollageIconsOnSend();
				onSendCollage();
			} catch (Exception e) {
				PrintUtil.printStackTrace(e);
			}
		}
		else if(isGif)
		{
			selectGifQuality();
		}
		else if(isPhotoActive)
		{
			if (isPhotoActiveGif)
			{
				selectGifQuality();
			}
			else
			{
                try {
                    String imagePath = FolderDirectories.get_NGAGE_FOLDER_SENT(module) + "/N_Collage_"+ System.currentTimeMillis() + ".png";
					UtilFunctions.getInstance().saveBitmap(imagePath, UtilFunctions.getInstance().getBitmapFromViewForDoodlePlus(linearDoodlePlusContainer));
                    sendGif(imagePath, "");
                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);
                }
			}
		}
		else if(isTextTemplate)
		{
			aretTextTemplate.setFocusable(false);
			aretTextTemplate.setCursorVisible(false);
			sendTextTemplate();
		}
		else if(isImageFaceDetection)
		{
			// Face detection add icons are hidden before either branch. Both the GIF and the still
			// path capture the view afterwards.
			hideImageFaceDetectionAddIconOnSend();

			if(isFaceDetectionGif)
			{
				selectGifQuality();
			}
			else
			{
				sendImageFaceDetection();
			}
		}

		else if(isDiscoverMe)
		{
			sendDiscoverMe();
		}

		else if(isKomime)
		{
			hideImageFaceDetectionAddIconOnSend();

			if(isKomimeGif)
			{
				selectGifQuality();
			}
			else
			{
				sendKomime();
			}
		}

		else
		{
			sendDoodle(false);
		}
	}

	/**
	 * Builds the Discover Me result and returns it to the caller. Every file is encrypted with the
	 * same freshly generated key, and that key is returned as "crypt_key". Any exception is only
	 * logged, and the activity then stays open with no result set.
	 */
	private void sendDiscoverMe() 
	{
		try
		{
			String cryptKey = CryptoHelper.generateCryptKey();

			JSONObject jsonObject = new JSONObject();
			JSONArray jArrayDMItem = new JSONArray();

			for(int i=0; i<frameAddOnImage.getChildCount(); i++)
			{
				// Every child of frameAddOnImage is cast to SingleFingerView. A child of another
				// type throws, and the whole send is abandoned in the catch.
				SingleFingerView singleFingerView = (SingleFingerView) frameAddOnImage.getChildAt(i);

				Object tag= singleFingerView.getTag();

				if(tag!=null)
				{
					// The tag must be an integer string because it is the lookup key into
					// hmDiscMe. A non-numeric tag throws NumberFormatException. Untagged children
					// are skipped.
					int tagCount = Integer.parseInt(String.valueOf(tag));

					if(hmDiscMe.containsKey(tagCount))
					{
						DeleteModel_background deleteModel_background = hmDiscMe.get(tagCount);
						DecorationInfo decorationInfo = deleteModel_background.getDecorationInfo();

						String itemUrl = decorationInfo.getDecoration_icon_path();
						String itemBehaviour = decorationInfo.getDiscover();

						String gifPath = deleteModel_background.getImagePath();
						// Each GIF gets a name from the current millisecond. Two items copied in
						// the same millisecond would target the same path.
						String destPath = FolderDirectories.get_NGAGE_FOLDER_SENT(SVGStructureHelper.MODULE.DISCOVER_ME) + "/N_DiscMe_Gif_" + System.currentTimeMillis() + ".gif";

						FileUtil.copyFile(new File(gifPath), new File(destPath));

						File gFile1 = new File(destPath);
						// The copy is encrypted only if it exists. Otherwise the plain destination
						// path is still written to the JSON.
						if (gFile1.exists())
						{
							String siccura = CryptoHelper.setSiccuraExtension(destPath);
							destPath = CryptoHelper.encryptMyFile(destPath, cryptKey, siccura);
						}

						// Geometry is read from the background view. Left and top are relative to
						// that view's parent, in pixels.
						ImageView bgImageView = singleFingerView.getBgView();
						float rotation = bgImageView.getRotation();
						int gifWidth = bgImageView.getWidth();
						int gifHeight = bgImageView.getHeight();
						int left = bgImageView.getLeft();
						int top = bgImageView.getTop();

						JSONObject jsonObject1 = new JSONObject();
						jsonObject1.put("gifurl",itemUrl);
						jsonObject1.put("gifurl_local",destPath);
						jsonObject1.put("width",gifWidth);
						jsonObject1.put("height",gifHeight);
						jsonObject1.put("left",left);
						jsonObject1.put("top",top);
						jsonObject1.put("rotation", rotation);

						// Items without a discover behaviour are sent as "loop".
						if (itemBehaviour == null)
						{
							itemBehaviour = "loop";
						}
                        jsonObject1.put("discover", itemBehaviour);

						jArrayDMItem.put(jsonObject1);
						// Each collected GIF is hidden so that the flat snapshot below shows only
						// the background and static layers. The GIFs travel separately in DMItem.
						singleFingerView.setImageVisibilty(false);
					}
				}
			}

			String imagePath;
			Bitmap bitmap;
			if (fromChat)
			{
				imagePath = FolderDirectories.get_NGAGE_FOLDER_SENT(SVGStructureHelper.MODULE.DISCOVER_ME) + "/N_Image_DiscoverMe_" + System.currentTimeMillis() + ".jpeg";
				bitmap = UtilFunctions.getInstance().getBitmapFromViewForDoodlePlus(relativeDoodleContainer);
			}
			else {
				imagePath = FolderDirectories.get_NGAGE_FOLDER_SHARING() + "/N_Image_DiscoverMe_" + System.currentTimeMillis() + ".jpeg";

				// Outside chat, the personalized logo is hidden and the app logo is overlaid on
				// the snapshot instead.
				personalizedLogo.setVisibility(View.GONE);
				Bitmap bitmap1 = UtilFunctions.getInstance().getBitmapFromViewForDoodlePlus(relativeDoodleContainer);
				Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.xpression);
				bitmap = UtilFunctions.getInstance().Overlaylogo(bitmap1, logoBitmap);
			}

			UtilFunctions.getInstance().saveBitmap(imagePath, bitmap);

			File file = new File(imagePath);
			if (file.exists())
			{
				String siccura = CryptoHelper.setSiccuraExtension(imagePath);
				imagePath = CryptoHelper.encryptMyFile(imagePath, cryptKey,siccura);
			}

			if(isAudioAdded)
			{
				File aFile = new File(audioPath);
				if (aFile.exists())
				{
					String siccura = CryptoHelper.setSiccuraExtension(audioPath);
					audioPath = CryptoHelper.encryptMyFile(audioPath, cryptKey,siccura);
				}
			}
			else
			{
				// When no audio was added, the field is cleared so "audiourl" is an empty string.
				audioPath="";
			}

			JSONObject jsonObject1 = new JSONObject();
			jsonObject1.put("imageurl",imagePath);

			jsonObject.put("imageurl",imagePath);
			// The canvas size is reported as the full screen size, which DMItem positions are
			// relative to.
			jsonObject.put("width",screenWidth);
			jsonObject.put("height",screenHeight);
			jsonObject.put("DMItem",jArrayDMItem);
			jsonObject.put("default",jsonObject1);
			jsonObject.put("audiourl",audioPath);

			Intent intent = getIntent();
			intent.putExtra("crypt_key", cryptKey);
			intent.putExtra("json", jsonObject.toString());
			setResult(RESULT_OK, intent);
			DoodlePlusActivity.this.finish();
		}

		catch (Exception e)
		{
			PrintUtil.printStackTrace(e);
		}
	}

	/**
	 * Sends a collage snapshot and, if added, audio, both encrypted with one new key. The
	 * plaintext copies are deleted once encrypted.
	 */
	private void onSendCollage() 
	{
		try
		{
			// The shared click counter is reset at the start of every collage send.
			MyJavaScriptInterface.CLICK_COUNT=0;

			String cryptKey = CryptoHelper.generateCryptKey();

			String imagePath,audioPath,gifPath;
			imagePath = "";
			audioPath = "";
			gifPath = "";

			personalizedLogo.setVisibility(View.GONE);
			Bitmap bitmap;

			if(fromChat)
			{
				bitmap = UtilFunctions.getInstance().getBitmapFromViewForDoodlePlus(relativeDoodleContainer);
			}
			else
			{
				Bitmap bitmap1 = UtilFunctions.getInstance().getBitmapFromViewForDoodlePlus(relativeDoodleContainer);
				Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.xpression);
				bitmap = UtilFunctions.getInstance().Overlaylogo(bitmap1, logoBitmap);
			}
			imagePath = FolderDirectories.get_NGAGE_FOLDER_SENT(module) + "/N_Collage_"+ System.currentTimeMillis() + ".png";
			UtilFunctions.getInstance().saveBitmap(imagePath, bitmap);

			File collageFile = new File(imagePath);
			if (collageFile.exists())
			{
				String siccura = CryptoHelper.setSiccuraExtension(imagePath);
				imagePath = CryptoHelper.encryptMyFile(imagePath, cryptKey, siccura);
				FileStorageUtils.deleteRecursively(collageFile);
			}
			else
			{
				// If saving failed, "imageurl" is sent as an empty string rather than a path to a
				// missing file.
				imagePath = "";
			}

			if(isAudioAdded)
			{
				File aFile = new File(this.audioPath);
				if (aFile.exists())
				{
					String siccura = CryptoHelper.setSiccuraExtension(this.audioPath);
					// The encrypted audio path goes to the local variable only. The field
					// this.audioPath keeps the original path, which is deleted next.
					audioPath = CryptoHelper.encryptMyFile(this.audioPath,cryptKey, siccura);
					FileStorageUtils.deleteRecursively(aFile);
				}
			}
			else
			{
				audioPath="";
			}

			gifPath = "";

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("imageurl", imagePath);
			jsonObject.put("audiourl", audioPath);
			jsonObject.put("gifurl", gifPath);

			Intent intent = getIntent();
			intent.putExtra("json",jsonObject.toString());
			intent.putExtra("crypt_key", cryptKey);
			setResult(RESULT_OK,intent);
			DoodlePlusActivity.this.finish();
		}
		catch (Exception e) 
		{
			PrintUtil.printStackTrace(e);
		}
	}

	/**
	 * Sends a GIF result made from outPutFile as an encrypted PNG. gifWidth_Height must already
	 * hold at least two entries. Otherwise the exception is caught and no result is returned.
	 */
	private void onSendKlippy(File outPutFile)
	{
		try
		{
			String cryptKey = CryptoHelper.generateCryptKey();

			String imagePath = "",gifPath = "";

			personalizedLogo.setVisibility(View.GONE);

			Bitmap bitmap = UtilFunctions.getInstance().getBitmapFromFile(outPutFile);
			imagePath = FolderDirectories.get_NGAGE_FOLDER_SENT(module) + "/N_Gif_"+ System.currentTimeMillis() + ".png";
			UtilFunctions.getInstance().createPNGFileFormBitmap(bitmap,imagePath);

			File collageFile = new File(imagePath);
			if (collageFile.exists())
			{
				String siccura = CryptoHelper.setSiccuraExtension(imagePath);
				imagePath = CryptoHelper.encryptMyFile(imagePath, cryptKey, siccura);
			}

			if(isAudioAdded)
			{
				File aFile = new File(audioPath);
				if (aFile.exists())
				{
					String siccura = CryptoHelper.setSiccuraExtension(audioPath);
					audioPath = CryptoHelper.encryptMyFile(audioPath,cryptKey, siccura);
				}
			}
			else
			{
				audioPath="";
			}

			gifPath = "";

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("imageurl", imagePath);
			jsonObject.put("audiourl", audioPath);
			jsonObject.put("gifurl", gifPath);
			jsonObject.put("width_height",gifWidth_Height[0]+"_"+gifWidth_Height[1]);

			Intent intent = getIntent();
			intent.putExtra("json",jsonObject.toString());
			intent.putExtra("crypt_key", cryptKey);
			setResult(RESULT_OK,intent);
			DoodlePlusActivity.this.finish();
		}
		catch (Exception e)
		{
			PrintUtil.printStackTrace(e);
		}
	}

    /**
     * Sends the doodle as an image or a GIF. The choice dialog only appears when the GIF output
     * folder holds more than one file or cCount is positive. Otherwise the image is sent straight
     * away. fromPlus is passed through unchanged to sendDoodleImage.
     */
    private void sendDoodle(final boolean fromPlus) {

        File gifOutputFile = new File(FolderDirectories.get_NGAGE_FOLDER_GIF_OUTPUT());
        File[] gifArray = gifOutputFile.listFiles();

        // The test is "more than one" file, not "any". A single leftover file in the GIF output
        // folder does not trigger the dialog by itself. listFiles() returns null if the folder is
        // missing, which counts as no frames.
        if ((gifArray != null && gifArray.length > 1) || cCount > 0) 
		{
            // Ask whether to send the doodle as an image or as a GIF
            final Dialog dialog = new BaseDialog(this);
            dialog.setContentView(getLayoutInflater().inflate(R.layout.layoutstatus, null));
            // Dialog width is 60% of the screen width. For example, 1080 px gives 648 px. Height
            // wraps the content.
            double width = screenWidth / 100.0f * 60.0f;
            dialog.getWindow().setLayout((int) (width), WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            dialog.setCanceledOnTouchOutside(false);

            TextView ok, cancel;

            LinearLayout linearLayout1,linearLayout2,linearLayout3;
            final MyCheckBox button1,button2;

            linearLayout1 = (LinearLayout) dialog.findViewById(R.id.statuseveryone);
            linearLayout2 = (LinearLayout) dialog.findViewById(R.id.statusmyfriends);
            linearLayout3 = (LinearLayout) dialog.findViewById(R.id.statusnobody);

            ok = (TextView) dialog.findViewById(R.id.GridView_Ok);
			button1 = (MyCheckBox) dialog.findViewById(R.id.radioButton1);
            button2 = (MyCheckBox) dialog.findViewById(R.id.radioButton2);

            dialog.findViewById(R.id.view2).setVisibility(View.GONE);
            linearLayout3.setVisibility(View.GONE);

            TextView textHeader = (TextView) dialog.findViewById(R.id.textHeader);

            SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // LangCode defaults to 0 when it has never been stored. Page "49" is the key for these
            // labels in the language table.
            int langID = sharedPreference.getInt("LangCode", 0);

            String label1 = null, label2 = null, header = null;
            DBOpenHelper dbOpenHelper = new DBOpenHelper(getApplicationContext());
            HashMap<String, String> langMap = dbOpenHelper.getLanguageForPage("49", langID);
            // The fallback strings apply only to keys missing from a non-null map. If langMap is
            // null, header and both labels stay null.
            if (langMap != null) {
                header = (langMap.containsKey("chatLongPressHeader") ? langMap.get("chatLongPressHeader") : "Select");
                label1 = (langMap.containsKey("image_Lbl") ? langMap.get("image_Lbl") : "Image");
                label2 = (langMap.containsKey("gif_Lbl") ? langMap.get("gif_Lbl") : "Gif");
            }

            textHeader.setText(header);

            ok.setText(MainApp.getInstance().getString(R.string.sendLbl));

            // The image option is pre-selected. OK therefore sends an image unless the second row
            // is tapped.
            button1.setChecked(true);

            ((CustomeTextview) dialog.findViewById(R.id.ideveryone)).setText(label1);
            ((CustomeTextview) dialog.findViewById(R.id.idmyfriends)).setText(label2);

            cancel = (TextView) dialog.findViewById(R.id.GridView_Cancel);

            initThemeForPopup(dialog);

            // The two rows behave as a radio pair by setting both boxes explicitly. Exactly one
            // stays checked after any tap.
            linearLayout1.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					button1.setChecked(true);
					button2.setChecked(false);
				}
			});

			linearLayout2.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					button1.setChecked(false);
					button2.setChecked(true);
				}
			});

            cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    // Only button1 is read. Anything other than "image checked" goes to the GIF
                    // quality selection.
                    if (button1.isChecked())
                    {
						sendDoodleImage(fromPlus);
                    }
                    else
					{
						selectGifQuality();
                    }
                }
            });

            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    System.out.println("onShow");
                    hideStatusBar();
                }
            });


            dialog.show();
        } 
		else
		{
			sendDoodleImage(fromPlus);
		}
    }

}
