/*
 * A fragment that inflates the grid item layout and hands its view and arguments to the host
 * activity when a category id is present. It then localizes the download label from the language
 * table for page "62", using the language code kept in default shared preferences. The other
 * lifecycle overrides only print a trace line after calling super.
 */
package yw.wemet.ngageapp.doodleplus.fragment;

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
import yw.wemet.ngageapp.doodleplus.DecorationFragmentActivity;

public class DecorationFragment extends Fragment {
    public static final String KEY_CATID = "catid";
    public static final String KEY_TYPEID = "typeid";
    public static final String KEY_ISRECENT = "isrecent";


    public static final String KEY_CATNAME = "catname";
    public static final String KEY_FILEPATH = "filepath";

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them, so
     * values arrive through getArguments.
     */
    public DecorationFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        System.out.println("Fragment onCreateView()");
        View rootView = inflater.inflate(R.layout.template_gridviewitem, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Arguments must be set before the view is created, because data is used without a null
        // check.
        final Bundle data = getArguments();
        if (data.containsKey(KEY_CATID)) {
            // The host is cast to DecorationFragmentActivity, and it builds the adapter for this
            // view. This step is skipped when the fragment is detached.
            if(getActivity() != null) {
                ((DecorationFragmentActivity) getActivity()).setDecorationAdapterView(view, data);
            }
        }
        System.out.println("Fragment onViewCreated()");
        TextView tvDownloadMore_Decoration_yes = (TextView) view.findViewById(R.id.download_more_Decoration_yes);
        SharedPreferences localLanguage = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // An unset LangCode falls back to 0.
        int languageCode = localLanguage.getInt("LangCode", 0);
        DBOpenHelper dbopenHelper = new DBOpenHelper(getActivity());
        // If the lookup returns null or lacks "stckr_dwnld_lbl", the label keeps the text from the
        // layout.
        HashMap<String, String> deletemodelStickers = dbopenHelper.getLanguageForPage("62", languageCode);
        if (deletemodelStickers != null && deletemodelStickers.containsKey("stckr_dwnld_lbl"))
            tvDownloadMore_Decoration_yes.setText(deletemodelStickers.get("stckr_dwnld_lbl"));

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        System.out.println("Fragment onActivityCreated()");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("Fragment onCreate()");
    }

    @Override
    public void onStart() {
        super.onStart();
        System.out.println("Fragment onStart()");
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("Fragment onResume()");
    }

    @Override
    public void onPause() {
        super.onPause();
        System.out.println("Fragment onPause()");
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        System.out.println("Fragment onViewStateRestored()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("Fragment onDestroy()");
    }
}
