/*
 * Carries one back-press flag to subscribers.
 */
package yw.wemet.ngageapp.eventbus.UIEventBus;

public class OnbackPress {

    boolean isBackpress;

    /**
     * The Boolean argument is unboxed into a primitive field, so passing null throws
     * NullPointerException.
     */
    public OnbackPress(Boolean isBackpress){
        this.isBackpress=isBackpress;
    }

    public boolean isBackpress() {
        return isBackpress;
    }
}
