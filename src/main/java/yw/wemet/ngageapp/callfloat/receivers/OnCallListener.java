/*
 * Callback that CallStateManager invokes with each state string it receives.
 */
package yw.wemet.ngageapp.callfloat.receivers;

public interface OnCallListener {
    void callCurrentState(String call);
}
