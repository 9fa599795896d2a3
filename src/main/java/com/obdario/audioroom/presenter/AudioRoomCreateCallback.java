/*
 * View contract for room creation, bound to an AudioRoomCallback presenter.
 */
package com.obdario.audioroom.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.audioroom.model.result.AudioRoomCreateResultBean;

public interface AudioRoomCreateCallback extends MsBaseView<AudioRoomCallback> {
    void onRoomCreateResponse(AudioRoomCreateResultBean audioRoomCreateResultBean);

    /**
     * Unlike onRoomCreateResponse, this passes a string along with the same result bean type.
     */
    void onRoomCreateSuccess(AudioRoomCreateResultBean audioRoomCreateResultBean, String str);

}
