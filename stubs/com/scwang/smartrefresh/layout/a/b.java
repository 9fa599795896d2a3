// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh), which no registry serves; the app
// calls it partly by the shrunk names of its release build, which this stand-in keeps.
// Makes the default header of every layout (DefaultRefreshHeaderCreator).
package com.scwang.smartrefresh.layout.a;

import android.content.Context;

public interface b {
    g_2 a(Context context, j_2 layout);
}
