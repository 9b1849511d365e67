package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import javax.imageio.ImageIO;

/**
 * Palau's shared services (stand-in): uploads on the Upload host ("upload/": v4/images, v4/videos,
 * v4/audios, v4/avatars), each kept in memory and served back under the address it hands back
 * (upload/files/NAME); reports (api/v4/report/create, with a reason of the app's list); tips
 * (api/v4/reward/prizes; v4/reward/send, where the app's leading slash puts it: a tip is paid money,
 * so it answers with an unpaid order of the cashier's, PalauPay.order); the browser's bridge page
 * (app/pages/bridge.html); pictures of QR codes (files/qr/NAME.png) and the update package that
 * v4/version names (files/palau.apk). Requests are checked as the app signs them (PalauPersonal.signed).
 * Made-up content: data/palau-shared.json.
 */
public class PalauShared {

    /** A stored upload: its type, its bytes and the form it came with. */
    public static final class Upload {
        public final String type;
        public final byte[] bytes;
        public final Map<String, String> form;

        Upload(String type, byte[] bytes, Map<String, String> form) {
            this.type = type;
            this.bytes = bytes;
            this.form = form;
        }
    }

    /** A report received: who made it and its fields (appid, object_name, object_entity_id, tag_id). */
    public static final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();
    /** The tips sent, each with its order (pay_sn) for the cashier, unpaid. */
    public static final List<Map<String, String>> tips = new CopyOnWriteArrayList<>();

    /** The uploads received, by file name (the last part of the address handed back). */
    public static final Map<String, Upload> uploads = new ConcurrentHashMap<>();
    private static final AtomicInteger lastUpload = new AtomicInteger();

    public static void register(StubServer s) throws IOException {
        JsonObject data = StubServer.data("palau-shared.json").getAsJsonObject();
        if (System.getProperty("stub.palau.version") != null) {
            // stand-in setting: the newest version that v4/version offers (else palau.json's)
            PalauApi.latestVersion = System.getProperty("stub.palau.version");
        }
        String[][] kinds = {{"images", "image/jpeg"}, {"videos", "video/mp4"}, {"audios", "audio/aac"}, {"avatars", "image/jpeg"}};
        for (String[] kind : kinds) {
            s.on("POST", "/upload/v4/" + kind[0], r -> upload(s, r, kind[1]));
        }
        s.on("POST", "/api/v4/report/create", r -> PalauPersonal.signedIn(r, user -> {
            Map<String, String> report = PalauApi.params(r);
            for (String field : new String[] {"appid", "object_name", "object_entity_id"}) {
                if (report.getOrDefault(field, "").isEmpty()) {
                    return StubServer.Response.json(PalauApi.error(40002, "缺少" + field));
                }
            }
            if (!data.getAsJsonArray("report_reasons").toString().contains("\"" + report.get("tag_id") + "\"")) {
                return StubServer.Response.json(PalauApi.error(40003, "请选择举报原因"));
            }
            report.put("uid", user.uid);
            reports.add(report);
            return PalauApi.ok(null);
        }));
        JsonArray prizes = PalauApi.withServer(data.get("prizes"), s).getAsJsonArray();
        s.on("GET", "/api/v4/reward/prizes", r -> PalauPersonal.signed(r, user -> PalauApi.ok(PalauApi.page(
                PalauApi.matching(prizes, "app_id", r.param("app_id", "")), r.intParam("cur_page", 1), r.intParam("per_page", 20)))));
        s.on("POST", "/v4/reward/send", r -> PalauPersonal.signedIn(r, user -> {
            JsonObject prize = null;
            for (JsonElement p : prizes) {
                if (p.getAsJsonObject().get("id").getAsString().equals(r.param("prize_id"))) {
                    prize = p.getAsJsonObject();
                }
            }
            int number = r.intParam("prize_num", 1);
            if (prize == null || number < 1) {
                return StubServer.Response.json(PalauApi.error(40004, prize == null ? "没有这个礼物" : "礼物数量不正确"));
            }
            if (new java.math.BigDecimal(prize.get("cash_price").getAsString()).signum() == 0) {
                // a gift bought with credits (the live show's): spent at once, nothing to pay
                int credits = new java.math.BigDecimal(prize.get("credit_price").getAsString()).intValue() * number;
                if (user.credit < credits) {
                    return StubServer.Response.json(PalauApi.error(40005, "金币不够"));
                }
                PalauPersonal.addCredits(user, -credits, "赠送" + prize.get("title").getAsString());
                JsonObject sent = new JsonObject();
                sent.addProperty("need_pay", 0);
                return PalauApi.ok(sent);
            }
            java.math.BigDecimal amount = new java.math.BigDecimal(prize.get("cash_price").getAsString()).multiply(java.math.BigDecimal.valueOf(number));
            Map<String, String> tip = PalauApi.params(r);
            tip.put("uid", user.uid);
            tip.put("amount", amount.toPlainString());
            tip.put("pay_sn", PalauPay.order("打赏：" + prize.get("title").getAsString() + " x" + number,
                    amount.movePointRight(2).longValueExact()));
            tips.add(tip);
            JsonObject pay = new JsonObject();
            pay.addProperty("need_pay", 1);
            pay.addProperty("pay_data", tip.get("pay_sn"));
            return PalauApi.ok(pay);
        }));
        String bridgePage = new String(StubServer.class.getResourceAsStream("/data/palau-bridge.html").readAllBytes(), StandardCharsets.UTF_8);
        s.on("GET", "/app/pages/bridge.html", r -> StubServer.Response.bytes("text/html; charset=utf-8",
                bridgePage.replace("{server}", s.url()).getBytes(StandardCharsets.UTF_8)));
        JsonObject codes = PalauApi.withServer(data.get("qr_codes"), s).getAsJsonObject();
        s.on("GET", "/files/qr/{name}", r -> codes.has(r.param("name").replace(".png", ""))
                ? StubServer.Response.bytes("image/png", qrCode(codes.get(r.param("name").replace(".png", "")).getAsString()))
                : StubServer.Response.json(404, PalauApi.error(404, "no such file")));
        s.on("GET", "/files/palau.apk", r -> StubServer.Response.bytes("application/vnd.android.package-archive", updatePackage()));
        s.on("GET", "/upload/files/{name}", r -> {
            Upload u = uploads.get(r.param("name"));
            return u == null ? StubServer.Response.json(404, PalauApi.error(404, "no such file"))
                    : StubServer.Response.bytes(u.type, u.bytes);
        });
    }

