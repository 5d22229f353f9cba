// Stand-in for the app's own REST server (which can't be had): the in-memory store, loaded from
// the seed data file. Every top-level array of the seed is a table of JSON rows; every top-level
// object is a settings block. Routes change the rows in place; a new store starts from the seed.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public final class Store {
    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private final Map<String, JsonObject> settings = new LinkedHashMap<>();
    private long nextId = 900000;

    /** The seed file: system property standin.seed, else stubs/server/seed.json under the working directory. */
    public static Path seedPath() {
        String p = System.getProperty("standin.seed");
        return Paths.get(p != null && !p.isEmpty() ? p : "stubs/server/seed.json");
    }

    public static Store load(Path seed) {
        try {
            return new Store(JsonParser.parseString(Files.readString(seed, StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException("stand-in seed not readable: " + seed.toAbsolutePath(), e);
        }
    }

    public Store(JsonObject seed) {
        long now = System.currentTimeMillis();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getValue().isJsonArray()) {
                List<JsonObject> rows = new ArrayList<>();
                e.getValue().getAsJsonArray().forEach(r -> rows.add(r.getAsJsonObject().deepCopy()));
                tables.put(e.getKey(), rows);
            } else if (e.getValue().isJsonObject()) {
                settings.put(e.getKey(), e.getValue().getAsJsonObject().deepCopy());
            }
        }
        // Activities are seeded with a duration; their end is fixed when the store starts.
        for (JsonObject a : table("activities")) {
            if (a.has("endMinutes")) a.addProperty("endTime", now + a.get("endMinutes").getAsLong() * 60_000L);
        }
    }

    /** The rows of a table (created empty on first use); the list is live. */
    public List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** A settings block of the seed (created empty on first use). */
    public JsonObject settings(String name) {
        return settings.computeIfAbsent(name, k -> new JsonObject());
    }

    public List<JsonObject> where(String table, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : table(table)) if (test.test(row)) out.add(row);
        return out;
    }

    /** Rows whose field, read as a string, equals the value. */
    public List<JsonObject> where(String table, String field, String value) {
        return where(table, r -> value != null && value.equals(str(r, field)));
    }

    public JsonObject first(String table, String field, String value) {
        List<JsonObject> rows = where(table, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public JsonObject byId(String table, String id) {
        return first(table, "id", id);
    }

    /** Adds the row, giving it a fresh string id when it has none; returns the row. */
    public JsonObject insert(String table, JsonObject row) {
        if (!row.has("id")) row.addProperty("id", newId());
        table(table).add(row);
        return row;
    }

    public boolean remove(String table, Predicate<JsonObject> test) {
        return table(table).removeIf(test);
    }

    public String newId() {
        return String.valueOf(++nextId);
    }

    public static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** A field read as a string; null when absent or JSON null. */
    public static String str(JsonObject row, String field) {
        JsonElement v = row == null ? null : row.get(field);
        return v == null || v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    public static double num(JsonObject row, String field, double def) {
        JsonElement v = row == null ? null : row.get(field);
        return v == null || v.isJsonNull() ? def : v.getAsDouble();
    }

    public static boolean yes(JsonObject row, String field) {
        JsonElement v = row == null ? null : row.get(field);
        if (v == null || v.isJsonNull()) return false;
        return v.getAsJsonPrimitive().isBoolean() ? v.getAsBoolean() : "YES".equals(v.getAsString());
    }
}
