/*
 * Shows a store preview for one asset sub-category and lays out its sticker or greeting-card packs
 * in free, gold and unpublished grids, letting the user download or remove the sub-category
 * archive or whole tiers on local storage. Setup runs from onCreate through startStorePreview,
 * init and the no-argument findViewById, which binds views, loads localized labels and asks
 * ProductManagerHelper for the pack lists, with storepreviewhelper as the callback. That callback
 * reconciles packs already on disk against the changed-asset list, then initStoreView builds the
 * grids and sets the isAllFree, isAllGold and isAllUnpublish flags, which decide whether each tier
 * button downloads or removes. While registered, the Updater receiver recounts packs on disk on
 * each asset-updater broadcast and sets refreshStore, which onBackPressed turns into an OK result
 * carrying the category ids and index.
 */
package yw.wemet.ngageapp.chats;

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
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.SvgFont;
import yw.wemet.ngageapp.chats.adapter.ImageLoader;
import yw.wemet.ngageapp.dialog.BaseDialog;
import yw.wemet.ngageapp.model.LanguageDialog;
import yw.wemet.ngageapp.model.OnLangDialogClicked;
import yw.wemet.ngageapp.model.helper.ProductManagerHelper;
import yw.wemet.ngageapp.options.PremiumFeatureHelper;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.util.ui_util.GUIUtils;

/**
 * One listener serves every clickable view, and onClick tells them apart by view id. A new button
 * therefore needs both a setOnClickListener(this) call in findViewById and a matching branch in
 * onClick.
 */
public class StorePreview extends NgageBaseFragmentActivity implements View.OnClickListener {
    // UI References
    private RelativeLayout rlProgressBar , toolbarContainer;
    /**
     * adapter, adapterGold and adapterunpublish are recreated each time their grid is rebuilt.
     * Click handlers notify whichever instance is current and check it for null, because none
     * exists before the first store response.
     */
    private StorePreviewAdapter adapter, adapterGold, adapterSilver, adapterPlatinum, adapterTitanium, adapterunpublish;
    /**
     * Replaced wholesale by each onLoadStoreResponse call and null before the first one. Click
     * handlers call setStatus on these elements and then notify the matching adapter.
     */
    ArrayList<Sticker> stickersList, stickersListGold, stickersListUnpublish;
    private ImageView imvLogo;
    private TextView textHint;
    private TextView txtTitle, txtDesc, tvName, txtPrice, txtDownload, tvdownload_all, tvdownload_all_gold,
            storepreview_tv_opendrawer, tvdownload_all_Unpublish;
    private TextView  txtfreedesc, txtgolddesc;
    private ExpandableHeightGridView gridStorePics, gridStoreGold;
    private ExpandableHeightGridView  gridStoreunpublish;
    private LinearLayout ll_gridfree, ll_gridgold, ll_gridSilver, ll_gridPlatinum, ll_gridTitanium, ll_gridUnPublish;
    private RelativeLayout rlGridView;
    private StorePreview activity;
    private Button  imvBack , imvSearch;
    // Other variables
    private Intent i;
    /**
     * Registered in findViewById and again in onRestart, and unregistered in onStop. It stays null
     * when setup never reached findViewById, and both lifecycle methods check for that.
     */
    private Updater updater;
    /**
     * folderPath is the root for the current category: the sticker folder by default, the
     * greetings folder when the category is "2", and reset from the response's catid.
     * folderPathmain is scratch space rewritten for each pack as folderPath/subcatId/tier, so
     * outside a loop it holds only the last pack touched.
     */
    private String folderPath, folderPathmain;
    String ok, cancel;
    private String header, body;
    /**
     * Localized labels loaded from page "44" in findViewById. Each stays null when its key is
     * missing; most uses then fall back to a hard-coded English string or leave the current text
     * in place.
     */
    String filename = null, remvAll = null, dwnldAll = null, StckrDefLbl = null, StckrDefLbl1 = null, CardsLbl = null, CardsLbl1=null;

    private String zipUrl, assetName, assetIcon, catId, subcatId, description;
    /**
     * Each isAll flag is true when every pack of that tier was found on disk at the last count.
     * onClick reads it to choose between downloading the missing packs and removing the present
     * ones.
     */
    private boolean frmOutsideNgage, isStore,isAllGold, isAllFree, isAllUnpublish;
    /**
     * Passed back unchanged to the caller in onBackPressed; it is 0 when the intent has no "index"
     * extra.
     */
    private int index;
    /**
     * The language code string last sent with a store request, also handed to the language dialog
     * as the current choice. An empty value is sent to the server as "0".
     */
    private String selectedLangs;
    /**
     * The stored "LangCode" preference, 0 when unset. It is used for label lookups and as the
     * default store language.
     */
    private int langcode;
    private boolean isdownloadmore = false;
    private JSONArray languageArry;

    GradientDrawable gd1, gd;
    private ArrayList<String> checklist;
    private ArrayList<String> checklistname;
    /**
     * Set by Updater after any asset-updater broadcast and never cleared in this class. Once a
     * download has been reported, the back button therefore returns RESULT_OK.
     */
    private boolean refreshStore;

    /**
     * Forwarded as is to loadStorePreview; it is null when the intent lacks "tabid".
     */
    private String tabid;
    String textfree, textgold;
    /**
     * Language options from the latest response, handed to the language dialog. The drawer
     * replaces it with an empty list when it opens before any response has arrived.
     */
    List<LanguageInfoStickers> listlanguageInfosticker;
    private ArrayList<FilterLgng> filterListList = new ArrayList<>();
    private ArrayList<FilterLgng> filterList = new ArrayList<>();


    /**
     * Setup continues from here only when read access to external storage is already granted.
     * Otherwise checkStoragePermission takes over, and this call binds no views and registers no
     * receiver.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_preview);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
           startStorePreview();
        } else {
            checkStoragePermission();
        }
    }

    /**
     * Restores the comma-separated "checkString" preference into checklist before the rest of
     * setup. Example: "4,9" gives ["4", "9"]. A missing preference gives "", and "".split(",")
     * yields one empty string, so checklist holds [""] rather than being empty.
     */
    private void startStorePreview() {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        String temp = sharedPrefs.getString("checkString", "");
        checklist = new ArrayList<String>();
        String[] resultStrings = temp.split(",");
        List<String> list = Arrays.asList(resultStrings);
        // Arrays.asList returns a fixed-size view, so it is copied into a new ArrayList to allow
        // adding and removing. This replaces the list created a few lines above.
        checklist = new ArrayList<String>(list);

        init();
    }

    /**
     * Reads the launch extras into fields. findViewById, called last, depends on catId, subcatId
     * and zipUrl being set here.
     */
    private void init() {
        i = getIntent();// here we get any addtional data from the caller
        assetName = i.getStringExtra("subcat_name");
        assetIcon = i.getStringExtra("subcat_icon");
        catId = i.getStringExtra("cat_id");
        subcatId = i.getStringExtra("subcat_id");
        description = i.getStringExtra("descr");
        // zipUrl names the sub-category archive that the main download button checks, downloads
        // and removes.
        zipUrl = i.getStringExtra("zipurl");
        isStore = i.getBooleanExtra("isStore", false);
        // frmOutsideNgage keeps its default of false unless the extra is present. index,
        // isdownloadmore and tabid below follow the same pattern.
        if (getIntent().hasExtra("OUTSIDENGAGE")) {
            frmOutsideNgage = getIntent().getBooleanExtra("OUTSIDENGAGE", false);
        }
        if (i != null && i.hasExtra("index"))
            index = i.getIntExtra("index", 0);
        if (i != null && i.hasExtra("isdownloadmore"))
            isdownloadmore = i.getBooleanExtra("isdownloadmore", false);
        if (i != null && i.hasExtra("tabid"))
            tabid = i.getStringExtra("tabid");

        // This no-argument overload is the screen's own setup method; the id-taking findViewById
        // calls inside it are the standard Activity lookups.
        findViewById();
    }

