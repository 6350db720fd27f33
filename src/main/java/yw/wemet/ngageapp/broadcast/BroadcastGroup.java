/*
 * Bean of getters and setters only, used both for a whole broadcast list and for a single member.
 * The adapters read groupname2 before groupname, name before number, and count for the member
 * total.
 */
package yw.wemet.ngageapp.broadcast;

/**
 * A broadcast list, or one member of it: the members' ids, numbers, xmpp ids and names, the
 * stored group name and the name it was created with, and the number of members.
 */
public class BroadcastGroup {
    private String ids;
    /**
     * Shown under the member's name, and in its place when the name is null or empty.
     */
    private String number;
    private String xmpp_ids;
    private String name;
    private String groupname;
    /**
     * BroadcastListAdapter shows this when it is non-null; otherwise it shows groupname.
     */
    private String groupname2;
    /**
     * Shown as the list's member total; 0 until set.
     */
    private int count;

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getXmpp_ids() {
        return xmpp_ids;
    }

    public void setXmpp_ids(String xmpp_ids) {
        this.xmpp_ids = xmpp_ids;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public String getGroupname2() {
        return groupname2;
    }

    public void setGroupname2(String groupname2) {
        this.groupname2 = groupname2;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
