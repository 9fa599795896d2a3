/*
 * Holds the message-list configuration as a plain mutable bean. The top-level object extends
 * BaseBean and stores references to nested holder objects. These cover sort options, icon strings,
 * clearing and deleting rules, quick-input id sets, bubble backgrounds, flash-chat labels, reply
 * switches and video-dating settings, alongside loose String switches. Each nested holder type
 * declared here implements Serializable. Only two members add behavior: isChatMessageBgEnabled
 * reads one switch as a boolean, and show_family starts at "1". Every other value is whatever was
 * last stored, and is null until then, so callers fill the object through its setters and read it
 * back in any order.
 */
package com.obdario.common.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.data.HideChatConfigBean;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.KeyValueData;
import com.obdario.chat.model.bean.MessageKeywordConfig;
import com.obdario.chat.model.bean.VideoInviteConfig;
import com.obdario.dating.model.VideoDatingConfig;
import com.obdario.dating.model.VideoDatingHangupModel;

import java.io.Serializable;
import java.util.List;

/**
 * 消息列表配置
 */
public class MsgListCfg extends BaseBean{
    /**
     * These sort and relation keys are not referenced anywhere inside this class, so any matching
     * happens in callers that compare strings with equals. INTIMACY holds the same text as
     * SortListConf.KEY_INTIMACY. CHAT holds the same text as FlashChatConfig.POPUP_SCENE_CHAT. A
     * string taken from one set therefore also equals the matching constant of the other set.
     */
    public static final String INTIMACY = "intimacy";// 按亲密度排序
    public static final String FANS = "fans";// 谁关注我的
    public static final String FOCUS = "focus";// 我关注的
    public static final String FRIEND = "friend";// 互为好友的排序规则
    public static final String CHAT = "chat";// 聊过的人

    //排序规则
    private List<SortListConf> sort_list_conf;

    //清空消息列表配置
    private ClearMsgListConfig clear_msg_list_config;

    //关键词配置
    private EmperorMessageConfigBean emperor_message_config;
    //显神秘
    private HideChatConfigBean hide_chat_conf;

    /**
     * A single ShowIcon object carries all the icon and flag strings. The field is null until
     * setShow_icon runs, so a reader must check it before calling any ShowIcon getter.
     */
    private ShowIcon show_icon;
    //删除聊天记录配置
    private DeleteMessageListConf delete_message_list_conf;
    //删除消息确认弹窗配置
    private DeleteMessageListConf.ButtonConfBean delete_message_conf;

    //删除好友二次确认设置（array 数组）
    private List<DeleteFriendConfirmBean> delete_once_more_confirm_popup;

    /**
     * One entry of delete_once_more_confirm_popup, pairing a type string with the DialogButton to
     * show for that type. No uniqueness is enforced on type, so a list may hold two entries with
     * the same type.
     */
    public static class DeleteFriendConfirmBean implements Serializable {

        private String type;//		string	确认类型
        private DialogButton dialog;//		object	确认弹窗

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public DialogButton getDialog() {
            return dialog;
        }

        public void setDialog(DialogButton dialog) {
            this.dialog = dialog;
        }
    }
    /**
     * 神秘气泡背景
     */
    private List<ChatMessageBgListBean> message_bg_list;
    /**
     * 是否启用聊天界面气泡背景配置
     */
    private String chat_message_bg_enable;
    /**
     * 聊天界面气泡背景列表
     */
    private List<ChatSceneMessageBgBean> chat_message_bg_list;

    //快捷输入语配置
    private messageInputConf message_input_conf;

    //标题任务列表
    private List<ChatMessageTaskTitleListBean> title_bg_list;

    /**
     * 视频约会相关配置
     */
    private VideoDatingConfig video_dating_conf;

    /**
     * 视频约会挂断提示弹窗
     */
    private VideoDatingHangupModel video_dating_hangup_popup;

    //闪聊相关配置
    private FlashChatConfig flash_chat_config;
    /**
     *  视频邀请配置
     */
    private VideoInviteConfig invite_call_config;

    //消息动画配置
    private MessageKeywordConfig msg_anim_config;

    //消息列表加载配置
    private MsgLoadConfig msg_load_config;

    //回复配置
    private ReplyConfig reply_config;

    public VideoInviteConfig getInvite_call_config() {
        return invite_call_config;
    }

    public void setInvite_call_config(VideoInviteConfig invite_call_config) {
        this.invite_call_config = invite_call_config;
    }

    public MessageKeywordConfig getMsg_anim_config() {
        return msg_anim_config;
    }

    public void setMsg_anim_config(MessageKeywordConfig msg_anim_config) {
        this.msg_anim_config = msg_anim_config;
    }

    public MsgLoadConfig getMsg_load_config() {
        return msg_load_config;
    }

    public void setMsg_load_config(MsgLoadConfig msg_load_config) {
        this.msg_load_config = msg_load_config;
    }

    public ReplyConfig getReply_config() {
        return reply_config;
    }

    public void setReply_config(ReplyConfig reply_config) {
        this.reply_config = reply_config;
    }

