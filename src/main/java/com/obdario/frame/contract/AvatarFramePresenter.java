package com.obdario.frame.contract;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

/**
 * 头像框商城与详情: each request takes the page's query string.
 */
public interface AvatarFramePresenter extends BasePresenter {
    void loadAvatarFrameInfo(String params);

    /** Wears or takes off a frame (the action link's query string). */
    void doAvatarFrameAction(String params);

    void loadAvatarFrameMall(String params);
}
