package yw.wemet.ngageapp.sms;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.sqlite.database.sqlite.SQLiteDatabase;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import yw.wemet.ngageapp.databse.DbQueries;
import yw.wemet.ngageapp.databse.TableCreator;
import yw.wemet.ngageapp.databse.query.UpdateQueryV2126;
import yw.wemet.ngageapp.databse.query.UpdateQueryV2127;

/** TEMPORARY generator of the module schema assets; deleted after use. */
@RunWith(RobolectricTestRunner.class)
public class SchemaGenTmp {

    static final String DIR = "/work/main/src/main/assets/android/";

    static List<String> dump(SQLiteDatabase db) {
        List<String> out = new ArrayList<>();
        Cursor c = db.rawQuery("SELECT name, sql FROM sqlite_master WHERE sql IS NOT NULL AND name NOT LIKE 'sqlite_%'"
                + " AND name NOT LIKE 'messages_fulltext_%' ORDER BY rowid", null);
        while (c.moveToNext()) {
            out.add(c.getString(1));
        }
        c.close();
        return out;
    }

    static String piece(String sql) {
        String s = sql.trim();
        while (s.endsWith(";")) {
            s = s.substring(0, s.length() - 1).trim();
        }
        if (s.toUpperCase().startsWith("CREATE TRIGGER")) {
            if (!s.toUpperCase().endsWith("END")) throw new IllegalStateException(s);
            s = s.substring(0, s.length() - 3).trim();
            if (!s.endsWith(";")) s = s + ";";
            return s + "\r\nEND\r\n;";
        }
        return s + ";\r\n";
    }

    static void write(String id, List<String> statements) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < statements.size(); i++) {
            if (i > 0) sb.append("\r\n");
            sb.append(piece(statements.get(i)));
        }
        String text = sb.toString();
        String[] commands = text.split("((?<=;\\r\\n)\\r\\n)|(?<=;\\r\\nEND\\r\\n;)");
        if (commands.length != statements.size()) {
            throw new IllegalStateException(id + ": " + commands.length + " pieces for " + statements.size());
        }
        try (FileOutputStream out = new FileOutputStream(DIR + id + ".sql")) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        System.out.println("WROTE " + id + " " + statements.size());
    }

    static SQLiteDatabase mem() {
        return SQLiteDatabase.openOrCreateDatabase(":memory:", null);
    }

    @Test
    public void generate() throws Exception {
        // module 1: the per-account database
        SQLiteDatabase db = mem();
        try {
            new TableCreator().createSiccuraTables(db);
        } catch (Exception e) {
            System.out.println("SICCURA FAILED " + e);
        }
        for (String column : new String[]{"partner_privacy", "self_privacy", "co_owner_json", "version",
                "modified_time", "enc_version", "iv_parameter", "storage_type", "cloud_version"}) {
            db.execSQL("ALTER TABLE chats ADD COLUMN " + column + " TEXT");
        }
        String[] extra1 = {
                "CREATE TABLE trigger_flag(trigger_name TEXT, status INTEGER)",
                "CREATE TABLE subject_list(value TEXT)",
                "CREATE TABLE safe_box_type_master(id INTEGER PRIMARY KEY, title TEXT, description TEXT, icon TEXT, color_code TEXT, form_json TEXT, status TEXT)",
                "CREATE TABLE admin_category_master(id INTEGER PRIMARY KEY, category_name TEXT, status TEXT)",
                UpdateQueryV2126.createTableICTemp(),
                UpdateQueryV2127.createTableDownloadManager()};
        for (String s : extra1) {
            db.execSQL(s);
        }
        List<String> m1 = dump(db);
        // chats columns the app stores beyond the CREATE text (sqlite_master keeps them in the CREATE)
        m1.add("insert into category(cat_id,cat_name,cat_icon) values ('1','Emoticons','0'),('2','Greetings','0'),('3','Stickers','0')");
        m1.add("insert into networkusage(msgSentCount,msgRecCount,msgByteSent,msgByteRec,mediaByteSent,mediabyterec,totalByteSent,totalByteRec) values (0,0,0,0,0,0,0,0)");
        write("1", m1);

        // module 2: all_settings
        db = mem();
        new TableCreator().createAllSettingDB(db);
        List<String> m2 = dump(db);
        m2.add(DbQueries.getPremiumFeatureTable("Master_Premium_feature"));
        m2.add("CREATE TABLE siccura_file_extension(extension_key TEXT, extension_title TEXT, viewer_type TEXT, siccura_support TEXT, convert_to TEXT, os_name TEXT, platform TEXT, json_data TEXT, status TEXT)");
        m2.add("CREATE TABLE pref_storage(key TEXT PRIMARY KEY, value TEXT)");
        m2.add("CREATE TABLE api_update(id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, request TEXT, html_success TEXT, html_error TEXT, status INTEGER, response TEXT)");
        m2.add("CREATE TABLE xmpp_update(id INTEGER PRIMARY KEY AUTOINCREMENT, packet_id TEXT, xmpp_json TEXT, timestamp TEXT, call_count TEXT)");
        write("2", m2);

        // module 6: crmContacts.db
        db = mem();
        new TableCreator().createCRMTables(db);
        List<String> m6 = dump(db);
        m6.add(0, "CREATE TABLE audit_event_master(event_id INTEGER PRIMARY KEY, event_name TEXT)");
        write("6", m6);

        String master = "CREATE TABLE audit_event_master(event_id INTEGER PRIMARY KEY, event_name TEXT)";
        for (String id : new String[]{"3", "4", "5", "7"}) {
            write(id, new ArrayList<>(Arrays.asList(master)));
        }
        write("9", new ArrayList<>(Arrays.asList(master,
                "CREATE TABLE audit_log_detail(audit_id TEXT, content_id TEXT, content_type TEXT, event_id INTEGER, self_xmpp TEXT, owner_xmpp TEXT, body TEXT, json_extra TEXT, creator TEXT, packet_id TEXT)")));
    }
}
