/*
 * Presenter contract: push a model list, plus load, resume and pause hooks.
 */
package yw.wemet.ngageapp.presenter;

import java.util.List;

public interface Presenter {
    void update(List<?> contactModels);

    void onResume();

    void onPause();

    void onLoad();
}
