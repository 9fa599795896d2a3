/*
 * View contract that displays the medal gift list result.
 */
package com.obdario.view.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.live.entity.MedalGiftsResult;

public interface MedalGiftsView extends MsBaseView<MedalGiftsPresenter>{

    void showMedalGifts(MedalGiftsResult result);
}
