/*
 * Shows app or chat theme categories as pages of a ViewPager with a thumbnail tab strip, and lets
 * the user delete downloaded themes or open the download gallery. onCreate stores the "flag" extra
 * in the static themeflag and, once read-storage permission is held, binds views and starts an
 * asynchronous category load through ThemeHelper.loadApptheme. The load callback merges downloaded
 * categories ahead of store-only ones into orgCatlist, then loadtheme builds reArrangedSubcatList
 * with a synthetic "Recent" page at index 0 and a new pager adapter. Fragments switch the bottom
 * button between delete and download-more modes through the observer callback, and results from
 * the gallery activities reload the list with the chosen category moved to index 1.
 */
package yw.wemet.ngageapp.chats;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.Sharing.SocialPlatform;
import yw.wemet.ngageapp.apiservice.ThemeModal.ThemeDetail;
import yw.wemet.ngageapp.chat_util.CanvasBackground;
import yw.wemet.ngageapp.chats.fragment.AppthemeFragment;
import yw.wemet.ngageapp.doodleplus.AutoDownloadDeleteManager;
import yw.wemet.ngageapp.doodleplus.PagerSlidingThumbTabStrip;
import yw.wemet.ngageapp.observer.StickerGreetingObserver;
import yw.wemet.ngageapp.util.AppLanguageContainer;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.NgageSharePreferences;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.util.NgageRequestCode;

/**
 * Implements StickerGreetingObserver so that refreshStickerGreetingDialogFragment can switch the
 * bottom bar between delete mode and download-more mode.
 */
