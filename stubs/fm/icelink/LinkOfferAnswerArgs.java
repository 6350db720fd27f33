// Stand-in for part of the IceLink library (fm.icelink) of the WebRTC call SDK, which no registry
// serves. Only the members this project calls, written from those callers.
package fm.icelink;

/** An offer or answer the conference made for a peer; the signalling layer must deliver it. */
public class LinkOfferAnswerArgs extends LinkArgs {
    private OfferAnswer offerAnswer;

    public OfferAnswer getOfferAnswer() {
        return offerAnswer;
    }

    void setOfferAnswer(OfferAnswer value) {
        offerAnswer = value;
    }
}
