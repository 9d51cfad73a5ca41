/*
 * Stand-in backend for the app's server: uploads. Image and video files from multipart forms are
 * kept in memory and served back by URL under the server (GET /files/<name>).
 */
package com.zenrofen.stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Uploads {

    static void register(StubServer s) {
        s.route("uploadImg", r -> Map.of("url", keep(r, one(r, "image", "请选择图片"))));
        s.route("uploadVideo", r -> Map.of("url", keep(r, one(r, "video", "请选择视频"))));
        s.route("uploadImgs", Uploads::uploadImgs);
    }

    static Object uploadImgs(Req r) {
        r.visitor();
        List<Req.Part> parts = r.parts("images[]");
        if (parts.isEmpty()) {
            throw Req.refuse("请选择图片");
        }
        List<String> urls = new ArrayList<>();
        for (Req.Part p : parts) {
            urls.add(keep(r, p));
        }
        return Map.of("url", urls);
    }

    private static Req.Part one(Req r, String name, String missing) {
        r.visitor();
        List<Req.Part> parts = r.parts(name);
        if (parts.isEmpty() || parts.get(0).bytes.length == 0) {
            throw Req.refuse(missing);
        }
        return parts.get(0);
    }

    /** Keeps the file under a new name (with the upload's extension) and returns its URL. */
    private static String keep(Req r, Req.Part p) {
        String original = URLDecoder.decode(p.filename, StandardCharsets.UTF_8);
        int dot = original.lastIndexOf('.');
        String ext = dot < 0 ? "" : original.substring(dot).replaceAll("[^.A-Za-z0-9]", "");
        String name = r.store.next() + ext;
        r.store.files.put(name, new Store.FileData(p.type, p.bytes));
        return r.server.url() + "files/" + name;
    }

    static void serveFile(StubServer s, HttpExchange ex, String name) throws IOException {
        Store.FileData f;
        synchronized (s) {
            f = s.store.files.get(name);
        }
        if (f == null) {
            StubServer.send(ex, 404, "text/plain", new byte[0]);
        } else {
            StubServer.send(ex, 200, f.type, f.bytes);
        }
    }
}
