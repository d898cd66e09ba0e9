// Stand-in of the app's own server (stubs/server): local and net plans, uploaded exec records, going online, task groups and devices.
package com.evmeno.assist.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.evmeno.assist.server.StubServer.fail;
import static com.evmeno.assist.server.StubServer.ok;
import static com.evmeno.assist.server.Store.i;
import static com.evmeno.assist.server.Store.s;

class PlanApi {
    static final String[] LOCALPLAN = {"id", "taskid", "title", "appname", "cateid", "appurl", "catename", "alltimes",
            "starttime", "interval", "exectimes", "state", "intervalmuti"};
    static final String[] NETPLAN = {"id", "title", "appname", "appurl", "cateid", "catename", "amount", "progress",
            "fail", "getted", "starttime", "addtime"};
    /** A net plan can be refunded once it is this old and not all of it was done. */
    static final int NETPLAN_TIMEOUT = 2 * 24 * 3600;

    static void register(final StubServer server) {
        final Store store = server.store;

        // --- local plans: a market task repeated on the user's own phone ---

        server.user("uploadrepeatworks", c -> {
            if (store.find("works", "id", c.i("taskid")) == null) {
                return fail("任务不存在");
            }
            JsonObject plan = new JsonObject();
            plan.addProperty("userid", c.uid());
            for (String key : new String[]{"taskid", "appid", "cateid", "starttime", "exectimes", "failtimes", "alltimes",
                    "interval", "intervalmuti", "state"}) {
                plan.addProperty(key, c.i(key));
            }
            for (String key : new String[]{"title", "appurl", "appname", "catename", "generate"}) {
                plan.addProperty(key, c.s(key));
            }
            plan.addProperty("addtime", Store.now());
            store.insert("localplans", plan);
            return ok("添加成功", null);
        });

        // status -1 all, else 0 running, 1 paused, 2 finished; sort 0 default, 1 newest, 2 oldest
        server.user("grablocalplans", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject plan : store.where("localplans", "userid", c.uid())) {
                if (c.i("status") < 0 || i(plan, "state") == c.i("status")) {
                    rows.add(plan);
                }
            }
            ContentApi.sort(rows, c.i("sort"), "addtime", "exectimes");
            return ok(Store.pickAll(Store.page(rows, c.i("offset"), c.i("limit")), LOCALPLAN));
        });

        // oper 0 pauses, 1 resumes; the app tells the two apart by these messages
        server.user("changelocalplanstate", c -> {
            JsonObject plan = AccountApi.own(store, "localplans", c.i("id"), c.uid());
            if (plan == null) {
                return fail("计划不存在");
            }
            if (i(plan, "state") == 2) {
                return fail("计划已完成");
            }
            if (c.i("oper") == 0) {
                plan.addProperty("state", 1);
                return ok("暂停成功", null);
            }
            if (c.i("oper") == 1) {
                plan.addProperty("state", 0);
                return ok("继续成功", null);
            }
            return fail("操作不正确");
        });

        server.user("dellocalplan", c -> {
            JsonObject plan = AccountApi.own(store, "localplans", c.i("id"), c.uid());
            if (plan == null) {
                return fail("计划不存在");
            }
            store.remove("localplans", plan);
            return ok("删除成功", null);
        });

        // --- net plans: a market task the user pays jewels for, run by other users' phones ---

        server.user("uploadnetworks", c -> {
            JsonObject work = store.find("works", "id", c.i("taskid"));
            if (work == null) {
                return fail("任务不存在");
            }
            int amount = c.i("amount");
            if (amount <= 0) {
                return fail("请先设置执行数量");
            }
            int unitcost = i(work, "reward");
            int cost = unitcost * amount;
            if (cost > i(c.user, "jewel")) {
                return fail("宝石不足, 需要" + cost / 100 + "个宝石");
            }
            c.user.addProperty("jewel", i(c.user, "jewel") - cost);
            JsonObject plan = new JsonObject();
            plan.addProperty("userid", c.uid());
            for (String key : new String[]{"taskid", "appid", "cateid", "starttime", "interval", "intervalmuti",
                    "intervalmode", "timemode", "amount", "rewardmode", "rewardamount"}) {
                plan.addProperty(key, c.i(key));
            }
            for (String key : new String[]{"title", "appurl", "appname", "catename", "generate"}) {
                plan.addProperty(key, c.s(key));
            }
            plan.addProperty("progress", 0);
            plan.addProperty("fail", 0);
            plan.addProperty("getted", 0);
            plan.addProperty("unitcost", unitcost);
            plan.addProperty("addtime", Store.now());
            store.insert("netplans", plan);
            return ok("提交成功", null);
        });

        // appid and cateid 0 any; sort 0 default, 1 newest, 2 oldest
        server.user("grabnetplans", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject plan : store.where("netplans", "userid", c.uid())) {
                if ((c.i("appid") == 0 || i(plan, "appid") == c.i("appid")) && (c.i("cateid") == 0 || i(plan, "cateid") == c.i("cateid"))) {
                    rows.add(plan);
                }
            }
            ContentApi.sort(rows, c.i("sort"), "addtime", "progress");
            return ok(Store.pickAll(Store.page(rows, c.i("offset"), c.i("limit")), NETPLAN));
        });

        // gives back the jewels of the units nobody ran once the plan has timed out
        server.user("returnjewel", c -> {
            JsonObject plan = AccountApi.own(store, "netplans", c.i("netplanid"), c.uid());
            if (plan == null) {
                return fail("计划不存在");
            }
            int left = i(plan, "amount") - i(plan, "getted");
            if (left <= 0) {
                return fail("没有可返还的宝石");
            }
            if (Store.now() <= i(plan, "addtime") + NETPLAN_TIMEOUT) {
                return fail("任务尚未超时");
            }
            c.user.addProperty("jewel", i(c.user, "jewel") + left * i(plan, "unitcost"));
            plan.addProperty("returned", left);
            plan.addProperty("getted", i(plan, "amount"));
            return ok("返还成功", null);
        });

        // runs finished on the phone: planids, planresults (1 done, else failed) and appids are
        // parallel comma lists; requesttoken = md5(planids + "401" + planresults + userid)
        server.user("uploadexecsofplan", c -> {
            if (!md5(c.s("planids") + "401" + c.s("planresults") + c.uid()).equals(c.s("requesttoken"))) {
                return fail("校验失败");
            }
            List<Integer> planids = Store.ids(c.s("planids"));
            List<Integer> results = Store.ids(c.s("planresults"));
            List<Integer> appids = Store.ids(c.s("appids"));
            if (planids.isEmpty() || planids.size() != results.size() || planids.size() != appids.size()) {
                return fail("记录不完整");
            }
            for (int k = 0; k < planids.size(); k++) {
                boolean done = results.get(k) == 1;
                JsonObject plan = AccountApi.own(store, "localplans", planids.get(k), c.uid());
                if (plan != null) {
                    plan.addProperty("exectimes", i(plan, "exectimes") + 1);
                    if (!done) {
                        plan.addProperty("failtimes", i(plan, "failtimes") + 1);
                    }
                    if (i(plan, "alltimes") > 0 && i(plan, "exectimes") >= i(plan, "alltimes")) {
                        plan.addProperty("state", 2);
                    }
                } else if ((plan = store.find("netplans", "id", planids.get(k))) != null && i(plan, "progress") < i(plan, "amount")) {
                    plan.addProperty("progress", i(plan, "progress") + 1);
                    if (done) {
                        plan.addProperty("getted", i(plan, "getted") + 1);
                        c.user.addProperty("jewel", i(c.user, "jewel") + i(plan, "unitcost"));
                    } else {
                        plan.addProperty("fail", i(plan, "fail") + 1);
                    }
                } else {
                    continue;
                }
                JsonObject work = store.find("works", "id", i(plan, "taskid"));
                if (work != null) {
                    work.addProperty("exec_times", i(work, "exec_times") + 1);
                }
                JsonObject exec = new JsonObject();
                exec.addProperty("userid", c.uid());
                exec.addProperty("planid", planids.get(k));
                exec.addProperty("result", results.get(k));
                exec.addProperty("appid", appids.get(k));
                exec.addProperty("time", Store.now());
                store.table("execs").add(exec);
            }
            return ok("上传成功", null);
        });

        // --- phones online for apps, task groups and their invite codes ---

        // num: users online for the task's app at some hour; activenum: those online this hour
        server.open("getavailabledevices", c -> {
            JsonObject work = store.find("works", "id", c.i("taskid"));
            if (work == null) {
                return fail("任务不存在");
            }
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            Set<Integer> all = new HashSet<>();
            Set<Integer> active = new HashSet<>();
            for (JsonObject online : store.all("onlines")) {
                if (Store.ids(s(online, "appids")).contains(i(work, "appid"))) {
                    all.add(i(online, "userid"));
                    if (i(online, "runtime") <= hour && hour < i(online, "endtime")) {
                        active.add(i(online, "userid"));
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("num", all.size());
            data.addProperty("activenum", active.size());
            return ok(data);
        });

        // runtime and endtime: hours of the day, 0 to 24
        server.user("registonline", c -> {
            if (Store.ids(c.s("appids")).isEmpty()) {
                return fail("请选择应用");
            }
            if (c.i("runtime") < 0 || c.i("endtime") > 24 || c.i("endtime") <= c.i("runtime")) {
                return fail("在线时段不正确");
            }
            JsonObject online = store.find("onlines", "userid", c.uid());
            if (online == null) {
                online = new JsonObject();
                online.addProperty("userid", c.uid());
                store.table("onlines").add(online);
            }
            online.addProperty("appids", c.s("appids"));
            online.addProperty("runtime", c.i("runtime"));
            online.addProperty("endtime", c.i("endtime"));
            return ok("上线成功", null);
        });

        server.user("fetchandregistingroup", c -> {
            if (store.find("onlines", "userid", c.uid()) == null) {
                return fail("请先上线");
            }
            JsonObject group = groupOf(store, c.uid());
            if (group == null) {
                int size = i(store.config(), "groupsize") > 0 ? i(store.config(), "groupsize") : 5;
                for (JsonObject g : store.all("groups")) {
                    if (group == null && g.getAsJsonArray("members").size() < size) {
                        group = g;
                    }
                }
                if (group == null) {
                    group = new JsonObject();
                    group.add("members", new JsonArray());
                    store.insert("groups", group);
                }
                group.getAsJsonArray("members").add(c.uid());
            }
            JsonObject data = new JsonObject();
            data.addProperty("groupid", i(group, "id"));
            data.add("members", group.getAsJsonArray("members").deepCopy());
            return ok(data);
        });

        // the invite codes the other members of the user's group gave for these apps
        server.user("fetchinvitecodes", c -> {
            JsonObject group = groupOf(store, c.uid());
            if (group == null) {
                return fail("尚未加入任务组");
            }
            JsonArray data = new JsonArray();
            for (JsonElement m : group.getAsJsonArray("members")) {
                JsonObject member = store.find("users", "id", m.getAsInt());
                if (member == null || m.getAsInt() == c.uid() || !member.has("invitecodes")) {
                    continue;
                }
                for (int appid : Store.ids(c.s("appids"))) {
                    String code = s(member.getAsJsonObject("invitecodes"), String.valueOf(appid));
                    if (!code.isEmpty()) {
                        JsonObject row = new JsonObject();
                        row.addProperty("appid", appid);
                        row.addProperty("invitecode", code);
                        row.addProperty("userid", m.getAsInt());
                        data.add(row);
                    }
                }
            }
            return ok(data);
        });
    }

    private static JsonObject groupOf(Store store, int userid) {
        for (JsonObject g : store.all("groups")) {
            for (JsonElement m : g.getAsJsonArray("members")) {
                if (m.getAsInt() == userid) {
                    return g;
                }
            }
        }
        return null;
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
