/*
 * Shows a vertical list: onCreateView inflates base_fragment, finds its datalist RecyclerView,
 * gives it a LinearLayoutManager and a new BaseFragmentAdapter, and returns the root view, which
 * is also kept in view.
 */
package yw.nkoza.scribbleapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import yw.nkoza.scribbleapp.adapter.BaseFragmentAdapter;
import yw.wemet.ngageapp.R;

public class BaseFragment extends Fragment {
    private transient static String TAG = BaseFragment.class.getSimpleName();

    View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated with no parent, so the layout root's own layout params are dropped and
        // container goes unused.
        view = View.inflate(getActivity(), R.layout.base_fragment, null);
        datalist = (RecyclerView) view.findViewById(R.id.datalist);
        LinearLayoutManager llm = new  LinearLayoutManager(getActivity());
        datalist.setLayoutManager(llm);
        datalist.setAdapter(new BaseFragmentAdapter());
        return view;
    }

    RecyclerView datalist;
}
