package fm.websync;

import fm.HashMapExtensions;
import fm.Holder;
import fm.NullableGuid;
import fm.Serializable;

import java.util.HashMap;

/**
 * Information about the source of a notification.
*/
public class NotifyingClient extends Serializable
{
	private HashMap<String, Record> _boundRecords;
	/**
	 * Starts as an empty NullableGuid, so getClientId returns no value rather than null until set.
	 */
	private NullableGuid _clientId = new NullableGuid();
	/**
	 * Initializes a new instance of the NotifyingClient class.
	 */
	public NotifyingClient()
	{
		// Default instance has an empty map; the two-argument constructor may store a null map.
		setBoundRecords(new HashMap<String, Record>());
	}
	
	/**
	 * Initializes a new instance of the NotifyingClient class.
	 * @param clientId NullableGuid.
	 * @param boundRecords HashMap<String, Record>.
	 */
	public NotifyingClient(NullableGuid clientId, HashMap<String, Record> boundRecords)
	{
		// Either argument may be null; getBoundRecordValueJson handles a null map, but getClientId
		// returns whatever was passed.
		setClientId(clientId);
		setBoundRecords(boundRecords);
	}
	
	/**
	 * Converts a JSON string to a related instance type.
	 * @param json String.
	 * @return NotifyingClient.
	 */
	public static NotifyingClient fromJson(String json) throws Exception
	{
		return Serializer.deserializeNotifyingClient(json);
	}
	
	/**
	 * Converts an instance to its JSON representation.
	 * @param value NotifyingClient.
	 * @return String.
	 */
	public static String toJson(NotifyingClient value)
	{
		return Serializer.serializeNotifyingClient(value);
	}
	
	/**
	 * Gets the JSON of a bound record received by the client.
	 * @param extension String.
	 * @return String.
	 */
	public String getBoundRecordValueJson(String extension)
	{
		String result;
		if (getBoundRecords() == null)
		{
			result = null;
		}
		else
		{
			Holder<Record> holder = new Holder<Record>(null);
			// Missing key gives null; a key mapped to a null record would fail on getValueJson.
			boolean tryGetValueResult = HashMapExtensions.tryGetValue(getBoundRecords(), extension, holder);
			Record record = holder.getValue();
			result = !tryGetValueResult ? null : record.getValueJson();
		}
		return result;
	}
	
	/**
	 * Gets the bound records extension->record map for the client.
	 * @return HashMap<String, Record>.
	 */
	public HashMap<String, Record> getBoundRecords()
	{
		return _boundRecords;
	}
	
	/**
	 * Gets the client ID of the source of the notification.
	 * @return NullableGuid.
	 */
	public NullableGuid getClientId()
	{
		return _clientId;
	}
	
	/**
	 * Sets the bound records extension->record map for the client.
	 * @param value HashMap<String, Record>.
	 */
	public void setBoundRecords(HashMap<String, Record> value)
	{
		_boundRecords = value;
	}
	
	/**
	 * Sets the client ID of the source of the notification.
	 * @param value NullableGuid.
	 */
	public void setClientId(NullableGuid value)
	{
		_clientId = value;
	}
	
	/**
	 * Returns an instance as a JSON string.
	 * @return String.
	 */
	public String toJson()
	{
		return toJson(this);
	}
}
