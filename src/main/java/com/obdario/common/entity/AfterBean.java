/*
 * Holds a large set of settings as one serializable data object. Most values are kept as strings,
 * a few as lists, nested objects or a single int, and each is reached through a plain getter and
 * setter pair. Values arrive either through the setters or through field-based JSON binding with
 * Gson, whose annotation the code uses, and callers read them back through the getters. Fields
 * declared without an initializer stay null until written, while a later group of fields and
 * several nested classes carry built-in defaults, so whether a getter can return null depends on
 * the field. Beyond storing values, the code adds only one getter that passes its value through a
 * player helper and one equals override that matches plain strings against a key.
 */
package com.obdario.common.entity;

import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.im.data.avc.VideoConfigData;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFunctionBean;
import com.google.gson.annotations.SerializedName;
import com.obdario.audioroom.model.AudioRoomEnterRoomConfigBean;
import com.obdario.audioroom.model.AudioRoomRelationLevelConfigBean;
import com.obdario.chat.data.ChatShowIntimateBean;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.DialogPopupBean;
import com.obdario.common.model.bean.CardInfoListBean;
import com.obdario.common.model.bean.FirstChargePopupBean;
import com.obdario.common.model.bean.LocalTimePushData;
import com.obdario.dynamic.bean.BlogChatPopupBean;
import com.obdario.express.data.bean.ExpressionConfigBean;
import com.obdario.gift.model.GiftMemoryBean;
import com.obdario.gift.model.GiftSpecialTabBean;
import com.obdario.live.entity.RedPacketOpenBean;
import com.obdario.me.model.bean.MeMenuBean;
import com.obdario.me.model.bean.TaskRewardBean;
import com.obdario.nearby.entity.HomeTopFucEntity;
import com.obdario.nearby.entity.SearchParameterEntity;
import com.obdario.nearby.model.SearchConfigData;
import com.obdario.pay.model.RechargeData;
import com.obdario.privatelive.model.PrivateLiveNotificationBean;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.yxplayer.YxPlayerHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Every nested type below is a static member class, so its instances exist without an enclosing
 * AfterBean. Java serialization of an AfterBean writes the whole object graph and succeeds only
 * when each non-null field refers to a serializable object. The nested classes implement
 * Serializable for that reason, and the imported field types must too whenever they are populated.
 * With no explicit serialVersionUID here, the runtime derives one from the class shape, so adding,
 * removing or retyping a field makes copies serialized before the change fail to load with
 * InvalidClassException.
 */
public class AfterBean extends BaseBean implements Serializable {
    /**
     * Both constants are static, so neither Java serialization nor Gson, which skips static fields
     * by default, writes or reads them. Their values "0" and "1" are the same strings many
     * flag-like fields further down start with. When matching a string parsed from input against
     * them, use equals rather than ==, because a parsed string is a separate object from these
     * literals.
     */
    public static final String FIRST_N = "0";
    public static final String FIRST_Y = "1";
    /**
     * Every field from here through zj_pre_ad_id has no initializer, so each starts as null and
     * stays null unless a setter or a binder writes it. A caller reading one of these getters must
     * handle null. For example, if the input has no accost_config object, getAccost_config()
     * returns null and getAccost_config().getAccost_heart_max_num() throws NullPointerException.
     */
    private AccostConfig accost_config;
    private String accost_push_text;
    private String accost_text;
    private String accost_timeout_del_status;
    private String accost_timeout_del_time;
    /**
     * The setters store list fields such as this one as the same reference they receive, and the
     * getters hand that reference back. A caller that adds or removes elements through a getter
     * therefore changes the list this bean holds. An empty list and a missing list stay distinct
     * states: size 0 versus null.
     */
    private List<String> ad_ban_platform;
    private String add_quick_message;
    private String airdrop_play_sound;
    private String ask_gift_source_to_sendmsg;
    private String audio_list_show_pic;
    private String audio_room_delay_history_message;
    private String audio_room_great_history_message;
    private String audio_room_sale_avatar;
    private String audio_room_sale_toast;
    private String audio_room_toast;
    private String avatar_frame_pay_half;
    private String avatar_rotation;
    private String avatar_verify_apply_desc;
    /**
     * DialogButton is also the type of TalkHangupRetainConf.popup_info further down, so both
     * places bind the same object shape, and a change to DialogButton affects both fields.
     */
    private DialogButton avatar_verify_confirm_button;
    private BindingNumberPopup binding_number_popup;
    private String blind_box_animation_new;
    private BlogChatPopupBean blog_chat_popup_conf;
    private BlogGuideMessageConf blog_guide_message_conf;
    private String blog_popup;
    /**
     * blog_tabs and message_merge share the element type RankingListType, so code written for one
     * list's entries works on the other's. Only the field name decides which input key fills which
     * list.
     */
    private List<RankingListType> blog_tabs;
    private List<String> blog_video_bottom_sort;
    private String call_no_push;
    private String can_use_pk_sei;
    private List<CardInfoListBean> card_info_list;
    private String charge_popup_style;
    private String chat_blind_box_time;
    /**
     * chat_emoji and chat_room_emoji are two separate lists of the same EmojiFunctionBean type,
     * filled from two different keys, and setting one never touches the other.
     */
    private List<EmojiFunctionBean> chat_emoji;
    /**
     * Three fields use List<MenuData>: chat_family_bottom_menu, chat_room_bottom_menu and
     * userchat_bottom_menu. They are independent lists, each null until its own key or setter
     * supplies it.
     */
    private List<MenuData> chat_family_bottom_menu;
    private List<MenuData> chat_room_bottom_menu;
    private List<EmojiFunctionBean> chat_room_emoji;
    private String chat_room_live_gift_bugfix;
    private ChatShowIntimateBean chat_show_intimate;
    private List<String> clear_cache_list;
    private String clear_msg_mode;
    private String click_show_gift_audio_room;
    private String click_show_gift_live;
    private ClientConfIds client_conf_ids;
    private String copyright_text;
    private List<String> cp_list_sort;
    private String custom_emoji_press;
    private String day_chat_blind_box_mode;
    private List<String> default_avatar_key;
    private String del_myphoto_tips_text;
    private String del_myphoto_title_text;
    private String dynamic_content_measure;
    private String dynamic_show_love_story;
    private String dynamic_video_auto_play;
    private String emoji_type;
    private String enable_chat_show_time;
    private ExpressionConfigBean expression_conf;
    /**
     * family_list binds to the nested FamilyListBean defined below. It is separate from the plain
     * strings title_family_list and family_list_title, which carry defaults, while this object
     * starts null.
     */
    private FamilyListBean family_list;
    private String filter_position_keyword;
    /**
     * The first-charge settings are spread across differently typed fields: this RechargeData
     * object, the FirstChargePopupBean below it, the first_charge_popup_style string, and the
     * defaulted first_charge and first_new_charge strings further down. Each binds from its own
     * key, and none is derived from another.
     */
    private RechargeData first_charge_new_popup;
    private FirstChargePopupBean first_charge_popup;
    private String first_charge_popup_style;
    private GameConf game_conf;
    private String gameinvitation_timeend_tips;
    /**
     * VideoAdId is the type of four fields: gdt_pre_ad_id here, video_ad_id,
     * video_ad_id_aggregation and zj_pre_ad_id. Each holds its own VideoAdId instance with a
     * single task_list string, and each is null until supplied.
     */
    private VideoAdId gdt_pre_ad_id;
    private List<String> gif_keyword;
    private GiftAnimationSceneBean gift_animation_scene;
    private GiftMemoryBean gift_memory;
    private List<HomeTopFucEntity> head_tabs;
    private ImgSecretaryPopupSet img_secretary_popup_set;
    private List<String> info_sort;
    /**
     * intimacy_list is null until supplied, even though the IntimacyList class gives its is_show
     * field a default of "1". That default exists only once an IntimacyList instance has been
     * created.
     */
    private IntimacyList intimacy_list;
    private String is_audio_room_in_discover;
    private String is_private_live_in_discover;
    private String is_reset_float_chat_video;
    private String is_show_edit_aboutme;
    private String is_video_dating_in_discover;
    private String light_tag_album;
    private String light_tag_blog;
    private String light_tag_introduce;
    private String light_tag_marriage;
    private String live_background_refresh_time;
    private List<LocalTimePushData> local_push_conf;
    private LuckyBox lucky_box;
    private LuckydrawPortInfo luckydraw_port_info;
    private List<String> match_avatar;
    private String match_duration;
    /**
     * message_conf nests a further RingNotification object, so reading a ring setting needs two
     * null checks: getMessage_conf() and then getRing_notification() can each return null.
     */
    private MessageConf message_conf;
    private String message_list_avatar_tag;
    private String message_list_receive_batch;
    private String message_list_receive_like;
    private List<RankingListType> message_merge;
    private String message_push_list_receive_batch;
    private String message_push_list_receive_like;
    private List<String> mix_tag_list;
    private String msg_loading_delay;
    private String msglist_chatroom_show;
    private String my_car_tag;
    /**
     * my_menu_new is a list of lists, so data can be absent at three levels: the outer list can be
     * null, an inner list can be null or empty, and an element can be null. For a value shaped
     * like [[a, b], [c]], get(1).get(0) yields c, while get(1).get(1) throws
     * IndexOutOfBoundsException.
     */
    private List<List<MeMenuBean>> my_menu_new;
    private String my_ring_tag;
    private NearlistFloaterConfData nearlist_floater_conf;
    private String nearlist_floater_enable;
    private String new_msg_notice_color;
    private String newslist_show_message;
    private OfficialServiceChatBean official_service_chat;
    private String open_notice_subtitle;
    private String open_notice_title;
    private OpenPushWindow open_push_window;
    private PatConf pat_conf;
    private PayBottomConf pay_bottom_conf;
    private String pay_url;
    /**
     * This object holds five sub-objects of the same three-string shape, each declared as its own
     * nested type in PrivateChatIconStatusList below. Any of the five can be null independently of
     * the others.
     */
    private PrivateChatIconStatusList private_chat_icon_status_list;
    private String private_chat_out_bubble_content;
    private String private_chat_quickaccost_show;
    private String private_chat_treeicon_show;
    private PrivateLiveNotificationBean private_live_notification;
    private String quick_add_chat_word;
    /**
     * Each element is a QuitPopup. Nothing in this class filters, sorts or removes duplicates from
     * the list, so entries come back in the order the setter or binder stored them.
     */
    private List<QuitPopup> quit_popup;
    private String rank_audio_room_top_bg;
    private RealNameDescData real_name_desc;
    private RedPacketOpenBean red_packet;
    private RedPointBean redpoint_set_list;
    private List<AudioRoomEnterRoomConfigBean> relation_barrage_type_list;
    private List<AudioRoomRelationLevelConfigBean> relation_level_list;
    /**
     * release_button_conf groups three sub-objects of distinct types. Reaching a repeat_num value
     * takes a null check on this field, then one on the sub-object, then one on the string.
     */
    private ReleaseButtonConf release_button_conf;
    private String reset_blog_big_picture_vertical;
    private String reset_blog_ui_accost;
    private RoomSlideGuideConf room_slide_guide;
    private String s_s;
    private ScreenBrightBean screen_bright;
    private String search_age_style;
    private SearchConfigData search_conf;
    private List<SearchParameterEntity> search_date;
    private String search_education_style;
    private String search_height_style;
    private String search_income_style;
    private String search_type;
    private String search_verify_style;
    /**
     * SendGiftConfig exposes public fields with no accessors, so callers read chat, live and room
     * directly. Each of those three can be null even when send_gift_conf itself is present.
     */
    private SendGiftConfig send_gift_conf;
    private UploadInfoPopupEntity set_user_popup;
    private SettingFloatItem setting_float_item;
    /**
     * shengwang_conf and yx_conf further down both have type VideoConfigData. The accessors for
     * this one are getVideoConfigData and setVideoConfigData, whose names do not follow the field.
     * Under Gson's default naming, the input key is still the field name shengwang_conf.
     */
    private VideoConfigData shengwang_conf;
    private String show_avatar_verify_line;
    private String show_blog_reply;
    private String show_certification_center;
    private String show_chat_ask_gift_gold;
    private String show_chat_chatterbox_icon;
    private String show_chat_gallery_icon;
    private String show_chat_game_icon;
    private String show_chat_info_card;
    private String show_chat_position;
    private String show_chat_room_ask_gift_gold;
    private String show_family_apply_reason;
    private String show_family_not_disturb;
    private String show_family_not_disturb_user;
    private String show_list_heart_level;
    private String show_marry_candy;
    private String show_message_redbag;
    private String show_my_avatar_verify;
    private String show_my_avatar_verify_text;
    private String show_new_voice;
    private String show_notice_input_plussign;
    private String show_push_blog_location;
    private String show_push_blog_voice;
    private String show_signin_entrance;
    private String show_sync_to_blog;
    private String show_sync_to_blog_limit;
    private String show_upavatar_popup_cert;
    private String show_upavatar_popup_my;
    private SignalConfig signal_config;
    private String signature_max_lenght;
    private String signsound_checking_notice;
    private String signsound_title;
    private String signtext_default;
    private String signtext_hint_text;
    private String sm_chat_enable;
    private String sm_room_enable;
    private String sound_mode;
    private GiftSpecialTabBean special_tab;
    private String star_wish_location;
    private String super_num_pay_half;
    private String tag_toast_open_float;
    private String tag_toast_open_notice;
    private TalkHangupRetainConf talk_hangup_retain_conf;
    private TaskRewardBean task_reward;
    private String top_fix;
    private String transfer_family;
    /**
     * update_wedding_time_max and update_wedding_time_min are strings, so ordering them needs a
     * numeric parse first. As text, "10".compareTo("9") is negative, which would rank 10 below 9.
     */
    private String update_wedding_time_max;
    private String update_wedding_time_min;
    private UploadAvatarPopupEntity upload_avatar_popup;
    private String use_gift_click_optimize;
    private String use_new_info_card;
    private String use_origin_pk_logic;
    private String user_accost_animation;
    private String user_accost_animation_type;
    private String user_open_notice_num;
    private String user_title_click_enable;
    private List<MenuData> userchat_bottom_menu;
    private String userpage_cert_style;
    private String userpage_del_num_cache;
    private String userpage_show_nobility_arrow;
    private VideoAdId video_ad_id;
    private VideoAdId video_ad_id_aggregation;
    private String video_click_tag;
    private String watch_help_url;
    private String wechat_official_account_ercode;
    private String weibo_page_url;
    private WordLimit word_limit;
    private String yx_can_use_pk_sei;
    /**
     * yx_conf has the same type as shengwang_conf but its own accessors named after the field,
     * getYx_conf and setYx_conf. The two objects are never linked, so writing one leaves the other
     * unchanged.
     */
    private VideoConfigData yx_conf;
    private VideoAdId zj_pre_ad_id;
    /**
     * From here down every field has an initializer. When an AfterBean is built through its
     * implicit no-arg constructor, which Gson uses when one exists, these values are set first and
     * any key present in the input then overwrites them. A missing key therefore leaves the
     * default in place. The empty-string defaults make those getters return non-null text instead
     * of null.
     */
    private String title_family_list = "家族广场";
    /**
     * show_enter_tips holds the digit string "3" rather than an int, so it must be parsed before
     * any numeric use. Integer.parseInt gives 3 for the default and throws NumberFormatException
     * if replaced text is not numeric.
     */
    private String show_enter_tips = "3";
    /**
     * Several defaults in this group are user-facing Chinese text, such as this one and
     * blacklist_tips below. Their getters return them unchanged, with no localization step in this
     * class.
     */
    private String chat_setting_intimacy_name = "显示在聊友的亲密列表";
    private String search_intimacy_name = "聊友";
    private String story_key = "";
    private String title_intimacy_list = "";
    private String visit_family_image = "";
    private String visit_family_label = "最近访问";
    private String blacklist_tips = "你已经被对方拉黑，无法查看";
    private String use_match_ui = "1";
    /**
     * ad_repeat_max_count and optimize_count hold digit strings. Integer.parseInt yields 3 and 1
     * for the defaults and throws NumberFormatException if non-numeric text or a null later
     * reaches it.
     */
    private String ad_repeat_max_count = "3";
    private String optimize_count = "1";
    /**
     * Unlike the object fields in the first group, permission_dialog starts with its own instance,
     * so getPermission_dialog() is non-null on a fresh bean. It becomes null only if a write such
     * as setPermission_dialog(null) replaces it.
     */
    private PermissionDialogBean permission_dialog = new PermissionDialogBean();
    /**
     * avatar_frame_show_list starts as an empty ArrayList, so callers can iterate it on a fresh
     * bean without a null check. The setter replaces the list reference wholesale rather than
     * adding to it.
     */
    private List<AvatarShowBean> avatar_frame_show_list = new ArrayList<>();
    /**
     * call_config starts as a CallConfig whose nineteen fields all have initial values. As a
     * result, new AfterBean().getCall_config().getRefuse_show_time() returns "3000" before any
     * input is applied.
     */
    private CallConfig call_config = new CallConfig();
    private String anchor_join_zego = "1";
    private String ad_init_pre = "1";
    private String fold_screen = "1";
    private String chat_history_enter = "1";
    private String waiting_btn_show_audio = "";
    private String waiting_btn_show_video = "";
    private String show_list_heart = "0";
    /**
     * The two toast fields differ in case: not_Installed_wx_toast has a capital I, and its getter,
     * setter and default input key keep that capital. A key spelled with a lowercase i would not
     * bind to it.
     */
    private String not_installed_zfb_toast = "请先安装支付宝";
    private String not_Installed_wx_toast = "请先安装微信";
    private String pic_check_text = "";
    private String gift_anim_download = "1";
    private String live_join_tips = "1";
    private String me_payment_badge = "1";
    private String me_tab_payment_badge = "1";
    private String me_tab_cp_badge = "1";
    private String me_tab_guard_badge = "1";
    private String user_native_real_man = "1";
    private String userinfo_buy_nobility_desc = "开通送金币";
    private String message_search = "1";
    private String call_pullup = "1";
    private String card_show_search = "0";
    private String main_tab_header_info = "1";
    private String tab_message_header = "0";
    private String chat_signsound_autoplay = "0";
    private String use_h_m = "0";
    /**
     * sound_translate_conf starts as a SoundTranslateConf whose two fields have defaults, so both
     * of its getters return non-null text on a fresh bean.
     */
    private SoundTranslateConf sound_translate_conf = new SoundTranslateConf();
    /**
     * off_site_conf starts as an OffSiteConf. Inside that class, global_filter and
     * show_global_popup have no initializer, so even on the default instance those two getters
     * return null while the other seven return their defaults.
     */
    private OffSiteConf off_site_conf = new OffSiteConf();
    private String auto_answer_toast = "";
    private String hang_up_on_toast = "";
    private String abnormal_hang_up_toast = "";
    /**
     * discover_click_conf starts as a DiscoverClickConfBean whose five fields all begin as "1". A
     * bound object that omits some keys keeps "1" for each one it omits.
     */
    private DiscoverClickConfBean discover_click_conf = new DiscoverClickConfBean();
    private String select_photo_chat_tips = "";
    private String select_photo_album_tips = "";
    private String huhun_cache = "0";
    private String signsound_tips_title = "";
    private String signsound_tips_sub_title = "";
    private String signsound_tips = "";
    private String light_flash = "1";
    private String chat_list_title = "爱聊广场";
    private String family_list_title = "家族";
    private String live_room_adapter_optimize = "1";
    private String near_search_text = "筛选";
    private String near_looper_time = "5";
    private String accost_change_status = "1";
    private String show_point_in_chat_right = "0";
    private String show_point_set_back_mage = "0";
    private String show_point_search_msg = "0";
    /**
     * show_gift_combo_time holds a decimal string, so reading it as a number needs
     * Float.parseFloat or Double.parseDouble. Integer.parseInt("9.9") throws
     * NumberFormatException.
     */
    private String show_gift_combo_time = "9.9";
    /**
     * The accessors for this field are named getGiftPageStyle and setGiftPageStyle rather than
     * after the field, but binding still goes by the field name gift_page_style. The default
     * GiftPageStyle sets all six of its values to "2".
     */
    private GiftPageStyle gift_page_style = new GiftPageStyle();
    private String accost_button_text_style = "2";
    private String message_list_has_intimacy_sort = "1";
    private String first_new_charge = "1";
    private String next_unread_button_show = "0";
    /**
     * next_unread_button_show_time, manual_unread_show_time and next_unread_button_show_count
     * default to the digit strings "3", "3" and "5". None is validated here, so a caller parsing
     * them must handle non-numeric, empty or negative input itself.
     */
    private String next_unread_button_show_time = "3";
    private String manual_unread_show_time = "3";
    private String next_unread_button_show_count = "5";
    /**
     * retract_tips_desc defaults to a RetractTipsDesc with two preset texts, so getBoy() and
     * getGirl() on it are both non-null on a fresh bean.
     */
    private RetractTipsDesc retract_tips_desc = new RetractTipsDesc();
    private String roomlist_show_my_family = "1";
    private String roomlist_show_visit_family = "1";
    private String myroom_switch = "1";
    private String roomshow_message_list = "1";
    private String message_list_family_sign = "1";
    /**
     * The avatar verification texts come as a title, a content body and a button label, each with
     * its own default. The avatar_verify_apply_desc field in the first group starts null and is
     * not derived from these three.
     */
    private String avatar_verify_apply_desc_title = "认证要求：";
    /**
     * The default content holds three numbered lines joined by "\r\n", a carriage return plus line
     * feed. Code that splits it on "\n" alone would leave a trailing "\r" at the end of the first
     * two pieces.
     */
    private String avatar_verify_apply_desc_content = "1、请露出正脸和上半身，并保持猫手姿势拍照\r\n2、请保证头像与真人认证为同一人\r\n3、拍摄照片仅用作认证，官方将对照片保密";
    private String avatar_verify_apply_button = "马上认证";
    private String payment_style = "1";
    private String batch_accost_button = "";
    private String join_family_time = "0";
    private String blog_show_type = "1";
    private String video_auto_play = "0";
    private String tips_style = "1";
    private String search_style = "1";
    private String search_city_style = "1";
    private String avatar_stop_time = "2";
    private String album_stop_time = "2";
    private String show_switch = "0";
    private String gdt_app_id = "YOUR_GDT_APP_ID";
    private String userinfo_page_style = "5";
    private String kits_timeout_del_time = "0";
    private String accost_button_text = "搭讪";
    private String text_accost_status = "1";
    private String show_teenagers_model_port = "1";
    private String show_personalized_recommend_port = "1";
    private String search_page_style = "2";
    private String medal_page_style = "2";
    private String show_cupid_accost_corner = "1";
    /**
     * String.valueOf(86400000L) runs on every construction and produces the text "86400000", so
     * this field is a string like its neighbours even though the value is built from a long.
     * Integer.parseInt accepts the default because it is below 2147483647, but a replacement above
     * that limit would need Long.parseLong.
     */
    private String location_popup_interval_time = String.valueOf(86400000L);
    private String show_guard_dialog_style = "1";
    private String show_summon_msg_notice = "0";
    private String msg_back_image_enable = "0";
    private String game_interval_time = "";
    /**
     * live_model is read through getLive_model, which passes the stored text through
     * YxPlayerHelper.normalizePlayerType instead of returning it directly. The "3" set here is the
     * raw value before that step.
     */
    private String live_model = "3";
    private String first_charge = "1";
    /**
     * search_enable is the only int field declared directly in AfterBean. It defaults to 0 and can
     * never be null, unlike the string fields around it.
     */
    private int search_enable = 0;
    private String quick_message = "1";
    private String show_like_sum = "1";
    private String userpage_video_type = "2";
    private String userpage_show_header_nobility = "0";

