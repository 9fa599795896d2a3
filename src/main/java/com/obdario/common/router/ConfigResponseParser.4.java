package com.obdario.common.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ActivityStack;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogPick;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogType;
import com.google.gson.reflect.TypeToken;
import com.obdario.chat.activity.RecentChatActivityNew;
import com.obdario.chat.asynctask.PatCheckTask;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.PatCheckTeaBean;
import com.obdario.chat.manager.ChatModuleManager;
import com.obdario.chat.manager.PatManager;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.common.dialog.AnnounceDialog;
import com.obdario.common.event.RxEventBus;
import com.obdario.model.net.entry.JsonParser;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.MeTabRedPointHelper;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.discover.model.bean.ConcernedDPInfoBean;
import com.obdario.discover.view.activity.DiscoverActivity;
import com.obdario.discover.view.fragment.DiscoverFragment;
import com.obdario.dynamic.view.DynamicListActivity;
import com.obdario.find.entity.LiveRankingListType;
import com.obdario.mainlive.activity.MainLiveActivity;
import com.obdario.me.view.activity.MeActivity;
import com.obdario.me.view.activity.MixActivity;
import com.obdario.me.view.fragment.MeFragment;
import com.obdario.nearby.view.NearByActivityNew;
import com.obdario.ranking.activity.LoveHomeActivity;
import com.obdario.ranking.entity.RankingUser;
import com.obdario.discover.task.RecommendRoomTask;
import com.obdario.task.activity.TaskWebViewActivity;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.activity.SetCommonValueActivity;
import com.obdario.view.asynctask.RemakeIntimacyTask;
import com.obdario.view.model.bean.RemakeIntimacyBean;
import java.util.ArrayList;
import java.util.List;

public class ConfigResponseParser {

    public static String getQuery(String source) {
        if (StringUtils2.isEmpty(source)) return "";
        if (!source.contains("?")) return "";
        return source.substring(source.indexOf("?"));
    }

    public static void openChatLink(Context context, String userId, String targetId, String roomId) {
        openChatLinkWithExtra(context, userId, targetId, roomId, "");
    }

    public static void openChatLinkWithExtra(Context context, String userId, String targetId, String roomId, String extra) {
        openChatLinkInView(context, userId, targetId, roomId, extra, null);
    }

    public static void openChatLinkInView(Context context, String userId, String targetId, String roomId, String extra, View view) {
        openChatLinkAt(context, userId, targetId, roomId, extra, view, false);
    }

