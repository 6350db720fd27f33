package fm.websync;

import fm.Crypto;
import fm.Guid;
import fm.Holder;
import fm.NullableGuid;

/**
 * Arguments available when the WebSync API operation has succeeded.
*/
public class NotifySuccessArgs extends BaseSuccessArgs
{
	/**
	 * Same lazy two-way JSON/bytes cache as NotifyArgs; only one source is expected to be set.
	 */
	byte[] __dataBytes;
	String __dataJson;
	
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
				Holder<byte[]> holder = new Holder(result);
				// Undecodable base64 yields null, and that result is cached.
				boolean tryBase64DecodeResult = Crypto.tryBase64Decode(fm.Serializer.deserializeString(json), holder);
				result = holder.getValue();
				if (!tryBase64DecodeResult)
				{
					result = null;
				}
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
				// Encoded as a JSON string holding base64, e.g. {1, 2, 3} gives "\"AQID\"".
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
		// Decodes JSON data if needed, so base64 JSON text counts as binary.
		return getDataBytes() != null;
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
}
