package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

import server.ReaderServer.Fail;
import server.ReaderServer.User;

/** The endpoints of the local replacement server (a stand-in for the app's backend). */
final class Routes {
    private Routes() {
    }

    static void register(ReaderServer s) {
        // ---- books and chapters ----
        s.route("/api/open/chapter/list", r -> {
            JSONObject b = s.book(Long.parseLong(r.get("bookId")));
            JSONArray items = new JSONArray();
            JSONArray chapters = b.getJSONArray("chapters");
            for (int i = 0; i < chapters.size(); i++) {
                JSONObject c = new JSONObject(true);
                c.put("id", chapterId(b, i));
                c.put("bookId", b.getLongValue("id"));
                c.put("title", chapters.getJSONObject(i).getString("title"));
                c.put("serial", i);
                items.add(c);
            }
            return itemList(items);
        });
        s.route("/api/open/customer-book-unlock", r -> {
            JSONObject b = s.book(Long.parseLong(r.get("bookId")));
            BitSet bits = s.unlockBits(s.who(r), b);
            JSONObject good = new JSONObject(true);
            good.put("unlock", s.encodeBits(bits));
            good.put("unlockSize", bits.cardinality());
            return good;
        });
        s.route("/api/open/chapter/content", r -> {
            JSONObject b = s.book(Long.parseLong(r.get("bookId")));
            int serial = serial(b, Long.parseLong(r.get("chapterId")));
            if (!s.unlockBits(s.who(r), b).get(serial)) {
                throw new Fail(403, "chapter is locked");
            }
            return b.getJSONArray("chapters").getJSONObject(serial).getString("text");
        });
        s.route("/api/open/chapter/unlock-info", r -> {
            JSONObject b = s.book(Long.parseLong(r.get("bookId")));
            long chapterId = Long.parseLong(r.get("chapterId"));
            serial(b, chapterId);
            JSONObject info = new JSONObject(true);
            info.put("chapterId", chapterId);
            info.put("unlockCredit", b.getIntValue("chapterPrice"));
            info.put("credit", s.who(r).credit);
            return info;
        });
        s.route("/api/open/chapter/unlock", r -> {
            User u = s.requireUser(r);
            JSONObject b = s.book(Long.parseLong(r.get("bookId")));
            int serial = serial(b, Long.parseLong(r.get("chapterId")));
            if (s.unlockBits(u, b).get(serial)) {
                return true;
            }
            int price = b.getIntValue("chapterPrice");
            // the ad network is not here: a reward advert served to this user for this book stands for the watched video
            if (u.videos.getOrDefault(b.getLongValue("id"), 0) > 0) {
                u.videos.merge(b.getLongValue("id"), -1, Integer::sum);
                u.unlocked.computeIfAbsent(b.getLongValue("id"), k -> new BitSet()).set(serial);
                return true;
            }
            if (u.credit < price) {
                throw new Fail(2001, "书币不足");
            }
            u.credit -= price;
            u.unlocked.computeIfAbsent(b.getLongValue("id"), k -> new BitSet()).set(serial);
            s.deal(u, "SPEND", price, 0, b.getString("name") + " " + b.getJSONArray("chapters").getJSONObject(serial).getString("title"));
            return true;
        });
        s.route("/api/open/customer-book/list-shelf", r -> {
            User u = s.who(r);
            JSONArray items = new JSONArray();
            for (JSONObject cb : u.shelf.values()) {
                if (cb.getBooleanValue("onShelf")) {
                    items.add(pack(s, cb));
                }
            }
            return itemList(items);
        });
        s.route("/api/open/customer-book/remove-record-history", r -> {
            User u = s.who(r);
            for (JSONObject cb : u.shelf.values()) {
                cb.put("onRecord", false);
            }
            return true;
        });
        s.route("/api/open/customer-book/remove-shelf", r -> {
            User u = s.who(r);
            for (String id : r.get("bookIds").split(",")) {
                JSONObject cb = u.shelf.get(Long.parseLong(id.trim()));
                if (cb != null) {
                    cb.put("onShelf", false);
                }
            }
            return true;
        });
        s.route("/api/open/recommend/hot-book", r -> topic(s, s.topics.getJSONObject(0), 0, r.getInt("size", 8)));
        s.route("/api/open/topic", r -> {
            int id = r.getInt("topicId", 0);
            for (int i = 0; i < s.topics.size(); i++) {
                if (s.topics.getJSONObject(i).getIntValue("id") == id) {
                    return topic(s, s.topics.getJSONObject(i), r.getInt("page", 0), r.getInt("size", 20));
                }
            }
            throw new Fail(404, "no such topic: " + id);
        });
        s.route("/api/open/category/tree", r -> {
            JSONObject root = new JSONObject(true);
            root.put("id", 0);
            root.put("name", "");
            root.put("childList", s.categories);
            return root;
        });

        // ---- feedback ----
        s.route("/api/open/feedback", r -> {
            String content = r.get("content");
            if (content == null || content.trim().isEmpty()) {
                throw new Fail(400, "content is empty");
            }
            JSONObject f = new JSONObject(true);
            f.put("content", content);
            f.put("contact", r.get("contact"));
            f.put("user", s.who(r).id);
            s.feedback.add(f);
            return true;
        });

        // ---- account ----
        s.route("/api/open/code/send-code", r -> {
            String phone = r.get("phoneNumber");
            if (phone == null || !phone.matches("1\\d{10}")) {
                throw new Fail(400, "手机号格式错误");
            }
            s.newCode(phone);
            return true;
        });
        s.route("/api/open/user/logout", r -> {
            String token = r.get("authToken");
            if (token != null) {
                s.usersByToken.remove(token);
            }
            return true;
        });
        s.route("/api/open/user-info/set-info", r -> {
            User u = s.requireUser(r);
            if (r.get("nickname") != null) {
                u.nickname = r.get("nickname");
            }
            if (r.get("gender") != null) {
                u.gender = r.get("gender");
            }
            if (r.get("avatar") != null) {
                u.avatar = r.get("avatar");
            }
            return true;
        });

        // ---- coins and recharge ----
        s.route("/api/open/credit", r -> {
            JSONObject coin = new JSONObject(true);
            coin.put("credit", s.requireUser(r).credit);
            return coin;
        });
        s.route("/api/open/credit/recharge-plan-list", r -> {
            JSONArray list = new JSONArray();
            for (int i = 0; i < s.plans.size(); i++) {
                JSONObject p = (JSONObject) s.plans.getJSONObject(i).clone();
                p.put("yuan", String.format("%.2f", p.getIntValue("money") / 100.0));
                list.add(p);
            }
            return list;
        });
        s.route("/api/open/credit/recharge", r -> {
            User u = s.requireUser(r);
            JSONObject plan = null;
            for (int i = 0; i < s.plans.size(); i++) {
                if (s.plans.getJSONObject(i).getString("planId").equals(r.get("planId"))) {
                    plan = s.plans.getJSONObject(i);
                }
            }
            if (plan == null) {
                throw new Fail(404, "no such plan");
            }
            JSONObject order = new JSONObject(true);
            String orderId = "O" + (s.orders.size() + 1);
            order.put("orderId", orderId);
            order.put("token", u.token);
            order.put("credit", plan.getIntValue("credit") + plan.getIntValue("bonus"));
            order.put("money", plan.getIntValue("money"));
            order.put("payType", r.get("pay_type"));
            order.put("paid", false);
            s.orders.put(orderId, order);
            JSONObject result = new JSONObject(true);
            result.put("orderId", orderId);
            result.put("paid", false);
            result.put("payInfo", "orderId=" + orderId + "&payType=" + r.get("pay_type"));
            return result;
        });
        s.route("/api/open/credit/list-deal-order", r -> {
            User u = s.requireUser(r);
            String type = r.get("dealType");
            String last = r.get("lastDealOrder");
            int size = r.getInt("size", 50);
            JSONArray list = new JSONArray();
            boolean started = last == null || last.isEmpty();
            for (JSONObject d : u.deals) {
                if (!started) {
                    started = d.getString("id").equals(last);
                    continue;
                }
                if ((type == null || type.equals(d.getString("dealType"))) && list.size() < size) {
                    list.add(d);
                }
            }
            return list;
        });

        // ---- book store, search, categories (paths chosen with the API client: stubs/server/*ENDPOINTS.md) ----
        s.route("/api/open/book-store/module-list", r -> {
            JSONArray modules = new JSONArray();
            for (int i = 0; i < s.store.size(); i++) {
                JSONObject m = (JSONObject) s.store.getJSONObject(i).clone();
                JSONArray ids = m.getJSONArray("bookIds");
                m.remove("bookIds");
                m.put("bookList", ids == null ? new JSONArray() : s.bookBeans(ids));
                if ("SEARCH".equals(m.getString("type"))) {
                    m.put("itemList", s.hotWords);
                } else if (m.get("itemList") == null) {
                    m.put("itemList", new JSONArray());
                }
                modules.add(m);
            }
            return modules;
        });
        s.route("/api/open/book-store/feed", r -> {
            int page = r.getInt("page", 0), size = r.getInt("size", 20);
            JSONArray feed = new JSONArray();
            for (int i = page * size; i < s.books.size() && i < (page + 1) * size; i++) {
                JSONObject b = s.bookBean(s.books.getJSONObject(i));
                JSONObject item = new JSONObject(true);
                item.put("book", b);
                item.put("description", b.getString("intro"));
                item.put("imageList", new JSONArray());
                feed.add(item);
            }
            return feed;
        });
        s.route("/api/open/book/detail", r -> {
            JSONObject b = s.book(Long.parseLong(r.get("bookId")));
            JSONObject detail = new JSONObject(true);
            detail.put("book", s.bookBean(b));
            detail.put("customerBook", r.user == null ? null : r.user.shelf.get(b.getLongValue("id")));
            return detail;
        });
        s.route("/api/open/recommend/you-like", r -> {
            User u = s.who(r);
            List<Object> ids = new ArrayList<>();
            for (int i = 0; i < s.books.size() && ids.size() < r.getInt("size", 8); i++) {
                long id = s.books.getJSONObject(i).getLongValue("id");
                JSONObject cb = u.shelf.get(id);
                if (cb == null || !cb.getBooleanValue("onShelf")) {
                    ids.add(id);
                }
            }
            JSONObject m = new JSONObject(true);
            m.put("topicName", "猜你喜欢");
            m.put("bookList", s.bookBeans(ids));
            return m;
        });
        s.route("/api/open/customer-book/add-shelf", r -> {
            long id = Long.parseLong(r.get("bookId"));
            s.book(id);
            JSONObject cb = s.customerBook(s.who(r), id);
            cb.put("onShelf", true);
            cb.put("shelfUpdateTime", System.currentTimeMillis());
            cb.put("addShelfSource", "SELF");
            return true;
        });
        s.route("/api/open/customer-book/sync-record", r -> {
            User u = s.who(r);
            JSONArray records = JSON.parseArray(r.get("records"));
            for (int i = 0; i < records.size(); i++) {
                JSONObject rec = records.getJSONObject(i);
                JSONObject cb = s.customerBook(u, rec.getLongValue("bookId"));
                boolean add = "ADD_SHELF".equals(rec.getString("type"));
                cb.put("onShelf", add);
                if (add) {
                    cb.put("shelfUpdateTime", rec.getLongValue("clientUpdateTime"));
                }
                for (String k : new String[]{"curChapterId", "curChapterOffset", "curChapterSerial"}) {
                    if (rec.containsKey(k)) {
                        cb.put(k, rec.get(k));
                    }
                }
                u.records.add(rec);
            }
            return true;
        });
        s.route("/api/open/category/book-list", r -> {
            long category = Long.parseLong(r.get("categoryId"));
            int page = r.getInt("page", 0), size = r.getInt("size", 20);
            List<Object> ids = new ArrayList<>();
            for (int i = 0; i < s.books.size(); i++) {
                if (s.books.getJSONObject(i).getLongValue("bookCategoryId") == category) {
                    ids.add(s.books.getJSONObject(i).getLongValue("id"));
                }
            }
            return s.bookBeans(ids.subList(Math.min(ids.size(), page * size), Math.min(ids.size(), (page + 1) * size)));
        });
        s.route("/api/open/search/hot-word", r -> s.hotWords);
        s.route("/api/open/search", r -> {
            User u = s.who(r);
            JSONArray items = new JSONArray();
            for (JSONObject b : match(s, r.get("keyword"))) {
                JSONObject item = new JSONObject(true);
                item.put("book", s.bookBean(b));
                item.put("customerBook", u.shelf.get(b.getLongValue("id")));
                items.add(item);
            }
            JSONObject pack = new JSONObject(true);
            pack.put("itemList", items);
            pack.put("redirectBaidu", items.isEmpty());
            return pack;
        });
        s.route("/web/search", r -> {
            StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>搜索</title></head><body>");
            for (JSONObject b : match(s, r.get("word") == null ? "" : r.get("word").replaceAll("小说$", ""))) {
                html.append("<div><h3>").append(b.getString("name")).append("</h3><p>").append(b.getString("author"))
                        .append("</p><p>").append(b.getString("intro")).append("</p></div>");
            }
            return new ReaderServer.Html(html.append("</body></html>").toString());
        });
        s.route("/api/open/config", r -> s.config);
        s.route("/api/open/advert/space", r -> {
            JSONObject space = new JSONObject(true);
            JSONArray list = new JSONArray();
            JSONObject advert = s.adverts.get(r.getInt("spaceId", 0));
            if (advert != null) {
                list.add(advert);
                if (r.user != null && r.get("bookId") != null && "PROXY_ENCOURAGE_VIDEO".equals(advert.getString("type"))) {
                    r.user.videos.merge(Long.parseLong(r.get("bookId")), 1, Integer::sum);
                }
            }
            space.put("list", list);
            return space;
        });
        s.route("/api/open/location/ip-city", r -> new JSONObject());

        // ---- login ----
        s.route("/api/open/user/phone-login", r -> user(s.login(r.get("phoneNumber"), r.get("code"))));
        s.route("/api/open/user/wx-login", r -> {
            throw new Fail(403, "微信登录不可用");
        });

        // ---- stats ----
        s.route("/api/open/log/upload", r -> {
            JSONArray events = JSON.parseArray(new String(r.body, StandardCharsets.UTF_8));
            for (int i = 0; i < events.size(); i++) {
                s.logs.add(events.getJSONObject(i));
            }
            return true;
        });
        // The tracker's packs (app/cache EventBatchSender): a JSON array per request, answered as it
        // is (not in the envelope) with the app's aid; "success" only if every pack is the app's.
        s.route("/service/2/app_log/", r -> {
            String aid = r.get("aid");
            JSONArray packs = JSON.parseArray(new String(r.body, StandardCharsets.UTF_8));
            int bad = 0;
            for (int i = 0; i < packs.size(); i++) {
                JSONObject pack = packs.getJSONObject(i);
                JSONObject header = pack.getJSONObject("header");
                if (header == null || !String.valueOf(aid).equals(header.getString("aid")) || !pack.containsKey("local_time")) {
                    bad++;
                } else {
                    s.packs.add(pack);
                }
            }
            JSONObject reply = new JSONObject(true);
            reply.put("aid", aid);
            reply.put("message", bad == 0 ? "success" : bad + " of " + packs.size() + " packs refused");
            reply.put("code", bad == 0 ? 200 : 400);
            return new ReaderServer.Html(reply.toJSONString());
        });
    }