    /**
     * Pairs a title holder and a background holder of the same types used by title_bg_list and
     * message_bg_list, but as single objects rather than lists. Either half may be null
     * independently of the other.
     */
    public static class EmperorMessageConfigBean implements Serializable{

        private ChatMessageTaskTitleListBean message_title;//	object	关键词全员气泡标题
        private ChatMessageBgListBean message_bg;//	object	关键词全员气泡背景
        public ChatMessageTaskTitleListBean getMessage_title() {
            return message_title;
        }
        public void setMessage_title(ChatMessageTaskTitleListBean message_title) {
            this.message_title = message_title;
        }
        public ChatMessageBgListBean getMessage_bg() {
            return message_bg;
        }
        public void setMessage_bg(ChatMessageBgListBean message_bg) {
            this.message_bg = message_bg;
        }

    }
    /**
     * Every member is a String, including those that the field comments describe as yes/no values,
     * such as nickname_red and friend_icon. Deciding which text counts as true is left to the
     * reader. No defaults are assigned, so each member stays null until set.
     */
    public static class ShowIcon implements Serializable{
        //名人icon
        private String mingren;
        private String hollow_icon;
        //家族铃铛icon
        private String family_ring_icon;
        //直播铃铛icon
        private String live_ring_icon;
        //消息列表铃铛icon
        private String message_list_ring_icon;
        //家族车
        private String family_car_icon;
        //头像认证icon
        private String avatar_verify_icon;
        //实名认证icon
        private String truenameverify_icon;
        private String accost;//	String 	是	搭讪
        private String car_icon;//	String 	是	有无爱车
        private String friend_icon;//	String 	是	是否是好友
        /**
         * Car icons are kept in four separate fields: car_icon, home_car_icon, msglist_car_icon
         * and family_car_icon. Setting one of them leaves the others unchanged, and none of them
         * serves as a fallback for another.
         */
        private String home_car_icon;
        private String msglist_car_icon;
        private String nickname_red;//	String 	是	昵称是否标红
        /**
         * nobility and nobility_icon are independent fields with their own accessors. A null in
         * one does not cause the other to be used.
         */
        private String nobility;//	String 	否	消息列表贵族icon
        private String nobility_icon;//	String 	否	详情贵族icon

        /**
         * Returns the raw text as stored. Unlike chat_message_bg_enable on the outer class, this
         * value has no boolean helper, so the caller decides which value means the nickname is
         * marked.
         */
        public String getNickname_red() {
            return nickname_red;
        }

        public void setNickname_red(String nickname_red) {
            this.nickname_red = nickname_red;
        }

        public String getFriend_icon() {
            return friend_icon;
        }
        public void setFriend_icon(String friend_icon) {
            this.friend_icon = friend_icon;
        }
        public String getNobility_icon() {
            return nobility_icon;
        }
        public void setNobility_icon(String nobility_icon) {
            this.nobility_icon = nobility_icon;
        }
        /**
         * 搭讪
         * @return
         */
        public String getAccost() {
            return accost;
        }
        public void setAccost(String accost) {
            this.accost = accost;
        }
        public String getCar_icon() {
            return car_icon;
        }
        public void setCar_icon(String car_icon) {
            this.car_icon = car_icon;
        }
        public String getHome_car_icon() {
            return home_car_icon;
        }
        public void setHome_car_icon(String home_car_icon) {
            this.home_car_icon = home_car_icon;
        }
        public String getMsglist_car_icon() {
            return msglist_car_icon;
        }
        public void setMsglist_car_icon(String msglist_car_icon) {
            this.msglist_car_icon = msglist_car_icon;
        }
        /**
         * 头像认证icon
         * @return
         */
        public String getAvatar_verify_icon() {
            return avatar_verify_icon;
        }
        public void setAvatar_verify_icon(String avatar_verify_icon) {
            this.avatar_verify_icon = avatar_verify_icon;
        }
        /**
         * 实名认证icon
         * @return
         */
        public String getTruenameverify_icon() {
            return truenameverify_icon;
        }
        public void setTruenameverify_icon(String truenameverify_icon) {
            this.truenameverify_icon = truenameverify_icon;
        }

        //消息列表贵族icon
        public String getNobility() {
            return nobility;
        }
        public void setNobility(String nobility) {
            this.nobility = nobility;
        }
        public String getFamily_car_icon() {
            return family_car_icon;
        }
        public void setFamily_car_icon(String family_car_icon) {
            this.family_car_icon = family_car_icon;
        }
        public String getMessage_list_ring_icon() {
            return message_list_ring_icon;
        }
        public void setMessage_list_ring_icon(String message_list_ring_icon) {
            this.message_list_ring_icon = message_list_ring_icon;
        }
        /**
         * 名人icon
         * @return
         */
        public String getMingren() {
            return mingren;
        }
        public void setMingren(String mingren) {
            this.mingren = mingren;
        }
        public String getHollow_icon() {
            return hollow_icon;
        }
        public void setHollow_icon(String hollow_icon) {
            this.hollow_icon = hollow_icon;
        }
        public String getFamily_ring_icon() {
            return family_ring_icon;
        }
        public void setFamily_ring_icon(String family_ring_icon) {
            this.family_ring_icon = family_ring_icon;
        }
        public String getLive_ring_icon() {
            return live_ring_icon;
        }
        public void setLive_ring_icon(String live_ring_icon) {
            this.live_ring_icon = live_ring_icon;
        }
    }
    /**
     * 删除聊天记录
     */
    public static class DeleteMessageListConf implements Serializable {

