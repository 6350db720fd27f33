/*
 * Builds the detail rows that ContactShow lists below its header. getView inflates a new
 * contact_show row each time, collects its two TextViews in a ViewHold, and populateHolder writes
 * the value and picks an icon glyph from the SvgFont typeface by type code. getItem and getItemId
 * return placeholders, so the list works only from position and getCount.
 */
package yw.wemet.ngageapp.chats;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.SvgFont;

public class ContactShowAdapter extends BaseAdapter{

    Context context;
    LayoutInflater inflater;
    ArrayList<ContactData> checkList;
    /**
     * The list passed to the constructor, used as given; its size drives getCount.
     */
    public ArrayList<ContactData> hmContact;

    public  ContactShowAdapter(Context context, ArrayList<ContactData> value)
    {
        this.context = context;
        this.hmContact = value;
        checkList=new ArrayList<>();
    }

    @Override
    public int getCount() {
        return hmContact.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Holds one row's icon and detail TextViews; it is attached to the row as its tag.
     */
    public class ViewHold {
        TextView icon;
        TextView detail;
    }

    private ViewHold initHolder(ViewHold holder, View v){

        // The icon is a TextView, so the glyph is drawn as text in the icon font rather than as an
        // image.
        holder.icon = (TextView) v.findViewById(R.id.send_contact_imvAvatar);
        holder.detail = (TextView) v.findViewById(R.id.send_contact_contactHomeName);

        return holder;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so every call inflates and fills a new row.
        final ViewHold holder = new ViewHold();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View v = inflater.inflate(R.layout.contact_show, parent, false);
        ViewHold vHolder =  initHolder(holder, v);
        v.setTag(vHolder);
        int listSize=hmContact.size();
        populateHolder(vHolder , hmContact.get(position), listSize, position);
        return v;
    }

    private ViewHold populateHolder(ViewHold vHolder, ContactData component, int listSize, int position){
        // The type code chooses the glyph; the value is shown as plain text in the detail view.
        int type = component.getType();
        // each detail type gets its own icon glyph from the svg font
        if(!component.getValue().equalsIgnoreCase(""))
        {
            // ContactShow filters out types 0 and 5 before they reach here; any other type not
            // listed here, or a blank value, leaves the row as inflated.
            switch (type)
            {
                case 2:
                {
                    vHolder.detail.setText(component.getValue());
                    vHolder.icon.setTypeface(SvgFont.getTypeFace(context));
                    vHolder.icon.setText("\ue621");
                    break;
                }
                case 3:
                {
                    vHolder.detail.setText(component.getValue());
                    vHolder.icon.setTypeface(SvgFont.getTypeFace(context));
                    vHolder.icon.setText("\ue6da");
                    break;
                }
                case 4:
                {
                    vHolder.detail.setText(component.getValue());
                    vHolder.icon.setTypeface(SvgFont.getTypeFace(context));
                    vHolder.icon.setText("\ue637");
                    break;
                }
                case 1:
                {
                    vHolder.detail.setText(component.getValue());
                    vHolder.icon.setTypeface(SvgFont.getTypeFace(context));
                    vHolder.icon.setText("\ue623");
                    break;
                }
                case 6:
                {
                    vHolder.detail.setText(component.getValue());
                    vHolder.icon.setTypeface(SvgFont.getTypeFace(context));
                    vHolder.icon.setText("\ue622");
                    break;
                }
                case 7:
                {
                    vHolder.detail.setText(component.getValue());
                    vHolder.icon.setTypeface(SvgFont.getTypeFace(context));
                    vHolder.icon.setText("\ue61e");
                    break;
                }
                case 8:
                {
                    vHolder.detail.setText(component.getValue());
                    vHolder.icon.setTypeface(SvgFont.getTypeFace(context));
                    vHolder.icon.setText("\ue6d6");
                    break;
                }
            }
        }
        // Returns the same holder it was given, now filled.
        return vHolder;
    }


}
