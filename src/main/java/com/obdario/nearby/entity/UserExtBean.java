/*
 * Carries extra display data for one user: an avatar frame, a special-number object, a list of
 * icons, text fields such as distance and name, and nested beans for an auction-relation section,
 * its empty default and a followed-room section. It is a plain Serializable bean with no logic;
 * every getter returns its field as is and every setter overwrites it, so callers can set fields
 * in any order, and fields left unset read back as null, apart from the four text fields given
 * starting values.
 */
package com.obdario.nearby.entity;

import com.obdario.nearby.model.bean.UserAuctionRelationBean;
import com.obdario.nearby.model.bean.UserAuctionRelationEmptyBean;
import com.obdario.nearby.model.bean.UserFollowRoomBean;
import com.obdario.user.model.UserAvatarFrameBean;
import com.obdario.user.model.UserIconList;
import com.obdario.user.model.UserSuperNumber;

import java.io.Serializable;
import java.util.List;

/**
 * 用户扩展字段
 */
public class UserExtBean implements Serializable{

    private UserAvatarFrameBean avatarFrameBean; //用户头像框
    private UserSuperNumber userSuperNumber; //用户靓号
    /**
     * "distance":"距离","username":"用户昵称","like_sum":"点赞数量","zan_sum":"用户亲密度"
     */
    private List<UserIconList> userIconLists;
    /**
     * distance, username, like_sum and zan_sum start out holding their own field names as text, so
     * a fresh instance returns, for example, "distance" from getDistance() until a setter replaces
     * it.
     */
    private String distance = "distance";
    private String username = "username";


    private String like_sum = "like_sum";
    private String zan_sum = "zan_sum";
    /** 是否显示更多用户页面,默认为空，显示更多字段
     * @show_userinfo_more_page = 1 展开详情页
     * **/
    private String show_userinfo_more_page;

    /**
     * Placed ahead of the field it reads; Java lets a method use a field declared further down, so
     * this order has no effect.
     */
    public String getShow_user_more_follow() {
        return show_user_more_follow;
    }

    /**展开关注直播间详情页
     * show_user_more_follow = 1时显示更多*/
    private String show_user_more_follow;

    /**标签头*/
    private String label_title;

    /**直播间热卖*/
    private UserAuctionRelationBean auction_relation;
    /**
     * Kept separately from auction_relation, with its own type holding only title, subtitle and
     * tag; this class does not choose between the two, so both can be set at once.
     */
    private UserAuctionRelationEmptyBean auction_relation_default;

    /**关注直播间*/
    private UserFollowRoomBean follow_room;

    /**
     * Written through setLive_text, whose parameter is named is_live_text but is stored here
     * unchanged.
     */
    private String live_text;

    public String getLike_sum() {
        return like_sum;
    }

    public String getZan_sum() {
        return zan_sum;
    }

    /**
     * 返回用户头像框
     * @return
     */
    public UserAvatarFrameBean getAvatarFrameBean() {
        return avatarFrameBean;
    }

    /**
     * 设置用户头像框
     * @param avatarFrameBean
     */
    public void setAvatarFrameBean(UserAvatarFrameBean avatarFrameBean) {
        this.avatarFrameBean = avatarFrameBean;
    }

    /**
     * 返回用户靓号
     * @return
     */
    public UserSuperNumber getUserSuperNumber() {
        return userSuperNumber;
    }

    /**
     * 设置用户靓号
     * @param userSuperNumber
     */
    public void setUserSuperNumber(UserSuperNumber userSuperNumber) {
        this.userSuperNumber = userSuperNumber;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * 获取用户昵称后面的相关图标列表
     * @return
     */
    public List<UserIconList> getUserIconLists() {
        return userIconLists;
    }

    /**
     * 设置用户昵称后面的相关图标列表
     * @param userIconLists
     */
    public void setUserIconLists(List<UserIconList> userIconLists) {
        this.userIconLists = userIconLists;
    }

    public String getShow_userinfo_more_page() {
        return show_userinfo_more_page;
    }

    public void setShow_userinfo_more_page(String show_userinfo_more_page) {
        this.show_userinfo_more_page = show_userinfo_more_page;
    }

    public void setShow_user_more_follow(String show_user_more_follow) {
        this.show_user_more_follow = show_user_more_follow;
    }

    public String getLabel_title() {
        return label_title;
    }

    public void setLabel_title(String label_title) {
        this.label_title = label_title;
    }

    public void setZan_sum(String zan_sum) {
        this.zan_sum = zan_sum;
    }

    public void setLike_sum(String like_sum) {
        this.like_sum = like_sum;
    }

    public void setAuction_relation(UserAuctionRelationBean auction_relation) {
        this.auction_relation = auction_relation;
    }

    public UserAuctionRelationBean getAuction_relation() {
        return auction_relation;
    }

    public UserFollowRoomBean getFollow_room() {
        return follow_room;
    }

    public void setFollow_room(UserFollowRoomBean follow_room) {
        this.follow_room = follow_room;
    }

    public void setAuction_relation_default(UserAuctionRelationEmptyBean auction_relation_default) {
        this.auction_relation_default = auction_relation_default;
    }

    public UserAuctionRelationEmptyBean getAuction_relation_default() {
        return auction_relation_default;
    }

    public String getLive_text() {
        return live_text;
    }

    public void setLive_text(String is_live_text) {
        this.live_text = is_live_text;
    }
}
