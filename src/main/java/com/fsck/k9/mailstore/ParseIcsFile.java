/*
 * Parses iCalendar text with ical4j and flattens selected parts into one JSON string.
 * parseFromIcsString wraps the text in a reader for getCalInfoFromIcs. That method first sets
 * isOutlook from PRODID, then walks every component and copies chosen event properties and
 * attendee parameters into a single object stored under the key VEVENT. Date properties pass
 * through modifyDateLayoutOfIcs, which reads isOutlook, so the flag must be set before the
 * component loop starts. getGMTDateTime turns such a millisecond string into epoch seconds. Parse
 * failures are logged and give an empty string rather than an exception.
 */
package com.fsck.k9.mailstore;

import com.google.gson.Gson;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import net.fortuna.ical4j.data.CalendarBuilder;
import net.fortuna.ical4j.model.ComponentList;
import net.fortuna.ical4j.model.DateTime;
import net.fortuna.ical4j.model.Parameter;
import net.fortuna.ical4j.model.Property;
import net.fortuna.ical4j.model.TimeZoneRegistryImpl;
import net.fortuna.ical4j.model.component.CalendarComponent;
import net.fortuna.ical4j.model.component.Observance;
import net.fortuna.ical4j.model.component.VTimeZone;
import net.fortuna.ical4j.model.property.Attendee;
import net.fortuna.ical4j.model.property.CalScale;
import net.fortuna.ical4j.model.property.DateProperty;
import net.fortuna.ical4j.model.property.ProdId;
import net.fortuna.ical4j.model.property.Version;
import net.fortuna.ical4j.util.MapTimeZoneCache;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.jivesoftware.smack.util.StringUtils;

import yw.wemet.ngageapp.util.PrintUtil;

public class ParseIcsFile {

    /**
     * Prefix written before every log line from this class.
     */
    private static final String TAG = "ParseIcsFile";
    /**
     * Instance state shared between getCalInfoFromIcs, which sets it once per calendar, and
     * modifyDateLayoutOfIcs, which reads it. Calls on one instance therefore see the value left by
     * the most recent parse.
     */
    boolean isOutlook = false;

    /**
     * Any exception becomes an empty string, including the NullPointerException that StringReader
     * throws for a null argument.
     */
    public String parseFromIcsString(String attachmentValue) {
        try {
            return getCalInfoFromIcs(new StringReader(attachmentValue));
        } catch (Exception e) {
            PrintUtil.printEmailLogFile(TAG + "\t Exception in ringAlarm:: " + e.getMessage());
            return "";
        }
    }

