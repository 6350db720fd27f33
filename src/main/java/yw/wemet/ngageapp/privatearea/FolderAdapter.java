/*
 * Renders a list of FolderParameters as rows that show a folder name beside fixed icon-font
 * glyphs. getView inflates a row only when no recycled view is given, binds its views once in
 * initHolder and stores the holder as the view's tag. populateHolder then fills in the name for
 * the current position on every call. The theme hook from NgageApplication runs only at inflation,
 * so it styles each row once for its lifetime.
 */
package yw.wemet.ngageapp.privatearea;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.SvgFont;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;

/**
 * Adapter for display foldername to particular user who create folder.
 * 
 */
public class FolderAdapter extends BaseAdapter {

	/** The values. */
	public List<FolderParameters> values;

	/** The activity. */
	private Activity activity;

	/** The view resource id. */
	private int viewResourceId;

	/**
	 * Instantiates a new folder adapter.
	 * 
	 * @param activity
	 *            the activity
	 * @param viewResourceId
	 *            the view resource id
	 * @param values
	 *            the values
	 */
	public FolderAdapter(Activity activity, int viewResourceId,
			List<FolderParameters> values) {
		super();
		this.activity = activity;
		this.values = values;
		this.viewResourceId = viewResourceId;
	}

	@Override
	public int getCount() {
		return values.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the FolderParameters, so callers of getItem receive an
		// Integer.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final ViewHold vh;
		FolderParameters folderParams = values.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(viewResourceId, parent, false);
			// Runs only for newly inflated rows. Recycled rows reuse the tagged holder, so
			// anything set in initHolder stays in place across positions.
			vh = initHolder(new ViewHold(), convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHold) convertView.getTag();
		}
		final int size = values.size();
		populateHolder(vh, values.get(position), size, position);
		return convertView;

	}

	/**
	 * Init the holder.
	 * 
	 * @param vh
	 *            the vh
	 * @param convertView
	 *            the convert view
	 * @return the view hold
	 */
	private ViewHold initHolder(ViewHold vh, View convertView) {
		vh.folderName = (TextView) convertView.findViewById(R.id.folderName);
		vh.folderIcon = (TextView) convertView.findViewById(R.id.folderIcon);
		TextView imageV=(TextView)convertView.findViewById(R.id.imageV);
		// imageV is not kept in the holder, so its typeface and glyph are set once here and never
		// changed when the row is rebound.
		imageV.setTypeface(SvgFont.getTypeFace(activity));
		imageV.setText("\ue61f");

		AppThemeClass appThemeClass = NgageApplication.getInstance()
				.getThemeClass();
		if (appThemeClass != null) {
			appThemeClass.initPrivateFolderAdapter(convertView, activity);
		}
		return vh;
	}

	/**
	 * populate all data on the layout.
	 * 
	 * @param vh
	 *            the vh
	 * @param params
	 *            the params
	 * @param size
	 *            the size
	 * @param position
	 *            the position
	 * @return the view hold
	 */
	private ViewHold populateHolder(final ViewHold vh,
			FolderParameters params, int size, final int position) {

		try {

			// A null entry skips the name update, so a recycled row keeps the previous folder's
			// name. Any exception while binding is logged and the row is returned as it is.
			if (values.get(position) != null) {
				// Show folder name
				
				vh.folderName.setText(params.getFolderName());
			
			}

			vh.folderIcon.setTypeface(SvgFont.getTypeFace(activity));
			vh.folderIcon.setText("\ue68b");
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}

		return vh;
	}

	/**
	 * View hold class.
	 */
	class ViewHold {

		/** The folder name. */
		TextView folderName;

		/** The folder icon. */
		TextView folderIcon;
	}

}
