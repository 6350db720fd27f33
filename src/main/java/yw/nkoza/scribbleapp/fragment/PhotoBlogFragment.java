/*
 * A fragment that adds only a log tag to Fragment.
 */
package yw.nkoza.scribbleapp.fragment;

import androidx.fragment.app.Fragment;

public class PhotoBlogFragment extends Fragment {

    private transient static String TAG = PhotoBlogFragment.class.getSimpleName();

}
