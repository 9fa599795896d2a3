/*
 * Runs the accost (greeting) feature. It reads server switches from ApplicationBase's after-bean,
 * keeps per-session caches and plays SVGA greeting animations. It also updates stored chat
 * messages when a send result arrives. Three caches are shared across calls: accostTextMap is
 * filled by cacheAccostText and read by updateAccostMessage, sentMsgIds is filled by
 * recordSentMsgId and decides the sent toast, and popupShownMap is driven by markPopupShown and
 * setUserAccostState. clear() empties all three and drops the DAO. Animations hand their views to
 * the parser callback classes, whose finish callbacks restore the views. checkAccostPopup hands
 * control to CheckPopupCallback and then to CheckPopupDialogCallback.
 */
package com.obdario.accost;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rensavio.im.data.msg.ChtCardBean;
import com.rensavio.android.data.db.dao.AccostDao;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.accost.cache.UserDao;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.floating.RecentMsgManager;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.manager.ChatModuleManager;
import com.obdario.chat.model.bean.MsgUserData;
import com.obdario.common.asynctask.AccostCheckPopupTask;
import com.obdario.common.asynctask.AccostResultAsyncTask;
import com.obdario.common.entity.AccostCheckPopupResult;
import com.obdario.common.entity.AccostResult;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.entity.UserExt;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AccostManager {
    /**
     * Declared volatile so the double-checked locking in getInstance never publishes a partly
     * built object to another thread.
     */
    private static volatile AccostManager instance;

    // 打招呼相关数据
    private ConcurrentHashMap<String, String> accostTextMap = new ConcurrentHashMap<>();
    /**
     * Ids leave this list only in clear(). For status 2, updateAccostMessage shows its toast only
     * when the msgId is present here.
     */
    private CopyOnWriteArrayList<String> sentMsgIds = new CopyOnWriteArrayList<>();

    // 本地打招呼记录
    private AccostDao accostDao = new AccostDao(AppSession.getInstance().getUsersDbName());

    /**
     * A missing key means the popup is still pending for that user. markPopupShown stores true,
     * and setUserAccostState removes the key again.
     */
    private HashMap<String, Boolean> popupShownMap = new HashMap<>();

    public static AccostManager getInstance() {
        if (instance == null) {
            synchronized (AccostManager.class) {
                if (instance == null) {
                    instance = new AccostManager();
                }
            }
        }
        return instance;
    }

    /**
     * 检查是否弹出搭讪弹窗
     */
    public boolean checkAccostPopup(Context context, ResultCallback callback) {
        // The flag is stored per logged-in user. Only "1" starts a server check, and
        // CheckPopupDialogCallback writes "0" after a type-2 answer, so later calls return false.
        String checkPopup = PreferenceUtils.getString("check_accost_popup" + AppSession.getInstance().getUserId(), "");
        if ("1".equals(checkPopup)) {
            AsyncTaskCallback<AccostCheckPopupResult> accostCheckPopupResultAsyncTaskCallback = new CheckPopupCallback(this, callback, context);
            new AccostCheckPopupTask(accostCheckPopupResultAsyncTaskCallback).executeTask();
            // true tells the caller that the ResultCallback is handled through the started task;
            // false means it is not called at all and the caller should go on now.
            return true;
        }
        return false;
    }

    // 获取缓存的搭讪文本
    public String getCachedAccostText(String msgId) {
        // An empty id or an empty cache gives "", while a non-empty id that is missing from the
        // map gives null, so callers see both. The id check also keeps null away from
        // ConcurrentHashMap.get, which would throw.
        if (StringUtils2.isNotEmpty(msgId) && accostTextMap.size() > 0) {
            return accostTextMap.get(msgId);
        }
        return "";
    }

    // 获取按钮文本
    public String getAccostButtonText() {
        // Style "2" forces the fixed label. Any other style, null included, uses the
        // server-supplied button text.
        if ("2".equals(ApplicationBase.getAfterBean().getAccost_button_text_style())) {
            return "打招呼";
        }
        return ApplicationBase.getAfterBean().getAccost_button_text();
    }

    // 是否显示气泡
    public boolean isPopupPending(String userId) {
        // An empty userId also counts as pending, so callers passing no id always get true.
        return StringUtils2.isEmpty(userId) || popupShownMap == null || popupShownMap.get(userId) == null;
    }

    // 是否是搭讪消息
    public boolean isAccostMessage(ChatMessage message) {
        // The message must not be null. A message with no user-ext is treated as not an accost.
        return message.getUserExt() != null && "21".equals(message.getUserExt().getType());
    }

    // 是否是搭讪消息
    public boolean isAccostRecent(RecentMessage recentMessage) {
        return recentMessage.getUserExt() != null && "21".equals(recentMessage.getUserExt().getType());
    }

    // 搭讪功能是否开启
    public boolean isTextAccostEnabled() {
        return "1".equals(ApplicationBase.getAfterBean().getText_accost_status());
    }

    // 显示打招呼按钮样式
    public boolean isAccostButtonStyle() {
        return "2".equals(ApplicationBase.getAfterBean().getAccost_button_text_style());
    }

    /**
     * 播放心跳动画
     */
    public void playHeartbeat(SVGAImageView svgaImageView, boolean isLoop) {
        if (svgaImageView == null) return;
        svgaImageView.setVisibility(View.VISIBLE);
        // The view loops once unless isLoop is set, in which case -1 is passed.
        svgaImageView.setLoops(isLoop ? -1 : 1);
        svgaImageView.x();
        SVGAParser.h.b().v(svgaImageView.getContext());
        // The same view receives the parsed asset through HeartbeatParserCallback. When it
        // finishes, HeartbeatAnimFinishCallback swaps in the static icon.
        SVGAParser.h.b().o("accost/heartbeat.svga", new HeartbeatParserCallback(this, svgaImageView));
    }

    /**
     * 播放打招呼按钮动画
     */
    public boolean playDataAccostAnim(final Context context, final SVGAImageView sourceView, FinishListener listener) {
        // 是否开启
        if (!isTextAccostEnabled()) {
            return false;
        }
        int[] location = new int[2];
        // sourceView is read before the context check, so it must not be null even in calls that
        // return false later.
        sourceView.getLocationInWindow(location);
        int finalLeft = location[0];
        int finalTop = location[1];
        if (context == null) return false;
        SVGAImageView animView = new SVGAImageView(context);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(DensityUtils.dp2px(context, 54), DensityUtils.dp2px(context, 54));
        // The overlay is a 54dp square set at the source's window position, moved 12dp left and
        // 13dp up. For example, a source at (300, 800) gets margins 300 - dp2px(12) and 800 -
        // dp2px(13).
        layoutParams.setMargins(finalLeft - DensityUtils.dp2px(context, 12), finalTop - DensityUtils.dp2px(context, 13), 0, 0);
        animView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        animView.setLayoutParams(layoutParams);
        // Only an Activity gives the content frame the overlay is added to. Other contexts skip
        // the animation yet still return true, and the listener then never fires.
        if (context instanceof Activity) {
            ViewGroup viewGroup = ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
            if (viewGroup == null) return false;
            viewGroup.addView(animView);
            // 播放动画
            animView.setLoops(1);
            animView.x();
            SVGAParser.h.b().v(context);
            // The callback keeps the source, overlay, container and listener, so the finish step
            // can remove the overlay and show the source again.
            SVGAParser.h.b().o("accost/data_accost.svga", new DataAccostParserCallback(this, sourceView, animView, context, viewGroup, listener));
        }
        // true means the work was started or skipped, not that the animation finished. Completion
        // is reported later through listener.onFinish.
        return true;
    }

    /**
     * 播放用户详情打招呼动画
     */
    public boolean playUserInfoAccostAnim(final Context context, final ImageView sourceView, FinishListener listener) {
        if (!isTextAccostEnabled()) {
            return false;
        }
        int[] location = new int[2];
        sourceView.getLocationInWindow(location);
        int finalLeft = location[0];
        int finalTop = location[1];
        if (context == null) return false;
        SVGAImageView animView = new SVGAImageView(context);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(DensityUtils.dp2px(context, 59), DensityUtils.dp2px(context, 59));
        // The overlay here is a 59dp square moved 16.66dp left and 18dp up. It uses the float
        // dip2px conversion for the fractional offset.
        layoutParams.setMargins(finalLeft - DensityUtils.dip2px(context, 16.66f), finalTop - DensityUtils.dip2px(context, 18.0f), 0, 0);
        animView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        animView.setLayoutParams(layoutParams);
        if (context instanceof Activity) {
            ViewGroup viewGroup = ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
            if (viewGroup == null) return false;
            viewGroup.addView(animView);
            // 播放动画
            animView.setLoops(1);
            animView.x();
            SVGAParser.h.b().v(context);
            // The source here is a plain ImageView. UserInfoAccostParserCallback only hides it,
            // where the data flow also replaces its image.
            SVGAParser.h.b().o("accost/user_info_accost_heat.svga", new UserInfoAccostParserCallback(this, sourceView, animView, context, viewGroup, listener));
        }
        return true;
    }

    // 记录已发送消息ID
    public void recordSentMsgId(String msgId) {
        sentMsgIds.add(msgId);
    }

    // 缓存搭讪文本
    public void cacheAccostText(String msgId, String accostMessage) {
        // updateAccostMessage later reads the stored value as the id of a second stored message
        // tied to msgId. getCachedAccostText returns it unchanged.
        accostTextMap.put(msgId, accostMessage);
    }

    /** 退出登录时清掉当前用户的打招呼数据 */
    public void clear() {
        accostTextMap.clear();
        sentMsgIds.clear();
        popupShownMap.clear();
        // Dropping the DAO makes the next saveAccostRecord open a new one with the users database
        // name current at that time.
        resetDao();
    }

    // 重置
    public void resetDao() {
        accostDao = null;
    }

    /**
     * 保存打招呼信息
     */
    public void saveAccostRecord(String accostUserId, String sourceValue, String sourceId) {
        // The DAO is created lazily here after resetDao or clear, so records written after a
        // session change go to the new user's database.
        if (accostDao == null) {
            accostDao = new AccostDao(AppSession.getInstance().getUsersDbName());
        }
        // The stamp is the current time in milliseconds, keyed by sourceId and accostUserId.
        accostDao.updateCallTime(System.currentTimeMillis(), sourceId, accostUserId);
    }

    // 发送搭讪礼物
    public void sendAccostGift(Context context, String toUserId, AccostInfo accostInfo) {
        // Nothing is sent without gift info, an Activity context and a non-empty target id.
        if (accostInfo == null) return;
        if (accostInfo.getGift_info() == null) return;
        if (context instanceof Activity) {
            if (StringUtils2.isNotEmpty(toUserId)) {
                Activity activity = (Activity) context;
                // The blog id is fixed to "0" and the gift count to "1". The accost text, bubble
                // background and tips come from accostInfo.
                activity.startService(new Intent(activity, SendGiftIntentService.class)
                        .putExtra("gift", accostInfo.getGift_info())
                        .putExtra("userId", toUserId)
                        .putExtra("mBlog_id", "0")
                        .putExtra("accostText", accostInfo.getMsg_info().getContent())
                        .putExtra("accostChatMessageBg", accostInfo.getChat_message_bg())
                        .putExtra("accostMessageTips", accostInfo.getMessage_tips())
                        .putExtra("gift_number", "1"));
            }
        }
    }

    // 记录气泡已显示
    public void markPopupShown(String userId) {
        if (popupShownMap != null) {
            // Once marked, isPopupPending returns false for this user until setUserAccostState
            // removes the entry.
            popupShownMap.put(userId, true);
        }
    }

    public void setUserAccostState(String userid, boolean isSent) {
        if (StringUtils2.isEmpty(userid)) {
            return;
        }
        // The state is written through the UserDao scoped to the logged-in user. The popup mark is
        // then dropped, so isPopupPending is true again for this user.
        UserDao.getInstance(AppSession.getInstance().getUserId()).updateAccostState(userid, isSent);
        if (popupShownMap != null) {
            popupShownMap.remove(userid);
        }
    }

    // 发送事件通知打招呼状态变化
    public void notifyAccostChanged(String userid) {
        // Listeners receive the target user id as the payload of EVENT_CODE_0163.
        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0163", userid));
    }

    /**
     * 保存招呼记录
     */
    public void recordBlogAccost(String accostUserId, String blogId) {
        // Both ids must be non-empty. The record is stored with source "blog", then a BlogEntity
        // with only the id and current time is posted under EVENT_CODE_0022.
        if (!StringUtils2.isEmpty(accostUserId) && !StringUtils2.isEmpty(blogId)) {
            saveAccostRecord(accostUserId, "blog", blogId);
            BlogEntity blogEntity = new BlogEntity();
            blogEntity.setCallTimes(System.currentTimeMillis());
            blogEntity.setId(blogId);
            EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0022", blogEntity));
        }
    }

    // 处理打招呼消息发送结果
    public void updateAccostMessage(ChatMessage message, int status, ChtCardBean chtCardBean) {
        if (message == null) return;
        // Only accost-type messages whose recipient passes CommonUtils.isLongDuration go on. All
        // others return before any database or toast work.
        if (!isAccostMessage(message)) {
            return;
        }
        if (!CommonUtils.isLongDuration(message.getToUserid())) {
            return;
        }
        String msgId = message.getMsgID();
        // The cached value is the id of a companion message. Without it the database branch is
        // skipped, but the status-2 toast below can still fire.
        String accostMsgId = accostTextMap.get(msgId);
        if (StringUtils2.isNotEmpty(accostMsgId)) {
            ChatMessageDao messageDao = ChatMessageDao.getInstance(AppSession.getInstance().getUserId());
            // Status 4 deletes both the companion message and this one.
            if (status == 4) {
                // 删除搭讪消息
                messageDao.deleteByMsgId(accostMsgId);
                // 删除打招呼消息
                messageDao.deleteByMsgId(msgId);
                // If updateStateIfMatch reports false, the whole conversation is removed.
                // Otherwise its first message is refreshed.
                boolean success = messageDao.updateStateIfMatch(message.getToUserid(), 1);
                if (!success) {
                    RecentMessageDao.getInstance(AppSession.getInstance().getUserId()).removeConversation(message.getToUserid());
                } else {
                    ChatModuleManager.getInstance().refreshFirstMessage(AppSession.getInstance().getUserId(), message.getToUserid());
                }
                // 通知会话列表刷新
                MsgUserData msgUserData = new MsgUserData();
                // The event carries the companion id and the recipient. A chat-list refresh
                // broadcast follows it.
                msgUserData.setMsgId(accostMsgId);
                msgUserData.setUserId(message.getToUserid());
                EventBus2.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_028", msgUserData));
                //通知消息界面刷新
                ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.msgRefreshChatList));
            } else {
                // Any other status is copied onto the companion message.
                messageDao.updateState(accostMsgId, status);
                // A chat card, when given, goes into the companion's user-ext, which is created if
                // missing. The message is then saved and posted under chat_EVENT_CODE_040.
                if (chtCardBean != null) {
                    ChatMessage accostMessage = messageDao.getMessageByMsgIdSimple(accostMsgId);
                    if (accostMessage != null) {
                        UserExt userExt = accostMessage.getUserExt();
                        if (userExt == null) {
                            userExt = new UserExt();
                        }
                        userExt.setChat_card(chtCardBean);
                        accostMessage.setUserExt(userExt);
                        messageDao.addOrUpdate(accostMessage);
                        // 更新气泡
                        EventBus2.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_040", accostMessage));
                    }
                }
                RecentMsgManager.getInstance().isMsgIdInDb(msgId);
            }
        }
        // The toast fires only for ids recorded with recordSentMsgId. Its wording follows
        // isAccostButtonStyle.
        if (status == 2) {
            if (sentMsgIds.contains(msgId)) {
                if (getInstance().isAccostButtonStyle()) {
                    ToastUtils.show("打招呼已发出");
                } else {
                    ToastUtils.show("搭讪已发出");
                }
            }
        }
    }

    public void sendAccost(String userId, String chatMessageType, String chatSource, String chatSubType, String chatParam, final AccostCallback callback) {
        // 不可搭讪自己
        if (ApplicationBase.getCurrentUserInfo().getUserid().equals(userId)) {
            return;
        }
        // The empty string fills the fifth task argument. A null callback is accepted, in which
        // case results are dropped.
        new AccostResultAsyncTask(userId, chatMessageType, chatSource, chatSubType, "", chatParam, new AsyncTaskCallback<AccostResult>() {
            @Override
            public void doAfterAscTaskSuccess(AccostResult result) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult error) {
                if (callback != null) {
                    if (error == null) {
                        // A null error becomes code 0 with a fixed message, so onFailed always
                        // receives a code and a text.
                        error = new NetResult(0, "请求失败");
                    }
                    callback.onFailed(error.getCode(), error.getMessage());
                }
            }
        }).executeTask();
    }

    /**
     * The accost settings: the chat scene of the common settings page (where accepting accosts is
     * switched). With closeCurrent the calling page closes once the settings are open.
     */
    public void openAccostSetting(Activity activity, boolean closeCurrent) {
        // A null or finishing activity starts nothing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent(activity, com.obdario.more.view.CommonSettingActivity.class);
        intent.putExtra("scene", "chat");
        activity.startActivity(intent);
        // finish() runs after startActivity, so the settings page is already launched when the
        // caller closes.
        if (closeCurrent) {
            activity.finish();
        }
    }
}
