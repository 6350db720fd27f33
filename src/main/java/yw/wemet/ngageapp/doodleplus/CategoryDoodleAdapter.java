/*
 * Fills a grid of category thumbnails, one cell per SVGStructureInfo, each showing a type icon and
 * the type name. getView inflates thumb_icons once per recycled view and keeps its views in a
 * ViewHolder stored as the view's tag. populateHolder first looks for a cached icon file in the
 * thumb assets folder, named by the Base64 of the icon URL. On a miss it loads the URL through
 * ImageLoader and, once that succeeds, writes the displayed bitmap to that cache path on an
 * AsyncTask, so later calls read the local file.
 */
package yw.wemet.ngageapp.doodleplus;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.chats.adapter.ImageLoader;
import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class CategoryDoodleAdapter extends BaseAdapter {
    private Context context;
    /**
     * Public and held by reference, so a caller that changes this list must call
     * notifyDataSetChanged, because getCount reads its size live.
     */
    public ArrayList<SVGStructureInfo> values;
    private byte[] byteArray;
    private final int screenwidth;
    /**
     * Half the screen width, used as both the width and the height for cached thumbnails; for
     * example, a width of 1080 gives 540.
     */
    private final int screenwidthnew;
    /**
     * Stored by setActivePosition, which also triggers a redraw of every visible cell.
     */
    int activePosition=0;

    public CategoryDoodleAdapter(Context context, ArrayList<SVGStructureInfo> values) {
        super();
        this.context = context;
        this.values = values;
        screenwidth= UtilFunctions.getInstance().getScreenWidth(context);
        screenwidthnew = (screenwidth*50)/100;
    }

    @Override
    public int getCount() {

        return values.size();
    }

    @Override
    public SVGStructureInfo getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.thumb_icons, parent, false);
            holder = initHolder(new ViewHolder(), convertView);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // Runs for both newly inflated and recycled views, so the label is rewritten for the
        // current position every time.
        holder = populateHolder(holder, position);

        return convertView;
    }

    private ViewHolder initHolder(ViewHolder holder, View convertView) {

        holder.imageView = (ImageView) convertView.findViewById(R.id.imvStickerThumbs);
        holder.decoration_type = (TextView) convertView.findViewById(R.id.decoration_type);

        return holder;
    }

    private ViewHolder populateHolder(final ViewHolder holder, int position){
        try{
            final SVGStructureInfo mSVGStructureInfo = values.get(position);
            final String type_icon_path =mSVGStructureInfo.getType_icon_path();
             final String type_name =mSVGStructureInfo.getType_name();
            if (type_icon_path!=null && type_icon_path.length()>0) {
                // A one-element array, so the anonymous Callback and AsyncTask can read the value.
                // It defaults to png and is replaced only when the file name splits into exactly
                // two parts: "icon.jpg" gives "jpg", while "a.b.png" and "icon" keep "png".
                final String extension[]={"png"};
                final String file_name = Uri.parse(type_icon_path).getLastPathSegment();
                final String thumArray[]=file_name.split("\\.");
                if(thumArray!=null && thumArray.length==2){
                    extension[0] = thumArray[1];
                }

                // cached thumbnails are named after the Base64 of their source url
                String fPath = Base64.encodeToString(type_icon_path.getBytes(),Base64.DEFAULT);
                String ThumbFolderPath = FolderDirectories.get_NGAGE_THUMB_ASSETS();
                // For example, a URL ending in star.jpg maps to <thumb folder>/<Base64 of
                // URL>.jpg.
                final String thumbnailFolderPath = ThumbFolderPath+File.separator+fPath+"."+extension[0];
                final File thumbnailFile = new File(thumbnailFolderPath);
                if(thumbnailFile.exists()){
                    ImageLoader.getInstance().loadImageWithHeightWidth(holder.imageView, thumbnailFolderPath, screenwidthnew, screenwidthnew);
                }
                else {

                    // On a cache miss the image goes straight into the ImageView from the network.
                    // The callback later reads the bitmap back out of that view to save it.
                    ImageLoader.getInstance().loadImageCallback(holder.imageView, type_icon_path, new Callback() {
                        @Override
                        public void onSuccess(Object result) {

                            // Checked again because, between the cache check and this callback,
                            // another cell showing the same URL may already have written the file.
                            if (!thumbnailFile.exists()) {
                                Bitmap mbmStickerImage = ((BitmapDrawable) holder.imageView.getDrawable()).getBitmap();
                                if(extension[0]!=null) {
                                    new AsyncTask<Bitmap, Void, Boolean>() {
                                        @Override
                                        protected Boolean doInBackground(Bitmap... params) {
                                            Bitmap mbmStickerImage = params[0];

                                            // Only png, jpg and jpeg are written. Any other
                                            // extension, such as webp, leaves no cache file, so
                                            // that icon is fetched from the URL on every display.
                                            if (extension[0].equals("png"))
                                                UtilFunctions.getInstance().createPNGFileFormBitmap(mbmStickerImage, thumbnailFolderPath);
                                            else if (extension[0].equals("jpg") || extension[0].equals("jpeg"))
                                                UtilFunctions.getInstance().createFileFormBitmap(mbmStickerImage, thumbnailFolderPath);

                                            return null;

                                        }
                                    }.execute(mbmStickerImage);
                                }
                            }
                            PrintUtil.systemPrint("Success while Loading glide server url from PagerSlidingThumbTabStrip for Category");
                        }

                        @Override
                        public void onError(Object errorResult) {

                            PrintUtil.systemPrint("Error while Loading glide server url from PagerSlidingThumbTabStrip for Category= ");


                        }
                    });
                }
            }
             // Set whether or not an icon path exists, so cells without icons still show their
             // name.
             holder.decoration_type.setText(type_name);
        }
        catch (Exception e){
            // Any failure while binding is logged, and the holder is returned partly filled, so
            // the cell may keep the image from a recycled row.
            PrintUtil.printStackTrace(e);
        }
        return holder;
    }

    /**
     * Redraws every visible cell through notifyDataSetChanged.
     */
    public void setActivePosition(int position) {
        activePosition = position;
        notifyDataSetChanged();
    }

    class ViewHolder {
        ImageView imageView;
        TextView decoration_type;

    }
}
