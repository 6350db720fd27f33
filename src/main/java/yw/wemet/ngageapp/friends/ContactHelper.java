/*
 * Reloads the phone's contacts into the local store and then hands off to a server sync, with two
 * entry points. startPullToRefreshOnPullDown clears the "device" table and starts
 * LoadDeviceContact_Service. A polling thread waits for SyncFlags.contactsLoaded and then posts to
 * loadHandler, which runs a ContactSyncTask. startRefresh instead binds the service:
 * onServiceConnected gives it the context and starts loading, and the polling thread then unbinds
 * and starts SyncAPICIntentService. State is shared through the static context and the SyncFlags
 * and SyncAPICIntentService flags, so getInstance must be called before either entry point.
 */
package yw.wemet.ngageapp.friends;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.ResultReceiver;

import yw.wemet.ngageapp.SyncFlags;
import yw.wemet.ngageapp.service.LoadDeviceContact_Service;
import yw.wemet.ngageapp.service.SyncAPICIntentService;
import yw.wemet.ngageapp.util.AppUtils;
import yw.wemet.ngageapp.util.ContactSyncTask;
import yw.wemet.ngageapp.util.PrintUtil;

public class ContactHelper 
{
	public static boolean enabled = true;
	/**
	 * Both statics are overwritten by every getInstance call, so every instance uses the context
	 * of the most recent caller.
	 */
	public static ContactHelper instance = null;
	public static Context context = null ;
	private LoadDeviceContact_Service service;
	/**
	 * Passed to MyResultReceiver, so sync results are delivered on the thread that constructed
	 * this helper rather than on the polling thread.
	 */
	Handler uiHandler = new Handler();
	private String contactId;
	/**
	 * The polling thread only sends an empty message here, so the ContactSyncTask is created and
	 * executed on the thread that owns this handler, not on the polling thread.
	 */
	Handler loadHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			ContactSyncTask con = new ContactSyncTask(context);
			con.execute();
		}
	};
	private ContactUpdateCallback callback = null;

	// Connection to the LoadDeviceContact_Service
    ServiceConnection connection = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service)
        {
            LoadDeviceContact_Service.LoadContactBinder binder = (LoadDeviceContact_Service.LoadContactBinder) service;
            ContactHelper.this.service = binder.getInstance();
            ContactHelper.this.service.setContext(context);
            ContactHelper.this.service.startContactLastUpdatedLoading();
        }
 
        @Override
        public void onServiceDisconnected(ComponentName name)
        {
        	ContactHelper.this.service = null;
        }
    };
	
	private void bindDeviceContactService()
	{
		// Reset before binding so the polling loop in startRefresh waits for this load rather than
		// returning at once on a flag left true by an earlier load.
		SyncFlags.contactsLoaded = false;//Changing the flag back to false
		Intent serviceIntent = new Intent(context,LoadDeviceContact_Service.class);
		context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
	}
	
	private void unbindDeviceContactService()
	{
		try {
			// Unbinds only after onServiceConnected has set service; the catch absorbs the
			// exception unbindService throws for a connection that is not bound.
			if(service != null && connection != null) {
				context.unbindService(connection);
			}
		} catch(Exception exception) {
			exception.printStackTrace();
		}

	}
	
	/**
	 * Builds a new helper on every call instead of reusing the existing one.
	 */
	public static ContactHelper getInstance(Context context)
	{
		ContactHelper.context = context;
		instance = new ContactHelper();
		return instance;
	}

	public boolean startPullToRefreshOnPullDown()
	{
		boolean flag = false;
		// Returns false and does nothing when either sync flag shows a sync already running.
		if(!SyncFlags.syncRunning && !SyncAPICIntentService.contactSyncRunning)
		{
			PrintUtil.systemPrint("Device contact cleared ="+AppUtils.getInstance().getDatabaseHandlerFriends(context).deleteTable("device"));
			SyncFlags.contactsLoaded = false;//Changing the flag back to false
			Intent serviceIntent = new Intent(context,LoadDeviceContact_Service.class);
			context.startService(serviceIntent);//Contact update was not running in background so it is started
			new Thread(new Runnable() {
				
				@Override
				public void run() 
				{
					// Polls every 3 seconds with no time limit; an interrupt is only logged and
					// the loop keeps waiting until the flag turns true.
					while(!SyncFlags.contactsLoaded)
					{
						try 
						{
							Thread.sleep(3000);
						} 
						catch (InterruptedException e)
						{
							e.printStackTrace();
						}
					}
					Message msg = loadHandler.obtainMessage();
					loadHandler.sendMessage(msg);
				}
			}).start();
			flag = true;
		}
		return flag;
	}
	
	public void startRefresh()
	{
		bindDeviceContactService();
		new Thread(new Runnable() {
			
			@Override
			public void run()
			{
				while(!SyncFlags.contactsLoaded)
				{
					try 
					{
						Thread.sleep(3000);
					} 
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}
				unbindDeviceContactService();
				Intent serviceIntent = new Intent(context,SyncAPICIntentService.class);
				// contactId is set only through startRefreshOnAddtoContact; otherwise the sync is
				// started without extras, so no callback is reached.
				if(contactId != null)
				{
					MyResultReceiver resultReceiver = new MyResultReceiver(uiHandler);
					resultReceiver.setContactCallback(callback);
					serviceIntent.putExtra(SyncAPICIntentService.xmppIdExtra, contactId);
					serviceIntent.putExtra(SyncAPICIntentService.handlerExtra, resultReceiver);
				}
				context.startService(serviceIntent);
			}
		}).start();
	}

	public void startRefreshOnAddtoContact(String contactId,ContactUpdateCallback callback)
	{
		// Stored in fields that the polling thread reads later, so a second call before that
		// thread finishes replaces the id and callback of the first.
		this.contactId = contactId;
		this.callback = callback;
		startRefresh();
	}
	
	class MyResultReceiver extends ResultReceiver
	{
		private ContactUpdateCallback contactCallback;
		public MyResultReceiver(Handler handler) 
		{
			super(handler);
		}
		@Override
		protected void onReceiveResult(int resultCode, Bundle resultData)
		{
			// Without a callback the result is dropped.
			if(contactCallback != null)
			{
				contactCallback.onUpdateName(resultData);
			}
		}
		public void setContactCallback(ContactUpdateCallback contactCallback)
		{
			this.contactCallback = contactCallback;
		}
	}
	
	public interface ContactUpdateCallback
	{
		public void onUpdateName(Bundle data);
	}
}
