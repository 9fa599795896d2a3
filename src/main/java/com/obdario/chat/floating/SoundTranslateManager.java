/*
 * Translates voice chat messages into text through SoundTranslateTask, caches results per message
 * ID in SoundTranslateDao, and records a one-time hint for incoming voice messages in preferences.
 * translateMessage checks the cache first, then the network and the sender, calls start, and runs
 * the task. Its success handler either caches and delivers the text or hands a retry delay to
 * onWait. Both translate paths hold any result or error until at least one second has passed since
 * start, so a loading animation does not flash. handleTranslateCmd fills the same cache that
 * translateMessage reads, and translateMessage clears the tip message ID that showTranslateTips
 * stores when scene is empty.
 */
package com.obdario.chat.floating;

import android.os.Handler;

import com.rensavio.android.data.db.dao.SoundTranslateDao;
import com.obdario.network.api.NetworkUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.obdario.chat.asynctask.SoundTranslateTask;
import com.obdario.chat.data.SoundTranslateBean;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.model.bean.SoundTranslateCmdBean;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;

/**
 * 声音翻译管理器。
 *
 * 核心职责：
 * 1. handleTranslateCmd() — 处理 EVENT_CODE_0152 翻译结果推送（含缓存写入）
 * 2. translateMessage()   — 翻译消息：走缓存 → 调API(至少等 1 秒) → 按 wait 状态处理
 * 3. showTranslateTips()  — 收到他人语音消息时记录翻译提示
 */
public class SoundTranslateManager {

    /**
     * Lazily created singleton; volatile so the double-checked lock in getInstance publishes a
     * fully constructed object to other threads.
     */
    private static volatile SoundTranslateManager instance;

    private SoundTranslateManager() {}

    public static SoundTranslateManager getInstance() {
        if (instance == null) {
            synchronized (SoundTranslateManager.class) {
                if (instance == null) {
                    instance = new SoundTranslateManager();
                }
            }
        }
        return instance;
    }

    // ======== 翻译回调接口 ========

    public interface SoundTranslateCallback {
        /**
         * Called before the request is sent, and only after the cache, network and sender checks
         * pass; a cache hit skips it and goes straight to onResult.
         */
        void start();
        /**
         * isFromCache is true only for a local cache hit in translateMessage; server results
         * always pass false.
         */
        void onResult(String content, boolean isFromCache);
        /**
         * In translateMessage only the task error path calls this; in translateText an empty
         * msgURL or a missing network also call it when a callback exists.
         */
        void error();
        /**
         * 服务端要求等待 retryCall 后再发起请求时回调，content 为本次返回的内容。
         */
        void onWait(String content, long retryCall);
    }

    // ======== 处理翻译命令（EVENT_CODE_0152）========

    /**
     * 处理声音翻译结果的推送
     */
    public void handleTranslateCmd(SoundTranslateCmdBean cmdBean) {
        // Statuses other than "1" and "0" are ignored. Both known statuses post the same event
        // code carrying the whole bean, so listeners read the status themselves. Only status "1"
        // writes to the cache, keyed by mid and userid, so a later translateMessage for that mid
        // returns the pushed text without a request.
        if ("1".equals(cmdBean.getStatus())) {
            // status=1：翻译成功，存缓存 + EventBus 推送刷新气泡
            SoundTranslateDao.getInstance().saveTranslation(
                    cmdBean.getMid(), cmdBean.getUserid(), cmdBean.getMsg_content());
            EventBus2.getInstance().sendEvent(new EventMessage<>(
                    "EVENT_CODE_0152", cmdBean));
        } else if ("0".equals(cmdBean.getStatus())) {
            // status=0：翻译失败，仅 EventBus 通知
            EventBus2.getInstance().sendEvent(new EventMessage<>(
                    "EVENT_CODE_0152", cmdBean));
        }
    }

    // ======== 翻译语音消息（聊天页用）========

