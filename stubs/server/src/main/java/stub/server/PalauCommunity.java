package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Palau's community (晒吧 posts, circles, topics, replies, likes, favourites, reports, notices and the tips a post
 * received, api/v4/reward/sendlog), the
 * events' "my events" lists and the live show's rooms (with their chat, {@link PalauLiveChat}), on the App host
 * ("app/"). The state is seeded from data/palau-community.json (made-up content; "{server}" is this server's
 * address; an author "mobile:<number>" is that account of the user service, PalauPersonal) and changed by what the users do: a post written shows in the feed, its circle, its topic and its
 * author's list. Requests are checked as PalauApi checks them: the app's signature, with the user's token
 * secret when the request carries a token.
 */
public final class PalauCommunity {
    static final int PAGE_SIZE = 10;

    final StubServer server;
    final JsonObject data;
    final Map<String, JsonObject> authors = new LinkedHashMap<>();
    final List<JsonObject> circles = new ArrayList<>();
    final JsonObject topics;
    /** Threads, newest last; each also holds its likers ("liked") and collectors ("favs"). */
    final List<JsonObject> threads = new ArrayList<>();
    /** Replies to threads: pid "0" answers the thread, else the reply of that id. */
    final List<JsonObject> posts = new ArrayList<>();
    /** Reports received: post id and reason. */
    public final List<Map<String, String>> reports = new ArrayList<>();
    /** Per user: when the replies to them were last seen (the notice counts newer ones). */
    final Map<String, String> repliesSeen = new LinkedHashMap<>();
    /** Per user: the events joined and saved ("joined", "interested"). */
    final Map<String, JsonObject> signups = new LinkedHashMap<>();
    final Map<String, JsonObject> rooms = new LinkedHashMap<>();
    final AtomicInteger ids = new AtomicInteger(10000);
    /** The live show's chat server. */
    public PalauLiveChat chat;

    /** The instance that the last {@link #register} made (one server per run). */
    public static volatile PalauCommunity current;

    private PalauCommunity(StubServer server) {
        this.server = server;
        data = PalauApi.withServer(StubServer.data("palau-community.json"), server).getAsJsonObject();
        data.getAsJsonObject("authors").entrySet().forEach(e -> {
            JsonObject a = e.getValue().getAsJsonObject();
            a.addProperty("uid", e.getKey());
            authors.put(e.getKey(), a);
        });
        data.getAsJsonArray("circles").forEach(c -> circles.add(c.getAsJsonObject()));
        topics = data.getAsJsonObject("topics");
        for (JsonElement e : data.getAsJsonArray("threads")) {
            JsonObject t = e.getAsJsonObject();
            t.addProperty("uid", account(t.get("uid").getAsString()));
            t.add("liked", new JsonArray());
            for (int i = 0; i < t.get("likes").getAsInt(); i++) {
                t.getAsJsonArray("liked").add("seed" + i);
            }
            t.add("favs", new JsonArray());
            threads.add(0, t);
        }
        for (JsonElement e : data.getAsJsonArray("posts")) {
            JsonObject p = e.getAsJsonObject();
            p.addProperty("uid", account(p.get("uid").getAsString()));
            p.add("liked", new JsonArray());
            for (int i = 0; i < p.get("likes").getAsInt(); i++) {
                p.getAsJsonArray("liked").add("seed" + i);
            }
            posts.add(p);
        }
        for (JsonElement e : data.getAsJsonArray("rooms")) {
            rooms.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
        }
    }

