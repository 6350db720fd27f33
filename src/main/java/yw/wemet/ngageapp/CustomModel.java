/*
 * Process-wide singleton that holds one listener and two task labels. setListener registers them;
 * then changeState stores the object and calls the listener's success with the stored success
 * label.
 */
package yw.wemet.ngageapp;

public class CustomModel {

    private static CustomModel mInstance;
    private Object object;
    private String success = null;
    private String error = null;

    private CustomModel() {

    }

    public static CustomModel getInstance() {
        if (mInstance == null) {
            mInstance = new CustomModel();
        }
        return mInstance;
    }

    public interface OnCustomStateListener {
        void success(Object object, String task);

        void error(Object object, String task);
    }

    private OnCustomStateListener mListener;

    public void setListener(OnCustomStateListener listener, String success, String error) {
        mListener = listener;
        this.success = success;
        this.error = error;
    }

    public void changeState(Object object) {
        // Without a listener the object is dropped, so getState keeps returning its previous
        // value.
        if (mListener == null)
            return;
        this.object = object;
        notifyStateChange();
    }

    public Object getState() {
        return object;
    }

    private void notifyStateChange() {

        mListener.success(object, success);
    }

}
