/*
 * View contract for the airdrop detail screen, receiving the parsed detail or the network failure
 * from AirDropDetailPresenter.
 */
package com.obdario.airdrop.presenter;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.airdrop.entity.AirDropDetailResult;

public interface AirDropView extends MsBaseView<AirDropPresenter> {
    void showDetail(AirDropDetailResult result);

    void onRequestError(NetResult result);
}
