/*
 * Loads the GIF category list from the asset service and turns its JSON into Category objects. It
 * also builds Category lists from sticker and SVG-structure packs already on the device. In
 * loadGiffyCategory, a first-page load with no refresh and no search returns the cached temp file
 * straight away when it parses. The first such cached load on this instance then starts a silent
 * network reload that rewrites the cache. Other loads go to the network, and showResultCategory
 * parses each reply. The singleton keeps isLaunchGiffy and the label fields across calls.
 */
package yw.wemet.ngageapp.giffy;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.FileManager.FileUtil;
import yw.wemet.ngageapp.RestMethods;
import yw.wemet.ngageapp.doodleplus.SVGStructureHelper;
import yw.wemet.ngageapp.giffy.model.Category;
import yw.wemet.ngageapp.model.BaseResponse;
import yw.wemet.ngageapp.model.Subcat;
import yw.wemet.ngageapp.model.helper.ProductManagerHelper;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.HandleException;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.webservices.NgageFacade;
import yw.wemet.ngageapp.webservices.WebServiceTask;

/**
 * Holds no category data itself; the only state kept between calls is the launch flag and the two
 * labels filled from the language table.
 */
public class GiffyMakerHelper {
    String networkMsg, netwrkisuLbl;
    /**
     * Built lazily by getinstance(), so every caller shares the same isLaunchGiffy flag and
     * labels.
     */
    private static GiffyMakerHelper _GiffyManager;
    /**
     * Starts true and is cleared by the first cached load, so at most one background reload runs
     * per instance.
     */
    private boolean isLaunchGiffy = true;


    public static GiffyMakerHelper getinstance() {
        if (_GiffyManager == null)
            _GiffyManager = new GiffyMakerHelper();
        return _GiffyManager;
    }




    /**
     * onResponse receives the parsed list, which is null when the service returned no output.
     * onError is used only when no network is available.
     */
    public interface GiffyCategoryListner {
        void onResponse(List<Category> listCategory);

        void onError();
    }

    /**
     * A non-empty offset other than "0" makes the load partial, so it bypasses the cache.
     */
    public void loadGiffyCategory(Activity context, GiffyCategoryListner helper, String offset) {
        loadGiffyCategory(context, false, helper, null, offset, null);
    }

    /**
     * isRefresh is forwarded; a non-refresh load serves a cached file, if present, first.
     */
    public void loadGiffyCategory(Activity context, boolean isRefresh, GiffyCategoryListner helper) {
        loadGiffyCategory(context, isRefresh, helper, null, null, null);
    }


    /**
     * tabId and isRefresh are forwarded; the request carries the tab, and a refresh skips the cache.
     */
    public void loadGiffyCategory(Activity context, boolean isRefresh, GiffyCategoryListner helper, String tabId) {
        loadGiffyCategory(context, isRefresh, helper, tabId, null, null);
    }


