/*
 * Single-method contract for receiver tasks; callers run each task through perform.
 */
package yw.wemet.ngageapp.xmpp_handler.receiver.task;

public interface Task
{
    void perform();
}
