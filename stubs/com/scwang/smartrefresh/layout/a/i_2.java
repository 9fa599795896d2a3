// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh), which no registry serves; the app
// calls it partly by the shrunk names of its release build, which this stand-in keeps.
// The layout's kernel (RefreshKernel) handed to a header when it is set up.
package com.scwang.smartrefresh.layout.a;

public interface i_2 {
}
