// Stand-in for part of the IceLink library (fm.icelink) of the WebRTC call SDK, which no registry
// serves. Only the members this project calls, written from those callers.
package fm.icelink;

import fm.Delegate;
import fm.Dynamic;
import fm.Log;
import fm.SingleAction;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeoutException;

/**
 * Stand-in for an IceLink conference: a set of streams and one link per peer. It does the offer and
 * answer handshake (link, receiveOfferAnswer) and raises the link events on the conference and on
 * each stream. There is no ICE, DTLS or media path: a link is up once its answer is through, and
 * data-channel data is handed to the signalling layer (OnLinkRelayData) to carry to the peer.
 * Audio and video are not carried.
 */
public class Conference extends Dynamic {
    private final String serverAddress;
    private final Stream[] streams;
    private final Map<String, Link> links = new LinkedHashMap<String, Link>();
    private int timeout = 30000;
    private String relayUsername;
    private String relayPassword;
    private Timer timer;
    private SingleAction<LinkInitArgs> onLinkInit;
    private SingleAction<LinkUpArgs> onLinkUp;
    private SingleAction<LinkDownArgs> onLinkDown;
    private SingleAction<LinkOfferAnswerArgs> onLinkOfferAnswer;
    private SingleAction<LinkRelayDataArgs> onLinkRelayData;

    /**
     * @param serverAddress the STUN/TURN server, "host" or "host:port"
     * @param streams the streams every link carries
     */
    public Conference(String serverAddress, Stream[] streams) {
        this.serverAddress = serverAddress;
        this.streams = streams == null ? new Stream[0] : streams;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public Stream[] getStreams() {
        return streams;
    }

    /** Milliseconds a link may take to come up. */
    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int value) {
        timeout = value;
    }

    public String getRelayUsername() {
        return relayUsername;
    }

    public void setRelayUsername(String value) {
        relayUsername = value;
    }

    public String getRelayPassword() {
        return relayPassword;
    }

    public void setRelayPassword(String value) {
        relayPassword = value;
    }

    public synchronized void addOnLinkInit(SingleAction<LinkInitArgs> value) {
        onLinkInit = Delegate.combine(onLinkInit, value);
    }

    public synchronized void removeOnLinkInit(SingleAction<LinkInitArgs> value) {
        onLinkInit = Delegate.remove(onLinkInit, value);
    }

    public synchronized void addOnLinkUp(SingleAction<LinkUpArgs> value) {
        onLinkUp = Delegate.combine(onLinkUp, value);
    }

    public synchronized void removeOnLinkUp(SingleAction<LinkUpArgs> value) {
        onLinkUp = Delegate.remove(onLinkUp, value);
    }

    public synchronized void addOnLinkDown(SingleAction<LinkDownArgs> value) {
        onLinkDown = Delegate.combine(onLinkDown, value);
    }

    public synchronized void removeOnLinkDown(SingleAction<LinkDownArgs> value) {
        onLinkDown = Delegate.remove(onLinkDown, value);
    }

    public synchronized void addOnLinkOfferAnswer(SingleAction<LinkOfferAnswerArgs> value) {
        onLinkOfferAnswer = Delegate.combine(onLinkOfferAnswer, value);
    }

    public synchronized void removeOnLinkOfferAnswer(SingleAction<LinkOfferAnswerArgs> value) {
        onLinkOfferAnswer = Delegate.remove(onLinkOfferAnswer, value);
    }

    public synchronized void addOnLinkRelayData(SingleAction<LinkRelayDataArgs> value) {
        onLinkRelayData = Delegate.combine(onLinkRelayData, value);
    }

    public synchronized void removeOnLinkRelayData(SingleAction<LinkRelayDataArgs> value) {
        onLinkRelayData = Delegate.remove(onLinkRelayData, value);
    }

    public synchronized String[] getPeerIds() {
        return links.keySet().toArray(new String[0]);
    }

    public synchronized Link getLink(String peerId) {
        return links.get(peerId);
    }

    private String describe() {
        StringBuilder sdp = new StringBuilder("v=0\r\ns=-\r\nt=0 0\r\n");
        for (Stream stream : streams) {
            sdp.append("m=").append(stream.getType()).append(" 9 ").append(stream.getProtocol()).append("\r\n");
        }
        return sdp.toString();
    }

    private <T extends LinkArgs> T fill(T args, Link link) {
        args.setConference(this);
        args.setLink(link);
        return args;
    }

    private void raiseInit(Link link) {
        LinkInitArgs args = fill(new LinkInitArgs(), link);
        args.setInitiator(link.getInitiator());
        SingleAction<LinkInitArgs> action;
        synchronized (this) {
            action = onLinkInit;
        }
        try {
            if (action != null) {
                action.invoke(args);
            }
            for (int i = 0; i < streams.length; i++) {
                streams[i].raiseInit(args, i, i);
            }
        } catch (Exception e) {
            Log.error("Conference -> OnLinkInit", e);
        }
    }

