package com.obdario.family.entity;
import com.rensavio.obdario.commonlibrary.bean.CommonFamilyRecommendBean;

import java.io.Serializable;
import java.util.List;

public class FamilyListTitlebean implements Serializable {
    public List<Object> family_list;
    public List<FamilyMember> member_list;
    public FamilyInfo myfamily;
    public CommonFamilyRecommendBean popo_info;
    public List<Object> title;

    public List<Object> getFamily_list() {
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

    public List<Object> getTitle() {
        return title;
    }
}
