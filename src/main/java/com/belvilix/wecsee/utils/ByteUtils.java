package com.belvilix.wecsee.utils;

public class ByteUtils {

    /**
     * Joins two byte arrays: a frame header followed by its payload.
     */
    public static byte[] addBytes(byte[] data1, byte[] data2) {
        // 3 + 5 bytes give 8, with the payload starting at index 3. A null array throws.
        byte[] data3 = new byte[data1.length + data2.length];
        System.arraycopy(data1, 0, data3, 0, data1.length);
        System.arraycopy(data2, 0, data3, data1.length, data2.length);
        return data3;
    }
}
