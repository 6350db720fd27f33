/*
 * Holds a contact's id and first name with getters and setters. The last name starts as "" rather
 * than null and has no setter, so it reads as empty.
 */
package yw.wemet.ngageapp;

/**
 * One stored contact name as DBOpenHelper.getAllNameVO lists it.
 */
public class ContactVO {

    private String id;
    private String firstName;
    private String lastName = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }
}
