package com.obdario.frame.contract;

import com.obdario.avatarframe.bean.result.AvatarFrameMallResult;
import com.rensavio.android.sdk.net.ErrorResult;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;

/**
 * 头像框商城
 */
public interface AvatarFrameMallView extends MsBaseView<AvatarFramePresenter> {
    void onMallPageLoaded(AvatarFrameMallResult result);

    void onError(ErrorResult result);
}
