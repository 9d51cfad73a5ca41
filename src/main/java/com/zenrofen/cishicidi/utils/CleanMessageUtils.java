/*
 * Measures and empties the app's internal and external cache directories. getTotalCacheSize adds
 * up both trees through the recursive getFolderSize and formats the byte total for display.
 * clearAllCache empties both trees through the recursive deleteDir. A null or missing directory
 * counts as 0 bytes and is skipped when clearing.
 */
package com.zenrofen.cishicidi.utils;

import android.content.Context;
import android.text.format.Formatter;

import java.io.File;

/**
 * 缓存大小的计算与清除（内部缓存目录和外部缓存目录）
 */
public class CleanMessageUtils {

    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        // getExternalCacheDir can return null when shared storage is unavailable; getFolderSize
        // then adds 0.
        size += getFolderSize(context.getExternalCacheDir());
        return Formatter.formatFileSize(context, size);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles gives null on an I/O error, which is treated as an empty folder.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    /**
     * Deletes everything inside the folder and keeps the folder itself.
     */
    private static void deleteDir(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                // A directory is emptied before it is deleted, because File.delete fails on a
                // non-empty directory.
                deleteDir(f);
                f.delete();
            }
        }
    }
}
