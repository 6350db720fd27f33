/*
 * Shows a paged picker of sticker or greeting categories and lets the user send, delete or
 * download more assets from it. Startup checks read-storage permission, then binds views, loads
 * labels, reads intent extras and asks ProductManagerHelper for the category structure. The
 * response builds orgCatlist (downloaded categories first, then server categories not yet
 * downloaded) and removes local folders that server subcats replace. setSticker then orders
 * reArrangedSubcatList behind a leading "Recent" entry and feeds it to the ViewPager adapter. The
 * store button either deletes selected assets (delete mode) or opens the download gallery, and
 * results from that screen reorder the tabs in onActivityResult.
 */
package yw.wemet.ngageapp.chats;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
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

import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.Sharing.SocialPlatform;
import yw.wemet.ngageapp.chat_util.CanvasBackground;
import yw.wemet.ngageapp.doodleplus.AutoDownloadDeleteManager;
import yw.wemet.ngageapp.doodleplus.PagerSlidingThumbTabStrip;
import yw.wemet.ngageapp.doodleplus.adapter.StickerGreetingFragmentPagerAdapter;
import yw.wemet.ngageapp.model.Category;
import yw.wemet.ngageapp.model.StickerGreetingRecentManager;
import yw.wemet.ngageapp.model.StickerGreetingResponseDetail;
import yw.wemet.ngageapp.model.Subcat;
import yw.wemet.ngageapp.model.TrackInfo;
import yw.wemet.ngageapp.model.helper.ProductManagerHelper;
import yw.wemet.ngageapp.util.AppLanguageContainer;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.HandleException;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageSharePreferences;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.util.NgageRequestCode;

public class AssetFragmentActivityNew extends NgageBaseFragmentActivity {

    private LinearLayout llStoreContainer;
    private TextView tvStoreSVG;
    private TextView tvStoreSVGCaption;
    private TextView tvStoreSVGAll;
    private LinearLayout llStoreAllContainer;
    private RelativeLayout parent_greeting;
    private TextView tvTypeIcon;
    private TextView tvTypeName;
    private LinearLayout tvBack;
    private PagerSlidingThumbTabStrip pagerSlidingThumbTabStrip;

