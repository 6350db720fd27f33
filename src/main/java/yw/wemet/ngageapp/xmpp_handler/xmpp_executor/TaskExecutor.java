/*
 * Static entry point that passes an interactor to the shared ThreadExecutor, which queues it on
 * its pool.
 */
package yw.wemet.ngageapp.xmpp_handler.xmpp_executor;

import yw.wemet.ngageapp.xmpp_handler.xmpp_executor.interactor.Interactor;

public class TaskExecutor
{
    public static void submit(Interactor interactor)
    {
        Executor exec = ThreadExecutor.getExecutor();
        // A null interactor is rejected here with IllegalArgumentException, raised on the caller's
        // thread.
        exec.run(interactor);
    }
}
