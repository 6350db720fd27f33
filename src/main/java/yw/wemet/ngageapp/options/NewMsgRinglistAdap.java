/*
 * Lists ringtones, each a map with "title" and "uri" keys, as rows with a radio button. Until the
 * user clicks a row, getView checks the row whose index is stored under "keynew" in the default
 * SharedPreferences; after a click it checks the clicked row instead. A click reports the choice
 * to NotificationActivity.getUriringnew, moves the check, and plays a preview through a static
 * MediaPlayer shared by all instances, which stopRingtone can stop.
 */
package yw.wemet.ngageapp.options;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.util.UtilFunctions;

public class NewMsgRinglistAdap extends ArrayAdapter<HashMap<String,String>>
{


    ArrayList<HashMap<String, String>> data;
    int resource;
    public Context context;
    /**
     * Static so that stopRingtone can reach it without an adapter instance; each click stops and
     * replaces it, so one preview plays at a time.
     */
    static MediaPlayer mp;
    String stringURLInvite, ringtoneTitleNew, line1, urisnew, userId, jid ;
    /**
     * Position of the last clicked row. It decides which row is checked once userSelected is true.
     */
    int indexnew = 0;
    int savedIndexNew = 0;
    private boolean userSelected = false;
    /**
     * Radio button of the row last checked by getView or by a click.
     */
    private RadioButton mCurrentlyCheckedRB;

    // Constructor to initialise private variables
    public NewMsgRinglistAdap(Context context, int layoutResource,
                              ArrayList<HashMap<String, String>> data) {
        super(context, layoutResource, data);
        this.data = data;
        this.resource = layoutResource;
        this.context = context;
    }
    // Stop the ringtone if one is playing
    public static void stopRingtone() {
        // Stops playback without releasing the player; the next click releases it before creating
        // a new one.
        if(mp!=null) {
            mp.stop();
        }
    }
    // Get No of items in ArrayList
    public int getCount() {
        return data.size();
    }
    // Items have no stable ids
    public long getItemId(int arg0) {
        return 0;
    }

    // Class to reference each item in row
    class Holder{
        TextView txt1;
        RadioButton radiobut;
    }
    public View getView(final int position, View rowView, ViewGroup parent) {
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(context);
        // Read again on every getView call, so a change to "keynew" shows on the next redraw. The
        // default 0 checks the first row.
        savedIndexNew = (shared.getInt("keynew", 0));

        Holder holder;
        if(rowView == null) {
            LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = layoutInflater.inflate(resource, null);

            holder = new Holder();

            // Initialise widget references of the row
            holder.txt1 = (TextView) rowView.findViewById(R.id.ringname);

            holder.radiobut = (RadioButton) rowView.findViewById(R.id.radiobring);

            rowView.setTag(holder);
        }
        else {

            holder = (Holder) rowView.getTag();
        }

        // The else branch also unchecks recycled rows. For example, with saved index 2 and a click
        // on row 4, userSelected is true, so row 2 is unchecked here and row 4 is checked by the
        // next test.
        if(position==savedIndexNew && !userSelected) {
            holder.radiobut.setChecked(true);
            mCurrentlyCheckedRB = holder.radiobut;
        }
        else{
            holder.radiobut.setChecked(false);
        }

        if(position==indexnew && userSelected){
            holder.radiobut.setChecked(true);
            mCurrentlyCheckedRB = holder.radiobut;
        }

        // Get data corresponding to position
        final HashMap<String, String> temp = data.get(position);

        // Initialise views in layout with model values
        holder.txt1.setText(temp.get("title"));

        // On click, pass the selection on, mark the item as selected and start playing it
        holder.radiobut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    ringtoneTitleNew = temp.get("title");
                    urisnew = temp.get("uri");
                indexnew = position;
                    // The choice is reported to NotificationActivity before the check moves, so
                    // the report happens even when the clicked button is already the checked one.
                    NotificationActivity.getUriringnew(urisnew, ringtoneTitleNew, indexnew);

                    Log.e(" ringtone "," selected " + ringtoneTitleNew);

                    if(mCurrentlyCheckedRB != null) {
                        if(mCurrentlyCheckedRB==null){
                            mCurrentlyCheckedRB = (RadioButton) v;
                        }
                        mCurrentlyCheckedRB.setChecked(true);
                    }

                    // Clicking the button that is already checked returns from onClick here, so
                    // the preview is neither stopped nor restarted.
                    if(mCurrentlyCheckedRB == v){
                        return;
                    }

                    if(mCurrentlyCheckedRB != null) {
                        mCurrentlyCheckedRB.setChecked(false);
                    }

                    ((RadioButton)v).setChecked(true);
                    userSelected = true;

                    mCurrentlyCheckedRB = (RadioButton) v;

                } catch (Exception e) {
                    UtilFunctions.handleException(context, Ringlistadap.class, e);
                }
                try {
                    if(mp!=null) {
                        mp.stop();
                        mp.release();
                        mp = null;
                    }
                } catch (Exception e) {
                    UtilFunctions.handleException(context, Ringlistadap.class, e);
                }
                // The previous preview is stopped and released above before this new player is
                // created for the chosen uri.
                mp= MediaPlayer.create(context, Uri.parse(urisnew));
                // MediaPlayer.create returns null when the uri cannot be played, so nothing starts
                // and mp stays null.
                if(mp!=null) {
                    mp.start();
                }
            }
        });

        return rowView;
    }
}
