/*
 * Backs a list of TemplateInfo messages, reusing row views through a ViewHold kept in each row's
 * tag. Each newly inflated row gets its Send and Edit labels from localized strings. Binding sets
 * the message text and attaches listeners that report the row position. Message taps, long presses
 * and Edit go to OnViewClickListner, and Send goes to OnControlListner.
 */
package yw.wemet.ngageapp.templates.text.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.doodleplus.OnControlListner;
import yw.wemet.ngageapp.doodleplus.OnViewClickListner;
import yw.wemet.ngageapp.templates.text.model.TemplateInfo;
import yw.wemet.ngageapp.util.PrintUtil;

public class TextTemplateItemAdapter extends BaseAdapter {

    /**
     * Public as well as settable through setOnViewClickListner; while it is null, taps, long
     * presses and Edit clicks do nothing.
     */
    public OnViewClickListner refreshListner = null;
    /**
     * The constructor keeps the caller's list itself, so changes the caller makes to it show after
     * the adapter is notified.
     */
    public List<TemplateInfo> values;
    public boolean showDeleteIcon;
    private Activity activity;
    private OnControlListner controlListner;

    public TextTemplateItemAdapter(Activity activity, List<TemplateInfo> objects) {
        this.activity = activity;
        this.values = objects;
        showDeleteIcon = false;
    }

    public boolean isShowDeleteIcon() {
        return showDeleteIcon;
    }

    public void setShowDeleteIcon(boolean showDeleteIcon) {
        this.showDeleteIcon = showDeleteIcon;
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public TemplateInfo getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold holder = null;

        // Only a newly inflated row runs findViewById and the language lookup; a recycled row
        // reuses the holder from its tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_texttemplate_item, parent,
                    false);

            holder = initHolder(new ViewHold(), convertView);

            convertView.setTag(holder);

        } else {
            holder = (ViewHold) convertView.getTag();
        }
        populateHolder(holder, position);
        return convertView;
    }

    /**
     * Runs once per inflated row, so the Send and Edit labels are fixed when the row is created. A
     * missing page-"62" key leaves the layout's own text in place.
     */
    private ViewHold initHolder(ViewHold holder, View convertView) {

        holder.tvMessage = (TextView) convertView
                .findViewById(R.id.RowTextTemplate_tvMessage);
        holder.llSend = (LinearLayout) convertView
                .findViewById(R.id.RowTextTemplate_llSend);
        holder.llEdit = (LinearLayout) convertView
                .findViewById(R.id.RowTextTemplate_llEdit);
        holder.tvSend = (TextView) convertView.findViewById(R.id.RowTextTemplate_llSend_tvsend);
        holder.tvEdit = (TextView) convertView.findViewById(R.id.RowTextTemplate_llEdit_tvedit);
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
        final int langcode = pref.getInt("LangCode", 0);
        DBOpenHelper dbOpenHelper = new DBOpenHelper(activity);
        HashMap<String, String> langStrings = dbOpenHelper.getLanguageForPage("62", langcode);

        if (langStrings != null && langStrings.containsKey("ddle_send_lbl")) {
            String msg = langStrings.get("ddle_send_lbl");
            holder.tvSend.setText(msg);
        }

        if (langStrings != null && langStrings.containsKey("doodle_edit_persnlz")) {
            String msg = langStrings.get("doodle_edit_persnlz");
            holder.tvEdit.setText(msg);
        }

        return holder;
    }

    /**
     * The listeners are attached again on every bind, so that a recycled row reports its current
     * position rather than the one it was created for.
     */
    private ViewHold populateHolder(ViewHold holder, final int position) {
        final TemplateInfo item = values.get(position);
        holder.tvMessage.setText(item.getMsg());

        try {
            holder.tvMessage
                    .setOnLongClickListener(new OnLongClickListener() {

                        @Override
                        public boolean onLongClick(View v) {

                            if (refreshListner != null) {
                                refreshListner.onLongClick(position);

                            }
                            // Returning false leaves the long press unconsumed, so on release the
                            // view also fires its click listener, and refreshListner gets
                            // onLongClick followed by onClick.
                            return false;
                        }
                    });

            holder.tvMessage.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (refreshListner != null) {
                        refreshListner.onClick(position);
                    }

                }
            });

            holder.llSend.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (controlListner != null) {
                        controlListner.onSendClick(position);
                    }

                }
            });
            // Edit reports the same onClick(position) as tapping the message, so the listener gets
            // the same call for both.
            holder.llEdit.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (refreshListner != null) {
                        refreshListner.onClick(position);
                    }

                }
            });

        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }

        return holder;
    }

    public OnViewClickListner getOnViewClickListnerr() {
        return refreshListner;
    }

    public void setOnViewClickListner(
            OnViewClickListner msgSelectedListernr) {
        this.refreshListner = msgSelectedListernr;
    }

    public void setOnControlListner(OnControlListner controlListner) {
        this.controlListner = controlListner;
    }

    /**
     * Holds the row views looked up once in initHolder and reused on each bind.
     */
    class ViewHold {
        TextView tvMessage;
        public LinearLayout llSend, llEdit;
        public TextView tvSend, tvEdit;
    }

}
