/*
 * Parameterless job type that ConferenceCallAndEventsTask hands to ReceiverExecutor; it differs
 * from the same-named interface in the interactor package.
 */
package yw.wemet.ngageapp.xmpp_handler.xmpp_executor;

public interface Interactor
{
    void run();
}
