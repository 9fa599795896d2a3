/*
 * View contract that receives an AddFollowBean result, bound to an AudioRoomCallback presenter.
 */
package com.obdario.audioroom.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.nearby.entity.AddFollowBean;

public interface AddFollowCallback extends MsBaseView<AudioRoomCallback> {
    void onFollowResult(AddFollowBean addFollowBean);
}