    public static void openChatLinkAt(Context context, String userId, String targetId, String roomId, String extra, View view, boolean alignRight) {
        // The position is read now, before the request, so the bubble is placed where the view was
        // when tapped rather than where it is when the reply arrives. Without a view it stays
        // {0,0} and is never used.
        int[] location = new int[2];
        if (null != view)
            view.getLocationOnScreen(location);

        // A group pat is only sent while that same room is the open chat room; otherwise the call
        // ends with no request at all.
        if (StringUtils2.isNotEmpty(roomId)) {// 群聊
            ChatRoomChatActivity chatActivity = ChatRoomChatActivity.currentInstance;
            if (null == chatActivity || !roomId.equals(chatActivity.roomId))
                return;// 如果跟当前群聊roomid对不上,直接取消
        }

        new PatCheckTask(new AsyncTaskCallback<PatCheckTeaBean>() {
            @Override
            public void doAfterAscTaskSuccess(PatCheckTeaBean object) {
                // The reply arrives later, so the context may already be gone; in that case
                // nothing is sent.
                if (DeviceHelper.isContextDestroyed(context)) return;
                if ((null != object) && (null != object.getRealData())) {
                    String id;
                    if (StringUtils2.isNotEmpty(roomId)) {
                        id = PatManager.getInstance().sendPat(targetId, userId, object.getRealData(), extra, roomId);
                    } else {
                        id = ChatModuleManager.getInstance().sendPatMessage(targetId, userId, object.getRealData(), extra);
                    }
                    // The pat message is sent even when no bubble can be shown; the checks below
                    // only decide whether the bubble appears.
                    if (null != view) {
                        // Rechecked because sending may take time; a hidden view gets no bubble.
                        if (DeviceHelper.isContextDestroyed(context)) return;
                        if (!view.isShown())
                            return;

                        UserInfo userInfo = null;
                        // Only a private chat looks up the target's cached profile; a group chat
                        // describes the pat with a null user.
                        if (StringUtils2.isEmpty(roomId)) {
                            userInfo = new UserCacheManager().getUserInfo(targetId);
                        }
                        String content = PatManager.getInstance().describeCheckBean(object.getRealData(), userInfo, targetId);
                        if (StringUtils2.isEmpty(content)) return;

                        PatManager.getInstance().showPatBubble(view, content, alignRight, id, location);
                    }
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult error) {
                // Errors with no message stay silent.
                if (null != error && StringUtils2.isNotEmpty(error.getMessage())) {
                    ToastUtils.show(error.getMessage());
                }
            }
        }, userId, roomId, StringUtils2.isNotEmpty(roomId) ? "" : targetId).executeTask(new Void[0]);
    }

    /**
     * 刷新发现页与首页Tab
     */
    private void refreshDiscoverTabs() {
        new ConcernedDPInfoBean().addNewCount();
        refreshMeFragment();
        RxEventBus.getInstance().post(DiscoverFragment.class.getName(), new EventMsg<>(1, null));
        RxEventBus.getInstance().post(MainTabActivity.class.getName(), new EventMsg<>(1009, null));
    }

    /**
     * 刷新动态列表红点
     */
    private void refreshDynamicList() {
        // While the home tab is hidden the shared red point is refreshed instead of the list.
        if(!DynamicListActivity.homeTabVisible){
            MeTabRedPointHelper.refreshRedPoint();
        }else{
            RxEventBus.getInstance().post(DynamicListActivity.class.getName(), new EventMsg<>(1000, null));
        }
    }

    /**
     * 首次匹配时先弹公告，确认后再进入匹配
     **/
    private static void showFirstMatchAnnounce(Context context) {
        String text = PreferenceUtils.getString("first_match", "");
        String isFirst = PreferenceUtils.getString("first_match_show", "");

        // The notice is shown only when its text is configured and it has not been confirmed
        // before.
        if (!TextUtils.isEmpty(text) && !"1".equals(isFirst)) {
            AnnounceDialog announceDialog = new AnnounceDialog(context);
            announceDialog.setListener(new AnnounceDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    // The match starts only on confirm; the shown flag is set only then, so
                    // closing the dialog another way shows it again next time.
                    openVideoTalkSearching(context);
                    PreferenceUtils.putString("first_match_show", "1");
                }
            });
            announceDialog.showUsageGuide(text,0);
        } else {
            openVideoTalkSearching(context);
        }
    }

    /**
     * 更新MeFragment页面
     */
    public static void refreshMeFragment() {
        // With no live Me screen the red point is refreshed directly; otherwise the fragment is
        // told to reload.
        if (MeActivity.instance == null) {
            MeTabRedPointHelper.refreshRedPoint();
        } else {
            RxEventBus.getInstance().post(MeFragment.class.getName(), new EventMsg<>(1000, null));
        }
    }

    /**
     * 关闭链接（进入当前链接的activity）
     *
     * @return true - 关闭当前activity，false - 没有关闭当前activity
     */
    private static boolean closeLinkActivity(Context context, String link) {
        // Both events go out on every call, even when nothing is closed or the context is not an
        // Activity.
        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0108"));
        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0109"));
        if (context instanceof Activity) {
            // Home and tab-level screens are never finished; the caller gets false.
            if (context instanceof MainTabActivity) return false;
            if (context instanceof NearByActivityNew) return false;
            if (context instanceof TaskWebViewActivity) return false;
            if (context instanceof MeActivity) return false;
            if (context instanceof DiscoverActivity) return false;
            if (context instanceof MainLiveActivity) return false;
            if (context instanceof RecentChatActivityNew) {
                // Reopening the message list while the message tab setting is "2" sends an extra
                // event, but the screen still stays open.
                if ("obdario://messagelist".equals(link) && ("2".equals(PreferenceManager2.getInstance().getString("login_KEY_BUTTON_TAB_MESSAGE_TYPE")))) {
                    EventBus2.getInstance().sendEvent(new EventMessage<>("im_EVENT_CODE_CHAT_003", null));
                }
                return false;// 消息列表不能关闭
            }
            ArrayList<String> activityStack = ActivityStack.getInstance().getActivityNames();
            if (activityStack.size() > 1) {// 如果栈数大于1，需要优先判断上一个栈是否为首页
                String key = activityStack.get(activityStack.size() - 2);
                // If the screen below is not the home tab, the home tab is started instead and
                // this screen is left open; true is still returned. An empty name falls through to
                // finish().
                if (StringUtils2.isNotEmpty(key) && !key.equals(MainTabActivity.class.getSimpleName())) {
                    Intent intent1 = new Intent(context, MainTabActivity.class);
                    context.startActivity(intent1);// 上一个界面不是首页,先跳转首页
                    return true;
                }
            }
            ((Activity) context).finish();
            return true;
        }
        return false;
    }

    /**
     * 告白页链接直接打开告白界面，其他链接交给 handleLink
     */
    public static boolean handleLoveHomeLink(String link, Context context, RankingUser rankingUser) {
        // Blank links are not handled and return false.
        if (StringUtil2.isBlank(link)) return false;
        if (link.startsWith("obdario://to_love_home")) {
            String receiverUserId = getUrlParam(link, "receiver_userid");
            String loveUserId = getUrlParam(link, "love_userid");
            String type = getUrlParam(link, "type");
            String title = getUrlParam(link, "title");
            Intent intent1 = new Intent(context, LoveHomeActivity.class);
            intent1.putExtra("receiverUserId", receiverUserId);
            intent1.putExtra("loveUserId", loveUserId);
            intent1.putExtra("type", type);
            intent1.putExtra("title", title);
            // The ranking user is optional and only added when given.
            if (rankingUser != null) {
                intent1.putExtra("rankingUser", rankingUser);
            }
            context.startActivity(intent1);
            return true;
        } else {
            // Every link that is not a love-home link goes to the general handler.
            return handleLink(link, context);
        }
    }

    /**
     * 根据已配置的直播列表，判断要跳转到哪个直播列表
     *
     * @param context 当前环境
     * @param link    link
     * @return 返回boolean类型，判断是否跳转到了其他直播列表，是则返回false，否则返回true
     */
    public static boolean handleLiveListLink(Context context, String link) {
        // true means the caller should keep handling the link; false means it was turned into a
        // switch to a tab of the merged live screen.
        boolean hasLiveModel = false;//判断是否有直播模块
        if (null == MainTabActivity.instance || null == MainTabActivity.instance.menuList) {
            hasLiveModel = false;
        } else {
            for (int i = 0; i < MainTabActivity.instance.menuList.size(); i++) {
                if ("live_merge".equals(MainTabActivity.instance.menuList.get(i).getName())) {
                    hasLiveModel = true;
                    break;
                }
            }
        }
        // Without a "live_merge" menu entry, or before the home tab and its menu exist, no switch
        // is possible.
        if (!hasLiveModel) {
            return true;
        }
        boolean hasLiveList = false;
        boolean hasAudioRoomList = false;
        boolean hasPrivateLiveList = false;
        String text = PreferenceUtils.getString("live_merge_tabs", "");
        if (!StringUtil2.isBlank(text)) {
            try {
                List<LiveRankingListType> liveRankingListTypes = (List<LiveRankingListType>) JsonParser.fromJson(text, new TypeToken<List<LiveRankingListType>>() {}.getType());
                // A saved but empty tab list lets the link through unchanged.
                if (ListUtils.isEmpty(liveRankingListTypes)) {//列表为空时放行
                    return true;
                }
                for (LiveRankingListType liveRankingListType : liveRankingListTypes) {
                    if ("live".equals(liveRankingListType.getName())) {
                        hasLiveList = true;
                    } else if ("audio_room".equals(liveRankingListType.getName())) {
                        hasAudioRoomList = true;
                    } else if ("private_live".equals(liveRankingListType.getName())) {
                        hasPrivateLiveList = true;
                    }
                }
            } catch (Exception e) {
                // 解析失败时保留已识别出的列表
            }
        }
        // The tab is set before the events are sent, so the live screen reads the right tab when
        // it reacts. A link is only switched when its tab is configured; otherwise it falls
        // through to true.
        if (link.startsWith("obdario://live_list") && hasLiveList) {
            MainLiveActivity.selectedTabName = "live";
            RxEventBus.getInstance().post(MainTabActivity.class.getName(), new EventMsg<>(1013, null));
            EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0218"));
            // All three branches pass the live-list link here, so the message-list case in
            // closeLinkActivity never applies.
            closeLinkActivity(context, "obdario://live_list");
            return false;
        } else if (link.startsWith("obdario://audio_room_list") && hasAudioRoomList) {
            MainLiveActivity.selectedTabName = "audio_room";
            RxEventBus.getInstance().post(MainTabActivity.class.getName(), new EventMsg<>(1013, null));
            EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0218"));
            closeLinkActivity(context, "obdario://live_list");
            return false;
        } else if (link.startsWith("obdario://private_live_list") && hasPrivateLiveList) {
            MainLiveActivity.selectedTabName = "private_live";
            RxEventBus.getInstance().post(MainTabActivity.class.getName(), new EventMsg<>(1013, null));
            EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0218"));
            closeLinkActivity(context, "obdario://live_list");
            return false;
        }
        return true;
    }

    /**
     * 打开更改心意界面
     */
    public static void openIntimacyEdit(String userid, String intimacy_value, String nickname, Context context, String comefrom) {
        new RemakeIntimacyTask(new AsyncTaskCallback<RemakeIntimacyBean>() {
            @Override
            public void doAfterAscTaskSuccess(RemakeIntimacyBean object) {
                // The editor opens only when the check succeeds and the context is still alive.
                if (DeviceHelper.isContextDestroyed(context)) return;
                Intent intent = new Intent(context, SetCommonValueActivity.class);
                intent.putExtra("index", 2);
                intent.putExtra("userid", userid);
                intent.putExtra("edit_text", intimacy_value);
                intent.putExtra("nickname", nickname);
                intent.putExtra("comefrom", comefrom);
                context.startActivity(intent);
            }

            @Override
            public void doAfterAscTaskError(NetResult error) {
                // A failed check may carry a dialog spec; anything other than a RemakeIntimacyBean
                // shows nothing.
                Object object = error.getData();
                if (object instanceof RemakeIntimacyBean) {
                    RemakeIntimacyBean bean = (RemakeIntimacyBean) object;
                    if (DeviceHelper.isContextDestroyed(context)) return;
                    if (null == bean || null == bean.getData())
                        return;
                    DialogButton dialogButton = bean.getData();
                    // No buttons means no dialog.
                    if (null == dialogButton || dialogButton.getButton().size() == 0)
                        return;
                    CustomObdarioDialogs customObdarioDialogs = new CustomObdarioDialogs(context);
                    customObdarioDialogs.setTitle(dialogButton.getText());
                    customObdarioDialogs.setPlainMessage(dialogButton.getContent());
                    customObdarioDialogs.setCancelable(true);
                    if (dialogButton.getButton().size() == 1) {
                        // With one button its link runs only on the cancel pick.
                        customObdarioDialogs.setButtonTexts(dialogButton.getButton().get(0).getText(), null, null);
                        customObdarioDialogs.setButtons(DialogType.ok, (dialogPick, data, errno, tips) -> {
                            if (DialogPick.cancel.equals(dialogPick)) {
                                handleLink(dialogButton.getButton().get(0).getTag(), context);
                            }
                        });
                        customObdarioDialogs.show();
                    } else {
                        // With two or more buttons, button 1 is the confirm action and button 0
                        // the cancel action; further buttons are ignored.
                        customObdarioDialogs.setButtonTexts(dialogButton.getButton().get(1).getText(), dialogButton.getButton().get(0).getText(), null);
                        customObdarioDialogs.setButtons(DialogType.ok_cancel, (dialogPick, data, errno, tips) -> {
                            if (DialogPick.ok.equals(dialogPick)) {
                                handleLink(dialogButton.getButton().get(1).getTag(), context);
                            } else if (DialogPick.cancel.equals(dialogPick)) {
                                handleLink(dialogButton.getButton().get(0).getTag(), context);
                            }
                        });
                        customObdarioDialogs.show();
                    }
                }
            }
        }, userid).executeTask(new Void[0]);
    }

    /**
     * 打开混服界面
     */
    private static boolean handleMixLink(Context context, String link, String closeType) {
        List<String> list = ApplicationBase.getAfterBean().getMix_tag_list();
        if (ListUtils.isNotEmpty(list)) {
            // Prefixes are tried in list order and the first match wins, so a shorter prefix
            // listed earlier hides longer ones.
            for (String prefix : list) {
                if (link.startsWith(prefix)) {
                    Intent intent = new Intent(context, MixActivity.class);
                    intent.putExtra("KEY_DATA", link);
                    intent.putExtra("KEY_TYPE", closeType);
                    context.startActivity(intent);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 待处理场景为空或与当前房间一致时，记录当前房间
     */
    private static void showPendingPrompt(boolean fastOpen, boolean isConfigResponse, String inRoom) {
        // Only the fast-open path records scenes.
        if (!fastOpen) return;
        String pending = getPendingScene(isConfigResponse);
        // An existing pending scene for another room is kept; the current room is stored only when
        // nothing is pending or the rooms match.
        if (!StringUtils2.isEmpty(pending)) {
            if (!equalsNullSafe(inRoom, pending)) return;
        }
        storeScene(isConfigResponse, inRoom);
    }

    /**
     * 清除与当前房间一致的待处理群聊目标
     */
    public static void resetChatRoomState(boolean fastOpen, String inRoom) {
        if (!fastOpen) return;
        // Only a pending target equal to this room is cleared; a different one is kept.
        if (equalsNullSafe(inRoom, ChatRoomChatActivity.pendingTargetId)) {
            ChatRoomChatActivity.pendingTargetId = "";
        }
        // Resumes on every fast-open call, whether or not the target was cleared.
        RecommendRoomTask.resume();
    }

    /**
     * null-safe 相等比较（inRoom 可能为 null）
     */
    private static boolean equalsNullSafe(String a, String b) {
        // Two nulls count as equal; a null and a non-null value do not.
        if (a == null) return b == null;
        return a.equals(b);
    }

    /**
     * 分发链接到对应处理器
     */
    public void dispatchLink(String link, boolean fastOpen) {
        applyBeautyConfig(link, fastOpen, 0, true, "");
    }
}
