/*
 * Handles the answer to the game status check for an order. With no popup in the response it
 * creates the order; otherwise it shows the popup and PopupConfirmCallback decides. A failed check
 * reports order failure to the session. The fields are package-visible so PopupConfirmCallback can
 * rebuild the same order.
 */
package com.obdario.game.launcher;

import android.content.Context;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.util.CommonUtils;
import com.obdario.game.model.GameCheckStatusBean;

import tech.sud.gip.SudGIPWrapper.state.SudGIPMGState;

//检查游戏状态后创建订单或弹出提示
class GameCheckCallback implements AsyncTaskCallback<GameCheckStatusBean> {
    final  GameCallManager manager;
    final  Context context;
    final  SudGIPMGState.MGCommonGameCreateOrder order;
    final String userId;
    final String roomId;
    GameCheckCallback(GameCallManager manager, Context context, SudGIPMGState.MGCommonGameCreateOrder order, String userId, String roomId) {
        this.manager = manager;
        this.context = context;
        this.order = order;
        this.userId = userId;
        this.roomId = roomId;
    }

    @Override
    public void doAfterAscTaskSuccess(GameCheckStatusBean bean) {
        // Nothing happens if the context's screen is already gone.
        if (DeviceHelper.isDestroyed(context))
            return;
        // A missing bean, missing data or missing popup each count as clear to order.
        if (bean == null || bean.getData() == null || bean.getData().getDialog_popup() == null) {
            manager.createGameOrder(context, order, userId, roomId);
        } else {
            DialogButton dialogButton = bean.getData().getDialog_popup();
            CommonUtils.showPopupDialog(context, dialogButton, true, new PopupConfirmCallback(this));
        }
    }

    @Override
    public void doAfterAscTaskError(NetResult netResult) {
        manager.onOrderFailed();
    }
}
