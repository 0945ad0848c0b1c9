// Stand-in for the app's backend (cgi/api.ashx, cgi/talk.ashx, new_json/*, count.do), for tests and the start only.
// JDK HttpServer on 127.0.0.1; the app reaches it through the JVM proxy properties, so it routes by path whatever
// the host. State is held in memory, seeded from the JSON files in stubs/server/data.
package com.belnevio.chat.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ChatServer {

    /** The auth code util/SecurityHelper hands to the JAQ cipher. */
    public static final String AUTH_CODE = "YOUR_JAQ_AUTH_CODE";
    static final String API = "/cgi/api.ashx/";

    /** One area's endpoints: answers the paths it knows (null for others). Called under the server's lock. */
    interface Area {
        String route(String path, Map<String, String> q, HttpExchange ex) throws IOException;
    }

    final Path dataDir;
    private final JsonObject newUser;
    final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, Integer> logins = new HashMap<>();
    final Set<Integer> online = new HashSet<>();
    /** Who follows whom: follower id -> the ids it follows (MeetRoutes' concern writes it, MeRoutes' myConcern reads it). */
    final Map<Integer, Set<Integer>> follows = new HashMap<>();
    /** Files the app uploaded, served back under their path. */
    final Map<String, byte[]> uploads = new HashMap<>();
    final List<Area> areas = new ArrayList<>();
    private final List<String> hits = new ArrayList<>();
    private final List<String> requests = new ArrayList<>();
    private final Map<String, Integer> failing = new HashMap<>();
    private final Map<String, Integer> failOnce = new HashMap<>();
    private final Map<String, String> overrides = new HashMap<>();
    final Random random = new Random(1);
    private HttpServer http;
    private ProxyFront front;
    private ExecutorService pool;

    public ChatServer() {
        dataDir = Paths.get("stubs/server/data");
        newUser = json(read("new_user.json")).getAsJsonObject();
        for (JsonElement e : json(read("users.json")).getAsJsonArray()) {
            JsonObject detail = e.getAsJsonObject();
            int id = detail.getAsJsonObject("user").get("id").getAsInt();
            JsonElement login = detail.remove("login");
            if (login != null) {
                logins.put(login.getAsJsonObject().get("logintype").getAsString() + ":"
                        + login.getAsJsonObject().get("openid").getAsString(), id);
            }
            users.put(id, detail);
        }
        areas.add(new ChatRoutes(this));
        areas.add(new MeetRoutes(this));
        areas.add(new MeRoutes(this));
        areas.add(new MoneyRoutes(this));
        areas.add(new ServiceRoutes(this));
        areas.add(new LiveRoutes(this));
        areas.add(new DynamicRoutes(this));
    }

    public synchronized ChatServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "chat-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.start();
        front = new ProxyFront(http.getAddress().getPort(), this::handle, pool);
        return this;
    }

    public synchronized void stop() {
        if (http != null) {
            front.stop();
            http.stop(0);
            pool.shutdownNow();
            http = null;
        }
    }

    public int port() {
        return front.port();
    }

    /** The setting that points the app's hosts at a server on this port. */
    public static void pointAppAt(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.clearProperty("http.nonProxyHosts");
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(port));
        System.setProperty("javax.net.ssl.trustStore", ProxyFront.keyStore().getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", ProxyFront.password());
    }

    public static void clearProxy() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    // ---- test hooks; a path key is a full path or its tail, e.g. "UserInfo" or "new_json/jy_update.json" ----

    /** The next request to path answers this status with an empty body (200 = empty success). */
    public synchronized void failNext(String path, int status) {
        failOnce.put(path, status);
    }

    /** Every request to path answers this status with an empty body; 0 ends it. */
    public synchronized void setFailing(String path, int status) {
        if (status == 0) failing.remove(path); else failing.put(path, status);
    }

    /** Path answers 200 with this body instead of its own reply; null ends it. */
    public synchronized void override(String path, String body) {
        if (body == null) overrides.remove(path); else overrides.put(path, body);
    }

    /** As the payment service would report it: this order is paid, and its user is credited. False if unknown or paid. */
    public synchronized boolean markPaid(String orderNo) {
        for (Area area : areas) {
            if (area instanceof MoneyRoutes) return ((MoneyRoutes) area).markPaid(orderNo);
        }
        return false;
    }

    /** The sc values count.do received, in order. */
    public synchronized List<String> hits() {
        return new ArrayList<>(hits);
    }

    /** Path and raw query of every request received, in order. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    /** The live UserDetailBean JSON ({user, present, dynamic}) of this id, or null. */
    public synchronized JsonObject user(int id) {
        return users.get(id);
    }

    public synchronized boolean isOnline(int id) {
        return online.contains(id);
    }

    /** Makes follower follow followee, as the follow endpoint does. */
    public synchronized void follow(int follower, int followee) {
        follows.computeIfAbsent(follower, k -> new LinkedHashSet<>()).add(followee);
    }

    // ---- cipher shared with the JAQ stand-in ----

    public static String encrypt(String plain) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            byte[] body = cipher(Cipher.ENCRYPT_MODE, iv).doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] out = Arrays.copyOf(iv, 16 + body.length);
            System.arraycopy(body, 0, out, 16, body.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decrypt(String text) {
        try {
            byte[] raw = Base64.getDecoder().decode(text.trim());
            return new String(cipher(Cipher.DECRYPT_MODE, Arrays.copyOf(raw, 16)).doFinal(raw, 16, raw.length - 16),
                    StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static Cipher cipher(int mode, byte[] iv) throws GeneralSecurityException {
        byte[] key = MessageDigest.getInstance("SHA-256").digest(AUTH_CODE.getBytes(StandardCharsets.UTF_8));
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(key, 0, 16, "AES"), new IvParameterSpec(iv));
        return c;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        // static files the app fetches (images) stand under data/files/<path>
        Path file = dataDir.resolve("files" + ex.getRequestURI().getPath()).normalize();
        byte[] upload;
        synchronized (this) {
            upload = uploads.get(ex.getRequestURI().getPath());
        }
        if (upload != null || file.startsWith(dataDir.resolve("files")) && Files.isRegularFile(file)) {
            byte[] bytes = upload != null ? upload : Files.readAllBytes(file);
            ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.getResponseHeaders().set("Connection", "close");
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
            return;
        }
        int status = 200;
        String body;
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath();
            String query = uri.getRawQuery();
            synchronized (this) {
                requests.add(query == null ? path : path + "?" + query);
                Integer fail = hook(failOnce, path, true);
                if (fail == null) fail = hook(failing, path, false);
                String over = hook(overrides, path, false);
                if (fail != null) {
                    status = fail;
                    body = "";
                } else {
                    body = over != null ? over : route(path, params(query), ex);
                    if (body == null) {
                        status = 404;
                        body = "";
                    }
                }
            }
        } catch (RuntimeException e) {
            status = 500;
            body = "";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) ex.getResponseBody().write(bytes);
        ex.close();
    }

    private static <T> T hook(Map<String, T> map, String path, boolean remove) {
        for (String key : map.keySet()) {
            if (path.equals(key) || path.endsWith("/" + key)) return remove ? map.remove(key) : map.get(key);
        }
        return null;
    }

    private String route(String path, Map<String, String> q, HttpExchange ex) throws IOException {
        for (Area area : areas) {
            String reply = area.route(path, q, ex);
            if (reply != null) return reply;
        }
        switch (path) {
            case API + "member_register": return register(q);
            case API + "UserInfo": return userInfo(q);
            case API + "UserList_new": return userList(q);
            case API + "version/info.json": return read("version_info.json");
            case API + "user/setinfo.do":
                if ("online".equals(q.get("type"))) online.add(Integer.parseInt(q.get("uid")));
                return "ok";
            case API + "online": online.add(Integer.parseInt(q.get("userId"))); return "ok";
            case API + "Unonline": online.remove(Integer.parseInt(q.get("userId"))); return "ok";
            case API + "Rond": return users.containsKey(Integer.parseInt(q.get("userId"))) ? "ok" : null;
            case API + "randomTenRobot":
                return pickRobots(10, "id", "headShow", "nickName", "sex", "age", "isVip", "isLv", "isCrown", "isDiamond")
                        .toString();
            case API + "getRondUserInfo": {
                JsonObject r = new JsonObject();
                r.add("data", pickRobots(Integer.parseInt(q.getOrDefault("num", "1")),
                        "id", "headShow", "nickName", "address", "juli"));
                return r.toString();
            }
            case "/count.do":
                hits.add(q.get("sc"));
                return "ok";
            default:
                if (path.startsWith("/new_json/") && path.indexOf('/', 10) < 0 && !path.contains("..")
                        && Files.isRegularFile(dataDir.resolve("new_json").resolve(path.substring(10)))) {
                    return read("new_json/" + path.substring(10));
                }
                return null;
        }
    }

    private String register(Map<String, String> q) {
        String key = q.get("logintype") + ":" + q.get("openid");
        Integer id = logins.get(key);
        if (id == null) {
            id = Collections.max(users.keySet()) + 1;
            JsonObject detail = newUser.deepCopy();
            JsonObject user = detail.getAsJsonObject("user");
            user.addProperty("id", id);
            if (q.get("nickname") != null) user.addProperty("nickName", q.get("nickname"));
            if (q.get("face") != null) user.addProperty("headShow", q.get("face"));
            if (q.get("sex") != null) user.addProperty("sex", q.get("sex"));
            users.put(id, detail);
            logins.put(key, id);
        }
        return users.get(id).toString();
    }

    private String userInfo(Map<String, String> q) {
        int id = Integer.parseInt(q.get("userId"));
        JsonObject detail = users.get(id);
        if (detail == null) return null;
        return detail.toString();
    }

    private String userList(Map<String, String> q) {
        int uid = Integer.parseInt(q.getOrDefault("uid", "0"));
        String sex = q.getOrDefault("sex", "");
        JsonArray all = new JsonArray();
        for (JsonObject detail : users.values()) {
            JsonObject user = detail.getAsJsonObject("user");
            if (user.get("id").getAsInt() != uid && (sex.isEmpty() || sex.equals(user.get("sex").getAsString()))) {
                all.add(user);
            }
        }
        return page(all, q).toString();
    }

    /** One page of rows as the app's list beans read it: {data, page, pagetotal}, from the page and count asked. */
    static JsonObject page(JsonArray all, Map<String, String> q) {
        int page = Math.max(1, Integer.parseInt(q.getOrDefault("page", "1")));
        int count = Math.max(1, Integer.parseInt(q.getOrDefault("count", "10")));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * count; i < Math.min(all.size(), page * count); i++) data.add(all.get(i).deepCopy());
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        reply.addProperty("page", page);
        reply.addProperty("pagetotal", (all.size() + count - 1) / count);
        return reply;
    }

    private JsonArray pickRobots(int num, String... keys) {
        List<JsonObject> robots = new ArrayList<>();
        for (JsonObject detail : users.values()) {
            if ("1".equals(detail.getAsJsonObject("user").get("isRobot").getAsString())) {
                robots.add(detail.getAsJsonObject("user"));
            }
        }
        Collections.shuffle(robots, random);
        JsonArray out = new JsonArray();
        for (JsonObject user : robots.subList(0, Math.min(num, robots.size()))) {
            JsonObject item = new JsonObject();
            for (String key : keys) item.add(key, user.get(key).deepCopy());
            out.add(item);
        }
        return out;
    }

    static Map<String, String> params(String rawQuery) {
        Map<String, String> map = new HashMap<>();
        if (rawQuery == null) return map;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            map.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    String read(String name) {
        try {
            return new String(Files.readAllBytes(dataDir.resolve(name)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static JsonElement json(String text) {
        return new JsonParser().parse(text);
    }
}
