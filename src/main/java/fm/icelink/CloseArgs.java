/*
 * Describes a close request: an optional reason and a completion callback. Serializer handles JSON
 * conversion in both directions. The no-argument constructor delegates with a null reason, so both
 * constructors end in setReason.
 */
package fm.icelink;

import fm.Dynamic;
import fm.SingleAction;

public class CloseArgs extends Dynamic
{
   public static CloseArgs fromJson(String json) throws Exception
   {
      return Serializer.deserializeCloseArgs(json);
   }

   public static String toJson(CloseArgs value)
   {
      return Serializer.serializeCloseArgs(value);
   }

   private SingleAction<CloseCompleteArgs> _onComplete;

   public SingleAction<CloseCompleteArgs> getOnComplete()
   {
      return _onComplete;
   }

   public void setOnComplete(SingleAction<CloseCompleteArgs> action)
   {
      this._onComplete = action;
   }

   private String _reason;

   public String getReason()
   {
      return _reason;
   }

   public void setReason(String value)
   {
      this._reason = value;
   }

   public CloseArgs()
   {
      this(null);
   }

   public CloseArgs(String reason)
   {
      this.setReason(reason);
   }

   /**
    * Instance form of toJson, which passes this object to the static overload.
    */
   public String toJson()
   {
      return toJson(this);
   }
}
