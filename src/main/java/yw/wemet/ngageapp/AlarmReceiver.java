/*
 * A lazily created singleton whose startProcess first moves mails to the new database and then
 * starts the chat database backup in one of three ways. If the app is in the foreground, the call
 * is not forced and no backup is marked in progress, it sets the in-progress flag and opens the
 * splash screen. If the call is not forced and a shared web view exists, it waits three seconds,
 * loads a page on the UI thread and starts the backup from that page client's callback. Otherwise
 * it starts the backup at once.
 */
package yw.wemet.ngageapp;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;
import android.webkit.WebView;

import java.util.Timer;
import java.util.TimerTask;

import yw.wemet.ngageapp.background_detecter.ForegroundDetector;
import yw.wemet.ngageapp.chats.backup.BackUpService;
import yw.wemet.ngageapp.util.Callback;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageSharePreferences;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class AlarmReceiver {

	static AlarmReceiver instance;
	
	/**
	 * Creates the instance on the first call and returns that same object afterwards.
	 */
	public static AlarmReceiver getInstance(){
        if (instance == null) {
            instance = new AlarmReceiver();
        }
        return instance;
    }

	public void startProcess(final Context context, boolean isForce) {
		UtilFunctions.moveMailsToNewDb();

		// The flag is read as a string, and only the exact value "1" counts as in progress, so
		// once the next branch sets it, later foreground calls fall through to the other branches.
		final boolean inProgress = NgageSharePreferences.getInstance().getChatBackupInProgress(MainApp.getInstance(),false).equals("1");
		if (ForegroundDetector.get().isForeground() && !isForce && !inProgress) {
			NgageSharePreferences.getInstance().setChatBackupInProgress(context,"1");
			Intent intent = new Intent(context, SplashActivity.class);
			intent.putExtra("backupStarted", "0");
			// NEW_TASK is required by Android when starting an activity from a context that is not
			// itself an activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else if (!isForce && MyJavaScriptInterface.webView != null) {
            PrintUtil.printSiccuraLogFile("BackUpService :: DB Backup App is in background");
            // The 3000 ms delay runs on the Timer's own thread, so the preference reads happen off
            // the UI thread and the web view work is posted back through runOnUiThread.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                	// Builds the query suffix "&h=<height>&w=<width>" from the two screen density
                	// helpers.
                	String height_width = "&h="+UtilFunctions.getInstance().getScreenHeightDensity(context) +"&w="+
                            UtilFunctions.getInstance().getScreenWidthDensity(context);
                	// Falls back to language code 0 and country code "91" when these preferences
                	// are unset.
                	int langCode = PreferenceManager.getDefaultSharedPreferences(context).getInt("LangCode", 0);
	                final String cc = PreferenceManager.getDefaultSharedPreferences(context).getString("Countrycode", "91");
				   
	                MainApp.get_currActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							WebView webView = MyJavaScriptInterface.webView;
	                        // In this branch the backup is started only inside this callback, so
	                        // it depends on the new client invoking it after the page loads.
	                        webView.setWebViewClient(new ChildWebChromeClient(MainApp.get_currActivity(), new Callback() {
	                            @Override
	                            public void invoke() {
	                                Log.v(AlarmReceiver.class.getSimpleName(), "Going to initialize backup");
	                                BackUpService.getInstance(context).initBackup(BackUpService.START_ACTION);
	                            }
	                        }));
	                        // The URL is the base from getUrlPath(20) plus fixed app parameters,
	                        // then the language, the country code and the size suffix built above.
	                        webView.loadUrl(new UpdateManagerWebView().getUrlPath(20)+"&app_id=6016&prevent_flag=8&lid="+langCode+ "&cc="+cc+height_width);
						}
					});


                }
            }, 3000L);
		} else {

			PrintUtil.printSiccuraLogFile("BackUpService :: Going to initialize DB Backup");
			// Forced calls always land here, as do unforced calls that match neither earlier
			// condition.
			BackUpService.getInstance(context).initBackup(BackUpService.START_ACTION);
		}
	}

}
