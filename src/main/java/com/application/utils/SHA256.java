package com.application.utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC-SHA256, 结果为小写十六进制
 */
public class SHA256 {

    /**
     * @param key     密钥
     * @param message 要签名的内容
     * @return 64位十六进制
     */
    public static String sha256_HMAC(String key, String message) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            // Key and message are both encoded as UTF-8.
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] hash = mac.doFinal(message.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                // "& 0xff" makes the byte unsigned and %02x keeps its leading zero, so the result
                // is always 64 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Checked exceptions are rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    /**
     * @param message 要签名的内容
     * @param key     密钥
     * @param length  取结果的前length位
     */
    public static String sha256_HMAC(String message, String key, int length) {
        // Argument order here is message then key, the reverse of the two-argument form. Example:
        // length 16 gives the first 8 bytes as hex. A length over 64 throws.
        return sha256_HMAC(key, message).substring(0, length);
    }
}
