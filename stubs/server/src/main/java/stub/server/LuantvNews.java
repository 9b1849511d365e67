/*
 * Builds several indexes when constructed: one by id from the channel lists and special-topic
 * groups, one for banner and ticker entries that open only as articles, a channel lookup per id,
 * and comments seeded from the data file; register then binds each route to a method. Detail,
 * page, commenting and collecting look an id up first in the main index and then in the banner
 * index, while search scans only the main one. The ok method wraps a body in a code-200 envelope
 * and puts the server's luantv address in place of "{base}", while message gives only a code and
 * text. Comments are numbered per article from 1 in the order they are added, and a reply carries
 * a copy of the comment it names only when that number already exists. Collecting toggles: a
 * second call takes the item out of both the member's id set and the account's collection list,
 * and move replaces the menus array whole.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * luantv's news routes under "/luantv/" (stand-in): the channel order (GET channel, POST channel/move), search,
 * article details and pages, comments, collections, special topics and the web page that talks to the app's JS
 * bridge. The news items are those of data/luantv.json (the channel lists) and of the special topics in
 * data/luantv-news.json (made-up content); comments, collections and the channel order are kept in memory, and
 * later reads return them. Comments and collections are refused without a signed-in member.
 */
public final class LuantvNews {
    static final int SEARCH_PAGE = 10;
    static final int COMMENT_PAGE = 5;
    static final int GROUP_PAGE = 3;

    private final StubServer server;
    private final JsonObject data = StubServer.data("luantv-news.json").getAsJsonObject();
    /** The home menus: [my channels, other channels]. */
    private JsonArray menus = StubServer.data("luantv.json").getAsJsonObject().getAsJsonArray("channel");
    /** Every news item by id, in the order of the channel lists and the special topics. */
    private final Map<Integer, JsonObject> items = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> linked = new HashMap<>();
    private final Map<Integer, String> channelOf = new HashMap<>();
    private final Map<Integer, List<JsonObject>> comments = new HashMap<>();
    private final Map<String, Set<Integer>> collected = new HashMap<>();

