// Stand-in for part of the WebSync client library (fm.websync) of the WebRTC call SDK, which no
// registry serves. Only the members this project calls, written from those callers.
package fm.websync;

import fm.Guid;
import fm.NullableGuid;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * JSON form of the WebSync types. Messages use the member names "channel", "clientId", "id",
 * "successful", "error", "timestamp" (ISO 8601, UTC), "data" (any JSON), "ext" (object of JSON
 * values), "subscription" (string or array), "connectionType", "version" and "records"
 * (object key -> value text). Bound records of a client travel as the object "boundRecords".
 */
public class Serializer {
    private static SimpleDateFormat isoFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    private static Object parse(String json) throws JSONException {
        return fm.Serializer.parse(json);
    }

    private static Object value(String json) {
        try {
            return json == null ? JSONObject.NULL : parse(json);
        } catch (JSONException e) {
            // Text that is not JSON (a raw record value) goes as a string.
            return json;
        }
    }

    private static String text(Object value) {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        return value instanceof String ? JSONObject.quote((String) value) : value.toString();
    }

    private static JSONObject records(HashMap<String, Record> records) throws JSONException {
        JSONObject o = new JSONObject();
        if (records != null) {
            for (Map.Entry<String, Record> e : records.entrySet()) {
                o.put(e.getKey(), e.getValue() == null ? JSONObject.NULL : e.getValue().getValueJson());
            }
        }
        return o;
    }

