package com.obdario.chatroom.entity;

import java.io.Serializable;

/**
 * A tab of the member list; tabtype "visitor_list" is the visitors tab.
 */
public class MemberUserListTabBean implements Serializable {

    private String tabname;
    private String tabtype;

    public String getTabname() {
        return tabname;
    }

    public void setTabname(String tabname) {
        this.tabname = tabname;
    }

    public String getTabtype() {
        return tabtype;
    }

    public void setTabtype(String tabtype) {
        this.tabtype = tabtype;
    }
}
