package com.obdario.common.util;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.TextView;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.ItemClickListener;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomYouthModelDialog;
import com.luck.picture.lib.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.db.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.floating.ChatStateManager;
import com.obdario.chat.floating.RecentMsgManager;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.common.asynctask.InitConfAsyncTaskNew;
import com.obdario.common.dialog.ApplyFamilyDialog;
import com.obdario.common.dialog.BlogMessageDialog1;
import com.obdario.common.dialog.BlogMessageDialog2;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.entity.ReportParamsBean;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.control.util.BitmapChecker;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.live.entity.LiveGift;
import com.obdario.login.data.model.EducationConfigModel;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.more.view.OpenTeenagersActivity;
import com.obdario.network.api.ApiRequests;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.core.cache.UserCacheManager;
import com.obdario.accost.cache.FriendDao;
import com.obdario.f0.util.CountdownTimer;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.MainTabActivity;
import java.util.HashMap;
import java.util.Set;

import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：公共工具类
 */
public class CommonUtils {

    /**
     * 获取默认学历配置
     */
    public static String getDefaultEducation() {
        // Falls back to the fixed default when the stored config is empty, parses to null, or has
        // an empty default_value.
        String educationConfig = PreferenceManager2.getInstance().getString("login_KEY_REGISTER_EDUCATION_CONFIG", "");
        if (StringUtils2.isNotEmpty(educationConfig)) {
            EducationConfigModel model = new GsonParser().parse(educationConfig, EducationConfigModel.class);
            if (model != null && StringUtils2.isNotEmpty(model.getDefault_value())) {
                return model.getDefault_value();
            }
        }
        return "大专";
    }

    /**
     * 根据类型设置发言标签
     */
    public static void showSendBadge(SendBean sendbean, ImageView ivRole, String badgeType) {
        if (ivRole == null || sendbean == null) {
            return;
        }
        // This only ever makes the view visible. An unknown type or show == false leaves its
        // visibility unchanged, so a reused view must be reset by the caller.
        boolean show = hasShowRole(sendbean, badgeType);
        if ("15".equals(badgeType)) {
            if (show) {
                ivRole.setVisibility(View.VISIBLE);
                ivRole.setBackgroundResource(2131234834);
            }
        } else if ("10".equals(badgeType)) {
            if (show) {
                ivRole.setVisibility(View.VISIBLE);
                ivRole.setBackgroundResource(2131234809);
            }
        } else if ("5".equals(badgeType)) {
            if (show) {
                ivRole.setVisibility(View.VISIBLE);
                ivRole.setBackgroundResource(2131234811);
            }
        } else if ("0".equals(badgeType)) {
            if (show) {
                ivRole.setVisibility(View.VISIBLE);
                ivRole.setBackgroundResource(2131234832);
            }
        } else if ("-1".equals(badgeType)) {
            if (show) {
                ivRole.setVisibility(View.VISIBLE);
                ivRole.setBackgroundResource(2131231661);
            }
        }
    }

    // 按消息类型填充举报内容或图片地址
    private static void fillReportImage(ReportParamsBean reportBean,ChatMessage chat){
        // Checks run in order: a text body wins, then an ext image of type 1 or 2, then commType.
        // Types 1 and 10 differ in the second argument only as shown. Other types leave the bean
        // untouched. chat must not be null.
        if (ChatMessageUtils.isTextMessage(chat)) {
            reportBean.setContent(chat.getBody());
        }else if (chat.getUserExt() != null && (chat.getUserExt().getImage_type() == 2 || chat.getUserExt().getImage_type() == 1)) {
            reportBean.setImageUrl(chat.getUserExt().getImage_url());
        }else if (chat.getCommType() == 1){
            reportBean.setImageUrl(ApiRequests.getImageUrl(chat.getBody(), "0"));
        }else if (chat.getCommType() == 2){
            reportBean.setImageUrl(ApiRequests.getImageUrl(chat.getBody(), "1"));
        }else if (chat.getCommType() == 9){
            reportBean.setImageUrl(ApiRequests.getVideoImageUrl(chat.getBody()));
        }else if (chat.getCommType() == 10){
            reportBean.setImageUrl(ApiRequests.getImageUrl(chat.getBody(), "1"));
        }
    }

