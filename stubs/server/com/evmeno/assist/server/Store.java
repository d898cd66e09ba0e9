// Stand-in of the app's own server (stubs/server): its in-memory store, seeded from stubs/server/seed.json.
package com.evmeno.assist.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Named collections of JSON objects (users, works, instructions, steps, plans, activities...) and
 * the config object, all from the seed file. Time fields may be written there as "now", "now-N"
 * or "now+N" seconds; they are resolved on load.
 */
public class Store {
    public static final String SEED_PROPERTY = "assist.server.seed";
    static final String SEED_PATH = "stubs/server/seed.json";

    private final JsonObject root;

    public Store(JsonObject root) {
        this.root = root;
        resolveTimes(root, now());
    }

    /**
     * The seed from the path in the system property assist.server.seed, else stubs/server/seed.json
     * under the working directory or one of its parents, else seed.json on the class path.
     */
    public static Store load() {
        try {
            String path = System.getProperty(SEED_PROPERTY);
            if (path != null && !path.isEmpty()) {
                return new Store(parse(Files.newBufferedReader(new File(path).toPath(), StandardCharsets.UTF_8)));
            }
            for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
                File f = new File(dir, SEED_PATH);
                if (f.isFile()) {
                    return new Store(parse(Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8)));
                }
            }
            InputStream in = Store.class.getResourceAsStream("/seed.json");
            if (in == null) {
                throw new IllegalStateException("no seed: set " + SEED_PROPERTY + " or run from the project");
            }
            return new Store(parse(new InputStreamReader(in, StandardCharsets.UTF_8)));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject parse(Reader reader) throws IOException {
        try {
            return new JsonParser().parse(reader).getAsJsonObject();
        } finally {
            reader.close();
        }
    }

    private static void resolveTimes(JsonElement e, int now) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                JsonElement v = entry.getValue();
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && v.getAsString().startsWith("now")) {
                    String rest = v.getAsString().substring(3);
                    entry.setValue(new JsonPrimitive(now + (rest.isEmpty() ? 0 : Integer.parseInt(rest.replace("+", "")))));
                } else {
                    resolveTimes(v, now);
                }
            }
        } else if (e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                resolveTimes(item, now);
            }
        }
    }

    public static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    public JsonObject config() {
        return root.getAsJsonObject("config");
    }

    /** The collection itself; adding to it or removing from it changes the store. */
    public JsonArray table(String name) {
        if (!root.has(name)) {
            root.add(name, new JsonArray());
        }
        return root.getAsJsonArray(name);
    }

    public List<JsonObject> all(String name) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : table(name)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    public List<JsonObject> where(String name, String key, int value) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : all(name)) {
            if (i(o, key) == value) {
                list.add(o);
            }
        }
        return list;
    }

    public JsonObject find(String name, String key, int value) {
        for (JsonObject o : all(name)) {
            if (i(o, key) == value) {
                return o;
            }
        }
        return null;
    }

    public JsonObject find(String name, String key, String value) {
        for (JsonObject o : all(name)) {
            if (value.equals(s(o, key))) {
                return o;
            }
        }
        return null;
    }

    /** Adds o under the next free id of the collection and returns it. */
    public JsonObject insert(String name, JsonObject o) {
        int max = 0;
        for (JsonObject row : all(name)) {
            max = Math.max(max, i(row, "id"));
        }
        if (name.equals("localplans") || name.equals("netplans")) {
            // one id sequence for both kinds of plan, so an uploaded exec record names one plan
            for (JsonObject row : all(name.equals("localplans") ? "netplans" : "localplans")) {
                max = Math.max(max, i(row, "id"));
            }
        }
        o.addProperty("id", max + 1);
        table(name).add(o);
        return o;
    }

    public void remove(String name, JsonObject o) {
        JsonArray t = table(name);
        for (int k = 0; k < t.size(); k++) {
            if (t.get(k) == o) {
                t.remove(k);
                return;
            }
        }
    }

    // --- small JSON helpers ---

    public static int i(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) {
            return 0;
        }
        try {
            return e.getAsInt();
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    public static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** A new object holding the named fields of o that it has. */
    public static JsonObject pick(JsonObject o, String... keys) {
        JsonObject out = new JsonObject();
        for (String k : keys) {
            if (o.has(k)) {
                out.add(k, o.get(k).deepCopy());
            }
        }
        return out;
    }

    public static JsonArray pickAll(List<JsonObject> list, String... keys) {
        JsonArray out = new JsonArray();
        for (JsonObject o : list) {
            out.add(pick(o, keys));
        }
        return out;
    }

    public static <T> List<T> page(List<T> list, int offset, int limit) {
        int from = Math.max(0, Math.min(offset, list.size()));
        int to = limit <= 0 ? list.size() : Math.min(list.size(), from + limit);
        return new ArrayList<>(list.subList(from, to));
    }

    public static Comparator<JsonObject> by(final String key) {
        return new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Integer.compare(i(a, key), i(b, key));
            }
        };
    }

    /** The ints of a comma list, skipping what is not a number. */
    public static List<Integer> ids(String list) {
        List<Integer> out = new ArrayList<>();
        for (String part : list.split(",")) {
            try {
                out.add(Integer.parseInt(part.trim()));
            } catch (NumberFormatException e) {
                // skipped
            }
        }
        return out;
    }

    public static List<Integer> intList(JsonObject o, String key) {
        List<Integer> out = new ArrayList<>();
        if (o.has(key) && o.get(key).isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray(key)) {
                out.add(e.getAsInt());
            }
        }
        return out;
    }
}
