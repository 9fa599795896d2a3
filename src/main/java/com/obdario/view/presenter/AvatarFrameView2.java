/*
 * Declares the view callback a RingPresenter uses to show an avatar frame result for a position.
 */
package com.obdario.view.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.view.model.bean.MineAvatarFrameResult;

public interface AvatarFrameView2 extends MsBaseView<RingPresenter> {
    void showAvatarFrame(MineAvatarFrameResult mineAvatarFrameResult, int pos);
}
