/*
 * Has a single method, so a lambda or an anonymous class can receive the string.
 */
package yw.wemet.ngageapp.recent_section.chat;

/**
 * Hands back one string result, e.g. a downloaded page; null when there is none.
 */
public interface CallbackString {
    void invoke(String result);
}
