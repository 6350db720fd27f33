/*
 * Adds nothing to Fragment but a static TAG, which holds the simple class name.
 */
package yw.nkoza.scribbleapp.fragment;

import androidx.fragment.app.Fragment;

/**
 * Fragment with no view or behaviour of its own beyond Fragment, like PhotoBlogFragment.
 */
public class DailyNotesFragment extends Fragment {

    private transient static String TAG = DailyNotesFragment.class.getSimpleName();

}
