/*
 * Holds the event names this app reports to Umeng analytics and sends them through MobclickAgent.
 * Every sending method first reads the boolean preference "agreement_dialog_show", defaulting to
 * false, and returns without sending while it is false, so events raised before it turns true are
 * dropped rather than held back. Callers either pass one of the string fields as the event id to
 * onEvent, trackEventWithMap or trackEventWithCommonKey, or pass a number to trackEventById, which
 * maps it to a fixed name in a switch. The event senders attach the event to
 * ApplicationBase.instance, while pauseTracking and resumeTracking forward the caller's Context.
 * The onEvent overloads are short entry points that either repeat the same gate or delegate to a
 * method that applies it.
 */
package com.obdario.control.tools;

import android.content.Context;
import android.text.TextUtils;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.user.PreferenceKeys;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 控制友盟数据统计
 */
public class AnalyticsEvents {

    /**
     * Each field here is only a name. The string it holds is what MobclickAgent receives as the
     * event id when a caller passes the field to a sender below. The fields are not final, so a
     * sender gets whatever the field holds at the moment of the call.
     */
    public static String qmdr = "QMDR";
    public static String xyxyHomeClick = "xyxy_home_click";
    public static String sytsSx = "SYTS_sx";
    public static String shouye = "shouye";
    public static String grdtDs = "GRDT_ds";
    public static String dtxqDs = "DTXQ_ds";
    public static String dtzpDs = "DTZP_ds";
    public static String chatBgType = "chat_bg_type";
    public static String messageAvatarClick = "message_avatar_click";
    public static String clickQq = "click_QQ";
    public static String clickWeibo = "click_weibo";
    public static String mainlive = "Mainlive";
    /**
     * Copied from PreferenceKeys.eventKey once, when this class is initialized, so a later change
     * to that field is not seen here. onEvent(String) drops the event if this value turns out null
     * or empty, because it checks the name with TextUtils.isEmpty.
     */
    public static String commonLibraryKey = PreferenceKeys.eventKey;

    public static String headPortrait = "head_portrait";
    public static String headPortraitClose = "head_portrait_close";

    public static String cpHomeInteractClick = "cp_home_interact_click";
    public static String cpPrintAlbum = "cp_print_album";
    public static String cpPrintDiary = "cp_print_diary";
    /** The same CP events under the names the CP screens use, and the accost events. */
    public static String CP_INTERACT_CLICK = cpHomeInteractClick;
    /**
     * Takes cpPrintDiary's value while the class initializes. Static initializers run in textual
     * order and cpPrintDiary is declared above, so this holds "cp_print_diary"; declared before
     * it, this field would stay null.
     */
    public static String CP_DAILY_PRINT_CLICK = cpPrintDiary;
    /**
     * Holds "cp_banner_click", a different string from cpHomeBannerClick ("cp_home_banner_click")
     * further down, so the two fields report separate event ids.
     */
    public static String CP_BANNER_CLICK = "cp_banner_click";
    /**
     * Holds the same string as EVENT_ACCOST_CLICK further down, so passing either field reports
     * one and the same event id.
     */
    public static String ACCOST_CLICK = "accost_click";
    public static String ACCOST_PICTURE = "accost_picture";
    public static String ACCOST_VIDEO = "accost_video";
    public static String ALBUM_SELECT = "album_select";

    /**
     * CHECK_NETWORK at the end of the class copies this value, so both fields send
     * "check_network".
     */
    public static String checkNetwork = "check_network";

    public static String userMoreClick = "user_more_click";

    /**
     * These suffixed go/leave names are separate ids from the bare "Exit_voice" and "Exit_video"
     * held by exitVoice and exitVideo further down. A report built on the bare id does not include
     * these suffixed ones.
     */
    public static String exitVoiceGo = "Exit_voice_go";
    public static String exitVoiceLeave = "Exit_voice_leave";
    public static String exitVideoGo = "Exit_video_go";
    public static String exitVideoLeave = "Exit_video_leave";

    public static String exitDetainGo = "Exit_detain_go";
    public static String exitDetainLeave = "Exit_detain_leave";

    /**
     * Its value "Exit_news" is the common start of the next two names, but as an event id it is a
     * separate string from both of them.
     */
    public static String exit_news = "Exit_news";
    public static String exitNewsGo = "Exit_news_go";
    public static String exitNewsLeave = "Exit_news_leave";

    /**
     * Ends in an underscore, unlike homeTopClick below. If passed as it stands, "home_top_" with
     * the trailing underscore is exactly what gets sent.
     */
    public static String homeTop = "home_top_";
    public static String homeTopClick = "home_top_click";

    public static String yfClose = "YF_close";
    public static String yfCheck = "YF_check";
    /**
     * yfDsKey and yfDsAlias both hold "YF_ds", so either one reports the same event. Each field is
     * assigned on its own, though, so reassigning one leaves the other unchanged.
     */
    public static String yfDsKey = "YF_ds";
    public static String yfDsAlias = "YF_ds";

