// Stand-in for the ZJ ad SDK (an ad service: it loads no ad and reports no fill).
package com.zj.zjsdk;

public class ZjCustomController {
    public static class Controller {
    }

    public static ZjCustomController getInstance() {  // GEN: ZjCustomController.getInstance().setCustomController(new ZjCustomController.Controller() {
        return null;
    }
    public static Object setCustomController(Object a0) {  // GEN: ZjCustomController.getInstance().setCustomController(new ZjCustomController.Controller() {
        return null;
    }
}
