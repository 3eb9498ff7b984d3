package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.BitSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.zip.GZIPInputStream;

/**
 * Local replacement for the app's backend (a stand-in: the real server is not here). Plain JDK HTTP server,
 * envelope {"success","errorCode","message","data"}, answers computed from the data files in stubs/server/data
 * and from its own state (users, tokens, codes, shelf, records, coins, unlocks, orders, feedback, logs,
 * the tracker's packs).
 * Run: java server.ReaderServer [port] (default 8765), or start(port) from a test.
 */
public class ReaderServer {
    public static final int DEFAULT_PORT = 8765;

    /** A request as the handlers see it: query and form parameters in one map, the user the token names. */
    public static class Req {
        public final Map<String, String> params = new HashMap<>();
        public byte[] body;
        public User user;

        public String get(String name) {
            return params.get(name);
        }

        public int getInt(String name, int def) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? def : Integer.parseInt(v);
        }
    }

    /** Thrown by a handler to answer success=false with a code and message. */
    public static class Fail extends RuntimeException {
        final int code;

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static class User {
        public String id, phone, token, nickname, gender = "UNKNOWN", avatar = "";
        public int credit;
        public final Map<Long, JSONObject> shelf = new LinkedHashMap<>();     // bookId -> customerBook
        public final Map<Long, BitSet> unlocked = new HashMap<>();            // bookId -> chapter serials bought
        public final Map<Long, Integer> videos = new HashMap<>();             // bookId -> reward adverts served, one free unlock each
        public final List<JSONObject> deals = new ArrayList<>();
        public final List<JSONObject> records = new ArrayList<>();
    }

    public final JSONArray books, categories, store, topics, plans, hotWords;
    public final JSONObject config;
    public final Map<String, User> usersByPhone = new HashMap<>();
    public final Map<String, User> usersByToken = new HashMap<>();
    public final Map<String, String> codes = new HashMap<>();
    public final Map<String, JSONObject> orders = new LinkedHashMap<>();
    public final List<JSONObject> feedback = new ArrayList<>();
    public final List<JSONObject> logs = new ArrayList<>();
    public final List<JSONObject> packs = new ArrayList<>();                  // the tracker's app_log packs
    public final Map<Integer, JSONObject> adverts = new HashMap<>();          // spaceId -> advert; none unless a test sets one
    /** The state of a caller that sends no token. */
    public final User guest = new User();
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;
    private long dealIds = 1;

    public ReaderServer(Path dataDir) throws IOException {
        books = JSON.parseArray(read(dataDir.resolve("books.json")));
        categories = JSON.parseArray(read(dataDir.resolve("categories.json")));
        store = JSON.parseArray(read(dataDir.resolve("store.json")));
        topics = JSON.parseArray(read(dataDir.resolve("topics.json")));
        plans = JSON.parseArray(read(dataDir.resolve("plans.json")));
        hotWords = JSON.parseArray(read(dataDir.resolve("hotwords.json")));
        config = JSON.parseObject(read(dataDir.resolve("config.json")));
        guest.id = "0";
        Routes.register(this);
    }

    private static String read(Path p) throws IOException {
        return new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
    }

    public void route(String path, Function<Req, Object> handler) {
        routes.put(path, handler);
    }

    public static ReaderServer start(int port) throws IOException {
        Path data = Paths.get("stubs/server/data");
        ReaderServer server = new ReaderServer(data);
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.http.createContext("/", server::handle);
        server.http.start();
        System.out.println("[server] listening on http://127.0.0.1:" + port);
        return server;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
    }

    private void handle(HttpExchange ex) throws IOException {
        JSONObject out = new JSONObject(true);
        String path = ex.getRequestURI().getPath();
        try {
            Req req = new Req();
            parseForm(ex.getRequestURI().getRawQuery(), req.params);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.contains("gzip")) {
                body = readAll(new GZIPInputStream(new java.io.ByteArrayInputStream(body)));
            } else if (type != null && type.contains("x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), req.params);
            }
            req.body = body;
            String token = req.get("authToken");
            req.user = token == null ? null : usersByToken.get(token);
            Function<Req, Object> handler = routes.get(path);
            if (handler == null) {
                throw new Fail(404, "no such api: " + path);
            }
            Object data;
            synchronized (this) {
                data = handler.apply(req);
            }
            if (data instanceof Html) {
                send(ex, ((Html) data).text.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
                return;
            }
            out.put("success", true);
            out.put("errorCode", 0);
            out.put("message", "");
            out.put("data", data);
        } catch (Fail f) {
            out.put("success", false);
            out.put("errorCode", f.code);
            out.put("message", f.getMessage());
        } catch (RuntimeException e) {
            out.put("success", false);
            out.put("errorCode", 500);
            out.put("message", String.valueOf(e));
        }
        System.out.println("[server] " + ex.getRequestMethod() + " " + path + " -> " + out.get("success"));
        send(ex, out.toJSONString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static void send(HttpExchange ex, byte[] bytes, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** A page answered as it is, not in the envelope. */
    public static class Html {
        final String text;

        public Html(String text) {
            this.text = text;
        }
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        in.transferTo(bos);
        return bos.toByteArray();
    }

    // ---- state helpers used by Routes ----

    /** The caller's state: the user the token names, else the guest. */
    public User who(Req req) {
        return req.user != null ? req.user : guest;
    }

    public User requireUser(Req req) {
        if (req.user == null) {
            throw new Fail(401, "请先登录");
        }
        return req.user;
    }

    public JSONObject book(long id) {
        for (int i = 0; i < books.size(); i++) {
            JSONObject b = books.getJSONObject(i);
            if (b.getLongValue("id") == id) {
                return b;
            }
        }
        throw new Fail(404, "no such book: " + id);
    }

    /** The book as the app's BookBean reads it: the data file's fields less the chapters and prices. */
    public JSONObject bookBean(JSONObject b) {
        JSONObject bean = new JSONObject(true);
        bean.putAll(b);
        bean.remove("chapters");
        bean.remove("freeChapters");
        bean.remove("chapterPrice");
        JSONArray chapters = b.getJSONArray("chapters");
        bean.put("chapterLength", chapters.size());
        bean.put("lastChapterTitle", chapters.getJSONObject(chapters.size() - 1).getString("title"));
        return bean;
    }

    public JSONArray bookBeans(List<Object> ids) {
        JSONArray list = new JSONArray();
        for (Object id : ids) {
            list.add(bookBean(book(((Number) id).longValue())));
        }
        return list;
    }

    /** Chapter serial i (0-based) is readable when it is free or the user bought it. */
    public BitSet unlockBits(User u, JSONObject b) {
        BitSet bits = new BitSet();
        bits.set(0, Math.min(b.getIntValue("freeChapters"), b.getJSONArray("chapters").size()));
        BitSet bought = u.unlocked.get(b.getLongValue("id"));
        if (bought != null) {
            bits.or(bought);
        }
        return bits;
    }

    public String encodeBits(BitSet bits) {
        return Base64.getEncoder().encodeToString(bits.toByteArray());
    }

    public String newCode(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(phone, code);
        // The code goes only to the console: no text message is sent, so a test reads it from
        // codes.
        System.out.println("[sms] verification code for " + phone + ": " + code);
        return code;
    }

    /** The caller's state for a book (CustomerBookBean), made on first use. */
    public JSONObject customerBook(User u, long bookId) {
        return u.shelf.computeIfAbsent(bookId, id -> {
            JSONObject cb = new JSONObject(true);
            cb.put("bookId", id);
            cb.put("onShelf", false);
            cb.put("onRecord", false);
            return cb;
        });
    }

    public User login(String phone, String code) {
        String expected = codes.get(phone);
        if (expected == null || !expected.equals(code)) {
            throw new Fail(1001, "验证码错误");
        }
        codes.remove(phone);
        User u = usersByPhone.get(phone);
        if (u == null) {
            u = new User();
            u.id = String.valueOf(usersByPhone.size() + 1);
            u.phone = phone;
            u.nickname = "用户" + phone.substring(Math.max(0, phone.length() - 4));
            usersByPhone.put(phone, u);
        }
        u.token = UUID.randomUUID().toString().replace("-", "");
        usersByToken.put(u.token, u);
        return u;
    }

    public JSONObject deal(User u, String type, int credit, int money, String description) {
        JSONObject d = new JSONObject(true);
        d.put("id", dealIds++);
        d.put("dealType", type);
        d.put("createTime", System.currentTimeMillis());
        d.put("description", description);
        d.put("credit", credit);
        d.put("money", money);
        d.put("yuan", String.format("%.2f", money / 100.0));
        d.put("status", "SUCCESS");
        u.deals.add(0, d);
        return d;
    }

    /** Marks a recharge order paid and credits its user. Only a test calls this: no payment happens here. */
    public synchronized void markPaid(String orderId) {
        JSONObject order = orders.get(orderId);
        if (order == null || order.getBooleanValue("paid")) {
            throw new IllegalStateException("no unpaid order " + orderId);
        }
        order.put("paid", true);
        User u = usersByToken.get(order.getString("token"));
        u.credit += order.getIntValue("credit");
        deal(u, "RECHARGE", order.getIntValue("credit"), order.getIntValue("money"), "充值");
    }
}
