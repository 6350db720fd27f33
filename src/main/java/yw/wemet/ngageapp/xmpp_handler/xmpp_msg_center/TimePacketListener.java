/*
 * Computes the offset between the server clock and the device clock from a time reply. The offset
 * is stored through TimeUtil and reported to the bridge as JSON under
 * systemAndServerTimeDifference.
 */
package yw.wemet.ngageapp.xmpp_handler.xmpp_msg_center;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smackx.time.packet.Time;
import org.json.JSONObject;

import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.TimeUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class TimePacketListener implements StanzaListener {
    @Override
    public void processStanza(final Stanza packet) throws SmackException.NotConnectedException {
        final Time time = (Time) packet;
        time.getTzo();
        String timeFromServer = TimeUtil.getLocalTimeFromUtcWithoutMillis(time.getUtc());
        String serverTimestamp = TimeUtil.getTimestampWithoutMillis(timeFromServer);
        long deviceTime = System.currentTimeMillis();
        // The result is positive when the server reads later than the device, if both values share
        // a unit: 1,000,500 minus 1,000,000 gives 500.
        int timeDifference = (int) (Long.valueOf(serverTimestamp) - deviceTime);
        System.out.println(" the time difference is " + timeDifference);
        TimeUtil.storeTimeDifference(timeDifference);
        // Only the JSON and bridge steps are guarded, so the stored difference is kept even if
        // reporting fails.
        try {
            JSONObject time_object = new JSONObject();
            time_object.put("xmpp_time_difference", timeDifference);
            UtilFunctions.bridgeResponse("systemAndServerTimeDifference", time_object.toString());
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }


    }


}
