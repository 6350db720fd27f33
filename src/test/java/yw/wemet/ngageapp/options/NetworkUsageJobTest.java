/*
 * Records traffic through NetworkUsage's static counters, which are kept in the networkusage
 * table. It then shows NetworkusageActivity, a fragment, in a bare FragmentActivity and reads its
 * TextViews. Each test first deletes the usage row so counts start from zero. showPage and text
 * are shared by both tests.
 */
package yw.wemet.ngageapp.options;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.chat_util.Chat_Db_Helper;
import yw.wemet.ngageapp.networkusage.NetworkUsage;
import yw.wemet.ngageapp.networkusage.NetworkUsageDatasource;

/**
 * The network usage job: the traffic the chat counts shows on the settings page, and "reset"
 * clears it after the user confirms.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkUsageJobTest {

    /**
     * The app's database schema ships as an asset (android/&lt;module&gt;.sql) that is not in this
     * tree, so the usage table is made here.
     */
    @Before
    public void usageTable() {
        // CREATE TABLE IF NOT EXISTS lets this run before every test without failing once the
        // table exists.
        new Chat_Db_Helper().getChatDb().getWritableDatabase().execSQL(
                "CREATE TABLE IF NOT EXISTS networkusage (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " msgSentCount TEXT, msgRecCount TEXT, msgByteSent TEXT, msgByteRec TEXT,"
                        + " mediaByteSent TEXT, mediabyterec TEXT, totalByteSent TEXT, totalByteRec TEXT)");
    }

    @Test
    public void countedTrafficShowsOnThePage() {
        // Clears any row left by an earlier test, so the sent count reads 1 rather than a running
        // sum.
        new NetworkUsageDatasource(RuntimeEnvironment.getApplication()).deleteRowFromNetWorkUsage();
        NetworkUsage.messageSentSize("h\u00e9llo");
        NetworkUsage.mediaSentSize(1500);

        View page = showPage();

        assertEquals("1", text(page, R.id.textsent));
        assertEquals("6 B", text(page, R.id.textmessageSent));
        assertEquals("1.5 kB", text(page, R.id.textMediasent));
        // The total is the 6 message bytes plus the 1500 media bytes, 1506 in all, which still
        // shows as 1.5 kB.
        assertEquals("1.5 kB", text(page, R.id.texttotalBytesent));
    }

    @Test
    public void confirmedResetClearsTheCounters() {
        new NetworkUsageDatasource(RuntimeEnvironment.getApplication()).deleteRowFromNetWorkUsage();
        NetworkUsage.messageSentSize("hello");
        View page = showPage();

        // The reset button only opens a confirmation dialog; the counters are cleared once its OK
        // button is clicked.
        page.findViewById(R.id.button133).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.button_clearconversation_ok).performClick();

        // The same page view shows the zeroed values, so the page updates after the reset without
        // being rebuilt.
        assertEquals("0", text(page, R.id.textsent));
        assertEquals("0 B", text(page, R.id.textmessageSent));
    }

    private static View showPage() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NetworkusageActivity page = new NetworkusageActivity();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page.getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
