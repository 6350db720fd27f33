/*
 * Upgrades each database of the app in one of two ways, chosen by which public method is called.
 * The chats path compares oldVersion with fixed thresholds and passes each due step's SQL texts to
 * runStep, which splits them into single statements with splitStatements and drops a trigger
 * before recreating it. The other paths build the current schema in a private in-memory database
 * through a SchemaCreator that wraps one TableCreator method. bringUpToDate then compares that
 * model's sqlite_master with the real database's and adds only what is missing. The module
 * databases that have no schema in this code only log the call.
 */
package yw.wemet.ngageapp.databse;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import org.sqlite.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import yw.wemet.ngageapp.databse.query.UpdateQueryV2120;
import yw.wemet.ngageapp.databse.query.UpdateQueryV2121;
import yw.wemet.ngageapp.databse.query.UpdateQueryV2122;
import yw.wemet.ngageapp.databse.query.UpdateQueryV2123;
import yw.wemet.ngageapp.databse.query.UpdateQueryV2125;
import yw.wemet.ngageapp.databse.query.UpdateQueryV2126;
import yw.wemet.ngageapp.databse.query.UpdateQueryV2127;
import yw.wemet.ngageapp.util.PrintUtil;

/**
 * Brings the app's databases up to the schema of this version when SmsDatabaseHelper opens one
 * made by an older version.
 *
 * The chats databases (the "siccura" schema) get the versioned steps of databse.query: every step
 * newer than the database's version runs in order; a trigger of a step replaces the one of the
 * same name. The databases that TableCreator makes get what they lack of TableCreator's schema:
 * missing tables (with the rows TableCreator puts in them), columns, indexes and triggers. Their
 * data stays. A statement that fails is logged and the upgrade goes on with the next one.
 */
public class UpgradeDatabaseV2 {

    /**
     * Group 1 is the trigger name: "CREATE TRIGGER IF NOT EXISTS [chats_ins] AFTER ..." gives
     * chats_ins; a name in double quotes or backticks does not match, so no drop is issued for it.
     */
    private static final Pattern TRIGGER_NAME = Pattern.compile(
            "CREATE\\s+TRIGGER\\s+(?:IF\\s+NOT\\s+EXISTS\\s+)?\\[?([\\w]+)\\]?", Pattern.CASE_INSENSITIVE);

    /**
     * Makes the schema of a database on the given (empty) database.
     */
    interface SchemaCreator {
        /**
         * Implementations are given the in-memory model, never the real database, so everything
         * they create or insert lands only in the model.
         */
        void create(SQLiteDatabase db);
    }

