/*
 * A one-method callback that hands an int count of selected threads to its listener.
 */
package yw.wemet.ngageapp.groupChat.groupLongClick;

public interface CallbackInteger {
    void invoke(int threadSelectionCount);
}
