/*
 * Extends MediaPlayer only to carry an int mPlayerID that callers can set and read back; the
 * no-argument constructor leaves it at 0.
 */
package yw.wemet.ngageapp.chats;

import android.media.MediaPlayer;

public class Custom_MediaPlayer extends MediaPlayer {

    int mPlayerID;

    public  Custom_MediaPlayer(){}

    public Custom_MediaPlayer(int playerID) {
        super();
        this.mPlayerID = playerID;
    }

    public int getmPlayerID() {
        return mPlayerID;
    }

    public void setmPlayerID(int mPlayerID) {
        this.mPlayerID = mPlayerID;
    }
}
