/*
 * Produces a blurred copy of a bitmap, or of a view's current drawing, with the RenderScript blur
 * intrinsic. The View overload draws the view into a new bitmap and passes it to the Context
 * overload. That overload blurs a mutable ARGB_8888 copy and returns it, so the caller's bitmap is
 * not changed.
 */
package yw.wemet.ngageapp.komime;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;

import yw.wemet.ngageapp.util.PrintUtil;

@SuppressWarnings("deprecation")
public class Blur {

	/**
	 * ScriptIntrinsicBlur accepts radii above 0 and up to 25, so 23.5 is within range.
	 */
	private static final float BLUR_RADIUS = 23.5f;
	private static final float BITMAP_SCALE = 0.4f;
	
	public static Bitmap blur(View v) {
        return blur(v.getContext(), getScreenshot(v));
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public static Bitmap blur(Context ctx, Bitmap image) {
        Bitmap outputBitmap = image.copy(Bitmap.Config.ARGB_8888, true);
        try{
        RenderScript rs = RenderScript.create(ctx);

        Allocation input = Allocation.createFromBitmap(rs, outputBitmap, Allocation.MipmapControl.MIPMAP_NONE,
                Allocation.USAGE_SCRIPT);
        // Creates an output allocation of the same type and size as the input, so the blur can
        // write into it and be copied back.
        Allocation output = Allocation.createTyped(rs, input.getType());

        int apiLevel = Build.VERSION.SDK_INT;

        if (apiLevel >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        	ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            script.setRadius(BLUR_RADIUS);
            script.setInput(input);
            script.forEach(output);
        }

        output.copyTo(outputBitmap);
        }catch(Exception e){
        	PrintUtil.printStackTrace(e);
        }
        return outputBitmap;
    }

    /**
     * Get a bitmap screenshot of the view.
     *
     * @param v View to get a bitmap screenshot
     * @return bitmap of the view
     */
    private static Bitmap getScreenshot(View v) {
        // Needs a laid-out view, because createBitmap throws when the width or height is 0.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);
        return b;
    }
}
