/*
 * Wraps a STUN request and an optional response for a connect exchange. The peer address is read
 * from and written to the request's XOR peer address attribute. The connection id and the success
 * flag come only from the response, so an instance built from the request alone reports id -1 and
 * success false.
 */
package fm.icelink;

public class ConnectInfo
{
   ConnectInfo(STUNMessage request)
   {
      this(request, null);
   }

   ConnectInfo(STUNMessage request, STUNMessage response)
   {
      this._request = request;
      this._response = response;
   }

   private STUNMessage _request;
   private STUNMessage _response;

   /**
    * Yields -1 when there is no response or the response has no connection id attribute.
    */
   public long getConnectionId()
   {
      long result = -1;
      if (_response != null)
      {
         STUNConnectionIdAttribute connectionIdAttribute = this._response.getConnectionId();
         if (connectionIdAttribute != null)
         {
            result = connectionIdAttribute.getConnectionId();
         }
      }

      return result;
   }

   public TransportAddress getPeerAddress()
   {
      STUNXorPeerAddressAttribute xorPeerAddress = this._request.getXorPeerAddress();
      return xorPeerAddress == null ? null : new TransportAddress(xorPeerAddress.getIPAddress(), xorPeerAddress.getPort());
   }

   /**
    * True only when a response exists and its message type is SuccessResponse; a null type gives
    * false.
    */
   public boolean getSuccess()
   {
      boolean success = false;
      if (_response != null)
      {
         STUNMessageType messageType = this._response.getMessageType();
         if (messageType == null)
         {
            if (messageType == STUNMessageType.SuccessResponse)
            {
               success = true;
            }
         }
         else
         {
            success = messageType.equals(STUNMessageType.SuccessResponse);
         }
      }

      return success;
   }

   public void setPeerAddress(TransportAddress value)
   {
      // Replaces the request's attribute, building it with the request's transaction id. A null
      // value throws when its address is read.
      this._request.setXorPeerAddress(new STUNXorPeerAddressAttribute(value.getIPAddress(), value.getPort(), this._request.getTransactionId()));
   }
}