    public static String dtDs = "DT_ds";
    public static String dtTc = "DT_tc";
    public static String dtGz = "DT_gz";
    public static String dtQb = "DT_qb";

    public static String syTcDs = "SYTC_ds";
    public static String syFjDs = "SYFJ_ds";
    public static String syQbDs = "SYQB_ds";
    public static String syTsDs = "SYTS_ds";
    public static String syTc = "SY_tc";
    public static String syFj = "SY_fj";
    public static String syQb = "SY_qb";
    public static String syTs = "SY_ts";

    public static String dttcSx = "DTTC_sx";
    public static String syfjSx = "SYFJ_sx";
    public static String sytcSx = "SYTC_sx";
    public static String syqbSx = "SYQB_sx";
    public static String messagesTc = "Messages_tc";
    public static String messagesSx = "Messages_sx";
    public static String grzySx = "GRZY_sx";
    public static String dtqbSx = "DTQB_sx";
    public static String dtgzSx = "DTGZ_sx";

    /**
     * Four prefixes (payspsp, payslxx, payzbj, payyysp) repeat the same suffix chains, each step
     * adding one segment to the previous name. For example, payspsp_scyl, then payspsp_scyl_czsgz,
     * then payspsp_scyl_czsgz_djgm, then payspsp_scyl_czsgz_djgm_xzzf. A new step has to be added
     * to all four groups for them to stay parallel.
     */
    public static String payspspScyl = "payspsp_scyl";
    public static String payspspScylMfzb = "payspsp_scyl_mfzb";
    public static String payspspScylCzsgz = "payspsp_scyl_czsgz";
    public static String payspspScylJlqy = "payspsp_scyl_jlqy";
    public static String payspspScylCzsgzDjgm = "payspsp_scyl_czsgz_djgm";
    public static String payspspScylCzsgzDjgmXzzf = "payspsp_scyl_czsgz_djgm_xzzf";
    public static String payspspScylJlqyDjgm = "payspsp_scyl_jlqy_djgm";
    public static String payspspScylJlqyDjgmXzzf = "payspsp_scyl_jlqy_djgm_xzzf";
    public static String payspspYebz = "payspsp_yebz";
    public static String payspspYebzQrzf = "payspsp_yebz_qrzf";
    public static String payspspYebzGd = "payspsp_yebz_gd";
    public static String payspspYebzGdDjgm = "payspsp_yebz_gd_djgm";
    public static String payspspYebzGdDjgmXzzf = "payspsp_yebz_gd_djgm_xzzf";

    public static String payslxxScyl = "payslxx_scyl";
    public static String payslxxScylMfzb = "payslxx_scyl_mfzb";
    public static String payslxxScylCzsgz = "payslxx_scyl_czsgz";
    public static String payslxxScylJlqy = "payslxx_scyl_jlqy";
    public static String payslxxScylCzsgzDjgm = "payslxx_scyl_czsgz_djgm";
    public static String payslxxScylCzsgzDjgmXzzf = "payslxx_scyl_czsgz_djgm_xzzf";
    public static String payslxxScylJlqyDjgm = "payslxx_scyl_jlqy_djgm";
    public static String payslxxScylJlqyDjgmXzzf = "payslxx_scyl_jlqy_djgm_xzzf";
    public static String payslxxYebz = "payslxx_yebz";
    public static String payslxxYebzQrzf = "payslxx_yebz_qrzf";
    public static String payslxxYebzGd = "payslxx_yebz_gd";
    public static String payslxxYebzGdDjgm = "payslxx_yebz_gd_djgm";
    public static String payslxxYebzGdDjgmXzzf = "payslxx_yebz_gd_djgm_xzzf";

    /**
     * These yebz_djgm chains end in _xzfa or _fsxx, whereas the yebz_gd_djgm chains above end in
     * _xzzf. Each chain is still spelled the same way across all four prefixes.
     */
    public static String payspspYebzDjgm = "payspsp_yebz_djgm";
    public static String payspspYebzDjgmXzfa = "payspsp_yebz_djgm_xzfa";
    public static String payspspYebzDjgmFsxx = "payspsp_yebz_djgm_fsxx";
    public static String payslxxYebzDjgm = "payslxx_yebz_djgm";
    public static String payslxxYebzDjgmXzfa = "payslxx_yebz_djgm_xzfa";
    public static String payslxxYebzDjgmFsxx = "payslxx_yebz_djgm_fsxx";
    public static String payyyspYebzDjgm = "payyysp_yebz_djgm";
    public static String payyyspYebzDjgmXzfa = "payyysp_yebz_djgm_xzfa";
    public static String payyyspYebzDjgmFsxx = "payyysp_yebz_djgm_fsxx";
    public static String payzbjYebzDjgm = "payzbj_yebz_djgm";
    public static String payzbjYebzDjgmXzfa = "payzbj_yebz_djgm_xzfa";
    public static String payzbjYebzDjgmFsxx = "payzbj_yebz_djgm_fsxx";
    public static String payType5Action2200 = "pay_type5_action_2200";
    public static String payType5Action2300 = "pay_type5_action_2300";
    public static String payzbjScyl = "payzbj_scyl";
    public static String payzbjScylMfzb = "payzbj_scyl_mfzb";
    public static String payzbjScylCzsgz = "payzbj_scyl_czsgz";
    public static String payzbjScylJlqy = "payzbj_scyl_jlqy";
    public static String payzbjScylCzsgzDjgm = "payzbj_scyl_czsgz_djgm";
    public static String payzbjScylCzsgzDjgmXzzf = "payzbj_scyl_czsgz_djgm_xzzf";
    public static String payzbjScylJlqyDjgm = "payzbj_scyl_jlqy_djgm";
    public static String payzbjScylJlqyDjgmXzzf = "payzbj_scyl_jlqy_djgm_xzzf";
    public static String payzbjYebz = "payzbj_yebz";
    public static String payzbjYebzQrzf = "payzbj_yebz_qrzf";
    public static String payzbjYebzGd = "payzbj_yebz_gd";
    public static String payzbjYebzGdDjgm = "payzbj_yebz_gd_djgm";
    public static String payzbjYebzGdDjgmXzzf = "payzbj_yebz_gd_djgm_xzzf";