    private static HashMap<String, Record> records(JSONObject o) {
        HashMap<String, Record> map = new HashMap<String, Record>();
        if (o != null) {
            Iterator<String> keys = o.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, new Record(key, o.isNull(key) ? null : o.optString(key)));
            }
        }
        return map;
    }

    private static void writeBase(BaseMessage m, JSONObject o) throws JSONException {
        if (m.getSuccessful()) {
            o.put("successful", true);
        }
        if (m.getError() != null) {
            o.put("error", m.getError());
        }
        if (m.getTimestamp() != null) {
            o.put("timestamp", isoFormat().format(m.getTimestamp()));
        }
        if (m.getDataJson() != null) {
            o.put("data", value(m.getDataJson()));
        }
        Extensions ext = m.getExtensions();
        if (ext.getCount() > 0) {
            JSONObject e = new JSONObject();
            for (String name : ext.getNames()) {
                e.put(name, value(ext.getValueJson(name)));
            }
            o.put("ext", e);
        }
    }

    private static void readBase(JSONObject o, BaseMessage m) throws Exception {
        m.setSuccessful(o.optBoolean("successful", false));
        m.setError(o.isNull("error") ? null : o.optString("error"));
        if (!o.isNull("timestamp")) {
            try {
                m.setTimestamp(isoFormat().parse(o.getString("timestamp")));
            } catch (ParseException e) {
                m.setTimestamp(null);
            }
        }
        if (o.has("data")) {
            m.setDataJson(text(o.get("data")));
        }
        JSONObject e = o.optJSONObject("ext");
        if (e != null) {
            Iterator<String> names = e.keys();
            while (names.hasNext()) {
                String name = names.next();
                m.getExtensions().setValueJson(name, e.isNull(name) ? "null" : text(e.get(name)));
            }
        }
        m.setIsDirty(false);
    }

    private static JSONObject messageObject(Message m) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("channel", m.getChannel());
        if (m.getClientId().getHasValue()) {
            o.put("clientId", m.getClientId().getValue().toString());
        }
        if (m.getNotifyClientId().getHasValue()) {
            o.put("notifyClientId", m.getNotifyClientId().getValue().toString());
        }
        if (m.getId() != null) {
            o.put("id", m.getId());
        }
        String[] subscriptions = m.getSubscriptions();
        if (subscriptions != null) {
            o.put("subscription", subscriptions.length == 1 ? subscriptions[0] : new JSONArray(java.util.Arrays.asList(subscriptions)));
        }
        if (m.getConnectionType() != null) {
            o.put("connectionType", m.getConnectionType());
        }
        if (m.getVersion() != null) {
            o.put("version", m.getVersion());
            o.put("supportedConnectionTypes", new JSONArray().put("long-polling"));
        }
        if (m.getRecords() != null) {
            HashMap<String, Record> map = new HashMap<String, Record>();
            for (Record r : m.getRecords()) {
                map.put(r.getKey(), r);
            }
            o.put("records", records(map));
        }
        writeBase(m, o);
        return o;
    }

    private static Message message(JSONObject o) throws Exception {
        Message m = new Message(o.isNull("channel") ? null : o.optString("channel"));
        if (!o.isNull("clientId")) {
            m.setClientId(new NullableGuid(new Guid(o.getString("clientId"))));
        }
        if (!o.isNull("notifyClientId")) {
            m.setNotifyClientId(new NullableGuid(new Guid(o.getString("notifyClientId"))));
        }
        m.setId(o.isNull("id") ? null : o.optString("id"));
        Object subscription = o.opt("subscription");
        if (subscription instanceof String) {
            m.setSubscriptions(new String[] {(String) subscription});
        } else if (subscription instanceof JSONArray) {
            JSONArray a = (JSONArray) subscription;
            String[] s = new String[a.length()];
            for (int i = 0; i < s.length; i++) {
                s[i] = a.getString(i);
            }
            m.setSubscriptions(s);
        }
        m.setConnectionType(o.isNull("connectionType") ? null : o.optString("connectionType"));
        m.setVersion(o.isNull("version") ? null : o.optString("version"));
        JSONObject records = o.optJSONObject("records");
        if (records != null) {
            m.setRecords(records(records).values().toArray(new Record[0]));
        }
        readBase(o, m);
        return m;
    }

    public static String serializeMessageArray(Message[] messages) {
        if (messages == null) {
            return "null";
        }
        try {
            JSONArray a = new JSONArray();
            for (Message m : messages) {
                a.put(m == null ? JSONObject.NULL : messageObject(m));
            }
            return a.toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Accepts an array of messages or a single message object. */
    public static Message[] deserializeMessageArray(String json) throws Exception {
        Object v = parse(json);
        if (v == JSONObject.NULL) {
            return null;
        }
        if (v instanceof JSONObject) {
            return new Message[] {message((JSONObject) v)};
        }
        JSONArray a = (JSONArray) v;
        Message[] messages = new Message[a.length()];
        for (int i = 0; i < messages.length; i++) {
            messages[i] = a.isNull(i) ? null : message(a.getJSONObject(i));
        }
        return messages;
    }

    public static String serializeNotification(Notification n) {
        if (n == null) {
            return "null";
        }
        try {
            JSONObject o = new JSONObject();
            writeBase(n, o);
            return o.toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static Notification deserializeNotification(String json) throws Exception {
        Object v = parse(json);
        if (v == JSONObject.NULL) {
            return null;
        }
        Notification n = new Notification();
        readBase((JSONObject) v, n);
        return n;
    }

    public static String serializeNotificationArray(Notification[] values) {
        if (values == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < values.length; i++) {
            sb.append(i > 0 ? "," : "").append(serializeNotification(values[i]));
        }
        return sb.append(']').toString();
    }

    public static Notification[] deserializeNotificationArray(String json) throws Exception {
        Object v = parse(json);
        if (v == JSONObject.NULL) {
            return null;
        }
        JSONArray a = (JSONArray) v;
        Notification[] result = new Notification[a.length()];
        for (int i = 0; i < result.length; i++) {
            result[i] = deserializeNotification(a.isNull(i) ? null : a.get(i).toString());
        }
        return result;
    }

    private static JSONObject client(NullableGuid clientId, HashMap<String, Record> boundRecords) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("clientId", clientId != null && clientId.getHasValue() ? clientId.getValue().toString() : JSONObject.NULL);
        o.put("boundRecords", records(boundRecords));
        return o;
    }

    private static NullableGuid clientId(JSONObject o) {
        return o.isNull("clientId") ? new NullableGuid() : new NullableGuid(new Guid(o.optString("clientId")));
    }

    public static String serializeNotifyingClient(NotifyingClient c) {
        try {
            return c == null ? "null" : client(c.getClientId(), c.getBoundRecords()).toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static NotifyingClient deserializeNotifyingClient(String json) throws Exception {
        Object v = parse(json);
        if (v == JSONObject.NULL) {
            return null;
        }
        JSONObject o = (JSONObject) v;
        return new NotifyingClient(clientId(o), records(o.optJSONObject("boundRecords")));
    }

    public static String serializeSubscribedClient(SubscribedClient c) {
        try {
            return c == null ? "null" : client(new NullableGuid(c.getClientId()), c.getBoundRecords()).toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static SubscribedClient deserializeSubscribedClient(String json) throws Exception {
        Object v = parse(json);
        if (v == JSONObject.NULL) {
            return null;
        }
        JSONObject o = (JSONObject) v;
        return new SubscribedClient(clientId(o).getValue(), records(o.optJSONObject("boundRecords")));
    }

    public static String serializeSubscribedClientArray(SubscribedClient[] values) {
        if (values == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < values.length; i++) {
            sb.append(i > 0 ? "," : "").append(serializeSubscribedClient(values[i]));
        }
        return sb.append(']').toString();
    }

    public static SubscribedClient[] deserializeSubscribedClientArray(String json) throws Exception {
        Object v = parse(json);
        if (v == JSONObject.NULL) {
            return null;
        }
        JSONArray a = (JSONArray) v;
        SubscribedClient[] result = new SubscribedClient[a.length()];
        for (int i = 0; i < result.length; i++) {
            result[i] = deserializeSubscribedClient(a.isNull(i) ? null : a.get(i).toString());
        }
        return result;
    }

    public static String serializeSubscription(Subscription s) {
        if (s == null) {
            return "null";
        }
        try {
            return new JSONObject().put("channel", s.getChannel()).put("tag", s.getTag()).toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static Subscription deserializeSubscription(String json) throws Exception {
        Object v = parse(json);
        if (v == JSONObject.NULL) {
            return null;
        }
        JSONObject o = (JSONObject) v;
        return new Subscription(o.getString("channel"), o.isNull("tag") ? null : o.optString("tag"));
    }

    public static String serializeSubscriptionArray(Subscription[] values) {
        if (values == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < values.length; i++) {
            sb.append(i > 0 ? "," : "").append(serializeSubscription(values[i]));
        }
        return sb.append(']').toString();
    }

    public static Subscription[] deserializeSubscriptionArray(String json) throws Exception {
        Object v = parse(json);
        if (v == JSONObject.NULL) {
            return null;
        }
        JSONArray a = (JSONArray) v;
        Subscription[] result = new Subscription[a.length()];
        for (int i = 0; i < result.length; i++) {
            result[i] = deserializeSubscription(a.isNull(i) ? null : a.get(i).toString());
        }
        return result;
    }

    /** The "fm.publishing" extension a client adds to what it publishes. */
    static String writePublishing(String instanceId, HashMap<String, Record> boundRecords) {
        try {
            return new JSONObject().put("instanceId", instanceId).put("boundRecords", records(boundRecords)).toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static String readPublishingInstanceId(String json) throws Exception {
        Object v = parse(json);
        return v instanceof JSONObject ? ((JSONObject) v).optString("instanceId", null) : null;
    }

    static HashMap<String, Record> readPublishingRecords(String json) throws Exception {
        Object v = parse(json);
        return records(v instanceof JSONObject ? ((JSONObject) v).optJSONObject("boundRecords") : null);
    }
}
