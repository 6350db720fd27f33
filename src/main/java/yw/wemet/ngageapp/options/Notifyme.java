/*
 * Shows the notify-user layout and, when its add-user button is tapped, opens the chat message
 * screen with a fixed contact passed as extras.
 */
package yw.wemet.ngageapp.options;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.chats.MessageActivity;

public class Notifyme extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notifyuser);
        Button adduserbtn=(Button)findViewById(R.id.adduserbtn);
        final EditText editAddUserId=(EditText)findViewById(R.id.edittextaddusr);
        Button btnforcontact =(Button)findViewById(R.id.btnforcontact);

        adduserbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // MessageActivity receives "key" set to "phoneno" and "Contact" set to a constant
                // number, so every tap opens the same contact whatever is typed on this screen.
                Intent i = new Intent(Notifyme.this, MessageActivity.class);
                i.putExtra("key", "phoneno");
                i.putExtra("Contact", "555123456");

                startActivity(i);

            }
        });
    }
}
