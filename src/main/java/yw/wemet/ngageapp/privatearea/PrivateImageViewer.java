/*
 * Shows gallery items from the intent in a swipeable full-screen pager, and lets the user send or
 * share the item at currentPosition. onCreate reads the intent extras to pick the header text, the
 * visible buttons, an optional SocialPlatform target and the folder paths, then gives the list to
 * PrivateImageViewerAdapter. Send and share both decrypt the current image with newDecryption,
 * which uses the key stored with that file's chat row, and write it as a PNG into the sharing
 * folder. The back button and onBackPressed return the gallery and folder paths to the caller as
 * the activity result.
 */
package yw.wemet.ngageapp.privatearea;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.InApp.util.Base64;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.Sharing.NgageSharingHelper;
import yw.wemet.ngageapp.Sharing.SocialPlatform;
import yw.wemet.ngageapp.SvgFont;
import yw.wemet.ngageapp.chat_util.Chat_Db_Helper;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.recent_section.pager.PageChangeManager;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.util.ui_util.GUIUtils;

public class PrivateImageViewer extends NgageBaseFragmentActivity {
	private PrivateImageViewerAdapter adapter;
	private ViewPager viewPager;
	/**
	 * Replaced in onCreate by the list from the "arraylist" extra; the adapter holds this same
	 * list, and the send and share actions index it with currentPosition.
	 */
	List<GalleryImage> listImages = new ArrayList<>();
	List<GalleryImage> oriListImages = new ArrayList<>();
	private int position;
	private String folderPath, galleryPath;
	private SocialPlatform shareObj;
	private String type;
	private TextView backprofi, shareOption, headerText, sendOption;
	/**
	 * Index of the item that send and share use; it starts at 0 and changes only in
	 * PageChangeListener.onPageScrolled, not from the start position read from the intent.
	 */
	private int currentPosition = 0;
	/**
	 * When true, the send action returns the written file to the caller with result code 22
	 * instead of sharing it.
	 */
	private boolean isFromMessageactivity = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_private_image_view);
			Typeface typeFace = SvgFont.getTypeFace(this);
			viewPager = findViewById(R.id.pager);
			backprofi = findViewById(R.id.imgback);
			backprofi.setTypeface(typeFace);
			backprofi.setText("\uE6CE");
			shareOption = findViewById(R.id.shareOption);
			shareOption.setTypeface(typeFace);
			shareOption.setText("\uE62A");
			headerText = findViewById(R.id.time);
			sendOption = findViewById(R.id.sendOption);
			sendOption.setTypeface(typeFace);
			sendOption.setText("\uE997");
			initTheme();
			Intent i = getIntent();
			// The send button is shown whenever this extra is present, even if its value is false;
			// the value only decides how send behaves.
			if (i.hasExtra("isFromMessageactivity")) {
				sendOption.setVisibility(View.VISIBLE);
				isFromMessageactivity = i.getBooleanExtra("isFromMessageactivity", false);
			} else if (i.hasExtra("isFromPlus")) {
				if (i.getBooleanExtra("isFromMessageactivity", false)) {
					sendOption.setVisibility(View.VISIBLE);
				}
			}

			position = i.getIntExtra("position", 0);
			galleryPath = i.getStringExtra("galleryPath");
			type = i.getStringExtra("type");
			// A "public" type wins; otherwise the "ngagaGallery" marker shows the share button and
			// titles the header with folderPath or the app-name gallery title, and without the
			// marker the header reads "Private Gallery".
			if (type != null && type.equalsIgnoreCase("public")) {
				headerText.setText("Public Gallery");
			} else {
				String ngagaGallery = i.getStringExtra("ngagaGallery");
				if (ngagaGallery != null && ngagaGallery.equalsIgnoreCase("ngagaGallery")) {
					shareOption.setVisibility(View.VISIBLE);
					if (i.getStringExtra("folderPath") != null) {
						headerText.setText(i.getStringExtra("folderPath"));
					} else {
						headerText.setText(Constants.APP_NAME + " Gallery");
					}
				} else {
					headerText.setText("Private Gallery");
				}
				// The SOCIAL target is read only for non-public galleries; when it is absent, each
				// send or share builds a new SocialPlatform.
				if (i.hasExtra("SOCIAL")) {
					shareObj = i.getParcelableExtra("SOCIAL");
				}
			}
			folderPath = i.getStringExtra("folderPath");
			// Without a folderPath extra, the path defaults to the Media folder of the current
			// private area, built from the sdcard root and MainApp's private number.
			if (folderPath == null) {
				folderPath = FolderDirectories.NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + File.separator +
						"privatengage" + File.separator + "area" + MainApp.getInstance().getPrivateNo() + File.separator + "Media";
			}
			backprofi.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent iFinalFolderPath = new Intent();
					if(type!=null&&type.equalsIgnoreCase("public")){
						iFinalFolderPath.putExtra("PrivatePublic",type);
						// Public galleries split galleryPath at its last slash, so "/sd/pub/Trip"
						// gives folderPath "Trip" and galleryPath "/sd/pub"; galleryPath must be
						// non-null and contain a slash, or these calls throw.
						folderPath=	galleryPath.substring(galleryPath.lastIndexOf("/")+1,galleryPath.length());
						galleryPath=galleryPath.substring(0,galleryPath.lastIndexOf("/"));
						iFinalFolderPath.putExtra("galleryPath",galleryPath);
						iFinalFolderPath.putExtra("folderPath",folderPath);
						iFinalFolderPath.putExtra("PVT_NO",MainApp.getInstance().getPrivateNo());
					}else {
						iFinalFolderPath.putExtra("PrivatePublic",type);
						iFinalFolderPath.putExtra("folderPath", folderPath);
						iFinalFolderPath.putExtra("galleryPath", galleryPath);
					}
					setResult(RESULT_OK, iFinalFolderPath);
					finish();
				}
			});

			listImages = (List<GalleryImage>) i.getSerializableExtra("arraylist");

			adapter = new PrivateImageViewerAdapter(PrivateImageViewer.this, listImages);
			viewPager.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			viewPager.setCurrentItem(position);
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
		sendOption.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String newPath = listImages.get(currentPosition).getImagepath();
				// newDecryption can return null, and compress is then called on null; that
				// exception is caught and f is deleted before anything uses it.
				Bitmap bfinal = newDecryption(newPath, listImages.get(currentPosition).isSederReceiver());

				// Each send writes a new file named with the current time in milliseconds, so
				// earlier shared files are not overwritten.
				File shareFile = new File(FolderDirectories.get_NGAGE_FOLDER_SHARING());
				File f = new File(shareFile.getPath() + File.separator + "IMG_" + System.currentTimeMillis() + ".jpeg");
				try {
					FileOutputStream ostream = new FileOutputStream(f);
					// PNG is lossless, so the quality argument 100 has no effect on the output.
					bfinal.compress(Bitmap.CompressFormat.PNG, 100, ostream);
					ostream.flush();
					ostream.close();
				} catch (Exception e) {
					PrintUtil.printStackTrace(e);
					f.delete();
					return;
				}
				if(isFromMessageactivity){
					Intent iFinalFolderPath = new Intent();
					iFinalFolderPath.putExtra("filePath", f.getAbsolutePath());
					// Result code 22 tells the caller that a file path comes back, not the
					// RESULT_OK folder result of the back button.
					setResult(22, iFinalFolderPath);
					finish();
				}else{
				try {
					if (f.getAbsolutePath() != null) {
						SocialPlatform obj;
						// A shareObj from the intent is reused, and its type, activity, context
						// and image path are overwritten on every send.
						if (shareObj != null)
							obj = shareObj;
						else
							obj = new SocialPlatform();

						obj.setType("images");
						obj.setActivity(PrivateImageViewer.this);
						obj.setContext(PrivateImageViewer.this);
						if (new File(f.getAbsolutePath()).exists()) { // checking existence of images at the time of sharing
							obj.setImgPath(f.getAbsolutePath());
							obj.setPlatform("yw.wemet.ngageapp");
							obj.shareOnNgage("yw.wemet.ngageapp",true,true);
						}
					}
				} catch (Exception e) {
					PrintUtil.printStackTrace(e);
				}
				}
			}
		});
		shareOption.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareData(false);
			}
		});
	}

	/**
	 * Decrypts the current item and writes it to the sharing folder in the same steps as the send
	 * button, then always hands the file to an NgageSharingHelper.NgageSharing task rather than
	 * returning it.
	 */
	public void shareData(boolean connected) {
		try {
			String newPath = listImages.get(currentPosition).getImagepath();
			Bitmap bfinal = newDecryption(newPath, listImages.get(currentPosition).isSederReceiver());
			File shareFile = new File(FolderDirectories.get_NGAGE_FOLDER_SHARING());
			File f = new File(shareFile.getPath() + File.separator + "IMG_" + System.currentTimeMillis() + ".jpeg");
			try {
				FileOutputStream ostream = new FileOutputStream(f);
				bfinal.compress(Bitmap.CompressFormat.PNG, 100, ostream);
				ostream.flush();
				ostream.close();
			} catch (Exception e) {
				PrintUtil.printStackTrace(e);
				f.delete();
				return;
			}

			if (f.getAbsolutePath() != null) {
				SocialPlatform obj;
				if (shareObj != null)
					obj = shareObj;
				else
					obj = new SocialPlatform();

				obj.setType("images");
				obj.setActivity(PrivateImageViewer.this);
				obj.setContext(PrivateImageViewer.this);
				if (new File(f.getAbsolutePath()).exists()) { // checking existence of images at the time of sharing
					obj.setImgPath(f.getAbsolutePath());
					NgageSharingHelper.NgageSharing ngShareInstance = new NgageSharingHelper.NgageSharing(obj);
					// THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead
					// of waiting in the default serial queue.
					ngShareInstance.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
	}

	/**
	 * Initiating theme color
	 */
	public void initTheme() {
		AppThemeClass theme = NgageApplication.getInstance().getThemeClass();
		RelativeLayout mainlayout = (RelativeLayout) findViewById(R.id.mainLayout);
		// Colours apply only when set and non-empty; Color.parseColor throws
		// IllegalArgumentException on a value it cannot parse, and onCreate's catch takes it.
		if (theme.getApp_head_bgclr() != null && !theme.getApp_head_bgclr().equalsIgnoreCase("")) {
			mainlayout.setBackgroundColor(Color.parseColor(theme.getApp_head_bgclr()));
			GUIUtils.setStatusBarColor(this, Color.parseColor(theme.getApp_head_bgclr()));
		}
		TextView back_button = (TextView) findViewById(R.id.imgback);
		TextView share_button = (TextView) findViewById(R.id.shareOption);
		if (theme.getApp_head_bk_btn_icon() != null && !theme.getApp_head_bk_btn_icon().equalsIgnoreCase("")) {
			back_button.setTextColor(Color.parseColor(theme.getApp_head_bk_btn_icon()));
		}
		if (theme.getApp_head_bk_btn_icon() != null && !theme.getApp_head_bk_btn_icon().equalsIgnoreCase("")) {
			share_button.setTextColor(Color.parseColor(theme.getApp_head_bk_btn_icon()));
		}
	}

	class PageChangeListener implements ViewPager.OnPageChangeListener {
		// This method will be invoked when a new page becomes selected.
		@Override
		public void onPageSelected(int position) {
		}

		// This method will be invoked when the current page is scrolled.
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Stores the index of the first visible page reported by each scroll callback; send
			// and share act on this index.
			currentPosition = position;
		}

		@Override
		public void onPageScrollStateChanged(int position) {
		}
	}

	// Looks up the stored key for the media file in the chat database and decrypts the image with it.
	// For sender/receiver media the path is first rewritten to the form stored in the database.
	public Bitmap newDecryption(String mediaPath, boolean isSederReceiver) {
		Cursor res = null;
		// Sender/receiver paths are split on the literal "Ngage" and rebuilt, so
		// "a/Ngage/b/Ngage/c.png" gives "a/", "/b/" and "/c.png" and becomes
		// "a//b/Ngage/Ngage/c.png". The path needs at least two occurrences with text after the
		// second, or splitpath[2] throws before the try, and the exception reaches the caller.
		if (isSederReceiver) {
			String[] splitpath = mediaPath.split("Ngage");
			splitpath[0] = splitpath[0] + splitpath[1] + "Ngage/Ngage" + splitpath[2];
			mediaPath = splitpath[0];
		}

		// With no wildcard in the argument, LIKE matches the whole path, and SQLite compares ASCII
		// letters case-insensitively; a % or _ in the path still acts as a wildcard.
		String sql = "select yek from chats where mediaLocalPath like ?";
		Chat_Db_Helper chat_Db_Helper = new Chat_Db_Helper();

		try {
			res = chat_Db_Helper.getChatDb().getReadableDatabase().rawQuery(sql, new String[]{mediaPath});
			if (res != null && res.getCount() > 0) {
				res.moveToFirst();
				// The stored yek is Base64 text of an RSA-encrypted key, decrypted with the
				// private key found by the user's own mobile number.
				String key = CryptoHelper.decryptWithRSA(Base64.decode(res.getString(res.getColumnIndex("yek"))), CryptoHelper.getPrivateKey(UtilFunctions.getInstance().getSelfMobileNo(MainApp.getInstance())));
				if (key != null) {
					Bitmap imageFile = CryptoHelper.decryptMyImageFile(mediaPath, key);
					return imageFile;
				}
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			if (res != null) {
				res.close();
			}
		}
		// Null means no matching row, a key that did not decrypt, or an exception, so callers must
		// check for it.
		return null;
	}

	@Override
	public void onBackPressed() {
		Intent iFinalFolderPath = new Intent();
		if(type!=null&&type.equalsIgnoreCase("public")){
			iFinalFolderPath.putExtra("PrivatePublic",type);
			// Same split and extras as the back button's click handler, so both exits return the
			// same result.
			folderPath=	galleryPath.substring(galleryPath.lastIndexOf("/")+1,galleryPath.length());
			galleryPath=galleryPath.substring(0,galleryPath.lastIndexOf("/"));
			iFinalFolderPath.putExtra("galleryPath",galleryPath);
			iFinalFolderPath.putExtra("folderPath",folderPath);
			iFinalFolderPath.putExtra("PVT_NO",MainApp.getInstance().getPrivateNo());
		}else {
			iFinalFolderPath.putExtra("PrivatePublic",type);
			iFinalFolderPath.putExtra("folderPath", folderPath);
			iFinalFolderPath.putExtra("galleryPath", galleryPath);
		}
		setResult(RESULT_OK, iFinalFolderPath);
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageChangeManager.getInstance().clearListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageChangeManager.getInstance().registerPageChangeListener(new PageChangeListener());
		viewPager.setOnPageChangeListener(PageChangeManager.getInstance().getListener());
	}
}
