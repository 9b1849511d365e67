package stub.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * Stand-in for the CyberPay bank (prefix "bank/"), as far as the SDK's session start needs it.
 * Its key pair is made up for this stand-in: the certificate is the app's res/raw/cbframework_cert,
 * the private key data/cyberpay_bank_key.pem. The handshake (handshake.do) comes RSA-encrypted with
 * the certificate; it opens a session (JSESSIONID cookie, a server random in the Service-Number
 * header, the bind key UUIDKEY in the reply). Every package after it is 3DES-encrypted with the
 * app's key: serverRandom[4,12) + clientRandom[4,12) + sessionId[len-9,len-1); its SHA-1 (or MD5)
 * hash is checked. Business services (commBfLgRequest.do?serviceId=), on made-up banks, cards and limits
 * (data/palau-pay.json "bank") and the orders the cashier's stand-in opens ({@link #order}): PECPMINF checks
 * the bind key, PECPCODQ the order, PECPSYSQ the limits and banks, PECPQRCI looks a card up by its number
 * (or a saved card's tag), PECPVISQ the card saved under a token, PECPSMSC sends an SMS code, PECPCPAY pays:
 * it checks the bind key, the order, the SMS code and the keyboard's fields (each key a 3DES block under the
 * session's key) and answers unpaid, unless a test's own call sets {@link #paid}.
 */
public class CyberPayBank {

    /** A session opened by a handshake. */
    public static class Session {
        public final String id;
        public final String clientRandom;
        public final String serverRandom = random();
        public final String bindKey = random();

        Session(String clientRandom) {
            this.id = random() + ":bank";
            this.clientRandom = clientRandom;
        }

        /** The 3DES key, as the app makes it. */
        byte[] key() {
            String sid = id.substring(0, id.lastIndexOf(':'));
            return (serverRandom.substring(4, 12) + clientRandom.substring(4, 12)
                    + sid.substring(sid.length() - 9, sid.length() - 1)).getBytes(StandardCharsets.US_ASCII);
        }
    }

    /** Open sessions by cookie value. */
    public static final Map<String, Session> sessions = new ConcurrentHashMap<>();

    /** An order a merchant opened for the SDK to pay; STT "00" unpaid, "02" paid. */
    public static class Order {
        final JsonObject fields = new JsonObject();
        final Runnable onPaid;
        int failures;

        Order(Runnable onPaid) {
            this.onPaid = onPaid;
        }
    }

    /** A card saved as common card (its token is SECURITY); tag is the bank's name for its number. */
    public static class SavedCard {
        public final String accno;
        public final String mobile;
        public final String tag = random();

        public SavedCard(String accno, String mobile) {
            this.accno = accno;
            this.mobile = mobile;
        }
    }

    /** Orders by MERID/ORDERNO. */
    public static final Map<String, Order> orders = new ConcurrentHashMap<>();
    /** Saved cards by token. */
    public static final Map<String, SavedCard> savedCards = new ConcurrentHashMap<>();
    /** For tests only: payments succeed (true) or stay unpaid (false, as they start). */
    public static volatile boolean paid;

    /** SMS codes sent: VAID -> mobile, code, time sent. */
    private static final Map<String, String[]> smsCodes = new ConcurrentHashMap<>();
    private static final Map<String, Long> lastSms = new ConcurrentHashMap<>();
    private static final Map<String, java.math.BigDecimal> spentToday = new ConcurrentHashMap<>();
    private static JsonObject bank;

    private static PrivateKey privateKey;

    public static void register(StubServer s) {
        privateKey = loadKey();
        bank = StubServer.data("palau-pay.json").getAsJsonObject().getAsJsonObject("bank");
        s.on("POST", "/bank/handshake.do", CyberPayBank::handshake);
        s.on("POST", "/bank/commBfLgRequest.do", CyberPayBank::business);
    }

    private static StubServer.Response handshake(StubServer.Request r) throws Exception {
        JsonObject pkg = JsonParser.parseString(r.bodyText()).getAsJsonObject().getAsJsonObject("dataPackage");
        String business = checkedBusiness(pkg);
        if (pkg.get("encryptFlag").getAsInt() != 4 || business == null) {
            return reply(null, error("CPFO001", "握手数据有误"), "0");
        }
        JsonObject hello = JsonParser.parseString(new String(rsaDecrypt(Base64.getDecoder().decode(business)),
                StandardCharsets.UTF_8)).getAsJsonObject();
        Session session = new Session(hello.get("cr").getAsString());
        sessions.put(session.id, session);
        JsonObject answer = error("AAAAAAA", "握手成功");
        answer.addProperty("UUIDKEY", session.bindKey);
        return reply(session, answer, "1").header("Set-Cookie", "JSESSIONID=" + session.id + "; Path=/");
    }

    private static StubServer.Response business(StubServer.Request r) throws Exception {
        Session session = sessions.get(cookie(r));
        if (session == null) {
            return reply(null, error("CPFO003", "会话已超时，请重新进入"), "0");
        }
        JsonObject pkg = JsonParser.parseString(r.bodyText()).getAsJsonObject().getAsJsonObject("dataPackage");
        String business = checkedBusiness(pkg);
        if (business == null || pkg.get("encryptFlag").getAsInt() != 1) {
            return reply(session, error("CPFO001", "报文校验失败"), "1");
        }
        JsonObject request = JsonParser.parseString(new String(des(Cipher.DECRYPT_MODE, session.key(),
                Base64.getDecoder().decode(business)), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject answer;
        switch (r.param("serviceId", "")) {
            case "PECPMINF":
                answer = session.bindKey.equals(string(request, "WEBADDR"))
                        ? error("AAAAAAA", "交易成功") : error("CPFO002", "商户校验失败");
                break;
            case "PECPCODQ":
                Order order = orders.get(string(request, "MERID") + "/" + string(request, "ORDERNO"));
                answer = order == null ? error("CPOD001", "订单不存在") : ok(order.fields.deepCopy());
                break;
            case "PECPSYSQ":
                answer = ok(new JsonObject());
                answer.add("LIMITLIST", bank.get("limits"));
                com.google.gson.JsonArray banks = new com.google.gson.JsonArray();
                for (com.google.gson.JsonElement bin : bank.getAsJsonArray("bins")) {
                    if (!"03".equals(bin.getAsJsonObject().get("BANKTYPE").getAsString())) banks.add(bin);
                }
                answer.add("BANKLIST", banks);
                break;
            case "PECPVISQ":
                SavedCard saved = savedCards.get(string(request, "SECURITY"));
                JsonObject last = card(saved == null ? null : saved.accno);
                answer = ok(new JsonObject());
                answer.addProperty("ACCNO", saved == null || last == null ? "" : masked(saved));
                if (saved != null && last != null) {
                    for (String key : new String[] {"BANKNAME", "BANKNO", "CARDTYPE"}) answer.add(key, last.get(key));
                    answer.addProperty("MOBILE", saved.mobile);
                }
                break;
            case "PECPQRCI":
                answer = lookUp(request);
                break;
            case "PECPSMSC":
                answer = sms(request);
                break;
            case "PECPCPAY":
                answer = pay(session, request);
                break;
            default:
                answer = error("CPFO404", "暂不支持此交易");
        }
        return reply(session, answer, "1");
    }

    /** Opens an order for the SDK (the cashier's purchase); onPaid runs when it is paid. Amount in yuan ("8.00"). */
    public static void order(String merId, String orderNo, String merchant, String goods, String amount, String riskLevel,
            Runnable onPaid) {
        Order order = new Order(onPaid);
        java.time.LocalDateTime now = java.time.LocalDateTime.now();
        String[][] fields = {{"MERID", merId}, {"MERJNLNO", "J" + orderNo}, {"ORDERNO", orderNo}, {"MERSHORTNM", merchant},
                {"ORDERAMT", amount}, {"ORDERBNF", goods}, {"SUPPTCARDTYPE", "0102"}, {"RISKLEVEL", riskLevel},
                {"ARRIVALDATE", now.toLocalDate().toString()}, {"ARRIVALTIME", now.toLocalTime().withNano(0).toString()},
                {"STT", "00"}};
        for (String[] f : fields) order.fields.addProperty(f[0], f[1]);
        orders.put(merId + "/" + orderNo, order);
    }

    /** The card number a request names: ACCNO, or a saved card's tag (ACCNO-encrypt). */
    private static String accno(JsonObject request) {
        String tag = string(request, "ACCNO-encrypt");
        if (tag.isEmpty()) return string(request, "ACCNO").replaceAll("\\s", "");
        for (SavedCard c : savedCards.values()) {
            if (c.tag.equals(tag)) return c.accno;
        }
        return "";
    }

    private static String masked(SavedCard c) {
        return c.accno.substring(0, 6) + "******" + c.accno.substring(c.accno.length() - 4) + "|" + c.tag;
    }

    /** The bank's facts of a card number (by its first six digits), null when no bank has it. */
    private static JsonObject card(String accno) {
        if (accno == null || !accno.matches("[1-9][0-9]{12,18}")) return null;
        for (com.google.gson.JsonElement bin : bank.getAsJsonArray("bins")) {
            if (accno.startsWith(bin.getAsJsonObject().get("BIN").getAsString())) {
                JsonObject card = bin.getAsJsonObject().deepCopy();
                card.remove("BIN");
                card.addProperty("SIGNFLAG", "0");
                card.addProperty("CHECKFLAG", "0");
                card.addProperty("DAYTRANAMT", spentToday.getOrDefault(accno, java.math.BigDecimal.ZERO).toPlainString());
                card.addProperty("C2CDAYTRANAMT", "0.00");
                card.addProperty("ACCDAYSUMAMT", card.get("DAYTRANAMT").getAsString());
                JsonObject own = bank.getAsJsonObject("cards").getAsJsonObject(accno);
                if (own != null) own.entrySet().forEach(e -> card.add(e.getKey(), e.getValue()));
                return card;
            }
        }
        return null;
    }

    private static JsonObject lookUp(JsonObject request) {
        String accno = accno(request);
        JsonObject card = card(accno);
        if (card == null) return error("CPQR001", "卡号有误或暂不支持此银行卡，请核对后重新输入");
        JsonObject answer = ok(card);
        String tag = string(request, "ACCNO-encrypt");
        answer.addProperty("ACCNO", tag.isEmpty() ? accno : accno.substring(0, 6) + "******" + accno.substring(accno.length() - 4) + "|" + tag);
        return answer;
    }

    private static JsonObject sms(JsonObject request) {
        String mobile = string(request, "MOBILE");
        if (!mobile.matches("1[0-9]{10}")) return error("CPSM001", "手机号码格式有误");
        if (card(accno(request)) == null) return error("CPQR001", "卡号有误或暂不支持此银行卡，请核对后重新输入");
        Long last = lastSms.get(mobile);
        if (last != null && System.currentTimeMillis() - last < 60_000) return error("CPFO010", "发送验证码太频繁，请1分钟后再试");
        lastSms.put(mobile, System.currentTimeMillis());
        String vaid = random();
        smsCodes.put(vaid, new String[] {mobile, StubServer.smsCode(mobile)});
        JsonObject answer = ok(new JsonObject());
        answer.addProperty("VAID", vaid);
        return answer;
    }

    /** PECPCPAY: every check in order; a wrong code or card field counts against MAXFAILNO. */
    private static JsonObject pay(Session session, JsonObject request) throws Exception {
        if (!session.bindKey.equals(string(request, "WEBADDR"))) return error("CPFO002", "商户校验失败");
        Order order = orders.get(string(request, "MERID") + "/" + string(request, "ORDERNO"));
        if (order == null) return error("CPOD001", "订单不存在");
        if (!"00".equals(order.fields.get("STT").getAsString())) return error("CPAY110", "此订单已支付成功，请不要重复支付。");
        String accno = accno(request);
        JsonObject card = card(accno);
        if (card == null) return error("CPQR001", "卡号有误或暂不支持此银行卡，请核对后重新输入");
        String[] sms = smsCodes.get(string(request, "VAID"));
        String fault = null;
        if (sms == null || !sms[0].equals(string(request, "MOBILE")) || !sms[1].equals(string(request, "VERCODE"))) {
            fault = "短信验证码错误";
        } else if ("02".equals(card.get("CARDTYPE").getAsString())
                ? !keys(session, string(request, "CVN2")).matches("[0-9]{3}") || !keys(session, string(request, "VALIDDATE")).matches("[0-9]{4}")
                : !keys(session, string(request, "PASSWORD")).matches("[0-9]{6}")) {
            fault = "银行卡信息有误";
        }
        if (fault != null) {
            order.failures++;
            JsonObject answer = error("CPAY102", fault + "，请重新输入");
            answer.addProperty("FAILNO", String.valueOf(order.failures));
            answer.addProperty("MAXFAILNO", bank.get("max_fail").getAsString());
            return answer;
        }
        smsCodes.remove(string(request, "VAID"));
        if (!paid) {
            JsonObject answer = ok(new JsonObject());
            answer.addProperty("RESPCODE", "CPAY200");
            answer.addProperty("RETMSG", "支付未完成，发卡行未扣款");
            return answer;
        }
        order.fields.addProperty("STT", "02");
        spentToday.merge(accno, new java.math.BigDecimal(order.fields.get("ORDERAMT").getAsString()), java.math.BigDecimal::add);
        if (order.onPaid != null) order.onPaid.run();
        JsonObject answer = ok(new JsonObject());
        if ("1".equals(string(request, "ADDCOMMCARD"))) {
            String token = random();
            savedCards.put(token, new SavedCard(accno, string(request, "MOBILE")));
            answer.addProperty("SECURITY", token);
        }
        return answer;
    }

    /** The keys typed on the security keyboard: each one a 3DES block (16 hex digits) under the session's key. */
    static String keys(Session session, String hex) throws Exception {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i + 16 <= hex.length(); i += 16) {
            byte[] block = new byte[8];
            for (int j = 0; j < 8; j++) block[j] = (byte) Integer.parseInt(hex.substring(i + 2 * j, i + 2 * j + 2), 16);
            text.append(new String(des(Cipher.DECRYPT_MODE, session.key(), block), StandardCharsets.UTF_8));
        }
        return text.toString();
    }

    private static JsonObject ok(JsonObject fields) {
        fields.addProperty("RETCODE", "AAAAAAA");
        if (!fields.has("RETMSG")) fields.addProperty("RETMSG", "交易成功");
        return fields;
    }

    /** The business text of a package whose hash matches, else null. */
    private static String checkedBusiness(JsonObject pkg) throws Exception {
        if (pkg == null || !pkg.has("business")) return null;
        String business = pkg.get("business").getAsString();
        int hashFlag = pkg.get("hashFlag").getAsInt();
        if (hashFlag != 0 && !hash(hashFlag, business).equals(pkg.has("hash") ? pkg.get("hash").getAsString() : "")) {
            return null;
        }
        return business;
    }

    /** A package to the client: 3DES with the session's key, plain without a session. */
    private static StubServer.Response reply(Session session, JsonObject answer, String sessionState) throws Exception {
        byte[] plain = answer.toString().getBytes(StandardCharsets.UTF_8);
        String business = session == null ? answer.toString()
                : Base64.getEncoder().encodeToString(des(Cipher.ENCRYPT_MODE, session.key(), plain));
        JsonObject data = new JsonObject();
        data.addProperty("encryptFlag", session == null ? 0 : 1);
        data.addProperty("cryptFlag", session == null ? 0 : 1);
        data.addProperty("hashFlag", 2);
        data.addProperty("signatureFlag", 0);
        data.addProperty("hash", hash(2, business));
        data.addProperty("business", business);
        JsonObject pkg = new JsonObject();
        pkg.addProperty("pkgFlag", 0);
        pkg.addProperty("errCode", session == null ? 1 : 0);
        pkg.addProperty("errMsg", session == null ? answer.get("RETMSG").getAsString() : "");
        pkg.add("dataPackage", data);
        pkg.addProperty("crc", 0);
        StubServer.Response res = StubServer.Response.json(pkg.toString()).header("sessionState", sessionState);
        return session == null ? res : res.header("Service-Number", session.serverRandom);
    }

    private static JsonObject error(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("RETCODE", code);
        o.addProperty("RETMSG", message);
        return o;
    }

    private static String string(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String cookie(StubServer.Request r) {
        String cookie = r.header("Cookie");
        if (cookie == null) return "";
        for (String part : cookie.split(";")) {
            part = part.trim();
            if (part.startsWith("JSESSIONID=")) return part.substring("JSESSIONID=".length());
        }
        return "";
    }

    private static String hash(int type, String text) throws Exception {
        MessageDigest md = MessageDigest.getInstance(type == 1 ? "MD5" : "SHA-1");
        return Base64.getEncoder().encodeToString(md.digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static byte[] des(int mode, byte[] key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(key)));
        return cipher.doFinal(data);
    }

    /** RSA/PKCS#1 in blocks of the key's size, as the app encrypts. */
    private static byte[] rsaDecrypt(byte[] data) throws Exception {
        int block = (((RSAPrivateKey) privateKey).getModulus().bitLength() + 7) / 8;
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < data.length; i += block) {
            out.write(cipher.doFinal(data, i, Math.min(block, data.length - i)));
        }
        return out.toByteArray();
    }

    private static PrivateKey loadKey() {
        try (InputStream in = CyberPayBank.class.getResourceAsStream("/data/cyberpay_bank_key.pem")) {
            String pem = new String(in.readAllBytes(), StandardCharsets.US_ASCII).replaceAll("-----[A-Z ]+-----|\\s", "");
            return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem)));
        } catch (Exception e) {
            throw new IllegalStateException("bank key", e);
        }
    }

    private static String random() {
        return UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT);
    }
}
