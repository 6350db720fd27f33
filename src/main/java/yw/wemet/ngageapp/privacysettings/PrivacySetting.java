/*
 * Reads and writes per-contact privacy choices through a PrivacyDataSource. Values are keyed by
 * xmpp id and expressed as the Privacy enum. getInstance lazily creates one shared object, built
 * with the context of whichever caller arrives first. getPrivacy routes a lookup to the data
 * source getter matching the Type. privacyFromPresence turns numeric presence codes into Privacy
 * values with PrivacyUtil.convertCode and stores each through updatePrivacy. insertPrivacySetting
 * creates a row from raw int codes.
 */
package yw.wemet.ngageapp.privacysettings;

import android.content.Context;

import yw.wemet.ngageapp.service.SmackUtil;

public class PrivacySetting {

    /**
     * Once set, later getInstance calls ignore their context argument. The public constructor can
     * still create separate instances.
     */
    private static PrivacySetting privacyObj = null;
    Context context;
    PrivacyDataSource dataSource;

    public PrivacySetting(Context context) {
        this.context = context;
        dataSource = new PrivacyDataSource(context);
    }

    public static PrivacySetting getInstance(Context context) {
        if (privacyObj != null) {
            return privacyObj;
        }
        privacyObj = new PrivacySetting(context);
        return privacyObj;

    }


    /**
     * Returns NOTFOUND when the id cannot be split, and EVERYBODY for ERROR or any unlisted type.
     */
    public Privacy getPrivacy(Type type, String xmppId) {

        // Only reads pass the id through SmackUtil.seperate with "@" and index 0; updatePrivacy
        // and privacyFromPresence pass xmppId unchanged.
        xmppId = SmackUtil.seperate(xmppId, "@", 0);
        if (xmppId == null) {
            return Privacy.NOTFOUND;
        }
        Privacy privacy;
        switch (type) {

            case LASTSEEN:
                privacy = dataSource.getLastSeenSettings(xmppId);
                break;

            case PROFILEPHOTO:
                privacy = dataSource.getProfilePhotoVisibility(xmppId);
                break;

            case PROFILESTATUS:
                privacy = dataSource.getProfileStatusVisibility(xmppId);
                break;

            case REALNAME:
                privacy = dataSource.getNameVisibility(xmppId);
                break;

            // Block status is stored as a Privacy value like the visibility settings.
            case BLOCK:
                privacy = dataSource.getBlockStatus(xmppId);
                break;
                
                case TYPING:
                    privacy = dataSource.getTypingVisibility(xmppId);
                break;
                    case PRESENCE:
                    privacy = dataSource.getPresenceVisibility(xmppId);
                    break;
                    case INTEREST:
                    privacy = dataSource.getInterestVisibility(xmppId);
                        break;
            default:
                privacy = Privacy.EVERYBODY;
                break;

        }
        return privacy;
    }

    /**
     * Each code string goes through Integer.parseInt, which throws on null or non-numeric text.
     * Fields before the bad one are then already written. For example "1" maps to FRIENDS and "7"
     * to NOTFOUND. Block status is not set here.
     */
    public void privacyFromPresence(String xmppId, String lastSeen, String photoV, String statV, String nameV, String presence, String typingV, String interestV) {

        // "NaN" is matched ignoring case and causes no update at all.
        if (xmppId == null || xmppId.equalsIgnoreCase("NaN")) {
            return;
        }

        updatePrivacy(Type.LASTSEEN, PrivacyUtil.convertCode(Integer.parseInt(lastSeen)), xmppId);
        updatePrivacy(Type.PROFILEPHOTO, PrivacyUtil.convertCode(Integer.parseInt(photoV)), xmppId);
        updatePrivacy(Type.PROFILESTATUS, PrivacyUtil.convertCode(Integer.parseInt(statV)), xmppId);
        updatePrivacy(Type.REALNAME, PrivacyUtil.convertCode(Integer.parseInt(nameV)), xmppId);
        updatePrivacy(Type.PRESENCE, PrivacyUtil.convertCode(Integer.parseInt(presence)), xmppId);
        updatePrivacy(Type.TYPING, PrivacyUtil.convertCode(Integer.parseInt(typingV)), xmppId);
        updatePrivacy(Type.INTEREST, PrivacyUtil.convertCode(Integer.parseInt(interestV)), xmppId);
    }

    /**
     * ERROR only prints a message, and any other unmatched type does nothing; no exception reaches
     * the caller.
     */
    public void updatePrivacy(Type type, Privacy p, String xmppId) {
        switch (type) {

            case BLOCK:
                dataSource.updateBlockStatus(p, xmppId);
                break;

            case LASTSEEN:
                dataSource.updateLastSeen(p, xmppId);
                break;

            case PROFILEPHOTO:
                dataSource.updateProfilePhotoVisibility(p, xmppId);
                break;

            case PROFILESTATUS:
                dataSource.updateProfileStatus(p, xmppId);
                break;

            case REALNAME:
                dataSource.updateNameVisibility(p, xmppId);
                break;
                case TYPING:
                    dataSource.updateTypingVisibility(p, xmppId);
                    break;
                case PRESENCE:
                    dataSource.updatePresenceVisibility(p, xmppId);
                    break;
                case INTEREST:
                    dataSource.updateInterestVisibility(p, xmppId);
                         break;
            case ERROR:
                System.out.println(" there was an error in updating privacy");
                break;
            default:
                break;
        }
    }

    /**
     * The int codes are passed through unchecked; under PrivacyUtil, 0 is EVERYBODY, 1 FRIENDS, 2
     * NOBODY, and any other value reads back as NOTFOUND.
     */
    public void insertPrivacySetting(String name, String to, int last_seen, int profilePhoto,
                                     int profileStatus, int nameVisibilty, int presence, int typing, int block, int interest) {
        dataSource.createPrivacySettings(name, to, last_seen, profilePhoto,
                profileStatus, nameVisibilty, presence, typing, block, interest);
    }

    public enum Type {

        /**
         * ERROR has no stored column: updatePrivacy only logs it and getPrivacy returns EVERYBODY
         * for it.
         */
        LASTSEEN, PROFILEPHOTO, PROFILESTATUS, REALNAME, TYPING, PRESENCE, BLOCK, INTEREST, ERROR
    }
}
