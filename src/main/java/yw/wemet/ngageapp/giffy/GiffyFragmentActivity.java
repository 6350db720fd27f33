/*
 * Shows the GIF-maker asset categories as pages of a ViewPager with a thumbnail tab strip, and
 * lets the user open, send, delete-select or download more of the assets in each category. Setup
 * runs only once storage read permission is granted: views are bound, click handlers are set, and
 * GiffyMakerHelper loads the category list, whose callback merges it with the already downloaded
 * categories into orgCatlist and calls setGiffy. setGiffy derives reArrangedCategory (a "Recent"
 * entry, then downloaded categories, then the rest), which backs the pager adapter, while
 * setGifGridview fills one page's grid from a bundle of category fields. Results from the store
 * and download-more screens return through onActivityResult, which calls setGiffy(true, ...) so
 * the refreshed category lands at index 1. While resumed, a broadcast receiver re-notifies the
 * adapter on asset updates.
 */
package yw.wemet.ngageapp.giffy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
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

import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.Sharing.SocialPlatform;
import yw.wemet.ngageapp.chats.AssetData;
import yw.wemet.ngageapp.chats.AssetDataAdapter;
import yw.wemet.ngageapp.chats.DownloadGallery;
import yw.wemet.ngageapp.chats.StorePreview;
import yw.wemet.ngageapp.collage.model.Master;
import yw.wemet.ngageapp.doodleplus.DecorationAdapter;
import yw.wemet.ngageapp.doodleplus.DeleteModel_background;
import yw.wemet.ngageapp.doodleplus.OnControlListner;
import yw.wemet.ngageapp.doodleplus.OnViewClickListner;
import yw.wemet.ngageapp.doodleplus.PagerSlidingThumbTabStrip;
import yw.wemet.ngageapp.doodleplus.SVGStructureHelper;
import yw.wemet.ngageapp.doodleplus.StickerGreetingActivity;
import yw.wemet.ngageapp.doodleplus.Svg_Structure_StorePreview;
import yw.wemet.ngageapp.giffy.adapter.GiffyFragmentPagerAdapter;
import yw.wemet.ngageapp.giffy.model.Category;
import yw.wemet.ngageapp.model.helper.ProductManagerHelper;
import yw.wemet.ngageapp.util.AppLanguageContainer;
import yw.wemet.ngageapp.util.HandleException;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.util.NgageRequestCode;

public class GiffyFragmentActivity extends NgageBaseFragmentActivity {

    /**
     * Position reported back in an "index" result extra; setGiffy(true, 0) moves the category at
     * this position to index 1. It keeps its last value when a result carries no "index".
     */
    private int refreshIndex;
    private TextView tvBack;
    /**
     * True while the screen is in delete mode (set by showDelete and onGifieLongClicked, cleared
     * by showDownloadMore and resetGifieLongCliked). It changes what the store button and a page
     * change do.
     */
    private boolean assetLongClicked;
    private TextView tvStoreSVGAll;

    private SocialPlatform shareObj;
    private ViewPager viewPager;
    private LinearLayout llStoreContainer;
    private PagerSlidingThumbTabStrip pagerSlidingThumbTabStrip;
    private ProgressBar progressBar;
    TextView tvStoreSVG, tvStoreSVGCaption;
    LinearLayout llStoreAllContainer;
    RelativeLayout parent_background_collage;
    /**
     * Category list built by the initView callback: downloaded categories first, then server
     * categories not already downloaded. setGiffy reads it but never writes it.
     */
    List<Category> orgCatlist = new ArrayList<>();

    private Updater updater;
    private GiffyFragmentPagerAdapter adapter;
    private String type_id;
    private boolean isFromPlus;
    private boolean outSideNgage;
    /**
     * The list handed to the pager adapter, so its index equals the ViewPager position;
     * downloadMore and onActivityResult read the current category with viewPager.getCurrentItem().
     * Index 0 holds the "Recent" entry whenever the list is not empty.
     */
    private ArrayList<Category> reArrangedCategory = new ArrayList<>();
    private boolean fromChat = false;
    private boolean frmousideNgage = false;
    /**
     * Set only when the back button is tapped, just before the activity finishes.
     */
    private boolean isPopupClosed;

