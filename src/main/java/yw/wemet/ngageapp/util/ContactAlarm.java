/*
 * Receives the contact alarm broadcast and, when both contact sync flags are set, starts
 * ContactService with the "alarm" action. It also holds a service connection that, on bind, gives
 * the loading service this context and starts its last-updated load.
 */
package yw.wemet.ngageapp.util;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import yw.wemet.ngageapp.service.ContactService;
import yw.wemet.ngageapp.service.LoadDeviceContact_Service;

public class ContactAlarm extends BroadcastReceiver{
	/**
	 * onReceive compares the incoming action with this value and ignores any other action.
	 */
	public static String ALARM_ACTION = "ngage.ALARM_CALL";
	Context context = null;
	private LoadDeviceContact_Service contactService;
    ServiceConnection serviceConnection = new ServiceConnection() {
      @Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			LoadDeviceContact_Service.LoadContactBinder groupListbinder = (LoadDeviceContact_Service.LoadContactBinder) service;
		
			// The binder exposes the service instance, which receives the stored context before
			// loading starts.
			contactService = groupListbinder.getInstance();
			contactService.setContext(context);
			contactService.startContactLastUpdatedLoading();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			contactService = null;
		}
    };
	@Override
	public void onReceive(Context receivedContext, Intent intent) {
		// Stored so that startRefresh and the service connection can use it; startRefresh needs
		// onReceive to have run first.
		context = receivedContext;
		if (intent.getAction().toString().equals(ALARM_ACTION)){
			if (AppUtils.getInstance().isContactSynced(context) && AppUtils.getInstance().isAPICContactSynced(context)) {
				startRefresh();
			}
		}
	}
	
	public void startRefresh() {
		Intent intent = new Intent(this.context,ContactService.class);
		intent.setAction("alarm");
		context.startService(intent);
	}
}
