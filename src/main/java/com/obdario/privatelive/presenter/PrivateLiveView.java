/*
 * Callbacks a live-room screen implements to receive the presenter's results, one or two per
 * request kind, with generic failures arriving through the showError inherited via MsBaseView.
 * Join and end failures arrive as NetResult in their own methods, while init check and create
 * failures arrive as typed beans taken from the error data. onEndSuccess also carries back the
 * isFinish flag that was given to endLive.
 */
package com.obdario.privatelive.presenter;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.live.entity.LivePayNoticeBean;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.privatelive.model.result.PrivateLiveEndMicResult;
import com.obdario.privatelive.model.result.PrivateLiveEndResult;
import com.obdario.privatelive.model.result.PrivateLiveInitCheckResultBean;
import com.obdario.privatelive.model.result.PrivateLiveInitCreateResultBean;
import com.obdario.privatelive.model.result.PrivateLiveJoinResultBean;
import com.obdario.privatelive.model.result.PrivateLiveLooperResult;
import com.obdario.privatelive.model.result.PrivateLiveRestResult;

public interface PrivateLiveView extends MsBaseView<PrivateLivePresenter> {
    void onJoinSuccess(PrivateLiveJoinResultBean bean);

    void onJoinError(NetResult error);

    void onRestSuccess(PrivateLiveRestResult result);

    void onEndSuccess(PrivateLiveEndResult result, boolean isFinish);

    void onEndError(NetResult error);

    void onEndMicSuccess(PrivateLiveEndMicResult bean);

    void onCheckSuccess(PrivateLiveInitCheckResultBean bean);

    void onCheckError(PrivateLiveInitCheckResultBean bean);

    void onCreateSuccess(PrivateLiveInitCreateResultBean bean);

    void onCreateError(PrivateLiveInitCreateResultBean bean);

    void onLooperSuccess(PrivateLiveLooperResult result);

    void onTagsSuccess(CommonTagBean commonTagBean);

    void onPayNotice(LivePayNoticeBean bean);

}
