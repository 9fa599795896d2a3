/*
 * Static helpers for view animation, app and device info, and the back key. handleBackPressed goes
 * through the server-configured quit-popup entries in list order. For each entry it checks a
 * per-type cooldown kept in preferences, then a condition for that type, and it shows at most one
 * guide dialog. showQuitPopup and showVideoCardQuitPopup write the cooldown stamp before showing
 * their dialog. If no dialog appears, a second back press within 2000 ms sends the user to the
 * home screen; the static lastBackPressTime is the only mutable state the methods share.
 */
package com.obdario.control.tools;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.JsonHelper;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ParseUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder.ItemClickListener;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.view.dialog.ChatVideoCardExitDialog;
import com.obdario.common.dialog.ExitGuideDialog;
import com.obdario.common.dialog.ExitGuideMessageDialog;
import com.obdario.common.entity.AfterBean.QuitPopup;
import com.obdario.common.model.bean.CardInfoListBean;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.RecentMsgSortManager;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.AppContextHolder;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.StringParseUtil;
import com.obdario.control.util.ToastUtil;
import com.obdario.view.activity.MainTabActivity;

import java.util.ArrayList;

import tech.sud.gip.SudGIPWrapper.R;

public class AppUtils {
    /**
     * 上一次按返回键的时间
     */
    private static long lastBackPressTime = 0L;

    /**
     * 开始View动画
     *
     * @param ctx     上下文
     * @param view    需要设置动画的View
     * @param animRes 动画ID
     */
    public static Animation startViewAnimation(Context ctx, View view, int animRes) {
        // Returns null when loading fails, for example on an invalid animation id. The exception
        // is logged and thrown before setVisibility, so the view keeps its old visibility, and
        // callers must handle a null result.
        Animation anim = null;
        try {
            anim = AnimationUtils.loadAnimation(ctx, animRes);
            view.setAnimation(anim);
            view.setVisibility(View.VISIBLE);
            return anim;
        } catch (Exception e) {
            AppLogs.logException(e);
        }
        return null;
    }

    /**
     * 判断卡是否可用,退出引导弹窗里面使用
     */
    private static boolean isCardValid(String cardType) {
        // Starts as false, so a missing preference, a failed parse, or a bean with neither a zero
        // count nor an expiration all count as an invalid card.
        boolean validCard = false;
        // The key is the card-type prefix followed by the current user id, so each user has a
        // separate cached card.
        String string = PreferenceManager2.getInstance().getString(cardType + AppSession.getInstance().getUserId());
        if (StringUtils2.isNotEmpty(string)) {
            CardInfoListBean listBean = jsonParser.parse(string, CardInfoListBean.class);
            if (listBean != null) {
                // A count of exactly "0" means the card is invalid even if it has not expired.
                if (StringUtils2.isNotEmpty(listBean.getNumber()) && "0".equals(listBean.getNumber())) {
                    validCard = false;
                } else if (StringUtils2.isNotEmpty(listBean.getExpiration())) {
                    // 过期时间为秒，不大于0表示不过期
                    long expiration = ParseUtils.toLong(listBean.getExpiration());
                    // Expiration is stored in seconds and is multiplied by 1000 to compare with
                    // the millisecond clock. For example, "100" becomes 100000 ms, which is far in
                    // the past, so the card is invalid. A value of 0 or below means the card never
                    // expires.
                    validCard = expiration <= 0L || System.currentTimeMillis() < expiration * 1000L;
                }
            }
        }
        return validCard;
    }

    /**
     * A static initializer, so the parser exists once the class is initialized, before any static
     * method such as isCardValid can run.
     */
    private static JsonHelper jsonParser = new JsonHelper();

    public static String getAppPackageName() {
        // Returns an empty string instead of null while the application instance is not yet set.
        String pkgName = "";
        Application app = ApplicationBase.instance;
        if (app != null) {
            pkgName = ApplicationBase.instance.getPackageName();
        }
        return pkgName;
    }

