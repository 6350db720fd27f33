/*
 * Holds an id with start and end time strings, each starting empty.
 */
package yw.wemet.ngageapp.location;

public class ModalCalss {
    public String b_id = "";
    public String startTime = "";
    public String endTime = "";

}
