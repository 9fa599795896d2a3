/*
 * Callback a screen implements to be told that a follow request succeeded.
 */
package com.obdario.privatelive.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.nearby.entity.AddFollowBean;

public interface FollowView extends MsBaseView<PrivateLivePresenter> {
    void onAddFollowSuccess(AddFollowBean bean);
}