    public void loadGiffyCategory(final Activity context, final boolean isRefresh, final GiffyCategoryListner helper, String tabId, String offset, String searchby) {
        final BaseResponse bResp = new BaseResponse();
        // The same cache file is used for every tab; later pages and search loads neither read
        // nor write it.
        final String filepath = FolderDirectories.get_NGAGE_TEMP_GIFFY_FOLDER() + File.separator + "Giffy_" + ".txt";
        // Example: offset "20" gives true, and so does any non-empty searchby. Offset "0" or null
        // with no search gives false, so that load may use the cache.
        final boolean isPartial = (offset != null && offset.length() > 0 && !offset.equals("0")) || (searchby != null && searchby.length() > 0);
        WebServiceTask.WebServiceCallback webServiceCallback = new WebServiceTask.WebServiceCallback() {
            @Override
            public void processResult(Object output) {
                List<Category> listCategory;
                try {
                    listCategory = null;
                    if (output != null) {
                        String qSearchResultStr = String.valueOf(output);

                        bResp.setResult(qSearchResultStr);
                        bResp.setisassetchange(true);
                        // A refresh or partial reply is marked as a refresh, which stops
                        // showResultCategory from writing it to the cache file. Only full
                        // first-page replies overwrite the cache.
                        bResp.setRefresh(isRefresh || isPartial);
                        listCategory = showResultCategory(bResp, context, filepath);
                    }
                    // A background reload updates only the cache, because the caller already got
                    // the cached list; otherwise the listener is called even with a null list. If
                    // an exception is thrown in this callback, it is logged and the listener is
                    // not called.
                    if (!bResp.isLoadBackground())
                        helper.onResponse(listCategory);
                } catch (Exception ex) {
                    PrintUtil.printStackTrace(ex);
                    new HandleException().writeAssetLog(ex);

                }

            }
        };
        File file = new File(filepath);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int mLanguageType = prefs.getInt("LangCode", 0);
        DBOpenHelper db = new DBOpenHelper(context);
        // Labels come from language page "25" for the saved language code, with English text when
        // a key is missing.
        HashMap<String, String> languageData = db.getLanguageForPage("25", mLanguageType);
        if (languageData != null && languageData.containsKey("netwrkisuLbl")) {
            netwrkisuLbl = languageData.get("netwrkisuLbl");
        } else
            netwrkisuLbl = "Network Issue";
        if (languageData != null && languageData.containsKey("nointrntcontyLbl")) {
            networkMsg = languageData.get("nointrntcontyLbl");
        } else
            networkMsg = "No internet connectivity.";

        if (UtilFunctions.getInstance().isNetworkAvailable(
                context)) {
            String[] url = UtilFunctions.getInstance()
                    .getAssetUrl(context);
            List<NameValuePair> basePayload = new ArrayList<>();
            basePayload = RestMethods.getinstance().commonpaylod(context, UtilFunctions.getInstance().getUserId(
                    MainApp.getInstance()));
            basePayload.add(new BasicNameValuePair("key", "gify"));
            if (tabId != null && tabId.length() > 0) {
                basePayload.add(new BasicNameValuePair("tab", tabId));
            }
            // The offset is sent only when searchby is null. So any non-null searchby, even an
            // empty one, drops the offset from the payload.
            if (offset != null && offset.length() > 0 && searchby == null) {
                basePayload.add(new BasicNameValuePair("offset", offset));
            }
            if (searchby != null && searchby.length() > 0) {
                basePayload.add(new BasicNameValuePair("searchby", searchby));
            }
            if (isRefresh) {
                basePayload.add(new BasicNameValuePair("refresh", "1"));
            }


            String request_url = url[0] + "Assets/asset_categoryv1";

            // The cache is read only for a first-page, non-refresh, non-search load whose file
            // exists.
            if (file.exists() && !isRefresh && !isPartial) {
                String fileResult = UtilFunctions.getInstance().readFile(filepath);
                JSONObject finalSearch;
                finalSearch = UtilFunctions.getInstance().validateResponse(fileResult);
                // If the cached text does not validate, it is copied to the asset log folder under
                // the same file name (unless a copy is already there). The file is then deleted
                // and the list is fetched from the network instead.
                if (finalSearch == null) {
                    File fileTempMessageLog = new File(FolderDirectories.get_NGAGE_FOLDER_LOG_ASSET() + File.separator + Uri.parse(file.getAbsolutePath()).getLastPathSegment());
                    if (!fileTempMessageLog.exists())
                        FileUtil.copyFile(file, fileTempMessageLog);

                    file.delete();
                    NgageFacade.getInstance().getActivityRestResult(request_url, basePayload,
                            context, webServiceCallback);
                } else {
                    // setisassetchange(false) keeps showResultCategory from writing the same
                    // cached text back to the file.
                    bResp.setResult(fileResult);
                    bResp.setisassetchange(false);
                    String result = bResp.getResult();
                    List<Category> listCategory = showResultCategory(bResp, context, filepath);
                    helper.onResponse(listCategory);
                    // The cached list is handed over first; the background reload runs only on the
                    // first cached load of this instance.
                    if (isLaunchGiffy) {
                        isLaunchGiffy = false;
                        bResp.setLoadBackground(true);
                        NgageFacade.getInstance().getActivityRestResult(request_url, basePayload,
                                context, webServiceCallback);
                    }
                }


            } else {
                NgageFacade.getInstance().getActivityRestResult(request_url, basePayload,
                        context, webServiceCallback);
            }

        } else {
            // With no network, the listener is told first and then a modal alert shows the
            // network-issue label as both title and message.
            helper.onError();
            UtilFunctions.getInstance().showModAlert(context, netwrkisuLbl, netwrkisuLbl, "\ue960");

        }
    }

    /**
     * Returns an empty list when the reply has no "category" key, and a one-element list when
     * "category" is a single object instead of an array. On any exception, the error is logged and
     * the categories parsed so far are returned.
     */
    public ArrayList<Category> showResultCategory(BaseResponse result, Activity context, String filepath) {
        ArrayList<Category> arrayList = new ArrayList<>();
        boolean isassetchange = false;
        if (result != null && result.isassetchange())
            isassetchange = true;
        String resultString = result.getResult();
        JSONObject obj_category;
        try {
            obj_category = UtilFunctions.getInstance().validateResponse(resultString);
            if (obj_category.has("category")) {
                // The cache is written only for a network reply (asset changed) that is not marked
                // as a refresh. Cached text and refresh or partial pages never reach the file.
                if (isassetchange && !result.isRefresh()) {
                    UtilFunctions.getInstance().writeFile(filepath, String.valueOf(resultString), false);
                }
                Object obj_Category = obj_category.get("category");
                if (obj_Category instanceof JSONObject) {
                    JSONObject jObj = (JSONObject) obj_Category;
                    Category category = parseCategory(jObj);
                    arrayList.add(category);
                } else if (obj_Category instanceof JSONArray) {
                    JSONArray jsonarray = (JSONArray) obj_Category;
                    for (int i = 0; i < jsonarray.length(); i++) {
                        // Each array element must be a JSON object; any other element throws and
                        // ends parsing with a partial list.
                        JSONObject jObj = (JSONObject) jsonarray.get(i);
                        Category category = parseCategory(jObj);
                        arrayList.add(category);
                    }
                }
            }
        } catch (Exception ex) {
            PrintUtil.printStackTrace(ex);
            new HandleException().writeAssetLog(ex);

        }
        return arrayList;
    }

