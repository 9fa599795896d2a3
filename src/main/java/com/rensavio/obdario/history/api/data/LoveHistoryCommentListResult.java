package com.rensavio.obdario.history.api.data;

import com.rensavio.obdario.commonlibrary.bean.BaseObjectDataBean;
import com.rensavio.obdario.history.model.LoveHistoryCommentEntity;

import java.util.List;

/**
 * 故事评论列表
 */
public class LoveHistoryCommentListResult extends BaseObjectDataBean<List<LoveHistoryCommentEntity>> {
    public String slogan;

    public String getSlogan() {
        return slogan;
    }
}
