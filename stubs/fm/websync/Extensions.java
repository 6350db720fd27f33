// Stand-in for part of the WebSync client library (fm.websync) of the WebRTC call SDK, which no
// registry serves. Only the members this project calls, written from those callers.
package fm.websync;

import java.util.LinkedHashMap;

/** Named JSON values carried in the "ext" member of a message. */
public class Extensions {
    private final LinkedHashMap<String, String> values = new LinkedHashMap<String, String>();

    public String getValueJson(String name) {
        return values.get(name);
    }

    /** A null value removes the entry. */
    public void setValueJson(String name, String valueJson) {
        if (valueJson == null) {
            values.remove(name);
        } else {
            values.put(name, valueJson);
        }
    }

    public String[] getNames() {
        return values.keySet().toArray(new String[0]);
    }

    public int getCount() {
        return values.size();
    }
}
