// Stand-in for the app's own REST server (which can't be had): the log collector that the app's
// log uploader (app/log/core/net/LogSender) posts to. Each entry of body.log is kept in the
// "logs" table with the header it came with.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static standin.Reply.fail;
import static standin.Reply.ok;

final class LogRoutes {
    private LogRoutes() {}

    static void register(StandInServer s) {
        s.route("POST", "rest/log/upload", req -> {
            JsonElement body = req.json("body");
            JsonElement log = body != null && body.isJsonObject() ? body.getAsJsonObject().get("log") : null;
            if (log == null || !log.isJsonArray()) return fail("参数错误: log");
            JsonElement header = req.json("header");
            for (JsonElement entry : log.getAsJsonArray()) {
                JsonObject row = new JsonObject();
                row.add("header", header == null ? new JsonObject() : header.deepCopy());
                row.add("entry", entry.deepCopy());
                req.store.insert("logs", row);
            }
            return ok(log.getAsJsonArray().size());
        });
    }
}
