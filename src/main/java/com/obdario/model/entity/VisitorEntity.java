/*
 * Holds one row of a visitor list. Most of its fields are public strings that default to empty,
 * and most are exposed both directly and through getters and setters that copy values with no
 * checks. The int itemType is returned by getItemType, which lets a multi-type list adapter pick a
 * layout for each row. UnlockedDataBean is a nested serializable group of display strings for an
 * unlock entry, attached through unlocked_data. The three static tags are placeholder strings; no
 * code in this class substitutes them into any text.
 */
package com.obdario.model.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * 谁看过我数据实体   类
 *
 */
public class VisitorEntity implements Serializable, MultiItemEntity {

    /**
     * Serialization matches stored instances against this fixed value, so changing it makes
     * previously serialized visitors fail to deserialize.
     */
    public static final long serialVersionUID = 1L;
    /**
     * Because these start as "", getters on a default-constructed instance return empty strings
     * rather than null. The twelve-argument constructor still stores whatever it is passed,
     * including null.
     */
    public String userid = "";
    public String username = "";
    public String nickname = "";
    public String avatar = "";
    public String gender = "";
    public String age = "";
    public String signtext = "";
    public String signsound = "";
    public String duration = "";
    public String avatar_verify = "";
    public String truenameverify = "";

    public String visit_time = "";

    /**
     * Unlike most string fields, this one has no initializer and stays null until it is set. The
     * same holds for visit_num_desc, visit_num_color, visitorUserCountDesc and key.
     */
    public String visit_num;

    /**
     * The value defaults to 0, so a row whose type was never set reports type 0 to the adapter.
     */
    public int itemType;//item 类型

    public String visit_num_desc;

    public String visit_num_color;
    public String remark = "";

    /**
     * These tags are static but not final, so any code can reassign them, and the change affects
     * every instance at once.
     */
    public static String VISITOR_NUM_TAG = "{visitor_num}";//游客数量标签

    public static String VISIT_NUM_TAG = "{visit_num}";//用户来访次数标签

    public static String NUM_TAG = "{num}";//引用标签


    public String getVisit_num() {return visit_num;}


    public String getVisit_num_desc() {return visit_num_desc; }



    public void setVisit_num(String visit_num) {this.visit_num = visit_num; }



    public void setVisit_num_desc(String visit_num_desc) {this.visit_num_desc = visit_num_desc;}

    /**
     * Returns the stored value unchanged, so the row type is whatever setItemType or a direct
     * field write last put there.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String visitorUserCountDesc;

    public String getVisitorUserCountDesc() {
        return visitorUserCountDesc;
    }

    public void setVisitorUserCountDesc(String visitorUserCountDesc) {
        this.visitorUserCountDesc = visitorUserCountDesc;
    }

    public String getVisit_num_color() {
        return visit_num_color;
    }

    public void setVisit_num_color(String visit_num_color) {
        this.visit_num_color = visit_num_color;
    }


    public String getTruenameverify() {
        return truenameverify;
    }

    public void setTruenameverify(String truenameverify) {
        this.truenameverify = truenameverify;
    }

    /**
     * This field defaults to "0", while most other strings here default to "", so callers checking
     * for "no level" must handle both values.
     */
    public String nobility_level = "0";

    // VIP level and the privilege badges (gold, purple, red); "0" or empty means none.
    public String vip_level = "";
    public String privilege_gold = "";
    public String privilege_purple = "";
    public String privilege_red = "";

    public String getVip_level() {
        return vip_level;
    }

    public String getPrivilege_gold() {
        return privilege_gold;
    }

    public String getPrivilege_purple() {
        return privilege_purple;
    }

    public String getPrivilege_red() {
        return privilege_red;
    }

    public String getNobility_level() {
        return nobility_level;
    }

    public void setNobility_level(String nobility_level) {
        this.nobility_level = nobility_level;
    }


    /**
     * The value defaults to true, so every row reports showing its line unless this is turned off
     * explicitly.
     */
    public boolean show_line = true;

    public boolean isShow_line() {
        return show_line;
    }

    public void setShow_line(boolean show_line) {
        this.show_line = show_line;
    }

    /**
     * 解锁入口实体
     */
    public UnlockedDataBean unlocked_data;


