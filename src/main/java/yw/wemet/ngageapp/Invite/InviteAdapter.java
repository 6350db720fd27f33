/*
 * Click listener for an adapter view of invite choices. It keeps the context and social platform
 * passed to its constructor and, on each click, reads the clicked item as text.
 */
package yw.wemet.ngageapp.Invite;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import yw.wemet.ngageapp.Sharing.SocialPlatform;

public class InviteAdapter implements AdapterView.OnItemClickListener {

    Context context;
    SocialPlatform socialPlatform;

    public InviteAdapter(Context ctx, SocialPlatform socialPlatform) {
        this.context = ctx;
        this.socialPlatform = socialPlatform;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        String text = parent.getItemAtPosition(position).toString();
    }


}
