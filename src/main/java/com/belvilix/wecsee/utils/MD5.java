package com.belvilix.wecsee.utils;

import com.ralrilor.netlib.utils.Md5;

public class MD5 {

    /**
     * The 32-character lower-case hex MD5 of the UTF-8 text.
     */
    public static String MD5_32bit(String text) {
        // Goes through the network library's Md5, so the app and the library hash text alike.
        return Md5.md5(text);
    }
}
