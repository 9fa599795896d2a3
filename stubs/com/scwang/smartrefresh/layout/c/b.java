// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh), which no registry serves; the app
// calls it partly by the shrunk names of its release build, which this stand-in keeps.
// DensityUtil.
package com.scwang.smartrefresh.layout.c;

import android.content.res.Resources;

public class b {
    /** dp to px */
    public static int d(float dpValue) {
        return (int) (0.5f + dpValue * Resources.getSystem().getDisplayMetrics().density);
    }
}
