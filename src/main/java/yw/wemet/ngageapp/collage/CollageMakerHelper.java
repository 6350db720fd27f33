/*
 * Serves the collage asset screens. Every loadCollageCategory overload ends in loadCategory, which
 * gets the category reply through loadAssetCategory, parses banners and categories from it,
 * records the categories in KollageKlippyCategoryManager and hands them to the listener.
 * loadAssetCategory answers from a cached reply file when it can and otherwise calls
 * requestCategory, which posts to the asset server and rewrites the cache. Master lists go the
 * same way through loadMaster, and showResultMaster maps a reply onto a Collage. The singleton's
 * refreshedKeys list is the only state kept between calls.
 */
package yw.wemet.ngageapp.collage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.google.gson.Gson;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.RestMethods;
import yw.wemet.ngageapp.chats.LanguageInfoStickers;
import yw.wemet.ngageapp.collage.model.Category;
import yw.wemet.ngageapp.collage.model.Master;
import yw.wemet.ngageapp.komime.model.Komime;
import yw.wemet.ngageapp.model.BannerInfo;
import yw.wemet.ngageapp.model.BaseResponse;
import yw.wemet.ngageapp.model.category_manager.KollageKlippyCategoryManager;
import yw.wemet.ngageapp.model.helper.ProductManagerHelper;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.HandleException;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.webservices.NgageFacade;
import yw.wemet.ngageapp.webservices.WebServiceTask;

/**
 * Loads and reads Kollage (photo collage, key "cong") and Klippy (gif collage, key "klng")
 * assets: the category list from the asset server (cached in a temp file per key), the masters of
 * one category, and the master JSON of downloaded assets, which lie in
 * FolderDirectories.get_NGAGE_FOLDER_COLLAGE()/catId/masterId/masterId.json. Also picks the photos
 * put into collage cells.
 */
public class CollageMakerHelper {

    public static final String KEY_KOLLAGE = "cong";
    public static final String KEY_KLIPPY = "klng";

    /**
     * Created on the first getinstance call and then kept for the life of the process.
     */
    private static CollageMakerHelper _CollageMakerHelper;
    /** Cache files whose list was already refreshed in the background in this process. */
    private final List<String> refreshedKeys = new ArrayList<>();

    public static CollageMakerHelper getinstance() {
        if (_CollageMakerHelper == null)
            _CollageMakerHelper = new CollageMakerHelper();
        return _CollageMakerHelper;
    }

    /**
     * Told the categories (with the list's publish_show value), the store banners, or that the
     * list could not be had.
     */
    public interface CollageCategoryListner {
        void onResponse(List<Category> listCategory, String publishShow);

        void onBannerLoadingComplete(List<BannerInfo> listBannerInfo);

        void onError();
    }

    /** Told the masters of a category for the store preview. */
    public interface CollageMasterListner {
        void onMasterLoadingComplete(Collage collage);
    }

    /** Told the raw asset category reply (the ResponseDetail object), or null when it failed. */
    public interface AssetResultListner {
        void onResult(JSONObject responseDetail);
    }

    public void loadCollageCategory(Activity context, CollageCategoryListner listner) {
        // Short form: the kind comes from the screen's intent, and a cached list is used when
        // there is one.
        loadCollageCategory(context, false, listner);
    }

    /**
     * Loads the Klippy categories when isGif, else the Kollage ones, in the languages langIds
     * (comma separated ids, "0" for the app language).
     */
    public void loadCollageCategory(Activity context, CollageCategoryListner listner, boolean isCollage,
                                    boolean isGif, String langIds) {
        // isCollage is not used; only isGif picks the key. No refresh is forced, so a cached reply
        // for these languages is shown first.
        loadCategory(context, isGif ? KEY_KLIPPY : KEY_KOLLAGE, false, langIds, listner);
    }

