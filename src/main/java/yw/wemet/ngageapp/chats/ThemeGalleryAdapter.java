/*
 * Binds each ThemeContainer to a recycled or newly inflated row, writing the category id and a
 * downloaded or download label.
 */
package yw.wemet.ngageapp.chats;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.util.FolderPaths;

/**
 * The themes offered on the theme gallery screen: each row names the theme's category and
 * whether its pack is already on the device (its folder under Themes exists).
 */
public class ThemeGalleryAdapter extends ArrayAdapter<ThemeContainer> {

    private final Activity activity;
    private final int layoutId;

    public ThemeGalleryAdapter(Activity activity, int layoutId, List<ThemeContainer> themes) {
        super(activity, layoutId, themes);
        this.activity = activity;
        this.layoutId = layoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; both text views are set again below, so no text from
        // the previous item remains.
        View row = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(layoutId, parent, false);
        ThemeContainer theme = getItem(position);
        ((TextView) row.findViewById(R.id.textCategory)).setText(String.valueOf(theme.getcat_id()));
        // The download check only tests whether storagePath/appFolderName/Themes/<cat_id> exists,
        // so an empty folder still counts as downloaded.
        File pack = new File(FolderPaths.storagePath + "/" + FolderPaths.appFolderName + "/Themes/" + theme.getcat_id());
        ((TextView) row.findViewById(R.id.textDownload)).setText(pack.exists()
                ? R.string.chat_theme_downloaded : R.string.chat_theme_download);
        return row;
    }
}
