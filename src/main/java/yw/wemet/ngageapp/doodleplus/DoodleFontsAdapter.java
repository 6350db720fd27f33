/*
 * List adapter that shows one row per font file, each drawn in the typeface loaded from its path
 * and coloured from the app theme when one is set.
 */
package yw.wemet.ngageapp.doodleplus;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.util.NgageApplication;

public class DoodleFontsAdapter extends BaseAdapter 
{
	private Context context;
	private List<String> fontPaths;
	
	public DoodleFontsAdapter(Context context, List<String> fontPaths) 
	{
		this.context = context;
		this.fontPaths = fontPaths;
	}
	
	@Override
	public int getCount() 
	{
		// One less than the list size, so the last path is never shown.
		return (fontPaths.size()-1);
	}

	@Override
	public Object getItem(int position) 
	{
		// Returns the position itself, not the path.
		return position;
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		
		// A fresh row is inflated on every call; convertView is not used.
		View row = layoutInflater.inflate(R.layout.row_fonts, parent, false);
		TextView textView=(TextView)row.findViewById(R.id.tvFont);
		row.setTag(row);
	    // The font file is read again for each row shown.
	    Typeface face= Typeface.createFromFile(fontPaths.get(position));
		textView.setTypeface(face);
		
		 if (NgageApplication.getInstance().getThemeClass() != null) {
			 	AppThemeClass themeClass = NgageApplication.getInstance().getThemeClass();
				// Each colour is applied only when the theme value is non-empty; Color.parseColor
				// throws IllegalArgumentException for text it cannot parse, and nothing here
				// catches it.
				if(themeClass.getApp_foot_menu_bgclr() != null && !themeClass.getApp_foot_menu_bgclr().equalsIgnoreCase("")) {
					String hexcolor = themeClass.getApp_foot_menu_bgclr();
					
					int color = Color.parseColor(hexcolor);
					textView.setBackgroundColor(color);
				}
				if(themeClass.getApp_foot_menu_know_icon() != null && !themeClass.getApp_foot_menu_know_icon().equalsIgnoreCase("")) {
					String hexcolor = themeClass.getApp_foot_menu_know_icon();
					int color = Color.parseColor(hexcolor);
					textView.setTextColor(color);
				}
			}
		return row;
	}

}
