/*
 * Row holder for a load-more header; it keeps its view type and leaves view binding to initView.
 */
package yw.wemet.ngageapp.chats.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class HeaderView extends RecyclerView.ViewHolder {
    public TextView tvLoadMore;
    public LinearLayout llChatHolder;
    public int viewType;

    public HeaderView(View itemView, int viewType) {
        super(itemView);
        this.viewType = viewType;
        initView(itemView, viewType);
    }

    /**
     * Called from the constructor and empty here, so tvLoadMore and llChatHolder stay null unless
     * a subclass override assigns them. Such an override runs before the subclass's own field
     * initializers.
     */
    public void initView(View itemView, int viewType) {
    }
}
