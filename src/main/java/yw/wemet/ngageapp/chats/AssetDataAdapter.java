/*
 * Binds a list of AssetData items to grid cells, each a square thumbnail with send, edit and
 * delete-selection controls. getView reuses a recycled cell through its tagged ViewHold, resets
 * the checkbox, and then fills the cell from the item at that position. Every tap is passed out by
 * position: image, edit and checkbox taps and image long presses go to the OnViewClickListner, and
 * send taps go to the OnControlListner. The adapter changes item data only in resetCheckedData,
 * and it reads showDeleteIcon and the list afresh on each bind.
 */
package yw.wemet.ngageapp.chats;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.chats.adapter.ImageLoader;
import yw.wemet.ngageapp.doodleplus.OnControlListner;
import yw.wemet.ngageapp.doodleplus.OnViewClickListner;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class AssetDataAdapter extends BaseAdapter {


    private Context context;
    public List<AssetData> values;
    private int screenwidth;
    private OnViewClickListner refreshListner;
    /**
     * Read on every bind, so a change shows only in cells that are bound again afterward.
     */
    public boolean showDeleteIcon;
    private OnControlListner controlListner;

    public AssetDataAdapter(Context context, List<AssetData> values) {
        this.context = context;
        this.values = values;
        screenwidth = UtilFunctions.getInstance().

                getScreenWidth(context);
        // Cells are squares half the screen wide; for example, a 1080-pixel screen gives 540x540
        // images.
        screenwidth = (screenwidth * 50) / 100;
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public AssetData getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        ViewHold holder;
        if (v == null) {
            holder = new ViewHold();
            LayoutInflater inflater = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            v = inflater.inflate(R.layout.grid_assets, parent, false);
            // Labels are loaded only here, when a cell is inflated, so recycled cells keep the
            // text they were first given.
            holder = initHolder(holder, v);
            v.setTag(holder);
        } else {
            holder = (ViewHold) v.getTag();
        }
        // Clearing the checkbox before populateHolder keeps a recycled cell from showing the
        // previous item's state if binding stops early on an exception.
        initView(holder);
        populateHolder(holder, position);

        return v;
    }


    private void initView(ViewHold holder) {
        holder.chkAssetDelete.setChecked(false);
    }


    private ViewHold initHolder(ViewHold holder, View v) {
        holder.imvImage = (ImageView) v.findViewById(R.id.imvImage);
        holder.imvDummyImage = (ImageView) v.findViewById(R.id.imvDummyImage);
        holder.chkAssetDelete = (CheckBox) v.findViewById(R.id.chkAssetDelete);
        holder.llSend = (LinearLayout) v.findViewById(R.id.GridAssets_llSend);
        holder.llEdit = (LinearLayout) v.findViewById(R.id.GridAssets_llEdit);
        holder.asset_tvSend = (TextView) v.findViewById(R.id.GridAssets_llSend_tvsend);
        holder.asset_tvEdit = (TextView) v.findViewById(R.id.GridAssets_llEdit_tvedit);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // The language code defaults to 0 when none is stored. Labels come from page "62", and
        // each one keeps the layout's text when its key is missing.
        int languagecode = pref.getInt("LangCode", 0);
        DBOpenHelper dbOpenHelper = new DBOpenHelper(context);
        HashMap<String, String> data = dbOpenHelper.getLanguageForPage("62", languagecode);
        if (data != null && data.containsKey("ddle_send_lbl")) {
            holder.asset_tvSend.setText(data.get("ddle_send_lbl"));
        }
        if (data != null && data.containsKey("doodle_edit_persnlz")) {
            holder.asset_tvEdit.setText(data.get("doodle_edit_persnlz"));
        }
        return holder;
    }


    private ViewHold populateHolder(ViewHold holder, final int position) {
        try {
            final AssetData downloadPojo = values.get(position);
            boolean checked = false;
            String thumb = downloadPojo.getImagepath();
            checked = downloadPojo.isChecked();
            boolean isCutout = downloadPojo.isCutout();
            // imvDummyImage and imvImage get the same square size.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenwidth, screenwidth);
            holder.imvDummyImage.setLayoutParams(params);
            holder.imvImage.setLayoutParams(params);

            File file = new File(thumb);
            // When the file does not exist, no image is set in this bind.
            if (file.exists()) {
                String ext = Uri.parse(thumb).getLastPathSegment();
                // The test runs on the last path segment. For example, "/a/b/anim.gif" loads
                // through ImageLoader as a GIF stretched with FIT_XY, while any other name is
                // decoded to a Bitmap.
                if (ext.contains(".gif")) {
                    holder.imvImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    ImageLoader.getInstance().loadGifImage(holder.imvImage, thumb);
                } else {
                    Bitmap bitmap = UtilFunctions.getInstance().getBitmapFromFile(file);
                    holder.imvImage.setImageBitmap(bitmap);
                }
            }


            if (showDeleteIcon) {
                holder.chkAssetDelete.setVisibility(View.VISIBLE);
            } else {
                holder.chkAssetDelete.setVisibility(View.GONE);
            }

            if (checked) {
                holder.chkAssetDelete.setChecked(true);
            } else {
                holder.chkAssetDelete.setChecked(false);
            }

            // Cutout items hide the send control; the edit control stays visible for every item.
            if (isCutout) {
                holder.llSend.setVisibility(View.GONE);
            } else {
                holder.llSend.setVisibility(View.VISIBLE);
            }


            // Listeners are set again on every bind so the captured position matches the item now
            // shown in a recycled cell.
            holder.imvImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (refreshListner != null) {
                        refreshListner.onClick(position);
                    }
                }
            });

            holder.imvImage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (refreshListner != null) {
                        refreshListner.onLongClick(position);
                    }
                    // Returning false leaves the long press unconsumed, so lifting the finger
                    // afterward can still fire the image's click listener.
                    return false;
                }
            });

            holder.llSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (controlListner != null) {
                        controlListner.onSendClick(position);
                    }
                }
            });

            // Edit and checkbox taps report the same onClick as an image tap, so the listener
            // cannot tell them apart from the callback alone.
            holder.llEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (refreshListner != null) {
                        refreshListner.onClick(position);
                    }
                }
            });


            holder.chkAssetDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (refreshListner != null) {
                        refreshListner.onClick(position);
                    }
                }
            });


        } catch (Exception e) {
            // Any failure while binding is logged, and the cell is returned partly filled instead
            // of the failure propagating out of getView.
            PrintUtil.printStackTrace(e);
        }

        return holder;
    }


    class ViewHold {
        ImageView imvImage, imvDummyImage;
        CheckBox chkAssetDelete;
        public LinearLayout llEdit;
        TextView asset_tvEdit;
        public LinearLayout llSend;
        public TextView asset_tvSend;

    }

    public OnViewClickListner getOnViewClickListnerr() {
        return refreshListner;
    }

    public void setOnViewClickListner(OnViewClickListner refreshListner) {
        this.refreshListner = refreshListner;
    }


    /**
     * Clears every checked flag in the list and rebinds the visible cells; it does nothing when
     * the list is null.
     */
    public void resetCheckedData() {
        if (values != null) {
            for (AssetData data : values) {
                if (data.isChecked()) {
                    data.setChecked(false);
                }
            }
            this.notifyDataSetChanged();
        }
    }


    public void setOnControlListner(OnControlListner controlListner) {
        this.controlListner = controlListner;
    }
}
