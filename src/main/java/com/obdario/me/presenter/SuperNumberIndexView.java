/*
 * View for the super number index screen, with SuperNumberView as its presenter type. It receives
 * a plain BaseBean result, the index data, and sub-zone results paired with a string and a map of
 * strings.
 */
package com.obdario.me.presenter;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.me.model.result.SuperNumIndexResult;
import com.obdario.me.model.result.SuperNumSubZoneResult;

import java.util.HashMap;

public interface SuperNumberIndexView extends MsBaseView<SuperNumberView> {
    void showBaseResult(BaseBean baseBean);

    void showIndex(SuperNumIndexResult superNumIndexResult);

    void showSubZone(String str, SuperNumSubZoneResult superNumSubZoneResult, HashMap<String, String> hashMap);

    /** The screen takes a failed request under this name. */
    void onRequestError(NetResult netResult);

    /**
     * Routes showError to onRequestError.
     */
    @Override
    default void showError(NetResult result) {
        onRequestError(result);
    }
}
