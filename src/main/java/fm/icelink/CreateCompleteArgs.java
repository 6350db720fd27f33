/*
 * Handed to the create completion callback with the link involved. setLink is package-private, so
 * only fm.icelink code fills it, and JSON conversion goes through Serializer.
 */
package fm.icelink;

import fm.Dynamic;

public class CreateCompleteArgs extends Dynamic
{
   public static CreateCompleteArgs fromJson(String json) throws Exception
   {
      return Serializer.deserializeCreateCompleteArgs(json);
   }

   public static String toJson(CreateCompleteArgs value)
   {
      return Serializer.serializeCreateCompleteArgs(value);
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
