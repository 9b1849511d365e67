/*
 * Keeps accounts, sessions, SMS codes, avatars and feedback in static in-memory collections that
 * outlive a single register call; the accounts from palau-personal.json are added only when the
 * account list is still empty. Most routes are added through on(), which runs each handler under
 * the class lock. Most of them go through signed or signedIn, which check the signature with the
 * session's secret or the client secret and hand the handler the session's user or null. Sessions
 * are indexed by access token and by refresh token, and a refresh removes the old session from
 * both maps before opening a new one.
 */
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
        /** The user's lists (data "new_user.lists": cards, bills, balance_log, messages, old_messages, vods, feedback, addresses, mall_orders, yyl_orders). */
        public final Map<String, List<JsonObject>> lists = new ConcurrentHashMap<>();
        /** Balance in cents (money: only read here). */
        public volatile int balance;
        /** The md5 of the pay password (as the app sends it), null until set; the secret questions' ids and answers. */
        public volatile String payPassword;
        final List<String[]> answers = new CopyOnWriteArrayList<>();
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
    /** Uploaded avatars by file name; feedback sent without signing in. */
    static final Map<String, byte[]> avatars = new ConcurrentHashMap<>();
    static final List<JsonObject> feedback = new CopyOnWriteArrayList<>();
    static int nextId = 90001;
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
                u.payPassword = md5(a.get("pay_password").getAsString());
                a.getAsJsonArray("secret_answers").forEach(qa -> u.answers.add(new String[]{
                        qa.getAsJsonArray().get(0).getAsString(), qa.getAsJsonArray().get(1).getAsString()}));
            }
        }
        registerSignIn(s);
        registerAccount(s);
        registerMoney(s);
        registerLists(s);
        on(s, "GET", "/personal/cache/{city}/{page}", r -> page(r.param("page")));
        on(s, "GET", "/wenba/wenba/v4", r -> page("问吧 " + r.param("url", "")));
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
            pay.addProperty("has", u.payPassword == null ? 0 : 1);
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

    /** Account and security: profile and avatar, mobile, login and pay passwords, secret questions, third-party bindings. */
    static void registerAccount(StubServer s) {
        on(s, "POST", "/personal/v4/users/profile", r -> signedIn(r, u -> {
            if (r.param("nick_name", "").trim().isEmpty()) {
                return fail(21010, "昵称不能为空");
            }
            String invite = r.param("from_invite_code", "");
            User inviter = invite.isEmpty() ? null : byInviteCode(invite);
            boolean bound = !u.profile.get("from_invite_code").getAsString().isEmpty();
            if (!invite.isEmpty() && !bound && (inviter == null || inviter == u)) {
                return fail(21008, "邀请码不存在");
            }
            for (String[] field : new String[][]{{"nick_name", "nick_name"}, {"real_name", "real_name"}, {"gender", "gender"},
                    {"birthday", "birthday"}, {"idcard", "idcard"}}) {
                u.profile.addProperty(field[1], r.param(field[0], ""));
            }
            if (r.param("vocation", "").matches("\\d+")) {
                u.profile.addProperty("vocation_id", Integer.parseInt(r.param("vocation")));
            }
            if (inviter != null && !bound) {
                u.profile.addProperty("from_invite_code", invite);
                event(inviter, "inviteFriend");
            }
            return ok(null, "");
        }));
        on(s, "POST", "/personal/v4/users/avatar", r -> signedIn(r, u -> {
            byte[] picture;
            try {
                picture = java.util.Base64.getMimeDecoder().decode(r.param("file", ""));
            } catch (IllegalArgumentException e) {
                picture = new byte[0];
            }
            if (picture.length < 4 || (picture[0] & 0xff) != 0xff || (picture[1] & 0xff) != 0xd8) {
                return fail(21019, "请上传JPEG图片");
            }
            String name = u.uid + "-" + (avatars.size() + 1) + ".jpg";
            avatars.put(name, picture);
            // the stand-in's review passes at once: the next profile read shows it
            u.profile.addProperty("avatar", server.url() + "personal/avatars/" + name);
            JsonObject uploaded = new JsonObject();
            uploaded.addProperty("id", name);
            uploaded.addProperty("url", u.profile.get("avatar").getAsString());
            return ok(uploaded, "");
        }));
        s.on("GET", "/personal/avatars/{name}", r -> avatars.containsKey(r.param("name"))
                ? StubServer.Response.bytes("image/jpeg", avatars.get(r.param("name"))) : fail(404, "no such avatar"));
        on(s, "POST", "/personal/v4/users/bindmobile", r -> signedIn(r, u -> {
            String mobile = r.param("mobile", "");
            if (!codeRight(r)) {
                return fail(21005, "验证码错误");
            }
            if (byMobile(mobile) != null && byMobile(mobile) != u) {
                return fail(21011, "该手机号已被其他账号绑定");
            }
            u.mobile = mobile;
            return ok(null, "");
        }));
        on(s, "POST", "/personal/v4/users/changemobile", r -> signedIn(r, u -> {
            String mobile = r.param("new_mobile", "");
            if (!r.param("old_mobile", "").equals(u.mobile)) {
                return fail(21012, "原手机号不正确");
            }
            if (!codeRight(mobile, r.param("verify_code"))) {
                return fail(21005, "验证码错误");
            }
            if (byMobile(mobile) != null) {
                return fail(21011, "该手机号已被其他账号绑定");
            }
            u.mobile = mobile;
            return ok(null, "");
        }));
        on(s, "POST", "/personal/v4/users/changepassword", r -> signedIn(r, u -> {
            if (u.password != null && !u.password.equals(r.param("old_password"))) {
                return fail(21002, "原密码错误");
            }
            return setPassword(u, r.param("new_password", ""), r.param("confirm_password"));
        }));
        on(s, "POST", "/personal/v4/users/recoverypassword", r -> signed(r, none -> {
            User u = byMobile(r.param("mobile", ""));
            if (u == null) {
                return fail(21006, "该手机号尚未注册");
            }
            if (!codeRight(r)) {
                return fail(21005, "验证码错误");
            }
            StubServer.Response set = setPassword(u, r.param("new_password", r.param("confirm_password", "")), r.param("confirm_password"));
            smsCodes.remove(u.mobile);
            return set;
        }));
        on(s, "GET", "/personal/v4/users/secretqa", r -> signed(r, u -> {
            JsonArray items = new JsonArray();
            if (u != null) {
                // the app asks for the user's own questions with its token, for the list to choose from without
                for (String[] qa : u.answers) {
                    items.add(question(qa[0]));
                }
            } else {
                items = data.getAsJsonArray("secret_questions");
            }
            JsonObject qa = new JsonObject();
            qa.add("items", items);
            return ok(qa, "");
        }));
        on(s, "POST", "/personal/v4/users/paypassword", r -> signedIn(r, u -> {
            if (u.payPassword != null) {
                return fail(21013, "已设置支付密码");
            }
            List<String[]> answers = answers(r);
            if (answers.size() < 3) {
                return fail(21015, "请选择三个密保问题并填写答案");
            }
            StubServer.Response set = setPayPassword(u, r.param("paypassword", ""), r.param("confirm_paypassword"));
            if (u.payPassword != null) {
                u.answers.addAll(answers);
            }
            return set;
        }));
        on(s, "POST", "/personal/v4/users/changepaypassword", r -> signedIn(r, u -> {
            if (u.payPassword == null || !u.payPassword.equals(r.param("old_paypassword"))) {
                return fail(21014, "原支付密码错误");
            }
            if (!r.param("mobile", "").equals(u.mobile) || !codeRight(r)) {
                return fail(21005, "验证码错误");
            }
            return setPayPassword(u, r.param("new_paypassword", ""), r.param("confirm_paypassword"));
        }));
        on(s, "POST", "/personal/v4/users/verifysecretqa", r -> signedIn(r, u ->
                !sameAnswers(u, r) ? fail(21015, "密保答案错误") : ok(null, "")));
        on(s, "POST", "/personal/v4/users/resetpaypassword", r -> signedIn(r, u -> {
            if (!r.param("mobile", "").equals(u.mobile) || !codeRight(r)) {
                return fail(21005, "验证码错误");
            }
            if (!sameAnswers(u, r)) {
                return fail(21015, "密保答案错误");
            }
            return setPayPassword(u, r.param("new_paypassword", ""), r.param("confirm_paypassword"));
        }));
        on(s, "GET", "/personal/v4/users/passports", r -> signedIn(r, u -> {
            JsonArray list = new JsonArray();
            u.passports.forEach((type, openid) -> {
                JsonObject p = new JsonObject();
                p.addProperty("passport_name", openid);
                p.addProperty("passport_type", Integer.parseInt(type));
                list.add(p);
            });
            return ok(list, "");
        }));
        on(s, "POST", "/personal/v4/users/passports", r -> signedIn(r, u -> {
            String type = r.param("passport_type", "");
            String openid = r.param("third_openid", "");
            if ("2".equals(r.param("type"))) {
                if (!openid.equals(u.passports.get(type))) {
                    return fail(21016, "未绑定该账号");
                }
                u.passports.remove(type);
                return ok(null, "");
            }
            User other = byPassport(type, openid);
            if (openid.isEmpty() || other != null && other != u) {
                return fail(21016, "该第三方账号已绑定其他用户");
            }
            u.passports.put(type, openid);
            return ok(null, "");
        }));
    }

    /** Money and points: coupons, bills, balance (read only: money), credits and their log, tasks, the credit mall, 摇摇乐 prizes. */
    static void registerMoney(StubServer s) {
        on(s, "GET", "/personal/v4/cards", r -> signedIn(r, u ->
                ok(listPage(cards(u, !"4".equals(r.param("type"))), r.intParam("page", 1), r.intParam("page_size", 20)), "")));
        on(s, "GET", "/personal/v4/cards/users/detail", r -> signedIn(r, u -> {
            JsonObject card = item(u, "cards", r.param("id", ""));
            return card == null ? fail(21030, "卡券不存在") : ok(card, "");
        }));
        on(s, "GET", "/personal/v4/pay/order/getorderlist", r -> signedIn(r, u -> ok(listPage(u.lists.get("bills"), r.intParam("page", 1), 10), "")));
        on(s, "GET", "/personal/v4/balance/user_balance", r -> signedIn(r, u -> {
            JsonObject o = new JsonObject();
            o.addProperty("amount", String.format("%.2f", u.balance / 100.0));
            return ok(o, "");
        }));
        on(s, "GET", "/personal/v4/balance/log", r -> signedIn(r, u -> ok(listPage(u.lists.get("balance_log"), r.intParam("page", 1), 10), "")));
        on(s, "GET", "/personal/v4/credit/mine", r -> signedIn(r, u -> {
            JsonObject rules = new JsonObject();
            rules.addProperty("today_scores", todayScores(u, null));
            int most = 0;
            for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("credit_events").entrySet()) {
                most += e.getValue().getAsJsonObject().get("score").getAsInt() * e.getValue().getAsJsonObject().get("daily").getAsInt();
            }
            rules.addProperty("get_scores", most);
            JsonArray list = new JsonArray();
            for (JsonElement e : PalauApi.withServer(data.get("credit_rules"), server).getAsJsonArray()) {
                JsonObject rule = e.getAsJsonObject();
                JsonElement event = data.getAsJsonObject("credit_events").get(rule.remove("event").getAsString());
                rule.addProperty("scores", event == null ? "" : "+" + event.getAsJsonObject().get("score").getAsInt());
                rule.addProperty("credit_amount", event == null ? "" : String.valueOf(event.getAsJsonObject().get("score").getAsInt()
                        * event.getAsJsonObject().get("daily").getAsInt()));
                list.add(rule);
            }
            rules.add("data", list);
            JsonObject mine = new JsonObject();
            mine.addProperty("my_credit", String.valueOf(u.credit));
            mine.add("normal_list", rules);
            return ok(mine, "");
        }));
        on(s, "GET", "/personal/v4/credit/details/page", r -> signedIn(r, u -> {
            String type = r.param("type", "all");
            JsonArray lines = new JsonArray();
            Map<String, int[]> months = new LinkedHashMap<>();
            for (JsonObject line : u.creditLog) {
                int score = Integer.parseInt(line.get("scores").getAsString().replace("+", ""));
                int[] month = months.computeIfAbsent(line.get("create_at").getAsString().substring(0, 7), k -> new int[2]);
                month[score > 0 ? 0 : 1] += Math.abs(score);
                if ("all".equals(type) || "plus".equals(type) == score > 0) {
                    lines.add(line);
                }
            }
            int per = 20;
            JsonObject page = PalauApi.page(lines, r.intParam("page", 1), per);
            JsonObject log = new JsonObject();
            log.addProperty("total_num", lines.size());
            log.addProperty("cur_page", r.intParam("page", 1));
            log.addProperty("total_page", (lines.size() + per - 1) / per);
            log.add("list_data", page.get("items"));
            JsonArray monthData = new JsonArray();
            months.forEach((month, sums) -> {
                JsonObject m = new JsonObject();
                m.addProperty("month", month);
                m.addProperty("credit_get", String.valueOf(sums[0]));
                m.addProperty("credit_use", String.valueOf(sums[1]));
                monthData.add(m);
            });
            log.add("month_data", monthData);
            return ok(log, "");
        }));
        on(s, "GET", "/personal/v4/credit/tasks", r -> signedIn(r, u -> {
            JsonArray tasks = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("credit_tasks")) {
                JsonObject task = e.getAsJsonObject().deepCopy();
                JsonArray items = new JsonArray();
                int total = 0;
                for (JsonElement code : task.remove("events").getAsJsonArray()) {
                    JsonObject rule = data.getAsJsonObject("credit_events").getAsJsonObject(code.getAsString());
                    int most = rule.get("score").getAsInt() * rule.get("daily").getAsInt();
                    total += most;
                    JsonObject item = new JsonObject();
                    item.addProperty("name", rule.get("note").getAsString());
                    item.addProperty("bname", todayScores(u, code.getAsString()) >= most ? "已完成" : "去完成");
                    item.addProperty("ico", server.url() + "files/task_" + code.getAsString() + ".png");
                    item.addProperty("user_scores", String.valueOf(todayScores(u, code.getAsString())));
                    item.addProperty("total_scores", String.valueOf(most));
                    JsonArray desc = new JsonArray();
                    desc.add("每次+" + rule.get("score").getAsInt() + "，每天最多" + rule.get("daily").getAsInt() + "次");
                    item.add("desc_items", desc);
                    items.add(item);
                }
                task.addProperty("show_scores", "每天最多+" + total);
                task.add("items", items);
                tasks.add(task);
            }
            JsonObject home = new JsonObject();
            home.addProperty("my_credit", String.valueOf(u.credit));
            home.add("task_info", tasks);
            return ok(home, "");
        }));
        JsonArray goods = PalauApi.withServer(data.get("mall_goods"), server).getAsJsonArray();
        on(s, "GET", "/app/api/v4/credit-mall/goods", r -> signed(r, u -> ok(PalauApi.page(goods, r.intParam("cur_page", 1), 10), "")));
        on(s, "GET", "/app/api/v4/credit-mall/goods/{id}", r -> signed(r, u -> {
            JsonObject g = find(goods, r.param("id"));
            return g == null ? fail(21031, "商品不存在") : ok(g, "");
        }));
        on(s, "POST", "/app/api/v4/credit-mall/exchange", r -> signedIn(r, u -> {
            JsonObject g = find(goods, r.param("goods_id", ""));
            int num = r.intParam("goods_num", 0);
            if (g == null || num <= 0) {
                return fail(21031, "请选择商品和数量");
            }
            int stock = g.get("stock").getAsInt();
            int cost = g.get("credit_price").getAsInt() * num;
            if (stock < num) {
                return fail(21032, "库存不足");
            }
            if (u.credit < cost) {
                return fail(21033, "金币不足");
            }
            g.addProperty("stock", String.valueOf(stock - num));
            addCredits(u, -cost, "兑换" + g.get("goods_name").getAsString());
            JsonObject order = new JsonObject();
            String id = String.valueOf(nextId++);
            order.addProperty("id", id);
            order.addProperty("order_sn", "CM" + System.currentTimeMillis() / 1000 + id);
            for (String field : new String[]{"goods_name", "goods_pic", "market_price", "credit_price", "mianze_note", "lingqu_note"}) {
                order.add(field, g.get(field));
            }
            order.addProperty("goods_id", g.get("id").getAsString());
            order.addProperty("goods_num", String.valueOf(num));
            order.addProperty("credit_amount", String.valueOf(cost));
            order.addProperty("convert_code", "DH-" + random(8).toUpperCase());
            order.addProperty("is_get", "0");
            order.addProperty("created_at", now());
            u.lists.get("mall_orders").add(0, order);
            JsonObject exchanged = new JsonObject();
            exchanged.addProperty("order_id", id);
            return ok(exchanged, "");
        }));
        on(s, "GET", "/app/api/v4/credit-mall/orders", r -> signedIn(r, u ->
                ok(PalauApi.page(array(u.lists.get("mall_orders")), r.intParam("cur_page", 1), 10), "")));
        on(s, "GET", "/app/api/v4/credit-mall/orders/{id}", r -> signedIn(r, u -> {
            JsonObject order = item(u, "mall_orders", r.param("id"));
            return order == null ? fail(21034, "订单不存在") : ok(order, "");
        }));
        on(s, "GET", "/app/api/v4/credit-mall/setting", r -> signed(r, u -> ok(data.get("mall_setting"), "")));
        JsonArray prizes = PalauApi.withServer(data.get("yyl_prizes"), server).getAsJsonArray();
        on(s, "GET", "/app/api/v4/yaoyaole/prize-app/{client_id}/{id}", r -> signed(r, u -> {
            JsonObject prize = find(prizes, r.param("id"));
            return prize == null ? fail(21031, "奖品不存在") : ok(prize, "");
        }));
        on(s, "GET", "/app/api/v4/yaoyaole/prize-shot/{client_id}/{id}", r -> signedIn(r, u -> {
            JsonObject order = item(u, "yyl_orders", r.param("id"));
            return order == null ? fail(21034, "订单不存在") : ok(order, "");
        }));
    }

    /**
     * Personal lists and settings: video favourites, the message centre (Api host, v5) and the old messages,
     * invitations, groups, feedback, FAQ.
     */
    static void registerLists(StubServer s) {
        on(s, "GET", "/app/api/v4/vods/collects/{client_id}/{page}/20", r -> signedIn(r, u ->
                ok(PalauApi.page(array(u.lists.get("vods")), r.intParam("page", 1), 20), "")));
        on(s, "POST", "/app/api/v4/vods/cancel-collect/{client_id}", r -> signedIn(r, u -> {
            int removed = remove(u, "vods", r.param("vod_ids", ""));
            return removed == 0 ? fail(21035, "未找到收藏") : ok(null, "");
        }));
        on(s, "GET", "/api/v5/message", r -> signedIn(r, u -> {
            JsonArray shown = new JsonArray();
            for (JsonObject m : u.lists.get("messages")) {
                boolean keep = !"1".equals(r.param("is_ignore")) || "0".equals(m.get("is_ignore").getAsString());
                keep &= !"1".equals(r.param("is_read")) || "0".equals(m.get("is_read").getAsString());
                keep &= !"1".equals(r.param("homepage_show")) || "1".equals(m.get("homepage_show").getAsString());
                keep &= "0".equals(r.param("is_sys", "0")) || r.param("is_sys").equals(m.get("is_sys").getAsString());
                if (keep) {
                    shown.add(m);
                }
            }
            return ok(PalauApi.page(shown, r.intParam("cur_page", 1), r.intParam("per_page", 20)), "");
        }));
        on(s, "GET", "/api/v5/message/has-new-message", r -> signedIn(r, u -> {
            int unread = 0;
            for (JsonObject m : u.lists.get("messages")) {
                unread += "0".equals(m.get("is_read").getAsString()) ? 1 : 0;
            }
            JsonObject o = new JsonObject();
            o.addProperty("has_new_message", unread > 0 ? 1 : 0);
            o.addProperty("count", unread);
            return ok(o, "");
        }));
        on(s, "PUT", "/api/v5/message/{client_id}/readall", r -> signedIn(r, u -> {
            u.lists.get("messages").forEach(m -> m.addProperty("is_read", "1"));
            return ok(null, "");
        }));
        for (String mark : new String[]{"read", "ignore"}) {
            on(s, "PUT", "/api/v5/message/{client_id}/{id}/" + mark, r -> signedIn(r, u -> {
                JsonObject m = item(u, "messages", r.param("id"));
                if (m == null) {
                    return fail(21036, "消息不存在");
                }
                m.addProperty("is_" + mark, "1");
                return ok(null, "");
            }));
        }
        // the later route is tried first: "clear" before an id
        on(s, "DELETE", "/api/v5/message/{client_id}/{ids}", r -> signedIn(r, u ->
                remove(u, "messages", r.param("ids")) == 0 ? fail(21036, "消息不存在") : ok(null, "")));
        on(s, "DELETE", "/api/v5/message/{client_id}/clear", r -> signedIn(r, u -> {
            // msg_type 2 clears the notices (is_sys 1), 1 the system messages (is_sys 2), none both
            String sys = "2".equals(r.param("msg_type")) ? "1" : "1".equals(r.param("msg_type")) ? "2" : "";
            u.lists.get("messages").removeIf(m -> sys.isEmpty() || sys.equals(m.get("is_sys").getAsString()));
            return ok(null, "");
        }));
        on(s, "GET", "/personal/v4/users/messages", r -> signedIn(r, u -> {
            List<JsonObject> shown = new java.util.ArrayList<>();
            for (JsonObject m : u.lists.get("old_messages")) {
                if (m.get("sys_msg").getAsString().equals(r.param("sys_msg", "0"))) {
                    shown.add(m);
                }
            }
            return ok(listPage(shown, r.intParam("page", 1), 10), "");
        }));
        on(s, "GET", "/personal/v4/users/readmessages", r -> signedIn(r, u -> {
            JsonObject m = item(u, "old_messages", r.param("id", ""));
            if (m == null) {
                return fail(21036, "消息不存在");
            }
            m.addProperty("is_read", "1");
            return ok(new com.google.gson.JsonPrimitive("1"), "");
        }));
        on(s, "DELETE", "/personal/v4/users/messages", r -> signedIn(r, u ->
                remove(u, "old_messages", r.param("id", "")) == 0 ? fail(21036, "消息不存在") : ok(null, "")));
        on(s, "GET", "/personal/v4/users/invitation", r -> signedIn(r, u -> {
            JsonObject invite = PalauApi.withServer(data.get("invitation"), server).getAsJsonObject();
            invite.addProperty("code", u.profile.get("invite_code").getAsString());
            int invited = 0;
            for (User other : users) {
                invited += u.profile.get("invite_code").getAsString().equals(other.profile.get("from_invite_code").getAsString()) ? 1 : 0;
            }
            invite.addProperty("total", String.valueOf(invited));
            return ok(invite, "");
        }));
        on(s, "GET", "/personal/v4/groups", r -> signed(r, u -> ok(listPage(objects(data.getAsJsonArray("groups")), 1, 100), "")));
        on(s, "POST", "/personal/v4/groups/relation", r -> signedIn(r, u -> {
            JsonArray chosen = new JsonArray();
            for (String id : r.param("gid", "").split(",")) {
                JsonObject group = find(data.getAsJsonArray("groups"), id.trim());
                if (group == null) {
                    return fail(21037, "标签不存在");
                }
                chosen.add(group);
            }
            u.profile.add("groups", chosen);
            return ok(null, "");
        }));
        on(s, "GET", "/personal/v4/feedback", r -> signedIn(r, u -> {
            // page 1 is the newest stretch of the thread, a later page older history; each page in
            // the order said, as the app shows it
            List<JsonObject> thread = new java.util.ArrayList<>(u.lists.get("feedback"));
            java.util.Collections.reverse(thread);
            JsonObject page = listPage(thread, r.intParam("page", 1), 20);
            List<JsonObject> said = objects(page.getAsJsonArray("list"));
            java.util.Collections.reverse(said);
            page.add("list", array(said));
            return ok(page, "");
        }));
        on(s, "POST", "/personal/v4/feedback", r -> signed(r, u -> {
            String content = r.param("content", "").trim();
            if (content.isEmpty()) {
                return fail(21038, "请填写您的反馈意见");
            }
            JsonObject said = new JsonObject();
            said.addProperty("type", "0");
            said.addProperty("avatar", u == null ? "" : u.profile.get("avatar").getAsString());
            said.addProperty("content", content);
            said.addProperty("created_at", now());
            said.addProperty("mobile", r.param("mobile", ""));
            said.addProperty("os_ver", r.param("os_ver", ""));
            (u == null ? feedback : u.lists.get("feedback")).add(said);
            return ok(said, "");
        }));
        on(s, "GET", "/personal/v4/faq", r -> signed(r, u -> ok(PalauApi.withServer(data.get("faq"), server), "")));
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

    /** An account made as registration makes one (a test's own call: a user who has not been seen yet). */
    public static User account(String mobile, String password) {
        return newUser(mobile, md5(password));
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
        return codeRight(r.param("mobile", ""), r.param("verify_code"));
    }

    static boolean codeRight(String mobile, String code) {
        String issued = smsCodes.get(mobile);
        return issued != null && issued.equals(code);
    }

    /** A new account with the data file's start: uid from 10001, its invite code, the new user's credits and lists. */
    static synchronized User newUser(String mobile, String password) {
        String uid = String.valueOf(10001 + users.size());
        String openid = new BigInteger(uid).add(BigInteger.valueOf(Long.parseLong(data.get("city_id").getAsString()) << 32)).toString();
        User u = new User(uid, openid);
        u.mobile = mobile;
        u.passportName = mobile;
        u.password = password;
        JsonObject start = dated(PalauApi.withServer(data.get("new_user"), server)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : start.getAsJsonObject("profile").entrySet()) {
            u.profile.add(e.getKey(), e.getValue());
        }
        u.profile.addProperty("nick_name", "用户" + mobile.substring(mobile.length() - 4));
        u.profile.addProperty("invite_code", "P" + Integer.toString(Integer.parseInt(uid), 36).toUpperCase());
        u.profile.addProperty("from_invite_code", "");
        for (Map.Entry<String, JsonElement> e : start.getAsJsonObject("lists").entrySet()) {
            List<JsonObject> list = new CopyOnWriteArrayList<>();
            e.getValue().getAsJsonArray().forEach(item -> list.add(item.getAsJsonObject()));
            u.lists.put(e.getKey(), list);
        }
        u.balance = start.get("balance").getAsInt();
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
        o.addProperty("card", String.valueOf(cards(u, true).size()));
        o.addProperty("balance", String.valueOf(u.balance));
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

    /** The user's coupons still to use (unused, not expired; "is_to_expire" within 3 days) or the others. */
    static List<JsonObject> cards(User u, boolean valid) {
        List<JsonObject> out = new java.util.ArrayList<>();
        String today = LocalDate.now().toString();
        for (JsonObject card : u.lists.get("cards")) {
            String end = card.get("end_time").getAsString();
            if (valid == (!card.get("used").getAsBoolean() && end.compareTo(today) >= 0)) {
                card.addProperty("is_to_expire", valid && end.compareTo(LocalDate.now().plusDays(3).toString()) <= 0 ? "1" : "0");
                out.add(card);
            }
        }
        return out;
    }

    /** One page of a list as ListData reads it: list, cur_page, total_page (0 for none), _meta. */
    static JsonObject listPage(List<JsonObject> all, int page, int perPage) {
        JsonObject o = PalauApi.page(array(all), page, perPage);
        o.add("list", o.remove("items"));
        o.addProperty("cur_page", page);
        o.addProperty("total_page", (all.size() + perPage - 1) / perPage);
        return o;
    }

    static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> list = new java.util.ArrayList<>();
        a.forEach(e -> list.add(e.getAsJsonObject()));
        return list;
    }

    static JsonObject find(JsonArray all, String id) {
        for (JsonElement e : all) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject item(User u, String list, String id) {
        return find(array(u.lists.get(list)), id);
    }

    /** Removes the items of the given ids (comma-separated) from a user's list; how many went. */
    static int remove(User u, String list, String ids) {
        java.util.Set<String> gone = new java.util.HashSet<>(java.util.Arrays.asList(ids.split(",")));
        int before = u.lists.get(list).size();
        u.lists.get(list).removeIf(item -> gone.contains(item.get("id").getAsString()));
        return before - u.lists.get(list).size();
    }

    static JsonObject question(String id) {
        return find(data.getAsJsonArray("secret_questions"), id);
    }

    /** The request's questions and answers (q1/a1 …), in order: known questions with an answer only. */
    static List<String[]> answers(StubServer.Request r) {
        List<String[]> answers = new java.util.ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            String q = r.param("q" + i, "");
            String a = r.param("a" + i, "").trim();
            if (question(q) != null && !a.isEmpty()) {
                answers.add(new String[]{q, a});
            }
        }
        return answers;
    }

    /** The request answers the user's secret questions as they were set. */
    static boolean sameAnswers(User u, StubServer.Request r) {
        List<String[]> given = answers(r);
        boolean same = !u.answers.isEmpty() && given.size() == u.answers.size();
        for (int i = 0; same && i < given.size(); i++) {
            same = java.util.Arrays.equals(given.get(i), u.answers.get(i));
        }
        return same;
    }

    static StubServer.Response setPassword(User u, String password, String confirm) {
        if (password.isEmpty() || !password.equals(confirm)) {
            return fail(21007, "两次输入的密码不一致");
        }
        u.password = password;
        return ok(null, "");
    }

    static StubServer.Response setPayPassword(User u, String password, String confirm) {
        if (password.isEmpty() || !password.equals(confirm)) {
            return fail(21007, "两次输入的密码不一致");
        }
        u.payPassword = password;
        return ok(null, "");
    }

    /** Credits that credit events gave today, by one event code or all. */
    static int todayScores(User u, String code) {
        String today = LocalDate.now().toString();
        java.util.Set<String> notes = new java.util.HashSet<>();
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("credit_events").entrySet()) {
            if (code == null || code.equals(e.getKey())) {
                notes.add(e.getValue().getAsJsonObject().get("note").getAsString());
            }
        }
        int sum = 0;
        for (JsonObject line : u.creditLog) {
            int score = Integer.parseInt(line.get("scores").getAsString().replace("+", ""));
            if (score > 0 && line.get("create_at").getAsString().startsWith(today) && notes.contains(line.get("event_note").getAsString())) {
                sum += score;
            }
        }
        return sum;
    }

    /** Dates relative to today in the data: {time-3} (3 days ago, with the time), {date+30}, {unix-1} (seconds). */
    static JsonElement dated(JsonElement e) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\{(time|date|unix)([+-]\\d+)}").matcher(e.toString());
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            LocalDateTime at = LocalDateTime.now().plusDays(Integer.parseInt(m.group(2)));
            String v = m.group(1).equals("unix") ? String.valueOf(at.atZone(java.time.ZoneId.systemDefault()).toEpochSecond())
                    : at.format(DateTimeFormatter.ofPattern(m.group(1).equals("date") ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss"));
            m.appendReplacement(out, v);
        }
        m.appendTail(out);
        return com.google.gson.JsonParser.parseString(out.toString());
    }

    /** The Personal host's cached pages (register protocol, credit rules) and the WenBa page: a plain page of that name. */
    static StubServer.Response page(String name) {
        String title = name.replace(".html", "");
        String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>Palau stand-in page " + title + "</p></body></html>";
        return StubServer.Response.bytes("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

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
        return PalauApi.ok(payload, message);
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
