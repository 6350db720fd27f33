/*
 * Turns each named group row of the group database into a ContactInfo, ordered by the actual group
 * name, with the key taken from the group data source. As a group page, its targets are never
 * ticked, and a tap only closes the screen.
 */
package yw.wemet.ngageapp.forwardSection.groups;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.forwardSection.ForwardListFragment;
import yw.wemet.ngageapp.friends.ContactInfo;
import yw.wemet.ngageapp.groupChat.GroupChat_DataSource;
import yw.wemet.ngageapp.groupChat.GroupConstants;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * The groups page of the forward screen: the groups the user belongs to, by display name.
 */
public class ForwardGroupFragment extends ForwardListFragment {

    private static final String GROUPS = "select roomid, groupName, " + GroupConstants.COLUMN_GROUPNAME_ACTUAL + ", Avatar"
            + " from grouplist where roomid is not null and groupName is not null order by " + GroupConstants.COLUMN_GROUPNAME_ACTUAL;

    @Override
    protected List<ContactInfo> loadTargets() {
        List<ContactInfo> targets = new ArrayList<ContactInfo>();
        GroupChat_DataSource groups = new GroupChat_DataSource(UtilFunctions.getSelfXMPPID());
        // A query failure reaches the catch in ForwardListFragment and leaves the page empty.
        Cursor cursor = UtilFunctions.getGroupDbHelper(getActivity()).rawQuery(GROUPS, null);
        try {
            while (cursor.moveToNext()) {
                ContactInfo target = new ContactInfo();
                String roomId = cursor.getString(0);
                // The JID is built from the groupName column plus the group address, while the row
                // shows the actual group name column.
                target.setJid(cursor.getString(1) + Constants.GROUP_ADDRESS);
                target.setUserName(cursor.getString(2));
                // An empty number; the row falls back to it only when the name is empty.
                target.setNumber("");
                target.setUserid(roomId);
                target.setPicUrl(cursor.getString(3));
                // Looked up per room with the user's own XMPP id, so there is one lookup per group
                // row.
                target.setPublic_Key_RSA(groups.getPublicKey(roomId));
                target.setPrivate_token("");
                targets.add(target);
            }
        } finally {
            cursor.close();
        }
        return targets;
    }

    @Override
    protected boolean isGroup() {
        return true;
    }
}
