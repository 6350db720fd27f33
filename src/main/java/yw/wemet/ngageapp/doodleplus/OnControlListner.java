package yw.wemet.ngageapp.doodleplus;

/**
 * Single-method callback that reports a send action with an integer id.
 */
public interface OnControlListner {
    public void onSendClick(int comitedid);
}
