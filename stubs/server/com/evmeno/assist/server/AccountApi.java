// Stand-in of the app's own server (stubs/server): logins, tokens, the user's own data, messages, favourites and shares.
package com.evmeno.assist.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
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

class AccountApi {
    private static final SecureRandom RANDOM = new SecureRandom();
    static final String[] USERINFO = {"id", "mobile", "salt", "avatar", "openid", "level", "experience", "jewel",
            "rewardcur", "vipexpire", "duration", "agent", "preconditions"};

    static void register(final StubServer server) {
        final Store store = server.store;
        // SMS codes asked for with codelogin and not used yet, by phone number
        final Map<String, String> pendingCodes = new HashMap<>();

        // one-key login: the carrier's token is the phone number in Base64
        server.open("onekeylogin", c -> {
            String mobile;
            try {
                mobile = new String(Base64.getDecoder().decode(c.s("token").trim()), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                mobile = "";
            }
            if (!mobile.matches("\\d{5,15}")) {
                return fail("一键登录失败,请使用验证码登录");
            }
            JsonObject user = findOrCreate(store, "mobile", mobile, mobile, c.s("inviteid"));
            user.addProperty("operator", c.s("operator"));
            return login(server, user);
        });

        server.open("codelogin", c -> {
            String phone = c.s("phonenum").trim();
            if (phone.isEmpty()) {
                return fail("手机号不能为空");
            }
            pendingCodes.put(phone, String.valueOf(100000 + RANDOM.nextInt(900000)));
            return ok("验证码已发送", null);
        });

        // login after the SMS check; phone is the number, or the app's encrypted form of it,
        // which this stand-in cannot open and so keeps as the account's key
        server.open("runlog", c -> {
            String phone = c.s("phone").trim();
            if (phone.isEmpty()) {
                return fail("手机号不能为空");
            }
            String pending = pendingCodes.get(phone);
            if (pending != null && !pending.equals(c.s("code"))) {
                return fail("验证码错误");
            }
            pendingCodes.remove(phone);
            JsonObject user = phone.matches("\\d{5,15}")
                    ? findOrCreate(store, "mobile", phone, phone, c.s("inviteid"))
                    : findOrCreate(store, "account", phone, null, c.s("inviteid"));
            return login(server, user);
        });

        server.user("refresh", c -> {
            server.endToken(c.token);
            JsonObject data = new JsonObject();
            data.addProperty("token", server.issueToken(c.uid()));
            data.addProperty("expires_in", server.tokenTtl());
            return ok(data);
        });

        server.user("logout", c -> {
            server.endToken(c.token);
            return ok("退出成功", null);
        });

        server.user("grabuserinfo", c -> {
            JsonObject data = new JsonObject();
            data.addProperty("token", c.token);
            data.addProperty("expires_in", server.remaining(c.token));
            data.add("userinfo", Store.pick(c.user, USERINFO));
            return ok(data);
        });

        server.user("submitinviter", c -> {
            int inviterid = c.i("inviterid");
            if (i(c.user, "inviterid") > 0) {
                return fail("已经填写过邀请人");
            }
            if (inviterid == c.uid()) {
                return fail("不能填写自己的ID");
            }
            if (store.find("users", "id", inviterid) == null) {
                return fail("邀请人不存在");
            }
            c.user.addProperty("inviterid", inviterid);
            return ok("填写成功", null);
        });

        server.user("fetchinviteinfos", c -> {
            JsonObject data = new JsonObject();
            data.addProperty("status", i(c.user, "invitestatus"));
            return ok(data);
        });

        // inviteinfos: "appid:code,appid:code"; the application then waits for review
        server.user("submitinviteinfos", c -> {
            JsonObject codes = new JsonObject();
            for (String pair : c.s("inviteinfos").split(",")) {
                String[] parts = pair.split(":", 2);
                if (parts.length == 2 && !Store.ids(parts[0]).isEmpty() && !parts[1].trim().isEmpty()) {
                    codes.addProperty(parts[0].trim(), parts[1].trim());
                }
            }
            if (codes.size() == 0) {
                return fail("邀请码格式不正确");
            }
            c.user.add("invitecodes", codes);
            if (i(c.user, "invitestatus") == 0) {
                c.user.addProperty("invitestatus", 1);
            }
            return ok("提交成功", null);
        });

        server.user("updateaddress", c -> {
            if (c.s("adinfo").trim().isEmpty()) {
                return fail("地址不能为空");
            }
            c.user.addProperty("address", c.s("adinfo"));
            return ok("保存成功", null);
        });

        server.user("submitwithdraw", c -> {
            int amount = c.i("amount");
            if (amount <= 0) {
                return fail("提现金额不正确");
            }
            if (c.s("nickname").trim().isEmpty()) {
                return fail("请填写姓名");
            }
            if (amount > i(c.user, "rewardcur")) {
                return fail("余额不足");
            }
            c.user.addProperty("rewardcur", i(c.user, "rewardcur") - amount);
            JsonObject w = new JsonObject();
            w.addProperty("userid", c.uid());
            w.addProperty("amount", amount);
            w.addProperty("nickname", c.s("nickname").trim());
            w.addProperty("time", Store.now());
            w.addProperty("state", 0);
            store.insert("withdraws", w);
            return ok("提现申请已提交", null);
        });

        // --- message templates ---

        server.user("getmsg", c -> {
            List<JsonObject> list = store.where("messages", "userid", c.uid());
            Collections.sort(list, Store.by("updatetime").thenComparing(Store.by("id")).reversed());
            return ok(Store.pickAll(list, "id", "title", "tag", "msg", "createtime", "updatetime"));
        });

        server.user("addmsg", c -> {
            if (c.s("title").trim().isEmpty() || c.s("msg").trim().isEmpty()) {
                return fail("标题和内容不能为空");
            }
            JsonObject m = new JsonObject();
            m.addProperty("userid", c.uid());
            m.addProperty("title", c.s("title").trim());
            m.addProperty("tag", c.s("tag").trim());
            m.addProperty("msg", c.s("msg"));
            m.addProperty("createtime", Store.now());
            m.addProperty("updatetime", Store.now());
            store.insert("messages", m);
            return ok("添加成功", null);
        });

        server.user("delmsg", c -> {
            JsonObject m = own(store, "messages", c.i("delid"), c.uid());
            if (m == null) {
                return fail("消息不存在");
            }
            store.remove("messages", m);
            return ok("删除成功", null);
        });

        server.user("editmsg", c -> {
            JsonObject m = own(store, "messages", c.i("editid"), c.uid());
            if (m == null) {
                return fail("消息不存在");
            }
            if (c.s("msg").trim().isEmpty()) {
                return fail("内容不能为空");
            }
            m.addProperty("msg", c.s("msg"));
            m.addProperty("updatetime", Store.now());
            return ok("修改成功", null);
        });

        // --- favourite market tasks ---

        server.user("addfavorite", c -> {
            int workid = c.i("favoriteid");
            if (store.find("works", "id", workid) == null) {
                return fail("任务不存在");
            }
            if (favorite(store, c.uid(), workid) != null) {
                return fail("已经收藏过了");
            }
            JsonObject f = new JsonObject();
            f.addProperty("userid", c.uid());
            f.addProperty("workid", workid);
            f.addProperty("addtime", Store.now());
            store.table("favorites").add(f);
            return ok("收藏成功", null);
        });

        server.user("cancelfavorite", c -> {
            JsonObject f = favorite(store, c.uid(), c.i("favoriteid"));
            if (f == null) {
                return fail("尚未收藏");
            }
            store.remove("favorites", f);
            return ok("取消成功", null);
        });

        server.user("graballfavoritecontents", c -> {
            StringBuilder ids = new StringBuilder();
            for (JsonObject f : store.where("favorites", "userid", c.uid())) {
                ids.append(ids.length() > 0 ? "," : "").append(i(f, "workid"));
            }
            return ok(new JsonPrimitive(ids.toString()));
        });

        // filters: appid and cateid (0 any); sort 0 default, 1 newest, 2 oldest, 3 most run, 4 least run
        server.user("grabfavoritecontents", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject f : store.where("favorites", "userid", c.uid())) {
                JsonObject w = store.find("works", "id", i(f, "workid"));
                if (w == null || (c.i("appid") > 0 && i(w, "appid") != c.i("appid"))
                        || (c.i("cateid") > 0 && i(w, "cateid") != c.i("cateid"))) {
                    continue;
                }
                JsonObject row = Store.pick(w, "title", "appid", "cateid", "exec_times", "type", "description", "reward");
                row.addProperty("workid", i(w, "id"));
                row.addProperty("addtime", i(f, "addtime"));
                rows.add(row);
            }
            ContentApi.sort(rows, c.i("sort"), "addtime", "exec_times");
            return ok(toArray(Store.page(rows, c.i("offset"), c.i("limit"))));
        });

