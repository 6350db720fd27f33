/*
 * Shows chat theme categories as pages of a ViewPager with a thumbnail tab strip, and lets the
 * user either delete selected themes or open a download gallery web view for more. onCreate checks
 * read storage access; initialize then binds views, reads intent extras and starts an asynchronous
 * theme load. The load callback merges downloaded categories with the loaded ones into
 * downloadableThemes, then builds themeList through showCategory. Gallery results come back
 * through onActivityResult, which reorders or rebuilds themeList so the chosen category sits on
 * page 1, behind the "Recent" page at 0. A receiver registered in onResume and unregistered in
 * onPause refreshes the adapter, and onPause also saves recent and auto-delete state.
 */
package yw.wemet.ngageapp.chats;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.LanguageStore;
import yw.wemet.ngageapp.apiservice.ThemeModal.ThemeDetail;
import yw.wemet.ngageapp.chat_util.CanvasBackground;
import yw.wemet.ngageapp.observer.StickerGreetingObserver;
import yw.wemet.ngageapp.chats.adapter.ThemePagerAdapter;
import yw.wemet.ngageapp.doodleplus.AutoDeleteManager;
import yw.wemet.ngageapp.doodleplus.PagerSlidingThumbTabStrip;
import yw.wemet.ngageapp.Dexter.listener.PermissionListener;
import yw.wemet.ngageapp.Dexter.model.PermissionResponse;
import yw.wemet.ngageapp.Dexter.MultiplePermissionsReport;
import yw.wemet.ngageapp.Dexter.PermissionHelper;
import yw.wemet.ngageapp.Dexter.PermissionRequestManager;
import yw.wemet.ngageapp.Dexter.PermissionToken;
import yw.wemet.ngageapp.util.ActivityHelper;
import yw.wemet.ngageapp.util.AppUtils;
import yw.wemet.ngageapp.util.Callback;
import yw.wemet.ngageapp.util.PublishSettings;
import yw.wemet.ngageapp.util.ToastUtil;
import yw.wemet.ngageapp.util.NgageRequestCode;

/**
 * Activity that owns the theme pager; it takes storage permission results as a PermissionListener,
 * and delete or download mode switches through the StickerGreetingObserver callback.
 */
