// Stand-in for part of the fm core library of the WebRTC call SDK (IceLink/WebSync), which no
// registry serves. Only the members this project calls, written from those callers.
package fm;

import java.util.HashMap;

/** A serialisable object that also carries free-form dynamic properties. */
public abstract class Dynamic extends Serializable {
    private HashMap<String, Object> dynamicProperties = new HashMap<String, Object>();

    public HashMap<String, Object> getDynamicProperties() {
        return dynamicProperties;
    }

    public void setDynamicProperties(HashMap<String, Object> value) {
        dynamicProperties = value == null ? new HashMap<String, Object>() : value;
    }

    public Object getDynamicValue(String key) {
        return dynamicProperties.get(key);
    }

    public void setDynamicValue(String key, Object value) {
        dynamicProperties.put(key, value);
    }

    public boolean unsetDynamicValue(String key) {
        return dynamicProperties.remove(key) != null;
    }
}
