// Stand-in for part of the IceLink library (fm.icelink) of the WebRTC call SDK, which no registry
// serves. Only the members this project calls, written from those callers.
package fm.icelink;

import fm.NullableInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON form of the IceLink value types. Candidates are {"sdpMediaIndex", "sdpCandidateAttribute"},
 * enums their names, the Create/Close arguments objects of their text members ("reason",
 * "exception" as its message, "offerAnswer"). Links are not serialised.
 */
public class Serializer {
    private interface Reader<T> {
        T read(Object value) throws Exception;
    }

    private static Object parse(String json) throws JSONException {
        return fm.Serializer.parse(json);
    }

    private static String array(Object[] values, java.util.List<Object> items) {
        if (values == null) {
            return "null";
        }
        return new JSONArray(items).toString();
    }

    @SuppressWarnings("unchecked")
    private static <T> T[] readArray(String json, T[] empty, Reader<T> reader) throws Exception {
        Object v = parse(json);
        if (v == JSONObject.NULL) {
            return null;
        }
        JSONArray a = (JSONArray) v;
        T[] result = java.util.Arrays.copyOf(empty, a.length());
        for (int i = 0; i < result.length; i++) {
            result[i] = a.isNull(i) ? null : reader.read(a.get(i));
        }
        return result;
    }

