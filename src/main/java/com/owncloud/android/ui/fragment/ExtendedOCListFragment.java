/*
 * Serves only as a holder for the SearchType constants, which name the kinds of listing a file
 * list can be in; its private constructor blocks instances.
 */
package com.owncloud.android.ui.fragment;

/**
 * Namespace of the kinds of searches a file list can show.
 */
public class ExtendedOCListFragment {

    private ExtendedOCListFragment() {
    }

    public enum SearchType {
        NO_SEARCH,
        REGULAR_FILTER,
        FILE_SEARCH,
        FAVORITE_SEARCH,
        PHOTO_SEARCH,
        SHARED_FILTER
    }
}
