/*
 * Declares a single unit of work started through `run`.
 */
package yw.wemet.ngageapp.presenter.interactor;

public interface Interactor {

    void run();

}
