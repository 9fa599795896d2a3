// Stand-in for GDT action reporting (an analytics service: it accepts calls and does nothing).
package com.qq.gdt.action;

public class GDTAction {
    public static GDTAction init(Object a0, String a1, String a2) {
        return new GDTAction();
    }

    public static Object logAction(String a0) {
        return null;
    }

    public static Object setAnidEnable(boolean a0) {
        return null;
    }

    public static Object start() {
        return null;
    }
}
