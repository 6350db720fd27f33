/*
 * Result handed to a close completion callback: the link, the reason and any exception. The
 * setters are package-private, so only fm.icelink code fills these values. JSON goes through
 * Serializer, and the instance toJson forwards to the static one.
 */
package fm.icelink;

import fm.Dynamic;

public class CloseCompleteArgs extends Dynamic
{
   public static CloseCompleteArgs fromJson(String json) throws Exception
   {
      return Serializer.deserializeCloseCompleteArgs(json);
   }

   public static String toJson(CloseCompleteArgs value)
   {
      return Serializer.serializeCloseCompleteArgs(value);
   }

   /**
    * Stays null unless setException is called.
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

   private Link _link;

   public Link getLink()
   {
      return _link;
   }

   void setLink(Link value)
   {
      this._link = value;
   }

   private String _reason;

   public String getReason()
   {
      return _reason;
   }

   void setReason(String value)
   {
      this._reason = value;
   }

   public String toJson()
   {
      return toJson(this);
   }
}
