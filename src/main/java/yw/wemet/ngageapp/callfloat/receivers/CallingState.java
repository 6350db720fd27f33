/*
 * Translates Android's integer call-state callbacks into the string states of the CallStateManager
 * singleton. TelephonyManager invokes onCallStateChanged, which records the raw int for
 * getCallState and forwards the matching CALL_STATE_* string to changeCallState. That manager then
 * notifies its listeners and times off-hook periods.
 */
package yw.wemet.ngageapp.callfloat.receivers;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class CallingState extends PhoneStateListener {
    Context context;

    int currentCallState;

    public CallingState(Context context) {
        this.context = context;
    }

    @Override
    public void onCallStateChanged(int currentCallState, String incomingNumber) {
        super.onCallStateChanged(currentCallState, incomingNumber);
        this.currentCallState = currentCallState;
        // Values other than the three known states are still stored above but are not forwarded,
        // so listeners never see them.
        switch (currentCallState) {
            case TelephonyManager.CALL_STATE_IDLE:
                CallStateManager.getInstance().changeCallState(CallStateManager.CALL_STATE_IDLE);
                break;

            case TelephonyManager.CALL_STATE_OFFHOOK:
                CallStateManager.getInstance().changeCallState(CallStateManager.CALL_STATE_OFFHOOK);
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                CallStateManager.getInstance().changeCallState(CallStateManager.CALL_STATE_RINGING);
                break;
        }

    }

    public int getCallState() {
        return currentCallState;
    }
}
