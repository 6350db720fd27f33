/*
 * A tree parent for one contact: an id, a display name and its ContactChildNode entries. Fields
 * start empty rather than null. getChildArray returns the live list, so adding to it changes the
 * node.
 */
package yw.wemet.ngageapp.friends;

import java.util.ArrayList;

/**
 * Tree parent entry for a contact: its id, display name and the numbers/e-mails under it.
 */
public class ContactNode {

    private String id = "";
    private String name = "";
    private ArrayList<ContactChildNode> childArray = new ArrayList<ContactChildNode>();

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<ContactChildNode> getChildArray() {
        return childArray;
    }

    public void setChildArray(ArrayList<ContactChildNode> childArray) {
        this.childArray = childArray;
    }
}
