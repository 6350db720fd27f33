/*
 * Activity that shows the calling layout and reads a URL from the launching intent's msg extra.
 * When the btntake button is tapped, it opens that URL with an ACTION_VIEW intent so that another
 * app handles it.
 */
package yw.wemet.ngageapp.service;

import android.content.Intent;
import android.content.pm.ComponentInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;

public class calling_2 extends NgageBaseFragmentActivity {

    /**
     * Resolves to android.content.pm.ComponentInfo, not this activity's class name, so its log
     * lines appear under that tag.
     */
    private static final String TAG=ComponentInfo.class.getCanonicalName();
    String url;
   public static String timeStamp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.calling);
        // getExtras returns null when the intent carries no extras, so the launching intent must
        // include the msg extra or this line throws.
        url=getIntent().getExtras().getString("msg");

        Button ok=(Button) findViewById(R.id.btntake );
        ok.setOnClickListener(new View.OnClickListener()
        {
            @Override

            public void onClick(View v)
            {
                Intent iimg = new Intent(Intent.ACTION_VIEW);
                iimg.setData(Uri.parse(url));
                // startActivity throws ActivityNotFoundException if no installed app handles
                // ACTION_VIEW for this URI.
                startActivity(iimg);
                Log.d(TAG,url);

            }
        });

    }

    }
