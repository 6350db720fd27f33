// Stand-in for part of the fm core library of the WebRTC call SDK (IceLink/WebSync), which no
// registry serves. Only the members this project calls, written from those callers.
package fm;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/** JSON (de)serialisation of the core value types. The JSON text "null" stands for no value. */
public class Serializer {
    /** Parses one JSON value; JSONObject.NULL for null input or "null". */
    public static Object parse(String json) throws JSONException {
        if (json == null) {
            return JSONObject.NULL;
        }
        JSONTokener tokener = new JSONTokener(json);
        Object value = tokener.nextValue();
        if (tokener.nextClean() != 0) {
            throw new JSONException("Trailing characters in " + json);
        }
        return value;
    }

    public static boolean isValidJson(String json) {
        try {
            parse(json);
            return json != null;
        } catch (JSONException e) {
            return false;
        }
    }

    public static String serializeString(String value) {
        return value == null ? "null" : JSONObject.quote(value);
    }

    public static String deserializeString(String json) throws Exception {
        Object value = parse(json);
        return value == JSONObject.NULL ? null : value.toString();
    }

    public static String serializeGuid(NullableGuid value) {
        return value == null || !value.getHasValue() ? "null" : serializeString(value.getValue().toString());
    }

    public static NullableGuid deserializeGuid(String json) throws Exception {
        String value = deserializeString(json);
        return value == null ? new NullableGuid() : new NullableGuid(new Guid(value));
    }
}
