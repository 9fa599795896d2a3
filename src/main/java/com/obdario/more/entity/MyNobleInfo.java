package com.obdario.more.entity;

import java.io.Serializable;
import java.util.List;

public class MyNobleInfo implements Serializable {
    private String level;
    private String name;
    private String privilege_num;
    private String icon;
    private String img_entrance;
    private String icon_dynamic;
    private List<NobleRight> rights_data;
    private String expired;

    public String getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public String getPrivilege_num() {
        return privilege_num;
    }

    public String getIcon() {
        return icon;
    }

    public String getImg_entrance() {
        return img_entrance;
    }

    public String getIcon_dynamic() {
        return icon_dynamic;
    }

    public List<NobleRight> getRights_data() {
        return rights_data;
    }

    public String getExpired() {
        return expired;
    }
}
