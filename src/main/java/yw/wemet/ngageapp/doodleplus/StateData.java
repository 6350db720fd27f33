/*
 * Plain holder for a state's id and name strings, filled and read through getters and setters with
 * no checks.
 */
package yw.wemet.ngageapp.doodleplus;

/**
 * A state of the location asset lists: id and name.
 */
public class StateData {

    private String state_id;
    private String state_name;

    public String getState_id() {
        return state_id;
    }

    public void setState_id(String state_id) {
        this.state_id = state_id;
    }

    public String getState_name() {
        return state_name;
    }

    public void setState_name(String state_name) {
        this.state_name = state_name;
    }
}
