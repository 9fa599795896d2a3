/*
 * Declares the callbacks a screen implements to receive a loaded apply list and the tag-bean
 * results of manage and invite actions.
 */
package com.obdario.audioroom.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.audioroom.model.AudioRoomApplyListResult;
import com.obdario.me.model.bean.CommonTagBean;

public interface AudioRoomApplyManageView extends MsBaseView<AudioRoomBaseView>{

    void showManageList(AudioRoomApplyListResult result);

    void onManageResult(CommonTagBean result);

    void onInviteResult(CommonTagBean result);
}
