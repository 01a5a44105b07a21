/*
 * Stand-in for the app's own REST server, which is not in the tree: a small working replacement on a
 * loopback port, holding its state in memory, seeded from the JSON files in stubs/server/data.
 * Paths, bodies and fields follow the app's service classes and its response classes' getters.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    /** One request: path groups, query, JSON body, headers and the signed-in user, if any. */
    public static class Call {
        public String method;
        public Matcher path;
        public Map<String, List<String>> query = new HashMap<>();
        public JsonObject body = new JsonObject();
        public String raw = "";
        public byte[] bytes = new byte[0];
        public Map<String, String> headers = new HashMap<>();
        public JsonObject user;
        public String base;

        public String q(String name) {
            List<String> v = query.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        public String s(String name) {
            JsonElement e = body.get(name);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        public int group(int i) {
            return Integer.parseInt(path.group(i));
        }
    }

    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    static class Route {
        String method;
        Pattern pattern;
        boolean auth;
        Handler handler;
    }

    /** An answer with an HTTP status other than 200. */
    public static class Status extends RuntimeException {
        final int code;

        public Status(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static final String API = "/api";
    final Gson gson = new Gson();
    final List<Route> routes = new ArrayList<>();
    final Map<String, JsonElement> tables = new LinkedHashMap<>();
    final Map<String, Integer> sessions = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Random random = new Random();
    final Path data;
    public final List<String> log = java.util.Collections.synchronizedList(new ArrayList<>());
    HttpServer http;

    public void log(String line) {
        log.add(line);
        System.out.println("[server] " + line);
    }

    public StubServer(Path data) throws IOException {
        this.data = data;
        load();
        Routes.install(this);
        ContentRoutes.install(this);
        GamesRoutes.install(this);
        PeopleRoutes.install(this);
        WallRoutes.install(this);
        ServicesRoutes.install(this);
        NotificationRoutes.install(this);
        ChatRoutes.install(this);
    }

    /** (Re)reads the seed files: the state goes back to its start. */
    public synchronized void load() throws IOException {
        tables.clear();
        sessions.clear();
        log.clear();
        try (java.util.stream.Stream<Path> list = Files.list(data)) {
            for (Path p : (Iterable<Path>) list::iterator) {
                String name = p.getFileName().toString();
                if (name.endsWith(".json"))
                    tables.put(name.substring(0, name.length() - 5), new JsonParser().parse(new String(Files.readAllBytes(p), StandardCharsets.UTF_8)));
            }
        }
        Path dir = data.resolve("files");
        if (Files.isDirectory(dir)) try (java.util.stream.Stream<Path> list = Files.list(dir)) {
            for (Path p : (Iterable<Path>) list::iterator) files.put(p.getFileName().toString(), Files.readAllBytes(p));
        }
    }

    public void route(String method, String regex, boolean auth, Handler handler) {
        Route r = new Route();
        r.method = method;
        r.pattern = Pattern.compile(regex);
        r.auth = auth;
        r.handler = handler;
        routes.add(r);
    }

    /** Starts on a free loopback port (or the given one) and returns the base URL. */
    public String start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public JsonArray table(String name) {
        JsonElement t = tables.get(name);
        if (t == null) tables.put(name, t = new JsonArray());
        return t.getAsJsonArray();
    }

    public JsonObject doc(String name) {
        return tables.get(name).getAsJsonObject();
    }

    public JsonObject byId(String table, int id) {
        for (JsonElement e : table(table))
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    public int nextId(String table) {
        int max = 0;
        for (JsonElement e : table(table)) max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
        return max + 1;
    }

    public String newToken(JsonObject user) {
        String token = UUID.randomUUID().toString();
        synchronized (sessions) {
            sessions.put(token, user.get("id").getAsInt());
        }
        return token;
    }

    /** Stores bytes and returns the path under which they are served. */
    public String putFile(String name, byte[] bytes) {
        synchronized (files) {
            files.put(name, bytes);
        }
        return "/files/" + name;
    }

    public static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("result", true);
        return o;
    }

    public static JsonObject fail(String error) {
        JsonObject o = new JsonObject();
        o.addProperty("result", false);
        o.addProperty("error", error);
        return o;
    }

    synchronized Object dispatch(Call call, String path) throws Exception {
        boolean pathFound = false;
        for (Route r : routes) {
            Matcher m = r.pattern.matcher(path);
            if (!m.matches()) continue;
            pathFound = true;
            if (!r.method.equals(call.method)) continue;
            call.path = m;
            if (r.auth) {
                Integer id;
                synchronized (sessions) {
                    id = sessions.get(call.headers.get("token"));
                }
                if (id == null) throw new Status(401, "Sesión no válida");
                call.user = byId("users", id);
            }
            return r.handler.handle(call);
        }
        throw new Status(pathFound ? 405 : 404, "No existe " + call.method + " " + path);
    }

    void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        int code = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            byte[] file;
            synchronized (files) {
                file = path.startsWith("/files/") ? files.get(path.substring(7)) : null;
            }
            if (file != null) {
                out = file;
                type = path.endsWith(".png") ? "image/png" : "image/jpeg";
            } else {
                Call call = new Call();
                call.method = ex.getRequestMethod();
                call.base = "http://" + ex.getRequestHeaders().getFirst("Host");
                String override = ex.getRequestHeaders().getFirst("X-HTTP-Method-Override");
                if (override != null) call.method = override.toUpperCase();
                for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet())
                    call.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
                String raw = ex.getRequestURI().getRawQuery();
                if (raw != null) for (String kv : raw.split("&")) {
                    String[] p = kv.split("=", 2);
                    String k = URLDecoder.decode(p[0], "UTF-8");
                    call.query.computeIfAbsent(k, x -> new ArrayList<>()).add(p.length > 1 ? URLDecoder.decode(p[1], "UTF-8") : "");
                }
                call.bytes = readAll(ex.getRequestBody());
                String body = new String(call.bytes, StandardCharsets.UTF_8).trim();
                call.raw = body;
                if (body.startsWith("{")) call.body = new JsonParser().parse(body).getAsJsonObject();
                if (!path.startsWith(API) && !path.equals("/version.json")) throw new Status(404, "No existe " + path);
                Object answer = dispatch(call, path.equals("/version.json") ? path : path.substring(API.length()));
                if (answer instanceof byte[]) type = "application/octet-stream";
                out = answer instanceof byte[] ? (byte[]) answer : gson.toJson(absolute(gson.toJsonTree(answer), call.base)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Status s) {
            code = s.code;
            out = gson.toJson(fail(s.getMessage())).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            out = gson.toJson(fail(String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        log(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + code);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Stored file paths go out as full URLs on the address that the app called. */
    static JsonElement absolute(JsonElement e, String base) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) m.setValue(absolute(m.getValue(), base));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, absolute(a.get(i), base));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/files/")) {
            return new com.google.gson.JsonPrimitive(base + e.getAsString());
        }
        return e;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    /** Runs the server alone: java server.StubServer [port]. */
    public static void main(String[] args) throws Exception {
        StubServer s = new StubServer(Paths.get("stubs/server/data"));
        System.out.println(s.start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
    }
}
