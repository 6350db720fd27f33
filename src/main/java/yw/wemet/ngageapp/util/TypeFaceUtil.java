/*
 * Applies the font asset named by the font string resource to one TextView in an activity, through
 * a lazily created shared instance.
 */
package yw.wemet.ngageapp.util;

import android.app.Activity;
import android.graphics.Typeface;
import android.widget.TextView;

import yw.wemet.ngageapp.R;

public class TypeFaceUtil {

	private static TypeFaceUtil mTypeFaceUtil;

	public static TypeFaceUtil getInstance() {
		if (mTypeFaceUtil == null)
			mTypeFaceUtil = new TypeFaceUtil();
		return mTypeFaceUtil;
	}

	public void setFont(Activity act, int id, int color) {
		Typeface tf = null;
		try {
			tf = Typeface.createFromAsset(act.getAssets(), act.getResources().getString(R.string.font));
			TextView txt = (TextView) act.findViewById(id);
			txt.setTypeface(tf, Typeface.NORMAL);
			// -1 keeps the current color; a missing asset or view is printed and swallowed.
			if (color != -1)
				txt.setTextColor(color);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