    public static String getDeviceModel() {
        // If MODEL is empty, BOARD is used instead. Dashes are removed and the manufacturer is put
        // in front: MODEL "AB-12" from maker "Maker" gives "Maker:AB12".
        String model = android.os.Build.MODEL;
        String board = Build.BOARD;
        if (model == null || "".equals(model)) {
            model = board;
        }
        model = model.replace("-", "");
        model = android.os.Build.MANUFACTURER + ":" + model;
        return model;
    }

    public static String getAppVersionName() {
        // Plain versionName with no wrapper.
        return getAppVersionName(false);
    }

    public static String getAppVersionName(boolean encapulate) {
        // Never adds the "V" prefix. encapulate only chooses whether the "android(...)" wrapper is
        // added.
        return buildVersionName(encapulate, false);
    }

    /**
     * All three exit paths wrap the same way. versionName "1.2.3" with encapulate gives
     * "android(1.2.3)", or "android(V1.2.3)" when formatDefaultV is also set. If the lookup fails,
     * version stays "", so the wrapped result is "android()" or "android(V)".
     */
    public static String buildVersionName(boolean encapulate, boolean formatDefaultV) {
        String version = "";
        PackageInfo packInfo = null;
        try {
            // Needs AppContextHolder.context to be set. Any exception from it ends in the catch
            // branch, which returns the empty or wrapped-empty version. Flag 0 asks for no extra
            // package data, since only versionName is read.
            packInfo = AppContextHolder.context.getPackageManager().getPackageInfo(AppContextHolder.context.getPackageName(), 0);
            if (packInfo == null) {
                if (encapulate) {
                    if (formatDefaultV) {
                        version = "android(V" + version + ")";
                    } else {
                        version = "android(" + version + ")";
                    }
                }
                return version;
            }
            version = packInfo.versionName;
        } catch (Exception e) {
            if (encapulate) {
                if (formatDefaultV) {
                    version = "android(V" + version + ")";
                } else {
                    version = "android(" + version + ")";
                }
            }
            return version;
        }

        if (encapulate) {
            if (formatDefaultV) {
                version = "android(V" + version + ")";
            } else {
                version = "android(" + version + ")";
            }
        }
        return version;
    }

