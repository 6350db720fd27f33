/*
 * Concrete gallery screen that maps taps from the shared grid to one of three actions. In
 * selection mode a tap toggles the item. In the Sent, Receive or CrossPlatform directories a tap
 * opens a media item. Anywhere else a tap descends into a folder. The selection lives in the
 * inherited tempFileList, and its size decides whether the toolbar shows delete and share. Delete
 * asks for confirmation, then removes database rows or files on a worker thread while advancing
 * the progress dialog. Share resolves a readable path for the first selected item and hands it to
 * a sharing task.
 */
package yw.wemet.ngageapp.n_gallery.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.owncloud.android.utils.FileStorageUtils;

import java.io.File;
import java.util.ArrayList;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.Sharing.NgageSharingHelper;
import yw.wemet.ngageapp.Sharing.SocialPlatform;
import yw.wemet.ngageapp.chat_util.Chat_Db_Helper;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.dialog.AlertDialog;
import yw.wemet.ngageapp.n_gallery.fileHelper.FileQueries;
import yw.wemet.ngageapp.n_gallery.ui.pojo.FileItem;
import yw.wemet.ngageapp.n_gallery.viewer.GalleryView;
import yw.wemet.ngageapp.recent_section.Dialog.OnDialogClicked;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.ToastUtil;

public class FileActivity extends FileParentActivity {


