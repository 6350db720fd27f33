/*
 * A shared singleton front for Komime assets. Category and master loads go through
 * CollageMakerHelper under the asset key and come back on listener callbacks. Category results are
 * parsed into banners and categories, then pushed into a KomimeCategoryManager and saved before
 * the listener sees the list. Master results are read with Gson into a Komime. On the device side,
 * rearrangeCategory orders the tabs by which category folders hold files, and the face methods
 * list picture files by modification time. The inflate methods turn design-pixel layout strings
 * into scaled views through the small parsing helpers at the end.
 */
package yw.wemet.ngageapp.komime;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.collage.CollageMakerHelper;
import yw.wemet.ngageapp.collage.model.Category;
import yw.wemet.ngageapp.collage.model.Master;
import yw.wemet.ngageapp.doodleplus.EffectsFilter.gpuimage.GPUImage3x3TextureSamplingFilter;
import yw.wemet.ngageapp.komime.model.FaceData;
import yw.wemet.ngageapp.komime.model.ImageData;
import yw.wemet.ngageapp.komime.model.Komime;
import yw.wemet.ngageapp.komime.model.TextAreaData;
import yw.wemet.ngageapp.model.BannerInfo;
import yw.wemet.ngageapp.model.category_manager.KomimeCategoryManager;
import yw.wemet.ngageapp.model.helper.ProductManagerHelper;
import yw.wemet.ngageapp.personalizesticker.AutoResizeEditText;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * Komime (a face photo put on funny bodies, asset key "bong"): loads the categories and masters
 * from the asset server, reads the item JSON of downloaded assets
 * (FolderDirectories.get_NGAGE_FOLDER_KOMIME()/catId/itemId/itemId.json), keeps the user's face
 * pictures (FolderDirectories.get_NGAGE_FOLDER_KOMIME_FACES()) and builds the face and text views
 * laid over a body picture.
 */
public class KomimeHelper {

    public static final String KEY_KOMIME = "bong";
    private static final String RECENT_ICON = "https://assets.example/uploads/s3-icons/icons/recent.png";

    /**
     * Created lazily by getinstance on first use and kept for the rest of the process.
     */
    private static KomimeHelper _KomimeHelper;

    public static KomimeHelper getinstance() {
        if (_KomimeHelper == null)
            _KomimeHelper = new KomimeHelper();
        return _KomimeHelper;
    }

    /** Told the categories, the store banners, or that the list could not be had. */
    public interface KomimeCategoryListner {
        void onResponse(List<Category> listCategory);

        void onBannerLoadingComplete(List<BannerInfo> listBannerInfo);

        void onError();
    }

    /** Told the masters of a category for the store preview. */
    public interface KomimeMasterListner {
        void onMasterLoadingComplete(Komime komime);
    }

    public void loadKomimeCategory(Activity context, KomimeCategoryListner listner) {
        loadKomimeCategory(context, false, listner);
    }

    /** Loads the Komime categories in the languages langIds (comma separated, "0" for the app language). */
    public void loadKomimeCategory(Activity context, KomimeCategoryListner listner, String langIds) {
        loadCategory(context, false, langIds, listner);
    }

    /** Loads the Komime categories (cached, or from the server when isRefresh). */
    public void loadKomimeCategory(Activity context, boolean isRefresh, KomimeCategoryListner listner) {
        loadCategory(context, isRefresh, null, listner);
    }

    /**
     * Loads one page of the store's Komime categories: those of store tab tabId from offset, or,
     * when searchString is given, the ones matching it.
     */
    public void loadKomimeCategory(Activity context, boolean isRefresh, KomimeCategoryListner listner, String tabId,
                                   String offset, String searchString) {
        loadCategory(context, isRefresh, null, tabId, offset, searchString, listner);
    }

    private void loadCategory(Activity context, boolean isRefresh, String langIds, KomimeCategoryListner listner) {
        loadCategory(context, isRefresh, langIds, null, null, null, listner);
    }

