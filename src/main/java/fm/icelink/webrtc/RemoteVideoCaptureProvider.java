package fm.icelink.webrtc;

import fm.ArrayExtensions;
import fm.ArrayListExtensions;
import fm.ByteExtensions;
import fm.DateExtensions;
import fm.HashMapExtensions;
import fm.Holder;
import fm.IntegerExtensions;
import fm.Log;
import fm.MathAssistant;
import fm.SingleAction;
import fm.StringExtensions;
import fm.icelink.Link;
import fm.icelink.LinkReceiveRTCPArgs;
import fm.icelink.LinkReceiveRTPArgs;
import fm.icelink.RTCPPacket;
import fm.icelink.RTCPPliPacket;
import fm.icelink.RTPPacket;
import fm.icelink.Stream;
import fm.icelink.StreamType;

import java.util.ArrayList;
import java.util.HashMap;

class RemoteVideoCaptureProvider extends VideoCaptureProvider{

	/**
	 * Gets the last PLI timestamp.
	*/
	private static long _lastPLITimestamp;

	/**
	 * If true, bypasses the internal decoding mechanism.
	*/
	private boolean _bypassDecode;

	/**
	 * Gets the collection of video codecs.
	*/
	private VideoCodec[] _codecs;

	/**
	 * Gets a value indicating whether PLI messages will not be sent when
	 * an errored RTP packet is detected.
	*/
	private boolean _disablePLI;

	/**
	 * Gets the link from which to receive packets.
	*/
	private Link _link;

	private Stream _negotiatedStream;

	/**
	 * Gets the video render provider.
	*/
	private RemoteVideoRenderProvider _renderProvider;

	/**
	 * Gets the video stream.
	*/
	private VideoStream _stream;

	/**
	 * Gets the RTP stream index.
	*/
	private int _streamIndex;

	private int __dropPacketProbability = 0;

	private int __delayPacketProbability = 0;

	private int __delayPacketMaximum = 0;

	private HashMap<String, VideoCodec> _codecHash;

	private HashMap<String, RemoteCaptureJitterBuffer> _jitterBufferHash;

	private ArrayList<RemoteCaptureDelayedReceiveArgs> _delayedReceives;

	private int _lastSequenceNumber;

	private int _redPayloadType;

	private int _fecPayloadType;

	private FecReceiver _fecReceiver;

	private SingleAction<LinkReceiveRTPArgs> _onLinkReceiveRTPEvent;

	private SingleAction<LinkReceiveRTCPArgs> _onLinkReceiveRTCPEvent;

