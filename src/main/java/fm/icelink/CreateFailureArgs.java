/*
 * Handed to the create failure callback, carrying the exception and the link it concerns. Both
 * setters are package-private, so readers outside fm.icelink see only what the package filled in.
 * Serializer does the JSON conversion.
 */
package fm.icelink;

import fm.Dynamic;

public class CreateFailureArgs extends Dynamic
{
   public static CreateFailureArgs fromJson(String json) throws Exception
   {
      return Serializer.deserializeCreateFailureArgs(json);
   }

   public static String toJson(CreateFailureArgs value)
   {
      return Serializer.serializeCreateFailureArgs(value);
   }

   /**
    * Null until setException is called.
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

   public String toJson()
   {
      return toJson(this);
   }
}