    public static String payyyspScyl = "payyysp_scyl";
    public static String payyyspScylMfzb = "payyysp_scyl_mfzb";
    public static String payyyspScylCzsgz = "payyysp_scyl_czsgz";
    public static String payyyspScylJlqy = "payyysp_scyl_jlqy";
    public static String payyyspScylCzsgzDjgm = "payyysp_scyl_czsgz_djgm";
    public static String payyyspScylCzsgzDjgmXzzf = "payyysp_scyl_czsgz_djgm_xzzf";
    public static String payyyspScylJlqyDjgm = "payyysp_scyl_jlqy_djgm";
    public static String payyyspScylJlqyDjgmXzzf = "payyysp_scyl_jlqy_djgm_xzzf";
    public static String payyyspYebz = "payyysp_yebz";
    public static String payyyspYebzQrzf = "payyysp_yebz_qrzf";
    public static String payyyspYebzGd = "payyysp_yebz_gd";
    public static String payyyspYebzGdDjgm = "payyysp_yebz_gd_djgm";
    public static String payyyspYebzGdDjgmXzzf = "payyysp_yebz_gd_djgm_xzzf";

    public static String callSmall = "call_small";
    public static String showAnimDialog = "show_anim_dialog";


    public static String gerenzhuye = "gerenzhuye";
    public static String gerendongtai = "gerendongtai";
    public static String registerFlash = "register_flash";
    public static String registerPhone = "register_phone";
    public static String registerReqAbc = "register_req_abc";

    public static String registerOther = "register_other";
    /**
     * From here down to dongtai the values use mixed case, for example "BooPage_LoginRegistration"
     * and "data_Birthday". A later set (booPageLoginRegistration, dataBirthday and others) holds
     * all-lower-case strings, so most pairs are different ids. The exceptions are Data_sex and
     * Data_name, whose values already equal those of dataSex and dataName.
     */
    public static String BooPageLoginRegistration = "BooPage_LoginRegistration";
    public static String LoginRegistration = "LoginRegistration";
    public static String LoginRegistration_wechat = "LoginRegistration_wechat";
    public static String LoginRegistration_next = "LoginRegistration_next";
    public static String FlashLogin = "flash_login";
    public static String Password_login = "Password_login";
    public static String BootPage = "BootPage";
    public static String VerificationCode = "VerificationCode";
    public static String VerificationCode_Resend = "VerificationCode_Resend";
    public static String DataPage = "DataPage";
    public static String Data_Photo = "data_Photo";
    /**
     * Same string as dataSex further down, so both fields report one event.
     */
    public static String Data_sex = "data_sex";
    public static String Data_Birthday = "data_Birthday";
    public static String Data_Birthday_Confirm = "data_Birthday_Confirm";
    public static String Data_Education = "data_Education";
    public static String Data_Education_Confirm = "data_Education_Confirm";
    public static String Data_InvitationCode = "data_InvitationCode";
    public static String Data_Submission = "data_Submission";
    public static String Data_Submission_Success = "data_Submission_Success";
    public static String Data_register_retain = "data_register_retain";
    /**
     * Same string as dataName further down, so both fields report one event.
     */
    public static String Data_name = "data_name";
    public static String dongtai = "dongtai";


