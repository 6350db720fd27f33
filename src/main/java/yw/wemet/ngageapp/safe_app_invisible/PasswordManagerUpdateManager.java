/*
 * Keeps a single eagerly created instance, so every caller sets the same flag through
 * getManager().
 */
package yw.wemet.ngageapp.safe_app_invisible;

/**
 * Process-wide state of the safe-app (hidden app) feature, reached through getManager().
 */
public class PasswordManagerUpdateManager {

    /**
     * Built when the class loads; getManager always returns this same object.
     */
    private final static PasswordManagerUpdateManager manager = new PasswordManagerUpdateManager();

    /**
     * Set when the unhide pin was dialed while the app was already visible.
     */
    private boolean safeAppInvisibleDialerTried;

    public static PasswordManagerUpdateManager getManager() {
        return manager;
    }

    public void setSafeAppInvisibleDialerTried(boolean tried) {
        safeAppInvisibleDialerTried = tried;
    }
}
