// Stand-in for part of the WebSync client library (fm.websync) of the WebRTC call SDK, which no
// registry serves. Only the members this project calls, written from those callers.
package fm.websync;

/** Arguments of a callback for data pushed by the server. */
public abstract class BaseReceiveArgs extends BaseOutputArgs {
    private final String dataJson;
    private final byte[] dataBytes;
    private final ConnectionType connectionType;
    private final int reconnectAfter;

    public BaseReceiveArgs(String dataJson, byte[] dataBytes, ConnectionType connectionType, int reconnectAfter) {
        this.dataJson = dataJson;
        this.dataBytes = dataBytes;
        this.connectionType = connectionType;
        this.reconnectAfter = reconnectAfter;
    }

    public String getDataJson() {
        return dataJson;
    }

    public byte[] getDataBytes() {
        return dataBytes;
    }

    public boolean getIsBinary() {
        return dataBytes != null;
    }

    public ConnectionType getConnectionType() {
        return connectionType;
    }

    public int getReconnectAfter() {
        return reconnectAfter;
    }
}
