/*
 * Declares the callbacks a screen implements to receive a loaded apply list, the result of an
 * apply request and an apply tag result.
 */
package com.obdario.audioroom.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.audioroom.model.AudioRoomApplyListResult;
import com.obdario.me.model.bean.CommonTagBean;

public interface AudioRoomApplyView extends MsBaseView<AudioRoomBaseView> {

    void showApplyList(AudioRoomApplyListResult result);

    void onApplyResult(CommonTagBean result);

    void onApplyTag(CommonTagBean result);
}
