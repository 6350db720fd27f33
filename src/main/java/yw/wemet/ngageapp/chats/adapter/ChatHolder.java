/*
 * Holds references to the widgets of one chat row so RecyclerView can reuse it, along with the
 * row's view type. The view type decides which container and bubble view the getters return. The
 * constructor sets no widget field, so each one stays null until code outside this class assigns
 * it.
 */
package yw.wemet.ngageapp.chats.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.RecyclerView;

public class ChatHolder extends RecyclerView.ViewHolder {

    /**
     * Row layout id, matching the ViewType constants; getChatHolder and getBubbleBackground read
     * it.
     */
    public int viewType;
    boolean isMine = false;
    public TextView myDateHeader;
    public FrameLayout frameLayout;
    public LinearLayout llChatHolder, lltvHeader, headerLinear;
    /**
     * Row container that getChatHolder returns instead of llChatHolder when viewType is 5.
     */
    PercentRelativeLayout ppChatHolder;
    public RelativeLayout rlTop;
    public TextView tvHeader, tvGrpSender, tvMessage, tvRetryMessage, tvSafeMsg, tvTime, tvCrossIcon;

    public LinearLayout llUpperBar;
    public LinearLayout llBottomBar;
    public LinearLayout llBottomBar1;
    public LinearLayout llContainer, llHeader;
    public LinearLayout llDateTimeLayout;
    public LinearLayout llSafeContainer;
    public RelativeLayout rlUpperBar;

    public TextView tv3Dots, tvProgress, tv3DotsLeft, tv3DotsRight, tvChatType;
    public TextView tvShowDate, tvShowTime, tvTopView;

    public ImageView imvImage, imvIcon, imvSafeIcon;
    public LinearLayout  llFloatBar,llBottom,llMidle;
    public ProgressBar progressBar;
    public TextView tvRetryIcon, tvSafeIcon,tvTime1;
    public ImageView imvScramble;
    public LinearLayout llSeekBarContainer;
    public SeekBar seekbar;
    public TextView tvMediaPlayBackTime, tvTaptoOpen,tvTick,tvCenter;
    public ProgressBar circularProgress;
    public ProgressBar circularProgressFail;
    public CheckBox chkSelection;
    public LinearLayout llCircular,llChatRow;
    public RelativeLayout rlProgressContainer;

    public ChatHolder(View itemView, int viewType) {
        super(itemView);
        this.viewType = viewType;
    }

    public void isMine(boolean isMine) {
        this.isMine = isMine;
    }

    public ViewGroup getChatHolder() {
        // Type 5 rows (audio in ViewType) get ppChatHolder and every other type gets llChatHolder;
        // for example, a type 2 image row gets llChatHolder. Either one may still be null if
        // nothing assigned it.
        if (viewType == 5) return ppChatHolder;
        else return llChatHolder;
    }

    public View getLongClickView() {
        // The three-dots view is the long-click target, so it must be assigned before a caller
        // attaches a listener to what this returns.
        return tv3Dots;
    }

    public View getBubbleBackground() {
        // Type 4 rows (location or article in ViewType) use the relative upper bar as the bubble,
        // and every other type uses the linear one.
        if (viewType == 4) return rlUpperBar;
        else
            return llUpperBar;
    }

    private SeekBar.OnSeekBarChangeListener customSeekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };
}
