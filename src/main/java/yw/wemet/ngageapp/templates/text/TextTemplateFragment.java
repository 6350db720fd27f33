/*
 * Each category page of the text-template screen inflates the list layout, then passes its view
 * and arguments to the hosting activity, which fills the list.
 */
package yw.wemet.ngageapp.templates.text;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import yw.wemet.ngageapp.R;

public class TextTemplateFragment extends Fragment {

    public static final String KEY_CATID = "catid";
    public static final String KEY_CATNAME = "catname";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.template_listviewitem, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Without a catid argument or an attached activity, the page stays unfilled; the cast
        // below works only when the host is TextTemplateFragmentActivity.
        if (args != null && args.containsKey(KEY_CATID) && getActivity() != null) {
            TextTemplateFragmentActivity textTemplateFragmentActivity = (TextTemplateFragmentActivity) getActivity();
            textTemplateFragmentActivity.setTextTemplateListView(view,args);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }
}
