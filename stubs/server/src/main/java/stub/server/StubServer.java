package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the servers that the programs talk to: the JDK's HttpServer on 127.0.0.1 (a free port), with
 * in-memory state. Each host a program names is a path prefix ("/luantv/", "/api/", "/node/", ...); a fixed
 * host written in the code ("http://stats.example/") reaches it when the JVM's http proxy points here, and is
 * then served under the prefix given by {@link #alias}. Every request is kept in {@link #requests()}.
 */
public class StubServer implements AutoCloseable {
    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** A request as the server saw it: method, path (with its host prefix), query, form or JSON body, headers. */
    public static class Request {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> form;
        public final Map<String, String> headers;
        public final byte[] body;
        public final Map<String, String> vars = new LinkedHashMap<>();

        Request(String method, String host, String path, Map<String, String> query, Map<String, String> form,
                Map<String, String> headers, byte[] body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.form = form;
            this.headers = headers;
            this.body = body;
        }

        /** A parameter from the path, the query or the form, in that order. */
        public String param(String name) {
            if (vars.containsKey(name)) return vars.get(name);
            if (query.containsKey(name)) return query.get(name);
            return form.get(name);
        }

        public String param(String name, String def) {
            String v = param(name);
            return v == null ? def : v;
        }

        public int intParam(String name, int def) {
            try {
                return Integer.parseInt(param(name));
            } catch (RuntimeException e) {
                return def;
            }
        }

        public String header(String name) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) return e.getValue();
            }
            return null;
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        @Override
        public String toString() {
            return method + " " + path + (query.isEmpty() ? "" : " " + query) + (form.isEmpty() ? "" : " " + form);
        }
    }

    /** What a handler answers. */
    public static class Response {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        public Response(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Response json(Object body) {
            return json(200, body);
        }

        public static Response json(int status, Object body) {
            String text = body instanceof String ? (String) body : GSON.toJson(body);
            return new Response(status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        public static Response bytes(String type, byte[] body) {
            return new Response(200, type, body);
        }

        /** Adds a response header. */
        public Response header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final List<String> names;
        final Handler handler;

        Route(String method, Pattern pattern, List<String> names, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.names = names;
            this.handler = handler;
        }
    }

    private final HttpServer server;
    private final List<Route> routes = new CopyOnWriteArrayList<>();
    private final List<Request> requests = new CopyOnWriteArrayList<>();
    private final Map<String, String> aliases = new LinkedHashMap<>();

    public StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::serve);
        server.start();
    }

    /** A server with the routes of both programs and the CyberPay bank. */
    public static StubServer startAll() throws IOException {
        StubServer s = new StubServer();
        for (String name : new String[] {
                "stub.server.LuantvApi",
                "stub.server.LuantvAccount",
                "stub.server.PalauApi",
                "stub.server.PalauNews",
                "stub.server.PalauShared",
                "stub.server.PalauPersonal",
                "stub.server.PalauCommunity",
                "stub.server.CyberPayBank",
                "stub.server.LuantvNews",
                "stub.server.PalauPay",
        }) {
            try {
                Class.forName(name).getMethod("register", StubServer.class).invoke(null, s);
            } catch (ClassNotFoundException e) {
                // that program's routes are not written yet
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return s;
    }

    /**
     * The code that the sign-in stand-in issues for an SMS (both programs; no SMS is sent): the setting
     * {@code stub.smscode}, 246810 when unset. Printed when issued; any other code is refused.
     */
    public static String smsCode(String mobile) {
        String code = System.getProperty("stub.smscode", "246810");
        System.out.println("stand-in SMS to " + mobile + ": " + code);
        return code;
    }

    /** http://127.0.0.1:port/ */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Serve a fixed host of the code (reached through the http proxy) under a path prefix. */
    public StubServer alias(String host, String prefix) {
        aliases.put(host, prefix);
        return this;
    }

    /** Add a route: "GET", "/luantv/channel/list/{id}" -> handler; "*" as method takes any. */
    public StubServer on(String method, String path, Handler handler) {
        List<String> names = new ArrayList<>();
        Matcher m = Pattern.compile("\\{([^}]+)}").matcher(path);
        StringBuilder re = new StringBuilder();
        int last = 0;
        while (m.find()) {
            re.append(Pattern.quote(path.substring(last, m.start()))).append("([^/]+)");
            names.add(m.group(1));
            last = m.end();
        }
        re.append(Pattern.quote(path.substring(last)));
        routes.add(0, new Route(method, Pattern.compile(re + "/?"), names, handler));
        return this;
    }

    public List<Request> requests() {
        return Collections.unmodifiableList(requests);
    }

    /** The requests whose path (with its prefix) starts with the given one. */
    public List<Request> requests(String pathPrefix) {
        List<Request> out = new ArrayList<>();
        for (Request r : requests) {
            if (r.path.startsWith(pathPrefix)) out.add(r);
        }
        return out;
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost() : String.valueOf(ex.getRequestHeaders().getFirst("Host"));
            String path = uri.getRawPath();
            if (uri.getHost() != null && aliases.containsKey(uri.getHost())) {
                path = "/" + aliases.get(uri.getHost()) + path;
            }
            path = path.replaceAll("/{2,}", "/");
            Map<String, String> headers = new LinkedHashMap<>();
            for (Map.Entry<String, List<String>> e : ex.getRequestHeaders().entrySet()) {
                headers.put(e.getKey(), e.getValue().isEmpty() ? "" : e.getValue().get(0));
            }
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> form = new LinkedHashMap<>();
            String type = String.valueOf(headers.get("Content-type"));
            if (type.startsWith("application/x-www-form-urlencoded")) {
                form.putAll(parseQuery(new String(body, StandardCharsets.UTF_8)));
            } else if (type.startsWith("application/json") && body.length > 0) {
                JsonElement json = JsonParser.parseReader(new InputStreamReader(new java.io.ByteArrayInputStream(body), StandardCharsets.UTF_8));
                if (json.isJsonObject()) {
                    json.getAsJsonObject().entrySet().forEach(e -> form.put(e.getKey(),
                            e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()));
                }
            } else if (type.startsWith("multipart/form-data")) {
                form.putAll(Multipart.fields(type, body));
            }
            Request req = new Request(ex.getRequestMethod(), host, path, parseQuery(uri.getRawQuery()), form, headers, body);
            requests.add(req);
            Response res = null;
            for (Route r : routes) {
                if (!r.method.equals("*") && !r.method.equalsIgnoreCase(req.method)) continue;
                Matcher m = r.pattern.matcher(path);
                if (!m.matches()) continue;
                for (int i = 0; i < r.names.size(); i++) {
                    req.vars.put(r.names.get(i), URLDecoder.decode(m.group(i + 1), StandardCharsets.UTF_8));
                }
                res = r.handler.handle(req);
                break;
            }
            if (res == null) {
                res = Response.json(404, "{\"code\":404,\"message\":\"no such path: " + path + "\"}");
            }
            ex.getResponseHeaders().set("Content-Type", res.type);
            res.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
            ex.sendResponseHeaders(res.status, res.body.length == 0 ? -1 : res.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(res.body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            byte[] b = ("{\"code\":500,\"message\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(500, b.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(b);
            }
        } finally {
            ex.close();
        }
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /** Reads a data file of made-up content from stubs/server/src/main/resources/data. */
    public static JsonElement data(String name) {
        InputStream in = StubServer.class.getResourceAsStream("/data/" + name);
        if (in == null) throw new IllegalArgumentException("no data file " + name);
        return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
    }

    /** Runs the server until the process is stopped: {@code java -cp ... stub.server.StubServer [port]}. */
    public static void main(String[] args) throws Exception {
        StubServer s = startAll();
        System.out.println("stand-in server on " + s.url());
        Thread.currentThread().join();
    }
}
