/*
 * Checks, under Robolectric, that each database the app opens through SmsDatabaseHelper or
 * AssetsDatabase is built with usable tables and seed rows. Every test first calls fresh with the
 * database name. That drops the helper's cached instance and deletes the file and its journal, so
 * the creation path runs again instead of reusing a file from an earlier test. The state shared
 * between tests is the helper's static name-to-helper map and the files in the app's databases
 * folder. Single values are read through count. The asset-store test stores a bad batch, then a
 * good one, then reads on another thread.
 */
package yw.wemet.ngageapp.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.sqlite.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.databse.AssetsDatabase;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * The app's databases get their tables from the module schema assets (assets/android/ID.sql)
 * when SmsDatabaseHelper creates them: a freshly made database takes and gives back rows through
 * the app's own queries, and onCreate's seed rows are in place.
 */
@RunWith(RobolectricTestRunner.class)
public class SchemaJobTest {

    /**
     * The Robolectric application, passed as the Context to the helper, premium-feature and
     * asset-store calls.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Forgets a database the helper may hold from an earlier run, so it is made anew. */
    private static void fresh(String name) {
        // Taking the entry out of the static map means the next lookup by this name builds a new
        // helper instead of handing back the one left from before. Closing it first releases its
        // open file before the file is deleted.
        SmsDatabaseHelper old = SmsDatabaseHelper.smsDatabaseHelperHashMap.remove(name);
        if (old != null) {
            old.close();
        }
        // The path is fixed to the package's databases folder. The -journal file is deleted too,
        // so no leftover journal sits beside the new database file.
        String path = "/data/data/yw.wemet.ngageapp/databases/" + name;
        new File(path).delete();
        new File(path + "-journal").delete();
        // the device's own data folder, which the helper opens its files in
        new File(path).getParentFile().mkdirs();
    }

