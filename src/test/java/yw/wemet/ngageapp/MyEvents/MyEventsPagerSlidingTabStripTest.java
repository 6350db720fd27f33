/*
 * Attaches MyEventsPagerSlidingTabStrip to a ViewPager whose minimal adapter has three titled
 * pages. It checks that one tab is built per page with its title, and that a click on a tab moves
 * the pager to that page. A pager with no adapter is refused with IllegalStateException.
 */
package yw.wemet.ngageapp.MyEvents;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The My Events screen switches between its All / Sent / Received pages through the tab strip.
 */
@RunWith(RobolectricTestRunner.class)
public class MyEventsPagerSlidingTabStripTest {

    private static final String[] TITLES = {"All", "Sent", "Received"};

    @Test
    public void tappingATabOpensItsPage() {
        Context context = RuntimeEnvironment.getApplication();
        ViewPager pager = new ViewPager(context);
        pager.setAdapter(new TitlesAdapter());
        MyEventsPagerSlidingTabStrip tabs = new MyEventsPagerSlidingTabStrip(context);
        // Expanding the tabs does not change their count or order, which the checks below rely on.
        tabs.setShouldExpand(true);
        tabs.setViewPager(pager);

        // The strip's first child is the row holding one TextView per page, in adapter order.
        LinearLayout row = (LinearLayout) tabs.getChildAt(0);
        assertEquals(TITLES.length, row.getChildCount());
        assertEquals("Received", ((TextView) row.getChildAt(2)).getText().toString());

        // Clicking the third tab must set the pager's current item to 2.
        row.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
    }

    @Test(expected = IllegalStateException.class)
    public void aPagerWithoutAdapterIsRefused() {
        Context context = RuntimeEnvironment.getApplication();
        new MyEventsPagerSlidingTabStrip(context).setViewPager(new ViewPager(context));
    }

    /**
     * Pages are plain Views added to and removed from the container, enough for the pager to have
     * real pages.
     */
    private static class TitlesAdapter extends PagerAdapter {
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
            View page = new View(container.getContext());
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself, so identity is the match.
            return view == object;
        }
    }
}
