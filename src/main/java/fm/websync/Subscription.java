package fm.websync;

import fm.Dynamic;
import fm.Global;
import fm.StringExtensions;

/** 
 Represents a channel-tag pair.
 */
public class Subscription extends Dynamic {
	/** 
	 The subscription channel.
	 */
	private String channel;

	public String getChannel() {
		return channel;
	}

	/**
	 * Channel may never be null, so getChannel, equals and hashCode can call methods on it without
	 * a check.
	 */
	public void setChannel(String value) throws Exception {
		if (value == null) {
			throw new Exception("channel cannot be null.");
		}

		channel = value;
		// Every successful change marks the object dirty, and that includes the constructors.
		super.setIsDirty(true);
	}

	/** 
	 The subscription tag.
	 */
	private String tag;

	public String getTag() {
		// A tag that was never set reads as empty, so a subscription with no tag equals one whose
		// tag was set to empty.
		return tag != null ? tag : StringExtensions.empty;
	}

	public void setTag(String value) {
		// Null is stored as empty, so the tag field only stays null when setTag has never been
		// called.
		tag = value == null ? StringExtensions.empty : value;
		super.setIsDirty(true);
	}

	/** 
	 Initializes a subscription.
	 @param channel  The subscription channel.
	 */
	public Subscription(String channel) throws Exception {
		this.setChannel(channel);
	}

	/** 
	 Initializes a subscription.
	 @param channel  The subscription channel.
	
	 @param tag  The subscription tag.
	 */
	public Subscription(String channel, String tag) throws Exception {
		this.setChannel(channel);
		this.setTag(tag);
	}

	/** 
	 Deserializes a Subscription.
	 @param subscriptionJson  The Subscription JSON.
	 @return The Subscription.
	 */
	public static Subscription fromJson(String subscriptionJson) throws Exception {
		return fm.websync.Serializer.deserializeSubscription(subscriptionJson);
	}

	/** 
	 Deserializes an array of Subscription objects.
	 @param subscriptionArrayJson  An array of Subscription JSON objects.
	 @return An array of Subscription objects.
	 */
	public static Subscription[] fromJsonMultiple(String subscriptionArrayJson) throws Exception {
		return fm.websync.Serializer.deserializeSubscriptionArray(subscriptionArrayJson);
	}

	/** 
	 Serializes a Subscription.
	 @param subscription  The Subscription object to serialize.
	 @return The Subscription JSON.
	 */
	public static String toJson(Subscription subscription) {
		return fm.websync.Serializer.serializeSubscription(subscription);
	}

	/** 
	 Serializes an array of Subscription objects.
	 @param subscriptions  An array of Subscription objects to serialize.
	 @return An array of Subscription JSON objects.
	 */
	public static String toJsonMultiple(Subscription[] subscriptions) {
		return fm.websync.Serializer.serializeSubscriptionArray(subscriptions);
	}

	/** 
	 Creates a duplicate of the Subscription.
	 @return A duplicate of the Subscription.
	 */
	public Subscription duplicate() throws Exception {
		// Building the duplicate through the constructor validates the channel again and leaves
		// the copy marked dirty.
		return new Subscription(this.getChannel(), this.getTag());
	}

	/** 
	 Determines whether the specified object is equal to the current object.
	 @param obj  An object to compare with this object.
	 @return True if the specified object is equal to the current object, false otherwise.
	 */
	public boolean equals(Object obj) {
		// tryCast gives null when obj is not a Subscription, and the comparison then falls back to
		// reference equality.
		Subscription subscription = (Global.<Subscription>tryCast(obj, Subscription.class));
		// Two subscriptions are equal when their channel and tag match, and an unset tag counts as
		// empty.
		return subscription == null ? subscription == this : subscription.getChannel().equals(this.getChannel()) && subscription.getTag().equals(this.getTag());
	}

	/** 
	 Returns a hash code for this instance.
	 @return A hash code for this instance.
	 */
	public int hashCode() {
		int hash = 17;
		hash = hash * 23 + this.getChannel().hashCode();
		// getTag never returns null, so the tag is always part of the hash, matching what equals
		// compares.
		if (this.getTag() != null) {
			hash = hash * 23 + this.getTag().hashCode();
		}

		return hash;
	}

	/** 
	 Serializes the Subscription.
	 @return The Subscription JSON.
	 */
	public String toJson() {
		return Subscription.toJson(this);
	}
}
