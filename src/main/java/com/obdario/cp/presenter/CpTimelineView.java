package com.obdario.cp.presenter;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.rensavio.android.sdk.net.NetResult;
import com.obdario.cp.bean.result.CpAlbumTimelineResult;

/**
 * Driven by CpDetailView. pageNo comes back with each timeline page, and load errors arrive
 * through a separate method.
 */
public interface CpTimelineView extends MsBaseView<CpDetailView> {
    void showTimeline(CpAlbumTimelineResult result, int pageNo);
    void showLoadError(NetResult result);
    void showTagResult(BaseBean result, String content);
}
