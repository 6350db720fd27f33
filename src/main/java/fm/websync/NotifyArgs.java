package fm.websync;

import fm.Crypto;
import fm.Guid;
import fm.Holder;
import fm.NullableGuid;
import fm.SingleAction;

/**
 * Arguments sent to WebSync's notify-related API.
*/
public class NotifyArgs extends BaseInputArgs
{
	/**
	 * Exactly one of these is set by the setters; the other is derived lazily and cached by its
	 * getter.
	 */
	byte[] __dataBytes;
	String __dataJson;
	
	private SingleAction<NotifyCompleteArgs> _onComplete;
	private SingleAction<NotifyFailureArgs> _onFailure;
	private SingleAction<NotifySuccessArgs> _onSuccess;
	/**
	 * Initializes a new instance of the NotifyArgs class and the specified client ID and
	 * data JSON.
	 * @param clientId Guid.
	 * @param dataJson String.
	 */
	public NotifyArgs(Guid clientId, String dataJson) throws Exception
	{
		this(clientId, dataJson, null);
	}
	
	/**
	 * Initializes a new instance of the NotifyArgs class and the specified client ID,
	 * data JSON and tag.
	 * @param clientId Guid.
	 * @param dataJson String.
	 * @param tag String.
	 */
	public NotifyArgs(Guid clientId, String dataJson, String tag) throws Exception
	{
		setClientId(clientId);
		setDataJson(dataJson);
		setTag(tag);
	}
	
	/**
	 * Initializes a new instance of the NotifyArgs class and the specified client ID and
	 * data bytes.
	 * @param clientId Guid.
	 * @param dataBytes byte[].
	 */
	public NotifyArgs(Guid clientId, byte[] dataBytes) throws Exception
	{
		this(clientId, dataBytes, null);
	}
	
	/**
	 * Initializes a new instance of the NotifyArgs class and the specified client ID,
	 * data bytes and tag.
	 * @param clientId Guid.
	 * @param dataBytes byte[].
	 * @param tag String.
	 */
	public NotifyArgs(Guid clientId, byte[] dataBytes, String tag) throws Exception
	{
		setClientId(clientId);
		setDataBytes(dataBytes);
		setTag(tag);
	}
	
	/**
	 * Gets the client ID where the notification will be delivered.
	 * @return Guid.
	 */
	public Guid getClientId() throws Exception
	{
		NullableGuid result = fm.Serializer.deserializeGuid(super.getExtensionValueJson("fm.notify"));
		return result.getHasValue() ? result.getValue() : Guid.empty;
	}
	
	/**
	 * Gets the binary data sent to WebSync.
	 * @return byte[].
	 */
	public byte[] getDataBytes() throws Exception
	{
		byte[] result = __dataBytes;
		String json = __dataJson;
		if (result == null)
		{
			if (json != null)
			{
				// Decodes the base64 text inside the JSON string; a value that is not valid base64
				// yields null, and that null result is cached.
				Holder<byte[]> holder = new Holder(result);
				boolean tryBase64DecodeResult = Crypto.tryBase64Decode(fm.Serializer.deserializeString(json), holder);
				result = holder.getValue();
				if (!tryBase64DecodeResult)
				{
					result = null;
				}
				// Cached only when decoding ran, so a later call with unchanged JSON skips
				// decoding.
				__dataBytes = result;
			}
			else
			{
				result = null;
			}
		}
		return result;
	}
	
	/**
	 * Gets the JSON string sent to WebSync.
	 * @return String.
	 */
	public String getDataJson()
	{
		String result = __dataJson;
		byte[] bytes = __dataBytes;
		if (result == null)
		{
			if (bytes != null)
			{
				// Bytes become a JSON string of their base64 form, e.g. {1, 2, 3} gives
				// "\"AQID\"".
				result = fm.Serializer.serializeString(Crypto.base64Encode(bytes));
				__dataJson = result;
			}
			else
			{
				result = null;
			}
		}
		return result;
	}
	
	/**
	 * Gets a value indicating whether bindary data was specified.
	 * @return boolean.
	 */
	public boolean getIsBinary() throws Exception
	{
		// Also true for data set as JSON that holds a valid base64 string, since getDataBytes
		// decodes it.
		return getDataBytes() != null;
	}
	
	/**
	 * Gets the action to invoke when the operation completes.
	 * @return SingleAction<NotifyCompleteArgs>.
	 */
	public SingleAction<NotifyCompleteArgs> getOnComplete()
	{
		return _onComplete;
	}
	
	/**
	 * Gets the action to invoke when the operation fails.
	 * @return SingleAction<NotifyFailureArgs>.
	 */
	public SingleAction<NotifyFailureArgs> getOnFailure()
	{
		return _onFailure;
	}
	
	/**
	 * Gets the action to invoke when the operation succeeds.
	 * @return SingleAction<NotifySuccessArgs>.
	 */
	public SingleAction<NotifySuccessArgs> getOnSuccess()
	{
		return _onSuccess;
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
	}
	
	/**
	 * Sets the binary data sent to WebSync.
	 * @param value byte[].
	 */
	public void setDataBytes(byte[] value)
	{
		// Clears the JSON cache so getDataJson re-encodes from the new bytes.
		__dataJson = null;
		__dataBytes = value;
	}
	
	/**
	 * Sets the JSON string sent to WebSync.
	 * @param value String.
	 */
	public void setDataJson(String value) throws Exception
	{
		// Null is allowed and clears the data; any other value must parse as JSON, checked before
		// either field changes.
		if (value != null && !fm.Serializer.isValidJson(value))
		{
			throw new Exception("The value is not valid JSON.");
		}
		__dataJson = value;
		// Clears cached bytes so getDataBytes re-decodes from the new JSON.
		__dataBytes = null;
	}
	
	/**
	 * Sets the action to invoke when the operation completes.
	 * @param value SingleAction<NotifyCompleteArgs>.
	 */
	public void setOnComplete(SingleAction<NotifyCompleteArgs> value)
	{
		_onComplete = value;
	}
	
	/**
	 * Sets the action to invoke when the operation fails.
	 * @param value SingleAction<NotifyFailureArgs>.
	 */
	public void setOnFailure(SingleAction<NotifyFailureArgs> value)
	{
		_onFailure = value;
	}
	
	/**
	 * Sets the action to invoke when the operation succeeds.
	 * @param value SingleAction<NotifySuccessArgs>.
	 */
	public void setOnSuccess(SingleAction<NotifySuccessArgs> value)
	{
		_onSuccess = value;
	}
	
	/**
	 * Sets the tag of the entity being notified on, the delivery on which to
	 * perform the publish.
	 * @param value String.
	 */
	public void setTag(String value) throws Exception
	{
		super.setExtensionValueJson("fm.tag", fm.Serializer.serializeString(value), false);
	}
}
