package de.fraunhofer.sit.watermarking.algorithmmanager;

import de.fraunhofer.sit.watermarking.algorithmmanager.exception.IOOperationException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

/**
 * Generic watermark message, either a text or raw bits.
 * 
 * Its bytes are laid out like those of a {@link WatermarkKey}: 3 header bytes, 1 type byte, an
 * 8-byte big-endian length in bits, then the payload. This is the block format of binary message
 * transfer files.
 */
public class WatermarkMessage implements Serializable {

    /**
     * BINARY_MESSAGE
     */
    public static final String BINARY_MESSAGE = "binary";

    /**
     * TEXT_MESSAGE
     */
    public static final String TEXT_MESSAGE = "text";

    /**
     * MESSAGE_LENGTH_HEADER_TYPE
     */
    public static final byte MESSAGE_LENGTH_HEADER_TYPE = (byte) 0x5C; // = '\\'

    /**
     * HEADER_IDENTIFIER
     */
    public static final byte HEADER_IDENTIFIER[] = { (byte) (0), (byte) (0), (byte) (128) };

    private static final long serialVersionUID = 2212418606683314275L;

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Header, length and payload; the payload always starts at offset 12.
     */
    private final byte[] message_bytes;

    /**
     * Only messages built from text have one; for binary messages {@link #toText()} decodes the
     * payload.
     */
    private final String message_text;

    private final String messageType;

    /**
     * Metadata a detector reported along with the message, keyed by name.
     */
    private final Map<String, String> metaData;

    /**
     * Constructs a text message without metadata.
     * 
     * @param message
     *            the text
     * @throws IOOperationException
     *             if the message could not be written
     */
    public WatermarkMessage(String message) throws IOOperationException {
        this(message, new TreeMap<String, String>());
    }

    /**
     * Constructs a text message. The text is stored as UTF-8, its length in bits.
     * 
     * @param message
     *            the text
     * @param metaData
     *            metadata of the message, see {@link #parseMetaData(String)}
     * @throws IOOperationException
     *             if the message could not be written
     */
    public WatermarkMessage(String message, Map<String, String> metaData)
            throws IOOperationException {
        if (message == null) {
            throw new IOOperationException("A watermark message can not be null.");
        }
        this.messageType = TEXT_MESSAGE;
        this.message_text = message;
        this.metaData = metaData;
        byte[] payload = message.getBytes(UTF_8);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.write(HEADER_IDENTIFIER);
            dos.write(MESSAGE_LENGTH_HEADER_TYPE);
            // For example, "abc" is stored with length 24.
            dos.writeLong(payload.length * 8L);
            dos.write(payload);
            dos.close();
        } catch (IOException e) {
            throw new IOOperationException("Could not store the message in bytes.", e);
        }
        this.message_bytes = bos.toByteArray();
    }

    /**
     * Constructs a binary message from its raw form: header, length in bits and payload, as read
     * from a binary message transfer file.
     * 
     * @param raw
     *            header and payload
     * @param metaData
     *            metadata of the message, see {@link #parseMetaData(String)}
     * @throws IOOperationException
     *             if raw does not start with a message header
     */
    public WatermarkMessage(byte[] raw, Map<String, String> metaData) throws IOOperationException {
        if (raw == null || raw.length < 12) {
            throw new IOOperationException("Error processing given message, probably wrong format.");
        }
        for (int i = 0; i < HEADER_IDENTIFIER.length; i++) {
            if (raw[i] != HEADER_IDENTIFIER[i]) {
                throw new IOOperationException("Wrong message format!");
            }
        }
        if (raw[3] != MESSAGE_LENGTH_HEADER_TYPE) {
            throw new IOOperationException("Wrong message format!");
        }
        this.messageType = BINARY_MESSAGE;
        this.message_text = null;
        this.metaData = metaData;
        this.message_bytes = Arrays.copyOf(raw, raw.length);
    }

    /**
     * Writes a byte as its 8 bits, most significant first, e.g. 5 gives "00000101".
     * 
     * @param b
     *            the byte
     * @return 8 characters '0' or '1'
     */
    public static String byte2bits(byte b) {
        StringBuilder bits = new StringBuilder(8);
        for (int i = 7; i >= 0; i--) {
            bits.append(((b >> i) & 1) == 1 ? '1' : '0');
        }
        return bits.toString();
    }

    /**
     * Parses metadata written by a detector as "name=value" entries separated by ';', e.g.
     * "offset=12;strength=0.5". An entry without '=' gets an empty value.
     * 
     * @param metaData
     *            the metadata text, may be null or empty
     * @return the entries keyed by name
     */
    public static Map<String, String> parseMetaData(String metaData) {
        Map<String, String> entries = new TreeMap<String, String>();
        if (metaData == null) {
            return entries;
        }
        for (String entry : metaData.split(";")) {
            entry = entry.trim();
            if (entry.length() == 0) {
                continue;
            }
            int separator = entry.indexOf('=');
            if (separator == -1) {
                entries.put(entry, "");
            } else {
                entries.put(entry.substring(0, separator).trim(),
                        entry.substring(separator + 1).trim());
            }
        }
        return entries;
    }

    /**
     * @return either "text" or "binary"
     */
    public String getMessageType() {
        return this.messageType;
    }

    /**
     * @return message as bytes with header and length
     */
    public byte[] toBytes() {
        return this.message_bytes;
    }

    /**
     * A binary message whose length is whole bytes is decoded as UTF-8; any other is given as its
     * bits, e.g. "101" for a 3-bit message.
     * 
     * @return message as text
     */
    public String toText() {
        if (this.message_text != null) {
            return this.message_text;
        }
        long bitLength = 0;
        try {
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(this.message_bytes));
            dis.skipBytes(4);
            bitLength = dis.readLong();
        } catch (IOException e) {
            return null;
        }
        // The payload may be shorter than the length says when the file it came from was cut.
        byte[] payload = Arrays.copyOfRange(this.message_bytes, 12, this.message_bytes.length);
        bitLength = Math.min(bitLength, payload.length * 8L);
        if (bitLength % 8 == 0) {
            return new String(payload, 0, (int) (bitLength / 8), UTF_8);
        }
        StringBuilder bits = new StringBuilder();
        for (byte b : payload) {
            bits.append(byte2bits(b));
        }
        return bits.substring(0, (int) bitLength);
    }

    /**
     * @return {@inheritDoc}
     */
    @Override
    public String toString() {
        return metaData == null || metaData.isEmpty() ? toText() : toText() + " " + metaData;
    }
}
