/*
 * Single-method contract that RecentChatInteractor implements; work starts through run().
 */
package yw.wemet.ngageapp.presenter.interactor;

public interface UIInteractor {

    public void run();
}
