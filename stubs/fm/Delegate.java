// Stand-in for part of the fm core library of the WebRTC call SDK (IceLink/WebSync), which no
// registry serves. Only the members this project calls, written from those callers.
package fm;

import java.util.ArrayList;
import java.util.List;

/** Combines and removes SingleAction callbacks, like multicast delegates. */
public class Delegate {
    private static class Multicast<T> extends SingleAction<T> {
        final List<SingleAction<T>> actions = new ArrayList<SingleAction<T>>();

        @Override
        public void invoke(T p) {
            for (SingleAction<T> a : new ArrayList<SingleAction<T>>(actions)) {
                a.invoke(p);
            }
        }
    }

    private static <T> List<SingleAction<T>> flatten(SingleAction<T> a) {
        List<SingleAction<T>> list = new ArrayList<SingleAction<T>>();
        if (a instanceof Multicast) {
            list.addAll(((Multicast<T>) a).actions);
        } else if (a != null) {
            list.add(a);
        }
        return list;
    }

    /** Returns an action that invokes a, then b. Either may be null. */
    public static <T> SingleAction<T> combine(SingleAction<T> a, SingleAction<T> b) {
        if (a == null) {
            return b;
        }
        if (b == null) {
            return a;
        }
        Multicast<T> m = new Multicast<T>();
        m.actions.addAll(flatten(a));
        m.actions.addAll(flatten(b));
        return m;
    }

    /** Returns a without its last occurrence of b (compared with equals). */
    public static <T> SingleAction<T> remove(SingleAction<T> a, SingleAction<T> b) {
        if (a == null || b == null) {
            return a;
        }
        List<SingleAction<T>> list = flatten(a);
        int i = list.lastIndexOf(b);
        if (i < 0) {
            return a;
        }
        list.remove(i);
        if (list.isEmpty()) {
            return null;
        }
        if (list.size() == 1) {
            return list.get(0);
        }
        Multicast<T> m = new Multicast<T>();
        m.actions.addAll(list);
        return m;
    }
}
