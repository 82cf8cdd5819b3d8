package com.belvilix.wecsee.utils;

import java.io.File;
import java.text.DecimalFormat;

public class FileSizeUtil {

    /**
     * Size of a file, or of everything in a folder, as text such as "0B", "12.50KB" or "3.00MB";
     * a missing path gives "0B".
     */
    public static String getAutoFileOrFilesSize(String filePath) {
        return formatFileSize(getSize(new File(filePath)));
    }

    static long getSize(File file) {
        if (!file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles gives null for a folder it cannot read, and such a folder counts as 0 bytes.
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }

    static String formatFileSize(long size) {
        // Always two decimals in the default locale's style, so some locales show "12,50KB".
        DecimalFormat df = new DecimalFormat("#0.00");
        if (size == 0) {
            return "0B";
        } else if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            // Example: 12800 bytes is 12.5 KB, shown as "12.50KB".
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }
}
