package fm.websync;

import fm.ArrayExtensions;
import fm.Guid;
import fm.NullableGuid;

/**
 * WebSync notification representation.
*/
public class Notification extends BaseMessage
{
	/**
	 * Initializes a new instance of the Notification class.
	 */
	public Notification()
	{
	}
	
	/**
	 * Initializes a new instance of the Notification class with the specified client ID.
	 * @param clientId Guid.
	 */
	public Notification(Guid clientId) throws Exception
	{
		// Client ID and tag live as JSON extension values ("fm.notify", "fm.tag") rather than
		// fields, so they travel with the extensions.
		setClientId(clientId);
	}
	
	/**
	 * Initializes a new instance of the Notification class with the specified client ID
	 * and data JSON.
	 * @param clientId Guid.
	 * @param dataJson String.
	 */
	public Notification(Guid clientId, String dataJson) throws Exception
	{
		// Passes a null tag, which is still serialized and stored under "fm.tag".
		this(clientId, dataJson, null);
	}
	
	/**
	 * Initializes a new instance of the Notification class with the specified client ID,
	 * data JSON and tag.
	 * @param clientId Guid.
	 * @param dataJson String.
	 * @param tag String.
	 */
	public Notification(Guid clientId, String dataJson, String tag) throws Exception
	{
		setClientId(clientId);
		super.setDataJson(dataJson);
		setTag(tag);
	}
	
	/**
	 * Initializes a new instance of the Notification class with the specified client ID
	 * and data bytes.
	 * @param clientId Guid.
	 * @param dataBytes byte[].
	 */
	public Notification(Guid clientId, byte[] dataBytes) throws Exception
	{
		this(clientId, dataBytes, null);
	}
	
	/**
	 * Initializes a new instance of the Notification class with the specified client ID,
	 * data bytes and tag.
	 * @param clientId Guid.
	 * @param dataBytes byte[].
	 * @param tag String.
	 */
	public Notification(Guid clientId, byte[] dataBytes, String tag) throws Exception
	{
		setClientId(clientId);
		super.setDataBytes(dataBytes);
		setTag(tag);
	}
	
	/**
	 * Converts a JSON string to a related instance type.
	 * @param json String.
	 * @return Notification.
	 */
	public static Notification fromJson(String json) throws Exception
	{
		return Serializer.deserializeNotification(json);
	}
	
	/**
	 * Converts an array of JSON strings to an array of related instance types.
	 * @param jsonArray String.
	 * @return Notification[].
	 */
	public static Notification[] fromJsonMultiple(String jsonArray) throws Exception
	{
		return Serializer.deserializeNotificationArray(jsonArray);
	}
	
	/**
	 * Converts a wire instance to a related instance type.
	 * @param value Message.
	 * @return Notification.
	 */
	public static Notification fromMessage(Message value) throws Exception
	{
		Notification notification;
		if (value == null)
		{
			notification = null;
		}
		else
		{
			notification = new Notification();
			// Assumes the message has a notify client ID; getValue on an empty NullableGuid is not
			// guarded here.
			notification.setClientId(value.getNotifyClientId().getValue());
			notification.setSuccessful(value.getSuccessful());
			notification.setError(value.getError());
			notification.setTimestamp(value.getTimestamp());
			// Only the JSON form of the data is copied; binary data is carried only as far as
			// getDataJson exposes it.
			notification.setDataJson(value.getDataJson());
			// Extensions are set after setClientId, so the message's own extensions replace the
			// "fm.notify" entry written just before.
			notification.setExtensions(value.getExtensions());
		}
		return notification;
	}
	
	/**
	 * Converts an array of wire instances to an array of related instance types.
	 * @param values Message[].
	 * @return Notification[].
	 */
	public static Notification[] fromMessages(Message[] values) throws Exception
	{
		Notification[] notifications;
		if (values == null)
		{
			notifications = null;
		}
		else
		{
			// Null input gives null; null elements map to null entries, keeping the same length
			// and positions.
			notifications = new Notification[ArrayExtensions.getLength(values)];
			for (int i = 0; i < ArrayExtensions.getLength(values); i++)
			{
				notifications[i] = fromMessage(values[i]);
			}
		}
		return notifications;
	}
	
	/**
	 * Converts an instance to its JSON representation.
	 * @param value Notification.
	 * @return String.
	 */
	public static String toJson(Notification value)
	{
		return Serializer.serializeNotification(value);
	}
	
	/**
	 * Converts an array of instances to an array of their JSON representations.
	 * @param values Notification[].
	 * @return String.
	 */
	public static String toJsonMultiple(Notification[] values)
	{
		return Serializer.serializeNotificationArray(values);
	}
	
	/**
	 * Converts an instance to a related wire instance type.
	 * @param notification Notification.
	 * @return Message.
	 */
	public static Message toMessage(Notification notification) throws Exception
	{
		Message message;
		if (notification == null)
		{
			message = null;
		}
		else
		{
			message = new Message();
			// Wraps the client ID in a NullableGuid, so an absent ID is written as Guid.empty,
			// never as no value.
			message.setNotifyClientId(new NullableGuid(notification.getClientId()));
			message.setSuccessful(notification.getSuccessful());
			message.setError(notification.getError());
			message.setTimestamp(notification.getTimestamp());
			message.setDataJson(notification.getDataJson());
			// Extensions include "fm.notify" and "fm.tag", so they also reach the message through
			// this copy.
			message.setExtensions(notification.getExtensions());
		}
		return message;
	}
	
	/**
	 * Converts an array of instances to an array of related wire instance types.
	 * @param values Notification[].
	 * @return Message[].
	 */
	public static Message[] toMessages(Notification[] values) throws Exception
	{
		Message[] messages;
		if (values == null)
		{
			messages = null;
		}
		else
		{
			messages = new Message[ArrayExtensions.getLength(values)];
			for (int i = 0; i < ArrayExtensions.getLength(values); i++)
			{
				messages[i] = toMessage(values[i]);
			}
		}
		return messages;
	}
	
	/**
	 * Gets the client ID where the notification will be delivered.
	 * @return Guid.
	 */
	public Guid getClientId() throws Exception
	{
		NullableGuid result = fm.Serializer.deserializeGuid(super.getExtensionValueJson("fm.notify"));
		// A missing "fm.notify" extension reads as Guid.empty rather than null.
		return result.getHasValue() ? result.getValue() : Guid.empty;
	}
	
	/**
	 * Gets the tag of the entity being notified on, the delivery on which to
	 * perform the publish.
	 * @return String.
	 */
	public String getTag() throws Exception
	{
		return fm.Serializer.deserializeString(super.getExtensionValueJson("fm.tag"));
	}
	
	/**
	 * Sets the client ID where the notification will be delivered.
	 * @param value Guid.
	 */
	public void setClientId(Guid value) throws Exception
	{
		super.setExtensionValueJson("fm.notify", fm.Serializer.serializeGuid(new NullableGuid(value)), false);
		// Marks the message dirty so cached serialized forms are rebuilt; NotifyArgs setters do
		// not do this.
		super.setIsDirty(true);
	}
	
	/**
	 * Sets the tag of the entity being notified on, the delivery on which to
	 * perform the publish.
	 * @param value String.
	 */
	public void setTag(String value) throws Exception
	{
		super.setExtensionValueJson("fm.tag", fm.Serializer.serializeString(value), false);
		super.setIsDirty(true);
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
