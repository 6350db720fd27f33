/*
 * Shows a preview grid of one doodle category and lets the user re-filter it by language. When
 * read-storage permission is already granted, it reads the launching intent's extras, binds and
 * labels the views, registers the Updater receiver and asks SVGStructureHelper for the category's
 * canvas data. The first CanvasInfo returned is turned into Sticker items for a
 * StorePreviewAdapter grid. The language dialog repeats that request with the chosen codes.
 * Updater shows a toast, refreshes the grid and sets refreshStore, which onBackPressed turns into
 * a RESULT_OK carrying catid and index.
 */
package yw.wemet.ngageapp.chats;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.SvgFont;
import yw.wemet.ngageapp.chats.adapter.ImageLoader;
import yw.wemet.ngageapp.doodleplus.CanvasHelper;
import yw.wemet.ngageapp.doodleplus.CanvasInfo;
import yw.wemet.ngageapp.doodleplus.SVGStructureHelper;
import yw.wemet.ngageapp.model.LanguageDialog;
import yw.wemet.ngageapp.model.LanguageFilterAdapter;
import yw.wemet.ngageapp.model.OnLangDialogClicked;
import yw.wemet.ngageapp.util.AppLanguageContainer;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.util.ui_util.GUIUtils;

/**
 * Acts as the click listener for the back button and the language-filter label.
 */
public class StorePreviewDoodlePlus extends NgageBaseFragmentActivity implements View.OnClickListener {

    /**
     * Intent extra names; init reads the category id, index, icon and name under these keys.
     */
    public static final String KEY_CATID = "catid";
    public static final String KEY_NAME = "subcat_name";
    public static final String KEY_ICON = "subcat_icon";
    public static final String KEY_INDEX = "index";
    public static final String KEY_REQUEST_CODE = "requestcode";
    private StorePreviewAdapter adapter;
    private TextView txtTitle, txtDesc, txtPrice, txtDownload, tvName, tvdownload_all, tvdownload_all_gold;
    private TextView txtFree;
    private TextView storepreview_tv_opendrawer;
    private ExpandableHeightGridView gridStorePics;
    private ImageView imvLogo;
    private LinearLayout ll_gridfree;

    private RelativeLayout rlProgressBar, rlGridView;

    /**
     * catid picks the category for the pack check and the canvas request; tabid is passed through
     * to that request.
     */
    private String catid, tabid;
    private String subcatId, description;
    /**
     * Stays 0 when the extra is absent and is returned unchanged in the back result.
     */
    private int index;
    private String assetIcon;
    private Intent storeIntent;
    private Updater updater;
    private RelativeLayout toolbarContainer;
    private StorePreviewDoodlePlus activity;

