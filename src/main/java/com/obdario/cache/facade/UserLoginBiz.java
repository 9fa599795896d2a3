/*
 * Pulls the server configuration and copies its fields into local preference stores and helper
 * singletons. It also runs password logins that record the signed-in user. applyServerConfig reads
 * one JSON response and writes its top-level keys and the nested config object. It hands the
 * nested regiser_conf object to applyRegisterConfig, reconciles the local ad table, then parses
 * upgrade data and broadcasts a reload event before fetching one-key accost parameters. The login
 * methods set the shared ApplicationBase login, the stored userid and the session, then save or
 * update the login record. The stored userid is shared state: the DAO-backed methods resolve their
 * UserLoginDao from it, so a login writes it first.
 */
package com.obdario.cache.facade;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.im.common.RensaVioIMManager;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.CommonDialogManager;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.google.gson.reflect.TypeToken;
import com.ishumei.smantifraud.SmAntiFraud;
import com.obdario.ad.entity.AdInfo;
import com.obdario.ad.AdManager;
import com.obdario.ad.db.AdInfoDao;
import com.obdario.ad.load.AdLoadTask;
import com.obdario.avatar.AvatarVerifyManager;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.accost.cache.UserLoginDao;
import com.obdario.chat.floating.ChatStateManager;
import com.obdario.chat.manager.ChatModuleManager;
import com.obdario.common.db.DatabaseManager;
import com.obdario.common.manager.EventTracker;
import com.obdario.common.manager.ResourceDownloadManager;
import com.obdario.common.model.bean.HwLocalConfig;
import com.obdario.common.model.bean.SvgaListBean;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceIdUtil;
import com.obdario.common.util.NotificationHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.util.StringParseUtil;
import com.obdario.discover.airdrop.AirdropManager;
import com.obdario.dynamic.config.DynamicConfigManager;
import com.obdario.login.prefs.LoginPrefs;
import com.obdario.match.entity.MatchBean;
import com.obdario.me.view.state.SuperNumberIconHelper;
import com.obdario.model.net.bean.CertDataBean;
import com.obdario.model.net.entry.UserApiHelper;
import com.obdario.more.entity.Upgrade;
import com.obdario.nearby.entity.NearlistRightIconSetBean;
import com.obdario.nearby.model.CardSettingData;
import com.obdario.network.api.HttpClient;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.CertManager;
import com.obdario.common.util.JsonUtils;
import com.obdario.data.repository.AlbumRepository;
import com.obdario.pushlib.PushRegister;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserLoginInfo;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.web.X5WebEnvironment;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 单用户登录/缓存业务
 */
public class UserLoginBiz {

    /**
     * Gate for the anti-fraud SDK setup. When DeviceIdUtil.isSdkEnabled(1) reports true,
     * initShuMei queues the SDK creation onto the main looper; otherwise the only effect is a
     * debug log line. applyServerConfig calls this only once the agreement-dialog preference is
     * true, so nothing here runs on a device where that flag was never set.
     */
    public static void initAliyunRisk() {
        if (DeviceIdUtil.isSdkEnabled(1)) {
            initShuMei();
        } else {
            // Nothing else happens on this branch, so a config pull with the flag off leaves any
            // SDK instance created by an earlier run as it was.
            Logger.debugTagged("UserLoginBiz", "不启阿里风控 该服务");
        }
    }

    /**
     * Same gating pattern as initAliyunRisk, but with flag 2. When enabled it calls postEmptyTask,
     * which posts a Runnable with an empty body to the main looper. It is also called from
     * applyServerConfig only after the agreement-dialog check.
     */
    public static void initYidunRisk() {
        if (DeviceIdUtil.isSdkEnabled(2)) {
            // The work is posted to the main thread rather than run inline, so the caller's thread
            // returns at once.
            postEmptyTask();
        } else {
            Logger.debugTagged("UserLoginBiz", "不启动易盾 该服务");
        }
    }