    /**
     * 翻译语音消息
     *
     * @param message   需要翻译的消息实体
     * @param targetUid 目标用户ID
     * @param scene     场景标识，为空时清除翻译提示的消息 ID
     * @param callback  翻译结果回调
     * @return true 表示命中缓存或已发起翻译，false 表示未翻译
     */
    public boolean translateMessage(ChatMessage message, String targetUid, String scene, final SoundTranslateCallback callback) {
        // Returns false without any callback for a null message, a non-voice message (commType
        // other than 2) or an empty body; the body serves as the message ID for both cache and
        // request.
        if (message == null) return false;
        // 只翻译语音消息（commType 2）
        if (message.getCommType() != 2) return false;

        final String mid = message.getBody();
        if (StringUtils2.isEmpty(mid)) return false;

        // scene 为空：清除提示的消息 ID
        if (StringUtils2.isEmpty(scene)) {
            // An empty scene resets the tip message ID stored by showTranslateTips, and this
            // happens even if the method later returns false.
            PreferenceManager2.getInstance().putString("common_KEY_SOUND_TRANSLATE_TIPS_MSGID", "");
        }

        // 先查本地缓存
        final String cached = SoundTranslateDao.getInstance().getContentByMid(mid);
        // A non-empty cached text is delivered synchronously with isFromCache true and no start
        // call; an empty cached string counts as a miss.
        if (StringUtils2.isNotEmpty(cached)) {
            callback.onResult(cached, true);
            return true;
        }

        // 网络检测
        if (!NetworkUtils.isNetworkAvailable(ApplicationBase.instance)) {
            ToastUtils.showToast("网络异常，请检查网络");
            return false;
        }

        final String fromUserid = message.getFromUserid();
        // The sender ID is needed both as a request parameter and as the owner recorded when the
        // result is saved.
        if (StringUtils2.isEmpty(fromUserid)) {
            return false;
        }

        // 通知调用方开始翻译（显示翻译动画）
        callback.start();
        final String msgId = mid;

        // 记录开始时间，用于最小展示时间控制
        final long startTime = System.currentTimeMillis();

        // 调用翻译 API
        SoundTranslateTask task = new SoundTranslateTask(new AsyncTaskCallback<SoundTranslateBean>() {
            @Override
            public void doAfterAscTaskSuccess(final SoundTranslateBean bean) {
                if (bean.getData() == null) return;

                String content = bean.getData().getContent();
                String waitStr = bean.getData().getWait();
                long retryCall = StringUtil2.parseLong(bean.getData().getOutdate_time());

                // A wait of "0" or an outdate_time that parses to 0 counts as final. Otherwise
                // nothing is cached, and onWait receives this content plus the delay taken from
                // outdate_time.
                if ("0".equals(waitStr) || retryCall == 0) {
                    // 翻译成功，存缓存
                    SoundTranslateDao.getInstance().saveTranslation(msgId, fromUserid, content);

                    long duration = System.currentTimeMillis() - startTime;
                    // A duration of exactly 1000 ms takes the delayed branch with a zero delay.
                    if (duration > 1000) {
                        callback.onResult(content, false);
                    } else {
                        // 不足 1 秒时补足后再展示
                        new Handler().postDelayed(() -> callback.onResult(content, false), 1000 - duration);
                    }
                } else {
                    // 需等待：交给调用方在 retryCall 后重试
                    callback.onWait(content, retryCall);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult error) {
                // Errors are padded to the same one-second minimum; the toast appears only when a
                // NetResult is present, and error follows either way.
                long duration = System.currentTimeMillis() - startTime;
                if (duration > 1000) {
                    if (error != null) ToastUtils.showToast(error.getMessage());
                    callback.error();
                } else {
                    new Handler().postDelayed(() -> {
                        if (error != null) ToastUtils.showToast(error.getMessage());
                        callback.error();
                    }, 1000 - duration);
                }
            }
        }, mid, fromUserid, targetUid, scene, String.valueOf(message.getFileLength()));
        task.executeTask(new Void[0]);

        // True means the task has started; the outcome arrives later through the callback.
        return true;
    }

    // ======== 通用文本翻译 ========

    /**
     * 通用翻译方法，请求中附带当前登录用户 ID，结果不写入本地缓存。
     *
     * @param msgURL      消息 URL 或消息摘要（为空时直接回调 error）
     * @param fromUserid  消息发送者用户ID
     * @param targetUid   目标用户ID
     * @param scene       场景标识（可空）
     * @param fileLength  语音时长字段（可空）
     * @param callback    翻译结果回调（可为 null，此时仅发起请求不回调）
     */
    public void translateText(String msgURL, String fromUserid, String targetUid,
                              String scene, String fileLength, final SoundTranslateCallback callback) {
        // Unlike translateMessage, each early exit here calls error when a callback is given.
        if (StringUtils2.isEmpty(msgURL)) {
            if (callback != null) callback.error();
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(ApplicationBase.instance)) {
            ToastUtils.showToast("网络异常，请检查网络");
            if (callback != null) callback.error();
            return;
        }
        if (callback != null) callback.start();
        final long startTime = System.currentTimeMillis();
        // Success never writes to SoundTranslateDao, so repeat calls always go to the network. The
        // arguments also differ in order from translateMessage: the logged-in user ID comes
        // second, and fileLength comes before scene.
        SoundTranslateTask task = new SoundTranslateTask(new AsyncTaskCallback<SoundTranslateBean>() {
            @Override
            public void doAfterAscTaskSuccess(final SoundTranslateBean bean) {
                if (bean.getData() == null) return;
                String content = bean.getData().getContent();
                String waitStr = bean.getData().getWait();
                long retryCall = StringUtil2.parseLong(bean.getData().getOutdate_time());
                if ("0".equals(waitStr) || retryCall == 0) {
                    if (callback != null) {
                        long duration = System.currentTimeMillis() - startTime;
                        if (duration > 1000) {
                            callback.onResult(content, false);
                        } else {
                            new Handler().postDelayed(() -> callback.onResult(content, false), 1000 - duration);
                        }
                    }
                } else {
                    if (callback != null) callback.onWait(content, retryCall);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult error) {
                long duration = System.currentTimeMillis() - startTime;
                if (duration > 1000) {
                    if (error != null) ToastUtils.showToast(error.getMessage());
                    if (callback != null) callback.error();
                } else {
                    new Handler().postDelayed(() -> {
                        if (error != null) ToastUtils.showToast(error.getMessage());
                        if (callback != null) callback.error();
                    }, 1000 - duration);
                }
            }
        }, msgURL, AppSession.getInstance().getUserId(), fromUserid, targetUid, fileLength, scene);
        task.executeTask(new Void[0]);
    }

    // ======== 翻译提示 ========

    /**
     * 收到新消息时处理声音翻译提示：
     * 对方发来的语音 → 配置了提示文案 → 尚未提示过 → 记录消息 ID 并标记已提示
     */
    public void showTranslateTips(ChatMessage message) {
        // Only voice messages (commType 2) from another user qualify, and only when a non-empty
        // tip text is configured.
        if (message == null) return;
        if (message.getCommType() != 2) return;

        // 触发条件：非自己发送的消息，且配置了 sound_translate_tips
        if (!StringUtils2.isEmpty(message.getFromUserid())
                && !message.getFromUserid().equals(AppSession.getInstance().getUserId())
                && ApplicationBase.getAfterBean().getSound_translate_conf() != null
                && !StringUtils2.isEmpty(ApplicationBase.getAfterBean().getSound_translate_conf().getSound_translate_tips())) {

            // 触发条件：没有提示过
            if (PreferenceManager2.getInstance().getBoolean("common_KEY_SOUND_TRANSLATE_INSERT_TIPS", false)) {
                return;
            }

            // The insert flag is set once and never cleared in this class, so only the first
            // qualifying message ID is stored; translateMessage may later blank the ID, but the
            // flag stays true.
            PreferenceManager2.getInstance().putString("common_KEY_SOUND_TRANSLATE_TIPS_MSGID", message.getMsgID());
            PreferenceManager2.getInstance().putBoolean("common_KEY_SOUND_TRANSLATE_INSERT_TIPS", true);
        }
    }
}
