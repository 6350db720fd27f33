/*
 * Integer codes used when screens start activities for a result or request permissions, plus
 * result codes sent back for media kinds. Most request codes sit in the 500s, with a few outside
 * that range: 3, 10, 200, 801 and 1002. The values 4 to 9 are result codes. Handlers compare
 * against these ints, so two names with one value cannot be told apart when a result comes back.
 */
package yw.wemet.ngageapp.util;

public class NgageRequestCode {

    public static final int REQUEST_CODE_OPEN_STORE = 3;



    public static final int CAMERA_CAPTURE_VIDEO_REQUEST_CODE = 200;
    /**
     * 200 + 311 = 511, which fills the gap between NGAGE_GALLERY_PICKUP_REQUEST_CODE (510) and
     * REQUEST_CODE_OPEN_CANVAS (512).
     */
    public static final int CAMERA_CAPTURE_VIDEO_REQUEST_CODE_MESSAGE_ACTIVITY = 200 + 311;

    public static final int REQUEST_CODE_OPEN_DOWNLOAD_MORE = 10;
    public static final int REQUEST_CODE_OPEN_CANVAS = 512;

    public static final int REQUEST_CODE_STICKER_GREETING_PERSONALIZE= 513;
    public static final int REQUEST_CODE_FROM_FORWARD = 514;
    public static final int REQUEST_CODE_FROM_FORWARD_YES = 515;
    public static final int REQUEST_CODE_FROM_FORWARD_NO = 516;
    public static final int REQUEST_CODE_KOMIME = 517;
    public static final int REQUEST_CODE_KOMIME_DONE = 518;
    public static final int REQUEST_CODE_PERSONALIZE_DONE = 519;

    public static final int REQUEST_CODE_KOMIME_PLUS_STICKY = 520;
    public static final int REQUEST_CODE_KOMIME_PLUS_DONE = 521;
    public static final int REQUEST_CODE_FROM_N_GALLERY = 522;
    public static final int REQUEST_CODE_KOMIME_PLUS = 523;

    public static final int REQUEST_CODE_GIFFY = 524;

    public static final int REQUEST_CODE_DECORATION_TYPE_OPEN = 525;
    /**
     * Uses the same value, 525, as REQUEST_CODE_DECORATION_TYPE_OPEN. One switch cannot list both
     * as separate cases, and a result handler sees them as one code.
     */
    public static final int REQUEST_CODE_VIDEO_FX_PLUS = 525;

    public static final int REQUEST_CODE_VIDEO_FX = 526;
    public static final int REQUEST_CODE_REVERSO_PLUS = 527;
    public static final int REQUEST_CODE_REVERSO = 528;
    public static final int REQUEST_CODE_CAPTURE_REVERSO_VIDEO = 529;

    public static final int REQUEST_CODE_PICK_VIDEO = 530;
    public static final int REQUEST_CODE_VIDEO_FACE_DETECTOR_PLUS =531;
    public static final int REQUEST_CODE_VIDEO_FACE_DETECTOR_GIF =532;
    public static final int REQUEST_CODE_FACES =533;
    public static final int REQUEST_CODE_FACE_DETECTION_EYES =534;
    public static final int REQUEST_CODE_FACE_DETECTION_NOSE =535;
    public static final int REQUEST_CODE_FACE_DETECTION_LIPS =536;
    public static final int REQUEST_CODE_MIME =537;
    public static final int REQUEST_CODE_CAPTURE_MIME_VIDEO=538;
    public static final int REQUEST_CODE_CAMERA_PLUS=539;
    public static final int REQUEST_CODE_D2D_LOGIN=540;
    /**
     * Shares 540 with REQUEST_CODE_D2D_LOGIN, so results for the two reach the handler with the
     * same code.
     */
    public static final int REQUEST_CODE_GALLERY_IMAGE_PICKUP=540;
    public static final int ENTER_REFERRAL_RESULT=541;
    public static final int SHOW_REFERRAL_PAGE=542;

    public static final int RESULT_CODE_ICE_CREAM=551;
    public static final int REQUEST_CODE_LOLIPOP=552;


    /**
     *  Overlay permission for calling.
     */
    public static final int OVERLAY_PERMISSION_REQ_CODE_CALLING = 508;

    /**
     *  Overlay permission for calling on incoming call.
     */
    public static final int OVERLAY_PERMISSION_REQ_CODE_CALLING_BACKGROUND = 509;

    /**
     * Gallery image pickup from message activity.
     */
    public static final int NGAGE_GALLERY_PICKUP_REQUEST_CODE = 510;

    /**
     * Media result codes use one value each: image 4, audio 5, video 6, file 7, then 8 and 9.
     */
    public static final int RESULT_CODE_IMAGE = 4;
    public static final int RESULT_CODE_VIDEO = 6;
    public static final int RESULT_CODE_AUDIO = 5;

    public static final int RESULT_CODE_FILE = 7;
    public static final int RESULT_CODE_OTHER_MEDIA = 8;
    public static final int RESULT_CODE_MEDIA_ENCR = 9;

    /**
     * Continues the run after SHOW_REFERRAL_PAGE (542). The next unused value in the 500s is 544,
     * since 501 to 543 are all declared and 551 and 552 are taken.
     */
    public static final int NEW_EMAIL_ACCOUNT_SETUP = 543;

    /**
     * Discover Me
     */
    public static final int REQUEST_CODE_DISCOVER_ME = 501;
    /**
     * The Discover Me codes 501 to 504 interleave with their done codes, and 505 to 507 sit just
     * after them, so all of 501 to 510 are taken even though they are declared out of order.
     */
    public static final int REQUEST_CODE_DISCOVER_ME_PLUS = 503;
    public static final int REQUEST_CODE_SCREEN_RECORDER = 505;

    public static final int REQUEST_CODE_SKETCH = 506;

    public static final int REQUEST_CODE_DISCOVER_ME_DONE_INCHAT = 502;
    public static final int REQUEST_CODE_DISCOVER_ME_DONE_PLUS = 504;
    public static final int REQUEST_CODE_KOMIME_DONE_PLUS = 507;

    /**
     * These two codes lie outside the 500s run, so picking a new code from 544 to 550 does not
     * clash with them.
     */
    public static final int REQUEST_CODE_KLIPY_KOLLAGE_EDIT_ASSET =801;
    public static final int REQUEST_CODE_FOR_IN_APP_PURCHASE = 1002;

}