    public static String chatCardPlayAudio = "chat_card_play_audio";
    public static String audioSelectType = "audio_select_type";
    public static String searchPageClick = "search_page_click";
    public static String registerStartApp = "register_start_app";
    public static String REGISTE_SUBMISSION_12 = "registe_submission_12";
    /**
     * Differs from BooPageLoginRegistration in both case and separators
     * ("boo_page_login_registration"), so it is a separate id even though the field names differ
     * only in their first letter.
     */
    public static String booPageLoginRegistration = "boo_page_login_registration";
    /**
     * bootPage ("boot_page") and BootPage ("BootPage") differ only in the field name's first
     * letter, but their values differ, so choosing the wrong one reports to the other id.
     */
    public static String bootPage = "boot_page";
    public static String dataBirthday = "data_birthday";
    public static String dataBirthdayConfirm = "data_birthday_confirm";
    public static String dataEducation = "data_education";
    public static String dataEducationConfirm = "data_education_confirm";
    public static String dataInvitationCode = "data_invitation_code";
    public static String dataName = "data_name";
    public static String dataPage = "data_page";
    public static String dataPhoto = "data_photo";
    public static String dataSex = "data_sex";
    public static String dataSubmission = "data_submission";
    public static String loginRegistrationWechat = "login_registration_wechat";
    public static String loginRegistrationWeibo = "login_registration_weibo";
    public static String registerC17 = "register_c17";
    public static String registerReqZcc = "register_req_zcc";
    public static String meRing = "Me_ring";
    public static String callStartOnBackground = "call_start_on_background";
    public static String userinfoSloganClick = "userinfo_slogan_click";
    public static String userinfoAboutmeVideo = "userinfo_aboutme_video";
    public static String setinfoAboutmeVideo = "setinfo_aboutme_video";
    public static String messageKeyAnim = "message_key_anim";
    public static String informationSuspension= "Information_suspension";
    public static String floatingMsgClick = "floating_msg_click";
    public static String floatingCallClick = "floating_call_click";
    public static String floatingCallShow = "floating_call_show";
    public static String messages = "Messages";
    public static String recentSortPopup = "recent_sort_popup";
    /**
     * Ends in an underscore like homeTop, so it reads as a prefix. Passed unchanged,
     * "recent_sort_click_" is sent as it stands.
     */
    public static String recentSortClick = "recent_sort_click_";
    public static String recentNoticeLeftButton= "recent_notice_left_button";
    public static String recentNoticeRightButton= "recent_notice_right_button";
    public static String recentFloatLeftButton= "recent_float_left_button";
    public static String recentFloatRightButton= "recent_float_right_button";
    public static String nearCardToList= "near_card_to_list";
    public static String nearListToCard= "near_list_to_card";
    public static String  meBannerType= "me_banner_type";
    public static String  newsSuspension= "News_suspension";
    public static String discoverItemClick= "discover_item_click";

    public static String xcDs = "XC_ds" ;

    public static String dtspDs = "DTSP_ds";
    public static String messageAvatarShow = "message_avatar_show";
    public static String paySccz = "pay_sccz";
    public static String payScczDjgm = "pay_sccz_djgm";
    public static String payScczDjgmXzzf = "pay_sccz_djgm_xzzf";
    public static String apkDownloadNotification = "apk_download_notification";
    public static String dtNewsPop1Know = "DT_news_pop1_know";
    public static String dtNewsPop2 = "DT_news_pop2";
    public static String dtNewsPop2Agree = "DT_news_pop2_Agree";
    public static String dtNewsPop2Refuse = "DT_news_pop2_Refuse";
    public static String messagesSearch = "Messages_search";
    public static String messagesOpen = "Messages_Open";
    public static String messagesClose = "Messages_Close";

    public static String meHy = "Me_Hy";
    public static String meGuanzhu = "Me_guanzhu";
    public static String meFs = "Me_fs";
    public static String meZly = "Me_zly";
    public static String meSh = "Me_sh";
    public static String meJz = "Me_jz";
    public static String meSy = "Me_sy";
    public static String meCz = "Me_cz";
    public static String meYqhy = "Me_yqhy";
    public static String meHbzbt = "Me_hbzbt";
    public static String meRzzx = "Me_rzzx";
    public static String meGuizu = "Me_guizu";
    public static String meZj = "Me_zj";
    public static String meWdfk = "Me_wdfk";
    public static String meBzyfc = "Me_bzyfc";
    public static String meSz = "Me_sz";

    public static String rechargeAgainBuy = "recharge_again_buy";
    public static String msgTopClickNotMain = "msg_top_click_not_main";
    public static String msgTopClickInMain = "msg_top_click_in_main";
    public static String taskListBannerClick = "task_list_banner_click";

    public static String syBanner = "SY_banner";
    public static String syYyqmdj = "sy_yyqmdj";
    public static String grzyYyqmzd = "grzy_yyqmzd";
    public static String slJh = "sl_jh";
    public static String slAllJh = "sl_all_jh";
    public static String qlAllJh = "ql_all_jh";
    public static String grzyTuigeipengyou = "GRZY_tuigeipengyou";
    public static String grzyDs = "GRZY_ds";

    public static String my = "My";
    public static String liveBroadcast = "Live_Broadcast";
    public static String dynamic = "Dynamic";
    public static String dynamicRelease = "Dynamic_Release";
    public static String dongtaixiangqing = "dongtaixiangqing";
    public static String siliao = "siliao";

