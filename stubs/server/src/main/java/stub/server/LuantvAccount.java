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

    private final StubServer server;
    private final JsonObject data = StubServer.data("luantv-account.json").getAsJsonObject();
    /** Captcha issued to each device (header "Device"), SMS code issued to each mobile, members by mobile. */
    private final Map<String, String> captchas = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> members = new ConcurrentHashMap<>();
    /** Accounts each member follows, by member id. */
    private final Map<Integer, Set<Integer>> follows = new ConcurrentHashMap<>();
    private int nextId = 10001;

    private LuantvAccount(StubServer server) {
        this.server = server;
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
        return a;
    }

    /** The member whose token the request carries (header "token", else parameter "token"); null when none. */
    public static JsonObject member(StubServer.Request r) {
        String token = r.header("token");
        if (token == null || token.isEmpty()) token = r.param("token");
        return token == null || token.isEmpty() ? null : TOKENS.get(token);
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
