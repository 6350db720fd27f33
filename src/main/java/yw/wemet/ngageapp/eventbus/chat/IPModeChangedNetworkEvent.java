package yw.wemet.ngageapp.eventbus.chat;

/**
 * Ip mode changed for particular xmpp_id get Yes or No which means its ok
 */

public class IPModeChangedNetworkEvent {
    String response;

    /**
     * The response text is stored unchanged.
     */
    public IPModeChangedNetworkEvent(String response) {
        this.response = response;
    }

    public String getResponse() {
        return response;
    }
}
