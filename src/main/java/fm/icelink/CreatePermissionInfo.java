/*
 * Wraps a STUN create-permission request and an optional response. The nonce, realm, username and
 * peer address are all read from the request's attributes. The setters replace those attributes on
 * the same request, so later getters, and whatever sends the request, see the changes. Only the
 * success flag looks at the response.
 */
package fm.icelink;

public class CreatePermissionInfo
{
   CreatePermissionInfo(STUNMessage request)
   {
      this(request, null);
   }

   CreatePermissionInfo(STUNMessage request, STUNMessage response)
   {
      this._request = request;
      this._response = response;
   }

   private STUNMessage _request;
   private STUNMessage _response;

   /**
    * Null when the request has no nonce attribute; realm and username follow the same rule.
    */
   public String getNonce()
   {
      STUNNonceAttribute nonce = this._request.getNonce();
      return nonce == null ? null : nonce.getValue();
   }

   public TransportAddress getPeerAddress()
   {
      STUNXorPeerAddressAttribute xorPeerAddress = this._request.getXorPeerAddress();
      // Builds a new TransportAddress from the attribute on each call, or returns null if the
      // attribute is absent.
      return xorPeerAddress == null ? null : new TransportAddress(xorPeerAddress.getIPAddress(), xorPeerAddress.getPort());
   }

   public String getRealm()
   {
      STUNRealmAttribute realm = this._request.getRealm();
      return realm == null ? null : realm.getValue();
   }

   /**
    * False if no response was given or its type is not SuccessResponse.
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

   public String getUsername()
   {
      STUNUsernameAttribute username = this._request.getUsername();
      return username == null ? null : username.getValue();
   }

   /**
    * Each call replaces any nonce already on the request; realm and username setters behave the
    * same way.
    */
   public void setNonce(String value) throws Exception
   {
      this._request.setNonce(new STUNNonceAttribute(value));
   }

   public void setRealm(String value) throws Exception
   {
      this._request.setRealm(new STUNRealmAttribute(value));
   }

   public void setUsername(String value) throws Exception
   {
      this._request.setUsername(new STUNUsernameAttribute(value));
   }
}
