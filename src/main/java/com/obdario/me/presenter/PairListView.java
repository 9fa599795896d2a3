package com.obdario.me.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;

import java.util.List;

public interface PairListView extends MsBaseView<UserAboutMePresenterContract> {

    /**
     * Shown through the same presenter contract as the profile views.
     */
    void showPairList(List<String> keys, List<List<String>> values);

}
