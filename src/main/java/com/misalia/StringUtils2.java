package com.misalia;

public abstract class StringUtils2 {
    /**
     * Appends the decimal form of i, e.g. ("v", 3) gives "v3".
     */
    public static String concatInt(String str, int i) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(i);
        return sb.toString();
    }
}
