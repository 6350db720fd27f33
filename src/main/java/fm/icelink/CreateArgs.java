/*
 * Holds three callbacks for a create operation (complete, failure and success), with JSON
 * conversion delegated to Serializer. Each callback field stays null until its setter is called.
 * Which callbacks run, and in what order, is decided by the code that reads these getters.
 */
package fm.icelink;

import fm.Dynamic;
import fm.SingleAction;

public class CreateArgs extends Dynamic
{
   public static CreateArgs fromJson(String json) throws Exception
   {
      return Serializer.deserializeCreateArgs(json);
   }

   public static String toJson(CreateArgs value)
   {
      return Serializer.serializeCreateArgs(value);
   }

   private SingleAction<CreateCompleteArgs> _onComplete;

   public SingleAction<CreateCompleteArgs> getOnComplete()
   {
      return _onComplete;
   }

   public void setOnComplete(SingleAction<CreateCompleteArgs> action)
   {
      this._onComplete = action;
   }

   private SingleAction<CreateFailureArgs> _onFailure;

   public SingleAction<CreateFailureArgs> getOnFailure()
   {
      return _onFailure;
   }

   public void setOnFailure(SingleAction<CreateFailureArgs> action)
   {
      this._onFailure = action;
   }

   private SingleAction<CreateSuccessArgs> _onSuccess;

   public SingleAction<CreateSuccessArgs> getOnSuccess()
   {
      return _onSuccess;
   }

   public void setOnSuccess(SingleAction<CreateSuccessArgs> action)
   {
      this._onSuccess = action;
   }

   /**
    * Forwards this instance to the static toJson.
    */
   public String toJson()
   {
      return toJson(this);
   }
}
