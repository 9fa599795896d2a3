package com.obdario.frame.pay;

import com.obdario.avatarframe.bean.result.AvatarFrameDoPayResult;
import com.obdario.avatarframe.bean.result.AvatarFramePayResult;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;

/**
 * 头像框半屏购买面板
 */
public interface AvatarFramePayView extends MsBaseView<AvatarFramePayPresenter> {
    void onPayInfoLoaded(AvatarFramePayResult result);

    void onPaySuccess(AvatarFrameDoPayResult result);

    void onPayError(NetResult error);

    void onGiveUserSelected(String userId, String nickname, String avatar);
}
