package yw.wemet.ngageapp.webservices;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.friends.Contact;

/**
 * The Class JSONConverter.
 * 
 * Utility class to parse JSON-Strings and provide the appropriate Java-Objects.
 */
public final class JSONConverter {

	/**
	 * Instantiates a new jSON converter.
	 */
	private JSONConverter() {

	}

	/**
	 * Builds one Contact per array element, in order. An empty array gives an empty list.
	 */
	public static List<Contact> convertContacts(JSONArray contactsJSON)
			throws JSONException {
		List<Contact> contacts = new ArrayList<Contact>();

		for (int i = 0; i < contactsJSON.length(); i++) {
			Contact contact = convertContacts(
					contactsJSON.getJSONObject(i));
			contacts.add(contact);
		}
		return contacts;
	}

	/**
	 * Convert jSON object to contact-object.
	 * 
	 * @param root
	 *            the root
	 * @return the Contact
	 * @throws JSONException
	 *             the jSON exception
	 */
	public static Contact convertContacts(JSONObject root)
			throws JSONException {
		// Only rows[0].number[0].distance.text is read. A missing key or an empty array throws
		// JSONException.
		Contact contacts = new Contact();

		// only the first number of the first row is used
		JSONArray rowsArray = root.getJSONArray("rows");
		JSONObject rowsJSONObj = rowsArray.getJSONObject(0);

		JSONArray imageJsonArray = rowsJSONObj.getJSONArray("number");
		JSONObject imageJsonObject = imageJsonArray.getJSONObject(0);
		JSONObject imageJsonObjectUrl = imageJsonObject.getJSONObject("distance");
		contacts.setCONTACTNO(imageJsonObjectUrl.getString("text"));

		return contacts;
	}



}
