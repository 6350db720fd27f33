/*
 * Mutable holder for one long-click option in the recent-chats list: its display name, numeric id
 * and enabled flag.
 */
package yw.wemet.ngageapp.chats;

public class RecentChatLongClick {

    String featureName;



    /**
     * Defaults to false until the setter is called.
     */
    boolean  enableDisableFeatureFlag;
    int featureId;

    public String getFeatureName() {
		return featureName;
	}

    public void setFeatureName(String featureName) {
		this.featureName = featureName;
	}

    /**
     * The getter and setter are spelled with a lowercase "f", so callers must use these exact
     * names.
     */
    public void setfeatureId(int featureId) {
        this.featureId = featureId;
    }
    public int getfeatureId() {
        return featureId;
    }

    public boolean getEnableDisableFeatureFlag() {
	    return enableDisableFeatureFlag;
	}
    public void setEnableDisableFeatureFlag(boolean enableDisableFeatureFlag) {
	    this.enableDisableFeatureFlag = enableDisableFeatureFlag;
	}

}
