/*
 * View for a super number sub-zone list. Each result arrives with the clearData flag, page, page
 * size and parameter map, so the view gets the paging and filter state back along with the data.
 */
package com.obdario.me.presenter;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.me.model.result.SuperNumSubZoneResult;

import java.util.HashMap;

public interface SuperNumberSubZoneView extends MsBaseView<SuperNumberView> {
    void showSubZoneResult(SuperNumSubZoneResult superNumSubZoneResult, boolean clearData, int page, int pageSize, HashMap<String, String> params);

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