    /**
     * Loads the categories of the screen's asset kind (see getKey). A cached list is shown at once
     * (and refreshed once per process in the background); otherwise, or with isRefresh, the server
     * is asked. Without network and cache, onError is called.
     */
    public void loadCollageCategory(final Activity context, final boolean isRefresh, final CollageCategoryListner listner) {
        // With no language, tab, offset or search, the cache file is Category_<key>.txt.
        loadCategory(context, getKey(context), isRefresh, null, null, null, null, listner);
    }

    /** Loads the Klippy categories when isGif, else the Kollage ones (cached, or from the server when isRefresh). */
    public void loadCollageCategory(Activity context, boolean isRefresh, CollageCategoryListner listner,
                                    boolean isCollage, boolean isGif) {
        // isCollage is ignored here as well.
        loadCategory(context, isGif ? KEY_KLIPPY : KEY_KOLLAGE, isRefresh, null, null, null, null, listner);
    }

    /**
     * Loads one page of the store's Klippy (isGif) or Kollage categories: those of store tab tabId
     * from offset, or, when searchString is given, the ones matching it.
     */
    public void loadCollageCategory(Activity context, boolean isRefresh, CollageCategoryListner listner,
                                    boolean isCollage, boolean isGif, String tabId, String offset, String searchString) {
        // A non-null searchString, even an empty one, skips the cache and drops the offset from
        // the request.
        loadCategory(context, isGif ? KEY_KLIPPY : KEY_KOLLAGE, isRefresh, null, tabId, offset, searchString, listner);
    }

    private void loadCategory(final Activity context, final String key, boolean isRefresh, String langIds,
                              final CollageCategoryListner listner) {
        loadCategory(context, key, isRefresh, langIds, null, null, null, listner);
    }

    private void loadCategory(final Activity context, final String key, boolean isRefresh, String langIds,
                              String tabId, String offset, String searchby, final CollageCategoryListner listner) {
        loadAssetCategory(context, key, isRefresh, langIds, tabId, offset, searchby, new AssetResultListner() {
            @Override
            public void onResult(JSONObject responseDetail) {
                // A null detail means there was no usable cache and no network, or the reply
                // failed or was invalid; the listener then gets only onError.
                if (responseDetail == null) {
                    listner.onError();
                    return;
                }
                // Banners are reported before the categories, and only when the reply has at least
                // one.
                List<BannerInfo> banners = parseBanners(responseDetail);
                if (!banners.isEmpty()) {
                    listner.onBannerLoadingComplete(banners);
                }
                List<Category> list = parseCategories(responseDetail);
                // Categories are saved before onResponse, so the category manager already holds
                // them when the listener runs.
                saveCategories(context, key, list);
                // publish_show is null when the reply lacks it.
                listner.onResponse(list, responseDetail.optString("publish_show", null));
            }
        });
    }

    /**
     * Asks the asset server for the category list of key ("cong", "klng", "bong", ...), caching
     * the reply in a temp file per key. Shared by the Kollage, Klippy and Komime screens.
     */
    public void loadAssetCategory(final Context context, final String key, final boolean isRefresh, final String langIds,
                                  final AssetResultListner listner) {
        loadAssetCategory(context, key, isRefresh, langIds, null, null, null, listner);
    }

