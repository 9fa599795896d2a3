/*
 * Wraps a list of CommonBannerBean banners. The constructor and setter store the given list
 * reference as it is, so a null list or later edits to it show through the getter.
 */
package com.obdario.common.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Banner 图 BinderData
 */
public class CommonBannerBinderData implements Serializable {

    public List<CommonBannerBean> banner_list;

    public CommonBannerBinderData(List<CommonBannerBean> banner_list){
        this.banner_list = banner_list;
    }

    public List<CommonBannerBean> getBanner_list() {
        return banner_list;
    }

    public void setBanner_list(List<CommonBannerBean> banner_list) {
        this.banner_list = banner_list;
    }

}
