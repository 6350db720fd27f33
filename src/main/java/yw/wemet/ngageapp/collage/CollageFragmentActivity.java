/*
 * Shows collage or Klipy templates in a swipeable pager with one page per category, and lets the
 * user pick a template to edit, delete downloaded templates, or open the web store for more. After
 * the storage read permission check, startCollageFragmentActivity binds the views and starts an
 * asynchronous category load. Its callback merges downloaded and server categories into
 * orgCatlist, and setCollage orders them into reArrangedCategory behind a synthetic "Recent" entry
 * and rebuilds the pager. setCollageGridview fills one page's grid from a bundle, either from
 * files on storage or from the recents manager. Grid long clicks and the shared store button use
 * assetLongClicked, listDeleteItemsPath and listObject together for delete mode, and
 * onActivityResult reorders pages after store visits or shares or returns an edited result.
 */
package yw.wemet.ngageapp.collage;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.Sharing.NgageSharingHelper;
import yw.wemet.ngageapp.Sharing.SocialPlatform;
import yw.wemet.ngageapp.chat_util.CanvasBackground;
import yw.wemet.ngageapp.chats.DownloadGalleryWebview;
import yw.wemet.ngageapp.collage.adapter.CollageFragmentPagerAdapter;
import yw.wemet.ngageapp.collage.adapter.CollageItemAdapter;
import yw.wemet.ngageapp.collage.model.Category;
import yw.wemet.ngageapp.collage.model.Master;
import yw.wemet.ngageapp.doodleplus.AutoDownloadDeleteManager;
import yw.wemet.ngageapp.doodleplus.DoodlePlusActivity;
import yw.wemet.ngageapp.doodleplus.SVGStructureHelper;
import yw.wemet.ngageapp.doodleplus.OnViewClickListner;
import yw.wemet.ngageapp.doodleplus.PagerSlidingThumbTabStrip;
import yw.wemet.ngageapp.model.BannerInfo;
import yw.wemet.ngageapp.model.BaseResponse;
import yw.wemet.ngageapp.model.TrackInfo;
import yw.wemet.ngageapp.util.AppLanguageContainer;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.HandleException;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.util.NgageRequestCode;

/**
 * The isCollage and isGif flags taken from the launch intent pick the mode for every store
 * request, recents key and editor launch made by this activity.
 */
public class CollageFragmentActivity extends NgageBaseFragmentActivity {



