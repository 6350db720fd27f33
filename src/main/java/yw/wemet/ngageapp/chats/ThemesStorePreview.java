/*
 * Shows a store preview of downloadable theme packs for one category, split into free, gold and
 * unpublished grids, each with a "Download All"/"Remove All" button. onCreate calls init only when
 * read-storage permission is already granted; otherwise it calls checkStoragePermission instead.
 * init reads the intent extras, then findViewById binds views, loads localized labels and starts
 * the first network load. The ThemeHelper response comes back through themelistner. It reconciles
 * installed packs in updateDelete, sorts packs into tiers by price id and sets up the grids and
 * buttons. onClick downloads or deletes whole tiers. The Updater receiver, registered only between
 * onResume and onPause, recounts packs on disk after asset broadcasts and sets refreshThemeStore,
 * which makes onBackPressed return RESULT_OK.
 */
package yw.wemet.ngageapp.chats;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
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

import org.json.JSONArray;

import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.SvgFont;
import yw.wemet.ngageapp.apiservice.ThemeModal.ThemeDetail;
import yw.wemet.ngageapp.chats.adapter.ImageLoader;
import yw.wemet.ngageapp.model.LanguageDialog;
import yw.wemet.ngageapp.model.OnLangDialogClicked;
import yw.wemet.ngageapp.options.PremiumFeatureHelper;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.util.ui_util.GUIUtils;

/**
 * Implements View.OnClickListener so that one onClick method handles the back button, the three
 * tier buttons and the language drawer, dispatching on the view id.
 */
