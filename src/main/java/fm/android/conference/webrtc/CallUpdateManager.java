/*
 * Eagerly created singleton that fans call events out to four listener lists: call intents,
 * conference actions, floating view removal and background entry. Each add appends to a plain
 * ArrayList, each notify calls that list's listeners in registration order on the caller's thread,
 * and each remove drops one occurrence.
 */
package fm.android.conference.webrtc;

import android.content.Intent;

import fm.android.conference.webrtc.audioconference.FloatingViewListener;

import java.util.ArrayList;
import java.util.List;

public class CallUpdateManager {

	List<CallReceiverListener> callReceiverListener =new ArrayList<>();
	List<CallReceiverListener> audioConferenceCallReceivers=new ArrayList<>();
	List<FloatingViewListener> floatingViewListeners=new ArrayList<>();
	List<AppBackgroundListener> appBackgroundListeners=new ArrayList<>();

	private static final CallUpdateManager callUpdateManager= new CallUpdateManager();

	private CallUpdateManager(){

	}

	public static CallUpdateManager getManager(){
		return callUpdateManager;
	}

	public void addBackgroundListener(AppBackgroundListener listener)
	{
		appBackgroundListeners.add(listener);
	}

	public void addConferenceActionListener(CallReceiverListener listener){
		audioConferenceCallReceivers.add(listener);
	}

	public void addFloatingViewListener(FloatingViewListener listener){
		floatingViewListeners.add(listener);
	}

	public void addListener(CallReceiverListener listener){
		callReceiverListener.add(listener);
	}

	/**
	 * A listener registered twice receives each intent twice. A listener must not add or remove
	 * entries in this list during the call, since the for-each iterator would throw
	 * ConcurrentModificationException.
	 */
	public void callListener(Intent intent){
		for(CallReceiverListener listener : callReceiverListener){
			listener.callReceiver(intent);
		}
	}

	/**
	 * type is passed through unchanged; BaseCallActivity sends 1 for an arranged audio call and 2
	 * otherwise.
	 */
	public void notifyAppBackgroundListener(int type){
		for(AppBackgroundListener listener: appBackgroundListeners){
			listener.appWillEnterBackGround(type);
		}
	}

	public void notifyConference(Intent intent){
		for(CallReceiverListener listener : audioConferenceCallReceivers){
			listener.conferenceCallActionListener(intent);
		}
	}

	public void notifyFloatingViewListener(){
		for(FloatingViewListener listener: floatingViewListeners){
			listener.removeFloatingView();
		}

	}

	public void removeBackgroundListener(AppBackgroundListener listener)
	{
		appBackgroundListeners.remove(listener);
	}

	public void removeConferenceActionReceiver(CallReceiverListener listener){
		audioConferenceCallReceivers.remove(listener);
	}

	public void removeFloatingViewListener(FloatingViewListener listener){
		floatingViewListeners.remove(listener);
	}

	public void removeListener(CallReceiverListener receiver){
		callReceiverListener.remove(receiver);
	}
}