    public void onSiccuraDbUpgrade(SQLiteDatabase db, int oldVersion) {
        // Each threshold is the version its step brings the database to; a database at 2122 runs
        // the 2123, 2125, 2126 and 2127 steps in that order. No step exists for 2124, so databases
        // at 2123 and 2124 get the same steps. Later steps run last, so their triggers replace
        // earlier ones of the same name.
        if (oldVersion < 2120) {
            runStep(db, UpdateQueryV2120.insertReplaceEmailJsonTable(), UpdateQueryV2120.insertReplaceCloudJsonTable(),
                    UpdateQueryV2120.chatsInsertTrg(), UpdateQueryV2120.chatsUpdateTrg(),
                    UpdateQueryV2120.messagesUpdateTrg(), UpdateQueryV2120.messagesInsertTrg(),
                    UpdateQueryV2120.filelistInsertTrg(), UpdateQueryV2120.filelistUpdateTrg(),
                    UpdateQueryV2120.ngageTrgInsert(), UpdateQueryV2120.ngageTrgUpdate(),
                    UpdateQueryV2120.reminderDelTrg(), UpdateQueryV2120.reminderTrg());
        }
        if (oldVersion < 2121) {
            runStep(db, UpdateQueryV2121.insertReplaceCloudJsonTable(), UpdateQueryV2121.chatsInsertTrg(),
                    UpdateQueryV2121.chatsUpdateTrg(), UpdateQueryV2121.filelistInsertTrg(),
                    UpdateQueryV2121.filelistUpdateTrg());
        }
        if (oldVersion < 2122) {
            runStep(db, UpdateQueryV2122.insertReplaceCloudShareJson(), UpdateQueryV2122.chatsInsertTrg(),
                    UpdateQueryV2122.chatsUpdateTrg(), UpdateQueryV2122.messagesUpdateTrg(),
                    UpdateQueryV2122.messagesInsertTrg(), UpdateQueryV2122.filelistInsertTrg(),
                    UpdateQueryV2122.filelistUpdateTrg(), UpdateQueryV2122.insertOcshare(),
                    UpdateQueryV2122.updateOcshare());
        }
        if (oldVersion < 2123) {
            runStep(db, UpdateQueryV2123.insertReplaceEmailJsonTable(), UpdateQueryV2123.insertReplaceCloudJsonTable(),
                    UpdateQueryV2123.insertReplaceImJsonTable(), UpdateQueryV2123.insertReplaceImJsonTable2(),
                    UpdateQueryV2123.insertReplaceImChatlistJson(), UpdateQueryV2123.insertReplaceChatsUpdateTrg(),
                    UpdateQueryV2123.insertReplaceMessagesUpdateTrg(), UpdateQueryV2123.insertReplaceMessagesInsertTrg(),
                    UpdateQueryV2123.insertReplacenNgageTrgInsert(), UpdateQueryV2123.insertReplaceNgageTrgUpdate());
        }
        if (oldVersion < 2125) {
            runStep(db, UpdateQueryV2125.insertReplaceEmailJsonTable(), UpdateQueryV2125.chatsInsertTrg(),
                    UpdateQueryV2125.chatsUpdateTrg(), UpdateQueryV2125.messagesUpdateTrg(),
                    UpdateQueryV2125.messagesInsertTrg(), UpdateQueryV2125.ngageTrgInsert(),
                    UpdateQueryV2125.ngageTrgUpdate());
        }
        if (oldVersion < 2126) {
            // Statements of a step run in the order given, so the table is created before rows are
            // inserted into it.
            runStep(db, UpdateQueryV2126.createTableICTemp(), UpdateQueryV2126.insertIntoIcTemp(),
                    UpdateQueryV2126.createTrgDeleteImJsonTrg());
        }
        if (oldVersion < 2127) {
            runStep(db, UpdateQueryV2127.insertReplaceEmailJsonTable(), UpdateQueryV2127.chatsInsertTrg(),
                    UpdateQueryV2127.chatsUpdateTrg(), UpdateQueryV2127.messagesUpdateTrg(),
                    UpdateQueryV2127.messagesInsertTrg(), UpdateQueryV2127.ngageTrgInsert(),
                    UpdateQueryV2127.ngageTrgUpdate(), UpdateQueryV2127.createTableDownloadManager());
        }
    }

    /**
     * newVersion is not used; only oldVersion decides which steps run, so this gives the same
     * result as onSiccuraDbUpgrade.
     */
    public void upgradeChatsTables(SQLiteDatabase db, int oldVersion, int newVersion) {
        onSiccuraDbUpgrade(db, oldVersion);
    }

    public void upgradeNgageTables(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The versions are not used because this path compares schemas; the result is the same
        // whatever version the database reports, and a second run adds nothing.
        bringUpToDate(db, new SchemaCreator() {
            public void create(SQLiteDatabase model) {
                new TableCreator().createNgageTables(model);
            }
        });
    }

    public void upgradeSMSAccountTables(SQLiteDatabase db, int oldVersion, int newVersion) {
        bringUpToDate(db, new SchemaCreator() {
            public void create(SQLiteDatabase model) {
                new TableCreator().createSMSAccountTables(model);
            }
        });
    }

    public void upgradeAssetsTables(SQLiteDatabase db, int oldVersion, int newVersion) {
        bringUpToDate(db, new SchemaCreator() {
            public void create(SQLiteDatabase model) {
                new TableCreator().createAssetsTables(model);
            }
        });
    }

    public void upgradeProfileUserTables(SQLiteDatabase db, int oldVersion, int newVersion) {
        bringUpToDate(db, new SchemaCreator() {
            public void create(SQLiteDatabase model) {
                new TableCreator().createProfileUserTables(model);
            }
        });
    }

