package com.obdario.family.entity;
import com.rensavio.obdario.commonlibrary.bean.CommonFamilyRecommendBean;
import com.obdario.ranking.entity.RankingListType;

import java.io.Serializable;
import java.util.List;

public class FamilyListTitlebean implements Serializable {
    public List<FamilyInfo> family_list;
    public List<FamilyMember> member_list;
    public FamilyInfo myfamily;
    public CommonFamilyRecommendBean popo_info;
    public List<RankingListType> title;

    public List<FamilyInfo> getFamily_list() {
        return family_list;
    }

    public List<FamilyMember> getMember_list() {
        return member_list;
    }

    public FamilyInfo getMyfamily() {
        return myfamily;
    }

    public CommonFamilyRecommendBean getPopo_info() {
        return popo_info;
    }

    public List<RankingListType> getTitle() {
        return title;
    }
}
