package yw.wemet.ngageapp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import org.sqlite.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.OnScreen;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.databse.DbQueries;
import yw.wemet.ngageapp.options.DatabaseHandlerOpt;
import yw.wemet.ngageapp.options.PremiumFeatureDetails;
import yw.wemet.ngageapp.options.PremiumFeatureDetailsPage;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.presenter.result.Callback;

/**
 * Premium features: the user's feature list from the server is stored in
 * Master_Premium_feature, and a feature counts as bought only while its row has status "1" and
 * an expiry date still to come.
 */
@RunWith(RobolectricTestRunner.class)
public class PremiumFeatureJobTest {

    private static final long DAY = 24L * 60 * 60 * 1000;

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The settings database gets its tables from a schema asset that is not in the tree; the
     * table is made here from the app's own definition of it.
     */
    @Before
    public void createTable() {
        SQLiteDatabase db = SmsDatabaseHelper.getAllSettingsDB().getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS Master_Premium_feature");
        db.execSQL(DbQueries.getPremiumFeatureTable("Master_Premium_feature"));
    }

    @After
    public void dropTable() {
        SmsDatabaseHelper.getAllSettingsDB().getWritableDatabase().execSQL("DROP TABLE IF EXISTS Master_Premium_feature");
    }

    private static String day(long offsetDays) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date(System.currentTimeMillis() + offsetDays * DAY));
    }

    private static String answer(String... features) {
        return "{\"ResponseHeader\":{\"request_type\":\"success\"},\"ResponseDetail\":{\"data\":["
                + String.join(",", features) + "]}}";
    }

    private static String feature(String id, String status, String expiry, String count) {
        return "{\"feature_id\":\"" + id + "\",\"status\":\"" + status + "\",\"expiry_date\":\"" + expiry
                + "\",\"activation_date\":\"" + day(-1) + "\",\"featurecount\":\"" + count + "\"}";
    }

    /**
     * A subscribed feature from the server's list is on; one the user never bought is off.
     */
    @Test
    public void subscribedFeatureIsOn() {
        UtilFunctions.updatePremiumFeature(context, false, null, answer(feature("85", "1", day(30), "0")), null, null);

        assertTrue(UtilFunctions.isFeatureActivated(context, "85"));
        assertFalse(UtilFunctions.isFeatureActivated(context, "193"));
    }

    /**
     * A subscription that ran out, or one the server switched off, no longer counts, and a later
     * list replaces an earlier active row.
     */
    @Test
    public void expiredOrSwitchedOffFeatureIsOff() {
        UtilFunctions.updatePremiumFeature(context, false, null,
                answer(feature("85", "1", day(30), "0"), feature("87", "1", day(30), "0")), null, null);
        UtilFunctions.updatePremiumFeature(context, false, null,
                answer(feature("85", "1", day(-1), "0"), feature("87", "0", day(30), "0")), null, null);

        assertFalse(UtilFunctions.isFeatureActivated(context, "85"));
        assertFalse(UtilFunctions.isFeatureActivated(context, "87"));
    }

    /**
     * The translation allowance is the stored count only while the translation feature is
     * bought; an expired one leaves nothing.
     */
    @Test
    public void translationAllowanceNeedsActiveFeature() {
        String id = Constants.TRANSLATE_CHAT_FEATURE_ID;
        UtilFunctions.updatePremiumFeature(context, false, null, answer(feature(id, "1", day(30), "500")), null, null);
        assertEquals(500L, UtilFunctions.getTranslateUsageCount(id, context));

        UtilFunctions.updatePremiumFeature(context, false, null, answer(feature(id, "1", day(-2), "500")), null, null);
        assertEquals(0L, UtilFunctions.getTranslateUsageCount(id, context));
    }

    /**
     * An answer without a feature list is reported as an error and turns nothing on.
     */
    @Test
    public void answerWithoutListIsAnError() {
        final String[] seen = new String[1];
        UtilFunctions.updatePremiumFeature(context, false, null,
                "{\"ResponseHeader\":{\"request_type\":\"failed\"},\"ResponseDetail\":{}}", new Callback() {
                    @Override
                    public void onSuccess(Object o) {
                        seen[0] = "success";
                    }

                    @Override
                    public void onError(Object o) {
                        seen[0] = "error";
                    }
                }, null);

        assertEquals("error", seen[0]);
    }

    /**
     * The safe's pin changed on the feature's page while offline: the server never hears of the
     * new pin, so the old one stays.
     */
    @Test
    public void pinChangedOfflineKeepsTheOldPin() {
        DatabaseHandlerOpt safe = new DatabaseHandlerOpt(context);
        safe.Updatesafearea("1234", day(-1), day(30), "1");
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        PremiumFeatureDetails bought = new PremiumFeatureDetails();
        bought.setPurchase_staus("1");
        Intent open = new Intent(context, PremiumFeatureDetailsPage.class).putExtra("feature_id", Constants.SAFE_FEATURE_ID)
                .putExtra("featureDetailList", new ArrayList<>(Collections.singletonList(bought)));
        PremiumFeatureDetailsPage page = Robolectric.buildActivity(PremiumFeatureDetailsPage.class, open).setup().get();

        OnScreen.tap(page.findViewById(R.id.btnChangePin));
        Dialog change = ShadowDialog.getLatestDialog();
        ((EditText) change.findViewById(R.id.edtOldPin)).setText("1234");
        ((EditText) change.findViewById(R.id.edtNewPin)).setText("5678");
        ((EditText) change.findViewById(R.id.edtconfirmPin)).setText("5678");
        OnScreen.tap(change.findViewById(R.id.btnOK));

        assertEquals("1234", safe.getsafepassword());
    }
}
