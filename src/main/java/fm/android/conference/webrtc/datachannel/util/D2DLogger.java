/*
 * Writes verbose log lines under the app's shared tag, prefixing each message with D2D_SENT or
 * D2D_RECV to mark sent or received messages.
 */
package fm.android.conference.webrtc.datachannel.util;

import yw.wemet.ngageapp.AppConstants;
import yw.wemet.ngageapp.util.PrintUtil;

public class D2DLogger {
	public static void logSent(String msg) {
		PrintUtil.logVerbose(
					AppConstants.TAG, 
					" D2D_SENT " + msg);
	}
	
	public static void logRecv(String msg) {
		PrintUtil.logVerbose(
					AppConstants.TAG,  
					" D2D_RECV " + msg);
	}
}
