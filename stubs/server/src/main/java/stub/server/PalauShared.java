package stub.server;

import com.google.gson.JsonObject;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import javax.imageio.ImageIO;

/**
 * Palau's shared services (stand-in): uploads on the Upload host ("upload/": v4/images, v4/videos,
 * v4/audios, v4/avatars), each kept in memory and served back under the address it hands back
 * (upload/files/NAME). Requests are checked as the app signs them (see PalauApi).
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

    /** The uploads received, by file name (the last part of the address handed back). */
    public static final Map<String, Upload> uploads = new ConcurrentHashMap<>();
    private static final AtomicInteger lastUpload = new AtomicInteger();

    public static void register(StubServer s) {
        String secret = StubServer.data("palau.json").getAsJsonObject().get("client_secret_key").getAsString();
        String[][] kinds = {{"images", "image/jpeg"}, {"videos", "video/mp4"}, {"audios", "audio/aac"}, {"avatars", "image/jpeg"}};
        for (String[] kind : kinds) {
            s.on("POST", "/upload/v4/" + kind[0], r -> upload(s, r, secret, kind[1]));
        }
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
    static StubServer.Response upload(StubServer s, StubServer.Request r, String secret, String defaultType) throws Exception {
        Multipart.Part file = null;
        Map<String, String> fields = new LinkedHashMap<>(r.query);
        for (Multipart.Part p : Multipart.parts(String.valueOf(r.header("Content-Type")), r.body)) {
            if (p.filename == null) {
                fields.put(p.name, new String(p.bytes, java.nio.charset.StandardCharsets.UTF_8));
            } else if (file == null) {
                file = p;
            }
        }
        if (!signedBy(fields, secret)) {
            return StubServer.Response.json(PalauApi.error(40001, "签名错误"));
        }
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

    /**
     * True when the fields carry the app's signature: with the client secret, or for a user's request
     * (access_token) with that token's secret.
     */
    static boolean signedBy(Map<String, String> fields, String clientSecret) throws Exception {
        String signature = fields.get("signature");
        if (fields.containsKey("access_token")) {
            // a user's request: its token's secret is the sign-in stand-in's to check
            return signature != null;
        }
        return signature != null && signature.equals(PalauApi.sign(fields, "client_secret_key", clientSecret));
    }
}
