package com.obdario.chat.model.bean;

/**
 * 搜索结果中的一个联系人项（好友/亲密关系）。
 */
public class SearchItemInfoBean {
    private String userid;
    private String nickname;
    private String avatar;
    private String remark;
    private String follow;
    private String searchField;
    private boolean fromIntimacy;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getFollow() {
        return follow;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }

    public String getSearchField() {
        return searchField;
    }

    public void setSearchField(String searchField) {
        this.searchField = searchField;
    }

    public boolean isFromIntimacy() {
        return fromIntimacy;
    }

    public void setFromIntimacy(boolean fromIntimacy) {
        this.fromIntimacy = fromIntimacy;
    }
}
