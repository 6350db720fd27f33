/*
 * Runs as an AsyncTask whose UI-thread step fills an ImageView through Glide. A non-null
 * background result loads the file at decryptPath with a default placeholder, while a null result
 * loads the default drawable itself.
 */
package yw.wemet.siccura.gallery.ui.tasks;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.owncloud.android.datamodel.OCFile;

import java.io.File;

import yw.wemet.ngageapp.R;

public class DecryptionTask extends AsyncTask {

    String fileKey;
    String account_address;
    OCFile imageFile;
    String decryptPath;
    ImageView imageView;
    Context mContext;

    public DecryptionTask() {
    }

    /**
     * Only this constructor sets mContext, decryptPath and imageView, which onPostExecute reads.
     */
    public DecryptionTask(Context context, String fileKey, String account_address, OCFile imageFile, String decryptPath, ImageView imageView) {
        this.fileKey = fileKey;
        this.account_address = account_address;
        this.imageFile = imageFile;
        this.decryptPath = decryptPath;
        this.imageView = imageView;
        this.mContext = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);

        // mContext must be an Activity for this cast to succeed, and nothing is loaded while that
        // activity is finishing.
        if (!((Activity) mContext).isFinishing()) {
            if (o != null) {
                // The result acts only as a success flag, because the image is read from
                // decryptPath.
                Glide.with(mContext).load(new File(decryptPath))
                        .placeholder(R.drawable.piclist_icon_default).into(imageView);
            } else {

                // With a null result, the default drawable becomes the shown image and not just
                // the placeholder.
                Glide.with(mContext).load(Integer.valueOf(R.drawable.piclist_icon_default)).placeholder(R.drawable.piclist_icon_default).into(imageView);
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // A null result leads onPostExecute into its default-drawable branch.
        return null;
    }
}
