package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;

/**
 * luantv's accounts under "/luantv/": the sign-in stand-in (captcha picture, SMS code, login issuing a token) and
 * what a signed-in member does. Sign-in sends no SMS: the captcha drawn is the setting {@code stub.captcha} (7364
 * when unset) and the SMS code is {@link StubServer#smsCode}, both printed when issued; any other is refused.
 * The app sends its token as the header "token" (or a "token" parameter); other luantv routes check it with
 * {@link #member} and answer {@link #refuse} when it names no member. Made-up content: data/luantv-account.json.
 */
public final class LuantvAccount {
    private static final String PREFIX = LuantvApi.PREFIX;
    /** Tokens issued by any stand-in of this JVM, to their member. */
    private static final Map<String, JsonObject> TOKENS = new ConcurrentHashMap<>();
    private static final Map<JsonObject, List<JsonObject>> COLLECTIONS = java.util.Collections.synchronizedMap(new java.util.IdentityHashMap<>());

    private final StubServer server;
    private final JsonObject data = StubServer.data("luantv-account.json").getAsJsonObject();
    /** Captcha issued to each device (header "Device"), SMS code issued to each mobile, members by mobile. */
    private final Map<String, String> captchas = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> members = new ConcurrentHashMap<>();
    /** Accounts each member follows, by member id. */
    private final Map<Integer, Set<Integer>> follows = new ConcurrentHashMap<>();
    /** Feedback received; uploaded files by name; tips, oldest first (seeded ones too); members who liked each tip. */
    public final List<JsonObject> feedbacks = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final List<JsonObject> tips = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final Map<Integer, Set<Integer>> likes = new ConcurrentHashMap<>();
    private int nextId = 10001;

    private LuantvAccount(StubServer server) {
        this.server = server;
        for (JsonElement t : data.getAsJsonArray("ugc")) {
            tips.add(StubServer.GSON.fromJson(StubServer.GSON.toJson(t).replace("{base}", server.url() + "luantv/"), JsonObject.class));
        }
    }

    public static LuantvAccount register(StubServer server) {
        LuantvAccount a = new LuantvAccount(server);
        server.on("GET", PREFIX + "auth/captcha", a::captcha);
        server.on("POST", PREFIX + "auth/message", a::message);
        server.on("POST", PREFIX + "auth/login", a::login);
        server.on("GET", PREFIX + "mcn", r -> a.ok(a.mcnHome(member(r)), "成功"));
        server.on("GET", PREFIX + "mcn/influence", r -> a.ok(a.ranked(member(r)), "成功"));
        server.on("GET", PREFIX + "mcn/matrix", r -> a.ok(a.matrix(member(r)), "成功"));
        server.on("GET", PREFIX + "mcn/recommend", r -> a.ok(a.recommend(member(r)), "成功"));
        server.on("GET", PREFIX + "channel/sub/{id}", r -> a.ok(a.subs(r.param("id"), member(r)), "成功"));
        server.on("POST", PREFIX + "mcn/account/follow", a::follow);
        server.on("GET", PREFIX + "mcn/account/my", a::myFollows);
        server.on("POST", PREFIX + "member/collect/list", a::collectList);
        server.on("GET", PREFIX + "login_info", r -> a.ok(a.data.get("login_info"), "成功"));
        server.on("POST", PREFIX + "member/feedback", a::feedback);
        server.on("POST", PREFIX + "member/cancel", a::cancel);
        server.on("POST", PREFIX + "ugc/imagesUpload", r -> a.upload(r, "image[]"));
        server.on("POST", PREFIX + "ugc/uploadVideo", r -> a.upload(r, "video"));
        server.on("GET", PREFIX + "upload/{name}", r -> a.uploaded(r.param("name")));
        server.on("POST", PREFIX + "ugc/collect", a::postTip);
        server.on("GET", PREFIX + "ugc/detail/{id}", r -> a.tip(r.intParam("id", 0)));
        server.on("POST", PREFIX + "ugc/doLike/{id}", a::like);
        server.on("POST", PREFIX + "ugc/comment/{id}", a::comment);
        return a;
    }