    /**
     * All public category loads end here; language or paging values a caller does not give are
     * passed on as null.
     */
    private void loadCategory(final Activity context, boolean isRefresh, String langIds, String tabId, String offset,
                              String searchby, final KomimeCategoryListner listner) {
        CollageMakerHelper.getinstance().loadAssetCategory(context, KEY_KOMIME, isRefresh, langIds, tabId, offset, searchby,
                new CollageMakerHelper.AssetResultListner() {
                    @Override
                    public void onResult(JSONObject responseDetail) {
                        // A null response means the load failed: only onError is called, with no
                        // banner or category callback.
                        if (responseDetail == null) {
                            listner.onError();
                            return;
                        }
                        List<BannerInfo> banners = new ArrayList<>();
                        // banner_info may be a single object or an array; any other type, or a
                        // missing key, gives no banners.
                        Object obj = responseDetail.opt("banner_info");
                        try {
                            if (obj instanceof JSONObject) {
                                banners.add(ProductManagerHelper.getinstance().parseBannerInfo((JSONObject) obj));
                            } else if (obj instanceof JSONArray) {
                                for (int i = 0; i < ((JSONArray) obj).length(); i++) {
                                    banners.add(ProductManagerHelper.getinstance().parseBannerInfo(((JSONArray) obj).getJSONObject(i)));
                                }
                            }
                        } catch (JSONException e) {
                            // A bad array entry stops banner parsing at that point, but the
                            // banners read before it are still delivered.
                            PrintUtil.printStackTrace(e);
                        }
                        // onBannerLoadingComplete runs before onResponse, and only when at least
                        // one banner was read.
                        if (!banners.isEmpty()) {
                            listner.onBannerLoadingComplete(banners);
                        }
                        List<Category> list = CollageMakerHelper.getinstance().parseCategories(responseDetail);
                        KomimeCategoryManager manager = new KomimeCategoryManager(context, KEY_KOMIME);
                        // Walked from the end, so the manager receives the last category first;
                        // categories without a cat_id are not stored, but they still reach the
                        // listener in list.
                        for (int i = list.size() - 1; i >= 0; i--) {
                            if (list.get(i).getCat_id() != null) {
                                manager.push(list.get(i), false);
                            }
                        }
                        // The stored categories are written before the listener runs.
                        manager.save();
                        listner.onResponse(list);
                    }
                });
    }

    /**
     * Loads the masters of category catId from the server for the store preview, in the languages
     * langIds ("0" for the app language) and store tab tabId. A failed load gives an empty Komime.
     */
    public void loadKomimeMaster(Activity context, String catId, final KomimeMasterListner listner, String langIds, String tabId) {
        CollageMakerHelper.getinstance().loadMaster(context, KEY_KOMIME, catId, langIds, tabId,
                new CollageMakerHelper.AssetResultListner() {
                    @Override
                    public void onResult(JSONObject detail) {
                        // A null detail skips parsing; showResultMaster also gives null for
                        // unreadable JSON.
                        Komime komime = detail == null ? null : showResultMaster(detail.toString());
                        // The listener never gets null: it always receives a Komime whose category
                        // holds a master list, empty on failure.
                        if (komime == null) {
                            komime = new Komime();
                            Category empty = new Category();
                            empty.setListMaster(new ArrayList<Master>());
                            komime.setCategory(empty);
                        }
                        listner.onMasterLoadingComplete(komime);
                    }
                });
    }

    /**
     * Reads an item JSON ({"category": {..., "listMaster": [...]}, "language": [...]}); null when
     * it is missing, not readable or has no category.
     */
    public Komime showResultMaster(String json) {
        // Null, empty or whitespace-only text returns null without calling Gson.
        if (json == null || json.trim().length() == 0) {
            return null;
        }
        try {
            Komime komime = new Gson().fromJson(json, Komime.class);
            // A Komime without a category or master list counts as unreadable, so callers can use
            // getCategory().getListMaster() without null checks.
            if (komime == null || komime.getCategory() == null || komime.getCategory().getListMaster() == null) {
                return null;
            }
            return komime;
        } catch (RuntimeException e) {
            PrintUtil.printStackTrace(e);
            return null;
        }
    }

