/*
 * Models one entry in the dynamic feed as a mutable bean: server fields are mostly strings with
 * empty or "0" defaults, pictures, members and comments are lists, and a few fields hold display
 * state such as audio playback, text expansion, playing position and animation. It extends
 * BlogCommonEntity, so each entry also carries that class's count and upload flag. As a
 * MultiItemEntity it lets a multi-type list adapter choose a row layout, because getItemType reads
 * blog_type on every call and maps it to one of the three TYPE_ constants. Accessors read and
 * write fields with no validation, and lists are stored and handed out by reference.
 */
package com.obdario.dynamic.entity;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：博客数据
 */
public class BlogEntity extends BlogCommonEntity implements Serializable, MultiItemEntity {

    /**
     * Fixed stream version; data serialized under a different value fails to deserialize with
     * InvalidClassException, so change it only when older stored instances may be dropped.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Defaults to 0; set only by the long constructor or setTaskId, and printed first in toString.
     */
    private int taskId = 0;
    /**
     * View type getItemType returns for any blog_type other than "2" or "3", including the empty
     * default and null.
     */
    public static final int TYPE_NORMAL = 1;
    /**
     * Returned by getItemType when blog_type is exactly "2".
     */
    public static final int TYPE_MINI_PROGRAM = 2;
    /**
     * Returned when blog_type is exactly "3"; the three types are the distinct ints 1, 2 and 3, so
     * an adapter can key its layouts on them.
     */
    public static final int TYPE_INVITE = 3;
    /**
     * Shared placeholder text whose "\r\n\n" sequence splits it across lines when it is shown.
     */
    public static final String NO_BLOG_DESC = "分享一下你的生活\r\n\n对的人会更快到来哦~";
    /**
     * Shared prompt text ending in ">"; like NO_BLOG_DESC it is a constant, not per-entry state.
     */
    public static final String INVITE_BLOG_DESC = "邀请Ta发动态>";

    /**
     * resId and the two noBlogDesc fields have no initializer, so they read 0 and null until set;
     * neither the long constructor nor toString touches them.
     */
    private int resId;
    private String noBlogDesc;
    private String noBlogDesc2;

    /**
     * id and localid start as "" rather than null, so their getters return non-null until a setter
     * or deserialization stores null.
     */
    private String id = "";

    private String localid = "";

    /**
     * Returns null until setDynamic_edit_hint is called, because the field has no initializer.
     */
    public String getDynamic_edit_hint() {
        return this.dynamic_edit_hint;
    }

    public void setDynamic_edit_hint(String dynamic_edit_hint) {
        this.dynamic_edit_hint = dynamic_edit_hint;
    }

    /**
     * Null by default, so callers must check before reading bubble details.
     */
    public DynamicAccostBubbleEntity getAccost_bubble() {
        return accost_bubble;
    }

    public void setAccost_bubble(DynamicAccostBubbleEntity accost_bubble) {
        this.accost_bubble = accost_bubble;
    }

    private String sound = "";

    private String userid = "";

    /**
     * Null until set; the frame fields have no initializer, unlike avatar.
     */
    public String getAvatar_frame_image() {
        return this.avatar_frame_image;
    }

    public void setAvatar_frame_image(String avatar_frame) {
        this.avatar_frame_image = avatar_frame;
    }

    public String getAvatar_frame_image_anim() {
        return this.avatar_frame_image_anim;
    }

    public void setAvatar_frame_image_anim(String avatar_frame_anim) {
        this.avatar_frame_image_anim = avatar_frame_anim;
    }

    /**
     * avatar defaults to "" while the two frame fields beside it default to null, so an emptiness
     * check that suits one may not suit the others.
     */
    private String avatar = "";
    private String avatar_frame_image;
    private String avatar_frame_image_anim;

    private String nickname = "";

    private String soundtime = "";

    private String soundPath = "";

    private String description = "";

    private String avatar_verify = "";

    private String car_verify = "";

    private String car_img = "";

    private String gender = "";

    private String shares = "";

    private String age = "";


    /**
     * Video duration and address are both text and start empty; nothing here checks that they are
     * set together.
     */
    private String video_time = "";

