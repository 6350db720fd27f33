/*
 * Shows one downloadable asset category as up to three grids and lets the user download or remove
 * every pack of a grid at once. init reads the type, category, media filter and module from the
 * launching intent, binds the views, applies localized strings from the database, then asks
 * SVGStructureHelper for the category, whose callback sorts each decoration into the free, gold or
 * unpublished list by its price id and builds one adapter per list. A pack counts as present when
 * it exists on disk under a folder built from type id, category name and a price digit, and each
 * bulk button reads Remove only when every pack of its list is present. The Updater receiver,
 * registered while the activity is visible, recounts packs after each asset update broadcast and
 * marks the store for refresh, which onBackPressed reports to the caller with the category id and
 * index.
 */
package yw.wemet.ngageapp.doodleplus;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.SvgFont;
import yw.wemet.ngageapp.chats.ExpandableHeightGridView;
import yw.wemet.ngageapp.chats.FilterAdapter;
import yw.wemet.ngageapp.chats.FilterLgng;
import yw.wemet.ngageapp.chats.LanguageInfoStickers;
import yw.wemet.ngageapp.chats.SetStoreHeader;
import yw.wemet.ngageapp.chats.adapter.ImageLoader;
import yw.wemet.ngageapp.dialog.BaseDialog;
import yw.wemet.ngageapp.model.LanguageDialog;
import yw.wemet.ngageapp.model.LanguageFilterAdapter;
import yw.wemet.ngageapp.model.OnLangDialogClicked;
import yw.wemet.ngageapp.options.PremiumFeatureHelper;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.util.ui_util.GUIUtils;

