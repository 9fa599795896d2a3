package com.obdario.common.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.im.common.RensaVioIMManager;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.google.gson.reflect.TypeToken;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.activity.ChatActivity;
import com.obdario.chat.activity.ChatSquareActivity;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.chat.floating.OfficialServiceChat;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.chatroom.activity.ChatRoomListActivity;
import com.obdario.chatroom.manager.ChatRoomManager;
import com.obdario.common.dialog.AnnounceDialog;
import com.obdario.common.entity.AtMeBean;
import com.obdario.common.event.RxEventBus;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.UserInfoDetailLauncher;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.discover.model.bean.DiscoverRecommendRoomBean;
import com.obdario.discover.task.RecommendRoomTask;
import com.obdario.discover.view.fragment.DiscoverFragment;
import com.obdario.dynamic.view.DynamicListActivity;
import com.obdario.family.activity.FamilyInfoDetailActivity;
import com.obdario.find.activity.FindActivityNew;
import com.obdario.live.cache.LiveTypeManager;
import com.obdario.live.car.CarStoreActivity;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.match.activity.BoyVideoTalkSearchingActivity;
import com.obdario.match.util.MatchActivityRouter;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.me.view.activity.UserSignatureAudioActivity;
import com.obdario.more.view.FansListActivity;
import com.obdario.more.view.FocusListActivity;
import com.obdario.more.view.FreeEarnCoinActivity;
import com.obdario.more.view.MoreSettingActivity;
import com.obdario.more.view.PrivilegeActivity;
import com.obdario.more.view.RechargeCoinsActivity;
import com.obdario.more.view.RechargeCoinsActivityNew;
import com.obdario.more.view.ShareUsActivity;
import com.obdario.more.view.VipActivity;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.view.activity.GetMedalListActivity;
import com.obdario.view.activity.GetMedalListNewActivity;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.activity.SetAboutActivity;
import com.obdario.view.activity.SetFanngkActivity;
import com.obdario.view.activity.SetHelpActivity;
import com.obdario.view.activity.SetNotDisturbActivity;
import com.obdario.view.activity.SetYourPhotoActivity;
import com.obdario.view.activity.UserBaseInfoActivity;
import com.zj.zjsdk.ZjUser;
import com.zj.zjsdk.api.v2.h5.ZJH5Ad;
import com.zj.zjsdk.api.v2.h5.ZJH5AdLoadListener;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class ConfigResponseParser {

    // Clears the stored scene once the room it points to has been entered, then resumes recommendations.
    static void resetPendingScene(boolean inRoom, boolean forLogin, String roomId) {
        if (!inRoom) {
            return;
        }
        // The stored scene is cleared only when it names this roomId, so another room's scene
        // stays.
        if (equalsNullSafe(roomId, getPendingScene(forLogin))) {
            storeScene(forLogin, "");
        }
        // Recommendations resume whenever inRoom is true, whether or not anything was cleared.
        RecommendRoomTask.resume();
    }

    /**
     * Chat-room scenes go to ChatRoomChatActivity.pendingTargetId. "audio_room" goes to the audio
     * room controller and every other type to FindActivityNew.lastLiveTag, the same slots
     * getPendingScene reads.
     */
    private static void storePendingRoom(String type, String roomId) {
        if (DiscoverRecommendRoomBean.isChatRoomScene(type)) {
            ChatRoomChatActivity.pendingTargetId = roomId;
        } else {
            storeScene("audio_room".equals(type), roomId);
        }
    }

    /**
     * Drops every item that starts with removed, so this is a prefix match, not an exact key:
     * ("a=1&b=2&ab=3", "a") gives "b=2". Pass "key=" to drop one key only. If either argument is
     * empty, the result is "", not content.
     */
    public static String removeQueryParam(String content, String removed) {
        StringBuilder result = new StringBuilder();
        if (StringUtils2.isNotEmpty(content) && StringUtils2.isNotEmpty(removed)) {
            for (String item : content.split("&")) {
                if (!item.startsWith(removed)) {
                    // "&" goes only between kept items, so the result never starts with a
                    // separator.
                    if (StringUtils2.isNotEmpty(result.toString())) {
                        result.append("&");
                    }
                    result.append(item);
                }
            }
        }
        return result.toString();
    }

    private static void storeScene(boolean inRoom, String scene) {

        if (inRoom) {
            LiveAudioRoomController.getInstance().roomName = scene;
        } else {
            FindActivityNew.lastLiveTag = scene;
        }
    }

    /**
     * An explicit listTag wins; otherwise it is derived from the scene.
     */
    private static String resolveListTag(String scene, String listTag) {
        if (StringUtils2.isNotEmpty(listTag)) {
            return listTag;
        }
        return DiscoverRecommendRoomBean.listTagOf(scene);
    }

    private static String getPendingScene(boolean withRoom) {
        if (withRoom) {
            return LiveAudioRoomController.getInstance().roomName;
        }
        return FindActivityNew.lastLiveTag;
    }

    /**
     * The shown flag is written only on confirm, so the announcement comes back until it is
     * confirmed. In this code the search opens from the dialog only on confirm.
     */
    private static void showFirstVideoMatchAnnounce(final Context context) {
        String first_video_match = PreferenceUtils.getString("first_video_match", "");
        String first_video_match_show = PreferenceUtils.getString("first_video_match_show", "");
        // An empty announcement text skips the dialog and opens the search directly.
        if (!TextUtils.isEmpty(first_video_match) && !"1".equals(first_video_match_show)) {
            AnnounceDialog announceDialog = new AnnounceDialog(context);
            announceDialog.setOnConfirmListener(new AnnounceDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    openBoySearching(context);
                    PreferenceUtils.putString("first_video_match_show", "1");
                }
            });
            announceDialog.showContent(first_video_match, 1);
        } else {
            openBoySearching(context);
        }
    }

    /**
     * url must not be null. Only the part between the first and second "?" is returned:
     * "x?a=1?b=2" gives "a=1". No "?", or nothing after it, gives "".
     */
    public static String getQueryString(String url) {
        String[] arr;
        if (url.contains("?")) {
            arr = url.split("\\?");
            if (arr.length >= 2) {
                return arr[1];
            }
        }
        return "";
    }

    /**
     * Returns the rest of the first item starting with prefix, undecoded: ("a=1&b=2", "b=") gives
     * "2". Include "=" in prefix, or "b" would also match "bb=3". An empty query or prefix gives
     * "".
     */
    public static String getParamPrefixValue(String query, String prefix) {
        if (StringUtils2.isNotEmpty(query) && StringUtils2.isNotEmpty(prefix)) {
            String[] params = query.split("&");
            for (String component : params) {
                if (component.startsWith(prefix)) {
                    return component.substring(prefix.length());
                }
            }
        }
        return "";
    }

    // Asks before switching while the other kind of match is still searching.
    private static void confirmMatchSwitch(final Context context, final int mode) {
        // Without an Activity the call does nothing, since the dialog needs one.
        if (!(context instanceof Activity)) {
            return;
        }
        // The dialog appears only when the searching flag checked for this mode is set. Cancel
        // leaves everything as it is.
        if ((BoyVideoTalkSearchingActivity.isMatching && mode == 0) || (BoySearchingActivity.sPendingMatchRequest && mode==1)) {
            CustomObdarioDialogs dialog = new CustomObdarioDialogs(context);
            dialog.setTitle("温馨提示");
            dialog.setPlainMessage(mode == 0 ? "确定停止视频速配，并进入语音速配吗？" : (mode == 1 ? "确定停止语音速配，并进入视频速配吗？" : ""));
            dialog.setCancelable(true);
            dialog.setButtonTexts("确定", "取消", null);
            dialog.setButtons(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
                @Override
                public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs dialog, Object param1, Object param2) {
                    if (DialogEnum.DialogPick.ok.equals(pick)) {
                        handleMatchPopup(context, mode);
                    }
                }
            });
            dialog.show();

        } else {
            handleMatchPopup(context, mode);
        }
    }

    /**
     * A null result is ignored. Data of any other type shows the server message as a toast.
     */
    private static void handleTagResult(Context context, NetResult netResult, String tag) {
        if (netResult != null) {
            if (netResult.getData() instanceof CommonTagBean) {
                CommonTagBean data = (CommonTagBean) netResult.getData();
                handleTagBean(data, context, tag);
            } else {
                ToastUtils.show(netResult.getMessage());
            }
        }
    }

    /**
     * The ad is shown on the Activity, so a live one is required. Exceptions from loading are
     * swallowed and load errors are ignored, so failure is silent.
     */
    public static void loadH5Ad(final Context context, String ad_id) {
        if(DeviceHelper.isContextDestroyed(context)) return;
        if (!(context instanceof Activity)) return;
        try {
            ZJH5Ad.loadAd(ad_id, new ZjUser(DeviceUiUtils.encryptServerString(AppSession.getInstance().getUserId()), ApplicationBase.getUserInfo().getNickname(), ApplicationBase.getUserInfo().getAvatar()), new ZJH5AdLoadListener() {
                @Override
                public void onAdLoaded(@NonNull ZJH5Ad ad) {
                    // The callback can arrive after the Activity is gone, so it is checked again
                    // here.
                    if(DeviceHelper.isContextDestroyed(context)) return;
                    ad.show((Activity) context);
                }

                @Override
                public void onError(int code, @NonNull String message) {
                    // 广告加载失败回调，此处可添加媒体的相关逻辑，比如加载本地默认广告 or 其他
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Precedence is a popup, then a tag to open, then errno 619, then the content text as a toast.
     * With none of these, nothing happens.
     */
    public static void handleTagBean(CommonTagBean bean, Context context, String tag) {
        if (context == null) return;
        if (bean == null) return;
        if (bean.getPopup() != null) {
            // These three wedding tags use the plain popup. Every other tag uses the typed popup
            // with type 5.
            if ("my_wedding_invite_status".equals(tag) || "marry_reserve_gift".equals(tag)|| "check_marry_wedding_success".equals(tag)) {
                new DialogButtonHandler().showPopup(context,  bean.getPopup());
            } else {
                new DialogButtonHandler().showTypedPopup(context, 5, "", bean.getPopup());
            }
        } else if (StringUtils2.isNotEmpty(bean.getTag())) {
            openTag(bean.getTag(), context);
        } else {
            if (bean.getErrno() == 619) {
                CommonUtils.showCommonDialog(context);
            } else if (StringUtils2.isNotEmpty(bean.getContent())) {
                ToastUtils.show(bean.getContent());
            }
        }
    }

    /**
     * Returns false only for an empty tag. Userinfo links always count as handled, even without a
     * userid.
     */
    public static boolean handleDeepLink(String tag, String label, Context context) {
        if (StringUtil2.isEmpty(tag)) {
            return false;
        }
        if (tag.startsWith("obdario://userinfo")) {
            String userid = findUrlParam(tag, "userid");
            String open_dialog = findUrlParam(tag, "open_dialog");
            // Another user's profile with open_dialog=1 goes through openTag while the chat room
            // is resumed, instead of opening the profile screen.
            if (StringUtils2.isNotEmpty(userid) && "1".equals(open_dialog) && !userid.equals(AppSession.getInstance().getUserId())) {
                ChatRoomChatActivity currentInstance = ChatRoomChatActivity.currentInstance;
                if (currentInstance != null && currentInstance.isResumed) {
                    return openTag(tag, context);
                }
            }
            if (StringUtil2.isNotEmpty(userid)) {
                if (OfficialServiceChat.isJumpAllowed(userid)) {
                    UserInfoDetailLauncher.startUserInfoDetailWithLabel(context, userid, context instanceof ChatActivity ? "xms_8000" : "", label);
                }
            }
            return true;
        } else {
            return openTag(tag, context);
        }
    }

    /**
     * Maps a link to a screen by prefix. Empty or unmatched links fall back to MainTabActivity. It
     * can also return null after a toast, so callers must handle null.
     */
    public static Class resolveActivityClass(String url) {
        if (StringUtil2.isNotEmpty(url)) {
            AppLogs.e("parse", "parse:" + url);
            if (url.startsWith("obdario://giftshop")) {
                return GiftShopActivity.class;
            }
            if (url.startsWith("obdario://live_list")) {
                return MainTabActivity.class;
            }
            if (url.startsWith("obdario://live")) {
                return LiveTypeManager.getInstance().getLivePlayClass();
            }
            if (url.startsWith("obdario://room_list")) {
                return ChatRoomManager.getInstance().isChatSquareEnabled(false) ? ChatSquareActivity.class : ChatRoomListActivity.class;
            } else if (url.startsWith("obdario://share")) {
                AppLogs.e("Ryan", "obdario://share");
                return ShareUsActivity.class;
            } else if (url.startsWith("obdario://userinfo")) {
                return UserInfoDetailActivity.class;
            } else if (url.startsWith("obdario://family_detail")) {
                return FamilyInfoDetailActivity.class;
            } else if (url.startsWith("obdario://car_list")) {
                return CarStoreActivity.class;
            } else if (url.startsWith("obdario://xiaomishu_offline")) {
                return SetHelpActivity.class;
            } else if (url.startsWith("obdario://blog")) {
                return DynamicListActivity.class;
            } else if (url.startsWith("obdario://follow")) {
                return FocusListActivity.class;
            } else if (url.startsWith("obdario://funs")) {
                return FansListActivity.class;
            } else if (url.startsWith("obdario://settings")) {
                return MoreSettingActivity.class;
            } else if (url.startsWith("obdario://feedback")) {
                return SetFanngkActivity.class;
            } else if (url.startsWith("obdario://noalarm")) {
                return SetNotDisturbActivity.class;
            } else if (url.startsWith("obdario://mycredit")) {
                return "1".equals(ApplicationBase.getAfterBean().getPayment_style()) ? RechargeCoinsActivityNew.class : RechargeCoinsActivity.class;
            } else if (url.startsWith("obdario://setinfo")) {
                return UserBaseInfoActivity.class;
            } else if (url.startsWith("obdario://signsound")) {
                return UserSignatureAudioActivity.class;
            } else if (url.startsWith("obdario://tasklist")) {
                return FreeEarnCoinActivity.class;
            } else if (url.startsWith("obdario://shopping")) {
                return SetHelpActivity.class;
            } else if (url.startsWith("obdario://randomchat")) {
                return MatchActivityRouter.getAudioSearchActivity();
            } else if (url.startsWith("obdario://check_upgrade")) {
                return SetAboutActivity.class;
            } else if (url.startsWith("obdario://viplist")) {
                return VipActivity.class;
            } else if (url.startsWith("obdario://buy_privilege")) {
                return PrivilegeActivity.class;
            } else if (url.startsWith("obdario://avatar_verify")) {
                // Avatar verify status "1" or "3" ends with a toast and null. "0" and any other
                // value open SetYourPhotoActivity.
                if ("1".equals(ApplicationBase.getUserInfo().getAvatar_verify())) {
                    ToastUtils.showText("你已通过真人认证");
                    return null;
                }
                if ("0".equals(ApplicationBase.getUserInfo().getAvatar_verify())) {
                    return SetYourPhotoActivity.class;
                } else if ("3".equals(ApplicationBase.getUserInfo().getAvatar_verify())) {
                    ToastUtils.showText("你已提交认证，请等待系统审核");
                    return null;
                }
                return SetYourPhotoActivity.class;
            } else if (url.startsWith("obdario://modellist")) {
                if (ApplicationBase.getAfterBean() != null && "2".equals(ApplicationBase.getAfterBean().getMedal_page_style())) {
                    return GetMedalListNewActivity.class;
                } else {
                    return GetMedalListActivity.class;
                }
            } else if (url.startsWith("obdario://payment")) {
                return "1".equals(ApplicationBase.getAfterBean().getPayment_style()) ? RechargeCoinsActivityNew.class : RechargeCoinsActivity.class;
            } else if (url.startsWith("webview://")) {
                return WebView.class;
            }
        }
        return MainTabActivity.class;
    }

    /**
     * The preference defaults to "1", which opens the search screen at once. Any other value goes
     * through handleOnClick. With "1", a mode other than 0 or 1 does nothing.
     */
    private static void handleMatchPopup(Context context, int mode) {
        if ("1".equals(PreferenceManager2.getInstance().getString("common_KEY_ENTER_MATCH_POPUP", "1"))) {
            switch (mode) {
                case 0:
                    openVideoTalkSearching(context);
                    break;
                case 1:
                    openBoySearching(context);
                    break;
            }
        } else {
            handleOnClick(context, mode);
        }
    }

    /**
     * The key must start an item and be followed by "=". The first match wins, and the value is
     * URL-decoded as UTF-8: ("x?id=5&name=a%20b", "name") gives "a b". The query runs from the
     * first "?" to the end of url. A missing key or no "?" gives "".
     */
    public static String getUrlParam(String url, String key) {
        String result = "";
        if (StringUtil2.isNotEmpty(url) && url.contains("?")) {
            try {
                String params_str = url.substring(url.indexOf("?") + 1, url.length());
                String[] params_array = params_str.split("&");
                for (int i = 0; i < params_array.length; i++) {
                    String item_str = params_array[i];
                    if (item_str.startsWith(key + "=")) {
                        // replace strips every "key=" in the item, not only the leading one.
                        result = item_str.replace(key + "=", "");
                        break;
                    }
                }
            } catch (Exception e) {
                result = "";
            }
            try {
                // A value that fails to decode is returned as read.
                result = URLDecoder.decode(result, "UTF-8");
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * Unlike getUrlParam, an item matches when "key=" appears anywhere in it. Only the "title"
     * value is URL-decoded; others come back raw.
     */
    public static String findUrlParam(String url, String key) {
        String result = "";
        if (StringUtil2.isNotEmpty(url) && url.contains("?")) {
            try {
                String params_str = url.substring(url.indexOf("?") + 1, url.length());
                String[] params_array = params_str.split("&");
                if (params_array != null) {
                    for (int i = 0; i < params_array.length; i++) {
                        String item_str = params_array[i];
                        if (item_str.contains(key + "=")) {
                            result = item_str.replace(key + "=", "");
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                result = "";
            }
            try {
                if ("title".equals(key)) {
                    result = URLDecoder.decode(result, "UTF-8");
                }
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * link is used as a user id for the profile screen.
     */
    private static void openLinkInChat(Context context, String link) {
        if (StringUtil2.isNotEmpty(link)) {
            if (OfficialServiceChat.isJumpAllowed(link)) {
                UserInfoDetailLauncher.startUserInfoDetail(context, link, context instanceof ChatActivity ? "xms_8000" : "");
            }
        }
    }

    // Stores an @-mention per room for the current user and notifies the UI.
    public static void recordAtMe(String userId, String messageTxt, String roomType, String messageId) {
        GsonParser gsonParser = new GsonParser();
        // The list is kept as JSON under "atme" plus the signed-in user's id, so each account has
        // its own list.
        String atMeString = PreferenceUtils.getString("atme" + ApplicationBase.getUserBean().getUserid(), "");
        List<AtMeBean> atMeBeans = TextUtils.isEmpty(atMeString) ? new ArrayList<>() : (ArrayList<AtMeBean>) gsonParser.parseType(atMeString, new TypeToken<ArrayList<AtMeBean>>() {
        }.getType());

        // Falls back to an empty list when parsing yields null.
        if (atMeBeans == null) {
            atMeBeans = new ArrayList<>();
        }
        AtMeBean targetAtMe = null;
        for (int i = 0; i < atMeBeans.size(); i++) {
            AtMeBean atMeBean = atMeBeans.get(i);
            // An empty userId never matches, so each such call appends a new entry.
            if (!TextUtils.isEmpty(userId)) {
                if (userId.equals(atMeBean.getMessageroomid())) {
                    targetAtMe = atMeBean;
                    break;
                }
            }
        }
        if (targetAtMe == null) {
            AtMeBean atMe = new AtMeBean();
            atMe.setMessageroomid(userId);
            atMe.setMsg_nums(1);
            atMe.setText(messageTxt);
            atMe.setRoomtype(roomType);
            List<String> list = new ArrayList<>();
            list.add(messageId);
            atMe.setAtMsgIdList(list);
            atMeBeans.add(atMe);
        } else {
            targetAtMe.setMessageroomid(userId);
            targetAtMe.setMsg_nums(targetAtMe.getMsg_nums() + 1);
            targetAtMe.setText(messageTxt);
            targetAtMe.setRoomtype(roomType);
            List<String> atMsgIdList = targetAtMe.getAtMsgIdList();
            // An entry without an id list gets a fresh one, which is stored back below.
            if (atMsgIdList == null) atMsgIdList = new ArrayList<>();
            // A repeated message id returns before anything is saved. The count and text changed
            // above stay only on this in-memory copy, the stored list is unchanged, and no event
            // or broadcast goes out.
            if (atMsgIdList.contains(messageId)) {
                return;
            } else {
                atMsgIdList.add(messageId);
            }
            targetAtMe.setAtMsgIdList(atMsgIdList);
        }
        String atmeSaveJson = gsonParser.toJsonString(atMeBeans);
        PreferenceUtils.putString("atme" + ApplicationBase.getUserBean().getUserid(), atmeSaveJson);
        if ("myfamily".equals(roomType) && RensaVioIMManager.getInstance().checkYunxinEnabled()) {
            EventBus2.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_004", true));
        }
        // The chat-room tip broadcast and the DiscoverFragment event need both a room id and text.
        if (StringUtil2.isNotEmpty(userId) && StringUtil2.isNotEmpty(messageTxt)) {
            Intent intent = new Intent(BroadcastActions.chatRoomAtMeTips);
            ApplicationBase.instance.sendBroadcast(intent);
            RxEventBus.getInstance().post(DiscoverFragment.class.getName(), new EventMsg<>(2, null));
        }
    }
}