    private LuantvNews(StubServer server) {
        this.server = server;
        JsonObject channels = StubServer.data("luantv.json").getAsJsonObject().getAsJsonObject("channels");
        for (Map.Entry<String, JsonElement> c : channels.entrySet()) {
            for (JsonElement n : c.getValue().getAsJsonObject().getAsJsonArray("news")) {
                int id = n.getAsJsonObject().get("metadata_id").getAsInt();
                items.putIfAbsent(id, n.getAsJsonObject());
                channelOf.putIfAbsent(id, c.getKey());
            }
        }
        for (Map.Entry<String, JsonElement> c : channels.entrySet()) {
            // the banner's and the headline ticker's items open as articles too (not searched)
            JsonObject channel = c.getValue().getAsJsonObject();
            for (String list : new String[] {"focus_images", "top_headlines"}) {
                if (!channel.has(list)) continue;
                for (JsonElement e : channel.getAsJsonArray(list)) {
                    JsonObject f = e.getAsJsonObject();
                    JsonObject n = new JsonObject();
                    n.add("list_title", f.has("focus_img_title") ? f.get("focus_img_title") : f.get("title"));
                    n.add("abstract", n.get("list_title"));
                    n.add("url", f.get("url"));
                    JsonObject share = new JsonObject();
                    share.add("link", f.get("url"));
                    n.add("share", share);
                    linked.putIfAbsent(f.get("metadata_id").getAsInt(), n);
                    channelOf.putIfAbsent(f.get("metadata_id").getAsInt(), c.getKey());
                }
            }
        }
        for (Map.Entry<String, JsonElement> s : data.getAsJsonObject("specials").entrySet()) {
            for (JsonElement g : s.getValue().getAsJsonObject().getAsJsonArray("groups")) {
                for (JsonElement n : g.getAsJsonObject().getAsJsonArray("news")) {
                    items.putIfAbsent(n.getAsJsonObject().get("metadata_id").getAsInt(), n.getAsJsonObject());
                }
            }
        }
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("comments").entrySet()) {
            for (JsonElement c : e.getValue().getAsJsonArray()) {
                JsonObject seed = c.getAsJsonObject();
                addComment(Integer.parseInt(e.getKey()), null, seed.get("nickname").getAsString(),
                        seed.get("content").getAsString(), seed.has("reply_to") ? seed.get("reply_to").getAsInt() : 0,
                        seed.get("createdat").getAsString(), seed.get("supportcount").getAsInt());
            }
        }
    }

    public static LuantvNews register(StubServer server) {
        LuantvNews news = new LuantvNews(server);
        String p = LuantvApi.PREFIX;
        server.on("GET", p + "channel", r -> news.ok(news.menus));
        server.on("POST", p + "channel/move", r -> news.move(r.param("channelids", "")));
        server.on("POST", p + "search", r -> news.search(r.param("keyword", ""), r.intParam("page", 1)));
        server.on("GET", p + "content/detail/{id}", r -> news.detail(r.intParam("id", 0), r));
        server.on("GET", p + "content/{id}.html", r -> news.page(r.intParam("id", 0)));
        server.on("GET", p + "page/bridge.html", r -> news.html(news.data.get("bridge_page").getAsString()));
        server.on("GET", p + "comment/list/{id}", r -> news.commentPage(r.intParam("id", 0), r.intParam("page", 1)));
        server.on("POST", p + "comment", r -> news.comment(r));
        server.on("POST", p + "member/collect", r -> news.collect(r));
        server.on("GET", p + "content/groupnews/{id}", r -> news.special(r.param("id")));
        server.on("GET", p + "content/groupnews/group/{id}", r -> news.group(r.intParam("id", 0), r.intParam("page", 1)));
        return news;
    }

    /** The signed-in member's id (LuantvAccount), or null when the request names none. */
    static String member(StubServer.Request r) {
        JsonObject member = LuantvAccount.member(r);
        return member == null ? null : member.get("id").getAsString();
    }

    /** Makes the given channels "my" channels in that order; the rest become the other channels. */
    private StubServer.Response move(String ids) {
        List<JsonObject> all = new ArrayList<>();
        menus.forEach(list -> list.getAsJsonArray().forEach(m -> all.add(m.getAsJsonObject())));
        JsonArray mine = new JsonArray();
        JsonArray other = new JsonArray();
        List<String> order = List.of(ids.split(","));
        for (String id : order) {
            all.stream().filter(m -> m.get("channelid").getAsString().equals(id.trim())).findFirst().ifPresent(mine::add);
        }
        if (mine.isEmpty()) return message(400, "频道不能为空");
        for (JsonObject m : all) {
            if (!mine.contains(m)) other.add(m);
        }
        for (int i = 0; i < mine.size(); i++) {
            mine.get(i).getAsJsonObject().addProperty("my", 1);
            mine.get(i).getAsJsonObject().addProperty("chnlorder", i);
        }
        for (int i = 0; i < other.size(); i++) {
            other.get(i).getAsJsonObject().addProperty("my", 0);
            other.get(i).getAsJsonObject().addProperty("chnlorder", i);
        }
        JsonArray next = new JsonArray();
        next.add(mine);
        next.add(other);
        menus = next;
        return message(200, "保存成功");
    }

    /** The news whose title or summary holds the keyword, a page at a time. */
    private StubServer.Response search(String keyword, int page) {
        if (keyword.trim().isEmpty()) return message(400, "请输入关键字");
        JsonArray found = new JsonArray();
        for (JsonObject n : items.values()) {
            if (text(n, "list_title").contains(keyword.trim()) || text(n, "abstract").contains(keyword.trim())) found.add(n);
        }
        JsonObject out = new JsonObject();
        out.add("news_list", slice(found, page, SEARCH_PAGE));
        return ok(out);
    }

    private StubServer.Response detail(int id, StubServer.Request r) {
        JsonObject n = item(id);
        if (n == null) return message(404, "稿件不存在");
        JsonObject a = new JsonObject();
        a.addProperty("metadata_id", id);
        a.add("title", n.get("list_title"));
        a.add("abstract", n.get("abstract"));
        a.addProperty("content", String.join("", paragraphs(id, n)));
        a.addProperty("channel_id", channelOf.containsKey(id) ? Integer.parseInt(channelOf.get(id)) : 0);
        a.add("list_pics", data.getAsJsonObject("atlas").has("" + id) ? data.getAsJsonObject("atlas").get("" + id) : new JsonArray());
        a.addProperty("comment_num", comments.getOrDefault(id, List.of()).size());
        a.addProperty("comment_set", 1);
        String member = member(r);
        a.addProperty("is_collection", member != null && collected.getOrDefault(member, Set.of()).contains(id) ? 1 : 0);
        a.add("url", n.get("url"));
        a.add("share", n.get("share"));
        return ok(a);
    }

    /** An article's page; the app calls its selectFont('大' | '标准' | '小') when it has loaded. */
    private StubServer.Response page(int id) {
        JsonObject n = item(id);
        if (n == null) return new StubServer.Response(404, "text/html; charset=utf-8", "<h1>404</h1>".getBytes(StandardCharsets.UTF_8));
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(text(n, "list_title")).append("</title><script>function selectFont(size){"
                        + "document.body.style.fontSize={'大':'20px','标准':'17px','小':'14px'}[size]||'17px';}</script>"
                        + "</head><body><h1>").append(text(n, "list_title")).append("</h1><p>")
                .append(text(n, "news_sources")).append(' ').append(text(n, "doc_pub_time")).append("</p>");
        for (String p : paragraphs(id, n)) html.append("<p>").append(p).append("</p>");
        return html(html.append("</body></html>").toString());
    }

    private JsonObject item(int id) {
        return items.containsKey(id) ? items.get(id) : linked.get(id);
    }

    private List<String> paragraphs(int id, JsonObject n) {
        List<String> out = new ArrayList<>();
        JsonArray texts = data.getAsJsonObject("texts").getAsJsonArray("" + id);
        if (texts == null) out.add(text(n, "abstract") + "。");
        else texts.forEach(t -> out.add(t.getAsString()));
        return out;
    }

    /**
     * Page 1: the hot comments (most supported, at most 3) and the newest; later pages: the next newest. Past the
     * last page the list is empty.
     */
    private StubServer.Response commentPage(int id, int page) {
        List<JsonObject> all = comments.getOrDefault(id, List.of());
        JsonArray newest = new JsonArray();
        for (int i = all.size() - 1; i >= 0; i--) newest.add(all.get(i));
        JsonArray out = new JsonArray();
        JsonArray pageOfNewest = slice(newest, page, COMMENT_PAGE);
        if (page > 1 && pageOfNewest.isEmpty()) return ok(out);
        JsonArray hot = new JsonArray();
        if (page == 1) {
            all.stream().filter(c -> c.get("supportcount").getAsInt() >= 5)
                    .sorted((a, b) -> b.get("supportcount").getAsInt() - a.get("supportcount").getAsInt())
                    .limit(3).forEach(hot::add);
        }
        out.add(group("热门评论", hot));
        out.add(group("最新评论", pageOfNewest));
        return ok(out);
    }

    private StubServer.Response comment(StubServer.Request r) {
        JsonObject member = LuantvAccount.member(r);
        if (member == null) return LuantvAccount.refuse(r);
        int id = r.intParam("contentid", 0);
        String content = r.param("content", "").trim();
        if (item(id) == null) return message(404, "稿件不存在");
        if (content.isEmpty()) return message(400, "评论不能为空");
        addComment(id, member.get("id").getAsString(), member.get("nickname").getAsString(), content,
                r.intParam("replyid", 0), java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '), 0);
        return message(200, "评论成功");
    }

    private void addComment(int contentId, String member, String nickname, String content, int replyId, String at, int support) {
        List<JsonObject> list = comments.computeIfAbsent(contentId, k -> new ArrayList<>());
        JsonObject c = new JsonObject();
        c.addProperty("id", list.size() + 1);
        c.addProperty("replyid", replyId);
        c.addProperty("contentid", contentId);
        c.addProperty("memberid", member == null ? 0 : Integer.parseInt(member));
        c.addProperty("nickname", nickname);
        c.addProperty("thumb", "{base}img/90a4ae.png");
        c.addProperty("supportcount", support);
        c.addProperty("content", content);
        c.addProperty("createdat", at);
        c.addProperty("diffforhumans", at);
        if (replyId > 0 && replyId <= list.size()) {
            JsonObject to = list.get(replyId - 1);
            JsonObject info = new JsonObject();
            info.add("content", to.get("content"));
            info.add("nickname", to.get("nickname"));
            info.add("thumb", to.get("thumb"));
            c.add("replyinfo", info);
        }
        list.add(c);
    }

    /** Collects the item for the signed-in member, or takes it out of the collection when it is in. */
    private StubServer.Response collect(StubServer.Request r) {
        String member = member(r);
        if (member == null) return LuantvAccount.refuse(r);
        int id = r.intParam("metadata_id", 0);
        if (item(id) == null) return message(404, "稿件不存在");
        Set<Integer> mine = collected.computeIfAbsent(member, k -> new HashSet<>());
        // the member's collection list (member/collect/list), newest first
        java.util.List<JsonObject> list = LuantvAccount.collections(LuantvAccount.member(r));
        if (mine.remove(id)) {
            list.removeIf(n -> n.get("metadata_id").getAsInt() == id);
            return message(200, "已取消收藏");
        }
        mine.add(id);
        list.add(0, item(id));
        return message(200, "收藏成功");
    }

    /** A special topic: its picture and groups, each with its first page of news. */
    private StubServer.Response special(String id) {
        JsonObject s = data.getAsJsonObject("specials").getAsJsonObject(id);
        if (s == null) return message(404, "专题不存在");
        JsonObject out = new JsonObject();
        out.addProperty("metadataid", Integer.parseInt(id));
        out.addProperty("readcount", items.containsKey(Integer.parseInt(id)) ? items.get(Integer.parseInt(id)).get("read_count").getAsInt() : 0);
        out.add("figure", s.get("figure"));
        JsonArray groups = new JsonArray();
        for (JsonElement g : s.getAsJsonArray("groups")) {
            JsonObject copy = g.getAsJsonObject().deepCopy();
            copy.addProperty("metadataid", Integer.parseInt(id));
            copy.add("news", slice(g.getAsJsonObject().getAsJsonArray("news"), 1, GROUP_PAGE));
            groups.add(copy);
        }
        out.add("groups", groups);
        return ok(out);
    }

    private StubServer.Response group(int groupId, int page) {
        for (Map.Entry<String, JsonElement> s : data.getAsJsonObject("specials").entrySet()) {
            for (JsonElement g : s.getValue().getAsJsonObject().getAsJsonArray("groups")) {
                if (g.getAsJsonObject().get("specialgroupid").getAsInt() == groupId) {
                    return ok(slice(g.getAsJsonObject().getAsJsonArray("news"), page, GROUP_PAGE));
                }
            }
        }
        return message(404, "分组不存在");
    }

    private static JsonObject group(String name, JsonArray list) {
        JsonObject g = new JsonObject();
        g.addProperty("name", name);
        g.add("list", list);
        return g;
    }

    private static JsonArray slice(JsonArray all, int page, int size) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, (page - 1) * size); i < Math.min(all.size(), page * size); i++) out.add(all.get(i));
        return out;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private String base(String text) {
        return text.replace("{base}", server.url() + "luantv/");
    }

    private StubServer.Response ok(JsonElement body) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", 200);
        envelope.addProperty("message", "成功");
        envelope.add("data", body);
        return StubServer.Response.json(base(StubServer.GSON.toJson(envelope)));
    }

    private static StubServer.Response message(int code, String message) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("message", message);
        return StubServer.Response.json(envelope);
    }

    private StubServer.Response html(String page) {
        return new StubServer.Response(200, "text/html; charset=utf-8", base(page).getBytes(StandardCharsets.UTF_8));
    }
}
