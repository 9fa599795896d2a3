/*
 * Extends CommonTagBean with a family id string and a CommonFamilyRecommendBean stored under
 * popo_info, each with a getter and setter that read and write the public field; the two fields
 * are independent.
 */
package com.obdario.chat.entity;

import com.rensavio.obdario.commonlibrary.bean.CommonFamilyRecommendBean;
import com.obdario.me.model.bean.CommonTagBean;

public class JoinFamilyEntity extends CommonTagBean {

    public String familyId;

    public CommonFamilyRecommendBean popo_info;


    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }



    public CommonFamilyRecommendBean getPopo_info() {
        return popo_info;
    }

    public void setPopo_info(CommonFamilyRecommendBean popo_info) {
        this.popo_info = popo_info;
    }
}
