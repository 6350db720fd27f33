/*
 * Binds gallery entries to list or grid rows in a RecyclerView, choosing the row layout from the
 * item kind and the hosting activity's view mode. Each bind fills in the file name and resets
 * per-row state through initHolder. It then picks a thumbnail: a fixed folder image plus a marker
 * for folders found in GallerySyncManger's collection, fixed icons for audio and plain files, and
 * for other files a cached bitmap or a background FileThumbnailHelper. Taps and long presses are
 * forwarded by position to the hosting context, which must implement FileClickOperations and be a
 * FileParentActivity.
 */
package yw.wemet.ngageapp.n_gallery.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.NgageGallery.GallerySyncManger;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.n_gallery.fileHelper.FileQueries;
import yw.wemet.ngageapp.n_gallery.fileHelper.FileThumbnailHelper;
import yw.wemet.ngageapp.n_gallery.ui.FileViewHolders;
import yw.wemet.ngageapp.n_gallery.ui.activity.FileActivity;
import yw.wemet.ngageapp.n_gallery.ui.activity.FileParentActivity;
import yw.wemet.ngageapp.n_gallery.ui.pojo.FileItem;
import yw.wemet.ngageapp.n_gallery.util.FileType;
import yw.wemet.ngageapp.n_gallery.util.ImageCache;
import yw.wemet.ngageapp.n_gallery.util.ImageLoader;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.NgageApplication;

public class FileViewAdapter extends RecyclerView.Adapter<FileViewHolders> {

    private Context context;
    private List<FileItem> itemList;
    /**
     * The hosting context itself, cast in the constructor; it receives every row tap and long
     * press.
     */
    private FileClickOperations fileClickOperations;

    /**
     * The cast happens here, so a context that does not implement FileClickOperations fails with
     * ClassCastException at construction rather than on the first tap. The list is kept by
     * reference, so callers change it and then notify the adapter.
     */
    public FileViewAdapter(Context context, List<FileItem> itemList) {
        this.itemList = itemList;
        this.context = context;
        this.fileClickOperations = (FileClickOperations) context;
    }

    @Override
    public FileViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {

        // Default layout; every branch below overwrites it.
        int layout = R.layout.list_item_new;


        // viewType comes from getItemViewType: 1 is FileType.FILE and anything else is a folder.
        // List mode uses one layout for both kinds; grid mode gives files grid_image and folders
        // grid_item_new.
        if(viewType == 1) {
            if (((FileParentActivity) context).isViewManagerType())
                layout = R.layout.list_item_new;
            else
                layout = R.layout.grid_image ;
        } else {
            if (((FileParentActivity) context).isViewManagerType())
                layout = R.layout.list_item_new;
            else
                layout = R.layout.grid_item_new;
        }

        View layoutView = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        FileViewHolders rcv = new FileViewHolders(layoutView);
        return rcv;
    }

    @Override
    public int getItemViewType(int position) {
        // Only FOLDER and FILE are returned, so an item of type NEW_FOLDER is laid out as a file.
        if(itemList.get(position).getType() == FileType.FOLDER)
            return FileType.FOLDER;
        else
            return FileType.FILE;
    }