	/**
	 * Creates a remote video-capture provider.
	 * @param link The link.
	 * @param negotiatedStream The negotiated stream.
	 * @param stream The stream.
	 * @param streamIndex The stream index.
	 * @param codecs The codecs.
	 * @param renderChannel The video render provider.
	 * @param jitterBufferMinDelay The jitter buffer minimum delay.
	 * @param jitterBufferMaxDelay The jitter buffer maximum delay.
	*/
	public RemoteVideoCaptureProvider(final Link link, final Stream negotiatedStream, final VideoStream stream, final int streamIndex, final VideoCodec[] codecs, final RemoteVideoRenderProvider renderChannel, final int jitterBufferMinDelay, final int jitterBufferMaxDelay) throws Exception{
		_codecHash = new HashMap<String, VideoCodec>();
		_jitterBufferHash = new HashMap<String, RemoteCaptureJitterBuffer>();
		_delayedReceives = new ArrayList<RemoteCaptureDelayedReceiveArgs>();
		_lastSequenceNumber = -1;
		// The anonymous handlers below call back through this reference to reach the instance.
		final RemoteVideoCaptureProvider self = this;

		this.setLink(link);
		this.setNegotiatedStream(negotiatedStream);
		this.setStream(stream);
		this.setStreamIndex(streamIndex);
		this.setCodecs(codecs);
		this.setRenderProvider(renderChannel);

		for(VideoCodec codec : codecs){
			// The codec and jitter buffer maps use the same key, so a packet's payload type finds
			// both. If two codecs share a payload type, the later one replaces the earlier one.
			HashMapExtensions.getItem(_codecHash).put(IntegerExtensions.toString(Integer.valueOf(codec.getPayloadType())), codec);
			HashMapExtensions.getItem(_jitterBufferHash).put(IntegerExtensions.toString(Integer.valueOf(codec.getPayloadType())), new RemoteCaptureJitterBuffer("video", codec.getClockRate(), jitterBufferMinDelay, jitterBufferMaxDelay));

			// This compares encoding names without regard to case and allows null. If no codec
			// matches, the RED and FEC payload types keep their default of zero.
			if(StringExtensions.toLower(codec.getEncodingName()) == null ? StringExtensions.toLower(VideoStream.getRedEncodingName()) == null : StringExtensions.toLower(codec.getEncodingName()).equals(StringExtensions.toLower(VideoStream.getRedEncodingName()))){
				_redPayloadType = codec.getPayloadType();
			}
			if(StringExtensions.toLower(codec.getEncodingName()) == null ? StringExtensions.toLower(VideoStream.getUlpFecEncodingName()) == null : StringExtensions.toLower(codec.getEncodingName()).equals(StringExtensions.toLower(VideoStream.getUlpFecEncodingName()))){
				_fecPayloadType = codec.getPayloadType();
			}
		}

		// Exceptions thrown from these callbacks are swallowed so they do not reach the FEC
		// receiver or the link.
		_fecReceiver = new FecReceiver(new SingleAction<FecRawPacket>(){
			public void invoke(final FecRawPacket rawPacket){
				try{
					self.fecReceiverCallback(rawPacket);
				} catch(Exception ex){
				}
			}
		});

		_onLinkReceiveRTPEvent = new SingleAction<LinkReceiveRTPArgs>(){
			public void invoke(final LinkReceiveRTPArgs args){
				try{
					self.onLinkReceiveRTP(args);
				} catch(Exception ex){
				}
			}
		};

		_onLinkReceiveRTCPEvent = new SingleAction<LinkReceiveRTCPArgs>(){
			public void invoke(final LinkReceiveRTCPArgs args){
				try{
					self.onLinkReceiveRTCP(args);
				} catch(Exception ex){
				}
			}
		};
	}

	private void fecReceiverCallback(final FecRawPacket rawPacket) throws Exception{
		RTPPacket packet;

		// Packets from the FEC receiver that cannot be parsed are dropped. Parsed ones go directly
		// to decoding and are not checked again against the sequence number.
		packet = RTPPacket.parseBytes(rawPacket.getData(), rawPacket.getLength());
		if (packet != null){
			receivePacket(packet);
		}
	}

	private void onLinkReceiveRTCP(final LinkReceiveRTCPArgs args){
		try{

			if(args.getStream().getType() == null ? StreamType.Video == null : args.getStream().getType().equals(StreamType.Video)){
				// RTCP goes to the codecs only while the provider is not muted. The render
				// provider receives it in every case.
				if(!super.getIsMuted()){
					VideoCodec[] codecs = getCodecs();
					for(VideoCodec codec : codecs){
						codec.processRTCP(args.getPackets());
					}
				}
				if(getRenderProvider() != null){
					getRenderProvider().enqueueRtcpPackets(args.getPackets());
				}
			}

		} catch(Exception ex){
			// Errors are logged and not rethrown, so a bad RTCP batch does not stop the link from
			// dispatching.
			Log.error("Could not capture remote video RTCP frame.", ex);
		}
	}

	private void onLinkReceiveRTP(final LinkReceiveRTPArgs args) throws Exception{
		// The zero check comes first so shouldDropPacket is never called when dropping is switched
		// off.
		if (getDropPacketProbability() == 0 || !super.shouldDropPacket(getDropPacketProbability())){
			long now = DateExtensions.getTicks(DateExtensions.getUtcNow());

			if (getDelayPacketProbability() != 0 && super.shouldDelayPacket(getDelayPacketProbability())){
				// The packet delay is in milliseconds and is turned into ticks by multiplying by
				// 10,000. For example, a 250 ms delay gives now + 2,500,000 ticks.
				RemoteCaptureDelayedReceiveArgs delayedArgs = new RemoteCaptureDelayedReceiveArgs(args, now + super.getPacketDelay(getDelayPacketMaximum()) * 10000);
				_delayedReceives.add(delayedArgs);
			}
			else{
				receive(args);
			}

			// Delayed packets are only released when a later packet arrives. If no more packets
			// come in, they stay queued.
			for (int index = 0; index < ArrayListExtensions.getCount(_delayedReceives); index++){
				RemoteCaptureDelayedReceiveArgs delayedArgs = ArrayListExtensions.getItem(_delayedReceives).get(index);
				if (delayedArgs.isReady(now)){
					// After removing an item, the index is stepped back so the item that moved
					// into this slot is still checked.
					ArrayListExtensions.removeAt(_delayedReceives, index);
					index--;
					receive(delayedArgs.getReceiveArgs());
				}
			}
		}
	}

