// Stand-in for the app's own REST server (which can't be had): open cities (rest/city/...).
// Answers ProvinceModel {name, cityList: [CityModel {id, name, cityCode}]} (cn.zallenex.amaplib.model).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static standin.Reply.ok;

final class CityRoutes {
    private CityRoutes() {}

    static void register(StandInServer s) {
        // App.loadOpenCity and CityFragment: ApiRepository.get, a GET. Provinces without an open city are left out.
        s.route("GET", "rest/city/openList", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject p : req.store.table("provinces")) {
                JsonArray cities = new JsonArray();
                for (JsonObject c : req.store.where("cities", "provinceCode", Store.str(p, "code"))) {
                    if (Store.yes(c, "open")) cities.add(cityModel(c));
                }
                if (cities.isEmpty()) continue;
                JsonObject m = new JsonObject();
                m.addProperty("name", Store.str(p, "name"));
                m.add("cityList", cities);
                out.add(m);
            }
            return ok(out);
        });
    }

    static JsonObject cityModel(JsonObject c) {
        JsonObject m = new JsonObject();
        m.add("id", c.get("id"));
        m.addProperty("name", Store.str(c, "name"));
        m.addProperty("cityCode", Store.str(c, "cityCode"));
        return m;
    }
}