    public void upgradeBoxAccountTables(SQLiteDatabase db, int oldVersion, int newVersion) {
        bringUpToDate(db, new SchemaCreator() {
            public void create(SQLiteDatabase model) {
                new TableCreator().createBoxAccountTables(model);
            }
        });
    }

    /**
     * Works like the other schema-comparing upgrades; this one takes no newVersion.
     */
    public void upgradeNextCloudDB(SQLiteDatabase db, int oldVersion) {
        bringUpToDate(db, new SchemaCreator() {
            public void create(SQLiteDatabase model) {
                new TableCreator().createNextCloudTables(model);
            }
        });
    }

    public void upgradeNgageDbSqliteTables(SQLiteDatabase db, int oldVersion, int newVersion) {
        bringUpToDate(db, new SchemaCreator() {
            public void create(SQLiteDatabase model) {
                new TableCreator().createNgageDbSqliteTable(model);
            }
        });
    }

    public void upgradeNgageprivateAreaTables(SQLiteDatabase db, int oldVersion, int newVersion) {
        bringUpToDate(db, new SchemaCreator() {
            public void create(SQLiteDatabase model) {
                new TableCreator().createNgageprivateAreaTables(model);
            }
        });
    }

    public void upgradeFilelistTables(SQLiteDatabase db, int oldVersion, int newVersion) {
        bringUpToDate(db, new SchemaCreator() {
            public void create(SQLiteDatabase model) {
                new TableCreator().createFilelistTable(model);
            }
        });
    }

    public void upgradeAllSettingsDB(SQLiteDatabase db, int oldVersion) {
        bringUpToDate(db, new SchemaCreator() {
            public void create(SQLiteDatabase model) {
                new TableCreator().createAllSettingDB(model);
            }
        });
    }

    public void onCrmDbUpgrade(SQLiteDatabase db, int oldVersion) {
        bringUpToDate(db, new SchemaCreator() {
            public void create(SQLiteDatabase model) {
                new TableCreator().createCRMTables(model);
            }
        });
    }

    /*
     * The e-sign, CRM module, patch, HTML master and audit-log databases are made from the
     * module SQL scripts of the app's assets, which hold no upgrade steps; the code has no schema
     * of theirs to bring them up to, so an upgrade leaves them as they are.
     */

    public void upgradeEsignDB(SQLiteDatabase db, int oldVersion) {
        PrintUtil.printDbLog("DB UPGRADE :: esignDB from " + oldVersion + ": no upgrade steps");
    }

    public void upgradeCrmModuleDB(SQLiteDatabase db, int oldVersion) {
        PrintUtil.printDbLog("DB UPGRADE :: crm-module from " + oldVersion + ": no upgrade steps");
    }

    public void upgradePatchDB(SQLiteDatabase db, int oldVersion) {
        PrintUtil.printDbLog("DB UPGRADE :: PatchDB from " + oldVersion + ": no upgrade steps");
    }

    public void upgradeHtmlMasterModuleDB(SQLiteDatabase db, int oldVersion) {
        PrintUtil.printDbLog("DB UPGRADE :: html_master from " + oldVersion + ": no upgrade steps");
    }

    public void upgradeAuditLogModuleDB(SQLiteDatabase db, int oldVersion) {
        PrintUtil.printDbLog("DB UPGRADE :: audit_log from " + oldVersion + ": no upgrade steps");
    }

    /**
     * Runs the statements of one versioned step. A trigger replaces the trigger of the same name
     * (they are written "IF NOT EXISTS", which would keep the old body).
     */
    private void runStep(SQLiteDatabase db, String... sqlTexts) {
        // Statements run one by one with no transaction, so when one fails the earlier ones of the
        // step stay applied and the later ones still run.
        for (String text : sqlTexts) {
            for (String sql : splitStatements(text)) {
                try {
                    Matcher trigger = TRIGGER_NAME.matcher(sql);
                    // lookingAt anchors the pattern at the start of the statement, so a trigger
                    // name that appears further into some other statement never causes a drop.
                    if (trigger.lookingAt()) {
                        // Dropping first lets the following CREATE put the new body in place; if
                        // that CREATE then fails, the database is left without the trigger.
                        db.execSQL("DROP TRIGGER IF EXISTS [" + trigger.group(1) + "]");
                    }
                    db.execSQL(sql);
                } catch (Exception e) {
                    PrintUtil.printDbLog("DB UPGRADE :: statement failed > " + e.getMessage());
                    PrintUtil.printStackTrace(e);
                }
            }
        }
    }

