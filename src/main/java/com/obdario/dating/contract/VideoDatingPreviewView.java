/*
 * Callbacks for the preview screen: the presenter supplies preview data, the content and page tag
 * returned after an upload, or a request failure.
 */
package com.obdario.dating.contract;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.dating.model.VideoDatingPreviewBean;
import com.rensavio.android.sdk.net.NetResult;

public interface VideoDatingPreviewView extends MsBaseView<VideoDatingPresenter> {

    void showPreview(VideoDatingPreviewBean previewBean);

    void onUploadSuccess(String content,String pageTag);

    void onRequestError(NetResult result);
}
