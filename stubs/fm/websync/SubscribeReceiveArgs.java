// Stand-in for part of the WebSync client library (fm.websync) of the WebRTC call SDK, which no
// registry serves. Only the members this project calls, written from those callers.
package fm.websync;

import java.util.HashMap;

/** Data published on a subscribed channel. */
public class SubscribeReceiveArgs extends BaseReceiveArgs {
    private final String channel;

    public SubscribeReceiveArgs(String channel, String dataJson, byte[] dataBytes, ConnectionType connectionType, int reconnectAfter) {
        super(dataJson, dataBytes, connectionType, reconnectAfter);
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

    /** The tag the publisher gave ("fm.tag" extension), or null. */
    public String getTag() throws Exception {
        return fm.Serializer.deserializeString(getExtensionValueJson("fm.tag"));
    }

    /** The publisher's instance id ("fm.publishing" extension), or null. */
    public String getPublishingInstanceId() throws Exception {
        return Serializer.readPublishingInstanceId(getExtensionValueJson("fm.publishing"));
    }

    /** The publisher's bound records ("fm.publishing" extension), never null. */
    public HashMap<String, Record> getPublishingBoundRecords() throws Exception {
        return Serializer.readPublishingRecords(getExtensionValueJson("fm.publishing"));
    }
}
