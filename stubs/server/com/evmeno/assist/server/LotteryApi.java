// Stand-in of the app's own server (stubs/server): lottery activities and joins, ranking and sales.
package com.evmeno.assist.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import static com.evmeno.assist.server.StubServer.fail;
import static com.evmeno.assist.server.StubServer.ok;
import static com.evmeno.assist.server.Store.i;
import static com.evmeno.assist.server.Store.s;

class LotteryApi {
    private static final SecureRandom RANDOM = new SecureRandom();
    static final String[] ACTIVITY = {"id", "seq", "title", "price", "allamount", "leftamount", "luckynumber", "isfinish",
            "createtime", "imgs", "luckyuserid"};

    static void register(final StubServer server) {
        final Store store = server.store;

        // running rounds first, newest round first
        server.open("grabactivities", c -> {
            List<JsonObject> rows = store.all("activities");
            Collections.sort(rows, Store.by("isfinish").thenComparing(Store.by("seq").reversed()));
            return ok(Store.pickAll(Store.page(rows, c.i("offset"), c.i("limit")), ACTIVITY));
        });

        // winners of the latest drawn rounds
        server.open("grablastlotteryinfos", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : store.where("activities", "isfinish", 1)) {
                if (store.find("users", "id", i(a, "luckyuserid")) != null) {
                    rows.add(a);
                }
            }
            Collections.sort(rows, Store.by("seq").reversed());
            JsonArray data = new JsonArray();
            for (JsonObject a : Store.page(rows, 0, 10)) {
                JsonObject winner = store.find("users", "id", i(a, "luckyuserid"));
                JsonObject row = Store.pick(a, "title", "price");
                row.addProperty("mobile", s(winner, "mobile"));
                row.addProperty("avatar", s(winner, "avatar"));
                data.add(row);
            }
            return ok(data);
        });

        // the prizes the user won and has not been shown yet
        server.user("grablotteryinfo", c -> {
            JsonArray data = new JsonArray();
            for (JsonObject a : store.where("activities", "luckyuserid", c.uid())) {
                if (i(a, "isfinish") == 1 && i(a, "notified") == 0) {
                    a.addProperty("notified", 1);
                    data.add(Store.pick(a, "seq", "title", "price", "imgs"));
                }
            }
            return ok(data);
        });

        server.user("grabremaintimes", c -> {
            JsonObject data = new JsonObject();
            data.addProperty("remain", remainTimes(store, c.uid()));
            return ok(data);
        });

        server.user("grabremaininfos", c -> {
            JsonObject a = store.find("activities", "id", c.i("activityid"));
            if (a == null) {
                return fail("活动不存在");
            }
            JsonObject data = new JsonObject();
            data.addProperty("remaintimes", remainTimes(store, c.uid()));
            data.addProperty("remainamount", i(a, "leftamount"));
            return ok(data);
        });

        // takes the next amount numbers of the round; the last one sold draws the winner
        server.user("partilottery", c -> {
            JsonObject a = store.find("activities", "id", c.i("activityid"));
            int amount = c.i("amount");
            if (a == null) {
                return failParti("活动不存在");
            }
            if (i(a, "isfinish") == 1 || i(a, "leftamount") <= 0) {
                return failParti("本期已结束");
            }
            if (amount <= 0) {
                return failParti("参与次数不正确");
            }
            if (amount > i(a, "leftamount")) {
                return failParti("本期剩余次数不足");
            }
            if (amount > remainTimes(store, c.uid())) {
                return failParti("本周剩余参与次数不足");
            }
            int first = i(a, "allamount") - i(a, "leftamount");
            long millis = System.currentTimeMillis();
            for (int n = first; n < first + amount; n++) {
                JsonObject join = new JsonObject();
                join.addProperty("activityid", i(a, "id"));
                join.addProperty("userid", c.uid());
                join.addProperty("number", n);
                join.addProperty("jointime", (int) (millis / 1000));
                join.addProperty("jointimemills", (int) (millis % 1000));
                store.table("joins").add(join);
            }
            a.addProperty("leftamount", i(a, "leftamount") - amount);
            if (i(a, "leftamount") == 0) {
                int lucky = RANDOM.nextInt(i(a, "allamount"));
                for (JsonObject join : store.where("joins", "activityid", i(a, "id"))) {
                    if (i(join, "number") == lucky) {
                        a.addProperty("luckyuserid", i(join, "userid"));
                    }
                }
                a.addProperty("luckynumber", lucky);
                a.addProperty("isfinish", 1);
                a.addProperty("notified", 0);
            }
            JsonObject data = new JsonObject();
            data.addProperty("allnumbers", first + "," + (first + amount - 1));
            return ok("参与成功", data);
        });

        server.open("grabjoininfos", c -> ok(joinRows(store,
                Store.page(latestFirst(store.where("joins", "activityid", c.i("activityid"))), c.i("offset"), c.i("limit")))));

        server.user("grabminejoins", c -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject join : store.where("joins", "activityid", c.i("activityid"))) {
                if (i(join, "userid") == c.uid()) {
                    mine.add(join);
                }
            }
            return ok(joinRows(store, latestFirst(mine)));
        });

        server.open("grabluckuserinfo", c -> {
            JsonObject a = store.find("activities", "id", c.i("activityid"));
            if (a == null || i(a, "isfinish") == 0) {
                return fail("尚未开奖");
            }
            JsonObject winner = store.find("users", "id", c.i("luckyuserid") > 0 ? c.i("luckyuserid") : i(a, "luckyuserid"));
            JsonObject data = new JsonObject();
            data.addProperty("phone", s(winner, "mobile"));
            data.addProperty("avatar", s(winner, "avatar"));
            data.addProperty("luckynumber", i(a, "luckynumber"));
            return ok(data);
        });

        // --- ranking of agents by yesterday's income, and the user's daily sales ---

        server.user("grabrankinfos", c -> {
            List<JsonObject> ranked = new ArrayList<>();
            for (JsonObject u : store.all("users")) {
                if (i(u, "money") > 0) {
                    ranked.add(u);
                }
            }
            Collections.sort(ranked, Store.by("money").reversed());
            JsonArray rankinfos = new JsonArray();
            int myrank = 0;
            for (int k = 0; k < ranked.size(); k++) {
                JsonObject u = ranked.get(k);
                if (i(u, "id") == c.uid()) {
                    myrank = k + 1;
                }
                if (k < 100) {
                    JsonObject row = Store.pick(u, "mobile", "avatar", "rate1", "money");
                    row.addProperty("rank", k + 1);
                    rankinfos.add(row);
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("baserate", s(store.config(), "baserate"));
            data.addProperty("myrank", myrank);
            data.addProperty("time", Store.now());
            data.add("rankinfos", rankinfos);
            return ok(data);
        });

        // maxid: a time in seconds; the user's last seven days of sales before it
        server.user("grabsalesinfos", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject sale : store.where("sales", "userid", c.uid())) {
                if (c.i("maxid") <= 0 || i(sale, "time") < c.i("maxid")) {
                    rows.add(sale);
                }
            }
            Collections.sort(rows, Store.by("time"));
            return ok(Store.pickAll(rows.subList(Math.max(0, rows.size() - 7), rows.size()), "sales", "profit", "time"));
        });
    }

    /** The app reads a refused join's msg only when the reply carries a data object. */
    private static JsonObject failParti(String msg) {
        JsonObject reply = fail(msg);
        reply.add("data", new JsonObject());
        return reply;
    }

    /** This week's allowance (more for each user invited) less the numbers taken since Monday. */
    static int remainTimes(Store store, int userid) {
        int allowance = i(store.config(), "lotteryweekly")
                + i(store.config(), "lotteryperinvitee") * store.where("users", "inviterid", userid).size();
        Calendar monday = Calendar.getInstance();
        monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        monday.set(Calendar.HOUR_OF_DAY, 0);
        monday.set(Calendar.MINUTE, 0);
        monday.set(Calendar.SECOND, 0);
        monday.set(Calendar.MILLISECOND, 0);
        if (monday.getTimeInMillis() > System.currentTimeMillis()) {
            monday.add(Calendar.DATE, -7);
        }
        int since = (int) (monday.getTimeInMillis() / 1000);
        int used = 0;
        for (JsonObject join : store.where("joins", "userid", userid)) {
            if (i(join, "jointime") >= since) {
                used++;
            }
        }
        return Math.max(0, allowance - used);
    }

    private static List<JsonObject> latestFirst(List<JsonObject> joins) {
        Collections.sort(joins, Store.by("jointime").thenComparing(Store.by("jointimemills")).thenComparing(Store.by("number")).reversed());
        return joins;
    }

    private static JsonArray joinRows(Store store, List<JsonObject> joins) {
        JsonArray data = new JsonArray();
        for (JsonObject join : joins) {
            JsonObject user = store.find("users", "id", i(join, "userid"));
            JsonObject row = Store.pick(join, "number", "jointime", "jointimemills");
            row.addProperty("phone", s(user, "mobile"));
            row.addProperty("avator", s(user, "avatar"));
            data.add(row);
        }
        return data;
    }
}
