/*
 * Stands in for the app's REST server (the API that customer RetrofitAPI, jv RetrofitAPI and
 * jv APIInterface call), which can't be had here. A small HTTP server on the JDK's
 * com.sun.net.httpserver and Gson; its state lives in memory and is seeded from seed.json beside
 * this file. This class holds the plumbing (start/stop, routing, bearer tokens, form and multipart
 * parsing, JSON helpers); Api holds the data and the endpoints.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {
    public static final int DEFAULT_PORT = 8765;
    /** Route access: no token, guest or user token, user token, staff user token. */
    static final int PUBLIC = 0, GUEST = 1, USER = 2, STAFF = 3;

    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final List<Route> routes = new ArrayList<>();
    final Api api;

    /** Starts on 127.0.0.1 at the port given as the first argument, or -Dstub.port, or 8765. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.port", DEFAULT_PORT);
        StubServer s = start(port);
        System.out.println("Stub server listening on " + s.url());
    }

    /** Starts a server with fresh state from the seed; port 0 picks a free port. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    private StubServer(int port) throws IOException {
        api = new Api(this, loadSeed());
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::exchange);
        http.setExecutor(pool);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Base URL with a trailing slash, e.g. http://127.0.0.1:8765/ */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdown();
    }

    /** The seed is read as the classpath resource server/seed.json, else from -Dstub.seed or stubs/server/seed.json. */
    private static JsonObject loadSeed() throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("seed.json");
        byte[] data;
        if (in != null) {
            data = readAll(in);
        } else {
            File f = new File(System.getProperty("stub.seed", "stubs/server/seed.json"));
            if (!f.isFile()) throw new IOException("seed.json not found on the class path nor at " + f.getAbsolutePath());
            data = Files.readAllBytes(f.toPath());
        }
        return new JsonParser().parse(new String(data, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    // ---------------------------------------------------------------- routing

    interface Handler {
        Object run(Req q) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final int access;
        final Handler h;

        Route(String method, Pattern path, int access, Handler h) {
            this.method = method;
            this.path = path;
            this.access = access;
            this.h = h;
        }
    }

    /** Adds a route; "{id}"-like names ending in id match digits, other names one path segment, "*" the rest. */
    void on(String method, String path, int access, Handler h) {
        String re = path.replaceAll("\\{[a-z_]*id\\}", "(\\\\d+)").replaceAll("\\{[a-z_]+\\}", "([^/]+)").replace("*", "(.*)");
        routes.add(new Route(method, Pattern.compile(re), access, h));
    }

    /** Raw (non-JSON) answer. */
    static final class Raw {
        final String type;
        final byte[] data;

        Raw(String type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    /** An error answer: HTTP code plus {"message"}. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One uploaded file part. */
    static final class Part {
        final String field, name, type;
        final byte[] data;

        Part(String field, String name, String type, byte[] data) {
            this.field = field;
            this.name = name;
            this.type = type;
            this.data = data;
        }
    }

    /** A parsed request: query, form and multipart text fields are merged into p (keys trimmed). */
    static final class Req {
        String method, path;
        final Map<String, String> p = new LinkedHashMap<>();
        final List<Part> files = new ArrayList<>();
        JsonObject user;      // null for a guest
        String token;
        Matcher m;

        int id() {
            return Integer.parseInt(m.group(1));
        }

        String g(int n) {
            return m.group(n);
        }

        String s(String k) {
            String v = p.get(k);
            return v == null || v.equals("null") ? null : v;
        }

        String need(String k) {
            String v = s(k);
            if (v == null || v.trim().isEmpty()) throw new Fail(400, "The field " + k + " is required.");
            return v.trim();
        }

        long l(String k, long def) {
            String v = s(k);
            if (v == null || v.trim().isEmpty()) return def;
            try {
                return (long) Double.parseDouble(v.trim());
            } catch (NumberFormatException e) {
                throw new Fail(400, "The field " + k + " must be a number.");
            }
        }

        int i(String k, int def) {
            return (int) l(k, def);
        }

        /** The first of the named fields that is present, as a number. */
        long any(long def, String... keys) {
            for (String k : keys) if (s(k) != null) return l(k, def);
            return def;
        }
    }

    /** Runs one request through the routes; used by the HTTP side and by the seed script (auth false). */
    Object dispatch(Req q, boolean auth) throws Exception {
        boolean pathSeen = false;
        for (Route r : routes) {
            Matcher m = r.path.matcher(q.path);
            if (!m.matches()) continue;
            pathSeen = true;
            if (!r.method.equals(q.method)) continue;
            q.m = m;
            if (auth && r.access > PUBLIC) {
                if (q.token == null || !api.tokens.containsKey(q.token)) throw new Fail(401, "Unauthenticated.");
                q.user = api.find("users", api.tokens.get(q.token));
                if (r.access >= USER && q.user == null) throw new Fail(401, "Please log in.");
            }
            if (r.access == STAFF && (q.user == null || !Api.b(q.user, "is_staff"))) throw new Fail(403, "Staff only.");
            return r.h.run(q);
        }
        throw new Fail(pathSeen ? 405 : 404, pathSeen ? "Method not allowed." : "Not found: " + q.path);
    }

    private void exchange(HttpExchange ex) throws IOException {
        int code = 200;
        Object out;
        try {
            Req q = parse(ex);
            synchronized (api) {
                out = dispatch(q, true);
            }
        } catch (Fail f) {
            code = f.code;
            out = obj("message", f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            out = obj("message", "Server error: " + e);
        }
        byte[] body;
        String type;
        if (out instanceof Raw) {
            body = ((Raw) out).data;
            type = ((Raw) out).type;
        } else {
            body = absolute((JsonElement) out).toString().getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req q = new Req();
        q.method = ex.getRequestMethod().toUpperCase();
        q.path = ex.getRequestURI().getRawPath();
        form(ex.getRequestURI().getRawQuery(), q);
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null) q.token = auth.replaceFirst("(?i)^bearer\\s+", "").trim();
        byte[] body = readAll(ex.getRequestBody());
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct == null || body.length == 0) return q;
        if (ct.toLowerCase().startsWith("multipart/")) {
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ct);
            if (b.find()) multipart(body, b.group(1), q);
        } else if (ct.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            form(new String(body, StandardCharsets.UTF_8), q);
        }
        return q;
    }

    private static void form(String s, Req q) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8").trim();
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (!k.isEmpty()) q.p.put(k, v);
        }
    }

    private static void multipart(byte[] body, String boundary, Req q) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) break;
            start += 2;
            int next = indexOf(body, delim, start);
            int hdrEnd = indexOf(body, crlf2, start);
            if (next < 0 || hdrEnd < 0 || hdrEnd > next) break;
            String headers = new String(body, start, hdrEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, hdrEnd + 4, Math.max(hdrEnd + 4, next - 2));
            String name = header(headers, "name"), file = header(headers, "filename");
            Matcher t = Pattern.compile("(?i)content-type:\\s*([^\\r\\n;]+)").matcher(headers);
            String type = t.find() ? t.group(1).trim() : "application/octet-stream";
            if (file != null) q.files.add(new Part(name, file, type, data));
            else if (name != null) q.p.put(name.trim(), new String(data, StandardCharsets.UTF_8));
            pos = next;
        }
    }

    private static String header(String headers, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    /** Copies an answer, turning the stored server-relative links (/files/..., /pages/...) into absolute URLs. */
    private JsonElement absolute(JsonElement e) {
        if (e == null) return JsonNull.INSTANCE;
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) o.add(en.getKey(), absolute(en.getValue()));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(absolute(x));
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            if (s.startsWith("/files/") || s.startsWith("/pages/")) return new JsonPrimitive(url() + s.substring(1));
        }
        return e;
    }

    // ---------------------------------------------------------------- JSON helpers

    /** Builds an object from key/value pairs; a Java null value leaves the key out (JsonNull keeps it). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v != null) o.add((String) kv[i], json(v));
        }
        return o;
    }

    static JsonElement json(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Iterable) {
            JsonArray a = new JsonArray();
            for (Object x : (Iterable<?>) v) a.add(json(x));
            return a;
        }
        return new JsonPrimitive(v.toString());
    }

    static JsonElement parseJson(String s, String field) {
        try {
            return new JsonParser().parse(s);
        } catch (RuntimeException e) {
            throw new Fail(400, "The field " + field + " is not valid JSON.");
        }
    }
}