        /**
         * show_button, before_time and intimacy are kept as raw strings. Turning before_time or
         * intimacy into numbers, and deciding which show_button value means shown, is done by
         * callers, which also have to handle null or non-numeric text.
         */
        private String show_button;

        /**
         * This ButtonConfBean is a separate object from the top-level delete_message_conf, even
         * though both fields share the type. Changing one leaves the other as it was.
         */
        private ButtonConfBean button_conf;

        private String before_time;

        private String intimacy;


        public String getShow_button() {
            return show_button;
        }

        public void setShow_button(String show_button) {
            this.show_button = show_button;
        }

        public ButtonConfBean getButton_conf() {
            return button_conf;
        }

        public void setButton_conf(ButtonConfBean button_conf) {
            this.button_conf = button_conf;
        }

        public String getBefore_time() {
            return before_time;
        }

        public void setBefore_time(String before_time) {
            this.before_time = before_time;
        }

        public String getIntimacy() {
            return intimacy;
        }

        public void setIntimacy(String intimacy) {
            this.intimacy = intimacy;
        }

        /**
         * Describes a dialog as a title, a desc text and an ordered list of buttons. ButtonBean
         * carries only display text, with no id or action field, so any per-button behavior has to
         * be keyed off something outside this type, such as the button's index in the list.
         */
        public static class ButtonConfBean implements Serializable{
            private String title;
            private String desc;
            private List<ButtonBean> button;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            /**
             * Returns the stored list itself, not a copy. A caller that adds or removes buttons
             * changes the dialog for every other reader, and the result is null if setButton was
             * never called.
             */
            public List<ButtonBean> getButton() {
                return button;
            }

            public void setButton(List<ButtonBean> button) {
                this.button = button;
            }

            public static class ButtonBean implements Serializable{
                private String text;

                public String getText() {
                    return text;
                }

                public void setText(String text) {
                    this.text = text;
                }
            }
        }
    }
    /**
     * One selectable sort option. key identifies the rule and can be compared with the KEY_
     * constants below. name, tips and empty_tips are plain texts. The outer sort_list_conf list
     * keeps the order it was given, with no sorting or duplicate-key check done here.
     */
    public static class SortListConf implements Serializable {
        public final static String KEY_TIME = "time";//按时间
        /**
         * Constant names and string values do not follow one pattern: KEY_OTHER_REPLY holds
         * "have_reply" and KEY_ME_REPLY holds "no_reply". Comparing against the constants avoids
         * mixing the two up when retyping the strings.
         */
        public final static String KEY_OTHER_REPLY = "have_reply";//对方未回复
        public final static String KEY_ME_REPLY = "no_reply";//自己未回复
        public final static String KEY_UN_READ = "no_read";//未读
        public final static String KEY_INTIMACY = "intimacy";//亲密度排序
        private String key;
        private String name;
        private String tips;
        private String empty_tips;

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

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public String getEmpty_tips() {
            return empty_tips;
        }

        public void setEmpty_tips(String empty_tips) {
            this.empty_tips = empty_tips;
        }
    }
    /**
     * Although it sits among the nested types, this is an ordinary field of the outer class. Its
     * accessors come right after isChatMessageBgEnabled.
     */
    private String message_list_accost;

    /**
     * Does not consult chat_message_bg_enable, so the list is returned even while the switch is
     * off. The switch only takes effect where isChatMessageBgEnabled is checked.
     */
    public List<ChatSceneMessageBgBean> getChat_message_bg_list() {
        return chat_message_bg_list;
    }

    public void setChat_message_bg_list(List<ChatSceneMessageBgBean> chat_message_bg_list) {
        this.chat_message_bg_list = chat_message_bg_list;
    }

    public String getChat_message_bg_enable() {
        return chat_message_bg_enable;
    }

    /**
     * Stores the text unchanged. Any value other than exactly "1", null included, makes
     * isChatMessageBgEnabled report false.
     */
    public void setChat_message_bg_enable(String chat_message_bg_enable) {
        this.chat_message_bg_enable = chat_message_bg_enable;
    }

    /**
     * Putting the literal on the left means a null switch returns false instead of throwing. Only
     * the exact text "1" yields true. For example, "1" gives true, while null, "0", "true", " 1"
     * and "01" all give false.
     */
    public boolean isChatMessageBgEnabled() {
        return "1".equals(chat_message_bg_enable);
    }

