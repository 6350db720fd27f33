/*
 * A single shared instance hands out the canvas backdrop. getBackgroundForDefault resolves the
 * bundled drawable against whatever context the caller passes in, so each screen loads it from its
 * own resources.
 */
package yw.wemet.ngageapp.chat_util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import yw.wemet.ngageapp.R;

/**
 * The background the canvas screens (themes, assets, doodle, collage, templates) lay behind their
 * content. getBackground() gives the chat canvas background when one is set; nothing in the app
 * sets one, so the screens opened from a chat lay the bundled background, as those opened from the
 * plus menu do with getBackgroundForDefault().
 */
public class CanvasBackground {

    private static CanvasBackground instance;

    private CanvasBackground() {
    }

    /**
     * Synchronized so that two threads asking for the first time together cannot each create an
     * instance; every later call returns the one already made.
     */
    public static synchronized CanvasBackground getInstance() {
        if (instance == null) {
            instance = new CanvasBackground();
        }
        return instance;
    }

    /**
     * @return the chat canvas background, or null when none is set; callers then use their own
     * bundled background.
     */
    public Drawable getBackground() {
        return null;
    }

    /**
     * @return the bundled default canvas background.
     */
    public Drawable getBackgroundForDefault(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.ngage_girl_black_bg);
    }
}
