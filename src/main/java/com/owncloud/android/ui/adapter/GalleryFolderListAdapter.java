package com.owncloud.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.owncloud.android.datamodel.SyncedFolderDisplayItemV2;

import java.util.ArrayList;
import java.util.List;

import yw.wemet.ngageapp.R;

/**
 * The folders of the device gallery in a grid: one cell per folder with its name and how many
 * files it holds. A tap opens the folder's settings through the {@link ClickListener}.
 */
public class GalleryFolderListAdapter extends RecyclerView.Adapter<GalleryFolderListAdapter.FolderViewHolder> {

    private final Context mContext;
    private final int mGridWidth;
    private final ClickListener mListener;
    private final boolean mLight;
    private final List<SyncedFolderDisplayItemV2> mSyncFolderItems = new ArrayList<>();

    public interface ClickListener {
        void onSyncStatusToggleClick(int section, SyncedFolderDisplayItemV2 syncedFolder);

        void onSyncFolderSettingsClick(int section, SyncedFolderDisplayItemV2 syncedFolder);
    }

    /**
     * @param gridWidth how many cells make a row
     * @param light     the lighter look, without the file count
     */
    public GalleryFolderListAdapter(Context context, int gridWidth, ClickListener listener, boolean light) {
        mContext = context;
        mGridWidth = gridWidth;
        mListener = listener;
        mLight = light;
    }

    public void setSyncFolderItems(List<SyncedFolderDisplayItemV2> syncFolderItems) {
        mSyncFolderItems.clear();
        if (syncFolderItems != null) {
            mSyncFolderItems.addAll(syncFolderItems);
        }
    }

    /**
     * Every cell takes one column of the grid.
     */
    public void setLayoutManager(GridLayoutManager layoutManager) {
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        layoutManager.setSpanCount(mGridWidth);
    }

    @Override
    public int getItemCount() {
        return mSyncFolderItems.size();
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.gallery_folder_item, parent, false);
        return new FolderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final FolderViewHolder holder, int position) {
        final SyncedFolderDisplayItemV2 item = mSyncFolderItems.get(position);
        holder.name.setText(item.getFolderName());
        holder.count.setVisibility(mLight ? View.GONE : View.VISIBLE);
        holder.count.setText(String.valueOf(item.getNumberOfFiles()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSyncFolderSettingsClick(holder.getAdapterPosition(), item);
            }
        });
    }

    static class FolderViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView count;

        FolderViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.gallery_folder_name);
            count = itemView.findViewById(R.id.gallery_folder_count);
        }
    }
}
