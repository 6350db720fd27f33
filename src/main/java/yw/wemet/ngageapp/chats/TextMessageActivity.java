/*
 * Shows a themed dialog where the user types a text message, with an emoji popup that can be
 * toggled over the soft keyboard. onCreate binds the views, applies header and popup colours from
 * the application's theme objects, sets up the popup and wires the icon, send and cancel buttons.
 * On send, a non-blank message goes back in one of two ways. If the launching intent carried a
 * "position" extra, the trimmed text and that position are posted as a TextMessageEvent on the UI
 * event bus. Otherwise the text is returned as the "msg" extra of a RESULT_OK result. Popup show
 * and dismiss keep the icon glyph and the input's emoticon mode in step through setEmoIcon.
 */
package yw.wemet.ngageapp.chats;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import github.ankushsachdeva.emojicon.EmojiconEditText;
import github.ankushsachdeva.emojicon.EmojiconsPopup;

import yw.wemet.ngageapp.AppTheme;
import yw.wemet.ngageapp.FontHelper;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.events.chat.TextMessageEvent;
import yw.wemet.ngageapp.util.AppUtils;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.ui_util.GUIUtils;

public class TextMessageActivity extends NgageBaseFragmentActivity {

	/**
	 * Both context and activity are set to this activity in onCreate.
	 */
	Context context;
	Activity activity;
	public  AppTheme themeClass = null;

	Toolbar toolbar;
	TextView cancelText, sendText, titleText;
	RelativeLayout dialogLayout;
	LinearLayout cancelLayout, sendLayout;
	/**
	 * These are set only when the launching intent has a "position" extra, and they decide which
	 * reply path the send handler takes.
	 */
	boolean hasPosition = false;
	int position = 0;
	
