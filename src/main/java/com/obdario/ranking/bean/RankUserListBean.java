package com.obdario.ranking.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.ranking.entity.RankingUser;
import java.io.Serializable;
import java.util.List;

public class RankUserListBean extends BaseBean implements Serializable {

    public List<RankingUser> data;
}
