/*
 * Carries the extra data attached to a chat or live-room message: plain string flags, display
 * text, image details and nested beans for gifts, cars, families, replies, blog activity and other
 * features. Fields are reached either directly, for the public ones, or through getter and setter
 * pairs that store and return the reference as given, with no checks and no copying. Most flags
 * are Strings rather than booleans, so readers compare text such as "0" instead of testing true or
 * false. UserExt and each of its nested classes implement Serializable, and the Type interface
 * lists string codes that can be compared with the String type field. No method depends on another
 * method or on call order.
 */
package com.obdario.live.entity;

import com.rensavio.im.data.msg.ChtCardBean;
import com.obdario.audioroom.model.AudioRoomEmojiAnimBean;
import com.obdario.chat.entity.AirDropEntity;
import com.obdario.chat.entity.AskGiftBean;
import com.obdario.chat.entity.AvatarFrameMessage;
import com.obdario.chat.entity.BoomLightMessage;
import com.obdario.chat.entity.CallInviteBean;
import com.obdario.chat.entity.ChatBoxEntity;
import com.obdario.chat.entity.ChatCarMessage;
import com.obdario.chat.entity.ChatMarryBean;
import com.obdario.chat.entity.ChatMarryReserveBean;
import com.obdario.chat.entity.CpMessage;
import com.obdario.chat.entity.CpRankMessage;
import com.obdario.chat.entity.FamilyInvitedInfoEntity;
import com.obdario.chat.entity.GameEntity;
import com.obdario.chat.entity.InviteMessageEntity;
import com.obdario.chat.entity.LoveTreeEntity;
import com.obdario.chat.entity.MarriageMessage;
import com.obdario.chat.entity.PatInfoMessage;
import com.obdario.chat.entity.PositionInfo;
import com.obdario.chat.entity.StarMessage;
import com.obdario.chat.entity.SummonMessage;
import com.obdario.chat.entity.SuperNumberMessage;
import com.obdario.chat.entity.ThreeStoneMessage;
import com.obdario.chat.model.bean.ChatBoxResultBean;
import com.obdario.chat.model.bean.ChatInfoCardResultBean;
import com.obdario.chat.model.bean.DynamicEmojiData;
import com.obdario.chat.model.bean.FlashChatMsgBean;
import com.obdario.chatroom.entity.ChatRoomTagReplaceBean;
import com.obdario.dating.model.VideoDatingCardInfo;
import com.obdario.marry.bean.MarryCandyEntity;
import com.obdario.model.entity.QuestionMessageEntity;
import com.obdario.ring.entity.RingInfoBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Only barrage and barragetype start as "0" and show_text starts as ""; every other reference
 * field starts null, the int fields start at 0 and hide_info_card starts false, so an unset flag
 * reads as null in most places but as "0" for the two barrage fields.
 */
public class UserExt implements Serializable {
    /**
     * A fixed stream ID lets fields be added or removed without breaking stored instances; without
     * it the JVM derives the ID from the class shape, and any field change would make older
     * serialized data fail with InvalidClassException.
     */
    private static final long serialVersionUID = 611889765683588553L;
    //弹幕
    public String barrage = "0";
    //弹幕类型
    public String barragetype = "0";
    /**
     * Public fields like this one are read and written directly, with no accessor, so nothing runs
     * when they change and other code can set them at any time.
     */
    public String maskshow;

    public String msgTips;
    //礼物
    public String gift;
    // 是否撤回
    public int retract;

    /**
     * Raw ArrayList, so element types are unchecked: readers must cast each element, and a wrong
     * element type only fails at the cast, not at compile time.
     */
    public ArrayList propertys;
    public String anim;
    public String avatar;       // 头像
    public String transmit;     // 转播字段
    public LiveCar vehicle;     // 座驾信息
    /**
     * Family is a non-static inner class, so each Family instance keeps a reference to an
     * enclosing UserExt and can only be created through one; serializing a Family also writes that
     * enclosing UserExt.
     */
    public Family family;      // 家族信息
    public String top; // 置顶
    public String ts;  // 时间戳
    public String usernick;//当前发言人昵称
    public String to_usernick;
    public String anchorName;
    /**
     * A String flag kept separately from the int image_type; nothing in this class keeps the two
     * consistent, and toString prints both.
     */
    private String is_gif;

    /**
     * Game has no toString override, so the game entry in UserExt.toString prints Object's default
     * class-name-and-hash text rather than its type and value.
     */
    private Game game;//小游戏
    //视频信息
    private VideoInfoBean video_info;
    //特殊骰子
    private ChatBoxResultBean specialDice;
    private String intimacy;//亲密度
    private PositionInfo positionInfo; //位置
    private String type; //消息类型
    private String saccost_boy_replay;
    private String saccost_girl_replay;

