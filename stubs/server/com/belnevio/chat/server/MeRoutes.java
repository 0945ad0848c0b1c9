// Backend stand-in, part of ChatServer: the endpoints of profile edits, photos, follows list and the Me tab.
package com.belnevio.chat.server;

import static com.belnevio.chat.server.ChatServer.API;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MeRoutes implements ChatServer.Area {

    /** Host under which uploaded pictures are served back (any host reaches the stand-in). */
    static final String FILES = "http://i-1.chatapp.example";

    private final ChatServer server;
    private int uploaded;

    MeRoutes(ChatServer server) {
        this.server = server;
    }

    @Override
    public String route(String path, Map<String, String> q, HttpExchange ex) throws IOException {
        switch (path) {
            case API + "EditUserInfo": return editUserInfo(q);
            case API + "uploadPreviews": return upload(q, ex, false);
            case API + "uploadHeadShow": return upload(q, ex, true);
            case API + "deletePreviews": return deletePreviews(q);
            case API + "myConcern": return myConcern(q);
            default: return null;
        }
    }

    private JsonObject user(Map<String, String> q) {
        JsonObject detail = server.users.get(Integer.parseInt(q.get("userId")));
        return detail == null ? null : detail.getAsJsonObject("user");
    }

    private String editUserInfo(Map<String, String> q) {
        JsonObject user = user(q);
        if (user == null) return null;
        if ("M".equals(q.get("sex")) || "F".equals(q.get("sex"))) user.addProperty("sex", q.get("sex"));
        String age = q.getOrDefault("age", "");
        user.addProperty("age", age.isEmpty() ? 0 : Integer.parseInt(age));
        for (String key : new String[]{"sexOrientation", "hobby", "stateMassage", "Constellation"}) {
            user.addProperty(key, q.getOrDefault(key, ""));
        }
        return server.users.get(user.get("id").getAsInt()).toString();
    }

    /** Stores each "img" part of the multipart body and adds it to the user's previews, or makes it the avatar. */
    private String upload(Map<String, String> q, HttpExchange ex, boolean head) throws IOException {
        JsonObject user = user(q);
        if (user == null || !"POST".equals(ex.getRequestMethod())) return null;
        List<String> urls = new ArrayList<>();
        for (Map.Entry<String, byte[]> part : files(ex).entrySet()) {
            String name = part.getKey();
            String path = "/upload/" + user.get("id").getAsString() + "/" + (++uploaded)
                    + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg");
            server.uploads.put(path, part.getValue());
            urls.add(FILES + path);
        }
        if (urls.isEmpty()) return null;
        if (head) {
            user.addProperty("headShow", urls.get(0));
        } else {
            String previews = user.get("previews").getAsString();
            user.addProperty("previews", (previews.isEmpty() ? "" : previews + "|") + String.join("|", urls));
        }
        return "success";
    }

    private String deletePreviews(Map<String, String> q) {
        JsonObject user = user(q);
        if (user == null) return null;
        List<String> gone = Arrays.asList(q.getOrDefault("previews", "").split(";"));
        List<String> kept = new ArrayList<>();
        for (String url : user.get("previews").getAsString().split("\\|")) {
            if (!url.isEmpty() && !gone.contains(url)) kept.add(url);
        }
        for (String url : gone) {
            if (url.startsWith(FILES)) server.uploads.remove(url.substring(FILES.length()));
        }
        user.addProperty("previews", String.join("|", kept));
        return server.users.get(user.get("id").getAsInt()).toString();
    }

    /** The users this user follows, a page at a time, as HomeUserBean. */
    private String myConcern(Map<String, String> q) {
        if (user(q) == null) return null;
        JsonArray followed = new JsonArray();
        for (int id : server.follows.getOrDefault(Integer.parseInt(q.get("userId")), Collections.<Integer>emptySet())) {
            JsonObject detail = server.users.get(id);
            if (detail != null) followed.add(detail.getAsJsonObject("user"));
        }
        return ChatServer.page(followed, q).toString();
    }

    /** The file parts of a multipart/form-data body: file name -> bytes, in order. */
    static Map<String, byte[]> files(HttpExchange ex) throws IOException {
        Map<String, byte[]> files = new LinkedHashMap<>();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.contains("boundary=")) return files;
        // ISO-8859-1 maps each byte to one char and back, so the file bytes survive the string search
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        for (String section : body.split(java.util.regex.Pattern.quote(boundary))) {
            int split = section.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = new String(section.substring(0, split).getBytes(StandardCharsets.ISO_8859_1),
                    StandardCharsets.UTF_8);
            int at = headers.indexOf("filename=\"");
            if (at < 0) continue;
            String name = headers.substring(at + 10, headers.indexOf('"', at + 10));
            String content = section.substring(split + 4, section.length() - 2);
            files.put(files.containsKey(name) ? files.size() + "-" + name : name,
                    content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return files;
    }
}
