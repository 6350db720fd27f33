/*
 * Backs a ringtone picker list in which each row shows a title from a map entry next to a radio
 * button. Tapping a button selects that tone and plays a preview. Rows start with the index saved
 * under the "key" preference checked; after the user taps a row, the tapped index decides instead.
 * A selection passes the map's uri and title plus the row index to
 * NotificationActivity.getUriring, then replaces the single static MediaPlayer with a new one for
 * the chosen uri, which stopRingtone can stop.
 */
package yw.wemet.ngageapp.options;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * To generate ringtone list in settings
 */
public class Ringlistadap extends ArrayAdapter<HashMap<String, String>> {
	ArrayList<HashMap<String, String>> data;
	int resource;
	String jid;
	String userId;
	public Context context;
	 String stringURLInvite;
	String ringtoneTitle,uris,line1;
	/**
	 * index is the last tapped row, and savedIndex is the preference value reread in each getView
	 * call; userSelected decides which of the two marks the checked row.
	 */
	int index,savedIndex;
	private RadioButton mCurrentlyCheckedRB;
	private boolean userSelected = false;
    /**
     * Static so that stopRingtone can reach the preview player without an adapter instance; all
     * adapter instances share it.
     */
    static MediaPlayer mp;
	public Ringlistadap(Context context, int resource,
			ArrayList<HashMap<String, String>> arraylist) {
		super(context, resource, arraylist);
		this.data = arraylist;
		this.resource = resource;
		this.context = context;

	}
	public static void stopRingtone() {
		if (mp != null) {
			mp.stop();
		}
		
	}
	@Override
	public int getCount() {
		return data.size();
	}
									
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final  HashMap<String, String> temp;

		Holder holder = null;
		savedIndex= PreferenceManager.getDefaultSharedPreferences(context).getInt("key",0);

		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(resource, null);

			holder = new Holder();

			holder.txt1 = (TextView) convertView.findViewById(R.id.ringname);
			holder.radiobut = (RadioButton) convertView.findViewById(R.id.radiobring);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Before any tap, the saved row is checked; after a tap, only the tapped row is. For
		// example, with savedIndex 2 and a tap on row 5, userSelected becomes true, so on rebind
		// row 2 is unchecked and row 5 is checked.
		if(position==savedIndex && userSelected==false) {

			holder.radiobut.setChecked(true);
			mCurrentlyCheckedRB=holder.radiobut;
		}
		else
		{
			holder.radiobut.setChecked(false);
		}
		if(position==index && userSelected==true) {

			holder.radiobut.setChecked(true);
			mCurrentlyCheckedRB=holder.radiobut;
		}
		
		temp = data.get(position);

		holder.txt1.setText(temp.get("title"));

		
		holder.radiobut.setOnClickListener(new View.OnClickListener() {

			
			@Override
			public void onClick(View view) {

				try{
					ringtoneTitle = temp.get("title");
					uris = temp.get("uri");
					index=position;
					NotificationActivity.getUriring(uris,ringtoneTitle,index);
					Log.e(" ringtone ", " selected " + ringtoneTitle);
					if(mCurrentlyCheckedRB != null) {
						if (mCurrentlyCheckedRB == null) {
							mCurrentlyCheckedRB = (RadioButton) view;
						}
						mCurrentlyCheckedRB.setChecked(true);
					}
					// Tapping the button that is already current returns here, after getUriring
					// has been called but before any preview plays.
					if(mCurrentlyCheckedRB!=(RadioButton)view) {
						mCurrentlyCheckedRB.setChecked(false);
						((RadioButton) view).setChecked(true);
						userSelected=true;
						mCurrentlyCheckedRB=(RadioButton)view;
						}
					else
					{
						return;
					}
				} catch (Exception ex) {
					UtilFunctions.handleException(context,Ringlistadap.class,ex);
				}
				try{
					if (mp != null) {

						mp.stop();

					}
				} catch (Exception ex) {
					UtilFunctions.handleException(context,Ringlistadap.class,ex);
				}
				// MediaPlayer.create returns null when the uri cannot be prepared, so start runs
				// only for a player that was created; the previous player was stopped just above.
				mp = MediaPlayer.create(context, Uri.parse(uris));
				if (mp != null) {
					mp.start();
				}
			}

		});
		return convertView;
	}
	class Holder  {
		
		RadioButton radiobut;
		TextView    txt1;
	}

}
