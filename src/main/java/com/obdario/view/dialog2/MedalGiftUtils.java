/*
 * Chooses and shows the medal gift dialog that fits a server result, sends gift chat messages with
 * their animations, and merges ask-medal updates into stored chat messages. showMedalGifts picks
 * one of three private dialog builders from the gift list, or opens MedalDialogActivity when there
 * are no gifts. Each builder copies the medal and gift data into a dialog fragment and shows it
 * through the activity's fragment manager. sendGiftMessages sends, stores and animates each gift,
 * taking message ids from nextMsgTime. updateAskMedal finds a stored message, folds the update in
 * through mergeAskMedal, saves it and then posts an event.
 */
package com.obdario.view.dialog2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.data.repository.AlbumRepository;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.floating.ChatMessageManager;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chat.utils.RecentMessageEvents;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.ImageLoaderConfig;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.AskMedalBean;
import com.obdario.live.entity.AskMedalUpdateBean;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.MedalGiftsResult;
import com.obdario.live.view.OneGiftLightMedalNotLiveDialog;
import com.obdario.live.view.OneKeyLightMedalDialog;
import com.obdario.live.view.OneKeyLightMedalNotLiveDialog;
import com.obdario.live.view.TwoKeyLightMedalNotLiveDialog;
import com.obdario.more.entity.MedalEntity;
import com.obdario.more.view.MedalDialogActivity;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.Date;
import java.util.List;

/**
 * 勋章礼物工具类
 * 封装勋章礼物弹框显示、礼物发送、询问勋章更新等公共方法
 */
public class MedalGiftUtils {