public class Svg_Structure_StorePreview extends
		NgageBaseFragmentActivity implements View.OnClickListener {

	private Button imvBack;
	private ImageView imvLogo;
	private TextView tvName, tvdownload_all_gold, tvdownload_all,
			tvdownload_all_Unpublish;
	private TextView txtDesc, txtTitle, txtPrice, txtDownload, storepreview_tv_opendrawer;
	private String description, catIconPath;
	private ExpandableHeightGridView gridStorePics, gridStorePicsGold,
			gridStorePicsUnpublish;
	private StorePreviewAdapterSvgStructure adapter, adapterGold,
			adapterunpublish;
	private RelativeLayout rlGridView, rlProgressBar;
	private ArrayList<String> checklistname;
	/**
	 * Entries of the stored comma-separated checkString; showDoodleBackground sorts items into
	 * lists only while this holds the single empty entry that an empty string splits into.
	 */
	ArrayList<String> checklist;
	private ArrayList<Svg_Structure_Doodle> stickersList, stickersListGold,
			stickersListunpublish;
	private LinearLayout ll_gridfree, ll_gridgold, ll_gridSilver,
			ll_gridTitanium, ll_gridPlatinum, ll_gridUnPublish;

	private String cat_id;
	private Intent i;
	private TextView txtgolddesc, txtfreedesc;
	/**
	 * Each isAll flag is true when every pack of its list was found on disk; onClick reads it to
	 * choose between bulk download and bulk removal, and the matching button label follows it.
	 */
	private boolean isAllFree, isAllGold, isAllUnpublish, isFilter;
	private Svg_Structure_StorePreview activity;
	/**
	 * catid and index come from the intent and are handed back in onBackPressed; langcode is the
	 * stored language code used for database strings and as the default language filter.
	 */
	private int catid, langcode, requestcode, index;
	TextView txtunpublish;
	private FilterAdapter filterAdapter;
	private LanguageFilterAdapter languageFilterAdapter;
	private ArrayList<FilterLgng> filterListList;
	/**
	 * Set by Updater when type_id is known; decides whether onBackPressed returns RESULT_OK.
	 */
	public boolean refreshStore = false;
	String catName;
	/**
	 * Scratch path reassigned before every pack check, download and removal, so its value only
	 * holds for the item being handled at that moment.
	 */
	private String folderPath;
	/**
	 * Kept as a field so the same receiver instance can be registered again in onRestart and
	 * unregistered in onStop.
	 */
	private Updater updater;
	boolean isdownloadmore = false;
	String type_id = null;
	String key = null;
	String goldHdr = null, goldSubHdr = null, tabid;
	String asset_alert, asset_alert1;
	GradientDrawable gd, gd1;

	/**
	 * Null unless the intent carries moduleid; in GIF mode only DISCOVER_ME lifts the discover
	 * filter.
	 */
	private SVGStructureHelper.MODULE module;
	/**
	 * ALL applies no file-type filter in showDoodleBackground.
	 */
	private SVGStructureHelper.MEDIA_TYPE mediatype = SVGStructureHelper.MEDIA_TYPE.ALL;
	private String sendType_id;
	/**
	 * Language id sent with the last load request; also preselected in the language dialog.
	 */
	private String selectedLangs;
	/**
	 * Language options returned with the category; null until the first load completes.
	 */
	private List<LanguageInfoStickers> listlanguageInfosticker;
	/**
	 * Extra keys callers use to launch this screen.
	 */
	public static final String KEY_REQUEST_CODE = "requestcode";
	public static final String KEY_TYPE_ID = "type_id";
	public static final String KEY_CATID = "catid";
	public static final String KEY_CATNAME = "catname";
	public static final String KEY_CATICONPATH = "caticonpath";
	public static final String KEY_SEND_ID = "sendType_id";
	public static final String KEY_MEDIATYPE_ID = "media_typeid";

	/**
	 * init must run after setContentView because it looks up views from the store_preview layout.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_preview);
		init();
	}

	private void init() {
		i = getIntent();
		if (i != null) {
			if (i.hasExtra(KEY_TYPE_ID)) {
				type_id = i.getStringExtra(KEY_TYPE_ID);
			}
			if (i.hasExtra(KEY_REQUEST_CODE)) {
				requestcode = i.getIntExtra(KEY_REQUEST_CODE, 0);
			}
			if (i.hasExtra(KEY_CATID)) {
				catid = i.getIntExtra(KEY_CATID, 0);
			}
			if (i.hasExtra(KEY_CATNAME)) {
				catName = i.getStringExtra(KEY_CATNAME);
			}
			if (i.hasExtra(KEY_CATICONPATH)) {
				catIconPath = i.getStringExtra(KEY_CATICONPATH);
			}
			if (i.hasExtra("index")) {
				index = i.getIntExtra("index", 0);
			}
			// Both this key and KEY_TYPE_ID write type_id; this one is read later, so it wins when
			// both are present.
			if (i.hasExtra(KEY_SEND_ID)) {
				type_id = i.getStringExtra(KEY_SEND_ID);
			}
			if (i.hasExtra("key")) {
				key = i.getStringExtra("key");
			}
			if (i.hasExtra("isdownloadmore")) {
				isdownloadmore = i.getBooleanExtra("isdownloadmore", false);
			}
			// An absent or null media type id keeps the ALL default.
			if (i.hasExtra(KEY_MEDIATYPE_ID)) {
				String id = i.getStringExtra(KEY_MEDIATYPE_ID);
				if (id != null) {
					mediatype = SVGStructureHelper.getinstance()
							.getMediaTypeFromId(id);
				}
			}
			if (i.hasExtra("moduleid")) {
				String id = i.getStringExtra("moduleid");
				if (id != null) {
					module = SVGStructureHelper.getinstance().getModuleFromId(
							id);
				}
			}
			if (i.hasExtra("tabid")) {
				tabid = i.getStringExtra("tabid");
			}
			// Read only when an intent exists; otherwise langcode stays 0.
			langcode = PreferenceManager.getDefaultSharedPreferences(Svg_Structure_StorePreview.this).getInt(
					"LangCode", 0);
		}
		// findViewById must run first: it sets activity and txtunpublish, which initAppLanguage
		// dereferences.
		findViewById();
		initAppLanguage();
	}

	/**
	 * Pulls localized strings for two page ids from the database by langcode. A missing key leaves
	 * the layout text as it is, or leaves the field null so showPublish and showSvgPopup fall back
	 * to their English text.
	 */
	private void initAppLanguage() {
		DBOpenHelper dbHelper = new DBOpenHelper(activity);
		HashMap<String, String> hmap = dbHelper.getLanguageForPage(
				"44", langcode);
		if (hmap != null && hmap.containsKey("StckrFrCat")) {
			((TextView) activity.findViewById(R.id.store_free)).setText(hmap
					.get("StckrFrCat"));
		}

		if (hmap != null && hmap.containsKey("StckrGldCat")) {
			((TextView) activity.findViewById(R.id.tv_gold)).setText(hmap
					.get("StckrGldCat"));
		}
		if (hmap != null && hmap.containsKey("asset_alert")) {
			asset_alert = hmap.get("asset_alert");
		}

		if (hmap != null && hmap.containsKey("asset_alert1")) {
			asset_alert1 = hmap.get("asset_alert1");
		}

		if (hmap != null && hmap.containsKey("gldTierHdr")) {
			goldHdr = hmap.get("gldTierHdr");
		}

		if (hmap != null && hmap.containsKey("gldTierSubHdr")) {
			goldSubHdr = hmap.get("gldTierSubHdr");
		}

		// unpublishedTag belongs to a different page id, so a second lookup is needed.
		HashMap<String, String> hmap22 = dbHelper.getLanguageForPage(
				"22", langcode);
		if (hmap22 != null && hmap22.containsKey("unpublishedTag")) {
			txtunpublish.setText((hmap22.get("unpublishedTag")));
		}
	}

	/**
	 * Binds views, applies the header theme color, fills title and icon from the intent extras,
	 * loads the check list, starts the first load and registers the receiver.
	 */
	private void findViewById() {
		activity = this;
		RelativeLayout ll = (RelativeLayout) findViewById(R.id.ll);
		ProgressBar pb = (ProgressBar) findViewById(R.id.progressBar);
		// The theme color is applied only when a non-empty color string is set; Color.parseColor
		// throws on a string it cannot parse.
		if (appThemeContainer != null && !appThemeContainer.getApp_head_bgclr().equalsIgnoreCase("")) {
			GUIUtils.setStatusBarColor(activity,
					Color.parseColor(appThemeContainer.getApp_head_bgclr()));
			ll.setBackgroundColor(Color.parseColor(appThemeContainer
					.getApp_head_bgclr()));
			// MULTIPLY tints the spinner's indeterminate drawable with the header color.
			pb.getIndeterminateDrawable().setColorFilter(
					Color.parseColor(appThemeContainer.getApp_head_bgclr()),
					PorterDuff.Mode.MULTIPLY);
		}

		imvLogo = (ImageView) findViewById(R.id.storepreview_imvMenu);
		txtTitle = (TextView) findViewById(R.id.storepreview_textTitle);
		txtDesc = (TextView) findViewById(R.id.storepreview_textDesc);
		txtPrice = (TextView) findViewById(R.id.storepreview_textPrice);
		txtDownload = (TextView) findViewById(R.id.storepreview_textDownload);
		rlGridView = (RelativeLayout) findViewById(R.id.storepreview_rlGridview);
		tvName = (TextView) findViewById(R.id.tv_name);
		tvName.setText(SetStoreHeader.setSectionOnTextview(null,
				getIntent().getStringExtra("DecorationType"), this));

		txtDownload.setVisibility(View.GONE);
		gridStorePics = (ExpandableHeightGridView) findViewById(R.id.storepreview_gridview);
		gridStorePics.setExpanded(true);
		txtfreedesc = (TextView) findViewById(R.id.storepreview_txtfreedesc);
		txtgolddesc = (TextView) findViewById(R.id.storepreview_txtgolddesc);
		txtunpublish = (TextView) findViewById(R.id.ll_gridUnPublish_tvunpblish);

		storepreview_tv_opendrawer = (TextView) findViewById(R.id.storepreview_tv_opendrawer);
		storepreview_tv_opendrawer.setOnClickListener(this);
		storepreview_tv_opendrawer.setVisibility(View.VISIBLE);

		tvdownload_all = (TextView) findViewById(R.id.tvdownload_all);
		tvdownload_all.setOnClickListener(this);
		tvdownload_all_gold = (TextView) findViewById(R.id.tvdownload_all_gold);
		tvdownload_all_gold.setOnClickListener(this);

		imvBack = (Button) findViewById(R.id.imvBack);
		imvBack.setOnClickListener(this);

		gridStorePicsGold = (ExpandableHeightGridView) findViewById(R.id.storepreview_gridview_gold);
		gridStorePicsGold.setExpanded(true);
		gridStorePicsUnpublish = (ExpandableHeightGridView) findViewById(R.id.storepreview_gridview_unpublish);
		gridStorePicsUnpublish.setExpanded(true);
		tvdownload_all_Unpublish = (TextView) findViewById(R.id.tvdownload_all_Unpublish);
		tvdownload_all_Unpublish.setOnClickListener(this);

		ll_gridfree = (LinearLayout) findViewById(R.id.ll_gridfree);
		ll_gridgold = (LinearLayout) findViewById(R.id.ll_gridgold);
		ll_gridSilver = (LinearLayout) findViewById(R.id.ll_gridSilver);
		ll_gridTitanium = (LinearLayout) findViewById(R.id.ll_gridTitanium);
		ll_gridPlatinum = (LinearLayout) findViewById(R.id.ll_gridPlatinum);
		ll_gridUnPublish = (LinearLayout) findViewById(R.id.ll_gridUnPublish);

		// The back button shows an icon glyph, so the SvgFont typeface must be set for its text to
		// render as that icon.
		imvBack.setTypeface(SvgFont.getTypeFace(activity));
		imvBack.setText("\ue6ce");

		rlProgressBar = (RelativeLayout) findViewById(R.id.rlprogressBar);

		// Initial value only; every later pack check overwrites folderPath.
		folderPath = FolderDirectories.get_NGAGE_FOLDER_DOODLEPLUS();

		if (catName != null) {
			txtTitle.setText(catName);
		}

		if (description != null && !description.equalsIgnoreCase("{}")) {
			txtDesc.setText(description);
		}

		if (catIconPath != null) {
			ImageLoader.getInstance().loadImageWithHeightWidth(imvLogo,
					catIconPath, 100, 100);
		}

		// The default "" splits into one empty entry, which is the only case in which
		// showDoodleBackground fills any list; a stored value such as "a" or "a,b" leaves all
		// three lists empty.
		String checkString = PreferenceManager.getDefaultSharedPreferences(Svg_Structure_StorePreview.this)
				.getString("checkString", "");
		checklist = new ArrayList<String>();
		String[] strhash = checkString.split(",");
		checklist = new ArrayList<String>(Arrays.asList(strhash));

		// The first load filters by the app language, not a dialog choice.
		initStorePreview(false, "");

		// The receiver is registered here and in onRestart, and unregistered in onStop. Priority
		// 2000 places it ahead of lower-priority receivers for ordered broadcasts of this action.
		updater = new Updater();
		IntentFilter mupdate = new IntentFilter(
				"yw.wemet.ngageapp.ASSET_UPDATER");
		mupdate.setPriority(2000);
		registerReceiver(updater, mupdate);

	}

	/**
	 * Without network it only shows an alert and keeps whatever grids are on screen. With network
	 * it hides the grid behind the progress panel, records which language filter to send and asks
	 * the helper for the category; the callback restores the grid and rebuilds all three lists.
	 * isLanguage true sends the dialog's id, otherwise the app code, e.g. langcode 3 sends "3".
	 */
	private void initStorePreview(boolean isLanguage, String selectedLangID) {
		if (UtilFunctions.getInstance().isNetworkAvailable(getApplicationContext())) {
			rlProgressBar.setVisibility(View.VISIBLE);
			rlGridView.setVisibility(View.GONE);
			if (isLanguage) {
				this.selectedLangs = selectedLangID;
			} else {
				this.selectedLangs = String.valueOf(langcode);

			}
			final SVGStructureHelper sm = SVGStructureHelper.getinstance();
			// key and tabid pass through unchanged; catid is sent as its decimal string.
			sm.loadDecorationMaster(Svg_Structure_StorePreview.this, type_id, key, String.valueOf(catid),
					new SVGStructureHelper.IDecorationMasterHelper() {

					@Override
					public void onMasterLoadingComplete(Category category) {
						rlProgressBar.setVisibility(View.GONE);
						rlGridView.setVisibility(View.VISIBLE);
						showDoodleBackground(category);
					}
				}, this.selectedLangs,tabid);

		} else {
			UtilFunctions.getInstance().showAlert(
					activity,
					"Poor internet connectivity. Please wait...");
		}

	}

	/**
	 * Rebuilds the three lists from scratch on each load, so a language change replaces items
	 * rather than appending them. An exception anywhere is logged and the show methods after it
	 * are skipped, leaving the previous grids on screen.
	 */
	private void showDoodleBackground(Category category) {
		try {
			stickersList = new ArrayList<Svg_Structure_Doodle>();
			stickersListGold = new ArrayList<Svg_Structure_Doodle>();
			stickersListunpublish = new ArrayList<Svg_Structure_Doodle>();
			ArrayList<DecorationInfo> decoinfo = category
					.getListDecorationInfo();
			listlanguageInfosticker = category.getLanguage();
			int len = decoinfo.size();
			if (len > 0) {
				for (int i = 0; i < len; i++) {
					DecorationInfo decoinfoItem = decoinfo.get(i);
					// In GIF mode an item is kept only if its name contains .gif and, outside
					// DISCOVER_ME, its discover value is null, "{}" or "default"; e.g. "wave.gif"
					// with discover "x" is dropped unless the module is DISCOVER_ME. A null name
					// passes the name test.
					if (mediatype == SVGStructureHelper.MEDIA_TYPE.GIF) {
						String decoration_name = decoinfoItem
								.getDecoration_name();
						String discover = decoinfoItem.getDiscover();
						if ((decoration_name != null && !decoration_name
								.contains(".gif"))
								|| ((module != SVGStructureHelper.MODULE.DISCOVER_ME)
								&& (discover != null && !discover.equals("{}")
										&& !discover.equals("default")))) {
							continue;
						}
					} else if (mediatype == SVGStructureHelper.MEDIA_TYPE.IMAGE) {
						String decoration_name = decoinfoItem
								.getDecoration_name();
						if (decoration_name != null
								&& decoration_name.contains(".gif")) {
							continue;
						}
					}
					// The price id picks the list: "0" goes to the unpublished grid, "1" to the
					// free grid, "3" to gold, and any other value is skipped. equals is called on
					// it, so it must not be null.
					String pricetype = decoinfoItem.getPrice_id();
					String assetFeatureId = decoinfoItem.getFeature_id();
					String assetLang = decoinfoItem.getAsset_lang();
					ArrayList<String> searchval = null;
					if (checklist.size() == 1 && checklist.get(0).equals("")) {
						if (pricetype.equals("0")) {
							Svg_Structure_Doodle doodle = new Svg_Structure_Doodle();
							doodle.setSvg_icon_path(decoinfoItem
									.getDecoration_icon_path());
							doodle.setSvg_zipUrl(decoinfoItem
									.getDecoration_zip());
							doodle.setSvg_asset_lang(decoinfoItem.getAsset_lang());
							doodle.setSvg_assetPrice_id(decoinfoItem.getPrice_id());
							doodle.setSvg_assetFeature_id(decoinfoItem.getFeature_id());
							try {
								// Type id and category name are copied only when type_id is known;
								// they form the middle segments of each pack's folder path.
								if (type_id != null) {
									doodle.setCategory_name(catName);
									doodle.setType_id(type_id);
								}
							} catch (Exception e) {
								PrintUtil.printStackTrace(e);
							}
							stickersListunpublish.add(doodle);

						} else if (pricetype.equals("1")) {
							searchval = new ArrayList<String>();
							Svg_Structure_Doodle doodle = new Svg_Structure_Doodle();
							doodle.setSvg_icon_path(decoinfoItem
									.getDecoration_icon_path());
							doodle.setSvg_zipUrl(decoinfoItem
									.getDecoration_zip());
							doodle.setSvg_asset_lang(decoinfoItem.getAsset_lang());
							doodle.setSvg_assetPrice_id(decoinfoItem.getPrice_id());
							doodle.setSvg_assetFeature_id(decoinfoItem.getFeature_id());
							try {
								if (type_id != null) {
									doodle.setCategory_name(catName);
									doodle.setType_id(type_id);
								}
							} catch (Exception e) {
								PrintUtil.printStackTrace(e);
							}
							stickersList.add(doodle);
						}

						else if (pricetype.equals("3")) {
							Svg_Structure_Doodle doodle = new Svg_Structure_Doodle();
							doodle.setSvg_icon_path(decoinfoItem
									.getDecoration_icon_path());
							doodle.setSvg_zipUrl(decoinfoItem
									.getDecoration_zip());
							doodle.setSvg_asset_lang(decoinfoItem.getAsset_lang());
							doodle.setSvg_assetPrice_id(decoinfoItem.getPrice_id());
							doodle.setSvg_assetFeature_id(decoinfoItem.getFeature_id());
							try {
								if (type_id != null) {
									doodle.setCategory_name(catName);
									doodle.setType_id(type_id);
								}
							} catch (Exception e) {
								PrintUtil.printStackTrace(e);
							}
							stickersListGold.add(doodle);
						}
					}
				}

			}
			// Order matters: showUnpublish hides the free and gold buttons when unpublished items
			// exist, and showdownloadall runs last to show them again whenever free or gold items
			// exist.
			showPublish();
			showUnpublish();
			showdownloadall();

		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
	}

	/**
	 * Show unpublished
	 */
	private void showUnpublish() {
		// Counts packs already on disk under the type/category/0 folder to pick the bulk label:
		// with 3 items and 3 present it shows Remove All on red, with 2 present Download All. Each
		// item's status is set to Downloaded whichever way its check goes.
		if (stickersListunpublish.size() > 0) {
			ll_gridUnPublish.setVisibility(View.VISIBLE);
			tvdownload_all_Unpublish.setVisibility(View.VISIBLE);
			tvdownload_all.setVisibility(View.GONE);
			tvdownload_all_gold.setVisibility(View.GONE);

			int downloadcount = 0;
			int len = stickersListunpublish.size();
			for (int i = 0; i < len; i++) {
				String zipurl = stickersListunpublish.get(i).getSvg_zipUrl();
				folderPath = FolderDirectories
						.get_NGAGE_FOLDER_SVG_STRUCTURE() + "/"
						+ stickersListunpublish.get(i).getType_id()
						+ "/"
						+ stickersListunpublish.get(i).getCategory_name()
						+ "/" + 0;
				if (UtilFunctions.getInstance().checkPackExist(folderPath,
						zipurl)) {
					downloadcount++;
				}
				stickersListunpublish.get(i).setStatus("Downloaded");

			}
			// A new adapter is built on each load, so the grid always shows the current list
			// object.
			adapterunpublish = new StorePreviewAdapterSvgStructure(activity,
					R.layout.store_item, stickersListunpublish, true);
			gridStorePicsUnpublish.setAdapter(adapterunpublish);
			gridStorePicsUnpublish.setExpanded(true);
			if (len == downloadcount) {
				isAllUnpublish = true;
				tvdownload_all_Unpublish.setText("Remove All");
				tvdownload_all_Unpublish.setBackgroundResource(R.drawable.store_bg_red);
			} else {
				isAllUnpublish = false;
				tvdownload_all_Unpublish.setText("Download All");
				tvdownload_all_Unpublish.setBackgroundResource(R.drawable.store_bg);
			}
			if (adapterunpublish != null) {
				adapterunpublish.notifyDataSetChanged();
			}

		} else {
			ll_gridUnPublish.setVisibility(View.GONE);
			tvdownload_all_Unpublish.setVisibility(View.GONE);
		}
	}

	/**
	 * Show publish
	 */
	private void showPublish() {
		// Handles the free list (folder digit 1) and the gold list (digit 3) the way showUnpublish
		// handles its list, with descriptions from initAppLanguage or English fallbacks. Gold
		// items keep their status untouched here, while free items are all set to Downloaded.
		if (stickersList.size() > 0) {
			ll_gridfree.setVisibility(View.VISIBLE);
			tvdownload_all.setVisibility(View.VISIBLE);
			if (asset_alert != null) {
				txtfreedesc.setText(asset_alert);
			} else {
				txtfreedesc
						.setText("Enjoy the following complimentary Assets available within this category.");
			}

			int downloadcount = 0;
			int len = stickersList.size();
			for (int i = 0; i < len; i++) {
				String zipurl = stickersList.get(i).getSvg_zipUrl();
				folderPath = FolderDirectories
						.get_NGAGE_FOLDER_SVG_STRUCTURE() + "/"
						+ stickersList.get(i).getType_id() + "/"
						+ stickersList.get(i).getCategory_name() + "/" + 1;
				if (UtilFunctions.getInstance().checkPackExist(folderPath,
						zipurl)) {
					downloadcount++;
				}
				stickersList.get(i).setStatus("Downloaded");

			}
			adapter = new StorePreviewAdapterSvgStructure(activity,
					R.layout.store_item, stickersList, true);
			gridStorePics.setAdapter(adapter);
			gridStorePics.setExpanded(true);
			if (len == downloadcount) {
				isAllFree = true;
				tvdownload_all.setText("Remove All Free");
				tvdownload_all.setBackgroundColor(Color.RED);
				tvdownload_all.setBackgroundResource(R.drawable.store_bg_red);

			} else {
				isAllFree = false;
				tvdownload_all.setText("Download All Free");
				tvdownload_all.setBackgroundColor(Color.parseColor("#0099cc"));
				tvdownload_all.setBackgroundResource(R.drawable.store_bg);
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}

		} else {
			ll_gridfree.setVisibility(View.GONE);
			tvdownload_all.setVisibility(View.GONE);
		}

		/* GOLD */
		if (stickersListGold.size() > 0) {
			// Gold uses folder digit 3; e.g. 4 gold items with 4 present sets isAllGold and the
			// Remove All Gold label.
			ll_gridgold.setVisibility(View.VISIBLE);
			tvdownload_all_gold.setVisibility(View.VISIBLE);

			if (asset_alert1 != null) {
				txtgolddesc.setText(asset_alert1);
			} else {
				txtgolddesc
						.setText("For access to the following Assets, subscribe and download to use the Gold Tier.");
			}

			int downloadcount = 0;
			int len = stickersListGold.size();
			for (int i = 0; i < len; i++) {
				String zipurl = stickersListGold.get(i).getSvg_zipUrl();
				folderPath = FolderDirectories
						.get_NGAGE_FOLDER_SVG_STRUCTURE() + "/"
						+ stickersListGold.get(i).getType_id() + "/"
						+ stickersListGold.get(i).getCategory_name() + "/" + 3;
				if (UtilFunctions.getInstance().checkPackExist(folderPath,
						zipurl)) {
					downloadcount++;
				}
			}
			adapterGold = new StorePreviewAdapterSvgStructure(activity,
					R.layout.store_item, stickersListGold, true);
			gridStorePicsGold.setAdapter(adapterGold);
			gridStorePicsGold.setExpanded(true);
			if (len == downloadcount) {
				isAllGold = true;
				tvdownload_all_gold.setText("Remove All Gold");
				tvdownload_all_gold
						.setBackgroundResource(R.drawable.store_bg_red);

			} else {
				isAllGold = false;
				tvdownload_all_gold.setText("Download All Gold");
				tvdownload_all_gold
						.setBackgroundResource(R.drawable.store_bg);
			}
			// Activation is judged from the first gold item's feature id alone; when it is not
			// active the button turns red whatever the download count.
			boolean isActivated = UtilFunctions.getInstance()
					.isFeatureActivated(
							activity,
							stickersListGold.get(0).getSvg_assetFeature_id());

			if (!isActivated) {
				tvdownload_all_gold
						.setBackgroundResource(R.drawable.store_bg_red);

			}
			if (adapterGold != null) {
				adapterGold.notifyDataSetChanged();
			}
		} else {
			ll_gridgold.setVisibility(View.GONE);
			tvdownload_all_gold.setVisibility(View.GONE);
		}
		if (isAllGold) {
			tvdownload_all_gold.setText("Remove All Gold");
			tvdownload_all_gold.setBackgroundResource(R.drawable.store_bg_red);

		}
	}

	/**
	 * Show download all buttons
	 */
	private void showdownloadall() {

		// Final word on button visibility: free or gold content takes precedence over unpublished,
		// so the unpublished button stays visible only when both other lists are empty. When all
		// three lists are empty nothing changes here, as the earlier show methods already hid
		// every button.
		if (stickersList.size() > 0 || stickersListGold.size() > 0) {
			tvdownload_all_Unpublish.setVisibility(View.GONE);
			if (stickersList.size() > 0) {
				tvdownload_all.setVisibility(View.VISIBLE);
			}
			if (stickersListGold.size() > 0) {
				tvdownload_all_gold.setVisibility(View.VISIBLE);
			}

		} else if (stickersListunpublish.size() > 0) {
			tvdownload_all_Unpublish.setVisibility(View.VISIBLE);
			tvdownload_all.setVisibility(View.GONE);
			tvdownload_all_gold.setVisibility(View.GONE);
		}

	}

	/**
	 * The lifecycle calls onRestart only after onStop, where the receiver was unregistered, so
	 * each registration here pairs with one unregistration.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if (updater != null) {
			IntentFilter filter = new IntentFilter("yw.wemet.ngageapp.ASSET_UPDATER");
			filter.setPriority(2000);
			registerReceiver(updater, filter);
		}
	}

	/**
	 * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered;
	 * the catch logs it. Broadcasts sent while stopped are not received, so counts refresh only on
	 * the next broadcast or load.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (updater != null) {
			try {
				unregisterReceiver(updater);
			} catch (Exception e) {
				PrintUtil.printStackTrace(e);
			}
		}
	}

	/**
	 * Dispatches by view id. Each bulk button either starts downloads for every missing pack of
	 * its list or, when its isAll flag is set, deletes every present pack; the label only turns
	 * back to Remove through showPublish, showUnpublish or Updater.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.imvBack) {
			activity.onBackPressed();
		} else if (v.getId() == R.id.tvdownload_all) {
			// Download path: each missing pack is marked Downloading and its download into the
			// free folder is started; packs already present are left alone.
			if (!isAllFree) {
				for (int i = 0; i < stickersList.size(); i++) {
					String zipurl = stickersList.get(i).getSvg_zipUrl();
					folderPath = FolderDirectories
							.get_NGAGE_FOLDER_SVG_STRUCTURE() + "/"
							+ stickersList.get(i).getType_id() + "/"
							+ stickersList.get(i).getCategory_name() + "/" + 1;
					if (!UtilFunctions.getInstance().checkPackExist(
							folderPath, zipurl)) {
						stickersList.get(i).setStatus("Downloading");
						tvdownload_all.setText("Downloading");
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
						UtilFunctions.getInstance().downloadSvgStructureZip(
								activity, zipurl, folderPath);
					}
				}
			} else {
				// Removal path: flag and label are reset first, then each present pack's extracted
				// folder and zip are deleted. Both names come from the URL's last segment without
				// its extension, e.g. a/b/wave.zip gives folder wave and file wave.zip, so the URL
				// needs a dot after its last slash.
				isAllFree = false;
				tvdownload_all.setText("Download All Free");
				tvdownload_all.setBackgroundColor(Color.parseColor("#0099cc"));
				tvdownload_all.setBackgroundResource(R.drawable.store_bg);
				for (int i = 0; i < stickersList.size(); i++) {
					String zipurl = stickersList.get(i).getSvg_zipUrl();
					folderPath = FolderDirectories
							.get_NGAGE_FOLDER_SVG_STRUCTURE() + "/"
							+ stickersList.get(i).getType_id() + "/"
							+ stickersList.get(i).getCategory_name() + "/" + 1;
					if (UtilFunctions.getInstance().checkPackExist(folderPath,
							zipurl)) {
						UtilFunctions.getInstance().deletePack(
								new File(folderPath
										+ "/"
										+ zipurl.substring(
												zipurl.lastIndexOf("/") + 1,
												zipurl.lastIndexOf("."))));
						File de = new File(folderPath
								+ "/"
								+ zipurl.substring(zipurl.lastIndexOf("/") + 1,
										zipurl.lastIndexOf(".")) + ".zip");
						if (de.exists()) {
							de.delete();
						}
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					}
				}
				// After removal, the type folder is deleted if it holds exactly one entry and that
				// category folder holds nothing but the free folder.
				// listFiles() returns null when the folder does not exist, and stickersList.get(0)
				// needs a non-empty list.
				String filePath = FolderDirectories
						.get_NGAGE_FOLDER_SVG_STRUCTURE()
						+ "/"
						+ stickersList.get(0).getType_id();
				File folder = new File(filePath);
				int numberOfFiles = folder.listFiles().length;
				File[] catFiles = new File(folder, stickersList.get(0)
						.getCategory_name()).listFiles();
				boolean onlyFree = catFiles == null || catFiles.length == 0
						|| (catFiles.length == 1 && catFiles[0].getName().equals("1"));
				if (numberOfFiles == 1 && onlyFree) {
					UtilFunctions.getInstance().deletePack(folder);
				}
			}
		} else if (v.getId() == R.id.tvdownload_all_gold) {

			// The gold button is shown only while the gold list is non-empty, which get(0) relies
			// on; a locked feature opens the premium popup instead of any download or removal.
			String assetFeature = stickersListGold.get(0)
					.getSvg_assetFeature_id();
			boolean isActivated = UtilFunctions.getInstance()
					.isFeatureActivated(activity, assetFeature);
			if (isActivated) {
				if (!isAllGold) {
					for (int i = 0; i < stickersListGold.size(); i++) {
						String zipurl = stickersListGold.get(i).getSvg_zipUrl();
						folderPath = FolderDirectories
								.get_NGAGE_FOLDER_SVG_STRUCTURE()
								+ "/"
								+ stickersListGold.get(i).getType_id()
								+ "/"
								+ stickersListGold.get(i).getCategory_name()
								+ "/" + 3;
						if (!UtilFunctions.getInstance().checkPackExist(
								folderPath, zipurl)) {
							stickersListGold.get(i).setStatus("Downloading");
							tvdownload_all_gold.setText("Downloading");
							if (adapterGold != null) {
								adapterGold.notifyDataSetChanged();
							}
							// Gold packs use downloadStickerSingleZip, whereas free packs use
							// downloadSvgStructureZip.
							UtilFunctions.getInstance().downloadStickerSingleZip(
									activity, zipurl, folderPath, false);
						}
					}
				} else {
					isAllGold = false;
					tvdownload_all_gold.setText("Download All Gold");
					tvdownload_all_gold
							.setBackgroundResource(R.drawable.store_bg);
					for (int i = 0; i < stickersListGold.size(); i++) {
						String zipurl = stickersListGold.get(i).getSvg_zipUrl();
						folderPath = FolderDirectories
								.get_NGAGE_FOLDER_SVG_STRUCTURE()
								+ "/"
								+ stickersListGold.get(i).getType_id()
								+ "/"
								+ stickersListGold.get(i).getCategory_name()
								+ "/" + 3;
						if (UtilFunctions.getInstance().checkPackExist(
								folderPath, zipurl)) {
							// Removed gold items are marked removed; free removal leaves item
							// status unchanged.
							stickersListGold.get(i).setStatus("removed");
							UtilFunctions.getInstance().deletePack(
									new File(folderPath
											+ "/"
											+ zipurl.substring(zipurl
													.lastIndexOf("/") + 1,
													zipurl.lastIndexOf("."))));
							File de = new File(folderPath
									+ "/"
									+ zipurl.substring(
											zipurl.lastIndexOf("/") + 1,
											zipurl.lastIndexOf(".")) + ".zip");
							if (de.exists()) {
								de.delete();
							}
							if (adapterGold != null) {
								adapterGold.notifyDataSetChanged();
							}
						}
					}
				}
			} else {
				showSvgPopup(assetFeature);
			}
		} else if (v.getId() == R.id.tvdownload_all_Unpublish) {
			// Works like the gold branch with folder digit 0 and no feature check.
			if (!isAllUnpublish) {

				for (int i = 0; i < stickersListunpublish.size(); i++) {
					String zipurl = stickersListunpublish.get(i).getSvg_zipUrl();
					folderPath = FolderDirectories
							.get_NGAGE_FOLDER_SVG_STRUCTURE()
							+ "/"
							+ stickersListunpublish.get(i).getType_id()
							+ "/"
							+ stickersListunpublish.get(i).getCategory_name()
							+ "/" + 0;
					if (!UtilFunctions.getInstance().checkPackExist(folderPath,
							zipurl)) {
						stickersListunpublish.get(i).setStatus("Downloading");
						tvdownload_all_Unpublish.setText("Downloading");
						if (adapterunpublish != null) {
							adapterunpublish.notifyDataSetChanged();
						}
						UtilFunctions.getInstance().downloadStickerSingleZip(
								activity, zipurl, folderPath, false);
					}
				}
			} else {
				isAllUnpublish = false;
				tvdownload_all_Unpublish.setText("Download All");
				tvdownload_all_Unpublish.setBackgroundResource(R.drawable.store_bg);
				for (int i = 0; i < stickersListunpublish.size(); i++) {
					String zipurl = stickersListunpublish.get(i).getSvg_zipUrl();
					folderPath = FolderDirectories
							.get_NGAGE_FOLDER_SVG_STRUCTURE()
							+ "/"
							+ stickersListunpublish.get(i).getType_id()
							+ "/"
							+ stickersListunpublish.get(i).getCategory_name()
							+ "/" + 0;
					if (UtilFunctions.getInstance().checkPackExist(folderPath,
							zipurl)) {
						stickersListunpublish.get(i).setStatus("removed");
						UtilFunctions.getInstance().deletePack(
								new File(folderPath
										+ "/"
										+ zipurl.substring(
												zipurl.lastIndexOf("/") + 1,
												zipurl.lastIndexOf("."))));
						File de = new File(folderPath
								+ "/"
								+ zipurl.substring(zipurl.lastIndexOf("/") + 1,
										zipurl.lastIndexOf(".")) + ".zip");
						if (de.exists()) {
							de.delete();
						}
						if (adapterunpublish != null) {
							adapterunpublish.notifyDataSetChanged();
						}
					}
				}
			}
		} else if (v.getId() == R.id.storepreview_textDownload) {
		} else if (v.getId() == R.id.storepreview_tv_opendrawer) {
			// Before a load completes the list is null, so an empty list is handed to the dialog
			// instead.
			if (listlanguageInfosticker == null)
				listlanguageInfosticker = new ArrayList<LanguageInfoStickers>();
			List<LanguageInfoStickers> lists = listlanguageInfosticker;
			final LanguageDialog dialog = LanguageDialog.getInstance();
			// Preselects the language last sent so the dialog reflects the current filter.
			dialog.setCurrentLanguage(this.selectedLangs);
			dialog.createDialog(this);
			dialog.langlistDialog(lists, new OnLangDialogClicked() {

					@Override
					public void onFilterOk(String langId) {
						dialog.closeDialog();
						// An empty id means nothing was chosen; any other id triggers a full
						// reload filtered to that language.
						if (langId.equals("")) {
							UtilFunctions.getInstance()
									.showAlert(activity,
											"Please select language.");
						} else {
							initStorePreview(true, langId);
						}
					}

					@Override
					public void onCancel() {
						dialog.closeDialog();

					}
				});
			dialog.showDialog();
		}
	}

	/**
	 * Builds a prompt for a locked gold feature that neither back nor an outside touch closes:
	 * Cancel only dismisses it, and OK dismisses it and opens the purchase details for feature_id.
	 */
	private void showSvgPopup(final String feature_id) {
		AppThemeClass appThemeClass = NgageApplication.getInstance()
				.getThemeClass();
		final Dialog dialog = new BaseDialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		LayoutInflater inflater = activity.getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.mute_popup, null);
		dialog.setContentView(dialogView);
		Window window = dialog.getWindow();
		// 90% of the screen width
		double screen_width = UtilFunctions.getInstance().getScreenWidth(
				activity) / 100.0F * 90.0F;
		// For example, a 1080-pixel-wide screen gives a 972-pixel dialog.
		dialog.getWindow().setLayout((int) (screen_width),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);
		TextView textcontent = (TextView) dialog
				.findViewById(R.id.textcontent);

		Button btnCancel = (Button) dialog
				.findViewById(R.id.button_clearconversation_cancel);

		// Header and body come from the database strings loaded in initAppLanguage, with English
		// fallbacks.
		if (goldSubHdr != null) {
			textcontent.setText(goldSubHdr);
		} else {
			textcontent
					.setText("Gold Tier is a Premium Feature. Please go to the Premium Feature Store to purchase.");
		}
		TextView tv = (TextView) dialog
				.findViewById(R.id.header_clearconversation);
		if (goldHdr != null) {
			tv.setText(goldHdr);
		} else {
			tv.setText("Gold Tier");
		}
		Button btnOk = (Button) dialog
				.findViewById(R.id.button_clearconversation_ok);
		btnOk.setTypeface(SvgFont.getTypeFace(activity));
		btnOk.setText("\ue618");
		UtilFunctions.getInstance().initTheme(dialog, appThemeClass);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				PremiumFeatureHelper premiumFeatureHelper = new PremiumFeatureHelper();
				premiumFeatureHelper.callFeatureDetailOnline(feature_id, "",
						activity);
			}
		});

		// isDestroyed exists only on newer API levels, so older devices show the dialog without
		// that check; newer ones skip it once the activity is destroyed.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			if (activity != null && !activity.isDestroyed()) {
				dialog.show();
			}
		} else if (activity != null) {
			dialog.show();
		}

	}

	/**
	 * RESULT_OK with catid and index tells the caller which category entry to refresh; with no
	 * asset update received the result is RESULT_CANCELED.
	 */
	@Override
	public void onBackPressed() {
		if (refreshStore) {
			Intent returnIntent = new Intent();
			returnIntent.putExtra("catid", catid);
			returnIntent.putExtra("index", index);
			setResult(RESULT_OK, returnIntent);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	/**
	 * Handles each asset update broadcast while registered: marks the store for refresh when
	 * type_id is set, then recounts packs on disk for each list. It only ever switches a label to
	 * Remove; when a count falls short it clears the flag but leaves the label as it was, and gold
	 * is recounted only while its feature is active.
	 */
	public class Updater extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (type_id != null) {
				refreshStore = true;
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			if (adapterGold != null) {
				adapterGold.notifyDataSetChanged();
			}
			if (adapterunpublish != null) {
				adapterunpublish.notifyDataSetChanged();
			}

			// Null before the first load completes, so each list is checked before use.
			if (stickersList != null && stickersList.size() > 0) {

				int downloadcount = 0;
				int len = stickersList.size();
				for (int i = 0; i < len; i++) {
					String zipurl = stickersList.get(i).getSvg_zipUrl();
					folderPath = FolderDirectories
							.get_NGAGE_FOLDER_SVG_STRUCTURE()
							+ "/"
							+ stickersList.get(i).getType_id()
							+ "/"
							+ stickersList.get(i).getCategory_name() + "/" + 1;
					if (UtilFunctions.getInstance().checkPackExist(folderPath,
							zipurl)) {
						downloadcount++;
					}
					stickersList.get(i).setStatus("Downloaded");
				}
				if (len == downloadcount) {
					isAllFree = true;

					tvdownload_all.setText("Remove All Free");
					tvdownload_all.setBackgroundColor(Color.RED);
					tvdownload_all.setBackgroundResource(R.drawable.store_bg_red);
				} else {
					isAllFree = false;
				}

				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}

			// A missing or empty gold list hides the gold section; a locked feature leaves
			// isAllGold and the gold label unchanged.
			if (stickersListGold != null && stickersListGold.size() > 0) {
				ll_gridgold.setVisibility(View.VISIBLE);
				int len = stickersListGold.size();
				boolean isActivated = UtilFunctions.getInstance()
						.isFeatureActivated(activity,
								stickersListGold.get(0).getSvg_assetFeature_id());
				if (isActivated) {
					int downloadcount = 0;
					for (int i = 0; i < len; i++) {
						String zipurl = stickersListGold.get(i).getSvg_zipUrl();
						folderPath = FolderDirectories
								.get_NGAGE_FOLDER_SVG_STRUCTURE()
								+ "/"
								+ stickersListGold.get(i).getType_id()
								+ "/"
								+ stickersListGold.get(i).getCategory_name()
								+ "/" + 3;
						if (UtilFunctions.getInstance().checkPackExist(
								folderPath, zipurl)) {
							downloadcount++;
						}
					}
					if (len == downloadcount) {

						isAllGold = true;
						tvdownload_all_gold.setText("Remove All Gold");
						tvdownload_all_gold
								.setBackgroundResource(R.drawable.store_bg_red);

					} else {

						isAllGold = false;

					}
					if (adapterGold != null) {
						adapterGold.notifyDataSetChanged();
					}
				}

			} else {
				ll_gridgold.setVisibility(View.GONE);
			}

			// Unpublished packs are recounted under folder digit 0, and every item is set to
			// Downloaded as in showUnpublish.
			if (stickersListunpublish != null
					&& stickersListunpublish.size() > 0) {
				int len = stickersListunpublish.size();
				int downloadcount = 0;
				for (int i = 0; i < len; i++) {
					String zipurl = stickersListunpublish.get(i)
							.getSvg_zipUrl();
					folderPath = FolderDirectories
							.get_NGAGE_FOLDER_SVG_STRUCTURE()
							+ "/"
							+ stickersListunpublish.get(i).getType_id()
							+ "/"
							+ stickersListunpublish.get(i).getCategory_name()
							+ "/" + 0;
					if (UtilFunctions.getInstance().checkPackExist(folderPath,
							zipurl)) {
						downloadcount++;
					}
					stickersListunpublish.get(i).setStatus("Downloaded");

				}
				if (len == downloadcount) {
					isAllUnpublish = true;

					tvdownload_all_Unpublish.setText("Remove All");
					tvdownload_all_Unpublish.setBackgroundResource(R.drawable.store_bg_red);
				} else {
					isAllUnpublish = false;
				}
				if (adapterunpublish != null) {
					adapterunpublish.notifyDataSetChanged();
				}

			}

		}

	}

}
