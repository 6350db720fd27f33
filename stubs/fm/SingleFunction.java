// Stand-in for part of the fm core library of the WebRTC call SDK (IceLink/WebSync), which no
// registry serves. Only the members this project calls, written from those callers.
package fm;

/** Function of one argument. */
public abstract class SingleFunction<T, R> {
    public abstract R invoke(T p);
}
