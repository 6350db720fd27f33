/*
 * Builds one ViewPager page per category, each page a grid of Komime items. instantiateItem
 * inflates a page, packs the category id and name into a Bundle (flagging position 0 as the
 * recents page) and passes it to setKomimeGridview. That method fills the grid either from the
 * category's folder on disk or from KomimiRecentManager. Grid taps, long taps and bitmap actions
 * go to the host through OnCustomPagerAdapterListner, which also supplies the entered text and a
 * local image path. With isKeyboard set, category titles are hidden and download-more taps are
 * ignored.
 */
package yw.wemet.ngageapp.komime.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.collage.model.Category;
import yw.wemet.ngageapp.collage.model.Master;
import yw.wemet.ngageapp.doodleplus.OnViewClickListner;
import yw.wemet.ngageapp.komime.KomimeHelper;
import yw.wemet.ngageapp.komime.KomimiRecentManager;
import yw.wemet.ngageapp.komime.model.Komime;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class CustomPagerAdapter extends PagerAdapter {

    /**
     * Starts as an empty list so getCount returns zero when the constructor gets null or an empty
     * list; otherwise it holds the caller's own list object, so the caller's changes show after
     * notifyDataSetChanged.
     */
    List<Category> listCategory = new ArrayList<>();
    private Context mContext;
    private OnCustomPagerAdapterListner onCustomPagerAdapterListner;
    /**
     * When true, the page title is hidden, download-more taps do nothing, the download-more bar is
     * never shown, and each item adapter is built with its extra true argument.
     */
    private final boolean isKeyboard;

    public CustomPagerAdapter(Context context, OnCustomPagerAdapterListner onCustomPagerAdapterListner, List<Category> listCat, boolean isKeyboard) {
        mContext = context;
        this.onCustomPagerAdapterListner = onCustomPagerAdapterListner;
        this.isKeyboard = isKeyboard;
        if (listCat != null && listCat.size() > 0) {
            listCategory = listCat;
        }
    }

    /**
     * The bundle carries the page settings from here to setKomimeGridview. The page view itself is
     * added to the container and returned as the key, which isViewFromObject relies on.
     */
    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View layout = inflater.inflate(R.layout.template_gridviewitem_sticker, collection, false);

        Category category = listCategory.get(position);
        Bundle bundle = new Bundle();
        bundle.putString("catid", category.getCat_id());
        bundle.putString("catname", category.getCat_name());
        // Position 0 is always the recents page, whatever category sits there. Other pages lack
        // the key, and setKomimeGridview treats a missing key as a normal category page.
        if (position == 0) {
            bundle.putBoolean("isrecent", true);
        }
        setKomimeGridview(layout, bundle);

        collection.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }

    @Override
    public int getCount() {
        return listCategory.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Identity comparison holds because instantiateItem returns the inflated page view as its
        // key object.
        return arg0 == arg1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title is the category's icon value, not its name.
        return listCategory.get(position).getCat_icon();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager drop every page on notifyDataSetChanged and
        // instantiate it again, so each grid is rebuilt from disk or from recents.
        return POSITION_NONE;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Reads a page's settings from the bundle, gathers Master items into listmaster, and attaches
     * a new KomimeItemAdapter to the page's grid with click handlers. Any exception is caught and
     * printed, which can leave the page only partly filled.
     */
    private void setKomimeGridview(View view, Bundle bundle) {
        try {
            String catID = bundle.getString("catid");
            String categoryName = bundle.getString("catname");
            List<Master> listmaster = new ArrayList<>();
            GridView gridView = view.findViewById(R.id.Template_gridviewItem);
            TextView tvEmpty = view.findViewById(R.id.Template_tvEmpty);
            LinearLayout ll_download = view.findViewById(R.id.ll_download_more_Decoration);
            TextView tv_download_more = view.findViewById(R.id.download_more_Decoration);
            TextView tvCategoryName = view.findViewById(R.id.Template_tvCategoryName);
            tvCategoryName.setText(categoryName);
            if (isKeyboard) {
                tvCategoryName.setVisibility(View.GONE);
            }
            boolean recent = false;
            // Only the recents bundle carries this key, so recent stays false on every other page.
            if (bundle.containsKey("isrecent")) {
                recent = bundle.getBoolean("isrecent", true);
            }
            // The text is read once, when the page is built; a later change reaches a page only
            // after that page is rebuilt.
            String enteredText = onCustomPagerAdapterListner.getEnteredText();

            ll_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isKeyboard)
                        onCustomPagerAdapterListner.onClickDownloadMore();
                }
            });

            // Each category has its own folder named by its id under the Komime folder; for
            // example, id "7" gives the Komime folder + separator + "7".
            String categoryPath = FolderDirectories.get_NGAGE_FOLDER_KOMIME() + File.separator + catID;
            if (!recent) {
                File imageDir = new File(categoryPath);
                if (imageDir.exists() && imageDir.isDirectory()) {
                    gridView.setVisibility(View.VISIBLE);
                    File[] listFile = imageDir.listFiles();
                    for (File f : listFile) {
                        if (f.canRead() && f.exists() && f.isDirectory()) {
                            String directoryPath = f.getAbsolutePath();
                            // Each subfolder is one item, and its files share the folder's name.
                            // For folder .../7/abc, the image base path is .../7/abc/abc and the
                            // JSON is .../7/abc/abc.json.
                            String imagePath = directoryPath + "/" + Uri.parse(directoryPath).getLastPathSegment();
                            String localPath = UtilFunctions.getInstance().getImagePathFromExtension(imagePath);
                            String jsonPath = imagePath + ".json";
                            String jsonValue = UtilFunctions.getInstance().readFile(jsonPath);
                            // A null parse result skips the folder, so an item whose JSON is
                            // missing or unreadable is left out without stopping the loop.
                            Komime komimeMasterJson = KomimeHelper.getinstance().showResultMaster(jsonValue);
                            if (komimeMasterJson != null) {
                                for (Master master : komimeMasterJson.getCategory().getListMaster()) {
                                    // Every Master parsed from one folder gets that folder's image
                                    // path and folder path. The folder path is what selection
                                    // later adds to the host's delete list.
                                    master.setCollage_image_localpath(localPath);
                                    master.setCollage_folder_path(directoryPath);
                                    listmaster.add(master);
                                }
                            }
                        }
                    }

                    // When the folder exists, download-more is hidden even if no subfolder yielded
                    // an item, which leaves an empty grid.
                    ll_download.setVisibility(View.GONE);
                } else {
                    // With no folder for the category, the grid is hidden and the upgrade text is
                    // shown.
                    gridView.setVisibility(View.GONE);
                    if (!isKeyboard)
                        ll_download.setVisibility(View.VISIBLE);
                    tvEmpty.setVisibility(View.VISIBLE);
                    tvEmpty.setText(" Choose from over a hundred Komime designs with all our Komime categories, you have access to some complimentary ones in every category.\n " +
                            "\n" +
                            "To access all the Komime within each category, upgrade to the Gold subscription. For a small fee, you will have access to all komime for a 12 month period.");
                }
            } else {
                if (recent) {
                    listmaster.addAll(KomimiRecentManager.getInstance(mContext));
                    // Drop recents whose image file no longer exists
                    for (int i = 0; i < listmaster.size(); i++) {
                        File file = new File(listmaster.get(i).getCollage_image_localpath());
                        if (!file.exists()) {
                            Master master = listmaster.get(i);
                            // Entries are removed from the manager, not from listmaster, so the
                            // loop index stays valid. The recents are saved after each removal, so
                            // every missing file causes its own save.
                            KomimiRecentManager.getInstance(mContext).pull(master);
                            KomimiRecentManager.getInstance(mContext).saveRecents();
                        }
                    }
                    listmaster.clear();
                    // Reloading from the manager leaves only the recents whose image files were
                    // found.
                    listmaster.addAll(KomimiRecentManager.getInstance(mContext));
                }

                // On the recents page the grid is never hidden; an empty list only adds the notice
                // text.
                if (listmaster.size() > 0) {
                    gridView.setVisibility(View.VISIBLE);
                    tvEmpty.setVisibility(View.GONE);
                } else {
                    tvEmpty.setVisibility(View.VISIBLE);
                    tvEmpty.setText("You have no recently used Komime");
                }
            }

            KomimeItemAdapter adapter;
            // Both branches pass the same list, image path and text; the keyboard branch adds a
            // trailing true.
            if (isKeyboard) {
                adapter = new KomimeItemAdapter(mContext, listmaster, onCustomPagerAdapterListner.getLocalImagePath(), enteredText, true);
            } else {
                adapter = new KomimeItemAdapter(mContext, listmaster, onCustomPagerAdapterListner.getLocalImagePath(), enteredText);
            }
            gridView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            final KomimeItemAdapter finalAdapter = adapter;
            final boolean finalRecent = recent;
            // On category pages, a long press toggles selection mode. The first long press on item
            // 3 turns on showDeleteIcon, checks item 3 and adds its folder path for deletion. The
            // next long press anywhere turns selection off, notifies the host and clears the
            // checks. On the recents page it only refreshes.
            adapter.setOnViewClickListner(new OnViewClickListner() {
                @Override
                public void onLongClick(int pos) {
                    if (!finalRecent) {
                        if (finalAdapter.showDeleteIcon) {
                            finalAdapter.showDeleteIcon = false;
                            onCustomPagerAdapterListner.onClickResetKomimeLongClicked();
                            finalAdapter.resetCheckedData();
                        } else {
                            finalAdapter.showDeleteIcon = true;
                            onCustomPagerAdapterListner.onClickKomimeLongClicked();
                            Master master = finalAdapter.getItem(pos);
                            master.setChecked(true);
                            onCustomPagerAdapterListner.addDeletePathinList(master.getCollage_folder_path());
                        }
                    }
                    finalAdapter.notifyDataSetChanged();
                }

                @Override
                public void onClick(final int pos) {
                    try {
                        // Taps act only in selection mode. Each tap flips the item's check and
                        // adds or removes both its folder path and the Master object with the
                        // host, keeping the two in step.
                        if (finalAdapter.showDeleteIcon) {
                            Master master = finalAdapter.getItem(pos);
                            if (master.isChecked()) {
                                master.setChecked(false);
                                onCustomPagerAdapterListner.removeDeletePathinList(master.getCollage_folder_path());
                                onCustomPagerAdapterListner.removeObject(master);
                            } else {
                                master.setChecked(true);
                                onCustomPagerAdapterListner.addDeletePathinList(master.getCollage_folder_path());
                                onCustomPagerAdapterListner.addObject(master);
                            }
                            finalAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        PrintUtil.printStackTrace(e);
                    }
                }
            });
            // Edit and direct-send actions from an item are passed straight to the host.
            adapter.setOnBitmapListner(new KomimeItemAdapter.OnBitmapListner() {
                @Override
                public void onBitmapEdit(String layoutPath, Master master) {
                    onCustomPagerAdapterListner.onClickEditClicked(layoutPath, master);
                }

                @Override
                public void onBitmapDirectSend(String imagePath, String layoutPath) {
                    onCustomPagerAdapterListner.onClickDirectSend(imagePath, layoutPath);
                }
            });
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Implemented by the host. getEnteredText and getLocalImagePath are called while each page is
     * built; the other methods are called from grid events.
     */
    public interface OnCustomPagerAdapterListner {
        void onClickResetKomimeLongClicked();

        void onClickKomimeLongClicked();

        /**
         * Paired with removeDeletePathinList; the grid calls one or the other as an item's check
         * is turned on or off.
         */
        void addDeletePathinList(String collage_folder_path);

        void addObject(Master master);

        void removeObject(Master master);

        void removeDeletePathinList(String collage_folder_path);

        void onClickDownloadMore();

        void onClickEditClicked(String layoutPath, Master master);

        void onClickDirectSend(String imagePath, String layoutPath);

        String getEnteredText();

        String getLocalImagePath();
    }
}
