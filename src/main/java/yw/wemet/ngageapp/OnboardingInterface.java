/*
 * Exposes closeAppDialog to the pages' JavaScript; each call runs the given callback and ignores
 * the data string.
 */
package yw.wemet.ngageapp;

import android.webkit.JavascriptInterface;

import yw.wemet.ngageapp.util.Callback;

/**
 * The bridge ("Android") of the onboarding pages shown after registration. The pages call
 * closeAppDialog when the user has gone through them; the callback then opens the app. It runs on
 * the web view's bridge thread, so the callback moves UI work to the UI thread itself.
 */
public class OnboardingInterface {

    private final Callback callback;

    public OnboardingInterface(Callback callback) {
        this.callback = callback;
    }

    @JavascriptInterface
    public void closeAppDialog(String data) {
        // With a null callback the call does nothing.
        if (callback != null) {
            callback.invoke();
        }
    }
}
