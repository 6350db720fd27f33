/*
 * Lists the events from getOutoingVideoCallList, quotes their session ids into one string, appends
 * the events getNonNgageEvents returns for that string, sorts everything by timestamp and binds an
 * UpcomingCallAdapter. The values list is both what the adapter displays and what deleteEvent
 * edits. The fragment is registered with UpdateManager for deletes only between onResume and
 * onPause.
 */
package yw.wemet.ngageapp.MyEvents;

import android.content.Context;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.chats.UpcomingCallAdapter;
import yw.wemet.ngageapp.chats.UpcomingCallInfo;
import yw.wemet.ngageapp.recent_section.recent_updater.UpdateManager;
import yw.wemet.ngageapp.util.AppLanguageContainer;
import yw.wemet.ngageapp.util.BooleanCallback;
import yw.wemet.ngageapp.util.UtilFunctions;

public class SentEventsFragment extends Fragment implements DeleteEventsListener{

	View v;
	Context context;
	LinearLayout listLayout;

	UpcomingCallAdapter adapter;
	ListView lvSentEvents;
	/**
	 * Replaced by sentList; later adapters and deleteEvent use the list held at that time.
	 */
	List<UpcomingCallInfo> values =  new ArrayList<UpcomingCallInfo>();
	BooleanCallback booleanCallback;
	UpdateManager updateManager;
	AppLanguageContainer language = null;

	public static SentEventsFragment newInstance() {
		return new SentEventsFragment();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Needs updateManager and lvSentEvents from onCreateView, which the fragment lifecycle
		// runs first.
		updateManager.registerDeleteEventsListener(this);
		adapter = new UpcomingCallAdapter(getActivity(), R.layout.row_upcomingcall,values);
		adapter.setFragment(SentEventsFragment.this);
		lvSentEvents.setAdapter(adapter);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		context = getActivity();
		v = inflater.inflate(R.layout.new_event_layout, container, false);
		
		listLayout = (LinearLayout) v.findViewById(R.id.ListLayout);
		listLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
		
		lvSentEvents = (ListView) v.findViewById(R.id.listUpcomingCalls);
		language = new AppLanguageContainer(getActivity());
		updateManager = UpdateManager.getInstance();
		// Loads and binds the list as soon as the view exists, so the list view has data before
		// onResume rebuilds its adapter.
		sentList();
		return v;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		updateManager.unregisterDeletEventsListener(this);
	}

	public void sentList()
	{
		values =  UtilFunctions.getInstance().getChatDataSource(context).getOutoingVideoCallList(context);
		// Each id goes through sqlEscapeString, which wraps it in single quotes and doubles inner
		// quotes; ids 7 and 9 give '7','9', and an empty list leaves the string empty.
		String sessionIds = "";
		for (int i = 0; i < values.size(); i++) {
			UpcomingCallInfo info = values.get(i);
			String quotedSessionId = DatabaseUtils.sqlEscapeString(String.valueOf(info.getSessionId()));
			if (i == 0) {
				sessionIds = sessionIds + quotedSessionId;
			} else {
				sessionIds = sessionIds + "," + quotedSessionId;
			}
		}
		List<UpcomingCallInfo> nonNgageEventList = UtilFunctions.getInstance().getChatDataSource(context).getNonNgageEvents(getActivity(),"Video_Call",sessionIds);	
		if(nonNgageEventList != null && nonNgageEventList.size() > 0){
			values.addAll(nonNgageEventList);
		}
		// Sorted after the merge so rows from both sources mix by timestamp.
		sortChatMsgList(values);
		adapter = new UpcomingCallAdapter(getActivity(), R.layout.row_upcomingcall,values);
		lvSentEvents.setAdapter(adapter);
	}
	
	private void sortChatMsgList(List<UpcomingCallInfo> msgList) {
		if(msgList != null){
			// Zero is compared like any other value, so timestamps 300, 0 and 100 sort as 0, 100,
			// 300.
			Collections.sort(msgList, new Comparator<UpcomingCallInfo>() {
				@Override
				public int compare(final UpcomingCallInfo object1, final UpcomingCallInfo object2) {
					// Earlier rows come first; equal timestamps compare equal.
					if (object2.getTimeStamp() < object1.getTimeStamp()) {
						return 1;
					} else if (object1.getTimeStamp() < object2.getTimeStamp()) {
						return -1;
					} else {
						return 0;
					}
				}
			});
		}
	}

	@Override
	public void deleteEvent(final String packetID) {
		// Moves to the UI thread before editing values and refreshing the adapter; packet ids
		// compare case-insensitively.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(values != null){
					for(int i=0;i<values.size();i++){
						if(values.get(i).getPacketId().equalsIgnoreCase(packetID))
							values.remove(i);
					}
					adapter.notifyDataSetChanged();
				}
			}
		});
	}
}
