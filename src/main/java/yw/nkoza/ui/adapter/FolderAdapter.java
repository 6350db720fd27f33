/*
 * Renders OCFolder entries as checkable rows and reports each check change to an
 * OCNewFolderFragment.SelectedFolder observer by row position. Checked and enabled flags live in
 * boolean arrays sized to the list at construction and indexed by position, so the list must not
 * grow afterwards. Checking a top-level folder also checks and enables every entry whose parent
 * equals its id, and unchecking it unchecks and disables them. Subfolder rows are indented and
 * start disabled, so they can be toggled only once their parent is checked. Because every row is
 * re-inflated, the arrays are the only record of state, and populateView reapplies them on each
 * redraw.
 */
package yw.nkoza.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import yw.nkoza.datamodel.OCFolder;
import yw.nkoza.ui.fragment.OCNewFolderFragment;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.util.PrintUtil;

public class FolderAdapter extends BaseAdapter {

    Context context;
    int listLayout;
    ArrayList<OCFolder> listfolders;
    ArrayList<OCFolder> listdata;
    ArrayList<ViewHold> viewdata = new ArrayList<ViewHold>();
    int[] myImageList = new int[]{R.drawable.share, R.drawable.health,R.drawable.app_themes, R.drawable.nkoza,
            R.drawable.health, R.drawable.app_themes,R.drawable.share, R.drawable.health,R.drawable.share,
            R.drawable.health, R.drawable.app_themes,R.drawable.nkoza,R.drawable.health, R.drawable.app_themes,R.drawable.share,
            };
    /**
     * Receives selectItem(position, checked) for the tapped row and for each child row changed
     * with it.
     */
    OCNewFolderFragment.SelectedFolder observer;
    /**
     * Holds one flag per folder and is kept in step with mCheckedState in the listener.
     */
    private ArrayList<Boolean> status = new ArrayList<>();
    /**
     * Static, so one listener registered through setOnSelectedItem is shared by every instance.
     */
    private static SelectedItem selectdItems;
    /**
     * Checked flag per position, written by the listener and read back in populateView.
     */
    private final boolean[] mCheckedState;
    /**
     * Enabled flag per position. populateView forces it true for top-level folders, and the
     * listener sets it for subfolders.
     */
    private final boolean[] mEnableState;

    public FolderAdapter(Context ctx, OCNewFolderFragment.SelectedFolder observer, int listLayout, ArrayList<OCFolder> data) {
        context = ctx;
        this.listLayout = listLayout;
        this.listdata = data;
        // Seeds one false per entry so that status.set(position, ...) in the listener stays in
        // range.
        for(int i = 0; i < data.size(); i++){
            status.add(false);
        }
        this.observer = observer;
        mCheckedState = new boolean[data.size()];
        mEnableState = new boolean[data.size()];
        if(viewdata!= null){
            viewdata.clear();
        }
        // This gives an empty list with capacity data.size(), not a list of that size.
        viewdata = new ArrayList<ViewHold>(data.size());
    }

    public static void setOnSelectedItem(SelectedItem selectedItem){
        selectdItems = selectedItem;
    }
    public interface SelectedItem{
        public void selectedData();
    }


