/*
 * Lets the user write a caption over a sticker image and returns a snapshot of the result to the
 * caller. onCreate loads the sticker named by the "value22" extra from the assets stickers folder.
 * It then wires a spinner for text size, a touch listener that drags the edit box, and buttons
 * that set the text colour. The edit box and the preview label are always given the same size,
 * colour and layout params, so the label can take the box's place at send time. The send button
 * renders the container layout to a PNG in FolderPaths.imageDirectory, returns the timestamp used
 * in its file name and finishes.
 */
package yw.wemet.ngageapp.chats;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.util.FolderPaths;

public class Editstickers extends NgageBaseFragmentActivity{
	
	
	/**
	 * Shared by the edit box and the preview label on each drag, so moving one moves the other; it
	 * is re-read from the edit box at the start of every touch event.
	 */
	private android.widget.RelativeLayout.LayoutParams layoutParams;
	ImageView imageView;
	TextView previewText;
	Button sendButton,redButton,greenButton,blueButton,yellowButton,grayButton,pinkButton;
	EditText editText;
	InputMethodManager inputMethodManager;
	Bitmap bitmap;
	Context context;
	int windowWidth,windowHeight;
	Spinner textSizeSpinner;
	ImageButton backButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editstickers);
		context=getApplicationContext();
		imageView=(ImageView)findViewById(R.id.imageedit);
		editText=(EditText)findViewById(R.id.editst);
		previewText=(TextView)findViewById(R.id.textviii);
		blueButton=(Button)findViewById(R.id.btnblue);
		grayButton=(Button)findViewById(R.id.btngray);
		greenButton=(Button)findViewById(R.id.btngreen);
		pinkButton=(Button)findViewById(R.id.btnpink);
		redButton=(Button)findViewById(R.id.btnred);
		yellowButton=(Button)findViewById(R.id.btnyellow);
		sendButton=(Button)findViewById(R.id.buttonsend);
		RelativeLayout relativeLayout=(RelativeLayout)findViewById(R.id.relative);
		LinearLayout linearLayout=(LinearLayout)findViewById(R.id.childofscroll);
		textSizeSpinner=(Spinner)findViewById(R.id.spinnertextSize);
		backButton = (ImageButton) findViewById(R.id.btnBack);
			
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		inputMethodManager=(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
		
		// File name relative to the assets stickers folder.
		String stickerImage=getIntent().getStringExtra("value22");
		Log.e("Inside EditStickers Stick ",stickerImage);
		
		windowWidth = getWindowManager().getDefaultDisplay().getWidth();
		windowHeight= getWindowManager().getDefaultDisplay().getHeight();
		
		// If the asset cannot be opened the exception is only printed, bitmap stays null on first
		// creation, and setImageBitmap(null) leaves the image view without a drawable.
		try {
			
			bitmap = BitmapFactory.decodeStream(context.getAssets().open("stickers/"+stickerImage));

		} catch (IOException e) {
			e.printStackTrace();
		}
		
		imageView.setImageBitmap(bitmap);
		Log.e(" windowwidth ",windowWidth+"");
		Log.e(" windowheight ",windowHeight+"");
		/**
		 * Spinner Implementation
		 */
		textSizeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Positions 1 to 5 raise the size from 14 to 22 sp in steps of 2, so position 3
				// gives 18 sp; position 0 and any other position leave the current size, which
				// also covers the call the spinner makes for its initial selection.
				switch (textSizeSpinner.getSelectedItemPosition()) {
				case 1:
					editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
					previewText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
					break;
				case 2:
					editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
					previewText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
					break;
				case 3:
					editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
					previewText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
					break;
				case 4:
					editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
					previewText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
					break;
				case 5:
					editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22.0f);
					previewText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22.0f);
					break;
				default:
					break;
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
	
		editText.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent motionEvent) {
				// Fetched fresh on every event so the margins are written into the edit box's
				// current params object.
				layoutParams = (RelativeLayout.LayoutParams) editText.getLayoutParams();

				// width caps the left margin in pixels and does not depend on windowWidth.
				int x, y,width=470;
				switch (motionEvent.getAction()) {
				// Releasing a touch re-enables the box and asks for the keyboard, so a tap without
				// movement still opens it for typing.
				case MotionEvent.ACTION_UP:
					Log.e("3", "3");
					editText.setEnabled(true);
					editText.setFocusable(true);
					editText.requestFocus();
					inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
					break;
				case MotionEvent.ACTION_MOVE:
					Log.e("2", "2");
					// Raw screen coordinates are used rather than view-local ones, so the box
					// follows the finger wherever the box currently sits.
					x = (int) motionEvent.getRawX();
					y = (int) motionEvent.getRawY();
					System.out.println("value of x" + x);
					System.out.println("value of y" + y);
					
					if (x > width) {
						x = width;
					}
					// y is clamped to 415..990 and then offset by 400, so the top margin stays
					// within 15..590: a raw y of 1000 gives 590 and a raw y of 300 gives 15.
					if (y > 990) {
						y = 990;
					}
					if (y < 415) {
						y = 415;
					}
					layoutParams.leftMargin = x;
					layoutParams.topMargin = y-400;

					editText.setLayoutParams(layoutParams);
					// The label gets the same params object so it sits exactly where the box was
					// when it replaces the box on send.
					previewText.setLayoutParams(layoutParams);
					break;
				case MotionEvent.ACTION_HOVER_EXIT:
					Log.e("1", "1");
					editText.setEnabled(true);
					editText.setFocusable(true);
					break;

				}
				// Returning true consumes every touch, so the EditText's own touch handling does
				// not run; focus and keyboard are handled by the ACTION_UP branch instead.
				return true;
			}
		});
		
		/**
		 * Setting text Color
		 */

		blueButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Returns early once the send handler has cleared the view fields.
				if (editText == null) return;
				// The colour goes to both views so the snapshot, which shows the label, matches
				// what was typed.
				editText.setTextColor(Color.BLUE);
				previewText.setTextColor(Color.BLUE);
				Log.e("inside btn clicked", "");
			}
		});
		
		grayButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (editText == null) return;
				editText.setTextColor(Color.GRAY);
				previewText.setTextColor(Color.GRAY);
				Log.e("inside btn clicked", "");
			}
		});
		
		greenButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (editText == null) return;
				editText.setTextColor(Color.GREEN);
				previewText.setTextColor(Color.GREEN);
				Log.e("inside btn clicked", "");
			}
		});
		
		yellowButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (editText == null) return;
				editText.setTextColor(Color.YELLOW);
				previewText.setTextColor(Color.YELLOW);
				Log.e("inside btn clicked", "");
			}
		});
		
		redButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (editText == null) return;
				editText.setTextColor(Color.RED);
				previewText.setTextColor(Color.RED);
				Log.e("inside btn clicked", "");
			}
		});
		
		pinkButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (editText == null) return;
				editText.setTextColor(Color.BLACK);
				previewText.setTextColor(Color.BLACK);
				Log.e("inside btn clicked", "");
			}
		});
		
		sendButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				// The typed text is copied into the label and the box is hidden before the
				// snapshot, so the captured image shows plain text instead of the edit box.
				if (editText == null) return;
				String editTextName = editText.getText().toString();

				previewText.setVisibility(View.VISIBLE);
				previewText.setText(editTextName);
				editText.setVisibility(View.INVISIBLE);
				View relativeView = findViewById(R.id.relative);
				relativeView.setDrawingCacheEnabled(true);
				RelativeLayout layout = (RelativeLayout) findViewById(R.id.relative);
				int height = layout.getHeight();
				// Lays the container out at its current width and height so the drawing cache is
				// built at those dimensions.
				relativeView.layout(0, 0, layout.getWidth(),height);
				relativeView.buildDrawingCache(true);
				// Snapshot of the container, with sticker and label, taken as a bitmap.
				Bitmap Mainbitmap = Bitmap.createBitmap(relativeView.getDrawingCache());
				relativeView.setDrawingCacheEnabled(true);
				boolean status = false;
				
				// The millisecond timestamp separates files saved at different times and is the
				// value handed back to the caller.
				long time = System.currentTimeMillis();
				
				File path = new File(FolderPaths.imageDirectory);
				
				File file = new File(path, "test"+time+".png");
				
				// Quality 100 has no effect on lossless PNG output; status records whether the
				// write finished, and on failure the trace is only printed.
				try {
					FileOutputStream fos = new FileOutputStream(file);
					Mainbitmap.compress(CompressFormat.PNG, 100, fos);
					fos.flush();
					fos.close();
					status = true;
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					status = false;
				} catch (IOException e) {
					e.printStackTrace();
					status = false;
				}
				
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
				  Mainbitmap.compress(CompressFormat.PNG, 100, byteArrayOutputStream);
				  byte[] byteArray = byteArrayOutputStream .toByteArray();
					
					// The result carries only the timestamp under "image", not a path or image
					// bytes, and is sent as RESULT_OK whether or not the file was written.
					Intent intent = new Intent(Editstickers.this, MessageActivity.class);
					intent.putExtra("image", String.valueOf(time));
					setResult(RESULT_OK,intent);
					finish();
					
					// These nulls run after finish(), which does not stop this method, so no
					// listener touches these views once they are null.
					blueButton = null;
					grayButton = null;
					greenButton = null;
					pinkButton = null;
					redButton = null;
					yellowButton = null;
					previewText = null;
					editText = null;
			}
		});		
	}
}