    /**
     * Binds views, loads labels from three language pages, picks the category folder, sets the
     * main download button, then starts the store request and registers Updater. Labels are loaded
     * before the folder check because remvAll and dwnldAll are used there. The request comes last
     * because its callback writes to the views bound above.
     */
    private void findViewById() {

        // Kept so that anonymous listeners and callbacks can use the activity as a Context and
        // check isDestroyed.
        activity = this;

        toolbarContainer = (RelativeLayout) findViewById(R.id.ll);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // appThemeContainer comes from the base activity. The header color is applied only when it
        // is set and non-empty, because Color.parseColor throws IllegalArgumentException on an
        // empty or malformed string.
        if (appThemeContainer != null && !appThemeContainer.getApp_head_bgclr().equalsIgnoreCase("")) {
            GUIUtils.setStatusBarColor(this, Color.parseColor(appThemeContainer.getApp_head_bgclr()));
            toolbarContainer.setBackgroundColor(Color.parseColor(appThemeContainer.getApp_head_bgclr()));
            progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(appThemeContainer.getApp_head_bgclr()), PorterDuff.Mode.MULTIPLY);
        }
        imvSearch = (Button) findViewById(R.id.imvSearch);
        imvSearch.setTypeface(SvgFont.getTypeFace(this));
        imvSearch.setText("\ue640");
        // INVISIBLE rather than GONE, so the search button still takes up its place in the toolbar
        // layout.
        imvSearch.setVisibility(View.INVISIBLE);
        imvLogo = (ImageView) findViewById(R.id.storepreview_imvMenu);
        txtTitle = (TextView) findViewById(R.id.storepreview_textTitle);
        txtDesc = (TextView) findViewById(R.id.storepreview_textDesc);
        txtPrice = (TextView) findViewById(R.id.storepreview_textPrice);
        txtDownload = (TextView) findViewById(R.id.storepreview_textDownload);
        txtfreedesc = (TextView) findViewById(R.id.storepreview_txtfreedesc);
        txtgolddesc = (TextView) findViewById(R.id.storepreview_txtgolddesc);

        rlGridView = (RelativeLayout) findViewById(R.id.storepreview_rlGridview);
        // Kept local: its label is set from page "22" below and it is not needed afterwards.
        TextView txtvUnpublish = (TextView) findViewById(R.id.ll_gridUnPublish_tvunpblish);
        textHint = (TextView) findViewById(R.id.storepreview_textHint);
        tvdownload_all= (TextView) findViewById(R.id.tvdownload_all);

        storepreview_tv_opendrawer= (TextView) findViewById(R.id.storepreview_tv_opendrawer);
        storepreview_tv_opendrawer.setOnClickListener(this);
        storepreview_tv_opendrawer.setVisibility(View.VISIBLE);
        tvdownload_all.setOnClickListener(this);
        tvdownload_all_gold = (TextView) findViewById(R.id.tvdownload_all_gold);
        rlProgressBar =  (RelativeLayout)findViewById(R.id.rlprogressBar);
        tvdownload_all_gold.setOnClickListener(this);
        tvdownload_all_Unpublish = (TextView) findViewById(R.id.tvdownload_all_Unpublish);
        tvdownload_all_Unpublish.setOnClickListener(this);
        tvName = (TextView) findViewById(R.id.tv_name);
        // Section title that SetStoreHeader derives from catId.
        tvName.setText(SetStoreHeader.setSectionOnTextview(catId,null,this));
        SharedPreferences spf2 = PreferenceManager.getDefaultSharedPreferences(activity);
        langcode = spf2.getInt("LangCode", 0);
        DBOpenHelper dbhelper = new DBOpenHelper(activity);
        String pageid = "22";//stickersGallery page
        // getLanguageForPage may return null and each key is optional, so a label is set only when
        // both checks pass; otherwise it keeps the layout's text.
        HashMap<String, String> pagecontent = dbhelper.getLanguageForPage(pageid, langcode);
        if (pagecontent != null) {
            if (pagecontent.containsKey("sticker_gallery_download_text")) {
                txtDownload.setText(pagecontent.get("sticker_gallery_download_text"));
            }

            if (pagecontent.containsKey("unpublishedTag")) {
                txtvUnpublish.setText(pagecontent.get("unpublishedTag"));
            }
        }

        // Page "44" supplies the tier headings, the drawer label, and the download-all, remove-all
        // and description texts kept in fields for later.
        pageid = "44";
        HashMap<String, String> pagecontent44 = dbhelper.getLanguageForPage(pageid, langcode);
        if (pagecontent44 != null) {
            if (pagecontent44.containsKey("StckrLanFil")) {
                storepreview_tv_opendrawer.setText(pagecontent44.get("StckrLanFil"));
            }
            if (pagecontent44.containsKey("StckrFrCat")) {
                TextView freetext = (TextView) findViewById(R.id.store_free);
                freetext.setText(pagecontent44.get("StckrFrCat"));
            }
            if (pagecontent44.containsKey("StckrGldCat")) {
                TextView goldtext = (TextView) findViewById(R.id.tv_gold);
                goldtext.setText(pagecontent44.get("StckrGldCat"));
            }
            if (pagecontent44.containsKey("stckrRemAll")) {
                remvAll = pagecontent44.get("stckrRemAll");
            }
            if (pagecontent44.containsKey("stckrDwnAll")) {
                dwnldAll = pagecontent44.get("stckrDwnAll");
            }
            if (pagecontent44.containsKey("StckrDefTxt")) {
                StckrDefLbl = pagecontent44.get("StckrDefTxt");
            }
            if (pagecontent44.containsKey("StckrDefTxt1")) {
                StckrDefLbl1 = pagecontent44.get("StckrDefTxt1");
            }
            if (pagecontent44.containsKey("crdsHeader")) {
                CardsLbl = pagecontent44.get("crdsHeader");
            }
            if (pagecontent44.containsKey("crdsHeader1")) {
                CardsLbl1 = pagecontent44.get("crdsHeader1");
            }

        }

        pageid = "59";//cancel&Ok page
        HashMap<String, String> GlobalLblcontent59 = dbhelper.getLanguageForPage(pageid, langcode);

        // Dialog button labels, with English fallbacks when page "59" or the key is absent;
        // showpopupSubscribe uses them.
        if (GlobalLblcontent59 != null && GlobalLblcontent59.containsKey("okLbl"))  {
            ok = GlobalLblcontent59.get("okLbl");
        } else {
            ok = "Ok";
        }

