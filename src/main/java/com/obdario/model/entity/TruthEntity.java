/*
 * Serializable bean for one match record: ids, nickname, network, call type, a called flag,
 * avatar, assess text and follow state. Values come in through the all-fields constructor or the
 * setters and leave through the getters unchanged, with no parsing, conversion or validation, so
 * every check and default falls to the callers.
 */
package com.obdario.model.entity;

import java.io.Serializable;

public class TruthEntity implements Serializable {

    /**
     * Serialized forms carry this value; changing it makes instances written before the change
     * fail to deserialize.
     */
    private static final long serialVersionUID = 5555104114712128627L;

    private String matchid;
    private String nickname;
    private String userid;
    private String network;
    private String calltype;
    /**
     * The only primitive field, so it reads 0 after the no-arg constructor, while every other
     * field reads null.
     */
    private int iscalled;
    private String avatar;
    private String assess;
    private String isfollowed;

    /**
     * Leaves all String fields null; callers must set them or null-check what the getters return.
     */
    public TruthEntity() {
    }

    /**
     * @param matchid    匹配ID
     * @param nickname   昵称
     * @param userid     用户ID
     * @param network
     * @param calltype
     * @param iscalled
     * @param avatar     头像
     * @param assess     评语
     * @param isfollowed 关注关系
     */
    public TruthEntity(String matchid, String nickname, String userid, String network, String calltype, int iscalled, String avatar, String assess, String isfollowed) {
        // Arguments are stored as given, including nulls and empty strings.
        this.matchid = matchid;
        this.nickname = nickname;
        this.userid = userid;
        this.network = network;
        this.calltype = calltype;
        this.iscalled = iscalled;
        this.avatar = avatar;
        this.assess = assess;
        this.isfollowed = isfollowed;
    }

    public String getAssess() {
        return assess;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCalltype() {
        return calltype;
    }

    public int getIscalled() {
        return iscalled;
    }

    public String getIsfollowed() {
        return isfollowed;
    }

    public String getMatchid() {
        return matchid;
    }

    public String getNetwork() {
        return network;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUserid() {
        return userid;
    }

    public void setAssess(String assess) {
        this.assess = assess;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCalltype(String calltype) {
        this.calltype = calltype;
    }

    public void setIscalled(int iscalled) {
        this.iscalled = iscalled;
    }

    public void setIsfollowed(String isfollowed) {
        this.isfollowed = isfollowed;
    }

    public void setMatchid(String matchid) {
        this.matchid = matchid;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