    /**
     * AccostConfig groups four accost heart values, all strings with no defaults; the whole object
     * is null in AfterBean until supplied, and each of its getters can also return null. Any
     * arithmetic on these values needs parsing first: "3" + "2" concatenates to "32", whereas
     * parsing each with Integer.parseInt and then adding gives 5.
     */
    public static class AccostConfig implements Serializable {
        private String accost_heart_add_num;
        private String accost_heart_default_num;
        private String accost_heart_max_num;
        private String dy_accost_heart_default_num;

        public String getAccost_heart_add_num() {
            return this.accost_heart_add_num;
        }

        public String getAccost_heart_default_num() {
            return this.accost_heart_default_num;
        }

        public String getAccost_heart_max_num() {
            return this.accost_heart_max_num;
        }

        public String getDy_accost_heart_default_num() {
            return this.dy_accost_heart_default_num;
        }

        public void setAccost_heart_add_num(String str) {
            this.accost_heart_add_num = str;
        }

        public void setAccost_heart_default_num(String str) {
            this.accost_heart_default_num = str;
        }

        public void setAccost_heart_max_num(String str) {
            this.accost_heart_max_num = str;
        }

        public void setDy_accost_heart_default_num(String str) {
            this.dy_accost_heart_default_num = str;
        }
    }

    /**
     * AvatarShowBean is a key/value pair of strings, stored as the elements of
     * avatar_frame_show_list. Both strings start null, and its equals override lets a String
     * argument be tested against the key.
     */
    public static class AvatarShowBean implements Serializable {
        private String key;
        private String value;

        // A plain string compares equal when it matches a non-empty key.
        @Override
        public boolean equals(@Nullable Object obj) {
            // For a non-String argument, super.equals is Object.equals, so two distinct
            // AvatarShowBean objects with identical key and value still compare unequal. For a
            // String, the key must pass StringUtils2.isNotEmpty first, and && skips
            // this.key.equals when it does not. When the key passes, matching uses String.equals,
            // which is case-sensitive: a key "abc" matches "abc" but not "ABC".
            // ArrayList.contains(s) calls s.equals(element), which is String.equals, so that
            // direction of comparison does not reach this override.
            return obj instanceof String ? StringUtils2.isNotEmpty(this.key) && this.key.equals(obj) : super.equals(obj);
        }

        public String getKey() {
            return this.key;
        }

        public String getValue() {
            return this.value;
        }

        public void setKey(String str) {
            this.key = str;
        }

        public void setValue(String str) {
            this.value = str;
        }
    }

    /**
     * GiftAnimationSceneBean holds three strings with no defaults, one each for chat, family and
     * gift_alert. The whole object is null in AfterBean until supplied, so a reader needs two null
     * checks before using any of the three values.
     */
    public static class GiftAnimationSceneBean implements Serializable {
        private String chat;
        private String family;
        private String gift_alert;

        public String getChat() {
            return this.chat;
        }

        public String getFamily() {
            return this.family;
        }

        public String getGift_alert() {
            return this.gift_alert;
        }

        public void setChat(String str) {
            this.chat = str;
        }

        public void setFamily(String str) {
            this.family = str;
        }

        public void setGift_alert(String str) {
            this.gift_alert = str;
        }
    }

    /**
     * All six values start as "2". A GiftPageStyle built with new, or bound from an object that
     * omits some keys, returns "2" for each omitted one, and only keys present in the input
     * replace them. Its getters and setters follow the field names, which are also the input keys.
     */
    public static class GiftPageStyle implements Serializable {
        private String private_chat = "2";
        private String group_chat = "2";
        private String live_chat = "2";
        private String video_call = "2";
        private String love_home = "2";
        private String intimate_imprint = "2";

        public String getGroup_chat() {
            return this.group_chat;
        }

        public String getIntimate_imprint() {
            return this.intimate_imprint;
        }

        public String getLive_chat() {
            return this.live_chat;
        }

        public String getLove_home() {
            return this.love_home;
        }

        public String getPrivate_chat() {
            return this.private_chat;
        }

        public String getVideo_call() {
            return this.video_call;
        }

        public void setGroup_chat(String str) {
            this.group_chat = str;
        }

        public void setIntimate_imprint(String str) {
            this.intimate_imprint = str;
        }

        public void setLive_chat(String str) {
            this.live_chat = str;
        }

        public void setLove_home(String str) {
            this.love_home = str;
        }

        public void setPrivate_chat(String str) {
            this.private_chat = str;
        }

        public void setVideo_call(String str) {
            this.video_call = str;
        }
    }

    /**
     * LuckyBox holds three display strings, two of them price values kept as text. None has a
     * default, so each getter returns null when its key is absent. Prices must be parsed before
     * any numeric comparison, since as text "100" sorts before "20".
     */
    public static class LuckyBox implements Serializable {
        private String gift_label;
        private String room_show_price;
        private String user_show_price;

        public String getGift_label() {
            return this.gift_label;
        }

        public String getRoom_show_price() {
            return this.room_show_price;
        }

        public String getUser_show_price() {
            return this.user_show_price;
        }

        public void setGift_label(String str) {
            this.gift_label = str;
        }

        public void setRoom_show_price(String str) {
            this.room_show_price = str;
        }

        public void setUser_show_price(String str) {
            this.user_show_price = str;
        }
    }

    /**
     * LuckydrawPortInfo holds ten strings with no defaults. Times arrive as text in pairs,
     * open_time with open_time_stamp and openning_time with openning_time_stamp_next, and nothing
     * here parses them or checks one against the other. A caller must parse a stamp itself, for
     * example with Long.parseLong, and handle null or non-numeric text.
     */
    public static class LuckydrawPortInfo implements Serializable {
        private String again_time;
        private String bottom_svga;
        private String header_icon;
        private String image;
        private String open_time;
        private String open_time_stamp;
        private String openning_time;
        private String openning_time_stamp_next;
        private String show_close;
        private String tag;

        public String getAgain_time() {
            return this.again_time;
        }

        public String getBottom_svga() {
            return this.bottom_svga;
        }

        public String getHeader_icon() {
            return this.header_icon;
        }

        public String getImage() {
            return this.image;
        }

        public String getOpen_time() {
            return this.open_time;
        }

        public String getOpen_time_stamp() {
            return this.open_time_stamp;
        }

        public String getOpenning_time() {
            return this.openning_time;
        }

        public String getOpenning_time_stamp_next() {
            return this.openning_time_stamp_next;
        }

        public String getShow_close() {
            return this.show_close;
        }

        public String getTag() {
            return this.tag;
        }

        public void setAgain_time(String str) {
            this.again_time = str;
        }

        public void setBottom_svga(String str) {
            this.bottom_svga = str;
        }

        public void setHeader_icon(String str) {
            this.header_icon = str;
        }

        public void setImage(String str) {
            this.image = str;
        }

        public void setOpen_time(String str) {
            this.open_time = str;
        }

        public void setOpen_time_stamp(String str) {
            this.open_time_stamp = str;
        }

        public void setOpenning_time(String str) {
            this.openning_time = str;
        }

        public void setOpenning_time_stamp_next(String str) {
            this.openning_time_stamp_next = str;
        }

        public void setShow_close(String str) {
            this.show_close = str;
        }

        public void setTag(String str) {
            this.tag = str;
        }
    }

    /**
     * PatConf holds fifteen strings, none with a default, so a PatConf bound from a partial object
     * returns null for every omitted key. text_min and text_max are text, and comparing them as
     * strings orders "10" before "9". Parse both before checking that a value lies between them.
     */
    public static class PatConf implements Serializable {
        private String default_text;
        private String desc;
        private String first_tips_title;
        private String is_switch;
        private String pat_setted;
        private String revoke_bubble;
        private String revoke_dismiss_time;
        private String revoke_messge_bubble;
        private String show;
        private String subtitle;
        private String text_max;
        private String text_min;
        private String text_prefix;
        private String tips_tag;
        private String title;

        public String getDefault_text() {
            return this.default_text;
        }

        public String getDesc() {
            return this.desc;
        }

        public String getFirst_tips_title() {
            return this.first_tips_title;
        }

        public String getIs_switch() {
            return this.is_switch;
        }

        public String getPat_setted() {
            return this.pat_setted;
        }

        public String getRevoke_bubble() {
            return this.revoke_bubble;
        }

        /**
         * getRevoke_dismiss_time returns the raw text. No unit conversion or parsing happens here,
         * so a caller that schedules with it must parse it and handle null.
         */
        public String getRevoke_dismiss_time() {
            return this.revoke_dismiss_time;
        }

        public String getRevoke_messge_bubble() {
            return this.revoke_messge_bubble;
        }

        public String getShow() {
            return this.show;
        }

        public String getSubtitle() {
            return this.subtitle;
        }

        public String getText_max() {
            return this.text_max;
        }

        public String getText_min() {
            return this.text_min;
        }

        public String getText_prefix() {
            return this.text_prefix;
        }

        public String getTips_tag() {
            return this.tips_tag;
        }

        public String getTitle() {
            return this.title;
        }

        public void setDefault_text(String str) {
            this.default_text = str;
        }

        public void setDesc(String str) {
            this.desc = str;
        }

        public void setFirst_tips_title(String str) {
            this.first_tips_title = str;
        }

        public void setIs_switch(String str) {
            this.is_switch = str;
        }

        public void setPat_setted(String str) {
            this.pat_setted = str;
        }

        public void setRevoke_bubble(String str) {
            this.revoke_bubble = str;
        }

        public void setRevoke_dismiss_time(String str) {
            this.revoke_dismiss_time = str;
        }

        public void setRevoke_messge_bubble(String str) {
            this.revoke_messge_bubble = str;
        }

        public void setShow(String str) {
            this.show = str;
        }

        public void setSubtitle(String str) {
            this.subtitle = str;
        }

        public void setText_max(String str) {
            this.text_max = str;
        }

        public void setText_min(String str) {
            this.text_min = str;
        }

        public void setText_prefix(String str) {
            this.text_prefix = str;
        }

        public void setTips_tag(String str) {
            this.tips_tag = str;
        }

        public void setTitle(String str) {
            this.title = str;
        }
    }

    /**
     * RoomSlideGuideConf pairs a text, a times value and an svga value for each of two scenes,
     * audio room and live. Its six strings have no defaults, so a count such as
     * audio_room_guide_times may be null and must be parsed before use.
     */
    public static class RoomSlideGuideConf implements Serializable {
        private String audio_room_guide_text;
        private String audio_room_guide_times;
        private String audio_room_svga;
        private String live_guide_text;
        private String live_guide_times;
        private String live_svga;

        public String getAudio_room_guide_text() {
            return this.audio_room_guide_text;
        }

        public String getAudio_room_guide_times() {
            return this.audio_room_guide_times;
        }

        public String getAudio_room_svga() {
            return this.audio_room_svga;
        }

        public String getLive_guide_text() {
            return this.live_guide_text;
        }

