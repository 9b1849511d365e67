package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The live show's chat server (主播秀): TCP on 127.0.0.1, a free port, which palau's config hands out
 * (zhuboxiu_config). The app writes JSON objects one after another ({"action": "auth" | "now" | "chat" |
 * "gift", "room_id", ..., "signature"}), signed as PalauApi's requests are (KeySignature: the client secret,
 * or the user's token secret for chat and gift); each answer is framed as a 4-byte big-endian length and
 * {"data": {...}}. auth joins the room and answers its counts, now answers them, chat and gift go to everyone
 * in the room and are kept with the room's messages.
 */
public final class PalauLiveChat {
    private final PalauCommunity community;
    private final ServerSocket socket;
    private final List<Client> clients = new CopyOnWriteArrayList<>();
    /** Every frame received, oldest first (a test reads it). */
    public final List<JsonObject> frames = new CopyOnWriteArrayList<>();

    private final class Client {
        final Socket socket;
        volatile String room;

        Client(Socket socket) {
            this.socket = socket;
        }

        synchronized void send(JsonObject data) {
            JsonObject frame = new JsonObject();
            frame.add("data", data);
            byte[] body = frame.toString().getBytes(StandardCharsets.UTF_8);
            try {
                DataOutputStream out = new DataOutputStream(socket.getOutputStream());
                out.writeInt(body.length);
                out.write(body);
                out.flush();
            } catch (IOException e) {
                clients.remove(this);
            }
        }
    }

    private PalauLiveChat(PalauCommunity community) throws IOException {
        this.community = community;
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    }

    static PalauLiveChat start(PalauCommunity community) {
        try {
            PalauLiveChat chat = new PalauLiveChat(community);
            Thread accept = new Thread(chat::accept, "live-chat");
            accept.setDaemon(true);
            accept.start();
            return chat;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return socket.getLocalPort();
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                Client client = new Client(socket.accept());
                clients.add(client);
                Thread read = new Thread(() -> read(client), "live-chat-client");
                read.setDaemon(true);
                read.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void read(Client client) {
        try (Reader in = new InputStreamReader(client.socket.getInputStream(), StandardCharsets.UTF_8)) {
            String text;
            while ((text = nextObject(in)) != null) {
                JsonElement frame;
                try {
                    frame = JsonParser.parseString(text);
                } catch (RuntimeException e) {
                    continue;
                }
                if (frame.isJsonObject()) {
                    frames.add(frame.getAsJsonObject());
                    synchronized (community) {
                        handle(client, frame.getAsJsonObject());
                    }
                }
            }
        } catch (Exception e) {
            // the app went away
        } finally {
            clients.remove(client);
        }
    }

    /** The next JSON object of the stream (the app writes them back to back), or null at its end. */
    static String nextObject(Reader in) throws IOException {
        StringBuilder text = new StringBuilder();
        int depth = 0;
        boolean string = false;
        boolean escape = false;
        int c;
        while ((c = in.read()) != -1) {
            if (depth == 0 && c != '{') {
                continue;
            }
            text.append((char) c);
            if (escape) {
                escape = false;
            } else if (string) {
                escape = c == '\\';
                string = c != '"';
            } else if (c == '"') {
                string = true;
            } else if (c == '{') {
                depth++;
            } else if (c == '}' && --depth == 0) {
                return text.toString();
            }
        }
        return null;
    }

    private void handle(Client client, JsonObject frame) throws Exception {
        Map<String, String> params = new LinkedHashMap<>();
        frame.entrySet().forEach(e -> params.put(e.getKey(), e.getValue().isJsonNull() ? "" : e.getValue().getAsString()));
        String action = params.getOrDefault("action", "");
        JsonObject room = community.rooms.get(params.getOrDefault("room_id", ""));
        PalauCommunity.Me me = community.signedIn(params);
        if (room == null || !signed(params, me)) {
            client.send(error(room == null ? "直播间不存在" : "签名错误"));
            return;
        }
        switch (action) {
            case "auth":
                client.room = params.get("room_id");
                client.send(counts(room));
                break;
            case "now":
                client.send(counts(room));
                break;
            case "chat":
            case "gift":
                if (me == null) {
                    client.send(error("请先登录"));
                    return;
                }
                String msg = params.getOrDefault("msg", "").trim();
                if (msg.isEmpty()) {
                    client.send(error("评论不能为空"));
                    return;
                }
                JsonObject line = new JsonObject();
                line.addProperty("nickname", me.nickname);
                line.addProperty("msg", msg);
                JsonObject kept = new JsonObject();
                kept.addProperty("nick_name", me.nickname);
                kept.addProperty("content", msg);
                if ("gift".equals(action)) {
                    line.addProperty("image", params.getOrDefault("image", ""));
                    kept.addProperty("imageUrl", params.getOrDefault("image", ""));
                }
                synchronized (room) {
                    room.getAsJsonArray("msgs").add(kept);
                }
                for (Client other : clients) {
                    if (params.get("room_id").equals(other.room)) {
                        other.send(line);
                    }
                }
                break;
            default:
                client.send(error("未知的消息"));
        }
    }

    /** The frame's signature, with the signed-in user's token secret or else the client secret. */
    private boolean signed(Map<String, String> params, PalauCommunity.Me me) throws Exception {
        if (params.containsKey("access_token")) {
            return me != null;
        }
        return params.getOrDefault("signature", "").equals(PalauApi.sign(params, "client_secret_key", PalauPersonal.clientSecret));
    }

    static JsonObject counts(JsonObject room) {
        JsonObject o = new JsonObject();
        synchronized (room) {
            o.addProperty("views", room.get("views").getAsString());
            o.addProperty("ups", room.get("ups").getAsString());
            o.addProperty("comments", String.valueOf(room.getAsJsonArray("msgs").size()));
        }
        return o;
    }

    static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return o;
    }

    void close() throws IOException {
        socket.close();
    }
}
