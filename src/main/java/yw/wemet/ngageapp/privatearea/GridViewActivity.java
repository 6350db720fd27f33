/*
 * Shows the media of one private-area folder as a grid and lets the user filter it, add
 * subfolders, select items, and then delete, share or move them. onCreateView reads the folder
 * from the fragment arguments, has FindFiles scan it into imagePaths, and binds a fresh adapter
 * built by gridAdapter; every later rescan repeats that same three-step sequence. FindFiles and
 * the filter dialog share the mutable galleryPath and the four filter flags, so the folder and
 * media kinds shown depend on earlier calls. Selection changes arrive through Observer, which
 * counts checked items and swaps the normal bar for the selection bar. Moving runs
 * showPublicPrivateDialog, then showPrivateFolders (browsing through the folderPath field), then
 * moveImageFrom, which copies into a private folder or decrypts into the public media store.
 */
package yw.wemet.ngageapp.privatearea;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.owncloud.android.utils.FileStorageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.Sharing.NgageSharingHelper;
import yw.wemet.ngageapp.Sharing.SocialPlatform;
import yw.wemet.ngageapp.SvgFont;
import yw.wemet.ngageapp.dialog.BaseDialog;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * A fragment holding the grid for one private folder; all dialogs it opens write their results
 * back into imagePaths, adapter and the path fields below.
 */
public class GridViewActivity extends Fragment {
	/**
	 * Number of currently checked items as reported through Observer; above zero the selection bar
	 * is shown instead of the main layout.
	 */
	public int count = 0;
	static int TAKE_PICTURE = 4;
	static int TAKE_VIDEO = 5;
	private Utils utils;

	TextView privateNewFolder;
	TextView btnFilterPrivate;
	TextView tvDelete,tvSelectAll,tvMove,tvDeselectAll,textGallery;
	View returnview;
	Button btnaddimg,btnPrivate,btnPublic;
	ImageView imageView;
	ArrayList<FolderParameters> folderParamsList=new ArrayList<FolderParameters>();
	FolderLayoutAdapter folderAdap;
	GridView privatepublicfoldersGrid;
	/**
	 * folderPath is the folder currently browsed in the move-target dialog, set by
	 * showPrivateFolders and changed by its back, item and new-folder actions.
	 */
	String folderPath,pvtarea_no,picturepath;
	/**
	 * Folder handed in through the "folderPath" argument; it is passed once to FindFiles and then
	 * set to "" so later rescans keep the folder already resolved into galleryPath.
	 */
	private String privateFolderPath;

	/**
	 * Exactly one of these four flags is set by each filter option; FindFiles reads them to decide
	 * which file kinds to list after the subfolders.
	 */
	boolean isAllMediaFilter=true;
	boolean isAudiosFilter=false;boolean isImageFilter=false;	boolean isVideoFilter=false;
	/**
	 * Folder the grid currently shows; FindFiles resolves and rewrites it, and it is also passed
	 * to each new adapter.
	 */
	String galleryPath="";
	private AppThemeClass appThemeContainer;

	/**
	 * Request codes checked in onActivityResult; only GALLERY_KITKAT_INTENT_CALLED leads to an
	 * import.
	 */
	private static final int GALLERY_KITKAT_INTENT_CALLED = 2;
	private static final int GALLERY_INTENT_CALLED = 3;
	public static final int MEDIA_TYPE_IMAGE = 6;
	public static final int MEDIA_TYPE_VIDEO = 7;

	private GalleryImage galleryimage;

	/**
	 * Backing list for the grid adapter; handlers replace it on each rescan and remove entries
	 * from it after delete or move, so the adapter must be rebuilt or notified afterwards.
	 */
	private ArrayList<GalleryImage> imagePaths = new ArrayList<GalleryImage>();
	private GridView gridView;
	private PrivateGridImageAdapter adapter;

	private int columnWidth;
	private Object bitmap;
	/**
	 * Context used for preferences and the language database in dialogs; filled by the
	 * one-argument constructor or, failing that, by getActivity() in onCreateView.
	 */
	Context context;

	public GridViewActivity(){
	}

	public GridViewActivity(Context cxt){
         this.context = cxt;

	}
	
	 /**
	  * Returns the MIME type registered for the URL's file extension, or null when MimeTypeMap
	  * knows none, e.g. "a.mp4" gives "video/mp4".
	  */
	 public static String getMimeType(String url)
	    {
	        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
	        String type = null;
	        if (extension != null) {
	            MimeTypeMap mime = MimeTypeMap.getSingleton();
	            type = mime.getMimeTypeFromExtension(extension);
	        }
	        Log.e("Type of Media: ",type+"");
	        return type;
	    }

