package com.obdario.frame.presenter;

import com.obdario.avatarframe.bean.result.AvatarFrameDoPayResult;
import com.obdario.avatarframe.bean.result.AvatarFramePayResult;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;

/**
 * 头像框购买页: its page data, the payment's reply, and the friend chosen to receive the frame.
 * Failed requests arrive at onRequestError.
 */
public interface AvatarFrameView extends MsBaseView<AvatarFramePresenter> {
    void onPageDataLoaded(AvatarFramePayResult result);

    void onPayResult(AvatarFrameDoPayResult result);

    void onGiveUserSelected(String userId, String nickname, String avatar);
}
