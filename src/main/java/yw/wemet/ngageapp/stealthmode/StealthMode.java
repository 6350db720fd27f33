/*
 * Adds the TYPE selector that chooses which stealth-table column is matched, and exposes
 * StealthDatasource lookups under other names while passing the arguments and results through
 * unchanged.
 */
package yw.wemet.ngageapp.stealthmode;

import android.content.Context;

public class StealthMode extends StealthDatasource {

    public StealthMode(Context context) {
        super(context);
    }

    public enum TYPE {
        jid, name, number;
    }

    public boolean isStealthModeActivate(TYPE type, String key) {
        return super.isStealthModeActivated(type, key);
    }

    public boolean isInStealthMode(String xmppId) {
        return isStealth(xmppId);
    }

    public boolean isStealthGrp(String xmppId) {
        return isStealthU(xmppId);
    }
}