	/**
	 * Builds the view, applies localized labels, resolves the starting folder and wires every
	 * button; handlers defined here read and replace imagePaths, adapter and galleryPath.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		returnview = inflater.inflate(R.layout.activity_grid_view,null);
		// Falls back to the host activity when the no-argument constructor was used, so later
		// dialog code has a context.
		if(context == null) context = getActivity();
		pvtarea_no = String.valueOf(MainApp.getInstance().getPrivateNo());
		gridView = (GridView) returnview.findViewById(R.id.grid_view);
		privateNewFolder = (TextView) returnview.findViewById(R.id.privateNewFolder);
		tvDelete = (TextView) returnview.findViewById(R.id.tvDeletePrivate);
		tvSelectAll = (TextView) returnview.findViewById(R.id.tvSelectAll);
		tvMove = (TextView) returnview.findViewById(R.id.tvMovePrivate);
		btnFilterPrivate = (TextView) returnview.findViewById(R.id.privateFilter);
		tvDeselectAll = (TextView) returnview.findViewById(R.id.tvDeselectAll);
		tvDeselectAll.setTypeface(SvgFont.getTypeFace(getActivity()));
		tvDeselectAll.setText("\uE62A");
		textGallery = (TextView) returnview.findViewById(R.id.textGallery);
		btnPrivate = (Button) returnview.findViewById(R.id.btnPrivate);
		btnPublic = (Button) returnview.findViewById(R.id.btnPublic);

		privateNewFolder.setTypeface(SvgFont.getTypeFace(getActivity()));
		privateNewFolder.setText("\uE68D");

		btnFilterPrivate.setTypeface(SvgFont.getTypeFace(getActivity()));
		btnFilterPrivate.setText("\uE68A");

		tvDelete.setTypeface(SvgFont.getTypeFace(getActivity()));
		tvDelete.setText("\uE60A");
		
		appThemeContainer=NgageApplication.getInstance().getThemeClass();
		// Localized texts come from the database as a key-to-text map for page "54" in the stored
		// language; a label keeps its layout text when its key is absent.
		int lcode= PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("LangCode", 0);
		DBOpenHelper db=new DBOpenHelper(getActivity());

		HashMap<String, String> pff  = db.getLanguageForPage("54",lcode);
		if(pff.containsKey("pri_gall_privateBtn")){
			btnPrivate.setText(pff.get("pri_gall_privateBtn"));
		}
		if(pff.containsKey("pri_gall_publicBtn")){
			btnPublic.setText(pff.get("pri_gall_publicBtn"));
		}if(pff.containsKey("gallery")){
			textGallery.setText(pff.get("gallery"));
		}
		if(pff.containsKey("pri_are_gall_moveBtn")){
			tvMove.setText(pff.get("pri_are_gall_moveBtn"));
		}	if(pff.containsKey("privtGly_deselctAll")){
			tvDeselectAll.setText(pff.get("privtGly_deselctAll"));
		}
		// Without arguments privateFolderPath stays null, which makes FindFiles fall back to the
		// area's Media folder.
		Bundle bundle=getArguments();
		if(bundle!=null){
			if(bundle.containsKey("folderPath")){
				privateFolderPath=bundle.getString("folderPath");
				galleryPath=bundle.getString("galleryPath");
				// The last path segment names the folder, e.g. ".../area3/Media/Trips" gives " <
				// Trips", while a segment equal to "media" in any case shows " Gallery".
				String folderName=privateFolderPath.substring(privateFolderPath.lastIndexOf("/")+1, privateFolderPath.length());
				if(folderName.equalsIgnoreCase("media"))
					textGallery.setText(" Gallery");
				else
					textGallery.setText(" < "+folderName);
			}
		}

			utils = new Utils(getActivity());

			// The first scan consumes privateFolderPath; clearing it right after means the filter
			// handlers, which pass it again, rescan galleryPath unchanged instead of appending the
			// folder twice.
			imagePaths =  (ArrayList<GalleryImage>) FindFiles(privateFolderPath);
			privateFolderPath = "";

			// setting grid view adapter
			adapter = gridAdapter();
			gridView.setAdapter(adapter);

			textGallery.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String path = FolderDirectories.get_NGAGE_FOLDER_PRIVATE()+File.separator+"area" + pvtarea_no+File.separator+"Media";
				}
			});

			//private filter
			btnFilterPrivate.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					final Dialog dialog = new BaseDialog(getActivity());
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					LayoutInflater inflator = getActivity().getLayoutInflater();
					View dialogLayout = inflator.inflate(R.layout.media_filter_layout, null);
					dialog.setContentView(dialogLayout);
					// Dialog width is 70 percent of the screen width, e.g. 1080 px gives 756 px;
					// height wraps the content.
					dialog.getWindow().setLayout((int)(((UtilFunctions.getInstance().getScreenWidth(getActivity())/100.0f)*70.0f))
							, WindowManager.LayoutParams.WRAP_CONTENT);
					dialog.getWindow().setBackgroundDrawableResource(
							android.R.color.transparent);
					dialog.setCanceledOnTouchOutside(false);			
					dialog.show();
					final TextView buttonCancel = (TextView) dialog.findViewById(R.id.button_cancel);
					final TextView textAllMedia = (TextView) dialog.findViewById(R.id.textAllMedia);
					final TextView textAudios = (TextView) dialog.findViewById(R.id.text_Audios);
					final TextView textImage = (TextView) dialog.findViewById(R.id.text_Image);
					final TextView textVideos = (TextView) dialog.findViewById(R.id.text_Videos);
					final TextView textTitleSelect = (TextView) dialog.findViewById(R.id.text_title_select);

					int lcode= PreferenceManager.getDefaultSharedPreferences(context).getInt("LangCode", 0);
					DBOpenHelper db=new DBOpenHelper(context);

					HashMap<String, String> pff  = db.getLanguageForPage("54",lcode);
					if(pff.containsKey("priArea_filter_Header")){
						textTitleSelect.setText(pff.get("priArea_filter_Header"));
					}
					if(pff.containsKey("priArea_filter_allMedia")){
						textAllMedia.setText(pff.get("priArea_filter_allMedia"));
					}
					if(pff.containsKey("priArea_filter_Audio")){
						textAudios.setText(pff.get("priArea_filter_Audio"));
					}
					if(pff.containsKey("priArea_filter_Images")){
						textImage.setText(pff.get("priArea_filter_Images"));
					}
					if(pff.containsKey("priArea_filter_Videos")){
						textVideos.setText(pff.get("priArea_filter_Videos"));
					}

					// Each theme colour is applied only when it is non-null and not empty, so
					// untouched views keep the layout's colours; Color.parseColor throws on a
					// malformed value.
					if(appThemeContainer != null) {

						if (appThemeContainer.getPopdet_head_bgclr() != null && !appThemeContainer.getPopdet_head_bgclr().equalsIgnoreCase("")) {
							textTitleSelect.setTextColor(Color.parseColor(appThemeContainer.getPopdet_head_bgclr()));
						}
						if (appThemeContainer.getPopdet_body_bgclr() != null && !appThemeContainer.getPopdet_body_bgclr().equalsIgnoreCase("")) {
							textAllMedia.setBackgroundColor(Color.parseColor(appThemeContainer.getPopdet_body_bgclr()));
							textAudios.setBackgroundColor(Color.parseColor(appThemeContainer.getPopdet_body_bgclr()));
							textImage.setBackgroundColor(Color.parseColor(appThemeContainer.getPopdet_body_bgclr()));
							textVideos.setBackgroundColor(Color.parseColor(appThemeContainer.getPopdet_body_bgclr()));

						}
						if (appThemeContainer.getPopdet_hlfsbt_btn_bgclr() != null && !appThemeContainer.getPopdet_hlfsbt_btn_bgclr().equalsIgnoreCase("")) {
							buttonCancel.setTextColor(Color.parseColor(appThemeContainer.getPopdet_hlfsbt_btn_bgclr()));
						}
						if (appThemeContainer.getPopdet_hlfsbt_btn_txtclr() != null && !appThemeContainer.getPopdet_hlfsbt_btn_txtclr().equalsIgnoreCase("")) {
							buttonCancel.setBackgroundColor(Color.parseColor(appThemeContainer.getPopdet_hlfsbt_btn_txtclr()));
							UtilFunctions.getInstance().setDrawableColorButtonDr(dialog.findViewById(R.id.rrfooterlayout), appThemeContainer.getPopdet_hlfsbt_btn_txtclr());

						}
						if (appThemeContainer.getPopdet_body_bgclr() != null && !appThemeContainer.getPopdet_body_bgclr().equalsIgnoreCase("")) {
							textAllMedia.setBackgroundColor(Color.parseColor(appThemeContainer.getPopdet_body_bgclr()));
							textImage.setBackgroundColor(Color.parseColor(appThemeContainer.getPopdet_body_bgclr()));
							textAudios.setBackgroundColor(Color.parseColor(appThemeContainer.getPopdet_body_bgclr()));
							textVideos.setBackgroundColor(Color.parseColor(appThemeContainer.getPopdet_body_bgclr()));

						}
						if (appThemeContainer.getPopdet_body_title_txtclr() != null && !appThemeContainer.getPopdet_body_title_txtclr().equalsIgnoreCase("")) {
							textAllMedia.setBackgroundColor(Color.parseColor(appThemeContainer.getPopdet_body_bgclr()));
							textImage.setBackgroundColor(Color.parseColor(appThemeContainer.getPopdet_body_bgclr()));
							textAudios.setBackgroundColor(Color.parseColor(appThemeContainer.getPopdet_body_bgclr()));
							textVideos.setBackgroundColor(Color.parseColor(appThemeContainer.getPopdet_body_bgclr()));

						}


					}

					textAllMedia.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							isAllMediaFilter=true;
							isAudiosFilter=false;
							isImageFilter=false;
							isVideoFilter=false;
							// privateFolderPath is "" at this point, so FindFiles keeps
							// galleryPath and only the active flags change the result.
							imagePaths =  (ArrayList<GalleryImage>) FindFiles(privateFolderPath);
							adapter = gridAdapter();
							gridView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							dialog.dismiss();
						}
					});
					textAudios.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							isAllMediaFilter=false;
							isAudiosFilter=true;
							isImageFilter=false;
							isVideoFilter=false;
							imagePaths =  (ArrayList<GalleryImage>) FindFiles(privateFolderPath);
							adapter = gridAdapter();
							gridView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							dialog.dismiss();
						}
					});
					textImage.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							isAllMediaFilter=false;
							isAudiosFilter=false;
							isImageFilter=true;
							isVideoFilter=false;
							imagePaths =  (ArrayList<GalleryImage>) FindFiles(privateFolderPath);
							adapter = gridAdapter();
							gridView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							dialog.dismiss();
						}
					});
					textVideos.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							isAllMediaFilter=false;
							isAudiosFilter=false;
							isImageFilter=false;
							isVideoFilter=true;
							imagePaths =  (ArrayList<GalleryImage>) FindFiles(privateFolderPath);
							adapter = gridAdapter();
							gridView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							dialog.dismiss();
						}
					});
					buttonCancel.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Cancel
							dialog.dismiss();
						}
					});
				}
			});

			//create new private folder
			privateNewFolder.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					final Dialog dialogcreatefolder = new BaseDialog(getActivity());
					dialogcreatefolder.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialogcreatefolder.setContentView(R.layout.create_private_folder_dialog);
					Window window = dialogcreatefolder.getWindow();
					// Width is 90 percent of the screen, e.g. 1080 px gives 972 px.
					dialogcreatefolder.getWindow().setLayout((int)(((UtilFunctions.getInstance().getScreenWidth(getActivity())/100.0f)*90)), WindowManager.LayoutParams.WRAP_CONTENT);
					window.setGravity(Gravity.CENTER);

					dialogcreatefolder.getWindow().setBackgroundDrawableResource(
							android.R.color.transparent);
					dialogcreatefolder.setCanceledOnTouchOutside(false);			
					final EditText foldername = (EditText) dialogcreatefolder.findViewById(R.id.etFolderName);
					final TextView btnCancel = (TextView) dialogcreatefolder.findViewById(R.id.btnCancel);
					final TextView btnOk = (TextView) dialogcreatefolder.findViewById(R.id.btnOk);
					final TextView header = (TextView) dialogcreatefolder.findViewById(R.id.header);
					final LinearLayout middleLayout = (LinearLayout) dialogcreatefolder.findViewById(R.id.middleLayout);
					final TextView textMsgUser = (TextView) dialogcreatefolder.findViewById(R.id.textMsgUser);

					if(pff.containsKey("privtfoldr _pop _hedr")){
						textMsgUser.setText(pff.get("privtfoldr _pop _hedr"));
					}
             if(pff.containsKey("pvtGly_folderHeadr")){
            	 header.setText(pff.get("pvtGly_folderHeadr"));
			 }
					if(pff.containsKey("pvtGly_folderHeadr")){
						foldername.setHint(pff.get("pvtGly_folderHeadr"));
					}

					if(appThemeContainer != null) {

						if (appThemeContainer.getPopdet_head_bgclr() != null && !appThemeContainer.getPopdet_head_bgclr().equalsIgnoreCase("")) {
							header.setTextColor(Color.parseColor(appThemeContainer.getPopdet_head_bgclr()));

						}



						if (appThemeContainer.getPopdet_hlfcncl_btn_bgclr() != null && !appThemeContainer.getPopdet_hlfcncl_btn_bgclr().equalsIgnoreCase("")) {
							btnCancel.setBackgroundColor(Color.parseColor(appThemeContainer.getPopdet_hlfcncl_btn_bgclr()));
							UtilFunctions.getInstance().setDrawableColorButtonDr(dialogcreatefolder.findViewById(R.id.llfotterCancel), appThemeContainer.getPopdet_hlfcncl_btn_bgclr());



						}
						if (appThemeContainer.getPopdet_hlfcncl_btn_txtclr() != null && !appThemeContainer.getPopdet_hlfcncl_btn_txtclr().equalsIgnoreCase("")) {
							btnCancel.setTextColor(Color.parseColor(appThemeContainer.getPopdet_hlfcncl_btn_txtclr()));


						}
						if (appThemeContainer.getPopdet_hlfsbt_btn_bgclr() != null && !appThemeContainer.getPopdet_hlfsbt_btn_bgclr().equalsIgnoreCase("")) {
							btnOk.setTextColor(Color.parseColor(appThemeContainer.getPopdet_hlfsbt_btn_bgclr()));

						}
						if (appThemeContainer.getPopdet_hlfsbt_btn_txtclr() != null && !appThemeContainer.getPopdet_hlfsbt_btn_txtclr().equalsIgnoreCase("")) {
							btnOk.setBackgroundColor(Color.parseColor(appThemeContainer.getPopdet_hlfsbt_btn_txtclr()));
							UtilFunctions.getInstance().setDrawableColorButton(dialogcreatefolder.findViewById(R.id.llfotterSend), appThemeContainer.getPopdet_hlfsbt_btn_txtclr());

						}
						if (appThemeContainer.getPopdet_inp_bgclr() != null && !appThemeContainer.getPopdet_inp_bgclr().equalsIgnoreCase("")) {
							foldername.setBackgroundColor(Color.parseColor(appThemeContainer.getPopdet_inp_bgclr()));

						}
						if (appThemeContainer.getPopdet_inp_txtclr() != null && !appThemeContainer.getPopdet_inp_txtclr().equalsIgnoreCase("")) {
						 foldername.setHintTextColor(Color.parseColor(appThemeContainer.getPopdet_inp_txtclr()));

						}



					}


					btnOk.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// This local path shadows the field and is the default parent used
							// only when galleryPath is null.
							String privateFolderPath = FolderDirectories.get_NGAGE_FOLDER_PRIVATE()+File.separator+"area" + pvtarea_no+File.separator+"Media";

							String Folderpath =foldername.getText().toString();
							String Folderpath1 = foldername.getText().toString();
							String folderPath="";
							// With a current gallery folder the new folder goes inside it and the
							// local path is cleared, so the rescan below passes "" and keeps
							// galleryPath; otherwise it goes into the area's Media folder and
							// FindFiles adopts that path.
							if(galleryPath!=null){
								folderPath =  galleryPath+"/"+Folderpath1;
								privateFolderPath ="";}
							else{
								folderPath =  privateFolderPath+File.separator+Folderpath1;
							}
							// Names made only of blanks are rejected with an alert; if the folder
							// already exists nothing is created and the dialog stays open.
							if(Folderpath.trim().length() > 0){
								File newDir = new File(folderPath);
								if(!newDir.exists()){
									newDir.mkdirs();
									dialogcreatefolder.dismiss();
									if(pff.containsKey("privfolde_alt_hed")){
										UtilFunctions.getInstance().showSuccessAlert(getActivity(), pff.get("privfolde_alt_hed"));
									}
									else{
										UtilFunctions.getInstance().showSuccessAlert(getActivity(), "Folder added successfully");
									}
								}
							}else{
                              if(pff.containsKey("privatearea_NewfolderAlert")){

								  UtilFunctions.getInstance().showModAlert1(getActivity(), pff.get("privatearea_NewfolderAlert"));
							  }
							  else{UtilFunctions.getInstance().showModAlert1(getActivity(), " Please Enter the folder name .");}
							}
							// The rescan runs in every case, so the grid reflects whatever folders
							// now exist.
							imagePaths =  (ArrayList<GalleryImage>) FindFiles(privateFolderPath);
							adapter = gridAdapter();
							gridView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							
						}
					});

					btnCancel.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialogcreatefolder.dismiss();
						}
					});
					dialogcreatefolder.show();
					
				}
			});

			tvMove.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showPublicPrivateDialog();
					
				}
			});

			// Shares every checked item through a background sharing task chosen by subcategory:
			// images as "images" with an image path, videos and audio as recordings with the path
			// as data; unchecked items and folders are skipped.
			tvDeselectAll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try{

						for (GalleryImage s : imagePaths) {
							String imgPath = s.getImagepath();
							boolean isChecked = s.isChkImage();
							String subcategary = s.getSubcategory();

							if (isChecked && subcategary.equals("image")) {

								SocialPlatform socialPlatform = new SocialPlatform();
								socialPlatform.setType("images");
								socialPlatform.setImgPath(imgPath);
								socialPlatform.setActivity(getActivity());

								NgageSharingHelper.NgageSharing ngageSharing = new NgageSharingHelper.NgageSharing(socialPlatform);
								// executeOnExecutor on the thread pool lets several shares run at
								// once instead of one after another on the serial executor.
								ngageSharing.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							}else if(isChecked && subcategary.equals("video")){

								SocialPlatform socialPlatform= new SocialPlatform();
								socialPlatform.setType("video_Recording");
								socialPlatform.setData(imgPath);
								socialPlatform.setActivity(getActivity());

								NgageSharingHelper.NgageSharing ngageSharing = new NgageSharingHelper.NgageSharing(socialPlatform);
								ngageSharing.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

							}else if(isChecked && subcategary.equals("audio")){
								SocialPlatform socialPlatform= new SocialPlatform();
								socialPlatform.setType("audio_Recording");
								socialPlatform.setData(imgPath);
								socialPlatform.setActivity(getActivity());

								NgageSharingHelper.NgageSharing ngageSharing = new NgageSharingHelper.NgageSharing(socialPlatform);
								ngageSharing.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							}

							
						}
					}
					catch(Exception e){
						e.printStackTrace();
					}
				}
			});

			tvSelectAll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The toggle state is read from the label text itself, so a translated label
					// would never match "Select All" and the loop would always deselect.
					if(tvSelectAll.getText().equals("Select All")){
						for (GalleryImage s : imagePaths) {
							s.setSelected(true);
						}
						adapter.notifyDataSetChanged();
						tvSelectAll.setText("Deselect All");
					}					
					else {
						for (GalleryImage s : imagePaths) {
							s.setSelected(false);
						}
						adapter.notifyDataSetChanged();
						tvSelectAll.setText("Select All");
					}
					
					
				}
			});
			
			// Deletes the files of all checked items, then drops those entries from the grid and
			// returns to the normal bar.
			tvDelete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					UtilFunctions.showLoader(getActivity());
					List<GalleryImage> list2delete = new ArrayList<GalleryImage>();
					for (GalleryImage s : imagePaths) {
						String imgPath = s.getImagepath();
						boolean isChecked = s.isChkImage();
						if(isChecked){

							// The result of delete() is only printed; the entry is removed from
							// the grid even when the file could not be deleted.
							boolean isFileDeleted = new File(imgPath).delete();
							System.out.println("File deleted = "+isFileDeleted);
							// remove from list
							list2delete.add(s);
							Toast.makeText(getActivity(), "You removed selected item .", Toast.LENGTH_SHORT).show();								
						}
					}
					// delete logic
					for (GalleryImage s : list2delete) {
						imagePaths.remove(s);
					}
					
					// Re-setting the same adapter and notifying it redraws the grid from the
					// shortened imagePaths.
					gridView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					
					/**
					 * at end it will inilize the view to private view
					 */
					returnview.findViewById(R.id.linearselection).setVisibility(View.GONE);
					returnview.findViewById(R.id.mainPrivatelayout).setVisibility(View.VISIBLE);
					returnview.findViewById(R.id.tabButton).setVisibility(View.VISIBLE);
					UtilFunctions.closeLoader();
				}
			});
			
		return returnview;
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * this method get all the file path based on filter (images,vedios,audio)
	 */
	public List<GalleryImage> FindFiles(String path)
	{

		// galleryPath is resolved in three cases: with both values set and path non-empty, path is
		// appended ("/x/Media" + "Trips" gives "/x/Media/Trips"); with an empty path it stays as
		// is; with a null galleryPath it becomes path; and with a null path it becomes the area's
		// Media folder.
		if(galleryPath!=null && path!=null){
			if(!path.equalsIgnoreCase(""))
                galleryPath=galleryPath+"/"+path;
		}
		else if(path!=null){
            galleryPath=path;
		}
		else {
			galleryPath =  FolderDirectories.get_NGAGE_FOLDER_PRIVATE()+File.separator+"area" + pvtarea_no+File.separator+"Media";
		}
        // path1 holds the resolved folder for the typed scans below, because path itself is reused
        // as a loop variable.
        File sourceFile = new File(galleryPath);
		String path1=sourceFile.toString();
        List<GalleryImage> pathFiles = new ArrayList<GalleryImage>();

		Resources res=getResources();
		String[] imagefilter = res.getStringArray(R.array.imageprivate);

		// Sized from the image extension list; the video and audio branches allocate their own
		// arrays of matching size.
		FilenameFilter[] filter = new FilenameFilter[imagefilter.length];


		// Subfolders come first in the result, each as a folder entry carrying only its last name
		// segment and no image path; names containing "nomedia" are skipped. A missing folder
		// yields no folder entries, and the typed scans still run on the same path.
		if (sourceFile.exists()) {
			for (File file : sourceFile.listFiles()) {
				if (file.isDirectory()) {
					GalleryImage galleryimage = new GalleryImage();
					path = file.toString();
					String filenameArray[] = path.split("/");
					String extension = filenameArray[filenameArray.length - 1];
					if (extension.contains("nomedia")) {
						//Its hidden File
					} else {
						galleryimage.setFolderName(extension);
						galleryimage.setSubcategory("folder");
						galleryimage.setDirectory(true);
						pathFiles.add(galleryimage);
					}
				}
			}
		}


		// Each extension gets a filter accepting names that end in "." plus that extension;
		// endsWith is case-sensitive, so "PHOTO.JPG" matches only if the array lists "JPG".
		if(isAllMediaFilter || isImageFilter) {
			int i = 0;
        	//imagefilter
			for (final String ext : imagefilter) {
				filter[i] = new FilenameFilter() {
					public boolean accept(File dir, String name) {
						return name.endsWith("." + ext);
					}
				};
				i++;
			}

			FileUtils fileUtils = new FileUtils();
			// Matching files become "image" entries with absolute paths, unselected, appended
			// after the folders.
			File[] imageFiles = fileUtils.listFilesAsArray(new File(path1), filter, -1, true);

			for(File imgFile : imageFiles){
				galleryimage = new GalleryImage();
				galleryimage.setSubcategory("image");
				galleryimage.setImagepath(imgFile.getAbsolutePath());
				galleryimage.setSelected(false);
				pathFiles.add(galleryimage);

			}
		}
		// Videos follow images in the list, built the same way from the video extension array.
		if(isAllMediaFilter || isVideoFilter) {
			String[] videofilter = res.getStringArray(R.array.videoprivate);
			int i = 0;
			filter = new FilenameFilter[videofilter.length];
			for (final String ext : videofilter) {
				filter[i] = new FilenameFilter() {
					public boolean accept(File dir, String name) {
						return name.endsWith("." + ext);
					}
				};
				i++;
			}

			FileUtils fileUtils = new FileUtils();
			File[] imageFiles = fileUtils.listFilesAsArray(new File(path1), filter, -1, true);

			for(File imgFile : imageFiles) {
				galleryimage = new GalleryImage();
				galleryimage.setSubcategory("video");
				galleryimage.setImagepath(imgFile.getAbsolutePath());
				galleryimage.setSelected(false);
				pathFiles.add(galleryimage);
			}
		}
		// Audio entries come last; this call passes false as the final argument where the image
		// and video scans pass true.
		if(isAllMediaFilter || isAudiosFilter) {
			String[] audiofilter = res.getStringArray(R.array.audioprivate);
			int i = 0;
			filter = new FilenameFilter[audiofilter.length];
			for (final String ext : audiofilter) {
				filter[i] = new FilenameFilter() {
					public boolean accept(File dir, String name) {
						return name.endsWith("." + ext);
					}
				};
				i++;
			}

			FileUtils fileUtils = new FileUtils();
			File[] audioFiles = fileUtils.listFilesAsArray(new File(path1), filter, -1, false);

			for(File audioFile : audioFiles) {
				galleryimage = new GalleryImage();
				galleryimage.setSubcategory("audio");
				galleryimage.setImagepath(audioFile.getAbsolutePath());
				galleryimage.setSelected(false);

				pathFiles.add(galleryimage);
			}
		}
		return pathFiles;
	}
	
