package yw.wemet.ngageapp.callfloat.receivers;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Process-wide hub that holds the last reported call state and fans each change out to registered
 * listeners.
 */
public class CallStateManager {
    public static String CALL_STATE_IDLE = "Call_State_Idle";
    public static String CALL_STATE_OFFHOOK = "Call_State_OffHook";
    public static String CALL_STATE_RINGING = "Call_State_Ringing";
    /**
     * The other side declined the current call. Call screens and the call service compare against
     * either name; both hold the same value.
     */
    public static String CALL_REJECTED = "Call_Rejected";
    public static String STATE_REJECTED = CALL_REJECTED;
    OnCallListener listener;
    /**
     * Empty until the first change arrives, so callers must handle a state that matches none of
     * the three constants.
     */
    String callState = "";
    /**
     * Copy-on-write set lets listeners unregister during notification without a
     * ConcurrentModificationException, and ignores duplicate registrations.
     */
    private Set<OnCallListener> set = new CopyOnWriteArraySet<>();

    private static CallStateManager callStateManager;

    private CallStateManager() {
    }

    /**
     * Lazy creation is unsynchronized; callers are expected to reach it from one thread, or two
     * instances could exist.
     */
    public static CallStateManager getInstance() {
        if (callStateManager == null) {
            callStateManager = new CallStateManager();
        }
        return callStateManager;
    }


    public void registerCallStateListener(OnCallListener listener) {
        set.add(listener);
    }


    public void unregisterCallStateListener(OnCallListener listener) {
        set.remove(listener);
    }


    public void changeCallState(String callState) {
        // Listeners run before the stored state updates, so a listener calling
        // getCurrentPhoneCallState sees the previous state.
        notifyListener(callState);
        setCurrentCallState(callState);
    }


    public void setCurrentCallState(String callstate) {
        callState = callstate;
    }

    public String getCurrentPhoneCallState() {
        return callState;
    }


    public void notifyListener(String call) {
        for (OnCallListener receiver : set) {
            receiver.callCurrentState(call);
        }
    }
}
