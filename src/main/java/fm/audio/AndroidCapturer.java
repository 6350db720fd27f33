/*
 * Captures microphone audio on Android as 16-bit PCM and hands it in chunks to a CaptureEvent
 * delegate. Class-wide static defaults seed each new instance's audio source and effect flags. The
 * caller sets the desired rate and channels, calls initialize with the delegate, and then calls
 * start. start works through a fallback list of formats, calling startInternal until one opens;
 * startInternal attaches optional echo, gain and noise effects, begins recording and spawns a
 * thread that reads until stopped. stop ends that loop, joins the thread and releases the effects
 * and the recorder.
 */
package fm.audio;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Build;

import java.util.Locale;

public class AndroidCapturer
{
	/**
	 * Class-wide defaults that the constructor copies into each new instance, so changing one
	 * affects only capturers built afterwards.
	 */
	private static int defaultAudioSource;
	private static boolean defaultUseAcousticEchoCanceler;
	private static boolean defaultUseAutomaticGainControl;
	private static boolean defaultUseNoiseSuppressor;
	static {
		// Below Honeycomb the plain MIC source is the default, and newer devices default to
		// VOICE_COMMUNICATION. Gain control and noise suppression default on, and echo
		// cancellation defaults off.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
		{
			defaultAudioSource = MediaRecorder.AudioSource.MIC;
		}
		else {
			defaultAudioSource = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
		}
		defaultUseAcousticEchoCanceler = false;
		defaultUseAutomaticGainControl = true;
		defaultUseNoiseSuppressor = true;
	}
	public static void setDefaultAudioSource(int value) {
		AndroidCapturer.defaultAudioSource = value;
	}
	public static void setDefaultUseAcousticEchoCanceler(boolean value) {
		AndroidCapturer.defaultUseAcousticEchoCanceler = value;
	}
	public static void setDefaultUseAutomaticGainControl(boolean value) {
		AndroidCapturer.defaultUseAutomaticGainControl = value;
	}
	public static void setDefaultUseNoiseSuppressor(boolean value) {
		AndroidCapturer.defaultUseNoiseSuppressor = value;
	}
	public static int getDefaultAudioSource() {
		return AndroidCapturer.defaultAudioSource;
	}
	public static boolean getDefaultUseAcousticEchoCanceler() {
		return AndroidCapturer.defaultUseAcousticEchoCanceler;
	}
	public static boolean getDefaultUseAutomaticGainControl() {
		return AndroidCapturer.defaultUseAutomaticGainControl;
	}
	public static boolean getDefaultUseNoiseSuppressor() {
		return AndroidCapturer.defaultUseNoiseSuppressor;
	}
	/**
	 * Per-instance settings seeded from the static defaults. startInternal reads them when it
	 * opens the recorder, so a change takes effect on the next start.
	 */
	private int audioSource;
	private boolean useAcousticEchoCanceler;
	private boolean useAutomaticGainControl;
	private boolean useNoiseSuppressor;

	/**
	 * Receives log messages and captured buffers. It is called without a null check in start, in
	 * startInternal and on the capture thread, so initialize must run first.
	 */
	private CaptureEvent delegate;
	/**
	 * Format actually opened; startInternal writes it only after recording begins, and it stays
	 * zero until a start succeeds.
	 */
	private int _clockRate;
	private int _channels;
	private int _deviceNumber;
	/**
	 * Requested format; start reads the rate and channel count only to order its fallback lists.
	 */
	private int _desiredClockRate;
	private int _desiredChannels;
	private int _desiredDeviceNumber;
	/**
	 * The flag is the capture thread's loop condition: stop clears it, and startInternal sets it
	 * just before starting a new thread.
	 */
	private Thread thread = null; private volatile boolean threadActive = true;
	private android.media.AudioRecord audioRecord = null;
	/**
	 * Effect instances attached to the recorder's audio session. Each stays null when disabled,
	 * unavailable or below Jelly Bean, and stop releases the ones that exist.
	 */
	private android.media.audiofx.AcousticEchoCanceler aec = null;
	private android.media.audiofx.AutomaticGainControl agc = null;
	private android.media.audiofx.NoiseSuppressor ns = null;

