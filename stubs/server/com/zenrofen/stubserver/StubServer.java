/*
 * Stand-in backend for the app's server (the real one can't be had). It serves the app's Retrofit
 * interface IBaseApi on 127.0.0.1 with the JDK HttpServer, keeps everything in memory, and answers
 * {code, msg, data}: 10000 success, 10006 no valid token, 10001 refused input. Tests and the
 * launcher start it in-process and set the system property server.url to url().
 */
package com.zenrofen.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class StubServer {

    interface Handler {
        Object handle(Req r);
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    volatile Store store = new Store();
    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        Accounts.register(this);
        Profile.register(this);
        Topics.register(this);
        Comments.register(this);
        Social.register(this);
        Messages.register(this);
        Search.register(this);
        Tags.register(this);
        Find.register(this);
        Uploads.register(this);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts the server on 127.0.0.1; port 0 takes any free port. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The base URL the app's Retrofit takes, e.g. "http://127.0.0.1:8080/". */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Forgets all users, tokens, topics, uploads and everything else. */
    public synchronized void reset() {
        store = new Store();
    }

    /** The last SMS code generated for this phone and scene (login, forget, oauth_register, ...). */
    public synchronized String smsCode(String phone, String scene) {
        return store.sentCodes.get(phone + "/" + scene);
    }

    /** How many times this user's card was reported shown in the find deck (exposure). */
    public synchronized int exposures(int userId) {
        return store.users.get(userId).exposures;
    }

    void route(String name, Handler h) {
        routes.put("/api/" + name, h);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                Uploads.serveFile(this, ex, path.substring("/files/".length()));
                return;
            }
            Handler h = routes.get(path);
            if (h == null) {
                send(ex, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            int status = 200;
            Req r = new Req(this, ex);
            synchronized (this) {
                try {
                    Object data = h.handle(r);
                    answer.put("code", 10000);
                    answer.put("msg", r.msg);
                    answer.put("data", data);
                } catch (Req.Refused e) {
                    answer.put("code", e.code);
                    answer.put("msg", e.getMessage());
                    status = e.status;
                }
            }
            send(ex, status, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            ex.getResponseBody().write(body);
        }
    }

    /** Starts the server on the port given (default 8080) and prints its URL. */
    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in backend at " + s.url());
    }
}
