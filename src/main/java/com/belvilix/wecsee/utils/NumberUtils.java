package com.belvilix.wecsee.utils;

import java.security.SecureRandom;

public class NumberUtils {
    /**
     * 62 symbols, so each character adds about 5.95 bits; 16 characters give about 95 bits.
     */
    private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    /**
     * SecureRandom keeps the challenge hard to predict.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * length random letters and digits, the challenge of an unlock.
     */
    public static String getRandomString(int length) {
        // length 0 gives an empty string.
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * A device serial number is made only of letters and digits and is not empty.
     */
    public static boolean valida(String sn) {
        // null and "" fail; "AB12" passes, "AB-12" fails.
        return sn != null && sn.matches("[0-9A-Za-z]+");
    }
}