    public static String chatFpopupFollow = "ChatFpopup_follow";
    public static String chatFpopupClose = "ChatFpopup_close";
    public static String xyxyHomeDrop = "xyxy_home_drop";

    /**
     * Bare counterparts of the go/leave names near the top. Their values are distinct from
     * "Exit_video_go" and the rest.
     */
    public static String exitVideo = "Exit_video";
    public static String exitVoice = "Exit_voice";

    /**
     * Holds "cp_home_banner_click", not the "cp_banner_click" held by CP_BANNER_CLICK, so the two
     * banner fields count separately.
     */
    public static String cpHomeBannerClick = "cp_home_banner_click";
    // Moments and nearby: the list tabs shown and accosted from, the nearby banner, the accost
    // button, the emoji panels of the comment boxes, a comment notice.
    public static String EVENT_NEARBY_TAB_1_SHOW = "nearby_tab_1_show";
    public static String EVENT_NEARBY_TAB_3_SHOW = "nearby_tab_3_show";
    public static String EVENT_NEARBY_TAB_4_SHOW = "nearby_tab_4_show";
    public static String EVENT_NEARBY_TAB_5_SHOW = "nearby_tab_5_show";
    public static String EVENT_NEARBY_TAB_1_ACCOST = "nearby_tab_1_accost";
    public static String EVENT_NEARBY_TAB_3_ACCOST = "nearby_tab_3_accost";
    public static String EVENT_NEARBY_TAB_4_ACCOST = "nearby_tab_4_accost";
    public static String EVENT_NEARBY_TAB_5_ACCOST = "nearby_tab_5_accost";
    public static String EVENT_NEARBY_BANNER_CLICK = "nearby_banner_click";
    /**
     * Same string as ACCOST_CLICK near the top of the class.
     */
    public static String EVENT_ACCOST_CLICK = "accost_click";
    public static String EVENT_EMOJI_PANEL = "emoji_panel";
    public static String EVENT_COMMENT_EMOJI_PANEL = "comment_emoji_panel";
    public static String COMMENT_EVENT = "comment_event";

    /**
     * Sends keys as the event id with a fresh one-entry attribute map {"common_key": commonKey}.
     * The checks run in order: consent flag, non-empty keys, non-empty commonKey. Failing any of
     * them returns silently, so an empty commonKey drops the whole event rather than sending keys
     * without attributes. Example: ("shouye", "x") sends event "shouye" with common_key = "x".
     */
    public static void trackEventWithCommonKey(String keys, String commonKey) {
        // getBoolean defaults to false, so if the preference was never written nothing is sent.
        // The flag is read again on every call, so sending starts with the first call after it
        // becomes true.
        if (!PreferenceUtils.getBoolean("agreement_dialog_show", false)) {
            return;
        }
        // The event id is needed before anything else, so an empty keys returns here, before a map
        // is built.
        if (StringUtils2.isEmpty(keys)) {
            return;
        }
        if (StringUtils2.isNotEmpty(commonKey)) {
            // Built anew on each call, so calls never share or accumulate entries, and the caller
            // has no reference to it.
            Map<String, Object> map = new HashMap<>();
            map.put("common_key", commonKey);
            MobclickAgent.onEventObject(ApplicationBase.instance, keys, map);
        }
    }

    /**
     * Passes the caller's map to onEventObject as it is, without wrapping it. A null map drops the
     * event, while an empty non-null map still sends the event with no attributes. Use
     * onEvent(String) when there are no attributes to send.
     */
    public static void trackEventWithMap(String keys, Map<String, Object> valuesMap) {
        if (!PreferenceUtils.getBoolean("agreement_dialog_show", false)) {
            return;
        }
        if (StringUtils2.isEmpty(keys)) {
            return;
        }
        // A null map ends the call without sending anything. There is no fallback to a bare event.
        if (valuesMap != null) {
            MobclickAgent.onEventObject(ApplicationBase.instance, keys, valuesMap);
        }
    }

    /**
     * Forwards a pause to MobclickAgent with the caller's Context and is gated by the same flag as
     * the senders. If the flag turns true between a screen's resume and its pause, the SDK gets
     * this pause without a matching resume.
     */
    public static void pauseTracking(Context context) {
        if (!PreferenceUtils.getBoolean("agreement_dialog_show", false)) {
            return;
        }
        MobclickAgent.onPause(context);
    }

    /**
     * The resume half of the pair with pauseTracking. It forwards the passed Context, not
     * ApplicationBase.instance, so callers should pass the same Context to both calls.
     */
    public static void resumeTracking(Context context) {
        if (!PreferenceUtils.getBoolean("agreement_dialog_show", false)) {
            return;
        }
        MobclickAgent.onResume(context);
    }

