package yw.wemet.ngageapp.util.statusbar;

import yw.wemet.ngageapp.util.ui_util.GUIUtils;

/**
 * The name the chat, group and call screens use for the status bar helpers of GUIUtils.
 */
public class StatusBarUtil extends GUIUtils {
}
