package yw.wemet.ngageapp.model.category_manager;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONObject;

import yw.wemet.ngageapp.collage.model.Category;
import yw.wemet.ngageapp.komime.KomimeHelper;
import yw.wemet.ngageapp.util.NgageSharePreferences;
import yw.wemet.ngageapp.util.PrintUtil;

/**
 * Tracks a most-recent-first list of komime categories for one module and keeps it in shared
 * preferences. The constructor reads the saved entries. push and pull edit the in-memory list, and
 * save serializes every entry back under a module-specific key.
 */
public class KomimeCategoryManager extends ArrayList<Category> {

    private static final String KEY_MODULEID = "moduleid";
    private static final String TOKENIZER = "~#@#~";
    private KomimeCategoryManager sInstance;
    private final String moduleId;
    private Context mContext;

    public KomimeCategoryManager(Context mContext, String moduleId) {
        this.mContext = mContext.getApplicationContext();
        this.moduleId = moduleId;
        loadCategory();
    }

    /**
     * Returns true only when the list changed. A new category goes to index 0, while an existing
     * one, matched via equals, is moved there only if moveToTop is set.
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
                // The separator has no regex metacharacters, so split treats it literally. An
                // empty stored value gives one empty piece that fails to parse, leaving the list
                // empty.
                String[] array = json_string.split(TOKENIZER);
                for (String string : array) {
                    JSONObject json = new JSONObject(string);
                    add(KomimeHelper.getinstance().parseCategory(json));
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
            Category category = get(i);
            String string = category.getJsonObject().toString();
            builder.append(string);

            if (i < len - 1) {
                builder.append(TOKENIZER);
            }
        }

        String json_string = builder.toString();
        // commit writes synchronously and returns whether it succeeded. A failed write is not
        // retried, and only success is printed.
        boolean isCommitted = NgageSharePreferences.getInstance().getCategoryManagerSP(mContext).edit().putString(KEY_MODULEID + moduleId, json_string).commit();
        if (isCommitted) {
            System.out.println(isCommitted);
        }
    }

}
