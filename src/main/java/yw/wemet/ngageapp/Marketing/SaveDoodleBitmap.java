package yw.wemet.ngageapp.Marketing;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.owncloud.android.utils.FileStorageUtils;

import java.io.File;
import java.io.FileOutputStream;

import yw.wemet.ngageapp.ShareMarkrtingPopup;
import yw.wemet.ngageapp.Sharing.NgageSharingHelper;
import yw.wemet.ngageapp.Sharing.SocialPlatform;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * A background task that saves the doodle bitmap to the path provided
 * and passes it on for social sharing.
 */
class SaveDoodleBitmap extends AsyncTask<Void, Void, String> {

    private String image_url;
    private String doodlePlusPath;
    private Bitmap bitmap;
    private Context context;

    SaveDoodleBitmap(Context context, String absolutePath, Bitmap bitmap) {
        this.context = context;
        this.doodlePlusPath = absolutePath;
        this.bitmap = bitmap;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Void... arg0) {
        FileOutputStream fOut;
        try {
            // The target path is opened as a file, so any existing file or folder there is removed
            // first; the PNG is written at quality 100, which PNG ignores as it is lossless.
            File ngageFolderPath = new File(doodlePlusPath);

            if (ngageFolderPath.exists()) // check and delete if file already exists
                FileStorageUtils.deleteRecursively(ngageFolderPath);

            fOut = new FileOutputStream(ngageFolderPath);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        // The result is always empty; onPostExecute only relies on doodlePlusPath, and sharing
        // proceeds even if the write failed.
        return "";
    }

    @Override
    protected void onPostExecute(String result) {
        // Open the marketing share popup
        Intent mIntent = new Intent(context, ShareMarkrtingPopup.class);
        // Needed because the context may not be an Activity; starting an activity from a
        // non-Activity context requires a new task.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mIntent);

        // Set data for social sharing - image
        SocialPlatform socialPlatform = new SocialPlatform();
        socialPlatform.setType("images");
        socialPlatform.setImgPath(doodlePlusPath);

        // Get the activity or current context
        socialPlatform.setActivity(UtilFunctions.getInstance().getActivity());
        socialPlatform.setContext(context);

        // Static flag read by the sharing helper; it stays set after this call until something
        // else resets it.
        NgageSharingHelper.isFromImageNotification = true;

        // Start sharing of the image(doodle captured) using the social sharing option
        new NgageSharingHelper.NgageSharing(socialPlatform)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