    /** Books whose name, author or intro contains the word, at most 20. */
    static List<JSONObject> match(ReaderServer s, String word) {
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < s.books.size() && found.size() < 20; i++) {
            JSONObject b = s.books.getJSONObject(i);
            if (word != null && !word.trim().isEmpty() && (b.getString("name").contains(word.trim())
                    || b.getString("author").contains(word.trim()) || b.getString("intro").contains(word.trim()))) {
                found.add(b);
            }
        }
        return found;
    }

    static JSONObject user(User u) {
        JSONObject user = new JSONObject(true);
        user.put("authToken", u.token);
        user.put("shiwenUserId", u.id);
        user.put("nickname", u.nickname);
        user.put("avatar", u.avatar);
        user.put("gender", u.gender);
        user.put("mobilePhone", u.phone);
        return user;
    }

    static long chapterId(JSONObject book, int serial) {
        return book.getLongValue("id") * 1000 + serial + 1;
    }

    /** The serial of a chapter id of this book; an id of another book or out of range is refused. */
    static int serial(JSONObject book, long chapterId) {
        long serial = chapterId - book.getLongValue("id") * 1000 - 1;
        if (serial < 0 || serial >= book.getJSONArray("chapters").size()) {
            throw new Fail(404, "no such chapter: " + chapterId);
        }
        return (int) serial;
    }

    static JSONObject itemList(JSONArray items) {
        JSONObject data = new JSONObject(true);
        data.put("itemList", items);
        return data;
    }

    /** {book, customerBook}: a shelf or record entry. */
    static JSONObject pack(ReaderServer s, JSONObject customerBook) {
        JSONObject p = new JSONObject(true);
        p.put("book", s.bookBean(s.book(customerBook.getLongValue("bookId"))));
        p.put("customerBook", customerBook);
        return p;
    }

    static JSONObject topic(ReaderServer s, JSONObject t, int page, int size) {
        List<Object> ids = t.getJSONArray("bookIds");
        List<Object> slice = new ArrayList<>();
        for (int i = page * size; i < ids.size() && i < (page + 1) * size; i++) {
            slice.add(ids.get(i));
        }
        JSONObject m = new JSONObject(true);
        m.put("topicId", t.getIntValue("id"));
        m.put("topicName", t.getString("name"));
        m.put("bookList", s.bookBeans(slice));
        return m;
    }
}
