// Stand-in for part of the fm core library of the WebRTC call SDK (IceLink/WebSync), which no
// registry serves. Only the members this project calls, written from those callers.
package fm;

import java.util.ArrayList;
import java.util.HashMap;

/** HashMap helpers. */
public class HashMapExtensions {
    public static <K, V> ArrayList<K> getAllKeys(HashMap<K, V> map) {
        return new ArrayList<K>(map.keySet());
    }

    /** The map itself, the way an indexer is reached. */
    public static <K, V> HashMap<K, V> getItem(HashMap<K, V> map) {
        return map;
    }

    /** True and the value in holder when key is present; false and null otherwise. */
    public static <K, V> boolean tryGetValue(HashMap<K, V> map, K key, Holder<V> holder) {
        if (map.containsKey(key)) {
            holder.setValue(map.get(key));
            return true;
        }
        holder.setValue(null);
        return false;
    }
}
