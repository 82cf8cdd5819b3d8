package com.ralrilor.netlib.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with the app's own key; cipher text travels as Base64. Used for stored
 * values and for the device and TMS fields the server sends encrypted.
 */
public class AESUtiles {
    private static final byte[] KEY = "bX7#netlib-k3y!9".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "Qv2@iv-netlib-5t".getBytes(StandardCharsets.UTF_8);

    /**
     * Null or empty input is returned as given, and any failure gives null. With the fixed IV, the
     * same text always encrypts to the same Base64 string.
     */
    public static String Encrypt(String src) {
        if (TextUtils.isEmpty(src)) {
            return src;
        }
        try {
            // NO_WRAP keeps the output on one line; Decrypt must decode with the same flag.
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(src.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * @return the plain text; empty input as given; null when src is not our cipher text
     */
    public static String Decrypt(String src) {
        if (TextUtils.isEmpty(src)) {
            return src;
        }
        try {
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(src, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A new Cipher for each call, because one Cipher instance must not be shared between threads.
     */
    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher;
    }
}
