// Stand-in of the app's own server (stubs/server): base info, market tasks, instructions, steps, interfaces, public codes, word splitting and translation.
package com.evmeno.assist.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.evmeno.assist.server.StubServer.fail;
import static com.evmeno.assist.server.StubServer.ok;
import static com.evmeno.assist.server.Store.i;
import static com.evmeno.assist.server.Store.s;

class ContentApi {
    static final String[] STEP = {"id", "appid", "interfaceid", "title", "description", "code", "codeexplain", "version"};
    static final String[] INTERFACE = {"id", "appid", "title", "recode", "quitcode", "parentids", "entercodes", "version"};
    static final String[] PUBLICCODE = {"id", "appid", "title", "code", "version"};
    static final String[] WORK = {"id", "title", "appid", "cateid", "createtime", "exec_times", "type", "description", "reward"};

    static void register(final StubServer server) {
        final Store store = server.store;

        server.open("grabbasecontents", c -> {
            JsonObject data = new JsonObject();
            JsonArray basedata = new JsonArray();
            basedata.add(Store.pick(store.config(), "version", "updateurl", "notices", "qrcode", "kefu", "abusers",
                    "inviteappids", "openonlineamount"));
            data.add("basedata", basedata);
            data.add("appdata", Store.pickAll(store.all("apps"), "id", "name", "imgurl", "pkgname", "installurl", "powerreward"));
            data.add("catedata", Store.pickAll(store.all("categories"), "id", "name", "imgurl", "weigh"));
            return ok(data);
        });

        // --- market tasks ("works") ---

        // appid and cateid 0 mean any; sortway 0 default, 1 newest, 2 oldest, 3 most run, 4 least run
        server.open("grabmarketcontents", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject w : store.all("works")) {
                if ((c.i("appid") == 0 || i(w, "appid") == c.i("appid")) && (c.i("cateid") == 0 || i(w, "cateid") == c.i("cateid"))) {
                    rows.add(w);
                }
            }
            sort(rows, c.i("sortway"), "createtime", "exec_times");
            return ok(Store.pickAll(Store.page(rows, c.i("offset"), c.i("limit")), WORK));
        });

        server.open("grabtaskbyid", c -> {
            JsonObject w = store.find("works", "id", c.i("id"));
            if (w == null) {
                return fail("任务不存在");
            }
            JsonObject app = store.find("apps", "id", i(w, "appid"));
            JsonObject data = Store.pick(w, "appid", "cateid", "type", "reward");
            data.addProperty("taskid", i(w, "id"));
            data.addProperty("name", s(w, "title"));
            data.addProperty("content", s(w, "description"));
            data.addProperty("imgurl", s(app, "imgurl"));
            data.addProperty("appname", s(app, "name"));
            data.addProperty("catename", s(store.find("categories", "id", i(w, "cateid")), "name"));
            boolean fa = false;
            for (JsonObject f : store.where("favorites", "userid", c.uid())) {
                fa |= i(f, "workid") == i(w, "id");
            }
            data.addProperty("isfa", fa ? 1 : 0);
            return ok(data);
        });

        // type 1 tasks: their rows of settings ("generate")
        server.open("grabtaskdetailcontents", c -> {
            JsonObject w = store.find("works", "id", c.i("workid"));
            if (w == null || !w.has("details")) {
                return fail("任务不存在");
            }
            return ok(w.getAsJsonArray("details").deepCopy());
        });

        // type 0 tasks: their code, its explanation and test code, Base64 as the app expects
        server.open("grabtaskonlycodedetailcontents", c -> {
            JsonObject w = store.find("works", "id", c.i("workid"));
            if (w == null || !w.has("code")) {
                return fail("任务不存在");
            }
            JsonObject row = new JsonObject();
            row.addProperty("code", base64(s(w, "code")));
            row.addProperty("codeexplain", base64(s(w, "codeexplain")));
            row.addProperty("testcode", base64(s(w, "testcode")));
            row.addProperty("execspent", i(w, "execspent"));
            JsonArray data = new JsonArray();
            data.add(row);
            return ok(data);
        });

        server.open("graballpreconditons", c -> ok(Store.pickAll(store.all("preconditions"),
                "conditionid", "title", "description", "execspent", "appid", "rewardpower", "task_chain")));

        // --- instructions ---

        // appid 0 any; cateid > 0 keeps the instructions of that subject; sort as in the market
        // (time: createtime, popularity: usecount)
        server.open("grabins", c -> {
            List<Integer> subject = null;
            if (c.i("cateid") > 0) {
                subject = Store.intList(store.find("subjects", "id", c.i("cateid")) == null
                        ? new JsonObject() : store.find("subjects", "id", c.i("cateid")), "insids");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject ins : store.all("instructions")) {
                if ((c.i("appid") == 0 || i(ins, "appid") == c.i("appid")) && (subject == null || subject.contains(i(ins, "id")))) {
                    rows.add(ins);
                }
            }
            sort(rows, c.i("sort"), "createtime", "usecount");
            return ok(Store.pickAll(Store.page(rows, c.i("offset"), c.i("limit")), "id", "appid", "title", "description"));
        });

        // an instruction with its steps in order; each fetch counts as one use
        server.open("graboneins", c -> {
            JsonObject ins = store.find("instructions", "id", c.i("id"));
            if (ins == null) {
                return fail("指令不存在");
            }
            ins.addProperty("usecount", i(ins, "usecount") + 1);
            JsonObject data = Store.pick(ins, "id", "appid", "title", "description");
            data.add("stepinfos", rows(store, "steps", Store.intList(ins, "stepids"), STEP));
            return ok(data);
        });

        server.open("grabsubjects", c -> {
            JsonArray data = new JsonArray();
            for (JsonObject subject : store.all("subjects")) {
                JsonObject row = Store.pick(subject, "id", "title", "description");
                row.add("subitems", rows(store, "instructions", Store.intList(subject, "insids"), "id", "appid", "title", "description"));
                data.add(row);
            }
            return ok(data);
        });

        // --- steps, interfaces and public codes ---

        server.open("grabappsteps", c -> ok(Store.pickAll(store.where("steps", "appid", c.i("appid")), STEP)));
        server.open("grabcommonsteps", c -> ok(Store.pickAll(store.where("steps", "common", 1), STEP)));
        server.open("grabrecommandsteps", c -> ok(Store.pickAll(store.where("steps", "recommend", 1), STEP)));
        server.open("grabstepsbyids", c -> ok(rows(store, "steps", Store.ids(c.s("stepids")), STEP)));

        server.open("grabinterfacesbyapp", c -> ok(Store.pickAll(store.where("interfaces", "appid", c.i("appid")), INTERFACE)));
        server.open("grabinterfacesbyids", c -> ok(rows(store, "interfaces", Store.ids(c.s("interids")), INTERFACE)));

        server.open("grabinterpubinfo", c -> {
            JsonObject data = new JsonObject();
            data.add("interfaces", Store.pickAll(store.where("interfaces", "appid", c.i("appid")), INTERFACE));
            data.add("publiccodes", Store.pickAll(store.where("publiccodes", "appid", c.i("appid")), PUBLICCODE));
            return ok(data);
        });

        server.open("grabpubliccode", c -> {
            JsonObject code = store.find("publiccodes", "appid", c.i("appid"));
            return code == null ? fail("没有公共代码") : ok(Store.pick(code, PUBLICCODE));
        });
        server.open("grabpubliccodebyid", c -> {
            JsonObject code = store.find("publiccodes", "id", c.i("pubid"));
            return code == null ? fail("没有公共代码") : ok(Store.pick(code, PUBLICCODE));
        });
        server.open("grabpubliccodebyids", c -> ok(rows(store, "publiccodes", Store.ids(c.s("pubids")), PUBLICCODE)));

        // the rows whose version differs from the one the app holds
        server.open("expiresteps", c -> expired(store, "steps", c.s("stepids"), c.s("versions"), STEP));
        server.open("expireinterfaces", c -> expired(store, "interfaces", c.s("interids"), c.s("versions"), INTERFACE));
        server.open("expirepubliccodes", c -> expired(store, "publiccodes", c.s("pubids"), c.s("versions"), PUBLICCODE));

        // --- words ---

        server.open("grabsplitresult", c -> {
            if (c.s("text").trim().isEmpty()) {
                return fail("内容为空");
            }
            JsonObject data = new JsonObject();
            data.addProperty("text", c.s("text"));
            data.add("items", split(store, c.s("text")));
            return ok(data);
        });

        server.open("grabtranslateresult", c -> translate(store, c.s("query"), c.s("from"), c.s("to")));

        server.open("grabmutitasks", c -> ok(Store.pickAll(Store.page(store.all("mutitasks"), c.i("offset"), c.i("limit")),
                "id", "title", "execspent", "reward", "isvip", "appids")));
    }

    /** 0 keeps the stored order, 1 newest and 2 oldest by timeKey, 3 and 4 by popKey, high or low first. */
    static void sort(List<JsonObject> rows, int sort, String timeKey, String popKey) {
        if (sort == 1) {
            Collections.sort(rows, Store.by(timeKey).reversed());
        } else if (sort == 2) {
            Collections.sort(rows, Store.by(timeKey));
        } else if (sort == 3) {
            Collections.sort(rows, Store.by(popKey).reversed());
        } else if (sort == 4) {
            Collections.sort(rows, Store.by(popKey));
        }
    }

    /** The rows with these ids, in the order of the ids; unknown ids are left out. */
    static JsonArray rows(Store store, String table, List<Integer> ids, String... keys) {
        JsonArray out = new JsonArray();
        for (int id : ids) {
            JsonObject row = store.find(table, "id", id);
            if (row != null) {
                out.add(Store.pick(row, keys));
            }
        }
        return out;
    }

    private static JsonObject expired(Store store, String table, String idlist, String versionlist, String... keys) {
        List<Integer> ids = Store.ids(idlist);
        String[] versions = versionlist.split(",");
        StringBuilder expireids = new StringBuilder();
        JsonArray infos = new JsonArray();
        for (int k = 0; k < ids.size(); k++) {
            JsonObject row = store.find(table, "id", ids.get(k));
            List<Integer> held = Store.ids(k < versions.length ? versions[k] : "");
            if (row != null && (held.isEmpty() || held.get(0) != i(row, "version"))) {
                expireids.append(expireids.length() > 0 ? "," : "").append(ids.get(k));
                infos.add(Store.pick(row, keys));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("expireids", expireids.toString());
        data.add("expireinfos", infos);
        return ok(data);
    }

    private static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Longest match against the lexicon; letter or digit runs are one item ("eng" or "m" unless
     * listed), other unknown characters are single items ("x" for letters, "w" for punctuation).
     */
    static JsonArray split(Store store, String text) {
        Map<String, String> lexicon = new HashMap<>();
        int longest = 1;
        for (JsonObject w : store.all("lexicon")) {
            lexicon.put(s(w, "word").toLowerCase(), s(w, "pos"));
            longest = Math.max(longest, s(w, "word").length());
        }
        JsonArray items = new JsonArray();
        int k = 0;
        while (k < text.length()) {
            char ch = text.charAt(k);
            if (Character.isWhitespace(ch)) {
                k++;
                continue;
            }
            String word = null;
            String pos = null;
            if (ch < 128 && Character.isLetterOrDigit(ch)) {
                int end = k;
                while (end < text.length() && text.charAt(end) < 128 && Character.isLetterOrDigit(text.charAt(end))) {
                    end++;
                }
                word = text.substring(k, end);
                pos = lexicon.containsKey(word.toLowerCase()) ? lexicon.get(word.toLowerCase())
                        : word.matches("\\d+") ? "m" : "eng";
            } else {
                for (int len = Math.min(longest, text.length() - k); len > 0 && word == null; len--) {
                    String part = text.substring(k, k + len);
                    if (lexicon.containsKey(part)) {
                        word = part;
                        pos = lexicon.get(part);
                    }
                }
                if (word == null) {
                    word = String.valueOf(ch);
                    pos = Character.isLetterOrDigit(ch) ? "x" : "w";
                }
            }
            JsonObject item = new JsonObject();
            item.addProperty("item", word);
            item.addProperty("pos", pos);
            items.add(item);
            k += word.length();
        }
        return items;
    }

    /** Line by line through the glossary: whole lines first, then the longest known terms. */
    private static JsonObject translate(Store store, String query, String from, String to) {
        List<JsonObject> glossary = store.all("glossary");
        boolean knowsTo = false;
        for (JsonObject entry : glossary) {
            knowsTo |= entry.has(to);
        }
        if (query.trim().isEmpty()) {
            return fail("内容为空");
        }
        if (from.isEmpty() || from.equals("auto")) {
            from = query.matches("(?s).*[\\u3040-\\u30ff].*") ? "jp" : query.matches("(?s).*[\\u4e00-\\u9fff].*") ? "zh" : "en";
        }
        boolean knowsFrom = false;
        for (JsonObject entry : glossary) {
            knowsFrom |= entry.has(from);
        }
        if (!knowsTo || !knowsFrom) {
            return fail("不支持的语言");
        }
        boolean spaced = !(from.equals("zh") || from.equals("jp"));
        String glue = to.equals("zh") || to.equals("jp") ? "" : " ";
        JsonArray result = new JsonArray();
        for (String line : query.split("\n")) {
            List<String> out = new ArrayList<>();
            String[] words = line.trim().split("\\s+");
            int k = 0;
            int n = spaced ? words.length : line.length();
            while (k < n) {
                String hit = null;
                int used = 0;
                for (int len = n - k; len > 0 && hit == null; len--) {
                    String part = spaced ? String.join(" ", java.util.Arrays.copyOfRange(words, k, k + len)) : line.substring(k, k + len);
                    for (JsonObject entry : glossary) {
                        if (entry.has(from) && entry.has(to) && s(entry, from).equalsIgnoreCase(part)) {
                            hit = s(entry, to);
                            used = len;
                        }
                    }
                }
                if (hit == null) {
                    hit = spaced ? words[k] : line.substring(k, k + 1);
                    used = 1;
                    if (!spaced && !out.isEmpty() && !glue.isEmpty() && isUnknownTail(out)) {
                        out.set(out.size() - 1, out.get(out.size() - 1) + hit);
                        k += used;
                        continue;
                    }
                }
                out.add(hit);
                k += used;
            }
            JsonObject row = new JsonObject();
            row.addProperty("src", line);
            row.addProperty("dst", String.join(glue, out).trim());
            result.add(row);
        }
        JsonObject data = new JsonObject();
        data.addProperty("from", from);
        data.addProperty("to", to);
        data.add("trans_result", result);
        return ok(data);
    }

    // untranslated characters of a spaceless source stay together as one piece
    private static boolean isUnknownTail(List<String> out) {
        String last = out.get(out.size() - 1);
        return !last.isEmpty() && last.codePoints().allMatch(cp -> cp > 127);
    }
}
