package yw.nkoza.todo;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import yw.wemet.ngageapp.Dexter.listener.PermissionListener;
import yw.wemet.ngageapp.Dexter.model.PermissionResponse;
import yw.wemet.ngageapp.Dexter.PermissionRequestManager;
import yw.wemet.ngageapp.Dexter.PermissionHelper;
import yw.wemet.ngageapp.Dexter.MultiplePermissionsReport;
import yw.wemet.ngageapp.Dexter.PermissionToken;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.chats.ChatItem;
import yw.wemet.ngageapp.chats.DownloadGallery;
import yw.wemet.ngageapp.doodleplus.PagerSlidingThumbTabStrip;
import yw.wemet.ngageapp.LanguageStore;
import yw.wemet.ngageapp.util.PublishSettings;
import yw.wemet.ngageapp.util.ToastUtil;
import yw.wemet.ngageapp.util.AppUtils;
import yw.wemet.ngageapp.util.ActivityHelper;
import yw.wemet.ngageapp.util.Callback;
import yw.wemet.ngageapp.util.NgageRequestCode;

public class TodoFragmentActivity extends NgageBaseFragmentActivity implements PermissionListener {

    private TextView downloadMoreIcon;
    private TextView downloadMoreCaption;
    private TextView allStoresText;
    private TextView typeIcon;
    private TextView typeName;

    private LinearLayout storeContainer;
    private LinearLayout storeAllContainer;
    public List<SubcatTodo> subcategories = new ArrayList<>();

    private PagerSlidingThumbTabStrip tabStrip;
    public ViewPager viewPager;
    private ProgressBar progressBar;

    private TodoPagerAdapter pagerAdapter;
    /**
     * Selection lists read by the store-button delete path and emptied by showDownloadMore.
     * Nothing in this class creates them, so they must be assigned before either of those runs.
     */
    public ArrayList<ChatItem> selectedItems;
    public ArrayList<String> selectedPaths;


    private List<CategoryTodo> categories;

    /**
     * Set only when the storage request comes back with nothing denied.
     */
    private boolean permissionGranted;

    private boolean todoMode;

    /**
     * A new receiver is made on each onResume, so onPause always unregisters the instance from the
     * last resume.
     */
    private Updater updater;

    String primaryLabel;
    String downloadMoreLabel;
    String networkIssueLabel;
    String noInternetLabel;

    private RelativeLayout parentLayout;

    private LinearLayout backButton;


    /**
     * When true, the store button deletes the selected assets instead of opening the store
     * preview, and changing page resets the selection. showDownloadMore sets it back to false.
     */
    private boolean downloadMorePending;


    /**
     * Fills the two network-alert strings from the stored language for page "25". Each key falls
     * back to an English default on its own, so a map that has only one key still yields both
     * labels.
     */
    private void loadLabels() {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // With no stored LangCode, language id 0 is used.
        int languageID = sharedPrefs.getInt("LangCode", 0);


        HashMap<String, String> stringsMap = new LanguageStore(this).getLanguageForPage("25", languageID);
        if (stringsMap != null && stringsMap.containsKey("netwrkisuLbl")) {
            networkIssueLabel = stringsMap.get("netwrkisuLbl");
        } else {
            networkIssueLabel = "Network Issue";

        }
        if (stringsMap != null && stringsMap.containsKey("nointrntcontyLbl")) {
            noInternetLabel = stringsMap.get("nointrntcontyLbl");
        } else {
            noInternetLabel = "No internet connectivity.";


        }
    }


