/*
 * Handles the button picked in the dialog that GiftResultRunnable shows for errno 105. The ok
 * button completes the gift as a success by calling handleSendResult with errno 0. Any other pick
 * starts a SendMessageTask to the same receiver with "user", and GiftSendCallback ignores its
 * result.
 */
package com.obdario.chat.asynctask;

import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.obdario.model.entity.RecommendEntity;

class GiftDialogListener implements CustomObdarioDialogs.DialogEventListener {
    /**
     * Gives both branches the service's receiver id, and gives the ok branch the tips and chat
     * background.
     */
    final GiftResultRunnable resultRunnable;

    GiftDialogListener(GiftResultRunnable giftResultRunnable) {
        this.resultRunnable = giftResultRunnable;
    }

    @Override
    public void EventActivated(DialogEnum.DialogPick dialogPick, CustomObdarioDialogs customObdarioDialogs, Object obj, Object obj2) {
        if (dialogPick.equals(DialogEnum.DialogPick.ok)) {
            RecommendEntity recommendEntity = new RecommendEntity();
            recommendEntity.setUserid(this.resultRunnable.service.receiverId);
            this.resultRunnable.service.handleSendResult(0, true, recommendEntity, false, this.resultRunnable.tips, this.resultRunnable.chatBg);
            return;
        }
        new SendMessageTask(this.resultRunnable.service.receiverId, "user", new GiftSendCallback(this)).executeTask(new String[0]);
    }
}
