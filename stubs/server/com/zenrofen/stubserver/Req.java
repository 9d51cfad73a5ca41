/*
 * Stand-in backend for the app's server: one request as the handlers see it. It reads the query
 * string, url-encoded forms and multipart/form-data bodies (text fields and files), and the
 * "token" and "gid" headers that the app's RetrofitUtils sends with every request.
 */
package com.zenrofen.stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Req {

    /** A refused request: answered as {code, msg} with no data. */
    static final class Refused extends RuntimeException {
        final int code;
        /** The app raises an HTTP error status as a ResultException (onError); 200 reaches onNext. */
        final int status;

        Refused(int code, String msg) {
            this(code, msg, code == 10006 ? 401 : 200);
        }

        Refused(int code, String msg, int status) {
            super(msg);
            this.code = code;
            this.status = status;
        }
    }

    /** An uploaded file part. */
    static final class Part {
        final String filename;
        final String type;
        final byte[] bytes;

        Part(String filename, String type, byte[] bytes) {
            this.filename = filename;
            this.type = type;
            this.bytes = bytes;
        }
    }

    final StubServer server;
    final Store store;
    final String token;
    final String gid;
    final Map<String, List<String>> params = new HashMap<>();
    final Map<String, List<Part>> files = new HashMap<>();
    /** The msg of a successful answer; handlers set it where the app shows it. */
    String msg = "请求成功";

    Req(StubServer server, HttpExchange ex) throws IOException {
        this.server = server;
        this.store = server.store;
        token = ex.getRequestHeaders().getFirst("token");
        gid = ex.getRequestHeaders().getFirst("gid");
        parseForm(ex.getRequestURI().getRawQuery());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(ex.getRequestBody());
        if (type == null || body.length == 0) {
            return;
        }
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        } else if (type.startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (m.find()) {
                parseMultipart(body, m.group(1));
            }
        }
    }

    static Refused refuse(String msg) {
        return new Refused(10001, msg);
    }

    /** A thing that is gone (e.g. a deleted topic): answered with HTTP 404. */
    static Refused gone(String msg) {
        return new Refused(10001, msg, 404);
    }

    /** The first value of a field, or "" when it is absent. */
    String str(String name) {
        List<String> v = params.get(name);
        return v == null || v.isEmpty() ? "" : v.get(0);
    }

    /** A field that must be present and non-empty; refused with "请填写<label>" otherwise. */
    String need(String name, String label) {
        String v = str(name).trim();
        if (v.isEmpty()) {
            throw refuse("请填写" + label);
        }
        return v;
    }

    int num(String name) {
        try {
            return (int) Double.parseDouble(str(name).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    double dbl(String name) {
        try {
            return Double.parseDouble(str(name).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** All values of a repeated field (e.g. "images[]"), empty ones left out. */
    List<String> list(String name) {
        List<String> out = new ArrayList<>();
        for (String v : params.getOrDefault(name, Collections.emptyList())) {
            if (!v.trim().isEmpty()) {
                out.add(v.trim());
            }
        }
        return out;
    }

    List<Part> parts(String name) {
        return files.getOrDefault(name, Collections.emptyList());
    }

    /** The signed-in user; a request without a valid token is answered with 10006. */
    Store.User user() {
        Store.User u = viewer();
        if (u == null) {
            throw new Refused(10006, "请先登录");
        }
        return u;
    }

    /** The signed-in user, or null for a guest. */
    Store.User viewer() {
        Integer id = token == null ? null : store.tokens.get(token);
        return id == null ? null : store.users.get(id);
    }

    /** Who owns per-visitor data (search history): the user, else the guest id. */
    String visitor() {
        Store.User u = viewer();
        if (u != null) {
            return "u" + u.id;
        }
        if (gid == null || !store.gids.contains(gid)) {
            throw new Refused(10006, "请先登录");
        }
        return "g" + gid;
    }

    int page() {
        return Math.max(1, num("page"));
    }

    private void parseForm(String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            add(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private void add(String k, String v) {
        params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
    }

    private void parseMultipart(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) {
                return;
            }
            start += 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                return;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = attr(head, ";\\s*name=\"([^\"]*)\"");
            String filename = attr(head, ";\\s*filename=\"([^\"]*)\"");
            if (name != null && filename != null) {
                String ct = attr(head, "(?i)content-type:\\s*([^\\r\\n]+)");
                files.computeIfAbsent(name, x -> new ArrayList<>())
                        .add(new Part(filename, ct == null ? "application/octet-stream" : ct.trim(), content));
            } else if (name != null) {
                add(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String head, String regex) {
        Matcher m = Pattern.compile(regex).matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = from; i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (data[i + j] != pat[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
