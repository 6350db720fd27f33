/*
 * Adapter that fills a grid with one cell per share target in the given list, showing each
 * target's icon and label. A cell is inflated from one layout and then recycled: its view holder
 * is stored as the view's tag. Every getView call refills the holder from the entry at that
 * position. The list reference is held as given, so the count and the content follow the caller's
 * list.
 */
package yw.wemet.ngageapp.Invite;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.Sharing.GridClass;

public class InviteGridView extends BaseAdapter {

    Context context;
    /**
     * Each entry must carry a ResolveInfo, since populateView reads its activity info for the icon
     * and the label.
     */
    List<GridClass> resolveInfoList;

    /**
     * Package-private, so only classes in this package can build the adapter.
     */
    InviteGridView(Context context, List<GridClass> resolveInfoList) {
        this.context = context;
        this.resolveInfoList = resolveInfoList;
    }

    @Override
    public int getCount() {
        return this.resolveInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the GridClass, so callers that need the entry must
        // index the list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids do not tell items apart.
        return 0;
    }

    @Override
    public View getView(int pos, View child, ViewGroup parent) {
        ViewHolder holder;
        // A null child means there is no view to recycle, so a new cell is inflated and its holder
        // is saved as the tag. Otherwise the saved holder is reused and the view lookups are
        // skipped.
        if (child == null) {
            final LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            child = layoutInflater.inflate(
                    R.layout.gridview_single, parent, false);
            holder = initView(new ViewHolder(child), child);
            child.setTag(holder);
        } else {
            holder = (ViewHolder) child.getTag();
        }
        // Runs on every call because a recycled cell still shows the data of the position it held
        // before.
        holder = populateView(holder, pos);
        return child;
    }

    private ViewHolder initView(ViewHolder h, View view) {

        h.img = (ImageView) view.findViewById(R.id.grid_image);
        h.text = (TextView) view.findViewById(R.id.textlabel);
        h.counter = (TextView) view.findViewById(R.id.tvTotalScheduleChat);

        return h;
    }

    private ViewHolder populateView(ViewHolder h, int pos) {
        GridClass gridobj = resolveInfoList.get(pos);
        // setBackground exists only from Jelly Bean onward; older versions get the same icon
        // through setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            h.img.setBackground(gridobj.getResolveInfo().activityInfo
                    .loadIcon(context.getPackageManager()));
        } else {
            h.img.setBackgroundDrawable(gridobj.getResolveInfo().activityInfo
                    .loadIcon(context.getPackageManager()));
        }

        // The label comes from the package manager, so it is the target app's own activity label.
        h.text.setText(gridobj.getResolveInfo().activityInfo
                .loadLabel(context.getPackageManager()));

        return h;
    }

    /**
     * Caches a cell's views so that recycled cells skip the id lookups; parent is set only in the
     * constructor.
     */
    public class ViewHolder {
        public ImageView img;
        public TextView text, counter;
        public LinearLayout parent;

        ViewHolder(View view) {
            img = (ImageView) view.findViewById(R.id.grid_image);
            text = (TextView) view.findViewById(R.id.textlabel);
            counter = (TextView) view.findViewById(R.id.tvTotalScheduleChat);
            parent = (LinearLayout) view.findViewById(R.id.parent);
        }

    }
}
