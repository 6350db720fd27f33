/*
 * Holds one RSA public key string and makes it Parcelable, so it can travel in intents and
 * bundles. writeToParcel writes the single string, and CREATOR rebuilds the object through the
 * Parcel constructor, which reads it back. Both getters return that same field.
 */
package yw.wemet.ngageapp.chats;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds a user's RSA public key for end-to-end encryption
 */
public class E2E implements Parcelable
{ 
	String public_key_RSA;

	public E2E(Parcel in)
	{
		public_key_RSA=in.readString();
	}

	public E2E()
	{

	}
	
	public String getPublic_Key_RSA()
	{
		return public_key_RSA;
	}
	public String getPublic_key_RSA()
	{
		return public_key_RSA;
	}
	public void setPublic_key_RSA(String public_key_RSA) 
	{
		this.public_key_RSA = public_key_RSA;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(public_key_RSA);		
	}

	public static final Parcelable.Creator<E2E> CREATOR = new Parcelable.Creator<E2E>() {
		@Override
		public E2E createFromParcel(Parcel in) {
			return new E2E(in);
		}

		@Override
		public E2E[] newArray(int size) {
			return new E2E[size];
		}
	};
}
