// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh), which no registry serves; the app
// calls it partly by the shrunk names of its release build, which this stand-in keeps.
// SpinnerStyle: how a header moves with the pull; b is Translate.
package com.scwang.smartrefresh.layout.constant;

public class b {
    public static final b b = new b();

    /** FixedBehind: the header stays behind the content, which slides over it. */
    public static final b f = new b();
}
