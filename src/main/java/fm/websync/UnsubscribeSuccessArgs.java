package fm.websync;

import fm.StringExtensions;

public class UnsubscribeSuccessArgs extends BaseSuccessArgs {
	/** 
	 The channels.
	 */
	String[] __channels;

	/**
	 * Both channel accessors read the same array, which is set within the package.
	 */
	public String getChannel() {
		return Extensible.sharedGetChannel(__channels);
	}

	public String[] getChannels() {
		return Extensible.sharedGetChannels(__channels);
	}

	/** 
	 Gets a value indicating whether or not the unsubscribe was forced.
	 */
	boolean __forced;

	/**
	 * This is true when the unsubscribe was forced rather than requested.
	 */
	public boolean getForced() {
		return __forced;
	}

	/** 
	  Gets the tag.
	 */
	public String getTag() throws Exception {
		// The tag is read from the "fm.tag" extension and falls back to empty when absent. On the
		// non-null path it is deserialized twice, and any deserialization error propagates to the
		// caller.
		return fm.Serializer.deserializeString(super.getExtensionValueJson("fm.tag")) != null
				? fm.Serializer.deserializeString(super.getExtensionValueJson("fm.tag")) : StringExtensions.empty;
	}

	public UnsubscribeSuccessArgs() {
		super();
	}
}
