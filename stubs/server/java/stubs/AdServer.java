/*
 * Stand-in for zplayad's ad server: answers the SDK's init, ad request and
 * event report calls and counts third-party tracker hits. It is meant for
 * tests and the example app only; it is not the real server.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;
import org.json.JSONArray;
import org.json.JSONObject;

public class AdServer {
    private static final String KEY = "REPLACE_WITH_DESEDE_KEY_32_CHARS";
    private static final String IV = "76540123";

    private final int requestedPort;
    private final String inventoryPath;
    private final Map<String, List<JSONObject>> received = new HashMap<>();
    private HttpServer server;
    private ExecutorService executor;

    public AdServer(int port, String inventoryPath) {
        this.requestedPort = port;
        this.inventoryPath = inventoryPath;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        server.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
    }

    public void stop() {
        if (server != null) server.stop(0);
        if (executor != null) executor.shutdownNow();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://localhost:" + getPort();
    }

    public synchronized List<JSONObject> received(String endpoint) {
        return new ArrayList<>(received.getOrDefault(endpoint, List.of()));
    }

    public synchronized void clear() {
        received.clear();
    }

    private synchronized void record(String endpoint, JSONObject request) {
        received.computeIfAbsent(endpoint, k -> new ArrayList<>()).add(request);
        System.out.println("[adserver] /" + endpoint + " " + request);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if ("GET".equals(method) && "/tracker".equals(path)) {
                record("tracker", queryParams(ex.getRequestURI().getRawQuery()));
                answer(ex, 200, "ok", new JSONObject());
                return;
            }
            if (!"POST".equals(method) || !List.of("/init", "/ad", "/report").contains(path)) {
                answer(ex, 404, "not found", JSONObject.NULL);
                return;
            }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JSONObject req = decrypt(body);
            String endpoint = path.substring(1);
            record(endpoint, req);
            switch (endpoint) {
                case "init" -> init(ex, req);
                case "ad" -> ad(ex, req);
                default -> answer(ex, 200, "ok", new JSONObject());
            }
        } catch (Exception e) {
            System.out.println("[adserver] error " + e);
            answer(ex, 400, "bad request: " + e.getMessage(), JSONObject.NULL);
        } finally {
            ex.close();
        }
    }

    private void init(HttpExchange ex, JSONObject req) throws Exception {
        String appKey = req.isNull("appKey") ? "" : req.getString("appKey");
        if (appKey.isEmpty()) {
            answer(ex, 200, "appKey为空", JSONObject.NULL);
            return;
        }
        JSONObject back = new JSONObject().put("initId", UUID.randomUUID().toString()).put("appKey", appKey);
        JSONObject data = new JSONObject().put("uuid", UUID.randomUUID().toString()).put("initBackData", back);
        answer(ex, 200, "ok", data);
    }

    private void ad(HttpExchange ex, JSONObject req) throws Exception {
        int adType = toInt(req.opt("adType"));
        JSONObject found = null;
        try {
            JSONArray inventory = new JSONArray(Files.readString(Path.of(inventoryPath)));
            for (int i = 0; i < inventory.length() && found == null; i++) {
                JSONObject ad = inventory.getJSONObject(i);
                if (toInt(ad.opt("adType")) == adType) found = ad;
            }
        } catch (IOException e) {
            found = null;
        }
        if (found == null) {
            answer(ex, 200, "无广告", JSONObject.NULL);
            return;
        }
        String base = getBaseUrl();
        JSONObject data = (JSONObject) withServer(found, base);
        String adId = data.optString("adId");
        String requestId = UUID.randomUUID().toString();
        data.put("requestId", requestId);
        data.put("requestBackData", new JSONObject().put("requestId", requestId).put("adId", adId));
        data.put("displayTrackerUrl", base + "/tracker?event=show&adId=" + adId);
        data.put("clickTrackerUrl", base + "/tracker?event=click&adId=" + adId);
        answer(ex, 200, "ok", data);
    }

    /** A copy of value in which "{server}" in every string is replaced by base. */
    private static Object withServer(Object value, String base) throws Exception {
        if (value instanceof String s) return s.replace("{server}", base);
        if (value instanceof JSONArray a) {
            JSONArray copy = new JSONArray();
            for (int i = 0; i < a.length(); i++) copy.put(withServer(a.get(i), base));
            return copy;
        }
        if (value instanceof JSONObject o) {
            JSONObject copy = new JSONObject();
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String k = it.next();
                copy.put(k, withServer(o.get(k), base));
            }
            return copy;
        }
        return value;
    }

    private static int toInt(Object v) {
        if (v instanceof Number n) return n.intValue();
        try {
            return v == null ? -1 : Integer.parseInt(v.toString().trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static JSONObject decrypt(String body) throws Exception {
        String m = body.startsWith("m=") ? body.substring(2) : body;
        String b64 = URLDecoder.decode(m, "UTF-8").replaceAll("\\s", "");
        SecretKeyFactory factory = SecretKeyFactory.getInstance("desede");
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, factory.generateSecret(new DESedeKeySpec(KEY.getBytes())),
                new IvParameterSpec(IV.getBytes()));
        byte[] plain = cipher.doFinal(Base64.getDecoder().decode(b64));
        return new JSONObject(new String(plain, StandardCharsets.UTF_8));
    }

    private static JSONObject queryParams(String rawQuery) throws Exception {
        JSONObject params = new JSONObject();
        if (rawQuery == null) return params;
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            params.put(k, v);
        }
        return params;
    }

    private static void answer(HttpExchange ex, int status, String message, Object data) throws IOException {
        String json;
        try {
            json = new JSONObject().put("message", message).put("data", data).toString();
        } catch (Exception e) {
            throw new IOException(e);
        }
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String inventory = args.length > 1 ? args[1] : "stubs/server/inventory.json";
        AdServer server = new AdServer(port, inventory);
        server.start();
        System.out.println("zplayad stand-in ad server on " + server.getBaseUrl());
    }
}
