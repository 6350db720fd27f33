/*
 * Shows the entries of a private gallery in a RecyclerView grid and lets the user open or select
 * them. The constructor takes a path-keyed map of decrypted bitmaps from the fragment. Images that
 * CryptoHelper.isSiccuraExtension accepts, and every video, are drawn from that map, while other
 * images go through ImageLoader; audio, folder and file entries show a font glyph. A long press
 * turns on selection mode through the shared showDeleteIcon flag and rebinds every row. In that
 * mode, taps toggle selection and report it to the observer; otherwise taps open a nested folder,
 * a media player, the image viewer or a file viewer. newDecryption can add more bitmaps to the
 * same map from the chat database.
 */
package yw.wemet.ngageapp.NgageGallery;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import org.sqlite.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import yw.wemet.ngageapp.InApp.util.Base64;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.Sharing.SocialPlatform;
import yw.wemet.ngageapp.SvgFont;
import yw.wemet.ngageapp.chat_util.Chat_Db_Helper;
import yw.wemet.ngageapp.chats.adapter.ImageLoader;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.privatearea.GalleryImage;
import yw.wemet.ngageapp.privatearea.PrivateImageViewer;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * Binds GalleryImage entries to GalleryViewHolders; each row's listeners are rebuilt on every bind
 * and capture that row's position and entry.
 */
public class NgageGalleryRecyclerAdapter extends RecyclerView.Adapter<GalleryViewHolders> {

	/**
	 * Used for fragment transactions, font lookup and starting activities; it must be an
	 * NgageGalleryActivity because the constructor casts it.
	 */
	private Activity _activity;
	/**
	 * The adapter keeps this list without copying it, so getItemCount and the viewer intent see
	 * whatever the caller later puts in it.
	 */
	private ArrayList<GalleryImage> _filePaths;

	/**
	 * Selection-mode flag read by every bind to show or hide checkboxes; a long press on any row
	 * sets it to true.
	 */
	public boolean showDeleteIcon;
	/**
	 * Receives selectItem(position, selected) on each toggle; it may be null, so each call is
	 * guarded.
	 */
	GalleryFragment.SelectCounter observer;
	public NgageGalleryRecyclerAdapter(GalleryFragment fragment, Activity activity, ArrayList<GalleryImage> list,
									   GalleryFragment.SelectCounter observer, String ngageGalleryPath , boolean isFromMessageactivity) {
		this._activity = activity;
		this._filePaths = list;
		showDeleteIcon = false;
		this.isFromMessageactivity=isFromMessageactivity;
		this.observer = observer;
		// Stores the gallery root in a static field of the activity, which the folder navigation
		// and the viewer intent below read back.
		NgageGalleryActivity.ngageGalleryPath = ngageGalleryPath;
		// Throws ClassCastException if the activity is not an NgageGalleryActivity.
		shareObj = ((NgageGalleryActivity)activity).getShareObj();
		cacheBitmap = new HashMap<>(list.size());
		// Replaces the map made on the previous line, so the map in use is exactly the one the
		// fragment returns for these paths.
		cacheBitmap=fragment.newDecryption(_filePaths);
	}