    /**
     * 获取用户的配置信息并保存
     */
    public static void applyServerConfig() {
        String result;
        JSONObject jsonObj;

        HttpClient.ApiResponse rsp;
        // The response object is used as soon as this call returns, so the calling thread waits
        // for the request to finish; run applyServerConfig off the UI thread.
        rsp = ApiRequests.getDistributerInfo();

        // Both the transport flag and an HTTP 200 are required. On any other outcome the whole
        // config block is skipped, but the friend-init request and the integrity check at the end
        // of the method still run.
        if (rsp.success && rsp.code == 200) {
            // The raw body is kept in result because ConfigResponseParser later re-reads the whole
            // string for upgrade data, separately from the per-key parsing below.
            result = rsp.body;
            // An empty body is treated like a failed request: nothing is written and no reload
            // event is sent.
            if (!StringParseUtil.isEmpty(result)) {
                try {
                    // A malformed body throws here and lands in the catch at the bottom of the
                    // method, so no preference is touched for that pull.
                    jsonObj = JsonUtils.parseJson(result, false);
                    // optInt returns 0 for a missing key, so a body with no errno field at all is
                    // handled as a success and its fields are applied.
                    int errno = jsonObj.optInt("errno");
                    if (errno == 0) {
                        // 标记最近拉取时间
                        PreferenceUtils.putLong("reqLastGkTime", System.currentTimeMillis());
                        // The pull time is stored in milliseconds before any field is parsed.
                        // configLoaded is therefore set to true even if a later field throws and
                        // the rest of the parsing is abandoned.
                        ApplicationBase.configLoaded = true;

                        if (jsonObj.has("time")) {
                            // The server clock offset in seconds is stored as server time minus
                            // local time. Example: server time 1000 and a local clock of 995000 ms
                            // (995 s) give time_d_value = 5. A negative value means the device
                            // clock is ahead.
                            PreferenceUtils.putLong("time_d_value", jsonObj.getLong("time") - (System.currentTimeMillis() / 1000));
                            // Called after the new offset is written so that CommonUtils picks up
                            // the fresh time_d_value rather than the previous one.
                            CommonUtils.refreshTimeValue();
                        }

                        // Keys that have an else branch are reset to a fixed default when the
                        // server omits them, so a switch removed server-side does not keep its
                        // last value. Here the default is "1".
                        if (jsonObj.has("enable_near_fix_ui")) {
                            PreferenceManager2.getInstance().putString("common_KEY_ENABLE_NEAR_FIX_UI", jsonObj.optString("enable_near_fix_ui"));
                        } else {
                            PreferenceManager2.getInstance().putString("common_KEY_ENABLE_NEAR_FIX_UI", "1");
                        }

                        //是否使用新的图片选择器
                        if (jsonObj.has("is_new_image_picker")) {
                            PreferenceManager2.getInstance().putString("common_KEY_CHAT_NEW_IMAGE_PICKER", jsonObj.optString("is_new_image_picker"));
                        } else {
                            // Written as an empty string, not skipped, so a previously enabled
                            // picker flag is cleared when the server stops sending the key.
                            PreferenceManager2.getInstance().putString("common_KEY_CHAT_NEW_IMAGE_PICKER", "");
                        }

                        //字体设置
                        if (jsonObj.has("font_setting")) {
                            // Font settings go straight to the ViewHelper singleton instead of a
                            // preference key. An absent key passes an empty string, replacing
                            // whatever was set before.
                            ViewHelper.getInstance().setFontSetting(jsonObj.optString("font_setting"));
                        } else {
                            ViewHelper.getInstance().setFontSetting("");
                        }

                        // 云信私密直播配置
                        if (jsonObj.has("yx_private_config")) {
                            // No else branch: when the key is missing, the value stored by an
                            // earlier pull stays in place. The same holds for every other optional
                            // key below that lacks an else.
                            PreferenceManager2.getInstance().putString("privatelive_SP_KEY_YX_CONFIG", jsonObj.optString("yx_private_config"));
                        }

                        //是否开启sud游戏
                        if (jsonObj.has("game_config")) {
                            PreferenceManager2.getInstance().putString("common_KEY_SUD_GAME_CONFIG", jsonObj.optString("game_config"));
                        }

                        //家族合并刷新配置
                        if (jsonObj.has("family_merge_refresh")) {
                            String familyMergeConf = jsonObj.optString("family_merge_refresh");
                            PreferenceManager2.getInstance().putString("common_KEY_FAMILY_MERGE_REFRESH", familyMergeConf);
                        }

                        // From here a long run of optional top-level flags is copied verbatim as
                        // strings into PreferenceManager2. Each is written only when present, so
                        // readers must cope with a stale value or no value at all on a fresh
                        // install.
                        if (jsonObj.has("nearby_feature_title")) {
                            PreferenceManager2.getInstance().putString("common_KEY_NEARBY_FEATURE_TITLE", jsonObj.optString("nearby_feature_title"));
                        }

                        //状态栏高度做阈值判断
                        if (jsonObj.has("status_bar_height_limit")) {
                            PreferenceManager2.getInstance().putString("common_KEY_STATUS_BAR_HEIGHT_LIMIT", jsonObj.optString("status_bar_height_limit"));
                        }

                        //状态栏固定高度
                        if (jsonObj.has("status_bar_height_fix_size")) {
                            PreferenceManager2.getInstance().putString("common_KEY_STATUS_BAR_HEIGHT_FIX_SIZE", jsonObj.optString("status_bar_height_fix_size"));
                        }

                        // Stored as the raw string from the response; any structure inside it is
                        // interpreted by whoever reads common_KEY_LOG_LIST, not here.
                        if (jsonObj.has("log_list")) {
                            PreferenceManager2.getInstance().putString("common_KEY_LOG_LIST", jsonObj.optString("log_list"));
                        }

                        if (jsonObj.has("fix_call_timeout")) {
                            PreferenceManager2.getInstance().putString("common_KEY_FIX_CALL_IN_TIMEOUT", jsonObj.optString("fix_call_timeout"));
                        }

                        if (jsonObj.has("album_show_fav")) {
                            PreferenceManager2.getInstance().putString("common_KEY_ALBUM_SHOW_FAV", jsonObj.optString("album_show_fav"));
                        }

                        if (jsonObj.has("register_show_fav")) {
                            PreferenceManager2.getInstance().putString("common_KEY_REGISTER_ALBUM_SHOW_FAV", jsonObj.optString("register_show_fav"));
                        }

                        //云信重连配置
                        if (jsonObj.has("im_reload_config")) {
                            String im_reload_config = jsonObj.optString("im_reload_config");
                            PreferenceManager2.getInstance().putString("common_KEY_YX_IM_RELOAD", im_reload_config);
                        }

                        //直播送礼拦截
                        if (jsonObj.has("live_gift_send_intercept")) {
                            PreferenceManager2.getInstance().putString("common_KEY_LIVE_GIFT_SEND_INTERCEPT", jsonObj.optString("live_gift_send_intercept"));
                        }

                        //闪验失败是否清除缓存
                        if (jsonObj.has("flash_login_clear_cache")) {
                            PreferenceManager2.getInstance().putString("common_KEY_FLASH_LOGIN_CLEAR_CACHE", jsonObj.optString("flash_login_clear_cache"));
                        }

                        // The two IM relogin switches are independent keys; each is updated only
                        // when its own field is present, so one can change while the other keeps
                        // an older value.
                        if (jsonObj.has("im_relogin_recent")) {
                            PreferenceManager2.getInstance().putString("common_KEY_IM_RELOGIN_RECENT", jsonObj.optString("im_relogin_recent"));
                        }

                        if (jsonObj.has("im_relogin_foreground")) {
                            PreferenceManager2.getInstance().putString("common_KEY_IM_RELOGIN_FOREGROUND", jsonObj.optString("im_relogin_foreground"));
                        }

                        //闪验登录方式
                        if (jsonObj.has("flash_login_type")) {
                            PreferenceManager2.getInstance().putString("common_KEY_FLASH_LOGIN_MODE", jsonObj.optString("flash_login_type"));
                        }

                        //Xp使能
                        if (jsonObj.has("app_xp_enable")) {
                            String appXpEnable = jsonObj.optString("app_xp_enable");
                            PreferenceManager2.getInstance().putString("common_KEY_APP_XP_ENABLE", appXpEnable);
                        }

                        // Copied verbatim; this method does not interpret the value.
                        if (jsonObj.has("a_s_c")) {
                            String apiPoolConfig = jsonObj.optString("a_s_c");
                            PreferenceManager2.getInstance().putString("common_KEY_A_S_C", apiPoolConfig);
                        }

                        if (jsonObj.has("init_toutiao_convert")) {
                            PreferenceManager2.getInstance().putString("common_KEY_INIT_TOUTIAO_CONVERT", jsonObj.optString("init_toutiao_convert"));
                        }

                        //广点通SDK配置
                        if (jsonObj.has("gdt_sdk_config")) {
                            PreferenceManager2.getInstance().putString("common_KEY_INIT_GDT_CONVERT", jsonObj.optString("gdt_sdk_config"));
                        }

                        //应用异常上报开关
                        if (jsonObj.has("app_crash_report")) {
                            PreferenceManager2.getInstance().putString("common_KEY_ENABLE_APP_CRASH_REPORT", jsonObj.optString("app_crash_report"));
                        }

                        //内存信息采集控制
                        if (jsonObj.has("enable_meminfo_release")) {
                            PreferenceManager2.getInstance().putString("common_KEY_ENABLE_MEMINFO_RELEASE", jsonObj.optString("enable_meminfo_release"));
                        }
                        //内存信息采集控制
                        if (jsonObj.has("enable_rank_meminfo_release")) {
                            PreferenceManager2.getInstance().putString("common_KEY_ENABLE_RANK_MEMINFO_RELEASE", jsonObj.optString("enable_rank_meminfo_release"));
                        }

                        //守护礼物面板
                        if (jsonObj.has("guard_gift_panel")) {
                            String appServicePermit = jsonObj.optString("guard_gift_panel");
                            PreferenceManager2.getInstance().putString("me_GUARD_GIFT_PANEL_SHOW", appServicePermit);
                        }

                        if (jsonObj.has("reset_size")) {
                            PreferenceManager2.getInstance().putString("common_KEY_APP_RESET_SIZE", jsonObj.optString("reset_size"));
                        }

                        //服务端下发的机型
                        if (jsonObj.has("sys_model")) {
                            // The server-supplied device model is kept in two places: the
                            // preference key and the static PushRegister.customRomType. The static
                            // field is what push code in this process sees without re-reading
                            // preferences.
                            String sysModel = jsonObj.optString("sys_model");
                            PreferenceManager2.getInstance().putString("common_KEY_SYS_MODEL", sysModel);
                            PushRegister.customRomType = sysModel;
                        } else {
                            // Both copies are cleared together when the key is absent, so the
                            // preference and the static field never disagree after a successful
                            // pull.
                            PreferenceManager2.getInstance().putString("common_KEY_SYS_MODEL", "");
                            PushRegister.customRomType = "";
                        }

                        if (jsonObj.has("app_list_permission")) {
                            PreferenceManager2.getInstance().putString("common_KEY_APP_LIST_PERMISSION", jsonObj.optString("app_list_permission"));
                        }
                        if (jsonObj.has("startup_speed")) {
                            PreferenceManager2.getInstance().putString("common_KEY_STARTUP_SPEED", jsonObj.optString("startup_speed"));
                        }
                        if (jsonObj.has("live_new_model")) {
                            PreferenceManager2.getInstance().putString("common_KEY_REFACTOR_LIVE", jsonObj.optString("live_new_model"));

                        }
                        //开关: 是否采用精准定位
                        if (jsonObj.has("fine_loc_permission")) {
                            PreferenceManager2.getInstance().putString("common_KEY_FINE_LOC_PERMISSION", jsonObj.optString("fine_loc_permission"));
                        }
                        //Toast配置
                        if (jsonObj.has("toast_config")) {
                            PreferenceManager2.getInstance().putString("common_KEY_TOAST_CONFIG", jsonObj.optString("toast_config"));
                        }
                        //修复礼物发送
                        if (jsonObj.has("fix_gift_send")) {
                            PreferenceManager2.getInstance().putString("common_KEY_FIX_GIFT_SEND", jsonObj.optString("fix_gift_send"));
                        }
                        //闪验登录失败后的处理方式
                        if (jsonObj.has("jy_skip")) {
                            PreferenceManager2.getInstance().putString("KEY_FAST_LOGIN_FAIL_DO", jsonObj.optString("jy_skip"));
                        }
                        if (jsonObj.has("fix_yx_miss_delay")) {
                            PreferenceManager2.getInstance().putString("common_KEY_FIX_YX_MISS_DELAY", jsonObj.optString("fix_yx_miss_delay"));
                        }
                        //开关：云信是否开启保活
                        if (jsonObj.has("yx_enable_awake")) {
                            PreferenceManager2.getInstance().putString("common_KEY_YX_ENABLE_AWAKE", jsonObj.optString("yx_enable_awake"));
                        }
                        //云信是否输出log
                        if (jsonObj.has("open_yx_log")) {
                            // Defaults to "1" when omitted, unlike most keys here, so IM logging
                            // is on unless the server sends the key with another value.
                            PreferenceManager2.getInstance().putString("common_KEY_YX_OPEN_LOG", jsonObj.optString("open_yx_log"));
                        } else {
                            PreferenceManager2.getInstance().putString("common_KEY_YX_OPEN_LOG", "1");
                        }
                        if (jsonObj.has("open_custom_log")) {
                            PreferenceManager2.getInstance().putString("common_KEY_YX_USE_CACHE_LOG", jsonObj.optString("open_custom_log"));
                        }
                        //开关: 备用域名
                        if (jsonObj.has("open_spare_realm")) {
                            PreferenceManager2.getInstance().putString("common_KEY_OPEN_SWITCH_DOMAIN_NEW", jsonObj.optString("open_spare_realm"));
                        }
                        //用户信息刷新时间
                        if (jsonObj.has("user_refresh_time")) {
                            // This and the next few values go to PreferenceUtils, not
                            // PreferenceManager2. Readers fetch each key from the store it was
                            // written to, so moving a key between stores silently changes what
                            // readers see. optLong yields 0 for a non-numeric value.
                            long userInfoRefreshTime = jsonObj.optLong("user_refresh_time");
                            PreferenceUtils.putLong("user_refresh_time", userInfoRefreshTime);
                        }
                        //个人详情默认出现的Tab
                        if (jsonObj.has("userinfo_deault_tab")) {
                            String tabKey = jsonObj.optString("userinfo_deault_tab");
                            PreferenceManager2.getInstance().setString("common_key_userinfo_deault_tab", tabKey);
                        }
                        //权限缓存时间
                        if (jsonObj.has("permission_cache_time")) {
                            // Stored as a long exactly as sent; no unit conversion is applied
                            // here, unlike the accost expiry values further down, which are
                            // multiplied by 1000.
                            long permission_cache_time = jsonObj.optLong("permission_cache_time");
                            PreferenceUtils.putLong("permission_cache_time", permission_cache_time);
                        }
                        //访问间隔时间
                        if (jsonObj.has("visitor_interval_time")) {
                            long visitor_interval_time = jsonObj.optLong("visitor_interval_time");
                            PreferenceUtils.putLong("visitor_interval_time", visitor_interval_time);
                        }
                        //web地址
                        if (jsonObj.has("website_url")) {
                            String website_url = jsonObj.optString("website_url");
                            PreferenceManager2.getInstance().setString("website_url", website_url);
                        }
                        //emoji表情类型
                        if (jsonObj.has("emoji_type")) {
                            String emojiType = jsonObj.optString("emoji_type");
                            PreferenceUtils.putString("emoji_type", emojiType);
                        }
                        //广告的刷新时间
                        if (jsonObj.has("message_ad_refresh_time")) {
                            // Message ad refresh time is also stored unconverted via optLong; a
                            // missing or non-numeric value cannot reach this line because of the
                            // has() check, but a non-numeric one would store 0.
                            long message_ad_refresh_time = jsonObj.optLong("message_ad_refresh_time");
                            PreferenceUtils.putLong("message_ad_refresh_time", message_ad_refresh_time);
                        }

                        //搭讪用户类型
                        if (jsonObj.has("accost_show_type")) {
                            // Accost display type is kept as a string in PreferenceUtils;
                            // interpretation happens at the reader.
                            String accost_show_type = jsonObj.optString("accost_show_type");
                            PreferenceUtils.putString("accost_show_type", accost_show_type);
                        }

                        if (jsonObj.has("charm_back")) {
                            String charm_back = jsonObj.optString("charm_back");
                            PreferenceUtils.putString("charm_back", charm_back);
                        }

                        //魅力图标 女
                        if (jsonObj.has("charm_icon_f")) {
                            // Separate keys per gender: charm_icon_f and charm_icon_m are each
                            // updated only when their own field is present.
                            String charm_icon = jsonObj.optString("charm_icon_f");
                            PreferenceUtils.putString("charm_icon_f", charm_icon);
                        }

                        //魅力图标 男
                        if (jsonObj.has("charm_icon_m")) {
                            String charm_icon = jsonObj.optString("charm_icon_m");
                            PreferenceUtils.putString("charm_icon_m", charm_icon);
                        }

                        if (jsonObj.has("xingguang_back")) {
                            String xingguang_back = jsonObj.optString("xingguang_back");
                            PreferenceUtils.putString("xingguang_back", xingguang_back);
                        }

                        if (jsonObj.has("tuhao_back")) {
                            String charm_back = jsonObj.optString("tuhao_back");
                            PreferenceUtils.putString("tuhao_back", charm_back);
                        }

                        //单城市开关
                        if (jsonObj.has("onecity")) {
                            // Stored as an int under a different key name, service_onecity. optInt
                            // turns a non-numeric value into 0.
                            int onecity = jsonObj.optInt("onecity");
                            PreferenceUtils.putInt("service_onecity", onecity);
                        }

                        if (jsonObj.has("nearlist_change_button")) {
                            // Stored as an int; a non-numeric value becomes 0 through optInt.
                            int nearlist_change_button = jsonObj.optInt("nearlist_change_button");
                            PreferenceUtils.putInt("nearlist_change_button", nearlist_change_button);
                        }
                        if (jsonObj.has("common_service")) {
                            String common_service = jsonObj.optString("common_service", "2");
                            // These two service switches use lower-case common_key_ names and
                            // setString rather than putString; keep the same method and key when
                            // reading them back.
                            PreferenceManager2.getInstance().setString("common_key_common_service", common_service);
                        }
                        if (jsonObj.has("iicall_service")) {
                            String iicall_service = jsonObj.optString("iicall_service", "2");
                            PreferenceManager2.getInstance().setString("common_key_iicall_service", iicall_service);
                        }
                        //首充弹窗样式
                        if (jsonObj.has("first_charge_popup_style")) {
                            // The first-charge popup style falls back to "1" in the else branch
                            // when the key is absent, so the pay screens always find a value after
                            // a successful pull.
                            String first_charge_popup_style = jsonObj.optString("first_charge_popup_style", "1");
                            PreferenceManager2.getInstance().setString("pay_KEY_PAY_RECHARGE_FIRST_STYLE", first_charge_popup_style);
                        } else {
                            PreferenceManager2.getInstance().setString("pay_KEY_PAY_RECHARGE_FIRST_STYLE", "1");
                        }
                        //充值弹窗样式
                        if (jsonObj.has("charge_popup_style")) {
                            String charge_popup_style = jsonObj.optString("charge_popup_style", "1");
                            // Same defaulting rule as the first-charge style: "1" when the server
                            // omits charge_popup_style.
                            PreferenceManager2.getInstance().setString("pay_KEY_PAY_RECHARGE_NORMAL_STYLE", charge_popup_style);
                        } else {
                            PreferenceManager2.getInstance().setString("pay_KEY_PAY_RECHARGE_NORMAL_STYLE", "1");
                        }
                        //支付新弹窗配置
                        if (jsonObj.has("popup_new_conf")) {
                            String popup_new_conf = jsonObj.optString("popup_new_conf");
                            // The new-popup payload is stored raw; an absent key writes an empty
                            // string, which clears any payload from an earlier pull.
                            PreferenceManager2.getInstance().setString("pay_KEY_PAY_RECHARGE_NORMAL_DATA", popup_new_conf);
                        } else {
                            PreferenceManager2.getInstance().setString("pay_KEY_PAY_RECHARGE_NORMAL_DATA", "");
                        }

                        if (jsonObj.has("set_audio_room_rule")) {
                            // Audio-room rule text is reset to empty when omitted, so an old rule
                            // is not shown after the server drops it.
                            PreferenceManager2.getInstance().putString("common_KEY_SET_AUDIO_ROOM_RULE", jsonObj.optString("set_audio_room_rule"));
                        } else {
                            PreferenceManager2.getInstance().putString("common_KEY_SET_AUDIO_ROOM_RULE", "");
                        }
                        //守护标识
                        if (jsonObj.has("live_guard_icon")) {
                            PreferenceUtils.putString("live_guard_icon", jsonObj.optString("live_guard_icon"));
                        }
                        //附近的人频道默认值
                        if (jsonObj.has("nearlist_default")) {
                            PreferenceUtils.putString("nearlist_default", jsonObj.optString("nearlist_default"));
                        }

                        //贵族默认等级
                        if (jsonObj.has("nobility_default_level")) {
                            PreferenceUtils.putString("nobility_default_level", jsonObj.optString("nobility_default_level"));
                        }

                        //清除所有会话
                        if (jsonObj.has("delete_all_msg")) {
                            PreferenceManager2.getInstance().setString("common_key_delete_all_msg", jsonObj.optString("delete_all_msg"));
                        }
                        //视频播放方式
                        if (jsonObj.has("video_type")) {
                            // The video player type is stored only when present; an absent key
                            // leaves the previous choice in place.
                            String type = jsonObj.optString("video_type", "1");
                            PreferenceManager2.getInstance().setString("common_key_video_player_type", type);
                        }
                        //穿山甲广告开关
                        if (jsonObj.has("pangolin_type")) {
                            PreferenceManager2.getInstance().setString("ad_KEY_AD_PANGOLIN_TYPE", jsonObj.getString("pangolin_type"));
                        }
                        //穿山甲初始化开关
                        if (jsonObj.has("init_pangolin")) {
                            // Stores the ad-init switch and enables AdManager only for the exact
                            // string "1"; any other value, including "0" or "true", disables it.
                            String pangolin_i = jsonObj.optString("init_pangolin", "0");
                            PreferenceManager2.getInstance().setString("ad_KEY_AD_PANGOLIN_INIT", pangolin_i);
                            AdManager.setAdEnabled("1".equals(pangolin_i));
                            //发送初始化事件
                            EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0053", Boolean.TRUE));
                        }
                        //头像审核开关
                        if (jsonObj.has("avatar_verify")) {
                            String value = jsonObj.optString("avatar_verify");
                            // The avatar-verify switch is handed to CommonUtils rather than
                            // written here; only the second argument carries the server value.
                            CommonUtils.saveAvatarVerifyDefault("", value);
                        }
                        //动态刷新时间
                        if (jsonObj.has("blog_refresh_time")) {
                            PreferenceUtils.putString("blog_refresh_time", jsonObj.optString("blog_refresh_time"));
                        }
                        if (jsonObj.has("button_tab_message_type")) {
                            String button_tab_message_type = jsonObj.optString("button_tab_message_type");
                            PreferenceManager2.getInstance().setString("login_KEY_BUTTON_TAB_MESSAGE_TYPE", button_tab_message_type);
                        }
                        //是否上传push日志
                        if (jsonObj.has("push_errro_log")) {
                            String reg = jsonObj.optString("push_errro_log", "0");
                            // Stored as a boolean that is true only for "1"; an absent key leaves
                            // the previous boolean unchanged because of the has() check.
                            PreferenceManager2.getInstance().putBoolean("im_KEY_PUSH_LOG", "1".equals(reg));
                        }
                        if (jsonObj.has("is_reverse_reply_message")) {
                            PreferenceManager2.getInstance().putString("common_is_reverse_reply_message", jsonObj.optString("is_reverse_reply_message"));
                        }
                        if (jsonObj.has("audio_room_enable_service")) {
                            PreferenceManager2.getInstance().putString("common_audio_room_enable_service", jsonObj.optString("audio_room_enable_service"));
                        }
                        // 搜索性别配置
                        if (jsonObj.has("search_gender")) {
                            // search_gender must be a JSON object. optJSONObject returns null for
                            // any other type, and the next line would then throw into the outer
                            // catch, abandoning the rest of the pull.
                            JSONObject jsonObject = jsonObj.optJSONObject("search_gender");
                            PreferenceUtils.putString("search_gender_female", jsonObject.optString("female"));
                            PreferenceUtils.putString("search_gender_male", jsonObject.optString("male"));
                        }
                        //直播webview配置信息
                        if (jsonObj.has("tv_wall")) {
                            // The live web default is reset to an empty string when omitted,
                            // replacing any earlier value.
                            PreferenceManager2.getInstance().setString("web_KEY_TYPE_WEB_DEFAULT", jsonObj.optString("tv_wall"));
                        } else {
                            PreferenceManager2.getInstance().setString("web_KEY_TYPE_WEB_DEFAULT", "");
                        }
                        if (jsonObj.has("reset_flash_login")) {
                            PreferenceManager2.getInstance().putString("common_KEY_RESET_FLASH_LOGIN", jsonObj.optString("reset_flash_login"));
                        }

                        if (jsonObj.has("open_dynamic_scroll_video")) {
                            PreferenceManager2.getInstance().putString("common_KEY_OPEN_DYNAMIC_SCROLL_VIDEO", jsonObj.optString("open_dynamic_scroll_video"));
                        }

                        if (jsonObj.has("enable_check_call_intercept")) {
                            PreferenceManager2.getInstance().putString("common_KEY_ENABLE_CHECK_CALL_INTERCEPT", jsonObj.optString("enable_check_call_intercept"));
                        }

                        //是否开启私密直播美颜
                        if (jsonObj.has("enable_private_live_beauty")) {
                            PreferenceManager2.getInstance().putString("common_KEY_ENABLE_PRIVATE_LIVE_BEAUTY", jsonObj.optString("enable_private_live_beauty"));
                        }

                        //定位配置
                        if (jsonObj.has("location_conf")) {
                            String location_conf = jsonObj.optString("location_conf");
                            PreferenceManager2.getInstance().putString("common_KEY_MAIN_REQUEST_LOCATION", location_conf);
                        } else {
                            PreferenceManager2.getInstance().putString("common_KEY_MAIN_REQUEST_LOCATION", "");
                        }

                        //附近列表左侧图标配置
                        if (jsonObj.has("nearlist_left_icon_set")) {
                            // The icon set is parsed into NearlistRightIconSetBean and
                            // re-serialised, so the stored string holds only the fields that bean
                            // maps, in Gson's format, not the server's raw text.
                            String config = jsonObj.optString("nearlist_left_icon_set");
                            GsonParser gsonParser = new GsonParser();
                            NearlistRightIconSetBean iconSetBean = gsonParser.parse(config, NearlistRightIconSetBean.class);
                            if (iconSetBean != null) {
                                PreferenceManager2.getInstance().putString("common_KEY_NEARLIST_LEFT_ICON_SET", gsonParser.toJsonString(iconSetBean));
                            } else {
                                // A value that the parser rejects (it returns null) is stored as
                                // an empty string, the same as an absent key, so readers see one
                                // empty state for both cases.
                                PreferenceManager2.getInstance().putString("common_KEY_NEARLIST_LEFT_ICON_SET", "");
                            }
                        } else {
                            PreferenceManager2.getInstance().putString("common_KEY_NEARLIST_LEFT_ICON_SET", "");
                        }

                        //一些开关配置信息
                        JSONObject config = jsonObj.getJSONObject("config");
                        //华为IM消息提醒配置
                        if (config.has("hw_local_c") && NotificationHelper.isEmui()) {
                            String jsonstr = config.optString("hw_local_c");
                            GsonParser gsonParser = new GsonParser();
                            HwLocalConfig localConfig = gsonParser.parse(jsonstr, HwLocalConfig.class);
                            if (localConfig != null) {
                                // The enable flag is compared with the stored one, read with a
                                // default of "1". Chat channels are rebuilt only when it changes.
                                // Example: stored "1" and server "0" write "0" and call
                                // createChatChannels; a repeat pull with "0" does neither.
                                String huaweiLocalEnable = PreferenceManager2.getInstance().getString("common_KEY_HW_IM_LOCAL_PUSH", "1");
                                if (!TextUtils.equals(huaweiLocalEnable, localConfig.getEnable())) {//开关被改变
                                    PreferenceManager2.getInstance().putString("common_KEY_HW_IM_LOCAL_PUSH", localConfig.getEnable());
                                    //刷新配置
                                    NotificationHelper.createChatChannels();
                                }
                                // The category values are written on every pull regardless of
                                // whether the enable flag changed, so they always mirror the
                                // latest server config on EMUI devices.
                                PreferenceManager2.getInstance().putString("common_KEY_HW_IM_LOCAL_PUSH_CATEGORY_im", localConfig.getIm());
                                PreferenceManager2.getInstance().putString("common_KEY_HW_IM_LOCAL_PUSH_CATEGORY_sys", localConfig.getSys());
                                PreferenceManager2.getInstance().putString("common_KEY_HW_IM_LOCAL_PUSH_CATEGORY_call", localConfig.getCall());
                                PreferenceManager2.getInstance().putString("common_KEY_HW_IM_LOCAL_PUSH_CATEGORY_download", localConfig.getDownload());
                            }
                        }

                        String tab_follow_switch = config.optString("tab_follow_switch");
                        // Written unconditionally: an absent tab_follow_switch stores an empty
                        // string, since optString returns "" for a missing key.
                        PreferenceManager2.getInstance().putString("common_KEY_TAB_FOLLOW_SWITCH", StringUtils2.nullToEmpty(tab_follow_switch));
                        if (config.has("login_loc_stamp")) {
                            String loc_stamp = config.optString("login_loc_stamp");
                            PreferenceManager2.getInstance().putString("common_KEY_LOGIN_LOC_STAMP", loc_stamp);
                        }

                        if (config.has("recommend_eject_level")) {
                            String is_recommend_eject_level = config.optString("recommend_eject_level");
                            PreferenceManager2.getInstance().putString("common_KEY_RECOMMEND_EJECT_LEVEL", is_recommend_eject_level);
                        }

                        if (config.has("friend_pop_dialog")) {
                            String friend_pop_dialog = config.optString("friend_pop_dialog");
                            PreferenceManager2.getInstance().putString("common_KEY_FRIEND_POP_DIALOG", friend_pop_dialog);
                        }

                        //控制主页协议弹窗的显示隐藏
                        if (config.has("privacy_agreement_popup")) {
                            // Converted to a boolean that is true only for "1"; any other value,
                            // including an empty string, hides the in-main agreement dialog.
                            PreferenceManager2.getInstance().setBoolean("common_KEY_SHOW_AGREEMENT_DIALOG_IN_MAIN", "1".equals(config.optString("privacy_agreement_popup")));
                        }

                        //下载模式
                        if (config.has("apk_download_mode")) {
                            // Same boolean rule as the agreement flag: only "1" enables the APK
                            // download mode.
                            PreferenceManager2.getInstance().setBoolean("common_KEY_APK_DOWNLOAD_MODE", "1".equals(config.optString("apk_download_mode")));
                        }
                        //开关: 图片剪切方式
                        if (config.has("clip_type")) {
                            String clip_type = config.optString("clip_type");
                            PreferenceManager2.getInstance().putString("common_key_clip_type", clip_type);
                        }

                        // 手机号最大长度
                        if (config.has("mobile_max_length")) {
                            String maxLength = config.optString("mobile_max_length");
                            PreferenceManager2.getInstance().putString("KEY_MOBILE_MAX_LENGTH", maxLength);
                        }
                        if (config.has("card_setting")) {
                            String card_setting = config.optString("card_setting");
                            GsonParser gsonParser = new GsonParser();
                            // The card settings are read through CardSettingData, and two of its
                            // fields go to separate nearby_ keys. If parsing fails (null), neither
                            // key is touched.
                            CardSettingData cardSettingData = gsonParser.parse(card_setting, CardSettingData.class);
                            if (cardSettingData != null) {
                                PreferenceManager2.getInstance().putString("nearby_KEY_CARD_RETURN_REFRESH", cardSettingData.getBack_to_list());
                                PreferenceManager2.getInstance().putString("nearby_KEY_CARD_SWITCH_MODE", cardSettingData.getBoot_in_card());
                            }
                        }
                        if (config.has("card_top_left_img")) {
                            PreferenceManager2.getInstance().putString("KEY_CARD_MODE_TOP_IMG", config.optString("card_top_left_img"));
                        }

                        //开关： push相关的Error上报
                        if (config.has("push_err_enable")) {
                            // Push error reporting is on only for "1".
                            PreferenceManager2.getInstance().setBoolean("common_KEY_OPEN_PUSH_ERROR", "1".equals(config.optString("push_err_enable")));
                        }
                        if (config.has("match_run_switch")) {
                            PreferenceManager2.getInstance().putString("common_KEY_FIX_MATCH_RUN_SWITCH", config.optString("match_run_switch"));
                        }
                        if (config.has("fix_error_call")) {
                            PreferenceManager2.getInstance().putString("common_KEY_FIX_ERROR_CALL", config.optString("fix_error_call"));
                        }
                        if (config.has("fix_miss_call")) {
                            PreferenceManager2.getInstance().putString("common_KEY_FIX_MISS_CALL", config.optString("fix_miss_call"));
                        }
                        //是否开启自定义铃声通道
                        if (config.has("custom_ring_channel")) {
                            String notification = config.optString("custom_ring_channel");
                            PreferenceManager2.getInstance().putString("common_KEY_CUSTOM_NOTIFICATION_OPEN", notification);
                        }
                        //是否开启VIVO自定义铃声通道
                        if (config.has("vivo_custom_ring_channel")) {
                            String notification = config.optString("vivo_custom_ring_channel");
                            PreferenceManager2.getInstance().putString("common_KEY_CUSTOM_NOTIFICATION_OPEN_VIVO", notification);
                        }
                        if (config.has("live_message_identity_auth")) {
                            String live_message_identity_auth = config.optString("live_message_identity_auth");
                            PreferenceManager2.getInstance().putString("common_live_message_identity_auth", live_message_identity_auth);
                        }

                        if (config.has("download_delay")) {
                            String download_delay = config.optString("download_delay");
                            PreferenceManager2.getInstance().putString("common_KEY_DOWNLOAD_DELAY", download_delay);
                        }
                        if (config.has("light_flash_bg")) {
                            PreferenceManager2.getInstance().putString("common_KEY_BOOM_LIGHT_ANIM_BG", config.optString("light_flash_bg"));
                        }
                        // The RTP service switch defaults to "1" when the key is missing from
                        // config.
                        if (config.has("rtpserv_switch")) {
                            String rtpserv_switch = config.optString("rtpserv_switch");
                            PreferenceManager2.getInstance().putString("common_KEY_RTP_SERV_SWITCH", rtpserv_switch);
                        } else {
                            PreferenceManager2.getInstance().putString("common_KEY_RTP_SERV_SWITCH", "1");
                        }
                        // 小视频预览页开关
                        if (config.has("video_preview_model")) {
                            String videoPreview = config.optString("video_preview_model");
                            PreferenceManager2.getInstance().putString("im_KEY_VIDEO_PREVIEW_MODEL", videoPreview);
                        }
                        // 云信小视频预览页开关
                        if (config.has("yx_video_preview_model")) {
                            String yx_video_preview_model = config.optString("yx_video_preview_model");
                            PreferenceManager2.getInstance().putString("im_KEY_YX_VIDEO_PREVIEW_MODEL", yx_video_preview_model);
                        }
                        // 前后摄像头切换按钮开关
                        if (config.has("video_camera_switch_open")) {
                            String videoCameraSwitchOpen = config.optString("video_camera_switch_open");
                            PreferenceManager2.getInstance().putString("im_KEY_VIDEO_CAMERA_SWITCH_OPEN", videoCameraSwitchOpen);
                        } else {
                            PreferenceManager2.getInstance().putString("im_KEY_VIDEO_CAMERA_SWITCH_OPEN", "");
                        }
                        // 视频美颜模式
                        if (config.has("reset_beautify")) {
                            String resetBeautify = config.optString("reset_beautify");
                            PreferenceManager2.getInstance().putString("im_KEY_BEAUTY_SETTING_MODEL", resetBeautify);
                        } else {
                            PreferenceManager2.getInstance().putString("im_KEY_BEAUTY_SETTING_MODEL", "");
                        }
                        // 动态评论输入框提示文字
                        if (config.has("dynamic_edit_hint")) {
                            String dynamic_edit_hint = config.optString("dynamic_edit_hint");
                            PreferenceManager2.getInstance().putString("dynamic_KEY_DISCOVER_DETAILS_COMMENT_HINT", dynamic_edit_hint);
                        } else {
                            PreferenceManager2.getInstance().putString("dynamic_KEY_DISCOVER_DETAILS_COMMENT_HINT", "");
                        }

                        //婚恋配置
                        if (config.has("marriage_config")) {
                            String marriageConfig = config.optString("marriage_config");
                            PreferenceManager2.getInstance().putString("common_KEY_MARRIAGE_EDU_NEW", marriageConfig);
                        }
                        //婚恋首页的优化开关
                        if (config.has("love_home_optimization")) {
                            String loveHomeOptimiz = config.optString("love_home_optimization");
                            PreferenceManager2.getInstance().putString("common_KEY_LOVE_HOME_OPTIMIZATION", loveHomeOptimiz);
                        }

                        if (config.has("rank_audio_room_bg")) {
                            String rankAudioRoomBg = config.optString("rank_audio_room_bg");
                            PreferenceManager2.getInstance().putString("common_rank_audio_room_bg", rankAudioRoomBg);
                        }
                        //消息提示过期规则
                        if (config.has("msg_tips_expired_rule")) {
                            String msgTipsExpiredRule = config.optString("msg_tips_expired_rule");
                            PreferenceManager2.getInstance().putString("common_KEY_MSG_TIPS_EXPIRED_RULE", msgTipsExpiredRule);
                        } else {
                            // The message-tips expiry rule defaults to "1" when the key is
                            // omitted.
                            PreferenceManager2.getInstance().putString("common_KEY_MSG_TIPS_EXPIRED_RULE", "1");
                        }
                        //是否拦截送礼给自己
                        if (config.has("not_gift_to_self")) {
                            String not_gift_to_self = config.optString("not_gift_to_self");
                            // The new value is written only when it differs from the stored one. A
                            // missing stored value is normalised to "" first. Example: stored ""
                            // and server "1" write "1"; stored "1" and server "1" write nothing.
                            String not_gift_to_self_old = StringUtils2.nullToEmpty(PreferenceManager2.getInstance().getString("KEY_INTERCEPTOR_GIFT_SEND_SELF", ""));
                            if (!not_gift_to_self_old.equals(not_gift_to_self)) {
                                PreferenceManager2.getInstance().setString("KEY_INTERCEPTOR_GIFT_SEND_SELF", not_gift_to_self);
                            }
                        }
                        //设置消息长连接超时时间
                        if (config.has("msg_connect_timeout")) {
                            String msgConnectTimeout = config.optString("msg_connect_timeout");
                            // The stored timeout defaults to "5" for comparison, so a server value
                            // of "5" on a device that never stored one causes no write; a value of
                            // "8" is written.
                            String msgConnectold = PreferenceManager2.getInstance().getString("common_KEY_MSG_CONNECT_TIME_OUT", "5");
                            if (!StringUtils2.nullToEmpty(msgConnectTimeout).equals(msgConnectold)) {
                                PreferenceManager2.getInstance().setString("common_KEY_MSG_CONNECT_TIME_OUT", msgConnectTimeout);
                            }
                        }


                        //新消息监听消息的唯一性
                        if (config.has("check_new_message_id")) {
                            String check_new_message_id = config.optString("check_new_message_id");
                            // Compared against a default of "1"; the write happens only when the
                            // server value differs from what is stored or from that default.
                            String check_new_message_id_old = PreferenceManager2.getInstance().getString("common_KEY_CHECK_NEW_MESSAGE_ID", "1");
                            if (!StringUtils2.nullToEmpty(check_new_message_id).equals(check_new_message_id_old)) {
                                PreferenceManager2.getInstance().setString("common_KEY_CHECK_NEW_MESSAGE_ID", check_new_message_id);

                            }
                        }
                        //开关：前台进入房间
                        if (config.has("foreground_join_room")) {
                            String foreground_join_room = config.optString("foreground_join_room");
                            // Stored as a boolean that is true only for "1"; the explicit else
                            // writes false, so any other value turns the switch off rather than
                            // leaving it unchanged.
                            if ("1".equals(foreground_join_room)) {
                                PreferenceManager2.getInstance().putBoolean("common_KEY_FOREGROUND_JOIN_ROOM", true);
                            } else {
                                PreferenceManager2.getInstance().putBoolean("common_KEY_FOREGROUND_JOIN_ROOM", false);
                            }
                        }
                        //用户名长度
                        if (config.has("un_l_min")) {
                            String un_l_min = config.optString("un_l_min");
                            // The raw value is stored and also converted by
                            // DeviceHelper.getUsernameLength; the converted result is pushed into
                            // CommonDialogManager as its type code.
                            PreferenceManager2.getInstance().putString("common_KEY_USERNAME_LENGTH", un_l_min);
                            CommonDialogManager.getInstance().setTypeCode(DeviceHelper.getUsernameLength(un_l_min));
                        }
                        //开关：空投Svga的动画地址
                        if (config.has("svga_air_icon")) {
                            String svga_air_icon = config.optString("svga_air_icon");
                            PreferenceManager2.getInstance().putString("common_KEY_SVGA_AIR_ICON", svga_air_icon);
                            // The SVGA address is both persisted and pushed to AirdropManager, so
                            // the running session uses it without a preference read.
                            AirdropManager.getInstance().setAirIconSvga(svga_air_icon);
                        }
                        //聊天消息自定义Header
                        if (config.has("send_h_m")) {
                            // The header is kept in a static on ApplicationBase for in-process use
                            // and persisted under KEY_SEND_CHAT_MESSAGE_HEADER; both are set from
                            // the same config value.
                            ApplicationBase.sendMessageHeader = config.optString("send_h_m");
                            PreferenceManager2.getInstance().putString("KEY_SEND_CHAT_MESSAGE_HEADER", config.optString("send_h_m"));
                        }
                        //开关：前台加载广告
                        if (config.has("foreground_load_ad")) {
                            String foreground_load_ad = config.optString("foreground_load_ad");
                            // Explicit true/false on every pull that includes the key: "1" turns
                            // ad loading in the foreground on, anything else turns it off.
                            if ("1".equals(foreground_load_ad)) {
                                PreferenceManager2.getInstance().putBoolean("common_KEY_FOREGROUND_LOAD_AD", true);
                            } else {
                                PreferenceManager2.getInstance().putBoolean("common_KEY_FOREGROUND_LOAD_AD", false);
                            }
                        }
                        if (config.has("recent_message_fix")) {
                            String recent_message_fix = config.optString("recent_message_fix");

                            // Recent-message fix and online reconnection follow the same rule:
                            // true only for "1", false otherwise, unchanged when absent.
                            if ("1".equals(recent_message_fix)) {
                                PreferenceManager2.getInstance().putBoolean("im_KEY_RECENT_MESSAGE_FIX", true);
                            } else {
                                PreferenceManager2.getInstance().putBoolean("im_KEY_RECENT_MESSAGE_FIX", false);
                            }
                        }
                        if (config.has("online_reconnection")) {
                            String online_reconnection = config.optString("online_reconnection");
                            if ("1".equals(online_reconnection)) {
                                PreferenceManager2.getInstance().putBoolean("im_KEY_ONLINE_RECONNECTION", true);
                            } else {
                                PreferenceManager2.getInstance().putBoolean("im_KEY_ONLINE_RECONNECTION", false);
                            }
                        }
                        // 七牛SDK初始化
                        if (config.has("init_qiniu_sdk")) {
                            String init_qiniu_sdk = config.optString("init_qiniu_sdk");
                            // EVENT_CODE_0124 is sent only when the value is "1", right after the
                            // flag is stored as true, so listeners can read the flag when the
                            // event arrives. A "0" stores false with no event.
                            if ("1".equals(init_qiniu_sdk)) {
                                PreferenceManager2.getInstance().putBoolean("im_KEY_IS_INIT_QINIU_SDK_FIX", true);
                                EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0124", null));
                            } else {
                                PreferenceManager2.getInstance().putBoolean("im_KEY_IS_INIT_QINIU_SDK_FIX", false);
                            }
                        }
                        // 云信是否允许给自己发送消息
                        if (config.has("yx_sendmsg_to_myself")) {
                            String yx_sendmsg_to_myself = config.optString("yx_sendmsg_to_myself");

                            // The stored flag is inverted: "1" (sending to oneself allowed) stores
                            // intercept = false; any other value stores intercept = true.
                            if ("1".equals(yx_sendmsg_to_myself)) {
                                PreferenceManager2.getInstance().putBoolean("im_KEY_INTERCEPT_SEND_SELF", false);
                            } else {
                                PreferenceManager2.getInstance().putBoolean("im_KEY_INTERCEPT_SEND_SELF", true);
                            }
                        }
                        if (config.has("show_manual_mobile")) {
                            String show_manual_mobile = config.optString("show_manual_mobile");
                            PreferenceManager2.getInstance().setString("common_key_bind_phone_show_manual", show_manual_mobile);
                        }
                        if (config.has("msg_popup_config")) {
                            String msg_popup_config = config.optString("msg_popup_config");
                            PreferenceManager2.getInstance().setString("common_key_msg_popup_config", msg_popup_config);
                        }
                        if (config.has("permission_first_to_show")) {
                            String permission_first_to_show = config.optString("permission_first_to_show");
                            PreferenceManager2.getInstance().setString("common_key_permission_first_to_show", permission_first_to_show);
                        }
                        if (config.has("chat_quick_type")) {
                            PreferenceManager2.getInstance().setString("common_KEY_CHAT_QUICK_MESSAGE_TYPE", config.optString("chat_quick_type"));
                        }
                        if (config.has("permission_location_forbidden_to_show")) {
                            String permission_location_forbidden_to_show = config.optString("permission_location_forbidden_to_show");
                            PreferenceManager2.getInstance().setString("common_key_permission_location_forbidden_to_show", permission_location_forbidden_to_show);
                        }
                        if (config.has("certification_expand")) {
                            PreferenceManager2.getInstance().setString("common_KEY_USERINFO_EXPAND_AUTH", config.optString("certification_expand"));
                        }

                        //是否重置空投礼物
                        if (config.has("reset_airdrop_gift")) {
                            PreferenceManager2.getInstance().putString("common_KEY_AIRDROP_GIFT_RESET", config.optString("reset_airdrop_gift"));
                        }

                        if (config.has("show_user_invite_red_tips")) {
                            String invite_red_tips = config.optString("show_user_invite_red_tips");
                            PreferenceManager2.getInstance().putString("common_KEY_SHOW_USER_INVITE_RED_TIPS", invite_red_tips);
                        }

                        if (config.has("blog_notify")) {
                            String blog_notify = config.optString("blog_notify");
                            PreferenceManager2.getInstance().putString("common_KEY_DYNAMIC_NOTIFY_SHOW", blog_notify);
                        }

                        if (config.has("permission_phone_state_interval")) {
                            String interval_time = config.optString("permission_phone_state_interval");
                            PreferenceManager2.getInstance().setString("common_KEY_PHONE_STATE_PERMISSION", interval_time);
                        }
                        if (config.has("permission_phone_state_enable_open")) {
                            String phone_state_enable_open = config.optString("permission_phone_state_enable_open");
                            PreferenceManager2.getInstance().setString("common_KEY_PHONE_STATE_ENABLE_OPEN", phone_state_enable_open);
                        }
                        // 开关：启动动画配置
                        if (config.has("start_svga_type")) {
                            String start_svga_type = config.optString("start_svga_type");
                            PreferenceManager2.getInstance().setString("common_KEY_START_PAGE_ANIMATION", start_svga_type);
                        } else {
                            // The start-page animation defaults to "2" when the key is absent, not
                            // "1" as most switches here.
                            PreferenceManager2.getInstance().setString("common_KEY_START_PAGE_ANIMATION", "2");
                        }

                        // 广告视频预加载开关
                        if (config.has("enable_new_advideo_logic")) {
                            String pre_load_open = config.optString("enable_new_advideo_logic");
                            PreferenceManager2.getInstance().putString("common_KEY_AD_VIDEO_PRELOAD_OPEN", pre_load_open);
                        }

                        // 视频压缩方式
                        if (config.has("use_compress_video_type")) {
                            PreferenceManager2.getInstance().putString("common_KEY_VIDEO_COMPRESS_TYPE", config.optString("use_compress_video_type"));
                        } else {
                            PreferenceManager2.getInstance().putString("common_KEY_VIDEO_COMPRESS_TYPE", "1");
                        }
                        // 聊天视频压缩方式
                        if (config.has("use_compress_video_type_chat")) {
                            PreferenceManager2.getInstance().putString("common_KEY_VIDEO_COMPRESS_TYPE_CHAT", config.optString("use_compress_video_type_chat"));
                        } else {
                            PreferenceManager2.getInstance().putString("common_KEY_VIDEO_COMPRESS_TYPE_CHAT", "1");
                        }
                        // 图片按宽度压缩方式
                        if (config.has("use_compare_width")) {
                            PreferenceManager2.getInstance().putString("common_KEY_WIDTH_COMPRESS_TYPE", config.optString("use_compare_width"));
                        } else {
                            PreferenceManager2.getInstance().putString("common_KEY_WIDTH_COMPRESS_TYPE", "1");
                        }


                        // 定位权限申请弹窗
                        if (config.has("location_apply_popup")) {
                            String location_apply_popup = config.optString("location_apply_popup");
                            PreferenceManager2.getInstance().setString("common_location_apply_popup", location_apply_popup);
                        }

                        if (config.has("chat_tips_type")) {
                            // The chat tips value goes straight to ChatModuleManager; nothing is
                            // persisted here, so it applies only after this pull in the current
                            // process.
                            ChatModuleManager.getInstance().setTipsText(config.optString("chat_tips_type"));
                        }

                        // 闪验登录配置
                        if (config.has("enable_flash_login")) {
                            String flash_login = config.optString("enable_flash_login");
                            // The same flash-login value is stored under two keys, login config
                            // and phone config; they are always written together.
                            PreferenceManager2.getInstance().setString("common_key_login_config", flash_login);
                            PreferenceManager2.getInstance().setString("common_key_phone_config", flash_login);
                        }

                        // 开关：附近列表右侧图标集合
                        if (config.has("nearlist_right_icon_set")) {
                            String nearlist_right_icon_set = config.optString("nearlist_right_icon_set");
                            PreferenceManager2.getInstance().setString("common_key_nearlist_right_icon_set", nearlist_right_icon_set);
                        } else {
                            // Reset to an empty string when missing, so the right-hand icon set
                            // disappears if the server drops it.
                            PreferenceManager2.getInstance().setString("common_key_nearlist_right_icon_set", "");
                        }
                        //开关：设置消息是否已读
                        if (config.has("message_read")) {
                            String message_read = config.optString("message_read");
                            PreferenceManager2.getInstance().setString("common_key_message_read", message_read);
                        }
                        if (config.has("send_read_message")) {
                            String send_read_message = config.optString("send_read_message");
                            PreferenceManager2.getInstance().setString("common_key_send_read_message", send_read_message);
                        }

                        //开关：头像尺寸限制值
                        if (config.has("avatar_size_limit")) {
                            // avatar_size_limit must be an object; getJSONObject throws otherwise
                            // and ends the parse. Width and height are stored as separate strings.
                            JSONObject avatar_size = config.getJSONObject("avatar_size_limit");
                            PreferenceManager2.getInstance().setString("common_key_avatar_size_limit_w", avatar_size.optString("w"));
                            PreferenceManager2.getInstance().setString("common_key_avatar_size_limit_h", avatar_size.optString("h"));
                        }
                        //摇一摇动画时间
                        if (config.has("shake_animation_time")) {
                            String shake_animation_time = config.optString("shake_animation_time");
                            PreferenceManager2.getInstance().setString("common_key_shake_animation_time", shake_animation_time);
                        }
                        // 搭讪弹窗
                        if (config.has("accost_popup_show")) {
                            String accost_popup_show = config.optString("accost_popup_show");
                            PreferenceManager2.getInstance().setString("nearby_KEY_ACCOST_POPUP_SHOW", accost_popup_show);
                        }
                        //设置密码的提示文字及长度限制
                        if (config.has("set_pwd_default_text")) {
                            String textEnable = config.optString("set_pwd_default_text");
                            PreferenceManager2.getInstance().setString("login_KEY_PWD_HINT", textEnable);
                        }

                        if (config.has("set_pwd_length_min")) {
                            String set_pwd_length_min = config.optString("set_pwd_length_min");
                            PreferenceManager2.getInstance().setString("login_KEY_PWD_MIN", set_pwd_length_min);
                        }
                        if (config.has("set_pwd_length_max")) {
                            String set_pwd_length_max = config.optString("set_pwd_length_max");
                            PreferenceManager2.getInstance().setString("login_KEY_PWD_MAX", set_pwd_length_max);
                        }
                        //WEB类型
                        if (config.has("web_type")) {
                            // The web type goes to X5WebEnvironment directly rather than into
                            // preferences.
                            X5WebEnvironment.setWebKeyType(config.optString("web_type"));
                        }
                        // 实名认证文字介绍
                        if (config.has("real_name_desc")) {
                            String real_name_desc = config.optString("real_name_desc");
                            PreferenceManager2.getInstance().setString("common_key_real_name_desc", real_name_desc);
                        }

                        // 登录输入文字介绍
                        if (config.has("login_input_desc")) {
                            String login_input_desc = config.optString("login_input_desc");
                            PreferenceManager2.getInstance().setString("common_key_login_input_desc", login_input_desc);
                        }


                        //语音签名配置
                        if (config.has("signsound_conf")) {
                            String signsound_conf = config.optString("signsound_conf");
                            PreferenceUtils.putString("signsound_conf", signsound_conf);
                        }
                        if (config.has("sts_conf")) {
                            String sts_conf = config.optString("sts_conf");
                            PreferenceManager2.getInstance().setString("sts_conf", sts_conf);
                        }
                        // 新人配置
                        if (config.has("new_people_conf")) {
                            String new_people_conf = config.optString("new_people_conf");
                            PreferenceManager2.getInstance().setString("nearby_KEY_NEW_PEOPLE_CONF", new_people_conf);
                        }
                        //开关：消息提示
                        if (config.has("integral_tips_set")) {
                            JSONObject integral_tips_set = config.optJSONObject("integral_tips_set");
                            // The list string is both persisted and parsed by ChatStateManager, so
                            // the in-memory tips match the stored copy. A non-object value yields
                            // null and nothing is touched.
                            if (integral_tips_set != null) {
                                PreferenceManager2.getInstance().setString("chat_KEY_MESSAGE_TIPS_RESET", integral_tips_set.optString("switch"));
                                PreferenceManager2.getInstance().setString("chat_KEY_MESSAGE_TIPS_LIST", integral_tips_set.optString("list"));
                                ChatStateManager.getInstance().parseTipsJson(integral_tips_set.optString("list"));
                            }
                        }


                        // 视频压缩方案
                        if (config.has("video_compress_type")) {
                            // Two more compression schemes follow, each defaulting to "1" when
                            // absent.
                            PreferenceManager2.getInstance().putString("KEY_VIDEO_MODEL_TYPE", config.optString("video_compress_type"));
                        } else {
                            PreferenceManager2.getInstance().putString("KEY_VIDEO_MODEL_TYPE", "1");
                        }

                        if (config.has("video_compress_type_chat")) {
                            PreferenceManager2.getInstance().putString("KEY_VIDEO_MODEL_TYPE_CHAT", config.optString("video_compress_type_chat"));
                        } else {
                            PreferenceManager2.getInstance().putString("KEY_VIDEO_MODEL_TYPE_CHAT", "1");
                        }

                        // 动态图片压缩方式
                        if (config.has("blog_img_compress")) {
                            PreferenceManager2.getInstance().putString("KEY_BLOG_IMG_COMPRESS", config.optString("blog_img_compress"));
                        }
                        // 动态详情是否显示原图
                        if (config.has("blog_img_ori")) {
                            PreferenceManager2.getInstance().putString("KEY_BLOG_SHOW_ORI", config.optString("blog_img_ori"));
                        }

                        // 权限上传方式
                        if (config.has("permission_up_code")) {
                            // The permission upload type defaults to "1" when the server omits it.
                            PreferenceManager2.getInstance().putString("KEY_UPLOAD_PERMISSION_TYPE", config.optString("permission_up_code"));
                        } else {
                            PreferenceManager2.getInstance().putString("KEY_UPLOAD_PERMISSION_TYPE", "1");
                        }

                        // These saveString calls run on every successful pull. A missing field
                        // stores an empty string because optString returns "" for absent keys.
                        PreferenceManager2.getInstance().saveString("dynamic_blog_publish_position", config.optString("blog_publish_position"));
                        PreferenceManager2.getInstance().saveString("dynamic_blog_new_interval", config.optString("blog_new_interval"));
                        //邀请码开关
                        PreferenceManager2.getInstance().saveString("login_KEY_REGISTER_INFO_INVITATION_ENABLE", config.optString("register_invitation_enable"));
                        //邀请码默认内容
                        PreferenceManager2.getInstance().saveString("login_KEY_REGISTER_INFO_INVITATION_TIPS", config.optString("invitation_default"));
                        //协议弹窗是否已展示
                        boolean isShowAgreementDialog = PreferenceUtils.getBoolean("agreement_dialog_show", false);

                        if (config.has("ali_enable")) {
                            // The ali_enable and yd_sdk_enable_an values are written before the
                            // gated SDK calls just below run.
                            PreferenceUtils.putString("ali_enable", config.optString("ali_enable"));
                        }

                        //易盾SDK开关
                        if (config.has("yd_sdk_enable_an")) {
                            String enable = config.optString("yd_sdk_enable_an");
                            PreferenceUtils.saveString("yd_sdk_enable_an", enable);
                        }

                        //启动风控服务
                        if (isShowAgreementDialog) {
                            // Both SDK initialisers are called on every successful pull that
                            // passes the agreement check, not just the first; each re-checks its
                            // own enable flag.
                            initAliyunRisk();
                            //启动易盾
                            initYidunRisk();
                        }


                        //多久调取一次定位接口
                        if (config.has("get_position_time")) {
                            String get_position_time = config.optString("get_position_time");
                            PreferenceUtils.putString("get_position_time", get_position_time);
                        }

                        if (config.has("first_video_match")) {
                            String first_video_match = config.optString("first_video_match");
                            PreferenceUtils.putString("first_video_match", first_video_match);
                        }

                        if (config.has("first_live")) {
                            String first_live = config.optString("first_live");
                            PreferenceUtils.putString("first_live", first_live);
                        }

                        if (config.has("first_match")) {
                            String first_match = config.optString("first_match");
                            PreferenceUtils.putString("first_match", first_match);
                        }

                        if (config.has("enter_match_popup")) {
                            String enter_match_popup = config.optString("enter_match_popup");
                            PreferenceManager2.getInstance().putString("common_KEY_ENTER_MATCH_POPUP", enter_match_popup);
                        }

                        if (config.has("chat_conf")) {
                            String chat_conf = config.optString("chat_conf");
                            PreferenceUtils.putString("chat_conf", chat_conf);
                        }

                        if (config.has("share_type")) {
                            String share_type = config.optString("share_type");
                            PreferenceUtils.putString("share_type", share_type);
                        }

                        //开关：不要上传的地址
                        if (config.has("not_send_address")) {
                            // The address exclusion key is reset to an empty string when missing.
                            String key = config.optString("not_send_address");
                            PreferenceManager2.getInstance().putString("common_key_not_send_address", key);
                        } else {
                            PreferenceManager2.getInstance().putString("common_key_not_send_address", "");
                        }
                        if (config.has("blog_detail_code")) {
                            PreferenceUtils.putString("dynamic_blog_detail_code", config.optString("blog_detail_code"));
                        }
                        if (config.has("blog_list_code")) {
                            PreferenceUtils.putString("dynamic_blog_detail_code", config.optString("blog_list_code"));
                        }

                        if (config.has("avatar_verify_type")) {
                            // The avatar verify type is set on AvatarVerifyManager for the running
                            // process only.
                            AvatarVerifyManager.getInstance().setVerifyType(config.optString("avatar_verify_type"));
                        }
                        if (config.has("gift_banner_show_times")) {
                            // getString is used instead of optString here. With has() already
                            // checked it returns the value converted to a string.
                            PreferenceManager2.getInstance().setString("chat_KEY_GIFT_BANNER_SHOW_TIMES", config.getString("gift_banner_show_times"));
                        }
                        if (config.has("is_show_between_couples")) {
                            PreferenceManager2.getInstance().setString("match_KEY_SHOW_BETWEEN_COUPLES", config.getString("is_show_between_couples"));
                        }

                        //动态的emoji表情的url前缀
                        if (config.has("dynamic_emoji_url_prefix")) {
                            PreferenceManager2.getInstance().setString("common_key_emoji_url_prefix", config.optString("dynamic_emoji_url_prefix"));
                        }
                        if (config.has("log_level")) {
                            PreferenceManager2.getInstance().setString("common_key_log_level", config.optString("log_level"));
                        }
                        if (config.has("kits_icon_url_prefix")) {
                            PreferenceManager2.getInstance().setString("common_key_kits_icon_url_prefix", config.optString("kits_icon_url_prefix"));
                        }
                        // svga资源列表，保留已缓存同名资源的状态
                        if (config.has("svga_list")) {
                            GsonParser gsonParser = new GsonParser();
                            // The SVGA list is parsed into beans. If parsing yields null, no
                            // cached entry is touched.
                            ArrayList<SvgaListBean> svgaList = (ArrayList<SvgaListBean>) gsonParser.parseType(config.optString("svga_list"),
                                    new TypeToken<ArrayList<SvgaListBean>>() {}.getType());
                            if (svgaList != null) {
                                for (SvgaListBean svgaBean : svgaList) {
                                    // Entries with an empty key are skipped. Entries cached under
                                    // keys no longer in the list are not removed.
                                    if (StringUtils2.isNotEmpty(svgaBean.getKey())) {
                                        // The cached entry is stored as JSON under
                                        // common_key_svga_json_ plus the key, for example
                                        // common_key_svga_json_gift for key "gift".
                                        SvgaListBean cachedBean = gsonParser.parse(PreferenceManager2.getInstance()
                                                .readString("common_key_svga_json_" + svgaBean.getKey()), SvgaListBean.class);
                                        // The cached status survives only when the resource name
                                        // is unchanged. Example: cached name "a.svga" with status
                                        // "1" and new name "a.svga" keep "1"; a new name "b.svga"
                                        // resets the status to "0" so the new file is treated as
                                        // not yet handled.
                                        if (cachedBean != null && StringUtils2.isNotEmpty(cachedBean.getName())
                                                && cachedBean.getName().equals(svgaBean.getName())) {
                                            svgaBean.setStatus(cachedBean.getStatus());
                                        } else {
                                            svgaBean.setStatus("0");
                                        }
                                        // The merged bean, holding the server fields plus the kept
                                        // or reset status, replaces the cached JSON.
                                        PreferenceManager2.getInstance().setString("common_key_svga_json_" + svgaBean.getKey(), gsonParser.toJsonString(svgaBean));
                                    }
                                }
                            }
                        }
                        if (jsonObj.has("talk_refresh_time")) {
                            // This value comes from the top-level object, not from config, even
                            // though it sits among the config keys.
                            String talk_refresh_time = jsonObj.getString("talk_refresh_time");
                            PreferenceManager2.getInstance().setString("im_KEY_TALK_REFRESH_TIME", talk_refresh_time);
                        }
                        PreferenceManager2.getInstance().setString("gift_KEY_GIFT_SRC_SWITCH", config.optString("gift_src_switch"));
                        PreferenceUtils.putString("gift_list_show_type", config.optString("gift_list_show_type"));
                        //首充配置
                        JSONObject first_payment = config.getJSONObject("first_payment");
                        PreferenceUtils.putString("first_payment_img", first_payment.optString("img"));
                        PreferenceUtils.putString("first_payment_url", first_payment.optString("url"));
                        PreferenceUtils.putString("allow_connect_login", config.optString("allow_connect_login"));
                        // showme, open_green_dao, ischinaip and smscounts are stored as ints;
                        // optInt writes 0 when a field is absent or non-numeric.
                        PreferenceUtils.putInt("showme", config.optInt("showme"));
                        PreferenceUtils.putString("slogan", config.optString("slogan"));
                        PreferenceUtils.putInt("open_green_dao", config.optInt("open_green_dao"));
                        PreferenceUtils.putInt("ischinaip", config.optInt("ischinaip"));
                        PreferenceUtils.putInt("smscounts", config.optInt("smscounts"));
                        PreferenceUtils.putString("qqgroup", config.optString("qqgroup"));
                        PreferenceUtils.putString("user_tips", config.optString("user_tips"));
                        PreferenceUtils.putString("avatar_verify_enable", config.optString("avatar_verify_enable"));
                        PreferenceUtils.putString("angel_enable", config.optString("angel_enable"));
                        PreferenceUtils.putString("watchme_enable", config.optString("watchme_enable"));
                        PreferenceUtils.putString("share_tips_interval", config.optString("share_tips_interval"));
                        PreferenceUtils.putString("force_share", config.optString("force_share"));
                        if (config.has("gift_custom")) {
                            // gift_custom must be an object when present; only its url field is
                            // stored, and only if it exists.
                            JSONObject gift_custom = config.getJSONObject("gift_custom");
                            if (gift_custom.has("url")) {
                                PreferenceUtils.putString("gift_custom_url", gift_custom.getString("url"));
                            }
                        }
                        //未成年提示配置
                        if (config.has("underage_tips")) {
                            PreferenceUtils.putString("underage_tips", config.optString("underage_tips"));
                        }
                        if (config.has("underage_tips_expire")) {
                            PreferenceManager2.getInstance().setString("common_key_underage_tips_expire", config.optString("underage_tips_expire"));
                        }
                        if (config.has("underage_tips_style")) {
                            PreferenceManager2.getInstance().setString("common_key_youth_model_show_style", config.optString("underage_tips_style"));
                        }
                        if (config.has("audio_room_underage_tips_expire")) {
                            PreferenceManager2.getInstance().setString("common_key_audio_room_underage_tips_expire", config.optString("audio_room_underage_tips_expire"));
                        }
                        if (config.has("audio_room_underage_tips_style")) {
                            PreferenceManager2.getInstance().setString("common_key_audio_room_youth_model_show_style", config.optString("audio_room_underage_tips_style"));
                        }
                        if (config.has("private_live_underage_tips_expire")) {
                            PreferenceManager2.getInstance().setString("common_key_audio_room_underage_tips_expire", config.optString("private_live_underage_tips_expire"));
                        }
                        if (config.has("private_live_underage_tips_style")) {
                            PreferenceManager2.getInstance().setString("common_key_audio_room_youth_model_show_style", config.optString("private_live_underage_tips_style"));
                        }
                        if (config.has("voip_conf")) {
                            PreferenceUtils.putString("voip_conf", config.optString("voip_conf"));
                        }
                        if (config.has("set_page_style")) {
                            PreferenceManager2.getInstance().setString("me_MORE_SETTING_SAFE_SET", config.optString("set_page_style"));
                        }
                        //注销账号的H5地址
                        if (config.has("h5_logout_url")) {
                            PreferenceManager2.getInstance().setString("me_SAFE_SET_H5_LOGOUT_URL", config.optString("h5_logout_url"));
                        }
                        PreferenceUtils.putString("gift_share_price", config.optString("gift_share_price"));


                        MatchBean matchBean = new MatchBean();
                        // 语音匹配是否可用
                        matchBean.setMatch_enable(config.optInt("match_enable"));
                        // 视频匹配是否可用
                        matchBean.setVideo_match_enable(config.optInt("video_match_enable"));

                        //语音签名是否审核
                        PreferenceUtils.putString("check_signsound", config.optString("check_signsound"));
                        // The voice-signature check result defaults to "1", so the boolean is true
                        // when the server omits the field.
                        PreferenceManager2.getInstance().setBoolean("me_USER_PLAY_VOICE", "1".equals(config.optString("wait_signsound_check_res", "1")));
                        //排行榜列表入口
                        PreferenceUtils.putString("rank_list_site", config.optString("rank_list_site"));

                        //排行榜默认展示Tab
                        PreferenceManager2.getInstance().saveString("rank_rank_list_show_type", config.optString("rank_list_show_type"));
                        // register_type is read from the top level and passed to
                        // applyRegisterConfig below, which uses it to decide whether a default
                        // gender applies.
                        String register_flag = jsonObj.optString("register_type");
                        PreferenceManager2.getInstance().saveString("login_KEY_REGISTER_INFO_FLAG", register_flag);

                        // my_menu must be an object containing a share value; otherwise
                        // getJSONObject or getString throws and the rest of the parse is skipped.
                        PreferenceUtils.putString("my_menu_share", config.getJSONObject("my_menu").getString("share"));

                        if (config.has("my_menu_new")) {
                            // The menu array is stored as its JSON text.
                            JSONArray my_menu_new = config.getJSONArray("my_menu_new");
                            if (my_menu_new != null)
                                PreferenceUtils.putString("my_menu_new", my_menu_new.toString());
                        }

                        //个人中心列表入口
                        if (config.has("nav")) {
                            JSONArray nav = config.getJSONArray("nav");
                            if (nav != null)
                                PreferenceManager2.getInstance().putString("common_ME_CENTER_LIST_NAV", nav.toString());
                        }

                        //弹窗数据
                        if (config.has("popup_conf")) {
                            // The popup config is reset to an empty string when missing.
                            String popup_conf = config.getString("popup_conf");
                            PreferenceUtils.putString("popup_conf", popup_conf);
                        } else {
                            PreferenceUtils.putString("popup_conf", "");
                        }

                        //聊天室是否显示在消息列表中
                        if (config.has("msglist_chatroom_show")) {
                            String msglist_chatroom_show = config.optString("msglist_chatroom_show");
                            PreferenceUtils.putString("msglist_chatroom_show", msglist_chatroom_show);
                        }
                        if (config.has("hallid")) {
                            String hallid = config.optString("hallid");
                            PreferenceUtils.putString("hallid", hallid);
                        }
                        //附近页面默认的列数
                        if (config.has("nearlist_cols")) {
                            int nearlist_cols = config.optInt("nearlist_cols");
                            // The column count is stored as an int; optInt gives 0 for a
                            // non-numeric value.
                            PreferenceUtils.putInt("nearlist_cols", nearlist_cols);
                        }
                        //贵族图标
                        if (jsonObj.has("nobility_icon")) {
                            PreferenceUtils.putString("nobility_icon", jsonObj.optJSONObject("nobility_icon").toString());
                        }

                        //开关：超级靓号图标
                        if (jsonObj.has("super_num_icon")) {
                            // Absent keys pass an empty string to these managers, which replaces
                            // any earlier super-number icon or avatar-frame config.
                            SuperNumberIconHelper.getInstance().saveSuperNumberIcon(jsonObj.optString("super_num_icon"));
                        } else {
                            SuperNumberIconHelper.getInstance().saveSuperNumberIcon("");
                        }
                        //开关：头像框
                        if (jsonObj.has("avatar_frame_image")) {
                            AvatarFrameManager.getInstance().saveFrameConfig(jsonObj.optString("avatar_frame_image"));
                        } else {
                            AvatarFrameManager.getInstance().saveFrameConfig("");
                        }
                        // 皇帝进场配置
                        if (jsonObj.has("emperor_entry_conf")) {
                            // The emperor entry config is cleared to an empty string when missing.
                            PreferenceManager2.getInstance().putString("audio_KEY_AUDIO_ROOM_EMPEROR_ENTRY_CONF", jsonObj.optString("emperor_entry_conf"));
                        } else {
                            PreferenceManager2.getInstance().putString("audio_KEY_AUDIO_ROOM_EMPEROR_ENTRY_CONF", "");
                        }

                        if (config.has("roomchat")) {
                            String roomchat = config.optString("roomchat");
                            PreferenceUtils.putString("roomchat", roomchat);
                        }

                        if (config.has("showlive")) {
                            int showlive = config.optInt("showlive");
                            PreferenceUtils.putInt("showlive", showlive);
                        }

                        if (config.has("homepage")) {
                            String obdario_homepage = config.optString("homepage");
                            PreferenceUtils.putString("obdario_homepage", obdario_homepage);
                        }


                        //语音签名上传描述
                        if (config.has("upload_signsound_desc")) {
                            String upload_signsound_desc = config.optString("upload_signsound_desc");
                            PreferenceUtils.putString("upload_signsound_desc", upload_signsound_desc);
                        }
                        //搭讪过期时间，秒转毫秒
                        if (config.has("accost_expired")) {
                            long accost_expired = config.optLong("accost_expired");
                            // Converted from seconds to milliseconds before storing. Example: 300
                            // s becomes 300000. Readers therefore must not multiply again.
                            PreferenceUtils.putLong("accost_expired", accost_expired * 1000);
                        }
                        //动态搭讪过期时间，秒转毫秒
                        if (config.has("blog_accost_expired")) {
                            long blog_accost_expired = config.optLong("blog_accost_expired");
                            // Same seconds-to-milliseconds conversion: 600 s is stored as 600000.
                            PreferenceUtils.putLong("blog_accost_expired", blog_accost_expired * 1000);
                        }
                        if (config.has("friend_tips")) {
                            String friend_tips = config.optString("friend_tips");
                            PreferenceUtils.putString("friend_tips", friend_tips);
                        }

                        if (config.has("listpackets")) {
                            String obdario_listpackets = config.optString("listpackets");
                            PreferenceUtils.putString("obdario_listpackets", obdario_listpackets);
                        }
                        //邀请码功能
                        if (config.has("invite_code_enable")) {
                            int invite_code_enable = config.optInt("invite_code_enable");
                            PreferenceUtils.putInt("invite_code_enable", invite_code_enable);
                        }


                        //是否显示微博入口
                        if (config.has("show_weibo_register_port")) {
                            String show_weibo_register_port = config.optString("show_weibo_register_port");
                            PreferenceManager2.getInstance().setString("login_KEY_SHOW_WEIBO_REGISTER_PORT", show_weibo_register_port);
                        }

                        //是否显示手机号注册入口
                        if (config.has("show_phone_register_port")) {
                            String show_phone_register_port = config.optString("show_phone_register_port");
                            PreferenceManager2.getInstance().setString("login_KEY_SHOW_PHONE_REGISTER_PORT", show_phone_register_port);
                        }

                        //是否显示语音视频设置
                        if (config.has("show_voice_video_set")) {
                            String show_voice_video_set = config.optString("show_voice_video_set");
                            PreferenceManager2.getInstance().setString("common_key_show_voice_video_set", show_voice_video_set);
                        }

                        //注册的初始化信息
                        if (config.has("regiser_conf")) {
                            // An exception from applyRegisterConfig (for example a wrong-typed
                            // field) propagates into this method's catch and stops the rest of the
                            // parse.
                            applyRegisterConfig(config.getJSONObject("regiser_conf"), register_flag);
                        }
                        //广告
                        if (config.has("adid")) {
                            // Each ad entry reads id, dateline and status, defaulting to "", 0 and
                            // 0 when a field is missing.
                            JSONArray adid = config.getJSONArray("adid");
                            for (int i = 0; i < adid.length(); i++) {
                                JSONObject ad = adid.getJSONObject(i);
                                String id = "";
                                long dateline = 0;
                                int status = 0;
                                if (ad.has("id")) {
                                    id = ad.getString("id");
                                }
                                if (ad.has("dateline")) {
                                    dateline = ad.getLong("dateline");
                                }
                                if (ad.has("status")) {
                                    status = ad.getInt("status");
                                }

                                AdInfoDao adInfoDao = new AdInfoDao(DatabaseManager.getInstance().getDatabase("1000000000"), ApplicationBase.instance);

                                // Entries with a blank id are ignored. A status of 0 deletes the
                                // stored row for that id and moves to the next entry, so a missing
                                // status also means delete.
                                if (!StringParseUtil.isBlankOrNullText(id)) {
                                    if (status == 0) {
                                        adInfoDao.deleteAdInfoById(id);
                                        continue;
                                    }
                                    // A new id is saved with fail time "0" and the server
                                    // dateline, then loaded. Example: id "a1" with dateline 500
                                    // not in the table is inserted and loaded; a later pull with
                                    // dateline 500 does nothing.
                                    AdInfo adInfo = adInfoDao.findAdInfoById(id);
                                    if (adInfo == null) {
                                        AdInfo info = new AdInfo();
                                        info.setId(id);
                                        info.setFailtime("0");
                                        info.setTimestamp(dateline);
                                        adInfoDao.saveAdInfo(info);
                                        new AdLoadTask(null).load(new String[]{info.getId()});
                                    } else {
                                        // A known id is reloaded only when its dateline changed;
                                        // with dateline 500 stored and 600 sent, the row is
                                        // updated to 600 and the ad is loaded again.
                                        if (adInfo.getTimestamp() != dateline) {
                                            adInfo.setTimestamp(dateline);
                                            adInfoDao.updateAdInfo(adInfo);
                                            new AdLoadTask(null).load(new String[]{adInfo.getId()});
                                        }
                                    }
                                }
                            }
                        } else {
                            //清空广告数据库
                            AdInfoDao adInfoDao = new AdInfoDao(DatabaseManager.getInstance().getDatabase(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")), ApplicationBase.instance);
                            // When the response has no adid list, the ad table in the database
                            // chosen by the stored userid is emptied.
                            adInfoDao.deleteAll();
                        }
                        //解析"勾选框"配置
                        if (jsonObj.has("checkbox")) {
                            JSONObject checkbox = jsonObj.getJSONObject("checkbox");
                            // The checkbox check and show values go to LoginPrefs.
                            LoginPrefs.getInstance().setCheckboxCheck(checkbox.optString("check"));
                            LoginPrefs.getInstance().setCheckboxShow(checkbox.optString("show"));
                        }
                        //消息解锁配置
                        JSONObject msg_unlock = jsonObj.optJSONObject("msg_unlock");
                        PreferenceUtils.putString("msg_desc", msg_unlock.optString("desc"));
                        PreferenceUtils.putString("msg_m", msg_unlock.optString("m"));
                        PreferenceUtils.putString("msg_n", msg_unlock.optString("n"));


                        //随机聊天配置
                        JSONObject randomchat = jsonObj.optJSONObject("randomchat");
                        PreferenceUtils.putString("chat_mode", randomchat.optString("mode"));
                        PreferenceUtils.putString("chat_lock", randomchat.optString("lock"));
                        PreferenceUtils.putString("chat_rate", randomchat.optString("rate"));
                        PreferenceUtils.putString("waiting_btn_show", randomchat.optString("waiting_btn_show")); // 匹配中按钮是否出现


                        //视频匹配配置
                        String video_match_cfg = jsonObj.optString("video_match_cfg");
                        // An absent video match config stores an empty string.
                        PreferenceUtils.putString("video_match_cfg", TextUtils.isEmpty(video_match_cfg) ? "" : video_match_cfg);

                        //VIP图标
                        PreferenceUtils.putString("vip_img", jsonObj.optJSONObject("vip_img").toString());

                        PreferenceUtils.putString("tuhao_icon", jsonObj.optString("tuhao_icon"));

                        if (jsonObj.has("refresh_time")) {
                            // Refresh intervals are stored as ints. The audio-room and
                            // private-live ones use saveInt, the others putInt; keep the same
                            // calls when changing them.
                            int refresh_time = jsonObj.optInt("refresh_time");
                            PreferenceUtils.putInt("refresh_time", refresh_time);
                        }
                        //直播频道列表的刷新时间间隔
                        if (jsonObj.has("live_refresh_time")) {
                            int live_refresh_time = jsonObj.optInt("live_refresh_time");
                            PreferenceUtils.putInt("live_refresh_time", live_refresh_time);
                        }
                        //语音聊天室列表的刷新时间间隔
                        if (jsonObj.has("audio_room_refresh_time")) {
                            int audio_room_refresh_time = jsonObj.optInt("audio_room_refresh_time");
                            PreferenceUtils.saveInt("audio_room_refresh_time", audio_room_refresh_time);
                        }

                        //私密直播列表的刷新时间间隔
                        if (jsonObj.has("private_live_refresh_time")) {
                            int private_live_refresh_time = jsonObj.optInt("private_live_refresh_time");
                            PreferenceUtils.saveInt("private_live_refresh_time", private_live_refresh_time);
                        }

                        //直播频道列表的刷新时间最大值
                        if (jsonObj.has("live_refresh_max_time")) {
                            // The maximum and fixed refresh values for live, audio-room and
                            // private-live lists are stored as strings, each only when present.
                            String live_refresh_max_time = jsonObj.optString("live_refresh_max_time");
                            PreferenceManager2.getInstance().putString("live_KEY_LIVE_BACK_LIST_REFRESH_TIME", live_refresh_max_time);
                        }
                        //语音聊天室列表的刷新时间最大值
                        if (jsonObj.has("audio_room_refresh_max_time")) {
                            String audio_room_refresh_max_time = jsonObj.optString("audio_room_refresh_max_time");
                            PreferenceManager2.getInstance().putString("audio_SP_AUDIO_ROOM_REFRESH_MAX_TIME", audio_room_refresh_max_time);
                        }
                        //语音聊天室列表的固定刷新时间间隔
                        if (jsonObj.has("audio_room_fixed_refresh_time")) {
                            String audio_room_fixed_refresh_time = jsonObj.optString("audio_room_fixed_refresh_time");
                            PreferenceManager2.getInstance().putString("audio_SP_AUDIO_ROOM_FIXED_REFRESH_TIME", audio_room_fixed_refresh_time);
                        }
                        //私密直播列表的刷新时间最大值
                        if (jsonObj.has("private_live_refresh_max_time")) {
                            String private_live_refresh_max_time = jsonObj.optString("private_live_refresh_max_time");
                            PreferenceManager2.getInstance().putString("privatelive_SP_PRIVATE_LIVE_REFRESH_MAX_TIME", private_live_refresh_max_time);
                        }
                        //私密直播列表的固定刷新时间间隔
                        if (jsonObj.has("private_live_fixed_refresh_time")) {
                            String private_live_fixed_refresh_time = jsonObj.optString("private_live_fixed_refresh_time");
                            PreferenceManager2.getInstance().putString("privatelive_SP_AUDIO_ROOM_FIXED_REFRESH_TIME", private_live_fixed_refresh_time);
                        }
                        //音视频实时匹配的配置信息
                        if (jsonObj.has("match_config")) {
                            String match_config = jsonObj.optString("match_config");
                            PreferenceManager2.getInstance().putString("common_KEY_VIDEO_AUDIO_MATCH_INFO", match_config);
                        }
                        //首页直播刷新优化
                        if (jsonObj.has("optimize_main_live_refresh")) {
                            PreferenceManager2.getInstance().putString("common_KEY_OPTIMIZE_MAIN_LIVE_REFRESH", jsonObj.optString("optimize_main_live_refresh"));
                        }

                        PreferenceUtils.putString("priv_img", jsonObj.optJSONObject("priv_img").toString());
                        PreferenceUtils.putString("gift_tag_img", jsonObj.optJSONObject("gift_tag_img").toString());
                        //分享配置
                        PreferenceUtils.putString("share_conf", jsonObj.optJSONObject("share_conf").toString());

                        // The nearby list is stored under the key nearlist_1114, not nearlist;
                        // readers must use that key.
                        PreferenceUtils.putString("nearlist_1114", jsonObj.optJSONArray("nearlist").toString());
                        PreferenceUtils.putString("medal_img", jsonObj.optJSONArray("medal_img").toString());

                        //排行榜类型配置
                        PreferenceUtils.putString("ranklist_type", jsonObj.optString("ranklist"));

                        //动态Tab类型配置
                        PreferenceUtils.putString("dynamiclist_type", jsonObj.optString("blog_tabs"));

                        JSONObject blog_conf = jsonObj.optJSONObject("blog_conf");

                        // When blog_conf is an object, its raw text goes to DynamicConfigManager
                        // and selected fields are copied into separate keys.
                        if (blog_conf != null) {
                            DynamicConfigManager.getInstance().saveBlogConfig(jsonObj.optString("blog_conf"));
                            JSONObject blog_video = blog_conf.optJSONObject("video");

                            PreferenceManager2.getInstance().putString("common_KEY_BLOG_OPEN_CAMERA", blog_conf.optString("open_camera"));
                            // Video duration values are written only when the nested video object
                            // exists; otherwise the four keys keep their old values.
                            if (blog_video != null) {
                                //视频拍摄最短时间
                                PreferenceUtils.putString("min_duration", blog_video.optString("min_duration"));
                                //视频拍摄最长时间
                                PreferenceUtils.putString("max_duration", blog_video.optString("max_duration"));
                                //相机拍摄视频的最短时长
                                PreferenceManager2.getInstance().putString("common_KEY_BLOG_CAMERA_VIDEO_MIN", blog_video.optString("camera_video_min"));
                                //相机拍摄视频的最长时长
                                PreferenceManager2.getInstance().putString("common_KEY_BLOG_CAMERA_VIDEO_MAX", blog_video.optString("camera_video_max"));
                            }

                            // top_popup, show_top and dynamic_scroll_show_top each reset to an
                            // empty string when missing from blog_conf.
                            if (blog_conf.has("top_popup")) {
                                PreferenceManager2.getInstance().putString("dynamic_KEY_DYNAMIC_TOP_CONFIG", blog_conf.optString("top_popup"));
                            } else {
                                PreferenceManager2.getInstance().putString("dynamic_KEY_DYNAMIC_TOP_CONFIG", "");
                            }

                            if (blog_conf.has("show_top")) {
                                PreferenceManager2.getInstance().putString("dynamic_KEY_DYNAMIC_IS_TOP_SHOW", blog_conf.optString("show_top"));
                            } else {
                                PreferenceManager2.getInstance().putString("dynamic_KEY_DYNAMIC_IS_TOP_SHOW", "");
                            }

                            if (blog_conf.has("dynamic_scroll_show_top")) {
                                PreferenceManager2.getInstance().putString("dynamic_KEY_DYNAMIC_SCROLL_SHOW_TOP", blog_conf.optString("dynamic_scroll_show_top"));
                            } else {
                                PreferenceManager2.getInstance().putString("dynamic_KEY_DYNAMIC_SCROLL_SHOW_TOP", "");
                            }


                            JSONObject guide_video = blog_conf.optJSONObject("blog_video_guide_conf");
                            // The presence of the guide object sets its show flag to "1". When it
                            // is absent, all four guide keys are cleared.
                            if (guide_video != null) {
                                PreferenceManager2.getInstance().putString("dynamic_KEY_DYNAMIC_VIDEO_GUIDE_SHOW", "1");
                                PreferenceManager2.getInstance().putString("dynamic_KEY_DYNAMIC_VIDEO_GUIDE_SVG", guide_video.optString("svga_url"));
                                PreferenceManager2.getInstance().putString("dynamic_KEY_DYNAMIC_VIDEO_GUIDE_TEXT", guide_video.optString("text"));
                                PreferenceManager2.getInstance().putString("dynamic_KEY_DYNAMIC_VIDEO_GUIDE_DURATION", guide_video.optString("duration"));
                            } else {
                                PreferenceManager2.getInstance().putString("dynamic_KEY_DYNAMIC_VIDEO_GUIDE_SVG", "");
                                PreferenceManager2.getInstance().putString("dynamic_KEY_DYNAMIC_VIDEO_GUIDE_TEXT", "");
                                PreferenceManager2.getInstance().putString("dynamic_KEY_DYNAMIC_VIDEO_GUIDE_SHOW", "");
                                PreferenceManager2.getInstance().putString("dynamic_KEY_DYNAMIC_VIDEO_GUIDE_DURATION", "");
                            }

                            //开关：图片评论转弹窗
                            if (blog_conf.has("reset_blog_pic_comment")) {
                                PreferenceManager2.getInstance().putString("dynamic_KEY_DYNAMIC_COMMIT_PIC_TO_DIALOG", blog_conf.optString("reset_blog_pic_comment"));
                            } else {
                                PreferenceManager2.getInstance().putString("dynamic_KEY_DYNAMIC_COMMIT_PIC_TO_DIALOG", "");
                            }

                            //开关：视频评论转弹窗
                            if (blog_conf.has("reset_blog_video_comment")) {
                                PreferenceManager2.getInstance().putString("dynamic_KEY_DYNAMIC_COMMIT_VIDEO_TO_DIALOG", blog_conf.optString("reset_blog_video_comment"));
                            } else {
                                PreferenceManager2.getInstance().putString("dynamic_KEY_DYNAMIC_COMMIT_VIDEO_TO_DIALOG", "");
                            }

                            //开关：点赞动画持续
                            if (blog_conf.has("like_anim_last")) {
                                PreferenceManager2.getInstance().putString("dynamic_KEY_DYNAMIC_PRAISE_CONTINUE", blog_conf.optString("like_anim_last"));
                            } else {
                                PreferenceManager2.getInstance().putString("dynamic_KEY_DYNAMIC_PRAISE_CONTINUE", "");
                            }

                        } else {
                            // 无配置的情况下，重置默认配置
                            DynamicConfigManager.getInstance().saveBlogConfig("");
                        }
                        //底部Tab配置
                        PreferenceUtils.putString("button_tabs", jsonObj.optString("button_tabs"));
                        //直播频道列表
                        if (jsonObj.has("live_tabs")) {
                            JSONArray live_tabs = jsonObj.optJSONArray("live_tabs");
                            PreferenceUtils.putString("live_tabs", live_tabs.toString());

                        }
                        //语音聊天室列表
                        if (jsonObj.has("audioroom_tabs")) {
                            JSONArray audio_room_tabs = jsonObj.optJSONArray("audioroom_tabs");
                            // These tab arrays are stored only when they are real arrays; a
                            // non-array value leaves the previous stored list in place.
                            if (audio_room_tabs != null) {
                                PreferenceUtils.saveString("audio_room_tabs", audio_room_tabs.toString());
                            }
                        }
                        //私密直播列表
                        if (jsonObj.has("private_live_tabs")) {
                            JSONArray live_tabs = jsonObj.optJSONArray("private_live_tabs");
                            if (live_tabs != null) {
                                PreferenceUtils.saveString("private_live_tabs", live_tabs.toString());
                            }
                        }
                        //直播Tab合并
                        if (jsonObj.has("live_merge")) {
                            JSONArray live_merge = jsonObj.optJSONArray("live_merge");
                            if (live_merge != null) {
                                PreferenceUtils.saveString("live_merge_tabs", live_merge.toString());
                            }
                        }
                        //消息Tab合并
                        if (jsonObj.has("message_merge")) {
                            JSONArray message_merge = jsonObj.optJSONArray("message_merge");
                            if (message_merge != null) {
                                PreferenceUtils.saveString("message_merge_tabs", message_merge.toString());
                            }
                        }
                        //语音聊天室排行榜入口
                        PreferenceUtils.saveString("rank_list_site_audioroom", config.optString("rank_list_site_audioroom"));
                        //认证模式
                        if (jsonObj.has("userverify_model")) {
                            String userverify_model = jsonObj.optString("userverify_model");
                            PreferenceManager2.getInstance().setString("common_userverify_model", userverify_model);
                        }
                        //隐私协议版本，未读取过时记录
                        if (jsonObj.has("user_privacy_version")) {
                            String privacy_version = jsonObj.getString("user_privacy_version");
                            String read_privacy_version = PreferenceUtils.getString("read_user_privacy_version", "");
                            // The privacy version is recorded only when nothing has been recorded
                            // yet, so the first seen version is kept. Example: stored "" and
                            // server "3" store "3"; a later server "4" leaves "3".
                            if (StringUtils2.isEmpty(read_privacy_version)) {
                                PreferenceUtils.putString("read_user_privacy_version", privacy_version);
                            }
                        }
                        //服务协议版本，未读取过时记录
                        if (jsonObj.has("user_policy_version")) {
                            String read_policy_version = jsonObj.getString("user_policy_version");
                            String read_version = PreferenceManager2.getInstance().readString("common_KEY_READ_USER_POLICY");
                            // The policy version uses the same first-seen rule, but in
                            // PreferenceManager2 under common_KEY_READ_USER_POLICY.
                            if (StringUtils2.isEmpty(read_version)) {
                                PreferenceManager2.getInstance().putString("common_KEY_READ_USER_POLICY", read_policy_version);
                            }
                        }
                        //预加载资源下发
                        if (config.has("download_resources")) {
                            // The resource list is handed to ResourceDownloadManager, which starts
                            // preloading from it.
                            ResourceDownloadManager.getInstance().preloadFromJson(config.optString("download_resources"));
                        }

                        if (config.has("is_gift_shop_refresh")) {
                            String is_gift_shop_refresh = config.optString("is_gift_shop_refresh");
                            PreferenceManager2.getInstance().putString("im_KEY_GIFT_SHOP_REFRESH", is_gift_shop_refresh);
                        }

                        if (config.has("room_other_send")) {
                            String room_other_send = config.optString("room_other_send");
                            PreferenceManager2.getInstance().putString("common_ROOM_OTHER_SEND", room_other_send);
                        }
                        if (config.has("ring_reword_animation_location")) {
                            String ring_reword_animation_location = config.optString("ring_reword_animation_location");
                            PreferenceManager2.getInstance().putString("common_ring_reword_animation_location", ring_reword_animation_location);
                        }
                        //顶部背景列表
                        if (config.has("top_bg_list")) {
                            JSONArray top_bg_list = config.optJSONArray("top_bg_list");
                            if (top_bg_list != null) {
                                // Each entry writes its url under common_KEY_TOP_BG_LIST with the
                                // key appended. Example: key "live" writes
                                // common_KEY_TOP_BG_LISTlive.
                                for (int i = 0; i < top_bg_list.length(); i++) {
                                    JSONObject object = top_bg_list.optJSONObject(i);
                                    String key = object.optString("key");
                                    String url = object.optString("url");
                                    PreferenceManager2.getInstance().putString("common_KEY_TOP_BG_LIST" + key, StringUtils2.nullToEmpty(url));
                                }
                            }
                        }
                        //本地推送相关的控制
                        if (jsonObj.has("local_push_conf")) {
                            JSONObject local_push_conf = jsonObj.optJSONObject("local_push_conf");
                            if (local_push_conf != null) {
                                // Both local push switches are optional inside local_push_conf;
                                // each is written only when present.
                                if (local_push_conf.has("system_accost")) {
                                    PreferenceManager2.getInstance().putString("common_key_push_system_accost", local_push_conf.optString("system_accost"));
                                }
                                if (local_push_conf.has("secretarymes")) {
                                    PreferenceManager2.getInstance().putString("common_key_push_mishu", local_push_conf.optString("secretarymes"));
                                }
                            }
                        }
                        if (jsonObj.has("is_on_message_cache")) {
                            String on_message_cache = jsonObj.optString("is_on_message_cache");
                            // Offline message saving is enabled only for "1".
                            PreferenceManager2.getInstance().setBoolean("im_KEY_OFFLINE_MSG_SAVE", "1".equals(on_message_cache));
                        }
                        // 聊天游戏入口
                        if (jsonObj.has("create_chat_game_entrance")) {
                            String create_chat_game_entrance = jsonObj.optString("create_chat_game_entrance");
                            PreferenceManager2.getInstance().putString("im_CREATE_CHAT_GAME_ENTRANCE", create_chat_game_entrance);
                        }
                        if (jsonObj.has("ss_zs_list")) {
                            GsonParser parser = new GsonParser();
                            // The certificate data is parsed into CertDataBean. On success, its
                            // two fields are passed to CertManager.updateCert; a parse failure or
                            // an absent key clears the stored certificate.
                            CertDataBean dataBean = parser.parse(jsonObj.optString("ss_zs_list"), CertDataBean.class);
                            if (dataBean != null) {
                                CertManager.getInstance().updateCert(dataBean.getS_c(), dataBean.getS_d(), false);
                            } else {
                                CertManager.getInstance().clearCert();
                            }
                        } else {
                            CertManager.getInstance().clearCert();
                        }
                        if (jsonObj.has("s_s")) {
                            // An absent s_s saves an empty string, replacing any earlier key held
                            // by the IM manager.
                            RensaVioIMManager.getInstance().saveSecretKey(jsonObj.optString("s_s"));
                        } else {
                            RensaVioIMManager.getInstance().saveSecretKey("");
                        }

                        if (config.has("comm_video_config")) {
                            JSONObject comm_video_config = config.optJSONObject("comm_video_config");
                            // Six video and camera values are copied from comm_video_config; a
                            // non-object value skips them all.
                            if (comm_video_config != null) {
                                //选择视频最长时间
                                PreferenceManager2.getInstance().putString("KEY_SELECT_VIDEO_MAX_TIME", comm_video_config.optString("select_video_max"));
                                //选择视频最短时间
                                PreferenceManager2.getInstance().putString("KEY_SELECT_VIDEO_MIN_TIME", comm_video_config.optString("select_video_min"));
                                //相机拍摄视频最长时间
                                PreferenceManager2.getInstance().putString("KEY_CAMERA_VIDEO_MAX_TIME", comm_video_config.optString("camera_video_max"));
                                //相机拍摄视频最短时间
                                PreferenceManager2.getInstance().putString("KEY_CAMERA_VIDEO_MIN_TIME", comm_video_config.optString("camera_video_min"));
                                //选择视频时是否展示相机入口
                                PreferenceManager2.getInstance().putString("KEY_SELECT_VIDEO_SHOW_CAMERA", comm_video_config.optString("video_show_camera"));
                                //选择照片时是否展示相机入口
                                PreferenceManager2.getInstance().putString("KEY_SELECT_PIC_SHOW_CAMERA", comm_video_config.optString("pic_show_camera"));
                            }
                        }

                        //事件追踪配置
                        if (jsonObj.has("event_track_config")) {
                            // An absent tracking config passes an empty string, replacing the
                            // previous tracker config.
                            EventTracker.getInstance().updateConfig(jsonObj.optString("event_track_config"));
                        } else {
                            EventTracker.getInstance().updateConfig("");
                        }


                        if (jsonObj.has("reset_render_buffer")) {
                            PreferenceManager2.getInstance().putString("common_KEY_FIX_BEAUTY_RENDER_BUFFER", jsonObj.optString("reset_render_buffer"));
                        }

                        //重置礼物tab
                        if (jsonObj.has("enable_reset_gift_tab")) {
                            PreferenceManager2.getInstance().putString("common_KEY_ENABLE_RESET_GIFT_TAB", jsonObj.optString("enable_reset_gift_tab"));
                        }

                        //启动优化
                        if (jsonObj.has("enable_startup_fix_620")) {
                            PreferenceManager2.getInstance().putString("common_KEY_ENABLE_STARTUP_FIX_620", jsonObj.optString("enable_startup_fix_620"));
                        }
                        if (jsonObj.has("client_conf_ids")) {
                            // This nested try swallows any error in client_conf_ids, so a bad
                            // value there does not stop the upgrade parsing and reload event
                            // below.
                            try {
                                JSONObject client_conf_ids = jsonObj.optJSONObject("client_conf_ids");
                                if (client_conf_ids != null) {
                                    if (client_conf_ids.has("enable_new_icon")) {
                                        String is_use_new_icon = client_conf_ids.optString("enable_new_icon");
                                        PreferenceManager2.getInstance().putString("common_KEY_ENABLE_NEW_ICON", is_use_new_icon);
                                        // useNewIcon is set from the same value that is persisted,
                                        // and is true only for "1".
                                        ApplicationBase.useNewIcon = "1".equals(is_use_new_icon);
                                    }
                                    if (client_conf_ids.has("message_family_click")) {
                                        String familyType = client_conf_ids.optString("message_family_click");
                                        PreferenceManager2.getInstance().putString("common_KEY_MESSAGE_FAMILY_CLICK", familyType);
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    } else {
                        // A non-zero errno marks the config as not loaded, but the upgrade parsing
                        // and reload event below still run for that response.
                        ApplicationBase.configLoaded = false;
                    }
                    ConfigResponseParser parser = new ConfigResponseParser();
                    // Upgrade info is parsed from the full raw body and stored in Upgrade's static
                    // fields, which are read next.
                    parser.parseUpgradeInfo(result);
                    // The upgrade check runs only for update values 1 or 2 and only while the main
                    // tab activity instance exists.
                    if ((Upgrade.update == 1 || Upgrade.update == 2) && MainTabActivity.instance != null) {
                        AlbumRepository.checkUpgrade();
                    }
                    DynamicConfigManager.getInstance().requestNotifyReload();

                    // EVENT_CODE_0087 is sent after all writes, so listeners read the new values.
                    EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0087", null));

                } catch (Exception e) {
                    // Errors are printed and logged only. Values written before the failure stay
                    // saved, and the method goes on to the friend-init request.
                    e.printStackTrace();
                    Logger.debugTagged("UserLoginBiz", "ERROR==" + e.getLocalizedMessage());
                }
            }
        }

        //一键搭讪参数
        HttpClient.ApiResponse response = ApiRequests.getFriendInit();

        // Runs whatever the config outcome. The raw body is stored as is.
        if (response.success && response.code == 200) {
            PreferenceUtils.putString("oneKeyAccostParameters", response.body);
        }

        // The integrity check is the last step of every call.
        CommonUtils.checkAppIntegrity();
    }

    //初始化数美移动安全风控标识
    private static void initShuMei() {
        // The SDK is created on the main thread by posting to the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Logger.log("UserLoginBiz", "数美", "initShuMei");
                try {
                    String organization = "YOUR_SHUMEI_ORGANIZATION";//组织标识
                    String appId = "default";//应用ID
                    String publicKey = "MIIDLzCCAhegAwIBAgIBMDANBgkqhkiG9w0BAQUFADAyMQswCQYDVQQGEwJDTjELMAkGA1UECwwCU00xFjAUBgNVBAMMDWUuaXNodW1laS5jb20wHhcNMTkxMTI2MTAzOTM3WhcNMzkxMTIxMTAzOTM4WjAyMQswCQYDVQQGEwJDTjELMAkGA1UECwwCU00xFjAUBgNVBAMMDWUuaXNodW1laS5jb20wggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQCf4hcWaUYENrXXf1dKmYDBI3/WcrHVEdGoPtvAD6QKuvojiD6GA/Rk0zxSo1JWk/CooZwZDUVZBKtw8VbIEIDUYZdMqF7lM8bDZb7KZaKAlDA86BdHSuWAmFAb/ofbQClLU3Fo5/tvDgwivjv2Gxxu4LN4M64czXAa4YDtCyffN4c5SVnRdep+LK/VC1S7Ko2yTtp77rksAuPuS+lM+ajjoV/jOcQLYC8GxCfjc4/lrA1eqIcPjfOtHiLxe7dXrzhS6otIqYMNePVWH9SJhGRdAJaadXnidRZQJwXayMT9qL786fiJSxD2lYDW5VqmL1lq5JH5MOcp6eAwbA+pAqivAgMBAAGjUDBOMB0GA1UdDgQWBBRClTXfs+0nZjjWxldBlkr7uA4jOTAfBgNVHSMEGDAWgBRClTXfs+0nZjjWxldBlkr7uA4jOTAMBgNVHRMEBTADAQH/MA0GCSqGSIb3DQEBBQUAA4IBAQAzrHYkhCJjbeCFhKEVKXA6QLhWlDsNdf9cN23rz6KSA22LDBE2ySdaETvbY/d5XV6Idz7qUKeKK4NnBgRXqmyS7NcM1ytERDtBMXWfxYSDqc8ewPuOkCintaJNVd0yYVJA77I6n6iYWGFOQm/LNSnuvOJU4s/q8jBRfAglAiCyx2gafKdUp+5sPHX8YXSDJYfmN1j4jNVRODoGJwSnA846oGQ0PUjgogd4V6Xskl2uQ8PzpxL012t304/TJkJ+H3K5OYM4AcCg0r+PVIj8rR7+uEgg9mgAgGegrZEDgRegXGsyaATEYnVxCZ0NcumoIt67tEF+lm2Tv0zw9N/EZe7T";//公钥
                    String ainfoKey = "YOUR_SHUMEI_AINFO_KEY";//ainfo加密Key
                    SmAntiFraud.SmOption smOption = new SmAntiFraud.SmOption();
                    //传入不需要进行采集的项
                    Set<String> notCollect = new HashSet<String>();
                    // These item names are passed to the SDK as items it should not collect.
                    notCollect.add("sn");
                    notCollect.add("apps");
                    notCollect.add("riskapp");
                    notCollect.add("adid");
                    notCollect.add("mac");
                    notCollect.add("sensor");
                    notCollect.add("sensorsData");
                    smOption.setNotCollect(notCollect);
                    smOption.setOrganization(organization);
                    smOption.setAppId(appId);
                    smOption.setPublicKey(publicKey);
                    smOption.setAinfoKey(ainfoKey);
                    // The SDK is created with the application instance as its context.
                    SmAntiFraud.create(ApplicationBase.instance, smOption);
                } catch (Exception e) {
                    // Failures are reported through BuglyHelper instead of being thrown on the
                    // main thread.
                    BuglyHelper.reportTagged("数美", "初始化异常->" + e.getLocalizedMessage());
                }
            }
        });
    }

    private static void postEmptyTask() {
        // Posts a Runnable whose body is empty onto the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    //注册的初始化信息
    public static void applyRegisterConfig(JSONObject jsonObj, String registerType) throws Exception {

        //性别提示描述文字
        if (jsonObj.has("gender_tips")) {
            // Registration settings: each field is written only when present. getJSONObject and
            // getString throw on wrong types, and the exception goes up to the caller.
            PreferenceManager2.getInstance().setString("login_KEY_KEY_CONFIG_SEX_MSG", jsonObj.getJSONObject("gender_tips").toString());
        }
        //初始化头像
        if (jsonObj.has("avatar_conf")) {
            PreferenceManager2.getInstance().setString("login_KEY_CONFIG_AVATAR", jsonObj.getJSONObject("avatar_conf").toString());
        }
        //初始化生日
        if (jsonObj.has("default_birthday")) {
            PreferenceManager2.getInstance().setString("login_KEY_CONFIG_BIRTHDAY_CFG", jsonObj.getJSONObject("default_birthday").toString());
        }
        //初始化昵称
        if (jsonObj.has("default_nickname")) {
            PreferenceManager2.getInstance().setString("login_KEY_CONFIG_NICKNAME_CFG", jsonObj.getJSONObject("default_nickname").toString());
        }
        //邀请相关
        if (jsonObj.has("invitation_code")) {
            PreferenceManager2.getInstance().setString("login_KEY_CONFIG_INVITATION_CODE_CFG", jsonObj.getJSONObject("invitation_code").toString());
        }

        //默认图片
        if (jsonObj.has("default_image")) {
            PreferenceManager2.getInstance().setString("login_KEY_CONFIG_IMAGE_CFG", jsonObj.getJSONObject("default_image").toString());
        }

        if (jsonObj.has("upload_box")) {
            // These values use getString, which turns any non-null value into a string.
            PreferenceManager2.getInstance().setString("login_KEY_CONFIG_UPLOAD_BOX", jsonObj.getString("upload_box"));
        }
        //主标题
        if (jsonObj.has("main_title")) {
            PreferenceManager2.getInstance().setString("login_KEY_CONFIG_MAIN_TITLE", jsonObj.getString("main_title"));
        }
        //是否显示第三方登录
        if (jsonObj.has("show_third_party")) {
            PreferenceManager2.getInstance().setString("login_KEY_CONFIG_SHOW_THIRD_PARTY", jsonObj.getString("show_third_party"));
        }
        //是否显示第三方登录昵称
        if (jsonObj.has("show_third_nickname")) {
            PreferenceManager2.getInstance().setString("common_key_show_third_nickname", jsonObj.optString("show_third_nickname"));
        }
        //副标题
        if (jsonObj.has("sub_title")) {
            PreferenceManager2.getInstance().setString("login_KEY_CONFIG_SUB_TITLE", jsonObj.getString("sub_title"));
        }
        //修改头像的提示语
        if (jsonObj.has("change_avatar_text")) {
            PreferenceManager2.getInstance().setString("login_KEY_CHANGE_AVATAR_TEXT", jsonObj.getString("change_avatar_text"));
        }
        //学历配置
        if (jsonObj.has("education_conf")) {
            PreferenceManager2.getInstance().putString("login_KEY_REGISTER_EDUCATION_CONFIG", jsonObj.getJSONObject("education_conf").toString());
        }
        //开关：邀请码位置
        if (jsonObj.has("invitation_code_position")) {
            PreferenceManager2.getInstance().putString("login_KEY_REGISTER_INVITATION_POSITION", jsonObj.getString("invitation_code_position"));
        }
        // A default gender applies only for register types "4" or "5", and only when the config
        // has default_gender.
        if (("4".equals(registerType) || "5".equals(registerType)) && jsonObj.has("default_gender")) {
            String gender = "";

            //未设置性别时设置默认性别
            if (StringUtils2.isEmpty(LoginPrefs.getInstance().getGender())) {
                if ("1".equals(jsonObj.optString("default_gender"))) {
                    gender = UserInfo.MAN;
                    LoginPrefs.getInstance().setGender(gender);
                } else if ("2".equals(jsonObj.optString("default_gender"))) {
                    gender = UserInfo.WOMAN;
                    LoginPrefs.getInstance().setGender(gender);
                }
            }
        }
        // The gender, birthday and education tip texts are each stored only when present.
        if (jsonObj.has("default_gender_text")) {
            PreferenceManager2.getInstance().putString("login_KEY_DETAILS_CENTER_TEXT", jsonObj.optString("default_gender_text"));
        }
        if (jsonObj.has("birthday_tips_text")) {
            PreferenceManager2.getInstance().putString("login_KEY_BIRTHDAY_TIPS_TEXT", jsonObj.optString("birthday_tips_text"));
        }
        if (jsonObj.has("education_tips_text")) {
            PreferenceManager2.getInstance().putString("login_KEY_EDUCATION_TIPS_TEXT", jsonObj.optString("education_tips_text"));
        }
    }

    /**
     * 保存登录信息
     */
    public void saveLoginInfo(UserLoginInfo loginInfo) {
        // The DAO is chosen by the stored userid. If no DAO comes back, the login is not saved and
        // no error is raised.
        UserLoginDao userLoginDao = UserLoginDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        if (userLoginDao != null) {
            userLoginDao.saveLogin(loginInfo);
        }
    }

    public HttpClient.ApiResponse fetchAreaConfig(String region, String longitude) {
        // Passes both arguments straight through and returns the response as is.
        return ApiRequests.getWeixinUserInfo(region, longitude);
    }

    public HttpClient.ApiResponse fetchUserConfig(String user, String token) {
        // Passes both arguments through and returns the response as is.
        return ApiRequests.getWeixinAccessToken(user, token);
    }

    public UserLoginInfo loginByCredentials(String noa, String username, String password, String deviceId, boolean requireRefreshAlbum) {
        // A login counts as success only when the result is non-null and errno is 0. Other results
        // are returned with no state changed.
        UserLoginInfo loginInfo = UserApiHelper.loginWithPassword(noa, username, password, deviceId);
        if (null != loginInfo && loginInfo.getErrno() == 0) {
            ApplicationBase.userLoginInfo = loginInfo;
            // The userid is stored before the DAO calls below, since those calls pick the DAO by
            // this userid.
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("userid", ApplicationBase.getCurrentLoginInfo().getUserid());
            AppSession.getInstance().setUserId(ApplicationBase.getCurrentLoginInfo().getUserid());
            AppSession.getInstance().setUserToken(ApplicationBase.getCurrentLoginInfo().getToken());
            // After the session is set, a SIP login is started with the same user name, token and
            // userid.
            DorrerelInterface.loginSip(loginInfo.getLoginUserName(), loginInfo.getToken(), loginInfo.getUserid());
            // The boolean from isCurrentUser decides between updating the record with
            // persistLoginInfo and saving it with saveLoginInfo.
            if (this.isCurrentUser(loginInfo.getUserid())) {
                persistLoginInfo(loginInfo);
            } else {
                saveLoginInfo(loginInfo);
            }
            // The album is refreshed only when the caller asks for it.
            if (requireRefreshAlbum) {
                AlbumRepository.refreshAlbum();
            }
        }
        // A failed login result is also returned, so callers must check it for null and errno.
        return loginInfo;
    }

    public UserLoginInfo loginWithDefaults(String noa, String username, String password, boolean autoFlag, String deviceId) {
        // With no application instance, the problem is reported and null is returned before any
        // request is made.
        if (null == ApplicationBase.instance) {
            BuglyHelper.reportTagged("网络调用", "登录时ApplicationBase为空");
            return null;
        }
        // 参数为空时使用本地保存的登录信息
        if (StringParseUtil.isBlankOrNullText(noa) || StringParseUtil.isBlankOrNullText(username) || StringParseUtil.isBlankOrNullText(password)) {
            // Only the blank arguments are filled from stored values. Example: a blank password
            // with a given user name takes just setPassword.
            SharePreferenceHelp sp = SharePreferenceHelp.getInstance(ApplicationBase.instance);
            if (StringParseUtil.isBlankOrNullText(noa)) {
                noa = sp.getStringValue("setArea");
            }
            if (StringParseUtil.isBlankOrNullText(username)) {
                username = sp.getStringValue("setUserName");
            }
            if (StringParseUtil.isBlankOrNullText(password)) {
                password = sp.getStringValue("setPassword");
            }
        }
        // autoFlag is passed inverted as the fourth argument.
        UserLoginInfo loginInfo = UserApiHelper.loginUser(noa, username, password, !autoFlag, deviceId);
        if (null != loginInfo && loginInfo.getErrno() == 0) {

            ApplicationBase.userLoginInfo = loginInfo;
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("userid", ApplicationBase.getCurrentLoginInfo().getUserid());
            AppSession.getInstance().setUserId(ApplicationBase.getCurrentLoginInfo().getUserid());
            AppSession.getInstance().setUserToken(ApplicationBase.getCurrentLoginInfo().getToken());
            DorrerelInterface.loginSip(loginInfo.getLoginUserName(), loginInfo.getToken(), loginInfo.getUserid());
            if (this.isCurrentUser(loginInfo.getUserid())) {
                persistLoginInfo(loginInfo);
            } else {
                saveLoginInfo(loginInfo);
            }
            // After a successful login, the album is refreshed only when autoFlag is true.
            if (autoFlag) {
                AlbumRepository.refreshAlbum();
            }

        }
        return loginInfo;
    }

    /**
     * 返回当前登录用户
     */
    public UserLoginInfo getCurrentLoginInfo() {
        // Returns the login stored for the current userid, or null when there is no DAO.
        UserLoginDao userLoginDao = UserLoginDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        if (userLoginDao != null) {
            return userLoginDao.getLogin();
        }
        return null;
    }

    /**
     * 判断是否是当前登录用户
     */
    public boolean isCurrentUser(String uid) {
        // The result is the boolean from the DAO's deleteLogin for uid. Without a DAO, it is
        // false.
        UserLoginDao userLoginDao = UserLoginDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        if (userLoginDao != null) {
            return userLoginDao.deleteLogin(uid);
        }
        return false;
    }

    /**
     * 持久登录信息到数据库
     */
    public void persistLoginInfo(UserLoginInfo userLoginInfo) {
        // Updates the login record in the DAO chosen by the stored userid. Without a DAO, nothing
        // happens.
        UserLoginDao userLoginDao = UserLoginDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        if (userLoginDao != null) {
            userLoginDao.updateLogin(userLoginInfo);
        }
    }

    /**
     * 保存用户数据
     */
    public void saveUserValue(String objValue) {
        // The userid is read once for the DAO lookup and once as the first argument to
        // updateUserPassword.
        String oldUid = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        UserLoginDao userLoginDao = UserLoginDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        if (userLoginDao != null) {
            userLoginDao.updateUserPassword(oldUid, objValue);
        }
    }

    /**
     * 移除用户数据
     */
    public void removeUserValue(String key) {
        // Arguments are passed as key, then userid — the opposite order from saveUserValue.
        String oldUid = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        UserLoginDao userLoginDao = UserLoginDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        if (userLoginDao != null) {
            userLoginDao.updateUserToken(key, oldUid);
        }
    }
}
