/*
 * Pages through Galleryclass entries full screen, picking from each entry's subject how to show
 * it. Images are loaded or decrypted into a zoomable view. Audio shows a placeholder that opens
 * the file in another app, and video shows a thumbnail that starts ImageVideoCamera. The name,
 * date and time captions are filled by initData for the page being built. getItemPosition returns
 * POSITION_NONE, so notifyDataSetChanged rebuilds every page.
 */
package yw.wemet.ngageapp.chats;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import yw.wemet.ngageapp.NavigationActivity;
import yw.nkoza.ui.activity.ImageVideoCamera;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.chats.adapter.ImageLoader;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.privatearea.TouchImageView;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

public class FullScreenImageGalleryAdapter extends PagerAdapter {

    private Activity _activity;
    private List<Galleryclass> _imagePaths;
    private LayoutInflater inflater;
    /**
     * When true, the next getCount call clears it and calls notifyDataSetChanged once.
     */
    private boolean doNotifyDataSetChangedOnce = false;

    /**
     * Reassigned for each page created, so they refer to the most recently instantiated page;
     * initData relies on being called right after they are found.
     */
    private TextView txt_name, txt_date, txt_time;
    String url;
    RelativeLayout bottomBar;

    // constructor
    public FullScreenImageGalleryAdapter(Activity activity,
                                         List<Galleryclass> imagePaths) {
        this._activity = activity;
        this._imagePaths = imagePaths;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        if (doNotifyDataSetChangedOnce) {
            doNotifyDataSetChangedOnce = false;
            notifyDataSetChanged();
        }
        return this._imagePaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the inflated root itself as the page key; the cast
        // requires that root to be a RelativeLayout.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View viewLayout = inflater.inflate(R.layout.layout_fullscreen_image_v2, container,
                false);

        txt_name = viewLayout.findViewById(R.id.txt_name);
        txt_date = viewLayout.findViewById(R.id.txt_date);
        txt_time = viewLayout.findViewById(R.id.txt_time);
        final TouchImageView imgDisplay = viewLayout
                .findViewById(R.id.imgDisplay);

        final ImageView playVideo = viewLayout.findViewById(R.id.imvVideoPlay);
        bottomBar = viewLayout.findViewById(R.id.bottomBar);
        playVideo.setVisibility(View.GONE);
        // The subject picks the branch below and must be non-null, since it is compared directly.
        // A subject matching no branch leaves an empty image view.
        Galleryclass mData = _imagePaths.get(position);
        String messageStatus = mData.getSubject();
        String cryptKey = mData.getCryptKey();

        final String media = mData.getMediaPath();
        initData(mData);


