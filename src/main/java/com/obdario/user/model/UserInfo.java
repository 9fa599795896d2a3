/*
 * Holds one user's profile as a flat Serializable bean. UserInfo extends MsUserInfoBean and adds
 * well over a hundred fields, each with a plain getter and setter. It also declares small static
 * nested beans for grouped sub-objects such as marriage conditions, certification entries, basic
 * info rows and message tips. Values come in through the setters or the 30-argument constructor
 * and go out through the getters, toString and Java serialization; apart from the MessageTips
 * helpers that delegate to CommonUtils, no method here checks or converts a value. The gold
 * balance is the only shared state: getGold and setGold keep it in PreferenceUtils under
 * "goldcoin", not in any instance.
 */
package com.obdario.user.model;

import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.obdario.ad.entity.ActivityBean;
import com.obdario.chat.data.ChatBlindBoxCmdBean;
import com.obdario.chat.model.bean.ChatVideoTalkBean;
import com.obdario.chat.model.bean.DynamicEmojiData;
import com.obdario.chat.model.bean.FlashChatBean;
import com.obdario.chat.model.bean.LightInfo;
import com.obdario.chat.model.bean.UnReceivedConfig;
import com.obdario.common.entity.UniversityBean;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.find.entity.XingguanEntity;
import com.obdario.live.entity.LiveCar;
import com.obdario.live.entity.LiveZhouxing;
import com.obdario.marry.model.BottomMarryBean;
import com.obdario.me.model.bean.ClazzTagBean;
import com.obdario.me.model.bean.UserExtConfBean;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.nearby.model.bean.AudioRoomBean;
import com.obdario.nearby.model.bean.PrivateLiveBean;
import com.obdario.nearby.model.bean.UserAuctionRelationBean;
import com.obdario.nearby.model.bean.UserAuctionRelationEmptyBean;
import com.obdario.nearby.model.bean.UserFollowRoomBean;
import com.obdario.ring.entity.RingInfoBean;

import java.io.Serializable;
import java.util.List;

public class UserInfo extends MsUserInfoBean implements Serializable {
    /**
     * MAN, UNKNOWN_SEX and WOMAN hold the codes "1", "0" and "2" as Strings, the same type as the
     * gender argument that the constructor passes to setGender. They are static but not final. Any
     * assignment to them is therefore seen by every reader, and the compiler does not inline them
     * into callers the way it inlines final constants.
     */
    public static String MAN = "1";
    private static final String TAG = "UserInfo";
    public static String UNKNOWN_SEX = "0";
    public static String WOMAN = "2";
    /**
     * This is the fixed serialization id for UserInfo itself. The static methods
     * getSerialVersionUID and getSerialversionuid return the literal 1L rather than reading this
     * field, so changing the number here leaves those two methods reporting 1.
     */
    private static final long serialVersionUID = 1L;
    /* 旧版资料接口的字段 */
    private String allow_call;
    private String avatarstatus;
    private String canlive;
    private String cdr_time;
    private String city;
    private String experience;
    private String flower;
    /**
     * glod and goldcoin are ordinary instance fields with their own accessors, getGlod/setGlod and
     * getGoldcoin/setGoldcoin. getGold and setGold never touch either of them and use the
     * preferences instead. A value stored with setGoldcoin("50") is therefore not what getGold
     * returns.
     */
    private String glod;
    private String goldcoin;
    private String isdnd;
    private String lastlogin;
    private String level;
    private String listguild;
    private String listincome;
    private String max_pictrues;
    private String mobilestatus;
    private String msg_style;
    private String nextexperience;
    private String online;
    private String praise;
    private String privilege_gold;
    private String privilege_purple;
    private String privilege_red;
    private String province;
    private String remarkName;
    private String star_level;
    private String vip_level;
    private String voice_value;
    /**
     * medal_id is a typed List<String>. Like every list field here it is null until setMedal_id is
     * called, and it then holds whatever reference the caller passed, including an empty or shared
     * list.
     */
    private List<String> medal_id;
    /**
     * From here down to watch_none_tag, the reference fields have no initializer and start as
     * null. A chained call such as getRemark().length() on a fresh object throws
     * NullPointerException, so callers must test for null before using these values.
     */
    private List<ActivityBean> activity_list;
    private String allow_download;
    private UserAuctionRelationBean auction_relation;
    private UserAuctionRelationEmptyBean auction_relation_default;
    private AudioRoomBean audio_room;
    private UserAvatarFrameBean avatar_frame;
    private String avatar_frame_image;
    private String avatar_frame_image_anim;
    private String avatar_frame_image_top;
    private String avatar_frame_image_top_anim;
    /**
     * baseinfo and the ext_ lists for books, food, movies, music, sport, tags and tour are raw
     * List types. Reading an element needs a cast that is only checked at run time. Under Java
     * serialization each element must itself be Serializable, or writing the UserInfo throws
     * NotSerializableException.
     */
    private List baseinfo;
    private BasicInfo basic_info;
    private String basic_title;
    private String be_light_desc;
    private String be_light_num;
    private String be_light_tag;
    private String blog_count;
    private BottomMarryBean bottom_marry;
    private BubbleGiftBean bubble_gift;
    private String call_disable;
    private String call_fw_status;
    private String call_icon;
    private LiveCar car;
    private String car_icon;
    private String car_new_icon;
    private String certification_expand;
    /**
     * certification_info holds entries of the nested CertificationInfo type declared below.
     * certification_list uses a separate element type, so the two lists are filled and read
     * independently, and setting one leaves the other unchanged.
     */
    private List<CertificationInfo> certification_info;
    private List<UserAuthDetailsInfoBean> certification_list;
    private String change_gender_entrance;
    private String chat_message_bg;
    private String chat_red_packet;
    private ChatBottomQuickFunctionBean chat_video_invite;
    private String comefrom;
    private String constellation;
    private CpInfoBean cp_info;
    private String cp_list_icon;
    private String cp_user_id;
    private String crown;
    private ChatBlindBoxCmdBean day_chat_blind_box;
    private String duration_verify;
    private List<DynamicEmojiData> dynamic_emoji;
    private String ext_appointment;
    private List ext_book;
    private String ext_car;
    private String ext_charm_part;
    private String ext_cook;
    private String ext_drink;
    private List ext_food;
    private List<ClazzTagBean> ext_hobbys;
    private String ext_house;
    private String ext_income;
    private String ext_living;
    private String ext_marital;
    private List ext_movie;
    private List ext_music;
    private String ext_premarital_cohabitation;
    private String ext_shape;
    private String ext_smoke;
    private List ext_sport;
    private List ext_tags;
    private List ext_tour;
    private String ext_weight;
    private String face_num;
    private FamilyInfo family;
    private FlashChatBean flash_chat;
    private UserFollowRoomBean follow_room;
    private String friend_num;
    private FriendlyDetailBean friendly_detail;
    private String friendly_ext;
    private String friendly_icon_show_degrees;
    private String friendly_text_show_degrees;
    private String handle_notice;
    private UserFitDegreeBean hehun_info;
    private List<UserIconList> icon_list;
    /**
     * information is a list of lists of InformationBean, an outer list whose elements are inner
     * lists. setInformation keeps the outer reference exactly as given. Neither level is copied,
     * so a caller that later edits an inner list changes what this object returns.
     */
    private List<List<InformationBean>> information;
    private IntimacyConf intimacy_conf;
    private String intimacy_num;
    /**
     * invisible_list, watch_angle and badge_invisible_status are public. Other code can read or
     * replace them directly without their getters and setters, and because the accessors are plain
     * reads and writes, both routes see the same value.
     */
    public List<Privacy> invisible_list;
    private String invite_tag;
    private String invite_title;
    private ChatVideoTalkBean invite_video_talk;
    /**
     * isFromCache and isPlaying are flags that nothing in this class sets by itself. Their
     * accessor pairs are isFromCache/setFromCache and isPlaying/setPlaying. They are not
     * transient, so Java serialization writes them out and a deserialized copy keeps the last
     * value that was set.
     */
    private boolean isFromCache;
    private boolean isPlaying;
    private String is_edit_birthday;
    private String is_red_name;
    private String is_red_name_list;
    private String is_red_name_mytop;
    private String label_title;
    private String last_online_time;
    private String last_online_time_setting;
    private String last_online_time_title;
    private LightInfo light_info;
    private String list_ring_icon;
    private String live_tag;
    private String live_text;
    private String location;
    private ActivityBean love_tree;
    private MarriageCondition marriage_conditions;
    private String medal_position;
    private String message_bg;
    private MessageTips message_tips;
    private String no_heart_box;
    private MyNobilityInfo nobility_info;
    private String nobility_level;
    private String pat_text;
    private String ppf_relation_icon;
    private PrivateLiveBean private_live;
    private String refresh_delay;
    private String remark;
    private String remark_nearby;
    private String reset_chat_bg;
    private String retract;
    /**
     * reward_info_list uses a type nested two levels inside UserExtConfBean. Renaming or moving
     * that nested type therefore changes the signatures of both getReward_info_list and
     * setReward_info_list in this class.
     */
    private UserExtConfBean.UserExtConfData.RewardInfoList reward_info_list;
    private RingInfoBean ring_info;
    private String scene;
    private SendMessagePopup send_message_popup;
    private String set_pwd;
    private String show_call_btn;
    private String show_mobile;
    private String show_nickname_top;
    private String show_nikcname_in_basic_info;
    private String show_nobility_port;
    private String show_user_more_follow;
    private String show_userinfo_more_page;
    private String signsound_verify;
    private String slogan_svga;
    private String super_num_level;
    private UserSuperNumber super_number;
    private String support_video;
    private String tab_type;
    private String time_video;
    private String title_task_icon;
    private UniversityBean universityBean;
    private UnReceivedConfig unreceived_config;
    private String user_flag_top;
    private String user_nameplate_icon;
    private String user_slogan_imageurl;
    /**
     * voip_switch is an int, so an unset value reads 0 rather than null. Code that treats 0 as a
     * meaningful switch state cannot tell "never set" apart from "set to 0".
     */
    private int voip_switch;
    public UserGuardInfo watch_angle;
    private String watch_none_tag;
    private List<LiveZhouxing> zhouxing;
    /**
     * Most Strings from username onward start as "" rather than null, so their getters return an
     * empty string on a fresh object. Every setter accepts null, though, so the empty default only
     * holds until a caller overwrites it.
     */
    private String username = "";
    private String mobile = "";
    private String show_true_words_icon = "";
    private String gift_subicon = "";
    private String gift_icon_h = "";
    private String gift_icon_n = "";
    private String call_icon_n = "";
    private String call_icon_h = "";
    private String call_subicon = "";
    private String voice_price_tips = "";
    private String video_price_tips = "";
    private String wings_level = "";
    private String newslist_heart_icon = "";
    /**
     * A few fields start with non-empty defaults: msglist_redheart_show, friendly_icon_show and
     * soundsignpraise with "0"; tag_line_num with "2"; and the userpage_ style fields,
     * userpage_text_color and use_translate with "1". These are the values their getters return
     * until a setter replaces them.
     */
    private String msglist_redheart_show = "0";
    private String msglist_friendly = "";
    private String msglist_hollow_show = "";
    private String light_icon = "";
    private String light_tag = "";
    private String video_redpoint = "";
    private String gift_expire = "";
    private String tag_line_num = "2";
    private String userpage_introduce_style = "1";
    private String userpage_introduce_material_style = "1";
    private String userpage_auth_style = "1";
    private String tag_ring = "";
    private String tag_car = "";
    private String userpage_text_color = "1";
    private String use_translate = "1";
    /**
     * This default display text is written with Unicode escapes in the source. getMingold returns
     * it unchanged until setMingold overwrites it, and nothing here builds or updates it from
     * other fields.
     */
    private String mingold = "20\u91d1\u5e01\u8d77";
    private String isfollowed = "";
    private String avatar_large = "";
    private String birthday = "";
    /**
     * Ages, counters and measures such as age, charm, followers, following, height and gift_num
     * are Strings. A caller that needs a number must parse it. Integer.parseInt on the default ""
     * throws NumberFormatException, so an unset age has to be handled before parsing.
     */
    private String age = "";
    private String signsound = "";
    private String signsoundtime = "";
    private String signtext = "";
    private String signsoundstatus = "";
    private String charm = "";
    private String friendly = "";
    private String followers = "";
    private String following = "";
    private String pictrues = "";
    private String distance = "";
    private String job = "";
    /**
     * hometown_p and hometown_c are two independent Strings, both "" by default. Setting one does
     * not change or check the other, so any pairing between them is kept by the callers that fill
     * them.
     */
    private String hometown_p = "";
    private String hometown_c = "";
    private String height = "";
    private String education = "";
    private String ext_university = "";
    private String hobby = "";
    private String gift_num = "";
    private String tuhao_value = "";
    private String invite_code = "";
    private String guildname = "";
    private String truenameverify = "";
    private String show_tree = "";
    private String love_tree_icon = "";
    /**
     * These fields are explicitly set to null, which is the same as having no initializer. Unlike
     * the "" fields around them, their getters return null on a fresh object, and toString prints
     * the word null for them, for example richinfo_url='null'.
     */
    private String real_position = null;
    private String richinfo_url = null;
    private String charminfo_url = null;
    private String xingguang_url = null;
    private UserHonor tuhao_honor = null;
    private UserHonor charm_honor = null;
    private XingguanEntity xingguang = null;
    private String isliveing = "";
    private String isliver = "";
    private String roomid = "";
    private String playurl = "";
    private String friendly_icon_show = "0";
    private String friendly_url = "";
    private String top_desc = "";
    /**
     * apiRetryCount starts at 0. Nothing in this class increments, resets or caps it, so counting
     * attempts and enforcing any limit is left to the code that calls setApiRetryCount.
     */
    private int apiRetryCount = 0;
    private String like_sum = "";
    private String me_like_sum = "";
    private String show_redbag_icon = "";
    /**
     * from_type is an int starting at 0. toString still wraps it in quotes like a String field, so
     * a fresh object prints from_type='0'.
     */
    private int from_type = 0;
    private String avatar_verify = "";
    private String soundsign_praised = "";
    private String soundsignpraise = "0";
    private String praise_sum = "";
    public String badge_invisible_status = "";
    private String love_crystal_icon = "";
    private String marriage_icon = "";
    private String stone_icon = "";
    private String same_day_icon = "";
    private String ring_icon = "";
    private String guard_each_other_icon = "";
    private String love_looks_icon = "";

