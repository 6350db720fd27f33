package yw.wemet.ngageapp;

/**
 * State of the contact sync shared between the sync threads. contactsLoaded is polled by threads
 * that wait for the phone contacts to be read, so both flags are volatile.
 */
public class SyncFlags {

    /**
     * Set once the phone contacts have been read for the running sync.
     */
    public static volatile boolean contactsLoaded = false;
    /**
     * Set while a contact sync runs.
     */
    public static volatile boolean syncRunning = false;
}
