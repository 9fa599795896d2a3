// Stand-in for a host-side data helper of the mini-game SDK, which no registry serves: the folder
// where the SDK keeps its data (the temporary folder here).
package com.base.data.local.path;

public class PathUtils {
    public static String getDataPath() {
        return System.getProperty("java.io.tmpdir");
    }
}