    private String type_id;
    private Button imvBack;
    String SubcatName;
    private List<LanguageInfoStickers> listlanguageInfosticker;
    private LanguageFilterAdapter languageFilterAdapter;
    AppLanguageContainer language = null;
    private String folderPath;
    private TextView imvSearch;
    private int langcode;
    /**
     * Set only by Updater; decides whether the caller gets RESULT_OK or RESULT_CANCELED.
     */
    private boolean refreshStore = false;
    String netwrkisuLbl;
    /**
     * Language code string last sent to loadCanvasMaster; also the dialog's preselected value.
     */
    private String selectedLangs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_preview);
        // Only the granted branch builds the screen here; otherwise control passes to
        // checkStoragePermission.
        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            startStorePreviewDoodlePlus();
        } else {
            checkStoragePermission();
        }
    }

    private void startStorePreviewDoodlePlus() {
        // Created before init because Updater reads downloadFinishAlert from it.
        language = new AppLanguageContainer(StorePreviewDoodlePlus.this);
        init();
    }

    private void init() {
        storeIntent = getIntent();
        // Each extra is read only when present, so missing keys leave the field null, or 0 for
        // index.
        if (storeIntent != null && storeIntent.hasExtra(KEY_CATID)) {
            catid = storeIntent.getStringExtra(KEY_CATID);
        }
        if (storeIntent != null && storeIntent.hasExtra(KEY_INDEX)) {
            index = storeIntent.getIntExtra(KEY_INDEX, 0);
        }
        if (storeIntent != null && storeIntent.hasExtra(KEY_ICON)) {
            assetIcon = storeIntent.getStringExtra(KEY_ICON);
        }

        if (storeIntent != null && storeIntent.hasExtra(KEY_NAME)) {
            SubcatName = storeIntent.getStringExtra(KEY_NAME);
        }
        if (storeIntent != null && storeIntent.hasExtra("tabid")) {
            tabid = storeIntent.getStringExtra("tabid");
        }
        findViewById();
    }

    private void findViewById() {
        // Kept so the listeners, callbacks and receiver below can use the activity as their
        // Context.
        activity = this;
        toolbarContainer = findViewById(R.id.ll);
        // The theme colour is applied only when it is non-empty; Color.parseColor throws
        // IllegalArgumentException on text it cannot parse.
        if (appThemeContainer != null && !appThemeContainer.getApp_head_bgclr().equalsIgnoreCase("")) {
            GUIUtils.setStatusBarColor(activity, Color.parseColor(appThemeContainer.getApp_head_bgclr()));
            toolbarContainer.setBackgroundColor(
                        Color.parseColor(appThemeContainer.getApp_head_bgclr()));
        }

        imvLogo = findViewById(R.id.storepreview_imvMenu);
        txtTitle = findViewById(R.id.storepreview_textTitle);
        txtDesc = findViewById(R.id.storepreview_textDesc);
        txtPrice = findViewById(R.id.storepreview_textPrice);
        txtDownload = findViewById(R.id.storepreview_textDownload);
        txtFree = findViewById(R.id.store_free);
        imvSearch = findViewById(R.id.imvSearch);
        imvSearch.setVisibility(View.INVISIBLE);
        tvName = findViewById(R.id.tv_name);
        String header = SetStoreHeader.setSectionOnTextview("8", null, this);
        tvName.setText(header);

        storepreview_tv_opendrawer = findViewById(R.id.storepreview_tv_opendrawer);
        storepreview_tv_opendrawer.setOnClickListener(this);
        rlProgressBar = findViewById(R.id.rlprogressBar);
        rlGridView = findViewById(R.id.storepreview_rlGridview);
        tvdownload_all = findViewById(R.id.tvdownload_all);
        tvdownload_all.setVisibility(View.GONE);
        tvdownload_all_gold = findViewById(R.id.tvdownload_all_gold);
        tvdownload_all_gold.setVisibility(View.GONE);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // Stored language code, default 0; used for label lookups and as the first language
        // filter.
        langcode = sharedPreferences.getInt("LangCode", 0);
        DBOpenHelper db = new DBOpenHelper(activity);
        HashMap<String, String> hs = db.getLanguageForPage("44", langcode);
        // Each translated label replaces the layout text only when its key is present in the
        // page's map.
        if (hs != null && hs.containsKey("StckrFrCat")) {
            txtFree.setText(hs.get("StckrFrCat"));
        }
        if (hs != null && hs.containsKey("StckrLanFil")) {
            storepreview_tv_opendrawer.setText(hs.get("StckrLanFil"));
        }

        HashMap<String, String> h = db.getLanguageForPage("25", langcode);
        if (h != null && h.containsKey("netwrkisuLbl")) {
            netwrkisuLbl = h.get("netwrkisuLbl");
        } else {
            netwrkisuLbl = "Network Issue";
        }


        txtDownload.setVisibility(View.GONE);
        gridStorePics = findViewById(R.id.storepreview_gridview);
        gridStorePics.setExpanded(true);
        ll_gridfree = findViewById(R.id.ll_gridfree);
        imvBack = findViewById(R.id.imvBack);
        imvBack.setOnClickListener(this);
        Typeface iconFont = SvgFont.getTypeFace(this);
        imvBack.setTypeface(iconFont);
        imvBack.setText("\ue6ce");

        folderPath = FolderDirectories.get_NGAGE_FOLDER_DOODLEPLUS();

        // When a pack for this catid already exists in the doodle folder, the download label
        // becomes a red remove label.
        boolean ispckExist = UtilFunctions.getInstance().checkPackExistDoodle(activity, folderPath, catid);

        if (ispckExist) {
            int i = NgageApplication.getInstance().getLang_code();
            String mg;
            // Any non-zero app language code selects the non-English label; 0 selects "Remove".
            if (i != 0) {
                mg = "हटा";
            } else {
                mg = "Remove";
            }
            txtDownload.setText(mg);
            txtDownload.setBackgroundColor(Color.parseColor("#ff0000"));
        }


        if (SubcatName != null)
            txtTitle.setText(SubcatName);

        if (description != null)
            if (!description.equalsIgnoreCase("{}"))
                txtDesc.setText(description);

        if (assetIcon != null)
            ImageLoader.getInstance().loadImageWithHeightWidth(imvLogo, assetIcon, 100, 100);

        // Receiver priority 2000 orders it ahead of lower-priority receivers of the same ordered
        // broadcast. It is unregistered in onStop and registered again in onRestart, so the grid
        // keeps refreshing on downloads after a stop/restart cycle.
        updater = new Updater();
        IntentFilter filter = new IntentFilter("yw.wemet.ngageapp.ASSET_UPDATER");
        filter.setPriority(2000);
        registerReceiver(updater, filter);

        // First load uses the stored language code rather than a dialog choice.
        initStorePreview(false, "");
    }

    /**
     * Without network only an alert is shown, and the progress and grid visibility stay as they
     * were. With network, isRefresh chooses the filter: false with langcode 3 sends "3", while
     * true sends the dialog's selectedLngCode unchanged.
     */
    private void initStorePreview(boolean isRefresh, String selectedLngCode) {
        if (UtilFunctions.getInstance()
                .isNetworkAvailable(getApplicationContext())) {
            rlProgressBar.setVisibility(View.VISIBLE);
            rlGridView.setVisibility(View.GONE);
            if (isRefresh) {
                selectedLangs = selectedLngCode;
            } else {
                selectedLangs = String.valueOf(langcode);
            }

            SVGStructureHelper.getinstance().loadCanvasMaster(this, String.valueOf(catid), new CanvasHelper() {
                @Override
                public void onLoadCanvasResponse(ArrayList<CanvasInfo> canvasInfoArrayList) {
                    // The response always hides the progress bar. Only the first CanvasInfo is
                    // used, and a null or empty list leaves the previous adapter in place.
                    rlProgressBar.setVisibility(View.GONE);
                    rlGridView.setVisibility(View.VISIBLE);
                    if (canvasInfoArrayList != null && canvasInfoArrayList.size() > 0) {
                        CanvasInfo canvasInf = canvasInfoArrayList.get(0);
                        showDoodleBackgroundCanvas(canvasInf);

                    }

                }
            }, selectedLangs, tabid);
        } else {

            UtilFunctions.getInstance()
                    .showModAlert(activity, netwrkisuLbl, MainApp.getInstance()
                            .getString(R.string.nonetwork_articleComment), "\uE960");
        }
    }

    /**
     * Builds one Sticker per index from 0 to getSubcatDoodleSize() - 1. Each takes its image and
     * zip URL from the matching getSubCat() entry and its name and ids from the canvas itself. For
     * example, a size of 3 gives three items that share one name and cat id. Price and feature ids
     * are left null.
     */
    private void showDoodleBackgroundCanvas(CanvasInfo canvasInfo) {
        try {
            ll_gridfree.setVisibility(View.VISIBLE);

            ArrayList<Sticker> arrListItem = new ArrayList<>();
            int size = canvasInfo.getSubcatDoodleSize();
            // Saved for the language dialog, which falls back to an empty list if this is never
            // reached.
            listlanguageInfosticker = canvasInfo.getLanguage();

            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    Sticker itemModel = new Sticker();
                    itemModel.setImage(canvasInfo.getSubCat().get(i).getSubcat_icon_pathd());
                    itemModel.setZipUrl(canvasInfo.getSubCat().get(i).getZip_urld());
                    itemModel.setName(canvasInfo.getName());
                    itemModel.setCat_id(canvasInfo.getSubcat_cat_idd());
                    itemModel.setSubcat_id(canvasInfo.getSubcat_id());
                    itemModel.setPrice_id(null);
                    itemModel.setFeatur_id(null);
                    arrListItem.add(itemModel);
                }
            }
            // A fresh adapter replaces any earlier one, so a filter change fully swaps the grid
            // contents.
            adapter = new StorePreviewAdapter(activity,
                    R.layout.store_item, arrListItem, true);
            gridStorePics.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            UtilFunctions.closeLoader();


        } catch (Exception e) {
            // Any exception while building is only logged; the grid keeps its earlier adapter.
            PrintUtil.printStackTrace(e);


        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // updater is null when findViewById never ran, and then nothing is registered.
        if (updater != null) {
            IntentFilter filter = new IntentFilter("yw.wemet.ngageapp.ASSET_UPDATER");
            filter.setPriority(2000);
            registerReceiver(updater, filter);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (updater != null) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, so the failure is caught and logged.
            try {
                unregisterReceiver(updater);
            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Clears the canvas held by UtilFunctions before the screen closes.
        UtilFunctions.getInstance().setCanvas(null);
        // A download broadcast during this visit makes the caller receive catid and index with
        // RESULT_OK.
        if (refreshStore) {
            Intent data = new Intent();
            data.putExtra("catid", catid);
            data.putExtra("index", index);
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    // Refreshes the grid after an asset download and marks the store for refresh on return
    public class Updater extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The toast is shown only when the language container supplies a download-finished
            // text.
            if (language.downloadFinishAlert != null) {
                Toast.makeText(activity, language.downloadFinishAlert, Toast.LENGTH_LONG).show();
            }
            if (adapter != null)
                adapter.notifyDataSetChanged();

            refreshStore = true;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imvBack) {
            // Routes through onBackPressed so the back button sets the same result.
            activity.onBackPressed();
        } else if (v.getId() == R.id.storepreview_tv_opendrawer) {
            // An empty list stands in when no canvas response has set one, so the dialog always
            // gets a list.
            if (listlanguageInfosticker == null) {
                listlanguageInfosticker = new ArrayList<>();
            }
            List<LanguageInfoStickers> languageInfostickers = listlanguageInfosticker;
            LanguageDialog languageDialog = LanguageDialog.getInstance();

            // Preselects the codes used by the latest load.
            languageDialog.setCurrentLanguage(selectedLangs);
            languageDialog.createDialog(StorePreviewDoodlePlus.this);
            languageDialog.langlistDialog(languageInfostickers, new OnLangDialogClicked() {

                @Override
                public void onFilterOk(String selectedLangCode) {
                    languageDialog.closeDialog();
                    // An empty selection shows an alert and keeps the current grid; any other
                    // value reloads with that code string.
                    if (selectedLangCode.equals("")) {
                        UtilFunctions.getInstance().showAlert(activity, "Please select language.");
                    } else {
                        initStorePreview(true, selectedLangCode);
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

}