    @Override
    public void onBindViewHolder(FileViewHolders holder, final int position) {

        final FileItem item = itemList.get(position);

        String mediaPath = FileQueries.retrieveMediaPathFromJson(item);
        // Keeps the text after the last slash, e.g. "/a/b/pic.jpg" gives "pic.jpg"; with no slash,
        // lastIndexOf is -1 and the whole trimmed path is kept.
        String filename = mediaPath.trim().substring(mediaPath.trim().lastIndexOf("/") + 1);
        holder.Filename.setText(filename);
        initHolder(holder, item, position);

        if(item.getType() == FileType.FOLDER) {
            ImageLoader.getInstance().loadImage(R.drawable.nkoza, holder.thumbnail);

            List<String> all_file_list = new ArrayList<>();
            // Copies GallerySyncManger's collection into a fresh list on every folder bind, to
            // test membership below.
            all_file_list.addAll(GallerySyncManger.getInstance(context));

            String localDirPath = item.getFile().trim();
            // Folders named Sent or Receive, in any case, are matched under their parent, e.g.
            // parent "Chats" and name "Sent" become "Chats/Sent".
            if(localDirPath.equalsIgnoreCase("Sent") || localDirPath.equalsIgnoreCase("Receive"))
                localDirPath = item.getParent()+"/"+localDirPath;

            // The full path is the gallery root, a slash and the relative folder; replacing "//"
            // with "/" removes the doubled slash that appears when either part already has one at
            // the join. The marker shows only on an exact, case-sensitive match.
            if(all_file_list.contains((FolderDirectories.NGAGE_FOLDER_NGAGEGALLERY+"/"+localDirPath).replaceAll("//", "/"))) {
                holder.localFileIndicator.setVisibility(View.VISIBLE);
                holder.localFileIndicator.setImageResource(R.drawable.synchronizing_file_indicator);
            }else {
                holder.localFileIndicator.setVisibility(View.GONE);
            }

        } else {

            holder.localFileIndicator.setVisibility(View.GONE);
            if(item.getSubject().equalsIgnoreCase("audio")) {
                ImageLoader.getInstance().loadImage(R.drawable.ic_file_audio, holder.thumbnail);
            } else if(item.getSubject().equalsIgnoreCase("file")) {
                ImageLoader.getInstance().loadImage(R.drawable.ic_file, holder.thumbnail);
            } else {

                // Thumbnails are cached by packet ID; an item without one always takes the miss
                // branch.
                Bitmap bitmap = null;
                if(item.getPacketID() != null) {
                    bitmap = ImageCache.getInstance().getLru().get(item.getPacketID());
                }
                if (bitmap == null) {
                    // On a miss the helper runs on the shared thread pool with this holder's
                    // ImageView, and the generic file icon is shown in the meantime.
                    FileThumbnailHelper helper = new FileThumbnailHelper(holder.thumbnail, item);
                    helper.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    ImageLoader.getInstance().loadImage(R.drawable.ic_file, holder.thumbnail);
                } else {
                    holder.thumbnail.setImageBitmap(bitmap);
                }
            }
        }
    }

    private void initHolder(FileViewHolders holder, final FileItem item, final int position) {


        if (holder.folder_container != null) {
            holder.folder_container.setBackgroundColor(getBackground(item.isSelected()));
        }
        holder.Filename.setBackgroundColor(getBackground(item.isSelected()));
        // 204 of 255 leaves the name bar's background at 80% opacity.
        holder.Filename.getBackground().setAlpha(204);

        if(holder.txtmore2 != null) {
            holder.txtmore2.setVisibility(View.GONE);
        }
        // Recycled holders keep the previous row's visibility, so every optional icon is hidden
        // before the new item is shown.
        holder.favoriteIcon.setVisibility(View.GONE);
        holder.localFileIndicator.setVisibility(View.GONE);
        holder.sharedIcon.setVisibility(View.GONE);

        if (holder.txtmore != null) {
            // txtmore is shown only inside FileActivity and triggers the same action as a long
            // press.
            if (context instanceof FileActivity) {
                holder.txtmore.setVisibility(View.VISIBLE);
                holder.txtmore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fileClickOperations.performLongClick(position);
                    }
                });
            } else
                holder.txtmore.setVisibility(View.GONE);
        }
        // The listener captures the position given at bind time, so the callback receives the
        // index the row had when it was last bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fileClickOperations.performClick(position);
            }
        });

        // Returning true consumes the long press, so no ordinary click follows it.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                fileClickOperations.performLongClick(position);
                return true;
            }
        });
    }


    @Override
    public int getItemCount() {
        return this.itemList.size();
    }

    /**
     * Selected rows use a fixed highlight color. Otherwise the theme header color is used when it
     * is set, e.g. "#3366CC", with a fallback to a color resource when the theme or its value is
     * missing or empty. Color.parseColor throws IllegalArgumentException for a string it cannot
     * parse.
     */
    private int getBackground(boolean isSelected) {
        if (isSelected) {
            return context.getResources().getColor(R.color.ampm_text_color);
        } else {
            AppThemeClass appTheme = NgageApplication.getInstance().getThemeClass();
            if (appTheme != null && appTheme.getApp_head_bgclr() != null && !appTheme.getApp_head_bgclr().isEmpty())
                return Color.parseColor(appTheme.getApp_head_bgclr());
            else
                return context.getResources().getColor(R.color.owncloud_blue);

        }
    }

    private int getPlaceHolder(int mimeType) {

        switch (mimeType) {
            case 0:
                return R.mipmap.folder_empty;

            case 1:
                return R.mipmap.file;

        }
        return 1;
    }

    /**
     * Implemented by the hosting context; both methods receive the adapter position of the touched
     * row.
     */
    public interface FileClickOperations {
        void performClick(int position);
        void performLongClick(int position);
    }
}