    private String video_url = "";

    private String hot = "";

    private String gifts = "";

    /**
     * isfollowed, comments, praises and nobility_level default to "0" instead of "", so a flag or
     * counter shown before the server fills it reads as zero; the values are text, so numeric use
     * needs parsing that copes with non-digits.
     */
    private String isfollowed = "0";

    private String comments = "0";

    private String dateline = "";

    private String format_dateline = "";

    private String big_pic_desc = "";

    private String nobility_level = "0";

    private String praises = "0";

    /**
     * Defaults to "" unlike the counters above, so it can be empty rather than "0".
     */
    private String watchmans = "";
    //是否显示动态删除按钮
    private String show_delete = "";
    //动态删除问案
    private DeleteButtonBean delete_popup;
    /**
     * No initializer, so null until set; the pinning, live, show_follow and accost fields further
     * down start null the same way.
     */
    private String dynamic_edit_hint;

    private String sharetotal = "";

    /**
     * Kept apart from pictures; neither the setters nor the constructor derive one from the other,
     * so code that changes pictures must update pic_nums itself.
     */
    private int pic_nums = 0;

    /**
     * Defaults to 0 and is only stored and returned here; nothing in this class increments it.
     */
    private int retrytime = 0;

    //是否点赞
    private String is_praise = "0";

    /** 显示时间 **/
    private long publictime = 0;

    /** 图片集合 **/
    private List<BlogImageEntity> pictures = new ArrayList<>();

    /** 成员集合 **/
    private List<BlogMemberEntity> member_list = new ArrayList<>();

    //评论列表
    private List<CommentsInfo> comment_list = new ArrayList<CommentsInfo>();

    /**
     * Null unless supplied, unlike the list fields, which start as empty lists.
     */
    private ShareEntity share = null;

    //图片尺寸
    private Pic_Size picture_size = new Pic_Size();

    /**
     * No initializer, so getAccost_bubble returns null until a bubble is set.
     */
    private DynamicAccostBubbleEntity accost_bubble;

    //播放次数
    private long callTimes = 0;
    /**
     * Starts at 0; like callTimes it changes only through its setter.
     */
    private int retryPlayCount = 0;
    //动态来源
    private String topicType = "";
    //是否身份认证
    private String truenameverify = "";
    //注册时间
    private String registertime = "";
    //是否音频在播放
    private boolean audioPlay;
    //文本是否扩展
    private boolean isDescTextExpand;
    /**
     * 动态置顶
     */
    private String top_text;
    /**
     * 动态取消置顶
     */
    private String untop_button_text;
    /**
     * These pinning fields, with top_text and untop_button_text above and is_top, top_button_text
     * and show_top below, are plain strings that start null; is_top is described as holding 0 or 1
     * as text.
     */
    private String top_icon;
    //动态是否置顶 0 1
    private String is_top;
    private String top_button_text;
    private String show_top;
    //直播状态
    private String live_state;
    /**
     * live_text and live_show_position go with live_state above and also start null.
     */
    private String live_text;
    private String live_show_position;

    /**
     * Defaults to 0 and is read and written only through its accessors.
     */
    private long cur_playing_time;

    private String show_follow;
    public String getShow_follow() {
        return show_follow;
    }

    /**
     * The parameter name differs from the field, but the value is stored in show_follow unchanged.
     */
    public void setShow_follow(String show_is_follow) {
        this.show_follow = show_is_follow;
    }
    //广告id
    private String ad_id = "";
    /**
     * show_accost_static, show_accost_bubble and show_accost_bubble_new are separate nullable
     * strings; each setter writes only its own field.
     */
    private String show_accost_static;

    public long getCur_playing_time() {
        return cur_playing_time;
    }

    public void setCur_playing_time(long cur_playing_time) {
        this.cur_playing_time = cur_playing_time;
    }

    public String getLive_show_position() {
        return live_show_position;
    }

    public void setLive_show_position(String live_show_position) {
        this.live_show_position = live_show_position;
    }

    public String getLive_text() {
        return live_text;
    }

    public void setLive_text(String live_text) {
        this.live_text = live_text;
    }