/**
 * Inilize the gridview layout
 */	
	private void InitilizeGridLayout(){
		Resources r = getResources();
		float padding = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 8.0f,
				r.getDisplayMetrics());

		columnWidth = (int) ((utils.getScreenWidth() - ((3 + 1) * padding)) / 3);

		gridView.setNumColumns(3);
		gridView.setColumnWidth(columnWidth);
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		gridView.setPadding((int) padding, (int) padding, (int) padding, (int) padding);
		gridView.setHorizontalSpacing((int) padding);
		gridView.setVerticalSpacing((int) padding);		
	}		
	
	/** A grid adapter on the current imagePaths list, made each time the list is replaced. */
	private PrivateGridImageAdapter gridAdapter() {
		return new PrivateGridImageAdapter(getActivity(), R.layout.grid_item_sharing, imagePaths, new PrivateObserver(), galleryPath, null);
	}

	/**
	 * Deletes the file at the path and logs the result either way, then broadcasts
	 * ACTION_MEDIA_MOUNTED for the storage root; any exception is caught and only logged.
	 */
	private void deleteFile1(String filepath)
    {
       try {
           File delFl = new File(filepath);
           Boolean isDeleted ;
           isDeleted = delFl.delete();
           
           if (isDeleted) {
               Log.e("file deleted", "file isDeleted = " + isDeleted);      
           }
           else{
           	 Log.e("file deleted", "file isDeleted = " + isDeleted);
           }
       
           getActivity().sendBroadcast(new Intent(
                   Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"
                           + FolderDirectories.NGAGE_EXTERNAL_OR_INTERNAL_SDCARD)));
       } catch (Exception e) {
           Log.e("tag", e.getMessage());
       }
    }
	
	 /**
	  * Resolves a content URI to a file path through the MediaStore DATA column of its first row;
	  * returns null when the query gives no cursor.
	  */
	 public String getAbsolutePath(Uri uri) {
	        String[] projection = {MediaStore.Images.Media.DATA};
	        Cursor cursor = getActivity().managedQuery(uri, projection, null, null, null);
	        if (cursor != null) {
	            int column_index = cursor
	                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	            cursor.moveToFirst();
	            return cursor.getString(column_index);
	        } else
	            return null;
	    }
    
    /**
     * Imports a picked file: results other than RESULT_OK or without data are ignored, and the
     * plain gallery request only logs the URI.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode != Activity.RESULT_OK)
            return;
        if(data == null)
            return;
   
        if(requestCode == GALLERY_INTENT_CALLED && resultCode == Activity.RESULT_OK && null != data) {
            Log.v("uri", String.valueOf(data.getData()));
        } else if(requestCode == GALLERY_KITKAT_INTENT_CALLED && resultCode == Activity.RESULT_OK && null != data) {
            // The file name is everything after the last "/", e.g. "/storage/DCIM/a.jpg" gives
            // "a.jpg"; a null path from getAbsolutePath would throw here.
            String path = getAbsolutePath(data.getData());
            int indexof = path.length()+0;
            int indexof1 = path.lastIndexOf("/")+1;
            
            String actualPath = path.substring(indexof1, indexof);
            String file = path.substring(indexof1);
           
            // Copies the picked file into the area's Media folder under its own name plus a fixed
            // suffix.
            exportdb(path, pvtarea_no,file);
          
            // The picked file is deleted only after its copy is fully written into the private folder.
            File copied = new File(FolderDirectories.get_NGAGE_FOLDER_PRIVATE()+File.separator+"area" + pvtarea_no+File.separator+"Media"+File.separator+file+"NgageEncrypted");
            // If the copy failed, its length is 0 and differs from a non-empty source, so the
            // source is kept; a zero-length source always matches and is deleted.
            if(copied.length() == new File(path).length())
                deleteFile1(path);
            
            // The grid list is reloaded from utils rather than through FindFiles, then a new
            // adapter is bound to it.
            imagePaths = utils.getFilePaths();
            adapter = gridAdapter();
            gridView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
         
    }

    
    /**
     * Copies oldFileDir byte for byte through file channels into the area's Media folder as file
     * plus the fixed suffix; an IOException, such as a missing Media folder, is only logged and
     * leaves no copy.
     */
    private void exportdb(String oldFileDir, String pvareno, String file) {
    	Log.e("inside export", "expdb");
		File sd = FileStorageUtils.getSiccuraDir();
		File data = Environment.getDataDirectory();
		FileChannel source = null;
		FileChannel destination = null;

		String destinationFileDir = FolderDirectories.get_NGAGE_FOLDER_PRIVATE()+File.separator+"area" + pvareno+File.separator+"Media"+File.separator+file+"NgageEncrypted";
		String Path = oldFileDir;
		try {
			File currentDB = new File(Path);
			File backupDB = new File(destinationFileDir);

			source = new FileInputStream(currentDB).getChannel();
			destination = new FileOutputStream(backupDB).getChannel();
			destination.transferFrom(source, 0, source.size());
			source.close();
			destination.close();

		} catch (IOException e) {
			PrintUtil.printStackTrace(e);

		}
	}
    
    /**
     * Takes the name after the last "/" and hands the full path and that name to makeimgpublic.
     */
    private void getRealFileName(String imagePath){
    	String file = imagePath.substring(imagePath.lastIndexOf("/")+1);
    	makeimgpublic(imagePath,file);
    }
    