    public static PalauCommunity register(StubServer s) {
        PalauCommunity c = new PalauCommunity(s);
        current = c;
        c.chat = PalauLiveChat.start(c);
        String app = "/app/api/v4/baoliaos/";
        c.on("GET", app + "default", (r, me) -> ok(c.home(r, me)));
        c.on("GET", app + "conf", (r, me) -> ok(c.data.get("conf")));
        c.on("GET", app + "hints", (r, me) -> ok(c.notice(need(me))));
        c.on("POST", app + "hints/ignore", (r, me) -> {
            c.repliesSeen.put(need(me).uid, now());
            return ok(null, "已忽略");
        });
        c.on("GET", app + "categorys/{id}/threads", (r, me) -> ok(c.page(c.sorted(c.where("cate_id", r.param("id")),
                "hot".equals(r.param("order"))), r, t -> c.feedItem(t))));
        c.on("GET", app + "topics/{id}/threads", (r, me) -> {
            JsonObject topic = c.topic(r.param("id"));
            if (topic == null) {
                return error(404, "话题不存在");
            }
            List<JsonObject> list = new ArrayList<>();
            c.threads.stream().filter(t -> ids(t.get("topic_ids")).contains(r.param("id"))).forEach(list::add);
            JsonObject page = c.page(c.sorted(list, false), r, t -> c.feedItem(t));
            JsonObject shown = topic.deepCopy();
            shown.addProperty("join_people", String.valueOf(topic.get("join_people").getAsInt() + c.authorsOf(list)));
            page.add("topic", shown);
            return ok(page);
        });
        c.on("GET", app + "posts/{id}", (r, me) -> {
            JsonObject t = c.thread(r.param("id"));
            if (t == null) {
                return error(404, "帖子不存在");
            }
            t.addProperty("views", String.valueOf(Integer.parseInt(t.get("views").getAsString()) + 1));
            return ok(c.detail(t, me));
        });
        c.on("POST", app + "threads", (r, me) -> r.param("thread_id") != null ? c.reply(r, need(me)) : c.write(r, need(me)));
        c.on("PUT", app + "threads/{id}/like", (r, me) -> {
            JsonObject t = c.thread(r.param("id"));
            if (t == null) {
                return error(404, "帖子不存在");
            }
            return ok(null, toggle(t.getAsJsonArray("liked"), viewer(r, me)) ? "点赞成功" : "已取消点赞");
        });
        c.on("POST", app + "posts/{id}/like", (r, me) -> {
            JsonObject p = c.post(r.param("id"));
            if (p == null) {
                return error(404, "评论不存在");
            }
            return ok(null, toggle(p.getAsJsonArray("liked"), viewer(r, me)) ? "点赞成功" : "已取消点赞");
        });
        c.on("POST", app + "threads/{id}/collect", (r, me) -> {
            JsonObject t = c.thread(r.param("id"));
            if (t == null) {
                return error(404, "帖子不存在");
            }
            return ok(null, toggle(t.getAsJsonArray("favs"), need(me).uid) ? "收藏成功" : "已取消收藏");
        });
        c.on("DELETE", app + "threads/{id}/unfav", (r, me) -> {
            JsonObject t = c.thread(r.param("id"));
            if (t == null || !ids(t.get("favs")).contains(need(me).uid)) {
                return error(404, "没有收藏这个帖子");
            }
            toggle(t.getAsJsonArray("favs"), me.uid);
            return ok(null, "已取消收藏");
        });
        c.on("GET", app + "threads/me", (r, me) -> ok(c.page(c.where("uid", need(me).uid), r, t -> c.listItem(t, me))));
        c.on("DELETE", app + "threads/me/{id}", (r, me) -> {
            JsonObject t = c.thread(r.param("id"));
            if (t == null || !need(me).uid.equals(t.get("uid").getAsString())) {
                return error(404, "不是你的帖子");
            }
            c.threads.remove(t);
            c.posts.removeIf(p -> p.get("thread_id").getAsString().equals(t.get("id").getAsString()));
            return ok(null, "删除成功");
        });
        c.on("GET", app + "threads/favs", (r, me) -> {
            List<JsonObject> favs = new ArrayList<>();
            c.threads.stream().filter(t -> ids(t.get("favs")).contains(need(me).uid)).forEach(favs::add);
            return ok(c.page(favs, r, t -> c.listItem(t, me)));
        });
        c.on("GET", app + "threads/comments", (r, me) -> {
            List<JsonObject> mine = new ArrayList<>();
            c.posts.stream().filter(p -> p.get("uid").getAsString().equals(need(me).uid)).forEach(p -> mine.add(0, p));
            return ok(c.page(mine, r, p -> {
                JsonObject o = new JsonObject();
                o.addProperty("content", p.get("content").getAsString());
                o.addProperty("created_at", p.get("released_at").getAsString());
                o.addProperty("thread_id", p.get("thread_id").getAsString());
                o.addProperty("thread_content", c.threadContent(p));
                return o;
            }));
        });
        c.on("GET", app + "threads/replies", (r, me) -> {
            List<JsonObject> replies = c.repliesTo(need(me).uid);
            c.repliesSeen.put(me.uid, now());
            return ok(c.page(replies, r, p -> {
                JsonObject o = new JsonObject();
                JsonObject author = c.author(p.get("uid").getAsString());
                JsonObject answered = "0".equals(p.get("pid").getAsString()) ? null : c.post(p.get("pid").getAsString());
                o.addProperty("avatar", author.get("avatar").getAsString());
                o.addProperty("nack_name", author.get("nickname").getAsString());
                o.addProperty("content", p.get("content").getAsString());
                o.addProperty("comment_content", answered == null ? "" : answered.get("content").getAsString());
                o.addProperty("thread_id", p.get("thread_id").getAsString());
                o.addProperty("thread_content", c.threadContent(p));
                o.addProperty("created_at", p.get("released_at").getAsString());
                return o;
            }));
        });
        c.on("POST", "/app/api/v4/baoliaos/posts/{id}/report", (r, me) -> {
            need(me);
            if (c.post(r.param("id")) == null && c.thread(r.param("id")) == null) {
                return error(404, "评论不存在");
            }
            if (r.param("reason", "").isEmpty()) {
                return error(422, "请选择举报理由");
            }
            Map<String, String> report = new LinkedHashMap<>();
            report.put("post_id", r.param("id"));
            report.put("reason", r.param("reason"));
            report.put("uid", me.uid);
            c.reports.add(report);
            return ok(null, "举报成功");
        });
        c.on("GET", "/api/v4/reward/sendlog", (r, me) -> {
            List<JsonObject> log = new ArrayList<>();
            for (JsonElement e : c.data.getAsJsonArray("tips")) {
                JsonObject tip = e.getAsJsonObject();
                if (tip.get("app_id").getAsString().equals(r.param("app_id", "")) && tip.get("obj_id").getAsString().equals(r.param("obj_id", ""))) {
                    log.add(0, tip);
                }
            }
            JsonArray items = new JsonArray();
            for (JsonObject tip : log) {
                JsonObject o = tip.deepCopy();
                JsonObject a = c.author(tip.get("uid").getAsString());
                o.addProperty("nick_name", a.get("nickname").getAsString());
                o.addProperty("avatar", a.get("avatar").getAsString());
                items.add(o);
            }
            return ok(PalauApi.page(items, Math.max(1, r.intParam("cur_page", 1)), r.intParam("per_page", 20)));
        });
        c.on("GET", "/app/api/v4/activitys/joined", (r, me) -> ok(c.myEvents(need(me), "joined")));
        c.on("GET", "/app/api/v4/activitys/interested", (r, me) -> ok(c.myEvents(need(me), "interested")));
        c.registerLive();
        return c;
    }

