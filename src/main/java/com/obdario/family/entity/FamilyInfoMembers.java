package com.obdario.family.entity;
import com.obdario.ranking.entity.RankingListType;

import java.io.Serializable;
import java.util.List;

public class FamilyInfoMembers implements Serializable {
    public List<FamilyMember> member_list;
    public FamilyInfo myfamily;
    public List<RankingListType> title;

    public List<FamilyMember> getMember_list() {
        return member_list;
    }

    public void setMember_list(List<FamilyMember> member_list) {
        this.member_list = member_list;
    }

    public FamilyInfo getMyfamily() {
        return myfamily;
    }

    public void setMyfamily(FamilyInfo myfamily) {
        this.myfamily = myfamily;
    }

    public List<RankingListType> getTitle() {
        return title;
    }

    public void setTitle(List<RankingListType> title) {
        this.title = title;
    }
}
