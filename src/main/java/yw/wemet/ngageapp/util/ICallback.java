/*
 * Single-method callback through which one string is handed back.
 */
package yw.wemet.ngageapp.util;

public interface ICallback {
    void invoke(String str);
}
