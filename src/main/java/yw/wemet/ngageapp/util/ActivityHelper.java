/*
 * Loads every label once, in the constructor: it reads the chosen language code, merges the two
 * language pages from the database into one map and copies each label out by key. Screens build
 * one instance and read the public fields directly, so a language changed later is not seen by an
 * instance that already exists.
 */
package yw.wemet.ngageapp.util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashMap;

import yw.wemet.ngageapp.DBOpenHelper;

/**
 * The translated labels of the group, profile and broadcast screens, read from the AppLanguage
 * table for the language the user picked (preference "LangCode"). Like AppLanguageContainer, it
 * loads nothing while no language is chosen (code 0): every label then stays null and the
 * screens keep the texts of their layouts, so readers check for null.
 */
public class ActivityHelper {

    /**
     * The language pages these labels come from: the group/profile page and the group privacy
     * page. A key of the first page wins over the same key of the second.
     */
    private static final String[] LABEL_PAGES = {"14", "57"};

    /**
     * Each field holds the text for its key, or null when no language is chosen, when loading
     * fails, or when neither page has that key.
     */
    public String blockConfirmLabel, blockGroupConfirmText, blockGroupLabel, cameraLabel,
            changePhotoTitle, deleteGroupConfirmText, deleteGroupLabel, deleteLabel,
            downloadMoreLabel, emptyNameAlert, galleryLabel, groupNameRequiredMsg, hintLabel,
            minimumUsersAlert, muteConfirmLabel, muteGroupConfirmText, muteGroupLabel,
            participantsLabel, primaryLabel, selectFriendsMsg, subtitleLabel, titleLabel,
            unblockConfirmLabel;

    public ActivityHelper(Activity activity) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // An unset preference reads as 0, so a fresh install loads nothing.
        int langCode = preferences.getInt("LangCode", 0);
        if (langCode == 0) {
            return;
        }
        HashMap<String, String> labels = new HashMap<>();
        try {
            DBOpenHelper helper = new DBOpenHelper(activity);
            // Pages are merged from last to first, so the first page's putAll runs last and
            // overwrites. If both "14" and "57" hold deleteLabel, the value from "14" stays.
            for (int i = LABEL_PAGES.length - 1; i >= 0; i--) {
                HashMap<String, String> page = helper.getLanguageForPage(LABEL_PAGES[i], langCode);
                // A page the database returns as null adds nothing and leaves the other page's
                // labels in place.
                if (page != null) {
                    labels.putAll(page);
                }
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
            // Returning before the assignments leaves every label null after any failure, even
            // when one page had already loaded.
            return;
        }
        blockConfirmLabel = labels.get("blockConfirmLabel");
        blockGroupConfirmText = labels.get("blockGroupConfirmText");
        blockGroupLabel = labels.get("blockGroupLabel");
        cameraLabel = labels.get("cameraLabel");
        changePhotoTitle = labels.get("changePhotoTitle");
        deleteGroupConfirmText = labels.get("deleteGroupConfirmText");
        deleteGroupLabel = labels.get("deleteGroupLabel");
        deleteLabel = labels.get("deleteLabel");
        downloadMoreLabel = labels.get("downloadMoreLabel");
        emptyNameAlert = labels.get("emptyNameAlert");
        galleryLabel = labels.get("galleryLabel");
        groupNameRequiredMsg = labels.get("groupNameRequiredMsg");
        hintLabel = labels.get("hintLabel");
        minimumUsersAlert = labels.get("minimumUsersAlert");
        muteConfirmLabel = labels.get("muteConfirmLabel");
        muteGroupConfirmText = labels.get("muteGroupConfirmText");
        muteGroupLabel = labels.get("muteGroupLabel");
        participantsLabel = labels.get("participantsLabel");
        primaryLabel = labels.get("primaryLabel");
        selectFriendsMsg = labels.get("selectFriendsMsg");
        subtitleLabel = labels.get("subtitleLabel");
        titleLabel = labels.get("titleLabel");
        unblockConfirmLabel = labels.get("unblockConfirmLabel");
    }
}
