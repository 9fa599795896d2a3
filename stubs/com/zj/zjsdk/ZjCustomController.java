// Stand-in for the ZJ ad SDK (com.zj.zjsdk; an ad service), which no registry serves: it loads no ad
// and reports no fill.
package com.zj.zjsdk;

public class ZjCustomController {

    private static final ZjCustomController INSTANCE = new ZjCustomController();

    /** What the app lets the SDK read. */
    public abstract static class Controller {
        public boolean canUseNetworkState() {
            return true;
        }

        public boolean canUsePhoneState() {
            return true;
        }

        public boolean canReadInstalledPackages() {
            return true;
        }
    }

    public static ZjCustomController getInstance() {
        return INSTANCE;
    }

    public void setCustomController(Controller controller) {
    }
}
