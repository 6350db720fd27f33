/*
 * Every query goes through getReadableDatabase or getWritableDatabase, which ask DatabaseHandler's
 * shared helper on each call, so no handle is held between calls and close has nothing to release.
 * The read methods share one pattern: a parameterised raw query, a cursor closed in finally, and
 * any exception logged and turned into an empty or partial list, null, 0 or the default. The
 * constants only re-export DatabaseHandler and GroupConstants column names. block_user_ingroup
 * works on the in-memory block list, not on the database.
 */
package yw.wemet.ngageapp.friends;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import org.sqlite.database.sqlite.SQLiteDatabase;

import yw.wemet.ngageapp.databse.DbQueries;
import yw.wemet.ngageapp.groupChat.GroupConstants;
import yw.wemet.ngageapp.threadClass.BlockUserData;
import yw.wemet.ngageapp.threadClass.BlockUserSingleTone;
import yw.wemet.ngageapp.threadClass.ThreadMemberInfo;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;

/**
 * The friends database as the contact pickers and the contact sync see it: the messenger contacts
 * (ngagecon), the device contacts waiting for the server check, and the names of the privacy,
 * stealth, group-member and premium-feature columns the screens join on. It works on the same
 * shared database as DatabaseHandler, whose queries it inherits.
 */
public class ContactDatabase extends DatabaseHandler {

    // privacy table joined on the contact number
    public static final String PRIVACY_TABLE = TABLE_PRIVACY;
    /**
     * CONTACT_NO_COLUMN and PRIVACY_CONTACT_NO are one column under two names, as are
     * PRIVACY_CODE_COLUMN and PRIVACY_CODE; both pairs resolve to DatabaseHandler columns.
     */
    public static final String CONTACT_NO_COLUMN = COLUMN_MOBILE_NUMBER;
    public static final String PRIVACY_CODE_COLUMN = COLUMN_PROFILE_PIC;
    public static final String PRIVACY_CONTACT_NO = CONTACT_NO_COLUMN;
    public static final String PRIVACY_CODE = PRIVACY_CODE_COLUMN;

    // stealth table joined on the JID
    public static final String STEALTH_TABLE = TABLE_STEALTH;
    /**
     * STEALTH_JID and JID_COLUMN name the same JID column.
     */
    public static final String STEALTH_JID = COLUMN_JID;
    public static final String JID_COLUMN = STEALTH_JID;

    /**
     * ngagecon column that hides a contact from the lists (blocked contacts have 1).
     */
    public static final String HIDDEN_COLUMN = BLOCK_STATUS;
    public static final String CONTACT_FILTER_FLAG = HIDDEN_COLUMN;

    // group members
    public static final String COLUMN_GROUP_ID = GroupConstants.COLUMN_GROUP_ID;
    /**
     * Member rows are joined through COLUMN_GROUP_ID and COLUMN_MEMBER_UID, both taken from
     * GroupConstants.
     */
    public static final String TABLE_GROUP_MEMBERS = GroupConstants.TABLE_CHATS_GROUPNAME;
    public static final String COLUMN_MEMBER_UID = GroupConstants.COLUMN_NGAGE_ID;

    // per-chat premium features (premium_feature table)
    public static final String KEY_SCRAMBLE_STATUS = COL_FEATURE_SCRAMBLECHAT_STATUS;
    /**
     * Each key re-exports a premium_feature column from DatabaseHandler; auto burn and auto blink
     * each keep their status and their timer in separate columns.
     */
    public static final String KEY_COPY_FORWARD_STATUS = COL_FEATURE_CF_STATUS;
    public static final String KEY_AUTO_BURN_STATUS = COL_FEATURE_AUTOBURN;
    public static final String KEY_AUTO_BURN_TIMER = COL_FEATURE_AUTOBURN_TIME;
    public static final String KEY_DELETE_CHAT_STATUS = COL_FEATURE_DELETE_STATUS;
    public static final String KEY_AUTO_BLINK_STATUS = COL_FEATURE_AUTOBLINK;
    public static final String KEY_AUTO_BLINK_TIMER = COL_FEATURE_AUTOBLINK_TIMER;
    public static final String KEY_CHAT_LOCK_STATUS = COL_FEATURE_CHAT_LOCK;
    public static final String KEY_AUTO_SAFE_STATUS = COL_FEATURE_AUTOSAFE;