    /**
     * As above, for one page of a store tab (tabId, from offset) or a search (searchby). A page is
     * cached per tab and offset; search results are always asked for and never cached.
     */
    public void loadAssetCategory(final Context context, final String key, final boolean isRefresh, final String langIds,
                                  String tabId, String offset, String searchby, final AssetResultListner listner) {
        // An empty tabId counts as no tab, which matches requestCategory, where tab is only sent
        // when it is non-empty.
        final boolean isTab = tabId != null && tabId.length() > 0;
        final boolean isSearch = searchby != null;
        // Examples of cache names for key cong: no languages gives Category_cong.txt; langIds 1,2
        // gives Category_cong_1,2.txt; tab 3 at offset 20 gives Category_cong_3_20.txt, and a null
        // offset is written as 0.
        final String filepath = isSearch ? null : FolderDirectories.get_NGAGE_TEMP_COLLAGE_FOLDER() + File.separator + "Category_" + key
                + (langIds == null || "0".equals(langIds) ? "" : "_" + langIds)
                + (isTab ? "_" + tabId + "_" + (offset == null ? "0" : offset) : "") + ".txt";
        File file = filepath == null ? null : new File(filepath);
        boolean online = UtilFunctions.getInstance().isNetworkAvailable(context);
        // The cache is used when it exists and either no refresh was asked for or there is no
        // network; a refresh while online skips it and goes to the server.
        if (file != null && file.exists() && (!isRefresh || !online)) {
            JSONObject cached = UtilFunctions.getInstance().validateResponse(UtilFunctions.getInstance().readFile(filepath));
            if (cached != null) {
                listner.onResult(cached);
                // After serving the cache, an online device fetches once per cache file per
                // process, with no listener, so the fresh reply only rewrites the file and shows
                // on the next load.
                if (online && !refreshedKeys.contains(filepath)) {
                    refreshedKeys.add(filepath);
                    requestCategory(context, key, false, langIds, tabId, offset, null, filepath, null);
                }
                return;
            }
            // A cache file that cannot be read or validated is deleted so it is not tried again;
            // the flow then falls through to the network path.
            file.delete();
        }
        // Offline with no usable cache, the listener gets null first, and then the user sees an
        // alert.
        if (!online) {
            listner.onResult(null);
            UtilFunctions.getInstance().showModAlert(context, "Network Issue", "No internet connectivity.", "\ue960");
            return;
        }
        requestCategory(context, key, isRefresh, langIds, tabId, offset, searchby, filepath, listner);
    }

    private void requestCategory(Context context, String key, boolean isRefresh, String langIds, String tabId,
                                 String offset, String searchby, final String filepath, final AssetResultListner listner) {
        // The common payload carries the user id; each extra field below is added only when it has
        // a value.
        List<NameValuePair> payload = RestMethods.getinstance().commonpaylod(context,
                UtilFunctions.getInstance().getUserId(MainApp.getInstance()));
        payload.add(new BasicNameValuePair("key", key));
        if (langIds != null && !"0".equals(langIds)) {
            payload.add(new BasicNameValuePair("lang_ids", langIds));
        }
        if (tabId != null && tabId.length() > 0) {
            payload.add(new BasicNameValuePair("tab", tabId));
        }
        // A search is one page from the start: it carries no offset.
        if (offset != null && offset.length() > 0 && searchby == null) {
            payload.add(new BasicNameValuePair("offset", offset));
        }
        if (searchby != null && searchby.length() > 0) {
            payload.add(new BasicNameValuePair("searchby", searchby));
        }
        // refresh=1 is sent only on an explicit refresh, never by the background fetch after a
        // cache hit.
        if (isRefresh) {
            payload.add(new BasicNameValuePair("refresh", "1"));
        }
        // The first entry of getAssetUrl is the base that the endpoint name is appended to.
        String url = UtilFunctions.getInstance().getAssetUrl(context)[0] + "Assets/asset_categoryv1";
        NgageFacade.getInstance().getActivityRestResult(url, payload, context, new WebServiceTask.WebServiceCallback() {
            @Override
            public void processResult(Object output) {
                JSONObject detail = null;
                if (output != null) {
                    // Only a reply that validateResponse accepts is cached, and the raw reply text
                    // is stored, so reading the cache goes through validateResponse again.
                    detail = UtilFunctions.getInstance().validateResponse(String.valueOf(output));
                    if (detail != null && filepath != null) {
                        UtilFunctions.getInstance().writeFile(filepath, String.valueOf(output), false);
                    }
                }
                // The background fetch passes a null listener, so only the cache file changes.
                if (listner != null) {
                    listner.onResult(detail);
                }
            }
        });
    }