    @Override
    public int getCount() {
        return listdata.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // a new row is always inflated, convertView is not reused
        View rowView = inflater.inflate(R.layout.add_list_layout, parent, false);
        // A fresh holder is built for each inflated row and stored as the row's tag.
        ViewHold holder = initHolder(new ViewHold(), rowView);
        //adding an Tag for saving the Holder
        rowView.setTag(holder);
        //set the Position as Tag for the Checkbox, to
        //know which box is pushed
        holder.checkBox.setTag(position);
        //set content to the Views
        holder = populateView(holder, position, listdata.get((int) holder.checkBox.getTag()));
        //listener for Checkbox; checking a top-level folder also (un)checks its subfolders
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // The listener is attached after populateView has called setChecked, so restoring a
            // row's state does not report to the observer.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    observer.selectItem(position, true);
                    status.set(position, true);
                    mCheckedState[position] = true;

                    // Only top-level folders cascade. The for-each gives no index, so posit counts
                    // positions; with a folder id "a" at 0 and entries at 2 and 3 whose parent is
                    // "a", positions 2 and 3 are selected, checked and enabled.
                    if (!listdata.get(position).isSubFolder()) {
                        int posit = 0;
                        for (OCFolder test : listdata) {
                            // getId() is dereferenced here, so a top-level folder needs a non-null
                            // id, while a child's null parent simply fails to match.
                            if (listdata.get(position).getId().equals(test.getParent())) {
                                observer.selectItem(posit, true);
                                status.set(posit, true);
                                mCheckedState[posit] = true;
                                mEnableState[posit] = true;
                                // Called once per matching child, and the redraw reads the updated
                                // arrays through populateView.
                                notifyDataSetChanged();
                            }
                            posit++;
                        }
                    }
                } else {
                    observer.selectItem(position, false);
                    status.set(position, false);
                    mCheckedState[position] = false;

                    // Unchecking a top-level folder also disables its children, so they cannot
                    // stay checked without their parent.
                    if (!listdata.get(position).isSubFolder()) {
                        Log.e("PARENT", listdata.get(position).getDefault_name());
                        observer.selectItem(position, false);
                        int posit = 0;
                        for (OCFolder test : listdata) {
                            if (listdata.get(position).getId().equals(test.getParent())) {
                                observer.selectItem(posit, false);
                                status.set(posit, false);
                                mCheckedState[posit] = false;
                                mEnableState[posit] = false;
                                notifyDataSetChanged();
                            }
                            posit++;
                        }
                    }
                }
            }
        });

        return rowView;
    }


    private ViewHold populateView(ViewHold holder, int position, OCFolder data) {
        // Subfolders show the left spacer as an indent and keep their current enabled flag, which
        // defaults to false.
        if(data.isSubFolder()) {
            holder.leftspace.setVisibility(View.VISIBLE);
            if(!mEnableState[position]) {
                mEnableState[position] = false;
            }
        }else{
            // Top-level folders can always be toggled.
            mEnableState[position] = true;
        }
        try {
            // No decode happens for null or for "N/A" in any letter case, so the layout's default
            // icon remains.
            if (data.getIconBase64() != null && !data.getIconBase64().equalsIgnoreCase("N/A")){
                // For a data URI everything up to and including the first comma is dropped, so
                // "data:image/png;base64,XYZ" decodes only "XYZ".
                if (data.getIconBase64().startsWith("data:")) {
                    byte[] decodedString = Base64.decode(data.getIconBase64().substring(data.getIconBase64().indexOf(",") + 1), Base64.DEFAULT);
                    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    holder.icon.setImageBitmap(decodedByte);
                    holder.icon.setColorFilter(R.color.owncloud_blue);
                } else {
                    // Without the prefix, the whole string is treated as Base64.
                    byte[] decodedString = Base64.decode(data.getIconBase64(), Base64.DEFAULT);
                    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    holder.icon.setImageBitmap(decodedByte);
                    holder.icon.setColorFilter(R.color.owncloud_blue);
                }
            }
        } catch (Exception e) {
            // Malformed Base64 throws here and is only printed, so the row still gets its name and
            // check state.
            PrintUtil.printStackTrace(e);
        }
        holder.textdata.setText(data.getDefault_name());
        // Reapplies the stored flags, since the row was newly inflated and holds no state of its
        // own.
        holder.checkBox.setChecked(mCheckedState[position]);
        holder.checkBox.setEnabled(mEnableState[position]);
        return holder;
    }

    private ViewHold initHolder(ViewHold holder, View gridView) {
        holder.textdata = (TextView) gridView
                .findViewById(R.id.textdata);
        holder.icon = (ImageView) gridView
                .findViewById(org.linusu.R.id.icon);
        holder.checkBox = (CheckBox) gridView
                .findViewById(R.id.radiobtn);
        holder.leftspace = (View) gridView.findViewById(R.id.leftspace);
        return holder;
    }

    /**
     * Caches the four looked-up views of one row.
     */
    public class ViewHold {
        public ImageView icon;
        TextView textdata = null;
        public CheckBox checkBox;
        public View leftspace;
    }

    /**
     * Every position gives null here and 0 from getItemId, so callers must use the list they
     * supplied.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

}
