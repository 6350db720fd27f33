/*
 * Takes a Runnable to post; MainThreadImpl implements it, and ExecutorModule uses that.
 */
package yw.wemet.ngageapp.presenter.executor;

public interface MainThread {
    void post(Runnable runnable);
}
