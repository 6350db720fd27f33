package yw.wemet.ngageapp.server.callback;

/**
 * Marks a result that carries a server response.
 */
public interface ResponseCallback {
}
