/*
 * Builds the common fields sent with API requests. These include user id, session key, app id,
 * version, theme, language and an RSA-encrypted UTC timestamp, plus platform and device id in some
 * variants. The list builders return NameValuePair lists, and setCommonParams writes into
 * MediaApiConfig or AssetsConfig configurations through their setters. Each call reads current
 * values from UtilFunctions and encrypts a fresh timestamp, so every result carries the time it
 * was built.
 */
package yw.wemet.ngageapp;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import yw.wemet.ngageapp.apiservice.builders.param.MediaApiConfig;
import yw.wemet.ngageapp.apiservice.config.AssetsConfig;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.TimeUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class RestMethods {

	/**
	 * Created on the first getinstance call and reused after that. The class has no other state,
	 * so the instance only groups these methods.
	 */
	private static RestMethods _RestMethods=null;
	public static RestMethods getinstance(){
		
		if(_RestMethods==null) {
			_RestMethods = new RestMethods();
		}
		return _RestMethods;
	}

	/**
	 * Uses the user_id the caller passes instead of the stored one. It includes lang_id but
	 * neither platform nor device id.
	 */
	public List<NameValuePair> commonpaylod(Context context, String user_id)
	{
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("user_id", user_id));
		nameValuePairs.add(new BasicNameValuePair("version", UtilFunctions.getInstance().getApplicationVersionName(context)));
		nameValuePairs.add(new BasicNameValuePair("s_id", UtilFunctions.getInstance().getSessionKey(context)));
		nameValuePairs.add(new BasicNameValuePair("app_id", "6016"));
		nameValuePairs.add(new BasicNameValuePair("app_theme_id", ""+UtilFunctions.getInstance().getAppTheme(context)));
		nameValuePairs.add(new BasicNameValuePair("lang_id", ""+UtilFunctions.getInstance().getLanguageCode(context)));
		nameValuePairs.add(new BasicNameValuePair("t_dt", CryptoHelper.encryptWithRSAPrivateKey(TimeUtil.UTCfromLocalTime())));
		return nameValuePairs;
	}

    /**
     * Has the same fields as commonpaylod, except the user id comes from
     * UtilFunctions.getUserId(context) and lang_id is left out.
     */
    public List<NameValuePair> getDefaultRequestParameters(Context context)
    {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("user_id", UtilFunctions.getInstance().getUserId(context)));
        nameValuePairs.add(new BasicNameValuePair("version", UtilFunctions.getInstance().getApplicationVersionName(context)));
        nameValuePairs.add(new BasicNameValuePair("s_id", UtilFunctions.getInstance().getSessionKey(context)));
        nameValuePairs.add(new BasicNameValuePair("app_id", "6016"));
        nameValuePairs.add(new BasicNameValuePair("app_theme_id", ""+UtilFunctions.getInstance().getAppTheme(context)));
        nameValuePairs.add(new BasicNameValuePair("t_dt", CryptoHelper.encryptWithRSAPrivateKey(TimeUtil.UTCfromLocalTime())));
        return nameValuePairs;
    }

	/**
	 * Reads the user id through getUserIdSP, which takes no Context. It adds platform "Android"
	 * and imei_no, and omits version, theme and language. The device id is looked up with
	 * MainApp's instance, not the passed context.
	 */
	public List<NameValuePair> commonpaylodWithoutLangid_BS(Context context){
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		String user_id =UtilFunctions.getInstance().getUserIdSP();
		nameValuePairs.add(new BasicNameValuePair("user_id", user_id));
   		String s_id = UtilFunctions.getInstance().getSessionKey(context);
		nameValuePairs.add(new BasicNameValuePair("s_id", s_id));
		nameValuePairs.add(new BasicNameValuePair("app_id", "6016"));
		nameValuePairs.add(new BasicNameValuePair("platform", "Android"));
		String date = TimeUtil.UTCfromLocalTime();
		String encdate = CryptoHelper.encryptWithRSAPrivateKey(date);
		nameValuePairs.add(new BasicNameValuePair("t_dt", encdate));
		String imei = UtilFunctions.getInstance().getDeviceId(MainApp.getInstance());
		nameValuePairs.add(new BasicNameValuePair("imei_no", imei));
		return nameValuePairs;
	}

	/**
	 * Has the same field set as commonpaylodWithoutLangid_BS, but with the given user id. Both the
	 * session key and the device id come from MainApp.getInstance().
	 */
	public List<NameValuePair> getDefaultRequestParameters(String user_id)
	{
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("user_id", user_id));
		nameValuePairs.add(new BasicNameValuePair("app_id", "6016"));
		nameValuePairs.add(new BasicNameValuePair("platform", "Android"));
		String imei = UtilFunctions.getInstance().getDeviceId(MainApp.getInstance());
		nameValuePairs.add(new BasicNameValuePair("imei_no", imei));
		String s_id = UtilFunctions.getInstance().getSessionKey(MainApp.getInstance());
		nameValuePairs.add(new BasicNameValuePair("s_id", s_id));
		String date = TimeUtil.UTCfromLocalTime();
		String encdate = CryptoHelper.encryptWithRSAPrivateKey(date);
		nameValuePairs.add(new BasicNameValuePair("t_dt", encdate));
		return nameValuePairs;
	}

	/**
	 * Mutates params in place with the commonpaylod fields, using the stored user id. It also sets
	 * platform to lowercase "android", unlike the "Android" used in the list variants.
	 */
	public void setCommonParams(MediaApiConfig.Configuration params , Context context){

		params.setUser_id(UtilFunctions.getInstance().getUserId(context));
		params.setVersion(UtilFunctions.getInstance().getApplicationVersionName(context));
		params.setS_id(UtilFunctions.getInstance().getSessionKey(context));
		params.setApp_id("6016");
		params.setApp_theme_id(""+UtilFunctions.getInstance().getAppTheme(context));
		params.setLang_id(""+UtilFunctions.getInstance().getLanguageCode(context));
		params.setT_Dt(CryptoHelper.encryptWithRSAPrivateKey(TimeUtil.UTCfromLocalTime()));
		params.setPlatform("android");
	}


	/**
	 * Sets the same fields, with the same values, as the MediaApiConfig overload, but on an
	 * AssetsConfig configuration.
	 */
	public void setCommonParams(AssetsConfig.Configuration params , Context context){

		params.setUser_id(UtilFunctions.getInstance().getUserId(context));
		params.setVersion(UtilFunctions.getInstance().getApplicationVersionName(context));
		params.setS_id(UtilFunctions.getInstance().getSessionKey(context));
		params.setApp_id("6016");
		params.setApp_theme_id(""+UtilFunctions.getInstance().getAppTheme(context));
		params.setLang_id(""+UtilFunctions.getInstance().getLanguageCode(context));
		params.setT_Dt(CryptoHelper.encryptWithRSAPrivateKey(TimeUtil.UTCfromLocalTime()));
		params.setPlatform("android");
	}

	/**
	 * Sets only user id, version, session key, app id and theme. Any lang_id, t_dt or platform
	 * already in params is left unchanged.
	 */
	public void setCommonParamswithoutLangid(MediaApiConfig.Configuration params , Context context){

		params.setUser_id(UtilFunctions.getInstance().getUserId(context));
		params.setVersion(UtilFunctions.getInstance().getApplicationVersionName(context));
		params.setS_id(UtilFunctions.getInstance().getSessionKey(context));
		params.setApp_id("6016");
		params.setApp_theme_id(""+UtilFunctions.getInstance().getAppTheme(context));
	}

}
