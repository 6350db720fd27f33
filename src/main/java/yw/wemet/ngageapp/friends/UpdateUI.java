/*
 * Callback contract: implementers receive an Android Message through handleMessage.
 */
package yw.wemet.ngageapp.friends;

import android.os.Message;

public interface UpdateUI {
    void handleMessage(Message msg);
}
