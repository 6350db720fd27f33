/*
 * Builds one group data source for the signed-in user's XMPP id when constructed, and keeps it
 * alongside the caller's Context.
 */
package yw.wemet.ngageapp.groupChat;

import android.content.Context;

/**
 * The group data of a profile screen: the signed-in user's group tables, reached through
 * GroupChat_DataSource.
 */
public class GroupRepository {

    final GroupChat_DataSource dataSource;
    final Context context;

    public GroupRepository(Context context) {
        this.context = context;
        this.dataSource = new GroupChat_DataSource(yw.wemet.ngageapp.util.UtilFunctions.getSelfXMPPID());
    }
}
