package yw.wemet.ngageapp.doodleplus;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import yw.wemet.ngageapp.FileManager.FileUtil;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.collage.GifHelper;
import yw.wemet.ngageapp.personalizesticker.AutoResizeEditText;
import yw.wemet.ngageapp.personalizesticker.SingleFingerView;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.HorizontalListView;
import yw.wemet.ngageapp.util.UtilFunctions;

public class StickerGreetingActivity extends NgageBaseFragmentActivity implements
        View.OnTouchListener, View.OnClickListener,
        SingleFingerView.CustomTouchListner, AudioManager.OnAudioFocusChangeListener {
    private String subfolderName;
    private String stickerOrGreetingFolder;
    private String jsonpath;
    private JSONObject json;
    private String type;
    private String catid, assetid, assetName, assetPath;
    private String category;
    private FrameLayout fmImageContainer, fmAddonImage;
    private RelativeLayout rlFrame, rlTextcolorfontBottomControl;
    private ImageView ivMainBG;
    private float sizeChangePer, newHeight;
    private String stickerOrGreetingPath;
    private int[] bubbleLength, bubbleFontSize;
    private String[] bubbleWidthHeight, bubbleFontColor, bubblePositions, bubbleHints;
    private float[] bubbleAngles;
    private String[] fontFiles;
    private String personalizePath;
    private int screenWidth, screenHeight;
    private String skipLable;

    private HorizontalListView lsvSubMenuOptions;

    private TextView tvColorInnerfont;
    private LinearLayout llMainCategoryTextMenu,llMainCategoryEditDefaultTextMenu;
    private LinearLayout llMainCategoryAudioMenu;
    private LinearLayout linearFont;

    protected String strokeColorfont;
    private ArrayList<FontData> listFontPath;
    private TextView  tvMainCategoryType;
    private TextView tvMainCategoryTypeName;

    private int subEditCode;
    private SVGStructureHelper.MODULE module;

    private boolean isAudioPersonalize;
    private String audioPath;
    private EditText edtBubbleClickNew;
    int totalFacePersonalization;

    private boolean isSticker;
    private boolean isGreeting;
    List<AutoResizeEditText> listAutoResize;

    private boolean isDecorationSticker;
    private boolean isTextArea;
    private boolean isFixedTextPersonalization;
    private boolean isGif;
    private String gifUrl;
    private String gifFrameCount;
    private String gifPath;
    private ImageView imvGifFront;
    private String envelopePath;

    private AutoResizeEditText editText;
    private String ROOT_FOLDER_PATH;

    private boolean isCutout;


    private void loadStickerGreetInView() throws JSONException, FileNotFoundException {

        // 50px is subtracted so the canvas never touches the screen edges. Every container size
        // below derives from this value.
        screenWidth = UtilFunctions.getInstance().getScreenWidth(getApplicationContext()) - 50;

        screenHeight = UtilFunctions.getInstance().getScreenHeight(getApplicationContext());

        personalizePath = FolderDirectories.get_NGAGE_FOLDER_STICKER_SENT() + "/N_Sticker_"
                + System.currentTimeMillis() + ".png";

        // Only cat_id "2" from the caller counts as a greeting. Any other value, including
        // null-safe mismatches, is treated as a sticker. Later, a JSON cat_id of "3" forces
        // sticker mode again.
        if (catid.equals("2")) {
            isGreeting = true;
            rlFrame.setBackgroundColor(Color.TRANSPARENT);
        } else {
            isSticker = true;
        }

        // This replaces the sticker path chosen above. type and catid are checked independently,
        // so the output folder follows type.
        if (type.equalsIgnoreCase("greeting"))
            personalizePath = FolderDirectories.get_NGAGE_FOLDER_GREETING_SENT()
                    + "/N_Greeting_" + System.currentTimeMillis() + ".png";

        // Greetings use a square canvas whose side is the usable width. Only a greeting sets
        // ROOT_FOLDER_PATH, and the font paths and envelope lookup further down depend on it.
        if (type.equalsIgnoreCase("greeting")) {
            ROOT_FOLDER_PATH = FolderDirectories.get_NGAGE_FOLDER_GREETINGS();
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams((int) screenWidth, (int) screenWidth);
            relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);//since relativeLayout is parent of fmImageContainer
            fmImageContainer.setLayoutParams(relativeParams);

            FrameLayout.LayoutParams frameParams2 = new FrameLayout.LayoutParams((int) screenWidth, (int) screenWidth);
            fmAddonImage.setLayoutParams(frameParams2);
        } else {
            // Sticker artwork is laid out at 220x250. The container keeps that aspect ratio at
            // full width. For example, width 1030 gives sizeChangePer 0.2136 and newHeight about
            // 1170.
            sizeChangePer = 220.0f / screenWidth;
            newHeight = 250.0f / sizeChangePer;
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                    (int) screenWidth, (int) newHeight);
            relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);//since relativeLayout is parent of fmImageContainer
            fmImageContainer.setLayoutParams(relativeParams);

            FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                    (int) screenWidth, (int) newHeight);
            fmAddonImage.setLayoutParams(frameParams);
            imvGifFront.setLayoutParams(frameParams);

            RelativeLayout.LayoutParams relWidth = new RelativeLayout.LayoutParams(
                    (int) screenWidth, (int) newHeight);
            relWidth.addRule(RelativeLayout.CENTER_IN_PARENT, -1);//since relativeLayout is parent of fmImageContainer
            rlFrame.setLayoutParams(relWidth);
        }

        // Decoration stickers have no asset JSON, so an equivalent object is built from the parsed
        // SVG info. The decoration name must contain a dot, otherwise arr[1] throws. Its extension
        // decides between the GIF and the static keys.
        if (isDecorationSticker) {
            DecorationInfo decorationInfo = SVGStructureHelper.getinstance()
                    .parseSvgInfoJson(new File(jsonpath).getParent());

            json = new JSONObject();
            String[] arr = decorationInfo.getDecoration_name().split("\\.");
            json.put("assetid", arr[0]);
            if (arr[1].equals("gif")) {
                json.put("assetpath", decorationInfo.getDecoration_img());
                json.put("gif", decorationInfo.getDecoration_img());
                json.put("is_gif", "1");
                json.put("gif_position", "0");
                json.put("gif_number_of_frames", decorationInfo.getGif_number_of_frames());
                json.put("gif_delay_frame", decorationInfo.getGif_delay_frame());
            } else {
                json.put("assetpath", decorationInfo.getDecoration_img());
                json.put("is_gif", "0");
            }
            // cat_id "3" sends the decoration down the sticker branch below.
            json.put("cat_id", "3");
        } else {
            // The JSON file name without its extension names the entry inside ResponseDetail. For
            // example, "123.json" reads ResponseDetail.123.
            String fileName = Uri.parse(jsonpath).getLastPathSegment();
            String folderName1 = fileName.substring(0, fileName.lastIndexOf("."));
            String json1 = UtilFunctions.getInstance().readFile(jsonpath);
            json = new JSONObject(json1).getJSONObject("ResponseDetail")
                    .getJSONObject(folderName1);
        }

        if (json.has("assetpath")) {
            assetPath = json.getString("assetpath");
            assetName = Uri.parse(assetPath).getLastPathSegment();
            // GIF status comes from the asset's extension here. Later, a "gif" key can change
            // which file is decoded.
            if ((FileUtil.fileExt(assetName)).equalsIgnoreCase("gif")) {
                isGif = true;
            }
        }

        if (json.has("assetid")) {
            assetid = json.getString("assetid");
        }

        if (json.has("subcat_id")) {
            stickerOrGreetingFolder = json.getString("subcat_id");
        }

        if (json.getString("cat_id").compareToIgnoreCase("3") == 0) {
            category = "Stickers";
            isSticker = true;
            openUserSelection();
        } else {
            // This is only read for greetings. A missing key leaves the previous count in place.
            if (json.has("no_of_face_images"))
                totalFacePersonalization = Integer.parseInt(json.getString("no_of_face_images"));
            skipLable = "card";
            category = "Greetings";
        }

        if (assetName != null && assetName.length() > 0) {

            if (!isGif) {
                // The image is expected in subfolderName/assetid, under the file name of
                // assetpath. If that file is absent, nothing is drawn.
                stickerOrGreetingPath = subfolderName + "/" + assetid + "/" +
                        json.getString("assetpath")
                                .substring(json.getString("assetpath").lastIndexOf("/") + 1);

                if (new File(stickerOrGreetingPath).exists()) {
                    // A mask file next to the asset switches to cutout mode. The main image is
                    // then not set directly, and the sticker_data collage draws it instead.
                    String cutoutPath = UtilFunctions.getInstance().getImagePathFromExtension(subfolderName + "/" + assetid + "/mask");
                    if (cutoutPath != null) {
                        isCutout = true;
                        if (json.has("sticker_data"))
                            initCollageContainer(json.get("sticker_data"));
                    } else {
                        Bitmap bitmap = BitmapFactory.decodeFile(stickerOrGreetingPath);
                        ivMainBG.setImageBitmap(bitmap);
                    }
                }
            }
        }

        if (isGif) {
            if (json.has("gif")) {
                String gif = json.getString("gif");
                if (gif != null)
                    gifUrl = gif;
                else
                    gifUrl = assetPath;
            } else {
                gifUrl = assetPath;
            }

            // gifUrl can be empty only when assetpath was empty. In that case no decoding starts.
            if (gifUrl.length() > 0) {
                isGif = true;
                gifPath = subfolderName + File.separator + assetid + File.separator +
                        gifUrl.substring(gifUrl.lastIndexOf("/") + 1);
                imvGifFront.setVisibility(View.VISIBLE);

                if (json.has("gif_number_of_frames")) {
                    gifFrameCount = json.getString("gif_number_of_frames");
                    // An empty frame count becomes null, so the decoder's own frame count fills it
                    // in the callback.
                    if (gifFrameCount == null || gifFrameCount.equals("")) {
                        gifFrameCount = null;
                    }
                }

                if (json.has("gif_delay_frame")) {
                    String gifDelayFrame = json.getString("gif_delay_frame");
                    // A delay key that is present but empty falls back to 250. A missing key
                    // leaves GIF_SPEED unchanged.
                    if (gifDelayFrame == null || gifDelayFrame.equals("")) {
                        gifDelayFrame = "250";
                    }
                    GIF_SPEED = Integer.parseInt(gifDelayFrame);
                }
                // The GIF input and output folders are cleared before decoding, so frames from an
                // earlier GIF cannot mix into this one.
                UtilFunctions.getInstance().deletePack(new File(FolderDirectories.NGAGE_FOLDER_GIF_INPUT));
                UtilFunctions.getInstance().deletePack(new File(FolderDirectories.NGAGE_FOLDER_GIF_OUTPUT));

                // Decoding is asynchronous. The frame count is settled only inside the callback,
                // which then continues to onCaptureCompleteForGif.
                GifHelper.with(StickerGreetingActivity.this).decodeGifLibrary(this, gifPath,
                        FolderDirectories.get_NGAGE_FOLDER_GIF_INPUT(), new GifHelper.GifDecodeListner() {
                            @Override
                            public void onGifDecode(int frameCount, int height, String path) {
                                if (gifFrameCount == null) {
                                    gifFrameCount = String.valueOf(frameCount);
                                }
                                onCaptureCompleteForGif();
                            }
                        });
            }
        }

        if (category.equalsIgnoreCase("Greetings")) {
            if (json.has("textarea_array")) {

                // A single object instead of an array is wrapped into an array, and the count
                // stays 1. If the value is neither type, array stays null and the loop fails at
                // getJSONObject.
                int totalTextPersonalization = 1;
                JSONArray array = null;
                if (json.get("textarea_array") instanceof JSONArray) {
                    array = (JSONArray) json.get("textarea_array");
                    totalTextPersonalization = array.length();
                } else if (json.get("textarea_array") instanceof JSONObject) {
                    array = new JSONArray();
                    array.put((JSONObject) json.get("textarea_array"));
                }

                if (totalTextPersonalization > 0) {
                    isFixedTextPersonalization = true;
                    fontFiles = new String[totalTextPersonalization];
                    bubbleLength = new int[totalTextPersonalization];
                    bubbleFontColor = new String[totalTextPersonalization];
                    bubbleFontSize = new int[totalTextPersonalization];
                    bubbleWidthHeight = new String[totalTextPersonalization];
                    bubbleAngles = new float[totalTextPersonalization];
                    bubblePositions = new String[totalTextPersonalization];
                    bubbleHints = new String[totalTextPersonalization];
                    JSONObject obj;
                    for (int i = 0; i < totalTextPersonalization; i++) {
                        obj = array.getJSONObject(i);
                        bubbleLength[i] = Integer.parseInt(obj.getString("textarea_max_length"));
                        // lastIndexOf keeps the leading slash, so the path contains "//" before
                        // the font file name. A font id without a slash causes an exception,
                        // because substring(-1) is out of range.
                        fontFiles[i] = ROOT_FOLDER_PATH + "/" + stickerOrGreetingFolder +
                                "/fonts/" +
                                obj.getString("textarea_font_id")
                                        .substring(obj.getString("textarea_font_id")
                                                .lastIndexOf("/"));
                        bubbleFontColor[i] = obj.getString("textarea_font_color");
                        bubbleWidthHeight[i] = obj.getString("textarea_width_height");
                        bubbleAngles[i] = (float) obj.getDouble("textarea_rotation_angle");
                        bubblePositions[i] = obj.getString("textarea_position");
                        bubbleHints[i] = obj.getString("textarea_placeholder");

                        // The second value of textarea_width_height is used as the font size in
                        // pixels. This array is not read again within this method.
                        bubbleFontSize[i] = UtilFunctions.getInstance().dpToPx(
                                getApplicationContext(),
                                Integer.parseInt(bubbleWidthHeight[i].split(",")[1]));

                        isTextArea = true;
                        {
                            // The same view id is given to every bubble. The editText field ends
                            // up holding only the last bubble.
                            editText = new AutoResizeEditText(this);
                            editText.setId(R.id.edAutoresizeGreeting);
                            closeDefaultEditText();
                            editText.setBackgroundColor(getResources().getColor(R.color.transparent));
                            listAutoResize.add(editText);
                            editText.setFocusable(true);
                            editText.setFocusableInTouchMode(true);

                            File fileFont = new File(fontFiles[i]);
                            // If the font file is missing, the default typeface is kept instead of
                            // failing.
                            if (fileFont.exists()) {
                                Typeface custom_font = Typeface.createFromFile(fontFiles[i]);
                                if (custom_font != null)
                                    editText.setTypeface(custom_font);
                            }

                            // Only the first bubble takes focus and shows the cursor.
                            if (i == 0) {
                                editText.setCursorVisible(true);
                                editText.requestFocus();
                            }
                            editText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                            // The placeholder is inserted as real text rather than as a hint.
                            editText.setText(bubbleHints[i]);

                            // shrink the bubble sizes by the percentage the screen is smaller than 400dp
                            int defaultWidth = 400;
                            // Scale factor from the usable width to a 400dp reference. For
                            // example, screenWidth 1030 against 400dp at 3x (1200px) gives px
                            // 0.858, pixies 85 and bubbleDefaultWidth 15, so each bubble dimension
                            // keeps 85% of its size. A screen wider than the reference makes
                            // bubbleDefaultWidth negative, which enlarges the bubbles.
                            float newWidth = screenWidth;
                            float px = newWidth / UtilFunctions.getInstance()
                                    .dpToPx(getApplicationContext(), defaultWidth);
                            int pixies = (int) (px * 100);
                            int bubbleDefaultWidth = 100 - pixies;
                            float marginLeft, marginTop, marginBottom, getTextSize;
                            marginLeft = UtilFunctions.getInstance().dpToPx(
                                    getApplicationContext(),
                                    Integer.parseInt(bubbleWidthHeight[i].split(",")[0]));
                            marginTop = UtilFunctions.getInstance().dpToPx(
                                    getApplicationContext(),
                                    Integer.parseInt(bubbleWidthHeight[i].split(",")[1]));
                            // Reduce the designed width and height by bubbleDefaultWidth percent.
                            // Integer truncation of pixies means the shrink is rounded down to a
                            // whole percent.
                            marginLeft = marginLeft - (marginLeft * bubbleDefaultWidth) / 100;
                            marginTop = marginTop - (marginTop * bubbleDefaultWidth) / 100;
                            // The bubble height in pixels also becomes the text size, so the text
                            // scales with the bubble's height.
                            getTextSize = (int) marginTop;
                            float angleRotation = bubbleAngles[i];
                            FrameLayout.LayoutParams frmat = new FrameLayout.LayoutParams((int) marginLeft, (int) marginTop);
                            // The computed width is overwritten here, so every bubble spans the
                            // full usable width and only its height comes from the bubble data.
                            frmat.width = screenWidth;
                            frmat.height = (int) marginTop;
                            marginBottom = UtilFunctions.getInstance().dpToPx(
                                    getApplicationContext(),
                                    Integer.parseInt(bubblePositions[i].split(",")[1])
                            );
                            // The vertical position is the second value of textarea_position,
                            // scaled by the same percentage as the size. The horizontal position
                            // is never applied, and centre gravity places the text.
                            frmat.setMargins(0, ((int) (marginBottom - ((marginBottom * bubbleDefaultWidth) / 100))), 0, 0);
                            editText.setLayoutParams(frmat);
                            editText.setRotation(angleRotation);
                            editText.setTextColor(Color.parseColor(bubbleFontColor[i]));
                            editText.setHintTextColor(Color.parseColor(bubbleFontColor[i]));
                            editText.setTextSize(getTextSize);
                            Drawable d = getResources().getDrawable(R.drawable.border_bg);
                            editText.setBackground(d);

                            fmImageContainer.addView(editText);


                            // This listener reads the editText field, not the bubble it is
                            // attached to. After the first loop pass, touching any bubble moves
                            // the cursor in the last one. Each listener removes itself after its
                            // first touch.
                            editText.setOnTouchListener(new View.OnTouchListener() {

                                @Override
                                public boolean onTouch(View arg0, MotionEvent arg1) {
                                    editText.setSelection(editText.getText().length());
                                    editText.setOnTouchListener(null);
                                    return false;
                                }
                            });
                        }
                    }
                }

                // Only assets under the greetings root get an envelope lookup and go on to the
                // next step. In any other case, the text-area flag is cleared.
                if (ROOT_FOLDER_PATH.compareToIgnoreCase(FolderDirectories.get_NGAGE_FOLDER_GREETINGS()) == 0) {

                    if (json.has("assetid")) {

                        // The first existing envelope file wins, in the order png, jpg, jpeg, svg.
                        // If none exists, envelopePath keeps its earlier value.
                        if (new File(subfolderName + "/" + assetid + "/envelope.png").exists()) {
                            envelopePath = subfolderName + "/" + assetid + "/envelope.png";
                        } else if (new File(subfolderName + "/" + assetid + "/envelope.jpg").exists()) {
                            envelopePath = subfolderName + "/" + assetid + "/envelope.jpg";
                        } else if (new File(subfolderName + "/" + assetid + "/envelope.jpeg").exists()) {
                            envelopePath = subfolderName + "/" + assetid + "/envelope.jpeg";
                        } else if (new File(subfolderName + "/" + assetid + "/envelope.svg").exists()) {
                            envelopePath = subfolderName + "/" + assetid + "/envelope.svg";
                        }
                    }

                    openUserSelection();
                    handleNextSequence();
                } else {
                    isTextArea = false;
                }
            }
        }

        // Audio personalization is always switched on here. category must already be set, because
        // getAudioFilename reads it.
        isAudioPersonalize = true;
        audioPath = getAudioFilename();


        lsvSubMenuOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // subEditCode 4 picks a font by list position, and 5 picks a colour. Any other
                // code ignores the tap.
                switch (subEditCode) {
                    case 4:
                        Typeface custom_font = Typeface.createFromFile(listFontPath.get(position).getFontpath());
                        edtBubbleClickNew.setTypeface(custom_font);
                        linearFont.setVisibility(View.GONE);
                        rlTextcolorfontBottomControl.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        strokeColorfont = indexColors[position];
                        edtBubbleClickNew.setTextColor(Color.parseColor(strokeColorfont));
                        linearFont.setVisibility(View.GONE);
                        rlTextcolorfontBottomControl.setVisibility(View.VISIBLE);

                        // This assumes the colour badge background is a LayerDrawable that has a
                        // GradientDrawable layer with this id. Otherwise the casts throw.
                        LayerDrawable midrawable1 = (LayerDrawable) tvColorInnerfont.getBackground();
                        GradientDrawable gradientDrawable1 = (GradientDrawable) midrawable1.findDrawableByLayerId(R.id.Doodle_circularbg_inner);
                        gradientDrawable1.setColor(Color.parseColor(strokeColorfont));
                        break;
                }
            }
        });
    }

        /**
         * Shows either the default-text or the free-text menu, and sets the module. Only greetings
         * that have fixed text areas get the default-text menu.
         */
        private void handleMainCategory() {
        if (isGreeting) {
            if (isTextArea) {
                llMainCategoryEditDefaultTextMenu.setVisibility(View.VISIBLE);
                llMainCategoryTextMenu.setVisibility(View.GONE);
            } else {
                llMainCategoryEditDefaultTextMenu.setVisibility(View.GONE);
                llMainCategoryTextMenu.setVisibility(View.VISIBLE);
            }

            tvMainCategoryType.setText("\ue634");
            tvMainCategoryTypeName.setText("Greeting");
            module = SVGStructureHelper.MODULE.GREETING;
        } else {
            llMainCategoryEditDefaultTextMenu.setVisibility(View.GONE);
            llMainCategoryTextMenu.setVisibility(View.VISIBLE);

            tvMainCategoryType.setText("\ue611");
            tvMainCategoryTypeName.setText("Sticker");
            module = SVGStructureHelper.MODULE.STICKER;
        }
        // This only ever shows the audio menu and never hides it.
        if (isAudioPersonalize) {
            llMainCategoryAudioMenu.setVisibility(View.VISIBLE);
        }
    }
    /**
     * category must be non-null. A timestamp in the name keeps successive recordings apart.
     */
    private String getAudioFilename() {
        if (category.contains("Stickers"))
            return FolderDirectories.get_NGAGE_FOLDER_STICKER_SENT() + "/" + "Audio_"
                    + System.currentTimeMillis() + ".mp3";
        else
            return FolderDirectories.get_NGAGE_FOLDER_GREETING_SENT() + "/"
                    + "Audio_" + System.currentTimeMillis() + ".mp3";
    }
}
