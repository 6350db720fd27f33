/*
 * Maps the subject strings that label chat messages to integer type codes. The class holds static
 * int constants plus one instance method, getChatSubjectConstant, reached through the lazily
 * created object from getInstance; the instance keeps no state of its own. The lookup compares the
 * given name, ignoring case, against a fixed list of literals and Subject constants. It returns
 * the code of the first match and falls back to CHAT_TEXT for any name it does not know.
 */
package yw.wemet.ngageapp.chats;

import yw.wemet.ngageapp.service.Subject;

public class ChatConstants {
	/**
	 * Null until the first getInstance call, then holds the one object handed out from then on.
	 */
	private static ChatConstants mChatConstants = null;

	/**
	 * Creates the object on the first call and returns that same object on every later call.
	 */
	public static ChatConstants getInstance() {
		if (null == mChatConstants) {
			mChatConstants = new ChatConstants();
		}
		return mChatConstants;
	}

	// Constants for chats
	public static final int CHAT_TEXT = 0x00;
	/**
	 * Most media kinds take three consecutive codes in the order plain, blink, safe, so blink is
	 * base+1 and safe is base+2: image is 0x03, blink image 0x04 and safe image 0x05. This runs
	 * from text at 0x00 through article at 0x1D.
	 */
	public static final int CHAT_TEXT_BLINK = 0x01;
	public static final int CHAT_TEXT_SAFE = 0x02;
	public static final int CHAT_IMAGE = 0x03;
	public static final int CHAT_IMAGE_BLINK = 0x04;
	public static final int CHAT_IMAGE_SAFE = 0x05;
	public static final int CHAT_VIDEO = 0x06;
	public static final int CHAT_VIDEO_BLINK = 0x07;
	public static final int CHAT_VIDEO_SAFE = 0x08;
	public static final int CHAT_AUDIO = 0x09;
	public static final int CHAT_AUDIO_BLINK = 0x0A;
	public static final int CHAT_AUDIO_SAFE = 0x0B;
	public static final int CHAT_STICKER = 0x0C;
	public static final int CHAT_STICKER_BLINK = 0x0D;
	public static final int CHAT_STICKER_SAFE = 0x0E;
	public static final int CHAT_GREETING = 0x0F;
	public static final int CHAT_GREETING_BLINK = 0x10;
	public static final int CHAT_GREETING_SAFE = 0x11;
	public static final int CHAT_LOCATION = 0x12;
	public static final int CHAT_LOCATION_BLINK = 0x13;
	public static final int CHAT_LOCATION_SAFE = 0x14;
	public static final int CHAT_CONTACT = 0x15;
	public static final int CHAT_CONTACT_BLINK = 0x16;
	public static final int CHAT_CONTACT_SAFE = 0x17;
	public static final int CHAT_POKE = 0x18;
	public static final int CHAT_POKE_BLINK = 0x19;
	public static final int CHAT_POKE_SAFE = 0x1A;
	public static final int CHAT_ARTICLE = 0x1B;
	public static final int CHAT_ARTICLE_BLINK = 0x1C;
	public static final int CHAT_ARTICLE_SAFE = 0x1D;
	/**
	 * Theme and the call, message and group codes from here to 0x2C have one value each, with no
	 * blink or safe variant.
	 */
	public static final int CHAT_THEME = 0x1E;
	public static final int CHAT_AUDIO_CALL = 0x1F;
	public static final int CHAT_VIDEO_CALL = 0x20;
	public static final int CHAT_AUDIO_MESSAGE = 0x21;
	public static final int CHAT_VIDEO_MESSAGE = 0x22;
	public static final int CHAT_GRP_JOIN = 0x23;
	public static final int CHAT_GRP_USER_ADDED = 0x24;
	public static final int CHAT_GRP_LEFT = 0x25;
	public static final int CHAT_GRP_USER_REMOVED = 0x26;
	public static final int CHAT_GRP_SUBJECT_CHANGED = 0x27;
	public static final int CHAT_GRP_AVATAR_CHANGED = 0x28;
	public static final int CHAT_VIDEO_CALL_ACCEPTED = 0x29;
	public static final int CHAT_AUDIO_CALL_ACCEPTED = 0x2A;
	public static final int CHAT_CALL_REJECTED = 0x2B;
	public static final int CHAT_MISSED_CALL = 0x2C;
	public static final int OFFER_SHARE = 0x2D;
	/**
	 * Personal stickers take the triple 0x2E to 0x30 and other location takes 0x31 to 0x33, in the
	 * same plain, blink, safe order; getChatSubjectConstant has no branch that returns the
	 * personal sticker triple.
	 */
	public static final int CHAT_PERSONAL_STICKERS = 0x2E;
	public static final int CHAT_PERSONAL_BLINK_STICKERS = 0x2F;
	public static final int CHAT_PERSONAL_SAFE_STICKERS = 0x30;
	public static final int CHAT_OTHER_LOCATION = 0x31;
	public static final int CHAT_OTHER_LOCATION_BLINK = 0x32;
	public static final int CHAT_OTHER_LOCATION_SAFE = 0x33;
	/**
	 * The extract codes span 0x34 to 0x39 but are not declared in numeric order; 0x3A follows for
	 * conference video.
	 */
	public static final int CHAT_EXTRACTALL_COMPLETE = 0x34;
	public static final int CHAT_EXTRACTFAILURE = 0x35;
	public static final int CHAT_EXTRACTALLFAILURE = 0x36;
	public static final int CHAT_EXTRACT = 0x37;
	public static final int CHAT_EXTRACTALL = 0x38;
	public static final int CHAT_EXTRACT_COMPLETE = 0x39;
	public static final int CHAT_CONFERENCE_VIDEO = 0x3A;
	/**
	 * The codes 0x3B to 0x3D are declared further down as the attach audio triple, and 0x3E is not
	 * assigned to any constant.
	 */
	public static final int CHAT_PERSONAL_STICKERS_OTHER = 0x3F;
	public static final int CHAT_PERSONAL_BLINK_STICKERS_OTHER = 0x40;
	public static final int CHAT_PERSONAL_SAFE_STICKERS_OTHER = 0x41;
	public static final int CHAT_PERSONAL_GREETING = 0x42;
	public static final int CHAT_PERSONAL_BLINK_GREETINGS = 0x43;
	public static final int CHAT_PERSONAL_SAFE_GREETINGS = 0x44;
	public static final int CHAT_PERSONAL_GREETINGS_OTHER = 0x45;
	public static final int CHAT_PERSONAL_BLINK_GREETINGS_OTHER = 0x46;
	public static final int CHAT_PERSONAL_SAFE_GREETINGS_OTHER = 0x47;
	public static final int CHAT_SCREEN_SHOT = 0x48;
	public static final int CHAT_SMS = 0x49;
	public static final int CHAT_MY_EVENTS = 0x4B;
	public static final int CHAT_CONFERENCE_AUDIO = 0x4C;
	/**
	 * 0x4A is declared after 0x4B and 0x4C, so look at the values rather than the declaration
	 * order when looking for a free code. Every value in this class is distinct, and the highest
	 * is 0x4F.
	 */
	public static final int CHAT_SCREEN_SHOT_CAPTURE = 0x4A;
	public static final int CHAT_BANNER = 0x4D;
	public static final int CHAT_ATTACH_AUDIO = 0x3B;
	public static final int CHAT_ATTACH_AUDIO_BLINK = 0x3C;
	public static final int CHAT_ATTACH_AUDIO_SAFE = 0x3D;
	// Subjects for PRISM activation links and test results
	public static final int PRISM_ACTIVATION_LINK = 0x4E;
	public static final int PRISM_TEST_RESULT = 0x4F;

