/*
 * Handed to the create success callback with the link and an OfferAnswer. The setters are
 * package-private, so the values arrive already filled in from inside fm.icelink. Serializer
 * handles JSON in both directions, and the instance toJson forwards to the static form.
 */
package fm.icelink;

import fm.Dynamic;

public class CreateSuccessArgs extends Dynamic
{
   public static CreateSuccessArgs fromJson(String json) throws Exception
   {
      return Serializer.deserializeCreateSuccessArgs(json);
   }

   public static String toJson(CreateSuccessArgs value)
   {
      return Serializer.serializeCreateSuccessArgs(value);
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

   /**
    * Null until setOfferAnswer is called.
    */
   private OfferAnswer _offerAnswer;

   public OfferAnswer getOfferAnswer()
   {
      return _offerAnswer;
   }

   void setOfferAnswer(OfferAnswer value)
   {
      this._offerAnswer = value;
   }

   public String toJson()
   {
      return toJson(this);
   }
}