    public Category parseCategory(JSONObject json) {
        return CollageMakerHelper.getinstance().parseCategory(json);
    }

    /** Deletes the item folders; true when all of them are gone. */
    public boolean deleteKomimeItems(ArrayList<String> listPaths) {
        // An empty list returns true.
        boolean deleted = true;
        for (String path : listPaths) {
            File folder = new File(path);
            // A path that does not exist counts as deleted.
            if (folder.exists()) {
                // &= does not short-circuit, so every folder is tried even after one fails; e.g.
                // fail then success gives false with both attempted.
                deleted &= UtilFunctions.getInstance().deletePack(folder);
            }
        }
        return deleted;
    }

    /**
     * The category tabs: "Recent" first, then the categories with downloaded items, then the rest.
     * When a category was just added (isAddNewCategory), it is moved right after "Recent"
     * (refreshIndex is its old tab position when it is already shown).
     */
    public List<Category> rearrangeCategory(Context context, List<Category> reArrangedCategory, List<Category> orgCatlist,
                                            boolean isAddNewCategory, int catid, int refreshIndex) {
        List<Category> result = new ArrayList<>();
        // The quick move needs the shown tabs to hold Recent plus at least one category.
        if (isAddNewCategory && reArrangedCategory.size() > 1) {
            result.addAll(reArrangedCategory);
            int index = -1;
            // Starts at 1 because index 0 is the Recent tab.
            for (int i = 1; i < result.size(); i++) {
                if (String.valueOf(catid).equals(result.get(i).getCat_id())) {
                    index = i;
                    break;
                }
            }
            // refreshIndex is used only when the id is not found and it points inside the tab list
            // past Recent.
            if (index == -1 && refreshIndex > 0 && refreshIndex < result.size()) {
                index = refreshIndex;
            }
            if (index > 0) {
                // e.g. tabs [Recent, A, B, C] with catid matching C at index 3 become [Recent, C,
                // A, B].
                result.add(1, result.remove(index));
                return result;
            }
            // When neither lookup finds a tab, the tabs are rebuilt from orgCatlist below.
            result.clear();
        }
        // Downloaded categories go first (each put in front, so the later ones lead), the
        // just-added one at the very front.
        Category added = null;
        for (Category category : orgCatlist) {
            if (isAddNewCategory && String.valueOf(catid).equals(category.getCat_id())) {
                added = category;
            } else if (isDownloaded(category)) {
                // e.g. orgCatlist [A downloaded, B, C downloaded] gives [C, A, B]; with B as the
                // just-added id it gives [B, C, A], and Recent then goes in front.
                result.add(0, category);
            } else {
                result.add(category);
            }
        }
        if (added != null) {
            result.add(0, added);
        }
        // An empty orgCatlist gives an empty list with no Recent tab.
        if (!result.isEmpty()) {
            // Recent is made fresh with only a name and icon, so it carries no cat_id.
            Category recent = new Category();
            recent.setCat_name("Recent");
            recent.setCat_icon(RECENT_ICON);
            result.add(0, recent);
        }
        return result;
    }

    private boolean isDownloaded(Category category) {
        // list() gives null for a missing folder, so a category with no folder, or an empty one,
        // counts as not downloaded.
        String[] items = new File(FolderDirectories.get_NGAGE_FOLDER_KOMIME(), String.valueOf(category.getCat_id())).list();
        return items != null && items.length > 0;
    }

    /**
     * The face gallery: a first entry standing for "add a face", then the saved faces, newest
     * first.
     */
    public List<FaceData> getFaceList(Context context) {
        List<FaceData> list = new ArrayList<>();
        FaceData add = new FaceData();
        // The empty path marks the add entry, so saved faces start at index 1.
        add.setPath("");
        list.add(add);
        for (File file : getFaceFiles()) {
            FaceData face = getFaceDataObjFromPath(file.getAbsolutePath());
            // Replaces the call-time stamp set by getFaceDataObjFromPath with the file's
            // modification time.
            face.setCreationTime(file.lastModified());
            list.add(face);
        }
        return list;
    }

