/*
 * Holds a capability flag that can be true, false or not known, and converts it to and from the
 * int that is stored.
 */
package com.owncloud.android.lib.resources.status;

/**
 * A server capability flag that may also be unknown, stored as -1 (unknown), 0 (false) or 1 (true).
 */
public enum CapabilityBooleanType {
    UNKNOWN(-1),
    FALSE(0),
    TRUE(1);

    private final int value;

    CapabilityBooleanType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * The flag stored as the given number; any number other than 0 and 1 is unknown.
     */
    public static CapabilityBooleanType fromValue(int value) {
        // Both fromValue(-1) and fromValue(2) give UNKNOWN, so UNKNOWN.getValue() reads back as
        // UNKNOWN.
        switch (value) {
            case 0:
                return FALSE;
            case 1:
                return TRUE;
            default:
                return UNKNOWN;
        }
    }
}
