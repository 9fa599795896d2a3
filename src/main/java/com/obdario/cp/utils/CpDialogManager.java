/*
 * Decides which CP popups to show from queues saved in per-user preferences, and reacts to CP
 * status changes. Queued data arrives through saveCpDialogData and per-user preference keys.
 * showNextCpDialog drains the first-dialog entry first, then the level list, then the memorial tip
 * list, and chains to the next through each dialog's dismiss listener. updateCpMessageStatus
 * writes a new status into the stored chat message, clears the queues for one status and
 * broadcasts events. requestCpInvite and notifyCpLevelUpgrade likewise end in navigation or
 * events.
 */
package com.obdario.cp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ActivityStack;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ParseUtils;
import com.google.gson.reflect.TypeToken;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.CpMessage;
import com.obdario.chat.manager.ChatModuleManager;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.common.util.DateUtil;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.cp.activity.CpInviteSucceedActivity;
import com.obdario.cp.bean.CpDialogBean;
import com.obdario.cp.bean.CpLevelDialogBean;
import com.obdario.cp.bean.CpMessageUpdate;
import com.obdario.cp.bean.result.CpInviteSucceedResult;
import com.obdario.cp.bean.result.CpMemorialTipsBean;
import com.obdario.cp.dialog.CpFirstDialog;
import com.obdario.cp.dialog.CpLevelDialog;
import com.obdario.cp.dialog.CpMemorialTipsDialog;
import com.obdario.cp.task.CpInviteSucceedTask;
import com.obdario.me.model.bean.FriendAvatarFrameBean;
import com.obdario.nearby.asynctask.FriendInfoSyncTask;
import com.obdario.user.model.UserInfo;

import java.util.Collections;
import java.util.List;

/**
 * cp弹窗管理器
 * 包含：cp首次弹窗、等级弹窗、纪念日弹窗
 * 邀请接受成功后打开邀请成功页等
 */
public class CpDialogManager {

    /**
     * Lazily created shared instance. It is volatile so the double-checked creation in getInstance
     * publishes a fully built object to other threads.
     */
    private volatile static CpDialogManager instance = null;

    private CpDialogManager() {
    }

