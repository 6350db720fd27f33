package yw.wemet.ngageapp.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import org.robolectric.shadows.ShadowAlertDialog;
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
import yw.wemet.ngageapp.options.NotificationActivity;
import yw.wemet.ngageapp.options.OptionsActivity;
import yw.wemet.ngageapp.options.PrivacySettingsActivity;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * The settings job, tapped on a phone: the settings list's rows open their pages (geo-fencing's web
 * view fills its page), and the account page's Delete account shows its words on a fresh install
 * and leads to a readable deletion prompt; its country field lists the countries of the REST
 * backend's TranslateV1/get_country, here the local replacement (setting ngage.api.url).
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
            if (row[1] == GeoFencingFragment.class) {
                // the page's web view fills it below its place-holders; the host's WebView takes no
                // frame of its own (its provider is a stand-in), so its slot is read between its neighbours
                View web = settings.findViewById(R.id.GeoFencingFragment_webview);
                View geoPage = (View) web.getParent();
                assertEquals(geoPage.getWidth(), web.getMeasuredWidth());
                assertTrue(web.getMeasuredHeight() > geoPage.getHeight() / 2);
                int top = settings.findViewById(R.id.frameprogressbar).getBottom();
                int bottom = settings.findViewById(R.id.include_menu_tab).getTop();
                assertEquals(web.getMeasuredHeight(), bottom - top);
                assertTrue(bottom <= geoPage.getHeight());
            }
        }
    }

    /** Typing set to Everyone is stored as "2", the code the chat reads as everyone, and shows so when the page opens again. */
    @Test
    public void typingSetToEveryoneStaysEveryone() {
        OptionsActivity settings = openSettings("oppset");
        OnScreen.tap(settings.findViewById(R.id.button5));
        ShadowLooper.idleMainLooper();
        OnScreen.tap(settings.findViewById(R.id.typing));
        Dialog typing = ShadowDialog.getLatestDialog();
        OnScreen.tap(typing.findViewById(R.id.statuseveryone));
        OnScreen.tap(typing.findViewById(R.id.GridView_Ok));
        assertEquals("2", PreferenceManager.getDefaultSharedPreferences(app).getString("Typingpr", null));

        settings = openSettings("oppset");
        OnScreen.tap(settings.findViewById(R.id.button5));
        ShadowLooper.idleMainLooper();
        assertEquals("Everyone", ((TextView) settings.findViewById(R.id.texttyping1)).getText().toString());
    }

    /** Vibrate turned Off in an earlier run reads Off once the notifications page opens; Reset turns it On again. */
    @Test
    public void storedVibrateOffIsReadBackAndResetTurnsItOn() {
        OptionsActivity settings = openSettings("oppset");
        settings.getPreferences(Context.MODE_PRIVATE).edit().putBoolean("isChecked", false).commit();
        OnScreen.tap(settings.findViewById(R.id.button7));
        ShadowLooper.idleMainLooper();
        assertFalse(NotificationActivity.isVibrate());

        OnScreen.tap(settings.findViewById(R.id.resetBtn));
        assertTrue(NotificationActivity.isVibrate());
    }

    /** Settings > Account > Delete account, tapped, for a user whose own number is +1 5550100. */
    private OptionsActivity openDeleteAccount() {
        UtilFunctions.setSelfMobileNo(app, "15550100");
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("countryphcode", "1").commit();
        OptionsActivity settings = openSettings("acc_setng");

        OnScreen.tap(settings.findViewById(R.id.buttondeleteaccount));
        ShadowLooper.idleMainLooper();
        assertTrue(page(settings) instanceof DeleteAccountActivity);
        return settings;
    }

    /** On a fresh install (no language pack) the page's title and each field's word are shown. */
    @Test
    public void deleteAccountShowsItsTitleAndFieldsWithTheirWords() {
        OptionsActivity settings = openDeleteAccount();

        TextView title = settings.findViewById(R.id.idDeleteAcc);
        OnScreen.assertOnScreen(title);
        assertEquals("Delete account", title.getText().toString());
        int[] fields = {R.id.editConText, R.id.OldphoneCode, R.id.editOldPhoneNumber, R.id.confOldphoneCode,
                R.id.confeditOldPhoneNumber};
        String[] words = {"Country", "Country code", "Mobile number", "Country code", "Confirm mobile number"};
        for (int i = 0; i < fields.length; i++) {
            EditText field = settings.findViewById(fields[i]);
            OnScreen.assertOnScreen(field);
            assertEquals("", field.getText().toString());
            assertEquals(words[i], String.valueOf(field.getHint()));
        }
    }

    @Test
    public void deleteAccountWithNothingFilledAsksForTheCountry() {
        OptionsActivity settings = openDeleteAccount();

        OnScreen.tap(settings.findViewById(R.id.btnDeleteNext));

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("Please select your country.", shadowOf(alert).getMessage().toString());
    }

    /**
     * Own number twice, Next: the prompt's question and both buttons stand on its opaque ground in
     * readable colours, the question above the buttons; Cancel closes it.
     */
    @Test
    public void deleteAccountLeadsToTheDeletionPrompt() {
        OptionsActivity settings = openDeleteAccount();

        // the country as the country list fills it in, the user's own number typed twice
        ((EditText) settings.findViewById(R.id.editConText)).setText("United States");
        ((EditText) settings.findViewById(R.id.OldphoneCode)).setText("+1");
        ((EditText) settings.findViewById(R.id.confOldphoneCode)).setText("+1");
        OnScreen.type(settings.findViewById(R.id.editOldPhoneNumber), "5550100");
        OnScreen.type(settings.findViewById(R.id.confeditOldPhoneNumber), "5550100");
        OnScreen.tap(settings.findViewById(R.id.btnDeleteNext));

        Dialog prompt = ShadowDialog.getLatestDialog();
        assertNotNull(prompt);
        assertTrue(prompt.isShowing());
        TextView question = prompt.findViewById(R.id.editVerification);
        assertEquals("Are you sure you want to delete this account?", question.getText().toString());
        View ground = (View) prompt.findViewById(R.id.textPersonName).getParent();
        int groundColour = ((ColorDrawable) ground.getBackground()).getColor();
        assertEquals(255, Color.alpha(groundColour));
        TextView cancel = prompt.findViewById(R.id.noDeleteaccbtn);
        TextView ok = prompt.findViewById(R.id.yesDelebtn);
        for (TextView text : new TextView[] {question, cancel, ok}) {
            OnScreen.assertOnScreen(text);
            int behind = text.getBackground() instanceof ColorDrawable
                    ? ((ColorDrawable) text.getBackground()).getColor() : groundColour;
            assertTrue(text.getText() + " readable", contrast(text.getCurrentTextColor(), behind) >= 4.5);
            if (text != question) {
                assertTrue(text.getText() + " below the question", text.getTop() >= question.getBottom());
            }
        }

        OnScreen.tap(cancel);
        assertFalse(prompt.isShowing());
    }

    /** WCAG contrast ratio of a text colour, laid over its opaque ground, to that ground. */
    private static double contrast(int text, int ground) {
        float a = Color.alpha(text) / 255f;
        int shown = Color.rgb(Math.round(Color.red(text) * a + Color.red(ground) * (1 - a)),
                Math.round(Color.green(text) * a + Color.green(ground) * (1 - a)),
                Math.round(Color.blue(text) * a + Color.blue(ground) * (1 - a)));
        double la = luminance(shown), lb = luminance(ground);
        return (Math.max(la, lb) + 0.05) / (Math.min(la, lb) + 0.05);
    }

    private static double luminance(int colour) {
        double sum = 0;
        int[] channels = {Color.red(colour), Color.green(colour), Color.blue(colour)};
        double[] weights = {0.2126, 0.7152, 0.0722};
        for (int i = 0; i < 3; i++) {
            double c = channels[i] / 255.0;
            sum += weights[i] * (c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4));
        }
        return sum;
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
            Dialog chooser = openCountryChooser(country);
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

    /** Taps the country field and waits for the country chooser that the server's list opens. */
    public static Dialog openCountryChooser(View country) throws InterruptedException {
        Dialog before = ShadowDialog.getLatestDialog();
        OnScreen.tap(country);
        Dialog chooser = before;
        for (int i = 0; i < 200 && chooser == before; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            chooser = ShadowDialog.getLatestDialog();
        }
        return chooser;
    }

    /** Opens the chooser from the country field, searches it for the query and taps the named row. */
    public static void pickCountry(View country, String query, String name) throws InterruptedException {
        Dialog chooser = openCountryChooser(country);
        ViewGroup page = (ViewGroup) ((ViewGroup) chooser.findViewById(android.R.id.content)).getChildAt(0);
        RecyclerView list = (RecyclerView) page.getChildAt(1);
        OnScreen.type(page.getChildAt(0), query);
        View row = null;
        for (int i = 0; i < 200 && row == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            for (int r = 0; r < list.getChildCount(); r++) {
                TextView rowName = list.getChildAt(r).findViewById(R.id.country_name);
                row = name.contentEquals(rowName.getText()) ? list.getChildAt(r) : row;
            }
        }
        OnScreen.tap(row);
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
