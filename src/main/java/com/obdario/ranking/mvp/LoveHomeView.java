/*
 * Callbacks for the love-home page and its list: network and cached results, an error for each,
 * and an empty signal when no cached list exists.
 */
package com.obdario.ranking.mvp;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.ranking.bean.LoveHomeBean;
import com.obdario.ranking.bean.LoveHomeListBean;

public interface LoveHomeView extends MsBaseView<LoveHomePresenter> {
    void showLoveHome(LoveHomeBean data);
    void showLoveHomeError();
    void showCachedLoveHome(LoveHomeBean data);
    void showCachedLoveHomeList(LoveHomeListBean data);
    void showLoveHomeList(LoveHomeListBean data);
    void showLoveHomeListError();
    void showLoveHomeListEmpty();
}