	/**
	 * Throws when a non-null context lacks RECORD_AUDIO permission; with a null context the check
	 * is skipped.
	 */
	public AndroidCapturer(Context context) throws Exception
	{
		if (context != null)
		{
			int permissionStatus = context.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO);
			if (permissionStatus != PackageManager.PERMISSION_GRANTED)
			{
				throw new Exception("Audio capture permission has not been granted. Please add android.permission.RECORD_AUDIO "
						+ "to your application manifest.");
			}
		}
		this.setAudioSource(AndroidCapturer.getDefaultAudioSource());
		this.setUseAcousticEchoCanceler(AndroidCapturer.getDefaultUseAcousticEchoCanceler());
		this.setUseAutomaticGainControl(AndroidCapturer.getDefaultUseAutomaticGainControl());
		this.setUseNoiseSuppressor(AndroidCapturer.getDefaultUseNoiseSuppressor());
	}

	public int getAudioSource() {
		return this.audioSource;
	}
	public void setAudioSource(int value) {
		this.audioSource = value;
	}

	public boolean getUseAcousticEchoCanceler() {
		return this.useAcousticEchoCanceler;
	}
	public void setUseAcousticEchoCanceler(boolean value) {
		this.useAcousticEchoCanceler = value;
	}

	public boolean getUseAutomaticGainControl() {
		return this.useAutomaticGainControl;
	}
	public void setUseAutomaticGainControl(boolean value) {
		this.useAutomaticGainControl = value;
	}

	public boolean getUseNoiseSuppressor() {
		return this.useNoiseSuppressor;
	}
	public void setUseNoiseSuppressor(boolean value) {
		this.useNoiseSuppressor = value;
	}

	public int getClockRate() { return _clockRate; }
	public int getChannels() { return _channels; }
	public int getDeviceNumber() { return _deviceNumber; }
	public int getDesiredClockRate() { return _desiredClockRate; }
	public int getDesiredChannels() { return _desiredChannels; }
	public int getDesiredDeviceNumber() { return _desiredDeviceNumber; }
	/**
	 * Names the two known sources; any other source value appears as its raw number in
	 * parentheses.
	 */
	public String getLabel() {
		String label;
		if (audioSource == MediaRecorder.AudioSource.MIC)
		{
			label = "Android Microphone (Mic)";
		}
		else if (audioSource == MediaRecorder.AudioSource.VOICE_COMMUNICATION)
		{
			label = "Android Microphone (Voice Communication)";
		}
		else
		{
			label = "Android Microphone (" + audioSource + ")";
		}
		return label;
	}
	/**
	 * A single entry, matching _deviceNumber being set to 0 on start.
	 */
	public String[] getDeviceNames() {
		return new String[] { this.getLabel() };
	}

	/**
	 * Must be called before start, because start, startInternal and the capture thread all call
	 * the delegate.
	 */
	public void initialize(CaptureEvent delegate) {
		this.delegate = delegate;
	}
	/**
	 * Releases nothing; the recorder and effects are freed only by stop.
	 */
	public void destroy() {
	}

	public void setDesiredClockRate(int value) { _desiredClockRate = value; }
	public void setDesiredChannels(int value) { _desiredChannels = value; }
	public void setDesiredDeviceNumber(int value) { _desiredDeviceNumber = value; }

	/**
	 * Tries each clock rate in order and, for each rate, each channel count. It returns true on
	 * the first configuration startInternal accepts and false once all have failed, logging each
	 * rejection as an error. Example: desired 16000 Hz mono tries 16000/1, 16000/2, 8000/1 and so
	 * on, for ten attempts at most.
	 */
	public boolean start()
	{
		int desiredClockRate = this.getDesiredClockRate();
		int desiredChannels = this.getDesiredChannels();
		int[] clockRates;
		if (desiredClockRate == 48000)
		{
			clockRates = new int[] { 48000, 32000, 16000, 8000, 44100 };
		}
		else if (desiredClockRate == 32000)
		{
			clockRates = new int[] { 32000, 16000, 8000, 48000, 44100 };
		}
		else if (desiredClockRate == 16000)
		{
			clockRates = new int[] { 16000, 8000, 32000, 48000, 44100 };
		}
		else if (desiredClockRate == 8000)
		{
			clockRates = new int[] { 8000, 16000, 32000, 48000, 44100 };
		}
		else if (desiredClockRate == 44100)
		{
			clockRates = new int[] { 44100, 48000, 32000, 16000, 8000 };
		}
		else
		{
			// An unlisted rate is tried first, followed by the standard ones; for example, 22050
			// gives 22050, 48000, 32000, 16000, 8000, 44100, for up to 18 attempts with three
			// channel counts.
			clockRates = new int[] { desiredClockRate, 48000, 32000, 16000, 8000, 44100 };
		}
		int[] channelCounts;
		if (desiredChannels == 2)
		{
			channelCounts = new int[] { 2, 1 };
		}
		else if (desiredChannels == 1)
		{
			channelCounts = new int[] { 1, 2 };
		}
		else
		{
			// Any other count is tried first, but startInternal opens stereo for every value
			// except 1, so 0 or 4 becomes a stereo attempt that is reported as 2 channels.
			channelCounts = new int[] { desiredChannels, 2, 1 };
		}
		for (int clockRate : clockRates)
		{
			for (int channels : channelCounts)
			{
				try
				{
					this.startInternal(clockRate, channels);
					// Logs the channel count actually recorded, which can differ from the value
					// attempted.
					delegate.onInfoMessageLogged(String.format(Locale.getDefault(), "Audio capture: %dHz, %d channels",
							clockRate, this.getChannels()));
					return true;
				}
				catch (Exception ex)
				{
					delegate.onErrorMessageLogged(String.format(Locale.getDefault(), "Audio capture format not supported: %dHz, %d channels",
							clockRate, channels));
				}
			}
		}
		return false;
	}

	/**
	 * Opens one recorder at the given rate and channel count and begins capture. Failure is
	 * signalled by an exception, not by returning false, so start's catch block is what moves on
	 * to the next configuration.
	 */
	private boolean startInternal(final int clockRate, final int channels) throws Exception
	{
		// Only 1 selects mono; every other value, including 0, selects stereo.
		int audioChannelConfiguration = (channels == 1)
				? android.media.AudioFormat.CHANNEL_IN_MONO
				: android.media.AudioFormat.CHANNEL_IN_STEREO;
		// Minimum buffer size for this format; it is also the lower bound for the capture chunk
		// size on the thread.
		final int bufferSizeInBytes = android.media.AudioRecord.getMinBufferSize(
				clockRate,
				audioChannelConfiguration,
				android.media.AudioFormat.ENCODING_PCM_16BIT);
		// A zero minimum is treated as an unsupported format and rejected with an exception.
		if (bufferSizeInBytes != 0)
		{
			// For any non-MIC source, a MIC recorder with the same format is first opened,
			// started, stopped and released. Any exception from it is swallowed, so this step
			// never decides whether the start succeeds.
			if (this.getAudioSource() != MediaRecorder.AudioSource.MIC)
			{
				try
				{
					android.media.AudioRecord tempRecord = new android.media.AudioRecord(
							MediaRecorder.AudioSource.MIC,
							clockRate,
							audioChannelConfiguration,
							android.media.AudioFormat.ENCODING_PCM_16BIT,
							bufferSizeInBytes);
					if (tempRecord.getState() == android.media.AudioRecord.STATE_INITIALIZED)
					{
						tempRecord.startRecording();
						tempRecord.stop();
						tempRecord.release();
					}
				}
				catch (Exception ex)
				{}
			}
			// The real recorder uses the configured source; STATE_INITIALIZED is the only check
			// that the format was accepted.
			this.audioRecord = new android.media.AudioRecord(
					this.getAudioSource(),
					clockRate,
					audioChannelConfiguration,
					android.media.AudioFormat.ENCODING_PCM_16BIT,
					bufferSizeInBytes);
			if (this.audioRecord.getState() == android.media.AudioRecord.STATE_INITIALIZED)
			{
				// Effects need API 16 or higher; on older versions recording starts without them.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
				{
					// Each effect sits in its own try block, so an exception from one is logged
					// and the rest are still tried. All three follow the same steps: create the
					// effect on the recorder's session ID, enable it if it is off, then re-read
					// its state to log whether the enable took.
					try
					{
						if (this.getUseAcousticEchoCanceler() && android.media.audiofx.AcousticEchoCanceler.isAvailable())
						{
							this.aec = android.media.audiofx.AcousticEchoCanceler.create(this.audioRecord.getAudioSessionId());
							if (this.aec != null)
							{
								if (!this.aec.getEnabled())
								{
									this.aec.setEnabled(true);
								}
								if (this.aec.getEnabled())
								{
									delegate.onInfoMessageLogged("Acoustic echo canceler is active.");
								}
								else
								{
									delegate.onWarnMessageLogged("Acoustic echo canceler was created, but could not be enabled.");
								}
							}
							else
							{
								delegate.onWarnMessageLogged("Acoustic echo canceler is available, but could not be created.");
							}
						}
						else
						{
							delegate.onInfoMessageLogged("Acoustic echo canceler is not available.");
						}
					}
					catch (Exception ex)
					{
						delegate.onErrorMessageLogged(String.format(Locale.getDefault(), "Acoustic echo canceler could not be enabled. %s",
								ex.getMessage()));
					}
					try
					{
						if (this.getUseAutomaticGainControl() && android.media.audiofx.AutomaticGainControl.isAvailable())
						{
							this.agc = android.media.audiofx.AutomaticGainControl.create(this.audioRecord.getAudioSessionId());
							if (this.agc != null)
							{
								if (!this.agc.getEnabled())
								{
									this.agc.setEnabled(true);
								}
								if (this.agc.getEnabled())
								{
									delegate.onInfoMessageLogged("Automatic gain control is active.");
								}
								else
								{
									delegate.onWarnMessageLogged("Automatic gain control was created, but could not be enabled.");
								}
							}
							else
							{
								delegate.onWarnMessageLogged("Automatic gain control is available, but could not be created.");
							}
						}
						else
						{
							delegate.onInfoMessageLogged("Automatic gain control is not available.");
						}
					}
					catch (Exception ex)
					{
						delegate.onErrorMessageLogged(String.format(Locale.getDefault(), "Automatic gain control could not be enabled. %s",
								ex.getMessage()));
					}
					try
					{
						if (this.getUseNoiseSuppressor() && android.media.audiofx.NoiseSuppressor.isAvailable())
						{
							this.ns = android.media.audiofx.NoiseSuppressor.create(this.audioRecord.getAudioSessionId());
							if (this.ns != null)
							{
								if (!this.ns.getEnabled())
								{
									this.ns.setEnabled(true);
								}
								if (this.ns.getEnabled())
								{
									delegate.onInfoMessageLogged("Noise suppressor is active.");
								}
								else
								{
									delegate.onWarnMessageLogged("Noise suppressor was created, but could not be enabled.");
								}
							}
							else
							{
								delegate.onWarnMessageLogged("Noise suppressor is available, but could not be created.");
							}
						}
						else
						{
							delegate.onInfoMessageLogged("Noise suppressor is not available.");
						}
					}
					catch (Exception ex)
					{
						delegate.onErrorMessageLogged(String.format(Locale.getDefault(), "Noise suppressor could not be enabled. %s",
								ex.getMessage()));
					}
				}
				// Recording starts before the thread exists and before the actual-format fields
				// are written.
				this.audioRecord.startRecording();
				// The format is recorded only here, after recording has started, so a failed
				// attempt leaves the values from any earlier start in place.
				_clockRate = clockRate;
				// Normalized to 1 or 2 to match the channel mask chosen above.
				_channels = (channels == 1) ? 1 : 2;
				// Always 0, because this capturer exposes a single device.
				_deviceNumber = 0;
				this.thread = new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						// On Android, lower numbers mean higher priority; the thread is moved to
						// -19 unless it already runs at that level.
						int nativePriority = android.os.Process.getThreadPriority(android.os.Process.myTid());
						if (nativePriority != -19)
						{
							android.os.Process.setThreadPriority(-19);
						}
						// 100 ms of 16-bit PCM audio
						int captureChunkSize = (int)(channels * clockRate * 0.1F * 2.0F);
						// Chunk bytes = channels × rate × 0.1 × 2; for example, 48000 Hz mono
						// gives 9600 and stereo gives 19200. When that falls below the recorder's
						// minimum, the minimum is used instead, which also covers a channel value
						// of 0, since that yields 0 bytes.
						if (captureChunkSize < bufferSizeInBytes)
						{
							captureChunkSize = bufferSizeInBytes;
						}
						delegate.onDebugMessageLogged(String.format(Locale.getDefault(), "Capturing audio in %d byte chunks.", captureChunkSize));
						// One array is allocated for the whole run and refilled by every read.
						byte[] captureBuffer = new byte[captureChunkSize];
						// The flag is checked between reads, so the loop exits once the read in
						// progress returns.
						while (threadActive)
						{
							// A zero or negative result, such as an AudioRecord error code, is
							// skipped without logging, and the loop reads again.
							int captureOctets = audioRecord.read(captureBuffer, 0, captureBuffer.length);
							if (captureOctets > 0)
							{
								try
								{
									// Wraps the filled prefix of the shared array (index 0, length
									// captureOctets) and passes it to the delegate. An exception
									// on this path is logged and the loop keeps reading.
									Buffer captureBufferObject = new Buffer();
									captureBufferObject.setData(captureBuffer);
									captureBufferObject.setIndex(0);
									captureBufferObject.setLength(captureOctets);
									delegate.onBufferCaptured(captureBufferObject);
								}
								catch (Exception conversionEx)
								{
									delegate.onErrorMessageLogged(String.format(Locale.getDefault(), "Could not resample/convert captured Android audio. %s",
											conversionEx.getMessage()));
								}
							}
						}
					}
				});
				// threadActive is volatile, so this thread sees stop() setting it false
				// promptly.
				this.threadActive = true;
				this.thread.start();
				return true;
			}
			else
			{
				// Thrown so that start logs this format and tries the next one.
				throw new Exception("Could not start audio capture using specified configuration.");
			}
		}
		else
		{
			throw new Exception("Audio capture min buffer size must be greater than 0.");
		}
	}

	/**
	 * Can be called even when start never succeeded, because each resource is null-checked first.
	 * Order matters: the loop flag is cleared and recording stopped before the join, then the
	 * effects are released, and the recorder goes last.
	 */
	public void stop()
	{
		// Cleared first so the capture loop ends after its current read.
		this.threadActive = false;
		// Only an initialized recorder is stopped, since AudioRecord.stop throws
		// IllegalStateException on an uninitialized one.
		if (this.audioRecord != null && this.audioRecord.getState() == android.media.AudioRecord.STATE_INITIALIZED)
		{
			this.audioRecord.stop();
		}
		// Skips the join when stop runs on the capture thread itself, since a thread joining
		// itself would wait forever.
		if (this.thread != null && this.thread != Thread.currentThread())
		{
			try
			{
				this.thread.join();
			}
			catch (InterruptedException ex)
			{
				// Restores the interrupt flag so callers can still see it; cleanup continues
				// without further waiting.
				Thread.currentThread().interrupt();
			}
		}
		// Each effect is released in its own try, so one failure does not stop the others or the
		// recorder from being released; exceptions are ignored.
		try
		{
			if (this.aec != null)
			{
				this.aec.release();
			}
		}
		catch (Exception ex)
		{}
		try
		{
			if (this.agc != null)
			{
				this.agc.release();
			}
		}
		catch (Exception ex)
		{}
		try
		{
			if (this.ns != null)
			{
				this.ns.release();
			}
		}
		catch (Exception ex)
		{}
		// The recorder is released after the thread has finished, or when stop itself runs on that
		// thread, so no read runs against a released recorder.
		if (this.audioRecord != null)
		{
			this.audioRecord.release();
		}
	}
}