	/* Emoticon Popup creation work */
	EmojiconsPopup emoticonPopup;
	EmojiconEditText messageInput;
	private RelativeLayout popupLayout;
	TextView emoticonIcon;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.text_message);
		// From API 21 the window background is replaced with a transparent colour, so only the
		// layout's own backgrounds are drawn.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}

		activity = this;
		context = activity;
		dialogLayout = (RelativeLayout) findViewById(R.id.dialoglayout);
		dialogLayout.setVisibility(View.VISIBLE);
		toolbar = (Toolbar) findViewById(R.id.toolbar);

		if (getIntent().hasExtra("position")) {
			hasPosition = true;
			// getIntExtra falls back to 0 when the extra is not stored as an int.
			position = getIntent().getIntExtra("position", 0);
		}

		cancelText = (TextView) findViewById(R.id.cancel);
		cancelLayout = (LinearLayout) findViewById(R.id.llcancel);
		sendLayout = (LinearLayout) findViewById(R.id.llsend);
		sendText = (TextView) findViewById(R.id.send);
		messageInput = (EmojiconEditText) findViewById(R.id.textdialog);
		titleText = (TextView) findViewById(R.id.texttitle);

		emoticonIcon = (TextView) findViewById(R.id.MessageActivity_imgBtnTempEmoone);
		emoticonIcon.setTypeface(FontHelper.getTypeFace(this));
		emoticonIcon.setText("\ue60c");
		// This is the same view as dialogLayout; it is passed to EmojiconsPopup as the root view
		// used to measure the soft keyboard height.
		popupLayout = (RelativeLayout) findViewById(R.id.dialoglayout);

		themeClass = NgageApplication.getInstance().getThemeClass();
		ThemeContainer themecontainer = NgageApplication.getInstance().getThemecontainer();
		if (themeClass != null) {
			if (themeClass.getApp_head_bgclr() != null && !themeClass.getApp_head_bgclr().equalsIgnoreCase("")) {
				// Color.parseColor throws IllegalArgumentException on a malformed colour string,
				// so such a value is skipped and the layout colours stay.
				try {
					int headColor = Color.parseColor(themeClass.getApp_head_bgclr());
					GUIUtils.setStatusBarColor(this, headColor);
					toolbar.setBackgroundColor(headColor);
				} catch (IllegalArgumentException e) {
				}
			}
		}

		// Each popup colour is applied only when its string is non-null and non-empty.
		if (themecontainer != null) {

			if (themecontainer.getPopup_head_bgclr() != null && !themecontainer.getPopup_head_bgclr().equalsIgnoreCase("")) {
			}
			if (themecontainer.getPopup_hlfsbt_btn_txtclr() != null && !themecontainer.getPopup_hlfsbt_btn_txtclr().equalsIgnoreCase("")) {
				cancelText.setTextColor(Color.parseColor(themecontainer.getPopup_hlfsbt_btn_txtclr()));
			}
			if (themecontainer.getPopup_hlfcncl_btn_txtclr() != null && !themecontainer.getPopup_hlfcncl_btn_txtclr().equalsIgnoreCase("")) {
				cancelText.setBackgroundColor(Color.parseColor(themecontainer.getPopup_hlfcncl_btn_txtclr()));
				AppUtils.getInstance().setDrawableColorButtonDr(findViewById(R.id.llcancel), themecontainer.getPopup_hlfcncl_btn_txtclr());
			}
			if (themecontainer.getPopup_hlfsbt_btn_bgclr() != null && !themecontainer.getPopup_hlfsbt_btn_bgclr().equalsIgnoreCase("")) {
				sendText.setBackgroundColor(Color.parseColor(themecontainer.getPopup_hlfsbt_btn_bgclr()));
				AppUtils.getInstance().setDrawableColorButtonDr(findViewById(R.id.llsend), themecontainer.getPopup_hlfsbt_btn_bgclr());
			}
			if (themecontainer.getPopup_hlfsbt_btn_txtclr() != null && !themecontainer.getPopup_hlfsbt_btn_txtclr().equalsIgnoreCase("")) {
				sendText.setTextColor(Color.parseColor(themecontainer.getPopup_hlfsbt_btn_txtclr()));
				titleText.setTextColor(Color.parseColor(themecontainer.getPopup_hlfsbt_btn_txtclr()));
			}
		}

		// The popup must exist before the icon listener below can run, because toggleEmoticonPopup
		// dereferences emoticonPopup.
		initEmoticonView();
		emoticonIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				toggleEmoticonPopup(arg0);
			}
		});

		sendLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Whitespace-only input counts as empty: "   " trims to "", so a toast is shown
				// and the dialog stays open.
				if (messageInput == null || messageInput.getText().toString().trim().equals("")) {

					Toast.makeText(TextMessageActivity.this, "Please enter the text", Toast.LENGTH_LONG).show();
				}

				else if (hasPosition) {

					AppUtils.postOnUIEventBus(new TextMessageEvent(position, messageInput.getText().toString().trim()));
					TextMessageActivity.this.finish();

				} else {

					// The launching intent is reused as the result, so the caller gets back its
					// own extras plus "msg". This text is not trimmed: " hi " comes back as " hi
					// ".
					Intent i = getIntent();
					i.putExtra("msg", messageInput.getText().toString());
					setResult(RESULT_OK, i);
					finish();
				}

			}
		});

		cancelLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing without setResult gives the caller the default RESULT_CANCELED.
				finish();
			}

		});
	}

	/**
	 * The typeface, parsed colour and text are written to emoticonIcon.
	 */
	private void setIconText(TextView icon, String text, String clrString) {
		emoticonIcon.setTypeface(MainApp.getTypeFace());
		emoticonIcon.setTextColor(Color.parseColor(clrString));
		emoticonIcon.setText(text);

	}

	/**
	 * When isClose is true, emoticon mode is turned off on the input and the first glyph is shown;
	 * when false, the mode is turned on and the other glyph is shown. The colour is "#ffffff" on
	 * every branch.
	 */
	public void setEmoIcon(Boolean isClose) {
		if (isClose) {
			messageInput.setEmoticonActivated(false);
		} else {
			messageInput.setEmoticonActivated(true);
		}
		ThemeContainer themecontainer = NgageApplication.getInstance().getThemecontainer();
		if (isClose) {
			if (themecontainer != null) {
				if (themecontainer.getFoot_ico() != null && themecontainer.getFoot_ico().equalsIgnoreCase("ffffff")) {
					setIconText(emoticonIcon, "\ue60c", "#ffffff");
				} else {
					setIconText(emoticonIcon, "\ue60c", "#ffffff");
				}
			} else {
				setIconText(emoticonIcon, "\ue60c", "#ffffff");
			}
			setKeyboardState(LinearLayout.VISIBLE);
		} else {
			if (themecontainer != null) {
				if (themecontainer.getFoot_ico() != null && themecontainer.getFoot_ico().equalsIgnoreCase("ffffff")) {
					setIconText(emoticonIcon, "\ue64f", "#ffffff");
				} else {
					setIconText(emoticonIcon, "\ue64f", "#ffffff");
				}
			} else {
				setIconText(emoticonIcon, "\ue64f", "#ffffff");
			}
			setKeyboardState(LinearLayout.VISIBLE);
		}
	}

	private void setKeyboardState(int visibility) {

	}

	/**
	 * If the popup is hidden and the keyboard is already open, the popup shows at once. Otherwise
	 * the input takes focus, the popup is armed with showAtBottomPending and the soft keyboard is
	 * requested. Either way the icon switches to the open state.
	 */
	private void toggleEmoticonPopup(View v) {

		if (!emoticonPopup.isShowing()) {

			if (emoticonPopup.isKeyBoardOpen()) {
				emoticonPopup.showAtBottom();

			} else {
				messageInput.setFocusableInTouchMode(true);
				messageInput.requestFocus();
				emoticonPopup.showAtBottomPending();
				final InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMgr.showSoftInput(messageInput, InputMethodManager.SHOW_IMPLICIT);
			}
			setEmoIcon(false);
			setKeyboardState(LinearLayout.GONE);
		} else {
			// Dismissing here also fires the dismiss listener registered in initEmoticonView,
			// which calls setEmoIcon(true) again.
			emoticonPopup.dismiss();
			setEmoIcon(true);
			setKeyboardState(LinearLayout.GONE);
		}

	}

	public void initEmoticonView() {
		// Give the topmost view of your activity layout hierarchy. This will be
		// used to measure soft keyboard height
		emoticonPopup = new EmojiconsPopup(popupLayout, this);

		// Will automatically set size according to the soft keyboard size
		emoticonPopup.setSizeForSoftKeyboard();

		// Each chosen emoji is appended to the end of the input text, not inserted at the cursor.
		emoticonPopup.setOnEmojiconClickedListener(new github.ankushsachdeva.emojicon.EmojiconGridView.OnEmojiconClickedListener() {

			@Override
			public void onEmojiconClicked(github.ankushsachdeva.emojicon.emoji.Emojicon emojicon) {
				messageInput.append(emojicon.getEmoji());
			}

		});

		emoticonPopup.setOnEmojiconBackspaceClickedListener(new EmojiconsPopup.OnEmojiconBackspaceClickedListener() {

			@Override
			public void onEmojiconBackspaceClicked(View v) {
				// A synthetic KEYCODE_DEL key event is dispatched to the input, so it deletes text
				// the same way a hardware backspace press would.
				KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.KEYCODE_ENDCALL);
				messageInput.dispatchKeyEvent(event);
			}
		});

		// This runs however the popup closes, whether from the toggle or from a keyboard close,
		// and restores the closed icon and turns emoticon mode off.
		emoticonPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				setEmoIcon(true);
				setKeyboardState(LinearLayout.VISIBLE);

			}
		});

		// On keyboard open close, do something like showing/hiding emoji
		// keyboard

		emoticonPopup.setOnSoftKeyboardOpenCloseListener(new EmojiconsPopup.OnSoftKeyboardOpenCloseListener() {

			@Override
			public void onKeyboardOpen(int keyBoardHeight) {
				setKeyboardState(LinearLayout.GONE);
			}

			@Override
			public void onKeyboardClose() {
				// The popup is sized to the soft keyboard, so when the keyboard closes the popup
				// is dismissed too, and the dismiss listener then resets the icon.
				if (emoticonPopup.isShowing())
					emoticonPopup.dismiss();
			}
		});

		emoticonPopup.setOnEmojiconClickedListener(new github.ankushsachdeva.emojicon.EmojiconGridView.OnEmojiconClickedListener() {

			@Override
			public void onEmojiconClicked(github.ankushsachdeva.emojicon.emoji.Emojicon emojicon) {
				messageInput.append(emojicon.getEmoji());

			}
		});

		emoticonPopup.setOnEmojiconBackspaceClickedListener(new EmojiconsPopup.OnEmojiconBackspaceClickedListener() {

			@Override
			public void onEmojiconBackspaceClicked(View v) {
				KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.KEYCODE_ENDCALL);
				messageInput.dispatchKeyEvent(event);

			}
		});

	}

}
