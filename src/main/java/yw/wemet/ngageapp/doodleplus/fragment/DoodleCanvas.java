/*
 * A fragment that shows one category of canvas backgrounds in a grid. It builds the list by
 * scanning a folder of subfolders, or from CanvasRecentManager when it is the recent view. In
 * normal mode, a tap records the item as recent, returns its image path to the host as RESULT_OK
 * and finishes the host. A long press toggles a delete-selection mode, and the checked paths are
 * kept in the host's listDeleteCanvassPath. The download-more bar opens a web page for the pager's
 * current page and waits for a result.
 */
package yw.wemet.ngageapp.doodleplus.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.chats.DownloadGalleryWebview;
import yw.wemet.ngageapp.doodleplus.CanvasFragmentActivity;
import yw.wemet.ngageapp.doodleplus.CanvasInfo;
import yw.wemet.ngageapp.doodleplus.CanvasRecentManager;
import yw.wemet.ngageapp.doodleplus.DeleteModel_background;
import yw.wemet.ngageapp.doodleplus.DoodleBgAdapter;
import yw.wemet.ngageapp.doodleplus.OnViewClickListner;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.util.NgageRequestCode;

public class DoodleCanvas extends Fragment {

    public static final String KEY_CATNAME = "catname";
    public static final String KEY_ISRECENT = "isrecent";
    /**
     * The category folder read from the BG argument; its subfolders become grid items.
     */
    private String folderpath;
    /**
     * The download-more bar; its visibility is set both in onCreateView and in getGridcanvasItem.
     */
    private LinearLayout ll_download_more;
    /**
     * Read from the arguments before the grid is built; it selects the item source and turns off
     * long-press selection.
     */
    boolean isRecentView = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Bundle data = getArguments();

        folderpath = getArguments().getString(CanvasFragmentActivity.BG);
        String platePath = getArguments().getString(CanvasFragmentActivity.LISTITEM);
        int index = getArguments().getInt(CanvasFragmentActivity.INDEX_CANVAS);

        String catName = getArguments().getString(KEY_CATNAME);


        View v = inflater.inflate(R.layout.myfragment_layout, container, false);
        ll_download_more = (LinearLayout) v.findViewById(R.id.ll_download_more_canvas);
        final TextView tvCanvasYes = (TextView) v.findViewById(R.id.Doodlebackground_tvCanvasYes);
        TextView mTextView = (TextView) v.findViewById(R.id.MyFragment_tvCategoryName);
        mTextView.setText(catName);

        SharedPreferences localLanguage = PreferenceManager.getDefaultSharedPreferences(getActivity());
        int languageCode = localLanguage.getInt("LangCode", 0);
        DBOpenHelper dbopenHelper = new DBOpenHelper(getActivity());
        HashMap<String, String> mapLangauges = dbopenHelper.getLanguageForPage("62", languageCode);
        if (mapLangauges != null && mapLangauges.containsKey("stckr_yes_lbl"))
            tvCanvasYes.setText(mapLangauges.get("stckr_yes_lbl"));

        // The visibility chosen here is replaced by getGridcanvasItem, which runs below. That
        // method hides the bar and shows it only when the folder cannot be listed.
        if(((CanvasFragmentActivity)getActivity()).checkCanvasList(folderpath)){
            ll_download_more.setVisibility(View.GONE);
        }else {
            ll_download_more.setVisibility(View.VISIBLE);
        }

        // Without the KEY_ISRECENT argument the fragment stays in folder mode.
        if (data.containsKey(KEY_ISRECENT)) {
            isRecentView = data.getBoolean(KEY_ISRECENT, false);
        }
        getGridcanvasItem(folderpath, v, isRecentView);

