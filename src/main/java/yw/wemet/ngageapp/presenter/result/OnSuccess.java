package yw.wemet.ngageapp.presenter.result;

/**
 * Marker interface representing success outcomes for presenter operations.
 * <p>
 * Passed to {@link Result#onSuccess(OnSuccess)}.
 *
 */
public interface OnSuccess {

}
