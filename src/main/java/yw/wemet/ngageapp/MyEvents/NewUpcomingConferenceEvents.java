/*
 * Screen hosting the event tabs: onCreate sets the layout, wires the back button, attaches
 * MyEventsPagerAdapter to the pager and tab strip, then applies the app theme to the finished
 * layout.
 */
package yw.wemet.ngageapp.MyEvents;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.SvgFont;
import yw.wemet.ngageapp.util.NgageApplication;

public class NewUpcomingConferenceEvents extends NgageBaseFragmentActivity {

	ViewPager viewPager;
	Button backBtn;
	TextView tvMyEvents;

	private MyEventsPagerSlidingTabStrip tabs;
	MyEventsPagerAdapter myEventsPagerAdapter;
	AppThemeClass appThemeContainer;

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_myevents_layout);
		// The content view must be set first, since the lookups here and in initFragmentAdapter
		// search that layout.
		findViewByID();
		initFragmentAdapter();
		appThemeContainer = NgageApplication.getInstance().getThemeClass();
		initAppTheme();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void findViewByID() {
		backBtn = (Button) findViewById(R.id.imvBack);
		tvMyEvents = (TextView) findViewById(R.id.MyEvent);
		// The text set below is a glyph from this icon typeface, so the two must change together.
		backBtn.setTypeface(SvgFont.getTypeFace(this));
		backBtn.setText("\uE603");
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void initFragmentAdapter() {
		tabs = (MyEventsPagerSlidingTabStrip) findViewById(R.id.tabs);
		viewPager = (ViewPager) findViewById(R.id.vpRecent);
		myEventsPagerAdapter = new MyEventsPagerAdapter(getSupportFragmentManager());
		// The pager gets its adapter and opens on the all-events tab before the tab strip is bound
		// to it.
		viewPager.setAdapter(myEventsPagerAdapter);
		viewPager.setCurrentItem(0);
		tabs.setShouldExpand(true);
		tabs.setViewPager(viewPager);
		tabs.setActivity(this);
	}
	
	public void initAppTheme(){
		// The theme class from NgageApplication may be null, in which case no theme is applied.
		if (appThemeContainer != null) {
			appThemeContainer.initLayout(this);
		}
	}
	
	
}