public class ChatthemeFragmentActivity extends NgageBaseFragmentActivity implements
        PermissionListener, StickerGreetingObserver {

    /**
     * Identifiers of the selected themes, passed to ThemeHelper.deleteChattheme; each is parsed as
     * a Uri when deleted, so each is expected to have a file-like last path segment.
     */
    public ArrayList<String> selectedIds = null;


    public TextView actionButton, typeNameText, captionText, typeIconText, storeAllText;

    /**
     * Downloaded categories first, then the loaded categories whose theme_cat_id is not among
     * them; each load appends to this list without clearing it.
     */
    List<ThemeDetail> downloadableThemes = new ArrayList<>();
    /**
     * Pages shown in the pager; when not empty, index 0 is a synthetic "Recent" entry built in
     * showCategory, and real categories start at index 1.
     */
    public List<ThemeDetail> themeList;
    /**
     * Holds the reference to the list most recently passed to the load callback.
     */
    ArrayList<ThemeDetail> loadedThemes;
    ThemePagerAdapter themeAdapter;
    public LinearLayout backButton, storeContainer, storeAllContainer;
    private PagerSlidingThumbTabStrip tabStrip;
    public ViewPager themeViewPager;
    /**
     * Both stay false unless the matching intent extra is present.
     */
    private boolean isOutsideNgage = false, isPlus = false;
    private int itemLimit = 100;
    /**
     * Set to true only after the storage request succeeds.
     */
    private boolean permissionGranted = false;
    /**
     * Read in onBackPressed; a result is returned only when this and themeChanged are both true.
     */
    public boolean chatThemeSet = false;



    private yw.wemet.ngageapp.Sharing.SocialPlatform socialPlatform;
    public String subtitleLabel, titleLabel, deleteLabel, hintLabel;
    private RelativeLayout parentLayout;
    private ProgressBar progressBar;


    private String noInternetMessage, networkIssueTitle;
    /**
     * Launch mode from the "flag" extra, defaulting to 1 when absent.
     */
    private int launchFlag;
    /**
     * A new receiver is created in each onResume and unregistered in onPause, so register and
     * unregister stay paired per visible period.
     */
    private Updater assetUpdater;


    public String chatThemeId;
    /**
     * Theme items removed from the recent list when a delete is confirmed.
     */
    public ArrayList<ThemeData> selectedThemes;
    /**
     * deleteMode decides whether the store button deletes the selection or opens the gallery.
     */
    public boolean deleteMode, isGreeting;


    /**
     * Set once a delete is carried out, so onBackPressed can report the change.
     */
    private boolean themeChanged;

    /**
     * Page index returned by the gallery for REQUEST_CODE_OPEN_DOWNLOAD_MORE, later moved to
     * position 1 by showCategory.
     */
    private int selectedIndex;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Display display = getWindowManager().getDefaultDisplay();
        final int width = display.getWidth();
        final int height = display.getHeight();
        // Fullscreen is forced only on platforms older than JELLY_BEAN.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Defaults to 1 when the caller sent no "flag" extra.
        launchFlag = getIntent().getIntExtra("flag", 1);

        setContentView(R.layout.new_chat_greetstick_dialog);
        // Views are set up only once read access is held. Otherwise initialize runs later from the
        // permission result for REQUEST_STORAGE_PERMISSION.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

            initialize();
        } else {

            requestStoragePermission();
        }
        // Labels are copied after initialize has run or been deferred; showDelete reads
        // deleteLabel later and falls back to "Delete" when it is null.
        ActivityHelper activityHelper = new ActivityHelper(this);
        deleteLabel = activityHelper.deleteLabel;
        titleLabel = activityHelper.titleLabel;
        subtitleLabel = activityHelper.subtitleLabel;
        hintLabel = activityHelper.hintLabel;

    }

    /**
     * Must run before setupViews, which calls methods on these views right away.
     */
    private void bindViews() {
        parentLayout = findViewById(R.id.parent_greeting);
        backButton = findViewById(R.id.ChatGreetStickDialog_tvBack);
        actionButton = findViewById(R.id.ChatGreetStickDialog_tvStoreSVG);
        captionText = findViewById(R.id.ChatGreetStickDialog_tvStoreSVGCaption);
        storeAllText = findViewById(R.id.ChatGreetStickDialog_tvStoreSVGAll);
        typeIconText = findViewById(R.id.ChatGreetStickDialog_tvTypeIcon);
        typeNameText = findViewById(R.id.ChatGreetStickDialog_tvTypeName);
        storeContainer = findViewById(R.id.ChatGreetStickDialog_llStoreContainer);
        storeAllContainer = findViewById(R.id.ChatGreetStickDialog_llStoreAllContainer);
        tabStrip = findViewById(R.id.ChatGreetStickDialog_pagerSlidingThumbTabStrip);
        themeViewPager = findViewById(R.id.ChatGreetStickDialog_viewpager);
        progressBar = findViewById(R.id.ChatGreetStickDialog_progressBar);
    }

    /**
     * Reads the launch options, starts the theme load and wires the three click targets and the
     * background.
     */
    private void setupViews() {

        Intent intent = getIntent();
        // Each extra is read only when present, so a missing extra leaves the field at its
        // default.
        if (intent != null && intent.hasExtra("isGreeting")) {
            isGreeting = intent.getBooleanExtra("isGreeting", false);
        }

        if (intent != null && intent.hasExtra("isPlus")) {
            isPlus = intent.getBooleanExtra("isPlus", false);
        }

        if (intent != null && intent.hasExtra("isOutSideNgage")) {
            isOutsideNgage = intent.getBooleanExtra("isOutSideNgage", false);
        }
        if (intent != null && intent.hasExtra("SocialPlatform")) {
            socialPlatform = intent.getParcelableExtra("SocialPlatform");

        }
        if (intent != null && intent.hasExtra("chatthemeid")) {
            chatThemeId = intent.getStringExtra("chatthemeid");
        }

        progressBar.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);


        // The load is asynchronous; the pager stays empty and the progress bar shows until the
        // callback runs.
        ThemeHelper.getinstance().loadChattheme(new ThemeListner() {

            @Override
            public void onLoadStoreResponse(ArrayList<ThemeDetail> data, Context mContext,
                                            ArrayList<ThemeDetail> chatDownloadAllThemeList, List<LanguageInfoStickers> lUiTexts
            ) {

                loadedThemes = new ArrayList<>();
                loadedThemes = data;

                progressBar.setVisibility(View.GONE);

                // A null or empty result only hides the progress bar; themeList is not built and
                // the pager keeps no adapter.
                if (data != null && data.size() > 0) {


                    List<ThemeDetail> mDownloadedCategory = ThemeHelper.getinstance().getDownloadedCategory(false);
                    downloadableThemes.addAll(mDownloadedCategory);
                    int mdownloadedcategorySize = mDownloadedCategory.size();
                    // Keeps each loaded category whose theme_cat_id matches no downloaded one.
                    // Example: downloaded [A, B] and loaded [B, C] give downloadableThemes [A, B,
                    // C]. The inner loop runs to its end but checks nothing once aflag is set.
                    for (int i = 0; i < data.size(); i++) {
                        ThemeDetail assetoldItem = (ThemeDetail) data.get(i);
                        boolean aflag = false;
                        for (int j = 0; j < mdownloadedcategorySize; j++) {
                            if (!aflag) {
                                ThemeDetail aItem = (ThemeDetail) mDownloadedCategory.get(j);
                                if (aItem != null && assetoldItem != null) {
                                    if (aItem.getTheme_cat_id().equals(assetoldItem.getTheme_cat_id())) {
                                        aflag = true;
                                    }
                                }
                            }
                        }
                        if (!aflag) {
                            downloadableThemes.add(assetoldItem);
                        }
                    }


                    // Rebuilds themeList from downloadableThemes with "Recent" on page 0.
                    refreshCategories();


                }
            }
        }, this, "0");






        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });


        storeAllContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDownloadGallery();
            }
        });


        storeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete path: the selection is removed from recents, deleted through ThemeHelper,
                // then queued with AutoDeleteManager.
                if (deleteMode) {
                    for (int i = 0; i < selectedThemes.size(); i++) {

                        ThemeData themeItem = selectedThemes.get(i);
                        ChatthemeRecentManager.getInstance(ChatthemeFragmentActivity.this).pull(themeItem);
                    }
                    // Marked before the delete call, so a delete that returns false still counts
                    // as a change for onBackPressed.
                    themeChanged = true;
                    boolean isDeleted = ThemeHelper.getinstance().deleteChattheme(selectedIds, ChatthemeFragmentActivity.this);

                    int selectedItems = selectedIds.size();
                    if (selectedItems > 0) {
                        for (int i = 0; i < selectedItems; i++) {
                            // The set name is the last path segment up to its first dot; for
                            // example an id ending in "/ocean.png" pushes "ocean".
                            Uri uri = Uri.parse(selectedIds.get(i));
                            String segment = uri.getLastPathSegment();
                            String[] split = segment.split("\\.");
                            String set = split[0];
                            AutoDeleteManager.getInstance(ChatthemeFragmentActivity.this, "chattheme").push(set);
                        }
                    }

                    // The toast shows only on a true result; the auto-delete queue above is filled
                    // either way.
                    if (isDeleted) {
                        AppUtils.showToast(ChatthemeFragmentActivity.this, selectedIds.size() + "items has been deleted successfully");
                    }

                    // Leaves delete mode and clears both selection lists before the pager is
                    // refreshed.
                    showDownloadMore();
                    themeAdapter.notifyDataSetChanged();
                } else {
                    if (AppUtils.getInstance().isNetworkAvailable(ChatthemeFragmentActivity.this)) {


                        // This opens the gallery for the current page's category. The index is
                        // sent so the result can move that page to the front
                        // (REQUEST_CODE_OPEN_DOWNLOAD_MORE).
                        int position = themeViewPager.getCurrentItem();
                        // Guards against a list that was never built or a page index past its end.
                        if (themeList == null || position >= themeList.size()) {
                            return;
                        }
                        ThemeDetail chatThemeDetail = themeList.get(position);

                        PublishSettings.getInstance().setUnpblish(ChatthemeFragmentActivity.this, false);

                        Intent downloadGalleryIntent = new Intent(ChatthemeFragmentActivity.this, DownloadGalleryWebview.class);
                        downloadGalleryIntent.putExtra("catid", "4");
                        downloadGalleryIntent.putExtra("key", "chatt");
                        downloadGalleryIntent.putExtra("subcatid", chatThemeDetail.getTheme_cat_id());
                        downloadGalleryIntent.putExtra("index", position);
                        // REQUEST_CODE_OPEN_DOWNLOAD_MORE is handled in onActivityResult by using
                        // the returned index and catid.
                        startActivityForResult(downloadGalleryIntent, NgageRequestCode.REQUEST_CODE_OPEN_DOWNLOAD_MORE);


                    } else {
                        AppUtils.getInstance().showModAlert(ChatthemeFragmentActivity.this, networkIssueTitle, noInternetMessage, "\uE960");
                    }
                }
            }

        });
        // A background from CanvasBackground takes precedence; otherwise the bundled
        // drawable is used.
        Drawable background = CanvasBackground.getInstance().getBackground();
        if (background != null) {
            parentLayout.setBackground(background);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.ngage_girl_black_bg);
            parentLayout.setBackground(drawable);
        }

    }

    /**
     * Opens the full gallery when online, otherwise shows the localized network alert; called from
     * the all-store button and from dragging past the last page.
     */
    private void openDownloadGallery() {
        if (AppUtils.getInstance().isNetworkAvailable(this)) {

            Intent downloadGalleryIntent = new Intent(ChatthemeFragmentActivity.this, DownloadGalleryWebview.class);
            downloadGalleryIntent.putExtra("catid", "4");
            downloadGalleryIntent.putExtra("key", "chatt");
            // REQUEST_CODE_OPEN_STORE opens the whole chat theme gallery; its result is used only
            // when it carries a non-zero catid.
            startActivityForResult(downloadGalleryIntent, NgageRequestCode.REQUEST_CODE_OPEN_STORE);

        } else {
            AppUtils.getInstance().showModAlert(this, networkIssueTitle, noInternetMessage, "\uE960");
        }
    }

    /**
     * Full rebuild with no category focus; showCategory then selects page 0.
     */
    private void refreshCategories() {
        showCategory(false, 0);
    }

    /**
     * bindViews must come before setupViews, and setupViews starts the load that needs the bound
     * views; loadLabels fills the alert texts used by the click handlers.
     */
    private void initialize() {
        bindViews();
        setupViews();
        loadLabels();
    }

    /**
     * When another permission request is running, only a toast is shown; no request is made and
     * the views are not set up on this path.
     */
    private void requestStoragePermission() {

        if (PermissionRequestManager.isRequestOngoing()) {
            ToastUtil.showTempShortToast("ChatTheme fragment request running");
        } else {
            ToastUtil.showTempShortToast("File check");
            // REQUEST_STORAGE_PERMISSION is the code checked in onPermissionFinalResult.
            checkPermissions(this, REQUEST_STORAGE_PERMISSION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        }

    }

    @SuppressLint({"SimpleDateFormat", "NewApi"})
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The index is stored before showCategory runs, so a catid of 0 takes the branch that
        // moves selectedIndex to page 1.
        if (requestCode == NgageRequestCode.REQUEST_CODE_OPEN_DOWNLOAD_MORE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                if (data.hasExtra("index")) {
                    selectedIndex = data.getIntExtra("index", 0);
                }
                if (data.hasExtra("catid")) {
                    showCategory(true, data.getIntExtra("catid", 0));
                }
            }
        } else if (requestCode == NgageRequestCode.REQUEST_CODE_OPEN_STORE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                if (data.hasExtra("catid")) {
                    int aCategoryId = data.getIntExtra("catid", 0);
                    if (aCategoryId != 0) {
                        showCategory(true, aCategoryId);
                    }
                }
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Only when a theme was set and something was deleted does the caller get an intent
        // carrying isChatThemeSet, sent with RESULT_CANCELED; otherwise it finishes with no result
        // data.
        if (chatThemeSet && themeChanged) {
            Intent result = new Intent();
            result.putExtra("isChatThemeSet", chatThemeSet);
            setResult(RESULT_CANCELED, result);
            finish();
        } else {
            finish();
        }
    }


    /**
     * Unregisters the receiver registered in onResume and saves the recent list and auto-delete
     * queue changed by deletes.
     */
    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(assetUpdater);
        ChatthemeRecentManager.getInstance(ChatthemeFragmentActivity.this).saveRecents();
        AutoDeleteManager.getInstance(ChatthemeFragmentActivity.this, "chattheme").saveAutoDelete();
    }

    /**
     * Looks up page "25" in the stored language, defaulting LangCode to 0, and falls back to
     * English strings when the map or a key is missing.
     */
    private void loadLabels() {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ChatthemeFragmentActivity.this);
        int languageCodeint = sharedPreferences.getInt("LangCode", 0);

        LanguageStore languageStore = new LanguageStore(ChatthemeFragmentActivity.this);

        HashMap<String, String> lblmap = languageStore.getLanguageForPage("25", languageCodeint);

        if (lblmap != null && lblmap.containsKey("netwrkisuLbl")) {
            networkIssueTitle = lblmap.get("netwrkisuLbl");
        } else {
            networkIssueTitle = "Network Issue";
        }

        if (lblmap != null && lblmap.containsKey("nointrntcontyLbl")) {
            noInternetMessage = lblmap.get("nointrntcontyLbl");
        } else {
            noInternetMessage = "No internet connectivity.";
        }

    }

    /**
     * Builds themeList in one of three ways. When test is true and categoryId is non-zero, the
     * category is moved or inserted at page 1. When test is true and categoryId is zero, the page
     * at selectedIndex is moved to page 1. When test is false, the list is rebuilt from
     * downloadableThemes. A new adapter is then attached.
     */
    private void showCategory(boolean test, int categoryId) {
        if (test == true) {
            if (categoryId != 0) {
                int storeFound = -1;
                if (themeList == null) {
                    themeList = new ArrayList<>();
                }
                // Starts at index 1 to skip "Recent". Example: [Recent, A(7), B(9)] with
                // categoryId 9 finds index 2 and becomes [Recent, B, A]. Ids are parsed as
                // integers, so this assumes numeric theme_cat_id values.
                for (int i = 1; i < themeList.size(); i++) {
                    ThemeDetail mListItem = themeList.get(i);
                    if (categoryId == Integer.parseInt(mListItem.getTheme_cat_id())) {
                        storeFound = i;
                        break;
                    }
                }
                if (storeFound != -1) {
                    themeList.add(1, themeList.remove(storeFound));
                } else {
                    boolean downloadedFound = false;
                    // When the category is not yet shown, a matching entry from downloadableThemes
                    // is inserted at page 1 instead.
                    for (int i = 1; i < downloadableThemes.size(); i++) {
                        ThemeDetail oldItem = (ThemeDetail) downloadableThemes.get(i);
                        if (categoryId == Integer.valueOf(oldItem.getTheme_cat_id())) {
                            themeList.add(1, oldItem);
                            downloadedFound = true;
                            break;
                        }
                    }

                    // When the category is in neither list, the list is rebuilt with downloaded
                    // categories first, then the other entries of downloadableThemes, and "Recent"
                    // is put back on top.
                    if (!downloadedFound) {
                        if (themeList.size() > 0) {
                            themeList.clear();
                        }


                        List<ThemeDetail> mDownloadedCategory = ThemeHelper.getinstance().getDownloadedCategory(false);
                        themeList.addAll(mDownloadedCategory);
                        int mdownloadedcategorySize = mDownloadedCategory.size();
                        for (int i = 0; i < downloadableThemes.size(); i++) {
                            ThemeDetail assetoldItem = (ThemeDetail) downloadableThemes.get(i);
                            boolean aflag = false;
                                for (int j = 0; j < mdownloadedcategorySize; j++) {
                                    if (!aflag) {
                                        ThemeDetail aItem = (ThemeDetail) mDownloadedCategory.get(j);
                                    if (aItem != null && assetoldItem != null) {
                                        if (aItem.getTheme_cat_id().equals(assetoldItem.getTheme_cat_id())) {
                                                  aflag = true;
                                              }
                                          }
                                        }
                                    }
                             if (!aflag) {
                                 themeList.add(assetoldItem);
                             }
                        }

                        if (themeList.size() > 0) {
                            ThemeDetail oldItem = new ThemeDetail();
                            oldItem.setName("Recent");
                            oldItem.setImage("https://cdn.example/uploads/s3-icons/icons/recent.png");
                            themeList.add(0, oldItem);
                        }
                    }
                }

            } else {

                // selectedIndex comes from the gallery result for REQUEST_CODE_OPEN_DOWNLOAD_MORE.
                // It must be a valid index into themeList at this point.
                themeList.add(1, themeList.remove(selectedIndex));
            }
        } else {
            // The full rebuild reuses the list object when one exists, so the adapter built below
            // gets the same list instance.
            if (themeList == null) {
                themeList = new ArrayList<>();
            } else {
                themeList.clear();
            }
            for (int i = 0; i < downloadableThemes.size(); i++) {
                ThemeDetail aItem = (ThemeDetail) downloadableThemes.get(i);
                String rootDir = yw.wemet.ngageapp.util.FolderPaths.get_NGAGE_FOLDER_THEMES() + "/" + aItem.getTheme_cat_id();
                File themeDirectory = new File(rootDir);
                // Categories with a folder under the themes directory go to the front, each
                // inserted at 0, so their order reverses. Example: [A(folder), B, C(folder)] gives
                // [C, A, B], then [Recent, C, A, B].
                if (themeDirectory.exists()) {
                    themeList.add(0, aItem);
                } else {
                    themeList.add(aItem);
                }
            }
            if (themeList.size() > 0) {
                ThemeDetail oldItem = new ThemeDetail();
                oldItem.setName("Recent");
                oldItem.setImage("https://cdn.example/uploads/s3-icons/icons/recent.png");
                themeList.add(0, oldItem);
            }
        }
        // A new adapter is created on each call and the tab strip is rebound, so tabs always match
        // the current themeList.
        themeAdapter = new ThemePagerAdapter(getSupportFragmentManager(), themeList);
        themeViewPager.setAdapter(themeAdapter);
        tabStrip.setViewPager(themeViewPager);
        themeAdapter.notifyDataSetChanged();
        // With at least two pages, a focused category opens on page 1 and a full rebuild opens on
        // page 0.
        if (themeList.size() > 1) {
            if (test == true) {
                themeViewPager.setCurrentItem(1);
            } else {
                themeViewPager.setCurrentItem(0);
            }
        }
        // The listener is registered again on each rebuild; its isLoad and scrollState fields
        // belong to that instance only.
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            boolean isLoad = false;
            int scrollState;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Dragging while on the last page opens the gallery once; isLoad blocks repeats
                // until the next drag starts or the pager goes idle.
                if (scrollState == ViewPager.SCROLL_STATE_DRAGGING && position == (themeList.size() - 1) && !isLoad) {
                    isLoad = true;
                    openDownloadGallery();
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Page 0, the "Recent" page, has no category of its own, so only the all-store
                // button stays visible.
                if (position == 0) {
                    storeContainer.setVisibility(View.GONE);
                    storeAllContainer.setVisibility(View.VISIBLE);
                } else {
                    storeContainer.setVisibility(View.VISIBLE);
                    storeAllContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

                // Only a new drag or an idle pager re-arms the last-page trigger; settling just
                // records the state.
                switch (state) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        scrollState = state;
                        isLoad = false;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        scrollState = state;
                        break;

                    case ViewPager.SCROLL_STATE_IDLE:
                        scrollState = state;
                        isLoad = false;
                        break;
                }
            }
        });
    }

    /**
     * The rationale dialog is shown for any denied list, and the report is handled after it, so
     * both can act in one call.
     */
    @Override
    public void onPermissionFinalResult(final int proposedRequestCode, final MultiplePermissionsReport report,
                                        final List<PermissionResponse> deniedPermissions, PermissionToken token) {

        // Shows a short toast on every permission result, before any branch runs.
        ToastUtil.showTempShortToast("ChatTheme activity");

        if (deniedPermissions != null && deniedPermissions.size() > 0) {

            PermissionHelper.showPermissionRationale(ChatthemeFragmentActivity.this, token, proposedRequestCode, new Callback() {
                @Override
                public void invoke() {
                    ChatthemeFragmentActivity.this.finish();
                }
            });
        }

        if (report != null) {

            // initialize runs only when nothing was denied and the request was
            // REQUEST_STORAGE_PERMISSION.
            if (report.getDeniedPermissionResponses().size() == 0) {

                switch (report.getPermissionRequestCode()) {

                    // Only REQUEST_STORAGE_PERMISSION triggers the deferred view setup; other
                    // request codes are ignored here.
                    case REQUEST_STORAGE_PERMISSION: {
                        permissionGranted = true;
                        initialize();

                    }
                    break;
                }

            } else if (report.getDeniedPermissionResponses().size() > 0 && !report.isAnyPermissionPermanentlyDenied()) {
                if (report.getPermissionRequestCode() == REQUEST_STORAGE_PERMISSION) {
                    ChatthemeFragmentActivity.this.finish();
                }

            } else {
                if (report.isAnyPermissionPermanentlyDenied()) {
                    PermissionHelper.goToSettings(ChatthemeFragmentActivity.this, new Callback() {
                        @Override
                        public void invoke() {
                            ChatthemeFragmentActivity.this.finish();
                        }
                    });
                }
            }
        }
    }




    /**
     * Listens for the asset update action so the pager can refresh while visible; setPriority
     * affects only the order of ordered broadcasts.
     */
    @Override
    protected void onResume() {
        super.onResume();
        assetUpdater = new Updater();
        //Register receiver

        IntentFilter filter = new IntentFilter();
        filter.addAction("yw.wemet.ngageapp.ASSET_UPDATER");
        filter.setPriority(2000);

        registerReceiver(assetUpdater, filter);
    }

    /**
     * The observer callback switches between delete mode and download mode.
     */
    @Override
    public void refreshStickerGreetingDialogFragment(boolean deleteMode) {
        if (deleteMode) {
            showDelete();
        } else {
            showDownloadMore();
        }
    }


    /**
     * Shows the delete icon and caption, and hides the all-store button so only the delete action
     * is offered.
     */
    public void showDelete() {
        deleteMode = true;
        actionButton.setBackgroundResource(R.drawable.icon_delete);
        if (deleteLabel != null)
            captionText.setText(deleteLabel);
        else
            captionText.setText("Delete");
        storeAllContainer.setVisibility(View.GONE);
    }

    /**
     * The caption is always English here. Both selection lists must be assigned before this runs,
     * because they are cleared.
     */
    public void showDownloadMore() {
        deleteMode = false;
        actionButton.setBackgroundResource(R.drawable.icon_download_more);

        captionText.setText("Download More");

        storeAllContainer.setVisibility(View.VISIBLE);
        selectedIds.clear();
        selectedThemes.clear();
    }

    /**
     * Refreshes the pager on each asset update broadcast; the null check covers broadcasts that
     * arrive before the first showCategory has built an adapter.
     */
    public class Updater extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (themeAdapter != null) {
                themeAdapter.notifyDataSetChanged();
            }
        }
    }

}