    /**
     * How many device contacts one server-check batch carries.
     */
    static final int SERVER_CHECK_BATCH = 200;

    public ContactDatabase(Context context) {
        // Only the context is kept; the database itself comes from getDatabaseHandlerDB on each
        // access.
        this.context = context;
    }

    public SQLiteDatabase getReadableDatabase() {
        // Asked of the shared helper on every call, so this object holds no database of its own.
        return getDatabaseHandlerDB().getReadableDatabase();
    }

    public SQLiteDatabase getWritableDatabase() {
        return getDatabaseHandlerDB().getWritableDatabase();
    }

    /**
     * The connection is shared by the whole app, so it stays open; this only ends this handle's
     * use of it.
     */
    public void close() {
    }

    /**
     * Puts the thread members the user marked onto the shared block list of their group
     * (BlockUserSingleTone); a member already listed for that group is not added twice.
     */
    public void block_user_ingroup(Context context, List<ThreadMemberInfo> members) {
        // Entries appended below are also searched for later members, so a member repeated in
        // members is added only once.
        List<BlockUserData> blocked = BlockUserSingleTone.getCatalog();
        for (ThreadMemberInfo member : members) {
            boolean listed = false;
            for (BlockUserData data : blocked) {
                // JIDs match ignoring case and group ids match exactly; a member with a null JID
                // or group id never counts as listed, so it is appended on every call.
                if (member.getUserJid() != null && member.getUserJid().equalsIgnoreCase(data.getUser_jid())
                        && member.getGroupId() != null && member.getGroupId().equals(data.getGrp_id())) {
                    listed = true;
                    break;
                }
            }
            if (!listed) {
                BlockUserData data = new BlockUserData();
                data.setGrp_id(member.getGroupId());
                data.setUser_jid(member.getUserJid());
                blocked.add(data);
            }
        }
    }

