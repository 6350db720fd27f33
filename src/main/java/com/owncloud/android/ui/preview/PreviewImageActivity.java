/*
 * Shows one image file full screen from its local copy. It reads the flags and the file from the
 * starting intent, and when copying is not allowed it secures the window before the layout is set.
 * It decodes the image file whole into a bitmap. If no image can be shown, it shows a short toast
 * and closes.
 */
package com.owncloud.android.ui.preview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.owncloud.android.datamodel.OCFile;

import yw.wemet.ngageapp.R;

/**
 * Shows one image file full screen from its local copy. Extras: the file under
 * "com.owncloud.android.ui.activity.FILE", "IS_AVAILABLE" (the local copy exists) and
 * "ALLOW_COPY_FORWARD"; when copying is not allowed, the screen cannot be captured.
 */
public class PreviewImageActivity extends AppCompatActivity {

    static final String EXTRA_FILE = "com.owncloud.android.ui.activity.FILE";
    static final String EXTRA_IS_AVAILABLE = "IS_AVAILABLE";
    static final String EXTRA_ALLOW_COPY_FORWARD = "ALLOW_COPY_FORWARD";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra counts as false, so the window is secure unless copying is explicitly
        // allowed; FLAG_SECURE keeps the content out of screenshots and non-secure displays.
        if (!getIntent().getBooleanExtra(EXTRA_ALLOW_COPY_FORWARD, false)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.activity_preview_image);

        OCFile file = getIntent().getParcelableExtra(EXTRA_FILE);
        Bitmap bitmap = null;
        // Decoding is tried only when the file, its storage path and the availability flag are all
        // present.
        if (file != null && file.getStoragePath() != null && getIntent().getBooleanExtra(EXTRA_IS_AVAILABLE, false)) {
            // The file is decoded at full resolution on the main thread; a file that is not a
            // decodable image yields null.
            bitmap = BitmapFactory.decodeFile(file.getStoragePath());
        }
        // A null bitmap covers every failure above; return is needed because finish does not end
        // onCreate.
        if (bitmap == null) {
            Toast.makeText(this, R.string.preview_image_not_available, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.preview_image)).setImageBitmap(bitmap);
    }
}
