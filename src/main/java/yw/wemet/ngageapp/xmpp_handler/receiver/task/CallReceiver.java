/*
 * Wraps a message builder as a task, copying the builder's subject and sender when the task is
 * built; its perform method does nothing with them.
 */
package yw.wemet.ngageapp.xmpp_handler.receiver.task;

import yw.wemet.ngageapp.xmpp_handler.message_creator.AbstractMessageBuilder;

public class CallReceiver implements Task
{
    AbstractMessageBuilder builder;
    String subject;
    String senderJid;

    /**
     * Subject and sender are read once here, so later reassignments of the builder's fields are
     * not reflected in this task's copies.
     */
    public CallReceiver(AbstractMessageBuilder builder) {
        this.builder = builder;
        this.subject=builder.subject;
        this.senderJid=builder.sender;
    }

    @Override
    public void perform() {

    }
}
