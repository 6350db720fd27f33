package yw.wemet.ngageapp.callfloat.receivers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.CallLog;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import yw.wemet.ngageapp.callrecording.beanclass.CallLog_bean;
import yw.wemet.ngageapp.callrecording.database.Contact_database;
import yw.wemet.ngageapp.util.MainApp;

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
    /**
     * When the current call went off hook (was answered or dialled out), in ms.
     */
    private long offHookTime;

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
        // Repeated reports of the same state (one per registered phone listener) count once.
        if (CALL_STATE_OFFHOOK.equals(callState) && !CALL_STATE_OFFHOOK.equals(this.callState)) {
            offHookTime = System.currentTimeMillis();
        } else if (CALL_STATE_IDLE.equals(callState) && CALL_STATE_OFFHOOK.equals(this.callState)) {
            logCrmCall(MainApp.getInstance(), offHookTime, System.currentTimeMillis());
        }
        setCurrentCallState(callState);
    }

    /**
     * A call dialled from the CRM page (Contact_database.phoneCallNative set "isFromCrm" and
     * "fromCrmPhone") has ended: its CallLog_bean goes into the CRM call log, once.
     */
    private void logCrmCall(Context context, long start, long end) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (!prefs.getBoolean("isFromCrm", false)) {
            return;
        }
        prefs.edit().putBoolean("isFromCrm", false).commit();
        CallLog_bean call = new CallLog_bean();
        call.setPhone_no(prefs.getString("fromCrmPhone", ""));
        call.setCall_type(CallLog.Calls.OUTGOING_TYPE);
        call.setStart_time(start);
        call.setStart_time_date(start);
        call.setEnd_time(end);
        call.setCall_duration((end - start) / 1000);
        call.setCall_time_utc(String.valueOf(start));
        call.setServer_check(0);
        call.setFromCrm(true);
        Contact_database.getInstance(context).insertCallLog(call, context);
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