    /**
     * 消息列表搭讪配置
     * @return
     */
    public String getMessage_list_accost() {
        return message_list_accost;
    }
    public void setMessage_list_accost(String message_list_accost) {
        this.message_list_accost = message_list_accost;
    }
    public List<SortListConf> getSort_list_conf() {
        return sort_list_conf;
    }
    public void setSort_list_conf(List<SortListConf> sort_list_conf) {
        this.sort_list_conf = sort_list_conf;
    }
    public ShowIcon getShow_icon() {
        return show_icon;
    }
    public void setShow_icon(ShowIcon show_icon) {
        this.show_icon = show_icon;
    }

    /**
     * This is the only field with an initializer. A newly constructed object reports "1" from
     * getShow_family until something replaces it. Setting null stores null rather than restoring
     * "1".
     */
    private String show_family = "1";
    /**
     * The field and its accessors keep the spelling hide_next_messgae. Anything that matches on
     * the exact name must use this spelling.
     */
    private String hide_next_messgae;
    private String next_message_long_click;
    /*
     聊天全屏编辑框
     */
    private String chat_full_edit;
    /*
     群聊全屏编辑框
     */
    private String chat_room_full_edit;
    /*
 	 *聊天室搭讪样式
 	 */
    private String chat_room_ask_style;
    /**
     * 搭讪间隔提示语
     */
    private String accost_interval_tips;
    /**
     * 搭讪间隔时间
     */
    private String accost_interval_time;
    /**
     *  搭讪类型
     */
    private String accost_type;
    /**
     * 聊天列表轮播任务间隔时间
     */
    private String chat_banner_scroll_time;
    /**
     * 聊天列表轮播延迟时间
     */
    private String chat_banner_delay_time;

    //已读相关配置
    private ReadConfig read_config;

    /**
     * Returns the top-level delete-confirm dialog. This ButtonConfBean is independent of
     * getDelete_message_list_conf().getButton_conf(), so the two can hold different dialogs, or
     * one can be null while the other is set.
     */
    public DeleteMessageListConf.ButtonConfBean getDelete_message_conf() {
        return delete_message_conf;
    }

    public void setDelete_message_conf(DeleteMessageListConf.ButtonConfBean delete_message_conf) {
        this.delete_message_conf = delete_message_conf;
    }

    public FlashChatConfig getFlash_chat_config() {
        return flash_chat_config;
    }

    public void setFlash_chat_config(FlashChatConfig flash_chat_config) {
        this.flash_chat_config = flash_chat_config;
    }

    /**
     * ReadConfig, like MsgLoadConfig and InteractGiftConfig, is only stored and returned here.
     * This class never reads the contents of any of them.
     */
    public ReadConfig getRead_config() {
        return read_config;
    }

    public void setRead_config(ReadConfig read_config) {
        this.read_config = read_config;
    }


    /**
     * 聊天全屏编辑框
     * @return
     */
    public String getChat_full_edit() {
        return chat_full_edit;
    }
    /**
     * 更新聊天全屏编辑框
     * @param chat_full_edit 聊天全屏编辑框
     */
    public void setChat_full_edit(String chat_full_edit) {
        this.chat_full_edit = chat_full_edit;
    }

    /**
     * 群聊全屏编辑框
     * @return
     */
    public String getChat_room_full_edit() {
        return chat_room_full_edit;
    }
    /**
     * 更新群聊全屏编辑框
     */
    public void setChat_room_full_edit(String chat_room_full_edit) {
        this.chat_room_full_edit = chat_room_full_edit;
    }
    /**
     * A fresh object returns "1" here because of the field initializer, whereas every other String
     * switch in the class starts out null.
     */
    public String getShow_family() {
        return show_family;
    }

    public void setShow_family(String show_family) {
        this.show_family = show_family;
    }

    /**
     * 搭讪间隔提示语
     * @return
     */
    public String getAccost_interval_tips() {
        return accost_interval_tips;
    }
    public void setAccost_interval_tips(String accost_interval_tips) {
        this.accost_interval_tips = accost_interval_tips;
    }
    /**
     * 搭讪间隔时间
     * @return
     */
    public String getAccost_interval_time() {
        // Returns the raw text with no unit and no numeric check. A caller that parses it must
        // handle null and non-numeric input itself.
        return accost_interval_time;
    }
    public void setAccost_interval_time(String accost_interval_time) {
        this.accost_interval_time = accost_interval_time;
    }
    public String getAccost_type() {
        return accost_type;
    }
    public void setAccost_type(String accost_type) {
        this.accost_type = accost_type;
    }

    public String getChat_room_ask_style() {
        return chat_room_ask_style;
    }

    public void setChat_room_ask_style(String chat_room_ask_style) {
        this.chat_room_ask_style = chat_room_ask_style;
    }

    /**
     * The scroll time and the delay time are stored as independent strings. Nothing here relates
     * the two or checks that either one is positive.
     */
    public String getChat_banner_scroll_time() {
        return chat_banner_scroll_time;
    }

    public void setChat_banner_scroll_time(String chat_banner_scroll_time) {
        this.chat_banner_scroll_time = chat_banner_scroll_time;
    }

    public String getChat_banner_delay_time() {
        return chat_banner_delay_time;
    }

