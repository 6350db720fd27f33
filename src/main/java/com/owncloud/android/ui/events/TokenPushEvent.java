/*
 * Empty marker event with no fields or methods; only its type matters.
 */
package com.owncloud.android.ui.events;

public class TokenPushEvent {

 }
