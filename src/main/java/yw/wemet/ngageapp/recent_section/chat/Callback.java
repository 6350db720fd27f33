/*
 * Has a single method, so an anonymous class or a lambda fits; what on means depends on the code.
 */
package yw.wemet.ngageapp.recent_section.chat;

/**
 * Tells the recent-chat screen that something about one chat changed: the jid (or a key), a result
 * code naming what changed (e.g. 208 for the scramble status) and whether it is now on.
 */
public interface Callback {
    void invoke(String jid, int code, boolean on);
}
