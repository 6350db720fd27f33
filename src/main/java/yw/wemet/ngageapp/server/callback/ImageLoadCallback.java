package yw.wemet.ngageapp.server.callback;

import yw.wemet.ngageapp.presenter.result.Callback;

/**
 * Told whether an image could be loaded into its view; the image loader takes it as its Callback.
 */
public interface ImageLoadCallback extends Callback {
}
