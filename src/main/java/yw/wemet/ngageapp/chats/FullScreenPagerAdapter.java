/*
 * Builds one page per ChatMessage on demand. instantiateItem inflates the page, fills it according
 * to the lowercased subject, adds it to the container and returns the view itself as the page key.
 * isViewFromObject compares that key by identity, and destroyItem removes the view. Pages are not
 * cached, so a page scrolled out and back is built and decoded again.
 */
package yw.wemet.ngageapp.chats;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;

import java.io.File;
import java.util.List;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * Pages of the full-screen media viewer of a broadcast: an image fills its page; audio and video
 * show their sign and open in the device's player when tapped.
 */
public class FullScreenPagerAdapter extends PagerAdapter {

    private final Activity activity;
    private final List<ChatMessage> messages;

    public FullScreenPagerAdapter(Activity activity, List<ChatMessage> messages) {
        this.activity = activity;
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = activity.getLayoutInflater().inflate(R.layout.layout_fullscreen_image, container, false);
        ImageView display = (ImageView) page.findViewById(R.id.imgDisplay);
        View play = page.findViewById(R.id.imvVideoPlay);
        // Hidden at the start so that only video pages show the play mark.
        play.setVisibility(View.GONE);
        ChatMessage message = messages.get(position);
        final String media = message.getMediaPath();
        // A null subject becomes empty and matches nothing, which leaves the page blank. Image is
        // tested before audio and video, so a subject containing both words counts as an image.
        String subject = message.getSubject() == null ? "" : message.getSubject().toLowerCase();
        if (subject.contains("image")) {
            Bitmap bitmap = media == null ? null
                    : CryptoHelper.isSiccuraExtension(media) ? UtilFunctions.Decryption(media) : BitmapFactory.decodeFile(media);
            if (bitmap != null) {
                display.setImageBitmap(bitmap);
            }
        } else if (subject.contains("audio") || subject.contains("video")) {
            final boolean video = subject.contains("video");
            display.setBackgroundResource(video ? R.drawable.video : R.drawable.aud);
            play.setVisibility(video ? View.VISIBLE : View.GONE);
            display.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (media == null) {
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The file is shared through the app's FileProvider, whose authority is the
                    // package name plus ".provider". That authority must be declared and must
                    // cover the file's folder, or getUriForFile throws IllegalArgumentException.
                    intent.setDataAndType(FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(media)), video ? "video/*" : "audio/*");
                    // The read grant lets the outside player open the content Uri.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    activity.startActivity(intent);
                }
            });
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