    /**
     * Looks up every view the other methods use, so it must run before initContent, which writes
     * to typeName and progressBar.
     */
    private void bindViews() {
        parentLayout= (RelativeLayout)findViewById(R.id.parent_greeting);
        backButton = (LinearLayout) findViewById(R.id.ChatGreetStickDialog_tvBack);
        downloadMoreIcon = (TextView) findViewById(R.id.ChatGreetStickDialog_tvStoreSVG);
        downloadMoreCaption = (TextView) findViewById(R.id.ChatGreetStickDialog_tvStoreSVGCaption);
        allStoresText = (TextView) findViewById(R.id.ChatGreetStickDialog_tvStoreSVGAll);
        typeIcon = (TextView) findViewById(R.id.ChatGreetStickDialog_tvTypeIcon);
        typeName = (TextView) findViewById(R.id.ChatGreetStickDialog_tvTypeName);
        storeContainer = (LinearLayout) findViewById(R.id.ChatGreetStickDialog_llStoreContainer);
        storeAllContainer = (LinearLayout) findViewById(R.id.ChatGreetStickDialog_llStoreAllContainer);
        tabStrip = (PagerSlidingThumbTabStrip) findViewById(R.id.ChatGreetStickDialog_pagerSlidingThumbTabStrip);
        viewPager = (ViewPager) findViewById(R.id.ChatGreetStickDialog_viewpager);
        progressBar = (ProgressBar) findViewById(R.id.ChatGreetStickDialog_progressBar);
        // The store caption labels come from ActivityHelper, not from the LanguageStore map read
        // in loadLabels.
        ActivityHelper activityHelper = new ActivityHelper(this);

        primaryLabel = activityHelper.primaryLabel;
        downloadMoreLabel = activityHelper.downloadMoreLabel;
        storeContainer.setVisibility(View.VISIBLE);
        storeAllContainer.setVisibility(View.VISIBLE);

    }