public class AppthemeFragmentActivity extends NgageBaseFragmentActivity
		implements StickerGreetingObserver {
	private ProgressBar progressBar;
	/**
	 * Intent extra keys that initView reads; each one is applied only when the extra is present,
	 * so an absent key leaves the field default.
	 */
	public static final String KEY_ISGREETING = "isGreeting",KEY_ISPLUS = "isPlus", KEY_SOCIALPLATFORM = "SocialPlatform" ;
	public static final String KEY_ISOUTSIDENGAGE = "isOutSideNgage";
	private AppthemeFragmentPagerAdapter adapterchat;
	public ViewPager viewPager;
	private PagerSlidingThumbTabStrip pagerSlidingThumbTabStrip;
	private TextView tvStoreSVG, tvStoreSVGAll, tvTypeIcon,
			tvTypeName,tvStoreSVGCaption;
	private LinearLayout llStoreContainer, tvBack, llStoreAllContainer;
	/**
	 * Backing list of the pager. When it is non-empty, index 0 is the synthetic Recent entry, and
	 * refreshes move the returned category to index 1. The adapter holds this same list object
	 * only when it was non-empty at construction.
	 */
	public List<ThemeDetail> reArrangedSubcatList = new ArrayList<ThemeDetail>();
	private RelativeLayout parent_background;
	private int pos;
	public String netwrkisuLbl, networkMsg;
	private String chatThemeId;
	/**
	 * The selected items and their file paths, consumed by the delete click handler.
	 * listDeleteItemsPath starts null, so it must be assigned before showDownloadMore or the
	 * delete click runs.
	 */
	public ArrayList<ThemeData> listObject;
	public boolean assetLongClicked;
	public ArrayList<String> listDeleteItemsPath = null;
	/**
	 * onBackPressed resets the chat theme only when this flag and isDeleteDone are both true.
	 */
	public boolean isThemeSet = false;
	private boolean isDeleteDone;
	/**
	 * Downloaded categories first, then store categories whose theme_cat_id is not among them. The
	 * load callback only appends to it and nothing here clears it.
	 */
	List<ThemeDetail> orgCatlist = new ArrayList<ThemeDetail>();
	private boolean outSideNgage = false;
	private boolean isFromPlus = false;
	/**
	 * Pager index returned by the download-more activity. A zero value suppresses the refresh in
	 * onActivityResult.
	 */
	private int refreshIndex;
	private int STORE_THEME = 100;
	ArrayList<ThemeDetail> theme;
	private boolean isStoragePermissionGrant = false;
	private SocialPlatform socialObj;
	/**
	 * Theme mode taken from the "flag" extra, default 1. openDownloadGallery sends key "appt" for
	 * 1 and "chatt" for any other value, and the value is also passed to the recents manager and
	 * to every fragment.
	 */
	public  static int themeflag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requests fullscreen only on API levels below Jelly Bean.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		Intent intent = getIntent();
		themeflag = intent.getIntExtra("flag", 1);

		setContentView(R.layout.new_chat_greetstick_dialog);

		// View binding and loading wait for read-storage permission. Without it,
		// checkStoragePermission runs instead and onCreate binds nothing.
		if (ContextCompat.checkSelfPermission(this,
				android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			checkStoragePermission();
		} else
			startAppthemeFragmentActivity();
	}


	@Override
	protected void onResume() {
		super.onResume();
		// A fresh receiver is registered on each resume and unregistered in onPause, so the two
		// calls always pair up. Priority 2000 ranks it early for ordered broadcasts of this
		// action.
		updater = new Updater();
		IntentFilter intentFilter = new IntentFilter(
				"yw.wemet.ngageapp.ASSET_UPDATER");
		intentFilter.setPriority(2000);
		registerReceiver(updater, intentFilter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(updater);
		// Recents and the auto-delete list are written out on every pause, so changes made in
		// delete mode persist even if the activity is killed later.
		AppthemeRecentManager.getInstance(this,themeflag).saveRecents();
		AutoDownloadDeleteManager.getInstance(this, "apptheme").saveAutoDelete();
	}

	public String appthm_alert;
	public String appthm_alert1;
	public String recent_alert;

	/**
	 * Reads page "25" strings for the stored LangCode (default 0). Either label falls back to the
	 * English text when the map is null or lacks its key.
	 */
	private void initAppLanguage() {
		SharedPreferences language_Prefs = PreferenceManager
				.getDefaultSharedPreferences(AppthemeFragmentActivity.this);
		int languagecode = language_Prefs.getInt("LangCode", 0);
		DBOpenHelper dbOpenHelper = new DBOpenHelper(AppthemeFragmentActivity.this);
		HashMap<String, String> languageCodes = dbOpenHelper
				.getLanguageForPage("25", languagecode);

		if (languageCodes != null) {
			if (languageCodes.containsKey("netwrkisuLbl")) {
				netwrkisuLbl = languageCodes.get("netwrkisuLbl");
			} else
				netwrkisuLbl = "Network Issue";
		} else
			netwrkisuLbl = "Network Issue";

		if (languageCodes != null) {
			if (languageCodes.containsKey("nointrntcontyLbl")) {
				networkMsg = languageCodes.get("nointrntcontyLbl");
			} else
				networkMsg = "No internet connectivity.";
		} else
			networkMsg = "No internet connectivity.";

	}

	/**
	 * No-argument helper that binds every view field and copies the alert strings from
	 * AppLanguageContainer. It must run before initView, which attaches listeners to these views.
	 */
	private void findViewById() {
		parent_background = (RelativeLayout) findViewById(R.id.parent_greeting);
		tvBack = (LinearLayout) findViewById(R.id.ChatGreetStickDialog_tvBack);
		tvStoreSVG = (TextView) findViewById(R.id.ChatGreetStickDialog_tvStoreSVG);
		tvStoreSVGCaption = (TextView) findViewById(R.id.ChatGreetStickDialog_tvStoreSVGCaption);
		tvStoreSVGAll = (TextView) findViewById(R.id.ChatGreetStickDialog_tvStoreSVGAll);
		tvTypeIcon = (TextView) findViewById(R.id.ChatGreetStickDialog_tvTypeIcon);
		tvTypeName = (TextView) findViewById(R.id.ChatGreetStickDialog_tvTypeName);
		llStoreContainer = (LinearLayout) findViewById(R.id.ChatGreetStickDialog_llStoreContainer);
		llStoreAllContainer = (LinearLayout) findViewById(R.id.ChatGreetStickDialog_llStoreAllContainer);

		pagerSlidingThumbTabStrip = (PagerSlidingThumbTabStrip) findViewById(R.id.ChatGreetStickDialog_pagerSlidingThumbTabStrip);
		viewPager = (ViewPager) findViewById(R.id.ChatGreetStickDialog_viewpager);

		progressBar = (ProgressBar) findViewById(R.id.ChatGreetStickDialog_progressBar);

		AppLanguageContainer language_data = new AppLanguageContainer(
				AppthemeFragmentActivity.this);

		appthm_alert = language_data.appthm_alert;
		appthm_alert1 = language_data.appthm_alert1;
		recent_alert = language_data.recent_alrt;

	}

	private void initView() {
		Intent intent = getIntent();
		if (intent != null && intent.hasExtra(KEY_ISGREETING)) {
			isGreeting = intent.getBooleanExtra(KEY_ISGREETING, false);
		}

		if(intent != null && intent.hasExtra(KEY_ISPLUS)){
			isFromPlus = intent.getBooleanExtra(KEY_ISPLUS, false);
		}

		if (intent != null && intent.hasExtra(KEY_ISOUTSIDENGAGE)) {
			outSideNgage = intent.getBooleanExtra(KEY_ISOUTSIDENGAGE, false);
		}

		if (intent != null && intent.hasExtra(KEY_SOCIALPLATFORM)) {
			socialObj = intent.getParcelableExtra(KEY_SOCIALPLATFORM);
		}

		// The loader stays up until the async callback closes it first thing.
		UtilFunctions.showLoader(AppthemeFragmentActivity.this);

		ThemeListner listener = new ThemeListner() {

			@Override
			public void onLoadStoreResponse(ArrayList<ThemeDetail> theme,
					Context mContext, ArrayList<ThemeDetail> list,
					List<LanguageInfoStickers> languageCodes) {
				UtilFunctions.closeLoader();

				AppthemeFragmentActivity.this.theme= new ArrayList<ThemeDetail>();
				AppthemeFragmentActivity.this.theme = theme;

				// Merges the lists by theme_cat_id, with downloaded categories first. Example:
				// downloaded [A, C] and store [A, B, C] give orgCatlist [A, C, B].
				if (theme != null) {
					if (theme.size() > 0) {
						// Downloaded categories first, then the remaining store categories
						List<ThemeDetail> downloadedCat = ThemeHelper
								.getinstance().getDownloadedCategory(true);
						orgCatlist.addAll(downloadedCat);
						int downloadListSize = downloadedCat.size();
						for (int i = 0; i < theme.size(); i++) {
							ThemeDetail downcatgry = theme.get(i);
							boolean isPresent = false;
							for (int j = 0; j < downloadListSize; j++) {
								if (isPresent) {
									break;
								}
								ThemeDetail listdownloadedCatgry = downloadedCat
										.get(j);
								if (listdownloadedCatgry != null
										&& downcatgry != null
										&& listdownloadedCatgry
												.getTheme_cat_id().equals(
														downcatgry
																.getTheme_cat_id())) {
									isPresent = true;
								}
							}
							if (!isPresent) {
								orgCatlist.add(downcatgry);
							}
						}

						loadtheme();

					}
				}

			}

		};
		ThemeHelper.getinstance().loadApptheme(listener,
				AppthemeFragmentActivity.this, "0");

		// Finishes directly instead of going through onBackPressed, so this path never resets the
		// theme or sets a result.
		tvBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		llStoreAllContainer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				openDownloadGallery();

			}
		});
		llStoreContainer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Delete mode: every selected ThemeData is removed from recents, the files are
				// deleted, and each path's base name is pushed to the auto-delete manager.
				// Example: ".../5/blue.png" records "blue", the last segment up to its first dot.
				if (assetLongClicked) {
					for (int i = 0; i < listObject.size(); i++) {
						ThemeData data= listObject.get(i);
						AppthemeRecentManager.getInstance(AppthemeFragmentActivity.this,themeflag).pull(data);
					}
					isDeleteDone = true;
					boolean delted = ThemeHelper.getinstance()
							.deleteApptheme(listDeleteItemsPath,
									AppthemeFragmentActivity.this);
					// Names are recorded whether or not deleteApptheme reports success.
					int noOfItmDel=listDeleteItemsPath.size();
					if(noOfItmDel>0)
					{
						for (int i = 0; i <noOfItmDel; i++) {
							String item = listDeleteItemsPath.get(i);
							if (item != null) {
								Uri uri = Uri.parse(item);
								String name = uri.getLastPathSegment();
								String splittedName = name.split("\\.")[0];
								AutoDownloadDeleteManager.getInstance(AppthemeFragmentActivity.this, "apptheme").push(splittedName);
							}
						}
					}
					if (delted) {
						// The count is read here, before showDownloadMore clears
						// listDeleteItemsPath; reversing the order would always report 0.
						UtilFunctions.showToast(AppthemeFragmentActivity.this,
								listDeleteItemsPath.size()
										+ "items has been deleted successfully");
					}
					// Returns the bar to download-more mode. notifyDataSetChanged then recreates
					// every page, because getItemPosition returns POSITION_NONE.
					showDownloadMore();
					adapterchat.notifyDataSetChanged();

				} else {
					// Download-more mode opens the gallery for the current page's category. It
					// always sends key "appt" and catid "5", and passes the page index so the
					// result can name it.
					if (UtilFunctions.getInstance().isNetworkAvailable(
							AppthemeFragmentActivity.this)) {
						int pos = viewPager.getCurrentItem();
						ThemeDetail detail = reArrangedSubcatList.get(pos);
						NgageSharePreferences.getInstance()
								.setUnpblish(AppthemeFragmentActivity.this,
										false);
						Intent intent = new Intent(
								AppthemeFragmentActivity.this,
								DownloadGalleryWebview.class);
						intent.putExtra("key", "appt");
						intent.putExtra("catid","5");
						intent.putExtra("subcatid",
								detail.getTheme_cat_id());
						intent.putExtra("subcat_name", detail.getName());
						intent.putExtra("index", pos);
						intent.putExtra("flag", themeflag);
						startActivityForResult(intent, NgageRequestCode.REQUEST_CODE_OPEN_DOWNLOAD_MORE);

					} else {
						UtilFunctions.getInstance().showModAlert(AppthemeFragmentActivity.this,
								netwrkisuLbl, networkMsg, "\ue960");
					}
				}
			}
		}); 
		// Uses the default canvas background when one exists, otherwise the bundled drawable.
		Drawable drawable = CanvasBackground.getInstance().getBackgroundForDefault(this);
		if (drawable != null) {
			parent_background.setBackground(drawable);
		} else {
			Drawable drawable2 = getResources().getDrawable(
					R.drawable.ngage_girl_black_bg);
			parent_background.setBackground(drawable2);
		}
	}

	/**
	 * Opens the full store. The result comes back under REQUEST_CODE_OPEN_STORE and is handled in
	 * onActivityResult.
	 */
	private void openDownloadGallery() {
		if (UtilFunctions.getInstance().isNetworkAvailable(AppthemeFragmentActivity.this)) {
			Intent intent = new Intent(AppthemeFragmentActivity.this,
					DownloadGalleryWebview.class);
			intent.putExtra("catid", "5");
			if(themeflag==1)
				intent.putExtra("key", "appt");
			else
				intent.putExtra("key", "chatt");
			startActivityForResult(intent, NgageRequestCode.REQUEST_CODE_OPEN_STORE);
		} else {
			UtilFunctions.getInstance().showModAlert(AppthemeFragmentActivity.this,
					netwrkisuLbl, networkMsg, "\ue960");
		}
	}

	public void showDelete() {
		assetLongClicked = true;
		tvStoreSVG.setBackgroundResource(R.drawable.icon_delete);
		tvStoreSVGCaption.setText("Delete");
		llStoreAllContainer.setVisibility(View.GONE);
	}

	/**
	 * Clears both selection lists, so it needs listDeleteItemsPath and listObject to be non-null.
	 */
	public void showDownloadMore() {
		assetLongClicked = false;
		tvStoreSVG.setBackgroundResource(R.drawable.icon_download_more);
		tvStoreSVGCaption.setText("Download More");
		llStoreAllContainer.setVisibility(View.VISIBLE);
		listDeleteItemsPath.clear();
		listObject.clear();
	}

	@Override
	public void refreshStickerGreetingDialogFragment(boolean isDeleteVisible) {
		if (isDeleteVisible) {
			showDelete();
		} else {
			showDownloadMore();
		}
	}

	private void loadtheme() {
		loadtheme(false, 0);
	}

	/**
	 * Without a refresh, categories whose folder exists go to the front, each inserted at 0, and
	 * Recent is then prepended. Example: orgCatlist [A, B, C] with A and C on disk gives [A], then
	 * [A, B], then [C, A, B], then [Recent, C, A, B].
	 */
	private void loadtheme(boolean isRefresh, int themeCatId) {
		boolean isPresent = false;
		if (isRefresh) {
			if (themeCatId != 0) {
				int presentIndex = 0;
				// The search starts at 1 to skip Recent. Example: with [Recent, C, A, B] and B's
				// id, B moves to give [Recent, B, C, A]. A non-numeric theme_cat_id makes parseInt
				// throw.
				for (int i = 1; i < reArrangedSubcatList.size(); i++) {
					int id = Integer.parseInt(reArrangedSubcatList.get(i)
							.getTheme_cat_id());
					if (themeCatId == id) {
						presentIndex = i;
						isPresent = true;
						break;
					}
				}
				if (isPresent) {
					ThemeDetail d = reArrangedSubcatList.remove(presentIndex);
					reArrangedSubcatList.add(1, d);

				} else {
					// If the id is not on the pager, it is looked up in orgCatlist, starting at
					// index 1, and inserted at index 1.
					for (int i = 1; i < orgCatlist.size(); i++) {
						ThemeDetail themeCat = orgCatlist.get(i);
						int id = Integer.valueOf(themeCat.getTheme_cat_id());
						if (themeCatId == id) {
							isPresent = true;
							reArrangedSubcatList.add(1, themeCat);
							break;
						}
					}
					// If the id is found in neither list, the whole list is rebuilt from freshly
					// downloaded categories plus the remaining orgCatlist entries, with Recent in
					// front.
					if (!isPresent) {
						if (reArrangedSubcatList.size() > 0) {
							reArrangedSubcatList.clear();
						}
						List<ThemeDetail> downloadedCat = ThemeHelper
								.getinstance().getDownloadedCategory(true);
						reArrangedSubcatList.addAll(downloadedCat);
						int downloadListSize = downloadedCat.size();
						for (int i = 0; i < orgCatlist.size(); i++) {
							ThemeDetail downcatgry = orgCatlist.get(i);
							isPresent = false;
							for (int j = 0; j < downloadListSize; j++) {
								if (isPresent) {
									break;
								}
								ThemeDetail listdownloadedCatgry = downloadedCat
										.get(j);
								if (listdownloadedCatgry != null
										&& downcatgry != null
										&& listdownloadedCatgry
												.getTheme_cat_id().equals(
														downcatgry
																.getTheme_cat_id())) {
									isPresent = true;
								}
							}
							if (!isPresent) {
								reArrangedSubcatList.add(downcatgry);
							}
						}
						if (reArrangedSubcatList.size() > 0) {
							ThemeDetail d = new ThemeDetail();
							d.setName("Recent");
							d.setImage("https://assets.example/uploads/s3-icons/icons/recent.png");
							reArrangedSubcatList.add(0, d);
						}
					}
				}
			} else {

				// A refresh with a zero id moves the entry at refreshIndex to index 1.
				ThemeDetail d = reArrangedSubcatList.remove(refreshIndex);
				reArrangedSubcatList.add(1, d);
			}

		} else {
			if (reArrangedSubcatList == null) {
				reArrangedSubcatList = new ArrayList<ThemeDetail>();
			} else {
				reArrangedSubcatList.clear();
			}

			for (int i = 0; i < orgCatlist.size(); i++) {
				ThemeDetail tCat = orgCatlist.get(i);
				String downloadedPath = FolderDirectories
						.get_NGAGE_FOLDER_APPTHEMES() + "/"
						+ tCat.getTheme_cat_id();
				if (new File(downloadedPath).exists()) {
					reArrangedSubcatList.add(0, tCat);
				} else {
					reArrangedSubcatList.add(tCat);
				}
			}

			if (reArrangedSubcatList.size() > 0) {
				ThemeDetail d = new ThemeDetail();
				d.setName("Recent");
				d.setImage("https://assets.example/uploads/s3-icons/icons/recent.png");
				reArrangedSubcatList.add(0, d);
			}
		}

		// A new adapter is built on every call and the tab strip is rebound to it, so old pages
		// are discarded.
		adapterchat = new AppthemeFragmentPagerAdapter(
				getSupportFragmentManager(), reArrangedSubcatList);
		viewPager.setAdapter(adapterchat);
		pagerSlidingThumbTabStrip.setViewPager(viewPager);
		adapterchat.notifyDataSetChanged();

		// A refresh selects index 1, where the moved category sits; otherwise Recent is selected.
		// Nothing is selected when there is at most one page.
		if (reArrangedSubcatList.size() > 1) {
			if (isRefresh)
				viewPager.setCurrentItem(1);
			else
				viewPager.setCurrentItem(0);
		}
		// Dragging while on the last page opens the gallery once per drag. The guard flag resets
		// on both the DRAGGING and IDLE states.
		pagerSlidingThumbTabStrip
				.setOnPageChangeListener(new OnPageChangeListener() {
					boolean isDownloadGalleryOpened = false;
					int scrollState;

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
						// Dragging past the last page opens the download gallery
						if (scrollState == ViewPager.SCROLL_STATE_DRAGGING
								&& arg0 == reArrangedSubcatList.size() - 1
								&& !isDownloadGalleryOpened) {
							isDownloadGalleryOpened = true;
							openDownloadGallery();
						}
					}

					@Override
					public void onPageSelected(int arg0) {
						// The store/delete button is hidden on the Recent page.
						if (arg0 == 0) {
							llStoreContainer.setVisibility(View.GONE);
							llStoreAllContainer.setVisibility(View.VISIBLE);
						} else {
							llStoreContainer.setVisibility(View.VISIBLE);
							llStoreAllContainer.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {
						switch (arg0) {
						case ViewPager.SCROLL_STATE_DRAGGING:
							isDownloadGalleryOpened = false;
							scrollState = arg0;
							break;
						case ViewPager.SCROLL_STATE_SETTLING:
							scrollState = arg0;
							break;
						case ViewPager.SCROLL_STATE_IDLE:
							isDownloadGalleryOpened = false;
							scrollState = arg0;
							break;
						}
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Refreshes only when both catid and index are non-zero, since index 0 is the Recent page.
		if (requestCode == NgageRequestCode.REQUEST_CODE_OPEN_DOWNLOAD_MORE && resultCode == RESULT_OK) {
			if (data != null) {
				if (data.hasExtra("index")) {
					refreshIndex = data.getIntExtra("index", 0);
				}
				if (data.hasExtra("catid")) {
					int catId = data.getIntExtra("catid", 0);

					if (catId != 0 && refreshIndex != 0)
						loadtheme(true, catId);
				}
			}

		} else if (requestCode == NgageRequestCode.REQUEST_CODE_OPEN_STORE && resultCode == RESULT_OK) {
			// Either extra passes the check, but only "catid" is read. A result carrying only
			// "theme_catid" yields 0 and no reload.
			if (data != null
					&& (data.hasExtra("theme_catid") || data
							.hasExtra("catid"))) {
				int catId = data.getIntExtra("catid", 0);
				if (catId != 0) {
					loadtheme(true, catId);
				}

			}
		}

	}

	/**
	 * Views are bound first because initView attaches listeners to them. The language strings load
	 * afterwards, and only click handlers use them.
	 */
	private void startAppthemeFragmentActivity() {
		findViewById();
		initView();
		initAppLanguage();
	}

	@Override
	public void onBackPressed() {
		// The chat theme is reset to the default only after a theme was set and a delete was done
		// in this session. The default app theme id and path are then returned to the caller with
		// RESULT_CANCELED.
		if (isThemeSet && isDeleteDone) {
			Intent intent = new Intent();
			UtilFunctions
					.getInstance()
					.setChatTheme(
							getApplicationContext(),
							Integer.parseInt(ThemeController.getInstance()
							.getDefaultChattheme_id(getApplicationContext())),
							ThemeController.getInstance()
							.getDefaultChattheme_path(
									getApplicationContext()));
			// Both "id" and "cat" carry the default app theme id.
			intent.putExtra("id", ThemeController.getInstance()
					.getDefaultApptheme_id(
							getApplicationContext()));
			intent.putExtra(
					"path",
					ThemeController.getInstance().getDefaultApptheme_path(
							getApplicationContext()));
			intent.putExtra("cat", ThemeController
					.getInstance().getDefaultApptheme_id(getApplicationContext()));
			setResult(RESULT_CANCELED, intent);
			finish();
		} else
			finish();
	}

	public boolean isGreeting;

	/**
	 * Keeps the given list only when it is non-empty. Otherwise it uses its own empty list, so
	 * later additions to the caller's list are not seen.
	 */
	private class AppthemeFragmentPagerAdapter extends FragmentStatePagerAdapter {

		Boolean isGreeting;
		String typeId = null;
		List<ThemeDetail> listFolderPath = new ArrayList<ThemeDetail>();
		/**
		 * Stays null here, so every fragment receives null through setDialog.
		 */
		Dialog dialog = null;

		public AppthemeFragmentPagerAdapter(FragmentManager fm,
				List<ThemeDetail> listFolderPath) {
			super(fm);
			if (listFolderPath != null && listFolderPath.size() > 0) {
				this.listFolderPath = listFolderPath;

			}
		}

		/**
		 * Builds each page's arguments. The folder path is the app-themes folder plus the category
		 * id, and page 0 is flagged as recent.
		 */
		@Override
		public Fragment getItem(int pos) {
			AppthemeFragment fragment = new AppthemeFragment();
			fragment.setDialog(dialog);
			Bundle bundle = new Bundle();
			String subCatId = listFolderPath.get(pos).getTheme_cat_id();
			String cat_name = listFolderPath.get(pos).getName();
			String filePath = FolderDirectories.get_NGAGE_FOLDER_APPTHEMES()
					+ File.separator + subCatId;
			bundle.putString("folderpath", filePath);
			bundle.putString("cat", subCatId);
			bundle.putString("cat_name", cat_name);
			bundle.putInt("flag", themeflag);
			if (pos == 0) {
				bundle.putBoolean("recent", true);
			}
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public int getCount() {
			return listFolderPath.size();
		}

		/**
		 * The title is the category image URL rather than a name.
		 */
		@Override
		public CharSequence getPageTitle(int position) {
			return listFolderPath.get(position).getImage();
		}

		@Override
		public int getItemPosition(Object object) {
			// Forces every page to be recreated on notifyDataSetChanged
			return POSITION_NONE;
		}

	}

	private Updater updater;

	/**
	 * Any ASSET_UPDATER broadcast received while the activity is resumed recreates all pages of
	 * the current adapter.
	 */
	public class Updater extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (adapterchat != null) {
				adapterchat.notifyDataSetChanged();
			}
		}
	}

}
