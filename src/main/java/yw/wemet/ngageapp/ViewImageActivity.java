/*
 * Shows a full-screen image loaded from the app's "greetings" assets folder, chosen by the "path"
 * intent extra.
 */
package yw.wemet.ngageapp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

import yw.wemet.ngageapp.util.PrintUtil;

public class ViewImageActivity extends NgageBaseFragmentActivity {
	private ImageView greet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_image);
		init();

	}

	private void init() {
		greet = (ImageView) findViewById(R.id.imageView1);
		String path = getIntent().getStringExtra("path");

		InputStream img = null;
		try {
			// The path extra is relative to the greetings asset folder.
			img = getAssets().open("greetings/" + path);
		} catch (IOException e) {
			PrintUtil.printStackTrace(e);
		}
		// If the asset could not be opened, img is null, decodeStream returns null, and the view
		// shows no image.
		Bitmap bitmap = BitmapFactory.decodeStream(img);
		greet.setImageBitmap(bitmap);

	}
}
