package yw.wemet.ngageapp.model.category_manager;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONObject;

import yw.wemet.ngageapp.model.Subcat;
import yw.wemet.ngageapp.model.helper.ProductManagerHelper;
import yw.wemet.ngageapp.util.NgageSharePreferences;
import yw.wemet.ngageapp.util.PrintUtil;

/**
 * Keeps a most-recent-first list of sticker subcategories for one module, persisted in shared
 * preferences. The constructor restores it through ProductManagerHelper. push and pull edit the
 * list in memory, and save writes each Subcat's compact JSON joined by a separator.
 */
public class StickerGreetingCategoryManager extends ArrayList<Subcat> {

    private static final String KEY_MODULEID = "moduleid";
    private static final String TOKENIZER = "~#@#~";
    private StickerGreetingCategoryManager sInstance;
    private final String moduleId;
    private Context mContext;

    public StickerGreetingCategoryManager(Context mContext, String moduleId) {
        this.mContext = mContext.getApplicationContext();
        this.moduleId = moduleId;
        loadCategory();
    }

    /**
     * Always returns true and always leaves the given object at index 0. Since Subcat equality is
     * by subcat_id, a new object with id 5 removes the old id-5 entry and takes its place: [A5,B6]
     * plus new C5 gives [C5,B6].
     */
    public boolean push(Subcat category) {
        if (contains(category)) {
                super.remove(category);
                add(0, category);
                return true;

        } else {
            add(0, category);
            return true;
        }

    }

    public void pull(Subcat category) {
        if (contains(category)) {
            super.remove(category);
        }
    }

    @Override
    public boolean add(Subcat category) {
        return super.add(category);

    }

    @Override
    public void add(int index, Subcat element) {
        super.add(index, element);
    }

    @Override
    public boolean remove(Object o) {
        return super.remove(o);
    }

    private void loadCategory() {
        try {
            String json_string = NgageSharePreferences.getInstance().getCategoryManagerSP(mContext).getString(KEY_MODULEID + moduleId, null);
            if (json_string != null) {
                String[] array = json_string.split(TOKENIZER);
                for (String string : array) {
                    JSONObject json = new JSONObject(string);
                    add(ProductManagerHelper.getinstance().parseSubcat(json));
                }
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    public void save() {
        StringBuilder builder = new StringBuilder();

        int len = size();

        for (int i = 0; i < len; i++) {
            Subcat category = get(i);
            // Only subcat_id and subcat_nme are written, so every other Subcat field is lost after
            // a save and reload.
            String string = category.getJsonObject().toString();
            builder.append(string);

            if (i < len - 1) {
                builder.append(TOKENIZER);
            }
        }

        String json_string = builder.toString();
        boolean isCommitted = NgageSharePreferences.getInstance().getCategoryManagerSP(mContext).edit().putString(KEY_MODULEID + moduleId, json_string).commit();
        if (isCommitted) {
            System.out.println(isCommitted);
        }
    }

}
