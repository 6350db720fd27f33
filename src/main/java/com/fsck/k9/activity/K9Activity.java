/*
 * Every mail screen sets its locale from the stored app language before the Activity is created,
 * so all resources it loads use that language.
 */
package com.fsck.k9.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;

import java.util.Locale;

import yw.wemet.ngageapp.Constants;

/**
 * Base of the mail client's screens: a plain Activity (their dialogs are framework fragments)
 * that shows itself in the language the user picked for the app.
 */
public abstract class K9Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate() so the locale is in place before any view or string is
        // loaded.
        setLanguage();
        super.onCreate(savedInstanceState);
    }

    /**
     * Applies the stored app language ("Language", the same preference MainApp reads) to this
     * screen's resources.
     */
    private void setLanguage() {
        // The stored value is used as a bare language code; a missing setting gives the default
        // code.
        String lang = PreferenceManager.getDefaultSharedPreferences(this).getString("Language", Constants.DEFALUT_LANG_CODE);
        Locale locale = new Locale(lang);
        Configuration configuration = new Configuration(getResources().getConfiguration());
        configuration.setLocale(locale);
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
    }
}
