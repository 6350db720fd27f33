/*
 * Acts as a pass-through. On creation it starts SplashActivity with the fromDialer value copied
 * from its own intent, then finishes at once, so it never shows content of its own.
 */
package yw.wemet.ngageapp.safe_app_invisible;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import yw.wemet.ngageapp.SplashActivity;

/**
 * Opened by CallReceiver when the user dials the safe-app pin: brings the app up through its usual
 * start (SplashActivity, whose launcher entry CallReceiver has just enabled again), passing on the
 * "fromDialer" extra, and closes itself.
 */
public class SafeAppInvisibleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent start = new Intent(this, SplashActivity.class);
        start.putExtra("fromDialer", getIntent().getBooleanExtra("fromDialer", false));
        // CLEAR_TOP drops activities above an existing splash, so the app restarts from its usual
        // entry.
        start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(start);
        finish();
    }
}
