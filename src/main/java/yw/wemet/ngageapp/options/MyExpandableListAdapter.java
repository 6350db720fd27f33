/*
 * Feeds an expandable list with folder groups and their child strings. Group i shows the name of
 * element i of glables and owns list i of listChildFolder, so the two lists must be parallel; a
 * group with no matching child list makes getChildrenCount throw. Group and child text are both
 * rendered as HTML. Group rows also show an icon-font arrow that follows the expanded state, and
 * they take text, icon and background colors from the app theme when it defines them.
 */
package yw.wemet.ngageapp.options;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.SvgFont;
import yw.wemet.ngageapp.know.GroupFolder;
import yw.wemet.ngageapp.util.NgageApplication;

public class MyExpandableListAdapter extends BaseExpandableListAdapter
{

	List<String> lables;
	String[] stackarray;
	private List<GroupFolder> glables;
	private Activity context;
	private ArrayList<ArrayList<String>> listChildFolder;
	private AppThemeClass appThemeContainer;

	public MyExpandableListAdapter(Activity context, List<GroupFolder> glables,
			ArrayList<ArrayList<String>> listChildFolder)
	{
		this.context = context;
		this.glables = glables;
		this.listChildFolder = listChildFolder;

		appThemeContainer = NgageApplication.getInstance().getThemeClass();

	}

	public Object getChild(int groupPosition, int childPosition)
	{
		// Indexes by group and then by child; a position out of range throws
		// IndexOutOfBoundsException.
		return this.listChildFolder.get(groupPosition).get(childPosition);
	}

	public int getChildrenCount(int groupPosition)
	{
		return this.listChildFolder.get(groupPosition).size();
	}

	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View view,
			ViewGroup parent)
	{

		if (view == null)
		{
			LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(this.context.LAYOUT_INFLATER_SERVICE);
			// Inflated with no parent, so the layout_ attributes on the layout's root are not
			// resolved against the list.
			view = inflater.inflate(R.layout.expandchild, null);
		}

		final TextView tvDeletedAlbum = (TextView) view.findViewById(R.id.rank);

		// Html.fromHtml treats the child string as markup, so tags are rendered and characters
		// such as '<' or '&' must be escaped to appear literally.
		tvDeletedAlbum.setText(Html.fromHtml((getChild(groupPosition, childPosition)).toString()));

		return view;
	}

	public Object getGroup(int groupPosition)
	{
		return this.glables.get(groupPosition).getName();
	}

	public int getGroupCount()
	{
		return this.glables.size();
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent)
	{

		if (view == null)
		{

			LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(this.context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.expandgroup, null);
		}
		
		LinearLayout mainLay=(LinearLayout)view.findViewById(R.id.mainLay);
		
		TextView tvRowUserNameOut = null;
		TextView tvRowStatusUserOut = null;

		tvRowUserNameOut = (TextView) view.findViewById(R.id.textyear);
		tvRowUserNameOut.setText(Html.fromHtml((getGroup(groupPosition)).toString()));
		tvRowStatusUserOut = (TextView) view.findViewById(R.id.pp);
		tvRowStatusUserOut.setTypeface(SvgFont.getTypeFace(context));

		// The glyph is set on every bind because a recycled row may still carry the glyph for the
		// other state.
		if (isExpanded)
		{
			tvRowStatusUserOut.setText("\ue620");
		}
		else
		{
			tvRowStatusUserOut.setText("\ue61f");
		}
		
		// Each color is applied only when the theme gives a non-empty value; otherwise a recycled
		// row keeps the color it already had. A value that Color.parseColor rejects throws.
		if(appThemeContainer != null)
		{
			if(appThemeContainer.getOptpg_optlst_btn_txtclr()!=null && !appThemeContainer.getOptpg_optlst_btn_txtclr().equalsIgnoreCase(""))
			{
				tvRowUserNameOut.setTextColor(Color.parseColor(appThemeContainer.getOptpg_optlst_btn_txtclr()));
			}
			if(appThemeContainer.getOptpg_optlst_act_right_icon()!=null && !appThemeContainer.getOptpg_optlst_act_right_icon().equalsIgnoreCase(""))
			{
				tvRowStatusUserOut.setTextColor(Color.parseColor(appThemeContainer.getOptpg_optlst_act_right_icon()));
			}
			
			if(appThemeContainer.getOptpg_optlst_btn_bgclr()!=null && !appThemeContainer.getOptpg_optlst_btn_bgclr().equalsIgnoreCase(""))
			{
				mainLay.setBackgroundColor(Color.parseColor((appThemeContainer.getOptpg_optlst_btn_bgclr())));
			}
			
		}
		
		
		return view;
	}

	public long getChildId(int groupPosition, int childPosition)
	{

		// Ids are the positions themselves, so a child's id is unique only within its group.
		return childPosition;
	}

	public long getGroupId(int groupPosition)
	{

		return groupPosition;
	}

	public boolean hasStableIds()
	{

		return true;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition)
	{

		return true;
	}

}
