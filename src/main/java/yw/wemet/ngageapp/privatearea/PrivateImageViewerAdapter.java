/*
 * Builds one pager page per gallery item and picks its content by the item's subcategory. Images
 * with the encrypted extension are decrypted through the host PrivateImageViewer's newDecryption,
 * and other images are scaled to the screen width. Audio and video pages show a placeholder or
 * thumbnail plus a play overlay, and a tap opens the file in an external player; encrypted files
 * are decrypted to a fixed path first.
 */
package yw.wemet.ngageapp.privatearea;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.IOException;
import java.util.List;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.util.BitmapScaler;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.util.network_util.BitmapUtil;

public class PrivateImageViewerAdapter extends PagerAdapter {
	private Activity _activity;
	/**
	 * The same list object the activity holds, so its size is the page count.
	 */
	private List<GalleryImage> _imagePaths;
	private LayoutInflater inflater;
	String url;

	public PrivateImageViewerAdapter(Activity activity, List<GalleryImage> imagePaths) {
		this._activity = activity;
		this._imagePaths = imagePaths;
	}

	@Override
	public int getCount() {
		return this._imagePaths.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are matched by identity; the inflated layout root must be a RelativeLayout, or
		// this cast and the one in destroyItem throw ClassCastException.
		return view == ((RelativeLayout) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		TouchImageView imgDisplay;
		View playImage;
		inflater = (LayoutInflater) _activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View viewLayout = inflater.inflate(R.layout.layout_fullscreen_image, container, false);
		imgDisplay = (TouchImageView) viewLayout.findViewById(R.id.imgDisplay);
		final GalleryImage singlegalleryImage = _imagePaths.get(position);
		final String subcategory = singlegalleryImage.getSubcategory();
		final String path = singlegalleryImage.getImagepath();
		// Subcategory is compared case-insensitively; any value other than image, audio or video
		// leaves an empty page.
		if (subcategory.compareToIgnoreCase("image") == 0) {
			Bitmap bitmap;
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			GalleryImage siglegl = _imagePaths.get(position);
			if (siglegl.getImagepath() != null && CryptoHelper.isSiccuraExtension(siglegl.getImagepath())) {
				// Decryption runs synchronously while the page is built, and this cast needs the
				// adapter's activity to be a PrivateImageViewer; a null result leaves the image
				// view empty.
				bitmap = ((PrivateImageViewer) _activity).newDecryption(siglegl.getImagepath(), siglegl.isSederReceiver());
				if (bitmap != null) {
					imgDisplay.setImageBitmap(bitmap);
				}
			} else if (siglegl.getImagepath() != null) {
				try {
					WindowManager wm = (WindowManager) _activity.getSystemService(Context.WINDOW_SERVICE);
					Display display = wm.getDefaultDisplay();
					int deviceWidth = display.getWidth();
					BitmapDrawable drawable;
					// Scaled to the display width; an IOException from reading the file leaves the
					// page blank.
					BitmapScaler scaler = new BitmapScaler(new File(siglegl.getImagepath()), deviceWidth);
					drawable = new BitmapDrawable(_activity.getResources(), scaler.getScaled());
					// Set as the view's background through BitmapUtil, while decrypted images use
					// setImageBitmap.
					BitmapUtil.setBackgroundImageResource(imgDisplay, drawable);
				} catch (IOException e) {
					PrintUtil.printStackTrace(e);
				}
			}
		} else if (subcategory.compareToIgnoreCase("audio") == 0) {
			imgDisplay.setBackgroundResource(R.drawable.aud);
			playImage = viewLayout.findViewById(R.id.imvVideoPlay);
			playImage.setVisibility(View.VISIBLE);
			imgDisplay.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			imgDisplay.setAdjustViewBounds(true);
			imgDisplay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent();
					i.setAction(Intent.ACTION_VIEW);
					File file;
					if (CryptoHelper.isSiccuraExtension(path)) {
						UtilFunctions.getInstance().DecryptionAudioOrVideo(path, "audio", false, "");
						// Encrypted audio is opened from the single NGAGE_AUDIO_DECRYPTION path
						// after DecryptionAudioOrVideo, not from its own path.
						file = new File(FolderDirectories.NGAGE_AUDIO_DECRYPTION);
					} else {
						file = new File(path);
					}
					// The URI comes from the FileProvider with authority packageName +
					// ".provider", and the read grant lets the external player open it.
					i.setDataAndType(FileProvider.getUriForFile(_activity, _activity.getPackageName() + ".provider", file), "audio/*");
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
					// Request code 1 marks audio playback; video uses 2.
					_activity.startActivityForResult(i, 1);
				}
			});

		} else if (subcategory.compareToIgnoreCase("video") == 0) {
			Bitmap thumb = null;
			try {
				// A MICRO_KIND thumbnail; if it is null or creation throws, setImageBitmap(null)
				// leaves the view empty with only the play overlay.
				thumb = ThumbnailUtils.createVideoThumbnail(singlegalleryImage.getImagepath(), MediaStore.Video.Thumbnails.MICRO_KIND);
			} catch (Exception e) {
				PrintUtil.printStackTrace(e);
			}

			imgDisplay.setImageBitmap(thumb);

			playImage = viewLayout.findViewById(R.id.imvVideoPlay);
			playImage.setVisibility(View.VISIBLE);
			imgDisplay.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			imgDisplay.setAdjustViewBounds(true);
			imgDisplay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent();
					i.setAction(Intent.ACTION_VIEW);
					File file ;
					if (CryptoHelper.isSiccuraExtension(path)) {
						UtilFunctions.getInstance().DecryptionAudioOrVideo(path, "video", false, "");
						file = new File(FolderDirectories.NGAGE_VIDEO_DECRYPTION);
					} else {
						 file = new File(path);
					}
					i.setDataAndType(FileProvider.getUriForFile(_activity, _activity.getPackageName() + ".provider", file), "video/*");
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
					_activity.startActivityForResult(i, 2);
				}
			});
		}
		((ViewPager) container).addView(viewLayout);
		return viewLayout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((RelativeLayout) object);
	}

}
