/*
 * Interactors report through one of these two methods; the interface fixes neither the calling
 * thread nor how often each is called.
 */
package yw.wemet.ngageapp.presenter.interactor;

import yw.wemet.ngageapp.presenter.result.OnError;
import yw.wemet.ngageapp.presenter.result.OnSuccess;

/**
 * Told the outcome of an interactor's run: its result on success, or the (possibly empty) result
 * on error.
 */
public interface InteractorCallback {

    void onSuccess(OnSuccess result);

    void onError(OnError result);
}
