// Stand-in for part of the fm core library of the WebRTC call SDK (IceLink/WebSync), which no
// registry serves. Only the members this project calls, written from those callers.
package fm;

/** Base of the SDK's serialisable types: keeps a cached serialised form and a dirty flag. */
public abstract class Serializable {
    private boolean isDirty;
    private String serialized;

    public boolean getIsDirty() {
        return isDirty;
    }

    public void setIsDirty(boolean value) {
        isDirty = value;
        if (value) {
            serialized = null;
        }
    }

    public String getSerialized() {
        return serialized;
    }

    public void setSerialized(String value) {
        serialized = value;
    }
}
