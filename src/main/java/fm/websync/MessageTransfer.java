package fm.websync;

import fm.HashMapExtensions;
import fm.HttpMethod;
import fm.HttpRequestArgs;
import fm.HttpResponseArgs;
import fm.SingleAction;
import fm.StringExtensions;

/**
 * Base class used to transfer WebSync messages.
*/
public abstract class MessageTransfer
{
	/**
	 * Key under which sendAsync parks the caller's callback on the request args; sendAsyncCallback
	 * reads it back and removes it.
	 */
	private String _messageTransferCallbackKey = "fm.websync.messageTransfer.callback";
	/**
	 * Key under which the original MessageRequestArgs rides on the HTTP request args, so the
	 * response can be mapped back to them.
	 */
	private String _requestArgsKey = "fm.websync.messageTransfer.requestArgs";
	/**
	 * Initializes a new instance of the MessageTransfer class.
	 */
	protected MessageTransfer()
	{
	}
	
	/**
	 * Fires OnRequestCreated with the outgoing messages before any send is attempted; does nothing
	 * when no handler is set.
	 */
	private static void raiseRequestCreated(MessageRequestArgs args)
	{
		if (args.getOnRequestCreated() != null)
		{
			MessageRequestCreatedArgs requestCreatedArgs = new MessageRequestCreatedArgs();
			requestCreatedArgs.setRequests(args.getMessages());
			requestCreatedArgs.setSender(args.getSender());
			args.getOnRequestCreated().invoke(requestCreatedArgs);
		}
	}
	
	/**
	 * Skipped when the response carries an exception, so OnResponseReceived only sees responses
	 * that completed without error.
	 */
	private static void raiseResponseReceived(MessageResponseArgs args)
	{
		if (args.getException() == null && args.getRequestArgs().getOnResponseReceived() != null)
		{
			MessageResponseReceivedArgs responseReceivedArgs = new MessageResponseReceivedArgs();
			responseReceivedArgs.setResponses(args.getMessages());
			responseReceivedArgs.setSender(args.getRequestArgs().getSender());
			args.getRequestArgs().getOnResponseReceived().invoke(responseReceivedArgs);
		}
	}
	
	/**
	 * The stored callback is removed before it is invoked, so a request args object reused for
	 * another sendAsync starts without a stale callback.
	 */
	private void sendAsyncCallback(MessageResponseArgs args)
	{
		SingleAction callback =
		(SingleAction)args.getRequestArgs().getDynamicValue(_messageTransferCallbackKey);
		args.getRequestArgs().unsetDynamicValue(_messageTransferCallbackKey);
		try
		{
			raiseResponseReceived(args);
		}
		catch (Exception ex)
		{
			args = new MessageResponseArgs(args.getRequestArgs());
			args.setException(ex);
		}
		// Runs after OnResponseReceived, so that handler always sees the responses before the
		// caller's callback does.
		callback.invoke(args);
	}
	
	/**
	 * Converts the response arguments of a request from one instaces type to another.
	 * @param args HttpResponseArgs.
	 * @return MessageResponseArgs.
	 */
	public MessageResponseArgs httpResponseArgsToMessageResponseArgs(HttpResponseArgs args) throws Exception
	{
		// Relies on messageRequestArgsToHttpRequestArgs having stored the request args under this
		// key; a request built some other way yields null here.
		MessageRequestArgs requestArgs =
		(MessageRequestArgs)args.getRequestArgs().getDynamicValue(_requestArgsKey);
		MessageResponseArgs responseArgs = new MessageResponseArgs(requestArgs);
		responseArgs.setException(args.getException());
		responseArgs.setHeaders(args.getHeaders());
		// Text content wins over binary; when both are empty, the messages stay unset rather than
		// becoming an empty array.
		if (!StringExtensions.isNullOrEmpty(args.getTextContent()))
		{
			responseArgs.setMessages(Message.fromJsonMultiple(args.getTextContent()));
		}
		else if (args.getBinaryContent() != null)
		{
			responseArgs.setMessages(Message.fromBinaryMultiple(args.getBinaryContent()));
		}
		return responseArgs;
	}
	