    /** The newest saved face picture, or null when there is none yet. */
    public String isFaceAvaliable() {
        File[] faces = getFaceFiles();
        // getFaceFiles sorts newest first, so index 0 is the latest face.
        return faces.length > 0 ? faces[0].getAbsolutePath() : null;
    }

    private File[] getFaceFiles() {
        File[] files = new File(FolderDirectories.get_NGAGE_FOLDER_KOMIME_FACES()).listFiles();
        // listFiles gives null when the folder is missing or unreadable; that becomes an empty
        // array.
        if (files == null) {
            return new File[0];
        }
        List<File> faces = new ArrayList<>();
        for (File file : files) {
            // Subfolders and zero-byte files are skipped.
            if (file.isFile() && file.length() > 0) {
                faces.add(file);
            }
        }
        File[] sorted = faces.toArray(new File[0]);
        Arrays.sort(sorted, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Comparing b before a gives descending order: a file modified at 2000 ms comes
                // before one modified at 1000 ms.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        return sorted;
    }

    public FaceData getFaceDataObjFromPath(String path) {
        FaceData face = new FaceData();
        face.setPath(path);
        // The creation time is the moment of the call, not the file's time.
        face.setCreationTime(System.currentTimeMillis());
        return face;
    }

    /** The outline shown over the camera picture while a face is taken (the same for every page). */
    public int getMaskDrawable(int index) {
        // index is not used.
        return R.drawable.komime_face_mask;
    }

    /** Turns a face photo into a pencil drawing. */
    public Bitmap Changetosketch(Activity context, Bitmap bitmap) {
        return new GPUImage3x3TextureSamplingFilter(GPUImage3x3TextureSamplingFilter.Operator.SKETCH).apply(bitmap);
    }

    public View inflateFaceView(Context activity, ImageData imageData, float scaleFactor, String facePath, String faceColor) {
        return inflateFaceView(activity, imageData, scaleFactor, facePath, faceColor, false);
    }

    /**
     * The face picture placed on a body picture shown scaled down by scaleFactor (design pixels
     * per screen pixel), turned by the item's angle and tinted with faceColor when it is a colour.
     * In the keyboard the face cannot take focus.
     */
    public View inflateFaceView(Context activity, ImageData imageData, float scaleFactor, String facePath,
                                String faceColor, boolean isKeyboard) {
        ImageView face = new ImageView(activity);
        face.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                scaled(imageData.getWidth(), scaleFactor), scaled(imageData.getHeight(), scaleFactor));
        params.leftMargin = scaled(imageData.getLeft(), scaleFactor);
        params.topMargin = scaled(imageData.getTop(), scaleFactor);
        face.setLayoutParams(params);
        // A blank or non-numeric angle gives 0, so no rotation.
        face.setRotation(number(imageData.getRotate()));
        // A missing face file leaves the view placed but without a picture.
        if (facePath != null && new File(facePath).exists()) {
            face.setImageBitmap(BitmapFactory.decodeFile(facePath));
        }
        // Only values starting with '#' are used as colours; an unparsable one is logged and the
        // face stays untinted.
        if (faceColor != null && faceColor.startsWith("#")) {
            try {
                // MULTIPLY keeps the face's shading and darkens it toward the colour.
                face.setColorFilter(Color.parseColor(faceColor), PorterDuff.Mode.MULTIPLY);
            } catch (IllegalArgumentException e) {
                PrintUtil.printStackTrace(e);
            }
        }
        face.setFocusable(!isKeyboard);
        return face;
    }

