// Stand-in for part of the WebSync client library (fm.websync) of the WebRTC call SDK, which no
// registry serves. Only the members this project calls, written from those callers.
package fm.websync.chat;

/** A user in a chat channel. */
public class ChatUser {
    private final String userId;
    private final String userNickname;

    public ChatUser(String userId, String userNickname) {
        this.userId = userId;
        this.userNickname = userNickname;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserNickname() {
        return userNickname;
    }
}
