/*
 * String names for analytics events, one per kind of interaction: creation, tab, button or view
 * clicks.
 */
package yw.wemet.ngageapp.analytics_google;

public class ConstantsForAnalytics {
    public static final String ON_CREATE = "on_create";
    public static final String TAB_CLICK = "on_tab_click";
    public static final String BUTTON_CLICK = "button_click";
    public static final String VIEW_CLICK = "on_view_click";
}