    // ---- who asks

    /** A signed-in user as the community shows them. */
    static final class Me {
        final String uid;
        final String nickname;
        final String avatar;

        Me(String uid, String nickname, String avatar) {
            this.uid = uid;
            this.nickname = nickname;
            this.avatar = avatar;
        }
    }

    /** The answer when a route needs a signed-in user and the request has none. */
    static final class NotSignedIn extends RuntimeException {
    }

    static Me need(Me me) {
        if (me == null) {
            throw new NotSignedIn();
        }
        return me;
    }

    interface Route {
        StubServer.Response handle(StubServer.Request r, Me me) throws Exception;
    }

    /**
     * A route whose requests carry the app's signature: with the client secret, or with the signed-in user's
     * token secret when they carry an access token (PalauPersonal checks them). One request at a time changes the state.
     */
    void on(String method, String path, Route route) {
        server.on(method, path, r -> PalauPersonal.signed(r, u -> {
            synchronized (this) {
                try {
                    return route.handle(r, me(u));
                } catch (NotSignedIn e) {
                    return error(PalauPersonal.NOT_SIGNED_IN, "请先登录");
                }
            }
        }));
    }

    /** The signed-in user of a chat frame whose token and signature check out, else null. */
    Me signedIn(Map<String, String> frame) throws Exception {
        return me(PalauPersonal.user(new StubServer.Request("FRAME", "", "", frame, new LinkedHashMap<>(), new LinkedHashMap<>(), new byte[0])));
    }

    static Me me(PalauPersonal.User u) {
        return u == null ? null : new Me(u.uid, PalauCommunity.str(u.profile, "nick_name"), PalauCommunity.str(u.profile, "avatar"));
    }

