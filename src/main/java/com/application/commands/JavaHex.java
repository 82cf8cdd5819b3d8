/*
 * Converts between bytes, hex strings, text and bit strings, and computes the two checksums Code
 * relies on: a byte sum rendered by hexInt for F5 frames and a one-byte XOR for FB frames. Every
 * method is static and stateless, and most hex output is lowercase.
 */
package com.application.commands;

import android.text.TextUtils;

public class JavaHex {


    /**
     * byte 2hex
     *
     * @param b
     * @return
     */
    public static String byteToHex(byte b) {
        String hex = Integer.toHexString(b & 0xFF);
        if (hex.length() < 2) {
            hex = "0" + hex;
        }
        return hex;
    }


    /**
     * byte 2 hex
     *
     * @param bytes
     * @return
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            if (hex.length() < 2) {
                // append(0) adds the character 0, padding single-digit bytes; an empty array gives
                // an empty string.
                sb.append(0);
            }
            sb.append(hex);
        }
        return sb.toString();
    }


    /**
     * an hexido byte
     *
     * @param hex
     * @return
     */
    public static byte hexToByte(String hex) {
        // The cast keeps the low eight bits, so ff becomes -1; text that is not hex throws
        // NumberFormatException.
        return (byte) Integer.parseInt(hex, 16);
    }


    /**
     * an hexido byte array
     *
     * @param hex
     * @return
     */
    public static byte[] hexToByteArray(String hex) {
        int l = hex.length();
        byte[] data;

        // Odd-length text is left-padded with 0, e.g. abc gives the bytes 0x0a and 0xbc.
        if (l % 2 == 1) {
            data = new byte[(l + 1) / 2];
            hex = "0" + hex;
            l++;
        } else {
            data = new byte[l / 2];
        }

        int i = 0;
        for (int j = 0; j < l; j = j + 2) {
            data[i] = JavaHex.hexToByte(hex.substring(j, j + 2));
            i++;
        }

        return data;
    }

    /**
     * 累加校验和
     *
     * @param content
     * @return
     */
    public static String makeChecksum(String content) {

        if (TextUtils.isEmpty(content)) {
            return "00";
        }

        // Spaces are removed so frames built with hasWhite sum the same; empty or odd-length input
        // yields the fixed 00.
        String replace = content.replaceAll(" ", "");

        int length = replace.length();

        if (length % 2 != 0) {
            return "00";
        }

        int result = 0x00;

        for (int i = 0; i < length; i = i + 2) {
            int item = Integer.parseInt(replace.substring(i, i + 2), 16);
            // The sum is not reduced to a byte; hexInt renders all of it, e.g. 0x1f3 becomes 01f3.
            result += item;
        }

        return hexInt(result);
    }

    /**
     * 异或校验和
     * @param content
     * @return
     */
    public static String makeChecksumQiXin(String content) {

        if (TextUtils.isEmpty(content)) {
            return "00";
        }

        String replace = content.replaceAll(" ", "");

        int length = replace.length();

        if (length % 2 != 0) {
            return "00";
        }

        int result = 0x00;

        for (int i = 0; i < length; i = i + 2) {
            int item = Integer.parseInt(replace.substring(i, i + 2), 16);
            result ^= item;
        }
        String hexInt = hexInt(result);
        // An XOR of bytes stays below 256, so hexInt gives 00 followed by the byte and that prefix
        // is dropped, e.g. 0xdf becomes df.
        return hexInt.startsWith("00") ? hexInt.substring(2) : hexInt;
    }


    ///把报文拆成16进制的 String
    public static String hexInt(int hex) {
        // Renders the low byte as two digits and recurses on the rest while it exceeds one byte,
        // giving at least four digits: 0x12345 splits into 0x123 and 45, 0x123 into 01 and 23, for
        // 012345.
        int height = hex / 256;
        int low = hex % 256;
        if (height > 0xFF) {
            return hexInt(height) + format(low);
        }
        return format(height) + format(low);
    }

