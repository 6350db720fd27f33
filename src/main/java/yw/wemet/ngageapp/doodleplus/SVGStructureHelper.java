package yw.wemet.ngageapp.doodleplus;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.owncloud.android.utils.FileStorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.FileManager.FileUtil;
import yw.wemet.ngageapp.RestMethods;
import yw.wemet.ngageapp.apiservice.builders.param.MediaApiConfig;
import yw.wemet.ngageapp.apiservice.interactors.ApiInteractor;
import yw.wemet.ngageapp.apiservice.response_pojo.ResponseHeader;
import yw.wemet.ngageapp.apiservice.response_pojo.assetcategory.AssetCategoryPojo;
import yw.wemet.ngageapp.apiservice.response_pojo.canvas.CanvasCategory;
import yw.wemet.ngageapp.apiservice.response_pojo.canvas.CanvasPojo;
import yw.wemet.ngageapp.apiservice.response_pojo.canvas.CanvasResponseDetail;
import yw.wemet.ngageapp.apiservice.util.ApiCallback;
import yw.wemet.ngageapp.apiservice.util.ApiFactory;
import yw.wemet.ngageapp.chats.FilterLgng;
import yw.wemet.ngageapp.chats.LanguageInfoStickers;
import yw.wemet.ngageapp.chats.Sticker;
import yw.wemet.ngageapp.model.AutoDownloadInfo;
import yw.wemet.ngageapp.model.BannerInfo;
import yw.wemet.ngageapp.model.BaseResponse;
import yw.wemet.ngageapp.model.category_manager.DecorationCategoryManager;
import yw.wemet.ngageapp.model.helper.ProductManagerHelper;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.HandleException;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.webservices.NgageFacade;
import yw.wemet.ngageapp.webservices.WebServiceTask;

/**
 * SVGStructureHelper is a wrapper for master category and svg structure files management
 */
public class SVGStructureHelper {
    /**
     * While true, the next loadCanvas call that finds a cached canvas file also fetches fresh data
     * in the background; loadCanvas then clears it, so only one such refresh happens per instance.
     */
    private boolean isLaunchCanvas = true;
    /**
     * Shared-preference key that saveResultInTempFile and setVersion write the category_info
     * version to and getVersion reads; one key serves every decoration type, so the last stored
     * version wins.
     */
    public static final String KEY_SP_VERSION = "version_decor";
    public static String DECORATION_OUTSIDE = "0";
    public static String DECORATION_INSIDE = "1";

    /**
     * Same strings that isBubbleCategory, isFrameCategory and isOtherCategory compare
     * decoration_type against, ignoring case; those methods use literals rather than these fields.
     */
    public static String TYPE_BUBBLE="Bubbles";
    public static String TYPE_FRAMES="Frames";
    public static String TYPE_OTHER="Other";

    private JSONArray languageArry;
    public ArrayList<Sticker> removelist;
    private ArrayList<Sticker> stickersListGold;
    private ArrayList<Sticker> stickersListPlatinum;
    private ArrayList<Sticker> stickersListSilver;
    private ArrayList<Sticker> stickersListTitanium;
    private ArrayList<Sticker> stickersListUnpublish;
    private ArrayList<Sticker> stickersListfree;
    private ArrayList<FilterLgng> filterListList;
    private String asset_lang;
    private String filename;

    /**
     * Mediatype values that isMediaTypeCompatible compares a category's mediatype against; the
     * comparison is case-sensitive, so "PNG" matches none of them.
     */
    public static final String PNG = "png";
    public static final String GIF = "gif";
    public static final String ALL = "all";
    /**
     * Shared instance created lazily by getinstance; the launch flags and network labels below
     * live on it, so they persist across every call that goes through getinstance.
     */
    private static SVGStructureHelper _SVGStructureHelper = null;
    /**
     * Alert title and message chosen in loadDecorationType's offline, no-cache branch, from the
     * localized table or English defaults; loadDecorationCategoryWithoutdecorationInfo shows
     * whatever these hold when it is offline without a cache, which is null until that branch has
     * run once.
     */
    String netwrkisuLbl;
    String networkMsg;
    private String canvasTempFilePath;

    /**
     * The first call creates the instance and later calls return that same object.
     */
    public static SVGStructureHelper getinstance() {
        if (_SVGStructureHelper == null)
            _SVGStructureHelper = new SVGStructureHelper();
        return _SVGStructureHelper;
    }

    /**
     * Chooses what processLocalMaskType does with a pack folder: DOWNLOAD fetches the zip only
     * when it is missing, UPDATE removes the existing pack and then fetches it, DELETE only
     * removes it.
     */
    public enum LocalMaskType {
        DOWNLOAD, UPDATE, DELETE
    }

    /**
     * One-shot flags for decoration categories (islaunchdecor) and decoration types
     * (islaunchType): while true, a load that finds its cache file also requests fresh data in the
     * background, and the flag is then cleared for the life of the instance.
     */
    private boolean islaunchdecor=true;
    private boolean islaunchType=true;

    /**
     * Call this method to load decoration type list from webservice
     * @param helper is ISVGStructureHelper reference
     * @param module is MODULE type value
     */
    public void loadDecorationType(final Context context, final ISVGStructureHelper helper, final MODULE module) {
        // The module id picks the cache file, e.g. DOODLE gives "2" and the file module_2.txt; the
        // same id is sent as the "module" parameter.
        String mid = getModuleId(module);
        String filePath = getModuleTempFilepath(mid);
        String result = null;
        String[] serviceUrl = UtilFunctions.getInstance().getAssetUrl(context);
        List<NameValuePair> values = new ArrayList<>();
        // The list returned by commonpaylod replaces the empty one created above, and the module
        // id and cached version are appended to it.
        values = RestMethods.getinstance()
                .commonpaylod(
                        context,
                        UtilFunctions.getInstance().getUserId(MainApp.getInstance()));
        values.add(new BasicNameValuePair("module", mid));
        // Sends the decoration_structure version from the cached file, or "0" when the file is
        // missing or holds no usable version.
        values.add(new BasicNameValuePair("aver", getDecorationTypeVersion(filePath)));
        final String url = serviceUrl[0] + "Assets/decoration_typev1";

        // One response object serves both the immediate cached delivery and the later server
        // callback, so the load-background flag set before the request is still set when the
        // callback parses the reply.
        final BaseResponse bResp=new BaseResponse();
        WebServiceTask.WebServiceCallback callback = new WebServiceTask.WebServiceCallback() {

            @Override
            public void processResult(Object param) {
                // A null reply is dropped without telling helper.
                if (param != null) {
                    // Marks the reply as fresh so parseDecorationType writes it over the module
                    // cache file.
                    bResp.setisassetchange(true);
                    bResp.setResult(String.valueOf(param));
                    showResult(bResp, helper, module);
                }
            }
        };
        final File file = new File(filePath);
        boolean issupport = UtilFunctions.getInstance().isNetworkAvailable(context);
        if (issupport) {
            // With a cache the listener gets the stored types at once, without waiting for the
            // network.
            if(file.exists()){
                result = UtilFunctions.getInstance().readFile(filePath);
                bResp.setResult(result);
                showResult(bResp, helper, module);
                // Only the first cached load per instance refreshes; because load-background is
                // set first, showResult writes the reply to the cache but does not call
                // onLoadCategoryResponse, so the fresh list shows up on the next load.
                if (islaunchType) {
                    islaunchType=false;
                    bResp.setLoadBackground(true);
                    NgageFacade.getInstance().getActivityLogResult(url, values, context, callback);
                }
            }else{
                // Without a cache the load-background flag stays false, so the server reply is
                // both cached and delivered to helper.
                NgageFacade.getInstance().getActivityLogResult(url, values, context, callback);
            }


        } else {
            // Offline with a cache: the stored list is delivered and no refresh is attempted.
            if(file.exists()){
                result = UtilFunctions.getInstance().readFile(filePath);
                bResp.setResult(result);
                showResult(bResp, helper, module);
            }else{
                // Offline without a cache: alert texts come from the localized table for page "25"
                // in the saved language, with LangCode defaulting to 0; helper gets no callback in
                // this branch.
                SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(context);
                int langid = sharedPreference.getInt("LangCode", 0);
                DBOpenHelper db = new DBOpenHelper(context);
                HashMap<String, String> lanHash = db.getLanguageForPage("25", langid);

                // Falls back to English text when the table has no row or lacks the key; the
                // message below follows the same rule.
                if (lanHash != null && lanHash.containsKey("netwrkisuLbl"))
                    netwrkisuLbl = lanHash.get("netwrkisuLbl");
                else
                    netwrkisuLbl = "Network Issue";

                if (lanHash != null && lanHash.containsKey("nointrntcontyLbl"))
                    networkMsg = lanHash.get("nointrntcontyLbl");
                else
                    networkMsg = "No internet connectivity.";
                UtilFunctions.getInstance().showModAlert(context, netwrkisuLbl, networkMsg,"\ue960");
            }

        }
    }

    /**
     *  call this method  to get decoration category list from webservice
     * @param helper is IDecorationCategoryHelper reference
     * @param module is MODULE value
     */
    public void loadDecorationCategoryWithoutdecorationInfo(final Context context, final String typeId
                                                            , final String key, final IDecorationCategoryHelper helper, final MODULE module) {
        // Loads the categories of one decoration type with no refresh, tab, offset or search; the
        // nine-argument form holds the cache and request rules.
        loadDecorationCategoryWithoutdecorationInfo(context, typeId, key, false, helper, module, null, null, null);
    }
    /**
     * Passes false as the refresh flag rather than isRefreshed, and null tab, offset and searchby,
     * so it behaves exactly like the five-argument form.
     */
    public void loadDecorationCategoryWithoutdecorationInfo(final Context context, final String typeId
            , final String key, boolean isRefreshed, final IDecorationCategoryHelper helper, final MODULE module) {
        loadDecorationCategoryWithoutdecorationInfo(context, typeId, key, false, helper, module, null, null, null);
    }
    public void loadDecorationCategoryWithoutdecorationInfo(final Context context, final String typeId
            , final String key, boolean isRefresh, final IDecorationCategoryHelper helper, final MODULE module, String tab, String offset, String searchby) {

        // Carries result and flags into saveResultInTempFile; callDecorationStickerApi's callback
        // fills this same object.
        final BaseResponse bResp=new BaseResponse();

        boolean isrequestLoadFromServer = true;
        // Per-type cache file, e.g. typeId "4" gives <temp SVG-structure folder>/4.txt;
        // saveResultInTempFile writes it, and getVersionFromFile and getLanguageListDecoration
        // read it.
        final String tempFilePath = FolderDirectories.get_NGAGE_TEMP_SVGSTRUCTURE_FOLDER() + File.separator + typeId + ".txt";
        File f = new File(tempFilePath);

        // A refresh asks with version "0"; otherwise the version stored in the cached
        // category_info is sent, which is "0" when there is no cache.
        String version = "0";

        if (!isRefresh) {
            version = getVersionFromFile(tempFilePath);
        }

        final MediaApiConfig.Configuration mediaConfig = new MediaApiConfig.Configuration();
        RestMethods.getinstance().setCommonParams(mediaConfig, context);

        mediaConfig.setCat(typeId);
        mediaConfig.setKey(key);
        // tab and aver are exclusive: a non-empty tab is sent instead of the version, so a tab
        // request carries no version.
        if (tab != null && tab.length() > 0) {
            mediaConfig.setTab(tab);
        } else {
            mediaConfig.setAver(version);
        }
        // Offset is sent only when searchby is null, and searchby only when non-empty; e.g. offset
        // "20" with searchby "" sends neither, and offset "20" with searchby null sends the
        // offset.
        if (offset != null && offset.length() > 0 && searchby == null) {
            mediaConfig.setOffset(offset);
        }
        if (searchby != null && searchby.length() > 0) {
            mediaConfig.setSearchby(searchby);
        }

        // Refresh forces the server path below and adds refresh "1"; isrequestLoadFromServer is
        // already true at this point.
        if (isRefresh) {
            isrequestLoadFromServer = true;
            mediaConfig.setRefresh("1");
        }

        if (UtilFunctions.getInstance().isNetworkAvailable(context)) {
            String result = null;
            // The cache is used only for a non-refresh load; a refresh goes to the server even
            // when a file exists.
            if (f.exists() && !isRefresh) {
                isrequestLoadFromServer = false;
                result = UtilFunctions.getInstance().readFile(tempFilePath);
                // An empty or unreadable cache counts as missing. The server is asked instead, and
                // the file is copied into the asset log folder under its own name unless a copy is
                // already there.
                if (result == null || result.equals("")) {
                    isrequestLoadFromServer = true;

                    File logfile = new File(FolderDirectories.get_NGAGE_FOLDER_LOG_ASSET() +
                            File.separator +
                            Uri.parse(f.getAbsolutePath()).getLastPathSegment());
                    if (!logfile.exists()) {
                        FileUtil.copyFile(f, logfile);
                    }
                }
            }
            // Server-only path: load-background is false, so saveResultInTempFile both caches the
            // reply (when not a refresh) and delivers it.
            if (isrequestLoadFromServer) {
                callDecorationStickerApi(mediaConfig, bResp, isRefresh, context, module, typeId, key, helper);
            } else {
                    // The cached copy is marked as not an asset change, so saveResultInTempFile
                    // delivers it without rewriting the file it came from.
                    bResp.setResult(result);
                    bResp.setisassetchange(false);
                    saveResultInTempFile(bResp, context, module, typeId, key, helper);
                    // The first cached load per instance also asks the server.
                    // saveResultInTempFile does not look at the load-background flag, so helper
                    // receives the cached lists first and then the server's lists when they
                    // arrive.
                    if(islaunchdecor){
                        islaunchdecor=false;
                        bResp.setLoadBackground(true);
                        callDecorationStickerApi(mediaConfig, bResp, isRefresh, context, module, typeId, key, helper);
                    }
            }
        } else {
            // Offline with a cache: a non-empty file is delivered, and an empty one gives helper
            // no callback at all.
            if (f.exists()) {
                String result = UtilFunctions.getInstance().readFile(tempFilePath);
                if (result != null && !result.equals("")) {
                    bResp.setResult(result);
                    bResp.setisassetchange(false);
                    saveResultInTempFile(bResp, context, module, typeId, key, helper);
                }
            } else {
                // Offline with no cache: the alert uses the shared label fields set by
                // loadDecorationType, then helper.onError is the only callback.
                UtilFunctions.getInstance().showModAlert(context, netwrkisuLbl, networkMsg,"\ue960");
                helper.onError();
            }
        }
    }



