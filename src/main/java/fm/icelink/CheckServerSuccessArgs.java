/*
 * Reports a successful server check with a public address and port, alongside the server address,
 * port, timeout and relay credentials that were used. As in the failure variant, every setter is
 * package-private, so instances reach outside callers already filled and read-only.
 */
package fm.icelink;

import fm.Dynamic;

public class CheckServerSuccessArgs extends Dynamic
{
   /**
    * Null until setPublicIPAddress is called. The int port field below likewise stays 0 until it
    * is set.
    */
   private String _publicIPAddress;

   public String getPublicIPAddress()
   {
      return _publicIPAddress;
   }

   void setPublicIPAddress(String value)
   {
      this._publicIPAddress = value;
   }

   private int _publicPort;

   public int getPublicPort()
   {
      return _publicPort;
   }

   void setPublicPort(int value)
   {
      this._publicPort = value;
   }

   private String _relayPassword;

   public String getRelayPassword()
   {
      return _relayPassword;
   }

   void setRelayPassword(String value)
   {
      this._relayPassword = value;
   }

   private String _relayRealm;

   public String getRelayRealm()
   {
      return _relayRealm;
   }

   void setRelayRealm(String value)
   {
      this._relayRealm = value;
   }

   private String _relayUsername;

   public String getRelayUsername()
   {
      return _relayUsername;
   }

   void setRelayUsername(String value)
   {
      this._relayUsername = value;
   }

   private String _serverIPAddress;

   public String getServerIPAddress()
   {
      return _serverIPAddress;
   }

   void setServerIPAddress(String value)
   {
      this._serverIPAddress = value;
   }

   private int _serverPort;

   public int getServerPort()
   {
      return _serverPort;
   }

   void setServerPort(int value)
   {
      this._serverPort = value;
   }

   private int _timeout;

   public int getTimeout()
   {
      return _timeout;
   }

   void setTimeout(int value)
   {
      this._timeout = value;
   }
}