        public String getLive_guide_times() {
            return this.live_guide_times;
        }

        public String getLive_svga() {
            return this.live_svga;
        }

        public void setAudio_room_guide_text(String str) {
            this.audio_room_guide_text = str;
        }

        public void setAudio_room_guide_times(String str) {
            this.audio_room_guide_times = str;
        }

        public void setAudio_room_svga(String str) {
            this.audio_room_svga = str;
        }

        public void setLive_guide_text(String str) {
            this.live_guide_text = str;
        }

        public void setLive_guide_times(String str) {
            this.live_guide_times = str;
        }

        public void setLive_svga(String str) {
            this.live_svga = str;
        }
    }

    /**
     * The getters from here to getZj_pre_ad_id return the field itself, with no copying and no
     * fallback, except getLive_model, which normalizes its value. A getter for a field without an
     * initializer returns null when nothing was stored. Returned lists and nested objects are the
     * bean's own instances, so changes made through them are seen by every other reader of this
     * bean.
     */
    public String getAbnormal_hang_up_toast() {
        return this.abnormal_hang_up_toast;
    }

    public String getAccost_button_text() {
        return this.accost_button_text;
    }

    public String getAccost_button_text_style() {
        return this.accost_button_text_style;
    }

    public String getAccost_change_status() {
        return this.accost_change_status;
    }

    public AccostConfig getAccost_config() {
        return this.accost_config;
    }

    public String getAccost_push_text() {
        return this.accost_push_text;
    }

    public String getAccost_text() {
        return this.accost_text;
    }

    public String getAccost_timeout_del_status() {
        return this.accost_timeout_del_status;
    }

    public String getAccost_timeout_del_time() {
        return this.accost_timeout_del_time;
    }

    /**
     * getAd_ban_platform returns the stored list or null. Unlike avatar_frame_show_list, which
     * starts as an empty list, this field has no fallback to an empty list.
     */
    public List<String> getAd_ban_platform() {
        return this.ad_ban_platform;
    }

    public String getAd_init_pre() {
        return this.ad_init_pre;
    }

    public String getAd_repeat_max_count() {
        return this.ad_repeat_max_count;
    }

    public String getAdd_quick_message() {
        return this.add_quick_message;
    }

    public String getAirdrop_play_sound() {
        return this.airdrop_play_sound;
    }

    public String getAlbum_stop_time() {
        return this.album_stop_time;
    }

    public String getAnchor_join_zego() {
        return this.anchor_join_zego;
    }

    public String getAsk_gift_source_to_sendmsg() {
        return this.ask_gift_source_to_sendmsg;
    }

    public String getAudio_list_show_pic() {
        return this.audio_list_show_pic;
    }

    public String getAudio_room_delay_history_message() {
        return this.audio_room_delay_history_message;
    }

    public String getAudio_room_great_history_message() {
        return this.audio_room_great_history_message;
    }

    public String getAudio_room_sale_avatar() {
        return this.audio_room_sale_avatar;
    }

    public String getAudio_room_sale_toast() {
        return this.audio_room_sale_toast;
    }

    public String getAudio_room_toast() {
        return this.audio_room_toast;
    }

    public String getAuto_answer_toast() {
        return this.auto_answer_toast;
    }

    public String getAvatar_frame_pay_half() {
        return this.avatar_frame_pay_half;
    }

    /**
     * getAvatar_frame_show_list is non-null on a fresh bean because of the ArrayList initializer,
     * but setAvatar_frame_show_list(null) makes it return null. Its elements are AvatarShowBean,
     * whose equals also accepts a String.
     */
    public List<AvatarShowBean> getAvatar_frame_show_list() {
        return this.avatar_frame_show_list;
    }

    public String getAvatar_rotation() {
        return this.avatar_rotation;
    }

    public String getAvatar_stop_time() {
        return this.avatar_stop_time;
    }

    public String getAvatar_verify_apply_button() {
        return this.avatar_verify_apply_button;
    }

    public String getAvatar_verify_apply_desc() {
        return this.avatar_verify_apply_desc;
    }

    public String getAvatar_verify_apply_desc_content() {
        return this.avatar_verify_apply_desc_content;
    }

    public String getAvatar_verify_apply_desc_title() {
        return this.avatar_verify_apply_desc_title;
    }

    public DialogButton getAvatar_verify_confirm_button() {
        return this.avatar_verify_confirm_button;
    }

    public String getBatch_accost_button() {
        return this.batch_accost_button;
    }

    public BindingNumberPopup getBinding_number_popup() {
        return this.binding_number_popup;
    }

    public String getBlacklist_tips() {
        return this.blacklist_tips;
    }

    public String getBlind_box_animation_new() {
        return this.blind_box_animation_new;
    }

    public BlogChatPopupBean getBlog_chat_popup_conf() {
        return this.blog_chat_popup_conf;
    }

    public BlogGuideMessageConf getBlog_guide_message_conf() {
        return this.blog_guide_message_conf;
    }

    public String getBlog_popup() {
        return this.blog_popup;
    }

    public String getBlog_show_type() {
        return this.blog_show_type;
    }

    public List<RankingListType> getBlog_tabs() {
        return this.blog_tabs;
    }

    public List<String> getBlog_video_bottom_sort() {
        return this.blog_video_bottom_sort;
    }

    /**
     * getCall_config returns the default CallConfig unless it has been replaced. On a fresh bean,
     * getCall_config().getSmall_video_window() therefore yields "1".
     */
    public CallConfig getCall_config() {
        return this.call_config;
    }

    public String getCall_no_push() {
        return this.call_no_push;
    }

    public String getCall_pullup() {
        return this.call_pullup;
    }

    public String getCan_use_pk_sei() {
        return this.can_use_pk_sei;
    }

    public List<CardInfoListBean> getCard_info_list() {
        return this.card_info_list;
    }

    public String getCard_show_search() {
        return this.card_show_search;
    }

    public String getCharge_popup_style() {
        return this.charge_popup_style;
    }

    public String getChat_blind_box_time() {
        return this.chat_blind_box_time;
    }

    public List<EmojiFunctionBean> getChat_emoji() {
        return this.chat_emoji;
    }

    public List<MenuData> getChat_family_bottom_menu() {
        return this.chat_family_bottom_menu;
    }

    public String getChat_history_enter() {
        return this.chat_history_enter;
    }

    public String getChat_list_title() {
        return this.chat_list_title;
    }

    public List<MenuData> getChat_room_bottom_menu() {
        return this.chat_room_bottom_menu;
    }

    public List<EmojiFunctionBean> getChat_room_emoji() {
        return this.chat_room_emoji;
    }

    public String getChat_room_live_gift_bugfix() {
        return this.chat_room_live_gift_bugfix;
    }

    public String getChat_setting_intimacy_name() {
        return this.chat_setting_intimacy_name;
    }

    public ChatShowIntimateBean getChat_show_intimate() {
        return this.chat_show_intimate;
    }

    public String getChat_signsound_autoplay() {
        return this.chat_signsound_autoplay;
    }

    public List<String> getClear_cache_list() {
        return this.clear_cache_list;
    }

    public String getClear_msg_mode() {
        return this.clear_msg_mode;
    }

    public String getClick_show_gift_audio_room() {
        return this.click_show_gift_audio_room;
    }

    public String getClick_show_gift_live() {
        return this.click_show_gift_live;
    }

    public ClientConfIds getClient_conf_ids() {
        return this.client_conf_ids;
    }

    public String getCopyright_text() {
        return this.copyright_text;
    }

    public List<String> getCp_list_sort() {
        return this.cp_list_sort;
    }

    public String getCustom_emoji_press() {
        return this.custom_emoji_press;
    }

    public String getDay_chat_blind_box_mode() {
        return this.day_chat_blind_box_mode;
    }

    public List<String> getDefault_avatar_key() {
        return this.default_avatar_key;
    }

    public String getDel_myphoto_tips_text() {
        return this.del_myphoto_tips_text;
    }

    public String getDel_myphoto_title_text() {
        return this.del_myphoto_title_text;
    }

    public DiscoverClickConfBean getDiscover_click_conf() {
        return this.discover_click_conf;
    }

    public String getDynamic_content_measure() {
        return this.dynamic_content_measure;
    }

    public String getDynamic_show_love_story() {
        return this.dynamic_show_love_story;
    }

    public String getDynamic_video_auto_play() {
        return this.dynamic_video_auto_play;
    }

    public String getEmoji_type() {
        return this.emoji_type;
    }

    public String getEnable_chat_show_time() {
        return this.enable_chat_show_time;
    }

    public ExpressionConfigBean getExpression_conf() {
        return this.expression_conf;
    }

    public FamilyListBean getFamily_list() {
        return this.family_list;
    }

    public String getFamily_list_title() {
        return this.family_list_title;
    }

    public String getFilter_position_keyword() {
        return this.filter_position_keyword;
    }

    public String getFirst_charge() {
        return this.first_charge;
    }

    public RechargeData getFirst_charge_new_popup() {
        return this.first_charge_new_popup;
    }

    public FirstChargePopupBean getFirst_charge_popup() {
        return this.first_charge_popup;
    }

    public String getFirst_charge_popup_style() {
        return this.first_charge_popup_style;
    }

    public String getFirst_new_charge() {
        return this.first_new_charge;
    }

    public String getFold_screen() {
        return this.fold_screen;
    }

    public GameConf getGame_conf() {
        return this.game_conf;
    }

    public String getGame_interval_time() {
        return this.game_interval_time;
    }

    public String getGameinvitation_timeend_tips() {
        return this.gameinvitation_timeend_tips;
    }

    public String getGdt_app_id() {
        return this.gdt_app_id;
    }

    public VideoAdId getGdt_pre_ad_id() {
        return this.gdt_pre_ad_id;
    }

    public List<String> getGif_keyword() {
        return this.gif_keyword;
    }

    /**
     * getGiftPageStyle reads gift_page_style, but unlike most accessors here its name does not
     * keep the field's underscore form, so a search for getGift_page_style will not find it.
     */
    public GiftPageStyle getGiftPageStyle() {
        return this.gift_page_style;
    }

    public String getGift_anim_download() {
        return this.gift_anim_download;
    }

    public GiftAnimationSceneBean getGift_animation_scene() {
        return this.gift_animation_scene;
    }

    public GiftMemoryBean getGift_memory() {
        return this.gift_memory;
    }

    public String getHang_up_on_toast() {
        return this.hang_up_on_toast;
    }

    public List<HomeTopFucEntity> getHead_tabs() {
        return this.head_tabs;
    }

    public String getHuhun_cache() {
        return this.huhun_cache;
    }

    public ImgSecretaryPopupSet getImg_secretary_popup_set() {
        return this.img_secretary_popup_set;
    }

    public List<String> getInfo_sort() {
        return this.info_sort;
    }

    public IntimacyList getIntimacy_list() {
        return this.intimacy_list;
    }

    public String getIs_audio_room_in_discover() {
        return this.is_audio_room_in_discover;
    }

    public String getIs_private_live_in_discover() {
        return this.is_private_live_in_discover;
    }

    public String getIs_reset_float_chat_video() {
        return this.is_reset_float_chat_video;
    }

    public String getIs_show_edit_aboutme() {
        return this.is_show_edit_aboutme;
    }

    public String getIs_video_dating_in_discover() {
        return this.is_video_dating_in_discover;
    }

    public String getJoin_family_time() {
        return this.join_family_time;
    }

    public String getKits_timeout_del_time() {
        return this.kits_timeout_del_time;
    }

    public String getLight_flash() {
        return this.light_flash;
    }

    public String getLight_tag_album() {
        return this.light_tag_album;
    }

    public String getLight_tag_blog() {
        return this.light_tag_blog;
    }

    public String getLight_tag_introduce() {
        return this.light_tag_introduce;
    }

    public String getLight_tag_marriage() {
        return this.light_tag_marriage;
    }

    public String getLive_background_refresh_time() {
        return this.live_background_refresh_time;
    }

    public String getLive_join_tips() {
        return this.live_join_tips;
    }

    /**
     * getLive_model applies YxPlayerHelper.normalizePlayerType to the stored text on every call.
     * The returned value can differ from what setLive_model stored, and the field keeps the
     * unnormalized text. Java serialization and Gson write the field, not this result.
     */
    public String getLive_model() {
        return YxPlayerHelper.normalizePlayerType(this.live_model);
    }

    public String getLive_room_adapter_optimize() {
        return this.live_room_adapter_optimize;
    }

    public List<LocalTimePushData> getLocal_push_conf() {
        return this.local_push_conf;
    }

    /**
     * getLocation_popup_interval_time returns the text "86400000" on a fresh bean. Parse it if a
     * number is needed, and handle a null left by setLocation_popup_interval_time(null).
     */
    public String getLocation_popup_interval_time() {
        return this.location_popup_interval_time;
    }

    public LuckyBox getLucky_box() {
        return this.lucky_box;
    }

    public LuckydrawPortInfo getLuckydraw_port_info() {
        return this.luckydraw_port_info;
    }

    public String getMain_tab_header_info() {
        return this.main_tab_header_info;
    }

    public String getManual_unread_show_time() {
        return this.manual_unread_show_time;
    }

    public List<String> getMatch_avatar() {
        return this.match_avatar;
    }

    public String getMatch_duration() {
        return this.match_duration;
    }

    public String getMe_payment_badge() {
        return this.me_payment_badge;
    }

    public String getMe_tab_cp_badge() {
        return this.me_tab_cp_badge;
    }

    public String getMe_tab_guard_badge() {
        return this.me_tab_guard_badge;
    }

    public String getMe_tab_payment_badge() {
        return this.me_tab_payment_badge;
    }

    public String getMedal_page_style() {
        return this.medal_page_style;
    }

    public MessageConf getMessage_conf() {
        return this.message_conf;
    }

    public String getMessage_list_avatar_tag() {
        return this.message_list_avatar_tag;
    }

    public String getMessage_list_family_sign() {
        return this.message_list_family_sign;
    }

    public String getMessage_list_has_intimacy_sort() {
        return this.message_list_has_intimacy_sort;
    }

    public String getMessage_list_receive_batch() {
        return this.message_list_receive_batch;
    }

    public String getMessage_list_receive_like() {
        return this.message_list_receive_like;
    }

    public List<RankingListType> getMessage_merge() {
        return this.message_merge;
    }

    public String getMessage_push_list_receive_batch() {
        return this.message_push_list_receive_batch;
    }

    public String getMessage_push_list_receive_like() {
        return this.message_push_list_receive_like;
    }

    public String getMessage_search() {
        return this.message_search;
    }

    public List<String> getMix_tag_list() {
        return this.mix_tag_list;
    }

    public String getMsg_back_image_enable() {
        return this.msg_back_image_enable;
    }

    public String getMsg_loading_delay() {
        return this.msg_loading_delay;
    }

    public String getMsglist_chatroom_show() {
        return this.msglist_chatroom_show;
    }

    public String getMy_car_tag() {
        return this.my_car_tag;
    }

    public List<List<MeMenuBean>> getMy_menu_new() {
        return this.my_menu_new;
    }

    public String getMy_ring_tag() {
        return this.my_ring_tag;
    }

    public String getMyroom_switch() {
        return this.myroom_switch;
    }

    public String getNear_looper_time() {
        return this.near_looper_time;
    }

    public String getNear_search_text() {
        return this.near_search_text;
    }

    public NearlistFloaterConfData getNearlist_floater_conf() {
        return this.nearlist_floater_conf;
    }

    public String getNearlist_floater_enable() {
        return this.nearlist_floater_enable;
    }

    public String getNew_msg_notice_color() {
        return this.new_msg_notice_color;
    }

    public String getNewslist_show_message() {
        return this.newslist_show_message;
    }

    public String getNext_unread_button_show() {
        return this.next_unread_button_show;
    }

    public String getNext_unread_button_show_count() {
        return this.next_unread_button_show_count;
    }

    public String getNext_unread_button_show_time() {
        return this.next_unread_button_show_time;
    }

    public String getNot_Installed_wx_toast() {
        return this.not_Installed_wx_toast;
    }

    public String getNot_installed_zfb_toast() {
        return this.not_installed_zfb_toast;
    }

    public OffSiteConf getOff_site_conf() {
        return this.off_site_conf;
    }

    public OfficialServiceChatBean getOfficial_service_chat() {
        return this.official_service_chat;
    }

    public String getOpen_notice_subtitle() {
        return this.open_notice_subtitle;
    }

    public String getOpen_notice_title() {
        return this.open_notice_title;
    }

    public OpenPushWindow getOpen_push_window() {
        return this.open_push_window;
    }

    public String getOptimize_count() {
        return this.optimize_count;
    }

    public PatConf getPat_conf() {
        return this.pat_conf;
    }

    public PayBottomConf getPay_bottom_conf() {
        return this.pay_bottom_conf;
    }

    public String getPay_url() {
        return this.pay_url;
    }

    public String getPayment_style() {
        return this.payment_style;
    }

    public PermissionDialogBean getPermission_dialog() {
        return this.permission_dialog;
    }

    public String getPic_check_text() {
        return this.pic_check_text;
    }

    public PrivateChatIconStatusList getPrivate_chat_icon_status_list() {
        return this.private_chat_icon_status_list;
    }

    public String getPrivate_chat_out_bubble_content() {
        return this.private_chat_out_bubble_content;
    }