    /** Who likes: the signed-in user, else the device. */
    static String viewer(StubServer.Request r, Me me) {
        return me != null ? me.uid : "device:" + r.param("device_id", "");
    }

    /** A made-up author's uid, or for "mobile:<number>" that account's of the user service (remembered as an author). */
    String account(String uid) {
        PalauPersonal.User u = uid.startsWith("mobile:") ? PalauPersonal.byMobile(uid.substring(7)) : null;
        if (u == null) {
            return uid;
        }
        remember(me(u));
        return u.uid;
    }

    JsonObject author(String uid) {
        JsonObject a = authors.get(uid);
        if (a == null) {
            a = new JsonObject();
            a.addProperty("uid", uid);
            a.addProperty("nickname", "用户" + uid);
            a.addProperty("avatar", "");
        }
        return a;
    }

    /** Remembers how a signed-in user shows (nickname and avatar) for their posts. */
    void remember(Me me) {
        JsonObject a = new JsonObject();
        a.addProperty("uid", me.uid);
        a.addProperty("nickname", me.nickname);
        a.addProperty("avatar", me.avatar == null ? "" : me.avatar);
        authors.put(me.uid, a);
    }

    // ---- the community

    JsonObject home(StubServer.Request r, Me me) {
        boolean newest = "new".equals(r.param("order"));
        List<JsonObject> list = new ArrayList<>(threads);
        list.sort(Comparator.comparing((JsonObject t) -> newest ? t.get("released_at").getAsString() : repliedAt(t)).reversed());
        String top = r.param("top_id", "");
        list.sort(Comparator.comparing((JsonObject t) -> t.get("id").getAsString().equals(top) ? 0 : 1));
        JsonObject home = new JsonObject();
        home.add("baoliao", page(list, r, t -> feedItem(t)));
        if (r.intParam("page", 1) == 1) {
            JsonObject cats = new JsonObject();
            JsonArray items = new JsonArray();
            for (JsonObject circle : circles) {
                JsonObject shown = circle.deepCopy();
                shown.addProperty("threads_ct", String.valueOf(where("cate_id", circle.get("id").getAsString()).size()));
                items.add(shown);
            }
            cats.add("items", items);
            home.add("categorys", cats);
            home.add("topics", topics);
        }
        return home;
    }

    JsonObject notice(Me me) {
        String seen = repliesSeen.getOrDefault(me.uid, "");
        JsonObject o = new JsonObject();
        o.addProperty("new_replies", String.valueOf(repliesTo(me.uid).stream()
                .filter(p -> p.get("released_at").getAsString().compareTo(seen) > 0).count()));
        return o;
    }

    /** A new thread: text (without its #topic# tags, whose ids come apart), a circle, and pictures, a video or a sound. */
    StubServer.Response write(StubServer.Request r, Me me) {
        String content = r.param("content", "").trim();
        String type = r.param("type", "1");
        JsonArray images = r.param("images", "").isEmpty() ? new JsonArray() : JsonParser.parseString(r.param("images")).getAsJsonArray();
        String media = r.param("videos", "");
        if (content.isEmpty() && images.size() == 0 && media.isEmpty()) {
            return error(422, "请输入内容");
        }
        if (("2".equals(type) || "3".equals(type)) && media.isEmpty()) {
            return error(422, "请上传文件");
        }
        String cate = r.param("cate_id", "");
        if (!cate.isEmpty() && !"0".equals(cate) && circles.stream().noneMatch(c -> c.get("id").getAsString().equals(cate))) {
            return error(422, "圈子不存在");
        }
        JsonArray topicIds = new JsonArray();
        for (String id : r.param("topic_ids", "").split(",")) {
            if (topic(id.trim()) != null && !ids(topicIds).contains(id.trim())) {
                topicIds.add(id.trim());
            }
        }
        remember(me);
        JsonObject t = new JsonObject();
        t.addProperty("id", String.valueOf(ids.incrementAndGet()));
        t.addProperty("uid", me.uid);
        t.addProperty("cate_id", cate);
        t.add("topic_ids", topicIds);
        t.addProperty("content", content);
        t.addProperty("type", type);
        for (JsonElement image : images) {
            JsonObject o = image.getAsJsonObject();
            if (!o.has("image_thumb")) {
                o.addProperty("image_thumb", o.get("image").getAsString());
            }
        }
        t.add("images", images);
        t.addProperty("media", media);
        t.addProperty("media_len", r.param("media_len", "0"));
        t.addProperty("released_at", now());
        t.addProperty("views", "0");
        t.add("liked", new JsonArray());
        t.add("favs", new JsonArray());
        threads.add(0, t);
        JsonObject o = new JsonObject();
        o.addProperty("id", t.get("id").getAsString());
        return ok(o, "发布成功");
    }

