/*
 * Declares the setup steps that IncomingMessageListner.processIncomingMessages calls one after
 * another, in its own fixed order.
 */
package yw.wemet.ngageapp.xmppsmack;

interface MessageListner {

    void registerFilters();

    void registerListerners();

    void registerDeliveryListner();

    void sendTimeRequest();

    void sendPresence();

    void sendOfflineMessages();

    void sendOfflineReceipt();

    void fetchArchive();

    void checkPendingMessages();
}
