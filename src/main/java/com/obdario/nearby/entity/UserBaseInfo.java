/*
 * Represents one user row of a list, and also carries non-user rows: a banner, a notice or a
 * horizontal recommendation strip. getItemType checks which of those payloads is present, in a
 * fixed priority, to tell a multi-type RecyclerView adapter which layout to use. For ordinary
 * users it falls back to a global list-mode flag. Identity is by userid: equals and hashCode both
 * key on it, so collections treat two records with the same userid as the same user. Most other
 * members are stored fields with accessors, many pre-set to "" or "0" so getters avoid null until
 * overwritten.
 */
package com.obdario.nearby.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdario.common.util.StringUtil2;
import com.obdario.user.model.Privacy;
import com.obdario.user.model.UserGuardInfo;
import com.obdario.view.dialog2.NearbyListState;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserBaseInfo implements Serializable, MultiItemEntity {

    /**
     * View-type codes returned by getItemType. The values are not in priority order: banner (2) is
     * checked before everything else, and normal (1) is the last fallback.
     */
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_NORMAL_BIG = 5;
    public static final int TYPE_BANNER = 2;
    public static final int TYPE_NOTICE_INFO = 3;
    public static final int TYPE_HORIZONTAL_LIST_INFO = 4;

    /**
     * Fixed at 1 so serialized instances stay compatible across compatible field changes;
     * getSerialversionuid exposes it.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Fields initialised to "" start non-null, so callers can use them without a null check unless
     * null is assigned later.
     */
    private String nickname = "";
    private String avatar = "";
    private String signtext = "";
    private String remark = "";
    private String age = "";
    private String isfollowed = "";
    private String gender = "";
    private String signsound = "";
    private String signsoundtime = "";
    private String distance = "";
    private String userid = "";
    private String dateline = "";
    private String avatar_verify = "0";
    /**
     * Public even though it also has a getter and setter, so code outside the class can write it
     * directly.
     */
    public String contactPinyinFistLetter = "";
    private String isliveing = "";
    private String live_tag;
    /**
     * No constructor sets this; it stays false until setPlaying is called.
     */
    private boolean isPlaying;
    private String nobility_level = "0";
    private String isnew = "";
    private String truenameverify;
    private String location;
    private String car_icon;
    private String username;
    private String registertime;
    private String is_red_name_list;
    /**
     * Starts as an empty list, so getPhotos never returns null unless setPhotos is passed null.
     */
    private ArrayList<String> photos = new ArrayList<>();
    private String remark_nearby;
    /**
     * A non-blank message here makes getItemType return TYPE_NOTICE_INFO, unless a banner position
     * is also set.
     */
    private NoticeInfoBean noticeInfoBean;
    /**
     * Holds nested records of this same type; a non-empty list makes this record a horizontal list
     * row instead of a user row.
     */
    private List<UserBaseInfo> recommendation_list;
    private String super_num_level;
    private String leftbottom_icon;
    private String car_new_icon;
    private String lastlogin;
    private String firstLetter;
    private String crown;
    private String avatar_frame_image;
    private String avatar_frame_image_anim;
    private String show_grey = "0";

    /**
     * The highest-priority payload: a non-blank position makes getItemType return TYPE_BANNER
     * whatever the other fields hold.
     */
    private NearbyBannerBean nearbyBannerBean;
    private List<Privacy> invisible_conf;
    private UserGuardInfo watchangle;
    /**
     * Defaults to true, unlike the other boolean flags here.
     */
    private boolean showHeart = true;
    private boolean isAccosted = false;


    private String card_tips_model = "";
    private boolean isAutoTips = false;


    public String getContactPinyinFistLetter() {
        return contactPinyinFistLetter;
    }

    public void setContactPinyinFistLetter(String contactPinyinFistLetter) {
        this.contactPinyinFistLetter = contactPinyinFistLetter;
    }

    /**
     * Declared among the accessors but stored like the other fields. It has no default, so it
     * starts null.
     */
    private String signsound_show;

    public String getSignsound_show() {
        return signsound_show;
    }

    public void setSignsound_show(String signsound_show) {
        this.signsound_show = signsound_show;
    }

    public String getCard_tips_model() {
        return card_tips_model;
    }

    public void setCard_tips_model(String card_tips_model) {
        this.card_tips_model = card_tips_model;
    }

    public String getIsliveing() {
        return isliveing;
    }

    public void setIsliveing(String isliveing) {
        this.isliveing = isliveing;
    }

    public String getNobility_level() {
        return nobility_level;
    }

    public void setNobility_level(String nobility_level) {
        this.nobility_level = nobility_level;
    }

    public String getIsnew() {
        return isnew;
    }

    public void setIsnew(String isnew) {
        this.isnew = isnew;
    }

    public String getTruenameverify() {
        return truenameverify;
    }

    public void setTruenameverify(String truenameverify) {
        this.truenameverify = truenameverify;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCar_icon() {
        return car_icon;
    }

    public void setCar_icon(String car_icon) {
        this.car_icon = car_icon;
    }

    /**
     * Of shake_animation, list_ring_icon and boom_light_tag, only boom_light_tag has a "" default;
     * the others start null.
     */
    private String shake_animation;
    /**
     * Each TabBean carries a color, a border and a text.
     */
    private ArrayList<TabBean> baseinfo;
    private String list_ring_icon;
    private String boom_light_tag = "";

    /**
     * photo_list and medal_id start null, unlike photos, so callers must check them before
     * iterating.
     */
    private List<String> photo_list;
    private List<String> medal_id;
    /** 会员等级 and the gold, purple and red privilege levels ("0" or empty = none). */
    private String vip_level;
    /**
     * privilege_gold, privilege_purple and privilege_red have getters but no setters in this
     * class.
     */
    private String privilege_gold;
    private String privilege_purple;
    private String privilege_red;
    private String goldcoin;
    /**
     * level and goldcoin are strings, so callers must parse them before numeric use.
     */
    private String level;

    public String getLevel() {
        return level;
    }

    public void setCrown(String crown) {
        this.crown = crown;
    }

    public String getCrown() {
        return crown;
    }

    public void setIs_red_name_list(String is_red_name_list) {
        this.is_red_name_list = is_red_name_list;
    }

    public List<String> getMedal_id() {
        return medal_id;
    }

    public void setMedal_id(List<String> medal_id) {
        this.medal_id = medal_id;
    }

    public List<String> getPhoto_list() {
        return photo_list;
    }

    public void setPhoto_list(List<String> photo_list) {
        this.photo_list = photo_list;
    }

    public String getList_ring_icon() {
        return list_ring_icon;
    }

    public void setList_ring_icon(String list_ring_icon) {
        this.list_ring_icon = list_ring_icon;
    }

    public String getRemark_nearby() {
        return remark_nearby;
    }

    public void setRemark_nearby(String remark_nearby) {
        this.remark_nearby = remark_nearby;
    }

    public ArrayList<String> getPhotos() {
        return photos;
    }

    public void setPhotos(ArrayList<String> photos) {
        this.photos = photos;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    /**
     * Declaring the 13-argument constructor removes Java's implicit no-argument one, so this keeps
     * a no-argument constructor available for code that builds empty instances.
     */
    public UserBaseInfo() {
    }

    /**
     * Sets only the thirteen listed fields; all others keep their declared defaults. The arguments
     * are stored as given, and a null argument replaces the "" default. username comes before
     * userid in the parameter list, so swapping those two string arguments silently fills the
     * wrong fields.
     */
    public UserBaseInfo(String nickname, String avatar,
                        String signtext, String remark, String age,
                        String isfollowed, String gender,
                        String signsound, String signsoundtime,
                        String distance, String username, String userid,
                        String dateline) {
        this.nickname = nickname;
        this.avatar = avatar;
        this.signtext = signtext;
        this.remark = remark;
        this.age = age;
        this.isfollowed = isfollowed;
        this.gender = gender;
        this.signsound = signsound;
        this.signsoundtime = signsoundtime;
        this.distance = distance;
        this.username = username;
        this.userid = userid;
        this.dateline = dateline;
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

    public String getSigntext() {
        return signtext;
    }

    public void setSigntext(String signtext) {
        this.signtext = signtext;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getIsfollowed() {
        return isfollowed;
    }

    public void setIsfollowed(String isfollowed) {
        this.isfollowed = isfollowed;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getSignsound() {
        return signsound;
    }

    public void setSignsound(String signsound) {
        this.signsound = signsound;
    }

    public String getSignsoundtime() {
        return signsoundtime;
    }

    public void setSignsoundtime(String signsoundtime) {
        this.signsoundtime = signsoundtime;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public String getAvatar_verify() {
        return avatar_verify;
    }

    public void setAvatar_verify(String avatar_verify) {
        this.avatar_verify = avatar_verify;
    }


    @Override
    public String toString() {
        // Lists sixteen fields, from nickname to location. username, photos and the payload
        // objects are left out.
        return "UserBaseInfo{" +
                "nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", signtext='" + signtext + '\'' +
                ", remark='" + remark + '\'' +
                ", age='" + age + '\'' +
                ", isfollowed='" + isfollowed + '\'' +
                ", gender='" + gender + '\'' +
                ", signsound='" + signsound + '\'' +
                ", signsoundtime='" + signsoundtime + '\'' +
                ", distance='" + distance + '\'' +
                ", userid='" + userid + '\'' +
                ", dateline='" + dateline + '\'' +
                ", avatar_verify='" + avatar_verify + '\'' +
                ", isliveing='" + isliveing + '\'' +
                ", isnew='" + isnew + '\'' +
                ", location='" + location + '\'' +
                '}';
    }

    public String getLastlogin() {
        return lastlogin;
    }

    public void setLastlogin(String lastlogin) {
        this.lastlogin = lastlogin;
    }

    public String getRegistertime() {
        return registertime;
    }

    public void setRegistertime(String registertime) {
        this.registertime = registertime;
    }

    public NearbyBannerBean getNearbyBannerBean() {
        return nearbyBannerBean;
    }

    public void setNearbyBannerBean(NearbyBannerBean nearbyBannerBean) {
        this.nearbyBannerBean = nearbyBannerBean;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }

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

    public String getGoldcoin() {
        return goldcoin;
    }

    public void setGoldcoin(String goldcoin) {
        this.goldcoin = goldcoin;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public NoticeInfoBean getNoticeInfoBean() {
        return noticeInfoBean;
    }

    public void setNoticeInfoBean(NoticeInfoBean noticeInfoBean) {
        this.noticeInfoBean = noticeInfoBean;
    }

    public List<UserBaseInfo> getRecommendation_list() {
        return recommendation_list;
    }

    public void setRecommendation_list(List<UserBaseInfo> recommendation_list) {
        this.recommendation_list = recommendation_list;
    }

    public String getSuper_num_level() {
        return super_num_level;
    }

    public void setSuper_num_level(String super_num_level) {
        this.super_num_level = super_num_level;
    }

    public String getLeftbottom_icon() {
        return leftbottom_icon;
    }

    public void setLeftbottom_icon(String leftbottom_icon) {
        this.leftbottom_icon = leftbottom_icon;
    }

    public String getCar_new_icon() {
        return car_new_icon;
    }

    public void setCar_new_icon(String car_new_icon) {
        this.car_new_icon = car_new_icon;
    }

    /**
     * Static accessor for the serialization version, which is always 1.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public boolean isShowHeart() {
        return showHeart;
    }

    public void setShowHeart(boolean showHeart) {
        this.showHeart = showHeart;
    }

    public boolean isAccosted() {
        return isAccosted;
    }

    public void setAccosted(boolean accosted) {
        isAccosted = accosted;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public String getAvatar_frame_image() {
        return avatar_frame_image;
    }

    public void setAvatar_frame_image(String avatar_frame_image) {
        this.avatar_frame_image = avatar_frame_image;
    }

    public String getAvatar_frame_image_anim() {
        return avatar_frame_image_anim;
    }

    public void setAvatar_frame_image_anim(String avatar_frame_image_anim) {
        this.avatar_frame_image_anim = avatar_frame_image_anim;
    }

    public String getLive_tag() {
        return live_tag;
    }

    public void setLive_tag(String live_tag) {
        this.live_tag = live_tag;
    }

    public String getShake_animation() {
        return shake_animation;
    }

    public void setShake_animation(String shake_animation) {
        this.shake_animation = shake_animation;
    }

    public ArrayList<TabBean> getBaseinfo() {
        return baseinfo;
    }

    public void setBaseinfo(ArrayList<TabBean> baseinfo) {
        this.baseinfo = baseinfo;
    }

    public String getShow_grey() {
        return show_grey;
    }

    public void setShow_grey(String show_grey) {
        this.show_grey = show_grey;
    }

    public List<Privacy> getInvisible_conf() {
        return invisible_conf;
    }

    public void setInvisible_conf(List<Privacy> invisible_conf) {
        this.invisible_conf = invisible_conf;
    }

    public void setAutoTips(boolean autoTips) {
        isAutoTips = autoTips;
    }

    public boolean isAutoTips() {
        return isAutoTips;
    }

    public String getIs_red_name_list() {
        return is_red_name_list;
    }

    public String getBoom_light_tag() {
        return boom_light_tag;
    }

    public void setBoom_light_tag(String boom_light_tag) {
        this.boom_light_tag = boom_light_tag;
    }

    /**
     * One styled text item of the baseinfo list. color and border are stored as strings and are
     * not parsed here.
     */
    public static class TabBean implements Serializable {
        private String color;
        private String border;
        private String text;

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getBorder() {
            return border;
        }

        public void setBorder(String border) {
            this.border = border;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * Serializable holder of two independent string lists, left and right, with no logic.
     */
    public static class SubtitleIconEntity implements Serializable {
        private List<String> left;
        private List<String> right;

        public List<String> getLeft() {
            return left;
        }

        public void setLeft(List<String> left) {
            this.left = left;
        }

        public List<String> getRight() {
            return right;
        }

        public void setRight(List<String> right) {
            this.right = right;
        }
    }

    public UserGuardInfo getWatchangle() {
        return watchangle;
    }

    public void setWatchangle(UserGuardInfo watchangle) {
        this.watchangle = watchangle;
    }

    /**
     * Chooses the layout in a fixed order: banner, notice, recommendation list, then the global
     * list mode. For example, a record with banner position "top" and a notice message returns
     * TYPE_BANNER (2). A record with neither payload and an empty recommendation list returns
     * TYPE_NORMAL_BIG (5) when NearbyListState reports mode "1", and TYPE_NORMAL (1) otherwise.
     */
    @Override
    public int getItemType() {
        if (nearbyBannerBean != null && StringUtil2.isNotBlank(nearbyBannerBean.getPosition())) {
            return TYPE_BANNER;
        } else if (noticeInfoBean != null && StringUtil2.isNotBlank(noticeInfoBean.getMessage())) {
            return TYPE_NOTICE_INFO;
        } else if (recommendation_list != null && recommendation_list.size() > 0) {
            return TYPE_HORIZONTAL_LIST_INFO;
        }else if("1".equals(NearbyListState.getInstance().getNearListMode())){
            return TYPE_NORMAL_BIG;
        }
        return TYPE_NORMAL;
    }

    /**
     * Compares only userid: two records with userid "1001" are equal even if every other field
     * differs. Because userid defaults to "", two records whose userid was never set are also
     * equal. If this record's userid is null, it falls back to reference identity.
     */
    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof UserBaseInfo) {
            // When the other record's userid is null but this one's is not, String.equals returns
            // false, so a record with an id never equals one without.
            return userid != null ? userid.equals(((UserBaseInfo) o).userid) : super.equals(o);
        } else {
            return super.equals(o);
        }
    }

    @Override
    public int hashCode() {
        // Matches equals, so the same userid gives the same hash. Changing userid while the object
        // sits in a HashSet or serves as a HashMap key leaves it in the wrong bucket, so the id
        // must not change there.
        return userid != null ? userid.hashCode() : super.hashCode();
    }
}
