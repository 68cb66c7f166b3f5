// Stand-in for the app's own API server (not available): a small HTTP server on 127.0.0.1 with the
// paths that ApiPaths names, keeping users, sessions and what they do in memory. Every answer is
// the envelope {"status":0,"message":"ok","values":...} that HttpClient reads; a non-zero status
// carries the message that the app shows. A request with an unknown BINGO-TOKEN gets HTTP 888,
// the app's "log in again" signal. Payments: orders can be created and stay unpaid; only a test's
// own call to markPaid marks one paid.
package apiserver;

import com.brimezo.meivliao.common.ApiPaths;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class ApiServer {

    /** One request as the server received it: path and its fields. */
    public static class Request {
        public final String path;
        public final Map<String, String> fields;
        public final User user;

        Request(String path, Map<String, String> fields, User user) {
            this.path = path;
            this.fields = fields;
            this.user = user;
        }

        String get(String key) {
            String v = fields.get(key);
            return v == null ? "" : v;
        }
    }

    /** A user account: login data, and the profile the app reads as Userinfo. */
    public static class User {
        public final String id;
        public String phone;
        public String password; // as the app sends it (base64)
        public String token;
        public final String imToken;
        public final JsonObject info = new JsonObject();

        User(String id, String phone, String password) {
            this.id = id;
            this.phone = phone;
            this.password = password;
            this.imToken = newToken();
            info.addProperty("Userid", id);
            for (String key : new String[]{"Icon", "Voicesign", "Txtsign", "Job", "City", "Height", "Birthday",
                    "Status", "Vipexpired", "Goddesability", "Qinmivalue", "Callsuccesrate",
                    "Completratio"}) {
                info.addProperty(key, "");
            }
            info.addProperty("Nickname", "");
            info.addProperty("Age", "18");
            info.addProperty("Sex", "2");
            info.addProperty("Rate", "0");
            info.addProperty("Talent", 0);
            info.addProperty("Level", 0);
            info.addProperty("Charm", "0");
            info.addProperty("Money", "0");
            info.addProperty("Point", "0");
            info.addProperty("Enjoyplay", "0");
            info.addProperty("Follow", "0");
            info.addProperty("Fans", "0");
            info.addProperty("Vostatus", "1");
            info.addProperty("Vistatus", "1");
            info.addProperty("Voicecalltime", 0);
            info.addProperty("Videocalltime", 0);
            info.addProperty("Goddess", "0");
            info.addProperty("Goddessval", "0");
            // the call rates the app falls back to (coins a minute)
            info.addProperty("Vorates", "5");
            info.addProperty("Virates", "10");
            // private photos and videos are free to see until the user sets a price
            info.addProperty("Secretphoto", "0");
            info.addProperty("Secretvideo", "0");
            info.addProperty("Goddesstatus", "0");
            info.addProperty("Chat", "0");
            info.addProperty("Chatstatus", "0");
            info.addProperty("Chatforbid", "0");
            info.addProperty("Isauth", "0");
            info.addProperty("Isvip", "0");
            info.addProperty("Isok", "0");
            info.addProperty("Isbind", phone.isEmpty() ? "0" : "1");
            info.addProperty("Isfollow", "0");
            info.addProperty("Ispush", "0");
            info.addProperty("Isonline", "1");
            info.addProperty("Gifthide", "0");
        }

        public String get(String key) {
            JsonElement e = info.get(key);
            return e == null || e.isJsonNull() ? "" : e.getAsString();
        }

        public void set(String key, String value) {
            info.addProperty(key, value);
        }
    }

    /** A failure the app shows: the envelope's message. */
    static class ApiError extends RuntimeException {
        ApiError(String message) {
            super(message);
        }
    }

    interface Handler {
        Object handle(Request request);
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final int RELOGIN = 888;

    private final HttpServer http;
    private final Gson gson = new Gson();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Handler> openRoutes = new HashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    /** Who follows whom: user id to the ids they follow. */
    public final Map<String, java.util.Set<String>> follows = new HashMap<>();
    /** Gifts sent, oldest first: Fromid, Toid, Giftid, Price, Time (millis). */
    public final List<JsonObject> gifts = new ArrayList<>();
    /** Dynamics (posts), newest last: the DiscoverBean fields plus Userid. */
    public final List<JsonObject> dynamics = new ArrayList<>();
    /** The SMS code last sent to each phone (register, reset password, bind), kept until used. */
    final Map<String, String> codes = new HashMap<>();
    /** Orders (PAY_*), oldest first: Id, Userid, Proid, Amount, Paid, ...; only markPaid pays one. */
    final List<JsonObject> orders = new ArrayList<>();
    /** Wallet records (USER_INCOME), oldest first: Userid and the PointDetailBean fields. */
    final List<JsonObject> records = new ArrayList<>();
    /** Product reviews (SHOP_DISCUSS_INFO), oldest first: Proid and the review fields. */
    final List<JsonObject> reviews = new ArrayList<>();
    /** Claimed task rewards: "userid/category[/day]". */
    final java.util.Set<String> claims = new java.util.HashSet<>();
    /** Profile visits, oldest first: Visitorid, Visitedid, Date ("yyyy-MM-dd HH:mm:ss"). */
    final List<JsonObject> visits = new ArrayList<>();
    /** Impressions given to each user (JudgePersonAct's tags): user id to the tag texts. */
    final Map<String, List<String>> praises = new HashMap<>();
    private final List<Request> received = Collections.synchronizedList(new ArrayList<>());
    private int nextId = 10001;

    private ApiServer(HttpServer http) {
        this.http = http;
        Accounts.register(this);
        Home.register(this);
        Discover.register(this);
        Messages.register(this);
        Profile.register(this);
        Wallet.register(this);
        Shop.register(this);
        Rankings.register(this);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
    }

    /** Starts the server on a free port of 127.0.0.1. */
    public static ApiServer start() throws IOException {
        return start(0);
    }

    public static ApiServer start(int port) throws IOException {
        ApiServer server = new ApiServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** The base URL the app's "host" preference points at. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Adds an account, as registering does. */
    public synchronized User addUser(String phone, String password) {
        User user = new User(String.valueOf(nextId++), phone,
                java.util.Base64.getEncoder().encodeToString(password.getBytes(StandardCharsets.UTF_8)));
        users.put(user.id, user);
        return user;
    }

    public synchronized User findByPhone(String phone) {
        for (User u : users.values()) {
            if (phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    /** The SMS code the stand-in sent to a phone, as the user would read it; null if none. */
    public synchronized String code(String phone) {
        return codes.get(phone);
    }

    /** Ends every session, so that the next request of a logged-in app gets HTTP 888. */
    public synchronized void expireSessions() {
        for (User u : users.values()) {
            u.token = null;
        }
    }

    /** The orders created so far, oldest first (copies). */
    public synchronized List<JsonObject> orders() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : orders) {
            out.add(o.deepCopy());
        }
        return out;
    }

    /** What the payment service would tell the server: the order is paid (tests only). */
    public synchronized void markPaid(String orderId) {
        for (JsonObject o : orders) {
            if (o.get("Id").getAsString().equals(orderId) && !o.get("Paid").getAsBoolean()) {
                Wallet.paid(this, o);
            }
        }
    }

    /** The requests received so far, oldest first. */
    public List<Request> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    public List<Request> received(String path) {
        List<Request> out = new ArrayList<>();
        for (Request r : received()) {
            if (r.path.equals(path)) {
                out.add(r);
            }
        }
        return out;
    }

    void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** A plain web page (the app opens it in a WebView). */
    void page(String path, String title) {
        byte[] html = ("<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>")
                .getBytes(StandardCharsets.UTF_8);
        http.createContext(path, ex -> {
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            ex.sendResponseHeaders(200, html.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(html);
            }
        });
    }

    /** A path that needs no session (login, register, codes). */
    void openRoute(String path, Handler handler) {
        openRoutes.put(path, handler);
    }

    synchronized User newSession(User user) {
        user.token = newToken();
        return user;
    }

    static String newToken() {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private synchronized User bySession(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (User u : users.values()) {
            if (token.equals(u.token)) {
                return u;
            }
        }
        return null;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> fields = parse(ex);
            Handler open = openRoutes.get(path);
            Handler handler = open != null ? open : routes.get(path);
            if (handler == null) {
                send(ex, 404, "{\"status\":404,\"message\":\"no such path: " + path + "\"}");
                return;
            }
            User user = bySession(ex.getRequestHeaders().getFirst("BINGO-TOKEN"));
            Request request = new Request(path, fields, user);
            received.add(request);
            if (open == null && user == null) {
                send(ex, RELOGIN, "{\"status\":888,\"message\":\"请重新登录\"}");
                return;
            }
            JsonObject envelope = new JsonObject();
            try {
                Object values;
                synchronized (this) {
                    values = handler.handle(request);
                }
                envelope.addProperty("status", 0);
                envelope.addProperty("message", "ok");
                envelope.add("values", values == null ? new JsonObject()
                        : values instanceof JsonElement ? (JsonElement) values : gson.toJsonTree(values));
            } catch (ApiError e) {
                envelope.addProperty("status", 1);
                envelope.addProperty("message", e.getMessage());
            }
            send(ex, 200, envelope.toString());
        } catch (RuntimeException e) {
            send(ex, 500, "{\"status\":500,\"message\":\"" + e + "\"}");
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Reads a JSON, form or multipart body (file parts are kept as their file names). */
    private static Map<String, String> parse(HttpExchange ex) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        byte[] raw = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String body = new String(raw, StandardCharsets.UTF_8);
        if (type.startsWith("multipart/")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                int nameAt = part.indexOf("name=\"");
                if (split < 0 || nameAt < 0) {
                    continue;
                }
                String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
                int fileAt = part.indexOf("filename=\"");
                String value = fileAt >= 0 && fileAt < split
                        ? part.substring(fileAt + 10, part.indexOf('"', fileAt + 10))
                        : part.substring(split + 4).replaceAll("\r\n$", "");
                fields.merge(name, value, (a, b) -> a + "," + b);
            }
        } else if (body.trim().startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                fields.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } else if (!body.isEmpty()) {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return fields;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static JsonObject object(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            Object v = keyValues[i + 1];
            if (v instanceof JsonElement) {
                o.add((String) keyValues[i], (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty((String) keyValues[i], (Number) v);
            } else {
                o.addProperty((String) keyValues[i], v == null ? null : String.valueOf(v));
            }
        }
        return o;
    }

    static JsonArray array() {
        return new JsonArray();
    }
}
