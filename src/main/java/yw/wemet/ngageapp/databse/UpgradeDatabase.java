/*
 * Rebuilds the three chat-side tables of an old database one after another through TableCreator,
 * each in its own try so that a failure in one still lets the next run.
 */
package yw.wemet.ngageapp.databse;

import org.sqlite.database.sqlite.SQLiteDatabase;

import yw.wemet.ngageapp.util.PrintUtil;

/**
 * The first way of upgrading a chats ("siccura") database, used for databases of older versions
 * (backups, external copies) before they are read: its friends, chat and group tables are rebuilt
 * with the current schema, keeping their rows (see TableCreator.upgradeFriendsTable and the
 * others). A part that fails is logged and the other parts still run.
 */
public class UpgradeDatabase {

    public void onSiccuraDbUpgrade(SQLiteDatabase db, int oldVersion) {
        PrintUtil.printDbLog("DB UPGRADE :: rebuilding tables of version " + oldVersion);
        // oldVersion only goes into the log line; all three rebuilds run for every version, always
        // in the order friends, chat, group.
        try {
            TableCreator.upgradeFriendsTable(db);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        try {
            TableCreator.upgradeChatTable(db);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        try {
            TableCreator.upgradeGroupTable(db);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }
}