    public String getPrivate_chat_quickaccost_show() {
        return this.private_chat_quickaccost_show;
    }

    public String getPrivate_chat_treeicon_show() {
        return this.private_chat_treeicon_show;
    }

    public PrivateLiveNotificationBean getPrivate_live_notification() {
        return this.private_live_notification;
    }

    public String getQuick_add_chat_word() {
        return this.quick_add_chat_word;
    }

    public String getQuick_message() {
        return this.quick_message;
    }

    public List<QuitPopup> getQuit_popup() {
        return this.quit_popup;
    }

    public String getRank_audio_room_top_bg() {
        return this.rank_audio_room_top_bg;
    }

    public RealNameDescData getReal_name_desc() {
        return this.real_name_desc;
    }

    public RedPacketOpenBean getRed_packet() {
        return this.red_packet;
    }

    public RedPointBean getRedpoint_set_list() {
        return this.redpoint_set_list;
    }

    public List<AudioRoomEnterRoomConfigBean> getRelation_barrage_type_list() {
        return this.relation_barrage_type_list;
    }

    public List<AudioRoomRelationLevelConfigBean> getRelation_level_list() {
        return this.relation_level_list;
    }

    public ReleaseButtonConf getRelease_button_conf() {
        return this.release_button_conf;
    }

    public String getReset_blog_big_picture_vertical() {
        return this.reset_blog_big_picture_vertical;
    }

    public String getReset_blog_ui_accost() {
        return this.reset_blog_ui_accost;
    }

    public RetractTipsDesc getRetract_tips_desc() {
        return this.retract_tips_desc;
    }

    public RoomSlideGuideConf getRoom_slide_guide() {
        return this.room_slide_guide;
    }

    public String getRoomlist_show_my_family() {
        return this.roomlist_show_my_family;
    }

    public String getRoomlist_show_visit_family() {
        return this.roomlist_show_visit_family;
    }

    public String getRoomshow_message_list() {
        return this.roomshow_message_list;
    }

    public String getS_s() {
        return this.s_s;
    }

    public ScreenBrightBean getScreen_bright() {
        return this.screen_bright;
    }

    public String getSearch_age_style() {
        return this.search_age_style;
    }

    public String getSearch_city_style() {
        return this.search_city_style;
    }

    public SearchConfigData getSearch_conf() {
        return this.search_conf;
    }

    public List<SearchParameterEntity> getSearch_date() {
        return this.search_date;
    }

    public String getSearch_education_style() {
        return this.search_education_style;
    }

    /**
     * getSearch_enable returns a primitive, so there is no null case, and an absent value reads as
     * 0.
     */
    public int getSearch_enable() {
        return this.search_enable;
    }

    public String getSearch_height_style() {
        return this.search_height_style;
    }

    public String getSearch_income_style() {
        return this.search_income_style;
    }

    public String getSearch_intimacy_name() {
        return this.search_intimacy_name;
    }

    public String getSearch_page_style() {
        return this.search_page_style;
    }

    public String getSearch_style() {
        return this.search_style;
    }

    public String getSearch_type() {
        return this.search_type;
    }

    public String getSearch_verify_style() {
        return this.search_verify_style;
    }

    public String getSelect_photo_album_tips() {
        return this.select_photo_album_tips;
    }

    public String getSelect_photo_chat_tips() {
        return this.select_photo_chat_tips;
    }

    public SendGiftConfig getSend_gift_conf() {
        return this.send_gift_conf;
    }

    public UploadInfoPopupEntity getSet_user_popup() {
        return this.set_user_popup;
    }

    public SettingFloatItem getSetting_float_item() {
        return this.setting_float_item;
    }

    public String getShow_avatar_verify_line() {
        return this.show_avatar_verify_line;
    }

    public String getShow_blog_reply() {
        return this.show_blog_reply;
    }

    public String getShow_certification_center() {
        return this.show_certification_center;
    }

    public String getShow_chat_ask_gift_gold() {
        return this.show_chat_ask_gift_gold;
    }

    public String getShow_chat_chatterbox_icon() {
        return this.show_chat_chatterbox_icon;
    }

    public String getShow_chat_gallery_icon() {
        return this.show_chat_gallery_icon;
    }

    public String getShow_chat_game_icon() {
        return this.show_chat_game_icon;
    }

    public String getShow_chat_info_card() {
        return this.show_chat_info_card;
    }

    public String getShow_chat_position() {
        return this.show_chat_position;
    }

    public String getShow_chat_room_ask_gift_gold() {
        return this.show_chat_room_ask_gift_gold;
    }

    public String getShow_cupid_accost_corner() {
        return this.show_cupid_accost_corner;
    }

    public String getShow_enter_tips() {
        return this.show_enter_tips;
    }

    public String getShow_family_apply_reason() {
        return this.show_family_apply_reason;
    }

    public String getShow_family_not_disturb() {
        return this.show_family_not_disturb;
    }

    public String getShow_family_not_disturb_user() {
        return this.show_family_not_disturb_user;
    }

    /**
     * getShow_gift_combo_time returns "9.9" on a fresh bean, a value with a fraction, so integer
     * parsing fails on it.
     */
    public String getShow_gift_combo_time() {
        return this.show_gift_combo_time;
    }

    public String getShow_guard_dialog_style() {
        return this.show_guard_dialog_style;
    }

    public String getShow_like_sum() {
        return this.show_like_sum;
    }

    public String getShow_list_heart() {
        return this.show_list_heart;
    }

    public String getShow_list_heart_level() {
        return this.show_list_heart_level;
    }

    public String getShow_marry_candy() {
        return this.show_marry_candy;
    }

    public String getShow_message_redbag() {
        return this.show_message_redbag;
    }

    public String getShow_my_avatar_verify() {
        return this.show_my_avatar_verify;
    }

    public String getShow_my_avatar_verify_text() {
        return this.show_my_avatar_verify_text;
    }

    public String getShow_new_voice() {
        return this.show_new_voice;
    }

    public String getShow_notice_input_plussign() {
        return this.show_notice_input_plussign;
    }

    public String getShow_personalized_recommend_port() {
        return this.show_personalized_recommend_port;
    }

    public String getShow_point_in_chat_right() {
        return this.show_point_in_chat_right;
    }

    public String getShow_point_search_msg() {
        return this.show_point_search_msg;
    }

    public String getShow_point_set_back_mage() {
        return this.show_point_set_back_mage;
    }

    public String getShow_push_blog_location() {
        return this.show_push_blog_location;
    }

    public String getShow_push_blog_voice() {
        return this.show_push_blog_voice;
    }

    public String getShow_signin_entrance() {
        return this.show_signin_entrance;
    }

    public String getShow_summon_msg_notice() {
        return this.show_summon_msg_notice;
    }

    public String getShow_switch() {
        return this.show_switch;
    }

    public String getShow_sync_to_blog() {
        return this.show_sync_to_blog;
    }

    public String getShow_sync_to_blog_limit() {
        return this.show_sync_to_blog_limit;
    }

    public String getShow_teenagers_model_port() {
        return this.show_teenagers_model_port;
    }

    public String getShow_upavatar_popup_cert() {
        return this.show_upavatar_popup_cert;
    }

    public String getShow_upavatar_popup_my() {
        return this.show_upavatar_popup_my;
    }

    public SignalConfig getSignal_config() {
        return this.signal_config;
    }

    public String getSignature_max_lenght() {
        return this.signature_max_lenght;
    }

    public String getSignsound_checking_notice() {
        return this.signsound_checking_notice;
    }

    public String getSignsound_tips() {
        return this.signsound_tips;
    }

    public String getSignsound_tips_sub_title() {
        return this.signsound_tips_sub_title;
    }

    public String getSignsound_tips_title() {
        return this.signsound_tips_title;
    }

    public String getSignsound_title() {
        return this.signsound_title;
    }

    public String getSigntext_default() {
        return this.signtext_default;
    }

    public String getSigntext_hint_text() {
        return this.signtext_hint_text;
    }

    public String getSm_chat_enable() {
        return this.sm_chat_enable;
    }

    public String getSm_room_enable() {
        return this.sm_room_enable;
    }

    public String getSound_mode() {
        return this.sound_mode;
    }

    public SoundTranslateConf getSound_translate_conf() {
        return this.sound_translate_conf;
    }

    public GiftSpecialTabBean getSpecial_tab() {
        return this.special_tab;
    }

    public String getStar_wish_location() {
        return this.star_wish_location;
    }

    public String getStory_key() {
        return this.story_key;
    }

    public String getSuper_num_pay_half() {
        return this.super_num_pay_half;
    }

    public String getTab_message_header() {
        return this.tab_message_header;
    }

    public String getTag_toast_open_float() {
        return this.tag_toast_open_float;
    }

    public String getTag_toast_open_notice() {
        return this.tag_toast_open_notice;
    }

    public TalkHangupRetainConf getTalk_hangup_retain_conf() {
        return this.talk_hangup_retain_conf;
    }

    public TaskRewardBean getTask_reward() {
        return this.task_reward;
    }

    public String getText_accost_status() {
        return this.text_accost_status;
    }

    public String getTips_style() {
        return this.tips_style;
    }

    public String getTitle_family_list() {
        return this.title_family_list;
    }

    public String getTitle_intimacy_list() {
        return this.title_intimacy_list;
    }

    public String getTop_fix() {
        return this.top_fix;
    }

    public String getTransfer_family() {
        return this.transfer_family;
    }

    public String getUpdate_wedding_time_max() {
        return this.update_wedding_time_max;
    }

    public String getUpdate_wedding_time_min() {
        return this.update_wedding_time_min;
    }

    public UploadAvatarPopupEntity getUpload_avatar_popup() {
        return this.upload_avatar_popup;
    }

    public String getUse_gift_click_optimize() {
        return this.use_gift_click_optimize;
    }

    public String getUse_h_m() {
        return this.use_h_m;
    }

    public String getUse_match_ui() {
        return this.use_match_ui;
    }

    public String getUse_new_info_card() {
        return this.use_new_info_card;
    }

    public String getUse_origin_pk_logic() {
        return this.use_origin_pk_logic;
    }

    public String getUser_accost_animation() {
        return this.user_accost_animation;
    }

    public String getUser_accost_animation_type() {
        return this.user_accost_animation_type;
    }

    public String getUser_native_real_man() {
        return this.user_native_real_man;
    }

    public String getUser_open_notice_num() {
        return this.user_open_notice_num;
    }

    public String getUser_title_click_enable() {
        return this.user_title_click_enable;
    }

    public List<MenuData> getUserchat_bottom_menu() {
        return this.userchat_bottom_menu;
    }

    public String getUserinfo_buy_nobility_desc() {
        return this.userinfo_buy_nobility_desc;
    }

    public String getUserinfo_page_style() {
        return this.userinfo_page_style;
    }

    public String getUserpage_cert_style() {
        return this.userpage_cert_style;
    }

    public String getUserpage_del_num_cache() {
        return this.userpage_del_num_cache;
    }

    public String getUserpage_show_header_nobility() {
        return this.userpage_show_header_nobility;
    }

    public String getUserpage_show_nobility_arrow() {
        return this.userpage_show_nobility_arrow;
    }

    public String getUserpage_video_type() {
        return this.userpage_video_type;
    }

    /**
     * getVideoConfigData returns shengwang_conf despite its name. getYx_conf returns a different
     * VideoConfigData instance, even though both fields share a type.
     */
    public VideoConfigData getVideoConfigData() {
        return this.shengwang_conf;
    }

    public VideoAdId getVideo_ad_id() {
        return this.video_ad_id;
    }

    public VideoAdId getVideo_ad_id_aggregation() {
        return this.video_ad_id_aggregation;
    }

    public String getVideo_auto_play() {
        return this.video_auto_play;
    }

    public String getVideo_click_tag() {
        return this.video_click_tag;
    }

    public String getVisit_family_image() {
        return this.visit_family_image;
    }

    public String getVisit_family_label() {
        return this.visit_family_label;
    }

    public String getWaiting_btn_show_audio() {
        return this.waiting_btn_show_audio;
    }

    public String getWaiting_btn_show_video() {
        return this.waiting_btn_show_video;
    }

    public String getWatch_help_url() {
        return this.watch_help_url;
    }

    public String getWechat_official_account_ercode() {
        return this.wechat_official_account_ercode;
    }

    public String getWeibo_page_url() {
        return this.weibo_page_url;
    }

    public WordLimit getWord_limit() {
        return this.word_limit;
    }

    public String getYx_can_use_pk_sei() {
        return this.yx_can_use_pk_sei;
    }

    public VideoConfigData getYx_conf() {
        return this.yx_conf;
    }

    public VideoAdId getZj_pre_ad_id() {
        return this.zj_pre_ad_id;
    }

    /**
     * The setters from here to setZj_pre_ad_id assign the argument directly, with no validation,
     * no copying and no null check. Passing null clears a field even when it had a default: for
     * instance, after setCall_config(null), getCall_config() returns null. A list passed in stays
     * shared with the caller.
     */
    public void setAbnormal_hang_up_toast(String str) {
        this.abnormal_hang_up_toast = str;
    }

    public void setAccost_button_text(String str) {
        this.accost_button_text = str;
    }

    public void setAccost_button_text_style(String str) {
        this.accost_button_text_style = str;
    }

    public void setAccost_change_status(String str) {
        this.accost_change_status = str;
    }

    public void setAccost_config(AccostConfig accostConfig) {
        this.accost_config = accostConfig;
    }

    public void setAccost_push_text(String str) {
        this.accost_push_text = str;
    }

    public void setAccost_text(String str) {
        this.accost_text = str;
    }

    public void setAccost_timeout_del_status(String str) {
        this.accost_timeout_del_status = str;
    }

    public void setAccost_timeout_del_time(String str) {
        this.accost_timeout_del_time = str;
    }

    public void setAd_ban_platform(List<String> list) {
        this.ad_ban_platform = list;
    }

    public void setAd_init_pre(String str) {
        this.ad_init_pre = str;
    }

    public void setAd_repeat_max_count(String str) {
        this.ad_repeat_max_count = str;
    }

    public void setAdd_quick_message(String str) {
        this.add_quick_message = str;
    }

    public void setAirdrop_play_sound(String str) {
        this.airdrop_play_sound = str;
    }

    public void setAlbum_stop_time(String str) {
        this.album_stop_time = str;
    }

    public void setAnchor_join_zego(String str) {
        this.anchor_join_zego = str;
    }

    public void setAsk_gift_source_to_sendmsg(String str) {
        this.ask_gift_source_to_sendmsg = str;
    }

    public void setAudio_list_show_pic(String str) {
        this.audio_list_show_pic = str;
    }

    public void setAudio_room_delay_history_message(String str) {
        this.audio_room_delay_history_message = str;
    }

    public void setAudio_room_great_history_message(String str) {
        this.audio_room_great_history_message = str;
    }

    public void setAudio_room_sale_avatar(String str) {
        this.audio_room_sale_avatar = str;
    }

    public void setAudio_room_sale_toast(String str) {
        this.audio_room_sale_toast = str;
    }

    public void setAudio_room_toast(String str) {
        this.audio_room_toast = str;
    }

    public void setAuto_answer_toast(String str) {
        this.auto_answer_toast = str;
    }

    public void setAvatar_frame_pay_half(String str) {
        this.avatar_frame_pay_half = str;
    }

    /**
     * setAvatar_frame_show_list replaces the default empty list with the given reference. The
     * previous list is dropped, not merged, so entries held only in it are lost.
     */
    public void setAvatar_frame_show_list(List<AvatarShowBean> list) {
        this.avatar_frame_show_list = list;
    }

    public void setAvatar_rotation(String str) {
        this.avatar_rotation = str;
    }

    public void setAvatar_stop_time(String str) {
        this.avatar_stop_time = str;
    }

    public void setAvatar_verify_apply_button(String str) {
        this.avatar_verify_apply_button = str;
    }

    public void setAvatar_verify_apply_desc(String str) {
        this.avatar_verify_apply_desc = str;
    }

    public void setAvatar_verify_apply_desc_content(String str) {
        this.avatar_verify_apply_desc_content = str;
    }

    public void setAvatar_verify_apply_desc_title(String str) {
        this.avatar_verify_apply_desc_title = str;
    }

    public void setAvatar_verify_confirm_button(DialogButton dialogButton) {
        this.avatar_verify_confirm_button = dialogButton;
    }

    public void setBatch_accost_button(String str) {
        this.batch_accost_button = str;
    }

    public void setBinding_number_popup(BindingNumberPopup bindingNumberPopup) {
        this.binding_number_popup = bindingNumberPopup;
    }

    public void setBlacklist_tips(String str) {
        this.blacklist_tips = str;
    }

    public void setBlind_box_animation_new(String str) {
        this.blind_box_animation_new = str;
    }

    public void setBlog_chat_popup_conf(BlogChatPopupBean blogChatPopupBean) {
        this.blog_chat_popup_conf = blogChatPopupBean;
    }

    public void setBlog_guide_message_conf(BlogGuideMessageConf blogGuideMessageConf) {
        this.blog_guide_message_conf = blogGuideMessageConf;
    }

    public void setBlog_popup(String str) {
        this.blog_popup = str;
    }

    public void setBlog_show_type(String str) {
        this.blog_show_type = str;
    }

