/*
 * Writes a bitmap as a PNG to a given path on a background thread. Back on the UI thread it opens
 * ShareMarkrtingPopup, closes the NotificationService dialog, and starts sharing the saved image
 * through NgageSharingHelper. The context passed in must be a NotificationService, because
 * onPostExecute casts it.
 */
package yw.wemet.ngageapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.owncloud.android.utils.FileStorageUtils;

import java.io.File;
import java.io.FileOutputStream;

import yw.wemet.ngageapp.Sharing.NgageSharingHelper;
import yw.wemet.ngageapp.Sharing.SocialPlatform;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

class SaveDoodleBitmap extends AsyncTask<Void, Void, String> {

    private Bitmap bitmap;
    private String doodlePlusPath;
    private Context context;


    SaveDoodleBitmap(Context cont, String doodlePlusPath, Bitmap bmp) {
        this.context = cont;
        this.doodlePlusPath = doodlePlusPath;
        this.bitmap = bmp;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected String doInBackground(Void... voids) {
        String resp = "";
        try {
            File saveimage = new File(doodlePlusPath);
            // Any existing file or directory at the path is removed before writing.
            if (saveimage.exists()) {
                FileStorageUtils.deleteRecursively(saveimage);
            }
            // A failure here, such as a missing parent directory, is caught and logged.
            // onPostExecute still runs and shares the path.
            FileOutputStream out = new FileOutputStream(saveimage);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            // Drops the reference so the task does not keep the bitmap alive after saving.
            bitmap = null; // try to clean up as much as possible

        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        // Always returns "", and onPostExecute does not use the value.
        return resp;
    }

    @Override
    protected void onPostExecute(String resp) {

        Intent intent = new Intent(context, ShareMarkrtingPopup.class);
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a non-Activity context such
        // as a service.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        ((NotificationService) context).closeDialog();

        // ----------- Share ------------

        SocialPlatform socialPlatform = new SocialPlatform();
        socialPlatform.setType("images");
        socialPlatform.setImgPath(doodlePlusPath);
        socialPlatform.setActivity(UtilFunctions.getInstance().getActivity());
        socialPlatform.setContext(context);
        // Running on the thread-pool executor keeps the share from queuing behind other AsyncTasks
        // on the default serial executor.
        new NgageSharingHelper.NgageSharing(socialPlatform).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }
}
