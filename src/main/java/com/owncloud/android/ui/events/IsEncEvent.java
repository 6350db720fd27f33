/*
 * Tells subscribers whether the item at remotePath with remoteId is flagged is_enc, optionally
 * tied to a packetId.
 */
package com.owncloud.android.ui.events;

/**
 * Only packetId can change after construction; it stays null with the three-argument constructor.
 */
public class IsEncEvent {
    public final String remotePath;
    public String packetId;
    /**
     * Both constructors assign all three final fields, so none of them can change after
     * construction.
     */
    public final boolean is_enc;
    public final String remoteId;

    public IsEncEvent(String remotePath, boolean is_enc, String remoteId) {
        this.remotePath = remotePath;
        this.is_enc = is_enc;
        this.remoteId = remoteId;
    }

    public IsEncEvent(String remotePath, boolean is_enc, String remoteId, String packetId) {
        this.remotePath = remotePath;
        this.is_enc = is_enc;
        this.remoteId = remoteId;
        this.packetId = packetId;
    }
}
