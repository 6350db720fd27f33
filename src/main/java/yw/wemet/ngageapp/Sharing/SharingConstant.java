/*
 * Holds the package names of several third-party messaging and mail apps, a cached family package
 * list read from DatabaseHandler, and per-instance flags for the content kinds a platform accepts.
 * The static members are shared across the whole process. Each instance records one platform's
 * name and its six sharing flags, taken from ShareDetails when one is given.
 */
package yw.wemet.ngageapp.Sharing;

import java.util.List;

import yw.wemet.ngageapp.know.DatabaseHandler;

public class SharingConstant {
    /**
     * Filled on demand by getnFamilyPackages; setnFamilyPackages can replace it.
     */
    public static List<String> nFamilyPackages = null;
    public static final String FACEBOOK_URL = "com.facebook.katana";
    public static final String LINE = "jp.naver.line.android";

    public static final String WHATSAPP_URL = "com.whatsapp";
    public static final String HIKE_URL = "com.bsb.hike";
    public static final String VIBER = "com.viber.voip";
    public static final String IMO = "com.imo.android.imoim";
    public static final String FACEBOOKMESSENGER = "com.facebook.orca";
    /**
     * The six messaging packages grouped as plus packages, in this order.
     */
    public static final String[] nPlusPackages = {WHATSAPP_URL, HIKE_URL, IMO, LINE, FACEBOOKMESSENGER, VIBER};

    public static final String SMS = "com.android.mms";
    public static final String EMAIL = "com.android.email";
    public static final String GMAIL = "com.google.android.gm";
    public static final String SMSSONY = "com.sonyericsson.conversations";
    public static final String SMSA = "com.htc.sense.mms";
    public static final String GMAILA = "com.htc.android.mail";
    public static final String GOOGLE_PLUS = "com.google.android.apps.plus";
    public static final String WECHAT = "com.tencent.mm";

    public boolean TEXT_SHARING = false;
    public boolean FILE_SHARING = false;
    public boolean GIF_SHARING = false;
    public boolean IMAGE_SHARING = false;
    public boolean AUDIO_SHARING = false;
    public boolean VIDEO_SHARING = false;
    public String platformName = "";


    /**
     * With ShareDetails, each flag is copied from it; with null, all six flags are true. The name
     * is stored in both cases.
     */
    public SharingConstant(String name, ShareDetails shareDetails) {
        if (shareDetails != null) {
            this.TEXT_SHARING = shareDetails.isText();
            this.GIF_SHARING = shareDetails.isGif();
            this.IMAGE_SHARING = shareDetails.isImage();
            this.FILE_SHARING = shareDetails.isFile_sharing();
            this.AUDIO_SHARING = shareDetails.isAudio();
            this.VIDEO_SHARING = shareDetails.isVideo();
            this.platformName = name;
        } else {
            this.IMAGE_SHARING = true;
            this.GIF_SHARING = true;
            this.TEXT_SHARING = true;
            this.FILE_SHARING = true;
            this.AUDIO_SHARING = true;
            this.VIDEO_SHARING = true;
            this.platformName = name;
        }
    }

    /**
     * A static flag, so one value is shared by every caller in the process.
     */
    public static boolean partner_invite = false;


    /**
     * Loads from the database only while the cache is null, so a null result from the database
     * means the next call queries it again.
     */
    public static List<String> getnFamilyPackages() {
        if (nFamilyPackages == null) {
            nFamilyPackages = new DatabaseHandler().getN_gageFamilyApps();
        }
        return nFamilyPackages;
    }

    public static void setnFamilyPackages(List<String> nFamilyPackages) {
        SharingConstant.nFamilyPackages = nFamilyPackages;

    }


}