        // --- shares: an instruction sent to another user's inbox ---

        // to: the receiver's account (mobile), number: the receiver's random code (salt);
        // content: "title[#######]stepid[######]codeexplain[######]innerindex[#######]..."
        server.user("sendins", c -> {
            JsonObject to = null;
            for (JsonObject u : store.all("users")) {
                if (s(u, "mobile").equals(c.s("to").trim()) && s(u, "salt").equals(c.s("number").trim())) {
                    to = u;
                }
            }
            if (to == null) {
                return fail("账号或随机码不正确");
            }
            String[] parts = c.s("content").split("\\[#######\\]");
            JsonArray steps = new JsonArray();
            for (int k = 1; k < parts.length; k++) {
                String[] fields = parts[k].split("\\[######\\]", -1);
                List<Integer> stepid = Store.ids(fields[0]);
                if (fields.length != 3 || stepid.isEmpty() || store.find("steps", "id", stepid.get(0)) == null) {
                    return fail("指令内容不正确");
                }
                JsonObject step = new JsonObject();
                step.addProperty("stepid", stepid.get(0));
                step.addProperty("codeexplain", fields[1]);
                step.addProperty("innerindex", Store.ids(fields[2]).isEmpty() ? k - 1 : Store.ids(fields[2]).get(0));
                steps.add(step);
            }
            if (parts[0].trim().isEmpty() || steps.size() == 0) {
                return fail("指令内容不正确");
            }
            JsonObject share = new JsonObject();
            share.addProperty("fromuserid", c.uid());
            share.addProperty("sendaccount", s(c.user, "mobile"));
            share.addProperty("touserid", i(to, "id"));
            share.addProperty("institle", parts[0].trim());
            share.add("steps", steps);
            share.addProperty("status", 0);
            share.addProperty("createtime", Store.now());
            store.insert("shares", share);
            return ok("发送成功", null);
        });

