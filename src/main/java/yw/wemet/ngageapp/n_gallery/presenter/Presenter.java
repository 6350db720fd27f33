/*
 * Lifecycle and result-delivery contract that FilePresenter implements.
 */
package yw.wemet.ngageapp.n_gallery.presenter;

import java.util.List;

public interface Presenter {

    void onLoad();
    void update(List<?> list, int what);
    void onResume();
    void onPause();

}
