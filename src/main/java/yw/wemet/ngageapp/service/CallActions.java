package yw.wemet.ngageapp.service;

/**
 * Subjects of call messages and the call states shown in the call log, plus the intent action
 * that opens a call screen as an audio call. Values match the subjects of {@link Subject}.
 */
public class CallActions {

    /** A one-to-one audio call offer. */
    public static final String AUDIO_CALL = "audiocall";
    /** A one-to-one video call offer. */
    public static final String VIDEO_CALL = "videocall";
    /** The callee turned the call down. */
    public static final String REJECT_CALL = "callrejected";
    /** The callee is already in a call. */
    public static final String BUSY_CALL = "callbusy";
    /** A video call that was not answered. */
    public static final String MISSED_CALL = "missedcall";
    /** An audio call that was not answered. */
    public static final String MISSED_AUDIO_CALL = "missedaudiocall";
    /** A call declined from this device. */
    public static final String DECLINED_CALL = "calldeclined";
    /** A call that took place and has ended. */
    public static final String ENDED_CALL = "callended";
    /** A call received on this device. */
    public static final String INCOMING_CALL = "incomingcall";
    /** A call made from this device. */
    public static final String OUTGOING_CALL = "outgoingcall";

    /** Invitation to a video conference. */
    public static final String CONFERENCE_CALL_SUBJECT = "conference_video_call";
    /** Invitation to an audio conference. */
    public static final String AUDIO_CONFERENCE_SUBJECT = "conference_audio_call";
    /** Subject of the call activity entries of a chat. */
    public static final String CALL_SUBJECT = "callactivity";
    /** Prefix shared by the subjects of blink messages. */
    public static final String BLINK_SUBJECT = "blink";
    /** A blink that carries no media to upload: the sender's current location. */
    public static final String NON_MEDIA_SUBJECT = "blink_current_location";

    /** Intent action that opens the conference screen as an audio call. */
    public static final String AUDIO_CALL_ACTION = "yw.wemet.ngageapp.AUDIO_CALL";
}
