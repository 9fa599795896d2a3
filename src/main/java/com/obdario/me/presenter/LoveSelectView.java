/*
 * Screen callback for love-select results; both names the presenter can call forward to the one
 * onLoadResult an implementor writes, so either call produces the same display.
 */
package com.obdario.me.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.me.model.bean.LoveSelectResult;

public interface LoveSelectView extends MsBaseView<UserAboutMePresenterContract> {
    void onLoadResult(LoveSelectResult loveSelectResult);

    default void showLoveSelect(LoveSelectResult loveSelectResult) {
        onLoadResult(loveSelectResult);
    }

    /** The presenter reports under this name. */
    default void showLoveSelectResult(LoveSelectResult loveSelectResult) {
        onLoadResult(loveSelectResult);
    }
}
