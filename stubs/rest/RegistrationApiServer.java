/*
 * Stand-in for the REST backend's registration API, which can't be had here: a small HTTP server
 * on this machine (JDK com.sun.net.httpserver) that checks the verification code the sign-up code
 * screen (IdActivity, VerifyCodeTask) sends for a number, and lists the countries of the country
 * chooser (CountryPopup, CountryFlagInteractor).
 *   Registration/verify_code_with_reffrv1 - form fields ngage_mobile and verification_code; the
 *                                           code issued for that number is accepted once and the
 *                                           number gets a user id (ResponseDetail.user_id); any
 *                                           other code is refused with a title and responce_msg.
 *   TranslateV1/get_country               - form field lang_id (the names are English whatever
 *                                           it says); the countries (ResponseDetail.country: title,
 *                                           country_flag, phone_code), sorted by title: the JDK's
 *                                           regions (Locale.getISOCountries) with their English
 *                                           names, each with its calling code from libphonenumber;
 *                                           regions with no calling code are left out.
 * issueCode(number) stands for the code the backend sends by SMS when registration starts.
 * The app finds it through the setting ngage.api.url = baseUrl().
 */
package rest;

import com.devsmart.android.IOUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class RegistrationApiServer {

    private static final String API = "/index.php/";

    private final Map<String, String> issuedCodes = Collections.synchronizedMap(new HashMap<String, String>());
    private final Map<String, String> userIds = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    private final List<Map<String, String>> verifications = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;

    /** Starts on 127.0.0.1, on a free port. */
    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(API + "Registration/verify_code_with_reffrv1", exchange -> {
            Map<String, String> fields = readForm(exchange);
            verifications.add(fields);
            String number = fields.get("ngage_mobile");
            String code = fields.get("verification_code");
            synchronized (issuedCodes) {
                if (number == null || code == null || !code.equals(issuedCodes.get(number))) {
                    answer(exchange, "{\"ResponseHeader\":{\"request_type\":\"error\"},\"ResponseDetail\":"
                            + "{\"title\":\"Verification failed\",\"responce_msg\":\"The verification code is not correct.\"}}");
                    return;
                }
                issuedCodes.remove(number);
            }
            String userId = String.valueOf(userIds.size() + 1);
            userIds.put(number, userId);
            answer(exchange, "{\"ResponseHeader\":{\"request_type\":\"success\"},\"ResponseDetail\":{\"user_id\":\"" + userId + "\"}}");
        });
        server.createContext(API + "TranslateV1/get_country", exchange -> {
            readForm(exchange);
            answer(exchange, "{\"ResponseHeader\":{\"request_type\":\"success\"},\"ResponseDetail\":{\"country\":"
                    + countries() + "}}");
        });
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** The value for the setting ngage.api.url. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + API;
    }

    /** A new code for the number (as the backend texts it when registration starts). */
    public String issueCode(String number) {
        String code = String.valueOf(1000 + random.nextInt(9000));
        issuedCodes.put(number, code);
        return code;
    }

    /** The numbers verified so far, with the user id each was given. */
    public Map<String, String> userIds() {
        return new LinkedHashMap<>(userIds);
    }

    /** The verification requests received, each with its form fields. */
    public List<Map<String, String>> verifications() {
        return new ArrayList<>(verifications);
    }

    /** The regions that have a calling code, sorted by their English name. */
    private static JsonArray countries() {
        PhoneNumberUtil phoneNumbers = PhoneNumberUtil.getInstance();
        Map<String, JsonObject> byTitle = new TreeMap<>(Collator.getInstance(Locale.ENGLISH));
        for (String region : Locale.getISOCountries()) {
            if (phoneNumbers.getSupportedRegions().contains(region)) {
                JsonObject country = new JsonObject();
                country.addProperty("title", new Locale("", region).getDisplayCountry(Locale.ENGLISH));
                country.addProperty("country_flag", region);
                country.addProperty("phone_code", phoneNumbers.getCountryCodeForRegion(region));
                byTitle.put(country.get("title").getAsString(), country);
            }
        }
        JsonArray countries = new JsonArray();
        for (JsonObject country : byTitle.values()) {
            countries.add(country);
        }
        return countries;
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The fields of an application/x-www-form-urlencoded body. */
    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        String body = new String(IOUtils.toByteArray(exchange.getRequestBody()), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int at = pair.indexOf('=');
            if (at > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, at), "UTF-8"), URLDecoder.decode(pair.substring(at + 1), "UTF-8"));
            }
        }
        return fields;
    }
}
