// Stand-in for the app's server: serves the com.http.api paths, cloud, check page and media from stubs/data/server.json;
// every picture is stubs/data/image.png.
package stub;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.InetSocketAddress;
import java.nio.file.*;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import static java.nio.charset.StandardCharsets.UTF_8;

/** Loopback HTTP server answering from a JSON data file; counts hits, keeps the last body per path. */
public class ApiServer {
    public JsonObject data;
    public final Map<String, Integer> counts = new ConcurrentHashMap<>();
    public final Map<String, JsonObject> bodies = new ConcurrentHashMap<>();
    private final Set<Long> passed = ConcurrentHashMap.newKeySet();
    private final AtomicInteger tokens = new AtomicInteger();
    private final SecureRandom rnd = new SecureRandom();
    private String base, ckKey;
    private HttpServer http;
    private ExecutorService pool;

    public static ApiServer start(int port, String ckKey) {
        ApiServer s = new ApiServer();
        String f = System.getProperty("stub.data");
        try (Reader r = f != null ? Files.newBufferedReader(Path.of(f))
                : new InputStreamReader(ApiServer.class.getResourceAsStream("/server.json"), UTF_8)) {
            s.data = JsonParser.parseReader(r).getAsJsonObject();
            s.ckKey = ckKey;
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.base = "http://127.0.0.1:" + s.http.getAddress().getPort() + "/";
        s.http.createContext("/", ex -> {
            try {
                s.handle(ex);
            } catch (Exception e) {
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
            } finally {
                ex.close();
            }
        });
        s.http.setExecutor(s.pool = Executors.newFixedThreadPool(4));
        s.http.start();
        return s;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    private void handle(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath().substring(1), q = ex.getRequestURI().getQuery();
        counts.merge(path, 1, Integer::sum);
        if (path.equals("api/app/init") && counts.get(path) <= num(data, "unanswered_appinit")) {
            Thread.sleep(4000);
            return;
        }
        long vod = q != null && q.matches("vod_id=\\d+") ? Long.parseLong(q.substring(7)) : -1;
        if (path.startsWith("api/")) {
            String raw = new String(ex.getRequestBody().readAllBytes(), UTF_8);
            JsonObject b = raw.isBlank() ? new JsonObject() : JsonParser.parseString(raw).getAsJsonObject();
            bodies.put(path, b);
            JsonObject r = api(path, b);
            if (r == null) send(ex, 404, "text/plain", new byte[0]);
            else send(ex, 200, "application/json; charset=utf-8", r.toString().getBytes(UTF_8));
        } else if (path.equals("cloud")) {
            send(ex, 200, "text/plain", (data.has("cloud_body") ? data.get("cloud_body").getAsString() : base).getBytes(UTF_8));
        } else if (path.equals("check")) {
            send(ex, 200, "text/html; charset=utf-8", ("<html><body><button onclick=\"fetch('" + base + "check/pass?vod_id=" + vod
                    + "').then(function(){window.android.result(100)})\">验证</button></body></html>").getBytes(UTF_8));
        } else if (path.equals("check/pass")) {
            passed.add(vod);
            send(ex, 200, "text/plain", "ok".getBytes(UTF_8));
        } else if (path.matches("media/.*\\.(png|jpg)")) {
            send(ex, 200, "image/png", ApiServer.class.getResourceAsStream("/image.png").readAllBytes());
        } else if (path.startsWith("media/")) {
            send(ex, 200, "video/mp4", new byte[65536]);
        } else {
            send(ex, 404, "text/plain", new byte[0]);
        }
    }

    private JsonObject api(String path, JsonObject b) throws Exception {
        JsonObject o = new JsonObject();
        switch (path) {
            case "api/app/init":
                o.add("sys_conf", data.get("sys_conf"));
                o.add("user_info", data.get("user_info"));
                return ok(o);
            case "api/switch": return ok(data.get("switches"));
            case "api/ad/conf":
                o.add("adsconf", data.get("adsconf"));
                return ok(o);
            case "api/conf/index": return ok(data.get("sys_conf"));
            case "api/upgrade": return ok(data.get("upgrade"));
            case "api/restart":
                o.addProperty("is_restart", num(b, "restart_id") < num(data, "restart_before") ? 1 : 0);
                return ok(o);
            case "api/ad/report": case "api/stats/play": case "api/stats/download": return ok(JsonNull.INSTANCE);
            case "api/vod/detail": case "api/vod/url": break;
            default: return null;
        }
        long id = num(b, "vod_id");
        JsonObject v = null;
        for (JsonElement e : data.getAsJsonArray("videos")) if (num(e.getAsJsonObject(), "vod_id") == id) v = e.getAsJsonObject();
        if (v == null) return resp(404, "no such video", null);
        JsonArray eps = v.has("episodes") ? v.getAsJsonArray("episodes") : new JsonArray();
        if (path.equals("api/vod/detail")) {
            o = v.deepCopy();
            o.remove("episodes");
            o.remove("check");
            o.remove("updateck");
            o.add("map_list", eps.deepCopy());
            o.addProperty("sys_time", System.currentTimeMillis() / 1000 + num(data, "clock_offset_s"));
            o.add("upgrade_info", data.get("upgrade"));
            return ok(o);
        }
        if (flag(v, "check") && !passed.contains(id)) {
            o.addProperty("check_url", base + "check?vod_id=" + id);
            return ok(o);
        }
        long col = num(b, "collection");
        JsonObject ep = null;
        for (JsonElement e : eps) if (num(e.getAsJsonObject(), "collection") == col) ep = e.getAsJsonObject();
        if (ep == null) return resp(404, "no such episode", null);
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(ckKey.getBytes(UTF_8), "AES"));
        byte[] sek = new byte[8];
        rnd.nextBytes(sek);
        o.addProperty("id", num(b, "vod_map_id"));
        o.addProperty("collection", col);
        o.add("title", ep.get("title"));
        o.addProperty("vod_url", ep.has("vod_url") ? ep.get("vod_url").getAsString() : base + "media/" + id + "/" + col + ".mp4");
        o.addProperty("ck", Base64.getEncoder().encodeToString(
                c.doFinal((id + "-" + col + "-" + tokens.incrementAndGet()).getBytes(UTF_8))));
        o.addProperty("expire_time", System.currentTimeMillis() / 1000 + num(data, "ck_ttl_s"));
        o.addProperty("sek", HexFormat.of().formatHex(sek));
        o.addProperty("updateck", flag(v, "updateck"));
        return ok(o);
    }

    private static long num(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsLong() : 0;
    }

    private static boolean flag(JsonObject o, String k) {
        return o.has(k) && o.get(k).getAsBoolean();
    }

    private static JsonObject ok(JsonElement result) {
        return resp(200, "ok", result);
    }

    private static JsonObject resp(int code, String msg, JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (result != null) o.add("result", result);
        return o;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length);
        ex.getResponseBody().write(b);
    }
}
