/*
 * Callback holding a SplashActivity and an intent; on invoke it starts the intent from that
 * activity, then finishes the activity.
 */
package yw.wemet.ngageapp;

import android.content.Intent;

import yw.wemet.ngageapp.util.Callback;

class StartActivityCallback implements Callback {

    final SplashActivity activity;
    final Intent intent;

    StartActivityCallback(SplashActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void invoke() {
        activity.startActivity(intent);
        activity.finish();
    }

}
