// Stand-in for part of the WebSync client library (fm.websync) of the WebRTC call SDK, which no
// registry serves. Only the members this project calls, written from those callers.
package fm.websync;

import fm.Encoding;
import fm.NullableGuid;

/**
 * One Bayeux-style wire message ("channel", "clientId", "id", "data", "ext", ...). The binary form
 * of a batch is the UTF-8 text of its JSON form.
 */
public class Message extends BaseMessage {
    private String channel;
    private NullableGuid clientId = new NullableGuid();
    private String id;
    private NullableGuid notifyClientId = new NullableGuid();
    private String[] subscriptions;
    private String connectionType;
    private String version;
    private Record[] records;

    public Message() {
    }

    public Message(String channel) {
        this.channel = channel;
    }

    public static Message[] fromJsonMultiple(String json) throws Exception {
        return Serializer.deserializeMessageArray(json);
    }

    public static String toJsonMultiple(Message[] messages) {
        return Serializer.serializeMessageArray(messages);
    }

    public static Message[] fromBinaryMultiple(byte[] bytes) throws Exception {
        return fromJsonMultiple(Encoding.getUTF8().getString(bytes));
    }

    public static byte[] toBinaryMultiple(Message[] messages) {
        return Encoding.getUTF8().getBytes(toJsonMultiple(messages));
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String value) {
        channel = value;
    }

    public NullableGuid getClientId() {
        return clientId;
    }

    public void setClientId(NullableGuid value) {
        clientId = value == null ? new NullableGuid() : value;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        id = value;
    }

    public NullableGuid getNotifyClientId() {
        return notifyClientId;
    }

    public void setNotifyClientId(NullableGuid value) {
        notifyClientId = value == null ? new NullableGuid() : value;
    }

    public String[] getSubscriptions() {
        return subscriptions;
    }

    public void setSubscriptions(String[] value) {
        subscriptions = value;
    }

    public String getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(String value) {
        connectionType = value;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String value) {
        version = value;
    }

    public Record[] getRecords() {
        return records;
    }

    public void setRecords(Record[] value) {
        records = value;
    }

    /** True for /meta/... channels (handshake, connect, subscribe, ...). */
    public boolean isMeta() {
        return channel != null && channel.startsWith("/meta/");
    }
}