    /**
     * Returns null until setUnlocked_data is called or the field is assigned, because the field
     * has no initializer.
     */
    public UnlockedDataBean getUnlocked_data() {
        return unlocked_data;
    }

    public void setUnlocked_data(UnlockedDataBean unlocked_data) {
        this.unlocked_data = unlocked_data;
    }

    public String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }


    /**
     * Being static, this class can be created without a VisitorEntity. It implements Serializable
     * so that a VisitorEntity holding one can itself be serialized. All of its fields start as
     * null.
     */
    public static class UnlockedDataBean implements Serializable {
        /**
         * button_text : 立即解锁
         * num : 6105
         * num_color : #FF4444
         * title : 谁看过我
         * title_bg_color: #00EBFD
         * title_color: #FFFFFF
         * visit_num_desc: 个人数量label
         */
        public String avatar;
        public String button_text;
        public String num;
        public String num_color;
        public String title;
        public String title_bg_color;
        public String title_color;
        /**
         * unlock_remark : 引导解锁语
         */
        public String unlock_remark;
        /**
         * This field is separate from VisitorEntity's own visit_num_desc; setting one does not
         * update the other.
         */
        public String visit_num_desc;

        /**
         * Unlike the fields above, this one has no sample value in the description block.
         */
        public String button_tag;
        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getButton_text() {
            return button_text;
        }

        public void setButton_text(String button_text) {
            this.button_text = button_text;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getNum_color() {
            return num_color;
        }

        public void setNum_color(String num_color) {
            this.num_color = num_color;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUnlock_remark() {
            return unlock_remark;
        }

        public void setUnlock_remark(String unlock_remark) {
            this.unlock_remark = unlock_remark;
        }



        public String getTitle_bg_color() {
            return title_bg_color;
        }

        public void setTitle_bg_color(String title_bg_color) {
            this.title_bg_color = title_bg_color;
        }

        public String getTitle_color() {
            return title_color;
        }

        public void setTitle_color(String title_color) {
            this.title_color = title_color;
        }

        public String getVisit_num_desc() {
            return visit_num_desc;
        }

        public void setVisit_num_desc(String visit_num_desc) {
            this.visit_num_desc = visit_num_desc;
        }

        public String getButton_tag() {
            return button_tag;
        }

        public void setButton_tag(String button_tag) {
            this.button_tag = button_tag;
        }

    }




    /**
     * Only the listed profile fields are assigned. Every other field keeps its initializer:
     * truenameverify and remark stay "", nobility_level stays "0", show_line stays true, and
     * itemType stays 0.
     */
    public VisitorEntity(String userid, String username, String nickname, String avatar, String gender, String age,
                            String signtext, String signsound, String duration, String addr, String avatar_verify, String visit_time) {
        this.userid = userid;
        this.username = username;
        this.nickname = nickname;
        this.avatar = avatar;
        this.gender = gender;
        this.age = age;
        this.signtext = signtext;
        this.signsound = signsound;
        this.duration = duration;
        this.avatar_verify = avatar_verify;
        this.visit_time = visit_time;
    }


    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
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

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSigntext() {
        return signtext;
    }

    public void setSigntext(String signtext) {
        this.signtext = signtext;
    }

    public String getSignsound() {
        return signsound;
    }

    public void setSignsound(String signsound) {
        this.signsound = signsound;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }


    public String getAvatar_verify() {
        return avatar_verify;
    }

    public void setAvatar_verify(String avatar_verify) {
        this.avatar_verify = avatar_verify;
    }


    public String getVisit_time() {
        return visit_time;
    }

    public void setVisit_time(String visit_time) {
        this.visit_time = visit_time;
    }

    /**
     * Only the constructor-assigned profile fields are printed. Visit counts, item type, VIP
     * values and unlock data are left out, so two rows that differ only in those fields print the
     * same.
     */
    @Override
    public String toString() {
        return "VisitorEntity [userid=" + userid + ", username=" + username
                + ", nickname=" + nickname + ", avatar=" + avatar + ", gender="
                + gender + ", age=" + age + ", signtext=" + signtext
                + ", signsound=" + signsound + ", duration=" + duration
                + ", avatar_verify=" + avatar_verify
                + ", visit_time=" + visit_time + "]";
    }


    /**
     * Creates an instance with every field at its initializer, ready to be filled through setters
     * or direct field writes.
     */
    public VisitorEntity() {
    }

}
