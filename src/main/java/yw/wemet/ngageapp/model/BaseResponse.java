/*
 * Holds a response result string and three flags. There are no Gson annotations, so a Gson mapping
 * uses the field names as keys. Flags default to false when not set.
 */
package yw.wemet.ngageapp.model;

public class BaseResponse {
    private String result;
    private boolean isassetchange;
    private boolean loadBackground;
    private boolean refresh;

    /**
     * The getter and setter names for isassetchange differ from the usual bean pattern.
     */
    public boolean isassetchange() {
        return isassetchange;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public boolean isLoadBackground() {
        return loadBackground;
    }

    public void setLoadBackground(boolean loadBackground) {
        this.loadBackground = loadBackground;
    }

    public void setisassetchange(boolean assetchange) {
        isassetchange = assetchange;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }
}
