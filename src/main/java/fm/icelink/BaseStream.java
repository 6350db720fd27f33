/*
 * Holds a stream's settings (direction, type, protocol, RTP/RTCP multiplexing, DTLS offer) and its
 * link event handlers, and raises those events for package code. Each event keeps one SingleAction
 * field that the add and remove methods update through Delegate.combine and Delegate.remove. The
 * package-private raise methods either build a stream-specific argument object from link-level
 * arguments plus this stream, its index and its dynamic properties, or pass a ready-made argument
 * object straight through. An exception thrown by a handler goes to raiseUnhandledException first,
 * and only when that does not report it handled is it passed to AsyncException.asyncThrow.
 */
package fm.icelink;

import fm.ArrayExtensions;
import fm.AsyncException;
import fm.Delegate;
import fm.Dynamic;
import fm.SingleAction;

/**
 * Base class for streams. Raises the stream's link events.
 */
public abstract class BaseStream
    extends Dynamic
{
    /**
     * Combined link-down handler; null until a handler is added, and raiseDown does no work while
     * it is null.
     */
    private SingleAction<StreamLinkDownArgs> _onLinkDown;

        /**
         * Occurs when a stream is down (disconnected).
         * @param value The handler.
         * @return The handler.
         */
        public SingleAction<StreamLinkDownArgs> addOnLinkDown(SingleAction<StreamLinkDownArgs> value)
        {
            // Merges the new handler with any already attached; the argument is returned unchanged
            // so the caller can keep the reference for removeOnLinkDown.
            _onLinkDown = Delegate.combine(_onLinkDown, value);

            return value;
        }

        public void removeOnLinkDown(SingleAction<StreamLinkDownArgs> value)
        {
            // Detaches the given handler from the combined one, so pass the same reference that
            // addOnLinkDown received.
            _onLinkDown = Delegate.remove(_onLinkDown, value);
        }

        /**
         * Copies the link-level down details onto a new StreamLinkDownArgs for this stream and
         * invokes the handlers; index1 becomes the stream index.
         */
        void raiseDown(LinkDownArgs args, int index1, int index2)
            throws Exception
        {
            // Reading the field once into a local means the null check and the invoke use the same
            // handler even if add or remove reassign the field meanwhile.
            SingleAction<StreamLinkDownArgs> action = _onLinkDown;
            if (action != null)
            {
                try
                {
                    StreamLinkDownArgs downArgs =
                        new StreamLinkDownArgs();

                    downArgs.setStreamIndex(index1);
                    // The cast requires the concrete object to be a Stream; a ClassCastException
                    // here is caught below like a handler failure.
                    downArgs.setStream((Stream)this);
                    downArgs.setConference(args.getConference());
                    downArgs.setDeadStreamDetected(args.getDeadStreamDetected());
                    downArgs.setIsSwitchingRoles(args.getIsSwitchingRoles());
                    downArgs.setNewOfferReceived(args.getNewOfferReceived());
                    downArgs.setLink(args.getLink());
                    downArgs.setRelayFailureDetected(args.getRelayFailureDetected());
                    downArgs.setTimedOut(args.getTimedOut());
                    // The stream's own dynamic properties are carried to the handler, not any from
                    // the link-level arguments.
                    downArgs.setDynamicProperties(super.getDynamicProperties());
                    downArgs.setException(args.getException());
                    action.invoke(downArgs);
                }
                catch (Exception ex0)
                {
                    // A handler failure is first offered to OnUnhandledException; only if no
                    // handler there marks it handled is it passed to AsyncException.asyncThrow,
                    // labelled with this event's name.
                    if (!raiseUnhandledException(ex0))
                    {
                        AsyncException.asyncThrow(ex0, "Stream -> OnLinkDown");
                    }
                }
            }
        }

    private SingleAction<StreamLinkInitArgs> _onLinkInit;

        /**
         * Occurs when a stream is initializing (not connecting yet).
         * @param value The handler.
         * @return The handler.
         */
        public SingleAction<StreamLinkInitArgs> addOnLinkInit(SingleAction<StreamLinkInitArgs> value)
        {
            _onLinkInit = Delegate.combine(_onLinkInit, value);

            return value;
        }

        public void removeOnLinkInit(SingleAction<StreamLinkInitArgs> value)
        {
            _onLinkInit = Delegate.remove(_onLinkInit, value);
        }

        /**
         * Same pattern as raiseDown, but only conference, initiator and link are copied from the
         * link-level arguments.
         */
        void raiseInit(LinkInitArgs args, int index1, int index2)
            throws Exception
        {
            // Local snapshot of the handler, for the same reason as in raiseDown.
            SingleAction<StreamLinkInitArgs> action = _onLinkInit;
            if (action != null)
            {
                try
                {
                    StreamLinkInitArgs initArgs =
                        new StreamLinkInitArgs();

                    initArgs.setStreamIndex(index1);
                    initArgs.setStream((Stream)this);
                    initArgs.setConference(args.getConference());
                    initArgs.setInitiator(args.getInitiator());
                    initArgs.setLink(args.getLink());
                    initArgs.setDynamicProperties(super.getDynamicProperties());
                    action.invoke(initArgs);
                }
                catch (Exception ex0)
                {
                    if (!raiseUnhandledException(ex0))
                    {
                        AsyncException.asyncThrow(ex0, "Stream -> OnLinkInit");
                    }
                }
            }
        }

    private SingleAction<StreamLinkReceiveRTCPArgs> _onLinkReceiveRTCP;

        /**
         * Occurs when a RTCP packet is received from a stream.
         * @param value The handler.
         * @return The handler.
         */
        public SingleAction<StreamLinkReceiveRTCPArgs> addOnLinkReceiveRTCP(SingleAction<StreamLinkReceiveRTCPArgs> value)
        {
            _onLinkReceiveRTCP = Delegate.combine(_onLinkReceiveRTCP, value);

            return value;
        }

        public void removeOnLinkReceiveRTCP(SingleAction<StreamLinkReceiveRTCPArgs> value)
        {
            _onLinkReceiveRTCP = Delegate.remove(_onLinkReceiveRTCP, value);
        }

        /**
         * The caller builds the RTCP arguments; they reach the handlers unchanged, with the same
         * exception routing as the other events.
         */
        void raiseReceiveRTCP(StreamLinkReceiveRTCPArgs args)
            throws Exception
        {
            SingleAction<StreamLinkReceiveRTCPArgs> action = _onLinkReceiveRTCP;
            if (action != null)
            {
                try
                {
                    action.invoke(args);
                }
                catch (Exception ex0)
                {
                    if (!raiseUnhandledException(ex0))
                    {
                        AsyncException.asyncThrow(ex0, "Stream -> OnLinkReceiveRTCP");
                    }
                }
            }
        }

    private SingleAction<StreamLinkReceiveRTPArgs> _onLinkReceiveRTP;

        /**
         * Occurs when a RTP packet is received from a stream.
         * @param value The handler.
         * @return The handler.
         */
        public SingleAction<StreamLinkReceiveRTPArgs> addOnLinkReceiveRTP(SingleAction<StreamLinkReceiveRTPArgs> value)
        {
            _onLinkReceiveRTP = Delegate.combine(_onLinkReceiveRTP, value);

            return value;
        }

        public void removeOnLinkReceiveRTP(SingleAction<StreamLinkReceiveRTPArgs> value)
        {
            _onLinkReceiveRTP = Delegate.remove(_onLinkReceiveRTP, value);
        }

        /**
         * RTP arguments are passed through unchanged, as in raiseReceiveRTCP.
         */
        void raiseReceiveRTP(StreamLinkReceiveRTPArgs args)
            throws Exception
        {
            SingleAction<StreamLinkReceiveRTPArgs> action = _onLinkReceiveRTP;
            if (action != null)
            {
                try
                {
                    action.invoke(args);
                }
                catch (Exception ex0)
                {
                    if (!raiseUnhandledException(ex0))
                    {
                        AsyncException.asyncThrow(ex0, "Stream -> OnLinkReceiveRTP");
                    }
                }
            }
        }

    private SingleAction<StreamLinkReceiveSCTPArgs> _onLinkReceiveSCTP;

        /**
         * Occurs when a SCTP packet is received from a stream.
         * @param value The handler.
         * @return The handler.
         */
        public SingleAction<StreamLinkReceiveSCTPArgs> addOnLinkReceiveSCTP(SingleAction<StreamLinkReceiveSCTPArgs> value)
        {
            _onLinkReceiveSCTP = Delegate.combine(_onLinkReceiveSCTP, value);

            return value;
        }

        public void removeOnLinkReceiveSCTP(SingleAction<StreamLinkReceiveSCTPArgs> value)
        {
            _onLinkReceiveSCTP = Delegate.remove(_onLinkReceiveSCTP, value);
        }

        /**
         * SCTP arguments are passed through unchanged, as in raiseReceiveRTCP.
         */
        void raiseReceiveSCTP(StreamLinkReceiveSCTPArgs args)
            throws Exception
        {
            SingleAction<StreamLinkReceiveSCTPArgs> action = _onLinkReceiveSCTP;
            if (action != null)
            {
                try
                {
                    action.invoke(args);
                }
                catch (Exception ex0)
                {
                    if (!raiseUnhandledException(ex0))
                    {
                        AsyncException.asyncThrow(ex0, "Stream -> OnLinkReceiveSCTP");
                    }
                }
            }
        }

    private SingleAction<StreamLinkUpArgs> _onLinkUp;

        /**
         * Occurs when a stream is up (connected).
         * @param value The handler.
         * @return The handler.
         */
        public SingleAction<StreamLinkUpArgs> addOnLinkUp(SingleAction<StreamLinkUpArgs> value)
        {
            _onLinkUp = Delegate.combine(_onLinkUp, value);

            return value;
        }

        public void removeOnLinkUp(SingleAction<StreamLinkUpArgs> value)
        {
            _onLinkUp = Delegate.remove(_onLinkUp, value);
        }

        /**
         * Builds StreamLinkUpArgs for this stream, adding the full negotiated stream list and this
         * stream's own entry in it.
         */
        void raiseUp(LinkUpArgs args, int index1, int index2)
            throws Exception
        {
            SingleAction<StreamLinkUpArgs> action = _onLinkUp;
            if (action != null)
            {
                try
                {
                    // The negotiated list is read once and used both for the whole list and for
                    // picking this stream's entry.
                    Stream[] streams =
                        args.getNegotiatedStreams();
                    StreamLinkUpArgs upArgs =
                        new StreamLinkUpArgs();

                    upArgs.setStreamIndex(index1);
                    upArgs.setStream((Stream)this);
                    upArgs.setConference(args.getConference());
                    upArgs.setLink(args.getLink());
                    upArgs.setNegotiatedStreams(streams);
                    // index2 selects this stream's entry; with two negotiated streams, index2 1
                    // gives streams[1], while index2 2 or a null list gives null.
                    upArgs.setNegotiatedStream(
                        streams != null && index2 <
                        ArrayExtensions.getLength(streams) ?
                        streams[index2] : null);
                    upArgs.setDynamicProperties(super.getDynamicProperties());
                    action.invoke(upArgs);
                }
                catch (Exception ex0)
                {
                    if (!raiseUnhandledException(ex0))
                    {
                        AsyncException.asyncThrow(ex0, "Stream -> OnLinkUp");
                    }
                }
            }
        }

    /**
     * Handlers here receive exceptions thrown by the handlers of the other stream events.
     */
    private SingleAction<UnhandledExceptionArgs> _onUnhandledException;

        /**
         * Occurs when an unhandled exception occurs inside one of the
         * stream events.
         * @param value The handler.
         * @return The handler.
         */
        public SingleAction<UnhandledExceptionArgs> addOnUnhandledException(SingleAction<UnhandledExceptionArgs> value)
        {
            _onUnhandledException = Delegate.combine(_onUnhandledException, value);

            return value;
        }

        public void removeOnUnhandledException(SingleAction<UnhandledExceptionArgs> value)
        {
            _onUnhandledException = Delegate.remove(_onUnhandledException, value);
        }

        /**
         * Returns true only when a handler is attached and it set Handled on the arguments; with
         * no handler it returns false so the caller falls back to AsyncException.asyncThrow.
         */
        boolean raiseUnhandledException(Exception ex)
            throws Exception
        {
            SingleAction<UnhandledExceptionArgs> action = _onUnhandledException;
            if (action != null)
            {
                UnhandledExceptionArgs e =
                    new UnhandledExceptionArgs();

                e.setException(ex);

                try
                {
                    action.invoke(e);
                }
                catch (Exception ex0)
                {
                    // An exception from an unhandled-exception handler is not fed back into this
                    // method; it goes straight to AsyncException.asyncThrow.
                    AsyncException.asyncThrow(ex0, "Stream -> OnUnhandledException");
                }

                // Read even after a handler threw, so a Handled flag set before the throw still
                // counts.
                return e.getHandled();
            }

            return false;
        }

    /**
     * The constructor does not set this, so it stays null until setDirection is called.
     */
    private Direction _direction;

        /**
         * Gets or sets the stream's direction.
         * @return The stream's direction.
         */
        public Direction getDirection()
        {
            return _direction;
        }

        public void setDirection(Direction value)
        {
            _direction = value;
        }

    /**
     * Set by the constructor; the setter is package-private, so outside the package the type is
     * read-only.
     */
    private StreamType _type;

        /**
         * Gets the stream's type.
         * @return The stream's type.
         */
        public StreamType getType()
        {
            return _type;
        }

        void setType(StreamType value)
        {
            _type = value;
        }

    /**
     * Set by the constructor; like the type, it can only be changed from inside the package.
     */
    private StreamProtocol _protocol;

        /**
         * Gets the stream's protocol.
         * @return The stream's protocol.
         */
        public StreamProtocol getProtocol()
        {
            return _protocol;
        }

        void setProtocol(StreamProtocol value)
        {
            _protocol = value;
        }

    /**
     * False by default, since the constructor does not set it.
     */
    private boolean _multiplexRtpRtcp;

        /**
         * Gets or sets a value indicating whether RTP and RTCP should use multiplexing.
         * That is, both protocols will share the same port.
         * @return <c>true</c> if both protocols should use the same port;
         * otherwise, <c>false</c>.
         */
        public boolean getMultiplexRtpRtcp()
        {
            return _multiplexRtpRtcp;
        }

        public void setMultiplexRtpRtcp(boolean value)
        {
            _multiplexRtpRtcp = value;
        }

    /**
     * False by default, since the constructor does not set it.
     */
    private boolean _offerDtls;

        /**
         * Gets or sets a value indicating whether the stream offers DTLS.
         * @return <c>true</c> if the stream offers DTLS; otherwise,
         * <c>false</c>.
         */
        public boolean getOfferDtls()
        {
            return _offerDtls;
        }

        public void setOfferDtls(boolean value)
        {
            _offerDtls = value;
        }

    /**
     * Only type and protocol are fixed here; direction, multiplexing and the DTLS offer keep their
     * defaults until set.
     */
    public BaseStream(StreamType type, StreamProtocol protocol)
    {
        setType(type);
        setProtocol(protocol);
    }
}
