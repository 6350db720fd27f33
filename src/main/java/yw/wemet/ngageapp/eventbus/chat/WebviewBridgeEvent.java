/*
 * Carries a bridge name with success, error and json strings, all as public fields.
 */
package yw.wemet.ngageapp.eventbus.chat;

public class WebviewBridgeEvent {
    public String success, error,json,bridgeName;

    /**
     * bridgeName comes first here, though it is declared last.
     */
    public WebviewBridgeEvent(String bridgeName,String success, String error,String json) {
        this.success = success;
        this.error = error;
        this.json = json;
        this.bridgeName=bridgeName;
    }
}
