// Backend stand-in, part of ChatServer: the endpoints of dynamics, comments and the classroom.
// Posts live in their authors' "dynamic" lists (so UserInfo shows them too); likes, comments and replies here.
package com.belnevio.chat.server;

import static com.belnevio.chat.server.ChatServer.API;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class DynamicRoutes implements ChatServer.Area {

    private static final String[] AUTHOR = {"nickName", "headShow", "sex", "age", "vipLevel", "isVip", "isLv", "isCrown",
            "isDiamond", "lastPresentName", "FromPresentUserQty"};

    private final ChatServer server;
    private final Set<String> likes = new HashSet<>();
    private final List<JsonObject> comments = new ArrayList<>();
    private final List<JsonObject> replies = new ArrayList<>();

    DynamicRoutes(ChatServer server) {
        this.server = server;
    }

    @Override
    public String route(String path, Map<String, String> q, HttpExchange ex) throws IOException {
        if (!path.startsWith(API)) return null;
        switch (path.substring(API.length())) {
            case "FriendDynamic": return feed(plain(q));
            case "FriendDynamicInfo": return info(plain(q));
            case "zan": return like(plain(q), true);
            case "czan": return like(plain(q), false);
            case "browse": return count(post(plain(q).get("dynamicId")), "browserQty", 1);
            case "commentList": return list(comments, "dynamicId", plain(q).get("dynamicId"));
            case "replyList": return list(replies, "commentId", plain(q).get("commentId"));
            case "comment": return write(comments, "dynamicId", plain(q));
            case "reply": return write(replies, "commentId", plain(q));
            case "dynamic": return publish(multipart(ex));
            case "addYueHui": return dating(multipart(ex));
            case "getSplist": return classRoom(q.get("spid"));
            case "randomRobot": return robot(plain(q).get("sex"));
            default: return null;
        }
    }

    /** The decrypted parm as a query; contents, sent last and not encoded, keeps its & and = as they are. */
    private static Map<String, String> plain(Map<String, String> q) {
        Map<String, String> map = new HashMap<>();
        if (q.get("parm") == null) return map;
        String text = ChatServer.decrypt(q.get("parm"));
        int contents = text.indexOf("contents=");
        if (contents >= 0) {
            map.put("contents", text.substring(contents + 9));
            text = text.substring(0, Math.max(0, contents - 1));
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        return map;
    }

    private List<JsonObject> posts() {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject detail : server.users.values()) {
            for (JsonElement e : detail.getAsJsonArray("dynamic")) all.add(e.getAsJsonObject());
        }
        all.sort((a, b) -> b.get("id").getAsInt() - a.get("id").getAsInt());
        return all;
    }

    private JsonObject post(String id) {
        for (JsonObject post : posts()) {
            if (String.valueOf(post.get("id").getAsInt()).equals(id)) return post;
        }
        return null;
    }

    /** A post as the feed shows it: its author's fields and whether viewer liked it. */
    private JsonObject item(JsonObject post, String viewer) {
        JsonObject item = post.deepCopy();
        JsonObject author = server.users.get(post.get("userId").getAsInt()).getAsJsonObject("user");
        for (String key : AUTHOR) {
            if (author.has(key)) item.add(key, author.get(key).deepCopy());
        }
        item.addProperty("isZan", likes.contains(post.get("id").getAsInt() + ":" + viewer) ? 1 : 0);
        return item;
    }

    private String feed(Map<String, String> p) {
        JsonArray posts = new JsonArray();
        for (JsonObject post : posts()) {
            if (p.get("userId") == null || p.get("userId").equals(post.get("userId").getAsString())) {
                posts.add(item(post, p.get("muserId")));
            }
        }
        return ChatServer.encrypt(ChatServer.page(posts, p).toString());
    }

    private String info(Map<String, String> p) {
        JsonObject post = post(p.get("dynamicId"));
        if (post == null) return null;
        JsonObject item = item(post, p.get("muserId"));
        JsonObject reply = new JsonObject();
        reply.add("Info", new JsonArray());
        reply.getAsJsonArray("Info").add(item);
        reply.add("present", server.users.get(post.get("userId").getAsInt()).get("present").deepCopy());
        JsonObject total = new JsonObject();
        total.add("presentQty", item.get("FromPresentUserQty"));
        reply.add("total", new JsonArray());
        reply.getAsJsonArray("total").add(total);
        return ChatServer.encrypt(reply.toString());
    }

    private String like(Map<String, String> p, boolean add) {
        JsonObject post = post(p.get("dynamicId"));
        if (post == null) return null;
        String key = p.get("dynamicId") + ":" + p.get("userId");
        if (add ? !likes.add(key) : !likes.remove(key)) return ChatServer.encrypt("fail");
        return count(post, "zanQty", add ? 1 : -1);
    }

    private static String count(JsonObject post, String field, int by) {
        if (post == null) return null;
        post.addProperty(field, post.get(field).getAsInt() + by);
        return ChatServer.encrypt("success");
    }

    private static String list(List<JsonObject> rows, String key, String value) {
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) {
            if (row.get(key).getAsString().equals(value)) out.add(row);
        }
        return ChatServer.encrypt(out.toString());
    }

    /** A comment on a post (key dynamicId) or a reply to a comment (key commentId), as its writer. */
    private String write(List<JsonObject> rows, String key, Map<String, String> p) {
        JsonObject writer = server.users.get(Integer.parseInt(p.getOrDefault("userId", "0")));
        String contents = p.get("contents");
        JsonObject post = key.equals("dynamicId") ? post(p.get(key)) : null;
        boolean known = post != null || key.equals("commentId") && findComment(p.get(key));
        if (writer == null || !known || contents == null || contents.trim().isEmpty()) return ChatServer.encrypt("fail");
        JsonObject row = new JsonObject();
        row.addProperty("id", comments.size() + replies.size() + 1);
        row.addProperty(key, Integer.parseInt(p.get(key)));
        row.addProperty("userId", writer.getAsJsonObject("user").get("id").getAsInt());
        row.add("nickName", writer.getAsJsonObject("user").get("nickName"));
        row.add("headShow", writer.getAsJsonObject("user").get("headShow"));
        row.addProperty("contents", contents);
        row.addProperty("createDateTime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
        rows.add(row);
        return post == null ? ChatServer.encrypt("success") : count(post, "commentQty", 1);
    }

    private boolean findComment(String id) {
        for (JsonObject c : comments) {
            if (c.get("id").getAsString().equals(id)) return true;
        }
        return false;
    }

    /** POST dynamic: parm (userId, contents) and img files; the files are served back under /dynamic/. */
    private String publish(Map<String, Object> parts) {
        Map<String, String> p = plain(Map.of("parm", String.valueOf(parts.get("parm"))));
        JsonObject author = server.users.get(Integer.parseInt(p.getOrDefault("userId", "0")));
        @SuppressWarnings("unchecked") List<byte[]> images = (List<byte[]>) parts.get("img");
        String contents = p.getOrDefault("contents", "");
        if (author == null || (contents.trim().isEmpty() && images.isEmpty())) return "fail";
        int id = 1;
        for (JsonObject post : posts()) id = Math.max(id, post.get("id").getAsInt() + 1);
        StringBuilder urls = new StringBuilder();
        for (int i = 0; i < images.size(); i++) {
            String file = "/dynamic/" + id + "_" + i + ".jpg";
            server.uploads.put(file, images.get(i));
            urls.append(i == 0 ? "" : "|").append(MeRoutes.FILES).append(file);
        }
        JsonObject post = new JsonObject();
        post.addProperty("id", id);
        post.add("userId", author.getAsJsonObject("user").get("id"));
        post.addProperty("createDateTime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
        post.addProperty("contents", contents);
        post.addProperty("pictureUrl", urls.toString());
        post.addProperty("videoUrl", "");
        post.addProperty("videoPicture", "");
        post.addProperty("commentQty", 0);
        post.addProperty("zanQty", 0);
        post.addProperty("browserQty", 0);
        author.getAsJsonArray("dynamic").add(post);
        return "success";
    }

    /** POST addYueHui: a paid date offer (userid, juli, contents, price) with its photos, at least 3. */
    private String dating(Map<String, Object> parts) {
        Map<String, String> p = plain(Map.of("parm", String.valueOf(parts.get("parm"))));
        String rest = p.getOrDefault("contents", "");
        int price = rest.indexOf("&price=");
        if (!server.users.containsKey(Integer.parseInt(p.getOrDefault("userid", "0"))) || price < 0
                || ((List<?>) parts.get("img")).size() < 3) {
            return "fail";
        }
        return "success";
    }

    private String classRoom(String spid) {
        for (JsonElement e : ChatServer.json(server.read("new_json/classroom.json")).getAsJsonArray()) {
            if (e.getAsJsonObject().get("id").getAsString().equals(spid)) return e.toString();
        }
        return "";
    }

    private String robot(String sex) {
        List<JsonObject> robots = new ArrayList<>();
        for (JsonObject detail : server.users.values()) {
            JsonObject user = detail.getAsJsonObject("user");
            if ("1".equals(string(user, "isRobot")) && (sex == null || sex.equals(string(user, "sex")))) robots.add(user);
        }
        if (robots.isEmpty()) return "";
        JsonObject user = robots.get(server.random.nextInt(robots.size()));
        JsonObject reply = new JsonObject();
        reply.add("userId", user.get("id"));
        reply.add("nickName", user.get("nickName"));
        reply.add("headShow", user.get("headShow"));
        return ChatServer.encrypt(reply.toString());
    }

    private static String string(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    /** A multipart/form-data body: text parts as Strings, the "img" file parts as a list of their bytes. */
    private static Map<String, Object> multipart(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = ex.getRequestBody().readAllBytes();
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, Object> parts = new HashMap<>();
        List<byte[]> images = new ArrayList<>();
        parts.put("img", images);
        int at = indexOf(body, boundary, 0);
        while (at >= 0) {
            int start = at + boundary.length + 2;
            int next = indexOf(body, boundary, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] value = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = head.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=")) images.add(value); else parts.put(name, new String(value, StandardCharsets.UTF_8));
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
