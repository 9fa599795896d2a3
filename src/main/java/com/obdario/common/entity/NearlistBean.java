/*
 * Response data for the nearby page, extending BaseBean. It holds nearby banner ads, a default
 * search and its limits, marriage conditions and their popup, an icon set, a notice and a cupid
 * popup. Every field is a public reference that starts null. Each getter and setter passes the
 * reference through without copying it, so the bean and its callers share the same objects.
 */
package com.obdario.common.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.nearby.entity.NearbyBannerBean;
import com.obdario.nearby.entity.NearlistRightIconSetBean;
import com.obdario.nearby.entity.NoticeInfoBean;
import com.obdario.nearby.model.DefaultSearchData;
import com.obdario.nearby.model.DefaultSearchLimitData;
import com.obdario.nearby.model.MarriageConditionsNearlist;
import com.obdario.nearby.model.MarriageConditionsPopupData;

import java.util.ArrayList;

//附近页面数据
public class NearlistBean extends BaseBean {
    /**
     * Declared as ArrayList rather than List, so setAd_list accepts only an ArrayList, and callers
     * get back a list they can modify.
     */
    public ArrayList<NearbyBannerBean> ad_list;
    /**
     * default_search and default_search_limit arrive as separate objects, so a default search may
     * be present without its limits, or the reverse.
     */
    public DefaultSearchData default_search;
    public DefaultSearchLimitData default_search_limit;
    /**
     * The conditions and their popup data are separate references and may each be null on their
     * own.
     */
    public MarriageConditionsNearlist marriage_conditions;
    public MarriageConditionsPopupData marriage_conditions_popup;
    public NearlistRightIconSetBean nearlist_left_icon_set;
    public NoticeInfoBean notice_info;
    /**
     * CupidPopupInfo has no import, so it resolves to a class in this same package.
     */
    public CupidPopupInfo cupid_popup_info;

    /**
     * Returns the stored list itself, so changes the caller makes also change this bean's ads.
     */
    public ArrayList<NearbyBannerBean> getAd_list() {
        return ad_list;
    }

    public CupidPopupInfo getCupid_popup_info() {
        return cupid_popup_info;
    }

    public DefaultSearchData getDefault_search() {
        return default_search;
    }

    public DefaultSearchLimitData getDefault_search_limit() {
        return default_search_limit;
    }

    public MarriageConditionsNearlist getMarriage_conditions() {
        return marriage_conditions;
    }

    public MarriageConditionsPopupData getMarriage_conditions_popup() {
        return marriage_conditions_popup;
    }

    public NearlistRightIconSetBean getNearlist_left_icon_set() {
        return nearlist_left_icon_set;
    }

    public NoticeInfoBean getNotice_info() {
        return notice_info;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through getAd_list.
     */
    public void setAd_list(ArrayList<NearbyBannerBean> ad_list) {
        this.ad_list = ad_list;
    }

    public void setCupid_popup_info(CupidPopupInfo cupid_popup_info) {
        this.cupid_popup_info = cupid_popup_info;
    }

    public void setDefault_search(DefaultSearchData default_search) {
        this.default_search = default_search;
    }

    public void setDefault_search_limit(DefaultSearchLimitData default_search_limit) {
        this.default_search_limit = default_search_limit;
    }

    public void setMarriage_conditions(MarriageConditionsNearlist marriage_conditions) {
        this.marriage_conditions = marriage_conditions;
    }

    public void setMarriage_conditions_popup(MarriageConditionsPopupData marriage_conditions_popup) {
        this.marriage_conditions_popup = marriage_conditions_popup;
    }

    public void setNearlist_left_icon_set(NearlistRightIconSetBean nearlist_left_icon_set) {
        this.nearlist_left_icon_set = nearlist_left_icon_set;
    }

    public void setNotice_info(NoticeInfoBean notice_info) {
        this.notice_info = notice_info;
    }
}
