package fm.websync;

import fm.Guid;
import fm.HashMapExtensions;
import fm.Holder;
import fm.Serializable;

import java.util.HashMap;

/** 
 Represents a client with subscription and binding information.
 */
public class SubscribedClient extends Serializable {
	/** 
	 The client's records.
	 */
	private HashMap<String, Record> _boundRecords;

	/**
	 * The map is returned as is, so changes made by a caller also change this client's records.
	 */
	public HashMap<String, Record> getBoundRecords() {
		return _boundRecords;
	}

	public void setBoundRecords(HashMap<String, Record> value) {
		_boundRecords = value;
	}

	/** 
	 The client id.
	 */
	private Guid _clientId;

	public Guid getClientId() {
		return _clientId;
	}

	public void setClientId(Guid value) {
		_clientId = value;
	}

	/** 
	 Initializes an instance of the SubscribedClient class.
	 */
	public SubscribedClient() {
		// The default constructor starts with an empty map, while the two-argument constructor
		// stores whatever it is given, including null.
		this.setBoundRecords(new HashMap<String, Record>());
	}

	/** 
	 Initializes an instance of the SubscribedClient class.
	 @param clientId  The client id.
	
	 @param boundRecords  The client's records.
	 */
	public SubscribedClient(Guid clientId, HashMap<String, Record> boundRecords) {
		this.setClientId(clientId);
		this.setBoundRecords(boundRecords);
	}

	/** 
	 Deserializes a SubscribedClient.
	 @param subscribedClientJson  The SubscribedClient JSON.
	 @return The SubscribedClient.
	 */
	public static SubscribedClient fromJson(String subscribedClientJson) throws Exception {
		return fm.websync.Serializer.deserializeSubscribedClient(subscribedClientJson);
	}

	/** 
	 Deserializes an array of SubscribedClient objects.
	 @param subscribedClientArrayJson  An array of SubscribedClient JSON objects.
	 @return An array of SubscribedClient objects.
	 */
	public static SubscribedClient[] fromJsonMultiple(String subscribedClientArrayJson) throws Exception {
		return fm.websync.Serializer.deserializeSubscribedClientArray(subscribedClientArrayJson);
	}

	/** 
	 Serializes a SubscribedClient.
	 @param subscribedClient  The SubscribedClient object to serialize.
	 @return The SubscribedClient JSON.
	 */
	public static String toJson(SubscribedClient subscribedClient) {
		return fm.websync.Serializer.serializeSubscribedClient(subscribedClient);
	}

	/** 
	 Serializes an array of SubscribedClient objects.
	 @param subscribedClients  An array of SubscribedClient objects to serialize.
	 @return An array of SubscribedClient JSON objects.
	 */
	public static String toJsonMultiple(SubscribedClient[] subscribedClients) {
		return fm.websync.Serializer.serializeSubscribedClientArray(subscribedClients);
	}

	/** 
	 Gets the JSON representation for the value of a bound record of a subscribed client.
	 @param boundRecordKey  The bound record key.
	 @return The JSON representation of the subscribed client bound record value.
	 */
	public String getBoundRecordValueJson(String boundRecordKey) {
		// A null map yields null, the same result as a missing key, so callers cannot tell these
		// two cases apart.
		if (this.getBoundRecords() == null) {
			return null;
		} else {
			Record valueResult;
			Holder<Record> tempOut_valueResult = new Holder<Record>(null);
			// The boolean reports whether the key was found; the record itself comes back through
			// the holder.
			boolean getResult = HashMapExtensions.tryGetValue(this.getBoundRecords(), boundRecordKey, tempOut_valueResult);
			valueResult = tempOut_valueResult.getValue();

			if (!getResult) {
				return null;
			} else {
				// The key can be present with a null record, and then this call throws.
				return valueResult.getValueJson();
			}
		}
	}

	/** 
	 Serializes the SubscribedClient.
	 @return The SubscribedClient JSON.
	 */
	public String toJson() {
		return SubscribedClient.toJson(this);
	}
}
