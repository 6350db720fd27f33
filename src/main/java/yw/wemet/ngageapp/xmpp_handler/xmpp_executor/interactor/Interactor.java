/*
 * Job type accepted by Executor; TAG is the log tag that every implementing interactor inherits.
 */
package yw.wemet.ngageapp.xmpp_handler.xmpp_executor.interactor;

public interface Interactor
{
    String TAG = "INTERACTOR";

    void run();
}
