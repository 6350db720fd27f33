/*
 * Two public fields, id and title, with no behaviour of their own.
 */
package yw.wemet.ngageapp.options;

/**
 * Extra data of a third-level interest entry, as the interest JSON carries it.
 */
public class EditInterestExtended {
    public String id;
    public String title;
}
