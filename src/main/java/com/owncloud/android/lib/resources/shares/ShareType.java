/*
 * Maps each kind of share to its number in the sharing API and back.
 */
package com.owncloud.android.lib.resources.shares;

/**
 * Kinds of share, with the numbers the sharing API uses for them.
 */
public enum ShareType {
    /**
     * No constant uses 2, so fromValue(2) returns null, the same as for any other unlisted number.
     */
    NO_SHARED(-1),
    USER(0),
    GROUP(1),
    PUBLIC_LINK(3),
    EMAIL(4),
    CONTACT(5),
    FEDERATED(6);

    private final int value;

    ShareType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * The kind with that number, or null for an unknown one.
     */
    public static ShareType fromValue(int value) {
        // Checks the constants in declaration order, so callers must handle the null that an
        // unknown number gives.
        for (ShareType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
