/*
 * Holds public references to the views of one call log row, so the code that binds a row can fill
 * them without looking each view up again.
 */
package fm.android.conference.webrtc.CallLog;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CallLogHolder

{
    public RelativeLayout rlProfile;
    public TextView tvName;
    public TextView tvTime;
    public FrameLayout fmAvatar;
    public ImageView imvAvatarMask;
    public LinearLayout llCallLayout;
    public TextView tvDate;
    public ImageView imvAvatar;
    public TextView tvInitial;
    public TextView imvVideoCall;
    public TextView imvAudioCall;
    public TextView imvLongClick;
    public TextView tvCallType;
    public TextView tvCallCounter;

}
