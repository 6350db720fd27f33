/*
 * Runs the listener's setup steps in a fixed order, from time request and handler registration
 * through presence, offline sending, archive fetch and pending checks.
 */
package yw.wemet.ngageapp.xmppsmack;

abstract class IncomingMessageListner implements MessageListner {

    void processIncomingMessages() {
        sendTimeRequest();
        registerFilters();
        registerListerners();
        registerDeliveryListner();
        sendPresence();
        sendOfflineMessages();
        sendOfflineReceipt();
        fetchArchive();
        checkPendingMessages();
    }


}