    /**
     * Stores the form's file part ("content") and answers its address; a picture's size comes with it.
     * The signature covers every text field.
     */
    static StubServer.Response upload(StubServer s, StubServer.Request r, String defaultType) throws Exception {
        Multipart.Part file = null;
        for (Multipart.Part p : Multipart.parts(String.valueOf(r.header("Content-Type")), r.body)) {
            if (p.filename != null && file == null) {
                file = p;
                r.form.remove(p.name);
            }
        }
        Multipart.Part content = file;
        return PalauPersonal.signed(r, user -> store(s, r, content, defaultType));
    }

    static StubServer.Response store(StubServer s, StubServer.Request r, Multipart.Part file, String defaultType) throws Exception {
        Map<String, String> fields = PalauApi.params(r);
        if (file == null || file.bytes.length == 0) {
            return StubServer.Response.json(PalauApi.error(40002, "没有上传文件"));
        }
        String type = fields.containsKey("type") ? fields.get("type")
                : file.type == null || file.type.equals("application/octet-stream") ? defaultType : file.type;
        int dot = file.filename.lastIndexOf('.');
        String name = "u" + lastUpload.incrementAndGet() + (dot < 0 ? "" : file.filename.substring(dot));
        uploads.put(name, new Upload(type, file.bytes, fields));
        JsonObject data = new JsonObject();
        data.addProperty("id", name.replaceAll("\\..*", ""));
        data.addProperty("url", s.url() + "upload/files/" + name);
        if (type.startsWith("image/")) {
            BufferedImage picture = ImageIO.read(new ByteArrayInputStream(file.bytes));
            data.addProperty("image_width", picture == null ? 0 : picture.getWidth());
            data.addProperty("image_height", picture == null ? 0 : picture.getHeight());
        }
        return PalauApi.ok(data);
    }

    /** A picture of the text's QR code (white margin, black modules), 240 x 240. */
    static byte[] qrCode(String text) throws Exception {
        Map<com.google.zxing.EncodeHintType, Object> hints = new java.util.EnumMap<>(com.google.zxing.EncodeHintType.class);
        hints.put(com.google.zxing.EncodeHintType.CHARACTER_SET, "UTF-8");
        com.google.zxing.common.BitMatrix code = new com.google.zxing.qrcode.QRCodeWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 240, 240, hints);
        BufferedImage picture = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                picture.setRGB(x, y, code.get(x, y) ? 0x000000 : 0xffffff);
            }
        }
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        return png.toByteArray();
    }

    /** The app's update package as a download: a zip with the new version's name and notes (made up). */
    static byte[] updatePackage() throws IOException {
        java.io.ByteArrayOutputStream zip = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(zip)) {
            out.putNextEntry(new java.util.zip.ZipEntry("version.txt"));
            out.write(("palau " + PalauApi.latestVersion + "\n").getBytes(StandardCharsets.UTF_8));
        }
        return zip.toByteArray();
    }
}
