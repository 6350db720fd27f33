/*
 * Shows a store preview for one pack category. It runs only after read access to external storage
 * is confirmed. It reads intent extras and the current category from UtilFunctions, binds the
 * views and loads localized labels. It then asks KomimeHelper for the category's master list over
 * the network. Each Master is sorted by its price string into free, gold or unpublished lists, and
 * each list gets its own grid and a bulk button. Each button either downloads every missing pack
 * or removes every downloaded one, chosen by the isAllFree, isAllGold and isAllUnpublish flags.
 * Those flags are recomputed from disk on every load and every time the Updater receiver gets an
 * asset update broadcast. That broadcast also sets refreshStore, which changes the result returned
 * on back navigation.
 */
package yw.wemet.ngageapp.komime;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.SvgFont;
import yw.wemet.ngageapp.chats.ExpandableHeightGridView;
import yw.wemet.ngageapp.chats.LanguageInfoStickers;
import yw.wemet.ngageapp.chats.SetStoreHeader;
import yw.wemet.ngageapp.chats.adapter.ImageLoader;
import yw.wemet.ngageapp.collage.ChangeMaster;
import yw.wemet.ngageapp.collage.model.Category;
import yw.wemet.ngageapp.collage.model.Master;
import yw.wemet.ngageapp.komime.adapter.StorePreviewAdapterKomime;
import yw.wemet.ngageapp.komime.model.Komime;
import yw.wemet.ngageapp.komime.model.TextAreaData;
import yw.wemet.ngageapp.model.LanguageDialog;
import yw.wemet.ngageapp.model.LanguageFilterAdapter;
import yw.wemet.ngageapp.model.OnLangDialogClicked;
import yw.wemet.ngageapp.options.PremiumFeatureHelper;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.util.ui_util.GUIUtils;

/**
 * Activity that handles all of its own button clicks through onClick. The receiver and the three
 * item lists are shared between the network callback, the click handler and the broadcast
 * receiver.
 */
public class KomimeStorePreview extends NgageBaseFragmentActivity implements OnClickListener {

    /**
     * Full master list from the last load, before it is split by price; it is replaced on every
     * reload.
     */
    private List<Master> listMaster;
    /**
     * Masters whose price is "1". Filled only inside the load callback, so it stays null until the
     * first successful network load.
     */
    public List<Master> listFree;
    /**
     * Masters whose price is "3". Its first element's features_id gates bulk downloads for the
     * whole gold section.
     */
    public List<Master> listGold;
    /**
     * Masters whose price is "0"; bulk actions on this list have no feature check.
     */
    private ArrayList<Master> listUnpublish;
    private String assetName;
    private String assetIcon, catId;
    private String description, selectedLangs;
    Category category;
    private Intent i;
    private ImageView imvLogo;
    private LinearLayout imvHeadLogo;
    private TextView txtTitle, txtfreedesc, txtgolddesc;
    private LinearLayout llPriceDownload, ll_gridfree, ll_gridgold, ll_gridUnPublish;
    private TextView txtDesc, tvdownload_all, tvdownload_all_Unpublish;
    private TextView txtPrice;

    private RelativeLayout rlGridView, rlProgressBar;

    /**
     * catid and index come from intent extras and keep 0 when the extra is absent; langcode comes
     * from default shared preferences and defaults to 0.
     */
    private int catid, index, langcode;

    private ExpandableHeightGridView gridStorePics, gridStorePicsGold, gridStoreunpublish;
    /**
     * Read from the intent in init; the shown code does not read it anywhere else.
     */
    Boolean isdownloadmore = false;
    private StorePreviewAdapterKomime adapter, adapterunpublish;

    /**
     * Set by Updater when any asset update broadcast arrives; onBackPressed uses it to pick
     * RESULT_OK over RESULT_CANCELED.
     */
    public boolean refreshStore;
    private Button imvBack;
    private TextView txtDownload, tvdownload_all_gold, ngageGreenLogoLeft, ngageBlueLogoRight, txtunpublish;
    /**
     * Created once in findViewById and registered there. onStop unregisters it and onRestart
     * registers it again, so registrations stay paired across stop and restart.
     */
    private Updater updater;
    /**
     * Intent and result extra keys; KEY_INDEX and KEY_CATID are both read from the launching
     * intent and written back in the result.
     */
    public static final String KEY_INDEX = "index";

    public static final String KEY_CATID = "catid";
    public static final String KEY_TYPE_ID = "type_id";

    public static final String KEY_REQUEST_CODE = "requestcode";

    /**
     * Self reference used by the dialog code and the font checks; it is assigned at the start of
     * findViewById, before any of them can run.
     */
    private KomimeStorePreview activity;
    private TextView tvName;
    private TextView storepreview_tv_opendrawer;
    private StorePreviewAdapterKomime adapterGold;
    private LanguageFilterAdapter languageFilterAdapter;
    private ArrayList<LanguageInfoStickers> listlanguageInfosticker;
    private RelativeLayout toolbarContainer;
    /**
     * Scratch folder paths shared by the load callback, the click handler and the receiver. Each
     * loop overwrites them per item, so they hold only the last computed folder.
     */
    private String folderPathall, folderPath;
    ProgressBar progressBar;

