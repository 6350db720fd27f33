package fm.icelink.websync;

import fm.websync.BaseSuccessArgs;
import fm.websync.chat.ChatUser;

/**
 * Represents output from a join success.
 */
public class JoinConferenceSuccessArgs extends BaseSuccessArgs {

    String __conferenceChannel;

    /**
     * Gets the conference channel.
     */
    public String getConferenceChannel() {
        return __conferenceChannel;
    }

    boolean __isRejoin;

    /**
     * Gets whether the operation has indicated that this is a rejoin.
     */
    public boolean getIsRejoin() {
        return __isRejoin;
    }

    /**
     * Null until assigned; the getter returns the stored array itself, so changes a caller makes
     * to it are visible to anything else holding it.
     */
    ChatUser[] __users;

    /**
     * Gets the other users
     */
    public ChatUser[] getUsers() {
        return __users;
    }

}