	@Override
	public GalleryViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.grid_item_sharing, null);
		return new GalleryViewHolders(itemView);

	}

	@Override
	public void onBindViewHolder(GalleryViewHolders holder, int position) {
		populateHolder(holder, position);
	}

	@Override
	public int getItemCount() {
		return this._filePaths.size();
	}

	/**
	 * Forwarded to the image viewer as the folderPath extra.
	 */
	String folderPath;


	/**
	 * Decrypted thumbnails keyed by media path; lookups during binding use gallery.getImagepath(),
	 * so a bitmap shows only when the stored key equals that path exactly.
	 */
	HashMap<String, Bitmap> cacheBitmap;

	/**
	 * Reads the stored media rows for one conversation from the chat database, decrypts each image
	 * and adds it to cacheBitmap under its normalized path.
	 */
	public void newDecryption(String conversationID,boolean isfromMyConversation){

		String selfXMPPID = UtilFunctions.getSelfXMPPID(_activity);
		// The first placeholder makes the CASE pick the peer column (receiver when self sent the
		// message, otherwise sender) to join against ngagecon; the second matches the subject to
		// conversationID.
		String query = "select ch.subject, ch.mediaLocalPath, ch.yek from chats as ch left join ngagecon as ng on " +
				"        case when ch.sender = ?" +
				"        then ch.reciever else ch.sender end= ng.xmpp_jid" +
				"        where ch.subject = ?";

		// The third placeholder filters rows by direction: with the flag set, only rows whose
		// receiver is self; otherwise only rows whose sender is self.
		if(isfromMyConversation){

			query = query+" and ch.reciever = ?";

		}else {

			query = query+" and ch.sender = ?";

		}
		// Argument order must follow the placeholders: self id, conversation id, then self id
		// again.
		String[] queryArgs = new String[]{String.valueOf(selfXMPPID), String.valueOf(conversationID),
				String.valueOf(selfXMPPID)};



		Chat_Db_Helper chat_db_helper = new Chat_Db_Helper();
		Cursor cursor=null;

		try {
			SQLiteDatabase sqLiteDatabase = chat_db_helper.getChatDb().getReadableDatabase();
			cursor = sqLiteDatabase.rawQuery(query, queryArgs);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {

					String subjectId = cursor.getString(cursor.getColumnIndex("subject"));
					String mediaLocalPath = cursor.getString(cursor.getColumnIndex("mediaLocalPath"));
					// In a do-while, continue jumps to the moveToNext condition, so rows without a
					// local path are skipped, not retried.
					if(mediaLocalPath == null) {
						continue;
					}
					// String.replace changes every non-overlapping pair, for example "/a//b"
					// becomes "/a/b", so the cache key matches a single-slash path.
					if(mediaLocalPath.contains("//")) {
						mediaLocalPath= mediaLocalPath.replace("//","/");

					}
					String enc_aes = cursor.getString(cursor.getColumnIndex("yek"));
					// The per-row AES key is stored Base64-encoded and RSA-encrypted; it is
					// decrypted with the private key found by the user's own mobile number.
					String aesKey = CryptoHelper.decryptWithRSA(Base64.decode(enc_aes),CryptoHelper.getPrivateKey(UtilFunctions.getInstance().
							getSelfMobileNo(MainApp.getInstance())));
					// Rows whose key cannot be recovered are left out of the cache.
					if(aesKey!=null) {
						Bitmap bitmap= CryptoHelper.decryptMyImageFile(mediaLocalPath, aesKey);
						if (mediaLocalPath != null&&bitmap!=null) {
							cacheBitmap.put(mediaLocalPath,bitmap);
						}
					}

				} while (cursor.moveToNext());

			}
		}catch (Exception e){
			PrintUtil.printStackTrace(e);
		}finally {
			// Closing here runs on both the normal and the exception path.
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	private boolean isFromMessageactivity=false;

	/**
	 * Sets visibility, icon, selection tint and listeners for one row; views are recycled, so each
	 * branch sets the visibility of the views it uses.
	 */
	private GalleryViewHolders populateHolder(final GalleryViewHolders holder,
											  final int position) {

		final GalleryImage gallery = _filePaths.get(position);



		// Selection mode shows the checkbox overlay on every row, but the folder branch below
		// hides it again, so folders cannot be selected.
		if (showDeleteIcon) {
			holder.frameLayout.setVisibility(View.VISIBLE);
			holder.myCheckBox.setVisibility(View.VISIBLE);
			if (gallery.getSubcategory().equalsIgnoreCase("folder")) {
				holder.relativeLayout.setBackgroundColor(Color.TRANSPARENT);
			}

		} else {
			holder.myCheckBox.setVisibility(View.GONE);
			holder.frameLayout.setVisibility(View.GONE);
			holder.relativeLayout.setBackgroundColor(Color.TRANSPARENT);
		}

		if (gallery != null) {
			final String subcategory = gallery.getSubcategory();
			final boolean isChecked = gallery.isChkImage();
			if (showDeleteIcon) {
				// isChecked is read once here and captured by the click listeners, so a tap
				// toggles from the value seen at this bind.
				if (isChecked) {
					holder.myCheckBox.setChecked(true);
					holder.relativeLayout
							.setBackgroundColor(Color
									.parseColor("#90000000"));// "COLOR_GRAY"

				} else {
					holder.myCheckBox.setChecked(false);
					holder.relativeLayout.setBackgroundColor(Color.TRANSPARENT);
				}

			}
			String imagepath = gallery.getImagepath();
			if (subcategory.equalsIgnoreCase("image")) {
				// An image entry with a null or empty path changes no views in this branch.
				if (imagepath != null && !imagepath.equalsIgnoreCase("")) {

					if(CryptoHelper.isSiccuraExtension(imagepath)) {
						// A path missing from the cache gives null, which leaves the image view
						// empty.
						holder.imageview.setImageBitmap(cacheBitmap.get(imagepath));

					}else {
						// Other images are loaded through ImageLoader at 100 by 100.
						ImageLoader.getInstance().loadImageWithHeightWidth(
								holder.imageview, imagepath, 100, 100);
					}
					holder.imageview.setVisibility(View.VISIBLE);
					holder.relativeLayout.setVisibility(View.VISIBLE);
					holder.folderName.setVisibility(View.GONE);
					holder.imageText.setVisibility(View.GONE);
					holder.playIcon.setVisibility(View.GONE);
				}
			} else if (subcategory.equalsIgnoreCase("video")) {
				try {

					holder.imageview.setVisibility(View.VISIBLE);
					// Video thumbnails come only from the decrypted cache, whatever the extension.
					holder.imageview.setImageBitmap(cacheBitmap.get(imagepath));
					holder.imageText.setVisibility(View.GONE);
					holder.folderName.setVisibility(View.GONE);
					holder.relativeLayout.setVisibility(View.VISIBLE);
					holder.playIcon.setVisibility(View.VISIBLE);


				} catch (Exception e) {
					PrintUtil.printStackTrace(e);
				}
			} else if (subcategory.equalsIgnoreCase("audio")) {
				holder.imageText.setVisibility(View.VISIBLE);
				holder.folderName.setVisibility(View.GONE);
				holder.imageText.setVisibility(View.VISIBLE);
				holder.relativeLayout.setVisibility(View.VISIBLE);
				holder.imageview.setVisibility(View.GONE);
				holder.imageText.setTypeface(SvgFont.getTypeFace(_activity));
				holder.imageText.setText("\ue614");
				holder.playIcon.setVisibility(View.GONE);
			} else if (subcategory.equalsIgnoreCase("folder")) {
				String folderName = gallery.getFolderName();
				holder.imageview.setVisibility(View.GONE);
				holder.playIcon.setVisibility(View.GONE);
				holder.folderName.setVisibility(View.VISIBLE);
				holder.relativeLayout.setVisibility(View.VISIBLE);
				holder.myCheckBox.setVisibility(View.GONE);
				holder.frameLayout.setVisibility(View.GONE);
				holder.imageText.setVisibility(View.VISIBLE);
				holder.imageText.setTypeface(SvgFont.getTypeFace(_activity));
				holder.imageText.setText("\ue68b");
				holder.folderName.setText(folderName);
			} else if (subcategory.equalsIgnoreCase("file")) {
				holder.imageText.setVisibility(View.VISIBLE);
				holder.folderName.setVisibility(View.GONE);
				holder.imageText.setVisibility(View.VISIBLE);
				holder.relativeLayout.setVisibility(View.VISIBLE);
				holder.imageview.setVisibility(View.GONE);
				holder.imageText.setTypeface(SvgFont.getTypeFace(_activity));
				holder.imageText.setText("\ue92d");
				holder.playIcon.setVisibility(View.GONE);
			}

			// Tapping the glyph acts on the entry type; for audio and file, a visible checkbox
			// (selection mode) blocks the action.
			holder.imageText.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {
					if (gallery.getSubcategory().equalsIgnoreCase("folder")) {

						notifyDataSetChanged();
						// Opens the folder by replacing the current fragment with a new
						// GalleryFragment for the folder name and the same gallery root.
						FragmentTransaction transaction = _activity
								.getFragmentManager().beginTransaction();
						Bundle args = new Bundle();
						args.putString("folderPath", gallery.getFolderName());
						args.putString("galleryPath",
								NgageGalleryActivity.ngageGalleryPath);

						GalleryFragment fragment = new GalleryFragment();
						fragment.setArguments(args);
						transaction.replace(R.id.fragment_container, fragment,
								"HELLO");
						transaction.commit();
					} else if (gallery.getSubcategory().equalsIgnoreCase(
							"audio")) {

						if (holder.myCheckBox.getVisibility() != View.VISIBLE) {

							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_VIEW);
							Uri uri;
							if (CryptoHelper.isSiccuraExtension(gallery.getImagepath())) {
								// Encrypted audio is first decrypted to one fixed location, and
								// the player is given that file instead of the original.
								UtilFunctions.getInstance().DecryptionAudioOrVideo(gallery.getImagepath(),
										"audio",false,"");
								uri = Uri.fromFile(new File(FolderDirectories.NGAGE_AUDIO_DECRYPTION));
							} else {
									uri = Uri.fromFile(new File(gallery
											.getImagepath()));
							}
							intent.setDataAndType(uri, "audio/*");
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							_activity.startActivity(intent);
						}

					} else if (gallery.getSubcategory().equalsIgnoreCase(
							"video")) {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						Uri uri;
						if (CryptoHelper.isSiccuraExtension(gallery.getImagepath())) {
							// Video is decrypted to its own fixed location; this listener has no
							// selection-mode check.
							UtilFunctions.getInstance().DecryptionAudioOrVideo(gallery.getImagepath(),
									"video",false,"");
							uri = Uri.fromFile(new File(FolderDirectories.NGAGE_VIDEO_DECRYPTION));
						} else {
								uri = Uri.fromFile(new File(gallery
										.getImagepath()));
						}
						intent.setDataAndType(uri, "video/*");
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						_activity.startActivity(intent);
					} else if (gallery.getSubcategory().equalsIgnoreCase(
							"file")) {
						if (holder.myCheckBox.getVisibility() != View.VISIBLE) {

							onClickSendFile(_activity, gallery.getImagepath());

						}
					}
				}
			});

			// A long press starts selection mode once; rebinding all rows makes every checkbox
			// appear, and returning true consumes the press so no click follows.
			holder.imageview.setOnLongClickListener(new View.OnLongClickListener() {

				public boolean onLongClick(View paramView) {
					if (holder.myCheckBox.getVisibility() == View.GONE) {
						holder.frameLayout.setVisibility(View.VISIBLE);
						holder.myCheckBox.setVisibility(View.VISIBLE);

						showDeleteIcon = true;

						notifyDataSetChanged();
					}
					return true;
				}
			});
			holder.imageText.setOnLongClickListener(new View.OnLongClickListener() {

				public boolean onLongClick(View paramView) {
					if (holder.myCheckBox.getVisibility() == View.GONE) {
						holder.frameLayout.setVisibility(View.VISIBLE);
						holder.myCheckBox.setVisibility(View.VISIBLE);

						showDeleteIcon = true;

						notifyDataSetChanged();
					}

					return true;
				}
			});

			// Tapping the checkbox overlay flips selection based on the bound isChecked, updates
			// the entry and tint, tells the observer, and rebinds all rows.
			holder.frameLayout.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v)

				{
					try {
						if (isChecked) {

							holder.relativeLayout
									.setBackgroundColor(Color.TRANSPARENT);
							holder.myCheckBox.setChecked(false);
							gallery.setSelected(false);
							notifyDataSetChanged();
							if (observer != null)
								observer.selectItem(position, false);
						} else {
							holder.relativeLayout
									.setBackgroundColor(Color.parseColor("#90000000"));// "COLOR_GRAY"
							holder.myCheckBox.setChecked(true);
							if (observer != null)
								observer.selectItem(position, true);
							gallery.setSelected(true);
							notifyDataSetChanged();

						}
					} catch (Exception e) {
						PrintUtil.printStackTrace(e);
					}

				}
			});

			// In selection mode a tap toggles selection like the overlay does; otherwise it opens
			// the entry.
			holder.imageview.setOnClickListener(new View.OnClickListener() {

				public void onClick(View paramView) {

					if (holder.myCheckBox.getVisibility() == View.VISIBLE) {
						try {
							if (isChecked) {
								holder.myCheckBox.setChecked(false);
								holder.relativeLayout
										.setBackgroundColor(Color.TRANSPARENT);
								gallery.setSelected(false);
								notifyDataSetChanged();

								if (observer != null)
									observer.selectItem(position, false);

							} else {
								holder.myCheckBox.setChecked(true);
								holder.relativeLayout
										.setBackgroundColor(Color.parseColor("#90000000"));// "COLOR_GRAY"
								gallery.setSelected(true);

								if (observer != null)
									observer.selectItem(position, true);
								notifyDataSetChanged();

							}
						} catch (Exception e) {
							PrintUtil.printStackTrace(e);
						}
					} else {
						if (gallery.getSubcategory()
								.equalsIgnoreCase("video")) {
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_VIEW);
							Uri uri;
							if (CryptoHelper.isSiccuraExtension(gallery.getImagepath())) {
								UtilFunctions.getInstance().DecryptionAudioOrVideo(gallery.getImagepath(),
										"video",false,"");
								uri = Uri.fromFile(new File(FolderDirectories.NGAGE_VIDEO_DECRYPTION));
							} else {
									uri = Uri.fromFile(new File(gallery
											.getImagepath()));
							}
							intent.setDataAndType(uri, "video/*");
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							_activity.startActivity(intent);
						} else {

							// Images open in PrivateImageViewer with the whole list and this
							// position, so the viewer can page through them.
							Intent intent = new Intent(_activity,
									PrivateImageViewer.class);
							intent.putExtra("position", position);
							intent.putExtra("MediaPath",
									gallery.getSubcategory());
							intent.putExtra("type", "private");
							intent.putExtra("ngagaGallery", "ngagaGallery");
							intent.putExtra("arraylist", _filePaths);
							intent.putExtra("folderPath", folderPath);
							intent.putExtra("galleryPath",
									NgageGalleryActivity.ngageGalleryPath);
							intent.putExtra("SOCIAL", shareObj);
							intent.putExtra("isFromMessageactivity",isFromMessageactivity);
							// The result comes back to the activity's onActivityResult with
							// request code 22.
							_activity.startActivityForResult(intent, 22);
						}
					}

				}
			});


		}

		return holder;
	}



	/**
	 * Opens a file in an external viewer, using its extension to find the MIME type.
	 */
	public void onClickSendFile(Context context, String path) {
		try {
			File file = new File(path);
			if (file.exists()) {
				if (CryptoHelper.isSiccuraExtension(path)) {
					// Encrypted files are decrypted first; a null result or a path of one
					// character or less opens nothing.
					String filePath = UtilFunctions.getInstance().DecryptionFile(path);
					if (filePath != null && filePath.length() > 1) {
						file = new File(filePath);
						// The extension is the text after the last dot, for example
						// "/d/report.pdf" gives "pdf"; a path with no dot yields the whole path,
						// for which MimeTypeMap usually returns null.
						String extension = filePath.substring(
								filePath.lastIndexOf(".") + 1,
								filePath.length());
						String mimeType = MimeTypeMap.getSingleton()
								.getMimeTypeFromExtension(extension);
						Intent intent = new Intent();
						intent.setAction(android.content.Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(file), mimeType);
						context.startActivity(intent);
					}

				} else {
					String extension = path.substring(
							path.lastIndexOf(".") + 1, path.length());
					String mimeType = MimeTypeMap.getSingleton()
							.getMimeTypeFromExtension(extension);
					Intent intent = new Intent();
					intent.setAction(android.content.Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(file), mimeType);

					context.startActivity(intent);
				}

			} else {
				// A path that does not exist shows an alert instead of launching anything.
				UtilFunctions.getInstance().showAlert(context, "No Media Found !");
			}
		} catch (Exception e) {
			// Any exception, including having no app that handles the intent, ends in this toast.
			Toast.makeText(context, "No App to perform this task ",
					Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	/**
	 * Share target taken from the activity and passed to the image viewer as the SOCIAL extra.
	 */
	SocialPlatform shareObj;
}
