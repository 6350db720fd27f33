/*
 * Abstract accessors for a received message's flag, delivery status and media path.
 */
package yw.wemet.ngageapp.service;

public abstract class MessageReceiver {
    abstract public int getFlag();
    abstract public void setFlag(int flag);
    abstract public String getDeliveryStatus();
    abstract public String getMediaPath();
}
