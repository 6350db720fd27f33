/*
 * Restarts a contact sync for the shared ContactSyncing instance: marks a sync as running, records
 * step 1 for its master account, then calls startSyncing. When invoked on the main looper it moves
 * that call to a pool thread, so reading contacts and the network upload never run on the UI
 * thread.
 */
package yw.wemet.ngageapp;

import android.content.Context;
import android.os.Looper;

import java.util.concurrent.Executors;

import yw.wemet.ngageapp.util.Callback;

class SyncRestartCallback implements Callback {

    final ContactSyncing syncing;
    final Context context; final String referenceId;
    SyncRestartCallback(ContactSyncing syncing, Context context, final String referenceId){
        this.syncing = syncing; this.context = context; this.referenceId = referenceId;
    }

    @Override
    public void invoke() {
        syncing.isSyncingInProgress = "1";
        syncing.setSyncingStep(context, syncing.masterAccount, 1);

        if (Looper.getMainLooper() == Looper.myLooper()) {
            Executors.newCachedThreadPool().submit(new Runnable() {
                @Override
                public void run() {
                    syncing.startSyncing(syncing.masterAccount, context, referenceId);
                }
            });
        } else
            syncing.startSyncing(syncing.masterAccount, context, referenceId);
    }
}
