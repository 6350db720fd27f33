/*
 * A single shared listener passes each ViewPager callback on to a copy-on-write list. Listeners
 * can therefore register, or the list be cleared, during a dispatch without a
 * ConcurrentModificationException; a dispatch in progress finishes over the listeners it started
 * with. The instance is process-wide, so every pager given getListener reaches the same registered
 * listeners.
 */
package yw.wemet.ngageapp.recent_section.pager;

import androidx.viewpager.widget.ViewPager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Lets more than one page-change listener follow a ViewPager, which takes only one: the screen
 * registers its listeners here and gives the pager {@link #getListener()}, which passes every
 * callback on to them in the order they were registered. clearListener drops them when the screen
 * pauses.
 */
public class PageChangeManager {

    private static final PageChangeManager instance = new PageChangeManager();

    /**
     * Duplicates are allowed: a listener registered twice gets every callback twice until
     * clearListener runs.
     */
    private final List<ViewPager.OnPageChangeListener> listeners =
            new CopyOnWriteArrayList<ViewPager.OnPageChangeListener>();

    private final ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            for (ViewPager.OnPageChangeListener l : listeners) {
                l.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            for (ViewPager.OnPageChangeListener l : listeners) {
                l.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            for (ViewPager.OnPageChangeListener l : listeners) {
                l.onPageScrollStateChanged(state);
            }
        }
    };

    private PageChangeManager() {
    }

    public static PageChangeManager getInstance() {
        return instance;
    }

    public void registerPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        // No single listener can be removed; only clearListener empties the list.
        listeners.add(pageChangeListener);
    }

    public ViewPager.OnPageChangeListener getListener() {
        return listener;
    }

    public void clearListener() {
        listeners.clear();
    }
}