public class ThemesStorePreview extends NgageBaseFragmentActivity implements
        View.OnClickListener {
    /**
     * Result extra keys written by onBackPressed only when refreshThemeStore is set.
     * KEY_THEME_CATID carries subcatId, not catId.
     */
    public static final String KEY_THEME_CATID = "theme_catid";
    public static final String KEY_THEME_INDEX = "theme_index";
    GradientDrawable gd;
    GradientDrawable gd1;
    GradientDrawable gd2;

    private ExpandableHeightGridView gridStorePics;
    private ExpandableHeightGridView gridStoreunpublish;
    private ExpandableHeightGridView gridStoreGold;
    private TextView txtTitle, txtfreedesc, txtgolddesc;
    private TextView txtDesc;
    private TextView txtDownload;
    private ImageView imvLogo;
    private Intent i;
    /**
     * Filled from intent extras in init; each stays null when its extra is absent, and the later
     * view setup skips null title, description and icon.
     */
    private String assetName, assetIcon, catId, subcatId, description, zipUrl;
    private boolean isStore, frmOutsideNgage;
    ArrayList<ThemeDetail> stickersList;
    /**
     * One adapter per grid (free, gold, unpublished). They are null until the first store response
     * reaches initTheme, which is why the click handler and the receiver null-check them.
     */
    private StorePreviewThemeAdapter adapter, adaptergold, adapterunpublish, adaptersilver;
    public StorePreviewThemeAdapter adapterplatinum;
    private TextView txtPrice, tvdownload_all, tvdownload_all_gold, tvdownload_all_platinum, tvdownload_all_Unpublish, tvName, imvSearch;
    /**
     * index is only echoed back in the result intent. themeflag comes from the "flag" extra,
     * defaults to 1, and chooses the header text.
     */
    private int index,themeflag;
    /**
     * folderPath is shared scratch state that is overwritten by the loops in showPublish,
     * showUnpublish, updateDelete, onClick and the receiver. folderPathmain is set in initTheme,
     * so it is null before the first response arrives.
     */
    private String folderPath, folderPathmain;
    private RelativeLayout ll;
    private String body;
    ProgressBar progressBar;
    private TextView textHint, storepreview_tv_opendrawer;
    private Button imvBack;
    /**
     * All three flags are recomputed from disk counts in showPublish, showUnpublish and the
     * receiver. A remove click resets its flag to false before deleting, so the next click
     * downloads.
     */
    private boolean isAllGold, isAllFree, isAllUnpublish; // if true display "Remove All", else display "Download All"
    String netwrkisuLbl;
    /**
     * App language code read from default shared preferences under "LangCode", defaulting to 0. It
     * keys the label lookups and is the unfiltered language used by initStorePreview.
     */
    private int langcode;
    private Updater updater;

    private RelativeLayout rlProgressBar;
    private RelativeLayout rlGridView;
    private JSONArray languageArry;
    private String selectedLangs;
    private FilterAdapter filterAdapter;
    private ArrayList<FilterLgng> filterListList = new ArrayList<FilterLgng>();
    private ArrayList<FilterLgng> filterList = new ArrayList<FilterLgng>();
    private ArrayList<String> checklist, checklistname;
    private LinearLayout ll_gridgold;
    private LinearLayout ll_gridfree;
    private LinearLayout ll_gridUnPublish;
    String filename = null;
    String apptheme_freeAlrt = null;
    String apptheme_goldAlrt = null;

    /**
     * Rebuilt from scratch on every store response in initTheme. They are null before the first
     * response, so the receiver checks for null, while onClick assumes a response has already
     * arrived.
     */
    private ArrayList<ThemeDetail> listfree;
    private ArrayList<ThemeDetail> listGold;
    private ArrayList<ThemeDetail> listUnpublish;

    boolean isdownloadmore = false;
    private String header;
    /**
     * goldHdr and goldSubHdr title the gold upgrade popup; when either is null, showThemePopup
     * uses fixed English text instead.
     */
    private String goldHdr, goldSubHdr, tabid;
    /**
     * Language options delivered with the store response. The drawer handler replaces a null list
     * with an empty one before opening the dialog.
     */
    private List<LanguageInfoStickers> listlanguageInfosticker;
    String textfree;
    String textgold;
    private int STORE_CHAT_THEME = 101;
    /**
     * Set by the Updater receiver whenever an asset broadcast arrives; onBackPressed reads it to
     * choose between RESULT_OK with extras and RESULT_CANCELED.
     */
    private boolean refreshThemeStore = false;

    /**
     * Self reference assigned at the start of findViewById and used as the Context for adapters,
     * dialogs and helper calls; it is null until that method runs.
     */
    private ThemesStorePreview activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated before the permission check, so the content view exists even on
        // the path where init is deferred.
        setContentView(R.layout.store_preview);
        // Only the already-granted path continues into init, which binds views and starts loading;
        // otherwise checkStoragePermission runs instead.
        if (ContextCompat.checkSelfPermission(ThemesStorePreview.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED)
        {
            checkStoragePermission();
        } else
        {
            init();
        }

    }

    private void init() {
        // Each field below is assigned only when its extra is present, so a missing extra leaves
        // the field at its default (null, false or 0).
        i = getIntent();
        if (i.hasExtra("subcat_icon"))
            assetName = i.getStringExtra("subcat_name");
        if (i.hasExtra("subcat_icon"))
            assetIcon = i.getStringExtra("subcat_icon");
        if (i.hasExtra("cat_id"))
            catId = i.getStringExtra("cat_id");
        if (i.hasExtra("subcat_id"))
            subcatId = i.getStringExtra("subcat_id");
        if (i.hasExtra("descr"))
            description = i.getStringExtra("descr");
        if (i.hasExtra("zipurl"))
            zipUrl = i.getStringExtra("zipurl");
        if (i.hasExtra("isStore"))
            isStore = i.getBooleanExtra("isStore", false);
        if (i.hasExtra("isdownloadmore"))
            isdownloadmore = i.getBooleanExtra("isdownloadmore", false);
        if (i.hasExtra("index"))
            index = i.getIntExtra("index", 0);
        // Read through getIntent() directly rather than the cached i; the result is the same
        // intent.
        if (getIntent().hasExtra("OUTSIDENGAGE")) {
            frmOutsideNgage = getIntent().getBooleanExtra("OUTSIDENGAGE", false);
        }
        if (i != null) {
            if (i.hasExtra("tabid")) {
                tabid = i.getStringExtra("tabid");

            }
        }
        // Must come after the extras are read, because the view setup uses catId for the header
        // and zipUrl for the installed-pack check.
        findViewById();

    }


    /**
     * Overloads Activity.findViewById with a no-argument version, so the id-based calls inside
     * still resolve to the framework method. It binds views, wires click listeners, fills
     * localized labels, applies the header color and ends by starting the unfiltered load.
     */
    private void findViewById() {
        // Assigned first because the preference, database and adapter calls below use activity as
        // their Context.
        activity = ThemesStorePreview.this;
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        imvLogo = (ImageView) findViewById(R.id.storepreview_imvMenu);
        txtTitle = (TextView) findViewById(R.id.storepreview_textTitle);
        txtDesc = (TextView) findViewById(R.id.storepreview_textDesc);
        txtDownload = (TextView) findViewById(R.id.storepreview_textDownload);
        txtfreedesc = (TextView) findViewById(R.id.storepreview_txtfreedesc);
        txtgolddesc = (TextView) findViewById(R.id.storepreview_txtgolddesc);
        tvdownload_all = (TextView) findViewById(R.id.tvdownload_all);
        storepreview_tv_opendrawer = (TextView) findViewById(R.id.storepreview_tv_opendrawer);
        storepreview_tv_opendrawer.setOnClickListener(this);
        storepreview_tv_opendrawer.setVisibility(View.VISIBLE);
        tvdownload_all.setOnClickListener(this);
        tvdownload_all_gold = (TextView) findViewById(R.id.tvdownload_all_gold);
        imvSearch=findViewById(R.id.imvSearch);
        imvSearch.setVisibility(View.INVISIBLE);
        tvName = findViewById(R.id.tv_name);
        // A "flag" of 0 shows the fixed device-makeover label. Any other value, including the
        // default 1, asks SetStoreHeader for a header derived from catId.
        themeflag = getIntent().getIntExtra("flag",1);
        if (themeflag == 0) {
            tvName.setText(MainApp.getInstance().getString(R.string.deviceMakeOverLabel));
        }else {
            tvName.setText(SetStoreHeader.setSectionOnTextview(catId, null, this));
        }
        tvdownload_all_gold.setOnClickListener(this);
        tvdownload_all_platinum = (TextView) findViewById(R.id.tvdownload_all_platinum);
        tvdownload_all_platinum.setOnClickListener(this);
        tvdownload_all_Unpublish = (TextView) findViewById(R.id.tvdownload_all_Unpublish);
        tvdownload_all_Unpublish.setOnClickListener(this);

        langcode = PreferenceManager.getDefaultSharedPreferences(activity)
                .getInt("LangCode", 0);
        // Label maps are fetched per page key and language code. Each label is applied only when
        // its key is present, so a missing translation leaves the layout's default text in place.
        DBOpenHelper dbOpenHelper = new DBOpenHelper(activity);
        HashMap<String, String> storepkgmap = dbOpenHelper.getLanguageForPage("22", langcode);
        if (storepkgmap.containsKey("sticker_gallery_download_text"))
            txtDownload.setText(storepkgmap.get("sticker_gallery_download_text"));
        HashMap<String, String> storthememap = dbOpenHelper.getLanguageForPage("44", langcode);
        if (storthememap != null && storthememap.containsKey("StckrFrCat"))
            ((TextView) findViewById(R.id.store_free)).setText(storthememap.get("StckrFrCat"));
        if (storthememap != null && storthememap.containsKey("StckrGldCat"))
            ((TextView) findViewById(R.id.tv_gold)).setText(storthememap.get("StckrGldCat"));
        if (storthememap != null && storthememap.containsKey("appthemefreeAlrt"))
            apptheme_freeAlrt = storthememap.get("appthemefreeAlrt");
        if (storthememap != null && storthememap.containsKey("appthemeGldAlrt"))
            apptheme_goldAlrt = storthememap.get("appthemeGldAlrt");

        // Falls back to the English "Network Issue" title when the notification page has no
        // translation for netwrkisuLbl.
        HashMap<String, String> notificationmap = dbOpenHelper.getLanguageForPage("25", langcode);
        if (notificationmap != null && notificationmap.containsKey("netwrkisuLbl")) {
            netwrkisuLbl = notificationmap.get("netwrkisuLbl");
        } else {
            netwrkisuLbl = "Network Issue";
        }


        txtDownload.setOnClickListener(this);
        ll_gridfree = (LinearLayout) findViewById(R.id.ll_gridfree);
        ll_gridgold = (LinearLayout) findViewById(R.id.ll_gridgold);
        ll = (RelativeLayout) findViewById(R.id.ll);

        // appThemeContainer comes from the base activity. When it supplies a non-empty header
        // color, that single color tints the header bar, the status bar and the spinner, and
        // Color.parseColor throws on a malformed value.
        if (appThemeContainer != null && appThemeContainer.getApp_head_bgclr() != null) {
            if (!appThemeContainer.getApp_head_bgclr().equalsIgnoreCase("")) {
                ll.setBackgroundColor(Color.parseColor(appThemeContainer.getApp_head_bgclr()));
                GUIUtils.setStatusBarColor(this, Color.parseColor(appThemeContainer.getApp_head_bgclr()));
                progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(appThemeContainer.getApp_head_bgclr()), PorterDuff.Mode.MULTIPLY);

            }
        }

        ll_gridUnPublish = (LinearLayout) findViewById(R.id.ll_gridUnPublish);
        rlProgressBar = (RelativeLayout) findViewById(R.id.rlprogressBar);
        rlGridView = (RelativeLayout) findViewById(R.id.storepreview_rlGridview);

        // One grid per price tier, each set expanded so that all three can sit inside the same
        // scrolling page.
        gridStorePics = (ExpandableHeightGridView) findViewById(R.id.storepreview_gridview);
        gridStorePics.setExpanded(true);
        gridStoreGold = (ExpandableHeightGridView) findViewById(R.id.storepreview_gridview_gold);
        gridStoreGold.setExpanded(true);

        gridStoreunpublish = (ExpandableHeightGridView) findViewById(R.id.storepreview_gridview_unpublish);
        gridStoreunpublish.setExpanded(true);
        imvBack = (Button) findViewById(R.id.imvBack);
        // The back button draws its glyph from the SvgFont typeface, so the text set here is an
        // icon code point rather than readable text.
        imvBack.setTypeface(SvgFont.getTypeFace(this));
        imvBack.setText("\ue6ce");
        imvBack.setOnClickListener(ThemesStorePreview.this);

        // Checks whether the pack from the launching intent is already installed in the sticker
        // folder; if it is, the single download button becomes a red remove button.
        folderPath = FolderDirectories.get_NGAGE_FOLDER_STICKER();

        if (UtilFunctions.getInstance().checkPackExist(folderPath, zipUrl)) {

            int selectedId = NgageApplication.getInstance().getLang_code();
            // Any non-zero app language code selects the localized remove label; 0 selects
            // English.
            String removelabel = (selectedId != 0) ? "हटा" : "Remove";
            txtDownload.setText(removelabel);
            txtDownload.setBackgroundColor(Color.RED);
        }
        if (assetName != null)
            txtTitle.setText(assetName);
        if (description != null)
            txtDesc.setText(description);
        if (assetIcon != null) {
            // The icon is requested at 100 by 100.
            ImageLoader.getInstance().loadImageWithHeightWidth(imvLogo,
                    assetIcon, 100, 100);
        }

        // The first load is unfiltered, so initStorePreview falls back to the user's own language
        // code.
        initStorePreview(false, "");
    }

    /**
     * Loads the store themes for the selected languages, or for the user's language when not filtering.
     */
    private void initStorePreview(boolean isfilter, String selected_ids) {
        // Without a network connection only a modal alert is shown, and the grids keep whatever
        // they last displayed. With a network connection the spinner replaces the grid until
        // themelistner reports back.
        if (UtilFunctions.getInstance().isNetworkAvailable(getApplicationContext())) {
            rlProgressBar.setVisibility(View.VISIBLE);
            rlGridView.setVisibility(View.GONE);
            // selectedLangs is kept so the language dialog can preselect it; for example, an
            // unfiltered load with langcode 2 stores "2".
            if (isfilter) {
                selectedLangs = selected_ids;
            } else {
                selectedLangs = String.valueOf(langcode);
            }
            // Asynchronous: the results arrive later in themelistner.onLoadStoreResponse, which
            // restores the grid visibility.
            ThemeHelper.getinstance().loadStorePreviewtheme(this, themelistner, catId, subcatId, false, selectedLangs, tabid);
        } else {
            UtilFunctions.getInstance().showModAlert(activity, netwrkisuLbl, MainApp.getInstance().getString(R.string.nonetwork_articleComment), "\ue960");
        }

    }

    /**
     * Callback for the store request. The anonymous class also holds the private helpers
     * initTheme, showPublish, showUnpublish and showdownloadall, which read and write the
     * activity's fields.
     */
    ThemeListner themelistner = new ThemeListner() {
        @Override
        public void onLoadStoreResponse(ArrayList<ThemeDetail> stickersList, Context context, ArrayList<ThemeDetail> packsDetail, List<LanguageInfoStickers> listlanguage) {
            rlProgressBar.setVisibility(View.GONE);
            rlGridView.setVisibility(View.VISIBLE);
            ThemesStorePreview.this.stickersList = stickersList;
            ThemesStorePreview.this.listlanguageInfosticker = listlanguage;

            // Reconciles installed packs against packsDetail before initTheme counts what is on
            // disk for each tier.
            updateDelete(packsDetail, ThemesStorePreview.this.stickersList);
            initTheme(ThemesStorePreview.this.stickersList);
        }

        // Rebuilds the three tier lists on every response. It picks the root folder from catId
        // ("4" uses the themes folder, anything else the app-themes folder), chooses the
        // description texts and then refreshes the sections.
        private void initTheme(ArrayList<ThemeDetail> packDetai) {
            listfree = new ArrayList<ThemeDetail>();
            listGold = new ArrayList<ThemeDetail>();
            listUnpublish = new ArrayList<ThemeDetail>();


            if (catId.equalsIgnoreCase("4")) {
                folderPathmain = FolderDirectories.get_NGAGE_FOLDER_THEMES();
            } else {
                folderPathmain = FolderDirectories.get_NGAGE_FOLDER_APPTHEMES();
            }


            // The English fallbacks are used when the localized alert strings were not found in
            // findViewById.
            if (apptheme_freeAlrt != null) {
                textfree = apptheme_freeAlrt;
            }else {
                textfree = "Enjoy the following complimentary Makeovers available within this category.";
            }
            if (apptheme_goldAlrt != null) {
                textgold = apptheme_goldAlrt;
            }else {
            	textgold = "For access to the following Makeovers, subscribe and download to use the Gold subscription.";
            }
            // Packs are routed by price id: "1" goes to free, "3" to gold, "0" to unpublished, and
            // any other id is dropped. For example, ids "1", "3", "1" give two free packs and one
            // gold pack.
            if (packDetai.size() > 0) {
                for (int i = 0; i < packDetai.size(); i++) {

                    if (packDetai.get(i).getPrice_id().equals("1")) {
                        listfree.add(packDetai.get(i));
                    } else if (packDetai.get(i).getPrice_id().equals("3")) {
                        listGold.add(packDetai.get(i));
                    } else if (packDetai.get(i).getPrice_id().equals("0")) {
                        listUnpublish.add(packDetai.get(i));
                    }

                }
            }
            // The order matters: the two show methods set the section visibility and the button
            // labels first, and showdownloadall then decides which tier buttons remain visible.
            showPublish();
            showUnpublish();
            showdownloadall();

        }

        // For each non-empty tier, counts the packs already on disk under folderPathmain/<subcat
        // id>. When every pack is present the tier's button shows "Remove"; otherwise it shows
        // "Download". For example, 3 free packs with 3 on disk set isAllFree and show "Remove All
        // Free", while 2 of 3 show "Download All Free". An empty tier hides its section and button.
        private void showPublish() {
            int noOfSTicker = listfree.size();
            int isExit = 0;
            if (noOfSTicker > 0) {
                for (int i = 0; i < noOfSTicker; i++) {
                    String zipurl = listfree.get(i).getZipUrl();
                    folderPath = folderPathmain + "/" + listfree.get(i).getSubcat_id();
                    if (UtilFunctions.getInstance().checkPackExist(folderPath,
                            zipurl)) {
                        isExit++;
                    }
                }

                ll_gridfree.setVisibility(View.VISIBLE);

                txtfreedesc.setText(textfree);
                adapter = new StorePreviewThemeAdapter(activity, R.layout.store_item, listfree);
                gridStorePics.setAdapter(adapter);
                if (noOfSTicker == isExit) {
                    isAllFree = true;
                    tvdownload_all.setText("Remove All Free");
                    tvdownload_all.setBackgroundResource(R.drawable.store_bg_red);

                } else {
                    isAllFree = false;
                    tvdownload_all.setText("Download All Free");
                    tvdownload_all.setBackgroundResource(R.drawable.store_bg);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                ll_gridfree.setVisibility(View.GONE);
            }

            // The gold tier uses the same counting as the free tier, against the same
            // folderPathmain root.
            int noOfSTickergold = listGold.size();
            int isExitgold = 0;
            if (noOfSTickergold > 0) {
                for (int i = 0; i < noOfSTickergold; i++) {
                    String Zipurl = listGold.get(i).getZipUrl();
                    folderPath = folderPathmain + "/" + listGold.get(i).getSubcat_id();
                    if (UtilFunctions.getInstance().checkPackExist(folderPath,
                            Zipurl)) {
                        isExitgold++;
                    }
                }
                ll_gridgold.setVisibility(View.VISIBLE);
                txtgolddesc.setText(textgold);
                adaptergold = new StorePreviewThemeAdapter(activity, R.layout.store_item, listGold);
                gridStoreGold.setAdapter(adaptergold);
                if (adaptergold != null) {
                    adaptergold.notifyDataSetChanged();
                }
                if (noOfSTickergold == isExitgold) {
                    isAllGold = true;
                    tvdownload_all_gold.setText("Remove All Gold");
                    tvdownload_all_gold.setBackgroundResource(R.drawable.store_bg_red);

                } else {
                    isAllGold = false;
                    tvdownload_all_gold.setText("Download All Gold");
                    tvdownload_all_gold.setBackgroundResource(R.drawable.store_bg);

                }
                // Activation is checked only against the first gold pack's feature id and applies
                // to the whole tier. When the feature is inactive, the button is painted red even
                // if its text says "Download All Gold".
                boolean isLoadgold = UtilFunctions.getInstance().isFeatureActivated(activity, listGold.get(0).getFeatur_id());

                if (!isLoadgold) {
                    tvdownload_all_gold.setBackgroundResource(R.drawable.store_bg_red);
                }
            } else {
                ll_gridgold.setVisibility(View.GONE);
            }

        }

        // Same counting scheme as showPublish, except that existence is checked against each
        // pack's getZip_path, and no description text is set for this tier.
        private void showUnpublish() {
            int noOfSTicker = listUnpublish.size();

            int isExit = 0;
            if (noOfSTicker > 0) {
                for (int i = 0; i < noOfSTicker; i++) {
                    // Made visible for each pack while counting; showdownloadall may hide it again
                    // right afterward.
                    tvdownload_all_Unpublish.setVisibility(View.VISIBLE);
                    String zipurl = listUnpublish.get(i).getZip_path();
                    folderPath = folderPathmain + "/" + listUnpublish.get(i).getSubcat_id();
                    if (UtilFunctions.getInstance().checkPackExist(folderPath,
                            zipurl)) {
                        isExit++;
                    }
                }

                ll_gridUnPublish.setVisibility(View.VISIBLE);
                adapterunpublish = new StorePreviewThemeAdapter(activity, R.layout.store_item, listUnpublish);
                gridStoreunpublish.setAdapter(adapterunpublish);
                if (adapterunpublish != null) {
                    adapterunpublish.notifyDataSetChanged();
                }

                if (noOfSTicker == isExit) {
                    isAllUnpublish = true;
                    tvdownload_all_Unpublish.setText("Remove All");
                    tvdownload_all_Unpublish.setBackgroundResource(R.drawable.store_bg_red);

                } else {
                    isAllUnpublish = false;
                    tvdownload_all_Unpublish.setText("Download All");
                    tvdownload_all_Unpublish.setBackgroundResource(R.drawable.store_bg);
                }
            } else {
                ll_gridUnPublish.setVisibility(View.GONE);
            }


        }

        // The unpublished button appears only when there are no free or gold packs. For example, 0
        // free, 2 gold and 3 unpublished packs show the gold button and hide the unpublished one,
        // even though the unpublished grid stays visible. With all three lists empty, no
        // visibility changes here.
        private void showdownloadall() {
            if (listfree.size() > 0 || listGold.size() > 0) {
                tvdownload_all_Unpublish.setVisibility(View.GONE);
                if (listfree.size() > 0) {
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
    };

    /**
     * For each pack in packsDetail, the installed copy at themes/<change cat id>/<asset id> is
     * examined. Subscription "0" only deletes that copy. Any other subscription deletes it and
     * re-downloads a replacement zip into themes/<change cat id>. The download happens only when
     * the change feature id is "0" or that feature is activated. Nothing happens for packs not on
     * disk.
     */
    private void updateDelete(ArrayList<ThemeDetail> packsDetail, ArrayList<ThemeDetail> stickersList) {
        // kept across iterations: a pack with no matching entry reuses the last found link
        String newLink = null;
        if (catId.equalsIgnoreCase("4")) {
            for (int i = 0; i < packsDetail.size(); i++) {
                String subscription = packsDetail.get(i).getAsset_subscription();
                String changecatId = packsDetail.get(i).getAsset_change_catid();
                String assetid = packsDetail.get(i).getAsset_id();
                String changesFeature = packsDetail.get(i).getAsset_change_features_id();
                // Both branches build this path under the themes folder, whatever catId is.
                String filePath = FolderDirectories.get_NGAGE_FOLDER_THEMES() + "/" + changecatId + "/" + assetid;

                // For example, a pack with change cat id "12" and asset id "7" is removed from
                // themes/12/7 only if that path exists.
                if (subscription.equalsIgnoreCase("0")) {
                    File f = new File(filePath);
                    if (f.exists()) {

                        UtilFunctions.getInstance().deletePack(new File(filePath));
                    }
                } else {
                    File f = new File(filePath);
                    if (f.exists()) {

                        UtilFunctions.getInstance().deletePack(new File(filePath));
                        // Takes the first stickersList entry whose theme id matches the change cat
                        // id. This branch matches on getThemeId, while the branch below matches on
                        // getSubcat_id.
                        for (int j = 0; j < stickersList.size(); j++) {
                            if (changecatId.equalsIgnoreCase(stickersList.get(j).getThemeId())) {
                                newLink = stickersList.get(j).getZipUrl();
                                break;
                            }
                        }
                        folderPath = FolderDirectories.get_NGAGE_FOLDER_THEMES() + "/" + changecatId;
                        // A change feature id of "0" downloads unconditionally; any other id
                        // downloads only when isFeatureActivated reports it active.
                        if (changesFeature.equalsIgnoreCase("0")) {
                            UtilFunctions.getInstance().downloadStickerSingleZip(activity, newLink, folderPath, false);

                        } else {
                            boolean isFutureLock = UtilFunctions.getInstance().isFeatureActivated(activity, changesFeature);
                            if (isFutureLock) {
                                UtilFunctions.getInstance().downloadStickerSingleZip(activity, newLink, folderPath, false);
                            }
                        }
                    }
                }
            }
        } else {
            // Identical to the branch above except that the replacement is matched by subcat id
            // instead of theme id.
            for (int i = 0; i < packsDetail.size(); i++) {
                String subscription = packsDetail.get(i).getAsset_subscription();
                String changecatId = packsDetail.get(i).getAsset_change_catid();
                String assetid = packsDetail.get(i).getAsset_id();
                String changesFeature = packsDetail.get(i).getAsset_change_features_id();
                String filePath = FolderDirectories.get_NGAGE_FOLDER_THEMES() + "/" + changecatId + "/" + assetid;

                if (subscription.equalsIgnoreCase("0")) {
                    File f = new File(filePath);
                    if (f.exists()) {

                        UtilFunctions.getInstance().deletePack(new File(filePath));
                    }
                } else {
                    File f = new File(filePath);
                    if (f.exists()) {

                        UtilFunctions.getInstance().deletePack(new File(filePath));
                        for (int j = 0; j < stickersList.size(); j++) {
                            if (changecatId.equalsIgnoreCase(stickersList.get(j).getSubcat_id())) {
                                newLink = stickersList.get(j).getZipUrl();
                                break;
                            }
                        }
                        folderPath = FolderDirectories.get_NGAGE_FOLDER_THEMES() + "/" + changecatId;
                        if (changesFeature.equalsIgnoreCase("0")) {
                            UtilFunctions.getInstance().downloadStickerSingleZip(activity, newLink, folderPath, false);

                        } else {
                            boolean isFutureLock = UtilFunctions.getInstance().isFeatureActivated(activity, changesFeature);
                            if (isFutureLock) {
                                UtilFunctions.getInstance().downloadStickerSingleZip(activity, newLink, folderPath, false);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imvBack) {
            onBackPressed();
        } else if (v.getId() == R.id.tvdownload_all) {
            // Download path for the free tier: packs already on disk are skipped, and each missing
            // pack is marked "Downloading" and its grid refreshed. isAllFree stays false here; the
            // Updater receiver flips it once the broadcasts report finished downloads.
            if (!isAllFree) {

                for (int i = 0; i < listfree.size(); i++) {
                    String zipurl = listfree.get(i).getZipUrl();
                    // For catId "4", one structure zip goes into themes/<subcat>, and only this
                    // path also changes the button text to "Downloading".
                    if (catId.equalsIgnoreCase("4")) {
                        folderPath = FolderDirectories.get_NGAGE_FOLDER_THEMES() + "/" + listfree.get(i).getSubcat_id();
                        if (!UtilFunctions.getInstance().checkPackExist(folderPath,
                                zipurl)) {

                            listfree.get(i).setStatus("Downloading");

                            tvdownload_all.setText("Downloading");
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            UtilFunctions.getInstance()
                                    .downloadSvgStructureZip(activity, zipurl, folderPath);
                        }
                    } else {
                        // For other categories, the zip goes into app-themes/<subcat> and the
                        // pack's chat theme is also fetched, with an extra target path under the
                        // associated-themes folder.
                        folderPath = FolderDirectories.get_NGAGE_FOLDER_APPTHEMES() + "/" + listfree.get(i).getSubcat_id();
                        String folderPathApp = FolderDirectories.get_NGAGE_FOLDER_ASSO_THEMES() + "/" + listfree.get(i).getSubcat_id();
                        if (!UtilFunctions.getInstance().checkPackExist(folderPath,
                                zipurl)) {

                            listfree.get(i).setStatus("Downloading");
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            UtilFunctions.getInstance()
                                    .downloadSvgStructureZip(activity, zipurl, folderPath);
                            UtilFunctions.getInstance()
                                    .downloadAppthemeSingleZip(activity, zipurl, listfree.get(i).getChattheme(), folderPath, folderPathApp);
                        }
                    }


                }


            } else {
                // Remove path: the flag and label are reset first, then each installed pack is
                // deleted. For example, zip url ".../abc.zip" for subcat 9 deletes
                // folderPathmain/9/abc and folderPathmain/9/abc.zip.
                isAllFree = false;
                tvdownload_all.setText("Download All Free");
                tvdownload_all.setBackgroundResource(R.drawable.store_bg);
                for (int i = 0; i < listfree.size(); i++) {
                    String zipurl = listfree.get(i).getZipUrl();
                    folderPath = folderPathmain + "/" + listfree.get(i).getSubcat_id();
                    if (UtilFunctions.getInstance().checkPackExist(folderPath, zipurl)) {

                        UtilFunctions.getInstance().deletePack(new File(
                                folderPath + "/" + zipurl.substring(zipurl.lastIndexOf("/") + 1, zipurl.lastIndexOf("."))));
                        File f = new File(folderPath + "/"
                                + zipurl.substring(zipurl.lastIndexOf("/") + 1, zipurl.lastIndexOf("."))
                                + ".zip");
                        if (f.exists()) {
                            f.delete();
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                // Afterward, only the first free pack's subcat folder is checked, and that folder
                // is deleted when nothing is left in it.
                String f = folderPathmain + "/" + listfree.get(0).getSubcat_id();
                File file = new File(f);
                File[] listFiles = file.listFiles();

                if (listFiles.length == 0) {

                    UtilFunctions.getInstance().deletePack(file);
                }
            }
        } else if (v.getId() == R.id.tvdownload_all_gold) {
            // Gold downloads and removals are gated on the first gold pack's feature. When the
            // feature is not activated, the upgrade popup is shown instead and nothing is
            // downloaded or deleted.
            String featurId = listGold.get(0).getFeatur_id();
            boolean isLoadgold = UtilFunctions.getInstance().isFeatureActivated(activity, featurId);

            if (isLoadgold) {
                // Same per-category download steps as the free tier, applied to listGold and
                // adaptergold.
                if (!isAllGold) {
                    for (int i = 0; i < listGold.size(); i++) {
                        {
                            String zipurl = listGold.get(i).getZipUrl();
                            if (catId.equalsIgnoreCase("4")) {
                                folderPath = FolderDirectories.get_NGAGE_FOLDER_THEMES() + "/" + listGold.get(i).getSubcat_id();
                                if (!UtilFunctions.getInstance().checkPackExist(folderPath,
                                        zipurl)) {

                                    listGold.get(i).setStatus("Downloading");

                                    tvdownload_all_gold.setText("Downloading");
                                    if (adaptergold != null) {
                                        adaptergold.notifyDataSetChanged();
                                    }
                                    UtilFunctions.getInstance()
                                            .downloadSvgStructureZip(activity, zipurl, folderPath);
                                }
                            } else {
                                folderPath = FolderDirectories.get_NGAGE_FOLDER_APPTHEMES() + "/" + listGold.get(i).getSubcat_id();
                                String folderPathApp = FolderDirectories.get_NGAGE_FOLDER_ASSO_THEMES() + "/" + listGold.get(i).getSubcat_id();
                                if (!UtilFunctions.getInstance().checkPackExist(folderPath,
                                        zipurl)) {

                                    listGold.get(i).setStatus("Downloading");
                                    if (adaptergold != null) {
                                        adaptergold.notifyDataSetChanged();
                                    }
                                    UtilFunctions.getInstance()
                                            .downloadSvgStructureZip(activity, zipurl, folderPath);

                                    UtilFunctions.getInstance()
                                            .downloadAppthemeSingleZip(activity, zipurl, listGold.get(i).getChattheme(), folderPath, folderPathApp);
                                }
                            }

                        }

                    }

                } else {
                    // Same removal steps as the free tier, using folderPathmain, followed by the
                    // empty-folder check on the first gold pack's subcat folder.
                    isAllGold = false;

                    tvdownload_all_gold.setText("Download All Gold");
                    tvdownload_all_gold.setBackgroundResource(R.drawable.store_bg);

                    for (int i = 0; i < listGold.size(); i++) {
                        String zipurl = listGold.get(i).getZipUrl();
                        folderPath = folderPathmain + "/" + listGold.get(i).getSubcat_id();
                        if (UtilFunctions.getInstance().checkPackExist(folderPath,
                                zipurl)) {

                            UtilFunctions.getInstance().deletePack(new File(
                                    folderPath + "/" + zipurl.substring(zipurl.lastIndexOf("/") + 1,
                                            zipurl.lastIndexOf("."))));
                            File f = new File(folderPath + "/"
                                    + zipurl.substring(zipurl.lastIndexOf("/") + 1, zipurl.lastIndexOf("."))
                                    + ".zip");
                            if (f.exists()) {
                                f.delete();
                            }
                            if (adaptergold != null) {
                                adaptergold.notifyDataSetChanged();
                            }
                        }
                    }
                    String f = folderPathmain + "/" + listGold.get(0).getSubcat_id();
                    File file = new File(f);
                    File[] listFiles = file.listFiles();

                    if (listFiles.length == 0) {

                        UtilFunctions.getInstance().deletePack(file);
                    }
                }
            } else {
                showThemePopup(featurId);
            }

        } else if (v.getId() == R.id.tvdownload_all_Unpublish) {
            // The unpublished tier has no feature gate; its download and remove steps mirror the
            // free tier's.
            if (!isAllUnpublish) {

                for (int i = 0; i < listUnpublish.size(); i++) {
                    String zipurl = listUnpublish.get(i).getZipUrl();
                    if (catId.equalsIgnoreCase("4")) {
                        folderPath = FolderDirectories.get_NGAGE_FOLDER_THEMES() + "/" + listUnpublish.get(i).getSubcat_id();
                        if (!UtilFunctions.getInstance().checkPackExist(folderPath,
                                zipurl)) {

                            listUnpublish.get(i).setStatus("Downloading");

                            tvdownload_all_Unpublish.setText("Downloading");
                            if (adapterunpublish != null) {
                                adapterunpublish.notifyDataSetChanged();
                            }
                            UtilFunctions.getInstance()
                                    .downloadSvgStructureZip(activity, zipurl, folderPath);
                        }
                    } else {
                        folderPath = FolderDirectories.get_NGAGE_FOLDER_APPTHEMES() + "/" + listUnpublish.get(i).getSubcat_id();
                        String folderPathApp = FolderDirectories.get_NGAGE_FOLDER_ASSO_THEMES() + "/" + listUnpublish.get(i).getSubcat_id();
                        if (!UtilFunctions.getInstance().checkPackExist(folderPath,
                                zipurl)) {

                            listUnpublish.get(i).setStatus("Downloading");
                            if (adapterunpublish != null) {
                                adapterunpublish.notifyDataSetChanged();
                            }
                            UtilFunctions.getInstance()
                                    .downloadSvgStructureZip(activity, zipurl, folderPath);
                            UtilFunctions.getInstance()
                                    .downloadAppthemeSingleZip(activity, zipurl, listUnpublish.get(i).getChattheme(), folderPath, folderPathApp);
                        }
                    }

                }


            } else {
                // Removal mirrors the free tier, including the empty-folder check on the first
                // pack's subcat folder.
                isAllUnpublish = false;

                tvdownload_all_Unpublish.setText("Download All");
                tvdownload_all_Unpublish.setBackgroundResource(R.drawable.store_bg);


                for (int i = 0; i < listUnpublish.size(); i++) {
                    String zipurl = listUnpublish.get(i).getZipUrl();
                    folderPath = folderPathmain + "/" + listUnpublish.get(i).getSubcat_id();
                    if (UtilFunctions.getInstance().checkPackExist(folderPath,
                            zipurl)) {

                        UtilFunctions.getInstance().deletePack(new File(
                                folderPath + "/" + zipurl.substring(zipurl.lastIndexOf("/") + 1, zipurl.lastIndexOf("."))));
                        File f = new File(folderPath + "/"
                                + zipurl.substring(zipurl.lastIndexOf("/") + 1, zipurl.lastIndexOf("."))
                                + ".zip");
                        if (f.exists()) {
                            f.delete();
                        }
                        if (adapterunpublish != null) {
                            adapterunpublish.notifyDataSetChanged();
                        }
                    }
                }
                String f = folderPathmain + "/" + listUnpublish.get(0).getSubcat_id();
                File file = new File(f);
                File[] listFiles = file.listFiles();

                if (listFiles.length == 0) {

                    UtilFunctions.getInstance().deletePack(file);
                }

            }
        } else if (v.getId() == R.id.storepreview_tv_opendrawer) {
            // Opens the language filter. LanguageDialog is obtained through getInstance,
            // preselected with the current selectedLangs, and filled with the languages from the
            // last response, or an empty list if none arrived.
            if (listlanguageInfosticker == null) {
                listlanguageInfosticker = new ArrayList<>();
            }
            List<LanguageInfoStickers> filterList = listlanguageInfosticker;
            final LanguageDialog languageDialog = LanguageDialog.getInstance();
            languageDialog.setCurrentLanguage(selectedLangs);
            languageDialog.createDialog(ThemesStorePreview.this);
            languageDialog.langlistDialog(filterList, new OnLangDialogClicked() {
                @Override
                public void onFilterOk(String selected_ids) {
                    languageDialog.closeDialog();
                    // An empty selection only shows an alert and keeps the current results. A
                    // non-empty selection reloads the store filtered to those ids.
                    if (selected_ids.equals("")) {
                        UtilFunctions.getInstance().showAlert(activity, "Please select language.");
                    } else {
                        initStorePreview(true, selected_ids);
                    }


                }

                @Override
                public void onCancel() {
                    languageDialog.closeDialog();
                }

            });
            languageDialog.showDialog();
        }
    }

    /**
     * Builds a non-cancelable upgrade dialog for a locked gold tier. Cancel only dismisses it,
     * while the upgrade button dismisses it and opens the feature's details through
     * PremiumFeatureHelper using the given feature id.
     */
    private void showThemePopup(String feature_id) {
        String header = goldHdr;
        String body = goldSubHdr;
        if (goldHdr == null) {
            header = "Gold Tier";
        }
        if (goldSubHdr == null) {
            body = "Gold Tier is a Premium Feature. Please go to the Premium Feature Store to purchase.";
        }
        final String feature_id_f = feature_id;
        AppThemeClass appThemeContainer = NgageApplication.getInstance().getThemeClass();

        final Dialog dial = new Dialog(activity);
        dial.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dial.setCancelable(false);
        dial.setCanceledOnTouchOutside(false);
        LayoutInflater factory = activity.getLayoutInflater();
        final View textEntryView = factory.inflate(R.layout.mute_popup, null);
        dial.setContentView(textEntryView);
        Window dialogWindow = dial.getWindow();
        float perc = (float) 90.0;
        // The dialog takes 90 percent of the screen width; for example, a 1080-pixel-wide screen
        // gives 972 pixels, with the height wrapping its content.
        float width = UtilFunctions.getInstance().getScreenWidth(activity) / 100.0f * perc;
        dial.getWindow().setLayout((int) width, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.CENTER);


        // set the custom dialog components - text, image and button
        TextView contacttxt = (TextView) dial.findViewById(R.id.textcontent);
        Button contactcanbtn = (Button) dial.findViewById(R.id.button_clearconversation_cancel);
        contacttxt.setText(body);
        TextView contactmobiletxt = (TextView) dial.findViewById(R.id.header_clearconversation);
        contactmobiletxt.setText(header);

        Button upgradetxt = (Button) dial.findViewById(R.id.button_clearconversation_ok);
        upgradetxt.setTypeface(SvgFont.getTypeFace(activity));
        // The upgrade button shows an icon glyph from the SvgFont typeface rather than text.
        upgradetxt.setText("\ue618");
        UtilFunctions.getInstance().initTheme(dial,appThemeContainer);

        // if button is clicked, close the custom dialog
        contactcanbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dial.dismiss();
            }
        });
        upgradetxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dial.dismiss();
                PremiumFeatureHelper pfeatureHelper = new PremiumFeatureHelper();
                pfeatureHelper.callFeatureDetailOnline(feature_id_f, "", activity);
            }
        });


        // On API 18 and above the dialog is shown only while the activity is not destroyed,
        // because showing a dialog for a finished activity fails. On older versions only the null
        // check applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (activity != null) {
                if (!activity.isDestroyed()) {
                    dial.show();
                }
            }
        } else //noinspection RedundantIfStatement
            if (activity != null) {
                dial.show();
            }
    }

    @Override
    public void onBackPressed() {
        // Only after an asset broadcast has arrived does the caller receive RESULT_OK with the
        // subcat id and the list index; otherwise it gets RESULT_CANCELED.
        if (refreshThemeStore) {
            Intent data = new Intent();
            data.putExtra(KEY_THEME_CATID, subcatId);
            data.putExtra(KEY_THEME_INDEX, index);
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver is registered on each resume and unregistered in onPause, so asset
        // updates are only handled while this screen is in the foreground. The priority only
        // affects ordered broadcasts.
        updater = new Updater();
        IntentFilter filter = new IntentFilter("yw.wemet.ngageapp.ASSET_UPDATER");
        filter.setPriority(2000);
        registerReceiver(updater, filter);

    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(updater);

    }

    /**
     * Receives the asset-updater broadcast. For each loaded tier it recounts the installed packs,
     * marks every pack "Downloaded" and switches the tier button to its red remove state when all
     * packs are present.
     */
    public class Updater extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();

            }
            if (adaptergold != null) {
                adaptergold.notifyDataSetChanged();

            }

            if (adapterunpublish != null) {
                adapterunpublish.notifyDataSetChanged();
            }
            // Set on any broadcast, whether or not a tier changed, so a later back press reports a
            // refresh.
            refreshThemeStore = true;

            if (listfree != null && listfree.size() > 0) {
                int noOfSTicker = listfree.size();
                int isExit = 0;
                for (int i = 0; i < noOfSTicker; i++) {
                    String zipurl = listfree.get(i).getZipUrl();
                    folderPath = folderPathmain + "/" + listfree.get(i).getSubcat_id();
                    if (UtilFunctions.getInstance().checkPackExist(folderPath,
                            zipurl)) {
                        isExit++;
                    }
                    // The status is set for every pack, including packs that were not counted as
                    // present.
                    listfree.get(i).setStatus("Downloaded");

                }

                if (noOfSTicker == isExit) {
                    isAllFree = true;
                    tvdownload_all.setText("Remove All Free");
                    tvdownload_all.setBackgroundResource(R.drawable.store_bg_red);

                } else {
                    // When some packs are still missing, only the flag is cleared; the button
                    // text, for example "Downloading", is left as it was.
                    isAllFree = false;

                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            if (listGold != null && listGold.size() > 0) {
                int noOfSTickergold = listGold.size();
                int isExitgold = 0;

                for (int i = 0; i < noOfSTickergold; i++) {
                    String Zipurl = listGold.get(i).getZipUrl();
                    folderPath = folderPathmain + "/" + listGold.get(i).getSubcat_id();
                    if (UtilFunctions.getInstance().checkPackExist(folderPath,
                            Zipurl)) {
                        isExitgold++;
                    }
                    listGold.get(i).setStatus("Downloaded");
                }

                if (noOfSTickergold == isExitgold) {
                    isAllGold = true;
                    tvdownload_all_gold.setText("Remove All Gold");
                    tvdownload_all_gold.setBackgroundResource(R.drawable.store_bg_red);

                } else {
                    isAllGold = false;

                }
                // As in showPublish, an inactive gold feature keeps the button red whatever its
                // count.
                boolean isLoadgold = UtilFunctions.getInstance().isFeatureActivated(activity, listGold.get(0).getFeatur_id());

                if (!isLoadgold) {
                    tvdownload_all_gold.setBackgroundResource(R.drawable.store_bg_red);
                }
                if (adaptergold != null) {
                    adaptergold.notifyDataSetChanged();
                }
            }

            if (listUnpublish != null && listUnpublish.size() > 0) {
                int noOfSTicker = listUnpublish.size();
                int isExit = 0;
                for (int i = 0; i < noOfSTicker; i++) {
                    // Unlike showUnpublish, this recount checks existence against getZipUrl.
                    String zipurl = listUnpublish.get(i).getZipUrl();
                    folderPath = folderPathmain + "/" + listUnpublish.get(i).getSubcat_id();
                    if (UtilFunctions.getInstance().checkPackExist(folderPath,
                            zipurl)) {
                        isExit++;
                    }
                    listUnpublish.get(i).setStatus("Downloaded");
                }
                if (noOfSTicker == isExit) {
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
