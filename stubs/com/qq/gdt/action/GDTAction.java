// Stand-in for GDT action reporting (an analytics service: it accepts calls and does nothing).
package com.qq.gdt.action;

public class GDTAction {
    public static GDTAction init(Object a0, String a1, String a2) {  // GEN: }
        return new GDTAction();
    }

    public static Object logAction(String a0) {  // GEN: if (!"1".equals(init)) {
        return null;
    }

    public static Object setAnidEnable(boolean a0) {  // GEN: return;
        return null;
    }

    public static Object start() {  // GEN: String init = PreferenceManager2.getInstance().getString("common_KEY_INIT_TOUTIAO_CONVERT"
        return null;
    }
}
