/*
 * Each constant carries its audit_event_master id, read with getId. APP_START and APP_CLOSE both
 * return 0, so the constant itself, not the id, tells them apart.
 */
package yw.wemet.ngageapp.audit;

/**
 * Audit events the app reports. The content events carry their event_id of audit_event_master
 * (see DbQueries.insertIntoAuditEventMaster); the app's start and close are not rows of that table
 * and carry no id (0).
 */
public enum Event {
    APP_START(0),
    APP_CLOSE(0),
    CONTENT_ENCRYPTION(15),
    CONTENT_DECRYPTION(16);

    private final int id;

    Event(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
