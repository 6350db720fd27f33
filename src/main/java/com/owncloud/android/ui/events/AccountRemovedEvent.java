/*
 * Marker event with no fields or methods; its type alone is the signal.
 */
package com.owncloud.android.ui.events;

public class AccountRemovedEvent {
}
