/*
 * Runs on the main thread and turns a gift-send errno into UI. For errno 105 with a live top
 * activity, it shows an ok/cancel dialog with the response text, and GiftDialogListener handles
 * the choice. Every other case passes the errno straight to the service's handleSendResult with
 * the animation on and batch off. Showing the dialog ends run, so a caller waiting on run resumes
 * before the user picks.
 */
package com.obdario.chat.asynctask;

import android.app.Activity;

import com.rensavio.obdario.commonlibrary.utils.ActivityStack;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.obdario.model.entity.RecommendEntity;
import com.obdario.user.model.UserInfo;

class GiftResultRunnable implements Runnable {
    final String chatBg;
    final String content;
    final int errno;
    final UserInfo.MessageTips tips;
    final SendGiftIntentService service;

    /**
     * chatBg is the chat background path, and content the dialog text from a 105 response.
     */
    GiftResultRunnable(SendGiftIntentService sendGiftIntentService, int errno, UserInfo.MessageTips messageTips, String chatBg, String content) {
        this.service = sendGiftIntentService;
        this.errno = errno;
        this.tips = messageTips;
        this.chatBg = chatBg;
        this.content = content;
    }

    @Override
    public void run() {
        boolean handleDirectly = true;
        // Both null checks are needed because the stack may have no reference, or one that is
        // already cleared. If either is null, errno 105 falls through to handleSendResult and ends
        // in its default toast.
        if (this.errno == 105 && ActivityStack.getInstance().getTopActivityRef() != null && ActivityStack.getInstance().getTopActivityRef().get() != null) {
            Activity activity = ActivityStack.getInstance().getTopActivityRef().get();
            CustomObdarioDialogs customObdarioDialogs = new CustomObdarioDialogs(activity);
            customObdarioDialogs.setButtons(DialogEnum.DialogType.ok_cancel, new GiftDialogListener(this));
            customObdarioDialogs.setPlainMessage(this.content);
            customObdarioDialogs.setButtonTexts("继续赠送", "邀请Ta升级", null);
            customObdarioDialogs.show();
            handleDirectly = false;
        }
        if (handleDirectly) {
            RecommendEntity recommendEntity = new RecommendEntity();
            recommendEntity.setUserid(this.service.receiverId);
            this.service.handleSendResult(this.errno, true, recommendEntity, false, this.tips, this.chatBg);
        }
    }
}