    public void setBlog_tabs(List<RankingListType> list) {
        this.blog_tabs = list;
    }

    public void setBlog_video_bottom_sort(List<String> list) {
        this.blog_video_bottom_sort = list;
    }

    /**
     * A CallConfig passed here that was bound from partial input still holds its own field
     * defaults for the keys it lacked, because CallConfig initializes all of its fields.
     */
    public void setCall_config(CallConfig callConfig) {
        this.call_config = callConfig;
    }

    public void setCall_no_push(String str) {
        this.call_no_push = str;
    }

    public void setCall_pullup(String str) {
        this.call_pullup = str;
    }

    public void setCan_use_pk_sei(String str) {
        this.can_use_pk_sei = str;
    }

    public void setCard_info_list(List<CardInfoListBean> list) {
        this.card_info_list = list;
    }

    public void setCard_show_search(String str) {
        this.card_show_search = str;
    }

    public void setCharge_popup_style(String str) {
        this.charge_popup_style = str;
    }

    public void setChat_blind_box_time(String str) {
        this.chat_blind_box_time = str;
    }

    public void setChat_emoji(List<EmojiFunctionBean> list) {
        this.chat_emoji = list;
    }

    public void setChat_family_bottom_menu(List<MenuData> list) {
        this.chat_family_bottom_menu = list;
    }

    public void setChat_history_enter(String str) {
        this.chat_history_enter = str;
    }

    public void setChat_list_title(String str) {
        this.chat_list_title = str;
    }

    public void setChat_room_bottom_menu(List<MenuData> list) {
        this.chat_room_bottom_menu = list;
    }

    public void setChat_room_emoji(List<EmojiFunctionBean> list) {
        this.chat_room_emoji = list;
    }

    public void setChat_room_live_gift_bugfix(String str) {
        this.chat_room_live_gift_bugfix = str;
    }

    public void setChat_setting_intimacy_name(String str) {
        this.chat_setting_intimacy_name = str;
    }

    public void setChat_show_intimate(ChatShowIntimateBean chatShowIntimateBean) {
        this.chat_show_intimate = chatShowIntimateBean;
    }

    public void setChat_signsound_autoplay(String str) {
        this.chat_signsound_autoplay = str;
    }

    public void setClear_cache_list(List<String> list) {
        this.clear_cache_list = list;
    }

    public void setClear_msg_mode(String str) {
        this.clear_msg_mode = str;
    }

    public void setClick_show_gift_audio_room(String str) {
        this.click_show_gift_audio_room = str;
    }

    public void setClick_show_gift_live(String str) {
        this.click_show_gift_live = str;
    }

    public void setClient_conf_ids(ClientConfIds clientConfIds) {
        this.client_conf_ids = clientConfIds;
    }

    public void setCopyright_text(String str) {
        this.copyright_text = str;
    }

    public void setCp_list_sort(List<String> list) {
        this.cp_list_sort = list;
    }

    public void setCustom_emoji_press(String str) {
        this.custom_emoji_press = str;
    }

    public void setDay_chat_blind_box_mode(String str) {
        this.day_chat_blind_box_mode = str;
    }

    public void setDefault_avatar_key(List<String> list) {
        this.default_avatar_key = list;
    }

    public void setDel_myphoto_tips_text(String str) {
        this.del_myphoto_tips_text = str;
    }

    public void setDel_myphoto_title_text(String str) {
        this.del_myphoto_title_text = str;
    }

    public void setDiscover_click_conf(DiscoverClickConfBean discoverClickConfBean) {
        this.discover_click_conf = discoverClickConfBean;
    }

    public void setDynamic_content_measure(String str) {
        this.dynamic_content_measure = str;
    }

    public void setDynamic_show_love_story(String str) {
        this.dynamic_show_love_story = str;
    }

    public void setDynamic_video_auto_play(String str) {
        this.dynamic_video_auto_play = str;
    }

    public void setEmoji_type(String str) {
        this.emoji_type = str;
    }

    public void setEnable_chat_show_time(String str) {
        this.enable_chat_show_time = str;
    }

    public void setExpression_conf(ExpressionConfigBean expressionConfigBean) {
        this.expression_conf = expressionConfigBean;
    }

    public void setFamily_list(FamilyListBean familyListBean) {
        this.family_list = familyListBean;
    }

    public void setFamily_list_title(String str) {
        this.family_list_title = str;
    }

    public void setFilter_position_keyword(String str) {
        this.filter_position_keyword = str;
    }

    public void setFirst_charge(String str) {
        this.first_charge = str;
    }

    public void setFirst_charge_new_popup(RechargeData rechargeData) {
        this.first_charge_new_popup = rechargeData;
    }

    public void setFirst_charge_popup(FirstChargePopupBean firstChargePopupBean) {
        this.first_charge_popup = firstChargePopupBean;
    }

    public void setFirst_charge_popup_style(String str) {
        this.first_charge_popup_style = str;
    }

    public void setFirst_new_charge(String str) {
        this.first_new_charge = str;
    }

    public void setFold_screen(String str) {
        this.fold_screen = str;
    }

    public void setGame_conf(GameConf gameConf) {
        this.game_conf = gameConf;
    }

    public void setGame_interval_time(String str) {
        this.game_interval_time = str;
    }

    public void setGameinvitation_timeend_tips(String str) {
        this.gameinvitation_timeend_tips = str;
    }

    public void setGdt_app_id(String str) {
        this.gdt_app_id = str;
    }

    public void setGdt_pre_ad_id(VideoAdId videoAdId) {
        this.gdt_pre_ad_id = videoAdId;
    }

    public void setGif_keyword(List<String> list) {
        this.gif_keyword = list;
    }

    /**
     * setGiftPageStyle writes gift_page_style, and its name mirrors getGiftPageStyle rather than
     * the field. A GiftPageStyle built with new passed here brings "2" for all six of its values.
     */
    public void setGiftPageStyle(GiftPageStyle giftPageStyle) {
        this.gift_page_style = giftPageStyle;
    }

    public void setGift_anim_download(String str) {
        this.gift_anim_download = str;
    }

    public void setGift_animation_scene(GiftAnimationSceneBean giftAnimationSceneBean) {
        this.gift_animation_scene = giftAnimationSceneBean;
    }

    public void setGift_memory(GiftMemoryBean giftMemoryBean) {
        this.gift_memory = giftMemoryBean;
    }

    public void setHang_up_on_toast(String str) {
        this.hang_up_on_toast = str;
    }

    public void setHead_tabs(List<HomeTopFucEntity> list) {
        this.head_tabs = list;
    }

    public void setHuhun_cache(String str) {
        this.huhun_cache = str;
    }

    public void setImg_secretary_popup_set(ImgSecretaryPopupSet imgSecretaryPopupSet) {
        this.img_secretary_popup_set = imgSecretaryPopupSet;
    }

    public void setInfo_sort(List<String> list) {
        this.info_sort = list;
    }

    public void setIntimacy_list(IntimacyList intimacyList) {
        this.intimacy_list = intimacyList;
    }

    public void setIs_audio_room_in_discover(String str) {
        this.is_audio_room_in_discover = str;
    }

    public void setIs_private_live_in_discover(String str) {
        this.is_private_live_in_discover = str;
    }

    public void setIs_reset_float_chat_video(String str) {
        this.is_reset_float_chat_video = str;
    }

    public void setIs_show_edit_aboutme(String str) {
        this.is_show_edit_aboutme = str;
    }

    public void setIs_video_dating_in_discover(String str) {
        this.is_video_dating_in_discover = str;
    }

    public void setJoin_family_time(String str) {
        this.join_family_time = str;
    }

    public void setKits_timeout_del_time(String str) {
        this.kits_timeout_del_time = str;
    }

    public void setLight_flash(String str) {
        this.light_flash = str;
    }

    public void setLight_tag_album(String str) {
        this.light_tag_album = str;
    }

    public void setLight_tag_blog(String str) {
        this.light_tag_blog = str;
    }

    public void setLight_tag_introduce(String str) {
        this.light_tag_introduce = str;
    }

    public void setLight_tag_marriage(String str) {
        this.light_tag_marriage = str;
    }

    public void setLive_background_refresh_time(String str) {
        this.live_background_refresh_time = str;
    }

    public void setLive_join_tips(String str) {
        this.live_join_tips = str;
    }

    /**
     * setLive_model stores the raw text. Normalization happens later, on each call to
     * getLive_model, not here.
     */
    public void setLive_model(String str) {
        this.live_model = str;
    }

    public void setLive_room_adapter_optimize(String str) {
        this.live_room_adapter_optimize = str;
    }

    public void setLocal_push_conf(List<LocalTimePushData> list) {
        this.local_push_conf = list;
    }

    public void setLocation_popup_interval_time(String str) {
        this.location_popup_interval_time = str;
    }

    public void setLucky_box(LuckyBox luckyBox) {
        this.lucky_box = luckyBox;
    }

    public void setLuckydraw_port_info(LuckydrawPortInfo luckydrawPortInfo) {
        this.luckydraw_port_info = luckydrawPortInfo;
    }

    public void setMain_tab_header_info(String str) {
        this.main_tab_header_info = str;
    }

    public void setManual_unread_show_time(String str) {
        this.manual_unread_show_time = str;
    }

    public void setMatch_avatar(List<String> list) {
        this.match_avatar = list;
    }

    public void setMatch_duration(String str) {
        this.match_duration = str;
    }

    public void setMe_payment_badge(String str) {
        this.me_payment_badge = str;
    }

    public void setMe_tab_cp_badge(String str) {
        this.me_tab_cp_badge = str;
    }

    public void setMe_tab_guard_badge(String str) {
        this.me_tab_guard_badge = str;
    }

    public void setMe_tab_payment_badge(String str) {
        this.me_tab_payment_badge = str;
    }

    public void setMedal_page_style(String str) {
        this.medal_page_style = str;
    }

    public void setMessage_conf(MessageConf messageConf) {
        this.message_conf = messageConf;
    }

    public void setMessage_list_avatar_tag(String str) {
        this.message_list_avatar_tag = str;
    }

    public void setMessage_list_family_sign(String str) {
        this.message_list_family_sign = str;
    }

    public void setMessage_list_has_intimacy_sort(String str) {
        this.message_list_has_intimacy_sort = str;
    }

    public void setMessage_list_receive_batch(String str) {
        this.message_list_receive_batch = str;
    }

    public void setMessage_list_receive_like(String str) {
        this.message_list_receive_like = str;
    }

    public void setMessage_merge(List<RankingListType> list) {
        this.message_merge = list;
    }

    public void setMessage_push_list_receive_batch(String str) {
        this.message_push_list_receive_batch = str;
    }

    public void setMessage_push_list_receive_like(String str) {
        this.message_push_list_receive_like = str;
    }

    public void setMessage_search(String str) {
        this.message_search = str;
    }

    public void setMix_tag_list(List<String> list) {
        this.mix_tag_list = list;
    }

    public void setMsg_back_image_enable(String str) {
        this.msg_back_image_enable = str;
    }

    public void setMsg_loading_delay(String str) {
        this.msg_loading_delay = str;
    }

    public void setMsglist_chatroom_show(String str) {
        this.msglist_chatroom_show = str;
    }

    public void setMy_car_tag(String str) {
        this.my_car_tag = str;
    }

    public void setMy_menu_new(List<List<MeMenuBean>> list) {
        this.my_menu_new = list;
    }

    public void setMy_ring_tag(String str) {
        this.my_ring_tag = str;
    }

    public void setMyroom_switch(String str) {
        this.myroom_switch = str;
    }

    public void setNear_looper_time(String str) {
        this.near_looper_time = str;
    }

    public void setNear_search_text(String str) {
        this.near_search_text = str;
    }

    public void setNearlist_floater_conf(NearlistFloaterConfData nearlistFloaterConfData) {
        this.nearlist_floater_conf = nearlistFloaterConfData;
    }

    public void setNearlist_floater_enable(String str) {
        this.nearlist_floater_enable = str;
    }

    public void setNew_msg_notice_color(String str) {
        this.new_msg_notice_color = str;
    }

    public void setNewslist_show_message(String str) {
        this.newslist_show_message = str;
    }

    public void setNext_unread_button_show(String str) {
        this.next_unread_button_show = str;
    }

    public void setNext_unread_button_show_count(String str) {
        this.next_unread_button_show_count = str;
    }

    public void setNext_unread_button_show_time(String str) {
        this.next_unread_button_show_time = str;
    }

    public void setNot_Installed_wx_toast(String str) {
        this.not_Installed_wx_toast = str;
    }

    public void setNot_installed_zfb_toast(String str) {
        this.not_installed_zfb_toast = str;
    }

    public void setOff_site_conf(OffSiteConf offSiteConf) {
        this.off_site_conf = offSiteConf;
    }

    public void setOfficial_service_chat(OfficialServiceChatBean officialServiceChatBean) {
        this.official_service_chat = officialServiceChatBean;
    }

    public void setOpen_notice_subtitle(String str) {
        this.open_notice_subtitle = str;
    }

    public void setOpen_notice_title(String str) {
        this.open_notice_title = str;
    }

    public void setOpen_push_window(OpenPushWindow openPushWindow) {
        this.open_push_window = openPushWindow;
    }

    public void setOptimize_count(String str) {
        this.optimize_count = str;
    }

    public void setPat_conf(PatConf patConf) {
        this.pat_conf = patConf;
    }

    public void setPay_bottom_conf(PayBottomConf payBottomConf) {
        this.pay_bottom_conf = payBottomConf;
    }

    public void setPay_url(String str) {
        this.pay_url = str;
    }

    public void setPayment_style(String str) {
        this.payment_style = str;
    }

    public void setPermission_dialog(PermissionDialogBean permissionDialogBean) {
        this.permission_dialog = permissionDialogBean;
    }

    public void setPic_check_text(String str) {
        this.pic_check_text = str;
    }

    public void setPrivate_chat_icon_status_list(PrivateChatIconStatusList privateChatIconStatusList) {
        this.private_chat_icon_status_list = privateChatIconStatusList;
    }

    public void setPrivate_chat_out_bubble_content(String str) {
        this.private_chat_out_bubble_content = str;
    }

    public void setPrivate_chat_quickaccost_show(String str) {
        this.private_chat_quickaccost_show = str;
    }

    public void setPrivate_chat_treeicon_show(String str) {
        this.private_chat_treeicon_show = str;
    }

    public void setPrivate_live_notification(PrivateLiveNotificationBean privateLiveNotificationBean) {
        this.private_live_notification = privateLiveNotificationBean;
    }

    public void setQuick_add_chat_word(String str) {
        this.quick_add_chat_word = str;
    }

    public void setQuick_message(String str) {
        this.quick_message = str;
    }

    public void setQuit_popup(List<QuitPopup> list) {
        this.quit_popup = list;
    }

    public void setRank_audio_room_top_bg(String str) {
        this.rank_audio_room_top_bg = str;
    }

    public void setReal_name_desc(RealNameDescData realNameDescData) {
        this.real_name_desc = realNameDescData;
    }

    public void setRed_packet(RedPacketOpenBean redPacketOpenBean) {
        this.red_packet = redPacketOpenBean;
    }

    public void setRedpoint_set_list(RedPointBean redPointBean) {
        this.redpoint_set_list = redPointBean;
    }

    public void setRelation_barrage_type_list(List<AudioRoomEnterRoomConfigBean> list) {
        this.relation_barrage_type_list = list;
    }

    public void setRelation_level_list(List<AudioRoomRelationLevelConfigBean> list) {
        this.relation_level_list = list;
    }

    public void setRelease_button_conf(ReleaseButtonConf releaseButtonConf) {
        this.release_button_conf = releaseButtonConf;
    }

    public void setReset_blog_big_picture_vertical(String str) {
        this.reset_blog_big_picture_vertical = str;
    }

    public void setReset_blog_ui_accost(String str) {
        this.reset_blog_ui_accost = str;
    }

    public void setRetract_tips_desc(RetractTipsDesc retractTipsDesc) {
        this.retract_tips_desc = retractTipsDesc;
    }

    public void setRoom_slide_guide(RoomSlideGuideConf roomSlideGuideConf) {
        this.room_slide_guide = roomSlideGuideConf;
    }

    public void setRoomlist_show_my_family(String str) {
        this.roomlist_show_my_family = str;
    }

    public void setRoomlist_show_visit_family(String str) {
        this.roomlist_show_visit_family = str;
    }

    public void setRoomshow_message_list(String str) {
        this.roomshow_message_list = str;
    }

    public void setS_s(String str) {
        this.s_s = str;
    }

    public void setScreen_bright(ScreenBrightBean screenBrightBean) {
        this.screen_bright = screenBrightBean;
    }

    public void setSearch_age_style(String str) {
        this.search_age_style = str;
    }

    public void setSearch_city_style(String str) {
        this.search_city_style = str;
    }

    public void setSearch_conf(SearchConfigData searchConfigData) {
        this.search_conf = searchConfigData;
    }

    public void setSearch_date(List<SearchParameterEntity> list) {
        this.search_date = list;
    }

    public void setSearch_education_style(String str) {
        this.search_education_style = str;
    }

    /**
     * setSearch_enable takes an int, so a caller holding the value as a string must parse it
     * first.
     */
    public void setSearch_enable(int i) {
        this.search_enable = i;
    }

    public void setSearch_height_style(String str) {
        this.search_height_style = str;
    }

