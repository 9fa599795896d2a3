package com.obdario.ranking.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.ranking.entity.RankFamilyUser;
import java.io.Serializable;
import java.util.List;

public class RankFamilyUserListBean extends BaseBean implements Serializable {

    public List<RankFamilyUser> data;
}