    private String is_cp;
    private String is_emperor; //皇帝赠送
    private String is_batch; //批量赠送
    //用户铭牌
    private String user_nameplate_icon;
    //红包
    private LiveRedPacket redPacket;
    private String kits_content;
    private String face_num;
    private String is_intercation;
    private String s_c;
    private String s_t;
    private String userid;
    private String warning_to_tips;
    private String is_private_live_video;
    private String private_live_video_list;
    private AskGiftBean ask_gift;
    private AskMedalBean ask_medal;
    private QuestionMessageEntity sincerewords;
    private DynamicEmojiData dynamic_emoji; //动态表情
    private String system_accost;
    private String reply_system_accost_sign;
    /**
     * Declared with the qualified name UserExt.ButtonList, which is the same type as the plain
     * ButtonList used by the accessors.
     */
    private ArrayList<UserExt.ButtonList> button_list;
     private String am_receive_nickname;
     private String am_receive_avatar;
    private AudioRoomEmojiAnimBean expression_am;
    //房间公告
    private String live_room_tips;
    /** 头像框 */
    private AvatarFrameMessage avatar_frame;
    /** 座驾动图 */
    private String car_new_icon;
    private ChatCarMessage car_info;
    /** 头像框动图 */
    private String avatar_frame_image_anim;
    //首饰
    private String ring_icon;//首饰图片
    //首饰信息
    private RingInfoBean sendRing;
    //私聊背景
    private String chat_message_bg;
    private FamilyInvitedInfoEntity familyInvite;
    //小游戏
    private GameEntity.Game h5Game;
    private String not_gift_anim;//不播放礼物动画

    private MarriageMessage marriage;
    /**
     * A primitive boolean, unlike the String flags around it: it cannot be null and defaults to
     * false, and its getter follows the is-prefix form as isHide_info_card.
     */
    private boolean hide_info_card;
    //个人空间动态
    private Blog blog;
    private String dismiss_read;
    private ChtCardBean chat_card;
    //系统消息用户头像框
    private String avatar_frame_image;

    private PatInfoMessage pat_info;
    //回复消息
    private Reply reply;
    //房间禁言
    private String no_sound;
    private TipsCallInviteButton call_invite_button;
    private ChatInfoCardResultBean.InfoCardBean infoCardBean;
    private ChatBoxEntity chatBox;
    private String is_call_fw;

    private String spouseMatching;

    private String warning_small_window_tips;
    private ChatRoomTagReplaceBean best_red_tag;
    private ChatRoomTagReplaceBean live_best_red_tag;
    //超级靓号
    private SuperNumberMessage super_number;
    private String message_bg;
    private FlashChatMsgBean flash_chat;
    //直播间视频相亲信息
    private VideoDatingCardInfo video_dating_info;

    private ThreeStoneMessage karma_stone;
    private MarryCandyEntity marry_candy;

    private StarMessage star_wish;
    //cp值
    private String cp_value;
    //爆灯
    private BoomLightMessage boom_light;
    //召唤
    private SummonMessage summon;

    private LoveTreeEntity loveTree;
    private AirDropEntity airDrop;
    //公屏包含at自己
    private String is_at_all;

    //cp排行
    private CpRankMessage cp_rank;
    //Cp标识
    private CpMessage cp_info;

    private CallInviteBean callInvite;
    private InviteMessageEntity inviteTask;
    private RelationBarrageBean relation_barrage;
    private String r_b;
    private String title_task_icon;

    /**
     * Returns the stored Game itself, so changes made through the returned object's setters show
     * up in this UserExt.
     */
    public Game getGame() {
        return game;
    }

    public TipsCallInviteButton getCall_invite_button() {
        return call_invite_button;
    }

    /**
     * Stores the reference as given; passing null clears the value, and no other field is updated
     * alongside it.
     */
    public void setCall_invite_button(TipsCallInviteButton call_invite_button) {
        this.call_invite_button = call_invite_button;
    }

    public String getNo_sound() {
        return no_sound;
    }

    public void setNo_sound(String no_sound) {
        this.no_sound = no_sound;
    }

    public String getRing_icon() {
        return ring_icon;
    }

    public SuperNumberMessage getSuper_number() {
        return super_number;
    }

    public void setSuper_number(SuperNumberMessage super_number) {
        this.super_number = super_number;
    }

    public void setRing_icon(String ring_icon) {
        this.ring_icon = ring_icon;
    }

    public RingInfoBean getSendRing() {
        return sendRing;
    }

    public void setSendRing(RingInfoBean sendRing) {
        this.sendRing = sendRing;
    }

    public String getChat_message_bg() {
        return chat_message_bg;
    }

    public void setChat_message_bg(String chat_message_bg) {
        this.chat_message_bg = chat_message_bg;
    }

