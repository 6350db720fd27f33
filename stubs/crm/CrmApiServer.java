/*
 * Stand-in for the CRM server (CrmApis_Merge) that Contact_database uploads to, which can't be
 * had here: a small HTTP server on this machine (JDK com.sun.net.httpserver) that takes the two
 * APIs the app calls, stores what it receives and answers as the app reads it.
 *   Insert_crm_call_details             - a call's details and its recording (multipart); kept in
 *                                         callDetails() and the files folder, answered with the
 *                                         stored ID and file path.
 *   InsertUpdate_LeadFollowUpDetails_V1 - a lead's follow-up (multipart fields); kept in
 *                                         followUps(), answered with the new FollowUpId.
 * The app finds it through the setting ngage.crm.url = baseUrl().
 */
package crm;

import com.devsmart.android.IOUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CrmApiServer {

    private static final String API = "/index.php/CrmApis_Merge/";

    private final File filesDir;
    private final List<Map<String, String>> callDetails = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private final List<Map<String, String>> followUps = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private HttpServer server;

    /**
     * @param filesDir where received recordings are stored
     */
    public CrmApiServer(File filesDir) {
        this.filesDir = filesDir;
    }

    /** Starts on 127.0.0.1, on a free port. */
    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(API + "Insert_crm_call_details", exchange -> {
            Map<String, String> fields = readForm(exchange);
            if (!fields.containsKey("CustCalledNumber") || !fields.containsKey("followupId")) {
                answer(exchange, error("CustCalledNumber and followupId are required"));
                return;
            }
            String id = String.valueOf(callDetails.size() + 1);
            fields.put("ID", id);
            callDetails.add(fields);
            String path = fields.containsKey("filedata[]") ? fields.get("filedata[]") : "";
            String detail = "{\"ID\":\"" + id + "\",\"FilePath\":\"" + escape(path) + "\"}";
            answer(exchange, "{\"ResponseHeader\":{\"response_type\":\"success\"},\"ResponseDetail\":{\"ID\":\"" + id
                    + "\",\"FilePath\":\"" + escape(path) + "\",\"call_details\":[" + detail + "]}}");
        });
        server.createContext(API + "InsertUpdate_LeadFollowUpDetails_V1", exchange -> {
            Map<String, String> fields = readForm(exchange);
            if (fields.isEmpty()) {
                answer(exchange, error("no follow-up details"));
                return;
            }
            String id = String.valueOf(followUps.size() + 1);
            fields.put("FollowUpId", id);
            followUps.add(fields);
            answer(exchange, "{\"ResponseHeader\":{\"response_type\":\"success\"},\"ResponseDetail\":[{\"FollowUpId\":\"" + id + "\"}]}");
        });
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** The value for the setting ngage.crm.url. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + API;
    }

    /** The calls received, each with its form fields, its ID and the stored file's path. */
    public List<Map<String, String>> callDetails() {
        return new ArrayList<>(callDetails);
    }

    public List<Map<String, String>> followUps() {
        return new ArrayList<>(followUps);
    }

    private static String error(String message) {
        return "{\"ResponseHeader\":{\"response_type\":\"error\",\"message\":\"" + escape(message) + "\"},\"ResponseDetail\":[]}";
    }

    private static String escape(String value) {
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The fields of a multipart/form-data body; a file part is saved in the files folder and its
     * field holds the saved file's path.
     */
    private Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        byte[] bytes = IOUtils.toByteArray(exchange.getRequestBody());
        if (at < 0) {
            return fields;
        }
        String boundary = "--" + type.substring(at + 9).replace("\"", "").split(";")[0].trim();
        // ISO-8859-1 keeps one char per byte, so file parts come back byte for byte
        String body = new String(bytes, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = attribute(headers, "name");
            if (name == null) {
                continue;
            }
            String fileName = attribute(headers, "filename");
            if (fileName != null) {
                filesDir.mkdirs();
                File file = new File(filesDir, System.nanoTime() + "_" + new File(fileName).getName());
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(content.getBytes(StandardCharsets.ISO_8859_1));
                }
                fields.put(name, file.getPath());
            } else {
                fields.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static String attribute(String headers, String key) {
        int at = headers.indexOf(" " + key + "=\"");
        if (at < 0) {
            at = headers.indexOf(";" + key + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int start = at + key.length() + 3;
        int end = headers.indexOf('"', start);
        return end < 0 ? null : headers.substring(start, end);
    }
}
