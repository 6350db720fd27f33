/*
 * Carries an int type code and a RecentChat, which getUpdate returns.
 */
package yw.wemet.ngageapp.eventbus.UIEventBus;

import yw.wemet.ngageapp.RecentChat;

/**
 * Update UI when new recent chat comes
 */

public class RecentChatUpdateEvent {

    int type;
    /**
     * The constructor overwrites this null, so getUpdate returns whatever was passed, null
     * included.
     */
    RecentChat recentChat=null;


    public RecentChatUpdateEvent(int type, RecentChat recentChat) {
        this.type = type;
        this.recentChat = recentChat;
    }

    public int getType() {
        return type;
    }

    public RecentChat getUpdate() {
        return recentChat;
    }
}
