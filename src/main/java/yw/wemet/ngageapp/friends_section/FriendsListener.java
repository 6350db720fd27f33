/*
 * Adds setReady to the callbacks inherited from PrivateAreaListener, so one implementer handles
 * both kinds of notice.
 */
package yw.wemet.ngageapp.friends_section;

import yw.wemet.ngageapp.recent_section.private_area.PrivateAreaListener;

/**
 * A tab page of the friends screen: it is told when the screen has its data ready and when the
 * private area opens or closes.
 */
public interface FriendsListener extends PrivateAreaListener {
    public void setReady(boolean value);
}