    /** The member whose token the request carries (header "token", else parameter "token"); null when none. */
    public static JsonObject member(StubServer.Request r) {
        String token = r.header("token");
        if (token == null || token.isEmpty()) token = r.param("token");
        return token == null || token.isEmpty() ? null : TOKENS.get(token);
    }

    /**
     * The news items a member has collected, newest first (shared by the stand-ins of this JVM): the news
     * routes' member/collect adds and takes out items here, member/collect/list pages through them.
     */
    public static List<JsonObject> collections(JsonObject member) {
        return COLLECTIONS.computeIfAbsent(member, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
    }

    /** POST member/collect/list (page): the member's collected items, a page of {@link LuantvApi#PAGE_SIZE}. */
    private StubServer.Response collectList(StubServer.Request r) {
        JsonObject member = member(r);
        if (member == null) return refuse(r);
        List<JsonObject> all = collections(member);
        int page = Math.max(1, r.intParam("page", 1));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * LuantvApi.PAGE_SIZE; i < Math.min(all.size(), page * LuantvApi.PAGE_SIZE); i++) out.add(all.get(i));
        return ok(out, "成功");
    }

    /** The answer to a request that needs a member and names none: code 10001 without a token, HTTP 401 with an unknown one. */
    public static StubServer.Response refuse(StubServer.Request r) {
        String token = r.header("token");
        if (token == null || token.isEmpty()) token = r.param("token");
        if (token == null || token.isEmpty()) return fail(10001, "请先登录");
        JsonObject body = new JsonObject();
        body.addProperty("code", 401);
        body.addProperty("message", "登录已失效");
        return StubServer.Response.json(401, body);
    }

