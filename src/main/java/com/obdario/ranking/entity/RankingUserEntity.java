/*
 * Carries one row of a ranking list and also serves as a multi-type list item. getItemType returns
 * whatever setItemType last stored, and the fragment sets it to 1 for love rankings and 0
 * otherwise so the adapter can pick a layout. The plain fields describe a single user, including
 * avatar, levels, gender, nickname and an invisibility flag. The from_ and to_ fields describe the
 * two users of a paired entry, and a nested static type holds level, icon and value strings. All
 * values are strings stored without validation.
 */
package com.obdario.ranking.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * 排行榜模型
 */
public class RankingUserEntity implements Serializable, MultiItemEntity {
    /**
     * Rank type keys compared against the type argument in the fragment. Only TYPE_LOVE changes
     * behaviour there; any other value, or null, gets the single-user header and rows.
     */
    public static final String TYPE_TUHAO = "tuhao";
    public static final String TYPE_CHARE = "charm";
    public static final String TYPE_LOVE = "love";
    /**
     * The fragment calls equals on this constant rather than on the field, so a null
     * ranking_invisible counts as visible instead of throwing.
     */
    public static final String INVISIBLE = "1";

    /**
     * Stays 0 until setItemType runs, so an entry that never passes through the fragment's tagging
     * loop is treated as a normal single-user row.
     */
    private int itemType;
    private String userid;//用户id
    private String avatar;//头像
    private String age;//年龄
    private String nobility_level;//贵族等级
    private String charm_level;//魅力等级
    private String tuhao_level;//财富等级
    private String gender;//性别
    private String nickname;//昵称
    private String desc;
    /**
     * When this is non-empty, the fragment's avatar and header click handlers open this tag
     * instead of a user detail page.
     */
    private String love_home_tag;
    /**
     * Only the exact string "1" hides the user. Null, "0" or any other text is treated as visible.
     */
    private String ranking_invisible;//1表示用户隐身 0 不隐身

    /**
     * Sender side of a paired entry. The love header and the avatar clicks read these fields
     * instead of userid.
     */
    private String from_userid;
    private String from_avatar;
    private String from_nickname;

    /**
     * Receiving side of a paired entry, used the same way as the from_ fields; a tap on the
     * to-avatar opens to_userid.
     */
    private String to_userid;
    private String to_avatar;
    private String to_nickname;
    
    private XingguangEntity xingguang;

	public String getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCharm_level() {
        return charm_level;
    }

    public String getDesc() {
        return desc;
    }

    public String getFrom_avatar() {
        return from_avatar;
    }

    public String getFrom_nickname() {
        return from_nickname;
    }

    public String getFrom_userid() {
        return from_userid;
    }

    public String getGender() {
        return gender;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getLove_home_tag() {
        return love_home_tag;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNobility_level() {
        return nobility_level;
    }

    public String getRanking_invisible() {
        return ranking_invisible;
    }

    public String getTo_avatar() {
        return to_avatar;
    }

    public String getTo_nickname() {
        return to_nickname;
    }

    public String getTo_userid() {
        return to_userid;
    }

    public String getTuhao_level() {
        return tuhao_level;
    }

    public String getUserid() {
        return userid;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCharm_level(String charm_level) {
        this.charm_level = charm_level;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFrom_avatar(String from_avatar) {
        this.from_avatar = from_avatar;
    }

    public void setFrom_nickname(String from_nickname) {
        this.from_nickname = from_nickname;
    }

    public void setFrom_userid(String from_userid) {
        this.from_userid = from_userid;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setLove_home_tag(String love_home_tag) {
        this.love_home_tag = love_home_tag;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNobility_level(String nobility_level) {
        this.nobility_level = nobility_level;
    }

    public void setRanking_invisible(String ranking_invisible) {
        this.ranking_invisible = ranking_invisible;
    }

    public void setTo_avatar(String to_avatar) {
        this.to_avatar = to_avatar;
    }

    public void setTo_nickname(String to_nickname) {
        this.to_nickname = to_nickname;
    }

    public void setTo_userid(String to_userid) {
        this.to_userid = to_userid;
    }

    public void setTuhao_level(String tuhao_level) {
        this.tuhao_level = tuhao_level;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public XingguangEntity getXingguang() {
		return xingguang;
	}

	public void setXingguang(XingguangEntity xingguang) {
		this.xingguang = xingguang;
	}
	/**
	 * Declared static, so it can be built and serialized without an enclosing RankingUserEntity.
	 * Its three fields are plain strings with no defaults.
	 */
	public static class XingguangEntity implements Serializable {
		
		private String level;
		private String icon;
		private String value;
		
		public String getLevel() {
			return level;
		}
		public void setLevel(String level) {
			this.level = level;
		}
		public String getIcon() {
			return icon;
		}
		public void setIcon(String icon) {
			this.icon = icon;
		}
		public String getValue() {
			return value;
		}
		public void setValue(String value) {
			this.value = value;
		}
	} 
}
