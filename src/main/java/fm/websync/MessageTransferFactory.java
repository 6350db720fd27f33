package fm.websync;

import fm.EmptyFunction;
import fm.SingleFunction;

/**
 * Used by WebSync to create the default message transfers.
*/
public class MessageTransferFactory
{
	private static EmptyFunction<MessageTransfer> _createHttpMessageTransfer;
	private static SingleFunction<String, WebSocketMessageTransfer> _createWebSocketMessageTransfer;
	
	/**
	 * Fallback used when a custom factory is absent or returns null.
	 */
	static MessageTransfer defaultCreateHttpMessageTransfer()
	{
		return new HttpMessageTransfer();
	}
	
	static WebSocketMessageTransfer defaultCreateWebSocketMessageTransfer(String url)
	{
		return new WebSocketMessageTransfer(url);
	}
	
	/**
	 * Gets a factory to create Message Transfers.
	 * @return EmptyFunction<MessageTransfer>.
	 */
	public static EmptyFunction<MessageTransfer> getCreateHttpMessageTransfer()
	{
		return _createHttpMessageTransfer;
	}
	
	/**
	 * Creates a callback to create a WebSocket Message Transfer.
	 * @return SingleFunction<String, WebSocketMessageTransfer>.
	 */
	public static SingleFunction<String, WebSocketMessageTransfer> getCreateWebSocketMessageTransfer()
	{
		return _createWebSocketMessageTransfer;
	}
	
	/**
	 * Gets an HttpMessageTransfer.
	 * @return MessageTransfer.
	 */
	public static MessageTransfer getHttpMessageTransfer()
	{
		MessageTransfer transfer;
		// A default factory is installed on first use, so later getCreateHttpMessageTransfer calls
		// return non-null.
		if (getCreateHttpMessageTransfer() == null)
		{
			setCreateHttpMessageTransfer(new EmptyFunction<MessageTransfer>()
			{
				public MessageTransfer invoke()
				{
					MessageTransfer transfer = null;
					try
					{
						// Construction failures are swallowed here, leaving null.
						transfer = defaultCreateHttpMessageTransfer();
					}
					catch (Exception e)
					{
					}
					return transfer;
				}
			});
		}
		transfer = getCreateHttpMessageTransfer().invoke();
		// A null from any factory, custom or default, falls back to constructing directly, so
		// failures in that direct construction do propagate.
		return transfer == null ? defaultCreateHttpMessageTransfer() : transfer;
	}
	
	/**
	 * Gets a WebSocketMessageTransfer with the specified URL.
	 * @param url String.
	 * @return WebSocketMessageTransfer.
	 */
	public static WebSocketMessageTransfer getWebSocketMessageTransfer(String url)
	{
		WebSocketMessageTransfer transfer;
		// Same lazy install as the HTTP factory; the installed function receives the URL passed to
		// invoke, not the captured one.
		if (getCreateWebSocketMessageTransfer() == null)
		{
			setCreateWebSocketMessageTransfer(new SingleFunction<String, WebSocketMessageTransfer>()
			{
				public WebSocketMessageTransfer invoke(String url)
				{
					WebSocketMessageTransfer transfer = null;
					try
					{
						transfer = defaultCreateWebSocketMessageTransfer(url);
					}
					catch (Exception e)
					{
					}
					return transfer;
				}
			});
		}
		transfer = getCreateWebSocketMessageTransfer().invoke(url);
		// Null from the factory falls back to a direct constructor call, which may throw.
		return transfer == null ? defaultCreateWebSocketMessageTransfer(url) : transfer;
	}
	
	/**
	 * Sets a factory to create Message Transfers.
	 * @param value EmptyFunction<MessageTransfer>.
	 */
	public static void setCreateHttpMessageTransfer(EmptyFunction<MessageTransfer> value)
	{
		_createHttpMessageTransfer = value;
	}
	
	/**
	 * Sets a factory to create Message Transfers.
	 * @param value SingleFunction<String, WebSocketMessageTransfer>.
	 */
	public static void setCreateWebSocketMessageTransfer(SingleFunction<String, WebSocketMessageTransfer> value)
	{
		_createWebSocketMessageTransfer = value;
	}
}
