// Stand-in for part of the fm core library of the WebRTC call SDK (IceLink/WebSync), which no
// registry serves. Only the members this project calls, written from those callers.
package fm;

/** A Guid that may be absent. */
public class NullableGuid {
    private final Guid value;

    public NullableGuid() {
        this(null);
    }

    public NullableGuid(Guid value) {
        this.value = value;
    }

    public boolean getHasValue() {
        return value != null;
    }

    public Guid getValue() {
        return value;
    }
}
