package fm.websync;

import fm.Guid;

/**
 * Arguments sent to WebSync's notify receive event.
*/
public class NotifyReceiveArgs extends BaseReceiveArgs
{
	/**
	 * Initializes a new instance of the NotifyReceiveArgs class with the specified
	 * text content, binary content, connection type and index.
	 * @param textContent String.
	 * @param binaryContent byte[].
	 * @param connectionType ConnectionType.
	 * @param index int.
	 */
	public NotifyReceiveArgs(String textContent, byte[] binaryContent, ConnectionType connectionType, int index)
	{
		super(textContent, binaryContent, connectionType, index);
	}
	
	/**
	 * Gets information about the source notification.
	 * @return NotifyingClient.
	 */
	public NotifyingClient getNotifyingClient() throws Exception
	{
		return NotifyingClient.fromJson(super.getExtensionValueJson("fm.notifying"));
	}
	
	/**
	 * Gets a value indicating whether the event was sent by the client.
	 * @return boolean.
	 */
	public boolean getWasSentByMe() throws Exception
	{
		// Takes the notifier's ID only if one is present; getValue is read before getHasValue is
		// checked in the return.
		Guid clientId = getNotifyingClient() != null ? getNotifyingClient().getClientId().getValue() : null;
		// False if either side is missing or the notifier has no ID; otherwise compares IDs with
		// equals.
		return
		getNotifyingClient() != null &&
		super.getClient() != null &&
		getNotifyingClient().getClientId().getHasValue() &&
		(clientId == null ? clientId == super.getClient().getClientId() : clientId.equals(super.getClient().getClientId()));
	}
}
