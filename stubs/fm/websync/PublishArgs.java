// Stand-in for part of the WebSync client library (fm.websync) of the WebRTC call SDK, which no
// registry serves. Only the members this project calls, written from those callers.
package fm.websync;

import fm.SingleAction;

/** Data to publish on a channel, optionally with a tag ("fm.tag" extension). */
public class PublishArgs extends BaseInputArgs {
    private final String channel;
    private final String dataJson;
    private SingleAction<BaseSuccessArgs> onSuccess;
    private SingleAction<BaseFailureArgs> onFailure;

    public PublishArgs(String channel, String dataJson) {
        this(channel, dataJson, null);
    }

    public PublishArgs(String channel, String dataJson, String tag) {
        this.channel = channel;
        this.dataJson = dataJson;
        if (tag != null) {
            getExtensions().setValueJson("fm.tag", fm.Serializer.serializeString(tag));
        }
    }

    public String getChannel() {
        return channel;
    }

    public String getDataJson() {
        return dataJson;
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
