/*
 * Holds only a static TAG taken from the class's simple name, and inherits all else from Fragment.
 */
package yw.nkoza.scribbleapp.fragment;

import androidx.fragment.app.Fragment;

/**
 * Fragment with no view or behaviour of its own beyond Fragment, like PhotoBlogFragment.
 */
public class BudgetFragment extends Fragment {

    private transient static String TAG = BudgetFragment.class.getSimpleName();

}