        // the user's inbox: shares not yet accepted or refused
        server.user("grabshareins", c -> {
            JsonArray data = new JsonArray();
            for (JsonObject share : store.where("shares", "touserid", c.uid())) {
                if (i(share, "status") != 0) {
                    continue;
                }
                JsonArray insdata = new JsonArray();
                JsonArray innerindex = new JsonArray();
                JsonArray codeexplain = new JsonArray();
                for (com.google.gson.JsonElement e : share.getAsJsonArray("steps")) {
                    JsonObject ref = e.getAsJsonObject();
                    JsonObject step = store.find("steps", "id", i(ref, "stepid"));
                    if (step != null) {
                        insdata.add(Store.pick(step, "id", "appid", "interfaceid", "title", "description", "code", "version"));
                        innerindex.add(i(ref, "innerindex"));
                        codeexplain.add(s(ref, "codeexplain"));
                    }
                }
                JsonObject row = Store.pick(share, "id", "sendaccount", "institle");
                row.add("insdata", insdata);
                row.add("innerindex", innerindex);
                row.add("codeexplain", codeexplain);
                data.add(row);
            }
            return ok(data);
        });

        // status 1 accepted, 2 refused
        server.user("submitshareresult", c -> {
            JsonObject share = store.find("shares", "id", c.i("shareid"));
            if (share == null || i(share, "touserid") != c.uid() || !s(share, "sendaccount").equals(c.s("sendaccount"))) {
                return fail("分享不存在");
            }
            if (c.i("status") != 1 && c.i("status") != 2) {
                return fail("状态不正确");
            }
            share.addProperty("status", c.i("status"));
            return ok(c.i("status") == 1 ? "已接收" : "已拒绝", null);
        });
    }

    /** The user with this key value, or a new one; inviteid names the inviter of a new user. */
    private static JsonObject findOrCreate(Store store, String key, String value, String mobile, String inviteid) {
        JsonObject user = store.find("users", key, value);
        if (user != null) {
            return user;
        }
        user = new JsonObject();
        user.addProperty(key, value);
        user.addProperty("salt", String.valueOf(100000 + RANDOM.nextInt(900000)));
        user.addProperty("avatar", "");
        user.addProperty("openid", "");
        user.addProperty("level", 1);
        user.addProperty("experience", 0);
        user.addProperty("jewel", i(store.config(), "newuserjewel"));
        user.addProperty("rewardcur", 0);
        user.addProperty("vipexpire", 0);
        user.addProperty("duration", 0);
        user.addProperty("agent", 0);
        user.addProperty("preconditions", "");
        List<Integer> inviter = Store.ids(inviteid == null ? "" : inviteid);
        user.addProperty("inviterid", !inviter.isEmpty() && store.find("users", "id", inviter.get(0)) != null ? inviter.get(0) : 0);
        user.addProperty("invitestatus", 0);
        user.add("invitecodes", new JsonObject());
        user.addProperty("address", "");
        user.addProperty("money", 0);
        user.addProperty("rate1", 0);
        user.addProperty("createtime", Store.now());
        store.insert("users", user);
        if (mobile == null) {
            // the number behind an encrypted account is unknown here: a stand-in number by id
            user.addProperty("mobile", String.format("100%08d", i(user, "id")));
        }
        return user;
    }

    private static JsonObject login(StubServer server, JsonObject user) {
        JsonObject data = new JsonObject();
        data.addProperty("token", server.issueToken(i(user, "id")));
        data.addProperty("expires_in", server.tokenTtl());
        data.add("userinfo", Store.pick(user, USERINFO));
        return ok("登录成功", data);
    }

    static JsonObject own(Store store, String table, int id, int userid) {
        JsonObject o = store.find(table, "id", id);
        return o != null && i(o, "userid") == userid ? o : null;
    }

    private static JsonObject favorite(Store store, int userid, int workid) {
        for (JsonObject f : store.where("favorites", "userid", userid)) {
            if (i(f, "workid") == workid) {
                return f;
            }
        }
        return null;
    }

    static JsonArray toArray(List<JsonObject> list) {
        JsonArray out = new JsonArray();
        for (JsonObject o : list) {
            out.add(o);
        }
        return out;
    }
}
