// Stand-in for Tencent Bugly (a crash reporting service: it accepts calls and does nothing).
package com.tencent.bugly.crashreport;

public class BuglyLog {
    public static void e(String a0, String a1) {
    }
}
