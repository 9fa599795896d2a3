/*
 * Holds one key paired with a JSON string and an optional Long row id, built either all at once
 * through the three-argument constructor or empty and then filled through the setters. The getters
 * and setters read and write the three fields directly, with no checks or conversion. The rest of
 * the class is a set of public string constants naming keys. A value that ends in an underscore
 * keeps any text joined after it apart from its fixed part. Only the string values matter for what
 * is stored, and several of them differ from their constant names in case or suffix.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * 系统缓存实体
 */

public class AppCacheEntity extends DBEntity{

    /**
     * Boxed Long rather than long, so null is a possible value, for example when the
     * three-argument constructor receives null or the no-argument constructor leaves it unset.
     */
    private Long _id;
    /**
     * Plain string with no format enforced here; the constants declared further down are strings a
     * caller can pass in, either as they are or with a suffix joined on.
     */
    private String key;
    /**
     * Kept as raw text: nothing in this class parses or validates it, so null or text that is not
     * valid JSON is accepted as given.
     */
    private String json;

    /**
     * Sets all three fields in one step, taking each argument as it is; null is accepted for any
     * of them.
     */
    public AppCacheEntity(Long id, String key, String json) {
        _id = id;
        this.key = key;
        this.json = json;
    }

    /**
     * Leaves every field null, so the getters return null until the matching setters have run.
     */
    public AppCacheEntity() {
    }

    /**
     * Returns the field directly, so the result is null until the constructor or setJson has
     * supplied a value.
     */
    public String getJson() {
        return json;
    }

    /**
     * Returns the field directly; the result is null when the object came from the no-argument
     * constructor and setKey has not been called.
     */
    public String getKey() {
        return key;
    }

