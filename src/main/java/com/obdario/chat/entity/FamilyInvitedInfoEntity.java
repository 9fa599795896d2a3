package com.obdario.chat.entity;

/**
 * 战队邀请消息卡片（消息扩展 familyInvite，Gson 解析）。
 */
public class FamilyInvitedInfoEntity {
    private String logo;
    private String title;
    private String title_sub;
    private String button;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle_sub() {
        return title_sub;
    }

    public void setTitle_sub(String title_sub) {
        this.title_sub = title_sub;
    }

    public String getButton() {
        return button;
    }

    public void setButton(String button) {
        this.button = button;
    }
}