    /**
     * Reads the mode, starts the asynchronous load and wires the gallery and back buttons. The
     * pager is built only when the load succeeds; on error the spinner is just hidden and no pages
     * appear.
     */
    private void initContent() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("isTodo")) {
                todoMode = intent.getBooleanExtra("isTodo", false);
            }
        }
        String name = !todoMode ? "Journal" : "Todo";
        typeName.setText(name);

        progressBar.setVisibility(View.VISIBLE);
        TodoManagerHepler.getinstance().loadTodo(this, todoMode, new TodoManagerHepler.TodoListner() {
            @Override
            public void onResponse(final TodoResponseDetail todoResponse) {
                progressBar.setVisibility(View.GONE);
                categories = todoResponse.getListCategory();
                // Only the first category's subcategories become pages. An empty category list
                // yields no pages.
                List<SubcatTodo> listSubcat = categories.isEmpty() ? new ArrayList<SubcatTodo>() : categories.get(0).getListSubcat();
                // Appends each subcategory of the first category, so two responses would list the
                // same subcategories twice.
                for (int i = 0; i < listSubcat.size(); i++) {
                    SubcatTodo subcategory = listSubcat.get(i);
                    subcategories.add(subcategory);

                }

                storeAllContainer.setVisibility(View.VISIBLE);
                setTodo();


            }

            @Override
            public void onError() {
                progressBar.setVisibility(View.GONE);
            }
        });


        // The click listeners are set at once and do not wait for the load, so the gallery can
        // open before any pages exist.
        storeAllContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               openDownloadGallery();

            }
        });


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    private void openDownloadGallery() {
        if (AppUtils.getInstance().isNetworkAvailable(TodoFragmentActivity.this)) {
            Intent intent = new Intent(TodoFragmentActivity.this, DownloadGallery.class);

            if (todoMode) {
                intent.putExtra("catid", "15");
            }else{
                intent.putExtra("catid", "16");
            }
            startActivityForResult(intent, NgageRequestCode.REQUEST_CODE_OPEN_STORE);

        } else {
            // With no connection, the labels from loadLabels are shown in an alert instead.
            AppUtils.getInstance().showModAlert(TodoFragmentActivity.this, networkIssueLabel, noInternetLabel, "\ue960");

        }
    }

    /**
     * The order matters: views first, then labels, then content that uses both.
     */
    private void initialize() {
        bindViews();
        loadLabels();

        initContent();

    }

    /**
     * If another permission request is still in flight it returns without asking again. Otherwise
     * read and write storage are requested together under REQUEST_STORAGE_PERMISSION.
     */
    private void requestStoragePermission() {
        if (PermissionRequestManager.isRequestOngoing()) {
            ToastUtil.showTempShortToast("TododFragment fragment request running");
            return;
        } else {
            ToastUtil.showTempShortToast("File check");
            checkPermissions(TodoFragmentActivity.this, REQUEST_STORAGE_PERMISSION
                    , Manifest.permission.READ_EXTERNAL_STORAGE
                    , Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Both branches rebuild the pager with fromDialogGallery set to true. When there is more than
     * one subcategory this moves to page 1.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111) {//store preview activity
            if (resultCode == RESULT_OK) {
                if (data != null) {

                    setTodo(true, 0);
                }

            }
        } else if (requestCode == NgageRequestCode.REQUEST_CODE_OPEN_STORE) {//download gallery
            if (resultCode == RESULT_OK) {
                if (data != null && data.hasExtra("catid")) {

                    // The presence of "catid" is checked, but the number is parsed from
                    // "subcatid". A non-numeric or absent subcatid makes Integer.parseInt throw
                    // NumberFormatException.
                    setTodo(true, Integer.parseInt(data.getStringExtra("subcatid")));

                }

            }
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Below Jelly Bean the window is made fullscreen through a window flag.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.new_chat_greetstick_dialog);
        // The screen is built only once READ_EXTERNAL_STORAGE is held. Otherwise initialize runs
        // later from onPermissionFinalResult, when REQUEST_STORAGE_PERMISSION comes back with
        // nothing denied.
        int permissionLevel = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permissionLevel == PackageManager.PERMISSION_GRANTED) {
            initialize();
        } else {
            requestStoragePermission();
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registerReceiver in onResume, which always runs before onPause.
        this.unregisterReceiver(updater);

    }

    /**
     * A non-empty responses list first shows the permission rationale, which finishes the activity
     * when its callback fires. The report is then examined separately.
     */
    @Override
    public void onPermissionFinalResult(int requestCode, MultiplePermissionsReport report, List<PermissionResponse> responses, PermissionToken token) {
        ToastUtil.showTempShortToast("Assetfragment activity");
        if (responses != null && responses.size() > 0) {
            PermissionHelper.showPermissionRationale(TodoFragmentActivity.this, token, requestCode, new Callback() {
                @Override
                public void invoke() {
                    finish();
                }
            });
        }
        if (report != null) {
            // Nothing was denied, so REQUEST_STORAGE_PERMISSION continues into the same
            // initialization that onCreate skipped.
            if (report.getDeniedPermissionResponses().size() == 0) {
                switch (report.getPermissionRequestCode()) {
                    case REQUEST_STORAGE_PERMISSION:
                        permissionGranted = true;
                        initialize();

                        break;
                }

            } else if (report.getDeniedPermissionResponses().size() > 0 && !report.isAnyPermissionPermanentlyDenied()) {
                switch (report.getPermissionRequestCode()) {
                    case REQUEST_STORAGE_PERMISSION:
                        finish();

                        break;


                }
            } else if (report.isAnyPermissionPermanentlyDenied()) {
                PermissionHelper.goToSettings(TodoFragmentActivity.this, new Callback() {
                    @Override
                    public void invoke() {
                        finish();
                    }
                });
            }

        }


    }


    @Override
    protected void onResume() {
        super.onResume();
        updater = new Updater();
        IntentFilter updaterFilter = new IntentFilter("yw.wemet.ngageapp.ASSET_UPDATER");
        // Priority 2000 puts this receiver ahead of lower-priority receivers when the broadcast is
        // ordered.
        updaterFilter.setPriority(2000);
        this.registerReceiver(updater, updaterFilter);
    }


    /**
     * Rebuilds the current pages when an asset-updater broadcast arrives. Before the first setTodo
     * there is no adapter, and nothing happens.
     */
    public class Updater extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
            }
        }
    }

    public void setTodo() {
        setTodo(false, 0);
    }

    /**
     * Each call replaces the adapter and the page listener over the same subcategories list. The
     * second argument is not read here; fromDialogGallery alone chooses page 1 over page 0.
     */
    public void setTodo(boolean fromDialogGallery, int subcategoryposition) {

        pagerAdapter = new TodoPagerAdapter(getSupportFragmentManager(), subcategories, todoMode);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        pagerAdapter.notifyDataSetChanged();
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Listener-local state. It records the last scroll state and whether the gallery has
            // already opened during the current drag.
            int pageScrollState;
            boolean downloadTriggered = false;

            @Override
            public void onPageScrollStateChanged(int state) {
                // DRAGGING and IDLE both clear downloadTriggered, so each new drag can open the
                // gallery again. SETTLING keeps the flag.
                switch (state) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        pageScrollState = state;
                        downloadTriggered = false;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        pageScrollState = state;
                        break;
                    case ViewPager.SCROLL_STATE_IDLE:
                        pageScrollState = state;
                        downloadTriggered = false;
                        break;
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // dragging on the last page opens the download gallery once per drag
                if (pageScrollState == ViewPager.SCROLL_STATE_DRAGGING && (position == subcategories.size() - 1)) {
                    // For example, with 3 subcategories a drag that reports position 2 opens the
                    // gallery once; further scroll callbacks in the same drag find the flag
                    // already set.
                    if (!downloadTriggered) {
                        downloadTriggered = true;
                        openDownloadGallery();

                    }
                }
            }

            // Moving to another page while a selection is pending drops the selection and
            // refreshes the pages.
            @Override
            public void onPageSelected(int position) {
                if (downloadMorePending) {

                    showDownloadMore();
                    pagerAdapter.notifyDataSetChanged();
                }
                storeContainer.setVisibility(View.VISIBLE);
                storeAllContainer.setVisibility(View.VISIBLE);
            }
        });


        // The starting page and the store-button handler are set only for two or more
        // subcategories. With zero or one, the store button gets no click handler here.
        if (subcategories != null && subcategories.size() > 1) {

            if (fromDialogGallery) {
                viewPager.setCurrentItem(1);
            } else {
                viewPager.setCurrentItem(0);
            }
            storeContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (downloadMorePending){
                        for (int i = 0; i < selectedItems.size(); i++) {
                            ChatItem item = selectedItems.get(i);
                        }
                        boolean deleted = TodoManagerHepler.getinstance().deleteStickerGreetingAsset(selectedPaths);

                        int pictocount = selectedPaths.size();
                        if (pictocount > 0) {
                            for (int i = 0; i < pictocount; i++) {
                                String path = selectedPaths.get(i);
                                String name = Uri.parse(path).getLastPathSegment().split("\\.")[0];


                            }
                        }
                        if (deleted) {
                            AppUtils.showToast(TodoFragmentActivity.this, selectedPaths.size()+"items has been deleted successfully");
                        }
                        showDownloadMore();
                        pagerAdapter.notifyDataSetChanged();

                    } else {
                        // Otherwise, with a connection, the store preview opens for the
                        // subcategory on the current page.
                        if (AppUtils.getInstance().isNetworkAvailable(TodoFragmentActivity.this)) {
                            int currentPosition = viewPager.getCurrentItem();
                            SubcatTodo subcategory = subcategories.get(currentPosition);
                            Boolean unpublish = false;
                            // The unpublish flag is stored as false before the preview starts.
                            PublishSettings.getInstance().setUnpblish(TodoFragmentActivity.this, unpublish);

                            Intent intent = new Intent(TodoFragmentActivity.this, TodoStorePreview.class);
                            intent.putExtra("subcat_icon", subcategory.getCat_icon_path());
                            intent.putExtra("subcat_name", subcategory.getCat_name());
                            intent.putExtra("cat_id", "15");
                            intent.putExtra("subcat_id", subcategory.getId());
                            intent.putExtra("descr", subcategory.getDescription());
                            if (todoMode) {
                                intent.putExtra("cat_id", "15");
                            }else{
                                intent.putExtra("cat_id", "16");
                            }
                            // The preview answers under 111, which onActivityResult turns into a
                            // pager rebuild.
                            intent.putExtra("index", currentPosition);
                            startActivityForResult(intent, 111);
                        } else {
                            AppUtils.getInstance().showModAlert(TodoFragmentActivity.this, networkIssueLabel, noInternetLabel, "\ue960");

                        }}
                }
            });

        }

    }

    /**
     * Leaves delete mode. It restores the download icon and caption, falling back to "Download
     * More" when no label was loaded, and empties both selection lists.
     */
    public void showDownloadMore() {
        this.downloadMorePending = false;
        downloadMoreIcon.setBackgroundResource(R.drawable.icon_download_more);


        if (downloadMoreLabel != null) {
            downloadMoreCaption.setText(downloadMoreLabel);
        } else {
            downloadMoreCaption.setText("Download More");
        }
        storeAllContainer.setVisibility(View.VISIBLE);
        selectedPaths.clear();
        selectedItems.clear();
    }



}
