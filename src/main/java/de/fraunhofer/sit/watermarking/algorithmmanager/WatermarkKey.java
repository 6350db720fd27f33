package de.fraunhofer.sit.watermarking.algorithmmanager;

import de.fraunhofer.sit.watermarking.algorithmmanager.exception.IOOperationException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;

/**
 * Generic Key object.
 */
public class WatermarkKey implements Serializable {

    /**
     * BINARY_KEY
     */
    public static final String BINARY_KEY = "binary";

    /**
     * TEXT_KEY
     */
    public static final String TEXT_KEY = "text";

    /**
     * HEX_INPUT_KEY
     */
    public static final String HEX_INPUT_KEY = "hexInput";
    /**
     * KEY_LENGTH_HEADER_TYPE
     */
    public static final byte KEY_LENGTH_HEADER_TYPE = (byte) 'Y'; // = 89

    /**
     * HEADER_IDENTIFIER
     */
    public static final byte HEADER_IDENTIFIER[] = { (byte) (0), (byte) (0), (byte) (128) };

    /**
     * Layout of key_bytes: 3 header bytes, 1 type byte, an 8-byte big-endian length, then the
     * payload; the payload therefore always starts at offset 12.
     */
    private static final long serialVersionUID = -5570479854404340346L;

    /**
     * The text constructor writes the UTF-8 byte length multiplied by 8 into the length field (as
     * bits), while the binary and hex constructors write the bit length of the payload.
     */
    private byte[] key_bytes;

    private StringBuilder key_message;
    private String keyType;

    /**
     * Standard Constructor, need to set message and keyType by hand.
     */
    protected WatermarkKey() {
        keyType = null;
        key_message = null;
    }

    /**
     * Constructor for an WatermarkKey.
     * 
     * @param key
     *            string
     * @param keyType
     *            either "binary", "hexInput" or "text"
     * @throws de.fraunhofer.sit.watermarking.algorithmmanager.exception.IOOperationException
     *             if the key could not be written
     */
    public WatermarkKey(String key, String keyType) throws IOOperationException {
        if (TEXT_KEY.equals(keyType)) {
            this.keyType = TEXT_KEY;
            this.key_message = new StringBuilder(key);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            try {
                dos.write(HEADER_IDENTIFIER);
                dos.write(KEY_LENGTH_HEADER_TYPE);

                // For example, "abc" is stored with length 24. The text is stored as UTF-8
                // bytes.
                byte[] keyText = key.getBytes("UTF-8");
                dos.writeLong(keyText.length * 8L);
                dos.write(keyText);
                this.key_bytes = bos.toByteArray();
            } catch (IOException e) {
                this.key_bytes = null;
            }
        } else if (BINARY_KEY.equals(keyType)) {
            this.keyType = BINARY_KEY;
            // This array is used only to size the loop below and is overwritten afterwards. Its
            // length includes 12 extra for the header, which the loop below leaves out.
            this.key_bytes = new byte[(int) Math.ceil(key.length() / 8.0) + 12];
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            try {
                dos.write(HEADER_IDENTIFIER);
                dos.write(KEY_LENGTH_HEADER_TYPE);

                dos.writeLong(key.length());
                for (int i = 0; i < this.key_bytes.length - 12; i++) {
                    byte buffer = (byte) 0;
                    for (int j = 0; j < 8; j++) {

                        // Bits are packed MSB-first, so "10000001" becomes 0x81; positions past
                        // the end of the key are filled with 0.
                        int arrayPos = i * 8 + 7 - j;
                        if (arrayPos >= key.length()) {
                            buffer |= 0 << j;
                        } else if (key.charAt(arrayPos) == '0') {
                            buffer |= 0 << j;
                        } else if (key.charAt(arrayPos) == '1') {
                            buffer |= 1 << j;
                        } else {
                            // A character other than '0' or '1' leaves its bit as 0.
                            continue;
                        }

                    }
                    dos.write(buffer);
                }
                this.key_bytes = bos.toByteArray();
                dos.close();
                bos.close();
            } catch (IOException e) {
                throw new IOOperationException("Could not store the Key in bytes.", e);

            }

        } else if (HEX_INPUT_KEY.equals(keyType)) {
            this.keyType = BINARY_KEY;
            this.key_bytes = new byte[(int) Math.ceil(key.length() / 2.0) + 12];
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            try {
                dos.write(HEADER_IDENTIFIER);
                dos.write(KEY_LENGTH_HEADER_TYPE);
                // The recorded length is the number of payload bits, including any leading
                // padding.
                dos.writeLong((this.key_bytes.length - 12) * 8L);

                // An odd-length input gets a leading 0, so "abc" is parsed as 0x0a 0xbc.
                if (key.length() % 2 == 1) {
                    key = "0" + key;
                }

                for (int i = 0; i < this.key_bytes.length - 12; i++) {
                    byte buffer = (byte) 0;
                    // A non-hex character throws NumberFormatException, which is not wrapped.
                    buffer = (byte) Integer.parseInt(key.substring(2 * i, 2 * i + 2), 16);
                    dos.write(buffer);
                }
                this.key_bytes = bos.toByteArray();
                dos.close();
                bos.close();
            } catch (IOException e) {
                throw new IOOperationException("Could not store the Key in bytes.", e);

            }

        }
    }