    /**
     * Produces an object such as {"METHOD":…,"VEVENT":{…,"ATTENDEE":[…]}}, or "" when parsing or
     * any step outside the per-property handlers throws. VEVENT is present only if the calendar
     * has at least one component.
     */
    public String getCalInfoFromIcs(StringReader fin) {


        try {


            // This is a JVM-wide system property, so it applies to every later ical4j use in the
            // process, not only this parse.
            System.setProperty("net.fortuna.ical4j.timezone.cache.impl", MapTimeZoneCache.class.getName());

            net.fortuna.ical4j.model.Calendar fullCalendar = new net.fortuna.ical4j.model.Calendar();
            fullCalendar.getProperties().add(new ProdId("-//Ben Fortuna//iCal4j 1.0//EN"));
            fullCalendar.getProperties().add(Version.VERSION_2_0);
            fullCalendar.getProperties().add(CalScale.GREGORIAN);

            CalendarBuilder builder = new CalendarBuilder();
            // Malformed input makes build throw; the outer catch logs it and the method returns
            // "".
            net.fortuna.ical4j.model.Calendar calendar = builder.build(fin);

            List<Map<String, String>> eventList = new ArrayList<>();


            JSONObject icsObject = new JSONObject();
            JSONObject eventObject = new JSONObject();
            JSONArray attendeeArray = new JSONArray();
            JSONArray allEventarray = new JSONArray();

            Property methodProp = null;

            // Only the first METHOD property is used. When there is none, the METHOD key is left
            // out of the JSON.
            if (calendar.getProperties("METHOD") != null && !calendar.getProperties("METHOD").isEmpty())
                methodProp = calendar.getProperties("METHOD").get(0);

            if (methodProp != null)
                icsObject.put("METHOD", methodProp.getValue());

            Gson gson = new Gson();
            String json = gson.toJson(calendar);


            // PRODID is treated as required. If it is absent, getProperty gives null, getValue
            // throws, and the whole result becomes "".
            Property prodId = calendar.getProperty("PRODID");
            isOutlook = prodId.getValue().contains("Microsoft");

            // eventObject and attendeeArray are shared by all components. A property that appears
            // in several events keeps the value from the last one, and attendees from every event
            // accumulate in one array.
            for (Iterator i = calendar.getComponents().iterator(); i.hasNext(); ) {
                Map<String, String> map = new HashMap<>();

                CalendarComponent component = (CalendarComponent) i.next();
                if ("VTIMEZONE".equalsIgnoreCase(component.getName())) {
                    for (Iterator j = component.getProperties().iterator(); j.hasNext(); ) {
                        try {
                            Property property = (Property) j.next();
                            if ("TZID".equals(property.getName())) {

                                String tzid = property.getValue();

                            }
                        } catch (Exception e) {
                            PrintUtil.printEmailLogFile(TAG + "\t Exception in ringAlarm:: " + e.getMessage());
                        }
                    }

                    VTimeZone vTimeZone = (VTimeZone) component;
                    ComponentList<Observance> observances = vTimeZone.getObservances();
                    ComponentList<Observance> standardComponent = observances.getComponents("STANDARD");
                    Iterator standardObservance = standardComponent.iterator();

                    while (standardObservance.hasNext()) {
                        Observance standard = (Observance) standardObservance.next();
                        if ("STANDARD".equals(standard.getName())) {

                            Property offsetFrom = standard.getOffsetFrom();

                            String standardOffsetFrom = offsetFrom.getValue();
                        }
                    }
                } else {

                    // Each property is handled inside its own try, so a bad property is logged and
                    // skipped while the remaining properties still get processed.
                    for (Iterator j = component.getProperties().iterator(); j.hasNext(); ) {

                        try {

                            Property property = (Property) j.next();

                            if ("DTSTART".equals(property.getName())) {
                                // DTSTART, DTEND and DTSTAMP are stored as epoch milliseconds in
                                // decimal text, or as "" when the conversion fails inside
                                // modifyDateLayoutOfIcs.
                                eventObject.put(property.getName(), modifyDateLayoutOfIcs(property));
                            }
                            if ("DTEND".equals(property.getName())) {
                                eventObject.put(property.getName(), modifyDateLayoutOfIcs(property));
                            }
                            if ("SUMMARY".equals(property.getName())) {

                                String summary = property.getValue();
                                eventObject.put(property.getName(), summary);
                                // Recording the summary is what makes this component's map
                                // eligible for eventList further down.
                                map.put("event", summary);

                            }
                            if ("UID".equals(property.getName())) {

                                String uid = property.getValue();
                                eventObject.put(property.getName(), uid);
                            }
                            if ("ORGANIZER".equals(property.getName())) {
                                String organizer = property.getValue();
                                String[] split = organizer.split(":");
                                organizer = split[1];

                                eventObject.put(property.getName(), organizer);
                            }

                            if ("DTSTAMP".equals(property.getName())) {
                                eventObject.put(property.getName(), modifyDateLayoutOfIcs(property));
                            }

                            if ("CREATED".equals(property.getName())) {
                                // CREATED and LAST-MODIFIED are kept as raw iCalendar text, unlike
                                // the date properties, which are converted to milliseconds.
                                String created = property.getValue();
                                eventObject.put(property.getName(), created);
                            }
                            if ("DESCRIPTION".equals(property.getName())) {
                                String description = property.getValue();
                                eventObject.put(property.getName(), description);
                            }
                            if ("LAST-MODIFIED".equals(property.getName())) {
                                String lastModified = property.getValue();
                                eventObject.put(property.getName(), lastModified);
                            }
                            if ("LOCATION".equals(property.getName())) {
                                String location = property.getValue();
                                eventObject.put(property.getName(), location);
                            }
                            if ("SEQUENCE".equals(property.getName())) {
                                String sequence = property.getValue();
                                // SEQUENCE is stored as text, not as a JSON number.
                                eventObject.put(property.getName(), sequence);
                            }
                            if ("STATUS".equals(property.getName())) {
                                String status = property.getValue();
                                eventObject.put(property.getName(), status);
                            }
                            if ("TRANSP".equals(property.getName())) {
                                String transp = property.getValue();
                                eventObject.put(property.getName(), transp);
                            }
                            if ("ATTENDEE".equals(property.getName())) {
                                // Only six parameter names are copied. Each is stored under the
                                // name as ical4j returns it; every other parameter is dropped.
                                JSONObject attendee = new JSONObject();
                                for (Iterator k = property.getParameters().iterator(); k.hasNext(); ) {
                                    Parameter param = (Parameter) k.next();

                                    if (!StringUtils.isNullOrEmpty(param.getName())) {
                                        if (param.getName().equalsIgnoreCase("CUTYPE")) {
                                            attendee.put(param.getName(), param.getValue());
                                        } else if (!StringUtils.isNullOrEmpty(param.getName()) && param.getName().equalsIgnoreCase("ROLE")) {
                                            attendee.put(param.getName(), param.getValue());
                                        } else if (!StringUtils.isNullOrEmpty(param.getName()) && param.getName().equalsIgnoreCase("PARTSTAT")) {
                                            attendee.put(param.getName(), param.getValue());
                                        } else if (!StringUtils.isNullOrEmpty(param.getName()) && param.getName().equalsIgnoreCase("RSVP")) {
                                            attendee.put(param.getName(), param.getValue());
                                        } else if (!StringUtils.isNullOrEmpty(param.getName()) && param.getName().equalsIgnoreCase("CN")) {
                                            attendee.put(param.getName(), param.getValue());
                                        } else if (!StringUtils.isNullOrEmpty(param.getName()) && param.getName().equalsIgnoreCase("X-NUM-GUESTS")) {
                                            attendee.put(param.getName(), param.getValue());
                                        }
                                    }
                                }
                                // Without a CN parameter, use the calendar address as the name
                                if (!attendee.has("CN")) {
                                    if (((Attendee) property).getCalAddress() != null) {
                                        String[] attendeeCal = ((Attendee) property).getCalAddress().toString().split(":");
                                        attendee.put("CN", attendeeCal[1]);
                                    }
                                }
                                // The same array object is stored under ATTENDEE, so attendees
                                // added after that put still show up in the final output.
                                attendeeArray.put(attendee);
                            }

                            if (!map.isEmpty()) {
                                if (map.get("event") != null) {
                                    eventList.add(map);
                                }
                            }
                        } catch (Exception e) {
                            // Logs the error and moves on to the next property of the same
                            // component.
                            PrintUtil.printStackTrace("Siccura Exception \n " + e.getMessage());
                        }
                    }
                }
                // These puts run after every component, VTIMEZONE ones included. Because they
                // always store the same two objects, repeating them changes nothing; they only
                // ensure the keys exist.
                eventObject.put("ATTENDEE", attendeeArray);
                icsObject.put("VEVENT", eventObject);
            }
            // The text comes from Jettison's JSONObject serialization of everything gathered
            // above.
            return icsObject.toString();
        }catch(Exception e )   {
            // On failure this method falls through to the empty string below.
            PrintUtil.printEmailLogFile(TAG + "\t Exception in ringAlarm:: "+e.toString());
        }
        return "";
    }