	private void processPacket(final RTPPacket packet) throws Exception{
		// Any positive gap in sequence numbers asks the sender for a key frame, subject to the PLI
		// throttle.
		if (updateSequenceNumber(packet) > 0){
			if (!getDisablePLI()){
				sendPLI(packet.getSynchronizationSource(), "Packet sequence violated.");
			}
		}

		// RED packets do not go straight to a codec. They are handed to the FEC receiver, which
		// passes the packets it unwraps or recovers back through fecReceiverCallback.
		if (packet.getPayloadType() == _redPayloadType){
			try {
				byte[] bytes = packet.getBytes();
				if (!_fecReceiver.addReceivedRedPacket(RTPPacket.getHeaderLength(), packet.getSequenceNumber(), bytes, ArrayExtensions.getLength(bytes), _fecPayloadType)){
					Log.warn("Could not add received RED packet for video stream.");
				}
				else{
					if (!_fecReceiver.processReceivedFec()){
						Log.warn("Could not process received FEC for video stream.");
					}
				}
			}
			catch (Exception ex){
				Log.error("An exception occurred while processing a RED packet.", ex);
			}
		}
		else{
			receivePacket(packet);
		}
	}

	private void receive(final LinkReceiveRTPArgs args) throws Exception{
		try{

			Stream stream = args.getStream();

			// Packets are used only while the provider is not muted, and only for video on this
			// provider's stream index. Everything else is ignored.
			if(!super.getIsMuted() && (stream.getType() == null ? StreamType.Video == null : stream.getType().equals(StreamType.Video)) && args.getStreamIndex() == getStreamIndex()){

				Holder<RemoteCaptureJitterBuffer> jitterBufferHolder = new Holder<RemoteCaptureJitterBuffer>(null);
				// The key must match the one built in the constructor, which is the payload type
				// as a decimal string. Payload types with no entry skip the jitter buffer.
				boolean hasJitterBuffer = HashMapExtensions.tryGetValue(_jitterBufferHash, ByteExtensions.toString(Byte.valueOf(args.getPacket().getPayloadType())), jitterBufferHolder);
				RemoteCaptureJitterBuffer jitterBuffer = jitterBufferHolder.getValue();

				// Handle with the jitter buffer if available.
				if(hasJitterBuffer){

					// Add all received packets to the jitter buffer.
					if(!jitterBuffer.push(args.getPacket())){
						Log.debug("Discarding late video packet.");
					}

					// Pull ready packets, if available.
					RTPPacket[] packets = jitterBuffer.pull();
					for(RTPPacket deliverPacket : packets){
						processPacket(deliverPacket);
					}

				}
				// If there is no jitter buffer available, just handle it.
				else{

					processPacket(args.getPacket());

				}
			}

		}
		catch (Exception ex){
			// Errors while capturing a frame are logged here, so a failure in one packet does not
			// end reception.
			Log.error("Could not capture remote video frame.", ex);
		}
	}

