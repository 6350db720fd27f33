package org.jivesoftware.smack.compression.jzlib;

import com.jcraft.jzlib.DeflaterOutputStream;
import com.jcraft.jzlib.InflaterInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.compression.XMPPInputOutputStream;

/**
 * The JzlibInputOuputStream is a simple Smack compression handler that compresses and decompresses
 * streams using the Jzlib library, provided by JCraft (http://www.jcraft.com/jzlib/). Unlike
 * java.util.zip, Jzlib provides facilities to use different flush methods.
 */
public class JzlibInputOutputStream extends XMPPInputOutputStream {

	static {
		// Registering an instance when the class loads makes this handler known to
		// SmackConfiguration as soon as the class is initialized, with no other setup call needed.
		SmackConfiguration.addCompressionHandler(new JzlibInputOutputStream());
	}

	/**
	 * Creates a new JzlibInputOutputStream instance.
	 */
	public JzlibInputOutputStream() {
		// The name passed here is the compression method name this handler answers to.
		super("zlib");
	}

	/**
	 * Returns true, because the Jzlib lib is available and can be used for stream
	 * compression and decompression.
	 *
	 * @return true, because the Jzlib compression is always supported.
	 */
	@Override
	public boolean isSupported() {
		return true;
	}

	/**
	 * Returns a new InputStream instance that decompresses input from another InputStream.
	 *
	 * @param inputStream the InputStream that works in compressed stream mode.
	 * @return the decompressed stream result.
	 * @throws IOException if an Error occurs creating the InflaterInputStream
	 */
	@Override
	public InputStream getInputStream(InputStream inputStream) throws IOException {
		return new InflaterInputStream(inputStream);
	}

	/**
	 * Returns a new OutputStream instance that compresses output to another OutputStream.
	 *
	 * @param outputStream the OutputStream that will be written to using compressed mode.
	 * @return the new DeflaterOutputStream instance for the stream.
	 * @throws IOException if an Error occurs creating the DeflaterOutputStream.
	 */
	@Override
	public OutputStream getOutputStream(OutputStream outputStream) throws IOException {
		DeflaterOutputStream dos = new DeflaterOutputStream(outputStream);
		// Sync flush is turned on only for SYNC_FLUSH, so every flush pushes pending compressed
		// data out to the peer instead of holding it in the deflater; any other flush method
		// leaves the default behaviour.
		if (flushMethod == FlushMethod.SYNC_FLUSH) {
			dos.setSyncFlush(true);
		}
		return dos;
	}

}
