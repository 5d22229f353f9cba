// Stand-in for the app's own REST server (which can't be had): one request as a route sees it.
// The parameters of the query string, a form body, a JSON object body and the text fields of a
// multipart body are merged into one map, so a route reads them the same way whatever verb and
// body kind the app's call uses.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Req {
    /** A file part of a multipart body. */
    public record Upload(String name, String filename, String contentType, byte[] bytes) {}

    public final String method;
    /** The normalised path, e.g. "rest/userCoupon/getUserCouponList". */
    public final String path;
    public final Store store;
    private final HttpExchange ex;
    private final Map<String, JsonElement> params = new LinkedHashMap<>();
    private final Map<String, String> pathParams;
    private final Map<String, Upload> uploads = new LinkedHashMap<>();
    private JsonElement body;

    Req(HttpExchange ex, String path, Map<String, String> pathParams, Store store) throws IOException {
        this.ex = ex;
        this.method = ex.getRequestMethod().toUpperCase();
        this.path = path;
        this.pathParams = pathParams;
        this.store = store;
        addForm(ex.getRequestURI().getRawQuery());
        byte[] raw = ex.getRequestBody().readAllBytes();
        String type = header("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        if (type.startsWith("multipart/")) {
            readMultipart(raw, type);
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            addForm(new String(raw, StandardCharsets.UTF_8));
        } else if (raw.length > 0) {
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            if (type.contains("json") || text.startsWith("{") || text.startsWith("[")) {
                try {
                    body = JsonParser.parseString(text);
                } catch (RuntimeException e) {
                    throw new Reply.Halt(Reply.fail("参数格式错误"));
                }
                if (body.isJsonObject()) body.getAsJsonObject().entrySet().forEach(e -> put(e.getKey(), e.getValue()));
            }
        }
    }

    public String header(String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    /** The userId header (the app sends "" before login). */
    public String userId() {
        String id = header("userId");
        return id == null ? "" : id;
    }

    public String token() {
        String t = header("Authorization");
        return t == null ? "" : t;
    }

    public String cityCode() {
        String c = header("cityCode");
        return c == null ? "" : c;
    }

    /** The user that the userId header names when the Authorization header is that user's token; else null. */
    public JsonObject userOrNull() {
        JsonObject u = store.byId("users", userId());
        String token = Store.str(u, "token");
        return token != null && !token.isEmpty() && token.equals(token()) ? u : null;
    }

    /** The logged-in user; a route that calls this answers 401 "请先登录" without one. */
    public JsonObject user() {
        JsonObject u = userOrNull();
        if (u == null) throw new Reply.Halt(Reply.fail(Reply.NOT_LOGGED_IN, "请先登录"));
        return u;
    }

    /** A parameter as a string (a JSON array or object as its JSON text); path parameters first. */
    public String param(String name) {
        if (pathParams.containsKey(name)) return pathParams.get(name);
        JsonElement v = params.get(name);
        return v == null || v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    public String param(String name, String def) {
        String v = param(name);
        return v == null ? def : v;
    }

    /** A parameter that must be present and not blank; otherwise the route answers "参数错误". */
    public String need(String name) {
        String v = param(name);
        if (v == null || v.isBlank()) throw new Reply.Halt(Reply.fail("参数错误: " + name));
        return v;
    }

    public int intParam(String name, int def) {
        String v = param(name);
        try {
            return v == null || v.isBlank() ? def : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw new Reply.Halt(Reply.fail("参数错误: " + name));
        }
    }

    /** A parameter as JSON (for lists and objects in a JSON body); null when absent. */
    public JsonElement json(String name) {
        return params.get(name);
    }

    public Map<String, JsonElement> params() {
        return params;
    }

    /** The whole JSON body (also when it is an array); null for other bodies. */
    public JsonElement body() {
        return body;
    }

    public Upload upload(String name) {
        return uploads.get(name);
    }

    public Map<String, Upload> uploads() {
        return uploads;
    }

    private void addForm(String raw) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            put(k, new JsonPrimitive(v));
        }
    }

    // A repeated key becomes an array of its values.
    private void put(String k, JsonElement v) {
        JsonElement old = params.get(k);
        if (old == null) {
            params.put(k, v);
        } else {
            JsonArray arr = old.isJsonArray() ? old.getAsJsonArray() : new JsonArray();
            if (!old.isJsonArray()) arr.add(old);
            arr.add(v);
            params.put(k, arr);
        }
    }

    private void readMultipart(byte[] raw, String type) {
        int b = type.indexOf("boundary=");
        if (b < 0) return;
        String boundary = type.substring(b + 9).split(";")[0].replace("\"", "").trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(raw, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') break;
            start += 2; // CRLF after the boundary
            int next = indexOf(raw, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(raw, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(raw, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = null, filename = null, ctype = null;
            for (String line : head.split("\r\n")) {
                String low = line.toLowerCase();
                if (low.startsWith("content-type:")) ctype = line.substring(13).trim();
                if (low.startsWith("content-disposition:")) {
                    name = attr(line, "name");
                    filename = attr(line, "filename");
                }
            }
            if (name != null && filename != null) uploads.put(name, new Upload(name, filename, ctype, content));
            else if (name != null) put(name, new JsonPrimitive(new String(content, StandardCharsets.UTF_8)));
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        for (String part : head.split(";")) {
            String p = part.trim();
            if (p.startsWith(key + "=")) return p.substring(key.length() + 1).replace("\"", "");
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
