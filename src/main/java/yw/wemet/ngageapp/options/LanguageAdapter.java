/*
 * Backs a list of language names and highlights one chosen row in gray while the rest stay white.
 * The chosen index is a static field, so every instance shares it, and it can be changed through
 * setSelector without an adapter. Tapping a row stores its position and calls
 * notifyDataSetChanged, which makes getView redraw every row so that only the new choice stays
 * gray. Rows are recycled through a holder kept in each view's tag.
 */
package yw.wemet.ngageapp.options;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import yw.wemet.ngageapp.R;

public class LanguageAdapter extends ArrayAdapter<String>
{

    Activity			context;
    /**
     * Static, so constructing a new adapter overwrites the choice made through any earlier
     * instance.
     */
    public static int	selected;
    int					resourceId;
    public static int	convertViewHeight;
    String[]			countryArray;

    public LanguageAdapter(Activity context, int resourceId, String[] countryArray, int selected)
    {
        super(context, resourceId, countryArray);
        this.context = context;
        this.resourceId = resourceId;
        this.countryArray = countryArray;
        LanguageAdapter.selected = selected;
    }

    public static void setSelector(int selectedItem)
    {
        selected = selectedItem;
    }

    /**
     * Caches the two child views of a row so that a recycled row skips the findViewById lookups.
     */
    public class viewHolder
    {
        TextView		tvRowLang;
        LinearLayout	llStatusRowParent;
    }

    @Override
    public String getItem(int position)
    {
        return super.getItem(position);
    }

    @Override
    public long getItemId(int position)
    {
        return super.getItemId(position);
    }

    public int getSelectedlangcode()
    {
        return selected;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {

        final viewHolder holder;
        if (convertView == null)
        {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating against parent without attaching gives the row the parent's layout params
            // and leaves attaching to the list.
            convertView = inflater.inflate(resourceId, parent, false);
            holder = new viewHolder();
            holder.llStatusRowParent = (LinearLayout) convertView
                    .findViewById(R.id.llStatusRowParent);
            holder.tvRowLang = (TextView) convertView.findViewById(R.id.rowTextView);
            convertView.setTag(holder);
        }
        else
        {
            holder = (viewHolder) convertView.getTag();
        }
        if (selected == position)
        {
            holder.llStatusRowParent.setBackgroundColor(Color.GRAY);
        }
        else
        {
            holder.llStatusRowParent.setBackgroundColor(Color.WHITE);
        }
        // Stores the row's current height in the shared static field. A row that was just inflated
        // has not been laid out yet, so this reads 0.
        convertViewHeight = convertView.getHeight();
        holder.tvRowLang.setText(countryArray[position]);
        convertView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Colors the tapped row at once; the redraw that follows turns the previously
                // chosen row white again.
                holder.llStatusRowParent.setBackgroundColor(Color.GRAY);
                selected = position;
                notifyDataSetChanged();
            }
        });

        return convertView;
    }
}
