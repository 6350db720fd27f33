/*
 * Declares a single callback for reapplying the app theme on request.
 */
package yw.wemet.ngageapp.friends_section;

public interface AppThemeListener {
    public void updateAppTheme();
}