	/**
	 * Compares subjectName with each known name in turn using compareToIgnoreCase and returns the
	 * constant of the first branch that gives 0. Case never matters, and if two names compare
	 * equal the earlier branch wins. For example, "BLINK-IMAGE" matches "blink-image" and yields
	 * CHAT_IMAGE_BLINK (0x04). A null subjectName throws NullPointerException at the first
	 * comparison. Constants such as CHAT_STICKER, CHAT_GREETING and CHAT_GRP_JOIN have no branch
	 * here, so this method never returns them.
	 */
	public int getChatSubjectConstant(String subjectName) {
		if (0 == subjectName.compareToIgnoreCase("text")) {
			return CHAT_TEXT;
		} else if (0 == subjectName.compareToIgnoreCase("blink-text")) {
			return CHAT_TEXT_BLINK;
		} else if (0 == subjectName.compareToIgnoreCase("safe_text")) {
			return CHAT_TEXT_SAFE;
		} else if (0 == subjectName.compareToIgnoreCase("image")) {
			return CHAT_IMAGE;
		} else if (0 == subjectName.compareToIgnoreCase("blink-image")) {
			return CHAT_IMAGE_BLINK;
		} else if (0 == subjectName.compareToIgnoreCase("safe_image")) {
			return CHAT_IMAGE_SAFE;
		} else if (0 == subjectName.compareToIgnoreCase("video")) {
			return CHAT_VIDEO;
		} else if (0 == subjectName.compareToIgnoreCase("blink-video")) {
			return CHAT_VIDEO_BLINK;
		} else if (0 == subjectName.compareToIgnoreCase("safe_video")) {
			return CHAT_VIDEO_SAFE;
		} else if (0 == subjectName.compareToIgnoreCase("audio")) {
			return CHAT_AUDIO;
		} else if (0 == subjectName.compareToIgnoreCase("blink-audio")) {
			return CHAT_AUDIO_BLINK;
		} else if (0 == subjectName.compareToIgnoreCase("safe_audio")) {
			return CHAT_AUDIO_SAFE;
		} else if (0 == subjectName.compareToIgnoreCase("attach_audio")) {
			return CHAT_ATTACH_AUDIO;
		} else if (0 == subjectName.compareToIgnoreCase("blink_attach_audio")) {
			return CHAT_ATTACH_AUDIO_BLINK;
		} else if (0 == subjectName.compareToIgnoreCase("safe_attach_audio")) {
			return CHAT_ATTACH_AUDIO_SAFE;
		} else if (0 == subjectName.compareToIgnoreCase("current_location")) {
			return CHAT_LOCATION;
		} else if (0 == subjectName.compareToIgnoreCase(Subject.BLINK_LOCATION)) {
			return CHAT_LOCATION_BLINK;
		} else if (0 == subjectName.compareToIgnoreCase("safe_current_location")) {
			return CHAT_LOCATION_SAFE;
		} else if (0 == subjectName.compareToIgnoreCase("other_location")) {
			return CHAT_OTHER_LOCATION;
		} else if (0 == subjectName
				.compareToIgnoreCase(Subject.BLINK_OTHER_LOCATION)) {
			return CHAT_OTHER_LOCATION_BLINK;
		} else if (0 == subjectName.compareToIgnoreCase("safe_other_location")) {
			return CHAT_OTHER_LOCATION_SAFE;
		} else if (0 == subjectName.compareToIgnoreCase("article")) {
			return CHAT_ARTICLE;
		} else if (0 == subjectName.compareToIgnoreCase("blink-article")) {
			return CHAT_ARTICLE_BLINK;
		} else if (0 == subjectName.compareToIgnoreCase("safe_article")) {
			return CHAT_ARTICLE_SAFE;
		} else if (0 == subjectName.compareToIgnoreCase("poke")) {
			return CHAT_POKE;
		} else if (0 == subjectName.compareToIgnoreCase("blink-poke")) {
			return CHAT_POKE_BLINK;
		} else if (0 == subjectName.compareToIgnoreCase("safe_poke")) {
			return CHAT_POKE_SAFE;
		} else if (0 == subjectName.compareToIgnoreCase("contact")) {
			return CHAT_CONTACT;
		} else if (0 == subjectName.compareToIgnoreCase("blink-contact")) {
			return CHAT_CONTACT_BLINK;
		} else if (0 == subjectName.compareToIgnoreCase("safe_contact")) {
			return CHAT_CONTACT_SAFE;
		} else if (0 == subjectName.compareToIgnoreCase("theme")) {
			return CHAT_THEME;
		} else if (0 == subjectName.compareToIgnoreCase("group_subject_changed")) {
			return CHAT_GRP_SUBJECT_CHANGED;
		} else if (0 == subjectName.compareToIgnoreCase("group_user_removed")) {
			return CHAT_GRP_USER_REMOVED;
		} else if (0 == subjectName.compareToIgnoreCase("group_user_added")) {
			return CHAT_GRP_USER_ADDED;
		} else if (0 == subjectName.compareToIgnoreCase("group_exit")) {
			return CHAT_GRP_LEFT;
		} else if (0 == subjectName.compareToIgnoreCase("group_avatar_changed")) {
			return CHAT_GRP_AVATAR_CHANGED;
		} else if (0 == subjectName.compareToIgnoreCase("videocall")) {
			return CHAT_VIDEO_CALL;
		} else if (0 == subjectName.compareToIgnoreCase("videocallaccepted")) {
			return CHAT_VIDEO_CALL_ACCEPTED;
		} else if (0 == subjectName.compareToIgnoreCase("audiocall")) {
			return CHAT_AUDIO_CALL;
		} else if (0 == subjectName.compareToIgnoreCase("audiocallaccepted")) {
			return CHAT_AUDIO_CALL_ACCEPTED;
		} else if (0 == subjectName.compareToIgnoreCase("callrejected")) {
			return CHAT_CALL_REJECTED;
		} else if (0 == subjectName.compareToIgnoreCase("missedcall")) {
			return CHAT_MISSED_CALL;
		} else if (0 == subjectName.compareToIgnoreCase("extract")) {
			return CHAT_EXTRACT;
		} else if (0 == subjectName.compareToIgnoreCase(Subject.EXTRACT_COMPLETE)) {
			return CHAT_EXTRACT_COMPLETE;
		} else if (0 == subjectName.compareToIgnoreCase("extract-all")) {
			return CHAT_EXTRACTALL;
		} else if (0 == subjectName.compareToIgnoreCase(Subject.EXTRACTALL_COMPLETE)) {
			return CHAT_EXTRACTALL_COMPLETE;
		} else if (0 == subjectName.compareToIgnoreCase(Subject.EXTRACTFAILURE)) {
			return CHAT_EXTRACTFAILURE;
		} else if (0 == subjectName.compareToIgnoreCase(Subject.EXTRACTALLFAILURE)) {
			return CHAT_EXTRACTALLFAILURE;
		} else if (0 == subjectName
				.compareToIgnoreCase("personal_stickers_other")) {
			return CHAT_PERSONAL_STICKERS_OTHER;
		} else if (0 == subjectName
				.compareToIgnoreCase("blink-personal_stickers_other")) {
			return CHAT_PERSONAL_BLINK_STICKERS_OTHER;
		} else if (0 == subjectName
				.compareToIgnoreCase("safe_personal_stickers_other")) {
			return CHAT_PERSONAL_SAFE_STICKERS_OTHER;
		} else if (0 == subjectName
				.compareToIgnoreCase("personal_greetings_other")) {
			return CHAT_PERSONAL_GREETINGS_OTHER;
		} else if (0 == subjectName
				.compareToIgnoreCase("blink-personal_greetings_other")) {
			return CHAT_PERSONAL_BLINK_GREETINGS_OTHER;
		} else if (0 == subjectName
				.compareToIgnoreCase("safe_personal_greetings_other")) {
			return CHAT_PERSONAL_SAFE_GREETINGS_OTHER;
		} else if (0 == subjectName
				.compareToIgnoreCase(Subject.CONFERENCE_VIDEO_CALL)) {
			return CHAT_CONFERENCE_VIDEO;
		} else if (0 == subjectName.compareToIgnoreCase("offerShare")) {
			return OFFER_SHARE;
		} else if (0 == subjectName.compareToIgnoreCase("screen_shot_ack")) {
			return CHAT_SCREEN_SHOT;
		} else if (0 == subjectName.compareToIgnoreCase("sms")) {
			return CHAT_SMS;
		} else if (0 == subjectName.compareToIgnoreCase("events")) {
			return CHAT_MY_EVENTS;
		} else if (0 == subjectName
				.compareToIgnoreCase(Subject.CONFERENCE_AUDIO_CALL)) {
			return CHAT_CONFERENCE_AUDIO;
		} else if (0 == subjectName.compareToIgnoreCase("screen_shot_capture")) {
			return CHAT_SCREEN_SHOT_CAPTURE;
		} else if (0 == subjectName.compareToIgnoreCase("banner")) {
			return CHAT_BANNER;
		} else if (0 == subjectName.compareToIgnoreCase("prism_activate")) {
			return PRISM_ACTIVATION_LINK;
		} else if (0 == subjectName.compareToIgnoreCase("prism_report_view")) {
			return PRISM_TEST_RESULT;
		} else {
			// An unrecognized name is treated as plain text, so a misspelled subject yields
			// CHAT_TEXT (0x00) rather than an error.
			return CHAT_TEXT;
		}
	}

}
