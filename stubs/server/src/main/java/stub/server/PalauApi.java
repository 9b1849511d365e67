package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Palau's servers: each host the app's config names is a prefix ("api/", "app/", "node/", ...;
 * see AppCenter), the fixed statistics host http://stats.example/ is served under "stats/". Made-up
 * content comes from data/palau.json, where "{server}" stands for this server's address. Signed
 * requests are checked as the app signs them: SHA-256 of the sorted k=v pairs of every parameter
 * but the signature, with the app's secret added (client_secret_key; secret_key for statistics).
 */
public class PalauApi {

    /** Devices bound by the app (device_id -> the bind request's parameters). */
    public static final Map<String, Map<String, String>> boundDevices = new LinkedHashMap<>();
    /** Statistics received, oldest first: kind (device_startup, event_log, ...) and fields. */
    public static final List<Map<String, String>> stats = new CopyOnWriteArrayList<>();
    /** The newest version of the app that v4/version offers (data "version"; a test may raise it). */
    public static volatile String latestVersion;
    /** The content of data/palau.json, to which the other palau route classes add theirs. */
    static JsonObject data;

    public static void register(StubServer s) {
        JsonObject data = StubServer.data("palau.json").getAsJsonObject();
        PalauApi.data = data;
        String clientSecret = data.get("client_secret_key").getAsString();
        String statSecret = data.get("stat_secret_key").getAsString();
        s.alias("stats.example", "stats");

        s.on("GET", "/api/v4/configs", r -> signed(r, "client_secret_key", clientSecret, () -> ok(JsonParser.parseString(withServer(
                data.get("configs"), s).toString().replace("{chatport}", String.valueOf(PalauCommunity.current.chat.port()))))));
        StubServer.Handler ads = r -> signed(r, "client_secret_key", clientSecret, () -> {
            JsonArray items = new JsonArray();
            for (String position : r.param("batch", "").split(",")) {
                for (JsonElement ad : data.getAsJsonArray("ads")) {
                    if (ad.getAsJsonObject().get("position").getAsString().equals(position.trim())) {
                        items.add(withServer(ad, s));
                    }
                }
            }
            return ok(page(items));
        });
        s.on("GET", "/api/v4/ads", ads);
        s.on("GET", "/api/v4/ads/news", ads);
        latestVersion = data.getAsJsonObject("version").get("version").getAsString();
        s.on("GET", "/api/v4/version", r -> signed(r, "client_secret_key", clientSecret, () -> {
            JsonObject version = withServer(data.get("version"), s).getAsJsonObject();
            version.addProperty("version", latestVersion);
            version.addProperty("need_update", newer(latestVersion, r.param("client_ver", "")) ? 1 : 0);
            return ok(version);
        }));
        s.on("POST", "/api/v4/devices/bind", r -> signed(r, "client_secret_key", clientSecret, () -> {
            boundDevices.put(r.param("device_id"), params(r));
            return ok(null);
        }));
        s.on("POST", "/stats/v4/stat/{kind}/{client_id}", r -> signed(r, "secret_key", statSecret, () -> {
            Map<String, String> stat = params(r);
            stat.put("kind", r.param("kind"));
            stats.add(stat);
            return ok(null);
        }));
        s.on("GET", "/app/pages/{page}", r -> {
            String name = r.param("page").replace(".html", "");
            String html = "<html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h1>" + name
                    + "</h1><p>Palau stand-in page " + name + "</p></body></html>";
            return StubServer.Response.bytes("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
        registerTabs(s, data, clientSecret);
        s.on("GET", "/files/{name}", r -> StubServer.Response.bytes("image/png", picture(r.param("name"))));
    }

    /**
     * The first screen of each main tab: news channels, the home flow and a channel's list (Node),
     * the flow's apps (Api), the city services and their weather card
     * (CityCenter, Weather: the list AES-encrypted with the app's weather key), events and their
     * filters (App). The community home is PalauCommunity's.
     */
    static void registerTabs(StubServer s, JsonObject data, String secret) {
        s.on("GET", "/node/api/v1/categorys", r -> signed(r, "client_secret_key", secret, () -> {
            JsonObject channels = new JsonObject();
            channels.addProperty("title", "资讯");
            JsonArray all = withServer(data.get("categorys"), s).getAsJsonArray();
            channels.add("items", matching(all, "pid", r.param("pid", "")));
            if (channels.getAsJsonArray("items").size() == 0) {
                // a channel without channels under it opens as its own single page
                channels.add("items", matching(all, "id", r.param("pid", "")));
            }
            return ok(channels);
        }));
        s.on("GET", "/node/api/v1/news_flow", r -> signed(r, "client_secret_key", secret, () ->
                ok(page(withServer(data.get("news"), s).getAsJsonArray(), r.intParam("current_page", 1), r.intParam("per_page", 20)))));
        s.on("GET", "/node/api/v1/news", r -> signed(r, "client_secret_key", secret, () ->
                ok(page(matching(withServer(data.get("news"), s).getAsJsonArray(), "category_id", r.param("category_id", "")),
                        r.intParam("current_page", 1), r.intParam("per_page", 20)))));
        s.on("GET", "/api/v4/client/apps", r -> signed(r, "client_secret_key", secret, () ->
                ok(page(matching(withServer(data.get("apps"), s).getAsJsonArray(), "categoryid", r.param("categoryid", "")), 1, 20))));
        String weatherKey = data.get("weather_aes_key").getAsString();
        s.on("GET", "/weather/api/v4/weathers", r -> signed(r, "client_secret_key", secret, () -> {
            JsonArray list = new JsonArray();
            for (String id : r.param("cityids", "").split(",")) {
                JsonElement weather = data.getAsJsonObject("weathers").get(id.trim());
                if (weather != null) {
                    list.add(weather);
                }
            }
            return ok(encrypted(weatherKey, list));
        }));
        s.on("GET", "/citycenter/v4/client/apps/cityservice", r -> signed(r, "client_secret_key", secret, () -> ok(withServer(data.get("cityservice"), s))));
        s.on("GET", "/app/api/v4/activitys/tags", r -> signed(r, "client_secret_key", secret, () -> ok(data.get("activity_tags"))));
        s.on("GET", "/app/api/v4/activitys", r -> signed(r, "client_secret_key", secret, () -> {
            JsonArray events = withServer(data.get("activitys"), s).getAsJsonArray();
            events = matching(matching(matching(events, "state", r.param("status", "")), "area", r.param("area", "")), "tag", r.param("tags", ""));
            return ok(page(events, r.intParam("page", 1), 10));
        }));
    }

    /** {"items": the JSON text AES-encrypted (ECB, PKCS5) with the key, in Base64}, as the weather service sends it. */
    static JsonObject encrypted(String key, JsonElement items) throws Exception {
        javax.crypto.Cipher aes = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        JsonObject o = new JsonObject();
        o.addProperty("items", java.util.Base64.getEncoder().encodeToString(aes.doFinal(items.toString().getBytes(StandardCharsets.UTF_8))));
        return o;
    }

    /** The items whose field equals the value; all of them when the value is empty (no filter). */
    static JsonArray matching(JsonArray all, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : all) {
            if (value.isEmpty() || value.equals(e.getAsJsonObject().get(field).getAsString())) {
                out.add(e);
            }
        }
        return out;
    }

    /** True when version a (dotted numbers) is newer than b. */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) {
                return p > q;
            }
        }
        return false;
    }

    interface Reply {
        StubServer.Response get() throws Exception;
    }

    /**
     * Answers only a request whose signature checks out; a signed-in user's request (with an access token) is
     * signed with that token's secret instead of the client's ({@link PalauPersonal#signed}).
     */
    static StubServer.Response signed(StubServer.Request r, String secretName, String secret, Reply reply) throws Exception {
        if (!r.param("access_token", "").isEmpty() && "client_secret_key".equals(secretName)) {
            return PalauPersonal.signed(r, user -> reply.get());
        }
        String signature = r.param("signature");
        if (signature == null || !signature.equals(sign(params(r), secretName, secret))) {
            return StubServer.Response.json(error(40001, "签名错误"));
        }
        return reply.get();
    }

    static Map<String, String> params(StubServer.Request r) {
        Map<String, String> all = new LinkedHashMap<>(r.query);
        all.putAll(r.form);
        return all;
    }

    /** The app's signature of the parameters: every pair but the signature, plus the secret, sorted. */
    public static String sign(Map<String, String> params, String secretName, String secret) throws Exception {
        TreeMap<String, String> sorted = new TreeMap<>(params);
        sorted.remove("signature");
        sorted.put(secretName, secret);
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(e.getKey()).append('=').append(e.getValue());
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    static StubServer.Response ok(JsonElement payload) {
        return ok(payload, "ok");
    }

    static StubServer.Response ok(JsonElement payload, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("message", message);
        if (payload != null) {
            o.add("data", payload);
        }
        return StubServer.Response.json(o);
    }

    static JsonObject error(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    static JsonObject page(JsonArray items) {
        JsonObject meta = new JsonObject();
        meta.addProperty("current_page", 1);
        meta.addProperty("page_count", 1);
        meta.addProperty("per_page", items.size());
        meta.addProperty("total_count", items.size());
        JsonObject o = new JsonObject();
        o.add("items", items);
        o.add("_meta", meta);
        return o;
    }

    /** One page of the list (pages count from 1). */
    static JsonObject page(JsonArray all, int page, int perPage) {
        JsonArray items = new JsonArray();
        for (int i = Math.max(0, (page - 1) * perPage); i < Math.min(all.size(), page * perPage); i++) {
            items.add(all.get(i));
        }
        JsonObject o = page(items);
        JsonObject meta = o.getAsJsonObject("_meta");
        meta.addProperty("current_page", page);
        meta.addProperty("page_count", Math.max(1, (all.size() + perPage - 1) / perPage));
        meta.addProperty("per_page", perPage);
        meta.addProperty("total_count", all.size());
        return o;
    }

    static JsonElement withServer(JsonElement e, StubServer s) {
        return com.google.gson.JsonParser.parseString(e.toString().replace("{server}", s.url()));
    }

    /**
     * A picture for a file name, one solid colour each: splash_* 360x640, banner_* 375x150, tab_* 48x48,
     * others 200x200.
     */
    static byte[] picture(String name) throws IOException {
        int w = 200;
        int h = 200;
        if (name.startsWith("splash_")) {
            w = 360;
            h = 640;
        } else if (name.startsWith("banner_")) {
            w = 375;
            h = 150;
        } else if (name.startsWith("tab_")) {
            w = 48;
            h = 48;
        }
        int hash = name.hashCode();
        byte[] rgb = {(byte) (0x40 + (hash & 0x7f)), (byte) (0x40 + ((hash >> 8) & 0x7f)), (byte) (0x40 + ((hash >> 16) & 0x7f))};
        byte[] raw = new byte[h * (1 + 3 * w)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                raw[i++] = rgb[0];
                raw[i++] = rgb[1];
                raw[i++] = rgb[2];
            }
        }
        Deflater deflater = new Deflater(9);
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) {
            idat.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(ihdr);
        d.writeInt(w);
        d.writeInt(h);
        d.write(new byte[]{8, 2, 0, 0, 0});
        chunk(png, "IHDR", ihdr.toByteArray());
        chunk(png, "IDAT", idat.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(body.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.write(t);
        d.write(body);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        d.writeInt((int) crc.getValue());
    }
}
