/*
 * Keeps a most-recent-first list of decoration categories for one module, stored in shared
 * preferences. The constructor loads the saved list at once. push and pull change it only in
 * memory until save writes it back as category JSON texts joined by a separator, under a key built
 * from the module id.
 */
package yw.wemet.ngageapp.model.category_manager;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONObject;

import yw.wemet.ngageapp.doodleplus.Category;
import yw.wemet.ngageapp.doodleplus.SVGStructureHelper;
import yw.wemet.ngageapp.util.NgageSharePreferences;
import yw.wemet.ngageapp.util.PrintUtil;

public class DecorationCategoryManager extends ArrayList<Category> {

    private static final String KEY_MODULEID = "moduleid";
    private static final Object LOCK = new Object();
    private static final String TOKENIZER = "~#@#~";
    private DecorationCategoryManager sInstance;
    private final String moduleId;
    private Context mContext;

    public DecorationCategoryManager(Context mContext, String moduleId) {
        // Only the application context is kept, so the manager does not hold on to the screen that
        // built it.
        this.mContext = mContext.getApplicationContext();
        this.moduleId = moduleId;
        loadCategory();
    }

    /**
     * Moves or inserts a category at index 0 and returns whether the list changed. E.g. [A,B,C]
     * with push(C,true) becomes [C,A,B]; push(B,false) leaves it unchanged and returns false;
     * push(D,false) gives [D,A,B,C].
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
                // An empty saved string, as save writes for an empty list, splits into one empty
                // piece. new JSONObject throws on it, and the catch leaves the list empty.
                String[] array = json_string.split(TOKENIZER);
                for (String string : array) {
                    JSONObject json = new JSONObject(string);
                    add(SVGStructureHelper.getinstance().parseCategory(json));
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
        boolean isCommitted = NgageSharePreferences.getInstance().getCategoryManagerSP(mContext).edit().putString(KEY_MODULEID + moduleId, json_string).commit();
        if (isCommitted) {
            System.out.println(isCommitted);
        }
    }

}
