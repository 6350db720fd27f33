// Stand-in for part of the fm core library of the WebRTC call SDK (IceLink/WebSync), which no
// registry serves. Only the members this project calls, written from those callers.
package fm;

/** Callback without arguments. */
public abstract class EmptyAction {
    public abstract void invoke();
}
