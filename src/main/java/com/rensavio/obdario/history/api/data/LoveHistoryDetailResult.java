package com.rensavio.obdario.history.api.data;

import com.rensavio.obdario.commonlibrary.bean.BaseObjectDataBean;
import com.rensavio.obdario.commonlibrary.bean.ShareBean;
import com.rensavio.obdario.history.model.LoveHistoryPosterEntity;

/**
 * 故事详情：data 是故事，share 是分享内容
 */
public class LoveHistoryDetailResult extends BaseObjectDataBean<LoveHistoryPosterEntity> {
    public ShareBean share;

    public ShareBean getShare() {
        return share;
    }
}
