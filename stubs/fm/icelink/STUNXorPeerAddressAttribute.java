// Stand-in for part of the IceLink library (fm.icelink) of the WebRTC call SDK, which no registry
// serves. Only the members this project calls, written from those callers.
package fm.icelink;

/** STUN XOR-PEER-ADDRESS attribute; kept in plain form, the transaction id for XOR-ing. */
public class STUNXorPeerAddressAttribute {
    private final String ipAddress;
    private final int port;
    private final byte[] transactionId;

    public STUNXorPeerAddressAttribute(String ipAddress, int port, byte[] transactionId) {
        this.ipAddress = ipAddress;
        this.port = port;
        this.transactionId = transactionId;
    }

    public String getIPAddress() {
        return ipAddress;
    }

    public int getPort() {
        return port;
    }

    public byte[] getTransactionId() {
        return transactionId;
    }
}
