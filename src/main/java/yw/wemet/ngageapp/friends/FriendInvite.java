/*
 * Holds one friend invitation as plain mutable fields: an int id, plus Strings for type, friend
 * name, recipient, invite date and message, none of them validated or parsed.
 */
package yw.wemet.ngageapp.friends;

public class FriendInvite {

    /**
     * Package-private, unlike the other fields, so code in this package can read or write it
     * without the accessors.
     */
    int id;
    private String type;
    private String friendName;
    private String inviteTo;
    private String dateofinvite;
    private String message;

    public FriendInvite() {

    }

    /**
     * Full constructor for a record that already carries an id.
     */
    public FriendInvite(int id, String type, String friendName, String inviteTo, String dateofinvite, String message) {
        this.id = id;
        this.type = type;
        this.friendName = friendName;
        this.inviteTo = inviteTo;
        this.dateofinvite = dateofinvite;
        this.message = message;
    }

    /**
     * Takes the same fields without an id, which stays 0 until setId is called; the date string is
     * kept exactly as given, with no format imposed.
     */
    public FriendInvite(String type, String friendName, String inviteTo, String dateofinvite, String message) {
        this.type = type;
        this.friendName = friendName;
        this.inviteTo = inviteTo;
        this.dateofinvite = dateofinvite;
        this.message = message;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
    public String getFriendName() {
        return friendName;
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }
    public String getInviteTo() {
        return inviteTo;
    }

    public void setInviteTo(String inviteTo) {
        this.inviteTo = inviteTo;
    }



    public String getDateofinvite() {
        return dateofinvite;
    }

    public void setDateofinvite(String dateofinvite) {
        this.dateofinvite = dateofinvite;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
