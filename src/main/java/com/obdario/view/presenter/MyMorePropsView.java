/*
 * Declares the view callback a RingPresenter uses to show the result for the user's more props.
 */
package com.obdario.view.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.view.model.bean.MyMorePropsResult;

public interface MyMorePropsView extends MsBaseView<RingPresenter> {
    void showMyMoreProps(MyMorePropsResult mineAvatarFrameResult);
}
