/*
 * View contract for the same-day screen, with success and error callbacks for the do and open
 * requests and a success callback for init.
 */
package com.obdario.me.presenter;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.me.model.bean.SameDayDoBean;
import com.obdario.me.model.bean.SameDayInitBean;
import com.obdario.me.model.bean.SameDayOpenBean;

public interface SameDayView extends MsBaseView<ProfileView> {
    void onDoError(NetResult netResult);

    void onDoSuccess(SameDayDoBean sameDayDoBean);

    void onInitSuccess(SameDayInitBean sameDayInitBean);

    void onOpenError(NetResult netResult);

    void onOpenSuccess(SameDayOpenBean sameDayOpenBean);

    /** The day page takes a failed request as onRequestError, the day fragment as onOpenError2. */
    default void onRequestError(NetResult netResult) {
        onOpenError2(netResult);
    }

    default void onOpenError2(NetResult netResult) {
    }

    /**
     * General failures pass through showError, onRequestError and onOpenError2, and end in an
     * empty default unless a screen overrides one of the last two.
     */
    @Override
    default void showError(NetResult result) {
        onRequestError(result);
    }
}