    /** "klng" for the Klippy screens (started with isGif or catid 14), else "cong". */
    String getKey(Activity context) {
        Intent intent = context == null ? null : context.getIntent();
        // Either flag is enough; catid is compared as a string, so an integer extra of 14 does not
        // match.
        if (intent != null && (intent.getBooleanExtra("isGif", false) || "14".equals(intent.getStringExtra("catid")))) {
            return KEY_KLIPPY;
        }
        return KEY_KOLLAGE;
    }

    private List<BannerInfo> parseBanners(JSONObject detail) {
        List<BannerInfo> banners = new ArrayList<>();
        // banner_info may be one object or an array; any other type, or a missing key, gives an
        // empty list.
        Object obj = detail.opt("banner_info");
        try {
            if (obj instanceof JSONObject) {
                banners.add(ProductManagerHelper.getinstance().parseBannerInfo((JSONObject) obj));
            } else if (obj instanceof JSONArray) {
                JSONArray array = (JSONArray) obj;
                for (int i = 0; i < array.length(); i++) {
                    banners.add(ProductManagerHelper.getinstance().parseBannerInfo(array.getJSONObject(i)));
                }
            }
        } catch (JSONException e) {
            // A bad entry stops parsing but keeps the banners already added.
            PrintUtil.printStackTrace(e);
        }
        return banners;
    }

    /** The categories under "category" (one object or an array); empty when there are none. */
    public List<Category> parseCategories(JSONObject detail) {
        List<Category> list = new ArrayList<>();
        Object obj = detail.opt("category");
        try {
            if (obj instanceof JSONObject) {
                list.add(parseCategory((JSONObject) obj));
            } else if (obj instanceof JSONArray) {
                JSONArray array = (JSONArray) obj;
                for (int i = 0; i < array.length(); i++) {
                    list.add(parseCategory(array.getJSONObject(i)));
                }
            }
        } catch (Exception e) {
            // Any failure keeps the categories parsed so far, logs the error and writes an asset
            // log entry.
            PrintUtil.printStackTrace(e);
            new HandleException().writeAssetLog(e);
        }
        return list;
    }

    /** One category as its JSON gives it (cat_id, cat_name, cat_icon, publish, flag, ...). */
    public Category parseCategory(JSONObject json) {
        // Gson maps JSON keys onto Category fields by name; keys with no matching field are
        // ignored.
        return new Gson().fromJson(json.toString(), Category.class);
    }

    /**
     * The categories of a stored category reply of the screen's kind (the download gallery reply
     * in response); the file at filePath is not used.
     */
    public List<Category> showResultCategory(BaseResponse response, Activity context, String filePath, boolean isCollage) {
        // validateResponse gives null for a reply it rejects; then an empty list is returned and
        // nothing is saved.
        JSONObject detail = response == null ? null : UtilFunctions.getInstance().validateResponse(response.getResult());
        if (detail == null) {
            return new ArrayList<>();
        }
        List<Category> list = parseCategories(detail);
        saveCategories(context, isCollage ? KEY_KOLLAGE : KEY_KLIPPY, list);
        return list;
    }

