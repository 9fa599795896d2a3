package com.misalia.gamelibrary.module;

import java.io.Serializable;

public class CFCrashData implements Serializable {
    public static class CFCrashReqData implements Serializable {
    }
    public static class CFCrashResData implements Serializable {
    }
}
