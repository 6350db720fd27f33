package yw.wemet.ngageapp.presenter.result;

/**
 * Marker interface representing error outcomes for presenter operations.
 * <p>
 * Passed to {@link Result#onError(OnError)}.
 *
 */
public interface OnError {

}
