/*
 * Called after a burn setting saves: true when a side was chosen.
 */
package yw.wemet.ngageapp.options;

public interface AutoBurnResponse {
    void invoke(boolean from_module);
}
