/*
 * Covers chat privacy in two parts. DummyChatLockActivity asks for the Safe Chat password stored
 * through NgageSharePreferences and, on a match, starts NavigationActivity with a domain-qualified
 * jid and "open_chat" set, then finishes. GroupCommonPrivacyDialog lists group privacy switches,
 * each checked against Master_Premium_feature rows; an unbought feature opens the premium page
 * instead of switching on. updatePremiumFeature records a purchase as not yet active.
 * forgetDatabases closes and forgets every cached SmsDatabaseHelper, so each test starts from a
 * fresh helper.
 */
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
import android.widget.ListView;
import android.widget.Switch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import yw.wemet.ngageapp.GroupRecentChat;
import yw.wemet.ngageapp.NavigationActivity;
import yw.wemet.ngageapp.OnScreen;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.groupChat.groupLongClick.GroupCommonPrivacyDialog;
import yw.wemet.ngageapp.options.NewPremiumFeatureWebview;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.util.NgageSharePreferences;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * Chat privacy: a locked chat opens only after its Safe Chat password, and each privacy
 * feature stays behind its premium subscription.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = OnScreen.PHONE)
public class ChatPrivacyJobTest {

    /**
     * Activities started from the application context are recorded on this object, so
     * getNextStartedActivity can read them back.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void forgetDatabases() {
        // Each cached helper is closed before the static map is emptied, so no open handle carries
        // into the next test.
        for (SmsDatabaseHelper helper : SmsDatabaseHelper.smsDatabaseHelperHashMap.values()) {
            helper.close();
        }
        SmsDatabaseHelper.smsDatabaseHelperHashMap.clear();
    }

    private DummyChatLockActivity openLockedChat(String typed) {
        // The password is stored before the activity is built, because the dialog compares the
        // typed text against it.
        NgageSharePreferences.getInstance().setGopitaMailPassword(app, "s3cret");
        Intent intent = new Intent(app, DummyChatLockActivity.class)
                .putExtra("jid", "alice")
                .putExtra("chat_name", "Alice");
        DummyChatLockActivity activity = Robolectric.buildActivity(DummyChatLockActivity.class, intent).setup().get();
        // The password dialog is shown during setup, so it is the latest dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtSafePassword)).setText(typed);
        // Lets work queued by the text change run before send is tapped.
        ShadowLooper.idleMainLooper();
        OnScreen.tap(dialog.findViewById(R.id.llfotterSend));
        return activity;
    }

    @Test
    public void rightSafeChatPasswordOpensTheChat() {
        DummyChatLockActivity activity = openLockedChat("s3cret");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), next.getComponent().getClassName());
        // The bare jid from the intent comes back with a domain appended.
        assertTrue(next.getStringExtra("jid").startsWith("alice@"));
        assertTrue(next.getBooleanExtra("open_chat", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongSafeChatPasswordKeepsTheChatClosed() {
        DummyChatLockActivity activity = openLockedChat("guess");
        // A wrong password starts nothing and leaves the lock screen open.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    private SmsDatabaseHelper premiumFeatures() {
        SmsDatabaseHelper db = SmsDatabaseHelper.getInstance(app, SmsDatabaseHelper.ALL_SETTINGS_DB_NAME, "2");
        // the table as the settings schema (an asset not in the tree) makes it, whatever another test left
        db.getWritableDatabase().execSQL("DROP TABLE IF EXISTS Master_Premium_feature");
        db.getWritableDatabase().execSQL("CREATE TABLE Master_Premium_feature (feature_id TEXT,"
                + " status TEXT, expiry_date TEXT, activation_date TEXT, activeStatus TEXT, subscription_period TEXT,"
                + " product_id TEXT, AppId TEXT, feature_skuid TEXT, feature_name TEXT, sequence TEXT,"
                + " featurecount TEXT, transactionID TEXT)");
        return db;
    }

    @Test
    public void groupMenuRefusesUnboughtFeaturesAndAppliesBoughtOnes() {
        // Only feature 193 is active, with a far-future expiry; 206 has no row, so it counts as
        // unbought.
        premiumFeatures().getWritableDatabase().execSQL("INSERT INTO Master_Premium_feature"
                + " (feature_id, status, expiry_date, AppId) VALUES ('193', '1', '2999-01-01', '6016')");
        android.app.Activity screen = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        GroupRecentChat group = new GroupRecentChat();
        group.setGrp_id("team");
        group.setCopyForwardStatus(false);
        // Every status starts false, so each switch starts off and any change comes from the
        // click.
        group.setAutoBlinkStatus(false);
        group.setAutoBurnStatus(false);
        group.setAutoSafeStatus(false);
        group.setChatLockStatus(false);
        new GroupCommonPrivacyDialog(screen, group, 0, (key, code, on) -> { }, true);
        ListView rows = ShadowDialog.getLatestDialog().findViewById(R.id.listView_longClick);

        // rows: copy/forward block (feature 206, not bought), ..., chat lock (193, bought)
        Switch copyBlock = rows.getAdapter().getView(0, null, rows).findViewById(R.id.nSwitch);
        // Clicking an unbought row must undo the switch, leave the group unchanged and open the
        // premium page for 206.
        copyBlock.performClick();
        assertFalse(copyBlock.isChecked());
        assertFalse(group.getCopyForwardStatus());
        Intent premium = shadowOf(app).getNextStartedActivity();
        assertEquals(NewPremiumFeatureWebview.class.getName(), premium.getComponent().getClassName());
        assertEquals("206", premium.getStringExtra("feature_id"));

        // Chat lock is the second-to-last row: with six rows that is index 4.
        Switch chatLock = rows.getAdapter().getView(rows.getAdapter().getCount() - 2, null, rows).findViewById(R.id.nSwitch);
        chatLock.performClick();
        assertTrue(group.isChatLockStatus());
        // A bought feature applies straight away and opens no premium page.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void chatLockStaysLockedWhilePurchaseIsUnconfirmed() {
        SmsDatabaseHelper db = premiumFeatures();
        // the billing flow records the purchase token before the server confirms it
        db.updatePremiumFeature("193", "token", "p193", "sku193", 0);
        // Reading the stored status back shows "0", so the row exists but is pending.
        Cursor row = db.getReadableDatabase().rawQuery(
                "SELECT status FROM Master_Premium_feature WHERE feature_id = ?", new String[]{"193"});
        assertTrue(row.moveToFirst());
        assertEquals("0", row.getString(0));
        row.close();
        // isFeatureActivated treats a pending row as not activated.
        assertFalse(UtilFunctions.isFeatureActivated(app, "193"));
    }
}
