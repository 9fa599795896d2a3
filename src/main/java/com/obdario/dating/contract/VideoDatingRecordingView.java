/*
 * Callbacks the presenter invokes after each recording action succeeds or fails. A failed start
 * has its own method, while other failures share onRequestError.
 */
package com.obdario.dating.contract;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;

public interface VideoDatingRecordingView extends MsBaseView<VideoDatingPresenter> {

    void onRecordingStarted(String videoId);

    void onRecordingStartError(NetResult error);

    /**
     * 录制结束之后
     */
    void onRecordingEnded(String content, String pageTag);

    void onRecordingCancelled();

    void onRequestError(NetResult result);
}
