// Stand-in for the app's own REST server (which can't be had): a route's answer. Most answers are
// the app's ZMResponse envelope {"success", "code", "message", "data"}, always with HTTP 200 (an
// HTTP error would reach the app as a network failure, code 110); pages are raw text/html and
// uploaded pictures their own bytes.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

public final class Reply {
    public static final int OK = 200;
    /** A business failure (wrong password, unknown user, bad parameter ...). */
    public static final int FAIL = 500;
    /** The route needs a logged-in user and the userId / Authorization headers name none. */
    public static final int NOT_LOGGED_IN = 401;

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final int status;
    final String contentType;
    final byte[] body;

    private Reply(int status, String contentType, String body) {
        this(status, contentType, body.getBytes(StandardCharsets.UTF_8));
    }

    private Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /** success=true, code 200, message "ok", data as Gson writes it (a JsonElement is sent as is). */
    public static Reply ok(Object data) {
        return envelope(200, true, OK, "ok", data);
    }

    public static Reply ok() {
        return ok(null);
    }

    /** success=false with the code and the message the app shows as a toast. */
    public static Reply fail(int code, String message) {
        return envelope(200, false, code, message, null);
    }

    public static Reply fail(String message) {
        return fail(FAIL, message);
    }

    public static Reply html(String page) {
        return html(200, page);
    }

    public static Reply html(int status, String page) {
        return new Reply(status, "text/html; charset=utf-8", page);
    }

    /** Raw bytes (an uploaded picture) as they are, with their content type. */
    public static Reply bytes(String contentType, byte[] body) {
        return new Reply(200, contentType, body);
    }

    static Reply envelope(int status, boolean success, int code, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", data == null ? JsonNull.INSTANCE
                : data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return new Reply(status, "application/json; charset=utf-8", GSON.toJson(o));
    }

    /** Thrown from route code (e.g. by Req.user() or Req.need()) to answer at once with the reply it carries. */
    public static final class Halt extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final Reply reply;

        public Halt(Reply reply) {
            super(null, null, false, false);
            this.reply = reply;
        }
    }
}