        if (GlobalLblcontent59 != null && GlobalLblcontent59.containsKey("cancelLbl"))  {
            cancel = GlobalLblcontent59.get("cancelLbl");
        } else {
            cancel = "Cancel";
        }
        txtDownload.setOnClickListener(this);

        // Setup and initiate GridViews
        ll_gridfree = (LinearLayout) findViewById(R.id.ll_gridfree);
        ll_gridgold = (LinearLayout) findViewById(R.id.ll_gridgold);
        ll_gridSilver=(LinearLayout) findViewById(R.id.ll_gridSilver);
        ll_gridPlatinum=(LinearLayout) findViewById(R.id.ll_gridPlatinum);
        ll_gridTitanium=(LinearLayout) findViewById(R.id.ll_gridTitanium);
        ll_gridUnPublish=(LinearLayout) findViewById(R.id.ll_gridUnPublish);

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

        // The catId check below needs the cat_id extra; without it, equalsIgnoreCase throws a
        // NullPointerException.
        folderPath = FolderDirectories.get_NGAGE_FOLDER_STICKER(); // default folder

        if (catId.equalsIgnoreCase("2")) {
            folderPath = FolderDirectories.get_NGAGE_FOLDER_GREETINGS();
        }

        if(dwnldAll!=null){
            tvdownload_all.setText(dwnldAll);
        }
        // If the archive named by zipUrl already exists under folderPath, the main button starts
        // in the remove state with the red background. onClick makes the same check to decide what
        // a press does.
        if (UtilFunctions.getInstance().checkPackExist(folderPath, zipUrl)) {
            if (remvAll != null)
                txtDownload.setText(remvAll);
            else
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
            // The logo is requested at 100 by 100.
            ImageLoader.getInstance().loadImageWithHeightWidth(imvLogo, assetIcon, 100, 100);
        }

