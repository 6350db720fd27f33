/*
 * Holds one EventBus for chat events, built once when the class loads and shared by every caller
 * of getInstance.
 */
package yw.wemet.ngageapp.eventbus.chat;

import de.greenrobot.event.EventBus;

public class MessageBus {

    /**
     * Turns off logging and NoSubscriberEvent posts when an event has no subscriber.
     */
    public static final EventBus messageBus = EventBus.builder().logNoSubscriberMessages(false)
            .sendNoSubscriberEvent(false).build();

    private MessageBus() {

            }
    public static EventBus getInstance() {

        return messageBus;
    }
}
