/*
 * Exercises GroupChat_DataSource against a real database for a single account. setUp picks a fresh
 * account number and opens its database through SmsDatabaseHelper, under the name
 * SmsAccountDatabaseHelper gives it. It then builds the data source for that account's address,
 * and tearDown deletes the database file and its journal. Each test first runs joinGroup, which
 * saves one group with createGroup and two members with creategroupname. The test then reads the
 * rows back through the lookup, block and stealth methods.
 */
package yw.wemet.ngageapp.groupChat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.sqlite.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.sms.SmsAccountDatabaseHelper;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;

/**
 * Group chat as far as it runs without the XMPP server (MUC light) and the Group/* REST
 * calls: a joined group and its members are stored in the account's database, found by room id,
 * and blocked or unblocked there.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupChatJobTest {

    private String self;
    private SQLiteDatabase db;
    private GroupChat_DataSource groups;

    /**
     * A chat database of this account only, made by the app's own helper from its schema asset.
     */
    @Before
    public void setUp() {
        // A time-based suffix of up to six digits gives each test its own database name; for
        // example, nanoTime 123456789012 gives "9166789012".
        self = "9166" + (System.nanoTime() % 1000000);
        String name = SmsAccountDatabaseHelper.giveMeSmsDbName(self);
        // Opening the writable database here creates the file, and db's path is what tearDown
        // deletes.
        db = SmsDatabaseHelper.getInstance(RuntimeEnvironment.getApplication(), name).getWritableDatabase();
        groups = new GroupChat_DataSource(self + "@" + Constants.SERVER_IP);
    }

    @After
    public void tearDown() {
        String path = db.getPath();
        new File(path).delete();
        // Also removes the rollback journal SQLite may leave next to the database.
        new File(path + "-journal").delete();
    }

    private void joinGroup() {
        GroupParams params = new GroupParams();
        params.setGroupName("grp1");
        params.setGroupActualName("Trip");
        params.setGroupRoomId("room1");
        params.setGroupOwner(self + "@" + Constants.SERVER_IP);
        params.setPublicKey("group-public-key");
        params.setPrivateKey("group-private-key");
        params.setStatus("1");
        params.setFlag(0);
        // A one-element array lets the anonymous callback write a result. The assertion after
        // createGroup shows onSuccess ran before createGroup returned.
        final String[] result = new String[1];
        groups.createGroup(params, self, new Callback() {
            @Override
            public void onSuccess(Object o) {
                result[0] = "saved";
            }

            @Override
            public void onError(Object o) {
                result[0] = "error " + o;
            }
        });
        assertEquals("saved", result[0]);
        // Two members in room1, differing in their last argument, "1" and "0".
        groups.creategroupname("room1", "Ravi", "", "u11", "915550111@" + Constants.SERVER_IP, "1");
        groups.creategroupname("room1", "Mina", "", "u22", "915550122@" + Constants.SERVER_IP, "0");
    }

    /**
     * The joined group is found by its room id, gives its stored key and lists its members' ids;
     * saving a member again updates the row instead of adding one.
     */
    @Test
    public void joinedGroupAndMembersAreStored() {
        joinGroup();
        // Saving u22 again with a new name must update its row, so the member list below still has
        // two ids.
        groups.creategroupname("room1", "Mina K", "", "u22", "915550122@" + Constants.SERVER_IP, "");

        // The group's address is its stored name followed by GROUP_ADDRESS, found here from the
        // room id.
        assertEquals("grp1" + Constants.GROUP_ADDRESS, groups.getGroupXmppId("room1"));
        assertEquals("group-public-key", groups.getPublicKey("grp1"));
        // Compared as sets because the order of rows is not part of the contract; the ids come
        // back as numbers without the server part.
        assertEquals(new HashSet<>(Arrays.asList("915550111", "915550122")),
                new HashSet<>(groups.getAllThreadMemberXmppId("grp1")));
    }

    /**
     * A stopped (blocked) group reads as blocked until it is started again.
     */
    @Test
    public void blockedGroupReadsBlocked() {
        joinGroup();
        assertFalse(groups.isGroupBlocked("grp1" + Constants.GROUP_ADDRESS));

        // The update is keyed by room id with "1" for blocked and "0" for unblocked, while
        // isGroupBlocked is asked by the group's full address.
        groups.updateBlockStatusOfGroup("room1", "1", RuntimeEnvironment.getApplication());
        assertTrue(groups.isGroupBlocked("grp1" + Constants.GROUP_ADDRESS));

        groups.updateBlockStatusOfGroup("room1", "0", RuntimeEnvironment.getApplication());
        assertFalse(groups.isGroupBlocked("grp1" + Constants.GROUP_ADDRESS));
    }

    /**
     * A group hidden in stealth mode shows again when the user chooses to become visible.
     */
    @Test
    public void hiddenGroupBecomesVisible() {
        joinGroup();
        groups.makeStealthHidden("room1");
        // isStealth reads 1 for a hidden group and 0 once it is made visible again.
        assertEquals(1, groups.isStealth("room1"));

        groups.makeStealthVisible("room1");
        assertEquals(0, groups.isStealth("room1"));
    }
}