    private static JSONObject candidateObject(Candidate c) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("sdpMediaIndex", c.getSdpMediaIndex() != null && c.getSdpMediaIndex().getHasValue() ? c.getSdpMediaIndex().getValue() : JSONObject.NULL);
        o.put("sdpCandidateAttribute", c.getSdpCandidateAttribute() == null ? JSONObject.NULL : c.getSdpCandidateAttribute());
        return o;
    }

    private static Candidate candidate(Object v) {
        JSONObject o = (JSONObject) v;
        Candidate c = new Candidate();
        c.setSdpMediaIndex(o.isNull("sdpMediaIndex") ? new NullableInteger() : new NullableInteger(o.optInt("sdpMediaIndex")));
        if (!o.isNull("sdpCandidateAttribute")) {
            c.setSdpCandidateAttribute(o.optString("sdpCandidateAttribute"));
        }
        return c;
    }

    public static String serializeCandidate(Candidate value) {
        try {
            return value == null ? "null" : candidateObject(value).toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static Candidate deserializeCandidate(String json) throws Exception {
        Object v = parse(json);
        return v == JSONObject.NULL ? null : candidate(v);
    }

    public static String serializeCandidateArray(Candidate[] values) {
        java.util.List<Object> items = new java.util.ArrayList<Object>();
        try {
            for (Candidate c : values == null ? new Candidate[0] : values) {
                items.add(c == null ? JSONObject.NULL : candidateObject(c));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return array(values, items);
    }

    public static Candidate[] deserializeCandidateArray(String json) throws Exception {
        return readArray(json, new Candidate[0], new Reader<Candidate>() {
            public Candidate read(Object value) {
                return candidate(value);
            }
        });
    }

    private static String enumJson(Enum<?> value) {
        return value == null ? "null" : JSONObject.quote(value.name());
    }

    private static String enumArrayJson(Enum<?>[] values) {
        java.util.List<Object> items = new java.util.ArrayList<Object>();
        for (Enum<?> e : values == null ? new Enum<?>[0] : values) {
            items.add(e == null ? JSONObject.NULL : e.name());
        }
        return array(values, items);
    }

    public static String serializeCandidateMode(CandidateMode value) {
        return enumJson(value);
    }

    public static CandidateMode deserializeCandidateMode(String json) throws Exception {
        Object v = parse(json);
        return v == JSONObject.NULL ? null : CandidateMode.valueOf(v.toString());
    }

    public static String serializeCandidateModeArray(CandidateMode[] values) {
        return enumArrayJson(values);
    }

    public static CandidateMode[] deserializeCandidateModeArray(String json) throws Exception {
        return readArray(json, new CandidateMode[0], new Reader<CandidateMode>() {
            public CandidateMode read(Object value) {
                return CandidateMode.valueOf(value.toString());
            }
        });
    }

    public static String serializeCandidateType(CandidateType value) {
        return enumJson(value);
    }

    public static CandidateType deserializeCandidateType(String json) throws Exception {
        Object v = parse(json);
        return v == JSONObject.NULL ? null : CandidateType.valueOf(v.toString());
    }

    public static String serializeCandidateTypeArray(CandidateType[] values) {
        return enumArrayJson(values);
    }

    public static CandidateType[] deserializeCandidateTypeArray(String json) throws Exception {
        return readArray(json, new CandidateType[0], new Reader<CandidateType>() {
            public CandidateType read(Object value) {
                return CandidateType.valueOf(value.toString());
            }
        });
    }

    private static String object(Object value, String... pairs) {
        if (value == null) {
            return "null";
        }
        try {
            JSONObject o = new JSONObject();
            for (int i = 0; i < pairs.length; i += 2) {
                o.put(pairs[i], pairs[i + 1] == null ? JSONObject.NULL : pairs[i + 1]);
            }
            return o.toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static JSONObject objectOf(String json) throws Exception {
        Object v = parse(json);
        return v == JSONObject.NULL ? null : (JSONObject) v;
    }

    private static String text(JSONObject o, String name) {
        return o.isNull(name) ? null : o.optString(name);
    }

    public static String serializeCloseArgs(CloseArgs value) {
        return object(value, "reason", value == null ? null : value.getReason());
    }

    public static CloseArgs deserializeCloseArgs(String json) throws Exception {
        JSONObject o = objectOf(json);
        return o == null ? null : new CloseArgs(text(o, "reason"));
    }

    public static String serializeCloseCompleteArgs(CloseCompleteArgs value) {
        return object(value, "reason", value == null ? null : value.getReason(),
                "exception", value == null || value.getException() == null ? null : value.getException().getMessage());
    }

    public static CloseCompleteArgs deserializeCloseCompleteArgs(String json) throws Exception {
        JSONObject o = objectOf(json);
        if (o == null) {
            return null;
        }
        CloseCompleteArgs args = new CloseCompleteArgs();
        args.setReason(text(o, "reason"));
        if (text(o, "exception") != null) {
            args.setException(new Exception(text(o, "exception")));
        }
        return args;
    }

    public static String serializeCreateArgs(CreateArgs value) {
        return object(value);
    }

    public static CreateArgs deserializeCreateArgs(String json) throws Exception {
        return objectOf(json) == null ? null : new CreateArgs();
    }

    public static String serializeCreateCompleteArgs(CreateCompleteArgs value) {
        return object(value);
    }

    public static CreateCompleteArgs deserializeCreateCompleteArgs(String json) throws Exception {
        return objectOf(json) == null ? null : new CreateCompleteArgs();
    }

    public static String serializeCreateFailureArgs(CreateFailureArgs value) {
        return object(value, "exception", value == null || value.getException() == null ? null : value.getException().getMessage());
    }

    public static CreateFailureArgs deserializeCreateFailureArgs(String json) throws Exception {
        JSONObject o = objectOf(json);
        if (o == null) {
            return null;
        }
        CreateFailureArgs args = new CreateFailureArgs();
        if (text(o, "exception") != null) {
            args.setException(new Exception(text(o, "exception")));
        }
        return args;
    }

    public static String serializeCreateSuccessArgs(CreateSuccessArgs value) {
        return object(value, "offerAnswer", value == null || value.getOfferAnswer() == null ? null : value.getOfferAnswer().toJson());
    }

    public static CreateSuccessArgs deserializeCreateSuccessArgs(String json) throws Exception {
        JSONObject o = objectOf(json);
        if (o == null) {
            return null;
        }
        CreateSuccessArgs args = new CreateSuccessArgs();
        if (text(o, "offerAnswer") != null) {
            args.setOfferAnswer(OfferAnswer.fromJson(text(o, "offerAnswer")));
        }
        return args;
    }
}
