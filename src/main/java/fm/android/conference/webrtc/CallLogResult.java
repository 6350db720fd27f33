/*
 * Declares both the response and failure callback types, adding no members of its own.
 */
package fm.android.conference.webrtc;

import yw.wemet.ngageapp.server.callback.ResponseCallback;
import yw.wemet.ngageapp.server.callback.FailureCallback;

public class CallLogResult implements ResponseCallback, FailureCallback{
}
