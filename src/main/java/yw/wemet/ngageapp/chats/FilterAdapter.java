/*
 * Displays a list of FilterLgng language options as checkbox rows and saves the chosen ids to the
 * default SharedPreferences. getView inflates or reuses a row, and populateHolder binds its name
 * and checked state and attaches a click listener. A row starts checked if its id is in
 * checklistDownload or its item is selected. Each click flips the item's setSelected flag and
 * updates either checklistDownload or checklist and checklistname. It then joins the lists into
 * comma-terminated strings and writes them under the checkString, checkStringname and
 * checkStringin keys. isOutside decides which of these fields the joined id string goes to.
 */
package yw.wemet.ngageapp.chats;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import yw.wemet.ngageapp.R;

public class FilterAdapter extends ArrayAdapter<FilterLgng> {

    /**
     * Joined id string used when isOutside is false; it is written under "checkStringin" on every
     * click.
     */
    private String checkStringin;
    private Object val;
    /**
     * Joined id string used when isOutside is true; it is written under "checkString".
     */
    private String checkString;
    private boolean isClicked = false;
    /**
     * Ids picked in this list. Binding adds ids with no contains check, so rebinding a row can add
     * the same id again. The click path checks before adding.
     */
    ArrayList<String> checklist;
    private ArrayList<String> checklistname;
    /**
     * Joined display names, set only when isOutside is true.
     */
    private String checkStringname;
    /**
     * Chooses whether a click stores the joined ids in checkString (true) or checkStringin
     * (false).
     */
    private final boolean isOutside;
    /**
     * Ids supplied by the caller that start checked; when non-null, a click can only remove an id
     * from it.
     */
    public final ArrayList<String> checklistDownload;

    /**
     * Same list handed to the superclass; getCount, getItem and binding read it directly.
     */
    private ArrayList<FilterLgng> valuefilter;

    public FilterAdapter(Context context, int textViewResourceId, ArrayList<FilterLgng> valuefilter, ArrayList<String> checklistDownload,boolean isOutside) {
        super(context, textViewResourceId, valuefilter);
        this.context = context;
        this.isOutside = isOutside;
        this.checklistDownload = checklistDownload;
        this.valuefilter = valuefilter;

    }
    private final Context context;

    /**
     * Loads the "checkString" preference into checklist by splitting on commas. For example,
     * "en,fr," becomes [en, fr] because trailing empty parts are dropped, while a missing value
     * ("") becomes a one-element list holding "".
     */
    private void getSavedValue() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String defValue = "";
        String storedString = preferences.getString("checkString", defValue);
        checklist = new ArrayList<>();
        String[] array = storedString.split(",");
        checklist = new ArrayList<>(Arrays.asList(array));
    }

    /**
     * Same as getSavedValue but reads the "checkStringin" key.
     */
    private void getSavedValuein() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String defValue = "";
        String storedString = preferences.getString("checkStringin", defValue);
        checklist = new ArrayList<String>();
        String[] array = storedString.split(",");

        checklist = new ArrayList<>(Arrays.asList(array));
    }

    @Override
    public int getCount() {
        return valuefilter.size();
    }

    public FilterLgng getItem(int position) {
        return valuefilter.get(position);
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder view;
        LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // checklist and checklistname are created when the first row is inflated. Later rows
        // keep adding to the lists built so far.
        if (convertView == null) {
            // Inflated with no parent, so the row layout's root layout params are not applied from
            // the list.
            convertView = inflator.inflate(R.layout.filter_item, null);

            view = new ViewHolder();
            view.code = convertView.findViewById(R.id.code);
            view.name = convertView.findViewById(R.id.checkBox1);

            convertView.setTag(view);
            if (checklist == null) checklist = new ArrayList<String>();
            if (checklistname == null) checklistname = new ArrayList<String>();
        } else {
            view = (ViewHolder) convertView.getTag();
        }

        FilterLgng result = valuefilter.get(position);
        view = populateHolder(view, convertView, result, position);

        return convertView;
    }

    /**
     * Binds one row; t is the adapter position, which the listener uses to reach the same item in
     * valuefilter.
     */
    private ViewHolder populateHolder(ViewHolder viewholder, View view, FilterLgng result, final int t) {
        FilterLgng look = new FilterLgng();
        viewholder.name.setText(result.getLang_name());
        viewholder.name.setChecked(result.isSelected());
        // Any item whose id appears in the supplied download list is shown checked and its id is
        // appended to checklist.
        if (checklistDownload != null) {
            for (int i = 0; i < checklistDownload.size(); i++) {
                if (result.getLang_id().equals(checklistDownload.get(i))) {
                    viewholder.name.setChecked(true);
                    viewholder.name.setSelected(true);
                    checklist.add(result.getLang_id());
                    look.setSelected(true);
                }
            }
        }

        // The listener reads the bound item back from this tag rather than from valuefilter.
        viewholder.name.setTag(result);
        // setSelected controls the view's selected state, not its checked state; checked comes
        // from isSelected and the download list.
        if (valuefilter.get(t).isSetSelected()) {
            viewholder.name.setSelected(true);
            look.setSelected(true);
            // The id of the bound item is added here.
            String lang_name = result.getLang_id();
            checklist.add(lang_name);
        } else {
            viewholder.name.setSelected(false);
        }
        look.setSelected(false);
        // A new listener is set on each bind, replacing the one left on a recycled row.
        viewholder.name.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                if (valuefilter.get(t).isSetSelected()) {
                    valuefilter.get(t).setSetSelected(false);
                } else {
                    valuefilter.get(t).setSetSelected(true);
                }

                CheckBox cb = (CheckBox) view;
                val = cb.getTag();
                FilterLgng listItem = (FilterLgng) cb.getTag();
                String lang_name = listItem.getLang_id();
                String lang_name1 = listItem.getLang_name();
                // With a download list, a click removes the id from that list and clears selected,
                // and leaves checklist and checklistname unchanged.
                if (checklistDownload != null) {
                    if (checklistDownload != null && checklistDownload.contains(lang_name)) {
                        checklistDownload.remove(lang_name);
                        listItem.setSelected(false);
                    }
                } else {
                    // Without a download list, the item's selected flag decides the action:
                    // deselect removes the id and name, and select adds both only if the id is
                    // absent.
                    if (listItem.isSelected()) {

                        listItem.setSelected(false);
                        if (checklist.contains(lang_name))
                            checklist.remove(lang_name);
                        checklistname.remove(lang_name1);

                    } else {
                        listItem.setSelected(true);
                        if (!checklist.contains(lang_name)) {
                            checklist.add(lang_name);
                            checklistname.add(lang_name1);
                        }
                    }
                }
                // Ids are joined with a comma after each one, e.g. [en, fr] gives "en,fr,".
                StringBuilder sb = new StringBuilder();
                for (String s : checklist) {
                    if (s != "") {
                        sb.append(s).append(",");
                    }
                }
                StringBuilder sbname = new StringBuilder();
                for (String s : checklistname) {
                    if (s != "") {
                        sbname.append(s).append(",");
                    }
                }
                if (isOutside) {
                    checkString = sb.toString();
                    checkStringname = sbname.toString();
                } else {
                    checkStringin = sb.toString();
                }
                // All three keys are written on each click; commit saves synchronously before
                // returning.
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("checkString", checkString);
                editor.putString("checkStringname", checkStringname);
                editor.putString("checkStringin", checkStringin);
                editor.commit();
            }
        });
        return viewholder;
    }

    /**
     * Caches the row's views so a recycled row is not searched again.
     */
    private class ViewHolder {
        TextView code;
        CheckBox name;
    }

}