    public String getSpouseMatching() {
        return spouseMatching;
    }

    public void setSpouseMatching(String spouseMatching) {
        this.spouseMatching = spouseMatching;
    }

    /**
     * The backing field is declared below its accessors; declaration order has no effect on
     * behaviour, so the accessor pair works the same as the others.
     */
    public String getMarry_live_role() {
        return marry_live_role;
    }

    public void setMarry_live_role(String marry_live_role) {
        this.marry_live_role = marry_live_role;
    }

    private String marry_live_role;//语聊房身份

    public String getIs_call_fw() {
        return is_call_fw;
    }

    public void setIs_call_fw(String is_call_fw) {
        this.is_call_fw = is_call_fw;
    }

    public String getCar_new_icon() {
        return car_new_icon;
    }

    public void setCar_new_icon(String car_new_icon) {
        this.car_new_icon = car_new_icon;
    }

    public String getMsgTips() {
        return msgTips;
    }

    public void setMsgTips(String msgTips) {
        this.msgTips = msgTips;
    }

    public String getGift() {
        return gift;
    }

    public void setGift(String gift) {
        this.gift = gift;
    }

    /**
     * Replaces the whole Game reference; to change only type or value, callers can instead use the
     * setters on the Game that getGame returns.
     */
    public void setGame(Game game) {
        this.game = game;
    }

    public String getIs_gif() {
        return is_gif;
    }

    public void setIs_gif(String is_gif) {
        this.is_gif = is_gif;
    }

    /**
     * The image fields below describe one image: the comment that follows maps image_type values 0
     * to 3, and image_url, image_id and image_md5 are stored as opaque strings.
     */
    private String webp_name;
    //0 普通 1 webp 2 gif(其他) 3 gif(猛声)
    public static final int TYPE_WEBP = 1;
    /**
     * Named constants exist only for 1, 2 and 3; the ordinary case 0 has no constant and is simply
     * the field's default.
     */
    public static final int TYPE_GIF_USER = 2;
    public static final int TYPE_GIF_OBDARIO = 3;
    /**
     * Starts at 0, the ordinary case; setImage_type accepts any int, so values outside 0 to 3 are
     * stored unchanged and left to readers to handle.
     */
    private int image_type = 0;
    private String image_url;
    private String image_id;
    private String image_md5;
    /**
     * Pure accessors: none of the image getters or setters checks that the url, id or md5 match
     * each other or the image_type value.
     */
    public String getWebp_name() {
        return webp_name;
    }

    public void setWebp_name(String webp_name) {
        this.webp_name = webp_name;
    }

    public int getImage_type() {
        return image_type;
    }

