/*
 * Supplies the three event tabs to a ViewPager: position 0 shows all events, 1 sent and 2
 * received, each as a new fragment from its newInstance.
 */
package yw.wemet.ngageapp.MyEvents;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.util.MainApp;

public class MyEventsPagerAdapter extends FragmentPagerAdapter {

	/**
	 * Titles are read from resources when the adapter is built; their order has to match the
	 * positions in getItem, and their count sets getCount.
	 */
	public final String[] TITLES = { MainApp.getInstance().getString(R.string.plsClk_myevnt_Tab_all),MainApp.getInstance().getString(R.string.plsClk_myevnt_Tab_Sent), MainApp.getInstance().getString(R.string.plsClk_myevnt_Tab_received) };

	public MyEventsPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int pos) {
		switch (pos) {
			case 0:
				return AllEventsFragment.newInstance();
			case 1:
				return SentEventsFragment.newInstance();
			case 2:
				return ReceivedEventsFragment.newInstance();
		}
		// Reached only for positions outside 0 to 2, which getCount keeps the pager from
		// requesting.
		return null;
	}

	@Override
	public int getCount() {
		return TITLES.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return TITLES[position];
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}
}
