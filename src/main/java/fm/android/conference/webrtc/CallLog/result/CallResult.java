/*
 * Holds the recent-chat entries of a call-log query; since it implements both OnSuccess and
 * OnError, one object can be passed wherever either is expected.
 */
package fm.android.conference.webrtc.CallLog.result;

import java.util.ArrayList;
import java.util.List;

import yw.wemet.ngageapp.RecentChat;
import yw.wemet.ngageapp.presenter.result.OnError;
import yw.wemet.ngageapp.presenter.result.OnSuccess;

/**
 * Result of a call-log query: the call entries found, handed to the success or the error callback
 * (an empty list goes to the error callback).
 */
public class CallResult implements OnSuccess, OnError {
    /**
     * Starts as an empty list, so getList returns null only after setList(null).
     */
    private List<RecentChat> list = new ArrayList<RecentChat>();

    public List<RecentChat> getList() {
        return list;
    }

    public void setList(List<RecentChat> list) {
        this.list = list;
    }
}
