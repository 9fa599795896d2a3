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
     * i is the errno, str the chat background path, and str2 the dialog text from a 105 response.
     */
    GiftResultRunnable(SendGiftIntentService sendGiftIntentService, int i, UserInfo.MessageTips messageTips, String str, String str2) {
        this.service = sendGiftIntentService;
        this.errno = i;
        this.tips = messageTips;
        this.chatBg = str;
        this.content = str2;
    }

    /**
     * errno 105 with a live top activity opens a dialog with the server text and leaves the result
     * to GiftDialogListener. Everything else, including 105 with no top activity, goes to
     * handleSendResult with animation on, where 105 only shows a toast.
     */
    @Override
    public void run() {
        boolean z = true;
        if (this.errno == 105 && ActivityStack.getInstance().getTopActivityRef() != null && ActivityStack.getInstance().getTopActivityRef().get() != null) {
            Activity activity = ActivityStack.getInstance().getTopActivityRef().get();
            CustomObdarioDialogs customObdarioDialogs = new CustomObdarioDialogs(activity);
            customObdarioDialogs.setButtons(DialogEnum.DialogType.ok_cancel, new GiftDialogListener(this));
            customObdarioDialogs.setPlainMessage(this.content);
            customObdarioDialogs.setButtonTexts("继续赠送", "邀请Ta升级", null);
            customObdarioDialogs.show();
            z = false;
        }
        if (z) {
            RecommendEntity recommendEntity = new RecommendEntity();
            recommendEntity.setUserid(this.service.receiverId);
            this.service.handleSendResult(this.errno, true, recommendEntity, false, this.tips, this.chatBg);
        }
    }
}
