/*
 * Shows one sticker grid page. It inflates the grid item layout and lets the host
 * GiffyFragmentActivity fill it from the fragment's arguments. It then replaces the download-more
 * label with text looked up in the local database for the user's saved language. The fragment
 * keeps no state of its own: its data comes from the argument bundle, default shared preferences
 * and DBOpenHelper.
 */
package yw.wemet.ngageapp.giffy.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.HashMap;

import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.giffy.GiffyFragmentActivity;

public class GiffyFragment extends Fragment {
    public static final String KEY_TYPENAME = "type_name";
    public static final String KEY_CATNAME = "catname";
    public static final String KEY_KEYWORD = "type_keywords";
    public static final String KEY_ISRECENT = "isrecent";
    public static final String KEY_CATID = "catid";
    public static final String KEY_TYPEID = "typeid";

    public GiffyFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.template_gridviewitem_sticker, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The cast below assumes the host is a GiffyFragmentActivity, and any other host throws
        // ClassCastException. The arguments are null when the fragment was created without a
        // bundle.
        Bundle args = getArguments();

        ((GiffyFragmentActivity) getActivity()).setGifGridview(view, args);

        TextView downloadMoreText = (TextView) view.findViewById(R.id.download_more_Decoration_yes);
        SharedPreferences prefs_langf = PreferenceManager.getDefaultSharedPreferences(getActivity());
        int lang_code = prefs_langf.getInt("LangCode", 0);//0 is the default value
        DBOpenHelper db = new DBOpenHelper(getActivity());
        HashMap<String, String> hashMapStck = db.getLanguageForPage("62", lang_code);

        // When the lookup returns null or has no stckr_dwnld_lbl entry, the label keeps the text
        // set in the layout.
        if (hashMapStck != null && hashMapStck.containsKey("stckr_dwnld_lbl"))
            downloadMoreText.setText(hashMapStck.get("stckr_dwnld_lbl"));


    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }


}
