/*
 * Stand-in for the app's backend server: a small HTTP server on loopback (the JDK's
 * com.sun.net.httpserver) with its users, circles and messages in data.json beside it. The hosts
 * the app names reach it through the JVM's proxy settings (useAsProxy). Changes made through it
 * last as long as the server.
 */
package passportserver;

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
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PassportServer {
    static final String DATA = "stubs/server/data.json";
    /** Files served as they are under /files/: the update package. */
    static final String FILES = "stubs/server";

    /** One endpoint: the request's parameters in, the reply out. */
    interface Route {
        Reply handle(Map<String, String> params, byte[] body) throws IOException;
    }

    static class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply json(int status, Object value) {
            String text = value instanceof JsonElement ? value.toString() : new Gson().toJson(value);
            return new Reply(status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    final JsonObject data;
    /** Files the app uploaded, by the path they are served at. */
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<String, byte[]>();
    private final Map<String, Route> routes = new LinkedHashMap<String, Route>();
    private final HttpServer http;

    private PassportServer() throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(DATA), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        routes.put("/passport/login", new Route() {
            @Override
            public Reply handle(Map<String, String> params, byte[] body) {
                JsonObject user = user(params.get("mobile"));
                if (user == null || !user.get("Password").getAsString().equals(params.get("password"))) {
                    return Reply.json(401, error("手机号或密码错误"));
                }
                return Reply.json(200, publicInfo(user));
            }
        });
        routes.put("/passport/nickname", new Route() {
            @Override
            public Reply handle(Map<String, String> params, byte[] body) {
                JsonObject user = user(params.get("mobile"));
                String nickName = params.get("nickname");
                if (user == null || nickName == null || nickName.trim().isEmpty()) {
                    return Reply.json(400, error("昵称不能为空"));
                }
                user.addProperty("NikeName", nickName.trim());
                return Reply.json(200, publicInfo(user));
            }
        });
        routes.put("/passport/headpicture", new Route() {
            @Override
            public Reply handle(Map<String, String> params, byte[] body) {
                JsonObject user = user(params.get("mobile"));
                if (user == null || params.get("picture") == null) {
                    return Reply.json(400, error("头像上传失败"));
                }
                String path = "/files/head/" + params.get("mobile") + "-" + (uploads.size() + 1) + ".jpg";
                uploads.put(path, Base64.getDecoder().decode(params.get("picture")));
                user.addProperty("HeadPicture", "http://img.example" + path);
                return Reply.json(200, publicInfo(user));
            }
        });
        routes.put("/passport/roles", new Route() {
            @Override
            public Reply handle(Map<String, String> params, byte[] body) {
                JsonObject user = user(params.get("mobile"));
                return user == null ? Reply.json(404, error("用户不存在")) : Reply.json(200, user.get("Roles"));
            }
        });
        routes.put("/passport/entitypicture", new Route() {
            @Override
            public Reply handle(Map<String, String> params, byte[] body) {
                JsonObject user = user(params.get("mobile"));
                if (user == null || params.get("picture") == null) {
                    return Reply.json(400, error("资料图片上传失败"));
                }
                for (JsonElement role : user.getAsJsonArray("Roles")) {
                    if (role.getAsJsonObject().get("EntityId").getAsString().equals(params.get("entityid"))) {
                        uploads.put("/files/entity/" + params.get("entityid") + ".jpg",
                                Base64.getDecoder().decode(params.get("picture")));
                        role.getAsJsonObject().addProperty("HavePicture", "true");
                        JsonObject ok = new JsonObject();
                        ok.addProperty("success", true);
                        return Reply.json(200, ok);
                    }
                }
                return Reply.json(404, error("机构不存在"));
            }
        });
        routes.put("/passport/creditpassport", new Route() {
            @Override
            public Reply handle(Map<String, String> params, byte[] body) {
                JsonObject user = user(params.get("mobile"));
                if (user == null) {
                    return Reply.json(404, error("用户不存在"));
                }
                JsonObject data = new JsonObject();
                data.addProperty("URL", "http://api.example/passport/creditpage?mobile=" + params.get("mobile"));
                JsonObject passport = new JsonObject();
                passport.addProperty("success", true);
                passport.add("data", data);
                return Reply.json(200, passport);
            }
        });
        routes.put("/passport/creditpage", new Route() {
            @Override
            public Reply handle(Map<String, String> params, byte[] body) {
                JsonObject user = user(params.get("mobile"));
                if (user == null) {
                    return Reply.json(404, error("用户不存在"));
                }
                StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>信用护照</title></head><body>");
                page.append("<h1>").append(user.get("NikeName").getAsString()).append("的信用护照</h1><ul>");
                for (JsonElement role : user.getAsJsonArray("Roles")) {
                    JsonObject entity = role.getAsJsonObject();
                    page.append("<li>").append(entity.get("EntityName").getAsString()).append("：")
                            .append(new String[] {"审核中", "审核通过", "审核驳回"}[entity.get("Status").getAsInt()]).append("</li>");
                }
                page.append("</ul></body></html>");
                return new Reply(200, "text/html; charset=utf-8", page.toString().getBytes(StandardCharsets.UTF_8));
            }
        });
        routes.put("/passport/taiyi", new Route() {
            @Override
            public Reply handle(Map<String, String> params, byte[] body) {
                return Reply.json(200, statistics());
            }
        });
        routes.put("/passport/circles/concerned", new Route() {
            @Override
            public Reply handle(Map<String, String> params, byte[] body) {
                JsonObject user = user(params.get("mobile"));
                JsonArray found = new JsonArray();
                for (JsonElement circle : data.getAsJsonArray("circles")) {
                    if (user != null && follows(user, circleId(circle))) {
                        found.add(circle);
                    }
                }
                return user == null ? Reply.json(404, error("用户不存在")) : Reply.json(200, found);
            }
        });
        routes.put("/passport/circles/recommended", new Route() {
            @Override
            public Reply handle(Map<String, String> params, byte[] body) {
                JsonObject user = user(params.get("mobile"));
                JsonArray found = new JsonArray();
                for (JsonElement circle : data.getAsJsonArray("circles")) {
                    if (user != null && !follows(user, circleId(circle)) && circle.getAsJsonObject().get("type_id").getAsInt() != 0) {
                        found.add(circle);
                    }
                }
                return user == null ? Reply.json(404, error("用户不存在")) : Reply.json(200, found);
            }
        });
        routes.put("/passport/circles/search", new Route() {
            @Override
            public Reply handle(Map<String, String> params, byte[] body) {
                String keyword = params.containsKey("keyword") ? params.get("keyword").trim().toLowerCase() : "";
                JsonArray found = new JsonArray();
                for (JsonElement circle : data.getAsJsonArray("circles")) {
                    JsonObject c = circle.getAsJsonObject();
                    if (!keyword.isEmpty() && (c.get("circle_name").getAsString().toLowerCase().contains(keyword)
                            || c.get("description").getAsString().toLowerCase().contains(keyword))) {
                        found.add(circle);
                    }
                }
                return Reply.json(200, found);
            }
        });
        routes.put("/passport/circles/subscribe", new Route() {
            @Override
            public Reply handle(Map<String, String> params, byte[] body) {
                return changeFollows(params, true);
            }
        });
        routes.put("/passport/circles/unsubscribe", new Route() {
            @Override
            public Reply handle(Map<String, String> params, byte[] body) {
                return changeFollows(params, false);
            }
        });
        routes.put("/passport/circles/messages", new Route() {
            @Override
            public Reply handle(Map<String, String> params, byte[] body) {
                int circleId = Integer.parseInt(params.get("circleId"));
                long from = params.containsKey("from") ? Long.parseLong(params.get("from")) : 0;
                int count = params.containsKey("count") ? Integer.parseInt(params.get("count")) : Integer.MAX_VALUE;
                List<JsonObject> after = new ArrayList<JsonObject>();
                for (JsonElement message : data.getAsJsonArray("messages")) {
                    JsonObject m = message.getAsJsonObject();
                    if (m.get("circle_id").getAsInt() == circleId && m.get("send_time").getAsLong() > from) {
                        after.add(m);
                    }
                }
                // the oldest first, so that the last of a page is where the next page starts
                after.sort(Comparator.comparingLong(m -> m.get("send_time").getAsLong()));
                JsonArray found = new JsonArray();
                for (JsonObject m : after.subList(0, Math.min(count, after.size()))) {
                    found.add(m);
                }
                return Reply.json(200, found);
            }
        });
        routes.put("/passport/article", new Route() {
            @Override
            public Reply handle(Map<String, String> params, byte[] body) {
                for (JsonElement message : data.getAsJsonArray("messages")) {
                    JsonObject m = message.getAsJsonObject();
                    if (m.get("message_id").getAsString().equals(params.get("id"))) {
                        String page = "<html><head><meta charset=\"utf-8\"><title>" + m.get("content_title").getAsString()
                                + "</title></head><body><h1>" + m.get("content_title").getAsString() + "</h1><p>"
                                + m.get("content_text").getAsString() + "</p></body></html>";
                        return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                    }
                }
                return Reply.json(404, error("文章不存在"));
            }
        });
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    public static PassportServer start() throws IOException {
        return new PassportServer();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Points the JVM's HTTP proxy at this server, so the hosts the app names reach it. */
    public PassportServer useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        return this;
    }

    public void stop() {
        http.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** The user with this mobile number, or null. */
    public synchronized JsonObject user(String mobile) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("Mobile").getAsString().equals(mobile)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    /** Adds a message to a circle, as its publisher sends one. */
    public synchronized void addMessage(int circleId, long messageId, long sendTime, String title) {
        JsonObject message = new JsonObject();
        message.addProperty("circle_id", circleId);
        message.addProperty("send_time", sendTime);
        message.addProperty("message_id", messageId);
        message.addProperty("content_text", title);
        message.addProperty("content_title", title);
        message.addProperty("content_url", "http://api.example/passport/article?id=" + messageId);
        message.addProperty("content_image", "");
        message.addProperty("content_image_type", "");
        message.addProperty("is_read", false);
        data.getAsJsonArray("messages").add(message);
    }

    /** The chain statistics, counted from the data, with TaiyiInfo's keys. */
    public synchronized JsonObject statistics() {
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        int users = 0;
        int passed = 0;
        int registeredToday = 0;
        int following = 0;
        int follows = 0;
        for (JsonElement element : data.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            users++;
            for (JsonElement role : user.getAsJsonArray("Roles")) {
                JsonObject r = role.getAsJsonObject();
                if ("0".equals(r.get("TypeId").getAsString()) && "1".equals(r.get("Status").getAsString())) {
                    passed++;
                }
            }
            if (user.get("CreationTime").getAsString().startsWith(today)) {
                registeredToday++;
            }
            int n = user.getAsJsonArray("Follows").size();
            follows += n;
            following += n > 0 ? 1 : 0;
        }
        int messages = data.getAsJsonArray("messages").size();
        JsonObject info = new JsonObject();
        info.addProperty("allCount", users);
        info.addProperty("PersionCount", passed);
        info.addProperty("TodayCount", registeredToday);
        info.addProperty("height", messages + follows);
        info.addProperty("txs", messages);
        info.addProperty("users", following);
        return info;
    }

    static int circleId(JsonElement circle) {
        return circle.getAsJsonObject().get("circle_id").getAsInt();
    }

    public static boolean follows(JsonObject user, int circleId) {
        for (JsonElement id : user.getAsJsonArray("Follows")) {
            if (id.getAsInt() == circleId) {
                return true;
            }
        }
        return false;
    }

    private Reply changeFollows(Map<String, String> params, boolean follow) {
        JsonObject user = user(params.get("mobile"));
        if (user == null || params.get("circleIds") == null) {
            return Reply.json(400, error("参数错误"));
        }
        JsonArray ids = user.getAsJsonArray("Follows");
        for (String id : params.get("circleIds").split(",")) {
            int circleId = Integer.parseInt(id.trim());
            if (follow && !follows(user, circleId)) {
                ids.add(circleId);
            } else if (!follow) {
                for (int i = ids.size() - 1; i >= 0; i--) {
                    if (ids.get(i).getAsInt() == circleId) {
                        ids.remove(i);
                    }
                }
            }
        }
        JsonObject ok = new JsonObject();
        ok.addProperty("success", true);
        return Reply.json(200, ok);
    }

    /** What the app is told of a user: the profile, without the password, roles and follows. */
    static JsonObject publicInfo(JsonObject user) {
        JsonObject info = new JsonParser().parse(user.toString()).getAsJsonObject();
        info.remove("Password");
        info.remove("Roles");
        info.remove("Follows");
        return info;
    }

    static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("success", false);
        error.addProperty("error", message);
        return error;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            byte[] body = readAll(exchange.getRequestBody());
            Map<String, String> params = new HashMap<String, String>();
            parse(exchange.getRequestURI().getRawQuery(), params);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8), params);
            }
            String path = exchange.getRequestURI().getPath();
            Route route = routes.get(path);
            Reply reply;
            if (route == null && uploads.containsKey(path)) {
                reply = new Reply(200, "image/jpeg", uploads.get(path));
            } else if (route == null && path.startsWith("/files/") && !path.contains("..")
                    && Files.isRegularFile(Paths.get(FILES, path))) {
                reply = new Reply(200, "application/octet-stream", Files.readAllBytes(Paths.get(FILES, path)));
            } else {
                synchronized (this) {
                    reply = route == null ? Reply.json(404, error("not found")) : route.handle(params, body);
                }
            }
            exchange.getResponseHeaders().set("Content-Type", reply.type);
            exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        } finally {
            exchange.close();
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parse(String encoded, Map<String, String> into) throws IOException {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }
}
