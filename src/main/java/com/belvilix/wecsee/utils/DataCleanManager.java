package com.belvilix.wecsee.utils;

import android.content.Context;

import java.io.File;

/**
 * The app's cache folders: their total size and clearing them.
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) {
        long size = FileSizeUtil.getSize(context.getCacheDir());
        // The external cache is null when shared storage is unavailable, and then only the
        // internal cache counts.
        if (context.getExternalCacheDir() != null) {
            size += FileSizeUtil.getSize(context.getExternalCacheDir());
        }
        return FileSizeUtil.formatFileSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    /**
     * Deletes what is inside dir; the folder itself stays.
     */
    private static void deleteDir(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        // listFiles gives null on an I/O error, and then the folder is left as it is.
        if (children == null) {
            return;
        }
        for (File child : children) {
            // A folder is emptied first because File.delete fails on a non-empty one. Failed
            // deletes are ignored.
            deleteDir(child);
            child.delete();
        }
    }
}