    /**
     * Registered in onResume and unregistered in onPause, so it only receives the asset-update
     * action while the activity is in the foreground. Each broadcast refreshes the pager adapter,
     * and the null check covers a broadcast that arrives before setCollage has built the adapter.
     */
    public class Updater extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(adapter != null)
                adapter.notifyDataSetChanged();
        }
    }

    private ViewPager viewPager;
    private Updater updater;
    private TextView tvBack;
    private PagerSlidingThumbTabStrip pagerSlidingThumbTabStrip;
    private CollageFragmentPagerAdapter adapter;
    private ProgressBar progressBar;
    /**
     * Where both flags are tested, isCollage is checked first. Where only isCollage is tested, as
     * in the "cong"/"klng" keys, any non-collage mode uses the Klipy key.
     */
    private boolean isCollage;
    private boolean isGif;
    /**
     * Holds downloaded categories first, then the server categories whose ids are not among them.
     * It is filled in the load callback and read by every setCollage call.
     */
    List<Category> orgCatlist = new ArrayList<>();

    private boolean isPopupClosed;

    RelativeLayout parent_background_collage;


    private ArrayList<Master> listObject;
    /**Action mode Items**/
    TextView tvStoreSVG = null;
    TextView tvStoreSVGCaption;
    private TextView tvStoreSVGAll;
    /**
     * Acts as the download-more button in normal mode and as the delete button while
     * assetLongClicked is true.
     */
    private LinearLayout llStoreContainer;
    LinearLayout llStoreAllContainer = null;

    /**
     * Set to true by showDelete and onCollageLongClicked, and set back to false by
     * showDownloadMore and resetCollageLongCliked. It decides what the store button does and
     * whether a page change leaves delete mode.
     */
    private boolean assetLongClicked;

    /**
     * Created, together with listObject, only in onCollageLongClicked. showDownloadMore and
     * resetCollageLongCliked clear both lists, so they rely on that method having run at least
     * once. Entries are template folder paths, which the store button's delete step passes on for
     * deletion.
     */
    private ArrayList<String> listDeleteItemsPath;
    private boolean fromChat = false;

    /**
     * Holds the page index that the store returns in its "index" extra. setCollage(true, 0) moves
     * the page at this index to position 1.
     */
    private int refreshIndex;

    /**
     * Request codes for the per-category store and for the template editor. Each is matched in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_DOWNLOADMORE = 0x000001;
    public static final int REQUEST_CODE_PERSONALIZE_DONE = 0x000002;

    private SocialPlatform shareObj;
    /**
     * When true, the SocialPlatform passed in through the "SOCIAL" extra is reused for sharing the
     * edited result instead of a new one.
     */
    private boolean frmousideNgage = false;
    /**
     * Set to "1" in collage mode and "2" in Klipy mode when a Recent page is built, and used as
     * the CollageRecentManager key. onPause saves recents only once it is non-null.
     */
    private String type_id;

    /**
     * The list the pager shows. Whenever it is non-empty after a full rebuild, index 0 is the
     * synthetic "Recent" category with no id.
     */
    private ArrayList<Category> reArrangedCategory;

    /**
     * Localized texts copied in findViewById. A null value makes setCollageGridview fall back to
     * built-in English text.
     */
    String klipy1;
    String klipy2;
    String collage1;
    String collage2;
    String emptyMsg;
    String networkMsg;
    String netwrkisuLbl;
    String recent_alert;
    String klipytempLbl;
    String kollageframeLbl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The fullscreen flag is only set below Jelly Bean.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(R.layout.activity_collage);

        // The pages list template files from storage, so the setup waits for read permission and
        // otherwise passes control to checkStoragePermission.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            startCollageFragmentActivity();
        } else {
            checkStoragePermission();
        }

    }

    /**
     * Reads the language code from default preferences, with 0 when absent, and looks up the
     * strings of page "25" from the database. Each network label falls back to English when the
     * map is null or lacks that key.
     */
    private void initAppLanguage()
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        int langCode = preferences.getInt("LangCode", 0);
        DBOpenHelper helper = new DBOpenHelper(this);
        HashMap<String, String> langArrylst = helper.getLanguageForPage("25", langCode);

        if (langArrylst != null && langArrylst.containsKey("netwrkisuLbl"))
            netwrkisuLbl = langArrylst.get("netwrkisuLbl");
        else
            netwrkisuLbl = "Network Issue";

        if (langArrylst != null && langArrylst.containsKey("nointrntcontyLbl"))
            networkMsg = langArrylst.get("nointrntcontyLbl");
        else
            networkMsg = "No internet connectivity.";
    }


    /**
     * Binds the views and copies the localized texts. It must run before initView, which uses
     * progressBar, llStoreAllContainer, tvBack and parent_background_collage. It takes no
     * arguments, so it does not override Activity.findViewById(int).
     */
    private void findViewById() {

        parent_background_collage = (RelativeLayout) findViewById(R.id.parent_background_collage);

        tvBack = (TextView) findViewById(R.id.ChatGreetStickDialog_tvBack);
        tvStoreSVG = (TextView) findViewById(R.id.ChatGreetStickDialog_tvStoreSVG);
        tvStoreSVGCaption = (TextView) findViewById(R.id.ChatGreetStickDialog_tvStoreSVGCaption);
        tvStoreSVGAll = (TextView) findViewById(R.id.ChatGreetStickDialog_tvStoreSVGAll);
        llStoreContainer = (LinearLayout) findViewById(R.id.ChatGreetStickDialog_llStoreContainer);
        llStoreAllContainer = (LinearLayout) findViewById(R.id.ChatGreetStickDialog_llStoreAllContainer);

        pagerSlidingThumbTabStrip = (PagerSlidingThumbTabStrip) findViewById(R.id.ChatGreetStickDialog_pagerSlidingThumbTabStrip);
        viewPager = (ViewPager) findViewById(R.id.ChatGreetStickDialog_viewpager);
        progressBar = (ProgressBar) findViewById(R.id.ChatGreetStickDialog_progressBar);

        AppLanguageContainer langContainer = new AppLanguageContainer(this);
        klipy1 = langContainer.klipy1;
        klipy2 = langContainer.klipy2;
        collage1 = langContainer.collage1;
        collage2 = langContainer.collage2;
        recent_alert=langContainer.collageRecentAlert;
        klipytempLbl=langContainer.klipytempLbl;
        kollageframeLbl=langContainer.kollageframeLbl;

    }

    private void initView() {

        // Each mode flag is read only when its key is present, so the field keeps false otherwise.
        // FrmOutSideNgage is read with a default of false even without the key.
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("isCollage"))
            isCollage = intent.getBooleanExtra("isCollage", false);
        if (intent != null && intent.hasExtra("isGif"))
            isGif = intent.getBooleanExtra("isGif", false);
            if(intent != null && intent.hasExtra("SOCIAL")) {
                shareObj = intent.getParcelableExtra("SOCIAL");
            }
        if (intent != null)
            frmousideNgage = intent.getBooleanExtra("FrmOutSideNgage", false);
        if (intent != null && intent.hasExtra("fromChat"))
            fromChat = intent.getBooleanExtra("fromChat", false);

        // The progress bar stays visible until the load reports a response or an error.
        progressBar.setVisibility(View.VISIBLE);

        CollageMakerHelper.getinstance().loadCollageCategory(this, new CollageMakerHelper.CollageCategoryListner() {
            @Override
            public void onResponse(List<Category> listCategory, String lastAssetChangeId) {
                // Any response clears the "islaunchcollage" preference with a synchronous commit,
                // even when the list turns out empty.
                SharedPreferences mainprlaunch = PreferenceManager.getDefaultSharedPreferences(CollageFragmentActivity.this);
                SharedPreferences.Editor mainpreditor = mainprlaunch.edit();
                mainpreditor.putBoolean("islaunchcollage", false);
                mainpreditor.commit();
                llStoreAllContainer.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);

                // A null or empty result leaves orgCatlist and the pager as they were. Only the
                // progress bar and the store container change.
                if (listCategory != null && listCategory.size() > 0) {
                    if (orgCatlist.size() > 0) {
                        orgCatlist.clear();
                    }
                    CollageMakerHelper helperclas = CollageMakerHelper.getinstance();

                    // downloaded categories first, then the remaining server categories
                    List<Category> listDownload = helperclas.getDownloadedCategory(CollageFragmentActivity.this, isCollage);
                    orgCatlist.addAll(listDownload);
                    int countDwnl = listDownload.size();

                    // Server categories whose id matches a downloaded one are skipped, so
                    // downloaded entries keep their place at the front. For example, downloaded
                    // ids [5, 9] and server ids [3, 5, 7] give orgCatlist [5, 9, 3, 7]. After the
                    // first match the isAssetChange flag makes the rest of the inner loop do
                    // nothing.
                    for (int i = 0; i < listCategory.size(); i++) {
                        Category objCat = listCategory.get(i);
                        boolean isAssetChange = false;
                        for (int j = 0; j < countDwnl; j++) {
                            if (!isAssetChange) {
                                Category categoryDownloadedobj = listDownload.get(j);
                                if (categoryDownloadedobj != null && objCat != null) {
                                    String downloadedID = categoryDownloadedobj.getCat_id();
                                    String catID = objCat.getCat_id();
                                    if (downloadedID.equals(catID)) {
                                        isAssetChange = true;
                                    }
                                }
                            }
                        }

                        if (!isAssetChange) {
                            orgCatlist.add(objCat);
                        }
                    }
                    setCollage();
                }
            }

            @Override
            public void onBannerLoadingComplete(List<BannerInfo> bannerInfoList) {

            }

            @Override
            public void onError() {
                progressBar.setVisibility(View.GONE);
            }

        }, isCollage, isGif, "0");

        // Opens the general store for the current mode. Its result returns as
        // REQUEST_CODE_OPEN_STORE.
        llStoreAllContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDownloadGallery();
            }
        });

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPopupClosed = true;
                finish();
            }
        });

        // From chat, the shared CanvasBackground drawable is used when set. Otherwise the default
        // background from CanvasBackground is used, and in both cases a bundled drawable is used
        // when nothing is available. Any exception is logged and the layout's own background
        // stays.
        try {
            if (fromChat) {
                if (CanvasBackground.getInstance().getBackground() != null)
                    parent_background_collage.setBackground(CanvasBackground.getInstance().getBackground());
                else {
                    Drawable drawable = getResources().getDrawable(R.drawable.ngage_girl_black_bg);
                    parent_background_collage.setBackground(drawable);
                }
            } else {
                Drawable drawable = CanvasBackground.getInstance().getBackgroundForDefault(this);
                if (drawable != null) {
                    parent_background_collage.setBackground(drawable);
                } else {
                    Drawable drawableasset = getResources().getDrawable(R.drawable.ngage_girl_black_bg);
                    parent_background_collage.setBackground(drawableasset);
                }
            }
        } catch (Exception e) {

            PrintUtil.printStackTrace(e);
            HandleException handle = new HandleException();
            handle.writeAssetLog(e);

        }
    }

    /**
     * Needs a network connection. It sends the mode's catid and key to DownloadGalleryWebview, and
     * with neither mode flag set it opens the store without them. Without a connection it shows an
     * alert with the labels that initAppLanguage set.
     */
    private void openDownloadGallery() {
        if (UtilFunctions.getInstance().isNetworkAvailable(CollageFragmentActivity.this)) {

            Intent intent = new Intent(CollageFragmentActivity.this, DownloadGalleryWebview.class);
            if (isCollage) {
                intent.putExtra("catid", "13");
                intent.putExtra("key", "cong");
            } else if (isGif) {
                intent.putExtra("catid", "14");
                intent.putExtra("key", "klng");
            }
            startActivityForResult(intent, NgageRequestCode.REQUEST_CODE_OPEN_STORE);

        } else {
            UtilFunctions.getInstance().showModAlert(CollageFragmentActivity.this, netwrkisuLbl, networkMsg, "\ue960");
        }
    }

    private void updateCollage(List<Category> listCategory) {
        System.out.println("listCategory" + listCategory);
        List<String> listUpdatedAssetUpdateTime = new ArrayList<>();
        if (listCategory != null && listCategory.size() > 0) {
            for (int i = 0; i < listCategory.size(); i++) {
                String assetChangeId = listCategory.get(i).getAsset_change_id();
                listUpdatedAssetUpdateTime.add(listCategory.get(i).getAsset_change_id());
            }


        }
    }

    /**
     * Full rebuild of the page order from orgCatlist with "Recent" first and the first page
     * selected.
     */
    public void setCollage() {
        setCollage(false, 0);
    }

    /**
     * Works in three modes: false rebuilds from orgCatlist, (true, 0) moves the page at
     * refreshIndex to position 1, and (true, id) brings the category with that numeric id to
     * position 1. Every call then creates a new adapter, listeners and store-button handler.
     */
    public void setCollage(boolean isfromRecent, int catid_n) {

        if (isfromRecent) {
            if (catid_n != 0) {
                // move the matching downloaded category right after "Recent"
                int index = -1;
                Category recentasset;
                String catid;
                // Starts at 1 to skip "Recent". A page matches only if its downloaded folder
                // exists and its id parses to catid_n, so ids here must be numeric strings for
                // Integer.parseInt.
                for (int i = 1; i < reArrangedCategory.size(); i++) {
                    recentasset = reArrangedCategory.get(i);

                    String folderpath = FolderDirectories.get_NGAGE_FOLDER_COLLAGE() + "/" + recentasset.getCat_id();
                    File collagedrctry = new File(folderpath);

                    catid = recentasset.getCat_id();
                    if (collagedrctry.exists() && catid != null && Integer.parseInt(catid) == catid_n) {

                        index = i;
                        break;
                    }
                }
                if (index != -1) {
                    // Removing and reinserting moves the page without duplicating it. For example,
                    // [Recent, A, B, C] with index 3 becomes [Recent, C, A, B].
                    reArrangedCategory.add(1, reArrangedCategory.remove(index));
                } else {
                    // Reached when no page after "Recent" both has a downloaded folder and matches
                    // catid_n.
                    boolean isFound = false;
                    Category category;
                    String local_catid;

                    // Unlike the loop above, this starts at 0, because orgCatlist's first element
                    // is a real category and not "Recent". Any entry with the same id already in
                    // reArrangedCategory is removed before the match is inserted after "Recent".
                    for (int i = 0; i < orgCatlist.size(); i++) {
                        category = orgCatlist.get(i);
                        local_catid = category.getCat_id();
                        if (local_catid != null && Integer.parseInt(local_catid) == catid_n) {
                            // Walks backwards so that removals do not shift the indexes still to
                            // be checked, and stops at 1 so "Recent" is never removed.
                            for (int k = reArrangedCategory.size() - 1; k >= 1; k--) {
                                if (local_catid.equals(reArrangedCategory.get(k).getCat_id())) {
                                    reArrangedCategory.remove(k);
                                }
                            }
                            reArrangedCategory.add(1, category);
                            isFound = true;
                            break;
                        }
                    }

                    // If the id is in neither list, the order is rebuilt from scratch: the
                    // helper's downloaded list for catid_n first, then orgCatlist entries with
                    // other ids, then "Recent" in front. It uses the same id match as the merge in
                    // initView.
                    if (!isFound) {
                        boolean isAssetChange;
                        if (reArrangedCategory.size() > 0) {
                            reArrangedCategory.clear();
                        }
                        CollageMakerHelper helperclas = CollageMakerHelper.getinstance();
                        List<Category> listDownload = helperclas.getDownloadedCategory(CollageFragmentActivity.this, catid_n, isCollage);
                        reArrangedCategory.addAll(listDownload);
                        Category objCat, categoryDownloadedobj;
                        int countDwnl = listDownload.size();
                        for (int i = 0; i < orgCatlist.size(); i++) {
                            objCat = orgCatlist.get(i);
                            isAssetChange = false;
                            for (int j = 0; j < countDwnl; j++) {
                                if (!isAssetChange) {
                                    categoryDownloadedobj = listDownload.get(j);
                                    if (categoryDownloadedobj != null && objCat != null) {
                                        String downloadedID = categoryDownloadedobj.getCat_id();
                                        String catID = objCat.getCat_id();
                                        if (downloadedID.equals(catID)) {
                                            isAssetChange = true;
                                        }
                                    }
                                }
                            }

                            if (!isAssetChange) {
                                reArrangedCategory.add(objCat);
                            }
                        }

                        // "Recent" is only added when at least one real category exists, so an
                        // empty result gives an empty pager.
                        if (reArrangedCategory.size() > 0) {
                            Category categoryRecent = new Category();
                            categoryRecent.setCat_name("Recent");
                            categoryRecent.setCat_icon("https://assets.example/uploads/s3-icons/icons/recent.png");
                            reArrangedCategory.add(0, categoryRecent);
                        }
                    }
                }
            } else {
                // refreshIndex comes from the last download-more result. For example, refreshIndex
                // 4 moves the fifth page to position 1, just after "Recent".
                reArrangedCategory.add(1, reArrangedCategory.remove(refreshIndex));
            }
        } else {
            // Reuses the list object when it exists. Each category with a downloaded folder is
            // inserted at index 0 and the others are appended, so downloaded ones come first in
            // reverse order. For example, [A(downloaded), B, C(downloaded)] becomes [C, A, B] and
            // then [Recent, C, A, B].
            if (reArrangedCategory == null) {
                reArrangedCategory = new ArrayList<Category>();
            } else {
                reArrangedCategory.clear();
            }
            Category categoryObj;
            String colPath;
            String catIdValue;
            File catCollageFolderPath;
            boolean isAssetDownloaded;
            for (int i = 0; i < orgCatlist.size(); i++) {
                categoryObj = orgCatlist.get(i);
                catIdValue = categoryObj.getCat_id();
                colPath = FolderDirectories.get_NGAGE_FOLDER_COLLAGE() + "/" + catIdValue;
                catCollageFolderPath = new File(colPath);
                isAssetDownloaded = catCollageFolderPath.exists();
                if (isAssetDownloaded) {
                    reArrangedCategory.add(0, categoryObj);
                } else {
                    reArrangedCategory.add(categoryObj);
                }
            }

            if (reArrangedCategory.size() > 0) {
                Category categoryRecent = new Category();
                categoryRecent.setCat_name("Recent");
                categoryRecent.setCat_icon("https://assets.example/uploads/s3-icons/icons/recent.png");
                reArrangedCategory.add(0, categoryRecent);
            }
        }


        // A new adapter is built on every call over the same list object, and the tab strip is
        // bound to the pager again so that its thumbnails match the new order.
        adapter = new CollageFragmentPagerAdapter(getSupportFragmentManager(), reArrangedCategory);
        viewPager.setAdapter(adapter);
        pagerSlidingThumbTabStrip.setViewPager(viewPager);
        adapter.notifyDataSetChanged();

        // The listener keeps its own scroll state so that dragging on the last page opens the
        // store at most once per drag gesture.
        pagerSlidingThumbTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            int scrollState;
            boolean isDownloadGalleryOpened = false;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled reports the page at the left edge, so a position equal to size -
                // 1 while dragging means the user is pulling past the last page. For example, with
                // 4 pages this triggers while dragging on page 3.
                if (scrollState == ViewPager.SCROLL_STATE_DRAGGING && position == (reArrangedCategory.size() - 1)) {
                    if (!isDownloadGalleryOpened) {
                        isDownloadGalleryOpened = true;
                        openDownloadGallery();
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Moving to another page leaves delete mode, clearing the selection lists, and
                // redraws the pages.
                if (assetLongClicked) {
                    showDownloadMore();
                    adapter.notifyDataSetChanged();
                }

                // Page 0 is "Recent", which has no downloaded folder to delete from or add to, so
                // the store button is hidden there.
                if (position == 0) {
                    llStoreContainer.setVisibility(View.GONE);
                    llStoreAllContainer.setVisibility(View.VISIBLE);
                } else {
                    llStoreContainer.setVisibility(View.VISIBLE);
                    llStoreAllContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // A new drag or a return to idle re-arms the store trigger. Settling only records
                // the state, so the trigger cannot fire again while the pager animates.
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        isDownloadGalleryOpened = false;
                        scrollState = state;
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        isDownloadGalleryOpened = false;
                        scrollState = state;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        scrollState = state;
                        break;
                }
            }
        });

        // After a reorder, page 1 holds the category that was just moved. A full rebuild shows
        // "Recent".
        if (isfromRecent) {
            viewPager.setCurrentItem(1);
        } else {
            viewPager.setCurrentItem(0);
        }

        llStoreContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // In delete mode, each selected template is first removed from recents, then the
                // selected folders are deleted through the helper. The file name of each path up
                // to its first dot is queued in AutoDownloadDeleteManager under the mode key. For
                // example, a path ending in "/abc.v1" queues "abc".
                if (assetLongClicked) {
                    for (int i = 0; i < listObject.size(); i++) {

                        Master master = listObject.get(i);
                        CollageRecentManager.getInstance(CollageFragmentActivity.this, type_id).pull(master);
                    }

                    CollageMakerHelper helperclas = CollageMakerHelper.getinstance();
                    boolean status = helperclas.deleteCollageItems(listDeleteItemsPath);
                    int listSize = listDeleteItemsPath.size();

                    if (listSize > 0) {
                        for (int i = 0; i < listSize; i++) {
                            String folderPath = listDeleteItemsPath.get(i);
                            Uri folderUri = Uri.parse(folderPath);
                            String autoDeleteId = folderUri.getLastPathSegment();

                            String name = autoDeleteId.split("\\.")[0];

                            String key = isCollage ? "cong" : "klng";
                            AutoDownloadDeleteManager.getInstance(CollageFragmentActivity.this,key).push(name);
                        }
                    }

                    // The toast count is read before showDownloadMore clears listDeleteItemsPath,
                    // which is why that call comes after it.
                    if (status) {
                        UtilFunctions.showToast(CollageFragmentActivity.this, listDeleteItemsPath.size() + "items has been deleted successfully");
                    }
                    showDownloadMore();
                    adapter.notifyDataSetChanged();

                } else {
                    // Opens the store for the current page's category and passes its index back
                    // through the result. The category object is handed over through
                    // UtilFunctions.setCollageCategory rather than the intent.
                    if (UtilFunctions.getInstance().isNetworkAvailable(CollageFragmentActivity.this)) {
                        int currentIndex = viewPager.getCurrentItem();
                        Category categoryObj = reArrangedCategory.get(currentIndex);
                        Intent intent = new Intent(CollageFragmentActivity.this, DownloadGalleryWebview.class);
                        intent.putExtra("subcatid", categoryObj.getCat_id());
                        intent.putExtra("index", currentIndex);
                        if (isCollage) {
                            intent.putExtra("catid", "13");
                            intent.putExtra("isCollage", isCollage);
                            intent.putExtra("key", "cong");
                        } else if (isGif) {
                            intent.putExtra("isGif", isGif);
                            intent.putExtra("catid", "14");
                            intent.putExtra("key", "klng");
                        }
                        UtilFunctions.getInstance().setCollageCategory(categoryObj);
                        startActivityForResult(intent, REQUEST_CODE_DOWNLOADMORE);
                    } else {
                        UtilFunctions.getInstance().showModAlert(CollageFragmentActivity.this, netwrkisuLbl, networkMsg, "\ue960");
                    }
                }
            }
        });
    }

    /**
     * Switches the button to delete mode without creating the selection lists, unlike
     * onCollageLongClicked.
     */
    public void showDelete() {
        assetLongClicked = true;

        tvStoreSVG.setBackgroundResource(R.drawable.icon_delete);
        tvStoreSVGCaption.setText("Delete");
        llStoreAllContainer.setVisibility(View.GONE);
    }

    /**
     * Returns to download-more mode and empties both selection lists. The lists must already
     * exist.
     */
    public void showDownloadMore() {
        assetLongClicked = false;
        tvStoreSVG.setBackgroundResource(R.drawable.icon_download_more);
        tvStoreSVGCaption.setText("Download More");
        llStoreAllContainer.setVisibility(View.VISIBLE);
        listDeleteItemsPath.clear();
        listObject.clear();
    }

    /**
     * Has the same effects as showDownloadMore. It is called when a second long click turns delete
     * mode off.
     */
    public void resetCollageLongCliked() {
        assetLongClicked = false;
        tvStoreSVG.setBackgroundResource(R.drawable.icon_download_more);
        tvStoreSVGCaption.setText("Download More");
        llStoreAllContainer.setVisibility(View.VISIBLE);
        listDeleteItemsPath.clear();
        listObject.clear();
    }

    /**
     * Enters delete mode with new, empty selection lists. The long-click handler then adds the
     * pressed item as the first selection.
     */
    public void onCollageLongClicked() {
        assetLongClicked = true;

        tvStoreSVG.setBackgroundResource(R.drawable.icon_delete);
        tvStoreSVGCaption.setText("Delete");
        llStoreAllContainer.setVisibility(View.GONE);

        listDeleteItemsPath = new ArrayList<String>();
        listObject = new ArrayList<>();


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // "index" is stored before setCollage reads it. A result with "catid" but no "index"
            // reuses the previous refreshIndex.
            case REQUEST_CODE_DOWNLOADMORE:
                if (data != null) {
                    if (data.hasExtra("index")) {
                        refreshIndex = data.getIntExtra("index", 0);
                    }
                    if (data.hasExtra("catid")) {
                        setCollage(true, 0);
                    }

                }
                break;
            // The editor returns its result as JSON in the "json" extra. A missing key or invalid
            // JSON is caught and logged below, and nothing is shared.
            case REQUEST_CODE_PERSONALIZE_DONE:
                if (data != null) {
                    try {
                        Bundle bitmapBundle = data.getExtras();
                        String source = bitmapBundle.getString("json");

                            String crypt_key = data.getStringExtra("crypt_key");

                        // From chat, the launch intent itself is returned, so the caller gets its
                        // own extras back together with the JSON and the crypt key.
                        if(fromChat){
                            Intent intent= getIntent();
                            if (data.hasExtra("crypt_key"))
                                intent.putExtra("crypt_key", data.getStringExtra("crypt_key"));
                            intent.putExtra("JsonData", source);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                        else{
                            JSONObject jsonObject = null;
                            jsonObject = new JSONObject(source);


                            // JSONObject.getString throws JSONException for a missing key, which
                            // the outer catch handles. An empty "imageurl" switches to "gifurl".
                            String imagurl = jsonObject.getString("imageurl");
                            if (imagurl != null && imagurl.equals("")) {
                                imagurl = jsonObject.getString("gifurl");
                            }else if(imagurl==null){
                                imagurl = jsonObject.getString("gifurl");
                            }
                            SocialPlatform social;
                            // From outside the app, the SocialPlatform received at launch is
                            // filled in, so its existing settings are kept.
                            if(frmousideNgage){
                                social = shareObj;
                            }else{
                                social = new SocialPlatform();
                            }
                            social.setCryptKey(crypt_key);
                            social.setType("collage");
                            social.setImgPath(imagurl);
                            try {
                                social.setJson(source);
                                social.setContext(this);
                                Activity activity = this;
                                social.setActivity(activity);
                                // Both branches run the sharing task on
                                // AsyncTask.THREAD_POOL_EXECUTOR, off the main thread and not
                                // queued behind serially executed tasks. Failures are logged
                                // without leaving the activity.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                    NgageSharingHelper.NgageSharing ngageSharing = new NgageSharingHelper.NgageSharing(social);
                                    ngageSharing.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                } else {
                                    NgageSharingHelper.NgageSharing ngageSharing = new NgageSharingHelper.NgageSharing(social);
                                    ngageSharing.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                }

                            }catch (Exception e) {
                                PrintUtil.printStackTrace(e);
                                HandleException handle = new HandleException();
                                handle.writeAssetLog(e);
                            }
                            CollageFragmentActivity.this.ISFROMPLUS = false;
                        }
                    } catch (JSONException e) {
                        PrintUtil.printStackTrace(e);
                        HandleException handle = new HandleException();
                        handle.writeAssetLog(e);
                    }
                }
                break;
            // REQUEST_CODE_OPEN_STORE comes from openDownloadGallery. Only a non-zero catid causes
            // a reorder around that category.
            case NgageRequestCode.REQUEST_CODE_OPEN_STORE:
                if (resultCode == RESULT_OK) {
                    if (data != null && data.hasExtra("catid")) {
                        // The catid arrives as an int with a default of 0. Only a non-zero value
                        // reorders the pages.
                        int catid_n = data.getIntExtra("catid", 0);
                        if (catid_n != 0) {
                            setCollage(true, catid_n);

                        }
                    }
                }

                break;

        }

    }

    /**
     * A new receiver is registered on each resume and matched by the unregister call in onPause.
     * The priority only matters for ordered broadcasts.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updater = new Updater();
        IntentFilter filter = new IntentFilter("yw.wemet.ngageapp.ASSET_UPDATER");
        filter.setPriority(2000);
        registerReceiver(updater, filter);
    }

    /**
     * Leaving the foreground also saves the recents, once a Recent page has set type_id, and the
     * pending auto-delete names for the current mode key.
     */
    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(updater);
        if (type_id != null) {
            CollageRecentManager.getInstance(this, type_id).saveRecents(type_id);
        }
        String dictionaryType = isCollage ? "cong" : "klng";
        AutoDownloadDeleteManager.getInstance(this, dictionaryType).saveAutoDelete();
    }




    /**
     * The order matters: views must be bound before initView uses them. The language labels load
     * last, but they are only used on later taps.
     */
    private void startCollageFragmentActivity() {
        findViewById();
        initView();
        initAppLanguage();
    }


    /**
     * Fills one page view from a bundle with "catid", "catname" and an optional "isrecent". A
     * category page lists its downloaded template folders from storage, and a Recent page shows
     * the CollageRecentManager entries. Empty cases show help text, and the grid gets click and
     * long-click handlers.
     */
    public void setCollageGridview(View convertView, Bundle bundle) {
        String catid = bundle.getString("catid");
        String catName = bundle.getString("catname");
        String jsonData = null;
        ArrayList<Master> pojoData = new ArrayList<>();
        GridView gridview = (GridView) convertView.findViewById(R.id.Template_gridviewItem);
        TextView tvEmpty = (TextView) convertView.findViewById(R.id.Template_tvEmpty);
        LinearLayout llDwnloadmore = (LinearLayout) convertView.findViewById(R.id.ll_download_more_Decoration);
        TextView tvDwnloadmore = (TextView) convertView.findViewById(R.id.download_more_Decoration);
        TextView tvCategoryName = (TextView) convertView.findViewById(R.id.Template_tvCategoryName);
        tvCategoryName.setText(catName);
        boolean isrecent = false;
        // A missing "isrecent" key leaves it false, so the page is treated as a category page.
        if (bundle.containsKey("isrecent"))
            isrecent = bundle.getBoolean("isrecent", true);

        // Needs a network connection. It reads the cached category list for the mode ("Collage_1"
        // or "Gif_2") from the temp folder and finds the entry with this page's catid. It then
        // opens the store for it, like the shared store button does.
        llDwnloadmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UtilFunctions.getInstance().isNetworkAvailable(CollageFragmentActivity.this)) {
                    String key = "";
                    if (isCollage) {
                        key = "Collage_1";
                    } else if (isGif) {
                        key = "Gif_2";
                    }
                    String destPath = FolderDirectories.get_NGAGE_TEMP_COLLAGE_FOLDER();
                    String filePath = destPath + File.separator + key + ".txt";
                    BaseResponse response = new BaseResponse();
                    response.setResult(UtilFunctions.getInstance().readFile(filePath));
                    List<Category> listcategory = CollageMakerHelper.getinstance().showResultCategory(response, CollageFragmentActivity.this, filePath, isCollage);

                    Category category = null;
                    for (Category categoryTemp : listcategory) {
                        if (categoryTemp.getCat_id().equals(catid)) {
                            category = categoryTemp;
                            break;
                        }
                    }

                    Intent intent = new Intent(CollageFragmentActivity.this, DownloadGalleryWebview.class);
                    intent.putExtra("subcatid", category.getCat_id());
                    intent.putExtra("index", viewPager.getCurrentItem());

                    if (isCollage) {
                        intent.putExtra("catid", "13");
                        intent.putExtra("key", "cong");
                    } else if (isGif) {
                        intent.putExtra("catid", "14");
                        intent.putExtra("key", "klng");
                    }
                    UtilFunctions.getInstance().setCollageCategory(category);
                    startActivityForResult(intent, REQUEST_CODE_DOWNLOADMORE);
                } else {
                    UtilFunctions.getInstance().showModAlert(CollageFragmentActivity.this, netwrkisuLbl, networkMsg, "\ue960");
                }
            }
        });

        if (!isrecent) {
            String completePath = FolderDirectories.get_NGAGE_FOLDER_COLLAGE() + File.separator + catid;
            File fileObj = new File(completePath);
            boolean isDir = fileObj.exists();
            // The page counts as downloaded only if the category folder exists and is a directory.
            if (isDir && fileObj.isDirectory()) {
                gridview.setVisibility(View.VISIBLE);

                File[] files = fileObj.listFiles();
                String fileJsonPath;
                String imageFolderPath;
                String imageFullPath;
                // Each readable subdirectory is one template, and plain files are skipped. For a
                // folder ".../12/abc", the image base is ".../12/abc/abc" and the master data is
                // ".../12/abc/abc.json".
                for (File masterJsonfile : files) {
                    if (masterJsonfile.canRead() && masterJsonfile.exists() && masterJsonfile.isDirectory()) {
                        fileJsonPath = masterJsonfile.getAbsolutePath();

                        imageFolderPath = fileJsonPath + "/" + Uri.parse(fileJsonPath).getLastPathSegment();
                        imageFullPath = UtilFunctions.getInstance().getImagePathFromExtension(imageFolderPath);
                        String masterPath = imageFolderPath + ".json";


                        jsonData = UtilFunctions.getInstance().readFile(masterPath);
                        Collage collage = CollageMakerHelper.getinstance().showResultMaster(jsonData);

                        // Templates whose JSON does not parse are skipped. Each Master gets its
                        // local image path and folder path, and the folder path is later the key
                        // for selection and deletion.
                        if (collage != null) {
                            List<Master> listArray = collage.getListMaster();
                            for (Master masterObj : listArray) {
                                masterObj.setCollage_image_localpath(imageFullPath);
                                masterObj.setCollage_folder_path(fileJsonPath);
                                masterObj.setUser_defined_color(masterObj.getUser_defined_color());
                                pojoData.add(masterObj);
                            }
                        }
                    }
                }
                // The download-more link is hidden whenever the folder exists, even if no template
                // in it parsed.
                llDwnloadmore.setVisibility(View.GONE);
            } else {
                gridview.setVisibility(View.GONE);
                llDwnloadmore.setVisibility(View.VISIBLE);
                tvEmpty.setVisibility(View.VISIBLE);

//              for english hard coding added
                if (collage1 == null || collage2 == null) {
                    emptyMsg = "Frame your favourite photo moments in a Collage frame. Choose from over a hundred frame designs to mark your special moment. With all our Collage categories, you have access to some complimentary ones in every category.\n \n" +
                            "To access all the Collage Frames within each category, upgrade to the Gold subscription. For a small fee, you will have access to all Collage frames for a 12 month period.";
                } else {
                    emptyMsg = collage1 + "\n" + collage2;
                }

                // The Klipy text replaces the collage text in Klipy mode. In either mode, a
                // missing first or second part switches to the full English text.
                if (isGif) {
//              for english hard coding added
                    if (klipy1 == null || klipy2 == null) {
                        emptyMsg = "Animate your photos with Klipy. With this entertaining feature, you can celebrate moments by recording a set of photos and wrapping them into a Klipy template to reflect the mood. With all our Klipy templates, you have access to some complimentary ones in every category.\n\n" +
                                "To access the Klipy templates within all the categories, upgrade to the Gold subscription. For a small fee, you will have access to all  Klipy templates  for a 12 month period.";

                    } else {
                        emptyMsg = klipy1 + "\n" + klipy2;
                    }
                }
                tvEmpty.setText(emptyMsg);
            }
        } else {
            // Sets type_id before the recents are read, so the same key is used for pushes on
            // click and for saving in onPause.
            boolean isRecent = bundle.getBoolean("isrecent", true);
            if (isRecent) {
                if (isCollage) {
                    type_id = "1";
                } else if (isGif) {
                    type_id = "2";
                }
                //converting Recent folder list to grid view's list
                pojoData.addAll(CollageRecentManager.getInstance(this, type_id));
            }

            // For example, in collage mode with kollageframeLbl and recent_alert both null, the
            // empty text is "You have no recently used Kollage frames". Klipy mode uses
            // klipytempLbl, or "Klipy templates" when it is null.
            if (pojoData.size() > 0) {
                gridview.setVisibility(View.VISIBLE);
                tvEmpty.setVisibility(View.GONE);
            } else {
                tvEmpty.setVisibility(View.VISIBLE);
                String klipytempFalbackLbl = "Klipy templates";
                String kollageframeFalbackLbl = "Kollage frames";
                if (klipytempLbl != null) {
                    klipytempFalbackLbl = klipytempLbl;
                }
                if (isCollage) {
                    klipytempFalbackLbl = "Kollage frames";
                    if(kollageframeLbl != null){
                        klipytempFalbackLbl = kollageframeLbl;
                    }
                }
                String recentNotAvalable;
                if (klipytempFalbackLbl.equalsIgnoreCase(kollageframeFalbackLbl)) {
                    if (recent_alert != null) {
                        recentNotAvalable = recent_alert + " " + klipytempFalbackLbl;
                    } else {
                        recentNotAvalable = "You have no recently used " + klipytempFalbackLbl;
                    }
                } else {
                    if (recent_alert != null) {
                        recentNotAvalable = recent_alert + " " + klipytempFalbackLbl;
                    } else {
                        recentNotAvalable = "You have no recently used " + klipytempFalbackLbl;
                    }
                }

                tvEmpty.setText(recentNotAvalable);
            }
        }
        // Each page gets its own adapter, so delete mode and the checked state are tracked per
        // page through showDeleteIcon.
        final CollageItemAdapter collageItemAdapter = new CollageItemAdapter(this, pojoData);
        gridview.setAdapter(collageItemAdapter);
        collageItemAdapter.notifyDataSetChanged();

        // isrecent is assigned twice, so it is not effectively final and is copied here for use
        // inside the anonymous listener.
        final boolean finalIsRecentView = isrecent;
        collageItemAdapter.setOnViewClickListner(new OnViewClickListner() {
            @Override
            public void onLongClick(int position) {

                // Long clicks do nothing on a Recent page. Otherwise they toggle this page's
                // delete mode, and entering it selects the pressed item first.
                if (!finalIsRecentView) {
                    if (collageItemAdapter.showDeleteIcon) {
                        collageItemAdapter.showDeleteIcon = false;
                        resetCollageLongCliked();
                        collageItemAdapter.resetCheckedData();
                    } else {
                        collageItemAdapter.showDeleteIcon = true;
                        onCollageLongClicked();

                        Master master = collageItemAdapter.getItem(position);
                        master.setChecked(true);

                        listDeleteItemsPath.add(master.getCollage_folder_path());
                        listObject.add(master);
                    }
                    collageItemAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onClick(int position) {
                try {
                    // In delete mode a tap toggles the item's check mark and keeps both selection
                    // lists in step. List.remove(Object) drops only the first equal entry.
                    if (collageItemAdapter.showDeleteIcon) {
                        Master master = collageItemAdapter.getItem(position);
                        if (master.isChecked()) {
                            master.setChecked(false);

                            listDeleteItemsPath.remove(master.getCollage_folder_path());
                            listObject.remove(master);
                        } else {
                            master.setChecked(true);
                            listDeleteItemsPath.add(master.getCollage_folder_path());
                            listObject.add(master);
                        }
                        collageItemAdapter.notifyDataSetChanged();
                    } else {
                        // Otherwise the tap records tracking info, pushes the template to recents
                        // under type_id and opens DoodlePlusActivity with the mode extras and the
                        // template folder. The result returns as REQUEST_CODE_PERSONALIZE_DONE,
                        // and any exception is logged.
                        Master objData = collageItemAdapter.getItem(position);
                        TrackInfo infoObj = MainApp.getInstance().getTrackObject();
                        infoObj.setCat_id(objData.getCat_id());
                        infoObj.setAsset_id(objData.getMaster_id());
                        infoObj.setKey(isCollage ? "cong" : "klng");
                        CollageRecentManager.getInstance(CollageFragmentActivity.this, type_id).push(objData);

                        Intent intent = new Intent(CollageFragmentActivity.this, DoodlePlusActivity.class);
                        if (isCollage) {
                            intent.putExtra("isCollage", true);
                            intent.putExtra("type", "collage");
                            intent.putExtra("fromChat", fromChat);
                            intent.putExtra("moduleid", SVGStructureHelper.getinstance().getModuleId(SVGStructureHelper.MODULE.COLLAGE));
                        } else if (isGif) {
                            intent.putExtra("isGif", true);
                            intent.putExtra("type", "gif");
                            intent.putExtra("fromChat", fromChat);
                            intent.putExtra("moduleid", SVGStructureHelper.getinstance().getModuleId(SVGStructureHelper.MODULE.KLIPPY));
                        }
                        intent.putExtra("folderpath", objData.getCollage_folder_path());
                        startActivityForResult(intent, REQUEST_CODE_PERSONALIZE_DONE);
                    }
                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);
                    HandleException handle = new HandleException();
                    handle.writeAssetLog(e);
                }
            }
        });
    }

}
