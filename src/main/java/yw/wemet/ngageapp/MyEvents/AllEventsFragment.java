/*
 * Lists the events from getUpcomingVideoCallList, then appends the events that getNonNgageEvents
 * returns for their session ids, sorts the merged list by timestamp and binds it to an
 * UpcomingCallAdapter. The values list is shared by the adapter and deleteEvent. Between onResume
 * and onPause the fragment is registered with UpdateManager, which calls deleteEvent to drop a row
 * by packet id.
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

import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.chats.UpcomingCallAdapter;
import yw.wemet.ngageapp.chats.UpcomingCallInfo;
import yw.wemet.ngageapp.recent_section.recent_updater.UpdateManager;
import yw.wemet.ngageapp.util.AppLanguageContainer;
import yw.wemet.ngageapp.util.BooleanCallback;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.UtilFunctions;

public class AllEventsFragment extends Fragment implements
		DeleteEventsListener {
	
	View v;
	Context context;
	LinearLayout listLayout;
	
	UpcomingCallAdapter adapter;
	ListView lvAllEvents;
	BooleanCallback booleanCallback;
	UpdateManager updateManager;
	AppThemeClass appThemeClass;
	
	AppLanguageContainer language = null;
	/**
	 * Replaced wholesale by showList; onResume and deleteEvent work on whatever list it holds at
	 * that time.
	 */
	List<UpcomingCallInfo> values =  new ArrayList<UpcomingCallInfo>();

	public static AllEventsFragment newInstance() {
		return new AllEventsFragment();
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		context = getActivity();
		v = inflater.inflate(R.layout.new_event_layout, container, false);
		
		listLayout = (LinearLayout) v.findViewById(R.id.ListLayout);
		listLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
		
		lvAllEvents = (ListView) v.findViewById(R.id.listUpcomingCalls);
		language = new AppLanguageContainer(getActivity());
		appThemeClass = NgageApplication.getInstance().getThemeClass();
		updateManager = UpdateManager.getInstance();
		// Runs after context and lvAllEvents are set, because it reads from the data source and
		// binds the result to that view.
		showList();
		return v;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// onResume follows onCreateView, so updateManager and lvAllEvents are already set; onPause
		// undoes this, so the fragment is registered for deletes only while resumed.
		updateManager.registerDeleteEventsListener(this);
		// A fresh adapter over the same values list, this time also given a reference to the
		// fragment.
		adapter = new UpcomingCallAdapter(getActivity(), R.layout.row_upcomingcall,values);
		adapter.setFragment(AllEventsFragment.this);
		lvAllEvents.setAdapter(adapter);
	}
	
	public void showList()
	{
		values = UtilFunctions.getInstance().getChatDataSource(context).getUpcomingVideoCallList(context);
	
		// Builds a comma-joined list of SQL-quoted ids: session ids 12 and 40 give '12','40'. With
		// no loaded rows it stays empty.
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
		
		// Sorting comes after the merge so rows from both sources interleave by timestamp.
		sortChatMsgList(values);
		adapter = new UpcomingCallAdapter(getActivity(), R.layout.row_upcomingcall,values);
		lvAllEvents.setAdapter(adapter);
	}
	
	private void sortChatMsgList(List<UpcomingCallInfo> msgList) {
		if(msgList != null){
			Collections.sort(msgList,new Comparator<UpcomingCallInfo>() {

				@Override
				public int compare(final UpcomingCallInfo object1, final UpcomingCallInfo object2) {

					// Rows with a zero timestamp sort after all others. Otherwise the order is
					// ascending, earliest first.
					if (object1.getTimeStamp().equals(object2.getTimeStamp())) {
						return 0;
					} else if (object1.getTimeStamp() == 0) {
						return 1;
					} else if (object2.getTimeStamp() == 0) {
						return -1;
					} else if (object2.getTimeStamp() < object1.getTimeStamp()) {
						return 1;
					} else {
						return -1;
					}
				}
			});
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		updateManager.unregisterDeletEventsListener(this);
	}
	
	@Override
	public void deleteEvent(final String packetID) {
		// Hops to the UI thread because values and the adapter back the visible list; the packet
		// id match ignores case.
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
