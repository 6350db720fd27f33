package com.owncloud.android.ui.activity;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A pull-to-refresh listener that can also be asked to refresh even when nothing seems changed.
 */
public interface OnEnforceableRefreshListener extends SwipeRefreshLayout.OnRefreshListener {

    /**
     * @param ignoreETag refresh even when the server says the folder did not change
     */
    void onRefresh(boolean ignoreETag);
}