	/**
	 * Converts the request arguments of a request from one instances type to another.
	 * @param args MessageRequestArgs.
	 * @return HttpRequestArgs.
	 */
	public HttpRequestArgs messageRequestArgsToHttpRequestArgs(MessageRequestArgs args) throws Exception
	{
		HttpRequestArgs httpArgs = new HttpRequestArgs();
		httpArgs.setMethod(HttpMethod.Post);
		httpArgs.setOnRequestCreated(args.getOnHttpRequestCreated());
		httpArgs.setOnResponseReceived(args.getOnHttpResponseReceived());
		httpArgs.setSender(args.getSender());
		httpArgs.setTimeout(args.getTimeout());
		httpArgs.setUrl(args.getUrl());
		// Dynamic properties are carried over before the request args are stored, so the stored
		// entry is not lost if the copied map is a shared one.
		httpArgs.setDynamicProperties(args.getDynamicProperties());
		httpArgs.setDynamicValue(_requestArgsKey, args);
		for (String key : HashMapExtensions.getAllKeys(args.getHeaders()))
		{
			HashMapExtensions.getItem(httpArgs.getHeaders()).put(key, HashMapExtensions.getItem(args.getHeaders()).get(key));
		}
		// JSON body and JSON content type are always set; binary mode adds a binary body and
		// overwrites the content type afterwards.
		httpArgs.setTextContent(Message.toJsonMultiple(args.getMessages()));
		HashMapExtensions.getItem(httpArgs.getHeaders()).put("Content-Type", "application/json");
		// Header order matters: the octet-stream put must come after the JSON put so the binary
		// content type wins.
		if (args.getIsBinary())
		{
			httpArgs.setBinaryContent(Message.toBinaryMultiple(args.getMessages()));
			HashMapExtensions.getItem(httpArgs.getHeaders()).put("Content-Type", "application/octet-stream");
		}
		return httpArgs;
	}
	
	/**
	 * Sends a synchronous request and returns the response to the request containing the message body.
	 * @param args MessageRequestArgs.
	 * @return MessageResponseArgs.
	 */
	public MessageResponseArgs send(MessageRequestArgs args)
	{
		// Raised outside the try, so an exception from the OnRequestCreated handler reaches the
		// caller instead of becoming a response.
		raiseRequestCreated(args);
		MessageResponseArgs response;
		try
		{
			response = sendMessages(args);
			raiseResponseReceived(response);
		}
		catch (Exception e)
		{
			response = new MessageResponseArgs(args);
			response.setException(e);
		}
		return response;
	}
	
	/**
	 * Sends a asynchronous request and invokes the callback with the response containing the message body.
	 * @param args MessageRequestArgs.
	 * @param action SingleAction<MessageResponseArgs>.
	 */
	public void sendAsync(MessageRequestArgs args, SingleAction<MessageResponseArgs> action)
	{
		raiseRequestCreated(args);
		// Must be stored before sendMessagesAsync, because the completion path reads it back
		// through sendAsyncCallback.
		args.setDynamicValue(_messageTransferCallbackKey, action);
		try
		{
			final MessageTransfer transfer = this;
			sendMessagesAsync(args, new SingleAction<MessageResponseArgs>()
			{
				public void invoke(MessageResponseArgs responseArgs)
				{
					try
					{
						transfer.sendAsyncCallback(responseArgs);
					}
					catch (Exception ex)
					{
					}
				}
			});
		}
		catch (Exception e)
		{
			MessageResponseArgs response = new MessageResponseArgs(args);
			response.setException(e);
			action.invoke(response);
		}
	}
	
	/**
	 * Sends a synchronous request and returns the response to the request containing the message body.
	 * @param args MessageRequestArgs.
	 * @return MessageResponseArgs.
	 * @throws Exception
	 */
	public abstract MessageResponseArgs sendMessages(MessageRequestArgs args) throws Exception;
	
	/**
	 * Sends a asynchronous request and invokes the callback with the response containing the message body.
	 * @param args MessageRequestArgs.
	 * @param callback SingleAction<MessageResponseArgs>.
	 * @throws Exception
	 */
	public abstract void sendMessagesAsync(MessageRequestArgs args, SingleAction<MessageResponseArgs> callback) throws Exception;
	
	/**
	 * Shutdown and release resources in the transfer.
	 */
	public abstract void shutdown();
}
