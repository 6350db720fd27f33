/*
 * Supplies a blank page: a text view built in code that fills its parent, has no layout file
 * behind it, and never gets any text.
 */
package yw.wemet.ngageapp.doodleplus.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class EffectsLocation extends Fragment
{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        TextView tvEffectsLocation = new TextView(getActivity());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tvEffectsLocation.setLayoutParams(params);
        return tvEffectsLocation;
    }
}
