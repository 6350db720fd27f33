// Stand-in for part of the WebSync client library (fm.websync) of the WebRTC call SDK, which no
// registry serves. Only the members this project calls, written from those callers.
package fm.websync;

import fm.SingleAction;

/** A channel to subscribe to and what to do with data published on it. */
public class SubscribeArgs extends BaseInputArgs {
    private final String channel;
    private SingleAction<SubscribeReceiveArgs> onReceive;
    private SingleAction<BaseSuccessArgs> onSuccess;
    private SingleAction<BaseFailureArgs> onFailure;

    public SubscribeArgs(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

    public SingleAction<SubscribeReceiveArgs> getOnReceive() {
        return onReceive;
    }

    public void setOnReceive(SingleAction<SubscribeReceiveArgs> value) {
        onReceive = value;
    }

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
