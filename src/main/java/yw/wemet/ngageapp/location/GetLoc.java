/*
 * Turns one latitude and longitude into nearby addresses on a background thread, using the Google
 * Geocoding web service over HTTPS. It reads the JSON reply and makes each result not tagged
 * political into a Location with its address, coordinates and, when tagged, the type
 * street_address. The set is handed once to the shared LocationData, which is how results leave
 * this task. The task takes three arguments in order: latitude and longitude as Double, then a
 * String.
 */
package yw.wemet.ngageapp.location;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.SecureRandom;
import java.util.HashSet;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.util.PrintUtil;

/**
 *  Get Location Address from the obtained latitude and longitude
 */
public class GetLoc extends AsyncTask<Object, Integer, InputStream> {

    public Context context;
    /**
     * Per-result flags: skip drops a result tagged political, and type becomes street_address when
     * that tag is seen.
     */
    boolean skip = false;
    String type = null;
    private Double latitude_1;
    private Double longitude_1;
    private String formatted_address;
    private String line;
    private String subject;
    public LocationData locData;
    double longitude, latitude;
    /**
     * Holds the last tag string read from a result's types.
     */
    String types;
    HttpsURLConnection conn;

    /**
     * Results are delivered to the LocationData singleton fetched here.
     */
    public GetLoc(Context context) {
        this.context = context;
        locData = LocationData.getInstance();
    }

    @Override
    protected InputStream doInBackground(Object... params) {
        Log.i("poke", "inside poke");
        // Arguments are cast by position; wrong types throw ClassCastException before any request
        // is made.
        latitude_1 = (Double) params[0];
        longitude_1 = (Double) params[1];
        subject = (String) params[2];
        InputStream is = null;

        String url = "https://maps.googleapis.com/maps/api/geocode/json?" + "latlng=" + latitude_1 + "," + longitude_1 + "&sensor=false";
        try {
            URL obj = new URL(url);

            // This verifier applies to this connection only and only accepts this host name,
            // checked against the certificate by the platform verifier.
            final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
            HostnameVerifier verifier = (new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    if (hostname.equalsIgnoreCase("maps.googleapis.com")) {
                        return defaultVerifier.verify(hostname, session);
                    } else {
                        return false;

                    }
                }
            });


            SSLContext sslContext = SSLContext.getInstance("TLS");
            // default trust managers validate the server certificate chain
            sslContext.init(null, null, new SecureRandom());
            // Replaces the process-wide default socket factory, which HttpsURLConnections created
            // afterwards use, including the one opened below.
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext
                    .getSocketFactory());

            // Opening the connection and reading its stream perform the request. An error status
            // or network failure throws, leaves is null, and nothing is parsed or stored.
            conn = (HttpsURLConnection) obj.openConnection();
            conn.setHostnameVerifier(verifier);

            is = conn.getInputStream();
        } catch (MalformedURLException e) {
            Log.e("poke", "" + e);
            PrintUtil.printStackTrace(e);
        } catch (IOException e) {
            Log.e("poke", "" + e);
            PrintUtil.printStackTrace(e);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }

        if (is != null) {

            StringBuilder sb = new StringBuilder();
            // Decodes with the platform default charset; lines are joined without separators,
            // which the JSON parse does not need.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            try {
                while ((line = reader.readLine()) != null) {

                    sb.append(line);
                    Log.e("poke", "" + line);
                }
            } catch (IOException e) {
                PrintUtil.printStackTrace(e);
                Log.e("poke", "" + e);
            }
            String json = sb.toString();
            Log.e("poke", sb.toString());

            System.out.println(sb.toString());
            HashSet<Location> currentLocation=new HashSet<>();

            try {
                JSONObject jsonResult = new JSONObject(json);
                JSONArray jsonArray = jsonResult.getJSONArray("results");
                for (int p = 0; p < jsonArray.length(); p++) {
                    // skip and type are reset per result.
                    skip = false;
                    type = null;
                    JSONObject json_data = jsonArray.getJSONObject(p);
                    if (json_data.has("types") && json_data.get("types") instanceof JSONObject) {
                        json_data.getJSONObject("types");
                        if (types.equalsIgnoreCase("political"))
                            skip = true;
                        if (types.equalsIgnoreCase("street_address"))
                            type = "street_address";
                    } else if (json_data.has("types") && json_data.get("types") instanceof JSONArray) {

                        // A political tag marks the result to be dropped and ends the scan. For
                        // example, locality plus political is dropped, while a lone street_address
                        // is kept with that type.
                        JSONArray typesArray = json_data.getJSONArray("types");
                        if (typesArray.length() > 1) {
                            for (int i = 0; i < typesArray.length(); i++) {
                                types = typesArray.getString(i);
                                if (types.equalsIgnoreCase("political")) {
                                    skip = true;
                                    break;
                                }
                                if (types.equalsIgnoreCase("street_address"))
                                    type = "street_address";
                            }

                        } else {
                            types = typesArray.getString(0);
                            if (types.equalsIgnoreCase("political")) {
                                skip = true;
                                break;
                            }
                            if (types.equalsIgnoreCase("street_address"))
                                type = "street_address";
                        }

                    }

                    if (!skip) {
                        // A result missing any of these keys throws JSONException, which jumps
                        // past locData.add, so nothing from this reply is stored.
                        formatted_address = json_data.getString("formatted_address");

                        longitude = jsonResult.getJSONArray("results").getJSONObject(p)
                                .getJSONObject("geometry").getJSONObject("location")
                                .getDouble("lng");

                        latitude = jsonResult.getJSONArray("results").getJSONObject(p)
                                .getJSONObject("geometry").getJSONObject("location")
                                .getDouble("lat");



                        Location location = new Location();
                        location.setAddress(formatted_address);
                        location.setLatitude(latitude);
                        location.setLongitude(longitude);
                        location.setSelected(false);
                        location.setType(type);
                        currentLocation.add(location);

                    }
                }

                // Called once per reply, with an empty set when every result was dropped.
                locData.add(currentLocation);


            } catch (JSONException e) {
                PrintUtil.printStackTrace(e);
            }
        }
        return null;
    }



    /**
     * Runs on the main thread after doInBackground and only logs the value it receives.
     */
    @Override
    protected void onPostExecute(InputStream inputStream) {
        super.onPostExecute(inputStream);
        Log.e("poke", "" + inputStream);
    }
}
