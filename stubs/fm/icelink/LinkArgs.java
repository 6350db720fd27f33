// Stand-in for part of the IceLink library (fm.icelink) of the WebRTC call SDK, which no registry
// serves. Only the members this project calls, written from those callers.
package fm.icelink;

import fm.Dynamic;

/** Common part of the link event arguments: the conference, the link and the peer. */
public abstract class LinkArgs extends Dynamic {
    private Conference conference;
    private Link link;

    public Conference getConference() {
        return conference;
    }

    void setConference(Conference value) {
        conference = value;
    }

    public Link getLink() {
        return link;
    }

    void setLink(Link value) {
        link = value;
    }

    public String getPeerId() {
        return link == null ? null : link.getPeerId();
    }

    /** What the signalling layer knows of the peer (its bound records). */
    public Object getPeerState() {
        return link == null ? null : link.getPeerState();
    }
}