	private void receivePacket(final RTPPacket packet) throws Exception{
		Holder<VideoCodec> codecHolder = new Holder<VideoCodec>(null);
		boolean hasPayloadTypeKey = HashMapExtensions.tryGetValue(_codecHash, ByteExtensions.toString(Byte.valueOf(packet.getPayloadType())), codecHolder);
		VideoCodec codec = codecHolder.getValue();

		if(hasPayloadTypeKey){
			byte[] encodedFrame = codec.depacketize(packet);
			if(encodedFrame != null){

				if(getBypassDecode()){
					VideoPlane rawPlane = new VideoPlane(encodedFrame);
					// In bypass mode, the encoded bytes are raised as a single plane with zero
					// width and height, and no key-frame check is made.
					super.raiseFrame(new VideoBuffer(0, 0, rawPlane));
				}
				else{
					VideoBuffer videoBuffer = codec.decodeInternal(encodedFrame);
					if(videoBuffer != null){
						// Earlier buffers returned by the decoder are raised before the current
						// frame, so frames keep their order.
						if(videoBuffer.getPreviousBuffers() != null){
							for(VideoBuffer previousBuffer : videoBuffer.getPreviousBuffers()){
								super.raiseFrame(previousBuffer);
							}
						}
						super.raiseFrame(videoBuffer);
					}

					// This check runs whether or not the decode produced a frame.
					if (codec.decoderNeedsKeyFrame()){
						sendPLI(packet.getSynchronizationSource(), "Decoder needs keyframe.");
					}
				}
			}
		}
	}

	private void setCodecs(final VideoCodec[] value){
		_codecs = value;
	}

	private void setLink(final Link value){
		_link = value;
	}

	private void setNegotiatedStream(final Stream value){
		_negotiatedStream = value;
	}

	private void setRenderProvider(final RemoteVideoRenderProvider value){
		_renderProvider = value;
	}

	private void setStream(final VideoStream value){
		_stream = value;
	}

	private void setStreamIndex(final int value){
		_streamIndex = value;
	}

	/**
	 * The delta minus one is the count of missing packets, so consecutive numbers give 0. While
	 * _lastSequenceNumber is still -1, the result is always 0.
	 */
	private int updateSequenceNumber(final RTPPacket packet){
		int errors = 0;

		if (_lastSequenceNumber > -1){
			int missing = RTPPacket.getSequenceNumberDelta(packet.getSequenceNumber(), _lastSequenceNumber) - 1;
			errors = missing;
		}
		_lastSequenceNumber = packet.getSequenceNumber();

		return errors;
	}

	/**
	 * Destroys the video capture provider.
	*/
	@Override
	public void destroy(){

		// Destroying decoder.
		VideoCodec[] codecs = getCodecs();
		for (VideoCodec codec : codecs){
			Log.infoFormat("Destroying video decoder: {0}", new String[]{codec.getKey()});
			// Each decoder is destroyed in its own try block, so one failure does not stop the
			// others from being destroyed.
			try{
				codec.destroyInternal();
			}
			catch (Exception ex){
				Log.error(StringExtensions.format("Could not destroy video decoder: {0}", codec.getKey()), ex);
			}
		}

	}

	/**
	 * Gets whether to bypass the decode mechanism.
	*/
	public boolean getBypassDecode(){
		return _bypassDecode;
	}

	/**
	 * Gets the collection of video codecs.
	*/
	public VideoCodec[] getCodecs(){
		return _codecs;
	}

	/**
	 * Gets the maximum delay, in milliseconds, applied to delayed packets.
	*/
	public int getDelayPacketMaximum(){
		return __delayPacketMaximum;
	}

	/**
	 * Gets the percent probability that incoming packets are delayed.
	*/
	public int getDelayPacketProbability(){
		return __delayPacketProbability;
	}

	/**
	 * Gets an array of string containing device names.
	*/
	@Override
	public String[] getDeviceNames(){
		// The only device name is the remote peer id. When there is no link, the array is empty.
		return getLink() == null ? new String[0] : new String[]{getLink().getPeerId()};
	}

	/**
	 * Gets a value indicating whether PLI messages will not be sent when
	 * an errored RTP packet is detected.
	*/
	public boolean getDisablePLI(){
		return _disablePLI;
	}

	/**
	 * Gets the percent probability that incoming packets are dropped.
	*/
	public int getDropPacketProbability(){
		return __dropPacketProbability;
	}

	/**
	 * Gets the front-facing camera device number. See the "DeviceNames" property.
	*/
	@Override
	public int getFrontDeviceNumber(){
		return 0;
	}

	/**
	 * Gets the label of the video capture provider.
	*/
	@Override
	public String getLabel(){
		ArrayList<String> encodingNames = new ArrayList<String>();
		VideoCodec[] codecs = getCodecs();
		for (VideoCodec codec : codecs){
			encodingNames.add(codec.getEncodingName());
		}
		// The label lists the codec encoding names in array order, for example "Remote Video
		// Capture (VP8, red, ulpfec)".
		return StringExtensions.format("Remote Video Capture ({0})", StringExtensions.join(", ", encodingNames.toArray(new String[0])));
	}