    public void setChat_banner_delay_time(String chat_banner_delay_time) {
        this.chat_banner_delay_time = chat_banner_delay_time;
    }

    public void setHide_next_messgae(String hide_next_messgae) {
        this.hide_next_messgae = hide_next_messgae;
    }

    public String getHide_next_messgae() {
        return hide_next_messgae;
    }

    public void setNext_message_long_click(String next_message_long_click) {
        this.next_message_long_click = next_message_long_click;
    }

    public String getNext_message_long_click() {
        return next_message_long_click;
    }

    /**
     * Returns the same list object that was passed to setMessage_bg_list, so edits made through
     * either reference show up in both.
     */
    public List<ChatMessageBgListBean> getMessage_bg_list() {
        return message_bg_list;
    }

    public void setMessage_bg_list(List<ChatMessageBgListBean> message_bg_list) {
        this.message_bg_list = message_bg_list;
    }

    public messageInputConf getMessage_input_conf() {
        return message_input_conf;
    }

    public void setMessage_input_conf(messageInputConf message_input_conf) {
        this.message_input_conf = message_input_conf;
    }

    public List<ChatMessageTaskTitleListBean> getTitle_bg_list() {
        return title_bg_list;
    }

    public void setTitle_bg_list(List<ChatMessageTaskTitleListBean> title_bg_list) {
        this.title_bg_list = title_bg_list;
    }

    /**
     * Selects quick-input id sets by chat situation. private_chat_first_list is one String, while
     * the sibling sets are List<String>, so the reader has to split it itself. intimacy_limit is
     * also text and must be parsed before any comparison.
     */
    public static class messageInputConf implements Serializable{
        private String private_chat_first_list;//		string	首聊快捷输入语集合，id使用英文逗号分隔
        private String intimacy_limit;//	string	亲密度分界值
        /**
         * Worked case following the boundary described in the field comments: with intimacy_limit
         * "20", an intimacy of 19 falls under this list and an intimacy of 20 falls under
         * private_chat_gt_limit_list. This class does not make that choice; it only stores both
         * lists and the limit.
         */
        private List<String> private_chat_lt_limit_list;//	string	亲密度小于上等值快捷输入语id集合
        private List<String> private_chat_gt_limit_list;//	string	亲密度大于等于上等值快捷输入语id集合
        private List<String> private_chat_same_gender_list;//	string	同性私信默认输入语id集合
        private List<String> group_list;//	string	群聊默认输入语id集合
        public String getPrivate_chat_first_list() {
            return private_chat_first_list;
        }
        public void setPrivate_chat_first_list(String private_chat_first_list) {
            this.private_chat_first_list = private_chat_first_list;
        }
        public String getIntimacy_limit() {
            return intimacy_limit;
        }
        public void setIntimacy_limit(String intimacy_limit) {
            this.intimacy_limit = intimacy_limit;
        }
        public List<String> getPrivate_chat_lt_limit_list() {
            return private_chat_lt_limit_list;
        }
        public void setPrivate_chat_lt_limit_list(List<String> private_chat_lt_limit_list) {
            this.private_chat_lt_limit_list = private_chat_lt_limit_list;
        }
        public List<String> getPrivate_chat_gt_limit_list() {
            return private_chat_gt_limit_list;
        }
        public void setPrivate_chat_gt_limit_list(List<String> private_chat_gt_limit_list) {
            this.private_chat_gt_limit_list = private_chat_gt_limit_list;
        }
        public List<String> getPrivate_chat_same_gender_list() {
            return private_chat_same_gender_list;
        }
        public void setPrivate_chat_same_gender_list(List<String> private_chat_same_gender_list) {
            this.private_chat_same_gender_list = private_chat_same_gender_list;
        }
        public List<String> getGroup_list() {
            return group_list;
        }
        public void setGroup_list(List<String> group_list) {
            this.group_list = group_list;
        }

    }

    /**
     * 清空消息列表配置
     */
    public static class ClearMsgListConfig implements Serializable{
        /**
         * message_list_clean is a string switch with no boolean view, unlike
         * chat_message_bg_enable on the outer class. Interpreting it, and enforcing min_intimacy,
         * happens outside this holder.
         */
        private String message_list_clean;//    string    消息列表可清除开关
        /**
         * This before_time is separate from DeleteMessageListConf.before_time. The two are
         * unrelated fields, and setting one does not set the other.
         */
        private String before_time;//    string    清除多久之前的内容
        /**
         * Worked case using the unit noted beside this field: a value of "30" would mean thirty
         * seconds between clear taps. Parsing the value and enforcing the interval both happen
         * outside this holder.
         */
        private String timeinterval;//    string    清除点击间隔时间，单位秒
        private String min_intimacy;//    string    清除消息的亲密度条件最低
        private String toast;
        private DialogButton success_dialog;

        public String getMessage_list_clean() {
            return message_list_clean;
        }

        public void setMessage_list_clean(String message_list_clean) {
            this.message_list_clean = message_list_clean;
        }

