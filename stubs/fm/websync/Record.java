// Stand-in for part of the WebSync client library (fm.websync) of the WebRTC call SDK, which no
// registry serves. Only the members this project calls, written from those callers.
package fm.websync;

/** A key and a value bound to a client; the value text is passed on as given. */
public class Record {
    private String key;
    private String valueJson;

    public Record(String key, String valueJson) {
        this.key = key;
        this.valueJson = valueJson;
    }

    public String getKey() {
        return key;
    }

    public String getValueJson() {
        return valueJson;
    }

    public void setValueJson(String value) {
        valueJson = value;
    }
}
