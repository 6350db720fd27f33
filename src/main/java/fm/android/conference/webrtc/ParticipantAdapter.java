/*
 * Feeds a ListView with Participant rows. Each row shows the name, the profile picture loaded
 * through ImageLoader, and a gray background when selected. updateList swaps the whole list, and
 * type decides whether the add icon stays visible.
 */
package fm.android.conference.webrtc;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.chats.adapter.ImageLoader;

public class ParticipantAdapter extends BaseAdapter {
	private Context context;
	String type;
	Participant participant;

	ViewGroup parents = null;

	private List<Participant> participantList = Collections.emptyList();
	private List<Participant> arraylist;

	public ParticipantAdapter(Context c, String type) {
		context = c;
		this.type = type;
	}

	/**
	 * Lower-cases the query with the default locale and keeps entries whose lower-cased name
	 * contains it; an empty query restores every entry of arraylist. For example, "An" keeps
	 * entries named "Planner" and "ANNEX".
	 */
	public void filter(String charText) {
		charText = charText.toLowerCase(Locale.getDefault());
		participantList.clear();
		if (charText.length() == 0) {
			participantList.addAll(arraylist);
		} else {
			for (Participant ct : arraylist) {
				if (ct.getName().toLowerCase(Locale.getDefault())
						.contains(charText)) {
					participantList.add(ct);
				}
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return participantList.size();
	}

	@Override
	public Object getItem(int position) {
		return participantList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Stored in each row's tag so a recycled row can skip findViewById.
	 */
	private static class ViewHolder {
		TextView tvName;
		ImageView ivProfilePic;
		ImageView ivAdd;

		public ViewHolder(TextView name, ImageView profilePic, ImageView add) {
			tvName = name;
			ivProfilePic = profilePic;
			ivAdd = add;
		}

	}

	/**
	 * Every per-item property (name, picture, background) is set on each call, because a recycled
	 * convertView still holds the previous item's values.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewholder = null;
		ImageView ivProfilePic;
		ImageView ivAdd;
		TextView tvName;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.call_participant_row, parent, false);
			tvName = (TextView) convertView.findViewById(R.id.tvName);
			ivProfilePic = (ImageView) convertView
					.findViewById(R.id.ivProfilePic);
			ivAdd = (ImageView) convertView.findViewById(R.id.ivadd);
			convertView.setTag(new ViewHolder(tvName, ivProfilePic, ivAdd));

		} else {
			viewholder = (ViewHolder) convertView.getTag();
			tvName = viewholder.tvName;
			ivProfilePic = viewholder.ivProfilePic;
			ivAdd = viewholder.ivAdd;

		}
		// type must be non-null here. It is fixed per adapter, so a hidden add icon never needs to
		// be shown again in the same list.
		if (type.equalsIgnoreCase(VideoActivity.REMOVEFRAG)) {
			ivAdd.setVisibility(View.GONE);
		}
		participant = (Participant) getItem(position);
		tvName.setText(participant.getName());
		// Rows with no picture have the recycled view's image cleared.
		if (participant.getProfilePic() != null
				&& !participant.getProfilePic().equalsIgnoreCase("")) {
			ImageLoader mImageLoader = ImageLoader.getInstance();
			String filePath = participant.getProfilePic();
			mImageLoader.loadGifImage(ivProfilePic, filePath);
		} else {
			ivProfilePic.setImageDrawable(null);
		}
		if (participant.isSelected()) {
			convertView.setBackgroundColor(Color.GRAY);
		} else {
			convertView.setBackgroundColor(Color.WHITE);
		}
		return convertView;
	}

	/**
	 * Keeps the given list object itself rather than a copy, so later changes the caller makes to
	 * it appear on the next redraw.
	 */
	public void updateList(List<Participant> newestList) {

		participantList = newestList;
		notifyDataSetChanged();

	}

}