/**
 * Decrypts the image into the public media store and deletes the private copy
 */
    private void makeimgpublic(String oldpath, String file) {
		
		// Only a non-null decoded bitmap is published; otherwise the private file is left in
		// place.
		Bitmap bm = UtilFunctions.getInstance().Decryption(oldpath);
		if(bm != null){
			ByteArrayOutputStream ss=new ByteArrayOutputStream();
			bm.compress(Bitmap.CompressFormat.JPEG,100,ss);
			// insertImage adds the bitmap to the public image store with the title "Title" and
			// returns the new entry's URI string, or null on failure.
			String url = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bm, "Title", null);

			// The private file is deleted only after the insert call returns.
			deleteFile1(oldpath);
			deleteFile1(url);
		}
	}
	
    /*
     * move image from private folder to secret area or secret area to public folder
     */
	private void showPublicPrivateDialog(){
		// Asks whether the selected items go to a private folder (mode 1) or a public one (mode 2)
		// and opens the folder browser in that mode.
		int lcode= PreferenceManager.getDefaultSharedPreferences(context).getInt("LangCode", 0);
		DBOpenHelper db=new DBOpenHelper(context);

		HashMap<String, String> pff  = db.getLanguageForPage("54",lcode);

		final Dialog dialog = new BaseDialog(getActivity());
		
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.inside_private_area_layout1);

		dialog.setCanceledOnTouchOutside(false);

		Window window = dialog.getWindow();      
		    window.setGravity(Gravity.CENTER);
		
			dialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			dialog.setCanceledOnTouchOutside(false);
					
		final LinearLayout privatelay = (LinearLayout) window.findViewById(R.id.linearPrivateGallery);
		final LinearLayout privateAreawclick = (LinearLayout) window.findViewById(R.id.linaerPrivateArea);	
		final TextView  privatetxt = (TextView) window.findViewById(R.id.textPrivateArea);
		final TextView  privatetxtarea = (TextView) window.findViewById(R.id.textPrivateGallery);	
		final TextView  btnCncl = (TextView) window.findViewById(R.id.btnClose);	
		TextView pra=(TextView) window.findViewById(R.id.textPrivateA);
		pra.setTypeface(SvgFont.getTypeFace(getActivity()));
		pra.setText("\uE68F");
		TextView prag=(TextView) window.findViewById(R.id.textPrivateG);
		prag.setTypeface(SvgFont.getTypeFace(getActivity()));
		prag.setText("\uE68E");
		TextView llTitle = (TextView) window.findViewById(R.id.title);
		if(pff.containsKey("pri_are_selct_gallry_popuphedr")){
			llTitle.setText(pff.get("pri_are_selct_gallry_popuphedr"));
		}

		if(pff.containsKey("pri_gallery")){
			privatetxt.setText(pff.get("pri_gallery"));
		}else{privatetxt.setText("Secret Gallery");
		}if(pff.containsKey("public_gallery")){
			privatetxtarea.setText(pff.get("public_gallery"));
		}else{
			privatetxtarea.setText("Public Gallery");
		}
		
		
		privateAreawclick.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPrivateFolders(1);
				dialog.dismiss();
			}
		});
		
		privatelay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				 // moving to public gallery
				showPrivateFolders(2);
				dialog.dismiss();
			}
		});
		
		btnCncl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// cancel
				dialog.dismiss();
			}
		});
		dialog.show();		
	}
	
	/**
	 * Folder browser for the move target: folderPath starts at the area root in mode 1 or the
	 * storage root in mode 2, and each navigation lists the new folder's subfolders into a fresh
	 * adapter.
	 */
	private void showPrivateFolders(int intPrivate) {
		final Dialog dialogSelectGallery = new BaseDialog(getActivity());
		int width = UtilFunctions.getInstance().getScreenWidth(getActivity());
		Window window = getActivity().getWindow();
		dialogSelectGallery.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflator = getActivity().getLayoutInflater();
		View dialogLayout = inflator.inflate(R.layout.dialog_select_gallery_type, null);
		dialogSelectGallery.setContentView(dialogLayout);
		dialogSelectGallery.getWindow().setLayout((int)((width/100.0f)*90.0f), WindowManager.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);
		final TextView galleryType = (TextView) dialogSelectGallery.findViewById(R.id.galleryType);				
		Button btnFolderCancel = (Button) dialogLayout.findViewById(R.id.button_folder_cancel);
		privatepublicfoldersGrid = (GridView) dialogLayout.findViewById(R.id.privatepublicfoldersGrid);
		Button btnFolderOk = (Button) dialogLayout.findViewById(R.id.button_folder_ok);
		final TextView textFolderBack = (TextView) dialogLayout.findViewById(R.id.textFolderBack);
		textFolderBack.setTypeface(SvgFont.getTypeFace(getActivity()));
		textFolderBack.setText("\uE68C");
		TextView headertitle=(TextView) dialogLayout.findViewById(R.id.header_title);
		int lcode= PreferenceManager.getDefaultSharedPreferences(context).getInt("LangCode", 0);
		DBOpenHelper db=new DBOpenHelper(context);

		HashMap<String, String> pff  = db.getLanguageForPage("54",lcode);
		if(pff.containsKey("pri_are_gall_moveBtn")){
		 btnFolderOk.setText(pff.get("pri_are_gall_moveBtn"));
		}
		if(pff.containsKey("pri_are_selct_gallry_popuphedr")){
		headertitle.setText(pff.get("pri_are_selct_gallry_popuphedr"));
		}

		// intPrivate 1 browses the private area; any other value browses public storage.
		if(intPrivate == 1){
			galleryType.setText(" Private > Gallery");
			folderPath = FolderDirectories.get_NGAGE_FOLDER_PRIVATE()+File.separator+"area" + pvtarea_no;
			
		}else{
			galleryType.setText(" Public > Gallery");
			folderPath = FolderDirectories.NGAGE_EXTERNAL_OR_INTERNAL_SDCARD;
		}

		btnFolderCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogSelectGallery.dismiss();
			}
		});

		// Goes up one level by cutting the last segment, e.g. ".../area3/Media/Trips" becomes
		// ".../area3/Media"; it refuses to go to the private root in mode 1 or above the storage
		// root in mode 2.
		textFolderBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String folderpath = "";
				if(intPrivate == 1){
					folderpath = folderPath.substring(0, folderPath.lastIndexOf("/"));
					String privateareastarts = FolderDirectories.get_NGAGE_FOLDER_PRIVATE();
					if(!folderpath.equalsIgnoreCase(privateareastarts)){
						folderPath = folderpath;
						folderParamsList = getFolderList(folderPath);	
						folderAdap = new FolderLayoutAdapter(getActivity(),
								R.layout.grid_item, folderParamsList);
						privatepublicfoldersGrid.setAdapter(folderAdap);
						folderAdap.notifyDataSetChanged();
					}
				}else{
					folderpath = folderPath.substring(0, folderPath.lastIndexOf("/"));
					String publicstartpath = FolderDirectories.NGAGE_EXTERNAL_OR_INTERNAL_SDCARD;
					publicstartpath = publicstartpath.substring(0, publicstartpath.lastIndexOf("/"));
					if(!folderpath.equalsIgnoreCase(publicstartpath)){						
						folderPath = folderpath;
						folderParamsList = getFolderList(folderPath);	
						folderAdap = new FolderLayoutAdapter(getActivity(),
								R.layout.grid_item, folderParamsList);
						privatepublicfoldersGrid.setAdapter(folderAdap);
						folderAdap.notifyDataSetChanged();
					}
				}
			}
		});

		btnFolderOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Picking the area root itself is redirected to its Media folder, so moved files
				// never land directly in the area root.
				String startFolderPath = FolderDirectories.get_NGAGE_FOLDER_PRIVATE()+File.separator+"area"+pvtarea_no;
				if(folderPath.equalsIgnoreCase(startFolderPath)){
					folderPath = FolderDirectories.get_NGAGE_FOLDER_PRIVATE()+File.separator+"area" + pvtarea_no+File.separator+"Media";
				}
				moveImageFrom(folderPath,intPrivate);
				dialogSelectGallery.dismiss();
			}
		});	
		// The first listing is built before the item-click listener is set, so the initial grid
		// and later navigations share folderParamsList.
		folderParamsList = getFolderList(folderPath);
		folderAdap = new FolderLayoutAdapter(getActivity(),R.layout.grid_item, folderParamsList);
		privatepublicfoldersGrid.setAdapter(folderAdap);				
		dialogSelectGallery.show();

		// On click of folder to display subfolders
		privatepublicfoldersGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int posi, long id) {
				// A click on the last position opens the new-folder dialog for the current folder;
				// any other position makes that folder current and lists its subfolders.
				if(folderParamsList.size() == posi+1){
					Log.e ("", " hello your r clicking create new folder ");
					createNewFolder(folderPath);
				}
				else{
					FolderParameters folderParams = folderParamsList.get(posi);								
					folderPath = folderParams.getFolderPath();
					folderParamsList = getFolderList(folderPath);
					folderAdap = new FolderLayoutAdapter(getActivity(),
							R.layout.grid_item, folderParamsList);
					privatepublicfoldersGrid.setAdapter(folderAdap);
					folderAdap.notifyDataSetChanged();	
				}
			}					
		});	
	}

	/**
	 * Creates a subfolder of filePathFolder from the typed name and refreshes the browser list for
	 * folderPath.
	 */
	private void createNewFolder(final String filePathFolder) {
		final Dialog dialogcreatefolder = new BaseDialog(getActivity());
		dialogcreatefolder.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogcreatefolder.setContentView(R.layout.create_private_folder_dialog1);
		Window window = dialogcreatefolder.getWindow();

		dialogcreatefolder.getWindow().setLayout((int)(((UtilFunctions.getInstance().getScreenWidth(getActivity())/100.0f)*90)),
				WindowManager.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);

		final EditText foldername = (EditText) dialogcreatefolder.findViewById(R.id.etFolderName1);
		final Button btnCancel = (Button) dialogcreatefolder.findViewById(R.id.btnCancel1);
		final Button btnOk = (Button) dialogcreatefolder.findViewById(R.id.btnOk1);
		btnOk.setTypeface(SvgFont.getTypeFace(getActivity()));
		btnOk.setText("\uE618");
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String Folderpath =foldername.getText().toString();	
				String Folderpath1 = foldername.getText().toString();
				String newFolderPath = filePathFolder+"/"+Folderpath1;
				File newDir = new File(newFolderPath);
				// With an empty name the path ends in "/" and names the existing parent, so
				// nothing new is made and the alert below shows.
				if(!newDir.exists()){
					newDir.mkdirs();

				}
				if(Folderpath != null && Folderpath.length() > 0){
					dialogcreatefolder.dismiss();
					folderParamsList = getFolderList(folderPath);	
					folderAdap = new FolderLayoutAdapter(getActivity(),
							R.layout.grid_item, folderParamsList);
					privatepublicfoldersGrid.setAdapter(folderAdap);
					folderAdap.notifyDataSetChanged();
					Toast.makeText(context, "Folder created successfully", Toast.LENGTH_SHORT).show();
				}else{
					UtilFunctions.getInstance().showAlert(getActivity(), " Please Enter the folder name");
				}

			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogcreatefolder.dismiss();
			}
		});				
		dialogcreatefolder.show();		
	}

	/**
	 * Confirms and performs the move of all checked items to folderPath, copying them in mode 1
	 * and publishing them to the media store otherwise.
	 */
	private void moveImageFrom(final String folderPath,final int intPrivate) {
		final Dialog dialogMovetoPrivate = new BaseDialog(getActivity());
		dialogMovetoPrivate.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogMovetoPrivate.setContentView(R.layout.blank_article_dialog);
		Window window = dialogMovetoPrivate.getWindow();

		dialogMovetoPrivate.getWindow().setLayout(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);
		TextView tvTitle = (TextView) dialogMovetoPrivate.findViewById(R.id.dialogTitle);
		final TextView tvResponse = (TextView) dialogMovetoPrivate.findViewById(R.id.tvArticleDialog);
		// The view with id btnCancel only closes the dialog; the view with id btnOk, held in
		// btnCancel, runs the move.
		Button btnOk = (Button) dialogMovetoPrivate.findViewById(R.id.btnCancel);
		Button btnCancel = (Button) dialogMovetoPrivate.findViewById(R.id.btnOk);
		btnCancel.setTypeface(SvgFont.getTypeFace(getActivity()));
		btnCancel.setText("\uE618");
		String fileName="";
		// The prompt names the target by its last segment, with "Media" shown as "Private Gallery
		// "; in mode 2 an empty storage root constant gives "Public Gallery ".
		if(intPrivate == 1){
			fileName = folderPath.substring(folderPath.lastIndexOf("/")+1, folderPath.length());
			if(fileName.equalsIgnoreCase("Media")){
				fileName = "Private Gallery ";
			}
		}else{
			String pt = FolderDirectories.NGAGE_EXTERNAL_OR_INTERNAL_SDCARD;
			if("".equalsIgnoreCase(pt)){
				fileName = "Public Gallery ";	
			}else{
				fileName = folderPath.substring(folderPath.lastIndexOf("/")+1, folderPath.length());
			}
		}
		tvTitle.setText("Move");
		tvResponse.setText("Are you sure you would like to move selected files to "+fileName+" folder");

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UtilFunctions.showLoader(getActivity());
				List<GalleryImage> list2delete = new ArrayList<GalleryImage>();
				// Every checked entry is dropped from the grid after its move is attempted,
				// whether or not the copy or publish worked.
				for (GalleryImage s : imagePaths) {
					String imgPath = s.getImagepath();
					boolean isChecked = s.isChkImage();
					if(isChecked){	
						if(intPrivate == 1){
							galaryPath(imgPath,folderPath);
						}else{							
							getRealFileName(imgPath);
						}

						list2delete.add(s);
					}
				}

				// delete logic
				for (GalleryImage s : list2delete) {
					imagePaths.remove(s);
				}
				gridView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				/**
				 * at end it will inilize the view to private view
				 */
				returnview.findViewById(R.id.linearselection).setVisibility(View.GONE);
				returnview.findViewById(R.id.mainPrivatelayout).setVisibility(View.VISIBLE);
				UtilFunctions.closeLoader();
				dialogMovetoPrivate.dismiss();
			}
		});

		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogMovetoPrivate.dismiss();

			}
		});
		dialogMovetoPrivate.show();

	}

	/**
	 * Lists the direct subfolders of folderName as name and path pairs, with "Media" shown as
	 * "Gallery"; a missing folder gives an empty list.
	 */
	private ArrayList<FolderParameters> getFolderList(String folderName){
		ArrayList<FolderParameters> folderParamsList = new ArrayList<FolderParameters>();
		File sourceFolder = new File(folderName);
		if (sourceFolder.exists()) {
			for (File file : sourceFolder.listFiles()) {
				if (file.isDirectory()) {
					FolderParameters folderParameters = new FolderParameters();
					String path = file.toString();
					String filenameArray[] = path.split("/");
					String extension = filenameArray[filenameArray.length - 1];
					if(extension.equalsIgnoreCase("Media")){
						folderParameters.setFolderName("Gallery");
						// The path is built with "/Media" exactly, while the name check ignores
						// case.
						folderParameters.setFolderPath(folderName+"/Media");
						folderParamsList.add(folderParameters);
					}else if(!extension.equalsIgnoreCase("Media")){
						folderParameters.setFolderName(extension);
						folderParameters.setFolderPath(folderName+"/"+extension);
						folderParamsList.add(folderParameters);
					}					
				}
			}
		}
		return folderParamsList;
	}

	/**
	 * Copies a file into folderPath under its own name and deletes the original only when the copy
	 * has the same length, e.g. "/s/area3/Media/a.jpg" goes to folderPath + "/a.jpg".
	 */
	private void galaryPath(String oldFileDir,String folderPath){

		String str[] = oldFileDir.split("/");
		String file=str[str.length-1];

		exportdb(oldFileDir, pvtarea_no,file,folderPath);
		if(new File(folderPath+File.separator+file).length() == new File(oldFileDir).length())
			deleteFile1(oldFileDir);
	}

	
	/**
	 * Copies oldFileDir to secretGalleryPath/file; the area's Media folder is created if absent,
	 * but the target folder is not, so a missing target makes the copy throw and be logged.
	 */
	private void exportdb(String oldFileDir, String pvareno, String file, String secretGalleryPath) {
		FileChannel source = null;
		FileChannel destination = null;
		String destinationFolderDir = "";
		destinationFolderDir =	secretGalleryPath+File.separator+file;
		String destinationFileDir = FolderDirectories.get_NGAGE_FOLDER_PRIVATE()+File.separator+"area" + pvareno+File.separator+"Media";
		File newDir = new File(destinationFileDir);
		if(!newDir.exists()){
			newDir.mkdirs();
		}
		try {
			File currentDB = new File(destinationFolderDir);
			File backupDB = new File(oldFileDir);
			// Argument order is source then destination: backupDB holds the original file and
			// currentDB the new copy.
			copyFile(backupDB,currentDB);
		} catch (IOException e) {
			PrintUtil.printStackTrace(e);
		}
	}


	/**
	 * Copies a file whole through channels, creating or truncating dest; a missing source returns
	 * without creating anything.
	 */
	@SuppressWarnings("resource")
	private void copyFile(File source, File dest) throws IOException{

		if(!source.exists()){
			return;
		}

		FileChannel src = new FileInputStream(source).getChannel();
		FileChannel dst = new FileOutputStream(dest).getChannel();
		if (dst != null && src != null){
			dst.transferFrom(src, 0, src.size());
		}
		if (src != null){
			src.close();
		}
		if (dst != null){
			dst.close();
		}
	}
	
