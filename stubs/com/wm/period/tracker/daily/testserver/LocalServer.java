// Stand-in for the app's remote servers (server config, festival list, file downloads), for runs and
// tests: a com.sun.net.httpserver.HttpServer on 127.0.0.1 and an ephemeral port. The app's requests
// reach it through the system property com.github.dranorix.repository.ApiRepository.BASE_URL_PROPERTY
// ("dranorix.baseUrl"), which pointAppAtThis() sets to baseUrl(); the statistics uploads reach it through
// App's AD_LOG_URL_PROPERTY and DAY_LIVE_URL_PROPERTY, set there too; nothing names a fixed address.
// It answers only what it is told: a path given to answer(), or, when answerOtherPaths() was called,
// any other path (the config requests post to paths made from hidden constants); anything else gets 404.
package com.wm.period.tracker.daily.testserver;

import com.sun.net.httpserver.HttpServer;
import com.wm.period.tracker.daily.App;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocalServer {

    /**
     * The name ApiRepository.BASE_URL_PROPERTY reads.
     */
    public static final String BASE_URL_PROPERTY = "dranorix.baseUrl";

    public final HttpServer server;
    public final Map<String, byte[]> answers = new ConcurrentHashMap<>();
    public volatile byte[] otherPaths;
    /**
     * One line per request: method, path and body, e.g. "POST /d1f2e3 {...}".
     */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public static LocalServer start() throws IOException {
        return new LocalServer();
    }

    public LocalServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(exchange.getRequestMethod() + " " + path + " "
                    + new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            byte[] body = answers.get(path);
            if (body == null) {
                body = otherPaths;
            }
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
    }

    /**
     * "http://127.0.0.1:PORT/".
     */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * Sets the base-URL property to this server. It takes effect for Retrofit instances that
     * ApiRepository builds after this call. The statistics URLs take effect at once; the day-live
     * upload appends a separator and the time, which land in the query, so its path stays /daylive.
     */
    public LocalServer pointAppAtThis() {
        System.setProperty(BASE_URL_PROPERTY, baseUrl());
        System.setProperty(App.AD_LOG_URL_PROPERTY, baseUrl() + "adlog");
        System.setProperty(App.DAY_LIVE_URL_PROPERTY, baseUrl() + "daylive?t=");
        return this;
    }

    public LocalServer answer(String path, byte[] body) {
        answers.put(path, body);
        return this;
    }

    public LocalServer answer(String path, String json) {
        return answer(path, json.getBytes(StandardCharsets.UTF_8));
    }

    public LocalServer answerOtherPaths(String json) {
        otherPaths = json == null ? null : json.getBytes(StandardCharsets.UTF_8);
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }
}
