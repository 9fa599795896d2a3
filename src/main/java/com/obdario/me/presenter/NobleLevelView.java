package com.obdario.me.presenter;

import com.obdario.me.model.bean.CheckNobilityLevelBean;
import com.rensavio.android.sdk.net.NetResult;

/**
 * The noble level page as a nobility level view: the check result and its failure reach it
 * under its own method names.
 */
public interface NobleLevelView extends NobilityLevelView {

    void onCheckNobilityLevel(CheckNobilityLevelBean checkNobilityLevelBean);

    void onError(NetResult netResult);

    @Override
    default void showNobilityLevel(CheckNobilityLevelBean checkNobilityLevelBean) {
        onCheckNobilityLevel(checkNobilityLevelBean);
    }

    @Override
    default void showError(NetResult result) {
        onError(result);
    }
}