        public String getBefore_time() {
            return before_time;
        }

        public void setBefore_time(String before_time) {
            this.before_time = before_time;
        }

        public String getTimeinterval() {
            return timeinterval;
        }

        public void setTimeinterval(String timeinterval) {
            this.timeinterval = timeinterval;
        }

        public String getMin_intimacy() {
            return min_intimacy;
        }

        public void setMin_intimacy(String min_intimacy) {
            this.min_intimacy = min_intimacy;
        }

        public String getToast() {
            return toast;
        }

        public void setToast(String toast) {
            this.toast = toast;
        }

        public DialogButton getSuccess_dialog() {
            return success_dialog;
        }

        public void setSuccess_dialog(DialogButton success_dialog) {
            this.success_dialog = success_dialog;
        }
    }
    /**
     * Holds four per-media switches as text. The field comments give 0 as the default, but no
     * initializer here supplies it, so an unset switch reads as null and the caller chooses how to
     * treat that.
     */
    public static class ReplyConfig implements Serializable{

        private String image;//		string	插图回复公聊（默认0，1回复）
        private String video;//		string	视频回复公聊（默认0，1回复）
        private String audio;//		string	语音回复公聊（默认0，1回复）
        private String expression;//		string	表情回复公聊（默认0，1回复）

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public String getAudio() {
            return audio;
        }

        public void setAudio(String audio) {
            this.audio = audio;
        }

        public String getExpression() {
            return expression;
        }

        public void setExpression(String expression) {
            this.expression = expression;
        }
    }
    /**
     * Groups the flash-chat settings: the opening dialog, the scene list, the global reminder, the
     * floating icon, push texts, per-message send and receive labels, and the message-list display
     * modes. Entries in popup_scene can be compared with the POPUP_SCENE_ constants. The list is
     * stored as given, so duplicate or unrecognized scene names pass through unchanged.
     */
    public static class FlashChatConfig implements Serializable{
        //闪聊各弹窗场景
        public static final String POPUP_SCENE_AUDIO_CALL = "audio_call";//语音1v1
        public static final String POPUP_SCENE_VIDEO_CALL = "video_call";//视频1v1
        public static final String POPUP_SCENE_CHAT = "chat";//私聊
        public static final String POPUP_SCENE_LIVE = "live";//直播间
        public static final String POPUP_SCENE_MESSAGE_LIST = "message_list";//消息列表

        private DialogButton float_check_popup;//	Object	闪聊开启弹窗
        private String quick_enable_send;//		string	闪聊开启后，是否可在非全屏聊天场景使用（1-可以，0-不可以）
        private List<String> popup_scene;//		闪聊悬浮小icon（标签）的弹窗场景
        //全局闪聊提醒
        private DialogButton global_remind_close_dialog;
        private String global_remind_show;//		string s	开启功能再次提醒弹窗
        private String global_remind_title;//		string s	开启功能再次提醒标题
        private String global_remind_default;//		string s	开启功能再次提醒默认选中（0不选中，1选中）



        //悬浮小ICON
        private String popup_flash_icon;//		string s	闪聊悬浮小icon
        private String popup_flash_label;//		string s	闪聊悬浮小label标签
        /**
         * Stored and returned as the same list reference, with entries kept in the order they were
         * given.
         */
        private List<KeyValueData> popup_stay_list;
        private String popup_remain_label;

        //推送相关
        private String push_title;//		string s	提醒推送标题
        private String push_content;//		string s	提醒推送正文

        //私聊页面标签
        private String chat_hide_label;//		string s	隐身标签
        private String send_success_label;//		string s	发送成功标签
        private String send_wait_label;//		string s	发送等待标签
        private String send_default_label;//		string s	仅屏蔽对方
        private String send_fail_label;//		string s	发送失败标签
        private String receive_success_label;//		string s	被对方接收标签
        private String receive_wait_label;//		string s	被对方待回标签
        private String receive_fail_label;//		string s	被对方失败标签
        //发送或接收的其他标签icon
        private String send_label_icon;
        private String receive_label_icon;

        //消息列表发送显示
        private String send_msglist_mode;//		string s	发送显现标签模式（1-小于10单条单独显示，10分组显示； 2-都统一分组显示）
        private String send_msglist_icon;//		string s	发送的icon
        /**
         * Per the field comments, both the _10_up and _10_down texts apply when the count is above
         * ten; they differ by whether the accumulated days reach one. Choosing between them, and
         * between mode 1 and mode 2, is done by the reader. The receive_msglist_ fields below
         * follow the same split.
         */
        private String send_msglist_text_10_up;//		string s	发送大于10，累计天数大于等于1
        private String send_msglist_text_10_down;//		string s	发送大于10，累计天数小于1

        //消息列表接收显示
        private String receive_msglist_mode;//		string s	接收显现标签模式（1-小于10单条单独显示，10分组显示； 2-都统一分组显示）
        private String receive_msglist_icon;//		string s	接收的icon
        private String receive_msglist_point_icon;//		string s	接收的小红点icon
        private String receive_msglist_text_10_up;//		string s	接收大于10，累计天数大于等于1
        private String receive_msglist_text_10_down;//		string s	接收大于10，累计天数小于1

