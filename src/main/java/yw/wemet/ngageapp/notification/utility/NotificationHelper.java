/*
 * Posts a marketing notification in three steps. buttonIntent packs the link code, button type,
 * URLs and ids into a broadcast to MarketingHelper, loadPicture fetches the picture on a new
 * thread, and post creates the channel and shows the result. The body and the button share one
 * PendingIntent, so both lead to the same MarketingHelper broadcast. Without a picture the
 * notification falls back to expanded text, so a failed download never stops it.
 */
package yw.wemet.ngageapp.notification.utility;

import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.io.InputStream;
import java.net.URL;

import yw.wemet.ngageapp.Marketing.MarketingHelper;
import yw.wemet.ngageapp.util.HelperUtil;
import yw.wemet.ngageapp.util.PrintUtil;

/**
 * The marketing notification: header and text, the picture from image_url when it loads, and
 * one button whose press MarketingHelper carries out (open a screen by link code, open a link,
 * share the picture).
 */
public class NotificationHelper {

    /**
     * All marketing notifications share this id, so a new one replaces the last.
     */
    public static final int NOTIFICATION_ID = 1001;
    /**
     * A channel of its own, separate from the chat and general channels, created with default
     * importance on the first post.
     */
    static final String CHANNEL_ID = "notification_channel_marketing";

    /**
     * Builds and posts the notification on a background thread, because the picture is fetched
     * first.
     */
    public void showImageNotification(final Context context, final NotificationMsg msg, String type, final String imageUrl,
                                      final String text, String linkCode, String btnType, final String btnText,
                                      String isSetting, final String contentText, String browserUrl, String logoUrl,
                                      String modeId, String extraInfo, String click) {
        // The intent is built on the calling thread; only the download and the posting run on the
        // new thread.
        final Intent action = buttonIntent(context, linkCode, btnType, browserUrl, imageUrl, modeId, extraInfo, click);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // text becomes the title and contentText the body; the fetch has to stay off the
                // main thread, where Android refuses network access.
                post(context, text, contentText, btnText, action, loadPicture(imageUrl));
            }
        }).start();
    }

    /**
     * The broadcast MarketingHelper receives when the notification or its button is pressed.
     */
    static Intent buttonIntent(Context context, String linkCode, String btnType, String browserUrl, String imageUrl,
                               String modeId, String extraInfo, String click) {
        Intent intent = new Intent(context, MarketingHelper.class);
        intent.putExtra("NOTIFICATION_ID", NOTIFICATION_ID);
        // btn_type is put only when given, while the other extras are always put, null included.
        if (btnType != null) {
            intent.putExtra("btn_type", btnType);
        }
        intent.putExtra("link_code", linkCode);
        intent.putExtra("browser_url", browserUrl);
        intent.putExtra("image_url", imageUrl);
        intent.putExtra("mod_id", modeId);
        intent.putExtra("extra_info", extraInfo);
        intent.putExtra("click", click);
        return intent;
    }

    private static Bitmap loadPicture(String imageUrl) {
        // No URL means no picture and no network call.
        if (imageUrl == null || imageUrl.length() == 0) {
            return null;
        }
        InputStream in = null;
        try {
            in = new URL(imageUrl).openStream();
            // decodeStream returns null for data that is not an image, and post treats that like a
            // failed download.
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            // Any failure, from a malformed URL to a broken connection, gives null, so the
            // notification is still posted without a picture.
            PrintUtil.printStackTrace(e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                    // nothing more to release
                }
            }
        }
    }

    private static void post(Context context, String title, String text, String btnText, Intent action, Bitmap picture) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            android.app.NotificationManager manager = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Offers",
                        android.app.NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
        // Request code NOTIFICATION_ID with FLAG_UPDATE_CURRENT keeps a single PendingIntent whose
        // extras each new marketing notification overwrites.
        PendingIntent pending = PendingIntent.getBroadcast(context, NOTIFICATION_ID, action,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(HelperUtil.getSmallNotificationIcon())
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(pending);
        if (picture != null) {
            // The picture serves as both the large icon and the expanded image.
            builder.setLargeIcon(picture).setStyle(new NotificationCompat.BigPictureStyle().bigPicture(picture));
        } else {
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(text));
        }
        // A null or empty button text adds no button, and tapping the body still sends the same
        // broadcast.
        if (btnText != null && btnText.length() > 0) {
            builder.addAction(0, btnText, pending);
        }
        try {
            NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, builder.build());
        } catch (SecurityException e) {
            PrintUtil.printStackTrace(e);
        }
    }
}