    public String getLive_state() {
        return live_state;
    }

    public void setLive_state(String live_state) {
        this.live_state = live_state;
    }

    public String getShow_top() {
        return show_top;
    }

    public void setShow_top(String show_top) {
        this.show_top = show_top;
    }

    public String getTop_button_text() {
        return top_button_text;
    }

    public void setTop_button_text(String top_button_text) {
        this.top_button_text = top_button_text;
    }

    public String getIs_top() {
        return is_top;
    }

    public void setIs_top(String is_top) {
        this.is_top = is_top;
    }

    public String getTop_icon() {
        return top_icon;
    }

    public void setTop_icon(String top_icon) {
        this.top_icon = top_icon;
    }

    public String getUntop_button_text() {
        return untop_button_text;
    }

    public void setUntop_button_text(String untop_button_text) {
        this.untop_button_text = untop_button_text;
    }

    public String getTop_text() {
        return top_text;
    }

    public void setTop_text(String top_text) {
        this.top_text = top_text;
    }

    public String getNoBlogDesc2() {
        return noBlogDesc2;
    }

    public void setNoBlogDesc2(String noBlogDesc2) {
        this.noBlogDesc2 = noBlogDesc2;
    }

    public String getTruenameverify() {
        return truenameverify;
    }

    public void setTruenameverify(String truenameverify) {
        this.truenameverify = truenameverify;
    }

    /**
     * Exposes the field as the boolean bean property descTextExpand; false until
     * setDescTextExpand(true) is called.
     */
    public boolean isDescTextExpand() {
        return isDescTextExpand;
    }

    public void setDescTextExpand(boolean descTextExpand) {
        isDescTextExpand = descTextExpand;
    }

    /**
     * False until set; the flag is only stored here, and nothing in this class starts or stops
     * playback.
     */
    public boolean isAudioPlay() {
        return audioPlay;
    }

    public void setAudioPlay(boolean audioPlay) {
        this.audioPlay = audioPlay;
    }

    /** 播放次数 **/
    public long getCallTimes() {
        // Starts at 0 and is stored as a long.
        return callTimes;
    }

    public void setCallTimes(long callTimes) {
        this.callTimes = callTimes;
    }

    public int getRetryPlayCount() {
        return retryPlayCount;
    }
    public void setRetryPlayCount(int retryPlayCount) {
        this.retryPlayCount = retryPlayCount;
    }

    /** 动态来源 **/
    public String getTopicType() {
        return topicType;
    }

    public void setTopicType(String topicType) {
        this.topicType = topicType;
    }

    /**
     * Leaves every field at its declared default: strings "" or "0" or null, lists empty, share
     * null and picture_size a fresh Pic_Size.
     */
    public BlogEntity() {
    }

    /**
     * Delegates to BlogCommonEntity(String count, int isUploadSuccess), so msg is stored as count
     * and ret as isUploadSuccess, without the logging that setIsUploadSuccess does.
     */
    public BlogEntity(String msg, int ret) {
        super(msg, ret);
    }

