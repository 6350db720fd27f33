/*
 * Lets the user pick a decoration asset for a doodle or sticker flow, once read-storage access is
 * granted. Setup binds the views, reads the launch extras and then either loads a grid of
 * decoration types or, when a decoration_sticker_key extra is given, opens that type's download
 * gallery directly. setDecoration builds reArrangedCategory, a synthetic Recent entry followed by
 * the real categories, and hands it to a fragment pager. setDecorationAdapterView fills one page's
 * grid from a Bundle. A long press puts the shared store button into delete mode, with
 * listDeleteItemsPath and listObject holding the selection; results from started screens come back
 * through onActivityResult.
 */
package yw.wemet.ngageapp.doodleplus;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.Sharing.NgageSharingHelper;
import yw.wemet.ngageapp.Sharing.SocialPlatform;
import yw.wemet.ngageapp.chat_util.CanvasBackground;
import yw.wemet.ngageapp.chats.DownloadGalleryWebview;
import yw.wemet.ngageapp.chats.ThemeController;
import yw.wemet.ngageapp.doodleplus.adapter.DecorationFragmentPagerAdapter;
import yw.wemet.ngageapp.model.BaseResponse;
import yw.wemet.ngageapp.model.DecorationJson;
import yw.wemet.ngageapp.model.TrackInfo;
import yw.wemet.ngageapp.util.BitmapScaler;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.HandleException;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageSharePreferences;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.util.NgageRequestCode;

public class DecorationFragmentActivity extends NgageBaseFragmentActivity {

	/**
	 * Extra names in the result Intent set when a plain (non-sticker) asset is picked: the item's
	 * type id, thumbnail path and image path.
	 */
	public static final String KEY_TYPEID = "typeid";
	public static final String KEY_THUMBPATH = "thumbpath";
	public static final String KEY_IMAGEPATH = "imagepath";
	/**
	 * Replaced by the moduleid extra in initView; it decides which media types count as compatible
	 * and which module and media ids the store gallery receives.
	 */
	SVGStructureHelper.MODULE module = SVGStructureHelper.MODULE.DOODLE; // by default doodle
	private RelativeLayout parent;

	private RelativeLayout rlCategory;
	TextView tvStoreSVG, tvStoreSVGCaption,tvStoreSVGAll , tvBack;
	LinearLayout llStoreContainer, llStoreAllContainer,llStoreAllContainerMenu;
	private PagerSlidingThumbTabStrip pagerSlidingThumbTabStrip;
	private ViewPager viewPager;
	private ProgressBar progressBar;
	private GridView gvType;
	/**
	 * Set by loadType and cleared by closeCategoryView; onBackPressed reads it to close the
	 * category view instead of finishing.
	 */
	private boolean isCategoryOpen;
	/**
	 * Copied from the chosen SVGStructureInfo in loadType. type_id keys the recents manager and
	 * download_key keys the auto-delete manager and every gallery Intent, so both must be set
	 * before any page is shown.
	 */
	private String type_id, download_key, type_name;
	private DecorationFragmentPagerAdapter adapter;
	/**
	 * True while delete mode is on; it turns the store button into a delete button and is cleared
	 * whenever the pager changes page.
	 */
	boolean decorationLongClicked;
	String asset = null;
	/**
	 * Source categories that setDecoration arranges into reArrangedCategory; the catid lookup in
	 * setDecoration skips its index 0.
	 */
	List<Category> orgCatlist = new ArrayList<Category>();
	/**
	 * Created fresh by onDecorationLongClicked and emptied by resetDecorationLongCliked, so they
	 * are null until the first long press. Paths and items are added and removed together, one
	 * entry each per selected asset.
	 */
	ArrayList<String> listDeleteItemsPath = null;
	ArrayList<DeleteModel_background> listObject = null;

	String netwrkisuLbl;
	String networkMsg;
	String noAssetLbl;
	private boolean isGif;
	private boolean isCutout;
	/**
	 * Pager data: index 0 is a synthetic Recent category, added whenever at least one real
	 * category exists, followed by the real categories. It stays null until setDecoration first
	 * runs with fromRecent false.
	 */
	private ArrayList<Category> reArrangedCategory;

	/**
	 * Pager index returned by the download gallery under the index extra; setDecoration(true, 0)
	 * moves the category at this index to slot 1.
	 */
	private int refreshIndex;

	/**
	 * When set, the type grid is skipped, the matching type's gallery opens at once, back always
	 * finishes, and picking an asset opens StickerGreetingActivity instead of returning paths.
	 */
	private String decStkrKey;

	String recent_alert;
	/**
	 * Extra name; a true value makes initView use the default background rather than the current
	 * canvas background.
	 */
	private String fromPlus = "fromPlus";
	private boolean isStoragePermissionGrant =false;

