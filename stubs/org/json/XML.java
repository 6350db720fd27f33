/*
 * A small stand-in for org.json's XML class (org.json:json), which the Android framework's
 * org.json lacks and which cannot ship beside it (the registry's jar clashes with the framework
 * classes). Only what the app calls is here: XML.toJSONObject(String), built on the framework's
 * org.json and XmlPullParser.
 *
 * As in org.json: each element becomes a key of its parent, repeated elements become a JSONArray,
 * attributes become keys, and text beside attributes or child elements goes under "content".
 * Text and attribute values "true", "false" and "null" and plain integers become boolean, null
 * and number values; any other text (decimals and numbers with leading zeros among them) stays a
 * string.
 */
package org.json;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.StringReader;

public final class XML {

    private XML() {
    }

    public static JSONObject toJSONObject(String string) throws JSONException {
        JSONObject result = new JSONObject();
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(new StringReader(string));
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    result.accumulate(name, element(parser));
                }
            }
        } catch (XmlPullParserException | IOException e) {
            throw new JSONException(e.getMessage());
        }
        return result;
    }

    /** Reads the element the parser is on, up to and including its end tag. */
    private static Object element(XmlPullParser parser)
            throws XmlPullParserException, IOException, JSONException {
        JSONObject object = new JSONObject();
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            object.accumulate(parser.getAttributeName(i), value(parser.getAttributeValue(i)));
        }
        StringBuilder text = new StringBuilder();
        for (int event = parser.next(); event != XmlPullParser.END_TAG; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                object.accumulate(name, element(parser));
            } else if (event == XmlPullParser.TEXT) {
                // All text pieces of one element are joined before trimming, so text split by
                // child elements ends up as one "content" value, where org.json stores each piece
                // as its own "content" entry.
                text.append(parser.getText());
            } else if (event == XmlPullParser.END_DOCUMENT) {
                throw new JSONException("Unclosed tag");
            }
        }
        String content = text.toString().trim();
        if (object.length() == 0) {
            return content.isEmpty() ? "" : value(content);
        }
        if (!content.isEmpty()) {
            object.accumulate("content", value(content));
        }
        return object;
    }

    private static Object value(String text) {
        if ("true".equalsIgnoreCase(text)) {
            return Boolean.TRUE;
        }
        if ("false".equalsIgnoreCase(text)) {
            return Boolean.FALSE;
        }
        if ("null".equalsIgnoreCase(text)) {
            return JSONObject.NULL;
        }
        if (text.matches("-?(0|[1-9][0-9]{0,17})") && !"-0".equals(text)) {
            long number = Long.parseLong(text);
            return number == (int) number ? (Object) (int) number : (Object) number;
        }
        return text;
    }
}
