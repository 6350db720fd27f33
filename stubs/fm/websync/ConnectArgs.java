// Stand-in for part of the WebSync client library (fm.websync) of the WebRTC call SDK, which no
// registry serves. Only the members this project calls, written from those callers.
package fm.websync;

import fm.SingleAction;

/** What to do when the handshake with the server succeeds or fails. */
public class ConnectArgs extends BaseInputArgs {
    private SingleAction<BaseSuccessArgs> onSuccess;
    private SingleAction<BaseFailureArgs> onFailure;

    public SingleAction<BaseSuccessArgs> getOnSuccess() {
        return onSuccess;
    }

    public void setOnSuccess(SingleAction<BaseSuccessArgs> value) {
        onSuccess = value;
    }

    public SingleAction<BaseFailureArgs> getOnFailure() {
        return onFailure;
    }

    public void setOnFailure(SingleAction<BaseFailureArgs> value) {
        onFailure = value;
    }
}
