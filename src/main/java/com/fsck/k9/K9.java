/*
 * Keeps the running Application in a static field and holds process-wide flags and the current
 * call's participant list; setServicesEnabled() turns the periodic mail sync on or off to match
 * whether any mail account exists.
 */
package com.fsck.k9;

import android.app.Application;
import android.content.Context;

import androidx.work.Data;
import androidx.work.WorkManager;

import java.util.ArrayList;
import java.util.List;

import fm.android.conference.webrtc.Participant;
import yw.wemet.ngageapp.workmanager.EmailSyncManager;

/**
 * The Application of the mail client; the app's own Application (MainApp) extends it. It holds
 * the process-wide state the mail, file-sync and call code share.
 */
public abstract class K9 extends Application {

    /**
     * Tag of the mail client's log lines.
     */
    public static final String LOG_TAG = "k9";
    /**
     * Verbose logging of the mail client; off unless a run sets it.
     */
    public static boolean DEBUG = false;
    /**
     * The running Application, set in onCreate().
     */
    public static Application app = null;

    /**
     * Whether file lists show only the files kept on this device.
     */
    private static boolean onlyOnDevice = false;

    /**
     * The participants of the call in progress.
     */
    private List<Participant> callParticipant = new ArrayList<>();

    @Override
    public void onCreate() {
        // Set before super.onCreate() so the static reference is already valid for anything that
        // runs during creation.
        app = this;
        super.onCreate();
    }

    /**
     * Starts the periodic e-mail sync while at least one mail account is set up, and stops it
     * once the last account is gone.
     */
    public static void setServicesEnabled(Context context) {
        if (Preferences.getPreferences(context).getAccounts().isEmpty()) {
            // With no accounts left, every WorkManager job tagged email_sync is cancelled.
            WorkManager.getInstance(context).cancelAllWorkByTag("email_sync");
        } else {
            EmailSyncManager.scheduleEmailSync(context, Data.EMPTY);
        }
    }

    public static boolean isOnlyOnDevice() {
        return onlyOnDevice;
    }

    public List<Participant> getCallParticipant() {
        // Returns the held list itself, not a copy, so changes made by one caller are seen by all.
        return callParticipant;
    }

    public void setCallParticipant(List<Participant> participants) {
        // Null becomes an empty list, so getCallParticipant() never returns null.
        callParticipant = participants == null ? new ArrayList<Participant>() : participants;
    }
}
