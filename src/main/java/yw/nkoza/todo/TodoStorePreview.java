package yw.nkoza.todo;

import android.Manifest;
import android.app.Activity;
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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.SvgFont;
import yw.wemet.ngageapp.chats.ExpandableHeightGridView;
import yw.wemet.ngageapp.chats.FilterLgng;
import yw.wemet.ngageapp.chats.LanguageInfoStickers;
import yw.wemet.ngageapp.chats.Sticker;
import yw.wemet.ngageapp.chats.StorePreviewAdapter;
import yw.wemet.ngageapp.chats.adapter.ImageLoader;
import yw.wemet.ngageapp.dialog.BaseDialog;
import yw.wemet.ngageapp.model.LanguageDialog;
import yw.wemet.ngageapp.model.OnLangDialogClicked;
import yw.wemet.ngageapp.options.PremiumFeatureHelper;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * Acts as its own click listener: findViewById registers this for six views (language drawer, the
 * three download-all buttons, the main download button and back), and onClick tells them apart by
 * view id.
 */
public class TodoStorePreview extends NgageBaseFragmentActivity implements View.OnClickListener {
    private ImageView imvLogo;
    private TextView txtTitle, txtDesc, txtPrice, txtDownload, tvName, textHint, storepreview_tv_opendrawer;
    private ArrayList<String> checklist, checklistname;
    private ExpandableHeightGridView gridStorePics, gridStoreGold, gridStoreunpublish;
    private TextView tvdownload_all, tvdownload_all_gold, tvdownload_all_Unpublish;
    private LinearLayout ll_gridfree, ll_gridgold, ll_gridSilver, ll_gridPlatinum, ll_gridTitanium, ll_gridUnPublish;
    private TodoStorePreviewAdapter adapter, adapterGold, adapterSilver, adapterPlatinum, adapterTitanium;
    private StorePreviewAdapter adapterunpublish;
    private RelativeLayout rlGridView, rlProgressBar, toolbarContainer;
    private TextView txtfreedesc, txtgolddesc;
    private JSONArray languageArry;
    /**
     * Each isAll flag is true when every pack of that tier was found on disk at the last count;
     * onClick reads it to choose between downloading missing packs and removing installed ones.
     * refreshStore is set by Updater and decides the result code in onBackPressed.
     */
    private boolean isAllFree, isAllGold, isAllUnpublish, refreshStore;
    List<LanguageInfoStickers> listlanguageInfosticker;
    private Button imvBack, imvSearch;
    GradientDrawable gd;
    GradientDrawable gd1;
    /**
     * folderPath is chosen from catId in initStorePreview; folderPathmain is a scratch path that
     * each per-pack loop overwrites with folderPath/subcatId or folderPath/subcatId/tier.
     */
    private String assetName, assetIcon, catId, subcatId, folderPath, folderPathmain, description, zipUrl, selectedLangs, tabid;
    private Updater updater;
    String filename = null;
    String remvAll = null;
    String dwnldAll = null;
    String StckrDefLbl = null;
    String StckrDefLbl1 = null;
    String CardsLbl = null;
    String CardsLbl1 = null;
    String cancel, ok;
    String textfree, textgold;
    /**
     * These hold the free, gold and unpublished pack lists from onLoadStoreResponse and stay null
     * until that callback runs; Updater checks them for null before use.
     */
    ArrayList<Sticker> stickersList, stickersListGold, stickersListUnpublish;
    private boolean isTodo, isStore;
    private TodoStorePreview activity;
    private String header, body;
    private Intent i;
    /**
     * index comes from the launching intent and is handed back unchanged in the result; langcode
     * is the "LangCode" preference, 0 when never stored.
     */
    private int index, langcode;
    /**
     * Extra keys of the result intent built in onBackPressed; KEY_INDEX is also the key read from
     * the launching intent in init.
     */
    public static final String KEY_CATID = "catid";
    public static final String KEY_SUBCATID = "subcatid";
    public static final String KEY_INDEX = "index";

    private boolean frmOutsideNgage;