        public String getQuick_enable_send() {
            return quick_enable_send;
        }

        public void setQuick_enable_send(String quick_enable_send) {
            this.quick_enable_send = quick_enable_send;
        }

        /**
         * Returns the stored list directly. A null list and an empty list are different states,
         * and callers see whichever one was set.
         */
        public List<String> getPopup_scene() {
            return popup_scene;
        }

        public void setPopup_scene(List<String> popup_scene) {
            this.popup_scene = popup_scene;
        }

        public DialogButton getFloat_check_popup() {
            return float_check_popup;
        }

        public void setFloat_check_popup(DialogButton float_check_popup) {
            this.float_check_popup = float_check_popup;
        }

        public String getPopup_remain_label() {
            return popup_remain_label;
        }

        public void setPopup_remain_label(String popup_remain_label) {
            this.popup_remain_label = popup_remain_label;
        }

        public String getGlobal_remind_show() {
            return global_remind_show;
        }

        public void setGlobal_remind_show(String global_remind_show) {
            this.global_remind_show = global_remind_show;
        }

        public String getGlobal_remind_title() {
            return global_remind_title;
        }

        public void setGlobal_remind_title(String global_remind_title) {
            this.global_remind_title = global_remind_title;
        }

        public String getGlobal_remind_default() {
            return global_remind_default;
        }

        public void setGlobal_remind_default(String global_remind_default) {
            this.global_remind_default = global_remind_default;
        }

        public DialogButton getGlobal_remind_close_dialog() {
            return global_remind_close_dialog;
        }

        public void setGlobal_remind_close_dialog(DialogButton global_remind_close_dialog) {
            this.global_remind_close_dialog = global_remind_close_dialog;
        }

        public String getPopup_flash_icon() {
            return popup_flash_icon;
        }

        public void setPopup_flash_icon(String popup_flash_icon) {
            this.popup_flash_icon = popup_flash_icon;
        }

        public String getPopup_flash_label() {
            return popup_flash_label;
        }

        public void setPopup_flash_label(String popup_flash_label) {
            this.popup_flash_label = popup_flash_label;
        }

        public List<KeyValueData> getPopup_stay_list() {
            return popup_stay_list;
        }

        public void setPopup_stay_list(List<KeyValueData> popup_stay_list) {
            this.popup_stay_list = popup_stay_list;
        }

        public String getPush_title() {
            return push_title;
        }

        public void setPush_title(String push_title) {
            this.push_title = push_title;
        }

        public String getPush_content() {
            return push_content;
        }

        public void setPush_content(String push_content) {
            this.push_content = push_content;
        }

        public String getChat_hide_label() {
            return chat_hide_label;
        }

        public void setChat_hide_label(String chat_hide_label) {
            this.chat_hide_label = chat_hide_label;
        }

        public String getSend_success_label() {
            return send_success_label;
        }

        public void setSend_success_label(String send_success_label) {
            this.send_success_label = send_success_label;
        }

        public String getSend_wait_label() {
            return send_wait_label;
        }

        public void setSend_wait_label(String send_wait_label) {
            this.send_wait_label = send_wait_label;
        }

        public String getSend_default_label() {
            return send_default_label;
        }

        public void setSend_default_label(String send_default_label) {
            this.send_default_label = send_default_label;
        }

        public String getSend_fail_label() {
            return send_fail_label;
        }

        public void setSend_fail_label(String send_fail_label) {
            this.send_fail_label = send_fail_label;
        }

        public String getReceive_success_label() {
            return receive_success_label;
        }

        public void setReceive_success_label(String receive_success_label) {
            this.receive_success_label = receive_success_label;
        }

        public String getReceive_wait_label() {
            return receive_wait_label;
        }

        public void setReceive_wait_label(String receive_wait_label) {
            this.receive_wait_label = receive_wait_label;
        }

        public String getReceive_fail_label() {
            return receive_fail_label;
        }

        public void setReceive_fail_label(String receive_fail_label) {
            this.receive_fail_label = receive_fail_label;
        }

        public String getSend_label_icon() {
            return send_label_icon;
        }

        public void setSend_label_icon(String send_label_icon) {
            this.send_label_icon = send_label_icon;
        }

        public String getReceive_label_icon() {
            return receive_label_icon;
        }

        public void setReceive_label_icon(String receive_label_icon) {
            this.receive_label_icon = receive_label_icon;
        }

        /**
         * Returns the mode as text. A value outside the two modes described beside the field is
         * passed through unchanged.
         */
        public String getSend_msglist_mode() {
            return send_msglist_mode;
        }

        public void setSend_msglist_mode(String send_msglist_mode) {
            this.send_msglist_mode = send_msglist_mode;
        }

        public String getSend_msglist_icon() {
            return send_msglist_icon;
        }

        public void setSend_msglist_icon(String send_msglist_icon) {
            this.send_msglist_icon = send_msglist_icon;
        }

