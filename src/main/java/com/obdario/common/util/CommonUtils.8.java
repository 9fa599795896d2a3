package com.obdario.common.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.android.sdk.base.config.SdkConfig;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.AppImageLoader;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ActivityStack;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomYouthModelDialog;
import com.rensavio.obdario.commonlibrary.view.ItemClickListener;
import com.rensavio.video.videocompress.compressor.VideoCompressBuilder;
import com.rensavio.video.videocompress.compressor.VideoCompressListener;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.R;
import com.obdario.chat.activity.IntimacyChatActivity;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.data.ChatShowIntimateBean;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.chatroom.entity.ShowRole;
import com.obdario.common.dialog.ImproveInfoDialog;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.fragment.RechargeNewFragmentDialog;
import com.obdario.common.model.bean.FirstChargePopupBean;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.control.util.AlertSoundManager;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.accost.cache.FriendDao2;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.me.model.bean.FriendNewBean;
import com.obdario.more.view.OpenTeenagersActivity;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.recharge.manager.RechargeManager;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.BindMobileActivity;
import com.obdario.view.activity.MainTabActivity;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

public class CommonUtils {

    public static boolean isChatVideoCompressEnabled() {
        String s = PreferenceManager2.getInstance().getStringOrDefault("common_KEY_VIDEO_COMPRESS_TYPE_CHAT", "1");
        if ("1".equals(s)) {
            return true;
        }
        return false;
    }