    /**
     * 保存登陆时间
     */
    public static void saveLoginTime() {
        // Stored in milliseconds and read back by needShowLocationDialog.
        PreferenceManager2.getInstance().putLong("common_key_login_time", System.currentTimeMillis());
    }

    /**
     * 通过等级更改文字颜色
     *
     * @param color    颜色
     * @param textView 需要改变颜色的textview
     */
    public static void setTextColorByLevel(String color, TextView textView, String prefix, int levelLimit) {
        // prefix is read as an integer level. Above levelLimit the value-based coloring is used. A
        // non-numeric prefix falls back to the plain color. Only NumberFormatException is caught,
        // so color must be a string that Color.parseColor accepts.
        try {
            if (!TextUtils.isEmpty(prefix) && Integer.parseInt(prefix) > levelLimit) {
                setTextColorForValue(color, textView, prefix);
            } else {
                textView.setTextColor(Color.parseColor(color));
            }
        } catch (NumberFormatException e) {
            textView.setTextColor(Color.parseColor(color));
        }
    }

    /**
     * 取缓存中的查找性别
     */
    public static String getSearchGender() {
        // A gender that is neither man nor woman always gets "2". The stored defaults differ: "2"
        // for men, "1" for women.
        String searchGender = "2";
        if (UserInfo.MAN.equals(ApplicationBase.getUserInfo().getGender())) {
            searchGender = PreferenceUtils.getString("search_gender_male", "2");
        } else if (UserInfo.WOMAN.equals(ApplicationBase.getUserInfo().getGender())) {
            searchGender = PreferenceUtils.getString("search_gender_female", "1");
        }
        return searchGender;
    }

    /**
     * 打开链接
     *
     * @param link 链接内容
     */
    public static void openLinkIfValid(Context act, String link) {
        // A blank link or a null context is ignored.
        if (StringUtil2.isBlank(link) || act == null) {
            return;
        }
        ConfigResponseParser.openLink(link, act);
    }

    /**
     * Buckets: <= 0 removes the background only; 1–9 uses a 16.5 × 16.5 dp dot; 10–99 is 24.5 dp
     * wide; above 99 is 30.5 dp wide. Each size is multiplied by the ViewHelper scale and
     * truncated by the int cast.
     */
    public static void setUnreadBadge(TextView tvUnread, int num) {
        if (num <= 0) {
            tvUnread.setBackgroundResource(0);
        } else if (num > 99) {
            tvUnread.setBackgroundResource(2131235121);
            tvUnread.setMinWidth((int) (DensityUtils.dp2px(ApplicationBase.instance, 30.5f) * ViewHelper.getInstance().getScale()));
            tvUnread.setMinHeight((int) (DensityUtils.dp2px(ApplicationBase.instance, 16.5f) * ViewHelper.getInstance().getScale()));
        } else if (num < 10) {
            tvUnread.setBackgroundResource(R.drawable.ms_red_point);
            tvUnread.setMinWidth((int) (DensityUtils.dp2px(ApplicationBase.instance, 16.5f) * ViewHelper.getInstance().getScale()));
            tvUnread.setMinHeight((int) (DensityUtils.dp2px(ApplicationBase.instance, 16.5f) * ViewHelper.getInstance().getScale()));
        } else {
            tvUnread.setBackgroundResource(2131235120);
            tvUnread.setMinWidth((int) (DensityUtils.dp2px(ApplicationBase.instance, 24.5f) * ViewHelper.getInstance().getScale()));
            tvUnread.setMinHeight((int) (DensityUtils.dp2px(ApplicationBase.instance, 16.5f) * ViewHelper.getInstance().getScale()));
        }
    }

