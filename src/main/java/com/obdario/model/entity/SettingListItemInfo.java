package com.obdario.model.entity;

import java.io.Serializable;

public class SettingListItemInfo implements Serializable {
    private static final long serialVersionUID = 3123400780914267340L;
    public String m_IconPath;
    public String m_IconurlPath;
    public int m_Itemid;
    public int m_IconSource = 0;
    public Boolean m_IconNew = false;
    public int m_ItemType = 0;
    public String m_ItemText = "";
    public int m_IsTop = 0;
    public String m_Shareurl;

    public SettingListItemInfo() {
    }

    /**
     * Sets m_IconSource and leaves m_IconPath null.
     */
    public SettingListItemInfo(int i, String str, int i2, boolean z) {
        this.m_ItemType = i;
        this.m_ItemText = str;
        this.m_IconSource = i2;
        this.m_IconNew = Boolean.valueOf(z);
    }

    /**
     * Sets m_IconPath and leaves m_IconSource at 0, so exactly one icon field is filled by each
     * constructor.
     */
    public SettingListItemInfo(int i, String str, String str2, boolean z) {
        this.m_ItemType = i;
        this.m_ItemText = str;
        this.m_IconPath = str2;
        this.m_IconNew = Boolean.valueOf(z);
    }
}
