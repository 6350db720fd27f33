package yw.wemet.ngageapp.callfloat.receivers;

/**
 * A call screen or call service that follows the call states published by CallStateManager,
 * including the rejected state of the current call.
 */
public interface CallStateListener extends OnCallListener {
}
