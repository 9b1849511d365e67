package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Palau's news, city services and weather beyond the first screen of each tab (stand-in): made-up content
 * from data/palau-news.json, whose channels, news, ads and weathers join PalauApi's. It serves a news
 * item's detail (its album pictures), related albums, share and read events and view counts (Node), the
 * search and its hot words and the government areas (Api), and the weather service's city list,
 * AES-encrypted as the weather card (Weather). Requests are signed as PalauApi checks them.
 */
public class PalauNews {
    /** Views of each news item (its stat_link), shares and reads: id -> count. */
    public static final Map<String, AtomicInteger> views = new ConcurrentHashMap<>();
    public static final Map<String, AtomicInteger> shares = new ConcurrentHashMap<>();
    public static final Map<String, AtomicInteger> reads = new ConcurrentHashMap<>();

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
        s.on("POST", "/node/api/v1/news/{id}/read", r -> PalauApi.signed(r, "client_secret_key", secret, () -> {
            reads.computeIfAbsent(r.param("id"), k -> new AtomicInteger()).incrementAndGet();
            return PalauApi.ok(null);
        }));
        s.on("GET", "/node/api/v1/news/{id}/stat", r -> {
            views.computeIfAbsent(r.param("id"), k -> new AtomicInteger()).incrementAndGet();
            return PalauApi.ok(null);
        });

        StubServer.Handler hotWords = r -> PalauApi.signed(r, "client_secret_key", secret, () ->
                PalauApi.ok(PalauApi.page(data.getAsJsonArray("hot_words"))));
        s.on("GET", "/api/v5/search/hot_words", hotWords);
        s.on("GET", "/api/v4/search/hot_words", hotWords);
        StubServer.Handler search = r -> PalauApi.signed(r, "client_secret_key", secret, () -> search(s, palau, r));
        s.on("GET", "/api/v5/search", search);
        s.on("GET", "/api/v4/search", search);

        s.on("GET", "/api/v4/client/apps/areas", r -> PalauApi.signed(r, "client_secret_key", secret, () -> {
            JsonElement areas = data.getAsJsonObject("areas").get(r.param("pid", ""));
            return areas == null ? StubServer.Response.json(PalauApi.error(40004, "没有这个分类"))
                    : PalauApi.ok(PalauApi.withServer(areas, s));
        }));

        String weatherKey = palau.get("weather_aes_key").getAsString();
        s.on("GET", "/weather/api/v4/weathers/citys", r -> PalauApi.signed(r, "client_secret_key", secret, () ->
                PalauApi.ok(PalauApi.encrypted(weatherKey, data.getAsJsonArray("citys")))));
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
        detail.addProperty("comment_num", "0");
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
