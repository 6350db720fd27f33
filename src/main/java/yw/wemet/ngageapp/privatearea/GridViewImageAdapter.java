/*
 * Backs a private-gallery grid of GalleryImage items, drawing each cell as a video thumbnail, an
 * image, an audio glyph or a named folder. Video thumbnails are built up front into a map keyed by
 * the item's path, and encrypted videos are decrypted to a temporary file only long enough to take
 * a thumbnail. The public showDeleteIcon flag puts every cell into selection mode, where taps
 * toggle an item and report it to the observer instead of opening it. Folder navigation asks the
 * Communicator for a new list, replaces the held list, rebuilds thumbnails and passes the new name
 * and path back through the Communicator.
 */
package yw.wemet.ngageapp.privatearea;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore.Video.Thumbnails;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.SvgFont;
import yw.wemet.ngageapp.chats.CryptClass;
import yw.wemet.ngageapp.chats.adapter.ImageLoader;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class GridViewImageAdapter extends ArrayAdapter<GalleryImage> {

	/**
	 * Supplies the item lists for folder navigation and receives the current folder name and path;
	 * it is assigned after the constructor's first thumbnail pass, which does not use it.
	 */
	Communicator communicator;

	/**
	 * Rows actually drawn: getCount reads this field, so after navigation replaces it the grid
	 * size follows the new list.
	 */
	private ArrayList<GalleryImage> _filePaths;

	private Activity _activity;
	/**
	 * Told of each selection change through deleteItem(position, selected); every call is guarded
	 * by a null check, so it may be null.
	 */
	private GridViewActivity.Observer observer;

	/**
	 * Selection mode, read on every bind: when true each cell shows its checkbox and taps toggle
	 * selection rather than open the item.
	 */
	public boolean showDeleteIcon;
	/**
	 * Path handed forward on folder navigation and to the image viewer; tempGalleryPath overwrites
	 * it when moving back.
	 */
	String galleryPath;
	private int viewResourceId;
	 final List<GalleryImage> tFileList = new ArrayList<GalleryImage>();
	 
	
	/**
	 * Video thumbnails keyed by the item's own path, the encrypted path included, so
	 * populateHolder can look them up with getImagepath().
	 */
	HashMap<String, Bitmap> cacheBitmap;

	@SuppressWarnings("deprecation")
	public GridViewImageAdapter(Activity activity, int textViewResourceId,
			ArrayList<GalleryImage> Filepaths,
			GridViewActivity.Observer observer, String galleryPath,
			Communicator communicator) {

		super(activity, textViewResourceId, Filepaths);

		this._activity = activity;
		this.viewResourceId = textViewResourceId;
		this._filePaths = Filepaths;
		this.observer = observer;
		showDeleteIcon = false;

	
		this.galleryPath = galleryPath;
		// Sized to the list for its first fill; initCacheBitmap then fills it before any cell is
		// drawn.
		cacheBitmap = new HashMap<String, Bitmap>(this._filePaths.size());

		initCacheBitmap();
		this.communicator = communicator;
	}

	// builds video thumbnails, decrypting encrypted videos first
	private void initCacheBitmap() {
		// Only video items get entries; images load per bind and audio and folders show glyphs, so
		// they need no thumbnail.
		for (GalleryImage _filePath : _filePaths) {
			if(_filePath.getSubcategory().equalsIgnoreCase("video")){
				String path = _filePath.getImagepath();
				if (CryptoHelper.isSiccuraExtension(path)) {

					String filePathTemp = CryptoHelper
							.stripSiccuraExtension(path);
					// Takes the name after the last slash of the stripped path, e.g. /a/b/clip.mp4
					// gives clip.mp4, so the temporary copy lands in the temp video folder under
					// that name.
					String fileName = filePathTemp.substring(
							filePathTemp.lastIndexOf("/") + 1,
							filePathTemp.length());

					DecryptMediaNgageGallery(path,
							"video",
							FolderDirectories.get_NGAGE_FOLDER_VIDEO_SENT_TMP()
									+ "/" + fileName);
				} else {
					Bitmap bmThumbnail = ThumbnailUtils.createVideoThumbnail(
							path, Thumbnails.MICRO_KIND);
					// ThumbnailUtils returns null when it cannot read the file, in which case the
					// stored null later clears the cell's image.
					cacheBitmap.put(path, bmThumbnail);
				}
			}
		}
	}

	public class ViewHold {
		RelativeLayout parentlayout;
		RelativeLayout relativeLayout;
		CheckBox chkimage;
		ImageView imageview;
		ImageView playIcon;
		TextView imageText;
		TextView folderName;

		
	}

	@Override
	public int getCount() {
		return this._filePaths.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView	, ViewGroup parent) {
			
		LayoutInflater l = (LayoutInflater) _activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		GalleryImage current = _filePaths.get(position);
		
		ViewHold holder;
		
		// Standard view recycling: the holder is built once per inflated view and stored as its
		// tag, so reused views skip the findViewById lookups.
		if (convertView == null) {

			convertView = l.inflate(viewResourceId, parent, false);
			holder = new ViewHold();
			initHolder(holder, convertView);
			convertView.setTag(holder);

			// Rebuilds every video thumbnail each time a new cell view is inflated, including
			// decrypting encrypted videos again.
			initCacheBitmap();
			
		} else {
			holder = (ViewHold) convertView.getTag();
		}

		int table_num = _filePaths.size();

		// Hides every part first so a recycled view shows nothing left over from the item it held
		// before; populateHolder then reveals only what the current category needs.
		initView(holder);
		populateHolder(holder, current, convertView, table_num, position);
		 
		return convertView;
	}

	private ViewHold initHolder(ViewHold holder, View v){

		holder.parentlayout = (RelativeLayout) v.findViewById(R.id.parentlayout);
		holder.relativeLayout = (RelativeLayout) v.findViewById(R.id.imageRelativeLayout);
		holder.chkimage = (CheckBox) v.findViewById(R.id.chkimage);
		holder.imageview = (ImageView) v.findViewById(R.id.image);
		holder.playIcon = (ImageView) v.findViewById(R.id.imvVideoPlay);
		holder.imageText = (TextView) v.findViewById(R.id.imageText);
		holder.folderName = (TextView) v.findViewById(R.id.folderName);
		 
		return holder;
	}
	
	private void initView(ViewHold holder){
		
		holder.relativeLayout.setVisibility(View.GONE);
		holder.chkimage.setVisibility(View.GONE);
		holder.imageview.setVisibility(View.GONE);
		holder.playIcon.setVisibility(View.GONE);
		holder.imageText.setVisibility(View.GONE);
		holder.folderName.setVisibility(View.GONE);
		
	}
	
	private ViewHold populateHolder(final ViewHold holder, final GalleryImage current,
			View v, int table_num, final int position){

		// In selection mode only images and videos get the colored cell background; audio and
		// folder cells stay transparent.
		if (showDeleteIcon) {

			holder.chkimage.setVisibility(View.VISIBLE);

			if (!current.getSubcategory().equalsIgnoreCase("audio")
					&& !current.getSubcategory().equalsIgnoreCase("folder")) {
				holder.relativeLayout.setBackgroundColor(0xFF00FF00);
			} else {
				holder.relativeLayout.setBackgroundColor(Color.TRANSPARENT);
			}
		} else {
			holder.chkimage.setVisibility(View.GONE);
			holder.relativeLayout.setBackgroundColor(Color.TRANSPARENT);
		}

		if (current != null) {

			// Captured at bind time, so the click handlers below toggle from the state at the last
			// bind; each toggle calls notifyDataSetChanged, which rebinds the cell with a fresh
			// value.
			final boolean isChecked = current.isChkImage();
			String category = current.getSubcategory();
		 
			holder.chkimage.setChecked(isChecked);

			if (category.equalsIgnoreCase("video")) {

				// A missing key or a failed thumbnail yields null here, which leaves the image
				// view empty.
				holder.imageview.setImageBitmap(cacheBitmap.get(current.getImagepath()));
				holder.imageview.setVisibility(View.VISIBLE);
				holder.imageText.setVisibility(View.GONE);
				holder.folderName.setVisibility(View.GONE);
				holder.relativeLayout.setVisibility(View.VISIBLE);
				holder.playIcon.setVisibility(View.VISIBLE);

			} else if (category.equalsIgnoreCase("image")) {

				holder.imageview.setVisibility(View.VISIBLE);

				if (CryptoHelper.isSiccuraExtension(current
						.getImagepath())) {
					// Encrypted images are decrypted synchronously on each bind; plain ones go
					// through ImageLoader at 100 by 100.
					Bitmap bitmap = UtilFunctions.getInstance().Decryption(current.getImagepath());
					holder.imageview.setImageBitmap(bitmap);
				}
				else {
					ImageLoader.getInstance().loadImageWithHeightWidth(holder.imageview, current.getImagepath(), 100, 100);
				}

				holder.playIcon.setVisibility(View.GONE);
				holder.folderName.setVisibility(View.GONE);
				holder.relativeLayout.setVisibility(View.VISIBLE);
				holder.imageText.setVisibility(View.GONE);
			} else if (category.equalsIgnoreCase("audio")) {

				holder.imageText.setVisibility(View.VISIBLE);
				holder.imageText.setTypeface(SvgFont
						.getTypeFace(_activity));
				holder.imageText.setText("\uE614");
				holder.relativeLayout.setVisibility(View.VISIBLE);
				holder.playIcon.setVisibility(View.GONE);
				holder.imageview.setVisibility(View.GONE);
				holder.folderName.setVisibility(View.GONE);

			} else if (category.equalsIgnoreCase("folder")) {

				String path = current.getFolderName();

				holder.imageview.setVisibility(View.GONE);
				holder.playIcon.setVisibility(View.GONE);
				holder.relativeLayout.setVisibility(View.VISIBLE);
				holder.folderName.setVisibility(View.VISIBLE);
				// Set after the selection-mode branch above, so folders never show a checkbox even
				// while selection mode is on.
				holder.chkimage.setVisibility(View.GONE);
				holder.imageText.setVisibility(View.VISIBLE);
				holder.imageText.setTypeface(SvgFont
						.getTypeFace(_activity));
				holder.imageText.setText("\uE68B");// folder icon glyph
				holder.folderName.setText(path);
				
			}

			// A long press on a cell with a hidden checkbox turns on selection mode for the whole
			// grid; the refresh rebinds every cell with its checkbox shown.
			holder.imageview.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {

					if (holder.chkimage.getVisibility() == View.GONE) {
						holder.chkimage.setVisibility(View.VISIBLE);
						showDeleteIcon = true;
						notifyDataSetChanged();
					}

					return true;
				}
			});

			holder.imageText.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {

					if (holder.chkimage.getVisibility() == View.GONE) {
						holder.chkimage.setVisibility(View.VISIBLE);
						showDeleteIcon = true;
						notifyDataSetChanged();
					}

					return true;
				}
			});

			// Taps on the glyph text: a folder opens its contents, audio plays or toggles
			// selection, and video opens in a viewer.
			holder.imageText.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					if (current.getSubcategory().equalsIgnoreCase("folder")) {
						setPathImageAdapter(current.getFolderName(),
								galleryPath);
					} else if (current.getSubcategory()
							.equalsIgnoreCase("audio")) {

						// When the checkbox is hidden the audio file opens in a
						// player; otherwise the tap toggles its selection.
						if (holder.chkimage.getVisibility() != View.VISIBLE) {

							Intent intent = new Intent();
							intent.setAction(android.content.Intent.ACTION_VIEW);
							File file = new File(current.getImagepath());
							// The audio file is shared through a FileProvider URI whose authority
							// is the package name plus ".provider", with read permission granted
							// to the player.
							intent.setDataAndType(FileProvider.getUriForFile(_activity, _activity.getPackageName() + ".provider", file), "audio/*");
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
							_activity.startActivity(intent);

						} else {

							try {

								if (isChecked) {
									current.setSelected(false);
									holder.chkimage.setChecked(false);

									notifyDataSetChanged();
									if (observer != null) {
										observer.deleteItem(position, false);
									}
								} else {
									current.setSelected(true);

									if (observer != null) {
										observer.deleteItem(position, true);
									}

									holder.chkimage.setChecked(true);
									notifyDataSetChanged();

								}

							} catch (Exception e) {
								PrintUtil.printStackTrace(e);
							}
						}
					} else if (current.getSubcategory().equalsIgnoreCase(
							"video")) {

						Intent intent = new Intent();
						intent.setAction(android.content.Intent.ACTION_VIEW);
						File file = new File(current.getImagepath());
						intent.setDataAndType(Uri.fromFile(file), "video/*");
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						_activity.startActivity(intent);
					}
				}
			});

			holder.imageview.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					// Selection mode decides the action: a visible checkbox means toggle this item
					// and tell the observer, otherwise open the image viewer.
					if (holder.chkimage.getVisibility() == View.VISIBLE) {
						try {

							if (isChecked) {
								current.setSelected(false);
								holder.chkimage.setChecked(false);
								notifyDataSetChanged();

								if (observer != null) {
									observer.deleteItem(position, false);
								}
							} else {
								current.setSelected(true);
								if (observer != null) {
									observer.deleteItem(position, true);
								}

								holder.chkimage.setChecked(true);

							}

						} catch (Exception e) {
							PrintUtil.printStackTrace(e);
						}
						notifyDataSetChanged();
					} else {

						Log.e("", " you clicked   ===   " + current.getSubcategory());
						Intent intent = new Intent(_activity,
								PrivateImageViewer.class);
						intent.putExtra("position", position);
						intent.putExtra("galleryPath", galleryPath);
						intent.putExtra("folderPath", current.getFolderName());
						intent.putExtra("MediaPath", current.getSubcategory());
						intent.putExtra("type", "public");
						intent.putExtra("arraylist",
								_filePaths);
						intent.putExtra("isFromPlus", true);
						// The full current list and this position go to PrivateImageViewer, which
						// reports back under request code 22.
						_activity.startActivityForResult(intent, 22);
					}
				}
			});
		}

		return holder;
	}

	/**
	 * Implemented by the hosting screen; the two getters return the list for a folder when moving
	 * back or forward, and setPath's last flag is false for back and true for forward.
	 */
	public interface Communicator {
		public void goFolder();

		public void setName(String name);

		ArrayList<GalleryImage> getGalleryFilesBackward(String name);
		
		ArrayList<GalleryImage> getGalleryFilesForward(String name, boolean backword);
		
		public void setPath(String name, String path, boolean isFutureTraverse);

	} 
	
	/**
	 * Moves back to a parent folder; an empty name or path, or a name of "storage", only resets
	 * the title to "Gallery" and keeps the current list.
	 */
	public void tempGalleryPath(String name, String path) {
		
		if(name.equalsIgnoreCase("") || path.equalsIgnoreCase("") || name.equalsIgnoreCase("storage")){
			communicator.setName("Gallery");
		}else{
			galleryPath = path;
			// Empties the old list before the field is pointed at the list the Communicator
			// returns.
			_filePaths.clear();
			
			_filePaths = communicator.getGalleryFilesBackward(name);
			initCacheBitmap();

			communicator.setName(name);
			communicator.setPath(name, path, false);
			notifyDataSetChanged();
		}

	}
	
	/**
	 * Clears the held list so getCount returns zero and the grid shows no cells.
	 */
	public void notifyGridAdapter() {
		
		_filePaths.clear();
		notifyDataSetChanged();

	}

	/**
	 * Moves forward into a folder: loads its items, rebuilds video thumbnails, then passes the
	 * folder name and the given path to the Communicator with the forward flag set.
	 */
	public void setPathImageAdapter(String path, String path1) {
		_filePaths.clear();
		
		_filePaths = communicator.getGalleryFilesForward(path, true);
		initCacheBitmap();

		communicator.setName(path);
		communicator.setPath(path, path1, true);
		notifyDataSetChanged();
	}

	// decrypts the file to a temporary copy, caches its thumbnail, then deletes the copy
	private void DecryptMediaNgageGallery(String encryptedFilePath,
			String subCategory, String decryptedImagePath) {
		try {
			CryptClass cc = new CryptClass();
			File file = new File(encryptedFilePath);

			byte[] encryptedData = UtilFunctions.getInstance().getImageFile(file);
			UtilFunctions.getInstance();

			// The whole file is read into memory and decoded in one call with the key from
			// UtilFunctions.
			byte[] decodedData = cc.decodeFile(UtilFunctions.generateKey(UtilFunctions.getKey()), encryptedData);

			File file3 = null;
			if (subCategory.equalsIgnoreCase("audio")) {
				file3 = new File(decryptedImagePath);

			} else if (subCategory.equalsIgnoreCase("image")) {
				file3 = new File(decryptedImagePath);

			} else {
				file3 = new File(decryptedImagePath);

			}
			if (!file3.exists()) {
				file3.createNewFile();
			}
			FileOutputStream fout = new FileOutputStream(file3);

			fout.write(decodedData);
			fout.flush();
			fout.close();
			Bitmap bmThumbnail = ThumbnailUtils.createVideoThumbnail(
					decryptedImagePath, Thumbnails.MICRO_KIND);

			// Stored under the encrypted path, not the temporary one, because cells look
			// thumbnails up by the item's own path.
			cacheBitmap.put(encryptedFilePath, bmThumbnail);

			// The decrypted copy is removed as soon as the thumbnail exists, so only the bitmap
			// stays in memory.
			File file4 = new File(decryptedImagePath);

			if (file4.exists()) {
				file4.delete();
			}
			notifyDataSetChanged();

		} catch (Exception e) {
			// Any failure in reading, decoding or writing is logged and no entry is added, so that
			// video's cell shows no thumbnail.
			PrintUtil.printStackTrace(e);
		}
	}
}