    /**
     * Leaves every field at its declared initializer: "" or a fixed default for the initialized
     * Strings, null for the other references, and 0 or false for primitives. The superclass
     * constructor runs implicitly before any of these initializers.
     */
    public UserInfo() {
    }

    /**
     * Like every list getter in this class, this returns the stored reference itself. Adding to or
     * clearing the returned list changes this object's state, and the result is null until
     * setActivity_list has been called.
     */
    public List<ActivityBean> getActivity_list() {
        return activity_list;
    }

    public String getAge() {
        return age;
    }

    public String getAllow_download() {
        return allow_download;
    }

    /**
     * Returns the counter exactly as last stored, which is 0 on a fresh object and any int value,
     * including a negative one, after setApiRetryCount.
     */
    public int getApiRetryCount() {
        return apiRetryCount;
    }

    public UserAuctionRelationBean getAuction_relation() {
        return auction_relation;
    }

    public UserAuctionRelationEmptyBean getAuction_relation_default() {
        return auction_relation_default;
    }

    public AudioRoomBean getAudio_room() {
        return audio_room;
    }

    public UserAvatarFrameBean getAvatar_frame() {
        return avatar_frame;
    }

    /**
     * avatar_frame_image and its anim and top variants have no initializer, so these getters
     * return null on a fresh object. That differs from getAvatar_large further down, which returns
     * "".
     */
    public String getAvatar_frame_image() {
        return avatar_frame_image;
    }

    public String getAvatar_frame_image_anim() {
        return avatar_frame_image_anim;
    }

    public String getAvatar_frame_image_top() {
        return avatar_frame_image_top;
    }

    public String getAvatar_frame_image_top_anim() {
        return avatar_frame_image_top_anim;
    }

    /**
     * Returns "" on a fresh object because of its initializer, whereas getAvatar_frame_image
     * returns null. A caller that tests isEmpty() must handle both cases, or it throws on the null
     * one.
     */
    public String getAvatar_large() {
        return avatar_large;
    }

    public String getAvatar_verify() {
        return avatar_verify;
    }

    public String getBadge_invisible_status() {
        return badge_invisible_status;
    }

    /**
     * Returns the raw list. Elements come back as Object and must be cast by the caller, and the
     * list is null until setBaseinfo has been called.
     */
    public List getBaseinfo() {
        return baseinfo;
    }

    public BasicInfo getBasic_info() {
        return basic_info;
    }

    public String getBasic_title() {
        return basic_title;
    }

    public String getBe_light_desc() {
        return be_light_desc;
    }

    public String getBe_light_num() {
        return be_light_num;
    }

