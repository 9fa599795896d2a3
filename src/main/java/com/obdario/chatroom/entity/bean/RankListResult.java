/*
 * Ranking response type: a BaseObjectDataBean carrying a list of RankingUserEntity, adding only a
 * fixed serialization id.
 */
package com.obdario.chatroom.entity.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseObjectDataBean;
import com.obdario.ranking.entity.RankingUserEntity;

import java.util.List;

public class RankListResult extends BaseObjectDataBean<List<RankingUserEntity>> {
    public static final long serialVersionUID = 291663092209121592L;
}
