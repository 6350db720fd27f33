// Stand-in for part of the IceLink library (fm.icelink) of the WebRTC call SDK, which no registry
// serves. Only the members this project calls, written from those callers.
package fm.icelink;

import org.json.JSONObject;

/** A session description sent to a peer: an offer, or the answer to one. JSON {isOffer, sdpMessage}. */
public class OfferAnswer {
    private final boolean isOffer;
    private final String sdpMessage;

    public OfferAnswer(boolean isOffer, String sdpMessage) {
        this.isOffer = isOffer;
        this.sdpMessage = sdpMessage;
    }

    public static OfferAnswer fromJson(String json) throws Exception {
        JSONObject o = new JSONObject(json);
        return new OfferAnswer(o.getBoolean("isOffer"), o.getString("sdpMessage"));
    }

    public boolean getIsOffer() {
        return isOffer;
    }

    public String getSdpMessage() {
        return sdpMessage;
    }

    public String toJson() {
        try {
            return new JSONObject().put("isOffer", isOffer).put("sdpMessage", sdpMessage).toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
