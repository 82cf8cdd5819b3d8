package com.belvilix.wecsee.utils;

import java.util.regex.Pattern;

public class EmailUtils {
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}$");
    /** An 11-digit mainland mobile number without spaces, for example 13812345678. */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean emailFormat(String email) {
        // A null address counts as badly formed.
        return email != null && EMAIL.matcher(email).matches();
    }

    public static Pattern getPhonePattern() {
        return PHONE;
    }
}
