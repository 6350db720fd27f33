/*
 * Binds a list of FaceData items to grid cells. Position 0 always shows an add-face icon, and
 * every other position loads its image from its path and may show a selection checkbox.
 * showDeleteIcon switches those checkboxes on. deleteFiles removes the files of checked items from
 * disk and from the shared recent-face list.
 */
package yw.wemet.ngageapp.komime;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;
import java.util.List;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.chats.adapter.ImageLoader;
import yw.wemet.ngageapp.komime.model.FaceData;

public class GalleryImageAdapter extends BaseAdapter {

	private Context mContext;
	public List<FaceData> faceList;
	public boolean showDeleteIcon;
	
	/**
	 * Takes effect only when cells are bound again, so the caller must refresh the grid
	 * afterwards.
	 */
	public void setShowDeleteIcon(boolean show) {
		showDeleteIcon = show;
	}

	public GalleryImageAdapter(Context context, List<FaceData> faceList) {
		mContext = context;
		this.faceList = faceList;
	}

	@Override
	public int getCount() {
		return faceList.size();
	}

	@Override
	public FaceData getItem(int position) {
		return faceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// Only new cells are inflated and have their child views looked up. Recycled cells reuse
		// the holder stored in their tag.
		if (convertView == null) {
			LayoutInflater vi;
			vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.komime_face, null);
			holder = new ViewHolder();
			initHolder(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Hiding the checkbox first resets recycled cells. populateHolder shows it again only for
		// positions other than 0, so the add tile never keeps a checkbox from an earlier row.
		initView(holder);
		populateHolder(holder, position);

		return convertView;
	}

	private void initHolder(ViewHolder holder, View view) {
		holder.rlFaceContainer = (RelativeLayout) view.findViewById(R.id.rlFaceContainer);
		holder.ivFace = (ImageView) view.findViewById(R.id.ivFace);
		holder.cbFace = (CheckBox) view.findViewById(R.id.cbFace);
	}

	private void initView(ViewHolder holder) {
		holder.cbFace.setVisibility(View.GONE);
	}

	private void populateHolder(ViewHolder holder, int position) {
		FaceData FaceData = faceList.get(position);
		boolean checkBoxChecked = FaceData.isChecked();
		String faceDataPath = FaceData.getPath();
		if (position == 0)
			holder.ivFace.setImageResource(R.drawable.icon_add_face);
		else {
			ImageLoader.getInstance().loadGifImage(holder.ivFace, faceDataPath);
		}
		if (position != 0) {
			if (showDeleteIcon) {
				holder.cbFace.setVisibility(View.VISIBLE);
			} else {
				holder.cbFace.setVisibility(View.GONE);
			}
		}
		// The checked state is set on every bind, position 0 included, so a recycled box never
		// carries over an old tick.
		if (checkBoxChecked) {
			holder.cbFace.setChecked(true);
		} else {
			holder.cbFace.setChecked(false);
		}

	}

	/**
	 * Returns the delete result of the last checked item whose file existed, or false if no
	 * checked file existed. Each existing checked file is pulled from the recents whether or not
	 * its delete succeeded. The recents are saved only when the result is true, and faceList
	 * itself is left unchanged.
	 */
	public boolean deleteFiles() {
		boolean isDeleted = false;
		KomimeFaceRecentManager mRecent=KomimeFaceRecentManager.getInstance(mContext);
		for (int i = 0; i < faceList.size(); i++) {
			if (faceList.get(i).isChecked()) {
				FaceData wallpaper = faceList.get(i);
				String pathFile = wallpaper.getPath();
				File file = new File(pathFile);
				if (file.exists()) {
					isDeleted = file.delete();
					mRecent.pull(wallpaper);
				}
			}
		}
		if(isDeleted)
			mRecent.saveRecents();
		return isDeleted;
	}

	public class ViewHolder {
		public RelativeLayout rlFaceContainer;
		public ImageView ivFace;
		public CheckBox cbFace;
	}

}
