/*
 * Hashes byte arrays with MD5 and renders digests as uppercase hexadecimal text. md5HexString
 * encodes a string, md5 hashes it through the private digest helper, and toHexString converts the
 * result. Null or empty input yields null at each stage rather than a hash of nothing.
 */
package com.obdario.common.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {
    private static final char[] HEX_CHARS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    public static String toHexString(byte[] ba) {
        if (ba == null) {
            return null;
        } else {
            int length = ba.length;
            if (length <= 0) {
                return null;
            } else {
                // Each byte becomes two characters, high nibble first; for example byte 0x3F (63)
                // gives indexes 3 and then 15, so "3F".
                char[] out = new char[length << 1];
                int i = 0;

                for (int j = 0; i < length; i++) {
                    out[j++] = HEX_CHARS[ba[i] >>> 4 & 15];
                    out[j++] = HEX_CHARS[ba[i] & 15];
                }

                return new String(out);
            }
        }
    }

    public static byte[] md5(byte[] data) {
        return digest(data, "MD5");
    }

    public static String md5HexString(String data) {
        // getBytes() with no argument uses the platform default charset.
        byte[] b = data.getBytes();
        return md5Hex(b);
    }

    public static String md5Hex(byte[] data) {
        return toHexString(md5(data));
    }

    private static byte[] digest(byte[] data, String algorithm) {
        if (data != null && data.length > 0) {
            byte[] bytes = null;

            try {
                MessageDigest md = MessageDigest.getInstance(algorithm);
                md.update(data);
                bytes = md.digest();
            } catch (NoSuchAlgorithmException ex) {
                // If the algorithm is unavailable, the stack trace is printed and bytes stays
                // null, so null is returned.
                ex.printStackTrace();
            }

            return bytes;
        } else {
            return null;
        }
    }
}
