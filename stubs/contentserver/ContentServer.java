/*
 * Stand-in for the app's content server: the config host (https://api.service.example:8886/data3/)
 * and the "bu" host that its initialize call names, and the VIP web page's fixed hosts. A small
 * local HTTP server on the JDK's own com.sun.net.httpserver that answers the app's calls from the
 * data file content.json beside this class, and serves every image URL that data names as a plain
 * placeholder PNG.
 *
 * Start it from the command line (see README) or in-process with ContentServer.start(port), port 0
 * for a free one. The config call is answered below /data3/ (baseUrl), every other call below
 * /bu/ (buUrl, the bu that the config call names). The app is pointed at it by the system property
 * "jalvovex.server" (see unnamed.Constants), which useForApp() sets to baseUrl.
 *
 * Each call is one handler in register(); a later call is one more handler there.
 */
package contentserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.imageio.ImageIO;

public final class ContentServer {
    public static final String PROPERTY = "jalvovex.server";
    public static final String BU_ROOT = "/bu/";

    /** One call: gets the request, returns a JSON tree, an object for Gson, a String or PNG bytes. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** A failed call: answered with this HTTP status and message. */
    public static final class HttpError extends RuntimeException {
        final int status;

        public HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public final String baseUrl;
    public final String buUrl;
    public final JsonObject data;
    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private final Map<String, Handler> handlers = new HashMap<>();
    /** accounts: the users by name, and uploaded avatars by their img/ path. */
    final Map<String, JsonObject> users = new HashMap<>();
    final Map<String, byte[]> headpics = new HashMap<>();
    final Map<String, String> clientIds = new HashMap<>();