    /**
     * 返回键处理：满足条件时显示退出引导弹窗，否则两次返回回到桌面
     */
    public static void handleBackPressed(Activity activity) {

        // A null activity does nothing: no dialog, no toast and no exit.
        if (activity != null) {
            boolean isShowGuide = false;
            // List order sets priority. The first entry whose cooldown and condition both pass
            // shows its dialog, and the loop stops there.
            if (ListUtils.isNotEmpty(ApplicationBase.getAfterBean().getQuit_popup())) {//有引导配置
                for (int i = 0; i < ApplicationBase.getAfterBean().getQuit_popup().size(); i++) {
                    QuitPopup popup = ApplicationBase.getAfterBean().getQuit_popup().get(i);
                    if (popup != null) {
                        //退出引导弹窗时间间隔
                        boolean isTimeValid = System.currentTimeMillis() - PreferenceManager2.getInstance().getLong("nearby_KEY_QUIT_POPUP_TIME_INTERVAL_" + popup.getType()) > StringParseUtil.parseLong(popup.getTime_interval()) * 1000L;

                        if ("unread_messages".equals(popup.getType())) {
                            boolean hasMessage = false;
                            if (isTimeValid) {
                                // With sort types 4 and 5, the unread total in the message
                                // database also counts. With any other sort type, only the unread
                                // count on the main tab is checked.
                                if (RecentMsgSortManager.getInstance().getSortType() == 4 || RecentMsgSortManager.getInstance().getSortType() == 5) {
                                    if ((MainTabActivity.instance != null && MainTabActivity.instance.unreadCount > 0)
                                            || RecentMessageDao.getInstance(AppSession.getInstance().getUserId()).getTotalUnreadCount() > 0) {
                                        hasMessage = true;
                                    }
                                } else {
                                    if (MainTabActivity.instance != null && MainTabActivity.instance.unreadCount > 0) {
                                        hasMessage = true;
                                    }
                                }
                                if (hasMessage) {
                                    ArrayList<RecentMessage> list = RecentMsgSortManager.getInstance().getRecentMessages(false);
                                    if (ListUtils.isNotEmpty(list)) {
                                        for (int j = 0; j < list.size(); j++) {
                                            RecentMessage message = list.get(j);
                                            if (message != null && message.getNewNum() > 0) {
                                                // Only a conversation with new messages whose user
                                                // id parses above 10000 qualifies. An id that cannot
                                                // be parsed becomes 0 and is skipped. The first such
                                                // conversation becomes the subject of the dialog.
                                                if (StringUtil2.parseLongOrZero(message.getUserid()) > 10000L) {
                                                    isShowGuide = true;
                                                    showQuitPopup(activity, popup, message);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else if ("match_video".equals(popup.getType())) {
                            // Match entries need only the cooldown. showQuitPopup sends them to
                            // its generic guide-dialog branch.
                            if (isTimeValid) {
                                isShowGuide = true;
                                showQuitPopup(activity, popup, null);
                            }
                        } else if ("match_voice".equals(popup.getType())) {
                            if (isTimeValid) {
                                isShowGuide = true;
                                showQuitPopup(activity, popup, null);
                            }
                        } else if ("video_card".equals(popup.getType())) {
                            if (isTimeValid) {
                                // The video-card and chat-card entries differ only in the
                                // preference prefix used to look up the cached card. Both show the
                                // same card exit dialog.
                                if (isCardValid("common_KEY_CARD_VIDEO_DATA_")) {
                                    isShowGuide = true;
                                    showVideoCardQuitPopup(activity, popup);
                                }
                            }
                        } else if ("chat_card".equals(popup.getType())) {
                            if (isTimeValid) {
                                if (isCardValid("common_KEY_CARD_CHAT_DATA_")) {
                                    isShowGuide = true;
                                    showVideoCardQuitPopup(activity, popup);
                                }
                            }
                        } else if ("other".equals(popup.getType())) {
                            // The "other" type needs only the cooldown and gets the plain
                            // two-button dialog.
                            if (isTimeValid) {
                                isShowGuide = true;
                                showQuitPopup(activity, popup, null);
                            }
                        }
                    }
                    // Once a dialog is shown, later entries are not checked, so one back press
                    // opens at most one dialog.
                    if (isShowGuide) {
                        break;
                    }
                }
            }

            if (!isShowGuide) {
                // The first press, or any press more than 2000 ms after the last toast, shows the
                // toast and records the time. A press within the window goes home. Example: toast
                // at t, press at t+1500, the home screen opens. The timestamp is not updated on
                // that second press.
                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    ToastUtil.show("再按一次退出");
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    try {
                        // Sends a HOME intent with NEW_TASK, which moves the app to the background
                        // instead of finishing the activity. A failure to start it is logged, not
                        // thrown.
                        Intent back_home = new Intent(Intent.ACTION_MAIN);
                        back_home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        back_home.addCategory(Intent.CATEGORY_HOME);
                        activity.startActivity(back_home);
                    } catch (Exception e) {
                        BuglyHelper.logError("返回桌面", "返回桌面异常" + e.getLocalizedMessage());
                    }
                }
            }
        }
    }

    /**
     * 显示退出引导弹窗
     */
    private static void showQuitPopup(Activity activity, QuitPopup popup, RecentMessage recentMessage) {
        // The stamp is written before the dialog is built, so the cooldown runs whether or not the
        // user answers.
        PreferenceManager2.getInstance().putLong("nearby_KEY_QUIT_POPUP_TIME_INTERVAL_" + popup.getType(), System.currentTimeMillis());
        // Branches on the type. "other" uses the generic dialog and "unread_messages" the message
        // dialog. Every other type, which from handleBackPressed means match_video or match_voice,
        // falls to the last branch.
        if ("other".equals(popup.getType())) {
            //其它类型
            if (popup == null) {
                return;
            }
            CustomObdarioDialogs dialog = new CustomObdarioDialogs(activity);
            dialog.hideTitle();
            dialog.setMessage(StringUtils2.nullToEmpty(popup.getDesc()), Gravity.CENTER, R.color.common_c_333333);
            dialog.setCancelable(true);
            // The right-button text goes into the ok slot and the left into the cancel slot. ok
            // keeps the user in the app, and cancel goes to the home screen.
            dialog.setButtonTexts(StringUtils2.nullToEmpty(popup.getRight_button()), StringUtils2.nullToEmpty(popup.getLeft_button()), null);
            dialog.setButtons(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
                @Override
                public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs _customDialog, Object data, Object caller) {
                    // Choosing ok only records the stay event. Nothing else happens, so the user
                    // stays where they were.
                    if (DialogEnum.DialogPick.ok.equals(pick)) {
                        //取消退出引导弹窗
                        AnalyticsEvents.onEvent(AnalyticsEvents.exitDetainGo);
                    } else if (DialogEnum.DialogPick.cancel.equals(pick)) {
                        //退出app
                        AnalyticsEvents.onEvent(AnalyticsEvents.exitDetainLeave);
                        try {
                            Intent back_home = new Intent(Intent.ACTION_MAIN);
                            back_home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            back_home.addCategory(Intent.CATEGORY_HOME);
                            activity.startActivity(back_home);
                        } catch (Exception e) {
                            BuglyHelper.logError("返回桌面", "返回桌面异常" + e.getLocalizedMessage());
                        }
                    }
                }
            });
            dialog.show();
        } else if ("unread_messages".equals(popup.getType())) {
            //未读消息
            ExitGuideMessageDialog dialog = new ExitGuideMessageDialog(activity);
            // The message passed here is the first qualifying unread conversation found by
            // handleBackPressed, and the dialog shows it.
            dialog.setRecentMessage(recentMessage);
            dialog.setQuitPopup(popup);
            dialog.setItemClickListener(new ItemClickListener<QuitPopup>() {
                @Override
                public void OnItemClick(View v, QuitPopup data) {

                    // The cancel id comes from the picture library's resources, while the avatar
                    // and reply ids come from this module's R.
                    switch (v.getId()) {
                        case com.luck.picture.lib.R.id.tv_cancel://关闭app
                            //退出app
                            AnalyticsEvents.onEvent(AnalyticsEvents.exitNewsLeave);
                            try {
                                Intent back_home = new Intent(Intent.ACTION_MAIN);
                                back_home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                back_home.addCategory(Intent.CATEGORY_HOME);
                                activity.startActivity(back_home);
                            } catch (Exception e) {
                                BuglyHelper.logError("返回桌面", "返回桌面异常" + e.getLocalizedMessage());
                            }
                            break;
                        case R.id.iv_avatar://查看头像
                        case R.id.tv_reply://回复
                            AnalyticsEvents.onEvent(AnalyticsEvents.exitNewsGo);
                            //跳转聊天页
                            if (data != null) {
                                // data is the QuitPopup handed back by the dialog. A chat opens
                                // only for type unread_messages with a non-blank user id, passed
                                // as the "userid" extra.
                                String type = StringUtil2.nullToEmpty(data.getType());
                                switch (type) {
                                    case "unread_messages"://未读消息
                                        if (!StringParseUtil.isBlankOrNullText(data.getUserid())) {
                                            //单聊
                                            Intent intent = new Intent(v.getContext(), NewChatActivity.class);
                                            intent.putExtra("userid", data.getUserid());
                                            v.getContext().startActivity(intent);
                                        }
                                        break;
                                    case "other"://其它
                                    default:
                                        break;
                                }
                            }
                            break;
                    }
                    // Runs after every click, including ids the switch does not handle, so the
                    // dialog always closes.
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            //视频/语音速配
            ExitGuideDialog dialog = new ExitGuideDialog(activity);
            dialog.setQuitPopup(popup);
            dialog.setItemClickListener(new ItemClickListener<QuitPopup>() {
                @Override
                public void OnItemClick(View v, QuitPopup data) {

                    // Leaving records the event for the video or voice type, then goes home
                    // whatever the type.
                    switch (v.getId()) {
                        case com.luck.picture.lib.R.id.tv_cancel://关闭app
                            //退出app
                            if (data != null) {
                                String type = StringUtil2.nullToEmpty(data.getType());
                                switch (type) {
                                    case "match_video"://视频速配
                                        AnalyticsEvents.onEvent(AnalyticsEvents.exitVideoLeave);
                                        break;
                                    case "match_voice"://语音速配
                                        AnalyticsEvents.onEvent(AnalyticsEvents.exitVoiceLeave);
                                        break;
                                    case "other"://其它
                                    default:
                                        break;
                                }
                            }
                            try {
                                Intent back_home = new Intent(Intent.ACTION_MAIN);
                                back_home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                back_home.addCategory(Intent.CATEGORY_HOME);
                                activity.startActivity(back_home);
                            } catch (Exception e) {
                                BuglyHelper.logError("返回桌面", "返回桌面异常" + e.getLocalizedMessage());
                            }
                            break;
                        // Going to matching records the event and opens the video or voice
                        // matching screen through its app scheme. Other types do nothing except
                        // close the dialog.
                        case R.id.tv_reply://去速配
                            if (data != null) {
                                String type = StringUtil2.nullToEmpty(data.getType());
                                switch (type) {
                                    case "match_video"://视频速配
                                        AnalyticsEvents.onEvent(AnalyticsEvents.exitVideoGo);
                                        String scheme_enter_video_match = "obdario://randomVideoChat";
                                        ConfigResponseParser.handleScheme(scheme_enter_video_match, activity);
                                        break;
                                    case "match_voice"://语音速配
                                        AnalyticsEvents.onEvent(AnalyticsEvents.exitVoiceGo);
                                        String scheme_enter_audio_match = "obdario://randomchat";
                                        ConfigResponseParser.handleScheme(scheme_enter_audio_match, activity);
                                        break;
                                    case "other"://其它
                                    default:
                                        break;
                                }
                            }
                            break;

                    }
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * 显示视频卡/聊天卡退出引导弹窗
     */
    private static void showVideoCardQuitPopup(Activity activity, QuitPopup popup) {
        // The same cooldown stamp as showQuitPopup, written before the card dialog is shown.
        PreferenceManager2.getInstance().putLong("nearby_KEY_QUIT_POPUP_TIME_INTERVAL_" + popup.getType(), System.currentTimeMillis());
        ChatVideoCardExitDialog dialog = new ChatVideoCardExitDialog(activity);
        dialog.bindData(popup);
        dialog.setDialogListener(new BaseDialog.OnDialogResultListener() {
            @Override
            public void onResultWithData(int result, Object data) {
                // The dialog reports its choice as a string. The confirm tag sends the user home,
                // and any other string is routed as an app scheme. Results that are not strings,
                // and plain onResult calls, are ignored.
                if (data instanceof String) {
                    String s = (String) data;
                    if (s.equals("obdario://tag_confirm")) {
                        try {
                            Intent back_home = new Intent(Intent.ACTION_MAIN);
                            back_home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            back_home.addCategory(Intent.CATEGORY_HOME);
                            activity.startActivity(back_home);
                        } catch (Exception e) {
                            BuglyHelper.logError("返回桌面", "返回桌面异常" + e.getLocalizedMessage());
                        }
                    } else {
                        ConfigResponseParser.handleScheme(s, activity);
                    }
                }
            }

            @Override
            public void onResult(int result) {

            }
        });
        dialog.show();
    }
}