    /**
     * Root folder for the chosen asset type; a subfolder named by a subcat id marks that category
     * as downloaded, which initView and setSticker test with File.exists.
     */
    private String stickerGreetingPath;
    /**
     * Either "Stickers" or "Greetings"; used as the folder under the temp directory that holds one
     * .txt file per category id.
     */
    private String filenamestorepreveiw;
    public ViewPager viewPager;
    /**
     * Chooses greetings over stickers and thereby the asset folder, the "grng"/"stng" key, the
     * store catid "2"/"3" and which recents and auto-delete managers are used.
     */
    public boolean isGreeting;
    private StickerGreetingFragmentPagerAdapter adapter;
    /**
     * A new receiver is created and registered in every onResume and unregistered in onPause, so
     * each register has one matching unregister.
     */
    private Updater updater;
    public int reArrangedSubcatListIndex;
    /**
     * Tab order given to the adapter: when non-empty, index 0 is the "Recent" placeholder and real
     * categories follow; index 1 is the slot that reorders move a category into.
     */
    public List<Subcat> reArrangedSubcatList;
    /**
     * Merged category list from the last server response, kept so setSticker can rebuild or search
     * tabs without asking the server again.
     */
    List<Subcat> orgCatlist = new ArrayList<>();
    private ProgressBar progressBar;
    /**
     * True while delete mode is on (set by showDelete, cleared by showDownloadMore); it switches
     * the store button between deleting and downloading more.
     */
    public boolean assetLongClicked;
    String netwrkisuLbl, networkMsg, deleteLbl, dwnldmrLbl;
    /**
     * Both come from intent extras and are only passed through to the send helpers.
     */
    private boolean outSideNgage = false, isFromPlus = false;
    public int currentItem;
    /**
     * Asset being personalized; it is pushed into recents only when the edit screen returns
     * RESULT_OK and is set to null on any other result in the non-plus path.
     */
    public AssetData dataedit;
    private SocialPlatform socialObj;
    private String refStoreCatId = null;
    private boolean isStoragePermissionGrant = false;
    /**
     * Assets selected in delete mode; the delete click removes each from recents. showDownloadMore
     * and the delete click call methods on it without a null check, so it has to be assigned
     * before either runs.
     */
    public ArrayList<AssetData> listObject;
    /**
     * File paths selected for deletion, filled alongside listObject and cleared with it by
     * showDownloadMore.
     */
    public ArrayList<String> listDeleteItemsPath;
    /**
     * Tab index returned by the download-more screen; setSticker(true, 0) moves the tab at this
     * index to position 1.
     */
    private int refreshIndex;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen window flag is applied only on platform versions below Jelly Bean.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(R.layout.new_chat_greetstick_dialog);
        // With the permission already granted the UI is built at once; otherwise
        // checkStoragePermission is called instead and startAssetFragmentActivity is not reached
        // from here.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            startAssetFragmentActivity();
        else
            checkStoragePermission();

    }

    @Override
    protected void onResume() {
        super.onResume();
        updater = new Updater();
        // Broadcasts with this action only make the adapter redraw its pages, see Updater.
        IntentFilter intf=new IntentFilter("yw.wemet.ngageapp.ASSET_UPDATER");
        // A higher priority means this receiver is among the first to get an ordered broadcast
        // with this action.
        intf.setPriority(2000);
        registerReceiver(updater,intf);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must stay paired with the registerReceiver in onResume; unregistering a receiver that is
        // not registered throws IllegalArgumentException.
        unregisterReceiver(updater);
        // Recents and the auto-delete list are saved on every pause, each for the current type
        // only, since both managers are fetched with the greeting/sticker choice.
        StickerGreetingRecentManager.getInstance(this, isGreeting).saveRecents();
        AutoDownloadDeleteManager.getInstance(this, isGreeting ? "grng" : "stng").saveAutoDelete();
    }

    private void initAppLanguage() {
        // The saved language code (0 when unset) picks the localized strings; each label falls
        // back to an English default when the map is null or has no such key.
        int code = PreferenceManager.getDefaultSharedPreferences(this).getInt("LangCode", 0);
        DBOpenHelper dbhlp = new DBOpenHelper(this);
        HashMap<String, String> hashmap = dbhlp.getLanguageForPage("25", code);
        if (hashmap != null && hashmap.containsKey("netwrkisuLbl")) {
            netwrkisuLbl = hashmap.get("netwrkisuLbl");
        } else {
            netwrkisuLbl = "Network Issue";
        }
        if (hashmap != null && hashmap.containsKey("nointrntcontyLbl")) {
            networkMsg = hashmap.get("nointrntcontyLbl");
        } else {
            networkMsg = "No internet connectivity.";
        }
    }

    private void findViewById() {
        parent_greeting = (RelativeLayout) findViewById(R.id.parent_greeting);
        tvBack = findViewById(R.id.ChatGreetStickDialog_tvBack);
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
        // These labels may be null; showDelete and showDownloadMore then fall back to English
        // captions.
        AppLanguageContainer appLanguageContainer = new AppLanguageContainer(this);
        deleteLbl = appLanguageContainer.deleteLbl;
        dwnldmrLbl = appLanguageContainer.dwnldmrLbl;
    }

    private void changeBackground(Drawable background) {
        // A null drawable means no custom background is set, so the bundled default drawable is
        // used instead.
        if (background != null)
            parent_greeting.setBackground(background);
        else {
            Drawable defaultBg = getResources().getDrawable(R.drawable.ngage_girl_black_bg);
            parent_greeting.setBackground(defaultBg);
        }
    }

    private void initView() {
        String title = "Stickers";

        Intent intent = getIntent();
        // Each extra only overrides its field when present, so a missing "isGreeting" keeps
        // sticker mode.
        if (intent != null && intent.hasExtra("isGreeting")) {
            isGreeting = intent.getBooleanExtra("isGreeting", false);
        }

        if (intent != null && intent.hasExtra("isPlus")) {
            isFromPlus = intent.getBooleanExtra("isPlus", false);
        }
        try {
            // Without the "isPlus" extra the shared canvas background is used, with it the default
            // background; a failure is logged and the layout's own background stays.
            if (intent != null && !intent.hasExtra("isPlus")) {
                changeBackground(CanvasBackground.getInstance().getBackground());
            } else {
                changeBackground(CanvasBackground.getInstance().getBackgroundForDefault(this));
            }
        } catch (Exception ex) {
            PrintUtil.printStackTrace(ex);
            new HandleException().writeAssetLog(ex);
        }
        if (intent != null && intent.hasExtra("isOutSideNgage")) {
            outSideNgage = intent.getBooleanExtra("isOutSideNgage", false);
        }


        if (intent != null && intent.hasExtra("SocialPlatform")) {
            socialObj = intent.getParcelableExtra("SocialPlatform");
        }

        // Greeting mode swaps the icon glyph and title; sticker mode keeps the layout's icon.
        if (isGreeting) {
            tvTypeIcon.setText("\ue611");
            title = "Greetings";
        } else {
            title = "Stickers";
        }

        stickerGreetingPath = FolderDirectories.get_NGAGE_FOLDER_STICKER();
        filenamestorepreveiw = "Stickers";
        if (isGreeting) {
            stickerGreetingPath = FolderDirectories.get_NGAGE_FOLDER_GREETINGS();
            filenamestorepreveiw = "Greetings";
        }

        tvTypeName.setText(title);
        // The progress bar stays visible until the listener either builds tabs or reports an
        // error.
        progressBar.setVisibility(View.VISIBLE);


        ProductManagerHelper.getinstance().loadStickerGreeting(AssetFragmentActivityNew.this, isGreeting, new ProductManagerHelper.StickerGreetingListner() {
            @Override
            public void onResponse(StickerGreetingResponseDetail stickerGreetingResponseDetail) {
                // Only a non-null response hides the progress bar and goes on to build tabs.
                if (stickerGreetingResponseDetail != null) {
                    progressBar.setVisibility(View.GONE);
                    Category category = stickerGreetingResponseDetail.getAssetStrucutre().getCategory();
                    if (category != null) {
                        if (category != null) {
                            List<Subcat> listSubcat = category.getSubcatinfo().getListSubcat();
                            // orgCatlist is reset so a repeated response does not add the same
                            // categories twice.
                            if (orgCatlist.size() > 0) {
                                orgCatlist.clear();
                            }
                            // Trace: downloaded ids [5, 8] and server ids [3, 5, 9] give
                            // orgCatlist [5, 8, 3, 9], since 5 is already present.
                            List<Subcat> downloaded_category = ProductManagerHelper.getinstance().getDownloadedCategory(isGreeting);
                            PrintUtil.logError("StickerFinalLogs",""+downloaded_category.size());
                            orgCatlist.addAll(downloaded_category);
                            int size1 = downloaded_category.size();
                            int size2 = listSubcat.size();

                            // append server categories that are not already downloaded
                            for (int j = 0; j < size2; j++) {
                                Subcat subcat = listSubcat.get(j);
                                boolean canAdd = false;
                                // canAdd turns true once a downloaded subcat has the same id; only
                                // server subcats with no match are appended.
                                for (int i = 0; i < size1; i++) {
                                    if (!canAdd) {
                                        Subcat subcatInner = downloaded_category.get(i);
                                        if (subcatInner != null && subcat != null)
                                            if (subcatInner.getSubcat_id() == subcat.getSubcat_id())
                                                canAdd = true;
                                    }
                                }
                                if (!canAdd) {
                                    orgCatlist.add(subcat);
                                }
                            }

                            if (listSubcat != null) {
                                //filter out local category
                                List<Subcat> listSubcatnew = category.getSubcatinfo().getListSubcat();
                                int size2New = listSubcat.size();
                                int sizeNew = listSubcatnew.size();

                                // Entries whose asasset_change_catid equals a server subcat id are
                                // removed. The inner scan runs backwards and the outer loop reads
                                // a copy, since both lists may be the same instance.
                                for (Subcat serverSubcat : new ArrayList<>(listSubcat)) {
                                    int listsubcat_id = serverSubcat.getSubcat_id();
                                    if (listSubcatnew != null) {

                                        // Example: with server ids 3 and 9, an entry whose
                                        // asasset_change_catid is 9 is removed, leaving only
                                        // entries whose change id matches no server subcat.
                                        for (int j = listSubcatnew.size() - 1; j >= 0; j--) {
                                            if (listSubcatnew.get(j).getAsasset_change_catid() == listsubcat_id) {
                                                listSubcatnew.remove(j);

                                            }
                                        }

                                    }
                                }

                                // The size is taken after the removals, so the loop below visits
                                // only the entries left over.
                                int size3 = listSubcatnew.size();


                                //for removing case for assets from local gallery
                                if (listSubcatnew != null) {
                                    // filter if any local category is deleted
                                    for (int l = 0; l < size3; l++) {
                                        // Each remaining entry's folder (named by its
                                        // asasset_change_catid) is deleted as a pack, and its temp
                                        // .txt file is removed too, but only when the folder
                                        // existed.
                                        int listsubcat_id = listSubcatnew.get(l).getAsasset_change_catid();
                                        String filepath = stickerGreetingPath + "/" + listsubcat_id;
                                        File file = new File(filepath);
                                        if (file.exists()) {
                                            UtilFunctions.getInstance().deletePack(file);
                                            File tempLocal = new File(FolderDirectories.get_NGAGE_FOLDER_TEMP() + "/" + filenamestorepreveiw + "/" + listsubcat_id + ".txt");
                                            if (tempLocal.exists()) {
                                                tempLocal.delete();
                                            }
                                        }
                                    }
                                }


                            }
                        }

                        // The store-all button is shown and tabs are built only when the response
                        // has a category.
                        llStoreAllContainer.setVisibility(View.VISIBLE);
                        setSticker();
                    }
                }
            }


            @Override
            public void onError() {
                // An error only hides the progress bar; no tabs are built.
                progressBar.setVisibility(View.GONE);
            }
        }, false, "0");
        llStoreAllContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full store; its result comes back under REQUEST_CODE_OPEN_STORE.
                openDownloadGallery();
            }
        });

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void openDownloadGallery() {

        // The store needs a connection; without one a localized alert is shown and no screen
        // opens.
        if (UtilFunctions.getInstance().isNetworkAvailable(this)) {
            Intent intent = new Intent(this, DownloadGalleryWebview.class);

            // Greetings open the store with catid "2" and key "grng", stickers with "3" and
            // "stng"; onActivityResult reads the chosen "catid" back to reorder the tabs.
            if (isGreeting) {
                intent.putExtra("catid", "2");
                intent.putExtra("key", "grng");
            } else {
                intent.putExtra("catid", "3");
                intent.putExtra("key", "stng");
            }
            startActivityForResult(intent, NgageRequestCode.REQUEST_CODE_OPEN_STORE);
        } else
            UtilFunctions.getInstance().showModAlert(this,
                    netwrkisuLbl, networkMsg, "\ue960");

    }

    public void setSticker() {
        setSticker(false, 0);
    }

    /**
     * Builds or reorders the tabs in one of three ways: a category returned from the store
     * (isReorder with a subCatId), moving the tab at refreshIndex (isReorder with 0), or a full
     * rebuild from orgCatlist; each way then ends by attaching a new adapter and page listener.
     */
    public void setSticker(boolean isReorder, int subCatId) {

        if (isReorder) {
            if (subCatId != 0) {
                int size = reArrangedSubcatList.size();
                int moveToPosition = -1;
                // Starts at 1 to skip the "Recent" entry; only a tab whose folder exists and whose
                // id matches is chosen.
                for (int i = 1; i < size; i++) {
                    Subcat nextCat = reArrangedSubcatList.get(i);
                    String foldernameNational = stickerGreetingPath + "/" + nextCat.getSubcat_id();
                    File fileNational = new File(foldernameNational);
                    int catId = nextCat.getSubcat_id();
                    if (fileNational.exists() && subCatId == catId) {
                        moveToPosition = i;
                        break;
                    }
                }

                // Trace: [Recent, A(4), B(7), C] with subCatId 7 and B downloaded gives [Recent,
                // B, A, C]; since moveToPosition is at least 1, inserting at 1 after the removal
                // stays in range.
                if (moveToPosition != -1) {
                    reArrangedSubcatList.add(1, reArrangedSubcatList.remove(moveToPosition));
                } else {
                    //if found in main total list
                    int sizeOfOrgList = orgCatlist.size();
                    boolean isNewItem = false;
                    // Checks orgCatlist from its second entry; a match is inserted at position 1
                    // as a new tab and the search stops.
                    for (int i = 1; i < sizeOfOrgList; i++) {
                        Subcat nextCat = orgCatlist.get(i);
                        int catId = nextCat.getSubcat_id();
                        if (subCatId == catId) {
                            isNewItem = true;
                            reArrangedSubcatList.add(1, nextCat);
                            break;
                        }
                    }
                    // When the id is in neither list, the tabs are rebuilt: the helper's
                    // downloaded list for subCatId comes first, orgCatlist entries with other ids
                    // follow, and "Recent" goes in front.
                    if (!isNewItem) {
                        if (reArrangedSubcatList.size() > 0) {
                            reArrangedSubcatList.clear();
                        }
                        List<Subcat> downloaded_category = ProductManagerHelper.getinstance().getDownloadedCategory(isGreeting, subCatId, false);
                        reArrangedSubcatList.addAll(downloaded_category);
                        int size1 = downloaded_category.size();
                        int size2 = orgCatlist.size();

                        for (int j = 0; j < size2; j++) {
                            Subcat subcat = orgCatlist.get(j);
                            boolean canAdd = false;
                            for (int i = 0; i < size1; i++) {
                                if (!canAdd) {
                                    Subcat subcatInner = downloaded_category.get(i);
                                    if (subcatInner != null && subcat != null)
                                        if (subcatInner.getSubcat_id() == subcat.getSubcat_id())
                                            canAdd = true;
                                }
                            }
                            if (!canAdd) {
                                reArrangedSubcatList.add(subcat);
                            }
                        }


                        if (reArrangedSubcatList.size() > 0) {
                            Subcat recent = new Subcat();
                            recent.setSubcat_nme("Recent");
                            recent.setSubcat_icon_path("https://assets.example/uploads/s3-icons/icons/recent.png");
                            reArrangedSubcatList.add(0, recent);
                        }
                    }
                }
            } else {
                //move to top of the list
                reArrangedSubcatList.add(1, reArrangedSubcatList.remove(refreshIndex));
            }

        } else if (orgCatlist != null) {
            // Full rebuild: the list object is created once and then reused, being cleared on each
            // later call.
            if (reArrangedSubcatList == null) {
                reArrangedSubcatList = new ArrayList<>();
            } else {
                reArrangedSubcatList.clear();
            }
            int previousSize = orgCatlist.size();
            // downloaded categories go to the front, the rest to the end
            for (int j = 0; j < previousSize; j++) {
                Subcat subcat = orgCatlist.get(j);
                String foldername = stickerGreetingPath + "/" + subcat.getSubcat_id();
                File file = new File(foldername);
                if (file.exists()) {
                    reArrangedSubcatList.add(0, subcat);
                } else {
                    reArrangedSubcatList.add(subcat);
                }

            }

            // "Recent" is added only when there is at least one category, so an empty response
            // gives an empty pager.
            if (reArrangedSubcatList.size() > 0) {
                Subcat recent = new Subcat();
                recent.setSubcat_nme("Recent");
                recent.setSubcat_icon_path("https://assets.example/uploads/s3-icons/icons/recent.png");
                reArrangedSubcatList.add(0, recent);
            }
        }


        // A new adapter is built on every call, so the tabs always show the current list order.
        adapter = new StickerGreetingFragmentPagerAdapter(getSupportFragmentManager(), reArrangedSubcatList, isGreeting);
        viewPager.setAdapter(adapter);
        pagerSlidingThumbTabStrip.setViewPager(viewPager);
        adapter.notifyDataSetChanged();
        pagerSlidingThumbTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Both fields belong to this listener, and every setSticker call attaches a fresh
            // listener with reset state.
            int scrollState;
            boolean isDownloadGalleryOpened = false;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // A drag while the last tab is in view opens the store once; the flag is reset
                // when the pager goes idle or a new drag starts.
                if (scrollState == ViewPager.SCROLL_STATE_DRAGGING && position == reArrangedSubcatList.size() - 1) {

                    if (!isDownloadGalleryOpened) {
                        isDownloadGalleryOpened = true;
                        openDownloadGallery();
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Changing tabs leaves delete mode and redraws the pages.
                if (assetLongClicked) {
                    showDownloadMore();
                    adapter.notifyDataSetChanged();
                }
                // Position 0 is the "Recent" tab, where the store button is hidden; every other
                // tab shows it.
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

        // A tab is selected and the store button gets its handler only when at least one real
        // category follows "Recent"; after a reorder the moved category at position 1 is shown,
        // otherwise "Recent".
        if (reArrangedSubcatList != null && reArrangedSubcatList.size() > 1) {
            if (isReorder) {
                viewPager.setCurrentItem(1);
            } else {
                viewPager.setCurrentItem(0);
            }
            llStoreContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Delete mode: each selected asset is removed from recents, the files are
                    // deleted through the helper, and each file's base name is queued for
                    // auto-delete.
                    if (assetLongClicked) {
                        int sizeFirst = listObject.size();
                        for (int k = 0; k < sizeFirst; k++) {
                            AssetData ad = listObject.get(k);
                            StickerGreetingRecentManager.getInstance(AssetFragmentActivityNew.this, isGreeting).pull(ad);
                        }
                        boolean isDelete = ProductManagerHelper.getinstance().deleteStickerGreetingAsset(listDeleteItemsPath);

                        int sizeDownLoaded = listDeleteItemsPath.size();
                        if (sizeDownLoaded > 0) {
                            for (int j = 0; j < sizeDownLoaded; j++) {
                                String path = listDeleteItemsPath.get(j);
                                Uri uri = Uri.parse(path);
                                // Trace: a path ending in "abc.png" gives the segment "abc.png",
                                // and splitting on dots pushes "abc".
                                String fileName = uri.getLastPathSegment();
                                String[] split = fileName.split("\\.");
                                AutoDownloadDeleteManager.getInstance(AssetFragmentActivityNew.this, (isGreeting) ? "grng" : "stng").push(split[0]);
                            }
                        }
                        if (isDelete) {
                            // The count is read before showDownloadMore empties the list below.
                            UtilFunctions.showToast(AssetFragmentActivityNew.this, (listDeleteItemsPath.size() + "items has been deleted successfully"));
                        }

                        showDownloadMore();
                        adapter.notifyDataSetChanged();
                    } else {
                        if (UtilFunctions.getInstance().isNetworkAvailable(AssetFragmentActivityNew.this)) {
                            // The current tab's subcat id is sent as "subcatid" so the store opens
                            // at that category.
                            int currentItem = viewPager.getCurrentItem();
                            Subcat nextCat = reArrangedSubcatList.get(currentItem);
                            NgageSharePreferences.getInstance().setUnpblish(AssetFragmentActivityNew.this, false);

                            Intent intent = new Intent(AssetFragmentActivityNew.this, DownloadGalleryWebview.class);

                            if (isGreeting) {
                                intent.putExtra("catid", "2");
                                intent.putExtra("key", "grng");
                            } else {
                                intent.putExtra("catid", "3");
                                intent.putExtra("key", "stng");
                            }
                            intent.putExtra("subcatid", String.valueOf(nextCat.getSubcat_id()));
                            intent.putExtra("index", currentItem);
                            // REQUEST_CODE_OPEN_DOWNLOAD_MORE sends "index" back, and
                            // onActivityResult uses it as refreshIndex to move that tab to
                            // position 1.
                            startActivityForResult(intent, NgageRequestCode.REQUEST_CODE_OPEN_DOWNLOAD_MORE);

                        } else
                            UtilFunctions.getInstance().showModAlert(AssetFragmentActivityNew.this, netwrkisuLbl, networkMsg, "\ue960");
                    }
                }
            });
        }
    }

    /**
     * Turns on delete mode: the store button shows the delete icon and caption and the store-all
     * button is hidden, so the next tap on the store button deletes the selection.
     */
    public void showDelete() {
        assetLongClicked = true;
        tvStoreSVG.setBackgroundResource(R.drawable.icon_delete);
        if (deleteLbl != null)
            tvStoreSVGCaption.setText(deleteLbl);
        else
            tvStoreSVGCaption.setText("Delete");
        llStoreAllContainer.setVisibility(View.GONE);
    }

    /**
     * Leaves delete mode, restores the download-more icon and caption, and empties both selection
     * lists.
     */
    public void showDownloadMore() {
        assetLongClicked = false;
        tvStoreSVG.setBackgroundResource(R.drawable.icon_download_more);
        if (dwnldmrLbl != null)
            tvStoreSVGCaption.setText(dwnldmrLbl);
        else
            tvStoreSVGCaption.setText("Download More");
        llStoreAllContainer.setVisibility(View.VISIBLE);
        listDeleteItemsPath.clear();
        listObject.clear();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After download-more returns OK, "index" updates refreshIndex (it keeps its old value
        // when absent), but tabs are reordered only when "catid" is present as well.
        if (requestCode == NgageRequestCode.REQUEST_CODE_OPEN_DOWNLOAD_MORE && resultCode == RESULT_OK) {
            if (data != null) {
                if (data.hasExtra("index")) {
                    refreshIndex = data.getIntExtra("index", 0);
                }
                if (data.hasExtra("catid")) {

                    setSticker(true, 0);
                }
            }
        } else if (requestCode == NgageRequestCode.REQUEST_CODE_STICKER_GREETING_PERSONALIZE) {
            // REQUEST_CODE_STICKER_GREETING_PERSONALIZE is the edit flow. The edited asset goes
            // into recents only on RESULT_OK. From plus, a share popup opens and the activity
            // stays; otherwise the result is passed back and the activity closes.
            if (NgageBaseFragmentActivity.ISFROMPLUS && resultCode == RESULT_OK) {
                // The plus flag is read from the base class, not from this activity's isFromPlus
                // field.
                if (dataedit != null)
                    StickerGreetingRecentManager.getInstance(this, isGreeting).push(dataedit);
                List<String> formatedMessage = UtilFunctions.getInstance().getFormatedMessage(data);
                ProductManagerHelper.getinstance().openSharePopup(formatedMessage, this, this);
            } else {
                if (resultCode == RESULT_OK) {
                    if (dataedit != null)
                        StickerGreetingRecentManager.getInstance(this, isGreeting).push(dataedit);
                } else {
                    dataedit = null;
                }
                setResult(resultCode, data);
                finish();
            }
        } else if (requestCode == NgageRequestCode.REQUEST_CODE_OPEN_STORE && resultCode == RESULT_OK) {

            if (data != null && data.hasExtra("catid")) {
                // The store may return catid as a String or an Integer extra; a String is parsed
                // with Integer.parseInt, which throws NumberFormatException on non-numeric text,
                // and any other type is ignored.
                if (data.getExtras().get("catid") instanceof String) {
                    setSticker(true, Integer.parseInt(data.getStringExtra("catid")));
                } else if (data.getExtras().get("catid") instanceof Integer) {
                    setSticker(true, data.getIntExtra("catid", 0));
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sends through the helper using this screen's mode flags and social platform; a JSONException
     * from the helper passes on to the caller.
     */
    public void sendStickerGreeting(String message, String filename_storepreview) throws JSONException {
        ProductManagerHelper.getinstance().sendStickerGreeting(this, isGreeting, message, filename_storepreview, isFromPlus, outSideNgage, socialObj);
    }

    public void sendDirect(AssetData assetData) {
        // The asset is sent first, and its path is then recorded for tracking.
        ProductManagerHelper.getinstance().sendDirect(this, assetData, isGreeting, isFromPlus, outSideNgage, socialObj);
        SetTrackInfo(assetData.getImagepath());
    }

    /**
     * Takes the ids from the folder layout: the parent folder name is the asset id and the folder
     * three levels up is the category id, so "/root/12/x/45/img.png" gives asset "45" and category
     * "12"; a shallower path makes getParentFile return null and the call fails.
     */
    public void SetTrackInfo(String imagePath) {
        File file = new File(imagePath);
        // The absolute form makes sure getParentFile also walks up relative paths.
        File fileData = new File(file.getAbsolutePath());
        String assetid = fileData.getParentFile().getName();
        TrackInfo trackObject = MainApp.getTrackObject();
        trackObject.setAsset_id(assetid);
        String catid = fileData.getParentFile().getParentFile().getParentFile().getName();
        trackObject.setCat_id(catid);
        trackObject.setKey(isGreeting ? "grng" : "stng");
    }

    /**
     * Any matching broadcast only redraws the existing pages; broadcasts that arrive before the
     * first adapter exists are ignored.
     */
    public class Updater extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(adapter!=null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Order matters: initView uses the views bound here, and its click handlers show the labels
     * that initAppLanguage loads.
     */
    private void startAssetFragmentActivity() {
        findViewById();
        initAppLanguage();
        initView();
    }
}
