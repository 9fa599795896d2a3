// Stand-in for the SUD mini-game SDK (a game engine: it loads no game). The app's notifications
// to the game (seat, ready, playing, captain, sound, orders) have no game to reach.
package tech.sud.gip.SudGIPWrapper.decorator;

public class SudFSTAPPDecorator {
    public void notifyAPPCommonSelfInV2(boolean isIn, int inWay, boolean isAllowModify, int seatModel) {
    }

    public void notifyAPPCommonSelfReady(boolean isReady) {
    }

    public void notifyAPPCommonSelfPlaying(boolean isPlaying, String reportGameInfoExtras, String reportGameInfoKey) {
    }

    public void notifyAPPCommonSelfCaptain(String captainUserId) {
    }

    public void notifyAPPCommonSelfEnd() {
    }

    public void notifyAPPCommonGameCreateOrder(int orderResult) {
    }

    public void notifyAPPCommonSelfTextHitState(boolean isHit, String keyWord, String text) {
    }

    public void notifyAPPCommonOpenBgMusic(boolean isOpen) {
    }

    public void notifyAPPCommonOpenSound(boolean isOpen) {
    }

    public void notifyStateChange(String state, String dataJson) {
    }
}
