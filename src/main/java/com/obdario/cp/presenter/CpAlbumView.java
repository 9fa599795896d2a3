/*
 * Receives album results for display: showAlbumConfig takes the album configuration and
 * showAlbumPhotos the photo list, both for a view bound to CpPresenter.
 */
package com.obdario.cp.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.cp.bean.result.CpAlbumConfigResult;
import com.obdario.cp.bean.result.CpAlbumPhotosResult;

public interface CpAlbumView extends MsBaseView<CpPresenter> {

    // 相册配置
    void showAlbumConfig(CpAlbumConfigResult result);
    // 相册照片列表
    void showAlbumPhotos(CpAlbumPhotosResult result);
}