    /**
     * Both lists are replaced by new empty ones on each onGifieLongClicked and cleared when delete
     * mode ends.
     */
    private ArrayList<String> listDeleteItemsPath;
    private ArrayList<Master> listObject;
    private SocialPlatform socialObj;


    /**
     * Alert title and message, filled by initAppLanguage with English fallbacks.
     */
    String netwrkisuLbl, networkMsg, emptyMsg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_collage);
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            startGiffyFragmentActivity();
        } else
            checkStoragePermission();
    }

    /**
     * Reads the "LangCode" preference (default 0) and asks DBOpenHelper for the strings of page
     * "25". Each label falls back to fixed English text when the map is null or lacks the key. It
     * runs after initView has started the category load, so these labels are set only at the end
     * of setup.
     */
    private void initAppLanguage() {
        int langCode = PreferenceManager.getDefaultSharedPreferences(this).getInt("LangCode",0);
        DBOpenHelper dbOpenHelper = new DBOpenHelper(this);
        HashMap<String, String> hashMap = dbOpenHelper.getLanguageForPage("25", langCode);
        if (hashMap != null && hashMap.containsKey("netwrkisuLbl")) {
            netwrkisuLbl = hashMap.get("netwrkisuLbl");
        } else {
            netwrkisuLbl = "Network Issue";
        }
        if (hashMap != null && hashMap.containsKey("nointrntcontyLbl")) {
            networkMsg = hashMap.get("nointrntcontyLbl");
        } else {
            networkMsg = "No internet connectivity.";
        }
    }

    /**
     * Must run before initView and setGiffy, since both dereference the fields bound here.
     */
    private void findViewById() {
        parent_background_collage = (RelativeLayout) findViewById(R.id.parent_background_collage);
        tvBack= (TextView) findViewById(R.id.ChatGreetStickDialog_tvBack);
        tvStoreSVG= (TextView) findViewById(R.id.ChatGreetStickDialog_tvStoreSVG);
        tvStoreSVGCaption= (TextView) findViewById(R.id.ChatGreetStickDialog_tvStoreSVGCaption);
        tvStoreSVGAll= (TextView) findViewById(R.id.ChatGreetStickDialog_tvStoreSVGAll);
        llStoreContainer= (LinearLayout) findViewById(R.id.ChatGreetStickDialog_llStoreContainer);
        llStoreAllContainer= (LinearLayout) findViewById(R.id.ChatGreetStickDialog_llStoreAllContainer);
        pagerSlidingThumbTabStrip = (PagerSlidingThumbTabStrip) findViewById(R.id.ChatGreetStickDialog_pagerSlidingThumbTabStrip);
        viewPager = (ViewPager) findViewById(R.id.ChatGreetStickDialog_viewpager);
        progressBar = (ProgressBar) findViewById(R.id.ChatGreetStickDialog_progressBar);

        AppLanguageContainer container = new AppLanguageContainer(this);
    }

    /**
     * Each of the three optional extras keeps its default (false or null) when absent. The
     * progress bar stays visible until the category load calls back with either a response or an
     * error.
     */
    private void initView() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("isPlus"))
            isFromPlus = intent.getBooleanExtra("isPlus", false);

        if (intent != null && intent.hasExtra("isOutSideNgage"))
            outSideNgage = intent.getBooleanExtra("isOutSideNgage", false);

        if (intent != null && intent.hasExtra("SocialPlatform"))
            socialObj = intent.getParcelableExtra("SocialPlatform");

        progressBar.setVisibility(View.VISIBLE);
        GiffyMakerHelper.getinstance().loadGiffyCategory(this, new GiffyMakerHelper.GiffyCategoryListner() {
            @Override
            public void onResponse(List<Category> list) {
                llStoreAllContainer.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                // A null or empty response leaves orgCatlist and the pager unchanged; only the
                // progress bar is hidden and the store-all button shown.
                if (list != null && list.size() > 0) {
                    if (orgCatlist.size() > 0) {
                        orgCatlist.clear();
                    }

                    // Downloaded categories come first; a server category is skipped when a
                    // downloaded one has the same cat id and the same type keywords. Example:
                    // downloaded [A(cat 5, "stng")] and server [A(cat 5, "stng"), B(cat 7,
                    // "nong")] give orgCatlist = [A, B].
                    List<Category> catlistTemp1 = GiffyMakerHelper.getinstance().getDownloadedCategory(GiffyFragmentActivity.this);
                    orgCatlist.addAll(catlistTemp1);

                    int Len1 = catlistTemp1.size();

                    for (int i = 0; i < list.size(); i++) {

                        Category inner_model = list.get(i);

                        boolean contains = false;
                        for (int j = 0; j < Len1 && !contains; j++) {
                            Category outer_model = catlistTemp1.get(j);
                            if (outer_model != null && inner_model != null) {
                                if (outer_model.getCat_id().equals(inner_model.getCat_id()) && outer_model.getType_keywords().equals(inner_model.getType_keywords()))
                                    contains = true;
                            }
                        }

                        if (!contains) {
                            orgCatlist.add(inner_model);
                        }
                    }

                    setGiffy();
                }
            }

            @Override
            public void onError() {
                progressBar.setVisibility(View.GONE);
            }
        } , "0");

        llStoreAllContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDownloadGallery();
            }
        });

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPopupClosed = true;
                finish();
            }
        });
    }

    /**
     * With a network connection it opens DownloadGallery for catid "16" under
     * REQUEST_CODE_OPEN_STORE, whose result is handled in the store branch of onActivityResult;
     * without one it shows the network alert.
     */
    private void openDownloadGallery() {
        if (UtilFunctions.getInstance().isNetworkAvailable(this)) {
            Intent intent = new Intent(this, DownloadGallery.class);
            intent.putExtra("catid", "16");
            startActivityForResult(intent, NgageRequestCode.REQUEST_CODE_OPEN_STORE);
        } else {
            UtilFunctions.getInstance().showModAlert(this, netwrkisuLbl, networkMsg, "\ue960");
        }
    }

    /**
     * Full rebuild from orgCatlist, then shows page 0.
     */
    public void setGiffy() {
        setGiffy(false, 0);
    }

    /**
     * Rebuild mode (false) reorders orgCatlist into reArrangedCategory; refresh mode (true) moves
     * or inserts one category at index 1, just after "Recent". Either way a new adapter is
     * attached to the same list, the tab strip is re-bound, listeners are replaced, and page 1 is
     * selected after a refresh or page 0 after a rebuild.
     */
    public void setGiffy(boolean isTriggerByRefresh, int refreshCatId) {

        if (isTriggerByRefresh) {
            // Searches from index 1, skipping "Recent", for a category whose folder exists on disk
            // and whose cat id equals refreshCatId. A cat id that is not a decimal integer makes
            // parseInt throw NumberFormatException.
            if (refreshCatId != 0) {
                int downloadedIndex = -1;
                for (int i = 1; i < reArrangedCategory.size(); i++) {

                    Category model = reArrangedCategory.get(i);
                    String parent_location = GiffyMakerHelper.getinstance().getFolderPath(model.getType_keywords(), model.getCat_id(), model.getType_id(), model.getCategory_name());
                    File file = new File(parent_location);
                    String catid = model.getCat_id();


                    if (file.exists() && catid != null && Integer.parseInt(catid) == refreshCatId) {
                        downloadedIndex = i;
                        break;
                    }
                }
                if (downloadedIndex != -1) {
                    // Moves the match to index 1. Example: [Recent, X, Y, Z] with Z at index 3
                    // matching becomes [Recent, Z, X, Y].
                    reArrangedCategory.add(1, reArrangedCategory.remove(downloadedIndex));

                } else {
                    // No downloaded match: look for the id in orgCatlist, starting at its second
                    // entry, and insert that category at index 1 without removing any other entry.
                    boolean isFound = false;

                    for (int i = 1; i < orgCatlist.size(); i++) {

                        Category model = orgCatlist.get(i);
                        String catid = model.getCat_id();


                        if (catid != null && Integer.parseInt(catid) == refreshCatId) {
                            isFound = true;
                            reArrangedCategory.add(1, model);
                            break;
                        }
                    }

                    // Found in neither list: rebuild from the downloaded categories plus every
                    // orgCatlist entry whose cat id is not among them. Only the cat id is compared
                    // here, whereas initView also compares type keywords. "Recent" is then put
                    // back at the front.
                    if (!isFound) {
                        if (reArrangedCategory.size() > 0)
                            reArrangedCategory.clear();

                        List<Category> catlistTemp1 = GiffyMakerHelper.getinstance().getDownloadedCategory(GiffyFragmentActivity.this);
                        reArrangedCategory.addAll(catlistTemp1);

                        int Len1 = catlistTemp1.size();

                        for (int i = 0; i < orgCatlist.size(); i++) {

                            Category inner_model = orgCatlist.get(i);

                            boolean contains = false;
                            for (int j = 0; j < Len1 && !contains; j++) {
                                Category outer_model = catlistTemp1.get(j);
                                if (outer_model != null && inner_model != null) {
                                    if (outer_model.getCat_id().equals(inner_model.getCat_id()))
                                        contains = true;
                                }
                            }

                            if (!contains) {
                                reArrangedCategory.add(inner_model);
                            }
                        }

                        if (reArrangedCategory.size() > 0) {
                            Category recent = new Category();
                            recent.setCategory_name("Recent");
                            recent.setCategory_icon_path("https://assets.example/uploads/s3-icons/icons/recent.png");
                            reArrangedCategory.add(0, recent);
                        }
                    }
                }
            } else {
                // Zero id: move the entry at refreshIndex to index 1. Example: refreshIndex 3 in
                // [Recent, X, Y, Z] gives [Recent, Z, X, Y]; an index outside the list makes
                // remove throw.
                reArrangedCategory.add(1, reArrangedCategory.remove(refreshIndex));
            }
        } else {
            if (reArrangedCategory == null)
                reArrangedCategory = new ArrayList<>();
            else
                reArrangedCategory.clear();

            // Downloaded categories go to the front
            for (int i = 0; i < orgCatlist.size(); i++) {

                Category model = orgCatlist.get(i);
                String parent_location = GiffyMakerHelper.getinstance().getFolderPath(model.getType_keywords(), model.getCat_id(), model.getType_id(), model.getCategory_name());
                File folder = new File(parent_location);
                if (folder.exists()) {
                    reArrangedCategory.add(0, model);
                } else {
                    reArrangedCategory.add(model);
                }
            }

            // "Recent" is added only to a non-empty list, so an empty orgCatlist yields a pager
            // with no pages. It carries only a name and an icon path.
            if (reArrangedCategory.size() > 0) {
                Category recent = new Category();
                recent.setCategory_name("Recent");
                recent.setCategory_icon_path("https://assets.example/uploads/s3-icons/icons/recent.png");
                reArrangedCategory.add(0, recent);
            }
        }

        // A new adapter is made on every call, over the same reArrangedCategory instance that
        // later index lookups use.
        adapter = new GiffyFragmentPagerAdapter(getSupportFragmentManager(), reArrangedCategory);
        viewPager.setAdapter(adapter);
        pagerSlidingThumbTabStrip.setViewPager(viewPager);
        adapter.notifyDataSetChanged();
        // Page 0 ("Recent") hides the per-category store button, and any other page shows it.
        // Selecting a page while in delete mode first returns to download-more mode and refreshes
        // the adapter.
        pagerSlidingThumbTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            boolean isDownloadGalleryOpened = false;
            int scrollState;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (scrollState == ViewPager.SCROLL_STATE_DRAGGING) {
                    if (position == reArrangedCategory.size() - 1) {
                        if (!isDownloadGalleryOpened) {
                            isDownloadGalleryOpened = true;
                        }
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {

                if(assetLongClicked)
                {
                    showDownloadMore();
                    adapter.notifyDataSetChanged();
                }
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
                // Keeps the latest scroll state so that onPageScrolled acts only while the user
                // drags.
                switch (state) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        isDownloadGalleryOpened = false;
                        scrollState = state;
                        break;
                    case ViewPager.SCROLL_STATE_IDLE:
                        isDownloadGalleryOpened = false;
                        scrollState = state;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        scrollState = state;
                        break;
                }
            }

        });

        // A refresh shows page 1, where the refreshed category was just placed.
        if (isTriggerByRefresh) {
            viewPager.setCurrentItem(1);
        } else {
            viewPager.setCurrentItem(0);
        }


        // In delete mode a tap only leaves delete mode; otherwise it opens the download-more
        // screen for the current page's category.
        llStoreContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 if(assetLongClicked) {
                     showDownloadMore();
                     adapter.notifyDataSetChanged();
                 } else
                     downloadMore();
            }
        });
    }

    /**
     * Enters delete mode like onGifieLongClicked, but leaves the selection lists as they are.
     */
    public void showDelete() {
        assetLongClicked = true;
        tvStoreSVG.setBackgroundResource(R.drawable.icon_delete);
        tvStoreSVGCaption.setText("Delete");
        llStoreAllContainer.setVisibility(View.GONE);
    }

    /**
     * Leaves delete mode and restores the download-more button. It clears the selection lists, so
     * it expects onGifieLongClicked to have created them first.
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
     * Same steps as showDownloadMore, under the name used by the long-press flow.
     */
    public void resetGifieLongCliked()
    {
        assetLongClicked=false;
        tvStoreSVG.setBackgroundResource(R.drawable.icon_download_more);
        tvStoreSVGCaption.setText("Download More");
        llStoreAllContainer.setVisibility(View.VISIBLE);
        listDeleteItemsPath.clear();
        listObject.clear();
    }
    /**
     * Enters delete mode and replaces both selection lists with new empty ones, dropping any
     * earlier selection.
     */
    public void onGifieLongClicked()
    {
        assetLongClicked = true;
        tvStoreSVG.setBackgroundResource(R.drawable.icon_delete);
        tvStoreSVGCaption.setText("Delete");

            llStoreAllContainer.setVisibility(View.GONE);
        listDeleteItemsPath = new ArrayList<>();
        listObject =new ArrayList<>();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // The current page's category picks the branch, and resultCode is not checked. Both
        // branches call setGiffy(true, 0), which moves the entry at refreshIndex to index 1;
        // "stng" needs only a "catid" extra, while the other keywords need a non-zero int "catid".
        if (requestCode == NgageRequestCode.REQUEST_CODE_OPEN_DOWNLOAD_MORE) {
            if (data != null) {
                Category category = reArrangedCategory.get(viewPager.getCurrentItem());
                String type_keywords = category.getType_keywords();

                if (type_keywords != null) {
                    switch (type_keywords) {
                        case "stng": {
                            if (data.hasExtra("index")) {
                                refreshIndex = data.getIntExtra("index", 0);
                            }
                            if (data.hasExtra("catid")) {
                                setGiffy(true, 0);
                            }
                            break;
                        }
                        case "eyeng":
                        case "nong":
                        case "lang":
                        case "bgng":
                        case "spng":
                        case "deng": {
                            if (data.hasExtra("index")) {
                                refreshIndex = data.getIntExtra("index", 0);
                            }
                            if (data.hasExtra("catid")) {
                                int refreshCatId = data.getIntExtra("catid", 0);
                                if (refreshCatId != 0) {
                                    setGiffy(true, 0);
                                }
                            }

                            break;
                        }
                    }
                }
            }
        } else if (requestCode == NgageRequestCode.REQUEST_CODE_STICKER_GREETING_PERSONALIZE) {
            if (ISFROMPLUS && resultCode == RESULT_OK) {
                List<String> list = UtilFunctions.getInstance().getFormatedMessage(data);
                ProductManagerHelper.getinstance().openSharePopup(list, this, this);
            } else {
                setResult(resultCode, data);
                finish();
            }
        } else if (requestCode == NgageRequestCode.REQUEST_CODE_OPEN_STORE && resultCode == RESULT_OK) {
            if (data != null && data.hasExtra("index")) {
                refreshIndex = data.getIntExtra("index", 0);
            }
            if (data != null && data.hasExtra("catid")) {
                int refreshCatId = data.getIntExtra("catid", 0);
                if (data.hasExtra("subcatid")) {
                    refreshCatId = Integer.parseInt(data.getStringExtra("subcatid"));
                    setGiffy(true, refreshCatId);
                } else {
                    if (refreshCatId != 0) {
                        setGiffy(true, refreshCatId);
                    }
                }
            }
        }
     }

    @Override
    protected void onResume() {
        // A new receiver is registered on each resume and unregistered in onPause, so each
        // registration is paired with one unregister.
        super.onResume();
        updater = new Updater();
        IntentFilter intentFilter = new IntentFilter("yw.wemet.ngageapp.ASSET_UPDATER");
        intentFilter.setPriority(2000);
        registerReceiver(updater, intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(updater);
    }

    /**
     * Any broadcast on the asset-updater action only re-notifies the current adapter;
     * reArrangedCategory is not rebuilt.
     */
    public class Updater extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
    }

    /**
     * Views are bound before initView uses them, and the language labels are loaded last.
     */
    private void startGiffyFragmentActivity() {
        findViewById();
        initView();
        initAppLanguage();
    }

    /**
     * Fills one page from bundle fields. A "Recent" page gets only its name and the download-more
     * click. Other pages show the asset grid when the category folder exists on disk, or the empty
     * state otherwise.
     */
    public void setGifGridview(View convertView, Bundle bundle) {

        String catid = bundle.getString("catid");
        String catname = bundle.getString("catname");
        String type_id = bundle.getString("typeid");
        String type_keywords = bundle.getString("type_keywords");
        String type_name = bundle.getString("type_name");
        boolean isrecent = bundle.getBoolean("isrecent", false);

        GridView gridView = (GridView) convertView.findViewById(R.id.Template_gridviewItem);
        final LinearLayout llDownloadMore = (LinearLayout) convertView.findViewById(R.id.ll_download_more_Decoration);
        TextView tvDownloadMore = (TextView) convertView.findViewById(R.id.download_more_Decoration);
        final TextView tvEmpty = (TextView) convertView.findViewById(R.id.Template_tvEmpty);
        ((TextView) convertView.findViewById(R.id.Template_tvCategoryName)).setText(catname);

        llDownloadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadMore();
            }
        });

        if (!isrecent) {

            String parent_location = GiffyMakerHelper.getinstance().getFolderPath(type_keywords, catid, type_id, catname);

            final File file = new File(parent_location);
            if (file.exists() && file.isDirectory()) {
                // Maps the type keyword to a branch code. An unknown keyword keeps -1, so no grid
                // adapter is set, yet the download-more row is still hidden below.
                int tYPE = -1;

                switch (type_keywords) {
                    case "stng":
                        tYPE = 0;
                        break;
                    case "nong":
                        tYPE = 1;
                        break;
                    case "eyeng":
                        tYPE = 2;
                        break;
                    case "bgng":
                        tYPE = 3;
                        break;
                    case "lang":
                        tYPE = 4;
                        break;
                    case "spng":
                        tYPE = 5;
                        break;
                    case "deng":
                        tYPE = 6;
                        break;
                }

                switch (tYPE) {
                    case 0: {

                         // "stng" categories list their local assets through an AssetDataAdapter.
                         List<AssetData> list = ProductManagerHelper.getinstance().loadLocalAsset(parent_location, true);

                         final AssetDataAdapter adapter = new AssetDataAdapter(this, list);
                         gridView.setAdapter(adapter);
                         adapter.setOnViewClickListner(new OnViewClickListner() {
                             @Override
                             public void onLongClick(int position) {

                                 // A long press toggles delete icons. The first press turns them
                                 // on and checks the pressed item; the next one turns them off and
                                 // clears all checks.
                                 if (!isrecent) {
                                         if (adapter != null) {
                                              if (adapter.showDeleteIcon) {
                                                  adapter.showDeleteIcon = false;
                                                  adapter.resetCheckedData();
                                               } else {
                                                     adapter.showDeleteIcon = true;
                                                     adapter.getItem(position).setChecked(true);
                                                 }
                                                adapter.notifyDataSetChanged();
                                             }
                                    }
                             }

                                @Override
                                public void onClick(int position) {
                                    // Outside delete mode a tap sends a sticker greeting built
                                    // from the asset's folder and json path. Any exception is
                                    // logged and not rethrown.
                                    try {
                                        if (!adapter.showDeleteIcon) {
                                            AssetData assetData = adapter.getItem(position);

                                            String jsonPath = assetData.getJsonPath();
                                            String forder = assetData.getFolderName();

                                             ProductManagerHelper.getinstance().sendStickerGreeting(GiffyFragmentActivity.this, false, forder, jsonPath, isFromPlus, outSideNgage, socialObj);
                                        }
                                    } catch (Exception e) {
                                        PrintUtil.printStackTrace(e);
                                        new HandleException().writeAssetLog(e);
                                    }
                                }

                            });

                            // The send control skips the greeting screen and sends the asset
                            // directly.
                            adapter.setOnControlListner(new OnControlListner() {
                                @Override
                                public void onSendClick(int position) {
                                    AssetData model = adapter.getItem(position);
                                    ProductManagerHelper.getinstance().sendDirect(GiffyFragmentActivity.this, model, false, isFromPlus, outSideNgage, socialObj);
                                }
                            });
                     break;
                     }
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6: {

                       // The other keywords load their items through SVGStructureHelper under the
                       // STICKER module.
                       final List<DeleteModel_background> list = SVGStructureHelper.getinstance().loadList(parent_location, SVGStructureHelper.MODULE.STICKER, false, false, type_id, true);

                        final DecorationAdapter decorationAdapter = new DecorationAdapter(this, list);
                        gridView.setAdapter(decorationAdapter);
                        decorationAdapter.notifyDataSetChanged();

                        decorationAdapter.setOnViewClickListner(new OnViewClickListner() {
                            // Long presses are ignored for these items.
                            @Override
                            public void onLongClick(int position) {

                            }

                            @Override
                            public void onClick(int position) {
                                DeleteModel_background model = decorationAdapter.getItem(position);
                                if (!decorationAdapter.showDeleteIcon) {
                                    // The sticker json sits next to the image, named after its folder
                                    String path = model.getImagePath();
                                    // Example: image /a/b/rose/img.png gives parentPath /a/b/rose,
                                    // lastpath "rose", jsonPath /a/b/rose/rose.json, and
                                    // folderName /a/b.
                                    File file = new File(path);
                                    String parentPath = file.getParent();
                                    Uri uri = Uri.parse(parentPath);
                                    String lastpath = uri.getLastPathSegment();
                                    String jsonPath = parentPath + File.separator + lastpath + ".json";

                                    Intent intent = new Intent(GiffyFragmentActivity.this, StickerGreetingActivity.class);
                                    intent.putExtra("type", "sticker");
                                    intent.putExtra("catid", "3");
                                    intent.putExtra("folderName", new File(parentPath).getParent());
                                    intent.putExtra("jsonpath", jsonPath);
                                    intent.putExtra("isDecorationSticker", true);

                                    // In the Plus flow the global ISFROMPLUS flag is set so
                                    // onActivityResult opens the share popup. Outside the app the
                                    // screen is started without a result, so
                                    // REQUEST_CODE_STICKER_GREETING_PERSONALIZE never returns here.
                                    if (isFromPlus) {
                                        intent.putExtra("PLUSDIALOG", isFromPlus);
                                        NgageBaseFragmentActivity.ISFROMPLUS = true;
                                        if (!outSideNgage) {
                                            startActivityForResult(intent, NgageRequestCode.REQUEST_CODE_STICKER_GREETING_PERSONALIZE);
                                        } else {
                                            startActivity(intent);
                                        }
                                    } else
                                        startActivityForResult(intent, NgageRequestCode.REQUEST_CODE_STICKER_GREETING_PERSONALIZE);

                                }
                            }
                        });
                        break;
                    }
                }

                // A category folder is present, so the download-more row is hidden.
                llDownloadMore.setVisibility(View.GONE);

            } else {
                // The folder is missing: the grid is hidden, and the download-more row and the
                // fixed empty text are shown.
                gridView.setVisibility(View.GONE);
                llDownloadMore.setVisibility(View.VISIBLE);
                tvEmpty.setVisibility(View.VISIBLE);
                emptyMsg="Frame your favourite photo moments in a Collage frame. Choose from over a hundred frame designs to mark your special moment. With all our Collage categories, you have access to some complimentary ones in every category.\n \nTo access all the Collage Frames within each category, upgrade to the Gold subscription. For a small fee, you will have access to all Collage frames for a 12 month period.";

                tvEmpty.setText(emptyMsg);
            }

        }
    }

    /**
     * Opens the store screen for the current page's category under
     * REQUEST_CODE_OPEN_DOWNLOAD_MORE, passing the page position as "index" so onActivityResult
     * can move that page to index 1. A null keyword shows an error alert, and no network shows the
     * network alert.
     */
    private void downloadMore() {
        int position = viewPager.getCurrentItem();
        Category category = reArrangedCategory.get(position);
        String type_keywords = category.getType_keywords();

        if (UtilFunctions.getInstance().isNetworkAvailable(this)) {


            if (type_keywords == null) {
                UtilFunctions.getInstance().showModAlert(GiffyFragmentActivity.this, "Error", "Giffy data not found", "\ue960");
            } else if (UtilFunctions.getInstance().isNetworkAvailable(this)) {
                switch (type_keywords) {
                    case "stng": {
                        // For "stng" the category's type id goes out as "cat_id" and its cat id as
                        // "subcat_id", both as strings.
                        Intent intent = new Intent(this, StorePreview.class);
                        intent.putExtra("subcat_icon", category.getCategory_icon_path());
                        intent.putExtra("subcat_name", category.getCategory_name());
                        intent.putExtra("cat_id", String.valueOf(category.getType_id()));
                        intent.putExtra("subcat_id", String.valueOf(category.getCat_id()));
                        intent.putExtra("descr", "");
                        intent.putExtra("isStore", true);
                        intent.putExtra("isdownloadmore", true);
                        intent.putExtra("index", position);
                        startActivityForResult(intent, NgageRequestCode.REQUEST_CODE_OPEN_DOWNLOAD_MORE);
                        break;
                    }

                    case "nong":
                    case "eyeng":
                    case "bgng":
                    case "lang":
                    case "spng":
                    case "deng": {

                        // The other keywords use the DISCOVER_ME module's media type and module
                        // ids. The cat id is sent as an Integer, so a non-numeric id makes
                        // Integer.valueOf throw NumberFormatException.
                        Intent intent = new Intent(this, Svg_Structure_StorePreview.class);
                        intent.putExtra("type_id", category.getType_id());
                        intent.putExtra("catid", Integer.valueOf(category.getCat_id()));
                        intent.putExtra("catname", category.getCategory_name());
                        intent.putExtra("caticonpath", category.getCategory_icon_path());
                        intent.putExtra("index", position);
                        intent.putExtra("media_typeid", SVGStructureHelper.getinstance().getMediaTypeId(SVGStructureHelper.getinstance().getMediaTypeFromModule(SVGStructureHelper.MODULE.DISCOVER_ME, false, false)));
                        intent.putExtra("moduleid", SVGStructureHelper.getinstance().getModuleId(SVGStructureHelper.MODULE.DISCOVER_ME));
                        intent.putExtra("isdownloadmore", true);
                        intent.putExtra("key", category.getType_keywords());
                        intent.putExtra("DecorationType", category.getType_name());
                        startActivityForResult(intent, NgageRequestCode.REQUEST_CODE_OPEN_DOWNLOAD_MORE);
                    }
                }
            } else {
                UtilFunctions.getInstance().showModAlert(GiffyFragmentActivity.this, netwrkisuLbl, networkMsg, "\ue960");
            }
        } else {
            UtilFunctions.getInstance().showModAlert(GiffyFragmentActivity.this, netwrkisuLbl, networkMsg, "\ue960");
        }
    }

    }
