package com.obdario.ranking.bean;

import com.obdario.ranking.entity.RankingUser;
import java.io.Serializable;
import java.util.List;

public class RankUserListBean extends com.rensavio.obdario.commonlibrary.bean.BaseBean implements Serializable {

    public List<RankingUser> data;
}
