/*
 * Runs one query on the recent table, left-joined with the contacts table for the public key, and
 * maps each row to a ContactInfo. Because the join is a left join, chats with no stored contact
 * still appear, with a null key.
 */
package yw.wemet.ngageapp.forwardSection.recents;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.forwardSection.ForwardListFragment;
import yw.wemet.ngageapp.friends.ContactInfo;
import yw.wemet.ngageapp.friends.DatabaseHandler;
import yw.wemet.ngageapp.util.MainApp;

/**
 * The chats page of the forward screen: the one-to-one chats of the recent list, newest first,
 * that are not blocked and belong to the open (public or private) area.
 */
public class ForwardChatFragment extends ForwardListFragment {

    /**
     * Grouping by packetID gives one row per chat, ordered by its newest message time. Keeping
     * public_status 0 or the current private number limits rows to the open area, and the second
     * parameter excludes JIDs ending in the group address.
     */
    private static final String RECENT_CHATS = "select r.packetID, r.mediaLocalPath, r.flag, r.avatar, n.public_key, r.public_status"
            + " from recent r left join ngagecon n on n.xmpp_jid = r.packetID"
            + " where r.block_status = 0 and (r.public_status = 0 or r.public_status = ?) and r.packetID not like ?"
            + " group by r.packetID order by max(r.time) desc";

    @Override
    protected List<ContactInfo> loadTargets() {
        List<ContactInfo> targets = new ArrayList<ContactInfo>();
        Cursor cursor = new DatabaseHandler().getDatabaseHandlerDB().getReadableDatabase().rawQuery(RECENT_CHATS,
                new String[]{String.valueOf(MainApp.getInstance().getPrivateNo()), "%" + Constants.GROUP_ADDRESS});
        try {
            while (cursor.moveToNext()) {
                ContactInfo target = new ContactInfo();
                target.setJid(cursor.getString(0));
                // The shown name comes from the mediaLocalPath column.
                target.setUserName(cursor.getString(1));
                // The number is the part of the JID before the first "@"; for example,
                // "12345@host" gives "12345".
                target.setNumber(cursor.getString(0).split("@")[0]);
                target.setUserid(cursor.getString(2));
                target.setPicUrl(cursor.getString(3));
                target.setPublic_Key_RSA(cursor.getString(4));
                target.setPrivate_token(cursor.getString(5));
                targets.add(target);
            }
        } finally {
            cursor.close();
        }
        return targets;
    }

    @Override
    protected boolean isGroup() {
        return false;
    }
}
