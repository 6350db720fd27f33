/*
 * Drives the premium-feature flows: opening a feature page, turning a feature-detail response into
 * PremiumFeatureDetails objects plus Intent extras, sending a subscribe request, and the safe-pin
 * change and forgot calls. parseResponse walks ResponseHeader, then ResponseDetail, then
 * feature_details, builds a list from the "subscription" value (object or array), and starts
 * PremiumFeatureDetailsPage. PremiumFeatureActivationUpdateAsync gathers request inputs, adds
 * referral and advertiser codes, and sends them through ApiDictionary; its callback reports back
 * through UtilFunctions.bridgeResponse. The static google_code is shared state: a background task
 * writes it, and the request reads it. The pin methods show a loader before the call, and each
 * callback path closes it before any alert or dialog.
 */
package yw.wemet.ngageapp.options;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.RestMethods;
import yw.wemet.ngageapp.SvgFont;
import yw.wemet.ngageapp.apiservice.api_encryption_handling.ApiDictionary;
import yw.wemet.ngageapp.dialog.BaseDialog;
import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

public class PremiumFeatureHelper {
	public PremiumFeatureHelper() {
	}

	/**
	 * Starts NewPremiumFeatureWebview with featureId as the "feature_id" extra; appURL is not read
	 * here.
	 */
	public void callFeatureDetailOnline(String featureId, String appURL, Context context) {
		Intent intent=new Intent(context, NewPremiumFeatureWebview.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		intent.putExtra("feature_id", featureId);
		// setFlags replaces the whole flag set rather than adding to it, so the flags in effect
		// are the ones given here; FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the
		// activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}


	/**
	 * Closes the loader first, so it is gone on every path, including a parse error. Only a header
	 * request_type equal to "success" (any case) opens the page; any other request_type shows an
	 * alert. If ResponseHeader or request_type is missing, nothing is shown.
	 */
	private void parseResponse(String jsonData, String id, Context context) {
		try {
			UtilFunctions.closeLoader();
			JSONObject jsonDataObject = new JSONObject(jsonData);
			// Each value stays null when its key is absent, and is then put into the Intent as a
			// null extra.
			String product_image = null, product_id = null, feature_id = null, feature_sku_id = null, issubscription = null, updatefeature_name = null, product_desc = null, enddate = null;
			// Stays null unless feature_details has subscription_details with a "subscription"
			// key, so the page can receive a null list.
			ArrayList<PremiumFeatureDetails> featureDetailList = null;
			if (jsonDataObject.has("ResponseHeader")) {

				JSONObject responseHeaderObj = jsonDataObject.getJSONObject("ResponseHeader");

				if (responseHeaderObj.has("request_type")) {
					String reqType = responseHeaderObj.getString("request_type");

					if (reqType.equalsIgnoreCase("success")) {
						// Holds the value from the last subscription entry that has the key,
						// because each entry overwrites it.
						String subscriptionInMonth = null;
						if (jsonDataObject.has("ResponseDetail")) {
							JSONObject data = jsonDataObject.getJSONObject("ResponseDetail");

							if (data.has("feature_details")) {
								JSONObject updatefeatureDetail = data.getJSONObject("feature_details");

								if (updatefeatureDetail.has("feature_name")) {
									updatefeature_name = updatefeatureDetail.getString("feature_name");
								}
								if (updatefeatureDetail.has("feature_id")) {
									feature_id = updatefeatureDetail.getString("feature_id");
								}
								if (updatefeatureDetail.has("product_image")) {
									product_image = updatefeatureDetail.getString("product_image");
								}
								if (updatefeatureDetail.has("feature_sku_id")) {
									feature_sku_id = updatefeatureDetail.getString("feature_sku_id");
								}
								if (updatefeatureDetail.has("product_id")) {
									product_id = updatefeatureDetail.getString("product_id");
								}
								if (updatefeatureDetail.has("product_description")) {
									product_desc = updatefeatureDetail.getString("product_description");
								}
								if (updatefeatureDetail.has("enddate")) {
									enddate = updatefeatureDetail.getString("enddate");
								}
								if (updatefeatureDetail.has("subscription_details")) {
									JSONObject updatefeaturSubscription = updatefeatureDetail.getJSONObject("subscription_details");
									if (updatefeaturSubscription.has("subscription")) {
										// "subscription" is either a single object or an array of them
										Object mundoskulist = updatefeaturSubscription.get("subscription");
										if (mundoskulist instanceof JSONObject) {
											JSONObject jsonObject = updatefeaturSubscription.getJSONObject("subscription");
											// A single object becomes a one-element list, so the
											// page gets the same list shape in both cases.
											featureDetailList = new ArrayList<PremiumFeatureDetails>();
											PremiumFeatureDetails result = new PremiumFeatureDetails();
											if (jsonObject.has("feature_sku")) {
												result.setSub_feature_sku(jsonObject.getString("feature_sku"));
											}
											if (jsonObject.has("feature_productid")) {
												result.setSub_product_feature_id(jsonObject.getString("feature_productid"));
											}
											if (jsonObject.has("feature_subscription")) {
												result.setSub_feature_subscription(jsonObject.getString("feature_subscription"));
											}
											if (jsonObject.has("feature_subscriptioninmonth")) {
												subscriptionInMonth = jsonObject.getString("feature_subscriptioninmonth");
												result.setFeature_subscriptioninmonth(subscriptionInMonth);
											}
											if (jsonObject.has("feature_price")) {
												result.setSub_feature_price(jsonObject.getString("feature_price"));
											}
											if (jsonObject.has("feature_isocode")) {
												result.setSub_feature_isocode(jsonObject.getString("feature_isocode"));
											}
											if (jsonObject.has("curruncyname")) {
												result.setSub_feature_currency_name(jsonObject.getString("curruncyname"));
											}
											if (jsonObject.has("paid_staus")) {
												result.setSub_feature_paid_status(jsonObject.getString("paid_staus"));
											}
											if (jsonObject.has("purchase_staus")) {
												result.setPurchase_staus(jsonObject.getString("purchase_staus"));
											}
											if (jsonObject.has("terms_conditiondetail")) {
												result.setTerms_conditiondetail(jsonObject.getString("terms_conditiondetail"));
											}
											if (jsonObject.has("video_link")) {
												result.setVideoLink(jsonObject.getString("video_link"));
											}
											if (jsonObject.has("translate_usage")) {
												String translate_usage = jsonObject.getString("translate_usage");
												// An empty value is skipped, so the field keeps its
												// null default instead of holding "".
												if (translate_usage != null && !translate_usage.equalsIgnoreCase("")) {
													result.setTranslate_usage(translate_usage);
												}
											}
											// Overwritten by each entry that has the key, so the
											// extra carries only the last entry's value.
											if (jsonObject.has("issubscription")) {
												issubscription = jsonObject.getString("issubscription");
											}
											featureDetailList.add(result);
										} else {
											featureDetailList = new ArrayList<PremiumFeatureDetails>();
											// If "subscription" is neither an object nor an array,
											// getJSONArray throws JSONException; the outer catch
											// only prints it, and no page opens.
											JSONArray skuList = updatefeaturSubscription.getJSONArray("subscription");
											// Entries are added in array order; an element that is
											// not an object throws at getJSONObject and aborts the
											// whole parse.
											for (int j = 0; j < skuList.length(); j++) {
												PremiumFeatureDetails result = new PremiumFeatureDetails();
												JSONObject skuListObject = skuList.getJSONObject(j);
												if (skuListObject.has("feature_sku")) {
													result.setSub_feature_sku(skuListObject.getString("feature_sku"));
												}
												if (skuListObject.has("feature_productid")) {
													result.setSub_product_feature_id(skuListObject.getString("feature_productid"));
												}
												if (skuListObject.has("feature_subscription")) {
													result.setSub_feature_subscription(skuListObject.getString("feature_subscription"));
												}
												if (skuListObject.has("feature_subscriptioninmonth")) {
													subscriptionInMonth = skuListObject.getString("feature_subscriptioninmonth");
													result.setFeature_subscriptioninmonth(subscriptionInMonth);

												}
												if (skuListObject.has("feature_price")) {
													result.setSub_feature_price(skuListObject.getString("feature_price"));
												}
												if (skuListObject.has("feature_isocode")) {
													result.setSub_feature_isocode(skuListObject.getString("feature_isocode"));
												}
												if (skuListObject.has("curruncyname")) {
													result.setSub_feature_currency_name(skuListObject.getString("curruncyname"));
												}

												if (skuListObject.has("paid_staus")) {
													result.setSub_feature_paid_status(skuListObject.getString("paid_staus"));
												}

												if (skuListObject.has("purchase_staus")) {
													result.setPurchase_staus(skuListObject.getString("purchase_staus"));
												}
												if (skuListObject.has("terms_conditiondetail")) {
													result.setTerms_conditiondetail(skuListObject.getString("terms_conditiondetail"));
												}
												if (skuListObject.has("video_link")) {
													result.setVideoLink(skuListObject.getString("video_link"));
												}
												if (skuListObject.has("translate_usage")) {
													String translate_usage = skuListObject.getString("translate_usage");
													{
														if (translate_usage != null && !translate_usage.equalsIgnoreCase("")) {
															result.setTranslate_usage(translate_usage);
														}
													}
												}
												if (skuListObject.has("issubscription")) {
													issubscription = skuListObject.getString("issubscription");
												}
												featureDetailList.add(result);
											}
										}
									}
								}
							}

							// Reached whenever ResponseDetail exists, even without
							// feature_details; in that case every extra is null except feature_id,
							// which falls back to id.
							Intent premiumFeatureDetail = new Intent(context, PremiumFeatureDetailsPage.class);
							premiumFeatureDetail.putExtra("feature_name", updatefeature_name);
							premiumFeatureDetail.putExtra("product_image", product_image);
							premiumFeatureDetail.putExtra("enddate", enddate);
							premiumFeatureDetail.putExtra("product_desc", product_desc);
							premiumFeatureDetail.putExtra("issubscription", issubscription);
							premiumFeatureDetail.putExtra("feature_sku_id", feature_sku_id);
							premiumFeatureDetail.putExtra("product_id", product_id);
							// The response's feature_id is used only if it is non-null and id is
							// neither "" nor "{}". For example, id "7" with a response id "42"
							// gives "42"; id "{}" with "42" gives "{}"; id "7" with no response id
							// gives "7". id must not be null when the response has a feature_id,
							// or equalsIgnoreCase throws and the page is not opened.
							if (feature_id != null && !id.equalsIgnoreCase("") && !id.equalsIgnoreCase("{}")) {
								premiumFeatureDetail.putExtra("feature_id", feature_id);
							} else {
								premiumFeatureDetail.putExtra("feature_id", id);
							}
							// Works as a Serializable extra because both ArrayList and
							// PremiumFeatureDetails are Serializable.
							premiumFeatureDetail.putExtra("featureDetailList", featureDetailList);
							premiumFeatureDetail.putExtra("feature_subscriptioninmonth", subscriptionInMonth);
							context.startActivity(premiumFeatureDetail);
						}
					} else {
						UtilFunctions.getInstance().showAlert(context, "Error Occured !");
					}
				}
			}
		} catch (Exception e) {
			// Any failure, whether JSON, cast or null, is only printed; the user sees no message,
			// and the loader is already closed.
			e.printStackTrace();
		}
	}


	/**
	 * Shared by all instances. executeOnExecutor starts a background write and then reads this
	 * field right away without waiting, so the request carries whatever value is stored at that
	 * moment.
	 */
	static String google_code;
	/**
	 * Holds the inputs of one subscribe request. executeOnExecutor sends them and relays the
	 * outcome to the JavaScript-style bridge callbacks named by success and error.
	 */
	public static class PremiumFeatureActivationUpdateAsync {

		Context context;
		String product_id, feature_activated, token, SKU, json, success, error, email, password, period, feature_expire,burnPassword;
		String feature_id;

		/**
		 * Takes json, which is sent as the "extra" parameter; the other constructor leaves json
		 * null.
		 */
		public PremiumFeatureActivationUpdateAsync(Context context,
                                                   String product_id, String feature_activated, String feature_id, String token, String SKU, String json, String success, String error) {

			this.context = context;
			this.product_id = product_id;
			this.feature_activated = feature_activated;
			this.feature_id = feature_id;
			this.token = token;
			this.SKU = SKU;
			this.json = json;
			this.success = success;
			this.error = error;

		}

		/**
		 * Same as the constructor above but without json, so "extra" goes out with a null value.
		 */
		public PremiumFeatureActivationUpdateAsync(Context context,
                                                   String product_id, String feature_activated, String feature_id, String token, String SKU, String success, String error) {
			this.context = context;
			this.product_id = product_id;
			this.feature_activated = feature_activated;
			this.feature_id = feature_id;
			this.token = token;
			this.SKU = SKU;
			this.success = success;
			this.error = error;
		}



		/**
		 * Cuts a "yyyy-MM-dd HH:mm:ss" timestamp down to its "yyyy-MM-dd" date part before handing
		 * it on. If parsing fails, the original string is passed unchanged. ctx must be a
		 * PremiumFeatureDetailsPage, or the cast throws ClassCastException.
		 */
		private void featurePurchaseSuccess(Context ctx, String feat_id,String purchaseDate){

			try {
				Calendar cal = Calendar.getInstance();

				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				cal.setTime(sdf.parse(purchaseDate));

				SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd");
				purchaseDate = format2.format(cal.getTime());

			} catch (ParseException e) {
				PrintUtil.printStackTrace(e);
			}

			((PremiumFeatureDetailsPage) ctx).featurePurchased(feat_id, purchaseDate);
		}

		/**
		 * getString and getJSONObject throw JSONException when a key is missing, so a header
		 * without request_type, or a success without ResponseDetail, propagates to the caller.
		 */
		private void parseResponse(String jsonData) throws JSONException {

			JSONObject jsonDataObject = new JSONObject(jsonData);
			if (jsonDataObject.has("ResponseHeader")) {

				JSONObject responseHeaderObj = jsonDataObject.getJSONObject("ResponseHeader");
				String responseHeaderObjrequest_type = responseHeaderObj.getString("request_type");

				if (responseHeaderObjrequest_type.equalsIgnoreCase("success")) {
					Log.e(" ", " response details =======>>>>>>" + jsonData);
					JSONObject data = jsonDataObject.getJSONObject("ResponseDetail");
					if (data.has("feature_info")) {
						JSONObject carrierJsonObject = data.getJSONObject("feature_info");
						if (carrierJsonObject.has("feature_expire")) {
							carrierJsonObject.getString("feature_expire");
						}
						if (carrierJsonObject.has("feature_activated")) {
							carrierJsonObject.getString("feature_activated");
						}
					}
				}
			}
		}

		/**
		 * Builds the parameter list on the calling thread and hands it, with the ids, token and
		 * SKU, to premiumFeatureSubscribeV1. Any exception while building is only printed, and in
		 * that case no request is sent and no callback runs.
		 */
		public void executeOnExecutor() {
			String google_req_code = null;
			try {
				// r_code is sent as null when no referral code is stored.
				if(!StringUtils.isNullOrEmpty(UtilFunctions.getInstance().getReffererGoogleCode(MainApp.getInstance()))){
					google_req_code = UtilFunctions.getInstance().getReffererGoogleCode(MainApp.getInstance());
				}

				// fetches the advertiser id in the background and stores it in google_code
				new AsyncTask<Void, Void, String>() {

					@Override
					protected String doInBackground(Void... params) {
						google_code = UtilFunctions.getInstance().saveAdvertiserId(MainApp.getInstance());
						return google_code;
					}
				}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);



				// The default request parameters come first; the feature-specific pairs are
				// appended after them.
				List<NameValuePair> params = RestMethods.getinstance().getDefaultRequestParameters(MainApp.getInstance());
				params.add(new BasicNameValuePair("feature_id", feature_id));
				params.add(new BasicNameValuePair("p_id", product_id));
				params.add(new BasicNameValuePair("subscription", period));
				params.add(new BasicNameValuePair("imei_no", UtilFunctions.getDeviceIdForConnectionService(MainApp.getInstance())));
				params.add(new BasicNameValuePair("platform", "Android"));
				params.add(new BasicNameValuePair("t_id", token));
				params.add(new BasicNameValuePair("extra", json));


				// Reads the shared static, which the background task above may not have filled
				// yet.
				params.add(new BasicNameValuePair("google_id", google_code));
				params.add(new BasicNameValuePair("r_code", google_req_code));
				params.add(new BasicNameValuePair("or_code", UtilFunctions.getInstance().getExternalReffererGoogleCode(MainApp.getInstance())));
				params.add(new BasicNameValuePair("firebase_link", UtilFunctions.getInstance().getFirebase_dynamic(MainApp.getInstance())));


				ApiDictionary.getIntance().premiumFeatureSubscribeV1(params, context, feature_id, token, product_id, SKU, new Callback() {
					@Override
					public void onSuccess(Object result) {
						// The bridge is notified only when a callback name was supplied; the
						// second argument is passed with its quotes included.
						if (!StringUtils.isNullOrEmpty(PremiumFeatureActivationUpdateAsync.this.success)) {
							UtilFunctions.bridgeResponse(PremiumFeatureActivationUpdateAsync.this.success, "'success'");
						}
						((Activity) context).setResult(Activity.RESULT_OK);
						UtilFunctions.closeLoader();
					}

					@Override
					public void onError(Object result) {
						// The error path leaves the activity result unchanged and closes the
						// loader after notifying the bridge.
						if (!StringUtils.isNullOrEmpty(PremiumFeatureActivationUpdateAsync.this.error)) {
							UtilFunctions.bridgeResponse(PremiumFeatureActivationUpdateAsync.this.error, "'error'");
						}
						UtilFunctions.closeLoader();
					}
				});
			} catch (Exception e) {
				PrintUtil.printStackTrace(e);
			}
		}

		/**
		 * context must be a PremiumFeatureDetailsPage. The page handles back first, then
		 * OptionsActivity opens with the extra that asks it to go to the safe-password setting.
		 */
		public void gotoSecurityFragment(Context context) {
			((PremiumFeatureDetailsPage) context).onBackPressed();
			Intent i = new Intent(context, OptionsActivity.class);
			i.putExtra("REDIRECT_SEC_MGR_SET_SAFE_PASSWORD", true);
			context.startActivity(i);
		}

	}

	/**
	 * Shows the loader, then posts oldpin and newpin with the default parameters. Each outcome
	 * closes the loader before its alert, so the alert is not shown under a spinner.
	 */
	public static void safeCahngePin(final Activity context, String oldpin, String newpin) {
		UtilFunctions.showLoader(context);
		List<NameValuePair> params = RestMethods.getinstance().getDefaultRequestParameters(context);
		params.add(new BasicNameValuePair("oldpin", oldpin));
		params.add(new BasicNameValuePair("newpin", newpin));
		ApiDictionary.getIntance().safePinChange(params, "subscriptionmodule/changepin_safechat", new Callback() {
			@Override
			public void onSuccess(Object result) {
				UtilFunctions.closeLoader();
				UtilFunctions.getInstance().showAlert(context, "Your safe password has been updated.");
			}

			@Override
			public void onError(Object result) {
				UtilFunctions.closeLoader();
				UtilFunctions.getInstance().showSmtgWrongAlert(context);
			}
		});

	}

	/**
	 * Sends only the default parameters. On success it shows a notice dialog, and on error it
	 * closes the loader without telling the user.
	 */
	public static void safeForgotPinAsync(final Activity context) {
		UtilFunctions.showLoader(context);
		List<NameValuePair> params = RestMethods.getinstance().getDefaultRequestParameters(context
		);
		ApiDictionary.getIntance().safeForgotPin(params, "Subscriptionmodule/forgot_safechat", new Callback() {
			@Override
			public void onSuccess(Object result) {
				UtilFunctions.closeLoader();
				final Dialog dialog = new BaseDialog(context);
				Window window = dialog.getWindow();
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				// Reuses the clear_conversation layout and overwrites its header and content text.
				View pDialogView = context.getLayoutInflater().inflate(R.layout.clear_conversation, null);
				dialog.setContentView(pDialogView);
				// The dialog is 90% of screen width; for example, a 1080-pixel-wide screen gives
				// 972.
				double width = ((UtilFunctions.getInstance().getScreenWidth(context) / 100.0f) * 90.0F);
				dialog.getWindow().setLayout((int) width, ViewGroup.LayoutParams.WRAP_CONTENT);
				window.setGravity(Gravity.CENTER);
				TextView content = (TextView) pDialogView.findViewById(R.id.clearconversation_content);
				content.setText("A temporary pin has been sent to your recovery email address.");
				Button cancel_btn = (Button) pDialogView.findViewById(R.id.button_clearconversation_cancel);
				Button ok_btn = (Button) pDialogView.findViewById(R.id.button_clearconversation_ok);
				// The OK button is hidden, so cancel is the only way to close the dialog from its
				// buttons.
				ok_btn.setVisibility(View.GONE);
				ok_btn.setTypeface(SvgFont.getTypeFace(context));
				ok_btn.setText("\ue618");
				TextView header = (TextView) pDialogView.findViewById(R.id.header_clearconversation);
				header.setText("Forgot Pin");
				cancel_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}

			@Override
			public void onError(Object result) {

				UtilFunctions.closeLoader();
			}
		});

	}

	/**
	 * Has the same method shape as the featurePurchased call made in featurePurchaseSuccess, which
	 * calls PremiumFeatureDetailsPage directly through a cast rather than through this interface.
	 */
	public interface PurchaseCallback {
		void featurePurchased(String feat_id, String purchaseDate);
	}
}
