/*
 * Adds no behaviour: both constructors pass straight to the parent, and the one taking an
 * AttributeSet is the one that layout inflation calls.
 */
package yw.wemet.ngageapp.forwardSection;

import android.content.Context;
import android.util.AttributeSet;

import yw.wemet.ngageapp.MyEvents.MyEventsPagerSlidingTabStrip;

/**
 * The tab row of the forward screen (contacts, chats, groups): the same strip as on the My
 * Events screen.
 */
public class ForwardPagerSlidingTabStrip extends MyEventsPagerSlidingTabStrip {

    public ForwardPagerSlidingTabStrip(Context context) {
        super(context);
    }

    public ForwardPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
