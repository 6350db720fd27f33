package yw.wemet.ngageapp;

import android.app.Application;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import org.robolectric.RuntimeEnvironment;

/**
 * What a device build gives the app before its first screen and this host does not: the Firebase
 * project settings made from google-services.json at build time, which the tree does not hold.
 * The settings are placeholders; no call reaches Google.
 */
public final class StartHost {

    private StartHost() {
    }

    public static void initFirebase() {
        Application app = RuntimeEnvironment.getApplication();
        if (FirebaseApp.getApps(app).isEmpty()) {
            FirebaseApp.initializeApp(app, new FirebaseOptions.Builder()
                    .setApplicationId("1:0:android:0").setApiKey("placeholder").setProjectId("placeholder").build());
        }
    }
}
