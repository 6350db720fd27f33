/*
 * Runs a UIInteractor either normally or on a single thread; UIThreadExecutor implements it.
 */
package yw.wemet.ngageapp.presenter.executor;

import yw.wemet.ngageapp.presenter.interactor.UIInteractor;

public interface UIExecutor {
    void run(UIInteractor interactor);
    void runOnSingleThread(UIInteractor interactor);
}
