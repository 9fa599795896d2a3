// Stand-in for a host-side data helper of the mini-game SDK.
package com.base.data.local.path;

public class PathUtils {
    public static Object getDataPath() {
        return null;
    }
}
