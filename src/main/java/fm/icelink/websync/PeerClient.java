package fm.icelink.websync;

import fm.websync.Record;

import java.util.HashMap;

/**
 * Represents a peer.
 */
@SuppressWarnings("unused")
public class PeerClient {

    /**
     * Initializes a new peer given an instance id and map of bound records.
     *
     * @param instanceId   The instance id of the peer.
     * @param boundRecords The records bound by the peer.
     */
    public PeerClient(String instanceId, HashMap<String, Record> boundRecords) {
        // Both values are stored as given, with no null check or copy.
        this.setInstanceId(instanceId);
        this.setBoundRecords(boundRecords);
    }

    /**
     * The map is shared by reference: the getter and setter hand out and keep the caller's own
     * map.
     */
    private HashMap<String, Record> _boundRecords;

    /**
     * Gets the records bound by this peer.
     *
     * @return The records bound by this peer.
     */
    public HashMap<String, Record> getBoundRecords() {
        return _boundRecords;
    }

    /**
     * Sets the records bound by this peer.
     *
     * @param value The records bound by this peer.
     */
    public void setBoundRecords(HashMap<String, Record> value) {

        _boundRecords = value;

    }

    private String _instanceId;

    /**
     * Gets the instance id of the peer.
     *
     * @return The instance id of the peer.
     */
    public String getInstanceId() {
        return _instanceId;
    }

    /**
     * Sets the instance id of the peer.
     *
     * @param value The instance id of the peer.
     */
    public void setInstanceId(String value) {

        _instanceId = value;

    }

}
