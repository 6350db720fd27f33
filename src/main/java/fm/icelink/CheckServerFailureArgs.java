/*
 * Carries what is known after a failed server check: the exception, plus the address, port,
 * timeout and relay credentials of the attempt. Every setter is package-private, so only code in
 * fm.icelink fills an instance and outside callers can only read it.
 */
package fm.icelink;

import fm.Dynamic;

public class CheckServerFailureArgs extends Dynamic
{
   /**
    * Stays null until setException is called.
    */
   private Exception _exception;

   public Exception getException()
   {
      return _exception;
   }

   void setException(Exception value)
   {
      this._exception = value;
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
