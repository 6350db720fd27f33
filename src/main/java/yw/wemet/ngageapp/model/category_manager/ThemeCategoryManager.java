package yw.wemet.ngageapp.model.category_manager;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONObject;

import yw.wemet.ngageapp.apiservice.ThemeModal.ThemeDetail;
import yw.wemet.ngageapp.chats.ThemeHelper;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageSharePreferences;
import yw.wemet.ngageapp.util.PrintUtil;

/**
 * Stores a most-recent-first list of theme details for one module in shared preferences. The saved
 * list is loaded when the object is built. push and pull reorder or remove entries in memory, and
 * save writes them all back as JSON texts joined by a separator.
 */
public class ThemeCategoryManager extends ArrayList<ThemeDetail> {

    private static final String KEY_MODULEID = "moduleid";
    private static final String TOKENIZER = "~#@#~";
    private ThemeCategoryManager sInstance;
    private final String moduleId;
    /**
     * Field initializers run before the constructor body, so the context is already set when the
     * constructor calls loadCategory.
     */
    private Context mContext = MainApp.getInstance().getApplicationContext();

    public ThemeCategoryManager(String moduleId) {
        this.moduleId = moduleId;
        loadCategory();
    }

    /**
     * Returns whether the list changed. E.g. [A,B] with push(B,true) gives [B,A], while
     * push(B,false) returns false with no change.
     */
    public boolean push(ThemeDetail category, boolean moveToTop) {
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

    public void pull(ThemeDetail category) {
        if (contains(category)) {
            super.remove(category);
        }
    }

    @Override
    public boolean add(ThemeDetail category) {
        return super.add(category);

    }

    @Override
    public void add(int index, ThemeDetail element) {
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
                    // Themes are appended in the stored order; an entry that fails to parse ends
                    // loading but keeps those read before it.
                    add(ThemeHelper.getinstance().parseCategory(json));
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
            ThemeDetail category = get(i);
            String string = category.getJsonObject().toString();
            builder.append(string);

            if (i < len - 1) {
                builder.append(TOKENIZER);
            }
        }

        String json_string = builder.toString();
        // The key is "moduleid" plus the module id, matching loadCategory, so each module keeps a
        // separate list.
        boolean isCommitted = NgageSharePreferences.getInstance().getCategoryManagerSP(mContext).edit().putString(KEY_MODULEID + moduleId, json_string).commit();
        if (isCommitted) {
            System.out.println(isCommitted);
        }
    }

}
