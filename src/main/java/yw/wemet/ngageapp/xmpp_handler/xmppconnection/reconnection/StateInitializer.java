/*
 * Keeps one connection state machine per parsed user name in a static map and answers whether
 * connect, disconnect or reconnect may start from the current state. Callers fetch a machine with
 * getStateInitializerFor, test the matching allowed method and then record the new state with
 * changeState.
 */
package yw.wemet.ngageapp.xmpp_handler.xmppconnection.reconnection;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.XmppConfigureFile;

public class StateInitializer implements State {

    /**
     * Entries are kept for the life of the process, so a later lookup returns the same machine.
     */
    private static final Map<String, StateInitializer> INSTANCES =
            new HashMap<>();
    ConnectionState state;
    /**
     * The map key is this same string and keeps it strongly reachable, so this reference stays set
     * while the entry exists.
     */
    WeakReference<String> usernameWR;

    private StateInitializer(final String name) {
        state = ConnectionState.IDLE;
        usernameWR = new WeakReference<>(name);
    }

    public static StateInitializer getStateInitializerFor(final String un) {
        // Lookups use the parsed name, so different addresses that parse to the same name share
        // one machine.
        String username = StringUtils.parseName(un);

        StateInitializer machine = INSTANCES.get(username);
        if (machine == null) {
            // A new machine starts in IDLE, where connect and reconnect are allowed and disconnect
            // is not.
            machine = new StateInitializer(username);
            INSTANCES.put(username, machine);
        }

        return machine;
    }

    public  ConnectionState getConnectionState() {
        return state;
    }

    @Override
    public void changeState(final ConnectionState state) {

        PrintUtil.logVerbose(XmppConfigureFile.TAG, " changing the state of the connection " +
                usernameWR.get() + " from " + this.state + " to " + state);
        this.state = state;
    }

    @Override
    public boolean allowedToConnect() {
        if (state == ConnectionState.SCHEDULE_RECONNECTION || state == ConnectionState.DISCONNECTED
                || state == ConnectionState.IDLE || state == ConnectionState.DISCONNECTING) {
            return true;
        }
        return false;
    }

    @Override
    public boolean allowedToDisconnect() {
        // ONLINE is not listed, so a machine in ONLINE reports false here.
        if (state == ConnectionState.CONNECTED || state == ConnectionState.CONNECTING) {
            return true;
        }
        return false;
    }

    @Override
    public boolean alowedToReconnect() {
        if (state == ConnectionState.DISCONNECTED || state == ConnectionState.IDLE ||
                state == ConnectionState.OFFLINE || state == ConnectionState.DISCONNECTING) {
            return true;
        }
        return false;
    }

    @Override
    protected void finalize() throws Throwable {
        PrintUtil.systemPrint("I was garbage collected ");
        super.finalize();
    }
}
