/*
 * Builds a grid of collage items for one category, or for the recently used list, and sends taps
 * back to the hosting KomimeFragmentActivity. onViewCreated calls setKomimeGridview when the
 * arguments carry a category id, then localizes the download label. Items come either from
 * scanning the category folder, where each subfolder holds a JSON description and an image, or
 * from KomimiRecentManager after entries whose image file is gone are dropped. Long press and
 * click drive a delete-selection mode. Its state is split between the adapter's showDeleteIcon
 * flag and the activity's listDeleteItemsPath and listObject lists.
 */
package yw.wemet.ngageapp.komime.fragment;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.collage.model.Master;
import yw.wemet.ngageapp.doodleplus.OnViewClickListner;
import yw.wemet.ngageapp.komime.KomimeFragmentActivity;
import yw.wemet.ngageapp.komime.KomimeHelper;
import yw.wemet.ngageapp.komime.KomimiRecentManager;
import yw.wemet.ngageapp.komime.adapter.KomimeItemAdapter;
import yw.wemet.ngageapp.komime.model.Komime;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class KomimeFragment extends Fragment {
    /**
     * KEY_CATID must be present for the grid to be built at all; KEY_CATNAME fills the heading and
     * KEY_ISRECENT switches the source to the recent list.
     */
    public static final String KEY_CATNAME = "catname";
    public static final String KEY_CATID = "catid";
    public static final String KEY_ISRECENT = "isrecent";
    /**
     * Filled in setKomimeGridview only when the category folder is missing.
     */
    private String emptyMsg;
    /**
     * Kept as a field so the listeners created in setKomimeGridview reach the same adapter when
     * they toggle delete mode and redraw.
     */
    private KomimeItemAdapter komimeItemAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.template_gridviewitem_sticker, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Bundle arg = getArguments();
        // Without arguments or a category id the grid and headings stay as the layout inflated
        // them; only the download label below is still localized.
        if (arg != null) {
            if (arg.containsKey(KEY_CATID)) {
                setKomimeGridview(view, arg);
            }
        }

        TextView download_more_Decoration = (TextView) view.findViewById(R.id.download_more_Decoration_yes);

        // The language code is read from default shared preferences under "LangCode" (0 when
        // unset) and used with page key "62". The label is replaced only when the lookup returns a
        // map that holds stckr_dwnld_lbl.
        SharedPreferences regPrefs = PreferenceManager
                .getDefaultSharedPreferences(getActivity());
        int prefLangCode = regPrefs.getInt("LangCode", 0);
        DBOpenHelper dbOpenHelper = new DBOpenHelper(getActivity());
        HashMap<String, String> labelinfo = dbOpenHelper.getLanguageForPage("62", prefLangCode);
        if (labelinfo != null) {
            if (labelinfo.containsKey("stckr_dwnld_lbl"))
                download_more_Decoration.setText(labelinfo.get("stckr_dwnld_lbl"));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    ///////////// METHOD : set komime gridview
    private void setKomimeGridview(View parentView, Bundle arg) {
        // Every cast of getActivity() in this method and its listeners assumes the host is
        // KomimeFragmentActivity; any other host throws ClassCastException.
        String categoryId = arg.getString(KEY_CATID);
        String categoryName = arg.getString(KEY_CATNAME);
        // Stays false unless the arguments carry KEY_ISRECENT, so a plain category grid needs only
        // the id and name.
        boolean isRecent = false;

        ArrayList<Master> mItems = new ArrayList<Master>();
        GridView mGridView = (GridView) parentView.findViewById(R.id.Template_gridviewItem);


        TextView empty = (TextView) parentView.findViewById(R.id.Template_tvEmpty);
        TextView tv_category_name = (TextView) parentView.findViewById(R.id.Template_tvCategoryName);

        LinearLayout ll_download_more = (LinearLayout) parentView.findViewById(R.id.ll_download_more_Decoration);
        TextView download_more = (TextView) parentView.findViewById(R.id.download_more_Decoration);

        tv_category_name.setText(categoryName);

        if (arg.containsKey(KEY_ISRECENT))
            isRecent = arg.getBoolean(KEY_ISRECENT, true);

        // The download-more row leaves the work to the activity's openDownloadMore.
        ll_download_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((KomimeFragmentActivity) getActivity()).openDownloadMore();
            }
        });


        File file = null;
        // The category folder is the komime root plus the category id; id "7" gives root + "/7".
        String mDirName = FolderDirectories.get_NGAGE_FOLDER_KOMIME() + File.separator + categoryId;
        if (!isRecent) {
            file = new File(mDirName);
            // When the folder exists, the grid is shown and download-more is hidden, even if no
            // subfolder yields an item.
            if (file.exists() && file.isDirectory()) {
                mGridView.setVisibility(View.VISIBLE);

                // Each readable subfolder is one collage package; entries that are not directories
                // are skipped.
                for (File subDir : file.listFiles()) {
                    if (!subDir.canRead() || !subDir.exists() || !subDir.isDirectory())
                        continue;

                    // For subfolder ".../7/rose" the last path segment is "rose", so the base
                    // becomes ".../7/rose/rose". getImagePathFromExtension resolves the image for
                    // that base, and adding ".json" gives ".../7/rose/rose.json", which is read
                    // and parsed.
                    String path = subDir.getAbsolutePath();
                    Uri mUri = Uri.parse(path);
                    String lastepath = mUri.getLastPathSegment();
                    path = path + "/" + lastepath;
                    String collageImage = UtilFunctions.getInstance().getImagePathFromExtension(path);
                    path += ".json";
                    String komimeJson = UtilFunctions.getInstance().readFile(path);
                    Komime mbean = KomimeHelper.getinstance().showResultMaster(komimeJson);

                    // When the JSON parses, each Master in its category is stamped with the
                    // package's image path and folder. One package can therefore add several grid
                    // items that share both. The folder path is what delete selection records.
                    if (mbean != null) {
                        List<Master> lstMaster = mbean.getCategory().getListMaster();
                        for (Master item : lstMaster) {
                            item.setCollage_image_localpath(collageImage);
                            item.setCollage_folder_path(subDir.getAbsolutePath());
                            mItems.add(item);
                        }
                    }

                }

                ll_download_more.setVisibility(View.GONE);
            } else {
                // A missing folder hides the grid and shows download-more plus the empty text
                // instead.
                mGridView.setVisibility(View.GONE);
                ll_download_more.setVisibility(View.VISIBLE);
                empty.setVisibility(View.VISIBLE);

                // The empty text is the activity's collage1 and collage2 joined by a newline when
                // both are set; otherwise the built-in English text is used.
                if (((KomimeFragmentActivity) getActivity()).collage1 != null && ((KomimeFragmentActivity) getActivity()).collage2 != null)
                    emptyMsg = ((KomimeFragmentActivity) getActivity()).collage1 + "\n" + ((KomimeFragmentActivity) getActivity()).collage2;
                else
                    emptyMsg = "Frame your favourite photo moments in a Collage frame. Choose from over a hundred frame designs to mark your special moment. " +
                            "With all our Collage categories, you have access to some complimentary ones in every category." +
                            "\n \n" +
                            "To access all the Collage Frames within each category, upgrade to the Gold subscription. For a small fee, you will have access to all Collage frames for a 12 month period.";

                empty.setText(emptyMsg);
            }
        } else {

            if (isRecent) {
                // mItems takes a snapshot of the manager's entries, so pulling stale entries from
                // the manager inside the loop does not shift the list being walked. Each removal
                // is saved at once. The list is then refilled so the grid shows only entries whose
                // image file still exists.
                mItems.addAll(KomimiRecentManager.getInstance(getActivity()));

                for (int i = 0; i < mItems.size(); i++) {
                    File imageFile = new File(mItems.get(i).getCollage_image_localpath());
                    if (!imageFile.exists()) {
                        Master txIman = mItems.get(i);
                        KomimiRecentManager.getInstance(getActivity()).pull(txIman);
                        KomimiRecentManager.getInstance(getActivity()).saveRecents();
                    }
                }

                mItems.clear();
                mItems.addAll(KomimiRecentManager.getInstance(getActivity()));
            }

            // An empty recent list shows the empty view with blank text rather than the category
            // message.
            if (mItems.size() > 0) {
                mGridView.setVisibility(View.VISIBLE);
                empty.setVisibility(View.GONE);
            } else {
                empty.setVisibility(View.VISIBLE);
                empty.setText("");
            }
        }


        // Both sources share one adapter, which is given the activity's localImagePath and an
        // empty string.
        komimeItemAdapter = new KomimeItemAdapter(getActivity(), mItems, ((KomimeFragmentActivity) getActivity()).localImagePath, "");
        mGridView.setAdapter(komimeItemAdapter);
        komimeItemAdapter.notifyDataSetChanged();
        // A final copy lets the anonymous listener read the mode; recent grids never enter delete
        // mode.
        final boolean finalIsRecentView = isRecent;
        komimeItemAdapter.setOnViewClickListner(new OnViewClickListner() {
            @Override
            public void onLongClick(final int position) {
                if (!finalIsRecentView) {
                    // A long press toggles delete mode. Leaving it clears the flag, tells the
                    // activity and unchecks everything. Entering it sets the flag, tells the
                    // activity, checks the pressed item and records its folder path in
                    // listDeleteItemsPath.
                    if (komimeItemAdapter.showDeleteIcon) {
                        komimeItemAdapter.showDeleteIcon = false;
                        ((KomimeFragmentActivity) getActivity()).resetKomimeLongCliked();
                        komimeItemAdapter.resetCheckedData();
                    } else {
                        komimeItemAdapter.showDeleteIcon = true;
                        ((KomimeFragmentActivity) getActivity()).onKomimeLongClicked();
                        Master mBean = komimeItemAdapter.getItem(position);
                        mBean.setChecked(true);
                        ((KomimeFragmentActivity) getActivity()).listDeleteItemsPath.add(mBean.getCollage_folder_path());
                    }
                }
                // Redraws in both grid types so the check marks and delete icons follow the flag.
                komimeItemAdapter.notifyDataSetChanged();
            }

            @Override
            public void onClick(int position) {
                try {
                    // Taps change selection only while delete mode is on; outside it this listener
                    // does nothing.
                    if (komimeItemAdapter.showDeleteIcon) {
                        Master mBean = komimeItemAdapter.getItem(position);
                        // Each toggle keeps listDeleteItemsPath (folder paths) and listObject (the
                        // Master objects) in step with the item's checked flag.
                        if (mBean.isChecked()) {
                            mBean.setChecked(false);
                            ((KomimeFragmentActivity) getActivity()).listDeleteItemsPath.remove(mBean.getCollage_folder_path());
                            ((KomimeFragmentActivity) getActivity()).listObject.remove(mBean);
                        } else {
                            mBean.setChecked(true);
                            ((KomimeFragmentActivity) getActivity()).listDeleteItemsPath.add(mBean.getCollage_folder_path());
                            ((KomimeFragmentActivity) getActivity()).listObject.add(mBean);
                        }
                        komimeItemAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    // Any exception is printed, and the selection stays as it was when the
                    // exception was thrown.
                    PrintUtil.printStackTrace(e);
                }
            }

        });
        // Edit and direct-send requests from the adapter are passed unchanged to the activity.
        komimeItemAdapter.setOnBitmapListner(new KomimeItemAdapter.OnBitmapListner() {
            @Override
            public void onBitmapEdit(String path, Master item) {
                ((KomimeFragmentActivity) getActivity()).onEditClicked(path, item);
            }

            @Override
            public void onBitmapDirectSend(String path, String msg) {
                ((KomimeFragmentActivity) getActivity()).directSend(path, msg);
            }

        });
    }

}