    /** A reply to a thread (pid "0") or to one of its replies. */
    StubServer.Response reply(StubServer.Request r, Me me) {
        JsonObject t = thread(r.param("thread_id"));
        if (t == null) {
            return error(404, "帖子不存在");
        }
        String content = r.param("content", "").trim();
        if (content.isEmpty()) {
            return error(422, "输入内容不能为空");
        }
        String pid = r.param("pid", "0");
        JsonObject answered = "0".equals(pid) ? null : post(pid);
        if (!"0".equals(pid) && (answered == null || !answered.get("thread_id").equals(t.get("id")))) {
            return error(404, "评论不存在");
        }
        remember(me);
        JsonObject p = new JsonObject();
        p.addProperty("id", String.valueOf(ids.incrementAndGet()));
        p.addProperty("thread_id", t.get("id").getAsString());
        p.addProperty("pid", pid);
        p.addProperty("uid", me.uid);
        p.addProperty("content", content);
        p.addProperty("released_at", now());
        p.add("liked", new JsonArray());
        posts.add(p);
        return ok(postItem(p), "评论成功");
    }

    /** The feed's form of a thread (ShaiBarThreadsDetailBean), with its three newest replies. */
    JsonObject feedItem(JsonObject t) {
        JsonObject a = author(t.get("uid").getAsString());
        JsonObject o = new JsonObject();
        o.addProperty("id", t.get("id").getAsString());
        o.addProperty("author", a.get("nickname").getAsString());
        o.addProperty("avatar", a.get("avatar").getAsString());
        o.addProperty("content", t.get("content").getAsString());
        o.addProperty("topic_tags", topicTags(t));
        o.addProperty("is_top", "0");
        o.addProperty("type", t.get("type").getAsString());
        o.add("image_data", t.get("images"));
        o.addProperty("media", str(t, "media"));
        o.addProperty("media_len", str(t, "media_len").isEmpty() ? "0" : str(t, "media_len"));
        o.addProperty("media_thumb", t.getAsJsonArray("images").size() > 0
                ? t.getAsJsonArray("images").get(0).getAsJsonObject().get("image_thumb").getAsString() : "");
        o.addProperty("released_at", t.get("released_at").getAsString());
        o.addProperty("share_link", shareLink(t));
        o.addProperty("likes_ct", String.valueOf(t.getAsJsonArray("liked").size()));
        List<JsonObject> replies = repliesOf(t);
        o.addProperty("comments_ct", String.valueOf(replies.size()));
        JsonArray comments = new JsonArray();
        for (int i = replies.size() - 1; i >= 0 && comments.size() < 3; i--) {
            comments.add(postItem(replies.get(i)));
        }
        o.add("comments", comments);
        return o;
    }

    /** The lists of one's own and saved threads (ShaiBarListItemBean). */
    JsonObject listItem(JsonObject t, Me me) {
        JsonObject feed = feedItem(t);
        JsonObject o = new JsonObject();
        o.addProperty("id", feed.get("id").getAsString());
        o.addProperty("nickname", feed.get("author").getAsString());
        o.addProperty("avatar", feed.get("avatar").getAsString());
        o.addProperty("content", feed.get("content").getAsString());
        o.addProperty("topic_tags", feed.get("topic_tags").getAsString());
        o.addProperty("is_top", "0");
        o.addProperty("is_liked", ids(t.get("liked")).contains(me.uid) ? "1" : "0");
        o.addProperty("type", feed.get("type").getAsString());
        JsonArray urls = new JsonArray();
        t.getAsJsonArray("images").forEach(i -> urls.add(i.getAsJsonObject().get("image").getAsString()));
        o.add("images", urls);
        o.add("image_data", t.get("images"));
        o.add("videos", media(t));
        o.addProperty("media_len", feed.get("media_len").getAsString());
        o.addProperty("released_at", feed.get("released_at").getAsString());
        o.addProperty("share_link", feed.get("share_link").getAsString());
        o.addProperty("like_ct", feed.get("likes_ct").getAsString());
        o.addProperty("replies", feed.get("comments_ct").getAsString());
        o.add("posts_data", feed.get("comments"));
        return o;
    }

