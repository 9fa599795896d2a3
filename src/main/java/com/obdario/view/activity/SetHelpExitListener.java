/*
 * Handles the exit dialog of SetHelpActivity: cancel leaves the screen, and any other choice hides
 * the system UI again.
 */
package com.obdario.view.activity;

import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.obdario.game.launcher.GameCallManager;

/**
 * 弹窗按钮点击事件监听
 */
class SetHelpExitListener implements CustomObdarioDialogs.DialogEventListener {

    final SetHelpActivity activity;

    SetHelpExitListener(SetHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void EventActivated(DialogEnum.DialogPick dialogPick, CustomObdarioDialogs customObdarioDialogs, Object o, Object o1) {
        // On cancel, the web game gets its exit call only when the page is a game and the bridge
        // exists, a started game is stopped, and then the activity finishes.
        if (DialogEnum.DialogPick.cancel.equals(dialogPick)) {
            if (activity.isGameWeb && activity.jsInterface != null) {
                activity.jsInterface.nativeCallWeb("ALSdk.gameExit()");
            }
            if (activity.gameStarted) {
                GameCallManager.getInstance().exitGame();
            }
            activity.finish();
        }else {
            activity.hideSystemUi();
        }
    }

}
