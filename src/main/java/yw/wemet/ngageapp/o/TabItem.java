package yw.wemet.ngageapp.o;

/**
 * One tab of a dynamic tab strip; the strip only counts how many it was given.
 */
public class TabItem {
}
