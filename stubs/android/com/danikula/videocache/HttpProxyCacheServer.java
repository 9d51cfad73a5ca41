// Stand-in for AndroidVideoCache's HttpProxyCacheServer (not served by any registry here). It keeps
// each video in the cache folder under the name the FileNameGenerator gives: the first play fetches
// the file in the background while the player streams the URL; later plays get the cached file.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import com.danikula.videocache.file.FileNameGenerator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class HttpProxyCacheServer {

    private final File root;
    private final FileNameGenerator names;

    private HttpProxyCacheServer(File root, FileNameGenerator names) {
        this.root = root;
        this.names = names;
    }

    public String getProxyUrl(String url) {
        File file = new File(root, names.generate(url));
        if (file.exists()) {
            return Uri.fromFile(file).toString();
        }
        File part = new File(file.getPath() + ".download");
        part.getParentFile().mkdirs();
        try {
            if (!part.createNewFile()) {
                return url;
            }
        } catch (IOException e) {
            return url;
        }
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            } catch (Exception e) {
                part.delete();
                return;
            }
            part.renameTo(file);
        }).start();
        return url;
    }

    public static final class Builder {
        private final Context context;
        private FileNameGenerator names;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder fileNameGenerator(FileNameGenerator names) {
            this.names = names;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(new File(context.getCacheDir(), "video-cache"), names);
        }
    }
}