        ll_download_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the pager's current page when the bar is clicked, not this fragment's own
                // index. It expects reArrangedSubcatList to have an entry at that position. The
                // host receives the result under REQUEST_CODE_OPEN_DOWNLOAD_MORE.
                int mCurrentPosition = ((CanvasFragmentActivity) getActivity()).viewPager.getCurrentItem();
                CanvasInfo objCanvasInfo = ((CanvasFragmentActivity) getActivity()).reArrangedSubcatList.get(mCurrentPosition);
                Intent intentdwnWeb = new Intent(getActivity(), DownloadGalleryWebview.class);
                // catid, key and subcatid are passed as strings, while index is passed as an int.
                intentdwnWeb.putExtra("catid", "8");
                intentdwnWeb.putExtra("index", mCurrentPosition);
                intentdwnWeb.putExtra("key", "dbng");
                intentdwnWeb.putExtra("subcatid", String.valueOf(objCanvasInfo.getSubcat_id()));
                ((CanvasFragmentActivity) getActivity()).startActivityForResult(intentdwnWeb, NgageRequestCode.REQUEST_CODE_OPEN_DOWNLOAD_MORE);
            }
        });
        return v;
    }

    /**
     * Resets the empty message and the bar to hidden, fills the list from the chosen source, and
     * attaches a new adapter. The click listeners read and change both the adapter's
     * showDeleteIcon flag and the host's delete list.
     */
    private void getGridcanvasItem(String foldername, View v, boolean isRecentView) {

        GridView gridview = (GridView) v.findViewById(R.id.Doodlebackground_gridDoodleCanvas);
        final TextView tvCanvasEmpty = (TextView) v.findViewById(R.id.Doodlebackground_tvCanvasEmpty);

        TextView mTextView = (TextView) v.findViewById(R.id.MyFragment_tvCategoryName);

        tvCanvasEmpty.setVisibility(View.GONE);

        ll_download_more.setVisibility(View.GONE);
        File[] filenames;
        List<DeleteModel_background> deletemodelBackgroundList = new ArrayList<>();
        if (!this.isRecentView) {
            File file = new File(foldername);
            // listFiles returns null when the path is not a readable directory, so only that case
            // shows the empty message. An existing empty folder gives an empty array, and the grid
            // is left blank without the message.
            filenames = file.listFiles();

            if (filenames != null) {
                // each readable subfolder holds a "thumb" and a "background" image
                for (File tmp : filenames) {
                    if (tmp.canRead() && tmp.exists() && tmp.isDirectory()) {
                        // For a subfolder "rose", the base paths are folder/rose/thumb and
                        // folder/rose/background, with no extension. getImagePathFromExtension
                        // receives these base paths.
                        String path = foldername + "/" + tmp.getName();
                        String thumbPath = UtilFunctions.getInstance().getImagePathFromExtension(path + "/" + "thumb");
                        String plateImagePath = UtilFunctions.getInstance().getImagePathFromExtension(path + "/" + "background");
                        DeleteModel_background deletemodelBackground = new DeleteModel_background();
                        deletemodelBackground.setImagePath(plateImagePath);
                        deletemodelBackground.setThumbPath(thumbPath);
                        deletemodelBackgroundList.add(deletemodelBackground);
                    }

                }
            } else {
                mTextView.setVisibility(View.VISIBLE);
                gridview.setVisibility(View.GONE);
                tvCanvasEmpty.setVisibility(View.VISIBLE);
                ll_download_more.setVisibility(View.VISIBLE);
                // This text is fixed in the code and is not taken from the language table used for
                // the yes label.
                tvCanvasEmpty.setText("You currently have no assets in this category. Would you like to explore and download some free assets?");
            }
        } else {
            // In the empty case the grid keeps its current visibility and the message shows the
            // host's recentAlrt text.
            deletemodelBackgroundList.addAll(CanvasRecentManager.getInstance(getContext()));
            if (deletemodelBackgroundList.size() > 0) {
                gridview.setVisibility(View.VISIBLE);
                tvCanvasEmpty.setVisibility(View.GONE);
            } else {
                tvCanvasEmpty.setVisibility(View.VISIBLE);
                tvCanvasEmpty.setText(((CanvasFragmentActivity) getActivity()).recentAlrt);
            }

        }
        // An adapter is attached even when the list is empty.
        final DoodleBgAdapter doodleBgAdapter = new DoodleBgAdapter(getActivity(), deletemodelBackgroundList);
        gridview.setAdapter(doodleBgAdapter);
        doodleBgAdapter.notifyDataSetChanged();

        doodleBgAdapter.setOnViewClickListner(new OnViewClickListner() {
            @Override
            public void onLongClick(int position) {
                // Long presses do nothing in the recent view, so recent items can't enter delete
                // selection.
                if (!isRecentView) {

                    // A long press in selection mode leaves it: the host is reset and every check
                    // is cleared. Outside it, a long press enters the mode, checks the pressed
                    // item and adds its image path to the host's delete list.
                    if (doodleBgAdapter.showDeleteIcon) {
                        doodleBgAdapter.showDeleteIcon = false;
                        ((CanvasFragmentActivity) getActivity()).resetCanvassLongCliked();
                        doodleBgAdapter.resetCheckedData();
                    } else {
                        doodleBgAdapter.showDeleteIcon = true;
                        ((CanvasFragmentActivity) getActivity()).onCanvassLongClicked();

                        DeleteModel_background deletemodelRecent = doodleBgAdapter.getItem(position);
                        deletemodelRecent.setChecked(true);
                        ((CanvasFragmentActivity) getActivity()).listDeleteCanvassPath.add(deletemodelRecent.getImagePath());
                    }
                    doodleBgAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onClick(int position) {
                try {
                    DeleteModel_background deletemodelRecent = doodleBgAdapter.getItem(position);
                    // In selection mode a tap flips the item's check and keeps the host list in
                    // step: the path is added when checked and removed when unchecked.
                    if (doodleBgAdapter.showDeleteIcon) {

                        if (deletemodelRecent.isChecked()) {
                            deletemodelRecent.setChecked(false);
                            ((CanvasFragmentActivity) getActivity()).listDeleteCanvassPath.remove(deletemodelRecent.getImagePath());
                        } else {

                            deletemodelRecent.setChecked(true);
                            ((CanvasFragmentActivity) getActivity()).listDeleteCanvassPath.add(deletemodelRecent.getImagePath());

                        }
                        doodleBgAdapter.notifyDataSetChanged();
                    } else {
                        // The item is pushed to the recent list before the result is set. The
                        // caller reads the chosen path from the "imagepath" extra.
                        CanvasRecentManager.getInstance(getActivity()).push(deletemodelRecent);
                        Intent data = new Intent();
                        data.putExtra("imagepath", deletemodelRecent.getImagePath());
                        ((CanvasFragmentActivity) getActivity()).setResult(Activity.RESULT_OK, data);
                        ((CanvasFragmentActivity) getActivity()).finish();
                    }

                } catch (Exception e) {
                    // An exception thrown during the tap is logged here and the tap has no further
                    // effect.
                    PrintUtil.printStackTrace(e);
                }

            }
        });

    }

}
