/*
 * Fills the views of a ChatHolder for one chat row, based on the kind of message: plain text,
 * Base64 images, greetings, stickers, GIF-based media, contact cards, voice notes, location,
 * articles, banners, and conference or event invitations. Most media loaders read the message's
 * media path as JSON and look up file paths by key. Encrypted files are decrypted with the
 * message's crypt key when one is set, and with keyless UtilFunctions routines otherwise. The
 * loaders then choose a GIF, a decoded bitmap or a placeholder, size the image view from the
 * screen width, and finally set up the audio play or pause icon. Sizes come from the static
 * ChatAdapter.imageWidth, and autoplay uses the static ChatAdapter.globalmediaPlayer. Most methods
 * catch and log their own exceptions, so a malformed message leaves its row partly filled instead
 * of crashing the list.
 */
package yw.wemet.ngageapp.chats.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.percentlayout.widget.PercentLayoutHelper;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.zxing.Dimension;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.chats.ChatAdapter;
import yw.wemet.ngageapp.chats.ChatMessages;
import yw.wemet.ngageapp.chats.Custom_MediaPlayer;
import yw.wemet.ngageapp.collage.GifHelper;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.progressbar.Progress;
import yw.wemet.ngageapp.util.AudioPlayerHelper;
import yw.wemet.ngageapp.util.BitmapScaler;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.TimeUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.util.network_util.BitmapUtil;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

/**
 * Each method writes into the views it is handed. Shared values come from static ChatAdapter
 * fields and from singletons such as UtilFunctions, MainApp, ImageLoader and NgageApplication, so
 * one instance can serve many rows.
 */
public class ChatAdapterHelper {

    int scrambleNumber, scrambleName;

    /**
     * Color.parseColor accepts "#RRGGBB", "#AARRGGBB" or a named color, and throws
     * IllegalArgumentException for anything else. Nothing here catches that exception, so callers
     * must pass a valid color string.
     */
    public static void setColor(View view, String string) {
        int color = Color.parseColor(string);
        view.setBackgroundColor(color);
    }
    /**
     * Overload for a color int that is already resolved, such as Color.GREEN, so no parsing is
     * done and nothing can throw on format.
     */
    public static void setColor(View view, int color) {
        view.setBackgroundColor(color);
    }

    /**
     * Same parsing rule as setColor(View, String): an unparseable string throws out of this method
     * to the caller.
     */
    public static void setTextColor(TextView view, String string) {
        int color = Color.parseColor(string);
        view.setTextColor(color);
    }



    /**
     * Draws one private-use glyph from the app typeface in black at 60 percent alpha. The glyph
     * only renders if MainApp.getTypeFace() contains that code point; otherwise it shows as a
     * missing-character box.
     */
    public static void initLongClickOption(TextView tvLongOption) {
        tvLongOption.setTypeface(MainApp.getTypeFace());
        tvLongOption.setText("\ue956");
        tvLongOption.setTextColor(Color.BLACK);
        tvLongOption.setAlpha((float) 0.6);
    }

    /**
     * Gives the same typeface, glyph, color and alpha as initLongClickOption, applied to the
     * long-press control of media rows.
     */
    public static void initLongClickOptionMEdia(TextView tvLongOption) {
        tvLongOption.setTypeface(MainApp.getTypeFace());
        tvLongOption.setText("\ue956");
        tvLongOption.setTextColor(Color.BLACK);
        tvLongOption.setAlpha((float) 0.6);
    }

    public void centerFloatBar(ImageView view, int position) {
    }

    public void setOrientation(LinearLayout container, int orientation) {
    }

