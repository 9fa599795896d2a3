/*
 * Holds a MarryLiveRankDataBean as its data payload on top of CommonTagBean; getData returns null
 * until setData stores a value.
 */
package com.obdario.marry.bean.result;

import com.obdario.marry.bean.MarryLiveRankDataBean;
import com.obdario.me.model.bean.CommonTagBean;

/**
 * 贡献榜
 */
public class MarryContributionListResult extends CommonTagBean {
    private MarryLiveRankDataBean data;

    public MarryLiveRankDataBean getData() {
        return data;
    }

    public void setData(MarryLiveRankDataBean data) {
        this.data = data;
    }
}