    /**
     * Messenger contacts whose name or number contains the text, in the same order and with the
     * same private-area and hidden rules as getAllngageContacts.
     */
    public List<Contact> getAllngageFiltererdContacts(CharSequence filter, boolean ishidden) {
        List<Contact> list = new ArrayList<Contact>();
        // Hidden contacts (contact_type 1) are left out unless ishidden is true; the
        // name-or-number condition is always appended.
        String where = (ishidden ? "" : "AND [contact_type] != 1")
                + " AND (contact_username LIKE ? OR contact_no LIKE ?)";
        // The private-area flag picks which of the two prepared ngagecon queries receives the
        // conditions.
        String query = MainApp.getInstance().getPrivateAreaFlag()
                ? DbQueries.getAllngageContacts1_ngageconTable(where)
                : DbQueries.getAllngageContacts2_ngageconTable(where);
        // Both placeholders get the same pattern; a null or empty filter gives "%%", which matches
        // every row with a non-null name or number.
        String like = "%" + (filter == null ? "" : filter.toString()) + "%";
        Cursor c = null;
        try {
            c = getReadableDatabase().rawQuery(query, new String[]{like, like});
            while (c.moveToNext()) {
                list.add(readContact(c));
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

    /**
     * The contact-type text stored for the JID (the callers look for "2", a contact found through
     * Facebook); null when the JID is not a messenger contact.
     */
    public String getFBStatus(String jid) {
        Cursor c = null;
        try {
            c = getReadableDatabase().rawQuery("SELECT " + KEY_NGAGECONTACT_TYPE + " FROM " + TABLE_NGAGE
                    + " WHERE " + KEY_XMPP_JID + " = ?", new String[]{jid});
            // Only the first matching row is read; no match gives null.
            if (c.moveToFirst()) {
                return c.getString(0);
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return null;
    }

    /**
     * The device contact's name for a number (or e-mail), else the given default name.
     */
    public String getdeviceContactNameORDefaultName(String number, String defaultName) {
        // Empty input returns the default without touching the database.
        if (number == null || number.length() == 0) {
            return defaultName;
        }
        Cursor c = null;
        try {
            c = getReadableDatabase().rawQuery("SELECT d.name FROM device d JOIN device_detail dd"
                    + " ON dd.parent_id = d.parent_id WHERE dd.data LIKE ? LIMIT 1", new String[]{"%" + number + "%"});
            // A blank stored name also falls back to the default.
            if (c.moveToFirst() && c.getString(0) != null && c.getString(0).length() > 0) {
                return c.getString(0);
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return defaultName;
    }

    /**
     * How many messenger contacts have this JID (0 when it is not stored yet).
     */
    public int chkifUserExists(String xmppId) {
        Cursor c = null;
        try {
            c = getReadableDatabase().rawQuery("SELECT count(*) FROM " + TABLE_NGAGE + " WHERE "
                    + KEY_XMPP_JID + " = ?", new String[]{xmppId});
            // count(*) always yields one row; 0 also comes back when the query fails.
            if (c.moveToFirst()) {
                return c.getInt(0);
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return 0;
    }

    /**
     * Stores the contacts the server sent, all in one transaction.
     */
    public void insertngage(ArrayList<Contact> list) {
        SQLiteDatabase db = getWritableDatabase();
        // If any insert throws, endTransaction runs without setTransactionSuccessful, and none of
        // the list is stored.
        db.beginTransaction();
        try {
            insertngage(db, list, false);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Device numbers and e-mails the server has not checked yet (servercheck 0), one entry each,
     * with the device contact's name. Without all, only one batch is returned; the sync marks it
     * checked and asks again until nothing is left.
     */
    public List<Contact> getAllContactsForServerCheckZero(boolean all) {
        List<Contact> list = new ArrayList<Contact>();
        // Example: with 450 unchecked entries and all set to false, successive calls return 200,
        // 200 and 50 rows, then none once the sync has marked them checked.
        String query = DbQueries.getAllContactsForServerCheckZeroCount() + (all ? "" : " LIMIT " + SERVER_CHECK_BATCH);
        Cursor c = null;
        try {
            c = getReadableDatabase().rawQuery(query, null);
            while (c.moveToNext()) {
                Contact contact = new Contact();
                // Columns are read by name; if the query lacks a column, getColumnIndex returns
                // -1, the read throws, and the rows read so far are returned.
                contact.setID(c.getString(c.getColumnIndex("id")));
                contact.setmobile1(c.getString(c.getColumnIndex("data")));
                contact.setHash_data(c.getString(c.getColumnIndex("datahash")));
                contact.setGroup_type(c.getString(c.getColumnIndex("group_type")));
                contact.setservercheck(c.getString(c.getColumnIndex("servercheck")));
                contact.setname(c.getString(c.getColumnIndex("name")));
                list.add(contact);
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

    private Contact readContact(Cursor c) {
        Contact item = new Contact();
        // Read by column name, so the column order of the DbQueries queries does not matter, but
        // every column read here must be selected.
        item.setUID(c.getString(c.getColumnIndex(KEY_UID)));
        item.setCONTACTNO(c.getString(c.getColumnIndex(KEY_CONTACTNO)));
        item.setCONTACT_USERNAME(c.getString(c.getColumnIndex(KEY_CONTACT_USERNAME)));
        item.setEMAIL(c.getString(c.getColumnIndex(KEY_EMAIL)));
        item.setAVATAR(c.getString(c.getColumnIndex(KEY_AVATAR)));
        item.setONLINE_STATUS(c.getString(c.getColumnIndex(KEY_ONLINE_STATUS)));
        item.setCONTACT_TYPE(c.getString(c.getColumnIndex(KEY_CONTACT_TYPE)));
        item.setIS_FRIEND(c.getString(c.getColumnIndex(KEY_IS_FRIEND)));
        item.setCON_DESC(c.getString(c.getColumnIndex(KEY_CON_DESC)));
        item.setCONTACT_STATUS_MSG(c.getString(c.getColumnIndex(KEY_CONTACT_STATUS_MSG)));
        item.setPUBLIC_PRIVAT_STATUS(c.getString(c.getColumnIndex(KEY_PUBLIC_PRIVAT_STATUS)));
        item.setCHAT_THEME(c.getString(c.getColumnIndex(KEY_CHAT_THEME)));
        item.setSOCIAL_PRESENCE(c.getString(c.getColumnIndex(KEY_SOCIAL_PRESENCE)));
        item.setXMPP_JID(c.getString(c.getColumnIndex(KEY_XMPP_JID)));
        item.setFLAG(c.getString(c.getColumnIndex(KEY_FLAG)));
        item.setPublic_key(c.getString(c.getColumnIndex(KEY_PUBLIC_KEY)));
        return item;
    }
}