    /**
     * Each missing key leaves the matching field null; a key that is present is read with
     * getString.
     */
    public Category parseCategory(JSONObject jObj) throws JSONException {
        Category category = new Category();
        String catName = jObj.has("category_name") ? jObj.getString("category_name") : null;
        String catIconPath = jObj.has("category_icon_path") ? jObj.getString("category_icon_path") : null;
        String catId = jObj.has("cat_id") ? jObj.getString("cat_id") : null;
        String typeId = jObj.has("type_id") ? jObj.getString("type_id") : null;
        String type_keywords = jObj.has("type_keywords") ? jObj.getString("type_keywords") : null;
        String type_name = jObj.has("type_name") ? jObj.getString("type_name") : null;
        category.setCategory_name(catName);
        category.setCategory_icon_path(catIconPath);
        category.setCat_id(catId);
        category.setType_id(typeId);
        category.setType_keywords(type_keywords);
        category.setType_name(type_name);

        return category;
    }

    /**
     * Reads category_info.version from the cached file. It returns "0" when the file is absent,
     * when either key is missing, or when reading or parsing throws.
     */
    public String getVersionFromFile(String filepath) {
        String ver = "0";
        try {
            File file = new File(filepath);
            if (file.exists()) {
                String fileResult;
                fileResult = UtilFunctions.getInstance().readFile(
                        filepath);
                JSONObject finalSearch;
                finalSearch = UtilFunctions.getInstance()
                        .validateResponse(fileResult);
                if (finalSearch.has("category_info")) {
                    JSONObject jsonObject = finalSearch.getJSONObject("category_info");
                    if (jsonObject.has("version"))
                        ver = jsonObject.getString("version");
                }
            }
        } catch (Exception ex) {
            PrintUtil.printStackTrace(ex);
            new HandleException().writeAssetLog(ex);
        }
        return ver;
    }

    /**
     * "stng" maps to the sticker folder plus stickerCatname. The six SVG-structure keys map to the
     * SVG folder plus nongCatName and nongSubCatName, as in <svg folder>/A/B for "bgng", "A", "B".
     * Any other type gives null, and a null type throws NullPointerException in the switch.
     */
    public String getFolderPath(String decorationType, String stickerCatname, String nongCatName, String nongSubCatName) {
        String folderPath = null;
        switch (decorationType) {
            case "stng":
                folderPath = FolderDirectories.get_NGAGE_FOLDER_STICKER() + File.separator + stickerCatname;
                break;
            case "nong":
            case "eyeng":
            case "bgng":
            case "lang":
            case "spng":
            case "deng":
                folderPath = FolderDirectories.get_NGAGE_FOLDER_SVG_STRUCTURE() + File.separator + nongCatName + File.separator + nongSubCatName;
                break;

        }
        return folderPath;
    }

    /**
     * Downloaded sticker subcategories come first, keyed "stng" with type_id set to the sticker
     * category id and cat_id set to the subcategory id. Then come SVG-structure categories for
     * each entry in the SVG folder, with type_id set to that entry's name. GifieAdapter reads
     * these fields back when a row is tapped.
     */
    public List<Category> getDownloadedCategory(Context context) {
        List<Category> list = new ArrayList<>();
        List<Subcat> arstrcks = ProductManagerHelper.getinstance().getDownloadedCategory(false, true);
        for (Subcat subcat : arstrcks) {
            Category category = createCategory(subcat.getSubcat_icon_path(), "Stickers", subcat.getSubcat_nme(), "stng", String.valueOf(subcat.getSubcat_cat_id()), String.valueOf(subcat.getSubcat_id()));
            list.add(category);
        }
        File folder = new File(FolderDirectories.get_NGAGE_FOLDER_SVG_STRUCTURE());
        if (folder.exists()) {
            File[] arr_file = folder.listFiles();
            for (File file : arr_file) {
                String catname = file.getName();
                List<yw.wemet.ngageapp.doodleplus.Category> listNongCategory = SVGStructureHelper.getinstance().getDownloadedCategory(context, catname, true);
                for (yw.wemet.ngageapp.doodleplus.Category category : listNongCategory) {
                    // Categories without a key are left out, since no store screen can be chosen
                    // for them.
                    if (category.getKey() == null)
                        continue;

                    Category category1 = createCategory(category.getCategory_icon_path(), category.getTypeName(), category.getCategory_name(), category.getKey(), catname, category.getCategory_id());
                    list.add(category1);
                }

            }
        }

        return list;
    }

    /**
     * The parameter order differs from the setters: type_keywords holds the decoration key, and
     * category_id is stored as cat_id.
     */
    public Category createCategory(String icon_path, String type_name, String category_name, String type_keywords, String type_id, String category_id) {
        Category category = new Category();
        category.setCategory_icon_path(icon_path);
        category.setType_name(type_name);
        category.setCategory_name(category_name);
        category.setType_keywords(type_keywords);
        category.setType_id(type_id);
        category.setCat_id(category_id);
        return category;
    }


}
