package yw.wemet.ngageapp.chats;

/**
 * One tab of a dynamic tab strip; the strip only counts how many it was given.
 */
public class TabItem {
}
