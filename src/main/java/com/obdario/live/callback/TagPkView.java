package com.obdario.live.callback;

import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.me.model.bean.CommonTagBean;

import java.util.HashMap;

public interface TagPkView extends BaseView<LiveRoomCallback> {
    /**
     * Unlike the other tag views, this one receives the request parameters along with the tag.
     */
    void showTagPk(CommonTagBean tag, HashMap<String, String> params);
}
