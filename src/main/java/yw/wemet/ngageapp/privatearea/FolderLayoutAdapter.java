/*
 * Shows folder rows followed by one synthetic "Create New Folder" entry. The constructor appends
 * that entry to the caller's list, which ArrayAdapter also holds, so getCount and getView see it
 * as the last position. getView recycles rows through a tagged ViewHold. populateHolder switches
 * each row between the folder look and the create-entry look based on getIsCreateFolder.
 */
package yw.wemet.ngageapp.privatearea;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.SvgFont;

public class FolderLayoutAdapter extends ArrayAdapter<FolderParameters> {

	/** The activity. */
	private Activity activity;

	/** The _file paths. */
	private List<FolderParameters> _filePaths;

	/** The view resource id. */
	private int viewResourceId;

	/**
	 * Instantiates a new folder layout adapter.
	 * 
	 * @param activity
	 *            the activity
	 * @param viewResourceId
	 *            the view resource id
	 * @param filePaths
	 *            the file paths
	 */
	public FolderLayoutAdapter(Activity activity, int viewResourceId,
			List<FolderParameters> filePaths) {
		super(activity, viewResourceId, filePaths);
		this.activity = activity;
		this.viewResourceId = viewResourceId;

		// The list passed in is modified. Building two adapters on the same list adds two create
		// entries, and folders added to the list afterwards land after the create entry.
		FolderParameters param = new FolderParameters();
		param.setFolderName("Create New Folder");
		param.setFolderPath("");
		param.setIsCreateFolder(true);
		filePaths.add(param);
		_filePaths = filePaths;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ArrayAdapter#getCount()
	 */
	@Override
	public int getCount() {
		// Counts _filePaths, the same list given to super, so the appended create entry is
		// included; for three folders this returns 4.
		return this._filePaths.size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ArrayAdapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final ViewHold vh;

		if (convertView == null) {
			convertView = inflater.inflate(viewResourceId, parent, false);
			// Runs only when no recycled view is supplied; otherwise the holder stored in the tag
			// is reused.
			vh = initHolder(new ViewHold(), convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHold) convertView.getTag();
		}
		final int size = _filePaths.size();
		populateHolder(vh, _filePaths.get(position), size, position);
		return convertView;

	}

	/**
	 * Inits holder to display data.
	 * 
	 * @param vh
	 *            the vh
	 * @param convertView
	 *            the convert view
	 * @return the view hold
	 */
	private ViewHold initHolder(ViewHold vh, View convertView) {
		vh.imageviewText = (TextView) convertView.findViewById(R.id.imageText);
		vh.folderName = (TextView) convertView.findViewById(R.id.folderName);
		vh.chechBox = (CheckBox) convertView.findViewById(R.id.chkimage);
		vh.image = (ImageView) convertView.findViewById(R.id.image);
		return vh;
	}

	/**
	 * Populate Holder.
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

		// Folder rows hide the checkbox and image and show the folder glyph with the name. Because
		// rows are recycled, each branch sets visibility explicitly. The create branch leaves the
		// checkbox and folderName visibility as the recycled row had them.
		if (params.getIsCreateFolder() == false) {
			vh.chechBox.setVisibility(View.GONE);
			String folderNames = params.getFolderName();
			vh.folderName.setVisibility(View.VISIBLE);
			vh.imageviewText.setVisibility(View.VISIBLE);
			vh.image.setVisibility(View.GONE);
			vh.imageviewText.setTypeface(SvgFont.getTypeFace(activity));
			vh.imageviewText.setText("\ue68b");
			vh.folderName.setText(folderNames);
		} else {
			vh.imageviewText.setVisibility(View.VISIBLE);
			vh.imageviewText.setTypeface(SvgFont.getTypeFace(activity));
			vh.imageviewText.setText("\ue601");
			vh.image.setVisibility(View.GONE);
			// The label is fixed here rather than read from params, so changing the create entry's
			// folder name does not change what is shown.
			vh.folderName.setText("Create New Folder");
		}
		return vh;
	}

	/**
	 * The Class ViewHold.
	 */
	public class ViewHold {

		/** The folder name. */
		TextView folderName;

		/** The imageview text. */
		TextView imageviewText;

		/** The image. */
		ImageView image;

		/** The chech box. */
		CheckBox chechBox;
	}

}
