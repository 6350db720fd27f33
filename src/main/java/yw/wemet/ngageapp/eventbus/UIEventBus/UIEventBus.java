package yw.wemet.ngageapp.eventbus.UIEventBus;

import de.greenrobot.event.EventBus;

/**
 * Holder of the event bus used for UI events
 */

 public class UIEventBus {

     /**
      * This builds the default bus for EventBus, so EventBus.getDefault() returns this same
      * instance. Installing a default a second time throws.
      */
     public  static final EventBus uiEventBus = EventBus.builder().installDefaultEventBus();

    /**
     * Private so the holder cannot be instantiated.
     */
    private UIEventBus()
    {

    }

    public static EventBus getInstance()
    {
        return uiEventBus;
    }
}
