// Stand-in for the consent config server, for runs and tests: a com.sun.net.httpserver.HttpServer on
// 127.0.0.1 and an ephemeral port. ConsentSdk.start reaches it through the system property
// consent.config.url, which pointConsentAtThis() sets to configUrl(); nothing names a fixed address.
// POST /config answers a config with the "ccpa" mode, the dialog texts and audit enabled at this
// server's /audit; POST /audit accepts an audit entry. Each request body is recorded.
package com.kochava.testserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConsentConfigServer {

    /**
     * The name ConsentSdk.start reads.
     */
    public static final String CONFIG_URL_PROPERTY = "consent.config.url";

    public final HttpServer server;
    /**
     * Bodies of the config requests, in arrival order.
     */
    public final List<String> configRequests = new CopyOnWriteArrayList<>();
    /**
     * Bodies of the audit posts (one audit entry each), in arrival order.
     */
    public final List<String> auditEntries = new CopyOnWriteArrayList<>();

    public static ConsentConfigServer start() throws IOException {
        return new ConsentConfigServer();
    }

    public ConsentConfigServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/config", exchange -> {
            configRequests.add(readBody(exchange));
            send(exchange, configJson());
        });
        server.createContext("/audit", exchange -> {
            auditEntries.add(readBody(exchange));
            send(exchange, "{}");
        });
        server.start();
    }

    /**
     * "http://127.0.0.1:PORT/".
     */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public String configUrl() {
        return baseUrl() + "config";
    }

    /**
     * Sets the config URL property to this server. It takes effect for ConsentSdk.start calls made
     * after this call.
     */
    public ConsentConfigServer pointConsentAtThis() {
        System.setProperty(CONFIG_URL_PROPERTY, configUrl());
        return this;
    }

    /**
     * The config as ConsentConfig.fromNewJson reads it: refresh window, networking, audit, modes,
     * and the dialog settings under host.ccpa. The links point at this server.
     */
    public String configJson() {
        return "{\"token\":\"local-token\","
                + "\"config\":{\"refresh_minimum\":600,\"refresh_maximum\":3600},"
                + "\"networking\":{\"seconds_per_request\":0},"
                + "\"audit\":{\"enabled\":true,\"url\":\"" + baseUrl() + "audit\"},"
                + "\"modes\":[\"ccpa\"],"
                + "\"host\":{\"ccpa\":{"
                + "\"privacy_policy_url\":\"" + baseUrl() + "privacy\",\"privacy_policy_text\":\"Privacy policy\","
                + "\"access_data_url\":\"" + baseUrl() + "access\",\"access_data_text\":\"Access my data\","
                + "\"delete_data_url\":\"" + baseUrl() + "delete\",\"delete_data_text\":\"Delete my data\","
                + "\"image_url\":\"\",\"image_text\":\"\","
                + "\"dialog_header_text\":\"Your privacy choices\","
                + "\"dialog_body_text\":\"You can opt out of the sale of your personal information.\","
                + "\"opt_out_text\":\"Do not sell my personal information\","
                + "\"opt_out_detail_text\":\"Turn this on to opt out.\","
                + "\"opt_out_default\":false,"
                + "\"confirm_text\":\"Confirm\"}}}";
    }

    public void stop() {
        server.stop(0);
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        exchange.close();
    }
}
