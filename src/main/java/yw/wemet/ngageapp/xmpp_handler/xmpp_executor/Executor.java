/*
 * Contract for running an interactor; ThreadExecutor implements it with a thread pool.
 */
package yw.wemet.ngageapp.xmpp_handler.xmpp_executor;

import yw.wemet.ngageapp.xmpp_handler.xmpp_executor.interactor.Interactor;

public interface Executor
{
    void run(Interactor interactor);
}