	TextView text_back,text_store,text_decorate;
	/**
	 * Stays true unless an isFromPlus extra overrides it; when true, a sticker pick sets
	 * ISFROMPLUS so the personalized sticker is shared on return.
	 */
	private boolean isFromPlus =true;
	/**
	 * When true, a from-plus sticker pick starts StickerGreetingActivity without waiting for a
	 * result.
	 */
	private boolean outSideNgage = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fullscreen flag is applied only on releases older than Jelly Bean.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		setContentView(R.layout.activity_decoration);
		// Views are bound and the UI built only on this branch; on the other branch
		// startDecorationFragmentActivity is not run here, so the view fields stay null.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
			startDecorationFragmentActivity();
		} else {
			checkStoragePermission();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new receiver is made and registered on each resume for the asset-updater action;
		// onPause unregisters it, so the two calls must stay paired.
		updater = new Updater();
		IntentFilter filter = new IntentFilter("yw.wemet.ngageapp.ASSET_UPDATER");
		filter.setPriority(2000);
		registerReceiver(updater, filter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// REQUEST_CODE_OPEN_DOWNLOAD_MORE comes from the store button or the download-more button.
		// A non-zero catid rebuilds the pager with that category moved to the first slot after
		// Recent. The 0 passed here sends setDecoration down its refreshIndex branch, not the catid
		// search.
		if (requestCode == NgageRequestCode.REQUEST_CODE_OPEN_DOWNLOAD_MORE) {
			if (data != null) {
				if (data.hasExtra("index")) {
					refreshIndex = data.getIntExtra(
							"index", 0);
				}
				if (data.hasExtra("catid")) {
					int mCatid = data.getIntExtra(
							"catid", 0);
					if (mCatid != 0) {
						setDecoration(true, 0);
					}
				}

			}
		}else if (requestCode == NgageRequestCode.REQUEST_CODE_OPEN_STORE) {
			if (data != null) {
				if (data.hasExtra("index")) {
					refreshIndex = data.getIntExtra(
							"index", 0);
				}
				if (data.hasExtra("catid")) {
					int mCatid = data.getIntExtra(
							"catid", 0);
					if (mCatid != 0) {
						setDecoration(true, mCatid);
					}
				}

			}
		}
		else if(requestCode == NgageRequestCode.REQUEST_CODE_STICKER_GREETING_PERSONALIZE){

			// Only a personalized sticker started from the plus flow is shared here; every other
			// result is handed to this activity's caller and the activity finishes.
			if(NgageBaseFragmentActivity.ISFROMPLUS && resultCode == RESULT_OK) {
				SocialPlatform socialPlatform = new SocialPlatform();

				// The formatted list is read by fixed position: 0 is the image path, 10 the
				// greeting image path and 13 the crypt key.
				List<String> list = UtilFunctions.getInstance().getFormatedMessage(data);
				if (list != null && list.size() > 0) {
					String imgpath = list.get(0);
					String greetimagepath = list.get(10);
					socialPlatform.setCryptKey(list.get(13));
					// A non-empty greeting path makes this a greeting share; otherwise the plain
					// image path is shared as a sticker.
					if (greetimagepath != null && !greetimagepath.equals("")) {
						socialPlatform.setType("greeting");
						socialPlatform.setImgPath(greetimagepath);
					} else {
						socialPlatform.setType("sticker");
						socialPlatform.setImgPath(imgpath);
					}
					try {
						socialPlatform.setList(list);
						socialPlatform.setJson(null);
						socialPlatform.setContext(this);
						socialPlatform.setActivity(this);
						socialPlatform.setStickerGreetingJson(UtilFunctions.getInstance().createStickerGreetJson(list));
						// Sharing runs on the thread-pool executor so it does not block the UI
						// thread; any exception while setting it up is logged, not shown.
						new NgageSharingHelper.NgageSharing(socialPlatform).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					} catch (Exception e) {
						PrintUtil.printStackTrace(e);
						new HandleException().writeAssetLog(e);
					}
					// The flag is cleared only on the success path. On an empty list it stays set
					// for the next REQUEST_CODE_STICKER_GREETING_PERSONALIZE result.
					NgageBaseFragmentActivity.ISFROMPLUS = false;
				}else{
					UtilFunctions.getInstance().showAlert(this,"No Data Found..");
				}
			}else{
				setResult(resultCode,data);
				finish();
			}
		}else if (requestCode == NgageRequestCode.REQUEST_CODE_DECORATION_TYPE_OPEN){
			// A result from the type gallery is forwarded as RESULT_OK whatever its own result
			// code, and this activity closes with it.
			setResult(android.app.Activity.RESULT_OK,data);
			finish();
		}
	}

	/**
	 * Binds every view field; it must run before initView and initAppLanguage, which both write to
	 * these views.
	 */
	private void findViewById() {

		parent = (RelativeLayout) findViewById(R.id.DecorationFragmentActivity_parent);
		tvBack = (TextView) findViewById(R.id.DecorationFragmentActivity_tvBack);
		tvStoreSVG = (TextView) findViewById(R.id.DecorationFragmentActivity_tvStoreSVG);
		tvStoreSVGCaption = (TextView) findViewById(R.id.DecorationFragmentActivity_tvStoreSVGCaption);
		tvStoreSVGAll = (TextView) findViewById(R.id.DecorationFragmentActivity_tvStoreSVGAll);
		llStoreContainer = (LinearLayout) findViewById(R.id.DecorationFragmentActivity_llStoreContainer);
		llStoreAllContainer = (LinearLayout) findViewById(R.id.DecorationFragmentActivity_llStoreAllContainer);
		llStoreAllContainerMenu =(LinearLayout) findViewById(R.id.DecorationFragmentActivity_llStoreAllContainerMenu);
		pagerSlidingThumbTabStrip = (PagerSlidingThumbTabStrip) findViewById(R.id.DecorationFragmentActivity_pagerSlidingThumbTabStrip);
		viewPager = (ViewPager) findViewById(R.id.DecorationFragmentActivity_viewpager);
		progressBar = (ProgressBar) findViewById(R.id.DecorationFragmentActivity_progressBar);
		gvType = (GridView) findViewById(R.id.DecorationFragmentActivity_gvType);
		rlCategory = (RelativeLayout) findViewById(R.id.DecorationFragmentActivity_rlCategory);
		text_back = (TextView) findViewById(R.id.DecorationFragmentActivity_textBack);
		text_store = (TextView) findViewById(R.id.DecorationFragmentActivity_tvStore);
		text_decorate = (TextView) findViewById(R.id.DecorationFragmentActivity_tvTypeName);
	}


	/**
	 * Reads labels for the saved LangCode (0 when unset) from two page tables, 62 for this screen
	 * and 25 for popups. A missing screen label leaves the layout's text and leaves noAssetLbl,
	 * recent_alert or asset null, which later pick the English fallbacks; the two network labels
	 * get English defaults right here.
	 */
	public void initAppLanguage() {
		/** section related to Sticker Screen */
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		int languageCode = sharedPreferences.getInt("LangCode",0);
		DBOpenHelper dbOpenHelper = new DBOpenHelper(this);

		HashMap<String ,String> langMenu = dbOpenHelper.getLanguageForPage("62",languageCode);

		if(langMenu!=null && langMenu.containsKey("stckr_bk_lbl")){
			text_back.setText(langMenu.get("stckr_bk_lbl"));
		}
		if(langMenu!=null && langMenu.containsKey("stckr_dwnldMr_lbl")){
			tvStoreSVGCaption.setText(langMenu.get("stckr_dwnldMr_lbl"));
		}
		if(langMenu!=null && langMenu.containsKey("stckr_stre_lbl")){
			text_store.setText(langMenu.get("stckr_stre_lbl"));
		}
		if(langMenu!=null && langMenu.containsKey("ddle_decrte_lbl")){
			text_decorate.setText(langMenu.get("ddle_decrte_lbl"));
		}
		if(langMenu!=null && langMenu.containsKey("ddle_noasset_lbl")){
			noAssetLbl = langMenu.get("ddle_noasset_lbl");
		}

		if(langMenu!=null && langMenu.containsKey("recenttabalertLbl")){
			recent_alert = langMenu.get("recenttabalertLbl");
		}
		if (langMenu!=null && langMenu.containsKey("assetLbl")){
			asset=langMenu.get("assetLbl");
		}
		HashMap<String, String> langPopup = dbOpenHelper.getLanguageForPage(
				"25", languageCode);
		if (langPopup != null && langPopup.containsKey("netwrkisuLbl")) {
			netwrkisuLbl = langPopup.get("netwrkisuLbl");
		} else {
			netwrkisuLbl = "Network Issue";
		}
		if (langPopup != null && langPopup.containsKey("nointrntcontyLbl")) {
			networkMsg = langPopup.get("nointrntcontyLbl");
		} else {
			networkMsg = "No internet connectivity.";
		}
		
	}

	/**
	 * Reads the launch extras into fields and sets the background, then takes one of two paths.
	 * With no decoration_sticker_key it shows the spinner and loads the type grid through a
	 * SVGStructureHelper callback; with one it builds an SVGStructureInfo and calls loadType at
	 * once.
	 */
	private void initView() {
		
		Intent intent = getIntent();
		if (intent != null && intent.hasExtra("moduleid")) {
			String moduleId = intent.getStringExtra("moduleid");
			// A missing or null moduleid keeps the DOODLE default.
			if (moduleId != null) {
				module = SVGStructureHelper.getinstance().getModuleFromId(
						moduleId);
			}
		}
		if (intent != null && intent.hasExtra("isGif")) {
			isGif = intent.getBooleanExtra("isGif", false);
		}
		if (intent != null && intent.hasExtra("isCutout")) {
			isCutout = intent.getBooleanExtra("isCutout", false);
		}
		// A true fromPlus extra selects the default background; otherwise the current canvas
		// background is used, and changeBackground handles a null result.
		if (intent!=null && intent.getBooleanExtra(fromPlus,false)){
			changeBackground(CanvasBackground.getInstance().getBackgroundForDefault(this));
		}else{
			changeBackground(CanvasBackground.getInstance().getBackground());
		}

		if (intent != null && intent.hasExtra("decoration_sticker_key")) {
			decStkrKey = intent.getStringExtra("decoration_sticker_key");
		}
		
		if (intent != null && intent.hasExtra("isFromPlus")){
				isFromPlus = intent.getBooleanExtra("isFromPlus",false);
			}

		// The spinner is hidden again in both callbacks, so it never stays up after a load ends.
		if (decStkrKey == null) {
			progressBar.setVisibility(View.VISIBLE);

			SVGStructureHelper.getinstance().loadDecorationType(this,
					new SVGStructureHelper.ISVGStructureHelper() {

						@Override
						public void onLoadCategoryResponse(
								ArrayList<SVGStructureInfo> listCategory) {
							progressBar.setVisibility(View.GONE);
							initCategoryAdapter(listCategory);
				

						}

						@Override
						public void onError() {
							// On error only the spinner is hidden and the type grid stays empty.
							progressBar.setVisibility(View.GONE);

						}
					}, module);
		} else {
			SVGStructureInfo sinfo = new SVGStructureInfo();
			sinfo.setKey(decStkrKey);
			
			// Maps the four known keys to fixed type ids and names, for example deng gives type 6,
			// Decorations; any other key leaves the type id and name unset.
			if (decStkrKey.equals("bgng")) {
				sinfo.setType_id("11");
				sinfo.setType_name("Badges");
			} else if (decStkrKey.equals("deng")) {
				sinfo.setType_id("6");
				sinfo.setType_name("Decorations");
			} else if (decStkrKey
					.equals("lang")) {
				sinfo.setType_id("13");
				sinfo.setType_name("Labels");
				 
			}else if (decStkrKey
					.equals("spng")) {
				sinfo.setType_id("14");
				sinfo.setType_name("Speeches");
				 
			}
			
			loadType(sinfo);
			
		}
		tvBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();

			}
		});

	}

	/**
	 * A null drawable falls back to the default chat theme's portrait.jpg, scaled to the screen
	 * width. If that file cannot be read, the layout's own background stays.
	 */
	private void changeBackground(Drawable drawableBackground) {
		if (drawableBackground != null) {
			parent.setBackground(drawableBackground);
		} else {
			int width = UtilFunctions.getInstance().getScreenWidth(this);
			String portrait = ThemeController.getInstance()
					.getDefaultChattheme_path(getApplicationContext())
					+ "/portrait.jpg";
			BitmapScaler scaler = null;
			try {
				scaler = new BitmapScaler(new File(portrait), width);
			} catch (IOException e) {
				PrintUtil.printStackTrace(e);
				return;
			}
			BitmapDrawable drawable = new BitmapDrawable(getResources(),
					scaler.getScaled());
			parent.setBackground(drawable);

		}
	}

	/**
	 * Created in onResume and unregistered in onPause.
	 */
	private Updater updater;

	/**
	 * Shows the grid of decoration types; tapping a type passes its SVGStructureInfo to loadType,
	 * which hides this grid again.
	 */
	private void initCategoryAdapter(ArrayList<SVGStructureInfo> listCategory) {
		gvType.setVisibility(View.VISIBLE);
		final CategoryDoodleAdapter mCategoryThumbsAdapter = new CategoryDoodleAdapter(
				this, listCategory);
		gvType.setAdapter(mCategoryThumbsAdapter);
		mCategoryThumbsAdapter.notifyDataSetChanged();
		/**
		 * onclick listener for gridview
		 */
		gvType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SVGStructureInfo item = mCategoryThumbsAdapter.getItem(position);
				loadType(item);

			}

		});

	}

	/**
	 * Opens the store gallery for a category type with catid 9, this activity's module id and the
	 * media type derived from module, isCutout and isGif. The reply arrives in onActivityResult as
	 * REQUEST_CODE_OPEN_STORE; with no network the localized network alert is shown instead.
	 */
	private void openDownloadGallery(String category_id, String keyString) {
		if (UtilFunctions.getInstance().isNetworkAvailable(this)) {
			Intent galleryItent = new Intent(this, DownloadGalleryWebview.class);

			// download gallery
			galleryItent.putExtra("catid", "9");// decoration
			galleryItent.putExtra("type_id", category_id);

			galleryItent.putExtra("key", keyString);

			galleryItent.putExtra("DecorationType", type_name);

			galleryItent.putExtra("moduleid",
					SVGStructureHelper.getinstance().getModuleId(module));
			galleryItent.putExtra("media_typeid", 
					SVGStructureHelper.getinstance().getMediaTypeId(
							SVGStructureHelper
									.getinstance()
									.getMediaTypeFromModule(module, isCutout,
											isGif)));
			startActivityForResult(galleryItent, NgageRequestCode.REQUEST_CODE_OPEN_STORE);

		} else {

			UtilFunctions.getInstance().showModAlert(this, netwrkisuLbl,
					networkMsg, "\ue960");

		}
	}

	/**
	 * This opens the download gallery for the chosen type as a sticker module, under
	 * REQUEST_CODE_DECORATION_TYPE_OPEN. From then on, back closes the category view, not the
	 * activity.
	 */
	private void loadType(SVGStructureInfo item) {
		// These fields feed later store, recent and auto-delete calls, which key on type_id or
		// download_key.
		this.type_id = item.getType_id();
		this.download_key = item.getKey();
		this.type_name = item.getType_name();
		this.isCategoryOpen = true;
		gvType.setVisibility(View.GONE);
		rlCategory.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);

		Intent galleryItent = new Intent(DecorationFragmentActivity.this,
				DownloadGalleryWebview.class);
		galleryItent.putExtra("key", download_key);
		galleryItent.putExtra("catid", "9");// decoration
		galleryItent.putExtra("type_id", type_id);
		// The gallery always receives the STICKER module id here, whatever module this activity
		// was started with.
		galleryItent.putExtra("moduleid",
				SVGStructureHelper.getinstance().getModuleId(
						SVGStructureHelper.MODULE.STICKER));
		galleryItent.putExtra("decoration_sticker_key", decStkrKey);
		galleryItent.putExtra("isFromPlus", false);

		startActivityForResult(galleryItent, NgageRequestCode.REQUEST_CODE_DECORATION_TYPE_OPEN);
	}

	/**
	 * The result string is not read; the pager is always rebuilt from orgCatlist.
	 */
	public void setDecoration(String result) {
		setDecoration(false, 0);
	}

	/**
	 * Rebuilds the category pager. With fromRecent false it rebuilds reArrangedCategory from
	 * orgCatlist, moving categories with decoration info on disk to the front, prepends Recent and
	 * shows page 0. With fromRecent true it reorders the existing list so one category sits at
	 * index 1, just after Recent, and shows page 1. The adapter and page listener are replaced on
	 * every call.
	 */
	public void setDecoration(boolean fromRecent, int mCatId) {

		if (fromRecent) {
			int resultRecentPos = -1;
			// With a catid, search the real categories; index 0 is Recent, so the scan starts at
			// 1. Example: for [Recent, A=5, B=7] and catid 7, B is found at 2 and moved to 1,
			// giving [Recent, B, A].
			if (mCatId != 0) {
				for (int i = 1; i < reArrangedCategory.size(); i++) {

					if (mCatId == Integer.valueOf(reArrangedCategory.get(i).getCategory_id())) {
						resultRecentPos = i;
						break;
					} 

				}
				boolean issubModuleContainsCategory = false;
				if (resultRecentPos != -1) {
					reArrangedCategory.add(1,
							reArrangedCategory.remove(resultRecentPos));
				} else { // after download more list will not be in mem

					// Not in the pager list: find it in orgCatlist and insert it at index 1
					// without removing anything.
					for (int i = 1; i < orgCatlist.size(); i++) {
						Category mCat = orgCatlist.get(i);

						if (mCatId == Integer.valueOf(mCat.getCategory_id())) {
							reArrangedCategory.add(1, mCat);
							issubModuleContainsCategory = true;
							break;
						}

					}
					// Still not found: rebuild the whole list with the downloaded categories for
					// this catid and type first, then every orgCatlist category not among the
					// downloads, then Recent at the front.
					if (issubModuleContainsCategory == false) {
						if(reArrangedCategory.size() > 0){
							reArrangedCategory.clear();
						}

						List<Category> listdownloadedSticker = SVGStructureHelper
								.getinstance().getDownloadedCategory(this, mCatId,
										type_id);
						reArrangedCategory.addAll(listdownloadedSticker);

						// The loop walks listdownloadedSticker while removing from
						// reArrangedCategory, so removals do not shift the indexes being walked;
						// downloads whose media type does not suit module, isCutout and isGif are
						// dropped.
						for (int i = 0; i < listdownloadedSticker.size(); i++) {
							Category checkCat = listdownloadedSticker.get(i);
							boolean isCompatable = SVGStructureHelper.getinstance().isMediaTypeCompatible(checkCat, module,isCutout, isGif);
							if(!isCompatable){
								reArrangedCategory.remove(checkCat);
							}

						}
						// Matching is by category id against every download, incompatible ones
						// included, so a dropped download's orgCatlist copy is not added back
						// either.
						int downSize = listdownloadedSticker.size();
						for (int p = 0; p < orgCatlist.size(); p++) {
							Category mCat =orgCatlist.get(p);
							boolean isDownloadedCat = false;
							for (int j = 0; j < downSize; j++) {
								if(!isDownloadedCat){
									Category tempCat = listdownloadedSticker.get(j);
									if(tempCat != null && mCat != null && tempCat.getCategory_id().equals(mCat.getCategory_id())){
										isDownloadedCat = true;
									}
								}
							}
							if (!isDownloadedCat) {
								reArrangedCategory.add(mCat);
							}
						}
						// Recent is added only when at least one category remains, so an empty
						// result stays empty.
						if(reArrangedCategory.size() >0){
							Category cat = new Category();
							cat.setCategory_name("Recent");
							cat.setCategory_icon_path("https://cdn.example/uploads/s3-icons/icons/recent.png");
							reArrangedCategory.add(0, cat);
						}
					}
				}
			} else {
				// Catid 0: the category at refreshIndex, the page that opened the gallery, moves
				// to index 1. Example: refreshIndex 3 on [Recent, A, B, C] gives [Recent, C, A,
				// B].
				reArrangedCategory.add(1,
						reArrangedCategory.remove(refreshIndex));
			}
		} else {

			if (reArrangedCategory == null) {
				reArrangedCategory = new ArrayList<Category>();
			} else {
				reArrangedCategory.clear();
			}
			for (int i = 0; i < orgCatlist.size(); i++) {
				Category mCat = orgCatlist.get(i);
				String catPath = FolderDirectories
						.get_NGAGE_FOLDER_SVG_STRUCTURE()
						+ File.separator
						+ mCat.getCategory_type_id()
						+ File.separator + mCat.getCategory_name();
				// Categories whose folder (svg-structure root, then type id, then name) has
				// decoration info are each inserted at the front, so they end up in reverse order;
				// the rest keep their order at the end. Example: A no, B yes, C yes gives C, B, A.
				boolean isConatinNewAsset = (SVGStructureHelper.getinstance()
						.checkDecorationInfoExist(catPath));
				if (isConatinNewAsset) {
					reArrangedCategory.add(0, mCat);
				} else {

					reArrangedCategory.add(mCat);
				}
			}
			if(reArrangedCategory.size() >0){
				Category cat = new Category();
				cat.setCategory_name("Recent");
				cat.setCategory_icon_path("https://cdn.example/uploads/s3-icons/icons/recent.png");
				reArrangedCategory.add(0, cat);
			}

		}

		pagerSlidingThumbTabStrip.setVisibility(View.VISIBLE);
		// A new adapter is made on each call, so the pager always shows the current
		// reArrangedCategory.
		adapter = new DecorationFragmentPagerAdapter(
				getSupportFragmentManager(), reArrangedCategory);
		viewPager.setAdapter(adapter);
		pagerSlidingThumbTabStrip.setViewPager(viewPager);

		adapter.notifyDataSetChanged();

		// Dragging while on the last page opens the store gallery for that page's category type,
		// at most once per drag.
		pagerSlidingThumbTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			int scrollState;
			boolean isDownloadGalleryOpened=false;

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				if (scrollState == ViewPager.SCROLL_STATE_DRAGGING) {
					if (position == reArrangedCategory.size() - 1) {
						if (!isDownloadGalleryOpened){
							isDownloadGalleryOpened=true;
							String category_id = reArrangedCategory.get(position).getCategory_type_id();
							openDownloadGallery(category_id,download_key);
						}
					}
				}
			}

			@Override
			public void onPageSelected(int position) {
				// Changing page leaves delete mode and clears the selection.
				if (decorationLongClicked) {
					resetDecorationLongCliked();
					adapter.notifyDataSetChanged();
				}

				// Page 0 is Recent, so the store or delete button is hidden there; the menu stays
				// visible on every page.
				if (position == 0) {
					llStoreContainer.setVisibility(View.GONE);
					llStoreAllContainerMenu.setVisibility(View.VISIBLE);

				} else {
					llStoreContainer.setVisibility(View.VISIBLE);
					llStoreAllContainerMenu.setVisibility(View.VISIBLE);
				}

			}

			@Override
			public void onPageScrollStateChanged(int state) {
				switch (state) {
				case ViewPager.SCROLL_STATE_DRAGGING:
					// A new drag or an idle pager resets the flag, so the next drag on the last
					// page can open the gallery again.
					isDownloadGalleryOpened =false;
					scrollState = state;
					break;

				case ViewPager.SCROLL_STATE_IDLE:
					isDownloadGalleryOpened =false;
					scrollState = state;
					break;

				// Settling keeps the flag, so the fling after a drag cannot open the gallery a
				// second time.
				case ViewPager.SCROLL_STATE_SETTLING:
					scrollState = state;
					break;

				}

			}
		});
		
		// With only Recent, or no category at all, no current page is set and the store button
		// gets no click handler.
		if (reArrangedCategory != null && reArrangedCategory.size() > 1) {
			if (fromRecent) {
				viewPager.setCurrentItem(1);
			}
			else {
				viewPager.setCurrentItem(0);
			}

			llStoreContainer.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// In delete mode the button deletes the selection: each item is pulled from
					// recents, the files are deleted, and each file's base name before its first
					// dot is pushed to the auto-delete list for download_key. Example: a path
					// ending in flower.png pushes flower.
					if (decorationLongClicked) {
						
						for(int i =0; i < listObject.size(); i++){
						DeleteModel_background model_background =	listObject.get(i);
							DecorationRecentManager.getInstance(DecorationFragmentActivity.this, type_id).pull(model_background);

						}
						boolean isDeleted = SVGStructureHelper.getinstance().deleteDecorationAsset(listDeleteItemsPath);
						int autoDownloadDeleteSize = listDeleteItemsPath.size();
						if(autoDownloadDeleteSize>0){
							for(int i=0; i<autoDownloadDeleteSize; i++ ){
								String path =  Uri.parse(listDeleteItemsPath.get(i)).getLastPathSegment();
								String[] getNameFile = path.split("\\.");
								AutoDownloadDeleteManager.getInstance(DecorationFragmentActivity.this, download_key).push(getNameFile[0]);
							}
						}
						if(isDeleted){
							// The count comes from listDeleteItemsPath, which is emptied only
							// afterwards by resetDecorationLongCliked.
							UtilFunctions.showToast(DecorationFragmentActivity.this, listDeleteItemsPath.size()+"items has been deleted successfully");

						}
						resetDecorationLongCliked();
						adapter.notifyDataSetChanged();
					}else{
						// Outside delete mode it opens the download-more gallery for the current
						// category, passing the page index so onActivityResult can move that page
						// to slot 1.
						if(UtilFunctions.getInstance().isNetworkAvailable(DecorationFragmentActivity.this)){
							int current_index = viewPager.getCurrentItem();
							Category category = reArrangedCategory.get(current_index);

							Boolean isUnpID = false;
							NgageSharePreferences.getInstance().setUnpblish(DecorationFragmentActivity.this, isUnpID);
							Intent itent = new Intent(DecorationFragmentActivity.this,DownloadGalleryWebview.class);
							itent.putExtra("type_id", category.getCategory_type_id());
							itent.putExtra("catid", "9");
							itent.putExtra("key", download_key);
							itent.putExtra("subcatid", String.valueOf(category.getCategory_id()));
							itent.putExtra("index", viewPager.getCurrentItem());
							itent.putExtra("DecorationType", type_name);
							startActivityForResult(itent,NgageRequestCode.REQUEST_CODE_OPEN_DOWNLOAD_MORE);
						}else{
							UtilFunctions.getInstance().showModAlert(
								DecorationFragmentActivity.this,
								netwrkisuLbl, networkMsg, "\ue960");
						}

					}

				}
			});
 		
		}
	}

	/**
	 * Fills one pager page from its Bundle: isrecent, filepath, typeid, catid and catname. A
	 * normal page lists the assets found under filepath; the Recent page lists
	 * DecorationRecentManager's entries for type_id. One click handler then serves both kinds: it
	 * toggles selection in delete mode or picks the asset.
	 */
	public void setDecorationAdapterView(View view, final Bundle data) {
		
		GridView gridViewItem;
		TextView tvEmpty;
		gridViewItem = (GridView) view.findViewById(R.id.Template_gridviewItem);
		tvEmpty = (TextView) view.findViewById(R.id.Template_tvEmpty);
		boolean isrecent =false;
		// When the isrecent key is missing the page is treated as a normal category page.
		if(data.containsKey("isrecent")){
			isrecent = data.getBoolean("isrecent",true);
		}
		final String filepath = data.getString("filepath");
		final String typeid = data.getString("typeid");
		final String catid = data.getString("catid");
		String catname = data.getString("catname");
		gridViewItem = (GridView) view.findViewById(R.id.Template_gridviewItem);
		tvEmpty = (TextView) view.findViewById(R.id.Template_tvEmpty);
		final LinearLayout ll_btn_downloadMore = (LinearLayout) view
				.findViewById(R.id.ll_download_more_Decoration);
		TextView tv_downloadMore = (TextView) view
				.findViewById(R.id.download_more_Decoration);

		TextView tvCatName = (TextView) view
				.findViewById(R.id.Template_tvCategoryName);
		tvCatName.setText(catname);

		final DecorationAdapter adapterDecoration;

		if (isrecent == false) {
			final ArrayList<String> linksTemp = new ArrayList<String>();

			// Rereads the cached type file typeid.txt in the temp svg-structure folder, parses its
			// categories and opens the gallery for the one whose id equals this page's catid; any
			// exception is logged and nothing opens.
			ll_btn_downloadMore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					if(UtilFunctions.getInstance().isNetworkAvailable(DecorationFragmentActivity.this)){ 


						try {
							String resultVal;
							
							String filepath = FolderDirectories.get_NGAGE_TEMP_SVGSTRUCTURE_FOLDER() 
								+ File.separator + typeid + ".txt";
				BaseResponse baseResponse = new BaseResponse();
				resultVal = UtilFunctions.getInstance().readFile(
				filepath);
				baseResponse.setResult(resultVal);

						List<Category> listCategories = SVGStructureHelper
								.getinstance().showResultCategory(
										baseResponse, DecorationFragmentActivity.this,
										module, typeid, download_key);
						Category gallery_category = null;
						for (Category mCategory : listCategories) {
							if (mCategory.getCategory_id().equals(catid)) {
								gallery_category = mCategory;
								break;
							}
						}

						Boolean isUnpID = false;
						NgageSharePreferences.getInstance().setUnpblish(DecorationFragmentActivity.this, isUnpID);

						Intent intentX = new Intent(DecorationFragmentActivity.this,DownloadGalleryWebview.class);
						intentX.putExtra("type_id", gallery_category.getCategory_type_id());
						intentX.putExtra("catid", "9");
						intentX.putExtra("key", download_key);
						intentX.putExtra("subcatid", String.valueOf(gallery_category.getCategory_id()));
						intentX.putExtra("index", viewPager.getCurrentItem());
						intentX.putExtra("DecorationType", type_name);
						startActivityForResult(intentX,NgageRequestCode.REQUEST_CODE_OPEN_DOWNLOAD_MORE);
								
						} catch (Exception e) {
							
							PrintUtil.printStackTrace(e);
							new HandleException().writeAssetLog(e);
						}
				
				}else{
					
					UtilFunctions.getInstance().showModAlert(
							DecorationFragmentActivity.this, netwrkisuLbl,
							networkMsg, "\ue960");
					
				}
			}

			});

			// loadList filters the folder's assets by module, isCutout and isGif; an empty result
			// shows the empty message and the download-more button instead of the grid.
			List<DeleteModel_background> list = SVGStructureHelper.getinstance().loadList(filepath, module,
					isCutout, isGif,typeid);

			if (list.size() == 0) {
				ll_btn_downloadMore.setVisibility(View.VISIBLE);
				gvType.setVisibility(View.GONE);
				gridViewItem.setVisibility(View.GONE);
				tvEmpty.setVisibility(View.VISIBLE);
				String moduleName = SVGStructureHelper.getinstance().getModuleName(module);
				// The four sticker keys replace the module name used in the English fallback text.
				if (decStkrKey!=null){
					 if (decStkrKey.equals("bgng")) {
						 moduleName ="Badges";
					} else if (decStkrKey.equals("deng")) {
						moduleName ="Decorations";
					} else if (decStkrKey
							.equals("lang")) {
						moduleName ="Labels";
						 
					}else if (decStkrKey
							.equals("spng")) {
						moduleName ="Speeches";
						 
					}
				}

				// A localized label from initAppLanguage wins over the English fallback.
				if(noAssetLbl!=null){
					tvEmpty.setText(noAssetLbl);
				}else{
					tvEmpty.setText("Add different types of assets to your "+moduleName+". With all our assets, you have access to some complimentary ones in every category. \n\nTo access the assets within all the categories, upgrade to the Gold subscription. For a small fee, you will have access to all  assets  for a 12 month period.");
				}

			} else {
				ll_btn_downloadMore.setVisibility(View.GONE);
			}

			adapterDecoration = new DecorationAdapter(this, list);
			gridViewItem.setAdapter(adapterDecoration);
			adapterDecoration.notifyDataSetChanged();

		} else {
			List<DeleteModel_background> list = new ArrayList<DeleteModel_background>();

			// Entries whose image file no longer exists are pulled from the recents manager, then
			// the list is copied again so only surviving files are shown.
			if (data.getBoolean("isrecent", true)) {
				list.addAll(DecorationRecentManager.getInstance(this, type_id));
				
				for(int i=0; i < list.size(); i++){
					if(!(new File(list.get(i).getImagePath()).exists())){
						
						DeleteModel_background model_background =	list.get(i);
						DecorationRecentManager.getInstance(this, type_id).pull(model_background);
						
					}
				}
				
				
				list.clear();
				list.addAll(DecorationRecentManager.getInstance(this, type_id));
			}
			
				if (list.size() > 0) {
					gridViewItem.setVisibility(View.VISIBLE);
					tvEmpty.setVisibility(View.GONE);
				} else {
					tvEmpty.setVisibility(View.VISIBLE);
					if(recent_alert!=null){
						tvEmpty.setText(recent_alert+" "+asset);
					}else{
						tvEmpty.setText("You have no recently used assets.");
					}
				}

				// Each entry with an image path gets a not-supported message computed from the svg
				// info in its folder for the current module, cutout and gif mode; entries with a
				// null path are dropped.
				List<DeleteModel_background> recentList = new ArrayList<DeleteModel_background>();

				for (int i = 0; i < list.size(); i++) {

					DeleteModel_background mdata = list.get(i);
					String strSVGPath = mdata.getImagePath();

					if (strSVGPath != null) {
						// The folder is the image path up to its last slash.
						String folderPath = strSVGPath.substring(0, strSVGPath
								.lastIndexOf("/"));

						DecorationInfo infoTemp = SVGStructureHelper
								.getinstance().parseSvgInfoJson(folderPath);
						mdata.setNotSupportedAlertMsg(SVGStructureHelper
								.getinstance().isSupportedAsset(infoTemp,
										module, isCutout, isGif, false,
										folderPath));
						recentList.add(mdata);
					}

				}

				adapterDecoration = new DecorationAdapter(this, recentList);
				gridViewItem.setAdapter(adapterDecoration);

				adapterDecoration.notifyDataSetChanged();

		}

		// Copied into a final local so the anonymous listener can read it.
		final boolean finalIsRecentView = isrecent;
		adapterDecoration.setOnViewClickListner(new OnViewClickListner() {
			 
			@Override
			public void onLongClick(int position) {
				// A long press does nothing on the Recent page. Elsewhere it toggles delete mode:
				// turning it on selects the pressed item as the first entry, turning it off clears
				// the selection.
				if (!finalIsRecentView) {
					if (adapterDecoration.showDeleteIcon) {
						adapterDecoration.showDeleteIcon = false;

						resetDecorationLongCliked();
						adapterDecoration.resetCheckedData();
					} else {
						adapterDecoration.showDeleteIcon = true;
						onDecorationLongClicked();
						DeleteModel_background item = adapterDecoration.getItem(position);

						item.setChecked(true);
						listDeleteItemsPath.add(item.getImagePath());
						listObject.add(item);
					}
					adapterDecoration.notifyDataSetChanged();
				}
			}

			@Override
			public void onClick(int position) {
				boolean shouldCloseDecorationFragment = true;
				try {
					DeleteModel_background item = adapterDecoration
							.getItem(position);
				// In delete mode a tap toggles the item in both selection lists, keeping paths and
				// items in step.
				if (adapterDecoration.showDeleteIcon) {
						if (item.isChecked()) {
							item.setChecked(false);
							listDeleteItemsPath.remove(item.getImagePath());
							listObject.remove(item);
						
						} else {
							item.setChecked(true);
							
							listDeleteItemsPath.add(item.getImagePath());
							listObject.add(item);
						}

						adapterDecoration.notifyDataSetChanged();

					} else {
						// Sticker flow: the asset's folder holds a JSON named after the folder.
						// Example: image set/flower/flower.png gives folder set/flower, json
						// set/flower/flower.json and folderName set.
						if (decStkrKey != null) {
							
							String jsonPath;
							File file = new File(item.getImagePath());
							String movedPath = file.getParent();

							Uri path = Uri.parse(movedPath);
							String svgdirectory = path.getLastPathSegment();
							jsonPath = movedPath+ File.separator+svgdirectory+".json";

							Intent intent = new Intent(
									DecorationFragmentActivity.this,
									StickerGreetingActivity.class);
							intent
							.putExtra("type", "sticker");
							intent.putExtra("catid", "3");
							intent.putExtra("folderName",new File(movedPath).getParent());
							intent.putExtra("jsonpath",jsonPath);
							String jsoncontent = UtilFunctions.getInstance().readFile(jsonPath);
							SVGStructureInfo sinfo = SVGStructureHelper.getinstance().parseMasterJson(jsoncontent);
							 intent.putExtra("isDecorationSticker",true);
							MainApp.getInstance();
							// Tracking records the first category id, the first decoration name
							// without .png, and download_key.
							TrackInfo info = MainApp.getTrackObject();
							DecorationJson json = new DecorationJson();
							json.setCat_id(sinfo.getListCategory().get(0).getCategory_id());
							json.setAsset_id(sinfo.getListCategory().get(0).getListDecorationInfo().get(0).getDecoration_name().replace(".png",""));
							json.setKey(download_key);
							info.add(json);
							// From the plus flow ISFROMPLUS is set so onActivityResult shares the
							// personalized sticker; otherwise that result is passed back to this
							// activity's caller there.
							if (isFromPlus){
								intent.putExtra("PLUSDIALOG", isFromPlus);
								ISFROMPLUS = true;
								if (!outSideNgage){
									startActivityForResult(intent, NgageRequestCode.REQUEST_CODE_STICKER_GREETING_PERSONALIZE);
								}else {
									startActivity(intent);
								}
							}else {
							startActivityForResult(intent, NgageRequestCode.REQUEST_CODE_STICKER_GREETING_PERSONALIZE);
							}
							
						} else {

							// A gif asset in gif or cutout mode is refused with an alert and the
							// activity stays open.
							if ((item.getImagePath().contains(".gif")) &&(isGif || isCutout)) {
								shouldCloseDecorationFragment = false;
								UtilFunctions.getInstance().showAlert(DecorationFragmentActivity.this, "This is Supported for only Sticker images");
							}
							if (shouldCloseDecorationFragment) {
								Intent resultIntent = new Intent();
								resultIntent.putExtra(
										DecorationFragmentActivity.KEY_TYPEID,
										item.getTypeId());
								resultIntent.putExtra(
										DecorationFragmentActivity.KEY_THUMBPATH,
										item.getThumbPath());
								resultIntent.putExtra(
										DecorationFragmentActivity.KEY_IMAGEPATH,
										item.getImagePath());
								setResult(RESULT_OK, resultIntent);

								// The tracking JSON sits beside the image with the same base name.
								// Example: a/b.png gives a/b.json, and a/b.gif gives a/b.json.
								String imgPath = item.getImagePath();
								if (imgPath.contains(".png")) {
									imgPath = imgPath.replace("png", "json");
								} else {
									imgPath = imgPath.replace("gif", "json");
								}
								String jsoncontent = UtilFunctions
										.getInstance().readFile(imgPath);
								SVGStructureInfo sinfo = SVGStructureHelper
										.getinstance().parseMasterJson(
												jsoncontent);
								MainApp.getInstance();
								TrackInfo info = MainApp.getTrackObject();
								DecorationJson json = new DecorationJson();
								json.setCat_id(sinfo.getListCategory().get(0)
										.getCategory_id());
								json.setAsset_id(sinfo
										.getListCategory()
										.get(0)
										.getListDecorationInfo()
										.get(0)
										.getDecoration_name()
										.replace(".png", ""));
								json.setKey(download_key);
								info.add(json);
								// finish comes after setResult so the caller receives the three
								// paths.
								finish();
							}
												}
						// Every pick outside delete mode is pushed to recents, also when the gif
						// alert kept the activity open; an exception earlier in the handler skips
						// the push. onPause saves the recents.
						DecorationRecentManager.getInstance(DecorationFragmentActivity.this, type_id).push(item);

					}

				} catch (Exception e) {
				PrintUtil.printStackTrace(e);
				new HandleException().writeAssetLog(e);
			
				}
			}

		});
		
	}

	/**
	 * Leaves delete mode: restores the download icon, caption and menu and empties both selection
	 * lists, which stay null if delete mode was never entered.
	 */
	public void resetDecorationLongCliked() {
		decorationLongClicked = false;
		tvStoreSVG.setBackgroundResource(R.drawable.icon_download_more);
		tvStoreSVGCaption.setText("Download More");
		llStoreAllContainerMenu.setVisibility(View.VISIBLE);
		if(listDeleteItemsPath != null){
			listDeleteItemsPath.clear();
		}
		if(listObject != null){
			listObject.clear();
		}
	}

	/**
	 * Enters delete mode with fresh, empty selection lists and hides the menu; the store button
	 * then deletes instead of opening the gallery.
	 */
	public void onDecorationLongClicked() {
		decorationLongClicked = true;
		tvStoreSVG.setBackgroundResource(R.drawable.icon_delete);
		tvStoreSVGCaption.setText("Delete");
		llStoreAllContainerMenu.setVisibility(View.GONE);
		listDeleteItemsPath = new ArrayList<String>();
		listObject = new ArrayList<DeleteModel_background>();
	}

	@Override
	public void onBackPressed() {
		// A direct sticker-key launch has no type grid to return to, so back finishes; otherwise
		// back first closes an open category view.
		if (decStkrKey != null) {
			finish();
		} else if (isCategoryOpen) {
			closeCategoryView();
		} else {
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Recents are saved under type_id and the auto-delete list under download_key each time
		// the activity pauses.
		unregisterReceiver(updater);
		DecorationRecentManager.getInstance(this, type_id).saveRecents(type_id);
		AutoDownloadDeleteManager.getInstance(this, download_key).saveAutoDelete();
		
	}

	/**
	 * On the asset-updater broadcast it refreshes the pager adapter, if one has been made.
	 */
	public class Updater extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 
	 * function to handle when back buttn pressed on category screen
	 * 
	 */
	private void closeCategoryView() {
		// Shows the type grid again and hides the category pane and both store controls.
		isCategoryOpen = false;
		gvType.setVisibility(View.VISIBLE);
		rlCategory.setVisibility(View.GONE);
		llStoreContainer.setVisibility(View.GONE);
		llStoreAllContainerMenu.setVisibility(View.GONE);
	}


	/**
	 * Runs the setup steps in order: views first, since initView and initAppLanguage write to
	 * them.
	 */
	private void startDecorationFragmentActivity() {
		findViewById();
		initView();
		initAppLanguage();
	}




}