    public void setSearch_income_style(String str) {
        this.search_income_style = str;
    }

    public void setSearch_intimacy_name(String str) {
        this.search_intimacy_name = str;
    }

    public void setSearch_page_style(String str) {
        this.search_page_style = str;
    }

    public void setSearch_style(String str) {
        this.search_style = str;
    }

    public void setSearch_type(String str) {
        this.search_type = str;
    }

    public void setSearch_verify_style(String str) {
        this.search_verify_style = str;
    }

    public void setSelect_photo_album_tips(String str) {
        this.select_photo_album_tips = str;
    }

    public void setSelect_photo_chat_tips(String str) {
        this.select_photo_chat_tips = str;
    }

    public void setSend_gift_conf(SendGiftConfig sendGiftConfig) {
        this.send_gift_conf = sendGiftConfig;
    }

    public void setSet_user_popup(UploadInfoPopupEntity uploadInfoPopupEntity) {
        this.set_user_popup = uploadInfoPopupEntity;
    }

    public void setSetting_float_item(SettingFloatItem settingFloatItem) {
        this.setting_float_item = settingFloatItem;
    }

    public void setShow_avatar_verify_line(String str) {
        this.show_avatar_verify_line = str;
    }

    public void setShow_blog_reply(String str) {
        this.show_blog_reply = str;
    }

    public void setShow_certification_center(String str) {
        this.show_certification_center = str;
    }

    public void setShow_chat_ask_gift_gold(String str) {
        this.show_chat_ask_gift_gold = str;
    }

    public void setShow_chat_chatterbox_icon(String str) {
        this.show_chat_chatterbox_icon = str;
    }

    public void setShow_chat_gallery_icon(String str) {
        this.show_chat_gallery_icon = str;
    }

    public void setShow_chat_game_icon(String str) {
        this.show_chat_game_icon = str;
    }

    public void setShow_chat_info_card(String str) {
        this.show_chat_info_card = str;
    }

    public void setShow_chat_position(String str) {
        this.show_chat_position = str;
    }

    public void setShow_chat_room_ask_gift_gold(String str) {
        this.show_chat_room_ask_gift_gold = str;
    }

    public void setShow_cupid_accost_corner(String str) {
        this.show_cupid_accost_corner = str;
    }

    public void setShow_enter_tips(String str) {
        this.show_enter_tips = str;
    }

    public void setShow_family_apply_reason(String str) {
        this.show_family_apply_reason = str;
    }

    public void setShow_family_not_disturb(String str) {
        this.show_family_not_disturb = str;
    }

    public void setShow_family_not_disturb_user(String str) {
        this.show_family_not_disturb_user = str;
    }

    public void setShow_gift_combo_time(String str) {
        this.show_gift_combo_time = str;
    }

    public void setShow_guard_dialog_style(String str) {
        this.show_guard_dialog_style = str;
    }

    public void setShow_like_sum(String str) {
        this.show_like_sum = str;
    }

    public void setShow_list_heart(String str) {
        this.show_list_heart = str;
    }

    public void setShow_list_heart_level(String str) {
        this.show_list_heart_level = str;
    }

    public void setShow_marry_candy(String str) {
        this.show_marry_candy = str;
    }

    public void setShow_message_redbag(String str) {
        this.show_message_redbag = str;
    }

    public void setShow_my_avatar_verify(String str) {
        this.show_my_avatar_verify = str;
    }

    public void setShow_my_avatar_verify_text(String str) {
        this.show_my_avatar_verify_text = str;
    }

    public void setShow_new_voice(String str) {
        this.show_new_voice = str;
    }

    public void setShow_notice_input_plussign(String str) {
        this.show_notice_input_plussign = str;
    }

    public void setShow_personalized_recommend_port(String str) {
        this.show_personalized_recommend_port = str;
    }

    public void setShow_point_in_chat_right(String str) {
        this.show_point_in_chat_right = str;
    }

    public void setShow_point_search_msg(String str) {
        this.show_point_search_msg = str;
    }

    public void setShow_point_set_back_mage(String str) {
        this.show_point_set_back_mage = str;
    }

    public void setShow_push_blog_location(String str) {
        this.show_push_blog_location = str;
    }

    public void setShow_push_blog_voice(String str) {
        this.show_push_blog_voice = str;
    }

    public void setShow_signin_entrance(String str) {
        this.show_signin_entrance = str;
    }

    public void setShow_summon_msg_notice(String str) {
        this.show_summon_msg_notice = str;
    }

    public void setShow_switch(String str) {
        this.show_switch = str;
    }

    public void setShow_sync_to_blog(String str) {
        this.show_sync_to_blog = str;
    }

    public void setShow_sync_to_blog_limit(String str) {
        this.show_sync_to_blog_limit = str;
    }

    public void setShow_teenagers_model_port(String str) {
        this.show_teenagers_model_port = str;
    }

    public void setShow_upavatar_popup_cert(String str) {
        this.show_upavatar_popup_cert = str;
    }

    public void setShow_upavatar_popup_my(String str) {
        this.show_upavatar_popup_my = str;
    }

    public void setSignal_config(SignalConfig signalConfig) {
        this.signal_config = signalConfig;
    }

    public void setSignature_max_lenght(String str) {
        this.signature_max_lenght = str;
    }

    public void setSignsound_checking_notice(String str) {
        this.signsound_checking_notice = str;
    }

    public void setSignsound_tips(String str) {
        this.signsound_tips = str;
    }

    public void setSignsound_tips_sub_title(String str) {
        this.signsound_tips_sub_title = str;
    }

    public void setSignsound_tips_title(String str) {
        this.signsound_tips_title = str;
    }

    public void setSignsound_title(String str) {
        this.signsound_title = str;
    }

    public void setSigntext_default(String str) {
        this.signtext_default = str;
    }

    public void setSigntext_hint_text(String str) {
        this.signtext_hint_text = str;
    }

    public void setSm_chat_enable(String str) {
        this.sm_chat_enable = str;
    }

    public void setSm_room_enable(String str) {
        this.sm_room_enable = str;
    }

    public void setSound_mode(String str) {
        this.sound_mode = str;
    }

    public void setSound_translate_conf(SoundTranslateConf soundTranslateConf) {
        this.sound_translate_conf = soundTranslateConf;
    }

    public void setSpecial_tab(GiftSpecialTabBean giftSpecialTabBean) {
        this.special_tab = giftSpecialTabBean;
    }

    public void setStar_wish_location(String str) {
        this.star_wish_location = str;
    }

    public void setStory_key(String str) {
        this.story_key = str;
    }

    public void setSuper_num_pay_half(String str) {
        this.super_num_pay_half = str;
    }

    public void setTab_message_header(String str) {
        this.tab_message_header = str;
    }

    public void setTag_toast_open_float(String str) {
        this.tag_toast_open_float = str;
    }

    public void setTag_toast_open_notice(String str) {
        this.tag_toast_open_notice = str;
    }

    public void setTalk_hangup_retain_conf(TalkHangupRetainConf talkHangupRetainConf) {
        this.talk_hangup_retain_conf = talkHangupRetainConf;
    }

    public void setTask_reward(TaskRewardBean taskRewardBean) {
        this.task_reward = taskRewardBean;
    }

    public void setText_accost_status(String str) {
        this.text_accost_status = str;
    }

    public void setTips_style(String str) {
        this.tips_style = str;
    }

    public void setTitle_family_list(String str) {
        this.title_family_list = str;
    }

    public void setTitle_intimacy_list(String str) {
        this.title_intimacy_list = str;
    }

    public void setTop_fix(String str) {
        this.top_fix = str;
    }

    public void setTransfer_family(String str) {
        this.transfer_family = str;
    }

    public void setUpdate_wedding_time_max(String str) {
        this.update_wedding_time_max = str;
    }

    public void setUpdate_wedding_time_min(String str) {
        this.update_wedding_time_min = str;
    }

    public void setUpload_avatar_popup(UploadAvatarPopupEntity uploadAvatarPopupEntity) {
        this.upload_avatar_popup = uploadAvatarPopupEntity;
    }

    public void setUse_gift_click_optimize(String str) {
        this.use_gift_click_optimize = str;
    }

    public void setUse_h_m(String str) {
        this.use_h_m = str;
    }

    public void setUse_match_ui(String str) {
        this.use_match_ui = str;
    }

    public void setUse_new_info_card(String str) {
        this.use_new_info_card = str;
    }

    public void setUse_origin_pk_logic(String str) {
        this.use_origin_pk_logic = str;
    }

    public void setUser_accost_animation(String str) {
        this.user_accost_animation = str;
    }

    public void setUser_accost_animation_type(String str) {
        this.user_accost_animation_type = str;
    }

    public void setUser_native_real_man(String str) {
        this.user_native_real_man = str;
    }

    public void setUser_open_notice_num(String str) {
        this.user_open_notice_num = str;
    }

    public void setUser_title_click_enable(String str) {
        this.user_title_click_enable = str;
    }

    public void setUserchat_bottom_menu(List<MenuData> list) {
        this.userchat_bottom_menu = list;
    }

    public void setUserinfo_buy_nobility_desc(String str) {
        this.userinfo_buy_nobility_desc = str;
    }

    public void setUserinfo_page_style(String str) {
        this.userinfo_page_style = str;
    }

    public void setUserpage_cert_style(String str) {
        this.userpage_cert_style = str;
    }

    public void setUserpage_del_num_cache(String str) {
        this.userpage_del_num_cache = str;
    }

    public void setUserpage_show_header_nobility(String str) {
        this.userpage_show_header_nobility = str;
    }

    public void setUserpage_show_nobility_arrow(String str) {
        this.userpage_show_nobility_arrow = str;
    }

    public void setUserpage_video_type(String str) {
        this.userpage_video_type = str;
    }

    /**
     * setVideoConfigData writes shengwang_conf, and yx_conf changes only through setYx_conf.
     */
    public void setVideoConfigData(VideoConfigData videoConfigData) {
        this.shengwang_conf = videoConfigData;
    }

    public void setVideo_ad_id(VideoAdId videoAdId) {
        this.video_ad_id = videoAdId;
    }

    public void setVideo_ad_id_aggregation(VideoAdId videoAdId) {
        this.video_ad_id_aggregation = videoAdId;
    }

    public void setVideo_auto_play(String str) {
        this.video_auto_play = str;
    }

    public void setVideo_click_tag(String str) {
        this.video_click_tag = str;
    }

    public void setVisit_family_image(String str) {
        this.visit_family_image = str;
    }

    public void setVisit_family_label(String str) {
        this.visit_family_label = str;
    }

    public void setWaiting_btn_show_audio(String str) {
        this.waiting_btn_show_audio = str;
    }

    public void setWaiting_btn_show_video(String str) {
        this.waiting_btn_show_video = str;
    }

    public void setWatch_help_url(String str) {
        this.watch_help_url = str;
    }

    public void setWechat_official_account_ercode(String str) {
        this.wechat_official_account_ercode = str;
    }

    public void setWeibo_page_url(String str) {
        this.weibo_page_url = str;
    }

    public void setWord_limit(WordLimit wordLimit) {
        this.word_limit = wordLimit;
    }

    public void setYx_can_use_pk_sei(String str) {
        this.yx_can_use_pk_sei = str;
    }

    public void setYx_conf(VideoConfigData videoConfigData) {
        this.yx_conf = videoConfigData;
    }

    public void setZj_pre_ad_id(VideoAdId videoAdId) {
        this.zj_pre_ad_id = videoAdId;
    }

    /**
     * QuitPopup is one entry of the quit_popup list: thirteen strings for a dialog, with separate
     * boy and girl texts, two buttons each paired with a tag, and a type. None has a default, so
     * any of its getters can return null.
     */
    public static class QuitPopup implements Serializable {
        /**
         * These six constants share the TYPE_ prefix. Being static, they belong to the class
         * rather than to any entry, and Java serialization and Gson's default field handling both
         * skip them. When matching a string read from input against them, use equals, because that
         * string is a different object from these literals.
         */
        public static final String TYPE_CHAT_CARD = "chat_card";
        public static final String TYPE_MATCH_VIDEO = "match_video";
        public static final String TYPE_MATCH_VOICE = "match_voice";
        public static final String TYPE_OTHER = "other";
        public static final String TYPE_UNREAD_MESSAGES = "unread_messages";
        public static final String TYPE_VIDEO_CARD = "video_card";
        private String boy_desc;
        private String desc;
        private String dialog_bg;
        private String girl_desc;
        private String img_url;
        private String left_button;
        private String left_button_tag;
        private String right_button;
        private String right_button_tag;
        /**
         * time_interval is text with no default, so it must be parsed before use, and a null or
         * non-numeric value must be handled by the caller.
         */
        private String time_interval;
        private String title;
        private String type;
        private String userid;

        /**
         * boy_desc and girl_desc are separate fields with no fallback between them. If one is
         * null, nothing in this class substitutes desc for it.
         */
        public String getBoy_desc() {
            return this.boy_desc;
        }

        public String getDesc() {
            return this.desc;
        }

        public String getDialog_bg() {
            return this.dialog_bg;
        }

        public String getGirl_desc() {
            return this.girl_desc;
        }

        public String getImg_url() {
            return this.img_url;
        }

        public String getLeft_button() {
            return this.left_button;
        }

        public String getLeft_button_tag() {
            return this.left_button_tag;
        }

        public String getRight_button() {
            return this.right_button;
        }

        public String getRight_button_tag() {
            return this.right_button_tag;
        }

        public String getTime_interval() {
            return this.time_interval;
        }

        public String getTitle() {
            return this.title;
        }

        public String getType() {
            return this.type;
        }

        public String getUserid() {
            return this.userid;
        }

        public void setBoy_desc(String str) {
            this.boy_desc = str;
        }

        public void setDesc(String str) {
            this.desc = str;
        }

        public void setDialog_bg(String str) {
            this.dialog_bg = str;
        }

        public void setGirl_desc(String str) {
            this.girl_desc = str;
        }

        public void setImg_url(String str) {
            this.img_url = str;
        }

        public void setLeft_button(String str) {
            this.left_button = str;
        }

        public void setLeft_button_tag(String str) {
            this.left_button_tag = str;
        }

        public void setRight_button(String str) {
            this.right_button = str;
        }

        public void setRight_button_tag(String str) {
            this.right_button_tag = str;
        }

        public void setTime_interval(String str) {
            this.time_interval = str;
        }

        public void setTitle(String str) {
            this.title = str;
        }

        public void setType(String str) {
            this.type = str;
        }

        public void setUserid(String str) {
            this.userid = str;
        }
    }

    /**
     * PayBottomConf holds two strings with no defaults, so when pay_bottom_conf is present but a
     * key is missing, the matching getter returns null.
     */
    public static class PayBottomConf implements Serializable {
        private String select_pay_copy;
        private String select_pay_text;

        public String getSelect_pay_copy() {
            return this.select_pay_copy;
        }

        public String getSelect_pay_text() {
            return this.select_pay_text;
        }

        public void setSelect_pay_copy(String str) {
            this.select_pay_copy = str;
        }

        public void setSelect_pay_text(String str) {
            this.select_pay_text = str;
        }
    }

    /**
     * RealNameDescData holds three description strings with no defaults. The whole object is null
     * in AfterBean until supplied, so a read needs a null check at both levels.
     */
    public static class RealNameDescData implements Serializable {
        private String click_desc;
        private String copy_desc;
        private String desc;

        public String getClick_desc() {
            return this.click_desc;
        }

        public String getCopy_desc() {
            return this.copy_desc;
        }

        public String getDesc() {
            return this.desc;
        }

        public void setClick_desc(String str) {
            this.click_desc = str;
        }

        public void setCopy_desc(String str) {
            this.copy_desc = str;
        }

        public void setDesc(String str) {
            this.desc = str;
        }
    }

    /**
     * VideoAdId wraps a single task_list string. Four AfterBean fields use this type, each holding
     * its own instance, so setting the string on one never changes the others.
     */
    public static class VideoAdId implements Serializable {
        private String task_list;

        public String getTask_list() {
            return this.task_list;
        }

        public void setTask_list(String str) {
            this.task_list = str;
        }
    }

    /**
     * ReleaseButtonConfStory, ReleaseButtonConfMyBlog and ReleaseButtonConfBlog have the same
     * one-field shape but are distinct types. An instance of one cannot be assigned where another
     * is expected, and code handling repeat_num must be written for each type or kept in sync by
     * hand.
     */
    public static class ReleaseButtonConfStory implements Serializable {
        private String repeat_num;

        public String getRepeat_num() {
            return this.repeat_num;
        }

        public void setRepeat_num(String str) {
            this.repeat_num = str;
        }
    }

    public static class ReleaseButtonConfMyBlog implements Serializable {
        private String repeat_num;

        public String getRepeat_num() {
            return this.repeat_num;
        }

        public void setRepeat_num(String str) {
            this.repeat_num = str;
        }
    }

    public static class ReleaseButtonConfBlog implements Serializable {
        private String repeat_num;

        public String getRepeat_num() {
            return this.repeat_num;
        }

        public void setRepeat_num(String str) {
            this.repeat_num = str;
        }
    }

