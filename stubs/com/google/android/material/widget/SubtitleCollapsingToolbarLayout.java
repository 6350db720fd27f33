/*
 * A small stand-in for SubtitleCollapsingToolbarLayout (collapsingtoolbarlayout-subtitle,
 * package com.google.android.material.widget), which no registry serves. Only what the app calls
 * is here.
 *
 * It is the served material CollapsingToolbarLayout, which draws the title; the subtitle and its
 * colour are handed on to the Toolbar inside it, which shows them when the bar is collapsed.
 */
package com.google.android.material.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.CollapsingToolbarLayout;

public class SubtitleCollapsingToolbarLayout extends CollapsingToolbarLayout {

    public SubtitleCollapsingToolbarLayout(Context context) {
        super(context);
    }

    public SubtitleCollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubtitleCollapsingToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSubtitle(CharSequence subtitle) {
        Toolbar toolbar = findToolbar();
        if (toolbar != null) {
            toolbar.setSubtitle(subtitle);
        }
    }

    public void setCollapsedSubtitleTextColor(int color) {
        Toolbar toolbar = findToolbar();
        if (toolbar != null) {
            toolbar.setSubtitleTextColor(color);
        }
    }

    private Toolbar findToolbar() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof Toolbar) {
                return (Toolbar) child;
            }
        }
        return null;
    }
}
