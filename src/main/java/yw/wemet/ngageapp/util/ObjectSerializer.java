/*
 * Writes an object with ObjectOutputStream into a byte buffer and encodes the bytes as single-line
 * Base64; reading reverses both steps. A null object becomes an empty string and an empty or null
 * string reads back as null, so an absent value survives the round trip.
 */
package yw.wemet.ngageapp.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Turns a Serializable object into a string that fits in SharedPreferences, and back (Java
 * serialization, Base64 text).
 */
public class ObjectSerializer {

    private ObjectSerializer() {
    }

    public static String serialize(Serializable object) throws IOException {
        if (object == null) {
            return "";
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        try {
            out.writeObject(object);
        } finally {
            out.close();
        }
        // NO_WRAP keeps the text on one line with no line breaks, as a single preference string.
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * @return the object, or null for an empty string
     * @throws IOException when the text is not a serialized object of a known class
     */
    public static Object deserialize(String text) throws IOException {
        if (text == null || text.isEmpty()) {
            return null;
        }
        byte[] bytes;
        try {
            bytes = Base64.decode(text, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            // Bad Base64 is reported as IOException, so callers handle one exception type for
            // every kind of unreadable text.
            throw new IOException(e);
        }
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
        try {
            return in.readObject();
        } catch (ClassNotFoundException e) {
            throw new IOException(e);
        } finally {
            in.close();
        }
    }
}
