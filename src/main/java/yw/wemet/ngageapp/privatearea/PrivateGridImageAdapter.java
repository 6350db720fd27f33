/*
 * Backs a grid of private-area gallery entries (images, videos, audio and folders), binding each
 * entry to a recycled cell and routing taps on it. getView inflates or reuses a cell, initView
 * hides every child, and populateHolder shows only the children that match the entry's subcategory
 * and attaches the listeners. Video thumbnails come from cacheBitmap, which initCacheBitmap
 * refills whenever setPathPrivateAdapter or tempPrivateGalPath replaces the list with one fetched
 * from the Communicator. showDeleteIcon is selection-mode state shared by all cells, and each
 * selection change is reported to the observer by position.
 */
package yw.wemet.ngageapp.privatearea;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore.Video.Thumbnails;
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
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class PrivateGridImageAdapter extends ArrayAdapter<GalleryImage> {
	private Activity _activity;
	/**
	 * Passed to super at construction, but later reassigned by the navigation methods, which is
	 * why getCount and getItem are overridden to read this field.
	 */
	private ArrayList<GalleryImage> _filePaths;
	private GridViewActivity.PrivateObserver observer;
	/**
	 * When true, every bound cell shows its checkbox. A long click sets it, and unchecking an
	 * image or video cell clears it.
	 */
	public boolean showDeleteIcon;
	private int viewResourceId;
	final List<GalleryImage> tFileList = new ArrayList<GalleryImage>();
	String galleryPath;
	String folderPath;
	/**
	 * Keyed by the entry's stored path, which for encrypted videos is the encrypted path, so
	 * populateHolder can look up getImagepath directly.
	 */
	HashMap<String, Bitmap> cacheBitmap;
	
	Communicator communicator;

	/**
	 * Host callbacks: the two get methods supply the entries for a folder (Backward when going up,
	 * Forward when opening one), and the set methods receive the current title and path.
	 */
	public interface Communicator {
		public void setNamePrivateArea(String pathName);
		public void setPathPrivateArea(String folderName, String pathName,boolean isForward);
		public void goFolderPrivateArea();
		public ArrayList<GalleryImage> getPrivateAreaFilesBackward(String pathName);
		public ArrayList<GalleryImage> getPrivateAreaFilesForward(String pathName, boolean isForward);
	}
	
	// constructor
	public PrivateGridImageAdapter(Activity activity, int viewResourceId, ArrayList<GalleryImage> filePaths, GridViewActivity.PrivateObserver observer, String galleryPath, Communicator communicator) {
		// Thumbnails for all videos, including decrypting encrypted ones, are built synchronously
		// on this thread before the constructor returns.
		super(activity, viewResourceId, filePaths);
		this._activity = activity;
		this.viewResourceId = viewResourceId;
		this._filePaths = filePaths;
		this.observer = observer;
		this.showDeleteIcon = false;
		this.galleryPath = galleryPath;
		this.folderPath = folderPath;
		cacheBitmap = new HashMap<>(filePaths.size());
		this.communicator = communicator;
		// Must run after cacheBitmap and _filePaths are assigned, since it reads the list and
		// fills the map.
		initCacheBitmap();
	}


	/**
	 * Builds video thumbnails up front for every video entry of the current list, again each time
	 * the list is replaced. Plain videos get theirs here.
	 * Encrypted videos get theirs from DecryptMediaNgageGallery. Images are decrypted per bind in
	 * populateHolder instead.
	 */
	private void initCacheBitmap() {
		for (GalleryImage galleryImage : this._filePaths) {
			// Only video entries get a cached thumbnail; getSubcategory must be non-null here.
			if(galleryImage.getSubcategory().equalsIgnoreCase("video")){
				String uriString = galleryImage.getImagepath();
				
				// Decrypt private area siccura videos.
				if(CryptoHelper.isSiccuraExtension(uriString)){
					String videoRealUri = CryptoHelper.stripSiccuraExtension(uriString);
					// Example: if stripping gives /a/b/clip.mp4, the text after the last slash is
					// clip.mp4, so the decrypted copy is written to the video sent tmp folder plus
					// /clip.mp4.
					String videoRealFileName = videoRealUri.substring(videoRealUri.lastIndexOf("/") + 1, videoRealUri.length());
					DecryptMediaNgageGallery(uriString, "video", FolderDirectories.get_NGAGE_FOLDER_VIDEO_SENT_TMP() + "/" + videoRealFileName);
					// Skips the plain-video path because the decrypt helper stores the thumbnail
					// itself.
					continue;
				}
				Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(uriString,
						Thumbnails.MICRO_KIND);
				// createVideoThumbnail returns null for an unreadable file, so the map can hold
				// null and the cell then shows no picture.
				cacheBitmap.put(uriString, bitmap);
			}
           }
	}

	@Override
	public int getCount() {
		return this._filePaths.size();
	}

	@Override
	public GalleryImage getItem(int position) {
		return this._filePaths.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they do not stay stable when the list is replaced.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) _activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		ViewHold holder;
		if (convertView == null) {
			convertView = inflater.inflate(viewResourceId, parent, false);
			holder = initHolder(new ViewHold(), convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHold) convertView.getTag();
		}
		// A recycled cell may still show children left over from another subcategory, so
		// everything is hidden first and populateHolder re-shows what it needs.
		initView(holder);
		holder = populateHolder(holder, convertView, position);
		return convertView;
	}

	private void initView(ViewHold holder) {
		holder.relativeLayout.setVisibility(View.GONE);
		holder.chkimage.setVisibility(View.GONE);
		holder.imageview.setVisibility(View.GONE);
		holder.playIcon.setVisibility(View.GONE);
		holder.imageText.setVisibility(View.GONE);
		holder.folderName.setVisibility(View.GONE);
	}

	private ViewHold initHolder(ViewHold holder, View convertView) {
		holder.chkimage = (CheckBox) convertView.findViewById(R.id.chkimage);
		holder.imageview = (ImageView) convertView.findViewById(R.id.image);
		holder.playIcon = (ImageView) convertView.findViewById(R.id.imvVideoPlay);
		holder.folderName = (TextView) convertView.findViewById(R.id.folderName);
		 holder.imageText = (TextView)convertView.findViewById(R.id.imageText);
		holder.relativeLayout = (RelativeLayout) convertView
				.findViewById(R.id.imageRelativeLayout);

		return holder;
	}

	public class ViewHold {
		CheckBox chkimage;
		ImageView imageview;
		TextView folderName;
		TextView imageText;
		ImageView playIcon;
		RelativeLayout relativeLayout;
	}

	private ViewHold populateHolder(final ViewHold holder, final View convertView, final int position) {
		final GalleryImage gallery = _filePaths.get(position);
		
		// In selection mode image and video cells get a green background, while audio and folder
		// cells stay transparent.
		if (showDeleteIcon) {
			holder.chkimage.setVisibility(View.VISIBLE);
			if (gallery.getSubcategory().equalsIgnoreCase("audio")
					|| gallery.getSubcategory().equalsIgnoreCase("folder")) {
				holder.relativeLayout.setBackgroundColor(Color.TRANSPARENT);
			} else {
				holder.relativeLayout.setBackgroundColor(Color.GREEN);
			}
		} else {
			holder.chkimage.setVisibility(View.GONE);
			holder.relativeLayout.setBackgroundColor(Color.TRANSPARENT);
		}
		
		if (gallery != null) {
			final String sub = gallery.getSubcategory();
			
			// The listeners below use this value as it was at bind time; each toggle calls
			// notifyDataSetChanged so the cell is rebound afterwards.
			final boolean isChecked = gallery.isChkImage();
			holder.chkimage.setChecked(isChecked);

			if (sub.equalsIgnoreCase("image")) {
				String uri = gallery.getImagepath();
			
				// Images are decrypted on every bind on the calling thread. A null or empty path
				// leaves the cell with all children hidden.
				if(uri != null && !uri.equalsIgnoreCase("")){
					Bitmap bitmap = UtilFunctions.getInstance().Decryption(uri);
					holder.imageview.setVisibility(View.VISIBLE);
					holder.relativeLayout.setVisibility(View.VISIBLE);
					holder.imageview.setImageBitmap(bitmap);
					holder.folderName.setVisibility(View.GONE);
					holder.imageText.setVisibility(View.GONE);
					holder.playIcon.setVisibility(View.GONE);
				}
			} else if (sub.equalsIgnoreCase("video")) {

				try {
					// A missing cache entry yields null, leaving the image empty while the play
					// icon still shows.
					final Bitmap bitmap1 = cacheBitmap.get(gallery
							.getImagepath());
					holder.imageview.setImageBitmap(bitmap1);
					holder.imageview.setVisibility(View.VISIBLE);
					holder.imageText.setVisibility(View.GONE);
					holder.folderName.setVisibility(View.GONE);
					holder.relativeLayout.setVisibility(View.VISIBLE);
					holder.playIcon.setVisibility(View.VISIBLE);

				} catch (Exception e) {
					PrintUtil.printStackTrace(e);
				}

			} else if (sub.equalsIgnoreCase("audio")) {
				holder.imageText.setVisibility(View.VISIBLE);
				holder.folderName.setVisibility(View.GONE);
				holder.imageText.setVisibility(View.VISIBLE);
				holder.relativeLayout.setVisibility(View.VISIBLE);
				holder.imageview.setVisibility(View.GONE);
				// A glyph from the SvgFont typeface stands in for a thumbnail.
				holder.imageText.setTypeface(SvgFont.getTypeFace(_activity));
				holder.imageText.setText("\ue614");
				 holder.playIcon.setVisibility(View.GONE);
			} else if (sub.equalsIgnoreCase("folder")) {
				String folder = gallery.getFolderName();
				 holder.imageview.setVisibility(View.GONE);
				  holder.playIcon.setVisibility(View.GONE);
				holder.folderName.setVisibility(View.VISIBLE);
				holder.relativeLayout.setVisibility(View.VISIBLE);
				// Folder cells never show a checkbox, even in selection mode.
				holder.chkimage.setVisibility(View.GONE);
				holder.imageText.setVisibility(View.VISIBLE);
				holder.imageText.setTypeface(SvgFont.getTypeFace(_activity));
				holder.imageText.setText("\ue68b");
				
				holder.folderName.setText(folder);
			}
			
			// One text-view listener serves several subcategories: a folder tap opens the folder,
			// an audio tap plays the file or toggles it, and a video tap plays the file.
			holder.imageText.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (gallery.getSubcategory().equalsIgnoreCase("folder")) {
						
						// Replaces the whole list with the folder's contents and tells the host
						// the new name and path.
						setPathPrivateAdapter(gallery.getFolderName(), galleryPath);
						
					} else if (gallery.getSubcategory().equalsIgnoreCase(
							"audio")) {
						if (holder.chkimage.getVisibility() != View.VISIBLE) {
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_VIEW);
							
							File f = null;
							// An encrypted file is decrypted to one fixed audio path, and that
							// path is what gets shared with the player.
							if(CryptoHelper.isSiccuraExtension(gallery.getImagepath())){
								UtilFunctions.getInstance()
								.DecryptionAudioOrVideo(
												gallery.getImagepath(),
												"audio", false, null);

								f = new File(FolderDirectories.get_NGAGE_AUDIO_DECRYPTION());
							} else {
								f = new File(
										gallery.getImagepath());
							}
							// The authority is the package name plus .provider, which must match a
							// declared FileProvider. The read grant below lets the external player
							// open the content URI.
							intent.setDataAndType(FileProvider.getUriForFile(_activity, _activity.getPackageName() + ".provider", f), "audio/*");
							
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
							_activity.startActivity(intent);
						} else {
							try {
								// Toggles selection and reports the new state with this position
								// so the observer can track items for deletion.
								if (isChecked) {
									gallery.setSelected(false);
									holder.chkimage.setChecked(false);
									notifyDataSetChanged();
									if (observer != null) {
										observer.deleteItemPrivate(position,
												false);
									}
								} else {
									gallery.setSelected(true);
									if (observer != null) {
										observer.deleteItemPrivate(position,
												true);
									}

									holder.chkimage.setChecked(true);
									notifyDataSetChanged();
								}
							} catch (Exception e) {
								PrintUtil.printStackTrace(e);
							}
						}
					} else if (gallery.getSubcategory().equalsIgnoreCase(
							"video")) {

						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);

						File f = null;
						// Encrypted videos are decrypted to a fixed video path before being handed
						// to the player as a file URI.
						if(CryptoHelper.isSiccuraExtension(gallery.getImagepath())){
							UtilFunctions.getInstance()
									.DecryptionAudioOrVideo(
											gallery.getImagepath(),
											"video", false, null);

							f = new File(FolderDirectories.get_NGAGE_VIDEO_DECRYPTION());
						} else {
							f = new File(
									gallery.getImagepath());
						}
						
						intent.setDataAndType(Uri.fromFile(f), "video/*");
						
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						_activity.startActivity(intent);

					}
				}
			});
			
			// A long click puts every cell into selection mode by setting the shared flag and
			// rebinding the grid.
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
			
			holder.imageview.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// In selection mode a tap toggles the item, and unchecking also leaves
					// selection mode. Otherwise the viewer opens on this position.
					if (holder.chkimage.getVisibility() == View.VISIBLE) {
						try {
							if (isChecked) {
								showDeleteIcon = false;
								gallery.setSelected(false);
								holder.chkimage.setChecked(false);
								notifyDataSetChanged();
								if (observer != null) {
									observer.deleteItemPrivate(position, false);
								}
							} else {
								gallery.setSelected(true);
								if (observer != null) {
									observer.deleteItemPrivate(position, true);
								}

								holder.chkimage.setChecked(true);
								notifyDataSetChanged();
							}
						} catch (Exception e) {
							PrintUtil.printStackTrace(e);
						}
					} else {
						Intent intent = new Intent(_activity,
								PrivateImageViewer.class);
						intent.putExtra("position", position);
						intent.putExtra("MediaPath", gallery
								.getSubcategory());
						intent.putExtra("type", "private");
						// The list goes in as a Serializable extra, so every GalleryImage in it
						// must be serializable as well.
						intent.putExtra("arraylist", _filePaths);
						
						intent.putExtra("folderPath", folderPath);
						intent.putExtra("galleryPath", galleryPath);
						// The result returns to the activity's onActivityResult under request code
						// 22.
						_activity.startActivityForResult(intent,
								22);
					}
				}
			});
		}
		return holder;
	}
	
	 /**
	  * Goes back up a level. An empty name or path, or the name storage, leaves the list unchanged
	  * and only sets the title to Gallery.
	  */
	 public void tempPrivateGalPath(String name, String path){
		  if(!name.equalsIgnoreCase("") && !path.equalsIgnoreCase("") && !name.equalsIgnoreCase("storage")){
			  this.galleryPath = path;
			  // Clearing first also empties the list object that ArrayAdapter received at
			  // construction, before the field is pointed at the new list.
			  _filePaths.clear();
			  _filePaths = communicator.getPrivateAreaFilesBackward(name);
			  initCacheBitmap();
			  communicator.setNamePrivateArea(name);
			  communicator.setPathPrivateArea(name, path,false);
			  notifyDataSetChanged();
		  } else {
			  communicator.setNamePrivateArea("Gallery");
		  }
	 }
	 
	 
	 /**
	  * Empties the grid in place without fetching a new list.
	  */
	 public void notifyPrivateGridAdapter(){
		 _filePaths.clear();
		 notifyDataSetChanged();
	 }
	 
	 /**
	  * Opens a folder; it mirrors tempPrivateGalPath, but uses the forward fetch and passes true
	  * to the host.
	  */
	 public void setPathPrivateAdapter(String folderName, String path){
		  _filePaths.clear();
			_filePaths = communicator.getPrivateAreaFilesForward(folderName, true); 
		  initCacheBitmap();
		  communicator.setNamePrivateArea(folderName);
		  communicator.setPathPrivateArea(folderName, path,true);
		  notifyDataSetChanged();
	 }
	 
	 /**
	  * Reads the whole encrypted file into memory, decodes it with the derived key, writes the
	  * plaintext to videoRealUri and caches a thumbnail under the encrypted path. Every type
	  * branch writes to the same path. Any exception is only logged, and then no thumbnail is
	  * cached.
	  */
	 private void DecryptMediaNgageGallery(String uriString, String type, String videoRealUri) {
			try {
				CryptClass cc = new CryptClass();
				File imageF = new File(uriString);
				byte[] bVideo = UtilFunctions.getInstance().getImageFile(imageF);
				byte[] bdecryptedVideo = cc
						.decodeFile(
								UtilFunctions.generateKey(UtilFunctions
										.getKey()), bVideo);

				File f;
				if (type.equalsIgnoreCase("audio")) {
					f = new File(videoRealUri);
				} else if (type.equalsIgnoreCase("image")) {
					f = new File(videoRealUri);
				} else {
					f = new File(videoRealUri);
				}

				if (!f.exists()) {
					f.createNewFile();
				}

				FileOutputStream fos = new FileOutputStream(f);
				fos.write(bdecryptedVideo);
				fos.flush();
				fos.close();
				Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoRealUri,
						Thumbnails.MICRO_KIND);
				
				cacheBitmap.put(uriString, bitmap);
				
				// The decrypted copy is removed once the thumbnail exists, so the plaintext file
				// lives only while the thumbnail is extracted.
				File deleteTmpVideoFile = new File(videoRealUri);
				if (deleteTmpVideoFile.exists()) {
					deleteTmpVideoFile.delete();
				}
				// Rebinds the cells so they pick up the thumbnail just cached.
				notifyDataSetChanged();
			} catch (Exception e) {
				PrintUtil.printStackTrace(e);
			}
		}
}
