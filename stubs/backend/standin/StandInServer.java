// Stand-in for the shop's back end (dev API, order calls, front API v3, place search, payment page),
// used by the tests and by the README command. Not part of the app. This file: start/stop, routing,
// the signature check of dev-API URLs, request parsing, shared state and the test hooks.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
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
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class StandInServer {
    public static final int DEFAULT_PORT = 18080;
    public static final String DEFAULT_DATA_DIR = "stubs/backend/data";
    /** One server per JVM: a server started from another class loader (another Robolectric sandbox) is stopped first. */
    private static final String INSTANCE_KEY = "standin.server.instance";
    static final Object LOCK = new Object();
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static HttpServer server;
    private static ExecutorService executor;
    static Path dataDir;
    /** Data files, read at start: name without ".json" -> content. */
    static final Map<String, JsonElement> DATA = new HashMap<>();

    // In-memory state, cleared by reset().
    static final Map<String, Session> sessions = new HashMap<>();
    static final Map<String, JsonObject> customers = new LinkedHashMap<>();
    static final Map<String, String> otpByMobile = new HashMap<>();
    static final Map<String, String[]> otpTokens = new HashMap<>();
    static final Map<String, Integer> otpSends = new HashMap<>();
    static final Map<String, List<JsonObject>> addresses = new HashMap<>();
    static final Map<String, CartApi.Cart> carts = new HashMap<>();
    static final Map<String, OrderApi.Order> orders = new LinkedHashMap<>();
    static final Map<String, List<JsonObject>> favourites = new HashMap<>();
    static final Map<Integer, Integer> stock = new HashMap<>();
    static long counter;

    /** A token issued by D01 (a guest with a user id of its own) or by a sign-in (D03/D04/D05). */
    static final class Session {
        final String token, userId;
        Session(String token, String userId) { this.token = token; this.userId = userId; }
    }

    private StandInServer() {}

    public static synchronized void start() {
        start(Integer.getInteger("standin.port", DEFAULT_PORT), Paths.get(System.getProperty("standin.data", DEFAULT_DATA_DIR)));
    }

    public static synchronized void start(int port, Path data) {
        if (server != null && System.getProperties().get(INSTANCE_KEY) == server) return;
        server = null;
        stopForeign();
        try {
            loadData(data);
            reset();
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in-back-end");
                t.setDaemon(true);
                return t;
            });
            s.setExecutor(executor);
            s.createContext("/", StandInServer::handle);
            s.start();
            server = s;
            System.getProperties().put(INSTANCE_KEY, s);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in back end could not start on port " + port, e);
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            if (System.getProperties().get(INSTANCE_KEY) == server) System.getProperties().remove(INSTANCE_KEY);
            server = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    /** Clears carts, sessions, OTPs, orders, favourites and set stock, and puts back the customers and addresses of the data. */
    public static void reset() {
        synchronized (LOCK) {
            sessions.clear();
            customers.clear();
            otpByMobile.clear();
            otpTokens.clear();
            otpSends.clear();
            addresses.clear();
            carts.clear();
            orders.clear();
            favourites.clear();
            stock.clear();
            counter = 0;
            if (DATA.isEmpty()) return;
            for (JsonElement c : arr("customers")) {
                JsonObject copy = c.getAsJsonObject().deepCopy();
                JsonElement addr = copy.remove("addresses");
                String id = copy.get("UserId").getAsString();
                customers.put(id, copy);
                List<JsonObject> list = new ArrayList<>();
                if (addr != null) for (JsonElement a : addr.getAsJsonArray()) list.add(a.getAsJsonObject());
                addresses.put(id, list);
            }
        }
    }

    /** The OTP last sent (D22) to this mobile number, or null: stands in for the SMS. */
    public static String otpFor(String mobile) {
        synchronized (LOCK) { return otpByMobile.get(mobile); }
    }

    /** Marks an order paid, as the payment provider would (its cart is then emptied); without this call every payment answers unpaid. */
    public static void markPaid(String orderId) {
        synchronized (LOCK) {
            OrderApi.Order o = orders.get(orderId);
            if (o == null) throw new IllegalArgumentException("no order " + orderId);
            o.paid = true;
            if (carts.containsKey(o.userId)) CartApi.empty(carts.get(o.userId));
            if ("P".equals(o.json.get("Status").getAsString())) OrderApi.accept(o);
        }
    }

    /** Sets a product's stock, as the shop's stock system would; reset() puts back the data's. */
    public static void setStock(int productId, int units) {
        synchronized (LOCK) { stock.put(productId, units); }
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("standin.port", DEFAULT_PORT);
        Path data = Paths.get(args.length > 1 ? args[1] : System.getProperty("standin.data", DEFAULT_DATA_DIR));
        start(port, data);
        Runtime.getRuntime().addShutdownHook(new Thread(StandInServer::stop));
        System.out.println("Stand-in back end on http://127.0.0.1:" + port + "/ (data " + data.toAbsolutePath() + "); Ctrl-C stops it");
        System.out.flush();
        Thread.currentThread().join();
    }

    private static void stopForeign() {
        Object other = System.getProperties().get(INSTANCE_KEY);
        if (other == null) return;
        for (Class<?> c = other.getClass(); c != null; c = c.getSuperclass()) {
            if (c.getName().equals("com.sun.net.httpserver.HttpServer")) {
                try { c.getMethod("stop", int.class).invoke(other, 0); } catch (ReflectiveOperationException ignored) { }
                break;
            }
        }
        System.getProperties().remove(INSTANCE_KEY);
    }

    private static void loadData(Path dir) throws IOException {
        dataDir = dir;
        DATA.clear();
        try (java.util.stream.Stream<Path> files = Files.list(dir)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                String name = f.getFileName().toString();
                if (name.endsWith(".json")) {
                    // Each file is {"about": what it holds, "data": the content}.
                    JsonElement file = JsonParser.parseString(new String(Files.readAllBytes(f), StandardCharsets.UTF_8));
                    DATA.put(name.substring(0, name.length() - 5), file.getAsJsonObject().get("data"));
                }
            }
        }
    }

    // ---- data access ----

    static JsonElement data(String name) {
        JsonElement e = DATA.get(name);
        if (e == null) throw new IllegalStateException("missing data file " + name + ".json in " + dataDir);
        return e;
    }

    static JsonArray arr(String name) { return data(name).getAsJsonArray(); }

    static JsonObject settings() { return data("settings").getAsJsonObject(); }

    static String merchantId() { return settings().get("merchantId").getAsString(); }

    static String config(String key) {
        for (JsonElement c : arr("configs")) {
            if (c.getAsJsonObject().get("propertyName").getAsString().equals(key)) return c.getAsJsonObject().get("propertyValue").getAsString();
        }
        return null;
    }

    static long next() { return ++counter; }

    static Session session(Req r) {
        String token = r.header("AccessToken");
        return token == null ? null : sessions.get(token);
    }

    static Session newSession(String userId) {
        Session s = new Session(java.util.UUID.randomUUID().toString(), userId);
        sessions.put(s.token, s);
        return s;
    }

    // ---- request handling ----

    /** A parsed request; path is the decoded path below the area prefix, e.g. "carts/Cart/M1001". */
    static final class Req {
        final HttpExchange ex;
        final String method, path, body;
        final String[] seg;
        final Map<String, String> query, form;

        final String rawPath;

        Req(HttpExchange ex, String[] uri, String path, String body) {
            this.ex = ex;
            this.method = ex.getRequestMethod();
            this.rawPath = uri[0];
            this.path = path;
            this.seg = path.isEmpty() ? new String[0] : path.split("/");
            this.body = body;
            this.query = parsePairs(uri[1]);
            this.form = parseForm(body);
        }

        String header(String name) { return ex.getRequestHeaders().getFirst(name); }

        String seg(int i) { return i < seg.length ? seg[i] : null; }

        boolean is(int i, String s) { return s.equalsIgnoreCase(seg(i)); }

        /** Language of the answer: "language-code" query (v3) or "languagecode" header (dev API). */
        String lang() {
            String l = query.get("language-code");
            if (l == null || l.isEmpty()) l = header("languagecode");
            return l == null || l.isEmpty() ? "en" : l;
        }

        /** The JSON in the form field InputData (or the whole body when it is JSON), or an empty object. */
        JsonObject input() {
            String s = form.get("InputData");
            if (s == null && body.trim().startsWith("{")) s = body;
            if (s == null || s.trim().isEmpty()) return new JsonObject();
            try {
                JsonElement e = JsonParser.parseString(s);
                return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                return new JsonObject();
            }
        }
    }

    /** Thrown by a handler to answer with another status. */
    static final class HttpError extends RuntimeException {
        final int status;
        final JsonObject json;
        HttpError(int status, String message) {
            super(message);
            this.status = status;
            this.json = obj("Message", message, "messageCode", String.valueOf(status));
        }
    }

    /** An HTML answer (payment page). */
    static final class Html {
        final String text;
        Html(String text) { this.text = text; }
    }

    private static void handle(HttpExchange ex) throws IOException {
        int status = 200;
        Object out;
        try {
            String body = readBody(ex.getRequestBody());
            String[] uri = requestUri(ex);
            String path = decode(uri[0]);
            synchronized (LOCK) {
                if (path.startsWith("/devapi/")) {
                    Req r = new Req(ex, uri, path.substring(8), body);
                    if (!signatureOk(r)) throw new HttpError(401, "Invalid API signature");
                    out = dev(r);
                } else if (path.startsWith("/v3/")) {
                    out = FrontApi.v3(new Req(ex, uri, trimSlashes(path.substring(4)), body));
                } else if (path.startsWith("/places/")) {
                    out = FrontApi.places(new Req(ex, uri, path.substring(8), body));
                } else if (path.startsWith("/mpay/")) {
                    out = OrderApi.mpay(new Req(ex, uri, path.substring(6), body));
                } else {
                    out = null;
                }
            }
            if (out == null) throw new HttpError(404, "Not found: " + path);
        } catch (HttpError e) {
            status = e.status;
            out = e.json;
        } catch (RuntimeException e) {
            status = 500;
            out = obj("Message", "Stand-in error: " + e, "messageCode", "500");
        }
        byte[] bytes;
        if (out instanceof Html) {
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            bytes = ((Html) out).text.getBytes(StandardCharsets.UTF_8);
        } else {
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            bytes = GSON.toJson((JsonElement) out).getBytes(StandardCharsets.UTF_8);
        }
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
    }

    /** {raw path, raw query} of the request. */
    private static String[] requestUri(HttpExchange ex) {
        return new String[]{ex.getRequestURI().getRawPath(), ex.getRequestURI().getRawQuery()};
    }

    private static Object dev(Req r) {
        String area = r.seg(0);
        if ("Customer".equalsIgnoreCase(area) || "CustomerGroups".equalsIgnoreCase(area)) return CustomerApi.handle(r);
        if ("carts".equalsIgnoreCase(area)) return CartApi.handle(r);
        if ("Store".equalsIgnoreCase(area)) return StoreApi.handle(r);
        if ("ShoppingList".equalsIgnoreCase(area)) return ShoppingListApi.handle(r);
        if ("Order".equalsIgnoreCase(area)) return OrderApi.handle(r);
        return null;
    }

    /**
     * DevApiUtil appends ApiKey, Timestamp and Signature = hex HMAC-SHA256(secret, method + "&" + url
     * without query + "&" + timestamp). The method is the request's (or the OAuthToken value, which the
     * secure calls pass in its place).
     */
    static boolean signatureOk(Req r) {
        String key = r.query.get("ApiKey"), ts = r.query.get("Timestamp"), sig = r.query.get("Signature");
        if (key == null || ts == null || sig == null || !key.equals(settings().get("publicKey").getAsString())) return false;
        String host = "http://" + r.header("Host");
        String[] urls = {host + r.rawPath, host + decode(r.rawPath)};
        String[] methods = {r.method, r.query.get("OAuthToken")};
        for (String m : methods) {
            if (m == null) continue;
            for (String u : urls) {
                if (hmacHex(settings().get("secretKey").getAsString(), m + "&" + u + "&" + ts).equalsIgnoreCase(sig)) return true;
            }
        }
        return false;
    }

    static String hmacHex(String secret, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder sb = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
        return new String(bos.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String trimSlashes(String s) {
        while (s.endsWith("/")) s = s.substring(0, s.length() - 1);
        return s;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            return s;
        }
    }

    /** Query-style pairs; keys are matched without case, and a key's leading '?' (from "id??a=b") is dropped. */
    static Map<String, String> parsePairs(String s) {
        Map<String, String> m = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        if (s == null) return m;
        for (String p : s.split("&")) {
            if (p.isEmpty()) continue;
            int e = p.indexOf('=');
            String k = decode(e < 0 ? p : p.substring(0, e));
            while (k.startsWith("?")) k = k.substring(1);
            m.put(k, e < 0 ? "" : decode(p.substring(e + 1)));
        }
        return m;
    }

    /**
     * Form body. The callers put InputData in as it comes: URL-encoded (getDevAPiBodyParams) or raw JSON /
     * XML followed by "&InputFormat=...". So InputData runs to the next InputFormat/MerchantId field, and is
     * decoded only when it is encoded.
     */
    static Map<String, String> parseForm(String body) {
        String rest = body;
        String input = null;
        int i = indexOfIgnoreCase(body, "InputData=", 0);
        if (i >= 0 && (i == 0 || body.charAt(i - 1) == '&')) {
            int start = i + 10, end = body.length();
            for (String k : new String[]{"&InputFormat=", "&MerchantId="}) {
                int j = indexOfIgnoreCase(body, k, start);
                if (j >= 0 && j < end) end = j;
            }
            String v = body.substring(start, end);
            String t = v.trim();
            input = t.startsWith("{") || t.startsWith("[") || t.startsWith("<") ? v : decode(v);
            rest = body.substring(0, i) + body.substring(end);
        }
        Map<String, String> m = parsePairs(rest);
        if (input != null) m.put("InputData", input);
        return m;
    }

    private static int indexOfIgnoreCase(String s, String what, int from) {
        return s.toLowerCase(java.util.Locale.ROOT).indexOf(what.toLowerCase(java.util.Locale.ROOT), from);
    }

    // ---- JSON helpers ----

    /** Builds an object from name/value pairs; null values are left out. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    static void put(JsonObject o, String k, Object v) {
        if (v == null) return;
        if (v instanceof JsonElement) o.add(k, (JsonElement) v);
        else if (v instanceof Number) o.addProperty(k, (Number) v);
        else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
        else o.addProperty(k, v.toString());
    }

    static JsonArray array(Iterable<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    /** Member lookup without case, trying each name in turn. */
    static JsonElement get(JsonElement e, String... names) {
        if (e == null || !e.isJsonObject()) return null;
        for (String n : names) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                if (m.getKey().equalsIgnoreCase(n) && !(m.getValue() instanceof JsonNull)) return m.getValue();
            }
        }
        return null;
    }

    static String str(JsonElement e, String... names) {
        JsonElement v = names.length == 0 ? e : get(e, names);
        if (v == null || v.isJsonNull()) return null;
        return v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    static double num(JsonElement e, String... names) {
        String s = str(e, names);
        try {
            return s == null ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException x) {
            return 0;
        }
    }

    static List<JsonElement> list(JsonElement e, String... names) {
        JsonElement v = get(e, names);
        List<JsonElement> l = new ArrayList<>();
        if (v != null && v.isJsonArray()) for (JsonElement x : v.getAsJsonArray()) l.add(x);
        return l;
    }

    /** A copy for the answer in the given language: a member "x_ar" replaces "x" for "ar"; "_ar" members are dropped. */
    static JsonElement localize(JsonElement e, String lang) {
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(localize(x, lang));
            return a;
        }
        if (!e.isJsonObject()) return e;
        JsonObject src = e.getAsJsonObject(), o = new JsonObject();
        for (Map.Entry<String, JsonElement> m : src.entrySet()) {
            if (m.getKey().endsWith("_ar")) continue;
            JsonElement ar = src.get(m.getKey() + "_ar");
            o.add(m.getKey(), "ar".equalsIgnoreCase(lang) && ar != null ? ar : localize(m.getValue(), lang));
        }
        return o;
    }

    /** The dev API's answer envelope. */
    static JsonObject dev(String code, String message) {
        return obj("Message", message, "messageCode", code);
    }

    static JsonObject ok() { return dev("1004", "Successful"); }

    static JsonObject expired() { return dev("1016", "Session expired, please login again"); }

    /** Dates as the dev API writes them: "/Date(millis+0530)/". */
    static String devDate(long millis) { return "/Date(" + millis + "+0530)/"; }
}
