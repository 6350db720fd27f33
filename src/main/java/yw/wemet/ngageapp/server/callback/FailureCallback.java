package yw.wemet.ngageapp.server.callback;

/**
 * Marks a result that carries a request failure.
 */
public interface FailureCallback {
}
