/*
 * Backs a grid of font previews: each FontData path is loaded as a Typeface into a square text
 * cell one third of the screen wide. Each cell has a delete checkbox, shown or hidden by the
 * public showDeleteIcon flag and ticked from the item's checked flag. Taps on the text or the
 * checkbox, and long presses on the text, are reported to the registered OnViewClickListner by
 * position only. resetCheckedData clears every flag and redraws.
 */
package yw.wemet.ngageapp.doodleplus;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class DoodleFontsGridAdapter extends BaseAdapter {

    private Context context;
    private List<FontData> values;
    private OnViewClickListner refreshListner;
    private final int screenwidth;
    private final int itemWidth;
    private final int itemHeight;
    /**
     * Read only while rows are bound, so a change appears only after the next notifyDataSetChanged
     * or redraw.
     */
    public boolean showDeleteIcon;

    public DoodleFontsGridAdapter(Context context, List<FontData> values ) {
        this.context = context;
        this.values = values;
        screenwidth = UtilFunctions.getInstance().getScreenWidth(context);
        // Integer division by three gives a square cell: a 1080 px wide screen gives 360 by 360
        // cells, and so does a 1081 px screen.
        itemWidth = screenwidth/3;
        itemHeight= screenwidth/3;
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public FontData getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertview, ViewGroup parent) {


        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each call inflates a new row and does not reuse convertview, so the size, typeface,
        // checkbox state and listeners are set afresh every time.
        View rowView = inflater.inflate(R.layout.row_fonts_doodle, parent, false);
        TextView tvfont = (TextView) rowView.findViewById(R.id.tvFont);
        CheckBox chkdelete = (CheckBox)rowView.findViewById(R.id.chkDelete);
        tvfont.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemHeight));
        FontData fontData = values.get(position);
        String fontpath = fontData.getFontpath();

        // A null path makes new File throw, and an unreadable font makes createFromFile throw;
        // both are logged and the cell keeps the default typeface. A path whose file does not
        // exist is skipped without logging.
        try {
            File mFontfile = new File(fontpath);
            if(mFontfile.exists()){
                Typeface mTypeface = Typeface.createFromFile(fontpath);
                tvfont.setTypeface(mTypeface);
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }

        if (showDeleteIcon){
            chkdelete.setVisibility(View.VISIBLE);
        }else{
            chkdelete.setVisibility(View.GONE);
        }

        if(fontData.isChecked()){
            chkdelete.setChecked(true);
        }else {
            chkdelete.setChecked(false);
        }

        // Returning false leaves the long press unconsumed, so Android also delivers a click on
        // release and onClick runs after onLongClick.
        tvfont.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if(refreshListner != null)
                    refreshListner.onLongClick(position);
                return false;
            }
        });

        tvfont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(refreshListner != null)
                    refreshListner.onClick(position);
            }
        });

        // The checkbox toggles its own tick, but the adapter does not copy it into FontData. The
        // listener gets only the position, and the next bind resets the tick from
        // FontData.isChecked().
        chkdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(refreshListner != null)
                    refreshListner.onClick(position);
            }
        });

        return rowView;
    }

    public OnViewClickListner getOnViewClickListnerr() {
        return refreshListner;
    }

    public void setOnViewClickListner(OnViewClickListner refreshListner) {
        this.refreshListner = refreshListner;
    }


    /**
     * Does nothing when values is null. Otherwise it clears the flag on each item and calls
     * notifyDataSetChanged, so visible checkboxes are bound again unticked.
     */
    public void resetCheckedData() {
        if(values != null){
            for (FontData mFontData: values) {
                if(mFontData.isChecked()){
                    mFontData.setChecked(false);
                }
            }
            notifyDataSetChanged();
        }
    }
}
