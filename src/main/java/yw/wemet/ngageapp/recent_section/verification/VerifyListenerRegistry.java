/*
 * Keeps one process-wide set of VerifyListener objects, reached through a single shared instance.
 * Screens add themselves while they wait and remove themselves when they leave.
 */
package yw.wemet.ngageapp.recent_section.verification;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import yw.wemet.ngageapp.databse.external_database.VerifyListener;

/**
 * Holds the verification screens waiting for the keys of a registration: a screen registers while
 * it waits and unregisters when it leaves. Nothing in the tree reports keys to it yet.
 */
public class VerifyListenerRegistry {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static final VerifyListenerRegistry instance = new VerifyListenerRegistry();

    /**
     * Copy-on-write lets adds and removes come from different threads without locking. Adding a
     * listener already present changes nothing, and removing an absent one does nothing.
     */
    private final Set<VerifyListener> listeners = new CopyOnWriteArraySet<VerifyListener>();

    private VerifyListenerRegistry() {
    }

    public static VerifyListenerRegistry getInstance() {
        return instance;
    }

    public void registerVerifyListner(VerifyListener listener) {
        listeners.add(listener);
    }

    public void unregisterVerifyListner(VerifyListener listener) {
        listeners.remove(listener);
    }
}
