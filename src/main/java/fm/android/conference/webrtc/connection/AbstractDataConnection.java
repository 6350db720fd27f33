/*
 * Base type for a data link to a peer, holding the peer's jid and a session id, with abstract
 * connect, disconnect and string or byte send methods that subclasses implement.
 */
package fm.android.conference.webrtc.connection;

public abstract class AbstractDataConnection {
    public String jid;

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String sessionId;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public abstract void sendBytes(byte[] data);


    public abstract void sendString(String data);

    public abstract void connect();

    public abstract void disconnect();


}