    /**
     * Splits SQL text into its statements at the semicolons that end one. Semicolons inside quotes,
     * brackets, comments and BEGIN/CASE ... END blocks (trigger bodies) belong to the statement.
     */
    static List<String> splitStatements(String text) {
        List<String> statements = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        // depth counts open BEGIN and CASE words, and a semicolon splits only at depth 0. E.g.
        // "CREATE TRIGGER t AFTER INSERT ON a BEGIN UPDATE b SET x = 1; END; DELETE FROM c;" gives
        // the trigger and the DELETE as two statements, with the inner semicolon staying in the
        // trigger.
        int depth = 0;
        int i = 0;
        int n = text.length();
        while (i < n) {
            char c = text.charAt(i);
            // A quoted or bracketed run is copied whole up to its closing character, so its
            // semicolons and keywords are ignored; a doubled quote as in 'it''s' reads as two
            // adjacent runs and is copied unchanged. A run with no closing character takes the
            // rest of the text.
            if (c == '\'' || c == '"' || c == '[' || c == '`') {
                char close = c == '[' ? ']' : c;
                int end = text.indexOf(close, i + 1);
                end = end < 0 ? n - 1 : end;
                current.append(text, i, end + 1);
                i = end + 1;
                continue;
            }
            // A -- comment is dropped up to the newline; the newline itself is kept, so the words
            // on either side stay apart.
            if (c == '-' && i + 1 < n && text.charAt(i + 1) == '-') {
                int end = text.indexOf('\n', i);
                i = end < 0 ? n : end;
                continue;
            }
            // Whole words are read at once, so identifiers such as backend or case_id never count
            // as END or CASE.
            if (Character.isLetter(c) || c == '_') {
                int start = i;
                while (i < n && (Character.isLetterOrDigit(text.charAt(i)) || text.charAt(i) == '_')) {
                    i++;
                }
                String word = text.substring(start, i).toUpperCase(Locale.ROOT);
                if (word.equals("BEGIN") || word.equals("CASE")) {
                    depth++;
                } else if (word.equals("END") && depth > 0) {
                    depth--;
                }
                current.append(text, start, i);
                continue;
            }
            // The semicolon that ends a statement is not kept in the statement.
            if (c == ';' && depth == 0) {
                addStatement(statements, current);
                current.setLength(0);
            } else {
                current.append(c);
            }
            i++;
        }
        // Text after the last semicolon still becomes a statement, so a script may leave out its
        // final semicolon.
        addStatement(statements, current);
        return statements;
    }

    private static void addStatement(List<String> statements, StringBuilder sql) {
        // Empty pieces, as from ";;" or trailing whitespace, are dropped.
        String statement = sql.toString().trim();
        if (!statement.isEmpty()) {
            statements.add(statement);
        }
    }