    /**
     * 根据礼物结果、勋章信息显示相应类型的勋章礼物弹框
     *
     * @param context       上下文
     * @param myMedalType   作为 index 传给 MedalDialogActivity
     * @param result        勋章礼物结果
     * @param medal         勋章信息
     * @param toUserId      目标用户ID
     * @param faceHelper    礼物面板辅助类
     */
    public static void showMedalGifts(Context context, int myMedalType, MedalGiftsResult result,
                                      MedalEntity medal, String toUserId, FaceGifHelper faceHelper) {
        // A null result shows nothing at all, not even the medal activity.
        if (result == null) return;

        // The gift list decides which dialog is shown; with no gifts only the medal is shown, and
        // with neither gifts nor a medal nothing happens.
        if (ListUtils.isNotEmpty(result.getGifts())) {
            boolean twoButton = false;
            // 多个礼物时，若任一礼物数量大于1则使用两按钮弹框
            if (result.getGifts().size() > 1) {
                for (Gift g : result.getGifts()) {
                    // Null entries are skipped, and counts that are null or not numbers parse to
                    // 0, so they never select the two-button dialog. Example: nums "1" and "3"
                    // give 3 > 1, so the two-button dialog is used; nums "1" and "abc" give the
                    // one-key dialog.
                    if (g != null && StringUtil2.parseIntOrDefault(g.getNum(), 0) > 1) {
                        twoButton = true;
                        break;
                    }
                }
            }
            // A single gift never sets twoButton because the loop only runs for more than one
            // gift, so one gift with num "5" still gets the single gift dialog.
            if (twoButton) {
                // 显示两个按钮的勋章礼物弹框
                showOneGiftDialogTwoKey(context, result, toUserId, medal, faceHelper);
            } else if (result.getGifts().size() == 1) {
                // 显示单个礼物弹框
                showOneGiftDialog(context, result, toUserId, medal, faceHelper);
            } else {
                // 显示一键点亮勋章弹框
                showOneKeyDialog(context, result, toUserId, medal, faceHelper);
            }
        } else if (medal != null) {
            // 无礼物时显示 MedalDialogActivity
            Intent medaldialogintent = new Intent(context, MedalDialogActivity.class);
            medaldialogintent.putExtra("showButton", false);
            medaldialogintent.putExtra("medal", medal);
            medaldialogintent.putExtra("index", myMedalType);
            medaldialogintent.putExtra("toUserid", toUserId);
            context.startActivity(medaldialogintent);
            // The transition override needs an Activity; with any other Context the activity still
            // starts, just without these animations.
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(2130771982, 2130771983);
            }
        }
    }

    /**
     * Holds the last message-id time handed out; it is shared by all callers and guarded by the
     * lock on nextMsgTime.
     */
    private static long lastMsgTime;

    private static synchronized long nextMsgTime() {
        long now = System.currentTimeMillis();
        // Returns the clock when it has moved past the last value, otherwise last + 1, so values
        // strictly increase within one millisecond or if the clock steps back. Example: last 1000
        // and now 1000 gives 1001; a second call at 1000 gives 1002; a call at 1500 gives 1500.
        lastMsgTime = now > lastMsgTime ? now : lastMsgTime + 1;
        return lastMsgTime;
    }

    /**
     * 发送礼物消息或显示动画
     *
     * @param gifts    礼物列表
     * @param toUserId 目标用户ID
     */
    public static void sendGiftMessages(List gifts, String toUserId) {
        // Items that are not Gift are skipped; toUserId must not be null because equals is called
        // on it.
        for (Object pos : gifts) {
            if (pos instanceof Gift) {
                Gift gift = (Gift) pos;
                // The sender id is read from preferences on each pass and selects the per-user
                // DAOs for the local chat store.
                final String sender = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid");
                ChatMessageDao chatMessageDao = ChatMessageDao.getInstance(sender);
                RecentMessageDao recentMessageDao = RecentMessageDao.getInstance(sender);

                // 接收方为 8000 时不发送礼物消息
                if (!toUserId.equals("8000")) {
                    // The Gift is stored as JSON in the body. The message id is the sender id with
                    // the current milliseconds appended, moved forward when needed so that gifts
                    // sent in the same millisecond get distinct ids.
                    ChatMessage giftMsg = new ChatMessage();
                    giftMsg.setBody(ImageLoaderConfig.gson.toJson(gift));
                    giftMsg.setCreateTime(new Date().getTime());
                    giftMsg.setMsgID(sender + nextMsgTime());
                    giftMsg.setState(2);
                    giftMsg.setCommType(6);
                    giftMsg.setFromUserid(sender);
                    giftMsg.setToUserid(toUserId);
                    giftMsg.setMsgSendType("send");
                    giftMsg.setShowName(ApplicationBase.getCurrentUserInfo().getNickname());
                    giftMsg.setLocalFileName("played");
                    // The gift count is carried in fileLength; Integer.parseInt throws
                    // NumberFormatException if num is not a whole number, and that exception stops
                    // the loop for the remaining gifts.
                    giftMsg.setFileLength(Integer.parseInt(gift.getNum()));
                    // The message goes to the receiver first; local storage only happens after the
                    // send call.
                    String remoteMsg = ChatMessageManager.buildAccostGiftMsg(giftMsg, "");
                    ChatMessageManager.sendDorrerelMessageByType("gift", remoteMsg, toUserId);

                    // When the receiver is the sender, the message is only sent, not stored.
                    // Otherwise it is inserted, passed to AlbumRepository, converted to a recent
                    // message, saved, and only then posted so listeners see the saved entry.
                    if (!toUserId.equals(sender)) {
                        chatMessageDao.insert(giftMsg);
                        AlbumRepository.handleSentMessage(giftMsg);
                        RecentMessage recentMessage = CommonUtils.convertToRecentMessage(giftMsg, false);
                        recentMessageDao.saveRecentMessage(recentMessage);
                        RecentMessageEvents.postRecentMessage(recentMessage);
                    }
                }

                // 需要动画的礼物
                if (!StringUtil2.isBlank(gift.getAnim_type()) && !"0".equals(gift.getAnim_type())) {
                    // This block runs even for the receiver whose message was skipped above; the
                    // LiveGift takes the sender's name and avatar from the current user info and
                    // leaves the receiver name empty.
                    LiveGift liveGift = new LiveGift();
                    liveGift.setId(gift.getId());
                    liveGift.setPrice(gift.getPrice());
                    liveGift.setImage(gift.getImage());
                    liveGift.setGiftSenderAvatar(ApplicationBase.getCurrentUserInfo().getAvatar());
                    liveGift.setGiftSender(ApplicationBase.getCurrentUserInfo().getNickname());
                    liveGift.setGiftCount(String.valueOf(gift.getNum()));
                    liveGift.setGiftSenderId(ApplicationBase.getCurrentLoginInfo().getUserid());
                    liveGift.setName(gift.getName());
                    liveGift.setMulti(gift.getMulti());
                    liveGift.setAnim_type(gift.getAnim_type());
                    liveGift.setGiftNum(gift.getNum());
                    liveGift.setGiftReceiverId(toUserId);
                    liveGift.setGiftReceiver("");
                    // The animation is requested by an app-wide broadcast rather than a direct
                    // call, so it plays wherever a receiver for liveGiftAnimation is registered.
                    Intent giftAnimationIntent = new Intent(BroadcastActions.liveGiftAnimation);
                    giftAnimationIntent.putExtra("live_gift_for_animation", liveGift);
                    ApplicationBase.appContext.sendBroadcast(giftAnimationIntent);
                } else {
                    // 无动画类型时直接展示礼物
                    AlbumRepository.showGiftEffect(gift.getImage(), gift.getId(), gift.getNum(), toUserId, 1);
                }
            }
        }
    }

    /**
     * 显示一键点亮勋章弹框
     *
     * @param context     上下文
     * @param result      勋章礼物结果
     * @param toUserId    目标用户ID
     * @param medal       勋章信息
     * @param faceHelper  礼物面板辅助类
     */
    private static void showOneKeyDialog(Context context, MedalGiftsResult result,
                                         String toUserId, MedalEntity medal, FaceGifHelper faceHelper) {
        // A destroyed context shows no dialog; the medal name, image and id stay empty strings
        // when the result carries no medal.
        if (DeviceHelper.isContextDestroyed(context)) return;

        String mName = "";
        String mImg = "";
        String mId = "";
        if (result.getMedal() != null) {
            mName = result.getMedal().getName();
            mImg = result.getMedal().getImage();
            mId = result.getMedal().getId();
        }

        // The sum gold becomes a non-null string and is passed to setMedalName; prestige and
        // description are set only when a medal entity was given.
        String sumGold = StringUtils2.safeString(result.getSumgold());
        OneKeyLightMedalNotLiveDialog oneDialogMedal = new OneKeyLightMedalNotLiveDialog();
        oneDialogMedal.setExtraParam("");
        oneDialogMedal.setImageUrl(mImg);
        oneDialogMedal.setMedalId(mId);
        oneDialogMedal.setReceiverId(toUserId);
        oneDialogMedal.setTitle(mName);
        oneDialogMedal.setGifts(result.getGifts());
        oneDialogMedal.setFaceHelper(faceHelper);
        if (medal != null) {
            oneDialogMedal.setCharmValue(medal.getPrestige());
            oneDialogMedal.setTipMessage(medal.getDesc());
        }
        oneDialogMedal.setContentFragment(null);
        oneDialogMedal.setMedalName(sumGold);
        oneDialogMedal.setButtonBeans(result.getButton_list());
        oneDialogMedal.setDismissible(true);
        try {
            // Only a FragmentActivity can host the dialog, so any other context shows nothing, and
            // exceptions from show are swallowed, leaving no dialog.
            if (context instanceof FragmentActivity) {
                FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                // All three dialog builders show their fragment under the same tag,
                // OneKeyLightMedalDialog.TAG.
                oneDialogMedal.show(ft, OneKeyLightMedalDialog.TAG);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 显示单个礼物勋章弹框
     *
     * @param context     上下文
     * @param result      勋章礼物结果
     * @param toUserId    目标用户ID
     * @param medal       勋章信息
     * @param faceHelper  礼物面板辅助类
     */
    private static void showOneGiftDialog(Context context, MedalGiftsResult result,
                                          String toUserId, MedalEntity medal, FaceGifHelper faceHelper) {
        // Uses the same destroyed-context check and empty-string defaults as showOneKeyDialog.
        if (DeviceHelper.isContextDestroyed(context)) return;

        String mName = "";
        String mImg = "";
        String mId = "";
        if (result.getMedal() != null) {
            mName = result.getMedal().getName();
            mImg = result.getMedal().getImage();
            mId = result.getMedal().getId();
        }

        String sumGold = StringUtils2.safeString(result.getSumgold());
        OneGiftLightMedalNotLiveDialog oneGiftDialogMedal = new OneGiftLightMedalNotLiveDialog();
        oneGiftDialogMedal.setExtraValue("");
        oneGiftDialogMedal.setAvatarUrl(mImg);
        oneGiftDialogMedal.setMedalId(mId);
        oneGiftDialogMedal.setTitle(mName);
        oneGiftDialogMedal.setTargetUserId(toUserId);
        // Precondition: the list holds at least one gift; showMedalGifts calls this only when it
        // holds exactly one.
        oneGiftDialogMedal.setGift(result.getGifts().get(0));
        oneGiftDialogMedal.setFaceHelper(faceHelper);
        oneGiftDialogMedal.setLiveFragment(null);
        oneGiftDialogMedal.setButtonBeans(result.getButton_list());
        if (medal != null) {
            // Here the medal description goes to the scene key, and prestige is not used.
            oneGiftDialogMedal.setSceneKey(medal.getDesc());
        }
        oneGiftDialogMedal.setCoinText(sumGold);
        try {
            if (context instanceof FragmentActivity) {
                FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                oneGiftDialogMedal.show(ft, OneKeyLightMedalDialog.TAG);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 显示两个按钮的勋章礼物弹框
     *
     * @param context     上下文
     * @param result      勋章礼物结果
     * @param toUserId    目标用户ID
     * @param medal       勋章信息
     * @param faceHelper  礼物面板辅助类
     */
    private static void showOneGiftDialogTwoKey(Context context, MedalGiftsResult result,
                                                 String toUserId, MedalEntity medal, FaceGifHelper faceHelper) {
        // Uses the same destroyed-context check and empty-string defaults as the other builders,
        // but receives the full gift list.
        if (DeviceHelper.isContextDestroyed(context)) return;

        String mName = "";
        String mImg = "";
        String mId = "";
        if (result.getMedal() != null) {
            mName = result.getMedal().getName();
            mImg = result.getMedal().getImage();
            mId = result.getMedal().getId();
        }

        String sumGold = StringUtils2.safeString(result.getSumgold());
        TwoKeyLightMedalNotLiveDialog twoDialogMedal = new TwoKeyLightMedalNotLiveDialog();
        twoDialogMedal.setExtraId("");
        twoDialogMedal.setImageUrl(mImg);
        twoDialogMedal.setMedalId(mId);
        twoDialogMedal.setReceiverId(toUserId);
        twoDialogMedal.setTitle(mName);
        twoDialogMedal.setGifts(result.getGifts());
        twoDialogMedal.setFaceHelper(faceHelper);
        if (medal != null) {
            twoDialogMedal.setBonusValue(medal.getPrestige());
            twoDialogMedal.setMedalName(medal.getDesc());
        }
        twoDialogMedal.setSubtitle(sumGold);
        // Cancelable, so the user can close this dialog with back.
        twoDialogMedal.setCancelable(true);
        twoDialogMedal.setButtons(result.getButton_list());
        try {
            if (context instanceof FragmentActivity) {
                FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                twoDialogMedal.show(ft, OneKeyLightMedalDialog.TAG);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 合并询问勋章信息
     *
     * @param askMedal    目标询问勋章对象
     * @param current     当前询问勋章对象（待合并）
     */
    public static void mergeAskMedal(AskMedalBean askMedal, AskMedalBean current) {
        // 空检查
        if (current == null || askMedal == null) return;
        // 逐个字段合并：若当前对象有值则覆盖目标对象
        if (current.getButton_text() != null) {
            // Fields are updated in place: a null in current keeps the old value, while an empty
            // string overwrites it. Example: target icon "a" and id "1" merged with current icon
            // null and id "2" gives icon "a" and id "2".
            askMedal.setButton_text(current.getButton_text());
        }
        if (current.getMedal_ask_message() != null) {
            askMedal.setMedal_ask_message(current.getMedal_ask_message());
        }
        if (current.getMedal_icon() != null) {
            askMedal.setMedal_icon(current.getMedal_icon());
        }
        if (current.getMedal_id() != null) {
            askMedal.setMedal_id(current.getMedal_id());
        }
    }

    /**
     * 更新询问勋章数据
     *
     * @param askMedalUpdateBean 更新后的询问勋章数据
     */
    public static void updateAskMedal(AskMedalUpdateBean askMedalUpdateBean) {
        // Updates without a message id are ignored.
        if (askMedalUpdateBean == null || StringUtils2.isEmpty(askMedalUpdateBean.getMessageid())) {
            return;
        }

        String currentUserId = AppSession.getInstance().getUserId();
        ChatMessageDao chatMessageDao = ChatMessageDao.getInstance(currentUserId);
        // The lookup uses the current session user's DAO, so only messages stored for that user
        // can be updated.
        ChatMessage message = chatMessageDao.getMessageByMsgIdSimple(askMedalUpdateBean.getMessageid());
        if (message == null) {
            return;
        }

        // Messages that are not ask-medal messages are left unchanged.
        if (!ChatMessageUtils.isAskMedalMessage(message)) {
            return;
        }

        AskMedalBean currentAskMedal = message.getUserExt().getAsk_medal();
        // The stored bean is merged in place and set back on the user ext; if it is null,
        // mergeAskMedal returns early, yet the save and the event below still happen.
        mergeAskMedal(currentAskMedal, askMedalUpdateBean.getAsk_medal());
        message.getUserExt().setAsk_medal(currentAskMedal);

        // Saving comes before the event, so a handler of chat_EVENT_CODE_053 that reads the store
        // sees the merged message; the event itself carries the raw update, not the merged bean.
        chatMessageDao.addOrUpdate(message);
        EventBus2.getInstance().sendEvent(new EventMessage<AskMedalUpdateBean>("chat_EVENT_CODE_053", askMedalUpdateBean));
    }

}
