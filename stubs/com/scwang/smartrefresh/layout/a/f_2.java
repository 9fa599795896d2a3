// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh), which no registry serves; the app
// calls it partly by the shrunk names of its release build, which this stand-in keeps.
// A refresh footer (RefreshFooter).
package com.scwang.smartrefresh.layout.a;

import android.view.View;

public interface f_2 {
    View getView();
}
