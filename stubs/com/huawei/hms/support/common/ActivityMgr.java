// Stand-in for Huawei push (a push service: it accepts calls and does nothing).
package com.huawei.hms.support.common;

public class ActivityMgr {
    public static final int INST = 137;
}
