/*
 * Lists OCFile entries as rows of add_list_layout, showing each file's name with a cycling
 * decorative icon and with the row's radio button hidden. The constructor stores the list
 * reference itself, and getCount and getView read it on each call.
 */
package yw.nkoza.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;

import com.owncloud.android.datamodel.OCFile;
import yw.wemet.ngageapp.R;

public class FileAdapter extends BaseAdapter {

    Context context;
    // TODO forcing a static quantity of rows
    int[] myImageList = new int[]{R.drawable.book, R.drawable.compass,
            R.drawable.home, R.drawable.turn,R.drawable.globe};

    ArrayList<OCFile> mFile;

    public FileAdapter(Context ctx, ArrayList<OCFile> file) {
        context = ctx;
        this.mFile = file;
    }

    @Override
    public int getCount() {
        return mFile.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View gridView;
        // A new row is inflated on every call and convertView is ignored, so no row state carries
        // over between positions.
        gridView = inflater.inflate(R.layout.add_list_layout, parent, false);

        RadioButton chk = (RadioButton) gridView
                .findViewById(R.id.radiobtn);
        // This list offers no selection, so the shared layout's radio button is removed from the
        // row.
        chk.setVisibility(View.GONE);
        ImageView imageView = (ImageView) gridView
                .findViewById(org.linusu.R.id.icon);
        // The icon cycles through the five drawables by position; for example, position 7 gives 7
        // % 5 = 2, the third drawable.
        imageView.setImageResource(myImageList[position % myImageList.length]);

        TextView textView = (TextView) gridView
                .findViewById(R.id.textdata);
        OCFile file = mFile.get(position);
        // If the entry or its name is null, the text view keeps whatever text the layout gives it.
        if(file != null && file.getFileName() != null) {
            textView.setText(file.getFileName());
        }

        return gridView;
    }

    /**
     * Every position gives null here and 0 from getItemId, so callers must index the list they
     * passed in.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

}
