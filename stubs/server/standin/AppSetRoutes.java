// Stand-in for the app's own REST server (which can't be had): app settings (rest/appSet/...).
// rest/appSet/html/N are plain HTML pages for the app's WebViews, not enveloped; their titles and
// text come from the seed's "pages" table. A page row that names a settings block under "values"
// has each {key} of its text filled in with that block's value (e.g. the freight rule, page 11).
package standin;

import com.google.gson.JsonObject;

import java.util.Objects;

import static standin.Reply.html;

final class AppSetRoutes {
    private AppSetRoutes() {}

    static void register(StandInServer s) {
        s.route("GET", "rest/appSet/html/{n}", req -> {
            JsonObject page = req.store.first("pages", "n", req.param("n"));
            if (page == null) return html(404, page("页面不存在", "没有这个页面。"));
            String body = Store.str(page, "body");
            for (var v : req.store.settings(Objects.toString(Store.str(page, "values"), "")).entrySet())
                body = body.replace("{" + v.getKey() + "}", v.getValue().getAsBigDecimal().stripTrailingZeros().toPlainString());
            return html(page(Store.str(page, "title"), body));
        });
    }

    static String page(String title, String body) {
        String t = escape(title);
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>" + t + "</title></head><body><h3>" + t + "</h3><p>" + escape(body) + "</p></body></html>";
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
