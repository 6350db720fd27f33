package yw.wemet.ngageapp;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import org.robolectric.RuntimeEnvironment;

/**
 * What the device gives the app before its first screen and this host does not: the Firebase
 * project settings (made from google-services.json at build time, which the tree does not hold).
 * Placeholder settings let the start screen ask for its dynamic link; no call reaches Google.
 */
final class StartHost {

    private StartHost() {
    }

    static void initFirebase() {
        if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty()) {
            FirebaseApp.initializeApp(RuntimeEnvironment.getApplication(), new FirebaseOptions.Builder()
                    .setApplicationId("1:0:android:0").setApiKey("placeholder").setProjectId("placeholder").build());
        }
    }
}
