/*
 * Lists downloadable assets for the category id in the launching Intent and lets the user switch
 * between published and unpublished items, search, and refresh. onCreate reads the extras and
 * registers an asset-update receiver. Once read access to external storage is granted, it binds
 * the views, wires search and requests the tab structure. Replies for most ids pass through
 * showResult or a handle method, which cache the raw JSON in the temp folder, split items by their
 * flag and bind a StickerAdapter to the ListView. MediaReceiver counts download broadcasts and
 * closes the shared static ProgressDialog.
 */
package yw.wemet.ngageapp.chats;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.RestMethods;
import yw.wemet.ngageapp.SecondActivity;
import yw.wemet.ngageapp.SvgFont;
import yw.wemet.ngageapp.apiservice.ThemeModal.ThemeDetail;
import yw.wemet.ngageapp.chat_util.Chat_DataSource;
import yw.wemet.ngageapp.chats.Cache.Cache;
import yw.wemet.ngageapp.chats.adapter.DownloadGalleryPagerAdapter;
import yw.wemet.ngageapp.chats.adapter.ImageLoader;
import yw.wemet.ngageapp.chats.fragment.DownloadGalleryFragment2;
import yw.wemet.ngageapp.collage.CollageMakerHelper;
import yw.wemet.ngageapp.collage.adapter.DownloadGalleryCollageAdapter;
import yw.wemet.ngageapp.doodleplus.Category;
import yw.wemet.ngageapp.doodleplus.SVGStructureHelper;
import yw.wemet.ngageapp.doodleplus.Svg_StructureAdapter;
import yw.wemet.ngageapp.doodleplus.Svg_Structure_StorePreview;
import yw.wemet.ngageapp.model.AutoDownloadInfo;
import yw.wemet.ngageapp.model.BannerInfo;
import yw.wemet.ngageapp.model.StickerGreetingResponseDetail;
import yw.wemet.ngageapp.model.Subcat;
import yw.wemet.ngageapp.model.helper.ProductManagerHelper;
import yw.wemet.ngageapp.recent_section.InitiateSearch;
import yw.wemet.ngageapp.service.MediaService;
import yw.wemet.ngageapp.util.AppLanguageContainer;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.HandleException;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.NgageSharePreferences;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.util.ui_util.GUIUtils;
import yw.wemet.ngageapp.webservices.NgageFacade;
import yw.wemet.ngageapp.webservices.WebServiceTask;

