/*
 * Integer codes for call failures: response timeout, conference, signalling, link and local-media
 * failures, and denied audio or video permissions.
 */
package fm.android.conference.webrtc;

public class NgageCallingErrorCode {


    public static final int AUDIO_CALL_PERMISSION_DENIED = 106;
    public static final int VIDEO_CALL_PERMISSION_DENIED = 107;

    public static final int RESPONSE_TIME_OUT = 101;
    public static final int CONFERENCE_FAILURE = 102;
    public static final int SIGNALLING_FAILURE = 103;
    public static final int LINK_FAILURE = 104;
    public static final int LOCAL_MEDIA_FAILURE = 105;
}