    /**
     * Tier popup titles and subtitles from the language table; any that stay null fall back to
     * English defaults in showpopupSubscribe.
     */
    String goldHdr = null, goldSubHdr = null, slvrHdr = null, slvrSubHdr = null, pltHdr = null, pltSubHdr = null, titaHdr = null, titaSubHdr = null;
    String collage_alert, collage_alert1;
    String klipy_alert, klipy_alert1;
    /**
     * Description shown above the free grid: the localized collage_alert text, or a built-in
     * English sentence when that key is missing.
     */
    private String textfree;
    private String textgold;
    /**
     * True when every pack in that section is already on disk. A bulk button click then removes
     * packs instead of downloading them.
     */
    private boolean isAllGold, isAllFree, isAllUnpublish;
    /**
     * Optional intent extra passed through unchanged to KomimeHelper.loadKomimeMaster.
     */
    String tabid;
    /**
     * Root folder for downloaded packs. Each pack lives under folderPathmain/<cat_id>/.
     */
    private String folderPathmain = FolderDirectories.get_NGAGE_FOLDER_KOMIME();
    /**
     * Rounded backgrounds for the free and gold bulk buttons; their colour is changed later by
     * casting the buttons' backgrounds back to GradientDrawable.
     */
    GradientDrawable gd, gd1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_preview);
        // Without read access to external storage the screen is not initialised at all.
        // checkStoragePermission is inherited and runs instead of init.
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            init();
        } else {
            checkStoragePermission();
        }
    }

    private void init() {

        // Each extra is read only when present, so a missing one leaves its default: 0 for the
        // ints, false for isdownloadmore, null for tabid.
        i = getIntent();
        if (i != null && i.hasExtra(KEY_CATID)) {
            catid = i.getIntExtra(KEY_CATID, 0);

        }

        if (i != null && i.hasExtra(KEY_INDEX)) {
            index = i.getIntExtra(KEY_INDEX, 0);
        }
        if (i != null && i.hasExtra("isdownloadmore")) {
            isdownloadmore = i.getBooleanExtra("isdownloadmore", false);
        }
        if (i != null && i.hasExtra("tabid")) {
            tabid = i.getStringExtra("tabid");
        }

        // The category comes from the UtilFunctions singleton, not from the intent. catId, a
        // String taken from it, is what the store load and the back result use.
        category = UtilFunctions.getInstance().getCollageCategory();
        assetName = category.getCat_name();
        assetIcon = category.getCat_icon();
        catId = category.getCat_id();

        SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(this);
        // The saved language code is used both for the label lookups and as the default language
        // filter in initStoreData.
        langcode = settings.getInt("LangCode", 0);

        // Must run before initAppLanguage, because initAppLanguage writes into txtunpublish, which
        // findViewById assigns.
        findViewById();
        initAppLanguage();
    }

    /**
     * Looks up two language pages and applies each string only when its key is present. Missing
     * keys leave the layout's own text, or leave the tier header fields null.
     */
    private void initAppLanguage() {
        DBOpenHelper db = new DBOpenHelper(this);
        HashMap<String, String> alertMessages1 = db.getLanguageForPage("44", langcode);
        // The same map also supplies the four tier header and subheader pairs below; the shown
        // null and containsKey checks keep a missing page from touching any field.
        if (alertMessages1 != null && alertMessages1.containsKey("StckrFrCat")) {
            ((TextView) findViewById(R.id.store_free)).setText(alertMessages1.get("StckrFrCat"));
        }
        if (alertMessages1 != null && alertMessages1.containsKey("StckrGldCat")) {
            ((TextView) findViewById(R.id.tv_gold)).setText(alertMessages1.get("StckrGldCat"));
        }
        HashMap<String, String> alertMessages = db.getLanguageForPage("22", langcode);
        if (alertMessages != null && alertMessages.containsKey("unpublishedTag")) {
            txtunpublish.setText(alertMessages.get("unpublishedTag"));
        }
        if (alertMessages1 != null && alertMessages1.containsKey("gldTierHdr")) {
            goldHdr = alertMessages1.get("gldTierHdr");
        }


        if (alertMessages1 != null && alertMessages1.containsKey("gldTierSubHdr")) {
            goldSubHdr = alertMessages1.get("gldTierSubHdr");
        }

        if (alertMessages1 != null && alertMessages1.containsKey("slvrTierHdr")) {
            slvrHdr = alertMessages1.get("slvrTierHdr");
        }
        if (alertMessages1 != null && alertMessages1.containsKey("slvrTierSubHdr")) {
            slvrSubHdr = alertMessages1.get("slvrTierSubHdr");
        }

        if (alertMessages1 != null && alertMessages1.containsKey("pltTireHdr")) {
            pltHdr = alertMessages1.get("pltTireHdr");
        }
        if (alertMessages1 != null && alertMessages1.containsKey("pltTireSubHdr")) {
            pltSubHdr = alertMessages1.get("pltTireSubHdr");
        }

        if (alertMessages1 != null && alertMessages1.containsKey("TitTireHdr")) {
            titaHdr = alertMessages1.get("TitTireHdr");
        }
        if (alertMessages1 != null && alertMessages1.containsKey("TitTireSubHdr")) {
            titaSubHdr = alertMessages1.get("TitTireSubHdr");
        }

    }

    /**
     * This is an overload with no arguments that shadows nothing. The calls inside it that take an
     * id go to the framework lookup. It binds every view, applies the theme colour, sets the text
     * defaults and starts the first load.
     */
    private void findViewById() {
        activity = this;
        toolbarContainer = (RelativeLayout) findViewById(R.id.ll);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The theme colour is applied only when a theme exists and its header colour is non-empty.
        // Color.parseColor throws IllegalArgumentException on any string it cannot parse.
        if (appThemeContainer != null && !appThemeContainer.getApp_head_bgclr().equalsIgnoreCase("")) {
            GUIUtils.setStatusBarColor(activity, Color.parseColor(appThemeContainer.getApp_head_bgclr()));
            toolbarContainer.setBackgroundColor(Color.parseColor(appThemeContainer.getApp_head_bgclr()));
            progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(appThemeContainer.getApp_head_bgclr()), PorterDuff.Mode.MULTIPLY);
        }
        imvLogo = (ImageView) findViewById(R.id.storepreview_imvMenu);
        txtTitle = (TextView) findViewById(R.id.storepreview_textTitle);
        txtDesc = (TextView) findViewById(R.id.storepreview_textDesc);
        txtPrice = (TextView) findViewById(R.id.storepreview_textPrice);
        txtDownload = (TextView) findViewById(R.id.storepreview_textDownload);
        rlGridView = (RelativeLayout) findViewById(R.id.storepreview_rlGridview);
        storepreview_tv_opendrawer = findViewById(R.id.storepreview_tv_opendrawer);
        storepreview_tv_opendrawer.setOnClickListener(this);
        tvName = findViewById(R.id.tv_name);
        // The header title comes from SetStoreHeader for section "15".
        tvName.setText(SetStoreHeader.setSectionOnTextview("15", null, this));
        // The single-item download row is hidden; this screen only offers the bulk buttons.
        txtDownload.setVisibility(View.GONE);

        gridStorePics = (ExpandableHeightGridView) findViewById(R.id.storepreview_gridview);
        // Expanded grids measure to their full height, so all three sections can sit in one
        // scrolling layout.
        gridStorePics.setExpanded(true);
        gridStorePicsGold = (ExpandableHeightGridView) findViewById(R.id.storepreview_gridview_gold);
        gridStorePicsGold.setExpanded(true);
        llPriceDownload = (LinearLayout) findViewById(R.id.StorePreview_llPriceDownload);
        llPriceDownload.setVisibility(View.GONE);
        imvBack = (Button) findViewById(R.id.imvBack);
        imvBack.setOnClickListener(this);
        txtfreedesc = findViewById(R.id.storepreview_txtfreedesc);
        txtgolddesc = findViewById(R.id.storepreview_txtgolddesc);
        txtunpublish = findViewById(R.id.ll_gridUnPublish_tvunpblish);
        storepreview_tv_opendrawer.setVisibility(View.VISIBLE);
        tvdownload_all = (TextView) findViewById(R.id.tvdownload_all);
        tvdownload_all.setOnClickListener(this);
        tvdownload_all_gold = (TextView) findViewById(R.id.tvdownload_all_gold);
        tvdownload_all_gold.setOnClickListener(this);
        tvdownload_all_Unpublish = (TextView) findViewById(R.id.tvdownload_all_Unpublish);
        tvdownload_all_Unpublish.setOnClickListener(this);
        ll_gridfree = (LinearLayout) findViewById(R.id.ll_gridfree);
        ll_gridgold = (LinearLayout) findViewById(R.id.ll_gridgold);
        ll_gridUnPublish = (LinearLayout) findViewById(R.id.ll_gridUnPublish);
        gridStoreunpublish = (ExpandableHeightGridView) findViewById(R.id.storepreview_gridview_unpublish);
        gridStoreunpublish.setExpanded(true);
        imvBack.setTypeface(SvgFont.getTypeFace(this));
        // The back button shows a glyph from the SVG icon font set just above, not plain text.
        imvBack.setText("\ue6ce");
        imvHeadLogo = (LinearLayout) findViewById(R.id.imvHeadLogo);
        imvHeadLogo.setVisibility(View.GONE);
        // The free and gold buttons get GradientDrawable backgrounds here so that later casts of
        // getBackground() to GradientDrawable succeed. The unpublish button uses drawable
        // resources instead.
        gd = new GradientDrawable();
        gd.setCornerRadius(10);
        gd1 = new GradientDrawable();
        gd1.setCornerRadius(10);
        tvdownload_all.setBackgroundDrawable(gd);
        tvdownload_all_gold.setBackgroundDrawable(gd1);
        // Both themed blocks repaint the button background drawables installed just above;
        // showPublish and the receiver may later turn them red.
        if (appThemeContainer != null && !appThemeContainer.getApp_head_bgclr().equalsIgnoreCase("")) {
            GradientDrawable bgShape = (GradientDrawable) tvdownload_all_gold.getBackground();
            bgShape.setColor(Color.parseColor(appThemeContainer.getApp_head_bgclr()));
        }
        if (appThemeContainer != null && !appThemeContainer.getApp_head_bgclr().equalsIgnoreCase("")) {
            GradientDrawable bgShape = (GradientDrawable) tvdownload_all.getBackground();
            bgShape.setColor(Color.parseColor(appThemeContainer.getApp_head_bgclr()));
        }
        rlProgressBar = (RelativeLayout) findViewById(R.id.rlprogressBar);

        //top bar
        if (assetName != null) {
            // assetName and assetIcon were set in init from the category before this method runs.
            txtTitle.setText(assetName);
        }

        // description is shown only when it is non-null and not the literal "{}".
        if (description != null && !(description.equalsIgnoreCase("{}"))) {
            txtDesc.setText(description);
        }

        if (assetIcon != null) {
            ImageLoader.getInstance()
                    .loadGifImage(imvLogo, assetIcon);
        }

        DBOpenHelper db = new DBOpenHelper(this);
        // Page "44" supplies the drawer label and the two section descriptions; the klipy keys are
        // stored but not read elsewhere in this class.
        HashMap<String, String> alertMsg = db.getLanguageForPage("44", langcode);
        if (alertMsg != null && alertMsg.containsKey("StckrLanFil")) {
            storepreview_tv_opendrawer.setText(alertMsg.get("StckrLanFil"));
        }
        if (alertMsg != null && alertMsg.containsKey("collage_alert")) {
            collage_alert = alertMsg.get("collage_alert");
        }
        if (alertMsg != null && alertMsg.containsKey("collage_alert1")) {
            collage_alert1 = alertMsg.get("collage_alert1");
        }

        if (alertMsg != null && alertMsg.containsKey("klipy_alert")) {
            klipy_alert = alertMsg.get("klipy_alert");
        }
        if (alertMsg != null && alertMsg.containsKey("klipy_alert1")) {
            klipy_alert1 = alertMsg.get("klipy_alert1");
        }
        // Fallback English descriptions are used when the language table lacks the keys.
        if (collage_alert != null) {
            textfree = collage_alert;
        } else {
            textfree = "Enjoy the following complimentary Bobble stickers available within this category.";
        }
        if (collage_alert1 != null) {
            textgold = collage_alert1;
        } else {
            textgold = "For access to the following Bobble stickers, subscribe and download to use the Gold Tier.";
        }


        // The first load uses the saved app language, since loadfromlanguage is false.
        initStoreData(false, "");
        // The receiver is registered after the first load request. A broadcast that arrives before
        // the lists exist is handled by the receiver's null checks.
        updater = new Updater();
        IntentFilter filter = new IntentFilter(Constants.ASSETUPDATE);
        // Priority 2000 orders this receiver ahead of lower-priority receivers for ordered
        // broadcasts of ASSETUPDATE.
        filter.setPriority(2000);
        registerReceiver(updater, filter);
    }

    /**
     * Reloads the store for a language filter. With loadfromlanguage false it uses langcode,
     * otherwise the passed language string. Nothing happens, not even the progress view, when no
     * network is available.
     */
    private void initStoreData(boolean loadfromlanguage, String language) {
        UtilFunctions.getInstance();
        if (UtilFunctions.isNetworkAvailable(getApplicationContext())) {
            // The progress view replaces the grids until the callback below restores them.
            rlProgressBar.setVisibility(View.VISIBLE);
            rlGridView.setVisibility(View.GONE);
            if (loadfromlanguage) {
                selectedLangs = language;
            } else {
                selectedLangs = String.valueOf(langcode);
            }

            // The language sent is "0" when selectedLangs is empty; tabid may be null if the
            // intent did not carry it.
            KomimeHelper.getinstance().loadKomimeMaster(this, catId, new KomimeHelper.KomimeMasterListner() {
                @Override
                public void onMasterLoadingComplete(Komime response) {
                    rlProgressBar.setVisibility(View.GONE);
                    KomimeStorePreview.this.rlGridView.setVisibility(View.VISIBLE);

                    // The fresh list is immediately replaced by the category's own list; the
                    // response's language list feeds the filter dialog.
                    listMaster = new ArrayList<Master>();
                    Category category = response.getCategory();
                    listMaster = category.getListMaster();
                    listlanguageInfosticker = response.getLanguage();

                    //Free, Gold and Unpublished Master
                    listFree = new ArrayList<Master>();
                    listGold = new ArrayList<Master>();
                    listUnpublish = new ArrayList<>();

                    // Sorts by price string: "1" to free, "3" to gold, "0" to unpublished. A null
                    // or any other price, such as "2", is dropped. Example: prices 1,3,0,2 give
                    // one item in each list and drop the last one.
                    for (int i = 0; i < listMaster.size(); i++) {

                        String tier = listMaster.get(i).getPrice();

                        //price = 1 for free, 3 for gold, 0 for unpublished
                        if (tier != null) {
                            if (tier.equals("1")) {
                                listFree.add(listMaster.get(i));
                            } else if (tier.equals("3")) {
                                listGold.add(listMaster.get(i));
                            } else if (tier.equals("0")) {
                                listUnpublish.add(listMaster.get(i));
                            }
                        }
                    }

                    // Order matters. showUnpublish hides the free and gold buttons whenever
                    // unpublished items exist, and showdownloadall then re-shows them if free or
                    // gold items exist. Free and gold buttons therefore take priority over the
                    // unpublish button.
                    showPublish();
                    showUnpublish();
                    showdownloadall();
                }

                // For free and gold, counts how many packs checkPackExist finds under
                // folderPathmain/<cat_id>, binds a fresh adapter and sets the bulk button. When
                // all are present the button is red "Remove All"; otherwise it is themed "Download
                // All".
                private void showPublish() {

                    // FREE
                    int totalAvailableFree = listFree.size();
                    // An empty section hides both its grid block and its bulk button.
                    if (totalAvailableFree > 0) {
                        int totalDownloadedFree = 0;
                        for (int i = 0; i < totalAvailableFree; i++) {
                            tvdownload_all.setVisibility(View.VISIBLE);
                            String zipUrlFree = listFree.get(i).getZip_path();
                            folderPathall = folderPathmain + "/" + listFree.get(i).getCat_id();
                            if (UtilFunctions.getInstance().checkPackExist(folderPathall, zipUrlFree)) {
                                totalDownloadedFree++;
                            }
                        }
                        ll_gridfree.setVisibility(View.VISIBLE);
                        txtfreedesc.setText(textfree);
                        adapter = new StorePreviewAdapterKomime(KomimeStorePreview.this, R.layout.store_item, listFree);
                        gridStorePics.setAdapter(adapter);

                        // Example: 5 free packs with 5 found gives isAllFree true and the red
                        // "Remove All Free"; 5 with 3 found gives false and the themed "Download
                        // All Free".
                        if (totalAvailableFree == totalDownloadedFree) {
                            isAllFree = true;
                            tvdownload_all.setText("Remove All Free");
                            GradientDrawable bgShape = (GradientDrawable) tvdownload_all.getBackground();
                            bgShape.setColor(Color.parseColor("#ff0000"));
                        } else {
                            isAllFree = false;
                            tvdownload_all.setText("Download All Free");
                            if (appThemeContainer != null && !appThemeContainer.getApp_head_bgclr().equalsIgnoreCase("")) {
                                GradientDrawable bgShape = (GradientDrawable) tvdownload_all.getBackground();
                                bgShape.setColor(Color.parseColor(appThemeContainer.getApp_head_bgclr()));
                            }
                        }

                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        tvdownload_all.setVisibility(View.GONE);
                        ll_gridfree.setVisibility(View.GONE);
                    }

                    //GOLD
                    int totalAvailableGold = listGold.size();
                    // Gold follows the same counting as free. Visibility and the adapter are set
                    // before the count rather than after.
                    if (totalAvailableGold > 0) {
                        ll_gridgold.setVisibility(View.VISIBLE);
                        txtgolddesc.setText(textgold);
                        tvdownload_all_gold.setVisibility(View.VISIBLE);
                        adapterGold = new StorePreviewAdapterKomime(KomimeStorePreview.this, R.layout.store_item, listGold);
                        gridStorePicsGold.setAdapter(adapterGold);

                        int totalDownloadedGold = 0;
                        for (int i = 0; i < listGold.size(); i++) {
                            String zipUrlGold = listGold.get(i).getZip_path();
                            folderPath = folderPathmain + "/" + listGold.get(i).getCat_id();
                            if (UtilFunctions.getInstance().checkPackExist(folderPath, zipUrlGold)) {
                                totalDownloadedGold++;
                            }
                        }

                        // An equal count, for example 2 of 2 gold packs present, switches the next
                        // click to removal.
                        if (totalAvailableGold == totalDownloadedGold) {
                            isAllGold = true;
                            tvdownload_all_gold.setText("Remove All Gold");
                            GradientDrawable bgShape = (GradientDrawable) tvdownload_all_gold.getBackground();
                            bgShape.setColor(Color.parseColor("#ff0000"));
                        } else {
                            isAllGold = false;
                            tvdownload_all_gold.setText("Download All Gold");
                            if (appThemeContainer != null && !appThemeContainer.getApp_head_bgclr().equalsIgnoreCase("")) {
                                GradientDrawable bgShape = (GradientDrawable) tvdownload_all_gold.getBackground();
                                bgShape.setColor(Color.parseColor(appThemeContainer.getApp_head_bgclr()));
                            }
                        }
                        if (adapterGold != null) {
                            adapterGold.notifyDataSetChanged();
                        }
                    } else {
                        tvdownload_all_gold.setVisibility(View.GONE);
                        ll_gridgold.setVisibility(View.GONE);
                    }
                }

                // Shows the unpublished section and hides the free and gold bulk buttons.
                // showdownloadall may re-show them. The button uses drawable resources rather than
                // tinting a GradientDrawable.
                private void showUnpublish() {
                    // UNPUBLISH
                    int totalAvailableUnpublish = listUnpublish.size();
                    if (totalAvailableUnpublish > 0) {
                        ll_gridUnPublish.setVisibility(View.VISIBLE);
                        tvdownload_all_Unpublish.setVisibility(View.VISIBLE);
                        tvdownload_all.setVisibility(View.GONE);
                        tvdownload_all_gold.setVisibility(View.GONE);
                        adapterunpublish = new StorePreviewAdapterKomime(KomimeStorePreview.this, R.layout.store_item, listUnpublish);
                        gridStoreunpublish.setAdapter(adapterunpublish);

                        int totalDownloadedUnpublish = 0;
                        for (int i = 0; i < listUnpublish.size(); i++) {
                            String zipUrlUnpublish = listUnpublish.get(i).getZip_path();
                            folderPath = folderPathmain + "/" + listUnpublish.get(i).getCat_id();
                            if (UtilFunctions.getInstance().checkPackExist(folderPath, zipUrlUnpublish)) {
                                totalDownloadedUnpublish++;
                            }
                        }

                        // All present gives "Remove All" on store_bg_red; otherwise "Download All"
                        // on store_bg.
                        if (totalAvailableUnpublish == totalDownloadedUnpublish) {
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
                        tvdownload_all_Unpublish.setVisibility(View.GONE);
                        ll_gridUnPublish.setVisibility(View.GONE);
                    }

                }

                // Final visibility pass for the bulk buttons. Any free or gold item hides the
                // unpublish button. Only when both are empty is the unpublish button shown.
                // Example: 0 free, 2 gold, 3 unpublished shows only the gold button.
                private void showdownloadall() {
                    if (listFree.size() > 0 || listGold.size() > 0) {
                        tvdownload_all_Unpublish.setVisibility(View.GONE);
                        if (listFree.size() > 0) {
                            tvdownload_all.setVisibility(View.VISIBLE);
                        }
                        if (listGold.size() > 0) {
                            tvdownload_all_gold.setVisibility(View.VISIBLE);
                        }

                    } else if (listUnpublish.size() > 0) {
                        tvdownload_all_Unpublish.setVisibility(View.VISIBLE);
                        tvdownload_all.setVisibility(View.GONE);
                        tvdownload_all_gold.setVisibility(View.GONE);
                    }

                }
            }, (selectedLangs.equals("") ? "0" : selectedLangs), tabid);
        }

    }

    // not used
    private void handleupdatedelete(ArrayList<ChangeMaster> response, List<Master> listMaster) {
        // For each change record, finds the first master with a matching master_id under the
        // collage folder. Subscription "0" deletes that pack's folder. Any other value deletes the
        // folder and downloads the pack again only if it existed. A non-"0" feature id requires
        // that feature to be active first.
        String download_zip_path = null, packPathFolder = null, categoryPathFolder = null;
        for (int i = 0; i < response.size(); i++) {
            String asset_change_id = response.get(i).getAsset_change_id();
            String is_subscription = response.get(i).getSubscription();
            for (int j = 0; j < listMaster.size(); j++) {
                if (listMaster.get(j).getMaster_id().equals(asset_change_id)) {
                    download_zip_path = listMaster.get(j).getZip_path();
                    String typeColl = FolderDirectories.get_NGAGE_FOLDER_COLLAGE();
                    packPathFolder = typeColl + "/" + listMaster.get(j).getCat_id() + "/" + listMaster.get(j).getMaster_id();
                    categoryPathFolder = typeColl + "/" + listMaster.get(j).getCat_id();
                    // Stops at the first master whose id matches; later duplicates are never
                    // considered.
                    break;
                }

            }

            if (is_subscription.equals("0")) {
                // delete pack in folder
                File packFolderToDelete = new File(packPathFolder);
                if (packFolderToDelete.exists()) {
                    UtilFunctions.getInstance().deletePack(packFolderToDelete);
                }
            } else {
                // re-download pack in folder

                File packFolderToDelete = new File(packPathFolder);
                if (packFolderToDelete.exists()) {
                    UtilFunctions.getInstance().deletePack(packFolderToDelete);

                    // Feature id "0" means no feature gate, so the pack downloads again straight
                    // away.
                    if (response.get(i).getChange_feature_id().equals("0")) {
                        boolean isPackExist = UtilFunctions.getInstance().checkPackExist(packPathFolder, download_zip_path);
                        if (!isPackExist) {
                            UtilFunctions.getInstance().downloadCollageZip(activity, download_zip_path, categoryPathFolder);
                        }
                    } else {
                        boolean isFeatureActivated = UtilFunctions.getInstance().isFeatureActivated(this, response.get(i).getChange_feature_id());
                        if (isFeatureActivated) {
                            boolean isPackExist = UtilFunctions.getInstance().checkPackExist(packPathFolder, download_zip_path);

                            if (!isPackExist) {
                                UtilFunctions.getInstance().downloadCollageZip(activity, download_zip_path, categoryPathFolder);
                            }
                        }

                    }
                }
            }
        }

    }

    /**
     * Re-registers the receiver that onStop removed, using the same filter and priority as in
     * findViewById.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (updater != null) {
            IntentFilter filter = new IntentFilter(Constants.ASSETUPDATE);
            filter.setPriority(2000);
            registerReceiver(updater, filter);
        }
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException; the catch
     * logs it so stopping the activity still completes.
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
     * Dispatches on the clicked view's id. Each bulk button downloads or removes according to its
     * section's isAll flag. The drawer button opens the language filter. The single-download id
     * does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imvBack) {
            onBackPressed();
        } else if (v.getId() == R.id.storepreview_textDownload) {
        } else if (v.getId() == R.id.tvdownload_all) {
            String zip_path;
            // Download path: for each pack checkPackExist does not find, it starts the zip
            // download and its text-area font zip if that font is missing, then marks the item
            // "Downloading". Packs already present are skipped.
            if (!isAllFree) {
                for (int i = 0; i < listFree.size(); i++) {
                    zip_path = listFree.get(i).getZip_path();
                    Master master = listFree.get(i);
                    folderPathall = folderPathmain + "/" + master.getCat_id();
                    boolean isPackExist = UtilFunctions.getInstance().checkPackExist(folderPathall, zip_path);
                    if (!isPackExist) {
                        UtilFunctions.getInstance().downloadKomimeZip(this, zip_path, folderPathall);
                        // A font is fetched only when the master has text-area data naming a font
                        // zip and that zip is not already in the fonts folder.
                        String fontpath = FolderDirectories.get_NGAGE_FOLDER_FONTS();
                        TextAreaData textAreaData = master.getTextAreaData();
                        if (textAreaData != null) {
                            String zip = textAreaData.getTextarea_font_zip();
                            if (zip != null) {
                                boolean isfontThere = UtilFunctions.getInstance().checkPackExistFont(activity, fontpath, zip);
                                if (!isfontThere) {
                                    UtilFunctions.getInstance().downloadFonts(this, zip);
                                }
                            }
                        }
                        // The status change is only in memory. The receiver later sets every item
                        // to "Downloaded" and recounts from disk.
                        listFree.get(i).setStatus("Downloading");
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }

                }
            } else {

                // Removal path: the flag and label are reset first, then every pack found on disk
                // is deleted together with its zip.
                isAllFree = false;
                tvdownload_all.setText("Download All Free");
                if (appThemeContainer != null && !appThemeContainer.getApp_head_bgclr().equalsIgnoreCase("")) {
                    GradientDrawable bgShape = (GradientDrawable) tvdownload_all.getBackground();
                    bgShape.setColor(Color.parseColor(appThemeContainer.getApp_head_bgclr()));
                }
                for (int i = 0; i < listFree.size(); i++) {
                    zip_path = listFree.get(i).getZip_path();
                    folderPathall = folderPathmain + "/" + listFree.get(i).getCat_id();
                    boolean isPackExist = UtilFunctions.getInstance().checkPackExist(folderPathall, zip_path);
                    if (isPackExist) {
                        // The pack folder name is the zip path's file name without its extension.
                        // Example: zip_path "x/y/pack7.zip" deletes folderPathall/pack7 and then
                        // folderPathall/pack7.zip.
                        UtilFunctions.getInstance().deletePack(new File(folderPathall + "/" + zip_path.substring(zip_path.lastIndexOf("/") + 1, zip_path.lastIndexOf("."))));
                        File delzip = new File(folderPathall + "/" + zip_path.substring(zip_path.lastIndexOf("/") + 1, zip_path.lastIndexOf(".")) + ".zip");
                        if (delzip.exists()) {
                            delzip.delete();

                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                // After removal, the category folder of the first free item is deleted entirely
                // when it holds exactly one entry. listFiles returns null when the folder does not
                // exist.
                String collfolderpath = folderPathmain + "/" + listFree.get(0).getCat_id();
                File packFolderToDelete = new File(collfolderpath);
                File[] filenum = packFolderToDelete.listFiles();
                if (filenum != null) {
                    if (filenum.length == 1) {
                        UtilFunctions.getInstance().deletePack(packFolderToDelete);

                    }
                }


            }

        } else if (v.getId() == R.id.tvdownload_all_gold) {
            String zip_path;
            // Gold access is decided by the first gold master's feature id alone. Without that
            // feature the bulk actions are replaced by the gold subscribe popup, tier "3".
            if (UtilFunctions.getInstance().isFeatureActivated(activity, listGold.get(0).getFeatures_id())) {
                if (!isAllGold) {

                    for (int i = 0; i < listGold.size(); i++) {
                        zip_path = listGold.get(i).getZip_path();
                        Master master = listGold.get(i);
                        folderPathall = folderPathmain + "/" + master.getCat_id();
                        boolean isPackExist = UtilFunctions.getInstance().checkPackExist(folderPathall, zip_path);
                        if (!isPackExist) {
                            UtilFunctions.getInstance().downloadKomimeZip(this, zip_path, folderPathall);
                            String fontpath = FolderDirectories.get_NGAGE_FOLDER_FONTS();
                            TextAreaData textAreaData = master.getTextAreaData();
                            if (textAreaData != null) {
                                String zip = textAreaData.getTextarea_font_zip();
                                if (zip != null) {
                                    boolean isfontThere = UtilFunctions.getInstance().checkPackExistFont(activity, fontpath, zip);
                                    if (!isfontThere) {
                                        UtilFunctions.getInstance().downloadFonts(this, zip);
                                    }
                                }
                            }
                            listGold.get(i).setStatus("Downloading");
                            if (adapterGold != null) {
                                adapterGold.notifyDataSetChanged();
                            }
                        }

                    }
                } else {
                    // Gold removal mirrors the free removal, including the final check that
                    // deletes a category folder left with one entry.
                    isAllGold = false;
                    tvdownload_all_gold.setText("Download All Gold");
                    if (appThemeContainer != null && !appThemeContainer.getApp_head_bgclr().equalsIgnoreCase("")) {
                        GradientDrawable bgShape = (GradientDrawable) tvdownload_all_gold.getBackground();
                        bgShape.setColor(Color.parseColor(appThemeContainer.getApp_head_bgclr()));
                    }
                    for (int i = 0; i < listGold.size(); i++) {
                        zip_path = listGold.get(i).getZip_path();
                        folderPathall = folderPathmain + "/" + listGold.get(i).getCat_id();
                        boolean isPackExist = UtilFunctions.getInstance().checkPackExist(folderPathall, zip_path);
                        if (isPackExist) {
                            UtilFunctions.getInstance().deletePack(new File(folderPathall + "/" + zip_path.substring(zip_path.lastIndexOf("/") + 1, zip_path.lastIndexOf("."))));
                            File delzip = new File(folderPathall + "/" + zip_path.substring(zip_path.lastIndexOf("/") + 1, zip_path.lastIndexOf(".")) + ".zip");
                            if (delzip.exists()) {
                                delzip.delete();

                            }
                            if (adapterGold != null) {
                                adapterGold.notifyDataSetChanged();
                            }
                        }
                    }
                    String collfolderpath = folderPathmain + "/" + listGold.get(0).getCat_id();
                    File packFolderToDelete = new File(collfolderpath);
                    File[] filenum = packFolderToDelete.listFiles();
                    if (filenum != null && filenum.length == 1) {
                        UtilFunctions.getInstance().deletePack(packFolderToDelete);

                    }

                }
            } else {
                showpopupSubscribe(listGold.get(0).getFeatures_id(), "3");
            }

        } else if (v.getId() == R.id.storepreview_tv_opendrawer) {
            // A null language list is replaced with an empty one so the dialog can still open.
            if (listlanguageInfosticker == null) {
                listlanguageInfosticker = new ArrayList<>();
            }
            ArrayList<LanguageInfoStickers> list = listlanguageInfosticker;
            LanguageDialog languageDialog = LanguageDialog.getInstance();
            // The dialog preselects the language the current list was loaded with.
            languageDialog.setCurrentLanguage(selectedLangs);
            languageDialog.createDialog(this);
            languageDialog.langlistDialog(list, new OnLangDialogClicked() {
                @Override
                public void onFilterOk(String envLang) {
                    languageDialog.closeDialog();
                    // An empty selection shows an alert and keeps the current list. Any other
                    // value reloads the store filtered by that language.
                    if (envLang.equals("")) {
                        UtilFunctions.getInstance().showAlert(KomimeStorePreview.this, "Please select language.");
                    } else {
                        initStoreData(true, envLang);
                    }
                }

                @Override
                public void onCancel() {
                    languageDialog.closeDialog();
                }
            });
            languageDialog.showDialog();

        } else if (v.getId() == R.id.tvdownload_all_Unpublish) {
            String zip_path;
            // Unpublished packs download and remove like the free ones, with no feature check. The
            // button goes back to the store_bg drawable on removal.
            if (!isAllUnpublish) {

                for (int i = 0; i < listUnpublish.size(); i++) {
                    zip_path = listUnpublish.get(i).getZip_path();
                    Master master = listUnpublish.get(i);
                    folderPathall = folderPathmain + "/" + master.getCat_id();
                    boolean isPackExist = UtilFunctions.getInstance().checkPackExist(folderPathall, zip_path);
                    if (!isPackExist) {
                        UtilFunctions.getInstance().downloadKomimeZip(this, zip_path, folderPathall);
                        String fontpath = FolderDirectories.get_NGAGE_FOLDER_FONTS();
                        TextAreaData textAreaData = master.getTextAreaData();
                        if (textAreaData != null) {
                            String zip = textAreaData.getTextarea_font_zip();
                            if (zip != null) {
                                boolean isfontThere = UtilFunctions.getInstance().checkPackExistFont(activity, fontpath, zip);
                                if (!isfontThere) {
                                    UtilFunctions.getInstance().downloadFonts(this, zip);
                                }
                            }
                        }
                        listUnpublish.get(i).setStatus("Downloading");
                        if (adapterunpublish != null) {
                            adapterunpublish.notifyDataSetChanged();
                        }
                    }

                }
            } else {

                isAllUnpublish = false;
                tvdownload_all_Unpublish.setText("Download All");
                tvdownload_all_Unpublish.setBackgroundResource(R.drawable.store_bg);
                for (int i = 0; i < listUnpublish.size(); i++) {
                    zip_path = listUnpublish.get(i).getZip_path();
                    folderPathall = folderPathmain + "/" + listUnpublish.get(i).getCat_id();
                    boolean isPackExist = UtilFunctions.getInstance().checkPackExist(folderPathall, zip_path);
                    if (isPackExist) {
                        UtilFunctions.getInstance().deletePack(new File(folderPathall + "/" + zip_path.substring(zip_path.lastIndexOf("/") + 1, zip_path.lastIndexOf("."))));
                        File delzip = new File(folderPathall + "/" + zip_path.substring(zip_path.lastIndexOf("/") + 1, zip_path.lastIndexOf(".")) + ".zip");
                        if (delzip.exists()) {
                            delzip.delete();

                        }
                        if (adapterunpublish != null) {
                            adapterunpublish.notifyDataSetChanged();
                        }
                    }
                }

                // The folder-cleanup rule is the same as for free and gold: delete the first
                // item's category folder when exactly one entry remains.
                String collfolderpath = folderPathmain + "/" + listUnpublish.get(0).getCat_id();
                File packFolderToDelete = new File(collfolderpath);
                File[] filenum = packFolderToDelete.listFiles();
                if (filenum != null && filenum.length == 1) {
                    UtilFunctions.getInstance().deletePack(packFolderToDelete);

                }
            }


        }
    }

    /**
     * Shows a non-cancelable popup for a tier: "3" gold, "2" silver, "4" platinum, "5" titanium.
     * Any other tier leaves both texts null. OK opens the online detail for feature_id, and the
     * other button just closes the popup.
     */
    private void showpopupSubscribe(final String feature_id, String TierValue) {
        String tierHead = null;
        String tierSubHead = null;
        if (TierValue.equals("3")) {
            tierHead = goldHdr != null ? goldHdr : "Gold Tier";
            tierSubHead = goldSubHdr != null ? goldSubHdr : "Gold Tier is a Premium Feature. Please go to the Premium Feature Store to purchase.";
        } else if (TierValue.equals("2")) {
            tierHead = slvrHdr != null ? slvrHdr : "Silver Tier";
            tierSubHead = slvrSubHdr != null ? slvrSubHdr : "Silver Tier is a Premium Feature. Please go to the Premium Feature Store to purchase.";
        } else if (TierValue.equals("4")) {
            tierHead = pltHdr != null ? pltHdr : "Platinum Tier";
            tierSubHead = pltSubHdr != null ? pltSubHdr : "Platinum Tier is a Premium Feature. Please go to the Premium Feature Store to purchase.";
        } else if (TierValue.equals("5")) {
            tierHead = titaHdr != null ? titaHdr : "Titanium Tier";
            tierSubHead = titaSubHdr != null ? titaSubHdr : "Titanium Tier is a Premium Feature. Please go to the Premium Feature Store to purchase.";
        }
        AppThemeClass appThemeClass = NgageApplication.getInstance().getThemeClass();
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(activity.getLayoutInflater().inflate(
                R.layout.mute_popup, null));
        final Window window = dialog.getWindow();
        // The dialog is 90 percent of the screen width; for example, a 1080-pixel screen gives
        // (int)(1080 / 100 * 90) = 972 pixels.
        int dialogWidth = (int) (UtilFunctions.getInstance().getScreenWidth(activity) / 100.0f * 90.0f);
        dialog.getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        TextView contentTextView = (TextView) dialog.findViewById(R.id.textcontent);
        Button btnNo = (Button) dialog.findViewById(R.id.button_clearconversation_cancel);

        contentTextView.setText(tierSubHead);
        ((TextView) dialog.findViewById(R.id.header_clearconversation)).setText(tierHead);
        Button buttonOK = (Button) dialog.findViewById(R.id.button_clearconversation_ok);

        buttonOK.setTypeface(SvgFont.getTypeFace(activity));
        // The OK button shows a glyph from the SVG icon font instead of a word.
        buttonOK.setText("\ue618");
        UtilFunctions.getInstance().initTheme(dialog, appThemeClass);

        btnNo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        buttonOK.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                new PremiumFeatureHelper().callFeatureDetailOnline(feature_id, "", activity);

            }
        });
        // isDestroyed is consulted only on API 18 and above; older versions show the dialog
        // whenever activity is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (activity != null && !activity.isDestroyed()) {
                dialog.show();
            }
        } else if (activity != null) {
            dialog.show();
        }
    }

    /**
     * Returns RESULT_OK with the category id and index only after an update broadcast set
     * refreshStore, otherwise RESULT_CANCELED. catId must be an integer string, since
     * Integer.parseInt throws otherwise.
     */
    @Override
    public void onBackPressed() {
        if (refreshStore) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra(KEY_CATID, Integer.parseInt(catId));
            returnIntent.putExtra(KEY_INDEX, index);
            setResult(Activity.RESULT_OK, returnIntent);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        finish();
    }

    /**
     * Reacts to ASSETUPDATE broadcasts, which the shown code registers for. It flags the store for
     * refresh, redraws the three grids and recounts each non-empty list from disk to reset its
     * isAll flag and bulk button.
     */
    public class Updater extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            refreshStore = true;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (adapterGold != null) {
                adapterGold.notifyDataSetChanged();
            }
            if (adapterunpublish != null) {
                adapterunpublish.notifyDataSetChanged();
            }
            // The null checks cover a broadcast that arrives before the first load has filled the
            // lists.
            if (listFree != null && listFree.size() > 0) {
                int totalInPackFree = listFree.size();
                int totalDownloadedFree = 0;
                for (int i = 0; i < totalInPackFree; i++) {
                    String zipUrlFree = listFree.get(i).getZip_path();
                    folderPath = folderPathmain + "/" + listFree.get(i).getCat_id();
                    boolean isPackExistFree = UtilFunctions.getInstance().checkPackExist(folderPath, zipUrlFree);
                    if (isPackExistFree) {
                        totalDownloadedFree++;
                    }
                    // The status is set inside the loop for every item, whether or not
                    // checkPackExist found its pack.
                    listFree.get(i).setStatus("Downloaded");
                }

                // Example: 4 free packs with 4 on disk switch the button to red "Remove All Free";
                // 3 of 4 keep the themed "Download All Free".
                if (totalInPackFree == totalDownloadedFree) {
                    isAllFree = true;
                    tvdownload_all.setText("Remove All Free");
                    GradientDrawable bgShape = (GradientDrawable) tvdownload_all.getBackground();
                    bgShape.setColor(Color.parseColor("#ff0000"));
                } else {
                    isAllFree = false;
                    tvdownload_all.setText("Download All Free");
                    if (appThemeContainer != null && !appThemeContainer.getApp_head_bgclr().equalsIgnoreCase("")) {
                        GradientDrawable bgShape = (GradientDrawable) tvdownload_all.getBackground();
                        bgShape.setColor(Color.parseColor(appThemeContainer.getApp_head_bgclr()));
                    }
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

            }
            if (listGold != null && listGold.size() > 0) {
                int totalInPackGold = listGold.size();
                int totalDownloadedGold = 0;
                for (int i = 0; i < totalInPackGold; i++) {
                    String zipUrlGold = listGold.get(i).getZip_path();
                    folderPath = folderPathmain + "/" + listGold.get(i).getCat_id();
                    boolean isPackExistGold = UtilFunctions.getInstance().checkPackExist(folderPath, zipUrlGold);
                    if (isPackExistGold) {
                        totalDownloadedGold++;
                    }
                    listGold.get(i).setStatus("Downloaded");
                }

                // Gold recount follows the same rule; any missing pack keeps the themed download
                // label.
                if (totalInPackGold == totalDownloadedGold) {
                    isAllGold = true;
                    tvdownload_all_gold.setText("Remove All Gold");
                    GradientDrawable bgShape = (GradientDrawable) tvdownload_all_gold.getBackground();
                    bgShape.setColor(Color.parseColor("#ff0000"));
                } else {
                    isAllGold = false;
                    tvdownload_all_gold.setText("Download All Gold");
                    if (appThemeContainer != null && !appThemeContainer.getApp_head_bgclr().equalsIgnoreCase("")) {
                        GradientDrawable bgShape = (GradientDrawable) tvdownload_all_gold.getBackground();
                        bgShape.setColor(Color.parseColor(appThemeContainer.getApp_head_bgclr()));
                    }
                }
                if (adapterGold != null) {
                    adapterGold.notifyDataSetChanged();
                }
            }

            // totalInPackGold and totalDownloadedGold here count the unpublished list, not gold.
            if (listUnpublish != null && listUnpublish.size() > 0) {
                int totalInPackGold = listUnpublish.size();
                int totalDownloadedGold = 0;
                for (int i = 0; i < totalInPackGold; i++) {
                    String zipUrlUnpublish = listUnpublish.get(i).getZip_path();
                    folderPath = folderPathmain + "/" + listUnpublish.get(i).getCat_id();
                    boolean isPackExistGold = UtilFunctions.getInstance().checkPackExist(folderPath, zipUrlUnpublish);
                    if (isPackExistGold) {
                        totalDownloadedGold++;
                    }
                    listUnpublish.get(i).setStatus("Downloaded");
                }

                // All unpublished packs present switches to "Remove All" on store_bg_red;
                // otherwise "Download All" on store_bg.
                if ((totalInPackGold) == totalDownloadedGold) {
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
            }


        }
    }


}