    private StubServer.Response captcha(StubServer.Request r) throws IOException {
        String code = System.getProperty("stub.captcha", "7364");
        captchas.put(String.valueOf(r.header("Device")), code);
        System.out.println("stand-in captcha for device " + r.header("Device") + ": " + code);
        BufferedImage image = new BufferedImage(150, 60, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xeceff1));
        g.fillRect(0, 0, 150, 60);
        g.setColor(new Color(0x263238));
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 36));
        g.drawString(code, 28, 44);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return StubServer.Response.bytes("image/png", out.toByteArray());
    }

    /** POST auth/message (captcha, mobile): the captcha must be the one issued to this device (code 100 asks for a new one). */
    private StubServer.Response message(StubServer.Request r) {
        String mobile = r.param("mobile", "");
        if (!mobile.matches("1\\d{10}")) return fail(400, "手机号码格式不正确");
        String issued = captchas.get(String.valueOf(r.header("Device")));
        if (issued == null || !issued.equalsIgnoreCase(r.param("captcha", ""))) return fail(100, "图形验证码错误");
        captchas.remove(String.valueOf(r.header("Device")));
        smsCodes.put(mobile, StubServer.smsCode(mobile));
        return ok(null, "验证码已发送");
    }

    /** POST auth/login (mobile, code): a new member on a first login; a new token each time; the member as JSON text. */
    private StubServer.Response login(StubServer.Request r) {
        String mobile = r.param("mobile", "");
        String code = smsCodes.get(mobile);
        if (code == null || !code.equals(r.param("code"))) return fail(400, "短信验证码错误");
        smsCodes.remove(mobile);
        JsonObject member = members.computeIfAbsent(mobile, m -> newMember(m));
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, member);
        JsonObject out = new JsonObject();
        out.addProperty("access_token", token);
        out.addProperty("member", StubServer.GSON.toJson(member));
        return ok(out, "登录成功");
    }

    // ---- MCN accounts: each a channel of the government or the enterprise cloud, followed by members

    private JsonObject mcn() {
        return data.getAsJsonObject("mcn");
    }

    private Set<Integer> follows(JsonObject member) {
        return member == null ? Set.of() : follows.computeIfAbsent(member.get("id").getAsInt(), k -> new LinkedHashSet<>());
    }

    /** An account as the app reads it (Recommend, or Menu for channel lists): is_follow is the member's, rank its place by influence. */
    private JsonObject account(int id, JsonObject member) {
        JsonArray all = ranked(null);
        for (JsonElement e : all) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("channelid").getAsInt() == id) {
                a.addProperty("is_follow", follows(member).contains(id) ? 1 : 0);
                return a;
            }
        }
        return null;
    }

    /** Every account, most influential first, ranked from 1. */
    private JsonArray ranked(JsonObject member) {
        List<JsonObject> list = new ArrayList<>();
        mcn().getAsJsonArray("accounts").forEach(e -> list.add(e.getAsJsonObject().deepCopy()));
        list.sort(Comparator.comparingInt((JsonObject a) -> a.get("influence").getAsInt()).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject a : list) {
            a.addProperty("rank", out.size() + 1);
            a.addProperty("is_follow", follows(member).contains(a.get("channelid").getAsInt()) ? 1 : 0);
            out.add(a);
        }
        return out;
    }

    /** GET mcn: the five most influential accounts and the news of both clouds. */
    private JsonObject mcnHome(JsonObject member) {
        JsonArray top = new JsonArray();
        JsonArray all = ranked(member);
        for (int i = 0; i < Math.min(5, all.size()); i++) top.add(all.get(i));
        JsonObject out = new JsonObject();
        out.add("mcn_influence", top);
        out.add("government_cloud_news", mcn().get("government_cloud_news"));
        out.add("enterprise_cloud_news", mcn().get("enterprise_cloud_news"));
        return out;
    }

    private JsonObject matrix(JsonObject member) {
        JsonObject out = new JsonObject();
        out.add("government_cloud", new JsonArray());
        out.add("enterprise_cloud", new JsonArray());
        for (JsonElement e : ranked(member)) {
            out.getAsJsonArray(e.getAsJsonObject().get("cloud").getAsString() + "_cloud").add(e);
        }
        return out;
    }

    private JsonObject recommend(JsonObject member) {
        JsonArray list = new JsonArray();
        mcn().getAsJsonArray("recommend").forEach(id -> list.add(account(id.getAsInt(), member)));
        JsonObject out = new JsonObject();
        out.add("data", list);
        return out;
    }

    /** GET channel/sub/{id}: a cloud's categories, a category's accounts, or an account's own channels. */
    private JsonArray subs(String id, JsonObject member) {
        JsonArray out = new JsonArray();
        JsonArray subs = mcn().getAsJsonObject("subs").getAsJsonArray(id);
        if (subs == null) return out;
        for (JsonElement e : subs) {
            JsonObject m = e.isJsonPrimitive() ? account(e.getAsInt(), member) : e.getAsJsonObject().deepCopy();
            if (!m.has("is_follow")) m.addProperty("is_follow", 0);
            m.addProperty("chnlorder", out.size());
            out.add(m);
        }
        return out;
    }

    /** POST mcn/account/follow (channel_id, follow 1 or -1), for a member. */
    private StubServer.Response follow(StubServer.Request r) {
        JsonObject member = member(r);
        if (member == null) return refuse(r);
        int id = r.intParam("channel_id", 0);
        if (account(id, null) == null) return fail(404, "账号不存在");
        if (r.intParam("follow", 1) == 1) {
            follows(member).add(id);
            return ok(null, "关注成功");
        }
        follows(member).remove(id);
        return ok(null, "已取消关注");
    }

    /** GET mcn/account/my: the member's followed accounts, latest last. */
    private StubServer.Response myFollows(StubServer.Request r) {
        JsonObject member = member(r);
        if (member == null) return refuse(r);
        JsonArray list = new JsonArray();
        follows(member).forEach(id -> list.add(account(id, member)));
        JsonObject out = new JsonObject();
        out.add("data", list);
        return ok(out, "成功");
    }

    // ---- feedback and the account's end

    /** POST member/feedback (type, contact, content): kept in {@link #feedbacks}, with the member when signed in. */
    private StubServer.Response feedback(StubServer.Request r) {
        if (r.param("content", "").isBlank() || r.param("contact", "").isBlank()) return fail(400, "必要参数不能为空");
        JsonObject f = new JsonObject();
        JsonObject member = member(r);
        f.addProperty("member_id", member == null ? 0 : member.get("id").getAsInt());
        f.addProperty("type", r.param("type"));
        f.addProperty("contact", r.param("contact"));
        f.addProperty("content", r.param("content"));
        feedbacks.add(f);
        return ok(null, "感谢您的反馈");
    }

    /** POST member/cancel: the member is gone, and every token of it stops working. */
    private StubServer.Response cancel(StubServer.Request r) {
        JsonObject member = member(r);
        if (member == null) return refuse(r);
        members.values().remove(member);
        TOKENS.values().removeIf(m -> m == member);
        return ok(null, "账号已注销");
    }

    // ---- tips: uploads first, then the tip that refers to them; likes and comments

    /** Stores each file part under upload/ (images answer their addresses, a video its address and details). */
    private StubServer.Response upload(StubServer.Request r, String field) {
        if (member(r) == null) return refuse(r);
        List<String> urls = new ArrayList<>();
        JsonObject video = new JsonObject();
        for (Multipart.Part p : Multipart.parts(String.valueOf(r.header("Content-type")), r.body)) {
            if (!p.name.equals(field) || p.filename == null) continue;
            String name = uploads.size() + 1 + "-" + p.filename.replaceAll("[^\\w.]", "_");
            uploads.put(name, p.bytes);
            urls.add(server.url() + "luantv/upload/" + name);
            video.addProperty("url", urls.get(0));
            video.addProperty("origin_name", p.filename);
            video.addProperty("size_byte", p.bytes.length);
            video.addProperty("suffix", p.filename.replaceAll(".*\\.", ""));
        }
        if (urls.isEmpty()) return fail(400, "请选择文件");
        JsonObject pics = new JsonObject();
        pics.add("data", StubServer.GSON.toJsonTree(urls));
        return ok(field.equals("video") ? video : pics, "上传成功");
    }

    private StubServer.Response uploaded(String name) {
        byte[] bytes = uploads.get(name);
        if (bytes == null) return fail(404, "文件不存在");
        return StubServer.Response.bytes(name.endsWith(".mp4") ? "video/mp4" : "image/jpeg", bytes);
    }

    /** POST ugc/collect (content, pics[], videos[], is_public, address): each picture or video must be an upload of this server. */
    private StubServer.Response postTip(StubServer.Request r) {
        JsonObject member = member(r);
        if (member == null) return refuse(r);
        Map<String, List<String>> form = new java.util.HashMap<>();
        for (String pair : r.bodyText().split("&")) {
            String[] kv = pair.split("=", 2);
            String k = java.net.URLDecoder.decode(kv[0], java.nio.charset.StandardCharsets.UTF_8);
            form.computeIfAbsent(k, x -> new ArrayList<>()).add(kv.length > 1 ? java.net.URLDecoder.decode(kv[1], java.nio.charset.StandardCharsets.UTF_8) : "");
        }
        String content = form.getOrDefault("content", List.of("")).get(0);
        if (content.isBlank()) return fail(400, "内容不能为空");
        JsonObject tip = new JsonObject();
        for (String kind : new String[] {"pics", "videos"}) {
            JsonArray files = new JsonArray();
            for (String url : form.getOrDefault(kind + "[]", List.of())) {
                if (!url.startsWith(server.url() + "luantv/upload/") || !uploads.containsKey(url.replaceAll(".*/", ""))) {
                    return fail(400, "文件未上传");
                }
                files.add(url);
            }
            tip.add(kind, files);
        }
        tip.add("trans_video", tip.get("videos"));
        tip.add("trans_fm", new JsonArray());
        tip.addProperty("content", content);
        tip.addProperty("is_public", form.getOrDefault("is_public", List.of("0")).get(0));
        tip.addProperty("address", form.getOrDefault("address", List.of("")).get(0));
        tip.addProperty("created_at", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        addTip(tip, member);
        JsonObject out = new JsonObject();
        out.addProperty("id", tip.get("id").getAsInt());
        return ok(out, "提交成功");
    }

    private synchronized void addTip(JsonObject tip, JsonObject member) {
        int id = tips.isEmpty() ? 301 : tips.get(tips.size() - 1).get("id").getAsInt() + 1;
        tip.addProperty("id", id);
        tip.addProperty("ugc_id", id);
        tip.addProperty("member_id", member.get("id").getAsInt());
        tip.addProperty("nickname", member.get("nickname").getAsString());
        JsonObject who = new JsonObject();
        who.add("id", member.get("id"));
        who.add("nickname", member.get("nickname"));
        who.add("thumb", member.get("thumb"));
        tip.add("member", who);
        tip.addProperty("zan", 0);
        tip.addProperty("comment_num", 0);
        tip.add("comments", new JsonArray());
        tips.add(tip);
    }

    private JsonObject findTip(int id) {
        return tips.stream().filter(t -> t.get("id").getAsInt() == id).findFirst().orElse(null);
    }

    private StubServer.Response tip(int id) {
        JsonObject tip = findTip(id);
        return tip == null ? fail(404, "爆料不存在") : ok(tip, "成功");
    }

    /** POST ugc/doLike/{id}: a member likes a tip once. */
    private StubServer.Response like(StubServer.Request r) {
        JsonObject member = member(r);
        if (member == null) return refuse(r);
        JsonObject tip = findTip(r.intParam("id", 0));
        if (tip == null) return fail(404, "爆料不存在");
        if (!likes.computeIfAbsent(tip.get("id").getAsInt(), k -> new LinkedHashSet<>()).add(member.get("id").getAsInt())) {
            return fail(400, "您已点过赞");
        }
        tip.addProperty("zan", tip.get("zan").getAsInt() + 1);
        return ok(null, "点赞成功");
    }

    /** POST ugc/comment/{id} (content): the member's comment, newest first. */
    private StubServer.Response comment(StubServer.Request r) {
        JsonObject member = member(r);
        if (member == null) return refuse(r);
        JsonObject tip = findTip(r.intParam("id", 0));
        if (tip == null) return fail(404, "爆料不存在");
        if (r.param("content", "").isBlank()) return fail(400, "评论内容不能为空");
        JsonObject c = new JsonObject();
        c.addProperty("id", tip.get("id").getAsInt() * 100 + tip.getAsJsonArray("comments").size() + 1);
        c.addProperty("ugc_id", tip.get("id").getAsInt());
        c.add("member_id", member.get("id"));
        c.add("nickname", member.get("nickname"));
        c.add("thumb", member.get("thumb"));
        c.addProperty("content", r.param("content"));
        c.addProperty("is_top", 0);
        c.addProperty("created_at", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        JsonArray comments = new JsonArray();
        comments.add(c);
        comments.addAll(tip.getAsJsonArray("comments"));
        tip.add("comments", comments);
        tip.addProperty("comment_num", comments.size());
        return ok(null, "评论成功");
    }

    private synchronized JsonObject newMember(String mobile) {
        JsonObject m = data.getAsJsonObject("member").deepCopy();
        m.addProperty("id", nextId++);
        m.addProperty("mobile", mobile);
        m.addProperty("nickname", m.get("nickname").getAsString() + mobile.substring(7));
        m.addProperty("thumb", m.get("thumb").getAsString().replace("{base}", server.url() + "luantv/"));
        return m;
    }

    StubServer.Response ok(JsonElement body, String message) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", 200);
        envelope.addProperty("message", message);
        envelope.add("data", body);
        return StubServer.Response.json(StubServer.GSON.toJson(envelope).replace("{base}", server.url() + "luantv/"));
    }

    static StubServer.Response fail(int code, String message) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("message", message);
        return StubServer.Response.json(envelope);
    }
}
