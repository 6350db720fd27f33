package yw.wemet.ngageapp.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.sqlite.database.sqlite.SQLiteDatabase;

import rest.RegistrationApiServer;

import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.OnScreen;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.Marketing.MarketingHelper;
import yw.wemet.ngageapp.databse.DbQueries;
import yw.wemet.ngageapp.options.AccountActivity;
import yw.wemet.ngageapp.options.AppSettingActivity;
import yw.wemet.ngageapp.options.DeleteAccountActivity;
import yw.wemet.ngageapp.options.GeoFencingFragment;
import yw.wemet.ngageapp.options.OptionsActivity;
import yw.wemet.ngageapp.options.PrivacySettingsActivity;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * The settings job, tapped on a phone: the settings list's rows open their pages, and the account
 * page's Delete account leads to the deletion prompt; its country field lists the countries of the
 * REST backend's TranslateV1/get_country, here the local replacement (setting ngage.api.url).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = OnScreen.PHONE)
public class SettingsRowsJobTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Storage and location granted (the rows ask for them); geo-fencing's premium feature bought. */
    @Before
    public void grantedAndGeoFencingBought() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // the settings database's schema asset is not in the tree: the table from the app's definition
        SQLiteDatabase db = SmsDatabaseHelper.getAllSettingsDB().getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS Master_Premium_feature");
        db.execSQL(DbQueries.getPremiumFeatureTable("Master_Premium_feature"));
        String nextMonth = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                .format(new Date(System.currentTimeMillis() + 30L * 24 * 60 * 60 * 1000));
        UtilFunctions.updatePremiumFeature(app, false, null, "{\"ResponseHeader\":{\"request_type\":\"success\"},"
                + "\"ResponseDetail\":{\"data\":[{\"feature_id\":\"" + Constants.GEO_FENCE_FEATURE_ID + "\",\"status\":\"1\","
                + "\"expiry_date\":\"" + nextMonth + "\",\"activation_date\":\"2020-01-01\",\"featurecount\":\"0\"}]}}",
                null, null);
    }

    @After
    public void tearDown() {
        UtilFunctions.setActivity(null);
        SmsDatabaseHelper.getAllSettingsDB().getWritableDatabase().execSQL("DROP TABLE IF EXISTS Master_Premium_feature");
    }

    /** The settings screen as the marketing link code opens it from the screen on top. */
    private OptionsActivity openSettings(String linkCode) {
        Activity current = Robolectric.buildActivity(Activity.class).setup().get();
        UtilFunctions.setActivity(current);
        new MarketingHelper().onReceive(app, new Intent().putExtra("btn_type", "Link").putExtra("link_code", linkCode));
        Intent opened = shadowOf(current).getNextStartedActivity();
        assertEquals(OptionsActivity.class.getName(), opened.getComponent().getClassName());
        OptionsActivity settings = Robolectric.buildActivity(OptionsActivity.class, opened).setup().get();
        ShadowLooper.idleMainLooper();
        return settings;
    }

    private static Fragment page(OptionsActivity settings) {
        return settings.getSupportFragmentManager().findFragmentById(android.R.id.tabcontent);
    }

    @Test
    public void tappedRowsOpenTheirPages() {
        Object[][] rows = {
                {R.id.button5, PrivacySettingsActivity.class},
                {R.id.button4, AccountActivity.class},
                {R.id.appsetting, AppSettingActivity.class},
                {R.id.GeoFencing, GeoFencingFragment.class},
        };
        for (Object[] row : rows) {
            OptionsActivity settings = openSettings("oppset");

            OnScreen.tap(settings.findViewById((Integer) row[0]));
            ShadowLooper.idleMainLooper();

            assertEquals(row[1], page(settings).getClass());
        }
    }

    @Test
    public void deleteAccountLeadsToTheDeletionPrompt() {
        UtilFunctions.setSelfMobileNo(app, "15550100");
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("countryphcode", "1").commit();
        OptionsActivity settings = openSettings("acc_setng");

        OnScreen.tap(settings.findViewById(R.id.buttondeleteaccount));
        ShadowLooper.idleMainLooper();
        assertTrue(page(settings) instanceof DeleteAccountActivity);

        // the country as the country list fills it in, the user's own number typed twice
        ((EditText) settings.findViewById(R.id.editConText)).setText("United States");
        ((EditText) settings.findViewById(R.id.OldphoneCode)).setText("+1");
        ((EditText) settings.findViewById(R.id.confOldphoneCode)).setText("+1");
        ((EditText) settings.findViewById(R.id.editOldPhoneNumber)).setText("5550100");
        ((EditText) settings.findViewById(R.id.confeditOldPhoneNumber)).setText("5550100");
        OnScreen.tap(settings.findViewById(R.id.btnDeleteNext));

        Dialog prompt = ShadowDialog.getLatestDialog();
        assertNotNull(prompt);
        assertTrue(prompt.isShowing());
        assertEquals("Are you sure you want to delete this account?",
                ((TextView) prompt.findViewById(R.id.editVerification)).getText().toString());
    }

    /**
     * The delete page's country field opens the chooser with the countries the server lists, each
     * row with its name and "+code"; the search narrows them, and the row tapped fills the field
     * and both code fields. With the server stopped, the user is told.
     */
    @Test
    public void deletePageCountryIsPickedFromTheServersList() throws Exception {
        RegistrationApiServer server = new RegistrationApiServer();
        server.start();
        System.setProperty("ngage.api.url", server.baseUrl());
        try {
            OptionsActivity settings = openSettings("acc_setng");
            OnScreen.tap(settings.findViewById(R.id.buttondeleteaccount));
            ShadowLooper.idleMainLooper();
            EditText country = settings.findViewById(R.id.editConText);
            Dialog before = ShadowDialog.getLatestDialog();
            OnScreen.tap(country);
            Dialog chooser = before;
            for (int i = 0; i < 200 && chooser == before; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
                chooser = ShadowDialog.getLatestDialog();
            }
            ViewGroup page = (ViewGroup) ((ViewGroup) chooser.findViewById(android.R.id.content)).getChildAt(0);
            RecyclerView list = (RecyclerView) page.getChildAt(1);
            List<String> rows = rows(list);
            assertTrue(rows.toString(), rows.size() > 1 && rows.get(0).equals("Afghanistan +93"));
            View first = list.getChildAt(0);
            OnScreen.assertOnScreen(first.findViewById(R.id.imageViewFlag), first.findViewById(R.id.country_name), first.findViewById(R.id.country_code));
            assertNotNull(((ImageView) first.findViewById(R.id.imageViewFlag)).getDrawable());

            OnScreen.type(page.getChildAt(0), "india");
            for (int i = 0; i < 200 && list.getAdapter().getItemCount() > 2; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(Arrays.asList("British Indian Ocean Territory +246", "India +91"), rows(list));

            OnScreen.tap(list.getChildAt(1));
            assertFalse(chooser.isShowing());
            assertEquals("India", country.getText().toString());
            assertEquals("+91", ((EditText) settings.findViewById(R.id.OldphoneCode)).getText().toString());
            assertEquals("+91", ((EditText) settings.findViewById(R.id.confOldphoneCode)).getText().toString());

            server.stop();
            OnScreen.tap(country);
            for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertEquals("Could not load the countries", ShadowToast.getTextOfLatestToast());
        } finally {
            System.clearProperty("ngage.api.url");
            server.stop();
        }
    }

    /** The chooser's rows laid out in its list, each as its name and code. */
    private static List<String> rows(RecyclerView list) {
        ShadowLooper.idleMainLooper();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.country_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.country_code)).getText());
        }
        return rows;
    }
}