public class DownloadGallery extends NgageBaseFragmentActivity implements View.OnClickListener {
    public static final int NO_CATEGORY = 1;
    /**
     * onActivityResult passes a result with this request code and RESULT_OK straight on through
     * setResult, so whoever started this activity receives it when this one finishes.
     */
    public static final int REQUEST_CODE_REFRESH = 2;
    /**
     * Static handle to the most recently created instance, set in onCreate before any view work.
     * initTheme finds the search icon through it, CallJson passes it to the network check, and
     * onResume registers MediaReceiver with it.
     */
    private static DownloadGallery activity;
    /**
     * Static so that the static showLoader and MediaReceiver work on one dialog: showLoader
     * replaces it with a new non-cancelable dialog, and the receiver dismisses whichever dialog is
     * current at that moment.
     */
    private static ProgressDialog mProgressDialog;
    public static int position;
    private RelativeLayout BannersTabsContainer;
    private String VERSIONPREF;
    private TextView action_search;
    /**
     * Adapter for the published list. The New and Free buttons, the Updater receiver and onRestart
     * all rebind or redraw this one, and most loaders replace it with a fresh instance built on
     * the new list.
     */
    public StickerAdapter adapter;
    /**
     * Collage or GIF category adapters built by handleCollageApi and handleGifApi. The publish one
     * is bound at once; the unpublish one is used by the Unpublished button only when neither
     * adapterUnpublished nor adapterSVGPublish exists.
     */
    private DownloadGalleryCollageAdapter adapterCollagePublish;
    private DownloadGalleryCollageAdapter adapterCollageUnPublish;
    /**
     * Adapter for the unpublished list, built alongside adapter but bound to the ListView only
     * when the Unpublished button is tapped.
     */
    public StickerAdapter adapterUnpublished;
    AppBarLayout appBarLayout;
    AppThemeClass appThemeContainer;
    private CardView card_search;
    private String catid;
    /**
     * Rebuilt on every successful showResult call and filled from array replies when catid is 4 or
     * 5. Items with flag "1" go into chatthemelist, "0" into chatthemeunpublishlist, and "2" into
     * both.
     */
    private ArrayList<Sticker> chatthemelist;
    private ArrayList<Sticker> chatthemeunpublishlist;
    ArrayList<String> checklist;
    private String chk_lang_id;
    private ImageView clearSearch;
    /**
     * Set by getFilterLangListStickers to the size of StickerFilter, the published decoration
     * categories, not to the size of the list that method returns.
     */
    private int countStickers;
    private Chat_DataSource dataSource;
    private DownloadGalleryPagerAdapter downloadadapter;
    private DrawerLayout drawerLayout;
    private View drawerView;
    private EditText edit_text_search;
    private FilterAdapter filterAdapter;
    private Dialog filterDialog;
    private ArrayList<FilterLgng> filterListList;
    private ArrayList<String> fontList;
    private String font_id;
    private String font_img;
    private String font_licens;
    private String font_path;
    private String fontname;
    private ImageView image_search_back;
    private ImageView imgBanner;
    private ImageView imgClose;
    private TextView imvBack;
    private LinearLayout imvHeadLogo;
    private Button imvRefresh;
    public TextView imvSearch;
    InitiateSearch initiateSearch;
    public String key;
    private LinearLayout l1;
    private String lang_id;
    private String lang_name;
    private String languageurl;
    private RelativeLayout layoutSearch;
    private ListView list;
    public List<BannerInfo> listBannerInfo;
    private List<Category> listcat;
    private LinearLayout ll_free;
    private ListView lvfilter;
    private String mediaTypeId;
    /**
     * Resolved from the "moduleid" extra through SVGStructureHelper.getModuleFromId. It stays null
     * when the extra is absent or null, and is passed to the decoration loader, the compatibility
     * check and every Svg_StructureAdapter.
     */
    private SVGStructureHelper.MODULE module;
    private TextView name;
    private LinearLayout ngage_image_toolbar_logo;
    public boolean onBackPressed;
    RelativeLayout relativeLayout;
    private String sendType_id;
    /**
     * Read from the "isCutout" and "isGif" extras, defaulting to false, and passed to
     * isMediaTypeCompatible so decoration categories are filtered for the media the caller works
     * on.
     */
    private boolean stickerCutout;
    private boolean stickerGif;
    /**
     * Main published list. onCreate creates it empty, and the font and sticker-greeting branches
     * of showResult append to it. handleChatThemeData, handleAppThemeData, handleDoodlePlusData
     * and handleStickerGreeting each replace it with a new list before filling it.
     */
    public ArrayList<ThemeDetail> stickersList;
    /**
     * Unpublished counterpart of stickersList, replaced with an empty list at the start of every
     * showResult call and again by handleAppThemeData.
     */
    ArrayList<ThemeDetail> stickersUnpublishedList;
    private ArrayList<Sticker> stickersfilterList;
    private ArrayList<Category> stickersfilterListDecoration;
    private TextView storepreview_tv_opendrawer;
    /**
     * Comes from the "flag" extra, default 1. The value 0 switches the header text to the device
     * make-over label; any other value takes the header from SetStoreHeader.
     */
    public int themeflag;
    Toolbar toolbar;
    public String type_id;
    /**
     * Receiver for the asset-updater broadcast, registered in onCreate and unregistered in onStop.
     */
    private Updater updater;
    private String version;
    ViewPager viewPager;
    private RelativeLayout view_search;
    private final String AppThemeTxtFileName = "AppThemeJson.txt";
    private final String svgStructureJson = "svgStructureJson.txt";
    public int send_type = 0;
    /**
     * Overwritten from Intent extras by each parsing path: the key "33" in the font branch of
     * showResult, "44" in handleDoodlePlusData and "22" in handleFilterStructure. A missing extra
     * makes it null.
     */
    public String ActiveResult = "0";
    /**
     * Source list for getFilterLangListStickers. After a sticker or greeting load it refers to the
     * same object as stickersList, so later additions to stickersList show up here too.
     */
    public ArrayList<ThemeDetail> stickerGreetingsFilter = new ArrayList<>();
    /**
     * Decoration adapters built by handleFilterStructure. adapterSVG holds the published
     * categories, while adapterSVGPublish holds the unpublished ones and is what the Unpublished
     * button binds.
     */
    Svg_StructureAdapter adapterSVG = null;
    Svg_StructureAdapter adapterSVGPublish = null;
    int cat_id = 0;
    String theme_cat_id = null;
    /**
     * Page position the text watcher uses to find the fragment whose no-results view it hides. It
     * starts at 0 and, unlike the other search handlers, does not follow
     * viewPager.getCurrentItem().
     */
    int index = 0;
    AppLanguageContainer language = null;
    /**
     * Counts local broadcasts sent for Constants.STICKER while this activity is registered. Only
     * those whose "type" extra equals "DownloadTheme", ignoring case, are counted, and the loader
     * closes when the count reaches twice the "count" extra.
     */
    BroadcastReceiver MediaReceiver = new BroadcastReceiver() {
        // Starts at 1 and is reset to 1 after each dismissal, so it is compared with the expected
        // total before it is incremented.
        private int showcount = 1;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getExtras().getString("type").equalsIgnoreCase("DownloadTheme")) {
                int count = intent.getExtras().getInt("count", 0);
                // Twice the announced count. With count 3, expectedCount is 6: showcount goes 1,
                // 2, 3, 4, 5 over the first five broadcasts, and the sixth finds it equal to 6,
                // closes the loader and resets it. A broadcast carrying a different count changes
                // the target midway.
                int expectedCount = count + count;
                String subcategoryId = intent.getExtras().getString("subcategoryid");
                try {
                    // dismiss the loader once all expected broadcasts have arrived
                    if (showcount == expectedCount) {
                        // The subcategory is marked with download flag "1" in the local database
                        // before the dialog closes. If that update throws, the catch below still
                        // dismisses the dialog, but showcount keeps its value.
                        dataSource.UpdatedownloadFlag("1", subcategoryId);
                        mProgressDialog.dismiss();
                        showcount = 1;
                    } else {
                        showcount++;
                    }
                } catch (Exception e) {
                    mProgressDialog.dismiss();
                    PrintUtil.printStackTrace(e);
                    new HandleException().writeAssetLog(e);
                }
            }
        }
    };
    /**
     * Comes from the "OUTSIDENGAGE" extra when present; otherwise false.
     */
    private boolean frmOutsideNgage = false;
    /**
     * Published and unpublished decoration categories as last split by handleFilterStructure. They
     * start as empty lists and are replaced wholesale, not appended to.
     */
    private ArrayList<Category> StickerFilter = new ArrayList<>();
    private ArrayList<Category> StickerFilterUnpublish = new ArrayList<>();
    /**
     * Set to true by the Unpublished button and written through NgageSharePreferences.setUnpblish.
     * onCreate stores its initial false under "isunpublishopen" in the default shared preferences.
     */
    private boolean isunpublishopen = false;
    /**
     * While false, the toolbar back icon calls onBackPressed; when true, that tap is ignored.
     */
    private boolean isSearchopen = false;
    private int STORE_CHAT_THEME = 101;


    /**
     * Looks up the fragment of the current pager page and, for a non-empty query, reads the page
     * index. Exceptions, including the one a null query raises, are only printed.
     */
    public void searchList(String query){

        try {
            // FragmentPagerAdapter tags each page fragment "android:switcher:" followed by the
            // ViewPager id, a colon and the page position. Building that tag from R.id.vpRecent
            // and the current item finds the live page fragment, or null when that page has not
            // been created.
            Fragment currentFrerecentListFragment = getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.vpRecent + ":" + viewPager.getCurrentItem());
            int filter_index = -1;
            if (query.length() > 0) {
                if (currentFrerecentListFragment != null) {
                    filter_index = viewPager.getCurrentItem();
                }
            }
        }catch (Exception e){PrintUtil.printStackTrace(e);}

    }

    /**
     * Starts MediaService with the action "DownloadTheme", carrying subject, server path, theme
     * name, subcategory and count as extras. It is static and uses the application service
     * context, so it needs no live activity.
     */
    private static void DownloadAction(String subject, String subcategory, String themename, String serverpath, String comingFileName, String comingFilePath, String destination, String megpackName, String type_id, int send_type, int cat_id, String key, String theme_type, int count) {
        Intent intent = new Intent(NgageApplication.getServiceContext(), MediaService.class);
        intent.setAction("DownloadTheme");
        intent.putExtra("subject", subject);
        intent.putExtra("serverpath", serverpath);
        intent.putExtra("themename", themename);
        intent.putExtra("subcategory", subcategory);
        intent.putExtra("count", count);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // On Android 8.0 (API 26) and later, a service started while the app may be in the
        // background has to be launched with startForegroundService, which obliges the service to
        // call startForeground shortly after. Earlier versions use plain startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NgageApplication.getServiceContext().startForegroundService(intent);
        } else {
            NgageApplication.getServiceContext().startService(intent);
        }
    }

    /**
     * Same service request as DownloadAction, but with the subject fixed to "downloadthumbnails".
     */
    private static void DownloadActionThumbnail(String subcategory, String themename, String comingFileName, String comingFilePath, String destination, String megpackName, String type_id, String theme_type, int send_type, int cat_id, String key, String serverpath, int count) {
        Intent intent = new Intent(NgageApplication.getServiceContext(), MediaService.class);
        intent.setAction("DownloadTheme");
        intent.putExtra("subject", "downloadthumbnails");
        intent.putExtra("serverpath", serverpath);
        intent.putExtra("themename", themename);
        intent.putExtra("subcategory", subcategory);
        intent.putExtra("count", count);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Same API-level split between startForegroundService and startService as in
        // DownloadAction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NgageApplication.getServiceContext().startForegroundService(intent);
        } else {
            NgageApplication.getServiceContext().startService(intent);
        }

    }

    /**
     * Replaces the shared static dialog with a new one that neither the back key nor an outside
     * touch can close, so only a dismiss call, such as the one in MediaReceiver, removes it. It
     * needs a live activity to attach to.
     */
    public static void showLoader(Activity act) {
        mProgressDialog = new ProgressDialog(act);
        mProgressDialog.setMessage("Downloading...");
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
    }

    /**
     * AsyncTask whose background step only hands a request for the catid-specific gallery URL to
     * NgageFacade. The reply arrives later through the callback, which feeds showResult. The "All
     * Done!" string it returns goes to onPostExecute, which only calls super.
     */
    private class SaveStickerGreetings extends AsyncTask<Object, Integer, String> {
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }

        protected void onPreExecute() {
        }

        protected String doInBackground(Object... params) {
            // A null reply shows an "Error occured !" alert instead of parsing. The loader is
            // closed in both cases.
            WebServiceTask.WebServiceCallback resultcallback = new WebServiceTask.WebServiceCallback() {
                public void processResult(Object object) {
                    try {
                        if (object != null) {
                            DownloadGallery.this.showResult(String.valueOf(object));
                        } else {
                            UtilFunctions.getInstance().showAlert(DownloadGallery.this, "Error occured !");
                        }
                        UtilFunctions.closeLoader();
                    } catch (Exception e) {
                        PrintUtil.printStackTrace(e);
                        new HandleException().writeAssetLog(e);

                    }
                }
            };
            // NgageFacade is a shared singleton, so the context is set again right before each
            // request rather than once.
            NgageFacade.getInstance().setContext(DownloadGallery.this);
            NgageFacade.getInstance().getUrlResult(UtilFunctions.getInstance().getDownloadGalleryUrl(DownloadGallery.this, DownloadGallery.this.catid), DownloadGallery.this, resultcallback);
            return "All Done!";
        }
    }

    /**
     * Redraws both sticker adapters when the asset-updater broadcast arrives, so their rows are
     * rebuilt from current data. Either adapter may still be null if its list has not loaded,
     * which is why each is checked.
     */
    public class Updater extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            if (DownloadGallery.this.adapter != null) {
                DownloadGallery.this.adapter.notifyDataSetChanged();
            }
            if (DownloadGallery.this.adapterUnpublished != null) {
                DownloadGallery.this.adapterUnpublished.notifyDataSetChanged();
            }
        }
    }

    private void handleDecoration() {
        handleDecoration(false);
    }

    /**
     * Loads decoration categories through SVGStructureHelper for sendType_id, key and module,
     * passing isRefresh on. Results come back through the listener: banners replace
     * listBannerInfo, and categories go to handleFilterStructure. Exceptions while starting the
     * request are logged, and onError leaves the current list in place.
     */
    private void handleDecoration(boolean isRefresh) {
        try {
            SVGStructureHelper.getinstance().loadDecorationCategoryWithoutdecorationInfo(this, sendType_id, key, isRefresh, new SVGStructureHelper.IDecorationCategoryHelper() {
                @Override
                public void onBannerLoadingComplete(List<BannerInfo> listBannerinfo) {
                    // Only a non-empty banner list replaces listBannerInfo. setBanner(1) then
                    // shows the second banner, and does nothing when the list has a single entry.
                    if(listBannerinfo!=null && listBannerinfo.size()>0){
                        listBannerInfo=listBannerinfo;
                        setBanner(1);
                    }
                }
                @Override
                public void onCategoryLoadingComplete(List<Category> listCategory) {
                    List<Category> listfiltered = new ArrayList<>();
                    if (listCategory.size() > 0) {
                        for (int i = 0; i < listCategory.size(); i++) {
                            Category category = listCategory.get(i);
                            // Keeps a category only when SVGStructureHelper reports it compatible
                            // with the current module and the cutout and GIF flags. An empty or
                            // fully incompatible result therefore reaches handleFilterStructure as
                            // an empty list.
                            boolean isCompatible = SVGStructureHelper.getinstance().isMediaTypeCompatible(category, module, stickerCutout, stickerGif);
                            if (isCompatible) {
                                listfiltered.add(category);
                            }
                        }
                    }
                    // Called even for an empty list, in which case the published adapter is
                    // rebuilt with no rows.
                    handleFilterStructure(listfiltered);

                }
                @Override
                public void onError() {
                }

            },module);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
            new HandleException().writeAssetLog(e);
        }
    }

    /**
     * Collage path. The trailing true, false flags go both to loadCollageCategory and to each
     * DownloadGalleryCollageAdapter; handleGifApi uses the same loader with the flags reversed.
     */
    private void handleCollageApi() {
        handleCollageApi(false);
    }
    private void handleCollageApi(boolean isRefresh) {

        CollageMakerHelper.getinstance().loadCollageCategory(this, isRefresh,
                new CollageMakerHelper.CollageCategoryListner() {

                    @Override
                    public void onBannerLoadingComplete(List<BannerInfo> listBannerinfo) {
                        if(listBannerinfo!=null && listBannerinfo.size()>0){
                            listBannerInfo=listBannerinfo;
                            setBanner(1);
                        }
                    }

                    @Override
                    public void onResponse(List<yw.wemet.ngageapp.collage.model.Category> listCategory, String prophechymsg) {
                        if (listCategory != null && listCategory.size() > 0) {
                            List<yw.wemet.ngageapp.collage.model.Category> listPublished = new ArrayList<>();
                            List<yw.wemet.ngageapp.collage.model.Category> listUnpublished = new ArrayList<>();

                            // Splits categories by their flag string: "0" goes to unpublished, "1"
                            // to published and "2" to both. A null or any other flag drops the
                            // category. For flags "1", "2", "0", the published list gets the first
                            // two and the unpublished list the last two.
                            for(int i=0; i<listCategory.size(); i++) {
                                listCategory.get(i).getPublish();
                                String strFlag = listCategory.get(i).getFlag();
                                if (strFlag != null) {
                                    if (strFlag.equalsIgnoreCase("0")) {
                                        listUnpublished.add(listCategory.get(i));
                                    } else if (strFlag.equalsIgnoreCase("1")) {
                                        listPublished.add(listCategory.get(i));
                                    }else if(strFlag.equalsIgnoreCase("2")){
                                        listPublished.add(listCategory.get(i));
                                        listUnpublished.add(listCategory.get(i));
                                    }
                                }

                            }
                            // The published adapter is bound right away, and the unpublished one
                            // is kept for the Unpublished button in onClick. Both fields are
                            // replaced only when the reply has at least one category.
                            adapterCollagePublish = new DownloadGalleryCollageAdapter(DownloadGallery.this,
                                    R.layout.stickerdownload_item, listPublished, true, false);

                            if (adapterCollagePublish != null) {
                                list.setAdapter(adapterCollagePublish);
                                adapterCollagePublish.notifyDataSetChanged();
                            }

                            adapterCollageUnPublish = new DownloadGalleryCollageAdapter(DownloadGallery.this,
                                    R.layout.stickerdownload_item, listUnpublished, true, false);
                        }

                    }

                    @Override
                    public void onError() {

                    }
                }, true, false);
    }

    /**
     * GIF path: same loader and flag split as handleCollageApi, with false, true given to the
     * loader and to both adapters.
     */
    private void handleGifApi() {
        handleGifApi(false);
    }
    private void handleGifApi(boolean isRefresh) {

        CollageMakerHelper.getinstance().loadCollageCategory(this,isRefresh,new CollageMakerHelper.CollageCategoryListner() {

                    @Override
                    public void onBannerLoadingComplete(List<BannerInfo> listBannerinfo) {
                        if(listBannerinfo!=null && listBannerinfo.size()>0){
                            listBannerInfo=listBannerinfo;
                            setBanner(1);
                        }

                    }

                    @Override
                    public void onResponse(List<yw.wemet.ngageapp.collage.model.Category> listCategory, String prophechymsg) {
                        if (listCategory != null && listCategory.size() > 0) {
                            List<yw.wemet.ngageapp.collage.model.Category> listPublished = new ArrayList<>();
                            List<yw.wemet.ngageapp.collage.model.Category> listUnpublished = new ArrayList<>();
                            // Same flag split as in handleCollageApi: "0" unpublished, "1"
                            // published, "2" both, anything else skipped.
                            for(int i=0; i<listCategory.size(); i++) {
                                listCategory.get(i).getPublish();
                                String flag = listCategory.get(i).getFlag();
                                if (flag != null) {
                                    if (flag.equalsIgnoreCase("0")) {
                                        listUnpublished.add(listCategory.get(i));
                                    } else if (flag.equalsIgnoreCase("1")) {
                                        listPublished.add(listCategory.get(i));
                                    }else if(flag.equalsIgnoreCase("2")){
                                        listPublished.add(listCategory.get(i));
                                        listUnpublished.add(listCategory.get(i));
                                    }
                                }

                            }
                            // Both GIF adapters overwrite the collage adapter fields, so whichever
                            // loader answered last decides what the Unpublished button shows.
                            adapterCollagePublish = new DownloadGalleryCollageAdapter(DownloadGallery.this,
                                    R.layout.stickerdownload_item, listPublished, false, true);

                            if (adapterCollagePublish != null) {
                                list.setAdapter(adapterCollagePublish);
                                adapterCollagePublish.notifyDataSetChanged();
                            }


                            adapterCollageUnPublish = new DownloadGalleryCollageAdapter(DownloadGallery.this,
                                    R.layout.stickerdownload_item, listUnpublished, false, true);

                        }

                    }

                    @Override
                    public void onError() {

                    }
                }, false, true);
    }


    /**
     * Returns the items of stickerGreetingsFilter that have a language entry whose lang_id,
     * lowercased, equals the argument exactly. The argument itself is not lowercased, so "en"
     * matches an entry "EN", but "EN" matches nothing. An item is added once per matching entry,
     * and a null stickerGreetingsFilter yields an empty list.
     */
    protected ArrayList<ThemeDetail> getFilterLangListStickers(String lang_id) {
        ArrayList<ThemeDetail> fliterListstickers = new ArrayList<>();
        List<LanguageInfoStickers> listlangfilter;
        if (stickerGreetingsFilter != null) {
            countStickers = StickerFilter.size();
            for (ThemeDetail langfiter : stickerGreetingsFilter) {
                listlangfilter = langfiter.getListlanguageInfosticker();
                for (int i = 0; i < listlangfilter.size(); i++) {
                    // Entries with no lang_id are skipped rather than compared.
                    if (listlangfilter.get(i).getLang_id() != null) {
                        if (listlangfilter.get(i).getLang_id().toLowerCase().equals(lang_id)) {
                            fliterListstickers.add(langfiter);
                        }
                    }

                }

            }


        }

        return fliterListstickers;
    }

    /**
     * Order matters here. Views are bound first because the listeners, theme and search setup all
     * dereference them. HandleSearch runs after clickListeners, so its editor-action listener is
     * the one left on the search field. loadTabs comes last, because its reply writes banners into
     * views that must already be bound.
     */
    private void startDownloadGallery() {
        initiateSearch = new InitiateSearch();
        findViewByid();
        clickListeners();
        initTheme();
        InitiateSearch();
        HandleSearch();
        loadTabs();


    }

    /**
     * Wires the search field, clear icon, back and search icons, and locks the side drawer. It
     * reads catid at the end, so onCreate must have set catid first.
     */
    private void clickListeners() {

        clearSearch.setImageResource(R.drawable.downloadgallerysearch);
        // On the IME search action it hides the keyboard and sends the text to the visible page's
        // DownloadGalleryFragment2, returning true so the key is consumed. Other actions return
        // false and go to default handling.
        edit_text_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    PrintUtil.logError("keyboardsearch hit", "---");
                    View view = getCurrentFocus();
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        // The keyboard is hidden only when a view has focus, since the window
                        // token is taken from the focused view.
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }

                    if (edit_text_search.getText().toString() != null) {
                        // The search runs on whichever page is showing, found by its pager tag. A
                        // page not yet created gives null, and the query is dropped.
                        int filter_index = viewPager.getCurrentItem();
                        Fragment currentFrerecentListFragment = getSupportFragmentManager()
                                .findFragmentByTag("android:switcher:" + R.id.vpRecent + ":" + filter_index);
                        if (currentFrerecentListFragment != null) {
                            ((DownloadGalleryFragment2) currentFrerecentListFragment).search(edit_text_search.getText().toString());
                        }
                    }

                    handled = true;
                }
                return handled;
            }
        });
        // Tracks edits to keep the clear icon in step with the text and to hide the fragment's
        // no-results view while a search is active.
        edit_text_search.addTextChangedListener(new TextWatcher() {
            boolean reset = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // A change that removes exactly one character at position 0 with nothing inserted,
                // such as deleting the only remaining letter, sets reset. The matching
                // onTextChanged call (count 0, before 1, start 0) clears it again.
                if (count == 1 && after == 0 && start == 0) {
                    reset = true;
                }
            }

            @Override
            public void onTextChanged(CharSequence c, int start, int before, int count) {
                // Looks up the fragment at the fixed position index rather than at the current
                // pager item.
                Fragment currentFrerecentListFragment = getSupportFragmentManager()
                        .findFragmentByTag("android:switcher:" + R.id.vpRecent + ":" + index);
                if (currentFrerecentListFragment != null) {
                    DownloadGalleryFragment2 recentListFragment = (DownloadGalleryFragment2) currentFrerecentListFragment;
                    // While that fragment's search is active, its no-results view is hidden on
                    // each keystroke, so an earlier "no results" message does not stay up as the
                    // text changes.
                    if (recentListFragment.isSearchActive) {
                        recentListFragment.noResults.setVisibility(View.GONE);
                    }
                }


                if (count == 0 && before == 1 && start == 0 && reset) {
                    reset = false;
                }

                // The clear icon is shown only while the field holds text; for an empty field it
                // is hidden.
                if (edit_text_search.getText().toString().length() > 0) {
                    clearSearch.setVisibility(View.VISIBLE);
                } else {
                    clearSearch.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        // Tapping this icon hides the keyboard and runs a search with the field's current text on
        // the visible page; it does not empty the field.
        clearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View view = getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

                if (edit_text_search.getText().toString() != null) {
                    int filter_index = viewPager.getCurrentItem();
                    Fragment currentFrerecentListFragment = getSupportFragmentManager()
                            .findFragmentByTag("android:switcher:" + R.id.vpRecent + ":" + filter_index);
                    if (currentFrerecentListFragment != null) {
                        ((DownloadGalleryFragment2) currentFrerecentListFragment).search(edit_text_search.getText().toString());
                    }
                }

            }
        });

        // Locked closed, so the drawer cannot be swiped open. For catid "4" its view is also
        // hidden below.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        imvBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (!isSearchopen) {
                    onBackPressed();
                }
            }
        });
        // Opens search: InitiateSearch toggles the toolbar and search card, the app bar collapses
        // with animation, and the banner and tab container is hidden. The current page's list then
        // loses its footer and adapter, so it shows no rows at this point.
        imvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initiateSearch.handleToolBar(DownloadGallery.this, card_search, toolbar, edit_text_search);
                appBarLayout.setExpanded(false, true);
                BannersTabsContainer.setVisibility(View.GONE);

                int filter_index = viewPager.getCurrentItem();
                Fragment currentFrerecentListFragment = getSupportFragmentManager()
                        .findFragmentByTag("android:switcher:" + R.id.vpRecent + ":" + filter_index);
                if (currentFrerecentListFragment != null) {
                    DownloadGalleryFragment2 currentFragment = (DownloadGalleryFragment2) currentFrerecentListFragment;
                    currentFragment.list.removeFooterView(currentFragment.footer);
                    currentFragment.list.setAdapter(null);
                }
            }
        });

        // For catid "4" the drawer view is hidden entirely. The comparison needs catid to be set
        // by onCreate.
        if(catid.equalsIgnoreCase("4")){
            drawerView.setVisibility(View.GONE);
        }
    }


    /**
     * Clears the shared Cache, resets the unpublish preference to false, and unregisters
     * MediaReceiver, which onResume registered with LocalBroadcastManager. The Updater receiver is
     * handled in onStop instead.
     */
    public void onDestroy() {
        super.onDestroy();
        Cache.getInstance().clearAllCache();
        NgageSharePreferences.getInstance().setUnpblish(this,false);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(MediaReceiver);
    }

    /**
     * Requests the tab structure. It shows the loader, builds the common payload for the current
     * user, adds a "key" chosen from catid, and posts to Assets/tab_structure. The callback parses
     * with parsetabs, shows an error alert on a null reply, and closes the loader either way.
     */
    private void loadTabs() {
        WebServiceTask.WebServiceCallback resultcallback = new WebServiceTask.WebServiceCallback() {
            public void processResult(Object object) {
                try {
                    if (object != null) {
                        parsetabs(object);
                    } else {
                        UtilFunctions.getInstance().showErrorAlert(DownloadGallery.this);
                    }
                    UtilFunctions.closeLoader();
                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);
                    new HandleException().writeAssetLog(e);
                }
            }
        };

        UtilFunctions.showLoader(DownloadGallery.this);

        NgageFacade.getInstance().setContext(this);
        String[] urls = UtilFunctions.getInstance().getAssetUrl(DownloadGallery.this);
        List<NameValuePair> params = RestMethods.getinstance().commonpaylod(this, UtilFunctions.getInstance().getUserId(MainApp.getInstance()));
        String url = null;
        // On live builds the base comes from the first entry of getAssetUrl; otherwise a fixed
        // test host is used.
        if (UtilFunctions.IS_LIVE) {
            url = urls[0] + "Assets/tab_structure";
        } else {
            url = "https://testapi.app.example/rest_ci/index.php/Assets/tab_structure";
        }
        // Each catid matches at most one of these branches, so at most one "key" is added. catid
        // "9" forwards the key extra from the Intent, and a catid not listed sends no key.
        if (catid.equalsIgnoreCase("3")) {
            params.add(new BasicNameValuePair("key", "stng"));
        }
        if (catid.equalsIgnoreCase("2")) {
            params.add(new BasicNameValuePair("key", "grng"));
        }
        if (catid.equalsIgnoreCase("13")) {
            params.add(new BasicNameValuePair("key", "cong"));
        }


        if (catid.equalsIgnoreCase("14")) {
            params.add(new BasicNameValuePair("key", "klng"));
        }
        if (catid.equalsIgnoreCase("5")) {
            params.add(new BasicNameValuePair("key", "appt"));
        }
        if (catid.equalsIgnoreCase("8")) {
            params.add(new BasicNameValuePair("key", "dbng"));
        }
        if (catid.equalsIgnoreCase("11")) {
            params.add(new BasicNameValuePair("key", "txtng"));
        }
        if (catid.equalsIgnoreCase("9")) {
            params.add(new BasicNameValuePair("key", key));

        }
        if (catid.equalsIgnoreCase("4")) {
            params.add(new BasicNameValuePair("key", "chatt"));
        }
        if (catid.equalsIgnoreCase("15")) {
            params.add(new BasicNameValuePair("key", "bong"));
        }
        if (catid.equalsIgnoreCase("16")) {
            params.add(new BasicNameValuePair("key", "gify"));
        }
        params.add(new BasicNameValuePair("privacy_password", "11"));
        NgageFacade.getInstance().getActivityRestResult(url, params, DownloadGallery.this, resultcallback);
    }

    /**
     * Parses the tab reply. banner_info may be a single object or an array, and each entry becomes
     * a BannerInfo in a fresh listBannerInfo. For an array it also tracks the longest banner name,
     * then shows banner 0 and hands that name to setupViewpagerAndTabs. Parse errors are logged
     * only.
     */
    private void parsetabs(Object object) {
        try {
            PrintUtil.logError("String response", object.toString());
            // When validateResponse returns null, nothing on screen changes.
            JSONObject jsonResult = UtilFunctions.getInstance().validateResponse(object.toString());

            if (jsonResult != null) {
                PrintUtil.logError("Json response", jsonResult.toString());
                final Object jsonObjBanner = jsonResult.get("banner_info");

                String longestTabName = null;
                int maxTabWidth = 0;
                listBannerInfo = new ArrayList<>();
                BannerInfo bannerinfo;
                if (jsonObjBanner instanceof JSONObject) {
                    JSONObject jsonObjBanrInfo = (JSONObject) jsonObjBanner;
                    if (jsonObjBanrInfo != null) {
                        bannerinfo = ProductManagerHelper.getinstance().parseBannerInfo(jsonObjBanrInfo);
                        listBannerInfo.add(bannerinfo);
                    }
                } else if (jsonObjBanner instanceof JSONArray) {
                    JSONArray jsonBannerArr = (JSONArray) jsonObjBanner;
                    for (int i = 0; i < jsonBannerArr.length(); i++) {
                        JSONObject jsonObjBanrInfo = jsonBannerArr.getJSONObject(i);
                        bannerinfo = ProductManagerHelper.getinstance().parseBannerInfo(jsonObjBanrInfo);

                        listBannerInfo.add(bannerinfo);

                        // Length here is counted in characters, and only a strictly longer name
                        // replaces the current one. For "New", "Popular" and "Unpublished" the
                        // result is "Unpublished" (11); of two equally long names, the first wins.
                        int tabNameWidth = bannerinfo.getBanner_name().length();
                        if (tabNameWidth > maxTabWidth) {
                            maxTabWidth = tabNameWidth;
                            longestTabName = bannerinfo.getBanner_name();
                        }
                    }
                }
                setBanner(0);
                setupViewpagerAndTabs(longestTabName);
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
            new HandleException().writeAssetLog(e);
        }
    }

    /**
     * Measures the longest tab name in pixels with a default Paint and logs it together with the
     * screen width, then selects the first pager page when any banner exists. The name must not be
     * null, since measureText throws on it and the exception ends in the catch of parsetabs.
     */
    private void setupViewpagerAndTabs(String maxTabWidthText) {
        Paint paintText = new Paint();
        int maxTabWidth = (int) paintText.measureText(maxTabWidthText, 0, maxTabWidthText.length());
        PrintUtil.logError("Max tab width in pixels --", String.valueOf(maxTabWidth));

        int devicewidth = UtilFunctions.getInstance().getScreenWidth(this);
        PrintUtil.logError("Device width --", String.valueOf(devicewidth));

        int thirdDeviceWidth = devicewidth / 3;


        if(listBannerInfo!=null && listBannerInfo.size()>0){
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * Requests the font list from Assets/font_plus with the common payload, adding "refresh" = "1"
     * when asked. The reply goes through showResult, whose array branch reads anything outside
     * catid 4 and 5 as fonts. The refresh button uses this path for catid "11".
     */
    private void handleFont(boolean isRefresh) {
        WebServiceTask.WebServiceCallback resultcallback = new WebServiceTask.WebServiceCallback() {
            public void processResult(Object object) {
                try {
                    if (object != null) {
                        showResult(String.valueOf(object));
                    } else {
                        UtilFunctions.getInstance().showErrorAlert(DownloadGallery.this);
                    }
                    UtilFunctions.closeLoader();
                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);
                    new HandleException().writeAssetLog(e);
                }
            }
        };
        UtilFunctions.showLoader(this);
        NgageFacade.getInstance().setContext(this);
        String[] urls = UtilFunctions.getInstance().getAssetUrl(this);
        String url = null;
        List<NameValuePair> params = new ArrayList<>();

        params = RestMethods.getinstance().commonpaylod(this, UtilFunctions.getInstance().getUserId(MainApp.getInstance()));
        if (isRefresh) {
            params.add(new BasicNameValuePair("refresh", "1"));
        }

        url = urls[0] + "Assets/font_plus";
        NgageFacade.getInstance().getActivityRestResult(url, params, this, resultcallback);
    }


    /**
     * Colors the status bar with the theme header color when one is set. Color.parseColor throws
     * IllegalArgumentException for a string it cannot parse, and nothing here catches it.
     */
    @Override
    public void initBaseTheme() {

        final AppThemeClass appThemeClass = NgageApplication.getInstance().getThemeClass();
        // Stored so that findViewByid can reuse the theme when it colors the toolbar.
        appThemeContainer = appThemeClass;
        if (appThemeContainer != null && appThemeClass.getApp_head_bgclr() != null && !appThemeClass.getApp_head_bgclr().equalsIgnoreCase("")) {
            GUIUtils.setStatusBarColor(this, Color.parseColor(appThemeContainer.getApp_head_bgclr()));
        }
    }

    /**
     * Binds views and applies header colors. initBaseTheme runs first because the toolbar and
     * status bar coloring below read appThemeContainer, which it sets. Every view the click
     * listeners and search setup touch is found here, so this must run before clickListeners and
     * HandleSearch.
     */
    private void findViewByid() {
        initBaseTheme();
        BannersTabsContainer = findViewById(R.id.BannersTabsContainer);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        if (appThemeContainer != null && appThemeContainer.getApp_head_bgclr() != null && !appThemeContainer.getApp_head_bgclr().equalsIgnoreCase("")) {
            GUIUtils.setStatusBarColor(this, Color.parseColor(appThemeContainer.getApp_head_bgclr()));
        }
        if (appThemeContainer != null && appThemeContainer.getApp_head_bgclr() != null && !appThemeContainer.getApp_head_bgclr().equalsIgnoreCase("")) {
            toolbar.setBackgroundColor(Color.parseColor(appThemeContainer.getApp_head_bgclr()));
        }

        edit_text_search = (EditText) findViewById(R.id.edit_text_search);
        card_search = (CardView) findViewById(R.id.card_search);
        appBarLayout = findViewById(R.id.appBarLayout);
        clearSearch = (ImageView) findViewById(R.id.clearSearch);
        image_search_back = (ImageView) findViewById(R.id.image_search_back);
        imgBanner = findViewById(R.id.DownloadGaller_ivBanner);
        name = findViewById(R.id.tv_name);
        themeflag = getIntent().getIntExtra("flag",1);

        // A "flag" extra of 0 picks the device make-over label from resources. Any other value,
        // including the default 1, asks SetStoreHeader for a title based on catid and the
        // "DecorationType" extra.
        if (themeflag == 0){
            name.setText(MainApp.getInstance().getString(R.string.deviceMakeOverLabel));
        } else {
            name.setText(SetStoreHeader.setSectionOnTextview(catid, getIntent().getStringExtra("DecorationType"), this));

        }


        NgageApplication.getInstance().getThemeClass();

        language = new AppLanguageContainer(this);
        imvHeadLogo = (LinearLayout) findViewById(R.id.imvHeadLogo);
        layoutSearch = (RelativeLayout) findViewById(R.id.layoutsearch);
        ngage_image_toolbar_logo = (LinearLayout) findViewById(R.id.imvHeadLogo);
        // The search and back controls are TextViews that draw glyphs from the SvgFont typeface,
        // so initTheme colors them with setTextColor. The search control starts disabled.
        imvSearch = (TextView) findViewById(R.id.imvSearch);
        imvSearch.setTypeface(SvgFont.getTypeFace(this));
        imvSearch.setText("\ue640");
        imvSearch.setEnabled(false);

        imvBack = (TextView) findViewById(R.id.imvBack);
        imvBack.setTypeface(SvgFont.getTypeFace(this));
        imvBack.setText("\ue6ce");
        imgClose = (ImageView) findViewById(R.id.imgclose);
        lvfilter = (ListView) findViewById(R.id.lvfilter);
        drawerView = (View) findViewById(R.id.drawer);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        viewPager = (ViewPager) findViewById(R.id.vpRecent);
    }

    /**
     * Applies the theme's back and search icon colors when they are non-empty; without a theme,
     * nothing changes. It runs after findViewByid because it colors imvBack.
     */
    public void initTheme() {
        AppThemeClass appThemeClass = NgageApplication.getInstance().getThemeClass();
        if (appThemeClass != null) {

            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.ll);

            if (appThemeClass.getApp_head_bgclr() != null) {
                appThemeClass.getApp_head_bgclr().equalsIgnoreCase("");
            }

            if (appThemeClass.getApp_head_bk_btn_icon() != null && !appThemeClass.getApp_head_bk_btn_icon().equalsIgnoreCase("")) {
                imvBack.setTextColor(Color.parseColor(appThemeClass.getApp_head_bk_btn_icon()));
            }

            if (appThemeClass.getLogo_left_svg_color() != null) {
                appThemeClass.getLogo_left_svg_color().equalsIgnoreCase("");
            }
            if (appThemeClass.getLogo_right_svg_color() != null) {
                appThemeClass.getLogo_right_svg_color().equalsIgnoreCase("");
            }

            if (appThemeClass.getSrch_head_inpbox_txtclr() != null) {
                appThemeClass.getSrch_head_inpbox_txtclr().equalsIgnoreCase("");
            }
            if (appThemeClass.getSrch_head_inpbox_bgclr() != null) {
                appThemeClass.getSrch_head_inpbox_bgclr().equalsIgnoreCase("");
            }
            if (appThemeClass.getSrch_head_bgclr() != null) {
                appThemeClass.getSrch_head_bgclr().equalsIgnoreCase("");
            }


            if (appThemeClass.getApp_head_srch_btn_icon() != null && !appThemeClass.getApp_head_srch_btn_icon().equalsIgnoreCase("")) {
                // Found through the static activity field, which onCreate sets to this instance
                // before startDownloadGallery runs, so it is the same view as imvSearch.
                TextView btnSearch = (TextView) DownloadGallery.activity.findViewById(R.id.imvSearch);
                btnSearch.setTextColor(Color.parseColor(appThemeClass.getApp_head_srch_btn_icon()));
            }

        }
    }

    /**
     * Picks the cached JSON file name for the id. With a network connection it always reloads
     * through loadOther; only offline does it feed the cached file, if present, to showResult. Id
     * "9" uses a per-type file: for type_id "7" the name is the structure folder plus "/7.txt",
     * appended to the temp folder path. An id outside the list leaves filename null, so the path
     * ends in "/null".
     */
    private void CallJson(String JSONID) {
        String filename = null;
        try {
            if (JSONID.equalsIgnoreCase("8")) {
                filename = "backgroundJson.txt";
            } else if (JSONID.equalsIgnoreCase("9")) {
                filename = FolderDirectories.get_NGAGE_TEMP_SVGSTRUCTURE_FOLDER() + File.separator + type_id + ".txt";
            } else if (JSONID.equalsIgnoreCase("5")) {
                filename = "AppthemeJson.txt";
            } else if (JSONID.equalsIgnoreCase("4")) {
                filename = "ChatthemeJson.txt";
            } else if (JSONID.equalsIgnoreCase("11")) {
                filename = "FontJson.txt";
            } else if (JSONID.equals("3")) {
                filename = "StickerGreetingJson.txt";
            } else if (JSONID.equals("2")) {
                filename = "GreetingJson.txt";
            }
            File retrieveFile = new File(FolderDirectories.get_NGAGE_FOLDER_TEMP() + "/" + filename);

            if (UtilFunctions.getInstance().isNetworkAvailable(activity)) {
                loadOther();
            } else if (retrieveFile.exists()) {
                showResult(UtilFunctions.getInstance().readFile(FolderDirectories.get_NGAGE_FOLDER_TEMP() + "/" + filename));
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
            new HandleException().writeAssetLog(e);

        }

    }

    /**
     * Unregisters the Updater. unregisterReceiver throws IllegalArgumentException for a receiver
     * that is not registered, so the call is wrapped and a failure is only printed.
     */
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

    public void handleStickerGreeting() {
        handleStickerGreeting(false);
    }

    /**
     * Loads stickers or greetings through ProductManagerHelper. isGreeting is true only for catid
     * "2", so catid "3", which the refresh button also routes here, loads with false. isReload is
     * passed on to the helper, and onError leaves the current list as it is.
     */
    public void handleStickerGreeting(boolean isReload) {
        boolean isGreeting = catid.equals("2") ? true : false;

        ProductManagerHelper.getinstance().loadStickerGreeting(this, isGreeting, new ProductManagerHelper.StickerGreetingListner() {
            @Override
            public void onResponse(StickerGreetingResponseDetail response) {

                yw.wemet.ngageapp.model.Category category = response.getAssetStrucutre().getCategory();
                List<BannerInfo> listBannerInfo = response.getListBanner_info();

                // The reply's banners replace the field only when non-empty, and banner 1 is then
                // shown.
                if(listBannerInfo!=null && listBannerInfo.size()>0){
                    DownloadGallery.this.listBannerInfo = listBannerInfo;
                    setBanner(1);
                }

                // Nothing is rebuilt when the category or its subcategory list is null.
                if (category != null) {
                    List<Subcat> listSubcat = category.getSubcatinfo().getListSubcat();
                    category.getPublish_show();
                    if (listSubcat != null) {
                        ArrayList<ThemeDetail> stickerGreetingUnpublished = new ArrayList<>();
                        stickersList = new ArrayList<>();
                        for (int i = 0; i < listSubcat.size(); i++) {
                            Subcat subcat = listSubcat.get(i);

                            // Copies each Subcat into a ThemeDetail, turning the numeric ids into
                            // strings with String.valueOf.
                            int flag = subcat.getFlag();
                            String catid = String.valueOf(subcat.getSubcat_cat_id());
                            String subcatid = String.valueOf(subcat.getSubcat_id());
                            String description = subcat.getDescription();
                            String subcatname = subcat.getSubcat_nme();
                            String subcaticon = subcat.getSubcat_icon_path();

                            ThemeDetail theme = new ThemeDetail();
                            theme.setPublish(subcat.getPublish());
                            theme.setFlag(flag);
                            theme.setName(subcatname);
                            theme.setSubcat_id(subcatid);
                            theme.setImage(subcaticon);
                            theme.setCat_id(catid);
                            theme.setAge(String.valueOf(subcat.getAge()));
                            theme.setDescription(description);
                            theme.setZipUrl(subcat.getZip());
                            theme.setlistlanguageInfosticker(subcat.getLanguage());

                            // Flag 0 goes only to the unpublished list and flag 2 to both; any
                            // other flag value leaves the item out.
                            if (flag == 0) {
                                stickerGreetingUnpublished.add(theme);
                            } else if (flag == 1) {
                                // Items are appended to stickersList, which is renewed before
                                // the loop, so a reload starts from an empty list.
                                stickersList.add(theme);
                            } else if ( flag == 2) {
                                stickerGreetingUnpublished.add(theme);
                                stickersList.add(theme);
                            }
                        }

                        // The published adapter is bound at once, and the unpublished one waits
                        // for the Unpublished button. stickerGreetingsFilter then refers to the
                        // same list object as stickersList.
                        adapter = new StickerAdapter(DownloadGallery.this, R.layout.stickerdownload_item, stickersList, false);
                        adapterUnpublished = new StickerAdapter(DownloadGallery.this, R.layout.stickerdownload_item, stickerGreetingUnpublished, false);

                        list.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        stickerGreetingsFilter = stickersList;
                    }
                }
            }

            @Override
            public void onError() {

            }
        }, isReload);
    }
    public void loadOther() {
        loadOther(false);
    }

    /**
     * Picks the endpoint from catid: "11" font_plus, "8" asset_master with key "dbng", and "5"
     * app_theme_catv1 and "4" chat_theme_catv1, both with "aver" = "0". Any other catid leaves url
     * null when it is handed to the facade. A refresh adds "refresh" = "1". The callback feeds
     * showResult, shows an error alert on a null reply, and closes the loader.
     */
    public void loadOther(boolean isRefresh) {
        WebServiceTask.WebServiceCallback resultcallback = new WebServiceTask.WebServiceCallback() {
            public void processResult(Object object) {
                try {
                    if (object != null) {
                        showResult(String.valueOf(object));
                    } else {
                        UtilFunctions.getInstance().showErrorAlert(DownloadGallery.this);
                    }
                    UtilFunctions.closeLoader();
                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);
                    new HandleException().writeAssetLog(e);
                }
            }
        };
        UtilFunctions.showLoader(this);
        NgageFacade.getInstance().setContext(this);
        String[] urls = UtilFunctions.getInstance().getAssetUrl(this);
        String url = null;
        List<NameValuePair> params = new ArrayList<>();

        params = RestMethods.getinstance().commonpaylod(this, UtilFunctions.getInstance().getUserId(MainApp.getInstance()));
        if (isRefresh) {
            params.add(new BasicNameValuePair("refresh", "1"));
        }

        if (catid.equals("11")) {
            url = urls[0] + "Assets/font_plus";
        }
         else if (catid.equals("8")) {
            params.add(new BasicNameValuePair("key", "dbng"));
            url = urls[0] + "Assets/asset_master";
        } else if (catid.equals("5")) {
            params.add(new BasicNameValuePair("aver", "0"));
            url = urls[0] + "Assets/app_theme_catv1";
        } else if (catid.equals("4")) {
            params.add(new BasicNameValuePair("aver", "0"));
            url = urls[0] + "Assets/chat_theme_catv1";
        }
        NgageFacade.getInstance().getActivityRestResult(url, params, this, resultcallback);
    }



    /**
     * Parses a reply from loadOther, handleFont, CallJson or SaveStickerGreetings. Only a
     * ResponseHeader.request_type of "success" is processed, and ResponseDetail then decides the
     * path. An array with catid 4 or 5 fills chatthemelist and chatthemeunpublishlist, and an
     * array with any other catid is read as fonts. An object goes to the doodle, app theme or chat
     * theme handler for catid 8, 5 or 4, or otherwise is parsed as an asset structure.
     */
    private void showResult(String response) {
        if (response != null) {
            try {

                JSONObject jsonResult = new JSONObject(response);
                JSONObject jsonHeader = jsonResult.getJSONObject("ResponseHeader");
                // Renewed before the header is checked, so even a non-success reply leaves an
                // empty unpublished list behind.
                stickersUnpublishedList = new ArrayList<>();
                if (jsonHeader.getString("request_type").equals("success")) {
                    chatthemelist = new ArrayList<Sticker>();
                    chatthemeunpublishlist = new ArrayList<Sticker>();
                    String imagecatid = null, imgname = null, img = null, desc = null, count = null, theme_flag = null;
                    // ResponseDetail's JSON type picks the branch: an array here, an object in the
                    // else-if further down. A reply with neither builds nothing.
                    if (jsonResult.has("ResponseDetail") && jsonResult.get("ResponseDetail") instanceof JSONArray) {
                        if ((catid.equalsIgnoreCase("4")) || (catid.equalsIgnoreCase("5"))) {
                            String filename;
                            if (catid.equalsIgnoreCase("4")) {
                                filename = "ChatthemeJson.txt";
                            } else {
                                filename = "AppthemeJson.txt";
                            }
                            try {
                                // The raw reply is cached only when the temp folder already
                                // exists. FileOutputStream truncates an existing file, so the file
                                // holds the latest reply. Write errors are logged, and parsing
                                // continues.
                                if (new File(FolderDirectories.get_NGAGE_FOLDER_TEMP()).exists()) {
                                    File file = new File(FolderDirectories.get_NGAGE_FOLDER_TEMP() + "/" + filename);
                                    file.createNewFile();
                                    FileOutputStream fos = new FileOutputStream(file);
                                    OutputStreamWriter writer = new OutputStreamWriter(fos);
                                    writer.append(response);
                                    writer.close();
                                    fos.close();
                                }
                            } catch (Exception e) {
                                PrintUtil.printStackTrace(e);
                                new HandleException().writeAssetLog(e);
                            }

                            String publish_show = null;
                            if (jsonResult.has("publish_show")) {
                                publish_show = jsonResult.getString("publish_show");
                            }

                            // When present, banner_info replaces listBannerInfo, whether it is one
                            // object or an array, and banner 1 is shown. An empty array clears the
                            // list, and setBanner then does nothing.
                            if (jsonResult.has("banner_info")) {
                                listBannerInfo = new ArrayList<>();
                                final Object jsonObjBanner = jsonResult.get("banner_info");
                                if (jsonObjBanner instanceof JSONObject) {
                                    listBannerInfo.add(ProductManagerHelper.getinstance().parseBannerInfo((JSONObject) jsonObjBanner));
                                } else if (jsonObjBanner instanceof JSONArray) {
                                    JSONArray jsonArrayBanner = (JSONArray) jsonObjBanner;
                                    for (int i = 0; i < jsonArrayBanner.length(); i++) {
                                        listBannerInfo.add(ProductManagerHelper.getinstance().parseBannerInfo((JSONObject) jsonArrayBanner.get(i)));
                                    }
                                }
                                setBanner(1);
                            }

                            JSONArray json_array_sub_cat_info = jsonResult.getJSONArray("ResponseDetail");
                            for (int i = 0; i < json_array_sub_cat_info.length(); i++) {

                                JSONObject jobj_sub_cat_in = json_array_sub_cat_info.getJSONObject(i);
                                if (jobj_sub_cat_in.has("cat_id")) {
                                    imagecatid = jobj_sub_cat_in.getString("cat_id");
                                }
                                if (jobj_sub_cat_in.has("imagecatname")) {
                                    imgname = jobj_sub_cat_in.getString("imagecatname");
                                }

                                if (jobj_sub_cat_in.has("img")) {
                                    img = jobj_sub_cat_in.getString("img");
                                }
                                if (jobj_sub_cat_in.has("desc")) {
                                    desc = jobj_sub_cat_in.getString("desc");
                                }
                                if (jobj_sub_cat_in.has("count")) {
                                    count = jobj_sub_cat_in.getString("count");
                                }
                                if (jobj_sub_cat_in.has("flag")) {
                                    theme_flag = jobj_sub_cat_in.getString("flag");
                                }

                                // Each item carries the screen's catid as its category id and the
                                // reply's cat_id as its subcategory id.
                                Sticker stickerdetailsObjContainer = new Sticker();
                                stickerdetailsObjContainer.setName("Chat Theme");
                                stickerdetailsObjContainer.setCat_id(catid);
                                stickerdetailsObjContainer.setSubcat_id(imagecatid);
                                stickerdetailsObjContainer.setName(imgname);
                                stickerdetailsObjContainer.setImage(img);
                                stickerdetailsObjContainer.settheme_desc(desc);
                                stickerdetailsObjContainer.settheme_count(count);
                                // Flag "1" publishes, "0" unpublishes and "2" lists the item in
                                // both; any other flag value leaves it in neither.
                                if (theme_flag != null && theme_flag.equalsIgnoreCase("1")) {
                                    chatthemelist.add(stickerdetailsObjContainer);
                                } else if (theme_flag != null && theme_flag.equalsIgnoreCase("0")) {
                                    chatthemeunpublishlist.add(stickerdetailsObjContainer);
                                } else if (theme_flag != null && theme_flag != null && theme_flag.equalsIgnoreCase("2")) {
                                    chatthemelist.add(stickerdetailsObjContainer);
                                    chatthemeunpublishlist.add(stickerdetailsObjContainer);
                                }
                                if (publish_show != null) {
                                    if (publish_show.equals("1")) {

                                    }
                                }
                            }
                        } else {

                            // Array replies for any catid other than 4 or 5 are read as fonts. The
                            // type_id extra and the extra keyed "33" are read into fields here,
                            // and the raw reply is cached as FontJson.txt.
                            sendType_id=getIntent().getStringExtra("type_id");
                            ActiveResult=getIntent().getStringExtra("33");

                           try {
                                if (new File(FolderDirectories.get_NGAGE_FOLDER_TEMP()).exists()) {
                                    File file = new File(FolderDirectories.get_NGAGE_FOLDER_TEMP() + "/FontJson.txt");
                                    file.createNewFile();
                                    FileOutputStream fos = new FileOutputStream(file);
                                    OutputStreamWriter writer = new OutputStreamWriter(fos);
                                    writer.append(response);
                                    writer.close();
                                    fos.close();
                                }
                            } catch (Exception e) {
                                PrintUtil.printStackTrace(e);
                                new HandleException().writeAssetLog(e);
                            }
                            if (jsonResult.has("banner_info")) {
                                listBannerInfo = new ArrayList<>();
                                final Object jsonObjBanner = jsonResult.get("banner_info");
                                if (jsonObjBanner instanceof JSONObject) {
                                    listBannerInfo.add(ProductManagerHelper.getinstance().parseBannerInfo((JSONObject) jsonObjBanner));
                                } else if (jsonObjBanner instanceof JSONArray) {
                                    JSONArray jsonArrayBanner = (JSONArray) jsonObjBanner;
                                    for (int i = 0; i < jsonArrayBanner.length(); i++) {
                                        listBannerInfo.add(ProductManagerHelper.getinstance().parseBannerInfo((JSONObject) jsonArrayBanner.get(i)));
                                    }
                                }
                                setBanner(1);
                            }

                            // For each auto-download entry, the local name is the part of the zip
                            // URL after the last slash, looked up in the fonts folder. A URL
                            // ending in "/pack/abc.zip" maps to the fonts folder plus "/abc.zip",
                            // and downloadFonts runs only when that file is missing. Entries
                            // without a zip URL are skipped.
                            if (jsonResult.has("autodownload_info")) {
                                final List<AutoDownloadInfo> list = new ArrayList<>();
                                final Object jsonObjDetail = jsonResult.get("autodownload_info");
                                if (jsonObjDetail instanceof JSONObject) {
                                    list.add(ProductManagerHelper.getinstance().parseAutoDownloadInfo((JSONObject) jsonObjDetail));
                                } else if (jsonObjDetail instanceof JSONArray) {
                                    JSONArray jsonArrayDetail = (JSONArray) jsonObjDetail;
                                    for (int i = 0; i < jsonArrayDetail.length(); i++) {
                                        list.add(ProductManagerHelper.getinstance().parseAutoDownloadInfo((JSONObject) jsonArrayDetail.get(i)));
                                    }
                                }

                                for (int i = 0; i < list.size(); i++) {
                                    AutoDownloadInfo autoDownloadInfo = list.get(i);
                                    String url = autoDownloadInfo.getAuto_download_zip();
                                    if (url != null) {
                                        String slugzip = FolderDirectories.get_NGAGE_FOLDER_FONTS() + "/" + url.substring(url.lastIndexOf("/") + 1);
                                        File slugzipfile = new File(slugzip);
                                        if (!slugzipfile.exists()) {
                                            UtilFunctions.getInstance().downloadFonts(this, url);
                                        }
                                    }

                                }
                            }

                            if (jsonResult.has("ResponseDetail") && jsonResult.get("ResponseDetail") instanceof JSONArray) {
                                JSONArray jsonArray = jsonResult.getJSONArray("ResponseDetail");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    // getString throws for a missing key, so one incomplete font
                                    // entry ends the whole parse in the catch below; the entries
                                    // before it are already added and shown.
                                    fontname = jsonObject.getString("font_name");
                                    font_id = jsonObject.getString("font_id");
                                    font_path = jsonObject.getString("font_path");
                                    font_img = jsonObject.getString("font_img");
                                    font_licens = jsonObject.getString("tandc");

                                    ThemeDetail theme = new ThemeDetail();
                                    theme.setZipUrl(font_path);
                                    theme.setName(fontname);
                                    theme.setImage(font_img);
                                    theme.setIsFont(true);

                                    if (font_licens != null) {
                                        theme.setLicense(font_licens);
                                    }

                                    // Appended to the existing stickersList, which this path does
                                    // not renew. The adapter is rebuilt and rebound after every
                                    // item, so the list shows each entry as soon as it is parsed.
                                    stickersList.add(theme);

                                    theme.setCat_id(catid);
                                    adapter = new StickerAdapter(this, R.layout.fontdownload_item, stickersList, false);
                                    list.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                }

                            }
                        }

                    } else if (jsonResult.has("ResponseDetail") && jsonResult.get("ResponseDetail") instanceof JSONObject) {
                        JSONObject jsonResultDetail = jsonResult.getJSONObject("ResponseDetail");
                        if (catid.equalsIgnoreCase("8")) {
                            handleDoodlePlusData(jsonResultDetail, response);
                        } else if (catid.equalsIgnoreCase("5")) {
                            handleAppThemeData(jsonResultDetail, response);
                        } else if (catid.equalsIgnoreCase("4")) {
                            handleChatThemeData(jsonResultDetail, response);
                        } else {
                            JSONObject jsonAssetStr = jsonResultDetail.getJSONObject("asset_strucutre");
                        //Sticker greetings

                            try {
                                if (new File(FolderDirectories.get_NGAGE_FOLDER_TEMP()).exists()) {
                                    File file;
                                    // catid "3" caches the reply as StickerGreetingJson.txt; every
                                    // other catid that reaches this branch uses GreetingJson.txt.
                                    if (catid.equals("3")) {
                                        file = new File(FolderDirectories.get_NGAGE_FOLDER_TEMP() + "/StickerGreetingJson.txt");
                                    } else {
                                        file = new File(FolderDirectories.get_NGAGE_FOLDER_TEMP() + "/GreetingJson.txt");
                                    }
                                    file.createNewFile();
                                    FileOutputStream fos = new FileOutputStream(file);
                                    OutputStreamWriter writer = new OutputStreamWriter(fos);
                                    writer.append(response);
                                    writer.close();
                                    fos.close();
                                }
                            } catch (Exception e) {
                                PrintUtil.printStackTrace(e);
                                new HandleException().writeAssetLog(e);
                            }


                            // category may be an array of categories or one object, and inside
                            // each, subcat may again be one object or an array. All four
                            // combinations build ThemeDetail items the same way.
                            if (jsonAssetStr.has("category") && jsonAssetStr.get("category") instanceof JSONArray) {

                                JSONArray jsonKeyArray = jsonAssetStr.getJSONArray("category");
                                for (int i = 0; i < jsonKeyArray.length(); i++) {
                                    JSONObject jsonKey = jsonKeyArray.getJSONObject(i);
                                    String categoryName = jsonKey.getString("catname");
                                    String categoryId = jsonKey.getString("catid");
                                    String publish_show = jsonKey.getString("publish_show");
                                    // The category version is stored under "version" in the
                                    // default shared preferences on every iteration, so with
                                    // versions "3" then "5" the stored value ends up "5". commit
                                    // writes synchronously.
                                    version = jsonKey.getString("version");
                                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    editor.putString("version", version);
                                    editor.commit();

                                    if (publish_show != null) {
                                        if (publish_show.equals("1")) {

                                        }
                                    }
                                    // getString renders an empty JSON object as the text "{}", so
                                    // such values are turned into empty strings before use.
                                    if (categoryName.equals("{}")) {
                                        categoryName = "";
                                    }
                                    if (categoryId.equals("{}")) {
                                        categoryId = "";
                                    }

                                    JSONObject jsonSubCatArray = jsonKey.getJSONObject("subcatinfo");
                                    if (jsonSubCatArray.has("subcat") && jsonSubCatArray.get("subcat") instanceof JSONObject) {
                                        JSONObject jsonSubCat = jsonSubCatArray.getJSONObject("subcat");
                                        String name = jsonSubCat.getString("subcat_nme");
                                        String imgthumb = jsonSubCat.getString("subcat_icon_path");
                                        String subCatProdId = jsonSubCat.getString("subcat_cat_id");
                                        String catId = jsonSubCat.getString("subcat_id");
                                        String age = jsonSubCat.getString("age");
                                        String description = jsonSubCat.getString("description");
                                        // publish must be numeric text; otherwise Integer.parseInt
                                        // throws NumberFormatException, which ends parsing in the
                                        // general catch with an alert. flag defaults to 1 when
                                        // absent.
                                        int publish = Integer.parseInt(jsonSubCat.getString("publish"));
                                        int flag = 1;
                                        if (jsonSubCat.has("flag")) {
                                            flag = Integer.parseInt(jsonSubCat.getString("flag"));
                                        }
                                        ArrayList<LanguageInfoStickers> languageInfo = new ArrayList<>();

                                        // language may be one object or an array of them, and each
                                        // entry becomes a LanguageInfoStickers through
                                        // parselanguageInfosticker. Any other JSON type fails the
                                        // cast and ends the parse.
                                        if (jsonSubCat.has("language")) {
                                            final Object jsonObjlangDetail = jsonSubCat.get("language");
                                            if (jsonObjlangDetail instanceof JSONObject) {
                                                languageInfo.add(parselanguageInfosticker((JSONObject) jsonObjlangDetail));
                                            } else {
                                                JSONArray jsonArrayDetail = (JSONArray) jsonObjlangDetail;
                                                for (int j = 0; j < jsonArrayDetail.length(); j++) {
                                                    languageInfo.add(parselanguageInfosticker((JSONObject) jsonArrayDetail.get(j)));
                                                }
                                            }
                                        }


                                        if (name.equals("{}")) {
                                            name = "";
                                        }
                                        if (imgthumb.equals("{}")) {
                                            imgthumb = "";
                                        }
                                        if (subCatProdId.equals("{}")) {
                                            subCatProdId = "";
                                        }
                                        if (catId.equals("{}")) {
                                            catId = "";
                                        }
                                        if (age.equals("{}")) {
                                            age = "";
                                        }
                                        if (description.equals("{}")) {
                                            description = "";
                                        }

                                        String zipurl = jsonSubCat.getString("zip");
                                        ThemeDetail theme = new ThemeDetail();
                                        theme.setPublish(publish);
                                        theme.setFlag(flag);
                                        theme.setName(name);
                                        theme.setSubcat_id(catId);
                                        theme.setImage(imgthumb);
                                        theme.setCat_id(subCatProdId);
                                        theme.setAge(age);
                                        theme.setDescription(description);
                                        theme.setZipUrl(zipurl);
                                        theme.setlistlanguageInfosticker(languageInfo);
                                        // Flag 0 lists the item as unpublished, 1 as published and
                                        // 2 in both. Other values list it nowhere, but it is still
                                        // written to the database below.
                                        if (flag == 0) {
                                            stickersUnpublishedList.add(theme);
                                        } else if (flag == 1) {
                                            stickersList.add(theme);
                                        } else if (flag == 2) {
                                            stickersUnpublishedList.add(theme);
                                            stickersList.add(theme);
                                        }


                                        // UpadateData asks Chat_DataSource whether the pair
                                        // exists. An existing subcategory only gets its
                                        // description updated; a new one is inserted. Database
                                        // errors are logged per item, and parsing goes on.
                                        boolean isSubCatExists = UpadateData(subCatProdId, catId);

                                        try {
                                            if (isSubCatExists) {
                                                dataSource.updateStickerData(catId, description);
                                            } else {
                                                dataSource.addSubcategory(name, imgthumb, subCatProdId, catId, description);
                                            }

                                        } catch (Exception e) {
                                            PrintUtil.printStackTrace(e);
                                            new HandleException().writeAssetLog(e);

                                        }


                                    } else if (jsonSubCatArray.has("subcat") && jsonSubCatArray.get("subcat") instanceof JSONArray) {
                                        JSONArray jsonSubCatListArray = jsonSubCatArray.getJSONArray("subcat");
                                        int flag = 1;
                                        for (int k = 0; k < jsonSubCatListArray.length(); k++) {
                                            JSONObject jsonSubCatInfo = jsonSubCatListArray.getJSONObject(k);
                                            String subcateName = jsonSubCatInfo.getString("subcat_nme");
                                            String subCatThumbnail = jsonSubCatInfo.getString("subcat_icon_path");
                                            String subcateType = jsonSubCatInfo.getString("subcat_cat_id");
                                            String description = jsonSubCatInfo.getString("description");
                                            int publish = Integer.parseInt(jsonSubCatInfo.getString("publish"));
                                            if (jsonSubCatInfo.has("flag")) {
                                                flag = Integer.parseInt(jsonSubCatInfo.getString("flag"));
                                            }
                                            // Array entries whose subcat_cat_id differs from
                                            // catid, ignoring case, are skipped before any further
                                            // parsing or database write. With catid "3", an entry
                                            // with subcat_cat_id "2" is left out. The comparison
                                            // uses the raw value, before "{}" becomes empty.
                                            if (subcateType != null && !subcateType.equalsIgnoreCase(catid)) {
                                                continue;
                                            }
                                            ArrayList<LanguageInfoStickers> languageInfo = new ArrayList<>();

                                            if (jsonSubCatInfo.has("language")) {
                                                final Object jsonObjlangDetail = jsonSubCatInfo.get("language");
                                                if (jsonObjlangDetail instanceof JSONObject) {
                                                    languageInfo.add(parselanguageInfosticker((JSONObject) jsonObjlangDetail));
                                                } else {
                                                    JSONArray jsonArrayDetail = (JSONArray) jsonObjlangDetail;
                                                    for (int j = 0; j < jsonArrayDetail.length(); j++) {
                                                        languageInfo.add(parselanguageInfosticker((JSONObject) jsonArrayDetail.get(j)));
                                                    }
                                                }
                                            }


                                            String subCateId = jsonSubCatInfo.getString("subcat_id");
                                            String age = jsonSubCatInfo.getString("age");
                                            if (subcateName.equals("{}")) {
                                                subcateName = "";
                                            }
                                            if (subCatThumbnail.equals("{}")) {
                                                subCatThumbnail = "";
                                            }
                                            if (subcateType.equals("{}")) {
                                                subcateType = "";
                                            }
                                            if (subCateId.equals("{}")) {
                                                subCateId = "";
                                            }
                                            if (age.equals("{}")) {
                                                age = "";
                                            }
                                            if (description.equals("{}")) {
                                                description = "";
                                            }

                                            String zipurl = jsonSubCatInfo.getString("zip");
                                            ThemeDetail theme = new ThemeDetail();
                                            theme.setPublish(publish);
                                            theme.setFlag(flag);
                                            theme.setName(subcateName);
                                            theme.setSubcat_id(subCateId);
                                            theme.setImage(subCatThumbnail);
                                            theme.setCat_id(subcateType);
                                            theme.setAge(age);
                                            theme.setDescription(description);
                                            theme.setZipUrl(zipurl);
                                            theme.setlistlanguageInfosticker(languageInfo);

                                            if (flag == 0) {
                                                stickersUnpublishedList.add(theme);
                                            } else if (flag == 1) {
                                                stickersList.add(theme);
                                            } else if (flag == 2) {
                                                stickersList.add(theme);
                                                stickersUnpublishedList.add(theme);
                                            }

                                            // Same existence check and update-or-insert as in the
                                            // single-subcat case.
                                            boolean isSubCatExists = UpadateData(subcateType, subCateId);

                                            try {
                                                if (isSubCatExists) {
                                                    dataSource.updateStickerData(subCateId, description);
                                                } else {
                                                    dataSource.addSubcategory(subcateName, subCatThumbnail, subcateType, subCateId, description);
                                                }

                                            } catch (Exception e) {
                                                PrintUtil.printStackTrace(e);
                                                new HandleException().writeAssetLog(e);

                                            }


                                        }
                                    }

                                }
                            } else if (jsonAssetStr.has("category") && jsonAssetStr.get("category") instanceof JSONObject) {
                                // Single category object: same subcat handling as in the array
                                // case above, but without storing the version.
                                JSONObject jsonKey = jsonAssetStr.getJSONObject("category");
                                String categoryName = jsonKey.getString("catname");
                                String categoryId = jsonKey.getString("catid");
                                String publish_show = jsonKey.getString("publish_show");
                                if (publish_show != null) {
                                    if (publish_show.equals("1")) {

                                    }
                                }
                                if (categoryName.equals("{}")) {
                                    categoryName = "";
                                }
                                if (categoryId.equals("{}")) {
                                    categoryId = "";
                                }

                                JSONObject jsonSubCatArray = jsonKey.getJSONObject("subcatinfo");
                                if (jsonSubCatArray.has("subcat") && jsonSubCatArray.get("subcat") instanceof JSONObject) {
                                    JSONObject jsonSubCat = jsonSubCatArray.getJSONObject("subcat");
                                    String name = jsonSubCat.getString("subcat_nme");
                                    String imgthumb = jsonSubCat.getString("subcat_icon_path");
                                    String subCatProdId = jsonSubCat.getString("subcat_cat_id");
                                    String catId = jsonSubCat.getString("subcat_id");
                                    String age = jsonSubCat.getString("age");
                                    String description = jsonSubCat.getString("description");
                                    int publish = Integer.parseInt(jsonSubCat.getString("publish"));
                                    int flag = 1;
                                    if (jsonSubCat.has("flag")) {
                                        flag = Integer.parseInt(jsonSubCat.getString("flag"));
                                    }

                                    if (name.equals("{}")) {
                                        name = "";
                                    }
                                    if (imgthumb.equals("{}")) {
                                        imgthumb = "";
                                    }
                                    if (subCatProdId.equals("{}")) {
                                        subCatProdId = "";
                                    }
                                    if (catId.equals("{}")) {
                                        catId = "";
                                    }
                                    if (age.equals("{}")) {
                                        age = "";
                                    }
                                    if (description.equals("{}")) {
                                        description = "";
                                    }

                                    ArrayList<LanguageInfoStickers> languageInfo = new ArrayList<>();

                                    if (jsonSubCat.has("language")) {
                                        final Object jsonObjlangDetail = jsonSubCat.get("language");
                                        if (jsonObjlangDetail instanceof JSONObject) {
                                            languageInfo.add(parselanguageInfosticker((JSONObject) jsonObjlangDetail));
                                        } else {
                                            JSONArray jsonArrayDetail = (JSONArray) jsonObjlangDetail;
                                            for (int j = 0; j < jsonArrayDetail.length(); j++) {
                                                languageInfo.add(parselanguageInfosticker((JSONObject) jsonArrayDetail.get(j)));
                                            }
                                        }
                                    }

                                    String zipurl = jsonSubCat.getString("zip");
                                    ThemeDetail theme = new ThemeDetail();
                                    theme.setPublish(publish);
                                    theme.setFlag(flag);
                                    theme.setName(name);
                                    theme.setSubcat_id(catId);
                                    theme.setImage(imgthumb);
                                    theme.setCat_id(subCatProdId);
                                    theme.setAge(age);
                                    theme.setDescription(description);
                                    theme.setZipUrl(zipurl);
                                    theme.setlistlanguageInfosticker(languageInfo);
                                    if (flag == 0) {
                                        stickersUnpublishedList.add(theme);
                                    } else if (flag == 1) {
                                        stickersList.add(theme);
                                    } else if (flag == 2) {
                                        stickersList.add(theme);
                                        stickersUnpublishedList.add(theme);
                                    }


                                    boolean isSubCatExists = UpadateData(subCatProdId, catId);

                                    try {
                                        if (isSubCatExists) {
                                            dataSource.updateStickerData(catId, description);
                                        } else {
                                            dataSource.addSubcategory(name, imgthumb, subCatProdId, catId, description);
                                        }

                                    } catch (Exception e) {
                                        PrintUtil.printStackTrace(e);
                                        new HandleException().writeAssetLog(e);

                                    }


                                } else if (jsonSubCatArray.has("subcat") && jsonSubCatArray.get("subcat") instanceof JSONArray) {
                                    JSONArray jsonSubCatListArray = jsonSubCatArray.getJSONArray("subcat");
                                    int flag = 1;
                                    for (int i = 0; i < jsonSubCatListArray.length(); i++) {
                                        JSONObject jsonSubCatInfo = jsonSubCatListArray.getJSONObject(i);
                                        String subcateName = jsonSubCatInfo.getString("subcat_nme");
                                        String subCatThumbnail = jsonSubCatInfo.getString("subcat_icon_path");
                                        String subcateType = jsonSubCatInfo.getString("subcat_cat_id");
                                        String description = jsonSubCatInfo.getString("description");
                                        int publish = Integer.parseInt(jsonSubCatInfo.getString("publish"));
                                        if (jsonSubCatInfo.has("flag")) {
                                            flag = Integer.parseInt(jsonSubCatInfo.getString("flag"));
                                        }

                                        // Same catid filter as in the array case: only
                                        // subcategories of this catid are kept.
                                        if (subcateType != null && !subcateType.equalsIgnoreCase(catid)) {
                                            continue;
                                        }
                                        String subCateId = jsonSubCatInfo.getString("subcat_id");
                                        String age = jsonSubCatInfo.getString("age");
                                        if (subcateName.equals("{}")) {
                                            subcateName = "";
                                        }
                                        if (subCatThumbnail.equals("{}")) {
                                            subCatThumbnail = "";
                                        }
                                        if (subcateType.equals("{}")) {
                                            subcateType = "";
                                        }
                                        if (subCateId.equals("{}")) {
                                            subCateId = "";
                                        }
                                        if (age.equals("{}")) {
                                            age = "";
                                        }
                                        if (description.equals("{}")) {
                                            description = "";
                                        }


                                        ArrayList<LanguageInfoStickers> languageInfo = new ArrayList<>();

                                        if (jsonSubCatInfo.has("language")) {
                                            final Object jsonObjlangDetail = jsonSubCatInfo.get("language");
                                            if (jsonObjlangDetail instanceof JSONObject) {
                                                languageInfo.add(parselanguageInfosticker((JSONObject) jsonObjlangDetail));
                                            } else {
                                                JSONArray jsonArrayDetail = (JSONArray) jsonObjlangDetail;
                                                for (int j = 0; j < jsonArrayDetail.length(); j++) {
                                                    languageInfo.add(parselanguageInfosticker((JSONObject) jsonArrayDetail.get(j)));
                                                }
                                            }
                                        }


                                        String zipurl = jsonSubCatInfo.getString("zip");
                                        ThemeDetail theme = new ThemeDetail();
                                        theme.setPublish(publish);
                                        theme.setFlag(flag);
                                        theme.setName(subcateName);
                                        theme.setSubcat_id(subCateId);
                                        theme.setImage(subCatThumbnail);
                                        theme.setCat_id(subcateType);
                                        theme.setAge(age);
                                        theme.setDescription(description);
                                        theme.setZipUrl(zipurl);
                                        theme.setlistlanguageInfosticker(languageInfo);
                                        if (flag == 0) {
                                            stickersUnpublishedList.add(theme);
                                        } else if (flag == 1) {
                                            stickersList.add(theme);
                                        } else if (flag == 2) {
                                            stickersList.add(theme);
                                            stickersUnpublishedList.add(theme);
                                        }

                                        boolean isSubCatExists = UpadateData(subcateType, subCateId);

                                        try {
                                            if (isSubCatExists) {
                                                dataSource.updateStickerData(subCateId, description);
                                            } else {
                                                dataSource.addSubcategory(subcateName, subCatThumbnail, subcateType, subCateId, description);
                                            }

                                        } catch (Exception e) {
                                            PrintUtil.printStackTrace(e);
                                            new HandleException().writeAssetLog(e);

                                        }


                                    }


                                }


                            }


                            // Closes the loader, builds both adapters from the new lists, and
                            // binds the published one. stickerGreetingsFilter is then pointed at
                            // stickersList, so the language filter works on what was just loaded.
                            UtilFunctions.closeLoader();
                            adapter = new StickerAdapter(this, R.layout.stickerdownload_item, stickersList, false);
                            adapterUnpublished = new StickerAdapter(this, R.layout.stickerdownload_item, stickersUnpublishedList, false);

                            list.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            stickerGreetingsFilter = stickersList;
                        }
                    }

                }
            } catch (JSONException e) {
                PrintUtil.printStackTrace(e);
                new HandleException().writeAssetLog(e);
            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
                UtilFunctions.closeLoader();
                UtilFunctions.getInstance().showSmtgWrongAlert(this);
                UtilFunctions.handleException(getApplicationContext(), SecondActivity.class, e);
                new HandleException().writeAssetLog(e);

            }

        } else {
            UtilFunctions.closeLoader();
            UtilFunctions.getInstance().showAlert(DownloadGallery.this, "No response from server");
        }
    }

    /**
     * Builds a LanguageInfoStickers from one language entry. A missing lang_id or lang_name is
     * stored as null, and getFilterLangListStickers skips entries whose lang_id is null.
     */
    public LanguageInfoStickers parselanguageInfosticker(JSONObject jsonSubCat) throws JSONException {


        LanguageInfoStickers languageInfoSticker = new LanguageInfoStickers();
        String lang_id = null, lang_name = null;
        if (jsonSubCat.has("lang_id")) {
            lang_id = jsonSubCat.getString("lang_id");
        }
        if (jsonSubCat.has("lang_name")) {
            lang_name = jsonSubCat.getString("lang_name");

        }


        languageInfoSticker.setlang_id(lang_id);
        languageInfoSticker.setlang_name(lang_name);


        return languageInfoSticker;
    }

    /**
     * Handles the object reply for catid 4. It renews stickersList, caches the reply as
     * ThemeJson.txt, then reads theme_data.themeinfo, which may be an array or a single object.
     * Themes whose id is in the default chat theme list associated with the app theme are left
     * out. themestatus 1 means published and any other value unpublished. JSON errors are logged
     * only.
     */
    private void handleChatThemeData(JSONObject jsonResultDetail, String response) {
        try {
            stickersList = new ArrayList<>();
            ArrayList<ThemeDetail> stickerUnPublishedList = new ArrayList<>();


            List<String> list = UtilFunctions.getInstance().getDefaultChatThemeIdAssociatedWithAppTheme();

            try {
                if (new File(FolderDirectories.get_NGAGE_FOLDER_TEMP()).exists()) {

                    File file = new File(FolderDirectories.get_NGAGE_FOLDER_TEMP() + "/ThemeJson.txt");
                    file.createNewFile();
                    FileOutputStream fos = new FileOutputStream(file);
                    OutputStreamWriter writer = new OutputStreamWriter(fos);
                    writer.append(response);
                    writer.close();
                    fos.close();
                }
            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
                new HandleException().writeAssetLog(e);

            }

            Object themeObject = jsonResultDetail.getJSONObject("theme_data").get("themeinfo");

            // publish_show is required: getString throws when theme_data lacks it, and the whole
            // reply is then dropped in the catch below.
            String publish_show = jsonResultDetail.getJSONObject("theme_data").getString("publish_show");

            if (themeObject instanceof JSONArray) {
                JSONArray jsonArray = jsonResultDetail.getJSONObject("theme_data").getJSONArray("themeinfo");

                if (jsonArray.length() > 0) {

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject themeInfo = jsonArray.getJSONObject(i);
                        String themeId = themeInfo.getString("themeid");
                        // Ids in the default list take the empty branch and are skipped.
                        if (list.contains(themeId)) {
                        } else {

                            if (publish_show != null) {
                                if (publish_show.equals("1")) {

                                }
                            }

                            ThemeDetail theme = new ThemeDetail();
                            theme.setName(themeInfo.getString("themename"));
                            theme.setSubcat_id(themeId);
                            theme.setCat_id(catid);
                            theme.setImage(themeInfo.getString("theme_thumb"));
                            theme.setDescription("");
                            theme.setZipUrl(themeInfo.getString("zip"));
                            int status = Integer.parseInt(themeInfo.getString("themestatus"));
                            theme.setPublish(status);
                            if (status == 1) {
                                stickersList.add(theme);
                            } else {
                                stickerUnPublishedList.add(theme);
                            }
                        }
                    }
                }

            } else {
                // In the single-object form, publish is set to 1 whatever themestatus says, while
                // themestatus still decides which list the theme joins.
                JSONObject themeInfo = (JSONObject) themeObject;
                String themeId = themeInfo.getString("themeid");

                ThemeDetail theme = new ThemeDetail();
                theme.setName(themeInfo.getString("themename"));
                theme.setSubcat_id(themeId);
                theme.setCat_id(catid);
                theme.setImage(themeInfo.getString("theme_thumb"));
                theme.setDescription("");
                theme.setZipUrl(themeInfo.getString("zip"));
                theme.setPublish(1);
                int status = Integer.parseInt(themeInfo.getString("themestatus"));
                if (!list.contains(themeId)) {
                    if (status == 1) {
                        stickersList.add(theme);
                    } else {
                        stickerUnPublishedList.add(theme);
                    }
                }
            }
            UtilFunctions.closeLoader();
            adapter = new StickerAdapter(this, R.layout.stickerdownload_item, stickersList, false);
            adapterUnpublished = new StickerAdapter(this, R.layout.stickerdownload_item, stickerUnPublishedList, false);

            this.list.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            PrintUtil.printStackTrace(e);
            new HandleException().writeAssetLog(e);

        }

    }

    /**
     * Handles the object reply for catid 5. It renews both lists, caches the reply as
     * AppThemeJson.txt, and reads theme_data.theme_info as an array or a single object.
     * themestatus 1 puts a theme in stickersList and any other value in stickersUnpublishedList.
     * publish_show must exist, or getString throws and the reply is dropped.
     */
    private void handleAppThemeData(JSONObject jsonResultDetail, String response) {
        try {
            stickersList = new ArrayList<>();
            stickersUnpublishedList = new ArrayList<>();

            try {
                if (new File(FolderDirectories.get_NGAGE_FOLDER_TEMP()).exists()) {

                    File file = new File(FolderDirectories.get_NGAGE_FOLDER_TEMP() + "/AppThemeJson.txt");
                    file.createNewFile();
                    FileOutputStream fos = new FileOutputStream(file);
                    OutputStreamWriter writer = new OutputStreamWriter(fos);
                    writer.append(response);
                    writer.close();
                    fos.close();
                }
            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
                new HandleException().writeAssetLog(e);

            }

            Object themeObject = jsonResultDetail.getJSONObject("theme_data").get("theme_info");
            String publish_show = jsonResultDetail.getJSONObject("theme_data").getString("publish_show");
            if (publish_show != null) {
                if (publish_show.equals("1")) {

                }
            }
            if (themeObject instanceof JSONArray) {
                JSONArray jsonArray = jsonResultDetail.getJSONObject("theme_data").getJSONArray("theme_info");

                if (jsonArray.length() > 0) {

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject themeInfo = jsonArray.getJSONObject(i);
                        ThemeDetail theme = new ThemeDetail();
                        theme.setName(themeInfo.getString("theme_name"));
                        // default_theme_chat may be an object or an array. For an array, each
                        // entry's zip overwrites the previous one, so with two entries the theme
                        // keeps the second zip. A theme without it gets no chat theme set.
                        if (themeInfo.has("default_theme_chat") && themeInfo.get("default_theme_chat") instanceof JSONObject) {
                            JSONObject chatTheme = themeInfo.getJSONObject("default_theme_chat");
                            theme.setChattheme(chatTheme.getString("zip"));
                        } else if (themeInfo.has("default_theme_chat") && themeInfo.get("default_theme_chat") instanceof JSONArray) {
                            JSONArray chatTheme = themeInfo.getJSONArray("default_theme_chat");
                            for (int n = 0; n < chatTheme.length(); n++) {
                                JSONObject chatThemeobj = chatTheme.getJSONObject(n);
                                theme.setChattheme(chatThemeobj.getString("zip"));
                            }

                        }
                        theme.setSubcat_id(themeInfo.getString("theme_id"));
                        theme.setCat_id(catid);
                        theme.setImage(themeInfo.getString("background_thumb"));
                        theme.setDescription("");
                        theme.setZipUrl(themeInfo.getString("theme_zip"));
                        int status = Integer.parseInt(themeInfo.getString("themestatus"));
                        theme.setPublish(status);
                        if (status == 1) {
                            stickersList.add(theme);
                        } else {
                            stickersUnpublishedList.add(theme);
                        }
                    }
                }

            } else {
                // The single-object form does not read default_theme_chat; themestatus still
                // chooses the list.
                JSONObject themeInfo = (JSONObject) themeObject;
                ThemeDetail theme = new ThemeDetail();
                theme.setName(themeInfo.getString("theme_name"));

                theme.setSubcat_id(themeInfo.getString("theme_id"));
                theme.setCat_id(catid);
                theme.setImage(themeInfo.getString("background_thumb"));
                theme.setDescription("");
                theme.setZipUrl(themeInfo.getString("theme_zip"));
                int status = Integer.parseInt(themeInfo.getString("themestatus"));
                theme.setPublish(status);
                if (status == 1) {
                    stickersList.add(theme);
                } else {
                    stickersUnpublishedList.add(theme);
                }
            }
            UtilFunctions.closeLoader();
            adapter = new StickerAdapter(this, R.layout.stickerdownload_item, stickersList, false);
            adapterUnpublished = new StickerAdapter(this, R.layout.stickerdownload_item, stickersUnpublishedList, false);

            list.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            PrintUtil.printStackTrace(e);
            new HandleException().writeAssetLog(e);

        }

    }

    /**
     * Returns whether Chat_DataSource already holds the subcategory identified by the category id
     * and the subcategory id. Callers use the answer to choose between update and insert.
     */
    public boolean UpadateData(String catid, String tableid) {
        return dataSource.isExist(catid, tableid);
    }

    /**
     * Handles the list buttons and refresh. New and Free behave alike: they bind the sticker
     * adapter if one exists, otherwise the published decoration adapter. Unpublished records the
     * choice in preferences, then binds adapterUnpublished, adapterSVGPublish or
     * adapterCollageUnPublish, taking the first that exists. Nothing is bound while the ListView
     * field is null.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.tvNew) {
            if (list != null) {
                if (adapter != null) {
                    list.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                } else if (list != null && adapterSVG != null) {

                    list.setAdapter(adapterSVG);
                    adapterSVG.notifyDataSetChanged();
                }

            }
        } else if (v.getId() == R.id.tvFree) {
            if (list != null) {
                if (adapter != null) {
                    list.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                } else if (list != null && adapterSVG != null) {

                    list.setAdapter(adapterSVG);
                    adapterSVG.notifyDataSetChanged();
                }

            }

        } else if (v.getId() == R.id.tvUnpublished) {
            isunpublishopen = true;
            NgageSharePreferences.getInstance().setUnpblish(DownloadGallery.this,isunpublishopen );
            if (list != null) {
                if (adapterUnpublished != null) {
                    list.setAdapter(adapterUnpublished);
                    adapterUnpublished.notifyDataSetChanged();

                } else if (list != null && adapterSVGPublish != null) {

                    list.setAdapter(adapterSVGPublish);
                    adapterSVGPublish.notifyDataSetChanged();
                } else if(list!= null && adapterCollageUnPublish != null) {
                    list.setAdapter(adapterCollageUnPublish);
                    adapterCollageUnPublish.notifyDataSetChanged();
                }

            }

        }
        else if (v.getId() ==R.id.imvRefresh) {

            // Refresh picks the loader by catid: "11" handleFont, "9" handleDecoration, "14"
            // handleGifApi, "13" handleCollageApi, "2" and "3" handleStickerGreeting, anything
            // else loadOther. Each call passes true as its refresh or reload flag.
            if (catid.equalsIgnoreCase("11")) {
                handleFont(true);
            }else if(catid.equalsIgnoreCase("9")){
                handleDecoration(true);
            }else if(catid.equalsIgnoreCase("14")){
                handleGifApi(true);
            }else if(catid.equalsIgnoreCase("13")){
                handleCollageApi(true);
            }else if (catid.equalsIgnoreCase("2")){
                handleStickerGreeting(true);
            }
            else if (catid.equalsIgnoreCase("3")){
                handleStickerGreeting(true);
            }
            else {
                loadOther(true);

            }
        }

    }

    /**
     * Handles the object reply for catid 8. It reads sendType_id and the extra keyed "44",
     * replaces banners when banner_info exists, then turns doodle_strucutre.category, an array or
     * a single object, into one ThemeDetail per category. The adapter is built with its last
     * argument true, unlike the other sticker paths.
     */
    private void handleDoodlePlusData(JSONObject jsonResultDetail, String response) {
        try {
            stickersList = new ArrayList<>();

            try {
                sendType_id=getIntent().getStringExtra("type_id");
                ActiveResult=getIntent().getStringExtra("44");

            }catch (Exception e){
                PrintUtil.printStackTrace(e);
                new HandleException().writeAssetLog(e);
            }

            if (jsonResultDetail.has("banner_info")) {
                listBannerInfo = new ArrayList<>();
                final Object jsonObjBanner = jsonResultDetail.get("banner_info");
                if (jsonObjBanner instanceof JSONObject) {
                    listBannerInfo.add(ProductManagerHelper.getinstance().parseBannerInfo((JSONObject) jsonObjBanner));
                } else if (jsonObjBanner instanceof JSONArray) {
                    JSONArray jsonArrayBanner = (JSONArray) jsonObjBanner;
                    for (int i = 0; i < jsonArrayBanner.length(); i++) {
                        listBannerInfo.add(ProductManagerHelper.getinstance().parseBannerInfo((JSONObject) jsonArrayBanner.get(i)));
                    }
                }
                setBanner(1);
            }
            Object themeObject = jsonResultDetail.getJSONObject("doodle_strucutre").get("category");
            if (themeObject instanceof JSONArray) {
                JSONArray jsonArray = jsonResultDetail.getJSONObject("doodle_strucutre").getJSONArray("category");

                if (jsonArray.length() > 0) {

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject themeInfo = jsonArray.getJSONObject(i);
                        String catId = themeInfo.getString("catid");

                        // Each category's catid becomes the item's subcat id, while the screen's
                        // catid is stored as its category id.
                        ThemeDetail theme = new ThemeDetail();
                        theme.setName(themeInfo.getString("catname"));
                        theme.setSubcat_id(catId);
                        theme.setCat_id(catid);
                        theme.setImage(themeInfo.getString("icon"));
                        theme.setDescription(themeInfo.getString("description"));

                        // subcat may be an array, which gives the item a sub-list and a size equal
                        // to its length, or one object whose fields are copied onto the category
                        // item itself with size 1. With three subcats, the item gets a
                        // three-element list and size 3.
                        themeObject = themeInfo.getJSONObject("subcatinfo").get("subcat");
                        List<ThemeDetail> list = new ArrayList<>();
                        if (themeObject instanceof JSONArray) {

                            JSONArray jsonArraySubCat = themeInfo.getJSONObject("subcatinfo").getJSONArray("subcat");

                            theme.setSubcatDoodleSize(jsonArraySubCat.length());

                            for (int j = 0; j < jsonArraySubCat.length(); j++) {
                                ThemeDetail theme1 = new ThemeDetail();
                                JSONObject themeInfo1 = jsonArraySubCat.getJSONObject(j);
                                theme1.setSubcat_named(themeInfo1.getString("subcat_nme"));
                                theme1.setSubcat_icon_pathd(themeInfo1.getString("subcat_icon_path"));
                                theme1.setSubcat_cat_idd(themeInfo1.getString("subcat_cat_id"));
                                theme1.setSubcat_id(themeInfo1.getString("subcat_id"));
                                theme1.setZip_urld(themeInfo1.getString("zip"));

                                list.add(theme1);
                            }
                            theme.setSubCat(list);


                        } else {
                            JSONObject themeSubCat = themeInfo.getJSONObject("subcatinfo").getJSONObject("subcat");
                            theme.setSubcat_named(themeSubCat.getString("subcat_nme"));
                            theme.setSubcat_icon_pathd(themeSubCat.getString("subcat_icon_path"));
                            theme.setSubcat_cat_idd(themeSubCat.getString("subcat_cat_id"));
                            theme.setSubcat_id(themeSubCat.getString("subcat_id"));
                            theme.setZip_urld(themeSubCat.getString("zip"));
                            theme.setSubcatDoodleSize(1);
                        }

                        stickersList.add(theme);
                    }
                }

            } else {
                // A single category object is built the same way as each array element above.
                JSONObject themeInfo = (JSONObject) themeObject;
                String catId = themeInfo.getString("catid");

                ThemeDetail theme = new ThemeDetail();
                theme.setName(themeInfo.getString("catname"));
                theme.setSubcat_id(catId);
                theme.setCat_id(catid);
                theme.setImage(themeInfo.getString("icon"));
                theme.setDescription(themeInfo.getString("description"));

                themeObject = themeInfo.getJSONObject("subcatinfo").get("subcat");
                List<ThemeDetail> list = new ArrayList<>();
                if (themeObject instanceof JSONArray) {

                    JSONArray jsonArraySubCat = themeInfo.getJSONObject("subcatinfo").getJSONArray("subcat");

                    theme.setSubcatDoodleSize(jsonArraySubCat.length());

                    for (int j = 0; j < jsonArraySubCat.length(); j++) {
                        ThemeDetail theme1 = new ThemeDetail();
                        JSONObject themeInfo1 = jsonArraySubCat.getJSONObject(j);
                        theme1.setSubcat_named(themeInfo1.getString("subcat_nme"));
                        theme1.setSubcat_icon_pathd(themeInfo1.getString("subcat_icon_path"));
                        theme1.setSubcat_cat_idd(themeInfo1.getString("subcat_cat_id"));
                        theme1.setSubcat_id(themeInfo1.getString("subcat_id"));
                        theme1.setZip_urld(themeInfo1.getString("zip"));

                        list.add(theme1);
                    }
                    theme.setSubCat(list);


                } else {
                    JSONObject themeSubCat = themeInfo.getJSONObject("subcatinfo").getJSONObject("subcat");
                    theme.setSubcat_named(themeSubCat.getString("subcat_nme"));
                    theme.setSubcat_icon_pathd(themeSubCat.getString("subcat_icon_path"));
                    theme.setSubcat_cat_idd(themeSubCat.getString("subcat_cat_id"));
                    theme.setSubcat_id(themeSubCat.getString("subcat_id"));
                    theme.setZip_urld(themeSubCat.getString("zip"));
                    theme.setSubcatDoodleSize(1);
                }

                stickersList.add(theme);
            }
            UtilFunctions.closeLoader();
            adapter = new StickerAdapter(this, R.layout.stickerdownload_item, stickersList, true);
            list.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            PrintUtil.printStackTrace(e);
            new HandleException().writeAssetLog(e);
        }


    }

    /**
     * Tags every category with sendType_id and splits them by flag: "2" into both lists, "1"
     * published, "0" unpublished. With exactly one published category that has an id,
     * Svg_Structure_StorePreview opens directly instead of a list; otherwise the published
     * categories get a fresh adapterSVG. adapterSVGPublish is built only when some category is
     * unpublished. Both lists end up in StickerFilter and StickerFilterUnpublish.
     */
    private void handleFilterStructure(List<Category> listFiltered) {

        int flag = 0;
        ArrayList<Category> listPublished = new ArrayList<>();
        ArrayList<Category> listUnpublished = new ArrayList<>();
        ActiveResult=getIntent().getStringExtra("22");

        for (Category category : listFiltered) {

            // String.valueOf turns a null sendType_id into the text "null", which the categories
            // then carry.
            category.setCategory_type_id(String.valueOf(sendType_id));
            category.getPublish();
            String categoryFlag = category.getFlag();
            if (categoryFlag != null && categoryFlag.equalsIgnoreCase("2")) {
                listPublished.add(category);
                listUnpublished.add(category);
                // flag only records that at least one category is unpublished. For flags "1", "2",
                // "0", both lists get two entries and flag becomes 1.
                if (flag == 0) {
                    flag = 1;
                }
            }
            else if (categoryFlag != null && categoryFlag.equalsIgnoreCase("1")) {
                listPublished.add(category);
            }
            if (categoryFlag != null && categoryFlag.equalsIgnoreCase("0")) {
                listUnpublished.add(category);
                if (flag == 0) {
                    flag = 1;
                }
            }
        }

        if (listPublished.size() == 1) {
            for (Category cat : listPublished) {
                if (cat.getCategory_id() != null) {
                    // The preview starts with request code 1, which onActivityResult does not
                    // forward. The category id must be numeric text, or Integer.parseInt throws
                    // NumberFormatException out of this method.
                    Intent t = new Intent(this, Svg_Structure_StorePreview.class);

                    t.putExtra("type_id", cat.getCategory_type_id());
                    t.putExtra("catid", Integer.parseInt(cat.getCategory_id()));
                    t.putExtra("catname", cat.getCategory_name());
                    t.putExtra("caticonpath", cat.getCategory_icon_path());
                    t.putExtra("media_typeid", mediaTypeId);
                    startActivityForResult(t, 1);


                } else {
                    adapterSVG = new Svg_StructureAdapter(this, R.layout.stickerdownload_item, listPublished, sendType_id, module, mediaTypeId, key, getIntent().getStringExtra("DecorationType"));
                }
            }

        } else {
            adapterSVG = new Svg_StructureAdapter(this, R.layout.stickerdownload_item, listPublished, sendType_id, module, mediaTypeId, key, getIntent().getStringExtra("DecorationType"));
        }

        if (flag != 0) {
            adapterSVGPublish = new Svg_StructureAdapter(this, R.layout.stickerdownload_item, listUnpublished, sendType_id, module, mediaTypeId, key, getIntent().getStringExtra("DecorationType"));
        }


        // adapterSVG is bound only when it exists; after the direct preview launch it is not
        // rebuilt here.
        if (adapterSVG != null) {
            list.setAdapter(adapterSVG);
            adapterSVG.notifyDataSetChanged();

        }
        StickerFilter = (ArrayList<Category>) listPublished;
        StickerFilterUnpublish = (ArrayList<Category>) listUnpublished;
    }


    private void InitiateSearch() {

    }

    /**
     * Wires the back arrow of the search card and the IME search key. The back arrow closes search
     * the same way onBackPressed does and restores the fragment's original list.
     */
    private void HandleSearch() {

        image_search_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initiateSearch.handleToolBar(DownloadGallery.this, card_search, toolbar, edit_text_search);
                appBarLayout.setExpanded(true, true);

                int filter_index = viewPager.getCurrentItem();
                Fragment currentFrerecentListFragment = getSupportFragmentManager()
                        .findFragmentByTag("android:switcher:" + R.id.vpRecent + ":" + filter_index);
                if (currentFrerecentListFragment != null) {
                    // The banner and tab container comes back only when the current page's
                    // fragment is found.
                    BannersTabsContainer.setVisibility(View.VISIBLE);
                    DownloadGalleryFragment2 currentFragment = (DownloadGalleryFragment2) currentFrerecentListFragment;
                    currentFragment.setOriginalList(true);
                }
            }
        });

        // Set after clickListeners has run, so this listener replaces the one installed there,
        // since a TextView holds a single OnEditorActionListener. It hides the keyboard with the
        // search field's own window token, so no focused view is needed, then searches the visible
        // page.
        edit_text_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edit_text_search.getWindowToken(), 0);

                    if (edit_text_search.getText().toString() != null) {
                        int filter_index = viewPager.getCurrentItem();
                        Fragment currentFrerecentListFragment = getSupportFragmentManager()
                                .findFragmentByTag("android:switcher:" + R.id.vpRecent + ":" + filter_index);
                        if (currentFrerecentListFragment != null) {
                            ((DownloadGalleryFragment2) currentFrerecentListFragment).search(edit_text_search.getText().toString());
                        }
                    }

                    handled = true;
                }
                return handled;
            }
        });
    }

    /**
     * While the search card is visible, Back only closes search: the toolbar is toggled back, the
     * app bar expanded, the banner container shown again, and the fragment's original list
     * restored; the public onBackPressed field is set to true. Otherwise the activity finishes
     * directly, without calling super.onBackPressed.
     */
    @Override
    public void onBackPressed() {

        if (card_search.getVisibility() == View.VISIBLE) {
            onBackPressed = true;
            initiateSearch.handleToolBar(this, card_search, toolbar, edit_text_search);
            appBarLayout.setExpanded(true, true);
            if (BannersTabsContainer.getVisibility() == View.GONE) {
                BannersTabsContainer.setVisibility(View.VISIBLE);
            }
            int filter_index = viewPager.getCurrentItem();

            Fragment currentFrerecentListFragment = getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.vpRecent + ":" + filter_index);

            if (currentFrerecentListFragment != null) {
                DownloadGalleryFragment2 currentFragment = (DownloadGalleryFragment2) currentFrerecentListFragment;
                currentFragment.setOriginalList(true);
            }
            return;
        } else {
            finish();

        }

    }

    /**
     * Reads the Intent extras before anything uses them: the loaders and listeners need catid,
     * type_id and key, so these are set before startDownloadGallery. The static activity and the
     * data source are set up here too. The Updater is registered for the asset-updater action. The
     * gallery starts at once when read access to external storage is granted; otherwise
     * checkStoragePermission is called.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_gallery);
        Intent intent = getIntent();
        sendType_id = intent.getStringExtra("type_id");
        stickersList = new ArrayList<>();
        activity = this;
        dataSource = new Chat_DataSource(this);
        catid = intent.getStringExtra("catid");
        type_id = intent.getStringExtra("type_id");
        key = intent.getStringExtra("key");

        // module, mediaTypeId, stickerGif and stickerCutout keep their defaults, null or false,
        // when their extras are missing.
        if (intent != null && intent.hasExtra("moduleid")) {
            String moduleID = intent.getStringExtra("moduleid");
            if (moduleID != null) {
                 module = SVGStructureHelper.getinstance().getModuleFromId(moduleID);
            }
        }
        if (intent != null && intent.hasExtra("media_typeid")) {

            mediaTypeId = intent.getStringExtra("media_typeid");
        }
        if (getIntent().hasExtra("OUTSIDENGAGE")) {
            this.frmOutsideNgage = getIntent().getBooleanExtra("OUTSIDENGAGE", false);
        }

        if(getIntent() != null && getIntent().hasExtra("isGif")){

            stickerGif = getIntent().getBooleanExtra("isGif",false);
        }

        if(getIntent() != null && getIntent().hasExtra("isCutout") ) {
            stickerCutout = getIntent().getBooleanExtra("isCutout" ,false);
        }
        android.content.SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(DownloadGallery.this).edit();
        editor.putBoolean("isunpublishopen", isunpublishopen);
        editor.commit();
        IntentFilter filter = new IntentFilter("yw.wemet.ngageapp.ASSET_UPDATER");
        filter.setPriority(2000);
        updater = new Updater();
        registerReceiver(updater, filter);
        int storagePermissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        if (storagePermissionCheck == PackageManager.PERMISSION_GRANTED) {
            startDownloadGallery();
        } else {
            checkStoragePermission();
        }
    }

    /**
     * Returns the banner id for the current pager page, or null when there is no banner list. When
     * the page index is not below the number of banners, get throws IndexOutOfBoundsException, for
     * example on page 2 with two banners.
     */
    public String getTabId() {

        if (listBannerInfo != null) {
            return listBannerInfo.get(viewPager.getCurrentItem()).getBanner_id();
        } else {
            return null;
        }
    }

    /**
     * Only request code 2 with RESULT_OK is passed on as this activity's result; request code 1
     * from the decoration preview is not forwarded.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_REFRESH && resultCode == RESULT_OK) {
            setResult(resultCode, data);
        }
    }

    /**
     * Unregistering first keeps MediaReceiver from being registered twice across repeated resumes,
     * and LocalBroadcastManager ignores an unregister for a receiver it does not hold. The
     * receiver listens for Constants.STICKER until onDestroy unregisters it.
     */
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(MediaReceiver);
        LocalBroadcastManager.getInstance(activity).registerReceiver((MediaReceiver),
                new IntentFilter(Constants.STICKER)
        );

    }

    public void closeLoader(){}
    /**
     * Fetches the asset structure with a plain URLConnection. onPreExecute shows the loader, and
     * doInBackground opens the stream. onPostExecute reads and parses the stream, writes each
     * subcategory to Chat_DataSource, and binds a new adapter. A null stream ends in a "No
     * response from server" alert.
     */
    class getStickers extends AsyncTask<Void, Void, InputStream> {

        /**
         * Hold the values of the entry being parsed. They are reused for every entry, so each
         * ThemeDetail is filled from them right after they are read.
         */
        private String catname, cat_id, subcat_name, subcat_icon, subcat_cat_id, subcat_id, age, description;
        String line = null;

        protected void onPreExecute() {
            super.onPreExecute();
            UtilFunctions.showLoader(DownloadGallery.this);
        }

        @Override
        protected InputStream doInBackground(Void... arg0) {
            try {
                InputStream is = null;

                // The request URL is built from the first base URL, the fixed request type and the
                // session version string from getVersionSession.
                String url = UtilFunctions.getInstance().getUrl(DownloadGallery.this)[0] + "?request_type=asset_structure" + UtilFunctions.getInstance().getVersionSession(DownloadGallery.this);

                try {

                    // URL does not encode its input, so spaces are replaced by hand: "a b" becomes
                    // "a%20b". A malformed URL or a failed connection is logged and leaves the
                    // stream null.
                    URL urlLoadData = new URL(url.replace(" ", "%20"));
                    URLConnection conn = urlLoadData.openConnection();
                    is = conn.getInputStream();
                } catch (MalformedURLException e) {
                    Log.e("Error1", e + "");
                    PrintUtil.printStackTrace(e);
                    new HandleException().writeAssetLog(e);

                } catch (IOException e) {
                    Log.e("Error2", e + "");
                    PrintUtil.printStackTrace(e);
                    new HandleException().writeAssetLog(e);

                }
                return is;
            } catch (Exception ex) {
                UtilFunctions.handleException(DownloadGallery.this.getApplicationContext(), SecondActivity.class, ex);
                new HandleException().writeAssetLog(ex);

            }
            return null;
        }

        @Override
        protected void onPostExecute(InputStream res) {
            super.onPostExecute(res);
            if (res != null) {
                try {
                    StringBuilder sb = new StringBuilder();
                    if (res != null) {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(
                                res));
                        try {
                            // Lines are appended without their line breaks, which JSON parsing
                            // tolerates.
                            while ((line = reader.readLine()) != null) {
                                sb.append(line);

                                Log.e("Data1uid", line + "");
                            }
                        } catch (IOException e) {
                            PrintUtil.printStackTrace(e);
                            new HandleException().writeAssetLog(e);
                            Log.e("Error3", e + "");
                        }

                    }

                    String result = sb.toString();
                    Log.e("ResultsBuilder", sb.toString());
                    org.json.JSONObject json;
                    try {
                        ArrayList<ThemeDetail> list = new ArrayList<ThemeDetail>();
                        json = new org.json.JSONObject(result);
                        Log.e("subcat: ", result);
                        JSONObject jsonHeader = json.getJSONObject("ResponseHeader");

                        String request_Type = jsonHeader.getString("request_type");

                        // Only a success header is parsed; otherwise the adapter below is still
                        // built, with an empty list.
                        if (request_Type.equals("success")) {
                            JSONObject jresult = json.getJSONObject("ResponseDetail");
                            JSONObject jsonAssetStr = jresult
                                    .getJSONObject("asset_strucutre");

                            if (jsonAssetStr.has("category") && jsonAssetStr.get("category") instanceof JSONArray) {

                                JSONArray JKeyarray = jsonAssetStr
                                        .getJSONArray("category");

                                for (int i = 0; i < JKeyarray.length(); i++) {
                                    System.out.println("inserting the contact");
                                    JSONObject jkeyvalue = JKeyarray.getJSONObject(i);
                                    catname = jkeyvalue.getString("catname");
                                    cat_id = jkeyvalue.getString("catid");


                                    // The same "{}" to empty-string normalization as in
                                    // showResult.
                                    if (catname.equals("{}")) {
                                        catname = "";
                                    }
                                    if (cat_id.equals("{}")) {
                                        cat_id = "";
                                    }


                                    JSONObject jsonSubArray = jkeyvalue.getJSONObject("subcatinfo");

                                    // subcat may be one object or an array of them.
                                    if (jsonSubArray.has("subcat") && jsonSubArray.get("subcat") instanceof JSONObject) {
                                        JSONObject subcat = jsonSubArray.getJSONObject("subcat");
                                        subcat_name = subcat.getString("subcat_nme");
                                        subcat_icon = subcat.getString("subcat_icon_path");
                                        subcat_cat_id = subcat.getString("subcat_cat_id");
                                        subcat_id = subcat.getString("subcat_id");
                                        age = subcat.getString("age");
                                        description = subcat.getString("description");


                                        if (subcat_name.equals("{}")) {
                                            subcat_name = "";
                                        }
                                        if (subcat_icon.equals("{}")) {
                                            subcat_icon = "";
                                        }
                                        if (subcat_cat_id.equals("{}")) {
                                            subcat_cat_id = "";
                                        }
                                        if (subcat_id.equals("{}")) {
                                            subcat_id = "";
                                        }
                                        if (age.equals("{}")) {
                                            age = "";
                                        }

                                        ThemeDetail theme = new ThemeDetail();
                                        theme.setName(subcat_name);
                                        theme.setSubcat_id(subcat_id);
                                        theme.setImage(subcat_icon);
                                        theme.setCat_id(subcat_cat_id);
                                        theme.setAge(age);
                                        theme.setDescription(description);
                                        list.add(theme);


                                        boolean isSubCatExists = UpadateData(subcat_cat_id, subcat_id);

                                        if (isSubCatExists) {
                                            dataSource.addSubcategory(subcat_name, subcat_icon, subcat_cat_id, subcat_id, description);
                                        } else {
                                            dataSource.addSubcategory(subcat_name, subcat_icon, subcat_cat_id, subcat_id, description);
                                        }


                                    } else if (jsonSubArray.has("subcat") && jsonSubArray.get("subcat") instanceof JSONArray) {

                                        JSONArray array = jsonSubArray
                                                .getJSONArray("subcat");

                                        // Each array entry goes through the same normalization,
                                        // ThemeDetail build and database write as the
                                        // single-object case above.
                                        for (int t = 0; t < array.length(); t++) {

                                            JSONObject line = array.getJSONObject(t);


                                            subcat_name = line.getString("subcat_nme");
                                            subcat_icon = line.getString("subcat_icon_path");
                                            subcat_cat_id = line.getString("subcat_cat_id");
                                            subcat_id = line.getString("subcat_id");
                                            age = line.getString("age");
                                            description = line.getString("description");


                                            if (subcat_name.equals("{}")) {
                                                subcat_name = "";
                                            }
                                            if (subcat_icon.equals("{}")) {
                                                subcat_icon = "";
                                            }
                                            if (subcat_cat_id.equals("{}")) {
                                                subcat_cat_id = "";
                                            }
                                            if (subcat_id.equals("{}")) {
                                                subcat_id = "";
                                            }
                                            if (age.equals("{}")) {
                                                age = "";
                                            }


                                            ThemeDetail theme = new ThemeDetail();
                                            theme.setName(subcat_name);
                                            theme.setSubcat_id(subcat_id);
                                            theme.setImage(subcat_icon);
                                            theme.setCat_id(subcat_cat_id);
                                            theme.setAge(age);
                                            theme.setDescription(description);
                                            list.add(theme);


                                            boolean isSubCatExists = UpadateData(subcat_cat_id, subcat_id);

                                            if (isSubCatExists) {
                                                dataSource.addSubcategory(subcat_name, subcat_icon, subcat_cat_id, subcat_id, description);
                                            } else {
                                                dataSource.addSubcategory(subcat_name, subcat_icon, subcat_cat_id, subcat_id, description);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Reached after any header, success or not, and binds whatever list was
                        // built. A JSON error skips this step.
                        UtilFunctions.closeLoader();
                        adapter = new StickerAdapter(DownloadGallery.this, R.layout.stickerdownload_item, list, false);
                        DownloadGallery.this.list.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                    } catch (JSONException e) {
                        // JSON errors are only logged and leave the loader up; other exceptions
                        // close it and show an alert.
                        PrintUtil.printStackTrace(e);
                        new HandleException().writeAssetLog(e);

                    }
                } catch (Exception ex) {
                    UtilFunctions.closeLoader();
                    UtilFunctions.getInstance().showSmtgWrongAlert(DownloadGallery.this);
                    UtilFunctions.handleException(getApplicationContext(), SecondActivity.class, ex);
                    new HandleException().writeAssetLog(ex);
                }
            } else {
                UtilFunctions.closeLoader();
                UtilFunctions.getInstance().showAlert(DownloadGallery.this, "No response from server");
            }
        }
    }

    /**
     * Redraws both adapters on returning to the activity, so their rows are rebuilt from the
     * current data.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (adapterUnpublished != null){
            adapterUnpublished.notifyDataSetChanged();

        }

    }

    /**
     * Loads banner i's image into imgBanner with loadGifImage. It sets the unpublish preference to
     * true when that banner's name is "unpublished" in any case, and to false otherwise. An index
     * past the end, or a null list, does nothing: setBanner(1) with one banner changes nothing,
     * while with banners "New" and "Unpublished" it sets the preference true.
     */
    public void setBanner(int i) {

        if(listBannerInfo!=null && i < listBannerInfo.size()) {
            ImageLoader.getInstance().loadGifImage(imgBanner, (listBannerInfo.get(i).getBanner_img()));
            if (listBannerInfo.get(i).getBanner_name().equalsIgnoreCase("unpublished")) {
                NgageSharePreferences.getInstance().setUnpblish(DownloadGallery.this,true);
            } else {
                NgageSharePreferences.getInstance().setUnpblish(DownloadGallery.this,false);
            }
        }


    }
}
