/*
 * Stand-in for the GIF search service, on 127.0.0.1 at a free port. GET /v1/search?tag=X
 * answers {"results":[{"media":[{"gif":{"url":...,"preview":...}}]}]} with the GIF files of its
 * folder whose names hold every word of the tag (all of them for "trending"); GET /files/NAME
 * serves a file. The key is not checked.
 */
package com.brivefen.gifmaker.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;

/**
 * Binds an HttpServer to loopback on a port the system picks, answers each search by filtering the
 * folder's sorted file names, and points both url and preview of a result at that same file under
 * /files/ on this server.
 */
public class GifSearchServer {
    private final HttpServer server;
    private final File folder;

    public GifSearchServer(File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/v1/search", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                search(exchange);
            }
        });
        server.createContext("/files/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File file = new File(GifSearchServer.this.folder, exchange.getRequestURI().getPath().substring("/files/".length()));
                if (!file.isFile() || !file.getParentFile().equals(GifSearchServer.this.folder)) {
                    send(exchange, 404, "text/plain", new byte[0]);
                } else {
                    send(exchange, 200, "image/gif", Files.readAllBytes(file.toPath()));
                }
            }
        });
        server.start();
    }

    /**
     * The address the app's search preference is pointed at.
     */
    public String getSearchUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/v1/search";
    }

    public void stop() {
        server.stop(0);
    }

    private void search(HttpExchange exchange) throws IOException {
        String tag = "";
        String query = exchange.getRequestURI().getRawQuery();
        for (String parameter : query == null ? new String[0] : query.split("&")) {
            if (parameter.startsWith("tag=")) {
                tag = URLDecoder.decode(parameter.substring(4), "UTF-8").toLowerCase(Locale.ROOT);
            }
        }
        String[] names = folder.list();
        Arrays.sort(names);
        JSONArray results = new JSONArray();
        try {
            for (String name : names) {
                if (!name.endsWith(".gif") || !(tag.equals("trending") || matches(name.toLowerCase(Locale.ROOT), tag))) {
                    continue;
                }
                String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/" + name;
                JSONObject gif = new JSONObject().put("url", url).put("preview", url);
                results.put(new JSONObject().put("media", new JSONArray().put(new JSONObject().put("gif", gif))));
            }
            send(exchange, 200, "application/json", new JSONObject().put("results", results).toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(exchange, 500, "text/plain", new byte[0]);
        }
    }

    private static boolean matches(String name, String tag) {
        for (String word : tag.split("\\s+")) {
            if (!name.contains(word)) {
                return false;
            }
        }
        return !tag.trim().isEmpty();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
