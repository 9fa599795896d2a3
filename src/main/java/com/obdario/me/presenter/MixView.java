package com.obdario.me.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.me.model.bean.MixBean;

/**
 * Its presenter type is MixListPresenter rather than a contract interface.
 */
public interface MixView extends MsBaseView<MixListPresenter> {
    void showMix(MixBean mixBean);
}