    /**
     * Gives the database what it lacks of the schema the creator makes: tables (with the creator's
     * rows), columns, indexes, triggers and views. Nothing is dropped or changed.
     */
    void bringUpToDate(SQLiteDatabase db, SchemaCreator creator) {
        SQLiteDatabase model = null;
        try {
            // ":memory:" opens a new private SQLite database that disappears when it is closed; it
            // serves as the model of the current schema.
            model = SQLiteDatabase.openOrCreateDatabase(":memory:", null);
            creator.create(model);
            Set<String> existing = names(db);
            // sql IS NOT NULL skips automatic indexes, which have no SQL text, and the name filter
            // skips SQLite's own tables such as sqlite_sequence. Tables are ordered first, so
            // indexes, triggers and views find the tables and columns they refer to.
            Cursor cursor = model.rawQuery("SELECT type, name, sql FROM sqlite_master WHERE sql IS NOT NULL"
                    + " AND name NOT LIKE 'sqlite_%' ORDER BY CASE type WHEN 'table' THEN 0 ELSE 1 END", null);
            try {
                while (cursor.moveToNext()) {
                    String type = cursor.getString(0);
                    String name = cursor.getString(1);
                    String sql = cursor.getString(2);
                    try {
                        // Objects match by name only, with case ignored: an object whose name
                        // already exists is never recreated, so an old trigger or index keeps its
                        // old definition.
                        if (!existing.contains(name.toLowerCase(Locale.ROOT))) {
                            db.execSQL(sql);
                            if ("table".equals(type)) {
                                // Rows are copied only into a table created just now, which brings
                                // along the rows the creator inserted; an existing table gets no
                                // rows.
                                copyRows(model, db, name);
                            }
                        } else if ("table".equals(type)) {
                            addMissingColumns(model, db, name);
                        }
                    } catch (Exception e) {
                        PrintUtil.printDbLog("DB UPGRADE :: " + type + " " + name + " failed > " + e.getMessage());
                    }
                }
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            if (model != null) {
                model.close();
            }
        }
    }

    /**
     * Names of every type are taken, SQLite's own included, and lowercased to match SQLite's
     * case-insensitive names.
     */
    private static Set<String> names(SQLiteDatabase db) {
        Set<String> names = new HashSet<>();
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master", null);
        try {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0).toLowerCase(Locale.ROOT));
            }
        } finally {
            cursor.close();
        }
        return names;
    }

    private static void copyRows(SQLiteDatabase from, SQLiteDatabase to, String table) {
        // Every column of each row is copied, primary key included, so the new table gets the same
        // ids as the model.
        Cursor rows = from.rawQuery("SELECT * FROM [" + table + "]", null);
        try {
            while (rows.moveToNext()) {
                ContentValues values = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(rows, values);
                to.insert(table, null, values);
            }
        } finally {
            rows.close();
        }
    }

    /**
     * Adds the columns of the model's table that the database's table lacks. Key columns cannot be
     * added to a table; a NOT NULL column is added as such only when it has a default.
     */
    private static void addMissingColumns(SQLiteDatabase model, SQLiteDatabase db, String table) {
        Set<String> present = new HashSet<>();
        Cursor have = db.rawQuery("PRAGMA table_info([" + table + "])", null);
        try {
            while (have.moveToNext()) {
                present.add(have.getString(have.getColumnIndex("name")).toLowerCase(Locale.ROOT));
            }
        } finally {
            have.close();
        }
        Cursor want = model.rawQuery("PRAGMA table_info([" + table + "])", null);
        try {
            while (want.moveToNext()) {
                String column = want.getString(want.getColumnIndex("name"));
                if (present.contains(column.toLowerCase(Locale.ROOT))
                        || want.getInt(want.getColumnIndex("pk")) > 0) {
                    continue;
                }
                String type = want.getString(want.getColumnIndex("type"));
                String defaultValue = want.getString(want.getColumnIndex("dflt_value"));
                StringBuilder definition = new StringBuilder("[").append(column).append("]");
                if (type != null && !type.isEmpty()) {
                    definition.append(' ').append(type);
                }
                // SQLite refuses to add a NOT NULL column that has no default, so such a column is
                // added as nullable. E.g. status TEXT NOT NULL DEFAULT '0' becomes [status] TEXT
                // DEFAULT '0' NOT NULL, while note TEXT NOT NULL becomes just [note] TEXT.
                // dflt_value is the default's SQL text, quotes included, so it is appended as is.
                if (defaultValue != null) {
                    definition.append(" DEFAULT ").append(defaultValue);
                    if (want.getInt(want.getColumnIndex("notnull")) == 1) {
                        definition.append(" NOT NULL");
                    }
                }
                // An ALTER that fails throws out to bringUpToDate, which logs it; the remaining
                // columns of this table are then not added.
                db.execSQL("ALTER TABLE [" + table + "] ADD COLUMN " + definition);
            }
        } finally {
            want.close();
        }
    }
}