    /**
     * Runs a one-value query and returns its first column as a long, or -1 when the query gives no
     * row. The cursor is closed in finally even if reading throws. A count(*) query always yields
     * one row, so -1 points to a query of another shape.
     */
    private static long count(SQLiteDatabase db, String sql) {
        Cursor cursor = db.rawQuery(sql, null);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        } finally {
            cursor.close();
        }
    }

    /**
     * An account's chat database (module 1) stores a chat row and finds its key by the message,
     * and has the rows onCreate seeds.
     */
    @Test
    public void accountDatabaseStoresChatRow() {
        // System.nanoTime() % 1000000 adds up to six varying digits, so each run names a different
        // account database. For example, a remainder of 42 gives 916642@ followed by the server
        // constant.
        String self = "9166" + (System.nanoTime() % 1000000) + "@" + Constants.SERVER_IP;
        // The test relies on giveMeSmsDbName giving the same name that getDatabaseFromXmppId
        // opens; otherwise fresh would clear a different file than the one used below.
        fresh(SmsAccountDatabaseHelper.giveMeSmsDbName(self));
        SmsDatabaseHelper helper = UtilFunctions.getDatabaseFromXmppId(self);

        // Stores one chat row from self to a second id, with message text "sealed-text" and key
        // "key-1". The asserts then expect a positive row id and expect the key lookup by that
        // exact text to find key-1.
        long id = helper.saveInChats(self, "915550123@" + Constants.SERVER_IP, "chat", "sealed-text", "key-1", "", 1,
                System.currentTimeMillis(), "{}");

        assertTrue(id > 0);
        assertEquals("key-1", helper.getYekKeyFromDbForMessage("sealed-text"));
        SQLiteDatabase db = helper.getReadableDatabase();
        // These counts are fixed expectations of onCreate's seed inserts; they must change
        // together with the seed data.
        assertEquals(5, count(db, "select count(*) from trigger_flag"));
        assertEquals(7, count(db, "select count(*) from admin_category_master"));
        assertTrue(count(db, "select count(*) from safe_box_type_master") > 0);
        // Deleting the file keeps the per-run account databases from piling up in the databases
        // folder; the helper itself stays in the static map.
        new File(db.getPath()).delete();
    }

    /**
     * The settings database (module 2) keeps the premium feature list: a bought feature with an
     * expiry still to come is on, and the file extensions onCreate seeds are there.
     */
    @Test
    public void settingsDatabaseKeepsPremiumFeature() {
        fresh(SmsDatabaseHelper.ALL_SETTINGS_DB_NAME);
        // The expiry is 30 days from now: 30L*24*60*60*1000 = 2,592,000,000 ms, which needs the
        // long literal because it exceeds the int range. The English locale keeps the yyyy-MM-dd
        // digits plain.
        String expiry = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                .format(new Date(System.currentTimeMillis() + 30L * 24 * 60 * 60 * 1000));
        String answer = "{\"ResponseHeader\":{\"request_type\":\"success\"},\"ResponseDetail\":{\"data\":["
                + "{\"feature_id\":\"85\",\"status\":\"1\",\"expiry_date\":\"" + expiry
                + "\",\"activation_date\":\"2020-01-01\",\"featurecount\":\"0\"}]}}";

        // The server-shaped answer is handed in as a string, with the other arguments null.
        // Feature 85 is in the list and 86 is not, so only 85 may read as activated.
        UtilFunctions.updatePremiumFeature(context, false, null, answer, null, null);

        assertTrue(UtilFunctions.isFeatureActivated(context, "85"));
        assertFalse(UtilFunctions.isFeatureActivated(context, "86"));
        // The file-extension table lives in the same settings database, so a non-zero count shows
        // that onCreate's seeds ran there as well.
        assertTrue(count(SmsDatabaseHelper.getAllSettingsDB().getReadableDatabase(),
                "select count(*) from siccura_file_extension") > 0);
    }

    /**
     * A module database such as the audit log (module 9) gets the audit events onCreate seeds.
     */
    @Test
    public void auditDatabaseHasEventMaster() {
        fresh(SmsDatabaseHelper.AUDIT_LOG_DB_NAME);
        // The third argument is the module id as a string. Since fresh removed both the cached
        // helper and the file, this call creates the database anew.
        SQLiteDatabase db = SmsDatabaseHelper.getInstance(context, SmsDatabaseHelper.AUDIT_LOG_DB_NAME, "9")
                .getReadableDatabase();

        // A fixed expectation of the audit events onCreate inserts.
        assertEquals(16, count(db, "select count(*) from audit_event_master"));
    }

    /**
     * The asset store's categories (the page's insertAssetIntoLocalDatabase) go into assets.db a
     * batch at a time: a batch that fails leaves the database free, so the next batch is stored
     * and the store's reads on another thread see it.
     */
    @Test
    public void assetsDatabaseStoresCategoriesAfterAFailedBatch() throws Exception {
        fresh(AssetsDatabase.MY_DATBASE_ASSETS);
        // Six placeholders, so every row array must carry six values in this column order.
        String insert = " INSERT OR REPLACE  INTO category_master (category_type, cat_id,category_name,"
                + "category_description,category_last_used_date,category_json) VALUES (?,?,?,?,?,?)";
        AssetsDatabase assets = AssetsDatabase.getInstance();

        // a row without its category json
        assertEquals("", assets.bulkInsertIntoCategory(context, insert,
                new JSONArray().put(new JSONArray().put("stng").put("1").put("Love").put("").put("1"))));
        // The first batch gave five values for six placeholders and is expected to return an empty
        // string. This complete batch must still return "success", which shows the failed batch
        // left nothing open that blocks the next write.
        assertEquals("success", assets.bulkInsertIntoCategory(context, insert,
                new JSONArray().put(new JSONArray().put("stng").put("2").put("Party").put("").put("2").put("{}"))));

        // The read runs on its own single-thread executor to prove another thread can query after
        // the failed batch. The 20-second timeout turns a blocked read into a TimeoutException
        // instead of a hung test. Only cat_id 2 is expected, since the incomplete row 1 was not
        // stored.
        Future<String> read = Executors.newSingleThreadExecutor()
                .submit(() -> assets.selectQuery(context, "select cat_id from category_master"));
        assertEquals("[{\"cat_id\":\"2\"}]", read.get(20, TimeUnit.SECONDS));
    }
}
