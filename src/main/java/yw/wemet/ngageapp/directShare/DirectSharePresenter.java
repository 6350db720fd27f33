/*
 * Callback through which an interactor hands its finished list to a presenter.
 */
package yw.wemet.ngageapp.directShare;

import java.util.List;

public interface DirectSharePresenter {
    void updateList(List<?> list);
}