    /**
     * 判断动态列表item类型
     * @return
     */
    @Override
    public int getItemType() {
        // Exact string match on each call, so "3" gives TYPE_INVITE (3), while "02" or null fall
        // through both checks to TYPE_NORMAL (1) with no exception, because the constant is the
        // receiver of equals.
        if ("2".equals(blog_type)) {
            return TYPE_MINI_PROGRAM;
        } else if ("3".equals(blog_type)) {
            return TYPE_INVITE;
        } else {
            return TYPE_NORMAL;
        }
    }
    /**
     * Sets the fields named in its parameters; the rest keep their declared defaults, so
     * format_dateline, blog_type and the pinning and live fields are untouched and getItemType
     * returns TYPE_NORMAL until blog_type is set.
     */
    public BlogEntity(String msg, int ret, int taskId, String id,
                      String localid, String sound, String userid, String avatar,
                      String nickname, String soundtime, String soundPath,
                      String description, String avatar_verify,
                      String car_verify, String car_img, String gender,
                      String shares, String age, String video_time,
                      String video_url, String hot, String gifts,
                      String isfollowed, String comments, String dateline,
                      String praises, String watchmans, String sharetotal,
                      int pic_nums, int retrytime, String is_praise,
                      long publictime, List<BlogImageEntity> pictures, List<BlogMemberEntity> member_list,
                      List<CommentsInfo> comment_list, ShareEntity share, Pic_Size picture_size, ArrayList<String> imgs) {
        // Goes to BlogCommonEntity's two-argument constructor, so msg ends up in count and ret in
        // isUploadSuccess.
        super(msg, ret);

        this.taskId = taskId;
        this.id = id;
        this.localid = localid;
        this.sound = sound;
        this.userid = userid;
        this.avatar = avatar;
        this.nickname = nickname;
        this.soundtime = soundtime;
        this.soundPath = soundPath;
        this.description = description;
        this.avatar_verify = avatar_verify;
        this.car_verify = car_verify;
        this.car_img = car_img;
        this.gender = gender;
        this.shares = shares;
        this.age = age;
        this.video_time = video_time;
        this.video_url = video_url;
        this.hot = hot;
        this.gifts = gifts;
        this.isfollowed = isfollowed;
        this.comments = comments;
        this.dateline = dateline;
        this.praises = praises;
        this.watchmans = watchmans;
        this.sharetotal = sharetotal;
        this.pic_nums = pic_nums;
        this.retrytime = retrytime;
        this.is_praise = is_praise;
        this.publictime = publictime;
        // Stores the passed list references as given, so later changes to those lists show through
        // here, and a null argument replaces the empty-list default with null.
        this.pictures = pictures;
        this.member_list = member_list;
        this.comment_list = comment_list;
        this.share = share;
        this.picture_size = picture_size;

    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getNoBlogDesc() {
        return noBlogDesc;
    }

    public void setNoBlogDesc(String noBlogDesc) {
        this.noBlogDesc = noBlogDesc;
    }

    /** 描述 **/
    public final String getDescription() {
        return description;
    }

    /**
     * The final accessors cannot be overridden by subclasses; the others in this class can.
     */
    public final void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the stored list itself, so adding or removing items through it changes this entity.
     */
    public final List<CommentsInfo> getComment_list() {
        return comment_list;
    }

    /**
     * Accepts null, after which getComment_list returns null instead of an empty list.
     */
    public final void setComment_list(List<CommentsInfo> comment_list) {
        this.comment_list = comment_list;
    }

    public final List<BlogMemberEntity> getMember_list() {
        return member_list;
    }

    public final void setMember_list(List<BlogMemberEntity> member_list) {
        this.member_list = member_list;
    }

    public final String getIsfollowed() {
        return isfollowed;
    }

    public final void setIsfollowed(String isfollowed) {
        this.isfollowed = isfollowed;
    }

    public final String getComments() {
        return comments;
    }

    public final void setComments(String comments) {
        this.comments = comments;
    }

    public final String getDateline() {
        return dateline;
    }

    public final void setDateline(String dateline) {
        this.dateline = dateline;
    }

    /**
     * Independent of dateline; setting one does not update the other.
     */
    public String getFormat_dateline() {
        return format_dateline;
    }

    public void setFormat_dateline(String format_dateline) {
        this.format_dateline = format_dateline;
    }

    public String getBig_pic_desc() {
        return big_pic_desc;
    }

    public void setBig_pic_desc(String big_pic_desc) {
        this.big_pic_desc = big_pic_desc;
    }

    public String getNobility_level() {
        return nobility_level;
    }

    public void setNobility_level(String nobility_level) {
        this.nobility_level = nobility_level;
    }

    public final String getPraises() {
        return praises;
    }

    public final void setPraises(String praises) {
        this.praises = praises;
    }

    public final String getWatchmans() {
        return watchmans;
    }

    public final void setWatchmans(String watchmans) {
        this.watchmans = watchmans;
    }

    /**
     * Starts as "" and is kept as text.
     */
    public String getShow_delete() {
        return show_delete;
    }

    public void setShow_delete(String show_delete) {
        this.show_delete = show_delete;
    }

    /**
     * Null until set, so callers must check before building the delete popup.
     */
    public DeleteButtonBean getDelete_popup() {
        return delete_popup;
    }

    public void setDelete_popup(DeleteButtonBean delete_popup) {
        this.delete_popup = delete_popup;
    }

    public final String getSharetotal() {
        return sharetotal;
    }

    public final void setSharetotal(String sharetotal) {
        this.sharetotal = sharetotal;
    }

    /**
     * Returns the stored count, which may differ from getPictures().size().
     */
    public final int getPic_nums() {
        return pic_nums;
    }

    public final void setPic_nums(int pic_nums) {
        this.pic_nums = pic_nums;
    }

    public final int getRetrytime() {
        return retrytime;
    }

    public final void setRetrytime(int retrytime) {
        this.retrytime = retrytime;
    }

    /**
     * Defaults to "0" and is kept as text.
     */
    public final String getIs_praise() {
        return is_praise;
    }

    public final void setIs_praise(String is_praise) {
        this.is_praise = is_praise;
    }

    /**
     * Defaults to 0 until set by the long constructor or setPublictime.
     */
    public final long getPublictime() {
        return publictime;
    }

    public final void setPublictime(long publictime) {
        this.publictime = publictime;
    }

    /**
     * Returns the stored list itself; it starts empty but is null if null was passed to
     * setPictures or the long constructor.
     */
    public final List<BlogImageEntity> getPictures() {
        return pictures;
    }

    public final void setPictures(List<BlogImageEntity> pictures) {
        this.pictures = pictures;
    }

    /**
     * Null unless set, so callers must check before sharing.
     */
    public final ShareEntity getShare() {
        return share;
    }

    public final void setShare(ShareEntity share) {
        this.share = share;
    }

    /**
     * Starts as a new Pic_Size, so it is non-null unless setPicture_size(null) or the long
     * constructor stored null.
     */
    public final Pic_Size getPicture_size() {
        return picture_size;
    }

    public final void setPicture_size(Pic_Size picture_size) {
        this.picture_size = picture_size;
    }

    /**
     * Prints only the fields the long constructor sets, and the lists through their own toString;
     * blog_type, the pinning, live, tag and level fields do not appear.
     */
    @Override
    public String toString() {
        return "BlogEntity{" +
                "taskId=" + taskId +
                ", id='" + id + '\'' +
                ", localid='" + localid + '\'' +
                ", sound='" + sound + '\'' +
                ", userid='" + userid + '\'' +
                ", avatar='" + avatar + '\'' +
                ", nickname='" + nickname + '\'' +
                ", soundtime='" + soundtime + '\'' +
                ", soundPath='" + soundPath + '\'' +
                ", description='" + description + '\'' +
                ", avatar_verify='" + avatar_verify + '\'' +
                ", car_verify='" + car_verify + '\'' +
                ", car_img='" + car_img + '\'' +
                ", gender='" + gender + '\'' +
                ", shares='" + shares + '\'' +
                ", age='" + age + '\'' +
                ", video_time='" + video_time + '\'' +
                ", video_url='" + video_url + '\'' +
                ", hot='" + hot + '\'' +
                ", gifts='" + gifts + '\'' +
                ", isfollowed='" + isfollowed + '\'' +
                ", comments='" + comments + '\'' +
                ", dateline='" + dateline + '\'' +
                ", praises='" + praises + '\'' +
                ", watchmans='" + watchmans + '\'' +
                ", sharetotal='" + sharetotal + '\'' +
                ", pic_nums=" + pic_nums +
                ", retrytime=" + retrytime +
                ", is_praise='" + is_praise + '\'' +
                ", publictime=" + publictime +
                ", pictures=" + pictures +
                ", member_list=" + member_list +
                ", comment_list=" + comment_list +
                ", share=" + share +
                ", picture_size=" + picture_size +
                '}';
    }

    /**
     * Returns "" until an id is set, because of the field's initializer.
     */
    public final String getId() {
        return id;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final String getLocalid() {
        return localid;
    }

    public final void setLocalid(String localid) {
        this.localid = localid;
    }

    public final String getSound() {
        return sound;
    }

    public final void setSound(String sound) {
        this.sound = sound;
    }

    public final String getUserid() {
        return userid;
    }

    public final void setUserid(String userid) {
        this.userid = userid;
    }

    public final String getAvatar() {
        return avatar;
    }

    public final void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public final String getNickname() {
        return nickname;
    }

    public final void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public final String getSoundtime() {
        return soundtime;
    }

    public final void setSoundtime(String soundtime) {
        this.soundtime = soundtime;
    }

    public final String getSoundPath() {
        return soundPath;
    }

    public final void setSoundPath(String soundPath) {
        this.soundPath = soundPath;
    }

    public final String getAvatar_verify() {
        return avatar_verify;
    }

    public final void setAvatar_verify(String avatar_verify) {
        this.avatar_verify = avatar_verify;
    }

    public final String getCar_verify() {
        return car_verify;
    }

    public final void setCar_verify(String car_verify) {
        this.car_verify = car_verify;
    }

    public final String getCar_img() {
        return car_img;
    }

    public final void setCar_img(String car_img) {
        this.car_img = car_img;
    }

    public final String getGender() {
        return gender;
    }

    public final void setGender(String gender) {
        this.gender = gender;
    }

    public final String getShares() {
        return shares;
    }

    public final void setShares(String shares) {
        this.shares = shares;
    }

    public final String getAge() {
        return age;
    }

    public final void setAge(String age) {
        this.age = age;
    }

    public String getVideo_time() {
        return video_time;
    }

    public void setVideo_time(String video_time) {
        this.video_time = video_time;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public final String getHot() {
        return hot;
    }

    public final void setHot(String hot) {
        this.hot = hot;
    }

    public final String getGifts() {
        return gifts;
    }

    public final void setGifts(String gifts) {
        this.gifts = gifts;
    }

    /**
     * show_type and the three tag fields have no initializer and start null.
     */
    private String show_type;
    private String tag_icon;
    private String tag_type;
    private String tag_text;

    public String getShow_type() {
        return this.show_type;
    }

    public void setShow_type(String show_type) {
        this.show_type = show_type;
    }

    public String getTag_icon() {
        return this.tag_icon;
    }

    public void setTag_icon(String tag_icon) {
        this.tag_icon = tag_icon;
    }

    public String getTag_type() {
        return this.tag_type;
    }

    public void setTag_type(String tag_type) {
        this.tag_type = tag_type;
    }

    public String getTag_text() {
        return this.tag_text;
    }

    public void setTag_text(String tag_text) {
        this.tag_text = tag_text;
    }

    /**
     * Null until setRemark_name is called.
     */
    private String remark_name;    //好友备注

    public String getRegistertime() {
        return registertime;
    }

    public void setRegistertime(String registertime) {
        this.registertime = registertime;
    }

    public String getRemark_name() {
        return remark_name;
    }


    /**
     * 有备注名时返回备注名，否则返回昵称
     *
     * @return
     */
    public String getRemarkAndNickname() {
        // Returns remark_name when StringUtils2.isNotEmpty accepts it; otherwise the nickname is
        // used, so clearing the remark makes callers show the nickname again.
        if (StringUtils2.isNotEmpty(remark_name)) {
            return remark_name;
        }
        // nickname defaults to "", so the result is non-null unless nickname itself was set to
        // null.
        return nickname;
    }

    public void setRemark_name(String remark_name) {
        this.remark_name = remark_name;
    }

    public final int getTaskId() {
        return taskId;
    }

    public final void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    /**
     * With blog_type starting as "", getItemType returns TYPE_NORMAL until it is set to "2" or
     * "3".
     */
    private String blog_type = "";
    private String push_time = "";
    private String url = "";
    private String icon = "";
    private String desc = "";
    /**
     * Starts as "" and is kept as text.
     */
    private String is_red_name = "";

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public String getShow_accost_static() {
        return show_accost_static;
    }

    public void setShow_accost_static(String show_accost_static) {
        this.show_accost_static = show_accost_static;
    }

    public String getShow_accost_bubble() {
        return show_accost_bubble;
    }

    public void setShow_accost_bubble(String show_accost_bubble) {
        this.show_accost_bubble = show_accost_bubble;
    }

    /**
     * Declared after its accessors, which Java allows; starts null.
     */
    private String show_accost_bubble;


    public String getShow_accost_bubble_new() {
        return show_accost_bubble_new;
    }

    public void setShow_accost_bubble_new(String show_accost_bubble_new) {
        this.show_accost_bubble_new = show_accost_bubble_new;
    }

    private String show_accost_bubble_new;

    public String getAllow_download() {
        return allow_download;
    }

    public void setAllow_download(String allow_download) {
        this.allow_download = allow_download;
    }

    //是否允许下载
    private String allow_download;


    public String getIs_red_name() {
        return is_red_name;
    }

    public void setIs_red_name(String is_red_name) {
        this.is_red_name = is_red_name;
    }

    /**
     * positions defaults to 0, isAnimationRunning to false and dynamicPositionEntity to null.
     */
    private int positions = 0;
    private boolean isAnimationRunning;
    private DynamicPositionEntity dynamicPositionEntity;

    public int getPositions() {
        return positions;
    }

    public void setPositions(int pos) {
        this.positions = pos;
    }

    public DynamicPositionEntity getDynamicPositionEntity() {
        return dynamicPositionEntity;
    }

    public void setDynamicPositionEntity(DynamicPositionEntity dynamicPositionEntity) {
        this.dynamicPositionEntity = dynamicPositionEntity;
    }

    public boolean isAnimationRunning() {
        return isAnimationRunning;
    }

    public void setAnimationRunning(boolean animationRunning) {
        isAnimationRunning = animationRunning;
    }

    public String getBlog_type() {
        return blog_type;
    }

    /**
     * getItemType reads this field on every call, so changing it after the entry is in an adapter
     * changes the view type the adapter receives.
     */
    public void setBlog_type(String blog_type) {
        this.blog_type = blog_type;
    }

    public String getPush_time() {
        return push_time;
    }

    public void setPush_time(String push_time) {
        this.push_time = push_time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /** The author's vip and privilege levels ("0" or empty = none) and medal ids. */
    private String vip_level;
    /**
     * Like vip_level these start null, so callers must handle null as well as the "0" and empty
     * values described above.
     */
    private String privilege_gold_level;
    private String privilege_purple_level;
    private String privilege_red_level;
    /**
     * Has a getter but no setter in this class and no initializer, so it stays null unless the
     * private field is assigned directly.
     */
    private List<String> medal_id;

    public String getVip_level() {
        return vip_level;
    }

    public String getPrivilege_gold_level() {
        return privilege_gold_level;
    }

    public String getPrivilege_purple_level() {
        return privilege_purple_level;
    }

    public String getPrivilege_red_level() {
        return privilege_red_level;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }

    public void setPrivilege_gold_level(String privilege_gold_level) {
        this.privilege_gold_level = privilege_gold_level;
    }

    public void setPrivilege_purple_level(String privilege_purple_level) {
        this.privilege_purple_level = privilege_purple_level;
    }

    public void setPrivilege_red_level(String privilege_red_level) {
        this.privilege_red_level = privilege_red_level;
    }

    /**
     * Returns the stored list itself, or null when medal_id was never assigned.
     */
    public List<String> getMedal_id() {
        return medal_id;
    }

    /**
     * Null until setAvatar_tag is called.
     */
    private String avatar_tag;

    public String getAvatar_tag() {
        return avatar_tag;
    }

    public void setAvatar_tag(String avatar_tag) {
        this.avatar_tag = avatar_tag;
    }

    /**
     * Both invite flags are nullable strings and play no part in getItemType.
     */
    private String is_show_invite_before;
    private String is_show_invite_after;

    public String getIs_show_invite_before() {
        return is_show_invite_before;
    }

    public void setIs_show_invite_before(String is_show_invite_before) {
        this.is_show_invite_before = is_show_invite_before;
    }

    public String getIs_show_invite_after() {
        return is_show_invite_after;
    }

    public void setIs_show_invite_after(String is_show_invite_after) {
        this.is_show_invite_after = is_show_invite_after;
    }


}
