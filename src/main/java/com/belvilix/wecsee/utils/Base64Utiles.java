package com.belvilix.wecsee.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class Base64Utiles {

    /**
     * The UTF-8 bytes of str in Base64, on one line.
     */
    public static String getBase64(String str) {
        // NO_WRAP leaves out the line breaks added every 76 characters by default. A null str
        // throws.
        return Base64.encodeToString(str.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
