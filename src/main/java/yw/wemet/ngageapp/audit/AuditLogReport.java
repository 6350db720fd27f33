/*
 * Lazily creates one shared outgoing-message instance for audit reporting, opening the "audit_log"
 * database helper on first use.
 */
package yw.wemet.ngageapp.audit;

import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.xmppsmack.OutgoingMessage;

public class AuditLogReport extends OutgoingMessage {

    static AuditLogReport instance;
    private static final String GET_AUDIT = "2";
    public static final String ADD_AUDIT = "1";
    static SmsDatabaseHelper dbConnection;

    public static AuditLogReport getInstance() {
        if (instance == null) {
            // The helper is opened before the instance is assigned, so it is in place whenever
            // getInstance returns a non-null instance.
            dbConnection = SmsDatabaseHelper.getInstance(MainApp.getInstance(),
                    "audit_log", "9");
            instance = new AuditLogReport();
        }
        return instance;
    }

}
