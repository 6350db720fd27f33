package yw.wemet.ngageapp.model.category_manager;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONObject;

import yw.wemet.ngageapp.collage.CollageMakerHelper;
import yw.wemet.ngageapp.collage.model.Category;
import yw.wemet.ngageapp.util.NgageSharePreferences;
import yw.wemet.ngageapp.util.PrintUtil;

/**
 * Holds a most-recent-first list of collage categories for one module, stored in shared
 * preferences under "moduleid" plus the module id. Loading happens in the constructor. Changes
 * made by push and pull stay in memory until save rewrites the whole stored value.
 */
public class KollageKlippyCategoryManager extends ArrayList<Category> {

    private static final String KEY_MODULEID = "moduleid";
    private static final String TOKENIZER = "~#@#~";
    private KollageKlippyCategoryManager sInstance;
    private final String moduleId;
    private Context mContext;

    public KollageKlippyCategoryManager(Context mContext, String moduleId) {
        this.mContext = mContext.getApplicationContext();
        this.moduleId = moduleId;
        loadCategory();
    }

    /**
     * Existing entries are found through Category.equals. An existing one moves to the front only
     * when moveToTop is true; otherwise nothing changes and false comes back.
     */
    public boolean push(Category category, boolean moveToTop) {
        if (contains(category)) {
            if (moveToTop) {
                super.remove(category);
                add(0, category);
                return true;
            }
        } else {
            add(0, category);
            return true;
        }
        return false;
    }

    public void pull(Category category) {
        if (contains(category)) {
            super.remove(category);
        }
    }

    @Override
    public boolean add(Category category) {
        return super.add(category);

    }

    @Override
    public void add(int index, Category element) {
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
                    // Entries are appended in stored order, so the front entry saved last is still
                    // first after a reload. A bad entry stops the loop but keeps those already
                    // added.
                    add(CollageMakerHelper.getinstance().parseCategory(json));
                }
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    public void save() {
        StringBuilder builder = new StringBuilder();

        int len = size();

        // With three categories the stored value is j1, separator, j2, separator, j3. The
        // separator goes only between entries, so splitting in loadCategory returns exactly three
        // pieces.
        for (int i = 0; i < len; i++) {
            Category category = get(i);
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
