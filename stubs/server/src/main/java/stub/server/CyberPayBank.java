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
 * hash is checked. Business services (commBfLgRequest.do?serviceId=): PECPMINF checks the bind
 * key; the others answer "not offered" for now.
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

    private static PrivateKey privateKey;

    public static void register(StubServer s) {
        privateKey = loadKey();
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
            default:
                answer = error("CPFO404", "暂不支持此交易");
        }
        return reply(session, answer, "1");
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
