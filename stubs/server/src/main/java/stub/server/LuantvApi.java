package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import javax.imageio.ImageIO;

/**
 * The luantv API under the prefix "/luantv/" (the paths of the start and of the main screen's tabs), answering as the program's server does: {"code", "message", "data"}.
 * Its state is seeded from data/luantv.json (made-up content) and kept in {@link #data}, which a test may change
 * (e.g. the start page's status or the version). "{base}" in the data becomes this server's luantv address; images
 * under img/ are plain PNGs of the colour their name gives.
 */
public final class LuantvApi {
    public static final String PREFIX = "/luantv/";
    public static final int PAGE_SIZE = 10;

    /** The seeded state: startpage, version, weather, channel (the menus), channels (lists by channel id), zqy_menu. */
    public final JsonObject data = StubServer.data("luantv.json").getAsJsonObject();
    private final StubServer server;

    private LuantvApi(StubServer server) {
        this.server = server;
    }

    public static LuantvApi register(StubServer server) {
        LuantvApi api = new LuantvApi(server);
        server.on("GET", PREFIX + "startpage", r -> api.ok(api.data.get("startpage")));
        server.on("GET", PREFIX + "version", r -> api.ok(api.data.get("version")));
        server.on("GET", PREFIX + "weather", r -> api.ok(api.data.get("weather")));
        server.on("GET", PREFIX + "channel", r -> api.ok(api.data.get("channel")));
        server.on("GET", PREFIX + "zqy_menu", r -> api.ok(api.data.get("zqy_menu")));
        server.on("GET", PREFIX + "channel/list/{id}", r -> api.ok(api.channelPage(r.param("id"), r.intParam("page", 1))));
        server.on("GET", PREFIX + "img/{name}", r -> StubServer.Response.bytes("image/png", png(r.param("name"))));
        return api;
    }

    public JsonObject startPage() {
        return data.getAsJsonObject("startpage").getAsJsonObject("start_page");
    }

    public JsonObject version() {
        return data.getAsJsonObject("version");
    }

    /** One page of a channel's list; the banner and the headlines come with the first page only. */
    JsonObject channelPage(String id, int page) {
        JsonObject channel = data.getAsJsonObject("channels").getAsJsonObject(id);
        JsonArray news = channel == null ? new JsonArray() : channel.getAsJsonArray("news");
        JsonArray slice = new JsonArray();
        for (int i = Math.max(0, (page - 1) * PAGE_SIZE); i < Math.min(news.size(), page * PAGE_SIZE); i++) {
            slice.add(news.get(i));
        }
        JsonObject out = new JsonObject();
        out.add("focus_images", page == 1 && channel != null && channel.has("focus_images") ? channel.get("focus_images") : new JsonArray());
        out.add("top_headlines", page == 1 && channel != null && channel.has("top_headlines") ? channel.get("top_headlines") : new JsonArray());
        out.add("news_list", slice);
        return out;
    }

    private StubServer.Response ok(JsonElement body) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", 200);
        envelope.addProperty("message", "成功");
        envelope.add("data", body);
        return StubServer.Response.json(StubServer.GSON.toJson(envelope).replace("{base}", server.url() + "luantv/"));
    }

    /** A 160x90 PNG of the colour named by the file name ("1565c0.png"). */
    static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        int rgb = Integer.parseInt(name.replaceAll("\\..*", ""), 16);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, 160, 90);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
