/*
 * Fetches FAQ entries from the server and lists them in an expandable list, each question as a
 * group whose only child is its answer. onCreateView sets localized labels, logs an analytics
 * event, applies the current theme, and either starts the HelpAndfaq task or, when offline, shows
 * a modal alert. The task posts the request on a background thread, buffers the reply, and parses
 * it on the UI thread into a new adapter. Touches on the list hide the options activity's
 * favourite button and menu tab while the finger is down or moving and show them again on release.
 */
package yw.wemet.ngageapp.options;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.RestMethods;
import yw.wemet.ngageapp.SvgFont;
import yw.wemet.ngageapp.analytics_google.AnalyticsConfiguration;
import yw.wemet.ngageapp.know.GroupFolder;
import yw.wemet.ngageapp.util.AppLanguageContainer;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class HelpAndFaqsActivity extends Fragment implements View.OnTouchListener {

    /**
     * Replaced with a fresh adapter on each successful load.
     */
    public MyExpandableListAdapter adapter;
    private ExpandableListView expandHelpFaq;
    private TextView tvHeader;
    /**
     * Holds this fragment, set during onCreateView.
     */
    private HelpAndFaqsActivity activity;
    private String pvt_NO;
    private boolean isprivate = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.helpandfaqs_fragment, null);
        OptionsActivity.previousFragment = 6;
        OptionsActivity.showBackButton();
        AppLanguageContainer appLanguageContainer = new AppLanguageContainer(getActivity());
        // The returned labels are keyed by id; the header keeps its layout text unless
        // option_abt_faq is present.
        HashMap<String, String> map = appLanguageContainer.initForFAQ(view);
        expandHelpFaq = view.findViewById(R.id.expandhelpfaq);
        // Lets onTouch toggle the options activity's controls while the list is scrolled.
        expandHelpFaq.setOnTouchListener(this);
        tvHeader = view.findViewById(R.id.textheader);
        if (map.containsKey("option_abt_faq")) {
            tvHeader.setText(map.get("option_abt_faq"));
        }

        // Logs an on_create event for the help/faq screen with no event value.
        new AnalyticsConfiguration.Builder()
                .getScreenName("help/faq")
                .getEventCatagory("options > about > help/faq")
                .getEventAction("on_create")
                .getEventLabel("on_create")
                .getEventValue(null)
                .build().eventConfig(getActivity());
        activity = HelpAndFaqsActivity.this;
        AppThemeClass themeClass = NgageApplication.getInstance().getThemeClass();
        // The theme is applied only when the application holds one.
        if (themeClass != null)
            initTheme(view, themeClass);
        // Installs a thread policy on the calling UI thread that checks for network and all other
        // detected violations; the FAQ request itself runs in HelpAndfaq off this thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectNetwork().detectAll().build();
        StrictMode.setThreadPolicy(policy);
        SharedPreferences shpre = PreferenceManager.getDefaultSharedPreferences(getActivity());
        int langcode = shpre.getInt("LangCode", 0);
        DBOpenHelper dbopenhelper = new DBOpenHelper(getActivity());
        // Localized labels for page key 25 in the saved language; errText keeps "Network Issue"
        // unless netwrkisuLbl is found.
        HashMap<String, String> maperror = dbopenhelper.getLanguageForPage("25", langcode);
        String errText = "Network Issue";
        if (maperror != null)
            if (maperror.containsKey("netwrkisuLbl"))
                errText = maperror.get("netwrkisuLbl");
        if (UtilFunctions.getInstance().isNetworkAvailable(getActivity())) { //Check for network availability
            // From API 11, execute() runs tasks one at a time, so the thread-pool executor keeps
            // this request from queueing behind other AsyncTasks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new HelpAndFaqsActivity.HelpAndfaq().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                new HelpAndFaqsActivity.HelpAndfaq().execute();
            }
        } else {
            // Offline: only the modal alert is shown, titled with the localized errText, and no
            // request is made.
            UtilFunctions.getInstance().showModAlert(getActivity(), errText, MainApp.getInstance().getString(R.string.nonetwork_articleComment), "\ue960");
        }
        return view;
    }

    /**
     * Null or empty colours are skipped; Color.parseColor throws IllegalArgumentException for a
     * string it cannot parse.
     */
    private void initTheme(View view, AppThemeClass themeClass) {
        TextView tv_header = view.findViewById(R.id.textheader);
        if (themeClass.getOptpg_hdng_txtclr() != null && !themeClass.getOptpg_hdng_txtclr().equalsIgnoreCase(""))
            tv_header.setTextColor(Color.parseColor(themeClass.getOptpg_hdng_txtclr()));
        LinearLayout head_layout = view.findViewById(R.id.mainLay);
        if (themeClass.getApp_body_bgclr() != null && !themeClass.getApp_body_bgclr().equalsIgnoreCase(""))
            head_layout.setBackgroundColor(Color.parseColor(themeClass.getApp_body_bgclr()));
    }

    @Override
    public void onResume() {
        super.onResume();
        SvgFont.initFont(getActivity());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (getActivity() instanceof OptionsActivity) {
                    NgageApplication.getInstance().getOptionsActivity().showGoFavouriteBtn();
                    NgageApplication.getInstance().getOptionsActivity().showMenuTab();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (getActivity() instanceof OptionsActivity) {
                    NgageApplication.getInstance().getOptionsActivity().hideGoFavouriteBtn();
                    NgageApplication.getInstance().getOptionsActivity().hideMenuTab();
                }
                break;
            case MotionEvent.ACTION_DOWN:
                if (getActivity() instanceof OptionsActivity) {
                    NgageApplication.getInstance().getOptionsActivity().hideGoFavouriteBtn();
                    NgageApplication.getInstance().getOptionsActivity().hideMenuTab();
                }
                break;
        }
        // Returning false lets the list still receive the touch for scrolling and group expansion.
        return false;
    }

    /**
     * POSTs the common payload plus platform=Android to Common/app_faq. It hands the buffered response
     * body as a stream to onPostExecute.
     */
    class HelpAndfaq extends AsyncTask<String, Void, InputStream> {
        /**
         * Reused by onPostExecute as the buffer for each line read.
         */
        String line;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before the request; onPostExecute closes it.
            UtilFunctions.showLoader(getActivity());
        }

        @Override
        protected InputStream doInBackground(String... params) {
            FragmentActivity context = getActivity();
            // A detached fragment yields null, which onPostExecute handles like a failed request.
            if (context == null)
                return null;
            String[] baseUrl = UtilFunctions.getInstance().getUrl(context);
            SharedPreferences shpre = PreferenceManager.getDefaultSharedPreferences(context);
            int langcode = shpre.getInt("LangCode", 0);
            String usernId;
            usernId = UtilFunctions.getInstance().getUserId(context);
            String url = null;
            url = baseUrl[0] + "Common/app_faq";
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpRequest = new HttpPost(url);
            List<NameValuePair> nameValuePairs = null;
            // The common payload is built with the user id from the application context; add
            // requires the returned list to be mutable.
            nameValuePairs = RestMethods.getinstance().commonpaylod(context, UtilFunctions.getInstance().getUserId(MainApp.getInstance()));
            nameValuePairs.add(new BasicNameValuePair("platform", "Android"));
            HttpResponse httpRespone = null;
            try {
                HttpEntity entity = null;
                InputStream inputStream = null;
                httpRequest.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                // Any HTTP status returns a response here, and its body is passed on whatever the
                // status.
                httpRespone = httpClient.execute(httpRequest);
                entity = httpRespone.getEntity();
                System.out.println("response entity " + httpRespone.getEntity());
                System.out.println(" response " + httpRespone.toString());
                inputStream = new ByteArrayInputStream(EntityUtils.toByteArray(entity));
                // The body is read fully here, and onPostExecute parses it from memory.
                return inputStream;
            } catch (MalformedURLException malformedURLException) {
                PrintUtil.printStackTrace(malformedURLException);
            } catch (IOException e) {
                // Any I/O failure, such as a dropped connection, returns null and leads to the
                // "Error occurred !" alert.
                PrintUtil.printStackTrace(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(InputStream responseStream) {
            super.onPostExecute(responseStream);
            // Closed before the detach check so the loader is dismissed even when the fragment is
            // gone.
            UtilFunctions.closeLoader();
            if (getActivity() == null)
                return;
            if (responseStream != null) {
                StringBuilder result = new StringBuilder();
                // Lines are joined without their breaks, which JSON parsing does not need.
                BufferedReader bReader = new BufferedReader(new InputStreamReader(responseStream));
                try {
                    while ((line = bReader.readLine()) != null) {
                        result.append(line);
                    }
                } catch (IOException e) {
                    PrintUtil.printStackTrace(e);
                }
                String response = result.toString();
                try {
                    // Expects ResponseDetail, then faq, then faqinfo; a missing level throws
                    // JSONException, caught below, so neither a list nor an alert is shown.
                    JSONObject jsonObject = new JSONObject(response).getJSONObject("ResponseDetail");
                    JSONObject object = jsonObject.getJSONObject("faq");
                    Object faqinfo = object.get("faqinfo");
                    if (faqinfo != null) {
                        // An object instead of an array builds no list.
                        if (faqinfo instanceof JSONObject) {
                            JSONObject object1 = (JSONObject) faqinfo;
                            String string = object1.getString("faqinfo");
                            if (string.equals("{}")) {

                            }
                        } else if (faqinfo instanceof JSONArray) {
                            JSONArray data = object.getJSONArray("faqinfo");
                            ArrayList<String> myLists = new ArrayList<>();
                            ArrayList<GroupFolder> groupFolderArrayList = new ArrayList<>();
                            ArrayList<ArrayList<String>> list = new ArrayList<>();
                            // Two entries give groups [q1, q2] and children [[a1], [a2]]; group
                            // i's answer is the single child at index i.
                            for (int k = 0; k < data.length(); k++) {
                                JSONObject object1 = data.getJSONObject(k);
                                String question = object1.getString("question");
                                String answer = object1.getString("answer");
                                GroupFolder group = new GroupFolder();
                                group.setName(question);
                                // Every group receives the same myLists instance, which stays
                                // empty.
                                group.setListFolders(myLists);

                                groupFolderArrayList.add(group);
                                ArrayList<String> children = new ArrayList<>();
                                children.add(answer);

                                list.add(children);
                            }
                            // An empty faqinfo array shows an alert instead of a list.
                            if (groupFolderArrayList.size() > 0) {
                                adapter = new MyExpandableListAdapter(getActivity(), groupFolderArrayList, list);
                                expandHelpFaq.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            } else {
                                UtilFunctions.getInstance().showAlert(getActivity(), "No Result for Search !");
                            }
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                UtilFunctions.getInstance().showAlert(getActivity(), "Error occurred !");
            }
        }
    }
}