    /**
     * Parses the category reply with Gson and hands its categories and banners to helper. It
     * writes the raw reply to the per-type cache, and the category version to shared preferences,
     * only for a fresh, non-refresh reply that carries no response_msg.
     */
    private void saveResultInTempFile(BaseResponse bResp, Context context, MODULE module, String typeId, String key, IDecorationCategoryHelper helper) {
        ArrayList<Category> listCategory = new ArrayList<>();
        ArrayList<AssetChange> listAssetchanges = new ArrayList<>();
        boolean isassetchange = false;
        if (bResp != null && bResp.isassetchange()) {
            isassetchange = true;
        }
        try {
            String tempFilePath = FolderDirectories.get_NGAGE_TEMP_SVGSTRUCTURE_FOLDER() + File.separator + typeId + ".txt";
            String result = bResp.getResult();
            Gson gson = new Gson();
            AssetCategoryPojo categoryPojo = gson.fromJson(result, AssetCategoryPojo.class);
            ResponseHeader responseHeader = categoryPojo.getResponseHeader();
            // A header that fails validation gives helper null for both lists, and nothing is
            // cached.
            boolean isValid = UtilFunctions.getInstance().valdateGsonResponse(responseHeader);

            if (!isValid) {
                helper.onCategoryLoadingComplete(null);
                helper.onBannerLoadingComplete(null);
            } else {
                // Only fresh server replies are considered for caching; a cached copy passed in
                // here is never rewritten.
                if (isassetchange) {
                    // Refresh replies are delivered but not cached, so the file keeps the last
                    // non-refresh catalog and its version.
                    if (!bResp.isRefresh()) {
                        // A reply with response_msg gets null delivered to both callbacks;
                        // execution then continues to the delivery below, so helper can be called
                        // a second time with the parsed lists.
                        if(categoryPojo.getResponseDetail().getResponse_msg()!=null){
                            helper.onCategoryLoadingComplete(null);
                            helper.onBannerLoadingComplete( null);
                        }else{
                            // The raw JSON text is stored, not the Gson object, so later reads
                            // parse it again the same way.
                            UtilFunctions.getInstance().writeFile(tempFilePath, result, false);
                            // The version goes to the single KEY_SP_VERSION preference shared by
                            // every decoration type; commit writes it synchronously.
                            String version = categoryPojo.getResponseDetail().getCategoryInfo().getVersion();
                            if (version != null) {
                                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                                editor.putString(KEY_SP_VERSION, version);
                                editor.commit();
                            }
                        }
                    }
                }
                // Reached for cached and fresh replies alike, so both paths end in
                // onCategoryLoadingComplete and onBannerLoadingComplete.
                listCategory = categoryPojo.getResponseDetail().getCategoryInfo().getCategory();
                ArrayList<BannerInfo> listBanner = categoryPojo.getResponseDetail().getCategoryInfo().getBannerInfo();
                helper.onCategoryLoadingComplete(listCategory);
                helper.onBannerLoadingComplete(listBanner);
            }
        } catch (Exception e) {
            // Any parsing failure, such as malformed JSON or a missing response detail, is only
            // logged; helper gets no callback for the steps not yet reached.
            PrintUtil.logError("Error", e.getLocalizedMessage());
        }
    }

