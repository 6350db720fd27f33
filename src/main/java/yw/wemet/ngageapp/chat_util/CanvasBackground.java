package yw.wemet.ngageapp.chat_util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.util.NgageApplication;

/**
 * The background the canvas screens (themes, assets, doodle, collage, templates) lay behind their
 * content. getBackground() follows the body colour of the current app theme; a screen opened from
 * the plus menu asks getBackgroundForDefault() for the bundled background instead.
 */
public class CanvasBackground {

    private static CanvasBackground instance;

    private CanvasBackground() {
    }

    public static synchronized CanvasBackground getInstance() {
        if (instance == null) {
            instance = new CanvasBackground();
        }
        return instance;
    }

    /**
     * @return the app theme's body colour as a drawable, or null when no theme is loaded or it
     * names no (valid) colour; callers then use their own bundled background.
     */
    public Drawable getBackground() {
        NgageApplication application = NgageApplication.getInstance();
        if (application == null) {
            return null;
        }
        AppThemeClass theme = application.getThemeClass();
        if (theme == null || theme.getApp_body_bgclr() == null || theme.getApp_body_bgclr().trim().isEmpty()) {
            return null;
        }
        try {
            return new ColorDrawable(Color.parseColor(theme.getApp_body_bgclr().trim()));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * @return the bundled default canvas background.
     */
    public Drawable getBackgroundForDefault(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.ngage_girl_black_bg);
    }
}