    /** Remembers the categories of a key, so downloaded ones keep their names offline. */
    private void saveCategories(Context context, String key, List<Category> list) {
        KollageKlippyCategoryManager manager = new KollageKlippyCategoryManager(context, key);
        // Categories are pushed from last to first with false, skipping any without a cat_id; save
        // runs once after all pushes.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getCat_id() != null) {
                manager.push(list.get(i), false);
            }
        }
        manager.save();
    }

    public List<Category> getDownloadedCategory(CollageFragmentActivity context, boolean isCollage) {
        return getDownloadedCategory(context, -1, isCollage);
    }

    /**
     * The known categories of the kind that have assets on the device, the one with id catId (if
     * any) first.
     */
    public List<Category> getDownloadedCategory(CollageFragmentActivity context, int catId, boolean isCollage) {
        List<Category> list = new ArrayList<>();
        KollageKlippyCategoryManager manager = new KollageKlippyCategoryManager(context, isCollage ? KEY_KOLLAGE : KEY_KLIPPY);
        for (Category category : manager) {
            // A category counts as downloaded when its folder under the collage folder lists at
            // least one entry; a missing folder gives null and is skipped.
            String[] children = new File(FolderDirectories.get_NGAGE_FOLDER_COLLAGE(), category.getCat_id()).list();
            if (children == null || children.length == 0) {
                continue;
            }
            // catId is compared as text, e.g. 7 matches cat_id "7"; that category goes to index 0,
            // and the others keep the manager's order.
            if (String.valueOf(catId).equals(category.getCat_id())) {
                list.add(0, category);
            } else {
                list.add(category);
            }
        }
        return list;
    }

    /**
     * Loads the masters of category catId (Klippy when isGif, else Kollage) from the server for
     * the store preview, in the languages langIds ("0" for the app language) and store tab tabId.
     * A failed load gives an empty Collage.
     */
    public void loadCollageMaster(final Activity context, String catId, final CollageMasterListner listner,
                                  boolean isCollage, boolean isGif, String langIds, String tabId) {
        loadMaster(context, isGif ? KEY_KLIPPY : KEY_KOLLAGE, catId, langIds, tabId, new AssetResultListner() {
            @Override
            public void onResult(JSONObject detail) {
                // A failed request and an unreadable reply both give an empty Collage with empty
                // master, remove and language lists (its category list is left unset), so the
                // listener always gets a non-null value.
                Collage collage = detail == null ? null : showResultMaster(detail.toString());
                if (collage == null) {
                    collage = new Collage();
                    collage.setlistMaster(new ArrayList<Master>());
                    collage.setremovelist(new ArrayList<ChangeMaster>());
                    collage.setListLangInfoStkr(new ArrayList<LanguageInfoStickers>());
                }
                listner.onMasterLoadingComplete(collage);
            }
        });
    }

    /** Asks the asset server for the masters of category catId of key; null on failure. */
    public void loadMaster(Context context, String key, String catId, String langIds, String tabId,
                           final AssetResultListner listner) {
        List<NameValuePair> payload = RestMethods.getinstance().commonpaylod(context,
                UtilFunctions.getInstance().getUserId(MainApp.getInstance()));
        payload.add(new BasicNameValuePair("key", key));
        payload.add(new BasicNameValuePair("cat_id", catId));
        if (langIds != null && !"0".equals(langIds)) {
            payload.add(new BasicNameValuePair("lang_ids", langIds));
        }
        if (tabId != null && tabId.length() > 0) {
            payload.add(new BasicNameValuePair("tab", tabId));
        }
        String url = UtilFunctions.getInstance().getAssetUrl(context)[0] + "Assets/asset_masterv1";
        NgageFacade.getInstance().getActivityRestResult(url, payload, context, new WebServiceTask.WebServiceCallback() {
            @Override
            public void processResult(Object output) {
                // An invalid reply and a missing reply both give null to the listener.
                listner.onResult(output == null ? null : UtilFunctions.getInstance().validateResponse(String.valueOf(output)));
            }
        });
    }

    /**
     * Reads a master JSON ({"category": {..., "listMaster": [...]}, "language": [...]}) into a
     * Collage; null when it is missing or not readable.
     */
    public Collage showResultMaster(String json) {
        if (json == null || json.trim().length() == 0) {
            return null;
        }
        try {
            // The reply is mapped onto the Komime model, whose category and language fields carry
            // what a Collage needs; a reply without a category gives null.
            Komime item = new Gson().fromJson(json, Komime.class);
            if (item == null || item.getCategory() == null) {
                return null;
            }
            Collage collage = new Collage();
            ArrayList<Category> categories = new ArrayList<>();
            categories.add(item.getCategory());
            collage.setlistCategory(categories);
            List<Master> masters = item.getCategory().getListMaster();
            // The masters are copied into a new list, so changes to the Collage's list do not
            // touch the parsed category.
            collage.setlistMaster(masters == null ? new ArrayList<Master>() : new ArrayList<>(masters));
            collage.setremovelist(new ArrayList<ChangeMaster>());
            collage.setListLangInfoStkr(item.getLanguage() == null ? new ArrayList<LanguageInfoStickers>() : item.getLanguage());
            return collage;
        } catch (RuntimeException e) {
            // Gson reports malformed JSON as a runtime exception, which ends here and gives null.
            PrintUtil.printStackTrace(e);
            return null;
        }
    }

    /** The first master of a sticker's collage JSON (an object, or a string of one). */
    public Master showStickerResult(Object json) throws JSONException {
        // From an array only the first element is used, and an empty array throws JSONException to
        // the caller; anything else goes through String.valueOf, so a JSONObject is read as its
        // JSON text.
        String text = json instanceof JSONArray ? ((JSONArray) json).getJSONObject(0).toString() : String.valueOf(json);
        Collage collage = showResultMaster(text);
        if (collage == null || collage.getListMaster().isEmpty()) {
            return null;
        }
        return collage.getListMaster().get(0);
    }

    /** Deletes the asset folders; true when all of them are gone. */
    public boolean deleteCollageItems(ArrayList<String> listPaths) {
        boolean deleted = true;
        for (String path : listPaths) {
            File folder = new File(path);
            if (folder.exists()) {
                // Each folder is tried even after a failure, and &= keeps the result false once
                // any delete fails; folders that are already missing count as gone.
                deleted &= UtilFunctions.getInstance().deletePack(folder);
            }
        }
        return deleted;
    }

    /** True when a collage chat message is a Kollage (a picture), false for a Klippy (a gif). */
    public boolean isKollage(String message) {
        if (message == null) {
            return true;
        }
        try {
            JSONObject json = new JSONObject(message);
            String gif = json.optString("gif_path", "");
            // Any non-empty gif_path, or isGif true, marks a Klippy; e.g. {"isGif":true} gives
            // false, and a null message counts as a Kollage.
            return gif.length() == 0 && !json.optBoolean("isGif", false);
        } catch (JSONException e) {
            // Text that is not JSON is judged by whether it contains .gif in any case, e.g. a.GIF
            // gives false.
            return !message.toLowerCase().contains(".gif");
        }
    }

    /** The file path of a picked picture (a file: or media content: uri); null when unknown. */
    public String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file uri already holds the path; other uris are looked up in the media store's DATA
        // column.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        // Try-with-resources closes the cursor. A provider without a DATA column gives index -1
        // and so null, and a query failure is logged and also gives null.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (RuntimeException e) {
            PrintUtil.printStackTrace(e);
        }
        return null;
    }

    /**
     * Decodes the picture at uri, scaled down (by powers of two) to about the screen width unless
     * fullSize; null when it cannot be read.
     */
    public Bitmap decodeFileFromUri(Context context, Uri uri, boolean fullSize) {
        try {
            // A uri without a scheme is a bare path; it is turned into a file uri so the content
            // resolver can open it.
            if (uri.getScheme() == null) {
                // a plain path is a file
                uri = Uri.fromFile(new File(uri.getPath()));
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (!fullSize) {
                // The first pass reads only the size, without pixels; after it, a fresh Options
                // object carries just the sample size.
                options.inJustDecodeBounds = true;
                try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                    BitmapFactory.decodeStream(in, null, options);
                }
                int target = context.getResources().getDisplayMetrics().widthPixels;
                int sample = 1;
                // The sample doubles while halving once more still leaves both sides at least the
                // screen width. E.g. 4000x3000 on a 1080-wide screen: 2000x1500 passes (sample 2)
                // and 1000x750 fails, so 2000x1500 is decoded. If the bounds read fails, the sizes
                // are -1 and the sample stays 1.
                while (options.outWidth / (sample * 2) >= target && options.outHeight / (sample * 2) >= target) {
                    sample *= 2;
                }
                options = new BitmapFactory.Options();
                options.inSampleSize = sample;
            }
            // The stream is opened a second time because the bounds pass used up the first one.
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            // Any failure, including a null uri, is logged and gives null.
            PrintUtil.printStackTrace(e);
            return null;
        }
    }
}