    private ArrayList<FilterLgng> filterListList = new ArrayList<FilterLgng>();
    private ArrayList<FilterLgng> filterList = new ArrayList<FilterLgng>();
    private boolean isdownloadmore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_preview);
        // Only when read access is already granted is the screen built here; otherwise
        // checkStoragePermission is the sole call and no views, lists or receiver are set up by
        // this method.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

            //startStorePreview needs this permission for file functions
            startStorePreview();
        } else {
            checkStoragePermission();
        }
    }

    /**
     * Single entry point after permission is known; it just runs init.
     */
    private void startStorePreview() {
        init();
    }

    /**
     * getStringExtra returns null for a missing key, so an absent name, description or icon leaves
     * the field null and the null checks in findViewById skip setting that view.
     */
    private void init() {
        i = getIntent();
        assetName = i.getStringExtra("subcat_name");
        assetIcon = i.getStringExtra("subcat_icon");
        catId = i.getStringExtra("cat_id");
        subcatId = i.getStringExtra("subcat_id");
        description = i.getStringExtra("descr");
        zipUrl = i.getStringExtra("zipurl");
        isStore = i.getBooleanExtra("isStore", false);
        if (getIntent().hasExtra("OUTSIDENGAGE")) {
            frmOutsideNgage = getIntent().getBooleanExtra("OUTSIDENGAGE", false);
        }

        // index keeps its default 0 when the extra is absent, and that 0 is what onBackPressed
        // returns.
        if (i != null && i.hasExtra(KEY_INDEX))
            index = i.getIntExtra(KEY_INDEX, 0);

        if (i != null && i.hasExtra("isdownloadmore"))
            isdownloadmore = i.getBooleanExtra("isdownloadmore", false);

        // tabid stays null when the extra is absent and is passed as it is to
        // loadTodoStorePreview.
        if (i != null && i.hasExtra("tabid"))
            tabid = i.getStringExtra("tabid");

        // This is the class's own no-argument findViewById, an overload of
        // Activity.findViewById(int); it wires the whole screen and starts the first load.
        findViewById();


    }

    private void findViewById() {
        // Stored so the anonymous listeners, the dialog code and the Updater receiver can reach
        // the activity instance.
        activity = this;
        toolbarContainer = (RelativeLayout) findViewById(R.id.ll);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // A non-empty header colour from appThemeContainer tints both the toolbar and the progress
        // spinner; Color.parseColor throws IllegalArgumentException for a string it cannot parse,
        // such as one missing the leading "#".
        if (appThemeContainer != null && !appThemeContainer.getApp_head_bgclr().equalsIgnoreCase("")) {
            toolbarContainer.setBackgroundColor(Color.parseColor(appThemeContainer.getApp_head_bgclr()));
            progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(appThemeContainer.getApp_head_bgclr()), PorterDuff.Mode.MULTIPLY);
        }

        // The search button gets its icon glyph from SvgFont but is set INVISIBLE, which hides it
        // while keeping its space in the toolbar layout.
        imvSearch = (Button) findViewById(R.id.imvSearch);
        imvSearch.setTypeface(SvgFont.getTypeFace(this));
        imvSearch.setText("\ue640");
        imvSearch.setVisibility(View.INVISIBLE);
        imvLogo = (ImageView) findViewById(R.id.storepreview_imvMenu);
        txtTitle = (TextView) findViewById(R.id.storepreview_textTitle);
        txtDesc = (TextView) findViewById(R.id.storepreview_textDesc);
        txtPrice = (TextView) findViewById(R.id.storepreview_textPrice);
        txtDownload = (TextView) findViewById(R.id.storepreview_textDownload);
        txtfreedesc = (TextView) findViewById(R.id.storepreview_txtfreedesc);
        txtgolddesc = (TextView) findViewById(R.id.storepreview_txtgolddesc);
        rlGridView = (RelativeLayout) findViewById(R.id.storepreview_rlGridview);
        TextView tvunpublish = (TextView) findViewById(R.id.ll_gridUnPublish_tvunpblish);
        textHint = (TextView) findViewById(R.id.storepreview_textHint);
        tvdownload_all = (TextView) findViewById(R.id.tvdownload_all);
        storepreview_tv_opendrawer = (TextView) findViewById(R.id.storepreview_tv_opendrawer);
        storepreview_tv_opendrawer.setOnClickListener(this);
        storepreview_tv_opendrawer.setVisibility(View.VISIBLE);
        tvdownload_all.setOnClickListener(this);
        tvdownload_all_gold = (TextView) findViewById(R.id.tvdownload_all_gold);
        rlProgressBar = (RelativeLayout) findViewById(R.id.rlprogressBar);
        tvdownload_all_gold.setOnClickListener(this);
        tvdownload_all_Unpublish = (TextView) findViewById(R.id.tvdownload_all_Unpublish);
        tvdownload_all_Unpublish.setOnClickListener(this);
        tvName = (TextView) findViewById(R.id.tv_name);
        // Every label lookup below uses this code; with no stored preference it is 0.
        langcode = PreferenceManager.getDefaultSharedPreferences(activity).getInt("LangCode", 0);
        DBOpenHelper openHelper = new DBOpenHelper(activity);
        // Page "22" labels replace the layout text of the download button and the unpublished tag
        // only when their keys are present; otherwise the layout defaults stay.
        HashMap<String, String> lngdata = openHelper.getLanguageForPage("22", langcode);
        if (lngdata != null) {
            if (lngdata.containsKey("sticker_gallery_download_text")) {
                txtDownload.setText(lngdata.get("sticker_gallery_download_text"));
            }
            if (lngdata.containsKey("unpublishedTag")) {
                tvunpublish.setText(lngdata.get("unpublishedTag"));
            }
        }
        // Page "44" labels are either applied at once (drawer button, free and gold headings) or
        // kept in fields such as remvAll, dwnldAll, CardsLbl and CardsLbl1 for showPublish,
        // initStoreView and the onClick handlers, which fall back to English text when a field is
        // still null.
        HashMap<String, String> lngdataStore = openHelper.getLanguageForPage("44", langcode);
        if (lngdataStore != null) {

            if (lngdataStore.containsKey("StckrLanFil")) {
                storepreview_tv_opendrawer.setText(lngdataStore.get("StckrLanFil"));
            }
            if (lngdataStore.containsKey("StckrFrCat")) {
                TextView StckrFrCat = (TextView) findViewById(R.id.store_free);
                StckrFrCat.setText(lngdataStore.get("StckrFrCat"));
            }
            if (lngdataStore.containsKey("StckrGldCat")) {
                TextView StckrGldCat = (TextView) findViewById(R.id.tv_gold);
                StckrGldCat.setText(lngdataStore.get("StckrGldCat"));
            }
            if (lngdataStore.containsKey("stckrRemAll")) {
                remvAll = lngdataStore.get("stckrRemAll");
            }

            if (lngdataStore.containsKey("stckrDwnAll")) {
                dwnldAll = lngdataStore.get("stckrDwnAll");
            }

            if (lngdataStore.containsKey("StckrDefTxt")) {
                StckrDefLbl = lngdataStore.get("StckrDefTxt");
            }
            if (lngdataStore.containsKey("StckrDefTxt1")) {
                StckrDefLbl1 = lngdataStore.get("StckrDefTxt1");
            }

            if (lngdataStore.containsKey("crdsHeader")) {
                CardsLbl = lngdataStore.get("crdsHeader");
            }

            if (lngdataStore.containsKey("crdsHeader1")) {
                CardsLbl1 = lngdataStore.get("crdsHeader1");
            }

        }
        // Page "59" supplies the OK and Cancel texts for the premium dialog in showpopupSubscribe,
        // with "Ok" and "Cancel" as fallbacks when the map is null or lacks the key.
        HashMap<String, String> langData = openHelper.getLanguageForPage("59", langcode);
        if (langData != null && langData.containsKey("okLbl"))
            ok = langData.get("okLbl");
        else
            ok = "Ok";

        if (langData != null && langData.containsKey("cancelLbl"))
            cancel = langData.get("cancelLbl");
        else
            cancel = "Cancel";
        txtDownload.setOnClickListener(this);

        ll_gridfree = (LinearLayout) findViewById(R.id.ll_gridfree);
        ll_gridgold = (LinearLayout) findViewById(R.id.ll_gridgold);
        ll_gridSilver = (LinearLayout) findViewById(R.id.ll_gridSilver);
        ll_gridPlatinum = (LinearLayout) findViewById(R.id.ll_gridPlatinum);
        ll_gridTitanium = (LinearLayout) findViewById(R.id.ll_gridTitanium);
        ll_gridUnPublish = (LinearLayout) findViewById(R.id.ll_gridUnPublish);
        gridStorePics = (ExpandableHeightGridView) findViewById(R.id.storepreview_gridview);
        gridStorePics.setExpanded(true);
        gridStoreGold = (ExpandableHeightGridView) findViewById(R.id.storepreview_gridview_gold);
        gridStoreGold.setExpanded(true);
        gridStoreunpublish = (ExpandableHeightGridView) findViewById(R.id.storepreview_gridview_unpublish);
        gridStoreunpublish.setExpanded(true);
        imvBack = (Button) findViewById(R.id.imvBack);
        imvBack.setTypeface(SvgFont.getTypeFace(this));
        imvBack.setText("\ue6ce");
        imvBack.setOnClickListener(this);
        if (dwnldAll != null) {

            tvdownload_all.setText(dwnldAll);
        }
        // When checkPackExist finds the pack for zipUrl, the main button starts as a red remove
        // button; the storepreview_textDownload branch of onClick tests the same condition to
        // decide between downloading and deleting.
        if (UtilFunctions.getInstance().checkPackExist(folderPath, zipUrl)) {
            if (remvAll != null) {
                txtDownload.setText(remvAll);
            } else
                txtDownload.setText("Remove");
            txtDownload.setBackgroundResource(R.drawable.store_bg_red);

        }
        if (assetName != null) {
            txtTitle.setText(assetName);
        }
        if (description != null) {
            txtDesc.setText(description);
        }
        if (assetIcon != null) {
            ImageLoader.getInstance().loadImageWithHeightWidth(imvLogo, assetIcon, 100, 100);
        }
        // The first load uses the stored language (isFrmDrawer false), so selectedLangs becomes
        // the langcode as text.
        initStorePreview(false, "");
        updater = new Updater();
        IntentFilter filter = new IntentFilter("yw.wemet.ngageapp.ASSET_UPDATER");
        // The priority only matters for ordered broadcasts, where receivers with higher priority
        // get the intent first.
        filter.setPriority(2000);
        // Registered once per creation; onStop unregisters it and onRestart registers it again, so
        // asset broadcasts are handled only while the screen is started.
        registerReceiver(updater, filter);

    }

    /**
     * Callback handed to loadTodoStorePreview; it swaps the spinner for the grid area and keeps
     * only the free, gold and unpublished lists plus the language info, ignoring the silver,
     * platinum, titanium and combined lists it also receives.
     */
    TodoStorePreviewHepler todostorepreviewhelper = new TodoStorePreviewHepler() {

        @Override
        public void onLoadStoreResponse(ArrayList<Sticker> stckrlistFre, ArrayList<Sticker> stckrlistsilv, ArrayList<Sticker> stckrlistguld, ArrayList<Sticker> stckrlistplatinum, ArrayList<Sticker> stckrlistTitntm, Context ctx, String langid, ArrayList<Sticker> stckrlist, ArrayList<Sticker> stckrlistUnpublish, List<LanguageInfoStickers> listlanguageInfo) {
            rlGridView.setVisibility(View.VISIBLE);
            rlProgressBar.setVisibility(View.GONE);
            stickersList = stckrlistFre;
            stickersListGold = stckrlistguld;
            stickersListUnpublish = stckrlistUnpublish;
            listlanguageInfosticker = listlanguageInfo;
            // initStoreView and the show methods read the fields assigned just above rather than
            // their parameters, so these assignments must happen first.
            initStoreView(stickersList, stickersListGold, langid, stickersListUnpublish);
        }
    };


    /**
     * Without a network connection this only shows an alert, leaving the current grids, spinner
     * and selectedLangs as they were.
     */
    private void initStorePreview(boolean isFrmDrawer, String langid) {
        if (UtilFunctions.getInstance().isNetworkAvailable(getApplicationContext())) {
            rlProgressBar.setVisibility(View.VISIBLE);
            rlGridView.setVisibility(View.GONE);

            // A drawer choice replaces selectedLangs with the chosen id; a normal load uses the
            // stored langcode, so code 0 is sent as "0".
            if (isFrmDrawer) {
                selectedLangs = langid;
            } else {
                selectedLangs = String.valueOf(langcode);
            }

            if (catId.equalsIgnoreCase("15")) {
                folderPath = FolderDirectories.get_NGAGE_FOLDER_TODOS();
                isTodo = true;
            } else {
                isTodo = false;
                folderPath = FolderDirectories.get_NGAGE_FOLDER_JOURNAL();
            }
            TodoManagerHepler.getinstance().loadTodoStorePreview(this, todostorepreviewhelper, catId, subcatId, false, selectedLangs.equals("") ? "0" : selectedLangs, tabid, isTodo);
        } else {
            UtilFunctions.getInstance().showAlert(activity, "Poor internet connectivity. Please wait...");
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // updater is null only if init never ran, for example when storage permission was missing
        // at creation, so nothing is registered in that case.
        if (updater != null) {
            IntentFilter filter = new IntentFilter("yw.wemet.ngageapp.ASSET_UPDATER");
            filter.setPriority(2000);
            registerReceiver(updater, filter);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // unregisterReceiver throws if the receiver was already unregistered, so the exception is
        // caught. The receiver is registered again in onRestart, so updates resume when the
        // screen returns.
        if (updater != null) {
            try {
                unregisterReceiver(updater);
            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Free tier: with isAllFree false, each pack whose files checkPackExist does not find
        // under folderPath/subcatId is marked "Downloading" and started with
        // downloadTodoSingleZip; packs already present are skipped, and the button reads
        // "Downloading" once any download begins.
        if (view.getId() == R.id.tvdownload_all) {
            if (isAllFree == false) {
                for (int i = 0; i < stickersList.size(); i++) {
                    String zipDir = stickersList.get(i).getZip_path();
                    folderPathmain = folderPath + "/" + stickersList.get(i).getSubcat_id();
                    String moduleId;
                    if (isTodo) {
                        moduleId = "15";
                    } else {
                        moduleId = "16";
                    }
                    if (UtilFunctions.getInstance().checkPackExist(folderPathmain, zipDir) == false) {
                        stickersList.get(i).setStatus("Downloading");
                        tvdownload_all.setText("Downloading");
                        UtilFunctions.getInstance().downloadTodoSingleZip(activity, zipDir, folderPathmain, false, stickersList.get(i), moduleId);
                        // notifyDataSetChanged redraws the grid so the item shows its new
                        // "Downloading" status at once.
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                    }
                }
            } else {
                // isAllFree true means every free pack was counted as installed, so this press
                // removes them all and turns the button back into a download button.
                isAllFree = false;

                if (dwnldAll != null) {
                    tvdownload_all.setText(dwnldAll);
                } else {
                    tvdownload_all.setText("Download All Free");
                }
                tvdownload_all.setBackgroundColor(Color.parseColor("#0099cc"));
                // setBackgroundResource replaces the plain colour set on the line before, so the
                // store_bg drawable is what shows.
                tvdownload_all.setBackgroundResource(R.drawable.store_bg);

                for (int i = 0; i < stickersList.size(); i++) {
                    String zipDir = stickersList.get(i).getZip_path();
                    // Removal looks under folderPath/subcatId/1, the same path showPublish and
                    // Updater use when counting free packs.
                    folderPathmain = folderPath + "/" + stickersList.get(i).getSubcat_id() + "/1";
                    if (UtilFunctions.getInstance().checkPackExist(folderPathmain, zipDir)) {
                        // The folder name is the zip file name without its extension: for zipDir
                        // "a/b/pack7.zip" the last "/" and last "." give "pack7", so
                        // folderPathmain/pack7 is deleted and folderPath/pack7.zip is removed if
                        // present.
                        File fdelete = new File(folderPathmain + "/" + zipDir.substring(zipDir.lastIndexOf("/") + 1,
                                zipDir.lastIndexOf(".")));
                        UtilFunctions.getInstance().deletePack(fdelete);
                        File cachedFile3 = new File(folderPath + "/" + zipDir.substring(zipDir.lastIndexOf("/") + 1,
                                zipDir.lastIndexOf(".")) + ".zip");
                        if (cachedFile3.exists()) {
                            cachedFile3.delete();

                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }

                    }
                }

                // After the loop, the first pack's subcategory folder is listed; when it holds
                // exactly one entry the whole folder is deleted, leaving no near-empty subcategory
                // behind.
                String subcatFolder = folderPath + "/" + stickersList.get(0).getSubcat_id();

                File files = new File(subcatFolder);
                int count = files.listFiles().length;
                if (count == 1) {
                    UtilFunctions.getInstance().deletePack(files);
                }

            }
        } else if (view.getId() == R.id.tvdownload_all_gold) {
            // The gold buttons act only when the feature of the first gold pack is active; every
            // gold pack is assumed to share that feature id. Otherwise the Gold tier purchase
            // dialog opens.
            if (UtilFunctions.getInstance().isFeatureActivated(activity, stickersListGold.get(0).getFeatur_id())) {

                if (isAllGold == false) {
                    for (int i = 0; i < stickersListGold.size(); i++) {
                        String zipDir = stickersListGold.get(i).getZip_path();
                        // Gold packs are checked under the "/3" subfolder, matching the gold
                        // counts in showPublish and Updater.
                        folderPathmain = folderPath + "/" + stickersListGold.get(i).getSubcat_id() + "/3";

                        if (UtilFunctions.getInstance().checkPackExist(folderPathmain, zipDir) == false) {
                            stickersListGold.get(i).setStatus("Downloading");
                            // Unlike the free tier, gold downloads go through downloadTodoZip with
                            // only the zip path, no target folder or module id.
                            UtilFunctions.getInstance().downloadTodoZip(activity, zipDir);
                            tvdownload_all_gold.setText("Downloading");
                            if (adapterGold != null)
                                adapterGold.notifyDataSetChanged();
                        }
                    }
                } else {
                    isAllGold = false;
                    if (dwnldAll != null) {
                        tvdownload_all_gold.setText(dwnldAll);
                    } else
                        tvdownload_all_gold.setText("Download All Gold");
                    tvdownload_all_gold.setBackgroundColor(Color.parseColor("#0099cc"));
                    tvdownload_all_gold.setBackgroundResource(R.drawable.store_bg);


                    for (int i = 0; i < stickersListGold.size(); i++) {
                        String zipDir = stickersListGold.get(i).getZip_path();
                        folderPathmain = folderPath + "/" + stickersListGold.get(i).getSubcat_id() + "/3";
                        if (UtilFunctions.getInstance().checkPackExist(folderPathmain, zipDir)) {
                            // Each removed gold pack is marked "removed" so its grid item shows
                            // the new state after notifyDataSetChanged.
                            stickersListGold.get(i).setStatus("removed");
                            File fdelete = new File(folderPathmain + "/" + zipDir.substring(zipDir.lastIndexOf("/") + 1,
                                    zipDir.lastIndexOf(".")));
                            UtilFunctions.getInstance().deletePack(fdelete);
                            File cachedFile3 = new File(folderPath + "/" + zipDir.substring(zipDir.lastIndexOf("/") + 1,
                                    zipDir.lastIndexOf(".")) + ".zip");
                            if (cachedFile3.exists()) {
                                cachedFile3.delete();
                            }
                            if (adapterGold != null) {
                                adapterGold.notifyDataSetChanged();
                            }

                        }
                    }
                    // Same cleanup as the free tier: a subcategory folder left with a single entry
                    // is deleted whole.
                    String subcatFolder = folderPath + "/" + stickersListGold.get(0).getSubcat_id();

                    File files = new File(subcatFolder);
                    int count = files.listFiles().length;
                    if (count == 1) {
                        UtilFunctions.getInstance().deletePack(files);
                    }

                }
            } else {
                showpopupSubscribe(stickersListGold.get(0).getFeatur_id(), "3");
            }
        } else if (view.getId() == R.id.tvdownload_all_Unpublish) {
            // Unpublished packs live under the "/0" subfolder; missing ones are marked
            // "Downloading" and started with downloadTodoZip.
            if (isAllUnpublish == false) {
                for (int i = 0; i < stickersListUnpublish.size(); i++) {
                    String zipDir = stickersListUnpublish.get(i).getZip_path();
                    folderPathmain = folderPath + "/" + stickersListUnpublish.get(i).getSubcat_id() + "/0";

                    if (UtilFunctions.getInstance().checkPackExist(folderPathmain, zipDir) == false) {
                        stickersListUnpublish.get(i).setStatus("Downloading");
                        tvdownload_all_Unpublish.setText("Downloading");
                        UtilFunctions.getInstance().downloadTodoZip(activity, zipDir);
                        if (adapterunpublish != null)
                            adapterunpublish.notifyDataSetChanged();
                    }
                }
            } else {
                isAllUnpublish = false;
                // The unpublished button uses fixed English texts, not the localized dwnldAll and
                // remvAll used by the other tiers.
                tvdownload_all_Unpublish.setText("Download All");
                tvdownload_all_Unpublish.setBackgroundResource(R.drawable.store_bg);

                for (int i = 0; i < stickersListUnpublish.size(); i++) {
                    String zipDir = stickersListUnpublish.get(i).getZip_path();
                    folderPathmain = folderPath + "/" + stickersListUnpublish.get(i).getSubcat_id() + "/0";
                    if (UtilFunctions.getInstance().checkPackExist(folderPathmain, zipDir)) {
                        File fdelete = new File(folderPathmain + "/" + zipDir.substring(zipDir.lastIndexOf("/") + 1,
                                zipDir.lastIndexOf(".")));
                        UtilFunctions.getInstance().deletePack(fdelete);
                        File cachedFile3 = new File(folderPathmain + "/" + zipDir.substring(zipDir.lastIndexOf("/") + 1,
                                zipDir.lastIndexOf(".")) + ".zip");
                        if (cachedFile3.exists()) {
                            cachedFile3.delete();
                        }
                        if (adapterunpublish != null) {
                            adapterunpublish.notifyDataSetChanged();
                        }

                    }
                }

                // The first unpublished pack's subcategory folder is removed when only one entry
                // remains in it.
                String subcatFolder = folderPath + "/" + stickersListUnpublish.get(0).getSubcat_id();

                File files = new File(subcatFolder);
                int count = files.listFiles().length;
                if (count == 1) {
                    UtilFunctions.getInstance().deletePack(files);
                }

            }
        } else if (view.getId() == R.id.storepreview_tv_opendrawer) {
            // A null language list, possible before the first load answers, is replaced by an
            // empty list so the dialog always receives a list.
            if (listlanguageInfosticker == null) {
                listlanguageInfosticker = new ArrayList<>();
            }
            List<LanguageInfoStickers> filteredList = listlanguageInfosticker;
            // LanguageDialog comes from getInstance; here it is created, given the current
            // selection, filled with the list and shown, in that order.
            final LanguageDialog languageDialog = LanguageDialog.getInstance();
            languageDialog.createDialog(this);
            languageDialog.setCurrentLanguage(selectedLangs);
            languageDialog.langlistDialog(filteredList, new OnLangDialogClicked() {
                @Override
                public void onFilterOk(String languageId) {
                    languageDialog.closeDialog();
                    // An empty id only shows an alert and keeps the current grids; any other id
                    // reloads the store in that language through initStorePreview(true, id).
                    if (languageId.equals(""))
                        UtilFunctions.getInstance().showAlert(activity, "Please select language.");
                    else {
                        initStorePreview(true, languageId);
                    }
                }

                @Override
                public void onCancel() {
                    languageDialog.closeDialog();
                }
            });
            languageDialog.showDialog();
        } else if (view.getId() == R.id.imvBack) {
            onBackPressed();
        } else if (view.getId() == R.id.storepreview_textDownload) {
            // Main button: a missing pack is downloaded, with the greetings and sticker folders
            // using downloadTodoZip and any other folder using downloadTodoSingleZip with catId as
            // module id; an installed pack is deleted instead.
            if (UtilFunctions.getInstance().checkPackExist(folderPath, zipUrl) == false) {
                if (folderPath.equalsIgnoreCase(FolderDirectories.get_NGAGE_FOLDER_GREETINGS())) {
                    UtilFunctions.getInstance().downloadTodoZip(activity, zipUrl);
                } else if (folderPath.equalsIgnoreCase(FolderDirectories.get_NGAGE_FOLDER_STICKER())) {
                    UtilFunctions.getInstance().downloadTodoZip(activity, zipUrl);
                } else {
                    UtilFunctions.getInstance().downloadTodoSingleZip(activity, zipUrl, folderPath, false, null, catId);
                }
                // getLanguageForPage returns an empty map, never null, when page "22" has no labels.
                int langcode = PreferenceManager.getDefaultSharedPreferences(activity).getInt("LangCode", 0);
                DBOpenHelper dbopenhelper = new DBOpenHelper(activity);
                HashMap<String, String> lngdata = dbopenhelper.getLanguageForPage("22", langcode);
                if (lngdata.containsKey("app_them_Downloding")) {
                    txtDownload.setText(lngdata.get("app_them_Downloding"));
                } else {
                    txtDownload.setText("Downloading");
                }

            } else {
                // Removal resets the button to the download label from page "44" (or "DownLoad")
                // on a blue background, then deletes folderPath/subcatId and its cached
                // folderPath/subcatId.zip; any exception is logged and the screen stays open.
                try {
                    int langcode = PreferenceManager.getDefaultSharedPreferences(activity).getInt("LangCode", 0);
                    DBOpenHelper openHelper = new DBOpenHelper(activity);
                    HashMap<String, String> lngdata = openHelper.getLanguageForPage("44", langcode);
                    if (lngdata.containsKey("sticker_gallery_download_text")) {
                        txtDownload.setText(lngdata.get("sticker_gallery_download_text"));
                    } else
                        txtDownload.setText("DownLoad");
                    txtDownload.setBackgroundColor(Color.parseColor("#0099cc"));

                    File fdelete = new File(folderPath + "/" + subcatId);
                    UtilFunctions.getInstance().deletePack(fdelete);
                    File cachedFile3 = new File(folderPath + "/" + subcatId + ".zip");
                    if (cachedFile3.exists()) {
                        cachedFile3.delete();
                    }
                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);

                }
            }
        }
    }

    /**
     * Fills the header and body fields from the tier: "2" Silver, "3" Gold, "4" Platinum, "5"
     * Titanium. Any other tier leaves both fields as set by an earlier call, or null on the first
     * call.
     */
    private void showpopupSubscribe(final String feature_id, String tier) {
        if (tier.equals("3")) {
            header = "Gold Tier";
            body = "Gold Tier is a Premium Feature. Please go to the Premium Feature Store to purchase.";
        } else if (tier.equals("2")) {
            header = "Silver Tier";
            body = "Silver Tier is a Premium Feature. Please go to the Premium Feature Store to purchase.";

        } else if (tier.equals("4")) {
            header = "Platinum Tier";
            body = "Platinum Tier is a Premium Feature. Please go to the Premium Feature Store to purchase.";
        } else if (tier.equals("5")) {
            header = "Titanium Tier";
            body = "Titanium Tier is a Premium Feature. Please go to the Premium Feature Store to purchase.";
        }
        // The app theme may be null; each colour below is applied only when its value is non-null
        // and non-empty.
        final AppThemeClass appThemeClass = NgageApplication.getInstance().getThemeClass();
        final Dialog dialog = new BaseDialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.clear_conversation_mod, null);
        dialog.setContentView(dialogView);
        Window window = dialog.getWindow();
        int screenWidth = UtilFunctions.getInstance().getScreenWidth(activity);
        // The dialog width is 70% of the screen width, e.g. 1080 px gives 756 px.
        int dialogWidth = (int) (screenWidth / 100f * 70);

        // The window is dialogWidth wide and as tall as its content, with a transparent window
        // background so only the inflated layout's own background is drawn.
        dialog.getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.CENTER);
        TextView cancel_cc = (TextView) dialog.findViewById(R.id.clearconversation_content);
        // This local TextView named cancel shadows the label field, which is why the field is
        // reached as this.cancel two lines below.
        TextView cancel = (TextView) dialog.findViewById(R.id.button_clearconversation_cancel);
        cancel_cc.setText(body);
        TextView tv_clear_head = (TextView) dialog.findViewById(R.id.header_clearconversation);
        tv_clear_head.setText(header);

        TextView send = (TextView) dialog.findViewById(R.id.button_clearconversation_ok);
        send.setText(ok);
        cancel.setText(this.cancel);
        if (appThemeClass != null) {
            if (appThemeClass.getPopdet_head_bgclr() != null && !appThemeClass.getPopdet_head_bgclr().equalsIgnoreCase(""))
                tv_clear_head.setTextColor(Color.parseColor(appThemeClass.getPopdet_head_bgclr()));
            if (appThemeClass.getPopdet_hlfcncl_btn_bgclr() != null && !appThemeClass.getPopdet_hlfcncl_btn_bgclr().equalsIgnoreCase("")) {
                cancel.setBackgroundColor(Color.parseColor(appThemeClass.getPopdet_hlfcncl_btn_bgclr()));
                UtilFunctions.getInstance().setDrawableColorButtonDr(dialog.findViewById(R.id.llfotterCancel), appThemeClass.getPopdet_hlfcncl_btn_bgclr());
            }
            if (appThemeClass.getPopdet_hlfcncl_btn_txtclr() != null && !appThemeClass.getPopdet_hlfcncl_btn_txtclr().equalsIgnoreCase(""))
                cancel.setTextColor(Color.parseColor(appThemeClass.getPopdet_hlfcncl_btn_txtclr()));
            if (appThemeClass.getPopdet_hlfsbt_btn_bgclr() != null && !appThemeClass.getPopdet_hlfsbt_btn_bgclr().equalsIgnoreCase(""))
                send.setTextColor(Color.parseColor(appThemeClass.getPopdet_hlfsbt_btn_bgclr()));
            if (appThemeClass.getPopdet_hlfsbt_btn_txtclr() != null && !appThemeClass.getPopdet_hlfsbt_btn_txtclr().equalsIgnoreCase("")) {
                send.setBackgroundColor(Color.parseColor(appThemeClass.getPopdet_hlfsbt_btn_txtclr()));
                UtilFunctions.getInstance().setDrawableColorButton(dialog.findViewById(R.id.llfotterSend), appThemeClass.getPopdet_hlfsbt_btn_txtclr());
            }
        }
        // Cancel only closes the dialog; with setCancelable(false) and no outside-touch dismissal,
        // the two buttons are the only ways to close it.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // OK closes the dialog first, then asks PremiumFeatureHelper for the feature details of
        // feature_id.
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                new PremiumFeatureHelper().callFeatureDetailOnline(feature_id, "", activity);
            }
        });

        // isDestroyed is called only from JELLY_BEAN_MR2 on, so a destroyed activity is not given
        // a dialog; on older versions the dialog is shown whenever activity is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (activity != null && !activity.isDestroyed())
                dialog.show();
        } else {
            if (activity != null) {
                dialog.show();
            }
        }

    }

    /**
     * Works from the list fields rather than its list parameters; it picks the free and gold
     * description texts, falling back to English when CardsLbl or CardsLbl1 is null, then builds
     * the tiers.
     */
    private void initStoreView(ArrayList<Sticker> stckrlistFre, ArrayList<Sticker> stcklist, String langid, ArrayList<Sticker> stckrlistUnpublish) {

        folderPathmain = FolderDirectories.get_NGAGE_FOLDER_TODOS();
        if (CardsLbl != null) {
            textfree = CardsLbl;
        } else {
            textfree = "Enjoy the complimentary cards available within this category.";
        }

        if (CardsLbl1 != null) {
            textgold = CardsLbl1;
        } else {
            textgold = "For access to the following cards, subscribe to Gold Greeting Cards to start downloading.";
        }

        // showPublish and showUnpublish set up grids, counts and button texts; showdownloadall
        // runs last to decide which download-all buttons are visible.
        showPublish();
        showUnpublish();
        showdownloadall();

    }

    /**
     * Counts free packs found under folderPath/subcatId/1; if the count equals the list size the
     * button becomes "Remove All" in red, otherwise "Download All". For 3 free packs with 2
     * installed, cntFree is 2, not 3, so isAllFree is false and the download label shows.
     */
    private void showPublish() {
        int cntFree = 0;
        int cntgold = 0;
        if (stickersList.size() > 0) {
            for (int i = 0; i < stickersList.size(); i++) {
                String zipDir = stickersList.get(i).getZip_path();

                folderPathmain = folderPath + "/" + stickersList.get(i).getSubcat_id() + "/1";
                if (UtilFunctions.getInstance().checkPackExist(folderPathmain, zipDir)) {
                    cntFree++;

                }
            }

            ll_gridfree.setVisibility(View.VISIBLE);
            txtfreedesc.setText(textfree);
            adapter = new TodoStorePreviewAdapter(activity, R.layout.store_item, stickersList, false);
            gridStorePics.setAdapter(adapter);
            if (stickersList.size() == cntFree) {
                isAllFree = true;
                if (remvAll != null) {
                    tvdownload_all.setText(remvAll);
                } else {
                    tvdownload_all.setText("Remove All Free");
                }
                tvdownload_all.setBackgroundResource(R.drawable.store_bg_red);
            } else {
                isAllFree = false;
                if (dwnldAll != null) {
                    tvdownload_all.setText(dwnldAll);
                } else {
                    tvdownload_all.setText("Download All Free");
                }
                tvdownload_all.setBackgroundResource(R.drawable.store_bg);
            }
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
        if (stickersList.size() == 0) {
            ll_gridfree.setVisibility(View.GONE);
        }
        // Gold packs are counted only when the first gold pack's feature is active; without it the
        // button just gets the red drawable and isAllGold keeps its earlier value.
        if (stickersListGold.size() > 0) {
            ll_gridgold.setVisibility(View.VISIBLE);
            txtgolddesc.setText(textgold);
            adapterGold = new TodoStorePreviewAdapter(activity, R.layout.store_item, stickersListGold, false);
            gridStoreGold.setAdapter(adapterGold);
            if (UtilFunctions.getInstance().isFeatureActivated(activity, stickersListGold.get(0).getFeatur_id())) {
                for (int i = 0; i < stickersListGold.size(); i++) {
                    String zipDir = stickersListGold.get(i).getZip_path();

                    folderPathmain = folderPath + "/" + stickersListGold.get(i).getSubcat_id() + "/3";
                    if (UtilFunctions.getInstance().checkPackExist(folderPathmain, zipDir)) {
                        cntgold++;

                    }
                }
                if (stickersListGold.size() == cntgold) {
                    isAllGold = true;
                    if (remvAll != null) {
                        tvdownload_all_gold.setText(remvAll);
                    } else {
                        tvdownload_all_gold.setText("Remove All Gold");
                    }
                    // The colour set here is replaced by the drawable on the next line, so the
                    // drawable decides the look.
                    tvdownload_all_gold.setBackgroundColor(Color.parseColor("#ff0000"));
                    tvdownload_all_gold.setBackgroundResource(R.drawable.store_bg_red);

                } else {
                    isAllGold = false;
                    if (dwnldAll != null) {
                        tvdownload_all_gold.setText(dwnldAll);
                    } else {
                        tvdownload_all_gold.setText("Download All Gold");
                    }
                    tvdownload_all_gold.setBackgroundColor(Color.parseColor("#ff0000"));
                    tvdownload_all_gold.setBackgroundResource(R.drawable.store_bg);

                }
            } else {
                tvdownload_all_gold.setBackgroundResource(R.drawable.store_bg_red);
            }
        } else {
            ll_gridgold.setVisibility(View.GONE);
        }
        // The loader is closed whether or not either list had packs.
        UtilFunctions.closeLoader();
    }


    /**
     * With an empty list cntUnpublish stays 0, which equals the size 0, so isAllUnpublish becomes
     * true before the section and its button are hidden below.
     */
    private void showUnpublish() {
        int cntUnpublish = 0;
        if (stickersListUnpublish.size() > 0) {

            for (int i = 0; i < stickersListUnpublish.size(); i++) {
                String zipDir = stickersListUnpublish.get(i).getZip_path();

                folderPathmain = folderPath + "/" + stickersListUnpublish.get(i).getSubcat_id() + "/0";
                if (UtilFunctions.getInstance().checkPackExist(folderPathmain, zipDir)) {
                    cntUnpublish++;

                }
            }

            ll_gridUnPublish.setVisibility(View.VISIBLE);
            adapterunpublish = new StorePreviewAdapter(activity, R.layout.store_item, stickersListUnpublish, false);
            gridStoreunpublish.setAdapter(adapterunpublish);
            if (adapterunpublish != null)
                adapterunpublish.notifyDataSetChanged();
        }
        if (stickersListUnpublish.size() == cntUnpublish) {
            isAllUnpublish = true;
            tvdownload_all_Unpublish.setText("Remove All");
            tvdownload_all_Unpublish.setBackgroundResource(R.drawable.store_bg_red);
        } else {
            isAllUnpublish = false;
            tvdownload_all_Unpublish.setText("Download All");
            tvdownload_all_Unpublish.setBackgroundResource(R.drawable.store_bg);
        }
        if (stickersListUnpublish.size() == 0) {
            ll_gridUnPublish.setVisibility(View.GONE);
            tvdownload_all_Unpublish.setVisibility(View.GONE);
        }
    }

    /**
     * If the free or gold list has packs, the unpublished button is hidden and each tier button is
     * shown only for a non-empty list; otherwise the unpublished button is shown, and the others
     * hidden, only when unpublished packs exist. With all three lists empty, no visibility changes
     * here.
     */
    private void showdownloadall() {
        if (stickersList.size() > 0 || stickersListGold.size() > 0) {
            tvdownload_all_Unpublish.setVisibility(View.GONE);
            if (stickersList.size() > 0)
                tvdownload_all.setVisibility(View.VISIBLE);
            if (stickersListGold.size() > 0)
                tvdownload_all_gold.setVisibility(View.VISIBLE);
        } else {
            if (stickersListUnpublish.size() > 0) {
                tvdownload_all_Unpublish.setVisibility(View.VISIBLE);
                tvdownload_all.setVisibility(View.GONE);
                tvdownload_all_gold.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Orders FilterLgng entries by the natural compareTo ordering of their getLang_id values.
     */
    private class FilterLgngcomp implements Comparator<FilterLgng> {
        public int compare(FilterLgng left, FilterLgng right) {

            return left.getLang_id().compareTo(right.getLang_id());
        }
    }

    // Refreshes the download state of all packs when an asset download finishes.
    public class Updater extends BroadcastReceiver {

        /**
         * Runs on each asset-update broadcast while registered: shows the localized "finished"
         * toast when page "44" has it, then recounts installed packs for each tier and updates the
         * buttons.
         */
        @Override
        public void onReceive(Context ctx, Intent intent) {

            int langcode = PreferenceManager.getDefaultSharedPreferences(activity).getInt("LangCode", 0);
            DBOpenHelper openHelper = new DBOpenHelper(activity);
            HashMap<String, String> lngdataStore = openHelper.getLanguageForPage("44", langcode);
            if (lngdataStore != null && lngdataStore.containsKey("sticker_download_finished"))
                Toast.makeText(activity, lngdataStore.get("sticker_download_finished"), Toast.LENGTH_LONG).show();
            int cntUnpublish = 0;
            if (stickersListUnpublish != null && stickersListUnpublish.size() > 0) {
                for (int i = 0; i < stickersListUnpublish.size(); i++) {
                    String zipDir = stickersListUnpublish.get(i).getZip_path();
                    // Path built as folderPath/subcatId/0, the same unpublished location used by
                    // onClick and showUnpublish.
                    folderPathmain = folderPath + "/" + stickersListUnpublish.get(i).getSubcat_id() + "/" + 0;
                    if (UtilFunctions.getInstance().checkPackExist(folderPathmain, zipDir)) {
                        cntUnpublish++;

                    }
                    // Every unpublished pack is marked "Downloaded" whether or not checkPackExist
                    // found it.
                    stickersListUnpublish.get(i).setStatus("Downloaded");

                }
                if (stickersListUnpublish.size() == cntUnpublish) {
                    tvdownload_all_Unpublish.setText("Remove All");
                    tvdownload_all_Unpublish.setBackgroundResource(R.drawable.store_bg_red);
                    isAllUnpublish = true;
                } else {
                    isAllUnpublish = false;
                    tvdownload_all_Unpublish.setText("Download All");
                    tvdownload_all_Unpublish.setBackgroundResource(R.drawable.store_bg);
                }
            }
            if (adapterunpublish != null)
                adapterunpublish.notifyDataSetChanged();
            int cntFree = 0;
            // sizeFree stays 0 when the free list is null or empty, so 0 equals cntFree 0 and
            // isAllFree becomes true with the remove label.
            int sizeFree = 0;
            if (stickersList != null && stickersList.size() > 0) {
                sizeFree = stickersList.size();
                for (int i = 0; i < stickersList.size(); i++) {
                    String zipDir = stickersList.get(i).getZip_path();
                    folderPathmain = folderPath + "/" + stickersList.get(i).getSubcat_id() + "/" + 1;
                    if (UtilFunctions.getInstance().checkPackExist(folderPathmain, zipDir)) {
                        cntFree++;

                    }
                    // As with unpublished packs, every free pack gets status "Downloaded"
                    // regardless of the count result.
                    stickersList.get(i).setStatus("Downloaded");
                }
            }
            if (sizeFree == cntFree) {
                isAllFree = true;
                if (remvAll != null) {
                    tvdownload_all.setText(remvAll);
                } else {
                    tvdownload_all.setText("Remove All Free");
                }
                tvdownload_all.setBackgroundColor(Color.RED);
                tvdownload_all.setBackgroundResource(R.drawable.store_bg_red);
            } else {
                // Only the background is reset in this case; the button text keeps whatever was
                // set before.
                isAllFree = false;
                tvdownload_all.setBackgroundColor(Color.parseColor("#0099cc"));
                tvdownload_all.setBackgroundResource(R.drawable.store_bg);
            }
            if (adapter != null)
                adapter.notifyDataSetChanged();
            // The gold adapter is rebuilt and reattached on every broadcast; the all-installed
            // check runs only when the gold feature is active.
            if (stickersListGold != null && stickersListGold.size() > 0) {
                int cntGold = 0;
                ll_gridgold.setVisibility(View.VISIBLE);
                adapterGold = new TodoStorePreviewAdapter(activity, R.layout.store_item, stickersListGold, false);
                gridStoreGold.setAdapter(adapterGold);
                if (UtilFunctions.getInstance().isFeatureActivated(activity, stickersListGold.get(0).getFeatur_id())) {
                    for (int i = 0; i < stickersListGold.size(); i++) {
                        String zipDir = stickersListGold.get(i).getZip_path();
                        folderPathmain = folderPath + "/" + stickersListGold.get(i).getSubcat_id() + "/3";
                        if (UtilFunctions.getInstance().checkPackExist(folderPathmain, zipDir)) {
                            cntGold++;
                        }
                    }
                    if (stickersListGold.size() == cntGold) {
                        isAllGold = true;
                        if (remvAll != null) {
                            tvdownload_all_gold.setText(remvAll);
                        } else {
                            tvdownload_all_gold.setText("Remove All Gold");
                        }
                        tvdownload_all_gold.setBackgroundColor(Color.parseColor("#ff0000"));
                        tvdownload_all_gold.setBackgroundResource(R.drawable.store_bg_red);
                    }
                }
            } else {
                ll_gridgold.setVisibility(View.GONE);
            }

            if (adapterGold != null)
                adapterGold.notifyDataSetChanged();

            // After any broadcast the main button switches to the remove label on red, whichever
            // pack finished.
            if (lngdataStore.containsKey("sticker_gallery_remove_text")) {
                txtDownload.setText(lngdataStore.get("sticker_gallery_remove_text"));
            } else
                txtDownload.setText("Remove");
            txtDownload.setBackgroundColor(Color.RED);
            if (adapter != null)
                adapter.notifyDataSetChanged();
            if (adapterGold != null)
                adapterGold.notifyDataSetChanged();
            if (adapterSilver != null)
                adapterSilver.notifyDataSetChanged();
            if (adapterPlatinum != null)
                adapterPlatinum.notifyDataSetChanged();
            if (adapterTitanium != null)
                adapterTitanium.notifyDataSetChanged();
            // Any handled broadcast marks the store as changed, so leaving by back returns
            // RESULT_OK.
            refreshStore = true;
        }
    }

    /**
     * Returns catId, subcatId and index with RESULT_OK when Updater ran at least once, otherwise
     * RESULT_CANCELED, then finishes without calling the superclass handler.
     */
    @Override
    public void onBackPressed() {
        if (refreshStore)

        {
            Intent i = new Intent();
            i.putExtra(KEY_CATID, catId);
            i.putExtra(KEY_SUBCATID, subcatId);
            i.putExtra(KEY_INDEX, index);
            setResult(Activity.RESULT_OK, i);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        finish();
    }
}
