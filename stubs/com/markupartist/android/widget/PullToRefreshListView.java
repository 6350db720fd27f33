/*
 * A small stand-in for the PullToRefreshListView widget (com.markupartist.android.widget), which
 * no registry serves. Only what the app calls is here: the app uses it as a plain ListView, and
 * sets no refresh listener, so it is a ListView without the pull-to-refresh header.
 */
package com.markupartist.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullToRefreshListView extends ListView {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
