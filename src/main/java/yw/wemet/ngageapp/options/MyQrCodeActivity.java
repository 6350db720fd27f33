/*
 * Fragment that shows the user's QR code image together with a referral code and localized title
 * and body text. The referral code is taken from the stored QR code string through
 * SmackUtil.seperate. The texts come from the language table for page "12", at the language code
 * held in default shared preferences. The image is read from a fixed PNG path in the app's data
 * directory. Touching the scroll view hides OptionsActivity's favourite button and menu tab until
 * the finger lifts.
 */
package yw.wemet.ngageapp.options;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;

import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.service.SmackUtil;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class MyQrCodeActivity extends Fragment implements View.OnTouchListener
{
	private View	view;

	ScrollView scrollView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		view = inflater.inflate(R.layout.add_qr,null);

		ImageView qrImage = (ImageView) view.findViewById(R.id.QrImage);
		
		scrollView=(ScrollView)view.findViewById(R.id.scrollviewtwo);
		scrollView.setOnTouchListener(this);
		OptionsActivity.previousFragment = 8;
		TextView title = (TextView) view.findViewById(R.id.header);
		TextView bodyText = (TextView) view.findViewById(R.id.subHeaderText);
		TextView tvCode = (TextView) view.findViewById(R.id.userqrcode);

		String seperatedQrcode = SmackUtil.seperate(UtilFunctions.getInstance().getQrcode(MainApp.getInstance()),"reffcode", 1);
		tvCode.setText("Refferal code " + seperatedQrcode);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// Language code 0 is used when the preference has never been set.
		int langCode = prefs.getInt("LangCode", 0);

		DBOpenHelper helper = new DBOpenHelper(getActivity());
		HashMap<String, String> languageData = helper.getLanguageForPage("12", langCode);

		// The title is replaced only when a translation exists and otherwise keeps its text from
		// the layout; the body text falls back to a built-in English sentence.
		if (languageData.containsKey("chat_dialog_myqr_code_hdr"))
		{
			title.setText(languageData.get("chat_dialog_myqr_code_hdr"));
		}
		if (languageData.containsKey("chat_dialog_myqr_code_hdr2"))
		{
			bodyText.setText(languageData.get("chat_dialog_myqr_code_hdr2"));
		}
		else
		{
			bodyText.setText("Let your friends scan this QR Code " + "\n to add your" + Constants.APP_NAME + " ID");
		}
		helper.getLanguageForPage("59", langCode);

		File file = new File("/data/data/yw.wemet.ngageapp/QrImage/QrCodeImage.png");

		// When the file is missing, the ImageView keeps whatever image the layout gave it.
		if (file.exists())
		{
			FileInputStream fis;
			try
			{
				fis = new FileInputStream(file);
				// decodeStream returns null for data it cannot decode as an image, which leaves
				// the ImageView empty.
				Bitmap bmp = BitmapFactory.decodeStream(fis);
				qrImage.setImageBitmap(bmp);
			}
			catch (FileNotFoundException e)
			{
				PrintUtil.printStackTrace(e);
			}

		}

		// Only the body text color is themed, and only when the theme gives a non-empty value that
		// Color.parseColor accepts.
		if(NgageApplication.getInstance().getThemeClass()!=null)
		{
			AppThemeClass appThemeClass=NgageApplication.getInstance().getThemeClass();
		
			title = (TextView) view.findViewById(R.id.header);
			bodyText = (TextView) view.findViewById(R.id.subHeaderText);
			
			if(appThemeClass.getPopdet_body_para_txtclr()!=null && !appThemeClass.getPopdet_body_para_txtclr().equalsIgnoreCase(""))
			{
				bodyText.setTextColor(Color.parseColor((appThemeClass.getPopdet_body_para_txtclr())));
			}
		
		}
		
		
		OptionsActivity.showBackButton();

		return view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		int action = event.getAction();
		
		switch (action)
 		{
 		// Down and move events hide the favourite button and menu tab, and an up event shows them
 		// again; nothing changes when the fragment sits in another activity.
 		case MotionEvent.ACTION_DOWN:
 		{
 
 			if(getActivity() instanceof OptionsActivity) 
			{
				NgageApplication.getInstance().getOptionsActivity().hideGoFavouriteBtn();  
				NgageApplication.getInstance().getOptionsActivity().hideMenuTab();  
			}
 			break;
 		}
 		case MotionEvent.ACTION_UP:
 		{
 			if(getActivity() instanceof OptionsActivity) 
			{
				NgageApplication.getInstance().getOptionsActivity().showGoFavouriteBtn();  
				NgageApplication.getInstance().getOptionsActivity().showMenuTab();
			}
 			break;
 		}
 		case MotionEvent.ACTION_MOVE:
 		{
 			if(getActivity() instanceof OptionsActivity) 
			{
				NgageApplication.getInstance().getOptionsActivity().hideGoFavouriteBtn();  
				NgageApplication.getInstance().getOptionsActivity().hideMenuTab();
			}
 			break;
 		}
		} 
		// Returning false lets the ScrollView handle the same event, so it still scrolls.
		return false;
	}

}