    /**
     * Maps a number to a fixed event name through the switch and sends it with no attributes.
     * Numbers with no case (0, negatives, 80, 107 and anything above 108) match nothing and send
     * nothing, without any error. The numbers only select a case here, so renumbering one changes
     * what existing callers report.
     */
    public static void trackEventById(int value) {
        if (!PreferenceUtils.getBoolean("agreement_dialog_show", false)) {
            return;
        }
        // Example: 8 reaches its case and sends "NavigationBar_Messages", while 80 matches no case
        // and the method simply ends.
        switch (value) {
            case 1:
                MobclickAgent.onEvent(ApplicationBase.instance, "Regist_Button");
                break;
            case 2:
                MobclickAgent.onEvent(ApplicationBase.instance, "Login_Button");
                break;
            case 3:
                MobclickAgent.onEvent(ApplicationBase.instance, "Regist_Step_1");
                break;
            case 4:
                MobclickAgent.onEvent(ApplicationBase.instance, "Regist_Step_1_confirm");
                break;
            case 5:
                MobclickAgent.onEvent(ApplicationBase.instance, "Regist_Step_2");
                break;
            case 6:
                MobclickAgent.onEvent(ApplicationBase.instance, "Regist_Step_3");
                break;
            case 7:
                MobclickAgent.onEvent(ApplicationBase.instance, "NavigationBar_Nearby");
                break;
            case 8:
                MobclickAgent.onEvent(ApplicationBase.instance, "NavigationBar_Messages");
                break;
            case 9:
                MobclickAgent.onEvent(ApplicationBase.instance, "NavigationBar_MyCenter");
                break;
            case 10:
                MobclickAgent.onEvent(ApplicationBase.instance, "NearbyList_VoiceNote");
                break;
            case 11:
                MobclickAgent.onEvent(ApplicationBase.instance, "NearbyList_Ad");
                break;
            case 12:
                MobclickAgent.onEvent(ApplicationBase.instance, "NearbyList_Ad_Close");
                break;
            case 13:
                MobclickAgent.onEvent(ApplicationBase.instance, "UserDetails_Chat");
                break;
            case 14:
                MobclickAgent.onEvent(ApplicationBase.instance, "UserDetails_Chat_ShareOk");
                break;
            case 15:
                MobclickAgent.onEvent(ApplicationBase.instance, "UserDetails_Chat_ShareKnowIt");
                break;
            case 16:
                MobclickAgent.onEvent(ApplicationBase.instance, "UserDetails_Chat_ShareKnowIt2");
                break;
            case 17:
                MobclickAgent.onEvent(ApplicationBase.instance, "UserDetails_CallTA");
                break;
            case 18:
                MobclickAgent.onEvent(ApplicationBase.instance, "UserDetails_CallTA_ShareOk");
                break;
            case 19:
                MobclickAgent.onEvent(ApplicationBase.instance, "UserDetails_CallTA_ShareKnowit");
                break;
            case 20:
                MobclickAgent.onEvent(ApplicationBase.instance, "UserDetails_CallTA_ShareKnowit2");
                break;
            case 21:
                MobclickAgent.onEvent(ApplicationBase.instance, "UserDetails_Follow");
                break;
            case 22:
                MobclickAgent.onEvent(ApplicationBase.instance, "UserDetails_ViewPic_Like");
                break;
            case 23:
                MobclickAgent.onEvent(ApplicationBase.instance, "UserDetails_ViewPic_Report");
                break;
            case 24:
                MobclickAgent.onEvent(ApplicationBase.instance, "UserDetails_UserLevel");
                break;
            case 25:
                MobclickAgent.onEvent(ApplicationBase.instance, "UserDetails_Play_VoiceNote");
                break;
            case 26:
                MobclickAgent.onEvent(ApplicationBase.instance, "UserDetails_More_Unfollow");
                break;
            case 27:
                MobclickAgent.onEvent(ApplicationBase.instance, "UserDetails_More_Report");
                break;
            case 28:
                MobclickAgent.onEvent(ApplicationBase.instance, "UserDetails_More_ToBlacklist");
                break;
            case 29:
                MobclickAgent.onEvent(ApplicationBase.instance, "ChatMessage_Call");
                break;
            case 30:
                MobclickAgent.onEvent(ApplicationBase.instance, "ChatMessage_CallOver_Good");
                break;
            case 31:
                MobclickAgent.onEvent(ApplicationBase.instance, "ChatMessage_CallOver_Normal");
                break;
            case 32:
                MobclickAgent.onEvent(ApplicationBase.instance, "ChatMessage_CallOver_Bad");
                break;
            case 33:
                MobclickAgent.onEvent(ApplicationBase.instance, "ChatMessage_CallOver_NoComment");
                break;
            case 34:
                MobclickAgent.onEvent(ApplicationBase.instance, "ChatMessage_CallOver_ShareOk");
                break;
            case 35:
                MobclickAgent.onEvent(ApplicationBase.instance, "ChatMessage_CallOver_ShareKnowit");
                break;
            case 36:
                MobclickAgent.onEvent(ApplicationBase.instance, "ChatMessage_More_Report");
                break;
            case 37:
                MobclickAgent.onEvent(ApplicationBase.instance, "ChatMessage_More_BlackList");
                break;
            case 38:
                MobclickAgent.onEvent(ApplicationBase.instance, "ChatMessage_Follow");
                break;
            case 39:
                MobclickAgent.onEvent(ApplicationBase.instance, "MyCenter_Fans");
                break;
            case 40:
                MobclickAgent.onEvent(ApplicationBase.instance, "MyCenter_Follows");
                break;
            case 41:
                MobclickAgent.onEvent(ApplicationBase.instance, "MyCenter_Details");
                break;
            case 42:
                MobclickAgent.onEvent(ApplicationBase.instance, "MyCenter_Share");
                break;
            case 43:
                MobclickAgent.onEvent(ApplicationBase.instance, "MyCenter_Share_WeChat_Moments");
                break;
            case 44:
                MobclickAgent.onEvent(ApplicationBase.instance, "MyCenter_Share_WeChat_Friends");
                break;
            case 45:
                MobclickAgent.onEvent(ApplicationBase.instance, "MyCenter_Share_QQ_Friends");
                break;
            case 46:
                MobclickAgent.onEvent(ApplicationBase.instance, "MyCenter_Share_QQ_Zone");
                break;
            case 47:
                MobclickAgent.onEvent(ApplicationBase.instance, "MyCenter_Share_Message");
                break;
            case 48:
                MobclickAgent.onEvent(ApplicationBase.instance, "MyCenter_Share_Weibo");
                break;
            case 49:
                MobclickAgent.onEvent(ApplicationBase.instance, "MyCenter_Feedback");
                break;
            case 50:
                MobclickAgent.onEvent(ApplicationBase.instance, "MyCenter_Feedback_Commit");
                break;
            case 51:
                MobclickAgent.onEvent(ApplicationBase.instance, "MyCenter_About");
                break;
            case 52:
                MobclickAgent.onEvent(ApplicationBase.instance, "MyCenter_About_Help");
                break;
            case 53:
                MobclickAgent.onEvent(ApplicationBase.instance, "MyCenter_About_Comment");
                break;
            case 54:
                MobclickAgent.onEvent(ApplicationBase.instance, "MyCenter_About_NewVersion");
                break;
            case 55:
                MobclickAgent.onEvent(ApplicationBase.instance, "MyDetails_Edit");
                break;
            case 56:
                MobclickAgent.onEvent(ApplicationBase.instance, "MyDetails_Edit_Record");
                break;
            case 57:
                MobclickAgent.onEvent(ApplicationBase.instance, "MyDetails_Record");
                break;
            case 58:
                MobclickAgent.onEvent(ApplicationBase.instance, "MyDetails_Level");
                break;
            case 59:
                MobclickAgent.onEvent(ApplicationBase.instance, "MyDetails_Level_HotTo");
                break;
            case 60:
                MobclickAgent.onEvent(ApplicationBase.instance, "MyDetails_Level_Share");
                break;
            case 61:
                MobclickAgent.onEvent(ApplicationBase.instance, "Setting_NewMessage_Notify");
                break;
            case 62:
                MobclickAgent.onEvent(ApplicationBase.instance, "Setting_NoDisturbing");
                break;
            case 63:
                MobclickAgent.onEvent(ApplicationBase.instance, "Setting_BlackList");
                break;
            case 64:
                MobclickAgent.onEvent(ApplicationBase.instance, "Setting_Logout");
                break;
            case 65:
                MobclickAgent.onEvent(ApplicationBase.instance, "LoginReward_Get");
                break;
            case 66:
                MobclickAgent.onEvent(ApplicationBase.instance, "LoginReward_Share");
                break;
            case 67:
                MobclickAgent.onEvent(ApplicationBase.instance, "UserLevelUp_Share");
                break;
            case 68:
                MobclickAgent.onEvent(ApplicationBase.instance, "UserLevelUp_KnowIt");
                break;
            case 69:
                MobclickAgent.onEvent(ApplicationBase.instance, "NavigationBar_Ranking");
                break;
            case 70:
                MobclickAgent.onEvent(ApplicationBase.instance, "VIP_Click");
                break;
            case 71:
                MobclickAgent.onEvent(ApplicationBase.instance, "Buy_ObdaRioGol");
                break;
            case 72:
                MobclickAgent.onEvent(ApplicationBase.instance, "Yingyuan_sousuo");
                break;
            case 73:
                MobclickAgent.onEvent(ApplicationBase.instance, "Yingyuan_sousuo_tongcheng");
                break;
            case 74:
                MobclickAgent.onEvent(ApplicationBase.instance, "BlogClickInfo");
                break;
            case 75:
                MobclickAgent.onEvent(ApplicationBase.instance, "BlogDetialFail");
                break;
            case 76:
                MobclickAgent.onEvent(ApplicationBase.instance, "blogUploadFail");
                break;
            case 77:
                MobclickAgent.onEvent(ApplicationBase.instance, "blogUploadSuccess");
                break;
            case 78:
                MobclickAgent.onEvent(ApplicationBase.instance, "LiveList_Button");
                break;
            case 79:
                MobclickAgent.onEvent(ApplicationBase.instance, "LiveList_LiveRoom_Click");
                break;
            case 81:
                MobclickAgent.onEvent(ApplicationBase.instance, "LiveList_View_Focus");
                break;
            case 82:
                MobclickAgent.onEvent(ApplicationBase.instance, "LiveList_View_Hot");
                break;
            case 83:
                MobclickAgent.onEvent(ApplicationBase.instance, "LiveList_View_New");
                break;
            case 84:
                MobclickAgent.onEvent(ApplicationBase.instance, "HomeList_LiveRoom_Click");
                break;
            case 85:
                MobclickAgent.onEvent(ApplicationBase.instance, "Redpacket_List_button");
                break;
            case 86:
                MobclickAgent.onEvent(ApplicationBase.instance, "Redpacket_Main_button");
                break;
            case 87:
                MobclickAgent.onEvent(ApplicationBase.instance, "Redpacket_Share_Button");
                break;

            case 88:
                MobclickAgent.onEvent(ApplicationBase.instance, "Live_Recordvideo");
                break;
            case 89:
                MobclickAgent.onEvent(ApplicationBase.instance, "Live_Recordvideo_Success");
                break;
            case 90:
                MobclickAgent.onEvent(ApplicationBase.instance, "Live_Recordvideo_Retake");
                break;
            case 91:
                MobclickAgent.onEvent(ApplicationBase.instance, "Live_Recordvideo_share_DT");
                break;
            case 92:
                MobclickAgent.onEvent(ApplicationBase.instance, "Live_Recordvideo_share_QQ");
                break;
            case 93:
                MobclickAgent.onEvent(ApplicationBase.instance, "Live_Recordvideo_share_QQZone");
                break;
            case 94:
                MobclickAgent.onEvent(ApplicationBase.instance, "Live_Recordvideo_share_weibo");
                break;
            case 95:
                MobclickAgent.onEvent(ApplicationBase.instance, "Live_Recordvideo_share_WXFriend");
                break;
            case 96:
                MobclickAgent.onEvent(ApplicationBase.instance, "Live_Recordvideo_share_WXQ");
                break;
            case 97:
                MobclickAgent.onEvent(ApplicationBase.instance, "UserDetail_key");
                break;
            case 98:
                MobclickAgent.onEvent(ApplicationBase.instance, "Register_key");
                break;
            // "click_QQ" equals the clickQq field's value, so trackEventById(99) and
            // onEvent(clickQq) report the same event. Case 100 and clickWeibo match in the same
            // way.
            case 99:
                MobclickAgent.onEvent(ApplicationBase.instance, "click_QQ");
                break;
            case 100:
                MobclickAgent.onEvent(ApplicationBase.instance, "click_weibo");
                break;
            case 101:
                MobclickAgent.onEvent(ApplicationBase.instance, "click_weixin");
                break;
            case 102:
                MobclickAgent.onEvent(ApplicationBase.instance, "RegUserDetailAvatarClicked");
                break;
            case 103:
                MobclickAgent.onEvent(ApplicationBase.instance, "RegUserDetailAvatarSelected");
                break;
            case 104:
                MobclickAgent.onEvent(ApplicationBase.instance, "RegUserDetailGender");
                break;
            case 105:
                MobclickAgent.onEvent(ApplicationBase.instance, "shortVideo_chat");
                break;
            case 106:
                MobclickAgent.onEvent(ApplicationBase.instance, "userdetail_chat");
                break;
            case 108:
                MobclickAgent.onEvent(ApplicationBase.instance, "userdetail_call");
                break;
        }
    }