    public void setImage_type(int image_type) {
        this.image_type = image_type;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getImage_id() {
        return image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public String getImage_md5() {
        return image_md5;
    }

    public void setImage_md5(String image_md5) {
        this.image_md5 = image_md5;
    }

    /**
     * Static nested class, so unlike Family it needs no enclosing UserExt; the two-argument
     * constructor is its only constructor, so it has no no-argument constructor.
     */
    public static class Game implements Serializable {
        private String type;
        private String value;

        /**
         * Stores both values exactly as given, including null; the setters below can replace
         * either one later.
         */
        public Game(String type, String value) {
            this.type = type;
            this.value = value;
        }

        public String getType() {
            return type;
        }

        public String getValue() {
            return value;
        }
        public void setType(String type) {
            this.type = type;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    public VideoInfoBean getVideo_info() {
        return video_info;
    }

    public void setVideo_info(VideoInfoBean video_info) {
        this.video_info = video_info;
    }

    public ChatBoxResultBean getSpecialDice() {
        return specialDice;
    }

    public void setSpecialDice(ChatBoxResultBean specialDice) {
        this.specialDice = specialDice;
    }

    public String getIntimacy() {
        return intimacy;
    }

    public void setIntimacy(String intimacy) {
        this.intimacy = intimacy;
    }


    /**
     * Holds two String values with no validation; because the class is an inner class, code
     * outside UserExt needs an existing UserExt to create one, for example outer.new Family().
     */
    public class Family implements Serializable {
        private String level;
        private String name;

        public String getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Wraps each value in single quotes; a null value prints as 'null', so level "3" and name
         * "abc" give Family{level='3', name='abc'}, and an unset Family gives Family{level='null',
         * name='null'}.
         */
        @Override
        public String toString() {
            return "Family{" +
                    "level='" + level + '\'' +
                    ", name='" + name + '\'' +
                    '}';
        }
    }

    /**
     * Prints 24 of the fields, from propertys through image_md5; later fields such as type,
     * userid, reply and blog are left out, so two objects that differ only in those fields print
     * the same text.
     */
    @Override
    public String toString() {
        // Quoting differs by field: retract prints bare, as retract=0, while image_type is an int
        // but sits inside quotes, as image_type='0'; null Strings print as 'null' and null beans
        // as null.
        return "UserExt{" +
                "propertys=" + propertys +
                ", barrage='" + barrage + '\'' +
                ", anim='" + anim + '\'' +
                ", avatar='" + avatar + '\'' +
                ", barragetype='" + barragetype + '\'' +
                ", transmit='" + transmit + '\'' +
                ", vehicle=" + vehicle +
                ", family=" + family +
                ", top='" + top + '\'' +
                ", ts='" + ts + '\'' +
                ", usernick='" + usernick + '\'' +
                ", to_usernick='" + to_usernick + '\'' +
                ", anchorName='" + anchorName + '\'' +
                ", maskshow='" + maskshow + '\'' +
                ", msgTips='" + msgTips + '\'' +
                ", gift='" + gift + '\'' +
                ", retract=" + retract +
                ", is_gif='" + is_gif + '\'' +
                ", game=" + game +
                ", webp_name='" + webp_name + '\'' +
                ", image_type='" + image_type + '\'' +
                ", image_url='" + image_url + '\'' +
                ", image_id='" + image_id + '\'' +
                ", image_md5='" + image_md5 + '\'' +
                '}';
    }

    public String getIs_cp() {
        return is_cp;
    }

    public void setIs_cp(String is_cp) {
        this.is_cp = is_cp;
    }

    public String getIs_emperor() {
        return is_emperor;
    }

    public void setIs_emperor(String is_emperor) {
        this.is_emperor = is_emperor;
    }

    public CpMessage getCp_info() {
        return cp_info;
    }

    public void setCp_info(CpMessage cp_info) {
        this.cp_info = cp_info;
    }

    public String getIs_at_all() {
        return is_at_all;
    }

    public void setIs_at_all(String is_at_all) {
        this.is_at_all = is_at_all;
    }

    public LiveRedPacket getRedPacket() {
        return redPacket;
    }

    public void setRedPacket(LiveRedPacket redPacket) {
        this.redPacket = redPacket;
    }

    public String getUser_nameplate_icon() {
        return user_nameplate_icon;
    }

    public void setUser_nameplate_icon(String user_nameplate_icon) {
        this.user_nameplate_icon = user_nameplate_icon;
    }


    public String getIs_batch() {
        return is_batch;
    }

    public void setIs_batch(String is_batch) {
        this.is_batch = is_batch;
    }


    public String getFace_num() {
        return face_num;
    }

    public void setFace_num(String face_num) {
        this.face_num = face_num;
    }


    public String getIs_intercation() {
        return is_intercation;
    }

    public void setIs_intercation(String is_intercation) {
        this.is_intercation = is_intercation;
    }

    public String getS_c() {
        return s_c;
    }

    /**
     * Assigns through a parameter named s_c1, so the plain assignment reaches the field without
     * this; setS_t below works the same way.
     */
    public void setS_c(String s_c1) {
        s_c = s_c1;
    }

    public String getS_t() {
        return s_t;
    }

    public void setS_t(String s_t2) {
        s_t = s_t2;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getWarning_to_tips() {
        return warning_to_tips;
    }

    public void setWarning_to_tips(String warning_to_tips) {
        this.warning_to_tips = warning_to_tips;
    }

    public String getIs_private_live_video() {
        return is_private_live_video;
    }

    public void setIs_private_live_video(String is_private_live_video) {
        this.is_private_live_video = is_private_live_video;
    }

    public String getPrivate_live_video_list() {
        return private_live_video_list;
    }

    public void setPrivate_live_video_list(String private_live_video_list) {
        this.private_live_video_list = private_live_video_list;
    }

    public AskGiftBean getAsk_gift() {
        return ask_gift;
    }

    public void setAsk_gift(AskGiftBean ask_gift) {
        this.ask_gift = ask_gift;
    }

    public AskMedalBean getAsk_medal() {
        return ask_medal;
    }

    public void setAsk_medal(AskMedalBean ask_medal) {
        this.ask_medal = ask_medal;
    }

    public QuestionMessageEntity getSincerewords() {
        return sincerewords;
    }

    public void setSincerewords(QuestionMessageEntity sincerewords) {
        this.sincerewords = sincerewords;
    }

    public String getSystem_accost() {
        return system_accost;
    }

    public void setSystem_accost(String system_accost) {
        this.system_accost = system_accost;
    }

    public String getReply_system_accost_sign() {
        return reply_system_accost_sign;
    }

    public void setReply_system_accost_sign(String reply_system_accost_sign) {
        this.reply_system_accost_sign = reply_system_accost_sign;
    }

    public String getSaccost_boy_replay() {
        return saccost_boy_replay;
    }

    public void setSaccost_boy_replay(String saccost_boy_replay) {
        this.saccost_boy_replay = saccost_boy_replay;
    }

    public String getSaccost_girl_replay() {
        return saccost_girl_replay;
    }

    public void setSaccost_girl_replay(String saccost_girl_replay) {
        this.saccost_girl_replay = saccost_girl_replay;
    }

    public DynamicEmojiData getDynamic_emoji() {
        return dynamic_emoji;
    }

    public void setDynamic_emoji(DynamicEmojiData dynamic_emoji) {
        this.dynamic_emoji = dynamic_emoji;
    }

    public AudioRoomEmojiAnimBean getExpression_am() {
        return expression_am;
    }

    public void setExpression_am(AudioRoomEmojiAnimBean expression_am) {
        this.expression_am = expression_am;
    }

    /**
     * Returns the live list, or null if setButton_list was never called; adding to or removing
     * from the returned list changes this object's list.
     */
    public ArrayList<ButtonList> getButton_list() {
        return button_list;
    }

    public void setButton_list(ArrayList<ButtonList> button_list) {
        this.button_list = button_list;
    }

    public String getAm_receive_nickname() {
        return am_receive_nickname;
    }

    public void setAm_receive_nickname(String am_receive_nickname) {
        this.am_receive_nickname = am_receive_nickname;
    }

    public String getAm_receive_avatar() {
        return am_receive_avatar;
    }

    public void setAm_receive_avatar(String am_receive_avatar) {
        this.am_receive_avatar = am_receive_avatar;
    }

    public String getLive_room_tips() {
        return live_room_tips;
    }

    public void setLive_room_tips(String live_room_tips) {
        this.live_room_tips = live_room_tips;
    }

    /**
     * Its backing field medal_info is declared just after this pair, between other accessors.
     */
    public MedalRoomMessage getMedal_info() {
        return medal_info;
    }

    public void setMedal_info(MedalRoomMessage medal_info) {
        this.medal_info = medal_info;
    }

    private MedalRoomMessage medal_info;
    public CpRankMessage getCp_rank() {
        return cp_rank;
    }

    public void setCp_rank(CpRankMessage cp_rank) {
        this.cp_rank = cp_rank;
    }

    public AvatarFrameMessage getAvatar_frame() {
        return avatar_frame;
    }

    public void setAvatar_frame(AvatarFrameMessage avatar_frame) {
        this.avatar_frame = avatar_frame;
    }

    public String getAvatar_frame_image_anim() {
        return avatar_frame_image_anim;
    }

    public void setAvatar_frame_image_anim(String avatar_frame_image_anim) {
        this.avatar_frame_image_anim = avatar_frame_image_anim;
    }

    /**
     * A static nested row of button data, with its own fixed stream ID so changes to its fields
     * keep older serialized rows readable.
     */
    public static class ButtonList implements Serializable {
        private static final long serialVersionUID = -6809964245326392637L;
        private String icon;
        private String is_center;
        private String tag;
        private String text;
        /**
         * s_type has a getter but no setter, so code outside UserExt cannot assign it through a
         * method; icon, is_center, tag and text each have both.
         */
        private String s_type;

        public String getS_type() {
            return s_type;
        }

        public String getIcon() {
            return icon;
        }

        public String getIs_center() {
            return is_center;
        }

        public String getTag() {
            return tag;
        }

        public String getText() {
            return text;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setIs_center(String is_center) {
            this.is_center = is_center;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * The empty public constructor does the same as the default one would; keeping it declared
     * means a no-argument constructor stays available even if other constructors are added.
     */
    public static class Blog implements Serializable {
        public Blog() {

        }

        /**
         * blogType and actionType are compared against the string codes in BLOGTYPE and ACTIONTYPE
         * below, so equals is needed rather than numeric comparison.
         */
        private String blogType;

        private String blogId;
        private String actionType;
        private String content;
        private String img;

        public String getActionType() {
            return actionType;
        }

        public String getBlogId() {
            return blogId;
        }

        public String getBlogType() {
            return blogType;
        }

        public String getContent() {
            return content;
        }

        public String getImg() {
            return img;
        }

        public void setActionType(String actionType) {
            this.actionType = actionType;
        }

        public void setBlogId(String blogId) {
            this.blogId = blogId;
        }

        public void setBlogType(String blogType) {
            this.blogType = blogType;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setImg(String img) {
            this.img = img;
        }


        /**
         * Interface fields are implicitly public, static and final, so these act as string
         * constants: BLOGTYPE_PIC is "1" and BLOGTYPE_VIDEO is "2".
         */
        public interface BLOGTYPE {
            String BLOGTYPE_PIC = "1";//动态
            String BLOGTYPE_VIDEO = "2";//视频
        }

        /**
         * The same codes "1" and "2" are reused for action types, so a blogType value and an
         * actionType value can be equal strings while meaning different things; compare each
         * against its own interface.
         */
        public interface ACTIONTYPE {
            String ACTIONTYPE_PRAISE = "1"; //点赞
            String ACTIONTYPE_COMMENT = "2";//评论
        }
    }

    public Blog getBlog() {
        return blog;
    }

    public void setBlog(Blog blog) {
        this.blog = blog;
    }

    public ChtCardBean getChat_card() {
        return chat_card;
    }

    public void setChat_card(ChtCardBean chat_card) {
        this.chat_card = chat_card;
    }

    public FamilyInvitedInfoEntity getFamilyInvite() {
        return familyInvite;
    }

    public void setFamilyInvite(FamilyInvitedInfoEntity familyInvite) {
        this.familyInvite = familyInvite;
    }

    public GameEntity.Game getH5Game() {
        return h5Game;
    }

    public void setH5Game(GameEntity.Game h5Game) {
        this.h5Game = h5Game;
    }

    public String getAvatar_frame_image() {
        return avatar_frame_image;
    }

    public void setAvatar_frame_image(String avatar_frame_image) {
        this.avatar_frame_image = avatar_frame_image;
    }

    public Reply getReply() {
        return reply;
    }

    public void setReply(Reply reply) {
        this.reply = reply;
    }

    /**
     * Static nested bean describing the message being replied to; its beReplyExt field is declared
     * between the accessor pairs, which does not change behaviour.
     */
    public static class Reply implements  Serializable{
        private String beReplyName;
        private String beReplyContent;
        private String beReplyType;
        private String beReplyMsgId;

        public ReplyExt getBeReplyExt() {
            return beReplyExt;
        }

        public void setBeReplyExt(ReplyExt beReplyExt) {
            this.beReplyExt = beReplyExt;
        }

        private ReplyExt beReplyExt;
        public String getBeReplyMsgId() {
            return beReplyMsgId;
        }

        public void setBeReplyMsgId(String beReplyMsgId) {
            this.beReplyMsgId = beReplyMsgId;
        }
        public String getBeReplyName() {
            return beReplyName;
        }

        public void setBeReplyName(String beReplyName) {
            this.beReplyName = beReplyName;
        }

        public String getBeReplyContent() {
            return beReplyContent;
        }

        public void setBeReplyContent(String beReplyContent) {
            this.beReplyContent = beReplyContent;
        }

        public String getBeReplyType() {
            return beReplyType;
        }

        public void setBeReplyType(String beReplyType) {
            this.beReplyType = beReplyType;
        }

        /**
         * Prints name, content, type and the nested ReplyExt but not beReplyMsgId, so two replies
         * that differ only in message id produce the same text; a null beReplyExt prints as
         * beReplyExt=null.
         */
        @Override
        public String toString() {
            return "Reply{" +
                    "beReplyName='" + beReplyName + '\'' +
                    ", beReplyContent='" + beReplyContent + '\'' +
                    ", beReplyType='" + beReplyType + '\'' +
                    ", beReplyExt=" + beReplyExt +
                    '}';
        }
    }

    /**
     * Holds a single int, so an unset subType and an explicit 0 both read as 0 and cannot be told
     * apart.
     */
    public static class ReplyExt implements  Serializable{

        private int subType;

        public int getSubType() {
            return subType;
        }

        public void setSubType(int subType) {
            this.subType = subType;
        }

        /**
         * Prints the int without quotes, as ReplyExt{subType=0} for a fresh instance.
         */
        @Override
        public String toString() {
            return "ReplyExt{" +
                    "subType=" + subType +
                    '}';
        }
    }

    public BoomLightMessage getBoom_light() {
        return boom_light;
    }

    public void setBoom_light(BoomLightMessage boom_light) {
        this.boom_light = boom_light;
    }

    public SummonMessage getSummon() {
        return summon;
    }

    public void setSummon(SummonMessage summon) {
        this.summon = summon;
    }

    public FlashChatMsgBean getFlash_chat() {
        return flash_chat;
    }

    public void setFlash_chat(FlashChatMsgBean flash_chat) {
        this.flash_chat = flash_chat;
    }

    /**
     * The accessor names say LoveTreeEntity while the field is loveTree, so code that matches by
     * field name and code that matches by accessor name see different property names.
     */
    public LoveTreeEntity getLoveTreeEntity() {
        return loveTree;
    }

    public void setLoveTreeEntity(LoveTreeEntity loveTree) {
        this.loveTree = loveTree;
    }

    public StarMessage getStar_wish() {
        return star_wish;
    }

    public void setStar_wish(StarMessage star_wish) {
        this.star_wish = star_wish;
    }

    public ThreeStoneMessage getKarma_stone() {
        return karma_stone;
    }

    public void setKarma_stone(ThreeStoneMessage karma_stone) {
        this.karma_stone = karma_stone;
    }

    public PatInfoMessage getPat_info() {
        return pat_info;
    }

    public void setPat_info(PatInfoMessage pat_info) {
        this.pat_info = pat_info;
    }

    public String getDismiss_read() {
        return dismiss_read;
    }

    public void setDismiss_read(String dismiss_read) {
        this.dismiss_read = dismiss_read;
    }

    public ChatCarMessage getCar_info() {
        return car_info;
    }

    public void setCar_info(ChatCarMessage car_info) {
        this.car_info = car_info;
    }

    /**
     * Same mismatch as the love-tree pair: the accessors say InvitedEntity but read and write the
     * field inviteTask.
     */
    public InviteMessageEntity getInvitedEntity() {
        return inviteTask;
    }

    public void setInvitedEntity(InviteMessageEntity inviteTask) {
        this.inviteTask = inviteTask;
    }

    public ChatBoxEntity getChatBox() {
         return chatBox;
    }

    public void setChatBox(ChatBoxEntity chatBox) {
        this.chatBox = chatBox;
    }

    /**
     * Unlike most Strings here, show_text starts as "", so this getter returns an empty string,
     * not null, until a setter stores something else, null included.
     */
    public String getShow_text() {
        return show_text;
    }

    public void setShow_text(String show_text) {
        this.show_text = show_text;
    }

    // 显示出来的文本
    private String show_text = "";

    /**
     * Returns the raw String code; comparing it with the Type constants needs equals, since a
     * String built at run time is generally not the same object as the constant.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ChatInfoCardResultBean.InfoCardBean getInfoCardBean() {
        return infoCardBean;
    }

    public void setInfoCardBean(ChatInfoCardResultBean.InfoCardBean infoCardBean) {
        this.infoCardBean = infoCardBean;
    }

    public String getKits_content() {
        return kits_content;
    }

    public void setKits_content(String kits_content) {
        this.kits_content = kits_content;
    }

    /**
     * The is-prefix form is used because the field is a primitive boolean.
     */
    public boolean isHide_info_card() {
        return hide_info_card;
    }

    public void setHide_info_card(boolean hide_info_card) {
        this.hide_info_card = hide_info_card;
    }

    public CallInviteBean getCallInvite() {
        return callInvite;
    }

    public void setCallInvite(CallInviteBean callInvite) {
        this.callInvite = callInvite;
    }

    public PositionInfo getPositionInfo() {
        return positionInfo;
    }

    public void setPositionInfo(PositionInfo positionInfo) {
        this.positionInfo = positionInfo;
    }

    public AirDropEntity getAirDrop() {
        return airDrop;
    }

    public void setAirDrop(AirDropEntity airDrop) {
        this.airDrop = airDrop;
    }

    public MarryCandyEntity getMarry_candy() {
        return marry_candy;
    }

    public void setMarry_candy(MarryCandyEntity marry_candy) {
        this.marry_candy = marry_candy;
    }

    public VideoDatingCardInfo getVideo_dating_info() {
        return video_dating_info;
    }

    public void setVideo_dating_info(VideoDatingCardInfo video_dating_info) {
        this.video_dating_info = video_dating_info;
    }

    public String getCp_value() {
        return cp_value;
    }

    public void setCp_value(String cp_value) {
        this.cp_value = cp_value;
    }

    public String getNot_gift_anim() {
        return not_gift_anim;
    }

    public void setNot_gift_anim(String not_gift_anim) {
        this.not_gift_anim = not_gift_anim;
    }

    public MarriageMessage getMarriage() {
        return marriage;
    }

    public void setMarriage(MarriageMessage marriage) {
        this.marriage = marriage;
    }

    /**
     * Paired with marry_info: both fields are declared below their accessors and hold different
     * bean types, ChatMarryReserveBean and ChatMarryBean.
     */
    public ChatMarryReserveBean getInvite_message() {
        return invite_message;
    }

    public void setInvite_message(ChatMarryReserveBean invite_message) {
        this.invite_message = invite_message;
    }

    public ChatMarryBean getMarry_info() {
        return marry_info;
    }

    public void setMarry_info(ChatMarryBean marry_info) {
        this.marry_info = marry_info;
    }

    private ChatMarryReserveBean invite_message;
    private ChatMarryBean marry_info;

    public ChatRoomTagReplaceBean getBest_red_tag() {
        return best_red_tag;
    }

    public void setBest_red_tag(ChatRoomTagReplaceBean best_red_tag) {
        this.best_red_tag = best_red_tag;
    }

    public ChatRoomTagReplaceBean getLive_best_red_tag() {
        return live_best_red_tag;
    }

    /**
     * The parameter is named replaceBean rather than after the field, so the explicit this is not
     * needed for the assignment to work.
     */
    public void setLive_best_red_tag(ChatRoomTagReplaceBean replaceBean) {
        this.live_best_red_tag = replaceBean;

    }

    public String getMessage_bg() {
        return message_bg;
    }

    public void setMessage_bg(String message_bg) {
        this.message_bg = message_bg;
    }

    public String getWarning_small_window_tips() {
        return warning_small_window_tips;
    }

    public void setWarning_small_window_tips(String warning_small_window_tips) {
        this.warning_small_window_tips = warning_small_window_tips;
    }

    public RelationBarrageBean getRelation_barrage() {
        return relation_barrage;
    }

    public void setRelation_barrage(RelationBarrageBean relation_barrage) {
        this.relation_barrage = relation_barrage;
    }

    /**
     * Plain accessor pair for r_b; like the other String flags it stays null until set.
     */
    public String getR_b() {
        return r_b;
    }

    public void setR_b(String r_b) {
        this.r_b = r_b;
    }

    public String getTitle_task_icon() {
        return title_task_icon;
    }

    public void setTitle_task_icon(String title_task_icon) {
        this.title_task_icon = title_task_icon;
    }

    /**
     * String codes from "1" to "49" with "36" absent; they are Strings, so ordering them as text
     * puts "10" before "2", and any numeric handling needs an explicit parse.
     */
    public interface Type {
        String TYPE_BLOG = "1";
        String TYPE_BLOG_INVITE = "2";
        String TYPE_LOVE_TREE = "3";
        String TYPE_CHAT_KIT = "4";
        String TYPE_H5_GAME = "5";
        String TYPE_TEXT_TIPS = "6";
        String TYPE_AIR_DROP = "7";
        String TYPE_POSITION = "8";
        String TYPE_CHAT_BOX = "9";
        /**
         * For example, a type value of "10" equals TYPE_SPECIAL_DICE, while the int 10 or the
         * string "010" matches nothing here.
         */
        String TYPE_SPECIAL_DICE = "10";
        String TYPE_INFO_CARD = "11";
        String TYPE_KIT_QA_QUESTION = "12";
        String TYPE_KIT_QA_ANSWER = "13";
        String TYPE_KIT_BRAIN_TEASERS = "14";
        String TYPE_KIT_HAPPY = "15";
        String TYPE_FAMILY_INVITED = "16";
        String TYPE_RECOMMEND_ACCOST = "17";
        String TYPE_SINCERE_WORD = "18";
        String TYPE_REDPACKET = "19";
        String TYPE_SEND_RING = "20";
        String TYPE_ACCOST_TEXT = "21";
        String TYPE_NEW_TIPS_TEXT = "22";
        /**
         * Codes 23, 24 and 25 are three separate values; checking for one of them does not cover
         * the other two.
         */
        String TYPE_INVITE_CALL_AUDIO = "23";
        String TYPE_INVITE_CALL_VIDEO = "24";
        String TYPE_INVITE_OTHER_CALL_ME = "25";
        String TYPE_BOOM_LIGHT = "26";
        String TYPE_SUMMON = "27";
        String TYPE_MARRIAGE = "28";
        String TYPE_STAR_WISH = "29";
        String TYPE_THREE_STONE = "30";
        String TYPE_PAT_INFO = "31";
        String TYPE_SUPER_NUMBER = "32";
        String TYPE_NORMAL_VIDEO = "33";
        String TYPE_CP = "34";
        String TYPE_CP_RANK = "35";
        /**
         * Numbering jumps from "35" to "37"; no constant here uses "36", so a type value of "36"
         * matches nothing in this list.
         */
        String TYPE_AVATAR_FRAME = "37";
        String TYPE_CAR = "38";
        String TYPE_DYNAMIC_EMOJI = "39";
        String TYPE_MEDAL_INFO = "40";
        String TYPE_MARRY = "41";
        String TYPE_MARRY_RESERVE = "42";
        /**
         * TYPE_ASK_GIFT "43" and TYPE_ASK_ALL_GIFT "45" are distinct codes, so a check for one
         * does not match the other.
         */
        String TYPE_ASK_GIFT = "43";
        String TYPE_MARRY_CANDY = "44";
        String TYPE_ASK_ALL_GIFT = "45";
        String TYPE_ASK_MEDAL = "46";
        String TYPE_CHAT_ROOM_MARRY = "47";
        String TYPE_LIVE_AUDIO_ROOM_EMOJI = "48";
        /**
         * The highest code here is "49"; a type string with any other value matches none of these
         * constants, and nothing in this class rejects it.
         */
        String TYPE_LIVE_AUDIO_ROOM_INVITE = "49";
    }
}
