// Stand-in for part of the fm core library of the WebRTC call SDK (IceLink/WebSync), which no
// registry serves. Only the members this project calls, written from those callers.
package fm;

import java.util.UUID;

/** A globally unique identifier, backed by java.util.UUID. */
public class Guid {
    public static final Guid empty = new Guid(new UUID(0L, 0L));

    private final UUID uuid;

    public Guid(UUID uuid) {
        this.uuid = uuid;
    }

    /** Parses the 36-character form, e.g. "00000000-0000-0000-0000-000000000000". */
    public Guid(String value) {
        this(UUID.fromString(value));
    }

    public static Guid newGuid() {
        return new Guid(UUID.randomUUID());
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Guid && ((Guid) obj).uuid.equals(uuid);
    }

    @Override
    public int hashCode() {
        return uuid.hashCode();
    }

    @Override
    public String toString() {
        return uuid.toString();
    }
}
