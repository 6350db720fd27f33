// Stand-in for part of the fm core library of the WebRTC call SDK (IceLink/WebSync), which no
// registry serves. Only the members this project calls, written from those callers.
package fm;

/**
 * Callback taking one argument. A class, not an interface: callers override invoke and may call
 * super.invoke, which does nothing.
 */
public abstract class SingleAction<T> {
    public void invoke(T p) {
    }
}