    /**
     * The casts before the try apply to date-only values too. Such a value holds a plain Date
     * rather than a DateTime, so the ClassCastException escapes this method, and the caller's
     * per-property catch leaves the key unset.
     */
    private String modifyDateLayoutOfIcs(Property property) {

        TimeZone timezone = ((DateTime) ((DateProperty) property).getDate())
                .getTimeZone();
        SimpleDateFormat format;
        try {
            // UTC values are parsed as UTC. A floating time has a null zone and falls to the else
            // branch, where it is read in the default zone.
            if (((DateTime) ((DateProperty) property).getDate()).isUtc()) {
                // The pattern stops at seconds. parse(String) does not need to consume the whole
                // string, so the trailing Z is left unread. A value one minute after the epoch in
                // UTC yields "60000".
                format = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date startDate = format.parse(property.getValue());
                format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                // The result is epoch milliseconds as decimal text, the form getGMTDateTime
                // expects.
                return String.valueOf(startDate.getTime());
            } else {
                // The Outlook registry lookup only builds vtZone; parsing below uses the zone
                // parsed with the date.
                if (isOutlook && timezone != null) {
                    // The registry resolves names against resources under the prefix
                    // zoneinfo-outlook/.
                    TimeZoneRegistryImpl imp = new TimeZoneRegistryImpl("zoneinfo-outlook/");
                    net.fortuna.ical4j.model.TimeZone tz = imp.getTimeZone(timezone.getID());
                    VTimeZone vtZone = tz != null ? tz.getVTimeZone() : null;
                }
                format = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
                // The zone parsed with the date is used as is; a floating time uses the default zone.
                format.setTimeZone(timezone != null ? timezone : TimeZone.getDefault());
                // A local time with a zone one hour ahead of UTC gives 3600000 less than the same
                // wall-clock time read as UTC.
                Date startDate = format.parse(property.getValue());
                return String.valueOf(startDate.getTime());
            }
        } catch (Exception e) {
            // Any parse failure gives "", which the caller stores as the property's value.
            PrintUtil.printStackTrace("Siccura Exception \n " + e);
            return "";
        }
    }

    /**
     * ts must be decimal epoch milliseconds. "" or any non-numeric text throws
     * NumberFormatException, which this method does not catch.
     */
    public String getGMTDateTime(String ts) {
        Date then = new Date(Long.parseLong(ts));
        SimpleDateFormat iso8601Format = new SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        iso8601Format.setTimeZone(TimeZone.getTimeZone("UTC"));
        String utcDateTime = iso8601Format.format(then);


        Instant instant = then.toInstant();
        // getEpochSecond rounds down, so "1500" gives "1" and "-1500" gives "-2".
        return String.valueOf(instant.getEpochSecond());
    }

}
