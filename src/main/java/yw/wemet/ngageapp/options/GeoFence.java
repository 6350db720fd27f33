/*
 * Turns a geofence server response into stored fence rows in Chat_DataSource, then reschedules the
 * location alarms from everything stored. getFenceData walks each ResponseDetail entry, deletes
 * that geo_id's stored rows and hands each fence_detail to getFence_Details. That method hands
 * each band_detail to getBandDetails, which inserts one row per band. The entry and fence values
 * travel down through instance fields set at the outer levels, so getBandDetails depends on
 * getFenceData having set dataSource and those fields first. checkCriteriaForLocation cancels both
 * alarms and then sets them again from the stored fences.
 */
package yw.wemet.ngageapp.options;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.chat_util.Chat_DataSource;
import yw.wemet.ngageapp.location.GeoFenceModalClass;
import yw.wemet.ngageapp.location.GeofenceHelperClasss;
import yw.wemet.ngageapp.location.ModalCalss;
import yw.wemet.ngageapp.util.PrintUtil;

public class GeoFence {

	private Date n_t,p_t;
	
	/**
	 * Set while parsing and read by getBandDetails when it builds the inserted row.
	 */
	private String geo_id,f_id,alert_interval;
	
	private SimpleDateFormat formatter,formatterTime;

	/**
	 * Per-entry and per-fence values held between parsing levels; each band row is inserted with
	 * the latest values set here.
	 */
	String  p_ngage_id,c_ngage_id,c_username,app_id,device_id,No_of_fence,  battery,tracking,fence_status;
	GeoFence geofence;
	ArrayList<GeoFenceModalClass> GeoFenceArrayList;
	/**
	 * Created in getFenceData and used by getBandDetails; calling the private parsers before
	 * getFenceData would find it null.
	 */
	Chat_DataSource dataSource = null;
	HashMap<String, List<String>> alarmList = null;
	private Geodata geodata;
	private ArrayList<Geodata> geoList;
	private Date current_date,event_start,event_end;
	private String boundary_limit;
	ArrayList<ModalCalss> modalClassList;
	private Context context;
	
	/**
	 * This context is used by checkCriteriaForLocation; getFenceData uses the context passed to it
	 * instead.
	 */
	public GeoFence(Context context ) {
		this.context=context;
	}

	/**
	 * Method to get and customize the data from Geo Fence Module
	 * 
	 * @param context
	 * @param data from fence module
	 * 
	 * 
	 */
	
	public void getFenceData(Context context, String data) {
		dataSource = new Chat_DataSource(context);

		try {
			JSONObject jsonObject = new JSONObject(data);
			JSONObject jsonObject_header = jsonObject
					.getJSONObject("ResponseHeader");
			JSONObject jsonObject_Object;

			String request_type = jsonObject_header.getString("request_type");

			// The comparison is case-sensitive. Any request_type other than "Success" skips both
			// parsing and alarm rescheduling.
			if (request_type.equals("Success")) {

				// When ResponseDetail is missing or not an array, no rows change, but alarms are
				// still rebuilt from the rows already stored.
				if (jsonObject.has("ResponseDetail")
						&& jsonObject.get("ResponseDetail") instanceof JSONArray) {
					JSONArray jsonArray = jsonObject
							.getJSONArray("ResponseDetail");
					JSONArray fenceDetails =null;
					JSONObject jsonObjec;
					for (int response_length = 0; response_length < jsonArray
							.length(); response_length++) {
						try {
							jsonObject_Object = jsonArray.getJSONObject(response_length);
			
							// getting field values
							geo_id = jsonObject_Object.getString("geo_id");
							
							
							p_ngage_id = jsonObject_Object.getString("p_ngage_id");
							c_ngage_id = jsonObject_Object.getString("c_ngage_id");
							c_username = jsonObject_Object.getString("c_username");
							app_id = jsonObject_Object.getString("app_id");
							device_id = jsonObject_Object.getString("device_id");
							No_of_fence = jsonObject_Object.getString("No_of_fence");

							// fence_detail may be an array or a single object. On both paths, the
							// rows for geo_id are deleted before the details are parsed. A fence
							// whose parsing then fails inside getFence_Details leaves that geo_id
							// without its rows.
							if (jsonObject_Object.has("fence_detail")&& jsonObject_Object.get("fence_detail") instanceof JSONArray) {
								fenceDetails = jsonObject_Object.getJSONArray("fence_detail");
								dataSource.delfenceIdData(geo_id);
								
								for (int i = 0; i < fenceDetails.length(); i++) {
									jsonObjec = fenceDetails.getJSONObject(i);
									getFence_Details(jsonObjec);
									
								}
							}else{
								jsonObjec = jsonObject_Object.getJSONObject("fence_detail");
								dataSource.delfenceIdData(geo_id);
								getFence_Details(jsonObjec);
								
							}

							
						} catch (JSONException e) {
							// A broken entry is skipped, and its stored rows are kept until a
							// later response.
							PrintUtil.logError("GeoFenceErrorLog", e.getLocalizedMessage());
						}
					}
					
				}
				// Runs once after all entries, including when some entries were skipped.
				checkCriteriaForLocation();
			}

		}

		catch (JSONException e) {
			PrintUtil.logError("GeoFenceErrorLog", e.getLocalizedMessage());
		}

	}

