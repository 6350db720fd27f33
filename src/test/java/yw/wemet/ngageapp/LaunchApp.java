/*
 * Launches the app as the launcher would, resolving the MAIN/LAUNCHER activity from the merged
 * manifest and building it with Robolectric in paused looper mode. It then polls the main looper
 * for about five seconds for a next started activity. It prints the launcher activity, the screen
 * it ends on and, if one was started, the next activity with its extras. Otherwise it prints the
 * isWebviewCopied flag. Firebase is initialised before any activity is built.
 */
package yw.wemet.ngageapp;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the program in its host: the activity the merged manifest names for MAIN/LAUNCHER is
 * launched the way the launcher starts it, and the screen it ends on or hands over to is printed.
 * Run with {@code xvfb-run -a mvn -B test -Dtest=LaunchApp}.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        StartHost.initFirebase();
        // setPackage limits resolution to this app's own activities.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launcher, 0);
        assertNotNull("the manifest names no launcher activity", info);
        String name = info.activityInfo.name;
        System.out.println("[LaunchApp] launcher activity: " + name);

        // setClassName makes the intent explicit, and FLAG_ACTIVITY_NEW_TASK matches how a
        // launcher starts an app.
        launcher.setClassName(info.activityInfo.packageName, name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        Activity activity = Robolectric.buildActivity(type, launcher).setup().get();

        // A first run copies the web pages on a worker thread before routing on; give it a while.
        Intent next = null;
        // At most 50 rounds of 100 ms, about 5 s, and the loop stops at the first started intent.
        for (int i = 0; i < 50 && next == null; i++) {
            // In paused mode, posted work runs only when the looper is idled here.
            ShadowLooper.idleMainLooper();
            next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                Thread.sleep(100);
            }
        }
        System.out.println("[LaunchApp] screen shown: " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finishing)" : ""));
        if (next != null) {
            String extras = "";
            // getExtras returns null when the intent has no extras.
            if (next.getExtras() != null) {
                for (String key : next.getExtras().keySet()) {
                    extras += " " + key + "=" + next.getExtras().get(key);
                }
            }
            System.out.println("[LaunchApp] next activity: " + next.getComponent().getClassName() + extras);
        } else {
            // The flag defaults to false when it was never written.
            System.out.println("[LaunchApp] no further activity started (web pages copied: "
                    + PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("isWebviewCopied", false) + ")");
        }
    }
}