/**
 * Selection callback used by the grid adapter; it keeps count and the visible bar in step with
 * checked items.
 */
class Observer{
	
	public void deleteItem(int position,boolean isDelete){
		// Entries without an image path are ignored; FindFiles sets one only for image, video and
		// audio entries, never for folders.
		if(imagePaths.get(position).getImagepath()!=null) {

			if (isDelete)
				count++;
			else
				count--;

			// When the first item is checked the selection bar replaces the main layout and tab
			// buttons, and unchecking the last one brings them back.
			if (count > 0) {
				returnview.findViewById(R.id.linearselection).setVisibility(View.VISIBLE);
				returnview.findViewById(R.id.mainPrivatelayout).setVisibility(View.GONE);
				returnview.findViewById(R.id.tabButton).setVisibility(View.GONE);
			} else {
				returnview.findViewById(R.id.linearselection).setVisibility(View.GONE);
				returnview.findViewById(R.id.mainPrivatelayout).setVisibility(View.VISIBLE);
				returnview.findViewById(R.id.tabButton).setVisibility(View.VISIBLE);
			}

			// The selected flag on the entry is what the delete, share and move handlers later
			// read.
			imagePaths.get(position).setSelected(isDelete);
		}
	}

	
}

/**
 * The observer of the private area's grid (PrivateGridImageAdapter): checking an item there drives
 * the same selection bar as in the gallery grid.
 */
class PrivateObserver extends Observer {

	public void deleteItemPrivate(int position, boolean isDelete) {
		deleteItem(position, isDelete);
	}
}
}
