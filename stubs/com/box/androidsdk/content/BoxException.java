/*
 * A small stand-in for the Box Android SDK (com.box.androidsdk.content), which no registry serves.
 * Only what the app calls is here. The SDK talks to the Box service; this stand-in reaches no
 * service, so a folder listing ends in a BoxException, which the app reports as an error.
 */
package com.box.androidsdk.content;

public class BoxException extends Exception {

    public BoxException(String message) {
        super(message);
    }
}