    private void callDecorationStickerApi(MediaApiConfig.Configuration mediaConfig, final BaseResponse bResp, final boolean isRefresh, final Context context, final MODULE module, final String typeId, final String key, final IDecorationCategoryHelper helper) {
        // Sets the request type on the caller's config object, which configure then turns into the
        // request.
        mediaConfig.setType("decoration");
        ApiInteractor apiInteractor = ApiFactory.getApiInteractor(mediaConfig.configure());
        // When the factory gives no interactor, no request is sent and helper gets no callback.
        if (apiInteractor != null) {
            apiInteractor.setCallback(new ApiCallback() {
                @Override
                public void onSuccess(Object t) {
                    // A null reply is dropped; otherwise the reply is marked fresh and tagged with
                    // the refresh flag, so saveResultInTempFile knows whether to cache it.
                    if (t != null) {
                        try {
                            String result = t.toString();
                            bResp.setResult(result);
                            bResp.setisassetchange(true);
                            bResp.setRefresh(isRefresh);
                            saveResultInTempFile(bResp, context, module, typeId, key, helper);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }

                // Failures are ignored: helper.onError is not called, so a caller that got no
                // cached data is left with no callback.
                @Override
                public void onError(Object t) {

                }

            });
            ApiFactory.requestApi(apiInteractor);
        }


    }



    /**
     * call this method to get decoration type structure file path
     * @param mid needed for determing the module for which file path is requested
     */
    public String getModuleTempFilepath(String mid) {
        // Example: mid "9" gives <temp SVG-structure folder>/module_9.txt; loadDecorationType
        // reads this file and parseDecorationType writes it.
        return FolderDirectories.get_NGAGE_TEMP_SVGSTRUCTURE_FOLDER() + File.separator + "module_" + mid + ".txt";
    }

    /**
     * Parses a category_info reply with org.json, caches it and its version when fresh, pushes
     * each category into the per-type DecorationCategoryManager, downloads missing auto-download
     * packs and applies asset_change updates, then returns the categories. Unlike
     * saveResultInTempFile it also manages packs on disk; a background load returns an empty list.
     */
    public ArrayList<Category> showResultCategory(BaseResponse bResp, Context context, MODULE module, String typeId, String key) {

        boolean isassetchange = false;
        if (bResp != null && bResp.isassetchange()) {
            isassetchange = true;
        }
        ArrayList<Category> listCategory = new ArrayList<>();
        ArrayList<AssetChange> listAssetchanges = new ArrayList<>();
        try {
            String tempFilePath = FolderDirectories.get_NGAGE_TEMP_SVGSTRUCTURE_FOLDER() + File.separator + typeId + ".txt";
            String result = bResp.getResult();
            // validateResponse turns the text into a JSONObject; a null result throws at the has
            // check below and is caught, giving an empty list.
            JSONObject obj = UtilFunctions.getInstance().validateResponse(result);

            String strResult = obj + "";
            if (obj.has("category_info")) {

                // Fresh non-refresh replies are written over <typeId>.txt, the same cache the
                // loaders read.
                if (isassetchange) {
                    if (!bResp.isRefresh()) {
                        UtilFunctions.getInstance().writeFile(tempFilePath, String.valueOf(result), false);
                    }
                }
                JSONObject categoryInfo = obj.getJSONObject("category_info");
                // Unlike the file, the version is stored for every fresh reply, refresh replies
                // included.
                if (isassetchange && categoryInfo.has("version")) {
                    String version = categoryInfo.getString("version");
                    setVersion(context, version);
                }

                if (categoryInfo != null && categoryInfo.has("category")) {
                    Object categoryObj = categoryInfo.get("category");
                    // The service sends a single category as an object and several as an array;
                    // both give a list, and any other type gives none.
                    if (categoryObj instanceof JSONObject) {
                        JSONObject category = (JSONObject) categoryObj;
                        listCategory.add(parseCategory(category));
                    } else if (categoryObj instanceof JSONArray) {
                        JSONArray categoryArr = (JSONArray) categoryObj;
                        for (int i = 0; i < categoryArr.length(); i++) {
                            JSONObject category = (JSONObject) categoryArr.get(i);
                            listCategory.add(parseCategory(category));
                        }
                    }
                }
                // write into Manager file.
                DecorationCategoryManager categoryManager = new DecorationCategoryManager(context, typeId);
                boolean isupdated = false;
                for (int i = 0; i < listCategory.size(); i++) {
                    Category category = listCategory.get(i);
                    String category_name = category.getCategory_name();
                    if (category != null) {
                        // push receives each non-null category together with the asset-change
                        // flag, and save below persists the manager after all of them.
                        boolean isAdded = categoryManager.push(category, isassetchange);
                        if (!isupdated) {
                            isupdated = isAdded;
                        }
                        ArrayList<AutoDownloadInfo> listAuto = category.getAutodownload_info();
                        if (listAuto != null) {
                            for (int j = 0; j < listAuto.size(); j++) {
                                AutoDownloadInfo autoDownloadInfo = listAuto.get(j);
                                // The pack folder is <SVG-structure folder>/<typeId>/<category
                                // name>/<price id>, e.g. type "4", category "Love" and price id
                                // "2" give .../4/Love/2.
                                String zip_downpath = FolderDirectories.get_NGAGE_FOLDER_SVG_STRUCTURE() + "/" + typeId + "/" + category_name + "/" + autoDownloadInfo.getAuto_download_price_id();
                                String auto_download_zip = autoDownloadInfo.getAuto_download_zip();
                                String auto_download_id = autoDownloadInfo.getAuto_download_id();
                                // Ids recorded by AutoDownloadDeleteManager for this key are
                                // skipped, so a pack removed there is not downloaded again;
                                // otherwise only a pack not already present is fetched.
                                if (!AutoDownloadDeleteManager.getInstance(context, key).contains(auto_download_id)) {
                                    if (!UtilFunctions.getInstance().checkPackExist(
                                            zip_downpath,
                                            auto_download_zip)) {
                                        UtilFunctions.getInstance().downloadStickerSingleZip(context, auto_download_zip, zip_downpath, false);
                                    }
                                }
                            }
                        }
                    }
                }
                // Saves once after the loop instead of after each push.
                categoryManager.save();


                // asset_change entries apply only to fresh, non-refresh replies; cached or
                // refreshed catalogs never touch packs here.
                if (isassetchange) {
                    if (!bResp.isRefresh()) {
                        if (categoryInfo != null && categoryInfo.has("asset_change")) {
                            Object assetObj = categoryInfo.get("asset_change");
                            if (assetObj instanceof JSONObject) {
                                JSONObject assetobj = (JSONObject) assetObj;
                                listAssetchanges.add(parseasset(assetobj));
                            } else if (assetObj instanceof JSONArray) {
                                JSONArray assetArr = (JSONArray) assetObj;
                                for (int i = 0; i < assetArr.length(); i++) {
                                    JSONObject assetobj = (JSONObject) assetArr.get(i);
                                    listAssetchanges.add(parseasset(assetobj));
                                }
                            }
                        }
                        for (int k = 0; k < listAssetchanges.size(); k++) {
                            AssetChange assetChange = listAssetchanges.get(k);
                            String asset_change_assetid = assetChange.getAsset_change_assetid();
                            String asset_change_catid = assetChange.getAsset_change_catid();
                            String subscription = assetChange.getSubscription();
                            String features_id = assetChange.getFeatures_id();
                            String category = assetChange.getAsset_change_catname();
                            String svg_zip = assetChange.getSvg_zip();
                            // Entries without a subscription are ignored.
                            if (subscription != null && !subscription.isEmpty()) {

                                // The asset pack folder is <SVG-structure
                                // folder>/<typeId>/<category name>/<subscription>/<asset id>, one
                                // level deeper than the auto-download path above.
                                String zip_downpath = FolderDirectories.get_NGAGE_FOLDER_SVG_STRUCTURE() + "/" + typeId + "/" + category + "/" + subscription + "/" + asset_change_assetid;
                                // A subscription other than "0" refreshes a pack: if the pack
                                // already exists it is deleted and downloaded again, and an absent
                                // pack is not fetched here.
                                if (!subscription.equals("0")) {
                                    // features_id "0" means no feature check; any other id needs
                                    // isFeatureActivated to be true before the pack is replaced.
                                    if (features_id.equals("0")) {
                                        if (UtilFunctions.getInstance().checkPackExist(
                                                zip_downpath, svg_zip)) {
                                            File f = new File(zip_downpath);
                                            UtilFunctions.getInstance().deletePack(f);
                                            UtilFunctions.getInstance().downloadSvgStructureZip(context, svg_zip, zip_downpath);
                                        }
                                    } else {
                                        if (UtilFunctions.getInstance().isFeatureActivated(context, features_id)) {
                                            if (UtilFunctions.getInstance().checkPackExist(
                                                    zip_downpath, svg_zip)) {
                                                File f = new File(zip_downpath);
                                                UtilFunctions.getInstance().deletePack(f);
                                                UtilFunctions.getInstance().downloadSvgStructureZip(context, svg_zip, zip_downpath);
                                            }
                                        }
                                    }
                                } else {
                                    // Subscription "0" removes the local pack folder if it exists.
                                    File f = new File(zip_downpath);
                                    if (f.exists()) {
                                        UtilFunctions.getInstance().deletePack(f);
                                    } else {
                                        for (int j = 1; j < 5; j++) {
                                            f = new File(zip_downpath);
                                            if (f.exists()) {
                                                UtilFunctions.getInstance().deletePack(f);
                                            }
                                        }
                                    }

                                }
                            }
                        }
                    }

                }
            }
        } catch (Exception e) {
            // Failures are printed and written to the asset log; the list keeps the categories
            // added before the failure.
            e.printStackTrace();
            new HandleException().writeAssetLog(e);
        }
        // A background load returns an empty list even though the manager and packs were updated.
        if(bResp!=null &&bResp.isLoadBackground()){
            listCategory.clear();
        }
        return listCategory;
    }

    /**
     * Same preference key as saveResultInTempFile; commit returns only after the value is stored.
     */
    private void setVersion(Context context, String version) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(KEY_SP_VERSION, version);
        editor.commit();
    }

    /**
     * call this method to get is module represent gif type.
     */
    public boolean isGifModule(MODULE module) {
        // Only LIFIE and DISCOVER_ME count as GIF modules; the listed cases and NONE all fall
        // through to false.
        switch (module) {
            case LIFIE:
            case DISCOVER_ME:
                return true;
            case STICKER:
            case GREETING:
            case DOODLE:
            case CAMERA:
            case GALLERY:
            case COLLAGE:
            case KLIPPY:
            case IMAGE_FACE_DETECTION:
            case KOMIME:
            case TEXT_TEMPLATE:
            default:
                return false;
        }
    }

    /**
     * call this method to get module id of  corresponding module
     */
    public String getModuleId(MODULE module) {
        // The inverse of getModuleFromId for every module but NONE, which gets "0"; no module is
        // mapped to "8".
        String mid = "0";
        switch (module) {
            case LIFIE:
                mid = "9";
                break;
            case DISCOVER_ME:
                mid = "11";
                break;
            case STICKER:
                mid = "1";
                break;
            case DOODLE:
                mid = "2";
                break;
            case CAMERA:
                mid = "3";
                break;
            case GALLERY:
                mid = "4";
                break;
            case GREETING:
                mid = "5";
                break;
            case COLLAGE:
                mid = "6";
                break;
            case KLIPPY:
                mid = "7";
                break;
            case IMAGE_FACE_DETECTION:
                mid = "10";
                break;
            case KOMIME:
                mid = "12";
                break;
            case TEXT_TEMPLATE:
                mid = "13";
                break;
            default:
                mid = "0";
                break;
        }
        return mid;
    }

    /**
     * call this method to get module from corresponding module id
     */
    public MODULE getModuleFromId(String module) {
        // Ids with no case, such as "0" or "8", fall back to DOODLE, so NONE does not round-trip;
        // a null id throws NullPointerException from the string switch.
        MODULE moduleEnum = MODULE.DOODLE;
        switch (module) {
            case "1":
                moduleEnum = MODULE.STICKER;
                break;
            case "2":
                moduleEnum = MODULE.DOODLE;
                break;
            case "3":
                moduleEnum = MODULE.CAMERA;
                break;
            case "4":
                moduleEnum = MODULE.GALLERY;
                break;
            case "5":
                moduleEnum = MODULE.GREETING;
                break;
            case "6":
                moduleEnum = MODULE.COLLAGE;
                break;
            case "7":
                moduleEnum = MODULE.KLIPPY;
                break;
            case "9":
                moduleEnum = MODULE.LIFIE;
                break;
            case "10":
                moduleEnum = MODULE.IMAGE_FACE_DETECTION;
                break;
            case "11":
                moduleEnum = MODULE.DISCOVER_ME;
                break;
            case "12":
                moduleEnum = MODULE.KOMIME;
                break;
            case "13":
                moduleEnum = MODULE.TEXT_TEMPLATE;
                break;
        }
        return moduleEnum;
    }



    /**
     * call this method to get is skip module value .
     * The module flags are read but no module is skipped.
     * @throws JSONException
     */
    public boolean skipModule(MODULE module, JSONObject jsonobject) throws JSONException {
        switch (module) {
            case LIFIE:
                if (jsonobject.has("PhotoActive")) {
                    jsonobject.getString("PhotoActive");
                }
                break;
            case DISCOVER_ME:
                if (jsonobject.has("Discover_Me")) {
                    jsonobject.getString("Discover_Me");
                }
                break;
            case STICKER:
                if (jsonobject.has("Stickers")) {
                    jsonobject.getString("Stickers");
                }
                break;
            case DOODLE:
                if (jsonobject.has("Doodle")) {
                    jsonobject.getString("Doodle");
                }
                break;
            case CAMERA:
                if (jsonobject.has("Camera")) {
                    jsonobject.getString("Camera");
                }
                break;
            case GALLERY:
                if (jsonobject.has("Gallery")) {
                    jsonobject.getString("Gallery");
                }
                break;
            case GREETING:
                if (jsonobject.has("Cards")) {
                    jsonobject.getString("Cards");
                }
                break;
            case COLLAGE:
                if (jsonobject.has("Collage")) {
                    jsonobject.getString("Collage");
                } else if (jsonobject.has("Collage_Templates")) {
                    jsonobject.getString("Collage_Templates");
                }
                break;
            case KLIPPY:
                if (jsonobject.has("Gifs")) {
                    jsonobject.getString("Gifs");
                }
                break;
            case IMAGE_FACE_DETECTION:
                if (jsonobject.has("Face_Detection")) {
                    jsonobject.getString("Face_Detection");
                }
                break;
            case KOMIME:
                if (jsonobject.has("Komime")) {
                    jsonobject.getString("Komime");
                }
                break;
            case TEXT_TEMPLATE:
                if (jsonobject.has("TextTemplate")) {
                    jsonobject.getString("TextTemplate");
                }
                break;
        }
        // Because the result is constant, parseDecorationType's isShowAll flag never changes which
        // types it returns.
        return false;
    }
    /**
     * call this to get media type id for corresponding media type enum.
     * @param type is Menumberation value.
     * @return string value of mediatype
     */
    public String getMediaTypeId(MEDIA_TYPE type) {
        // Unlisted values keep the "3" default; getMediaTypeFromId reverses this mapping.
        String mediaTypeId = "3";
        switch (type) {
            case ALL:
                mediaTypeId = "3";
                break;
            case IMAGE:
                mediaTypeId = "1";
                break;
            case GIF:
                mediaTypeId = "2";
                break;

        }
        return mediaTypeId;
    }
    /**
     * call this to get media type enum  for corresponding media type  id.
     * ALL(3),IMAGE(1),GIF(2)
     * @param mediaTypeId is String value of mediaType.
     * @return enumerator value of mediatype
     */
    public MEDIA_TYPE getMediaTypeFromId(String mediaTypeId) {
        // Unknown ids, including "0" and "", give ALL; a null id throws NullPointerException from
        // the string switch.
        MEDIA_TYPE type = MEDIA_TYPE.ALL;
        switch (mediaTypeId) {
            case "3":
                type = MEDIA_TYPE.ALL;
                break;
            case "1":
                type = MEDIA_TYPE.IMAGE;
                break;
            case "2":
                type = MEDIA_TYPE.GIF;

                break;

        }
        return type;
    }

    /**
     * call this to get media type enum  for corresponding media type  module.
     * @param module is menumberation value for module.
     * @return enumerator value of mediatype
     */
    public MEDIA_TYPE getMediaTypeFromModule(MODULE module) {
        // Both flags are false, so STICKER maps to ALL here.
        return getMediaTypeFromModule(module, false, false);
    }

    /**
     * call this to get media typeEnum for corresponding media module.
     * @param module is menumberation value for module.
     * @param staticIcon is boolen value.
     * @param akanaIcon is boolen value.
     * @return enumberator value of mediatype
     */
    public MEDIA_TYPE getMediaTypeFromModule(MODULE module, boolean staticIcon, boolean akanaIcon) {
        // STICKER is the only module whose type depends on the flags: either flag gives IMAGE,
        // e.g. (STICKER, true, false) gives IMAGE and (STICKER, false, false) gives ALL. NONE
        // gives ALL.
        MEDIA_TYPE mediaType = MEDIA_TYPE.ALL;
        switch (module) {
            case LIFIE:
                mediaType = MEDIA_TYPE.GIF;
                break;
            case DISCOVER_ME:
                mediaType = MEDIA_TYPE.GIF;
                break;
            case STICKER:
                mediaType = (akanaIcon || staticIcon) ? MEDIA_TYPE.IMAGE : MEDIA_TYPE.ALL;
                break;
            case GREETING:
                mediaType = MEDIA_TYPE.IMAGE;
                break;
            case DOODLE:
                mediaType = MEDIA_TYPE.IMAGE;
                break;
            case CAMERA:
                mediaType = MEDIA_TYPE.IMAGE;
                break;
            case GALLERY:
                mediaType = MEDIA_TYPE.IMAGE;
                break;
            case COLLAGE:
                mediaType = MEDIA_TYPE.IMAGE;
                break;
            case KLIPPY:
                mediaType = MEDIA_TYPE.IMAGE;
                break;
            case KOMIME:
                mediaType = MEDIA_TYPE.IMAGE;
                break;
            case IMAGE_FACE_DETECTION:
                mediaType = MEDIA_TYPE.IMAGE;
                break;
            case TEXT_TEMPLATE:
                mediaType = MEDIA_TYPE.IMAGE;
                break;
            default:
                mediaType = MEDIA_TYPE.ALL;
                break;
        }
        return mediaType;
    }

    /**
     * call this to get decoration master
     * @param typeId  decoration type id
     * @param key  decoration key
     * @param catId decoration category id
     * @param helper is   IDecorationMasterHelper reference
     * @param langId language id
     * @param tab is String
     */
    public void loadDecorationMaster(final Activity context, final String typeId, final String key
                                     , final String catId, final IDecorationMasterHelper helper, final String langId, final String tab) {

        // The network state is checked once; offline, only an alert is shown and helper is never
        // called.
        boolean issupport = UtilFunctions.getInstance().isNetworkAvailable(context);
        // A null reply gives helper a null category; a JSONException while parsing is logged and
        // helper is not called.
        final WebServiceTask.WebServiceCallback callback = new WebServiceTask.WebServiceCallback() {

            @Override
            public void processResult(Object param) {
                Category category = null;
                try {
                    if (param != null) {
                        category = showResulMaster(String.valueOf(param));
                    }
                    helper.onMasterLoadingComplete(category);
                } catch (JSONException e) {
                    e.printStackTrace();
                    new HandleException().writeAssetLog(e);
                }
            }
        };
        String version = getVersionFromFile(FolderDirectories.get_NGAGE_TEMP_SVGSTRUCTURE_FOLDER()
                + File.separator + typeId + ".txt");
        if (issupport) {
            String[] serviceUrl = UtilFunctions.getInstance().getAssetUrl(context);
            List<NameValuePair> values = new ArrayList<>();
            // Uses the default request parameters instead of the common payload used by
            // loadDecorationType.
            values = RestMethods.getinstance().getDefaultRequestParameters(context);
            values.add(new BasicNameValuePair("cat", catId));
            values.add(new BasicNameValuePair("type", typeId));
            values.add(new BasicNameValuePair("key", key));

            values.add(new BasicNameValuePair("lang_id", langId));
            // tab is sent only when non-empty; unlike the category loader, no version parameter is
            // sent.
            if (tab != null && tab.length() > 0) {
                values.add(new BasicNameValuePair("tab", tab));
            }
            String url = serviceUrl[0] + "Assets/asset_master";
            NgageFacade.getInstance().getActivityRestResult(url, values, context, callback);

        } else {
            UtilFunctions.getInstance().showAlert(context, "Poor internet connectivity. Please wait...");
        }
    }

    /**
     * call this method to get category object of corresponding response string
     * @param response is String
     * @throws JSONException
     */
    public Category showResulMaster(String response) throws JSONException {
        // Reads decoration_info and language from the validated reply; a single object and an
        // array both become lists.
        Category category = new Category();
        JSONObject obj = UtilFunctions.getInstance().validateResponse(response);
        ArrayList<DecorationInfo> listDecoration = new ArrayList<>();
        if (obj.has("decoration_info")) {
            Object decorationObj = obj.get("decoration_info");
            if (decorationObj instanceof JSONObject) {
                JSONObject decoration = (JSONObject) decorationObj;
                listDecoration.add(parseDecorationInfo(decoration));
            } else {
                JSONArray decorArr = (JSONArray) decorationObj;
                for (int i = 0; i < decorArr.length(); i++) {
                    JSONObject decoration = (JSONObject) decorArr.get(i);
                    listDecoration.add(parseDecorationInfo(decoration));
                }
            }

        }

        // listLanguage stays null when the reply has no language key, so callers can tell that
        // case apart from an empty language list.
        ArrayList<LanguageInfoStickers> listLanguage = null;
        if (obj.has("language")) {
            Object languageObj = obj.get("language");
            listLanguage = new ArrayList<>();
            if (languageObj instanceof JSONObject) {
                listLanguage.add(ProductManagerHelper.getinstance().parselanguageInfosticker((JSONObject) languageObj));
            } else {
                JSONArray languageArr = (JSONArray) languageObj;
                for (int i = 0; i < languageArr.length(); i++) {
                    JSONObject language = (JSONObject) languageArr.get(i);
                    listLanguage.add(ProductManagerHelper.getinstance().parselanguageInfosticker(language));
                }
            }

        }
        category.setListDecorationInfo(listDecoration);
        category.setLanguage(listLanguage);
        return category;
    }

    /**
     *  call this method to get the result.
     * @param response is the decoration type response.
     * @param helper is ISVGStructureHelper reference.
     * @param module is menumberation value for module.
     */
    public void showResult(BaseResponse response, ISVGStructureHelper helper, MODULE module) {

        // A null response is ignored. Parsing, and caching when fresh, still runs for a background
        // load, but only a foreground load reaches onLoadCategoryResponse.
        if (response != null) {
            ArrayList<SVGStructureInfo> arrStructureInfo = null;
            try {
                arrStructureInfo = parseDecorationType(response, module);
                if(!response.isLoadBackground()){
                    helper.onLoadCategoryResponse(arrStructureInfo);
                }
            } catch (Exception e) {
                // Exceptions that escape parsing or the callback are logged, and helper gets no
                // callback.
                e.printStackTrace();
                new HandleException().writeAssetLog(e);
            }
        }
    }


    /**
     * call this method to ge arraylist of svgInfo with the given response object
     * @param response is Base response
     * @param isShowAll condition is boolean value.
     */
    public ArrayList<SVGStructureInfo> parseDecorationType(BaseResponse response, boolean isShowAll) {
        // Uses MODULE.NONE, so a fresh reply parsed through this form is cached as module_0.txt.
        return parseDecorationType(response, MODULE.NONE, isShowAll);
    }
    /**
     * call this method to ge arraylist of svgInfo with the given response object
     * @param response is Base response
     * @param module is menumberation value of module
     */
    public ArrayList<SVGStructureInfo> parseDecorationType(BaseResponse response, MODULE module) {
        // isShowAll is false; since skipModule returns false, this still lists every type.
        return parseDecorationType(response, module, false);
    }
    /**
     * call this method to ge arraylist of svgInfo with the given response object
     * @param response is Base response
     * @param module is menumberation value of module
     * @param isShowAll is boolean value
     */
    public ArrayList<SVGStructureInfo> parseDecorationType(BaseResponse response, MODULE module, boolean isShowAll) {
        // Returns every parsed type, or an empty list when the reply has no
        // decoration_structure.type or parsing fails early.
        ArrayList<SVGStructureInfo> listStructureInfo = new ArrayList<>();
        try {
            boolean isassetchange = false;
            if (response != null && response.isassetchange()) {
                isassetchange = true;
            }

            // A null response throws here and lands in the catch, which returns an empty list.
            String result = response.getResult();
            JSONObject obj = UtilFunctions.getInstance().validateResponse(result);
            if (obj.has("decoration_structure")) {
                JSONObject decorationObj = obj.getJSONObject("decoration_structure");
                if (decorationObj.has("type")) {
                    // A fresh reply is written to the module's cache file only once it is known to
                    // contain decoration_structure.type, so replies without types never replace
                    // the cache.
                    if (isassetchange) {
                        String filePath = getModuleTempFilepath(getModuleId(module));
                        UtilFunctions.getInstance().writeFile(filePath, result, false);

                    }
                    Object typeObj = decorationObj.get("type");
                    if (typeObj instanceof JSONObject) {
                        JSONObject jsonobject = (JSONObject) typeObj;
                        // A single type object is added when skipModule gives false or isShowAll
                        // is set. In the array form, each element is added under the same
                        // rule.
                        if (!skipModule(module, jsonobject)||isShowAll) {
                            listStructureInfo.add(parseSvgStructureInfo(jsonobject));
                        }
                    } else if (typeObj instanceof JSONArray) {
                        JSONArray jsonArray = (JSONArray) typeObj;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonobject = jsonArray.getJSONObject(i);
                            if (!skipModule(module, jsonobject) || isShowAll) {
                                listStructureInfo.add(parseSvgStructureInfo(jsonobject));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Errors are logged and the types parsed before the failure are returned.
            e.printStackTrace();
            new HandleException().writeAssetLog(e);
        }
        return listStructureInfo;
    }

    /**
     * Reads decoration_structure.version from the cached decoration-type file. It gives "0" when
     * the file is missing, a key is absent, reading fails, or the value is empty, "{}" or "null";
     * e.g. a stored "{}" gives "0" and "12" gives "12".
     */
    public String getDecorationTypeVersion(String filePath) {
        String version = "0";
        try {

            File file = new File(filePath);
            if (file.exists()) {
                String resp = UtilFunctions.getInstance().readFile(filePath);
                JSONObject obj = UtilFunctions.getInstance().validateResponse(resp);
                if (obj.has("decoration_structure")) {
                    JSONObject decorationObj = obj.getJSONObject("decoration_structure");
                    if (decorationObj.has("version")) {
                        version = decorationObj.getString("version");
                        if (version == null || version.length() <= 0 || version.equals("{}") || version.equals("null")) {
                            version = "0";
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            new HandleException().writeAssetLog(e);
        }
        return version;
    }

    /**
     * call this to get svgstructureinfo from  jsondata
     * @throws JSONException
     */
    public SVGStructureInfo parseSvgStructureInfo(JSONObject obj) throws JSONException {
        // Copies each known key of a type object into SVGStructureInfo as a string, leaving absent
        // keys null, and parses the categories under its category_info into the list.
        SVGStructureInfo info = new SVGStructureInfo();
        String type_id = null;
        String key = null;
        String type_name = null;
        String user_defined_color = null;
        String Stickers = null;
        String Doodle = null;
        String Camera = null;
        String Gallery = null;
        String Cards = null;
        String Collage = null;
        String Gifs = null;
        String Templates = null;
        String PhotoActive = null;
        String Face_Detection = null;
        String Discover_Me = null;
        String Komime = null;
        String type_icon_path = null;
        String decoration_type = null;
        String publish_show = null;

        if (obj.has("type_id"))
            type_id = obj.getString("type_id");

        if (obj.has("key"))
            key = obj.getString("key");


        if (obj.has("type_id"))
            type_id = obj.getString("type_id");

        if (obj.has("type_name"))
            type_name = obj.getString("type_name");

        if (obj.has("user_defined_color"))
            user_defined_color = obj.getString("user_defined_color");

        if (obj.has("Stickers"))
            Stickers = obj.getString("Stickers");

        if (obj.has("Doodle"))
            Doodle = obj.getString("Doodle");

        if (obj.has("Camera"))
            Camera = obj.getString("Camera");

        if (obj.has("Gallery"))
            Gallery = obj.getString("Gallery");

        if (obj.has("Cards"))
            Cards = obj.getString("Cards");

        if (obj.has("Collage"))
            Collage = obj.getString("Collage");

        if (obj.has("Gifs"))
            Gifs = obj.getString("Gifs");

        if (obj.has("Templates"))
            Templates = obj.getString("Templates");

        if (obj.has("PhotoActive"))
            PhotoActive = obj.getString("PhotoActive");

        if (obj.has("Face_Detection"))
            Face_Detection = obj.getString("Face_Detection");

        if (obj.has("Discover_Me"))
            Discover_Me = obj.getString("Discover_Me");

        if (obj.has("Komime"))
            Komime = obj.getString("Komime");

        if (obj.has("decoration_type"))
            decoration_type = obj.getString("decoration_type");

        if (obj.has("type_icon_path"))
            type_icon_path = obj.getString("type_icon_path");

        // category_info, when present, must be an object; otherwise getJSONObject throws
        // JSONException and the caller's catch ends the parse.
        JSONObject categoryInfo = null;
        if (obj.has("category_info"))
            categoryInfo = obj.getJSONObject("category_info");

        if (obj.has("publish_show"))
            publish_show = obj.getString("publish_show");

        info.setType_id(type_id);
        info.setKey(key);
        info.setType_name(type_name);
        info.setUser_defined_color(user_defined_color);
        info.setStickers(Stickers);
        info.setDoodle(Doodle);
        info.setCamera(Camera);
        info.setGallery(Gallery);
        info.setCards(Cards);
        info.setCollage(Collage);
        info.setGifs(Gifs);
        info.setTemplates(Templates);
        info.setPhotoActive(PhotoActive);
        info.setFace_Detection(Face_Detection);
        info.setDiscover_Me(Discover_Me);
        info.setKomime(Komime);
        info.setDecoration_type(decoration_type);
        info.setType_icon_path(type_icon_path);
        info.setPublish_show(publish_show);

        ArrayList<Category> listCategory = new ArrayList<>();
        ArrayList<AssetChange> listAssetchanges = new ArrayList<>();
        // A single category object and a category array both give a list; an absent key gives an
        // empty list, not null.
        if (categoryInfo != null && categoryInfo.has("category")) {

            Object categoryObj = categoryInfo.get("category");
            if (categoryObj instanceof JSONObject) {
                JSONObject category = (JSONObject) categoryObj;
                listCategory.add(parseCategory(category));
            } else if (categoryObj instanceof JSONArray) {
                JSONArray categoryArr = (JSONArray) categoryObj;
                for (int i = 0; i < categoryArr.length(); i++) {
                    JSONObject category = (JSONObject) categoryArr.get(i);
                    listCategory.add(parseCategory(category));
                }
            }
        }

        if (categoryInfo != null && categoryInfo.has("asset_change")) {
            Object assetObj = categoryInfo.get("asset_change");
            if (assetObj instanceof JSONObject) {
                JSONObject assetobj = (JSONObject) assetObj;
                listAssetchanges.add(parseasset(assetobj));
            } else if (assetObj instanceof JSONArray) {
                JSONArray assetArr = (JSONArray) assetObj;
                for (int i = 0; i < assetArr.length(); i++) {
                    JSONObject assetobj = (JSONObject) assetArr.get(i);
                    listAssetchanges.add(parseasset(assetobj));
                }
            }
        }
        info.setListCategory(listCategory);
        return info;
    }

    /**
     * Missing keys become null; showResultCategory reads these fields to decide whether to
     * replace, delete or skip a pack.
     */
    private AssetChange parseasset(JSONObject assetobj) throws JSONException {

        AssetChange assetChanges = new AssetChange();

        String asset_change_catid = assetobj.has("asset_change_catid") ? assetobj.getString("asset_change_catid") : null;
        String asset_change_assetid = assetobj.has("asset_change_assetid") ? assetobj.getString("asset_change_assetid") : null;
        String subscription = assetobj.has("subscription") ? assetobj.getString("subscription") : null;
        String asset_change_catname = assetobj.has("asset_change_catname") ? assetobj.getString("asset_change_catname") : null;
        String features_id = assetobj.has("features_id") ? assetobj.getString("features_id") : null;
        String svg_zip = assetobj.has("svg_zip") ? assetobj.getString("svg_zip") : null;

        assetChanges.setasset_change_catid(asset_change_catid);
        assetChanges.setasset_change_assetid(asset_change_assetid);
        assetChanges.setsubscription(subscription);
        assetChanges.setasset_change_catname(asset_change_catname);
        assetChanges.setfeatures_id(features_id);
        assetChanges.setSvg_zip(svg_zip);

        return assetChanges;

    }

    /**
     * call this method to get category with the of corresponding response object
     * @param category is responseobject
     * @throws JSONException
     */

    public Category parseCategory(JSONObject category) throws JSONException {
        // Builds a Category from one category object: plain strings for the scalar keys, null when
        // absent, and lists for language, decoration_info and autodownload_info.
        Category categoryInfo = new Category();
        String category_name = category.has("category_name") ? category.getString("category_name") : null;
        String user_defined_color = category.has("user_defined_color") ? category.getString("user_defined_color") : null;
        String category_icon_path = category.has("category_icon_path") ? category.getString("category_icon_path") : null;
        String category_type_id = category.has("category_type_id") ? category.getString("category_type_id") : null;
        String category_id = category.has("category_id") ? category.getString("category_id") : null;
        String age = category.has("age") ? category.getString("age") : null;
        Description description = category.has("description") ? new Description() : null;
        String publish = category.has("publish") ? category.getString("publish") : null;
        String flag = category.has("flag") ? category.getString("flag") : null;
        String is_gif = category.has("is_gif") ? category.getString("is_gif") : null;
        Object description1 = category.has("") ? new Description() : null;
        String mediatype = category.has("mediatype") ? category.getString("mediatype") : null;
        ArrayList<LanguageInfoStickers> listLanguage = null;
        // language stays null when absent and becomes a list otherwise; a lone object becomes a
        // one-element list.
        if (category.has("language")) {
            Object languageObj = category.get("language");
            listLanguage = new ArrayList<>();
            if (languageObj instanceof JSONObject) {
                listLanguage.add(ProductManagerHelper.getinstance().parselanguageInfosticker((JSONObject)languageObj));
            } else {
                JSONArray languageArr = (JSONArray) languageObj;
                for (int i = 0; i < languageArr.length(); i++) {
                    JSONObject language = (JSONObject) languageArr.get(i);
                   listLanguage.add(ProductManagerHelper.getinstance().parselanguageInfosticker(language));
                }
            }

        }

        categoryInfo.setCategory_name(category_name);
        categoryInfo.setCategory_icon_path(category_icon_path);
        categoryInfo.setCategory_type_id(category_type_id);
        categoryInfo.setCategory_id(category_id);
        categoryInfo.setuser_defined_color(user_defined_color);
        categoryInfo.setAge(age);
        // The description is always set to an empty string, whatever the JSON holds.
        categoryInfo.setDescription("");
        categoryInfo.setPublish(publish);
        categoryInfo.setFlag(flag);
        categoryInfo.setIs_gif(is_gif);
        categoryInfo.setMediatype(mediatype);
        ArrayList<DecorationInfo> listDecoration = new ArrayList<>();
        if (category.has("decoration_info")) {
            Object decorationObj = category.get("decoration_info");
            if (decorationObj instanceof JSONObject) {
                JSONObject decoration = (JSONObject) decorationObj;
                listDecoration.add(parseDecorationInfo(decoration));
            } else {
                // Anything that isn't an object is treated as an array.
                JSONArray decorArr = (JSONArray) decorationObj;
                for (int i = 0; i < decorArr.length(); i++) {
                    JSONObject decoration = (JSONObject) decorArr.get(i);
                    listDecoration.add(parseDecorationInfo(decoration));
                }
            }

        }
        // Unlike the language list, the auto-download list is empty rather than null when the key
        // is absent.
        ArrayList<AutoDownloadInfo> listAutoDownloadInfo = new ArrayList<>();
        if (category.has("autodownload_info")) {
            Object decorationObj = category.get("autodownload_info");
            listAutoDownloadInfo = new ArrayList<>();
            if (decorationObj instanceof JSONObject) {
                JSONObject autoObj = (JSONObject) decorationObj;
                listAutoDownloadInfo.add(ProductManagerHelper.getinstance().parseAutoDownloadInfo(autoObj));
            } else {
                JSONArray autoArr = (JSONArray) decorationObj;
                for (int i = 0; i < autoArr.length(); i++) {
                    JSONObject autoObj = (JSONObject) autoArr.get(i);
                    listAutoDownloadInfo.add(ProductManagerHelper.getinstance().parseAutoDownloadInfo(autoObj));
                }
            }

        }
        categoryInfo.setListDecorationInfo(listDecoration);
        categoryInfo.setAutodownload_info(listAutoDownloadInfo);
        categoryInfo.setLanguage(listLanguage);

        return categoryInfo;
    }

    /**
     * call this method to get language info
     * @param language is Jsonobject
     * @throws JSONException
     */

    private LanguageInfo parselanguageInfo(JSONObject language) throws JSONException {
        LanguageInfo languageInfo = new LanguageInfo();
        String lang_id = language.has("lang_id") ? language.getString("lang_id") : null;
        String lang_name = language.has("lang_name") ? language.getString("lang_name") : null;

        languageInfo.setlang_id(lang_id);
        languageInfo.setlang_name(lang_name);

        return languageInfo;
    }
    /**
     * call this method to get decorationinfo from jsonobject
     * @param decoration is jsonobject
     * @throws JSONException
     */
    private DecorationInfo parseDecorationInfo(JSONObject decoration) throws JSONException {
        // Maps one decoration object to DecorationInfo; each string is null when its key is
        // absent, and bubble_info is attached only when it is an object.
        DecorationInfo info = new DecorationInfo();
        String decoration_name = decoration.has("decoration_name") ? decoration.getString("decoration_name") : null;
        String decoration_img = decoration.has("decoration_img") ? decoration.getString("decoration_img") : null;
        String decoration_icon_path = decoration.has("decoration_icon_path") ? decoration.getString("decoration_icon_path") : null;
        String user_defined_color = decoration.has("user_defined_color") ? decoration.getString("user_defined_color") : null;
        String decoration_type = decoration.has("decoration_type") ? decoration.getString("decoration_type") : null;
        String decoration_zip = decoration.has("decoration_zip") ? decoration.getString("decoration_zip") : null;
        String asset_lang = decoration.has("asset_lang") ? decoration.getString("asset_lang") : null;
        String price_id = decoration.has("price_id") ? decoration.getString("price_id") : null;
        String feature_id = decoration.has("features_id") ? decoration.getString("features_id") : null;
        String is_gif = decoration.has("is_gif") ? decoration.getString("is_gif") : null;
        String gif_number_of_frames = decoration.has("gif_number_of_frames") ? decoration.getString("gif_number_of_frames") : null;
        String gif_delay_frame = decoration.has("gif_delay_frame") ? decoration.getString("gif_delay_frame") : null;
        String gif_resizable = decoration.has("gif_resizable") ? decoration.getString("gif_resizable") : null;
        String discover = decoration.has("discover") ? decoration.getString("discover") : null;

        info.setDecoration_name(decoration_name);
        info.setDecoration_img(decoration_img);
        info.setDecoration_icon_path(decoration_icon_path);
        info.setDecoration_zip(decoration_zip);
        info.setUser_defined_color(user_defined_color);
        info.setDecoration_type(decoration_type);
        info.setasset_lang(asset_lang);
        info.setPrice_id(price_id);
        info.setFeature_id(feature_id);

        if (decoration.has("bubble_info")) {
            Object bubbleObj = decoration.get("bubble_info");
            if (bubbleObj instanceof JSONObject) {
                // A bubble_info object is parsed into BubbleInfo and stored on the decoration.
                info.setBubbleInfo(parseBubbleInfo(decoration.getJSONObject("bubble_info")));
            } else if (bubbleObj instanceof JSONObject) {
                JSONArray bubbleArr = (JSONArray) bubbleObj;
                for (int i = 0; i < bubbleArr.length(); i++) {
                    info.setBubbleInfo(parseBubbleInfo(bubbleArr.getJSONObject(i)));
                }
            }
        }


        info.setIs_gif(is_gif);
        info.setGif_number_of_frames(gif_number_of_frames);
        info.setGif_delay_frame(gif_delay_frame);
        info.setGif_resizable(gif_resizable);
        info.setDiscover(discover);

        return info;

    }

    /**
     * Keeps every bubble value as the raw string from the JSON, null when absent; e.g.
     * bubble_left_top and rotation_angle are not converted to numbers here.
     */
    public BubbleInfo parseBubbleInfo(JSONObject bubbleInfo) throws JSONException {
        BubbleInfo bubble = new BubbleInfo();

        String bubble_font_size = bubbleInfo.has("bubble_font_size") ? bubbleInfo.getString("bubble_font_size") : null;
        String bubble_font_color = bubbleInfo.has("bubble_font_color") ? bubbleInfo.getString("bubble_font_color") : null;
        String bubble_font = bubbleInfo.has("bubble_font") ? bubbleInfo.getString("bubble_font") : null;
        String bubble_font_path = bubbleInfo.has("bubble_font_path") ? bubbleInfo.getString("bubble_font_path") : null;
        String bubble_left_top = bubbleInfo.has("bubble_left_top") ? bubbleInfo.getString("bubble_left_top") : null;
        String bubble_width_height = bubbleInfo.has("bubble_width_height") ? bubbleInfo.getString("bubble_width_height") : null;
        String bubble_max_length = bubbleInfo.has("bubble_max_length") ? bubbleInfo.getString("bubble_max_length") : null;
        String rotation_angle = bubbleInfo.has("rotation_angle") ? bubbleInfo.getString("rotation_angle") : null;

        bubble.setBubble_font_size(bubble_font_size);
        bubble.setBubble_font(bubble_font);
        bubble.setBubble_font_color(bubble_font_color);
        bubble.setBubble_font_path(bubble_font_path);
        bubble.setBubble_left_top(bubble_left_top);
        bubble.setBubble_max_length(bubble_max_length);
        bubble.setBubble_width_height(bubble_width_height);
        bubble.setRotation_angle(rotation_angle);

        return bubble;
    }


    /**
     * Reads the JSON that sits inside an asset folder and is named after it. Example: dirPath
     * ".../4/Love/2/17" gives index "17" and the file .../17/17.json. Returns null when that file
     * is missing or unreadable, when its type is not a single object, or when no decoration has a
     * name.
     */
    public DecorationInfo parseSvgInfoJson(String dirPath) {

        String index = dirPath.substring(dirPath.lastIndexOf("/") + 1);

        File jsonFile = new File(dirPath + "/" + index + ".json");
        JSONObject object = null;
        if (jsonFile.exists()) {
            try {
                FileInputStream inputStream = new FileInputStream(jsonFile);
                byte[] buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                inputStream.close();
                String json = new String(buffer, "UTF-8");

                object = UtilFunctions.getInstance().validateResponse(json);
                // Only the single-object form of type is handled; an array gives null.
                if (object.getJSONObject("decoration_structure").get("type") instanceof JSONObject) {

                    JSONObject typeobj = object.getJSONObject("decoration_structure").getJSONObject("type");
                    SVGStructureInfo svgInfo = new SVGStructureInfo();
                    String type_id = typeobj.getString("type_id");
                    String type_name = typeobj.getString("type_name");
                    svgInfo.setType_id(type_id);
                    svgInfo.setType_name(type_name);

                    JSONObject categoryObj = typeobj.getJSONObject("category_info");
                    ArrayList<Category> categoryList = new ArrayList<>();
                    if (categoryObj.has("category")) {

                        Object categoryobj = categoryObj.get("category");
                        if (categoryobj instanceof JSONObject) {
                            JSONObject category = (JSONObject) categoryobj;
                            categoryList.add(parseCategory(category));
                        } else if (categoryobj instanceof JSONArray) {
                            JSONArray categoryArr = (JSONArray) categoryobj;
                            for (int i = 0; i < categoryArr.length(); i++) {
                                JSONObject category = (JSONObject) categoryArr.get(i);
                                categoryList.add(parseCategory(category));
                            }
                        }
                    }
                    if (categoryList.size() > 0) {

                        for (Category category : categoryList) {

                            // The first decoration that has a name is returned whether or not its
                            // base name matches index; the match only decides whether the
                            // category's color flag is copied to it.
                            for (DecorationInfo decorationInfo : category.getListDecorationInfo()) {

                                if (decorationInfo.getDecoration_name() != null) {
                                    String sticker_name = decorationInfo.getDecoration_name();
                                    if (sticker_name != null) {
                                        // The base name is the part before the first dot, e.g.
                                        // "17.svg" gives "17".
                                        String[] splitname = sticker_name.split("\\.");
                                        if (index.equals(splitname[0])) {
                                            // A category flagged "1" overrides a decoration
                                            // flagged "0", so that decoration is returned with
                                            // "1"; every other combination is left as it is.
                                            if (category.getUser_defined_color() != null && "0".equals(decorationInfo.getUser_defined_color()) && category.getUser_defined_color().equals("1")) {
                                                decorationInfo.setUser_defined_color(category.getUser_defined_color());
                                            }

                                        }
                                    }
                                    return decorationInfo;
                                } else {
                                    System.out.println("Decoration name is null");
                                }
                            }
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
                new HandleException().writeAssetLog(e);
            } catch (IOException e) {
                e.printStackTrace();
                new HandleException().writeAssetLog(e);
            }

        }
        // Reached when the file is missing, parsing failed, or no named decoration was found.
        return null;
    }

    /**
     * dirPath is parsed as JSON text itself, not read as a folder. Returns the type's
     * SVGStructureInfo when decoration_structure.type is a single object, and null for an array,
     * missing keys or any exception.
     */
    public SVGStructureInfo parseMasterJson(String dirPath) {
        SVGStructureInfo svgInfo = null;
        try {
        JSONObject object = UtilFunctions.getInstance().validateResponse(dirPath);
        if (object.has("decoration_structure")) {
            JSONObject decoration_obj = object.getJSONObject("decoration_structure");
            if (decoration_obj.has("type")) {
                Object typeobj = decoration_obj.get("type");
                if (typeobj instanceof JSONObject) {
                    JSONObject jsonobject = (JSONObject) typeobj;

                    svgInfo = parseSvgStructureInfo(jsonobject);

                }
            }
        }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        return svgInfo;

    }



    /**
     * True when some entry has this type id and decoration_type "Bubbles", both compared ignoring
     * case; entries missing either value are skipped, and a null or empty list gives false.
     */
    public boolean isBubbleCategory(String typeId,List<SVGStructureInfo> listSVGStructureInfo){
        boolean isTrue=false;
        if(listSVGStructureInfo!=null && listSVGStructureInfo.size()>0) {
            for (SVGStructureInfo svgInfo : listSVGStructureInfo) {

                if (svgInfo.getDecoration_type() != null && svgInfo.getType_id()!=null) {
                    if (svgInfo.getType_id().equalsIgnoreCase(typeId) && svgInfo.getDecoration_type().equalsIgnoreCase("Bubbles")) {
                        isTrue = true;
                        break;
                    }
                }
            }
        }
        return isTrue;
    }
    /**
     * Same search as isBubbleCategory, matching "Frames".
     */
    public boolean isFrameCategory(String typeId,List<SVGStructureInfo> listSVGStructureInfo){
        boolean isTrue=false;
        if(listSVGStructureInfo!=null && listSVGStructureInfo.size()>0) {
            for (SVGStructureInfo svgInfo : listSVGStructureInfo) {
                if (svgInfo.getDecoration_type() != null && svgInfo.getType_id()!=null) {
                    if (svgInfo.getType_id().equalsIgnoreCase(typeId) && svgInfo.getDecoration_type().equalsIgnoreCase("Frames")) {
                        isTrue = true;
                        break;
                    }
                }
            }
        }
        return isTrue;
    }
    /**
     * Same search as isBubbleCategory, matching "Other".
     */
    public boolean isOtherCategory(String typeId,List<SVGStructureInfo> listSVGStructureInfo){
        boolean isTrue=false;
        if(listSVGStructureInfo!=null && listSVGStructureInfo.size()>0) {
            for (SVGStructureInfo svgInfo : listSVGStructureInfo) {
                if (svgInfo.getDecoration_type() != null && svgInfo.getType_id()!=null) {
                    if (svgInfo.getType_id().equalsIgnoreCase(typeId) && svgInfo.getDecoration_type().equalsIgnoreCase("Other")) {
                        isTrue = true;
                        break;
                    }
                }
            }
        }
        return isTrue;
    }


    /**
     * True only when the model's decoration exists and its user_defined_color is exactly "1"; a
     * null at any step gives false.
     */
    public boolean isUserDefinedColor(DeleteModel_background deleteModel_background){

        if(deleteModel_background!=null&&deleteModel_background.getDecorationInfo()!=null
                &&deleteModel_background.getDecorationInfo().getUser_defined_color()!=null &&
                deleteModel_background.getDecorationInfo().getUser_defined_color().equals("1")){
            return true;
        }
        return false;

    }
    /** Loads the canvas category list from the cached file and the server.
     */
    public void loadCanvas(final Activity context, final CanvasHelper canvashelper) {

        String canvasTempFilePath=getCanvasTempFilePath();

        final BaseResponse bResp=new BaseResponse();


        new WebServiceTask.WebServiceCallback() {

            @Override
            public void processResult(Object param) {
                if (param != null) {
                    bResp.setisassetchange(true);
                    bResp.setResult(String.valueOf(param));
                    showResultCanvas(bResp, context,  canvashelper,false);
                }
            }
        };

        String[] serviceUrl = UtilFunctions.getInstance().getAssetUrl(context);
        String result = null;
        MediaApiConfig.Configuration mediaConfig = new MediaApiConfig.Configuration();
        List<NameValuePair> nameValuePairs = RestMethods.getinstance()
                .commonpaylod(context,
                        UtilFunctions.getInstance().getUserId(MainApp.getInstance()));

        RestMethods.getinstance().setCommonParams(mediaConfig, context);

        String url = serviceUrl[0];
        nameValuePairs.add(new BasicNameValuePair("key", "dbng"));
        // Canvas requests use the fixed key "dbng"; getCanvasData adds its request type to this
        // config.
        mediaConfig.setKey("dbng");



        final File file=new File(canvasTempFilePath);
        if(UtilFunctions.getInstance().isNetworkAvailable(context)){
                // The cached canvas list is shown first. The first such load per instance sets
                // load-background and refreshes, so the fresh reply rewrites canvas.txt but
                // onLoadCanvasResponse is not called for it.
                if(file.exists()){
                    result = UtilFunctions.getInstance().readFile(canvasTempFilePath);
                    bResp.setResult(result);
                    showResultCanvas(bResp, context,  canvashelper,false);
                    if(isLaunchCanvas){
                        isLaunchCanvas=false;
                        bResp.setLoadBackground(true);
                        getCanvasData(mediaConfig, context, bResp, canvashelper);
                    }

                }else{
                    // No cache: load-background stays false, so the reply is cached and delivered.
                    getCanvasData(mediaConfig, context, bResp, canvashelper);
                }


        }else{
            // Offline only alerts, even when canvas.txt exists; canvashelper is not called.
            UtilFunctions.getInstance().showAlert(context, "No internet connectivity.");
        }

    }

    /**
     * this method is for showing the result, parsing and passing the canvas data to the helper.
     */
  private void showResultCanvas(BaseResponse bResp, Activity context, CanvasHelper canvashelper, boolean isMaster) {
        // Parses a canvas reply with Gson into CanvasInfo entries and passes them to canvashelper
        // unless the load runs in the background. isMaster chooses between attaching languages
        // (master reply) and starting missing auto-downloads (category reply).
        boolean isasset =false;
        if(bResp!=null && bResp.isassetchange()){
            isasset=true;
        }
        Gson gson = new Gson();
        String responseGetJaggerStickers = null;
        responseGetJaggerStickers = bResp.getResult();
       // A null result returns without any callback.
       if (responseGetJaggerStickers == null) {
            return;
        } else {
            try {

                    // GSON Parser
                    CanvasPojo canvasPojo = gson.fromJson(responseGetJaggerStickers.toString(), CanvasPojo.class);

                    ResponseHeader responseHeader = canvasPojo.getResponseHeader();
                    ArrayList<CanvasInfo> listcanvasInfos = new ArrayList<>();
                    // A requestType other than "success", in any case, leaves the list empty, and
                    // that empty list is still delivered below.
                    if (responseHeader.getRequestType().equalsIgnoreCase("success")) {
                        CanvasResponseDetail responseDetail = canvasPojo.getResponseDetail();
                        if(responseDetail.getDoodleStrucutre()!=null){
                        List<CanvasCategory> canvasCategoryList = responseDetail.getDoodleStrucutre().getCategory();
                        // Only a fresh category reply rewrites canvas.txt; master replies and
                        // cached copies never do.
                        if(!isMaster && isasset)
                            UtilFunctions.getInstance().writeFile(getCanvasTempFilePath(), String.valueOf(responseGetJaggerStickers), false);
                        if (canvasCategoryList.size() > 0) {
                            for (int i = 0; i < canvasCategoryList.size(); i++) {
                                CanvasCategory canvasCategory = canvasCategoryList.get(i);
                                // parse value from responsePojo
                                String subcatid = canvasCategory.getCat_id();
                                CanvasInfo canvasInfo = new CanvasInfo();
                                canvasInfo.setName(canvasCategory.getCatname());
                                canvasInfo.setImage(canvasCategory.getIcon());
                                String description = canvasCategory.getDescription();
                                canvasInfo.setSubcat_id(subcatid);
                                // Every canvas entry gets category id "8";
                                // getLanguageListOfCanvass assigns the same value.
                                canvasInfo.setCat_id("8");
                                canvasInfo.setDescription(description);
                                // Master replies copy the languages into a new list, which is left
                                // null when the category has none.
                                if(isMaster){
                                    ArrayList<LanguageInfoStickers>lang = null;
                                    if(canvasCategory.getLanguage()!=null) {
                                        List<LanguageInfoStickers> list = canvasCategory.getLanguage();
                                        lang = new ArrayList<>();
                                        for (int k = 0; k < list.size(); k++) {
                                            LanguageInfoStickers langstickers = list.get(k);
                                            lang.add(langstickers);
                                        }
                                    }
                                        canvasInfo.setLanguage(lang);


                                }else {
                                    // Category replies fetch each auto-download zip into
                                    // <doodleplus folder>/<subcat id> when the pack isn't there
                                    // yet; entries with a null zip are skipped.
                                    if (canvasCategory.getListAutoDownloadInfo() != null) {
                                        List<AutoDownloadInfo> listAutoDownloadInfo = new ArrayList<AutoDownloadInfo>();
                                        List<AutoDownloadInfo> listAuto = canvasCategory.getListAutoDownloadInfo();
                                        for (int l = 0; l < listAuto.size(); l++) {
                                            AutoDownloadInfo autoDownloadInfo = listAuto.get(l);
                                            listAutoDownloadInfo.add(autoDownloadInfo);
                                        }
                                        for (int m = 0; m < listAutoDownloadInfo.size(); m++) {
                                            AutoDownloadInfo autoDownloadInfo = listAutoDownloadInfo.get(m);
                                            String auto_download_zip = autoDownloadInfo.getAuto_download_zip();
                                            if (auto_download_zip != null) {
                                                String zip_downpath = FolderDirectories.get_NGAGE_FOLDER_DOODLEPLUS() + "/" + canvasInfo.getSubcat_id();
                                                if (!UtilFunctions.getInstance().checkPackExist(
                                                        zip_downpath, auto_download_zip)) {
                                                    UtilFunctions.getInstance().downloadDoodlePlusZip(context, auto_download_zip, canvasInfo.getSubcat_id()
                                                    );
                                                }
                                            }
                                        }
                                    }
                                }

                                listcanvasInfos.add(canvasInfo);
                            }
                        }
                    }
                    }
                    // Background loads are parsed and cached but not delivered.
                    if(bResp!=null){
                    if(!bResp.isLoadBackground()){
                        canvashelper.onLoadCanvasResponse(listcanvasInfos);
                    }
                }

            } catch (Exception ex) {
                // Parse errors are logged and canvashelper gets no callback.
                ex.printStackTrace();
                new HandleException().writeAssetLog(ex);
            }
        }

    }

  /**
   * Fetches one canvas category's master data. The reply is parsed with isMaster true, so
   * languages are attached, no downloads start and canvas.txt is not written.
   */
  public void loadCanvasMaster(final Activity context,String subcatId, final CanvasHelper canvashelper, String langId, String tab) {

      final BaseResponse bResp=new BaseResponse();
      final WebServiceTask.WebServiceCallback callback = new WebServiceTask.WebServiceCallback() {

          @Override
          public void processResult(Object param) {
              if (param != null) {
                  try {
                        bResp.setResult(String.valueOf(param));
                      showResultCanvas(bResp, context,  canvashelper,true);
                  } catch (Exception ex) {
                      ex.printStackTrace();
                      new HandleException().writeAssetLog(ex);
                  }
              }

          }

      };
        boolean issupport = UtilFunctions.getInstance().isNetworkAvailable(context);
        if (issupport) {
            String[] serviceUrl = UtilFunctions.getInstance().getAssetUrl(context);
            String url = serviceUrl[0];

            List<NameValuePair> values = new ArrayList<>();
            values = RestMethods.getinstance().getDefaultRequestParameters(context);
            // cat carries the sub-category id, and key is the same "dbng" used for the canvas
            // list.
            values.add(new BasicNameValuePair("cat", subcatId));
            values.add(new BasicNameValuePair("key", "dbng"));
            values.add(new BasicNameValuePair("lang_id", langId));
            if(tab !=null && tab.length() > 0){
                values.add(new BasicNameValuePair("tab", tab));
            }

            url = url + "Assets/asset_master";
            NgageFacade.getInstance().getActivityRestResult(url, values, context, callback);
        } else {
            // Offline only alerts; canvashelper is not called.
            UtilFunctions.getInstance().showAlert(context, "Poor internet connectivity. Please wait...");
        }
    }

    /**
     * True when some category folder under path holds an asset folder with a thumb.png, thumb.jpg,
     * thumb.jpeg or thumb.svg, e.g. path/Love/17/thumb.png gives true. The scan returns at the
     * first category that has one, and a missing path or a path that isn't a folder gives false.
     */
    public boolean checkDecorationInfoExist(String path) {
        File file = new File(path);
        boolean exists = file.exists();
        boolean isExist = false;
        if (exists && file.isDirectory()) {
            File[] files = file.listFiles();
            isExist = false;
            for (File categoryDir : files) {
                if (categoryDir.canRead() && categoryDir.exists() && categoryDir.isDirectory()) {
                    String absolutePath = categoryDir.getAbsolutePath();
                    File categoryFolder = new File(absolutePath);
                    if (categoryFolder.exists() && categoryFolder.isDirectory()) {
                        for (File assetDir : categoryFolder.listFiles()) {
                            if (new File(absolutePath + "/" + assetDir.getName() + "/thumb.png").exists()
                                    || new File(absolutePath + "/" + assetDir.getName() + "/thumb.jpg").exists()
                                    || new File(absolutePath + "/" + assetDir.getName() + "/thumb.jpeg").exists()
                                    || new File(absolutePath + "/" + assetDir.getName() + "/thumb.svg").exists()) {
                                isExist = true;
                            }
                        }
                    }
                    if (isExist) {
                        return isExist;
                    }
                }
            }
            return isExist;
        }
        return isExist;
    }


  /**
   * Callbacks for the decoration category loaders: both loading callbacks may receive null lists,
   * and onError is called only when the load is offline without a cache.
   */
  public interface IDecorationCategoryHelper{
      void onCategoryLoadingComplete(List<Category>listCategory);
      void onBannerLoadingComplete(List<BannerInfo>listBannerInfo);
      void onError();
  }

  /**
   * loadDecorationMaster calls this with the parsed category, or with null when the reply was
   * null.
   */
  public interface IDecorationMasterHelper{
      void onMasterLoadingComplete(Category category);
  }
  public interface ICanvasMasterHelper{
      void onMasterLoadingComplete(Sticker sticker);
}


  /**
   * showResult calls onLoadCategoryResponse only for foreground loads; onError is not called by
   * this class.
   */
  public interface ISVGStructureHelper {

       void onLoadCategoryResponse(ArrayList<SVGStructureInfo> list);

      void onError();
  }

  public interface OnWeatherListner {
      void onWeatherDataLoadingComplete(String weather);
  }

  /**
   * Each value except NONE has its own string id through getModuleId; NONE maps to "0", which
   * getModuleFromId turns into DOODLE.
   */
  public enum MODULE implements Parcelable {
      STICKER,
      DOODLE,
      CAMERA,
      GALLERY,
      GREETING,
      COLLAGE,
      KLIPPY,
      LIFIE,
      TEXT_TEMPLATE,
      IMAGE_FACE_DETECTION,
      DISCOVER_ME,
      KOMIME,
      NONE;

      @Override
      public int describeContents() {
          return 0;
      }

      @Override
      public void writeToParcel(Parcel dest, int flags) {

      }


  }
  /**
   * String ids come from getMediaTypeId: IMAGE "1", GIF "2", ALL "3".
   */
  public enum MEDIA_TYPE{
    IMAGE, GIF,ALL
  }

  /**
   * Requests the local assets for a coordinate pair and downloads the auto-download packs for the
   * reported location.
   */
  public void loadLocationMask(final Activity context, final OnLocationMaskListner listner,double lat,double longi) {


      // Parses the reply, downloads its auto-download packs, then notifies listner with the parsed
      // data and the raw reply; the loader is closed afterwards whether or not these steps
      // succeeded.
      final WebServiceTask.WebServiceCallback callback = new WebServiceTask.WebServiceCallback() {

          @Override
          public void processResult(Object param) {
              LocalAssets localAssets=null;
              try{
                  // A null reply leaves localAssets null, so no download starts and listner
                  // receives null.
                  if (param != null) {
                      localAssets=showResultLocalMask(param.toString());
                  }
                  downloadLocalMaskAsset(context, localAssets,LocalMaskType.DOWNLOAD);
                  listner.onLocationMaskLoadingComplete(localAssets, param);
              }catch(Exception ex){
                  ex.printStackTrace();
                  new HandleException().writeAssetLog(ex);
                }
              UtilFunctions.closeLoader();
          }
      };
      boolean issupport = UtilFunctions.getInstance().isNetworkAvailable(context);
      // Offline, no request is made, listner is not called and closeLoader is not reached.
      if (issupport) {
          // Uses getUrl rather than the asset URL used by the other loaders.
          String[] serviceUrl = UtilFunctions.getInstance().getUrl(context);
          String url = serviceUrl[0];

          List<NameValuePair> nameValuePairs = RestMethods.getinstance()
                  .commonpaylod(context,
                          UtilFunctions.getInstance().getUserId(MainApp.getInstance()));

          url = url + "assets/local_assets";
          nameValuePairs.add(new BasicNameValuePair("key", "long"));
          // The coordinates are joined with a comma, e.g. 12.5 and 77.25 give "12.5,77.25".
          nameValuePairs.add(new BasicNameValuePair("latlng",lat+","+longi));

          NgageFacade.getInstance().getActivityRestResult(url, nameValuePairs, context, callback);
      }
  }



  /**
   * Applies the mask action to the auto-download assets at the most specific location level
   * present: city when city data exists, else state, else country. Only entries with auto_download
   * 1 are handled.
   */
  public void downloadLocalMaskAsset(Context context, LocalAssets localAssets, LocalMaskType type){
      if (localAssets != null) {
            List<LocalAssetsData> listLocalAssetData = localAssets.getListLocalAssetData();

            LocationAssetData location = localAssets.getLocationData();
            if (location != null) {

                CountryData countryData=location.getCountryData();
                StateData stateData=location.getStateData();
                CityData city = location.getCityData();

                if(city!=null){

                    String city_id=city.getCity_id();
                    String city_name=city.getCity_name();

                    // An id of "{}" counts as missing; then nothing is processed, and the state
                    // and country levels are not tried.
                    if(city_id!=null && !city_id.equals("{}")){


                        for (LocalAssetsData localAssetsData : listLocalAssetData) {
                            int autoDownload = localAssetsData.getAuto_download();
                            String localPath = localAssetsData.getLocalasset_path();
                            int localassetId = localAssetsData.getLocalasset_id();
                            String zipUrl = localAssetsData.getZip_path();
                            if (autoDownload == 1) {

                                String folderPath= FolderDirectories.get_NGAGE_FOLDER_LOCAL_MASK() + "/Country_"
                                        +countryData.getCountry_id() + "/State_"
                                        +stateData.getState_id() + "/City_"
                                        +city.getCity_id();

                                processLocalMaskType(context, type, folderPath, zipUrl,localPath);
                            }
                        }
                    }
                }else if(stateData!=null){

                    String state_id=stateData.getState_id();
                    String state_name=stateData.getState_name();
                    if(state_id!=null && !state_id.equals("{}")){

                        for (LocalAssetsData localAssetsData : listLocalAssetData) {
                            int autoDownload = localAssetsData.getAuto_download();
                            String localPath = localAssetsData.getLocalasset_path();
                            int localassetId = localAssetsData.getLocalasset_id();
                            String zipUrl = localAssetsData.getZip_path();
                            if (autoDownload == 1) {
                                String folderPath= FolderDirectories.get_NGAGE_FOLDER_LOCAL_MASK() + "/Country_"
                                        +countryData.getCountry_id() + "/State_"
                                        +stateData.getState_id();

                                processLocalMaskType(context, type, folderPath, zipUrl,localPath);
                            }
                        }
                    }

                }else if(countryData!=null){

                    String country_id=countryData.getCountry_id();
                    String country_name=countryData.getCountry_name();


                    if (country_id != null && !country_id.equals("{}")) {
                        for (LocalAssetsData localAssetsData : listLocalAssetData) {
                            int autoDownload = localAssetsData.getAuto_download();
                            String localPath = localAssetsData.getLocalasset_path();
                            int localassetId = localAssetsData.getLocalasset_id();
                            String zipUrl = localAssetsData.getZip_path();
                            if (autoDownload == 1) {
                                String folderPath= FolderDirectories.get_NGAGE_FOLDER_LOCAL_MASK() + "/Country_"
                                        +countryData.getCountry_id();

                                processLocalMaskType(context, type, folderPath, zipUrl,localPath);

                            }
                        }
                    }

                }
            }
        }
    }


    /** this method is for process  the local mask type -ie download,update ,delete purpose
     * @param context activity
     * @param folderPath fodler
     * @param zipUrl zipUrl
     * @param localassetPath local asset path
     */
    private void processLocalMaskType(Context context,LocalMaskType type,String folderPath,String zipUrl, String localassetPath) {
        System.out.println("processLocalMaskType type : " + type + " folderPath : " + folderPath + " zipUrl : " + zipUrl);
        // UPDATE deletes the pack first and then downloads when checkPackExist reports it absent;
        // DOWNLOAD skips the delete and fetches only a missing pack.
        switch (type) {
        case DOWNLOAD:
            if(!UtilFunctions.getInstance().checkPackExist(folderPath,zipUrl)){
            UtilFunctions.getInstance().downloadLocalMaskZip(context, zipUrl, folderPath);
        }
            break;
        case UPDATE:
            UtilFunctions.getInstance().deletePackExist(folderPath,zipUrl);
            if (!UtilFunctions.getInstance().checkPackExist(folderPath,zipUrl)) {
                UtilFunctions.getInstance().downloadLocalMaskZip(context, zipUrl, folderPath);
            }
            break;
        case DELETE:
            UtilFunctions.getInstance().deletePackExist(folderPath,zipUrl);
            break;

        }
    }

    /**
     * Receives the parsed local assets, or null when the reply was null, together with the raw
     * reply object.
     */
    public interface OnLocationMaskListner {
        void onLocationMaskLoadingComplete(LocalAssets localAssets, Object response);
    }

   /**
    * Never returns null: a reply without a local_assets object, or one that fails to parse, gives
    * an empty LocalAssets.
    */
   public LocalAssets showResultLocalMask(String resp) {
       JSONObject obj=null;
       LocalAssets localAssestInfo = new LocalAssets();
        try {

        obj=UtilFunctions.getInstance().validateResponse(resp);

        if(obj.has("local_assets")) {
            Object localAssestobj = obj.get("local_assets");
            if(localAssestobj instanceof JSONObject){
                localAssestInfo = parseLocalAsset((JSONObject) localAssestobj);
            }

        }

        } catch (Exception e) {
        e.printStackTrace();
        new HandleException().writeAssetLog(e);
        }
        return localAssestInfo;
   }

   /**
    * local_assets_data may be a single object or an array, while location_data is used only as an
    * object. Without location_data the result holds an empty LocationAssetData whose levels are
    * null.
    */
   private LocalAssets parseLocalAsset(JSONObject locaAssestobj)throws JSONException {
       List<LocalAssetsData> listBg =new ArrayList<>();

       LocationAssetData locationData = new LocationAssetData();
      if(locaAssestobj.has("local_assets_data")){
          Object assestDataObj = locaAssestobj.get("local_assets_data");
          if(assestDataObj instanceof JSONObject){
              LocalAssetsData assestdata = parseLocalAssetData((JSONObject)assestDataObj);
              listBg.add(assestdata);
          }else{
              JSONArray jsonArray = (JSONArray)assestDataObj;
              for(int i = 0;i<jsonArray.length();i++){
                  JSONObject jsonobj = (JSONObject)jsonArray.get(i);
                  LocalAssetsData assestdata = parseLocalAssetData(jsonobj);
                  listBg.add(assestdata);
              }
          }
      }
      if(locaAssestobj.has("location_data")){
          Object locaObj = locaAssestobj.get("location_data");
          if(locaObj instanceof JSONObject){
              locationData = parseLocationAssetData((JSONObject)locaObj);
          }
      }
      LocalAssets localAssets = new LocalAssets();
      localAssets.setListLocalAssetData(listBg);
      localAssets.setLocationData(locationData);
    return localAssets;
}


   /**
    * Missing integers default to 0, so downloadLocalMaskAsset does not download an entry that
    * lacks auto_download; missing strings are null.
    */
   private LocalAssetsData parseLocalAssetData(JSONObject jsonobject) throws JSONException {

        int localassetId=jsonobject.has("localasset_id")?jsonobject.getInt("localasset_id"):0;
        String localassetPath = jsonobject.has("localasset_path")?jsonobject.getString("localasset_path"):null;
        String localassetThumb = jsonobject.has("localasset_thumb")?jsonobject.getString("localasset_thumb"):null;
        String description =jsonobject.has("description")?jsonobject.getString("description"):null;
        String tandc = jsonobject.has("tandc")?jsonobject.getString("tandc"):null;
        String zipPath = jsonobject.has("zip_path")?jsonobject.getString("zip_path"):null;
        int publish = jsonobject.has("publish")?jsonobject.getInt("publish"):0;
        int autoDownload = jsonobject.has("auto_download")?jsonobject.getInt("auto_download"):0;


        LocalAssetsData localassetsData = new LocalAssetsData();
        localassetsData.setLocalasset_id(localassetId);
        localassetsData.setAuto_download(autoDownload);
        localassetsData.setDescription(description);
        localassetsData.setLocalasset_path(localassetPath);
        localassetsData.setLocalasset_thumb(localassetThumb);
        localassetsData.setPublish(publish);
        localassetsData.setTandc(tandc);
        localassetsData.setZip_path(zipPath);
        return localassetsData;
}


    /**
     * Each level is parsed only when present as an object and otherwise stays null, which decides
     * the level downloadLocalMaskAsset picks.
     */
    private LocationAssetData parseLocationAssetData(JSONObject locationDataObj) throws JSONException {

    CountryData countryData=null;
    StateData stateData=null;
    CityData cityData=null;
    if(locationDataObj.has("country_data")){
      Object countryDataobj = locationDataObj.get("country_data");
      if(countryDataobj instanceof JSONObject){
          countryData = parseCountryData((JSONObject)countryDataobj);
      }
    }

    if(locationDataObj.has("state_data")){
        Object stateDataobj = locationDataObj.get("state_data");
          if(stateDataobj instanceof JSONObject){
              stateData =parseStateData((JSONObject)stateDataobj);
          }
      }


    if(locationDataObj.has("city_data")){
        Object cityDataobj = locationDataObj.get("city_data");
          if(cityDataobj instanceof JSONObject){
              cityData =parseCityData((JSONObject)cityDataobj);
          }
      }


    LocationAssetData locAssetData = new LocationAssetData();
    locAssetData.setCountryData(countryData);
    locAssetData.setStateData(stateData);
    locAssetData.setCityData(cityData);
    return locAssetData;
}


/**
 * Returns null when country_id is absent.
 */
private CountryData parseCountryData(JSONObject countryDataobj)  throws JSONException {

    CountryData countryData=null;
    if(countryDataobj.has("country_id")){
        countryData = new CountryData();
        countryData.setCountry_id(countryDataobj.getString("country_id"));
    }
      if(countryDataobj.has("country_name")){
          countryData.setCountry_name(countryDataobj.getString("country_name"));
      }
    return countryData;
}


/**
 * Returns null when state_id is absent.
 */
private StateData parseStateData(JSONObject stateDataobj)  throws JSONException {
    StateData stateData = null;
    if(stateDataobj.has("state_id")){
        stateData = new StateData();
        stateData.setState_id(stateDataobj.getString("state_id"));
    }
      if(stateDataobj.has("state_name")){
          stateData.setState_name(stateDataobj.getString("state_name"));
      }
    return stateData;
}


/**
 * Returns null when city_id is absent.
 */
private CityData parseCityData(JSONObject cityDataobj) throws JSONException {

    CityData cityData = null;
    if(cityDataobj.has("city_id")){
        cityData = new CityData();
        cityData.setCity_id(cityDataobj.getString("city_id"));
    }
    if(cityDataobj.has("city_name")){
        cityData.setCity_name(cityDataobj.getString("city_name"));
    }
    return cityData;
}

    private Weather parseWeatherReport(String response) throws JSONException {
        JSONObject obj = new JSONObject(response);
        Weather weather = new Weather();
        if (obj.has("main")) {
            Object mainObj = obj.get("main");
            if (mainObj != null && mainObj instanceof JSONObject) {
                weather = parseWeatherMain(weather, (JSONObject) mainObj);
            } else if (mainObj != null && mainObj instanceof JSONArray) {
                JSONArray mainArr = (JSONArray) mainObj;
                for (int i = 0; i < mainArr.length(); i++) {
                    weather = parseWeatherMain(weather, mainArr.getJSONObject(i));
                }
            }
        }
        return weather;
    }

    private Weather parseWeatherMain(Weather weather, JSONObject mainObj) throws JSONException {
        if (mainObj.has("temp")) {
            weather.setTemp(mainObj.getString("temp"));
        }
        if (mainObj.has("temp_min")) {
            weather.setTemp_min(mainObj.getString("temp_min"));
        }
        if (mainObj.has("temp_max")) {
            weather.setTemp_max(mainObj.getString("temp_max"));
        }
        if (mainObj.has("humidity")) {
            weather.setHumidity(mainObj.getString("humidity"));
        }
        if (mainObj.has("pressure")) {
            weather.setPressure(mainObj.getString("pressure"));
        }
        return weather;
    }

    /**
     * For each path inside the SVG-structure folder, deletes the folder holding it and a sibling
     * zip of the same name, then removes the parent and grandparent folders if they became empty.
     * Example: .../4/Love/2/17/thumb.png deletes .../4/Love/2/17 and .../17.zip, then .../Love/2
     * and .../Love when empty. The result reflects only the last matching path and is false for an
     * empty list.
     */
    public boolean deleteDecorationAsset(List<String> listPath) {
        boolean isDeleted = false;
        for (int i = 0; i < listPath.size(); i++) {
            String path = listPath.get(i);
            if (path.contains(FolderDirectories.get_NGAGE_FOLDER_SVG_STRUCTURE())) {
                String assetPath = path.substring(0, path.lastIndexOf("/"));
                isDeleted = UtilFunctions.getInstance().deletePack(new File(assetPath));
                if (isDeleted) {
                    File zipFile = new File(assetPath + ".zip");
                    if (zipFile.exists()) {
                        isDeleted = FileStorageUtils.deleteRecursively(zipFile);
                    }
                }
                // remove the parent folders once they are empty
                String parentPath = assetPath.substring(0, assetPath.lastIndexOf("/"));
                File parentDir = new File(parentPath);
                if (parentDir.exists() && parentDir.isDirectory()) {
                    File[] files = parentDir.listFiles();
                    if (files != null && files.length == 0) {
                        FileStorageUtils.deleteRecursively(parentDir);
                    }
                }
                String categoryPath = parentPath.substring(0, parentPath.lastIndexOf("/"));
                File categoryDir = new File(categoryPath);
                if (categoryDir.exists() && categoryDir.isDirectory()) {
                    File[] files = categoryDir.listFiles();
                    if (files != null && files.length == 0) {
                        FileStorageUtils.deleteRecursively(categoryDir);
                    }
                }
            }
        }
        return isDeleted;
    }

    /**
     * Same as deleteDecorationAsset for paths inside the doodleplus folder, but only the one
     * parent folder is removed when empty.
     */
    public boolean deleteCanvassAsset(List<String> listPath) {
        boolean isDeleted = false;
        for (int i = 0; i < listPath.size(); i++) {
            String path = listPath.get(i);
            if (path.contains(FolderDirectories.get_NGAGE_FOLDER_DOODLEPLUS())) {
                String assetPath = path.substring(0, path.lastIndexOf("/"));
                isDeleted = UtilFunctions.getInstance().deletePack(new File(assetPath));
                if (isDeleted) {
                    File zipFile = new File(assetPath + ".zip");
                    if (zipFile.exists()) {
                        isDeleted = FileStorageUtils.deleteRecursively(zipFile);
                    }
                }
                // remove the parent folder once it is empty
                String parentPath = assetPath.substring(0, assetPath.lastIndexOf("/"));
                File parentDir = new File(parentPath);
                if (parentDir.exists() && parentDir.isDirectory()) {
                    File[] files = parentDir.listFiles();
                    if (files != null && files.length == 0) {
                        FileStorageUtils.deleteRecursively(parentDir);
                    }
                }
            }
        }
        return isDeleted;
    }

    /**
     * Deletes the folder that holds each listed path, when it exists; each path must contain a
     * "/", because substring(0, -1) throws otherwise.
     */
    public void deleteFontAsset(ArrayList<String> listPath) {
        int size = listPath.size();
        for (int i = 0; i < size; i++) {
            String path = listPath.get(i);
            String fontPath = path.substring(0, path.lastIndexOf("/"));
            if (new File(fontPath).exists()) {
                UtilFunctions.getInstance().deletePack(new File(fontPath));
            }
        }
    }

    public void updateLocalMask(String resp) {
        getinstance().showResultLocalMask(resp);
    }

    /**
     * Returns the version stored by setVersion or saveResultInTempFile, or "0" if none was stored.
     */
    public String getVersion(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_SP_VERSION, "0");
    }

    /**
     * Reads category_info.version from a cached category file. It gives "0" when the file is
     * missing, a key is absent, reading fails or the value is "{}"; unlike
     * getDecorationTypeVersion, an empty string or "null" is returned unchanged.
     */
    public String getVersionFromFile(String filePath) {
        String version = "0";
        try {
            if (new File(filePath).exists()) {
                String resp = UtilFunctions.getInstance().readFile(filePath);
                JSONObject obj = UtilFunctions.getInstance().validateResponse(resp);
                if (obj.has("category_info")) {
                    JSONObject categoryInfo = obj.getJSONObject("category_info");
                    if (categoryInfo.has("version")) {
                        version = categoryInfo.getString("version");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            new HandleException().writeAssetLog(e);
            version = "0";
        }
        return "{}".equals(version) ? "0" : version;
    }

    /**
     * Defaults to COLLAGE and gives KLIPPY only when the JSON has a non-empty gifurl; invalid JSON
     * is logged and still gives COLLAGE.
     */
    public MODULE getModuleFromJson(String json) {
        MODULE module = MODULE.COLLAGE;
        if (module != null) {
            try {
                JSONObject obj = new JSONObject(json);
                if (obj.has("gifurl")) {
                    String gifUrl = obj.getString("gifurl");
                    if (gifUrl != null && gifUrl.length() > 0) {
                        module = MODULE.KLIPPY;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                new HandleException().writeAssetLog(e);
            }
        }
        return module;
    }

    /**
     * Checks a category's mediatype string against the module. STICKER without flags accepts all,
     * png and gif; STICKER with a flag, DOODLE, GREETING, COLLAGE, KLIPPY, CAMERA,
     * IMAGE_FACE_DETECTION and KOMIME accept png and all; LIFIE and DISCOVER_ME accept gif and
     * all. GALLERY, TEXT_TEMPLATE, NONE and a null mediatype give false; e.g. "gif" with DOODLE is
     * false.
     */
    public boolean isMediaTypeCompatible(Category category, MODULE module, boolean staticIcon, boolean akanaIcon) {
        String mediatype = category != null ? category.getMediatype() : null;
        if (mediatype == null) {
            return false;
        }
        if (module == MODULE.STICKER) {
            if (!staticIcon && !akanaIcon) {
                return mediatype.equals(ALL) || mediatype.equals(PNG) || mediatype.equals(GIF);
            }
            return mediatype.equals(PNG) || mediatype.equals(ALL);
        }
        if (module == MODULE.DOODLE || module == MODULE.GREETING || module == MODULE.COLLAGE
                || module == MODULE.KLIPPY) {
            return mediatype.equals(PNG) || mediatype.equals(ALL);
        }
        if (module == MODULE.LIFIE || module == MODULE.DISCOVER_ME) {
            return mediatype.equals(GIF) || mediatype.equals(ALL);
        }
        if (module == MODULE.CAMERA || module == MODULE.IMAGE_FACE_DETECTION || module == MODULE.KOMIME) {
            return mediatype.equals(PNG) || mediatype.equals(ALL);
        }
        return false;
    }

    /**
     * CAMERA and GALLERY keep "Photo Message"; IMAGE_FACE_DETECTION, DISCOVER_ME and NONE get an
     * empty string from the default branch.
     */
    public String getModuleName(MODULE module) {
        String moduleName = "Photo Message";
        switch (module) {
            case LIFIE:
                moduleName = "Lifie";
                break;
            case STICKER:
                moduleName = "Sticker";
                break;
            case DOODLE:
                moduleName = "Doodle";
                break;
            case CAMERA:
            case GALLERY:
                break;
            case GREETING:
                moduleName = "Greeting";
                break;
            case COLLAGE:
                moduleName = "Collage";
                break;
            case KLIPPY:
                moduleName = "Gif";
                break;
            case KOMIME:
                moduleName = "Komime";
                break;
            case TEXT_TEMPLATE:
                moduleName = "TextTemplate";
                break;
            default:
                moduleName = "";
                break;
        }
        return moduleName;
    }

    /**
     * The same file getLanguageListOfCanvass reads through its own literal path.
     */
    public String getCanvasTempFilePath() {
        return FolderDirectories.get_NGAGE_TEMP_SVGSTRUCTURE_FOLDER() + "/canvas.txt";
    }

    public List<DeleteModel_background> loadList(String path, MODULE module, boolean staticIcon, boolean akanaIcon, String typeId) {
        // No GIF file is required.
        return loadList(path, module, staticIcon, akanaIcon, typeId, false);
    }

    /**
     * Scans path/<category>/<asset> and builds one model per readable asset folder. Each model
     * holds its parsed decoration, thumb path, color flag and a not-supported message, which is
     * null when the asset fits the module. Assets whose JSON can't be parsed are still listed.
     */
    public List<DeleteModel_background> loadList(String path, MODULE module, boolean staticIcon, boolean akanaIcon, String typeId, boolean isGifRequired) {
        List<DeleteModel_background> listBackground = new ArrayList<>();
        File rootDir = new File(path);
        if (rootDir.exists() && rootDir.isDirectory()) {
            for (File categoryDir : rootDir.listFiles()) {
                if (categoryDir.canRead() && categoryDir.exists() && categoryDir.isDirectory()) {
                    String absolutePath = categoryDir.getAbsolutePath();
                    File categoryFolder = new File(absolutePath);
                    if (categoryFolder.exists() && rootDir.isDirectory()) {
                        for (File assetDir : categoryFolder.listFiles()) {
                            if (assetDir.canRead() && assetDir.exists() && assetDir.isDirectory()) {
                                String assetPath = assetDir.getAbsolutePath();
                                // info is null when the asset's JSON is missing or unusable; the
                                // next call then throws, the exception is logged and imagePath is
                                // left null.
                                DecorationInfo info = getinstance().parseSvgInfoJson(assetPath);
                                // Resolves thumb with whatever extension getImagePathFromExtension
                                // finds.
                                String thumbPath = UtilFunctions.getInstance()
                                        .getImagePathFromExtension(assetPath + "/thumb");
                                String definedColor = null;
                                String imagePath;
                                try {
                                    imagePath = assetPath + "/" + info.getDecoration_name();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    new HandleException().writeAssetLog(e);
                                    imagePath = null;
                                }
                                DeleteModel_background model_background = new DeleteModel_background();
                                model_background.setTypeId(typeId);
                                model_background.setImagePath(imagePath);
                                model_background.setThumbPath(thumbPath);
                                model_background.setDecorationInfo(info);
                                if (info != null) {
                                    definedColor = info.getUser_defined_color();
                                }
                                model_background.setdefinedcolorvalue(definedColor);
                                model_background.setNotSupportedAlertMsg(isSupportedAsset(info, module, staticIcon, akanaIcon,
                                        isGifRequired, assetPath));
                                listBackground.add(model_background);
                            }
                        }
                    }
                }
            }
        }
        return listBackground;
    }

    /**
     * Returns the alert message when the asset can't be used in the module, otherwise null.
     */
    public String isSupportedAsset(DecorationInfo info, MODULE module, boolean staticIcon, boolean akanaIcon, boolean isGifRequired, String assetPath) {
        // The GIF-file check runs first, and a later module check can replace its message.
        // Example: LIFIE with is_gif "0" gives the Lifie message, and GREETING with is_gif "1" and
        // no GIF file gives the Greeting message. With info null only the GIF-file check applies;
        // TEXT_TEMPLATE, IMAGE_FACE_DETECTION and NONE have no module check.
        String alertMsg = null;
        if (isGifRequired) {
            // The expected GIF is named after the asset folder, e.g. .../17 gives .../17/17.gif.
            String gifPath = assetPath + "/" + assetPath.substring(assetPath.lastIndexOf("/") + 1) + ".gif";
            if (!new File(gifPath).exists()) {
                alertMsg = Constants.APP_NAME + " not Supported this media type";
            }
        }
        if (module == MODULE.STICKER) {
            // STICKER rejects animations only when a static or akana flag is set; without flags
            // every asset passes.
            if ((staticIcon || akanaIcon) && info != null && info.getIs_gif() != null && info.getIs_gif().equals("1")) {
                alertMsg = "Animations cannot be added to this Sticker.";
            }
        } else if (module == MODULE.GREETING) {
            if (info != null && info.getIs_gif() != null && info.getIs_gif().equals("1")) {
                alertMsg = "Animations cannot be added in Greeting.";
            }
        } else if (module == MODULE.LIFIE) {
            if (info != null && (info.getIs_gif() == null || !info.getIs_gif().equals("1"))) {
                alertMsg = "Only animations can be added in Lifie.";
            }
        } else if (module == MODULE.DISCOVER_ME) {
            if (info != null && (info.getIs_gif() == null || !info.getIs_gif().equals("1"))) {
                alertMsg = "Only animations can be added in Discover me.";
            }
        } else if (module == MODULE.KOMIME) {
            if (info != null && info.getIs_gif() != null && info.getIs_gif().equals("1")) {
                alertMsg = "Animations cannot be added in Komime.";
            }
        } else if (module == MODULE.DOODLE) {
            if (info != null && info.getIs_gif() != null && info.getIs_gif().equals("1")) {
                alertMsg = "Animations cannot be added in Doodle.";
            }
        } else if (module == MODULE.CAMERA) {
            if (info != null && info.getIs_gif() != null && info.getIs_gif().equals("1")) {
                alertMsg = "Animations cannot be added in Camera Plus.";
            }
        } else if (module == MODULE.GALLERY) {
            if (info != null && info.getIs_gif() != null && info.getIs_gif().equals("1")) {
                alertMsg = "Animations cannot be added in Gallery image.";
            }
        } else if (module == MODULE.COLLAGE) {
            if (info != null && info.getIs_gif() != null && info.getIs_gif().equals("1")) {
                alertMsg = "Animations cannot be added in Kollage.";
            }
        } else if (module == MODULE.KLIPPY && info != null && info.getIs_gif() != null && info.getIs_gif().equals("1")) {
            alertMsg = "Animations cannot be added in Klippy.";
        }
        return alertMsg;
    }

    /**
     * Reads the cached <typeId>.txt and returns the languages of every category whose id equals
     * categoryId, ignoring case. A missing cache, a parse failure or a null categoryId is logged
     * and gives an empty list.
     */
    public ArrayList<LanguageInfoStickers> getLanguageListDecoration(String typeId, String categoryId) {
        ArrayList<LanguageInfoStickers> listLanguage = new ArrayList<>();
        List<Category> listCategory = new ArrayList<>();
        String resp = UtilFunctions.getInstance()
                .readFile(FolderDirectories.get_NGAGE_TEMP_SVGSTRUCTURE_FOLDER() + File.separator + typeId + ".txt");
        try {
            JSONObject categoryInfo = UtilFunctions.getInstance().validateResponse(resp).getJSONObject("category_info");
            if (categoryInfo != null && categoryInfo.has("category")) {
                Object categoryObj = categoryInfo.get("category");
                if (categoryObj instanceof JSONObject) {
                    listCategory.add(parseCategory((JSONObject) categoryObj));
                } else if (categoryObj instanceof JSONArray) {
                    JSONArray categoryArr = (JSONArray) categoryObj;
                    for (int i = 0; i < categoryArr.length(); i++) {
                        listCategory.add(parseCategory((JSONObject) categoryArr.get(i)));
                    }
                }
            }
            if (listCategory.size() > 0) {
                for (int i = 0; i < listCategory.size(); i++) {
                    Category category = listCategory.get(i);
                    if (categoryId.equalsIgnoreCase(category.getCategory_id())) {
                        List<LanguageInfoStickers> language = category.getLanguage();
                        if (language != null) {
                            listLanguage.addAll(language);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            new HandleException().writeAssetLog(e);
        }
        return listLanguage;
    }

    /**
     * Returns the languages of the canvas entries in canvas.txt whose sub-category id matches,
     * ignoring case; a null id gives an empty list.
     */
    public ArrayList<LanguageInfoStickers> getLanguageListOfCanvass(String subcatId) {
        ArrayList<LanguageInfoStickers> listLanguage = new ArrayList<>();
        if (subcatId == null) {
            return listLanguage;
        }
        String resp = UtilFunctions.getInstance()
                .readFile(FolderDirectories.get_NGAGE_TEMP_SVGSTRUCTURE_FOLDER() + "/canvas.txt");
        ArrayList<CanvasInfo> listCanvasInfo = new ArrayList<>();
        try {
            JSONObject obj = UtilFunctions.getInstance().validateResponse(resp);
            // Only the array form of category is read; a single object gives nothing.
            if (obj.getJSONObject("doodle_strucutre").get("category") instanceof JSONArray) {
                JSONArray categoryArr = obj.getJSONObject("doodle_strucutre").getJSONArray("category");
                if (categoryArr.length() > 0) {
                    for (int i = 0; i < categoryArr.length(); i++) {
                        JSONObject categoryObj = categoryArr.getJSONObject(i);
                        // catid, catname, icon and description are required. A missing one throws,
                        // and because matching happens after the loop, the whole call then returns
                        // an empty list.
                        String subcatid = categoryObj.getString("catid");
                        CanvasInfo canvasInfo = new CanvasInfo();
                        canvasInfo.setName(categoryObj.getString("catname"));
                        canvasInfo.setImage(categoryObj.getString("icon"));
                        String description = categoryObj.getString("description");
                        canvasInfo.setSubcat_id(subcatid);
                        canvasInfo.setCat_id("8");
                        canvasInfo.setDescription(description);
                        ArrayList<LanguageInfoStickers> lang = null;
                        if (categoryObj.has("language")) {
                            Object languageObj = categoryObj.get("language");
                            lang = new ArrayList<>();
                            if (languageObj instanceof JSONObject) {
                                lang.add(ProductManagerHelper.getinstance().parselanguageInfosticker((JSONObject) languageObj));
                            } else {
                                JSONArray languageArr = (JSONArray) languageObj;
                                for (int j = 0; j < languageArr.length(); j++) {
                                    JSONObject language = (JSONObject) languageArr.get(j);
                                    lang.add(ProductManagerHelper.getinstance().parselanguageInfosticker(language));
                                }
                            }
                        }
                        canvasInfo.setLanguage(lang);
                        listCanvasInfo.add(canvasInfo);
                    }
                }
            }
            if (listCanvasInfo.size() > 0) {
                for (int i = 0; i < listCanvasInfo.size(); i++) {
                    CanvasInfo canvasInfo = listCanvasInfo.get(i);
                    if (subcatId.equalsIgnoreCase(canvasInfo.getSubcat_id())) {
                        List<LanguageInfoStickers> language = canvasInfo.getLanguage();
                        if (language != null) {
                            listLanguage.addAll(language);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            new HandleException().writeAssetLog(e);
        }
        return listLanguage;
    }

    public List<Category> getDownloadedCategory(Context context, String typeId) {
        // With firstCategoryId 0, only a category whose id is 0 moves to the front.
        return getDownloadedCategory(context, 0, typeId, false);
    }

    public List<Category> getDownloadedCategory(Context context, String typeId, boolean isGifOnly) {
        return getDownloadedCategory(context, 0, typeId, isGifOnly);
    }

    public List<Category> getDownloadedCategory(Context context, int firstCategoryId, String typeId) {
        return getDownloadedCategory(context, firstCategoryId, typeId, false);
    }

    /**
     * Lists the categories that have a downloaded asset; the category with firstCategoryId is put first.
     */
    public List<Category> getDownloadedCategory(Context context, int firstCategoryId, String typeId, boolean isGifOnly) {
        // Walks <SVG-structure folder>/<typeId>/<category>/<subscription>/<asset> and reads each
        // asset's <asset>.json. It keeps the categories named there that are also saved in
        // DecorationCategoryManager, taking the saved name, description and media type and using
        // the asset's thumb_icon as the icon.
        List<Category> listCategory = new ArrayList<>();
        String typePath = FolderDirectories.get_NGAGE_FOLDER_SVG_STRUCTURE() + "/" + typeId;
        File[] categoryFolders = new File(typePath).listFiles();
        if (categoryFolders != null) {
            for (File categoryFolder : categoryFolders) {
                File[] subscriptionFolders = categoryFolder.listFiles();
                if (subscriptionFolders != null) {
                    // the remaining assets of a folder are skipped once a category was found
                    boolean isFound = false;
                    for (File subscriptionFolder : subscriptionFolders) {
                        File[] assetFolders = subscriptionFolder.listFiles();
                        if (assetFolders != null) {
                            for (File assetFolder : assetFolders) {
                                if (isFound) {
                                    continue;
                                }
                                try {
                                    String assetPath = assetFolder.getAbsolutePath() + "/" + assetFolder.getName();
                                    String iconPath = UtilFunctions.getInstance()
                                            .getImagePathFromExtension(assetFolder.getAbsolutePath() + "/thumb_icon");
                                    // In GIF-only mode, assets without <asset>.gif are skipped
                                    // before any reading.
                                    if (isGifOnly && !new File(assetPath + ".gif").exists()) {
                                        continue;
                                    }
                                    String json = UtilFunctions.getInstance().readFile(assetPath + ".json");
                                    BaseResponse response = new BaseResponse();
                                    response.setResult(json);
                                    boolean isTypeParsed = false;
                                    // Parsed with isShowAll and no module; the response has no
                                    // asset-change flag, so nothing is cached.
                                    for (SVGStructureInfo info : parseDecorationType(response, true)) {
                                        if (isTypeParsed) {
                                            continue;
                                        }
                                        boolean isCategoryAdded = false;
                                        for (Category category : info.getListCategory()) {
                                            if (isCategoryAdded) {
                                                continue;
                                            }
                                            // A non-numeric category id throws, and the catch
                                            // below skips that asset.
                                            int categoryId = Integer.valueOf(category.getCategory_id());
                                            // A new manager is built for each category and
                                            // searched for the first entry with the same id,
                                            // ignoring case.
                                            List<Category> listManager = new DecorationCategoryManager(context, typeId);
                                            Category savedCategory = null;
                                            boolean isMatched = false;
                                            int size = listManager.size();
                                            for (int j = 0; j < size; j++) {
                                                if (!isMatched) {
                                                    Category managerCategory = listManager.get(j);
                                                    if (managerCategory != null && managerCategory.getCategory_id()
                                                            .equalsIgnoreCase(category.getCategory_id())) {
                                                        savedCategory = managerCategory;
                                                        isMatched = true;
                                                    }
                                                }
                                            }
                                            if (savedCategory != null) {
                                                category.setIs_gif(savedCategory.getIs_gif());
                                                category.setMediatype(savedCategory.getMediatype());
                                                category.setCategory_name(savedCategory.getCategory_name());
                                                category.setDescription(savedCategory.getDescription());
                                                category.setTypeName(info.getType_name());
                                                category.setKey(info.getKey());
                                                category.setCategory_icon_path(iconPath);
                                                // The category whose id equals firstCategoryId goes
                                                // to index 0, e.g. firstCategoryId 12 puts category
                                                // "12" first.
                                                if (firstCategoryId == categoryId) {
                                                    listCategory.add(0, category);
                                                } else {
                                                    listCategory.add(category);
                                                }
                                                isCategoryAdded = true;
                                            }
                                        }
                                        isTypeParsed = true;
                                    }
                                    // The test is on the whole result, so once any category has
                                    // been found, each later folder also stops after its first
                                    // asset that reaches this point.
                                    if (listCategory.size() > 0) {
                                        isFound = true;
                                    }
                                } catch (Exception e) {
                                    // Errors are printed and only that asset is skipped.
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }
        return listCategory;
    }

    private void getCanvasData(MediaApiConfig.Configuration mediaConfig, final Activity context, final BaseResponse bResp,
            final CanvasHelper canvashelper) {
        // Request type for the canvas category list; loadCanvas has already set the key "dbng".
        mediaConfig.setType("Assets/asset_categoryv1");
        ApiInteractor apiInteractor = ApiFactory.getApiInteractor(mediaConfig.configure());
        if (apiInteractor != null) {
            apiInteractor.setCallback(new ApiCallback() {
                @Override
                public void onSuccess(Object t) {
                    // The reply is marked fresh so showResultCanvas writes canvas.txt; whether it
                    // is delivered depends on the load-background flag set by loadCanvas.
                    if (t != null) {
                        bResp.setisassetchange(true);
                        bResp.setResult(String.valueOf(t));
                        showResultCanvas(bResp, context, canvashelper, false);
                    }
                }

                // Failures give canvashelper no callback.
                @Override
                public void onError(Object t) {

                }
            });
            ApiFactory.requestApi(apiInteractor);
        }
    }

}