    /**
     * ReleaseButtonConf composes the three single-field types. Each sub-object can be null on its
     * own, and repeat_num inside any of them can also be null, so a reader checks both levels
     * before parsing the count.
     */
    public static class ReleaseButtonConf implements Serializable {
        private ReleaseButtonConfBlog blog;
        private ReleaseButtonConfMyBlog my_blog;
        private ReleaseButtonConfStory story;

        public ReleaseButtonConfBlog getBlog() {
            return this.blog;
        }

        public ReleaseButtonConfMyBlog getMy_blog() {
            return this.my_blog;
        }

        public ReleaseButtonConfStory getStory() {
            return this.story;
        }

        public void setBlog(ReleaseButtonConfBlog releaseButtonConfBlog) {
            this.blog = releaseButtonConfBlog;
        }

        public void setMy_blog(ReleaseButtonConfMyBlog releaseButtonConfMyBlog) {
            this.my_blog = releaseButtonConfMyBlog;
        }

        public void setStory(ReleaseButtonConfStory releaseButtonConfStory) {
            this.story = releaseButtonConfStory;
        }
    }

    /**
     * WordLimit holds two strings, live and other, with no defaults. Both need parsing before
     * numeric use, and the parse must handle null and non-numeric text.
     */
    public static class WordLimit implements Serializable {
        private String live;
        private String other;

        public String getLive() {
            return this.live;
        }

        public String getOther() {
            return this.other;
        }

        public void setLive(String str) {
            this.live = str;
        }

        public void setOther(String str) {
            this.other = str;
        }
    }

    /**
     * OffSiteConf has nine fields. Seven carry defaults; global_filter and show_global_popup start
     * null, even on the instance AfterBean creates for off_site_conf.
     */
    public static class OffSiteConf implements Serializable {
        /**
         * The fully qualified java.util.List is the same type as the imported List used by the
         * getter, so no conversion happens between them.
         */
        private java.util.List<String> global_filter;
        private String show_global_popup;
        private String off_site_enable = "0";
        private String off_site_audio_video_enable = "0";
        private String off_site_message_enable = "0";
        private String off_site_style = "0";
        private String off_site_text = "开启站外通知，不漏掉任何消息";
        /**
         * off_site_time and off_site_show_time default to the texts "86400" and "3000". They are
         * not parsed or range-checked here, and Integer.parseInt gives 86400 and 3000 for the
         * defaults.
         */
        private String off_site_time = "86400";
        private String off_site_show_time = "3000";

        public List<String> getGlobal_filter() {
            return this.global_filter;
        }

        public String getOff_site_audio_video_enable() {
            return this.off_site_audio_video_enable;
        }

        public String getOff_site_enable() {
            return this.off_site_enable;
        }

        public String getOff_site_message_enable() {
            return this.off_site_message_enable;
        }

        public String getOff_site_show_time() {
            return this.off_site_show_time;
        }

        public String getOff_site_style() {
            return this.off_site_style;
        }

        public String getOff_site_text() {
            return this.off_site_text;
        }

        public String getOff_site_time() {
            return this.off_site_time;
        }

        public String getShow_global_popup() {
            return this.show_global_popup;
        }

        public void setGlobal_filter(java.util.List<String> list) {
            this.global_filter = list;
        }

        public void setOff_site_audio_video_enable(String str) {
            this.off_site_audio_video_enable = str;
        }

        public void setOff_site_enable(String str) {
            this.off_site_enable = str;
        }

        public void setOff_site_message_enable(String str) {
            this.off_site_message_enable = str;
        }

        public void setOff_site_show_time(String str) {
            this.off_site_show_time = str;
        }

        public void setOff_site_style(String str) {
            this.off_site_style = str;
        }

        public void setOff_site_text(String str) {
            this.off_site_text = str;
        }

        public void setOff_site_time(String str) {
            this.off_site_time = str;
        }

        public void setShow_global_popup(String str) {
            this.show_global_popup = str;
        }
    }

    /**
     * SoundTranslateConf has two fields, both with defaults, so a fresh instance, or one bound
     * from an object missing either key, returns non-null text for both getters.
     */
    public static class SoundTranslateConf implements Serializable {
        private String sound_translate_enable = "1";
        private String sound_translate_tips = "长按语音可转换文字";

        public String getSound_translate_enable() {
            return this.sound_translate_enable;
        }

        public String getSound_translate_tips() {
            return this.sound_translate_tips;
        }

        public void setSound_translate_enable(String str) {
            this.sound_translate_enable = str;
        }

        public void setSound_translate_tips(String str) {
            this.sound_translate_tips = str;
        }
    }

    /**
     * All five values start as "1". Because AfterBean creates an instance for discover_click_conf,
     * getDiscover_click_conf().getClick_blog_jump_follow() yields "1" on a fresh bean.
     */
    public static class DiscoverClickConfBean implements Serializable {
        private String click_blog_jump_follow = "1";
        private String click_blog_jump_notice = "1";
        private String click_live_jump_follow = "1";
        private String click_audio_room_jump_follow = "1";
        private String click_private_live_jump_follow = "1";

        public String getClick_audio_room_jump_follow() {
            return this.click_audio_room_jump_follow;
        }

        public String getClick_blog_jump_follow() {
            return this.click_blog_jump_follow;
        }

        public String getClick_blog_jump_notice() {
            return this.click_blog_jump_notice;
        }

        public String getClick_live_jump_follow() {
            return this.click_live_jump_follow;
        }

        public String getClick_private_live_jump_follow() {
            return this.click_private_live_jump_follow;
        }

        public void setClick_audio_room_jump_follow(String str) {
            this.click_audio_room_jump_follow = str;
        }

        public void setClick_blog_jump_follow(String str) {
            this.click_blog_jump_follow = str;
        }

        public void setClick_blog_jump_notice(String str) {
            this.click_blog_jump_notice = str;
        }

        public void setClick_live_jump_follow(String str) {
            this.click_live_jump_follow = str;
        }

        public void setClick_private_live_jump_follow(String str) {
            this.click_private_live_jump_follow = str;
        }
    }

    /**
     * endColor and startColor use camelCase while most fields here use underscores. Under Gson's
     * default naming the input keys follow each field exactly, so these two bind only from
     * camelCase keys. All four values are strings with no defaults.
     */
    public static class NearlistFloaterConfData implements Serializable {
        private String endColor;
        private String show_type;
        private String startColor;
        private String transparency;

        public String getEndColor() {
            return this.endColor;
        }

        public String getShow_type() {
            return this.show_type;
        }

        public String getStartColor() {
            return this.startColor;
        }

        public String getTransparency() {
            return this.transparency;
        }

        public void setEndColor(String str) {
            this.endColor = str;
        }

        public void setShow_type(String str) {
            this.show_type = str;
        }

        public void setStartColor(String str) {
            this.startColor = str;
        }

        public void setTransparency(String str) {
            this.transparency = str;
        }
    }

    /**
     * CallConfig initializes all nineteen of its fields, so every getter on a fresh instance
     * returns non-null text. A bound object that omits keys keeps these defaults, and only a
     * setter given null can make one of them null.
     */
    public static class CallConfig implements Serializable {
        private String small_video_window = "1";
        private String small_audio_window = "1";
        private String small_video_match = "1";
        private String small_video_dating_match = "1";
        private String small_audio_match = "1";
        /**
         * floating_audio and floating_video start as "0" while the window and match values above
         * start as "1". Changing a default here changes what a fresh AfterBean reports through
         * call_config.
         */
        private String floating_audio = "0";
        private String floating_video = "0";
        private String small_audio_position = "1";
        private String use_remote_view = "1";
        private String open_intercept = "1";
        private String video_guide_anim = "1";
        private String audio_control_calling = "1";
        /**
         * refuse_show_time is the text "3000". Integer.parseInt turns it into 3000, and replaced
         * text that is not numeric throws NumberFormatException.
         */
        private String refuse_show_time = "3000";
        private String floating_refuse_audio = "1";
        private String floating_refuse_video = "1";
        private String refuse_audio_text = "你已拒绝语音通话";
        private String refuse_video_text = "你已拒绝视频通话";
        private String audio_list_name = "";
        private String video_list_name = "";

        public String getAudio_control_calling() {
            return this.audio_control_calling;
        }

        public String getAudio_list_name() {
            return this.audio_list_name;
        }

        public String getFloating_audio() {
            return this.floating_audio;
        }

        public String getFloating_refuse_audio() {
            return this.floating_refuse_audio;
        }

        public String getFloating_refuse_video() {
            return this.floating_refuse_video;
        }

        public String getFloating_video() {
            return this.floating_video;
        }

        public String getOpen_intercept() {
            return this.open_intercept;
        }

        public String getRefuse_audio_text() {
            return this.refuse_audio_text;
        }

        public String getRefuse_show_time() {
            return this.refuse_show_time;
        }

        public String getRefuse_video_text() {
            return this.refuse_video_text;
        }

        public String getSmall_audio_match() {
            return this.small_audio_match;
        }

        public String getSmall_audio_position() {
            return this.small_audio_position;
        }

        public String getSmall_audio_window() {
            return this.small_audio_window;
        }

        public String getSmall_video_dating_match() {
            return this.small_video_dating_match;
        }

        public String getSmall_video_match() {
            return this.small_video_match;
        }

        public String getSmall_video_window() {
            return this.small_video_window;
        }

        public String getUse_remote_view() {
            return this.use_remote_view;
        }

        public String getVideo_guide_anim() {
            return this.video_guide_anim;
        }

        public String getVideo_list_name() {
            return this.video_list_name;
        }

        public void setAudio_control_calling(String str) {
            this.audio_control_calling = str;
        }

        public void setAudio_list_name(String str) {
            this.audio_list_name = str;
        }

        public void setFloating_audio(String str) {
            this.floating_audio = str;
        }

        public void setFloating_refuse_audio(String str) {
            this.floating_refuse_audio = str;
        }

        public void setFloating_refuse_video(String str) {
            this.floating_refuse_video = str;
        }

        public void setFloating_video(String str) {
            this.floating_video = str;
        }

        public void setOpen_intercept(String str) {
            this.open_intercept = str;
        }

        public void setRefuse_audio_text(String str) {
            this.refuse_audio_text = str;
        }

        public void setRefuse_show_time(String str) {
            this.refuse_show_time = str;
        }

        public void setRefuse_video_text(String str) {
            this.refuse_video_text = str;
        }

        public void setSmall_audio_match(String str) {
            this.small_audio_match = str;
        }

        public void setSmall_audio_position(String str) {
            this.small_audio_position = str;
        }

        public void setSmall_audio_window(String str) {
            this.small_audio_window = str;
        }

        public void setSmall_video_dating_match(String str) {
            this.small_video_dating_match = str;
        }

        public void setSmall_video_match(String str) {
            this.small_video_match = str;
        }

        public void setSmall_video_window(String str) {
            this.small_video_window = str;
        }

        public void setUse_remote_view(String str) {
            this.use_remote_view = str;
        }

        public void setVideo_guide_anim(String str) {
            this.video_guide_anim = str;
        }

        public void setVideo_list_name(String str) {
            this.video_list_name = str;
        }
    }

    /**
     * SettingFloatItem leaves dialog_popup and setting_item_list null until supplied, while its
     * three strings start with defaults. A caller can therefore read the texts without a null
     * check but must check the popup and the list.
     */
    public static class SettingFloatItem implements Serializable {
        private DialogPopupBean dialog_popup;
        private List<AudioSettingItemBean> setting_item_list;
        private String setting_item_red_text = "";
        private String permanent_tips_enable = "0";
        private String permanent_tips_text = "";

        public DialogPopupBean getDialog_popup() {
            return this.dialog_popup;
        }

        public String getPermanent_tips_enable() {
            return this.permanent_tips_enable;
        }

        public String getPermanent_tips_text() {
            return this.permanent_tips_text;
        }

        public List<AudioSettingItemBean> getSetting_item_list() {
            return this.setting_item_list;
        }

        public String getSetting_item_red_text() {
            return this.setting_item_red_text;
        }

        public void setDialog_popup(DialogPopupBean dialogPopupBean) {
            this.dialog_popup = dialogPopupBean;
        }

        public void setPermanent_tips_enable(String str) {
            this.permanent_tips_enable = str;
        }

        public void setPermanent_tips_text(String str) {
            this.permanent_tips_text = str;
        }

        public void setSetting_item_list(List<AudioSettingItemBean> list) {
            this.setting_item_list = list;
        }

        public void setSetting_item_red_text(String str) {
            this.setting_item_red_text = str;
        }
    }

    /**
     * RetractTipsDesc has two texts, one for boy and one for girl, both preset. Nothing here picks
     * between them, so the caller chooses which getter to read.
     */
    public static class RetractTipsDesc implements Serializable {
        private String boy = "对方撤回了一条消息";
        private String girl = "对方撤回了一条消息（对方撤回消息不影响收益）";

        public String getBoy() {
            return this.boy;
        }

        public String getGirl() {
            return this.girl;
        }

        public void setBoy(String str) {
            this.boy = str;
        }

        public void setGirl(String str) {
            this.girl = str;
        }
    }

    /**
     * ScreenBrightBean holds three strings with no defaults, one per scene. A value must be parsed
     * before numeric use, and each may be null when its key was absent.
     */
    public static class ScreenBrightBean implements Serializable {
        private String blog_video_screen_bright;
        private String introduce_video_screen_bright;
        private String room_screen_bright;

        public String getBlog_video_screen_bright() {
            return this.blog_video_screen_bright;
        }

        public String getIntroduce_video_screen_bright() {
            return this.introduce_video_screen_bright;
        }

        public String getRoom_screen_bright() {
            return this.room_screen_bright;
        }

        public void setBlog_video_screen_bright(String str) {
            this.blog_video_screen_bright = str;
        }

        public void setIntroduce_video_screen_bright(String str) {
            this.introduce_video_screen_bright = str;
        }

        public void setRoom_screen_bright(String str) {
            this.room_screen_bright = str;
        }
    }

    /**
     * UploadAvatarPopupEntity holds four strings with no defaults. It is one of the two nested
     * classes that declare an explicit serialVersionUID.
     */
    public static class UploadAvatarPopupEntity implements Serializable {
        /**
         * With this number fixed, Java serialization no longer derives the class identity from its
         * fields, so adding a field keeps older serialized copies readable. Changing the number
         * makes those copies fail to load with InvalidClassException.
         */
        private static final long serialVersionUID = 4284674191017887070L;
        private String img_url;
        private String interval_time;
        private String is_eject;
        private String slogan;

        public String getImg_url() {
            return this.img_url;
        }

        public String getInterval_time() {
            return this.interval_time;
        }

        public String getIs_eject() {
            return this.is_eject;
        }

        public String getSlogan() {
            return this.slogan;
        }

        public void setImg_url(String str) {
            this.img_url = str;
        }

        public void setInterval_time(String str) {
            this.interval_time = str;
        }

        public void setIs_eject(String str) {
            this.is_eject = str;
        }

        public void setSlogan(String str) {
            this.slogan = str;
        }
    }

    /**
     * FamilyListBean holds four strings with no defaults, including is_show. The object is null in
     * AfterBean until supplied, so an absent family_list and an absent is_show are separate null
     * cases.
     */
    public static class FamilyListBean implements Serializable {
        private String desc;
        private String img_url;
        private String is_show;
        private String name;

        public String getDesc() {
            return this.desc;
        }

        public String getImg_url() {
            return this.img_url;
        }

        public String getIs_show() {
            return this.is_show;
        }

        public String getName() {
            return this.name;
        }

        public void setDesc(String str) {
            this.desc = str;
        }

        public void setImg_url(String str) {
            this.img_url = str;
        }

        public void setIs_show(String str) {
            this.is_show = str;
        }

        public void setName(String str) {
            this.name = str;
        }
    }

    /**
     * OpenPushWindow holds three strings with no defaults. time is text and must be parsed before
     * use.
     */
    public static class OpenPushWindow implements Serializable {
        private String img_url;
        private String msg;
        private String time;

        public String getImg_url() {
            return this.img_url;
        }

        public String getMsg() {
            return this.msg;
        }

        public String getTime() {
            return this.time;
        }

        public void setImg_url(String str) {
            this.img_url = str;
        }

        public void setMsg(String str) {
            this.msg = str;
        }

        public void setTime(String str) {
            this.time = str;
        }
    }

    /**
     * BindingNumberPopup holds four strings with no defaults. All are plain text, so any getter
     * can return null when its key is absent.
     */
    public static class BindingNumberPopup implements Serializable {
        private String mobile_popup;
        private String position;
        private String skip_button;
        private String slogan;

        public String getMobile_popup() {
            return this.mobile_popup;
        }

        public String getPosition() {
            return this.position;
        }

        public String getSkip_button() {
            return this.skip_button;
        }

        public String getSlogan() {
            return this.slogan;
        }

        public void setMobile_popup(String str) {
            this.mobile_popup = str;
        }

        public void setPosition(String str) {
            this.position = str;
        }

        public void setSkip_button(String str) {
            this.skip_button = str;
        }

        public void setSlogan(String str) {
            this.slogan = str;
        }
    }

    /**
     * UploadInfoPopupEntity shares the field names interval_time and is_eject with
     * UploadAvatarPopupEntity, but the two are unrelated types. This one declares no
     * serialVersionUID, so its serialized identity follows its field layout.
     */
    public static class UploadInfoPopupEntity implements Serializable {
        private String button;
        private String interval_time;
        private String is_eject;
        private String tag;
        private String title;

