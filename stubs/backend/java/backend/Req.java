// Stand-in for the app's backend (no real one can be had here); see Backend's class comment.

package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend (no real one can be had here): one request as the backend reads it.
 * Query parameters, form fields and multipart text fields go to {@link #p}, a JSON body to {@link #j},
 * multipart files to {@link #files}.
 */
class Req {
    /** A multipart file, also the stored form of uploads and the APK that the backend serves back. */
    static class Part {
        String name, filename, type;
        byte[] data;
    }

    String method, path, host, token, userId;
    final Map<String, List<String>> p = new HashMap<>();
    JsonObject j = new JsonObject();
    final List<Part> files = new ArrayList<>();

    Req(HttpExchange ex) throws IOException {
        method = ex.getRequestMethod();
        path = ex.getRequestURI().getPath();
        host = ex.getRequestHeaders().getFirst("Host");
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
        query(ex.getRequestURI().getRawQuery(), p);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        if (type.startsWith("application/json") && body.length > 0) {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (e.isJsonObject()) j = e.getAsJsonObject();
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            query(new String(body, StandardCharsets.UTF_8), p);
        } else if (type.startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(ex.getRequestHeaders().getFirst("Content-Type"));
            if (m.find()) multipart(body, m.group(1));
        }
    }

    /** First value of a field: a JSON body member, else a query or form value; null when absent. */
    String s(String name) {
        JsonElement e = j.get(name);
        if (e != null && e.isJsonPrimitive()) return e.getAsString();
        List<String> v = p.get(name);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    List<String> all(String name) {
        return p.getOrDefault(name, new ArrayList<>());
    }

    static void query(String q, Map<String, List<String>> into) {
        if (q == null) return;
        for (String kv : q.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = dec(i < 0 ? kv : kv.substring(0, i));
            into.computeIfAbsent(k, x -> new ArrayList<>()).add(i < 0 ? "" : dec(kv.substring(i + 1)));
        }
    }

    static String dec(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private void multipart(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = find(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;                          // after "--boundary\r\n"
            int next = find(body, delim, start);
            int headEnd = find(body, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;           // "--boundary--" ends the body
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            Part part = new Part();
            part.name = attr(head, "name");
            part.filename = attr(head, "filename");
            Matcher t = Pattern.compile("(?im)^content-type:\\s*(\\S+)").matcher(head);
            part.type = t.find() ? t.group(1) : "application/octet-stream";
            part.data = Arrays.copyOfRange(body, headEnd + 4, next - 2);    // the part ends with "\r\n"
            if (part.filename == null) {
                p.computeIfAbsent(part.name, x -> new ArrayList<>()).add(new String(part.data, StandardCharsets.UTF_8));
            } else {
                files.add(part);
            }
            pos = next;
        }
    }

    private static String attr(String head, String name) {
        Matcher m = Pattern.compile("\\b" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int find(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int k = 0; k < b.length; k++) if (a[i + k] != b[k]) continue outer;
            return i;
        }
        return -1;
    }
}
