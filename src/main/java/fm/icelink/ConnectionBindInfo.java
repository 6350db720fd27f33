/*
 * Wraps a STUN request and an optional response for a connection bind. Unlike ConnectInfo, the
 * connection id lives on the request, so it can be read or set before any response exists. Success
 * still depends on the response.
 */
package fm.icelink;

public class ConnectionBindInfo
{
   ConnectionBindInfo(STUNMessage request)
   {
      this(request, null);
   }

   ConnectionBindInfo(STUNMessage request, STUNMessage response)
   {
      this._request = request;
      this._response = response;
   }

   private STUNMessage _request;
   private STUNMessage _response;

   public long getConnectionId()
   {
      STUNConnectionIdAttribute connectionId = this._request.getConnectionId();
      // A value of -1 means the request has no connection id attribute.
      return connectionId == null ? -1 : connectionId.getConnectionId();
   }

   /**
    * False without a response, or when the response type is anything but SuccessResponse,
    * including null.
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

   public void setConnectionId(long value)
   {
      // Overwrites any connection id already on the request.
      this._request.setConnectionId(new STUNConnectionIdAttribute(value));
   }
}
