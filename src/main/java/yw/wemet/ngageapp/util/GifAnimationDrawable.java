package yw.wemet.ngageapp.util;

import android.graphics.drawable.AnimationDrawable;

/**
 * An animated GIF held as its frames, as a chat message keeps it for playback.
 */
public class GifAnimationDrawable extends AnimationDrawable {
}
