package com.dorrerel.tools;

import java.nio.charset.Charset;

/**
 * Base64 编解码（flags 同 android.util.Base64，例如 2 = NO_WRAP）
 */
public class Base64 {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static byte[] decode(String str, int flags) {
        return android.util.Base64.decode(str, flags);
    }

    public static String decodeStr(String str, int flags) {
        return new String(decode(str, flags), UTF_8);
    }

    public static String encodeToString(byte[] input, int flags) {
        return android.util.Base64.encodeToString(input, flags);
    }

    public static String encodeToString(String str, int flags) {
        return encodeToString(str.getBytes(UTF_8), flags);
    }
}
