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


    public String getTitle() {
        return title;
    }


    public String getTitle_sub() {
        return title_sub;
    }


    public String getButton() {
        return button;
    }

}
