package com.obdario.frame.contract;

import com.obdario.avatarframe.bean.result.AvatarFrameActionResult;
import com.obdario.avatarframe.bean.result.AvatarFrameInfoResult;
import com.rensavio.android.sdk.net.ErrorResult;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;

/**
 * 头像框详情页
 */
public interface AvatarFrameInfoView extends MsBaseView<AvatarFramePresenter> {
    void onInfoLoaded(AvatarFrameInfoResult result);

    void onError(ErrorResult result);

    void onActionResult(AvatarFrameActionResult result);
}