    /**
     * Returns true only when the dialog is actually shown. Nothing is shown unless tips equals the
     * text stored under "underage_tips".
     */
    public static boolean showYouthModelDialog(Activity activity, String tips) {
        if (activity == null) {
            return false;
        }
        if (StringUtil2.isBlank(tips)) {
            return false;
        }
        String s = PreferenceUtils.getString("underage_tips", "");
        if (StringUtil2.nullToEmpty(tips).equals(s)) {
            boolean shouldShow = false;
            // Style "1" shows once per pending flag. Any other style shows again only after the
            // configured number of seconds has passed since the last show.
            String type = PreferenceManager2.getInstance().getStringOrDefault("common_key_youth_model_show_style", "0");
            //青少年模式提示展现方式：1 按标记弹一次，其他 距上次弹出超过N秒再弹
            if ("1".equals(type)) {
                //按标记弹一次
                shouldShow = ApplicationBase.youthModelDialogPending;
            } else {
                //距上次弹出超过N秒再弹
                String expire = PreferenceManager2.getInstance().getStringOrDefault("common_key_underage_tips_expire", "0");
                long e = StringUtil2.parseLong(expire);
                // The config is in seconds and the stored timestamp in milliseconds. For example,
                // "60" gives 60000 ms.
                long expire_time = e * 1000;
                long l = PreferenceManager2.getInstance().getLong("common_key_youth_model_show_timestamp");
                shouldShow = System.currentTimeMillis() - l > expire_time;
            }
            if (shouldShow) {
                // The flag is cleared and the timestamp written before show(), so a repeat call
                // shows nothing until the flag is set again or the interval passes.
                ApplicationBase.youthModelDialogPending = false;
                PreferenceManager2.getInstance().putLong("common_key_youth_model_show_timestamp", System.currentTimeMillis());
                CustomYouthModelDialog dialog = new CustomYouthModelDialog(activity);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        dialog.onDismissed();
                    }
                });
                dialog.setOnItemClickListener(new ItemClickListener() {
                    @Override
                    public void OnItemClick(View view, Object item) {
                        int viewId = view.getId();
                        switch (viewId) {
                            case R.id.tv_know:
                                dialog.dismiss();
                                break;
                            case R.id.tv_youth_model:
                                dialog.dismiss();
                                // The dialog is already dismissed here, so when the audio check
                                // reports busy the user is left with no dialog and no new screen.
                                if (checkAudioInterceptBusy()) {
                                    return;
                                }
                                Intent intent = new Intent(activity, OpenTeenagersActivity.class);
                                intent.putExtra("open_teenages_type", 0);
                                // Prefer the main tab activity as the launcher when it exists.
                                // Otherwise fall back to the activity passed in.
                                if (MainTabActivity.instance == null) {
                                    activity.startActivity(intent);
                                } else {
                                    MainTabActivity.instance.startActivity(intent);
                                }
                                break;
                        }
                    }
                });
                dialog.show();
                return true;
            }

        }
        return false;
    }

    /** 加载已记录的红包数据. */
    public static HashMap<String, LiveRedPacket> loadRedPacketMap(String cacheKey) {
        // The cache key is a hash of cacheKey, so callers must pass the same cacheKey to read back
        // the same entry.
        String key = "KEY_REDPACKET_" + StringUtils2.hash(cacheKey);
        String value = AppCacheDao.getInstance().getJsonByKey(key);

        GsonParser gson = new GsonParser();
        HashMap<String, LiveRedPacket> redMars = gson.parseType(value, new TypeToken<HashMap<String, LiveRedPacket>>() {}.getType());
        // Never returns null. A missing or unparseable cache yields an empty map that callers can
        // fill.
        if (redMars == null) {
            redMars = new HashMap<>();
        }
        return redMars;
    }

    public static void refreshIfZero(String s) {
        // Plays the sound only for exactly "0". Null or any other value is ignored.
        if ("0".equals(s)) {
            AlertSoundManager.getInstance().play(35);
        }
    }

    /**
     * Returns true once the guide popup is scheduled, not once it is visible. The guide is offered
     * at most once per logged-in user.
     */
    public static boolean showIntimacyGuide(final View anchor, final String userId) {
        ChatShowIntimateBean intimacy = ApplicationBase.getAfterBean().getChat_show_intimate();
        if (intimacy == null) {
            return false;
        }
        if (anchor == null) {
            return false;
        }

        final Context context = anchor.getContext();
        if (DeviceHelper.isContextDestroyed(context)) {
            return false;
        }
        String value = PreferenceManager2.getInstance().getString("chat_KEY_CHAT_INTIMACY_GUIDE" + AppSession.getInstance().getUserId());
        boolean isShow = StringUtils2.isNotEmpty(value);
        if (isShow) {
            return false;
        }
        // The shown flag is written before posting, so if the context is destroyed before the post
        // runs, the guide is still counted as shown and never retried.
        PreferenceManager2.getInstance().putString("chat_KEY_CHAT_INTIMACY_GUIDE" + AppSession.getInstance().getUserId(), "1");
        // Posting defers until the anchor is laid out, so its width and screen location are valid.
        anchor.post(new Runnable() {
            @Override
            public void run() {
                if (DeviceHelper.isContextDestroyed(anchor.getContext())) {
                    return;
                }
                int[] location = new int[2];
                anchor.getLocationOnScreen(location);

                final PopupWindow popupWindow = new PopupWindow(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                View contentView = LayoutInflater.from(anchor.getContext())
                        .inflate(R.layout.com_item_chat_intimacy_tips, null);
                ImageView icon_iv = (ImageView) contentView.findViewById(R.id.icon_iv);
                TextView content_tv = (TextView) contentView.findViewById(R.id.content_tv);

                AppImageLoader.getInstance()
                        .displayWithPlaceholder(context,
                                intimacy.getIcon(), icon_iv, 0);
                contentView.findViewById(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, IntimacyChatActivity.class);
                        intent.putExtra("userid", userId);
                        intent.putExtra("comefrom", "chat");
                        context.startActivity(intent);
                        popupWindow.dismiss();
                    }
                });
                content_tv.setText(intimacy.getText());
                popupWindow.setContentView(contentView);
                popupWindow.setOutsideTouchable(true);

                // 计算位置，在锚点下方居中显示
                contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                int popupWidth = contentView.getMeasuredWidth();
                // Centers the popup under the anchor. For example, an anchor 300 px wide and a
                // popup 200 px wide give xOff = 50. A wider popup gives a negative offset.
                int xOff = (anchor.getWidth() - popupWidth) / 2;
                // A negative 2 dp offset pulls the popup up so it slightly overlaps the anchor's
                // bottom edge.
                int yOff = -1 * DensityUtils.dp2px(context, 2);
                // Dismissing clears the chat screen's suppression flag so other tips can appear
                // again.
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        if (NewChatBaseActivity.instance != null) {
                            NewChatBaseActivity.instance.isTipSuppressed = false;
                        }
                    }
                });
                popupWindow.showAsDropDown(anchor, xOff, yOff);
            }
        });
        return true;
    }

    public static boolean isUserInfoMissing(UserInfoDetailActivity activity) {
        // activity must not be null. Only its userInfo and user id are checked.
        return activity.userInfo == null
                || StringUtil2.isBlank(activity.userInfo.getUserid());
    }

    private static void openBindMobile(Activity activity, String position, AfterBean.BindingNumberPopup popup) {
        // Opens nothing unless position matches the popup's position. A null position is compared
        // as "". popup must not be null.
        if (!StringUtil2.nullToEmpty(position).equals(popup.getPosition())) {
            return;
        }
        Intent intent = new Intent(activity, BindMobileActivity.class);
        intent.putExtra("KEY_BIND_MOBILE_TYPE", 1);
        intent.putExtra("KEY_BIND_VOIP_TYPE", 0);
        activity.startActivity(intent);
    }

    public static int getLiveRefreshInterval() {
        // 直播间刷新间隔，配置的默认为0
        int refreshTime = PreferenceUtils.getInt("live_refresh_time", 0);
        // The config is in seconds and the result in milliseconds. Zero or negative falls back to
        // 30000 ms. For example, 15 gives 15000.
        if (refreshTime <= 0) {
            // 保底30s
            return 30 * 1000;
        }
        Logger.log("CommonUtils", "直播刷新", "live_refresh_time:" + refreshTime);
        return refreshTime * 1000;
    }

    public static void fetchDeviceIds() {
        try {
            MiitHelper mMiitHelper = new MiitHelper((new MiitHelper.IdsCallback() {
                @Override
                public void onIdsReady(@NonNull String ids) {
                }
            }));
            // Any exception during the query is swallowed, so callers never see a failure here.
            mMiitHelper.getDeviceIds(SdkConfig.AppContext);
        } catch(Exception ignored) {
        }
    }

    /**
     * Returns false once something was handled or the top activity is gone. Returns true for empty
     * or unparseable input, no top activity, or nothing matched. The content toast shows in every
     * parsed case.
     */
    public static boolean handleCommonTagResponse(String jsonStr) {
        GsonParser gson = new GsonParser();
        CommonTagBean bean;
        if (StringUtils2.isNotEmpty(jsonStr)) {
            bean = gson.parse(jsonStr, CommonTagBean.class);
            if (bean != null) {
                if (StringUtils2.isNotEmpty(bean.getContent())) {
                    ToastUtils.showText(bean.getContent());
                }
                if (ActivityStack.getInstance().getTopActivity() != null) {
                    Activity  mContext = ActivityStack.getInstance().getTopActivity().get();
                    if (mContext == null) {
                        return false;
                    }
                    // The order is fixed: a popup wins over a tag, and a tag wins over errno 619.
                    if (bean.getPopup() != null) {
                        DialogButtonHandler handler = new DialogButtonHandler();
                        handler.showPopup(mContext, 5, "", bean.getPopup());
                        return false;
                    } else {
                        if (StringUtils2.isNotEmpty(bean.getTag())) {
                            ConfigResponseParser.handleTag(bean.getTag(), mContext);
                            return false;
                        } else {
                            if (bean.getErrno() == 619) {
                                showCommonDialog(mContext);
                                return false;
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * 视频压缩
     * @param filePath 文件路径
     * @param _url 生成文件路径
     * @param videoCompressListener 回调
     */
    public static boolean compressVideo(String filePath, String _url, VideoCompressListener videoCompressListener) {
        int model = 3;
        int compressBitrate = -1;
        int compressFrameRate = -1;

        // Mapping: "2" gives model 2, "3" gives model 1, "4" gives frame rate 11, "5" gives
        // bitrate 2000000. Anything else keeps model 3, with bitrate and frame rate at -1.
        String videoModel = PreferenceManager2.getInstance().getStringOrDefault("KEY_VIDEO_MODEL_TYPE", "1");
        if("2".equals(videoModel)) {
            model = 2;
        } else if("3".equals(videoModel)) {
            model = 1;
        } else if("4".equals(videoModel)) {
            compressFrameRate = 11;
        } else if("5".equals(videoModel)) {
            compressBitrate = 2000000;
        }

        VideoCompressBuilder o = new VideoCompressBuilder();
        o.setSourcePath(filePath);
        // Resolution is always -1, whatever the setting.
        o.setResolution(-1);
        o.setOutputPath(_url);
        o.setBitrate(compressBitrate);
        o.setFrameRate(compressFrameRate);
        o.setModel(model);
        o.setListener(videoCompressListener);

        return o.build().start();
    }

    public static void sendMessageIfFlagged(Activity activity, JSONObject jsonData, BlogEntity entity, String type) {
        // Sends only when the flag is present and exactly "1".
        if (jsonData != null && jsonData.has("is_send_message")) {
            String is_send_message = jsonData.optString("is_send_message");
            if ("1".equals(is_send_message)) {
                showBlogGuideMessage(activity, entity, type);
            }
        }
    }

    public static String getCurrentGender() {
        String sex = ApplicationBase.getCurrentUserInfo().getGender();
        // Falls back from current user info to login info, then to UserInfo.MAN, so the result is
        // never empty.
        if (StringUtils2.isEmpty(sex)) {
            sex = ApplicationBase.getCurrentLoginInfo().getGender();
        }
        if (!StringUtils2.isNotEmpty(sex)) {
            sex = UserInfo.MAN;
        }
        return sex;
    }

    public static void addFriend(String userId, String src) {
        FriendNewBean bean = new FriendNewBean();
        bean.setUserid(userId);
        bean.setSrc(src);
        FriendDao2.getInstance(ApplicationBase.getCurrentUserInfo().getUserid()).saveFriend(bean);
    }

    public static void showRechargeDialog(FragmentActivity fragmentActivity,
                                          FirstChargePopupBean bean,
                                          BaseDialog.OnDialogResultListener listener,
                                          boolean isShowGiftTips) {
        RechargeNewFragmentDialog rechargeNewFragmentDialog = new RechargeNewFragmentDialog();
        // Neither an outside touch nor back cancels this dialog.
        rechargeNewFragmentDialog.setOutsideCancelable(false);
        rechargeNewFragmentDialog.setBackCancelable(false);
        rechargeNewFragmentDialog.setFirstChargePopupBean(bean);
        rechargeNewFragmentDialog.setShowGiftTips(isShowGiftTips);
        // The dialog is configured above but not shown if there is no fragment manager or it is
        // already showing.
        if (fragmentActivity.getSupportFragmentManager() == null) {
            return;
        }
        if (rechargeNewFragmentDialog.getDialog() != null && rechargeNewFragmentDialog.getDialog().isShowing()) {
            return;
        }
        FragmentTransaction fm = fragmentActivity.getSupportFragmentManager().beginTransaction();
        rechargeNewFragmentDialog.showDialog(fm, RechargeNewFragmentDialog.class.getName());
        // The listener is attached after showDialog and only when non-null.
        if (listener != null) {
            rechargeNewFragmentDialog.setOnDialogResultListener(listener);
        }
    }

    /**
     * Same mapping as compressVideo but read from the chat key, so the two stay independently
     * configurable.
     */
    public static boolean compressChatVideo(String filePath, String _url, VideoCompressListener videoCompressListener) {
        int model = 3;
        int compressBitrate = -1;
        int compressFrameRate = -1;

        String videoModel = PreferenceManager2.getInstance().getStringOrDefault("KEY_VIDEO_MODEL_TYPE_CHAT", "1");
        if("2".equals(videoModel)) {
            model = 2;
        } else if("3".equals(videoModel)) {
            model = 1;
        } else if("4".equals(videoModel)) {
            compressFrameRate = 11;
        } else if("5".equals(videoModel)) {
            compressBitrate = 2000000;
        }

        VideoCompressBuilder o = new VideoCompressBuilder();
        o.setSourcePath(filePath);
        o.setResolution(-1);
        o.setOutputPath(_url);
        o.setBitrate(compressBitrate);
        o.setFrameRate(compressFrameRate);
        o.setModel(model);
        o.setListener(videoCompressListener);

        return o.build().start();
    }

    private static boolean hasShowRole(SendBean sendBean, String showRoleType) {
        // Codes "15", "10", "5", "0" and "-1" select a role flag. Any other code, a blank code, or
        // missing init data gives false.
        if (StringUtil2.isEmpty2(showRoleType)) {
            return false;
        }
        boolean canSend = false;
        if (sendBean != null
                && sendBean.init != null
                && sendBean.init.show_role != null) {
            ShowRole show_role = sendBean.init.show_role;
            switch (showRoleType) {
                case "15":
                    canSend = "1".equals(show_role.getPatriarch());
                    break;
                case "10":
                    canSend = "1".equals(show_role.getVice_patriarch());
                    break;
                case "5":
                    canSend = "1".equals(show_role.getElder());
                    break;
                case "0":
                    canSend = "1".equals(show_role.getMember());
                    break;
                case "-1":
                    canSend = "1".equals(show_role.getVisitor());
                    break;
            }
        }

        return canSend;
    }

    public static String getLoveStoryKey() {
        String story_key = PreferenceManager2.getInstance().getStringOrDefault("common_KEY_LOVE_STORY_KEY", "");
        // Falls back from the local setting to the server value, then to a fixed label, so the
        // result is never empty.
        if (StringUtils2.isEmpty(story_key)) {
            story_key = ApplicationBase.getAfterBean().getStory_key();
            if (StringUtils2.isEmpty(story_key)) {
                story_key = "心动故事";
            }
        }
        return story_key;
    }

    /** 是否安装支付宝. */
    public static boolean isAlipayInstalled(Context mContext) {
        try {
            // Detects the app by whether any activity resolves the alipays: scheme. Any exception
            // counts as not installed.
            Uri alipayUrl = Uri.parse("alipays://platformapi/startApp");
            Intent alipayIntent = new Intent(Intent.ACTION_VIEW, alipayUrl);
            ComponentName componentName = alipayIntent.resolveActivity(mContext.getPackageManager());
            return componentName != null;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void showFirstChargePopup(boolean isShowGiftTips,
                                            FragmentActivity fragmentActivity,
                                            FirstChargePopupBean bean,
                                            BaseDialog.OnDialogResultListener listener) {
        // Tries the new-style popup first and stops if it was shown.
        if (bean != null && StringUtils2.isNotEmpty(bean.getNew_charge_popup())) {
            boolean show = RechargeManager.getInstance().showRechargeDialog(
                    true, fragmentActivity, bean.getNew_charge_popup(), isShowGiftTips, listener
            );
            if (show) {
                return;
            }
        }
        // The fallback always passes true for gift tips, ignoring isShowGiftTips.
        showRechargeDialog(fragmentActivity, bean, listener, true);
    }

    public static void reportRegisterRetain(String key) {
        if (StringUtils2.isEmpty(key)) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("register_retain", key);
        AnalyticsEvents.trackEventWithMap(AnalyticsEvents.dataRegisterRetain, map);
    }

    public static boolean isShowIconEnabled(SendBean sendBean, String curSex, String type) {
        boolean canSend = false;
        if (sendBean != null
                && sendBean.init != null
                && sendBean.init.show_icon != null) {
            // Any gender other than UserInfo.MAN, including empty, reads the girl flags. A type
            // other than "1" or "2" gives false.
            if (UserInfo.MAN.equals(curSex)) {
                if ("1".equals(type)) {
                    canSend = sendBean.init.show_icon.getBoy_tuhao() == 1;
                } else if ("2".equals(type)) {
                    canSend = sendBean.init.show_icon.getBoy_charm() == 1;
                }
            } else {
                if ("1".equals(type)) {
                    canSend = sendBean.init.show_icon.getGirl_tuhao() == 1;
                } else if ("2".equals(type)) {
                    canSend = sendBean.init.show_icon.getGirl_charm() == 1;
                }
            }
        }
        return canSend;
    }

    public static HashMap<String, Boolean> getMaskUserIds(){
        String value = AppCacheDao.getInstance().getJsonByKey("KEY_MASK_USERIDS");
        HashMap<String, Boolean> maskUserIds = null;
        if (!StringUtil2.isBlank(value)) {
            GsonParser gson = new GsonParser();
            maskUserIds = gson.parseType(value, new TypeToken<HashMap<String, Boolean>>(){}.getType());
        }
        // Never returns null. A blank or unparseable cache yields an empty map.
        if (maskUserIds == null) {
            maskUserIds = new HashMap<>();
        }
        return maskUserIds;
    }

    /**
     * 检查微信是否安装
     * @return 未安装时提示并返回 true
     */
    public static boolean checkWeChatInstalled() {
        // The return is inverted: true means WeChat is missing and the toast was shown.
        if (DeviceUiUtils.isPackageInstalled("com.tencent.mm")) {
            return false;
        }
        ToastUtils.showMessage("未安装微信，请安装后重试。");
        return true;
    }

    public static boolean shouldShowListHeart(String queryKey) {
        String show_list_heart = ApplicationBase.getAfterBean().getShow_list_heart();
        boolean can_show_list_heart = "1".equals(show_list_heart);
        if (!can_show_list_heart) {
            return false;
        }
        String show_list_heart_level = ApplicationBase.getAfterBean().getShow_list_heart_level();
        if (StringUtils2.isEmpty(show_list_heart_level)) {
            return true;
        }
        // An empty level, or one that is zero or below, shows the heart for every key.
        int level = StringUtil2.parseIntOrZero(show_list_heart_level);
        if (level <= 0) {
            return true;
        }

        if (StringUtils2.isEmpty(queryKey)) {
            return false;
        }
        // The number between the last "_" and the last "." must be strictly greater than the
        // level. For example, level 10 with "x_12.png" gives true, but "x_10.png" gives false. A
        // key without "_" before the last "." gives false.
        int pointIndex = queryKey.lastIndexOf(".");
        int underlineIndex = queryKey.lastIndexOf("_");
        if (underlineIndex > -1 && underlineIndex + 1 < pointIndex) {
            try {
                int appLv = StringUtil2.parseIntOrZero(queryKey.substring(underlineIndex + 1, pointIndex));
                if(appLv > level) {
                    return true;
                }
            } catch (Exception ignored) {

            }
        }
        return false;
    }

    public static boolean isFoldScreen() {
        // getFold_screen() must not be null, or contains throws.
        return "1".contains(ApplicationBase.getAfterBean().getFold_screen());
    }

    /**
     * A length of zero or below returns the text unchanged. Otherwise longer text is cut and "..."
     * appended, so "abcdef" with 3 gives "abc...". Null comes back as null.
     */
    public static String ellipsize(String text, int length) {
        if (length <= 0) {
            return text;
        }
        if (StringUtils2.isNotEmpty(text) && text.length() > length) {
            return text.substring(0, length) + "...";
        } else {
            return text;
        }
    }

    /**
     * The return is inverted: true means stop. A null context returns true without a toast.
     */
    public static boolean ensureAlipayInstalled(Context mContext) {
        if (mContext == null) {
            return true;
        }
        boolean alipayInstalled = isAlipayInstalled(mContext);
        if (alipayInstalled) {
            return false;
        }
        ToastUtils.showMessage("未安装支付宝，请安装后重试。");
        return true;
    }

    /**
     * Shows on the top activity only when it is alive. Returns true only when shown, and any
     * exception gives false.
     */
    public static boolean showImproveInfoDialog(AfterBean.UploadInfoPopupEntity uploadInfoPopup) {
        if (uploadInfoPopup == null) {
            return false;
        }
        try {
            if (ActivityStack.getInstance().getTopActivity() != null && ActivityStack.getInstance().getTopActivity().get() != null) {
                Activity mTopActivity = ActivityStack.getInstance().getTopActivity().get();
                if (mTopActivity.isDestroyed() || mTopActivity.isFinishing()) {
                    return false;
                }
                ImproveInfoDialog dialog = new ImproveInfoDialog(mTopActivity);
                dialog.setPopupInfo(uploadInfoPopup);
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setWindowAnimations(R.style.DialogWindowAnimation);
                }
                dialog.show();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public static void doNothing() {

    }

}
