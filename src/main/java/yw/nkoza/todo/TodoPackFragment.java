package yw.nkoza.todo;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import yw.wemet.ngageapp.chats.AssetData;
import yw.wemet.ngageapp.doodleplus.OnViewClickListner;

/**
 * One page of the Todo and Journal screen: the packs downloaded into a subcategory's folder, as a
 * grid of their cover images. Tapping a pack opens its pages (TodoItemFragmentActivity).
 */
public class TodoPackFragment extends Fragment {

    /**
     * Argument key for the absolute path of the folder whose sub-folders are listed; onCreateView
     * reads it from getArguments(), so the arguments must be set before the fragment is shown.
     */
    static final String ARG_FOLDER = "folderpath";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = new GridView(getActivity());
        grid.setNumColumns(2);
        // packs is final so the click handler reads the very list given to the adapter; a grid
        // position is then an index into it.
        final List<AssetData> packs = listPacks(getArguments().getString(ARG_FOLDER));
        TodoDataAdapter adapter = new TodoDataAdapter(getActivity(), packs);
        adapter.setOnViewClickListner(new OnViewClickListner() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent(getActivity(), TodoItemFragmentActivity.class);
                intent.putExtra("foldername", packs.get(position).getFolderName());
                startActivity(intent);
            }

            // Long presses do nothing.
            @Override
            public void onLongClick(int position) {
            }
        });
        grid.setAdapter(adapter);
        return grid;
    }

    /**
     * Each sub-folder is one pack; its cover is the first picture directly inside it. An empty
     * list when the folder is missing.
     */
    static List<AssetData> listPacks(String folderPath) {
        List<AssetData> packs = new ArrayList<>();
        // listFiles gives null when the path is not a readable folder, and a null path is folded
        // into the same case, so both end with the empty list.
        File[] folders = folderPath == null ? null : new File(folderPath).listFiles();
        if (folders == null) {
            return packs;
        }
        for (File folder : folders) {
            // Loose files beside the pack folders are skipped.
            if (!folder.isDirectory()) {
                continue;
            }
            AssetData pack = new AssetData();
            pack.setFolderName(folder.getAbsolutePath());
            // An empty image path stands for a pack with no cover picture; it stays when the loop
            // below finds none.
            pack.setImagepath("");
            File[] files = folder.listFiles();
            if (files != null) {
                // The extension test ignores case, so "Cover.PNG" counts. listFiles has no fixed
                // order, so with several pictures the cover is whichever is listed first.
                for (File file : files) {
                    String name = file.getName().toLowerCase();
                    if (file.isFile() && (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg"))) {
                        pack.setImagepath(file.getAbsolutePath());
                        break;
                    }
                }
            }
            packs.add(pack);
        }
        return packs;
    }
}
