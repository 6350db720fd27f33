// Stand-in for part of the fm core library of the WebRTC call SDK (IceLink/WebSync), which no
// registry serves. Only the members this project calls, written from those callers.
package fm;

/** An int that may be absent. */
public class NullableInteger {
    private final Integer value;

    public NullableInteger() {
        this(null);
    }

    public NullableInteger(Integer value) {
        this.value = value;
    }

    public boolean getHasValue() {
        return value != null;
    }

    public int getValue() {
        return value;
    }
}
