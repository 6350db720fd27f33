/*
 * A small stand-in for the Emojicon library (github.ankushsachdeva.emojicon), which no registry
 * serves. Only what the app calls is here: a grid of emoji whose taps go to a listener.
 */
package github.ankushsachdeva.emojicon;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import github.ankushsachdeva.emojicon.emoji.Emojicon;

public class EmojiconGridView extends GridView {

    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }

    private OnEmojiconClickedListener listener;

    public EmojiconGridView(Context context, final String[] emoji) {
        super(context);
        setNumColumns(AUTO_FIT);
        setColumnWidth((int) (40 * context.getResources().getDisplayMetrics().density));
        setAdapter(new ArrayAdapter<String>(context, 0, emoji) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView cell = convertView instanceof TextView
                        ? (TextView) convertView : new TextView(getContext());
                cell.setGravity(Gravity.CENTER);
                cell.setTextSize(26);
                cell.setText(getItem(position));
                return cell;
            }
        });
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onEmojiconClicked(Emojicon.fromChars(emoji[position]));
                }
            }
        });
    }

    public void setOnEmojiconClickedListener(OnEmojiconClickedListener listener) {
        this.listener = listener;
    }
}
