// Stand-in for part of the IceLink library (fm.icelink) of the WebRTC call SDK, which no registry
// serves. Only the members this project calls, written from those callers.
package fm.icelink;

/** A STUN message: its class, transaction id and the attributes this project reads and writes. */
public class STUNMessage {
    private final STUNMessageType messageType;
    private final byte[] transactionId;
    private STUNConnectionIdAttribute connectionId;
    private STUNNonceAttribute nonce;
    private STUNRealmAttribute realm;
    private STUNUsernameAttribute username;
    private STUNXorPeerAddressAttribute xorPeerAddress;

    public STUNMessage(STUNMessageType messageType) {
        this(messageType, Crypto.secureRandom(12));
    }

    public STUNMessage(STUNMessageType messageType, byte[] transactionId) {
        this.messageType = messageType;
        this.transactionId = transactionId;
    }

    public STUNMessageType getMessageType() {
        return messageType;
    }

    public byte[] getTransactionId() {
        return transactionId;
    }

    public STUNConnectionIdAttribute getConnectionId() {
        return connectionId;
    }

    public void setConnectionId(STUNConnectionIdAttribute value) {
        connectionId = value;
    }

    public STUNNonceAttribute getNonce() {
        return nonce;
    }

    public void setNonce(STUNNonceAttribute value) {
        nonce = value;
    }

    public STUNRealmAttribute getRealm() {
        return realm;
    }

    public void setRealm(STUNRealmAttribute value) {
        realm = value;
    }

    public STUNUsernameAttribute getUsername() {
        return username;
    }

    public void setUsername(STUNUsernameAttribute value) {
        username = value;
    }

    public STUNXorPeerAddressAttribute getXorPeerAddress() {
        return xorPeerAddress;
    }

    public void setXorPeerAddress(STUNXorPeerAddressAttribute value) {
        xorPeerAddress = value;
    }
}
