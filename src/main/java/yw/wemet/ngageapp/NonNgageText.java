/*
 * Compose screen whose text is handed to ShareTasks for sharing outside the app. onCreate binds
 * the views, opens the soft keyboard and wires the buttons, and it must finish before
 * initEmoticonView because the emoji popup anchors on emojiBar and every other method assumes
 * emojiconPopup exists. Picking an emoji appends it to messageEditText, and the popup's backspace
 * sends a delete key event. Keyboard open and close show or hide the emoji bar, and the back key
 * hides the bar and popup before leaving.
 */
package yw.wemet.ngageapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import github.ankushsachdeva.emojicon.EmojiconGridView;
import github.ankushsachdeva.emojicon.EmojiconsPopup;
import github.ankushsachdeva.emojicon.emoji.Emojicon;

import java.util.HashMap;

import yw.wemet.ngageapp.Sharing.ShareTasks;
import yw.wemet.ngageapp.Sharing.SocialPlatform;
import yw.wemet.ngageapp.util.ActivityHelper;
import yw.wemet.ngageapp.util.AppUtils;

public class NonNgageText extends NgageBaseFragmentActivity implements
		OnClickListener {

    EditText messageEditText;
    TextView emojiButton;
    private TextView sendButton;
    private View emojiBar;
    EmojiconsPopup emojiconPopup;
    Boolean emojiEnabled = true;
    private TextView backButton;

    /**
     * With the keyboard already open, the popup is shown over it at once. Otherwise the text field
     * is focused, the popup is queued with showAtBottomPending and the soft keyboard is requested,
     * so the popup has keyboard space to appear in.
     */
    private void toggleEmojiconPanel(View selectedButton) {

        if (!emojiconPopup.isShowing()) {
            emojiBar.setVisibility(View.VISIBLE);
            if (emojiconPopup.isKeyBoardOpen())
                emojiconPopup.showAtBottom();
            else {
                messageEditText.setFocusableInTouchMode(true);
                messageEditText.requestFocus();
                emojiconPopup.showAtBottomPending();
                final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(messageEditText, InputMethodManager.SHOW_IMPLICIT);
            }
        } else {
            emojiconPopup.dismiss();
        }
    }

    public void initEmoticonView() {
        emojiconPopup = new EmojiconsPopup(emojiBar, getApplicationContext());
        emojiconPopup.setSizeForSoftKeyboard();
        emojiconPopup.setOnEmojiconClickedListener(new EmojiconGridView.OnEmojiconClickedListener() {

            @Override
            public void onEmojiconClicked(Emojicon emojicon) {
                messageEditText.append(emojicon.getEmoji());
            }
        });
        emojiconPopup.setOnEmojiconBackspaceClickedListener(new EmojiconsPopup.OnEmojiconBackspaceClickedListener() {

            @Override
            public void onEmojiconBackspaceClicked(View v) {
                // A single ACTION_DOWN (action 0) DEL key event, which makes the EditText delete
                // the character before the cursor, or the selection, just like the keyboard's
                // backspace.
                KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.KEYCODE_ENDCALL);
                messageEditText.dispatchKeyEvent(event);
            }
        });

        // to toggle emoji-keyboard and soft-keyboard
        emojiconPopup.setOnSoftKeyboardOpenCloseListener(new EmojiconsPopup.OnSoftKeyboardOpenCloseListener() {

            @Override
            public void onKeyboardOpen(int keyBoardHeight) {
                emojiBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onKeyboardClose() {
                // When the keyboard closes, the popup is dismissed and the bar hidden, so neither
                // stays on screen without it.
                if (emojiconPopup.isShowing())
                    emojiconPopup.dismiss();

                emojiBar.setVisibility(View.GONE);
            }
        });


        // On emoticon clicked, emoticon will pasted on edittext
        emojiconPopup.setOnEmojiconClickedListener(new EmojiconGridView.OnEmojiconClickedListener() {

            @Override
            public void onEmojiconClicked(Emojicon emojicon) {
                messageEditText.append(emojicon.getEmoji());
            }
        });

        // On backspace clicked, a delete key event is sent to the edittext
        emojiconPopup.setOnEmojiconBackspaceClickedListener(new EmojiconsPopup.OnEmojiconBackspaceClickedListener() {

            @Override
            public void onEmojiconBackspaceClicked(View v) {
                KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.KEYCODE_ENDCALL);
                messageEditText.dispatchKeyEvent(event);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
		// Only the emoji button is routed here; send and back use their own listeners.
		case R.id.MessageActivity_imgBtnTempEmo:
			toggleEmojiconPanel(v);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_non_ngage_text);

            // permitAll lifts every StrictMode thread check on the main thread, so disk or network
            // work done there is neither reported nor penalised.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            emojiBar = (LinearLayout) findViewById(R.id.emojibar);

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Opens the soft keyboard as the screen starts, so the user can type at once.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

			sendButton = (TextView) findViewById(R.id.sendButtonTExt);

            messageEditText = (EditText) findViewById(R.id.text);
            int rank = 0;
            SharedPreferences pref = PreferenceManager
                    .getDefaultSharedPreferences(this);

            // The hint comes from language page "62" for the rank stored under LangCode (default
            // 0). If the map or the stckr_typeHere_lbl key is missing, the layout hint stays.
            rank = pref.getInt("LangCode", 0);
            LanguageStore langStore = new LanguageStore(this);
            HashMap<String, String> mylangs = langStore.getLanguageForPage("62", rank);
            if (mylangs != null) {

                if (mylangs.containsKey("stckr_typeHere_lbl"))
                    messageEditText.setHint(mylangs.get("stckr_typeHere_lbl"));
            }
            ActivityHelper ah = new ActivityHelper(this);

            messageEditText.setOnKeyListener(new OnKeyListener() {
                // A back key reaching the text field closes the screen through onBackPressed and
                // is consumed. Every other key returns false, so typing works normally.
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    {
                        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                        {
                            onBackPressed();
                            return true;
                        }
                        return false;
                    }

                }
            });
            emojiButton = (TextView) findViewById(R.id.MessageActivity_imgBtnTempEmo);
            emojiButton.setOnClickListener(this);
        backButton = (TextView) findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is closed before finish so it does not stay up over the previous
                // screen.
                AppUtils.getInstance().closeKeyboard(NonNgageText.this, v);
                finish();
            }
        });

		sendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                String content = messageEditText.getText().toString();
                // Only an empty field is refused. The text is not trimmed, so two spaces (length
                // 2) are still shared.
                if (content.length() > 0) {
                    SocialPlatform socialPlatform = new SocialPlatform();
                    socialPlatform.setData(content);
                    socialPlatform.setActivity(NonNgageText.this);
                    socialPlatform.setType("text/Emojicon");
                    socialPlatform.setShortCodeActivate(false);
                    socialPlatform.setContext(NonNgageText.this);

                    // Runs the share on the thread pool with type text/Emojicon and short codes
                    // turned off. Afterwards the keyboard closes, but the screen stays open.
                    new ShareTasks.ShareTask(socialPlatform).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                    AppUtils.getInstance().closeKeyboard(NonNgageText.this, arg0);
                } else {
                    AppUtils.getInstance().showAlert(NonNgageText.this, "Please enter text to send");
                }
            }
        });
        initEmoticonView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 limits this to the first down event of a held back key. Calling
        // super afterwards keeps the normal back handling, so the screen still closes.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            emojiBar.setVisibility(View.GONE);
            if (emojiconPopup.isShowing())
                emojiconPopup.dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }


}
