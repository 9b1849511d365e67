package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Palau's user service, the stand-in for its Personal host ("personal/"; the token refresh and the
 * credit total also on "api/"): accounts made at registration with an SMS code (no SMS is sent: the
 * code is {@link StubServer#smsCode}, other codes are refused) and checked at login against the
 * password as the app sends it (its md5); access tokens issued with their secret, checked on each
 * signed request (SHA-256 of the sorted parameters with the token's secret), expired (code 20002)
 * and refreshed; third-party accounts; the profile, status and credits the mine tab reads; credit
 * events. Made-up content from data/palau-personal.json ("{server}" is this server's address).
 * Other palau routes find a request's signed-in user with {@link #user} or answer with {@link #signedIn}.
 */
public class PalauPersonal {
    static final int NOT_SIGNED_IN = 20001;
    static final int TOKEN_EXPIRED = 20002;
    static final int TOKEN_INVALID = 21020;
    static final long TOKEN_LIFE_MS = 2 * 60 * 60 * 1000L;

    /** An account of the user service. */
    public static final class User {
        public final String uid;
        public final String openid;
        public volatile String mobile;
        public volatile String passportName;
        /** The md5 of the login password, as the app sends it; null for a third-party account that has none. */
        volatile String password;
        /** The profile the app reads (nick_name, avatar, gender, birthday, invite_code, ...). */
        public final JsonObject profile = new JsonObject();
        /** Third-party accounts: passport type (1 Weibo, 6 WeChat, 7 QQ) -> their openid. */
        public final Map<String, String> passports = new ConcurrentHashMap<>();
        /** Credits (金币) and the log of their changes, newest first. */
        public volatile int credit;
        public final List<JsonObject> creditLog = new CopyOnWriteArrayList<>();
        /** Credit events counted today: event code -> times. */
        final Map<String, Integer> eventsToday = new ConcurrentHashMap<>();
        volatile LocalDate eventsDay = LocalDate.now();

        User(String uid, String openid) {
            this.uid = uid;
            this.openid = openid;
        }
    }

    static final class Session {
        final User user;
        final String token = random(32);
        final String secret = random(32);
        final String refresh = random(32);
        volatile long expires = System.currentTimeMillis() + TOKEN_LIFE_MS;

        Session(User user) {
            this.user = user;
        }
    }

    /** Every account, oldest first. */
    public static final List<User> users = new CopyOnWriteArrayList<>();
    static final Map<String, Session> sessions = new ConcurrentHashMap<>();
    static final Map<String, Session> refreshes = new ConcurrentHashMap<>();
    /** The SMS code issued to each mobile. */
    static final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    static JsonObject data;
    static String clientSecret;
    static StubServer server;

    public static void register(StubServer s) {
        server = s;
        data = StubServer.data("palau-personal.json").getAsJsonObject();
        clientSecret = StubServer.data("palau.json").getAsJsonObject().get("client_secret_key").getAsString();
        if (users.isEmpty()) {
            for (JsonElement e : data.getAsJsonArray("accounts")) {
                JsonObject a = e.getAsJsonObject();
                User u = newUser(a.get("mobile").getAsString(), md5(a.get("password").getAsString()));
                u.profile.addProperty("nick_name", a.get("nick_name").getAsString());
            }
        }
        registerSignIn(s);
    }

    /** Sign-in: SMS codes, registration, password and third-party login, tokens, the profile and status, credit events. */
    static void registerSignIn(StubServer s) {
        on(s, "GET", "/personal/v4/sendcode", r -> signed(r, u -> {
            String mobile = r.param("mobile", "");
            if (!mobile.matches("1\\d{10}")) {
                return fail(21004, "手机号码格式错误");
            }
            String type = r.param("type", "0");
            if ("1".equals(type) && byMobile(mobile) != null) {
                return fail(21006, "该手机号已注册，请直接登录");
            }
            if ("2".equals(type) && byMobile(mobile) == null) {
                return fail(21006, "该手机号尚未注册");
            }
            smsCodes.put(mobile, StubServer.smsCode(mobile));
            return ok(null, "验证码已发送");
        }));
        on(s, "GET", "/personal/v4/verifycode", r -> signed(r, u -> {
            if (!codeRight(r)) {
                return fail(21005, "验证码错误");
            }
            String invite = r.param("invite_code", "");
            if (!invite.isEmpty() && byInviteCode(invite) == null) {
                return fail(21008, "邀请码不存在");
            }
            return ok(null, "");
        }));
        on(s, "POST", "/personal/v4/users", r -> signed(r, u -> {
            String mobile = r.param("mobile", "");
            if (!codeRight(r)) {
                return fail(21005, "验证码错误");
            }
            if (byMobile(mobile) != null || byName(r.param("passport_name", "")) != null) {
                return fail(21006, "该手机号已注册，请直接登录");
            }
            String password = r.param("password", "");
            if (password.isEmpty() || !password.equals(r.param("confirm_password"))) {
                return fail(21007, "两次输入的密码不一致");
            }
            String invite = r.param("invite_code", "");
            User inviter = invite.isEmpty() ? null : byInviteCode(invite);
            if (!invite.isEmpty() && inviter == null) {
                return fail(21008, "邀请码不存在");
            }
            User user = newUser(mobile, password);
            user.passportName = r.param("passport_name", mobile);
            if (inviter != null) {
                user.profile.addProperty("from_invite_code", invite);
                event(inviter, "inviteFriend");
            }
            smsCodes.remove(mobile);
            return ok(login(user), "");
        }));
        on(s, "GET", "/personal/v4/oauth/token", r -> signed(r, u -> {
            String name = r.param("passport_name", "");
            User user = byName(name) != null ? byName(name) : byMobile(name);
            if (user == null || user.password == null || !user.password.equals(r.param("password"))) {
                return fail(21002, "账号或密码错误");
            }
            return ok(login(user), "");
        }));
        on(s, "GET", "/personal/v4/oauth/thirdtoken", r -> signed(r, u -> {
            User user = byPassport(r.param("passport_type", ""), r.param("third_openid", ""));
            if (user == null) {
                return fail(21021, "请绑定手机号");
            }
            return ok(login(user), "");
        }));
        on(s, "POST", "/personal/v4/oauth/thirdtoken", r -> signed(r, u -> {
            String mobile = r.param("mobile", "");
            if (!codeRight(r)) {
                return fail(21005, "验证码错误");
            }
            String type = r.param("passport_type", "");
            String openid = r.param("third_openid", "");
            if (type.isEmpty() || openid.isEmpty()) {
                return fail(21009, "第三方账号信息不全");
            }
            User user = byMobile(mobile);
            if (user == null) {
                user = newUser(mobile, null);
                user.profile.addProperty("nick_name", r.param("nick_name", mobile));
            }
            user.passports.put(type, openid);
            smsCodes.remove(mobile);
            return ok(login(user), "");
        }));
        StubServer.Handler refresh = r -> signed(r, u -> {
            Session old = refreshes.remove(r.param("refresh_token", ""));
            if (old == null) {
                return fail(TOKEN_INVALID, "登录已失效，请重新登录");
            }
            sessions.remove(old.token);
            Session next = open(old.user);
            JsonObject tokens = new JsonObject();
            tokens.addProperty("access_token", next.token);
            tokens.addProperty("access_token_secret", next.secret);
            tokens.addProperty("refresh_token", next.refresh);
            return ok(tokens, "");
        });
        on(s, "GET", "/api/v4/oauth/refreshtoken", refresh);
        on(s, "GET", "/personal/v4/oauth/refreshtoken", refresh);
        on(s, "GET", "/personal/v4/users/profile", r -> signedIn(r, u -> ok(profile(u), "")));
        on(s, "GET", "/personal/v4/users/status", r -> signedIn(r, u -> {
            JsonObject mobile = new JsonObject();
            mobile.addProperty("name", u.mobile);
            mobile.addProperty("ischeck", u.mobile == null ? 0 : 1);
            JsonObject pay = new JsonObject();
            pay.addProperty("has", 0);
            JsonObject status = new JsonObject();
            status.add("mobile", mobile);
            status.add("paypassword", pay);
            return ok(status, "");
        }));
        on(s, "POST", "/personal/v4/credit/events", r -> signedIn(r, u -> {
            JsonObject got = event(u, r.param("event_code", ""));
            return got == null ? fail(23001, "今日已完成该任务") : ok(got, "");
        }));
        on(s, "GET", "/api/v4/credits", r -> signedIn(r, u -> {
            JsonObject credits = new JsonObject();
            credits.addProperty("scores", String.valueOf(u.credit));
            return ok(credits, "");
        }));
    }

    // ---- what other palau routes use

    /** The signed-in user of a request: its access token is current and it is signed with that token's secret; else null. */
    public static User user(StubServer.Request r) throws Exception {
        Session session = sessions.get(r.param("access_token", ""));
        if (session == null || session.expires < System.currentTimeMillis()
                || !PalauApi.sign(PalauApi.params(r), "access_token_secret", session.secret).equals(r.param("signature"))) {
            return null;
        }
        return session.user;
    }

    public interface UserReply {
        StubServer.Response get(User user) throws Exception;
    }

    /**
     * Answers a request signed as the app signs it: with the signed-in user's token secret when it carries an
     * access token (the reply gets that user), else with the client secret (the reply gets null). An unknown
     * token answers 21020, an expired one 20002 (the app then refreshes it and asks again).
     */
    public static StubServer.Response signed(StubServer.Request r, UserReply reply) throws Exception {
        String token = r.param("access_token", "");
        if (token.isEmpty()) {
            return PalauApi.signed(r, "client_secret_key", clientSecret, () -> reply.get(null));
        }
        Session session = sessions.get(token);
        if (session == null) {
            return fail(TOKEN_INVALID, "登录已失效，请重新登录");
        }
        return PalauApi.signed(r, "access_token_secret", session.secret, () -> session.expires < System.currentTimeMillis()
                ? fail(TOKEN_EXPIRED, "access_token已过期") : reply.get(session.user));
    }

    /** As {@link #signed}, for what only a signed-in user may do: without an access token it answers 20001. */
    public static StubServer.Response signedIn(StubServer.Request r, UserReply reply) throws Exception {
        return signed(r, u -> u == null ? fail(NOT_SIGNED_IN, "请先登录") : reply.get(u));
    }

    /** Adds (or with a negative amount spends) credits, with a line in the user's credit log. */
    public static synchronized void addCredits(User u, int amount, String note) {
        u.credit += amount;
        JsonObject line = new JsonObject();
        line.addProperty("event_note", note);
        line.addProperty("create_at", now());
        line.addProperty("scores", (amount > 0 ? "+" : "") + amount);
        u.creditLog.add(0, line);
    }

    /** The account with this mobile, or null. */
    public static User byMobile(String mobile) {
        for (User u : users) {
            if (mobile.equals(u.mobile)) {
                return u;
            }
        }
        return null;
    }

    /** Makes every token issued so far expire, as time passing does (their refresh tokens stay good). */
    public static void expireTokens() {
        for (Session session : sessions.values()) {
            session.expires = 0;
        }
    }

    // ---- the service's own work

    static User byName(String name) {
        for (User u : users) {
            if (name.equals(u.passportName)) {
                return u;
            }
        }
        return null;
    }

    static User byInviteCode(String code) {
        for (User u : users) {
            if (code.equalsIgnoreCase(u.profile.get("invite_code").getAsString())) {
                return u;
            }
        }
        return null;
    }

    static User byPassport(String type, String openid) {
        for (User u : users) {
            if (!openid.isEmpty() && openid.equals(u.passports.get(type))) {
                return u;
            }
        }
        return null;
    }

    /** The code is the one issued to the request's mobile. */
    static boolean codeRight(StubServer.Request r) {
        String issued = smsCodes.get(r.param("mobile", ""));
        return issued != null && issued.equals(r.param("verify_code"));
    }

    /** A new account with the data file's start: uid from 10001, its invite code, the new user's credits and lists. */
    static synchronized User newUser(String mobile, String password) {
        String uid = String.valueOf(10001 + users.size());
        String openid = new BigInteger(uid).add(BigInteger.valueOf(Long.parseLong(data.get("city_id").getAsString()) << 32)).toString();
        User u = new User(uid, openid);
        u.mobile = mobile;
        u.passportName = mobile;
        u.password = password;
        JsonObject start = PalauApi.withServer(data.get("new_user"), server).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : start.getAsJsonObject("profile").entrySet()) {
            u.profile.add(e.getKey(), e.getValue());
        }
        u.profile.addProperty("nick_name", "用户" + mobile.substring(mobile.length() - 4));
        u.profile.addProperty("invite_code", "P" + Integer.toString(Integer.parseInt(uid), 36).toUpperCase());
        u.profile.addProperty("from_invite_code", "");
        users.add(u);
        addCredits(u, start.get("credit").getAsInt(), start.get("credit_note").getAsString());
        return u;
    }

    static Session open(User u) {
        Session session = new Session(u);
        sessions.put(session.token, session);
        refreshes.put(session.refresh, session);
        return session;
    }

    /** A new session's tokens and the account's profile, as login and registration answer. */
    static JsonObject login(User u) {
        Session session = open(u);
        JsonObject profile = new JsonObject();
        profile.addProperty("openid", u.openid);
        profile.addProperty("uid", u.uid);
        profile.addProperty("nick_name", u.profile.get("nick_name").getAsString());
        profile.addProperty("mobile", u.mobile);
        profile.addProperty("avatar", u.profile.get("avatar").getAsString());
        profile.addProperty("mobilecheck", u.mobile == null ? 0 : 1);
        JsonObject o = new JsonObject();
        o.addProperty("access_token", session.token);
        o.addProperty("access_token_secret", session.secret);
        o.addProperty("refresh_token", session.refresh);
        o.add("profile", profile);
        o.add("extra", new JsonObject());
        return o;
    }

    /** The profile with the counters the mine tab shows: credits, valid cards, balance (in cents). */
    static JsonObject profile(User u) {
        JsonObject o = u.profile.deepCopy();
        o.addProperty("mobile", u.mobile);
        o.addProperty("credit", String.valueOf(u.credit));
        o.addProperty("card", "0");
        o.addProperty("balance", "0");
        return o;
    }

    /**
     * Counts a credit event (data "credit_events": its credits, note and times a day) and answers its score and
     * note; null when it is unknown or already counted as often as a day allows.
     */
    static synchronized JsonObject event(User u, String code) {
        JsonElement rule = data.getAsJsonObject("credit_events").get(code);
        if (rule == null) {
            return null;
        }
        if (!LocalDate.now().equals(u.eventsDay)) {
            u.eventsToday.clear();
            u.eventsDay = LocalDate.now();
        }
        int times = u.eventsToday.getOrDefault(code, 0);
        if (times >= rule.getAsJsonObject().get("daily").getAsInt()) {
            return null;
        }
        u.eventsToday.put(code, times + 1);
        int score = rule.getAsJsonObject().get("score").getAsInt();
        String note = rule.getAsJsonObject().get("note").getAsString();
        addCredits(u, score, note);
        JsonObject got = new JsonObject();
        got.addProperty("score", score);
        got.addProperty("note", note);
        return got;
    }

    // ---- helpers

    /** A route whose work runs one request at a time (the accounts are shared). */
    static void on(StubServer s, String method, String path, StubServer.Handler handler) {
        s.on(method, path, r -> {
            synchronized (PalauPersonal.class) {
                return handler.handle(r);
            }
        });
    }

    /** code 0 with the data and a message (login takes a non-empty message for a refusal, so it answers ""). */
    static StubServer.Response ok(JsonElement payload, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("message", message);
        if (payload != null) {
            o.add("data", payload);
        }
        return StubServer.Response.json(o);
    }

    static StubServer.Response fail(int code, String message) {
        return StubServer.Response.json(PalauApi.error(code, message));
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String random(int length) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < length; i++) {
            out.append(Character.forDigit(RANDOM.nextInt(36), 36));
        }
        return out.toString();
    }
}
