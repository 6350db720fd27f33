/*
 * Failure arguments for an unsubscribe, giving the channels through Extensible helpers and the tag
 * from the fm.tag extension.
 */
package fm.websync;

import fm.StringExtensions;

public class UnsubscribeFailureArgs extends BaseFailureArgs {
	/** 
	 The channels.
	 */
	String[] __channels;

	public String getChannel() {
		return Extensible.sharedGetChannel(__channels);
	}

	public String[] getChannels() {
		return Extensible.sharedGetChannels(__channels);
	}

	/** 
	  Gets the tag.
	 */
	public String getTag() throws Exception {
		// Deserializes the extension value twice; a missing or null tag becomes the empty string.
		return fm.Serializer.deserializeString(super.getExtensionValueJson("fm.tag")) != null
				? fm.Serializer.deserializeString(super.getExtensionValueJson("fm.tag")) : StringExtensions.empty;
	}

	public UnsubscribeFailureArgs() {
		super();
	}
}