    public String getBe_light_tag() {
        return be_light_tag;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getBlog_count() {
        return blog_count;
    }

    public BottomMarryBean getBottom_marry() {
        return bottom_marry;
    }

    public BubbleGiftBean getBubble_gift() {
        return bubble_gift;
    }

    public String getCall_disable() {
        return call_disable;
    }

    public String getCall_fw_status() {
        return call_fw_status;
    }

    public String getCall_icon() {
        return call_icon;
    }

    public String getCall_icon_h() {
        return call_icon_h;
    }

    public String getCall_icon_n() {
        return call_icon_n;
    }

    public String getCall_subicon() {
        return call_subicon;
    }

    /**
     * Returns the LiveCar reference as stored. toString also includes this object by calling the
     * LiveCar's own toString, or prints null when it is unset.
     */
    public LiveCar getCar() {
        return car;
    }

    public String getCar_icon() {
        return car_icon;
    }

    public String getCar_new_icon() {
        return car_new_icon;
    }

    public String getCertification_expand() {
        return certification_expand;
    }

    public List<CertificationInfo> getCertification_info() {
        return certification_info;
    }

    public List<UserAuthDetailsInfoBean> getCertification_list() {
        return certification_list;
    }

    public String getChange_gender_entrance() {
        return change_gender_entrance;
    }

    /**
     * Returns charm as a String; its default is "". Numeric comparisons must parse it first, and
     * "" cannot be parsed as a number.
     */
    public String getCharm() {
        return charm;
    }

    /**
     * Returns null on a fresh object because charm_honor is explicitly initialized to null.
     * toString embeds this object through its own toString.
     */
    public UserHonor getCharm_honor() {
        return charm_honor;
    }

    public String getCharminfo_url() {
        return charminfo_url;
    }

    public String getChat_message_bg() {
        return chat_message_bg;
    }

    public String getChat_red_packet() {
        return chat_red_packet;
    }

    public ChatBottomQuickFunctionBean getChat_video_invite() {
        return chat_video_invite;
    }

    public String getComefrom() {
        return comefrom;
    }

    public String getConstellation() {
        return constellation;
    }

    public CpInfoBean getCp_info() {
        return cp_info;
    }

    public String getCp_list_icon() {
        return cp_list_icon;
    }

    public String getCp_user_id() {
        return cp_user_id;
    }

    public String getCrown() {
        return crown;
    }

    public ChatBlindBoxCmdBean getDay_chat_blind_box() {
        return day_chat_blind_box;
    }

    /**
     * Returns distance as stored, "" on a fresh object. No unit is attached or converted here, so
     * the text is whatever the last setDistance call supplied.
     */
    public String getDistance() {
        return distance;
    }

    public String getDuration_verify() {
        return duration_verify;
    }

    public List<DynamicEmojiData> getDynamic_emoji() {
        return dynamic_emoji;
    }

    public String getEducation() {
        return education;
    }

    public String getExt_appointment() {
        return ext_appointment;
    }

    public List getExt_book() {
        return ext_book;
    }

    public String getExt_car() {
        return ext_car;
    }

    public String getExt_charm_part() {
        return ext_charm_part;
    }

    public String getExt_cook() {
        return ext_cook;
    }

    public String getExt_drink() {
        return ext_drink;
    }

    public List getExt_food() {
        return ext_food;
    }

    public List<ClazzTagBean> getExt_hobbys() {
        return ext_hobbys;
    }

    public String getExt_house() {
        return ext_house;
    }

    public String getExt_income() {
        return ext_income;
    }

    public String getExt_living() {
        return ext_living;
    }

    public String getExt_marital() {
        return ext_marital;
    }

    public List getExt_movie() {
        return ext_movie;
    }

    public List getExt_music() {
        return ext_music;
    }

    public String getExt_premarital_cohabitation() {
        return ext_premarital_cohabitation;
    }

    public String getExt_shape() {
        return ext_shape;
    }

    public String getExt_smoke() {
        return ext_smoke;
    }

    public List getExt_sport() {
        return ext_sport;
    }

    public List getExt_tags() {
        return ext_tags;
    }

    public List getExt_tour() {
        return ext_tour;
    }

    public String getExt_university() {
        return ext_university;
    }

    public String getExt_weight() {
        return ext_weight;
    }

    public String getFace_num() {
        return face_num;
    }

    /**
     * Returns the FamilyInfo reference as stored. It is included in toString, so a costly or
     * recursive toString on FamilyInfo also affects UserInfo.toString.
     */
    public FamilyInfo getFamily() {
        return family;
    }

    public FlashChatBean getFlash_chat() {
        return flash_chat;
    }

    public UserFollowRoomBean getFollow_room() {
        return follow_room;
    }

    public String getFollowers() {
        return followers;
    }

    public String getFollowing() {
        return following;
    }

    public String getFriend_num() {
        return friend_num;
    }

    public String getFriendly() {
        return friendly;
    }

    public FriendlyDetailBean getFriendly_detail() {
        return friendly_detail;
    }

    public String getFriendly_ext() {
        return friendly_ext;
    }

    public String getFriendly_icon_show() {
        return friendly_icon_show;
    }

    public String getFriendly_icon_show_degrees() {
        return friendly_icon_show_degrees;
    }

    public String getFriendly_text_show_degrees() {
        return friendly_text_show_degrees;
    }

    public String getFriendly_url() {
        return friendly_url;
    }

    public int getFrom_type() {
        return from_type;
    }

    public String getGift_expire() {
        return gift_expire;
    }

    public String getGift_icon_h() {
        return gift_icon_h;
    }

    public String getGift_icon_n() {
        return gift_icon_n;
    }

    public String getGift_num() {
        return gift_num;
    }

    public String getGift_subicon() {
        return gift_subicon;
    }

    // The gold balance is kept in the preferences, not in this object
    public String getGold() {
        // Reads the shared preference with "0" as the fallback, so the result is "0" when nothing
        // has been stored, rather than "" or null. Every UserInfo instance sees the same value,
        // and the goldcoin and glod fields are never consulted.
        return PreferenceUtils.getString("goldcoin", "0");
    }

    public String getGuard_each_other_icon() {
        return guard_each_other_icon;
    }

    public String getGuildname() {
        return guildname;
    }

    public String getHandle_notice() {
        return handle_notice;
    }

    public UserFitDegreeBean getHehun_info() {
        return hehun_info;
    }

    public String getHeight() {
        return height;
    }

    public String getHobby() {
        return hobby;
    }

    public String getHometown_c() {
        return hometown_c;
    }

    public String getHometown_p() {
        return hometown_p;
    }

    public List<UserIconList> getIcon_list() {
        return icon_list;
    }

    public List<List<InformationBean>> getInformation() {
        return information;
    }

    public IntimacyConf getIntimacy_conf() {
        return intimacy_conf;
    }

    public String getIntimacy_num() {
        return intimacy_num;
    }

    /**
     * Returns the same list that is also reachable through the public invisible_list field. A
     * direct assignment to that field changes what this getter returns without any setter being
     * called.
     */
    public List<Privacy> getInvisible_list() {
        return invisible_list;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public String getInvite_tag() {
        return invite_tag;
    }

    public String getInvite_title() {
        return invite_title;
    }

    public ChatVideoTalkBean getInvite_video_talk() {
        return invite_video_talk;
    }

    public String getIs_edit_birthday() {
        return is_edit_birthday;
    }

    public String getIs_red_name() {
        return is_red_name;
    }

    public String getIs_red_name_list() {
        return is_red_name_list;
    }

    public String getIs_red_name_mytop() {
        return is_red_name_mytop;
    }

    /**
     * Returns isfollowed as stored, "" by default. An unset value is therefore distinct from any
     * explicit flag value a caller might store later.
     */
    public String getIsfollowed() {
        return isfollowed;
    }

    /**
     * isliveing, isliver, roomid and playurl all default to "" and are set independently. Nothing
     * here keeps them consistent with one another, so a roomid can be present while isliveing is
     * still empty.
     */
    public String getIsliveing() {
        return isliveing;
    }

    public String getIsliver() {
        return isliver;
    }

    public String getJob() {
        return job;
    }

    public String getLabel_title() {
        return label_title;
    }

    public String getLast_online_time() {
        return last_online_time;
    }

    public String getLast_online_time_setting() {
        return last_online_time_setting;
    }

    public String getLast_online_time_title() {
        return last_online_time_title;
    }

    public String getLight_icon() {
        return light_icon;
    }

    public LightInfo getLight_info() {
        return light_info;
    }

    public String getLight_tag() {
        return light_tag;
    }

    public String getLike_sum() {
        return like_sum;
    }

    public String getList_ring_icon() {
        return list_ring_icon;
    }

    public String getLive_tag() {
        return live_tag;
    }

    public String getLive_text() {
        return live_text;
    }

    public String getLocation() {
        return location;
    }

    public String getLove_crystal_icon() {
        return love_crystal_icon;
    }

    public String getLove_looks_icon() {
        return love_looks_icon;
    }

    public ActivityBean getLove_tree() {
        return love_tree;
    }

    public String getLove_tree_icon() {
        return love_tree_icon;
    }

    public MarriageCondition getMarriage_conditions() {
        return marriage_conditions;
    }

    public String getMarriage_icon() {
        return marriage_icon;
    }

    public String getMe_like_sum() {
        return me_like_sum;
    }

    public String getMedal_position() {
        return medal_position;
    }

    public String getMessage_bg() {
        return message_bg;
    }

    public MessageTips getMessage_tips() {
        return message_tips;
    }

    /**
     * Returns the escaped default text until setMingold is called. After setMingold(null) it
     * returns null instead.
     */
    public String getMingold() {
        return mingold;
    }

    /**
     * Returns mobile, "" by default. It is one of the values the 30-argument constructor fills,
     * and it is printed by toString.
     */
    public String getMobile() {
        return mobile;
    }

    public String getMsglist_friendly() {
        return msglist_friendly;
    }

    public String getMsglist_hollow_show() {
        return msglist_hollow_show;
    }

    /**
     * Returns "0" on a fresh object because of its initializer. In contrast, getMsglist_friendly
     * and getMsglist_hollow_show return "".
     */
    public String getMsglist_redheart_show() {
        return msglist_redheart_show;
    }

    public String getNewslist_heart_icon() {
        return newslist_heart_icon;
    }

    public String getNo_heart_box() {
        return no_heart_box;
    }

    public MyNobilityInfo getNobility_info() {
        return nobility_info;
    }

    public String getNobility_level() {
        return nobility_level;
    }

    public String getPat_text() {
        return pat_text;
    }

    public String getPictrues() {
        return pictrues;
    }

    public String getPlayurl() {
        return playurl;
    }

    public String getPpf_relation_icon() {
        return ppf_relation_icon;
    }

    public String getPraise_sum() {
        return praise_sum;
    }

    public PrivateLiveBean getPrivate_live() {
        return private_live;
    }

    /**
     * Returns null until setReal_position is called, because the field is explicitly initialized
     * to null rather than "".
     */
    public String getReal_position() {
        return real_position;
    }

    public String getRefresh_delay() {
        return refresh_delay;
    }

    public String getRemark() {
        return remark;
    }

    public String getRemark_nearby() {
        return remark_nearby;
    }

    public String getReset_chat_bg() {
        return reset_chat_bg;
    }

    public String getRetract() {
        return retract;
    }

    public UserExtConfBean.UserExtConfData.RewardInfoList getReward_info_list() {
        return reward_info_list;
    }

    public String getRichinfo_url() {
        return richinfo_url;
    }

    public String getRing_icon() {
        return ring_icon;
    }

    public RingInfoBean getRing_info() {
        return ring_info;
    }

    public String getRoomid() {
        return roomid;
    }

    public String getSame_day_icon() {
        return same_day_icon;
    }

    public String getScene() {
        return scene;
    }

    public SendMessagePopup getSend_message_popup() {
        return send_message_popup;
    }

    public String getSet_pwd() {
        return set_pwd;
    }

    public String getShow_call_btn() {
        return show_call_btn;
    }

    public String getShow_mobile() {
        return show_mobile;
    }

    public String getShow_nickname_top() {
        return show_nickname_top;
    }

    public String getShow_nikcname_in_basic_info() {
        return show_nikcname_in_basic_info;
    }

    public String getShow_nobility_port() {
        return show_nobility_port;
    }

    public String getShow_redbag_icon() {
        return show_redbag_icon;
    }

    public String getShow_tree() {
        return show_tree;
    }

    public String getShow_true_words_icon() {
        return show_true_words_icon;
    }

    public String getShow_user_more_follow() {
        return show_user_more_follow;
    }

    public String getShow_userinfo_more_page() {
        return show_userinfo_more_page;
    }

    public String getSignsound() {
        return signsound;
    }

    public String getSignsound_verify() {
        return signsound_verify;
    }

    public String getSignsoundstatus() {
        return signsoundstatus;
    }

    public String getSignsoundtime() {
        return signsoundtime;
    }

    public String getSigntext() {
        return signtext;
    }

    public String getSlogan_svga() {
        return slogan_svga;
    }

    public String getSoundsign_praised() {
        return soundsign_praised;
    }

    public String getSoundsignpraise() {
        return soundsignpraise;
    }

    public String getStone_icon() {
        return stone_icon;
    }

    public String getSuper_num_level() {
        return super_num_level;
    }

    public UserSuperNumber getSuper_number() {
        return super_number;
    }

    public String getSupport_video() {
        return support_video;
    }

    public String getTab_type() {
        return tab_type;
    }

    public String getTag_car() {
        return tag_car;
    }

    /**
     * Returns the line count as the String "2" by default. A caller that uses it as a number must
     * parse it, and after setTag_line_num("") that parse fails.
     */
    public String getTag_line_num() {
        return tag_line_num;
    }

    public String getTag_ring() {
        return tag_ring;
    }

    public String getTime_video() {
        return time_video;
    }

    public String getTitle_task_icon() {
        return title_task_icon;
    }

    public String getTop_desc() {
        return top_desc;
    }

    public String getTruenameverify() {
        return truenameverify;
    }

    public UserHonor getTuhao_honor() {
        return tuhao_honor;
    }

    public String getTuhao_value() {
        return tuhao_value;
    }

    public UniversityBean getUniversityBean() {
        return universityBean;
    }

    public UnReceivedConfig getUnreceived_config() {
        return unreceived_config;
    }

    public String getUse_translate() {
        return use_translate;
    }

    public String getUser_flag_top() {
        return user_flag_top;
    }

    public String getUser_nameplate_icon() {
        return user_nameplate_icon;
    }

    public String getUser_slogan_imageurl() {
        return user_slogan_imageurl;
    }

    public String getUsername() {
        return username;
    }

    public String getUserpage_auth_style() {
        return userpage_auth_style;
    }

    public String getUserpage_introduce_material_style() {
        return userpage_introduce_material_style;
    }

    public String getUserpage_introduce_style() {
        return userpage_introduce_style;
    }

    public String getUserpage_text_color() {
        return userpage_text_color;
    }

    public String getVideo_price_tips() {
        return video_price_tips;
    }

    public String getVideo_redpoint() {
        return video_redpoint;
    }

    public String getVoice_price_tips() {
        return voice_price_tips;
    }

    /**
     * Returns the stored int, 0 when unset. The value is never range-checked, so any int a caller
     * passed to setVoip_switch comes back unchanged.
     */
    public int getVoip_switch() {
        return voip_switch;
    }

    public UserGuardInfo getWatch_angle() {
        return watch_angle;
    }

    public String getWatch_none_tag() {
        return watch_none_tag;
    }

    public String getWings_level() {
        return wings_level;
    }

    public XingguanEntity getXingguang() {
        return xingguang;
    }

    public String getXingguang_url() {
        return xingguang_url;
    }

    public List<LiveZhouxing> getZhouxing() {
        return zhouxing;
    }

    /**
     * Returns false until setFromCache(true) is called. The setter drops the "is" prefix of the
     * field name, so the pair is isFromCache and setFromCache.
     */
    public boolean isFromCache() {
        return isFromCache;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * Stores the caller's list itself, not a copy. Passing null is accepted and makes
     * getActivity_list return null again.
     */
    public void setActivity_list(List<ActivityBean> activity_list) {
        this.activity_list = activity_list;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAllow_download(String allow_download) {
        this.allow_download = allow_download;
    }

    /**
     * Accepts any int, including negatives, with no bounds check. The stored value is simply what
     * getApiRetryCount returns next.
     */
    public void setApiRetryCount(int apiRetryCount) {
        this.apiRetryCount = apiRetryCount;
    }

    public void setAuction_relation(UserAuctionRelationBean auction_relation) {
        this.auction_relation = auction_relation;
    }

    public void setAuction_relation_default(UserAuctionRelationEmptyBean auction_relation_default) {
        this.auction_relation_default = auction_relation_default;
    }

    public void setAudio_room(AudioRoomBean audio_room) {
        this.audio_room = audio_room;
    }

    public void setAvatar_frame(UserAvatarFrameBean avatar_frame) {
        this.avatar_frame = avatar_frame;
    }

    public void setAvatar_frame_image(String avatar_frame_image) {
        this.avatar_frame_image = avatar_frame_image;
    }

    public void setAvatar_frame_image_anim(String avatar_frame_image_anim) {
        this.avatar_frame_image_anim = avatar_frame_image_anim;
    }

    public void setAvatar_frame_image_top(String avatar_frame_image_top) {
        this.avatar_frame_image_top = avatar_frame_image_top;
    }

    public void setAvatar_frame_image_top_anim(String avatar_frame_image_top_anim) {
        this.avatar_frame_image_top_anim = avatar_frame_image_top_anim;
    }

    public void setAvatar_large(String avatar_large) {
        this.avatar_large = avatar_large;
    }

    public void setAvatar_verify(String avatar_verify) {
        this.avatar_verify = avatar_verify;
    }

    public void setBadge_invisible_status(String badge_invisible_status) {
        this.badge_invisible_status = badge_invisible_status;
    }

    /**
     * Accepts a raw List with any element types. Nothing is checked until a reader casts an
     * element or the object is serialized.
     */
    public void setBaseinfo(List baseinfo) {
        this.baseinfo = baseinfo;
    }

    public void setBasic_info(BasicInfo basic_info) {
        this.basic_info = basic_info;
    }

    public void setBasic_title(String basic_title) {
        this.basic_title = basic_title;
    }

    public void setBe_light_desc(String be_light_desc) {
        this.be_light_desc = be_light_desc;
    }

    public void setBe_light_num(String be_light_num) {
        this.be_light_num = be_light_num;
    }

    public void setBe_light_tag(String be_light_tag) {
        this.be_light_tag = be_light_tag;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setBlog_count(String blog_count) {
        this.blog_count = blog_count;
    }

    public void setBottom_marry(BottomMarryBean bottom_marry) {
        this.bottom_marry = bottom_marry;
    }

    public void setBubble_gift(BubbleGiftBean bubble_gift) {
        this.bubble_gift = bubble_gift;
    }

    public void setCall_disable(String call_disable) {
        this.call_disable = call_disable;
    }

    public void setCall_fw_status(String call_fw_status) {
        this.call_fw_status = call_fw_status;
    }

    public void setCall_icon(String call_icon) {
        this.call_icon = call_icon;
    }

    public void setCall_icon_h(String call_icon_h) {
        this.call_icon_h = call_icon_h;
    }

    public void setCall_icon_n(String call_icon_n) {
        this.call_icon_n = call_icon_n;
    }

    public void setCall_subicon(String call_subicon) {
        this.call_subicon = call_subicon;
    }

    public void setCar(LiveCar car) {
        this.car = car;
    }

    public void setCar_icon(String car_icon) {
        this.car_icon = car_icon;
    }

    public void setCar_new_icon(String car_new_icon) {
        this.car_new_icon = car_new_icon;
    }

    public void setCertification_expand(String certification_expand) {
        this.certification_expand = certification_expand;
    }

    /**
     * Stores the list reference as given. Entries added to that list later by the caller are
     * visible through getCertification_info.
     */
    public void setCertification_info(List<CertificationInfo> certification_info) {
        this.certification_info = certification_info;
    }

    public void setCertification_list(List<UserAuthDetailsInfoBean> certification_list) {
        this.certification_list = certification_list;
    }

    public void setChange_gender_entrance(String change_gender_entrance) {
        this.change_gender_entrance = change_gender_entrance;
    }

    public void setCharm(String charm) {
        this.charm = charm;
    }

    public void setCharm_honor(UserHonor charm_honor) {
        this.charm_honor = charm_honor;
    }

    public void setCharminfo_url(String charminfo_url) {
        this.charminfo_url = charminfo_url;
    }

    public void setChat_message_bg(String chat_message_bg) {
        this.chat_message_bg = chat_message_bg;
    }

    public void setChat_red_packet(String chat_red_packet) {
        this.chat_red_packet = chat_red_packet;
    }

    public void setChat_video_invite(ChatBottomQuickFunctionBean chat_video_invite) {
        this.chat_video_invite = chat_video_invite;
    }

    public void setComefrom(String comefrom) {
        this.comefrom = comefrom;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public void setCp_info(CpInfoBean cp_info) {
        this.cp_info = cp_info;
    }

    public void setCp_list_icon(String cp_list_icon) {
        this.cp_list_icon = cp_list_icon;
    }

    public void setCp_user_id(String cp_user_id) {
        this.cp_user_id = cp_user_id;
    }

    public void setCrown(String crown) {
        this.crown = crown;
    }

    public void setDay_chat_blind_box(ChatBlindBoxCmdBean day_chat_blind_box) {
        this.day_chat_blind_box = day_chat_blind_box;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setDuration_verify(String duration_verify) {
        this.duration_verify = duration_verify;
    }

    public void setDynamic_emoji(List<DynamicEmojiData> dynamic_emoji) {
        this.dynamic_emoji = dynamic_emoji;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setExt_appointment(String ext_appointment) {
        this.ext_appointment = ext_appointment;
    }

    public void setExt_book(List ext_book) {
        this.ext_book = ext_book;
    }

    public void setExt_car(String ext_car) {
        this.ext_car = ext_car;
    }

    public void setExt_charm_part(String ext_charm_part) {
        this.ext_charm_part = ext_charm_part;
    }

    public void setExt_cook(String ext_cook) {
        this.ext_cook = ext_cook;
    }

    public void setExt_drink(String ext_drink) {
        this.ext_drink = ext_drink;
    }

    public void setExt_food(List ext_food) {
        this.ext_food = ext_food;
    }

    public void setExt_hobbys(List<ClazzTagBean> ext_hobbys) {
        this.ext_hobbys = ext_hobbys;
    }

    public void setExt_house(String ext_house) {
        this.ext_house = ext_house;
    }

    public void setExt_income(String ext_income) {
        this.ext_income = ext_income;
    }

    public void setExt_living(String ext_living) {
        this.ext_living = ext_living;
    }

    public void setExt_marital(String ext_marital) {
        this.ext_marital = ext_marital;
    }

    public void setExt_movie(List ext_movie) {
        this.ext_movie = ext_movie;
    }

    public void setExt_music(List ext_music) {
        this.ext_music = ext_music;
    }

    public void setExt_premarital_cohabitation(String ext_premarital_cohabitation) {
        this.ext_premarital_cohabitation = ext_premarital_cohabitation;
    }

    public void setExt_shape(String ext_shape) {
        this.ext_shape = ext_shape;
    }

    public void setExt_smoke(String ext_smoke) {
        this.ext_smoke = ext_smoke;
    }

    public void setExt_sport(List ext_sport) {
        this.ext_sport = ext_sport;
    }

    public void setExt_tags(List ext_tags) {
        this.ext_tags = ext_tags;
    }

    public void setExt_tour(List ext_tour) {
        this.ext_tour = ext_tour;
    }

    public void setExt_university(String ext_university) {
        this.ext_university = ext_university;
    }

    public void setExt_weight(String ext_weight) {
        this.ext_weight = ext_weight;
    }

    public void setFace_num(String face_num) {
        this.face_num = face_num;
    }

    public void setFamily(FamilyInfo family) {
        this.family = family;
    }

    public void setFlash_chat(FlashChatBean flash_chat) {
        this.flash_chat = flash_chat;
    }

    public void setFollow_room(UserFollowRoomBean follow_room) {
        this.follow_room = follow_room;
    }

    public void setFollowers(String followers) {
        this.followers = followers;
    }

    public void setFollowing(String following) {
        this.following = following;
    }

    public void setFriend_num(String friend_num) {
        this.friend_num = friend_num;
    }

    public void setFriendly(String friendly) {
        this.friendly = friendly;
    }

    public void setFriendly_detail(FriendlyDetailBean friendly_detail) {
        this.friendly_detail = friendly_detail;
    }

    public void setFriendly_ext(String friendly_ext) {
        this.friendly_ext = friendly_ext;
    }

    public void setFriendly_icon_show(String friendly_icon_show) {
        this.friendly_icon_show = friendly_icon_show;
    }

    public void setFriendly_icon_show_degrees(String friendly_icon_show_degrees) {
        this.friendly_icon_show_degrees = friendly_icon_show_degrees;
    }

    public void setFriendly_text_show_degrees(String friendly_text_show_degrees) {
        this.friendly_text_show_degrees = friendly_text_show_degrees;
    }

    public void setFriendly_url(String friendly_url) {
        this.friendly_url = friendly_url;
    }

    /**
     * Sets the isFromCache flag. The value is kept across Java serialization because the field is
     * not transient.
     */
    public void setFromCache(boolean isFromCache) {
        this.isFromCache = isFromCache;
    }

    public void setFrom_type(int from_type) {
        this.from_type = from_type;
    }

    public void setGift_expire(String gift_expire) {
        this.gift_expire = gift_expire;
    }

    public void setGift_icon_h(String gift_icon_h) {
        this.gift_icon_h = gift_icon_h;
    }

    public void setGift_icon_n(String gift_icon_n) {
        this.gift_icon_n = gift_icon_n;
    }

    public void setGift_num(String gift_num) {
        this.gift_num = gift_num;
    }

    public void setGift_subicon(String gift_subicon) {
        this.gift_subicon = gift_subicon;
    }

    /**
     * Writes straight to the preferences under "goldcoin", so the change is seen by every UserInfo
     * instance and outlives this object. The instance fields goldcoin and glod keep their old
     * values, and a null value is passed to PreferenceUtils unchanged.
     */
    public void setGold(String value) {
        PreferenceUtils.putString("goldcoin", value);
    }

    public void setGuard_each_other_icon(String guard_each_other_icon) {
        this.guard_each_other_icon = guard_each_other_icon;
    }

    public void setGuildname(String guildname) {
        this.guildname = guildname;
    }

    public void setHandle_notice(String handle_notice) {
        this.handle_notice = handle_notice;
    }

    public void setHehun_info(UserFitDegreeBean hehun_info) {
        this.hehun_info = hehun_info;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public void setHometown_c(String hometown_c) {
        this.hometown_c = hometown_c;
    }

    public void setHometown_p(String hometown_p) {
        this.hometown_p = hometown_p;
    }

    public void setIcon_list(List<UserIconList> icon_list) {
        this.icon_list = icon_list;
    }

    public void setInformation(List<List<InformationBean>> information) {
        this.information = information;
    }

    public void setIntimacy_conf(IntimacyConf intimacy_conf) {
        this.intimacy_conf = intimacy_conf;
    }

    public void setIntimacy_num(String intimacy_num) {
        this.intimacy_num = intimacy_num;
    }

    /**
     * Replaces the list reference also exposed as the public invisible_list field, so this setter
     * and a direct assignment to the field have the same effect.
     */
    public void setInvisible_list(List<Privacy> invisible_list) {
        this.invisible_list = invisible_list;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public void setInvite_tag(String invite_tag) {
        this.invite_tag = invite_tag;
    }

    public void setInvite_title(String invite_title) {
        this.invite_title = invite_title;
    }

    public void setInvite_video_talk(ChatVideoTalkBean invite_video_talk) {
        this.invite_video_talk = invite_video_talk;
    }

    public void setIs_edit_birthday(String is_edit_birthday) {
        this.is_edit_birthday = is_edit_birthday;
    }

    public void setIs_red_name(String is_red_name) {
        this.is_red_name = is_red_name;
    }

    public void setIs_red_name_list(String is_red_name_list) {
        this.is_red_name_list = is_red_name_list;
    }

    public void setIs_red_name_mytop(String is_red_name_mytop) {
        this.is_red_name_mytop = is_red_name_mytop;
    }

    public void setIsfollowed(String isfollowed) {
        this.isfollowed = isfollowed;
    }

    public void setIsliveing(String isliveing) {
        this.isliveing = isliveing;
    }

    public void setIsliver(String isliver) {
        this.isliver = isliver;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setLabel_title(String label_title) {
        this.label_title = label_title;
    }

    public void setLast_online_time(String last_online_time) {
        this.last_online_time = last_online_time;
    }

    public void setLast_online_time_setting(String last_online_time_setting) {
        this.last_online_time_setting = last_online_time_setting;
    }

    public void setLast_online_time_title(String last_online_time_title) {
        this.last_online_time_title = last_online_time_title;
    }

    public void setLight_icon(String light_icon) {
        this.light_icon = light_icon;
    }

    public void setLight_info(LightInfo light_info) {
        this.light_info = light_info;
    }

    public void setLight_tag(String light_tag) {
        this.light_tag = light_tag;
    }

    public void setLike_sum(String like_sum) {
        this.like_sum = like_sum;
    }

    public void setList_ring_icon(String list_ring_icon) {
        this.list_ring_icon = list_ring_icon;
    }

    public void setLive_tag(String live_tag) {
        this.live_tag = live_tag;
    }

    public void setLive_text(String live_text) {
        this.live_text = live_text;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLove_crystal_icon(String love_crystal_icon) {
        this.love_crystal_icon = love_crystal_icon;
    }

    public void setLove_looks_icon(String love_looks_icon) {
        this.love_looks_icon = love_looks_icon;
    }

    public void setLove_tree(ActivityBean love_tree) {
        this.love_tree = love_tree;
    }

    public void setLove_tree_icon(String love_tree_icon) {
        this.love_tree_icon = love_tree_icon;
    }

    public void setMarriage_conditions(MarriageCondition marriage_conditions) {
        this.marriage_conditions = marriage_conditions;
    }

    public void setMarriage_icon(String marriage_icon) {
        this.marriage_icon = marriage_icon;
    }

    public void setMe_like_sum(String me_like_sum) {
        this.me_like_sum = me_like_sum;
    }

    public void setMedal_position(String medal_position) {
        this.medal_position = medal_position;
    }

    public void setMessage_bg(String message_bg) {
        this.message_bg = message_bg;
    }

    public void setMessage_tips(MessageTips message_tips) {
        this.message_tips = message_tips;
    }

    /**
     * Overwrites the escaped default text. Once replaced, the original default cannot be recovered
     * from this object.
     */
    public void setMingold(String mingold) {
        this.mingold = mingold;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMsglist_friendly(String msglist_friendly) {
        this.msglist_friendly = msglist_friendly;
    }

    public void setMsglist_hollow_show(String msglist_hollow_show) {
        this.msglist_hollow_show = msglist_hollow_show;
    }

    public void setMsglist_redheart_show(String msglist_redheart_show) {
        this.msglist_redheart_show = msglist_redheart_show;
    }

    public void setNewslist_heart_icon(String newslist_heart_icon) {
        this.newslist_heart_icon = newslist_heart_icon;
    }

    public void setNo_heart_box(String no_heart_box) {
        this.no_heart_box = no_heart_box;
    }

    public void setNobility_info(MyNobilityInfo nobility_info) {
        this.nobility_info = nobility_info;
    }

    public void setNobility_level(String nobility_level) {
        this.nobility_level = nobility_level;
    }

    public void setPat_text(String pat_text) {
        this.pat_text = pat_text;
    }

    public void setPictrues(String pictrues) {
        this.pictrues = pictrues;
    }

    /**
     * Sets the isPlaying flag; getting it back goes through isPlaying. No other field changes with
     * it.
     */
    public void setPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    public void setPlayurl(String playurl) {
        this.playurl = playurl;
    }

    public void setPpf_relation_icon(String ppf_relation_icon) {
        this.ppf_relation_icon = ppf_relation_icon;
    }

    public void setPraise_sum(String praise_sum) {
        this.praise_sum = praise_sum;
    }

    public void setPrivate_live(PrivateLiveBean private_live) {
        this.private_live = private_live;
    }

    public void setReal_position(String real_position) {
        this.real_position = real_position;
    }

    public void setRefresh_delay(String refresh_delay) {
        this.refresh_delay = refresh_delay;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRemark_nearby(String remark_nearby) {
        this.remark_nearby = remark_nearby;
    }

    public void setReset_chat_bg(String reset_chat_bg) {
        this.reset_chat_bg = reset_chat_bg;
    }

    public void setRetract(String retract) {
        this.retract = retract;
    }

    public void setReward_info_list(UserExtConfBean.UserExtConfData.RewardInfoList reward_info_list) {
        this.reward_info_list = reward_info_list;
    }

    public void setRichinfo_url(String richinfo_url) {
        this.richinfo_url = richinfo_url;
    }

    public void setRing_icon(String ring_icon) {
        this.ring_icon = ring_icon;
    }

    public void setRing_info(RingInfoBean ring_info) {
        this.ring_info = ring_info;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public void setSame_day_icon(String same_day_icon) {
        this.same_day_icon = same_day_icon;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setSend_message_popup(SendMessagePopup send_message_popup) {
        this.send_message_popup = send_message_popup;
    }

    public void setSet_pwd(String set_pwd) {
        this.set_pwd = set_pwd;
    }

    public void setShow_call_btn(String show_call_btn) {
        this.show_call_btn = show_call_btn;
    }

    public void setShow_mobile(String show_mobile) {
        this.show_mobile = show_mobile;
    }

    public void setShow_nickname_top(String show_nickname_top) {
        this.show_nickname_top = show_nickname_top;
    }

    public void setShow_nikcname_in_basic_info(String show_nikcname_in_basic_info) {
        this.show_nikcname_in_basic_info = show_nikcname_in_basic_info;
    }

    public void setShow_nobility_port(String show_nobility_port) {
        this.show_nobility_port = show_nobility_port;
    }

    public void setShow_redbag_icon(String show_redbag_icon) {
        this.show_redbag_icon = show_redbag_icon;
    }

    public void setShow_tree(String show_tree) {
        this.show_tree = show_tree;
    }

    public void setShow_true_words_icon(String show_true_words_icon) {
        this.show_true_words_icon = show_true_words_icon;
    }

    public void setShow_user_more_follow(String show_user_more_follow) {
        this.show_user_more_follow = show_user_more_follow;
    }

    public void setShow_userinfo_more_page(String show_userinfo_more_page) {
        this.show_userinfo_more_page = show_userinfo_more_page;
    }

    public void setSignsound(String signsound) {
        this.signsound = signsound;
    }

    public void setSignsound_verify(String signsound_verify) {
        this.signsound_verify = signsound_verify;
    }

    public void setSignsoundstatus(String signsoundstatus) {
        this.signsoundstatus = signsoundstatus;
    }

    public void setSignsoundtime(String signsoundtime) {
        this.signsoundtime = signsoundtime;
    }

    public void setSigntext(String signtext) {
        this.signtext = signtext;
    }

    public void setSlogan_svga(String slogan_svga) {
        this.slogan_svga = slogan_svga;
    }

    public void setSoundsign_praised(String soundsign_praised) {
        this.soundsign_praised = soundsign_praised;
    }

    public void setSoundsignpraise(String soundsignpraise) {
        this.soundsignpraise = soundsignpraise;
    }

    public void setStone_icon(String stone_icon) {
        this.stone_icon = stone_icon;
    }

    public void setSuper_num_level(String super_num_level) {
        this.super_num_level = super_num_level;
    }

    public void setSuper_number(UserSuperNumber super_number) {
        this.super_number = super_number;
    }

    public void setSupport_video(String support_video) {
        this.support_video = support_video;
    }

    public void setTab_type(String tab_type) {
        this.tab_type = tab_type;
    }

    public void setTag_car(String tag_car) {
        this.tag_car = tag_car;
    }

    public void setTag_line_num(String tag_line_num) {
        this.tag_line_num = tag_line_num;
    }

    public void setTag_ring(String tag_ring) {
        this.tag_ring = tag_ring;
    }

    public void setTime_video(String time_video) {
        this.time_video = time_video;
    }

    public void setTitle_task_icon(String title_task_icon) {
        this.title_task_icon = title_task_icon;
    }

    public void setTop_desc(String top_desc) {
        this.top_desc = top_desc;
    }

    public void setTruenameverify(String truenameverify) {
        this.truenameverify = truenameverify;
    }

    public void setTuhao_honor(UserHonor tuhao_honor) {
        this.tuhao_honor = tuhao_honor;
    }

    public void setTuhao_value(String tuhao_value) {
        this.tuhao_value = tuhao_value;
    }

    public void setUniversityBean(UniversityBean universityBean) {
        this.universityBean = universityBean;
    }

    public void setUnreceived_config(UnReceivedConfig unreceived_config) {
        this.unreceived_config = unreceived_config;
    }

    public void setUse_translate(String use_translate) {
        this.use_translate = use_translate;
    }

    public void setUser_flag_top(String user_flag_top) {
        this.user_flag_top = user_flag_top;
    }

    public void setUser_nameplate_icon(String user_nameplate_icon) {
        this.user_nameplate_icon = user_nameplate_icon;
    }

    public void setUser_slogan_imageurl(String user_slogan_imageurl) {
        this.user_slogan_imageurl = user_slogan_imageurl;
    }

    /**
     * Accepts null, which replaces the "" default. Code that relied on getUsername never returning
     * null must then check for it.
     */
    public void setUsername(String username) {
        this.username = username;
    }

    public void setUserpage_auth_style(String userpage_auth_style) {
        this.userpage_auth_style = userpage_auth_style;
    }

    public void setUserpage_introduce_material_style(String userpage_introduce_material_style) {
        this.userpage_introduce_material_style = userpage_introduce_material_style;
    }

    public void setUserpage_introduce_style(String userpage_introduce_style) {
        this.userpage_introduce_style = userpage_introduce_style;
    }

    public void setUserpage_text_color(String userpage_text_color) {
        this.userpage_text_color = userpage_text_color;
    }

    public void setVideo_price_tips(String video_price_tips) {
        this.video_price_tips = video_price_tips;
    }

    public void setVideo_redpoint(String video_redpoint) {
        this.video_redpoint = video_redpoint;
    }

    public void setVoice_price_tips(String voice_price_tips) {
        this.voice_price_tips = voice_price_tips;
    }

    /**
     * Stores any int without validation. getVoip_switch returns exactly this value afterwards.
     */
    public void setVoip_switch(int voip_switch) {
        this.voip_switch = voip_switch;
    }

    public void setWatch_angle(UserGuardInfo watch_angle) {
        this.watch_angle = watch_angle;
    }

    public void setWatch_none_tag(String watch_none_tag) {
        this.watch_none_tag = watch_none_tag;
    }

    public void setWings_level(String wings_level) {
        this.wings_level = wings_level;
    }

    public void setXingguang(XingguanEntity xingguang) {
        this.xingguang = xingguang;
    }

    public void setXingguang_url(String xingguang_url) {
        this.xingguang_url = xingguang_url;
    }

    public void setZhouxing(List<LiveZhouxing> zhouxing) {
        this.zhouxing = zhouxing;
    }

    /**
     * Builds a debug string from a fixed subset of fields: identity, profile text, counters,
     * honors, live info, car, family and nobility. Fields left out of this list, such as city or
     * intimacy_num, never appear. Null values print as null, nested objects use their own
     * toString, and gender is read through getGender() rather than from a field.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "userid='" + userid + '\'' +
                ", username='" + username + '\'' +
                ", mobile='" + mobile + '\'' +
                ", isfollowed='" + isfollowed + '\'' +
                ", avatar='" + avatar + '\'' +
                ", avatar_large='" + avatar_large + '\'' +
                ", nickname='" + nickname + '\'' +
                ", birthday='" + birthday + '\'' +
                ", age='" + age + '\'' +
                ", gender='" + getGender() + '\'' +
                ", signsound='" + signsound + '\'' +
                ", signsound_verify='" + signsound_verify + '\'' +
                ", duration_verify='" + duration_verify + '\'' +
                ", signsoundtime='" + signsoundtime + '\'' +
                ", signtext='" + signtext + '\'' +
                ", signsoundstatus='" + signsoundstatus + '\'' +
                ", charm='" + charm + '\'' +
                ", friendly='" + friendly + '\'' +
                ", followers='" + followers + '\'' +
                ", following='" + following + '\'' +
                ", pictrues='" + pictrues + '\'' +
                ", distance='" + distance + '\'' +
                ", job='" + job + '\'' +
                ", height='" + height + '\'' +
                ", location='" + location + '\'' +
                ", education='" + education + '\'' +
                ", hobby='" + hobby + '\'' +
                ", gift_num='" + gift_num + '\'' +
                ", tuhao_value='" + tuhao_value + '\'' +
                ", invite_code='" + invite_code + '\'' +
                ", guildname='" + guildname + '\'' +
                ", truenameverify='" + truenameverify + '\'' +
                ", richinfo_url='" + richinfo_url + '\'' +
                ", charminfo_url='" + charminfo_url + '\'' +
                ", real_position='" + real_position + '\'' +
                ", tuhao_honor=" + tuhao_honor +
                ", charm_honor=" + charm_honor +
                ", xingguang=" + xingguang +
                ", call_disable='" + call_disable + '\'' +
                ", zhouxing=" + zhouxing +
                ", isliveing='" + isliveing + '\'' +
                ", isliver='" + isliver + '\'' +
                ", roomid='" + roomid + '\'' +
                ", playurl='" + playurl + '\'' +
                ", car=" + car +
                ", family=" + family +
                ", nobility_info=" + nobility_info +
                ", avatar_verify='" + avatar_verify + '\'' +
                ", soundsign_praised='" + soundsign_praised + '\'' +
                ", soundsignpraise='" + soundsignpraise + '\'' +
                ", from_type='" + from_type + '\'' +
                '}';
    }

    /**
     * Copies the arguments into fields of the same name, writing the inherited userid, avatar and
     * nickname directly. The last argument, ext_avatar_verify, lands in avatar_verify. Field
     * initializers run before this body, so fields that are not arguments keep their defaults, for
     * example height "" and city null, while a null argument replaces an empty default with null.
     * Arguments follow the parameter list, which puts location between distance and job, not the
     * field declaration order.
     */
    public UserInfo(String userid, String username, String mobile, String isfollowed, String avatar,
                    String avatar_large, String nickname, String state, String birthday, String age,
                    String gender, String signsound, String signsoundtime, String signtext, String
                        signsoundstatus, String charm, String friendly, String followers, String
                        following, String pictrues, String distance, String location, String job, String
                        hobby, String gift_num, String tuhao_value, String invite_code, UserHonor
                        tuhao_honor, UserHonor charm_honor, String ext_avatar_verify) {
        this.userid = userid;
        this.username = username;
        this.mobile = mobile;
        this.isfollowed = isfollowed;
        this.avatar = avatar;
        this.avatar_large = avatar_large;
        this.nickname = nickname;
        this.birthday = birthday;
        this.age = age;
        // Gender goes through the inherited setGender rather than a field assignment. toString
        // reads it back through getGender in the same way.
        this.setGender(gender);
        this.signsound = signsound;
        this.signsoundtime = signsoundtime;
        this.signtext = signtext;
        this.signsoundstatus = signsoundstatus;
        this.charm = charm;
        this.friendly = friendly;
        this.followers = followers;
        this.following = following;
        this.pictrues = pictrues;
        this.distance = distance;
        this.location = location;
        this.job = job;
        this.hobby = hobby;
        this.gift_num = gift_num;
        this.tuhao_value = tuhao_value;
        this.invite_code = invite_code;
        this.tuhao_honor = tuhao_honor;
        this.charm_honor = charm_honor;
        this.avatar_verify = ext_avatar_verify;
    }

    /**
     * These two static methods have names that differ only in letter case. Both return the literal
     * 1L and are independent of the serialVersionUID field above.
     */
    public static long getSerialVersionUID() {
        return 1L;
    }

    public static long getSerialversionuid() {
        return 1L;
    }

    /**
     * A static nested bean of six String fields, all null until set. Because it is static it holds
     * no reference to a UserInfo, so it can be created and serialized on its own. It declares no
     * serialVersionUID, so Java derives one from the class shape, and adding or removing a member
     * changes the id that previously serialized data must match.
     */
    public static class CpInfoBean implements Serializable {
        private String cp_level;
        private String cp_level_desc;
        private String cp_level_icon;
        private String cp_level_tag;
        private String cp_value;
        private String cp_value_desc;

        public String getCp_level() {
            return cp_level;
        }

        public String getCp_level_desc() {
            return cp_level_desc;
        }

        public String getCp_level_icon() {
            return cp_level_icon;
        }

        public String getCp_level_tag() {
            return cp_level_tag;
        }

        public String getCp_value() {
            return cp_value;
        }

        public String getCp_value_desc() {
            return cp_value_desc;
        }

        public void setCp_level(String cp_level) {
            this.cp_level = cp_level;
        }

        public void setCp_level_desc(String cp_level_desc) {
            this.cp_level_desc = cp_level_desc;
        }

        public void setCp_level_icon(String cp_level_icon) {
            this.cp_level_icon = cp_level_icon;
        }

        public void setCp_level_tag(String cp_level_tag) {
            this.cp_level_tag = cp_level_tag;
        }

        public void setCp_value(String cp_value) {
            this.cp_value = cp_value;
        }

        public void setCp_value_desc(String cp_value_desc) {
            this.cp_value_desc = cp_value_desc;
        }
    }

    /**
     * A two-String nested bean reached through getSend_message_popup. Both fields are null until
     * set, and like CpInfoBean it relies on a derived serialization id.
     */
    public static class SendMessagePopup implements Serializable {

        private String button;
        private String tag;

        public String getButton() {
            return button;
        }

        public void setButton(String button) {
            this.button = button;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }

    /**
     * Groups five MarriageConditionData entries for age, education, height, income and location.
     * Each entry is null until its own setter runs. Unlike most nested beans here, this class and
     * MarriageConditionData declare fixed serialVersionUID values, so their stream id does not
     * change when members are added.
     */
    public static class MarriageCondition implements Serializable {
        private static final long serialVersionUID = 8521690050535352885L;
        private MarriageConditionData marriage_age;
        private MarriageConditionData marriage_education;
        private MarriageConditionData marriage_height;
        private MarriageConditionData marriage_income;
        private MarriageConditionData marriage_location;

        public MarriageConditionData getMarriage_age() {
            return marriage_age;
        }

        public MarriageConditionData getMarriage_education() {
            return marriage_education;
        }

        public MarriageConditionData getMarriage_height() {
            return marriage_height;
        }

        public MarriageConditionData getMarriage_income() {
            return marriage_income;
        }

        public MarriageConditionData getMarriage_location() {
            return marriage_location;
        }

        public void setMarriage_age(MarriageConditionData marriage_age) {
            this.marriage_age = marriage_age;
        }

        public void setMarriage_education(MarriageConditionData marriage_education) {
            this.marriage_education = marriage_education;
        }

        public void setMarriage_height(MarriageConditionData marriage_height) {
            this.marriage_height = marriage_height;
        }

        public void setMarriage_income(MarriageConditionData marriage_income) {
            this.marriage_income = marriage_income;
        }

        public void setMarriage_location(MarriageConditionData marriage_location) {
            this.marriage_location = marriage_location;
        }

        /**
         * A name/value String pair with a fixed serialVersionUID. Both fields are null until set,
         * and nothing checks that name and value belong together.
         */
        public static class MarriageConditionData implements Serializable {
            private static final long serialVersionUID = 6499943247605368736L;
            private String name;
            private String value;

            public String getName() {
                return name;
            }

            public String getValue() {
                return value;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }

    /**
     * Holds two String flags, is_intimacy and show, both null until set. Callers that compare them
     * should call equals on a literal so that a null field does not throw.
     */
    public static class IntimacyConf implements Serializable {
        private String is_intimacy;
        private String show;

        public String getShow() {
            return show;
        }

        public void setShow(String show) {
            this.show = show;
        }

        public String getIs_intimacy() {
            return is_intimacy;
        }

        public void setIs_intimacy(String is_intimacy) {
            this.is_intimacy = is_intimacy;
        }
    }

    public static class InformationBean implements Serializable {
        /**
         * These are static final String constants, so the compiler copies their values into
         * calling code. Changing a value here only takes effect in callers after they are
         * recompiled as well.
         */
        public final static String KEY_AUTHENTICATED = "1";
        public final static String MARRIAGE_CONDITIONS = "marriage_conditions";
        private String desc;
        private String key;
        private String name;
        /**
         * tag is typed Object and can hold anything, so readers need a cast. When an
         * InformationBean is serialized, a non-null tag must itself be Serializable, or the write
         * fails with NotSerializableException.
         */
        private Object tag;
        /**
         * type is an int and reads 0 until setType is called. userid here is separate from the
         * UserInfo's inherited userid and is not filled from it.
         */
        private int type;
        private String userid;
        private String val;

        public String getUserid() {
            return userid;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getVal() {
            return val;
        }

        public void setVal(String val) {
            this.val = val;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public Object getTag() {
            return tag;
        }

        public void setTag(Object tag) {
            this.tag = tag;
        }
    }

    /**
     * Describes one certification entry with twelve fields, one of them a nested NoticeInfo. All
     * are null until set. The fields are independent: changing status does not touch notice_info
     * or toast_message.
     */
    public static class CertificationInfo implements Serializable {
        private String click_expand;
        private String invite_type;
        private String invite_type_classify;
        private String name;
        private NoticeInfo notice_info;
        private String pic;
        private String popup_type;
        private String status;
        private String tag;
        private String title;
        private String toast_message;
        private String verify_type;

        public String getClick_expand() {
            return click_expand;
        }

        public String getInvite_type() {
            return invite_type;
        }

        public String getInvite_type_classify() {
            return invite_type_classify;
        }

        public String getName() {
            return name;
        }

        public NoticeInfo getNotice_info() {
            return notice_info;
        }

        public String getPic() {
            return pic;
        }

        public String getPopup_type() {
            return popup_type;
        }

        public String getStatus() {
            return status;
        }

        public String getTag() {
            return tag;
        }

        public String getTitle() {
            return title;
        }

        public String getToast_message() {
            return toast_message;
        }

        public String getVerify_type() {
            return verify_type;
        }

        public void setClick_expand(String click_expand) {
            this.click_expand = click_expand;
        }

        public void setInvite_type(String invite_type) {
            this.invite_type = invite_type;
        }

        public void setInvite_type_classify(String invite_type_classify) {
            this.invite_type_classify = invite_type_classify;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNotice_info(NoticeInfo notice_info) {
            this.notice_info = notice_info;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setPopup_type(String popup_type) {
            this.popup_type = popup_type;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setToast_message(String toast_message) {
            this.toast_message = toast_message;
        }

        public void setVerify_type(String verify_type) {
            this.verify_type = verify_type;
        }

        /**
         * Holds three Strings: a button tag, a button text and a message. It is nested inside
         * CertificationInfo but is static, so it holds no reference to the CertificationInfo that
         * contains it.
         */
        public static class NoticeInfo implements Serializable {
            private String button_tag;
            private String button_text;
            private String message;

            public String getButton_tag() {
                return button_tag;
            }

            public String getButton_text() {
                return button_text;
            }

            public String getMessage() {
                return message;
            }

            public void setButton_tag(String button_tag) {
                this.button_tag = button_tag;
            }

            public void setButton_text(String button_text) {
                this.button_text = button_text;
            }

            public void setMessage(String message) {
                this.message = message;
            }
        }
    }

    /**
     * Holds two lists plus several Strings. row_limit is a String, so a caller that uses it as a
     * count must parse it, and an unset value is null, not a number.
     */
    public static class BasicInfo implements Serializable {
        private List<UserBaseBean> basic_list;
        private String id;
        private List<String> info_list;
        private String invite_tag;
        private String invite_text;
        private String row_limit;

        public List<UserBaseBean> getBasic_list() {
            return basic_list;
        }

        public String getId() {
            return id;
        }

        public List<String> getInfo_list() {
            return info_list;
        }

        public String getInvite_tag() {
            return invite_tag;
        }

        public String getInvite_text() {
            return invite_text;
        }

        public String getRow_limit() {
            return row_limit;
        }

        public void setBasic_list(List<UserBaseBean> basic_list) {
            this.basic_list = basic_list;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setInfo_list(List<String> info_list) {
            this.info_list = info_list;
        }

        public void setInvite_tag(String invite_tag) {
            this.invite_tag = invite_tag;
        }

        public void setInvite_text(String invite_text) {
            this.invite_text = invite_text;
        }

        public void setRow_limit(String row_limit) {
            this.row_limit = row_limit;
        }
    }

    /**
     * Holds three String fields, all null until set. show_time is stored as text, so any timing
     * comparison needs the caller to parse it first.
     */
    public static class FriendlyDetailBean implements Serializable {
        private String is_show;
        private String show_time;
        private String tag;

        public String getIs_show() {
            return is_show;
        }

        public String getShow_time() {
            return show_time;
        }

        public String getTag() {
            return tag;
        }

        public void setIs_show(String is_show) {
            this.is_show = is_show;
        }

        public void setShow_time(String show_time) {
            this.show_time = show_time;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }

    /**
     * Unlike the other nested beans, all six Strings here start as "". The getters therefore
     * return an empty string rather than null until a setter stores null.
     */
    public static class MessageTips implements Serializable {
        private String image = "";
        private String content = "";
        private String tag = "";
        private String status = "";
        private String content_accost = "";
        private String dis = "";

        public String getContent_accost() {
            return content_accost;
        }

        public void setContent_accost(String content_accost) {
            this.content_accost = content_accost;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getDis() {
            return dis;
        }

        public void setDis(String dis) {
            this.dis = dis;
        }

        /**
         * Passes this whole object to CommonUtils.getTipsImage and returns that result. The
         * outcome can depend on any field of this object, not just image, while getImage still
         * returns the raw stored value.
         */
        public String getRealImage() {
            return CommonUtils.getTipsImage(this);
        }

        /**
         * Delegates to CommonUtils.getTipsTag with the whole object, in the same way getRealImage
         * does. getTag remains the plain stored value and may differ from what this returns.
         */
        public String getRealTag() {
            return CommonUtils.getTipsTag(this);
        }
    }

    /**
     * This is the start of the accessors for the fields in the block at the top of the class. Each
     * getter returns null until its setter has been called, because none of those fields has an
     * initializer.
     */
    public String getAllow_call() {
        return allow_call;
    }

    public void setAllow_call(String allow_call) {
        this.allow_call = allow_call;
    }

    public String getAvatarstatus() {
        return avatarstatus;
    }

    public void setAvatarstatus(String avatarstatus) {
        this.avatarstatus = avatarstatus;
    }

    public String getCanlive() {
        return canlive;
    }

    public void setCanlive(String canlive) {
        this.canlive = canlive;
    }

    public String getCdr_time() {
        return cdr_time;
    }

    public void setCdr_time(String cdr_time) {
        this.cdr_time = cdr_time;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getFlower() {
        return flower;
    }

    public void setFlower(String flower) {
        this.flower = flower;
    }

    /**
     * Returns the glod field. It is unrelated to getGold, which reads the preferences, and to
     * getGoldcoin, which reads a different field.
     */
    public String getGlod() {
        return glod;
    }

    public void setGlod(String glod) {
        this.glod = glod;
    }

    /**
     * Returns the goldcoin instance field, null when unset. getGold uses a preference key of the
     * same name but never reads this field.
     */
    public String getGoldcoin() {
        return goldcoin;
    }

    public void setGoldcoin(String goldcoin) {
        this.goldcoin = goldcoin;
    }

    public String getIsdnd() {
        return isdnd;
    }

    public void setIsdnd(String isdnd) {
        this.isdnd = isdnd;
    }

    public String getLastlogin() {
        return lastlogin;
    }

    public void setLastlogin(String lastlogin) {
        this.lastlogin = lastlogin;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getListguild() {
        return listguild;
    }

    public void setListguild(String listguild) {
        this.listguild = listguild;
    }

    public String getListincome() {
        return listincome;
    }

    public void setListincome(String listincome) {
        this.listincome = listincome;
    }

    /**
     * Returns max_pictrues as a String, null when unset. A caller that uses it as a limit has to
     * handle null before parsing.
     */
    public String getMax_pictrues() {
        return max_pictrues;
    }

    public void setMax_pictrues(String max_pictrues) {
        this.max_pictrues = max_pictrues;
    }

    public String getMobilestatus() {
        return mobilestatus;
    }

    public void setMobilestatus(String mobilestatus) {
        this.mobilestatus = mobilestatus;
    }

    public String getMsg_style() {
        return msg_style;
    }

    public void setMsg_style(String msg_style) {
        this.msg_style = msg_style;
    }

    public String getNextexperience() {
        return nextexperience;
    }

    public void setNextexperience(String nextexperience) {
        this.nextexperience = nextexperience;
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public String getPraise() {
        return praise;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public String getPrivilege_gold() {
        return privilege_gold;
    }

    public void setPrivilege_gold(String privilege_gold) {
        this.privilege_gold = privilege_gold;
    }

    public String getPrivilege_purple() {
        return privilege_purple;
    }

    public void setPrivilege_purple(String privilege_purple) {
        this.privilege_purple = privilege_purple;
    }

    public String getPrivilege_red() {
        return privilege_red;
    }

    public void setPrivilege_red(String privilege_red) {
        this.privilege_red = privilege_red;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getStar_level() {
        return star_level;
    }

    public void setStar_level(String star_level) {
        this.star_level = star_level;
    }

    public String getVip_level() {
        return vip_level;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }

    public String getVoice_value() {
        return voice_value;
    }

    public void setVoice_value(String voice_value) {
        this.voice_value = voice_value;
    }

    /**
     * Returns the stored List<String> reference, or null. Changes the caller makes to the returned
     * list change this object.
     */
    public List<String> getMedal_id() {
        return medal_id;
    }

    public void setMedal_id(List<String> medal_id) {
        this.medal_id = medal_id;
    }

    /**
     * Exposes the inherited int errno, with setErrno below. toString does not include errno.
     */
    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    /**
     * Returns the inherited content field. This class declares no setter for content, and toString
     * leaves it out.
     */
    public String getContent() {
        return content;
    }
}
