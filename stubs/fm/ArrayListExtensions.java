// Stand-in for part of the fm core library of the WebRTC call SDK (IceLink/WebSync), which no
// registry serves. Only the members this project calls, written from those callers.
package fm;

import java.util.ArrayList;

/** ArrayList helpers. */
public class ArrayListExtensions {
    public static <T> int getCount(ArrayList<T> list) {
        return list.size();
    }

    /** The list itself, the way an indexer is reached. */
    public static <T> ArrayList<T> getItem(ArrayList<T> list) {
        return list;
    }

    public static <T> void removeAt(ArrayList<T> list, int index) {
        list.remove(index);
    }
}
