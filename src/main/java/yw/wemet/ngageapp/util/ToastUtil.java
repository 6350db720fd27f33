/*
 * Shows toast messages on the application instance from MainApp, so callers need no Context of
 * their own. createLiveToast and createLiveLongToast always show; createTestToast shows only while
 * the show flag is true, and the two showLong variants only while XmppConfigureFile.LIVE is set.
 */
package yw.wemet.ngageapp.util;

import android.widget.Toast;

import yw.wemet.ngageapp.xmpp_handler.xmpputil.XmppConfigureFile;

public class ToastUtil {
	
	/**
	 * Package-private switch for createTestToast.
	 */
	static boolean show = true;
	
	public static void createTestToast(String message) {
		if(show){
			Toast.makeText(MainApp.getInstance(), message, Toast.LENGTH_LONG).show();
		}
	}
	
	public static void createLiveToast(String message) {
		Toast.makeText(MainApp.getInstance(), message, Toast.LENGTH_SHORT).show();
	}

	public static void createLiveLongToast(String message) {
		Toast.makeText(MainApp.getInstance(), message, Toast.LENGTH_LONG).show();
	}
	
	public static void showShortToast(String message) {
	}
	
	public static void showTempShortToast(String message) {
	}
	
	public static void showLongToast(String message) {
		if(XmppConfigureFile.LIVE){
			Toast.makeText(MainApp.getInstance(), message, Toast.LENGTH_LONG).show();
		}
	}
	
	public static void showTempLongToast(String message) {
		if(XmppConfigureFile.LIVE){
			Toast.makeText(MainApp.getInstance(), message, Toast.LENGTH_LONG).show();
		}
	}
}
