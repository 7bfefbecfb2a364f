/*
 * Stand-in for the app's back-end (not available here): a small HTTP server on a loopback port that
 * keeps what it is sent, gives each new device a user id, and answers the ad rules from its own
 * settings. Tests and the start example run it; the app reaches it through "backend.url".
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BackendStub {
    /** Code of the rule and upload replies; 200 is success. */
    public volatile int replyCode = 200;
    /** The rules the back-end answers. */
    public volatile int checkStatus = 1;
    public volatile int limitHomeAd = 3;
    public volatile Integer secondShowCount = 2;
    public volatile Long systemStartTime = 1700000000000L;

    private final HttpServer server;
    private final Map<String, List<JSONObject>> received = new ConcurrentHashMap<>();
    private final Map<String, String> userIds = new ConcurrentHashMap<>();

    private BackendStub() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static BackendStub start() throws IOException {
        return new BackendStub();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The bodies posted to this path, oldest first. */
    public List<JSONObject> received(String path) {
        return received.computeIfAbsent(path, p -> new CopyOnWriteArrayList<>());
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JSONObject body = JSON.parseObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        JSONObject reply = new JSONObject();
        reply.put("code", replyCode);
        if (path.equals("/api/mobile/getAdRuleInfo")) {
            JSONObject rules = new JSONObject();
            rules.put("checkStatus", checkStatus);
            rules.put("limitHomeAd", limitHomeAd);
            rules.put("secondShowCount", secondShowCount);
            rules.put("systemStartTime", systemStartTime);
            reply.put("data", rules.toJSONString());
        } else if (path.equals("/api/mobile/deviceInfoUpload")) {
            String device = body.getString("androidId") + "/" + body.getString("packageName");
            reply.put("code", 200);
            reply.put("data", userIds.computeIfAbsent(device, d -> "user-" + (userIds.size() + 1)));
        }
        received(path).add(body);
        byte[] bytes = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
