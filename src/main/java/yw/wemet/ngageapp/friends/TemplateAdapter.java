/*
 * Lists invite templates, one per row. getView inflates template_view or reuses a row, and
 * initHolder caches its views once and sets the back icon. On every bind, initView first hides the
 * seed section, and then populateHolder fills in the text, a 1-based number, the platform and the
 * share count. populateHolder also applies theme colors and shows the seed section again only when
 * the template's seed count is above zero.
 */
package yw.wemet.ngageapp.friends;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.Sharing.TemplateInvite;
import yw.wemet.ngageapp.SvgFont;
import yw.wemet.ngageapp.util.NgageApplication;

public class TemplateAdapter extends ArrayAdapter<TemplateInvite> {
    private Context context;
    private int id;
    private List<TemplateInvite> values;
    /**
     * Loaded once in the constructor from the app's assets and used only for the seed-share icon;
     * createFromAsset throws if the font file is missing.
     */
    private Typeface custom_font = null;

    public TemplateAdapter(Context context, int resource, List<TemplateInvite> values) {
        super(context, resource, values);
        this.context = context;
        this.id = resource;
        this.values = values;
        custom_font = Typeface.createFromAsset(context.getAssets(), "fonts/icomoon.ttf");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHold holder;

        if (convertView == null) {
            holder = new ViewHold();
            // Inflates with a null parent, so the layout's root layout_ attributes are not
            // applied.
            convertView = vi.inflate(R.layout.template_view, null);
            initHolder(holder, convertView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHold) convertView.getTag();
        }
        // Hiding the seed section before each bind stops a recycled row from keeping it visible
        // for a template with no seeds.
        initView(holder);
        populateHolder(holder, convertView, position);
        return convertView;
    }

    private void initView(ViewHold holder) {
        holder.seedLayout.setVisibility(View.GONE);
    }

    /**
     * Binds the template at the given position to the holder and applies the theme colors.
     */
    private ViewHold populateHolder(ViewHold holder, View convertview, int position) {
        TemplateInvite templateInvite = values.get(position);
        holder.datatemplate.setText(templateInvite.getTemplateMessage());
        // Rows are numbered from 1, so position 0 shows "1".
        holder.counter.setText(String.valueOf(position + 1));
        holder.platformName.setText(templateInvite.getPlatform());
        holder.shareIcon.setTypeface(SvgFont.getTypeFace(context));
        holder.shareIcon.setText("\ue62a");
        // The share count is shown in parentheses, for example 3 becomes "(3)".
        holder.shareCount.setText("(" + templateInvite.getShareCount() + ")");

        AppThemeClass appThemeContainer = NgageApplication.getInstance().getThemeClass();
        // Every theme step, including the seed section below, runs only when a theme is loaded, so
        // without a theme the seed section stays hidden.
        if (appThemeContainer != null) {
            // One text color is applied to all six text views, including textView1, which is
            // looked up on each bind; non-empty values must be parseable color strings.
            if (appThemeContainer.getList_usrnm_txtclr() != null && !appThemeContainer.getList_usrnm_txtclr().equalsIgnoreCase("")) {
                TextView textView1 = (TextView) convertview.findViewById(R.id.textView1);
                holder.datatemplate.setTextColor(Color.parseColor(appThemeContainer.getList_usrnm_txtclr()));
                holder.counter.setTextColor(Color.parseColor(appThemeContainer.getList_usrnm_txtclr()));
                textView1.setTextColor(Color.parseColor(appThemeContainer.getList_usrnm_txtclr()));
                holder.platformName.setTextColor(Color.parseColor(appThemeContainer.getList_usrnm_txtclr()));
                holder.shareIcon.setTextColor(Color.parseColor(appThemeContainer.getList_usrnm_txtclr()));
                holder.shareCount.setTextColor(Color.parseColor(appThemeContainer.getList_usrnm_txtclr()));

            }
            if (appThemeContainer.getList_bgclr() != null && !appThemeContainer.getList_bgclr().equalsIgnoreCase("")) {
                RelativeLayout relativeLayout = (RelativeLayout) convertview.findViewById(R.id.mainRelative);
                relativeLayout.setBackgroundColor(Color.parseColor(appThemeContainer.getList_bgclr()));

            }
            if (appThemeContainer.getProf_hor_sep_borclr() != null && !appThemeContainer.getProf_hor_sep_borclr().equalsIgnoreCase("")) {
                View v = (View) convertview.findViewById(R.id.view);
                v.setBackgroundColor(Color.parseColor(appThemeContainer.getProf_hor_sep_borclr()));
            }
            // Integer.parseInt throws NumberFormatException on a null or non-numeric seed count. A
            // count of "2" shows the section with the text "2".
            if (Integer.parseInt(templateInvite.getSeedCount()) > 0) {
                holder.seedLayout.setVisibility(View.VISIBLE);
                holder.seedCount.setText(templateInvite.getSeedCount());
                holder.imvShare.setTypeface(custom_font);
                holder.imvShare.setText("\ue63f");
            }
        }
        return holder;
    }

    /**
     * Initialize the viewholder
     */
    private ViewHold initHolder(ViewHold holder, View convertview) {
        holder.datatemplate = (TextView) convertview.findViewById(R.id.datatemplte);
        holder.counter = (TextView) convertview.findViewById(R.id.textviewNumber);
        holder.platformName = (TextView) convertview.findViewById(R.id.txtPlatformName);
        holder.shareIcon = (TextView) convertview.findViewById(R.id.shareIcon);
        holder.shareCount = (TextView) convertview.findViewById(R.id.shareCount);
        holder.seedLayout = (RelativeLayout) convertview.findViewById(R.id.rlShare);
        holder.seedCount = (TextView) convertview.findViewById(R.id.tvCount);
        holder.imvShare = (TextView) convertview.findViewById(R.id.imvShare);
        holder.tvBack = (TextView) convertview.findViewById(R.id.tvBack);
        holder.tvBack.setTypeface(SvgFont.getTypeFace(context));
        holder.tvBack.setText("\ue981");
        return holder;
    }


    /**
     * Caches a template row's child views so that reused rows skip findViewById; it is stored as
     * the row's tag.
     */
    public class ViewHold {
        public TextView datatemplate;
        public TextView counter;
        public TextView platformName;
        public TextView shareIcon;
        public TextView shareCount;
        public RelativeLayout seedLayout;
        public TextView seedCount;
        public TextView imvShare;
        public TextView tvBack;
    }
}
