/*
 * Shows one sticker grid page. It inflates the grid item layout and passes the view and its
 * arguments to the hosting CollageFragmentActivity, which fills the grid. It then sets the
 * download label from the language table. The activity call runs only when the arguments contain
 * the category id key, and the host must be a CollageFragmentActivity or the cast throws.
 */
package yw.wemet.ngageapp.collage;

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

public class CollageFragment extends Fragment {

    /**
     * Bundle keys for this fragment's arguments; only KEY_CATID is checked in this class.
     */
    public static final String KEY_CATID = "catid";
    public static final String KEY_CATNAME = "catname";
    public static final String KEY_ISRECENT = "isrecent";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.template_gridviewitem_sticker, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey(KEY_CATID)) {
            ((CollageFragmentActivity) getActivity()).setCollageGridview(view, bundle);

        }

        TextView download=(TextView)view.findViewById(R.id.download_more_Decoration_yes);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // LangCode falls back to 0 when none is stored. The label is replaced only when the page
        // 62 lookup returns a map holding stckr_dwnld_lbl; otherwise the layout's own text stays.
        int langCode = preferences.getInt("LangCode", 0);
        DBOpenHelper dbOpenHelper = new DBOpenHelper(getActivity());
        HashMap<String,String> languageInfo = dbOpenHelper.getLanguageForPage("62", langCode);
        if (languageInfo != null && languageInfo.containsKey("stckr_dwnld_lbl")) {
            download.setText(languageInfo.get("stckr_dwnld_lbl"));
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
