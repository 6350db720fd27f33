/*
 * A small stand-in for the MxVideoPlayer library (hb.xvideoplayer), which no registry serves.
 * Only what the app calls is here: the library's image view, a plain ImageView.
 */
package hb.xvideoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MxImageView extends ImageView {

    public MxImageView(Context context) {
        super(context);
    }

    public MxImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