        // Image subjects are "image", "safe_image" and "blink-image", compared ignoring case.
        if (messageStatus.compareToIgnoreCase("image") == 0 || messageStatus.equalsIgnoreCase("safe_image") || messageStatus.equalsIgnoreCase("blink-image")) {

            Bitmap photoBitmap = null;

            BitmapFactory.Options options = new BitmapFactory.Options();
            // ARGB_8888 keeps full colour with alpha for decoded bitmaps.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            // Any path containing ".gif" takes the animated loader, whether encrypted or not.
            if (mData.getMediaPath() != null && mData.getMediaPath().contains(".gif")) {

                String path = mData.getMediaPath();

                // For an encrypted GIF, ".gif.siccura" is stripped and the last path segment names
                // a decrypted cache file. For example, "/m/anim.gif.siccura" maps to the segment
                // "anim". That cached file is reused if present. Otherwise the file is decrypted,
                // and a crypt key, when present, sends the output to that cache path.
                if (path.contains(".gif.siccura")) {

                    String filePath = Uri.parse(path.replace(".gif.siccura", "")).getLastPathSegment();
                    String newPath = FolderDirectories.get_NGAGE_GIF_DECRYPTED_FILEPATH(filePath);

                    File gifFile = new File(newPath);

                    if (gifFile.exists()) {
                        path = newPath;
                    } else {
                        if (cryptKey == null) {
                            path = UtilFunctions.getInstance().DecryptionAudioOrVideo(path, "gif");
                        } else {
                            path = CryptoHelper.decryptMyFile(path, cryptKey, newPath);
                        }
                    }
                }
                ImageLoader.getInstance().loadGifImage(imgDisplay, path);

            } else if (mData.getMediaPath() != null && CryptoHelper.isSiccuraExtension(mData.getMediaPath())) {
                photoBitmap = UtilFunctions.getInstance().Decryption(mData.getMediaPath());
            } else {
                // Unencrypted files go through the same loader only if they exist on disk;
                // otherwise the page stays blank.
                if (mData.getMediaPath() != null) {
                    File file = new File(mData.getMediaPath());
                    if (file.exists()) {
                        ImageLoader.getInstance().loadGifImage(imgDisplay, file.getAbsolutePath());
                    }
                }
            }
            if (photoBitmap != null) {
                imgDisplay.setImageBitmap(photoBitmap);
            }
        } else if (messageStatus.compareToIgnoreCase("audio") == 0 || messageStatus.compareToIgnoreCase("attach_audio") == 0
                || messageStatus.compareToIgnoreCase("blink-audio") == 0 || messageStatus.compareToIgnoreCase("blink_attach_audio") == 0
                || messageStatus.compareToIgnoreCase("safe_audio") == 0 || messageStatus.compareToIgnoreCase("safe_attach_audio") == 0) {

            // Reached for six audio subjects, including the attach, blink and safe variants; the
            // view shows a fixed audio icon.
            imgDisplay.setBackgroundResource(R.drawable.aud);
            imgDisplay.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imgDisplay.setAdjustViewBounds(true);
            imgDisplay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null media path means nothing can be played, so an alert is shown instead.
                    if (media == null) {
                        UtilFunctions.getInstance().showModAlert1(_activity, "Media can not decrypt !");
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    File file = new File(media);
                    // The authority is the package name plus ".provider", which must match a
                    // FileProvider declared by the app; the read grant lets the receiving player
                    // open the content URI.
                    intent.setDataAndType(FileProvider.getUriForFile(_activity, _activity.getPackageName() + ".provider", file), "audio/*");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    _activity.startActivity(intent);
                }
            });
        } else if (messageStatus.compareToIgnoreCase("video") == 0 || messageStatus.compareToIgnoreCase("blink-video") == 0 || messageStatus.compareToIgnoreCase("safe_video") == 0) {
            // Video subjects show the play overlay; a base64 thumbnail is decoded if present,
            // otherwise a fixed video icon is used.
            playVideo.setVisibility(View.VISIBLE);
            if (mData.getThumbnail() != null) {
                imgDisplay.setImageBitmap(UtilFunctions.getInstance().convertBase64StringToImage(mData.getThumbnail()));
            } else {
                imgDisplay.setBackgroundResource(R.drawable.video);
                imgDisplay.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
            imgDisplay.setAdjustViewBounds(true);
            imgDisplay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (media != null) {
                        // The player receives the raw media path and a flag saying it was opened
                        // for playback.
                        Intent intent = new Intent(_activity, ImageVideoCamera.class);
                        intent.putExtra("videoPath", media);
                        intent.putExtra("isFromVideoPlayer", true);
                        _activity.startActivity(intent);
                    } else {
                        UtilFunctions.getInstance().showModAlert1(_activity, "Media can not decrypt !");
                    }
                }
            });
        }

        ((ViewPager) container).addView(viewLayout);
        // The inflated view doubles as the page key that isViewFromObject and destroyItem receive.
        return viewLayout;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);
    }

    /**
     * Fills the caption of the page being built; a zero or negative chat time blanks all three
     * fields.
     */
    private void initData(Galleryclass mData) {
        long time = mData.getChatTime();

        // String.valueOf of a long is never empty, so only time > 0 decides the branch.
        if (!StringUtils.isNullOrEmpty(String.valueOf(time)) && time > 0) {
            String date = getDate(time);
            String times = getTime(time);

            txt_time.setText(times);
            txt_date.setText(date);
            // The same static name from NavigationActivity is shown on every page.
            txt_name.setText(NavigationActivity.name);
        } else {
            txt_time.setText("");
            txt_date.setText("");
            txt_name.setText("");
        }
    }

    /*Get Date*/
    private String getDate(long milliSeconds) {
        // Gives day-month-year, e.g. "05-03-2021".
        String dateFormats = "dd-MM-yyyy";
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTimeInMillis(milliSeconds);
        return DateFormat.format(dateFormats, calendar).toString();
    }

    /*Get Time*/
    private String getTime(long milliSeconds) {

        // Hour and minute come from the default time zone. In 12-hour mode hour 13 becomes "01:05
        // PM", 12 stays "12:05 PM", and 0 becomes "00:05 AM".
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        Date date = calendar.getTime();
        String hr = String.valueOf(date.getHours());
        String mm = String.valueOf(date.getMinutes());

        Log.e("HR", hr);
        Log.e("MM", mm);
        String am_pm = "";
        boolean is24 = is24Hour();

        if (!is24) {
            if (Integer.parseInt(hr) >= 12) {
                am_pm = "PM";
                if (Integer.parseInt(hr) != 12)
                    hr = String.valueOf(Integer.parseInt(hr) - 12);
            } else
                am_pm = "AM";
        }


        // Both branches pad hour and minute to two digits; in 24-hour mode am_pm is empty, so the
        // result ends with a space, e.g. "13:05 ".
        if (is24) {
            String shrMessageTime = "";
            String hrLine = hr;
            String mmLine = mm;
            if (Integer.parseInt(hrLine) < 10)
                hrLine = "0" + hrLine;
            if (Integer.parseInt(mmLine) < 10)
                mmLine = "0" + mmLine;
            shrMessageTime += hrLine + ":" + mmLine + " " + am_pm;
            return shrMessageTime;
        } else {

            String shrMessageTime = "";
            String hrLine = hr;
            String mmLine = mm;
            if (Integer.parseInt(hrLine) < 10)
                hrLine = "0" + hrLine;
            if (Integer.parseInt(mmLine) < 10)
                mmLine = "0" + mmLine;
            shrMessageTime += hrLine + ":" + mmLine + " " + am_pm;
            return shrMessageTime;
        }
    }

    /*check to 24 hours formate*/
    private boolean is24Hour() {
        // Follows the device's 12/24-hour setting for the activity's context.
        return android.text.format.DateFormat.is24HourFormat(_activity);
    }

    @Override
    public int getItemPosition(Object object) {
        // Causes adapter to recreate all pages when
        // notifyDataSetChanged is called
        return POSITION_NONE;
    }
}