    private ContentServer(int port) throws IOException {
        // Binds only the loopback address over plain HTTP, while the config host it imitates is
        // reached over HTTPS.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/data3/";
        buUrl = "http://127.0.0.1:" + http.getAddress().getPort() + BU_ROOT;
        try (InputStream in = ContentServer.class.getResourceAsStream("content.json")) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            data = JsonParser.parseString(text.replace("{base}", buUrl)).getAsJsonObject();
        }
        for (JsonObject user : list(data.getAsJsonArray("users"))) {
            users.put(user.get("username").getAsString(), user);
        }
        register();
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "content-server");
            t.setDaemon(true);
            return t;
        }));
    }

    public static ContentServer start(int port) throws IOException {
        ContentServer server = new ContentServer(port);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** Points the app's fixed base URL and its defaults at this server (read by unnamed.Constants). */
    public ContentServer useForApp() {
        System.setProperty(PROPERTY, baseUrl);
        return this;
    }

    public static void main(String[] args) throws IOException {
        ContentServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8886);
        System.out.println("Content server: config at " + server.baseUrl + ", bu " + server.buUrl
                + " (run the app with -D" + PROPERTY + "=" + server.baseUrl + ")");
    }

    private void register() {
        handlers.put("initialize.jsp", r -> {
            JsonObject init = data.getAsJsonObject("initialize").deepCopy();
            init.addProperty("bu", buUrl);
            init.addProperty("abu", buUrl);
            return init;
        });
        handlers.put("indexConfig.jsp", r -> data.get("index"));
        handlers.put("update.jsp", r -> {
            JsonObject latest = data.getAsJsonObject("update");
            JsonObject update = new JsonObject();
            boolean newer = r.longParam("versionCode", 0) < latest.get("versionCode").getAsLong();
            update.addProperty("visible", newer);
            update.addProperty("url", latest.get("url").getAsString());
            update.addProperty("forced", newer && latest.get("forced").getAsBoolean());
            return update;
        });
        // the update's file (its url below /bu/): placeholder bytes, as update.jsp names no size
        handlers.put(data.getAsJsonObject("update").get("url").getAsString().substring(buUrl.length()), r -> new byte[64 * 1024]);
        handlers.put("cover.jsp", r -> page(r, select(albums(), album -> {
            int type = r.intParam("type", -1);
            return (type < 0 || album.get("type").getAsInt() == type)
                    && (r.longParam("gid", 0) <= 0 || album.get("groupid").getAsLong() == r.longParam("gid", 0))
                    && (r.longParam("mid", 0) <= 0 || album.get("modelid").getAsLong() == r.longParam("mid", 0));
        }, r.param("order", "")), 30, COVER_FIELDS));
        handlers.put("groupList.jsp", r -> page(r, list(data.getAsJsonArray("groups")), 30));
        handlers.put("modelList.jsp", r -> {
            List<JsonObject> models = new ArrayList<>();
            for (JsonObject model : list(data.getAsJsonArray("models"))) {
                JsonObject copy = model.deepCopy();
                copy.addProperty("albumcount", select(albums(), a -> a.get("modelid").getAsLong() == model.get("id").getAsLong(), "").size());
                models.add(copy);
            }
            return page(r, models, 30);
        });
        handlers.put("mainFeed.jsp", r -> mainFeed());
        handlers.put("albumDetail.jsp", r -> {
            JsonObject album = album(r.longParam("id", 0)).deepCopy();
            album.add("model", model(album.get("modelid").getAsLong()));
            return withMedia(album, r.intParam("hd", 1));
        });
        handlers.put("img/", r -> headpics.containsKey(r.path) ? headpics.get(r.path) : png(r.path));
        // accounts: users live in memory (from the data file's "users"); VIP (ctev) is never granted here
        handlers.put("user/login.jsp", this::login);
        handlers.put("user/registe.jsp", this::register);
        handlers.put("user/resetPwd.jsp", this::resetPassword);
        handlers.put("user/userinfo.jsp", r -> reply(0, "", "user", user(decrypt(r.param("uc", "")))));
        handlers.put("user/updateUserinfo.jsp", this::updateUserInfo);
        handlers.put("user/bindincode.jsp", this::bindInviteCode);
        handlers.put("user/uploadHeadpic.jsp", this::uploadHeadpic);
        handlers.put("user/checkin.jsp", this::checkIn);
        // browse: the model page, the group page and search
        handlers.put("modelDetail.jsp", r -> byId(data.getAsJsonArray("models"), r.longParam("id", 0)));
        handlers.put("groupDetail.jsp", r -> byId(data.getAsJsonArray("groups"), r.longParam("id", 0)));
        handlers.put("hotKeyword.jsp", r -> hotKeywords());
        handlers.put("search.jsp", this::search);
        // social: comments, likes, favourite albums, followed models
        handlers.put("comment/commentList.jsp", this::commentList);
        handlers.put("comment/commentAdd.jsp", this::commentAdd);
        handlers.put("albumZan.jsp", r -> albumZan(r.longParam("id", 0)));
        handlers.put("user/favAlbum.jsp", r -> favourites(r, favAlbums, "aid", this::album, COVER_FIELDS));
        handlers.put("user/favModel.jsp", r -> favourites(r, favModels, "mid", this::model));
        // viewers: a series' detail, the photos of a picture album, the videos of an episode, the
        // server time for signed CDN addresses, and the GIF and video files
        handlers.put("albumDetailDrama.jsp", this::seriesDetail);
        handlers.put("detail.jsp", r -> photos(album(r.longParam("id", 0), 0), r.intParam("hd", 2)));
        handlers.put("albumDetailVideoUrl.jsp", r -> videoUrls(album(r.longParam("id", 0)), r.intParam("idx", 0)));
        handlers.put("time.jsp", r -> String.valueOf(System.currentTimeMillis()));
        handlers.put("media/", r -> media(r.path));
        // vip: packages and pay channels from the data file, orders kept unpaid, cards never activate
        handlers.put("vip/packages.jsp", this::vipPackages);
        handlers.put("vip/createOrder.jsp", this::vipCreateOrder);
        handlers.put("vip/cardActivate.jsp", this::vipCardActivate);
        // the VIP web page: the banner's {bu}vip/vip_app.html and the fixed VIP host's /m/vip_app.html
        handlers.put("vip/vip_app.html", r -> vipPage());
        handlers.put("vip_app.html", r -> vipPage());
        // push: kept client ids of installs, each with its user ("" for a guest)
        handlers.put("user/uploadClientId.jsp", r -> {
            clientIds.put(r.param("cid", ""), r.param("un", ""));
            return reply(0, "", null, null);
        });
    }

    static final String[] COVER_FIELDS = {"id", "albumname", "thumbpicurl", "pubdate", "description", "no", "type", "vip", "flag"};

    List<JsonObject> albums() {
        return list(data.getAsJsonArray("albums"));
    }

    JsonObject album(long id) {
        for (JsonObject album : albums()) {
            if (album.get("id").getAsLong() == id) {
                return album;
            }
        }
        throw new HttpError(404, "no album " + id);
    }

    static List<JsonObject> list(JsonArray array) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** The items that pass, newest first by the field named in order when the items have it. */
    static List<JsonObject> select(List<JsonObject> items, Predicate<JsonObject> keep, String order) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : items) {
            if (keep.test(item)) {
                out.add(item);
            }
        }
        if (!order.isEmpty() && !out.isEmpty() && out.get(0).has(order)) {
            Comparator<JsonObject> byField = out.get(0).get(order).getAsJsonPrimitive().isNumber()
                    ? Comparator.comparingDouble(o -> o.get(order).getAsDouble())
                    : Comparator.comparing(o -> o.get(order).getAsString());
            out.sort(byField.reversed());
        }
        return out;
    }

    /** Page p (from 1) of ps items; a page past the end is empty. With fields, only those are kept. */
    static JsonArray page(Request r, List<JsonObject> items, int defaultSize, String... fields) {
        int ps = r.intParam("ps", defaultSize);
        int p = r.intParam("p", 1);
        if (ps <= 0 || p <= 0) {
            throw new HttpError(400, "bad page " + p + "/" + ps);
        }
        JsonArray out = new JsonArray();
        for (int i = (p - 1) * ps; i < Math.min(items.size(), p * ps); i++) {
            out.add(fields.length == 0 ? items.get(i) : pick(items.get(i), fields));
        }
        return out;
    }

    static JsonObject pick(JsonObject from, String... fields) {
        JsonObject out = new JsonObject();
        for (String field : fields) {
            if (from.has(field)) {
                out.add(field, from.get(field));
            }
        }
        return out;
    }

    /** MainFeed: one MainItem per feed row, its SubItems made from the albums it lists. */
    JsonObject mainFeed() {
        JsonArray items = new JsonArray();
        String latest = "";
        for (JsonObject row : list(data.getAsJsonArray("feed"))) {
            JsonObject item = pick(row, "name", "type", "action");
            JsonArray subs = new JsonArray();
            for (JsonElement id : row.getAsJsonArray("albums")) {
                JsonObject album = album(id.getAsLong());
                JsonObject sub = pick(album, "id", "click", "zan", "vip", "flag");
                int type = album.get("type").getAsInt();
                sub.addProperty("title", album.get("albumname").getAsString());
                sub.addProperty("brief", album.get("description").getAsString());
                sub.addProperty("update", album.get("pubdate").getAsString());
                sub.addProperty("albumtype", type);
                sub.addProperty("type", type == 1 || type == 2 ? "video" : "album");
                sub.addProperty("action", "albumDetail.jsp?id=" + album.get("id").getAsLong());
                sub.addProperty("imgh_url", buUrl + "img/wide-" + album.get("id").getAsLong() + ".png");
                sub.addProperty("imgv_url", album.get("thumbpicurl").getAsString());
                subs.add(sub);
                latest = latest.compareTo(album.get("pubdate").getAsString()) > 0 ? latest : album.get("pubdate").getAsString();
            }
            item.addProperty("feedSize", subs.size());
            item.add("subItemList", subs);
            JsonArray keywords = new JsonArray();
            if (row.has("keywords")) {
                for (JsonElement word : row.getAsJsonArray("keywords")) {
                    JsonObject keyword = new JsonObject();
                    keyword.add("name", word);
                    keyword.addProperty("action", "search.jsp?keyword=" + word.getAsString());
                    keywords.add(keyword);
                }
            }
            item.add("subKeywordList", keywords);
            items.add(item);
        }
        JsonObject feed = new JsonObject();
        feed.addProperty("lastupdatetime", LocalDateTime.parse(latest.replace(' ', 'T')).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        feed.add("mainItems", items);
        return feed;
    }

    /** A placeholder: one solid circle on a light ground, its colour taken from the image's name. */
    static byte[] png(String name) throws IOException {
        int w = 160, h = 160;
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.65f, 0.8f);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < h; y++) {
                z.write(0);
                for (int x = 0; x < w; x++) {
                    int dx = x - w / 2, dy = y - h / 2;
                    int c = dx * dx + dy * dy <= 60 * 60 ? rgb : 0xEEEEEE;
                    z.write(new byte[] {(byte) (c >> 16), (byte) (c >> 8), (byte) c});
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream hd = new DataOutputStream(header);
        hd.writeInt(w);
        hd.writeInt(h);
        hd.write(new byte[] {8, 2, 0, 0, 0});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(body.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.write(t);
        d.write(body);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        d.writeInt((int) crc.getValue());
    }

    // accounts: request bodies are encrypted with the app's own CryptoUtils under the app's key

    /** StringUtils.sign as the app computes it: data null gives the request key, else data's signature. */
    static String sign(String data) {
        return unnamed.StringUtils.sign(new android.content.ContextWrapper(null) {
            @Override
            public String getPackageName() {
                return "com.jalvovex.app";
            }
        }, data);
    }

    static String decrypt(String text) throws Exception {
        try {
            return unnamed.CryptoUtils.decrypt(text.trim(), sign(null));
        } catch (java.security.GeneralSecurityException e) {
            throw new HttpError(400, "body does not decrypt");
        }
    }

    static JsonObject decryptBody(Request r) throws Exception {
        return JsonParser.parseString(decrypt(new String(r.body, StandardCharsets.UTF_8))).getAsJsonObject();
    }

    static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    static JsonObject reply(int code, String msg, String name, JsonElement value) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("msg", msg);
        if (value != null) {
            out.add(name, value);
        }
        return out;
    }

    JsonObject user(String username) {
        JsonObject user = users.get(username);
        if (user == null) {
            throw new HttpError(404, "no user " + username);
        }
        return user;
    }

    JsonObject byPhone(String phone) {
        for (JsonObject user : users.values()) {
            if (!phone.isEmpty() && phone.equals(str(user, "phone"))) {
                return user;
            }
        }
        return null;
    }

    /** Manual login by username or phone; auto login sends the stored password encrypted again. */
    JsonObject login(Request r) throws Exception {
        JsonObject q = decryptBody(r);
        JsonObject user = str(q, "username").isEmpty() ? byPhone(str(q, "userphone")) : users.get(str(q, "username"));
        if (user == null) {
            return reply(1, "No such user", null, null);
        }
        String password = "auto".equals(str(q, "login")) ? decrypt(str(q, "userpassword")) : str(q, "userpassword");
        if (!password.equals(str(user, "userpassword"))) {
            return reply(2, "Wrong username or password", null, null);
        }
        return reply(0, "", "user", user);
    }

    JsonObject register(Request r) throws Exception {
        JsonObject q = decryptBody(r);
        String name = str(q, "username");
        if (name.isEmpty() || users.containsKey(name) || str(q, "userpassword").isEmpty()) {
            return reply(1, name.isEmpty() || users.containsKey(name) ? "Username taken" : "No password", null, null);
        }
        JsonObject user = new JsonObject();
        user.addProperty("username", name);
        user.addProperty("userpassword", str(q, "userpassword"));
        user.addProperty("nickname", URLDecoder.decode(str(q, "nickname"), StandardCharsets.UTF_8));
        user.addProperty("phone", str(q, "userphone"));
        user.addProperty("sex", q.get("sex").getAsInt());
        user.addProperty("createtime", LocalDateTime.now().toString().substring(0, 16).replace('T', ' '));
        user.addProperty("myincode", "U" + Integer.toHexString(name.hashCode()).toUpperCase());
        user.addProperty("incode", "");
        users.put(name, user);
        return reply(0, "", "user", user);
    }

    JsonObject resetPassword(Request r) throws Exception {
        JsonObject q = decryptBody(r);
        JsonObject user = byPhone(str(q, "phone"));
        if (user == null || str(q, "newpwd").isEmpty() || !str(q, "newpwd").equals(str(q, "newpwd1"))) {
            return reply(1, user == null ? "No user with this phone" : "Passwords differ", null, null);
        }
        user.addProperty("userpassword", str(q, "newpwd"));
        return reply(0, "", null, null);
    }

    static final List<String> PROFILE_FIELDS = List.of("profession", "sex", "area", "nickname", "phone", "birthday", "signature");

    /** Each value comes URL-encoded by the app inside the form; csk signs value, username and type. */
    JsonObject updateUserInfo(Request r) throws Exception {
        String name = URLDecoder.decode(r.param("username", ""), StandardCharsets.UTF_8);
        String value = URLDecoder.decode(r.param("content", ""), StandardCharsets.UTF_8);
        String type = URLDecoder.decode(r.param("type", ""), StandardCharsets.UTF_8);
        JsonObject user = user(name);
        if (!sign(value + name + type).equals(r.headers.get("csk"))) {
            return reply(1, "Bad signature", null, null);
        }
        if ("unboundphone".equals(type)) {
            user.addProperty("phone", "");
        } else if ("sex".equals(type)) {
            user.addProperty("sex", Integer.parseInt(value));
        } else if (PROFILE_FIELDS.contains(type)) {
            user.addProperty(type, value);
        } else {
            return reply(1, "Unknown field " + type, null, null);
        }
        return reply(0, "", null, null);
    }

    /** Binds another user's invite code, once. */
    JsonObject bindInviteCode(Request r) throws Exception {
        JsonObject q = decryptBody(r);
        JsonObject user = user(str(q, "username"));
        String code = str(q, "incode");
        if (!str(user, "incode").isEmpty()) {
            return reply(1, "An invite code is already bound", null, null);
        }
        for (JsonObject other : users.values()) {
            if (other != user && code.equalsIgnoreCase(str(other, "myincode"))) {
                user.addProperty("incode", str(other, "myincode"));
                return reply(0, "Invite code bound", null, null);
            }
        }
        return reply(1, "Unknown invite code", null, null);
    }

    /** Keeps the uploaded picture and serves it under img/. */
    JsonObject uploadHeadpic(Request r) {
        JsonObject user = user(r.param("username", ""));
        if (r.body.length == 0) {
            return reply(1, "No picture", null, null);
        }
        String path = "img/headpic-" + str(user, "username") + "-" + (headpics.size() + 1) + ".jpg";
        headpics.put(path, r.body);
        user.addProperty("headpic", buUrl + path);
        JsonObject out = new JsonObject();
        out.addProperty("pathurl", buUrl + path);
        out.addProperty("msg", "Avatar updated");
        return out;
    }

    /** One check-in a day; the streak goes on from yesterday, else starts again at 1. */
    JsonObject checkIn(Request r) throws Exception {
        JsonObject user = user(str(decryptBody(r), "username"));
        java.time.LocalDate today = java.time.LocalDate.now();
        String last = str(user, "lastCheckIn");
        int total = user.has("currentTotal") ? user.get("currentTotal").getAsInt() : 0;
        int code = 2;
        if (!last.equals(today.toString())) {
            total = last.equals(today.minusDays(1).toString()) ? total + 1 : 1;
            user.addProperty("lastCheckIn", today.toString());
            user.addProperty("currentTotal", total);
            code = 0;
        }
        JsonObject info = new JsonObject();
        info.addProperty("lastCheckIn", today.toString());
        info.addProperty("currentTotal", total);
        return reply(code, code == 0 ? "Checked in" : "Already checked in today", "checkInInfo", info);
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            Request r = new Request(ex);
            Handler h = handlers.get(r.path.startsWith("img/") ? "img/" : r.path.startsWith("media/") ? "media/" : r.path);
            if (h == null) {
                throw new HttpError(404, "no call " + r.path);
            }
            Object result;
            synchronized (this) {
                result = h.handle(r);
            }
            if (result instanceof byte[]) {
                body = (byte[]) result;
                type = r.path.endsWith(".gif") ? "image/gif" : r.path.endsWith(".mp4") ? "video/mp4"
                        : r.path.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/png";
            } else if (result instanceof String) {
                body = ((String) result).getBytes(StandardCharsets.UTF_8);
                type = r.path.endsWith(".html") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8";
            } else {
                body = gson.toJson(result instanceof JsonElement ? (JsonElement) result : gson.toJsonTree(result)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (HttpError e) {
            status = e.status;
            body = e.getMessage().getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=utf-8";
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    // browse: the model page, the group page and search

    static JsonObject byId(JsonArray items, long id) {
        for (JsonObject item : list(items)) {
            if (item.get("id").getAsLong() == id) {
                return item;
            }
        }
        throw new HttpError(404, "no id " + id);
    }

    JsonArray hotKeywords() {
        JsonArray out = new JsonArray();
        for (JsonElement word : data.getAsJsonArray("hotKeywords")) {
            JsonObject keyword = new JsonObject();
            keyword.add("name", word);
            out.add(keyword);
        }
        return out;
    }

    /** Albums whose name holds the keyword (any case), filtered by type and sorted by order like cover.jsp. */
    JsonArray search(Request r) {
        // The app URL-encodes the keyword before the form encodes it again.
        String keyword = URLDecoder.decode(r.param("keyword", ""), StandardCharsets.UTF_8).trim().toLowerCase();
        if (keyword.isEmpty()) {
            throw new HttpError(400, "no keyword");
        }
        int type = r.intParam("type", -1);
        return page(r, select(albums(), album -> (type < 0 || album.get("type").getAsInt() == type)
                && album.get("albumname").getAsString().toLowerCase().contains(keyword), r.param("order", "")), 30, COVER_FIELDS);
    }

    /** One request: its path below the root (/data3/ or /bu/), and its query and form parameters. */
    public static final class Request {
        public final String path;
        public final String method;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public final byte[] body;

        Request(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            String full = ex.getRequestURI().getPath();
            path = full.substring(Math.max(full.indexOf('/', 1) + 1, 1));
            parse(ex.getRequestURI().getRawQuery());
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            body = ex.getRequestBody().readAllBytes();
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8));
            }
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
        }

        private void parse(String query) {
            if (query == null) {
                return;
            }
            for (String part : query.split("&")) {
                int eq = part.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }

        public String param(String name, String otherwise) {
            String v = params.get(name);
            return v == null ? otherwise : v;
        }

        public long longParam(String name, long otherwise) {
            String v = params.get(name);
            if (v == null || v.isEmpty()) {
                return otherwise;
            }
            try {
                return Long.parseLong(v.trim());
            } catch (NumberFormatException e) {
                throw new HttpError(400, "bad " + name + ": " + v);
            }
        }

        public int intParam(String name, int otherwise) {
            return (int) longParam(name, otherwise);
        }
    }

    // social: comments, likes, favourite albums, followed models

    /** Comments with at least this many likes are also listed as hot, at most HOT_ROWS of them. */
    static final int HOT_LIKES = 5, HOT_ROWS = 3, INLINE_REPLIES = 2;
    /** Per user name: favourite album ids and followed model ids, newest first. */
    final Map<String, List<Long>> favAlbums = new HashMap<>(), favModels = new HashMap<>();

    List<JsonObject> comments(Predicate<JsonObject> keep) {
        List<JsonObject> out = select(list(data.getAsJsonArray("comments")), keep, "");
        out.sort(Comparator.comparing((JsonObject c) -> c.get("createtime").getAsString())
                .thenComparingLong(c -> c.get("id").getAsLong()).reversed());
        return out;
    }

    List<JsonObject> replies(long parentid) {
        return comments(c -> c.get("parentid").getAsLong() == parentid);
    }

    /** CommentPage: rows comments from start, each top-level one with its newest replies inline. */
    JsonObject commentPage(List<JsonObject> items, int start, int rows) {
        JsonArray data = new JsonArray();
        for (int i = Math.max(start, 0); i < Math.min(items.size(), start + rows); i++) {
            JsonObject comment = items.get(i).deepCopy();
            if (comment.get("parentid").getAsLong() == 0) {
                comment.add("childdata", commentPage(replies(comment.get("id").getAsLong()), 0, INLINE_REPLIES));
            }
            data.add(comment);
        }
        JsonObject page = new JsonObject();
        page.addProperty("totalCount", items.size());
        page.add("data", data);
        return page;
    }

    /** findChild: a page of one comment's replies; findParent: hot and newest top-level comments. */
    Object commentList(Request r) {
        if ("findChild".equals(r.param("action", ""))) {
            return commentPage(replies(r.longParam("parentid", 0)), r.intParam("start", 0), r.intParam("rows", 5));
        }
        long oid = r.longParam("oid", 0);
        int otype = r.intParam("otype", 0);
        List<JsonObject> parents = comments(c -> c.get("parentid").getAsLong() == 0
                && c.get("oid").getAsLong() == oid && c.get("otype").getAsInt() == otype);
        JsonObject out = new JsonObject();
        out.add("hotCheckin", commentPage(select(parents, c -> c.get("useful").getAsInt() >= HOT_LIKES, "useful"), 0, HOT_ROWS));
        out.add("newCheckin", commentPage(parents, r.intParam("start", 0), r.intParam("rows", 20)));
        return out;
    }

    /** The app URL-encodes username and content itself before the form encodes them again. */
    Object commentAdd(Request r) {
        String username = URLDecoder.decode(r.param("username", ""), StandardCharsets.UTF_8).trim();
        String content = URLDecoder.decode(r.param("content", ""), StandardCharsets.UTF_8).trim();
        long oid = r.longParam("oid", 0);
        if (username.isEmpty() || content.isEmpty() || oid <= 0) {
            return result(-1, username.isEmpty() ? "not logged in" : "empty comment");
        }
        album(oid);
        JsonObject comment = new JsonObject();
        long id = 0;
        for (JsonObject c : list(data.getAsJsonArray("comments"))) {
            id = Math.max(id, c.get("id").getAsLong());
        }
        comment.addProperty("id", id + 1);
        comment.addProperty("oid", oid);
        comment.addProperty("otype", r.intParam("otype", 0));
        comment.addProperty("parentid", r.longParam("parentid", 0));
        long toid = r.longParam("toid", 0);
        if (toid > 0) {
            for (JsonObject c : comments(c -> c.get("id").getAsLong() == toid)) {
                comment.addProperty("toid", toid);
                comment.addProperty("tousername", c.get("username").getAsString());
                comment.add("tonickname", c.get("nickname"));
            }
        }
        JsonObject who = users.containsKey(username) ? users.get(username) : new JsonObject();
        comment.addProperty("username", username);
        comment.addProperty("nickname", who.has("nickname") ? who.get("nickname").getAsString() : username);
        if (who.has("headpic")) {
            comment.add("headpic", who.get("headpic"));
        }
        comment.addProperty("content", content);
        comment.addProperty("createtime", LocalDateTime.now().withNano(0).toString().replace('T', ' ').substring(0, 16));
        comment.addProperty("useful", 0);
        comment.addProperty("userexplevel", who.has("level") ? who.get("level").getAsInt() : 0);
        comment.addProperty("userviplevel", 0);
        data.getAsJsonArray("comments").add(comment);
        return result(0, "");
    }

    Object albumZan(long id) {
        JsonObject album = album(id);
        album.addProperty("zan", album.get("zan").getAsLong() + 1);
        return result(0, "");
    }

    JsonObject model(long id) {
        return byId(data.getAsJsonArray("models"), id);
    }

    /** add / del one id (named by idParam) for the user un, or list the user's items, paged by p / ps. */
    Object favourites(Request r, Map<String, List<Long>> store, String idParam, java.util.function.LongFunction<JsonObject> item, String... fields) {
        String un = r.param("un", "").trim();
        if (un.isEmpty()) {
            return result(-1, "not logged in");
        }
        List<Long> ids = store.computeIfAbsent(un, k -> new ArrayList<>());
        String action = r.param("action", "");
        if (action.equals("list")) {
            List<JsonObject> items = new ArrayList<>();
            for (long id : ids) {
                items.add(item.apply(id));
            }
            return page(r, items, 30, fields);
        }
        long id = r.longParam(idParam, 0);
        item.apply(id);
        if (action.equals("add")) {
            if (ids.contains(id)) {
                return result(1, "");
            }
            ids.add(0, id);
            return result(0, "");
        }
        if (action.equals("del")) {
            return result(ids.remove(Long.valueOf(id)) ? 0 : 1, "");
        }
        throw new HttpError(400, "bad action " + action);
    }

    static JsonObject result(int code, String msg) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("msg", msg);
        return out;
    }

    // viewers

    /** An album that must be of the given type (0 picture, 2 series): another album answers 404. */
    JsonObject album(long id, int type) {
        JsonObject album = album(id);
        if (album.get("type").getAsInt() != type) {
            throw new HttpError(404, "album " + id + " is not of type " + type);
        }
        return album;
    }

    /** albumDetailDrama.jsp: the answer of albumDetail.jsp, for a series only. */
    Object seriesDetail(Request r) throws Exception {
        album(r.longParam("id", 0), 2);
        return handlers.get("albumDetail.jsp").handle(r);
    }

    /** The album with what its page views: photos at hd, videos, episodes or GIFs, by its type. */
    JsonObject withMedia(JsonObject album, int hd) {
        JsonObject out = album.deepCopy();
        long id = album.get("id").getAsLong();
        int count = album.get("fileCount").getAsInt();
        switch (album.get("type").getAsInt()) {
            case 0:
                JsonObject map = new JsonObject();
                map.add(String.valueOf(hd), photos(album, hd));
                out.add("photoListMap", map);
                break;
            case 1:
                out.add("videoList", videos(album, 0));
                break;
            case 2:
                JsonArray items = new JsonArray();
                for (int i = 1; i <= count; i++) {
                    JsonObject item = new JsonObject();
                    item.addProperty("itemIdx", i);
                    item.addProperty("itemName", "Episode " + i);
                    items.add(item);
                }
                out.add("itemList", items);
                break;
            case 3:
                JsonArray gifs = new JsonArray();
                for (int i = 0; i < count; i++) {
                    JsonObject gif = new JsonObject();
                    gif.addProperty("id", id * 100 + i);
                    gif.addProperty("albumid", id);
                    gif.addProperty("idx", i);
                    gif.addProperty("videoUrl", buUrl + "media/gif-" + id + "-" + i + ".gif");
                    gifs.add(gif);
                }
                out.add("gifList", gifs);
                break;
        }
        return out;
    }

    /** The fileCount photos of a picture album at quality hd, each its own placeholder image. */
    JsonArray photos(JsonObject album, int hd) {
        JsonArray photos = new JsonArray();
        long id = album.get("id").getAsLong();
        for (int i = 0; i < album.get("fileCount").getAsInt(); i++) {
            JsonObject photo = new JsonObject();
            photo.addProperty("idx", i);
            photo.addProperty("filedirectory", String.valueOf(id));
            photo.addProperty("filename", i + ".png");
            photo.addProperty("thumbpicurl", buUrl + "img/photo-" + id + "-" + hd + "-" + i + ".png");
            photos.add(photo);
        }
        return photos;
    }

    /** One video per quality of the data's videoDefs, of episode idx (0 for a video album). */
    JsonArray videos(JsonObject album, int idx) {
        JsonArray videos = new JsonArray();
        long id = album.get("id").getAsLong();
        for (JsonObject def : list(data.getAsJsonArray("videoDefs"))) {
            JsonObject video = pick(def, "vd", "vdDesc");
            int vd = def.get("vd").getAsInt();
            String name = id + (idx > 0 ? "-" + idx : "") + "-" + vd + ".mp4";
            video.addProperty("id", id * 1000 + idx * 10 + vd);
            video.addProperty("worktype", 0);
            video.addProperty("portrait", 0);
            video.addProperty("filedirectory", String.valueOf(id));
            video.addProperty("filename", name);
            video.addProperty("fileType", "mp4");
            video.addProperty("videoUrl", buUrl + "media/video-" + name);
            videos.add(video);
        }
        return videos;
    }

    /** albumDetailVideoUrl.jsp: the videos of episode idx (1 to fileCount) of a series. */
    JsonObject videoUrls(JsonObject album, int idx) {
        boolean episode = album.get("type").getAsInt() == 2 && idx >= 1 && idx <= album.get("fileCount").getAsInt();
        JsonObject out = new JsonObject();
        out.addProperty("code", episode ? 0 : 1);
        out.addProperty("msg", episode ? "" : "no episode " + idx);
        out.add("videoList", episode ? videos(album, idx) : new JsonArray());
        return out;
    }

    /**
     * media/*.gif: a GIF of one solid square, its colour taken from the name; media/*.mp4: an MP4
     * that holds only its file-type box (no frames).
     */
    static byte[] media(String path) throws IOException {
        if (path.endsWith(".gif")) {
            int rgb = Color.HSBtoRGB((path.hashCode() & 0xffff) / 65536f, 0.65f, 0.8f);
            BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 96; y++) {
                for (int x = 0; x < 96; x++) {
                    image.setRGB(x, y, x >= 24 && x < 72 && y >= 24 && y < 72 ? rgb : 0xEEEEEE);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "gif", out);
            return out.toByteArray();
        }
        if (path.endsWith(".mp4")) {
            return ByteBuffer.allocate(24).putInt(24).put("ftypisom".getBytes(StandardCharsets.US_ASCII))
                    .putInt(0x200).put("isommp41".getBytes(StandardCharsets.US_ASCII)).array();
        }
        throw new HttpError(404, "no file " + path);
    }

    // vip: no order is ever paid and no call grants VIP (only a test may set a user's VIP)

    /** The orders created, in order; each stays unpaid. */
    final List<JsonObject> orders = new ArrayList<>();

    JsonObject vipPackages(Request r) throws Exception {
        user(str(decryptBody(r), "username"));
        JsonObject out = reply(0, "", "banner", data.getAsJsonObject("vip").get("banner"));
        out.add("prices", data.getAsJsonObject("vip").get("prices"));
        out.add("channels", data.getAsJsonObject("vip").get("channels"));
        return out;
    }

    /** The VIP web page: a plain HTML list of the data file's packages (name, description, price). */
    String vipPage() {
        StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>VIP</title></head><body><h1>VIP</h1><ul>");
        for (JsonObject p : list(data.getAsJsonObject("vip").getAsJsonArray("prices"))) {
            page.append("<li>").append(str(p, "servicename")).append(" (").append(str(p, "description")).append("): ")
                    .append(String.format(java.util.Locale.US, "¥%.2f", p.get("serviceprice").getAsInt() / 100.0)).append("</li>");
        }
        return page.append("</ul></body></html>").toString();
    }

    /** A new unpaid order for the package and channel; an Alipay order carries its order string. */
    JsonObject vipCreateOrder(Request r) throws Exception {
        JsonObject q = decryptBody(r);
        JsonObject user = user(str(q, "username"));
        String channel = str(q, "channelcode");
        JsonObject price = null;
        for (JsonObject p : list(data.getAsJsonObject("vip").getAsJsonArray("prices"))) {
            price = str(p, "id").equals(str(q, "serviceid")) ? p : price;
        }
        boolean known = false;
        for (JsonObject c : list(data.getAsJsonObject("vip").getAsJsonArray("channels"))) {
            known |= str(c, "channelcode").equals(channel);
        }
        if (price == null || !known) {
            return reply(1, price == null ? "No such package" : "No such pay channel", null, null);
        }
        JsonObject order = new JsonObject();
        order.addProperty("orderNo", "VIP" + (orders.size() + 1));
        order.addProperty("username", str(user, "username"));
        order.addProperty("serviceid", price.get("id").getAsLong());
        order.addProperty("channelcode", channel);
        order.addProperty("status", "unpaid");
        orders.add(order);
        JsonObject out = reply(0, "", "orderNo", order.get("orderNo"));
        if ("ALI".equals(channel)) {
            // This order string has only three fields and no signature, unlike an Alipay app-pay
            // order string, which also carries the app id and a signature.
            out.addProperty("aliPayOrderString", "out_trade_no=" + str(order, "orderNo") + "&total_amount="
                    + String.format(java.util.Locale.US, "%.2f", price.get("serviceprice").getAsInt() / 100.0)
                    + "&subject=" + URLEncoder.encode(str(price, "servicename"), StandardCharsets.UTF_8));
        }
        return out;
    }

    /** Card activation always refuses: there are no cards that activate. */
    JsonObject vipCardActivate(Request r) throws Exception {
        user(str(decryptBody(r), "username"));
        return reply(1, "Card number or password is wrong", null, null);
    }
}
