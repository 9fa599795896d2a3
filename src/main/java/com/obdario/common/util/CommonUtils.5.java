package com.obdario.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import com.rensavio.android.data.db.dao.AppCacheDao;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.accost.cache.AfterConfigStore;
import com.obdario.accost.cache.FriendDao2;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.chat.db.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.common.dialog.CommonConfirmDialog;
import com.obdario.common.dialog.CommonObdarioDialog;
import com.obdario.common.dialog.NewCommonConfirmDialog;
import com.obdario.common.entity.AppConvertInfo;
import com.obdario.common.entity.ChatMessageTaskTitleListBean;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.model.bean.CommonConfirmBean;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.AppUtils;
import com.obdario.live.entity.AccostInfo;
import com.obdario.me.model.bean.FriendNewBean;
import com.obdario.parser.ResponseParser;
import com.obdario.more.asynctask.WatermarkAsyncTask;
import com.obdario.more.view.RechargeCoinsActivity;
import com.obdario.more.view.RechargeCoinsActivityNew;
import com.obdario.network.api.HttpClient;
import com.obdario.user.model.UserInfo;
import com.obdario.share2.ValueHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.watermark_library.watermark.bean.VideoInfo;
import com.dorrerel.tools.AppTool;
import com.dorrerel.tools.SharePreferenceHelp;
import media.video.edit.watermark.VideoWatermarkProcessor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import org.json.JSONObject;

public class CommonUtils {

    public static DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .bitmapConfig(Bitmap.Config.RGB_565)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();

    private static void updateMessageState(ChatMessage msgInfo) {
        // A non-zero retract value sets state 23 and reloads the create time from the current
        // user's database by message id.
        int retract = getRetractValue(msgInfo);
        if (retract != 0){
            msgInfo.setState(23);
            String sendUserId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
            msgInfo.setCreateTime(ChatMessageDao.getInstance(sendUserId).getCreateTime2(msgInfo.getMsgID()));
        }
    }

    /**
     * 获取key_clip_type
     */
    public static boolean isClipEnabled() {
        String keyClipType = PreferenceManager2.getInstance().getString("common_key_clip_type", "1");
        // A missing preference defaults to "1", so this is enabled unless set to another value.
        return "1".equals(keyClipType);
    }

    /**
     * 获取到的数据是否展示
     */
    public static boolean isRegisterAlbumFavShown() {
        // A missing value defaults to "1", meaning shown.
        String isShow = PreferenceManager2.getInstance().getString("common_KEY_REGISTER_ALBUM_SHOW_FAV", "1");
        return "1".equals(isShow);
    }


    public static boolean isAlbumFavShown() {
        // A missing value defaults to "1", meaning shown.
        String isShow = PreferenceManager2.getInstance().getString("common_KEY_ALBUM_SHOW_FAV", "1");
        return "1".equals(isShow);
    }

    /**
     * 是否是置顶会话
     */
    public static boolean isMessageTop(RecentMessage recentMessage) {
        if (recentMessage == null) {
            return false;
        }
        // Only flag_top == 1 counts as pinned; null counts as not pinned.
        if (recentMessage.getFlag_top() == 1) {
            return true;
        }
        return false;
    }

    /**
     * 获取亲密度设置文案，未配置时使用默认文案
     */
    public static String getIntimacyName() {
        String intimacyName = ApplicationBase.getAfterBean().getChat_setting_intimacy_name();
        // Falls back to the built-in text when the config is empty.
        if (StringUtils2.isEmpty(intimacyName)) {
            intimacyName = "显示在聊友的亲密列表";
        }
        return intimacyName;
    }

    /**
     * 短时间显示toast
     */
    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 将用户8000加入好友列表
     */
    public static void addOfficialFriend() {
        // Does nothing when user "8000" is not in the cache.
        MsUserInfoBean userInfoBean = new UserCacheManager().getUserInfo("8000");
        if (userInfoBean != null) {
            FriendNewBean friendNewBean = new FriendNewBean();
            friendNewBean.setSrc(userInfoBean.getNickname());
            friendNewBean.setUserid(userInfoBean.getUserid());
            FriendDao2.getInstance(ApplicationBase.getCurrentUserInfo().getUserid()).insert(friendNewBean);
        }
    }