        public String getSend_msglist_text_10_up() {
            return send_msglist_text_10_up;
        }

        public void setSend_msglist_text_10_up(String send_msglist_text_10_up) {
            this.send_msglist_text_10_up = send_msglist_text_10_up;
        }

        public String getSend_msglist_text_10_down() {
            return send_msglist_text_10_down;
        }

        public void setSend_msglist_text_10_down(String send_msglist_text_10_down) {
            this.send_msglist_text_10_down = send_msglist_text_10_down;
        }

        public String getReceive_msglist_mode() {
            return receive_msglist_mode;
        }

        public void setReceive_msglist_mode(String receive_msglist_mode) {
            this.receive_msglist_mode = receive_msglist_mode;
        }

        public String getReceive_msglist_icon() {
            return receive_msglist_icon;
        }

        public void setReceive_msglist_icon(String receive_msglist_icon) {
            this.receive_msglist_icon = receive_msglist_icon;
        }

        public String getReceive_msglist_point_icon() {
            return receive_msglist_point_icon;
        }

        public void setReceive_msglist_point_icon(String receive_msglist_point_icon) {
            this.receive_msglist_point_icon = receive_msglist_point_icon;
        }

        public String getReceive_msglist_text_10_up() {
            return receive_msglist_text_10_up;
        }

        public void setReceive_msglist_text_10_up(String receive_msglist_text_10_up) {
            this.receive_msglist_text_10_up = receive_msglist_text_10_up;
        }

        public String getReceive_msglist_text_10_down() {
            return receive_msglist_text_10_down;
        }

        public void setReceive_msglist_text_10_down(String receive_msglist_text_10_down) {
            this.receive_msglist_text_10_down = receive_msglist_text_10_down;
        }
    }
    //交互礼物配置
    private InteractGiftConfig interact_gift_config;

    public InteractGiftConfig getInteract_gift_config() {
        return interact_gift_config;
    }

    public void setInteract_gift_config(InteractGiftConfig interact_gift_config) {
        this.interact_gift_config = interact_gift_config;
    }

    /**
     * The matching setter appears further down, after set_remark_scene. Both accessors act on the
     * single emperor_message_config field.
     */
    public EmperorMessageConfigBean getEmperor_message_config() {
        return emperor_message_config;
    }
    //可设置备注的场景集合
    public List<String> getSet_remark_scene() {
        // Reads set_remark_scene even though the field is declared below. Java allows a field to
        // be used anywhere in its class body, and the value is null until setSet_remark_scene
        // runs.
        return set_remark_scene;
    }

    public void setSet_remark_scene(List<String> set_remark_scene) {
        this.set_remark_scene = set_remark_scene;
    }

    private List<String> set_remark_scene;

    public void setEmperor_message_config(EmperorMessageConfigBean emperor_message_config) {
        this.emperor_message_config = emperor_message_config;
    }
    /**
     * 清空消息配置
     * @return
     */
    public ClearMsgListConfig getClear_msg_list_config() {
        return clear_msg_list_config;
    }
    public void setClear_msg_list_config(ClearMsgListConfig clear_msg_list_config) {
        this.clear_msg_list_config = clear_msg_list_config;
    }

    public DeleteMessageListConf getDelete_message_list_conf() {
        return delete_message_list_conf;
    }

    public void setDelete_message_list_conf(DeleteMessageListConf delete_message_list_conf) {
        this.delete_message_list_conf = delete_message_list_conf;
    }

    /**
     * Returns the entries in the order they were set. Finding the dialog for a given type means
     * scanning this list, and if two entries share a type, the rule in that scan decides which one
     * is used.
     */
    public List<DeleteFriendConfirmBean> getDelete_once_more_confirm_popup() {
        return delete_once_more_confirm_popup;
    }

    public void setDelete_once_more_confirm_popup(List<DeleteFriendConfirmBean> delete_once_more_confirm_popup) {
        this.delete_once_more_confirm_popup = delete_once_more_confirm_popup;
    }

    /**
     * VideoDatingConfig and VideoDatingHangupModel come from the dating package. This class only
     * keeps the references it is given and never reads their contents.
     */
    public VideoDatingConfig getVideo_dating_conf() {
        return video_dating_conf;
    }

    public void setVideo_dating_conf(VideoDatingConfig video_dating_conf) {
        this.video_dating_conf = video_dating_conf;
    }

    public VideoDatingHangupModel getVideo_dating_hangup_popup() {
        return video_dating_hangup_popup;
    }

    public void setVideo_dating_hangup_popup(VideoDatingHangupModel video_dating_hangup_popup) {
        this.video_dating_hangup_popup = video_dating_hangup_popup;
    }

    /**
     * 显神秘
     * @return
     */
    public HideChatConfigBean getHide_chat_conf() {
        // Returns the HideChatConfigBean reference exactly as stored, or null until
        // setHide_chat_conf has been called.
        return hide_chat_conf;
    }
    public void setHide_chat_conf(HideChatConfigBean hide_chat_conf) {
        this.hide_chat_conf = hide_chat_conf;
    }

}