    /**
     * The background must be a LayerDrawable holding a GradientDrawable layer with id
     * Menu_circularbg. Any other background type throws a ClassCastException, which is caught and
     * logged, so the tick keeps its old color. If the layer id is absent, the lookup returns null
     * and the recolor is skipped.
     */
    public void setTickColor(View tickContainer, int tickColor) {
        try {
            LayerDrawable layerDrawable = (LayerDrawable) tickContainer.getBackground();
            GradientDrawable shape = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.Menu_circularbg);
            if (shape != null) {
                shape.setColor(tickColor);
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Only turns the view visible. No drawable is assigned here, so the view shows whatever image
     * it already held.
     */
    public void addDownloadIcon(ImageView view) {
        makeVisible(view);
        centerFloatBar(view, Gravity.CENTER);
    }

    /**
     * The open_icon resource is cast to BitmapDrawable, so it must be a raster bitmap and not a
     * vector or XML drawable. Otherwise the ClassCastException reaches the caller, because this
     * method does not catch it.
     */
    public void addOpenIcon(ImageView view, Context context) {
        makeVisible(view);
        BitmapDrawable bm1 = (BitmapDrawable) context.getResources().getDrawable(R.drawable.open_icon);
        view.setImageBitmap(bm1.getBitmap());
        centerFloatBar(view, Gravity.CENTER);
    }

    /**
     * The retry drawable is resolved through the view's own context, so no Context parameter is
     * needed.
     */
    public void addUploadIcon(ImageView view) {
        makeVisible(view);
        view.setImageDrawable(view.getContext().getResources().getDrawable(R.drawable.retry));
        centerFloatBar(view, Gravity.CENTER);
    }

    /**
     * Like addUploadIcon, but it shows the video play drawable, also resolved through the view's
     * context.
     */
    public void addPlayIcon(ImageView view) {
        makeVisible(view);
        view.setImageDrawable(view.getContext().getResources().getDrawable(R.drawable.video_play_icon));
        centerFloatBar(view, Gravity.CENTER);
    }

    /**
     * Like addDownloadIcon, it only makes the view visible and leaves the current drawable in
     * place.
     */
    public void addPauseIcon(ImageView view) {
        makeVisible(view);
        centerFloatBar(view, Gravity.CENTER);
    }

    /**
     * This group of TextView icon helpers differs only in the code point written. Each one makes
     * the view visible, switches to MainApp.getSvgFont() and sets a single glyph, so that font
     * must contain every code point used.
     */
    public void addUniCrossIcon(TextView tvUniCross) {
        makeVisible(tvUniCross);
        tvUniCross.setTypeface(MainApp.getSvgFont());
        tvUniCross.setText("\ue9af");
    }

    public void addUploadRetryIcon(TextView tvUploadRetry) {
        makeVisible(tvUploadRetry);
        tvUploadRetry.setTypeface(MainApp.getSvgFont());
        tvUploadRetry.setText("\ue9b0");
    }

    public void addDownloadRetryIcon(TextView tvDownloadRetry) {
        makeVisible(tvDownloadRetry);
        tvDownloadRetry.setTypeface(MainApp.getSvgFont());
        tvDownloadRetry.setText("\ue971");
    }

    public void addAudioUploadRetryIcon(TextView tvAudioUploadRetry) {
        makeVisible(tvAudioUploadRetry);
        tvAudioUploadRetry.setTypeface(MainApp.getSvgFont());
        tvAudioUploadRetry.setText("\ue9bb");
    }

    public void addAudioDownloadRetryIcon(TextView tvAudioDownloadRetry) {
        makeVisible(tvAudioDownloadRetry);
        tvAudioDownloadRetry.setTypeface(MainApp.getSvgFont());
        tvAudioDownloadRetry.setText("\ue9bc");
    }

    /**
     * this method is responsible for the loading of the text messages
     *
     * @param holder
     */
    public void handleTextChat(ChatHolder holder, String message) {
        // A null message becomes an empty string. A recycled row is then cleared instead of
        // keeping the text of the message it showed before.
        if (message == null)
            message = "";
        makeVisible(holder.tvMessage);

        holder.tvMessage.setText(message);


    }

    /**
     * The message is a Base64-encoded image here, not display text. It is decoded by UtilFunctions
     * and shown in the fixed ChatAdapter.imageWidth square.
     */
    public void loadGreetings(ChatHolder holder, String message) {
        makeVisible(holder.imvImage);
        setImvSize(holder.imvImage);

        Bitmap collageBitmap = UtilFunctions.getInstance().convertBase64StringToImage(message);
        holder.imvImage.setImageBitmap(collageBitmap);
    }

    public void loadImage(ChatHolder holder, String message) {

        makeVisible(holder.imvImage);
        // FIT_XY stretches the decoded bitmap to the square set by setImvSize, ignoring its aspect
        // ratio.
        holder.imvImage.setScaleType(ImageView.ScaleType.FIT_XY);
        Bitmap collageBitmap = UtilFunctions.getInstance().convertBase64StringToImage(message);
        setImvSize(holder.imvImage);
        holder.imvImage.setImageBitmap(collageBitmap);
        // This replaces the plain bitmap set just above with a rounded-corner drawable of the same
        // bitmap, so the rounded version is what the user finally sees.
        setRoundCornerImageView(collageBitmap, holder.imvImage);
    }

    /**
     * Decrypts the message's media file into the GIF decryption folder, then gives the returned
     * path to Glide with full disk caching and a cross-fade. A failure in decryption or in the
     * Glide setup is logged, and the ImageView keeps its old content.
     */
    public void loadGifImage(Context context, ImageView imvimages, ChatMessages chatMessages) {
        try {
            String mediaPath = null;
            mediaPath = CryptoHelper.decryptMyFile(chatMessages.getMediaPath(), chatMessages.getCryptKey(), FolderDirectories.NGAGE_GIF_DECRYPTION);

            Glide.with(context)
                    .load(mediaPath) // give your image file url in .load()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .centerCrop()
                    .fitCenter()
                    .into(imvimages);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    public void setRoundCornerImageView(Bitmap mediaBitmap, ImageView mediaImageView) {
        // The rounded drawable is built with the application's resources rather than a view
        // context, so it does not depend on which screen called it.
        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(MainApp.getInstance().getResources(), mediaBitmap);
        // The corner radius is a fixed 20 and does not scale with the image. A small bitmap looks
        // more rounded than a large one.
        roundedBitmapDrawable.setCornerRadius(20);
        roundedBitmapDrawable.setAntiAlias(true);
        mediaImageView.setImageDrawable(roundedBitmapDrawable);
    }
    /**
     * Identical to setRoundCornerImageView except for the larger radius of 45. The radius is
     * fixed, so the image is only truly circular when its drawn size is small enough for 45 to be
     * half of each side.
     */
    public void setCircularImageView(Bitmap mediaBitmap, ImageView mediaImageView) {
        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(MainApp.getInstance().getResources(), mediaBitmap);
        roundedBitmapDrawable.setCornerRadius(45);
        roundedBitmapDrawable.setAntiAlias(true);
        mediaImageView.setImageDrawable(roundedBitmapDrawable);
    }

    /**
     * Shows an already decoded bitmap in the ChatAdapter.imageWidth square, without rounding or
     * rescaling.
     */
    public void loadImage(ChatHolder holder, Bitmap mediaBitmap) {
        makeVisible(holder.imvImage);
        setImvSize(holder.imvImage);
        holder.imvImage.setImageBitmap(mediaBitmap);

    }

    public void loadImage(ChatHolder holder, Drawable drawable) {
        makeVisible(holder.imvImage);
        setImvSize(holder.imvImage);
        // The drawable is applied through BitmapUtil.setBackgroundImageResource instead of
        // setImageDrawable, so it may end up as the background rather than the image content.
        BitmapUtil.setBackgroundImageResource(holder.imvImage, drawable);
    }

    public void loadPoke(ChatHolder holder, Bitmap mediaBitmap) {
        makeVisible(holder.imvImage);
        // WRAP_CONTENT is set first, so the view takes on the size of the scaled poke bitmap
        // below.
        setDefaultImvSize(holder.imvImage);
        // The poke is 15 percent of the screen width. For example, a screen 1080 wide gives 1080 *
        // 15 / 100 = 162, and the bitmap is scaled with filtering to 162 by 162.
        int pokeSizeInDp = UtilFunctions.getInstance().getScreenWidth(MainApp.getInstance()) * 15 / 100;
        mediaBitmap = Bitmap.createScaledBitmap(mediaBitmap, pokeSizeInDp, pokeSizeInDp, true);
        holder.imvImage.setImageBitmap(mediaBitmap);
    }

    public void loadGreetings(String mediaPath, ChatHolder holder,
                              Bitmap mediaBitmap) {
        // Acts only when no bitmap was supplied and a media path exists. If a bitmap is passed,
        // nothing is drawn by this overload.
        if (mediaBitmap == null && mediaPath != null) {
            try {
                JSONObject jsonObj = new JSONObject(mediaPath);
                // A stored "envelope" file path takes priority and is loaded through ImageLoader.
                // The Base64 "thumb" is decoded only when there is no envelope.
                if (jsonObj.has("envelope")) {
                    mediaPath = jsonObj.getString("envelope");
                    ImageLoader.getInstance().loadImage(holder.imvImage, mediaPath);
                } else if (jsonObj.has("thumb")) {
                    String mDownloadedMediaPath = jsonObj.getString("thumb");
                    mediaBitmap = UtilFunctions.getInstance().convertBase64StringToImage(mDownloadedMediaPath);
                    loadImage(holder, mediaBitmap);
                }
            } catch (Exception ex) {
                PrintUtil.printStackTrace(ex);
            }
        }
    }

    public void loadGreetings(Context context, String path, ChatHolder holder) {
        int sizePer = 50;

        // Greeting cards are half the screen width with a 60 percent height ratio. For example,
        // 1080 gives width 540 and height 540 * 60 / 100 = 324.
        int width = UtilFunctions.getInstance().getScreenWidth(MainApp.getInstance()) * sizePer / 100;
        int hight = width * 60 / 100;
        makeVisible(holder.imvImage);
        Bitmap bitmap = null;
        try {
            bitmap = UtilFunctions.getInstance().convertBase64StringToImage(path);
            // If decoding yields no bitmap, the man placeholder is used before scaling, so the row
            // always gets a card-sized image.
            if (bitmap == null) {
                bitmap = createUndefinedImage(context);
            }
            bitmap = Bitmap.createScaledBitmap(bitmap, width, hight, true);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
            // An exception from decoding or scaling also falls back to the placeholder. This
            // fallback is not rescaled, so it appears at its resource size under WRAP_CONTENT.
            bitmap = createUndefinedImage(context);
        }

        setDefaultImvSize(holder.imvImage);
        holder.imvImage.setImageBitmap(bitmap);
    }

    /**
     * Prefers the message thumbnail as a Base64 image. When that does not decode, it reads the
     * envelope file named in the media JSON from disk. Both results are scaled to half the screen
     * width at a 60 percent height ratio, such as 540 by 324. The method then sizes the
     * tap-to-open label and sets up the audio control and optional autoplay.
     */
    public void loadGreetings(Context context, ChatMessages chatMessages, ChatHolder holder, boolean isNeedToAutoPlay) {
        try {
            String message = chatMessages.getThumbnail();
            String mediaPath = chatMessages.getMediaPath();
            JSONObject json = null;
            // A media path that is not valid JSON is logged here and leaves json null. The
            // thumbnail can still be shown from the message itself.
            try {
                json = new JSONObject(mediaPath);
            } catch (JSONException e) {
                PrintUtil.printStackTrace(e);
            }

            int sizePer = 50;

            int width = UtilFunctions.getInstance().getScreenWidth(MainApp.getInstance()) * sizePer / 100;
            int hight = width * 60 / 100;
            makeVisible(holder.imvImage);
            Bitmap bitmap = null;

            bitmap = UtilFunctions.getInstance().convertBase64StringToImage(message);
            // The decoded thumbnail wins whenever it exists. The disk envelope is consulted only
            // when the thumbnail is missing or does not decode.
            if (bitmap != null) {
                bitmap = Bitmap.createScaledBitmap(bitmap, width, hight, true);
            } else {
                if (json != null) {
                    if (json.has("envelope")) {
                        String path = json.getString("envelope");
                        if (path != null) {
                            File mediaDownloadFile = new File(path);
                            // A missing envelope file leaves bitmap null. setImageBitmap(null)
                            // then clears the image view.
                            if (mediaDownloadFile.exists()) {
                                bitmap = UtilFunctions.getInstance().getBitmapFromFile(mediaDownloadFile);
                                bitmap = Bitmap.createScaledBitmap(bitmap, width, hight, true);
                            }
                        }
                    }
                }
            }

            setDefaultImvSize(holder.imvImage);
            holder.imvImage.setImageBitmap(bitmap);

            // The tap-to-open label gets the same width as the scaled card, for example 540, so
            // its text lines up under the image.
            LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(width,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            holder.tvTaptoOpen.setLayoutParams(parms);
            holder.tvTaptoOpen.setVisibility(View.VISIBLE);
            // Greeting audio uses the "audio_path" key. A path of one character or fewer counts as
            // no audio.
            String audioPath = json.getString("audio_path");
            if (audioPath != null && audioPath.length() > 1) {
                // The icon mirrors the message's isPlaying flag: pause while it is playing, play
                // otherwise. Rebinding a row therefore shows the current state.
                if (chatMessages.isPlaying()) {
                    changeFloatBarOrientationBottomLeft(context, holder, android.R.drawable.ic_media_pause);
                    System.out.println("audio pause");
                } else {
                    changeFloatBarOrientationBottomLeft(context, holder, android.R.drawable.ic_media_play);
                    System.out.println("audio play");
                }


                // Autoplay decrypts the audio if needed and then starts it, or stops the shared
                // player if one is already running.
                if (isNeedToAutoPlay)
                    autoPlayMedia(audioPath, chatMessages.getCryptKey());
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Reads the photo entry's media JSON and shows its content. The first of these that is
     * available is used: a decrypted GIF, a decoded image, or the man placeholder. The method then
     * adds a play or pause icon sized to one sixth of the image width when an "audiourl" is
     * present, and optionally autoplays it.
     */
    public void loadPhotoActive(Context context, ChatMessages chatMessages, ChatHolder holder, boolean isNeedToAutoPlay) {
        try {
            String message = chatMessages.getMessage();
            String mediaPath = chatMessages.getMediaPath();


            int width = 0, height = 0;

            // A null or empty media path skips all parsing and goes to the placeholder branch at
            // the end.
            if (mediaPath != null && !mediaPath.equals("")) {
                JSONObject json = new JSONObject(mediaPath);

                // The "width_height" value has the form W_H and is split on the underscore. For
                // example, "640_480" gives 640 and 480. It is read from the message JSON when a
                // message exists, and from the media JSON otherwise.
                if (message != null && !message.equals("")) {
                    JSONObject msgJson = new JSONObject(message);
                    if (msgJson.has("width_height")) {
                        String widthHeight = msgJson.getString("width_height");
                        String[] size = widthHeight.split("_");
                        width = Integer.parseInt(size[0]);
                        height = Integer.parseInt(size[1]);
                    }
                } else {
                    if (json.has("width_height")) {
                        String widthHeight = json.getString("width_height");
                        String[] size = widthHeight.split("_");
                        width = Integer.parseInt(size[0]);
                        height = Integer.parseInt(size[1]);
                    }
                }

                // The target image side is half the screen width. For example, 1080 gives 540, and
                // the audio icon is 540 / 6 = 90.
                int locwidthIntended = UtilFunctions.getInstance().getScreenWidth(MainApp.getInstance()) * 50 / 100;

                int iconSize = locwidthIntended / 6;

                makeVisible(holder.imvImage);
                Bitmap bb = null;
                if (json.has("imageurl")) {
                    String imgPath = json.getString("imageurl");
                    if (imgPath != null && !imgPath.equals("")) {
                        File file = new File(imgPath);
                        if (file.exists()) {
                            // Encrypted files are handled in two ways. Without a crypt key, the
                            // keyless UtilFunctions.Decryption decodes the file to a bitmap. With
                            // a key, CryptoHelper writes a decrypted copy into the image
                            // decryption folder, and that copy is then read back.
                            if (CryptoHelper.isSiccuraExtension(imgPath)) {
                                if (chatMessages.getCryptKey() == null) {
                                    Bitmap tempbitmap;
                                    tempbitmap = UtilFunctions.getInstance().Decryption(file.getAbsolutePath());
                                    // The keyless result is first forced to a 540 by 540 square
                                    // without filtering, before the shared resize and crop below.
                                    bb = Bitmap.createScaledBitmap(tempbitmap, locwidthIntended, locwidthIntended, false);
                                } else {
                                    bb = UtilFunctions.getInstance().getBitmapFromFile(new File(CryptoHelper.decryptMyFile(file.getAbsolutePath(), chatMessages.getCryptKey(),
                                            FolderDirectories.get_NGAGE_IMAGE_DECRYPTION())));
                                }

                                if (bb != null) {
                                    GifHelper helper = GifHelper.with(context);
                                    // The image is resized toward the target width and then
                                    // center-cropped to a square whose side is its own resized
                                    // width. The result is square whatever the source proportions.
                                    bb = helper.getResizedBitmap(bb, locwidthIntended); //Setting the width same as the height
                                    bb = UtilFunctions.getInstance().centerCropBitmap(bb, bb.getWidth(), bb.getWidth());
                                }

                            } else {
                                File sourcefile = new File(imgPath);

                                // Unencrypted images are only downscaled by BitmapScaler to the
                                // target width. They are not cropped, so they keep their aspect
                                // ratio.
                                bb = new BitmapScaler(sourcefile, locwidthIntended).getScaled();
                            }
                        }
                    }
                }

                String gifUrl = null;
                if (json.has("gifurl")) {
                    String gifPath = json.getString("gifurl");
                    if (gifPath != null && !gifPath.equals("")) {
                        File file = new File(gifPath);
                        // Only existing files whose path contains ".gif.siccura" are treated as
                        // GIFs. The cache name is the last path segment after removing that
                        // suffix. For example, "/media/clip.gif.siccura" gives "clip".
                        if (file.exists() && gifPath.contains(".gif.siccura")) {
                            gifUrl = FolderDirectories.get_NGAGE_GIF_DECRYPTED_FILEPATH(Uri.parse(gifPath.replace(".gif.siccura", "")).getLastPathSegment());

                            // An existing decrypted copy is reused as it is, so each GIF is
                            // decrypted only on first display. After that, the cached file is
                            // loaded directly.
                            if (!new File(gifUrl).exists()) { //If gif decyption file not exist
                                if (chatMessages.getCryptKey() == null) {
                                    gifUrl = UtilFunctions.getInstance().DecryptionAudioOrVideo(gifPath, "gif");
                                } else {
                                    gifUrl = CryptoHelper.decryptMyFile(gifPath, chatMessages.getCryptKey(), gifUrl);
                                }

                            }
                        }
                    }

                }
                // The GIF takes precedence over a still image. When both keys are present, only
                // the animation is shown, in a 540 by 540 center-cropped square.
                if (gifUrl != null && !gifUrl.equals("")) {

                    holder.imvImage.getLayoutParams().width = locwidthIntended;
                    holder.imvImage.getLayoutParams().height = locwidthIntended;
                    holder.imvImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    ImageLoader.getInstance().loadGifImage(holder.imvImage, gifUrl);
                } else if (bb != null) {
                    holder.imvImage.getLayoutParams().width = locwidthIntended;
                    holder.imvImage.getLayoutParams().height = locwidthIntended;

                    holder.imvImage.setImageBitmap(bb);
                    // The still image is shown with rounded corners inside the same square as the
                    // GIF.
                    setRoundCornerImageView(bb, holder.imvImage);
                } else { // no bitmap available
                    // With nothing to show, the man placeholder is scaled to the default
                    // half-width square. The view itself uses WRAP_CONTENT so it fits that bitmap.
                    bb = createUndefinedImage(context);
                    Dimension dimension = getDefaultMediaThumbSize();
                    bb = Bitmap.createScaledBitmap(bb, dimension.getWidth(), dimension.getHeight(), true);
                    setDefaultImvSize(holder.imvImage);
                    holder.imvImage.setImageBitmap(bb);
                    setRoundCornerImageView(bb, holder.imvImage);
                }
                //Loading Audio


                String audioPath = json.getString("audiourl");
                // The "audiourl" lookup just above throws if the key is absent, and the outer
                // catch logs it. Because the image was set before that lookup, the row still shows
                // its picture but gets no play icon. A path of one character or fewer counts as no
                // audio.
                if (audioPath != null && audioPath.length() > 1) {
                    holder.imvIcon.getLayoutParams().width = iconSize;
                    holder.imvIcon.getLayoutParams().height = iconSize;
                    makeVisible(holder.imvIcon);
                    if (chatMessages.isPlaying()) {
                        changeFloatBarOrientationBottomLeft(context, holder, android.R.drawable.ic_media_pause);
                        System.out.println("audio pause");
                    } else {
                        changeFloatBarOrientationBottomLeft(context, holder, android.R.drawable.ic_media_play);
                        System.out.println("audio play");
                    }

                    if (isNeedToAutoPlay) {
                        autoPlayMedia(audioPath, chatMessages.getCryptKey());
                    }
                }
            } else {
                // An empty media path gives the placeholder, drawn with CENTER_INSIDE so it fits
                // without cropping.
                Bitmap bb = createUndefinedImage(context);
                Dimension dimension = getDefaultMediaThumbSize();
                bb = Bitmap.createScaledBitmap(bb, dimension.getWidth(), dimension.getHeight(), true);
                setDefaultImvSize(holder.imvImage);
                holder.imvImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                holder.imvImage.setImageBitmap(bb);
                setRoundCornerImageView(bb, holder.imvImage);
                makeVisible(holder.imvImage);

            }

        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Shows the entry's image and overlays a blinking icon with a "Tap To Discover Me" label. All
     * of these are sized from ChatAdapter.imageWidth rather than from the screen width.
     */
    public void loadDiscoverMe(Context context, ChatMessages chatMessages, ChatHolder holder) {
        try {
            Bitmap bb = null;
            String imgPath;


            int width = 0, height = 0;
            String message = chatMessages.getMessage();
            String mediaPath = chatMessages.getMediaPath();
            JSONObject json = new JSONObject(mediaPath);
            // Width and height come from separate "width" and "height" keys here, not from the
            // combined "width_height" string used by the other loaders.
            if (mediaPath != null && !mediaPath.equals("")) {

                if (message != null && !message.equals("")) {
                    JSONObject msgJson = new JSONObject(message);
                    if (msgJson.has("width") && msgJson.has("height")) {
                        width = Integer.parseInt(msgJson.getString("width"));
                        height = Integer.parseInt(msgJson.getString("height"));
                    }
                } else {
                    if (json.has("width") && json.has("height")) {
                        width = Integer.parseInt(json.getString("width"));
                        height = Integer.parseInt(json.getString("height"));
                    }
                }


                int locwidthIntended = UtilFunctions.getInstance().getScreenWidth(MainApp.getInstance()) * 50 / 100;

                int iconSize = locwidthIntended / 6;

                if (json.has("imageurl")) {
                    imgPath = json.getString("imageurl");
                    if (imgPath != null && !imgPath.equals("") && new File(imgPath).exists()) {
                        // Encrypted images use the keyless UtilFunctions.Decryption when there is
                        // no key. With a key, the file is decrypted to CryptoHelper's temporary
                        // image path and read back. Unencrypted images are scaled by BitmapScaler.
                        if (CryptoHelper.isSiccuraExtension(imgPath)) {
                            if (chatMessages.getCryptKey() == null) {
                                bb = UtilFunctions.getInstance().Decryption(imgPath);
                            } else {
                                bb = UtilFunctions.getInstance().getBitmapFromFile(new File(CryptoHelper.decryptMyFile(imgPath, chatMessages.getCryptKey(), CryptoHelper.getTempFilePath(imgPath, "image"))));
                            }
                        } else {
                            File sourcefile = new File(imgPath);
                            bb = new BitmapScaler(sourcefile, locwidthIntended).getScaled();
                        }

                        // The image view is shown only when a bitmap was produced. If the file is
                        // missing or does not decode, the view is not made visible here, but the
                        // overlay below is still set up.
                        if (bb != null) {
                            makeVisible(holder.imvImage);
                            holder.imvImage.setScaleType(ImageView.ScaleType.FIT_XY);
                            setImvSize(holder.imvImage);
                            holder.imvImage.setImageBitmap(bb);
                            setRoundCornerImageView(bb, holder.imvImage);


                        }
                    }


                }
                setFloatBarSize(holder.llFloatBar);
                // The overlay splits the imageWidth square into a text band of one third and an
                // icon of the remaining two thirds. For example, 540 gives a 180-high label and a
                // 360 by 360 icon.
                int tvTextHeight = ChatAdapter.imageWidth / 3;
                int imageIconHeightWidth = ChatAdapter.imageWidth - tvTextHeight;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageIconHeightWidth, imageIconHeightWidth);
                params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(ChatAdapter.imageWidth, tvTextHeight);
                parms.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

                holder.imvIcon.setLayoutParams(params);
                holder.tvCenter.setLayoutParams(parms);
                holder.tvCenter.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                holder.tvCenter.setTextColor(Color.WHITE);
                holder.tvCenter.setTypeface(Typeface.DEFAULT_BOLD);
                holder.tvCenter.setTextSize(15);

                // handlePlayIcon runs before the GIF loads and may hide the icon view, for example
                // while the media is still downloading.
                handlePlayIcon(chatMessages, holder);
                // The blinking animation is a raw resource loaded as a GIF drawable, not a file
                // from the message.
                ImageLoader.getInstance().loadGifImageDrawable(holder.imvIcon, R.raw.blinker_5_2);
                makeVisible(holder.tvCenter);
                holder.tvCenter.setText("Tap\nTo Discover Me");
            } else {
                // An empty media path shows only the centered placeholder. The overlay, label and
                // blinking icon are skipped.
                Bitmap bb1 = createUndefinedImage(context);
                Dimension dimension = getDefaultMediaThumbSize();
                bb1 = Bitmap.createScaledBitmap(bb1, dimension.getWidth(), dimension.getHeight(), true);
                setDefaultImvSize(holder.imvImage);
                holder.imvImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                holder.imvImage.setImageBitmap(bb1);
                setRoundCornerImageView(bb1, holder.imvImage);
                makeVisible(holder.imvImage);

            }

        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Follows the same steps as loadPhotoActive: parse size, decode or decrypt the image, prefer a
     * GIF, fall back to a placeholder, then set up audio. The difference is that the image height
     * follows the entry's own aspect ratio instead of a square.
     */
    public void loadKomime(Context context, ChatMessages chatMessages, ChatHolder holder, boolean isNeedToAutoPlay) {

        try {
            String message = chatMessages.getMessage();
            String mediaPath = chatMessages.getMediaPath();


            int width = 0, height = 0;

            if (mediaPath != null && !mediaPath.equals("")) {
                JSONObject json = new JSONObject(mediaPath);

                if (message != null && !message.equals("")) {
                    JSONObject msgJson = new JSONObject(message);
                    if (msgJson.has("width_height")) {
                        String widthHeight = msgJson.getString("width_height");
                        String[] size = widthHeight.split("_");
                        width = Integer.parseInt(size[0]);
                        height = Integer.parseInt(size[1]);
                    }
                } else {
                    if (json.has("width_height")) {
                        String widthHeight = json.getString("width_height");
                        String[] size = widthHeight.split("_");
                        width = Integer.parseInt(size[0]);
                        height = Integer.parseInt(size[1]);
                    }
                }


                int locwidthIntended = UtilFunctions.getInstance().getScreenWidth(MainApp.getInstance()) * 50 / 100;

                // When the entry carries no size, a default 220 by 250 shape is used so the height
                // can still be derived.
                int defaultWidth = 220;
                int defaultHight = 250;

                int defaultheight = defaultHight;
                if (height != 0) {

                    defaultheight = height;
                }

                if (width != 0) {
                    defaultWidth = width;
                }

                // The height keeps the source aspect at the target width. For example,
                // width_height "270_300" with a target width of 540 gives 300 / (270 / 540) = 600.
                // With the defaults it gives 250 / (220 / 540) = 613 after truncation.
                int locheightIntended = (int) ((float) defaultheight / ((float) (defaultWidth) / ((float) locwidthIntended)));

                int iconSize = locwidthIntended / 6;

                makeVisible(holder.imvImage);
                Bitmap bb = null;
                if (json.has("imageurl")) {
                    String imgPath = json.getString("imageurl");
                    if (imgPath != null && !imgPath.equals("")) {
                        File file = new File(imgPath);
                        if (file.exists()) {
                            // The image is decrypted or scaled here, but unlike loadPhotoActive it
                            // is not center-cropped. Its proportions are kept to match the derived
                            // height.
                            if (CryptoHelper.isSiccuraExtension(imgPath)) {
                                if (chatMessages.getCryptKey() == null) {
                                    bb = UtilFunctions.getInstance().Decryption(file.getAbsolutePath());
                                } else {
                                    bb = UtilFunctions.getInstance().getBitmapFromFile(new File(CryptoHelper.decryptMyFile(file.getAbsolutePath(), chatMessages.getCryptKey(),
                                            CryptoHelper.getTempFilePath(file.getAbsolutePath()))));
                                }

                            } else {
                                File sourcefile = new File(imgPath);
                                BitmapScaler scaler = new BitmapScaler(sourcefile, locwidthIntended);
                                bb = scaler.getScaled();
                            }
                        }
                    }
                }

                String gifUrl = null;
                if (json.has("gifurl")) {
                    String gifPath = json.getString("gifurl");
                    if (gifPath != null && !gifPath.equals("")) {
                        File file = new File(gifPath);
                        if (file.exists() && gifPath.contains(".gif.siccura")) {
                            gifUrl = FolderDirectories.get_NGAGE_GIF_DECRYPTED_FILEPATH(Uri.parse(gifPath.replace(".gif.siccura", "")).getLastPathSegment());

                            if (!new File(gifUrl).exists()) { //If gif decyption file not exist
                                if (chatMessages.getCryptKey() == null) {
                                    gifUrl = UtilFunctions.getInstance().DecryptionAudioOrVideo(gifPath, "gif");
                                } else {
                                    gifUrl = CryptoHelper.decryptMyFile(gifPath, chatMessages.getCryptKey(), gifUrl);
                                }

                            }
                        }
                    }

                }
                // As in the other loaders, a decrypted GIF wins over the still image and both use
                // the width and derived height. Only the placeholder falls back to WRAP_CONTENT.
                if (gifUrl != null && !gifUrl.equals("")) {

                    holder.imvImage.getLayoutParams().width = locwidthIntended;
                    holder.imvImage.getLayoutParams().height = locheightIntended;
                    holder.imvImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    ImageLoader.getInstance().loadGifImage(holder.imvImage, gifUrl);
                } else if (bb != null) {
                    holder.imvImage.getLayoutParams().width = locwidthIntended;
                    holder.imvImage.getLayoutParams().height = locheightIntended;

                    holder.imvImage.setImageBitmap(bb);
                    setRoundCornerImageView(bb, holder.imvImage);
                } else { // no bitmap available
                    bb = createUndefinedImage(context);
                    Dimension dimension = getDefaultMediaThumbSize();
                    bb = Bitmap.createScaledBitmap(bb, dimension.getWidth(), dimension.getHeight(), true);
                    setDefaultImvSize(holder.imvImage);
                    holder.imvImage.setImageBitmap(bb);
                    setRoundCornerImageView(bb, holder.imvImage);
                }
                //Loading Audio


                String audioPath = json.getString("audiourl");
                if (audioPath != null && audioPath.length() > 1) {
                    holder.imvIcon.getLayoutParams().width = iconSize;
                    holder.imvIcon.getLayoutParams().height = iconSize;

                    // handlePlayIcon decides the icon's visibility from the download state and
                    // flag before the play or pause drawable is chosen.
                    handlePlayIcon(chatMessages, holder);

                    if (chatMessages.isPlaying()) {

                        changeFloatBarOrientationBottomLeft(context, holder, android.R.drawable.ic_media_pause);
                        System.out.println("audio pause");
                    } else {
                        changeFloatBarOrientationBottomLeft(context, holder, android.R.drawable.ic_media_play);
                        System.out.println("audio play");

                    }

                    if (isNeedToAutoPlay) {
                        autoPlayMedia(audioPath, chatMessages.getCryptKey());
                    }
                }
            } else {
                Bitmap bb = createUndefinedImage(context);
                Dimension dimension = getDefaultMediaThumbSize();
                bb = Bitmap.createScaledBitmap(bb, dimension.getWidth(), dimension.getHeight(), true);
                setDefaultImvSize(holder.imvImage);
                holder.imvImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                holder.imvImage.setImageBitmap(bb);
                setRoundCornerImageView(bb, holder.imvImage);
                makeVisible(holder.imvImage);

            }

        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Collages follow the photo flow with a fixed square, locwidthIntended by locwidthIntended.
     * The GIF branch uses that exact square, while a still collage is shown at its own bitmap
     * size.
     */
    public void loadCollage(Context context, ChatMessages chatMessages, ChatHolder holder, boolean isNeedToAutoPlay) {

        try {
            String mediaPath = chatMessages.getMediaPath();
            String message = chatMessages.getMessage();

            int width = 0, height = 0;

            if (mediaPath != null && !mediaPath.equals("")) {
                JSONObject json = new JSONObject(mediaPath);

                if (message != null && !message.equals("")) {
                    JSONObject msgJson = new JSONObject(message);
                    if (msgJson.has("width_height")) {
                        String widthHeight = msgJson.getString("width_height");
                        String[] size = widthHeight.split("_");
                        width = Integer.parseInt(size[0]);
                        height = Integer.parseInt(size[1]);
                    }
                } else {
                    if (json.has("width_height")) {
                        String widthHeight = json.getString("width_height");
                        String[] size = widthHeight.split("_");
                        width = Integer.parseInt(size[0]);
                        height = Integer.parseInt(size[1]);
                    }
                }


                int locwidthIntended = UtilFunctions.getInstance().getScreenWidth(MainApp.getInstance()) * 50 / 100;
                // The height equals the width, so an animated collage always fills a half-screen
                // square, such as 540 by 540.
                int locheightIntended = locwidthIntended;
                int iconSize = locwidthIntended / 6;

                makeVisible(holder.imvImage);
                Bitmap bb = null;
                if (json.has("imageurl")) {
                    String imgPath = json.getString("imageurl");
                    if (imgPath != null && !imgPath.equals("")) {
                        File file = new File(imgPath);
                        if (file.exists()) {
                            if (CryptoHelper.isSiccuraExtension(imgPath)) {
                                if (chatMessages.getCryptKey() == null) {
                                    bb = UtilFunctions.getInstance().Decryption(file.getAbsolutePath());

                                } else {
                                    bb = UtilFunctions.getInstance().getBitmapFromFile(new File(CryptoHelper.decryptMyFile(file.getAbsolutePath(), chatMessages.getCryptKey(),
                                            FolderDirectories.get_NGAGE_IMAGE_DECRYPTION())));
                                }

                                if (bb != null) {
                                    GifHelper helper = GifHelper.with(context);
                                    // The collage image is resized and center-cropped to a square,
                                    // so the WRAP_CONTENT view used for it below is square as
                                    // well.
                                    bb = helper.getResizedBitmap(bb, locwidthIntended); //Setting the width same as the height
                                    bb = UtilFunctions.getInstance().centerCropBitmap(bb, bb.getWidth(), bb.getWidth());
                                }

                            } else {
                                File sourcefile = new File(imgPath);
                                BitmapScaler scaler = new BitmapScaler(sourcefile, locwidthIntended);
                                bb = scaler.getScaled();
                            }
                        }
                    }
                }

                String gifUrl = null;
                if (json.has("gifurl")) {
                    String gifPath = json.getString("gifurl");
                    if (gifPath != null && !gifPath.equals("")) {
                        File file = new File(gifPath);
                        if (file.exists() && gifPath.contains(".gif.siccura")) {
                            gifUrl = FolderDirectories.get_NGAGE_GIF_DECRYPTED_FILEPATH(Uri.parse(gifPath.replace(".gif.siccura", "")).getLastPathSegment());

                            if (!new File(gifUrl).exists()) { //If gif decyption file not exist
                                if (chatMessages.getCryptKey() == null) {
                                    gifUrl = UtilFunctions.getInstance().DecryptionAudioOrVideo(gifPath, "gif");
                                } else {
                                    gifUrl = CryptoHelper.decryptMyFile(gifPath, chatMessages.getCryptKey(), gifUrl);
                                }

                            }
                        }
                    }

                }
                if (gifUrl != null && !gifUrl.equals("")) {

                    holder.imvImage.getLayoutParams().width = locwidthIntended;
                    holder.imvImage.getLayoutParams().height = locheightIntended;
                    holder.imvImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    ImageLoader.getInstance().loadGifImage(holder.imvImage, gifUrl);
                } else if (bb != null) {
                    // Still collages use WRAP_CONTENT, so the view takes the cropped bitmap's size
                    // rather than the fixed square used for the GIF.
                    setDefaultImvSize(holder.imvImage);

                    holder.imvImage.setImageBitmap(bb);
                    setRoundCornerImageView(bb, holder.imvImage);
                } else { // no bitmap available
                    bb = createUndefinedImage(context);
                    Dimension dimension = getDefaultMediaThumbSize();
                    bb = Bitmap.createScaledBitmap(bb, dimension.getWidth(), dimension.getHeight(), true);
                    setDefaultImvSize(holder.imvImage);
                    holder.imvImage.setImageBitmap(bb);
                    setRoundCornerImageView(bb, holder.imvImage);
                }
                //Loading Audio


                String audioPath = json.getString("audiourl");
                if (audioPath != null && audioPath.length() > 1) {
                    holder.imvIcon.getLayoutParams().width = iconSize;
                    holder.imvIcon.getLayoutParams().height = iconSize;

                    handlePlayIcon(chatMessages, holder);

                    if (chatMessages.isPlaying()) {

                        changeFloatBarOrientationBottomLeft(context, holder, android.R.drawable.ic_media_pause);
                        System.out.println("audio pause");
                    } else {
                        changeFloatBarOrientationBottomLeft(context, holder, android.R.drawable.ic_media_play);
                        System.out.println("audio play");

                    }

                    if (isNeedToAutoPlay) {
                        autoPlayMedia(audioPath, chatMessages.getCryptKey());
                    }
                }
            } else {
                // With no media path, the placeholder is shown centered inside the view.
                Bitmap bb = createUndefinedImage(context);
                Dimension dimension = getDefaultMediaThumbSize();
                bb = Bitmap.createScaledBitmap(bb, dimension.getWidth(), dimension.getHeight(), true);
                setDefaultImvSize(holder.imvImage);
                holder.imvImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                holder.imvImage.setImageBitmap(bb);
                setRoundCornerImageView(bb, holder.imvImage);
                makeVisible(holder.imvImage);

            }

        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Gives the placeholder size used by every media loader: a square half the screen width, such
     * as 540 by 540 on a screen 1080 wide.
     */
    public Dimension getDefaultMediaThumbSize() {
        int width = UtilFunctions.getInstance().getScreenWidth(MainApp.getInstance()) * 50 / 100;
        int height = width;
        return new Dimension(width, height);
    }

    /**
     * Mutates the existing LayoutParams in place without calling setLayoutParams, so the view must
     * already have params, and the new size applies on the next layout pass.
     */
    public void setDefaultImvSize(ImageView imgv) {
        imgv.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        imgv.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Uses the static ChatAdapter.imageWidth for both sides, so every image sized here shares one
     * square size set by the adapter.
     */
    public void setImvSize(ImageView imgv) {
        imgv.getLayoutParams().width = ChatAdapter.imageWidth;
        imgv.getLayoutParams().height = ChatAdapter.imageWidth;
    }

    public Bitmap createUndefinedImage(Context context) {
        Bitmap bb;
        // The man resource is cast to BitmapDrawable, so it must be a raster drawable. Callers
        // scale the returned bitmap with createScaledBitmap, which produces a new bitmap of the
        // requested size.
        BitmapDrawable bitmapDrawable = ((BitmapDrawable) context.getResources().getDrawable(
                R.drawable.man));

        bb = bitmapDrawable.getBitmap();
        return bb;
    }

    /**
     * this method is responsible for loading sticker in the chatwindow
     *
     * @param holder     contains reference to views of each chatwindow layout
     * @param chatMessages contains chat object
     */
    public void loadSticker(Context context, ChatHolder holder, ChatMessages chatMessages, boolean autoPlay) {
        setOrientation(holder.llChatHolder, LinearLayout.VERTICAL);

        makeVisible(holder.imvImage);
        Bitmap bitmap = null;
        String path = null;
        String audioPath = null;
        String message = null;

        int sizePer = 50;

        // Stickers target half the screen width, such as 540 on a screen 1080 wide.
        int locwidthIntended = UtilFunctions.getInstance().getScreenWidth(MainApp.getInstance()) * sizePer / 100;

        float height = 250;
        float width = 220;

        // The fixed 220 by 250 sticker shape gives the height. For example, 250 / (220 / 540) is
        // about 613.6, which becomes 613 when cast to int.
        float locheightIntended = height / (width / locwidthIntended);
        JSONObject jsonObj;
        try {
            // The media path is JSON with optional "sticker_path", "audio_path" and "gif_path"
            // keys. A missing key leaves the matching local variable null.
            jsonObj = new JSONObject(chatMessages.getMediaPath());


            if (jsonObj.has("sticker_path")) {
                message = jsonObj.getString("sticker_path");

            }
            if (jsonObj.has("audio_path")) {
                audioPath = jsonObj.getString("audio_path");
            }
            if (jsonObj.has("gif_path")) {
                path = jsonObj.getString("gif_path");
            }

            int iconSize = locwidthIntended / 6;

            // The audio icon is set up before the sticker image is decoded, so a later decoding
            // failure does not remove it.
            if (audioPath != null && audioPath.length() > 1) {

                holder.imvIcon.getLayoutParams().width = iconSize;
                holder.imvIcon.getLayoutParams().height = iconSize;

                handlePlayIcon(chatMessages, holder);

                if (chatMessages.isPlaying()) {

                    changeFloatBarOrientationBottomLeft(context, holder, android.R.drawable.ic_media_pause);

                } else {
                    changeFloatBarOrientationBottomLeft(context, holder, android.R.drawable.ic_media_play);

                }

                if (autoPlay) {
                    String seen = chatMessages.getSeen();
                    // Autoplay runs only when the message's seen value is null, empty or "0". Any
                    // other value, such as "1", leaves the audio silent. Playback goes through
                    // AudioPlayerHelper keyed by the packet ID.
                    boolean isSeen = (seen == null || (seen != null && seen.equals("")) || (seen != null && seen.equals("0"))) ? true : false;
                    if (isSeen) {
                        AudioPlayerHelper.getInstance().autoPlayMedia(context, audioPath, chatMessages.getPacketID());
                    }
                }
            }
            if (message != null) {
                // The sticker file is decrypted keylessly or with the message key into the image
                // decryption folder. Otherwise it is scaled from disk by BitmapScaler to the
                // target width.
                if (CryptoHelper.isSiccuraExtension(message)) {
                    if (chatMessages.getCryptKey() == null) {
                        bitmap = UtilFunctions.getInstance().Decryption(message);
                    } else {
                        bitmap = UtilFunctions.getInstance().getBitmapFromFile(new File(CryptoHelper.decryptMyFile(message, chatMessages.getCryptKey(), FolderDirectories.get_NGAGE_IMAGE_DECRYPTION())));
                    }
                } else {
                    File sourcefile = new File(message);
                    BitmapScaler scaler = new BitmapScaler(sourcefile, locwidthIntended);
                    bitmap = scaler.getScaled();
                }


            }
        } catch (Exception e) {
            // Any JSON, decryption or decoding failure falls back to the placeholder. Because path
            // stays null after an early failure, that placeholder is what gets shown.
            e.printStackTrace();
            bitmap = createUndefinedImage(context);
        }

        holder.imvImage.setScaleType(ImageView.ScaleType.FIT_XY);
        if (bitmap != null) {
            try {
                // Every sticker bitmap, including the placeholder, is forced to the fixed sticker
                // shape, such as 540 by 613. If scaling fails, the unscaled bitmap is kept.
                bitmap = Bitmap.createScaledBitmap(bitmap, locwidthIntended, (int) locheightIntended, true);
            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
            }
        }
        // A non-empty GIF path wins over the still sticker, and the bitmap computed above is then
        // not shown.
        if (path != null && !path.equals("")) {
            if (new File(path).exists()) {
                if (path.contains(".gif.siccura")) {

                    String gifDecryptedPath = FolderDirectories.get_NGAGE_GIF_DECRYPTED_FILEPATH(Uri.parse(path.replace(".gif.siccura", "")).getLastPathSegment());

                    // Without a key, an existing decrypted copy is reused and decryption happens
                    // only the first time. With a key, the GIF is decrypted into that path on
                    // every bind.
                    if (chatMessages.getCryptKey() == null) {
                        if (new File(gifDecryptedPath).exists()) {
                            path = gifDecryptedPath;
                        } else {
                            path = UtilFunctions.getInstance().DecryptionAudioOrVideo(path, "gif");
                        }
                    } else {
                        path = CryptoHelper.decryptMyFile(path, chatMessages.getCryptKey(), gifDecryptedPath);
                    }

                }
            }

            // GIF stickers use the explicit width and derived height with FIT_XY, so the animation
            // is stretched to the 220 by 250 proportion.
            holder.imvImage.getLayoutParams().width = locwidthIntended;
            holder.imvImage.getLayoutParams().height = (int) locheightIntended;
            holder.imvImage.setScaleType(ImageView.ScaleType.FIT_XY);

            ImageLoader.getInstance().loadGifImage(holder.imvImage, path);
        } else if (bitmap != null) {
            // The still sticker uses WRAP_CONTENT, because its bitmap was already scaled to the
            // sticker size above.
            setDefaultImvSize(holder.imvImage);
            holder.imvImage.setImageBitmap(bitmap);


        }

    }


    /**
     * Convenience overload that never autoplays.
     */
    public void loadSticker(Context context, ChatHolder holder, ChatMessages chatMessages) {
        loadSticker(context, holder, chatMessages, false);
    }

    public void makeVisible(View v) {
        v.setVisibility(View.VISIBLE);
    }

    public void handlePlayIcon(ChatMessages chatMessage, ChatHolder holder) {
        // The order of checks matters. The icon is hidden while the progress object reports
        // DOWNLOADING or NOT_STARTED, or when the flag is 5, 3 or 4. Every other flag value
        // reaches a branch that shows it.
        Progress mProgress = chatMessage.getProgressObject();
        if (mProgress != null && mProgress.getDownloadState() == Progress.STATE.DOWNLOADING) {
            hideView(holder.imvIcon);
        } else if (mProgress != null && mProgress.getDownloadState() == Progress.STATE.NOT_STARTED) {
            hideView(holder.imvIcon);
        } else if (chatMessage.getFlag() == 5) {
            hideView(holder.imvIcon);
        } else if (chatMessage.getFlag() == 3) {
            hideView(holder.imvIcon);
        } else if (chatMessage.getFlag() == 4) {
            hideView(holder.imvIcon);
        } else if (chatMessage.getFlag() != 2) {
            makeVisible(holder.imvIcon);
        } else if (chatMessage.getFlag() == 1) {
            hideView(holder.imvIcon);
        } else {
            makeVisible(holder.imvIcon);
        }

    }

    public void hideView(View view) {
        // GONE rather than INVISIBLE, so the hidden view also gives up its layout space.
        view.setVisibility(View.GONE);
    }

    /**
     * Shows the image view at the fixed 100 by 100 used for scrambled content.
     */
    public void handleScrambleImage(Context context, ChatHolder holder) {
        makeVisible(holder.imvImage);
        scaleImageView(holder.imvImage);
    }

    /**
     * For scrambled audio, only the safe icon remains at 100 by 100. The text, container, seek
     * bar, top block and group sender views are all collapsed with GONE.
     */
    public void handleScrambleImageAudio(Context context, ChatHolder holder) {
        makeVisible(holder.imvSafeIcon);
        hideView(holder.tvMessage);
        hideView(holder.llContainer);
        hideView(holder.llSeekBarContainer);
        hideView(holder.rlTop);
        hideView(holder.tvGrpSender);
        scaleImageView(holder.imvSafeIcon);

    }

    /**
     * The LayoutParams width and height are in pixels, so the scrambled icon is 100 by 100 pixels
     * whatever the screen density. setLayoutParams is called to request a new layout.
     */
    public void scaleImageView(ImageView scrambleImage) {
        ViewGroup.LayoutParams lparams = scrambleImage.getLayoutParams();
        lparams.width = 100;
        lparams.height = 100;
        scrambleImage.setLayoutParams(lparams);

    }

    /**
     * A null message is ignored. Otherwise the given text is stored as the message's public status
     * before the message is queued with the "download" action.
     */
    public void downLoadMedia(ChatMessages messages, String tempTextOfMessage) {
        if (messages != null) {
            messages.setPublicStatus(tempTextOfMessage);
            NgageApplication.getInstance().putInMediaQueue(messages, "download");
        }
    }

    /**
     * this method is used to show contact in compact view
     *
     * @param map        vCard fields of the contact
     * @param mmimeValue value returned when no field is filled
     * @return the first filled field
     */
    String contactShow(HashMap<String, String> map, String mmimeValue) {
        // Fields are tried in a fixed order: email, adr, bday, org, url, note, voice. For example,
        // a card with empty email and adr but a filled bday returns the bday. If all are null or
        // empty, the passed-in mmimeValue is returned unchanged.
        if ((null != map.get("email")) && (map.get("email").length() > 0)) {
            mmimeValue = map.get("email").toString();
        } else if ((null != map.get("adr")) && (map.get("adr").length() > 0)) {
            mmimeValue = map.get("adr").toString();
        } else if ((null != map.get("bday")) && (map.get("bday").length() > 0)) {
            mmimeValue = map.get("bday").toString();
        } else if ((null != map.get("org")) && (map.get("org").length() > 0)) {
            mmimeValue = map.get("org").toString();
        } else if ((null != map.get("url")) && (map.get("url").length() > 0)) {
            mmimeValue = map.get("url").toString();
        } else if ((null != map.get("note")) && (map.get("note").length() > 0)) {
            mmimeValue = map.get("note").toString();
        } else if ((null != map.get("voice")) && (map.get("voice").length() > 0)) {
            mmimeValue = map.get("voice").toString();
        }
        return mmimeValue;
    }

    /**
     * this method is used to show contact
     */
    @SuppressWarnings("deprecation")
    public void showContact(ChatMessages message, Context context, ChatHolder holder, String messageToShow, boolean compact) {

        // In compact mode, the button label depends on the seen field, which holds a
        // comma-separated participant list. "a,b" splits into two parts and gives "Message". A
        // null or empty value, or one made only of commas such as ",", which split turns into an
        // empty array, gives "Invite to N-gage".
        if (compact) {
            if (StringUtils.isNullOrEmpty(message.getSeen())) {
                addCenterText(holder.tvCenter, "Invite to N-gage");
            } else {
                String[] participants = message.getSeen().split(",");
                if (participants != null && participants.length > 0) {
                    addCenterText(holder.tvCenter, "Message");
                } else {
                    addCenterText(holder.tvCenter, "Invite to N-gage");
                }
            }

        } else {
            // The full view always uses the invite string resource, whatever the seen value.
            addCenterText(holder.tvCenter, R.string.contact_invite_ngage);
        }
        // The date/time row, top view and safe container are hidden, and the contact blocks are
        // shown, so a recycled conference or voice row does not keep its old layout.
        hideView(holder.llDateTimeLayout);
        hideView(holder.tvTopView);
        hideView(holder.llSafeContainer);
        makeVisible(holder.rlTop);
        makeVisible(holder.imvImage);
        makeVisible(holder.tvMessage);
        makeVisible(holder.tvHeader);
        makeVisible(holder.llMidle);
        makeVisible(holder.llBottom);
        makeVisible(holder.lltvHeader);
        // The top padding comes from a dimension resource and goes through setTopPadding's density
        // conversion before it is applied.
        setTopPadding(context, holder.llHeader, (int) context.getResources().getDimension(R.dimen.top_padding_circular_view));


        Bitmap bb1 = null;
        String mmimeValue = null;

        String mvalue = messageToShow;

        // The contact is read from the vCard text into a field map. A null or empty map leaves the
        // text views as they were, and no photo is set.
        HashMap<String, String> map = UtilFunctions.getInstance().readVCard(mvalue);
        if (map != null) {
            if (map != null && map.size() > 0) {
                if (map.containsKey("name")) {
                    if (compact) {
                        mmimeValue = map.get("name").toString();

                        holder.tvHeader.setPadding(10, 0, 10, 0);
                        holder.tvHeader.setText(mmimeValue);
                        // Under the name, the phone number is shown if non-empty. Otherwise the
                        // first filled field from contactShow is shown, and that can be null when
                        // the card has nothing else.
                        mmimeValue = ((null != map.get("number")) && (map.get("number").length() > 0)) ? map.get("number").toString() : contactShow(map, null);
                        holder.tvMessage.setTextSize(13);
                        holder.tvMessage.setText(mmimeValue);
                    } else {
                        mmimeValue = map.get("name").toString();
                        holder.tvHeader.setPadding(10, 0, 10, 0);
                        holder.tvHeader.setText(mmimeValue);
                        mmimeValue = ((null != map.get("number")) && (map.get("number").length() > 0)) ? map.get("number").toString() : contactShow(map, null);
                        holder.tvMessage.setText(mmimeValue);
                        holder.tvMessage.setTextSize(13);
                    }
                } else if (map.containsKey("number")) {
                    if (compact) {
                        if ((null != map.get("number")) && (map.get("number").length() > 0)) {
                            mvalue = "Contact : " + map.get("number").toString();
                            holder.tvMessage.setTextSize(13);
                            holder.tvMessage.setText(mvalue);
                        }
                    } else {
                        if ((null != map.get("number")) && (map.get("number").length() > 0)) {
                            mvalue = "Contact : " + map.get("number").toString();
                            holder.tvMessage.setTextSize(13);
                            holder.tvMessage.setText(mvalue);
                        }
                    }
                }
                // The photo or placeholder is scaled to the square scale_imvimage dimension.
                int scaleImage = (int) context.getResources().getDimension(R.dimen.scale_imvimage);
                if (map.containsKey("photo")) {
                    try {
                        // The vCard "photo" field is Base64 image data. A decoding or scaling
                        // failure is logged and leaves the image view unchanged, without the
                        // placeholder.
                        byte[] decodedString = Base64.decode((String) map.get("photo"), Base64.DEFAULT);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        Bitmap stickerBitmap = Bitmap.createScaledBitmap(bitmap, scaleImage, scaleImage, true);
                        holder.imvImage.setImageBitmap(stickerBitmap);
                    } catch (Exception e) {
                        PrintUtil.printStackTrace(e);
                    }
                } else {
                    // With no photo field, the man placeholder is scaled to the same square as a
                    // real photo.
                    BitmapDrawable bitmapDrawable = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.man));
                    bb1 = bitmapDrawable.getBitmap();
                    bb1 = Bitmap.createScaledBitmap(bb1, scaleImage, scaleImage, true);
                    holder.imvImage.setImageBitmap(bb1);
                }

            }
        }

    }

    /**
     * Shows the scramble overlay and collapses the top contact block with GONE.
     */
    public void scrambleContact(Context context, ChatHolder holder) {
        holder.imvScramble.setVisibility(View.VISIBLE);
        holder.rlTop.setVisibility(View.GONE);
    }

    /**
     * this method is responsible for loading play icon in animation
     *
     * @param tvPlay
     */
    public void addPlaySvg(TextView tvPlay) {
        tvPlay.setTypeface(MainApp.getSvgFont());
        tvPlay.setText("\ue9a8");
    }

    /**
     * this method is responsible for loading cancel button
     *
     * @param tvCancelDownload
     */
    public void addCancelSvg(TextView tvCancelDownload) {
        tvCancelDownload.setTypeface(MainApp.getSvgFont());
        tvCancelDownload.setText("\ue9a2");
    }

    /**
     * this method is responsible for loading download icon
     *
     * @param tvCenterDownload
     */
    public void addDownloadSvg(TextView tvCenterDownload) {
        tvCenterDownload.setTypeface(MainApp.getSvgFont());
        tvCenterDownload.setText("\ue9a3");
    }

    /**
     * Unlike the other Svg helpers just above, this one also makes the view visible.
     */
    public void addSafeSvg(TextView imvSafeIcon) {
        makeVisible(imvSafeIcon);
        imvSafeIcon.setTypeface(MainApp.getSvgFont());
        imvSafeIcon.setText("\ue9ac");
    }

    /**
     * this method is responsible for loading pause icon while animating
     *
     * @param tvPause
     */
    public void addPauseSvg(TextView tvPause) {
        tvPause.setTypeface(MainApp.getSvgFont());
        tvPause.setText("\ue9a9");
    }

    /**
     * @param context
     * @param holder
     * @param message this method loads the Audio if any
     */
    public void loadAudioLayout(Context context, ChatHolder holder, ChatMessages message) {
        makeVisible(holder.tvMessage);
        makeVisible(holder.llSeekBarContainer);
        makeVisible(holder.rlTop);
        makeVisible(holder.tvProgress);
        hideView(holder.llSafeContainer);
        holder.tvMessage.setText("Voice Message");
        // The header's LayoutParams must be PercentRelativeLayout params, or the cast throws.
        // Voice notes take 60 percent of the width with a 10 percent left margin.
        PercentRelativeLayout.LayoutParams params = (PercentRelativeLayout.LayoutParams) holder.llHeader.getLayoutParams();
        PercentLayoutHelper.PercentLayoutInfo info = params.getPercentLayoutInfo();
        info.widthPercent = 0.6f;
        info.leftMarginPercent = 0.1f;
        // The seek bar resumes from the progress stored on the message, so a row rebound while
        // scrolling keeps its position.
        int progress = message.getSeekBarProgress();
        PrintUtil.systemPrint("progress chatadapterhelper= " + progress);
        holder.seekbar.setProgress(progress);
        // Flag 2 enables seeking. Other flags leave the seek bar's enabled state unchanged.
        if (message.getFlag() == 2) {
            holder.seekbar.setEnabled(true);
        }
        makeVisible(holder.tvMediaPlayBackTime);

        int lastUpdatedPosition = message.getCurrentPlayTime();

        // The elapsed label shows the live position only when playback is running with a non-zero
        // position. For example, 12 seconds into an active play shows that time, while a paused,
        // stopped or unstarted note shows zero. The total length is always shown beside it.
        if (lastUpdatedPosition == 0) {
            holder.tvProgress.setText(TimeUtil.getMediaPlayTimeFormat(0));
            holder.tvMediaPlayBackTime.setText(TimeUtil.getMediaPlayTimeFormat(message.getPlayTime()));
        } else if (message.isPaused()) {
            holder.tvProgress.setText(TimeUtil.getMediaPlayTimeFormat(0));
            holder.tvMediaPlayBackTime.setText(TimeUtil.getMediaPlayTimeFormat(message.getPlayTime()));
        } else if (!message.isPlaying()) {
            holder.tvProgress.setText(TimeUtil.getMediaPlayTimeFormat(0));
            holder.tvMediaPlayBackTime.setText(TimeUtil.getMediaPlayTimeFormat(message.getPlayTime()));
        } else {
            String updatedTime = TimeUtil.getMediaPlayTimeFormat(lastUpdatedPosition);
            holder.tvProgress.setText(updatedTime);
            holder.tvMediaPlayBackTime.setText(TimeUtil.getMediaPlayTimeFormat(message.getPlayTime()));
        }

        PrintUtil.systemPrint("LAST_UPDATED_HELPER= " + lastUpdatedPosition);
    }

    /**
     * The integer argument is compared to 2, like the message flag in the other overload. Only
     * then are seeking, the elapsed label and the duration label enabled and filled. Any other
     * value shows just the title and seek bar.
     */
    public void loadAudioLayout(int position, Context context, ChatHolder holder, ChatMessages message) {
        makeVisible(holder.tvMessage);
        makeVisible(holder.llSeekBarContainer);
        makeVisible(holder.rlTop);
        hideView(holder.llSafeContainer);
        holder.tvMessage.setText("Voice Message");
        PercentRelativeLayout.LayoutParams params = (PercentRelativeLayout.LayoutParams) holder.llHeader.getLayoutParams();
        PercentLayoutHelper.PercentLayoutInfo info = params.getPercentLayoutInfo();
        info.widthPercent = 0.6f;
        info.leftMarginPercent = 0.1f;
        int progress = message.getSeekBarProgress();
        System.out.println("progress chatadapterhelper= " + progress);
        holder.seekbar.setProgress(progress);
        if (position == 2) {
            holder.seekbar.setEnabled(true);
            makeVisible(holder.tvProgress);
            makeVisible(holder.tvMediaPlayBackTime);
            int lastUpdatedPosition = message.getCurrentPlayTime();

            if (lastUpdatedPosition == 0) {
                holder.tvProgress.setText(TimeUtil.getMediaPlayTimeFormat(0));
                holder.tvMediaPlayBackTime.setText(TimeUtil.getMediaPlayTimeFormat(message.getPlayTime()));
            } else if (message.isPaused()) {
                holder.tvProgress.setText(TimeUtil.getMediaPlayTimeFormat(0));
                holder.tvMediaPlayBackTime.setText(TimeUtil.getMediaPlayTimeFormat(message.getPlayTime()));
            } else if (!message.isPlaying()) {
                holder.tvProgress.setText(TimeUtil.getMediaPlayTimeFormat(0));
                holder.tvMediaPlayBackTime.setText(TimeUtil.getMediaPlayTimeFormat(message.getPlayTime()));
            } else {
                String updatedTime = TimeUtil.getMediaPlayTimeFormat(lastUpdatedPosition);
                holder.tvProgress.setText(updatedTime);
                holder.tvMediaPlayBackTime.setText(TimeUtil.getMediaPlayTimeFormat(message.getPlayTime()));
            }

            PrintUtil.systemPrint("LAST_UPDATED_HELPER= " + lastUpdatedPosition);
        }


    }

    /**
     * @param context
     * @param holder
     * @param messageToSet this method is responsible for showing the location( latitude and longitude)
     */
    public void showLocation(Context context, ChatHolder holder, String messageToSet) {
        // Shows the location text in white over the image.
        makeVisible(holder.imvImage);

        makeVisible(holder.tvMessage);
        hideView(holder.llSafeContainer);
        holder.tvMessage.setText(messageToSet);
        holder.tvMessage.setTextColor(context.getResources().getColor(R.color.white));
    }

    /**
     * @param context
     * @param holder
     * @param messageToSet this method loads the article type of message like headline ,text
     */
    public void showArticle(Context context, ChatHolder holder, String messageToSet) {
        makeVisible(holder.imvImage);
        makeVisible(holder.tvMessage);
        hideView(holder.llSafeContainer);
        try {
            // The article payload is JSON, and only its "title" is shown. Malformed JSON is
            // logged, and the message view keeps whatever text it held.
            JSONObject jsonObject = new JSONObject(messageToSet);
            holder.tvMessage.setText(jsonObject.getString("title"));
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * this method is responsible for loading banner ad type message
     *
     * @param context
     * @param holder
     * @param messageToSet
     * @param bannerPath
     */
    public void showBanner(Context context, ChatHolder holder, String messageToSet, String bannerPath) {
        makeVisible(holder.imvImage);
        makeVisible(holder.tvMessage);
        hideView(holder.llSafeContainer);
        Bitmap bitmap = null;
        int sizePer = 50;

        // The banner starts at the full screen width.
        int locwidthIntended = UtilFunctions.getInstance().getScreenWidth(MainApp.getInstance());

        try {

            JSONObject jsonObject = new JSONObject(messageToSet);
            holder.tvMessage.setText(jsonObject.getString("title"));

            // It is halved only after the title parses. If the JSON fails, the fallback
            // placeholder is scaled to the full screen width, such as 1080 instead of 540.
            locwidthIntended = locwidthIntended * sizePer / 100;
            if (CryptoHelper.isSiccuraExtension(bannerPath)) {
                // Encrypted banners use the keyless decryption only, because no crypt key is
                // passed to this method.
                bitmap = UtilFunctions.getInstance().Decryption(bannerPath);
            } else {
                File sourcefile = new File(bannerPath);

                BitmapScaler scaler = new BitmapScaler(sourcefile, locwidthIntended);
                bitmap = scaler.getScaled();
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
            bitmap = createUndefinedImage(context);

        }
        // The image is drawn only when a banner path was given. It is forced to a square, and a
        // scaling failure keeps the unscaled bitmap.
        if (bannerPath != null && !bannerPath.equalsIgnoreCase("")) {

            try {
                bitmap = Bitmap.createScaledBitmap(bitmap, locwidthIntended, locwidthIntended, true);
            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
            }
            if (bitmap != null) {
                holder.imvImage.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * this method is responsible for auto playing the audio file
     *
     * @param audioFile
     */
    private void autoPlayMedia(String audioFile, String key) {

        try {
            // Encrypted audio is first turned into a playable file path. Without a key, this uses
            // UtilFunctions.writeToFile. With a key, it decrypts into the audio decryption folder.
            if (CryptoHelper.isSiccuraExtension(audioFile)) {
                if (key == null) {
                    audioFile = UtilFunctions.getInstance().writeToFile(audioFile);
                } else {
                    audioFile = CryptoHelper.decryptMyFile(audioFile, key, FolderDirectories.get_NGAGE_AUDIO_DECRYPTION());
                }
            }

            // The new player is prepared synchronously before the shared one is checked, so a bad
            // file fails here. The failure is logged, and the shared player is left as it was.
            Custom_MediaPlayer mediaPlayer = new Custom_MediaPlayer();
            mediaPlayer.setDataSource(MainApp.getInstance(), Uri.fromFile(new File(audioFile)));
            mediaPlayer.prepare();

            // This acts as a toggle. If the shared player is already playing, it is stopped,
            // released and cleared, and the newly prepared player is released too, so nothing
            // plays. Otherwise the new player becomes ChatAdapter.globalmediaPlayer and starts.
            if (ChatAdapter.globalmediaPlayer != null && ChatAdapter.globalmediaPlayer.isPlaying()) {

                ChatAdapter.globalmediaPlayer.stop();
                ChatAdapter.globalmediaPlayer.release();
                ChatAdapter.globalmediaPlayer = null;
                mediaPlayer.release();
            } else {
                ChatAdapter.globalmediaPlayer = mediaPlayer;
                ChatAdapter.globalmediaPlayer.start();
            }

        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }

    }

    /**
     * this method is responsible for loading the AudioConference layout
     *
     * @param context
     * @param holder
     * @param messageToSet
     */
    public void loadAudioConferenceView(Context context, ChatHolder holder, String messageToSet) {
        // The icon is hidden and the date and time blocks are shown, since the invitation displays
        // a schedule instead of media.
        hideView(holder.imvIcon);
        makeVisible(holder.tvTopView);
        makeVisible(holder.llDateTimeLayout);
        makeVisible(holder.tvShowDate);
        makeVisible(holder.tvShowTime);
        makeVisible(holder.llMidle);
        makeVisible(holder.llBottom);
        makeVisible(holder.lltvHeader);
        makeVisible(holder.rlTop);
        hideView(holder.llSafeContainer);
        holder.tvTopView.setTypeface(MainApp.getSvgFont(context));
        holder.tvTopView.setText("\ue9a5");
        holder.tvHeader.setText(R.string.phone_chat_invitation);
        addCenterText(holder.tvCenter, R.string.tap_to_join);
        try {
            JSONObject jsonObject = new JSONObject(messageToSet);
            // "date_time" is converted from UTC to local time, and the resulting timestamp string
            // is parsed as a long in milliseconds for Date. An unparseable value is logged and
            // leaves the date and time labels unchanged.
            long numericDateTime = Long.parseLong(TimeUtil.getTimestamp(TimeUtil.getLocalTimeFromUtc(jsonObject.getString("date_time"))));
            Date value = new Date(numericDateTime);
            // The date uses a two-digit day, a short month name and a four-digit year, and the
            // time uses a 12-hour clock with an AM/PM marker, both in the device locale.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
            SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());

            String dt = dateFormat.format(value);
            String time = timeFormat.format(value);

            holder.tvShowDate.setText(dt);
            holder.tvShowTime.setText(time);

        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * this method is responsible for loading the VideoConference layout
     *
     * @param context
     * @param holder
     * @param messageToSet
     */
    public void loadVideoConferenceView(Context context, ChatHolder holder, String messageToSet) {

        // Same layout and date handling as loadAudioConferenceView. Only the header string
        // differs.
        hideView(holder.imvIcon);
        makeVisible(holder.tvTopView);
        makeVisible(holder.llDateTimeLayout);
        makeVisible(holder.tvShowDate);
        makeVisible(holder.tvShowTime);
        makeVisible(holder.llMidle);
        makeVisible(holder.llBottom);
        makeVisible(holder.lltvHeader);
        makeVisible(holder.rlTop);
        hideView(holder.llSafeContainer);
        holder.tvTopView.setTypeface(MainApp.getSvgFont(context));
        holder.tvTopView.setText("\ue9a5");
        holder.tvHeader.setText(R.string.video_chat_invitation);
        addCenterText(holder.tvCenter, R.string.tap_to_join);
        try {
            JSONObject jsonObject = new JSONObject(messageToSet);
            long numericDateTime = Long.parseLong(TimeUtil.getTimestamp(TimeUtil.getLocalTimeFromUtc(jsonObject.getString("date_time"))));
            Date value = new Date(numericDateTime);
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
            SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());

            String dt = dateFormat.format(value);
            String time = timeFormat.format(value);

            holder.tvShowDate.setText(dt);
            holder.tvShowTime.setText(time);

        } catch (Exception e) {
            PrintUtil.printStackTrace(e);

        }
    }

    /**
     * Makes the float bar an imageWidth square, so overlays like the Discover Me label share the
     * image's exact bounds.
     */
    public void setFloatBarSize(LinearLayout imvSafeContainer){
        imvSafeContainer.getLayoutParams().width = ChatAdapter.imageWidth;
        imvSafeContainer.getLayoutParams().height = ChatAdapter.imageWidth;
    }

    /**
     * sets the top padding of the view, converting the given dp value to pixels
     */
    public void setTopPadding(Context context, View view, int paddingDp) {
        // Rounds to the nearest pixel by adding 0.5 before the int cast. For example, 10 at
        // density 2.0 gives 20.5, which becomes 20.
        view.setPadding(0, (int) (paddingDp * context.getResources().getDisplayMetrics().density + 0.5f), 0, 0);
    }

    /**
     * this method is responsible for loading the events layout
     *
     * @param context
     * @param messageToShow
     */
    public void loadEventsView(Context context, ChatHolder holder, String messageToShow) {

        // Event rows reuse the invitation header and tap-to-join label. The top view and bottom
        // bar are colored green.
        holder.tvTopView.setTypeface(MainApp.getSvgFont(context));
        holder.tvTopView.setText("\ue9a5");
        holder.tvHeader.setText(R.string.phone_chat_invitation);
        addCenterText(holder.tvCenter, R.string.tap_to_join);
        setColor(holder.tvTopView, Color.GREEN);
        setColor(holder.llBottom, Color.GREEN);
        try {
            JSONObject jsonObject = new JSONObject(messageToShow);
            long numericDateTime = Long.parseLong(TimeUtil.getTimestamp(TimeUtil.getLocalTimeFromUtc(jsonObject.getString("date_time"))));
            Date value = new Date(numericDateTime);
            // "EEEE" gives the full weekday name, formatted with the default locale, instead of a
            // calendar date.
            SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE");
            SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());

            String dt = dateFormat.format(value);
            String time = timeFormat.format(value);
            holder.tvShowDate.setText(dt);
            holder.tvShowTime.setText(time);

        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }

    }

    public void changeFloatBarOrientation(ChatHolder holder) {
        // The icon's parent must be a LinearLayout placed inside a FrameLayout, or one of the
        // casts throws. The bar's gravity is set to bottom and centered.
        FrameLayout.LayoutParams parms = (FrameLayout.LayoutParams) ((LinearLayout) holder.imvIcon.getParent()).getLayoutParams();
        parms.gravity = Gravity.BOTTOM | Gravity.CENTER;
        ((LinearLayout) holder.imvIcon.getParent()).setLayoutParams(parms);
    }

    /**
     * Puts the icon's parent bar at the center of its FrameLayout, then replaces the icon with the
     * given drawable resource. That resource must be a BitmapDrawable, such as the platform play
     * or pause icons passed by the loaders.
     */
    public void changeFloatBarOrientationBottomLeft(Context context, ChatHolder holder, int imageAudio) {
        FrameLayout.LayoutParams parms = (FrameLayout.LayoutParams) ((LinearLayout) holder.imvIcon.getParent()).getLayoutParams();
        parms.gravity = Gravity.CENTER;
        ((LinearLayout) holder.imvIcon.getParent()).setLayoutParams(parms);

        BitmapDrawable bitmapDrawable = (BitmapDrawable) context.getResources().getDrawable(imageAudio);
        Bitmap b = bitmapDrawable.getBitmap();
        // The icon is scaled to 50 by 50 pixels, so it looks the same size on every bind whatever
        // the source resource's density.
        b = Bitmap.createScaledBitmap(b, 50, 50, true);
        BitmapDrawable resizeImage = new BitmapDrawable(context.getResources(), b);

        holder.imvIcon.setImageDrawable(resizeImage);
    }

    /**
     * Shows the given drawable in the view and makes the view visible.
     */
    public void addCenterIcon(ImageView view, Drawable imageResource) {
        makeVisible(view);
        view.setImageDrawable(imageResource);
    }

    public void addCenterText(TextView view, String text) {
        makeVisible(view);
        view.setText(text);
    }

    /**
     * Overload that takes a string resource id, resolved by TextView.setText.
     */
    public void addCenterText(TextView view, int resource) {
        makeVisible(view);
        view.setText(resource);
    }

    public void setTextColor(TextView view, int color) {
        view.setTextColor(color);
    }
    /**
     * this method is responsible for loading the prism activation images incoming or outgoing
     *
     * @param context
     * @param holder
     */
    public void loadPrismActivationImage(Context context, ChatHolder holder) {
        // Shows the prism completion drawable from resources, with no sizing applied.
        makeVisible(holder.imvImage);
        Drawable drawable = context.getResources().getDrawable(R.drawable.prismcomplete);

        holder.imvImage.setImageDrawable(drawable);
    }
    /**
     * this method is responsible for loading the prism report images incoming or outgoing
     *
     * @param context
     * @param holder
     */
    public void loadPrismReportImage(Context context, ChatHolder holder) {
        // Shows the prism report drawable in the same way as the activation image.
        makeVisible(holder.imvImage);
        Drawable drawable = context.getResources().getDrawable(R.drawable.prismreport);

        holder.imvImage.setImageDrawable(drawable);
    }

    public void handleBrokenMessage(ChatHolder holder, boolean decryptionError) {
        String messSpan = "";
        String retryIcon;
        // A decryption error shows a tappable retry prompt with its own glyph. Any other broken
        // state shows the waitMessage string with a different glyph.
        if (decryptionError) {
            messSpan = "This message cannot be decrypted. <br /> Tap here to <i><b>retry</b></i>.";
            retryIcon = "\ue96a";
        } else {
            messSpan = MainApp.getInstance().getResources().getString(R.string.waitMessage);
            retryIcon = "\ue9f7";
        }

        // Html.fromHtml turns the br tag into a line break and renders "retry" in bold italics.
        // The resource-based wait message is passed through the same parser.
        Spanned text = Html.fromHtml(messSpan);
        makeVisible(holder.tvRetryMessage);
        // The retry glyph goes in its own view in the SVG font, while the explanation goes in the
        // regular message view.
        holder.tvRetryMessage.setTypeface(MainApp.getSvgFont());
        holder.tvRetryMessage.setText(retryIcon);

        makeVisible(holder.tvMessage);

        holder.tvMessage.setText(text);
    }
}
