/*
 * Carries no fields; receiving an instance of this type is the whole signal.
 */
package yw.wemet.ngageapp.events.ui;

/**
 * Posted on the UI event bus when the key exchange with another device failed or timed out.
 */
public class E2EErrorEvent {
    public E2EErrorEvent() {
    }
}
