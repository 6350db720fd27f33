/*
 * Runs one Interactor; which thread it runs on is left to implementations.
 */
package yw.wemet.ngageapp.presenter.executor;

import yw.wemet.ngageapp.presenter.interactor.Interactor;

public interface Executor {
    void execute(Interactor interactor);
}
