// Stand-in for Huawei push (a push service: it accepts calls and does nothing).
package com.huawei.hms.support.common;

import android.app.Application;

public final class ActivityMgr {

    public static final ActivityMgr INST = new ActivityMgr();

    public void init(Application application) {
    }
}