    /** The post detail (ShaiBarMetaData of ShaiBarDetailListItemBean): the thread, then each reply with the ones under it. */
    JsonObject detail(JsonObject t, Me me) {
        JsonObject feed = feedItem(t);
        JsonArray items = new JsonArray();
        JsonObject head = new JsonObject();
        head.addProperty("id", t.get("id").getAsString());
        head.addProperty("thread_id", t.get("id").getAsString());
        head.addProperty("title", "");
        head.addProperty("content", t.get("content").getAsString());
        head.addProperty("author", feed.get("author").getAsString());
        head.addProperty("nickname", feed.get("author").getAsString());
        head.addProperty("avatar", feed.get("avatar").getAsString());
        head.addProperty("created_at", t.get("released_at").getAsString());
        head.addProperty("released_at", t.get("released_at").getAsString());
        head.addProperty("topic_tags", feed.get("topic_tags").getAsString());
        head.addProperty("type", t.get("type").getAsString());
        head.add("images", t.get("images"));
        head.add("image_data", t.get("images"));
        head.add("video", media(t));
        head.addProperty("media_len", feed.get("media_len").getAsString());
        head.addProperty("views", t.get("views").getAsString());
        head.addProperty("replies", feed.get("comments_ct").getAsString());
        head.addProperty("like_ct", feed.get("likes_ct").getAsString());
        head.addProperty("share_link", feed.get("share_link").getAsString());
        head.addProperty("is_collected", me != null && ids(t.get("favs")).contains(me.uid) ? "1" : "0");
        items.add(head);
        for (JsonObject p : repliesOf(t)) {
            if (!"0".equals(p.get("pid").getAsString())) {
                continue;
            }
            JsonObject a = author(p.get("uid").getAsString());
            JsonObject floor = new JsonObject();
            floor.addProperty("id", p.get("id").getAsString());
            floor.addProperty("thread_id", t.get("id").getAsString());
            floor.addProperty("author", a.get("nickname").getAsString());
            floor.addProperty("nickname", a.get("nickname").getAsString());
            floor.addProperty("avatar", a.get("avatar").getAsString());
            floor.addProperty("content", p.get("content").getAsString());
            floor.addProperty("created_at", p.get("released_at").getAsString());
            floor.addProperty("released_at", p.get("released_at").getAsString());
            floor.addProperty("like_ct", String.valueOf(p.getAsJsonArray("liked").size()));
            JsonArray others = new JsonArray();
            for (JsonObject q : repliesOf(t)) {
                if (topOf(q).equals(p.get("id").getAsString()) && q != p) {
                    others.add(postItem(q));
                }
            }
            floor.add("others", others);
            items.add(floor);
        }
        JsonObject o = new JsonObject();
        o.add("items", items);
        o.add("_meta", PalauApi.page(items).get("_meta"));
        return o;
    }

    /** A reply as the app reads it (ShaiBarPostsDataBean). */
    JsonObject postItem(JsonObject p) {
        JsonObject o = new JsonObject();
        String pid = p.get("pid").getAsString();
        o.addProperty("id", p.get("id").getAsString());
        o.addProperty("pid", pid);
        o.addProperty("top_pid", topOf(p));
        o.addProperty("thread_id", p.get("thread_id").getAsString());
        o.addProperty("author", author(p.get("uid").getAsString()).get("nickname").getAsString());
        JsonObject answered = "0".equals(pid) ? null : post(pid);
        o.addProperty("to_author", answered == null ? "" : author(answered.get("uid").getAsString()).get("nickname").getAsString());
        o.addProperty("content", p.get("content").getAsString());
        o.addProperty("created_at", p.get("released_at").getAsString());
        o.addProperty("released_at", p.get("released_at").getAsString());
        o.addProperty("like_ct", String.valueOf(p.getAsJsonArray("liked").size()));
        return o;
    }

