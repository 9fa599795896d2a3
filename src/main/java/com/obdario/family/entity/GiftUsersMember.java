/*
 * Describes one user entry in the listing, plus selection fields kept alongside it. Profile values
 * such as userid, nickname and avatar are strings, with nested Honor and UserExt objects.
 * selected, selectedGift, isSelectAll, giftNum and multiClickGiftNum are not among the keys listed
 * in the class comment and are changed by callers through their setters. No method reads another
 * field, so the accessors can be called in any order.
 */
package com.obdario.family.entity;

import com.obdario.chat.entity.Gift;
import com.obdario.chatroom.entity.Honor;
import com.obdario.live.entity.UserExt;

import java.io.Serializable;

/**
 * Serializing an instance also writes its Honor, UserExt and Gift objects. It throws
 * NotSerializableException if any of them is non-null and of a type that is not serializable.
 */
public class GiftUsersMember implements Serializable {
    /**
     * userid :
     * nickname :
     * type :
     * avatar :
     * honor : {"medallist":[{"medalrid":"","medallevel":"","medalurl":""}],"honorlist":[{"rid":"","textcolor":"","iconurl":"","text":"","id":"","order":""}]}
     * gender :
     * age :
     * role :
     */

    private String userid = "";
    /**
     * Most string fields default to "" rather than null. super_num_level and type have no
     * initializer and start as null, so a check written only for "" misses those two.
     */
    private String username = "";
    private String nickname = "";
    private String avatar = "";
    private String gender = "";
    private String age = "";
    private String role = "";
    private UserExt userExt;//星光等级显示信息
    private Honor honor;//勋章栏
    /**
     * nobility_level and xingguang_level below default to "0", so an unset level reads as the
     * string "0", not as empty.
     */
    private String nobility_level = "0";
    private String super_num_level;
    private String key = "";
    private String type;
    private boolean selected;//选中
    private Gift selectedGift;
    private boolean isSelectAll;
    private String giftNum = "1";//送礼数量
    private String xingguang_level = "0";//星光等级
    private String xingguang_url = "";//星光等级
    private String label_text = "";//标签栏 <li><label id="inroom"> <p color="#fea054" id="label_text">直播中10</p> </label></li>

    /**
     * Starts at 0 and is an int, unlike giftNum, which is a string starting at "1"; nothing in
     * this class ties the two together.
     */
    private int multiClickGiftNum = 0;

    public String getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getGender() {
        return gender;
    }

    public String getGiftNum() {
        return giftNum;
    }

    public Honor getHonor() {
        return honor;
    }

    public String getKey() {
        return key;
    }

    public String getLabel_text() {
        return label_text;
    }

    public int getMultiClickGiftNum() {
        return multiClickGiftNum;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNobility_level() {
        return nobility_level;
    }

    public String getRole() {
        return role;
    }

    public Gift getSelectedGift() {
        return selectedGift;
    }

    public String getSuper_num_level() {
        return super_num_level;
    }

    public String getType() {
        return type;
    }

    public UserExt getUserExt() {
        return userExt;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getXingguang_level() {
        return xingguang_level;
    }

    public String getXingguang_url() {
        return xingguang_url;
    }

    /**
     * The field is named isSelectAll, but this getter and setSelectAll name the bean property
     * selectAll.
     */
    public boolean isSelectAll() {
        return isSelectAll;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGiftNum(String giftNum) {
        this.giftNum = giftNum;
    }

    public void setHonor(Honor honor) {
        this.honor = honor;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLabel_text(String label_text) {
        this.label_text = label_text;
    }

    public void setMultiClickGiftNum(int multiClickGiftNum) {
        this.multiClickGiftNum = multiClickGiftNum;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNobility_level(String nobility_level) {
        this.nobility_level = nobility_level;
    }

    public void setRole(String role) {
        this.role = role;
    }

    /**
     * Changes only this entry's flag. setSelected is separate, so the two flags can disagree.
     */
    public void setSelectAll(boolean selectAll) {
        isSelectAll = selectAll;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Stores the Gift reference as given; passing null clears it.
     */
    public void setSelectedGift(Gift selectedGift) {
        this.selectedGift = selectedGift;
    }

    public void setSuper_num_level(String super_num_level) {
        this.super_num_level = super_num_level;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserExt(UserExt userExt) {
        this.userExt = userExt;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setXingguang_level(String xingguang_level) {
        this.xingguang_level = xingguang_level;
    }

    public void setXingguang_url(String xingguang_url) {
        this.xingguang_url = xingguang_url;
    }
}
