/*
 * Stand-in for the game's own login-check server (a game's server, not rebuilt here): a small HTTP
 * server on this machine answering GET /server_http/xiaomi_login_check?session=...&uid=... with
 * {"errcode":...,"adult":...}. errcode is 200 when both uid and session are given, 400 otherwise;
 * adult comes from the uid=adult table it is started with, 409 for a uid not in it.
 * Run: LoginCheckServer <port> [uid=adult ...]; port 0 takes a free port.
 */
package com.lornerix.signin2.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class LoginCheckServer {
    public static final String PATH = "/server_http/xiaomi_login_check";

    private final HttpServer server;
    private final Map<String, Integer> adults = new HashMap<>();

    public LoginCheckServer(int port, String... uidAdults) throws IOException {
        for (String pair : uidAdults) {
            String[] parts = pair.split("=", 2);
            adults.put(parts[0], Integer.parseInt(parts[1]));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PATH, this::answer);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        String uid = query.get("uid");
        String session = query.get("session");
        boolean given = uid != null && !uid.isEmpty() && session != null && !session.isEmpty();
        int adult = given ? adults.getOrDefault(uid, 409) : 409;
        byte[] body = ("{\"errcode\":" + (given ? 200 : 400) + ",\"adult\":" + adult + "}")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        String[] table = new String[Math.max(0, args.length - 1)];
        System.arraycopy(args, Math.min(1, args.length), table, 0, table.length);
        LoginCheckServer server = new LoginCheckServer(args.length > 0 ? Integer.parseInt(args[0]) : 0, table);
        System.out.println("login check at " + server.url());
    }
}
