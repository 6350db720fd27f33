package yw.wemet.ngageapp.presenter.result;

/**
 * Marker interface representing exception outcomes for presenter operations.
 * <p>
 * Passed to {@link Result_v2#onException(OnException)}.
 *
 */
public interface OnException {

}