    /**
     * The text box of an item, placed and styled from its text area (position "x,y" and size
     * "w,h" in design pixels, font size, colour, angle, alignment, maximum length, placeholder and
     * font), holding enteredText or else the placeholder.
     */
    public AutoResizeEditText inflateTextView(Context activity, TextAreaData textAreaData, float scaleFactor, String enteredText) {
        AutoResizeEditText text = new AutoResizeEditText(activity);
        // Missing parts are filled with "0", so both indexes always exist.
        String[] size = split(textAreaData.getTextarea_width_height());
        String[] position = split(textAreaData.getTextarea_position());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(scaled(size[0], scaleFactor), scaled(size[1], scaleFactor));
        params.leftMargin = scaled(position[0], scaleFactor);
        params.topMargin = scaled(position[1], scaleFactor);
        text.setLayoutParams(params);
        text.setBackgroundColor(Color.TRANSPARENT);
        text.setRotation(number(textAreaData.getTextarea_rotation_angle()));
        float fontSize = number(textAreaData.getTextarea_font_size());
        if (fontSize > 0) {
            // The design font size is scaled like the box; e.g. 48 at scaleFactor 2 gives 24 px.
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize / (scaleFactor > 0 ? scaleFactor : 1));
        }
        String color = textAreaData.getTextarea_font_color();
        if (color != null && color.startsWith("#")) {
            try {
                text.setTextColor(Color.parseColor(color));
                // The placeholder uses the same colour as the text.
                text.setHintTextColor(Color.parseColor(color));
            } catch (IllegalArgumentException e) {
                PrintUtil.printStackTrace(e);
            }
        }
        text.setGravity(gravity(textAreaData.getTextarea_alignment()));
        // The float is truncated, so "20.7" gives 20; a value of 0 or less sets no length filter.
        int maxLength = (int) number(textAreaData.getTextarea_max_length());
        if (maxLength > 0) {
            text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        text.setHint(textAreaData.getTextarea_placeholder());
        // A null enteredText leaves the box empty, so the placeholder shows.
        if (enteredText != null) {
            text.setText(enteredText);
        }
        if (textAreaData.getTextarea_font_zip() != null) {
            String fontPath = getFontFilePath(textAreaData.getTextarea_font_zip());
            // The font is used only when the unpacked file already exists; otherwise the default
            // typeface stays.
            if (fontPath != null && new File(fontPath).exists()) {
                text.setTypeface(Typeface.createFromFile(fontPath));
            }
        }
        return text;
    }

    /** Where the font of a font zip lies once unpacked: the fonts folder, zip name + ".ttf". */
    public String getFontFilePath(String fontZip) {
        if (fontZip == null || fontZip.length() == 0) {
            return null;
        }
        // Only the last path segment is used; e.g. "files/fonts/MyFont.zip" gives MyFont.ttf in
        // the fonts folder.
        String name = Uri.parse(fontZip).getLastPathSegment();
        if (name == null) {
            return null;
        }
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a name whose only dot is its first character, such as ".zip", whole.
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        return FolderDirectories.get_NGAGE_FOLDER_FONTS() + File.separator + name + ".ttf";
    }

    private static int gravity(String alignment) {
        if ("left".equalsIgnoreCase(alignment)) {
            return Gravity.START | Gravity.CENTER_VERTICAL;
        } else if ("right".equalsIgnoreCase(alignment)) {
            return Gravity.END | Gravity.CENTER_VERTICAL;
        }
        // Null and any other value, "center" included, give centred text.
        return Gravity.CENTER;
    }

    private static String[] split(String pair) {
        // e.g. "120, 40" gives {"120", "40"}, "5" gives {"5", "0"}, and null gives {"0", "0"}.
        String[] parts = pair == null ? new String[0] : pair.split(",");
        return new String[]{parts.length > 0 ? parts[0].trim() : "0", parts.length > 1 ? parts[1].trim() : "0"};
    }

    private static float number(String value) {
        // Null, blank or unparsable text reads as 0, so bad design data gives zero sizes without
        // an exception.
        if (value == null || value.trim().length() == 0) {
            return 0;
        }
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int scaled(String value, float scaleFactor) {
        // A scaleFactor of 0 or less counts as 1; rounding gives 151 for "301" at scaleFactor 2.
        return Math.round(number(value) / (scaleFactor > 0 ? scaleFactor : 1));
    }
}
