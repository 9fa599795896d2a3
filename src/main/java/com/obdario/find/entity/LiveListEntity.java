/*
 * Holds one entry of a live-room list as a serializable bean, read and written through plain
 * getters and setters, with a 17-argument constructor as a shortcut. The nested MarryLiveBean
 * carries a second group of string values. As a MultiItemEntity, it reports a view type to a
 * multi-type list adapter. getItemType returns TYPE_BANNER whenever ad_list has at least one
 * element, and otherwise passes list_type through unchanged, so a non-empty ad list overrides any
 * list_type. Only activitypic, recommend_level and is_recommend start non-null; every other
 * reference field starts null, and nothing here checks them.
 */
package com.obdario.find.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.live.entity.LiveZhouxing;
import com.obdario.nearby.entity.AdInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Because this class is Serializable, every non-null object it references must itself be
 * Serializable for the entity to be written out. That covers xingguang, family, marry_live, and
 * the lists with their elements. If any of them is not, Java serialization throws
 * NotSerializableException.
 */
public class LiveListEntity implements Serializable, MultiItemEntity {

    /**
     * These are the view-type codes the adapter receives from getItemType. TYPE_NORMAL and
     * TYPE_NORMAL_3 are reached only through list_type, which is returned without any check, so a
     * list_type of 5 reaches the adapter as 5.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_NORMAL_3 = 1;
    /**
     * Returned for any entity whose ad_list is non-empty, whatever list_type holds.
     */
    public static final int TYPE_BANNER = 2;

    private String       roomid;
    private String       roomname;
    private String       pic;
    /**
     * Starts as an empty string, so getActivitypic returns "" rather than null until a setter or
     * the long constructor assigns another value, which may be null.
     */
    private String       activitypic = "";
    private String       userid;
    private String       praise;
    private String       usernum;
    private String       status;
    private String       nickname;
    private String       age;
    private String       sex;
    private String       avatar;
    private String       address;
    private String       playurl;
    /**
     * Stored as a raw int with no range check; it reads 0 when never set.
     */
    private int          pull_method;
    private XingguanEntity           xingguang;
    private String       bgpic;
    private String       fettle;
    private List<LiveZhouxing> zhouxing;
    private String                   username;
    /**
     * Field initializers run in both constructors, so recommend_level stays "" and is_recommend
     * stays "0" even on the long constructor, which never assigns them. Only their setters can
     * change them, including to null.
     */
    private String                   recommend_level = "";
    private String                   is_recommend = "0";
    /**
     * Defaults to 0, which equals TYPE_NORMAL. An entry with no ads whose list_type was never set
     * is therefore drawn as a normal item.
     */
    private int                      list_type;
    private FamilyInfo family;
    /**
     * A non-empty list here switches getItemType to TYPE_BANNER. A null or empty list leaves the
     * choice to list_type.
     */
    private List<AdInfo>      ad_list;
    /**
     * Kept as a string rather than a boolean, so callers compare its text themselves.
     */
    private String               is_follow;
    private String               tag;
    private String watermark;

    /**
     * 红包图标
     */
    private String red_packet_icon;

    /**
     * 空投图标
     */
    private String airdrop_icon;

    /**
     * 是否显示红包图标
     */
    private String show_red_pack;

    /**
     * 是否显示空投图标
     */
    private String show_air_drop;

    /**
     * 婚礼直播间
     */
    private MarryLiveBean marry_live;

    private int live_model;//直播模式
    /**
     * Leaves every field at its default: list_type is 0 and ad_list is null, so getItemType yields
     * TYPE_NORMAL.
     */
    public LiveListEntity() {
    }

    public String getActivitypic() {
        return activitypic;
    }


    public List<AdInfo> getAd_list() {
        return ad_list;
    }

    public String getAddress() {
        return address;
    }

    public String getAge() {
        return age;
    }

