/*
 * Lists the events that getncomingVideoCallList returns, sorted by timestamp and bound to an
 * UpcomingCallAdapter. Unlike the all and sent tabs, no extra events are merged in. Between
 * onResume and onPause the fragment is registered with UpdateManager, whose deleteEvent calls
 * remove the matching row from values and refresh the adapter.
 */
package yw.wemet.ngageapp.MyEvents;

import android.content.Context;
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

public class ReceivedEventsFragment extends Fragment implements DeleteEventsListener{
	
	View v;
	Context context;
	LinearLayout listLayout;
	
	UpcomingCallAdapter adapter;
	ListView lvReceivedList;
	/**
	 * Replaced by showReceivedList; later adapters and deleteEvent act on the list it holds at
	 * that time.
	 */
	List<UpcomingCallInfo> values =  new ArrayList<UpcomingCallInfo>();
	BooleanCallback booleanCallback;
	UpdateManager updateManager;
	AppLanguageContainer language = null;

	public static ReceivedEventsFragment newInstance() {
		return new ReceivedEventsFragment();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Relies on onCreateView having set updateManager and lvReceivedList; onPause undoes this
		// registration.
		updateManager.registerDeleteEventsListener(this);
		// Rebuilds the adapter over the current values and hands it this fragment.
		adapter = new UpcomingCallAdapter(getActivity(), R.layout.row_upcomingcall,values);
		adapter.setFragment(ReceivedEventsFragment.this);
		lvReceivedList.setAdapter(adapter);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		context = getActivity();
		v = inflater.inflate(R.layout.new_event_layout, container, false);
		
		listLayout = (LinearLayout) v.findViewById(R.id.ListLayout);
		listLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
		
		lvReceivedList = (ListView) v.findViewById(R.id.listUpcomingCalls);
		language = new AppLanguageContainer(getActivity());
		updateManager = UpdateManager.getInstance();
		// Called on each view creation, so the list is reloaded from the data source every time
		// the view is rebuilt.
		showReceivedList();
		return v;
	}
	
	public void showReceivedList()
	{	
		values =  UtilFunctions.getInstance().getChatDataSource(context).getncomingVideoCallList(context);
		sortChatMsgList(values);
		adapter = new UpcomingCallAdapter(getActivity(), R.layout.row_upcomingcall,values);
		lvReceivedList.setAdapter(adapter);
	}
	
	private void sortChatMsgList(List<UpcomingCallInfo> msgList) {
		if(msgList != null){
			// For timestamps 500, 0 and 200 the result is 0, 200, 500, placing zero at the
			// opposite end from the all-events tab.
			Collections.sort(msgList,new Comparator<UpcomingCallInfo>() {

				@Override
				public int compare(final UpcomingCallInfo object1, final UpcomingCallInfo object2) {

					// A zero timestamp sorts before the others. Other rows sort by ascending
					// timestamp.
					if (object1.getTimeStamp() == 0 && object2.getTimeStamp() == 0) {
						return 0;
					} else if (object1.getTimeStamp() == 0) {
						return -1;
					} else if (object2.getTimeStamp() == 0) {
						return 1;
					} else if (object2.getTimeStamp() < object1.getTimeStamp()) {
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
	public void onPause() {
		super.onPause();
		updateManager.unregisterDeletEventsListener(this);
	}
	
	@Override
	public void deleteEvent(final String packetID) {
		// Runs on the UI thread since it changes the adapter's data; packet ids match without
		// regard to case.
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