    /**
     * Constructor for an WatermarkKey.
     * 
     * This Constructor checks if the given input conforms a key underlying the
     * expected structure.
     * 
     * @param tmpKey_bytes
     *            byte array with key header and message.
     * @throws de.fraunhofer.sit.watermarking.algorithmmanager.exception.IOOperationException
     *             if keys structure differs from expected.
     */
    public WatermarkKey(byte tmpKey_bytes[]) throws IOOperationException {
        // Anything shorter than the 12-byte header is rejected.
        if (tmpKey_bytes.length < 12) {
            for (int i = 0; i < tmpKey_bytes.length; i++)
                System.err.print(tmpKey_bytes[i] + " ");
            throw new IOOperationException("Error processing given Key, probably wrong format.");
        }
        boolean binaryKey = true;
        for (int i = 0; i < 3; i++) {
            if (HEADER_IDENTIFIER[i] != tmpKey_bytes[i]) {
                binaryKey = false;
            }
        }
        if (tmpKey_bytes[3] != KEY_LENGTH_HEADER_TYPE) {
            binaryKey = false;
        }

        // The array is stored without copying, so later changes by the caller show up in this key.
        // Only the header is checked, not the length field.
        if (binaryKey) {
            this.keyType = BINARY_KEY;
            this.key_bytes = tmpKey_bytes;
        } else {
            for (int i = 0; i < tmpKey_bytes.length; i++)
                System.err.print(tmpKey_bytes[i] + " ");
            throw new IOOperationException("Wrong Key format!");
        }

    }

    /**
     * Constructor for an WatermarkKey.
     * 
     * @param tmpKey_bytes
     *            byte array with key message.
     * @param bitlength
     *            the real shown length of this key in bits
     * @throws de.fraunhofer.sit.watermarking.algorithmmanager.exception.IOOperationException
     *             if the key could not be written.
     */
    public WatermarkKey(byte tmpKey_bytes[], int bitlength) throws IOOperationException {
        this.keyType = BINARY_KEY;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.write(HEADER_IDENTIFIER);
            dos.write(KEY_LENGTH_HEADER_TYPE);
            // bitlength is taken as given and is not checked against tmpKey_bytes.length * 8.
            dos.writeLong(bitlength);

            dos.write(tmpKey_bytes);
            this.key_bytes = bos.toByteArray();

        } catch (IOException e) {
            throw new IOOperationException("Could not store the Key in bytes.", e);
        }

    }

    /**
     * Constructs a new WatermarkKey.
     * 
     * @param key
     *            String representative of the Key, will be displayed in the key
     *            field
     * @throws de.fraunhofer.sit.watermarking.algorithmmanager.exception.IOOperationException
     *             if the key could not be written
     */
    public WatermarkKey(String key) throws IOOperationException {
        this(key, TEXT_KEY);
    }

    /**
     * @return keyType
     */
    public String getKeyType() {
        return this.keyType;
    }

    /**
     * @param keyType
     *            keyType to set
     */
    public void setKeyType(String keyType) {
        this.keyType = keyType;
    }

    /**
     * @return key as bytes with given structure
     */
    public byte[] toBytes() {
        return this.key_bytes;
    }

    /**
     * @return key as text
     */
    public String toText() {
        // Only keys built from text have a message, so binary keys return null.
        return (key_message != null) ? key_message.toString() : null;
    }

    /**
     * @return key hexadecimal string
     */
    public String toHexString() {
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < key_bytes.length; i++) {
            // Negative bytes expand to 8 hex digits and small ones lose their leading zero, for
            // example 5 becomes "5" and -1 becomes "ffffffff".
            key.append(Integer.toHexString((int) key_bytes[i]));
        }
        return key.toString();

    }

    /**
     * @return {@inheritDoc}
     */
    @Override
    public String toString() {
        // Throws NullPointerException if keyType is null, as it is after the protected
        // constructor.
        if (this.keyType.equals(TEXT_KEY)) {
            return this.key_message.toString();
        } else if (this.keyType.equals(BINARY_KEY)) {
            StringBuilder key = new StringBuilder();
            for (int i = 0; i < key_bytes.length; i++) {
                key.append(WatermarkMessage.byte2bits(key_bytes[i]));
            }
            return key.toString();
        } else
            return null;
    }

    /**
     * @return the real length of this bit array
     */
    public long getBitLength() {
        long lengthOfKey = 0;
        DataInputStream dis = new DataInputStream(new ByteArrayInputStream(this.key_bytes));
        try {
            // Skips the 4 bytes of header and type; if the array is too short, the error is
            // printed and 0 is returned.
            dis.skipBytes(4);
            lengthOfKey = dis.readLong();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        return lengthOfKey;
    }

    /**
     * @return a byte array without prefixed header and the length information
     */
    public byte[] getTrimmedBytes() {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        for (int i = 12; i < this.key_bytes.length; i++) {
            byteArrayOutputStream.write(this.key_bytes[i]);
        }
        try {
            byteArrayOutputStream.flush();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }

        return byteArrayOutputStream.toByteArray();
    }

    /**
     * @return null if key does not has a multiplied length of 8 bits (byte) or a string representative
     */
    public String interpretAsString() {
        // For text keys the stored length is already in bits, so it is always a multiple of 8.
        if (this.getBitLength() % 8 != 0) {
            return null;
        } else {
            try {
                return new String(this.getTrimmedBytes(), "UTF-8");
            }catch(UnsupportedEncodingException uee){
                return null;
            }
        }
    }
}
