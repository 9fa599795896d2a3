// Stand-in for the utdid StringUtils helper of the Alibaba SDKs.
package com.ta.utdid2.android.utils;

public class StringUtils {
    public static boolean isEmpty(String a0) {
        return false;
    }
}