    private static String format(int x) {
        // Pads to two digits but never truncates longer values.
        String str = Integer.toHexString(x);
        if (str.length() < 2) {
            str = "0" + str;
        }
        return str;
    }


    /**
     * convert chinese to hex
     *
     * @param stringBefore
     * @return
     */
    public static String toChineseHex(String stringBefore) {

        byte[] bytes = new byte[]{};
        try {
            bytes = stringBefore.getBytes("GBK");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String result = "";

        for (byte b : bytes) {
            // toHexString of a negative byte yields eight digits such as ffffff80, so only the
            // last two are kept; if GBK encoding fails the array stays empty and the result is
            // empty.
            String res = Integer.toHexString(b);
            if (res.length() > 2) {
                res = res.substring(res.length() - 2);
            }
            result += res;
        }

        return result.toUpperCase();
    }


    /**
     * 十六进制字符串按GBK解码，解码失败时返回去掉空格的原字符串
     *
     * @param hexString
     * @return
     */
    public static String hexStringToString(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        hexString = hexString.replace(" ", "");
        // An odd trailing character is dropped by the integer division, and a pair that fails to
        // parse leaves its byte 0 while the loop goes on.
        int len = hexString.length() / 2;
        byte[] bs = new byte[len];
        for (int i = 0; i < bs.length; i++) {
            int i2 = i * 2;

            try {
                bs[i] = (byte) (Integer.parseInt(hexString.substring(i2, i2 + 2), 16) & 0xFF);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            hexString = new String(bs, "GBK");
            new String();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hexString;
    }


    /**
     * change hex to string
     *
     * @param hex
     * @return
     */
    public static String hexStr2Str(String hex) {

        try {
            // Returns the decimal form of a hex number, e.g. 1F gives 31.
            return Integer.toString(Integer.parseInt(hex, 16));
        } catch (NullPointerException e) {
            return "";
        }
    }

    /**
     * ascii 2 hex
     *
     * @param ascii
     * @return
     */
    public static String asciiToHex(String ascii) {
        char[] chars = ascii.toCharArray();

        StringBuilder hex = new StringBuilder();
        for (char ch : chars) {
            // Each character is written without padding, e.g. AB gives 4142.
            hex.append(Integer.toHexString((int) ch));
        }

        return hex.toString();
    }


    /**
     * hex to ascii
     *
     * @param hex
     * @return
     */
    public static String hexToAscii(String hex) {

        StringBuilder sb = new StringBuilder("");

        // Two hex digits make one character, e.g. 4142 gives AB; odd-length input throws at the
        // last substring.
        for (int i = 0; i < hex.length(); i += 2) {

            String hexValue = hex.substring(i, i + 2);

            int decimal = Integer.parseInt(hexValue, 16);

            sb.append((char) decimal);
        }

        return sb.toString();
    }


    public static String hexString2binaryString(String hexString) {
        if (hexString == null || hexString.length() % 2 != 0)
            return null;
        String bString = "", tmp;
        for (int i = 0; i < hexString.length(); i++) {
            // The 0000 prefix makes every hex digit exactly four bits, e.g. a5 gives 10100101.
            tmp = "0000"
                    + Integer.toBinaryString(Integer.parseInt(hexString
                    .substring(i, i + 1), 16));
            bString += tmp.substring(tmp.length() - 4);
        }
        return bString;
    }


    public static String binaryString2hexString(String bString) {
        if (bString == null || bString.equals("") || bString.length() % 8 != 0)
            return null;
        StringBuffer tmp = new StringBuffer();
        int iTmp = 0;
        for (int i = 0; i < bString.length(); i += 4) {
            iTmp = 0;
            for (int j = 0; j < 4; j++) {
                // Each group of four bits is weighted 8, 4, 2, 1 into one hex digit, e.g. 10100101
                // gives a5.
                iTmp += Integer.parseInt(bString.substring(i + j, i + j + 1)) << (4 - j - 1);
            }
            tmp.append(Integer.toHexString(iTmp));
        }
        return tmp.toString();
    }


}
