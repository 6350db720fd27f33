package yw.wemet.ngageapp.util.background;

import yw.wemet.ngageapp.util.view.ViewUtil;

/**
 * The name the outgoing call window uses for ViewUtil's background pictures.
 */
public class BackgroundUtils extends ViewUtil {
}
