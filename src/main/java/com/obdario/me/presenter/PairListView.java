package com.obdario.me.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;

import java.util.ArrayList;
import java.util.List;

public interface PairListView extends MsBaseView<UserAboutMePresenterContract> {

    /**
     * Shown through the same presenter contract as the profile views.
     */
    void showPairList(List<String> keys, List<List<String>> values);

    /** The presenter reports the city choices under this name. */
    default void showCityOptions(List<String> keys, ArrayList<List<String>> values) {
        showPairList(keys, values);
    }

}
