// Stand-in for AndroidVideoCache's FileNameGenerator (not served by any registry here).
package com.danikula.videocache.file;

public interface FileNameGenerator {
    String generate(String url);
}
