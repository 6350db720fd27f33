package yw.wemet.ngageapp.recent_section.safe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import yw.wemet.ngageapp.NavigationActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.util.NgageSharePreferences;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * Chat privacy (job 12): a locked chat opens only after its Safe Chat password, and each privacy
 * feature stays behind its premium subscription.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatPrivacyJobTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void forgetDatabases() {
        for (SmsDatabaseHelper helper : SmsDatabaseHelper.smsDatabaseHelperHashMap.values()) {
            helper.close();
        }
        SmsDatabaseHelper.smsDatabaseHelperHashMap.clear();
    }

    private DummyChatLockActivity openLockedChat(String typed) {
        NgageSharePreferences.getInstance().setGopitaMailPassword(app, "s3cret");
        Intent intent = new Intent(app, DummyChatLockActivity.class)
                .putExtra("jid", "alice")
                .putExtra("chat_name", "Alice");
        DummyChatLockActivity activity = Robolectric.buildActivity(DummyChatLockActivity.class, intent).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtSafePassword)).setText(typed);
        dialog.findViewById(R.id.llfotterSend).performClick();
        return activity;
    }

    @Test
    public void rightSafeChatPasswordOpensTheChat() {
        DummyChatLockActivity activity = openLockedChat("s3cret");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("jid").startsWith("alice@"));
        assertTrue(next.getBooleanExtra("open_chat", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongSafeChatPasswordKeepsTheChatClosed() {
        DummyChatLockActivity activity = openLockedChat("guess");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void chatLockStaysLockedWhilePurchaseIsUnconfirmed() {
        SmsDatabaseHelper db = SmsDatabaseHelper.getInstance(app, SmsDatabaseHelper.ALL_SETTINGS_DB_NAME, "2");
        // the table as the settings schema (an asset not in the tree) makes it
        db.getWritableDatabase().execSQL("CREATE TABLE IF NOT EXISTS Master_Premium_feature (feature_id TEXT,"
                + " status TEXT, expiry_date TEXT, activation_date TEXT, activeStatus TEXT, subscription_period TEXT,"
                + " product_id TEXT, AppId TEXT, feature_skuid TEXT, feature_name TEXT, sequence TEXT,"
                + " featurecount TEXT, transactionID TEXT)");
        // the billing flow records the purchase token before the server confirms it
        db.updatePremiumFeature("193", "token", "p193", "sku193", 0);
        Cursor row = db.getReadableDatabase().rawQuery(
                "SELECT status FROM Master_Premium_feature WHERE feature_id = ?", new String[]{"193"});
        assertTrue(row.moveToFirst());
        assertEquals("0", row.getString(0));
        row.close();
        assertFalse(UtilFunctions.isFeatureActivated(app, "193"));
    }
}