    /**
     * Puts the flag and the name in one condition. && short-circuits, so the name is not examined
     * while the flag is false. TextUtils.isEmpty treats both null and "" as empty, so either is
     * dropped. The event goes out with no attributes.
     */
    public static void onEvent(String eventName) {
        if (PreferenceUtils.getBoolean("agreement_dialog_show", false) && !TextUtils.isEmpty(eventName)) {
            MobclickAgent.onEvent(ApplicationBase.instance, eventName);
        }
    }

    /** The numbered events, in the form the screens call (trackEventById). */
    public static void onEvent(int eventId) {
        // Goes through trackEventById, so the same gate applies and a number with no case there
        // sends nothing.
        trackEventById(eventId);
    }

    /** An event with the caller's attributes, in the form the screens call (trackEventWithMap). */
    public static void onEvent(String eventName, Map<String, Object> attributes) {
        // Follows trackEventWithMap's rules: a null attributes map drops the event instead of
        // sending it bare, and an empty name returns before sending.
        trackEventWithMap(eventName, attributes);
    }

    /** The network check opened from a page (the same event as checkNetwork). */
    public static String CHECK_NETWORK = checkNetwork;

    /** 退出挽留弹窗展示 */
    public static String EXIT_GUIDE_DIALOG_SHOW = "exit_guide_dialog_show";
}
