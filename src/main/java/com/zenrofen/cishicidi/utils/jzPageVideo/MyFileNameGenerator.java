package com.zenrofen.cishicidi.utils.jzPageVideo;

import android.text.TextUtils;

import com.danikula.videocache.ProxyCacheUtils;
import com.danikula.videocache.file.FileNameGenerator;

public class MyFileNameGenerator implements FileNameGenerator {

    private static final int MAX_EXTENSION_LENGTH = 4;

    public MyFileNameGenerator() {}

    /**
     * Long URLs keep their own tail after the MD5 of the whole URL: from 18 characters before the
     * last dot to the end, with each character other than a letter, digit, '.', '_' or '-' made
     * '_', so each URL gets its own plain name in the cache folder. For example, a last dot at
     * index 30 gives substring(12). Other URLs use the MD5 of the whole URL plus any short
     * extension.
     */
    @Override
    public String generate(String url) {
        String extension = getExtension(url);
        int dotIndex = url.lastIndexOf('.');
        if (url.length() > 18 && dotIndex > 18) {
            return ProxyCacheUtils.computeMD5(url) + "_" + url.substring(dotIndex - 18).replaceAll("[^\\w.-]", "_");
        }
        String name = ProxyCacheUtils.computeMD5(url);
        return TextUtils.isEmpty(extension) ? name : name + "." + extension;
    }

    private String getExtension(String url) {
        int dotIndex = url.lastIndexOf('.');
        int slashIndex = url.lastIndexOf('/');
        // The extension is kept only if it has 1 to 4 characters after the last dot, and that dot
        // comes after the last slash. For "a/b.mp4", 3 + 6 <= 7 is false, so this returns "mp4".
        return (dotIndex == -1 || dotIndex <= slashIndex || dotIndex + 2 + MAX_EXTENSION_LENGTH <= url.length())
                ? "" : url.substring(dotIndex + 1, url.length());
    }
}
