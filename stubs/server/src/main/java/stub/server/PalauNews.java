package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Palau's news, city services and weather beyond the first screen of each tab (stand-in): made-up content
 * from data/palau-news.json, whose channels, news, ads and weathers join PalauApi's. It serves a news
 * item's detail (its album pictures), related albums, share events and view counts (Node), the
 * search and its hot words and the government areas (Api), and the weather service's city list,
 * AES-encrypted as the weather card (Weather). For a signed-in user (PalauPersonal) it keeps news
 * collections, comments (seeded ones from data, by the account's mobile) and the weather cities. Requests are
 * signed as PalauApi checks them.
 */
public class PalauNews {
    /** Views of each news item (its stat_link) and shares: id -> count. */
    public static final Map<String, AtomicInteger> views = new ConcurrentHashMap<>();
    public static final Map<String, AtomicInteger> shares = new ConcurrentHashMap<>();
    /** Each user's collected news ids (uid -> ids, oldest first). */
    public static final Map<String, List<String>> collections = new ConcurrentHashMap<>();
    /** Comments, oldest first: id, news_id, pid, uid (or mobile for a seeded one), nick_name, header, content, addtime_str. */
    public static final List<JsonObject> comments = new CopyOnWriteArrayList<>();
    /** Each user's weather cities besides the app's own (uid -> city codes, in the order added). */
    public static final Map<String, List<String>> weatherCities = new ConcurrentHashMap<>();

    public static void register(StubServer s) {
        JsonObject data = StubServer.data("palau-news.json").getAsJsonObject();
        JsonObject palau = PalauApi.data;
        String secret = palau.get("client_secret_key").getAsString();
        palau.getAsJsonArray("categorys").addAll(data.getAsJsonArray("categorys"));
        palau.getAsJsonArray("news").addAll(data.getAsJsonArray("news"));
        palau.getAsJsonArray("ads").addAll(data.getAsJsonArray("ads"));
        data.getAsJsonObject("weathers").entrySet().forEach(e -> palau.getAsJsonObject("weathers").add(e.getKey(), e.getValue()));

        s.on("GET", "/node/api/v1/news/{id}", r -> PalauApi.signed(r, "client_secret_key", secret, () -> {
            JsonObject item = news(s, r.param("id"));
            if (item == null) {
                return StubServer.Response.json(PalauApi.error(40004, "新闻不存在"));
            }
            return PalauApi.ok(detail(s, data, item));
        }));
        s.on("GET", "/node/api/v1/news/{id}/related", r -> PalauApi.signed(r, "client_secret_key", secret, () -> {
            JsonArray related = new JsonArray();
            for (JsonElement e : PalauApi.withServer(palau.get("news"), s).getAsJsonArray()) {
                JsonObject item = e.getAsJsonObject();
                if (isAlbum(item) && !item.get("id").getAsString().equals(r.param("id")) && related.size() < r.intParam("num", 3)) {
                    related.add(item);
                }
            }
            return PalauApi.ok(PalauApi.page(related));
        }));
        s.on("POST", "/node/api/v1/news/{id}/share", r -> PalauApi.signed(r, "client_secret_key", secret, () -> {
            shares.computeIfAbsent(r.param("id"), k -> new AtomicInteger()).incrementAndGet();
            JsonObject credit = new JsonObject();
            credit.addProperty("score", "5");
            credit.addProperty("event_note", "分享资讯");
            JsonObject o = new JsonObject();
            o.add("credit", credit);
            return PalauApi.ok(o);
        }));
        s.on("GET", "/node/api/v1/news/{id}/stat", r -> {
            views.computeIfAbsent(r.param("id"), k -> new AtomicInteger()).incrementAndGet();
            return PalauApi.ok(null);
        });

        s.on("GET", "/api/v5/search/hot_words", r -> PalauApi.signed(r, "client_secret_key", secret, () ->
                PalauApi.ok(PalauApi.page(data.getAsJsonArray("hot_words")))));
        s.on("GET", "/api/v5/search", r -> PalauApi.signed(r, "client_secret_key", secret, () -> search(s, palau, r)));

        s.on("GET", "/api/v4/client/apps/areas", r -> PalauApi.signed(r, "client_secret_key", secret, () -> {
            JsonElement areas = data.getAsJsonObject("areas").get(r.param("pid", ""));
            return areas == null ? StubServer.Response.json(PalauApi.error(40004, "没有这个分类"))
                    : PalauApi.ok(PalauApi.withServer(areas, s));
        }));

        String weatherKey = palau.get("weather_aes_key").getAsString();
        s.on("GET", "/weather/api/v4/weathers/citys", r -> PalauApi.signed(r, "client_secret_key", secret, () ->
                PalauApi.ok(PalauApi.encrypted(weatherKey, data.getAsJsonArray("citys")))));
        registerUsers(s, data, weatherKey);
    }

    /** What a signed-in user keeps: collections, comments, weather cities. */
    static void registerUsers(StubServer s, JsonObject data, String weatherKey) {
        if (comments.isEmpty()) {
            PalauApi.withServer(data.get("comments"), s).getAsJsonArray().forEach(c -> comments.add(c.getAsJsonObject()));
        }
        s.on("GET", "/node/api/v1/news/{id}/collections", r -> PalauPersonal.signedIn(r, u ->
                PalauApi.ok(new com.google.gson.JsonPrimitive(mine(collections, u).contains(r.param("id")) ? "1" : "0"))));
        s.on("POST", "/node/api/v1/news/{id}/collections", r -> PalauPersonal.signedIn(r, u -> {
            if (news(s, r.param("id")) == null) {
                return StubServer.Response.json(PalauApi.error(40004, "新闻不存在"));
            }
            mine(collections, u).addIfAbsent(r.param("id"));
            return PalauApi.ok(null);
        }));
        s.on("DELETE", "/node/api/v1/news/{id}/collections", r -> PalauPersonal.signedIn(r, u -> {
            mine(collections, u).remove(r.param("id"));
            return PalauApi.ok(null);
        }));
        s.on("GET", "/node/api/v1/news_collections", r -> PalauPersonal.signedIn(r, u -> {
            JsonArray list = new JsonArray();
            List<String> mine = new ArrayList<>(mine(collections, u));
            for (int i = mine.size() - 1; i >= 0; i--) {
                JsonObject item = news(s, mine.get(i));
                if (item != null) {
                    list.add(item);
                }
            }
            return PalauApi.ok(PalauApi.page(list, r.intParam("current_page", 1), r.intParam("per_page", 20)));
        }));
        s.on("POST", "/node/api/v1/news/{id}/comments", r -> PalauPersonal.signedIn(r, u -> {
            JsonObject item = news(s, r.param("id"));
            if (item == null) {
                return StubServer.Response.json(PalauApi.error(40004, "新闻不存在"));
            }
            if (r.param("content", "").trim().isEmpty()) {
                return StubServer.Response.json(PalauApi.error(40002, "请输入评论内容"));
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("id", String.valueOf(9000 + comments.size()));
            comment.addProperty("news_id", r.param("id"));
            comment.addProperty("pid", r.param("pid", "0"));
            comment.addProperty("uid", u.uid);
            comment.addProperty("nick_name", u.profile.has("nick_name") ? u.profile.get("nick_name").getAsString() : u.mobile);
            comment.addProperty("header", u.profile.has("avatar") ? u.profile.get("avatar").getAsString() : "");
            comment.addProperty("content", r.param("content").trim());
            comment.addProperty("addtime_str", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
            comments.add(comment);
            return PalauPersonal.ok(null, "评论成功");
        }));
        s.on("GET", "/node/api/v1/my/my_comment_list", r -> byAccount(r, u -> {
            JsonArray list = new JsonArray();
            for (int i = comments.size() - 1; i >= 0; i--) {
                if (isBy(comments.get(i), u)) {
                    list.add(myComment(s, comments.get(i), null));
                }
            }
            return PalauApi.ok(PalauApi.page(list, r.intParam("current_page", 1), r.intParam("per_page", 20)));
        }));
        s.on("GET", "/node/api/v1/my/my_receive_comment_list", r -> byAccount(r, u -> {
            JsonArray list = new JsonArray();
            for (int i = comments.size() - 1; i >= 0; i--) {
                JsonObject reply = comments.get(i);
                for (JsonObject mine : comments) {
                    if (isBy(mine, u) && !isBy(reply, u) && mine.get("id").getAsString().equals(reply.get("pid").getAsString())) {
                        list.add(myComment(s, reply, mine));
                    }
                }
            }
            return PalauApi.ok(PalauApi.page(list, r.intParam("current_page", 1), r.intParam("per_page", 20)));
        }));
        s.on("GET", "/node/wap/news/{id}/comments", r -> {
            StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>评论</title></head><body><h1>评论</h1>");
            for (JsonObject c : comments) {
                if (c.get("news_id").getAsString().equals(r.param("id"))) {
                    html.append("<p><b>").append(c.get("nick_name").getAsString()).append("</b> ").append(c.get("content").getAsString()).append("</p>");
                }
            }
            return StubServer.Response.bytes("text/html; charset=utf-8", html.append("</body></html>").toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        });

        s.on("GET", "/weather/api/v4/weathers/favorites", r -> PalauPersonal.signedIn(r, u -> {
            JsonArray list = new JsonArray();
            for (String code : mine(weatherCities, u)) {
                JsonObject city = new JsonObject();
                city.addProperty("city_code", code);
                list.add(city);
            }
            return PalauApi.ok(PalauApi.encrypted(weatherKey, list));
        }));
        s.on("POST", "/weather/api/v4/weathers/favorites", r -> PalauPersonal.signedIn(r, u -> {
            return mine(weatherCities, u).addIfAbsent(r.param("city_code", "")) ? PalauApi.ok(null)
                    : StubServer.Response.json(PalauApi.error(40003, "城市已添加"));
        }));
        s.on("DELETE", "/weather/api/v4/weathers/favorites", r -> PalauPersonal.signedIn(r, u -> {
            mine(weatherCities, u).remove(r.param("city_code", ""));
            return PalauApi.ok(null);
        }));
    }

    /**
     * For the app's unsigned reads of a user's own lists (its comments): the account whose uid and openid the
     * request carries; else 20001.
     */
    static StubServer.Response byAccount(StubServer.Request r, PalauPersonal.UserReply reply) throws Exception {
        for (PalauPersonal.User u : PalauPersonal.users) {
            if (u.uid.equals(r.param("uid")) && u.openid.equals(r.param("openid"))) {
                return reply.get(u);
            }
        }
        return PalauPersonal.fail(PalauPersonal.NOT_SIGNED_IN, "请先登录");
    }

    /** The user's list in one of the stores. */
    static CopyOnWriteArrayList<String> mine(Map<String, List<String>> all, PalauPersonal.User u) {
        return (CopyOnWriteArrayList<String>) all.computeIfAbsent(u.uid, k -> new CopyOnWriteArrayList<>());
    }

    /** A comment of the user: written by their account, or seeded under their mobile. */
    static boolean isBy(JsonObject comment, PalauPersonal.User u) {
        return comment.has("uid") ? comment.get("uid").getAsString().equals(u.uid)
                : comment.get("mobile").getAsString().equals(u.mobile);
    }

    /** A comment as the user's lists show it: with its news' title and address, and the comment it answers. */
    static JsonObject myComment(StubServer s, JsonObject comment, JsonObject answered) {
        JsonObject o = comment.deepCopy();
        JsonObject item = news(s, comment.get("news_id").getAsString());
        o.add("news_title", item == null ? null : item.get("title"));
        o.add("dispatch", item == null ? null : item.get("dispatch"));
        if (answered != null) {
            o.add("y_comment", answered.get("content"));
        }
        return o;
    }

    /** The news item of the id (with this server's address in it), or null. */
    static JsonObject news(StubServer s, String id) {
        for (JsonElement e : PalauApi.withServer(PalauApi.data.get("news"), s).getAsJsonArray()) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static boolean isAlbum(JsonObject item) {
        return item.has("dispatch") && item.get("dispatch").getAsString().startsWith("native://news/?act=picture");
    }

    /** A news item's detail: its album's pictures with their captions (else its own pictures), links to share and count. */
    static JsonObject detail(StubServer s, JsonObject data, JsonObject item) {
        String id = item.get("id").getAsString();
        JsonObject detail = new JsonObject();
        detail.addProperty("id", id);
        detail.addProperty("title", item.get("title").getAsString());
        JsonElement album = data.getAsJsonObject("albums").get(id);
        JsonArray content = new JsonArray();
        if (album != null) {
            content = PalauApi.withServer(album, s).getAsJsonArray();
        } else {
            for (JsonElement image : item.getAsJsonArray("images")) {
                JsonObject picture = new JsonObject();
                picture.add("path", image);
                picture.addProperty("miaoshu", "");
                content.add(picture);
            }
        }
        detail.add("content", content);
        detail.addProperty("link", s.url() + "app/pages/news-" + id + ".html");
        detail.addProperty("sharelink", s.url() + "app/pages/news-" + id + ".html");
        detail.add("shareimg", content.size() > 0 ? content.get(0).getAsJsonObject().get("path") : null);
        detail.addProperty("stat_link", s.url() + "node/api/v1/news/" + id + "/stat?type=view");
        detail.addProperty("comment_num", String.valueOf(comments.stream().filter(c -> c.get("news_id").getAsString().equals(id)).count()));
        detail.add("release_time", item.get("foot_right"));
        detail.addProperty("can_reply", "1");
        return detail;
    }

    /**
     * The search: the apps and channels whose name holds the word (first page only), then the news whose title
     * holds it, ten a page: albums as the subject's news, the others after them.
     */
    static StubServer.Response search(StubServer s, JsonObject palau, StubServer.Request r) {
        String word = r.param("kwd", "").trim();
        int page = r.intParam("page", 1);
        JsonObject result = new JsonObject();
        JsonArray apps = new JsonArray();
        JsonArray channels = new JsonArray();
        JsonArray found = new JsonArray();
        if (!word.isEmpty()) {
            for (JsonElement e : PalauApi.withServer(palau.get("apps"), s).getAsJsonArray()) {
                JsonObject app = e.getAsJsonObject();
                if (app.get("name").getAsString().contains(word)) {
                    apps.add(result(app.get("name").getAsString(), app.get("icon_url").getAsString(), "应用", app.get("url").getAsString()));
                }
            }
            for (JsonElement e : palau.getAsJsonArray("categorys")) {
                JsonObject channel = e.getAsJsonObject();
                if (channel.get("title").getAsString().contains(word)) {
                    channels.add(result(channel.get("title").getAsString(), "", "频道", "native://news/?act=openchannel&pid="
                            + channel.get("id").getAsString() + "&title=" + channel.get("title").getAsString()));
                }
            }
            for (JsonElement e : PalauApi.withServer(palau.get("news"), s).getAsJsonArray()) {
                if (e.getAsJsonObject().get("title").getAsString().contains(word) && !e.getAsJsonObject().has("card_fixed")) {
                    found.add(e);
                }
            }
        }
        JsonObject pageOfNews = PalauApi.page(found, page, 10);
        JsonArray subject = new JsonArray();
        JsonArray other = new JsonArray();
        for (JsonElement e : pageOfNews.getAsJsonArray("items")) {
            (isAlbum(e.getAsJsonObject()) ? subject : other).add(e);
        }
        result.add("application", page == 1 ? apps : new JsonArray());
        result.add("category", page == 1 ? channels : new JsonArray());
        result.add("subject_news", subject);
        result.add("other_news", other);
        result.add("_meta", pageOfNews.get("_meta"));
        return PalauApi.ok(result);
    }

    private static JsonObject result(String title, String pic, String info, String dispatch) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("pic", pic);
        o.addProperty("info", info);
        o.addProperty("dispatch", dispatch);
        return o;
    }
}
