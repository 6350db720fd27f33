/*
 * Contract for a unit of work that the caller runs via run().
 */
package yw.wemet.ngageapp.n_gallery.interactor;

public interface UIInteractor {
    void run();
}
