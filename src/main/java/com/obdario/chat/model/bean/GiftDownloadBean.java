package com.obdario.chat.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.live.entity.LiveAnimBean;

/**
 * The answer to a gift animation download: the animation to fetch.
 */
public class GiftDownloadBean extends BaseBean {
    private LiveAnimBean data;

    public LiveAnimBean getData() {
        return data;
    }
}
