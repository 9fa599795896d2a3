/*
 * Holds a family-list response parsed by Gson, either from the network task or from the cached
 * JSON string. Beyond the BaseBean status fields, it carries the user's own family, a member list
 * and the tab definitions that FamilyListActivity turns into pages.
 */
package com.obdario.family.data.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.family.entity.FamilyMember;

import java.io.Serializable;
import java.util.List;

/**
 * 家族列表数据.
 */
public class FamilyListBean extends BaseBean {

    public String show_my_family;
    public FamilyInfo myfamily;
    public List<FamilyMember> member_list;
    public String family_list_title;
    /**
     * One entry per tab; the list may be null or contain null entries, and the activity skips
     * both.
     */
    public List<TitleBean> title;

    public String getShow_my_family() {
        return show_my_family;
    }

    public void setShow_my_family(String show_my_family) {
        this.show_my_family = show_my_family;
    }

    public FamilyInfo getMyfamily() {
        return myfamily;
    }

    public void setMyfamily(FamilyInfo myfamily) {
        this.myfamily = myfamily;
    }

    public List<FamilyMember> getMember_list() {
        return member_list;
    }

    public void setMember_list(List<FamilyMember> member_list) {
        this.member_list = member_list;
    }

    public String getFamily_list_title() {
        return family_list_title;
    }

    public void setFamily_list_title(String family_list_title) {
        this.family_list_title = family_list_title;
    }

    public List<TitleBean> getTitle() {
        return title;
    }

    public void setTitle(List<TitleBean> title) {
        this.title = title;
    }

    public static class TitleBean implements Serializable {

        /**
         * name is passed to the page's setType and must be non-empty for a tab to appear; title is
         * the tab label, and show_loc goes to setShowLoc.
         */
        public String name;
        public String title;
        public String show_loc;
        /** "1" on the tab that opens first. */
        public String select;

        public String getSelect() {
            return select;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getShow_loc() {
            return show_loc;
        }

        public void setShow_loc(String show_loc) {
            this.show_loc = show_loc;
        }
    }
}