    /**
     * 登录后超过配置的时长且未显示过附近定位弹窗时返回true
     *
     * @return 是否需要显示
     */
    public static boolean needShowLocationDialog() {
        // The interval is in seconds, and an empty value or "0" disables the dialog. With "600" it
        // is due once 600,000 ms have passed since saveLoginTime. A missing login time of 0 counts
        // as long ago. The shown flag is kept per user id.
        String interval = PreferenceManager2.getInstance().getString("common_KEY_LOGIN_LOC_STAMP", "");
        if (StringUtils2.isEmpty(interval)||"0".equals(interval)) {
            return false;
        }
        long loginTime = PreferenceManager2.getInstance().getLong("common_key_login_time", 0);
        if (System.currentTimeMillis() - loginTime > StringUtil2.parseLongOrZero(interval) * 1000) {
            return !PreferenceManager2.getInstance().getBoolean("KEY_SHOW_NEAR_LOCATION_DIALOG" + AppSession.getInstance().getUserId(), false);
        }
        return false;
    }

    public static int getFamilyRefreshTime(int type) {
        String familyRefresh = PreferenceManager2.getInstance().getString("common_KEY_FAMILY_MERGE_REFRESH");
        int result = 0;
        try {
            JSONObject json = new JSONObject(familyRefresh);
            if (type == 1) {
                result = StringUtil2.parseIntOrZero(json.optString("family_top_tab_refresh_time"));
            } else if (type == 2) {
                result = StringUtil2.parseIntOrZero(json.optString("family_refresh_time"));
            } else if (type == 3) {
                result = StringUtil2.parseIntOrZero(json.optString("family_background_refresh_time"));
            } else if (type == 4) {
                result = StringUtil2.parseIntOrZero(json.optString("family_auto_refresh_time"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A result of 0 comes from a missing key, a non-numeric value or bad JSON, and falls back
        // to 2, 2, 2 and 60 for types 1 to 4. An unknown type still returns 0.
        if (result == 0) {
            if (type == 1) {
                return 2;
            } else if (type == 2) {
                return 2;
            } else if (type == 3) {
                return 2;
            } else if (type == 4) {
                return 60;
            }
        }
        return result;
    }

    /**
     * 每天重置一次通知用户状态
     */
    public static void resetNoticeStatus() {
        // Runs at most once per calendar day per user. The stamp and the cleared id list are
        // written only after every listed user has been reset, so a failure partway through leaves
        // them unwritten and the next call runs the whole reset again.
        long noticeTime = PreferenceManager2.getInstance().getLong("common_key_notice_timestamp_" + AppSession.getInstance().getUserId(), 0);
        if (CountdownTimer.isToday(noticeTime)) {
            return;
        }

        HashMap<String, String> userIdMap = getNoticeUserIdMap();
        Set<String> userIdSet = userIdMap.keySet();
        for (String userId : userIdSet) {
            if (!StringUtils2.isEmpty(userId)) {
                FriendDao.getInstance(AppSession.getInstance().getUserId()).insertUserField(userId, "0");
            }
        }
        PreferenceManager2.getInstance().putLong("common_key_notice_timestamp_" + AppSession.getInstance().getUserId(), System.currentTimeMillis());
        PreferenceManager2.getInstance().putString("common_key_notice_userid_list_" + AppSession.getInstance().getUserId(), "");
    }

    /**
     * Order matters. Cached data for the current user is cleared before the main tab is told to
     * close with logoutType 1. The static chat caches are nulled last, so the next account starts
     * with no quick messages, recent-message cache or top message.
     */
    public static void clearLoginData(){
        new InitConfAsyncTaskNew(null).execute(new String[0]);
        UserCacheManager.clearByUserId(ApplicationBase.getCurrentUserInfo().getUserid());
        Intent closeAction = new Intent(BroadcastActions.closeMainTab);
        closeAction.putExtra("erronContact", "");
        closeAction.putExtra("logoutType", 1);
        ApplicationBase.instance.sendBroadcast(closeAction);
        resetLocalState();

        NewChatActivity.quickMessageList = null;
        NewChatActivity.defaultQuickMessage = null;
        RecentMsgManager.getInstance().clearCache();
        ChatStateManager.getInstance().resetState();
        AppSession.getInstance().setTopMessage(null);
    }

    /**
     * 认证未处理 点击认证按钮时 标记当前点击过
     */
    public static void markAuthClicked() {
        PreferenceManager2.getInstance().putInt("common_key_auth_clicked_" + AppSession.getInstance().getUserId(), 1);
    }

    /**
     * Returns false unless isLoginExpired() is true. The configured interval is in seconds, for
     * example "3600" gives 3,600,000 ms. Without it the wait is one day (86,400,000 ms). This
     * method never records a popup time; it only resets it to 0.
     */
    public static boolean shouldShowHuaweiLocationPermission() {
        if (!isLoginExpired()) {
            return false;
        }
        try {
            long lastPopupTime = PreferenceManager2.getInstance().getLong("common_key_huawei_location_permisson_time", 0);
            long current = System.currentTimeMillis();
            if (!StringUtils2.isEmpty(ApplicationBase.getAfterBean().getLocation_popup_interval_time())) {
                return current - lastPopupTime > Long.parseLong(ApplicationBase.getAfterBean().getLocation_popup_interval_time()) * 1000;
            } else {
                return current - lastPopupTime > 24 * 60 * 60 * 1000;
            }
        } catch (Exception e) {
            e.printStackTrace();
            PreferenceManager2.getInstance().saveLong("common_key_huawei_location_permisson_time", 0);
            return true;
        }
    }

    public static int getGiftBannerShowTimes() {
        return StringUtil2.parseIntOrZero(PreferenceManager2.getInstance().getString("chat_KEY_GIFT_BANNER_SHOW_TIMES"));
    }

    /**
     * Sizes scale against a 1400 px wide image. For a 2800 px image the scale is 2, so the offsets
     * are 60 px and 2800 − overlay width − 40 px; a 500 px overlay gives 2260. Type "1" picks one
     * watermark drawable; any other value picks the other. A null text becomes "".
     */
    public static Bitmap drawWatermark(String text, Bitmap image, String type) {
        float scale = image.getWidth() / 1400f;
        Resources res = ApplicationBase.instance.getResources();
        Bitmap watermark = BitmapFactory.decodeResource(res, "1".equals(type) ? 2131234976 : 2131234977);
        text = TextUtils.isEmpty(text) ? "" : text;
        Bitmap imageBitmap = BitmapChecker.createTextBitmap(watermark, text, scale);
        return BitmapChecker.overlayBitmap(image, imageBitmap, (int)(30 * scale), (int) (image.getWidth() - imageBitmap.getWidth() - 20 * scale));
    }

    /**
     * 申请家族是否填写原因
     */
    public static void showApplyFamilyDialog(Context context, ResultCallback callback) {
        // Both paths report code 0. Without the reason dialog the data is "". Only
        // onResultWithData forwards to the callback, and callback may be null.
        if ("1".equals(ApplicationBase.getAfterBean().getShow_family_apply_reason())) {
            BaseDialog baseDialog = new ApplyFamilyDialog(context);
            baseDialog.setDialogListener(new BaseDialog.OnDialogResultListener() {
                @Override
                public void onResult(int result) {

                }

                @Override
                public void onResultWithData(int result, Object data) {
                    if (callback != null) {
                        callback.callback(0, data);
                    }
                }
            });
            baseDialog.show();
        } else {
            if (callback != null) {
                callback.callback(0, "");
            }
        }
    }

    public static boolean isUseHMode(){
        return "1".equals(ApplicationBase.getAfterBean().getUse_h_m());
    }


    /**
     * 是否需要申请电话状态权限
     */
    public static boolean shouldRequestPhoneState() {
        // Requires the switch to be exactly "1". The interval is in seconds; 0 or missing means
        // one day. Like the other popup checks, this does not record the popup time.
        if (!"1".equals(PreferenceManager2.getInstance().getString("common_KEY_PHONE_STATE_ENABLE_OPEN", ""))) {
            return false;
        }

        long lastPopupTime = PreferenceManager2.getInstance().getLong("login_KEY_PHOE_STATE_PERMISSON_TIME", 0);
        long current = System.currentTimeMillis();
        String strInterval = PreferenceManager2.getInstance().getString("common_KEY_PHONE_STATE_PERMISSION", "");
        long interval = StringUtil2.parseLongOrZero(strInterval);
        if (interval == 0) {
            interval = 24 * 60 * 60;
        }
        return current - lastPopupTime > interval * 1000;
    }

    /**
     * 获取礼物唯一标识
     */
    public static String getGiftKey(LiveGift gift) {
        // A null gift gives "". Otherwise the key is the id, sender id and receiver id joined with
        // no separator.
        if (gift == null) {
            return "";
        }
        return StringUtils2.toSafeString(gift.getId()) + StringUtils2.toSafeString(gift.getGiftSenderId()) + StringUtils2.toSafeString(gift.getGiftReceiverId());
    }

    public static boolean containsCurrentUser(JSONArray receiverIds) {
        if (receiverIds == null) {
            return false;
        }
        if (receiverIds.length() == 0) {
            return false;
        }
        // selfId is used as the receiver of equals, so it must not be null. Each element is
        // compared through optString, so numeric ids match their text form.
        String selfId = AppSession.getInstance().getUserId();
        for (int i = 0; i < receiverIds.length(); i++) {
            if (selfId.equals(receiverIds.optString(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 在主线程中处理标签弹窗
     */
    public static void showTagDialog(CommonTagBean commonTagBean, Activity activity, ResultCallback callback) {
        if (ClickUtils.isFastClick()) {
            handleAvatarUploadPopup(commonTagBean, activity, callback);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handleAvatarUploadPopup(commonTagBean, activity, callback);
                }
            });

        }
    }

    public static boolean isVideoCompressEnabled() {
        // An unset value counts as "1", so compression is on unless the config stores something
        // else.
        if ("1".equals(PreferenceManager2.getInstance().getString("common_KEY_VIDEO_COMPRESS_TYPE", "1"))) {
            return true;
        }
        return false;
    }

    /**
     * The set is stored in the view's tag, replacing any previous tag, so it can be reached from
     * the view later. The timeline is 1000 ms dark, 170 up, 170 down, 200 dark, 170 up, 170 down:
     * two flashes in 1880 ms in total, run once, ending at alpha 0.
     */
    public static void startBgTwinkle(View llBgTwinkle) {
        AnimatorSet animatorSet = new AnimatorSet();
        llBgTwinkle.setTag(animatorSet);
        // 设置flash1闪烁
        ObjectAnimator flashHold1 = ObjectAnimator.ofFloat(llBgTwinkle, "alpha",
                                                           0f, 0f);
        flashHold1.setDuration(1000);
        ObjectAnimator flash1 = ObjectAnimator.ofFloat(llBgTwinkle, "alpha",
                                                       0f, 1f);
        flash1.setDuration(170);
        ObjectAnimator flash2 = ObjectAnimator.ofFloat(llBgTwinkle, "alpha",
                                                       1f, 0f);
        flash2.setDuration(170);
        // 设置flash2闪烁
        ObjectAnimator flashHold2 = ObjectAnimator.ofFloat(llBgTwinkle, "alpha",
                                                           0f, 0f);
        flashHold2.setDuration(200);
        ObjectAnimator flash3 = ObjectAnimator.ofFloat(llBgTwinkle, "alpha",
                                                       0f, 1f);
        flash3.setDuration(170);
        ObjectAnimator flash4 = ObjectAnimator.ofFloat(llBgTwinkle, "alpha",
                                                       1f, 0f);
        flash4.setDuration(170);
        animatorSet.play(flashHold1);
        animatorSet.play(flash1).after(flashHold1);
        animatorSet.play(flash2).after(flash1);
        animatorSet.play(flashHold2).after(flash2);
        animatorSet.play(flash3).after(flashHold2);
        animatorSet.play(flash4).after(flash3);
        animatorSet.start();
    }

    /**
     * 显示青少年模式弹框
     */
    public static boolean showYouthModelIfNeeded(Activity activity) {
        if (activity == null) {
            return false;
        }
        String type = PreferenceManager2.getInstance().getString("common_key_audio_room_youth_model_show_style", "0");
        boolean shouldShow = false;
        // Style "1" shows only while ApplicationBase.youthModelShown is true, and showing clears
        // it, so the dialog appears once until that flag is set again. Style "0" repeats after the
        // expiry in seconds: "86400" means at most once a day. Any other style never shows.
        if ("1".equals(type)) {//仅提示一次
            shouldShow = ApplicationBase.youthModelShown;
        } else if ("0".equals(type)) {
            long second = StringUtil2.parseLong(PreferenceManager2.getInstance().getString("common_key_audio_room_underage_tips_expire", "0"));//时长
            long time = PreferenceManager2.getInstance().getLong("common_key_audio_room_youth_model_show_timestamp");
            shouldShow = System.currentTimeMillis() - time > second * 1000;
        }

        if (shouldShow) {
            ApplicationBase.youthModelShown = false;
            // The timestamp is saved before the dialog opens, so it counts as shown even if the
            // user dismisses it at once.
            PreferenceManager2.getInstance().saveLong("common_key_audio_room_youth_model_show_timestamp", System.currentTimeMillis());
            final CustomYouthModelDialog dialog = new CustomYouthModelDialog(activity);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    dialog.getSelectedId();
                }
            });

            dialog.setOnItemClickListener(new ItemClickListener() {
                @Override
                public void OnItemClick(View view, Object data) {
                    switch (view.getId()) {
                        case R.id.tv_know:
                            dialog.dismiss();
                            break;
                        case R.id.tv_youth_model:
                            // The dialog is dismissed first, then the busy check may abort. When
                            // MainTabActivity.instance exists it starts the activity instead of
                            // the given activity.
                            dialog.dismiss();
                            if (checkAudioInterceptBusy()) {
                                return;
                            }

                            Intent intent = new Intent(activity, OpenTeenagersActivity.class);
                            intent.putExtra("open_teenages_type",0);
                            TabActivity mainTabActivity = MainTabActivity.instance;
                            if(mainTabActivity==null){
                                activity.startActivity(intent);
                            }else{
                                mainTabActivity.startActivity(intent);
                            }
                            break;
                    }
                }
            });

            dialog.show();
            return true;
        }
        return false;

    }

    public static String getJsonString(String resultStr, String key) {
        // Returns "" for empty input, an empty key, invalid JSON or an absent key. Non-string
        // values come back in their string form.
        if (!StringUtils2.isEmpty(resultStr) && !StringUtils2.isEmpty(key)) {
            try {
                JSONObject obj = new JSONObject(resultStr);
                if (obj.has(key)) {
                    return obj.optString(key);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return "";
    }

    /**
     * 是否有虚拟按键
     */
    private static boolean hasNavigationBar(Context context) {
        // Starts from the framework's navigation bar setting. An override of "1" forces false and
        // "0" forces true; any other value keeps the setting. Without the resource, a device with
        // no permanent menu key is taken to have a navigation bar.
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id != 0) {
            boolean hasNav = rs.getBoolean(id);
            // 检查是否有虚拟按键替代了物理按键
            String navBarOverride = getNavigationBarOverride();
            if ("1".equals(navBarOverride)) {
                hasNav = false;
            } else if ("0".equals(navBarOverride)) {
                hasNav = true;
            }
            return hasNav;
        } else {
            return !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
    }

    /**
     * Does nothing when a recent conversation with the blog author already exists, or when the
     * guide config is off or lacks a popup config. Popup type "1" and type "2" share the per-user
     * send flag, so a choice made under one type carries over to the other. Any other type does
     * nothing.
     */
    public static void showBlogGuideMessage(Activity activity, BlogEntity blog, String content) {

        if (activity == null || blog == null) {
            return;
        }

        ChatMessage chatMessage = RecentMessageDao.getInstance(AppSession.getInstance().getUserId()).findRecentByUserIdWithRoom(StringUtils2.toSafeString(blog.getUserid()));

        if (null != chatMessage) {
            return;
        }

        if (ApplicationBase.getAfterBean().getBlog_guide_message_conf()==null||!"1".equals(ApplicationBase.getAfterBean().getBlog_guide_message_conf().getBlog_guide_message_enable())){
            return;
        }
        if (ApplicationBase.getAfterBean().getBlog_guide_message_conf() == null || ApplicationBase.getAfterBean().getBlog_guide_message_conf().getBlog_guide_message_popup_conf() == null) {
            return;
        }
        if ("1".equals(ApplicationBase.getAfterBean().getBlog_guide_message_conf().getBlog_guide_message_popup_conf().getType())) {//普通
            // Type 1 shows its dialog until the user confirms once. Confirming stores both
            // per-user flags, so later calls skip the dialog and send straight away.
            boolean showPopupBlogDialog = "1".equals(PreferenceManager2.getInstance().getString("common_key_show_blog_message_type1_" + AppSession.getInstance().getUserId()));

            if (!showPopupBlogDialog) {
                BlogMessageDialog1 dialog1 = new BlogMessageDialog1(activity);
                dialog1.setPopupConf(ApplicationBase.getAfterBean().getBlog_guide_message_conf().getBlog_guide_message_popup_conf());
                dialog1.setOnClickListener(new BlogMessageDialog1.OnClickListener<AfterBean.BlogGuideMessageConf.BlogGuideMessagePopupConfBean>() {
                    @Override
                    public void onClick(@Nullable View v, AfterBean.BlogGuideMessageConf.BlogGuideMessagePopupConfBean bean) {
                        switch (v.getId()) {
                            case 2131304967:
                                AnalyticsEvents.onEvent(AnalyticsEvents.dtNewsPop1Know);
                                PreferenceManager2.getInstance().saveString("common_key_show_blog_message_type1_" + AppSession.getInstance().getUserId(), "1");
                                PreferenceManager2.getInstance().saveString("common_key_blog_send_msg_" + AppSession.getInstance().getUserId(), "1");
                                sendBlogGuideMessage(blog, content);
                                dialog1.dismiss();
                                break;
                        }
                    }
                });
                dialog1.show();
            } else {
                boolean isSendBlogMsg = "1".equals(PreferenceManager2.getInstance().getString("common_key_blog_send_msg_" + AppSession.getInstance().getUserId(), "0"));
                if (isSendBlogMsg) {
                    sendBlogGuideMessage(blog, content);
                }
            }


        } else if ("2".equals(ApplicationBase.getAfterBean().getBlog_guide_message_conf().getBlog_guide_message_popup_conf().getType())) {//选择
            // Type 2 shows its dialog until the per-user no-tips flag is "1". After that, a
            // message is sent only if the last stored choice was agree ("1"); a refusal stores "0"
            // and suppresses sending.
            boolean showBlogMessageTwice = "1".equals(PreferenceManager2.getInstance().getString("common_key_show_blog_message_notips_type2_" + AppSession.getInstance().getUserId()));

            if (!showBlogMessageTwice) {
                BlogMessageDialog2 dialog2 = new BlogMessageDialog2(activity);
                dialog2.setPopupConf(ApplicationBase.getAfterBean().getBlog_guide_message_conf().getBlog_guide_message_popup_conf());
                dialog2.setOnClickListener(new BlogMessageDialog2.OnClickListener<AfterBean.BlogGuideMessageConf.BlogGuideMessagePopupConfBean>() {
                    @Override
                    public void onClick(@Nullable View view, AfterBean.BlogGuideMessageConf.BlogGuideMessagePopupConfBean bean) {
                        switch (view.getId()) {
                            case R.id.tv_cancel:
                                AnalyticsEvents.onEvent(AnalyticsEvents.dtNewsPop2Refuse);
                                PreferenceManager2.getInstance().saveString("common_key_blog_send_msg_" + AppSession.getInstance().getUserId(), "0");
                                dialog2.dismiss();
                                break;
                            case 2131304967:
                                AnalyticsEvents.onEvent(AnalyticsEvents.dtNewsPop2Agree);
                                PreferenceManager2.getInstance().saveString("common_key_blog_send_msg_" + AppSession.getInstance().getUserId(), "1");
                                dialog2.dismiss();
                                sendBlogGuideMessage(blog, content);
                                break;
                        }
                    }
                });
                dialog2.show();
            } else {
                boolean isSendBlogMsg = "1".equals(PreferenceManager2.getInstance().getString("common_key_blog_send_msg_" + AppSession.getInstance().getUserId(), "0"));
                if (isSendBlogMsg) {
                    sendBlogGuideMessage(blog, content);
                }
            }
        }
    }


}
