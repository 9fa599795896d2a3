// Stand-in for the utdid StringUtils helper of the Alibaba SDKs, which no registry serves.
package com.ta.utdid2.android.utils;

public class StringUtils {
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