	public void checkCriteriaForLocation() {
	
		// Both alarms are cancelled before the stored fences are reloaded. If none are stored, the
		// alarms stay cancelled.
		GeofenceHelperClasss.getInstance().cancelLocationAlarm(context);
		GeofenceHelperClasss.getInstance().cancelEndTimeAlarm(context);
		GeoFenceArrayList = new Chat_DataSource(context).getFenceDetails();
		if(GeoFenceArrayList!=null && GeoFenceArrayList.size() > 0) {
			// Only the list chosen by getListForTheDay is passed to setAlarm, together with the
			// full fence list.
			modalClassList = GeofenceHelperClasss.getInstance().getListForTheDay(GeoFenceArrayList);
			GeofenceHelperClasss.getInstance().setAlarm(modalClassList, GeoFenceArrayList, context);

		}
	}

	private boolean alarmSet = false;

	

	
	/**
	 * Stores this fence's f_id, battery, tracking, fence_status and boundary_limit in fields
	 * before its bands are inserted. A missing key stops the fence there, so none of its bands are
	 * inserted.
	 */
	private void getFence_Details(JSONObject jsonObjec) {
		try {
			f_id = jsonObjec.getString("f_id");
			JSONArray jsonArray=null;

			battery = jsonObjec.getString("battery");
			
			tracking = jsonObjec.getString("tracking");
			fence_status = jsonObjec.getString("fence_status");
			boundary_limit = jsonObjec.getString("boundary_limit");
		
			
			// band_detail may be a JSON array or a single object; each band becomes one stored
			// row.
			if (jsonObjec.has("band_detail")&& jsonObjec.get("band_detail") instanceof JSONArray) {				
				jsonArray = jsonObjec.getJSONArray("band_detail");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jobj = jsonArray.getJSONObject(i);
					getBandDetails(jobj);

				}
			}else{
				JSONObject jobj = jsonObjec.getJSONObject("band_detail");
				getBandDetails(jobj);
				
			}
			
		} catch (JSONException e) {
			PrintUtil.printStackTrace(e);
		}

	}
	
	/**
	 * Every field read here must be present; a missing day or date key throws JSONException and
	 * the band is not inserted.
	 */
	private void getBandDetails(JSONObject jsonobj){
		String monday, tuesday, wednesday, thrusday, friday, saturday, sunday;
		 String b_id, event_start_date, event_end_date;

		try {
			b_id = jsonobj.getString("b_id");
			event_start_date = jsonobj.getString("event_start_date");
			event_end_date = jsonobj.getString("event_end_date");
			alert_interval = jsonobj.getString("alert_interval");
			monday = jsonobj.getString("Monday");
			tuesday = jsonobj.getString("Tuesday");
			wednesday = jsonobj.getString("Wednesday");
			thrusday = jsonobj.getString("Thursday");
			friday = jsonobj.getString("Friday");
			saturday = jsonobj.getString("Saturday");
			sunday = jsonobj.getString("Sunday");

			// Dates are parsed as yyyy-MM-dd in the default time zone, so the stored millis are
			// local midnight of that day. SimpleDateFormat.parse reads from the start of the text,
			// so trailing text after the date is ignored.
			formatter = new SimpleDateFormat("yyyy-MM-dd");
			formatterTime = new SimpleDateFormat("HH:mm:ss");
			try {
				event_start = formatter.parse(event_start_date);
				event_end = formatter.parse(event_end_date);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

				event_start = sdf.parse(event_start_date);
				event_end = sdf.parse(event_end_date);

			} catch (ParseException e) {
				PrintUtil.logError("GeoFenceErrorLog", e.getLocalizedMessage());
				return;
			}
			
		
			// A band whose dates do not parse is skipped above, so only its own dates are stored.
			dataSource.insertGeoFence(event_start.getTime() + "",
					event_end.getTime() + "", monday, tuesday, wednesday,
					thrusday, friday, saturday, sunday, alert_interval, f_id,
					geo_id, device_id, app_id, p_ngage_id, c_ngage_id,
					No_of_fence, c_username, b_id,boundary_limit, battery);

		} catch (JSONException e) {
			// The band is skipped on a missing key, and the other bands of the same fence are
			// still processed.
			PrintUtil.logError("GeoFenceErrorLog", e.getLocalizedMessage());
		}

	}
}
