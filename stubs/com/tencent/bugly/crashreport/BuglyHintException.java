// Stand-in for Tencent Bugly (a crash reporting service: it accepts calls and does nothing).
package com.tencent.bugly.crashreport;

public class BuglyHintException extends Exception {
    public BuglyHintException(String a0) {
        super(a0);
    }
}