	/**
	 * Gets the link from which to receive packets.
	*/
	public Link getLink(){
		return _link;
	}

	public Stream getNegotiatedStream(){
		return _negotiatedStream;
	}

	/**
	 * Gets the video preview control.
	*/
	@Override
	public Object getPreviewControl(){
		return null;
	}

	/**
	 * Gets the rear-facing camera device number. See the "DeviceNames" property.
	*/
	@Override
	public int getRearDeviceNumber(){
		return 0;
	}

	/**
	 * Gets the video render provider.
	*/
	public RemoteVideoRenderProvider getRenderProvider(){
		return _renderProvider;
	}

	/**
	 * Gets the video stream.
	*/
	public VideoStream getStream(){
		return _stream;
	}

	/**
	 * Gets the RTP stream index.
	*/
	public int getStreamIndex(){
		return _streamIndex;
	}

	/**
	 * Initialize the capture provider.
	*/
	@Override
	public void initialize(VideoCaptureInitializeArgs args){

	}

	void sendPLI(final long mediaSourceSynchronizationSource, final String reason) throws Exception{
		long now = DateExtensions.getTicks(DateExtensions.getUtcNow());
		long sendDiffTicks = now - _lastPLITimestamp;

		// Only send PLI if it hasn't been sent for a certain amount of time.
		if (_lastPLITimestamp == -1 || sendDiffTicks > 1000 * 10000){
			Log.infoFormat("Sending PLI for video stream. {0}", new String[]{reason});
			RTCPPliPacket pli = new RTCPPliPacket();
			pli.setMediaSourceSynchronizationSource(mediaSourceSynchronizationSource);
			getLink().sendRTCP(getStream(), new RTCPPacket[]{pli});
			_lastPLITimestamp = now;
		}
	}

	/**
	 * If true, bypasses the internal decoding mechanism.
	*/
	public void setBypassDecode(final boolean value){
		_bypassDecode = value;
	}

	/**
	 * Sets the maximum delay, in milliseconds, applied to delayed packets.
	*/
	public void setDelayPacketMaximum(final int value){
		// Negative values become 0. There is no upper limit.
		__delayPacketMaximum = MathAssistant.max(value, 0);
	}

	/**
	 * Sets the percent probability that incoming packets are delayed.
	*/
	public void setDelayPacketProbability(final int value){
		// The value is clamped to 0..100. For example, 150 becomes 100 and -5 becomes 0.
		__delayPacketProbability = MathAssistant.max(MathAssistant.min(value, 100), 0);
	}

	/**
	 * Sets a value indicating whether PLI messages will not be sent when
	 * an errored RTP packet is detected.
	*/
	public void setDisablePLI(final boolean value){
		_disablePLI = value;
	}

	/**
	 * Sets the percent probability that incoming packets are dropped.
	*/
	public void setDropPacketProbability(final int value){
		__dropPacketProbability = MathAssistant.max(MathAssistant.min(value, 100), 0);
	}

	/**
	 * Starts video capture.
	*/
	@Override
	public boolean start(){
		// Removing the handlers before adding them means calling start twice does not register
		// them twice.
		getLink().removeOnReceiveRTP(_onLinkReceiveRTPEvent);
		getLink().removeOnReceiveRTCP(_onLinkReceiveRTCPEvent);
		getLink().addOnReceiveRTP(_onLinkReceiveRTPEvent);
		getLink().addOnReceiveRTCP(_onLinkReceiveRTCPEvent);
		return true;
	}

	/**
	 * Stops video capture.
	*/
	@Override
	public void stop(){
		// Stopping only detaches the handlers. Jitter buffers, delayed packets and codecs are
		// kept, and codecs are released in destroy.
		getLink().removeOnReceiveRTP(_onLinkReceiveRTPEvent);
		getLink().removeOnReceiveRTCP(_onLinkReceiveRTCPEvent);
	}

	static{
		// -1 marks "no PLI sent yet"; sendPLI checks for it so the first PLI is not held back by
		// the throttle.
		_lastPLITimestamp = -1;
	}
}