    /** The first-level reply that a reply hangs under (itself when it answers the thread). */
    String topOf(JsonObject p) {
        JsonObject q = p;
        while (!"0".equals(q.get("pid").getAsString()) && post(q.get("pid").getAsString()) != null) {
            q = post(q.get("pid").getAsString());
        }
        return q.get("id").getAsString();
    }

    /** Replies to the user's threads and to the user's replies, newest first (not the user's own). */
    List<JsonObject> repliesTo(String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : posts) {
            if (p.get("uid").getAsString().equals(uid)) {
                continue;
            }
            JsonObject answered = "0".equals(p.get("pid").getAsString()) ? thread(p.get("thread_id").getAsString()) : post(p.get("pid").getAsString());
            if (answered != null && answered.get("uid").getAsString().equals(uid)) {
                out.add(0, p);
            }
        }
        return out;
    }

    List<JsonObject> repliesOf(JsonObject t) {
        List<JsonObject> out = new ArrayList<>();
        posts.stream().filter(p -> p.get("thread_id").equals(t.get("id"))).forEach(out::add);
        return out;
    }

    String repliedAt(JsonObject t) {
        String at = t.get("released_at").getAsString();
        for (JsonObject p : repliesOf(t)) {
            if (p.get("released_at").getAsString().compareTo(at) > 0) {
                at = p.get("released_at").getAsString();
            }
        }
        return at;
    }

    /** Newest first, or the hottest (likes and replies) first. */
    List<JsonObject> sorted(List<JsonObject> list, boolean hot) {
        List<JsonObject> out = new ArrayList<>(list);
        out.sort(Comparator.comparing((JsonObject t) -> t.get("released_at").getAsString()).reversed());
        if (hot) {
            out.sort(Comparator.comparing((JsonObject t) -> -(t.getAsJsonArray("liked").size() + repliesOf(t).size())));
        }
        return out;
    }

    String topicTags(JsonObject t) {
        StringBuilder tags = new StringBuilder();
        for (String id : ids(t.get("topic_ids"))) {
            JsonObject topic = topic(id);
            if (topic != null) {
                tags.append(tags.length() > 0 ? " " : "").append('#').append(topic.get("title").getAsString()).append('#');
            }
        }
        return tags.toString();
    }

    int authorsOf(List<JsonObject> list) {
        Set<String> uids = new LinkedHashSet<>();
        list.forEach(t -> uids.add(t.get("uid").getAsString()));
        return uids.size();
    }

    String threadContent(JsonObject p) {
        JsonObject t = thread(p.get("thread_id").getAsString());
        return t == null ? "" : t.get("content").getAsString();
    }

    String shareLink(JsonObject t) {
        return server.url() + "app/pages/post-" + t.get("id").getAsString() + ".html";
    }

    static JsonArray media(JsonObject t) {
        JsonArray a = new JsonArray();
        if (!str(t, "media").isEmpty()) {
            a.add(str(t, "media"));
        }
        return a;
    }

    JsonObject thread(String id) {
        return threads.stream().filter(t -> t.get("id").getAsString().equals(id)).findFirst().orElse(null);
    }

    JsonObject post(String id) {
        return posts.stream().filter(p -> p.get("id").getAsString().equals(id)).findFirst().orElse(null);
    }

    JsonObject topic(String id) {
        for (JsonElement e : topics.getAsJsonArray("items")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    List<JsonObject> where(String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        threads.stream().filter(t -> str(t, field).equals(value)).forEach(out::add);
        return out;
    }

    // ---- events

    /** The user's joined or saved events; a new account starts with the made-up sign-ups of the data file. */
    JsonObject myEvents(Me me, String kind) {
        JsonObject mine = signups.computeIfAbsent(me.uid, k -> data.getAsJsonObject("event_signups").deepCopy());
        JsonArray all = PalauApi.withServer(StubServer.data("palau.json").getAsJsonObject().get("activitys"), server).getAsJsonArray();
        JsonArray items = new JsonArray();
        for (JsonElement e : all) {
            if (ids(mine.get(kind)).contains(e.getAsJsonObject().get("id").getAsString())) {
                items.add(e);
            }
        }
        return PalauApi.page(items);
    }

    // ---- the live show

    void registerLive() {
        String live = "/app/api/v4/zhuboxiu/";
        on("GET", live + "v2/rooms", (r, me) -> {
            JsonArray list = new JsonArray();
            rooms.values().forEach(room -> list.add(roomItem(room)));
            return ok(PalauApi.page(list, r.intParam("current_page", 1), r.intParam("per_page", 15)));
        });
        on("GET", live + "setting", (r, me) -> ok(data.get("live_setting")));
        on("GET", live + "rooms/{id}", (r, me) -> {
            JsonObject room = rooms.get(r.param("id"));
            if (room == null) {
                return error(404, "直播间不存在");
            }
            JsonObject o = roomItem(room);
            o.addProperty("is_comment", room.get("is_comment").getAsInt());
            o.addProperty("show_comment", room.get("show_comment").getAsInt());
            o.addProperty("default_image", room.get("cover").getAsString());
            o.addProperty("share_dispatch", server.url() + "app/pages/room-" + r.param("id") + ".html");
            JsonObject seat = new JsonObject();
            seat.addProperty("pull_stream", str(room, "pull_stream"));
            o.add("seat", seat);
            JsonObject replay = new JsonObject();
            JsonArray replays = room.getAsJsonArray("replays");
            replay.addProperty("replay_stream", replays == null || replays.size() == 0 ? ""
                    : replays.get(0).getAsJsonObject().get("replay_stream").getAsString());
            o.add("replay", replay);
            return ok(o);
        });
        on("GET", live + "msgs/{id}", (r, me) -> {
            JsonObject room = rooms.get(r.param("id"));
            return room == null ? error(404, "直播间不存在") : ok(PalauApi.page(room.getAsJsonArray("msgs")));
        });
        on("GET", live + "v2/rooms/replays", (r, me) -> {
            JsonObject room = rooms.get(r.param("room_id", ""));
            JsonArray replays = room == null || room.getAsJsonArray("replays") == null ? new JsonArray() : room.getAsJsonArray("replays");
            return ok(PalauApi.page(replays, r.intParam("page", 1), r.intParam("per_page", 15)));
        });
        on("PUT", live + "rooms/{id}/like", (r, me) -> count(r.param("id"), "ups"));
        on("PUT", live + "rooms/{id}/browse", (r, me) -> count(r.param("id"), "views"));
    }

    StubServer.Response count(String roomId, String field) {
        JsonObject room = rooms.get(roomId);
        if (room == null) {
            return error(404, "直播间不存在");
        }
        synchronized (room) {
            room.addProperty(field, room.get(field).getAsInt() + 1);
        }
        return ok(null);
    }

    JsonObject roomItem(JsonObject room) {
        JsonObject o = new JsonObject();
        for (String f : new String[] {"id", "name", "cover", "anchor_avatar", "anchor_name", "begin_at", "show_style", "direction"}) {
            o.addProperty(f, room.get(f).getAsString());
        }
        o.addProperty("state", room.get("state").getAsInt());
        o.addProperty("views", room.get("views").getAsString());
        o.addProperty("ups", room.get("ups").getAsString());
        o.addProperty("comments", String.valueOf(room.getAsJsonArray("msgs").size()));
        return o;
    }

    // ---- helpers

    interface Item {
        JsonObject of(JsonObject o);
    }

    JsonObject page(List<JsonObject> list, StubServer.Request r, Item item) {
        JsonArray all = new JsonArray();
        list.forEach(o -> all.add(item.of(o)));
        return PalauApi.page(all, Math.max(1, r.intParam("page", 1)), PAGE_SIZE);
    }

    static Set<String> ids(JsonElement array) {
        Set<String> out = new LinkedHashSet<>();
        if (array != null && array.isJsonArray()) {
            array.getAsJsonArray().forEach(e -> out.add(e.getAsString()));
        }
        return out;
    }

    /** Adds the key to the array, or removes it when there: true when it was added. */
    static boolean toggle(JsonArray array, String key) {
        synchronized (array) {
            for (int i = 0; i < array.size(); i++) {
                if (array.get(i).getAsString().equals(key)) {
                    array.remove(i);
                    return false;
                }
            }
            array.add(key);
            return true;
        }
    }

    static String str(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static StubServer.Response ok(JsonElement payload) {
        return PalauApi.ok(payload);
    }

    static StubServer.Response ok(JsonElement payload, String message) {
        return PalauApi.ok(payload, message);
    }

    static StubServer.Response error(int code, String message) {
        return StubServer.Response.json(PalauApi.error(code, message));
    }
}