    public static CpDialogManager getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both passed the outer one from each building an instance.
        if (instance == null) {
            synchronized (CpDialogManager.class) {
                if (instance == null) {
                    instance = new CpDialogManager();
                }
            }
        }
        return instance;
    }

    /**
     * Fetches the given user's info, sending the device's stored location as its two coordinates,
     * then posts the returned avatar frame as events. Only a UserInfo result triggers the events;
     * any other result is ignored.
     */
    private void refreshAvatarFrame(final String userId) {
        Double[] currentLocation = ApplicationBase.getLocation();
        new FriendInfoSyncTask(new AscTaskCallback() {
            @Override
            public void doAfterAscTask(BaseBean result) {
                if (result instanceof com.obdario.user.model.UserInfo) {
                    FriendAvatarFrameBean bean = new FriendAvatarFrameBean();
                    UserInfo user = (UserInfo) result;
                    bean.setUserId(user.getUserid());
                    bean.setAvatar_frame_image(user.getAvatar_frame_image());
                    bean.setAvatar_frame_image_anim(user.getAvatar_frame_image_anim());
                    // The first event carries the requested id, and the second carries the frame
                    // bean built from the returned user.
                    EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0070", userId));
                    EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0162", bean));
                }
            }
        }).executeTask(userId, String.valueOf(currentLocation[0]), String.valueOf(currentLocation[1]));
    }

    /**
     * Shows at most one queued dialog. It returns true when a dialog was shown or a stale memorial
     * tip was dropped and the queue re-checked, and false when all three queues are empty.
     * Priority is the first dialog, then the highest pending level, then a memorial tip for today.
     * Each dialog's dismiss listener calls this method again, so the queues drain one dialog at a
     * time.
     */
    public boolean showNextCpDialog(Context context, CpDialogListener listener) {
        GsonParser gsonParser = new GsonParser();
        String cpDialogDataJson = PreferenceManager2.getInstance().getString("common_KEY_CP_DIALOG_DATA_" + AppSession.getInstance().getUserId(), "");
        if (StringUtils2.isNotEmpty(cpDialogDataJson)) {
            // The entry is cleared before parsing, so JSON that fails to parse is consumed rather
            // than retried on every call.
            PreferenceManager2.getInstance().putString("common_KEY_CP_DIALOG_DATA_" + AppSession.getInstance().getUserId(), "");
            CpDialogBean bean = gsonParser.parse(cpDialogDataJson, CpDialogBean.class);
            if (bean != null) {
                CpFirstDialog cpFirstDialog = new CpFirstDialog(context);
                cpFirstDialog.setCpDialogBean(bean);
                cpFirstDialog.showDialog();
                // Touch-outside and back-key cancelling are turned off, so the dialog closes only
                // through its own controls.
                cpFirstDialog.setCanceledOnTouchOutside(false);
                cpFirstDialog.setCancelable(false);
                cpFirstDialog.setOnDismissListener(dialog -> {
                    // Cleared again on dismiss, so an entry saved while the dialog was open is not
                    // shown after it.
                    PreferenceManager2.getInstance().putString("common_KEY_CP_DIALOG_DATA_" + AppSession.getInstance().getUserId(), "");
                    if (listener != null) {
                        listener.onDismiss();
                    }
                    // Recursing here moves on to the level and memorial queues once this dialog is
                    // gone.
                    showNextCpDialog(context, listener);
                });
                if (listener != null) {
                    listener.onShow();
                }
                return true;
            }
        }

        String cpLeveldataJson = PreferenceManager2.getInstance().getString("cp_KEY_CP_LEVEL_DIALOG_" + AppSession.getInstance().getUserId(), "");
        if (StringUtils2.isNotEmpty(cpLeveldataJson)) {
            List<CpLevelDialogBean> cpLevelList = gsonParser.parseType(cpLeveldataJson, new TypeToken<List<CpLevelDialogBean>>(){}.getType());
            if (ListUtils.isNotEmpty(cpLevelList)) {
                // Sorts by level, highest first, so remove(0) takes the highest. For example,
                // stored levels 3, 5 and 2 show level 5 and leave [3, 2] queued.
                Collections.sort(cpLevelList, (o1, o2) -> ParseUtils.toInt(o2.getLevel())-ParseUtils.toInt(o1.getLevel()));
                CpLevelDialogBean cpLevelNow = cpLevelList.remove(0);
                if (cpLevelNow != null) {
                    CpLevelDialog cpLevelDialog = new CpLevelDialog(context);
                    cpLevelDialog.setDialogBean(cpLevelNow);
                    cpLevelDialog.refreshAndShow();
                    cpLevelDialog.setOnDismissListener(dialog -> {
                        if (listener != null) {
                            listener.onDismiss();
                        }
                        showNextCpDialog(context, listener);
                    });
                    // Writes back the remaining list. On dismiss, the recursion reads it and shows
                    // the next level, and an emptied list ends this branch at the isNotEmpty
                    // check.
                    PreferenceManager2.getInstance().putString("cp_KEY_CP_LEVEL_DIALOG_" + AppSession.getInstance().getUserId(), gsonParser.toJsonString(cpLevelList));
                    if (listener != null) {
                        listener.onShow();
                    }
                    return true;
                }
            }
        }
        String cpMemorialTipsJson = PreferenceManager2.getInstance().getString("cp_KEY_CP_MEMORIAL_TIPS" + AppSession.getInstance().getUserId(), "");

        if (StringUtils2.isNotEmpty(cpMemorialTipsJson)) {
            List<CpMemorialTipsBean> cpMemorialTipsList = gsonParser.parseType(cpMemorialTipsJson, new TypeToken<List<CpMemorialTipsBean>>(){}.getType());
            if (ListUtils.isNotEmpty(cpMemorialTipsList)) {
                CpMemorialTipsBean cpMemorialTipsBean = cpMemorialTipsList.remove(0);
                if (cpMemorialTipsBean != null) {
                    // send_time holds seconds, so multiplying by 1000 gives milliseconds:
                    // 1700000000 becomes 1700000000000. A value that parses to zero or less is
                    // never shown.
                    long sendTime = StringUtil2.parseLong(cpMemorialTipsBean.getSend_time()) * 1000;
                    if (sendTime > 0 && DateUtil.isToDay(DateUtil.longToStringTime(sendTime))) {
                        CpMemorialTipsDialog cpMemorialTipsDialog = new CpMemorialTipsDialog(context);
                        cpMemorialTipsDialog.bindData(cpMemorialTipsBean);
                        cpMemorialTipsDialog.show();
                        cpMemorialTipsDialog.setOnDismissListener(dialog -> {
                            if (listener != null) {
                                listener.onDismiss();
                            }
                            showNextCpDialog(context, listener);
                        });
                        // The shown tip is removed from the stored list before the dialog is
                        // dismissed, so it appears only once.
                        PreferenceManager2.getInstance().putString("cp_KEY_CP_MEMORIAL_TIPS" + AppSession.getInstance().getUserId(), gsonParser.toJsonString(cpMemorialTipsList));
                        if (listener != null) {
                            listener.onShow();
                        }
                        return true;
                    }
                }
                // 不是当天的纪念日提示直接丢弃，继续处理下一条
                PreferenceManager2.getInstance().putString("cp_KEY_CP_MEMORIAL_TIPS" + AppSession.getInstance().getUserId(), gsonParser.toJsonString(cpMemorialTipsList));
                // Recursing after each discard walks the list until it finds a tip for today or
                // runs out. Every tip visited along the way is removed.
                showNextCpDialog(context, listener);
                return true;
            }
        }
        return false;
    }

    /**
     * 显示cp等级弹窗
     */
    public void showLevelDialogs(Context context, CpDialogListener listener) {
        // Works like the level branch of showNextCpDialog, but drains only the level queue and
        // calls itself again on each dismiss. It returns nothing and never reads the first-dialog
        // or memorial queues.
        GsonParser gsonParser = new GsonParser();
        String cpLeveldataJson = PreferenceManager2.getInstance().getString("cp_KEY_CP_LEVEL_DIALOG_" + AppSession.getInstance().getUserId(), "");
        if (StringUtils2.isNotEmpty(cpLeveldataJson)) {
            List<CpLevelDialogBean> cpLevelList = gsonParser.parseType(cpLeveldataJson, new TypeToken<List<CpLevelDialogBean>>(){}.getType());
            if (ListUtils.isNotEmpty(cpLevelList)) {
                Collections.sort(cpLevelList, (o1, o2) -> ParseUtils.toInt(o2.getLevel())-ParseUtils.toInt(o1.getLevel()));
                CpLevelDialogBean cpLevelNow = cpLevelList.remove(0);
                if (cpLevelNow != null) {
                    CpLevelDialog cpLevelDialog = new CpLevelDialog(context);
                    cpLevelDialog.setDialogBean(cpLevelNow);
                    cpLevelDialog.refreshAndShow();
                    cpLevelDialog.setOnDismissListener(dialog -> {
                        if (listener != null) {
                            listener.onDismiss();
                        }
                        showLevelDialogs(context, listener);
                    });
                    PreferenceManager2.getInstance().putString("cp_KEY_CP_LEVEL_DIALOG_" + AppSession.getInstance().getUserId(), gsonParser.toJsonString(cpLevelList));
                    if (listener != null) {
                        listener.onShow();
                    }
                }
            }
        }
    }

    /**
     * 请求cp CP关系邀请接受接口
     */
    public void requestCpInvite(String roomId, String userId, String icon) {
        // While the static flag on the task class is set, calls return at once. It is set before
        // the task is built, so a repeat call made in the meantime is dropped.
        if (CpInviteSucceedTask.sending) {
            return;
        }
        CpInviteSucceedTask.sending = true;
        new CpInviteSucceedTask(new AsyncTaskCallback<CpInviteSucceedResult>() {
            @Override
            public void doAfterAscTaskSuccess(CpInviteSucceedResult result) {
                // On success, the top activity opens the success page with the result as an extra,
                // if it is still alive behind its weak reference. The chat module is told and the
                // event goes out even when no activity is found.
                if (ActivityStack.getInstance().getTopActivityRef() != null) {
                    Activity activity = ActivityStack.getInstance().getTopActivityRef().get();
                    if (activity != null) {
                        Intent intent = new Intent(activity, CpInviteSucceedActivity.class);
                        intent.putExtra("KEY_INVITE_SUCCEED_DATA", result);
                        activity.startActivity(intent);
                    }
                }
                ChatModuleManager.getInstance().sendCpInviteSucceed(result);
                EventBus2.getInstance().sendEvent(new EventMessage<>("cp_EVENT_CODE_003"));
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                // Errors only show a toast, and only when the result carries a non-empty message.
                if (StringUtils2.isNotEmpty(result.getMessage())) {
                    ToastUtils.showToast(result.getMessage());
                }
            }
        }, roomId, userId, icon).executeTask();
    }

    /**
     * 设置cp入口状态，为空时存为"0"
     */
    public void setCpEnter(String status) {
        if (StringUtils2.isNotEmpty(status)) {
            PreferenceManager2.getInstance().putString("common_KEY_CP_ENTER_" + AppSession.getInstance().getUserId(), status);
        } else {
            PreferenceManager2.getInstance().putString("common_KEY_CP_ENTER_" + AppSession.getInstance().getUserId(), "0");
        }
    }

    /**
     * 判断cp入口状态是否为"0"
     */
    public boolean isCpEnter() {
        // A missing key reads as "0", so a user with nothing stored counts as true here.
        if ("0".equals(PreferenceManager2.getInstance().getString("common_KEY_CP_ENTER_" + AppSession.getInstance().getUserId(), "0"))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Stores the first-dialog data for the current user, replacing any earlier entry;
     * showNextCpDialog later reads and clears it. Null is ignored, so an existing entry survives.
     */
    public void saveCpDialogData(CpDialogBean cpDialogBean) {
        if (cpDialogBean == null) {
            return;
        }
        GsonParser gsonParser = new GsonParser();
        PreferenceManager2.getInstance().putString("common_KEY_CP_DIALOG_DATA_" + AppSession.getInstance().getUserId(), gsonParser.toJsonString(cpDialogBean));
    }

    /**
     * cp等级升级通知
     */
    public void notifyCpLevelUpgrade(String cpLevel) {

        // Nothing happens without a CP partner id, or for levels of 1 and below.
        String cpId = ApplicationBase.getCurrentUserInfo().getCp_user_id();
        if (!StringUtils2.isNotEmpty(cpId) || ParseUtils.toInt(cpLevel)<=1) {
            return;
        }
        // The last announced level is kept per user and partner, so a new partner starts from an
        // empty value.
        String key = "cp_KEY_CP_LEVEL_UPGRADE_" + AppSession.getInstance().getUserId() + "_" + cpId;
        int lastLevel = ParseUtils.toInt(PreferenceManager2.getInstance().getString(key, ""));

        // Only a rise fires the event. With 2 stored, level "3" stores 3 and notifies, while a
        // repeated "2" does nothing.
        if (lastLevel < ParseUtils.toInt(cpLevel)) {
            PreferenceManager2.getInstance().putString(key, cpLevel);
            EventBus2.getInstance().sendEvent(new EventMessage<>("cp_EVENT_CODE_021", cpId));
        }
    }

    /**
     * Applies a CP status change. Statuses "1" and "6" have their own side effects, and one event
     * goes out for every status. When msgId names a stored CP info message, the new status is
     * saved into that message, and the other participant's id is posted in an event and their
     * avatar frame is refreshed.
     */
    public void updateCpMessageStatus(String msgId, String status, String cpId) {
        if ("1".equals(status)) {
            // Status "1" sets the music flag, resets the entry state to "0", and asks the open
            // chat screen, if any, to reload its info.
            PreferenceManager2.getInstance().putString("cp_KEY_CP_MUSIC_PLAY" + ApplicationBase.getCurrentUserInfo().getUserid(), "1");
            CpDialogManager.getInstance().setCpEnter("0");

            NewChatActivity chatActivity = NewChatBaseActivity.current;
            if (chatActivity != null) {
                chatActivity.requestChatInfo();
            }
            EventBus2.getInstance().sendEvent(new EventMessage<>("cp_EVENT_CODE_004"));
            EventBus2.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_028"));
        } else if ("6".equals(status)) {
            NewChatActivity chatActivity = NewChatBaseActivity.current;
            if (chatActivity != null) {
                chatActivity.requestChatInfo();
            }
            // Status "6" empties all three dialog queues read by showNextCpDialog, plus other
            // per-user CP keys, so no leftover dialog appears afterwards.
            PreferenceManager2.getInstance().putString("cp_KEY_CP_MEMORIAL_TIPS" + AppSession.getInstance().getUserId(), "");
            PreferenceManager2.getInstance().putString("common_KEY_CP_DIALOG_DATA_" + AppSession.getInstance().getUserId(), "");
            PreferenceManager2.getInstance().putString("cp_KEY_CP_LEVEL_DIALOG_" + AppSession.getInstance().getUserId(), "");
            PreferenceManager2.getInstance().putString("cp_KEY_INTERACTION_RED" + AppSession.getInstance().getUserId() + cpId, "");
            PreferenceManager2.getInstance().putString("common_KEY_OPEN_SCREEN_" + AppSession.getInstance().getUserId(), "");
            EventBus2.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_028"));
        }
        // Sent for every status, before the msgId check, so listeners hear of the change even when
        // there is no message to update.
        EventBus2.getInstance().sendEvent(new EventMessage<>("cp_EVENT_CODE_005"));
        if (StringUtils2.isEmpty(msgId)) {
            return;
        }
        String userId = AppSession.getInstance().getUserId();
        ChatMessageDao chatMessageDao = ChatMessageDao.getInstance(userId);
        ChatMessage chatMessage = chatMessageDao.getMessageByMsgIdSimple(msgId);
        if (chatMessage == null) {
            return;
        }
        // Messages without CP info are left untouched.
        if (!ChatMessageUtils.isCpInfoMessage(chatMessage)) {
            return;
        }
        CpMessage cpMessage = chatMessage.getUserExt().getCp_info();
        cpMessage.setStatus(status);
        if ("1".equals(status)) {
            // The cp id is written only for status "1"; other statuses keep whatever cp id the
            // message already held.
            cpMessage.setCp_id(cpId);
        }
        chatMessage.getUserExt().setCp_info(cpMessage);
        chatMessageDao.addOrUpdate(chatMessage);
        String otherUserId;
        // The other participant is whichever side of the message is not the current user.
        if (userId.equals(chatMessage.getFromUserid())) {
            otherUserId = chatMessage.getToUserid();
        } else {
            otherUserId = chatMessage.getFromUserid();
        }

        CpMessageUpdate cpMessageUpdate = new CpMessageUpdate();
        cpMessageUpdate.setMsgId(msgId);
        cpMessageUpdate.setStatus(status);
        cpMessageUpdate.setUserId(otherUserId);
        cpMessageUpdate.setCpId(cpId);
        EventBus2.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_046", cpMessageUpdate));
        // Avatar frames are refreshed only for these two statuses, and only when the other user id
        // is known.
        if (("1".equals(status) || "6".equals(status)) && StringUtils2.isNotEmpty(otherUserId)) {
            refreshAvatarFrame(otherUserId);
        }
    }

    /**
     * Callbacks for a dialog chain: onShow runs after each dialog appears, and onDismiss runs when
     * it closes, just before the next one is looked up.
     */
    public interface CpDialogListener {
        void onDismiss();
        void onShow();
    }
}
