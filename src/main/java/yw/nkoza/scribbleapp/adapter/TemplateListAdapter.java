/*
 * Lists Theme objects in the platform's one-line row layout, showing each theme's name.
 */
package yw.nkoza.scribbleapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import yw.nkoza.scribbleapp.model.Theme;

/**
 * The rows of the template picker: one line with each template's name.
 */
public class TemplateListAdapter extends ArrayAdapter<Theme> {

    public TemplateListAdapter(Context context, List<Theme> themes) {
        super(context, android.R.layout.simple_list_item_1, android.R.id.text1, themes);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The parent inflates or reuses the row and fills text1 from the item's toString; the next
        // line overwrites that text with getName.
        View view = super.getView(position, convertView, parent);
        ((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).getName());
        return view;
    }
}
