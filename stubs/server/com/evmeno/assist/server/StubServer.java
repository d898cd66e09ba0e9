// Stand-in of the app's own server (stubs/server): the JDK's HTTP server answering the app's api/<name> calls from the Store.
package com.evmeno.assist.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Every call is a POST to api/<name> with form fields and the login token in the X-CSRF-Token
 * header; every reply is a JSON object with code (1 success, 0 failure with msg, 401 a missing,
 * wrong, expired or logged-out token), msg and data. Logins (onekeylogin, runlog) find or create
 * the user and issue a token; refresh swaps it for a new one, logout ends it. Calls on the
 * user's own records need a valid token; catalogue reads (base info, market, instructions,
 * steps, codes, activities...) answer without one too.
 */
public class StubServer {
    public static final String TOKEN_HEADER = "X-CSRF-Token";
    public static final int CODE_OK = 1;
    public static final int CODE_FAIL = 0;
    public static final int CODE_TOKEN = 401;

    interface Endpoint {
        JsonObject handle(Call call);
    }

    /** One request: its form fields, its token and, when the token is valid, its user. */
    static class Call {
        final Map<String, String> params;
        final String token;
        JsonObject user;

        Call(Map<String, String> params, String token) {
            this.params = params;
            this.token = token;
        }

        String s(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        int i(String key) {
            try {
                return Integer.parseInt(s(key).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        int uid() {
            return Store.i(user, "id");
        }
    }

    private static class Session {
        final int userid;
        final int expires;

        Session(int userid, int expires) {
            this.userid = userid;
            this.expires = expires;
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    final Store store;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Set<String> userOnly = new HashSet<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private HttpServer http;
    private ExecutorService executor;

    public StubServer() {
        this(Store.load());
    }

    public StubServer(Store store) {
        this.store = store;
        AccountApi.register(this);
        ContentApi.register(this);
        PlanApi.register(this);
        LotteryApi.register(this);
    }

    /** An endpoint that answers with or without a logged-in user. */
    void open(String name, Endpoint endpoint) {
        endpoints.put(name, endpoint);
    }

    /** An endpoint that answers code 401 unless the call carries a valid token. */
    void user(String name, Endpoint endpoint) {
        endpoints.put(name, endpoint);
        userOnly.add(name);
    }

    /** Starts listening on the loopback address; port 0 takes a free port. Returns the port. */
    public synchronized int start(int port) throws IOException {
        if (http != null) {
            return http.getAddress().getPort();
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.start();
        return http.getAddress().getPort();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
            executor = null;
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            Map<String, String> params = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
            String token = exchange.getRequestHeaders().getFirst(TOKEN_HEADER);
            JsonObject reply;
            int status = 200;
            if (!endpoints.containsKey(name)) {
                status = 404;
                reply = fail("no such api: " + name);
            } else {
                try {
                    reply = dispatch(name, new Call(params, token == null ? "" : token));
                } catch (RuntimeException e) {
                    status = 500;
                    reply = fail("服务器错误: " + e);
                }
            }
            byte[] body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        } finally {
            exchange.close();
        }
    }

    private synchronized JsonObject dispatch(String name, Call call) {
        call.user = userOf(call.token);
        if (call.user == null && userOnly.contains(name)) {
            JsonObject reply = new JsonObject();
            reply.addProperty("code", CODE_TOKEN);
            reply.addProperty("msg", call.token.isEmpty() ? "请先登录" : "登录已过期,请重新登录");
            return reply;
        }
        return endpoints.get(name).handle(call);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        return buf.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> into) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(key, value);
        }
    }

    // --- sessions ---

    private JsonObject userOf(String token) {
        Session session = sessions.get(token);
        if (session == null) {
            return null;
        }
        if (session.expires <= Store.now()) {
            sessions.remove(token);
            return null;
        }
        return store.find("users", "id", session.userid);
    }

    String issueToken(int userid) {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        StringBuilder token = new StringBuilder();
        for (byte x : b) {
            token.append(String.format("%02x", x & 0xff));
        }
        sessions.put(token.toString(), new Session(userid, Store.now() + tokenTtl()));
        return token.toString();
    }

    void endToken(String token) {
        sessions.remove(token);
    }

    int remaining(String token) {
        Session session = sessions.get(token);
        return session == null ? 0 : session.expires - Store.now();
    }

    int tokenTtl() {
        int ttl = Store.i(store.config(), "tokenttl");
        return ttl > 0 ? ttl : 7 * 24 * 3600;
    }

    /** Users holding a live token. */
    Set<Integer> loggedInUsers() {
        Set<Integer> ids = new HashSet<>();
        int now = Store.now();
        for (Session session : sessions.values()) {
            if (session.expires > now) {
                ids.add(session.userid);
            }
        }
        return ids;
    }

    // --- replies ---

    static JsonObject ok(String msg, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", CODE_OK);
        reply.addProperty("msg", msg);
        if (data != null) {
            reply.add("data", data);
        }
        return reply;
    }

    static JsonObject ok(JsonElement data) {
        return ok("成功", data);
    }

    static JsonObject fail(String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", CODE_FAIL);
        reply.addProperty("msg", msg);
        return reply;
    }

    /**
     * Standalone use: java ... com.evmeno.assist.server.StubServer [port] (default: the system
     * property assist.server.port, else 8080, the app's default address).
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("assist.server.port", 8080);
        StubServer server = new StubServer();
        int bound = server.start(port);
        System.out.println("assist server stand-in listening on http://127.0.0.1:" + bound + "/");
    }
}
