/*
 * Adapts a list of templates to a list widget, one TextView per row, and reuses an offered row
 * view instead of making a new one.
 */
package yw.wemet.ngageapp;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists the messages of a template category, each rendered from its HTML.
 */
public class MessageAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Held by reference, so the adapter shows whatever the list holds each time it is asked.
     */
    private final ArrayList<MessageTemplate> messages;

    public MessageAdapter(Context context, ArrayList<MessageTemplate> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public MessageTemplate getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids stay stable only while the list does not change.
        return position;
    }

    @Override
    @SuppressWarnings("deprecation")
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are plain TextViews, so a recycled view from this adapter can be used again as it
        // is.
        TextView text = (TextView) convertView;
        if (text == null) {
            // 12 dp of padding in pixels; at density 2.0, for example, that is 24 px. It is set
            // only on new views, because recycled ones already have it.
            int padding = (int) (context.getResources().getDisplayMetrics().density * 12);
            text = new TextView(context);
            text.setPadding(padding, padding, padding, padding);
        }
        String msg = getItem(position).getmsg();
        // A null message shows as empty text instead of being passed to the HTML parser.
        text.setText(msg == null ? "" : Html.fromHtml(msg));
        return text;
    }
}
