/*
 * An ExpandableListView whose measuring replaces the parent's specs with AT_MOST limits of 960
 * pixels wide and 600 pixels high.
 */
package yw.wemet.ngageapp.options;

import android.app.Activity;
import android.widget.ExpandableListView;

public class CustExpListview extends ExpandableListView {
	public CustExpListview(Activity context) {
		super(context);  
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(960, MeasureSpec.AT_MOST);
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(600, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