    private void raiseUp(Link link) {
        link.setIsUp(true);
        LinkUpArgs args = fill(new LinkUpArgs(), link);
        args.setNegotiatedStreams(streams);
        SingleAction<LinkUpArgs> action;
        synchronized (this) {
            action = onLinkUp;
        }
        try {
            if (action != null) {
                action.invoke(args);
            }
            for (int i = 0; i < streams.length; i++) {
                streams[i].raiseUp(args, i, i);
            }
        } catch (Exception e) {
            Log.error("Conference -> OnLinkUp", e);
        }
    }

    private void raiseDown(Link link, Exception exception, boolean timedOut, boolean newOfferReceived) {
        link.setIsUp(false);
        LinkDownArgs args = fill(new LinkDownArgs(), link);
        args.setException(exception);
        args.setTimedOut(timedOut);
        args.setNewOfferReceived(newOfferReceived);
        SingleAction<LinkDownArgs> action;
        synchronized (this) {
            action = onLinkDown;
        }
        try {
            if (action != null) {
                action.invoke(args);
            }
            for (int i = 0; i < streams.length; i++) {
                streams[i].raiseDown(args, i, i);
            }
        } catch (Exception e) {
            Log.error("Conference -> OnLinkDown", e);
        }
    }

    private void sendOfferAnswer(Link link, boolean offer) {
        LinkOfferAnswerArgs args = fill(new LinkOfferAnswerArgs(), link);
        args.setOfferAnswer(new OfferAnswer(offer, describe()));
        SingleAction<LinkOfferAnswerArgs> action;
        synchronized (this) {
            action = onLinkOfferAnswer;
        }
        if (action == null) {
            Log.warn("No signalling attached; the offer/answer for " + link.getPeerId() + " goes nowhere.");
        } else {
            action.invoke(args);
        }
    }

    private synchronized void scheduleTimeout(final Link link) {
        if (timer == null) {
            timer = new Timer("icelink-conference", true);
        }
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!link.getIsUp() && removeLink(link)) {
                    raiseDown(link, new TimeoutException("Link to " + link.getPeerId() + " timed out."), true, false);
                }
            }
        }, Math.max(timeout, 1));
    }

    private synchronized boolean removeLink(Link link) {
        if (links.get(link.getPeerId()) == link) {
            links.remove(link.getPeerId());
            return true;
        }
        return false;
    }

    /** Starts a link to a peer as the offering side; false when one exists already. */
    public boolean link(String peerId, Object peerState) {
        Link link;
        synchronized (this) {
            if (links.containsKey(peerId)) {
                return false;
            }
            link = new Link(this, peerId, peerState, true);
            links.put(peerId, link);
        }
        raiseInit(link);
        scheduleTimeout(link);
        sendOfferAnswer(link, true);
        return true;
    }

    /** Handles an offer or answer a peer sent through the signalling layer. */
    public void receiveOfferAnswer(OfferAnswer offerAnswer, String peerId, Object peerState) {
        if (offerAnswer.getIsOffer()) {
            Link previous;
            Link link = new Link(this, peerId, peerState, false);
            synchronized (this) {
                previous = links.put(peerId, link);
            }
            // A link that was up goes down; one still waiting for its answer (both sides offered
            // at once) is replaced quietly.
            if (previous != null && previous.getIsUp()) {
                raiseDown(previous, new Exception("A new offer was received from " + peerId + "."), false, true);
            }
            raiseInit(link);
            sendOfferAnswer(link, false);
            raiseUp(link);
        } else {
            Link link = getLink(peerId);
            if (link != null && link.getInitiator() && !link.getIsUp()) {
                raiseUp(link);
            }
        }
    }

    /** Closes the link to a peer and raises OnLinkDown with the given reason. */
    public void unlink(String peerId, String reason) {
        Link link;
        synchronized (this) {
            link = links.remove(peerId);
        }
        if (link != null) {
            raiseDown(link, new Exception(reason), false, false);
        }
    }

    public void unlink(String peerId) {
        unlink(peerId, "Link to " + peerId + " was closed.");
    }

    public void unlinkAll() {
        for (String peerId : getPeerIds()) {
            unlink(peerId);
        }
    }

    /** Hands data-channel data for every link that is up to OnLinkRelayData; false when none is. */
    public boolean sendRelayData(String channelLabel, String dataString, byte[] dataBytes) {
        List<Link> up = new ArrayList<Link>();
        SingleAction<LinkRelayDataArgs> action;
        synchronized (this) {
            for (Link link : links.values()) {
                if (link.getIsUp()) {
                    up.add(link);
                }
            }
            action = onLinkRelayData;
        }
        if (action == null || up.isEmpty()) {
            return false;
        }
        for (Link link : up) {
            LinkRelayDataArgs args = fill(new LinkRelayDataArgs(), link);
            args.setChannelLabel(channelLabel);
            args.setDataString(dataString);
            args.setDataBytes(dataBytes);
            action.invoke(args);
        }
        return true;
    }

    /** Delivers data-channel data a peer sent to the streams of this conference. */
    public void receiveRelayData(String peerId, String channelLabel, String dataString, byte[] dataBytes) {
        Link link = getLink(peerId);
        if (link == null || !link.getIsUp()) {
            Log.warn("Dropping data from " + peerId + ": no link is up.");
            return;
        }
        for (Stream stream : streams) {
            stream.receiveRelayData(link, channelLabel, dataString, dataBytes);
        }
    }
}