	AlertDialog alertDialog ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(final int position) {
		// In selection mode a tap only toggles membership: a first tap adds the item and a second
		// removes it. This keeps tempFileList matching the items whose selected flag is true.
		if(selected){
			FileItem item =  fileList.get(position);
			item.setSelected(!item.isSelected());
			if(item.isSelected())
				tempFileList.add(item);
			else
				tempFileList.remove(item);

			// Sharing reads only index 0, so share is shown only for exactly one selection. With
			// two items selected, share hides while delete stays visible.
			if(tempFileList.size()==1 ) {
				topToolBar.getMenu().findItem(R.id.share).setVisible(true);
			}
			else {
				topToolBar.getMenu().findItem(R.id.share).setVisible(false);
			}

			if(tempFileList.size()>0) {
				topToolBar.getMenu().findItem(R.id.delete).setVisible(true);
			}
			else {
				topToolBar.getMenu().findItem(R.id.delete).setVisible(false);
			}

			updateList();
		}
		else if(currentDirectory.getFile().equalsIgnoreCase("Sent")||
				currentDirectory.getFile().equalsIgnoreCase("Receive")||
				currentDirectory.getFile().equalsIgnoreCase("CrossPlatform")){
			goToNextActivity(fileList,position);
			updateList();
		}
		else {
			// The presenter loads the new directory and calls update() with its list; this
			// updateList call only refreshes the grid and the title for the directory just set.
			goToParentDirectory(fileList,position);
			updateList();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.file_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The ids are checked with separate ifs rather than else-if, but only one id can match.
		// Every path still ends in the superclass call.
		int id = item.getItemId();

		if(id == R.id.cancel){
			cancelSelection();
		}

		if(id == R.id.delete){
			if(tempFileList.size()==0)
				ToastUtil.createLiveToast("Nothing to delete");
			else {
				deletePrompt();
			}
		}

		if(id == R.id.share){
			if(tempFileList.size()==0)
				ToastUtil.createLiveToast("Nothing to share");
			else {
				share();
			}
		}

		// onBackPressed first leaves selection mode if active, otherwise climbs one directory or
		// finishes at the root.
		if (id == android.R.id.home) {
			onBackPressed();
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Both helpers post to the UI thread so they can be called from worker threads, such as the
	 * thread that performs deletion.
	 */
	private void hideOptionsMenu() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				topToolBar.getMenu().findItem(R.id.cancel).setVisible(false);
				topToolBar.getMenu().findItem(R.id.delete).setVisible(false);
				topToolBar.getMenu().findItem(R.id.share).setVisible(false);
			}
		});
	}

	protected void showOptionsMenu() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				topToolBar.getMenu().findItem(R.id.cancel).setVisible(true);
				topToolBar.getMenu().findItem(R.id.delete).setVisible(true);
				topToolBar.getMenu().findItem(R.id.share).setVisible(true);
			}
		});
	}

	/**
	 * Extends the parent reset, which clears the flag and the list, by also hiding the three
	 * selection actions in the toolbar.
	 */
	public void cancelSelection(){
		super.cancelSelection();
		hideOptionsMenu();
	}

	@Override
	public void onLongClick(int position) {


	}

	private void deletePrompt(){
		String btnTxtOk = this.getResources().getString(R.string.okLbl);
		String btnTxtCancel = this.getResources().getString(R.string.cancelLbl);

		// The dialog is kept in a field so the callbacks can close it. On OK it closes first and
		// only then starts the deletion.
		alertDialog = new AlertDialog.Builder(this)
				.setHeader("Delete")
				.setSubHeader("Do you want to delete this item(s)?")
				.setPositiveText(btnTxtOk)
				.setNegativeText(btnTxtCancel)
				.setSVG("\ue960")
				.setCallback(new OnDialogClicked() {
					@Override
					public void onOk() {
						alertDialog.closeDialog();
						deleteSelection();
					}

					@Override
					public void onCancel() {
						alertDialog.closeDialog();
					}
				})
				.build();
		alertDialog.showDialog();
	}

	private void deleteSelection(){

		// The progress maximum equals the number of selected items, and updateProgress advances
		// one step per item. For example, three items give steps 1, 2 and 3 of 3.
		showProgressDialog("Deleting...",tempFileList.size());
		Thread thread =  new Thread(new Runnable() {
			@Override
			public void run() {
				Chat_Db_Helper chat_db_helper = new Chat_Db_Helper();
				// An item with a packet id is removed as a chat database row. An item without one
				// is treated as a path on disk and deleted recursively.
				for(FileItem item : tempFileList){
					item.setSelected(false);
					if(item.getPacketID()!=null)
						chat_db_helper.deleteRow(item.getPacketID(), false);
					else
						FileStorageUtils.deleteRecursively(new File(item.getFile()));

					fileList.remove(item);
					updateProgress();
				}
				// These run on the worker thread after the loop. cancelSelection clears
				// tempFileList only once iteration is done, and updateList posts the grid refresh
				// to the UI thread.
				cancelSelection();
				hideProgressDialog();
			}
		});
		thread.start();
	}

	private void share(){
		try {
			// Only the first selected item is shared. Any exception while building or launching
			// the task is logged, and the selection is still cleared below.
			SocialPlatform  platform = getSubjectSharing(new SocialPlatform(),tempFileList.get(0));
			NgageSharingHelper.NgageSharing ngageSharing = new NgageSharingHelper.NgageSharing(platform);
			ngageSharing.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}

		cancelSelection();
	}

	private SocialPlatform getSubjectSharing(SocialPlatform platform,FileItem item) {
		try {
			String path = "";

			// The first attempt decrypts the item's own file with its key into a temp
			// cross-platform path named after the lowercased subject. If that yields null or an
			// empty string, the media path stored in the item's JSON is used instead, decrypted
			// first when it has the crypto extension.
			if (item.getCryptKey() != null)
				path = CryptoHelper.decryptMyFile(item.getFile(), item.getCryptKey(),
						CryptoHelper.getTempCrossPlatFormFilePath(item.getFile(),item.getSubject().toLowerCase()));

			if (path == null || "".equals(path)) {

				String mediaPath = FileQueries.retrieveMediaPathFromJson(item);

				if (mediaPath != null) {
					if (CryptoHelper.isSiccuraExtension(mediaPath)) {   //handle siccura crypto file
						path = decryptMyFile(mediaPath, item);
					} else {
						path = mediaPath;
					}
				}
			}

			String type = "";
			// The subject is lowercased before matching, so "Safe_Video" maps like "safe_video".
			// Image subjects set an image path, while the other kinds set data. An unmatched
			// subject leaves type empty and no path on the platform.
			switch (item.getSubject().toLowerCase()) {
				case "image":
				case "safe_image":
				case "blink-image":
				case "safe_personal_greetings_other":
				case "blink-personal_greetings_other":
				case "personal_greetings_other":
				case "safe_personal_stickers_other":
				case "blink-personal_stickers_other":
				case "personal_stickers_other":
				case "collage":
				case "safe_collage":
				case "blink-collage":
				case "photo_active":
				case "safe_photo_active":
				case "blink-photo_active":
					type = "images";
					platform.setImgPath(path);
					break;
				case "video":
				case "safe_video":
				case "blink-video":
					type = "video_Recording";
					platform.setData(path);
					break;
				case "audio":
				case "safe_audio":
				case "blink-audio":
					type = "audio_Recording";
					platform.setData(path);
					break;

				case "file":
				case "safe_file":
				case "blink-file":
					type = "file";
					platform.setData(path);
					break;
			}
			platform.setType(type);
			platform.setContext(this);
			platform.setActivity(this);
		}
		catch (Exception e){
			PrintUtil.printStackTrace(e);
		}
		return platform;
	}

	private void goToNextActivity(ArrayList<FileItem> list, int position) {
		FileItem item = list.get(position);
		// Opening bails out when the JSON media path is missing or absent on disk.
		// checkMediaIfExist also returns false for any subject outside its list.
		if (!checkMediaIfExist(item)) {
			ToastUtil.createLiveToast("No media found");
			return;
		}

		String path = null;

		// A path is resolved in this order. First the item's own file is decrypted if it has a
		// crypt key. Next, an item whose parent is CrossPlatform uses its file path as is. Last
		// comes the JSON media path, which is decrypted if it has the crypto extension.
		if (item.getCryptKey() != null) {
			path = decryptMyFile(item);
		}

		if(path==null)
			if(item.getParent().equalsIgnoreCase("CrossPlatform"))
				path = item.getFile();


		if(path==null) {
			path = FileQueries.retrieveMediaPathFromJson(item);

			if (path != null) {
				if (CryptoHelper.isSiccuraExtension(path)) {   //handle siccura crypto file
					path = decryptMyFile(path, item);
				}
			}
		}

		if (path == null) {
			ToastUtil.createLiveToast("No media found");
			return;
		}

		// Unlike getSubjectSharing, this switch matches the subject exactly, so case matters. An
		// unmatched subject opens nothing.
		switch (item.getSubject()) {
			case "image":
			case "safe_image":
			case "blink-image":
			case "safe_personal_greetings_other":
			case "blink-personal_greetings_other":
			case "personal_greetings_other":
			case "safe_personal_stickers_other":
			case "blink-personal_stickers_other":
			case "personal_stickers_other":
			case "collage":
			case "safe_collage":
			case "blink-collage":
			case "photo_active":
			case "safe_photo_active":
			case "blink-photo_active":

				Intent intent = new Intent(this, GalleryView.class);
				intent.putExtra("packetId", item.getPacketID());
				intent.putExtra("position", position);
				Bundle bundle = new Bundle();

				// Thumbnails are cleared before the whole list is parcelled into the intent, so
				// they are not carried in the extras. This also clears them on the list shown in
				// this grid.
				for (FileItem fileItem : list)
					fileItem.setThumnail(null);

				bundle.putParcelableArrayList("fileItemsList", list);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case "audio":
			case "safe_audio":
			case "blink-audio":
				// Audio, video and plain files all open through the same external-viewer intent
				// built from the resolved path.
				getFileIntent(path);
				break;
			case "video":
			case "safe_video":
			case "blink-video":
				getFileIntent(path);
				break;
			case "file":
			case "safe_file":
			case "blink-file":
				getFileIntent(path);
				break;
		}
	}

}