    /**
     * 根据key获取任务标题背景图
     */
    public static String getTitleBgUrl(String key) {
        if (StringUtils2.isEmpty(key)) {
            return "";
        }
        // Returns "" for an empty key, a missing config or no matching key; the first match wins.
        if (ApplicationBase.getChatMessageTaskConfig() != null
                && ListUtils.isNotEmpty(ApplicationBase.getChatMessageTaskConfig().getTitle_bg_list())) {
            for (ChatMessageTaskTitleListBean bean : ApplicationBase.getChatMessageTaskConfig().getTitle_bg_list()) {
                if (key.equals(bean.getKey())) {
                    return bean.getBg_url();
                }
            }
        }
        return "";
    }

    /**
     * 附近广告页地址
     */
    public static String getNearbyAdUrl() {
        return "https://ads.example/ad_nearlist.php?userid=" + AppSession.getInstance().getUserId()
                + "&small_version=652&version=" + AppUtils.getVersionName();
    }

    /**
     * 展示内容toast
     *
     * @param responseJson 含content字段的json
     */
    public static void showContentMessage(String responseJson) {
        if (StringUtils2.isEmpty(responseJson)) {
            return;
        }
        try {
            JSONObject top = new JSONObject(responseJson);
            if (top.has("content")) {
                String content = top.optString("content");
                if (StringUtils2.isNotEmpty(content)) {
                    try {
                        // Posting to the main looper lets this be called from any thread; the
                        // toast appears later. A parse failure is only logged.
                        new Handler(Looper.getMainLooper()).post(() -> ToastUtils.showToast(content));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 在主线程展示toast
     */
    public static void showToastMessage(String message) {
        if (StringUtils2.isEmpty(message)) {
            return;
        }
        try {
            if (StringUtils2.isNotEmpty(message)) {
                try {
                    // Posted to the main looper so callers on background threads can show the
                    // toast.
                    new Handler(Looper.getMainLooper()).post(() -> ToastUtils.showToast(message));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存蒙板用户id
     */
    public static void saveMaskUserIds(HashMap<String, Boolean> maskUserIds) {
        // The map is stored as JSON; a null result is saved as "".
        String userIds = new GsonParser().toJsonString(maskUserIds);
        AppCacheDao.getInstance().saveJson("KEY_MASK_USERIDS", StringUtil2.nullToEmpty(userIds));
    }

    /**
     * 游客访问间隔时间（毫秒）
     */
    public static long getVisitorIntervalTime() {
        // The preference holds seconds. A value of 0 or less means unset and gives 60000 ms; 30
        // gives 30000 ms.
        long time = PreferenceUtils.getLong("visitor_interval_time", 0L);
        if (time <= 0) {
            time = 60000;
        } else {
            time *= 1000;
        }
        return time;
    }

    /**
     * 获取服务器时间（秒）
     */
    public static long getServerTime() {
        // Server time in seconds is local epoch seconds plus the cached offset. With an offset of
        // 120, the result runs 120 s ahead of the device clock.
        return getTimeDValue() + (System.currentTimeMillis() / 1000);
    }

    private static volatile Long cachedLocationDialogInterval;

    /**
     * Returns the cached "time_d_value" offset, reading the preference only on first use. Later
     * writes to the preference are seen only after refreshTimeValue. Two threads may both read it
     * at first, but they store the same value.
     */
    private static long getTimeDValue() {
        Long cached = cachedLocationDialogInterval;
        if (cached != null) {
            return cached;
        }
        long value = PreferenceUtils.getLong("time_d_value", 0L);
        cachedLocationDialogInterval = value;
        return value;
    }

    public static void refreshTimeValue() {
        // Call this after writing "time_d_value", or getServerTime keeps using the old offset.
        cachedLocationDialogInterval = PreferenceUtils.getLong("time_d_value", 0L);
    }

    /**
     * 高端VIP图标
     */
    public static void displayImage4(final Context mContext, final ImageView imageView, String nobilitay) {
        // An empty value or "0" clears the bitmap and hides the view, so no earlier icon stays
        // visible.
        if (TextUtils.isEmpty(nobilitay) || nobilitay.equals("0")) {
            imageView.setImageBitmap(null);
            imageView.setVisibility(View.GONE);
            return;
        }
        String imgUrl = new ResponseParser().getNobilitySimpleIcon(nobilitay);
        // A blank icon URL hides the view the same way as an empty level.
        if (StringUtil2.isBlank(imgUrl)) {
            imageView.setImageBitmap(null);
            imageView.setVisibility(View.GONE);
            return;
        } else {
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(imgUrl, imageView, imageOptions);
        }
    }

    /**
     * 贵族图标地址，没有时返回空串
     */
    public static String getNobilityIconUrl(String nobility) {
        // Returns "" rather than null when there is no level or no icon.
        if (!TextUtils.isEmpty(nobility) && !"0".equals(nobility)) {
            String imgUrl = new ResponseParser().getNobilityIcon(nobility);
            if (!StringUtil2.isBlank(imgUrl)) {
                return imgUrl;
            }
        }
        return "";
    }

    private static final String UNLIMITED = "不限";
    private static final String DEFAULT_AGE_LIMIT = "18|80";
    private static final String DEFAULT_HEIGHT_LIMIT = "150|200";
    private static final String KEY_AGE_LIMIT = "key_search_age_limit_";
    private static final String KEY_AGE_SELECTED = "key_search_age_selected_";
    private static final String KEY_HEIGHT_SELECTED = "key_search_height_selected_";
    private static final String KEY_JOB = "nearby_KEY_JOB";
    private static final String KEY_CONSTELLATION = "nearby_KEY_CONSTELLATION";
    private static final String KEY_INCOME_SELECTED = "key_search_income_selected_";
    private static final String KEY_EDUCATION_SELECTED = "key_search_education_selected_";
    private static final String KEY_SEX = "sex";
    private static final String KEY_AVATAR_STATUS = "avatarstatus";
    private static final String KEY_AREA = "key_search_area_";
    private static final String KEY_HOMETOWN = "key_search_hometown_";
    private static final String KEY_UNIVERSITY_SELECTED = "key_search_university_selected_";

    /**
     * 是否有搜索条件更改
     */
    public static boolean isSearchConditionChanged() {
        String defaultAgeLimit = PreferenceManager2.getInstance().getString(KEY_AGE_LIMIT + AppSession.getInstance().getUserId(), DEFAULT_AGE_LIMIT);
        String ageSelected = SharePreferenceHelp.getInstance(ApplicationBase.instance)
                .getStringValue(KEY_AGE_SELECTED + AppSession.getInstance().getUserId(), defaultAgeLimit);
        String heightSelected = SharePreferenceHelp.getInstance(ApplicationBase.instance)
                .getStringValue(KEY_HEIGHT_SELECTED + AppSession.getInstance().getUserId(), DEFAULT_HEIGHT_LIMIT);
        String job = SharePreferenceHelp.getInstance(ApplicationBase.instance)
                .getStringValue(KEY_JOB + AppSession.getInstance().getUserId(), UNLIMITED);
        String constellation = SharePreferenceHelp.getInstance(ApplicationBase.instance)
                .getStringValue(KEY_CONSTELLATION + AppSession.getInstance().getUserId(), UNLIMITED);
        String incomeSelected = SharePreferenceHelp.getInstance(ApplicationBase.instance)
                .getStringValue(KEY_INCOME_SELECTED + AppSession.getInstance().getUserId(), UNLIMITED);
        String educationSelected = SharePreferenceHelp.getInstance(ApplicationBase.instance)
                .getStringValue(KEY_EDUCATION_SELECTED + AppSession.getInstance().getUserId(), UNLIMITED);

        // nullToEmpty keeps the equals calls below from running on a null receiver.
        String defaultSearchSex = StringUtil2.nullToEmpty(getSearchGender());
        String sex = SharePreferenceHelp.getInstance(ApplicationBase.instance)
                .getStringValue(KEY_SEX + AppSession.getInstance().getUserId(), defaultSearchSex);

        int defaultAvatarVerify = getAvatarVerifyDefault();
        int avatarStatus = SharePreferenceHelp.getInstance(ApplicationBase.instance)
                .getIntValue(KEY_AVATAR_STATUS, defaultAvatarVerify);

        String defaultSearchPosition = StringUtil2.nullToEmpty(getSearchPositionText());
        String area = SharePreferenceHelp.getInstance(ApplicationBase.instance)
                .getStringValue(KEY_AREA + AppSession.getInstance().getUserId(), defaultSearchPosition);
        String hometown = SharePreferenceHelp.getInstance(ApplicationBase.instance)
                .getStringValue(KEY_HOMETOWN + AppSession.getInstance().getUserId(), "");
        String universitySelected = SharePreferenceHelp.getInstance(ApplicationBase.instance)
                .getStringValue(KEY_UNIVERSITY_SELECTED + AppSession.getInstance().getUserId(), UNLIMITED);

        // True when any filter differs from its default. All keys carry the user id except avatar
        // status, which uses one shared key. The age baseline is itself a per-user preference, so
        // changing it moves what counts as unchanged.
        return !(defaultAgeLimit.equals(ageSelected)
                && DEFAULT_HEIGHT_LIMIT.equals(heightSelected)
                && UNLIMITED.equals(job)
                && UNLIMITED.equals(constellation)
                && UNLIMITED.equals(incomeSelected)
                && UNLIMITED.equals(educationSelected)
                && defaultSearchSex.equals(sex)
                && defaultAvatarVerify == avatarStatus
                && defaultSearchPosition.equals(area)
                && "".equals(hometown)
                && UNLIMITED.equals(universitySelected));
    }

    /**
     * 创建公共确认弹窗
     */
    public static CommonObdarioDialog createObdarioDialog(Context context, DialogButton buttonMessageBean, boolean isDefaultOtherButton, final ResultCallback requestCallback) {
        if (buttonMessageBean == null) {
            return null;
        }
        // Skip path: when the stored flag for this unpopup key and the current user is "1", no
        // dialog is shown. The last button's tag is handled at once, reported as result 1, and
        // null is returned. It applies only when buttons exist and a callback is given; otherwise
        // the dialog shows as usual.
        if (buttonMessageBean.getUnpopup() != null
                && "1".equals(PreferenceManager2.getInstance().getString("common_KEY_SUMMON_ME_TIME_" + buttonMessageBean.getUnpopup().getKey_unpopup() + AppSession.getInstance().getUserId(), ""))
                && ListUtils.isNotEmpty(buttonMessageBean.getButton()) && requestCallback != null) {
            // The last button in the list is taken as the action to run.
            String link = buttonMessageBean.getButton().get(buttonMessageBean.getButton().size() - 1).getTag();
            ConfigResponseParser.handleTag(link, context);
            requestCallback.callback(1, link);
            return null;
        }

        final CommonObdarioDialog commonObdarioDialog = new CommonObdarioDialog(context);
        commonObdarioDialog.bindData(buttonMessageBean, isDefaultOtherButton);
        commonObdarioDialog.setDialogListener(new BaseDialog.OnDialogResultListener() {
            @Override
            public void onResult(int result) {
            }

            @Override
            public void onResultWithData(int result, Object data) {
                if (requestCallback != null) {
                    requestCallback.callback(result, data);
                }
                commonObdarioDialog.dismiss();
            }
        });
        // Fires on every dismissal, including the dismiss right after a button result, so the
        // callback gets that result and then 100.
        commonObdarioDialog.setOnDismissListener(dialog -> {
            if (requestCallback != null) {
                requestCallback.callback(100, null);
            }
        });
        commonObdarioDialog.show();
        return commonObdarioDialog;
    }

    /**
     * 创建新的公共确认弹窗
     */
    public static NewCommonConfirmDialog createNewConfirmDialog(Context context, DialogButton buttonMessageBean, final ResultCallback requestCallback) {
        if (buttonMessageBean == null) {
            return null;
        }
        if (buttonMessageBean.getUnpopup() != null
                && "1".equals(PreferenceManager2.getInstance().getString("common_KEY_SUMMON_ME_TIME_" + buttonMessageBean.getUnpopup().getKey_unpopup() + AppSession.getInstance().getUserId(), ""))
                && ListUtils.isNotEmpty(buttonMessageBean.getButton()) && requestCallback != null) {
            String link = buttonMessageBean.getButton().get(buttonMessageBean.getButton().size() - 1).getTag();
            ConfigResponseParser.handleTag(link, context);
            requestCallback.callback(1, link);
            return null;
        }

        CommonConfirmBean commonConfirmBean = toConfirmBean(buttonMessageBean);
        commonConfirmBean.setSupportHtml(true);
        commonConfirmBean.setClickDismiss(true);
        NewCommonConfirmDialog newCommonConfirmDialog = new NewCommonConfirmDialog(context);
        newCommonConfirmDialog.setCallbackListener(requestCallback);
        if (newCommonConfirmDialog.getContentView() != null) {
            newCommonConfirmDialog.getContentView().setGravity(Gravity.CENTER_HORIZONTAL);
        }
        newCommonConfirmDialog.showConfirm(commonConfirmBean);
        return newCommonConfirmDialog;
    }

    /**
     * 创建公共确认弹窗，内容中的{nickname}替换为昵称
     */
    public static CommonConfirmDialog createConfirmDialogWithNickname(Context context, DialogButton buttonMessageBean, String nickName, final ResultCallback requestCallback) {
        GsonParser parser = new GsonParser();
        // The JSON round trip builds a separate DialogButton, so the {nickname} replacement leaves
        // the caller's object unchanged. buttonMessageBean, its content and nickName must be
        // non-null, or this throws NullPointerException.
        DialogButton dialog = parser.parse(parser.toJsonString(buttonMessageBean), DialogButton.class);
        String content = buttonMessageBean.getContent();
        dialog.setContent(content.replace("{nickname}", nickName));
        CommonConfirmBean commonConfirmBean = toConfirmBean(dialog);
        commonConfirmBean.setSupportHtml(true);
        commonConfirmBean.setClickDismiss(true);
        return createCommonConfirmDialog(context, commonConfirmBean, requestCallback);
    }

    /**
     * 显示公共确认弹窗
     */
    public static void showObdarioDialog(Context context, DialogButton buttonMessageBean, boolean isDefaultOtherButton, final ResultCallback requestCallback) {
        if (buttonMessageBean == null) {
            return;
        }
        final CommonObdarioDialog commonObdarioDialog = new CommonObdarioDialog(context);
        commonObdarioDialog.bindData(buttonMessageBean, isDefaultOtherButton);
        // This variant has no skip check; it enables the dialog's own unpopup option instead.
        commonObdarioDialog.setUnpopupEnabled(true);
        commonObdarioDialog.setDialogListener(new BaseDialog.OnDialogResultListener() {
            @Override
            public void onResult(int result) {
            }

            @Override
            public void onResultWithData(int result, Object data) {
                if (requestCallback != null) {
                    requestCallback.callback(result, data);
                }
                commonObdarioDialog.dismiss();
            }
        });
        commonObdarioDialog.setOnDismissListener(dialog -> {
            if (requestCallback != null) {
                requestCallback.callback(100, null);
            }
        });
        commonObdarioDialog.show();
    }

    /**
     * 显示取消的公共确认弹窗
     */
    public static void showDialogWithCancel(Context context, DialogButton buttonMessageBean, boolean isDefaultOtherButton, final ResultCallback requestCallback) {
        if (buttonMessageBean == null) {
            return;
        }
        if (buttonMessageBean.getUnpopup() != null
                && "1".equals(PreferenceManager2.getInstance().getString("common_KEY_SUMMON_ME_TIME_" + buttonMessageBean.getUnpopup().getKey_unpopup() + AppSession.getInstance().getUserId(), ""))
                && ListUtils.isNotEmpty(buttonMessageBean.getButton()) && requestCallback != null) {
            String link = buttonMessageBean.getButton().get(buttonMessageBean.getButton().size() - 1).getTag();
            ConfigResponseParser.handleTag(link, context);
            requestCallback.callback(1, link);
            return;
        }

        final CommonObdarioDialog commonObdarioDialog = new CommonObdarioDialog(context);
        commonObdarioDialog.bindData(buttonMessageBean, isDefaultOtherButton);
        commonObdarioDialog.setDialogListener(new BaseDialog.OnDialogResultListener() {
            @Override
            public void onResult(int result) {
            }

            @Override
            public void onResultWithData(int result, Object data) {
                if (requestCallback != null) {
                    requestCallback.callback(result, data);
                }
                commonObdarioDialog.dismiss();
            }
        });
        commonObdarioDialog.setOnDismissListener(dialog -> {
            if (requestCallback != null) {
                requestCallback.callback(100, null);
            }
        });
        // A cancel also dismisses the dialog, so the callback gets 101 and then 100.
        commonObdarioDialog.setOnCancelListener(dialog -> {
            if (requestCallback != null) {
                requestCallback.callback(101, null);
            }
        });
        commonObdarioDialog.show();
    }

    /**
     * 在链接后追加"s_p_m=1"参数
     */
    public static String appendSpmParam(String url) {

        if (StringUtils2.isNotEmpty(url)) {
            // "a?b=1" becomes "a?b=1&s_p_m=1", and "a" becomes "a?s_p_m=1". A null or empty url is
            // returned unchanged.
            url = url.contains("?") ? url + "&s_p_m=1" : url + "?s_p_m=1";
        }

        return url;
    }

    /**
     * 按接收方性别获取搭讪礼物配置，没有配置时使用默认配置
     *
     * @param userGender 接收方性别
     */
    public static AccostInfo getAccostInfo(String userGender) {

        try {

            String accostInfoJson = "";
            AccostInfo accostInfo = null;
            // Genders other than MAN and WOMAN leave the JSON empty and use the default config.
            if (UserInfo.MAN.equals(userGender)) {
                accostInfoJson = AfterConfigStore.getInstance(AppSession.getInstance().getUserId()).getString("KEY_ACCOST_GIFT_MALE");
            } else if (UserInfo.WOMAN.equals(userGender)) {
                accostInfoJson = AfterConfigStore.getInstance(AppSession.getInstance().getUserId()).getString("KEY_ACCOST_GIFT_FEMALE");
            }
            if (!TextUtils.isEmpty(accostInfoJson)) {
                accostInfo = parseAccostInfo(accostInfoJson);
            }

            if (accostInfo != null) {
                return accostInfo;
            } else {
                return getAccostInfo();
            }

        } catch (Exception e) {
            // Any exception while reading or parsing the config falls back to this fixed inline
            // config.
            return new Gson().fromJson("{\"gift_info\":{\"id\":\"194\",\"type\":\"64\",\"image\":\"http:\\/\\/images.example\\/product\\/201508\\/1439982914爆米花.png\",\"jifen\":\"0\",\"price\":\"1\",\"name\":\"爆米花\",\"multi\":\"0\",\"anim_type\":\"0\",\"new\":\"0\",\"desc\":\"(亲密度+{friendly}℃)\",\"user_list\":\"\",\"platform\":\"\",\"version_min\":\"\",\"version_max\":\"\",\"friendly\":\"0.1\",\"is_new\":\"0\",\"func\":\"0\",\"motion_accost\":\"1\"},\"dialog\":{\"title\":\"不仅能看，还能搭讪\",\"content\":\"\",\"gold\":\"0\"},\"msg_info\":{\"id\":\"15\",\"content\":\"你好\"}}",
                    AccostInfo.class);
        }
    }

    /**
     * 从json数组中随机取一个AccostInfo
     */
    private static AccostInfo parseAccostInfo(String accostInfoJson) {
        // JSON that is not an array of AccostInfo throws here, and getAccostInfo(String) catches
        // it. A literal "null" gives a null list, so null is returned.
        ArrayList<AccostInfo> accostInfoArr = new Gson().fromJson(accostInfoJson, new TypeToken<ArrayList<AccostInfo>>() {
        }.getType());

        if (ListUtils.isNotEmpty(accostInfoArr)) {
            Random random = new Random();
            // Picks one entry uniformly; nextInt(size) yields 0 to size-1.
            int dom = random.nextInt(accostInfoArr.size());
            if (dom >= 0 && accostInfoArr.size() > dom) {
                return accostInfoArr.get(dom);
            }
        }
        return null;
    }

    /**
     * 关注数+1
     */
    public static void incrementFollowing() {
        // An empty count is treated as 0, and a non-numeric one throws NumberFormatException. The
        // count is written back as a string, so "9" becomes "10".
        int following = Integer.parseInt(TextUtils.isEmpty(ApplicationBase.getCurrentUserInfo().getFollowing()) ? "0" : ApplicationBase.getCurrentUserInfo().getFollowing());
        AppLogs.e("Dev", "addFollowing==" + (following + 1));
        ApplicationBase.getCurrentUserInfo().setFollowing((following + 1) + "");
    }

    /**
     * 粉丝数+1
     */
    public static void incrementFollowers() {
        // Same rule as the following count: an empty value counts as 0, and a non-numeric one
        // throws.
        int followers = Integer.parseInt(TextUtils.isEmpty(ApplicationBase.getCurrentUserInfo().getFollowers()) ? "0" : ApplicationBase.getCurrentUserInfo().getFollowers());
        ApplicationBase.getCurrentUserInfo().setFollowers((followers + 1) + "");
    }

    /**
     * 好友数+1
     */
    public static void clearCache() {
        // Increments friend_num with the same parsing rule: an empty value counts as 0, and a
        // non-numeric one throws.
        int friend_num = Integer.parseInt(TextUtils.isEmpty(ApplicationBase.getCurrentUserInfo().getFriend_num()) ? "0" : ApplicationBase.getCurrentUserInfo().getFriend_num());
        ApplicationBase.getCurrentUserInfo().setFriend_num((friend_num + 1) + "");
    }

    /**
     * 围观刷新时间
     */
    public static int getBlogRefreshTime() {
        // Seconds to milliseconds. A value of 0 or less gives 30000 ms; "20" gives 20000. Values
        // above 2147483 overflow the int product.
        int bRfCfg = StringUtil2.parseInt(PreferenceUtils.getString("blog_refresh_time", "0"));
        if (bRfCfg <= 0) {
            return 30000;
        }
        return bRfCfg * 1000;
    }

    /**
     * 听听刷新时间
     */
    public static int getAudioRoomRefreshTime() {
        // Seconds to milliseconds, defaulting to 300000 ms (5 minutes) when the value is 0 or
        // less. The same int overflow limit applies.
        int bRfCfg = PreferenceUtils.getInt("audio_room_refresh_time", 0);
        if (bRfCfg <= 0) {
            return 5 * 60 * 1000;
        }
        return bRfCfg * 1000;
    }

    /**
     * 金币余额，扣除语音房中占用的金币，最小为0
     */
    public static String getGoldCoinBalance() {
        String goldCoin = PreferenceUtils.getString("goldcoin", "0");
        // The room cover is subtracted only when it is non-empty, and the result is clamped at 0.
        // For example, 50 - 80 gives "0". Otherwise the stored string is returned unchanged.
        if (StringUtils2.isNotEmpty(LiveAudioRoomController.getInstance().getRoomCover())) {
            int gold = 0;
            gold = StringUtil2.parseInt(goldCoin) - StringUtil2.parseInt(LiveAudioRoomController.getInstance().getRoomCover());
            if (gold < 0) {
                gold = 0;
            }
            goldCoin = gold + "";
        }
        return goldCoin;
    }

    /**
     * 根据配置打开充值页
     */
    public static void startRechargeActivity(Activity activity) {
        if (activity != null) {
            // payment_style "1" opens the new recharge page; any other value opens the old one. A
            // null activity does nothing.
            if ("1".equals(ApplicationBase.getAfterBean().getPayment_style())) {
                activity.startActivity(new Intent(activity, RechargeCoinsActivityNew.class));
            } else {
                activity.startActivity(new Intent(activity, RechargeCoinsActivity.class));
            }
        }
    }

    /**
     * 保存图片到相册中
     */
    public static String saveBitmapToAlbum(Context mContext, Bitmap bitmap, String picName) {
        // mkdir creates only the last directory level.
        File appDir = new File(AppStorage.savesPath);
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = picName + ".jpg";
        File file = new File(appDir, fileName);
        // A write failure is only logged. The media scan, the toast and the returned path still
        // happen.
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(file.getAbsolutePath())) {
            BitmapUtils.notifyMediaScanner(ApplicationBase.instance, file.getAbsolutePath());
        }

        Toast.makeText(ApplicationBase.instance, "已保存至相册", Toast.LENGTH_SHORT).show();
        return file.getAbsolutePath();
    }

    /**
     * 弹框提示语
     */
    public static void showConfirmDialog2(FragmentActivity context, String dialogInvite) {
        // No callback is passed, so the result is not reported.
        showDialogWithCallback(context, dialogInvite, false, null);
    }

    private static String cachedString;

    /**
     * 获取缓存
     */
    public static String getCachedValue() {
        // Callers get "" instead of null.
        return StringUtil2.nullToEmpty(cachedString);
    }

    /**
     * 给视频添加水印，输出到相机目录
     */
    public static void addWatermarkToVideo(String filepath, WatermarkAsyncTask.WatermarkBean watermarkBean, ValueHolder holder) throws IOException {
        AppLogs.e("Dev", "filepath==" + filepath);
        VideoWatermarkProcessor processor = new VideoWatermarkProcessor();
        processor.setInputPath(filepath);
        VideoInfo.WatermarkConfig watermarkParam = new VideoInfo.WatermarkConfig();

        Bitmap watermarkBitmap = createWatermarkBitmap(filepath, watermarkBean.getInvite_code(), watermarkBean.getWatermark());
        watermarkParam.setBitmap(watermarkBitmap);

        processor.setWatermark(watermarkParam);

        // The output is named by the current time in ms under the camera path. The holder gets the
        // path before processing starts, so its listener can find the file.
        String outputVideoPath = AppStorage.cameraPath + "/" + System.currentTimeMillis() + ".mp4";
        processor.setOutputPath(outputVideoPath);
        holder.setValue(outputVideoPath);
        //异步处理
        processor.setListener(holder);
        // The duration in ms times 1000 gives microseconds; 5000 ms becomes 5000000.
        processor.process(0L, VideoInfoUtils.getVideoDurationMs(filepath) * 1000L);
    }

    /**
     * 上报广告渠道转化回调参数
     */
    public static void handleCallEvent(HttpClient.RequestParams2 httpParams) {
        List<AppConvertInfo> data = new ArrayList<>();
        String androidId = "";
        // One entry is added for each SDK whose init has finished. The parameter is omitted when
        // neither has.
        if (ApplicationBase.toutiaoInitDone) {
            AppConvertInfo appConvertInfo = new AppConvertInfo();
            appConvertInfo.setFrom("toutiao");
            if (StringUtils2.isEmpty("")) {
                androidId = AppTool.getAndroidId();
            }
            appConvertInfo.setCallback(new AppConvertInfo.Callback(androidId, ApplicationBase.instance.getPackageName()));
            data.add(appConvertInfo);
        }

        if (ApplicationBase.gdtInitDone) {
            AppConvertInfo appConvertInfo = new AppConvertInfo();
            appConvertInfo.setFrom("gdt");
            // Reuses the id read in the branch above when that branch ran; otherwise it reads it
            // here.
            String gdtAndroidId = StringUtils2.isEmpty(androidId) ? AppTool.getAndroidId() : androidId;
            // gdtInitTime is divided by 1000 before sending, so 1500 becomes 1.
            appConvertInfo.setCallback(new AppConvertInfo.Callback(gdtAndroidId, ApplicationBase.gdtInitTime / 1000L));
            data.add(appConvertInfo);
        }

        if (ListUtils.isNotEmpty(data)) {
            httpParams.put("sdk_market_callback", new GsonParser().toJsonString(data));
        }
    }
}
