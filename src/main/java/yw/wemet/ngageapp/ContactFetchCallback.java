/*
 * Turns a contact-lookup result into a JSON reply for the web view. The callback is built with the
 * caller's comma-separated contact list, a JSON object to fill, and the names of the success and
 * error handlers. onSuccess sorts the looked-up contacts into those that have a JID and what
 * remains of the original list, adds the server response, and sends the filled object under the
 * success name. Any exception on that path, and every onError call, is reported under the error
 * name instead.
 */
package yw.wemet.ngageapp;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.friends.ContactInfo;
import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

class ContactFetchCallback implements Callback {
    final MyJavaScriptInterface javaScriptInterface;
    /**
     * Comma-separated list of contacts the caller started with. onSuccess removes matches from a
     * local copy of it, so the field itself never changes.
     */
    final String finalContacts;
    /**
     * Shared with the caller and filled in place by both onSuccess and onError, so any keys the
     * caller already set are sent along with the ones added here.
     */
    final JSONObject jsonObject;
    final String success;
    final String error;

    ContactFetchCallback(MyJavaScriptInterface javaScriptInterface, String finalContacts, JSONObject jsonObject, String success, String error) {
        this.javaScriptInterface=javaScriptInterface;
        this.finalContacts=finalContacts;
        this.jsonObject=jsonObject;
        this.success=success;
        this.error=error;

    }

    @Override
    public void onSuccess(Object result) {
        try {
            // Expects a map whose "contact_data" entry is a list of ContactInfo. Any other shape
            // throws, and the catch below reports it through the error handler.
            ArrayList<ContactInfo> allContactData = (ArrayList<ContactInfo>) ((HashMap<String, Object>) result).get("contact_data");
            String siccuraContacts = "";
            String nonSiccuraContacts = finalContacts;
            for (int i = 0; i < allContactData.size(); i++) {
                // Only contacts with a non-empty JID are counted as found. The rest stay in the
                // non-siccura list untouched.
                if (!StringUtils.isNullOrEmpty(allContactData.get(i).getJid())) {
                    String contactData = allContactData.get(i).getContactData();
                    // Avoids a leading comma: for contact data "a" then "b", the list grows from
                    // "" to "a" to "a,b".
                    if (siccuraContacts.equals(""))
                        siccuraContacts = contactData;
                    else
                        siccuraContacts = siccuraContacts + "," + contactData;

                    if (nonSiccuraContacts != null) {
                        // Removes every exact match of this contact from the remaining list, so
                        // "a,b,c" minus "b" gives "a,c".
                        nonSiccuraContacts = removeContactEntry(nonSiccuraContacts, contactData);
                    }
                }
            }

            // Parses the result's string form a second time so that "server_response" can be read
            // as JSON. This only works if that string is valid JSON; otherwise the error handler
            // is called.
            JSONObject resultJson = new JSONObject(result.toString());

            jsonObject.put("siccura_contacts", siccuraContacts);
            jsonObject.put("non_siccura_contacts", nonSiccuraContacts);
            jsonObject.put("server_response", resultJson.getJSONObject("server_response"));
            jsonObject.put("api_response", resultJson.getJSONObject("server_response").getJSONObject("ResponseDetail"));

            PrintUtil.printEmailLogFile("Success in calling fetchKeyContact bridge" + " :: " + "Success response of fetchkey API ");
            javaScriptInterface.sendMessageToWebView(success, jsonObject.toString());
        } catch (Exception e) {
            javaScriptInterface.sendMessageToWebView(error, e.toString());
            PrintUtil.printEmailLogFile("Exception after fetchkeyv5 API response " + e.toString());
        }
    }

    /**
     * Splits on commas with limit -1 so empty pieces are kept, drops every piece equal to entry,
     * and rejoins the rest with single commas. Trace: "a,,b,a" minus "a" gives ",b". Matching is
     * exact, so a space around an entry prevents a match.
     */
    private static String removeContactEntry(String contacts, String entry) {
        StringBuilder remaining = new StringBuilder();
        boolean first = true;
        for (String part : contacts.split(",", -1)) {
            if (part.equals(entry))
                continue;
            if (!first)
                remaining.append(",");
            remaining.append(part);
            first = false;
        }
        return remaining.toString();
    }

    @Override
    public void onError(Object result) {
        try {
            // Stores the raw error text under "error" and sends the whole object. If the put
            // fails, the exception is only printed and nothing reaches the web view.
            jsonObject.put("error", result.toString());
            javaScriptInterface.sendMessageToWebView(error, jsonObject.toString());
            PrintUtil.printEmailLogFile("Error in calling fetchKeyContact bridge" + " :: " + "Error response of fetchkey API " + result.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
