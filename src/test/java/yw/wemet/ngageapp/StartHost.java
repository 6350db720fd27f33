package yw.wemet.ngageapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import org.robolectric.RuntimeEnvironment;

/**
 * What a device build gives the app before its first screen and this host does not: the Play
 * services version tag that a library's manifest adds to the merged manifest, and the Firebase
 * project settings made from google-services.json at build time, which the tree does not hold.
 * The settings are placeholders; no call reaches Google.
 */
final class StartHost {

    private StartHost() {
    }

    static void initFirebase() {
        Application app = RuntimeEnvironment.getApplication();
        // The Play services version tag the merged manifest carries; without it Google's API
        // thread dies instead of reporting that Play services are missing.
        ApplicationInfo info = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        info.metaData.putInt("com.google.android.gms.version",
                app.getResources().getInteger(com.google.android.gms.base.R.integer.google_play_services_version));
        if (FirebaseApp.getApps(app).isEmpty()) {
            FirebaseApp.initializeApp(app, new FirebaseOptions.Builder()
                    .setApplicationId("1:0:android:0").setApiKey("placeholder").setProjectId("placeholder").build());
        }
    }
}
