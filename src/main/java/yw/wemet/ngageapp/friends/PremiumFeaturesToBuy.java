/*
 * Holds three string feature flags (scramble, screenshot, copy/forward) keyed to a jid, with an
 * int id. The four-argument constructor leaves id at Java's default 0 until setId assigns one.
 */
package yw.wemet.ngageapp.friends;

public class PremiumFeaturesToBuy {
    /**
     * Stays 0 when the object is built without an id.
     */
    int id;
    String jid;
    String isSCramble;
    String isScreenshot;
    String isCopyForward;

    public PremiumFeaturesToBuy(int id, String jid, String isSCramble, String isScreenshot, String isCopyForward) {
        this.id = id;
        this.jid = jid;
        this.isSCramble = isSCramble;
        this.isScreenshot = isScreenshot;
        this.isCopyForward = isCopyForward;
    }
    /**
     * Builds an entry that has no id yet, for example before it is stored; id keeps its default of
     * 0.
     */
    public PremiumFeaturesToBuy(String jid, String isSCramble, String isScreenshot, String isCopyForward) {
        this.jid = jid;
        this.isSCramble = isSCramble;
        this.isScreenshot = isScreenshot;
        this.isCopyForward = isCopyForward;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getIsSCramble() {
        return isSCramble;
    }

    public void setIsSCramble(String isSCramble) {
        this.isSCramble = isSCramble;
    }

    public String getIsScreenshot() {
        return isScreenshot;
    }

    public void setIsScreenshot(String isScreenshot) {
        this.isScreenshot = isScreenshot;
    }

    public String getIsCopyForward() {
        return isCopyForward;
    }

    public void setIsCopyForward(String isCopyForward) {
        this.isCopyForward = isCopyForward;
    }
}