    public String getAirdrop_icon() {
        return airdrop_icon;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBgpic() {
        return bgpic;
    }

    public FamilyInfo getFamily() {
        return family;
    }

    public String getFettle() {
        return fettle;
    }

    public String getIs_follow() {
        return is_follow;
    }

    public String getIs_recommend() {
        return is_recommend;
    }

    @Override
    public int getItemType() {
        // The size check keeps an empty list from counting as a banner. With one AdInfo and
        // list_type 1, the result is 2; with an empty or null ad_list and list_type 1, the result
        // is 1.
        if (ad_list != null && ad_list.size() > 0) {
            return TYPE_BANNER;
        } else {
            return list_type;
        }
    }

    public int getList_type() {
        return list_type;
    }

    public int getLive_model() {
        return live_model;
    }

    public MarryLiveBean getMarry_live() {
        return marry_live;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPic() {
        return pic;
    }

    public String getPlayurl() {
        return playurl;
    }

    public String getPraise() {
        return praise;
    }

    public int getPull_method() {
        return pull_method;
    }

    public String getRecommend_level() {
        return recommend_level;
    }

    public String getRed_packet_icon() {
        return red_packet_icon;
    }

    public String getRoomid() {
        return roomid;
    }

    public String getRoomname() {
        return roomname;
    }

    public String getSex() {
        return sex;
    }

    public String getShow_air_drop() {
        return show_air_drop;
    }

    public String getShow_red_pack() {
        return show_red_pack;
    }

    public String getStatus() {
        return status;
    }

    public String getTag() {
        return tag;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getUsernum() {
        return usernum;
    }

    public String getWatermark() {
        return watermark;
    }

    public XingguanEntity getXingguang() {
        return xingguang;
    }

    public List<LiveZhouxing> getZhouxing() {
        return zhouxing;
    }

    public void setActivitypic(String activitypic) {
        this.activitypic = activitypic;
    }

    /**
     * The list is stored by reference. Adding elements later to the same list object also turns
     * this entry into a banner on the next getItemType call.
     */
    public void setAd_list(List<AdInfo> ad_list) {
        this.ad_list = ad_list;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAirdrop_icon(String airdrop_icon) {
        this.airdrop_icon = airdrop_icon;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBgpic(String bgpic) {
        this.bgpic = bgpic;
    }

    public void setFamily(FamilyInfo family) {
        this.family = family;
    }

    public void setFettle(String fettle) {
        this.fettle = fettle;
    }

    public void setIs_follow(String is_follow) {
        this.is_follow = is_follow;
    }

    public void setIs_recommend(String is_recommend) {
        this.is_recommend = is_recommend;
    }

    /**
     * Accepts any int. Values outside the three constants go straight to the adapter through
     * getItemType unless ad_list is non-empty.
     */
    public void setList_type(int list_type) {
        this.list_type = list_type;
    }

    public void setLive_model(int live_model) {
        this.live_model = live_model;
    }

    public void setMarry_live(MarryLiveBean marry_live) {
        this.marry_live = marry_live;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPlayurl(String playurl) {
        this.playurl = playurl;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public void setPull_method(int pull_method) {
        this.pull_method = pull_method;
    }

    public void setRecommend_level(String recommend_level) {
        this.recommend_level = recommend_level;
    }

    public void setRed_packet_icon(String red_packet_icon) {
        this.red_packet_icon = red_packet_icon;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public void setRoomname(String roomname) {
        this.roomname = roomname;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setShow_air_drop(String show_air_drop) {
        this.show_air_drop = show_air_drop;
    }

    public void setShow_red_pack(String show_red_pack) {
        this.show_red_pack = show_red_pack;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUsernum(String usernum) {
        this.usernum = usernum;
    }

    public void setWatermark(String watermark) {
        this.watermark = watermark;
    }

    public void setXingguang(XingguanEntity xingguang) {
        this.xingguang = xingguang;
    }

    /**
     * Stores the caller's list by reference, so later changes to that list are seen through
     * getZhouxing and printed by toString.
     */
    public void setZhouxing(List<LiveZhouxing> zhouxing) {
        this.zhouxing = zhouxing;
    }

    @Override
    public String toString() {
        // Each string value is wrapped in single quotes, so a null roomid prints as roomid='null'.
        // xingguang, zhouxing and family print through their own toString. pull_method, list_type,
        // ad_list, is_follow, tag, watermark, the icon and show flags, marry_live, live_model and
        // both recommend fields are not printed. Two entries with different view types can
        // therefore print the same.
        return "LiveListEntity{" +
                "roomid='" + roomid + '\'' +
                ", roomname='" + roomname + '\'' +
                ", pic='" + pic + '\'' +
                ", userid='" + userid + '\'' +
                ", praise='" + praise + '\'' +
                ", usernum='" + usernum + '\'' +
                ", status='" + status + '\'' +
                ", nickname='" + nickname + '\'' +
                ", age='" + age + '\'' +
                ", sex='" + sex + '\'' +
                ", avatar='" + avatar + '\'' +
                ", address='" + address + '\'' +
                ", playurl='" + playurl + '\'' +
                ", xingguang=" + xingguang +
                ", bgpic='" + bgpic + '\'' +
                ", fettle='" + fettle + '\'' +
                ", zhouxing=" + zhouxing +
                ", username='" + username + '\'' +
                ", activitypic='" + activitypic + '\'' +
                ", family=" + family +
                '}';
    }

    /**
     * Assigns seventeen fields in one call. age, sex, the type, ad, follow, icon, family and marry
     * fields keep their defaults, so an entity built this way reports TYPE_NORMAL until list_type
     * or ad_list is set.
     */
    public LiveListEntity(String roomid, String roomname, String pic, String userid, String praise,
                          String usernum, String status, String nickname, String avatar, String address, String playurl,
                          XingguanEntity xingguang, String bgpic,
                          String fettle, List<LiveZhouxing> zhouxing,
                          String username, String activitypic) {
        this.roomid = roomid;
        this.roomname = roomname;
        this.pic = pic;
        this.userid = userid;
        this.praise = praise;
        this.usernum = usernum;
        this.status = status;
        this.nickname = nickname;
        this.avatar = avatar;
        this.address = address;
        this.playurl = playurl;
        this.xingguang = xingguang;
        this.bgpic = bgpic;
        this.fettle = fettle;
        this.zhouxing = zhouxing;
        this.username = username;
        this.activitypic = activitypic;
    }

    /**
     * Declared static, so it can be created without an outer LiveListEntity. It implements
     * Serializable because the enclosing entity serializes marry_live whenever that field is
     * non-null. All six fields are strings that start null.
     */
    public static class MarryLiveBean implements Serializable {

        private String left_avatar;
        private String right_avatar;
        private String open_status;//直播状态
        private String marry_id;
        private String scene_url;
        private String corner_mark;//角标url

        public String getCorner_mark() {
            return corner_mark;
        }

        public String getLeft_avatar() {
            return left_avatar;
        }

        public String getMarry_id() {
            return marry_id;
        }

        public String getOpen_status() {
            return open_status;
        }

        public String getRight_avatar() {
            return right_avatar;
        }

        public String getScene_url() {
            return scene_url;
        }

        public void setCorner_mark(String corner_mark) {
            this.corner_mark = corner_mark;
        }

        public void setLeft_avatar(String left_avatar) {
            this.left_avatar = left_avatar;
        }

        public void setMarry_id(String marry_id) {
            this.marry_id = marry_id;
        }

        public void setOpen_status(String open_status) {
            this.open_status = open_status;
        }

        public void setRight_avatar(String right_avatar) {
            this.right_avatar = right_avatar;
        }

        public void setScene_url(String scene_url) {
            this.scene_url = scene_url;
        }
    }
}
