package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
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
    private int nextId = 10001;

    private LuantvAccount(StubServer server) {
        this.server = server;
    }

    public static LuantvAccount register(StubServer server) {
        LuantvAccount a = new LuantvAccount(server);
        server.on("GET", PREFIX + "auth/captcha", a::captcha);
        server.on("POST", PREFIX + "auth/message", a::message);
        server.on("POST", PREFIX + "auth/login", a::login);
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