        // The first load uses the stored language, not a drawer choice.
        initStorePreview(false, "");
        updater = new Updater();
        IntentFilter iff = new IntentFilter("yw.wemet.ngageapp.ASSET_UPDATER");
        // Priority 2000 only affects delivery order when the broadcast is sent as ordered.
        // onRestart rebuilds the same filter.
        iff.setPriority(2000);
        registerReceiver(updater, iff);
    }


    /**
     * Shows the spinner, hides the grid and asks ProductManagerHelper for the pack lists of catId
     * and subcatId; results arrive in storepreviewhelper. With isForOpenDrawer false the stored
     * langcode is used, otherwise the drawer's selection. When offline, only an alert is shown,
     * and selectedLangs, the spinner and the grids stay as they were.
     */
    private void initStorePreview(boolean isForOpenDrawer, String selectedLangCode) {

        if (UtilFunctions.getInstance().isNetworkAvailable(this.getApplicationContext())) {
            rlProgressBar.setVisibility(View.VISIBLE);
            rlGridView.setVisibility(View.GONE);

            if (isForOpenDrawer) {
                selectedLangs = selectedLangCode;
            } else {
                selectedLangs = String.valueOf(langcode);
            }
            // Example: a stored langcode of 0 is sent as "0", and an empty selectedLangs would
            // also be sent as "0"; a selection of "3" is sent unchanged.
            ProductManagerHelper.getinstance().loadStorePreview(this, storepreviewhelper, catId, subcatId, false, selectedLangs.equals("") ? "0" : selectedLangs ,tabid);
        } else {
            UtilFunctions.getInstance().showAlert(activity, "Poor internet connectivity. Please wait...");
        }

    }

    /**
     * Callback for loadStorePreview. Its helper deleteupdate reads folderPath and activity from
     * the enclosing screen.
     */
    StorePreviewHepler storepreviewhelper =new StorePreviewHepler(){

        // Handles a store response: it swaps in the free, gold and unpublished lists, reconciles
        // downloaded packs with allAssetstickerlist, then rebuilds the grids. Changed assets that
        // match a listed free or gold pack are deleted and downloaded again by deleteupdate;
        // changed assets that match none are deleted outright. All disk work finishes before
        // initStoreView, so its download counts reflect the cleaned folders.
        @Override

        public void onLoadStoreResponse(ArrayList<Sticker> FreePacks, ArrayList<Sticker> SilverPacks, ArrayList<Sticker> GoldPacks, ArrayList<Sticker> UnPublishPacks, ArrayList<Sticker> platinumpack, Context context, String catid, ArrayList<Sticker> allAssetstickerlist, ArrayList<Sticker> unpublishedAllTiers, List<LanguageInfoStickers> listlanguageInfosticker ) {
            rlGridView.setVisibility(View.VISIBLE);
            rlProgressBar.setVisibility(View.GONE);
            ArrayList<Sticker> tempcompare = new ArrayList<Sticker>();
            ArrayList<Sticker> tempcompare1 = new ArrayList<Sticker>();

            stickersList = FreePacks;
            stickersListGold = GoldPacks;
            // The unpublished grid is fed from unpublishedAllTiers, the list that spans all tiers.
            stickersListUnpublish = unpublishedAllTiers;
            StorePreview.this.listlanguageInfosticker=listlanguageInfosticker;

            // Any other catid keeps folderPath as findViewById set it.
            if (catid.equals("2"))   // Cards
                folderPath = FolderDirectories.get_NGAGE_FOLDER_GREETINGS();
            if (catid.equals("3"))   // Stickers
                folderPath = FolderDirectories.get_NGAGE_FOLDER_STICKER();

            // Builds tempcompare from every changed asset whose asset id matches a free or gold
            // pack, ignoring case. An asset that matches one free and one gold pack is added
            // twice; for example, asset "45" in both lists yields two entries and is processed
            // twice below.
            for (int i = 0; i < allAssetstickerlist.size(); i++) {
                String sub_cat_id = allAssetstickerlist.get(i).getAsset_id();
                String asset_change_catid = allAssetstickerlist.get(i).getAsset_change_catid();
                String asset_subscription =  allAssetstickerlist.get(i).getAsset_subscription();

                // changed assets listed in the free packs
                for (int j=0;j<stickersList.size();j++){

                    if(stickersList.get(j).getAssetid().equalsIgnoreCase(sub_cat_id)){
                        tempcompare.add(allAssetstickerlist.get(i));
                    }
                }
                // changed assets listed in the gold packs
                for (int j=0;j<stickersListGold.size();j++){

                    if(stickersListGold.get(j).getAssetid().equalsIgnoreCase(sub_cat_id)){
                        tempcompare.add(allAssetstickerlist.get(i));
                    }
                }

            }

            // tempcompare1 receives the changed assets that matched no listed pack. contains
            // relies on Sticker.equals; because tempcompare holds the same objects taken from
            // allAssetstickerlist, the lookup finds them even under reference equality. Any
            // exception skips that asset without a message.
            for (Sticker emp : allAssetstickerlist)
            {
                try {
                    if (!tempcompare.contains(emp))
                        tempcompare1.add(emp);
                }catch (Exception e){

                }
            }
            for (int k = 0; k <tempcompare1.size() ; k++) {
                // Path example: folderPath F, change catid "3", subscription "1" and asset "45"
                // give F/3/1/45. Only an existing folder is deleted, and nothing is downloaded
                // again.
                String sub_cat_id =tempcompare1.get(k).getAsset_id();
                String asset_change_catid =tempcompare1.get(k).getAsset_change_catid();
                String asset_subscription =  tempcompare1.get(k).getAsset_subscription();

                // delete packs that are no longer listed
                String fullpath = folderPath + "/" + asset_change_catid + "/" + asset_subscription + "/" + sub_cat_id;
                File file = new File(fullpath);
                if (file.exists()) {

                    UtilFunctions.getInstance().deletePack(file);
                }

            }


            // Each matched asset is checked against every free pack. deleteupdate acts only on
            // packs whose asset id equals sub_cat_id exactly, whereas tempcompare was built with a
            // case-insensitive match.
            for (int j = 0; j <tempcompare.size() ; j++) {
                String sub_cat_id =tempcompare.get(j).getAsset_id();
                String asset_change_catid =tempcompare.get(j).getAsset_change_catid();
                String asset_change_subcatid =  tempcompare.get(j).getAsset_subscription();
                String sub_cat_path =  tempcompare.get(j).getZip();
                String AssetChangeFeaturesId =  tempcompare.get(j).getAsset_change_features_id();

                deleteupdate( stickersList,asset_change_catid,sub_cat_path,sub_cat_id,AssetChangeFeaturesId);

            }

            // for gold

            for (int j = 0; j <tempcompare.size() ; j++) {
                String sub_cat_id =tempcompare.get(j).getAsset_id();
                String asset_change_catid =tempcompare.get(j).getAsset_change_catid();
                String asset_change_subcatid =  tempcompare.get(j).getAsset_subscription();
                String sub_cat_path =  tempcompare.get(j).getZip();
                String AssetChangeFeaturesId =  tempcompare.get(j).getAsset_change_features_id();

                // The same pass against the gold packs; a pack installed under a gold price id is
                // found only by this loop.
                deleteupdate( stickersListGold,asset_change_catid,sub_cat_path,sub_cat_id,AssetChangeFeaturesId);

            }

            // The arguments are the fields just assigned, so initStoreView and its helpers read
            // the same lists.
            initStoreView(stickersList, stickersListGold,catid,stickersListUnpublish);
        }

        // For each pack whose asset id equals sub_cat_id, removes its installed folder at
        // folderPath/asset_catid/priceId/sub_cat_id and fetches the archive sub_cat_path into that
        // path again. Only packs that were already on disk are refreshed; a pack that was never
        // downloaded is left alone.
        private void deleteupdate(ArrayList<Sticker> stickerFreePacks1, String asset_catid, String sub_cat_path, String sub_cat_id, String feature_id) {

            for (int i = 0; i < stickerFreePacks1.size(); i++){
                String s_id = stickerFreePacks1.get(i).getPrice_id();
                // Example: folderPath F, asset_catid "3", price id "1" and sub_cat_id "45" give
                // F/3/1/45. The middle segment is the pack's price id, whereas the loop for
                // unmatched assets uses the change's subscription value.
                String fullpath = folderPath + "/" + asset_catid + "/" + s_id + "/" + sub_cat_id ;

                if(stickerFreePacks1.get(i).getAssetid().equals(sub_cat_id)) {
                    File file = new File(fullpath);
                    if (file.exists()) {

                        UtilFunctions.getInstance().deletePack(file);

                        // A feature id of "0" skips the activation check. Any other id downloads
                        // again only while isFeatureActivated reports the feature active, so an
                        // inactive feature leaves the pack deleted.
                        if (feature_id.equals("0")) {
                            String packName = sub_cat_path;
                            // Checked again after the deletion; the download starts only when no
                            // archive is reported at the path.
                            if (!UtilFunctions.getInstance().checkPackExist(fullpath, packName)) {
                                UtilFunctions.getInstance().downloadStickerSingleZip(StorePreview.this, packName, fullpath, false);
                            }
                        } else {
                            boolean isActivated = UtilFunctions.getInstance().isFeatureActivated(activity, feature_id);
                            if (isActivated) {
                                String packName = sub_cat_path;
                                if (!UtilFunctions.getInstance().checkPackExist(fullpath, packName)) {
                                    UtilFunctions.getInstance().downloadStickerSingleZip(StorePreview.this, packName, fullpath, false);
                                }
                            }
                        }

                    }
                }
            }

        }
    };
    /**
     * Re-registers Updater after onStop removed it, so downloads that finish once the screen is
     * visible again still update it. This is skipped when setup never created the receiver.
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
     * The receiver is dropped when the screen stops and registered again in onRestart. The try
     * block absorbs the IllegalArgumentException thrown when it is no longer registered.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (updater != null) {
            try {
                unregisterReceiver(updater);
            } catch (Exception ex) {
                PrintUtil.printStackTrace(ex);
            }
        }
    }


    /**
     * Dispatches by view id. Each of the three tier buttons toggles: with its isAll flag false it
     * downloads the missing packs, and with it true it deletes every present pack and resets the
     * button. The download branches do not set the flags; showPublish, showUnpublish and Updater
     * recompute them.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tvdownload_all) {

            if (!isAllFree) {
                // Requires stickersList from a response. Each missing free pack is marked
                // "Downloading" and fetched into folderPath/subcatId/1 with one call per pack; for
                // example, F with subcat "7" gives F/7/1.
                for (int i = 0; i < stickersList.size(); i++) {
                    String packName = stickersList.get(i).getZip_path();
                    folderPathmain = folderPath + "/" + stickersList.get(i).getSubcat_id() + "/1";

                    if (!UtilFunctions.getInstance().checkPackExist(folderPathmain, packName)) {
                        stickersList.get(i).setStatus("Downloading");
                        tvdownload_all.setText("Downloading");

                        UtilFunctions.getInstance().downloadStickerSingleZip(activity, packName, folderPathmain, false);

                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                    }
                }


            } else {
                // The flag is cleared before any deletion, so the next press takes the download
                // path whatever the deletions below do.
                isAllFree = false;

                if (dwnldAll!=null) {
                    tvdownload_all.setText(dwnldAll);
                } else {
                    tvdownload_all.setText("Download All Free");
                }

                tvdownload_all.setBackgroundColor(Color.parseColor("#0099cc"));
                // This resource replaces the color set on the line above as the background.
                tvdownload_all.setBackgroundResource(R.drawable.store_bg);

                for (int i = 0; i < stickersList.size(); i++) {
                    String packName = stickersList.get(i).getZip_path();
                    folderPathmain = folderPath + "/" + stickersList.get(i).getSubcat_id() + "/1";

                    if (UtilFunctions.getInstance().checkPackExist(folderPathmain, packName)) {
                        // The extracted folder is named by the archive's base name: packName
                        // "a/b/pack12.zip" gives "pack12", deleted at F/7/1/pack12. Its archive is
                        // then looked for as F/pack12.zip, directly under folderPath.
                        UtilFunctions.getInstance().deletePack(new File(folderPathmain + "/" + packName.substring(packName.lastIndexOf("/") + 1, packName.lastIndexOf("."))));
                        //for Zip
                        File zip = new File(folderPath + "/" + packName.substring(packName.lastIndexOf("/") + 1, packName.lastIndexOf(".")) + ".zip");
                        if (zip.exists()) {
                            zip.delete();
                        }

                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                    }
                }

                //delete subcat folder if no packs are downloaded
                String subcatPath = folderPath + "/" + stickersList.get(0).getSubcat_id();
                File subcatFolderFile = new File(subcatPath);
                // Uses the first pack's subcat id, so the list must be non-empty. When only one
                // entry is left in the sub-category folder, such as the emptied "1" tier folder,
                // the whole folder is deleted.
                if (subcatFolderFile.listFiles().length == 1)
                    UtilFunctions.getInstance().deletePack(subcatFolderFile);
            }
        }else if (view.getId() == R.id.tvdownload_all_gold) {
            // Gold access is decided by the first gold pack's feature id alone, so the list must
            // be non-empty and its packs are treated as sharing one feature.
            boolean isActivated = UtilFunctions.getInstance().isFeatureActivated(activity, stickersListGold.get(0).getFeatur_id());
            if(isActivated){
                if (!isAllGold) {
                    for (int i = 0; i < stickersListGold.size(); i++) {
                        String packName = stickersListGold.get(i).getZip_path();
                        // Gold packs go under tier folder "3", the same code that
                        // showpopupSubscribe maps to the Gold texts.
                        folderPathmain = folderPath + "/" + stickersListGold.get(i).getSubcat_id() + "/3";

                        if (!UtilFunctions.getInstance().checkPackExist(folderPathmain, packName)) {
                            stickersListGold.get(i).setStatus("Downloading");
                            UtilFunctions.getInstance().downloadStickerSingleZip(activity, packName, folderPathmain, false);

                            tvdownload_all_gold.setText("Downloading");

                            if (adapterGold != null)
                                adapterGold.notifyDataSetChanged();
                        }

                    }
                } else { // remove all

                    isAllGold = false;
                    if (dwnldAll!=null) {
                        tvdownload_all_gold.setText(dwnldAll);
                    } else {
                        tvdownload_all_gold.setText("Download All Gold");
                    }
                    tvdownload_all_gold.setBackgroundColor(Color.parseColor("#0099cc"));
                    tvdownload_all_gold.setBackgroundResource(R.drawable.store_bg);
                    for (int i = 0; i < stickersListGold.size(); i++) {
                        String packName = stickersListGold.get(i).getZip_path();
                        folderPathmain = folderPath + "/" + stickersListGold.get(i).getSubcat_id() + "/3";

                        if (UtilFunctions.getInstance().checkPackExist(folderPathmain, packName)) {
                            // Gold packs are marked "removed" before deletion; the free and
                            // unpublished branches leave the status as it is.
                            stickersListGold.get(i).setStatus("removed");
                            UtilFunctions.getInstance().deletePack(new File(folderPathmain + "/" + packName.substring(packName.lastIndexOf("/") + 1, packName.lastIndexOf("."))));
                            //for Zip
                            File zip = new File(folderPath + "/" + packName.substring(packName.lastIndexOf("/") + 1, packName.lastIndexOf(".")) + ".zip");
                            if (zip.exists()) {
                                zip.delete();
                            }

                            if (adapterGold != null)
                                adapterGold.notifyDataSetChanged();
                        }
                    }
                    //delete subcat folder if no packs are downloaded
                    String subcatPath = folderPath + "/" + stickersListGold.get(0).getSubcat_id();
                    File subcatFolderFile = new File(subcatPath);
                    if (subcatFolderFile.listFiles().length == 1)
                        UtilFunctions.getInstance().deletePack(subcatFolderFile);
                }
            }else {
                // Without activation, the press opens the subscribe popup for this feature instead
                // of downloading or removing anything.
                String feat_id = stickersListGold.get(0).getFeatur_id();
                showpopupSubscribe(feat_id,"3");
            }

        }else if(view.getId() == R.id.tvdownload_all_Unpublish) {

            if (!isAllUnpublish) {
                for (int i = 0; i < stickersListUnpublish.size(); i++) {
                    String packName = stickersListUnpublish.get(i).getZip_path();
                    // Unpublished packs use tier folder "0". The button texts in this branch are
                    // fixed English rather than labels from the language pages.
                    folderPathmain = folderPath + "/" + stickersListUnpublish.get(i).getSubcat_id() + "/0";

                    if (!UtilFunctions.getInstance().checkPackExist(folderPathmain, packName)) {
                        stickersListUnpublish.get(i).setStatus("Downloading");
                        tvdownload_all_Unpublish.setText("Downloading");

                        UtilFunctions.getInstance().downloadStickerSingleZip(activity, packName, folderPathmain, false);

                        if (adapterunpublish != null)
                            adapterunpublish.notifyDataSetChanged();
                    }
                }
            } else {
                // As in the free branch, the flag and button are reset before any pack is deleted.
                isAllUnpublish = false;
                tvdownload_all_Unpublish.setText("Download All");
                tvdownload_all_Unpublish.setBackgroundResource(R.drawable.store_bg);
                for (int i = 0; i < stickersListUnpublish.size(); i++) {
                    String packName = stickersListUnpublish.get(i).getZip_path();
                    folderPathmain = folderPath + "/" + stickersListUnpublish.get(i).getSubcat_id() + "/0";

                    if (UtilFunctions.getInstance().checkPackExist(folderPathmain, packName)) {
                        // The same base-name rule as the free branch, but here the archive is
                        // looked for inside folderPathmain rather than directly under folderPath.
                        UtilFunctions.getInstance().deletePack(new File(folderPathmain + "/" + packName.substring(packName.lastIndexOf("/") + 1, packName.lastIndexOf("."))));
                        //for Zip
                        File zip = new File(folderPathmain + "/" + packName.substring(packName.lastIndexOf("/") + 1, packName.lastIndexOf(".")) + ".zip");
                        if (zip.exists()) {
                            zip.delete();
                        }

                        if (adapterunpublish != null)
                            adapterunpublish.notifyDataSetChanged();
                    }
                }
                //delete subcat folder if no packs are downloaded
                String subcatPath = folderPath + "/" + stickersListUnpublish.get(0).getSubcat_id();
                File subcatFolderFile = new File(subcatPath);
                // The same one-entry rule, keyed on the first unpublished pack's subcat id.
                if (subcatFolderFile.listFiles().length == 1)
                    UtilFunctions.getInstance().deletePack(subcatFolderFile);
            }

        }else if(view.getId() == R.id.storepreview_tv_opendrawer){
            // Opens the language filter. Before any response the list is empty, so the dialog has
            // no entries to offer.
            if (listlanguageInfosticker == null)
                listlanguageInfosticker = new ArrayList<LanguageInfoStickers>();
            final List<LanguageInfoStickers> languageInfoStickersList = listlanguageInfosticker;
            final LanguageDialog languageDialog = LanguageDialog.getInstance();
            languageDialog.createDialog(this);
            // Pre-selects the language of the last request.
            languageDialog.setCurrentLanguage(selectedLangs);
            languageDialog.langlistDialog(languageInfoStickersList, new OnLangDialogClicked() {
                @Override
                public void onFilterOk(String selectedLang) {
                    languageDialog.closeDialog();
                    // An empty selection shows an alert and keeps the current grids. Otherwise the
                    // store is reloaded for the chosen language, which becomes selectedLangs.
                    if (selectedLang.equals("")) {
                        UtilFunctions.getInstance().showAlert(activity, "Please select language.");
                    } else {
                        initStorePreview(true, selectedLang);
                    }
                }

                @Override
                public void onCancel() {
                    languageDialog.closeDialog();
                }


            });
            languageDialog.showDialog();
        }else if (view.getId() == R.id.imvBack) {
            // Routed through onBackPressed so that the same result is set as for the system back
            // key.
            onBackPressed();
        }
        else if (view.getId() == R.id.storepreview_textDownload) {

            // The main button handles the whole sub-category archive: if it is absent, a press
            // downloads it; if present, a press removes it. The downloader is chosen by comparing
            // folderPath with the two root folders; if it matches neither, no download starts but
            // the label still changes.
            if (!UtilFunctions.getInstance().checkPackExist(folderPath, zipUrl)) {

                if (folderPath.equalsIgnoreCase(FolderDirectories.get_NGAGE_FOLDER_GREETINGS())) {
                 UtilFunctions.getInstance().downloadGreetingZip(activity, zipUrl);
                } else if (folderPath.equalsIgnoreCase(FolderDirectories.get_NGAGE_FOLDER_STICKER())) {
                   UtilFunctions.getInstance().downloadStickerZip(activity, zipUrl);
                }

                SharedPreferences spf2 = PreferenceManager.getDefaultSharedPreferences(activity);
                int langcode = spf2.getInt("LangCode", 0);
                // get for stickers screen
                DBOpenHelper dbhelper = new DBOpenHelper(activity);
                String pageid = "22";
                HashMap<String, String> pagecontent = dbhelper.getLanguageForPage(pageid, langcode);

                // The downloading label comes from page "22", with an English fallback. Updater
                // switches the button to remove once it finds the archive on disk.
                if (pagecontent.containsKey("app_them_Downloding")) {
                    txtDownload.setText(pagecontent.get("app_them_Downloding"));
                } else {
                    txtDownload.setText("Downloading");
                }
            } else {
                // Remove path: resets the label from page "44" and the #0099cc background, then
                // deletes folderPath/subcatId and folderPath/subcatId.zip. The label changes
                // before deletion and any exception is only logged, so a failed delete can leave
                // the button showing the download state.
                try {


                    SharedPreferences spf2 = PreferenceManager.getDefaultSharedPreferences(activity);
                    int langcode = spf2.getInt("LangCode", 0);
                    // get for stickers screen
                    DBOpenHelper dbhelper = new DBOpenHelper(activity);
                    String pageid = "44";
                    HashMap<String, String> pagecontent = dbhelper.getLanguageForPage(pageid, langcode);

                    if (pagecontent.containsKey("sticker_gallery_download_text")) {
                        txtDownload.setText(pagecontent.get("sticker_gallery_download_text"));
                    } else {
                        txtDownload.setText("DownLoad");
                    }

                    txtDownload.setBackgroundColor(Color.parseColor("#0099cc"));

                    //for delete orginal folder
                    UtilFunctions.getInstance().deletePack(new File(folderPath + "/" + subcatId));

                    //for Zip
                    File zip = new File(folderPath + "/" + subcatId + ".zip");
                    if (zip.exists()) {
                        zip.delete();
                    }

                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);
                }
            }
        }
    }
    /**
     * Builds a modal dialog that names a premium tier and offers to open its feature details.
     * subcat_choice "2", "3", "4" and "5" select the Silver, Gold, Platinum and Titanium texts.
     * Any other code keeps header and body from an earlier call, which are null on the first call.
     */
    private void showpopupSubscribe(final String feat_id, final String subcat_choice ) {
        if (subcat_choice.equals("3")){
            header = "Gold Tier";
            body = "Gold Tier is a Premium Feature. Please go to the Premium Feature Store to purchase.";
        }else if (subcat_choice.equals("2")) {
            header = "Silver Tier";
            body = "Silver Tier is a Premium Feature. Please go to the Premium Feature Store to purchase.";
        }else if (subcat_choice.equals("4")) {
            header = "Platinum Tier";
            body = "Platinum Tier is a Premium Feature. Please go to the Premium Feature Store to purchase.";
        }else if (subcat_choice.equals("5")) {
            header = "Titanium Tier";
            body = "Titanium Tier is a Premium Feature. Please go to the Premium Feature Store to purchase.";
        }
        final AppThemeClass appThemeClass = NgageApplication.getInstance().getThemeClass();
        final Dialog dialog = new BaseDialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back and outside touches do not dismiss it, so one of the two buttons must be pressed.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(activity.getLayoutInflater().inflate(R.layout.clear_conversation_mod, null));
        Window window = dialog.getWindow();
        // The width is 70 percent of the screen: a 1080-pixel screen gives 1080 / 100 * 70 = 756.
        // The height wraps the content.
        float width = (float) (UtilFunctions.getInstance().getScreenWidth(activity) / 100.0f) * 70.0f;
        dialog.getWindow().setLayout((int) width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With a transparent window background, only the inflated layout's own background is
        // drawn.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.CENTER);
        TextView content = (TextView) dialog.findViewById(R.id.clearconversation_content);
        TextView btnCancel = (TextView) dialog.findViewById(R.id.button_clearconversation_cancel);
        content.setText(body);
        TextView title = (TextView) dialog.findViewById(R.id.header_clearconversation);
        title.setText(header);
        TextView subsribe = (TextView) dialog.findViewById(R.id.button_clearconversation_ok);
        subsribe.setText(ok);
        btnCancel.setText(cancel);
        // Each theme color is applied only when present and non-empty, because Color.parseColor
        // rejects empty strings; otherwise the layout's colors stay.
        if (appThemeClass != null) {
            if (appThemeClass.getPopdet_head_bgclr() != null && !appThemeClass.getPopdet_head_bgclr().equalsIgnoreCase("")) {
                title.setTextColor(Color.parseColor(appThemeClass.getPopdet_head_bgclr()));
            }
            if (appThemeClass.getPopdet_hlfcncl_btn_bgclr() != null && !appThemeClass.getPopdet_hlfcncl_btn_bgclr().equalsIgnoreCase("")) {
                btnCancel.setBackgroundColor(Color.parseColor(appThemeClass.getPopdet_hlfcncl_btn_bgclr()));
                UtilFunctions.getInstance().setDrawableColorButtonDr(dialog.findViewById(R.id.llfotterCancel), appThemeClass.getPopdet_hlfcncl_btn_bgclr());
            }
            if (appThemeClass.getPopdet_hlfcncl_btn_txtclr() != null && !appThemeClass.getPopdet_hlfcncl_btn_txtclr().equalsIgnoreCase("")) {
                btnCancel.setTextColor(Color.parseColor(appThemeClass.getPopdet_hlfcncl_btn_txtclr()));
            }
            if (appThemeClass.getPopdet_hlfsbt_btn_bgclr() != null && !appThemeClass.getPopdet_hlfsbt_btn_bgclr().equalsIgnoreCase("")) {
                subsribe.setTextColor(Color.parseColor(appThemeClass.getPopdet_hlfsbt_btn_bgclr()));
            }
            if (appThemeClass.getPopdet_hlfsbt_btn_txtclr() != null && !appThemeClass.getPopdet_hlfsbt_btn_txtclr().equalsIgnoreCase("")) {
                subsribe.setBackgroundColor(Color.parseColor(appThemeClass.getPopdet_hlfsbt_btn_txtclr()));
                UtilFunctions.getInstance().setDrawableColorButton(dialog.findViewById(R.id.llfotterSend), appThemeClass.getPopdet_hlfsbt_btn_txtclr());
            }
        }
        btnCancel.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        subsribe.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                dialog.dismiss();
                // Dismisses first, then asks PremiumFeatureHelper to fetch the details for feat_id
                // online.
                new PremiumFeatureHelper().callFeatureDetailOnline(feat_id, "",activity);
            }
        });

        // isDestroyed is called only where the version check passes; on older versions a non-null
        // activity is enough to show the dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (activity!= null && !activity.isDestroyed())
                dialog.show();
        } else {
            if (activity!= null)
                dialog.show();
        }
    }

    /**
     * Chooses the description texts, card texts for catid "2" and sticker texts otherwise, then
     * fills the tier sections. The order matters: showUnpublish may hide the unpublished button,
     * and showdownloadall then sets the final button visibility from all three lists.
     */
    private void initStoreView(ArrayList<Sticker> FreePacks,ArrayList<Sticker> GoldPacks, String catid,ArrayList<Sticker> UnPublishPacks){
        if (catid.equals("2")) {   // Cards
            // The per-pack loops in the show methods later overwrite folderPathmain with per-pack
            // paths.
            folderPathmain = FolderDirectories.get_NGAGE_FOLDER_GREETINGS(); // default folder
            if(CardsLbl!=null) {
                textfree = CardsLbl;
            }else{
                textfree = "Enjoy the complimentary cards available within this category.";
            }
            if(CardsLbl1!=null) {
                textgold = CardsLbl1;
            }else{
                textgold = "For access to the following cards, subscribe to Gold Greeting Cards to start downloading.";
            }

        } else {    // Stickers
            folderPathmain = FolderDirectories.get_NGAGE_FOLDER_STICKER();
            if(StckrDefLbl!=null) {
                textfree = StckrDefLbl;
            }else{
                textfree = "Enjoy the following complimentary stickers available within this category.";
            }
            if(StckrDefLbl1!=null) {
                textgold = StckrDefLbl1;
            }else{
                textgold = "For access to the following stickers, subscribe and download to use the Gold Tier.";
            }
        }

        showPublish();
        showUnpublish();
        showdownloadall();

    }
    /**
     * Fills the free and gold sections and sets their download-all buttons from a count of packs
     * present on disk. It closes the shared loader at the end.
     */
    private void showPublish(){
        int arraylength = stickersList.size();
        if (arraylength > 0) {
            int count = 0;
            for (int i = 0; i < arraylength; i++) {
                String packName = stickersList.get(i).getZip_path();
                folderPathmain = folderPath + "/" + stickersList.get(i).getSubcat_id() + "/1";
                if (UtilFunctions.getInstance().checkPackExist(folderPathmain, packName)) {
                    count++;
                }
            }

            ll_gridfree.setVisibility(View.VISIBLE);

            txtfreedesc.setText(textfree);

            adapter = new StorePreviewAdapter(activity, R.layout.store_item, stickersList,false);
            gridStorePics.setAdapter(adapter);

            // Example: with 3 free packs all present, isAllFree is set and the button shows the
            // red remove label; with 2 of 3 present, the flag stays false and the button shows the
            // download label.
            if (arraylength == count){
                isAllFree = true;

                if (remvAll != null)
                    tvdownload_all.setText(remvAll);
                else
                    tvdownload_all.setText("Remove All Free");

                tvdownload_all.setBackgroundResource(R.drawable.store_bg_red);
            } else {
                isAllFree = false;

                if (dwnldAll!=null) {
                    tvdownload_all.setText(dwnldAll);
                } else {
                    tvdownload_all.setText("Download All Free");
                }
                tvdownload_all.setBackgroundResource(R.drawable.store_bg);
            }

            if (adapter != null)
                adapter.notifyDataSetChanged();
        }

        // An empty free list hides the whole section, button included.
        if (stickersList.size() == 0) {
            ll_gridfree.setVisibility(View.GONE);
        }

        int arraylengthGold = stickersListGold.size();
        if (arraylengthGold > 0) {
            ll_gridgold.setVisibility(View.VISIBLE);
            txtgolddesc.setText(textgold);
            // When the gold list is non-empty, its grid is shown whether or not the feature is
            // active.
            adapterGold = new StorePreviewAdapter(activity,  R.layout.store_item, stickersListGold,false);
            gridStoreGold.setAdapter(adapterGold);
            // Downloads are counted and isAllGold is set only for an active gold feature.
            // Otherwise the button gets the red background and keeps its previous text and flag.
            boolean isActivated = UtilFunctions.getInstance().isFeatureActivated(activity, stickersListGold.get(0).getFeatur_id());
            if(isActivated) {
                int countGold = 0;
                for (int i = 0; i < arraylengthGold; i++) {
                    String packName = stickersListGold.get(i).getZip_path();
                    folderPathmain = folderPath + "/" + stickersListGold.get(i).getSubcat_id() + "/3";
                    if (UtilFunctions.getInstance().checkPackExist(folderPathmain, packName)) {
                        countGold++;
                    }

                }
                if (arraylengthGold == countGold) {
                    isAllGold = true;

                    if (remvAll != null)
                        tvdownload_all_gold.setText(remvAll);
                    else
                        tvdownload_all_gold.setText("Remove All Gold");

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
            }else {

                tvdownload_all_gold.setBackgroundResource(R.drawable.store_bg_red);
            }


        } else {
            ll_gridgold.setVisibility(View.GONE);
        }

        // Closes the loader kept by UtilFunctions once both published sections are set.
        UtilFunctions.closeLoader();

    }
    /**
     * Fills the unpublished section and its button from a count of packs under tier folder "0".
     * With an empty list, count and size are both 0, so isAllUnpublish becomes true and the label
     * reads Remove All, but the section and button are hidden right after.
     */
    private void showUnpublish(){
        int arraylengthUnpublish = stickersListUnpublish.size();
        int count=0;
        if(arraylengthUnpublish>0) {
            for (int i = 0; i < arraylengthUnpublish; i++) {
                String packName = stickersListUnpublish.get(i).getZip_path();
                folderPathmain = folderPath + "/" + stickersListUnpublish.get(i).getSubcat_id() + "/0";

                if (UtilFunctions.getInstance().checkPackExist(folderPathmain, packName)) {
                    count++;
                }

            }
            ll_gridUnPublish.setVisibility(View.VISIBLE);
            adapterunpublish = new StorePreviewAdapter(activity, R.layout.store_item, stickersListUnpublish, false);
            gridStoreunpublish.setAdapter(adapterunpublish);

            if (adapterunpublish != null)
                adapterunpublish.notifyDataSetChanged();
        }

        if (arraylengthUnpublish == count){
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
     * Published tiers take precedence: if any free or gold pack exists, the unpublished button is
     * hidden and each non-empty published tier shows its button. The unpublished button is shown
     * only when both published lists are empty and unpublished packs exist; when all three lists
     * are empty, nothing changes here.
     */
    private void showdownloadall(){
        if (stickersList.size()>0 || stickersListGold.size()>0) {
            tvdownload_all_Unpublish.setVisibility(View.GONE);
            if (stickersList.size()>0)
                tvdownload_all.setVisibility(View.VISIBLE);
            if (stickersListGold.size()>0)
                tvdownload_all_gold.setVisibility(View.VISIBLE);
        }else if(stickersListUnpublish.size()>0){
            tvdownload_all_Unpublish.setVisibility(View.VISIBLE);
            tvdownload_all.setVisibility(View.GONE);
            tvdownload_all_gold.setVisibility(View.GONE);
        }

    }

    /**
     * With refreshStore set, returns catid, subcatid and index with RESULT_OK; otherwise returns
     * RESULT_CANCELED with no data.
     */
    @Override
    public void onBackPressed() {

        if (refreshStore) {
            Intent callingIntent = new Intent();
            callingIntent.putExtra("catid", catId);
            callingIntent.putExtra("subcatid", subcatId);
            callingIntent.putExtra("index", index);
            setResult(Activity.RESULT_OK, callingIntent);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        finish();
    }

    /**
     * Runs on each asset-updater broadcast while registered. It shows the localized finished
     * toast, recounts the packs on disk for the unpublished, free and gold tiers, and updates
     * their flags and buttons. It also sets the main button to remove if the sub-category archive
     * now exists, then sets refreshStore.
     */
    public class Updater extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(activity);
            int langCode = spf.getInt("LangCode", 0);
            DBOpenHelper dbhelper = new DBOpenHelper(activity);

            // The toast appears only when page "44" has sticker_download_finished; the same map
            // supplies the remove label further down.
            HashMap<String, String> pagecontent = dbhelper.getLanguageForPage("44", langCode);
            if (pagecontent != null && pagecontent.containsKey("sticker_download_finished"))  {
                Toast.makeText(activity, pagecontent.get("sticker_download_finished"), Toast.LENGTH_LONG).show();
            }

            // Skipped when no response has arrived or the list is empty, which leaves
            // isAllUnpublish unchanged.
            if (stickersListUnpublish != null && stickersListUnpublish.size()>0) {
                int arraylengthUnPublish = stickersListUnpublish.size();
                int countUN = 0;
                for (int i = 0; i < arraylengthUnPublish; i++) {
                    String packName = stickersListUnpublish.get(i).getZip_path();
                    folderPathmain = folderPath + "/" + stickersListUnpublish.get(i).getSubcat_id() + "/0";

                    if (UtilFunctions.getInstance().checkPackExist(folderPathmain, packName)) {
                        countUN++;
                    }
                    // Every pack in the list gets the status "Downloaded" on each broadcast,
                    // whether or not it was counted as present.
                    stickersListUnpublish.get(i).setStatus("Downloaded");
                }
                if (arraylengthUnPublish == countUN) {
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

            // The counts start at 0, so with a null or empty free list the equality below holds,
            // and isAllFree becomes true with the remove label.
            int arraylength = 0, count = 0;
            if (stickersList != null && stickersList.size()>0) {
                arraylength = stickersList.size();
                for (int i = 0; i < arraylength; i++) {
                    String packName = stickersList.get(i).getZip_path();
                    folderPathmain = folderPath + "/" + stickersList.get(i).getSubcat_id() + "/1";

                    if (UtilFunctions.getInstance().checkPackExist(folderPathmain, packName)) {
                        count++;
                    }
                    stickersList.get(i).setStatus("Downloaded");
                }
            }

            if (arraylength == count) {
                isAllFree = true;

                if (remvAll != null)
                    tvdownload_all.setText(remvAll);
                else
                    tvdownload_all.setText("Remove All Free");

                tvdownload_all.setBackgroundColor(Color.RED);
                tvdownload_all.setBackgroundResource(R.drawable.store_bg_red);
            } else {
                // Only the background is reset here; the text keeps whatever it showed, such as
                // the Downloading text set by onClick.
                isAllFree = false;

                tvdownload_all.setBackgroundColor(Color.parseColor("#0099cc"));
                tvdownload_all.setBackgroundResource(R.drawable.store_bg);
            }
             if(adapter!=null)
                adapter.notifyDataSetChanged();


            //for  refresion Gold stickers
            if (stickersListGold!= null &&stickersListGold.size()>0) {
                int arraylengthGold = stickersListGold.size();
                ll_gridgold.setVisibility(View.VISIBLE);

                // The gold adapter is rebuilt and reattached on every broadcast.
                adapterGold = new StorePreviewAdapter(activity,  R.layout.store_item, stickersListGold,false);
                gridStoreGold.setAdapter(adapterGold);
                boolean isActivated = UtilFunctions.getInstance().isFeatureActivated(activity, stickersListGold.get(0).getFeatur_id());
                // Only the all-present case updates isAllGold and the button; a partial count
                // leaves them as they were, and an inactive feature skips counting altogether.
                if(isActivated) {
                    count = 0;
                    for (int i = 0; i < arraylengthGold; i++) {
                        String packName = stickersListGold.get(i).getZip_path();
                        folderPathmain = folderPath + "/" + stickersListGold.get(i).getSubcat_id() + "/3";
                        if (UtilFunctions.getInstance().checkPackExist(folderPathmain, packName)) {
                            count++;
                        }
                    }
                    if (arraylengthGold == count) {
                        isAllGold = true;

                        if (remvAll != null)
                            tvdownload_all_gold.setText(remvAll);
                        else
                            tvdownload_all_gold.setText("Remove All Gold");

                        tvdownload_all_gold.setBackgroundColor(Color.parseColor("#ff0000"));
                        tvdownload_all_gold.setBackgroundResource(R.drawable.store_bg_red);
                    }
                }
            }else{
                // A missing or empty gold list hides the gold section.
                ll_gridgold.setVisibility(View.GONE);
            }
            if(adapterGold!=null)
                adapterGold.notifyDataSetChanged();

            // After a finished download, the main button shows Remove when the sub-category zip is on disk.
            if (UtilFunctions.getInstance().checkPackExist(folderPath, zipUrl)) {
                // The remove label comes from page "44", with an English fallback, and the
                // background becomes plain red.
                if (pagecontent != null && pagecontent.containsKey("sticker_gallery_remove_text")) {
                    txtDownload.setText(pagecontent.get("sticker_gallery_remove_text"));
                } else {
                    txtDownload.setText("Remove");
                }
                txtDownload.setBackgroundColor(Color.RED);
            }
            // Every tier adapter that exists is notified again after the counts above.
            if(adapter!=null)
            adapter.notifyDataSetChanged();
            if(adapterGold!=null)
            adapterGold.notifyDataSetChanged();
            if(adapterSilver!=null)
            adapterSilver.notifyDataSetChanged();
            if(adapterPlatinum!=null)
            adapterPlatinum.notifyDataSetChanged();
            if(adapterTitanium!=null)
            adapterTitanium.notifyDataSetChanged();

            // Marks that something changed, so leaving the screen returns RESULT_OK.
            refreshStore = true;
        }
    }

    /**
     * Sorts filter entries by language id.
     */
    private class FilterLgngcomp implements Comparator<FilterLgng> {
        @Override
        public int compare(FilterLgng s1, FilterLgng s2) {
            // Entries are ordered by the natural compareTo of their lang id; a null id on s1
            // throws a NullPointerException.
            return s1.getLang_id().compareTo(s2.getLang_id());
        }
    }

}