    /**
     * Returns the boxed id, which can be null; unboxing it into a long without a null check throws
     * NullPointerException.
     */
    public Long get_id() {
        return _id;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Replaces the id with no check, so null or a value already held by another instance is
     * accepted.
     */
    public void set_id(Long id) {
        _id = id;
    }


    /**
     * From here on each constant is a key name, and the literal value is what ends up in the key
     * field when passed to setKey or the constructor. Renaming a constant keeps the stored text,
     * while editing a value changes it.
     */
    public static final String KEY_SETTING = "KEY_SETTING";
    public static final String KEY_USER_BLACK_LIST = "KEY_USER_BLACK_LIST";

    public static final String KEY_MALL_DATA = "KEY_MALL_DATA";
    /**
     * Ends in an underscore, unlike KEY_MALL_DATA above, so joining an identifier after it keeps
     * the two apart: KEY_MALL_LIST_DATA_ + "7" gives "KEY_MALL_LIST_DATA_7".
     */
    public static final String KEY_MALL_LIST_DATA_ = "KEY_MALL_LIST_DATA_";

    public static final String KEY_MY_MORE_PROPS = "KEY_MY_MORE_PROPS";
    public static final String KEY_PROPS_HOME = "KEY_PROPS_HOME";
    public static final String KEY_PROPS_MY = "KEY_PROPS_MY";
    public static final String KEY_PROPS_ME_AVATAR_FRAME = "KEY_PROPS_ME_AVATAR_FRAME";
    public static final String KEY_PROPS_ME_CAR = "KEY_PROPS_ME_CAR";
    public static final String KEY_PROPS_ME_RING = "KEY_PROPS_ME_RING";
    public static final String KEY_PROPS_ME_SUPER_NUM = "KEY_PROPS_ME_SUPER_NUM";
    public static final String KEY_LUCKY_DRAW_DIALOG_CODE_DATA = "KEY_LUCKY_DRAW_DIALOG_CODE_DATA";
    public static final String KEY_LUCKY_DRAW_DIALOG_PRICE_DATA = "KEY_LUCKY_DRAW_DIALOG_PRICE_DATA";
    public static final String KEY_ME_SUPER_NUM = "KEY_ME_SUPER_NUM";
    public static final String KEY_SM_RECOMMENG_LIST = "KEY_SM_RECOMMENG_LIST";



    public static final String KEY_SEARCH_PARMEAR = "KEY_SEARCH_PARMEAR";

    // 新搜索
    public static final String KEY_SEARCH_NEW_PARMEAR = "KEY_SEARCH_NEW_PARMEAR";

    // 分享海报 start
    public static final String KEY_INVITE_POSTER_DATA_ = "KEY_INVITE_POSTER_DATA_";
    public static final String KEY_INVITE_DYNAMIC = "KEY_INVITE_DYNAMIC";
    /** 分享海报 end */

    /** 首页缓存 */
    //实时动态
    public static final String KEY_REAL_TIME_INFO_CACHE = "KEY_REAL_TIME_INFO_CACHE";

    /** 爱聊表情广场缓存 */
    public static final String KEY_RENSAVIO_EMOJI_LIST = "KEY_RENSAVIO_EMOJI_LIST";

    // 家族排行 start
    @Deprecated
    public static final String KEY_FAMILYLIST_TAB = "KEY_FAMILYLIST_TAB";
    /**
     * The value ends in an underscore although the name does not, so it is
     * "KEY_FAMILYLIST_TAB_CACHE_", a longer string than the deprecated KEY_FAMILYLIST_TAB value
     * "KEY_FAMILYLIST_TAB".
     */
    public static final String KEY_FAMILYLIST_TAB_CACHE = "KEY_FAMILYLIST_TAB_CACHE_";
    /**
     * Name and value both lack and carry the underscore in the same way as the line above: the
     * value ends in "_", the name does not.
     */
    public static final String KEY_FAMILYLIST_TYPE = "KEY_FAMILYLIST_TYPE_";
    // 家族排行 end

    /** 缓存的当前下载的所有任务 */
    public static final String KEY_DOWN_TASK_LIST = "KEY_DOWN_TASK_LIST";

    /** 首页缓存 End*/
    public static final String KEY_MOBILE_IDENTITY_PAGE_ = "KEY_MOBILE_IDENTITY_PAGE_";

    // 家族缓存 start
    public static final String KEY_FAMILYJOINCONF = "KEY_FAMILYJOINCONF";
    /**
     * The value is lowercase, unlike the name, and Java string comparison is case-sensitive, so
     * "key_family_member_list" and "KEY_FAMILY_MEMBER_LIST" are different strings.
     */
    public static final String KEY_FAMILY_MEMBER_LIST = "key_family_member_list";
    // 家族缓存 end

    // 魅力排行榜 start
    public static final String KEY_MAIN_LIVE_FOLLOW_LIST_ = "KEY_MAIN_LIVE_FOLLOW_LIST_";
    /**
     * The value carries an extra NEW_ segment that the constant name lacks, so the stored text is
     * "KEY_GET_VISITOR_LIST_NEW_" followed by anything appended.
     */
    public static final String KEY_GET_VISITOR_LIST_ = "KEY_GET_VISITOR_LIST_NEW_";
    public static final String KEY_GET_LOVE_HISTORY_CACHE_ = "KEY_GET_LOVE_HISTORY_CACHE_";
    public static final String KEY_GET_LOVE_HISTORY_AD_CACHE_ = "KEY_GET_LOVE_HISTORY_AD_CACHE_";
    public static final String KEY_GET_SIGNIN_INFO = "KEY_GET_SIGNIN_INFO";
    /**
     * The name has no trailing underscore but the value does; the same holds for KEY_GET_BOOM_LIST
     * on the next line.
     */
    public static final String KEY_GET_HEART_LIST = "KEY_GET_HEART_LIST_";
    public static final String KEY_GET_BOOM_LIST = "KEY_GET_BOOM_LIST_";
    // 魅力排行榜 end

    // 意向排行榜 start
    public static final String KEY_SUPER_NUM_INDEX = "KEY_SUPER_NUM_INDEX";
    /**
     * The value ends in an underscore, while KEY_SUPER_NUM_INDEX and KEY_SUPER_NUM_SEARCH around
     * it do not.
     */
    public static final String KEY_SUPER_NUM_SUBZONE = "KEY_SUPER_NUM_SUBZONE_";
    public static final String KEY_SUPER_NUM_SEARCH = "KEY_SUPER_NUM_SEARCH";


    public static final String KEY_BUBBLE_GIFT = "KEY_BUBBLE_GIFT";
    // 意向排行榜 end
    public static final String KEY_USER_CACHE_EXT = "KEY_USER_CACHE_EXT_";

    // 爱币 start
    public static final String KEY_GOLD_STORE = "KEY_GOLD_STORE";

    /**
     * The value ends in an underscore that the name omits, as with KEY_USER_CACHE_EXT a few lines
     * above.
     */
    public static final String KEY_CREDIT_CACHE = "KEY_CREDIT_CACHE_";

    // 动态相关 start
    public static final String KEY_TV_LIST_DATA = "KEY_TV_LIST_DATA";
    public static final String KEY_TV_LISY_TYPE_DATA_ = "KEY_TV_LISY_TYPE_DATA_";
    public static final String KEY_GET_MY_ADV_INFO_ = "KEY_GET_MY_ADV_INFO_";
    public static final String KEY_GET_TV_INFO_ = "KEY_GET_TV_INFO_";
    // 动态相关 end

    // 聊天相关 start
    /** 聊天室列表 */
    public static final String KEY_ROOM_LIST_PARMEAR = "KEY_ROOM_LIST_PARMEAR";
    // 聊天相关 end

    public static final String KEY_GET_USER_ABOUT_ME_DATA = "KEY_GET_USER_ABOUT_ME_DATA";
    public static final String KEY_GET_USER_ABOUT_ME_CONFIG = "KEY_GET_USER_ABOUT_ME_CONFIG";

    public static final String KEY_CP_RANK_SETTING = "KEY_CP_RANK_SETTING";

    // 首页 start
    public static final String KEY_CHATROOM_SHOWICON_ = "key_chatroom_showicon_";
    /**
     * Lowercase value with a trailing underscore, like KEY_CHATROOM_SHOWICON_ above; the suffix
     * "12" would give "key_chatroom_showrole_12".
     */
    public static final String KEY_CHATROOM_SHOWROLE_ = "key_chatroom_showrole_";
    // 首页 end

    // 附近tab start
    public static final String KEY_POINT_LIST_DATA = "KEY_POINT_LIST_DATA";
    public static final String KEY_GET_AIRDROP_LIST_DATA = "KEY_GET_AIRDROP_LIST_DATA";
    public static final String KEY_GET_MARRY_CANDY_LIST_DATA = "KEY_GET_MARRY_CANDY_LIST_DATA";
    public static final String KEY_POINT_LIST_DETAIL_DATA_ = "KEY_POINT_LIST_DETAIL_DATA_";
    /**
     * Both this value and KEY_POINTS_HOME's on the next line end in an underscore that their names
     * leave out.
     */
    public static final String KEY_POINTS_ADDRESS = "KEY_POINTS_ADDRESS_";
    public static final String KEY_POINTS_HOME = "KEY_POINTS_HOME_";

    public static final String KEY_NEAR_LIST_TOP_LIST = "KEY_NEAR_LIST_TOP_LIST";

    // MSG TAB START
    public static final String KEY_MSG_LIST_AD_ENTITY = "KEY_MSG_LIST_AD_ENTITY";
    public static final String KEY_MSG_LIST_CFG_PARMEAR = "KEY_MSG_LIST_CFG_PARMEAR";
    // MSG TAB END

    public static final String KEY_FINISH_INFO_DATA = "KEY_FINISH_INFO_DATA";

    // 新红包 start
    public static final String KEY_MIX_DATA_LIST = "KEY_MIX_DATA_LIST";
    /**
     * This value is itself the start of KEY_REDPACKET_DETAIL_'s value. KEY_REDPACKET_ + "DETAIL_5"
     * and KEY_REDPACKET_DETAIL_ + "5" both give "KEY_REDPACKET_DETAIL_5", so a suffix beginning
     * with DETAIL_ lands on the same text.
     */
    public static final String KEY_REDPACKET_ = "KEY_REDPACKET_";
    public static final String KEY_REDPACKET_DETAIL_ = "KEY_REDPACKET_DETAIL_";
    // 新红包 end

    // CP相关 start
    public static final String KEY_CP_RANK_LIST_DATA_ = "KEY_CP_RANK_LIST_DATA_";
    public static final String KEY_RENEW_DATA = "KEY_RENEW_DATA";
    public static final String KEY_CP_QUESTION_TO_ANSWERS = "KEY_CP_QUESTION_TO_ANSWERS";
    public static final String KEY_CP_QUESTION_ANSWERS = "KEY_CP_QUESTION_ANSWERS";
    public static final String KEY_CP_QUESTION_ANSWERS_HISTORY = "KEY_CP_QUESTION_ANSWERS_HISTORY";
    public static final String KEY_CP_LEVEL = "KEY_CP_LEVEL";
    public static final String KEY_CP_ALBUM_PHOTOS = "KEY_CP_ALBUM_PHOTOS";
    public static final String KEY_CP_ALBUM_TIMELINE = "KEY_CP_ALBUM_TIMELINE";
    public static final String KEY_CP_ALBUM_CONFIG = "KEY_CP_ALBUM_CONFIG";
    public static final String KEY_CP_HOME_PAGE = "KEY_CP_HOME_PAGE";
    public static final String KEY_CP_RING_BOX = "KEY_CP_RING_BOX";
    public static final String KEY_CP_SETTING_LIST = "KEY_CP_SETTING_LIST";
    // CP相关 end

    // CP签到 start
    public static final String KEY_CP_DAILY_LIST_ = "KEY_CP_DAILY_LIST_";
    public static final String KEY_CP_DAILY_CONFIG = "KEY_CP_DAILY_CONFIG";
    public static final String KEY_CP_GIFT_LIST = "KEY_CP_GIFT_LIST";
    public static final String KEY_CP_INVITE = "KEY_CP_INVITE";
    public static final String KEY_CP_RELIEVE = "KEY_CP_RELIEVE";
    public static final String KEY_CP_CLOCK_STATUS = "KEY_CP_CLOCK_STATUS";
    public static final String KEY_CP_CLOCK_PAGE = "KEY_CP_CLOCK_PAGE";
    public static final String KEY_CP_CLOCK_PAGE_DATE = "KEY_CP_CLOCK_PAGE_DATE";
    public static final String KEY_CP_ACHIEVE = "KEY_CP_ACHIEVE";
    /**
     * The value ends in an underscore while the name does not; in this block only
     * KEY_CP_DAILY_LIST_ also has a trailing underscore.
     */
    public static final String KEY_CP_HISTORY = "KEY_CP_HISTORY_";
    public static final String KEY_CP_LOCK = "KEY_CP_LOCK";
    public static final String KEY_CP_UNFOLD_SCREEN_DRAFT = "KEY_CP_UNFOLD_SCREEN_DRAFT";
    public static final String KEY_CP_UNFOLD_SCREEN_INTRODUCE = "KEY_CP_UNFOLD_SCREEN_INTRODUCE";
    public static final String KEY_CP_MEMORIAL_DAY = "KEY_CP_MEMORIAL_DAY";
    public static final String KEY_CP_MEMORIAL_FIRST = "KEY_CP_MEMORIAL_FIRST";
    public static final String KEY_CP_TITLE_SETTING = "KEY_CP_TITLE_SETTING";
    public static final String KEY_CP_BE_INVITE = "KEY_CP_BE_INVITE";
    // CP签到 end

    // 邀请 start
    public static final String KEY_INVITE_FRIEND = "key_invite_friend";
    /**
     * Values in this block are lowercase, so they never equal an upper-case string with the same
     * letters.
     */
    public static final String KEY_RING_CMD = "key_ring_cmd";
    public static final String KEY_RING_STORE = "key_ring_store";
    public static final String KEY_RING_ME_LIST = "key_ring_me_list";
    // 邀请 end

    // 房内约会 start
    public static final String KEY_CP_VALUE_DETAIL_DATA = "KEY_CP_VALUE_DETAIL_DATA";
    // 房内约会 end

    // 标题 start
    public static final String KEY_GAME_LIST = "KEY_GAME_LIST";
    public static final String KEY_AVATAR_FRAME_PAGE = "KEY_AVATAR_FRAME_PAGE";
    // 标题 end

    // 约会 start
    public static final String KEY_GIFT_USERS_ = "KEY_GIFT_USERS_";
    public static final String KEY_BOTTOM_MENU_ = "KEY_BOTTOM_MENU_";
    public static final String KEY_MATING_GAME_LIST = "KEY_MATING_GAME_LIST";
    /**
     * Ends in an underscore like KEY_GIFT_USERS_ and KEY_BOTTOM_MENU_, while KEY_MATING_GAME_LIST
     * is the one value in this block without one.
     */
    public static final String KEY_CALL_INVITE_CLICK_COUNT_ = "KEY_CALL_INVITE_CLICK_COUNT_";
    // 约会 end

    public static final String KEY_MEDAL_USERS_ = "KEY_MEDAL_USERS_";

    public static final String KEY_AUDIO_ROOM_LIST_ = "KEY_AUDIO_ROOM_LIST_";
    public static final String KEY_RANK_AUDIO_ROOM_ = "KEY_RANK_AUDIO_ROOM_";
    public static final String KEY_AUDIO_ROOM_USER_RANK_ = "KEY_AUDIO_ROOM_USER_RANK_";
    public static final String KEY_AUDIO_ROOM_RELATIONSHIP_INDEX = "KEY_AUDIO_ROOM_RELATIONSHIP_INDEX";

    /**
     * The value ends in an underscore that the name omits, giving "KEY_PRODUCT_LIST_CACHE_" plus
     * any appended text.
     */
    public static final String KEY_PRODUCT_LIST_CACHE = "KEY_PRODUCT_LIST_CACHE_";

    public static final String KEY_RECEIVE_GIFT_LIST_ = "KEY_RECEIVE_GIFT_LIST_";

    /**
     * As with KEY_PRODUCT_LIST_CACHE, the value carries a trailing underscore that the name lacks.
     */
    public static final String KEY_ROOM_MEMBER_LIST = "KEY_ROOM_MEMBER_LIST_";

    /**
     * Lowercase value, like KEY_INTIMACY_LIST below and the two love keys that follow.
     */
    public static final String KEY_INTIMACY_HOME = "key_intimacy_home";
    public static final String KEY_INTIMACY_LIST = "key_intimacy_list";

    public static final String KEY_LOVE_HOME = "key_love_home";
    public static final String KEY_LOVE_HOME_LIST = "key_love_home_list";
    public static final String KEY_LOVE_SELECT_PEOPLE_DATA_ = "KEY_LOVE_SELECT_PEOPLE_DATA_";


    public static final String KEY_MARRIAGE_INIT = "KEY_MARRIAGE_INIT";
    public static final String KEY_MARRIAGE_SEARCH = "KEY_MARRIAGE_SEARCH";
    public static final String KEY_MARRIAGE_SUBMIT_DATA = "KEY_MARRIAGE_SUBMIT_DATA";
    public static final String KEY_MARRIAGE_SQUARE = "KEY_MARRIAGE_SQUARE";
    public static final String KEY_MARRIAGE_DRAT = "KEY_MARRIAGE_DRAT";//草稿箱
    /**
     * Name and value differ only by the trailing underscore, and the value is a separate string
     * from KEY_MARRIAGE_RECORD's "KEY_MARRIAGE_RECORD".
     */
    public static final String KEY_MARRY_RECORD = "KEY_MARRY_RECORD_";
    public static final String KEY_MY_MARRIAGE = "KEY_MY_MARRIAGE";
    public static final String KEY_MY_PROP_CARD = "KEY_MY_PROP_CARD";
    public static final String KEY_MARRIAGE_RECORD = "KEY_MARRIAGE_RECORD";
    public static final String KEY_MARRY_INTRODUCE = "KEY_MARRY_INTRODUCE";
    public static final String KEY_MARRY_MAKE_APPOINTMENT = "KEY_MARRY_MAKE_APPOINTMENT";
    public static final String KEY_MARRY_WEDDING_RESULT = "KEY_MARRY_WEDDING_RESULT";
    public static final String KEY_DIVORCE_CERTIFICATE_ = "KEY_DIVORCE_CERTIFICATE_";

    public static final String KEY_MATCH_WM = "KEY_MATCH_WM";

    public static final String KEY_INVITE_PROFIT = "key_invite_profit";


    public static final String KEY_MASK_USERIDS = "KEY_MASK_USERIDS";

    // 匹配意向次数
    public static final String KEY_FIT_DEGREE_INDEX = "KEY_FIT_DEGREE_INDEX_";
    /**
     * Unlike KEY_FIT_DEGREE_INDEX above, this value has no trailing underscore, and joining a
     * suffix to that prefix cannot reproduce it: KEY_FIT_DEGREE_INDEX + "BEST_INDEX" gives
     * "KEY_FIT_DEGREE_INDEX_BEST_INDEX".
     */
    public static final String KEY_FIT_DEGREE_BEST_INDEX = "KEY_FIT_DEGREE_BEST_INDEX";
    public static final String KEY_FIT_DEGREE_BEST_DO = "KEY_FIT_DEGREE_BEST_DO";

    public static final String KEY_UNFOLD_SCREEN_HISTORY = "KEY_UNFOLD_SCREEN_HISTORY";
    public static final String KEY_UNFOLD_SCREEN_EDIT = "KEY_UNFOLD_SCREEN_EDIT";
    public static final String KEY_UNFOLD_SCREEN_DETAILS = "KEY_UNFOLD_SCREEN_DETAILS";

    //新版直播贵族礼物
    public static final String KEY_LIVE_NOBLE_GIFT_LIST_CACHE_ = "KEY_LIVE_NOBLE_GIFT_LIST_CACHE_";
    //新版直播普通礼物
    public static final String KEY_LIVE_GIFT_LIST_CACHE = "KEY_LIVE_GIFT_LIST_CACHE_";
    //新版直播特殊礼物
    public static final String KEY_LIVE_SPECIAL_GIFT_LIST_CACHE_ = "KEY_LIVE_SPECIAL_GIFT_LIST_CACHE_";
    //新版直播互动礼物
    public static final String KEY_LIVE_INTERACT_GIFT_LIST_CACHE_ = "KEY_LIVE_INTERACT_GIFT_LIST_CACHE_";

    //专属房间列表缓存
    public static final String KEY_PRIVATE_LIVE_LIST_ = "KEY_PRIVATE_LIVE_LIST_";
    //服务对方
    public static final String KEY_SERVICE_CHAT_SETTING = "key_service_chat_setting";

    /**
     * The value ends in an underscore that the name leaves out.
     */
    public static final String KEY_CHARGE_CHAT_BG = "KEY_CHARGE_CHAT_BG_";

    public static final String KEY_CHAT_ROOM_ENTITY = "KEY_CHAT_ROOM_ENTITY";

    public static final String KEY_THREE_STONE_HOME_CACHE = "KEY_THREE_STONE_HOME_CACHE";
    public static final String KEY_THREE_STONE_INIT_CACHE = "KEY_THREE_STONE_INIT_CACHE";

    //CCC会话服务对方
    public static final String KEY_CCC_PARMEAR = "KEY_CCC_PARMEAR";
    /**
     * Mixed case: the prefix is upper case and the rest lower, so only the exact string
     * "KEY_chat_square" matches.
     */
    public static final String KEY_CHAT_SQUARE = "KEY_chat_square";
    //我的充值
    public static final String KEY_CHARGE_LIST = "KEY_CHARGE_LIST";
    /**
     * Lowercase value, unlike KEY_CHARGE_LIST just above.
     */
    public static final String KEY_CHAT_ROOM_AT_ME = "key_chat_room_at_me";

    //搜索页社区话题
    public static final String KEY_SEARCH_SAMPLE_PARMEAR = "KEY_SEARCH_SAMPLE_PARMEAR";


    //爱豆相关 start
    public static final String KEY_STAR_INIT = "KEY_STAR_INIT";
    public static final String KEY_STAR_SEARCH_CACHE = "KEY_STAR_SEARCH_CACHE";
    public static final String KEY_STAR_PUBLISH_CACHE = "KEY_STAR_PUBLISH_CACHE";
    public static final String KEY_STAR_LIST_CACHE = "KEY_STAR_LIST_CACHE";
    public static final String KEY_STAR_MY_LIST_CACHE = "KEY_STAR_MY_LIST_CACHE";
    public static final String KEY_STAR_NOTICE_CACHE = "KEY_STAR_NOTICE_CACHE";
    //爱豆相关 end

    //家族禁面 start
    public static final String KEY_FAMILY_FORBIDDEN_CONFIG = "KEY_FAMILY_FORBIDDEN_CONFIG";
    //家族禁面 end

    public static final String KEY_ACCOST_GIFT = "KEY_ACCOST_GIFT";
    public static final String KEY_ACCOST_GIFT_FEMALE = "KEY_ACCOST_GIFT_FEMALE";
    public static final String KEY_ACCOST_GIFT_MALE = "KEY_ACCOST_GIFT_MALE";

    /**
     * Lowercase like the two lottery keys after it, so all three differ from any upper-case
     * spelling.
     */
    public static final String KEY_LOTTERY_HOME = "key_lottery_home";
    public static final String KEY_LOTTERY_MINE = "key_lottery_mine";
    public static final String KEY_LOTTERY_RECORD = "key_lottery_record";

    /**
     * Lowercase value with no trailing underscore, so it is used as a whole key with nothing
     * appended.
     */
    public static final String KEY_TASK_LIST = "key_task_list";

}
