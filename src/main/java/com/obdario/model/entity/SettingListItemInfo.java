/*
 * Serializable description of one entry in a settings list, with public fields read and written
 * directly. The two four-argument constructors differ only in how the icon is given: as an int
 * m_IconSource or as a String m_IconPath. Whichever icon field a constructor does not take keeps
 * its default.
 */
package com.obdario.model.entity;

import java.io.Serializable;

public class SettingListItemInfo implements Serializable {
    private static final long serialVersionUID = 3123400780914267340L;
    public String m_IconPath;
    public String m_IconurlPath;
    public int m_Itemid;
    public int m_IconSource = 0;
    /**
     * Boxed Boolean; the constructors fill it by boxing their primitive argument with
     * Boolean.valueOf.
     */
    public Boolean m_IconNew = false;
    public int m_ItemType = 0;
    public String m_ItemText = "";
    public int m_IsTop = 0;
    public String m_Shareurl;

    public SettingListItemInfo() {
    }

    public SettingListItemInfo(int itemType, String itemText, int iconSource, boolean iconNew) {
        this.m_ItemType = itemType;
        this.m_ItemText = itemText;
        this.m_IconSource = iconSource;
        this.m_IconNew = Boolean.valueOf(iconNew);
    }

    public SettingListItemInfo(int itemType, String itemText, String iconPath, boolean iconNew) {
        this.m_ItemType = itemType;
        this.m_ItemText = itemText;
        this.m_IconPath = iconPath;
        this.m_IconNew = Boolean.valueOf(iconNew);
    }
}
