/*
 * Holds the inputs for a server check: the target address and port, optional relay credentials, a
 * timeout, and the success and failure callbacks the caller supplies. The constructor stores the
 * address and port and applies a default timeout, so callers use the setters only to change these
 * or to add credentials and callbacks. getIpv6 classifies the stored address each time it is
 * called, so changing the address later changes its answer.
 */
package fm.icelink;

import fm.Dynamic;
import fm.SingleAction;

public class CheckServerArgs extends Dynamic
{
   public CheckServerArgs(String serverIPAddress, int serverPort)
   {
      setServerIPAddress(serverIPAddress);
      setServerPort(serverPort);
      // Default applied to every new instance; setTimeout can replace it after construction.
      setTimeout(5000);
   }

   /**
    * Returns true only when LocalNetwork classifies the stored address as IPv6. A null or empty
    * address, or one whose type comes back null, gives false.
    */
   public boolean getIpv6()
   {
      boolean result = false;
      String serverIPAddress = this.getServerIPAddress();
      // Null or empty strings skip classification, so the result stays false.
      if (!fm.StringExtensions.isNullOrEmpty(serverIPAddress))
      {
         AddressType addressType = LocalNetwork.getAddressType(serverIPAddress);
         if (addressType == null)
         {
            if (addressType == AddressType.IPv6)
            {
               result = true;
            }
         }
         else
         {
            result = addressType.equals(AddressType.IPv6);
         }
      }

      return result;
   }

   private SingleAction<CheckServerFailureArgs> _onFailure;

   public SingleAction<CheckServerFailureArgs> getOnFailure()
   {
      return _onFailure;
   }

   public void setOnFailure(SingleAction<CheckServerFailureArgs> action)
   {
      this._onFailure = action;
   }

   private SingleAction<CheckServerSuccessArgs> _onSuccess;

   public SingleAction<CheckServerSuccessArgs> getOnSuccess()
   {
      return _onSuccess;
   }

   public void setOnSuccess(SingleAction<CheckServerSuccessArgs> action)
   {
      this._onSuccess = action;
   }

   private String _relayPassword;

   public String getRelayPassword()
   {
      return _relayPassword;
   }

   public void setRelayPassword(String value)
   {
      this._relayPassword = value;
   }

   private String _relayRealm;

   public String getRelayRealm()
   {
      return _relayRealm;
   }

   public void setRelayRealm(String value)
   {
      this._relayRealm = value;
   }

   private String _relayUsername;

   public String getRelayUsername()
   {
      return _relayUsername;
   }

   public void setRelayUsername(String value)
   {
      this._relayUsername = value;
   }

   private String _serverIPAddress;

   public String getServerIPAddress()
   {
      return _serverIPAddress;
   }

   public void setServerIPAddress(String value)
   {
      this._serverIPAddress = value;
   }

   private int _serverPort;

   public int getServerPort()
   {
      return _serverPort;
   }

   public void setServerPort(int value)
   {
      this._serverPort = value;
   }

   private int _timeout;

   public int getTimeout()
   {
      return _timeout;
   }

   public void setTimeout(int value)
   {
      this._timeout = value;
   }
}