        public String getButton() {
            return this.button;
        }

        public String getInterval_time() {
            return this.interval_time;
        }

        public String getIs_eject() {
            return this.is_eject;
        }

        public String getTag() {
            return this.tag;
        }

        public String getTitle() {
            return this.title;
        }

        public void setButton(String str) {
            this.button = str;
        }

        public void setInterval_time(String str) {
            this.interval_time = str;
        }

        public void setIs_eject(String str) {
            this.is_eject = str;
        }

        public void setTag(String str) {
            this.tag = str;
        }

        public void setTitle(String str) {
            this.title = str;
        }
    }

    /**
     * SignalConfig holds two string lists and two strings. Only start_heart_info_dialog has a
     * default, so the lists and nearlist_signal_time_interval can be null even when signal_config
     * itself is present.
     */
    public static class SignalConfig implements Serializable {
        private String nearlist_signal_time_interval;
        private java.util.List<String> signal_global;
        private java.util.List<String> signal_global_filter;
        /**
         * start_heart_info_dialog starts as "1", so a SignalConfig bound from an object without
         * that key still returns "1".
         */
        private String start_heart_info_dialog = "1";

        public String getNearlist_signal_time_interval() {
            return this.nearlist_signal_time_interval;
        }

        public List<String> getSignal_global() {
            return this.signal_global;
        }

        public List<String> getSignal_global_filter() {
            return this.signal_global_filter;
        }

        public String getStart_heart_info_dialog() {
            return this.start_heart_info_dialog;
        }

        public void setNearlist_signal_time_interval(String str) {
            this.nearlist_signal_time_interval = str;
        }

        public void setSignal_global(java.util.List<String> list) {
            this.signal_global = list;
        }

        public void setSignal_global_filter(java.util.List<String> list) {
            this.signal_global_filter = list;
        }

        public void setStart_heart_info_dialog(String str) {
            this.start_heart_info_dialog = str;
        }
    }

    /**
     * TalkHangupRetainConf combines a DialogButton, a switch value and a talk_time string, none
     * with a default. talk_time needs parsing before numeric use.
     */
    public static class TalkHangupRetainConf implements Serializable {
        private DialogButton popup_info;

        /**
         * switch is a Java keyword and cannot be a field name, so the field is called switchX and
         * this annotation tells Gson to read and write it under the key "switch". Removing the
         * annotation would make Gson use the key "switchX" instead.
         */
        @SerializedName("switch")
        private String switchX;
        private String talk_time;

        public DialogButton getPopup_info() {
            return this.popup_info;
        }

        /**
         * getSwitchX and setSwitchX follow the Java field name, not the input key "switch".
         */
        public String getSwitchX() {
            return this.switchX;
        }

        public String getTalk_time() {
            return this.talk_time;
        }

        public void setPopup_info(DialogButton dialogButton) {
            this.popup_info = dialogButton;
        }

        public void setSwitchX(String str) {
            this.switchX = str;
        }

        public void setTalk_time(String str) {
            this.talk_time = str;
        }
    }

    /**
     * ImgSecretaryPopupSet holds four popup strings with no defaults. Like
     * UploadAvatarPopupEntity, it fixes its serialVersionUID.
     */
    public static class ImgSecretaryPopupSet implements Serializable {
        /**
         * As with the other fixed serialVersionUID, this value must stay unchanged for copies
         * serialized earlier to keep loading.
         */
        private static final long serialVersionUID = 4845214532505122492L;
        private String chat_popup;
        private String family_popup;
        private String private_popup;
        private String secret_popup;

        public String getChat_popup() {
            return this.chat_popup;
        }

        public String getFamily_popup() {
            return this.family_popup;
        }

        public String getPrivate_popup() {
            return this.private_popup;
        }

        public String getSecret_popup() {
            return this.secret_popup;
        }

        public void setChat_popup(String str) {
            this.chat_popup = str;
        }

        public void setFamily_popup(String str) {
            this.family_popup = str;
        }

        public void setPrivate_popup(String str) {
            this.private_popup = str;
        }

        public void setSecret_popup(String str) {
            this.secret_popup = str;
        }
    }

    /**
     * time and num are primitive ints starting at 0, so a SendConfigEntity bound from an object
     * missing either key reads 0 for it and never null.
     */
    public static class SendConfigEntity implements Serializable {
        private int time = 0;
        private int num = 0;

        public int getNum() {
            return this.num;
        }

        public int getTime() {
            return this.time;
        }

        public void setNum(int i) {
            this.num = i;
        }

        public void setTime(int i) {
            this.time = i;
        }
    }

    /**
     * SendGiftConfig has public fields with no initializers or accessors, so chat, live and room
     * are each null until written directly or by a binder. When one is present, its time and num
     * fall back to 0.
     */
    public static class SendGiftConfig implements Serializable {
        public SendConfigEntity chat;
        public SendConfigEntity live;
        public SendConfigEntity room;
    }

    /**
     * GameConf holds two lists of the nested Chat type, chat and room_chat, with no defaults. Both
     * can be null, and each holds the same element type.
     */
    public static class GameConf implements Serializable {
        private java.util.List<Chat> chat;
        private java.util.List<Chat> room_chat;

        /**
         * This Chat is GameConf.Chat; code outside AfterBean refers to it as
         * AfterBean.GameConf.Chat. Its two strings start null.
         */
        public static class Chat implements Serializable {
            private String is_show;
            private String type;

            public String getIs_show() {
                return this.is_show;
            }

            public String getType() {
                return this.type;
            }

            public void setIs_show(String str) {
                this.is_show = str;
            }

            public void setType(String str) {
                this.type = str;
            }
        }

        public java.util.List<Chat> getChat() {
            return this.chat;
        }

        public java.util.List<Chat> getRoom_chat() {
            return this.room_chat;
        }

        public void setChat(java.util.List<Chat> list) {
            this.chat = list;
        }

        public void setRoom_chat(java.util.List<Chat> list) {
            this.room_chat = list;
        }
    }

    /**
     * MessageConf holds eight strings and one RingNotification, none with a default.
     * getRing_notification() can return null even when the surrounding MessageConf exists.
     */
    public static class MessageConf implements Serializable {
        private String behind;
        private String front_chat;
        private String front_other;
        private String is_local_push;
        private String is_push_ring;
        private String mask_face_title;
        private String masked_type;
        private RingNotification ring_notification;
        private String show_chatting_push;

        /**
         * RingNotification holds four strings with no defaults. default_switch and is_show are
         * text, so compare them with equals rather than treating them as booleans.
         */
        public static class RingNotification implements Serializable {
            private String button_desc;
            private String default_switch;
            private String desc;
            private String is_show;

            public String getButton_desc() {
                return this.button_desc;
            }

            public String getDefault_switch() {
                return this.default_switch;
            }

            public String getDesc() {
                return this.desc;
            }

            public String getIs_show() {
                return this.is_show;
            }

            public void setButton_desc(String str) {
                this.button_desc = str;
            }

            public void setDefault_switch(String str) {
                this.default_switch = str;
            }

            public void setDesc(String str) {
                this.desc = str;
            }

            public void setIs_show(String str) {
                this.is_show = str;
            }
        }

        public String getBehind() {
            return this.behind;
        }

        public String getFront_chat() {
            return this.front_chat;
        }

        public String getFront_other() {
            return this.front_other;
        }

        public String getIs_local_push() {
            return this.is_local_push;
        }

        public String getIs_push_ring() {
            return this.is_push_ring;
        }

        public String getMask_face_title() {
            return this.mask_face_title;
        }

        public String getMasked_type() {
            return this.masked_type;
        }

        public RingNotification getRing_notification() {
            return this.ring_notification;
        }

        public String getShow_chatting_push() {
            return this.show_chatting_push;
        }

        public void setBehind(String str) {
            this.behind = str;
        }

        public void setFront_chat(String str) {
            this.front_chat = str;
        }

        public void setFront_other(String str) {
            this.front_other = str;
        }

        public void setIs_local_push(String str) {
            this.is_local_push = str;
        }

        public void setIs_push_ring(String str) {
            this.is_push_ring = str;
        }

        public void setMask_face_title(String str) {
            this.mask_face_title = str;
        }

        public void setMasked_type(String str) {
            this.masked_type = str;
        }

        public void setRing_notification(RingNotification ringNotification) {
            this.ring_notification = ringNotification;
        }

        public void setShow_chatting_push(String str) {
            this.show_chatting_push = str;
        }
    }

    /**
     * PrivateChatIconStatusList declares five nested classes with the same three fields:
     * is_redpoint, name and subicon. Because they are distinct types, no common supertype lets one
     * method read all five, and each of the five fields can be null.
     */
    public static class PrivateChatIconStatusList implements Serializable {
        private ExpressionBean expression;
        private GiftBean gift;
        private PicBean pic;
        private RedbagBean redbag;
        private VideoBean video;

        /**
         * RedbagBean and the four siblings below carry no defaults, so is_redpoint is null
         * whenever its key is absent. Compare it with equals against the expected text.
         */
        public static class RedbagBean implements Serializable {
            private String is_redpoint;
            private String name;
            private String subicon;

            public String getIs_redpoint() {
                return this.is_redpoint;
            }

            public String getName() {
                return this.name;
            }

            public String getSubicon() {
                return this.subicon;
            }

            public void setIs_redpoint(String str) {
                this.is_redpoint = str;
            }

            public void setName(String str) {
                this.name = str;
            }

            public void setSubicon(String str) {
                this.subicon = str;
            }
        }

        public static class ExpressionBean implements Serializable {
            private String is_redpoint;
            private String name;
            private String subicon;

            public String getIs_redpoint() {
                return this.is_redpoint;
            }

            public String getName() {
                return this.name;
            }

            public String getSubicon() {
                return this.subicon;
            }

            public void setIs_redpoint(String str) {
                this.is_redpoint = str;
            }

            public void setName(String str) {
                this.name = str;
            }

            public void setSubicon(String str) {
                this.subicon = str;
            }
        }

        public static class PicBean implements Serializable {
            private String is_redpoint;
            private String name;
            private String subicon;

            public String getIs_redpoint() {
                return this.is_redpoint;
            }

            public String getName() {
                return this.name;
            }

            public String getSubicon() {
                return this.subicon;
            }

            public void setIs_redpoint(String str) {
                this.is_redpoint = str;
            }

            public void setName(String str) {
                this.name = str;
            }

            public void setSubicon(String str) {
                this.subicon = str;
            }
        }

        public static class VideoBean implements Serializable {
            private String is_redpoint;
            private String name;
            private String subicon;

            public String getIs_redpoint() {
                return this.is_redpoint;
            }

            public String getName() {
                return this.name;
            }

            public String getSubicon() {
                return this.subicon;
            }

            public void setIs_redpoint(String str) {
                this.is_redpoint = str;
            }

            public void setName(String str) {
                this.name = str;
            }

            public void setSubicon(String str) {
                this.subicon = str;
            }
        }

        public static class GiftBean implements Serializable {
            private String is_redpoint;
            private String name;
            private String subicon;

            public String getIs_redpoint() {
                return this.is_redpoint;
            }

            public String getName() {
                return this.name;
            }

            public String getSubicon() {
                return this.subicon;
            }

            public void setIs_redpoint(String str) {
                this.is_redpoint = str;
            }

            public void setName(String str) {
                this.name = str;
            }

            public void setSubicon(String str) {
                this.subicon = str;
            }
        }

        public ExpressionBean getExpression() {
            return this.expression;
        }

        public GiftBean getGift() {
            return this.gift;
        }

        public PicBean getPic() {
            return this.pic;
        }

        public RedbagBean getRedbag() {
            return this.redbag;
        }

        public VideoBean getVideo() {
            return this.video;
        }

        public void setExpression(ExpressionBean expressionBean) {
            this.expression = expressionBean;
        }

        public void setGift(GiftBean giftBean) {
            this.gift = giftBean;
        }

        public void setPic(PicBean picBean) {
            this.pic = picBean;
        }

        public void setRedbag(RedbagBean redbagBean) {
            this.redbag = redbagBean;
        }

        public void setVideo(VideoBean videoBean) {
            this.video = videoBean;
        }
    }

    /**
     * OfficialServiceChatBean holds five strings with no defaults, including show and tag. The
     * whole object is null in AfterBean until supplied.
     */
    public static class OfficialServiceChatBean implements Serializable {
        private String activities_click_jump;
        private String click_jump;
        private String friend_jump_chat;
        private String show;
        private String tag;

        public String getActivities_click_jump() {
            return this.activities_click_jump;
        }

        public String getClick_jump() {
            return this.click_jump;
        }

        public String getFriend_jump_chat() {
            return this.friend_jump_chat;
        }

        public String getShow() {
            return this.show;
        }

        public String getTag() {
            return this.tag;
        }

        public void setActivities_click_jump(String str) {
            this.activities_click_jump = str;
        }

        public void setClick_jump(String str) {
            this.click_jump = str;
        }

        public void setFriend_jump_chat(String str) {
            this.friend_jump_chat = str;
        }

        public void setShow(String str) {
            this.show = str;
        }

        public void setTag(String str) {
            this.tag = str;
        }
    }

    /**
     * is_show alone starts as "1", while icon, slogan and title start null. A bound IntimacyList
     * without is_show therefore still reports "1".
     */
    public static class IntimacyList implements Serializable {
        private String is_show = "1";
        private String icon;
        private String slogan;
        private String title;

        public String getIcon() {
            return this.icon;
        }

        public String getIs_show() {
            return this.is_show;
        }

        public String getSlogan() {
            return this.slogan;
        }

        public String getTitle() {
            return this.title;
        }

        public void setIcon(String str) {
            this.icon = str;
        }

        public void setIs_show(String str) {
            this.is_show = str;
        }

        public void setSlogan(String str) {
            this.slogan = str;
        }

        public void setTitle(String str) {
            this.title = str;
        }
    }

    /**
     * BlogGuideMessageConf holds two strings and two nested beans, none with a default. Reaching a
     * popup button's text takes null checks on this object, the popup conf, the button list and
     * each element.
     */
    public static class BlogGuideMessageConf implements Serializable {
        private BlogGuideMessageContentBean blog_guide_message_content;
        private String blog_guide_message_enable;
        private BlogGuideMessagePopupConfBean blog_guide_message_popup_conf;
        private String blog_guide_message_set_tip;

        /**
         * BlogGuideMessagePopupConfBean's button field is a list of ButtonBean that can be null or
         * empty, and nothing here orders or limits its entries.
         */
        public static class BlogGuideMessagePopupConfBean implements Serializable {
            private java.util.List<ButtonBean> button;
            private String content;
            private String tip;
            private String title;
            private String type;

            /**
             * ButtonBean holds one text string with no default, so an element can carry a null
             * text even when the list is present.
             */
            public static class ButtonBean implements Serializable {
                private String text;

                public String getText() {
                    return this.text;
                }

                public void setText(String str) {
                    this.text = str;
                }
            }

            public List<ButtonBean> getButton() {
                return this.button;
            }

            public String getContent() {
                return this.content;
            }

            public String getTip() {
                return this.tip;
            }

            public String getTitle() {
                return this.title;
            }

            public String getType() {
                return this.type;
            }

            public void setButton(java.util.List<ButtonBean> list) {
                this.button = list;
            }

            public void setContent(String str) {
                this.content = str;
            }

            public void setTip(String str) {
                this.tip = str;
            }

            public void setTitle(String str) {
                this.title = str;
            }

            public void setType(String str) {
                this.type = str;
            }
        }

        /**
         * BlogGuideMessageContentBean holds comments and praise texts, each with a separate body
         * string. All four start null, and none falls back to another.
         */
        public static class BlogGuideMessageContentBean implements Serializable {
            private String comments;
            private String comments_body;
            private String praise;
            private String praise_body;

            public String getComments() {
                return this.comments;
            }

            public String getComments_body() {
                return this.comments_body;
            }

            public String getPraise() {
                return this.praise;
            }

            public String getPraise_body() {
                return this.praise_body;
            }

            public void setComments(String str) {
                this.comments = str;
            }

            public void setComments_body(String str) {
                this.comments_body = str;
            }

            public void setPraise(String str) {
                this.praise = str;
            }

            public void setPraise_body(String str) {
                this.praise_body = str;
            }
        }

        public BlogGuideMessageContentBean getBlog_guide_message_content() {
            return this.blog_guide_message_content;
        }

        public String getBlog_guide_message_enable() {
            return this.blog_guide_message_enable;
        }

        public BlogGuideMessagePopupConfBean getBlog_guide_message_popup_conf() {
            return this.blog_guide_message_popup_conf;
        }

        public String getBlog_guide_message_set_tip() {
            return this.blog_guide_message_set_tip;
        }

        public void setBlog_guide_message_content(BlogGuideMessageContentBean blogGuideMessageContentBean) {
            this.blog_guide_message_content = blogGuideMessageContentBean;
        }

        public void setBlog_guide_message_enable(String str) {
            this.blog_guide_message_enable = str;
        }

        public void setBlog_guide_message_popup_conf(BlogGuideMessagePopupConfBean blogGuideMessagePopupConfBean) {
            this.blog_guide_message_popup_conf = blogGuideMessagePopupConfBean;
        }

        public void setBlog_guide_message_set_tip(String str) {
            this.blog_guide_message_set_tip = str;
        }
    }
}
